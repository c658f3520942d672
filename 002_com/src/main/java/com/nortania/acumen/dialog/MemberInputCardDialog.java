/*
 * A modeless card-number prompt that pays one order with a member card. loadDialog passes the
 * order id through a static field, and the constructor copies it into its own final field.
 * memberPay sends the trimmed card number to SettlementDialog.quickPaymentMember and closes the
 * dialog only when the callback reports success.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 会员卡号验证
 */
public class MemberInputCardDialog extends JBaseDialog2 {
	 /**
	  * Set by loadDialog before the dialog is built and copied by the constructor.
	  */
	 static Integer orderId;
	 private final Integer dialogOrderId;
	 private JTextField txtCardNo;

	protected MemberInputCardDialog() {
		super(I18n.t("会员卡验证"));
		// Copied at construction because the dialog is modeless: a later loadDialog for another
		// order, made while this one is open, does not change the order this one pays.
		dialogOrderId = orderId;
		setModalityType(Dialog.ModalityType.MODELESS);
		initComponents();
		//弹出数字输入框限制只能输入数字
		NumberSmallDialog.loadDialong(txtCardNo,Integer.valueOf(3),false);
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		txtCardNo = new JTextField();
		txtCardNo.setPreferredSize(new Dimension(300, 40));
		txtCardNo.setFont(FontConfig.baseFont_18);
		NumberSmallDialog.bindListenerForSelectAll(txtCardNo,false);
		jLabel1.setFont(FontConfig.baseFont_18);
		jLabel1.setText(I18n.t("会员卡号:"));
		contentPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 10));
		contentPanel.add(jLabel1);
		contentPanel.add(txtCardNo);
		btnConfirm.addActionListener(e -> memberPay());
		return contentPanel;
	}

	public static void loadDialog(Integer orderId) {
		MemberInputCardDialog.orderId = orderId;
		new MemberInputCardDialog();
	}

	/**
	 *  本窗口不需要显示灰色蒙版
	 */
	@Override
	protected void setMaskLayerVisible(boolean v) {
	}

	private void memberPay() {
		// Only an empty field is rejected here; the text is trimmed just before it is sent.
		if (Utils.isEmpty(txtCardNo.getText())) {
			MessageDialog.show(I18n.t("请输入会员卡号!"));
			return;
		}
		SettlementDialog.quickPaymentMember(dialogOrderId, txtCardNo.getText().trim(), res -> {
			if (res) {
				dispose();
			} else {
				// On failure the field gets focus with its text selected, so the next entry
				// replaces it.
				txtCardNo.requestFocusInWindow();
				txtCardNo.selectAll();
			}
		});
	}
}
