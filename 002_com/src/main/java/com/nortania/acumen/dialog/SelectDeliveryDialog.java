/*
 * Lets the user choose how a takeaway order is delivered: by the shop itself, through the
 * platform's courier service, or through crowd-sourced couriers. loadDialog must run first,
 * because it puts the order id, the loaded order and its orderSource into static fields that
 * contentPanel and the click handlers read. orderSource 3 sends the two platform buttons through
 * MeituanSynchronized, and orderSource 4 sends them through ElemeSynchronized. Each platform
 * handler reloads the order's address row, calls the remote helper, and saves status and
 * deliveryType through GetSqlite's address service on the paths that succeed. It then reports the
 * result in a MessageDialog or ConfirmDialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ElemeSynchronized;
import com.nortania.acumen.changedata.MeituanSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderAddressEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/**
 * @Description: 选择配送方式
 */
public class SelectDeliveryDialog extends JBaseDialog {

    //订单编号
    static int orderId;
    /**
     * Set by loadDialog. contentPanel loads its own local copy of the order and does not read this
     * field.
     */
    static OrderEntity orderEntity;
    /**
     * Compared with 3 and 4 both when the dialog is built and when a button is clicked. The value
     * is unboxed there, so loadDialog must set it before the dialog is constructed.
     */
    static Integer orderSource;

    /**
     * Shows itself from inside the constructor, so constructing it is enough to display it. The
     * static order fields must already hold the target order.
     */
    public SelectDeliveryDialog() {
        super(I18n.t("配送方式"), 310, 125);
        super.initComponents();
        this.setVisible(true);
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new JPanel();

        btnOwnDelivery = new com.nortania.swing.JButton();
        btnMeituanDelivery = new com.nortania.swing.JButton();
        btnOutsourceDelivery = new com.nortania.swing.JButton();

        contentPanel.setBackground(new java.awt.Color(245, 245, 245));

        // Loads the order again by orderId only to get its order code, which every handler message
        // appends. The local variable shadows the static field of the same name.
        OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        final String orderCode = orderEntity.getOrderCode();

        // Turns the state string of a delivery record into display text. A state that is not in
        // the map gives null, and null is then printed as-is in the message.
        Map<String, String> stateMap = new HashMap<>();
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

        // Performs the same lookup for each record's subState field.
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

        // Only sources 3 and 4 set text on the second and third buttons. For any other source a
        // message is shown, but the dialog is still built with those two buttons unlabelled. Their
        // handlers then save nothing for such a source.
        if (orderSource == 3) {
            btnMeituanDelivery.setText(I18n.t("美团派送"));
            btnOutsourceDelivery.setText(I18n.t("众包派送"));
        } else if (orderSource == 4) {
            btnMeituanDelivery.setText(I18n.t("蜂鸟快送"));
            btnOutsourceDelivery.setText(I18n.t("众包派送"));
        } else {
            MessageDialog.show(I18n.t("不是外卖订单"));
        }



        btnOwnDelivery.setText(I18n.t("自派送"));
        btnOwnDelivery.setForeground(java.awt.Color.WHITE);
        btnOwnDelivery.setBackground(App.Swing.COMMON_GREEN);
        // Closes this dialog before opening DeliveryDialog for the same order, so the two dialogs
        // are not open together.
        btnOwnDelivery.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                dispose();
                DeliveryDialog.loadDialog(orderId);
            }
        });

        btnMeituanDelivery.setForeground(java.awt.Color.WHITE);
        btnMeituanDelivery.setBackground(App.Swing.COMMON_GREEN);
        btnMeituanDelivery.setMargin(new java.awt.Insets(2, 8, 2, 14));

        btnMeituanDelivery.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // Reads the order's address row by the same orderId. Its addressId is the key that
                // every remote helper call takes.
                OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
                String addressId = addressEntity.getAddressId();

                //美团派送
                if (orderSource == 3) {
                    // Without an addressId nothing is sent, and the dialog just closes below.
                    if (addressId != null) {
                        BaseDto baseDto = MeituanSynchronized.mtOrderDispatch(addressId);
                        if (baseDto.isSuccess()) {
                            String msg = (String) baseDto.getMsg();
                            if (baseDto.isSuccess()) {
                                // On a successful dispatch, the address row is saved with status 2
                                // and deliveryType 1. Otherwise the helper's message is shown
                                // together with the order code.
                                addressEntity.setStatus(2);
                                addressEntity.setDeliveryType(1);
                                GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);
                                MessageDialog.show(I18n.t("正在进行美团派送-") + orderCode);
                            } else {
                                ConfirmDialog.show(I18n.t("美团提示"), I18n.t("订单：") + orderCode + "<p>发起美团派送失败</p><p>原因：" + msg + "</p>");
                            }
                        } else {
                            MessageDialog.show(I18n.t(baseDto.getMsg() + ",美团订单派送失败-" + orderCode));
                        }
                    }
                    // Closes the dialog whatever the outcome of the source-3 branch.
                    dispose();
                } else if (orderSource == 4) {
                    // 蜂鸟快送
                    JSONObject deliveryStateRecord = ElemeSynchronized.getDeliveryStateRecord(Session.getShopId(), addressId);
                    // A non-empty data array counts as success. Anything else falls through to
                    // showing the response's error field.
                    JSONArray recordArr = deliveryStateRecord.getJSONArray("data");
                    if (!Utils.isEmpty(recordArr) && recordArr.size() > 0) {
                        String stateMsg = null;
                        String substateMsg = null;
                        String deliverName = null;
                        String deliverPhone = null;
                        // Each record overwrites all four values, so the last record in the array
                        // wins. For example, with records [tobeFetched, delivering], the message
                        // shows the delivering text and the courier of the second record.
                        for (int i = 0; i < recordArr.size(); i++) {
                            JSONObject recordData = recordArr.getJSONObject(i);
                            String state = recordData.getString("state");
                            String subState = recordData.getString("subState");
                            deliverName = recordData.getString("deliverName");
                            deliverPhone = recordData.getString("deliverPhone");
                            stateMsg = stateMap.get(state);
                            substateMsg = subStateMap.get(subState);

                        }
                        // The courier name and phone from that last record are stored on the
                        // address row, together with status 2 and deliveryType 2.
                        addressEntity.setShipperName(deliverName);
                        addressEntity.setShipperPhone(deliverPhone);
                        addressEntity.setStatus(2);
                        addressEntity.setDeliveryType(2);
                        GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);

                        ConfirmDialog.show(I18n.t("饿了么提示"), I18n.t("订单：") + orderCode
                                + "<p>主状态：" + stateMsg + "</p>" + "<p>子状态：" + substateMsg + "</p>"
                                + "<p>派送员：" + deliverName + "</p>" + "<p>派送员号码：" + deliverPhone + "</p>"
                        );
                    } else {
                        String error = deliveryStateRecord.getString("error");
                        ConfirmDialog.show(I18n.t("饿了么提示"), I18n.t("订单：") + orderCode
                                + "<p>获取配送记录失败</p><p>原因：" + error + "</p>");
                    }

                    // Closes the dialog on both the success and the failure branch of the record
                    // lookup.
                    dispose();
                }

            }
        });

        btnOutsourceDelivery.setForeground(java.awt.Color.WHITE);
        btnOutsourceDelivery.setBackground(App.Swing.COMMON_GREEN);
        btnOutsourceDelivery.setMargin(new java.awt.Insets(2, 8, 2, 14));
        // Sets status 2 on the loaded entity right away, but the entity is saved only on the
        // branches that later call updateByPrimaryKey.
        btnOutsourceDelivery.addActionListener(e -> {
            OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
            String addressId = addressEntity.getAddressId();
            addressEntity.setStatus(2);

            //众包派送
            if (orderSource == 3) {
                // Gets the current crowd fee and asks the user to accept it. The fee string is
                // passed back unchanged to ZBOrderAcceptFee.
                JSONObject zbOrderQuery = MeituanSynchronized.ZBOrderQuery(addressId);
                String fee = zbOrderQuery.getString("shippingFee");
                boolean confirm1 = ConfirmDialog.show(I18n.t("当前众包费用为:") + fee + ",你是否接受当前费用?");
                if (confirm1) {
                    JSONObject zbOrderAcceptFee = MeituanSynchronized.ZBOrderAcceptFee(addressId, fee);
                    Integer code = zbOrderAcceptFee.getInteger("code");
                    // Logs the returned code to standard output before it is checked.
                    System.out.println("code:" + code);
                    Double newfee = zbOrderAcceptFee.getDouble("shippingFee");
                    // 0: 直接派送；1: 价格有变动，需要商家确认是否接受新费用
                    if (code == 0 || code == 1) {
                        // Short-circuits when code is 0, so the second prompt appears only when
                        // code is 1. That prompt shows the new fee returned by the accept call.
                        boolean confirm2 = code == 0 || ConfirmDialog.show(I18n.t("当前价格有变动为:") + newfee + ",你是否接收当前费用?");
                        if (confirm2) {
                            // The dispatch request is sent only after both confirmations. On
                            // success it saves deliveryType 3 with status 2, and on failure it
                            // shows the helper's message.
                            BaseDto baseDto = MeituanSynchronized.ZBOrderDispatch(addressId);
                            if (baseDto.isSuccess()) {
                                addressEntity.setDeliveryType(3);
                                GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);
                                MessageDialog.show(I18n.t("正在等待骑手接单-") + orderCode);
                            } else {
                                MessageDialog.show(baseDto.getMsg() + "-" + orderCode);
                            }
                        } else {
                            MessageDialog.show(I18n.t("不同意增加配送费用，已转自配送"));
                        }
                    } else if (code == 2) { // 异常
                        MessageDialog.show(I18n.t("异常-") + orderCode);
                    } else if (code == 3) { // 商家余额不足
                        MessageDialog.show(I18n.t("商家余额不足,请立即充值"));
                    } else if (code == 5) { // 已发配送
                        MessageDialog.show(I18n.t("已发配送-") + orderCode);
                    }

                } else {
                    MessageDialog.show(I18n.t("现已接单，请进行自派送"));
                }
                // Closes after every outcome of the source-3 crowd branch, including when the
                // first fee is declined.
                dispose();
            } else if (orderSource == 4) {
                // Asks for the crowd fee. If data is null, the error is shown and confirmMsg stays
                // null, and no dispose is reached on that path. If data is set, the fee is
                // embedded in the message, for example 5.0 gives "5.0元".
                JSONObject FeeForCrowd = ElemeSynchronized.getDeliveryFeeForCrowd(Session.getShopId(), addressId);
                Double deliveryFeeForCrowd = FeeForCrowd.getDouble("data");
                String confirmMsg = null;
                if (deliveryFeeForCrowd != null) {
                    confirmMsg = "饿了么众包派送费用为：" + deliveryFeeForCrowd + "元" + "<p>确定接收当前派送费，并呼叫众包派送,取消进行自派送</p>";
                } else {
                    String error = FeeForCrowd.getString("error");
                    ConfirmDialog.show(I18n.t("饿了么提示"), I18n.t("订单：") + orderCode
                            + "查询派送费用失<p>原因：" + error + "</p><p>请进行自派送</p>");
                }

                if (!Utils.isEmpty(confirmMsg)) {
                    boolean show = ConfirmDialog.show(I18n.t("饿了么提示"), confirmMsg);
                    if (show) {
                        // 呼叫众包派送
                        JSONObject callDelivery = ElemeSynchronized.callDelivery(Session.getShopId(), addressId, 0);
                        String callDeliveryData = callDelivery.getString("data");
                        if (Utils.isEmpty(callDeliveryData) || !callDeliveryData.equals("ok")) { // 未派送成功，继续执行逻辑
                            String error = callDelivery.getString("error");
                            // Only a price-rise error, recognised by the DELIVERY_PRICE_RISE code
                            // or by its text, gets one automatic retry after the user is told the
                            // price changed. Any other error is reported as a failure.
                            if (error.equals("DELIVERY_PRICE_RISE") || error.contains("再次呼叫派送")) {
                                MessageDialog.show(I18n.t("订单：") + orderCode + "派送价格发生变化再次呼叫派送");
                                //再次呼叫
                                callDelivery = ElemeSynchronized.callDelivery(Session.getShopId(), addressId, 1);
                                callDeliveryData = callDelivery.getString("data");
                                if (Utils.isEmpty(callDeliveryData) || !callDeliveryData.equals("ok")) {
                                    error = callDelivery.getString("error");
                                    ConfirmDialog.show(I18n.t("饿了么提示"), I18n.t("订单：") + orderCode
                                            + "派送失败<p>原因：" + error + "</p>");
                                } else {
                                    // A successful retry saves the same values as a first-call
                                    // success: deliveryType 4 with the status 2 set earlier.
                                    addressEntity.setDeliveryType(4);
                                    GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);
                                    MessageDialog.show(I18n.t("订单：") + orderCode + "饿了么众包派送成功");
                                }
                            } else {
                                ConfirmDialog.show(I18n.t("饿了么提示"), I18n.t("订单：") + orderCode
                                        + "派送失败<p>原因：" + error + "</p>");
                            }
                        } else { // 派送成功
                            addressEntity.setDeliveryType(4);
                            GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);
                            MessageDialog.show(I18n.t("订单：") + orderCode + "饿了么众包派送成功");
                        }

                        // Closes after the call succeeds or fails, including the retry path.
                        dispose();
                    } else {
                        // 取消并进行自派送
                        addressEntity.setDeliveryType(1);
                        // Declining the fee saves the row with deliveryType 1 and status 2, then
                        // tells the user the order is now marked for own delivery.
                        GetSqlite.getOrderAddressService().updateByPrimaryKey(addressEntity);
                        MessageDialog.show(I18n.t("现已标记为自派送，请尽快进行派送"));
                        dispose();
                    }
                }
            }
        });

        // Lays out the three buttons in one row, each 80 pixels wide with 18-pixel gaps between
        // them. The horizontal order is own, platform, then crowd.
        javax.swing.GroupLayout contentPanelLayout = new javax.swing.GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(btnOwnDelivery, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnMeituanDelivery, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnOutsourceDelivery, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, all three buttons sit in nested parallel groups after a 22-pixel top gap, so
        // they share one top edge. The two platform buttons prefer a height of 40.
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(22, 22, 22)
                                .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                        .addComponent(btnOutsourceDelivery, javax.swing.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addGroup(contentPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                                .addComponent(btnMeituanDelivery, javax.swing.GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                                .addComponent(btnOwnDelivery, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addContainerGap(23, Short.MAX_VALUE))
        );

        return contentPanel;
    }


    /**
     * Entry point for showing the dialog. It stores the id, loads the order and caches its
     * orderSource in the static fields before constructing the dialog. A second call replaces
     * these values for any dialog that is still open, since the handlers read them at click time.
     */
    public static void loadDialog(Integer orderId) {
        SelectDeliveryDialog.orderId = orderId;

        orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        orderSource = orderEntity.getOrderSource();

        new SelectDeliveryDialog();
    }


    /**
     * Assigned in contentPanel before its listeners and layout use them.
     */
    private com.nortania.swing.JButton btnMeituanDelivery;
    private com.nortania.swing.JButton btnOutsourceDelivery;
    private com.nortania.swing.JButton btnOwnDelivery;
}
