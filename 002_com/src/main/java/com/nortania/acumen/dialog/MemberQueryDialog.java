/*
 * Shows a small dialog where the user types a member card or WeChat member code and confirms it
 * with the query button or the Enter key. loadDialog stores the caller's callback in a static
 * field before constructing the dialog, and the query handler later reads that field. Non-empty
 * input is passed to the callback and the dialog is then disposed. Empty input shows a message and
 * keeps the dialog open.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 会员信息查询
 */
public class MemberQueryDialog extends JBaseDialog {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Static and shared by every instance, so opening a second dialog replaces the callback the
	 * first one will call.
	 */
	private static ICallback<String> param;
	
	/**
	 * Sets the callback first, because the query button reads the static field once it is clicked.
	 */
	public static void loadDialog(ICallback<String> param){
		MemberQueryDialog.param = param;
		new MemberQueryDialog();
    }
	
	/**
	 * The size is passed to the base dialog as 465 by 105. Once initComponents has run, the dialog
	 * is made visible.
	 */
	protected MemberQueryDialog() {
		super(I18n.t("会员查询"), 465, 105);
		initComponents();
		this.setVisible(true);
	}

	/**
	 * Builds the content row: a label, a text field and the query button.
	 */
	@Override
	protected Component contentPanel() {
		JPanel centendPanel = new JPanel();
        JLabel jlbMemberCode = new JLabel();
        JTextField jtfMemberCode = new JTextField();
        JButton btnQuery = new JButton();

        centendPanel.setBackground(new Color(255, 255, 255));

        jlbMemberCode.setFont(FontConfig.baseFont_18);
        jlbMemberCode.setText(I18n.t("会员卡/微信会员："));

        jtfMemberCode.setFont(FontConfig.baseFont_18);

        btnQuery.setFont(FontConfig.baseFont_18);
        btnQuery.setBackground(App.Swing.COMMON_ORANGE);
        btnQuery.setForeground(Color.WHITE);
        btnQuery.setText(I18n.t("查询"));
        // If Utils.isEmpty reports the text as empty, a message is shown and nothing is sent.
        // Otherwise the callback gets the field's text and the dialog closes.
        btnQuery.addActionListener(e -> {
            if(Utils.isEmpty(jtfMemberCode.getText())) {
                MessageDialog.show(I18n.t("请输入会员信息！"));
                return;
            }
            // The text is read again here rather than reused from the check. Nothing changes it
            // between the two reads.
            param.confirm(jtfMemberCode.getText());
            this.dispose();
        });

        // Pressing Enter goes through doClick, so it takes the same empty-check and callback path
        // as clicking the button.
        jtfMemberCode.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if(e.getKeyCode() == KeyEvent.VK_ENTER) {
                    btnQuery.doClick();
                }
            }
        });

        // The horizontal row is: container gap, label, a 200-pixel field, a wider gap, a 70-pixel
        // button, then a gap that stretches.
        GroupLayout centendPanelLayout = new GroupLayout(centendPanel);
        centendPanel.setLayout(centendPanelLayout);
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
        // The field and button are both 35 pixels high and are aligned on the label's text
        // baseline.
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
