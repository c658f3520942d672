/*
 * Edits the locally saved BMP pay settings (merchant number, terminal number and an enable switch)
 * and pushes the enable state to the shop's cloud pay configuration. loadDialog reads the saved
 * config from SQLite into a static field and then constructs the dialog. contentPanel fills the
 * form from that field and from the session's store settings. The confirm handler validates the
 * input and writes the config through editBMP. It calls ShopSynchronized.setShopPayConfig only
 * when enabling, or when disabling while the session's scanPay is 7. The session's scanPay is
 * updated only after an "ok" reply.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.BMPPayConfigEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JToggleButton;

import java.awt.Component;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BMPPaySetDialog extends JBaseDialog2 {

    /**
     * 是否启用
     */
    private JToggleButton btnIsOpen;
    /**
     * 商户编号
     */
    private JTextField txtMno;
    /**
     * 终端编号
     */
    private JTextField txtStoreNum;
    /**
     * 门店名称
     */
    private JTextField txtShopName;
    /**
     * Translated once, when the class is first loaded, and shared by every instance as the dialog
     * title.
     */
    private static String title = I18n.t("农行BMP支付设置");
    /**
     * Holds the config being edited. Null means nothing is saved yet; the confirm handler then
     * creates a new entity and keeps it here.
     */
    private static BMPPayConfigEntity configEntity;

    /**
     * 加载农行BMP支付配置并打开设置框
     */
    public static void loadDialog() {
        // The field is reassigned on every load, to null when nothing is saved, so an entity left
        // over from an earlier dialog is never reused.
        BMPPayConfigEntity configEntity = GetSqlite.getCatererABCPayConfigService().selectBMPConfig();
        if (configEntity != null){
            BMPPaySetDialog.configEntity = configEntity;
        }else {
            BMPPaySetDialog.configEntity = null;
        }
        new BMPPaySetDialog();
    }

    /**
     * Relies on loadDialog having set configEntity first, since contentPanel reads it to prefill
     * the form.
     */
    protected BMPPaySetDialog() {
        super(title);
        initComponents();
    }

    /**
     * 弹出框中央的面板
     */
    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel lblShopName = new JLabel();
        JLabel lblMno = new JLabel();
        JLabel lblStoreNum = new JLabel();
        txtShopName = new JTextField();
        txtMno = new JTextField();
        txtStoreNum = new JTextField();
        JLabel lblIsOpen = new JLabel();
        btnIsOpen = new JToggleButton();
        lblShopName.setFont(FontConfig.baseFont_18);
        lblShopName.setText(I18n.t("门店名称："));
        lblMno.setFont(FontConfig.baseFont_18);
        lblMno.setText(I18n.t("商户编号："));
        lblStoreNum.setFont(FontConfig.baseFont_18);
        lblStoreNum.setText(I18n.t("终端编号："));
        txtShopName.setFont(FontConfig.baseFont_14);
        txtMno.setFont(FontConfig.baseFont_14);
        txtStoreNum.setFont(FontConfig.baseFont_14);
        lblIsOpen.setFont(FontConfig.baseFont_18);
        lblIsOpen.setText(I18n.t("是否启用："));
        // 是否启用
        btnIsOpen.setStatus(false);
        // 设置门店名称
        txtShopName.setText(Session.getStoreSetting().getShopName());
        // The shop name is display-only and comes from the store settings; the confirm handler
        // never reads it.
        txtShopName.setEnabled(false);
        txtShopName.setEditable(false);
        // When a config is already saved, both numbers are prefilled and disabled, so only the
        // enable switch can be changed.
        if (configEntity != null){
            txtMno.setText(configEntity.getMno());
            txtStoreNum.setText(configEntity.getStoreNum());
            Integer payConfig = Session.getStoreSetting().getScanPay();
            if (Integer.valueOf(7).equals(payConfig)){
                btnIsOpen.setStatus(true);
            }
            txtMno.setEnabled(false);
            txtStoreNum.setEnabled(false);
        }
        btnConfirm.addActionListener(e -> {
            String mnoText = txtMno.getText();
            String storeNumText = txtStoreNum.getText();
            // Both numbers are required. The empty field gets focus so the operator can correct it
            // without closing the dialog.
            if (Utils.isEmpty(mnoText)){
                MessageDialog.show(I18n.t("商户编号不能为空"));
                txtMno.requestFocus();
                return;
            }
            if (Utils.isEmpty(storeNumText)){
                MessageDialog.show(I18n.t("终端编号不能为空"));
                txtStoreNum.requestFocus();
                return;
            }
            // Values are trimmed before saving, so surrounding spaces never reach the stored
            // config.
            String mno = mnoText.trim();
            // 本地
            Integer status = btnIsOpen.isON() ? Utils.ONE : Utils.ZERO;
            // Creates the entity on the first save and keeps it in the static field, so a repeated
            // click updates the same object.
            if (BMPPaySetDialog.configEntity == null){
                configEntity = new BMPPayConfigEntity();
            }
            configEntity.setMno(mno);
            configEntity.setStoreNum(storeNumText.trim());
            configEntity.setStatus(status);
            // The local save comes first, and the cloud is contacted only if it succeeds. On
            // failure the returned message is shown and the dialog stays open.
            ResponseDto responseDto = GetSqlite.getCatererABCPayConfigService().editBMP(configEntity);
            // There are three outcomes. Turning off while scanPay is 7 sends -1. Turning on sends
            // 6. Turning off while scanPay is anything else only saves locally, with no message
            // shown.
            if(responseDto.isSuccess()) {
                // 同步至云端
                if (Integer.valueOf(7).equals(Session.getStoreSetting().getScanPay())&&Utils.ZERO.equals(status)){
                    // 之前启用现在禁用
                    JSONObject object = ShopSynchronized.setShopPayConfig(-1);
                    // The session is changed only when the reply's returnCode is "ok". Otherwise
                    // the reply's message is shown and the session keeps its old value.
                    if ("ok".equals(object.getString("returnCode"))) {
                        Session.getStoreSetting().setScanPay(-1);
                        MessageDialog.show(I18n.t("更新成功"));
                    } else {
                        MessageDialog.show(I18n.t("更新成功:") + object.getString("message"));
                    }
                } else if (Utils.ONE.equals(status)){
                    // 启用农行
                    JSONObject object = ShopSynchronized.setShopPayConfig(6);
                    if ("ok".equals(object.getString("returnCode"))) {
                        // The session becomes 7, which is the value contentPanel checks to show
                        // the switch as on the next time the dialog opens.
                        Session.getStoreSetting().setScanPay(7);
                        MessageDialog.show(I18n.t("更新成功"));
                    } else {
                        MessageDialog.show(I18n.t("更新成功:") + object.getString("message"));
                    }
                }
                // Reached after every successful local save, whatever the cloud reply was, so the
                // dialog closes even when syncing failed.
                dispose();
            } else {
                MessageDialog.show(responseDto.getMessage());
            }
        });
        // Each row pairs a label with its field. The shop name field is 300 pixels wide and the
        // two number fields are 200.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblShopName)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblMno)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblStoreNum)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtStoreNum, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblIsOpen)
                                                .addGap(18, 18, 18)
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addComponent(btnIsOpen))
                                        )                                )
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblShopName)
                                        .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblMno)
                                        .addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblStoreNum)
                                        .addComponent(txtStoreNum, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblIsOpen)
                                        .addComponent(btnIsOpen)
                                )
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        return contentPanel;
    }
}
