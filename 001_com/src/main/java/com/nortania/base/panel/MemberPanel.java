/*
 * Builds the member screen: a left area with four navigation buttons, a search field and an
 * on-screen keyboard, and a right column that shows one member's card details and action buttons.
 * A search ends in MemberSynchronized.findMemberOne. The result is stored in the static
 * memberInfo, and setMember copies its fields into the labels. cleanMemberInfo resets the labels
 * to "-" and sets memberInfo to null. The twelve action buttons share one ChangeActionListener,
 * which dispatches on each button's name and does nothing while no member with an id is loaded.
 * load() fetches the selected member again through the instance() singleton before redrawing.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MemberConsumeDialog;
import com.nortania.acumen.dialog.MemberEditDialog;
import com.nortania.acumen.dialog.MemberGiftDialog;
import com.nortania.acumen.dialog.MemberIntegralEditDialog;
import com.nortania.acumen.dialog.MemberOnceCardSelectDialog;
import com.nortania.acumen.dialog.MemberRechargeDialog;
import com.nortania.acumen.dialog.MemberRecordDialog;
import com.nortania.acumen.dialog.MemberReturnCardDialog;
import com.nortania.acumen.dialog.MemberSecondaryCardDialog;
import com.nortania.acumen.dialog.MemberdepositDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JTableButton;
import com.nortania.swing.event.EnterKeyListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * 
 * @Description 会员
 */
public class MemberPanel extends JPanel implements ILoad {

	static final int VK_DELETE_ALL = -99;
	/**
	 * Shared instance created lazily by instance(). load() redraws through this reference rather
	 * than through this, so the panel must have been obtained through instance() before load runs.
	 */
	static MemberPanel memberPanel;
	/**
	 * Set as this panel's Swing component name in the constructor.
	 */
	public static final String COMPONENT_NAME = "MemberPanel";
	/**
	 * Classpath location of the fallback avatar. It is used after clearing, when the member has no
	 * head image, and when the remote image cannot be read or decoded.
	 */
	public static final String DEFAULT_HEAD_PAEH = "/images/memberHead.png";

	/**
	 * One listener shared by the twelve action buttons in the info column. It tells them apart by
	 * the names assigned in getMemberInfoPanel.
	 */
	ActionListener btnListener = new ChangeActionListener();
	/**
	 * The currently selected member, or null when none is selected. The field is static, so it is
	 * shared by every instance. It is written by searchMember, setMemberInfo, cleanMemberInfo and
	 * load, and the disable branch of ChangeActionListener changes its status in place.
	 */
	static MemberInfoDto memberInfo;

	/**
	 * Names the panel, then builds both halves with a BorderLayout.
	 */
	public MemberPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new java.awt.BorderLayout());
		// Builds the components and leaves the info column in its cleared state.
		initComponents();
	}

	/**
	 * The info panel must be built before cleanMemberInfo runs, because that method writes to
	 * labels created in getMemberInfoPanel. It also replaces the sample text those labels start
	 * with.
	 */
	private void initComponents() {
		add(this.getContentPanel(), BorderLayout.CENTER);

		add(this.getMemberInfoPanel(), BorderLayout.EAST);

		this.cleanMemberInfo();
	}

	/******* 右边 ***********/
	/**
	 * @Fields lblBirthday : 生日
	 */
	private JLabel lblBirthday;
	/**
	 * @Fields lblBalance : 卡内余额
	 */
	private JLabel lblBalance;
	/**
	 * Shows the member's cash pledge (card deposit) from getCashPledge.
	 */
	private JLabel lblCashPledgeAmount;
	/**
	 * Shows the remaining points from getSurplusIntegral.
	 */
	private JLabel lblIntegral;
	/**
	 * Shows the card number from getCardNo.
	 */
	private JLabel lblMemberCard;
	/**
	 * Shows the category name from getCategoryName.
	 */
	private JLabel lblMemberType;
	/**
	 * Shows the discount text from getDiscoutText.
	 */
	private JLabel lblMemberDiscount;
	/**
	 * @Fields lblMemberHead : 会员头像
	 */
	private JLabel lblMemberHead;
	/**
	 * @Fields lblMemberName : 会员姓名
	 */
	private JLabel lblMemberName;
	/**
	 * @Fields lblOpenTime : 开卡时间
	 */
	private JLabel lblOpenTime;
	/**
	 * @Fields lblPhone : 手机号码
	 */
	private JLabel lblPhone;
	/**
	 * @Fields lblSex : 性别
	 */
	private JLabel lblSex;
	/**
	 * @Fields lblStatus : 卡状态
	 */
	private JLabel lblStatus;
	/**
	 * @Fields lblWechatCard : 微信会员卡号
	 */
	private JLabel lblWechatCard;
	/**
	 * Shows the accumulated consumption amount from getConsumeAmount.
	 */
	private JLabel lblTotalConsumption;
	/* 按钮 */
	private JButton btnOnceCardSelect;
	private JButton btnDeposit;
	private JButton btnConsume;
	private JButton btnGift;
	private JButton btnSecondaryCard;
	/**
	 * Clears the selection through its own lambda, not through the shared listener, so it works
	 * even when no member is loaded.
	 */
	private JButton btnCleanSelect;
	private JButton btnDelete;
	// 停用
	private JButton btnDisable;
	/**
	 * Opens the secondary-card dialog for secondary cards and the member edit dialog for other
	 * cards, in both cases in mode 1.
	 */
	private JButton btnEdit;
	private JButton btnIntegral;
	private JButton btnRecharge;
	private JButton btnRechargeRecord;
	/**
	 * Its text switches between return card and reissue card; setMember shows the reissue text
	 * when the status is 2.
	 */
	private JButton btnReturnCard;
	
	/**
	 * Creates the right-hand column at a preferred 300×900. Every field label and action button is
	 * created here, so those fields are null until this method runs. Calling it again replaces the
	 * fields with new components, and setMember then updates only the most recently built panel.
	 */
	public JPanel getMemberInfoPanel() {
		JPanel memberInfoPanel = new JPanel();
		memberInfoPanel.setPreferredSize(new Dimension(300, 900));

		lblMemberName = new JLabel();
		JLabel jLabel5 = new JLabel();
		JLabel jLabel6 = new JLabel();
		JLabel jLabel7 = new JLabel();
		lblSex = new JLabel();
		lblPhone = new JLabel();
		lblBirthday = new JLabel();
		JSeparator jSeparator1 = new JSeparator();
		JLabel jLabel11 = new JLabel();
		JLabel jLabel12 = new JLabel();
		JLabel jLabel13 = new JLabel();
		JLabel jLabel14 = new JLabel();
		JLabel jLabel15 = new JLabel();
		JLabel jLabel16 = new JLabel();
		JLabel lblCashPledge = new JLabel();
		JLabel jLabel17 = new JLabel();
		JLabel jLabel18 = new JLabel();
		JLabel jLabel19 = new JLabel();
		lblMemberCard = new JLabel();
		lblWechatCard = new JLabel();
		lblMemberType = new JLabel();
		lblOpenTime = new JLabel();
		lblMemberDiscount = new JLabel();
		lblBalance = new JLabel();
		lblCashPledgeAmount = new JLabel();
		lblIntegral = new JLabel();
		lblStatus = new JLabel();
		lblTotalConsumption = new JLabel();
		btnRecharge = new JButton();
		btnIntegral = new JButton();
		btnRechargeRecord = new JButton();
		btnEdit = new JButton();
		btnDisable = new JButton();
		btnReturnCard = new JButton();
		btnDelete = new JButton();
		lblMemberHead = new JLabel();
		btnCleanSelect = new JButton();
		btnDeposit = new JButton();
		btnOnceCardSelect = new JButton();
		btnConsume = new JButton();
		btnGift = new JButton();
		btnSecondaryCard = new JButton();

		// Takes the background from the look and feel's button highlight colour.
		memberInfoPanel.setBackground(UIManager.getDefaults().getColor("Button.highlight"));

		// Style 1 is Font.BOLD, so the member name is the only bold text in the column.
		lblMemberName.setFont(new Font("Microsoft YaHei", 1, 14)); // NOI18N
		lblMemberName.setText("张三");
		lblMemberName.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		lblMemberName.setVerifyInputWhenFocusTarget(false);

		jLabel5.setText("性别：");
		jLabel6.setText("电话：");
		jLabel7.setText("生日：");
		lblSex.setText("男士");
		lblPhone.setText("13800000000");
		lblBirthday.setText("2017-01-01");
		// An empty border around the separator keeps a one-pixel margin on each side.
		jSeparator1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		jLabel11.setText("会员卡号:");
		jLabel12.setText("微信会员卡号:");
		jLabel13.setText("会员等级:");
		jLabel14.setText("办卡日期:");
		jLabel14.setToolTipText("");
		jLabel15.setText("会员折扣:");
		jLabel16.setText("卡内余额:");
		lblCashPledge.setText("卡内押金:");
		jLabel17.setText("卡内积分:");
		jLabel18.setText("卡 状 态:");
		jLabel19.setText("累计消费:");
		// Sample values. They are visible only until the constructor's cleanMemberInfo call
		// replaces them with "-".
		lblMemberCard.setText("99505593");
		lblWechatCard.setText("无");
		lblMemberType.setText("金卡");
		lblOpenTime.setText("开卡日期");
		lblMemberDiscount.setText("8.5折");
		lblBalance.setText("0.0");
		lblCashPledgeAmount.setText("0.0");
		lblIntegral.setText("5000");
		lblStatus.setText("正常");
		lblTotalConsumption.setText("300.00");
		btnRecharge.setText("充 值");
		btnIntegral.setText("积 分");
		btnRechargeRecord.setText("账户记录");
		btnEdit.setText("编 辑");
		btnDisable.setText("停 用");
		btnReturnCard.setText("退  卡");
		btnDelete.setText("删 除");
		btnDeposit.setText("寄存");
		btnOnceCardSelect.setText("次卡操作");
		btnConsume.setText("会员消费");
		btnGift.setText("会员礼品");
		btnSecondaryCard.setText("副卡");

		// 充值
		btnRecharge.setName("recharge");
		// These names are the case labels in ChangeActionListener.actionPerformed. A button
		// renamed without changing the matching case falls to the default branch and does nothing.
		btnIntegral.setName("integral");
		btnRechargeRecord.setName("rechargeRecord");
		// 编辑
		btnEdit.setName("edit");
		btnDisable.setName("disable");
		btnReturnCard.setName("returnCard");
		btnDelete.setName("delete");
		// 寄存单
		btnDeposit.setName("deposit");
		// 次卡操作
		btnOnceCardSelect.setName("onceCardSelect");
		btnConsume.setName("memberConsume");
		btnGift.setName("memberGift");
		btnSecondaryCard.setName("secondaryCard");

		// Gives all twelve action buttons the shared listener, white 14-point text, and no focus
		// ring or border. The grey background set here is a default that the next two loops
		// override.
		Arrays.asList(btnRecharge, btnIntegral, btnRechargeRecord, btnEdit, btnDisable, btnReturnCard, btnDelete, btnDeposit, btnOnceCardSelect, btnConsume, btnGift, btnSecondaryCard)
		.forEach(b -> {
			b.addActionListener(btnListener);
			b.setFocusPainted(false);
			b.setFocusable(false);
			b.setForeground(Color.WHITE);
			b.setBorderPainted(false);
			b.setFont(new Font("Microsoft YaHei", 0, 14));
			b.setBackground(App.Swing.COMMON_GRAY);
		});

		// Recharge, edit, delete and deposit are coloured green; integral, disable, once-card and
		// consume are coloured orange. Record, return card, gift and secondary card keep the grey
		// default.
		Arrays.asList(btnRecharge, btnEdit, btnDelete, btnDeposit).forEach(b -> {
			b.setBackground(App.Swing.COMMON_GREEN);
		});
		Arrays.asList(btnIntegral, btnDisable, btnOnceCardSelect, btnConsume).forEach(b -> {
			b.setBackground(App.Swing.COMMON_ORANGE);
		});

		lblMemberHead.setHorizontalAlignment(SwingConstants.CENTER);
		// The default avatar is shown until a member with a head image is loaded.
		lblMemberHead.setIcon(Utils.getImageIcon(DEFAULT_HEAD_PAEH));

		btnCleanSelect.setText("清 除 选 择");
		btnCleanSelect.setForeground(Color.WHITE);
		btnCleanSelect.setFocusable(false);
		btnCleanSelect.setBorderPainted(false);
		btnCleanSelect.setBackground(App.Swing.COMMON_ORANGE);
		btnCleanSelect.setFont(new java.awt.Font("Microsoft YaHei", 0, 16));
		// Clearing sets memberInfo to null, so the action buttons ignore clicks until another
		// search succeeds.
		btnCleanSelect.addActionListener(e -> {
			cleanMemberInfo();
		});

		// Both axes use GroupLayout. The value 32767 (Short.MAX_VALUE) used throughout as a
		// maximum size lets a component stretch to fill its group.
		GroupLayout memberInfoPanelLayout = new GroupLayout(memberInfoPanel);
		memberInfoPanel.setLayout(memberInfoPanelLayout);

		// Horizontally, the column has a full-width separator and a right-aligned caption column
		// followed by an 18-pixel gap and the value column. Below that is a three-column button
		// grid: delete, edit, recharge and deposit; once-card, integral, consume and disable;
		// secondary card, gift, record and return card. At the top, the 90-pixel avatar sits
		// beside the name, sex, phone and birthday rows. The clear-selection button spans the full
		// width.
		memberInfoPanelLayout
		.setHorizontalGroup(
		memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(memberInfoPanelLayout.createSequentialGroup().addContainerGap()
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSeparator1).addGroup(memberInfoPanelLayout.createSequentialGroup().addGap(10, 10, 10)
		                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(memberInfoPanelLayout.createSequentialGroup()
		                        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel12).addComponent(jLabel11).addComponent(jLabel13)
		                                .addComponent(jLabel14).addComponent(jLabel15).addComponent(jLabel16).addComponent(lblCashPledge).addComponent(jLabel17).addComponent(jLabel18)
		                                .addComponent(jLabel19))
		                        .addGap(18, 18, 18)
		                        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblMemberCard, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                                .addComponent(lblWechatCard, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                                .addComponent(lblMemberType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                                .addComponent(lblOpenTime, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                                .addComponent(lblMemberDiscount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                                .addComponent(lblBalance, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                                .addComponent(lblCashPledgeAmount, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                                .addComponent(lblIntegral, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                                .addComponent(lblStatus, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                                .addComponent(lblTotalConsumption, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)))
		                        .addGroup(memberInfoPanelLayout.createSequentialGroup()
		                                .addGroup(memberInfoPanelLayout
		                                        .createParallelGroup(GroupLayout.Alignment.TRAILING, false)
		                                        .addComponent(btnDelete, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
		                                                    32767)
		                                        .addComponent(btnEdit, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
		                                                    32767)
		                                        .addComponent(btnRecharge, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 68, 32767)
		                                        .addComponent(btnDeposit, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 68, 32767))
		                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		                                .addGroup(memberInfoPanelLayout
		                                        .createParallelGroup(GroupLayout.Alignment.LEADING, false)
		                                        .addComponent(btnOnceCardSelect, GroupLayout.DEFAULT_SIZE, 67, 32767)
		                                        .addComponent(btnIntegral, GroupLayout.DEFAULT_SIZE, 67, 32767)
		                                        .addComponent(btnConsume, GroupLayout.DEFAULT_SIZE, 67, 32767)
		                                        .addComponent(btnDisable, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
		                                                    32767))
		                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                                        .addComponent(btnSecondaryCard, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                                        .addComponent(btnGift, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                                        .addComponent(btnRechargeRecord, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                                        .addComponent(btnReturnCard, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)))
		                        .addGroup(memberInfoPanelLayout.createSequentialGroup().addComponent(lblMemberHead, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
		                                .addGap(18, 18, 18)
		                                .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                                        .addGroup(memberInfoPanelLayout.createSequentialGroup().addComponent(jLabel6).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		                                                .addComponent(lblPhone, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
		                                        .addGroup(memberInfoPanelLayout.createSequentialGroup().addComponent(jLabel7).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		                                                .addComponent(lblBirthday, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
		                                        .addGroup(memberInfoPanelLayout.createSequentialGroup().addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                                                .addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
		                                                .addGroup(memberInfoPanelLayout.createSequentialGroup().addComponent(jLabel5).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		                                                        .addComponent(lblSex, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)))
		                                                .addGap(0, 0, 32767)))))).addComponent(btnCleanSelect, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
		        .addContainerGap()));

		// Vertically, the column has the name block beside the avatar (offset 8 pixels), then the
		// card-number and WeChat rows, then eight caption/value rows aligned on baseline and
		// spaced 18 pixels apart. Four rows of three buttons follow. A stretchable gap of at least
		// 107 pixels pushes the clear-selection button to the bottom.
		memberInfoPanelLayout.setVerticalGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		        .addGroup(memberInfoPanelLayout.createSequentialGroup().addContainerGap()
		        		.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
		                		.addGroup(memberInfoPanelLayout.createSequentialGroup()
		                        .addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE).addGap(12, 12, 12)
		                        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5)
		                                .addComponent(lblSex))
		                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel6)
		                                .addComponent(lblPhone))
		                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
		                        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel7)
		                                .addComponent(lblBirthday)))
		                        .addGroup(memberInfoPanelLayout.createSequentialGroup().addGap(8, 8, 8)
		                        .addComponent(lblMemberHead, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)))
		        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
		                .addGroup(memberInfoPanelLayout.createSequentialGroup().addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
		                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
		                        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel11)
		                                .addComponent(lblMemberCard))
		                        .addGap(14, 14, 14).addComponent(lblWechatCard))
		                .addComponent(jLabel12))
		        .addGap(18, 18, 18)
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel13)
		                .addComponent(lblMemberType))
		        .addGap(18, 18, 18)
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel14)
		                .addComponent(lblOpenTime))
		        .addGap(18, 18, 18)
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel15)
		                .addComponent(lblMemberDiscount))
		        .addGap(18, 18, 18)
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel16)
		                .addComponent(lblBalance))
		        .addGap(18, 18, 18)
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblCashPledge)
		                .addComponent(lblCashPledgeAmount))
		        .addGap(18, 18, 18)
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel17)
		                .addComponent(lblIntegral))
		        .addGap(18, 18, 18)
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel18)
		                .addComponent(lblStatus))
		        .addGap(18, 18, 18)
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel19)
		                .addComponent(lblTotalConsumption))
		        .addGap(18, 18, 18)
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		                .addComponent(btnRechargeRecord, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                .addComponent(btnRecharge, GroupLayout.DEFAULT_SIZE, 35, 32767)
		                .addComponent(btnIntegral, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
		        .addGap(18, 18, 18)
		        .addGroup(
		                    memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		                            .addComponent(btnReturnCard, GroupLayout.DEFAULT_SIZE, 35, 32767)
		                            .addComponent(btnEdit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767)
		                            .addComponent(btnDisable, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, 32767))
		        .addGap(18, 18, 18)
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		                .addComponent(btnDelete, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
		                .addComponent(btnOnceCardSelect, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
		                .addComponent(btnSecondaryCard, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
		        .addGap(18, 18, 18)
		        .addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
		                .addComponent(btnDeposit, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
		                .addComponent(btnConsume, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE)
		                .addComponent(btnGift, GroupLayout.PREFERRED_SIZE, 37, GroupLayout.PREFERRED_SIZE))
		        .addGap(18, 18, 18)
		        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 107, 32767)
		        .addComponent(btnCleanSelect, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE).addContainerGap()));

		// The caller adds the returned panel to this panel's east side.
		return memberInfoPanel;
	}
	/******* 右边 ***********/

	private JTextField txtSearchMember;
	private JButton btnSearch;

	private JButton btnSwingCard;

	/**
	 * @Description 内容面板
	 * @return JPanel
	 */
	public JPanel getContentPanel() {
		// Builds the left area: a top row of navigation buttons, a search row (text field, search
		// button, spacer and card-swipe button), and an on-screen keyboard that types into the
		// search field. Releasing Enter in the field, confirming on the keyboard and clicking
		// search all go through btnSearch, whose listener calls searchMember().
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());

		// 顶部面板
		JPanel cTopPanel = new JPanel();
		cTopPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 20, 20));

		// Each row holds a caption, the component name matched by the switch below, and an icon
		// file under /images/. The icon must exist on the classpath, because the URL from
		// getResource is passed directly to ImageIcon.
		String[][] btnValues = new String[][] { { "新增会员", "addMember", "新增会员.png" }, { "会员管理", "memberManager", "会员管理.png" },
			{ "会员设置", "memberSetting", "会员设置.png" }, { "会员等级", "memberCategory", "会员分类.png" } };
		// Routes the navigation buttons by name. When a permission check in Common fails, the
		// handler returns without changing panels.
		ActionListener btnAction = e -> {
			JButton curBtn = (JButton) e.getSource();
			switch (curBtn.getName()) {
			// 新增会员
			case "addMember":
				// Opens the member dialog with no member, which is the add case, unlike the edit
				// and reissue calls that pass a member and a mode.
				MemberEditDialog.loadDialog();
				break;
			// 会员管理
			case "memberManager":
				// 判断是否有查看权限
				if (!Common.hasArchivesMemberView()) {
					return;
				}
				// Switches the main area to the member management panel.
				MainPanel.changePanel(MemberManagePanel.COMPONENT_NAME);
				break;
			// 会员设置
			case "memberSetting":
				// The identity of the logged-in user decides access to member settings.
				UserEntity userInfo = Session.getUserInfo();
				Integer identity = userInfo.getIdentity();
				// Only users whose identity is 2 or lower may continue, and they also need the
				// member-config permission. Any other user gets the message that only the owner
				// and store manager may change settings.
				if (identity <= 2) {
					if (!Common.hasSetMemberConfig()) {
						return;
					}
					MainPanel.changePanel("MemberSettingPanel");
				} else {
					MessageDialog.show("只允许老板和店长设置");
				}
				break;
			// 会员等级
			case "memberCategory":
				if (!Common.hasCategoryMemberView()) {
					return;
				}
				// Switches the main area to the member category panel.
				MainPanel.changePanel(MemberCategoryPanel.COMPONENT_NAME);
				break;
			default:
				break;
			}
		};

		for (String[] btnVal : btnValues) {
			JButton btn = new JButton(btnVal[0]);
			btn.setName(btnVal[1]);
			btn.setPreferredSize(new Dimension(110, 45));
			// Icons are loaded directly from the classpath by file name.
			btn.setIcon(new ImageIcon(getClass().getResource("/images/".concat(btnVal[2]))));
			btn.setBorder(JTableButton.DEFAULT_BORDER);
			btn.setBackground(Color.WHITE);
			btn.addActionListener(btnAction);
			btn.setFont(new java.awt.Font("宋体", 0, 14));
			cTopPanel.add(btn);
		}

		// 中间内容面板
		txtSearchMember = new JTextField();
		JPanel cContentPanel = new JPanel();
		JPanel searchMemberPanel = new JPanel();
		// The keyboard writes into txtSearchMember, so on-screen typing and physical typing fill
		// the same field.
		KeyboardPanel keyboardPanel = new KeyboardPanel(txtSearchMember, new Font("楷体", 0, 20));
		btnSearch = new JButton();
		JLabel lblEmpty = new JLabel();
		btnSwingCard = new JButton();

		txtSearchMember.addKeyListener(new EnterKeyListener() {
			@Override
			public void enterKeyReleased(KeyEvent e) {
				// Routes Enter through the search button so that every way of submitting a search
				// follows one path.
				btnSearch.doClick();
			}
		});

		txtSearchMember.setPreferredSize(new Dimension(275, 40));
		// A Swing component has only one parent. The later add to searchMemberPanel moves the
		// field there, and the 390×50 size set later replaces this 275×40 one.
		cContentPanel.add(txtSearchMember);

		cContentPanel.setLayout(new BorderLayout(0, 50));

		// The alignment argument 1 is FlowLayout.CENTER, so the search row is centred with
		// 15-pixel vertical gaps.
		searchMemberPanel.setLayout(new FlowLayout(1, 0, 15));

		txtSearchMember.setFont(new java.awt.Font("宋体", 0, 16));
		txtSearchMember.setPreferredSize(new Dimension(390, 50));
		// The field's orange matte border leaves out the right edge and the button's border leaves
		// out the left edge, so the field and the search button read as one control.
		txtSearchMember.setBorder(BorderFactory.createCompoundBorder(
		        BorderFactory.createMatteBorder(1, 1, 1, 0, App.Swing.COMMON_ORANGE),
		        BorderFactory.createEmptyBorder(0, 5, 0, 5)));
		searchMemberPanel.add(txtSearchMember);

		btnSearch.setText("查 找");
		btnSearch.setFont(new java.awt.Font("Microsoft YaHei", 0, 14));
		btnSearch.setForeground(Color.WHITE);
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, App.Swing.COMMON_ORANGE));
		btnSearch.setFocusPainted(false);
		btnSearch.setFocusable(false);
		btnSearch.setPreferredSize(new Dimension(100, 50));
		btnSearch.addActionListener(e -> {
			searchMember();
		});

		searchMemberPanel.add(btnSearch);

		// A 15-pixel blank label separates the search button from the card-swipe button.
		lblEmpty.setPreferredSize(new Dimension(15, 0));
		searchMemberPanel.add(lblEmpty);

		btnSwingCard.setText("刷 卡");
		btnSwingCard.setFont(new java.awt.Font("Microsoft YaHei", 0, 14));
		btnSwingCard.setForeground(Color.WHITE);
		btnSwingCard.setIcon(Utils.getImageIcon("/images/".concat("刷卡.png")));
		// The card-swipe button is styled like the search button but coloured green and given an
		// icon.
		btnSwingCard.setBackground(App.Swing.COMMON_GREEN);
		btnSwingCard.setBorderPainted(false);
		btnSwingCard.setFocusPainted(false);
		btnSwingCard.setFocusable(false);
		btnSwingCard.setPreferredSize(new Dimension(100, 50));

		searchMemberPanel.add(btnSwingCard);

		JPanel keyboardContentPanel = new JPanel();
		keyboardContentPanel.setLayout(new FlowLayout(1, 10, 10));
		keyboardPanel.setPreferredSize(new Dimension(635, 270));
		keyboardPanel.setMaximumSize(new Dimension(1024, 485));
		// Confirming on the keyboard performs the same click as the search button.
		keyboardPanel.setConfirmListener(() -> btnSearch.doClick());
		keyboardContentPanel.add(keyboardPanel);

		cContentPanel.add(searchMemberPanel, BorderLayout.PAGE_START);
		cContentPanel.add(keyboardContentPanel, BorderLayout.CENTER);

		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);

		return contentPanel;
	}

	/**
	 * @Description 搜索会员
	 * @return void
	 */
	private void searchMember() {
		// Passes the field's current text to the overload below.
		searchMember(txtSearchMember.getText());
	}

	/**
	 * @Description 根据输入内容搜索会员
	 * @return void
	 */
	private void searchMember(String val) {
		// Input that Utils.isNotEmpty rejects does nothing and shows no message. If nothing is
		// found, a message is shown, the field keeps its text and the previously shown member
		// stays selected. On a match, the static field is replaced, the labels are redrawn and the
		// field is cleared.
		if (Utils.isNotEmpty(val)) {
			MemberInfoDto memberInfo = MemberSynchronized.findMemberOne(val);
			if (memberInfo == null) {
				MessageDialog.show("未查到会员！请检查查询信息！");
			} else {
				// The local variable hides the static field, so the class name is needed to store
				// the result.
				MemberPanel.memberInfo = memberInfo;
				this.setMember();
				txtSearchMember.setText("");
			}
		}
	}

	/**
	 * Creates the panel on the first call and returns that same instance afterwards. load()
	 * depends on this instance.
	 */
	public static MemberPanel instance() {
		if (memberPanel == null) {
			memberPanel = new MemberPanel();
		}
		return memberPanel;
	}

	/**
	 * Only sets the static field and does not redraw the labels; a later setMember or load shows
	 * the result. A null id stores a new empty MemberInfoDto instead of null.
	 */
	public static void setMemberInfo(Integer memberId) {
		memberInfo = memberId == null ? new MemberInfoDto() : MemberSynchronized.findMemberById(memberId);
	}

	// 状态文本颜色
	static Color[] STATUS_COLOR = { App.Swing.COMMON_GREEN, App.Swing.COMMON_ORANGE, Color.RED };

	/**
	 * @Description 设置会员信息
	 * @return void
	 */
	public void setMember() {
		// Copies the selected member into the info labels. memberInfo must be non-null, and its
		// status must be non-null and between 0 and 2 so that it can index STATUS_COLOR.
		this.lblMemberName.setText(memberInfo.getMemberName());
		this.lblSex.setText(memberInfo.getSexText());
		this.lblPhone.setText(memberInfo.getMemberPhone());
		// A null birthday shows an empty string instead of a formatted date.
		this.lblBirthday.setText(memberInfo.getBirthday() == null ? "" : DateUtils.stampToDateStr(memberInfo.getBirthday()));
		this.lblMemberCard.setText(memberInfo.getCardNo());
		// A null WeChat card number shows the placeholder 无 (none).
		this.lblWechatCard.setText(Utils.ifNull(memberInfo.getWechatCardNo(), "无"));
		this.lblMemberType.setText(memberInfo.getCategoryName());
		this.lblOpenTime.setText(DateUtils.stampToDateStr(memberInfo.getCreateTime()));
		this.lblMemberDiscount.setText(memberInfo.getDiscoutText());
		this.lblBalance.setText(Utils.toString(memberInfo.getBalanceAmount()));
		this.lblCashPledgeAmount.setText(Utils.toString(memberInfo.getCashPledge()));
		this.lblIntegral.setText(Utils.toString(memberInfo.getSurplusIntegral()));
		this.lblStatus.setText(memberInfo.getStatusText());
		// A handle status of 3 always colours the status orange. Otherwise the status picks the
		// colour: 0 is green, 1 is orange and 2 is red. For example, status 2 with handle status 1
		// is red, and status 2 with handle status 3 is orange.
		this.lblStatus.setForeground(memberInfo.getHandleStats().equals(3) ? App.Swing.COMMON_ORANGE : STATUS_COLOR[memberInfo.getStatus()]);
		this.lblTotalConsumption.setText(Utils.toString(memberInfo.getConsumeAmount()));
		// With no head image file name, the default avatar is shown and no request is made.
		if (Utils.isEmpty(memberInfo.getHeadImage())) {
			this.lblMemberHead.setIcon(Utils.getImageIcon(DEFAULT_HEAD_PAEH));
		} else {
			try {
				// The image address is the server base URL, followed by memberImages/, followed by
				// the stored file name. The download runs on the calling thread.
				URL url = new URL(App.Server.SERVER_URL.concat("memberImages/").concat(memberInfo.getHeadImage()));
				try (InputStream inputStream = url.openStream()) {
				BufferedImage bufferedImage = ImageIO.read(inputStream);
				// ImageIO.read returns null when no installed reader recognises the data, for
				// example when the server answers with an error page. The default avatar is shown
				// in that case.
				if (bufferedImage == null) {
					this.lblMemberHead.setIcon(Utils.getImageIcon(DEFAULT_HEAD_PAEH));
				} else {
					// The image is scaled to 80×80 so that it fits inside the 90-pixel avatar slot
					// set by the layout.
					ImageIcon headImage = new ImageIcon(bufferedImage.getScaledInstance(80, 80, BufferedImage.SCALE_DEFAULT));
					this.lblMemberHead.setIcon(headImage);
				}
				inputStream.close();
				}
			} catch (IOException e) {
				// MalformedURLException is a subclass of IOException, so a bad file name also
				// falls back to the default avatar.
				e.printStackTrace();
				this.lblMemberHead.setIcon(Utils.getImageIcon(DEFAULT_HEAD_PAEH));
			}
		}
		// Integer.compareTo returns -1, 0 or 1. Statuses 1 and 2 therefore show the re-enable
		// text, and status 0 shows the disable text.
		this.btnDisable.setText(memberInfo.getStatus().compareTo(0) == 1 ? "重新启用" : "停 用");
		// Status 2 shows reissue; statuses 0 and 1 show return card.
		this.btnReturnCard.setText(memberInfo.getStatus().equals(2) ? "重新发卡" : "退 卡");
	}

	/**
	 * @Description 清空会员信息
	 * @return void
	 */
	public void cleanMemberInfo() {
		// Puts "-" in all fourteen value labels, restores the default avatar and the default
		// button texts, and drops the selected member. The status label keeps whatever foreground
		// colour it had last.
		String f = "-";
		JLabel[] lbls = { lblMemberName, lblSex, lblPhone, lblBirthday, lblMemberCard, lblWechatCard, lblMemberType, lblOpenTime, lblMemberDiscount, lblBalance,
			lblCashPledgeAmount, lblIntegral, lblStatus, lblTotalConsumption };
		Arrays.stream(lbls).forEach(l -> l.setText(f));

		this.lblMemberHead.setIcon(Utils.getImageIcon(DEFAULT_HEAD_PAEH));
		this.btnDisable.setText("停 用");
		this.btnReturnCard.setText("退 卡");
		// With memberInfo null, ChangeActionListener ignores clicks and load skips the server
		// lookup.
		memberInfo = null;

	}

	/**
	 * Handles the twelve info-column buttons for the member in the static memberInfo. The code's
	 * own comments define status 0 as normal, 1 as disabled and 2 as card returned. For cards
	 * whose memberCardType equals Utils.ONE, which the edit branch calls secondary cards, several
	 * actions use the id parsed from relationIds instead of memberId.
	 */
	class ChangeActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// With no member, or a member without an id, every button does nothing.
			if (memberInfo == null || memberInfo.getMemberId() == null) {
				return;
			}
			JButton curBtn = (JButton) e.getSource();
			switch (curBtn.getName()) {
			// 会员充值
			case "recharge":
				// Recharge opens only for status 0; for other statuses the click is ignored
				// without a message.
				if (memberInfo.getStatus().equals(0)) {
					// 会员充值
					MemberRechargeDialog.loadDialog(memberInfo);
				}
				break;
			// 会员积分
			case "integral":
				// Points can be edited only when the status is 0 and the category allows points.
				// If the category does not allow points, a message is shown. If it allows points
				// but the status is not 0, nothing happens.
				if (memberInfo.getStatus().equals(0) && memberInfo.isAccumulateIntegral()) {
					// 会员积分编辑
					MemberIntegralEditDialog.loadDialog(memberInfo.getMemberId(), memberInfo.getSurplusIntegral());
				} else if (!memberInfo.isAccumulateIntegral()) {
					MessageDialog.show("该会员卡类别不允许积分!");
					break;
				}
				break;
			// 账户记录
			case "rechargeRecord":
				// For a secondary card, the account record dialog is opened for the id parsed from
				// relationIds instead of the card's own id.
				Integer memberId = memberInfo.getMemberId();
				if (Utils.ONE.equals(memberInfo.getMemberCardType())) {
					memberId = Utils.parseInteger(memberInfo.getRelationIds());
				}
				MemberRecordDialog.loadDialog(memberId);
				break;
			// 编辑
			case "edit":
				// 副卡
				if (Utils.ONE.equals(memberInfo.getMemberCardType())) {
					// Mode 1 is passed to both dialogs for editing; the return-card branch uses
					// mode 2 to reissue a card.
					MemberSecondaryCardDialog.loadDialog(memberInfo, 1, Utils.parseInteger(memberInfo.getRelationIds()));
				} else {
					MemberEditDialog.loadDialog(memberInfo, 1);
				}
				break;
			// 停用
			case "disable":
				// A returned card (status 2) must be reissued first. Status 0 leads to disabling,
				// and status 1 leads to re-enabling. Each requires its own permission and a
				// confirmation.
				if (memberInfo.getStatus().equals(2)) {
					MessageDialog.show("请先发卡！");
					break;
				}
				if (memberInfo.getStatus().equals(0)) {
					if (!Common.hasMemberOperateDisable()) {
						return;
					}
					boolean showResult = ConfirmDialog.show("你确定要停用该会员！");
					if (showResult) {
						// The status change is made on a deep copy, so memberInfo keeps its old
						// status unless the server reports success. Secondary cards are saved
						// through addMemberSecondary, and other cards through memberOperate.
						MemberInfoEntity memberEntity = Utils.deepCopy(memberInfo, MemberInfoEntity.class);
						memberEntity.setStatus(1);
						Integer memberCardType = memberInfo.getMemberCardType();

						BaseDto result = null;
						if (Utils.ONE.equals(memberCardType)) {
							result = MemberSynchronized.addMemberSecondary(memberEntity);
						} else {
							result = MemberSynchronized.memberOperate(memberEntity);
						}

						// On success, only the status text and the button text are updated; the
						// status label keeps its previous colour until the next setMember.
						if (result.isSuccess()) {
							memberInfo.setStatus(memberEntity.getStatus());
							lblStatus.setText(memberInfo.getStatusText());
							btnDisable.setText("重新启用");
						} else {
							MessageDialog.show(result.getMsgString());
						}
					}
				} else if (memberInfo.getStatus().equals(1)) {
					// 判断是否有重新启用的权限
					if (!Common.hasMemberOperateActivate()) {
						return;
					}
					boolean showResult = ConfirmDialog.show("你确定要重新启用该会员！");
					if (showResult) {
						// The same copy-then-save sequence as the disable path, with the status
						// set back to 0.
						MemberInfoEntity memberEntity = Utils.deepCopy(memberInfo, MemberInfoEntity.class);
						memberEntity.setStatus(0);

						Integer memberCardType = memberInfo.getMemberCardType();

						BaseDto result = null;
						if (Utils.ONE.equals(memberCardType)) {
							result = MemberSynchronized.addMemberSecondary(memberEntity);
						} else {
							result = MemberSynchronized.memberOperate(memberEntity);
						}
						// On success, the local status is set back to 0 and the status text is
						// refreshed.
						if (result.isSuccess()) {
							memberInfo.setStatus(memberEntity.getStatus());
							lblStatus.setText(memberInfo.getStatusText());
							btnDisable.setText("停用");
						} else {
							MessageDialog.show(result.getMsg().toString());
						}
					}
				}
				break;
			// 退卡
			case "returnCard":
				// 判断是否有退卡的权限
				if (!Common.hasMemberOperateReturn()) {
					// Without the return-card permission, the handler returns.
					return;
				}

				// Secondary cards are refused. A returned card opens the edit dialog in mode 2 to
				// reissue it. Any other status opens the return-card dialog.
				if (Utils.ONE.equals(memberInfo.getMemberCardType())) {
					MessageDialog.show("副卡不能进行退卡操作！");
					return;
				}

				if (!memberInfo.getStatus().equals(2)) {
					// 退卡
					MemberReturnCardDialog.loadDialog(memberInfo);
				} else {
					// 发卡的时候直接走编辑
					MemberEditDialog.loadDialog(memberInfo, 2);
				}

				break;
			// 删除
			case "delete":
				// 判断是否有会员编辑权限
				if (!Common.hasArchivesMemberEdit()) {
					// Deleting requires the member edit permission.
					return;
				}
				// A card in status 0 must be returned before it can be deleted. Only status 2
				// leads to the confirmation; status 1 does nothing.
				if (memberInfo.getStatus().equals(0)) {
					MessageDialog.show("删除失败！请先退卡！");
					break;
				}
				if (memberInfo.getStatus().equals(2)) {
					boolean showResult = ConfirmDialog.show("你确定要删除该会员！");
					if (showResult) {
						// The entity sent to the server carries only the member id and
						// isDeleted=1, not a copy of the whole member. On success the panel is
						// cleared.
						MemberInfoEntity memberEntity = new MemberInfoEntity();
						memberEntity.setMemberId(memberInfo.getMemberId());
						memberEntity.setIsDeleted(1);
						BaseDto reuslt = MemberSynchronized.memberOperate(memberEntity);
						if (reuslt.isSuccess()) {
							MessageDialog.show("删除会员成功！");
							cleanMemberInfo();
						} else {
							MessageDialog.show(reuslt.getMsg().toString());
						}
					}
				}
				break;
			// 寄存
			case "deposit":
				// 0-正常 1-停用 2-已退卡
				if (memberInfo.getStatus().equals(0)) {
					// For a secondary card, the deposit dialog is opened for the id parsed from
					// relationIds.
					Integer memberCardType = memberInfo.getMemberCardType();
					if (Utils.ONE.equals(memberCardType)) {
						MemberdepositDialog.loadDialog(Utils.parseInteger(memberInfo.getRelationIds()));
					} else {
						MemberdepositDialog.loadDialog(memberInfo.getMemberId());
					}

				} else {
					MessageDialog.show("该卡已停用或已退卡，请重新启用或开卡！");
					break;
				}
				break;
			// 次卡操作
			case "onceCardSelect":
				// 0-正常 1-停用 2-已退卡
				if (memberInfo.getStatus().equals(0)) {
					// The clicked button is passed to the dialog together with the member.
					MemberOnceCardSelectDialog.loadDialog(curBtn, memberInfo);
				} else {
					MessageDialog.show("该卡已停用或已退卡，请重新启用或开卡！");
					break;
				}
				break;
			// 会员消费
			case "memberConsume":
				// 0-正常 1-停用 2-已退卡
				if (memberInfo.getStatus().equals(0)) {
					// 会员消费
					MemberConsumeDialog.loadDialog(memberInfo);
				} else {
					MessageDialog.show("该卡已停用或已退卡，请重新启用或开卡！");
					break;
				}
				break;
			// 会员礼品
			case "memberGift":
				// 0-正常 1-停用 2-已退卡
				if (memberInfo.getStatus().equals(0)) {
					// 礼品
					MemberGiftDialog.loadDialog(memberInfo);
				} else {
					MessageDialog.show("该卡已停用或已退卡，请重新启用或开卡！");
					break;
				}
				break;
			// 副卡
			case "secondaryCard":
				// 0-正常 1-停用 2-已退卡
				if (memberInfo.getStatus().equals(0) && Utils.ZERO.equals(memberInfo.getMemberCardType())) {
					// 副卡
					MemberSecondaryCardDialog.loadDialog(memberInfo.getMemberId());
				} else if (Utils.ONE.equals(memberInfo.getMemberCardType())) {
					// Any secondary card (ONE) reaches this message whatever its status, because
					// the first condition only allows primary cards (ZERO) in status 0. Other
					// combinations, including a disabled or returned ZERO card, get the
					// disabled-or-returned message.
					MessageDialog.show("副卡不能进行添加副卡操作！");
				} else {
					MessageDialog.show("该卡已停用或已退卡，请重新启用或开卡！");
					break;
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * Called when the panel is shown. It fetches the selected member again by id so that changes
	 * made through the dialogs appear, then redraws through the static instance.
	 */
	@Override
	public void load() {
		if (memberInfo != null) {
			// 重新查询状态
			memberInfo = MemberSynchronized.findMemberById(memberInfo.getMemberId());
		}
		// The member is null here either because none was selected or because the lookup by id
		// returned null; in both cases the info column is cleared.
		if (memberInfo == null) {
			memberPanel.cleanMemberInfo();
		} else {
			memberPanel.setMember();
		}
	}
}
