/*
 * Shows the print jobs recorded since the start of the current business day and passes a selected
 * job back to a Printer routine, either with no printer or with one picked in a dialog.
 * contentPanel first works out the lower time bound into the static nowDate, then builds the tab
 * pane, whose table queries read that bound through the print service. Each table's two buttons
 * carry distinct names and share one Printlitener, which maps the name to a table and to a plain
 * or redirected print. The listener parses the job's stored JSON content and, by printType,
 * rebuilds the arguments for the matching Printer call.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dto.ChangeShiftPrintDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PrintFoodCategory;
import com.nortania.acumen.pojo.PrintJobEntity;
import com.nortania.acumen.pojo.ShiftRecordEntity;
import com.nortania.acumen.print.AccountsEnum;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JDialog;
import com.nortania.swing.JPageTable;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 打印任务页面
 *
 */
public class PrintJobDialog extends JDialog{
	/**
	 * Paged job tables. allTable sends no printSource filter, while defaultTable, kitchenTable,
	 * labelTable, posTable and totalTable send printSource 4, 0, 1, 2 and 3 to the same query.
	 */
	JPageTable<PrintJobEntity> allTable;
	JPageTable<PrintJobEntity> defaultTable;
	JPageTable<PrintJobEntity> kitchenTable;
	JPageTable<PrintJobEntity> labelTable;
	JPageTable<PrintJobEntity> posTable;
	JPageTable<PrintJobEntity> totalTable;

	/**
	 * One listener instance is attached to every button of every table and tells them apart only
	 * by the button's name.
	 */
	Printlitener printlitener=new Printlitener();

	/**
	 * Lower bound of the job list, formatted as "yyyy-MM-dd HH:mm:ss". It is static, so all
	 * instances share it, and the anonymous tables read it on every fetch.
	 */
	private static String nowDate;
	
	
	/**
	 * Passes the title 打印任务 to the base dialog, then calls initComponents.
	 */
	public PrintJobDialog() {
		super("打印任务");
		
		this.initComponents();
	}
	@Override
	protected Component contentPanel() {

		// Store settings supply dayStartTime as an "HH:mm" string and dayStartMinute, which here
		// only decides whether dayStartTime is used at all.
		StoreSettingDto storeSettingDto = GetSqlite.getStoreSettingService().selectOnly();
		// nowDate is static and is recomputed each time an instance opens, so the lower bound
		// follows the current business day.
		PrintJobDialog.nowDate = null;
		if (Utils.isEmpty(PrintJobDialog.nowDate)) {
			PrintJobDialog.nowDate = DateUtils.nowDate();
			String dayStartTime = storeSettingDto.getDayStartTime();
			Integer dayStartMinute = storeSettingDto.getDayStartMinute();
			// Worked example: with dayStartMinute above zero and dayStartTime "06:00", opening at
			// 03:30 gives the previous day's date followed by " 06:00:00", and opening at 09:00
			// gives today's date followed by " 06:00:00". With dayStartMinute at zero the bound is
			// today at " 00:00:00".
			if (dayStartMinute.compareTo(Utils.ZERO) > 0) {
				String date = DateUtils.nowDate("HH:mm");
				// 当前时间早于营业日开始时间时，从前一天的开始时间算起
				Date date1 = DateUtils.dateStrToDate(date, "HH:mm");
				// Both values are parsed with the same "HH:mm" pattern, so the comparison below
				// looks only at the clock times.
				Date date2 = DateUtils.dateStrToDate(dayStartTime, "HH:mm");
				if (date1.before(date2)) {
					PrintJobDialog.nowDate = DateUtils
							.dateToDateStr(DateUtils.dateAdd(-1), "yyyy-MM-dd").concat(" ").concat(dayStartTime)
									.concat(":00");
				} else {
					PrintJobDialog.nowDate = PrintJobDialog.nowDate.concat(" ").concat(dayStartTime).concat(":00");
				}
			} else {
				PrintJobDialog.nowDate = PrintJobDialog.nowDate.concat(" 00:00:00");
			}
		}

		// Tab pane at a fixed preferred size of 768 by 560, drawn by CustomTabbedPaneUI and kept
		// out of the focus cycle.
		JTabbedPane contentPanel = new JTabbedPane(JTabbedPane.TOP);
		contentPanel.setPreferredSize(new Dimension(768, 560));
		contentPanel.setFocusable(false);
		contentPanel.setUI(new CustomTabbedPaneUI());
		// allJob calls search() straight away, so nowDate has to be set before this line runs.
		// Otherwise the first query would read a null or out-of-date bound.
		contentPanel.addTab("全部", this.allJob());
		
        return contentPanel;
	}

	//全部
	private Component allJob(){
		JPanel jPanel =new JPanel(new BorderLayout());

		// Anonymous table: getData fetches one page of jobs, getRowData turns a job into four
		// cells, and getOperateButtonPanel adds the print and redirect buttons.
		this.allTable=new JPageTable<PrintJobEntity>() {

			@Override
			public List<PrintJobEntity> getData(Pages<?> page) {
				// The filters are written into the page's params map on every fetch, so paging or
				// searching again applies them again. The createTime key is given the literal
				// string "createTime".
				page.getParams().put("beginTime", nowDate);
				page.getParams().put("createTime", "createTime");
				List<PrintJobEntity> selectPrintJobPages = GetSqlite.getPrintService()
						.selectPrintJobPages(page);
				return selectPrintJobPages;
			}

			@Override
			protected String[] getRowData(PrintJobEntity e) {
				// orderType is indexed by printType, so every job's printType must be a valid
				// index into that array. The four cells line up with the four column names below.
				String[] rowData = new String[] { e.getKeyword(), PrintJobEntity.orderType[e.getPrintType()], e.getNickname(),
						e.getCreateTime()};
				return rowData ;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] { "关键字", "单据类型",  "员工", "打印时间"};
			}

			@Override
			public JPanel getOperateButtonPanel() {
				JPanel buttonPanel = super.getOperateButtonPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
				// The second string of each pair becomes the button name that Printlitener
				// switches on. The unsuffixed pair belongs to allTable.
				String[][] btnVlaues = new String[][] { { "打 印", "print" }, { "转 打", "turnPrint" } };
				for (String[] btnVal : btnVlaues) {
					JButton btn = new JButton(btnVal[0]);
					btn.setName(btnVal[1]);
					btn.setBackground(Color.WHITE);
					btn.setForeground(App.Swing.COMMON_ORANGE);
					btn.setBorder(App.Swing.BUTTON_BORDER); 
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(printlitener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}
			
		};
		// search() loads the first page through getData before the panel is handed back.
		this.allTable.search();
		jPanel.add(this.allTable.getConentPanel(),BorderLayout.CENTER);
		return jPanel;
	}

	//默认打印机
	private Component defaultJob(){
		JPanel jPanel =new JPanel(new BorderLayout());

		this.defaultTable=new JPageTable<PrintJobEntity>() {

			@Override
			public List<PrintJobEntity> getData(Pages<?> page) {
				page.getParams().put("beginTime", nowDate);
				// printSource narrows this table to a single source value; the other per-source
				// tables differ only in this number and their button suffix.
				page.getParams().put("printSource", 4);
				page.getParams().put("createTime", "createTime");
				List<PrintJobEntity> selectPrintJobPages = GetSqlite.getPrintService()
						.selectPrintJobPages(page);
				return selectPrintJobPages;
			}

			@Override
			protected String[] getRowData(PrintJobEntity e) {
				String[] rowData = new String[] { e.getKeyword(), PrintJobEntity.orderType[e.getPrintType()], e.getNickname(),
						e.getCreateTime()};
				return rowData ;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] { "关键字", "单据类型",  "员工", "打印时间"};
			}

			@Override
			public JPanel getOperateButtonPanel() {
				JPanel buttonPanel = super.getOperateButtonPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
				// Suffix 1 ties these buttons to defaultTable in the listener.
				String[][] btnVlaues = new String[][] { { "打 印", "print1" }, { "转 打", "turnPrint1" } };
				for (String[] btnVal : btnVlaues) {
					JButton btn = new JButton(btnVal[0]);
					btn.setName(btnVal[1]);
					btn.setBackground(Color.WHITE);
					btn.setForeground(App.Swing.COMMON_ORANGE);
					btn.setBorder(App.Swing.BUTTON_BORDER); 
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(printlitener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}
			
		};
		this.defaultTable.search();
		jPanel.add(this.defaultTable.getConentPanel(),BorderLayout.CENTER);
		return jPanel;
	}
	
	//厨打
	private Component kitchenJob(){
		JPanel jPanel =new JPanel(new BorderLayout());

		this.kitchenTable=new JPageTable<PrintJobEntity>() {

			@Override
			public List<PrintJobEntity> getData(Pages<?> page) {
				page.getParams().put("beginTime", nowDate);
				page.getParams().put("createTime", "createTime");
				page.getParams().put("printSource", 0);
				List<PrintJobEntity> selectPrintJobPages = GetSqlite.getPrintService()
						.selectPrintJobPages(page); 
				return selectPrintJobPages;
			}

			@Override
			protected String[] getRowData(PrintJobEntity e) {
				String[] rowData = new String[] { e.getKeyword(), PrintJobEntity.orderType[e.getPrintType()], e.getNickname(),
						e.getCreateTime()};
				return rowData ;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] { "关键字", "单据类型",  "员工", "打印时间"};
			}

			@Override
			public JPanel getOperateButtonPanel() {
				JPanel buttonPanel = super.getOperateButtonPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
				// Suffix 2 ties these buttons to kitchenTable in the listener.
				String[][] btnVlaues = new String[][] { { "打 印", "print2" }, { "转 打", "turnPrint2" } };
				for (String[] btnVal : btnVlaues) {
					JButton btn = new JButton(btnVal[0]);
					btn.setName(btnVal[1]);
					btn.setBackground(Color.WHITE);
					btn.setForeground(App.Swing.COMMON_ORANGE);
					btn.setBorder(App.Swing.BUTTON_BORDER); 
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(printlitener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}
			
		};
		this.kitchenTable.search();
		jPanel.add(this.kitchenTable.getConentPanel(),BorderLayout.CENTER);
		return jPanel;
	}
	
	//标签
	private Component labelJob(){
		JPanel jPanel =new JPanel(new BorderLayout());

		this.labelTable=new JPageTable<PrintJobEntity>() {

			@Override
			public List<PrintJobEntity> getData(Pages<?> page) {
				page.getParams().put("beginTime", nowDate);
				page.getParams().put("createTime", "createTime");
				page.getParams().put("printSource", 1);
				List<PrintJobEntity> selectPrintJobPages = GetSqlite.getPrintService()
						.selectPrintJobPages(page);
				return selectPrintJobPages;
			}

			@Override
			protected String[] getRowData(PrintJobEntity e) {
				String[] rowData = new String[] { e.getKeyword(), PrintJobEntity.orderType[e.getPrintType()], e.getNickname(),
						e.getCreateTime()};
				return rowData ;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] { "关键字", "单据类型",  "员工", "打印时间"};
			}

			@Override
			public JPanel getOperateButtonPanel() {
				JPanel buttonPanel = super.getOperateButtonPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
				// Suffix 3 ties these buttons to labelTable in the listener.
				String[][] btnVlaues = new String[][] { { "打 印", "print3" }, { "转 打", "turnPrint3" } };
				for (String[] btnVal : btnVlaues) {
					JButton btn = new JButton(btnVal[0]);
					btn.setName(btnVal[1]);
					btn.setBackground(Color.WHITE);
					btn.setForeground(App.Swing.COMMON_ORANGE);
					btn.setBorder(App.Swing.BUTTON_BORDER); 
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(printlitener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}
			
		};
		this.labelTable.search();
		jPanel.add(this.labelTable.getConentPanel(),BorderLayout.CENTER);
		return jPanel;
	}
	
	//POS 
	private Component posJob(){
		JPanel jPanel =new JPanel(new BorderLayout());

		this.posTable=new JPageTable<PrintJobEntity>() {

			@Override
			public List<PrintJobEntity> getData(Pages<?> page) {
				page.getParams().put("beginTime", nowDate);
				page.getParams().put("createTime", "createTime");
				page.getParams().put("printSource", 2);
				List<PrintJobEntity> selectPrintJobPages = GetSqlite.getPrintService()
						.selectPrintJobPages(page);
				return selectPrintJobPages;
			}

			@Override
			protected String[] getRowData(PrintJobEntity e) {
				String[] rowData = new String[] { e.getKeyword(), PrintJobEntity.orderType[e.getPrintType()], e.getNickname(),
						e.getCreateTime()};
				return rowData ;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] { "关键字", "单据类型",  "员工", "打印时间"};
			}

			@Override
			public JPanel getOperateButtonPanel() {
				JPanel buttonPanel = super.getOperateButtonPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
				// Suffix 4 ties these buttons to posTable in the listener.
				String[][] btnVlaues = new String[][] { { "打 印", "print4" }, { "转 打", "turnPrint4" } };
				for (String[] btnVal : btnVlaues) {
					JButton btn = new JButton(btnVal[0]);
					btn.setName(btnVal[1]);
					btn.setBackground(Color.WHITE);
					btn.setForeground(App.Swing.COMMON_ORANGE);
					btn.setBorder(App.Swing.BUTTON_BORDER); 
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(printlitener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}
			
		};
		this.posTable.search();
		jPanel.add(this.posTable.getConentPanel(),BorderLayout.CENTER);
		return jPanel;
	}
	
	//总单
	private Component totalJob(){
		JPanel jPanel =new JPanel(new BorderLayout());

		this.totalTable=new JPageTable<PrintJobEntity>() {

			@Override
			public List<PrintJobEntity> getData(Pages<?> page) {
				page.getParams().put("beginTime", nowDate);
				page.getParams().put("createTime", "createTime");
				page.getParams().put("printSource", 3);
				List<PrintJobEntity> selectPrintJobPages = GetSqlite.getPrintService()
						.selectPrintJobPages(page);
				return selectPrintJobPages;
			}

			@Override
			protected String[] getRowData(PrintJobEntity e) {
				String[] rowData = new String[] { e.getKeyword(), PrintJobEntity.orderType[e.getPrintType()], e.getNickname(),
						e.getCreateTime()};
				return rowData ;
			}

			@Override
			protected String[] getColumnNames() {
				return new String[] { "关键字", "单据类型",  "员工", "打印时间"};
			}

			@Override
			public JPanel getOperateButtonPanel() {
				JPanel buttonPanel = super.getOperateButtonPanel();
				buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 10, 10));
				// Suffix 5 ties these buttons to totalTable in the listener.
				String[][] btnVlaues = new String[][] { { "打 印", "print5" }, { "转 打", "turnPrint5" } };
				for (String[] btnVal : btnVlaues) {
					JButton btn = new JButton(btnVal[0]);
					btn.setName(btnVal[1]);
					btn.setBackground(Color.WHITE);
					btn.setForeground(App.Swing.COMMON_ORANGE);
					btn.setBorder(App.Swing.BUTTON_BORDER); 
					btn.setPreferredSize(new Dimension(80, 35));
					btn.addActionListener(printlitener);
					buttonPanel.add(btn);
				}
				return buttonPanel;
			}
			
		};
		this.totalTable.search();
		jPanel.add(this.totalTable.getConentPanel(),BorderLayout.CENTER);
		return jPanel;
	}
	
	//监听事件
	class Printlitener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			// flag true means 转打: a printer is chosen first and passed on. With flag false, each
			// Printer call below gets null as its printer.
			boolean flag=false;
			JButton curBtn = (JButton) e.getSource();
			// Starts from allTable's selection, which is also what a button name matching no case
			// leaves in place.
			PrintJobEntity selectedEntity = allTable.getSelectedEntity();
			switch (curBtn.getName()) {
			case "print":
				selectedEntity = allTable.getSelectedEntity();
				flag=false;
				break;
			case "turnPrint":
				flag=true;
				selectedEntity = allTable.getSelectedEntity();
				break;
			case "print1":
				flag=false;
				selectedEntity = defaultTable.getSelectedEntity();
				break;
			case "turnPrint1":
				flag=true;
				selectedEntity = defaultTable.getSelectedEntity();
				break;
			case "print2":
				flag=false;
				selectedEntity = kitchenTable.getSelectedEntity();
				break;
			case "turnPrint2":
				flag=true;
				selectedEntity = kitchenTable.getSelectedEntity();
				break;
			case "print3":
				flag=false;
				selectedEntity = labelTable.getSelectedEntity();
				break;
			case "turnPrint3":
				flag=true;
				selectedEntity = labelTable.getSelectedEntity();
				break;
			case "print4":
				flag=false;
				selectedEntity = posTable.getSelectedEntity();
				break;
			case "turnPrint4":
				flag=true;
				selectedEntity = posTable.getSelectedEntity();
				break;
			case "print5":
				flag=false;
				selectedEntity = totalTable.getSelectedEntity();
				break;
			case "turnPrint5":
				flag=true;
				selectedEntity = totalTable.getSelectedEntity();
				break;
			default:
				break;
			}
			// With no row selected in the resolved table, there is nothing to reprint.
			if(selectedEntity ==null) {
				return;
			}
			Integer printType = selectedEntity.getPrintType();
			// Holds at most one printer, the one picked in the dialog, at index 0. It stays empty
			// for a plain print, which is how the later calls decide between the picked printer
			// and null.
			List<PrintFoodCategory> printList = new ArrayList<PrintFoodCategory>();
			if (flag) {
				// The callback is the only place printList gets filled. A null result shows 请选择打印机
				// and adds nothing.
				SelectPrinterDialog.loadDialog(er->{
					if (er != null) {
						int labelortext = er.getLabelortext();
						// A printer whose labelortext equals Utils.ONE accepts only jobs with
						// printType 0 to 3. For example, printType 9 sent to such a printer shows
						// the message and leaves printList empty.
						if(Utils.ONE.equals(labelortext) && 
								printType.intValue()!=0 && 
								printType.intValue()!=1 && 
								printType.intValue()!=2 && 
								printType.intValue()!=3) {
							MessageDialog.show("非厨打或标签不能转标签打印机打印");
							return;
						}
						printList.add(0,er);
					} else {
						MessageDialog.show("请选择打印机");
						return ;
					}
				});

				// If the callback added nothing, because no printer was chosen or the type check
				// refused it, the redirect stops here without printing.
				if(Utils.isEmpty(printList)) {
					return;
				}
			}
			// printContent is the JSON stored with the job. Which keys it holds depends on
			// printType, and each case below reads its own set.
			JSONObject printContent = JSON.parseObject(selectedEntity.getPrintContent());

			String accountsEnum = printContent.getString("accountsEnum");
			AccountsEnum accounts =AccountsEnum.checkout;
			// AccountsEnum.valueOf throws IllegalArgumentException for a name that is not one of
			// its constants, so a non-empty unknown value ends the handler. An empty or absent
			// value keeps checkout.
			if(Utils.isNotEmpty(accountsEnum) && AccountsEnum.valueOf(accountsEnum).compareTo(AccountsEnum.checkout)==0) {
				accounts=AccountsEnum.checkout;
			}else if(Utils.isNotEmpty(accountsEnum) && AccountsEnum.valueOf(accountsEnum).compareTo(AccountsEnum.weixin)==0) {
				accounts=AccountsEnum.weixin;
			}else if(Utils.isNotEmpty(accountsEnum) && AccountsEnum.valueOf(accountsEnum).compareTo(AccountsEnum.inventory)==0) {
				accounts=AccountsEnum.inventory;
			}
			
			// Switching on the Integer unboxes printType. A value with no case passes through and
			// nothing further happens.
			switch (printType) {
			case 4:
			case 5:
			case 6:
				// memberOrderDto becomes null when its entry is empty or absent, otherwise it is
				// mapped onto MemberOrderDto.
				MemberOrderDto memberOrderDto=Utils.isEmpty(printContent.getString("memberOrderDto"))?null:printContent.getJSONObject("memberOrderDto").toJavaObject(MemberOrderDto.class);
				Map<String, Double> discountInfo=new HashMap<String,Double>();
				// Copies each key of the nested discountInfo object into a map of doubles. An
				// empty or absent entry yields null rather than an empty map.
				if(Utils.isEmpty(printContent.getString("discountInfo"))) {
					discountInfo=null;
				}else {
					JSONObject discount = printContent.getJSONObject("discountInfo");
					Set<String> keySet = discount.keySet();
					for (String string : keySet) {
						discountInfo.put(string, discount.getDouble(string));
					}
				}
				Map<String, Double> paylist=new HashMap<String,Double>();
				// The payment amounts sit under a nested key that is also named printContent, and
				// they are read into a map of doubles the same way.
				if(Utils.isEmpty(printContent.getString("printContent"))) {
					paylist=null;
				}else {
					JSONObject list = printContent.getJSONObject("printContent");
					Set<String> keySet = list.keySet();
					for (String string : keySet) {
						paylist.put(string, list.getDouble(string));
					}
				}
				// Reads the order lines as OrderItemEntity objects, so the JSON must carry
				// orderItemEntitylist as an array.
				printContent.getJSONArray("orderItemEntitylist").toJavaList(OrderItemEntity.class);
				break;
			case 7:
				break;
			// Member recharge: amounts are read as BigDecimal, rechargeTime as Date and the points
			// as Integer. The last argument is the picked printer or null.
			case 9:
				Printer.memberRecharge(
					printContent.getString("CardNo"),
					printContent.getString("memberName"), 
					printContent.getBigDecimal("balanceAmount"), 
					printContent.getBigDecimal("rechargeAmount"), 
					printContent.getBigDecimal("giveAmount"), 
					printContent.getBigDecimal("afterBalanceAmount"), 
					printContent.getDate("rechargeTime"), 
					printContent.getInteger("theIntegral"), 
					printContent.getInteger("totalIntegral"),
					printContent.getString("remarks"),
					Utils.isEmpty(printList)?null:printList.get(0)
				);
				break;
			case 10:
				// Member consumption uses the same key names as a recharge for card, name,
				// balance, points and time, plus consumeAmount and payType.
				Printer.memberConsume(
					printContent.getString("CardNo"),
					printContent.getString("memberName"), 
					printContent.getBigDecimal("balanceAmount"), 
					printContent.getBigDecimal("consumeAmount"), 
					printContent.getInteger("theIntegral"), 
					printContent.getInteger("totalIntegral"),
					printContent.getDate("rechargeTime"),
					printContent.getString("remarks"),
					printContent.getString("payType"),
					Utils.isEmpty(printList)?null:printList.get(0)
				);
				break;
			case 11:
				// Once-card sale: projectContent is passed on as the raw JSONArray without
				// conversion.
				Printer.memberOnceCardSell(
					printContent.getString("CardNo"),
					printContent.getString("memberName"),
					printContent.getString("onceCardName"),
					printContent.getBigDecimal("onceCardAmount"),
					printContent.getString("payType"),
					printContent.getJSONArray("projectContent"),
					printContent.getDate("payTime"),
					Utils.isEmpty(printList)?null:printList.get(0)
				);
				break;
			case 12:
				// Once-card project use passes the remaining count and the used count as Integer.
				Printer.memberOnceCardProjectConsume(
					printContent.getString("CardNo"),
					printContent.getString("memberName"),
					printContent.getString("projectName"),
					printContent.getInteger("balanceNumber"),
					printContent.getInteger("useNumber"),
					printContent.getDate("useTime"),
					Utils.isEmpty(printList)?null:printList.get(0)
				);
				break;
			case 13:
				// Shift change: the stored content must hold both shiftRecord and shiftPrintDto as
				// objects, which are mapped onto their entity and DTO types.
				Printer.changeShift(
					printContent.getJSONObject("shiftRecord").toJavaObject(ShiftRecordEntity.class),
					printContent.getJSONObject("shiftPrintDto").toJavaObject(ChangeShiftPrintDto.class),
					Utils.isEmpty(printList)?null:printList.get(0)
				);
				break;
				
			case 14:	
				// Order summary: every element of dataVal is mapped onto OrderQueryInfoDto.
				Printer.orderSummary(
					printContent.getJSONArray("dataVal").toJavaList(OrderQueryInfoDto.class),
					Utils.isEmpty(printList)?null:printList.get(0)
				);
				break;
			case 16: 
				// Each element of dataVal is a fastjson JSONObject, which implements Map<String,
				// Object>, so it can be added to the list as it is.
				List<Map<String, Object>> arrayList=new ArrayList<Map<String, Object>>();
				
				JSONArray jsonArray = printContent.getJSONArray("dataVal");
				for(int i=0;i<jsonArray.size();i++) {
					arrayList.add(jsonArray.getJSONObject(i));
				}
				break;
			case 17:
				break;
			}
		}
		
	}
	
    /**
     * Builds a new dialog and keeps no reference to it.
     */
    public static void loadDialog() {
        new PrintJobDialog();
    }
}
