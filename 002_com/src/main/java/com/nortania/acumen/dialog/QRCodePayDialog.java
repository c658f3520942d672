/*
 * Shows a payment QR code for one order, polls the payment gateway until the order is paid, fails
 * or is closed, and then passes the last trace response to the caller's callback. loadDialog must
 * run first: it stores the order data in static fields and resets the poll state before the
 * constructor builds the content. contentPanel starts a pool task that loads the config, queries
 * the bill, writes and shows the QR image, and then calls exec. exec's one-second schedule updates
 * payStatus, which steers dispose, and each closing branch calls callback.confirm and closes the
 * second-screen frame.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.QRCodeShowFrame;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dto.CatererABCPayConfigDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.BarCodeUtil;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import com.nortania.swing.JConfirmButton;
import com.google.zxing.WriterException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import main.ThreadPool;

public class QRCodePayDialog extends JBaseDialog {
	
	/**
	 * Static because loadDialog sets these before the constructor runs and contentPanel reads
	 * them; a later loadDialog call overwrites them.
	 */
	private static ICallback<JSONObject> callback;
	private static BigDecimal totalAmount;
	private static Integer type;
	private static String orderCode;
	

	private JLabel label;
	private JLabel lblRemark;
	/**
	 * Set by dispose and read by each scheduled tick on another thread, hence volatile; once it is
	 * true, the next tick shuts its executor down.
	 */
	private volatile boolean closed;
	private static String input1;
	

	/**
	 * Poll state shared by the scheduled task and dispose; payStatus -1 means no status has come
	 * back yet, which dispose reports as not scanned.
	 */
	private static int count = 0;
	private static Integer payStatus = -1;
	private static String traceNo;

	private static CatererABCPayConfigDto config;
	private static JSONObject confirmTrace;
	
	private static ScheduledExecutorService scheduledExecutorService;
	
	
	private QRCodePayDialog() {
		super(I18n.t("支付二维码"), 420, 600);
		super.initComponents();
		this.setVisible(true);
	}

	@Override
	protected Component contentPanel() {
		
		JPanel contentPanel = new JPanel();
		
		JLabel lblAmount = new JLabel();
		JLabel txtAmount = new JLabel();
		Dimension dimension = new Dimension(200, 50);
		Font font = FontConfig.baseFont_24;
		
		//支付金额
		lblAmount.setText(I18n.t("支付金额："));
		// stripTrailingZeros drops the decimal padding and toPlainString avoids exponent form, so
		// 12.50 shows as 12.5 and 100.00 as 100 rather than 1E+2.
		txtAmount.setText(totalAmount.stripTrailingZeros().toPlainString());
		lblAmount.setFont(font);
		txtAmount.setFont(FontConfig.yaheiBoldFont_30);
		txtAmount.setForeground(App.Swing.COMMON_ORANGE);
		lblAmount.setPreferredSize(new Dimension(200, 50));
		txtAmount.setPreferredSize(new Dimension(200, 50));
		contentPanel.add(lblAmount);
		contentPanel.add(txtAmount);
		
		JPanel cameraLayer = new JPanel();
		ImageIcon imageIcon = Utils.getImageIcon("/images/payment_button_logo/".concat("scan-pay.png"));
		label = new JLabel();
		imageIcon.setImage(imageIcon.getImage().getScaledInstance(400, 400, Image.SCALE_DEFAULT));
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setIcon(imageIcon);
        label.setVerticalAlignment(JLabel.TOP);
        label.setHorizontalTextPosition(JLabel.CENTER);
        cameraLayer.add(label, BorderLayout.CENTER);
		lblRemark = new JLabel();
		lblRemark.setText(I18n.t("等待支付..."));
		lblRemark.setPreferredSize(new Dimension(400, 35));
		cameraLayer.add(lblRemark, BorderLayout.SOUTH);
		cameraLayer.setPreferredSize(new Dimension(400, 440));
		contentPanel.add(cameraLayer);
		
		ThreadPool.execute(() -> {
			try {
				
				config = GetSqlite.getCatererABCPayConfigService().selectConfig();
				// Without a config the task stops before exec, so no polling starts and payStatus
				// stays -1.
				if(config == null) {
					MessageDialog.show(I18n.t("农行主扫支付未配置"));
					return;
				}
				
				JSONObject queryBill = MemberCatererSynchronized.queryBill(config, orderCode, totalAmount, type);
				String toPay = queryBill.getString("toPay");//二维码信息
				input1 = queryBill.getString("input1");
				
				//二维码路径
				String qrCodeUrl = "print_image/qrCode/" + orderCode + ".jpg";
				boolean qrCode = BarCodeUtil.createQrCode(qrCodeUrl, toPay, 400, "JPEG");
				if(qrCode) {
					//显示二维码
					ImageIcon icon = new ImageIcon(qrCodeUrl);
					label.setIcon(icon);
				}
				if(SystemInfo.isDoubleScreen()) {
					QRCodeShowFrame.loadFrame(orderCode, totalAmount);
				}
				
				exec();
			} catch (WriterException e) {
				e.printStackTrace();
				MessageDialog.show(I18n.t("二维码生成失败"));
			} catch (IOException e) {
				e.printStackTrace();
				MessageDialog.show(I18n.t("二维码生成失败"));
			}
		});
		
		JButton btn1 = new JConfirmButton();
		btn1.setText(I18n.t("支付关闭"));
		btn1.setPreferredSize(dimension);
		btn1.setFont(font);
		contentPanel.add(btn1);

		btn1.addActionListener(e -> {
			dispose();
		});
		
		return contentPanel;
	}
	
	@Override
	public void dispose() {
		// While the status equals Utils.ZERO the cashier must confirm; if they decline, nothing
		// changes and polling continues.
		if(Utils.ZERO.equals(payStatus)) {
			boolean show = ConfirmDialog.show(I18n.t("正在支付中，确认关闭支付？"));
			if(show) {
				if(scheduledExecutorService != null) {
					scheduledExecutorService.shutdown();
				}
				closed = true;
				super.dispose();
				callback.confirm(confirmTrace);
				QRCodeShowFrame.closeFrame();
			}
		}else if(Utils.ONE.equals(payStatus)) {
			if(scheduledExecutorService != null) {
				scheduledExecutorService.shutdown();
			}
			closed = true;
			super.dispose();
			callback.confirm(confirmTrace);
			QRCodeShowFrame.closeFrame();
		}else {
			if(scheduledExecutorService != null) {
				scheduledExecutorService.shutdown();
			}
			// A head with return code JH02 is added so the callback can tell an unscanned code
			// from a gateway answer.
			if(-1 == payStatus) {//客户未扫码
				JSONObject head = new JSONObject();
				head.put("returnCode", "JH02");
				head.put("returnMessage", "客户未扫码");
				confirmTrace.put("head", head);
			}
			closed = true;
			super.dispose();
			callback.confirm(confirmTrace);
			QRCodeShowFrame.closeFrame();
		}
	}
	
	//定时执行
	private void exec() {
		
		// The local copy lets a tick shut down its own executor even after a newer dialog has
		// replaced the static field.
		ScheduledExecutorService executor = scheduledExecutorService = Executors.newScheduledThreadPool(1);
		scheduledExecutorService.scheduleWithFixedDelay(() -> {
			if(closed) {
				executor.shutdown();
				return;
			}
			
			count ++;
			// count starts at 0 and the first tick runs at once, so queries run on ticks 3, 6, 9
			// and so on, about every three seconds; the other ticks only refresh the waiting text.
			if(count % 3 == 0) {
				
				// A blank trace number and the literal string null both count as not yet known, so
				// the else branch asks for one with input1.
				if(Utils.isNotEmpty(traceNo) && !"null".equals(traceNo)) {
					confirmTrace = MemberCatererSynchronized.confirmTrace(traceNo, config.getMno());
					JSONObject head = confirmTrace.getJSONObject("head");
					String returnCode = head.getString("returnCode");
					String returnMessage = head.getString("returnMessage");
					
					// Only a 0000 return code leads to reading the info block; any other code just
					// shows its message, and polling goes on.
					if("0000".equals(returnCode)){
						JSONObject info = confirmTrace.getJSONObject("info");
						payStatus = info.getInteger("payStatus");
						String payStatusMessage = info.getString("payStatusMessage");
						
						if(Utils.ONE.equals(payStatus)) {
							lblRemark.setText(payStatusMessage);
							dispose();
						}else if(Utils.ZERO.equals(payStatus)) {
							lblRemark.setText(I18n.t("支付中...(") + count + ")");
						}else {
							// Any other status, including a missing one, stops polling but leaves
							// the dialog open; the cashier then closes it, and dispose takes its
							// last branch with this response.
							scheduledExecutorService.shutdown();
							lblRemark.setText(payStatusMessage + I18n.t("，请与客户确认支付情况"));
						}
					
					}else {
						lblRemark.setText(returnMessage);
					}
					
				}else {
					traceNo = MemberCatererSynchronized.getTraceNo(input1);
					lblRemark.setText(I18n.t("等待支付...(") + count + ")");
				}
				
			}else if(!Utils.isNotEmpty(traceNo) || "null".equals(traceNo)) {
				lblRemark.setText(I18n.t("等待支付...(") + count + ")");
			}
			
		}, 0, 1, TimeUnit.SECONDS);
		
	}
	

	public static void loadDialog(String orderCode, BigDecimal totalAmount, Integer type, ICallback<JSONObject> callback) {
		QRCodePayDialog.totalAmount = totalAmount;
		QRCodePayDialog.orderCode = orderCode;
		QRCodePayDialog.type = type;
		confirmTrace = new JSONObject();
		
		// Static poll state would otherwise carry over from the previous payment; for example, an
		// old traceNo would be queried for the new order.
		count = 0;
		payStatus = -1;
		traceNo = "";
		QRCodePayDialog.callback = callback;
		new QRCodePayDialog();
	}

}
