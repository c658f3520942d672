/*
 * Pops up a small borderless, always-on-top window just below a given button, offering the sale
 * dialog or the consumption dialog for the member passed to loadDialog. Both button actions read
 * that member from a static field, and the window disposes itself as soon as it loses focus.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App.Swing;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 次卡销售 / 消费选择页面
 */
public class MemberOnceCardSelectDialog extends JDialog {
	private static MemberInfoDto memberInfo;



	/**
	 * 加载页面
	 */
	public static void loadDialog(JButton btn,MemberInfoDto memberInfoDto) {
		// Static, so each call replaces the member that the popup's buttons pass on.
		memberInfo = memberInfoDto;
		new MemberOnceCardSelectDialog(btn);
	}

	/**
	 * 构造页面
	 */
	protected MemberOnceCardSelectDialog(JButton btn) {
		setUndecorated(true);
		setAlwaysOnTop(true);
		
		Integer interval = 10;
		// The button must be showing on screen for getLocationOnScreen. The popup sits left of the
		// button by its width plus 20 and below it by its height plus 10, so a 90x35 button at
		// (500, 300) puts the popup at (390, 345).
		Point location = btn.getLocationOnScreen();
		location.x -= btn.getWidth() + 20;
		location.y += btn.getHeight() + interval;
		setLocation(location);

		// Any focus loss closes the popup, so it vanishes when the user clicks elsewhere.
		addWindowFocusListener(new WindowFocusListener() {

			/**
			 * 失去焦点时 自动退出页面
			 */
			@Override
			public void windowLostFocus(WindowEvent e) {
				MemberOnceCardSelectDialog.this.dispose();
			}

			@Override
			public void windowGainedFocus(WindowEvent e) {
			}
		});

		// Components are built and packed before setVisible, so the window opens at its preferred
		// size.
		initComponents();

		setVisible(true);
	}

	/**
	 * 构造页面元素
	 */
	private void initComponents() {


		JPanel jPanel1 = new JPanel();
		
		JButton memberOnceCardSell = new JButton();
		JButton memberOnceCardConsume = new JButton();
		Dimension dimension = new Dimension(80, 35);

		memberOnceCardSell.setText(I18n.t("次卡销售"));
		memberOnceCardSell.setBackground(Swing.COMMON_ORANGE);
		memberOnceCardSell.setPreferredSize(dimension);
		memberOnceCardSell.setFont(FontConfig.baseFont_18);
		memberOnceCardSell.setForeground(Color.WHITE);

		memberOnceCardConsume.setText(I18n.t("次卡消费"));
		memberOnceCardConsume.setBackground(Swing.COMMON_GREEN);
		memberOnceCardConsume.setPreferredSize(dimension);
		memberOnceCardConsume.setFont(FontConfig.baseFont_18);
		memberOnceCardConsume.setForeground(Color.WHITE);


		memberOnceCardSell.addActionListener(e -> MemberOnceCardSellDialog.loadDialog(memberInfo.getMemberId(), memberInfo));
		memberOnceCardConsume.addActionListener(e -> MemberOnceCardConsumeDialog.loadDialog(memberInfo));
		

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Two 80x35 buttons sit between 25-pixel outer margins with a stretchable gap between them
		// that prefers 40.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup()
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addGap(25)
					.addComponent(memberOnceCardSell)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 40, Short.MAX_VALUE)
					.addComponent(memberOnceCardConsume)
					.addGap(25)
		));
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup()
				.addGroup(jPanel1Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(memberOnceCardSell, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(memberOnceCardConsume, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		));

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup()
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup()
				.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		);
		pack();
	}
}
