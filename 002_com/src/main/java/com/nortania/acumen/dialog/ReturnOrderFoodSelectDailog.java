/*
 * A table dialog for picking which order items to return and how many of each. loadDialog resets
 * the static item list, result list and id map, then constructs the dialog. Its contentPanel
 * builds the rows from getData, which also fills orderItemMap so the handlers can find each row's
 * entity by the id in the fifth column. Every table click re-checks all quantities and recomputes
 * amounts. 确定 writes the ticked rows' quantities and amounts onto their entities and collects
 * those entities in returnOrderItemList, the list loadDialog returns.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.CheckHeaderCellRenderer;
import com.nortania.swing.CheckTableModle;
import com.nortania.swing.JBaseDialog2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * 选择需要退的菜品
 */
public class ReturnOrderFoodSelectDailog extends JBaseDialog2{
	private static String title=I18n.t("菜品选择");
	private static List<OrderItemEntity> orderItemEntityList;
	private static List<OrderItemEntity> returnOrderItemList;
	/**
	 * Keyed by item id and filled in getData; the handlers find each row's entity through it.
	 */
	private static Map<Integer, OrderItemEntity> orderItemMap;
	private JTable table;
	/**
	 * When true, every row starts ticked.
	 */
	private static boolean selectAll;

	public static List<OrderItemEntity> loadDialog(List<OrderItemEntity> orderItemEntityList) {
		return loadDialog(orderItemEntityList, false);
	}
	public static List<OrderItemEntity> loadDialog(List<OrderItemEntity> orderItemEntityList,boolean checkSelectAll) {
		ReturnOrderFoodSelectDailog.orderItemEntityList = orderItemEntityList;
		returnOrderItemList = new ArrayList<OrderItemEntity>();
		selectAll=checkSelectAll;
		orderItemMap = new HashMap<Integer, OrderItemEntity>();
		// loadDialog returns the list object created above. Entries appear in it only when 确定 is
		// pressed with at least one row ticked.
		new ReturnOrderFoodSelectDailog();
		return returnOrderItemList;
	}
	
	protected ReturnOrderFoodSelectDailog() {
		super(title);
		initComponents();
    }

    @Override
    protected Component contentPanel() {
    	final Integer firstColumn = Utils.ZERO;
        final Integer firstWidth = 60;
        final Integer fourColumn = 4;
        
        JPanel contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPane.setLayout(new BorderLayout(0, 0));
        
		Vector headerNames = this.getHeaderNames();
		// Must run before either handler, since it fills orderItemMap.
		Vector data = this.getData();
		//构造列表对象model---CheckTableModle
    	CheckTableModle tableModel = new CheckTableModle(data, headerNames);
    	
		//列表主題
		table = new JTable(tableModel) {
			// Only the tick box (column 0) and the quantity (column 2) can be edited; the amount
			// is derived from them.
			public boolean isCellEditable(int row, int column) {// 返回值为true时表示该单元格可编辑
				if (column == 0 || column == 2) {
					return true;
				}
				return false;
			}
		};
		//自定义取得滚动条
		JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		contentPane.add(scrollPane, BorderLayout.CENTER);
		
		//列表主题定义
    	table.getTableHeader().setDefaultRenderer(new CheckHeaderCellRenderer(table));
    	// 列表高度定义
    	table.setRowHeight(35);
    	// 列表主题字体大小
    	table.setFont(FontConfig.baseFont);
		table.addMouseListener(new MouseAdapter() {
    		@Override
    		public void mouseClicked(MouseEvent e) {
    			// Runs over all rows on each click, so a quantity typed into column 2 is corrected
    			// and its amount refreshed. A quantity above the entity's own, or equal to zero,
    			// is reset to the entity's. Example: for an entity with qty 3 at price 10, typing
    			// 5 resets the row to 3 with amount 30, while typing 2 keeps 2 with amount 20.
    			for (int l = 0; l < data.size(); l++) {
					Vector vector = (Vector) data.get(l);
					BigDecimal qty = Utils.parseBigDecimal(String.valueOf(vector.get(2)));
					Integer id=Utils.parseInteger(String.valueOf(vector.get(fourColumn)));
					OrderItemEntity orderItemEntity=orderItemMap.get(id);
					BigDecimal entityQty=orderItemEntity.getQty();
					if(qty.compareTo(entityQty)==1||qty.compareTo(BigDecimal.ZERO)==0) {
						qty=entityQty;
						vector.set(2, qty);
						data.set(l, vector);
						tableModel.setValueAt(qty, l, 2);
						vector.set(3, qty.multiply(orderItemEntity.getPrice()));
						tableModel.setValueAt(qty.multiply(orderItemEntity.getPrice()), l, 3);
					}else {
						BigDecimal price=orderItemEntity.getPrice();
						vector.set(3,qty.multiply(price));
						data.set(l, vector);
						tableModel.setValueAt(qty.multiply(price), l, 3);
					}
				}
        		
    		}
    	});
		
        TableColumnModel columnModel = table.getColumnModel();
        
        //定位第一列宽度
        TableColumn checkColumn = columnModel.getColumn(0); 
	    checkColumn.setWidth(firstWidth);
	    checkColumn.setPreferredWidth(firstWidth);
	    checkColumn.setMaxWidth(firstWidth);
	    checkColumn.setMinWidth(firstWidth);
	    table.getTableHeader().getColumnModel().getColumn(firstColumn).setMaxWidth(firstWidth);
	    table.getTableHeader().getColumnModel().getColumn(firstColumn).setMinWidth(firstWidth);
	    
        //定位第五列宽度
        TableColumn column = columnModel.getColumn(fourColumn); 
	    // The id column is pinned to width Utils.ONE, while the id stays in the model for the
	    // handlers' lookups.
	    column.setWidth(Utils.ONE);
	    column.setPreferredWidth(Utils.ONE);
	    column.setMaxWidth(Utils.ONE);
	    column.setMinWidth(Utils.ONE);
	    table.getTableHeader().getColumnModel().getColumn(fourColumn).setMaxWidth(Utils.ONE);
	    table.getTableHeader().getColumnModel().getColumn(fourColumn).setMinWidth(Utils.ONE);
		
        //确认按钮注册监听
	    btnConfirm.addActionListener(e -> {
	    	// Rows follow the order of orderItemEntityList, so row i matches the list's i-th
	    	// entry. Ticked rows get the same clamp as the click handler. Their quantity and
	    	// amount are then written onto the entity itself, the same object the caller passed
	    	// in.
	    	for (int i = 0; i < orderItemEntityList.size(); i++) {
				Vector vector = (Vector) data.get(i);
				Boolean select=Boolean.valueOf(vector.get(Utils.ZERO).toString());
				if(select) {
					Integer id=Integer.valueOf(vector.get(fourColumn).toString());
					OrderItemEntity orderItemEntity=orderItemMap.get(id);
					BigDecimal qty = Utils.parseBigDecimal(String.valueOf(vector.get(2)));
					if(qty.compareTo(orderItemEntity.getQty())==1||qty.compareTo(BigDecimal.ZERO)==0) {
						qty=orderItemEntity.getQty();
					}
					orderItemEntity.setQty(qty);
					orderItemEntity.setAmount(orderItemEntity.getQty().multiply(orderItemEntity.getPrice()));
					returnOrderItemList.add(orderItemEntity);
				}
			}
	    	// With nothing ticked, the dialog stays open after the message.
	    	if(Utils.isEmpty(returnOrderItemList)) {
	    		MessageDialog.show(I18n.t("请选中需要退的菜品"));
	    		return;
	    	}
	    	
			this.dispose();
		});
	    //设置全部选中
	    if(selectAll) {
	    	tableModel.selectAllOrNull(selectAll);
	    }
 
		return contentPane;
    }
    
	private Vector getHeaderNames() {
		Vector vector=new Vector();
		vector.add(I18n.t("全选"));
		vector.add(I18n.t("品名"));
		vector.add(I18n.t("数量"));
		vector.add(I18n.t("金额"));
		vector.add("序列");
		return vector;
	}
	
	private Vector getData() {
		Vector vector=new Vector();
		for (OrderItemEntity orderItemEntity : orderItemEntityList) {
			orderItemMap.put(orderItemEntity.getId(), orderItemEntity);
			Vector vectorChild=new Vector();
			vectorChild.add(false);
			vectorChild.add(orderItemEntity.getFoodName());
			vectorChild.add(orderItemEntity.getQty());
			vectorChild.add(orderItemEntity.getAmount());
			vectorChild.add(orderItemEntity.getId());
			vector.add(vectorChild);
		}
		return vector;
	}
}
