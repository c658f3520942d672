package frame;

import javax.swing.JPanel;

/**
 * @Description 登陆界面和操作选项
 */
public class OptionPanel extends JPanel {
}
