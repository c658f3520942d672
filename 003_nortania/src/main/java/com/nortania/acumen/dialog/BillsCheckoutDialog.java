/*
 * A Swing dialog that takes payment against one customer bill for a material purchase. loadDialog
 * stores the purchase, its detail rows and the bill JSON in static fields, then builds the dialog.
 * contentPanel lays out the labels, the goods table and the payment panel, fills them in initData
 * and wires events in bindingListener. Editing freight or other charges recomputes the amount due.
 * Confirming validates the amount, charges it through PaymentMethodPanel, posts a settlement
 * through StockSynchronized, and stores the payment record locally only when the settlement
 * reports status "1".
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

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;

/**
 * The dialog shows the purchase header (customer, number, time), a read-only table of goods lines,
 * totals and the amounts already paid and due. It also holds the editable freight, other-charge
 * and payment fields and the payment method panel.
 */
public class BillsCheckoutDialog extends JBaseDialog2{

	private static final String title = "销售支付";
	private JDataTable<MaterialPurchaseDetailDto>  billsTable;
	/**
	 * These three fields are static and shared by every instance. Opening a second dialog through
	 * loadDialog overwrites what an open one reads, including what its table's getData returns.
	 */
	private static List<MaterialPurchaseDetailDto> materialPurchaseDetailDtoList;
	private static MaterialPurchaseDto materialPurchase;
	/**
	 * Bill JSON read by key: "amount" (already paid), "freightCharge", "otherCharge", "freeAmount"
	 * and "id".
	 */
	private static JSONObject companyBill;//客户账单对象
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JLabel lblAmount;
	private javax.swing.JLabel lblAmountText;
	private javax.swing.JLabel lblCompanelText;
	private javax.swing.JLabel lblNumberText;
	private javax.swing.JLabel lblOrderText;
	private javax.swing.JLabel lblTimeText;
	private javax.swing.JLabel lblPayThisTimeText;
	/**
	 * Amount the user pays now. It starts equal to the amount due and is not changed when the
	 * charges are edited.
	 */
	private javax.swing.JTextField txtThisPayment;
	private javax.swing.JLabel lblAmountPaidText;
	private javax.swing.JTextField txtFreightCharge;
	private javax.swing.JTextField txtOtherCharge;
	private PaymentMethodPanel payPanel;
	
	/**
	 * Assigns the static fields before constructing the dialog, because contentPanel, initData and
	 * the table callback read them instead of taking arguments. A null purchase fails at
	 * getMaterialPurchaseDetails before anything is built.
	 */
	public static void loadDialog(MaterialPurchaseDto materialPurchase,JSONObject jsonObject) {
		BillsCheckoutDialog.materialPurchaseDetailDtoList = materialPurchase.getMaterialPurchaseDetails();
		BillsCheckoutDialog.materialPurchase = materialPurchase;
		BillsCheckoutDialog.companyBill = jsonObject;
		// The new instance is not kept; the method returns nothing to the caller.
		new BillsCheckoutDialog();
	}
	
	protected BillsCheckoutDialog() {
		super(title);
		initComponents();
	}

	/**
	 * Creates every component, arranges them with GroupLayout, then fills values and attaches
	 * listeners in that order before returning the panel.
	 */
	@Override
	protected Component contentPanel() {

		JPanel contentPanel = new JPanel();
        JLabel lblCompany = new javax.swing.JLabel();
        JLabel lblOrder = new javax.swing.JLabel();
        lblOrderText = new javax.swing.JLabel();
        JLabel lblTime = new javax.swing.JLabel();
        lblTimeText = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        JLabel lblNumber = new javax.swing.JLabel();
        lblNumberText = new javax.swing.JLabel();
        lblAmount = new javax.swing.JLabel();
        lblAmountText = new javax.swing.JLabel();
        lblCompanelText = new javax.swing.JLabel();
        payPanel = new PaymentMethodPanel();
        payPanel.setForeground(new java.awt.Color(204, 255, 204));
        JLabel lblAmountPaid = new javax.swing.JLabel();
        lblAmountPaidText = new javax.swing.JLabel();
        JLabel lblPayThisTime = new javax.swing.JLabel();
        lblPayThisTimeText = new javax.swing.JLabel();
        JLabel lblThisPayment = new javax.swing.JLabel();
        txtThisPayment = new javax.swing.JTextField();
        JLabel lblFreightCharge = new javax.swing.JLabel();
        txtFreightCharge = new javax.swing.JTextField();
        JLabel lblOtherCharge = new javax.swing.JLabel();
        txtOtherCharge = new javax.swing.JTextField();

        // Each value label and text field given text in this method is set again by initData at
        // the end of contentPanel, so only the captions keep these texts.
        lblAmountPaid.setFont(FontConfig.baseFont_18);
        lblAmountPaid.setText("已付金额：");
        
        lblAmountPaidText.setFont(FontConfig.baseFont_18);
        lblAmountPaidText.setText("0");
        lblAmountPaidText.setForeground(Color.RED);

        lblPayThisTime.setFont(FontConfig.baseFont_18);
        lblPayThisTime.setText("本次应付：");

        lblPayThisTimeText.setFont(FontConfig.baseFont_18);
        lblPayThisTimeText.setText("156.6");
        lblPayThisTimeText.setForeground(Color.RED);


        lblThisPayment.setFont(FontConfig.baseFont_18);
        lblThisPayment.setText("本次付款：");

        txtThisPayment.setFont(FontConfig.baseFont_18);
        txtThisPayment.setText("156.6");
        
        lblCompany.setFont(FontConfig.baseFont_18);
        lblCompany.setText("客户：");

        lblOrder.setFont(FontConfig.baseFont_18);
        lblOrder.setText("单号：");

        lblOrderText.setFont(FontConfig.baseFont_18);
        lblOrderText.setText("100001");
        lblOrderText.setForeground(Color.RED);

        lblTime.setFont(FontConfig.baseFont_18);
        lblTime.setText("时间：");

        lblTimeText.setFont(FontConfig.baseFont_18);
        lblTimeText.setText("2019-12-31");

        // The table pulls its rows from the shared static detail list and ignores the query
        // parameters. Each row maps name, count, price and amount in the same order as
        // getColumnNames, with the numbers formatted by Utils.toString.
        billsTable = new JDataTable<MaterialPurchaseDetailDto>() {
        	
			@Override
			protected List<MaterialPurchaseDetailDto> getData(Map<String, Object> params) {
				return materialPurchaseDetailDtoList;
			}

			@Override
			protected String[] getRowData(MaterialPurchaseDetailDto materialPurchaseDetailDto) {
				String[] rowData = { 
						materialPurchaseDetailDto.getGoodsName(),
						Utils.toString(materialPurchaseDetailDto.getTotalCount()),
						Utils.toString(materialPurchaseDetailDto.getPrice()),
						Utils.toString(materialPurchaseDetailDto.getTotalAmount())
					};
				
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				 String[] columnName = {"名称","数量","单价","金额"};
				return columnName;
			}
			
		};
        jScrollPane1.setViewportView(billsTable);
        

        lblNumber.setFont(FontConfig.baseFont_18);
        lblNumber.setText("数量：");

        lblNumberText.setFont(FontConfig.baseFont_18);
        lblNumberText.setText("6");
        lblNumberText.setForeground(Color.RED);
        
        lblAmount.setFont(FontConfig.baseFont_18);
        lblAmount.setText("金额：");

        lblAmountText.setFont(FontConfig.baseFont_18);
        lblAmountText.setText("156.60");
        lblAmountText.setForeground(Color.RED);
        
        // The customer label first shows the configured product name; initData then replaces it
        // with the purchase's company name.
        String productName = ConfigProperties.getProductName();
        lblCompanelText.setFont(FontConfig.baseFont_18);
        lblCompanelText.setText(productName);
        lblCompanelText.setForeground(Color.RED);
        
        lblFreightCharge.setFont(FontConfig.baseFont_18);
        lblFreightCharge.setText("运费：");
        
        txtFreightCharge.setFont(FontConfig.baseFont_18);
        txtFreightCharge.setText("0");
        
        lblOtherCharge.setFont(FontConfig.baseFont_18);
        lblOtherCharge.setText("其他：");
        
        txtOtherCharge.setFont(FontConfig.baseFont_18);
        txtOtherCharge.setText("0");
        
        // The payment panel and the table span the full width. The order/time row and the customer
        // row sit above a trailing-aligned block of totals and charge fields, whose text fields
        // are fixed at 80 pixels wide.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(payPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(lblOrder)
                        .addGap(18, 18, 18)
                        .addComponent(lblOrderText)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 18, Short.MAX_VALUE)
                        .addComponent(lblTime)
                        .addGap(18, 18, 18)
                        .addComponent(lblTimeText)
                        .addGap(59, 59, 59))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(lblCompany)
                        .addGap(18, 18, 18)
                        .addComponent(lblCompanelText)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                    	.addGap(0, 0, Short.MAX_VALUE)
                            .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            	.addGroup(contentPanelLayout.createSequentialGroup()
                                	.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                		.addGroup(contentPanelLayout.createSequentialGroup()
                                        	.addComponent(lblNumber)
                                        	.addGap(18, 18, 18)
                                        	.addComponent(lblNumberText)
                                        )
                                        .addComponent(lblAmountPaid))
                                        .addGap(18, 18, 18)
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblAmount)
                                                .addGap(18, 18, 18)
                                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                	.addComponent(lblAmountText)
                                                    .addGroup(contentPanelLayout.createSequentialGroup()
                                                        .addComponent(lblOtherCharge)
                                                        .addGap(18, 18, 18)
                                                        .addComponent(txtOtherCharge, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))))
                                            .addGroup(contentPanelLayout.createSequentialGroup()
                                                .addComponent(lblAmountPaidText)
                                                .addGap(18, 18, 18)
                                                .addComponent(lblPayThisTime)
                                                .addGap(18, 18, 18)
                                                .addComponent(lblPayThisTimeText)
                                                .addGap(18, 18, 18)
                                                .addComponent(lblThisPayment)
                                                .addGap(18, 18, 18)
                                                .addComponent(txtThisPayment, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                                    )
                                    .addGroup(contentPanelLayout.createSequentialGroup()
                                            .addComponent(lblFreightCharge)
                                            .addGap(18, 18, 18)
                                            .addComponent(txtFreightCharge, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                        )
                                )
                        .addGap(30, 30, 30)
                    )
                )
                .addContainerGap()
            )
        );
        // The rows run top to bottom: customer, order and time, the table at a fixed 335 pixels,
        // freight and other charges, count and amount, paid/due/pay-now, then the payment panel.
        // The text fields are fixed at 30 pixels high.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
            	.addContainerGap()
            	.addGroup(	contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            				.addComponent(lblCompany)
            				.addComponent(lblCompanelText)
            	)
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblOrder)
                    .addComponent(lblOrderText)
                    .addComponent(lblTime)
                    .addComponent(lblTimeText))
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 335, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblFreightCharge)
                    .addComponent(txtFreightCharge, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(lblOtherCharge)
                    .addComponent(txtOtherCharge, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                )
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblNumber)
                    .addComponent(lblNumberText)
                    .addComponent(lblAmount)
                    .addComponent(lblAmountText))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblAmountPaid)
                    .addComponent(lblAmountPaidText)
                    .addComponent(lblPayThisTime)
                    .addComponent(lblPayThisTimeText)
                    .addComponent(lblThisPayment)
                    .addComponent(txtThisPayment, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(payPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );
        
        // initData must run after every component exists because it writes into them. Listeners
        // are bound after it so that its setText calls on the charge fields do not fire
        // PaymentDocumentListener, which would replace the due amount with a figure that ignores
        // the paid amount.
        initData();
        bindingListener();
        return contentPanel;
	
	}

	/**
	 * Amount due = goods total + freight + other − paid. Example: goods 100, freight 10, other 5,
	 * paid 40 gives a total of 115 and 75 due, which is shown both as the due label and as the
	 * initial payment. Missing charge keys count as zero, but "amount" is used as read, so a bill
	 * without it fails at the subtraction.
	 */
	private void initData() {
		String companyName = materialPurchase.getCompanyName();
		String reviewTime = materialPurchase.getReviewTime();
		String waterCode = materialPurchase.getWaterCode();
		BigDecimal totalCount = materialPurchase.getTotalCount();
		BigDecimal totalAmount = materialPurchase.getTotalAmount();
		
		//已付金额
		BigDecimal paidAmount = companyBill.getBigDecimal("amount");
		BigDecimal freightCharge = companyBill.getBigDecimal("freightCharge")==null ? BigDecimal.ZERO : companyBill.getBigDecimal("freightCharge");
		BigDecimal otherCharge = companyBill.getBigDecimal("otherCharge")==null ? BigDecimal.ZERO : companyBill.getBigDecimal("otherCharge");
		// totalAmount is reassigned here, so the amount label shows goods plus charges rather than
		// the goods total alone.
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
		
		// BigDecimal.compareTo returns -1, 0 or 1, so this branch runs only when the paid amount
		// is strictly positive. Such a bill is shown read-only: the charges, the payment field and
		// the confirm button are all disabled.
		if(paidAmount.compareTo(BigDecimal.ZERO)==1) {
			txtFreightCharge.setEnabled(false);
			txtOtherCharge.setEnabled(false);
			txtThisPayment.setEnabled(false);
			btnConfirm.setEnabled(false);
		}
		
		txtThisPayment.requestFocusInWindow();
		
	}

	/**
	 * Each charge field gets its own PaymentDocumentListener. The confirm button runs the whole
	 * validation, payment and settlement sequence on the event thread.
	 */
	private void bindingListener() {
		txtFreightCharge.getDocument().addDocumentListener(new PaymentDocumentListener());
		txtOtherCharge.getDocument().addDocumentListener(new PaymentDocumentListener());
		btnConfirm.addActionListener(e -> {
			
			Long companyId = materialPurchase.getCompanyId();
			BigDecimal totalAmount = materialPurchase.getTotalAmount();
			String companyName = materialPurchase.getCompanyName();
			
			// The due amount is parsed back from the label, so it reflects the latest
			// recomputation by PaymentDocumentListener, not necessarily the value set in initData.
			BigDecimal shouldAmount = Utils.parseBigDecimal(lblPayThisTimeText.getText());
			BigDecimal payAmount = Utils.parseBigDecimal(txtThisPayment.getText());
			
			BigDecimal freightCharge = Utils.parseBigDecimal(txtFreightCharge.getText());
			BigDecimal otherCharge = Utils.parseBigDecimal(txtOtherCharge.getText());
			
			BigDecimal amountPaidText = Utils.parseBigDecimal(lblAmountPaidText.getText());
			
			//搭赠金额(获取以前搭赠的金额)
			BigDecimal freeAmount = companyBill.getBigDecimal("freeAmount");
			
			// 支付金额不能小于0或者大于应收
			if(payAmount.compareTo(BigDecimal.ZERO)>0 && payAmount.compareTo(shouldAmount)<=0) {
				
				//本次应付减去本次实际支付金额等于剩余应付
				BigDecimal surplusPayAmount = shouldAmount.subtract(payAmount);
				
				// The payment panel charges payAmount. A no-action result returns silently and an
				// error result shows its message; in both cases the dialog stays open and nothing
				// is sent for settlement.
				BaseDto payResult = payPanel.callPayment(payAmount);
				if(Common.isNoAction(payResult)){
					return;
				}
				if(payResult.isError()){
					MessageDialog.show(payResult.getMsgString());
					return ;
				}
				
				// The payment record from the panel is held until the settlement succeeds, and
				// only then written locally.
				PaymentRecordEntity paymentRecord = payResult.getObject(PaymentRecordEntity.class);
				
				// The settlement detail carries the bill id, the amount paid before, the earlier
				// free amount, the amount due before this payment, what remains after it, the
				// amount paid now and the current charges. The free amount for this payment is
				// always zero.
				CompanySettlementDetailDto companySettlementDetail = new CompanySettlementDetailDto();
				
				companySettlementDetail.setBillId(companyBill.getLong("id"));
				companySettlementDetail.setBillPayAmount(amountPaidText);
				companySettlementDetail.setBillFreeAmount(freeAmount);
				companySettlementDetail.setArrearsAmount(shouldAmount);
				companySettlementDetail.setSurplusPayAmount(surplusPayAmount);
				companySettlementDetail.setPayAmount(payAmount);
				companySettlementDetail.setFreightCharge(freightCharge);
				companySettlementDetail.setOtherCharge(otherCharge);
				//本次搭赠金额
				companySettlementDetail.setFreeAmount(BigDecimal.ZERO);
				
				// Settlement goes out with the company id as a string and the company name. The
				// returned JSON is read for "status", "id" and "msg".
				JSONObject companySettlement = StockSynchronized.companySettlement(companyId.toString(), companyName, companySettlementDetail );
				String status = companySettlement.getString("status");
				// Only status "1" counts as success. The record is then tagged with source type 7
				// and the settlement id, inserted through the SQLite payment record service, and
				// the dialog closes.
				if("1".equals(status)) {
					Integer id = companySettlement.getInteger("id");
					paymentRecord.setSourceType(7);
					paymentRecord.setSourceId(id);
					GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
					dispose();
					
				}else {
					// Any other status shows the returned message and leaves the dialog open.
					String msg = companySettlement.getString("msg");
					MessageDialog.show(msg);
				}
				
			}else {
				MessageDialog.show("支付金额不能小于0或者大于应收");
			}
			
		});
	}
	
	/**
	 * Recomputes the due label as goods total + freight + other, without subtracting the paid
	 * amount. The charge fields are disabled when the paid amount is positive, so typed edits
	 * happen only when it is zero or less; with a paid amount of zero this gives the same figure
	 * as initData. Example: goods 100 and freight changed to 10 shows 110 due, while the payment
	 * field keeps its earlier value.
	 */
	class PaymentDocumentListener extends DocumentListener {

		@Override
		public void changeValue(DocumentEvent e) {
			// The total is read from the purchase each time, so repeated edits never add charges
			// on top of an earlier result.
			BigDecimal totalAmount = materialPurchase.getTotalAmount();
			
			BigDecimal freightCharge = Utils.parseBigDecimal(txtFreightCharge.getText());
			BigDecimal otherCharge = Utils.parseBigDecimal(txtOtherCharge.getText());
			lblPayThisTimeText.setText(totalAmount.add(freightCharge).add(otherCharge).toString());
		}
	}
}
