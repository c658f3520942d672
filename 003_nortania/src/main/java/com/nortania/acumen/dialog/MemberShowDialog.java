/*
 * Shows one member's details (name, avatar, card, phone, level, balance, consumption, discount,
 * points and status) and reports whether the user pressed the action button. Callers go through
 * loadDialog. It stores the member, the button caption and a false result in static fields, then
 * constructs the dialog. contentPanel reads those statics while building its labels, so they must
 * be set first. The avatar is either the bundled default or an image from the server's
 * memberImages path, falling back to the default on any read failure. The confirm button is
 * disabled for members whose status is not Utils.ZERO; when pressed, it sets returnFlag to true
 * before disposing, and loadDialog returns that flag.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.common.App;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Color;
import java.awt.Component;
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

public class MemberShowDialog extends JBaseDialog2{
	private static String title = "会员信息";
	private static String payment = "支付";
	private static String recharge = "充值";
	private static String cancel = "取消";
	private static String determine = "确定";
	/**
	 * Member shown by the dialog being built; loadDialog sets it and contentPanel reads it, so it
	 * must be non-null before construction.
	 */
	private static MemberInfoDto memberInfo;
	private static String btnName;
	/**
	 * Result of the latest dialog: false until the confirm button is pressed. It is public and
	 * static, so every instance shares it.
	 */
	public static boolean returnFlag;
	
	public static boolean loadDialog(MemberInfoDto memberInfoDto,String btnName) {
		memberInfo = memberInfoDto;
		// Reset before the dialog is created, so a true left by an earlier call is not returned
		// when this dialog is closed another way.
		returnFlag = false;
		// An empty caption falls back to 确定, so loadDialog(member, null) shows 确定; any other
		// caption is shown as given.
		if(Utils.isEmpty(btnName))
			MemberShowDialog.btnName = determine;
		else
			MemberShowDialog.btnName = btnName;
		// The instance is discarded; the answer is whatever the confirm handler wrote to
		// returnFlag by the time construction returns.
		new MemberShowDialog();
		return returnFlag;
	}
	
	/** 会员信息弹窗 */
	protected MemberShowDialog() {
		// Uses the static title. memberInfo and btnName must already be set, since contentPanel
		// reads them instead of taking arguments.
		super(title);
		initComponents();
	}
	
	@Override
	protected Component contentPanel() {
		// region 组件初始化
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
	    // endregion 组件初始化
	    
		// region 组件基础属性设置
	    // region 会员等级原标签
		lblMemberLevel.setFont(FontConfig.baseFont_18);
	    lblMemberLevel.setText("会员等级：");
	    // endregion 会员等级原标签
	    
	    // region 会员等级标签
	    txtMemberLevel.setFont(FontConfig.baseFont_18);
	    // endregion 会员等级标签
	    
	    // region 卡内余额原标签
	    lblMemberBalance.setFont(FontConfig.baseFont_18);
	    lblMemberBalance.setText("卡内余额：");
	    // endregion 卡内余额原标签
	    
	    // region 卡内余额标签
	    txtMemberBalance.setFont(FontConfig.baseFont_18);
	    // endregion 卡内余额标签
	    
	    // region 累计消费原标签
	    lblMemberConsume.setFont(FontConfig.baseFont_18);
	    lblMemberConsume.setText("累积消费：");
	    // endregion 累计消费原标签
	    
	    // region 累计消费标签
	    txtMemberConsume.setFont(FontConfig.baseFont_18);
	    // endregion 累计消费标签
	    
	    // region 会员折扣原标签
	    lblMemberDiscount.setFont(FontConfig.baseFont_18);
	    lblMemberDiscount.setText("会员折扣：");
	    // endregion 会员折扣原标签
	    
	    // region 会员折扣标签
	    txtMemberDiscount.setFont(FontConfig.baseFont_18);
	    // endregion 会员折扣标签
	    
	    // region 卡内积分原标签
	    lblMemberInt.setFont(FontConfig.baseFont_18);
	    lblMemberInt.setText("卡内积分：");
	    // endregion 卡内积分原标签
	    
	    // region 卡内积分标签
	    txtMemberInt.setFont(FontConfig.baseFont_18);
	    // endregion 卡内积分标签
	    
	    // region 卡状态原标签
	    lblMemberStatus.setFont(FontConfig.baseFont_18);
	    lblMemberStatus.setText("卡 状 态：");
	    // endregion 卡状态原标签
	    
	    // region 卡状态标签
	    txtMemberStatus.setForeground(Color.RED);
	    txtMemberStatus.setFont(FontConfig.baseFont_18);
	    // endregion 卡状态标签
	    
	    // region 会员头像标签
	    lblMemberImage.setFont(FontConfig.baseFont_18);
	    // endregion 会员头像标签
	    
	    // region 会员名字标签
	    lblMemberName.setFont(FontConfig.baseFont_24);
	    // endregion 会员名字标签
	    
	    // region 卡号原标签
	    lblMemberCard.setFont(FontConfig.baseFont_18);
	    lblMemberCard.setText("卡号：");
	    // endregion 卡号原标签
	    
	    // region 卡号标签
	    txtMemberCard.setFont(FontConfig.baseFont_18);
	    // endregion 卡号标签
	    
	    // region 号码原标签
	    lblMemberPhone.setFont(FontConfig.baseFont_18);
	    lblMemberPhone.setText("号码：");
	    // endregion 号码原标签
	    
	    // region 号码标签
	    txtMemberPhone.setFont(FontConfig.baseFont_18);
	    // endregion 号码标签
	    
	    txtMemberBalance.setText(Objects.toString(memberInfo.getBalanceAmount(), ""));
	    txtMemberCard.setText(memberInfo.getCardNo());
	    txtMemberConsume.setText(Objects.toString(memberInfo.getConsumeAmount(), ""));
	    txtMemberDiscount.setText(memberInfo.getDiscoutText());
	    txtMemberInt.setText(Objects.toString(memberInfo.getSurplusIntegral(), ""));
	    txtMemberLevel.setText(memberInfo.getCategoryName());
	    txtMemberPhone.setText(memberInfo.getMemberPhone());
	    txtMemberStatus.setText(memberInfo.getStatusText());
	    lblMemberName.setText(memberInfo.getMemberName());
	    // An empty head-image name uses the bundled default avatar without any network request.
	    if(Utils.isEmpty(memberInfo.getHeadImage())) {
	    	lblMemberImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
	    }else {
	    	try {
				// The avatar URL is SERVER_URL followed by memberImages/ and the stored file name;
				// a name of 12.png gives SERVER_URL + memberImages/12.png. The download runs
				// inside contentPanel, so building the panel waits until it completes or fails.
				URL url = new URL(App.Server.SERVER_URL.concat("memberImages/")
						.concat(memberInfo.getHeadImage()));
				// try-with-resources closes the stream whether decoding succeeds or not.
				try (InputStream inputStream = url.openStream()) {
				BufferedImage bufferedImage = ImageIO.read(inputStream);
				// ImageIO.read returns null when no installed reader recognises the data, so that
				// case also falls back to the default avatar.
				if(bufferedImage==null) {
					lblMemberImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
				}else {
					// Scaled to 80 by 80 regardless of the source's aspect ratio; the layout gives
					// the image label a 110-wide slot.
					ImageIcon headImage = new ImageIcon(bufferedImage.getScaledInstance(80, 80,
							BufferedImage.SCALE_DEFAULT));
					lblMemberImage.setIcon(headImage);
				}
				}
			} catch (IOException e) {
				// Covers both a malformed URL (MalformedURLException is an IOException) and failed
				// reads, leaving the default avatar in place.
				lblMemberImage.setIcon(Utils.getImageIcon("/images/memberHead.png"));
			}
	    }
	    
	    /*==========================================底部按钮==========================================*/
	    btnConfirm.setText(btnName);
	    // Only a status equal to Utils.ZERO keeps the button enabled. For any other status,
	    // including null, the button is disabled and returnFlag can only stay false.
	    if(!Utils.ZERO.equals(memberInfo.getStatus())) {
	    	btnConfirm.setEnabled(false);
	    }
	    btnConfirm.addActionListener(e->{
	    	// Set before dispose, so the flag is already true when loadDialog reads it.
	    	returnFlag = true;
	    	dispose();
	    });
		// endregion 组件基础属性设置
	    
	    // region 组件布局
	    GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
	    contentPanel.setLayout(contentPanelLayout);
	    // Horizontally there are two blocks. The top row places the avatar (110 wide, 76 from the
	    // left) beside the name, with card and phone below the name. Below that are two
	    // label/value columns, 49 from the left and 76 apart, with an 18 gap after each label.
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
	                .addContainerGap(48, 32767))
	    );
	    // Vertically: a 20 top gap, then the avatar row. Three baseline-aligned rows follow
	    // (level/discount, balance/points, consumption/status), separated by 18, with a bottom gap
	    // of at least 20.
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
	                .addContainerGap(20, 32767))
	    );
	    // endregion 组件布局
		return contentPanel;
	}
}
