/*
 * Runs a dialog that creates member cards in bulk for a range of card numbers, with a member
 * level, a starting balance and points, and either a permanent or dated validity. contentPanel
 * builds the fields, fills the level list from MemberSynchronized and then calls bindListener, so
 * the listeners attach only once every field exists. pack sets the defaults after layout: amounts
 * "0" and permanent checked. On confirm, the inputs are checked and packed into a JSON object for
 * MemberSynchronized.memberBatchCard. The dialog closes only when the reply carries code 0.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.conifg.FontConfig;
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
 * 批量制卡
 */
public class MemberBatchCardDialog extends JBaseDialog2{
    /**
     * Title passed to the base dialog. It is static so the constructor can hand it to super before
     * any instance field is set.
     */
    private static String title="批量制卡";
    /**
     * When checked the cards never expire and the date picker stays disabled. When unchecked the
     * picker is enabled so a validity date can be chosen.
     */
    private JCheckBox ckbPermanent;
    /**
     * Each option pairs a level's category name, as the visible text, with its level id, which
     * confirm reads back through getIntValue.
     */
    private JComboBox<JOption> cmbLevel;
    private JPanel contentPanel;
    private JPanel numberPanel;
    private JDatePicker txtEffectiveTime;
    private JTextField txtEndNo;
    private JTextField txtStartNo;
    private JTextField txtStartAmount;
    private JTextField txtStartIntegral;
    /**
     * Entry point for callers: it constructs the dialog and keeps no reference to it.
     */
    public static void loadDialog() {
        new MemberBatchCardDialog();
    }

    /**
     * Passes the shared title to the base dialog, then runs initComponents.
     */
    protected MemberBatchCardDialog() {
        super(title);
        initComponents();
    }

    @Override
    protected Component contentPanel() {
        // Builds every field before any listener is bound. bindListener, called at the end of this
        // method, reads ckbPermanent and the text fields.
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
        cmbLevel = new JComboBox<JOption>();
        numberPanel = new NumberPanel();
        numberPanel.setFont(FontConfig.baseBoldFont_20);

        //---- lblLevel ----
        lblLevel.setFont(FontConfig.baseFont_18);
        lblLevel.setText("\u4f1a\u5458\u7b49\u7ea7\uff1a");

        //---- lblStartNo ----
        lblStartNo.setFont(FontConfig.baseFont_18);
        lblStartNo.setText("\u8d77\u59cb\u5361\u53f7\uff1a");

        //---- lblEndNo ----
        lblEndNo.setFont(FontConfig.baseFont_18);
        lblEndNo.setText("\u7ed3\u675f\u5361\u53f7\uff1a");

        //---- lblStartAmount ----
        lblStartAmount.setFont(FontConfig.baseFont_18);
        lblStartAmount.setText("\u521d\u59cb\u91d1\u989d\uff1a");

        //---- lblStartIntegral ----
        lblStartIntegral.setFont(FontConfig.baseFont_18);
        lblStartIntegral.setText("\u521d\u59cb\u79ef\u5206\uff1a");
        txtStartNo.setFont(FontConfig.baseFont_18);
        txtEndNo.setFont(FontConfig.baseFont_18);
        txtStartAmount.setFont(FontConfig.baseFont_18);
        txtStartIntegral.setFont(FontConfig.baseFont_18);

        //---- lblEffectiveTime ----
        lblEffectiveTime.setFont(FontConfig.baseFont_18);
        lblEffectiveTime.setText("\u6709\u6548\u65f6\u95f4\uff1a");
        txtEffectiveTime.setFont(FontConfig.baseFont_18);
        // Disabled at start to match the permanent default that pack applies. The checkbox
        // listener is the only place that enables it again.
        txtEffectiveTime.setEnabled(false);

        //---- ckbPermanent ----
        ckbPermanent.setFont(FontConfig.baseFont_18);
        ckbPermanent.setText("\u6c38\u4e45");
        cmbLevel.setFont(FontConfig.baseFont_18);
        // Options are read from MemberSynchronized each time the dialog is built. An empty level
        // list leaves the combo with no selection, and confirm then stops at the level check.
        List<MemberLevelEntity> memberLevels = MemberSynchronized.getMemberLevels();
        JOption[] jOptions = memberLevels.stream().map(m -> new JOption(m.getCategoryName(), m.getLevelId())).toArray(JOption[]::new);
        cmbLevel.setModel(jOptions);

        // GroupLayout puts a label and its field in each row. The permanent checkbox sits beside
        // the date row and the NumberPanel below all rows. The fixed widths (300 for the level
        // combo, 200 for the start number, amount and points) are preferred sizes.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup()
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentPanelLayout.createParallelGroup()
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblLevel)
                                                .addGap(18, 18, 18)
                                                .addComponent(cmbLevel, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                .addComponent(numberPanel, GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                                .addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
                                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                                .addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(lblEffectiveTime)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(txtEffectiveTime))
                                                                .addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(lblEndNo)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(txtEndNo))
                                                                .addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(lblStartNo)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(txtStartNo, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                                                .addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(lblStartAmount)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(txtStartAmount, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                                                                .addGroup(GroupLayout.Alignment.LEADING, contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(lblStartIntegral)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(txtStartIntegral, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)))
                                                        .addGap(18, 18, 18)
                                                        .addComponent(ckbPermanent))))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows run top to bottom: level, start number, end number, amount, points, validity date
        // with the permanent checkbox, then the NumberPanel at a preferred height of 157.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup()
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(contentPanelLayout.createParallelGroup()
                                        .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(lblLevel))
                                        .addComponent(cmbLevel, GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE))
                                .addGap(21, 21, 21)
                                .addGroup(contentPanelLayout.createParallelGroup()
                                        .addComponent(lblStartNo)
                                        .addComponent(txtStartNo, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup()
                                        .addComponent(lblEndNo)
                                        .addComponent(txtEndNo, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup()
                                        .addComponent(lblStartAmount)
                                        .addComponent(txtStartAmount, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup()
                                        .addComponent(lblStartIntegral)
                                        .addComponent(txtStartIntegral, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(lblEffectiveTime)
                                        .addComponent(txtEffectiveTime, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(ckbPermanent))
                                .addGap(18, 18, 18)
                                .addComponent(numberPanel, GroupLayout.PREFERRED_SIZE, 157, GroupLayout.PREFERRED_SIZE)
                                .addGap(6, 6, 6))
        );

        // Must run after every field above is created, or the listeners would read null fields.
        bindListener();

        return contentPanel;
    }

    @Override
    public void pack() {
        // Defaults are applied after super.pack, so the layout is computed first. The start number
        // field then receives focus for typing.
        super.pack();
        txtStartNo.requestFocusInWindow();
        // Starting balance and points default to zero, so the confirm request always carries a
        // value unless the user clears these fields.
        txtStartAmount.setText("0");
        txtStartIntegral.setText("0");
        // Permanent is the default, which fits the date picker being disabled in contentPanel.
        ckbPermanent.setSelected(true);
    }


    /**
     * Binds two listeners: the checkbox toggles the date picker, and btnConfirm validates the
     * inputs, sends the batch request and handles the reply.
     */
    public void bindListener(){
        ckbPermanent.addItemListener(e->{
            // Keeps the picker's enabled state the inverse of the checkbox. Unchecking permanent
            // is the only way to pick a date.
            txtEffectiveTime.setEnabled(!ckbPermanent.isSelected());
        });

        btnConfirm.addActionListener(e->{
            String endNo= txtEndNo.getText();
            String startNo=txtStartNo.getText();
            // The start and end numbers are checked only for emptiness and are sent as raw text.
            if(Utils.isEmpty(startNo)){
                MessageDialog.show("起始卡号不能为空");
                return;
            }

            if(Utils.isEmpty(endNo)){
                MessageDialog.show("结束卡号不能为空");
                return;
            }

            // A null selection happens when the level list is empty.
            JOption selectedLevel=cmbLevel.getSelectedItem();
            if(selectedLevel==null){
                MessageDialog.show("会员等级不能为空");
                return;
            }
            Integer levelId=selectedLevel.getIntValue();
            // The flag is inverted from the checkbox: checked (permanent) sends Utils.ZERO and
            // unchecked sends Utils.ONE.
            Integer isPermanented= ckbPermanent.isSelected()? Utils.ZERO:Utils.ONE;
            // The date is read whatever the checkbox says. Any date left in the picker is sent
            // even for permanent cards.
            LocalDate localDate= txtEffectiveTime.getDate();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("startNo",startNo);
            jsonObject.put("endNo",endNo);
            jsonObject.put("levelId",levelId);
            // Amount and points go through Utils parsers rather than being validated here. The
            // defaults set in pack make "0" the usual input.
            jsonObject.put("startAmount",Utils.parseBigDecimal(txtStartAmount.getText()));
            jsonObject.put("startIntegral",Utils.parseInteger(txtStartIntegral.getText()));
            // validityTime is added only when the picker holds a date, formatted as four-digit
            // year, month and day joined by hyphens. Otherwise the key is absent from the request.
            if(localDate!=null){
                DateTimeFormatter dateTimeFormatter= DateTimeFormatter.ofPattern("yyyy-MM-dd");
                String format= localDate.format(dateTimeFormatter);
                jsonObject.put("validityTime",format);
            }
            jsonObject.put("isPermanented",isPermanented);
            // A blocking call to the server through MemberSynchronized. The reply's "code",
            // "message", "data" and "msg" keys drive everything below.
            JSONObject memberBatchCard= MemberSynchronized.memberBatchCard(jsonObject);
            Integer returnCode=memberBatchCard.getInteger("code");
            // Code 0 is the only success path. Any other code shows the server's message and leaves
            // the dialog open with its inputs intact.
            if(Utils.ZERO.equals(returnCode)){
                // On success, "data" holds the card numbers that already existed. A non-empty
                // array switches the notice to a confirm dialog whose text is the server message
                // followed by the JSON form of that array.
                JSONArray data=memberBatchCard.getJSONArray("data");
                if(Utils.isNotEmpty(data)){
                    ConfirmDialog.show("卡号冲突提示",
                            String.format("%s,其中%s卡号重复",
                            memberBatchCard.getString("message"),
                            JSON.toJSONString(data)));
                }else {
                    MessageDialog.show(memberBatchCard.getString("message"));
                }
                // The dialog closes after either success notice, including the case where some
                // numbers collided.
                dispose();
            }else {
                // A failed connection carries its text under "msg" instead.
                String message=memberBatchCard.getString("message");
                MessageDialog.show(Utils.isNotEmpty(message)?message:memberBatchCard.getString("msg"));
            }

        });
    }
}
