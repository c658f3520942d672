/*
 * Asks the user for a member card or WeChat member code and hands the entered text to a callback
 * supplied by the caller. loadDialog stores the callback in a static field before building the
 * dialog, and the button handler reads that field when it fires. The query button and the Enter
 * key follow one path: empty input shows a message and keeps the dialog open, otherwise the text
 * goes to the callback and the dialog closes.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 会员查询
 */
public class MemberQueryDialog extends JBaseDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so it is shared by all instances; a later loadDialog call replaces the callback that
	 * an already open dialog will use.
	 */
	private static ICallback<String> param;

	/**
	 * 加载对话框
	 */
	public static void loadDialog(ICallback<String> param) {
		// Set before construction because the constructor shows the dialog straight away.
		MemberQueryDialog.param = param;
		new MemberQueryDialog();
	}

	/**
	 * 构造函数
	 */
	protected MemberQueryDialog() {
		super("会员查询", 465, 105);
		initComponents();
		setVisible(true);
	}

	@Override
	protected Component contentPanel() {
		JPanel centendPanel = new JPanel();
		JLabel jlbMemberCode = new JLabel();
		JTextField jtfMemberCode = new JTextField();
		JButton btnQuery = new JButton();

		//centendPanel
		centendPanel.setBackground(new Color(255,255,255));

		//jlbMemberCode
		jlbMemberCode.setFont(new Font("宋体", 0, 18));
		jlbMemberCode.setText("会员卡/微信会员：");

		//jtfMemberCode
		jtfMemberCode.setFont(new Font("宋体", 0, 18));

		//btnQuery
		btnQuery.setFont(new Font("宋体", 0, 18));
		btnQuery.setBackground(App.Swing.COMMON_ORANGE);
		btnQuery.setForeground(Color.WHITE);
		btnQuery.setText("查询");
		// The callback runs before dispose, and only for text that Utils.isEmpty accepts.
		btnQuery.addActionListener(e->{
			if (Utils.isEmpty(jtfMemberCode.getText())){
				MessageDialog.show("请输入会员信息！");
				return;
			}
			param.confirm(jtfMemberCode.getText());
			dispose();
		});

		jtfMemberCode.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER){
					// Enter reuses the button's action through doClick, so the same empty check
					// and callback apply.
					btnQuery.doClick();
				}
			}
		});

		GroupLayout centendPanelLayout = new GroupLayout(centendPanel);
		centendPanel.setLayout(centendPanelLayout);
		// The field and button keep fixed widths of 200 and 70, and the trailing gap takes any
		// extra width.
		centendPanelLayout.setHorizontalGroup(
			centendPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(centendPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(jlbMemberCode)
					.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
					.addComponent(jtfMemberCode, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
					.addComponent(btnQuery, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		// Baseline alignment lines the label text up with the field and button, which are both
		// fixed at 35 high.
		centendPanelLayout.setVerticalGroup(
			centendPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(centendPanelLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(centendPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jlbMemberCode)
						.addComponent(jtfMemberCode, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnQuery, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
					.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
		);
		return centendPanel;
	}
}
