/*
 * Builds a Swing panel that shows one order: a header grid of label pairs, a takeaway section and
 * a table of ordered items with totals. The constructor first creates every value label
 * (initialization), then lays out the three sections (init), and only then, if an id is given,
 * fills them through reloadData from the order and order item services. reloadData also rebuilds
 * retreatRow, the list of table rows that hold returned quantities, which ContentTableCellRenderer
 * reads while painting to colour those rows red. After layout, setComponent walks the whole
 * component tree and makes it non-opaque with a white background.
 */
package com.nortania.base.panel;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

@Deprecated
public class OrderInfoPanel extends JPanel{
	
	/**
	 * The model is replaced in place by reloadData; the table keeps its own column model because
	 * automatic column creation is turned off in detailsPanel.
	 */
	JTable table;
	DefaultTableModel tableModel;
	
	/**
	 * Held as a field so reloadData can show or hide the whole takeaway section per order.
	 */
	JPanel takeawayInfoPanel;
	
	JLabel lblOrderCode;
	JLabel lblOrderType;
	JLabel lblTableTitle;
	JLabel lblOrderStatus;
	JLabel lblOrderTime;
	JLabel lblOpenSite;
	JLabel lblWaiter;
	JLabel lblOrderSource;
	JLabel lblCheckoutTime;
	JLabel lblCashier;
	JLabel lblShift;
	JLabel lblInvoice;
	JLabel lblName;
	JLabel lblPhone;
	JLabel lblDeliveryEmployee;
	JLabel lblDeliverytime;
	JLabel lblAddress;
	JLabel lblFoodCount;
	JLabel lblShouldMoney;
	JLabel lblRealMoney;
	JLabel lblSmallchange;
	
	Font titleFont = FontConfig.yaheiBoldFont_18;
	/**
	 * Indexes into the current table data of the extra rows that show returned quantities; null
	 * until the first reloadData, when the table still has no rows to render.
	 */
	List<Integer> retreatRow;

	/**
	 * Building the components must come before reloadData, which writes into the labels and the
	 * model made by init. With a null id the panel stays empty until reloadData is called.
	 */
	public OrderInfoPanel(Integer orderId) {
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout(0,20));
		init();
		
		if (orderId != null) {
			reloadData(orderId);
		}
		
	}
	
	/**
	 * 实例化
	 */
	public void initialization() {
		//实例化组件
		lblOrderCode = new JLabel("1");
		lblOrderType  = new JLabel("2");
		lblTableTitle = new JLabel("3");
		lblOrderStatus = new JLabel("4");
		lblOrderTime = new JLabel();
		lblOpenSite = new JLabel();
		lblWaiter = new JLabel();
		lblOrderSource = new JLabel();
		lblCheckoutTime = new JLabel();
		lblCashier= new JLabel();
		lblShift= new JLabel();
		lblInvoice= new JLabel();
		lblName = new JLabel();
		lblPhone = new JLabel();
		lblDeliveryEmployee = new JLabel();
		lblDeliverytime = new JLabel();
		lblAddress = new JLabel();
		lblFoodCount = new JLabel();
		lblShouldMoney= new JLabel();
		lblRealMoney= new JLabel();
		lblSmallchange = new JLabel();
	}

	/**
	 * 初始化窗口
	 */
	public void init(){
		// The section builders put these label fields into their grids, so they must already exist
		// or add would receive null.
		initialization();
		
		// Built before being added so the field is set when reloadData later toggles its
		// visibility.
		takeawayInfoPanel = takeawayInfoPanel();
		add(orderEssentialPanel(), BorderLayout.NORTH);
		add(takeawayInfoPanel, BorderLayout.CENTER);
		add(detailsPanel(), BorderLayout.SOUTH);

		//设置透明
		setComponent(getComponents());
	}
	
	/**
	 * 订单基本信息面板
	 */
	 private JPanel orderEssentialPanel() {
		 // Five equal cells but only three carry content; the two empty panels fill the rest so
		 // each label column takes a fifth of the width.
		 JPanel essentialPanel = new JPanel(new GridLayout(1, 5));
		 
		 // 左 
		 JPanel eContentOnePanel = new JPanel(new GridLayout(4, 2, 5, 15));
		 
		 String[] textOneValues = new String[]{
				 I18n.t("消费单号:"),
				 I18n.t("消费类型:"),
				 I18n.t("桌台牌号:"),
				 I18n.t("订单状态:")
		 };
		 JLabel[] lblOneValues = new JLabel[]{lblOrderCode, lblOrderType, lblTableTitle, lblOrderStatus};
		 
		 // Interleaves captions and value labels so each grid row is caption then value: i==j adds
		 // caption 0 and makes i=1, then i!=j adds value 0 and makes j=1, and so on until j
		 // reaches 4, giving 8 cells for the 4x2 grid.
		 for (int i = 0, j = 0; j < textOneValues.length;) {
			if (i == j) {
				String val = textOneValues[i];
				JLabel lbl = new JLabel(val);
				eContentOnePanel.add(lbl);
				i++;
				continue;
			}

			eContentOnePanel.add(lblOneValues[j]);
			j++;
		}
		 
		// 中 
		JPanel eContentTwoPanel = new JPanel(new GridLayout(4, 2, 5, 10));
		eContentTwoPanel.setBorder(App.Swing.LEFT_BORDER);
		
		 String[] textTwoValues = new String[]{
				 "开台时间:",
				 I18n.t("开台站点:"),
				 I18n.t("开 台 员 :"),
				 "订单来源:"
		 };
				 
		 JLabel[] lblTwoValues = new JLabel[]{ lblOrderTime, lblOpenSite, lblWaiter, lblOrderSource};
		 
		 // Same caption/value interleaving as the first column, filling the middle 4x2 grid.
		 for (int i = 0, j = 0; j < textTwoValues.length;) {
			if (i == j) {
				String val = textTwoValues[i];
				JLabel lbl = new JLabel(val);
				eContentTwoPanel.add(lbl);
				i++;
				continue;
			}

			eContentTwoPanel.add(lblTwoValues[j]);
			j++;
		}
		 
		// 右 
		JPanel eContentThreePanel = new JPanel(new GridLayout(4, 2, 5, 15));
		eContentThreePanel.setBorder(App.Swing.LEFT_BORDER);
		
		 String[] textThreeValues = new String[]{
				 "结账时间:",
				 "收 银 员 ",
				 I18n.t("所属班次:"),
				 I18n.t("发票信息:"),
		 };
		 JLabel[] lblThreeValues = new JLabel[]{ lblCheckoutTime, lblCashier, lblShift, lblInvoice};
		 
		// Same interleaving for the right column; the array's trailing comma adds no element, so
		// there are still four captions.
		for (int i = 0, j = 0; j < textThreeValues.length;) {
			if (i == j) {
				String val = textThreeValues[i];
				JLabel lbl = new JLabel(val);
				eContentThreePanel.add(lbl);
				i++;
				continue;
			}

			eContentThreePanel.add(lblThreeValues[j]);
			j++;
		}
	   
		essentialPanel.add(eContentOnePanel);
		essentialPanel.add(eContentTwoPanel);
		essentialPanel.add(eContentThreePanel);
		essentialPanel.add(new JPanel());
		essentialPanel.add(new JPanel());
		
		return essentialPanel;
	     
	}

		 	
	 /**
	  * 外卖信息面板
	  */
	private JPanel takeawayInfoPanel() {
		 // Three stacked rows: the title, the contact line and the address line.
		 JPanel takeawayPanel = new JPanel(new GridLayout(3, 1));
		 takeawayPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
		 
		 JLabel lblTitle = new JLabel(I18n.t("外卖信息"));
		 lblTitle.setFont(titleFont);
		 
		 // 中 
		 JPanel tCenterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		 String[] textValues = new String[]{
				 I18n.t("联 系 人 :"),
				 I18n.t("手 机 号 :"),
				 I18n.t("派 送 员:"),
				 I18n.t("派送时间:")
		 };
		 JLabel[] lblValues = new JLabel[]{lblName, lblPhone, lblDeliveryEmployee, lblDeliverytime};
		 
		 // Here the pairs go into a left-aligned flow, so all four caption/value pairs sit on one
		 // wrapping line rather than in a grid.
		 for (int i = 0, j = 0; j < textValues.length;) {
			if (i == j) {
				String val = textValues[i];
				JLabel lbl = new JLabel(val);
				tCenterPanel.add(lbl);
				i++;
				continue;
			}

			tCenterPanel.add(lblValues[j]);
			j++;
		}
		 
		// 下 
		JPanel tBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		 JLabel lblTextAddress = new JLabel(I18n.t("送餐地址:"));
		 tBottomPanel.add(lblTextAddress);
		 tBottomPanel.add(lblAddress);
		 
		 takeawayPanel.add(lblTitle);
		 takeawayPanel.add(tCenterPanel);
		 takeawayPanel.add(tBottomPanel);
		 
		 return takeawayPanel;
	}
	
	
	/**
	 * 菜品详情
	 */
	private JPanel detailsPanel() {
		//表格单元格渲染器,居中
		DefaultTableCellRenderer cellRenderer = new ContentTableCellRenderer();
		// Applies to every column the renderer does not override; column 0 is drawn left-aligned
		// by the renderer itself.
		cellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		
		JPanel detailPanel = new JPanel(new BorderLayout());
		detailPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
		
		// 标题
		JLabel lblTitle = new JLabel(I18n.t("菜品详情"));
		lblTitle.setFont(titleFont);
		
		// 中
		JScrollPane scrollPanel = new JScrollPane();
		scrollPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.WHITE));
		
		tableModel = new DefaultTableModel(new String[]{
				I18n.t("菜品"),
				I18n.t("线上"),
				I18n.t("操作员"),
				I18n.t("下单时间"),
				I18n.t("数量"),
				I18n.t("单价"),
				I18n.t("小计")
		},0);

		table = new JTable(tableModel);
		table.setShowGrid(false);
		table.setFocusable(false);
		table.setRowHeight(30);
		table.setDefaultRenderer(Object.class, cellRenderer);
		table.setRowSelectionAllowed(false);
		
		// header
		JTableHeader tableHeader = table.getTableHeader();
		tableHeader.setReorderingAllowed(false);
		tableHeader.setDefaultRenderer(new HeaderTableCellRenderer());
		// The header is made 5 pixels shorter than a row, 25 with the row height of 30.
		tableHeader.setPreferredSize(new Dimension(tableHeader.getWidth(), table.getRowHeight() - 5));
		tableHeader.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY));
		
		//设置字段长度
		DefaultTableColumnModel columnModel = (DefaultTableColumnModel)table.getColumnModel();
		TableColumn column = columnModel.getColumn(0);
		
		// The item name column gets most of the width: preferred 900, never narrower than 290 or
		// wider than 1000.
		column.setMaxWidth(1000);
		column.setMinWidth(290);
		column.setWidth(900);
		column.setPreferredWidth(900);
		// Keeps the column widths above when setDataVector later fires a structure change;
		// otherwise the columns would be rebuilt with default widths.
		table.setAutoCreateColumnsFromModel(false);


		scrollPanel.setViewportView(table);
		scrollPanel.getViewport().setBackground(Color.WHITE);
		
		//下
		JPanel eBottomPanel = new JPanel(new GridLayout(4, 2, 15, 10));
		
		 String[] textValues = new String[]{
				 I18n.t("菜品数量:"),
				 I18n.t("消费金额:"),
				 I18n.t("应付金额:"),
				 "找零:"
		 };
		 JLabel[] lblValues = new JLabel[]{ lblFoodCount, lblShouldMoney, lblRealMoney, lblSmallchange};
		 
		// Same caption/value interleaving, filling the 4x2 totals grid under the table.
		for (int i = 0, j = 0; j < textValues.length;) {
			if (i == j) {
				String val = textValues[i];
				JLabel lbl = new JLabel(val);
				eBottomPanel.add(lbl);
				i++;
				continue;
			}

			eBottomPanel.add(lblValues[j]);
			j++;
		}

		detailPanel.add(lblTitle, BorderLayout.NORTH);
		detailPanel.add(scrollPanel, BorderLayout.CENTER);
		detailPanel.add(eBottomPanel, BorderLayout.SOUTH);
		
		return detailPanel;
	}
	
	/**
	 * 重新加载数据
	 */
	public void reloadData(Integer orderId) {
		// A fresh list each load, so highlighted rows from a previously shown order are dropped.
		retreatRow = new ArrayList<>();
		
		//获取数据
		OrderInfoDto orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
		OrderInfoDto o = orderInfo;
		
		List<OrderItemEntity> orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
		
		//基础订单数据
		lblOrderCode.setText(o.getOrderCode());
		// Caption made of the type text, the meal count and a localized unit, for example type
		// text X with 4 meals gives "X-4人".
		lblOrderType.setText(o.getOrderTypeText() + "-" + o.getMealsNumber() + I18n.t("人"));
		lblTableTitle.setText(o.getTableTitle());
		lblOrderStatus.setText(o.getOrderStatusText());
		
		lblOrderTime.setText(DateUtils.dateToDateTimeStr(o.getCreateTime()));
		lblOpenSite.setText(I18n.t("未知"));
		lblWaiter.setText(I18n.t("无"));
		lblOrderSource.setText(o.getOrderStatusText());
		lblCheckoutTime.setText(DateUtils.dateToDateTimeStr(o.getCheckoutTime()));
		lblCashier.setText(I18n.t("无"));
		lblShift.setText(I18n.t("全天班"));
		lblInvoice.setText(I18n.t("无"));
		
		// Orders whose type equals 2 show the takeaway section with contact and delivery details;
		// every other type hides it.
		if (o.getOrderType().equals(2)) {
			lblName.setText(o.getName());
			lblPhone.setText(o.getPhone());
			lblDeliveryEmployee.setText(I18n.t("无员工派送"));
			lblDeliverytime.setText(o.getDeliveryTime());
			lblAddress.setText(o.getGiveAddress());
			
			takeawayInfoPanel.setVisible(true);
		}else{
			takeawayInfoPanel.setVisible(false);
		}
		
		Double foodCount = 0D;
		Vector<Vector<String>> tableData = new Vector<>();
		Vector<String> rowData = null;
		OrderItemEntity items = null;
		for (int i = 0; i < orderItems.size(); i++) {
			items = orderItems.get(i);
			
			// Sets the entity's own null return count to zero so the subtraction and the
			// greaterZero test below never see null.
			if (items.getReturnfoodnumber() == null) {
				items.setReturnfoodnumber(BigDecimal.ZERO);
			}
			
			// Each item row shows its quantity net of returns, prefixed by a 1-based position, for
			// example qty 3 with 1 returned gives "2*份".
			rowData = new Vector<>(Arrays.asList(
					(i+1) + "." + items.getFoodName(),
					"",
					"",
					DateUtils.dateToDateTimeStr(items.getCreateTime()),
					items.getQty().subtract(items.getReturnfoodnumber()) + "*份",//减去退菜的数量
					items.getPrice().toString(),
					items.getAmount().toString()
			));
			tableData.add(rowData);

			//退菜
			if (Utils.greaterZero(items.getReturnfoodnumber())){
				// An item with returns gets a second row directly after it holding the returned
				// count, which the renderer paints red.
				rowData = new Vector<>(Arrays.asList(
						"退菜" + " ✖ 1",
						"",
						"",
						"",
						items.getReturnfoodnumber() + "*份",
						"",
						""
				));
				tableData.add(rowData);

				// The return row is the one just appended, so its index is size minus one.
				// Example: item A qty 3 returned 1 then item B qty 2 gives rows A, return, B and
				// retreatRow [1].
				retreatRow.add(tableData.size() -1);//记录下退菜行的 行号
			}

			// Total dish count excludes returns and is summed as a double; the example above gives
			// 2 + 2 = 4.0, shown as "4.0".
			foodCount += items.getQty().subtract(items.getReturnfoodnumber()).doubleValue();
		}
		
		// The header names are passed again because setDataVector replaces both the rows and the
		// column identifiers.
		tableModel.setDataVector(tableData, new Vector(Arrays.asList(
				I18n.t("菜品"),
				I18n.t("线上"),
				I18n.t("操作员"),
				I18n.t("下单时间"),
				I18n.t("数量"),
				I18n.t("单价"),
				I18n.t("小计")
		)));
		
		table.setModel(tableModel);
		
		lblFoodCount.setText(foodCount.toString());
		lblShouldMoney.setText(o.getShouldmoney().toString());
		lblRealMoney.setText(o.getRealitymoney().toString());
		lblSmallchange.setText(o.getSmallchange().toString());
		
	}
	
	/**
	 * 获取面板
	 */
	public static OrderInfoPanel load(){
		// Builds an empty panel with no order loaded.
		return load(null);
	}
	/**
	 * 获取面板
	 */
	public static OrderInfoPanel load(Integer orderId){
		return new OrderInfoPanel(orderId);
	}
	
	/**
	 * 表头渲染器
	 *
	 */
	class HeaderTableCellRenderer implements TableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			
			// Every header cell is a new gray, centered label built from the column name.
			JLabel lbl = new JLabel(value.toString());
			lbl.setForeground(Color.GRAY);
			lbl.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 0, Utils.RGB(249)));
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			
			return lbl;
		}
	}
	
	/**
	 *	表内容渲染器
	 *
	 */
	class ContentTableCellRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			
			Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			// Only the item column is drawn as a new left-aligned label so return rows can be
			// coloured; other columns keep the centered default component.
			if (column == 0) {
				JLabel lbl = new JLabel(value.toString());
				lbl.setOpaque(false);
				lbl.setHorizontalAlignment(SwingConstants.LEFT);
				//红色 退菜行
				if (retreatRow.contains(row)) {
					lbl.setForeground(Color.RED);
				}
				
				return lbl;
			}
			
			return component;
		}
	}
	
	
	/**
	 * 自动设置组件透明，白色底色
	 * @param components
	 */
	public void setComponent(Component[] components){
		// Every call makes the given components non-opaque and white. The second pass
		// walks down into the children of the given components.
		Arrays.stream(components).forEach(s -> {
			if (s instanceof JComponent) {
				((JComponent)s).setOpaque(false);
			}
			s.setBackground(Color.WHITE);
		});
		
		//递归
		Arrays.stream(components).forEach(s -> {
			// Any container is descended into, so nested panels, the scroll pane and the table are
			// reached too; recursion stops where Utils.isEmpty reports no children.
			if (s instanceof Container) {
				Component[] com1 = ((Container)s).getComponents();
				
				if (!Utils.isEmpty(com1)) {
					setComponent(com1);
				}
			}
		});
	}
}
