/*
 * Collects a card-number range, a member level, an initial amount and integral, and either a
 * validity date or a permanent flag, then asks MemberSynchronized.memberBatchCard to create the
 * cards in one request. contentPanel builds and lays out every widget and ends by calling
 * bindListener, so the listeners only ever see created fields. pack puts the default values in
 * after the base dialog has been sized. The confirm handler checks the input, packs it into one
 * JSONObject, sends it and waits for the result, then closes the dialog only when the returned
 * code is 0.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.NumberPanel;

import java.awt.Component;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 批量制卡 弹层
 */
public class MemberBatchCardDialog extends JBaseDialog2 {

    /**
     * Static, so the title text is resolved once when the class is loaded, under the locale active
     * at that moment.
     */
    private static String title = I18n.t("批量制卡");
    /**
     * Checked means permanent: the date picker is disabled and isPermanented is sent as 0.
     */
    private JCheckBox ckbPermanent;
    /**
     * Each option shows a level's category name and carries its level id, read back with
     * getIntValue on confirm.
     */
    private JComboBox<JOption> cmbLevel;
    private JPanel contentPanel;
    /**
     * Placed under the form rows at a fixed height of 157 pixels and stretched to the width of the
     * rows above it.
     */
    private JPanel numberPanel;
    /**
     * Starts disabled to match the permanent default set in pack; its date is read on confirm
     * whether or not the box is checked.
     */
    private JDatePicker txtEffectiveTime;
    /**
     * The start and end numbers are sent exactly as typed; only emptiness is checked.
     */
    private JTextField txtEndNo;
    private JTextField txtStartNo;
    /**
     * The amount and integral texts are turned into numbers by Utils.parseBigDecimal and
     * Utils.parseInteger only when confirm is pressed.
     */
    private JTextField txtStartAmount;
    private JTextField txtStartIntegral;

    /**
     * 加载对话框
     */
    public static void loadDialog() {
        // No reference is kept; after construction the dialog lives through the listeners bound in
        // contentPanel.
        new MemberBatchCardDialog();
    }

    /**
     * 构造函数
     */
    protected MemberBatchCardDialog() {
        super(title);
        this.initComponents();
    }

    @Override
    protected Component contentPanel() {
        // Widgets are stored in fields because pack and the confirm listener read them later.
        contentPanel = new JPanel();
        JLabel lblLevel = new JLabel();
        JLabel lblStartNo = new JLabel();
        txtStartNo = new JTextField();
        JLabel lblEndNo = new JLabel();
        txtEndNo = new JTextField();
        JLabel lblStartAmount = new JLabel();
        txtStartAmount = new JTextField();
        JLabel lblStartIntegral = new JLabel();
        txtStartIntegral = new JTextField();
        JLabel lblEffectiveTime = new JLabel();
        txtEffectiveTime = new JDatePicker();
        ckbPermanent = new JCheckBox();
        cmbLevel = new JComboBox<>();

        numberPanel = new NumberPanel();
        numberPanel.setFont(FontConfig.baseBoldFont_20);
        lblLevel.setFont(FontConfig.baseFont_18);
        lblLevel.setText(I18n.t("会员等级："));
        lblStartNo.setFont(FontConfig.baseFont_18);
        lblStartNo.setText(I18n.t("起始卡号："));
        lblEndNo.setFont(FontConfig.baseFont_18);
        lblEndNo.setText(I18n.t("结束卡号："));
        lblStartAmount.setFont(FontConfig.baseFont_18);
        lblStartAmount.setText(I18n.t("初始金额："));
        lblStartIntegral.setFont(FontConfig.baseFont_18);
        lblStartIntegral.setText(I18n.t("初始积分："));
        txtStartNo.setFont(FontConfig.baseFont_18);
        txtEndNo.setFont(FontConfig.baseFont_18);
        txtStartAmount.setFont(FontConfig.baseFont_18);
        txtStartIntegral.setFont(FontConfig.baseFont_18);
        lblEffectiveTime.setFont(FontConfig.baseFont_18);
        lblEffectiveTime.setText(I18n.t("有效时间："));
        txtEffectiveTime.setFont(FontConfig.baseFont_18);
        // Disabled at creation because the permanent box is checked by default, and the item
        // listener only changes this on later toggles.
        txtEffectiveTime.setEnabled(false);
        ckbPermanent.setFont(FontConfig.baseFont_18);
        ckbPermanent.setText(I18n.t("永久"));
        cmbLevel.setFont(FontConfig.baseFont_18);
        // The levels are fetched each time the dialog is built, so the choices follow the current
        // synchronised list, in its order.
        List<MemberLevelEntity> memberLevels = MemberSynchronized.getMemberLevels();
        // Each MemberLevelEntity becomes a JOption with the category name as label and the level
        // id as value, e.g. a level with id 3 becomes an option whose int value is 3.
        JOption[] jOptions = memberLevels.stream()
                .map(m -> new JOption(m.getCategoryName(), m.getLevelId()))
                .toArray(JOption[]::new);
        cmbLevel.setModel(jOptions);
        // Horizontally, each row is a label, an 18-pixel gap and its field: the level combo is
        // fixed at 300 pixels, the start number, amount and integral fields at 200, and the end
        // number and date fields take whatever width their column has. The permanent box sits to
        // the right of that column.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblLevel)
                                                .addGap(18, 18, 18)
                                                .addComponent(
                                                        cmbLevel,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        300,
                                                        GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createParallelGroup(
                                                        GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(
                                                        numberPanel,
                                                        GroupLayout.Alignment.LEADING,
                                                        GroupLayout.PREFERRED_SIZE,
                                                        0,
                                                        Short.MAX_VALUE)
                                                .addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout
                                                        .createSequentialGroup()
                                                        .addGroup(
                                                                contentPanelLayout.createParallelGroup(
                                                                                GroupLayout.Alignment.TRAILING, false)
                                                                        .addGroup(GroupLayout.Alignment.LEADING,
                                                                                contentPanelLayout
                                                                                        .createSequentialGroup()
                                                                                        .addComponent(lblEffectiveTime)
                                                                                        .addGap(18, 18, 18)
                                                                                        .addComponent(
                                                                                                txtEffectiveTime))
                                                                        .addGroup(GroupLayout.Alignment.LEADING,
                                                                                contentPanelLayout
                                                                                        .createSequentialGroup()
                                                                                        .addComponent(lblEndNo)
                                                                                        .addGap(18, 18, 18)
                                                                                        .addComponent(txtEndNo))
                                                                        .addGroup(GroupLayout.Alignment.LEADING,
                                                                                contentPanelLayout
                                                                                        .createSequentialGroup()
                                                                                        .addComponent(lblStartNo)
                                                                                        .addGap(18, 18, 18)
                                                                                        .addComponent(
                                                                                                txtStartNo,
                                                                                                GroupLayout
                                                                                                        .PREFERRED_SIZE,
                                                                                                200,
                                                                                                GroupLayout
                                                                                                        .PREFERRED_SIZE))
                                                                        .addGroup(GroupLayout.Alignment.LEADING,
                                                                                contentPanelLayout
                                                                                        .createSequentialGroup()
                                                                                        .addComponent(
                                                                                                lblStartAmount)
                                                                                        .addGap(18, 18, 18)
                                                                                        .addComponent(
                                                                                                txtStartAmount,
                                                                                                GroupLayout
                                                                                                        .PREFERRED_SIZE,
                                                                                                200,
                                                                                                GroupLayout
                                                                                                        .PREFERRED_SIZE))
                                                                        .addGroup(GroupLayout.Alignment.LEADING,
                                                                                contentPanelLayout
                                                                                        .createSequentialGroup()
                                                                                        .addComponent(
                                                                                                lblStartIntegral)
                                                                                        .addGap(18, 18, 18)
                                                                                        .addComponent(
                                                                                                txtStartIntegral,
                                                                                                GroupLayout
                                                                                                        .PREFERRED_SIZE,
                                                                                                200,
                                                                                                GroupLayout
                                                                                                        .PREFERRED_SIZE)))
                                                        .addGap(18, 18, 18)
                                                        .addComponent(ckbPermanent))))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Vertically the rows stack from the level row down to the date row, with 18 to 21 pixel
        // gaps between them. The date label, the picker (fixed at 35 pixels) and the permanent box
        // share one baseline, and the number panel ends the column.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(lblLevel))
                                        .addComponent(cmbLevel, GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE))
                                .addGap(21, 21, 21)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblStartNo)
                                        .addComponent(txtStartNo, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblEndNo)
                                        .addComponent(txtEndNo, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblStartAmount)
                                        .addComponent(txtStartAmount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lblStartIntegral)
                                        .addComponent(txtStartIntegral, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblEffectiveTime)
                                        .addComponent(txtEffectiveTime, GroupLayout.PREFERRED_SIZE, 35,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(ckbPermanent))
                                .addGap(18, 18, 18)
                                .addComponent(numberPanel, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                                .addGap(6, 6, 6)));
        // Must run after every field above has been assigned, because both listeners read those
        // fields.
        this.bindListener();
        return contentPanel;
    }

    @Override
    public void pack() {
        // Defaults are applied after the base pack, so each call to pack resets the amount and
        // integral to 0 and checks the permanent box again.
        super.pack();
        // Puts the cursor in the start number field, the first value to be typed.
        txtStartNo.requestFocusInWindow();
        txtStartAmount.setText("0");
        txtStartIntegral.setText("0");
        ckbPermanent.setSelected(true);
    }

    /**
     * 绑定事件
     */
    public void bindListener() {
        // Keeps the date picker enabled exactly when the permanent box is unchecked.
        ckbPermanent.addItemListener(e -> {
            // 永久有效时不可选择有效时间
            txtEffectiveTime.setEnabled(!ckbPermanent.isSelected());
        });

        // Checks run in a fixed order: start number, end number, level. The first one to fail
        // shows its message and returns, leaving the dialog open with its input.
        btnConfirm.addActionListener(e -> {
            String endNo = txtEndNo.getText();
            String startNo = txtStartNo.getText();
            if (Utils.isEmpty(startNo)) {
                MessageDialog.show(I18n.t("起始卡号不能为空"));
                return;
            }
            if (Utils.isEmpty(endNo)) {
                MessageDialog.show(I18n.t("结束卡号不能为空"));
                return;
            }
            // An unselected level is rejected before its id is read, since getIntValue is called
            // on the option.
            JOption selectedLevel = cmbLevel.getSelectedItem();
            if (selectedLevel == null) {
                MessageDialog.show(I18n.t("会员等级不能为空"));
                return;
            }
            Integer levelId = selectedLevel.getIntValue();
            // The flag is inverted relative to the box: checked gives Utils.ZERO and unchecked
            // gives Utils.ONE, so 0 means permanent on the wire.
            Integer isPermanented = ckbPermanent.isSelected() ? Utils.ZERO : Utils.ONE;
            // Read even when the box is checked, so a date picked before ticking permanent is
            // still sent as validityTime next to isPermanented 0.
            LocalDate localDate = txtEffectiveTime.getDate();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("startNo", startNo);
            jsonObject.put("endNo", endNo);
            jsonObject.put("levelId", levelId);
            // Both initial values start as "0" from pack, so they are sent as zero unless edited.
            jsonObject.put("startAmount", Utils.parseBigDecimal(txtStartAmount.getText()));
            jsonObject.put("startIntegral", Utils.parseInteger(txtStartIntegral.getText()));
            // 指定格式
            if (localDate != null) {
                // The pattern gives a four-digit year, then a two-digit month and day, separated
                // by hyphens.
                DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                String format = localDate.format(dateTimeFormatter);
                jsonObject.put("validityTime", format);
            }
            // isPermanented is sent on every request, while validityTime is sent only when a date
            // exists.
            jsonObject.put("isPermanented", isPermanented);
            // The result is used straight away, so the confirm handler waits for the request on
            // the event thread before doing anything else.
            JSONObject memberBatchCard = MemberSynchronized.memberBatchCard(jsonObject);
            // For any code other than 0 the server's message is shown and the dialog stays open with
            // its input intact.
            Integer returnCode = memberBatchCard.getInteger("code");
            // A missing code makes equals return false, so it is treated like a failure.
            if (Utils.ZERO.equals(returnCode)) {
                // A non-empty data array lists the card numbers that clashed: the notice shows the
                // server message and then the array serialised as JSON text, filling the two %s
                // slots in that order.
                JSONArray data = memberBatchCard.getJSONArray("data");
                if (Utils.isNotEmpty(data)) {
                    ConfirmDialog.show(
                            I18n.t("卡号冲突提示"),
                            String.format(
                                    I18n.t("%s,其中%s卡号重复"),
                                    memberBatchCard.getString("message"),
                                    JSON.toJSONString(data)));
                } else {
                    MessageDialog.show(memberBatchCard.getString("message"));
                }
                // Reached for every code-0 reply, including one that reports clashes, so the
                // dialog closes in both of those cases.
                this.dispose();
            } else {
                // A failed connection carries its text under "msg" instead.
                String message = memberBatchCard.getString("message");
                // Uses "message" when it has text, otherwise falls back to "msg".
                MessageDialog.show(Utils.isNotEmpty(message) ? message : memberBatchCard.getString("msg"));
            }
        });
    }
}
