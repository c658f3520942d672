/*
 * Looks up an employee by code or card number like the simpler selector, and also asks which
 * dishes the choice applies to, through three mutually exclusive radio buttons. loadDialog stores
 * the callback and an initial scope type in static fields before constructing the dialog, and
 * contentPanel reads that type to decide which radio starts selected. On confirm, the first
 * matching user's id and nickname and the chosen scope (0 whole order, 1 dishes not yet ordered, 2
 * single dish) are put into a map and passed to the callback, after which the dialog closes. A
 * missing or unmatched code shows a message and keeps the dialog open.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JRadioButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 员工选择弹框，添加了菜品作用范围
 * 这里的选择类型有三种：
 * 0：作用整单菜品
 * 1：作用未下单菜品
 * 2：作用单个菜品
 */
public class SelectUserDialog2 extends JBaseDialog {

    private JTextField jtfCode;

    private JRadioButton jrbAllFood;

    private JRadioButton jrbUnorderFood;

    private JRadioButton jrbOneFood;

    /**
     * Raw Map callback; it receives the keys userId, userName and selectType built in the confirm
     * handler.
     */
    private static ICallback<Map> callback;

    /**
     * Initial scope passed to loadDialog; it is used only when the radio buttons are created, not
     * when the result is read.
     */
    private static Integer selectType;

    /**
     * Both static fields must be set before construction, because building the content panel reads
     * selectType.
     */
    public static void loadDialog(Integer selectType, ICallback<Map> callback){
        SelectUserDialog2.callback = callback;
        SelectUserDialog2.selectType = selectType;
        new SelectUserDialog2();
    }

    protected SelectUserDialog2() {
        // Taller than the plain selector (145 instead of 105) to fit the second row of radio
        // buttons.
        super("选择员工",410,145);
        initComponents();
        setVisible(true);
    }

    @Override
    protected Component contentPanel() {

        JPanel contentPanel = new JPanel();
        JLabel jlbCode = new JLabel();
        jtfCode = new JTextField();
        JButton btnConfirm = new JButton();
        jrbAllFood = new JRadioButton();
        jrbUnorderFood = new JRadioButton();
        jrbOneFood = new JRadioButton();

        jlbCode.setFont(new java.awt.Font("宋体", 0, 18));
        jlbCode.setText("编号/卡号：");

        jtfCode.setFont(new java.awt.Font("宋体", 0, 18));

        btnConfirm.setFont(new java.awt.Font("宋体", 0, 18));
        btnConfirm.setText("确定");
        btnConfirm.setBackground(App.Swing.COMMON_ORANGE);
        btnConfirm.setForeground(Color.WHITE);
        btnConfirm.addActionListener(e -> {
            if(Utils.isNotEmpty(jtfCode.getText())){
                // Same lookup as the plain selector: the trimmed text is sent under the key
                // codeOrCardNo, and only the first result is used.
                List<UserEntity> userEntities = GetSqlite.getUserService().selectUserByParams(
                        Utils.getMap("codeOrCardNo",jtfCode.getText().trim()));
                if(Utils.isNotEmpty(userEntities)){
                    // Utils.getMap must return a mutable map here, since two more entries are
                    // added to it before the callback gets it.
                    Map<String, Object> objectMap = Utils.getMap("userId", userEntities.get(0).getId());
                    objectMap.put("userName", userEntities.get(0).getNickname());
                    // The scope is read from the buttons, not from the static selectType: whole
                    // order gives 0, unordered dishes gives 1, and anything else falls through to
                    // 2.
                    objectMap.put("selectType", jrbAllFood.isSelected() ? 0 : jrbUnorderFood.isSelected() ? 1 : 2);

                    callback.confirm(objectMap);
                    this.dispose();
                }else{
                    MessageDialog.show("未找到该员工，请核对输入的信息");
                }
            }else{
                MessageDialog.show("请输入员工卡号或者编号");
            }
        });

        // Enter in the code field fires the confirm button, so keyboard and mouse share one
        // validation path.
        jtfCode.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                    btnConfirm.doClick();
                }
            }
        });

        jrbAllFood.setFont(new java.awt.Font("宋体", 0, 14));
        jrbAllFood.setText("作用整单菜品");

        jrbUnorderFood.setFont(new java.awt.Font("宋体", 0, 14));
        jrbUnorderFood.setText("作用未下单菜品");

        jrbOneFood.setFont(new java.awt.Font("宋体", 0, 14));
        jrbOneFood.setText("作用单个菜品");

        // The group allows only one radio to be on at a time; together with the preselection
        // below, one button is always selected when confirm runs.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(jrbAllFood);
        buttonGroup.add(jrbUnorderFood);
        buttonGroup.add(jrbOneFood);

        // Utils.ZERO.equals(selectType) is false for null, so a null type, like any value other
        // than ZERO or TWO, preselects the unordered-dishes option.
        if(Utils.ZERO.equals(selectType)){
            jrbAllFood.setSelected(true);
        }else if(Utils.TWO.equals(selectType)){
            jrbOneFood.setSelected(true);
        }else{
            jrbUnorderFood.setSelected(true);
        }

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(contentPanel);
        contentPanel.setLayout(layout);
        // The lower row shows the radios in the order unordered, whole order, single dish, which
        // is not their 0/1/2 numbering; the code row sits above, and both rows share one leading
        // edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jrbUnorderFood)
                                                .addGap(18, 18, 18)
                                                .addComponent(jrbAllFood)
                                                .addGap(18, 18, 18)
                                                .addComponent(jrbOneFood))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jlbCode)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jtfCode)
                                                .addGap(18, 18, 18)
                                                .addComponent(btnConfirm)))
                                .addContainerGap(18, Short.MAX_VALUE))
        );
        // Code row first with 35-pixel field and button, an 18-pixel gap, then the radio row, each
        // row baseline-aligned.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbCode)
                                        .addComponent(jtfCode, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnConfirm, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jrbUnorderFood)
                                        .addComponent(jrbAllFood)
                                        .addComponent(jrbOneFood))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        return contentPanel;
    }
}
