/*
 * Builds the cashier shift-handover dialog. One tab totals the payments made since the last saved
 * handover and lets the cashier record how much cash is handed up and how much stays in the
 * drawer. A second tab, shown only when amounts are visible, lists past handovers with a reprint
 * button. loadDialog creates a fresh print DTO and then the dialog; getShiftPanel derives this
 * shift's time window from the newest stored ShiftRecordEntity; shiftInfoStatistics fills the
 * tables, labels, thisShiftRecord and shiftPrintDto from order and payment queries; and the
 * confirm button saves the record and prints. The shift records and the print DTO live in static
 * fields shared by every instance, so each opening overwrites them, and when amounts are hidden
 * every value shows as a mask and confirming hands up all drawer cash.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.ChangeShiftPrintDto;
import com.nortania.acumen.dto.RowDataDto;
import com.nortania.acumen.dto.ShiftRecordDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.BusinessSiteEntity;
import com.nortania.acumen.pojo.FoodAmountCount;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.PrintJobEntity;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.OpenMoneyBox;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JDialog;
import com.nortania.swing.JOption;
import com.nortania.swing.MoneyDocumentFilter;
import com.nortania.swing.event.DocumentListener;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.sql.Timestamp;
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
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * 交班窗口
 */
public class ChangeShiftDialog extends JDialog {
	/**
	 * Newest stored handover, or a placeholder with zero surplus and a start in 2000 when none
	 * exists; its end time and surplus seed the current shift.
	 */
	static ShiftRecordEntity beforeShiftRecord;
	/**
	 * Record for the shift being closed: getShiftPanel sets its window, shiftInfoStatistics sets
	 * its cash total and detail JSON, and the confirm button fills the commit, surplus and remarks
	 * fields before inserting it.
	 */
	static ShiftRecordEntity thisShiftRecord;
	/**
	 * Replaced in loadDialog before each dialog is built, because shiftInfoStatistics only sets
	 * fields on it and the confirm button hands it to Printer.changeShift.
	 */
	static ChangeShiftPrintDto shiftPrintDto; // 打印用dto
	/**
	 * Text shown in place of any amount when the configuration hides shift amounts.
	 */
	public static String hideAmountName = "***";
	/**
	 * Read from ConfigProperties for each new dialog; when false, the history tab is omitted,
	 * amounts are masked and the cash inputs are disabled.
	 */
	private static boolean isShowAmount;
	/**
	 * Whether a handover slip is printed after a successful save.
	 */
	private static boolean isPrint;
	/**
	 * Private, so dialogs are created only through loadDialog; both flags are read from
	 * configuration before initComponents, and the instance field initializers have already run by
	 * then, right after super returns.
	 */
	private ChangeShiftDialog() {
		super(I18n.t("收银交班"));
		isShowAmount = ConfigProperties.getShiftShowAmount();
		isPrint = ConfigProperties.getShiftPrint();
		initComponents();
	}
	
	/**
	 * Builds the tabbed pane with the handover tab and, only when amounts are shown, the history
	 * tab.
	 */
	protected Component contentPanel() {
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setFocusable(false);
        tabbedPane.setUI(new CustomTabbedPaneUI());
        tabbedPane.addTab(I18n.t("交班"), getShiftPanel()); 
        if(isShowAmount)
        	tabbedPane.addTab(I18n.t("交班记录"), getShiftDetailPanel()); 
        
        // Runs after getShiftPanel because it reads thisShiftRecord's window and writes into the
        // labels and table that panel created.
        shiftInfoStatistics();//设置展示数据
        // The programmatic click runs DeliteActionListener, which highlights the cash button and
        // loads cashDetailData into the table; without it the table would start empty.
        btnCashDetail.doClick();
		return tabbedPane;
	}
	
	
	/**
	 * Creates the handover tab: picks the previous record, sets this shift's window, then builds
	 * the summary labels, the detail table, the cash inputs and the action buttons with their
	 * listeners.
	 */
	private JPanel getShiftPanel() {
		// 获取前班的交班记录, 生成本次交班对象
		List<ShiftRecordEntity> recordEntities = GetSqlite.getShiftRecordService().selectByParams(Utils.getMap("orderBy","maxCreateTime"));
		beforeShiftRecord = Utils.isEmpty(recordEntities)?	null : recordEntities.get(0);
		
		// With no history, a placeholder ending in 2000 makes the first shift cover every earlier
		// record, with nothing carried over.
		if (beforeShiftRecord == null) {
			 beforeShiftRecord = new ShiftRecordEntity();
			 beforeShiftRecord.setBeforeShiftSurplus(BigDecimal.ZERO); // 2.前班结余
			 beforeShiftRecord.setSurplusAmount(BigDecimal.ZERO);
			 beforeShiftRecord.setShiftEndTime(DateUtils.dateStrToDate("2000-01-01 08:00:00", "yyyy-MM-dd HH:mm:ss")); //开始时间设置几年前
		}
		// The new shift runs from the previous end time to now and inherits the previous surplus
		// as its opening cash.
		thisShiftRecord = new ShiftRecordEntity();
		thisShiftRecord.setBeforeShiftSurplus(beforeShiftRecord.getSurplusAmount()); // 2.前班结余
		thisShiftRecord.setShiftStartTime(beforeShiftRecord.getShiftEndTime()); //1. 上一班交班时间
		thisShiftRecord.setShiftEndTime(new Date()); //6. 交班时间（本次交班记录生成时的时间）
		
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
        btnConfirmShift = new JConfirmButton(I18n.t("确定交班"));
        btnPrintCategory = new JConfirmButton(I18n.t("打印类别汇总"));
        btnPrintFood = new JConfirmButton(I18n.t("打印菜品汇总"));
        
        contentPanel.setBackground(Color.WHITE);
        lblShiftTime.setFont(FontConfig.baseFont_14);
        // Shows the start as month-day and time, and the end only as a time of day, labeled as
        // today.
        lblShiftTime.setText(I18n.t("收银时间 ")+DateUtils.dateToDateStr(thisShiftRecord.getShiftStartTime(), "MM-dd HH:mm")+I18n.t("-今天")+DateUtils.dateToDateStr(thisShiftRecord.getShiftEndTime(),"HH:mm"));
        lblShiftUser.setFont(FontConfig.baseFont_14);
        lblShiftUser.setText(I18n.t("交班人:")+Session.getUserName());

        jLabel3.setFont(FontConfig.baseFont_14);
        jLabel3.setText(I18n.t("充值收款"));
        jLabel3.setVisible(false);
        // Site options fill a combo box that stays hidden along with its label, because its
        // visibility copies jLabel3, which is set invisible.
        List<BusinessSiteEntity> businessSite = GetSqlite.getBusinessSiteService().selectByParams(new HashMap<>());
		JOption[] businessSiteOption = businessSite.stream().map(s->new JOption(s.getSiteName(), s.getSiteId().toString())).toArray(JOption[]::new);
        cmbShouldAmout.setModel(businessSiteOption);
        cmbShouldAmout.setVisible(jLabel3.isVisible());
        
        lblCurShiftCashAmount.setBackground(new Color(153, 255, 255));
        lblCurShiftCashAmount.setFont(FontConfig.baseFont_14);
        lblCurShiftCashAmount.setForeground(Color.WHITE);
        lblCurShiftCashAmount.setBackground(App.Swing.COMMON_ORANGE);
        lblCurShiftCashAmount.setOpaque(true);
        lblBoxAmount.setFont(FontConfig.baseFont_14);
        lblBoxAmount.setForeground(Color.WHITE);
        lblBoxAmount.setBackground(Utils.RGB(250,179,63));
        lblBoxAmount.setOpaque(true);
        
        lblBeforeShiftSurplus.setFont(FontConfig.baseFont_14);
        lblBeforeShiftSurplus.setForeground(Color.WHITE);
        lblBeforeShiftSurplus.setBackground(App.Swing.COMMON_GREEN);
        // Opening cash carried over from the previous shift, or the mask when amounts are hidden.
        lblBeforeShiftSurplus.setText(I18n.t("<html><div style=\"padding-left:10px\">前班结余<h1>")+(isShowAmount ? thisShiftRecord.getBeforeShiftSurplus() : hideAmountName)+"</h1><div></hmtl>");
        lblBeforeShiftSurplus.setOpaque(true);
        jPanel3.setOpaque(false);
        
        btnCashDetail.setText(I18n.t("现金明细"));
        btnCashDetail.setName("cashDetail");
        btnCashDetail.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,App.Swing.COMMON_ORANGE));
        btnCashDetail.setFocusable(false);
        // Both toggle buttons share one listener instance, so it can restore the colors of the
        // button selected before.
        btnCashDetail.addActionListener(deliteAction);

        btnPaySummary.setText(I18n.t("支付汇总"));
        btnPaySummary.setName("paySummary");
        btnPaySummary.setForeground(App.Swing.COMMON_ORANGE);
        btnPaySummary.setBackground(Color.WHITE);
        btnPaySummary.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1,App.Swing.COMMON_ORANGE));
        btnPaySummary.setFocusable(false);
        
        btnPaySummary.addActionListener(deliteAction);
      
        // Table for the cash detail or payment summary rows; its rows come only from setData in
        // DeliteActionListener, which is why getData returns null.
        dataTable = new JDataTable<RowDataDto>() {
			@Override
			public List<RowDataDto> getData(Map<String, Object> params) {
				return null;
			}
			@Override
			public String[] getRowData(RowDataDto entity) {
				// Values are masked unless amounts are shown; a negative value, such as a card
				// return, is wrapped in green HTML even when masked.
				String valText = hideAmountName;
				if(isShowAmount)
					valText = entity.getValue().toString();
				
				if (entity.getValue().compareTo(BigDecimal.ZERO)==-1) {
					valText = String.format("<html><span style=\"color:green\">%s</span></html>", valText);
				}
				return new String[] {entity.getText(),valText };
			}
			@Override
			public String[] getColumnNames() {
				return new String[] {I18n.t("名称"),I18n.t("金额")};
			}
			@Override
			protected int[] getColumnWidth() {
				return new int[] {280};
			}
			@Override
			protected int[] getColumnPosition() {
				return new int[] {0,2};
			}
        };
        // Rows are display-only, so row selection is turned off.
        dataTable.setRowSelectionAllowed(false);
        
        JScrollPane scrollTablePane = dataTable.getJScrollPane();
        
        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
        	jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup()
					.addComponent(btnCashDetail, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, 0)
					.addComponent(btnPaySummary, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
					.addGap(0, 0, Short.MAX_VALUE))
				.addComponent(scrollTablePane, GroupLayout.DEFAULT_SIZE, 378, Short.MAX_VALUE)
			);
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanel3Layout.createSequentialGroup()
					.addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(btnCashDetail, GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
						.addComponent(btnPaySummary, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(scrollTablePane, GroupLayout.PREFERRED_SIZE, 300, 300))
			);

        jPanel4.setOpaque(false);

        jLabel7.setFont(FontConfig.baseFont_14);
        jLabel7.setText(I18n.t("上缴现金:"));

        jLabel8.setFont(FontConfig.baseFont_14);
        jLabel8.setText(I18n.t("下放现金:"));

        jLabel9.setFont(FontConfig.baseFont_14);
        jLabel9.setText(I18n.t("钱箱剩余:"));

        lblBoxSurplusAmount.setFont(FontConfig.baseFont_14);
        // Starts at 0.00 until the down-cash listener rewrites it.
        lblBoxSurplusAmount.setText("0.00");

        jLabel11.setFont(FontConfig.baseFont_14);
        jLabel11.setText(I18n.t("备    注:"));
         
        // Typing a handed-up amount recomputes the cash left in the drawer, which fires the
        // down-cash listener below and so updates the remaining-box label.
        txtCommitCash.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changeValue(DocumentEvent e) {
				// 上缴金额变更事的处理逻辑
				BigDecimal commitAmount = Utils.parseBigDecimal(txtCommitCash.getText());
				// Example: shift cash 500 plus carried 100 minus 450 handed up leaves 150; handing
				// up 700 would give -100.
				BigDecimal downCashAmount = thisShiftRecord.getShiftCashAmount().add(thisShiftRecord.getBeforeShiftSurplus().subtract(commitAmount)); //下放金额= 钱箱金额- 上缴金额
				// Any result Utils.greaterZero rejects is shown as 0, so this field is never
				// filled with a negative amount.
				if (!Utils.greaterZero(downCashAmount)) {
					downCashAmount = BigDecimal.ZERO;
				}
				// stripTrailingZeros shows 150.00 as 150 so the field text stays short.
				txtDownCash.setText(downCashAmount.stripTrailingZeros().toPlainString());
				
			}
		});
        // The box-remainder label mirrors the down-cash text, falling back to 0.0 when the field
        // is cleared.
        txtDownCash.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void changeValue(DocumentEvent e) {
				// 下放金额变更事的处理逻辑
				lblBoxSurplusAmount.setText(Utils.isEmpty(txtDownCash.getText()) ? "0.0" : txtDownCash.getText()); //钱箱的剩余等于下放金额
			}
		});
        
        // The money fields get a document filter and the numeric pad only when amounts are
        // visible; otherwise they are disabled and confirming hands up the whole drawer.
        if(isShowAmount) {
        	MoneyDocumentFilter.setDocumentFilter(txtCommitCash);
	        MoneyDocumentFilter.setDocumentFilter(txtDownCash);
	        
	        NumberSmallDialog.bindListenerForCompanent(txtCommitCash,true);
	        NumberSmallDialog.bindListenerForCompanent(txtDownCash,true);
        }else {
        	txtCommitCash.setEnabled(false);
        	txtDownCash.setEnabled(false);
        }
        
        txtRemarks.setColumns(20);
        txtRemarks.setRows(5);
        txtRemarks.setLineWrap(true);
        txtRemarks.setWrapStyleWord(true);
        txtRemarks.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
        jScrollPane1.setBorder(App.Swing.BUTTON_BORDER);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setViewportView(txtRemarks);
        
        jPanel4.setBorder(App.Swing.LEFT_BORDER);

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel11, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel7, GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(txtCommitCash)
                    .addComponent(txtDownCash)
                    .addComponent(lblBoxSurplusAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE))
                .addContainerGap(25, Short.MAX_VALUE))
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(txtCommitCash, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel8, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(txtDownCash, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel9, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
                    .addComponent(lblBoxSurplusAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(21, Short.MAX_VALUE))
        );
        
        // Prints a category sales summary for this shift's window, using epoch-millisecond bounds;
        // a page size of 999999 pulls every row in one page, and an empty result shows a message
        // instead of printing.
        btnPrintCategory.addActionListener(e->{
        	// 打印类别汇总
        	Map<String,Object> params = new HashMap<>();
    		params.put("beginTime", thisShiftRecord.getShiftStartTime().getTime());
    		params.put("endTime", thisShiftRecord.getShiftEndTime().getTime());
    		Pages<FoodAmountCount> allPageData = new Pages<>(); allPageData.setPageSize(999999);
    		allPageData.setParams(params);
    		List<FoodAmountCount> orderInfos = GetSqlite.getMoneyForAmoutService().queryByTimeOfCategory(allPageData);
    		if (Utils.isNotEmpty(orderInfos)) {
				Printer.foodBigCategorySummay(orderInfos, null);
			}else {
				MessageDialog.show(I18n.t("无打印数据"));
			}
        });
        
        // Uses the same query window as the category print, but totals by dish.
        btnPrintFood.addActionListener(e->{
        	// 打印菜品汇总
        	Map<String,Object> params = new HashMap<>();
    		params.put("beginTime", thisShiftRecord.getShiftStartTime().getTime());
    		params.put("endTime", thisShiftRecord.getShiftEndTime().getTime());
    		Pages<FoodAmountCount> allPageData = new Pages<>(); allPageData.setPageSize(999999);
    		allPageData.setParams(params);
    		List<FoodAmountCount> orderInfos = GetSqlite.getMoneyForAmoutService().queryByTimeOfFood(allPageData);
    		if (Utils.isNotEmpty(orderInfos)) {
				Printer.foodSaleSummay(orderInfos, null);
			}else {
				MessageDialog.show(I18n.t("无打印数据"));
			}
        });
        
        btnOpenBox.setText(I18n.t("开钱箱"));
        btnOpenBox.setBackground(App.Swing.COMMON_GREEN);
        // Opens the cash drawer directly without changing any record.
        btnOpenBox.addActionListener(e->{
    		OpenMoneyBox.open();
    	});
        // Confirm flow: refuse an empty shift, take the entered amounts or ask to hand up
        // everything, ask again if the split does not match the drawer, then save, close, fetch
        // deposit info and optionally print.
        btnConfirmShift.addActionListener(e->{
        	// 确定交班按钮的点击事件
        	BigDecimal commitAmount = thisShiftRecord.getShiftCashAmount().add(thisShiftRecord.getBeforeShiftSurplus());
        	
        	// An empty list serializes to [], two characters, so this rejects a shift with no cash
        	// rows, no payment rows and a zero drawer.
        	if (thisShiftRecord.getCashDetailText().length()<=2 && thisShiftRecord.getPaymentDetailText().length()<=2 && commitAmount.compareTo(BigDecimal.ZERO)==0) {
        		MessageDialog.show(I18n.t("没有需要的交班信息，无须交班"));
				return;
			}
        	
        	BigDecimal downCashAmount = BigDecimal.ZERO;
        	
        	if (isShowAmount) {
        		// Read back from the text fields, so the user's edits win over the computed
        		// values.
        		commitAmount = Utils.parseBigDecimal(txtCommitCash.getText()); //上缴金额
        		downCashAmount = Utils.parseBigDecimal(txtDownCash.getText()); //下放金额
			}else {
				// With amounts hidden the user cannot split the cash, so everything is handed up
				// and nothing is left; declining cancels the handover.
				boolean show = ConfirmDialog.show(I18n.t("上缴全部现金, 你确认要交班吗?"));
				if (!show) return;
			}
        	
        	// Compares drawer cash with handed-up plus left amounts. Example: 500 + 100 against
        	// 450 + 150 is equal and saves at once; 450 + 100 differs by 50 and asks for
        	// confirmation.
        	int compareTo = thisShiftRecord.getShiftCashAmount().add(thisShiftRecord.getBeforeShiftSurplus()).compareTo(commitAmount.add(downCashAmount));
        	// The confirmation dialog appears only on a mismatch, and declining it leaves the
        	// dialog open with nothing saved.
        	if (compareTo == 0 || (compareTo!=0 ? ConfirmDialog.show(I18n.t("上缴现金和下放现金 与钱箱现金不相等, 你确认要交班吗?")):false)) {
        		
        		// The left-in-drawer amount becomes this record's surplus, which the next handover
        		// picks up as its carried cash.
        		thisShiftRecord.setCommitAmount(commitAmount);
        		thisShiftRecord.setSurplusAmount(downCashAmount);
        		thisShiftRecord.setRemarks(txtRemarks.getText());
				thisShiftRecord.setCreateTime(new Date());
				thisShiftRecord.setEmployeeId(Session.getUserId());
				thisShiftRecord.setIsDeleted(0);
				
				// The createTime set above anchors the later reprint lookup, which searches print
				// jobs from 3 s before to 10 s after it.
				GetSqlite.getShiftRecordService().insertSelective(thisShiftRecord);
				MessageDialog.show(I18n.t("交班成功!"));
          		// The dialog closes before the deposit query and printing, so both run with the
          		// window already gone.
          		dispose();
				
				Map<String, Object> params = new HashMap<>();
	    		// The deposit query takes formatted date strings and the shop id, unlike the
	    		// millisecond bounds used by the local queries.
	    		params.put("beginTime",DateUtils.dateToDateStr(thisShiftRecord.getShiftStartTime(), "yyyy-MM-dd HH:mm:ss"));
	    		params.put("endTime", DateUtils.dateToDateStr(thisShiftRecord.getShiftEndTime(), "yyyy-MM-dd HH:mm:ss"));
	    		params.put("shopId", Session.getShopId());
	    		JSONObject timeDepositNumber = MemberSynchronized.getTimeDepositNumber(params);
				// The deposit JSON is printed with the record and shiftPrintDto only when the
				// print option is on.
				if(isPrint)
					Printer.changeShift(thisShiftRecord, shiftPrintDto, timeDepositNumber, null);
			}
        });
         GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
          jPanel5.setLayout(jPanel5Layout);
         jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
             .addGroup(GroupLayout.Alignment.TRAILING, jPanel5Layout.createSequentialGroup()
                 .addGap(20, 20, 20)
                 .addComponent(btnPrintCategory, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                 .addGap(18, 18, 18)
                 .addComponent(btnPrintFood, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                 .addGap(18, 18, 18)
                 .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                 .addComponent(btnConfirmShift, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                 .addGap(18, 18, 18)
                 .addComponent(btnOpenBox, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                 .addGap(25, 25, 25))
         );
         jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
             .addGroup(jPanel5Layout.createSequentialGroup()
                 .addContainerGap()
                 .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addComponent(btnPrintCategory, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                     .addComponent(btnPrintFood, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                     .addComponent(btnOpenBox, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                     .addComponent(btnConfirmShift, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                 .addContainerGap())
         );

         GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
         contentPanel.setLayout(contentPanelLayout);
         contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
             .addGroup(contentPanelLayout.createSequentialGroup()
                 .addGap(20, 20, 20)
                 .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                     .addGroup(contentPanelLayout.createSequentialGroup()
                         .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                             .addComponent(lblShiftTime, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                             .addComponent(lblBeforeShiftSurplus))
                         .addGap(18, 18, 18)
                         .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                             .addGroup(contentPanelLayout.createSequentialGroup()
                                 .addComponent(lblShiftUser, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE)
                                 .addGap(31, 31, 31)
                                 .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                 .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                 .addComponent(cmbShouldAmout, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                             .addGroup(contentPanelLayout.createSequentialGroup()
                                 .addComponent(lblCurShiftCashAmount, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                                 .addGap(18, 18, 18)
                                 .addComponent(lblBoxAmount, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE))))
                     .addGroup(GroupLayout.Alignment.TRAILING, contentPanelLayout.createSequentialGroup()
                         .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                         .addGap(18, 18, 18)
                         .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                 .addContainerGap(22, Short.MAX_VALUE))
             .addComponent(jPanel5, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
         );
         contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
             .addGroup(contentPanelLayout.createSequentialGroup()
                 .addGap(20, 20, 20)
                 .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                     .addComponent(lblShiftTime, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                     .addComponent(lblShiftUser, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                     .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                     .addComponent(cmbShouldAmout, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                 .addGap(30, 30, 30)
                 .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                     .addComponent(lblCurShiftCashAmount, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                     .addComponent(lblBoxAmount, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE)
                     .addComponent(lblBeforeShiftSurplus, GroupLayout.DEFAULT_SIZE, 75, Short.MAX_VALUE))
                 .addGap(30, 30, 30)
                 .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                     .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                     .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                 .addGap(18, 18, 18)
                 .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
         );
		return contentPanel;
	}
	
	/**
	 * Builds the history tab: a date-filtered table of saved handovers with one column per payment
	 * name found in any stored record, plus a print column that replays the original print job.
	 */
	private JComponent getShiftDetailPanel(){
		// Loads every record once, without filters, only to gather column names; the table's own
		// queries apply the date range later.
		List<ShiftRecordDto> shiftRecords = GetSqlite.getShiftRecordService().selectDtoByParams(Utils.EMPTY_MAP);
		// 所有交班记录中出现过的支付方式, 作为动态列
		Set<String> paymentColumns = shiftRecords.stream().map(s->JSONArray.parseArray(s.getPaymentDetailText(), RowDataDto.class).stream().map(RowDataDto::getText)).flatMap(Function.identity()).collect(Collectors.toSet());
		// Eight fixed columns come first, then the payment columns, then the total; getRowData and
		// getColumnWidth both rely on this order.
		List<String> columnData = new ArrayList<>(Arrays.asList(I18n.t("打印"),"交班员工","班次开始时间","班次结束时间","班次内现金","上缴金额","下放金额",I18n.t("备注")));
		columnData.addAll(paymentColumns);
		columnData.add("班次总金额");
		JDataTable<ShiftRecordDto> dataTable = new JDataTable<ShiftRecordDto>() {
			@Override
			public List<ShiftRecordDto> getData(Map<String, Object> params) {
				// Results are ordered by shift end time and filtered by whatever range params
				// carries.
				params.put("orderBy", "shiftEndTime");
				return GetSqlite.getShiftRecordService().selectDtoByParams(params);
			}
			
			// Renders the first column as a print button named after that cell's value.
			private TableCellRenderer tableCellRenderer = new TableCellRenderer() {
				
				private JButton initJpanel(String name) {
					 JButton btnPrint = new JButton(I18n.t("打印"));
					 btnPrint.setPreferredSize(new Dimension(80,35));
					 btnPrint.setBackground(App.Swing.DEFAULT_SELECT_BACKGROUND);
					 btnPrint.setForeground(Color.BLACK);
					 btnPrint.setName(name);
					 
					 return btnPrint;
				}
				
				@Override
				public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
						boolean hasFocus, int row, int column) {
					String valueAt = String.valueOf(getValueAt(row, Utils.ZERO));
					return initJpanel(valueAt);
				}
			};
			
			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				// Column 0 uses the button renderer only when its value is non-empty; every other
				// cell uses the default renderer.
				if(column==0) {
					String valueAt = String.valueOf(getValueAt(row, Utils.ZERO));
					if (Utils.isNotEmpty(valueAt)) {
						return tableCellRenderer;
					}
				}
				return super.getCellRenderer(row, column);
			}
			
			@Override
			public String[] getRowData(ShiftRecordDto entity) {
				// Slot 0 also receives the employee name, and that value decides whether the print
				// button renders.
				int i = 0;
				String[] rowData = new String[columnData.size()];
				rowData[i++] = entity.getEmployeeName();
				rowData[i++] = entity.getEmployeeName();
				rowData[i++] = DateUtils.dateToDateStr(entity.getShiftStartTime(), "MM-dd HH:mm");
				rowData[i++] = DateUtils.dateToDateStr(entity.getShiftEndTime(), "MM-dd HH:mm");
				
				rowData[i++] = Utils.toString(entity.getShiftCashAmount());
				rowData[i++] = Utils.toString(entity.getCommitAmount());
				rowData[i++] = Utils.toString(entity.getSurplusAmount());
				rowData[i++] = entity.getRemarks();
				
				// Each payment lands in the column whose header equals its name; columns for
				// payment types missing from this record stay null.
				List<RowDataDto> paymentDetails = JSONArray.parseArray(entity.getPaymentDetailText(), RowDataDto.class);
				for (RowDataDto r : paymentDetails) {
					rowData[columnData.indexOf(r.getText())] = Utils.toString(r.getValue());
				}
				
				// The last column sums all payment detail values. Example: cash 120 and card 80
				// give 200.
				rowData[rowData.length-1] = Utils.toString(Utils.bigSum(paymentDetails, RowDataDto::getValue));
				
				return rowData;
			}
			
			@Override
			public String[] getColumnNames() {
				String[] columnNames = new String[columnData.size()];
				columnData.toArray(columnNames);
				return columnNames;
			}
			@Override
			protected int[] getColumnWidth() {
				// Auto-resize is turned off so the table can grow wider than the view and scroll
				// horizontally.
				setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
				// Widths for the eight fixed columns; every extra payment or total column gets 80.
				// Example: three payment columns plus the total make 12 columns, so four 80s are
				// appended.
				int[] widths = {80,100,117,117,100,100,100,200};
				if (columnData.size()==widths.length) {
					return widths;
				}
				int[] newWidths = Arrays.copyOf(widths, columnData.size());
				for (int i = widths.length; i < newWidths.length; i++) {
					newWidths[i] = 80;
				}
				
				return newWidths;
			}
		};
		
		JTableHeader tableHeader = dataTable.getTableHeader();
		tableHeader.setFont(FontConfig.yaheiFont_18);
		// Clicks go to mouseListener, which reprints from the print column.
		dataTable.addMouseListener(mouseListener);
		
		JLabel lblTime = new JLabel(I18n.t("交班时间:"));
		lblTime.setFont(FontConfig.baseFont_14);
		
		dpBeginTime = new JDatePicker();
		dpEndTime = new JDatePicker();
		
		// The default range starts at DateUtils.getStartOfDate(-6) and ends now.
		dpBeginTime.setDates(DateUtils.getStartOfDate(-6));
		dpEndTime.setDates(new Date());
		
		Dimension datePickerSize = new Dimension(150,30);
		dpBeginTime.setPreferredSize(datePickerSize);
		dpEndTime.setPreferredSize(datePickerSize);
		
		JLabel lblSeparate = new JLabel("-");
		
		
        JButton btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"),20);
        btnSearch.setPreferredSize(new Dimension(80,30));
		btnSearch.addActionListener(e->{
			// Searches in the background with the current picker values.
			dataTable.searchInBackground(buildShiftQueryParams());
        });
		
		JPanel searchPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
		searchPanel.setOpaque(false);
		searchPanel.add(lblTime);
		searchPanel.add(dpBeginTime);
		searchPanel.add(lblSeparate);
		searchPanel.add(dpEndTime);
		searchPanel.add(btnSearch);
		
		JPanel detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBackground(Color.WHITE);
		detailPanel.add(searchPanel,BorderLayout.NORTH);
		detailPanel.add(dataTable.getJScrollPane(),BorderLayout.CENTER);
		
		// The first load uses the same params as the search button, so the tab opens already
		// filtered to the default range.
		dataTable.searchInBackground(buildShiftQueryParams());
		return detailPanel;
	}
	
	private JDatePicker dpBeginTime;
	private JDatePicker dpEndTime;
	
	/**
	 * 构建交班记录查询参数
	 */
	private Map<String, Object> buildShiftQueryParams(){
		// A null picker leaves out its bound, leaving that side of the range open; set dates are
		// converted through stampToDay and stampToDayEnd.
		Map<String, Object> params = new HashMap<>();
		Date beginDate = dpBeginTime.getDates();
		if (beginDate != null) {
			params.put("beginTime", DateUtils.stampToDay(beginDate));
		}
		
		Date endDate = dpEndTime.getDates();
		if (endDate != null) {
			params.put("endTime", DateUtils.stampToDayEnd(endDate));
		}
		
		return params;
	}
	
	/**
	 * Reprints a saved handover: a click in column 0 finds the print job stored around the
	 * record's createTime and sends its content back to Printer.changeShift.
	 */
	private MouseListener mouseListener = new MouseAdapter() {
	 	 @SuppressWarnings("unchecked")
		 @Override
		 public void mouseClicked(MouseEvent e) {
			 JDataTable<ShiftRecordDto> source = (JDataTable<ShiftRecordDto>) e.getSource();
			 // Runs for any click except a double click on a selected row.
			 if (e.getClickCount()!=2 || !source.hasSelectedRow()) {
				 int columnIndex = source.getSelectedColumn();
				 
				 if (columnIndex==Utils.ZERO) {
					 // 按交班记录的创建时间查找对应的打印任务并重新打印
					 ShiftRecordDto selectedEntity = source.getSelectedEntity();
					 // The search window runs from 3 seconds before creation to 10 seconds after.
					 // Example: a record created at 12:00:00 covers 11:59:57 to 12:00:10.
					 long time = selectedEntity.getCreateTime().getTime();
					 String beginTime = DateUtils.stampToDateStr(new Timestamp(time-3000), "yyyy-MM-dd HH:mm:ss");
					 String endTime = DateUtils.stampToDateStr(new Timestamp(time+10000), "yyyy-MM-dd HH:mm:ss");
					 
					 // Print jobs are filtered by printType 13 and the time window; only the first
					 // returned job is reprinted.
					 Map<String, Object> map = Utils.getMap("printType",13);
					 map.put("beginTime", beginTime);
					 map.put("endTime", endTime);
					 
					 List<PrintJobEntity> printJobEntities = GetSqlite.getPrintService().selectPrintJobParams(map);
					 if (Utils.isNotEmpty(printJobEntities)) {
						 PrintJobEntity printJobEntity = printJobEntities.get(0);
						 // The stored content must hold shiftRecord, shiftPrintDto and depositJson
						 // objects; they are converted back into the argument types the confirm
						 // button prints with.
						 JSONObject printContent = JSON.parseObject(printJobEntity.getPrintContent());
						 Printer.changeShift(printContent.getJSONObject("shiftRecord").toJavaObject(ShiftRecordEntity.class), printContent.getJSONObject("shiftPrintDto").toJavaObject(ChangeShiftPrintDto.class), printContent.getJSONObject("depositJson"), null);
					 }else {
						 MessageDialog.show(I18n.t("未找到打印任务"));
					 }
				}
			}
		 }
	};
	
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
    private JButton btnCashDetail;
    private JButton btnPaySummary;
    private JComboBox<JOption> cmbShouldAmout;
    private JButton btnConfirmShift;
    
    private JButton btnOpenBox;
    private JButton btnPrintCategory;
    private JButton btnPrintFood;
	private JDataTable<RowDataDto> dataTable;
	
	/**
	 * The only way to create the dialog: it replaces the shared print DTO before constructing, so
	 * totals from an earlier opening are not carried over.
	 */
	public static void loadDialog() {
        shiftPrintDto = new ChangeShiftPrintDto();
        new ChangeShiftDialog();
	}
	
	
	/**
	 * Field initializers run after super returns and before the constructor body, so this listener
	 * exists before initComponents.
	 */
	ActionListener deliteAction = new DeliteActionListener();
	
	/**
	 * 现金明细/支付汇总按钮的切换事件
	 */
	class DeliteActionListener implements ActionListener {
		/**
		 * The button highlighted last; null before the first click.
		 */
		JButton selectBtn;
		@Override
		public void actionPerformed(ActionEvent e) {
			if (selectBtn != null) {
				selectBtn.setBackground(Color.WHITE);
				selectBtn.setForeground(App.Swing.COMMON_ORANGE);
			}
			JButton curBtn = (JButton)e.getSource();
			
			curBtn.setForeground(Color.WHITE);
			curBtn.setBackground(App.Swing.COMMON_ORANGE);
			
			selectBtn = curBtn;
			
			// The button's label text, not its name, selects the list; both lists must already be
			// filled by shiftInfoStatistics.
			dataTable.setData(I18n.t("现金明细").equals(curBtn.getText())?cashDetailData:paySummaryData);
		}
	}
	
	/**
	 * Filled by shiftInfoStatistics and swapped into the table by the toggle buttons;
	 * paySummaryData is also serialized into the saved record.
	 */
	List<RowDataDto> cashDetailData;
	List<RowDataDto> paySummaryData;
	/**
	 * 遍历每笔支付记录, 并生成现金明细
	 */
	private void shiftInfoStatistics() {
		// Queries orders and payment records in this shift's window and derives the table lists,
		// the labels, the record's cash total and detail JSON, and every section of shiftPrintDto.
		long beginTime = thisShiftRecord.getShiftStartTime().getTime();
		long endTime = thisShiftRecord.getShiftEndTime().getTime();
		
		Map<String, Object> params = new HashMap<String, Object>(); 
		params.put("beginTime", beginTime);
		params.put("endTime", endTime);
		params.put("status", 4); // 计入免单的订单
		
		List<OrderEntity> orderEntities = GetSqlite.getOrderService().selectByParam(params);
		
		// Only the status changes, so both order queries share the same time window.
		params.put("status", 9); // 状态为作废单信息
		List<OrderEntity> cancelOrderEntities = GetSqlite.getOrderService().selectByParam(params);
		
		// Cleared because the payment queries use different keys; after this, each query adds to
		// the map, so earlier filters carry into later ones.
		params.clear();
		
		params.put("createBeginTime", beginTime);
		params.put("createEndTime", endTime);
		params.put("status", 0); // 状态为正常
		params.put("recordType", 0); // 类型为正常支付记录
		List<PaymentRecordEntity> paymentRecords = GetSqlite.getPaymentRecordService().selectByParams(params); 
		// Returns query: still status 0, now record type 1 and source type 3.
		params.put("recordType", 1);
		params.put("sourceType", 3);
		List<PaymentRecordEntity> returnPayments = GetSqlite.getPaymentRecordService().selectByParams(params); 
		
		// Small-change query: status 0, record type 2, source type 0 and cash method 0.
		params.put("recordType", 2);
		params.put("sourceType", 0);
		params.put("paymentMethod", 0); // 方式为现金的
		List<PaymentRecordEntity> smallChangePayments = GetSqlite.getPaymentRecordService().selectByParams(params); 
		
		
		// Total change given in cash; it is subtracted from the cash takings below.
		BigDecimal smallChange = Utils.bigSum(smallChangePayments, PaymentRecordEntity::getPaymentAmount);
		
		cashDetailData = new ArrayList<>();
		
		
		// Cash-method payments are grouped by source type, with null amounts counted as zero;
		// source type 0 is reduced by small change. Example: source-0 takings of 800 with 30
		// change show as 770.
		Map<Integer, BigDecimal> cashDetail = paymentRecords.stream().filter(r->r.getPaymentMethod().equals(0)).collect(Collectors.groupingBy(PaymentRecordEntity::getSourceType,Collectors.reducing(BigDecimal.ZERO, pay->pay.getPaymentAmount()==null ? BigDecimal.ZERO:pay.getPaymentAmount(), BigDecimal::add)));
		cashDetail.forEach((k,v)->cashDetailData.add(new RowDataDto(I18n.t(Common.PAY_TYPE_TEXT.get(k)), Utils.ZERO.equals(k) ? v.subtract(smallChange):v)));
		
		paySummaryData = new ArrayList<>();
		// All payments are grouped by method, with negative method codes folded into 0 alongside
		// cash.
		Map<Integer, BigDecimal> paySummary = paymentRecords.stream().collect(Collectors.groupingBy(pay->pay.getPaymentMethod()<0?0:pay.getPaymentMethod(),Collectors.reducing(BigDecimal.ZERO, pay->pay.getPaymentAmount()==null ? BigDecimal.ZERO:pay.getPaymentAmount(), BigDecimal::add)));

		BigDecimal returnAmount = Utils.bigSum(returnPayments,PaymentRecordEntity::getPaymentAmount);
		
		// Returns appear as a single negative cash row, which the table shows in green.
		if (Utils.greaterZero(returnAmount)) {
			cashDetailData.add(new RowDataDto(I18n.t(Common.PAY_TYPE_TEXT.get(3)), BigDecimal.ZERO.subtract(returnAmount)));
		}
		
		// Cash income for the shift. Example: cash takings 800, returns 50 and change 30 give 720;
		// the drawer label then adds the carried surplus, so 100 carried makes 820.
		BigDecimal cashAmount = Utils.ifNull(paySummary.get(Utils.ZERO),BigDecimal.ZERO).subtract(returnAmount).subtract(smallChange); // 现金的支付金额
		// The generic other-method group is removed and replaced by one row per otherMethodName,
		// summed by exchange amount.
		paySummary.remove(Common.OTHER_PAY_METHOD);
		paySummary.forEach((k,v)->paySummaryData.add(new RowDataDto(Common.PAY_MOTHOD_TEXT.get(k),Utils.ZERO.equals(k)?v.subtract(smallChange):v)));
		paymentRecords.stream().filter(r->Common.OTHER_PAY_METHOD.equals(r.getPaymentMethod())).collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName,Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)))
			.forEach((k,v)->paySummaryData.add(new RowDataDto(k,v)));
	
		
		//设置本班现金收入
		if (isShowAmount) {
			lblCurShiftCashAmount.setText(I18n.t("<html><div style=\"padding-left:10px\">本班现金收入<h1>")+(cashAmount)+"</h1><div></html>");
		}else {
			lblCurShiftCashAmount.setText(I18n.t("<html><div style=\"padding-left:10px\">本班现金收入<h1>")+(hideAmountName)+"</h1><div></html>");
		}
		// 设置钱箱金额
		if(isShowAmount)
			lblBoxAmount.setText(I18n.t("<html><div style=\"padding-left:10px\">钱箱金额<h1>")+(cashAmount.add(thisShiftRecord.getBeforeShiftSurplus()))+"</h1><div></hmtl>");
		else
			lblBoxAmount.setText(I18n.t("<html><div style=\"padding-left:10px\">钱箱金额<h1>")+(hideAmountName)+"</h1><div></hmtl>");
		
		// Food sales: source type 0 payments whose method is below 10 or exactly 11 or 12, grouped
		// by method; record types 1 and 2 count as negative.
		Map<Integer, BigDecimal> foodCale = paymentRecords.stream().filter(r -> r.getSourceType().equals(0) && (r.getPaymentMethod().compareTo(10) == -1 || r.getPaymentMethod().equals(11) || r.getPaymentMethod().equals(12))).collect(Collectors.groupingBy(pay->pay.getPaymentMethod()<0?0:pay.getPaymentMethod(),Collectors.reducing(BigDecimal.ZERO, pay->pay.getPaymentAmount()==null ? BigDecimal.ZERO:(Utils.ONE.equals(pay.getRecordType()) || Utils.TWO.equals(pay.getRecordType()))?pay.getPaymentAmount().multiply(BigDecimal.valueOf(-1L)):pay.getPaymentAmount(), BigDecimal::add)));
		// The total is taken before the other-method group is removed, so other payments count in
		// it while the detail lists them by name.
		shiftPrintDto.setFoodSaleAmount(Utils.bigSum(foodCale.values()));
		foodCale.remove(Common.OTHER_PAY_METHOD);
		Map<String, BigDecimal> foodCaleOtherPayment = paymentRecords.stream().filter(r->Utils.ZERO.equals(r.getSourceType()) && Common.OTHER_PAY_METHOD.equals(r.getPaymentMethod())).collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName,Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)));
		shiftPrintDto.setFoodSaleDetail(dataHandel(foodCale,foodCaleOtherPayment));
		
		
		List<RowDataDto> foodSaleDetail = shiftPrintDto.getFoodSaleDetail();
		// A null total is treated as zero so that free and cancelled amounts can be added to it.
		BigDecimal foodSaleAmount = shiftPrintDto.getFoodSaleAmount()==null?BigDecimal.ZERO:shiftPrintDto.getFoodSaleAmount();
		
		if (Utils.isEmpty(foodSaleDetail)) {
			foodSaleDetail = new ArrayList<>();
		}
		// Free orders add their should-pay amounts as one row, shared by the payment summary and
		// the food detail, and raise the food total.
		if (Utils.isNotEmpty(orderEntities)) {
			BigDecimal freeAmount = orderEntities.stream().map(OrderEntity::getShouldmoney).collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
			RowDataDto rowDataDto = new RowDataDto();
			rowDataDto.setText(I18n.t("免单"));
			rowDataDto.setValue(freeAmount);
			paySummaryData.add(rowDataDto);
			foodSaleDetail.add(rowDataDto);
			foodSaleAmount = foodSaleAmount.add(freeAmount);
		}
		
		// Cancelled orders are handled the same way as free orders.
		if (Utils.isNotEmpty(cancelOrderEntities)) {
			BigDecimal cancelAmount = cancelOrderEntities.stream().map(OrderEntity::getShouldmoney).collect(Collectors.reducing(BigDecimal.ZERO, BigDecimal::add));
			RowDataDto rowDataDto = new RowDataDto();
			rowDataDto.setText(I18n.t("作废"));
			rowDataDto.setValue(cancelAmount);
			paySummaryData.add(rowDataDto);
			foodSaleDetail.add(rowDataDto);
			foodSaleAmount = foodSaleAmount.add(cancelAmount);
		}
		
		
		// Written back because the list may have been replaced with a new one when it was empty.
		shiftPrintDto.setFoodSaleDetail(foodSaleDetail);
		shiftPrintDto.setFoodSaleAmount(foodSaleAmount);
		
		//设置交班信息
		thisShiftRecord.setShiftCashAmount(cashAmount);
		// Serialized after the free and cancelled rows are added, so the stored detail includes
		// them; the confirm button checks these strings for [].
		thisShiftRecord.setCashDetailText(JSONArray.toJSONString(cashDetailData));
		thisShiftRecord.setPaymentDetailText(JSONArray.toJSONString(paySummaryData));
		
		//会员充值信息
		Map<Integer, BigDecimal> memberRecharge = paymentRecords.stream().filter(r->Utils.ONE.equals(r.getSourceType())).collect(Collectors.groupingBy(pay->pay.getPaymentMethod()<0?0:pay.getPaymentMethod(),Collectors.reducing(BigDecimal.ZERO,PaymentRecordEntity::getPaymentAmount,BigDecimal::add)));
		// Member recharge uses source type 1; as in the other sections, the total is taken before
		// the other-method rows are split out by name.
		shiftPrintDto.setMemberRechangeAmount(Utils.bigSum(memberRecharge.values()));
		memberRecharge.remove(Common.OTHER_PAY_METHOD);
		Map<String, BigDecimal> memberRechargeOtherPayment = paymentRecords.stream().filter(r->Utils.ONE.equals(r.getSourceType()) && Common.OTHER_PAY_METHOD.equals(r.getPaymentMethod())).collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName,Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)));
		shiftPrintDto.setMemberRechangeDetial(dataHandel(memberRecharge,memberRechargeOtherPayment));
		
		//会员消费信息
		Map<Integer, BigDecimal> memberConsume = paymentRecords.stream().filter(r->Integer.valueOf(6).equals(r.getSourceType())).collect(Collectors.groupingBy(pay->pay.getPaymentMethod()<0?0:pay.getPaymentMethod(),Collectors.reducing(BigDecimal.ZERO,PaymentRecordEntity::getPaymentAmount,BigDecimal::add)));
		// Member consumption uses source type 6.
		shiftPrintDto.setMemberConsumeAmount(Utils.bigSum(memberConsume.values()));
		memberConsume.remove(Common.OTHER_PAY_METHOD);
		Map<String, BigDecimal> memberConsumeOtherPayment = paymentRecords.stream().filter(r->Integer.valueOf(6).equals(r.getSourceType()) && Common.OTHER_PAY_METHOD.equals(r.getPaymentMethod())).collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName,Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)));
		shiftPrintDto.setMemberConsumeDetial(dataHandel(memberConsume,memberConsumeOtherPayment));
		
		//挂账
		Map<Integer, BigDecimal> arrearsPayment = paymentRecords.stream().filter(r->Utils.TWO.equals(r.getSourceType())).collect(Collectors.groupingBy(pay->pay.getPaymentMethod()<0?0:pay.getPaymentMethod(),Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getPaymentAmount, BigDecimal::add)));
		// Arrears payments use source type 2.
		shiftPrintDto.setArrearAmount(Utils.bigSum(arrearsPayment.values()));
		arrearsPayment.remove(Common.OTHER_PAY_METHOD);
		Map<String, BigDecimal> arrearsOtherPayment = paymentRecords.stream().filter(r->Utils.TWO.equals(r.getSourceType()) && Common.OTHER_PAY_METHOD.equals(r.getPaymentMethod())).collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName,Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)));
		shiftPrintDto.setArrearDetail(dataHandel(arrearsPayment,arrearsOtherPayment));
		
		// The shift summary applies the food-sale method filter and sign rule to every source
		// type.
		Map<Integer, BigDecimal> shiftSummary = paymentRecords.stream().filter(r->r.getPaymentMethod().compareTo(10)==-1 || r.getPaymentMethod().equals(11) || r.getPaymentMethod().equals(12)).collect(Collectors.groupingBy(pay->pay.getPaymentMethod()<0?0:pay.getPaymentMethod(),Collectors.reducing(BigDecimal.ZERO, pay->pay.getPaymentAmount()==null?BigDecimal.ZERO:(Utils.ONE.equals(pay.getRecordType()) || Utils.TWO.equals(pay.getRecordType()))?pay.getPaymentAmount().multiply(BigDecimal.valueOf(-1L)):pay.getPaymentAmount(), BigDecimal::add)));
		shiftPrintDto.setShiftAmount(Utils.bigSum(shiftSummary.values()));
		shiftSummary.remove(Common.OTHER_PAY_METHOD);
		Map<String, BigDecimal> shiftSummaryPayment = paymentRecords.stream().filter(r->Common.OTHER_PAY_METHOD.equals(r.getPaymentMethod())).collect(Collectors.groupingBy(PaymentRecordEntity::getOtherMethodName,Collectors.reducing(BigDecimal.ZERO, PaymentRecordEntity::getMethodExchangeAmount, BigDecimal::add)));
		shiftPrintDto.setShiftDetail(dataHandel(shiftSummary,shiftSummaryPayment));
		
		
		// The returned-card total is the same amount that was subtracted from cash above.
		shiftPrintDto.setMemberReturnCardAmount(returnAmount);
		
	}
	
	/**
	 * 
	 * @param dataVal 存入RowDataDto, 
	 * @param otherPays 将otherPays的数据也转为RowDataDto
	 */
	private List<RowDataDto> dataHandel(Map<Integer, BigDecimal> dataVal,Map<String, BigDecimal> otherPays){
		// Turns method-keyed totals into rows labeled through PAY_MOTHOD_TEXT, then appends one
		// row per named other method; row order follows the maps' iteration order, and empty maps
		// give an empty list.
		List<RowDataDto> dataDtos = new ArrayList<>();
		dataVal.forEach((k,v)->dataDtos.add(new RowDataDto(Common.PAY_MOTHOD_TEXT.get(k),v)));
		otherPays.forEach((k,v)->dataDtos.add(new RowDataDto(k,v)));
		return dataDtos;
	}
	
}
