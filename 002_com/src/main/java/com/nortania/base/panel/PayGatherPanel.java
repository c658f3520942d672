/*
 * Payment summary screen: a top row with a date range, two search fields and a search button sits
 * over a paged table of payment records read through GetSqlite's order query service. A search
 * builds a fresh parameter map from the date pickers and from every non-empty text field in that
 * row. It then has the table load the rows and the payment total in the background. The inner
 * DataTable maps each record to six columns, moves its pager under a total-amount label, opens
 * order details on double-click and exports every matching row to a spreadsheet file.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.ButtonEntityDto;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.DesignTokens;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JPageTable;
import com.nortania.swing.JText;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 支付汇总
 */
public class PayGatherPanel extends JPanel implements ILoad {
	
	public final static String COMPONENT_NAME = "PayGatherPanel";
	private static final long serialVersionUID = -5682763426745826496L;
	
	/**
	 * The shared instance handed out by instance().
	 */
	private static PayGatherPanel payGatherPanel;
	
	/**中间的内容*/
	DataTable rigthContentPanel;
	
	private JPanel topContentTwoPanel;
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	private JText txtSearch;
	private JButton btnSearch;
	
	public PayGatherPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	}
	
	/**
	 * Creates the panel on the first call and returns that same object afterwards.
	 */
	public static PayGatherPanel instance() {
		if(payGatherPanel == null) {
			payGatherPanel = new PayGatherPanel();
		}
		return payGatherPanel;
	}

	public void init() {
		Dimension comboBoxSize = new Dimension(150, 30);
		//---------------------------------第一行的面板
		JPanel topPanel = new JPanel(new GridLayout(1,1));
		topPanel.setBackground(DesignTokens.CARD);
		
		// findOrderInfo scans this row's direct children for text fields, so a search field must
		// be added here to take part in queries.
		topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,10,5));
		topContentTwoPanel.setOpaque(false);
		
		txtBeginTime =  new JDatePicker();
		txtEndTime =  new JDatePicker();
		JLabel jlbTime = new JLabel();// 日期
		jlbTime.setText(I18n.t("时间："));
		jlbTime.setFont(FontConfig.baseFont_14);
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		// Both pickers start at today, so the default range is a single day.
		txtEndTime.setFormats("yyyy-MM-dd");
		txtEndTime.setDateToToday();
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		txtEndTime.setPreferredSize(new Dimension(160, 30));
		txtBeginTime.setPreferredSize(new Dimension(160, 30));
		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);
		topPanel.add(topContentTwoPanel);
		//餐桌搜索
		JText txtTableSearch = new JText("", I18n.t("搜索：订单桌台"));
		// The component names of the search fields are the keys under which their text is sent in
		// findOrderInfo.
		txtTableSearch.setName("tableTitle");
		txtTableSearch.setPreferredSize(comboBoxSize);
		topContentTwoPanel.add(txtTableSearch);
		//订单流水搜索
		txtSearch = new JText("", I18n.t("搜索：订单流水号"));
		txtSearch.setName("orderCode");
		txtSearch.setPreferredSize(comboBoxSize);
		txtSearch.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter in the serial field runs the same search as
				// the button.
				if(e.getKeyCode() == KeyEvent.VK_ENTER) {
					btnSearch.doClick();
				}
			}
		});;
		topContentTwoPanel.add(txtSearch);
		//查询按钮
		btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"),20);
		btnSearch.setPreferredSize(new Dimension(80, comboBoxSize.height));
		btnSearch.addActionListener(e->findOrderInfo());
		topContentTwoPanel.add(btnSearch);

		// The first load filters by orderStatus 2 from the start of today. Later searches build
		// fresh params in findOrderInfo, which keep the same orderStatus.
		Map<String, Object> initParams = Utils.getMap("orderStatus", 2);
		initParams.put("beginTime", DateUtils.todayStamp());
		
		//---------------------------------第二行的面板
		rigthContentPanel = new DataTable();
		//初始化加载数据
		rigthContentPanel.searchInBackground(initParams);
		// The total is fetched separately from the rows, so both calls follow every change of
		// criteria.
		rigthContentPanel.loadStatisticsInBackground();
		rigthContentPanel.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				// Double-clicks with no row selected are ignored. Otherwise the order of the
				// selected record opens by its id.
				if(rigthContentPanel.hasSelectedRow()) {
					OrderQueryInfoDto selectedEntity = rigthContentPanel.getSelectedEntity();
					Integer orderId = selectedEntity.getOrderId();
					OrderDetailPanel2.loadOrder(orderId);
				}
			}
		});
		// The table's content panel, not the DataTable itself, is what gets laid out here.
		JPanel example = rigthContentPanel.getConentPanel();
		example.setBorder(App.Swing.TOP_BORDER);
		
		
		add(topPanel, BorderLayout.NORTH);
		add(example,BorderLayout.CENTER);
		txtSearch.requestFocusInWindow();
	}
	
	private Map<String, JOption[]> getOptions(){
		// LinkedHashMap keeps the keys in insertion order. "-1" is the value of the all-types
		// choice.
		Map<String, JOption[]> comboValue = new LinkedHashMap<>();
		comboValue.put(
				"payMode", 
				new JOption[] {
						new JOption(I18n.t("全部支付类型"),"-1"),
						new JOption(I18n.t("现金"),"0"),
						new JOption(I18n.t("银联"),"1"),
						new JOption("微信","2"),
						new JOption("支付宝","3"),
						new JOption(I18n.t("扫码支付"),"4"),
						new JOption(I18n.t("会员储值"),"12"),
						new JOption(I18n.t("挂账"),"11"),
						new JOption(I18n.t("其他"),"9")
		});
		
		return comboValue;
	}
	
	/**
     * 查询账单数据
     */
    private void findOrderInfo() {
        // A new map is built for each search, so criteria from an earlier search never carry over.
        // orderStatus 2 is always set, as in the initial load.
        Map<String, Object> params = new HashMap<>();
        params.put("orderStatus", 2);
        // A cleared picker adds no bound. The begin date goes through DateUtils.stampToDay and the
        // end date through stampToDayEnd.
        Date beginTime = txtBeginTime.getDates();
        if (beginTime != null) {
            params.put("beginTime", DateUtils.stampToDay(beginTime));
        }
        Date endTime = txtEndTime.getDates();
        if (endTime != null) {
            params.put("endTime", DateUtils.stampToDayEnd(endTime));
        }
        Component[] components = topContentTwoPanel.getComponents();
        // Blank fields are left out so that they do not narrow the query. Each non-empty field is
        // sent under its component name, so "A12" in the table field gives tableTitle=A12.
        Stream.of(components).filter(c -> c instanceof JTextField).forEach(c -> {
            JTextField textField = (JTextField) c;
            String text = textField.getText();
            if (Utils.isNotEmpty(text)) {
                params.put(c.getName(), text);
            }
        });
        rigthContentPanel.searchInBackground(params);
        rigthContentPanel.loadStatisticsInBackground();
    }


    @Override
    public void load() {
        // Focus goes to the serial-number field each time the panel is loaded, so a typed code
        // followed by Enter searches at once.
        txtSearch.requestFocusInWindow();
    }

    class DataTable extends JPageTable<OrderQueryInfoDto> {
    	
    	/**统计文本*/
		protected JLabel lblStatisticsInfo;
        
        @Override
        protected void initComponents() {
            // Relies on super.initComponents leaving the pager as child 1 of conentPanel. That
            // child is moved into a new panel beneath the statistics label.
            super.initComponents();
            //获取分页面板
			Component component = conentPanel.getComponent(1);
			//删除分页面板
			conentPanel.remove(component);
			//把分页面板放在操作面板
			JPanel operatePanel = new JPanel();
			operatePanel.setLayout(new BorderLayout());
			operatePanel.add(component,BorderLayout.SOUTH);
			
			lblStatisticsInfo = new JLabel();
			lblStatisticsInfo.setOpaque(true);
			lblStatisticsInfo.setBackground(DesignTokens.CARD);
			lblStatisticsInfo.setPreferredSize(new Dimension(100, 30));
			lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
			
			operatePanel.add(lblStatisticsInfo,BorderLayout.NORTH);
			//添加到内容面板
			conentPanel.add(operatePanel,BorderLayout.SOUTH);
        }
        
        @Override
        protected String buildStatisticsText() {
            // Uses the criteria of the current search. The total is totalPay minus totalChange, so
            // 150.50 paid and 20.50 in change shows 130.00. A null result shows 0.00.
            Map<String, Object> stat = GetSqlite.getIOrderQueryInfoService().statisticsOfPay(page);
            BigDecimal sub = BigDecimal.ZERO;
            if (stat != null) {
                BigDecimal sumPayAmount = toBigDecimal(stat.get("totalPay"));
                BigDecimal sumChangeAmout = toBigDecimal(stat.get("totalChange"));
                sub = sumPayAmount.subtract(sumChangeAmout);
            }
            // %.2f renders the BigDecimal rounded to two decimals.
            String result = "<html><div style=\"padding-left:15px;\"><span style=\"margin-left:15px;\">总支付金额:<span style=\"color:red\">%.2f元</span></span></div></html>";
            return String.format(result, sub);
        }

        /**
         * Lenient conversion: null and unparsable text become zero, a BigDecimal passes through
         * unchanged, and other numbers go through their double value.
         */
        private BigDecimal toBigDecimal(Object value) {
            if (value == null) {
                return BigDecimal.ZERO;
            }
            if (value instanceof BigDecimal) {
                return (BigDecimal) value;
            }
            if (value instanceof Number) {
                // BigDecimal.valueOf uses the double's decimal string, so 0.1 stays 0.1 rather
                // than its binary expansion.
                return BigDecimal.valueOf(((Number) value).doubleValue());
            }
            try {
                return new BigDecimal(value.toString());
            } catch (NumberFormatException e) {
                return BigDecimal.ZERO;
            }
        }

		@Override
		protected void applyStatisticsText(String text) {
			lblStatisticsInfo.setText(text);
		}
        
        /**加载统计信息*/
        public void loadStatistics() {
        	// Runs the query on the calling thread, unlike loadStatisticsInBackground.
        	applyStatisticsText(buildStatisticsText());
        }
        
        /**获取所有数据*/
        public List<OrderQueryInfoDto> getAllData(){
        	// A separate Pages with the current params and a page size of 999999 returns every
        	// match up to that many rows, rather than only the page on screen.
        	Pages<OrderQueryInfoDto> allPageData = new Pages<>();
        	allPageData.setPageSize(999999);
        	allPageData.setParams(page.getParams());
        	return getData(allPageData);
        }
        
		@Override
		public String[] getRowData(OrderQueryInfoDto e) {
			Integer payMode2 = e.getPayMode();
			Integer recordType = e.getRecordType();
			BigDecimal payAmount = e.getPayAmount();
			// The label comes from PAY_MOTHOD_TEXT by pay-mode code. Code 9 and recordType 2
			// override it below.
			String payMode = Common.PAY_MOTHOD_TEXT.get(payMode2);
			//其他支付方式
			if(payMode2 == 9) {
				payMode = e.getOtherMethodName();
				payAmount = e.getMethodExchangeAmount();
			}
			// recordType 2 is labelled as change, overriding any other label, including the code 9
			// name.
			if(recordType == 2) {
				payMode = I18n.t("找零");
			}
			// The column order must match getColumnNames. Only recordType 0 shows the amount as
			// is; every other type gets a leading minus.
			String[] value = {
					DateUtils.dateToDateTimeStr(e.getCreateTime()),
					e.getOrderCode(),
					e.getTableTitle(),
					payMode,
					recordType==0?Utils.toString(payAmount):("-"+Utils.toString(payAmount)),
					e.getUserName()
			};
			return value;
		}
		
		@Override
		public String[] getColumnNames() {
			return new String[] {
					I18n.t("结账时间"),
					I18n.t("单号"),
					I18n.t("桌台牌号"),
					I18n.t("支付方式"),
					I18n.t("订单金额"),
					I18n.t("收银员")
			};
		}
		
		@Override
		public List<OrderQueryInfoDto> getData(Pages<?> page) {
			// Both the visible page and the export query in getAllData go through this call.
			return GetSqlite.getIOrderQueryInfoService().queryOfPay(page);
		}
		
		@Override
		public JPanel getOperateButtonPanel() {
			JPanel operateButtonPanel = super.getOperateButtonPanel();
			operateButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,10,10));
			
			List<ButtonEntityDto> btnValues = new ArrayList<>();
			// Only one button is built, and its name "export" selects the case in the switch
			// below.
			btnValues.add(new ButtonEntityDto(I18n.t("导出"), "export",App.Swing.COMMON_ORANGE,DesignTokens.CARD));

			for (ButtonEntityDto enitty : btnValues) {
				JButton btn = JButtonBuilder.createBgButton(enitty.getText(), enitty.getBackgroundColor(), enitty.getColor(), 20);
				btn.setText(enitty.getText());
				btn.setName(enitty.getName());
				btn.setPreferredSize(new Dimension(80, 35));
				btn.setBorder(App.Swing.BUTTON_BORDER);
				btn.addActionListener(e->{
					JButton source = (JButton)e.getSource();
					String name = source.getName();
					switch(name) {
					case "export":
						// getRowCount counts the rows on screen, so an empty current result blocks
						// the export even though getAllData would query again.
						if(getRowCount()>0) {
							String defautlName = "支付明细数据";
							FileDialog fileDialog = new FileDialog(MainFrame.instance(), "保存文件", FileDialog.SAVE);
							fileDialog.setFile(defautlName+".xls");
							// Blocks until the dialog closes. A cancelled dialog leaves the
							// directory null, so nothing is exported.
							fileDialog.setVisible(true);
							if (Utils.isNotEmpty(fileDialog.getDirectory())) {
								ExportExecl<OrderQueryInfoDto> countExportExecl = new ExportExecl<OrderQueryInfoDto>() {
									
									@Override
									public String[] getRowData(OrderQueryInfoDto orderQueryInfoDto) {
										return rigthContentPanel.getRowData(orderQueryInfoDto);
									}
								};
								// Only the chosen directory is passed on; the file name given is
								// defautlName. The rows come from getAllData, not from the table
								// on screen.
								countExportExecl.export(defautlName,fileDialog.getDirectory(),getColumnNames(),getAllData());
							}
						}else {
							MessageDialog.show(I18n.t("暂无数据导出!"));
						}
						break;
					}
				});
				// Labels longer than three characters get explicit 10-pixel side margins.
				if (btn.getText().length() > 3) {
					btn.setMargin(new Insets(2, 10, 2, 10));
				}
				operateButtonPanel.add(btn);
			}
			return operateButtonPanel;
		}
    	
    }

}
