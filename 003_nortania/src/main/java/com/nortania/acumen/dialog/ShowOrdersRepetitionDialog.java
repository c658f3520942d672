/*
 * Resolves two orders that are attached to the same table. loadDialog looks up the table and both
 * orders, stores them with their item lists in static fields, and then builds and shows the
 * dialog, whose panel reads those fields. Each item list fills a read-only table of food, quantity
 * and amount, and a pair of radio buttons picks which order the two buttons act on. Moving the
 * chosen order to another table saves its new table id, writes status 3 to that table and
 * resubmits both orders through ScanCodeOrder. Voiding saves status 9 on the chosen order, logs it
 * and resubmits only the other order. The dialog closes only after one of these actions succeeds.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.common.ASelectTable;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.TableInfoDto;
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

/**
 * 桌台订单冲突
 */
public class ShowOrdersRepetitionDialog extends JBaseDialog {

    /**
     * 框内
     */
    private JPanel contentJpn;
    /**
     * 数据表格数据源
     */
    private JDataTable<OrderItemEntity> sourceData1;
    /**
     * Table for the second order's items. In each numbered field pair below, 1 belongs to the
     * first order (left column) and 2 to the second order (right column).
     */
    private JDataTable<OrderItemEntity> sourceData2;
    /**
     * 数据表格滚动面板
     */
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    /**
     * 数据表格面板
     */
    private JPanel jpnSource1;
    private JPanel jpnSource2;
    /**
     * 选择单选框
     */
    private JRadioButton jrbSource1;
    private JRadioButton jrbSource2;
    /**
     * 操作按钮
     */
    private JButton btnDelete;
    private JButton btnTurnTable;
    /**
     * 订单信息
     */
    private static OrderEntity orderInfo1;
    /**
     * These are static so loadDialog can fill them before the constructor builds the panel. A
     * second loadDialog call overwrites them, and the buttons of any dialog still open then act on
     * the new orders, because the listeners read these fields when clicked.
     */
    private static OrderEntity orderInfo2;
    /**
     * 订单菜品列表
     */
    private static List<OrderItemEntity> orderItem1;
    private static List<OrderItemEntity> orderItem2;
    /**
     * Source labels that go into the radio button texts, followed by the order's creation time
     * formatted as MM-dd HH:mm:ss.
     */
    private static String source1;
    private static String source2;
    /**
     * Table on which both orders conflict. Its title heads the dialog, and its id is excluded from
     * the move targets.
     */
    private static ShopTableEntity shopTableEntity;

    /**
     * Both item lists must be non-empty, because each order is loaded by the orderId of its first
     * item. An unknown tableId returns without showing anything. All static fields are assigned
     * before the constructor runs, because contentPanel dereferences orderInfo1, orderInfo2 and
     * shopTableEntity.
     */
    public static void loadDialog(List<OrderItemEntity> orderItem1, List<OrderItemEntity> orderItem2, Integer tableId, String source1, String source2) {
        ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(tableId);
        if (shopTableEntity == null) {
            return;
        }
        ShowOrdersRepetitionDialog.shopTableEntity = shopTableEntity;
        ShowOrdersRepetitionDialog.orderItem1 = orderItem1;
        ShowOrdersRepetitionDialog.orderItem2 = orderItem2;
        ShowOrdersRepetitionDialog.source1 = source1;
        ShowOrdersRepetitionDialog.source2 = source2;
        // Only the first item's orderId is read, so each list is treated as belonging to a single
        // order.
        ShowOrdersRepetitionDialog.orderInfo1 = GetSqlite.getOrderService().selectByPrimaryKey(orderItem1.get(0).getOrderId());
        ShowOrdersRepetitionDialog.orderInfo2 = GetSqlite.getOrderService().selectByPrimaryKey(orderItem2.get(0).getOrderId());
        // The instance is not kept. The constructor makes it visible, and only its own buttons
        // close it.
        new ShowOrdersRepetitionDialog();
    }

    /**
     * Sizes the dialog 615 by 530 and shows it once the components are built. The static fields
     * must already be set, so callers go through loadDialog.
     */
    protected ShowOrdersRepetitionDialog() {
        super("桌台订单冲突", 615, 530);
        initComponents();
        this.setVisible(true);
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
        String[] columnName = new String[]{"菜品", "数量", "金额"};
        // Both tables ignore params and return the shared static list as it stands. Each item is
        // mapped to its food name and to its quantity and amount converted with Utils.toString, in
        // the same order as columnName.
        sourceData1 = new JDataTable<OrderItemEntity>() {
            @Override
            protected List<OrderItemEntity> getData(Map<String, Object> params) {
                return orderItem1;
            }

            @Override
            protected String[] getRowData(OrderItemEntity orderItemEntity) {
                String[] rowData = new String[]{orderItemEntity.getFoodName(), Utils.toString(orderItemEntity.getQty()), Utils.toString(orderItemEntity.getAmount())};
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
                String[] rowData = new String[]{orderItemEntity.getFoodName(), Utils.toString(orderItemEntity.getQty()), Utils.toString(orderItemEntity.getAmount())};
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
        // A GroupLayout minimum and maximum of PREFERRED_SIZE pins each scroll pane at 300 by 350
        // pixels, so the two tables sit side by side at equal size.
        jpnSource1Layout.setHorizontalGroup(
                jpnSource1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jpnSource1Layout.createSequentialGroup()
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 1, Short.MAX_VALUE))
        );
        jpnSource1Layout.setVerticalGroup(
                jpnSource1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jpnSource1Layout.createSequentialGroup()
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
        );

        jScrollPane2.setViewportView(sourceData2);

        GroupLayout jpnSource2Layout = new GroupLayout(jpnSource2);
        jpnSource2.setLayout(jpnSource2Layout);
        jpnSource2Layout.setHorizontalGroup(
                jpnSource2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
        );
        jpnSource2Layout.setVerticalGroup(
                jpnSource2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 350, GroupLayout.PREFERRED_SIZE)
        );

        jrbSource1.setFont(FontConfig.baseFont_14);
        jrbSource1.setText("来源".concat(source1).concat("(").concat(DateUtils.dateToDateStr(orderInfo1.getCreateTime(), "MM-dd HH:mm:ss")).concat(")"));
        // The first order is the default target of both the move and void buttons.
        jrbSource1.setSelected(true);
        // There is no ButtonGroup, so the two listeners keep the pair exclusive. If a click leaves
        // the clicked button unselected, the other button is selected instead, so exactly one of
        // the two is selected after either listener runs.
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
        jrbSource2.setText("来源".concat(source2).concat("(").concat(DateUtils.dateToDateStr(orderInfo2.getCreateTime(), "MM-dd HH:mm:ss")).concat(")"));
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
        btnTurnTable.setText("转台");
        btnTurnTable.addActionListener(e -> {
            // Only the first radio button is read. Because the pair is kept exclusive, unselected
            // here means the second order.
            boolean selected = jrbSource1.isSelected();
            OrderEntity orderEntity = selected ? orderInfo1 : orderInfo2;
            // A map is used instead of a boolean local because the anonymous confirm callback
            // cannot assign a captured local. The map is read right after
            // SelectTableDialog.loadDialog returns, so it reflects the outcome only if confirm has
            // run by then.
            final Map<String, Boolean> flag = new HashMap<>();
            //选择台位
            SelectTableDialog.loadDialog(new ASelectTable() {
                @Override
                public boolean confirm(List<Integer> val, Integer type) {
                    // Only the first selected table id is used. An empty selection sets the flag
                    // to false and keeps this dialog open.
                    if (Utils.isNotEmpty(val)) {
                        // This local shadows the static shopTableEntity, so from here on it names
                        // the target table. getPageData still uses the conflict table.
                        ShopTableEntity shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(val.get(0));
                        Integer status = shopTableEntity.getStatus();
                        // A target whose status is 3 is refused and confirm returns false. A
                        // successful move writes that same value 3 to the target table below.
                        if (Integer.valueOf(3).equals(status)) {
                            MessageDialog.show("该桌台已被占用");
                            flag.put("flag", false);
                            return false;
                        }
                        //待更改转入的台号状态
                        GetSqlite.getShopTableService().changeTableStauts(val.get(0), 3);
                        //待转台号
                        orderEntity.setTableId(val.get(0));
                        //保存更改
                        GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
                        //选择了转台修改了台位之后重新下单
                        ScanCodeOrder.pcToScanCode(orderInfo1, orderItem1, orderInfo1.getExternalId());
                        // Both orders are resubmitted, each with its own items and external id,
                        // not only the moved one. The new tableId goes with them because
                        // orderEntity is the same object as orderInfo1 or orderInfo2.
                        ScanCodeOrder.pcToScanCode(orderInfo2, orderItem2, orderInfo2.getExternalId());

                        MessageDialog.show("转台成功！请通知相关人员");
                        flag.put("flag", true);
                        return true;
                    }
                    flag.put("flag", false);
                    return false;
                }

                @Override
                public List<TableInfoDto> getPageData() {
                    // Candidate tables must have status 0 and exclude the conflict table. For
                    // example, when the conflict table's operateStatus equals Utils.ONE, the
                    // candidates are further limited to operateStatus Utils.ZERO. Otherwise
                    // operateStatus is not filtered.
                    Map params = Utils.getMap("status", 0);
                    params.put("notTableId", shopTableEntity.getId());
                    if (Utils.ONE.equals(shopTableEntity.getOperateStatus())) {
                        params.put("operateStatus", Utils.ZERO);
                    }
                    return GetSqlite.getShopTableService().selectDtoByParam(params);
                }
            });
            // A missing entry counts as false. Only a true result closes the dialog, through
            // super.dispose(), because this class's own dispose does nothing.
            Boolean aBoolean = flag.get("flag") == null ? Boolean.FALSE : flag.get("flag");
            if (aBoolean) {
                super.dispose();
            }
        });

        btnDelete.setFont(FontConfig.baseFont_14);
        btnDelete.setBackground(App.Swing.COMMON_GREEN);
        btnDelete.setForeground(Color.WHITE);
        btnDelete.setText("作废");
        // Voiding asks for confirmation first. Declining leaves both orders and the dialog
        // unchanged.
        btnDelete.addActionListener(e -> {
            boolean selected = jrbSource1.isSelected();
            // The question quotes the chosen radio button's text, which shows the order's source
            // and creation time.
            boolean show = ConfirmDialog.show(String.format("你确定作废掉【%s】的订单吗？", selected ? jrbSource1.getText() : jrbSource2.getText()));
            if (show) {
                OrderEntity orderEntity = selected ? orderInfo1 : orderInfo2;
                // Status 9 is saved on the chosen order only. The other order's record is not
                // written here.
                orderEntity.setStatus(9);
                //保存更改
                GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
                //添加操作日志
                Common.addOperateLog(1, "订单-作废", orderEntity.getOrderSource(), String.format("订单【%s】作废", orderEntity.getOrderCode()), "桌台订单冲突");
                MessageDialog.show("作废成功");
                // The surviving order, the one not selected, is resubmitted with its own items and
                // external id. The voided order is not resubmitted.
                ScanCodeOrder.pcToScanCode(selected ? orderInfo2 : orderInfo1, selected ? orderItem2 : orderItem1, selected ? orderInfo2.getExternalId() : orderInfo1.getExternalId());
                // super.dispose() is required to close, because the overridden dispose is a no-op.
                super.dispose();
            }
        });
        jlbRemark.setFont(FontConfig.baseFont_14);
        // The header shows the conflict table's title, so shopTableEntity must be set before this
        // panel is built.
        jlbRemark.setText(String.format("%s桌台存在订单冲突情况，请选择其中一张订单进行桌台操作", shopTableEntity.getTitle()));

        GroupLayout contentJpnLayout = new GroupLayout(contentJpn);
        contentJpn.setLayout(contentJpnLayout);
        // The top row holds the remark, with both radio buttons 88 pixels apart beneath it. Below
        // that, the first table sits on the left, and the right column holds the second table
        // above the two 120-pixel-wide buttons.
        contentJpnLayout.setHorizontalGroup(
                contentJpnLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentJpnLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(contentJpnLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addComponent(jlbRemark, GroupLayout.Alignment.LEADING)
                                        .addGroup(GroupLayout.Alignment.LEADING, contentJpnLayout.createSequentialGroup()
                                                .addComponent(jrbSource1)
                                                .addGap(88, 88, 88)
                                                .addComponent(jrbSource2))
                                )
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
                                                .addGap(20, 20, 20))
                                ))
        );
        // The buttons are 35 pixels high and sit 18 pixels below the second table in the right
        // column. The first table is placed beside that column, starting at the same height.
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

        // The listeners attached above read the static fields when clicked, not when this panel is
        // built.
        return contentJpn;
    }

    /**
     * 不做处理，仅通过转台或作废关闭窗口
     */
    @Override
    public void dispose() {
    }
}
