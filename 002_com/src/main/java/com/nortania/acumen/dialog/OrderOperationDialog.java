/*
 * Pops up a small two-button chooser beside a given button and reports which side was clicked.
 * loadDialog first stores the callback and button labels in static fields, choosing the labels by
 * the trigger button's name. The constructor then places the popup relative to that button, and
 * initComponents reads those statics. A click sends "left" or "right" to the callback and disposes
 * the popup, while losing focus disposes it without any callback. The static state is shared by
 * all instances, and each loadDialog call overwrites it.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 订单操作对话框
 */
@SuppressWarnings("serial")
public class OrderOperationDialog extends JDialog{
	EventListener eventListener;
	private JButton btnLeft;
	private JButton btnRight;
	private static ICallback<String> callback;
	private static String btnName;
	private static String leftName;
	private static String rightName;
	
	/**
	 * 加载订单操作对话框
	 * @param callback
	 */
	public static void loadDialog(ICallback<String> callback,JButton btn) {
		OrderOperationDialog.callback = callback;
		btnName = btn.getName();
		// For any other name, leftName and rightName keep the values from the previous call, or
		// stay null on the first call.
		switch(btnName) {
			case "print": 
				leftName = "不厨打";
				rightName = I18n.t("厨打");
				break;
			case "servingDish": 
				leftName = "不叫起";
				rightName = I18n.t("叫起");
				break;
		}
		// The statics must be set before this point, because initComponents reads them during
		// construction.
		new OrderOperationDialog(btn);
	}

	public OrderOperationDialog(JButton btn) {
		setUndecorated(true);
		setAlwaysOnTop(true);
		Integer interval = 15; //间隔高度
		// getLocationOnScreen needs the button to be showing. The popup goes one button width left
		// and one button height plus 15px up. For example, an 80x40 button at (500,700) puts it at
		// (420,645).
		Point location = btn.getLocationOnScreen();
		location.x -= btn.getWidth() ;
		location.y -= btn.getHeight() + interval;
		setLocation(location);
		// Clicking anywhere outside closes the popup, and the callback is not called.
		this.addWindowFocusListener(new WindowFocusListener() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				dispose();
			}
			
			@Override
			public void windowGainedFocus(WindowEvent e) {
			}
		});
		// Created before initComponents so the buttons can register it.
		eventListener = new EventListener();
		initComponents();
		setVisible(true);
	}

	/**
	 * 初始化组件
	 */
	private void initComponents() {
		JPanel jPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,5,10));
		btnLeft = new JButton();
		btnRight = new JButton();
		Dimension dimension = new Dimension(80, 35);

		btnLeft.setFont(FontConfig.blackFont_16); 
		btnLeft.setText(leftName);
		btnLeft.setPreferredSize(dimension);
		btnLeft.setFocusPainted(false);
		btnLeft.setBackground(Color.WHITE);
		// The names "left" and "right", not the visible labels, are what the callback receives.
		btnLeft.setName("left");
		btnLeft.addActionListener(eventListener);

		btnRight.setFont(FontConfig.blackFont_16);
		btnRight.setText(rightName);
		btnRight.setPreferredSize(dimension);
		btnRight.setFocusPainted(false);
		btnRight.setBackground(Color.WHITE);
		btnRight.setName("right");
		btnRight.addActionListener(eventListener);

		jPanel.setPreferredSize(new Dimension(200, 50));

		jPanel.add(btnLeft);
		jPanel.add(btnRight);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				);
		// pack sizes the undecorated window to the panel's preferred 200x50.
		pack();
	}

	class EventListener implements ActionListener{

		@Override
		public void actionPerformed(ActionEvent e) {
			JButton source = (JButton)e.getSource();
			String name = source.getName();
			// The callback runs before dispose, so it sees the popup still open.
			callback.confirm(name);
			dispose();
		}
	}
}
