/*
 * Collects and stores the credentials a store uses for the elderly meal-assistance institution.
 * loadDialog reads any saved config from GetSqlite.getCatererMealConfigService() into the static
 * configEntity and then builds the dialog, whose contentPanel fills a zone combo box from
 * MemberCatererSynchronized.catererZoneFind() or from a single fallback zone. When a config
 * already exists, every input is pre-filled and disabled; otherwise the user fills them in. The
 * confirm handler requires the five text inputs to be non-empty, builds a new config with zone,
 * flag, merchant and shop data only if none was loaded, copies in the trimmed credentials, saves
 * through edit and closes the dialog.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.CatererMealConfigDto;
import com.nortania.acumen.dto.CatererZoneInfo;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import com.nortania.swing.JRadioButton;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 养老助餐信息配置
 */
public class CatererMealSetDialog extends JBaseDialog2{

    private JTextField txtOrgId;
    private JTextField txtAppkey;
    private JTextField txtAppid;
    private JTextArea txtPublicKey;
    private JTextArea txtPrivateKey;
    private JTextField txtShopName;
    private JRadioButton radYes;
    private JRadioButton radNo;
    /**
     * Shows zones by name; each option is also built with the zone code, and the confirm handler
     * uses that code as the key into zoneMap.
     */
    private JComboBox<JOption> txtZoneName;
    /**
     * Static because an instance field cannot be read inside the super(...) call in the
     * constructor, which is where the title is passed.
     */
    private static String title = I18n.t("养老助餐机构设置");
    /**
     * Shared by every instance: loadDialog sets it, contentPanel reads it to decide between
     * pre-filled locked fields and empty editable ones, and the confirm handler creates it when it
     * is still null.
     */
    private static CatererMealConfigDto configEntity; //配置信息

    /**
     * Sets configEntity before building the dialog, because contentPanel reads it; building the
     * dialog without this call would reuse whatever an earlier opening left in the static field.
     */
    public static void loadDialog() {
        CatererMealConfigDto configEntity = GetSqlite.getCatererMealConfigService().selectConfig();
        // A null result from selectConfig also clears any config kept from a previous opening, so
        // a store without saved settings gets empty, editable fields.
        if (configEntity != null) {
            CatererMealSetDialog.configEntity = configEntity;
        } else {
            CatererMealSetDialog.configEntity = null;
        }
        new CatererMealSetDialog();
    }

    /**
     * Protected, so code outside this package and its subclasses opens the dialog through
     * loadDialog, which prepares configEntity first.
     */
    protected CatererMealSetDialog() {
        super(title);
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        JLabel lblShopName = new JLabel();
        JLabel lblOrgId = new JLabel();
        JLabel lblAppkey = new JLabel();
        JLabel lblAppid = new JLabel();
        JLabel lblPublicKey = new JLabel();
        JLabel lblPrivateKey = new JLabel();
        JLabel lblZoneName = new JLabel();
        JLabel lblCustomized = new JLabel();
        txtShopName = new JTextField();
        txtOrgId = new JTextField();
        txtAppkey = new JTextField();
        txtAppid = new JTextField();
        txtPublicKey = new JTextArea();
        txtPrivateKey = new JTextArea();
        txtZoneName = new JComboBox<>();

        lblShopName.setFont(FontConfig.baseFont_18);
        lblShopName.setText(I18n.t("门店名称："));

        lblZoneName.setFont(FontConfig.baseFont_18);
        lblZoneName.setText(I18n.t("机构区域："));

        lblOrgId.setFont(FontConfig.baseFont_18);
        lblOrgId.setText(I18n.t("机构编号："));

        lblCustomized.setFont(FontConfig.baseFont_18);
        lblCustomized.setText(I18n.t("自定义补贴："));

        lblAppid.setFont(FontConfig.baseFont_18);
        lblAppid.setText("appid：");

        lblAppkey.setFont(FontConfig.baseFont_18);
        lblAppkey.setText("appkey：");

        lblPublicKey.setFont(FontConfig.baseFont_18);
        lblPublicKey.setText(I18n.t("银行方公钥："));

        lblPrivateKey.setFont(FontConfig.baseFont_18);
        lblPrivateKey.setText(I18n.t("机构方私钥："));

        radYes = new JRadioButton();
        radNo = new JRadioButton();
        // The group keeps Yes and No mutually exclusive, so the flag saved at confirm always comes
        // from exactly one selected button.
        ButtonGroup buttonGroup = new ButtonGroup();
        radYes.setFont(FontConfig.baseFont_18);
        radYes.setText(I18n.t("是"));
        buttonGroup.add(radYes);

        radNo.setFont(FontConfig.baseFont_18);
        radNo.setText(I18n.t("否"));
        // No starts selected, so a new config defaults to non-customized unless the user picks
        // Yes.
        radNo.setSelected(true);
        buttonGroup.add(radNo);

        txtShopName.setFont(FontConfig.baseFont_14);
        txtOrgId.setFont(FontConfig.baseFont_14);
        txtAppkey.setFont(FontConfig.baseFont_14);
        txtAppid.setFont(FontConfig.baseFont_14);
        txtPublicKey.setFont(FontConfig.baseFont_14);
        txtPrivateKey.setFont(FontConfig.baseFont_14);
        txtZoneName.setFont(FontConfig.baseFont_14);

        radYes.setFont(FontConfig.baseFont_18);
        radNo.setFont(FontConfig.baseFont_18);


        // Both key areas get 5 rows of 20 columns and wrap at word boundaries, so long key text
        // stays within the 300-pixel-wide field set in the layout.
        txtPublicKey.setColumns(20);
        txtPublicKey.setRows(5);
        txtPublicKey.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        txtPublicKey.setLineWrap(true);
        txtPublicKey.setWrapStyleWord(true);

        txtPrivateKey.setColumns(20);
        txtPrivateKey.setRows(5);
        txtPrivateKey.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        txtPrivateKey.setLineWrap(true);
        txtPrivateKey.setWrapStyleWord(true);
        // Maps zone code to its full zone info, filled in the loop below and read by the confirm
        // handler to get the zone name and server URL for a new config.
        Map<String, CatererZoneInfo> zoneMap = new HashMap<>();

        List<CatererZoneInfo> catererZoneInfos = MemberCatererSynchronized.catererZoneFind();
        // With no zones returned, one fallback zone is built so the combo box is never empty and a
        // new config can still be saved.
        if (Utils.isEmpty(catererZoneInfos)) {
            catererZoneInfos = new ArrayList<>();
            CatererZoneInfo zoneInfo = new CatererZoneInfo();
            zoneInfo.setName("无锡市");
            zoneInfo.setCode("10001");
            zoneInfo.setIsCustomized(0);
            // The server URL comes from the catererZoneUrl configuration property, with a built-in
            // default used when that property is absent.
            zoneInfo.setServerUrl(ConfigProperties.getProperty("catererZoneUrl", "http://127.0.0.1:12013/pre-prod/clientgateway"));
            catererZoneInfos.add(zoneInfo);
        }
        // The array is sized to the zone list and filled in list order; with two zones, the first
        // becomes options[0] and the second options[1], so the combo box order matches the list.
        JOption[] options = new JOption[catererZoneInfos.size()];
        int i = 0;
        for (CatererZoneInfo catererZoneInfo : catererZoneInfos) {
            // If two zones share a code, both appear in the combo box but the map keeps only the
            // later one, so either choice resolves to that later zone.
            zoneMap.put(catererZoneInfo.getCode(), catererZoneInfo);
            options[i] = new JOption(catererZoneInfo.getName(), catererZoneInfo.getCode());
            i++;
        }
        txtZoneName.setModel(options);

        // The store name comes from the session and is display only; it is never written into the
        // config.
        txtShopName.setText(Session.getStoreSetting().getShopName());
        txtShopName.setEnabled(false);
        txtShopName.setEditable(false);

        // An existing config is shown but locked: all credential, zone and flag inputs are
        // disabled, so confirm re-saves the loaded values.
        if (configEntity != null) {
            txtOrgId.setText(configEntity.getOrgId());
            txtAppkey.setText(configEntity.getAppKey());
            txtAppid.setText(configEntity.getAppId());
            txtPublicKey.setText(configEntity.getPublicKey());
            txtPrivateKey.setText(configEntity.getPrivateKey());
            txtZoneName.setSelectedItem(configEntity.getZoneName());
            // Yes is chosen when the stored flag equals Utils.ONE and No when it equals
            // Utils.ZERO, matching how the confirm handler writes the flag for a new config.
            radYes.setSelected(Utils.ONE.equals(configEntity.getIsCustomized()));
            radNo.setSelected(Utils.ZERO.equals(configEntity.getIsCustomized()));
            txtZoneName.setEnabled(false);
            radNo.setEnabled(false);
            radYes.setEnabled(false);
            txtOrgId.setEnabled(false);
            txtAppkey.setEnabled(false);
            txtAppid.setEnabled(false);
            txtPublicKey.setEnabled(false);
            txtPrivateKey.setEnabled(false);

        }
        // Reads all inputs first, then validates, then saves; any failed check returns early so
        // nothing is written.
        btnConfirm.addActionListener(e -> {
            String orgIdText = txtOrgId.getText();
            String appidText = txtAppid.getText();
            String appkeyText = txtAppkey.getText();
            String privateKeyText = txtPrivateKey.getText();
            String publicKeyText = txtPublicKey.getText();
            String zoneCode = txtZoneName.getSelectItemStringValue();
            // Fields are checked in a fixed order (organization id, appid, appkey, public key,
            // private key); only the first empty one is reported and receives focus.
            if (Utils.isEmpty(orgIdText)) {
                MessageDialog.show(I18n.t("机构编号不能为空"));
                txtOrgId.requestFocus();
                return;
            }
            if (Utils.isEmpty(appidText)) {
                MessageDialog.show(I18n.t("appid不能为空"));
                txtAppid.requestFocus();
                return;
            }
            if (Utils.isEmpty(appkeyText)) {
                MessageDialog.show(I18n.t("appkey不能为空"));
                txtAppkey.requestFocus();
                return;
            }
            if (Utils.isEmpty(publicKeyText)) {
                MessageDialog.show(I18n.t("银行方公钥不能为空"));
                txtPublicKey.requestFocus();
                return;
            }
            if (Utils.isEmpty(privateKeyText)) {
                MessageDialog.show(I18n.t("机构方公钥不能为空"));
                txtPrivateKey.requestFocus();
                return;
            }
            // Zone, customization flag, server URL, merchant id, shop id and status are set only
            // when no config was loaded; a loaded config keeps its stored values for all of them.
            if (configEntity == null) {
                configEntity = new CatererMealConfigDto();
                // The selected zone code is looked up in zoneMap to copy the zone name and server
                // URL into the new config.
                CatererZoneInfo catererZoneInfo = zoneMap.get(zoneCode);
                configEntity.setZoneCode(zoneCode);
                configEntity.setZoneName(catererZoneInfo.getName());
                configEntity.setIsCustomized(radYes.isSelected() ? Utils.ONE : Utils.ZERO);
                configEntity.setServerUrl(catererZoneInfo.getServerUrl());
                // Merchant and shop ids come from the current session, tying the saved config to
                // the logged-in store.
                configEntity.setMerchantId(Session.getMerchantId());
                configEntity.setShopId(Session.getShopId());
                configEntity.setStatus(Utils.ONE);
            }
            // Credentials are copied on every confirm for both new and loaded configs, trimmed of
            // leading and trailing whitespace.
            configEntity.setAppId(appidText.trim());
            configEntity.setAppKey(appkeyText.trim());
            configEntity.setOrgId(orgIdText.trim());
            configEntity.setPublicKey(publicKeyText.trim());
            configEntity.setPrivateKey(privateKeyText.trim());
            // The same edit call stores both a newly built config and a loaded one; only after it
            // returns are the success message shown and the dialog closed.
            GetSqlite.getCatererMealConfigService().edit(configEntity);
            MessageDialog.show(I18n.t("更新成功"));
            dispose();
        });

        // Each row pairs a label 130 pixels wide with its input, separated by an 18-pixel gap.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Rows here sit in one parallel group, so their listing order does not affect position;
        // vertical order is set by the vertical group below. Text inputs are 300 pixels wide, and
        // the two radio buttons are 100 each with an 18-pixel gap between them.
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblShopName, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblOrgId, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtOrgId, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblZoneName, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtZoneName, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblCustomized, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(radYes, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(radNo, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblPublicKey, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtPublicKey, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblPrivateKey, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtPrivateKey, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                        )

                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblAppid, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtAppid, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                        )
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblAppkey, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtAppkey, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                        )
                                ).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );
        // Rows run top to bottom as store name, zone, customization, organization id, appid,
        // appkey, public key and private key, with 18-pixel gaps; key areas are 60 pixels high and
        // the other inputs 30, and the trailing gap absorbs any extra height.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblShopName)
                                        .addComponent(txtShopName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblZoneName)
                                        .addComponent(txtZoneName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblCustomized)
                                        .addComponent(radYes, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(radNo, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblOrgId)
                                        .addComponent(txtOrgId, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblAppid)
                                        .addComponent(txtAppid, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblAppkey)
                                        .addComponent(txtAppkey, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblPublicKey)
                                        .addComponent(txtPublicKey, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblPrivateKey)
                                        .addComponent(txtPrivateKey, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );


        return contentPanel;
    }

}
