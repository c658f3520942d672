/*
 * Shows a three-button dialog for a delivery order from order source 3 or 4. One button shows
 * delivery status, one adds a tip of 1, and one cancels the crowdsourced delivery. loadDialog must
 * run first, because it stores the order id, entity and source in the static fields that
 * contentPanel reads while the dialog is being built. contentPanel loads the order and address
 * rows and captures their fields for the button listeners. Each listener calls the sync helper for
 * source 3 or 4, shows the result in a message or confirm dialog, and then disposes the dialog.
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

public class SelectOperationDialog extends JBaseDialog{
	
	/**
	 * loadDialog sets these before construction, and contentPanel reads them while building.
	 * Because they are static, they always hold whichever order was loaded last.
	 */
	static int orderId;
	static OrderEntity orderEntity;
	static Integer orderSource;
	
	private JButton btnMeituanDelivery;
    private JButton btnOutsourceDelivery;
    private JButton btnOwnDelivery;
	
    /**
     * initComponents runs before setVisible, so loadDialog must have filled the static order
     * fields before this constructor is called.
     */
    public SelectOperationDialog() {
		super(I18n.t("外卖订单操作"), 310, 125);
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
        
        // This local shadows the static orderEntity. The details listener below captures this
        // local, together with orderCode, addressId, deliveryType and the shipper fields, all
        // taken from the rows loaded here by orderId.
        OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
        String orderCode = orderEntity.getOrderCode();
        OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
        String addressId = addressEntity.getAddressId();
        Integer deliveryType = addressEntity.getDeliveryType();
        String shipperPhone = addressEntity.getShipperPhone();
        String shipperName = addressEntity.getShipperName();
        
        //饿了么map
        Map<String, String> stateMap = new HashMap<>();
        // Maps the state code of a source-4 delivery record to display text. A code that is not in
        // the map gives null from get.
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
        // Maps the source-4 sub-state code to display text, in the same way as stateMap. An
        // unknown code gives null.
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
        
        // Only sources 3 and 4 give the tip and cancel buttons their labels. For any other source
        // a message is shown, but the dialog is still built and those two buttons have no text.
        // orderSource is unboxed for each comparison, so it must not be null.
        if(orderSource == 3) {
        	btnMeituanDelivery.setText(I18n.t("添加小费"));
        	btnOutsourceDelivery.setText(I18n.t("取消派送"));
        }else if(orderSource == 4) {
        	btnMeituanDelivery.setText(I18n.t("添加小费"));
        	btnOutsourceDelivery.setText(I18n.t("取消派送"));
        }else {
        	MessageDialog.show(I18n.t("不是外卖订单"));
        }
        
        btnOwnDelivery.setText(I18n.t("派送详情"));
        btnOwnDelivery.setForeground(Color.WHITE);
        btnOwnDelivery.setBackground(App.Swing.COMMON_GREEN);
        btnOwnDelivery.setMargin(new Insets(2, 8, 2, 14));
        btnOwnDelivery.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// The self-delivery check runs before the source checks, so a deliveryType of 0
            	// shows only that message for every source. Because deliveryType is unboxed here,
            	// it must not be null.
            	if(deliveryType == 0) {
            		MessageDialog.show(I18n.t("订单为自派送"));
            	}else if(orderSource == 3){
            		String remarks = orderEntity.getRemarks();
            		String deliverStatus = null;
            		// The first comma-separated field of the remarks is used as the status. For
            		// example, "delivering,x" shows "delivering". Remarks that are null or have no
            		// comma show a fixed sent-for-delivery text instead.
            		if(remarks != null && remarks.contains(",")) {
	            		String[] split = remarks.split(",");
	            		deliverStatus = split[0];
            		}else {
            			deliverStatus = "订单已发出派送";
            		}
            		ConfirmDialog.show(I18n.t("饿了么提示"),I18n.t("订单：") + orderCode + 
            				"<p>主状态：" + deliverStatus + "</p><p>派送员：" + shipperName + 
            				"</p><p>派送员号码：" + shipperPhone + "</p>");
            		dispose();
        		}else if(orderSource == 4) {
        			// The lookup passes the shop id from Session and the address row's addressId,
        			// not orderId. The reply's "data" array holds the delivery records.
        			JSONObject deliveryStateRecord = ElemeSynchronized.getDeliveryStateRecord(Session.getShopId(), addressId);
        			JSONArray recordArr = deliveryStateRecord.getJSONArray("data");
        			String stateMsg = null;
        			String substateMsg = null;
        			String deliverName = null;
        			String deliverPhone = null;
        			// Each pass overwrites all four values, so the dialog shows the state,
        			// sub-state and courier of the last record in the array. With an empty array,
        			// all four stay null.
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
        			ConfirmDialog.show(I18n.t("饿了么提示"),I18n.t("订单：") + orderCode + 
        					"<p>主状态：" + stateMsg + "</p><p>子状态：" + substateMsg + "</p><p>派送员：" + deliverName 
        					+ "</p><p>派送员号码：" + deliverPhone + "</p>");
        			dispose();
        		}
            }
        });
        btnMeituanDelivery.setForeground(Color.WHITE);
        btnMeituanDelivery.setBackground(App.Swing.COMMON_GREEN);
        btnMeituanDelivery.setMargin(new Insets(2, 8, 2, 14));
        btnMeituanDelivery.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// The address row is reloaded on each click, so this listener uses the addressId
            	// stored at that moment rather than the one captured when the dialog was built.
            	OrderAddressEntity addressEntity = GetSqlite.getOrderAddressService().selectByPrimaryKey(orderId);
            	String addressId = addressEntity.getAddressId();
            	if(orderSource == 3){
            		// For source 3, a null addressId skips both the prompt and the request, and
            		// the dialog just closes.
            		if(addressId != null){
            			boolean show = ConfirmDialog.show(I18n.t("美团提示"), "是否确认添加小费1元，小费可多次添加");
            			if(show) {
            				// Requests a tip of 1.0 through the source-3 helper. Success is judged
            				// by isSuccess, and on failure the text from getMsg, cast to String,
            				// is shown as the reason.
            				BaseDto baseDto = MeituanSynchronized.ZBOrderAddTip(addressId, 1.0);
            				String msg = (String) baseDto.getMsg();
            				if(baseDto.isSuccess()) {
            					MessageDialog.show(I18n.t("订单：") + orderCode + "添加 1 元小费成功");
            				}else {
            					ConfirmDialog.show(I18n.t("美团提示"),I18n.t("订单：") + orderCode + 
                						"添加小费失败<p>原因："+ msg + "</p>");
            				}
            			}else {
            				dispose();
            			}
            		}
            		dispose();
        		}else if(orderSource == 4) {
        			boolean show = ConfirmDialog.show(I18n.t("饿了么提示"), "是否确认添加小费1元，小费可多次添加");
        			if(show) {
        				// For source 4, a tip of 1 is requested by addressId. The reply counts as
        				// success only when its "tip" field is non-empty and equals "ok".
        				// Otherwise its "error" field is shown.
        				JSONObject tipByOrderId = ElemeSynchronized.addDeliveryTipByOrderId(Session.getShopId(), addressId, 1);
        				String dataTip = tipByOrderId.getString("tip");
        				if (!Utils.isEmpty(dataTip) && dataTip.equals("ok")) {
							MessageDialog.show(I18n.t("订单：") + orderCode + "添加 1 元小费成功");
						}else {
							String errorTip = tipByOrderId.getString("error");
							ConfirmDialog.show(I18n.t("饿了么提示"),I18n.t("订单：") + orderCode + 
        							"添加小费失败<p>原因："+ errorTip + "</p>");
						}
        			}else {
        				dispose();
        			}
        		}
            	dispose();
            }
        });
        btnOutsourceDelivery.setForeground(Color.WHITE);
        btnOutsourceDelivery.setBackground(App.Swing.COMMON_GREEN);
        btnOutsourceDelivery.setMargin(new Insets(2, 8, 2, 14));
        // Unlike the tip button, cancel asks for no confirmation. It uses the addressId captured
        // when the dialog was built.
        btnOutsourceDelivery.addActionListener(e -> {
        	if(orderSource == 3){
        		BaseDto zbOrderCancel = MeituanSynchronized.ZBOrderCancel(addressId);
        		String msg = (String) zbOrderCancel.getMsg();
        		if(zbOrderCancel.isSuccess()) {
        			MessageDialog.show(I18n.t("订单：") + orderCode + "取消众包配成功");
        		}else {
        			ConfirmDialog.show(I18n.t("美团提示"),I18n.t("订单：") + orderCode + 
    						"取消众包配送失败<p>" + msg + "</p>");
        		}
    		}else if(orderSource == 4) {
    			JSONObject cancelDelivery = ElemeSynchronized.cancelDelivery(Session.getShopId(), addressId);
    			// The source-4 cancel succeeds only when the reply's "data" field is non-empty and
    			// equals "ok". Otherwise the "error" field is shown as the reason.
    			String dataCancel = cancelDelivery.getString("data");
    			if (!Utils.isEmpty(dataCancel) && dataCancel.equals("ok")) {
    				MessageDialog.show(I18n.t("订单：") + orderCode + "取消众包配送成功");
    			}else {
    				String errorCancel = cancelDelivery.getString("error");
    				ConfirmDialog.show(I18n.t("饿了么提示"),I18n.t("订单：") + orderCode + 
    						"取消众包配送失败<p>原因："+ errorCancel + "</p>");
    			}
    		}
        	dispose();
        });

        // Places the three buttons in one row, each 80 wide, with 18-pixel gaps between them.
        // Vertically the row starts 22 pixels down, and the two right-hand buttons have a
        // preferred height of 40.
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
	 * Reads the order once to get its source. The id, entity and source are stored before the
	 * constructor runs, because the constructor builds the content at once.
	 */
	public static void loadDialog(Integer orderId) {
		SelectOperationDialog.orderId = orderId;
		orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
		orderSource = orderEntity.getOrderSource();
		new SelectOperationDialog();
	}
	
}
