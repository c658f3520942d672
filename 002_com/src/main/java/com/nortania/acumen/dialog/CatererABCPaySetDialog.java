/*
 * Builds and runs a Swing dialog for editing the 农行主扫 payment configuration of the current shop.
 * loadDialog reads the stored configuration into a static field and then constructs the dialog.
 * contentPanel lays out the labels and inputs, prefills them from that field and from Session, and
 * wires three listeners. The two certificate buttons copy a chosen .cer or .pfx file to a fixed
 * path and keep that path in their component name, which the confirm handler reads back later. On
 * confirm the handler validates the inputs, starts both certificate uploads on ThreadPool, fills
 * the shared DTO and saves it through the config service, closing the dialog only when the save
 * succeeds.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererABCPayConfigDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.ShopInfoEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JToggleButton;

import java.awt.Component;
import java.awt.FileDialog;
import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import main.ThreadPool;

/**
 * 农行主扫
 *
 */
public class CatererABCPaySetDialog extends JBaseDialog2 {

    /**
     * Toggle for the enabled flag. Its on state is saved as Utils.ONE and its off state as
     * Utils.ZERO, and a stored status equal to Utils.ONE turns it on when the dialog opens.
     */
    private JToggleButton btnIsOpen;
    /**
     * Merchant number input. Its trimmed text is passed to both certificate uploads, and the field
     * is locked whenever a stored configuration exists.
     */
    private JTextField txtMno;
    private JTextField txtShopName;
    private JTextField txtOrg;
    private JTextField txtSupervisionBankName;
    private JTextField txtSettlementName;
    private JTextField txtSettlementBankAccountName;
    private JTextField txtSupervisionBankAccountName;
    private JTextField txtSettlementBankType;
    /**
     * Both certificate buttons carry the path of their certificate file in the component name
     * rather than in a text field, and the confirm handler treats an empty name as not yet
     * uploaded.
     */
    private JButton txtCERCert;
    private JButton txtPFXCert;
    /**
     * Password input for the PFX password. The confirm handler turns its char array into a String
     * before checking and storing it.
     */
    private JPasswordField txtPFXKey;
    private JTextField txtItemCode;
    private JTextField txtRechargeItemCode;

    /**
     * Computed once when the class initialises, so every dialog reuses the text I18n.t returned at
     * that time.
     */
    private static String title = I18n.t("农行主扫");

    /*农行主扫信息*/
    private static CatererABCPayConfigDto catererABCPayConfigDto;

    /**
     * 加载设置农行主扫信息
     */
    public static void loadDialog() {
        // Reads the stored configuration before the dialog is built, because contentPanel prefills
        // its inputs from this static field. A null result leaves the configurable inputs empty
        // and enabled.
        catererABCPayConfigDto = GetSqlite.getCatererABCPayConfigService().selectConfig();
        // Both branches store the query result unchanged, so afterwards the field equals whatever
        // selectConfig returned, including null.
        if (catererABCPayConfigDto != null) {
            CatererABCPaySetDialog.catererABCPayConfigDto = catererABCPayConfigDto;
        } else {
            CatererABCPaySetDialog.catererABCPayConfigDto = null;
        }
        new CatererABCPaySetDialog();
    }

    /**
     * Opening the dialog through loadDialog sets the static configuration first. Building it any
     * other way shows whatever configuration an earlier call left in the static field.
     */
    protected CatererABCPaySetDialog() {
        super(title);
        initComponents();
    }

    /**
     * Creates every label and input, prefills them, attaches the upload and confirm listeners, and
     * returns the laid-out panel. All inputs are assigned to fields here, so the listeners, which
     * run later, reach them through those fields.
     */
    @Override
    protected Component contentPanel() {

        JPanel contentPanel = new JPanel();
        JLabel lblShopName = new JLabel();
        JLabel lblMno = new JLabel();
        JLabel lblOrg = new JLabel();
        JLabel lblSupervisionBankName = new JLabel();
        JLabel lblSettlementName = new JLabel();
        JLabel lblSettlementBankAccountName = new JLabel();
        JLabel lblSupervisionBankAccountName = new JLabel();
        JLabel lblSettlementBankType = new JLabel();
        JLabel lblCERCert = new JLabel();
        JLabel lblPFXCert = new JLabel();
        JLabel lblPFXKey = new JLabel();
        JLabel lblItemCode = new JLabel();
        JLabel lblRechargeItemCode = new JLabel();
        txtShopName = new JTextField();
        txtMno = new JTextField();
        JLabel lblIsOpen = new JLabel();
        btnIsOpen = new JToggleButton();
        txtSupervisionBankName = new JTextField();
        txtSettlementName = new JTextField();
        txtSettlementBankAccountName = new JTextField();
        txtSupervisionBankAccountName = new JTextField();
        txtSettlementBankType = new JTextField();
        // The certificate inputs are JConfirmButton instances held through the JButton type, so
        // only JButton methods are used on them below.
        txtCERCert = new JConfirmButton();
        txtPFXCert = new JConfirmButton();
        txtPFXKey = new JPasswordField();
        txtItemCode = new JTextField();
        txtRechargeItemCode = new JTextField();
        txtOrg = new JTextField();

        // This is the start label for both buttons. It is replaced by the re-upload text only when
        // a stored certificate path exists.
        txtCERCert.setText(I18n.t("文件上传"));
        txtPFXCert.setText(I18n.t("文件上传"));

        // ======== contentPanel ========
        {
            // Labels use baseFont_18 and inputs use baseFont_14 throughout.
            lblShopName.setFont(FontConfig.baseFont_18);
            lblShopName.setText(I18n.t("门店名称："));

            lblOrg.setFont(FontConfig.baseFont_18);
            lblOrg.setText(I18n.t("机构编号："));

            lblSupervisionBankName.setFont(FontConfig.baseFont_18);
            lblSupervisionBankName.setText(I18n.t("监管账户开户银行："));

            lblSupervisionBankAccountName.setFont(FontConfig.baseFont_18);
            lblSupervisionBankAccountName.setText(I18n.t("监管账户银行账号："));

            lblSettlementName.setFont(FontConfig.baseFont_18);
            lblSettlementName.setText(I18n.t("结算账户开户银行："));

            lblSettlementBankAccountName.setFont(FontConfig.baseFont_18);
            lblSettlementBankAccountName.setText(I18n.t("结算账户银行账号："));

            lblSettlementBankType.setFont(FontConfig.baseFont_18);
            lblSettlementBankType.setText(I18n.t("结算账户银行类型："));

            lblMno.setFont(FontConfig.baseFont_18);
            lblMno.setText(I18n.t("商 户 号："));

            lblCERCert.setFont(FontConfig.baseFont_18);
            lblCERCert.setText(I18n.t("CER证书："));

            lblPFXCert.setFont(FontConfig.baseFont_18);
            lblPFXCert.setText(I18n.t("PFX证书："));

            lblPFXKey.setFont(FontConfig.baseFont_18);
            lblPFXKey.setText(I18n.t("PFX密码："));

            lblItemCode.setFont(FontConfig.baseFont_18);
            lblItemCode.setText(I18n.t("缴费项目编码："));

            lblRechargeItemCode.setFont(FontConfig.baseFont_18);
            lblRechargeItemCode.setText(I18n.t("充值项目编码："));

            txtShopName.setFont(FontConfig.baseFont_14);

            txtOrg.setFont(FontConfig.baseFont_14);

            txtMno.setFont(FontConfig.baseFont_14);

            txtSupervisionBankName.setFont(FontConfig.baseFont_14);

            txtSettlementName.setFont(FontConfig.baseFont_14);

            txtSettlementBankAccountName.setFont(FontConfig.baseFont_14);

            txtSupervisionBankAccountName.setFont(FontConfig.baseFont_14);

            txtSettlementBankType.setFont(FontConfig.baseFont_14);

            txtCERCert.setFont(FontConfig.baseFont_14);

            txtPFXCert.setFont(FontConfig.baseFont_14);

            txtPFXKey.setFont(FontConfig.baseFont_14);

            txtItemCode.setFont(FontConfig.baseFont_14);

            txtRechargeItemCode.setFont(FontConfig.baseFont_14);

            lblIsOpen.setFont(FontConfig.baseFont_18);
            lblIsOpen.setText(I18n.t("是否启用："));

            //======== btnIsOpen ========
            {
                // The default is on, so a new configuration is enabled unless the user switches it
                // off. A stored configuration overrides this below.
                btnIsOpen.setStatus(true);
            }

            // Shop name and organisation number come from the session and are shown read-only. The
            // confirm handler never reads txtShopName or txtOrg, and it takes the organisation id
            // from Session again when saving.
            txtShopName.setText(Session.getStoreSetting().getShopName());
            txtShopName.setEnabled(false);
            txtShopName.setEditable(false);

            // Session.getShopInfo() is dereferenced without a null check, so a shop must be in the
            // session before the dialog opens.
            ShopInfoEntity shopInfo = Session.getShopInfo();
            txtOrg.setText(shopInfo.getOrgId());
            txtOrg.setEnabled(false);
            txtOrg.setEditable(false);

            // Prefills from the stored configuration and locks values that are already set. The
            // merchant number is locked in every case, while the item codes, the PFX password and
            // each certificate are locked only when their stored value is non-empty.
            if (catererABCPayConfigDto != null) {
                txtMno.setText(catererABCPayConfigDto.getMno());
                txtSupervisionBankAccountName.setText(catererABCPayConfigDto.getSupervisionBankAccountName());
                txtSupervisionBankName.setText(catererABCPayConfigDto.getSupervisionBankName());
                txtItemCode.setText(catererABCPayConfigDto.getItemCode());
                txtRechargeItemCode.setText(catererABCPayConfigDto.getRechargeItemCode());
                // A stored certificate path becomes the button name, so confirming without a new
                // upload still passes the certificate check and re-sends that path. The button is
                // then disabled.
                if (Utils.isNotEmpty(catererABCPayConfigDto.getCerCert())) {
                    txtCERCert.setText(I18n.t("重新上传"));
                    txtCERCert.setName(catererABCPayConfigDto.getCerCert());
                    txtCERCert.setEnabled(false);
                }
                if (Utils.isNotEmpty(catererABCPayConfigDto.getPfxCert())) {
                    txtPFXCert.setText(I18n.t("重新上传"));
                    txtPFXCert.setName(catererABCPayConfigDto.getPfxCert());
                    txtPFXCert.setEnabled(false);
                }
                txtPFXKey.setText(catererABCPayConfigDto.getPfxKey());
                if (Utils.isNotEmpty(catererABCPayConfigDto.getPfxKey())) {
                    txtPFXKey.setEnabled(false);
                }
                txtSettlementBankAccountName.setText(catererABCPayConfigDto.getSettlementBankAccountName());
                txtSettlementBankType.setText(catererABCPayConfigDto.getSettlementBankType());
                txtSettlementName.setText(catererABCPayConfigDto.getSettlementBankName());
                // With a stored configuration, the shop name taken from the store setting is
                // replaced by the one on the shop info.
                txtShopName.setText(Session.getShopInfo().getShopName());
                // Example: a stored status equal to Utils.ONE shows the toggle on, and any other
                // value, including null, shows it off.
                btnIsOpen.setStatus(Utils.ONE.equals(catererABCPayConfigDto.getStatus()));
                // Because the field is locked, the merchant number read on confirm for an existing
                // configuration is the stored one, trimmed.
                txtMno.setEnabled(false);
                if (Utils.isNotEmpty(catererABCPayConfigDto.getItemCode())) {
                    txtItemCode.setEnabled(false);
                }
                if (Utils.isNotEmpty(catererABCPayConfigDto.getRechargeItemCode())) {
                    txtRechargeItemCode.setEnabled(false);
                }
            }

            // The CER upload copies the chosen file to one fixed name under Config.absolutePath,
            // so each upload replaces the previous copy and the path saved in the configuration is
            // always that same name.
            txtCERCert.addActionListener(e -> {
                // AWT file dialogs are modal, so setVisible blocks until the user closes it, and
                // getFile below already holds the choice.
                FileDialog fileDialog = new FileDialog(MainFrame.instance(), "请选择 .cer 格式的文件", FileDialog.LOAD);
                fileDialog.setVisible(true);
                fileDialog.setMultipleMode(false);
                // The extension test is case-sensitive. cert.cer is accepted, while CERT.CER falls
                // to the else branch and only shows the prompt.
                if (Utils.isNotEmpty(fileDialog.getFile()) && fileDialog.getFile().endsWith(".cer")) {
                    String name = Config.absolutePath + "/resources/certificate/" + "TrustPay.cer";
                    // The source path is the directory string joined directly with the file name.
                    boolean copy = FileUtils.copy(fileDialog.getDirectory().concat(fileDialog.getFile()), name, true);
                    // On a failed copy the button name keeps its previous value, so an earlier
                    // uploaded or stored path is still what confirm will use.
                    if (!copy) {
                        MessageDialog.show(I18n.t("上传失败，请确认文件目录"));
                        return;
                    }
                    MessageDialog.show(I18n.t("CER 文件上传成功！"));
                    // The fixed destination path is recorded as the button name only after a
                    // successful copy.
                    txtCERCert.setName(name);
                } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                    MessageDialog.show(I18n.t("请选择CER文件"));
                }
            });
            // The PFX upload mirrors the CER one, differing only in the .pfx extension check, the
            // fixed destination name and the messages.
            txtPFXCert.addActionListener(e -> {
                FileDialog fileDialog = new FileDialog(MainFrame.instance(), "请选择 .pfx 格式的文件", FileDialog.LOAD);
                fileDialog.setVisible(true);
                fileDialog.setMultipleMode(false);
                if (Utils.isNotEmpty(fileDialog.getFile()) && fileDialog.getFile().endsWith(".pfx")) {
                    String name = Config.absolutePath + "/resources/certificate/" + "1001.pfx";
                    String sourceFile = fileDialog.getDirectory().concat(fileDialog.getFile());
                    boolean copy = FileUtils.copy(sourceFile, name, true);
                    if (!copy) {
                        MessageDialog.show(I18n.t("上传失败，请确认文件目录"));
                        return;
                    }
                    MessageDialog.show(I18n.t("PFX 文件上传成功！"));
                    txtPFXCert.setName(name);
                } else if (Utils.isNotEmpty(fileDialog.getFile())) {
                    MessageDialog.show(I18n.t("请选择PFX文件"));
                }
            });
            // btnConfirm is inherited from the base dialog. The handler reads every input first,
            // then checks in order the merchant number, PFX password, payment item code, CER path
            // and PFX path, stopping at the first failure with a message. The bank fields and the
            // recharge item code may be empty.
            btnConfirm.addActionListener(e -> {
                String mnoText = txtMno.getText();
                String settlementNameText = txtSettlementName.getText();
                String supervisionBankNameText = txtSupervisionBankName.getText();
                String supervisionBankAccountNameText = txtSupervisionBankAccountName.getText();
                String settlementBankTypeText = txtSettlementBankType.getText();
                String settlementBankAccountNameText = txtSettlementBankAccountName.getText();
                // getPassword returns a char array, so it is wrapped in a String for the emptiness
                // check and for storage in the DTO.
                String pfxKeyText = new String(txtPFXKey.getPassword());
                // The certificate paths come from the button names, which only the prefill or a
                // successful upload sets.
                String cerCertText = txtCERCert.getName();
                String pfxCertText = txtPFXCert.getName();
                String itemCodeText = txtItemCode.getText();
                String rechargeItemCodeText = txtRechargeItemCode.getText();

                // Only the merchant number check moves focus back to its field on failure. The
                // other checks just show a message.
                if (Utils.isEmpty(mnoText)) {
                    MessageDialog.show(I18n.t("编号不能为空"));
                    txtMno.requestFocus();
                    return;
                }
                // Only the merchant number is trimmed, and only after the emptiness check. Every
                // other text is stored exactly as typed.
                String mno = mnoText.trim();
                // Status maps the toggle to Utils.ONE or Utils.ZERO, the same value the prefill
                // compares against.
                Integer status = btnIsOpen.isON() ? Utils.ONE : Utils.ZERO;
                // When none was loaded, a DTO is created here and assigned to the static field
                // before the remaining checks. The field keeps it even when a later check returns
                // early, and the next confirm reuses it.
                if (catererABCPayConfigDto == null) {
                    catererABCPayConfigDto = new CatererABCPayConfigDto();
                }
                if (Utils.isEmpty(pfxKeyText)) {
                    MessageDialog.show(I18n.t("PFX密码不能为空"));
                    return;
                }
                if (Utils.isEmpty(itemCodeText)) {
                    MessageDialog.show(I18n.t("缴费项目编码不能为空"));
                    return;
                }
                if (Utils.isEmpty(cerCertText)) {
                    MessageDialog.show(I18n.t("请上传CER证书"));
                    return;
                }
                if (Utils.isEmpty(pfxCertText)) {
                    MessageDialog.show(I18n.t("请上传PFX证书"));
                    return;
                }
                // 上传证书
                ThreadPool.execute(() -> {
                    // Both certificate uploads run one after the other in a single ThreadPool
                    // task: the CER file with type 0, then the PFX file with type 1, both under
                    // the trimmed merchant number. The save below neither waits for them nor looks
                    // at their outcome.
                    MemberCatererSynchronized.certUpload(new File(cerCertText), mno, 0);
                    MemberCatererSynchronized.certUpload(new File(pfxCertText), mno, 1);
                });
                // The DTO is filled from the inputs plus merchant, shop and organisation ids taken
                // from Session, so each save carries the session's current ids rather than values
                // shown in the dialog.
                catererABCPayConfigDto.setMno(mno);
                catererABCPayConfigDto.setStatus(status);
                catererABCPayConfigDto.setCerCert(cerCertText);
                catererABCPayConfigDto.setItemCode(itemCodeText);
                catererABCPayConfigDto.setRechargeItemCode(rechargeItemCodeText);
                catererABCPayConfigDto.setMerchantId(Session.getMerchantId());
                catererABCPayConfigDto.setShopId(Session.getShopId());
                catererABCPayConfigDto.setOrgId(Session.getShopInfo().getOrgId());
                catererABCPayConfigDto.setPfxKey(pfxKeyText);
                catererABCPayConfigDto.setPfxCert(pfxCertText);
                catererABCPayConfigDto.setSettlementBankAccountName(settlementBankAccountNameText);
                catererABCPayConfigDto.setSettlementBankType(settlementBankTypeText);
                catererABCPayConfigDto.setSettlementBankName(settlementNameText);
                catererABCPayConfigDto.setSupervisionBankAccountName(supervisionBankAccountNameText);
                catererABCPayConfigDto.setSupervisionBankName(supervisionBankNameText);

                // The edit call runs on the thread that fired the listener, and its ResponseDto
                // decides whether the dialog closes.
                ResponseDto responseDto = GetSqlite.getCatererABCPayConfigService().edit(catererABCPayConfigDto);
                // On success the dialog is disposed before the message is shown. On failure it
                // stays open with the inputs intact, so the user can correct them and confirm
                // again with the same static DTO.
                if (responseDto.isSuccess()) {
                    this.dispose();
                    MessageDialog.show(I18n.t("更新成功"));
                } else {
                    MessageDialog.show(responseDto.getMessage());
                }
            });

            // GroupLayout needs every component in both the horizontal and the vertical group,
            // otherwise layout fails with an exception. Adding or removing a row therefore means
            // editing both groups.
            GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
            contentPanel.setLayout(contentPanelLayout);
            // Horizontally, each row is a label, an 18 pixel gap and an input at a fixed width:
            // 300 for the shop name, 100 for the two certificate buttons and 200 for the other
            // inputs. Labels are 165 wide, except the shop name label, which keeps its preferred
            // size. The closing gap with Short.MAX_VALUE takes any extra width so rows stay
            // left-aligned.
            contentPanelLayout.setHorizontalGroup(
                    contentPanelLayout.createParallelGroup()
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(contentPanelLayout.createParallelGroup()
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblShopName)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblMno, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblOrg, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtOrg, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblSupervisionBankName, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtSupervisionBankName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblSupervisionBankAccountName, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtSupervisionBankAccountName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblSettlementName, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtSettlementName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblSettlementBankAccountName, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtSettlementBankAccountName, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblSettlementBankType, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtSettlementBankType, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblCERCert, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtCERCert, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblPFXCert, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtPFXCert, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblPFXKey, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtPFXKey, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblItemCode, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtItemCode, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblRechargeItemCode, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(txtRechargeItemCode, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                    .addComponent(lblIsOpen, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE)
                                                    .addGap(18, 18, 18)
                                                    .addGroup(contentPanelLayout.createParallelGroup()
                                                            .addComponent(btnIsOpen))))
                                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
            // The vertical group alone sets the top-to-bottom order, so the settlement bank rows
            // appear above the supervision account row even though the horizontal group lists them
            // differently. Each row is 30 pixels high and baseline-aligned, with 8 pixel gaps
            // between rows.
            contentPanelLayout.setVerticalGroup(
                    contentPanelLayout.createParallelGroup()
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblShopName)
                                            .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblMno)
                                            .addComponent(txtMno, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblOrg)
                                            .addComponent(txtOrg, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblSupervisionBankName)
                                            .addComponent(txtSupervisionBankName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblSettlementName)
                                            .addComponent(txtSettlementName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblSettlementBankAccountName)
                                            .addComponent(txtSettlementBankAccountName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblSupervisionBankAccountName)
                                            .addComponent(txtSupervisionBankAccountName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblSettlementBankType)
                                            .addComponent(txtSettlementBankType, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblCERCert)
                                            .addComponent(txtCERCert, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblPFXCert)
                                            .addComponent(txtPFXCert, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblPFXKey)
                                            .addComponent(txtPFXKey, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblItemCode)
                                            .addComponent(txtItemCode, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblRechargeItemCode)
                                            .addComponent(txtRechargeItemCode, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                    .addGap(8, 8, 8)
                                    .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(lblIsOpen)
                                            .addComponent(btnIsOpen))
                                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
        }

        // The panel is returned with all its listeners already attached.
        return contentPanel;
    }
}
