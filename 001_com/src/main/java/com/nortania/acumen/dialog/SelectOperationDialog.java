/*
 * Shows a three-button dialog for one takeaway order: delivery details, add a tip, and cancel
 * delivery. loadDialog stores the order id, the loaded order and its orderSource in static fields,
 * then builds the dialog, and contentPanel reads those statics to load the order and address rows
 * and label the buttons. The tip and cancel buttons call MeituanSynchronized when orderSource is 3
 * and ElemeSynchronized when it is 4. The details button reads the stored remarks for 3 and
 * queries ElemeSynchronized for 4. Each result is shown through MessageDialog or ConfirmDialog,
 * and the dialog then disposes itself.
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

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

/**
 * 外卖订单操作
 */
@SuppressWarnings({"serial"})
public class SelectOperationDialog extends JBaseDialog {

    // Set by loadDialog before construction and read by contentPanel and the click handlers;
    // building the dialog directly leaves whatever the last loadDialog call stored.
    static int orderId;
    // Static copy of the order; contentPanel declares a local of the same name, and that local is
    // what its listeners read.
    static OrderEntity orderEntity;
    // Selects the platform branch in every handler; only the values 3 and 4 lead to any action.
    static Integer orderSource;
    private JButton btnMeituanDelivery;
    private JButton btnOutsourceDelivery;
    private JButton btnOwnDelivery;

    public SelectOperationDialog() {
        super("外卖订单操作", 310, 125);
        this.initComponents();
        setVisible(true);
    }

    @Override
    protected Component contentPanel() {
        JPanel contentPanel = new javax.swing.JPanel();
        btnOwnDelivery = new com.nortania.swing.JButton();
        btnMeituanDelivery = new com.nortania.swing.JButton();
        btnOutsourceDelivery = new com.nortania.swing.JButton();
        contentPanel.setBackground(new java.awt.Color(245, 245, 245));

        // Loads the order and its address row by the same orderId; the address row supplies the
        // addressId passed to every platform call, plus deliveryType and the stored courier name
        // and phone.
        OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        String orderCode = orderEntity.getOrderCode();
        OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
        String addressId = addressEntity.getAddressId();
        Integer deliveryType = addressEntity.getDeliveryType();
        String shipperPhone = addressEntity.getShipperPhone();
        String shipperName = addressEntity.getShipperName();
        // Maps delivery state codes from the platform record to display text; a code missing from
        // the map yields null, which string concatenation renders as the text null.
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

        // Same lookup for sub-state codes; only the source 4 details path consults it.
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
        // Only sources 3 and 4 label the tip and cancel buttons; any other source shows a message,
        // but the dialog is still built with those two buttons unlabeled.
        if (orderSource == 3) {
            btnMeituanDelivery.setText("添加小费");
            btnOutsourceDelivery.setText("取消派送");
        } else if (orderSource == 4) {
            btnMeituanDelivery.setText("添加小费");
            btnOutsourceDelivery.setText("取消派送");
        } else {
            MessageDialog.show("不是外卖订单");
        }

        btnOwnDelivery.setText("派送详情");
        btnOwnDelivery.setForeground(java.awt.Color.WHITE);
        btnOwnDelivery.setBackground(App.Swing.COMMON_GREEN);
        btnOwnDelivery.setMargin(new java.awt.Insets(2, 8, 2, 14));
        btnOwnDelivery.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // deliveryType comes from the address row read when the dialog was built; a value
                // of 0 only shows a message and leaves the dialog open.
                if (deliveryType == 0) {
                    MessageDialog.show("订单为自派送");
                } else {
                    if (orderSource == 3) {
                        String remarks = orderEntity.getRemarks();
                        String deliverStatus = null;
                        // For source 3 the status comes from the order remarks: remarks
                        // "delivering,x" show the text before the first comma, "delivering", and
                        // remarks without a comma show a fixed text. Courier name and phone come
                        // from the stored address row.
                        if (remarks != null && remarks.contains(",")) {
                            String[] split = remarks.split(",");
                            deliverStatus = split[0];
                        } else {
                            deliverStatus = "订单已发出派送";
                        }
                        ConfirmDialog.show("饿了么提示", "订单：" + orderCode + "<p>主状态：" + deliverStatus + "</p><p>派送员：" + shipperName + "</p><p>派送员号码：" + shipperPhone + "</p>");
                        dispose();
                    } else if (orderSource == 4) {
                        // For source 4 the delivery record is fetched live, by shop id and
                        // addressId.
                        JSONObject deliveryStateRecord = ElemeSynchronized.getDeliveryStateRecord(Session.getShopId(), addressId);
                        JSONArray recordArr = deliveryStateRecord.getJSONArray("data");
                        String stateMsg = null;
                        String substateMsg = null;
                        String deliverName = null;
                        String deliverPhone = null;
                        // Each pass overwrites all four values, so only the last entry in data is
                        // displayed; with an empty array they all stay null.
                        for (int i = 0; i < recordArr.size(); i++) {
                            JSONObject recordData = recordArr.getJSONObject(i);
                            recordData.getString("orderId");
                            String state = recordData.getString("state");
                            String subState = recordData.getString("subState");
                            deliverName = recordData.getString("deliverName");
                            deliverPhone = recordData.getString("deliverPhone");
                            stateMsg = stateMap.get(state);
                            substateMsg = subStateMap.get(subState);
                        }
                        ConfirmDialog.show("饿了么提示", "订单：" + orderCode + "<p>主状态：" + stateMsg + "</p><p>子状态：" + substateMsg + "</p><p>派送员：" + deliverName + "</p><p>派送员号码：" + deliverPhone + "</p>");
                        dispose();
                    }
                }
            }
        });

        btnMeituanDelivery.setForeground(java.awt.Color.WHITE);
        btnMeituanDelivery.setBackground(App.Swing.COMMON_GREEN);
        btnMeituanDelivery.setMargin(new java.awt.Insets(2, 8, 2, 14));
        btnMeituanDelivery.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Re-reads the address row at click time instead of using the one captured when
                // the dialog was built.
                OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
                String addressId = addressEntity.getAddressId();
                if (orderSource == 3) {
                    // With a null addressId the source 3 branch sends no request and just closes.
                    if (addressId != null) {
                        boolean show = ConfirmDialog.show("美团提示", "是否确认添加小费1元，小费可多次添加");
                        if (show) {
                            // Each confirmed click adds a fixed tip of 1; BaseDto.isSuccess
                            // decides the outcome, and its msg is shown as the failure reason.
                            BaseDto baseDto = MeituanSynchronized.ZBOrderAddTip(addressId, 1D);
                            String msg = (String) baseDto.getMsg();
                            if (baseDto.isSuccess()) {
                                MessageDialog.show("订单：" + orderCode + "添加 1 元小费成功");
                            } else {
                                ConfirmDialog.show("美团提示", "订单：" + orderCode + "添加小费失败<p>原因：" + msg + "</p>");
                            }
                        } else {
                            dispose();
                        }
                    }
                    // The dialog closes whatever the outcome, so adding another tip means opening
                    // the dialog again.
                    dispose();
                } else if (orderSource == 4) {
                    boolean show = ConfirmDialog.show("饿了么提示", "是否确认添加小费1元，小费可多次添加");
                    if (show) {
                        // Source 4 succeeds only when the response field tip equals "ok";
                        // otherwise the error field is shown as the reason.
                        JSONObject tipByOrderId = ElemeSynchronized.addDeliveryTipByOrderId(Session.getShopId(), addressId, 1);
                        String dataTip = tipByOrderId.getString("tip");
                        if (!Utils.isEmpty(dataTip) && dataTip.equals("ok")) {
                            MessageDialog.show("订单：" + orderCode + "添加 1 元小费成功");
                        } else {
                            String errorTip = tipByOrderId.getString("error");
                            ConfirmDialog.show("饿了么提示", "订单：" + orderCode + "添加小费失败<p>原因：" + errorTip + "</p>");
                        }
                    } else {
                        dispose();
                    }
                }
                dispose();
            }
        });
        btnOutsourceDelivery.setForeground(java.awt.Color.WHITE);
        btnOutsourceDelivery.setBackground(App.Swing.COMMON_GREEN);
        btnOutsourceDelivery.setMargin(new java.awt.Insets(2, 8, 2, 14));
        // Cancel runs without a confirmation prompt and uses the addressId captured when the
        // dialog was built.
        btnOutsourceDelivery.addActionListener(event -> {
            if (orderSource == 3) {
                BaseDto zbOrderCancel = MeituanSynchronized.ZBOrderCancel(addressId);
                String msg = (String) zbOrderCancel.getMsg();
                if (zbOrderCancel.isSuccess()) {
                    MessageDialog.show("订单：" + orderCode + "取消众包配成功");
                } else {
                    ConfirmDialog.show("美团提示", "订单：" + orderCode + "取消众包配送失败<p>" + msg + "</p>");
                }
            } else if (orderSource == 4) {
                JSONObject cancelDelivery = ElemeSynchronized.cancelDelivery(Session.getShopId(), addressId);
                // Source 4 counts as cancelled only when the data field equals "ok"; otherwise the
                // error field is shown.
                String dataCancel = cancelDelivery.getString("data");
                if (!Utils.isEmpty(dataCancel) && dataCancel.equals("ok")) {
                    MessageDialog.show("订单：" + orderCode + "取消众包配送成功");
                } else {
                    String errorCancel = cancelDelivery.getString("error");
                    ConfirmDialog.show("饿了么提示", "订单：" + orderCode + "取消众包配送失败<p>原因：" + errorCancel + "</p>");
                }
            }
            // Closes for every source, including sources that have no cancel action.
            dispose();
        });

        // Lays the three buttons in one row, each 80 pixels wide with 18-pixel gaps, 22 pixels
        // from the top; the last two have a 40-pixel preferred height.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(btnOwnDelivery, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnMeituanDelivery, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(btnOutsourceDelivery, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        contentPanelLayout.setVerticalGroup(
                contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(22, 22, 22)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                        .addComponent(btnOutsourceDelivery, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                .addComponent(btnMeituanDelivery, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
                                                .addComponent(btnOwnDelivery, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addContainerGap(23, Short.MAX_VALUE))
        );
        return contentPanel;
    }

    /**
     * 外卖订单操作
     */
    public static void loadDialog(Integer orderId) {
        // The statics are assigned before construction because contentPanel reads them;
        // orderSource comes from the order just loaded here.
        SelectOperationDialog.orderId = orderId;
        SelectOperationDialog.orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        SelectOperationDialog.orderSource = orderEntity.getOrderSource();
        new SelectOperationDialog();
    }
}
