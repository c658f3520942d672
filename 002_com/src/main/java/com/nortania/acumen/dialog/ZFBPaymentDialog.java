/*
 * Opens a small test dialog whose button sends a refund request through ZFBRefundService and
 * prints the outcome to standard output. The constructor passes a title key and a 500 by 222 size
 * to JBaseDialog, and contentPanel builds a panel holding a label, a text field and the button.
 * The button handler builds an order number from the current time and a random three-digit suffix,
 * then requests a refund of "0.01" for a fixed trade number. The text field's contents are never
 * read.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.service.ZFBRefundService;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.swing.JBaseDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ZFBPaymentDialog extends JBaseDialog{
	
	public ZFBPaymentDialog(){
		super(I18n.t("支付宝测试"), 500, 222);
		
		initComponents();
		setVisible(true);
	}
	
	public static void loadDialog(){
		new ZFBPaymentDialog();
	}
	
	private JButton jButton1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JTextField jTextField1;
	
	/**
	 * Builds the panel handed to JBaseDialog, and creates fresh components on each call.
	 */
	@Override
	protected Component contentPanel() {
		jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jButton1 = new JButton();

        jLabel1.setFont(FontConfig.baseFont_24);
        jLabel1.setText(I18n.t("重量"));

        jTextField1.setFont(FontConfig.baseFont_24); 
        jTextField1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            }
        });

        jButton1.setFont(FontConfig.baseFont_24);
        jButton1.setText(I18n.t("取重")); 


        jButton1.setFont(FontConfig.baseFont_24);
        jButton1.setText(I18n.t("取重"));
        jButton1.addActionListener(e -> {
        	String totalAmount = "0.01";//退款金额
        	// The order number is the 14-character yyyyMMddHHmmss timestamp followed by three
        	// digits, 17 characters in all. It is only printed, alongside the string that
        	// addRefund returns.
        	String nowDate = DateUtils.nowDate("yyyyMMddHHmmss");
        	Random random = new Random();
			// nextInt(899) yields 0 to 898, so num runs from 100 to 998 and always has three
			// digits.
			int num = random.nextInt(899)+100;//3位随机数
        	String outTradeNo = nowDate+num;//商户订单号
        	String product = ZFBRefundService.addRefund("20180323162256454", totalAmount);
        	System.out.println(outTradeNo+"-=-"+product);
        });
        
        // Horizontally the row is a 49-pixel margin, the label, an 18-pixel gap, the text field
        // held at 201 pixels, a 38-pixel gap, the button, and a trailing gap of at least 65 that
        // takes up extra width. Vertically all three sit on one baseline 40 pixels down, above a
        // growable gap of at least 105.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(49, 49, 49)
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, 201, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(38, 38, 38)
                .addComponent(jButton1)
                .addContainerGap(65, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(40, 40, 40)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextField1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1))
                .addContainerGap(105, Short.MAX_VALUE))
        );
		return jPanel1;
	}
	
}
