/*
 * Resolves a table that holds two conflicting orders from different sources by letting the user
 * pick one order and either move it to another free table or void it. loadDialog looks up the
 * table and both orders, stores everything in static fields, and only then constructs the dialog,
 * whose content panel and button handlers read those fields. Each table shows one order's items,
 * and two radio buttons choose which order the buttons act on. The dialog's own dispose does
 * nothing, so the window closes only through super.dispose() after a successful turn-table or
 * void.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.common.ASelectTable;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JDataTable;
import com.nortania.swing.JRadioButton;

import java.awt.Color;
import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

@SuppressWarnings("serial")
public class ShowOrdersRepetitionDialog extends JBaseDialog {

    private JPanel contentJpn;
    private JDataTable<OrderItemEntity> sourceData1;
    private JDataTable<OrderItemEntity> sourceData2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JPanel jpnSource1;
    private JPanel jpnSource2;
    private JRadioButton jrbSource1;
    private JRadioButton jrbSource2;
    private JButton btnDelete;
    private JButton btnTurnTable;
    
   
    /**
     * Static so that loadDialog can fill them before the constructor runs; contentPanel and the
     * button handlers read them, and each loadDialog call overwrites them.
     */
    private static OrderEntity orderInfo1;
    private static OrderEntity orderInfo2;
    private static List<OrderItemEntity> orderItem1;
    private static List<OrderItemEntity> orderItem2;
    private static String source1;
    private static String source2;
    private static ShopTableEntity shopTableEntity;
    
    /**
     * Does nothing when tableId matches no table. Both item lists must be non-empty, because each
     * order is found through the orderId of its first item.
     */
    public static void loadDialog(List<OrderItemEntity> orderItem1,List<OrderItemEntity> orderItem2,Integer tableId,String source1,String source2) {
    	ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(tableId);
    	if(shopTableEntity != null) {
    		ShowOrdersRepetitionDialog.shopTableEntity = shopTableEntity;
    		ShowOrdersRepetitionDialog.orderItem1 = orderItem1;
    		ShowOrdersRepetitionDialog.orderItem2 = orderItem2;
    		ShowOrdersRepetitionDialog.source1 = source1;
    		ShowOrdersRepetitionDialog.source2 = source2;
    		ShowOrdersRepetitionDialog.orderInfo1 = GetSqlite.getOrderService().selectByPrimaryKey(orderItem1.get(0).getOrderId());
    		ShowOrdersRepetitionDialog.orderInfo2 = GetSqlite.getOrderService().selectByPrimaryKey(orderItem2.get(0).getOrderId());
    		
    		new ShowOrdersRepetitionDialog();
    	}
    }

    /**
     * Protected, so dialogs are opened through loadDialog, which prepares the static state first.
     * The title and the 615x530 size go to JBaseDialog, and the constructor shows the dialog
     * itself.
     */
    protected ShowOrdersRepetitionDialog() {
        super(I18n.t("桌台订单冲突"), 615,530);

        initComponents();
        
        setVisible(true);
    }

    @Override
    protected Component contentPanel() {
        contentJpn = new JPanel();
        jrbSource1 = new JRadioButton();
        jrbSource2 = new JRadioButton();
        btnDelete = new JButton();
        btnTurnTable = new JButton();
        jpnSource1 = new JPanel();
        jpnSource2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jScrollPane2 = new JScrollPane();
        JLabel jlbRemark = new JLabel();

        // Three columns shared by both tables: dish, quantity, amount.
        final String[] columnName = new String[] {
        		I18n.t("菜品"),I18n.t("数量"), I18n.t("金额") };
		// getData ignores its params and returns the static item list for the first order;
		// getRowData turns each item into those three column strings.
		sourceData1 = new JDataTable<OrderItemEntity>() {

			@Override
			protected List<OrderItemEntity> getData(Map<String, Object> params) {
				return orderItem1;
			}

			@Override
			protected String[] getRowData(OrderItemEntity orderItemEntity) {
				String[] rowData = {orderItemEntity.getFoodName(),Utils.toString(orderItemEntity.getQty()),Utils.toString(orderItemEntity.getAmount())};
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				return columnName;
			}
		};
		
		sourceData2 = new JDataTable<OrderItemEntity>() {

			@Override
			protected List<OrderItemEntity> getData(Map<String, Object> params) {
				return orderItem2;
			}

			@Override
			protected String[] getRowData(OrderItemEntity orderItemEntity) {
				String[] rowData = {orderItemEntity.getFoodName(),Utils.toString(orderItemEntity.getQty()),Utils.toString(orderItemEntity.getAmount())};
				return rowData;
			}

			@Override
			protected String[] getColumnNames() {
				return columnName;
			}
		};
		
        
        jScrollPane1.setViewportView(sourceData1);

        GroupLayout jpnSource1Layout = new GroupLayout(jpnSource1);
        jpnSource1.setLayout(jpnSource1Layout);
        jpnSource1Layout.setHorizontalGroup(
            jpnSource1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnSource1Layout.createSequentialGroup()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 1, Short.MAX_VALUE))
        );
        jpnSource1Layout.setVerticalGroup(
            jpnSource1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jpnSource1Layout.createSequentialGroup()
            	.addComponent(jScrollPane1,  GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        
        jScrollPane2.setViewportView(sourceData2);

        GroupLayout jpnSource2Layout = new GroupLayout(jpnSource2);
        jpnSource2.setLayout(jpnSource2Layout);
        jpnSource2Layout.setHorizontalGroup(
            jpnSource2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2,  GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
        );
        jpnSource2Layout.setVerticalGroup(
            jpnSource2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane2,  GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
        );
        jrbSource1.setFont(FontConfig.baseFont_14);
        // The label reads "来源" + source + "(" + creation time as MM-dd HH:mm:ss + ")"; the void
        // confirmation reuses this text to name the chosen order.
        jrbSource1.setText(I18n.t("来源").concat(source1).concat("(").concat(DateUtils.dateToDateStr(orderInfo1.getCreateTime(),"MM-dd HH:mm:ss")).concat(")"));
        jrbSource1.setSelected(true);
        // The two radio buttons are not in a ButtonGroup, so these listeners keep exactly one
        // selected. Clicking the already selected button toggles it off, and the else branch then
        // selects the other one. For example, with source 1 selected, clicking source 1 switches
        // to source 2.
        jrbSource1.addActionListener(e -> {
			boolean selected = jrbSource1.isSelected();
			if (selected) {
				jrbSource1.setSelected(true);
				jrbSource2.setSelected(false);
			} else {
				jrbSource1.setSelected(false);
				jrbSource2.setSelected(true);
			}

		});
        jrbSource2.setFont(FontConfig.baseFont_14);
        jrbSource2.setText(I18n.t("来源").concat(source2).concat("(").concat(DateUtils.dateToDateStr(orderInfo2.getCreateTime(),"MM-dd HH:mm:ss")).concat(")"));
        jrbSource2.addActionListener(e -> {
        	boolean selected = jrbSource2.isSelected();
			if (selected) {
				jrbSource1.setSelected(false);
				jrbSource2.setSelected(true);
			} else {
				jrbSource1.setSelected(true);
				jrbSource2.setSelected(false);
			}
        });
        btnTurnTable.setFont(FontConfig.baseFont_14);
        btnTurnTable.setBackground(App.Swing.COMMON_ORANGE);
        btnTurnTable.setForeground(Color.WHITE);
        btnTurnTable.setText(I18n.t("转台"));
        btnTurnTable.addActionListener(e -> {
        	boolean selected = jrbSource1.isSelected();
        	// The selected order is the one moved to the new table; the other stays on the current
        	// table.
        	OrderEntity orderEntity = selected ? orderInfo1 : orderInfo2;
        	// A map instead of a local boolean, because the anonymous class cannot assign a
        	// captured local; confirm records its outcome here so it can be read after loadDialog
        	// returns.
        	Map<String, Boolean> flag = new HashMap<String,Boolean>();
        	SelectTableDialog.loadDialog(new ASelectTable() {

				@Override
				public boolean confirm(List<Integer> val, Integer type) {
					// An empty selection records false and returns false, leaving this dialog
					// open.
					if(Utils.isNotEmpty(val)) {
						// This local shadows the static field; it is the target table, not the
						// conflicted one.
						ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(val.get(0));
						Integer status = shopTableEntity.getStatus();
						// Status 3 is rejected with the "occupied" message. The equals is written
						// on the constant, so a null status counts as not occupied instead of
						// throwing.
						if(Integer.valueOf(3).equals(status)) {
							MessageDialog.show(I18n.t("该桌台已被占用"));
							flag.put("flag", false);
							return false;
						}else {
							// Marks the target table with status 3, the same value the check above
							// rejects, then points the chosen order at it and saves it.
							GetSqlite.getShopTableService().changeTableStauts(val.get(0), 3);
							orderEntity.setTableId(val.get(0));
							GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
							// Both orders are pushed out after the move: the one that changed
							// table and the one that stayed.
							ScanCodeOrder.pcToScanCode(orderInfo1,orderItem1,orderInfo1.getExternalId());
							ScanCodeOrder.pcToScanCode(orderInfo2,orderItem2,orderInfo2.getExternalId());
							MessageDialog.show(I18n.t("转台成功！请通知相关人员"));
							flag.put("flag", true);
							return true;
						}
					}else {
						flag.put("flag", false);
						return false;
					}
				}

				@Override
				public List<TableInfoDto> getPageData() {
					// Offers only tables with status 0, excludes the conflicted table, and, when
					// the conflicted table's operate status equals Utils.ONE, also limits the list
					// to operate status ZERO.
					Map<String, Object> params = Utils.getMap("status", 0);
					params.put("notTableId", shopTableEntity.getId());
					if(Utils.ONE.equals(shopTableEntity.getOperateStatus())) {
						params.put("operateStatus", Utils.ZERO);
					}
					return GetSqlite.getShopTableService().selectDtoByParam(params);
				}
			});
        	// If confirm never stored a value, a null flag counts as false and the dialog stays
        	// open.
        	Boolean aBoolean = flag.get("flag") == null ? false : flag.get("flag");
        	if(aBoolean) {
        		// super.dispose is required because this class's dispose is a no-op.
        		super.dispose();
        	}
        	
        });

        btnDelete.setFont(FontConfig.baseFont_14);
        btnDelete.setBackground(App.Swing.COMMON_GREEN);
        btnDelete.setForeground(Color.WHITE);
        btnDelete.setText(I18n.t("作废"));
        btnDelete.addActionListener(e -> {
        	boolean selected = jrbSource1.isSelected();
        	boolean show = ConfirmDialog.show(String.format(I18n.t("你确定作废掉【%s】的订单吗？"),selected ? jrbSource1.getText() : jrbSource2.getText()));
        	if (show) {
        		OrderEntity orderEntity = selected ? orderInfo1 : orderInfo2;
        		// The voided order gets status 9, is saved, and is recorded in the operation log
        		// under the dialog's title.
        		orderEntity.setStatus(9);
        		GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
        		Common.addOperateLog(1,"订单-作废",orderEntity.getOrderSource(),String.format(I18n.t("订单【%s】作废"), orderEntity.getOrderCode()), I18n.t("桌台订单冲突"));
        		MessageDialog.show(I18n.t("作废成功"));
        		// Pushes the order that was not voided, along with its own items and external id,
        		// since it keeps the table.
        		ScanCodeOrder.pcToScanCode(selected ? orderInfo2:orderInfo1,selected ? orderItem2:orderItem1, selected ? orderInfo2.getExternalId() : orderInfo1.getExternalId());
        		super.dispose();
        	}
        });

        jlbRemark.setFont(FontConfig.baseFont_14);
        jlbRemark.setText(String.format(I18n.t("%s桌台存在订单冲突情况，请选择其中一张订单进行桌台操作"),shopTableEntity.getTitle()));

        GroupLayout contentJpnLayout = new GroupLayout(contentJpn);
        contentJpn.setLayout(contentJpnLayout);
        contentJpnLayout.setHorizontalGroup(
            contentJpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentJpnLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(contentJpnLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jlbRemark, GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.LEADING, contentJpnLayout.createSequentialGroup()
                        .addComponent(jrbSource1)
                        .addGap(88, 88, 88)
                        .addComponent(jrbSource2)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(contentJpnLayout.createSequentialGroup()
                .addComponent(jpnSource1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(contentJpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentJpnLayout.createSequentialGroup()
                        .addComponent(jpnSource2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(contentJpnLayout.createSequentialGroup()
                        .addComponent(btnTurnTable, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(btnDelete, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .addGap(20, 20, 20)))
            		)
        );
        contentJpnLayout.setVerticalGroup(
            contentJpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentJpnLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jlbRemark)
                .addGap(12, 12, 12)
                .addGroup(contentJpnLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jrbSource1)
                    .addComponent(jrbSource2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(contentJpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(contentJpnLayout.createSequentialGroup()
                        .addComponent(jpnSource2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addGroup(contentJpnLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(btnTurnTable, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addComponent(btnDelete, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jpnSource1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        return contentJpn;
    }

	// Closing is ignored; the dialog only closes after a turn-table or void action succeeds
	@Override
	public void dispose() {
		
	}

}
