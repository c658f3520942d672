/*
 * Same staff lookup as SelectUserDialog, plus three radio buttons that choose a scope. On success
 * the callback receives a map with userId, userName and selectType, and the dialog closes.
 * selectType is 0, 1 or 2 for the all, unordered and single choices. loadDialog stores the
 * callback and an initial selectType in static fields before construction; contentPanel reads that
 * value to pre-select a radio button, and the confirm handler reads the callback.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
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
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 选择员工
 *
 */
@Deprecated
public class SelectUserDialog2 extends JBaseDialog {

    /**
     * Static and shared by every instance; a later loadDialog call replaces it. Receives a raw Map
     * built in the confirm handler.
     */
    private static ICallback<Map> callback;
    /**
     * Chooses the initially selected radio button: Utils.ZERO picks the all option, Utils.TWO the
     * single option, and any other value, null included, the unordered option.
     */
    private static Integer selectType;

    private JTextField jtfCode;
    private JRadioButton jrbAllFood;
    private JRadioButton jrbOneFood;
    private JRadioButton jrbUnorderFood;

    /**
     * Both statics are set before construction because contentPanel reads selectType while the
     * dialog is being built.
     */
    public static void loadDialog(Integer selectType, ICallback<Map> callback) {
        SelectUserDialog2.callback = callback;
        SelectUserDialog2.selectType = selectType;
        new SelectUserDialog2();
    }

    protected SelectUserDialog2() {
        super(I18n.t("\u9009\u62e9\u5458\u5de5"), 410, 145);
        super.initComponents();
        setVisible(true);
    }

    @Override
    protected Component contentPanel() {
        //弹出框主界面
        JPanel contentPanel = new JPanel();

        //控件定义
        JLabel jlbCode = new JLabel();
        this.jtfCode = new JTextField();
        JButton btnConfirm = new JButton();
        jrbAllFood = new JRadioButton();
        jrbUnorderFood = new JRadioButton();
        jrbOneFood = new JRadioButton();

        /**
         * 文本
         */
        jlbCode.setFont(FontConfig.baseFont_18);
        jlbCode.setText(I18n.t("\u7f16\u53f7/\u5361\u53f7\uff1a"));

        /**
         * 编号/卡号
         */
        jtfCode.setFont(FontConfig.baseFont_18);

        /**
         * 确认按钮
         */
        btnConfirm.setFont(FontConfig.baseFont_18);
        btnConfirm.setText(I18n.t("\u786e\u5b9a"));
        btnConfirm.setBackground(App.Swing.COMMON_ORANGE);
        btnConfirm.setForeground(Color.WHITE);
        btnConfirm.addActionListener((e) -> {
            if (Utils.isNotEmpty(jtfCode.getText())) {
                List<UserEntity> userEntities = GetSqlite.getUserService()
                        .selectUserByParams(Utils.getMap("codeOrCardNo", jtfCode.getText().trim()));
                if (Utils.isNotEmpty(userEntities)) {
                    // The map carries the first matching user's id under userId and the nickname
                    // under userName.
                    Map<String, Object> objectMap = Utils.getMap("userId", userEntities.get(0).getId());
                    objectMap.put("userName", userEntities.get(0).getNickname());
                    // Encodes the choice as 0 for all and 1 for unordered; any other state yields
                    // 2, which here means the single option, since the group keeps exactly one
                    // radio button selected.
                    objectMap.put("selectType", jrbAllFood.isSelected() ? 0
                            : (jrbUnorderFood.isSelected() ? 1 : 2));
                    callback.confirm(objectMap);
                    dispose();
                } else {
                    MessageDialog.show(I18n.t("\u672a\u627e\u5230\u8be5\u5458\u5de5\uff0c\u8bf7\u6838\u5bf9\u8f93\u5165\u7684\u4fe1\u606f"));
                }
            } else {
                MessageDialog.show(I18n.t("\u8bf7\u8f93\u5165\u5458\u5de5\u5361\u53f7\u6216\u8005\u7f16\u53f7"));
            }
        });

        /**
         * 输入框按下回车键
         */
        jtfCode.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Enter runs the confirm button's handler with the same checks.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    btnConfirm.doClick();
                }
            }
        });

        jrbAllFood.setFont(FontConfig.baseFont_14);
        jrbAllFood.setText(I18n.t("\u4f5c\u7528\u6574\u5355\u83dc\u54c1"));

        jrbUnorderFood.setFont(FontConfig.baseFont_14);
        jrbUnorderFood.setText(I18n.t("\u4f5c\u7528\u672a\u4e0b\u5355\u83dc\u54c1"));

        jrbOneFood.setFont(FontConfig.baseFont_14);
        jrbOneFood.setText(I18n.t("\u4f5c\u7528\u5355\u4e2a\u83dc\u54c1"));

        // The group makes the three radio buttons mutually exclusive, and one of them is
        // pre-selected below, so confirm always sees exactly one selected.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(jrbAllFood);
        buttonGroup.add(jrbUnorderFood);
        buttonGroup.add(jrbOneFood);
        // Mirrors the selectType rule: only Utils.ZERO and Utils.TWO pick the all and single
        // options.
        if (Utils.ZERO.equals(selectType)) {
            jrbAllFood.setSelected(true);
        } else if (Utils.TWO.equals(selectType)) {
            jrbOneFood.setSelected(true);
        } else {
            jrbUnorderFood.setSelected(true);
        }

        /**
         * 布局
         */
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Two left-aligned rows in a non-resizable parallel group: the radio buttons in the order
        // unordered, all, single, and below them label, field and button.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jrbUnorderFood)
                                                .addGap(18, 18, 18)
                                                .addComponent(jrbAllFood)
                                                .addGap(18, 18, 18)
                                                .addComponent(jrbOneFood))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(jlbCode)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jtfCode)
                                                .addGap(18, 18, 18)
                                                .addComponent(btnConfirm)))
                                .addContainerGap(18, Short.MAX_VALUE))
        );
        // Vertically, the code row comes first with field and button 35 high, then an 18-pixel
        // gap, then the radio row.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbCode)
                                        .addComponent(jtfCode, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jrbUnorderFood)
                                        .addComponent(jrbAllFood)
                                        .addComponent(jrbOneFood))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        return contentPanel;
    }

}
