/*
 * Asks the user to pick a payment method for an amount and returns the index of the chosen button.
 * Both loadDialog overloads store the amount and up to three labels in static fields before
 * constructing the dialog. contentPanel adds a button only for each non-empty label. Each button
 * stores 0, 1 or 2 in selectPay and closes the dialog, and loadDialog returns whatever selectPay
 * holds once the constructor returns.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 选择付款方式
 */
public class SelectPaymentDialog extends JBaseDialog {

	//选择的支付方式
	private static Integer selectPay;
	private static BigDecimal totalAmount;
	private static String btnName1;
	private static String btnName2;
	private static String btnName3;
	
	private SelectPaymentDialog() {
		super(I18n.t("选择方式"), 500, 180);
		super.initComponents();
		// selectPay is reset after the components are built and before the dialog is shown, so a
		// choice made in an earlier dialog is not returned for this one.
		selectPay = null;
		setVisible(true);
	}
	
	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel lblAmount = new JLabel();
		JLabel txtAmount = new JLabel();
		Font font = FontConfig.baseFont_24;
		lblAmount.setText(I18n.t("支付金额："));
		// stripTrailingZeros followed by toPlainString shows 12.50 as 12.5 and 100.00 as 100, with
		// no exponent.
		txtAmount.setText(totalAmount.stripTrailingZeros().toPlainString());
		lblAmount.setFont(font);
		txtAmount.setFont(FontConfig.yaheiBoldFont_30);
		txtAmount.setForeground(App.Swing.COMMON_ORANGE);
		lblAmount.setPreferredSize(new Dimension(200, 50));
		txtAmount.setPreferredSize(new Dimension(200, 50));
		
		contentPanel.add(lblAmount);
		contentPanel.add(txtAmount);
		Dimension dimension = new Dimension(200, 60);
		int number = 0;
		JButton btn1 = new JConfirmButton();
		JButton btn2 = new JConfirmButton();
		JButton btn3 = new JConfirmButton();
		//根据配置选择显示
		btn1.setText(btnName1);
		btn1.setFont(font);
		if(Utils.isNotEmpty(btnName1)) {
			contentPanel.add(btn1);
			number++;
		}
		btn2.setText(btnName2);
		btn2.setFont(font);
		if(Utils.isNotEmpty(btnName2)) {
			contentPanel.add(btn2);
			number++;
		}
		btn3.setText(btnName3);
		btn3.setFont(font);
		if(Utils.isNotEmpty(btnName3)) {
			contentPanel.add(btn3);
			number++;
		}
		// Button width follows how many buttons are shown: 130 for three, 300 for one, and 200 for
		// two. Buttons that are not added also get this size, but they never appear.
		if(3 == number) {
			dimension = new Dimension(130, 60);
		}else if(1 == number){
			dimension = new Dimension(300, 60);
		}
		btn1.setPreferredSize(dimension);
		btn2.setPreferredSize(dimension);
		btn3.setPreferredSize(dimension);
		
		// The index reflects the button's slot, not its label. In the two-label overload, 0 means
		// btnName1 and 1 means btnName2.
		btn1.addActionListener(e -> {
			selectPay = 0;
			dispose();
		});
		btn2.addActionListener(e -> {
			selectPay = 1;
			dispose();
		});
		btn3.addActionListener(e -> {
			selectPay = 2;
			dispose();
		});
		return contentPanel;
	}

	public static Integer loadDialog(BigDecimal totalAmount) {
		SelectPaymentDialog.totalAmount = totalAmount;
		// Each method appears only if its config flag is on. An empty string hides that button.
		btnName1 = ConfigProperties.getCatererReturnCash() ? I18n.t("现金") : "";
		btnName2 = ConfigProperties.getCatererReturnBalance() ? I18n.t("储值卡") : "";
		btnName3 = ConfigProperties.getCatererReturnOnline() ? "在线" : "";
		// 未配置任何方式时默认显示现金
		if(Utils.isEmpty(btnName1) && Utils.isEmpty(btnName2) && Utils.isEmpty(btnName3)) {
			btnName1 = I18n.t("现金");
		}
		new SelectPaymentDialog();
		return selectPay;
	}
	
	/**
	 * This overload uses the caller's labels and always hides the third button. It adds no cash
	 * default, so if both labels are empty, no button is shown.
	 */
	public static Integer loadDialog(BigDecimal totalAmount, String btnName1, String btnName2) {
		SelectPaymentDialog.totalAmount = totalAmount;
		SelectPaymentDialog.btnName1 = btnName1;
		SelectPaymentDialog.btnName2 = btnName2;
		SelectPaymentDialog.btnName3 = "";
		new SelectPaymentDialog();
		return selectPay;
	}
}
