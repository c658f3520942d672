/*
 * A Swing screen for finding and managing meal-assistance members. It has a top row of navigation
 * buttons, a search area and an on-screen keyboard, and a side panel that shows the chosen member.
 * A member can be found by typed text, face recognition, an ID card read or an IC card read. Every
 * lookup ends by putting one record into the static catererDto and calling setMember, which fills
 * the side panel and decides which action buttons show. The side-panel buttons share one listener
 * that works on that same record, opening edit, recharge, binding, signing or card dialogs and,
 * after server changes, reloading the record by id. cleanMemberInfo empties the record and hides
 * the panel, and load redraws whichever state applies plus the order badge.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.SearchFaceFrame;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.AddFaceDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MemberCatererDeliveryBandingDialog;
import com.nortania.acumen.dialog.MemberCatererEditDialog;
import com.nortania.acumen.dialog.MemberCatererPasswordDialog;
import com.nortania.acumen.dialog.MemberCatererRechargeDialog;
import com.nortania.acumen.dialog.MemberCatererRecordDialog;
import com.nortania.acumen.dialog.MemberCatererReturnCardDialog;
import com.nortania.acumen.dialog.MemberCatererSearchDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.QRCodePayPreSignDialog;
import com.nortania.acumen.dialog.SelectDateTimeDialog;
import com.nortania.acumen.dll.CardReaderOperation;
import com.nortania.acumen.dll.IDCardRead;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererOrderPushRequest;
import com.nortania.acumen.dto.CatererReservationOrderDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.SignFacePayConfigEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.DoubleUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.swing.BadgeButton;
import com.nortania.swing.JButton;
import com.nortania.swing.JTableButton;
import com.nortania.swing.event.EnterKeyListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements ILoad so the host can call load each time this screen is shown.
 */
public class MemberCatererPanel extends JPanel implements ILoad{

	/**
	 * Set as this panel's component name in the constructor; other panels' COMPONENT_NAME values
	 * are what getContentPanel passes to MainPanel.changePanel.
	 */
	public static final String COMPONENT_NAME = MemberCatererPanel.class.getSimpleName();
	/**
	 * One listener instance shared by all nine side-panel action buttons; it dispatches on the
	 * button name.
	 */
	ActionListener btnListener = new ChangeActionListener();
	static final int VK_DELETE_ALL = -99;
	/**
	 * Singleton returned by instance(); the static setMemberInfo methods call setMember on it, so
	 * instance() must have run before they are used.
	 */
	static MemberCatererPanel memberPanel;
	/**
	 * The currently selected member, static so the setMemberInfo methods, the face search callback
	 * and the inner listener all read the same record; null means nothing is selected and the
	 * listener ignores clicks.
	 */
	static CatererDto catererDto;
	private static Logger logger = LoggerFactory.getLogger(MemberCatererPanel.class);
	/**
	 * 初始化界面
	 */
	public MemberCatererPanel() {
		this.setName(COMPONENT_NAME);
		this.setLayout(new BorderLayout());
		initComponents();
	}
	/**
	 * Static reference to the side panel, reassigned by each construction, so setMember and
	 * cleanMemberInfo show or hide the panel built last.
	 */
	static JPanel memberInfoPanel;

	private void initComponents() {
		// 初始化界面
		this.add(getContentPanel(), BorderLayout.CENTER);
		// Kept in the static field so setMember and cleanMemberInfo can toggle its visibility.
		memberInfoPanel = getMemberInfoPanel();
		this.add(memberInfoPanel, BorderLayout.EAST);
		// Runs last, after all labels exist, to reset them to dashes, drop any static member left
		// over and hide the side panel until a member is found.
		cleanMemberInfo();
	}

	/**
	 * Value labels for the side panel; setMember writes them from catererDto and cleanMemberInfo
	 * resets them to a dash.
	 */
	private JLabel lblMemberName;
	private JLabel lblSex;
	private JLabel lblPhone;
	private JLabel lblBirthday;
	private JLabel lblMemberCard;
	private JLabel lblMemberType;
	private JLabel lblOpenTime;
	private JLabel lblMemberDiscount;
	private JLabel lblBalance;
	private JLabel lblPrincipalBalance;
	private JLabel lblGiftBalance;
	private JLabel lblStatus;
	private JLabel lblMemberHead;
	private JLabel lblIdCard;
	private JLabel lblEmployeeName;
	private JLabel lblShopName;
	private JLabel lblDeliveryInfo;
	/**
	 * Holds a caption, not a value: setMember switches its text between the percentage wording and
	 * the fixed-amount wording depending on the discount type.
	 */
	private JLabel lblCatererLevel;
	private JLabel lblSignValue;
	private JLabel lblCardValue;	
	private JButton btnSearch;
	/**
	 * Badge button for the delivery centre, kept as a field so load can refresh its pending count.
	 */
	private BadgeButton btnDishCenter;
	private JButton btnSearchFace;
	/**
	 * Search input shared by typing, the on-screen keyboard and the ID card button; searchMember
	 * clears it after each non-blank lookup.
	 */
	private JTextField txtSearchMember;
	private JButton btnIDCard;
	private JButton btnReadCard;
	/**
	 * Builds the right-hand member panel and creates the action button fields as a side effect, so
	 * it must run before setMember or cleanMemberInfo touch them. Region flags decide which
	 * buttons and signing rows start visible.
	 */
	public JPanel getMemberInfoPanel() {
		JPanel memberInfoPanel = new JPanel();
		// 300 px wide, placed in the east slot of the outer BorderLayout.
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
		lblCatererLevel = new JLabel();
		lblSignValue = new JLabel();
		lblCardValue = new JLabel();
		JLabel jLabel16 = new JLabel();
		JLabel lblCashPledge = new JLabel();
		JLabel jLabel17 = new JLabel();
		JLabel lblEmployeeNameKey = new JLabel();
		JLabel lblShopNameKey = new JLabel();
		JLabel lblDeliveryInfoKey = new JLabel();
		JLabel lblSign = new JLabel();
		JLabel lblCard = new JLabel();
		lblMemberCard = new JLabel();
		// These button fields are declared further down but first assigned here.
		btnCardWrite = new JButton();
		btnSellingCard = new JButton();
		lblIdCard = new JLabel();
		lblMemberType = new JLabel();
		lblOpenTime = new JLabel();
		lblMemberDiscount = new JLabel();
		lblBalance = new JLabel();
		lblPrincipalBalance = new JLabel();
		lblGiftBalance = new JLabel();
		lblStatus = new JLabel();
		lblEmployeeName = new JLabel();
		lblShopName = new JLabel();
		lblDeliveryInfo = new JLabel();
		btnRecharge = new JButton();
		btnBanding = new JButton();
		btnUnbinding = new JButton();
		btnPayPreSign = new JButton();
		btnRechargeRecord = new JButton();
		btnEdit = new JButton();
		lblMemberHead = new JLabel();
		btnCleanSelect = new JButton();
		btnEditPassword = new JButton();

		// Background taken from the look-and-feel button highlight color.
		memberInfoPanel.setBackground(UIManager.getDefaults().getColor("Button.highlight"));

		lblMemberName.setFont(FontConfig.yaheiBoldFont_14);
		// Sample text only; cleanMemberInfo, run right after this panel is built, replaces it with
		// a dash.
		lblMemberName.setText(I18n.t("张三"));
		lblMemberName.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		lblMemberName.setVerifyInputWhenFocusTarget(false);

		jLabel5.setText(I18n.t("性别："));

		jLabel6.setText(I18n.t("电话："));

		jLabel7.setText(I18n.t("生日："));

		lblSex.setText("-");

		lblPhone.setText("-");

		lblBirthday.setText("-");

		jSeparator1.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		jLabel11.setText(I18n.t("用户编号:"));

		jLabel12.setText(I18n.t("身份证号:"));

		jLabel13.setText(I18n.t("策略名称:"));

		jLabel14.setText(I18n.t("办卡日期:"));

		lblCatererLevel.setText(I18n.t("策略折扣:"));

		jLabel16.setText(I18n.t("账户余额:"));

		lblCashPledge.setText(I18n.t("本机余额:"));

		jLabel17.setText(I18n.t("赠送余额:"));
		
		lblEmployeeNameKey.setText(I18n.t("业务员:"));
		lblShopNameKey.setText(I18n.t("建档门店:"));
		lblDeliveryInfoKey.setText(I18n.t("带餐员:"));
		lblSign.setText(I18n.t("签约支付:"));
		lblCard.setText(I18n.t("卡类型:"));

		lblMemberCard.setText("-");

		lblIdCard.setText("-");

		lblMemberType.setText("-");

		lblOpenTime.setText("-");

		lblMemberDiscount.setText("-");

		// Balances start at 0.0 here, but cleanMemberInfo sets them to a dash as well.
		lblBalance.setText("0.0");

		lblPrincipalBalance.setText("0.0");

		lblGiftBalance.setText("0.0");

		lblStatus.setText(I18n.t("正常"));
		
		lblEmployeeName.setText("-");

		lblShopName.setText("-");

		lblDeliveryInfo.setText("-");
		
		lblSignValue.setText(I18n.t("未签约"));
		
		lblCardValue.setText(I18n.t("普通农行卡"));

		btnCardWrite.setText(I18n.t("绑定白卡"));

		btnSellingCard.setText(I18n.t("用户销卡"));

		btnRecharge.setText(I18n.t("用户充值"));

		btnRechargeRecord.setText(I18n.t("账户记录"));

		btnEdit.setText(I18n.t("编辑用户"));

		btnEditPassword.setText(I18n.t("修改密码"));

		btnBanding.setText(I18n.t("绑定带餐"));

		btnUnbinding.setText(I18n.t("解除绑定"));

		btnPayPreSign.setText(I18n.t("支付签约"));
		
		// 设置监听事件
		btnRecharge.setName("recharge");
		// These names are the dispatch keys in ChangeActionListener and drive the color choice
		// below, so renaming one means changing both places.
		btnRechargeRecord.setName("rechargeRecord");
		btnEdit.setName("edit");
		btnEditPassword.setName("editPassword");
		btnBanding.setName("banding");
		btnUnbinding.setName("unbind");
		btnCardWrite.setName("cardWrite");
		btnSellingCard.setName("sellingCard");
		btnPayPreSign.setName("payPreSign");

		// Without the Wuxi flag, recharge, card writing and card cancelling are hidden; setMember
		// applies the same rule again each time a member is shown.
		if(!Config.isWuxi) {
			btnRecharge.setVisible(false);
			btnCardWrite.setVisible(false);
			btnSellingCard.setVisible(false);
		}
		// Nantong hides password change; setMember never touches this button, so it stays hidden.
		if(Config.isNantong) {
			btnEditPassword.setVisible(false);
		}
		// The signing button and both signing rows appear only with the Zhenjiang flag; caption
		// and value are toggled together so the layout rows stay paired.
		if(Config.isZhenjiang) {
			btnPayPreSign.setVisible(true);
			lblSign.setVisible(true);
			lblCard.setVisible(true);
			lblSignValue.setVisible(true);
			lblCardValue.setVisible(true);
		}else {
			btnPayPreSign.setVisible(false);
			lblSign.setVisible(false);
			lblCard.setVisible(false);
			lblSignValue.setVisible(false);
			lblCardValue.setVisible(false);
		}
		
		// Common style for the nine action buttons; with focus disabled, clicking them does not
		// take focus away from the search field.
		Arrays.asList(btnRecharge, btnRechargeRecord, btnEdit, btnEditPassword, btnCardWrite,
				btnSellingCard, btnBanding, btnUnbinding, btnPayPreSign).forEach(button -> {
			button.addActionListener(btnListener);
			button.setFocusPainted(false);
			button.setFocusable(false);
			button.setForeground(Color.WHITE);
			button.setBorderPainted(false);
			button.setFont(FontConfig.yaheiFont_14);
			String name = button.getName();
			// Green for edit, recharge, bind, card write and signing; orange for record, password,
			// cancel card and unbind.
			if ("edit".equals(name) || "recharge".equals(name) || "banding".equals(name)
					|| "cardWrite".equals(name) || "payPreSign".equals(name)) {
				button.setBackground(App.Swing.COMMON_GREEN);
			} else {
				button.setBackground(App.Swing.COMMON_ORANGE);
			}
		});

		lblMemberHead.setHorizontalAlignment(SwingConstants.CENTER);
		lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));

		// The clear button returns to the empty state through cleanMemberInfo.
		btnCleanSelect.setText(I18n.t("清 除 选 择"));
		btnCleanSelect.setForeground(Color.WHITE);
		btnCleanSelect.setFocusable(false);
		btnCleanSelect.setBorderPainted(false);
		btnCleanSelect.setBackground(App.Swing.COMMON_ORANGE);
		btnCleanSelect.setFont(FontConfig.yaheiFont_16);
		btnCleanSelect.addActionListener(e -> {
			cleanMemberInfo();
		});

		// Horizontal layout: a right-aligned caption column and a 180 px value column, then two
		// 135 px button columns, with the 90 px avatar beside name, sex, status, phone and
		// birthday at the top.
		GroupLayout memberInfoPanelLayout = new GroupLayout(memberInfoPanel);
		memberInfoPanel.setLayout(memberInfoPanelLayout);
		memberInfoPanelLayout.setHorizontalGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(memberInfoPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jSeparator1).addGroup(memberInfoPanelLayout.createSequentialGroup().addGap(10, 10, 10).addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(memberInfoPanelLayout.createSequentialGroup().addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(jLabel12).addComponent(jLabel11).addComponent(jLabel13).addComponent(jLabel14).addComponent(lblCatererLevel).addComponent(jLabel16).addComponent(lblCashPledge).addComponent(jLabel17).addComponent(lblSign).addComponent(lblCard).addComponent(lblEmployeeNameKey).addComponent(lblShopNameKey).addComponent(lblDeliveryInfoKey))
												.addGap(8, 8, 8).addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblMemberCard, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addComponent(lblIdCard, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
														.addComponent(lblMemberType,  GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addComponent(lblOpenTime,  GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addComponent(lblMemberDiscount,  GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addComponent(lblBalance,  GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addComponent(lblPrincipalBalance,  GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addComponent(lblGiftBalance,  GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addComponent(lblSignValue,  GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).addComponent(lblCardValue,  GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
														.addComponent(lblEmployeeName,  GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
														.addComponent(lblShopName,  GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
														.addComponent(lblDeliveryInfo,  GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)))
										.addGroup(memberInfoPanelLayout.createSequentialGroup().addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE).addComponent(btnRecharge, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
														.addComponent(btnCardWrite, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
														.addComponent(btnBanding, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
														.addComponent(btnPayPreSign, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
														)
												.addGap(8, 8, 8).addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false).addComponent(btnRechargeRecord, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE).addComponent(btnEditPassword, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
														.addComponent(btnSellingCard, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
														.addComponent(btnUnbinding, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
														))
										.addGroup(memberInfoPanelLayout.createSequentialGroup().addComponent(lblMemberHead, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE).addGap(8, 8, 8).addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(memberInfoPanelLayout.createSequentialGroup().addComponent(jLabel6).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblPhone, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addGroup(memberInfoPanelLayout.createSequentialGroup().addComponent(jLabel7).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblBirthday, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
												.addGroup(memberInfoPanelLayout.createSequentialGroup().addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE).addGroup(memberInfoPanelLayout.createSequentialGroup().addComponent(jLabel5).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(lblSex, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE).addComponent(lblStatus, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))).addGap(0, 0, Short.MAX_VALUE))))).addGap(10, 10, 10))
								.addComponent(btnCleanSelect, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addContainerGap()));
		// Vertical layout: avatar block, separator, one baseline row per caption/value pair, then
		// 35 px button rows pairing edit with record, bind with unbind, card write with cancel
		// card, and recharge with signing and password, with the clear button pushed to the bottom
		// by a stretchable gap.
		memberInfoPanelLayout.setVerticalGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(memberInfoPanelLayout.createSequentialGroup().addContainerGap()
				.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(memberInfoPanelLayout.createSequentialGroup().addComponent(lblMemberName, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE).addGap(12, 12, 12).addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel5).addComponent(lblSex).addComponent(lblStatus)).addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel6).addComponent(lblPhone)).addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel7).addComponent(lblBirthday)))
								.addGroup(memberInfoPanelLayout.createSequentialGroup().addGap(8, 8, 8).addComponent(lblMemberHead, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(memberInfoPanelLayout.createSequentialGroup().addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel11).addComponent(lblMemberCard)).addComponent(lblIdCard)).addComponent(jLabel12))
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel13).addComponent(lblMemberType))
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel14).addComponent(lblOpenTime))
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblCatererLevel).addComponent(lblMemberDiscount))
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel16).addComponent(lblBalance))
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblCashPledge).addComponent(lblPrincipalBalance))
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel17).addComponent(lblGiftBalance))
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblSign).addComponent(lblSignValue))
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblCard).addComponent(lblCardValue))
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblEmployeeNameKey).addComponent(lblEmployeeName))
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblShopNameKey).addComponent(lblShopName))
						.addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblDeliveryInfoKey).addComponent(lblDeliveryInfo))
						.addGap(10, 10, 10).addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(btnEdit, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(btnRechargeRecord, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10).addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(btnBanding, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(btnUnbinding, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10).addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(btnCardWrite, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(btnSellingCard, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)).addGap(10, 10, 10).addGroup(memberInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addComponent(btnRecharge, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(btnPayPreSign, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addComponent(btnEditPassword, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 107, Short.MAX_VALUE).addComponent(btnCleanSelect, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE).addContainerGap()));


		return memberInfoPanel;
	}

	private JButton btnEditPassword;
	private JButton btnPayPreSign;
	private JButton btnCleanSelect;
	private JButton btnEdit;
	private JButton btnRecharge;
	private JButton btnBanding;
	private JButton btnUnbinding;
	private JButton btnRechargeRecord;
	private JButton btnCardWrite;
	private JButton btnSellingCard;

	/**
	 * Builds the left area: the navigation button row, the search row and the on-screen keyboard,
	 * all sized from the screen.
	 */
	public JPanel getContentPanel() {
		JPanel contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		// Sizes leave an 80 px margin; on a 1920x1080 screen that gives 1840 by 1000, so the
		// keyboard below gets 1840 - 380 = 1460 by 1000 / 2 - 100 = 400.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenWidth = DoubleUtils.getInt(screenSize.getWidth()) - 80;
		int screenHeight = DoubleUtils.getInt(screenSize.getHeight()) - 80;
		// 上部按钮
		JPanel cTopPanel = new JPanel();
		// A vertical gap of 80 places the 45 px buttons inside the 200 px strip.
		cTopPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 80));
		cTopPanel.setPreferredSize(new Dimension(screenWidth, 200));

		// Each row holds the caption, the name used as the dispatch key, and the icon file under
		// /images/.
		String[][] btnValues = new String[][] { 
			{I18n.t("老人建档"), "addMember", "新增会员.png"}, 
			{I18n.t("老人查询"), "memberManager", "会员管理.png"},
			{I18n.t("派送人员"), "deliveryManager", "avatarMan.png"},
			{I18n.t("助餐策略"), "memberCategory", "会员分类.png"},
			{I18n.t("农行策略"), "abcDiscountLevel", "会员分类.png"},
			{I18n.t("送餐中心"), "sendDishCenter", "batchMealDelivery.png"}, 
		};

		// Shared handler for the top buttons; it dispatches on the button name.
		ActionListener btnAction = e -> {
			JButton curBtn = (JButton) e.getSource();
			switch (curBtn.getName()) {
			case "addMember":
				// A true return means the device is offline, so creating a member is refused.
				if(MemberSynchronized.blockIfOffline()) {
					return;
				}
				// With this setting on, the operator chooses between reading an ID card and an
				// empty form; with it off, an ID card read is the only path. A null read aborts
				// without opening a dialog.
				boolean catererHandleFile = ConfigProperties.getCatererHandleFile();
				if(catererHandleFile) {
					boolean show = ConfirmDialog.show(I18n.t("是否刷身份证建档？"));
					if(show) {
						VoiceTools.speakingText(I18n.t("请放置证件"));
						CatererDto data = IDCardRead.getCatererData();
						if(data == null) {
							return ;
						}
						// Mode 0 with card data opens a prefilled new member; the side-panel edit
						// button uses mode 1 for an existing member.
						MemberCatererEditDialog.loadDialog(data, 0);
					}else {
						MemberCatererEditDialog.loadDialog();
					}
				}else {
					VoiceTools.speakingText(I18n.t("请放置证件"));
					CatererDto data = IDCardRead.getCatererData();
					if(data == null) {
						return ;
					}
					MemberCatererEditDialog.loadDialog(data, 0);
				}
				break;
			case "memberManager":
				MainPanel.changePanel(MemberCatererManagePanel.COMPONENT_NAME);
				break;
				case "deliveryManager":
				MainPanel.changePanel(MemberCatererDeliveryPanel.COMPONENT_NAME);
				break;
			case "memberCategory":
				// A catererLevel permission of 0 blocks both strategy screens.
				Integer catererLevel = Session.getUserThrones().getCatererLevel();
				if (0 == catererLevel) {
					MessageDialog.show(I18n.t("无权限操作"));
				}else {
					MainPanel.changePanel(MemberCatererLevelPanel.COMPONENT_NAME);
				}
				break;
			case "abcDiscountLevel":
				Integer catererAbcLevel = Session.getUserThrones().getCatererLevel();
				if (0 == catererAbcLevel) {
					MessageDialog.show(I18n.t("无权限操作"));
				}else {
					MainPanel.changePanel(CatererAbcDiscountLevelPanel.COMPONENT_NAME);
				}
				break;
			case "sendDishCenter":
				MainPanel.changePanel("SendDishCenterPanel");
				break;
			case "reservationOrder":
				// The reservation screen opens only when the recharge-show setting is on.
				if (ConfigProperties.getCatererRechargeShow()) {
					MainPanel.changePanel("MemberCatererReservationOrderPanel");
				}
				break;
			case "batchMealDelivery":
				MainPanel.changePanel("CatererDeliveryOrderPanel");
				break;
			case "batchSynchronization":
				// Pulls orders for the shop's organisation in the chosen date range, first page of
				// up to 1000, with dates formatted as yyyyMMdd, and writes the returned records
				// array to the local order store; a failed response shows nothing.
				SelectDateTimeDialog.loadDialog(I18n.t("选择同步的时间"),value -> {
					CatererOrderPushRequest pushRequest = new CatererOrderPushRequest();
					pushRequest.setAxbe9999(Session.getShopInfo().getOrgId());
					pushRequest.setCurrent(1);
					pushRequest.setSize(1000);
					pushRequest.setChce1023Start(DateUtils.localDateToStr(value.getBeginDate(), "yyyyMMdd"));
					pushRequest.setChce1023End(DateUtils.localDateToStr(value.getEndDate(), "yyyyMMdd"));
					ResponseDto responseDto = MemberCatererSynchronized.orderPush(pushRequest);
					if(responseDto.isSuccess()) {
						JSONObject response = JSON.parseObject(String.valueOf(responseDto.getData()));
						List<CatererReservationOrderDto> records = JSON.parseArray(JSON.toJSONString(response.getJSONArray("records")),CatererReservationOrderDto.class);
						GetSqlite.getCatererReservationOrderService().updateOrder(records);
						MessageDialog.show(I18n.t("同步成功"));
					}
				});
				break;
			default:
				break;
			}
		};
		for (String[] btnVal : btnValues) {
			String name = btnVal[1];
			// The ABC strategy button is added only with the Zhenjiang flag.
			if(!Config.isZhenjiang) {
				if ("abcDiscountLevel".equals(name)) {
					continue;
				}
			}
			// The delivery centre gets a BadgeButton whose count is the sum of pending reservation
			// and delivery orders in the local store.
			if ("sendDishCenter".equals(name)) {
					btnDishCenter = new BadgeButton(btnVal[0]);
					btnDishCenter.setName(name);
					btnDishCenter.setPreferredSize(new Dimension(110, 45));
					btnDishCenter.setIcon(new ImageIcon(getClass().getResource("/images/".concat(btnVal[2]))));
					btnDishCenter.setBorder(JTableButton.DEFAULT_BORDER);
					btnDishCenter.addActionListener(btnAction);
					btnDishCenter.setFont(FontConfig.baseFont_14);
					btnDishCenter.setBackground(App.Swing.BORDER_COLOR);
					// A failure reading either count is swallowed and leaves the badge without a
					// count; load runs the same query again later.
					try {
						Integer reservationOrderCount = GetSqlite.getCatererReservationOrderService().selectStatusCount();
						Integer deliveryOrderCount = GetSqlite.getCatererDeliveryOrderExportService().selectStatusCount();
						btnDishCenter.setBadgeCount(reservationOrderCount + deliveryOrderCount);
					} catch (Exception e2) {
					}
					cTopPanel.add(btnDishCenter);
			} else {
					JButton btn = new JButton(btnVal[0]);
					btn.setName(name);
					btn.setPreferredSize(new Dimension(110, 45));
					btn.setIcon(new ImageIcon(getClass().getResource("/images/".concat(btnVal[2]))));
					btn.setBorder(JTableButton.DEFAULT_BORDER);
					btn.setBackground(Color.WHITE);
					btn.addActionListener(btnAction);
					btn.setFont(FontConfig.baseFont_14);
					// These two names get the grey border color, like the delivery centre.
					if(name.equals("reservationOrder") || name.equals("batchMealDelivery")) {
						btn.setBackground(App.Swing.BORDER_COLOR);
					}
					cTopPanel.add(btn);
			}
		}

		JPanel cContentPanel = new JPanel();
		// 查询会员

		JPanel searchMemberPanel = new JPanel();
		txtSearchMember = new JTextField();
		KeyboardPanel keyboardPanel = new KeyboardPanel(txtSearchMember, FontConfig.baseBoldFont_24);
		btnSearch = new JButton();
		
		btnSearchFace = new JButton();

		JLabel lblEmpty = new JLabel();
		JLabel lblEmpty2 = new JLabel();
		JLabel lblEmpty3 = new JLabel();

		btnIDCard = new JButton();
		btnReadCard = new JButton();

		// Enter in the field clicks the search button, so typing with Enter, the keyboard confirm
		// and the button all go through searchMember().
		txtSearchMember.addKeyListener(new EnterKeyListener() {
			@Override
			public void enterKeyReleased(KeyEvent e) {
				btnSearch.doClick();
			}
		});
		txtSearchMember.setPreferredSize(new Dimension(275, 40));
		// A Swing component has one parent, so adding the field to searchMemberPanel further down
		// moves it out of this panel.
		cContentPanel.add(txtSearchMember);

		cContentPanel.setLayout(new BorderLayout(0, 50));

		searchMemberPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 15));

		txtSearchMember.setFont(FontConfig.baseFont);
		// Replaces the 275x40 size set above; 390x50 matches the 50 px high buttons.
		txtSearchMember.setPreferredSize(new Dimension(390, 50));
		// An open right edge on the field and an open left edge on the button make the two look
		// joined.
		txtSearchMember.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(1, 1, 1, 0, App.Swing.COMMON_ORANGE),
				BorderFactory.createEmptyBorder(0, 5, 0, 5)));
		searchMemberPanel.add(txtSearchMember);

		btnSearch.setText(I18n.t("查 找"));
		btnSearch.setFont(FontConfig.yaheiFont_14);
		btnSearch.setForeground(Color.WHITE);
		btnSearch.setBackground(App.Swing.COMMON_ORANGE);
		btnSearch.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, App.Swing.COMMON_ORANGE));
		btnSearch.setFocusPainted(false);
		btnSearch.setFocusable(false);
		btnSearch.setPreferredSize(new Dimension(100, 50));
		btnSearch.addActionListener(e -> searchMember());
		searchMemberPanel.add(btnSearch);

		lblEmpty.setPreferredSize(new Dimension(10, 0));
		searchMemberPanel.add(lblEmpty);

		// 刷脸
		btnSearchFace.setHorizontalAlignment(SwingConstants.CENTER);
		btnSearchFace.setText(I18n.t("刷脸"));
		btnSearchFace.setFont(FontConfig.yaheiFont_14);
		btnSearchFace.setForeground(Color.WHITE);
		btnSearchFace.setBackground(App.Swing.COMMON_GREEN);
		btnSearchFace.setPreferredSize(new Dimension(100, 50));
		btnSearchFace.setIcon(Utils.getImageIcon("/images/".concat("payment_button_logo/刷脸.png")));
		btnSearchFace.setFocusable(false);
		btnSearchFace.setFocusPainted(false);
		// Face search hands its result straight to the static record and redraws, without going
		// through searchMember, so no text search or ID validity dates are involved.
		btnSearchFace.addActionListener(e -> {
			VoiceTools.speakingText(I18n.t("请对准摄像头"));
			SearchFaceFrame.load(0, catererDto -> {
				MemberCatererPanel.catererDto = catererDto;
				setMember();
			}, null);

		});
		searchMemberPanel.add(btnSearchFace);
		
		
		lblEmpty2.setPreferredSize(new Dimension(10, 0));
		searchMemberPanel.add(lblEmpty2);

		btnIDCard.setText(I18n.t("身份证"));
		btnIDCard.setFont(FontConfig.yaheiFont_14);
		btnIDCard.setForeground(Color.WHITE);
		btnIDCard.setIcon(Utils.getImageIcon("/images/".concat("刷卡.png")));
		btnIDCard.setBackground(App.Swing.COMMON_GREEN);
		btnIDCard.setBorderPainted(false);
		btnIDCard.setFocusPainted(false);
		btnIDCard.setFocusable(false);
		btnIDCard.setPreferredSize(new Dimension(100, 50));
		// Reads an ID card and searches by its number, passing the card's validity dates so that a
		// single match gets them copied on.
		btnIDCard.addActionListener(e -> {
			VoiceTools.speakingText(I18n.t("请放置证件"));
			CatererDto data = IDCardRead.getCatererData();
			if(data != null) {
				txtSearchMember.setText(data.getIdCard());
				searchMember(data.getIdCard(),data.getIdCardStartDate(),data.getIdCardEndDate());
			}
		});
		searchMemberPanel.add(btnIDCard);
		
		
		lblEmpty3.setPreferredSize(new Dimension(10, 0));
		searchMemberPanel.add(lblEmpty3);
		
		btnReadCard.setText(I18n.t("刷卡"));
		btnReadCard.setFont(FontConfig.yaheiFont_14);
		btnReadCard.setForeground(Color.WHITE);
		btnReadCard.setIcon(Utils.getImageIcon("/images/".concat("刷卡.png")));
		btnReadCard.setBackground(App.Swing.COMMON_GREEN);
		btnReadCard.setBorderPainted(false);
		btnReadCard.setFocusPainted(false);
		btnReadCard.setFocusable(false);
		btnReadCard.setPreferredSize(new Dimension(100, 50));
		btnReadCard.addActionListener(e -> {

			// Card reading is refused unless the reader is enabled in settings.
			Boolean aBoolean = ConfigProperties.cardReaderOpen();
			if (!aBoolean) {
				MessageDialog.show(I18n.t("未启用读卡器"));
				return;
			}

			// The read is queued to run later on the event thread; any exception is only printed.
			SwingUtilities.invokeLater(() -> {
				try {
					Integer readerModel = ConfigProperties.cardReaderModel();
					JSONObject cardRead = new JSONObject();
					// A reader model equal to Utils.ONE selects the R500 call; both calls pass the
					// same argument 6.
					if (Utils.ONE.equals(readerModel)) {
						// R500
						cardRead = CardReaderOperation.cardReadR500(6);
					} else {
						cardRead = CardReaderOperation.cardRead(6);
					}
					logger.info("cardReader:" + cardRead.toJSONString());
					// memberCode holds merchant id and member number separated by a comma, e.g.
					// "12,A001": the search for A001 runs only when 12 equals the session merchant
					// id, otherwise the card is rejected as another shop's. With no memberCode,
					// the reader's own message is shown.
					String memberCode = cardRead.getString("memberCode");
					if (Utils.isNotEmpty(memberCode)) {
						String[] split = memberCode.split(",");
						if (Session.getMerchantId().equals(Utils.parseInteger(split[0])) && Utils.isNotEmpty(split[1])) {
							searchMember(split[1]);
						}else {
							MessageDialog.show(I18n.t("非本店助餐卡"));
						}
					} else {
						MessageDialog.show(cardRead.getString("message"));
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			});

		});
		// The card button is placed only for Wuxi, although its listener is attached in every
		// case.
		if (Config.isWuxi) {
			searchMemberPanel.add(btnReadCard);
		}
		// 添加键盘
		JPanel keyboardContentPanel = new JPanel();
		keyboardContentPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
		// The keyboard takes the screen width less room for the side panel, and half the height
		// less 100.
		keyboardPanel.setPreferredSize(new Dimension(screenWidth - 380, screenHeight / 2 - 100));
		keyboardPanel.setConfirmListener(() -> {
			btnSearch.doClick();
		});
		keyboardContentPanel.add(keyboardPanel);
		searchMemberPanel.setPreferredSize(new Dimension(screenWidth, 150));
		cContentPanel.add(searchMemberPanel, BorderLayout.PAGE_START);
		cContentPanel.add(keyboardContentPanel, BorderLayout.CENTER);

		contentPanel.add(cTopPanel, BorderLayout.NORTH);
		contentPanel.add(cContentPanel, BorderLayout.CENTER);
		return contentPanel;
	}
	
	/**
	 * Searches with whatever text is in the field.
	 */
	private void searchMember() {
		searchMember(txtSearchMember.getText());
	}

	/**
	 * Card-number lookups carry no ID validity dates.
	 */
	private void searchMember(String val) {
		searchMember(val,null,null);
	}
	
	/**
	 * Blank input does nothing. Otherwise it asks the server for page 1, 10 per page, matching the
	 * text, with syncBalance 1 only for Wuxi. One match becomes the current member and takes the
	 * ID card dates when given. Several matches open a picker whose choice is reloaded by id, so
	 * the dates are not applied there. No match shows nothing and keeps the previous member.
	 */
	private void searchMember(String val,LocalDate startDate,LocalDate endDate) {
		if (Utils.isNotEmpty(val)) {
			// Shows the searched value, e.g. an ID number from the card reader, while the lookup
			// runs.
			txtSearchMember.setText(val);
			Pages<?> pages = new Pages<>();
			pages.setCurPage(1);
			pages.setPageSize(10);
			pages.getParams().put("search", val);
			pages.getParams().put("syncBalance", Config.isWuxi?1:0);
			// 同步会员信息
			List<CatererDto> catererDtos = MemberCatererSynchronized.catererFind(pages);
			if (Utils.isNotEmpty(catererDtos)) {
				if (catererDtos.size() == 1) {
					catererDto = catererDtos.get(0);
					if(startDate != null) {
						catererDto.setIdCardStartDate(startDate);
					}
					if(endDate != null) {
						catererDto.setIdCardEndDate(endDate);
					}
					setMember();
				} else {
					MemberCatererSearchDialog.loadDialog(val, catererDtos, value -> {
						setMemberInfo(value.getId());
					});
				}
			}
			txtSearchMember.setText("");
		}
	}


	/**
	 * Creates the shared panel on the first call and returns the same one afterwards.
	 */
	public static MemberCatererPanel instance() {
		if (memberPanel == null) {
			memberPanel = new MemberCatererPanel();
		}
		return memberPanel;
	}

	/**
	 * Reloads the member from the server by id and redraws; used after binding, unbinding and the
	 * search picker so the panel shows server state.
	 */
	public static void setMemberInfo(Integer memberId) {
		catererDto = MemberCatererSynchronized.catererFind(memberId);
		MemberCatererPanel.memberPanel.setMember();
	}
	
	/**
	 * Takes the record as given, without a server round trip.
	 */
	public static void setMemberInfo(CatererDto dto) {
		catererDto = dto;
		MemberCatererPanel.memberPanel.setMember();
	}

	/**
	 * Indexed by a mapped status; see the status color line in setMember.
	 */
	static Color[] STATUS_COLOR = { App.Swing.COMMON_GREEN, App.Swing.COMMON_ORANGE, Color.RED };

	/**
	 * Copies the static record into the side panel and sets button visibility; a null record is
	 * ignored, so callers must set catererDto first.
	 */
	public void setMember() {
		if (catererDto == null) {
			return;
		}
		// Needed because cleanMemberInfo hides the panel.
		memberInfoPanel.setVisible(true);
		lblMemberName.setText(catererDto.getUserName());
		// Gender and status index lookup arrays directly, so their values must fall within those
		// arrays.
		lblSex.setText(App.Values.SEX[catererDto.getGender()]);
		lblPhone.setText(catererDto.getMobile());
		lblBirthday.setText(catererDto.getBirthday() == null ? "-"
				: DateUtils.localDateToStr(catererDto.getBirthday(), "yyyy-MM-dd"));
		lblMemberCard.setText(catererDto.getCardNo());
		lblEmployeeName.setText(Utils.isNotEmpty(catererDto.getOperatorName())?catererDto.getOperatorName():"-");
		lblSignValue.setText(Utils.isNotEmpty(catererDto.getSignNo())?I18n.t("已签约"):I18n.t("未签约"));
		// Card type shows only for signed members: a type from 0 to 4 picks its own text, anything
		// else falls back to index 3, e.g. type 7 shows the same text as type 3; unsigned members
		// show a dash.
		lblCardValue.setText(Utils.isNotEmpty(catererDto.getSignNo())?catererDto.getCardType() > -1 && catererDto.getCardType() < 5? App.Values.ABC_DISCOUNT_STR3[catererDto.getCardType()] : App.Values.ABC_DISCOUNT_STR3[3]:"-");
		lblShopName.setText(catererDto.getShopName());		
		// The ID number is shown masked by desensitizeIDCard.
		lblIdCard.setText(Utils.isNotEmpty(catererDto.getIdCard())?Utils.desensitizeIDCard(catererDto.getIdCard()):"-");
		lblMemberType.setText(catererDto.getLevelName());
		lblOpenTime.setText(DateUtils.localDateToStr(catererDto.getCardOpenDate(), "yyyy-MM-dd"));
		// Discount type zero is a percentage, e.g. 95.00 shows as 95%; any other type is a fixed
		// amount, e.g. 5.50 shows as 5.5 followed by the currency word, and the caption switches
		// to match.
		if (Utils.ZERO.equals(catererDto.getDiscountType())) {
			// 正常折扣
			lblMemberDiscount
					.setText(catererDto.getGlobalDiscount().stripTrailingZeros().toPlainString().concat("%"));
			lblCatererLevel.setText(I18n.t("策略折扣:"));
		} else {
			// 固定优惠
			lblMemberDiscount
					.setText(catererDto.getDiscountAmount().stripTrailingZeros().toPlainString().concat(I18n.t("元")));
			lblCatererLevel.setText(I18n.t("固定优惠:"));
		}
		lblBalance.setText(Utils.toString(catererDto.getAccountBalance()));
		lblPrincipalBalance.setText(Utils.toString(catererDto.getPrincipalBalance()));
		lblGiftBalance.setText(Utils.toString(catererDto.getGiftBalance()));
		lblStatus.setText(App.Values.STATUS_STR[catererDto.getStatus()]);
		// Status 0 maps to index 1 and shows orange; any other status is used as the index
		// directly, so status 2 shows red.
		lblStatus.setForeground(STATUS_COLOR[catererDto.getStatus().equals(0) ? 1 : catererDto.getStatus()]);
		//按钮权限
		boolean isShow = Utils.ZERO.equals(catererDto.getStatus());
		// Action buttons show only for status 0; outside Wuxi the recharge and card buttons stay
		// hidden whatever the status.
		if(!Config.isWuxi) {
			btnRecharge.setVisible(false);
			btnCardWrite.setVisible(false);
			btnSellingCard.setVisible(false);
		}else {
			btnRecharge.setVisible(isShow);
			btnCardWrite.setVisible(isShow);
			btnSellingCard.setVisible(isShow);
		}
		btnBanding.setVisible(isShow);
		btnUnbinding.setVisible(isShow);

		// Codes and names are comma-joined parallel lists, and each pair becomes one HTML
		// paragraph. Codes are cut to 8 characters and names to 5, e.g. code ABCDEFGHIJ becomes
		// ABCDEFGH. The name list must be at least as long as the code list.
		String deliveryCode = catererDto.getDeliveryCode();
		String deliveryName = catererDto.getDeliveryName();
		if (Utils.isEmpty(deliveryCode)) {
			lblDeliveryInfo.setText("-");
		} else {
			List<String> codeList = Utils.strToListStr(deliveryCode);
			List<String> nameList = Utils.strToListStr(deliveryName);
			String info = "<html>";
			for (int i = 0; i < codeList.size(); i++) {
				String code = codeList.get(i);
				String name = nameList.get(i);
				if (code.length() > 8) {
					code = code.substring(0, 8);
				}
				if (name.length() > 5) {
					name = name.substring(0, 5);
				}
				info += "<p>" + code + "-" + name + "</p>";
			}
			lblDeliveryInfo.setText(info);
		}
		// When the webcam ID card recorded during signing matches this member, the avatar is the
		// webcam snapshot scaled to the label's current size; otherwise it is the default image.
		if(Utils.isNotEmpty(Config.curWebcamIdCard) && Config.curWebcamIdCard.equals(catererDto.getIdCard())) {
			// 如果存在，则设置用户头像为摄像头截图头像
			lblMemberHead.setIcon(Utils.getImageIcon(Config.WEBCAM_PATH, lblMemberHead.getWidth(), lblMemberHead.getHeight()));
		}else {
			lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));
		}
		if(Utils.isNotEmpty(catererDto.getAvatarUrl())) {
		}
	}

	/**
	 * Resets every value label to a dash, restores the default avatar, drops the static member and
	 * hides the side panel; ChangeActionListener then ignores clicks until a member is chosen.
	 */
	public void cleanMemberInfo() {
		String placeholder = "-";
		Arrays.stream(new JLabel[]{lblMemberName, lblSex, lblPhone, lblBirthday, lblMemberCard, lblIdCard,
				lblMemberType, lblOpenTime, lblMemberDiscount, lblBalance, lblPrincipalBalance, lblGiftBalance,
				lblStatus, lblEmployeeName, lblShopName, lblDeliveryInfo,lblSignValue, lblCardValue}).forEach(label -> label.setText(placeholder));

		lblMemberHead.setIcon(Utils.getImageIcon("/images/memberHead.png"));
		catererDto = null;
		memberInfoPanel.setVisible(false);
	}

	/**
	 * Handles every side-panel action button against the static record, dispatching on the button
	 * name.
	 */
	class ChangeActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			// With no selected member, or one without an id, every button does nothing.
			if (catererDto == null || catererDto.getId() == null) {
				return;
			}
			JButton curBtn = (JButton) e.getSource();
			// Viewing the account record is the only action allowed while offline.
			if (!"rechargeRecord".equals(curBtn.getName())) {
				if(MemberSynchronized.blockIfOffline()) {
					return;
				}
			}
			switch (curBtn.getName()) {
			// Edit and record are allowed for any status; all other actions fall to the default
			// branch, which needs a status of 0 or below.
			case "edit":
				MemberCatererEditDialog.loadDialog(catererDto,1);
				break;
			case "rechargeRecord":
				MemberCatererRecordDialog.loadDialog(catererDto);
				break;
			default:
				Integer status = catererDto.getStatus();
				// A status above 0 blocks recharge, password, signing, binding and card actions
				// with a message.
				if (status > 0) {
					MessageDialog.show(I18n.t("该会员已被停用，无法进行此操作"));
					break;
				}
				switch (curBtn.getName()) {
					case "recharge":
						MemberCatererRechargeDialog.loadDialog(catererDto);
						break;
					case "editPassword":
						MemberCatererPasswordDialog.loadDialog(catererDto);
						break;
					case "payPreSign":
						String signNo = catererDto.getSignNo();
						// Three cases. Signed with a known card type asks whether to sign again.
						// Signed but with the card type missing or negative asks the service for
						// it: a result other than -1 is stored locally and on the server, while -1
						// starts a new signing. Not signed starts signing.
						if(Utils.isNotEmpty(signNo)) {
							Integer dtoCardType = catererDto.getCardType();
							if(dtoCardType != null && dtoCardType >= 0) {
								//已签约  ,重新签约
								boolean show = ConfirmDialog.show(I18n.t("该用户已经签约，是否重新签约？"));
								if(show) {
									signOption();
								}
							}else {
								//同步签约状态
								Integer cardType = MemberCatererSynchronized.liuHeSignInfo(signNo);
								if(!Integer.valueOf(-1).equals(cardType)) {
									catererDto.setCardType(cardType);
									lblCardValue.setText(App.Values.ABC_DISCOUNT_STR3[cardType]);
									MemberCatererSynchronized.catererEditSignNo(catererDto.getIdCard(), signNo, cardType);
									MessageDialog.show(I18n.t("获取签约状态成功"));
								}else {
									signOption();
								}
							}
						}else {
							//未签约
							signOption();
						}
						break;
					case "banding":
						// 绑定带餐
						List<Integer> deliveryIds = Utils.strToIntList(catererDto.getDeliveryIds());
						// Bound delivery staff are stored as comma-joined parallel strings; ids,
						// codes and names are read at the same index, while mobile and ID card are
						// filled only when their lists reach that index.
						List<String> deliveryCode = Utils.strToStrList(catererDto.getDeliveryCode());
						List<String> deliveryName = Utils.strToStrList(catererDto.getDeliveryName());
						List<String> deliveryMobile = Utils.strToStrList(catererDto.getDeliveryMobile());
						List<String> deliveryIdCard = Utils.strToStrList(catererDto.getDeliveryIdCard());
						// At most three delivery staff, except with the Nantong flag, which sets
						// no limit here; with three already bound, the dialog does not open.
						if (deliveryCode.size() >= 3 && !Config.isNantong) {
							MessageDialog.show(I18n.t("最多可绑定3个带餐员"));
							return;
						}
						List<CatererDeliveryDto> catererDeliveryDtos = new ArrayList<>();
						if (Utils.isNotEmpty(deliveryCode)) {
							// 已绑定带餐员逻辑
							for (int i = 0; i < deliveryCode.size(); i++) {
								CatererDeliveryDto dto = new CatererDeliveryDto();
								dto.setId(deliveryIds.get(i));
								dto.setUserCode(deliveryCode.get(i));
								dto.setUserName(deliveryName.get(i));
								if (deliveryMobile.size() > i) {
									dto.setMobile(deliveryMobile.get(i));
								}
								if (deliveryIdCard.size() > i) {
									dto.setIdCard(deliveryIdCard.get(i));
								}
								catererDeliveryDtos.add(dto);
							}
						}
						// Mode 0 is the binding variant with the current bindings listed. The
						// callback binds the chosen staff on the server and, on success, reloads
						// the member by id so the new binding shows.
						MemberCatererDeliveryBandingDialog.loadDialog(0,
								"【" + catererDto.getUserName() + I18n.t("】绑定带餐员操作"), catererDeliveryDtos, value -> {
									ResponseDto responseDto = MemberCatererSynchronized.catererBanding(catererDto.getId(),
											value.getId());
									if (responseDto.isSuccess()) {
										MessageDialog.show(I18n.t("绑定成功"));
										setMemberInfo(catererDto.getId());
									} else {
										MessageDialog.show(responseDto.getMessage());
									}

								});
						break;
					case "unbind":
						// 解除带餐员绑定
						List<String> deliveryCodeList = Utils.strToStrList(catererDto.getDeliveryCode());
						// With nothing bound there is nothing to unbind.
						if (Utils.isEmpty(deliveryCodeList)) {
							MessageDialog.show(I18n.t("未绑定带餐员，无需解绑"));
							return;
						}
						List<CatererDeliveryDto> catererDeliveryList = new ArrayList<>();
						if (Utils.isNotEmpty(deliveryCodeList)) {
							List<Integer> deliveryIdList = Utils.strToIntList(catererDto.getDeliveryIds());
							List<String> deliveryNameList = Utils.strToStrList(catererDto.getDeliveryName());
							List<String> deliveryMobileList = Utils.strToStrList(catererDto.getDeliveryMobile());
							List<String> deliveryIdCardList = Utils.strToStrList(catererDto.getDeliveryIdCard());
							// 带餐员
							for (int i = 0; i < deliveryCodeList.size(); i++) {
								CatererDeliveryDto dto = new CatererDeliveryDto();
								dto.setId(deliveryIdList.get(i));
								dto.setUserCode(deliveryCodeList.get(i));
								dto.setUserName(deliveryNameList.get(i));
								if (deliveryMobileList.size() > i) {
									dto.setMobile(deliveryMobileList.get(i));
								}
								if (deliveryIdCardList.size() > i) {
									dto.setIdCard(deliveryIdCardList.get(i));
								}
								catererDeliveryList.add(dto);
							}
						}
						// Mode 1 is the unbinding variant; the chosen staff is unbound on the
						// server and the member reloaded on success.
						MemberCatererDeliveryBandingDialog.loadDialog(1, "【" + catererDto.getUserName() + I18n.t("】解绑带餐员操作"),
								catererDeliveryList, value -> {
							ResponseDto responseDto = MemberCatererSynchronized.catererUnbind(catererDto.getId(),
									value.getId());
									if (responseDto.isSuccess()) {
										MessageDialog.show(I18n.t("解绑成功"));
										setMemberInfo(catererDto.getId());
									} else {
										MessageDialog.show(responseDto.getMessage());
									}
								});
						break;
					// Writes the member's card number and the merchant id to an IC card, after
					// first reading the card to see what it already holds.
					case "cardWrite":
						if (catererDto != null) {
							Boolean aBoolean = ConfigProperties.cardReaderOpen();
							if (!aBoolean) {
								MessageDialog.show(I18n.t("未启用读卡器"));
								return;
							}
							// Reading and writing are queued to run later on the event thread.
							SwingUtilities.invokeLater(() -> {
								Integer readerModel = ConfigProperties.cardReaderModel();
								JSONObject cardRead = new JSONObject();
								if (Utils.ONE.equals(readerModel)) {
									// R500
									cardRead = CardReaderOperation.cardReadR500(6);
								} else {
									cardRead = CardReaderOperation.cardRead(6);
								}

								// "ok" means the card already holds a member code. A different
								// merchant stops the write, and the same merchant is asked to
								// confirm the overwrite with the stored number shown. Any other
								// return code is treated as a card that can be written directly.
								String returnCode = cardRead.getString("returnCode");
								boolean show = true;
								if ("ok".equals(returnCode)) {
									String memberCode = cardRead.getString("memberCode");
									String[] split = memberCode.split(",");
									if (!Session.getMerchantId().equals(Utils.parseInteger(split[0]))) {
										MessageDialog.show(I18n.t("非本商户助餐卡，禁止重新写卡"));
										return;
									} else {
										show = ConfirmDialog.show(String.format(I18n.t("该助餐卡已经存在编号【%s】，确定继续写卡？"), split[1]));
									}
								}
								if (show) {
									// The write needs an ID number on the record, even though only
									// the card number and merchant id are sent to the card.
									if(Utils.isEmpty(catererDto.getIdCard())) {
										MessageDialog.show(I18n.t("身份证信息为空，无法写卡"));
										return;
									}
									JSONObject jsonObject = new JSONObject();
									if(Utils.ONE.equals(readerModel)) {
										jsonObject = CardReaderOperation.cardWriteR500(6, catererDto.getCardNo(), Session.getMerchantId());
									}else {
										jsonObject = CardReaderOperation.cardWrite(6, catererDto.getCardNo(), Session.getMerchantId());
									}
									String message = jsonObject.getString("message");
									MessageDialog.show(message);
								}
							});
						}
						break;
					// Opens the return-card dialog first, then asks whether to also erase the IC
					// card.
					case "sellingCard":
						// 销卡
						if (catererDto != null) {
							MemberCatererReturnCardDialog.loadDialog(catererDto);
							boolean show = ConfirmDialog.show(I18n.t("是否继续消除IC卡？"));
							if (!show) {
								return;
							}
							Boolean aBoolean = ConfigProperties.cardReaderOpen();
							if (!aBoolean) {
								MessageDialog.show(I18n.t("未启用读卡器"));
								return;
							} 
							// The erase uses the same reader choice, read and merchant check as
							// card writing, with its own confirmation when the card already holds
							// a code.
							SwingUtilities.invokeLater(() -> {
								Integer readerModel = ConfigProperties.cardReaderModel();
								JSONObject cardRead = new JSONObject();
								if (Utils.ONE.equals(readerModel)) {
									// R500
									cardRead = CardReaderOperation.cardReadR500(6);
								} else {
									cardRead = CardReaderOperation.cardRead(6);
								}
								String returnCode = cardRead.getString("returnCode");
								boolean show2 = true;
							if ("ok".equals(returnCode)) {
								String memberCode = cardRead.getString("memberCode");
								String[] split = memberCode.split(",");
								if (!Session.getMerchantId().equals(Utils.parseInteger(split[0]))) {
									MessageDialog.show(I18n.t("非本商户助餐卡，禁止销卡"));
									return;
								} else {
									show2 = ConfirmDialog.show(String.format(I18n.t("该助餐卡已经存在编号【%s】，确定继续销卡？"), split[1]));
								}
							}
							if (show2) {
								JSONObject jsonObject = new JSONObject();
								if(Utils.ONE.equals(readerModel)) {
									jsonObject = CardReaderOperation.sellingcardR500(6);
								}else {
									jsonObject = CardReaderOperation.sellingcard(6);
								}
								String message = jsonObject.getString("message");
								MessageDialog.show(message);
							}
							});
						}
						break;
					default:
						break;
				}
				break;
			}
		}
	}
	
	/**
	 * Starts signing for the current member unless the day's flow number is already signed; a
	 * missing signing configuration stops it with a message.
	 */
	private void signOption() {
		SignFacePayConfigEntity signFacePayConfigEntity = ConfigProperties.getSignFacePayConfigEntity();
		if(signFacePayConfigEntity == null) {
			MessageDialog.show(I18n.t("请先配置签约商户信息"));
			return;
		}
		// Flow number is today's date as yyyyMMdd, then the device brand, then the ID number, so
		// repeated attempts for one member on one day with one brand share a number, and later
		// attempts hit the already-signed message.
		String flowNo = DateUtils.localDateToStr(LocalDate.now(), "yyyyMMdd")+ signFacePayConfigEntity.getDevBrand() + catererDto.getIdCard();

		String signNo = getSignValue(signFacePayConfigEntity.getDevBrand(), flowNo);
		// Unsigned: captures a face photo and records the member's ID number as the webcam owner,
		// so setMember shows the snapshot as the avatar, then opens the pre-sign QR dialog with
		// the flow number and device details.
		if(Utils.isEmpty(signNo)) {
			// 签约
			AddFaceDialog.loadDialog(true, photoPath->{
				//进行签约
				Config.curWebcamIdCard = catererDto.getIdCard();
				//调用签約接口
				QRCodePayPreSignDialog.loadDialog(flowNo, catererDto.getIdCard(), catererDto.getUserName(), 
				signFacePayConfigEntity.getDevBrand(), signFacePayConfigEntity.getDeviceNo(), photoPath);
			});
			// Checks the same flow number again; when it now verifies, getSignValue stores and
			// shows the result itself.
			getSignValue(signFacePayConfigEntity.getDevBrand(), flowNo);
		}else {
			MessageDialog.show(I18n.t("已经签约成功，请勿频繁签约"));
		}
	}

	/**
	 * Asks the service whether the flow number is signed. Only a successful response with the
	 * expected retCode and a signResult equal to Utils.ONE counts. In that case it fetches the
	 * card type, stores it on the record and on the server, updates the labels and redraws.
	 * Returns the sign number, or null in every other case.
	 */
	private String getSignValue(String devBrand,String flowNo) {
		String signNo = null;
		ResponseDto responseDto = MemberCatererSynchronized.liuHeSignVerify(devBrand, flowNo);
		if(responseDto.isSuccess()) {
			JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(responseDto.getData())); 
			String retCode = jsonObject.getString("retCode");
			if("000000".equals(retCode)) {
				JSONObject data = jsonObject.getJSONObject("data");
				Integer signResult = data.getInteger("signResult");
				if(Utils.ONE.equals(signResult)) {
					// 成功
					signNo = data.getString("signNo");
					// The card type comes from a second service call using the new sign number.
					Integer cardType = MemberCatererSynchronized.liuHeSignInfo(signNo);
					catererDto.setCardType(cardType);
					catererDto.setSignNo(signNo);
					lblSignValue.setText(I18n.t("已签约"));
					// Same card-type mapping as setMember: 0 to 4 shown as they are, any other
					// value shown as index 3.
					lblCardValue.setText(cardType > -1 && cardType < 5 ? App.Values.ABC_DISCOUNT_STR3[cardType] : App.Values.ABC_DISCOUNT_STR3[3]);
					MemberCatererSynchronized.catererEditSignNo(catererDto.getIdCard(), signNo, cardType);
					MessageDialog.show(I18n.t("同步签约状态成功"));
					setMemberInfo(catererDto);
				}
			}
		}
		return signNo;
	}

	/**
	 * Called when the screen is shown: redraws the kept member or clears the panel, then refreshes
	 * the delivery centre badge while ignoring count errors. It works through the singleton
	 * memberPanel rather than this.
	 */
	@Override
	public void load() {
		if (catererDto == null) {
			memberPanel.cleanMemberInfo();
		} else {
			memberPanel.setMember();
		}
		try {
			Integer reservationOrderCount = GetSqlite.getCatererReservationOrderService().selectStatusCount();
			Integer deliveryOrderCount = GetSqlite.getCatererDeliveryOrderExportService().selectStatusCount();
			btnDishCenter.setBadgeCount(reservationOrderCount + deliveryOrderCount);
		} catch (Exception e2) {}
	}
}
