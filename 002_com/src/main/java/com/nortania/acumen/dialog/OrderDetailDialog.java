/*
 * Shows an order's details in an undecorated modal window and lets the user edit and save the
 * order's remarks. The constructor sizes and centres the window, then init loads the order by id,
 * embeds OrderInfoPanel.load(orderId), and pre-fills a text area with the stored remarks.
 * Confirming writes an OrderEntity that holds only the id and the new remarks through
 * updateByPrimaryKey, then disposes the window. A modal setVisible(true) blocks, so load returns
 * only after the window closes.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.OrderInfoPanel;
import com.nortania.base.panel.TitlePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * 订单详细信息
 */
@Deprecated
public class OrderDetailDialog extends JDialog{
	OrderInfoPanel load;
	
	public OrderDetailDialog(Integer orderId) {
		this.setSize(890,680);
		// This runs after setSize, so getCenterPoint sees the final 890x680 size.
		this.setLocation(MainFrame.getCenterPoint(this));
		this.setUndecorated(true);
		this.setModal(true);
		this.init(orderId);
	}
	
	public void init(Integer orderId) {
		// The loaded order is used here only to pre-fill the remarks field.
		OrderEntity orderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setSize(890,680);
		contentPanel.setOpaque(true);
		contentPanel.setBackground(Utils.RGB(234));
		contentPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.BLACK));
		
		load = OrderInfoPanel.load(orderId);
		
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.CENTER,20,10));
		JLabel addNoteLabel = new JLabel(I18n.t("添加备注:"));
		addNoteLabel.setVerticalTextPosition(JLabel.TOP);
		JTextArea noteText = new JTextArea();
		noteText.setText(orderInfo.getRemarks());
		noteText.setPreferredSize(new Dimension(635,70));
		JButton confirmBtn = new JButton(I18n.t("确定"));
		confirmBtn.setPreferredSize(new Dimension(65,40));
		confirmBtn.setBorderPainted(false);
		
		confirmBtn.addActionListener(e -> {
			// The update entity carries only the id and the remarks.
			OrderEntity orderUpdate = new OrderEntity();
			orderUpdate.setId(orderId);
			// A null text is saved as an empty string.
			orderUpdate.setRemarks(Utils.ifNull(noteText.getText(),""));
			GetSqlite.getOrderService().updateByPrimaryKey(orderUpdate);
			this.dispose();
		});
		bottomPanel.add(addNoteLabel);
		bottomPanel.add(noteText);
		bottomPanel.add(confirmBtn);
			
		contentPanel.add(TitlePanel.load("添加备注",this),BorderLayout.NORTH);
		contentPanel.add(load,BorderLayout.CENTER);
		contentPanel.add(bottomPanel,BorderLayout.SOUTH);
		
		setContentPane(contentPanel);
		// All components are added before this call, because a modal setVisible(true) blocks until
		// dispose.
		setVisible(true);
	}
	
	/**
	 * 加载订单详情本地
	 */
	public static void load(Integer orderId) {
		new OrderDetailDialog(orderId);
	}
}
