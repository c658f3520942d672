/*
 * Shows a dialog for the Saobei payment settings. The user enters a terminal number and presses
 * Get, which loads the merchant number, names and access token through SweepSynchronized. Confirm
 * sends them remotely with addSaoBeiCfg. Only when that reply reports success is the record kept
 * through GetSqlite.getSaobeiService() replaced, and the store's scanPay flag possibly changed
 * through ShopSynchronized. The stored record and the current scanPay flag pre-fill the form when
 * it is built. lookedUpTerminalNo ties the displayed details to one terminal number, so a terminal
 * number edited after a lookup must be fetched again before it can be saved.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.changedata.SweepSynchronized;
import com.nortania.acumen.changedata.SysApiSweep;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JToggleButton;

import java.awt.Component;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * 扫呗支付配置
 */
public class SaobeiInfoDialog extends JBaseDialog2 {

    /**
     * Panel that contentPanel fills with every field and button and then returns.
     */
    private JPanel jPanel1;

    /**
     * Kept as a field because the confirm listener reads its ON/OFF state after the user may have
     * flipped it.
     */
    private JToggleButton btnIsOpen;

    // Terminal number that the merchant number, names and token currently shown belong to.
    private String lookedUpTerminalNo;

    /**
     * Protected, so code outside the package and its subclasses opens the dialog through
     * loadDialog.
     */
    protected SaobeiInfoDialog(String title) {
        super(title);
        initComponents();
    }

    /**
     * The created instance is not stored anywhere; the dialog disposes itself only after a
     * successful save.
     */
    public static void loadDialog(){
        new SaobeiInfoDialog("扫呗配置");
    }

    /**
     * Builds the fields, pre-fills them from the session and the stored record, wires the Get and
     * Confirm listeners, and lays everything out on jPanel1.
     */
    @Override
    protected Component contentPanel() {
        jPanel1 = new JPanel();
        JLabel jlbShopName = new JLabel();
        JLabel jlbMerchantNo = new JLabel();
        JLabel jlbTerminalNo = new JLabel();
        JLabel jlbSweepShopName = new JLabel();
        JLabel jlbSweepMerchantName = new JLabel();
        JLabel jlbToken = new JLabel();
        // Of the text fields, only the terminal number is left editable; the merchant and token
        // fields are filled by a lookup or by the stored record.
        JTextField jtfshopName = new JTextField();
        JTextField jtfTerminalNo = new JTextField();
        JTextField jtfMerchantNo = new JTextField();
        JTextField jtfSweepMerchantName = new JTextField();
        JTextField jtfSweepShopName = new JTextField();
        JPasswordField jtfToken = new JPasswordField();
        JButton jbtGet = new JButton();
        btnIsOpen = new JToggleButton();
        JLabel lblIsOpen = new JLabel();

        jlbShopName.setFont(FontConfig.baseFont_18);
        jlbShopName.setText(I18n.t("门店名称"));

        jlbMerchantNo.setFont(FontConfig.baseFont_18);
        jlbMerchantNo.setText(I18n.t("扫呗商户号"));

        jlbTerminalNo.setFont(FontConfig.baseFont_18);
        jlbTerminalNo.setText(I18n.t("扫呗终端号"));

        jlbSweepShopName.setFont(FontConfig.baseFont_18);
        jlbSweepShopName.setText(I18n.t("扫呗门店名称"));

        jlbSweepMerchantName.setFont(FontConfig.baseFont_18);
        jlbSweepMerchantName.setText(I18n.t("扫呗商户名称"));

        jlbToken.setFont(FontConfig.baseFont_18);
        jlbToken.setText("access_token");

        lblIsOpen.setFont(FontConfig.baseFont_18);
        lblIsOpen.setText(I18n.t("是否启用："));

        jtfshopName.setFont(FontConfig.baseFont_14);
        jtfshopName.setText(Session.getStoreSetting().getShopName());
        jtfshopName.setEditable(false);

        jtfTerminalNo.setFont(FontConfig.baseFont_14);

        jtfMerchantNo.setFont(FontConfig.baseFont_14);
        jtfMerchantNo.setEditable(false);

        jtfSweepMerchantName.setFont(FontConfig.baseFont_14);
        jtfSweepMerchantName.setEditable(false);

        jtfSweepShopName.setFont(FontConfig.baseFont_14);
        jtfSweepShopName.setEditable(false);

        jtfToken.setFont(FontConfig.baseFont_14);
        jtfToken.setEditable(false);

        // A scanPay equal to Utils.ZERO shows the toggle as enabled; any other value, including
        // null, shows it as disabled. For example, 0 gives ON and -1 gives OFF.
        Integer payConfig = Session.getStoreSetting().getScanPay();
        if(!Utils.ZERO.equals(payConfig)){
            btnIsOpen.setStatus(false);
        } else {
            btnIsOpen.setStatus(true);
        }

        // When a record exists for the current shop, its terminal number counts as already looked
        // up, so Confirm works without pressing Get again. With no record, lookedUpTerminalNo
        // stays null and the empty merchant fields block saving.
        SysApiSweep sweep = GetSqlite.getSaobeiService().getSweepByParam(Session.getShopId());
        if(sweep != null){
            jtfMerchantNo.setText(sweep.getMerchantNo());
            jtfSweepMerchantName.setText(sweep.getSaobeiMerchantName());
            jtfSweepShopName.setText(sweep.getSaobeiShopName());
            jtfTerminalNo.setText(sweep.getTerminalId());
            jtfToken.setText(sweep.getAccessToken());
            lookedUpTerminalNo = jtfTerminalNo.getText().trim();
        }


        jbtGet.setFont(FontConfig.baseFont_18);
        jbtGet.setBackground(App.Swing.COMMON_ORANGE);
        jbtGet.setText(I18n.t("获取"));
        // The lookup uses the trimmed terminal number and must pass two checks: return_code "01"
        // means the call itself succeeded, and result_code "01" means the terminal number is
        // valid.
        jbtGet.addActionListener(e -> {
            if (Utils.isEmpty(jtfTerminalNo.getText().trim())) {
                MessageDialog.show(I18n.t("终端号不能为空"));
                return;
            }
            JSONObject jsonObject = SweepSynchronized.getMerchantTokenByNo(jtfTerminalNo.getText().trim());
            String returnCode = jsonObject.getString("return_code");
            if ("01".equals(returnCode)) {
                //result_code 为 01 表示该值为有效的终端号
                String resultCode = jsonObject.getString("result_code");
                if ("01".equals(resultCode)) {
                    // A successful lookup overwrites all four read-only fields at once with the
                    // values from the reply.
                    jtfMerchantNo.setText(jsonObject.getString("merchant_no"));
                    jtfSweepMerchantName.setText(jsonObject.getString("merchant_name"));
                    jtfSweepShopName.setText(jsonObject.getString("store_name"));
                    jtfToken.setText(jsonObject.getString("access_token"));
                    // Recorded only on a successful lookup. A failed lookup keeps the previous
                    // value, so the displayed details still belong to it.
                    lookedUpTerminalNo = jtfTerminalNo.getText().trim();
                } else {
                    MessageDialog.show(jsonObject.getString("return_msg"));
                }
            } else {
                // When the call itself failed, the error text is read from "message", not from
                // "return_msg".
                String message = jsonObject.getString("message");
                MessageDialog.show(message);
            }

        });

        // 取消
        btnCancel.setText(I18n.t("取消"));

        // 确认
        btnConfirm.setText(I18n.t("确认"));
        // Confirm validates the form, sends the configuration, and only on success replaces the
        // stored record and updates the scan-pay flag.
        btnConfirm.addActionListener(e -> {
            JSONObject map = new JSONObject();
            // The emptiness checks use the untrimmed text. The Saobei shop name and the store name
            // are not required.
            if (Utils.isEmpty(jtfMerchantNo.getText()) ||
            Utils.isEmpty(jtfSweepMerchantName.getText()) ||
            Utils.isEmpty(jtfTerminalNo.getText()) ||
            Utils.isEmpty(jtfToken.getText())){
                MessageDialog.show(I18n.t("参数不能为空"));
                return;
            }
            // Blocks saving when the terminal number differs from the one the details were fetched
            // for. For example, after looking up "T1" and editing the field to "T2", saving is
            // refused until Get is pressed again.
            if (!jtfTerminalNo.getText().trim().equals(lookedUpTerminalNo)) {
                MessageDialog.show(I18n.t("终端号已修改，请重新获取"));
                return;
            }
            // Both names are URL-encoded as UTF-8 before they are sent. If encoding throws, the
            // names are left out of the map and the request still goes ahead.
            try {
                String merchantName = URLEncoder.encode(jtfSweepMerchantName.getText(), "UTF-8");
                String shopName = URLEncoder.encode(jtfSweepShopName.getText(), "UTF-8");
                map.put("saobeiMerchantName", merchantName);
                map.put("saobeiShopName", shopName);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // The merchant number and token are sent as shown; the terminal id is trimmed to match
            // the value that was looked up.
            map.put("merchant_no", jtfMerchantNo.getText());
            map.put("access_token", jtfToken.getText());
            map.put("terminal_id", jtfTerminalNo.getText().trim());
            JSONObject jsonObject = SweepSynchronized.addSaoBeiCfg(map);
            // Only a returnMessage of exactly "success" counts as saved; any other reply leaves
            // the stored record and the flag untouched.
            String returnMessage = jsonObject.getString("returnMessage");
            if ("success".equals(returnMessage)) {
                // The old record is deleted before the new one is added, so the stored
                // configuration is replaced rather than kept alongside the new one. The names are
                // stored unencoded here.
                GetSqlite.getSaobeiService().deleteSweep();
                SysApiSweep sysApiSweep = new SysApiSweep();
                sysApiSweep.setShopId(Session.getShopId());
                sysApiSweep.setMerchantId(Session.getMerchantId());
                sysApiSweep.setMerchantNo(jtfMerchantNo.getText());
                sysApiSweep.setTerminalId(jtfTerminalNo.getText().trim());
                sysApiSweep.setAccessToken(jtfToken.getText());
                sysApiSweep.setSaobeiMerchantName(jtfSweepMerchantName.getText());
                sysApiSweep.setSaobeiShopName(jtfSweepShopName.getText());
                GetSqlite.getSaobeiService().addSweep(sysApiSweep);
                // The flag is switched off (-1) only when it is currently ZERO and the toggle is
                // OFF. When the toggle is ON it is set to ZERO, even if it is already ZERO. A flag
                // of -1 with the toggle OFF is left as it is.
                if(Utils.ZERO.equals(Session.getStoreSetting().getScanPay()) && btnIsOpen.isOFF()){
                    JSONObject object= ShopSynchronized.setShopPayConfig(-1);
                    // The session copy changes only when the server answers "ok", so a refused
                    // flag update leaves the local value matching the server.
                    if("ok".equals(object.getString("returnCode"))){Session.getStoreSetting().setScanPay(-1);}
                }else if(btnIsOpen.isON()){
                    JSONObject object= ShopSynchronized.setShopPayConfig(Utils.ZERO);
                    if("ok".equals(object.getString("returnCode"))){Session.getStoreSetting().setScanPay(Utils.ZERO);}
                }
                // Success is reported and the dialog closes even if the flag update was refused.
                // On a failed save the dialog stays open with its input intact.
                MessageDialog.show(I18n.t("保存成功"));
                dispose();
            } else {
                MessageDialog.show(I18n.t("保存失败"));
            }
        });

        // Horizontally, labels form one column and fields a second column, 180 wide by default.
        // The Get button sits at the right, pushed there by a gap that can stretch.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(20, 20, 20)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jlbToken)
                                        .addComponent(jlbSweepShopName)
                                        .addComponent(jlbSweepMerchantName)
                                        .addComponent(jlbMerchantNo, Alignment.TRAILING)
                                        .addComponent(jlbTerminalNo, Alignment.TRAILING)
                                        .addComponent(jlbShopName, Alignment.TRAILING)
                                        .addComponent(lblIsOpen,Alignment.TRAILING))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING,false)
                                        .addComponent(jtfTerminalNo)
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.TRAILING, false)
                                        .addComponent(btnIsOpen,Alignment.LEADING,GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                                        .addComponent(jtfToken, Alignment.LEADING,GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                                        .addComponent(jtfSweepMerchantName, Alignment.LEADING,GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                                        .addComponent(jtfSweepShopName, Alignment.LEADING,GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE))
                                        .addComponent(jtfshopName,GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jtfMerchantNo))
                                .addGap(18, 18, Short.MAX_VALUE)
                                .addComponent(jbtGet)
                                .addGap(20, 20, 20))
        );
        // Vertically, each label sits on its own row with its field. The Get button shares the
        // terminal-number row through a baseline group, so it lines up with that field.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(30, 30, 30)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jlbShopName)
                                        .addComponent(jtfshopName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jlbTerminalNo)
                                        .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                                                .addComponent(jtfTerminalNo, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                                                .addComponent(jbtGet, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jlbMerchantNo)
                                        .addComponent(jtfMerchantNo, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jlbSweepMerchantName)
                                        .addComponent(jtfSweepMerchantName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jlbSweepShopName)
                                        .addComponent(jtfSweepShopName, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(jlbToken)
                                        .addComponent(jtfToken, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                                        .addComponent(lblIsOpen)
                                        .addComponent(btnIsOpen, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                                )
        );
        // The returned panel is the dialog's content; the Cancel and Confirm buttons configured
        // above come from the base class.
        return jPanel1;
    }
}
