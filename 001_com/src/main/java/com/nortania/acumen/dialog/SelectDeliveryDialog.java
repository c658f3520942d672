/*
 * Shows a three-button dialog for choosing how a takeaway order is delivered, then asks the
 * order's platform to start that delivery and records the outcome on the order's address record.
 * loadDialog must be called first: it fills the static fields that contentPanel and the button
 * listeners read. Orders with source 3 go through MeituanSynchronized and orders with source 4
 * through ElemeSynchronized. Each platform or crowdsourced path reloads the address record by
 * orderId. Where a path succeeds, it sets a status and a deliveryType code (1 to 4) and saves the
 * record through GetSqlite.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ElemeSynchronized;
import com.nortania.acumen.changedata.MeituanSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * 选择配送
 */
public class SelectDeliveryDialog extends JBaseDialog {

    private JButton btnMeituanDelivery;
    private JButton btnOutsourceDelivery;
    private JButton btnOwnDelivery;
    /**
     * The listeners read these static fields when a button is clicked, not when the dialog is
     * built. A later loadDialog call therefore changes which order an already open dialog acts on.
     */
    static int orderId;
    static OrderEntity orderEntity;
    /**
     * Must be non-null, because every comparison with 3 or 4 unboxes it.
     */
    static Integer orderSource;

    /**
     * The title and the 310 by 125 size go to JBaseDialog; the panel itself comes from the
     * contentPanel override below.
     */
    public SelectDeliveryDialog() {
        super("配送方式", 310, 125);
        super.initComponents();
        setVisible(true);
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();
        btnOwnDelivery = new JButton();
        btnMeituanDelivery = new JButton();
        btnOutsourceDelivery = new JButton();

        contentPanel.setBackground(new Color(245, 245, 245));
        // This local shadows the static orderEntity and reloads the order by orderId. Its
        // orderCode labels every message the listeners show.
        OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        String orderCode = orderEntity.getOrderCode();

        // 饿了么配送主状态、子状态描述
        Map<String, String> stateMap = new HashMap<>();
        // Turns the state codes returned by ElemeSynchronized.getDeliveryStateRecord into display
        // text. A code that is not listed maps to null, which the message then shows as the text
        // "null".
        stateMap.put("tobeAssignedMerchant", "待分配（物流系统已生成运单，待分配配送商）");
        stateMap.put("tobeAssignedCourier", "待分配（配送系统已接单，待分配配送员）");
        stateMap.put("tobeFetched", "待取餐（已分配给配送员，配送员未取餐）");
        stateMap.put("delivering", "配送中（配送员已取餐，正在配送）");
        stateMap.put("completed", "配送成功（配送员配送完成）");
        stateMap.put("cancelled", "配送取消（商家可以重新发起配送）");
        stateMap.put("exception", "配送异常");
        stateMap.put("arrived", "已到店(配送员已到店)");
        stateMap.put("selfDelivery", "商家自行配送");
        stateMap.put("noMoreDelivery", "商家不再配送");
        stateMap.put("reject", "物流拒单");

        // Sub-state codes use the same lookup rule, so an unlisted sub-state also appears as
        // "null".
        Map<String, String> subStateMap = new HashMap<>();
        subStateMap.put("merchantReason", "商家取消");
        subStateMap.put("carrierReason", "配送商取消");
        subStateMap.put("userReason", "用户取消");
        subStateMap.put("systemReason", "物流系统取消");
        subStateMap.put("merchantCallLateError", "呼叫配送晚");
        subStateMap.put("merchantFoodError", "餐厅出餐问题");
        subStateMap.put("merchantInterruptDeliveryError", "商户中断配送");
        subStateMap.put("userNotAnswerError", "用户不接电话");
        subStateMap.put("userReturnOrderError", "用户退单");
        subStateMap.put("userAddressError", "用户地址错误");
        subStateMap.put("deliveryOutOfService", "超出服务范围");
        subStateMap.put("carrierRemarkExceptionError", "骑手标记异常");
        subStateMap.put("systemMarkedError", "系统自动标记异常--订单超过3小时未送达");
        subStateMap.put("otherError", "其他异常");
        subStateMap.put("deliveryTimeout", "配送超时，系统标记异常");
        subStateMap.put("onlinePayError", "只支持在线订单");
        subStateMap.put("consumerLocationTooFarError", "超出服务范围");
        subStateMap.put("merchantPushTooLateError", "请求配送过晚, 无法呼叫");
        subStateMap.put("systemError", "系统异常");
        subStateMap.put("noSubstate", "无配送子状态");

        // Only sources 3 and 4 get labels on the two platform buttons. For any other source the
        // message appears, the dialog still opens with two blank buttons, and their listeners
        // match no branch and do nothing.
        if (orderSource == 3) {
            this.btnMeituanDelivery.setText("美团派送");
            this.btnOutsourceDelivery.setText("众包派送");
        } else if (orderSource == 4) {
            this.btnMeituanDelivery.setText("蜂鸟快送");
            this.btnOutsourceDelivery.setText("众包派送");
        } else {
            MessageDialog.show("不是外卖订单");
        }
        this.btnOwnDelivery.setText("自派送");
        this.btnOwnDelivery.setForeground(Color.WHITE);
        this.btnOwnDelivery.setBackground(App.Swing.COMMON_GREEN);
        // Self-delivery only closes the dialog; the order and address records are left unchanged.
        this.btnOwnDelivery.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        this.btnMeituanDelivery.setForeground(Color.WHITE);
        this.btnMeituanDelivery.setBackground(App.Swing.COMMON_GREEN);
        this.btnMeituanDelivery.setMargin(new Insets(2, 8, 2, 14));
        this.btnMeituanDelivery.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The address record is looked up with the order id as its key. Its addressId is
                // the identifier passed to every platform call.
                OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
                String addressId = addressEntity.getAddressId();
                if (orderSource == 3) {
                    // With no addressId, no request is sent and the dialog just closes.
                    if (addressId != null) {
                        BaseDto baseDto = MeituanSynchronized.mtOrderDispatch(addressId);  //美团派送
                        if (baseDto.isSuccess()) {
                            String msg = (String) baseDto.getMsg();
                            if (baseDto.isSuccess()) {
                                // On a successful dispatch the record gets status 2 and
                                // deliveryType 1 before it is saved.
                                addressEntity.setStatus(2);
                                addressEntity.setDeliveryType(1);
                                GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);
                                MessageDialog.show("正在进行美团派送-" + orderCode);
                            } else {
                                ConfirmDialog.show("美团提示", "订单：" + orderCode + "<p>发起美团派送失败</p><p>原因：" + msg + "</p>");
                            }
                        } else {
                            MessageDialog.show(baseDto.getMsg() + ",美团订单派送失败-" + orderCode);
                        }
                    }
                    dispose();
                } else if (orderSource == 4) {
                    // This branch only queries the delivery history for the current shop and
                    // address; it sends no dispatch request.
                    JSONObject deliveryStateRecord = ElemeSynchronized.getDeliveryStateRecord(Session.getShopId(), addressId);
                    JSONArray recordArr = deliveryStateRecord.getJSONArray("data");
                    if (!Utils.isEmpty(recordArr) && recordArr.size() > 0) {
                        String stateMsg = null;
                        String substateMsg = null;
                        String deliverName = null;
                        String deliverPhone = null;
                        // Every pass overwrites the four values, so the last record in the array
                        // is the one shown and saved. For example, records tobeFetched then
                        // delivering display the delivering text together with the second record's
                        // courier.
                        for (int i = 0; i < recordArr.size(); i++) {
                            JSONObject recordData = recordArr.getJSONObject(i);
                            String state = recordData.getString("state");
                            String subState = recordData.getString("subState");
                            deliverName = recordData.getString("deliverName");
                            deliverPhone = recordData.getString("deliverPhone");
                            stateMsg = stateMap.get(state);
                            substateMsg = subStateMap.get(subState);
                        }

                        // The courier from the last record is stored with status 2 and
                        // deliveryType 2.
                        addressEntity.setShipperName(deliverName);
                        addressEntity.setShipperPhone(deliverPhone);
                        addressEntity.setStatus(2);
                        addressEntity.setDeliveryType(2);
                        GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);
                        ConfirmDialog.show("饿了么提示", "订单：" + orderCode + "<p>主状态：" + stateMsg + "</p><p>子状态：" + substateMsg + "</p><p>派送员：" + deliverName + "</p><p>派送员号码：" + deliverPhone + "</p>");
                    } else {
                        // When "data" is missing or empty, the response's "error" text is shown
                        // and the record is not updated.
                        String error = deliveryStateRecord.getString("error");
                        ConfirmDialog.show("饿了么提示", "订单：" + orderCode + "<p>获取配送记录失败</p><p>原因：" + error + "</p>");
                    }
                    dispose();
                }
            }
        });

        this.btnOutsourceDelivery.setForeground(Color.WHITE);
        this.btnOutsourceDelivery.setBackground(App.Swing.COMMON_GREEN);
        this.btnOutsourceDelivery.setMargin(new Insets(2, 8, 2, 14));
        this.btnOutsourceDelivery.addActionListener(e -> {
            OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
            String addressId = addressEntity.getAddressId();
            // Status 2 is set only in memory here. It reaches the database only on the paths that
            // call updateByPrimaryKey below.
            addressEntity.setStatus(2);
            if (orderSource == 3) {
                // The quoted shippingFee is kept as a string and sent back unchanged to
                // ZBOrderAcceptFee once the user accepts it.
                JSONObject zbOrderQuery = MeituanSynchronized.ZBOrderQuery(addressId);
                String fee = zbOrderQuery.getString("shippingFee");
                if (ConfirmDialog.show("当前众包费用为:" + fee + ",你是否接受当前费用?")) {
                    JSONObject zbOrderAcceptFee = MeituanSynchronized.ZBOrderAcceptFee(addressId, fee);
                    // code is unboxed in the comparisons below, so a response without "code"
                    // throws. Code 0 dispatches at once, code 1 after a second confirmation. Codes
                    // other than 0, 1, 2, 3 and 5 close the dialog with no message.
                    Integer code = zbOrderAcceptFee.getInteger("code");
                    System.out.println("code:" + code);
                    // newFee is shown to the user only when code is 1.
                    Double newFee = zbOrderAcceptFee.getDouble("shippingFee");
                    if (code == 0 || code == 1) {
                        // For code 0, the || short-circuits and skips the second confirmation.
                        boolean show = code == 0 || ConfirmDialog.show("当前价格有变动为:" + newFee + ",你是否接收当前费用?");
                        if (show) {
                            BaseDto baseDto = MeituanSynchronized.ZBOrderDispatch(addressId); //众包派送
                            if (baseDto.isSuccess()) {
                                // A successful crowdsourced dispatch saves deliveryType 3 together
                                // with the status 2 set above.
                                addressEntity.setDeliveryType(3);
                                GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);
                                MessageDialog.show("正在等待骑手接单-" + orderCode);
                            } else {
                                MessageDialog.show(baseDto.getMsg() + "-" + orderCode);
                            }
                        } else {
                            // Declining the changed price only shows a message; the address record
                            // is not saved.
                            MessageDialog.show("不同意增加配送费用，已转自配送");
                        }
                    } else if (code == 2) {
                        MessageDialog.show("异常-" + orderCode);
                    } else if (code == 3) {
                        MessageDialog.show("商家余额不足,请立即充值");
                    } else if (code == 5) {
                        MessageDialog.show("已发配送-" + orderCode);
                    }
                } else {
                    MessageDialog.show("现已接单，请进行自派送");
                }
                // Every source-3 outcome closes the dialog, including declining the first quote.
                dispose();
            } else if (orderSource == 4) {
                // The fee is read from "data" as a Double; null means the query failed and sends
                // control to the error branch below.
                JSONObject FeeForCrowd = ElemeSynchronized.getDeliveryFeeForCrowd(Session.getShopId(), addressId);
                Double deliveryFeeForCrowd = FeeForCrowd.getDouble("data");
                if (deliveryFeeForCrowd != null) {
                    boolean show = ConfirmDialog.show("饿了么提示", "饿了么众包派送费用为：" + deliveryFeeForCrowd + "元<p>确定接收当前派送费，并呼叫众包派送,取消进行自派送</p>");
                    if (show) {
                        // The first call passes 0. Only the price-rise retry below calls again
                        // with 1, and it retries once at most.
                        JSONObject callDelivery = ElemeSynchronized.callDelivery(Session.getShopId(), addressId, 0);
                        String callDeliveryData = callDelivery.getString("data");
                        // Success requires "data" to equal "ok" exactly; any other value is
                        // treated as a failure and its "error" text is examined.
                        if (!Utils.isEmpty(callDeliveryData) && callDeliveryData.equals("ok")) {
                            addressEntity.setDeliveryType(4);
                            GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);
                            MessageDialog.show("订单：" + orderCode + "饿了么众包派送成功");
                        } else {
                            String error = callDelivery.getString("error");
                            // A retry happens when the error code is DELIVERY_PRICE_RISE or its
                            // text asks for the delivery to be called again; any other error is
                            // shown once without a retry.
                            if (error.equals("DELIVERY_PRICE_RISE") || error.contains("再次呼叫派送")) {
                                MessageDialog.show("订单：" + orderCode + "派送价格发生变化再次呼叫派送");
                                callDelivery = ElemeSynchronized.callDelivery(Session.getShopId(), addressId, 1);
                                callDeliveryData = callDelivery.getString("data");
                                if (!Utils.isEmpty(callDeliveryData) && callDeliveryData.equals("ok")) {
                                    addressEntity.setDeliveryType(4);
                                    GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);
                                    MessageDialog.show("订单：" + orderCode + "饿了么众包派送成功");
                                } else {
                                    error = callDelivery.getString("error");
                                    ConfirmDialog.show("饿了么提示", "订单：" + orderCode + "派送失败<p>原因：" + error + "</p>");
                                }
                            } else {
                                ConfirmDialog.show("饿了么提示", "订单：" + orderCode + "派送失败<p>原因：" + error + "</p>");
                            }
                        }
                        dispose();
                    } else {
                        // Declining the crowdsourced fee saves deliveryType 1 along with status 2,
                        // which records the order for self-delivery.
                        addressEntity.setDeliveryType(1);
                        GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);
                        MessageDialog.show("现已标记为自派送，请尽快进行派送");
                        dispose();
                    }
                } else {
                    // After a failed fee query the dialog stays open, so the user can still choose
                    // another button.
                    String error = FeeForCrowd.getString("error");
                    ConfirmDialog.show("饿了么提示", "订单：" + orderCode + "查询派送费用失<p>原因：" + error + "</p><p>请进行自派送</p>");
                }

            }
        });

        // The three buttons sit in one row, each 80 wide with 18-pixel gaps, starting with
        // self-delivery.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(btnOwnDelivery, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btnMeituanDelivery, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(btnOutsourceDelivery, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, a 22-pixel top gap comes before the buttons, with a preferred height of 40
        // for the two platform buttons.
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGap(22, 22, 22)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(btnOutsourceDelivery, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(btnMeituanDelivery, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addComponent(btnOwnDelivery, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)))
                        .addContainerGap(23, Short.MAX_VALUE))
        );
        return contentPanel;
    }

    /**
     * Entry point for opening the dialog. The order must exist, since its source is read straight
     * from the loaded entity.
     */
    public static void loadDialog(Integer orderId) {
        SelectDeliveryDialog.orderId = orderId;
        SelectDeliveryDialog.orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        // The source is read from the static orderEntity assigned just above, so these two
        // assignments must stay in this order.
        SelectDeliveryDialog.orderSource = orderEntity.getOrderSource();
        new SelectDeliveryDialog();
    }

}
