package frame;

import javax.swing.JPanel;

/**
 * @Description 菜品管理
 */
public class MainPanel extends JPanel {
}
