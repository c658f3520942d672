package frame;

import javax.swing.JDialog;

/**
 * @Description 设置界面
 */
public class ConfigDialog extends JDialog {
}
