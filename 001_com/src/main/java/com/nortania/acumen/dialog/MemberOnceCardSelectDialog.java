/*
 * Shows a small borderless, always-on-top popup beside a given button with two choices, selling or
 * consuming a once card. Each choice opens its own dialog for the member passed to loadDialog. The
 * member is kept in a static field that the click handlers read when pressed, and the popup
 * disposes itself as soon as it loses focus.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.swing.JButton;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 销售消费选择
 * 文件名称 : MemberOnceCardSelectDialog.java
 */
public class MemberOnceCardSelectDialog extends JDialog {
	/**
	 * Overwritten by every loadDialog call, so handlers of a popup that is still open read the
	 * newest value.
	 */
	private static MemberInfoDto memberInfo;
	
	public static void loadDialog(JButton btn,MemberInfoDto memberInfoDto) {
		MemberOnceCardSelectDialog.memberInfo=memberInfoDto;
		new MemberOnceCardSelectDialog(btn);
	}
	
	/**
	 * The popup is placed left of the button by its width plus 20, and below it by its height plus
	 * 10. For example, a 100x40 button at (500, 300) puts the popup at (380, 350).
	 * getLocationOnScreen throws IllegalComponentStateException if the button isn't showing.
	 */
	protected MemberOnceCardSelectDialog(JButton btn) {
		setUndecorated(true);
		setAlwaysOnTop(true);
		final Integer interval=10;
		Point location = btn.getLocationOnScreen();
		location.x -= btn.getWidth() + 20;
		location.y += btn.getHeight() + interval;
		this.setLocation(location); 
		this.addWindowFocusListener(new WindowFocusListener() {
			public void windowLostFocus(WindowEvent e) {
				MemberOnceCardSelectDialog.this.dispose();
			}
			public void windowGainedFocus(WindowEvent e) {}
		});
		
		// Components are built and packed before setVisible, so the popup appears at its preferred
		// size at the position set above.
		initComponents();
		
		setVisible(true);
	}
	
	private void initComponents() {
		JPanel jPanel1 = new JPanel();
		JButton memberOnceCardSell = new JButton();
		JButton memberOnceCardConsume = new JButton();
		
		Dimension dimension = new Dimension(80, 35);
		memberOnceCardSell.setText("次卡销售");
		memberOnceCardSell.setBackground(App.Swing.COMMON_ORANGE);
		memberOnceCardSell.setPreferredSize(dimension);
		memberOnceCardSell.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		memberOnceCardSell.setForeground(Color.WHITE);
		
		memberOnceCardConsume.setText("次卡消费");
		memberOnceCardConsume.setBackground(App.Swing.COMMON_GREEN);
		memberOnceCardConsume.setPreferredSize(dimension);
		memberOnceCardConsume.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		memberOnceCardConsume.setForeground(Color.WHITE);
		
		memberOnceCardSell.addActionListener(e -> {
			// The member id is passed separately as well as inside the whole member info.
			MemberOnceCardSellDialog.loadDialog(memberInfo.getMemberId(),memberInfo);
		});
		
		memberOnceCardConsume.addActionListener(e -> {
			MemberOnceCardConsumeDialog.loadDialog(memberInfo);
		});
		
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// 25 px margins on both sides, with a gap of at least 40 between the two 80x35 buttons
		// that may stretch.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(25, 25, 25)
				.addComponent(memberOnceCardSell)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 40,Short.MAX_VALUE)
				.addComponent(memberOnceCardConsume)
				.addGap(25, 25, 25))
		);
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(memberOnceCardSell, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
					.addComponent(memberOnceCardConsume, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
				.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);
		
		pack();
	}
}
