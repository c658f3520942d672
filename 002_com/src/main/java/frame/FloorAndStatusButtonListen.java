/*
 * ActionListener that FloorButton builds with its five buttons, so that one shared instance can
 * reach the whole group from any click.
 */
package frame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * @Description 楼层和状态按钮监听事件
 */
public class FloorAndStatusButtonListen implements ActionListener {
    /**
     * Kept in the order FloorButton passes them: all, lobby, first floor, second floor, in use.
     * All five stay null when the no-argument constructor is used.
     */
    private JButton jButton;
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;

    public FloorAndStatusButtonListen() {
    }

    public FloorAndStatusButtonListen(JButton jButton, JButton jButton1, JButton jButton2, JButton jButton3, JButton jButton4) {
        this.jButton = jButton;
        this.jButton1 = jButton1;
        this.jButton2 = jButton2;
        this.jButton3 = jButton3;
        this.jButton4 = jButton4;
    }


    @Override
    public void actionPerformed(ActionEvent e) {

    }
}
