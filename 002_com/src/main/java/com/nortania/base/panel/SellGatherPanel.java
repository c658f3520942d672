/*
 * Shows a paged table of sold order lines (query parameter orderStatus 2), filtered by a date
 * range and two text searches, with a totals label and an Excel export. The constructor builds the
 * filter bar, then the inner DataTable, then starts a first background search and statistics load.
 * The search button, and Enter in the serial-number box, call findOrderInfo. It rebuilds the
 * parameter map from the date pickers and from each non-empty JTextField in the filter bar, then
 * hands that map to the table. Double-clicking a row opens that order's detail, and instance()
 * keeps one shared panel.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ButtonEntityDto;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodAmountCount;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JPageTable;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 销售汇总
 * 
 */
public class SellGatherPanel extends JPanel implements ILoad{

	private static final long serialVersionUID = -5682763426745826496L;
	/**
	 * Holds the one panel that instance() returns; it is created on the first call.
	 */
	private static SellGatherPanel sellGatherPanel;

	/**
	 * 组件名称
	 */
	public static final String COMPONENT_NAME = "SellGatherPanel";

	private JPanel topContentTwoPanel;
    /**
     * Left package-private because the export code's ExportExecl subclass calls its getRowData to
     * format sheet rows.
     */
    DataTable rigthContentPanel;
    /**
     * 开始时间和结束时间
     */
    private JDatePicker txtBeginTime, txtEndTime;
    private com.nortania.swing.JText txtSearch;
	private JButton btnSearch;

    public SellGatherPanel(){
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		init();
    }

    public void init(){
    	// Shared by both search boxes, and its height also sizes the search button.
    	Dimension comboBoxSize=new Dimension(150,30);
		JPanel topPanel = new JPanel(new GridLayout(1,1));
		topPanel.setBackground(DesignTokens.CARD);

		topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));
		topContentTwoPanel.setOpaque(false);

		// 时间
		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();

		JLabel jlbTime=new JLabel();
		jlbTime.setText(I18n.t("时间："));
		jlbTime.setFont(FontConfig.baseFont_14);
		JLabel jlbSeparate=new JLabel();
		jlbSeparate.setText("-");
		// Both pickers start on today, so a search without edits covers only today.
		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtEndTime.setPreferredSize(new Dimension(160,30));
		txtBeginTime.setPreferredSize(new Dimension(160,30));
		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);
		topPanel.add(topContentTwoPanel);
		// The component name becomes the parameter key in findOrderInfo, so renaming it changes
		// the query key. The field is reached only through the filter bar's children.
		com.nortania.swing.JText txtTableSearch=new com.nortania.swing.JText("",I18n.t("搜索：订单桌台"));
		txtTableSearch.setName("tableTitle");
		txtTableSearch.setPreferredSize(comboBoxSize);
		topContentTwoPanel.add(txtTableSearch);

		// Its name orderCode is also the key under which its text is sent as a query parameter.
		txtSearch=new com.nortania.swing.JText("",I18n.t("搜索：订单流水号"));
		txtSearch.setName("orderCode");
		txtSearch.setPreferredSize(comboBoxSize);
		txtSearch.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter goes through doClick, so it takes the same path as pressing the search
				// button.
				if(e.getKeyCode()==KeyEvent.VK_ENTER){
					btnSearch.doClick();
				}
			}
		});
		topContentTwoPanel.add(txtSearch);

		btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
		btnSearch.setPreferredSize(new Dimension(80 , comboBoxSize.height));
		btnSearch.addActionListener(e->findOrderInfo());
		topContentTwoPanel.add(btnSearch);

        // The first load filters on orderStatus 2 from the start of today, with no end bound.
        // Searches from findOrderInfo build a new map with the same orderStatus.
        Map<String, Object>initParams = Utils.getMap("orderStatus", 2);
        initParams.put("beginTime", DateUtils.todayStamp());
		// The statistics load is started after the search; buildStatisticsText reads the table's
		// page for its query.
		rigthContentPanel = new DataTable();
		rigthContentPanel.searchInBackground(initParams);
		rigthContentPanel.loadStatisticsInBackground();
        //双击查看订单详情
        rigthContentPanel.addMouseListener(new DoubleMouseListener() {
        	@Override
        	public void doubleClicked(MouseEvent e) {
    			// A double-click with no selected row does nothing.
    			if(rigthContentPanel.hasSelectedRow()) {
    				OrderQueryInfoDto selectedEntity = rigthContentPanel.getSelectedEntity();
        			Integer orderId = selectedEntity.getOrderId();
        			OrderDetailPanel2.loadOrder(orderId);
    			}
        	}
        });
        // This container also holds the statistics label and the export bar added in
        // DataTable.initComponents.
        JPanel example = rigthContentPanel.getConentPanel();
		example.setBorder(App.Swing.TOP_BORDER);
        add(topPanel,BorderLayout.NORTH);
        add(example,BorderLayout.CENTER);
		// requestFocusInWindow has no effect until the panel is shown, so load() asks for focus
		// again.
		txtSearch.requestFocusInWindow();
    }

    /**
     * Supplies the columns, row text, sell query and statistics label to the generic paged table.
     */
    class DataTable extends JPageTable<OrderQueryInfoDto> {

    	protected JLabel lblStatisticsInfo;

		@Override
		protected void initComponents() {
			super.initComponents();

			// Takes the second child of conentPanel, which super.initComponents must have created,
			// and moves it to the bottom of a new panel with the statistics label above it.
			Component component = conentPanel.getComponent(1);
			conentPanel.remove(component);
			JPanel operatePanel = new JPanel();
			operatePanel.setLayout(new BorderLayout());
			operatePanel.add(component,BorderLayout.SOUTH);

			lblStatisticsInfo = new JLabel();
			lblStatisticsInfo.setOpaque(true);
			lblStatisticsInfo.setBackground(DesignTokens.CARD);
			lblStatisticsInfo.setPreferredSize(new Dimension(100,30));
			lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
			operatePanel.add(lblStatisticsInfo,BorderLayout.NORTH);
			conentPanel.add(operatePanel,BorderLayout.SOUTH);
		}

		@Override
		protected String buildStatisticsText() {
			// If the service returns no statistics, an empty string is returned and the label is
			// cleared.
			Map<String, Object> stat = GetSqlite.getIOrderQueryInfoService().statisticsOfSell(page);
			if (stat == null) {
				return "";
			}
			// Missing keys become zero. The format rounds HALF_UP, so a totalQty of 12.5 shows as
			// 13 and a totalAmount of 3.456 shows as 3.46.
			java.math.BigDecimal sunQty = toBigDecimal(stat.get("totalQty"));
			java.math.BigDecimal sunAmout = toBigDecimal(stat.get("totalAmount"));
			return String.format("<html><div style=\"padding-left:15px;\"><span>总数量:<span style=\"color:red\">%.0f</span>&nbsp;&nbsp;&nbsp;&nbsp;</span><span style=\"margin-left:15px;\">总金额:<span style=\"color:red\">%.2f元</span></span></div></html>", sunQty, sunAmout);
		}

		/**
		 * Converts in this order: null gives zero, a BigDecimal is kept, another Number goes
		 * through double (Long 3 becomes 3.0), and anything else is parsed from its text.
		 * Unparsable text such as "abc" gives zero.
		 */
		private java.math.BigDecimal toBigDecimal(Object value) {
			if (value == null) {
				return java.math.BigDecimal.ZERO;
			}
			if (value instanceof java.math.BigDecimal) {
				return (java.math.BigDecimal) value;
			}
			if (value instanceof Number) {
				return java.math.BigDecimal.valueOf(((Number) value).doubleValue());
			}
			try {
				return new java.math.BigDecimal(value.toString());
			} catch (NumberFormatException e) {
				return java.math.BigDecimal.ZERO;
			}
		}

		@Override
		protected void applyStatisticsText(String text) {
			lblStatisticsInfo.setText(text);
		}

    	/**
    	 * Runs the statistics query on the calling thread; the panel itself uses
    	 * loadStatisticsInBackground.
    	 */
    	public void loadStatistics(){
    		applyStatisticsText(buildStatisticsText());
    	}

		@Override
		public String[] getColumnNames() {
			return new String[] {
					I18n.t("结账时间"),I18n.t("单号"),I18n.t("桌台牌号"),I18n.t("菜品名称"), I18n.t("单位"),
                    I18n.t("菜品价格"),
					I18n.t("实际售价"),
					I18n.t("数量/重量"),
					I18n.t("总金额"),
					I18n.t("提成金额"),
					I18n.t("业务员"), I18n.t("服务员"),  I18n.t("授权人")};
		}

		@Override
		public String[] getRowData(OrderQueryInfoDto e) {
			return new String[] {
					DateUtils.dateToDateTimeStr(e.getCreateTime()),
					e.getOrderCode(),
					e.getTableTitle(),
					e.getFoodName() +
							(e.getReturnfoodnumber().intValue()>0?I18n.t("【退")+e.getReturnfoodnumber()+"】":"")+
							(e.getGivefoodnumber().intValue()>0?I18n.t("【赠")+e.getGivefoodnumber()+"】":""),
					Utils.toString(e.getUnit()),
					Utils.toString(e.getOriginalPrice()),
					Utils.toString(e.getPrice()),
					Utils.toString(e.getQty().subtract(BigDecimal.valueOf(e.getReturnfoodnumber().intValue()))),
					Utils.toString(e.getAmount()),
					Utils.toString(e.getCommissionAmount()==null?BigDecimal.ZERO:e.getCommissionAmount().setScale(2, BigDecimal.ROUND_HALF_UP)),
					e.getUserName(),
					e.getWaiterName(),
					e.getAuthorizerName()
			};
		}

		@Override
		public List<OrderQueryInfoDto> getData(Pages<?> page) {
			// The page carries both the paging and the query parameters set by the last search.
			return GetSqlite.getIOrderQueryInfoService().queryOfSell(page);
		}

    	@Override
		protected int[] getColumnWidth() {
			// Widths are given for the first two columns only.
			return new int[] {150,150};
		}

		/**
		 * Reuses the current search parameters on a 999999-row page, so the export covers every
		 * matching row up to that size, not only the visible page.
		 */
		public List<OrderQueryInfoDto> getAllData() {
			Pages<OrderQueryInfoDto> allPageData = new Pages<OrderQueryInfoDto>();
			allPageData.setPageSize(999999);
			allPageData.setParams(page.getParams());//查询条件
			return getData(allPageData);
		}

		@Override
		public JPanel getOperateButtonPanel() {
			JPanel operateButtonPanel = super.getOperateButtonPanel();
			operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,10,10));
			List<ButtonEntityDto> btnValues = new ArrayList<ButtonEntityDto>();

			// The listener switches on the button's name, which comes from this DTO; it must match
			// the "export" case label.
			btnValues.add(new ButtonEntityDto(I18n.t("导出"),"export",App.Swing.COMMON_ORANGE,DesignTokens.CARD));
			for (ButtonEntityDto enitty: btnValues) {
				JButton btn = JButtonBuilder.createBgButton(enitty.getText(), enitty.getBackgroundColor(), enitty.getColor(),20);
				btn.setText(enitty.getText());
				btn.setName(enitty.getName());
				btn.setPreferredSize(new Dimension(80,35));
				btn.setBorder(App.Swing.BUTTON_BORDER);
				btn.addActionListener(e->{
					JButton source = (JButton) e.getSource();
					String name = source.getName();
					switch(name) {
					case "export":
						// getRowCount checks the currently loaded rows; if there are none, a
						// message is shown instead of a file dialog.
						if(getRowCount()>0){
							String defautlName = "销售明细数据";
							FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
							fileDialog.setFile(defautlName+".xls");
							fileDialog.setVisible(true);
							// The export runs only when the save dialog returns a directory.
							if(Utils.isNotEmpty(fileDialog.getDirectory())){
								Pages<FoodAmountCount> pages = new Pages<FoodAmountCount>();
								pages.setPageSize(999999);
								pages.setParams(this.getPage().getParams());//查询条件
								ExportExecl countExportExecl = new ExportExecl<OrderQueryInfoDto>(){
									@Override
									public String[] getRowData(OrderQueryInfoDto orderQueryInfoDto) {
										// Uses the table's own row formatting, so sheet cells
										// match the screen.
										return rigthContentPanel.getRowData(orderQueryInfoDto);
									}};
								countExportExecl.export(defautlName, fileDialog.getDirectory(), this.getColumnNames(), getAllData()); 
							}
						}else {
							MessageDialog.show(I18n.t("暂无数据导出!"));
						}
						break;
					}

				});

				// The wider side margins are set only for labels longer than three characters.
				if(btn.getText().length()>3) {
					btn.setMargin(new Insets(2, 10, 2, 10));
				}

				operateButtonPanel.add(btn);
			}
			return operateButtonPanel;
		}

    }


	/**
	 * The first call builds the whole UI and starts the initial query.
	 */
	public static SellGatherPanel instance() {
		if (sellGatherPanel == null) {
			sellGatherPanel = new SellGatherPanel();
		}
		return sellGatherPanel;
	}

	/**
	 * Routes any action event it receives to findOrderInfo.
	 */
	class ComboBoxActionListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			findOrderInfo();
		}
	}

	private void findOrderInfo() {
		// A new map is built each time, so a search box that has been cleared drops out of the
		// query instead of keeping its old value.
		Map<String, Object>params = new HashMap<String, Object>();
		params.put("orderStatus", 2);
		Date beginTime = txtBeginTime.getDates();
		if(beginTime!=null) {
			// The begin date goes to the start of its day and the end date to the end of its day,
			// so the same date in both pickers covers that whole day. A null picker omits that
			// bound.
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}
		Date endTime = txtEndTime.getDates();
		if(endTime!=null) {
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}
		// Each non-empty text field adds its text under its component name, such as tableTitle or
		// orderCode.
		Component[] components = topContentTwoPanel.getComponents();
		Stream.of(components)
		.filter(c->c instanceof JTextField)
		.forEach(c -> {
			JTextField textField = (JTextField) c;
			String text = textField.getText();
			if(Utils.isNotEmpty(text)) {
				params.put(c.getName(), text);
			}
		});
		rigthContentPanel.searchInBackground(params);
		rigthContentPanel.loadStatisticsInBackground();
	}

	@Override
	public void load() {
		// Called through ILoad when a host shows this panel; it puts the caret back in the
		// serial-number box.
		txtSearch.requestFocusInWindow();
	}
}
