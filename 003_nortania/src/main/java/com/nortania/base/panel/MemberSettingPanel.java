/*
 * Builds and runs the member settings screen: a left-tabbed Swing panel with pages for points,
 * recharge commission, consumption commission and member-record options, read from and written to
 * a MemberSettingEntity. The constructor lays out all four pages first and then fills them from
 * Session.getMemberSetting(); load() repeats that fill, and exit() gathers every widget into a
 * fresh entity, passes it to MemberSynchronized.updateMemberSetting and then asks Session to
 * reload. The widgets live in instance fields so that the page builders, the fill step and the
 * save step all reach the same objects. On both commission pages the three referrer switches form
 * a chain: a level can only be switched on while the level above it is on, and switching a level
 * off also switches off the levels below it.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.IExit;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.NumberSmallDialog;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JCheckBox;
import com.nortania.swing.JToggleButton;
import com.nortania.swing.event.SwitchListener;
import com.nortania.swing.ui.CustomTabbedPaneUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Implements IExit and ILoad so the surrounding navigation can call exit() to save and load() to
 * refresh. Every widget field is assigned by one of the page builders, which the constructor runs
 * before loadSetting, so neither loadSetting nor exit can meet an unassigned field on an instance
 * built through the constructor.
 */
public class MemberSettingPanel extends JPanel implements IExit, ILoad {

	/**
	 * Passed to setName in the constructor, so other code can find this panel by component name;
	 * it is also package-visible.
	 */
	static final String COMPONENT_NAME = "MemberSettingPanel";
	/**
	 * Holds the shared panel that instance() creates on its first call; the constructor is still
	 * public, so other instances can also be made.
	 */
	static MemberSettingPanel memberSettingPanel;
	/**
	 * Static, so it is shared by every instance; loadSetting overwrites it each time it runs, and
	 * exit never writes to it because it builds a new entity for saving.
	 */
	private static MemberSettingEntity memberSetting;
	/**
	 * Saved as the isContainBalance flag (1 when selected); it has no listener, so ticking it
	 * never changes another widget.
	 */
	private JCheckBox chkContainMemberBalance;
	/**
	 * Saved as the isUpgradeLevel flag; like the balance check box it is independent of every
	 * switch on the points page.
	 */
	private JCheckBox chkUpgradeMemberLeve;
	/**
	 * Its listener only enables or disables txtIntegralCash; in exit the saved isOpenPointCredit
	 * flag also depends on the value typed in that field.
	 */
	private JToggleButton switchIntegralCash;
	/**
	 * Text parsed by Utils.parseBigDecimal into pointCredit, so decimal values are kept;
	 * loadSetting writes it back without trailing zeros.
	 */
	private JTextField txtIntegralCash;
	/**
	 * Enables or disables txtConsumptionProportion; exit saves the consumption points flag as 1
	 * only when this is on and the parsed ratio passes Utils.greaterZero.
	 */
	private JToggleButton switchConsumptionProportion;
	/**
	 * Same pairing as the consumption switch, but for txtRechargeProportion and the recharge
	 * points flag.
	 */
	private JToggleButton switchRechargeProportion;
	/**
	 * Has no listener and no linked field, so its state goes straight into the isGiveAmount flag.
	 */
	private JToggleButton switchIsGiveAmount;
	/**
	 * Parsed with Utils.parseInteger, unlike the BigDecimal fields, so this value is stored as a
	 * whole number.
	 */
	private JTextField txtConsumptionProportion;
	/**
	 * Also parsed with Utils.parseInteger and saved even while its switch is off and the field is
	 * disabled.
	 */
	private JTextField txtRechargeProportion;
	/**
	 * First of the recharge commission switches; it has no chain rule and only shows or hides its
	 * own ratio row.
	 */
	private JToggleButton switchIsEmployeeCommission;
	/**
	 * Head of the recharge referrer chain: turning it off also calls setStatus(false) on the
	 * level-two and level-three switches.
	 */
	private JToggleButton switchIsReferrerOneCommission;
	/**
	 * Can stay on only while switchIsReferrerOneCommission is on; turning it off also sets level
	 * three off.
	 */
	private JToggleButton switchIsReferrerTwoCommission;
	/**
	 * Can stay on only while switchIsReferrerTwoCommission is on; it is the end of the chain and
	 * affects no other switch.
	 */
	private JToggleButton switchIsReferrerThreeCommission;
	/**
	 * The four recharge ratio fields are shown or hidden with their switches and parsed as
	 * BigDecimal in exit whether visible or not.
	 */
	private JTextField txtEmployeeCommissionProportion;
	private JTextField txtReferrerOneCommissionProportion;
	private JTextField txtReferrerTwoCommissionProportion;
	private JTextField txtReferrerThreeCommissionProportion;
	/**
	 * The four consumption commission switches repeat the recharge chain rules on their own fields
	 * and labels, with no link to the recharge switches.
	 */
	private JToggleButton switchIsConsumeEmployeeCommission;
	private JToggleButton switchIsConsumeReferrerOneCommission;
	private JToggleButton switchIsConsumeReferrerTwoCommission;
	private JToggleButton switchIsConsumeReferrerThreeCommission;
	/**
	 * Lives on the member-record page; it has no listener and maps one-to-one to cardNoSyncFlag.
	 */
	private JToggleButton switchIsCardNoSync;
	
	/**
	 * The four consumption ratio fields mirror the recharge ratio fields and are saved into the
	 * ...ConsumeCommissionProportion properties.
	 */
	private JTextField txtEmployeeConsumeCommissionProportion;
	private JTextField txtReferrerOneConsumeCommissionProportion;
	private JTextField txtReferrerTwoConsumeCommissionProportion;
	private JTextField txtReferrerThreeConsumeCommissionProportion;

	/**
	 * The order is required: initComponents creates every widget field, and loadSetting writes
	 * into those fields, so running loadSetting first would dereference null fields.
	 */
	public MemberSettingPanel() {
		setName(COMPONENT_NAME);
		setLayout(new BorderLayout());
		initComponents();
		loadSetting();
	}

	/**
	 * Assembles the screen from the four page builders and a navigation bar; each builder call
	 * also assigns the widget fields that its page owns.
	 */
	private void initComponents() {
		// Tabs on the LEFT edge; the addTab calls below fix their order, so tab index 0 is points,
		// 1 recharge commission, 2 consumption commission, 3 member records.
		JTabbedPane contentPanel = new JTabbedPane(JTabbedPane.LEFT);
		contentPanel.addTab("积分设置", getIntegarlPanel());
		contentPanel.addTab("充值提成设置", getCommissionPanel());
		contentPanel.addTab("消费提成设置", getConsumeCommissionPanel());
		contentPanel.addTab("会员档案设置", getMemberArchivesPanel());
		// The custom UI is installed after the tabs exist; focus is turned off so clicking a tab
		// does not draw a focus ring on the tab strip.
		contentPanel.setUI(new CustomTabbedPaneUI());
		contentPanel.setFocusable(false);

		// The bar returned by BackNavigationBarPanel.load goes in the NORTH slot and the tabbed
		// pane fills CENTER, so the tabs take all remaining space.
		add(BackNavigationBarPanel.load("MemberPanel", "会员设置(返回保存)"), BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Unlike the other page builders this one is public; each call creates new widgets and
	 * reassigns the points fields, so calling it again after construction leaves exit and
	 * loadSetting working with the new widgets rather than those already on screen.
	 */
	public JPanel getIntegarlPanel() {
		JPanel integralSettingPanel = new JPanel();
		JLabel jLabel1 = new JLabel();
		JLabel jLabel3 = new JLabel();
		JLabel lblIntegralCash = new JLabel();
		JLabel lblIntegralCash1 = new JLabel();
		JLabel lblIntegralCash2 = new JLabel();
		// Widgets kept in fields are the ones exit reads; the labels stay local because nothing
		// outside this method needs them after layout.
		txtConsumptionProportion = new JTextField();
		JLabel jLabel4 = new JLabel();
		chkContainMemberBalance = new JCheckBox();
		JLabel jLabel5 = new JLabel();
		JLabel jLabel7 = new JLabel();
		txtRechargeProportion = new JTextField();
		JLabel jLabel8 = new JLabel();
		chkUpgradeMemberLeve = new JCheckBox();
		txtIntegralCash = new JTextField();
		switchIntegralCash = new JToggleButton();
		switchConsumptionProportion = new JToggleButton();
		switchRechargeProportion = new JToggleButton();
		switchIsGiveAmount = new JToggleButton();
		JLabel lblIsGiveAmount = new JLabel();

		// The three number inputs share the 24-point base font with the labels, so text and inputs
		// line up on the 30-pixel rows below.
		txtConsumptionProportion.setFont(FontConfig.baseFont_24);
		txtRechargeProportion.setFont(FontConfig.baseFont_24);
		txtIntegralCash.setFont(FontConfig.baseFont_24);

		jLabel1.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel1.setText("开启会员消费积分:");

		jLabel3.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel3.setText("每消费");

		jLabel4.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel4.setText("元,获得一积分");

		lblIntegralCash.setFont(FontConfig.baseFont_24); // NOI18N
		lblIntegralCash.setText("开启会员积分抵现:");

		lblIntegralCash1.setFont(FontConfig.baseFont_24); // NOI18N
		lblIntegralCash1.setText("会员每");

		lblIntegralCash2.setFont(FontConfig.baseFont_24); // NOI18N
		lblIntegralCash2.setText("积分，抵现一元");

		// The two check boxes get no explicit font, unlike every label here, so they use whatever
		// the custom JCheckBox gives by default.
		chkContainMemberBalance.setText("包含会员卡余额支付");

		jLabel5.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel5.setText("开启会员充值积分:");

		jLabel7.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel7.setText("每充值");

		jLabel8.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel8.setText("元,获得一积分");

		lblIsGiveAmount.setFont(FontConfig.baseFont_24); // NOI18N
		lblIsGiveAmount.setText("开启会员充值赠送余额:");

		chkUpgradeMemberLeve.setText("累计积分达到标准后自动升级为高一级别会员类型");

		// Only the enabled state changes here; the field keeps its text while disabled, and exit
		// still parses that text into pointCredit even when the switch is off.
		switchIntegralCash.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				txtIntegralCash.setEnabled(true);
			}

			@Override
			public void off(ActionEvent e) {
				txtIntegralCash.setEnabled(false);
			}
		});
		// Disabling rather than hiding keeps the consumption ratio row in place, so the layout
		// does not shift when the switch flips.
		switchConsumptionProportion.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				txtConsumptionProportion.setEnabled(true);
			}

			@Override
			public void off(ActionEvent e) {
				txtConsumptionProportion.setEnabled(false);
			}
		});
		// Same enable/disable pairing for the recharge ratio; none of the three points listeners
		// touches another switch, so there is no chain on this page.
		switchRechargeProportion.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				txtRechargeProportion.setEnabled(true);
			}

			@Override
			public void off(ActionEvent e) {
				txtRechargeProportion.setEnabled(false);
			}

		});

		// GroupLayout places the points page as two columns: labels on the left, and switches,
		// ratio rows and check boxes on the right.
		GroupLayout integralSettingPanelLayout = new GroupLayout(integralSettingPanel);
		integralSettingPanel.setLayout(integralSettingPanelLayout);
		// Horizontally: a 20-pixel left gap, a label column with preferred width 120, an unrelated
		// gap, then the right column whose ratio rows are label or switch, a 140-pixel field and a
		// suffix label; a trailing container gap of preferred width 306 takes extra width. Each
		// switch shares a parallel group with the prefix label of the row below it, so both start
		// at the same x. The give-amount row ends in a preferred gap with nothing after it.
		integralSettingPanelLayout.setHorizontalGroup(integralSettingPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(integralSettingPanelLayout.createSequentialGroup().addGap(20, 20, 20)
						.addGroup(
								integralSettingPanelLayout
										.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(chkUpgradeMemberLeve)
										.addGroup(
												integralSettingPanelLayout
														.createSequentialGroup()
														.addGroup(
																integralSettingPanelLayout
																		.createParallelGroup(
																				GroupLayout.Alignment.LEADING,
																				false)
																		.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE,
																				GroupLayout.DEFAULT_SIZE,
																				Short.MAX_VALUE)
																		.addComponent(lblIsGiveAmount,
																				GroupLayout.DEFAULT_SIZE, 120,
																				Short.MAX_VALUE)
																		.addComponent(jLabel1,
																				GroupLayout.DEFAULT_SIZE, 120,
																				Short.MAX_VALUE)
																		.addComponent(lblIntegralCash,
																				GroupLayout.DEFAULT_SIZE, 120,
																				Short.MAX_VALUE))
														.addPreferredGap(
																LayoutStyle.ComponentPlacement.UNRELATED)
														.addGroup(
																integralSettingPanelLayout
																		.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																		.addComponent(chkContainMemberBalance)
																		.addGroup(
																				integralSettingPanelLayout
																						.createSequentialGroup()
																						.addGroup(
																								integralSettingPanelLayout
																										.createParallelGroup(
																												GroupLayout.Alignment.LEADING,
																												false)
																										.addComponent(
																												jLabel3,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE)
																										.addComponent(
																												switchConsumptionProportion,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE))
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(
																								txtConsumptionProportion,
																								GroupLayout.PREFERRED_SIZE,
																								140,
																								GroupLayout.PREFERRED_SIZE)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(jLabel4))
																		.addGroup(
																				integralSettingPanelLayout
																						.createSequentialGroup()
																						.addGroup(
																								integralSettingPanelLayout
																										.createParallelGroup(
																												GroupLayout.Alignment.LEADING,
																												false)
																										.addComponent(
																												lblIntegralCash1,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE)
																										.addComponent(
																												switchIntegralCash,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE))
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(txtIntegralCash,
																								GroupLayout.PREFERRED_SIZE,
																								140,
																								GroupLayout.PREFERRED_SIZE)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(lblIntegralCash2))
																		.addGroup(
																				integralSettingPanelLayout
																						.createSequentialGroup()
																						.addGroup(
																								integralSettingPanelLayout
																										.createParallelGroup(
																												GroupLayout.Alignment.TRAILING,
																												false)
																										.addComponent(
																												switchRechargeProportion,
																												GroupLayout.Alignment.LEADING,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE)
																										.addComponent(
																												jLabel7,
																												GroupLayout.Alignment.LEADING,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE))
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(
																								txtRechargeProportion,
																								GroupLayout.PREFERRED_SIZE,
																								140,
																								GroupLayout.PREFERRED_SIZE)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)
																						.addComponent(jLabel8))
																		.addGroup(
																				integralSettingPanelLayout
																						.createSequentialGroup()
																						.addGroup(
																								integralSettingPanelLayout
																										.createParallelGroup(
																												GroupLayout.Alignment.TRAILING,
																												false)
																										.addComponent(
																												switchIsGiveAmount,
																												GroupLayout.Alignment.LEADING,
																												GroupLayout.DEFAULT_SIZE,
																												GroupLayout.DEFAULT_SIZE,
																												Short.MAX_VALUE))
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.UNRELATED)))))
						.addContainerGap(306, Short.MAX_VALUE)));
		// Vertically, nine rows in this order: consumption switch, consumption ratio, balance
		// check box, recharge switch, recharge ratio, give-amount switch, point-credit switch,
		// point-credit value, upgrade check box. With every row at its 30-pixel preferred height
		// the rows and 18-pixel gaps use 20 + 9×30 + 8×18 = 434 pixels, and a trailing gap with
		// preferred size 536 sits below them.
		integralSettingPanelLayout.setVerticalGroup(integralSettingPanelLayout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(integralSettingPanelLayout
						.createSequentialGroup()
						.addGap(20, 20, 20)
						.addGroup(
								integralSettingPanelLayout
										.createParallelGroup(GroupLayout.Alignment.LEADING,
												false)
										.addComponent(jLabel1,
												GroupLayout.DEFAULT_SIZE, 30,
												Short.MAX_VALUE)
										.addComponent(switchConsumptionProportion,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
						.addGap(18, 18, 18)
						.addGroup(
								integralSettingPanelLayout
										.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jLabel3,
												GroupLayout.Alignment.TRAILING,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addGroup(
												GroupLayout.Alignment.TRAILING,
												integralSettingPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING,
																false)
														.addComponent(
																jLabel4,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(
																txtConsumptionProportion,
																GroupLayout.PREFERRED_SIZE,
																30,
																GroupLayout.PREFERRED_SIZE)))
						.addGap(18, 18, 18)
						.addComponent(chkContainMemberBalance,
								GroupLayout.PREFERRED_SIZE, 30,
								GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addGroup(
								integralSettingPanelLayout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel5,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(switchRechargeProportion,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(
								integralSettingPanelLayout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jLabel7,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(txtRechargeProportion,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel8,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(
								integralSettingPanelLayout
										.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(lblIsGiveAmount,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(switchIsGiveAmount,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(
								integralSettingPanelLayout
										.createParallelGroup(GroupLayout.Alignment.LEADING,
												false)
										.addComponent(lblIntegralCash,
												GroupLayout.DEFAULT_SIZE, 30,
												Short.MAX_VALUE)
										.addComponent(switchIntegralCash,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE))
						.addGap(18, 18, 18)
						.addGroup(
								integralSettingPanelLayout
										.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(lblIntegralCash1,
												GroupLayout.Alignment.TRAILING,
												GroupLayout.PREFERRED_SIZE, 30,
												GroupLayout.PREFERRED_SIZE)
										.addGroup(
												GroupLayout.Alignment.TRAILING,
												integralSettingPanelLayout
														.createParallelGroup(
																GroupLayout.Alignment.LEADING,
																false)
														.addComponent(
																lblIntegralCash2,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(txtIntegralCash,
																GroupLayout.PREFERRED_SIZE, 30,
																GroupLayout.PREFERRED_SIZE)))
						.addGap(18, 18, 18)
						.addComponent(chkUpgradeMemberLeve,
								GroupLayout.PREFERRED_SIZE, 30,
								GroupLayout.PREFERRED_SIZE)
						.addContainerGap(536, Short.MAX_VALUE)));
		// Returned as a plain JPanel; initComponents places it in tab 0.
		return integralSettingPanel;
	}

	/**
	 * Builds the recharge commission page: one employee switch and three referrer switches, each
	 * with a ratio row of label, field and "%" label that the switch shows or hides.
	 */
	private Component getCommissionPanel() {
		JPanel commissionSettingPanel = new JPanel();
		switchIsEmployeeCommission = new JToggleButton();
		switchIsReferrerOneCommission = new JToggleButton();
		switchIsReferrerTwoCommission = new JToggleButton();
		switchIsReferrerThreeCommission = new JToggleButton();
		txtEmployeeCommissionProportion = new JTextField();
		txtReferrerOneCommissionProportion = new JTextField();
		txtReferrerTwoCommissionProportion = new JTextField();
		txtReferrerThreeCommissionProportion = new JTextField();
		// jLabel1–4 are the row titles, jLabel5–8 the ratio captions and jLabel9–12 the "%"
		// suffixes; listeners below reach them by capture, so these locals must stay effectively
		// final.
		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		JLabel jLabel4 = new JLabel();
		JLabel jLabel5 = new JLabel();
		JLabel jLabel6 = new JLabel();
		JLabel jLabel7 = new JLabel();
		JLabel jLabel8 = new JLabel();
		JLabel jLabel9 = new JLabel();
		JLabel jLabel10 = new JLabel();
		JLabel jLabel11 = new JLabel();
		JLabel jLabel12 = new JLabel();

		jLabel1.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel1.setText("开启员工提成：");

		jLabel2.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel2.setText("一级推荐人提成：");

		jLabel3.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel3.setText("二级推荐人提成：");

		jLabel4.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel4.setText("三级推荐人提成：");

		// Shows or hides the employee ratio field together with its caption jLabel5 and suffix
		// jLabel9, so the whole row appears or vanishes at once.
		switchIsEmployeeCommission.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				txtEmployeeCommissionProportion.setVisible(true);
				jLabel5.setVisible(true);
				jLabel9.setVisible(true);
			}

			@Override
			public void off(ActionEvent e) {
				txtEmployeeCommissionProportion.setVisible(false);
				jLabel5.setVisible(false);
				jLabel9.setVisible(false);
			};
		});
		// Level-one referrer switch: on shows its row but leaves levels two and three as they are;
		// off hides its row and calls setStatus(false) on both lower levels.
		switchIsReferrerOneCommission.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				txtReferrerOneCommissionProportion.setVisible(true);
				jLabel6.setVisible(true);
				jLabel10.setVisible(true);
			}

			@Override
			public void off(ActionEvent e) {
				txtReferrerOneCommissionProportion.setVisible(false);
				jLabel6.setVisible(false);
				jLabel10.setVisible(false);
				// Both lower levels are cleared directly rather than only level two, so level
				// three is switched off even if turning off level two would not also clear it.
				switchIsReferrerTwoCommission.setStatus(false);
				switchIsReferrerThreeCommission.setStatus(false);
			}
		});
		// Level two checks level one when turned on: if level one is on, it shows its ratio row;
		// otherwise it calls setStatus(false) on itself and shows a message that the level above
		// is not enabled. For example, with level one off, pressing level two leaves it off and
		// shows the message.
		switchIsReferrerTwoCommission.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				if (switchIsReferrerOneCommission.isON()) {
					txtReferrerTwoCommissionProportion.setVisible(true);
					jLabel7.setVisible(true);
					jLabel11.setVisible(true);
				} else {
					switchIsReferrerTwoCommission.setStatus(false);
					MessageDialog.show("未开启上一级推荐人提成");
				}
			}

			@Override
			public void off(ActionEvent e) {
				txtReferrerTwoCommissionProportion.setVisible(false);
				jLabel7.setVisible(false);
				jLabel11.setVisible(false);
				switchIsReferrerThreeCommission.setStatus(false);
			}

		});
		// Level three uses the same guard as level two, but against switchIsReferrerTwoCommission;
		// its off handler clears nothing further because no level lies below it.
		switchIsReferrerThreeCommission.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				if (switchIsReferrerTwoCommission.isON()) {
					txtReferrerThreeCommissionProportion.setVisible(true);
					jLabel8.setVisible(true);
					jLabel12.setVisible(true);
				} else {
					switchIsReferrerThreeCommission.setStatus(false);
					MessageDialog.show("未开启上一级推荐人提成");
				}
			}

			@Override
			public void off(ActionEvent e) {
				txtReferrerThreeCommissionProportion.setVisible(false);
				jLabel8.setVisible(false);
				jLabel12.setVisible(false);
			}
		});
		// All four ratio fields are passed to NumberSmallDialog.bindListenerForSelectAll with
		// true, so they share whatever input handling that helper gives.
		NumberSmallDialog.bindListenerForSelectAll(txtEmployeeCommissionProportion, true);
		NumberSmallDialog.bindListenerForSelectAll(txtReferrerOneCommissionProportion, true);
		NumberSmallDialog.bindListenerForSelectAll(txtReferrerTwoCommissionProportion, true);
		NumberSmallDialog.bindListenerForSelectAll(txtReferrerThreeCommissionProportion, true);
		// Ratio captions use the smaller 18-point font while fields and "%" suffixes use 24
		// points, setting the captions apart from the larger row titles.
		jLabel5.setFont(FontConfig.baseFont_18); // NOI18N
		jLabel5.setText("提成比例:");

		txtEmployeeCommissionProportion.setFont(FontConfig.baseFont_24); // NOI18N

		jLabel6.setFont(FontConfig.baseFont_18); // NOI18N
		jLabel6.setText("提成比例:");

		txtReferrerOneCommissionProportion.setFont(FontConfig.baseFont_24); // NOI18N

		jLabel7.setFont(FontConfig.baseFont_18); // NOI18N
		jLabel7.setText("提成比例:");

		txtReferrerTwoCommissionProportion.setFont(FontConfig.baseFont_24); // NOI18N

		jLabel8.setFont(FontConfig.baseFont_18); // NOI18N
		jLabel8.setText("提成比例:");

		txtReferrerThreeCommissionProportion.setFont(FontConfig.baseFont_24); // NOI18N

		jLabel9.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel9.setText("%");

		jLabel10.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel10.setText("%");

		jLabel11.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel11.setText("%");

		jLabel12.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel12.setText("%");

		// Horizontally: a default container gap, a 192-pixel title column, an unrelated gap, then
		// one column that stacks each switch and its ratio row (caption, 18-pixel gap, 80-pixel
		// field, related gap, "%"), followed by a trailing gap with preferred width 260. Inside
		// that parallel group the order of components does not affect placement; the vertical
		// group decides which row each one goes on.
		GroupLayout commissionSettingPanelLayout = new GroupLayout(commissionSettingPanel);
		commissionSettingPanel.setLayout(commissionSettingPanelLayout);
		commissionSettingPanelLayout
				.setHorizontalGroup(commissionSettingPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(commissionSettingPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(jLabel1,
														GroupLayout.PREFERRED_SIZE, 192,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel2,
														GroupLayout.PREFERRED_SIZE, 192,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel3,
														GroupLayout.PREFERRED_SIZE, 192,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel4,
														GroupLayout.PREFERRED_SIZE, 192,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(
														commissionSettingPanelLayout
																.createSequentialGroup()
																.addComponent(jLabel5)
																.addGap(18, 18, 18)
																.addComponent(
																		txtEmployeeCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		80,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jLabel9))
												.addComponent(switchIsEmployeeCommission)
												.addGroup(
														commissionSettingPanelLayout
																.createSequentialGroup()
																.addComponent(jLabel6)
																.addGap(18, 18, 18)
																.addComponent(
																		txtReferrerOneCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		80,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jLabel10))
												.addComponent(switchIsReferrerOneCommission)
												.addGroup(
														commissionSettingPanelLayout
																.createSequentialGroup()
																.addComponent(jLabel7)
																.addGap(18, 18, 18)
																.addComponent(
																		txtReferrerTwoCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		80,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jLabel11))
												.addComponent(switchIsReferrerTwoCommission)
												.addComponent(switchIsReferrerThreeCommission)
												.addGroup(
														commissionSettingPanelLayout
																.createSequentialGroup()
																.addComponent(jLabel8)
																.addGap(18, 18, 18)
																.addComponent(
																		txtReferrerThreeCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		80,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jLabel12)))
								.addContainerGap(260, Short.MAX_VALUE)));
		// Vertically, each level takes two rows: the title beside its switch, then the ratio row a
		// related gap below; unrelated gaps separate the levels and a trailing gap with preferred
		// size 265 closes the column. The "%" label is a sibling of a baseline group holding the
		// caption and field, both 30 pixels high.
		commissionSettingPanelLayout
				.setVerticalGroup(commissionSettingPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(commissionSettingPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING,
														false)
												.addComponent(jLabel1,
														GroupLayout.DEFAULT_SIZE, 30,
														Short.MAX_VALUE)
												.addComponent(
														switchIsEmployeeCommission,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(jLabel9,
														GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addGroup(
														commissionSettingPanelLayout
																.createParallelGroup(
																		GroupLayout.Alignment.BASELINE)
																.addComponent(
																		jLabel5,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)
																.addComponent(
																		txtEmployeeCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING,
														false)
												.addComponent(jLabel2,
														GroupLayout.DEFAULT_SIZE, 30,
														Short.MAX_VALUE)
												.addComponent(
														switchIsReferrerOneCommission,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(jLabel10,
														GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addGroup(
														commissionSettingPanelLayout
																.createParallelGroup(
																		GroupLayout.Alignment.BASELINE)
																.addComponent(
																		jLabel6,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)
																.addComponent(
																		txtReferrerOneCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING,
														false)
												.addComponent(jLabel3,
														GroupLayout.DEFAULT_SIZE, 30,
														Short.MAX_VALUE)
												.addComponent(
														switchIsReferrerTwoCommission,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(jLabel11,
														GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addGroup(
														commissionSettingPanelLayout
																.createParallelGroup(
																		GroupLayout.Alignment.BASELINE)
																.addComponent(
																		jLabel7,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)
																.addComponent(
																		txtReferrerTwoCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING,
														false)
												.addComponent(jLabel4,
														GroupLayout.DEFAULT_SIZE, 30,
														Short.MAX_VALUE)
												.addComponent(
														switchIsReferrerThreeCommission,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(jLabel12,
														GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addGroup(
														commissionSettingPanelLayout
																.createParallelGroup(
																		GroupLayout.Alignment.BASELINE)
																.addComponent(
																		jLabel8,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)
																.addComponent(
																		txtReferrerThreeCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(265, Short.MAX_VALUE)));
		// Returned as a Component; initComponents adds it as tab 1.
		return commissionSettingPanel;
	}
	
	/**
	 * Builds the consumption commission page with the same rows, sizes and chain rules as the
	 * recharge page, but wired to the ...Consume... fields; the two pages share no widgets or
	 * listeners.
	 */
	private Component getConsumeCommissionPanel() {
		JPanel commissionSettingPanel = new JPanel();
		switchIsConsumeEmployeeCommission = new JToggleButton();
		switchIsConsumeReferrerOneCommission = new JToggleButton();
		switchIsConsumeReferrerTwoCommission = new JToggleButton();
		switchIsConsumeReferrerThreeCommission = new JToggleButton();
		txtEmployeeConsumeCommissionProportion = new JTextField();
		txtReferrerOneConsumeCommissionProportion = new JTextField();
		txtReferrerTwoConsumeCommissionProportion = new JTextField();
		txtReferrerThreeConsumeCommissionProportion = new JTextField();
		// New local labels are created here, so the listeners on this page capture this page's
		// labels and never reach those on the recharge page.
		JLabel jLabel1 = new JLabel();
		JLabel jLabel2 = new JLabel();
		JLabel jLabel3 = new JLabel();
		JLabel jLabel4 = new JLabel();
		JLabel jLabel5 = new JLabel();
		JLabel jLabel6 = new JLabel();
		JLabel jLabel7 = new JLabel();
		JLabel jLabel8 = new JLabel();
		JLabel jLabel9 = new JLabel();
		JLabel jLabel10 = new JLabel();
		JLabel jLabel11 = new JLabel();
		JLabel jLabel12 = new JLabel();

		jLabel1.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel1.setText("开启员工提成：");

		jLabel2.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel2.setText("一级推荐人提成：");

		jLabel3.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel3.setText("二级推荐人提成：");

		jLabel4.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel4.setText("三级推荐人提成：");

		// Employee consumption switch: shows or hides its field with caption jLabel5 and suffix
		// jLabel9, and touches no other switch.
		switchIsConsumeEmployeeCommission.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				txtEmployeeConsumeCommissionProportion.setVisible(true);
				jLabel5.setVisible(true);
				jLabel9.setVisible(true);
			}

			@Override
			public void off(ActionEvent e) {
				txtEmployeeConsumeCommissionProportion.setVisible(false);
				jLabel5.setVisible(false);
				jLabel9.setVisible(false);
			};
		});
		// Head of the consumption referrer chain; turning it off hides its row and calls
		// setStatus(false) on consumption levels two and three.
		switchIsConsumeReferrerOneCommission.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				txtReferrerOneConsumeCommissionProportion.setVisible(true);
				jLabel6.setVisible(true);
				jLabel10.setVisible(true);
			}

			@Override
			public void off(ActionEvent e) {
				txtReferrerOneConsumeCommissionProportion.setVisible(false);
				jLabel6.setVisible(false);
				jLabel10.setVisible(false);
				switchIsConsumeReferrerTwoCommission.setStatus(false);
				switchIsConsumeReferrerThreeCommission.setStatus(false);
			}
		});
		// Level two on this page can stay on only while consumption level one is on; otherwise it
		// resets itself and shows a shorter message text than the recharge page uses.
		switchIsConsumeReferrerTwoCommission.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				if (switchIsConsumeReferrerOneCommission.isON()) {
					txtReferrerTwoConsumeCommissionProportion.setVisible(true);
					jLabel7.setVisible(true);
					jLabel11.setVisible(true);
				} else {
					switchIsConsumeReferrerTwoCommission.setStatus(false);
					MessageDialog.show("未开启上一级推荐人");
				}
			}

			// Off hides the level-two consumption row and clears consumption level three.
			@Override
			public void off(ActionEvent e) {
				txtReferrerTwoConsumeCommissionProportion.setVisible(false);
				jLabel7.setVisible(false);
				jLabel11.setVisible(false);
				switchIsConsumeReferrerThreeCommission.setStatus(false);
			}

		});
		// Level three requires consumption level two to be on; when it is not, the switch is set
		// back to off and the same message appears.
		switchIsConsumeReferrerThreeCommission.addSwitchListener(new SwitchListener() {
			@Override
			public void on(ActionEvent e) {
				if (switchIsConsumeReferrerTwoCommission.isON()) {
					txtReferrerThreeConsumeCommissionProportion.setVisible(true);
					jLabel8.setVisible(true);
					jLabel12.setVisible(true);
				} else {
					switchIsConsumeReferrerThreeCommission.setStatus(false);
					MessageDialog.show("未开启上一级推荐人");
				}
			}

			@Override
			public void off(ActionEvent e) {
				txtReferrerThreeConsumeCommissionProportion.setVisible(false);
				jLabel8.setVisible(false);
				jLabel12.setVisible(false);
			}
		});
		// The consumption ratio fields receive the same bindListenerForSelectAll setup as the
		// recharge ones.
		NumberSmallDialog.bindListenerForSelectAll(txtEmployeeConsumeCommissionProportion, true);
		NumberSmallDialog.bindListenerForSelectAll(txtReferrerOneConsumeCommissionProportion, true);
		NumberSmallDialog.bindListenerForSelectAll(txtReferrerTwoConsumeCommissionProportion, true);
		NumberSmallDialog.bindListenerForSelectAll(txtReferrerThreeConsumeCommissionProportion, true);
		jLabel5.setFont(FontConfig.baseFont_18); // NOI18N
		jLabel5.setText("提成比例:");

		txtEmployeeConsumeCommissionProportion.setFont(FontConfig.baseFont_24); // NOI18N

		jLabel6.setFont(FontConfig.baseFont_18); // NOI18N
		jLabel6.setText("提成比例:");

		txtReferrerOneConsumeCommissionProportion.setFont(FontConfig.baseFont_24); // NOI18N

		jLabel7.setFont(FontConfig.baseFont_18); // NOI18N
		jLabel7.setText("提成比例:");

		txtReferrerTwoConsumeCommissionProportion.setFont(FontConfig.baseFont_24); // NOI18N

		jLabel8.setFont(FontConfig.baseFont_18); // NOI18N
		jLabel8.setText("提成比例:");

		txtReferrerThreeConsumeCommissionProportion.setFont(FontConfig.baseFont_24); // NOI18N

		jLabel9.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel9.setText("%");

		jLabel10.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel10.setText("%");

		jLabel11.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel11.setText("%");

		jLabel12.setFont(FontConfig.baseFont_24); // NOI18N
		jLabel12.setText("%");

		// Layout numbers match the recharge page exactly (192-pixel titles, 80-pixel fields,
		// trailing gaps 260 and 265), so both tabs look the same when switching between them.
		GroupLayout commissionSettingPanelLayout = new GroupLayout(commissionSettingPanel);
		commissionSettingPanel.setLayout(commissionSettingPanelLayout);
		commissionSettingPanelLayout
				.setHorizontalGroup(commissionSettingPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(commissionSettingPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(jLabel1,
														GroupLayout.PREFERRED_SIZE, 192,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel2,
														GroupLayout.PREFERRED_SIZE, 192,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel3,
														GroupLayout.PREFERRED_SIZE, 192,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel4,
														GroupLayout.PREFERRED_SIZE, 192,
														GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addGroup(
														commissionSettingPanelLayout
																.createSequentialGroup()
																.addComponent(jLabel5)
																.addGap(18, 18, 18)
																.addComponent(
																		txtEmployeeConsumeCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		80,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jLabel9))
												.addComponent(switchIsConsumeEmployeeCommission)
												.addGroup(
														commissionSettingPanelLayout
																.createSequentialGroup()
																.addComponent(jLabel6)
																.addGap(18, 18, 18)
																.addComponent(
																		txtReferrerOneConsumeCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		80,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jLabel10))
												.addComponent(switchIsConsumeReferrerOneCommission)
												.addGroup(
														commissionSettingPanelLayout
																.createSequentialGroup()
																.addComponent(jLabel7)
																.addGap(18, 18, 18)
																.addComponent(
																		txtReferrerTwoConsumeCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		80,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jLabel11))
												.addComponent(switchIsConsumeReferrerTwoCommission)
												.addComponent(switchIsConsumeReferrerThreeCommission)
												.addGroup(
														commissionSettingPanelLayout
																.createSequentialGroup()
																.addComponent(jLabel8)
																.addGap(18, 18, 18)
																.addComponent(
																		txtReferrerThreeConsumeCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		80,
																		GroupLayout.PREFERRED_SIZE)
																.addPreferredGap(
																		LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(jLabel12)))
								.addContainerGap(260, Short.MAX_VALUE)));
		commissionSettingPanelLayout
				.setVerticalGroup(commissionSettingPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(commissionSettingPanelLayout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING,
														false)
												.addComponent(jLabel1,
														GroupLayout.DEFAULT_SIZE, 30,
														Short.MAX_VALUE)
												.addComponent(
														switchIsConsumeEmployeeCommission,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(jLabel9,
														GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addGroup(
														commissionSettingPanelLayout
																.createParallelGroup(
																		GroupLayout.Alignment.BASELINE)
																.addComponent(
																		jLabel5,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)
																.addComponent(
																		txtEmployeeConsumeCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING,
														false)
												.addComponent(jLabel2,
														GroupLayout.DEFAULT_SIZE, 30,
														Short.MAX_VALUE)
												.addComponent(
														switchIsConsumeReferrerOneCommission,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(jLabel10,
														GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addGroup(
														commissionSettingPanelLayout
																.createParallelGroup(
																		GroupLayout.Alignment.BASELINE)
																.addComponent(
																		jLabel6,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)
																.addComponent(
																		txtReferrerOneConsumeCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING,
														false)
												.addComponent(jLabel3,
														GroupLayout.DEFAULT_SIZE, 30,
														Short.MAX_VALUE)
												.addComponent(
														switchIsConsumeReferrerTwoCommission,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(jLabel11,
														GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addGroup(
														commissionSettingPanelLayout
																.createParallelGroup(
																		GroupLayout.Alignment.BASELINE)
																.addComponent(
																		jLabel7,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)
																.addComponent(
																		txtReferrerTwoConsumeCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING,
														false)
												.addComponent(jLabel4,
														GroupLayout.DEFAULT_SIZE, 30,
														Short.MAX_VALUE)
												.addComponent(
														switchIsConsumeReferrerThreeCommission,
														GroupLayout.DEFAULT_SIZE,
														GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										commissionSettingPanelLayout
												.createParallelGroup(
														GroupLayout.Alignment.LEADING)
												.addComponent(jLabel12,
														GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addGroup(
														commissionSettingPanelLayout
																.createParallelGroup(
																		GroupLayout.Alignment.BASELINE)
																.addComponent(
																		jLabel8,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)
																.addComponent(
																		txtReferrerThreeConsumeCommissionProportion,
																		GroupLayout.PREFERRED_SIZE,
																		30,
																		GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(265, Short.MAX_VALUE)));
		// Returned for tab 2; the local panel name repeats the recharge builder's, but it is a
		// separate panel.
		return commissionSettingPanel;
	}

	/**
	 * Builds the member-record page, which holds a single titled switch for card-number syncing;
	 * the switch has no listener.
	 */
	private Component getMemberArchivesPanel() {
		JPanel contentPanel = new JPanel();
		JLabel lblCardNoSync = new JLabel();
		switchIsCardNoSync = new JToggleButton();
		lblCardNoSync.setText("卡号同步手机号:");
		lblCardNoSync.setFont(FontConfig.baseFont_24);

		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		// One row: the title, an 18-pixel gap and the switch at a fixed width of 80, then a
		// trailing gap with preferred width 260; the related gap after the switch has no component
		// following it.
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout
						.createSequentialGroup().addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(contentPanelLayout.createSequentialGroup()
										.addComponent(lblCardNoSync)
										.addGap(18, 18, 18)
										.addComponent(switchIsCardNoSync, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								))
						.addContainerGap(260, Short.MAX_VALUE))
		);

		// A default top gap, the single 30-pixel row, then a trailing gap with preferred size 265,
		// so the row stays at the top of the tab.
		contentPanelLayout.setVerticalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(contentPanelLayout.
						createSequentialGroup().addContainerGap()
						.addGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(lblCardNoSync, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
							.addComponent(switchIsCardNoSync, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addContainerGap(265, Short.MAX_VALUE))
		);
		return contentPanel;
	}

	/**
	 * Saves the screen: every field of a new MemberSettingEntity is filled from the widgets, the
	 * entity goes to MemberSynchronized.updateMemberSetting, and Session reloads its copy. It
	 * returns true once those calls return, and nothing in it stops a save, even when inputs are
	 * empty or unparsed.
	 */
	@Override
	public boolean exit() {
		MemberSettingEntity updateSetting = new MemberSettingEntity();
		// pointCredit is stored whether or not the credit switch is on, so a value typed while the
		// switch is off is still saved.
		updateSetting.setPointCredit(Utils.parseBigDecimal(txtIntegralCash.getText()));
		// The conditional has the lowest precedence, so this reads (switch on && greaterZero) ? 1
		// : 0; && short-circuits, so with the switch off and text "50" the flag is 0 without
		// looking at the value, while pointCredit is still the parsed 50.
		updateSetting.setIsOpenPointCredit(
				switchIntegralCash.isON() && Utils.greaterZero(updateSetting.getPointCredit()) ? 1 : 0);
		// Both ratios are parsed as integers before the flags below, because each flag reads its
		// ratio back from updateSetting.
		updateSetting.setComsumptionProportion(Utils.parseInteger(txtConsumptionProportion.getText()));
		updateSetting.setRechargeProportion(Utils.parseInteger(txtRechargeProportion.getText()));
		// The consumption points flag requires both the switch and a ratio that passes
		// Utils.greaterZero; the recharge flag follows the same rule for its own ratio.
		updateSetting.setIsConsumptionIntegral(switchConsumptionProportion.isON()
				&& Utils.greaterZero(updateSetting.getComsumptionProportion()) ? 1 : 0);
		updateSetting.setIsRechargeIntegral(
				switchRechargeProportion.isON()
						&& Utils.greaterZero(updateSetting.getRechargeProportion()) ? 1 : 0);
		// These four flags copy their widget state straight through, with no dependence on any
		// value.
		updateSetting.setIsContainBalance(chkContainMemberBalance.isSelected() ? 1 : 0);
		updateSetting.setIsUpgradeLevel(chkUpgradeMemberLeve.isSelected() ? 1 : 0);
		updateSetting.setIsGiveAmount(switchIsGiveAmount.isON() ? 1 : 0);
		updateSetting.setCardNoSyncFlag(switchIsCardNoSync.isON() ? 1 : 0);
		// Recharge commission flags are saved straight from the switches with no value check,
		// unlike the points flags; the chain listeners are what keep a lower level from being
		// saved as on without the level above it.
		updateSetting.setIsEmployeeCommission(switchIsEmployeeCommission.isON() ? 1 : 0);
		updateSetting.setIsReferrerOneCommission(switchIsReferrerOneCommission.isON() ? 1 : 0);
		updateSetting.setIsReferrerTwoCommission(switchIsReferrerTwoCommission.isON() ? 1 : 0);
		updateSetting.setIsReferrerThreeCommission(switchIsReferrerThreeCommission.isON() ? 1 : 0);
		// Ratios are parsed from all four fields even if a row is hidden, so a hidden field's last
		// text is still written to the entity.
		updateSetting
				.setEmployeeCommissionProportion(Utils.parseBigDecimal(txtEmployeeCommissionProportion.getText()));
		updateSetting.setReferrerOneCommissionProportion(
				Utils.parseBigDecimal(txtReferrerOneCommissionProportion.getText()));
		updateSetting.setReferrerTwoCommissionProportion(
				Utils.parseBigDecimal(txtReferrerTwoCommissionProportion.getText()));
		updateSetting.setReferrerThreeCommissionProportion(
				Utils.parseBigDecimal(txtReferrerThreeCommissionProportion.getText()));
		// Consumption commission flags and ratios follow the same rules as the recharge ones, each
		// read from its own consumption widget.
		updateSetting.setIsEmployeeConsumeCommission(switchIsConsumeEmployeeCommission.isON() ? 1 : 0);
		updateSetting.setIsReferrerOneConsumeCommission(switchIsConsumeReferrerOneCommission.isON() ? 1 : 0);
		updateSetting.setIsReferrerTwoConsumeCommission(switchIsConsumeReferrerTwoCommission.isON() ? 1 : 0);
		updateSetting.setIsReferrerThreeConsumeCommission(switchIsConsumeReferrerThreeCommission.isON() ? 1 : 0);
		updateSetting
				.setEmployeeConsumeCommissionProportion(Utils.parseBigDecimal(txtEmployeeConsumeCommissionProportion.getText()));
		updateSetting.setReferrerOneConsumeCommissionProportion(
				Utils.parseBigDecimal(txtReferrerOneConsumeCommissionProportion.getText()));
		updateSetting.setReferrerTwoConsumeCommissionProportion(
				Utils.parseBigDecimal(txtReferrerTwoConsumeCommissionProportion.getText()));
		updateSetting.setReferrerThreeConsumeCommissionProportion(
				Utils.parseBigDecimal(txtReferrerThreeConsumeCommissionProportion.getText()));
		// The update is called before Session.loadMemberSetting, so any reload happens after the
		// new entity has been handed over; the next loadSetting reads whatever Session then holds.
		MemberSynchronized.updateMemberSetting(updateSetting);
		Session.loadMemberSetting();
		return true;
	}

	/**
	 * Lazy single shared panel: the first call runs the constructor, which builds the UI and loads
	 * settings; later calls return the same object without reloading, so callers wanting fresh
	 * values must call load().
	 */
	public static MemberSettingPanel instance() {
		if (memberSettingPanel == null)
			memberSettingPanel = new MemberSettingPanel();
		return memberSettingPanel;
	}

	/**
	 * ILoad hook; it only delegates to loadSetting, so refreshing is the same as the fill done at
	 * construction.
	 */
	@Override
	public void load() {
		loadSetting();
	}

	/**
	 * Copies the Session's member settings into the widgets; when Session returns null the static
	 * field becomes null and every widget keeps its current state. Only cardNoSyncFlag and
	 * pointCredit are checked for null; the other getters are dereferenced with equals(1), so
	 * those values are expected to be non-null whenever an entity is present.
	 */
	private void loadSetting() {
		memberSetting = Session.getMemberSetting();
		if (memberSetting != null) {
			// Flags are stored as numbers, and equals(1) turns them into on/off; any value other
			// than 1, such as 0 or 2, shows as off.
			switchConsumptionProportion
					.setStatus(memberSetting.getIsConsumptionIntegral().equals(1));
			switchRechargeProportion
					.setStatus(memberSetting.getIsRechargeIntegral().equals(1));
			chkContainMemberBalance.setSelected(memberSetting.getIsContainBalance().equals(1));
			chkUpgradeMemberLeve.setSelected(memberSetting.getIsUpgradeLevel().equals(1));
			// Utils.toString turns the stored ratios back into field text; exit parses that text
			// again with Utils.parseInteger.
			txtConsumptionProportion.setText(Utils.toString(memberSetting.getComsumptionProportion()));
			txtRechargeProportion.setText(Utils.toString(memberSetting.getRechargeProportion()));
			switchIsGiveAmount.setStatus(memberSetting.getIsGiveAmount().equals(1));
			// A null cardNoSyncFlag shows as off, the same as 0.
			switchIsCardNoSync.setStatus(memberSetting.getCardNoSyncFlag() == null ? false : memberSetting.getCardNoSyncFlag().equals(1));
			// Null pointCredit shows as "0". Otherwise stripTrailingZeros plus toPlainString keeps
			// the text short and free of exponents: 100.50 becomes "100.5", and 100.00 strips to
			// 1E+2 but prints as "100".
			txtIntegralCash.setText(memberSetting.getPointCredit() == null ? "0"
					: memberSetting.getPointCredit().stripTrailingZeros().toPlainString());
			// The credit switch is set after its field's text, so by the time its status changes
			// the field already holds the loaded value.
			switchIntegralCash.setStatus(memberSetting.getIsOpenPointCredit().equals(1));
			// Levels are set in order employee, one, two, three; if setStatus runs the on
			// handlers, each referrer level's check reads the level above, which this order has
			// already updated.
			switchIsEmployeeCommission.setStatus(memberSetting.getIsEmployeeCommission().equals(1));
			switchIsReferrerOneCommission.setStatus(memberSetting.getIsReferrerOneCommission().equals(1));
			switchIsReferrerTwoCommission.setStatus(memberSetting.getIsReferrerTwoCommission().equals(1));
			switchIsReferrerThreeCommission
					.setStatus(memberSetting.getIsReferrerThreeCommission().equals(1));
			// Recharge ratio texts are written whether or not their switches are on, so a hidden
			// row still holds the stored value and exit saves it back unchanged.
			txtEmployeeCommissionProportion
					.setText(Utils.toString(memberSetting.getEmployeeCommissionProportion()));
			txtReferrerOneCommissionProportion
					.setText(Utils.toString(memberSetting.getReferrerOneCommissionProportion()));
			txtReferrerTwoCommissionProportion
					.setText(Utils.toString(memberSetting.getReferrerTwoCommissionProportion()));
			txtReferrerThreeCommissionProportion
					.setText(Utils.toString(memberSetting.getReferrerThreeCommissionProportion()));
			// Consumption switches are set in the same top-down order as the recharge switches, so
			// the same level-above reasoning holds here.
			switchIsConsumeEmployeeCommission.setStatus(memberSetting.getIsEmployeeConsumeCommission().equals(1));
			switchIsConsumeReferrerOneCommission.setStatus(memberSetting.getIsReferrerOneConsumeCommission().equals(1));
			switchIsConsumeReferrerTwoCommission
					.setStatus(memberSetting.getIsReferrerTwoConsumeCommission().equals(1));
			switchIsConsumeReferrerThreeCommission.setStatus(memberSetting.getIsReferrerThreeConsumeCommission().equals(1));
			// Consumption ratio texts use Utils.toString like the other ratios, and exit reads
			// them back with Utils.parseBigDecimal.
			txtEmployeeConsumeCommissionProportion.setText(Utils.toString(memberSetting.getEmployeeConsumeCommissionProportion()));
			txtReferrerOneConsumeCommissionProportion.setText(Utils.toString(memberSetting.getReferrerOneConsumeCommissionProportion()));
			txtReferrerTwoConsumeCommissionProportion.setText(Utils.toString(memberSetting.getReferrerTwoConsumeCommissionProportion()));
			txtReferrerThreeConsumeCommissionProportion.setText(Utils.toString(memberSetting.getReferrerThreeConsumeCommissionProportion()));
		}
	}
}
