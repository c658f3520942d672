package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.AiliScanPayDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.dialog.ShowOrdersRepetitionDialog;
import com.nortania.acumen.dialog.WechatScanPayDialog;
import com.nortania.acumen.dto.AiliScanPayDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.StoreSettingDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.TasteEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.DefaultTableCellRenderer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Order-taking panel shared by the table, snack and takeaway screens; parentComponentName decides
 * which order service and which after-order callback apply.
 */
public class FoodChoosePanel extends JPanel implements ILoad {
    private Logger logger = LoggerFactory.getLogger(this.getClass());

    //当前所点的订单,动态源头
    protected OrderEntity orderInfo;
    /**
     * 显示在右方的那一行内容
     */
    protected List<OrderItemEntity> orderItems;
    //已删除的数据
    protected List<OrderItemEntity> deletedOrderItems = new ArrayList<>();
    protected boolean isMerge = false;
    /**
     * Static, so the anti-checkout flag is shared by every instance of this panel, not held per
     * order.
     */
    public static boolean isAntiCheckout = false;
    /**
     * 从哪個界面跳入
     */
    protected String parentComponentName;

    /**
     * 桌台实例
     */
    private ShopTableEntity tableEntity;

    OperateActionListener operateAction = new OperateActionListener();
    private CustomTable dateTable;

    /**
     * 下单
     */
    public OrderEntity downOrder(boolean isDown) {
        // Sending to the kitchen (isDown) needs the down-order permission here; the quick-pay path
        // (!isDown) skips this check and asks later only if unsent dishes exist.
        if (
                (isDown && PermissionCheckDialog.loadDialog(UserThronesEntity::getIsDownOrder))
                        ||
                        (!isDown)
        ) {
            logger.info(String.format("Down order begin: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
            ICall fun = getDownloadCallBack();
            OrderEntity orderEntity = null;
            //反结账不做更改
            if (orderInfo.getId() != null && !isAntiCheckout) {
                if (orderInfo.getStatus().compareTo(Utils.ONE) == 1) {
                    ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
                    fun.call();
                    return null;
                }
            }

            // An unknown name leaves orderEntity null, so nothing is saved. A null name throws
            // NullPointerException, since switch on a String dereferences it.
            switch (parentComponentName) {
                case "OrderTablePanel":
                    if (isDown) {
                        orderEntity = OrderService.roomDownOrder(orderInfo, orderItems, deletedOrderItems, true);
                    } else {
                        // Items with status 0 have not been sent to the kitchen yet.
                        long count = orderItems.stream().filter(o -> o.getStatus().equals(0)).count();
                        //有未下单的菜品
                        if (count > 0
                                &&
                                !ConfirmDialog.show(I18n.t("订单中有未下单菜品,是否直接下单并结账?"))
                        ) {
                            // Cancelling returns null without running the callback, so the user
                            // stays on the order.
                            return null;
                        }
                        if (count > 0 && !PermissionCheckDialog.loadDialog(UserThronesEntity::getIsDownOrder)) {
                            return null;
                        }
                        orderEntity = OrderService.roomDownOrder(orderInfo, orderItems, deletedOrderItems, true);
                    }
                    // After a successful send, other open (status 1) orders on the same table
                    // count as possible duplicates.
                    if (orderEntity != null && isDown) {
                        Map<String, Object> objectMap = Utils.getMap("tableid", orderInfo.getTableId());
                        objectMap.put("status", 1);
                        List<OrderEntity> orderEntities = GetSqlite.getOrderService().selectByParam(objectMap);
                        if (Utils.isNotEmpty(orderEntities) && orderEntities.size() >= 2) {
                            // With exactly one other order, its items go to the repetition dialog;
                            // if it has no items, it is set to status 9.
                            if (orderEntities.size() == 2) {
                                for (OrderEntity entity : orderEntities) {
                                    if (!entity.getId().equals(orderInfo.getId())) {
                                        List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(entity.getId());
                                        if (!Utils.isEmpty(orderItemEntities)) {
                                            ShowOrdersRepetitionDialog.loadDialog(orderItemEntities, orderItems, orderInfo.getTableId(),
                                                    I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[entity.getOrderSource()]), I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[0]));
                                        } else {
                                            entity.setStatus(9);
                                            GetSqlite.getOrderService().updateByPrimaryKey(entity);
                                        }
                                    } else {
                                        continue;
                                    }
                                }
                            } else {
                                // With three or more, only the last two list positions are
                                // compared with this order. Earlier ones are set to status 9 even
                                // if they have items. Example: 4 orders with this one at index 3,
                                // index 2 is compared and indexes 0 and 1 get status 9.
                                for (int i = 0; i < orderEntities.size(); i++) {
                                    OrderEntity entity = orderEntities.get(i);
                                    if (!entity.getId().equals(orderInfo.getId())
                                            &&
                                            (i == orderEntities.size() - 1
                                                    ||
                                                    i == orderEntities.size() - 2)
                                    ) {
                                        List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(entity.getId());
                                        if (Utils.isNotEmpty(orderItemEntities)) {
                                            ShowOrdersRepetitionDialog.loadDialog(orderItemEntities, orderItems, orderInfo.getTableId(),
                                                    I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[entity.getOrderSource()]), I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[0]));
                                        } else {
                                            entity.setStatus(9);
                                            GetSqlite.getOrderService().updateByPrimaryKey(entity);
                                        }
                                    } else if (!entity.getId().equals(orderInfo.getId()) && i < orderEntities.size() - 2) {
                                        entity.setStatus(9);
                                        GetSqlite.getOrderService().updateByPrimaryKey(entity);
                                    }
                                }
                            }
                        }
                        MessageDialog.show(I18n.t("下单成功!"));
                    }
                    break;
                case "SnackTablePanel":
                    //跟随零食页面自由改变桌台等信息
                    if (!isAntiCheckout) {
                        // This local shadows the field and holds the snack screen's order;
                        // this.orderInfo receives its table, diner count and brand code. Line 178
                        // uses the field again.
                        OrderEntity orderInfo = SnackTablePanel.getOrderInfo();
                        this.orderInfo.setTableId(orderInfo.getTableId());
                        this.orderInfo.setMealsNumber(orderInfo.getMealsNumber());
                        this.orderInfo.setAutoBrandCode(orderInfo.getAutoBrandCode());
                    }
                    orderEntity = OrderService.snackDownOrder(orderInfo, orderItems, deletedOrderItems, Utils.ZERO, Utils.ZERO);
                    break;
                case "TakeawayOrderPanel":
                    Common.closeHandInput();
                    orderEntity = OrderService.takeawayDownOrder(orderInfo, TakeawayOrderPanel.getOrderAddress(), orderItems,
                            orderInfo.getOrderCode(), orderInfo.getRemarks());
                    //打印外卖小票
                    if (orderEntity != null && isDown) {
                        if (ConfigProperties.isTakeoutOrderPrint()) {
                            OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderInfo.getId());
                            String orderTime = addressEntity.getDownOrderTime();
                            String contactsAddress = addressEntity.getGiveAddress();
                            String contacts = addressEntity.getName();
                            String contactsNumber = addressEntity.getPhone();
                            String shipperName = addressEntity.getShipperName();
                            Integer orderSource = orderEntity.getOrderSource();
                            String source = I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[orderSource]);
                            // A null discount counts as zero. Example: shouldmoney 58.00 and
                            // discount 8.00 prints 50.00.
                            BigDecimal discountAmount = orderEntity.getDiscountAmount() == null ? BigDecimal.ZERO : orderEntity.getDiscountAmount();
                            BigDecimal amount = orderEntity.getShouldmoney().subtract(discountAmount);
                            Print.takeoutPrint(orderEntity.getOrderCode(), orderTime, shipperName, orderItems, "0",
                                    amount.toString(), contacts, contactsNumber, contactsAddress, source,
                                    orderEntity.getRemarks(), discountAmount.toString());
                        }
                        MessageDialog.show(I18n.t("下单成功!"));
                    }
                    break;
            }
            // Only a saved order replaces orderInfo and clears deletedOrderItems. On failure the
            // deletions stay queued, so the next attempt still sends them.
            if (orderEntity != null) {
                this.orderInfo = orderEntity;
                // The callback runs only after a kitchen send; quick pay keeps the panel so
                // payment can continue.
                if (isDown) {
                    fun.call();
                }
                deletedOrderItems.clear();
            }
            //如果有其他员工授权
            if (PermissionCheckDialog.getAuthUserId() != null
                    &&
                    !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())
            ) {
                Common.addOperateLog(Utils.ONE, "订单-下单", orderInfo.getId(),
                        String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()));
            }
            logger.info(String.format(
                    "Down order end: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")
            ));
            return orderEntity;
        }
        return null;
    }

    /**
     * 处理下单后的处理函数体
     */
    public ICall getDownloadCallBack() {
        // A null parentComponentName throws NullPointerException; unknown names get a no-op
        // callback.
        switch (parentComponentName) {
            case "OrderTablePanel":
                return () -> MainPanel.changePanel("TableInfoPanel");
            case "SnackTablePanel":
                return () -> {
                    SnackTablePanel.instance().clearOrder();
                    SnackTablePanel.instance().load();
                };
            case "TakeawayOrderPanel":
                return () -> TakeawayOrderPanel.instance().clearOrder();
        }
        return () -> {
        };
    }

    /**
     * 结算支付操作
     *
     */
    protected class PayActionListener implements ActionListener {
        /**
         * 按钮触发
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Empty orders and anti-checkout orders stop here, before anything is sent.
            if (Utils.isEmpty(orderItems)) {
                return;
            }
            if (isAntiCheckout) {
                MessageDialog.show(I18n.t("反结账不允许快捷支付!"));
                return;
            }
            JButton curBtn = (JButton) e.getSource();
            StoreSettingDto storeSetting = Session.getStoreSetting();
            // Quick pay first saves any unsent dishes through downOrder(false).
            OrderEntity orderEntity = downOrder(false);
            if (orderEntity != null) {
                // The merge check runs after downOrder, so the order is already saved when this
                // message shows.
                Integer operateStatus = tableEntity.getOperateStatus();
                if (Utils.ONE.equals(operateStatus)) {
                    MessageDialog.show(I18n.t("桌台并台中，不支持快捷支付"));
                    return;
                }
                String btnName = curBtn.getName();
                // WeChat and Alipay with the store switch off, and cash, break to the generic
                // quickPayment below. Every other branch, including unknown names, returns on its
                // own.
                switch (btnName) {
                    case "微信":
                        if (Utils.ONE.equals(storeSetting.getWechatPay())) {
                            BaseDto result = WechatScanPayDialog.loadDialog(orderEntity.getShouldmoney());
                            if (result.isSuccess()) {
                                // The WeChat dialog returns its response map in msg; auth_code is
                                // taken from it.
                                JSONObject payRes = new JSONObject((Map<String, Object>) result.getMsg());
                                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                                paymentRecord.setIsScanPay(Utils.ONE);
                                paymentRecord.setScanPayCode(payRes.getString("auth_code"));
                                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                                //微信支付
                                paymentRecord.setPaymentMethod(2);
                                paymentRecord.setUnionJsonObj(payRes.toJSONString());
                                SettlementDialog.quickPayment(orderEntity, btnName, paymentRecord);
                            }
                            return;
                        }
                        break;
                    case "支付宝":
                        if (Utils.ONE.equals(storeSetting.getAiliPay())) {
                            BaseDto result = AiliScanPayDialog.loadDialog(orderEntity.getShouldmoney());
                            if (result.isSuccess()) {
                                AiliScanPayDto aliPayDto = result.getObject(AiliScanPayDto.class);
                                PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
                                paymentRecord.setIsScanPay(Utils.ONE);
                                paymentRecord.setScanPayCode(aliPayDto.getAuthCode());
                                paymentRecord.setPaymentAmount(orderEntity.getShouldmoney());
                                //支付宝支付
                                paymentRecord.setPaymentMethod(3);
                                paymentRecord.setUnionJsonObj(JSON.toJSONString(aliPayDto));
                                Common.getScreenSize();
                                SettlementDialog.quickPayment(orderEntity, btnName, paymentRecord);
                            }
                            return;
                        }
                        break;
                    case "现金":
                        break;
                    case "消费机":
                        consumeMachinePay(orderEntity, btnName);
                        return;
                    case "刷脸":
                        doFacePay(orderEntity, storeSetting.getShopName(), btnName);
                        return;
                    case "扫码支付":
                        scanPay(storeSetting, orderEntity, btnName, null);
                        return;
                    case "会员储值":
                        doSearchMember(orderEntity.getId());
                        return;
                    default:
                        return;
                }
                SettlementDialog.quickPayment(orderEntity, btnName, null);
            }
        }
    }

    /**
     * 口味操作
     *
     */
    protected class FlavorActionListener implements ActionListener {
        /**
         * 按钮触发
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            JButton curBtn = (JButton) e.getSource();
            // The button name carries the taste's integer primary key; a non-numeric name throws
            // NumberFormatException.
            TasteEntity tasteEntity = GetSqlite.getTasteService().selectByPrimaryKey(Integer.valueOf(curBtn.getName()));
            // A taste without a cost fee toggles for free.
            BigDecimal costFee = tasteEntity.getCostFee() == null ? BigDecimal.ZERO : tasteEntity.getCostFee();
            int selectedRow = dateTable.getSelectedRow();
            // Tastes change only on the selected row and only while that item is unsent (status
            // ZERO).
            if (Utils.isNotEmpty(orderItems) && selectedRow > -1 && Utils.ZERO.equals(orderItems.get(selectedRow).getStatus())) {
                OrderItemEntity itemEntity = orderItems.get(selectedRow);
                JSONObject remarkJson = parseJsonObject(itemEntity.getRemark());
                // Pressing the same taste again undoes it. Example: addCost 2.00 with a 1.50 taste
                // gives 3.50, then 2.00 again.
                if (remarkJson.containsKey(tasteEntity.getTitle())) {
                    remarkJson.remove(tasteEntity.getTitle());
                    itemEntity.setAddCost(itemEntity.getAddCost().subtract(costFee));
                } else {
                    remarkJson.put(tasteEntity.getTitle(), costFee);
                    itemEntity.setAddCost(itemEntity.getAddCost().add(costFee));
                }
                itemEntity.setRemark(remarkJson.toJSONString());
                calcAndUpdatePanel();
            }
        }
    }

    protected class TableModelRenderer extends DefaultTableCellRenderer {
        Font firstColumnFont = FontConfig.yaheiBoldFont_15;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            JLabel lbl = (JLabel) super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, row, column);
            // Column 0 (dish name) is left-aligned, bold and has its full text as a tooltip; other
            // columns are centered without a tooltip.
            lbl.setHorizontalAlignment(column > 0 ? CENTER : LEFT);
            lbl.setFont(column > 0 ? App.Swing.COMMON_FONT.deriveFont(14f) : firstColumnFont);
            lbl.setToolTipText(column > 0 ? null : lbl.getText());
            //菜品口味
            if (value.toString().contains("#split#")) {
                String[] values = value.toString().split("#split#");
                // getRowHeight() returns the table default, not this row's height, so repeated
                // rendering keeps the row at twice the default instead of growing.
                table.setRowHeight(row, table.getRowHeight() * 2);
                JPanel rowPanel = new JPanel();
                rowPanel.setLayout(new GridLayout(2, 1));
                rowPanel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                JLabel lblFoodName = new JLabel(values[Utils.ZERO]);
                lblFoodName.setFont(super.getFont());
                lblFoodName.setToolTipText(lblFoodName.getText());
                JLabel lblRemarks = new JLabel(" " + values[Utils.ONE]);
                lblRemarks.setForeground(App.Swing.COMMON_BORDER_GRAY);
                rowPanel.add(lblFoodName);
                rowPanel.add(lblRemarks);
                return rowPanel;
            }
            return lbl;
        }
    }

    /**
     * 代码触发
     */
    public void execAction(String btnName) {
        execAction(btnName, null);
    }

    /**
     * Builds a dummy button carrying only the name so code can trigger the same handler as a
     * click; fun is passed on unchanged.
     */
    public void execAction(String btnName, ICall fun) {
        JButton btn = new JButton();
        btn.setName(btnName);
        operateAction.actionPerformed(new ActionEvent(btn, ActionEvent.ACTION_PERFORMED, btn.getActionCommand()), fun);
    }

    public boolean getIsMerge() {
        return isMerge;
    }


    /**
     * 移动选中行
     *
     * @param moveIndex 移动行数（正数下移；负数上移）
     */
    private void moveRow(int moveIndex) {
        // moveIndex is relative: positive moves down, negative moves up.
        dateTable.setSelectedIndex(dateTable.selectedIndex + moveIndex);
        dateTable.refresh();
    }

    /**
     * Remarks come in two forms: a JSON object of taste title to cost, or a plain comma list.
     * Null, empty or "{}" gives an empty object.
     */
    private JSONObject parseJsonObject(String jsonStr) {
        if (Utils.isEmpty(jsonStr) || "{}".equals(jsonStr)) { // 包含null
            return new JSONObject();
        }
        if (
                jsonStr.startsWith("{")
                        &&
                        jsonStr.endsWith("}")
        ) {
            return JSON.parseObject(jsonStr);
        } else {
            //口味
            String[] val = jsonStr.split(",");
            JSONObject flavorJson = new JSONObject();
            for (String v : val) {
                flavorJson.put(v, BigDecimal.ZERO);
            }
            return flavorJson;
        }
    }

    public OrderEntity getOrderInfo() {
        return orderInfo;
    }

    class CustomTable extends JPanel {
        private int selectedIndex;
        private Timer syncHighlightTimer;

        /**
         * 按操作类型返回高亮颜色
         */
        private Color highlightColor(String opType) {
            //删除、退菜
            if ("itemDelete".equals(opType) || "returnDish".equals(opType)) {
                return new Color(255, 204, 204);
            }
            //催菜
            if ("urgeDish".equals(opType)) {
                return new Color(255, 229, 153);
            }
            return new Color(204, 224, 245);
        }

        /**
         * 延时刷新以取消同步高亮，已在计时中则不重复启动
         */
        private void scheduleSyncHighlightRestore() {
            // Calls while a restore is pending neither restart nor extend it; the highlight clears
            // 8200 ms after the first call.
            if (syncHighlightTimer != null) {
                return;
            }
            syncHighlightTimer = new Timer(8200, e -> {
                syncHighlightTimer.stop();
                // Cleared before refresh() so the next sync can schedule a new restore.
                syncHighlightTimer = null;
                refresh();
            });
            syncHighlightTimer.setRepeats(false);
            syncHighlightTimer.start();
        }

        public CustomTable() {
            setLayout(new BorderLayout());
            initComponents();
        }

    }

}
