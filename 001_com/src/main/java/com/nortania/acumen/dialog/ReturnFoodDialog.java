/*
 * A borderless keypad popup for editing a quantity that may have up to two decimals, with - and +
 * buttons and an upper limit. showEditFoodDialog stores the limit and callback in static fields,
 * builds the dialog once and caches it, shows it, then loads the starting value and selects it so
 * the first key replaces it. The static foodcount string mirrors the text field and is what each
 * key handler edits; 确定 passes it to the callback as a Double. Losing focus closes the popup
 * without calling back.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.INumberCallback;
import com.nortania.acumen.diy.MyButton;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.GBC;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.MatteBorder;

public class ReturnFoodDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Built on first use and reused afterwards, so the static panels and text field belong to this
     * one instance.
     */
    private static ReturnFoodDialog editFoodDialog;
    private static JPanel northJPanel;
    private static JPanel downKeyPanel;
    /**
     * Text of the current quantity, kept in step with jTextField; empty means no value and blocks
     * the callback.
     */
    private static String foodcount = "";
    private static JTextField jTextField;
    /**
     * Upper limit for every edit: typed, incremented or replaced values at or above it become
     * exactly this value.
     */
    private static Double sourceCount;
    private static INumberCallback callBack; // 确定时接收数量

    public ReturnFoodDialog() {
        setLayout(new BorderLayout());
        setSize(263, 307);
        setUndecorated(true);
        setLocationRelativeTo(null);
        // northJPanel
        northJPanel = new JPanel();
        northJPanel.setLayout(new BorderLayout());
        addnorth();
        add(northJPanel, BorderLayout.NORTH);

        // downKeyPanel
        downKeyPanel = new JPanel(new GridBagLayout());
        addCenter();
        add(downKeyPanel, BorderLayout.CENTER);

        /*失去焦点时关闭窗口*/
        addWindowFocusListener(new WindowFocusListener() {
            @Override
            public void windowLostFocus(WindowEvent e) {
                dispose();
            }

            @Override
            public void windowGainedFocus(WindowEvent e) {

            }
        });

    }

    // center
    private void addCenter() {
        // Keypad grid: btnStrings row and column become grid y and x, and the third key on the
        // last row is the decimal point.
        String[][] btnStrings = {{"7", "8", "9", "←"}, {"4", "5", "6", "←"},
                {"1", "2", "3", "确定"}, {"0", "0", ".", "确定"}};

        boolean isBtnEqualsNeedsAdded = true; // 确定按钮是否还未跨格添加
        boolean isBtnPlusNeedsAdded = true; // 0按钮是否还未跨格添加
        boolean isdelete = true; // 删除按钮是否还未跨格添加
        for (int i = 0; i < btnStrings.length; i++) {
            for (int j = 0; j < btnStrings[0].length; j++) {
                if (btnStrings[i][j].equals("←") && isdelete) { // 第一个删除按钮纵向占两格
                    downKeyPanel.add(useButton(btnStrings[i][j]),
                            new GBC(j, i, 1, 2).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
                    isdelete = false; // 添加后置为false
                } else if (btnStrings[i][j].equals("确定") && isBtnEqualsNeedsAdded) {
                    // 第一个确定按钮纵向占两格
                    downKeyPanel.add(useButton(btnStrings[i][j]),
                            new GBC(j, i, 1, 2).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
                    isBtnEqualsNeedsAdded = false; // 添加后置为false
                } else if (btnStrings[i][j].equals("0") && isBtnPlusNeedsAdded) {
                    // 第一个0按钮横向占两格
                    downKeyPanel.add(useButton(btnStrings[i][j]),
                            new GBC(j, i, 2, 1).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
                    isBtnPlusNeedsAdded = false; // 添加后置为false
                } else {
                    downKeyPanel.add(useButton(btnStrings[i][j]),
                            new GBC(j, i, 1, 1).setFill(GBC.BOTH).setInsets(3).setWeight(100, 100));
                }
            }
        }
    }

    // north
    private void addnorth() {
        JButton jButton = new MyButton("-");
        jButton.setPreferredSize(new Dimension(90, 75));
        jButton.setBorder(new MatteBorder(10, 13, 14, 20, Color.white));
        jButton.setForeground(Color.white);
        jButton.setBackground(new Color(123, 141, 155));
        jButton.setFont(new Font("Microsoft YaHei", Font.BOLD, 30));
        jButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                subOneText();
            }
        });
        JButton jButton1 = new MyButton("+");
        jButton1.setFont(new Font("Microsoft YaHei", Font.BOLD, 30));
        jButton1.setForeground(Color.white);
        jButton1.setBorder(new MatteBorder(10, 20, 14, 13, Color.white));
        jButton1.setBackground(new Color(0, 187, 110));
        jButton1.setPreferredSize(new Dimension(90, 75));
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addOneText();
            }
        });
        jTextField = new JTextField();
        jTextField.setHorizontalAlignment(SwingConstants.CENTER);
        jTextField.setBorder(new MatteBorder(15, 0, 17, 0, Color.white));
        jTextField.setFont(new Font("Microsoft YaHei", Font.BOLD, 25));
        jTextField.setBackground(new Color(222, 184, 135));
        northJPanel.add(jButton, BorderLayout.WEST);
        northJPanel.add(jButton1, BorderLayout.EAST);
        northJPanel.add(jTextField, BorderLayout.CENTER);
    }

    /**
     * The limit and callback are replaced on every call, so the cached dialog always confirms to
     * the latest caller; setfoodcount runs after setVisible so the focus and selection requests
     * apply to a visible field.
     */
    public static void showEditFoodDialog(Double foodqty, INumberCallback callBack) {
        sourceCount = foodqty;
        ReturnFoodDialog.callBack = callBack;
        if (editFoodDialog == null) {
            editFoodDialog = new ReturnFoodDialog();
        }
        editFoodDialog.setVisible(true);
        setfoodcount(foodqty);
    }

    public JButton useButton(String key) {
        JButton button = new MyButton(key);
        button.setBorder(new MatteBorder(0, 0, 0, 0, Color.white));
        button.setBackground(Color.white);
        button.setFont(new Font("Microsoft YaHei", Font.BOLD, 25));
        button.setPreferredSize(new Dimension(60, 55));
        button.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent event) {
                JButton btn = (JButton) event.getSource();
                String val = btn.getText();
                if ("确定".equals(val)) {
                    // 数量为空时只关闭
                    if (!foodcount.isEmpty()) {
                        // Double.valueOf accepts partial input such as "2.", which confirms as
                        // 2.0.
                        callBack.confirm(Double.valueOf(foodcount));
                    }
                    dispose();
                } else if ("←".equals(val)) {
                    deleteText();
                } else {
                    addtext(val);
                }
            }
        });
        return button;
    }

    private void deleteText() {
        // A selection, or a value of one character, clears everything; otherwise only the last
        // character is removed.
        if (foodcount.length() > 1 && jTextField.getSelectedText() == null) {
            foodcount = foodcount.substring(0, foodcount.length() - 1);
        } else foodcount = "";
        jTextField.setText(foodcount);
    }

    /**
     * Adds one, keeping decimal values as doubles and whole values as integers, and caps the
     * result at sourceCount. Example: with limit 3.0, "2" gives 3 ≥ 3.0, so foodcount becomes
     * "3.0" and setTextField shows "3". An empty value is left unchanged.
     */
    public void addOneText() {
        if (foodcount != "" && foodcount != null) {
            if (foodcount.contains(".")) {
                Double add = DoubleUtils.add(Double.valueOf(foodcount), 1.0);
                if (Double.valueOf(add) >= sourceCount)
                    foodcount = sourceCount.toString();
                else foodcount = add.toString();
            } else if (Double.valueOf(Integer.valueOf(foodcount) + 1) >= sourceCount) {
                foodcount = sourceCount.toString();
            } else {
                foodcount = String.valueOf(Integer.valueOf(foodcount) + 1);
            }

        }
        if (!foodcount.isEmpty()) setTextField(Double.valueOf(foodcount));
    }

    /**
     * Only values of at least 1 are reduced, so the quantity cannot go below zero: "1.5" becomes
     * "0.5", while "0.5" is left as is.
     */
    public void subOneText() {
        if (!foodcount.isEmpty() && Double.valueOf(foodcount) >= 1) {
            if (foodcount.contains(".")) {
                Double add = DoubleUtils.sub(Double.valueOf(foodcount), 1.0);
                foodcount = add.toString();
            } else {
                foodcount = String.valueOf((Integer.valueOf(foodcount) - 1));
            }
        }
        if (!foodcount.isEmpty()) setTextField(Double.valueOf(foodcount));
    }

    public static void setfoodcount(Double foodc) {
        // The test 100·int(x) − 100·x ≥ 0 holds for a non-negative x with no fraction, which is
        // then shown without ".0". For 2.0 it gives 200 − 200 = 0, so the field shows "2"; for 2.5
        // it gives 200 − 250 = −50, so the field shows "2.5".
        foodcount = (100 * (int) foodc.doubleValue() - (100 * foodc.doubleValue())) >= 0 ? String.valueOf(((int) foodc.doubleValue())) : foodc.toString();
        jTextField.setText(foodcount);
        jTextField.requestFocus();//矫正获得焦点
        jTextField.selectAll();//矫正全选
    }

    private void addtext(String val) {
        // Accepts an optional sign, digits, an optional point and at most two decimals, matched
        // against the whole string; "." alone never matches because a digit must come first.
        Pattern pattern = Pattern.compile("^[\\+\\-]?\\d+\\.?\\d{0,2}");
        // With a selection, the key replaces the value, so a lone "." is ignored. Otherwise the
        // key is appended, and it is rejected if the result breaks the pattern, e.g. "2.34" plus
        // "5".
        if (jTextField.getSelectedText() != null) {
            if (pattern.matcher(val).matches()) {
                if (Double.valueOf(val) >= sourceCount)
                    foodcount = sourceCount.toString();
                else foodcount = val;
            }
        } else if (pattern.matcher(foodcount + val).matches()) {
            if (Double.valueOf(foodcount + val) >= sourceCount)
                foodcount = sourceCount.toString();
            else foodcount = foodcount + val;
        }
        // Text still being typed with a point, such as "2.", is shown as is so the point is not
        // lost. Other values, including a capped limit, are normalised through setTextField; for
        // example, "05" becomes "5".
        if (foodcount.isEmpty() || (foodcount.contains(".") && !foodcount.equals(sourceCount.toString())))
            jTextField.setText(foodcount);
        else setTextField(Double.valueOf(foodcount));
    }

    /**
     * Writes the normalised form to the field and copies it back, so foodcount matches what is
     * displayed.
     */
    private void setTextField(Double foodcount) {
        jTextField.setText((100 * (int) foodcount.doubleValue() - (100 * foodcount.doubleValue())) >= 0 ? String.valueOf(((int) foodcount.doubleValue())) : foodcount.toString());
        ReturnFoodDialog.foodcount = jTextField.getText();
    }

}
