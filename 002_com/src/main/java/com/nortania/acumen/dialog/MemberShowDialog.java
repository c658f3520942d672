/*
 * Displays one member's details, head image included, with a confirm button whose label the caller
 * chooses. loadDialog stores the member, the label and a false result in static fields, then
 * builds the dialog, and contentPanel reads those fields. The statics must therefore be set before
 * construction, and the protected constructor leaves loadDialog as the entry point. The button is
 * enabled only when the member's status equals Utils.ZERO; pressing it sets returnFlag to true and
 * closes. loadDialog returns returnFlag as it stands once the constructor has returned.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 会员信息窗体
 */
public class MemberShowDialog extends JBaseDialog2{
	
	/**
	 * These texts are translated once, when the class is initialized, so later language changes do
	 * not reach them.
	 */
	private static String title = I18n.t("会员信息");
	private static String payment = I18n.t("支付");
	private static String recharge = I18n.t("充值");
	private static String cancel = I18n.t("取消");
	private static String determine = I18n.t("确定");
	
	/**
	 * Set by loadDialog before each construction; contentPanel calls its getters with no null
	 * check, so a null member fails at the first getter.
	 */
	private static MemberInfoDto memberInfo;
	private static String btnName;
	/**
	 * Reset to false on each loadDialog and set to true only by the confirm listener here.
	 */
	public static boolean returnFlag;
	
	public static boolean loadDialog(MemberInfoDto memberInfoDto,String btnName) {
		memberInfo = memberInfoDto;
		returnFlag = false;
		// An empty label, as Utils.isEmpty judges it, falls back to the translated determine text;
		// any other string, such as "Pay", is used as given.
		if(Utils.isEmpty(btnName)) {
			MemberShowDialog.btnName=determine;
		}else {
			MemberShowDialog.btnName=btnName;
		}
		// The static fields are read while the dialog is built, so they are assigned first;
		// returnFlag is read once the constructor returns.
		new MemberShowDialog();
		return returnFlag;
	}
	
	protected MemberShowDialog() {
		super(title);
		initComponents();
	}
	
	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JLabel lblMemberLevel = new JLabel();
		JLabel txtMemberLevel = new JLabel();
		JLabel lblMemberBalance = new JLabel();
		JLabel txtMemberBalance = new JLabel();
		JLabel lblMemberConsume = new JLabel();
		JLabel txtMemberConsume = new JLabel();
		JLabel lblMemberDiscount = new JLabel();
		JLabel txtMemberDiscount = new JLabel();
		JLabel lblMemberInt = new JLabel();
		JLabel txtMemberInt = new JLabel();
		JLabel lblMemberStatus = new JLabel();
		JLabel txtMemberStatus = new JLabel();
		JLabel lblMemberImage = new JLabel();
		JLabel lblMemberName = new JLabel();
		JLabel lblMemberCard = new JLabel();
		JLabel txtMemberCard = new JLabel();
		JLabel lblMemberPhone = new JLabel();
		JLabel txtMemberPhone = new JLabel();
		
		// Captions and values use baseFont_18 and the member name uses baseFont_24; the status
		// value is red for every status.
		lblMemberLevel.setFont(FontConfig.baseFont_18);
		lblMemberLevel.setText(I18n.t("会员等级："));
		txtMemberLevel.setFont(FontConfig.baseFont_18);
		lblMemberBalance.setFont(FontConfig.baseFont_18);
		lblMemberBalance.setText(I18n.t("卡内余额："));
		txtMemberBalance.setFont(FontConfig.baseFont_18);
		lblMemberConsume.setFont(FontConfig.baseFont_18);
		lblMemberConsume.setText(I18n.t("累积消费："));
		txtMemberConsume.setFont(FontConfig.baseFont_18);
		lblMemberDiscount.setFont(FontConfig.baseFont_18);
		lblMemberDiscount.setText(I18n.t("会员折扣："));
		txtMemberDiscount.setFont(FontConfig.baseFont_18);
		lblMemberInt.setFont(FontConfig.baseFont_18);
		lblMemberInt.setText(I18n.t("卡内积分："));
		txtMemberInt.setFont(FontConfig.baseFont_18);
		lblMemberStatus.setFont(FontConfig.baseFont_18);
		lblMemberStatus.setText(I18n.t("卡 状 态："));
		txtMemberStatus.setForeground(Color.RED);
		txtMemberStatus.setFont(FontConfig.baseFont_18);
		lblMemberImage.setFont(FontConfig.baseFont_18);
		lblMemberName.setFont(FontConfig.baseFont_24);
		lblMemberCard.setFont(FontConfig.baseFont_18);
		lblMemberCard.setText(I18n.t("卡号："));
		txtMemberCard.setFont(FontConfig.baseFont_18);
		lblMemberPhone.setFont(FontConfig.baseFont_18);
		lblMemberPhone.setText(I18n.t("号码："));
		txtMemberPhone.setFont(FontConfig.baseFont_18);
		
		// Balance, total spending and points are converted with Objects.toString(), so a null
		// value is shown as empty text.
		txtMemberBalance.setText(Objects.toString(memberInfo.getBalanceAmount(), ""));
		// Card, discount, level, phone, status and name are set as returned, without the
		// empty-text fallback used for the numeric fields.
		txtMemberCard.setText(memberInfo.getCardNo());
		txtMemberConsume.setText(Objects.toString(memberInfo.getConsumeAmount(), ""));
		txtMemberDiscount.setText(memberInfo.getDiscoutText());
		txtMemberInt.setText(Objects.toString(memberInfo.getSurplusIntegral(), ""));
		txtMemberLevel.setText(memberInfo.getCategoryName());
		txtMemberPhone.setText(memberInfo.getMemberPhone());
		txtMemberStatus.setText(memberInfo.getStatusText());
		lblMemberName.setText(memberInfo.getMemberName());
		
		// With no head image name the bundled /images/memberHead.png is shown; otherwise the image
		// is fetched from the server.
		if(Utils.isEmpty(memberInfo.getHeadImage())) {				//为空显示默认图片
			lblMemberImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
		}else {
			// The catch below also covers MalformedURLException from new URL, since it is a
			// subclass of IOException, so a bad URL also shows the default icon.
			try {														//加载服务器图片
				// The URL is SERVER_URL, then memberImages/, then the stored name, so a.png gives
				// SERVER_URL + "memberImages/a.png"; the download runs while the panel is being
				// built, so the content waits for it.
				URL url=new URL(App.Server.SERVER_URL.concat("memberImages/").concat(memberInfo.getHeadImage()));
				// try-with-resources closes the stream whether decoding succeeds or throws.
				try (InputStream inputStream = url.openStream()) {
				BufferedImage bufferedImage = ImageIO.read(inputStream);
				// ImageIO.read returns null when no installed reader recognises the data, so an
				// undecodable response also falls back to the default icon.
				if(bufferedImage==null) {
					lblMemberImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
				}else{
					// The image is scaled to 80 by 80 for the image column, which the layout makes
					// 110 wide.
					ImageIcon headImage=new ImageIcon(bufferedImage.getScaledInstance(80, 80,Image.SCALE_DEFAULT));
					lblMemberImage.setIcon(headImage);
				}
				}
			} catch (IOException e) {
				//图片加载失败
				lblMemberImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
			}
		}
		// btnConfirm is inherited rather than declared here; its text is the label chosen in
		// loadDialog.
		btnConfirm.setText(btnName);
		// Any status other than Utils.ZERO disables the button, and a null status does too,
		// because equals(null) is false; for such a member this button cannot set returnFlag.
		if(!Utils.ZERO.equals(memberInfo.getStatus())) {
			btnConfirm.setEnabled(false);
		}
		// Sets the shared result before dispose, so loadDialog sees true once the constructor
		// returns.
		btnConfirm.addActionListener(e -> {
			returnFlag=true;
			dispose();
		});
		
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Across: the level, balance and spending rows start 49 in, and the status, points and
        // discount column follows 76 further. Above them, a 76 indent holds the 110-wide image
        // beside card, phone and name, with at least 48 on the right.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGap(49, 49, 49)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblMemberLevel)
                                .addGap(18, 18, 18)
                                .addComponent(txtMemberLevel))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblMemberBalance)
                                .addGap(18, 18, 18)
                                .addComponent(txtMemberBalance))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblMemberConsume)
                                .addGap(18, 18, 18)
                                .addComponent(txtMemberConsume)))
                        .addGap(76, 76, 76)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblMemberStatus)
                                .addGap(18, 18, 18)
                                .addComponent(txtMemberStatus))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblMemberInt)
                                .addGap(18, 18, 18)
                                .addComponent(txtMemberInt))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addComponent(lblMemberDiscount)
                                .addGap(18, 18, 18)
                                .addComponent(txtMemberDiscount))))
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addGap(76, 76, 76)
                        .addComponent(lblMemberImage, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(10, 10, 10)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(lblMemberCard)
                                    .addComponent(lblMemberPhone))
                                .addGap(18, 18, 18)
                                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(txtMemberPhone)
                                    .addComponent(txtMemberCard)))
                            .addGroup(contentPanelLayout.createSequentialGroup()
                                .addGap(33, 33, 33)
                                .addComponent(lblMemberName)))))
                .addContainerGap(48, Short.MAX_VALUE))
        );
        // Down: 20 at the top, then the image beside name, card and phone. Three rows follow, 18
        // apart, pairing level with discount, balance with points and spending with status on
        // shared baselines, and at least 20 at the bottom.
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(contentPanelLayout.createSequentialGroup()
                        .addComponent(lblMemberName)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(txtMemberCard)
                            .addComponent(lblMemberCard))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(lblMemberPhone)
                            .addComponent(txtMemberPhone))
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(lblMemberImage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblMemberLevel)
                    .addComponent(txtMemberLevel)
                    .addComponent(lblMemberDiscount)
                    .addComponent(txtMemberDiscount))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblMemberBalance)
                    .addComponent(txtMemberBalance)
                    .addComponent(lblMemberInt)
                    .addComponent(txtMemberInt))
                .addGap(18, 18, 18)
                .addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(lblMemberConsume)
                    .addComponent(txtMemberConsume)
                    .addComponent(lblMemberStatus)
                    .addComponent(txtMemberStatus))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        
        return contentPanel;
	}

}
