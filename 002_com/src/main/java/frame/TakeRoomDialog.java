package frame;

import javax.swing.JDialog;

/**
 * @Description 开房提示
 */
public class TakeRoomDialog extends JDialog {
}
