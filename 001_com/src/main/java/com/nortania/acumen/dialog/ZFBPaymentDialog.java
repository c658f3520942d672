/*
 * Opens a small test dialog with a label, a text field and a button. Pressing the button builds a
 * time-stamped order number and calls ZFBRefundService.addRefund with a fixed trade number and an
 * amount of 0.01, then prints the order number and the reply to standard output.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.service.ZFBRefundService;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.swing.JBaseDialog;

import java.awt.Component;
import java.util.Random;

import javax.swing.GroupLayout;

/**
 * 支付宝测试
 *
 */
public class ZFBPaymentDialog extends JBaseDialog{
	private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTextField jTextField1;

    /**
     * Creates new form ZFBPaymentDialog
     */
    public ZFBPaymentDialog() {
    	// The base dialog receives the title and a 500 by 222 size; the content is built before
    	// setVisible, so the window is already filled when it appears.
    	super("支付宝测试", 500, 222);
		super.initComponents();
        setVisible(true);
    }

    /**
     * Each call opens a new window; no instance is kept.
     */
    public static void loadDialog() {
    	new ZFBPaymentDialog();
    }
    
    @Override
	protected Component contentPanel() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();


        jLabel1.setFont(new java.awt.Font("宋体", 0, 24)); // NOI18N
        jLabel1.setText("重量");

        jTextField1.setFont(new java.awt.Font("宋体", 0, 24)); // NOI18N
        jTextField1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {

            }
        });

        jButton1.setFont(new java.awt.Font("宋体", 0, 24)); // NOI18N
        jButton1.setText("取重");


        jButton1.setFont(new java.awt.Font("宋体", 0, 24)); // NOI18N
        jButton1.setText("取重");
        jButton1.addActionListener(e -> {
			jTextField1.getText();
            //退款金额
            String totalAmount = "0.01";
                    // A fourteen-digit time stamp down to the second; with the three-digit suffix
                    // below, the order number has 17 digits.
                    String nowDate = DateUtils.nowDate("yyyyMMddHHmmss");
                    Random r = new Random();
                    // nextInt(899) returns 0 to 898, so randNum always has three digits, from 100
                    // to 998.
                    int randNum = r.nextInt(899) + 100;
                    //订单号
                    String out_trade_no = nowDate + randNum;

                    String product = ZFBRefundService.addRefund("20180323162256454",totalAmount);
                    // Prints the generated order number and the service reply, separated by "-=-".
                    System.out.println(out_trade_no + "-=-" + product);

        });
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);

        // Horizontal row: a 49-pixel left gap, the label, an 18-pixel gap, the field fixed at 201
        // pixels, a 38-pixel gap, the button, and a trailing gap that prefers 65 pixels and may
        // grow.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(49, 49, 49)
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 201, GroupLayout.PREFERRED_SIZE)
                .addGap(38, 38, 38)
                .addComponent(jButton1)
                .addContainerGap(65, Short.MAX_VALUE))
        );
        // The label, field and button share one text baseline 40 pixels below the top, with a
        // growable gap of at least 105 pixels underneath.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGap(40, 40, 40)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButton1))
                    .addContainerGap(105, Short.MAX_VALUE))
        );


        return jPanel1;
	}
}
