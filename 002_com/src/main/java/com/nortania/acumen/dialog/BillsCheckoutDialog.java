/*
 * Runs a checkout dialog that settles one company purchase bill. The static loadDialog stores the
 * purchase, its detail lines and the bill JSON in static fields and then builds the dialog.
 * contentPanel creates the labels, the detail table and the payment panel, then calls initData to
 * fill them and bindingListener to wire the freight and other-charge fields and the confirm
 * button. On confirm, the entered amount is checked and charged through the payment panel at most
 * once per dialog. A settlement is then posted through StockSynchronized, and on success the
 * payment record is saved to the local SQLite store and the dialog closes. Because the purchase
 * state is static, every instance reads whatever the latest loadDialog call stored.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.StockSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CompanySettlementDetailDto;
import com.nortania.acumen.dto.MaterialPurchaseDetailDto;
import com.nortania.acumen.dto.MaterialPurchaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PaymentMethodPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JDataTable;
import com.nortania.swing.event.DocumentListener;

import java.awt.Color;
import java.awt.Component;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

/**
 * 供货商结账
 *
 */
public class BillsCheckoutDialog extends JBaseDialog2 {
    /**
     * I18n.t runs once, when the class is initialised, so the title keeps the translation active
     * at that moment rather than at each opening.
     */
    private static final String title = I18n.t("销售支付");
    private JDataTable<MaterialPurchaseDetailDto> billsTable;
    /**
     * The three static fields below are written only by loadDialog and read by the table's
     * getData, initData, the confirm handler and PaymentDocumentListener; a later loadDialog call
     * replaces them for any dialog still open.
     */
    private static List<MaterialPurchaseDetailDto> materialPurchaseDetailDtoList;
    private static MaterialPurchaseDto materialPurchase;
    private static JSONObject companyBill;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lblAmount;
    private javax.swing.JLabel lblAmountText;
    private javax.swing.JLabel lblCompanelText;
    private javax.swing.JLabel lblNumberText;
    private javax.swing.JLabel lblOrderText;
    private javax.swing.JLabel lblTimeText;
    private javax.swing.JLabel lblPayThisTimeText;
    private javax.swing.JTextField txtThisPayment;
    private javax.swing.JLabel lblAmountPaidText;
    private javax.swing.JTextField txtFreightCharge;
    private javax.swing.JTextField txtOtherCharge;

    /**
     * Supplies callPayment, which the confirm handler uses to take the money before the settlement
     * is posted.
     */
    private PaymentMethodPanel payPanel;
    /**
     * Holds the record of a successful payment, so a second confirm after a failed settlement
     * reuses it instead of charging again.
     */
    private PaymentRecordEntity paidRecord;

    /**
     * The statics are assigned before construction because contentPanel, initData and the table's
     * getData read them while the dialog is being built; the new instance is not kept here.
     */
    public static void loadDialog(MaterialPurchaseDto materialPurchase, JSONObject jsonObject) {
        materialPurchaseDetailDtoList = materialPurchase.getMaterialPurchaseDetails();
        BillsCheckoutDialog.materialPurchase = materialPurchase;
        BillsCheckoutDialog.companyBill = jsonObject;
        new BillsCheckoutDialog();
    }

    /**
     * Passes the shared title to the base dialog; initComponents comes from JBaseDialog2.
     */
    protected BillsCheckoutDialog() {
        super(title);
        initComponents();
    }

    /**
     * Builds every component first, then the layout, and only then calls initData and
     * bindingListener: initData needs the fields to exist, and the document listeners are attached
     * after initData's setText calls, so filling the form does not trigger a recompute.
     */
    @Override
    protected Component contentPanel() {
        final JPanel contentPanel = new JPanel();
        final javax.swing.JLabel lblCompany = new javax.swing.JLabel();
        final javax.swing.JLabel lblOrder = new javax.swing.JLabel();
        lblOrderText = new javax.swing.JLabel();
        final javax.swing.JLabel lblTime = new javax.swing.JLabel();
        lblTimeText = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        final javax.swing.JLabel lblNumber = new javax.swing.JLabel();
        lblNumberText = new javax.swing.JLabel();
        lblAmount = new javax.swing.JLabel();
        lblAmountText = new javax.swing.JLabel();
        lblCompanelText = new javax.swing.JLabel();
        payPanel = new PaymentMethodPanel();
        payPanel.setForeground(new java.awt.Color(204, 255, 204));
        final javax.swing.JLabel lblAmountPaid = new javax.swing.JLabel();
        lblAmountPaidText = new javax.swing.JLabel();
        final javax.swing.JLabel lblPayThisTime = new javax.swing.JLabel();
        lblPayThisTimeText = new javax.swing.JLabel();
        final javax.swing.JLabel lblThisPayment = new javax.swing.JLabel();
        txtThisPayment = new javax.swing.JTextField();
        final javax.swing.JLabel lblFreightCharge = new javax.swing.JLabel();
        txtFreightCharge = new javax.swing.JTextField();
        final javax.swing.JLabel lblOtherCharge = new javax.swing.JLabel();
        txtOtherCharge = new javax.swing.JTextField();
        lblAmountPaid.setFont(FontConfig.baseFont_18);
        lblAmountPaid.setText(I18n.t("已付金额："));
        lblAmountPaidText.setFont(FontConfig.baseFont_18);
        // The fixed texts given to this label and the payable, payment, order, time, count and
        // amount fields below are all overwritten by initData.
        lblAmountPaidText.setText("0");
        lblAmountPaidText.setForeground(Color.RED);
        lblPayThisTime.setFont(FontConfig.baseFont_18);
        lblPayThisTime.setText(I18n.t("本次应付："));
        lblPayThisTimeText.setFont(FontConfig.baseFont_18);
        lblPayThisTimeText.setText("156.6");
        lblPayThisTimeText.setForeground(Color.RED);

        lblThisPayment.setFont(FontConfig.baseFont_18);
        lblThisPayment.setText(I18n.t("本次付款："));
        txtThisPayment.setFont(FontConfig.baseFont_18);
        txtThisPayment.setText("156.6");

        lblCompany.setFont(FontConfig.baseFont_18);
        lblCompany.setText(I18n.t("客户："));

        lblOrder.setFont(FontConfig.baseFont_18);
        lblOrder.setText(I18n.t("单号："));

        lblOrderText.setFont(FontConfig.baseFont_18);
        lblOrderText.setText("100001");
        lblOrderText.setForeground(Color.RED);
        lblTime.setFont(FontConfig.baseFont_18);
        lblTime.setText(I18n.t("时间："));

        lblTimeText.setFont(FontConfig.baseFont_18);
        lblTimeText.setText("2019-12-31");

        // The table ignores its query map and always shows the static detail list; each detail
        // becomes one row of four strings.
        billsTable = new JDataTable<MaterialPurchaseDetailDto>() {
            @Override
            protected List<MaterialPurchaseDetailDto> getData(Map<String, Object> stringObjectMap) {
                return materialPurchaseDetailDtoList;
            }

            @Override
            protected String[] getRowData(MaterialPurchaseDetailDto materialPurchaseDetailDto) {
                // The order of these values must match getColumnNames: name, count, unit price,
                // line amount.
                String[] rowData = {materialPurchaseDetailDto.getGoodsName(),
                        Utils.toString(materialPurchaseDetailDto.getTotalCount()),
                        Utils.toString(materialPurchaseDetailDto.getPrice()),
                        Utils.toString(materialPurchaseDetailDto.getTotalAmount())};
                return rowData;
            }

            @Override
            protected String[] getColumnNames() {
                String[] columnName = {I18n.t("名称"), I18n.t("数量"), I18n.t("单价"), I18n.t("金额")};
                return columnName;
            }
        };
        jScrollPane1.setViewportView(billsTable);

        lblNumber.setFont(FontConfig.baseFont_18);
        lblNumber.setText(I18n.t("数量："));

        lblNumberText.setFont(FontConfig.baseFont_18);
        lblNumberText.setText("6");
        lblNumberText.setForeground(Color.RED);
        lblAmount.setFont(FontConfig.baseFont_18);
        lblAmount.setText(I18n.t("金额："));

        lblAmountText.setFont(FontConfig.baseFont_18);
        lblAmountText.setText("156.60");
        lblAmountText.setForeground(Color.RED);
        // The configured product name fills the customer label only until initData replaces it
        // with the purchase's company name.
        String productName = ConfigProperties.getProductName();
        lblCompanelText.setFont(FontConfig.baseFont_18);
        lblCompanelText.setText(productName);
        lblCompanelText.setForeground(Color.RED);


        lblFreightCharge.setFont(FontConfig.baseFont_18);
        lblFreightCharge.setText(I18n.t("运费："));

        txtFreightCharge.setFont(FontConfig.baseFont_18);
        txtFreightCharge.setText("0");

        lblOtherCharge.setFont(FontConfig.baseFont_18);
        lblOtherCharge.setText(I18n.t("其他："));
        txtOtherCharge.setFont(FontConfig.baseFont_18);
        txtOtherCharge.setText("0");

        // GroupLayout needs each component in both the horizontal and vertical groups. Vertically
        // the rows run: customer, order and time, the table (fixed 335 high), freight and other,
        // count and amount, paid, payable and this payment, then the payment panel. The three text
        // fields are fixed at 80 wide and 30 high.
        final javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(payPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jScrollPane1)
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addComponent(lblOrder)
                                        .addGap(18, 18, 18)
                                        .addComponent(lblOrderText)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                                        .addComponent(lblTime)
                                        .addGap(18, 18, 18)
                                        .addComponent(lblTimeText)
                                        .addGap(59, 59, 59))
                                .addGroup(contentPanelLayout.createSequentialGroup()
                                        .addComponent(lblCompany)
                                        .addGap(18, 18, 18)
                                        .addComponent(lblCompanelText)
                                        .addGap(0, 0, Short.MAX_VALUE))
                                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                                        .addGap(0, 0, Short.MAX_VALUE)
                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(lblNumber)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(lblNumberText))
                                                                .addComponent(lblAmountPaid))
                                                        .addGap(18, 18, 18)
                                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(lblAmount)
                                                                        .addGap(18, 18, 18)
                                                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                                                .addComponent(lblAmountText)
                                                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                                                        .addComponent(lblOtherCharge)
                                                                                        .addGap(18, 18, 18)
                                                                                        .addComponent(txtOtherCharge, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))))
                                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                                        .addComponent(lblAmountPaidText)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(lblPayThisTime)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(lblPayThisTimeText)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(lblThisPayment)
                                                                        .addGap(18, 18, 18)
                                                                        .addComponent(txtThisPayment, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))))
                                                .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addComponent(lblFreightCharge)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(txtFreightCharge, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)))
                                        .addGap(30, 30, 30)))
                        .addContainerGap())
        );
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(lblCompany)
                                .addComponent(lblCompanelText))
                        .addGap(18, 18, 18)
                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(lblOrder)
                                .addComponent(lblOrderText)
                                .addComponent(lblTime)
                                .addComponent(lblTimeText))
                        .addGap(18, 18, 18)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 335, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(lblFreightCharge)
                                .addComponent(txtFreightCharge, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(lblOtherCharge)
                                .addComponent(txtOtherCharge, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(lblNumber)
                                .addComponent(lblNumberText)
                                .addComponent(lblAmount)
                                .addComponent(lblAmountText))
                        .addGap(18, 18, 18)
                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(lblAmountPaid)
                                .addComponent(lblAmountPaidText)
                                .addComponent(lblPayThisTime)
                                .addComponent(lblPayThisTimeText)
                                .addComponent(lblThisPayment)
                                .addComponent(txtThisPayment, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(18, 18, 18)
                        .addComponent(payPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        initData();
        bindingListener();
        return contentPanel;
    }

    /**
     * Fills the form from the purchase and the bill JSON and computes the amount still owed.
     */
    private void initData() {
        String companyName = materialPurchase.getCompanyName();
        String reviewTime = materialPurchase.getReviewTime();
        String waterCode = materialPurchase.getWaterCode();
        BigDecimal totalCount = materialPurchase.getTotalCount();
        BigDecimal totalAmount = materialPurchase.getTotalAmount();
        BigDecimal paidAmount = companyBill.getBigDecimal("amount");
        // Freight and other charges fall back to zero when the bill has no such key.
        BigDecimal freightCharge = companyBill.getBigDecimal("freightCharge") == null ? BigDecimal.ZERO : companyBill.getBigDecimal("freightCharge");
        BigDecimal otherCharge = companyBill.getBigDecimal("otherCharge") == null ? BigDecimal.ZERO : companyBill.getBigDecimal("otherCharge");
        // Example: a purchase total of 150 with freight 5 and other 1.6 gives 156.6; with 50
        // already paid the payable is 106.6, which fills both the payable label and the payment
        // field.
        totalAmount = totalAmount.add(freightCharge).add(otherCharge);
        BigDecimal shouldAmount = totalAmount.subtract(paidAmount);
        lblOrderText.setText(waterCode);
        lblCompanelText.setText(companyName);
        lblTimeText.setText(reviewTime);
        lblNumberText.setText(totalCount.toString());
        lblAmountText.setText(totalAmount.toString());
        lblAmountPaidText.setText(paidAmount.toString());
        lblPayThisTimeText.setText(shouldAmount.toString());
        txtThisPayment.setText(shouldAmount.toString());
        txtFreightCharge.setText(freightCharge.toString());
        txtOtherCharge.setText(otherCharge.toString());

        // BigDecimal.compareTo returns 1 only when the paid amount is above zero, so any earlier
        // payment locks the charge fields, the payment field and the confirm button, leaving the
        // dialog for viewing only.
        if (paidAmount.compareTo(BigDecimal.ZERO) == 1) {
            txtFreightCharge.setEnabled(false);
            txtOtherCharge.setEnabled(false);
            txtThisPayment.setEnabled(false);
            btnConfirm.setEnabled(false);
        }
        // Puts the cursor in the payment field so the suggested amount can be changed at once.
        txtThisPayment.requestFocusInWindow();
    }

    /**
     * Wires the charge fields to the payable recompute and the confirm button to the payment and
     * settlement flow.
     */
    private void bindingListener() {
        //运费、其他费用输入
        txtFreightCharge.getDocument().addDocumentListener(new PaymentDocumentListener());
        txtOtherCharge.getDocument().addDocumentListener(new PaymentDocumentListener());
        // The handler reads the amounts back from the displayed texts, so the payable label's
        // current value is what is sent as the amount owed.
        btnConfirm.addActionListener(e -> {
            Long companyId = materialPurchase.getCompanyId();
            String companyName = materialPurchase.getCompanyName();
            BigDecimal shouldAmount = Utils.parseBigDecimal(lblPayThisTimeText.getText());
            BigDecimal payAmount = Utils.parseBigDecimal(txtThisPayment.getText());
            BigDecimal freightCharge = Utils.parseBigDecimal(txtFreightCharge.getText());
            BigDecimal otherCharge = Utils.parseBigDecimal(txtOtherCharge.getText());
            BigDecimal amountPaidText = Utils.parseBigDecimal(lblAmountPaidText.getText());
            // The bill's own free amount goes out as the bill free amount, while the detail's free
            // amount below is always zero.
            BigDecimal freeAmount = companyBill.getBigDecimal("freeAmount");
            //付款金额须大于0且不超过应付
            if (payAmount.compareTo(BigDecimal.ZERO) > 0 && payAmount.compareTo(shouldAmount) <= 0) {
                BigDecimal surplusPayAmount = shouldAmount.subtract(payAmount);
                PaymentRecordEntity paymentRecord = paidRecord;
                // Payment runs only the first time; after a charge succeeds, later clicks skip
                // straight to posting the settlement with the kept record.
                if (paymentRecord == null) {
                    BaseDto payResult = payPanel.callPayment(payAmount);
                    // When Common.isNoAction reports no action, the handler returns without a
                    // message and nothing is locked, so the user can try again.
                    if (Common.isNoAction(payResult)) {
                        return;
                    }
                    if (payResult.isError()) {
                        MessageDialog.show(payResult.getMsgString());
                        return;
                    }
                    // The record is kept and the amount fields are locked, so the values posted in
                    // the settlement match what was actually charged.
                    paymentRecord = payResult.getObject(PaymentRecordEntity.class);
                    paidRecord = paymentRecord;
                    txtFreightCharge.setEnabled(false);
                    txtOtherCharge.setEnabled(false);
                    txtThisPayment.setEnabled(false);
                }
                // Besides the amounts taken from the fields, the detail carries the bill id, the
                // amount paid before this visit as the bill pay amount, and the payable as the
                // arrears amount.
                CompanySettlementDetailDto companySettlementDetail = new CompanySettlementDetailDto();
                companySettlementDetail.setBillId(companyBill.getLong("id"));
                companySettlementDetail.setBillPayAmount(amountPaidText);
                companySettlementDetail.setBillFreeAmount(freeAmount);
                companySettlementDetail.setArrearsAmount(shouldAmount);
                companySettlementDetail.setSurplusPayAmount(surplusPayAmount);
                companySettlementDetail.setPayAmount(payAmount);
                companySettlementDetail.setFreightCharge(freightCharge);
                companySettlementDetail.setOtherCharge(otherCharge);
                companySettlementDetail.setFreeAmount(BigDecimal.ZERO);
                // companyId must be non-null here, since it is turned into a string for the call.
                JSONObject companySettlement = StockSynchronized.companySettlement(companyId.toString(), companyName, companySettlementDetail);
                //保存单子到本地
                String status = companySettlement.getString("status");
                // Only status "1" counts as success: the payment record is linked to the returned
                // settlement id with source type 7, inserted locally, and the dialog closes. Any
                // other status shows the server message and keeps the dialog open with paidRecord
                // set, so the next confirm does not charge again.
                if ("1".equals(status)) {
                    Integer id = companySettlement.getInteger("id");
                    paymentRecord.setSourceType(7);
                    paymentRecord.setSourceId(id);
                    GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
                    BillsCheckoutDialog.this.dispose();
                } else {
                    String msg = companySettlement.getString("msg");
                    MessageDialog.show(msg);
                }
            } else {
                MessageDialog.show(I18n.t("支付金额不能小于0或者大于应收"));
            }
        });
    }

    /**
     * Recomputes the payable label whenever either charge field changes, as the purchase total
     * plus the current freight and other values. Example: a total of 150 with freight typed as 8
     * and other 0 shows 158. The payment field is not touched, so the amount to pay must be edited
     * separately.
     */
    class PaymentDocumentListener extends DocumentListener {
        @Override
        public void changeValue(DocumentEvent e) {
            // Starts from the purchase's own total, not from the amount label, so earlier charge
            // values never add up twice.
            BigDecimal totalAmount = materialPurchase.getTotalAmount();
            BigDecimal freightCharge = Utils.parseBigDecimal(txtFreightCharge.getText());
            BigDecimal otherCharge = Utils.parseBigDecimal(txtOtherCharge.getText());
            lblPayThisTimeText.setText(totalAmount.add(freightCharge).add(otherCharge).toString());
        }
    }

}
