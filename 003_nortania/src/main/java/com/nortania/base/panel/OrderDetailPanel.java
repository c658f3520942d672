/*
 * Deprecated order-detail screen: a back bar targeting "DetailListPanel" above a shared
 * OrderInfoPanel, with one instance kept in a static field.
 */
package com.nortania.base.panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * @deprecated 已弃用
 * 订单详情界面
 */
@Deprecated
public class OrderDetailPanel extends JPanel {

	// 常量定义
	static OrderDetailPanel orderDetailPanel;
	static final String COMPONENT_NAME = "OrderDetailPanel";
	OrderInfoPanel orderInfoPanel;
	
	/**
	 * 构造函数
	 */
	public OrderDetailPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		init();
	}

	/**
	 * 初始化组件
	 */
	private void init(){
		BackNavigationBarPanel navigationBar = BackNavigationBarPanel.load("DetailListPanel","订单详情");
		orderInfoPanel = OrderInfoPanel.load();
		add(navigationBar,BorderLayout.NORTH);
		add(orderInfoPanel,BorderLayout.CENTER);
	}
	
	public static OrderDetailPanel instance(){
		if(orderDetailPanel==null) orderDetailPanel = new OrderDetailPanel();
		return orderDetailPanel;
	}

	/**
	 * Reads the static field directly, so instance() must have been called first or this throws
	 * NullPointerException.
	 */
	public static void reloadData(Integer orderId) {
		orderDetailPanel.orderInfoPanel.reloadData(orderId);
	}
	
}
