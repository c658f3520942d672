/*
 * Lets staff type an employee code or card number and passes the first matching user from the user
 * service to a caller-supplied callback. Clicking the confirm button or pressing Enter in the
 * field both run the same handler: it checks for input, queries by the trimmed text, and either
 * calls back and closes or shows a message and stays open. The static loadDialog stores the
 * callback in a static field before building the dialog, so a later call replaces the callback
 * that any still-open instance will use.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 员工选择弹框
 */
public class SelectUserDialog extends JBaseDialog {

    private JTextField jtfCode;

    /**
     * Shared by every instance; loadDialog writes it and the confirm handler reads it when a user
     * is found.
     */
    private static ICallback<UserEntity> callback;

    /**
     * The callback must be stored before the constructor runs, because the constructor builds and
     * shows the dialog straight away.
     */
    public static void loadDialog(ICallback<UserEntity> callback){
        SelectUserDialog.callback = callback;
        new SelectUserDialog();
    }

    /**
     * Title and a fixed 400 by 105 size go to the base dialog; components are built before
     * setVisible so the window appears already filled.
     */
    protected SelectUserDialog() {
        super("选择员工",400,105);
        initComponents();
        setVisible(true);
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel jlbCode = new JLabel();
        jtfCode = new JTextField();
        JButton btnConfirm = new JButton();

        jlbCode.setFont(new java.awt.Font("宋体", 0, 18));
        jlbCode.setText("编号/卡号：");

        jtfCode.setFont(new java.awt.Font("宋体", 0, 18));

        btnConfirm.setFont(new java.awt.Font("宋体", 0, 18));
        btnConfirm.setText("确定");
        btnConfirm.setBackground(App.Swing.COMMON_ORANGE);
        btnConfirm.setForeground(Color.WHITE);
        btnConfirm.addActionListener(e -> {
            // The emptiness check uses the raw text, while the query below uses the trimmed text.
            if(Utils.isNotEmpty(jtfCode.getText())){
                List<UserEntity> userEntities = GetSqlite.getUserService().selectUserByParams(
                        Utils.getMap("codeOrCardNo",jtfCode.getText().trim()));
                // If the code or card number matches several rows, only the first one returned is
                // used.
                if(Utils.isNotEmpty(userEntities)){
                    callback.confirm(userEntities.get(0));
                    // The dialog is disposed only on a match, so after either error message the
                    // user can correct the input and try again.
                    this.dispose();
                }else{
                    MessageDialog.show("未找到该员工，请核对输入的信息");
                }
            }else{
                MessageDialog.show("请输入员工卡号或者编号");
            }
        });

        // Enter runs doClick, so typing a code and pressing Enter goes through exactly the same
        // validation and lookup as a mouse click.
        jtfCode.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode() == KeyEvent.VK_ENTER){
                    btnConfirm.doClick();
                }
            }
        });

        // One row: the label, a 180-pixel field, an 18-pixel gap and the button, aligned on a
        // shared baseline with the field and button 35 pixels high.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(contentPanel);
        contentPanel.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jlbCode)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jtfCode, javax.swing.GroupLayout.PREFERRED_SIZE, 180, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnConfirm)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jlbCode)
                                        .addComponent(jtfCode, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addComponent(btnConfirm, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        return contentPanel;
    }
}
