/*
 * Shows a borderless 280×94 popup over the main frame with an order's received amount and change,
 * then closes it on its own. Both static loadDialog overloads first fill the shared static
 * orderInfo, from the given entity or by primary-key lookup, and then construct the dialog. The
 * constructor reads that field through initComponents and makes the dialog visible at once. Losing
 * focus disposes it straight away. Gaining focus starts a pool task that disposes it after 3.5
 * seconds and hands focus back to a food search field.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.base.panel.SelectFastFoodsPanel;
import com.nortania.base.panel.SelectFoodsPanel;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import main.ThreadPool;

/**
 * 结账提示框
 */
public class CheckoutPromptDialog extends JDialog {
	
	/**
	 * Shared by every instance and read during construction, so it must be assigned before the
	 * constructor runs; a null value makes initComponents throw NullPointerException.
	 */
	static OrderEntity orderInfo;
	private JPanel contentPanel;
	private JLabel lblChnageAmount;
	private JLabel lblShoundAmount;
	
	public CheckoutPromptDialog() {
		super(MainFrame.instance());
		Point centerPoint = MainFrame.getCenterPoint(this);
		// Keeps the y that getCenterPoint returned but places the left edge 95 px right of the
		// main frame's left edge.
		centerPoint.x = MainFrame.instance().getLocation().x + 95;
		setUndecorated(true);
		setSize(280, 94);
		setLocation(centerPoint);
		this.addWindowFocusListener(new WindowFocusListener() {
			
			// Any loss of focus closes the popup at once, so the 3.5-second timer matters only
			// while it keeps focus.
			public void windowLostFocus(WindowEvent e) {
				dispose();
			}
			
			// Each focus gain submits a new sleeping task. After the delay, focus goes to
			// SelectFoodsPanel's search field if that is non-null, otherwise to
			// SelectFastFoodsPanel's.
			public void windowGainedFocus(WindowEvent e) {
				// 3.5秒后自动关闭弹窗
				ThreadPool.instance().execute(() -> {
					try {
						Thread.sleep(3500);
						dispose();
						if (SelectFoodsPanel.searchTxt != null) {
							SelectFoodsPanel.searchTxt.requestFocus();
						} else if (SelectFastFoodsPanel.searchTxt != null) {
							SelectFastFoodsPanel.searchTxt.requestFocus();
						}
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				});
			}
		});
		initComponents();
		this.setVisible(true);
	}
	
	private void initComponents() {
		contentPanel = new JPanel();
		lblShoundAmount = new JLabel();
		lblChnageAmount = new JLabel();
		lblShoundAmount.setFont(FontConfig.baseFont_40);
		lblShoundAmount.setHorizontalAlignment(SwingConstants.LEFT);
		// Amounts are shown by string concatenation, so they appear exactly as the entity's
		// getters format them.
		lblShoundAmount.setText("实收:" + orderInfo.getRealitymoney());
		lblChnageAmount.setFont(FontConfig.baseFont_40);
		lblChnageAmount.setHorizontalAlignment(SwingConstants.LEFT);
		lblChnageAmount.setText("找零:" + orderInfo.getSmallchange());
		
		contentPanel.setBackground(Color.WHITE);
		GroupLayout contentLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentLayout);
		contentLayout.setHorizontalGroup(
				contentLayout.createParallelGroup()
						.addComponent(lblShoundAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(lblChnageAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// Stacks two 45-pixel rows with a related gap and leaves spare height below them, which
		// fits the fixed 94-pixel dialog height.
		contentLayout.setVerticalGroup(
				contentLayout.createParallelGroup()
						.addGroup(
								contentLayout.createSequentialGroup()
										.addComponent(lblShoundAmount, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(lblChnageAmount, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, Short.MAX_VALUE)
						)
		);
		setContentPane(contentPanel);
	}
	
	public static void loadDialog(OrderEntity orderInfo) {
		CheckoutPromptDialog.orderInfo = orderInfo;
		new CheckoutPromptDialog();
	}
	
	public static void loadDialog(Integer orderId) {
		// The order is read from the database service by id. Whatever that lookup returns becomes
		// the shared orderInfo for the new dialog.
		orderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
		new CheckoutPromptDialog();
	}
}
