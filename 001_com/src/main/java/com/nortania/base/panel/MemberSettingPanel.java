/*
 * Builds a three-tab Swing screen for the member card settings: points, recharge commission and
 * consumption commission. It fills the controls from the session's member setting and writes the
 * edited values back when the screen is left. The constructor runs the three panel builders, which
 * store every control in instance fields, and then loadSetting copies the session's
 * MemberSettingEntity into those fields; load repeats that copy. Switch listeners enable point
 * text fields or show and hide commission detail rows, and they chain the referrer levels so a
 * level can only turn on while the level above it is on. exit reads the same fields into a new
 * entity, passes it to MemberSynchronized.updateMemberSetting and reloads the session setting.
 * instance keeps one shared panel in a static field.
 */
package com.nortania.base.panel;

import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.IExit;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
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
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * 会员卡设置
 */
public class MemberSettingPanel extends JPanel implements IExit, ILoad {

	/**
	 * Set as the Swing component name of every instance by the constructor's setName call.
	 */
	final static String COMPONENT_NAME = "MemberSettingPanel";

	/**
	 * Shared instance returned by instance(). It stays null until the first call, and the
	 * constructor never assigns it, so a panel created directly with new is not stored here.
	 */
	static MemberSettingPanel memberSettingPanel;

	/**
	 * Last setting read from Session by loadSetting. In this class it is written and read only
	 * inside loadSetting, and exit builds a separate entity instead of changing this one.
	 */
	private static MemberSettingEntity memberSetting;

	// 包含余额支付
	private JCheckBox chkContainMemberBalance;
	// 升级
	private JCheckBox chkUpgradeMemberLeve;
	// 积分现金
	private JToggleButton switchIntegralCash;
	/**
	 * Number of points that offset one yuan, per the labels around it. loadSetting shows the
	 * stored BigDecimal without trailing zeros, and exit parses it back with
	 * Utils.parseBigDecimal. The listener in getIntegarlPanel enables it only while
	 * switchIntegralCash is on.
	 */
	private JTextField txtIntegralCash;
	// 消费积分
	private JToggleButton switchConsumptionProportion;
	// 充值积分
	private JToggleButton switchRechargeProportion;
	// 充值赠送余额
	private JToggleButton switchIsGiveAmount;
	/**
	 * Yuan spent per point earned. exit parses it with Utils.parseInteger, and loadSetting writes
	 * it with Utils.toString. It is enabled only while switchConsumptionProportion is on.
	 */
	private JTextField txtConsumptionProportion;

	/**
	 * Yuan recharged per point earned, handled as an integer the same way as the consumption
	 * ratio. It is enabled only while switchRechargeProportion is on.
	 */
	private JTextField txtRechargeProportion;

	// 充值提成
	private JToggleButton switchIsEmployeeCommission;
	/**
	 * Referrer levels for recharge commission form a chain. Level two can only turn on while level
	 * one is on, and level three only while level two is on. Turning a level off calls
	 * setStatus(false) on every level below it.
	 */
	private JToggleButton switchIsReferrerOneCommission;
	private JToggleButton switchIsReferrerTwoCommission;
	private JToggleButton switchIsReferrerThreeCommission;

	/**
	 * Recharge commission percentages. Each field is shown or hidden with its switch, together
	 * with its "提成比例:" label and its "%" label. exit saves the text even while the field is
	 * hidden.
	 */
	private JTextField txtEmployeeCommissionProportion;

	private JTextField txtReferrerOneCommissionProportion;

	private JTextField txtReferrerTwoCommissionProportion;

	private JTextField txtReferrerThreeCommissionProportion;

	// 消费提成
	private JToggleButton switchIsConsumeEmployeeCommission;
	/**
	 * The same level chain as the recharge referrer switches, applied on the consumption
	 * commission tab with its own listeners.
	 */
	private JToggleButton switchIsConsumeReferrerOneCommission;
	private JToggleButton switchIsConsumeReferrerTwoCommission;
	private JToggleButton switchIsConsumeReferrerThreeCommission;

	/**
	 * Consumption commission percentages. exit parses them as BigDecimal, and each one is shown or
	 * hidden together with its switch.
	 */
	private JTextField txtEmployeeConsumeCommissionProportion;

	private JTextField txtReferrerOneConsumeCommissionProportion;

	private JTextField txtReferrerTwoConsumeCommissionProportion;

	private JTextField txtReferrerThreeConsumeCommissionProportion;

	/**
	 * Creates new form MemberSettingPanel
	 */
	public MemberSettingPanel() {
		// The name comes from COMPONENT_NAME, so every instance carries the same component name.
		this.setName(COMPONENT_NAME);
		// BorderLayout is needed because initComponents places the navigation bar at NORTH and the
		// tabs at CENTER.
		this.setLayout(new BorderLayout());
		// This must run before loadSetting. loadSetting calls methods on the control fields, and
		// those fields stay null until the three panel builders called from here assign them.
		initComponents();
		loadSetting();
	}

	private void initComponents() {
		// Tabs sit on the left side. Their index follows the addTab order, so points is tab 0,
		// recharge commission is tab 1 and consumption commission is tab 2.
		JTabbedPane contentPanel = new JTabbedPane(JTabbedPane.LEFT);
		contentPanel.addTab("积分设置", getIntegarlPanel());
		contentPanel.addTab("充值提成设置", getCommissionPanel());
		contentPanel.addTab("消费提成设置", getConsumeCommissionPanel());
		// The custom tab UI is installed after all three tabs exist. setFocusable(false) keeps the
		// tab pane from taking keyboard focus.
		contentPanel.setUI(new CustomTabbedPaneUI());
		contentPanel.setFocusable(false);

		// The bar returned by BackNavigationBarPanel.load for "MemberPanel", with the title text,
		// goes on top. The tab pane then fills the remaining space.
		add(BackNavigationBarPanel.load("MemberPanel", "会员设置"), BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Builds the points tab. Each call creates new controls and reassigns the eight fields it
	 * owns, so exit and loadSetting always work on the controls from the most recent call. Labels
	 * stay local because nothing outside this method reads them. This builder is public, while the
	 * two commission builders are private.
	 */
	public JPanel getIntegarlPanel() {
		JPanel integralSettingPanel = new JPanel();
		JLabel lblIntegralCash = new JLabel();
		JLabel lblIntegralCash1 = new JLabel();
		JLabel lblIntegralCash2 = new JLabel();
		JLabel jLabel1 = new JLabel();
		JLabel jLabel3 = new JLabel();
		txtConsumptionProportion = new JTextField();
		JLabel jLabel4 = new JLabel();
		chkContainMemberBalance = new JCheckBox();
		JLabel jLabel5 = new JLabel();
		JLabel jLabel7 = new JLabel();
		txtRechargeProportion = new JTextField();
		JLabel jLabel8 = new JLabel();
		JLabel lblIsGiveAmount = new JLabel();
		chkUpgradeMemberLeve = new JCheckBox();
		txtIntegralCash = new JTextField();
		switchIntegralCash = new JToggleButton();
		switchConsumptionProportion = new JToggleButton();
		switchRechargeProportion = new JToggleButton();
		switchIsGiveAmount = new JToggleButton();

		// Labels on this tab use a 14-point 宋体 font. The commission tabs use 24 points for titles
		// and 18 points for detail labels.
		jLabel1.setFont(new java.awt.Font("宋体", Font.PLAIN, 14)); // NOI18N
		jLabel1.setText("开启会员消费积分:");

		jLabel3.setFont(new java.awt.Font("宋体", Font.PLAIN, 14)); // NOI18N
		jLabel3.setText("每消费");

		jLabel4.setFont(new java.awt.Font("宋体", Font.PLAIN, 14)); // NOI18N
		jLabel4.setText("元,获得一积分");

		chkContainMemberBalance.setText("包含会员卡余额支付");

		jLabel5.setFont(new java.awt.Font("宋体", Font.PLAIN, 14)); // NOI18N
		jLabel5.setText("开启会员充值积分:");

		lblIsGiveAmount.setFont(new java.awt.Font("宋体", Font.PLAIN, 14)); // NOI18N
		lblIsGiveAmount.setText("开启会员充值赠送余额:");

		jLabel7.setFont(new java.awt.Font("宋体", Font.PLAIN, 14)); // NOI18N
		jLabel7.setText("每充值");

		jLabel8.setFont(new java.awt.Font("宋体", Font.PLAIN, 14)); // NOI18N
		jLabel8.setText("元,获得一积分");

		lblIntegralCash.setFont(new java.awt.Font("宋体", Font.PLAIN, 14)); // NOI18N
		lblIntegralCash.setText("开启会员积分抵现:");

		lblIntegralCash1.setFont(new java.awt.Font("宋体", Font.PLAIN, 14)); // NOI18N
		lblIntegralCash1.setText("会员每");

		lblIntegralCash2.setFont(new java.awt.Font("宋体", Font.PLAIN, 14)); // NOI18N
		lblIntegralCash2.setText("积分，抵现一元");

		// This checkbox only records a 1/0 flag in exit. No listener here ties it to any other
		// control.
		chkUpgradeMemberLeve.setText("累计积分达到标准后自动升级为高一级别会员类型");

		// The listener only changes the enabled state. A disabled field keeps its text, and exit
		// still parses and saves it; the saved on/off flag decides whether the value applies.
		// switchIsGiveAmount gets no listener and has no text field, so only its on/off state is
		// saved.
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

		// Same enable rule for the consumption ratio field. The checkbox for including balance
		// payments below is not tied to this switch.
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

		// Same enable rule for the recharge ratio field.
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

		// GroupLayout arranges the tab in two columns: flag labels on the left, and switches,
		// fields and unit labels on the right.
		GroupLayout integralSettingPanelLayout = new GroupLayout(integralSettingPanel);
		integralSettingPanel.setLayout(integralSettingPanelLayout);
		// Horizontal plan: a 20 px left gap, then the four flag labels in one non-resizable
		// parallel group at a preferred width of 120, so they share a width. After an unrelated
		// gap, each right-side row stacks a switch and a lead label at the same x, followed by a
		// fixed 140 px field and a trailing label. A trailing container gap with a preferred size
		// of 306 absorbs any extra width.
		integralSettingPanelLayout.setHorizontalGroup(
			integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(integralSettingPanelLayout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(chkUpgradeMemberLeve)
					.addGroup(integralSettingPanelLayout.createSequentialGroup()
						.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
							.addComponent(jLabel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
							.addComponent(lblIsGiveAmount, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
							.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
							.addComponent(lblIntegralCash, GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
							.addComponent(chkContainMemberBalance)
							.addGroup(integralSettingPanelLayout.createSequentialGroup()
								.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(switchConsumptionProportion, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(txtConsumptionProportion, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jLabel4))
							.addGroup(integralSettingPanelLayout.createSequentialGroup()
								.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
									.addComponent(lblIntegralCash1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(switchIntegralCash, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(txtIntegralCash, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(lblIntegralCash2))
							.addGroup(integralSettingPanelLayout.createSequentialGroup()
								.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(switchRechargeProportion, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
									.addComponent(jLabel7, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(txtRechargeProportion, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jLabel8))
							.addGroup(integralSettingPanelLayout.createSequentialGroup()
								.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
									.addComponent(switchIsGiveAmount, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)))))
					.addContainerGap(306, Short.MAX_VALUE)
			)
		);
		// Vertical plan: a 20 px top gap, then nine rows with a preferred height of 30 separated
		// by eight 18 px gaps, then a stretchable bottom gap with a preferred size of 536. This
		// gives a preferred height of 20 + 9×30 + 8×18 + 536 = 970, and any extra height goes to
		// the bottom gap, so the rows stay at the top.
		integralSettingPanelLayout.setVerticalGroup(
			integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(integralSettingPanelLayout.createSequentialGroup()
				.addGap(20, 20, 20)
				.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(switchConsumptionProportion, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel3, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGroup(GroupLayout.Alignment.TRAILING, integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtConsumptionProportion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
				.addGap(18, 18, 18)
				.addComponent(chkContainMemberBalance, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(switchRechargeProportion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(txtRechargeProportion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(lblIsGiveAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addComponent(switchIsGiveAmount, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
				.addGap(18, 18, 18)
				.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(lblIntegralCash, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(switchIntegralCash, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addGap(18, 18, 18)
				.addGroup(integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(lblIntegralCash1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGroup(GroupLayout.Alignment.TRAILING, integralSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(lblIntegralCash2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(txtIntegralCash, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
				.addGap(18, 18, 18)
				.addComponent(chkUpgradeMemberLeve, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
				.addContainerGap(536, Short.MAX_VALUE)
			)
		);
		// The panel is only returned here; initComponents adds it as the first tab.
		return integralSettingPanel;
	}

	/**
	 * Builds the recharge commission tab: four title rows with a switch each, each followed by a
	 * detail row with a label, a percentage field and a "%" label. Each call reassigns the eight
	 * recharge commission fields.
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

		// Title labels use a 24-point font and a fixed preferred width of 192 in the layout below.
		jLabel1.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel1.setText("开启员工提成：");

		jLabel2.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel2.setText("一级推荐人提成：");

		jLabel3.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel3.setText("二级推荐人提成：");

		jLabel4.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel4.setText("三级推荐人提成：");

		// The employee switch shows or hides its whole detail row: the field, jLabel5 and jLabel9.
		// The listeners can capture these locals because they are never reassigned. Their text and
		// fonts are set later in this method, before it returns.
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
			}
		});

		// Level one has no precondition. Its on handler only shows its own detail row and does not
		// turn lower levels back on.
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
				// Turning level one off also sets levels two and three off, so no lower level
				// stays on without level one.
				switchIsReferrerTwoCommission.setStatus(false);
				switchIsReferrerThreeCommission.setStatus(false);
			}
		});

		switchIsReferrerTwoCommission.addSwitchListener(new SwitchListener() {

			@Override
			public void on(ActionEvent e) {
				// Level two checks level one's state at the moment of the event. For example, if
				// level one is off and level two is flipped on, the else branch sets level two
				// back off and shows the dialog, and its detail row stays hidden.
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
				// Turning level two off also sets level three off, which keeps the chain intact
				// from top to bottom.
				switchIsReferrerThreeCommission.setStatus(false);
			}
		});

		switchIsReferrerThreeCommission.addSwitchListener(new SwitchListener() {

			@Override
			public void on(ActionEvent e) {
				// Level three checks only level two. Because level two itself needs level one, the
				// chain also implies level one is on.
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

		NumberSmallDialog.bindListenerForSelectAll(txtEmployeeCommissionProportion, true);// 开启键盘输入监听
		NumberSmallDialog.bindListenerForSelectAll(txtReferrerOneCommissionProportion, true);// 开启键盘输入监听
		NumberSmallDialog.bindListenerForSelectAll(txtReferrerTwoCommissionProportion, true);// 开启键盘输入监听
		NumberSmallDialog.bindListenerForSelectAll(txtReferrerThreeCommissionProportion, true);// 开启键盘输入监听

		// Each detail row pairs an 18-point label with a 24-point entry field.
		jLabel5.setFont(new java.awt.Font("宋体", Font.PLAIN, 18)); // NOI18N
		jLabel5.setText("提成比例:");
		txtEmployeeCommissionProportion.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N

		jLabel6.setFont(new java.awt.Font("宋体", Font.PLAIN, 18)); // NOI18N
		jLabel6.setText("提成比例:");
		txtReferrerOneCommissionProportion.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N

		jLabel7.setFont(new java.awt.Font("宋体", Font.PLAIN, 18)); // NOI18N
		jLabel7.setText("提成比例:");
		txtReferrerTwoCommissionProportion.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N

		jLabel8.setFont(new java.awt.Font("宋体", Font.PLAIN, 18)); // NOI18N
		jLabel8.setText("提成比例:");
		txtReferrerThreeCommissionProportion.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N

		// "%" suffixes mark the entered value as a percentage. They are hidden and shown together
		// with their rows.
		jLabel9.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel9.setText("%");

		jLabel10.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel10.setText("%");

		jLabel11.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel11.setText("%");

		jLabel12.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel12.setText("%");

		GroupLayout commissionSettingPanelLayout = new GroupLayout(commissionSettingPanel);
		commissionSettingPanel.setLayout(commissionSettingPanelLayout);
		// Horizontal plan: a container gap, then the title column with every title at a preferred
		// width of 192, an unrelated gap, and a right column where switches and detail rows share
		// one left edge. A detail row is a label, an 18 px gap, an 80 px field, a related gap and
		// the "%". A trailing gap with a preferred size of 260 takes extra width.
		commissionSettingPanelLayout.setHorizontalGroup(
			commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(commissionSettingPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(commissionSettingPanelLayout.createSequentialGroup()
						.addComponent(jLabel5)
						.addGap(18, 18, 18)
						.addComponent(txtEmployeeCommissionProportion, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel9))
					.addComponent(switchIsEmployeeCommission)
					.addGroup(commissionSettingPanelLayout.createSequentialGroup()
						.addComponent(jLabel6)
						.addGap(18, 18, 18)
						.addComponent(txtReferrerOneCommissionProportion, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel10))
					.addComponent(switchIsReferrerOneCommission)
					.addGroup(commissionSettingPanelLayout.createSequentialGroup()
						.addComponent(jLabel7)
						.addGap(18, 18, 18)
						.addComponent(txtReferrerTwoCommissionProportion, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel11))
					.addComponent(switchIsReferrerTwoCommission)
					.addComponent(switchIsReferrerThreeCommission)
					.addGroup(commissionSettingPanelLayout.createSequentialGroup()
						.addComponent(jLabel8)
						.addGap(18, 18, 18)
						.addComponent(txtReferrerThreeCommissionProportion, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel12)))
				.addContainerGap(260, Short.MAX_VALUE)
			)
		);
		// Vertical plan: each level has a title row at a preferred height of 30 beside its switch,
		// a related gap, and a 30 px detail row, with unrelated gaps between levels. GroupLayout
		// honors visibility by default, so a hidden detail row's components add no height. The
		// bottom gap, with a preferred size of 265, takes extra height.
		commissionSettingPanelLayout.setVerticalGroup(
			commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(commissionSettingPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(switchIsEmployeeCommission, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtEmployeeCommissionProportion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(switchIsReferrerOneCommission, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtReferrerOneCommissionProportion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(switchIsReferrerTwoCommission, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtReferrerTwoCommissionProportion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(switchIsReferrerThreeCommission, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtReferrerThreeCommissionProportion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(265, Short.MAX_VALUE)
			)
		);
		// Returned to initComponents, which adds it as the second tab.
		return commissionSettingPanel;
	}

	/**
	 * Builds the consumption commission tab with the same structure, sizes and rules as the
	 * recharge tab. It uses its own switch and field instances, while the local label names are
	 * reused for new objects.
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

		jLabel1.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel1.setText("开启员工提成：");

		jLabel2.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel2.setText("一级推荐人提成：");

		jLabel3.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel3.setText("二级推荐人提成：");

		jLabel4.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel4.setText("三级推荐人提成：");

		// Shows or hides the employee detail row of this tab only; the recharge tab's row is
		// untouched.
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
			}
		});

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
				// Turning level one off also sets this tab's levels two and three off.
				switchIsConsumeReferrerTwoCommission.setStatus(false);
				switchIsConsumeReferrerThreeCommission.setStatus(false);
			}
		});

		switchIsConsumeReferrerTwoCommission.addSwitchListener(new SwitchListener() {

			@Override
			public void on(ActionEvent e) {
				// Level two may turn on only while this tab's level one is on. Otherwise it is set
				// back off, and a dialog shows "未开启上一级推荐人", which is shorter than the recharge
				// tab's message.
				if (switchIsConsumeReferrerOneCommission.isON()) {
					txtReferrerTwoConsumeCommissionProportion.setVisible(true);
					jLabel7.setVisible(true);
					jLabel11.setVisible(true);
				} else {
					switchIsConsumeReferrerTwoCommission.setStatus(false);
					MessageDialog.show("未开启上一级推荐人");
				}
			}

			@Override
			public void off(ActionEvent e) {
				txtReferrerTwoConsumeCommissionProportion.setVisible(false);
				jLabel7.setVisible(false);
				jLabel11.setVisible(false);
				// Turning level two off also sets level three off on this tab.
				switchIsConsumeReferrerThreeCommission.setStatus(false);
			}
		});

		switchIsConsumeReferrerThreeCommission.addSwitchListener(new SwitchListener() {

			@Override
			public void on(ActionEvent e) {
				// Level three depends on this tab's level two being on at event time.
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

		NumberSmallDialog.bindListenerForSelectAll(txtEmployeeConsumeCommissionProportion, true);// 开启键盘输入监听
		NumberSmallDialog.bindListenerForSelectAll(txtReferrerOneConsumeCommissionProportion, true);// 开启键盘输入监听
		NumberSmallDialog.bindListenerForSelectAll(txtReferrerTwoConsumeCommissionProportion, true);// 开启键盘输入监听
		NumberSmallDialog.bindListenerForSelectAll(txtReferrerThreeConsumeCommissionProportion, true);// 开启键盘输入监听

		jLabel5.setFont(new java.awt.Font("宋体", Font.PLAIN, 18)); // NOI18N
		jLabel5.setText("提成比例:");
		txtEmployeeConsumeCommissionProportion.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N

		jLabel6.setFont(new java.awt.Font("宋体", Font.PLAIN, 18)); // NOI18N
		jLabel6.setText("提成比例:");
		txtReferrerOneConsumeCommissionProportion.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N

		jLabel7.setFont(new java.awt.Font("宋体", Font.PLAIN, 18)); // NOI18N
		jLabel7.setText("提成比例:");
		txtReferrerTwoConsumeCommissionProportion.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N

		jLabel8.setFont(new java.awt.Font("宋体", Font.PLAIN, 18)); // NOI18N
		jLabel8.setText("提成比例:");
		txtReferrerThreeConsumeCommissionProportion.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N

		jLabel9.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel9.setText("%");

		jLabel10.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel10.setText("%");

		jLabel11.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel11.setText("%");

		jLabel12.setFont(new java.awt.Font("宋体", Font.PLAIN, 24)); // NOI18N
		jLabel12.setText("%");

		GroupLayout commissionSettingPanelLayout = new GroupLayout(commissionSettingPanel);
		commissionSettingPanel.setLayout(commissionSettingPanelLayout);
		// Horizontal sizes match the recharge tab: 192 px titles, 80 px fields and a trailing gap
		// with a preferred size of 260.
		commissionSettingPanelLayout.setHorizontalGroup(
			commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(commissionSettingPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
					.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(commissionSettingPanelLayout.createSequentialGroup()
						.addComponent(jLabel5)
						.addGap(18, 18, 18)
						.addComponent(txtEmployeeConsumeCommissionProportion, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel9))
					.addComponent(switchIsConsumeEmployeeCommission)
					.addGroup(commissionSettingPanelLayout.createSequentialGroup()
						.addComponent(jLabel6)
						.addGap(18, 18, 18)
						.addComponent(txtReferrerOneConsumeCommissionProportion, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel10))
					.addComponent(switchIsConsumeReferrerOneCommission)
					.addGroup(commissionSettingPanelLayout.createSequentialGroup()
						.addComponent(jLabel7)
						.addGap(18, 18, 18)
						.addComponent(txtReferrerTwoConsumeCommissionProportion, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel11))
					.addComponent(switchIsConsumeReferrerTwoCommission)
					.addComponent(switchIsConsumeReferrerThreeCommission)
					.addGroup(commissionSettingPanelLayout.createSequentialGroup()
						.addComponent(jLabel8)
						.addGap(18, 18, 18)
						.addComponent(txtReferrerThreeConsumeCommissionProportion, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel12)))
				.addContainerGap(260, Short.MAX_VALUE)
			)
		);
		// Vertical rows match the recharge tab, with a bottom gap whose preferred size is 265.
		commissionSettingPanelLayout.setVerticalGroup(
			commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(commissionSettingPanelLayout.createSequentialGroup()
				.addContainerGap()
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(switchIsConsumeEmployeeCommission, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtEmployeeConsumeCommissionProportion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jLabel2, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(switchIsConsumeReferrerOneCommission, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtReferrerOneConsumeCommissionProportion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(switchIsConsumeReferrerTwoCommission, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtReferrerTwoConsumeCommissionProportion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
					.addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
					.addComponent(switchIsConsumeReferrerThreeCommission, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addGroup(commissionSettingPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtReferrerThreeConsumeCommissionProportion, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
				.addContainerGap(265, Short.MAX_VALUE)
			)
		);
		// Returned to initComponents, which adds it as the third tab.
		return commissionSettingPanel;
	}

	/**
	 * Builds a new MemberSettingEntity from the current controls instead of copying memberSetting.
	 * Any entity property not set below keeps whatever a new MemberSettingEntity holds. Hidden or
	 * disabled fields are still read and saved.
	 */
	@Override
	public boolean exit() {
		MemberSettingEntity updateSetting = new MemberSettingEntity();
		// The amount is parsed first because the flag on the next line reads it back from the
		// entity.
		updateSetting.setPointCredit(Utils.parseBigDecimal(txtIntegralCash.getText()));
		// The flag is 1 only when the switch is on and the parsed amount passes Utils.greaterZero;
		// otherwise it is 0. For example, with the switch on and an amount that greaterZero
		// rejects, the flag is saved as 0 while the amount is still saved.
		updateSetting.setIsOpenPointCredit(switchIntegralCash.isON()&& Utils.greaterZero(updateSetting.getPointCredit()) ? 1 : 0);
		// Both ratios are parsed as integers before the two flag lines below, which read them back
		// from the entity.
		updateSetting.setComsumptionProportion(Utils.parseInteger(txtConsumptionProportion.getText()));
		updateSetting.setRechargeProportion(Utils.parseInteger(txtRechargeProportion.getText()));
		// Each integral flag requires its switch to be on and its ratio to pass Utils.greaterZero,
		// following the same rule as the point credit flag.
		updateSetting.setIsConsumptionIntegral(switchConsumptionProportion.isON()&& Utils.greaterZero(updateSetting.getComsumptionProportion()) ? 1 : 0);
		updateSetting.setIsRechargeIntegral(switchRechargeProportion.isON()&& Utils.greaterZero(updateSetting.getRechargeProportion()) ? 1 : 0);
		// Checkboxes map directly to 1 or 0, with no dependency on any switch.
		updateSetting.setIsContainBalance(chkContainMemberBalance.isSelected() ? 1 : 0);
		updateSetting.setIsUpgradeLevel(chkUpgradeMemberLeve.isSelected() ? 1 : 0);
		// This flag uses the Utils.ONE and Utils.ZERO constants, while the other flags use the
		// literals 1 and 0.
		updateSetting.setIsGiveAmount(switchIsGiveAmount.isON() ? Utils.ONE : Utils.ZERO);
		// Commission flags copy the switch state directly, with no check on the percentage. The
		// percentages below are saved even when their switches are off.
		updateSetting.setIsEmployeeCommission(switchIsEmployeeCommission.isON()?1:0);
		updateSetting.setIsReferrerOneCommission(switchIsReferrerOneCommission.isON()?1:0);
		updateSetting.setIsReferrerTwoCommission(switchIsReferrerTwoCommission.isON()?1:0);
		updateSetting.setIsReferrerThreeCommission(switchIsReferrerThreeCommission.isON()?1:0);
		updateSetting.setEmployeeCommissionProportion(Utils.parseBigDecimal(txtEmployeeCommissionProportion.getText()));
		updateSetting.setReferrerOneCommissionProportion(Utils.parseBigDecimal(txtReferrerOneCommissionProportion.getText()));
		updateSetting.setReferrerTwoCommissionProportion(Utils.parseBigDecimal(txtReferrerTwoCommissionProportion.getText()));
		updateSetting.setReferrerThreeCommissionProportion(Utils.parseBigDecimal(txtReferrerThreeCommissionProportion.getText()));
		updateSetting.setIsEmployeeConsumeCommission(switchIsConsumeEmployeeCommission.isON()?1:0);
		updateSetting.setIsReferrerOneConsumeCommission(switchIsConsumeReferrerOneCommission.isON()?1:0);
		updateSetting.setIsReferrerTwoConsumeCommission(switchIsConsumeReferrerTwoCommission.isON()?1:0);
		updateSetting.setIsReferrerThreeConsumeCommission(switchIsConsumeReferrerThreeCommission.isON()?1:0);
		updateSetting.setEmployeeConsumeCommissionProportion(Utils.parseBigDecimal(txtEmployeeConsumeCommissionProportion.getText()));
		updateSetting.setReferrerOneConsumeCommissionProportion(Utils.parseBigDecimal(txtReferrerOneConsumeCommissionProportion.getText()));
		updateSetting.setReferrerTwoConsumeCommissionProportion(Utils.parseBigDecimal(txtReferrerTwoConsumeCommissionProportion.getText()));
		updateSetting.setReferrerThreeConsumeCommissionProportion(Utils.parseBigDecimal(txtReferrerThreeConsumeCommissionProportion.getText()));
	    // The new entity is passed to MemberSynchronized.updateMemberSetting. The session copy is
	    // then reloaded on the next line, and that copy is what loadSetting reads.
	    MemberSynchronized.updateMemberSetting(updateSetting);
		Session.loadMemberSetting();
		// Every path that reaches the end returns true.
		return true;
	}

	/**
	 * Creates the panel on the first call, which also runs loadSetting through the constructor.
	 * Later calls return the same object without reloading it; load refreshes it from the session.
	 */
	public static MemberSettingPanel instance() {
		if (memberSettingPanel == null) {
			memberSettingPanel = new MemberSettingPanel();
		}
		return memberSettingPanel;
	}

	@Override
	public void load() {
		loadSetting();
	}

	/**
	 * Copies the session's MemberSettingEntity into every control. When the session returns null,
	 * nothing changes and the controls keep their current content. Most flag getters are
	 * dereferenced with equals, so they are expected to return non-null values.
	 */
	private void loadSetting() {
		memberSetting = Session.getMemberSetting();
		if (memberSetting != null) {
			// Each switch is on only when its stored flag equals Utils.ONE; any other value turns
			// it off.
			switchConsumptionProportion.setStatus(memberSetting.getIsConsumptionIntegral().equals(Utils.ONE));
			switchRechargeProportion.setStatus(memberSetting.getIsRechargeIntegral().equals(Utils.ONE));
			chkContainMemberBalance.setSelected(memberSetting.getIsContainBalance().equals(Utils.ONE));
			chkUpgradeMemberLeve.setSelected(memberSetting.getIsUpgradeLevel().equals(Utils.ONE));
			// Ratios are turned into text with Utils.toString, and exit parses them back as
			// integers.
			txtConsumptionProportion.setText(Utils.toString(memberSetting.getComsumptionProportion()));
			txtRechargeProportion.setText(Utils.toString(memberSetting.getRechargeProportion()));
			// Utils.ONE is the receiver here, so a null give-amount flag reads as off instead of
			// being dereferenced.
			switchIsGiveAmount.setStatus(Utils.ONE.equals(memberSetting.getIsGiveAmount()));
			// A null amount shows "0". Otherwise trailing zeros are stripped and plain notation is
			// kept. For example, 100.00 becomes 1E+2 after stripTrailingZeros, and toPlainString
			// turns that into "100"; 2.50 shows as "2.5".
			txtIntegralCash.setText(memberSetting.getPointCredit() == null ?"0": memberSetting.getPointCredit().stripTrailingZeros().toPlainString());
			// This flag is compared with the boxed literal 1 rather than Utils.ONE.
			switchIntegralCash.setStatus(memberSetting.getIsOpenPointCredit().equals(1));
			// Referrer switches are restored in top-down order, so each level's state is set after
			// the level above it.
			switchIsEmployeeCommission.setStatus(memberSetting.getIsEmployeeCommission().equals(Utils.ONE));
			switchIsReferrerOneCommission.setStatus(memberSetting.getIsReferrerOneCommission().equals(Utils.ONE));
			switchIsReferrerTwoCommission.setStatus(memberSetting.getIsReferrerTwoCommission().equals(Utils.ONE));
			switchIsReferrerThreeCommission.setStatus(memberSetting.getIsReferrerThreeCommission().equals(Utils.ONE));
			// Percentages are written with Utils.toString whether or not their switches are on, so
			// hidden fields keep the stored values for exit.
			txtEmployeeCommissionProportion.setText(Utils.toString(memberSetting.getEmployeeCommissionProportion()));
			txtReferrerOneCommissionProportion.setText(Utils.toString(memberSetting.getReferrerOneCommissionProportion()));
			txtReferrerTwoCommissionProportion.setText(Utils.toString(memberSetting.getReferrerTwoCommissionProportion()));
			txtReferrerThreeCommissionProportion.setText(Utils.toString(memberSetting.getReferrerThreeCommissionProportion()));
			// The consumption commission switches are restored in the same top-down order as the
			// recharge switches.
			switchIsConsumeEmployeeCommission.setStatus(memberSetting.getIsEmployeeConsumeCommission().equals(Utils.ONE));
			switchIsConsumeReferrerOneCommission.setStatus(memberSetting.getIsReferrerOneConsumeCommission().equals(Utils.ONE));
			switchIsConsumeReferrerTwoCommission.setStatus(memberSetting.getIsReferrerTwoConsumeCommission().equals(Utils.ONE));
			switchIsConsumeReferrerThreeCommission.setStatus(memberSetting.getIsReferrerThreeConsumeCommission().equals(Utils.ONE));
			txtEmployeeConsumeCommissionProportion.setText(Utils.toString(memberSetting.getEmployeeConsumeCommissionProportion()));
			txtReferrerOneConsumeCommissionProportion.setText(Utils.toString(memberSetting.getReferrerOneConsumeCommissionProportion()));
			txtReferrerTwoConsumeCommissionProportion.setText(Utils.toString(memberSetting.getReferrerTwoConsumeCommissionProportion()));
			txtReferrerThreeConsumeCommissionProportion.setText(Utils.toString(memberSetting.getReferrerThreeConsumeCommissionProportion()));
		}
	}
}
