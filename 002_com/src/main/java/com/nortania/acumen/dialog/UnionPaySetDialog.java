/*
 * Edits the UnionPay settings of the current shop: loadDialog reads any saved config from the
 * local config service into a static entity and then opens the dialog, whose form is filled from
 * that entity and from the session's store setting. On confirm, the form values are written into
 * the entity and sent to the server with PayConfigSynchronized.editUnionPay. Only an "ok" reply
 * leads to the local update or insert and to the shop pay-mode change; any other reply shows the
 * server's text and keeps the dialog open. The static entity is shared by loadDialog, the form and
 * the confirm handler, so loadDialog has to run before the dialog is built.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.PayConfigSynchronized;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UnionPayConfigEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JToggleButton;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UnionPaySetDialog extends JBaseDialog2 {
    private JToggleButton btnIsOpen;
    private JTextField txtAppId;
    private JTextField txtSession;
    private JPasswordField txtSecretKey;
    private JTextField txtShopName;
    /**
     * The title is resolved once, when the class loads, and is passed to the base dialog by the
     * constructor.
     */
    private static String      title = I18n.t("银联支付设置");
    /**
     * Config shared between loadDialog and the confirm handler; null means nothing was saved
     * locally, and the handler then creates a new one.
     */
    private static UnionPayConfigEntity unionPayConfigEntity;

    /**
     * Reassigns the stored config on every call, so edits left in the entity by an earlier failed
     * save are replaced before the form is filled again.
     */
    public static void loadDialog() {
        unionPayConfigEntity=GetSqlite.getUnionPayConfigService().selectConfig();
        UnionPaySetDialog dialog = new UnionPaySetDialog();
    }

    /**
     * Protected, so code in this package could build the dialog without loadDialog; the form would
     * then use whatever entity was loaded last.
     */
    protected UnionPaySetDialog() {
        super(title);
        initComponents();

    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel =  new JPanel();
        JLabel lblShopName = new JLabel();
        JLabel lblUnionAppid = new JLabel();
        JLabel lblSecretKey = new JLabel();
        JLabel lblSession = new JLabel();
        txtShopName = new JTextField();
        txtAppId = new JTextField();
        txtSecretKey = new JPasswordField();
        txtSession = new JTextField();
        JLabel lblIsOpen = new JLabel();
        btnIsOpen = new JToggleButton();


        lblShopName.setFont(FontConfig.baseFont_18);
        lblShopName.setText(I18n.t("门店名称："));

        lblUnionAppid.setFont(FontConfig.baseFont_18);
        // The appid label is rendered as HTML in red, marking the one field the confirm handler
        // requires.
        lblUnionAppid.setText("<html><p style='color: red'>appid：</p></html>");

        lblSecretKey.setFont(FontConfig.baseFont_18);
        lblSecretKey.setText("secretkey：");

        lblSession.setFont(FontConfig.baseFont_18);
        lblSession.setText("session：");

        txtShopName.setFont(FontConfig.baseFont_14);

        txtAppId.setFont(FontConfig.baseFont_14);

        txtSecretKey.setFont(FontConfig.baseFont_14);

        txtSession.setFont(FontConfig.baseFont_14);

        lblIsOpen.setFont(FontConfig.baseFont_18);
        lblIsOpen.setText(I18n.t("是否启用："));

        btnIsOpen.setStatus(true);
        // The shop name comes from the session and is shown read-only; it is not sent with the
        // config.
        txtShopName.setText(Session.getStoreSetting().getShopName()); //门店名称
        txtShopName.setEnabled(false);
        txtShopName.setEditable(false);
        // Integer.valueOf(3).equals keeps the test null-safe: a null scanPay, like -1, leaves the
        // toggle off.
        Integer payConfig = Session.getStoreSetting().getScanPay();
        if (!Integer.valueOf(3).equals(payConfig)) {//未使用银联支付时默认关闭
            btnIsOpen.setStatus(false);
        }
        // Stored values are copied into the fields only when a config exists; otherwise the fields
        // stay empty and a new entity is created on confirm.
        if (unionPayConfigEntity != null){
            txtSecretKey.setText(unionPayConfigEntity.getSecretkey());
            txtAppId.setText(unionPayConfigEntity.getAppid());
            txtSession.setText(unionPayConfigEntity.getSession());
        }

        btnConfirm.addActionListener(e -> {
            String appIdText = txtAppId.getText();
            String secretKeyText = txtSecretKey.getText();
            // Only appid is checked; an empty secret key or session is saved as given.
            if (Utils.isEmpty(appIdText)) {
                MessageDialog.show(I18n.t("银联appid不能为空"));
                txtAppId.requestFocus();
                return;
            }
            // isUpdate is false only when no config was loaded. In that case the new entity is
            // created here and kept in the static field once the server accepts it.
            boolean isUpdate=true;
            if (unionPayConfigEntity==null){
                isUpdate=false;
                unionPayConfigEntity=new UnionPayConfigEntity();
            }
            // The entity is changed before the server replies, so after a failed update it keeps
            // the edited values in memory while the local store keeps the old ones.
            unionPayConfigEntity.setAppid(appIdText);
            unionPayConfigEntity.setSecretkey(secretKeyText);
            unionPayConfigEntity.setSession(txtSession.getText());
            // Toggle on stores Utils.ZERO as the status, and toggle off stores Utils.ONE.
            unionPayConfigEntity.setStatus(btnIsOpen.isON()?Utils.ZERO:Utils.ONE);

            // The reply's returnCode decides whether the local store is touched at all.
            JSONObject jsonObject = PayConfigSynchronized.editUnionPay(unionPayConfigEntity);
            String  returnCode = jsonObject.getString("returnCode");
            if ("ok".equals(returnCode)) {
                //插入/更新本地配置
                if(isUpdate){
                    GetSqlite.getUnionPayConfigService().updateConfig(unionPayConfigEntity);
                }else {
                    // A new row also gets the session's shop id and a single timestamp for both
                    // create and update time, so both fields hold the same nowDateTime string.
                    unionPayConfigEntity.setShopId(Session.getShopId());
                    String nowDateTime = DateUtils.nowDateTime();
                    unionPayConfigEntity.setCreateTime(nowDateTime);
                    unionPayConfigEntity.setUpdateTime(nowDateTime);
                    GetSqlite.getUnionPayConfigService().insertConfig(unionPayConfigEntity);
                }
                //如果使用银联支付且按钮为关闭状态，修改门店支付方式，-1表示不启用
                if (Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay()) && btnIsOpen.isOFF()){
                    // Turning the toggle off changes the shop's pay mode only when UnionPay is
                    // currently active (scanPay 3); the session is updated only after the server
                    // replies ok.
                    JSONObject object = ShopSynchronized.setShopPayConfig(-1);
                    if ("ok".equals(object.getString("returnCode"))){
                        Session.getStoreSetting().setScanPay(-1);//设置为不启用状态
                    }
                }else if (btnIsOpen.isON()){
                    // Turning it on sends Utils.TWO to the server and, on an ok reply, records 3
                    // in the session; this call is made whenever the toggle is on, even if the
                    // session already holds 3.
                    JSONObject object = ShopSynchronized.setShopPayConfig(Utils.TWO);
                    if ("ok".equals(object.getString("returnCode"))){
                        Session.getStoreSetting().setScanPay(3); //3表示使用银联支付方式
                    }
                }
                // Success is reported once the config is saved, whatever the pay-mode call
                // returned.
                MessageDialog.show(I18n.t("更新成功"));
                dispose();
            } else if ("-1".equals(jsonObject.getString("code"))) {
                // Dropping a newly created entity means the next confirm takes the insert path
                // again instead of updating a row that was never stored.
                if (!isUpdate) unionPayConfigEntity = null;
                MessageDialog.show(jsonObject.getString("msg"));
            } else {
                //后台返回错误
                if (!isUpdate) unionPayConfigEntity = null;
                // Any other failed reply carries its text under message rather than msg.
                MessageDialog.show(jsonObject.getString("message"));

            }
        });

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Each row pairs a label with a 300-pixel field. The session and enable labels share one
        // column, so the toggle starts at the same x position as the session field.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup( contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblShopName)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                                        .addGroup( contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblUnionAppid)
                                                .addGap(8, 8, 8)
                                                .addComponent(txtAppId, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                                        .addGroup( contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblSecretKey)
                                                .addGap(9, 9, 9)
                                                .addComponent(txtSecretKey, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                                        .addGroup( contentPanelLayout.createSequentialGroup()
                                                .addGroup( contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(lblSession)
                                                        .addComponent(lblIsOpen))
                                                .addGap(18, 18, 18)
                                                .addGroup( contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(btnIsOpen)
                                                        .addComponent(txtSession, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)))
                                )
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows are baseline-aligned in the same order as the form, with fields 30 pixels high and
        // 18 pixels apart.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblShopName)
                                        .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblUnionAppid)
                                        .addComponent(txtAppId, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblSecretKey)
                                        .addComponent(txtSecretKey, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblSession)
                                        .addComponent(txtSession, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblIsOpen)
                                        .addComponent(btnIsOpen))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        return contentPanel;
    }
}
