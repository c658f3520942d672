/*
 * Shows an expiry reminder over the login frame, with a message, a confirm button that closes it,
 * and a renewal button. loadDialog stores the message in a static field before constructing the
 * dialog, because the content panel reads it into the label. The constructor builds the content
 * and then makes the dialog visible.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle.ComponentPlacement;

import main.LoginFrame;

public class TimeRemindDialog extends JBaseDialog {
	
	/**
	 * Message for the next dialog, set by loadDialog and read when the content is built.
	 */
	static String meg;
	
	private TimeRemindDialog(){
		// Fixed 340 by 200 dialog owned by the login frame.
		super(LoginFrame.instents(), "过期提醒",340,200);
		initComponents();
		// Shown from the constructor, so loadDialog needs no reference to the instance.
		setVisible(true);
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		btnRecharge = new JButton();
		btnConfirm = new JConfirmButton();

		btnRecharge.setText("续 费");
		btnRecharge.setForeground(Color.WHITE);
		btnRecharge.setBackground(App.Swing.COMMON_GRAY);
		btnRecharge.setFont(JConfirmButton.DEFAULT_FONT);

		btnConfirm.addActionListener(e->dispose());
		
		GroupLayout jPanel2Layout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(jPanel2Layout);
		// Buttons are right-aligned: at least 132 px before them, 80 px each, 18 px apart and 30
		// px from the right edge.
		jPanel2Layout.setHorizontalGroup(
			jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
					.addContainerGap(132, Short.MAX_VALUE)
					.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addGap(18)
					.addComponent(btnRecharge, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
					.addGap(30))
		);
		jPanel2Layout.setVerticalGroup(
			jPanel2Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(jPanel2Layout.createSequentialGroup()
					.addContainerGap()
					.addGroup(jPanel2Layout.createParallelGroup(Alignment.LEADING)
						.addComponent(btnRecharge, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
					.addContainerGap())
		);

		// lblMes comes from its field initializer, which runs after the superclass constructor
		// returns and before initComponents, so it already exists here.
		lblMes.setFont(new Font("宋体", Font.PLAIN, 15));
		lblMes.setHorizontalAlignment(JLabel.CENTER);
		lblMes.setText(meg);
		GroupLayout jPanel1Layout = new GroupLayout(contentPanel);
		contentPanel.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addComponent(lblMes, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		);
		// The message takes all the height above the button row, starting from a preferred 94 px.
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(Alignment.LEADING)
				.addGroup(Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
					.addComponent(lblMes, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
		);
		return contentPanel;
	}
	
    /**遮罩层覆盖方法*/
	@Override
	protected void setMaskLayerVisible(boolean v) {};
	
    public static void loadDialog(String meg) {
    	TimeRemindDialog.meg = meg;
		new TimeRemindDialog();
    }
	
	private JButton btnConfirm;
	private JLabel lblMes = new JLabel();
	private JButton btnRecharge;
}
