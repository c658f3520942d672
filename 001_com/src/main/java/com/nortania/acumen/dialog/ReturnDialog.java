/*
 * A modal keypad dialog for entering how many units to return, capped at the count passed in.
 * ShowReturnFoodDialog sets the static limit and starting value, builds the dialog, and blocks in
 * setVisible until a button disposes it; the entered value is then left in the static count. All
 * key handling goes through static state (field, count and sourceCount), so the static methods act
 * on the field of the most recently built dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.utils.GBC;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ReturnDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static JTextField field;
    /**
     * Digits entered so far; the keypad caps the value at sourceCount, and deleting can leave it
     * empty.
     */
    static String count;
    private JPanel bigKeyPanel;
    private static int sourceCount;

    /**
     * When the field has selected text, as after the constructor's selectAll, the key replaces the
     * value; otherwise it is appended. Either way, a result at or above sourceCount becomes
     * sourceCount. Example: with sourceCount 5 and count "3", key "2" gives "32", which is capped
     * to "5".
     */
    public static void setfield(String c) {
        if (field.getSelectedText() != null) {
            if (Integer.valueOf(c) >= sourceCount)
                count = String.valueOf(sourceCount);
            else count = c;
        } else {

            if (Integer.valueOf(count+c) >= sourceCount)
                count = String.valueOf(sourceCount);
            else count += c;
        }
        field.setText(count);


    }

    protected void returnAll() {
        count = String.valueOf(sourceCount);
        field.setText(count);

    }

    /**
     * Drops the last digit; a one-digit or empty count becomes empty rather than failing on
     * substring.
     */
    public static void delfield() {
        if (count.length()<=1) {
            count ="";
        } else {
            count = count.substring(0, count.length() - 1);
        }
        field.setText(String.valueOf(count));
    }

    /**
     * count must be set before construction because the constructor copies it into the field;
     * setModal makes setVisible wait until the dialog is disposed.
     */
    public static void ShowReturnFoodDialog(int c) {
        sourceCount=c;
        count = String.valueOf(c);
        ReturnDialog returnDialog = new ReturnDialog();
        returnDialog.setModal(true);
        returnDialog.setVisible(true);
    }

    ReturnDialog() {
        setSize(Config.returnDialogSize);
        setLocationRelativeTo(null);
        setLayout(new BorderLayout());
        JPanel jPanel = new JPanel();
        JLabel label = useLable("退菜数量:");
        field = useJTextField();
        field.setText(String.valueOf(count));
        // Selecting everything makes the first digit pressed replace the initial count instead of
        // appending to it.
        field.selectAll();
        jPanel.add(label);
        jPanel.add(field);
        add(jPanel,BorderLayout.NORTH);
        bigKeyPanel = new JPanel(new GridBagLayout());
        bigKey();
        add(bigKeyPanel,BorderLayout.CENTER);
    }

    /**
     * Lays out a 4×4 keypad where row i and column j of btnStrings become grid y and x; the flags
     * let only the first "←" and "确定" span two rows and only the first "0" span two columns.
     */
    private void bigKey() {
        String[][] btnStrings = {{"7", "8", "9", "←"}, {"4", "5", "6", "←"},
                {"1", "2", "3", "确定"}, {"0", "0", "全退", "确定"}};

        boolean isBtnEqualsNeedsAdded = true; // 确定按钮是否还未跨格添加
        boolean isBtnPlusNeedsAdded = true; // 0按钮是否还未跨格添加
        boolean isdelete = true; // 删除按钮是否还未跨格添加
        for (int i = 0; i < btnStrings.length; i++) {
            for (int j = 0; j < btnStrings[0].length; j++) {
                if (btnStrings[i][j].equals("←") && isdelete) { // 第一个删除按钮纵向占两格
                    bigKeyPanel.add(useButton(btnStrings[i][j]),
                            new GBC(j, i, 1, 2).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
                    isdelete = false; // 添加后置为false
                } else if (btnStrings[i][j].equals("确定") && isBtnEqualsNeedsAdded) {
                    // 第一个确定按钮纵向占两格
                    bigKeyPanel.add(useButton(btnStrings[i][j]),
                            new GBC(j, i, 1, 2).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
                    isBtnEqualsNeedsAdded = false; // 添加后置为false
                } else if (btnStrings[i][j].equals("0") && isBtnPlusNeedsAdded) {
                    // 第一个0按钮横向占两格
                    bigKeyPanel.add(useButton(btnStrings[i][j]),
                            new GBC(j, i, 2, 1).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
                    isBtnPlusNeedsAdded = false; // 添加后置为false
                } else {
                    bigKeyPanel.add(useButton(btnStrings[i][j]),
                            new GBC(j, i, 1, 1).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
                }
            }
        }
    }

    public JLabel useLable(String key) {
        JLabel jLabel = new JLabel(key);
        jLabel.setFont(new Font("Microsoft YaHei", Font.BOLD, 20));
        return jLabel;
    }

    /**
     * With no argument the field starts with null text; only the first argument is used.
     */
    public JTextField useJTextField(String ...key) {
        JTextField jLabel = new JTextField(key.length == 0 ? null : key[0]);
        jLabel.setFont(new Font("Microsoft YaHei", Font.PLAIN, 24));
        jLabel.setColumns(8);
        return jLabel;
    }

    public JButton useButton(String key) {
        JButton button = new JButton(key);
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                JButton btn = (JButton) event.getSource();
                String val = btn.getText();
                if ("确定".equals(val)) {
                    dispose();
                } else if ("←".equals(val)) {
                    delfield();
                } else if ("全退".equals(val)) {
                    returnAll();
                } else {
                    setfield(val);
                }
            }
        });
        return button;
    }
}
