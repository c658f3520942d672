/*
 * Starts a pre-authorization sign-up through MemberCatererSynchronized.liuHePreSign and presents
 * the returned jump URL either in a web dialog or as a QR code. loadDialog first asks the user to
 * pick one of the two types in selectTypeStr. Choice 1 is handled inline and returns. Any other
 * non-null choice is stored in static fields along with the holder data, and then this dialog
 * opens. contentPanel repeats the pre-sign request on a pool thread, renders the jump URL as a QR
 * image and calls QRCodePayPreSignFrame.loadFrame when SystemInfo reports a double screen; dispose
 * stops any schedule and closes that frame.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.QRCodePayPreSignFrame;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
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
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import main.ThreadPool;

public class QRCodePayPreSignDialog extends JBaseDialog {

	/**
	 * Static so that loadDialog can pass the holder data to contentPanel, which runs while the
	 * dialog is being built.
	 */
	private static String name;
	private static String idCard;
	private static String devBrand;
	private static String deviceNo;
	private static String flowNo;//流水号
	private static String image;
	
	private JLabel label;
	private JLabel lblRemark;
	
	
	private static int count = 0;
	
	/**
	 * Index into selectTypeStr; it picks the window title and the hint text and is also passed to
	 * liuHePreSign.
	 */
	private static int selectType = 0;
	/**
	 * These labels are translated once, when the class loads, and serve both as choice texts in
	 * loadDialog and as window titles.
	 */
	private static String[] selectTypeStr = {I18n.t("掌银预授权"), I18n.t("线下预授权")};
	
	private static ScheduledExecutorService scheduledExecutorService;
	
	
	private QRCodePayPreSignDialog() {
		super(selectTypeStr[selectType], 420, 600);
		super.initComponents();
		this.setVisible(true);
	}

	@Override
	protected Component contentPanel() {
		
		JPanel contentPanel = new JPanel();
		
		Dimension dimension = new Dimension(200, 50);
		Font font = FontConfig.baseFont_24;
		
		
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
		lblRemark.setText(selectType == 0 ? I18n.t("农行掌银扫码授权"):I18n.t("农行线下扫码授权"));
		lblRemark.setPreferredSize(new Dimension(400, 35));
		cameraLayer.add(lblRemark, BorderLayout.SOUTH);
		cameraLayer.setPreferredSize(new Dimension(400, 440));
		contentPanel.add(cameraLayer);
		
		ThreadPool.execute(() -> {
			try {
				
				ResponseDto responseDto = MemberCatererSynchronized.liuHePreSign(idCard, name, devBrand, deviceNo, flowNo, image, selectType);
				if(responseDto.isSuccess()) {
					
					// Round-tripping through a JSON string turns whatever getData returns into a
					// JSONObject, so its fields can be read by name.
					JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
					String retCode = jsonObject.getString("retCode");
					// Only retCode 000000 yields a jumpUrl; any other code shows retMsg, and the
					// placeholder image stays.
					if("000000".equals(retCode)){
						JSONObject data = jsonObject.getJSONObject("data");
						String jumpUrl = data.getString("jumpUrl");
						
						//二维码路径
						String qrCodeUrl = "print_image/qrCode/" + flowNo + ".jpg";
						boolean qrCode = BarCodeUtil.createQrCode(qrCodeUrl, jumpUrl, 400, "JPEG");
						if(qrCode) {
							//显示二维码
							ImageIcon icon = new ImageIcon(qrCodeUrl);
							label.setIcon(icon);
						}
						if(SystemInfo.isDoubleScreen()) {
							QRCodePayPreSignFrame.loadFrame(flowNo);
						}
						
						
					}else {
						MessageDialog.show(jsonObject.getString("retMsg"));
					}
					
					
				}else {
					MessageDialog.show(responseDto.getMessage());
				}
				
			} catch (WriterException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		});
		
		JButton btn1 = new JConfirmButton();
		btn1.setText(I18n.t("关 闭"));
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
		// The executor is null unless a schedule was started, hence the check.
		if(scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
		QRCodePayPreSignFrame.closeFrame();
		super.dispose();
	}
	
	
	
	private void exec() {
		
		scheduledExecutorService = Executors.newScheduledThreadPool(1);
		scheduledExecutorService.scheduleWithFixedDelay(() -> {
			
			count ++;
			if(count % 5 == 0) {
				
				ResponseDto responseDto = MemberCatererSynchronized.liuHeSignVerify(devBrand, flowNo);
				if(responseDto.isSuccess()) {
					JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
					String retCode = jsonObject.getString("retCode");
					if("000000".equals(retCode)){
						JSONObject data = jsonObject.getJSONObject("data");
						Integer signResult = data.getInteger("signResult");
						if(Utils.ONE.equals(signResult)) {
							//签约成功
							String signNo = data.getString("signNo");
							//获取签约信息
							if(Utils.isNotEmpty(signNo)) {
								Integer cardType = MemberCatererSynchronized.liuHeSignInfo(signNo);
								MemberCatererSynchronized.catererEditSignNo(idCard, signNo, cardType);
							}
						}else {
							MessageDialog.show(data.getString("signMsg"));
						}
					}else {
						MessageDialog.show(jsonObject.getString("retMsg"));
					}
				}else {
					MessageDialog.show(responseDto.getMessage());
				}
				
				
			}
			
		}, 0, 1, TimeUnit.SECONDS);
		
	}
	

	public static void loadDialog(String flowNo, String idCard, String userName, String devBrand,
			String deviceNo, String image) {
		
		// A null result means the choice was cancelled, so no request is sent.
		Integer selectType = SelectBtnDialog.loadDialog(selectTypeStr[0], selectTypeStr[1], null);
		if(selectType == null) {
			return;
		}else if(1 == selectType) {//线下预授权
			// The offline path calls the service on the calling thread and never opens this
			// dialog.
			ResponseDto responseDto = MemberCatererSynchronized.liuHePreSign(idCard, userName, devBrand, deviceNo, flowNo, image, selectType);
			if(responseDto.isSuccess()) {
				
				JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(responseDto.getData()));
				String retCode = jsonObject.getString("retCode");
				if("000000".equals(retCode)){
					JSONObject data = jsonObject.getJSONObject("data");
					String jumpUrl = data.getString("jumpUrl");
					SwingWebDialog.loadDialog(jumpUrl, selectTypeStr[selectType]);
				}else if("CT0006".equals(retCode)){
					JSONObject data = jsonObject.getJSONObject("data");
					String signNo = data.getString("signNo");
					if(Utils.isNotEmpty(signNo)) {
						Integer cardType = MemberCatererSynchronized.liuHeSignInfo(signNo);
						MemberCatererSynchronized.catererEditSignNo(idCard, signNo, cardType);
						MessageDialog.show(I18n.t("同步签约状态成功"));
					}
				}else {
					MessageDialog.show(jsonObject.getString("retMsg"));
				}
				
			}else {
				MessageDialog.show(responseDto.getMessage());
			}
			
			return;
		}
		
		// These assignments must come before the constructor, whose title and contentPanel read
		// them; count is reset so the previous dialog's value does not carry over.
		QRCodePayPreSignDialog.selectType = selectType;
		
		QRCodePayPreSignDialog.idCard = idCard;
		QRCodePayPreSignDialog.name = userName;
		QRCodePayPreSignDialog.flowNo = flowNo;
		QRCodePayPreSignDialog.devBrand = devBrand;
		QRCodePayPreSignDialog.deviceNo = deviceNo;
		QRCodePayPreSignDialog.image = image;

		count = 0;
		new QRCodePayPreSignDialog();
	
	}
	
	
	
}
