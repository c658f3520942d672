/*
 * Shows discount-plan detail rows for a date range in a searchable table, with a total line
 * underneath and export to an .xls file. init builds a filter bar with date pickers, a
 * discount-type combo, a search box and query and export buttons, and runs a first search from
 * today. The query button calls findOrderInfo, which turns the bar's current values into a
 * parameter map. It then calls the inner DataTable's search and then loadStatistics.
 * DataTable.getData loads rows through the order-item service and parses each row's discount JSON
 * into one or more table rows.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.ItemDiscountObjDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.ExportExecl;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JDatePicker;
import com.nortania.swing.JOption;
import com.nortania.swing.JText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DiscountPlanGather extends JPanel implements ILoad {

	private static final long serialVersionUID = -5682763426745826496L;

	/**
	 * Holds the single shared panel that instance() creates on first use.
	 */
	private static DiscountPlanGather discountPlanGather;
	
	public static final String COMPONENT_NAME = "DiscountPlanGather";
	//顶部菜单条查询条件面板
	private JPanel topContentTwoPanel;
	//创建右面板
	private DataTable rigthContentPanel;
	//统计金额
	private JLabel lblStatisticsInfo;
	
	/**
	 * Read by findOrderInfo to set the beginTime and endTime query bounds.
	 */
	private JDatePicker txtBeginTime;
	private JDatePicker txtEndTime;
	
	public DiscountPlanGather() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	}
	
	public void init() {
		Dimension comboBoxSize = new Dimension(150, 30);
		
		JPanel topPanel = new JPanel(new GridLayout(1, 1));
		topPanel.setBackground(Color.WHITE);
		
		topContentTwoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 5));
		topContentTwoPanel.setOpaque(false);
		
		txtBeginTime = new JDatePicker();
		txtEndTime = new JDatePicker();
		
		//时间
		JLabel jlbTime = new JLabel();
		jlbTime.setText(I18n.t("时间："));
		jlbTime.setFont(FontConfig.baseFont_14);
		
		JLabel jlbSeparate = new JLabel();
		jlbSeparate.setText("-");
		
		txtEndTime.setFormats("yyyy-MM-dd");
		// Both pickers start on today, so the first query covers only the current day.
		txtEndTime.setDateToToday();
		
		txtBeginTime.setFormats("yyyy-MM-dd");
		txtBeginTime.setDateToToday();
		
		txtEndTime.setPreferredSize(new Dimension(160,30));
		txtBeginTime.setPreferredSize(new Dimension(160,30));
		
		topContentTwoPanel.add(jlbTime);
		topContentTwoPanel.add(txtBeginTime);
		topContentTwoPanel.add(jlbSeparate);
		topContentTwoPanel.add(txtEndTime);
		
		//创建搜索条件下拉框
		Map<String, JOption[]> comboValue = getOptionsTwo();
		
		//创建下拉框
		for(String key:comboValue.keySet()) {
			JComboBox<JOption> comboBox = new JComboBox<>(key, comboValue.get(key));
			comboBox.setPreferredSize(comboBoxSize);
			topContentTwoPanel.add(comboBox);
		}
		//订单流水
        JText txtSearch = new JText("",I18n.t("搜索：菜品名称, 订单流水")); 
        txtSearch.setName("foodName");
        txtSearch.setPreferredSize(comboBoxSize);
        topContentTwoPanel.add(txtSearch);
		//创建查询按钮
		JButton btnSearch = JButtonBuilder.orangeButton(I18n.t("查 询"), 20);
		btnSearch.setPreferredSize(new Dimension(80,comboBoxSize.height));
		btnSearch.addActionListener(e -> findOrderInfo());
		topContentTwoPanel.add(btnSearch);
		//创建导出Execl按钮
		JButton btnExportExecl = JButtonBuilder.orangeButton(I18n.t("导 出"), 20);
		btnExportExecl.setPreferredSize(new Dimension(80,comboBoxSize.height));
		//导出Execl
		btnExportExecl.addActionListener(e->{
			// Export runs only when the table has rows; otherwise a message is shown.
			if(rigthContentPanel.getRowCount()>0) {
				String defautlName = "折扣方案优惠明细数据";
				FileDialog fileDialog = new FileDialog(MainFrame.instance(),"保存文件",FileDialog.SAVE);
				fileDialog.setFile(defautlName + ".xls");
				fileDialog.setVisible(true);
				//判断文件路径是否为空
				if(Utils.isNotEmpty(fileDialog.getDirectory())) {
					ExportExecl<ItemDiscountObjDto> countExportExecl = new ExportExecl<ItemDiscountObjDto>() {
						@Override
						public String[] getRowData(ItemDiscountObjDto foodAmountCount) {
							return rigthContentPanel.getRowData(foodAmountCount);
						}
						
					};
					String fileName = fileDialog.getFile();
					// Strips a trailing .xls so the name passed to export is the base name, e.g.
					// report.xls becomes report.
					if(fileName.endsWith(".xls")) {
						fileName = fileName.substring(0, fileName.length() - 4);
					}
					countExportExecl.export(fileName, fileDialog.getDirectory(), rigthContentPanel.getColumnNames(), rigthContentPanel.getResult());
				}
			}else {
				MessageDialog.show(I18n.t("暂无数据导出!"));
			}
		});
		topContentTwoPanel.add(btnExportExecl);
		
		topPanel.add(topContentTwoPanel);
		
		// The first search sends only beginTime (today's start stamp), with no end bound or type
		// filter.
		Map<String, Object> initParams =  new HashMap<>();
		initParams.put("beginTime", DateUtils.todayStamp());
		rigthContentPanel = new DataTable();
		rigthContentPanel.search(initParams);
		
		add(topPanel,BorderLayout.NORTH);
		add(rigthContentPanel.getJScrollPane(),BorderLayout.CENTER); 
		
		lblStatisticsInfo = new JLabel();
		lblStatisticsInfo.setOpaque(true);
		lblStatisticsInfo.setBackground(Color.WHITE);
		lblStatisticsInfo.setPreferredSize(new Dimension(100,30));
		lblStatisticsInfo.setFont(FontConfig.roundBoldFont_15);
		
		add(lblStatisticsInfo,BorderLayout.SOUTH);
		// Must run after lblStatisticsInfo is created above, since loadStatistics writes into that
		// label.
		rigthContentPanel.loadStatistics();
	}
	
	/**
	 * Table of discount detail rows; rows come from getData and cells from getRowData, and results
	 * holds the last search's list.
	 */
	class DataTable extends JDataTable<ItemDiscountObjDto>{
		/**
		 * 显示统计信息
		 */
		public void loadStatistics() {
			List<ItemDiscountObjDto> result = getResult();
			// Sums quantity and discount amount over the current results and prints both with two
			// decimals in the footer label.
			double sumQuantity = Utils.bigSum(result, i -> i.getDiscountObjEntity().getQuantity()).doubleValue();
			double sumTotalAmount = Utils.bigSum(result, i -> i.getDiscountObjEntity().getTotalAmount()).doubleValue();
			lblStatisticsInfo.setText(String.format(I18n.t("<html><div style=\"padding-left:15px;\"><span style=\"margin-left:15px;\">总数量:<span style=\"color:red\">%.2f</span></span>&nbsp;&nbsp;&nbsp;&nbsp;<span style=\"margin-left:15px;\">总优惠金额:<span style=\"color:red\">%.2f元</span></span></div></html>"), sumQuantity, sumTotalAmount));
		}
		
		@Override
		protected List<ItemDiscountObjDto> getData(Map<String, Object> params) {
			List<ItemDiscountObjDto>  itemDiscountObjs = GetSqlite.getOrderItemService().selectItemDiscountByParams(params);
			//如果以[开头就是数组的json
			List<ItemDiscountObjDto> collect = itemDiscountObjs.stream().filter(i->i.getDiscountObj().startsWith("[")).collect(Collectors.toList());
			itemDiscountObjs.removeAll(collect);
			
			itemDiscountObjs.forEach(i->{
				// Every remaining record holds a single JSON object and gets exactly one parsed
				// entity.
				i.setDiscountObjEntity(JSON.parseObject(i.getDiscountObj(), DiscountObjDto.class));
			});
			//数组
			collect.forEach(i->{
				List<DiscountObjDto> discountObjs = JSON.parseArray(i.getDiscountObj(), DiscountObjDto.class);
				// A one-element array keeps the original record. Larger arrays instead yield one
				// copy per element, carrying food name, order code, item id and checkout time, so
				// an array of 3 gives 3 rows. An empty array gives no row.
				if(discountObjs.size() == 1) {
					i.setDiscountObjEntity(discountObjs.get(0));
					itemDiscountObjs.add(i);
				}else {
					ItemDiscountObjDto itemCopy = null;
					for(DiscountObjDto discountObj : discountObjs) {
						itemCopy = new ItemDiscountObjDto();
						itemCopy.setFoodName(i.getFoodName());
						itemCopy.setOrderCode(i.getOrderCode());
						itemCopy.setItemId(i.getItemId());
						itemCopy.setCheckoutTime(i.getCheckoutTime());
						itemCopy.setDiscountObjEntity(discountObj);
						
						itemDiscountObjs.add(itemCopy);
					}
				}
			});
			
			// A missing discountType defaults to -1, meaning no type filter. Otherwise only rows
			// whose parsed type equals the selected value are kept.
			Integer discountType = Utils.parseInteger(params.getOrDefault("discountType", "-1").toString());
			if(discountType >= 0) {
				return itemDiscountObjs.stream().filter(i->i.getDiscountObjEntity().getType().compareTo(discountType) == 0).collect(Collectors.toList());
			}
			
			return itemDiscountObjs;
		}

		@Override
		protected String[] getRowData(ItemDiscountObjDto e) {
			Integer type = e.getDiscountObjEntity().getType();
			
			String typeStr = "";
			// Types above 20 are labelled as coupons; smaller values index into
			// DiscountObjDto.TYPE_TEXT for their label.
			if(type > 20) {
				typeStr = I18n.t("优惠券");
			}else{
				typeStr = I18n.t(DiscountObjDto.TYPE_TEXT[type]);
			}
			
			// The discount amount is rounded half-up to two places, e.g. 3.456 shows as 3.46, and
			// a null amount stays null.
			return new String[] { e.getOrderCode(),
								  e.getFoodName(), 
								  typeStr,
								  Utils.toString(e.getDiscountObjEntity().getQuantity()),
								   e.getDiscountObjEntity().getTotalAmount() == null ? null : e.getDiscountObjEntity().getTotalAmount().setScale(2,BigDecimal.ROUND_HALF_UP).toString(),
								  DateUtils.dateToDateStr(e.getCheckoutTime(), "yyyy-MM-dd HH:mm:ss")}; 
		}

		@Override
		protected String[] getColumnNames() {
			return new String[] {I18n.t("单号"), I18n.t("菜品名称"), I18n.t("方案名称"), I18n.t("折扣/赠送 (数量)"),	I18n.t("优惠金额"), I18n.t("时间")}; 
		}
		
		private List<ItemDiscountObjDto> getResult() {
			return results; 
		}
	}
	
	/**
	 * Creates the panel lazily; later calls return the same instance.
	 */
	public static DiscountPlanGather instance() {
		if(discountPlanGather == null) {
			discountPlanGather = new DiscountPlanGather();
		}
		return discountPlanGather;
	}

	/**
	 * 创建下拉框菜单条
	 */
	private Map<String, JOption[]> getOptionsTwo(){
		Map<String, JOption[]> comboValue = new LinkedHashMap<>();
		List<String> stringList = Arrays.stream(DiscountObjDto.TYPE_TEXT).filter(s->Utils.isNotEmpty(s)).collect(Collectors.toList());
		// The array has one slot per non-empty TYPE_TEXT entry plus a leading "all" option with
		// value -1.
		JOption[] discountType = new JOption[stringList.size() + 1];
		discountType[0] = new JOption(I18n.t("全部折扣类型"), -1);
		int y = 1;
		for(int i = 0;i<DiscountObjDto.TYPE_TEXT.length;i++) {
			if(Utils.isNotEmpty(I18n.t(DiscountObjDto.TYPE_TEXT[i]))) {
				// Each option's value is its TYPE_TEXT index, so a selection matches the type
				// codes getData compares against.
				discountType[y] = new JOption(I18n.t(DiscountObjDto.TYPE_TEXT[i]), i);
				y++;
			}
		}
		comboValue.put("discountType", discountType);
		return comboValue;
	}
	
	private void findOrderInfo() {
		Map<String ,Object> params = new HashMap<>();
		Component[] components = topContentTwoPanel.getComponents();
		// Each combo adds its selected value under its own component name, but only when the value
		// is 0 or more. Leaving "all" (-1) selected therefore adds no type filter.
		Stream.of(components).filter(c->c instanceof JComboBox).forEach(c->{
			@SuppressWarnings("unchecked")
			JComboBox<JOption> combox = (JComboBox<JOption>)c;
			Integer value = Utils.parseInteger(combox.getSelectedItem().getStringValue());
			//折扣类型
			if(value >= 0) {
				params.put(c.getName() , value);
			}
		});
		//开始 结束 时间
		Date beginTime = txtBeginTime.getDates();
		if(beginTime != null) {
			// Dates are widened to the start of the begin day and the end of the end day, so a
			// same-day range covers the whole day.
			params.put("beginTime", DateUtils.stampToDay(beginTime));
		}
		Date endTime = txtEndTime.getDates();
		if(endTime != null) {
			params.put("endTime", DateUtils.stampToDayEnd(endTime));
		}
		// 搜索
		Stream.of(components).filter(c->c instanceof JTextField).forEach(c->{
			JTextField textField = (JTextField)c;
			String text = textField.getText();
			if(Utils.isNotEmpty(text)) {
				params.put(c.getName(), text);
			}
		});
		//查询
		rigthContentPanel.search(params);
		// Statistics are recomputed after search so the totals match the rows just loaded.
		rigthContentPanel.loadStatistics();
	}

	@Override
	public void load() {
	}
}
