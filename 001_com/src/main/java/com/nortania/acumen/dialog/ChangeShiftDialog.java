/*
 * Runs the cashier shift handover. It loads the most recent saved shift record and opens a new
 * record that starts where that one ended and ends now. It totals the payment records in that
 * window and shows them in a handover tab, beside a history tab of all saved shifts. The three
 * static fields carry state between steps: getShiftPanel fills the two shift records,
 * shiftInfoStatistics adds cash and payment totals to thisShiftRecord and print sections to
 * shiftPrintDto, and the confirm button stores thisShiftRecord and prints it with shiftPrintDto.
 * loadDialog creates shiftPrintDto before the dialog is built so the statistics have somewhere to
 * write.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONArray;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.ChangeShiftPrintDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.dto.ShiftRecordDto;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.OpenMoneyBox;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDialog;
import com.nortania.swing.JOption;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;

/**
 * @description: 交班弹窗
 */
public class ChangeShiftDialog extends JDialog {

	/**
	 * Latest saved shift, or a placeholder with zero surplus when none exists; its surplus and end
	 * time seed the new shift.
	 */
	static ShiftRecordEntity beforeShiftRecord;
	/**
	 * Shift being handed over now; it is filled step by step in getShiftPanel, shiftInfoStatistics
	 * and the confirm handler, then inserted.
	 */
	static ShiftRecordEntity thisShiftRecord;
	/**
	 * Totals for the printed handover slip, filled by shiftInfoStatistics and passed to the
	 * printer on confirm.
	 */
	static ChangeShiftPrintDto shiftPrintDto;
	private JButton btnCashDetail;
    private JButton btnConfirmShift;
    private JButton btnOpenBox;
    private JButton btnPaySummary;
    private JComboBox<JOption> cmbShouldAmout;
    /**
     * Two-column name and amount table on the handover tab; deliteAction swaps its rows between
     * cashDetailData and paySummaryData.
     */
    private JDataTable<RowDataDto> dataTable;
    private JScrollPane jScrollPane1;
    private JLabel lblBeforeShiftSurplus;
    private JLabel lblBoxAmount;
    private JLabel lblBoxSurplusAmount;
    private JLabel lblCurShiftCashAmount;
    private JLabel lblShiftTime;
    private JLabel lblShiftUser;
    private JTextField txtCommitCash;
    private JTextField txtDownCash;
    private JTextArea txtRemarks;


	/**
	 * Private, so callers go through loadDialog, which prepares shiftPrintDto first.
	 */
	private ChangeShiftDialog() {
		super("收银交班");
		initComponents();
	}

	/**
	 * Builds both tabs, then fills the totals and selects the cash view. shiftInfoStatistics must
	 * come after getShiftPanel because it reads thisShiftRecord and writes into labels created
	 * there. doClick must come after both because its listener shows cashDetailData, which stays
	 * null until the statistics run.
	 */
	@Override
	protected java.awt.Component contentPanel() {
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFocusable(false);
		tabbedPane.setUI(new CustomTabbedPaneUI());
		tabbedPane.addTab("交班", getShiftPanel());
		tabbedPane.addTab("交班记录", getShiftDetailPanel());
		this.shiftInfoStatistics();
		btnCashDetail.doClick();
		return tabbedPane;
	}
	
	/**
	 * Loads the previous shift, sets up thisShiftRecord and builds the handover tab, wiring the
	 * amount fields and both buttons.
	 */
	private JPanel getShiftPanel() {
		// The first row under the maxCreateTime ordering is taken as the previous shift; an empty
		// result means no shift has been handed over yet.
		List<ShiftRecordEntity> recordEntities = GetSqlite.getShiftRecordService().selectByParams(
				Utils.getMap("orderBy", "maxCreateTime"));
		beforeShiftRecord = Utils.isEmpty(recordEntities)?null:recordEntities.get(0);
		// With no earlier shift, a placeholder with zero surplus and a fixed early end time lets
		// the new shift cover payments recorded after that time.
		if(beforeShiftRecord==null) {
			beforeShiftRecord = new ShiftRecordEntity();
			beforeShiftRecord.setBeforeShiftSurplus(BigDecimal.ZERO.doubleValue());
			beforeShiftRecord.setSurplusAmount(BigDecimal.ZERO.doubleValue());
			beforeShiftRecord.setShiftEndTime(DateUtils.dateStrToDate("2000-01-01 08:00:00", "yyyy-MM-dd HH:mm:ss"));
		}
		// The new shift takes the previous remaining cash as its opening surplus and runs from the
		// previous end time to now; these bounds become the query window in shiftInfoStatistics.
		thisShiftRecord = new ShiftRecordEntity();
		thisShiftRecord.setBeforeShiftSurplus(beforeShiftRecord.getSurplusAmount());
		thisShiftRecord.setShiftStartTime(beforeShiftRecord.getShiftEndTime());
		thisShiftRecord.setShiftEndTime(new Date());
		
        JPanel contentPanel = new JPanel();
        lblShiftTime = new JLabel();
        lblShiftUser = new JLabel();
        JLabel jLabel3 = new JLabel();
        cmbShouldAmout = new JComboBox<>();
        lblCurShiftCashAmount = new JLabel();
        lblBoxAmount = new JLabel();
        lblBeforeShiftSurplus = new JLabel();
        JPanel jPanel3 = new JPanel();
        btnCashDetail = new JButton();
        btnPaySummary = new JButton();
        JPanel jPanel4 = new JPanel();
        JLabel jLabel7 = new JLabel();
        txtCommitCash = new JTextField();
        JLabel jLabel8 = new JLabel();
        txtDownCash = new JTextField();
        JLabel jLabel9 = new JLabel();
        lblBoxSurplusAmount = new JLabel();
        JLabel jLabel11 = new JLabel();
        jScrollPane1 = new JScrollPane();
        txtRemarks = new JTextArea();
        JPanel jPanel5 = new JPanel();
        btnOpenBox = new JCancelButton();
        btnConfirmShift = new JConfirmButton("确定交班");
		
		contentPanel.setBackground(Color.WHITE);
        lblShiftTime.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
        // Start is shown as month-day and hour:minute, the end as hour:minute only.
        lblShiftTime.setText("当前时间 "+DateUtils.dateToDateStr(thisShiftRecord.getShiftStartTime(), "MM-dd HH:mm")+
        		"-今天"+DateUtils.dateToDateStr(thisShiftRecord.getShiftEndTime(), "HH:mm"));

        lblShiftUser.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
        lblShiftUser.setText("交班人:"+Session.getUserName());

        jLabel3.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
        jLabel3.setText("充值收款");
        jLabel3.setVisible(false);

        // The site combo gets one option per business site, pairing site name with site id text,
        // but stays hidden because its visibility follows jLabel3, hidden above.
        List<BusinessSiteEntity> businessSite = GetSqlite.getBusinessSiteService().selectByParams(new HashMap<>());
		JOption[] businessSiteOption = businessSite.stream().map(s -> new JOption(s.getSiteName(), s.getSiteId().toString()))
				.toArray(JOption[]::new);
        cmbShouldAmout.setModel(businessSiteOption);
        cmbShouldAmout.setVisible(jLabel3.isVisible());

        lblCurShiftCashAmount.setBackground(new Color(153, 255, 255));
        lblCurShiftCashAmount.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
        lblCurShiftCashAmount.setForeground(Color.WHITE);
        lblCurShiftCashAmount.setBackground(App.Swing.COMMON_ORANGE);
        lblCurShiftCashAmount.setOpaque(true);

        lblBoxAmount.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
        lblBoxAmount.setForeground(Color.WHITE);
        lblBoxAmount.setBackground(Utils.RGB(250, 179, 63));
        lblBoxAmount.setOpaque(true);

        lblBeforeShiftSurplus.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
        lblBeforeShiftSurplus.setForeground(Color.WHITE);
        lblBeforeShiftSurplus.setBackground(App.Swing.COMMON_GREEN);
        // The surplus is inserted with the double's default string form, not a fixed two-decimal
        // format.
        lblBeforeShiftSurplus.setText("<html><div style=\"padding-left:10px\">前班结余<h1>"+thisShiftRecord.getBeforeShiftSurplus()+"</h1><div></hmtl>");
        lblBeforeShiftSurplus.setOpaque(true);

        jPanel3.setOpaque(false);

        btnCashDetail.setText("现金明细");
        btnCashDetail.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, App.Swing.COMMON_ORANGE));
        btnCashDetail.setFocusable(false);
        // Both view buttons share one listener instance so it can reset whichever was selected
        // before.
        btnCashDetail.addActionListener(deliteAction);

        btnPaySummary.setText("支付汇总");
        btnPaySummary.setForeground(App.Swing.COMMON_ORANGE);
        btnPaySummary.setBackground(Color.WHITE);
        btnPaySummary.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, App.Swing.COMMON_ORANGE));
        btnPaySummary.setFocusable(false);
        btnPaySummary.addActionListener(deliteAction);

       
        // Rows reach this table only through setData calls in deliteAction, not through a query.
        dataTable = new JDataTable<RowDataDto>() {
			@Override
			public List<RowDataDto> getData(Map<String, Object> params) {
				return null;
			}

			@Override
			public String[] getRowData(RowDataDto entity) {
				String valText = entity.getValue().toString();
				// Negative amounts, such as the card-return row that shiftInfoStatistics adds as a
				// negative value, are wrapped in green HTML.
				if (entity.getValue().compareTo(BigDecimal.ZERO) == -1) {
					valText = String.format("<html><span style=\"color:green\">%s</span></html>", valText);
				}
				return new String[] { entity.getText(), valText };
			}

			@Override
			public String[] getColumnNames() {
				return new String[] { "名称", "金额" };
			}

			@Override
			protected int[] getColumnWidth() {
				return new int[] { 280 };
			}

			@Override
			protected int[] getColumnPosition() {
				return new int[] { 0, 2 };
			}
		};
		dataTable.setRowSelectionAllowed(false);
        
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        
        JScrollPane scrollTablePane = dataTable.getJScrollPane();
        
        // The two 100-wide buttons sit side by side with no gap above the table, whose height is
        // fixed at 300.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addComponent(btnCashDetail, -2, 100, -2)
                .addGap(0, 0, 0)
                .addComponent(btnPaySummary, -2, 100, -2)
                .addGap(0, 0, Short.MAX_VALUE))
            .addComponent(scrollTablePane, -1, 378, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(btnCashDetail, -1, 35, Short.MAX_VALUE)
                    .addComponent(btnPaySummary, -1, -1, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(scrollTablePane, -2, 300, 300))
        );

        jPanel4.setOpaque(false);

        jLabel7.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
        jLabel7.setText("上缴现金:");

        jLabel8.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
        jLabel8.setText("下放现金:");

        jLabel9.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
        jLabel9.setText("钱箱剩余:");

        lblBoxSurplusAmount.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
        lblBoxSurplusAmount.setText("0.00");

        jLabel11.setFont(new java.awt.Font("宋体", Font.PLAIN, 14));
        jLabel11.setText("备    注:");

        // Suggests the cash to leave in the box: shift cash plus opening surplus minus the amount
        // handed in, passed through Utils.scaleTwo and set to 0 unless greater than zero. Example:
        // 430 cash and 100 surplus with 400 handed in gives 130, while 600 handed in gives -70,
        // shown as 0. It reads shiftCashAmount, so it relies on shiftInfoStatistics having run.
        txtCommitCash.getDocument().addDocumentListener(new DocumentListener() {
        	@Override
        	public void changeValue(DocumentEvent e) {
        		double commitAmount = Utils.parseDouble(txtCommitCash.getText());
        		double downCashAmount = Utils.scaleTwo(thisShiftRecord.getShiftCashAmount()+thisShiftRecord.getBeforeShiftSurplus()-commitAmount);
        		if(!Utils.greaterZero(downCashAmount)) downCashAmount = 0;
        		txtDownCash.setText(Utils.toString(downCashAmount));
        	}
		});
        // Mirrors the down-cash field into the box-remaining label; text set by the commit-cash
        // listener also passes through here, so editing either field updates the label.
        txtDownCash.getDocument().addDocumentListener(new DocumentListener() {
        	@Override
			public void changeValue(DocumentEvent e) {
        		lblBoxSurplusAmount.setText(Utils.isEmpty(txtDownCash.getText())?"0.0":txtDownCash.getText());
			}
		});
        
        //仅限输入数字
        MoneyDocumentFilter.setDocumentFilter(txtCommitCash);
        MoneyDocumentFilter.setDocumentFilter(txtDownCash);
        
        //输入框获取焦点时，唤出键盘
        NumberSmallDialog.bindListenerForCompanent(txtCommitCash, true);
        NumberSmallDialog.bindListenerForCompanent(txtDownCash, true);

        txtRemarks.setColumns(20);
        txtRemarks.setRows(5);
        txtRemarks.setLineWrap(true);
        txtRemarks.setWrapStyleWord(true);
        txtRemarks.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
        jScrollPane1.setBorder(App.Swing.BUTTON_BORDER);
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setViewportView(txtRemarks);

        jPanel4.setBorder(App.Swing.LEFT_BORDER);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel11, -1, -1, Short.MAX_VALUE)
                    .addComponent(jLabel9, -1, -1, Short.MAX_VALUE)
                    .addComponent(jLabel8, -1, -1, Short.MAX_VALUE)
                    .addComponent(jLabel7, -1, 100, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtCommitCash)
                    .addComponent(txtDownCash)
                    .addComponent(lblBoxSurplusAmount, -1, -1, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, -1, 235, Short.MAX_VALUE))
                .addContainerGap(25, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7, -2, 30, -2)
                    .addComponent(txtCommitCash, -2, 30, -2))
                .addGap(18, 18, 18)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel8, -1, -1, Short.MAX_VALUE)
                    .addComponent(txtDownCash, -1, 30, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel9, -1, 30, Short.MAX_VALUE)
                    .addComponent(lblBoxSurplusAmount, -1, -1, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel11, -2, 30, -2)
                    .addComponent(jScrollPane1, -2, 130, -2))
                .addContainerGap(21, Short.MAX_VALUE))
        );

        
        btnOpenBox.setText("开钱箱");
        btnOpenBox.setBackground(App.Swing.COMMON_GREEN);
        // The handler only calls OpenMoneyBox.open and changes no shift data.
        btnOpenBox.addActionListener(e -> OpenMoneyBox.open());
        
        // Checks the counts before saving. Shift cash plus opening surplus is compared as
        // BigDecimal with the amounts handed in and left in. When equal the shift is saved at
        // once; otherwise the user must confirm the mismatch. Example: 430 + 100 against 400 + 130
        // matches, while 400 + 100 asks first.
        btnConfirmShift.addActionListener(e -> {
        	Double commitAmount = Utils.parseDouble(txtCommitCash.getText());
    		Double downCashAmount = Utils.parseDouble(txtDownCash.getText());
        	
    		int compareTo = BigDecimal.valueOf(thisShiftRecord.getShiftCashAmount()).add(BigDecimal.valueOf(thisShiftRecord.getBeforeShiftSurplus())).
        			compareTo(BigDecimal.valueOf(commitAmount).add(BigDecimal.valueOf(downCashAmount)));
        	if(compareTo==0 || (compareTo!=0 && ConfirmDialog.show("上缴现金和下放现金 与钱箱现金不相等, 你确认要交班吗?"))) {
        		// The down-cash amount becomes this shift's surplus, which the next handover reads
        		// as its opening surplus.
        		thisShiftRecord.setCommitAmount(commitAmount);
        		thisShiftRecord.setSurplusAmount(downCashAmount);
        		thisShiftRecord.setRemarks(txtRemarks.getText());
        		thisShiftRecord.setCreateTime(new Date());
        		thisShiftRecord.setEmployeeId(Session.getUserId());
        		thisShiftRecord.setIsDeleted(0);
        		// The record is inserted before the dialog closes and printing runs; the slip uses
        		// the totals already held in thisShiftRecord and shiftPrintDto.
        		GetSqlite.getShiftRecordService().insertSelective(thisShiftRecord);
        		MessageDialog.show("交班成功!");
        		dispose();
        		Printer.changeShift(thisShiftRecord, shiftPrintDto, null);
        	}
        });
        
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .addComponent(btnConfirmShift, -2, 110, -2)
                .addGap(18, 18, 18)
                .addComponent(btnOpenBox, -2, 110, -2)
                .addGap(25, 25, 25))
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnOpenBox, -1, 40, Short.MAX_VALUE)
                    .addComponent(btnConfirmShift, -1, -1, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Top row holds time and user, the middle row the three colored totals, then the table and
        // entry panels side by side, with the button bar spanning the full width at the bottom.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(lblShiftTime, -1, 250, Short.MAX_VALUE)
                            .addComponent(lblBeforeShiftSurplus))
                        .addGap(18, 18, 18)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblShiftUser, -2, 195, -2)
                                .addGap(31, 31, 31)
                                .addComponent(jLabel3, -2, 90, -2)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(cmbShouldAmout, 0, -1, Short.MAX_VALUE))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblCurShiftCashAmount, -2, 250, -2)
                                .addGap(18, 18, 18)
                                .addComponent(lblBoxAmount, -2, 250, -2))))
                    .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                        .addComponent(jPanel3, -2, -1, -2)
                        .addGap(18, 18, 18)
                        .addComponent(jPanel4, -2, -1, -2)))
                .addContainerGap(22, Short.MAX_VALUE))
            .addComponent(jPanel5, GroupLayout.Alignment.TRAILING, -1, -1, Short.MAX_VALUE)
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblShiftTime, -2, 30, -2)
                    .addComponent(lblShiftUser, -2, 30, -2)
                    .addComponent(jLabel3, -2, 30, -2)
                    .addComponent(cmbShouldAmout, -2, 30, -2))
                .addGap(30, 30, 30)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(lblCurShiftCashAmount, -1, 75, Short.MAX_VALUE)
                    .addComponent(lblBoxAmount, -1, 75, Short.MAX_VALUE)
                    .addComponent(lblBeforeShiftSurplus, -1, 75, Short.MAX_VALUE))
                .addGap(30, 30, 30)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel3, -1, -1, Short.MAX_VALUE)
                    .addComponent(jPanel4, -1, -1, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addComponent(jPanel5, -2, -1, -2))
        );
		return contentPanel;
	}
	
	/**
	 * Builds the history tab from every saved shift. The extra columns are the union of payment
	 * names found in the stored payment detail JSON, so a payment name becomes a column only if
	 * some shift recorded it.
	 */
	private JComponent getShiftDetailPanel() {
		List<Object> dataTitles = Arrays.asList();
		List<ShiftRecordDto> shiftRecords = GetSqlite.getShiftRecordService().selectDtoByParams(Utils.EMPTY_MAP);
		// Collected into a Set, so repeated names collapse into one column and the order of these
		// columns is not fixed.
		Set<String> columns = shiftRecords.stream().map(s-> JSONArray.parseArray(s.getPaymentDetailText(), RowDataDto.class)
				.stream().map(RowDataDto::getText))
				.flatMap(Function.identity()).collect(Collectors.toSet());
		List<String> columnData = new ArrayList<>(
				Arrays.asList("交班员工","班次开始时间","班次结束时间","班次内现金","上缴金额","下放金额","备注"));
		columnData.addAll(columns);
		// The total column is always last; getRowData writes to length - 1 and relies on that.
		columnData.add("班次总金额");
		JDataTable<ShiftRecordDto> dataTable = new JDataTable<ShiftRecordDto>() {
			@Override
			public List<ShiftRecordDto> getData(Map<String, Object> params) {
				// Adds the shiftEndTime ordering to the params the table passes, then queries
				// again.
				params.put("orderBy", "shiftEndTime");
				return GetSqlite.getShiftRecordService().selectDtoByParams(params);
			}
			@Override
			public String[] getRowData(ShiftRecordDto entity) {
				// The first seven cells follow the fixed column order. Each payment cell is placed
				// by looking up its name in columnData, and a column that a shift has no entry for
				// stays null.
				int i=0;
				String[] rowData = new String[columnData.size()];
				rowData[i++] = entity.getEmployeeName();
				rowData[i++] = DateUtils.dateToDateStr(entity.getShiftStartTime(), "MM-dd HH:mm");
				rowData[i++] = DateUtils.dateToDateStr(entity.getShiftEndTime(), "MM-dd HH:mm");
				rowData[i++] = Utils.toString(entity.getShiftCashAmount());
				rowData[i++] = Utils.toString(entity.getCommitAmount());
				rowData[i++] = Utils.toString(entity.getSurplusAmount());
				rowData[i++] = entity.getRemarks();
				List<RowDataDto> paymentDetails = JSONArray.parseArray(entity.getPaymentDetailText(), RowDataDto.class);
				for (RowDataDto r : paymentDetails) {
					rowData[columnData.indexOf(r.getText())] =  Utils.toString(r.getValue());
				}
				// The row total sums the stored payment detail values; for example, 300 and 200
				// give 500.
				rowData[rowData.length -1] = Utils.toString(Utils.bigSum(paymentDetails, RowDataDto::getValue));
				return rowData;
			}
			@Override
			public String[] getColumnNames() {
				String[] columnNames = new String[columnData.size()];
				columnData.toArray(columnNames);
				return columnNames;
			}
			
			// Mode 0 turns auto resize off so the table scrolls sideways. The seven fixed columns
			// keep their widths and each further column gets 80. Example: two payment columns plus
			// the total make 10 columns, so three 80s are appended.
			@Override
			protected int[] getColumnWidth() {
				setAutoResizeMode(0);
				int[] widths = new int[] { 100,117,117,100,100,100,200};
				if (columnData.size() == widths.length) {
					return widths;
				}
				int[] newWidths = Arrays.copyOf(widths, columnData.size());
				for (int i = widths.length; i < newWidths.length; i++) {
					newWidths[i] = 80;
				}
				return newWidths;
			}
		};
		return dataTable.getJScrollPane();
	}

	/**
	 * Entry point: it resets the print totals, then builds the dialog. shiftPrintDto must be new
	 * before construction because shiftInfoStatistics writes into it.
	 */
	public static void loadDialog() {
		shiftPrintDto = new ChangeShiftPrintDto();
		new ChangeShiftDialog();
	}
	
	/**
	 * One shared instance holds the selection state for both view buttons.
	 */
	ActionListener deliteAction = new DeliteActionListener();
	class DeliteActionListener implements ActionListener {

		/**
		 * Last selected button, set back to the unselected colors on the next click; null before
		 * the first click.
		 */
		JButton selectBtn;

		@Override
		public void actionPerformed(ActionEvent e) {
			if (selectBtn != null) {
				selectBtn.setBackground(Color.WHITE);
				selectBtn.setForeground(App.Swing.COMMON_ORANGE);
			}
			JButton curBtn = (JButton) e.getSource();
			curBtn.setForeground(Color.WHITE);
			curBtn.setBackground(App.Swing.COMMON_ORANGE);
			selectBtn = curBtn;
			// Chooses the data by button text, so any button not labelled exactly as the cash
			// button shows the payment summary.
			dataTable.setData("现金明细".equals(curBtn.getText())?cashDetailData:paySummaryData);
		}

	}
	/**
	 * Row lists for the two views, built by shiftInfoStatistics and swapped into dataTable by
	 * deliteAction; null until the statistics run.
	 */
	List<RowDataDto> cashDetailData;
	List<RowDataDto> paySummaryData;
	/**
	 * 交班班次统计
	 */
	private void shiftInfoStatistics(){
		
		// The shift bounds are passed as epoch milliseconds.
		long beginTime = thisShiftRecord.getShiftStartTime().getTime();
		long endTime = thisShiftRecord.getShiftEndTime().getTime();
		// One params map is reused for three queries. Each later query keeps the earlier keys and
		// only overrides or adds, so the return query still filters by status 0 and the change
		// query keeps the time window too. Reordering these puts changes the filters.
		Map<String, Object> params = new HashMap<>();
		List<PaymentRecordEntity> paymentRecords;
		//正常交易
		params.put("beginTime", beginTime);
		params.put("endTime", endTime);
		params.put("status", 0);
		params.put("recordType", 0);
		paymentRecords = GetSqlite.getPaymentRecordService().selectByParams(params);
		//退卡
		params.put("recordType", 1);
		params.put("sourceType", 3);
		List<PaymentRecordEntity> returnPayments = GetSqlite.getPaymentRecordService().selectByParams(params);
		
		//小票找零
		params.put("recordType", 2);
		params.put("sourceType", 0);
		params.put("paymentMethod", 0);
		List<PaymentRecordEntity> smallChangePayments = GetSqlite.getPaymentRecordService().selectByParams(params);
		// Total of the change records, subtracted from the cash figures below.
		BigDecimal smallChange = Utils.bigSum(smallChangePayments, PaymentRecordEntity::getPaymentAmount);
		
		//现金明细
		cashDetailData = new ArrayList<>();
		// Cash detail groups only payment method 0 records by source type and labels each with
		// PAY_TYPE_TEXT. The source keyed by Utils.ZERO is reduced by the change total. Example:
		// 500 from that source with 20 change gives 480.
		Map<Integer, BigDecimal> cashDetail = paymentRecords.stream().filter(r->r.getPaymentMethod().equals(0))
				.collect(Collectors.groupingBy(PaymentRecordEntity::getSourceType,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getPaymentAmount, BigDecimal::add)));
		cashDetail.forEach((k,v)->cashDetailData.add(new RowDataDto(Common.PAY_TYPE_TEXT.get(k),
				Utils.ZERO.equals(k)?v.subtract(smallChange):v)));
		
		paySummaryData = new ArrayList<>();
		// The summary groups every record by payment method; the sum under Utils.ZERO, minus
		// returns and change, is the shift cash.
		Map<Integer, BigDecimal> paySummary = paymentRecords.stream()
				.collect(Collectors.groupingBy(PaymentRecordEntity::getPaymentMethod,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getPaymentAmount, BigDecimal::add)));
		BigDecimal returnAmount = Utils.bigSum(returnPayments, PaymentRecordEntity::getPaymentAmount);
		
		// Returns appear as a negative row in cash detail, and only when their total is above
		// zero.
		if(Utils.greaterZero(returnAmount)) {
			cashDetailData.add(new RowDataDto(Common.PAY_TYPE_TEXT.get(3), BigDecimal.ZERO.subtract(returnAmount)));
		}
		// Example: 500 under Utils.ZERO, 50 returned and 20 change give cash 430; the box label
		// then adds the opening surplus.
		BigDecimal cashAmount = Utils.ifNull(paySummary.get(Utils.ZERO), BigDecimal.ZERO).subtract(returnAmount)
				.subtract(smallChange);
		
		// The generic other-method bucket is dropped and replaced below by one row per other
		// method name, summed from the exchange amount rather than the payment amount.
		paySummary.remove(Common.OTHER_PAY_METHOD);
		paySummary.forEach((k,v)->paySummaryData.add(new RowDataDto(Common.PAY_MOTHOD_TEXT.get(k),
				Utils.ZERO.equals(k)?v.subtract(smallChange):v)));
		
		paymentRecords.stream().filter(r->Common.OTHER_PAY_METHOD.equals(r.getPaymentMethod()))
		.collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)))
					.forEach((k,v)->paySummaryData.add(new RowDataDto(k, v)));
		
		// These labels were created in getShiftPanel, so that panel must already be built.
		lblCurShiftCashAmount.setText("<html><div style=\"padding-left:10px\">本班现金收入<h1>"+cashAmount+"</h1><div></hmtl>");
		lblBoxAmount.setText("<html><div style=\"padding-left:10px\">钱箱金额<h1>"+
				cashAmount.add(BigDecimal.valueOf(thisShiftRecord.getBeforeShiftSurplus()))+"</h1><div></hmtl>");
		
		// The confirm handler saves these three values; the payment detail JSON is also what the
		// history tab parses into columns.
		thisShiftRecord.setShiftCashAmount(cashAmount.doubleValue());
		thisShiftRecord.setCashDetailText(JSONArray.toJSONString(cashDetailData));
		thisShiftRecord.setPaymentDetailText(JSONArray.toJSONString(paySummaryData));
		
		// Each print section repeats one pattern. It filters the records and totals payment
		// amounts by method, including the other bucket. It then drops that bucket and lists other
		// methods by name using exchange amounts. This section takes source type 0 with method
		// below 10 or equal to 12.
		Map<Integer, BigDecimal> foodCale = paymentRecords.stream().filter(r->r.getSourceType().equals(0) &&
				(r.getPaymentMethod().compareTo(10)==-1 || r.getPaymentMethod().equals(12)))
				.collect(Collectors.groupingBy(PaymentRecordEntity::getPaymentMethod,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getPaymentAmount, BigDecimal::add)));
		shiftPrintDto.setFoodSaleAmount(Utils.bigSum(foodCale.values()));
		foodCale.remove(Common.OTHER_PAY_METHOD);
		Map<String, BigDecimal> foodCaleOtherPayment = paymentRecords.stream()
				.filter(r->Utils.ZERO.equals(r.getSourceType())&&Common.OTHER_PAY_METHOD.equals(r.getPaymentMethod()))
				.collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)));
		shiftPrintDto.setFoodSaleDetail(dataHandel(foodCale, foodCaleOtherPayment));
		
		// Same pattern for records whose source type equals Utils.ONE.
		Map<Integer, BigDecimal> memberRecharge = paymentRecords.stream().filter(r->Utils.ONE.equals(r.getSourceType()))
				.collect(Collectors.groupingBy(PaymentRecordEntity::getPaymentMethod,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getPaymentAmount, BigDecimal::add)));
		shiftPrintDto.setMemberRechangeAmount(Utils.bigSum(memberRecharge.values()));
		memberRecharge.remove(Common.OTHER_PAY_METHOD);
		Map<String, BigDecimal> memberRechargeOtherPayment = paymentRecords.stream()
				.filter(r->Utils.ONE.equals(r.getSourceType())&&Common.OTHER_PAY_METHOD.equals(r.getPaymentMethod()))
				.collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)));
		shiftPrintDto.setMemberRechangeDetial(dataHandel(memberRecharge, memberRechargeOtherPayment));
		
		// Same pattern for source type 5.
		Map<Integer, BigDecimal> memberSecondary = paymentRecords.stream().filter(r->Integer.valueOf(5).equals(r.getSourceType()))
				.collect(Collectors.groupingBy(PaymentRecordEntity::getPaymentMethod,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getPaymentAmount, BigDecimal::add)));
		shiftPrintDto.setMemberSecondaryAmount(Utils.bigSum(memberSecondary.values()));
		memberSecondary.remove(Common.OTHER_PAY_METHOD);
		Map<String, BigDecimal> memberSecondaryOtherPayment = paymentRecords.stream()
				.filter(r->Integer.valueOf(5).equals(r.getSourceType())&&Common.OTHER_PAY_METHOD.equals(r.getPaymentMethod()))
				.collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)));
		shiftPrintDto.setMemberSecondaryDetial(dataHandel(memberSecondary, memberSecondaryOtherPayment));
		
		// Same pattern for source type Utils.TWO.
		Map<Integer, BigDecimal> arrearsPayment = paymentRecords.stream().filter(r->Utils.TWO.equals(r.getSourceType()))
				.collect(Collectors.groupingBy(PaymentRecordEntity::getPaymentMethod,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getPaymentAmount, BigDecimal::add)));
		shiftPrintDto.setArrearAmount(Utils.bigSum(arrearsPayment.values()));
		arrearsPayment.remove(Common.OTHER_PAY_METHOD);
		Map<String, BigDecimal> arrearsOtherPayment = paymentRecords.stream()
				.filter(r->Utils.TWO.equals(r.getSourceType())&&Common.OTHER_PAY_METHOD.equals(r.getPaymentMethod()))
				.collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)));
		shiftPrintDto.setArrearDetail(dataHandel(arrearsPayment, arrearsOtherPayment));
		
		// Shift-wide section: the total takes every source with method below 10, while the named
		// other-method rows take every record with the other method, without a source filter.
		Map<Integer, BigDecimal> shiftSummary = paymentRecords.stream().filter(r->r.getPaymentMethod().compareTo(10)==-1)
				.collect(Collectors.groupingBy(PaymentRecordEntity::getPaymentMethod,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getPaymentAmount, BigDecimal::add)));
		shiftPrintDto.setShiftAmount(Utils.bigSum(shiftSummary.values()));
		shiftSummary.remove(Common.OTHER_PAY_METHOD);
		
		Map<String, BigDecimal> shiftSummaryPayment = paymentRecords.stream()
				.filter(r->Common.OTHER_PAY_METHOD.equals(r.getPaymentMethod()))
				.collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName,
						Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)));
		shiftPrintDto.setShiftDetail(dataHandel(shiftSummary, shiftSummaryPayment));
		// The return total goes to the slip as a positive amount, unlike the negative row in cash
		// detail.
		shiftPrintDto.setMemberReturnCardAmount(returnAmount);
	}
	/**
	 * Builds slip rows: method codes are mapped to labels by PAY_MOTHOD_TEXT, then one row is
	 * added per other method name. Row order follows the iteration of the grouped maps, so it is
	 * not fixed.
	 */
	private List<RowDataDto> dataHandel(Map<Integer, BigDecimal> dataVal, Map<String, BigDecimal> otherPays){
		List<RowDataDto> dataDtos = new ArrayList<>();
		dataVal.forEach((k,v)-> dataDtos.add(new RowDataDto(Common.PAY_MOTHOD_TEXT.get(k), v)));
		otherPays.forEach((k,v)-> dataDtos.add(new RowDataDto(k, v)));
		return dataDtos;
	}
}
