/*
 * Records goods a member leaves on deposit, or goods taken back from an existing deposit. Which of
 * the two it does depends on whether loadDialog receives an existing deposit record. loadDialog
 * stores the member id and that record in static fields, and contentPanel reads them to decide
 * which rows are shown, editable and prefilled. The confirm handler checks the form and, in
 * receive mode, may require SMS verification. It then sends the record through MemberSynchronized,
 * prints a receipt on success, clicks the details button of MemberdepositDialog and closes. The
 * text fields are static, so getSelectFood and the handlers always act on the most recently built
 * dialog.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.pojo.CommodityEntity;
import com.nortania.acumen.pojo.MemberDepositEntity;
import com.nortania.acumen.pojo.UserPhoneEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.event.DoubleMouseListener;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

public class MemberDepositAddDialog extends JBaseDialog2 {

	private static Integer memberId;
	private static JTextField jtfGoodsName;

	private static JTextField jtfFetNumber;
	private static JTextField jtfValidTime;
	private static JTextField jtfDepositNumber;

	/**
	 * Null in deposit mode. In receive mode it is the record being drawn from: its balance
	 * prefills the quantity field and its goods code is sent with the update.
	 */
	private static MemberDepositEntity memberDepositEntity;
	/**
	 * Written by the confirm handler and by the SMS verification callback; it is a static field
	 * because a lambda may not assign a local variable.
	 */
	private static boolean isFlag;

	/**
	 * Both static fields are read by contentPanel, so they must be set before the dialog is
	 * constructed. A non-null record opens receive mode and null opens deposit mode.
	 */
	public static void loadDialog(Integer memberId, MemberDepositEntity memberDepositEntity) {
		MemberDepositAddDialog.memberId = memberId;
		MemberDepositAddDialog.memberDepositEntity = memberDepositEntity;
		if (memberDepositEntity != null) {
			new MemberDepositAddDialog("领取");
		} else {
			new MemberDepositAddDialog("寄存");
		}

	}

	protected MemberDepositAddDialog(String title) {
		super(title);
		initComponents();

	}

	private JPanel centerPanel;
	private JScrollPane jScrollPane1;

	@Override
	protected Component contentPanel() {

		centerPanel = new JPanel();
		JLabel jlbGoodsName = new JLabel();
		JLabel jlbDepositNumber = new JLabel();
		JLabel jlbRemark = new JLabel();
		JLabel jlbValidTime = new JLabel();
		jtfGoodsName = new JTextField();
		jtfDepositNumber = new JTextField();
		jtfValidTime = new JTextField();
		jScrollPane1 = new JScrollPane();
		JTextArea jtaRemark = new JTextArea();
		JLabel jlbGetNumber = new JLabel();
		jtfFetNumber = new JTextField();
		JButton btnSelect = new JButton();

		// 物品名称
		jlbGoodsName.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbGoodsName.setText("物品名称：");
		// 寄存数量
		jlbDepositNumber.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbDepositNumber.setText("寄存数量：");

		// 寄存天数
		jlbValidTime.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbValidTime.setText("寄存天数：");

		// Only deposit mode gets this listener on the quantity field, because in receive mode that
		// field is read-only and shows the balance.
		if (memberDepositEntity == null) {
			NumberSmallDialog.bindListenerForCompanent(jtfDepositNumber, false);
		}
		NumberSmallDialog.bindListenerForSelectAll(jtfFetNumber, false);
		NumberSmallDialog.bindListenerForSelectAll(jtfValidTime, false);
		jtfGoodsName.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				if (memberDepositEntity != null) {
					return;
				}
			}
		});

		jtfGoodsName.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {

				// Enter searches commodities by the trimmed name. Exactly one match replaces the
				// text with that commodity's name, while zero or several matches open the
				// selection dialog through getSelectFood.
				if (e.getKeyChar() == '\n') {
					Map<String, Object> map = Utils.getMap("params", jtfGoodsName.getText().trim());
					List<CommodityEntity> selectByParams = GetSqlite.getCommdityService().search(map);
					if (Utils.isEmpty(selectByParams) || selectByParams.size() != 1) {
						getSelectFood();
					} else {
						jtfGoodsName.setText(selectByParams.get(0).getName());
					}
				}
			}
		});

		jlbRemark.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbRemark.setText("备注：");
		jtfGoodsName.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N

		jtfDepositNumber.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N

		jtfValidTime.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N

		jtaRemark.setColumns(20);
		jtaRemark.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N
		jtaRemark.setRows(5);
		jtaRemark.setLineWrap(true);
		jtaRemark.setWrapStyleWord(true);
		jScrollPane1.setViewportView(jtaRemark);

		btnSelect.setText("搜索");
		btnSelect.setBackground(App.Swing.COMMON_GREEN);
		btnSelect.addActionListener(e -> {
			// In receive mode the goods come from the existing record, so searching does nothing.
			if (memberDepositEntity != null) {
				return;
			}
			getSelectFood();
		});

		jlbGetNumber.setFont(new java.awt.Font("宋体", 0, 18)); // NOI18N
		jlbGetNumber.setText("领取数量：");

		jtfFetNumber.setFont(new java.awt.Font("宋体", 0, 14)); // NOI18N

		btnConfirm.addActionListener(e -> {
			String goodsName = jtfGoodsName.getText();
			String validDate = jtfValidTime.getText();
			if (Utils.isEmpty(goodsName)) {
				MessageDialog.show("商品名称不能为空！");
				return;
			}
			// In receive mode this field holds the remaining balance set further down, so
			// depositNumber there is the balance and not a new amount.
			Integer depositNumber = Utils.parseInteger(jtfDepositNumber.getText());
			Integer getNumber = Utils.parseInteger(jtfFetNumber.getText());

			MemberDepositEntity depositEntity = new MemberDepositEntity();
			depositEntity.setGoods(goodsName);
			depositEntity.setDepositNumber(depositNumber);
			depositEntity.setGetNumber(getNumber);
			depositEntity.setRemark(Utils.isEmpty(jtaRemark.getText()) ? null : jtaRemark.getText().trim());
			depositEntity.setMemberId(memberId);

			MemberInfoDto memberInfoDto = MemberSynchronized.findMemberById(memberId);

			if (memberDepositEntity != null) {

				// 领取剩余次数判断
				if (depositNumber - getNumber < 0) {
					MessageDialog.show("领取数量不能大于剩余数量!");
					return;
				}
				// 领取数量为零判断
				if (getNumber.compareTo(0) == 0) {
					MessageDialog.show("领取数量不能为空或者0!");
					return;
				}
				// 领取数量为负数判断
				if (getNumber.compareTo(0) < 0) {
					MessageDialog.show("领取数量不能为负数!");
					return;
				}

				// 判断是否验证成功
				isFlag = true;
				if (Utils.ONE.equals(Session.getMemberSetting().getIsSendVerificationCode())) {
					isFlag = false;
					UserPhoneEntity phoneEntity = new UserPhoneEntity();
					phoneEntity.setId(memberInfoDto.getMemberId());
					phoneEntity.setPhone(memberInfoDto.getMemberPhone());
					SendSmsVerifyDialog.loadDialog((flag) -> {
						isFlag = flag;
					}, phoneEntity);
				}

				// 判断是否验证成功
				if (!isFlag) {
					MessageDialog.show("请验证手机号码！");
					return;
				}

				// The update identifies the deposit by the goods code of the existing record,
				// which the form never displays.
				depositEntity.setGoodsCode(memberDepositEntity.getGoodsCode());

				JSONObject jsonObject = MemberSynchronized.updateDepositRecord(depositEntity);

				String returnCode = jsonObject.getString("returnCode");

				if ("ok".equals(returnCode)) {
					// The receipt is printed later on the event thread with the amount left after
					// this pickup; for example, balance 5 and quantity 2 prints 3 remaining.
					SwingUtilities.invokeLater(() -> new Printer().memberReceivePrint(memberInfoDto, goodsName,
							depositNumber - getNumber, getNumber, depositEntity.getRemark()));
					MessageDialog.show("领取成功");
				} else {
					MessageDialog.show(jsonObject.getString("message"));
				}
			} else {

				// 寄存数量为零判断
				if (depositNumber <= 0) {
					MessageDialog.show("寄存数量不能为空或者0");
					return;
				}

				// 寄存天数为空判断
				if (Utils.isEmpty(validDate) || Utils.parseInteger(validDate) == 0) {
					// Emptiness and zero are checked here. The value is parsed afterwards.
					MessageDialog.show("寄存时间不能为空或者0");
					return;
				}

				// The day count is stored as entered and also turned into an expiry timestamp,
				// taken from the Date that DateUtils.dateAdd returns for that many days.
				depositEntity.setValidDate(Utils.parseInteger(validDate));
				depositEntity
						.setValidTime(new Timestamp(DateUtils.dateAdd(Utils.parseInteger(validDate)).getTime()));
				JSONObject jsonObject = MemberSynchronized.insertDepositRecord(depositEntity);

				String returnCode = jsonObject.getString("returnCode");

				if ("ok".equals(returnCode)) {
					SwingUtilities.invokeLater(
							() -> new Printer().memberDepositPrint(memberInfoDto, goodsName, depositNumber,
									Utils.parseInteger(validDate), depositEntity.getRemark()));
					MessageDialog.show("寄存成功");
				} else {
					MessageDialog.show(jsonObject.getString("message"));
				}
			}
			// Reached whether the server answered ok or not, so in both cases the details button
			// is clicked and this dialog closes. Only failed form checks return earlier and keep
			// the dialog open.
			MemberdepositDialog.btnDetails.doClick();
			dispose();
		});

		// These are the vertical gaps after the quantity-taken row and after the validity row. The
		// gap after whichever row is hidden stays 0, so the hidden row adds no extra space.
		// Receive mode hides the validity row and sets getNumberGap to 18; deposit mode hides the
		// taken row and sets validTimeGap to 18.
		Integer getNumberGap = 0;
		Integer validTimeGap = 0;
		if (memberDepositEntity != null) {
			jtfGoodsName.setText(memberDepositEntity.getGoods());
			jtfDepositNumber.setText(memberDepositEntity.getBalanceNumber().toString());
			jlbDepositNumber.setText("剩余数量：");
			jlbGetNumber.setText("领取数量");
			// Receive mode starts with a quantity of 1, which passes every check whenever the
			// balance is at least 1.
			jtfFetNumber.setText("1");

			// 是否可编辑
			jtfDepositNumber.setEditable(false);
			jtfGoodsName.setEditable(false);

			// 控制界面
			jlbValidTime.setVisible(false);
			jtfValidTime.setVisible(false);
			getNumberGap = 18;
		} else {
			// Deposit mode hides the quantity-taken row, so getNumber parses whatever that hidden
			// field holds and the deposit branch never checks it.
			jtfFetNumber.setVisible(false);
			jlbGetNumber.setVisible(false);
			jtfFetNumber.setEditable(false);
			validTimeGap = 18;
		}

		GroupLayout centerPanelLayout = new GroupLayout(centerPanel);
		centerPanel.setLayout(centerPanelLayout);
		centerPanelLayout.setHorizontalGroup(centerPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(
				centerPanelLayout.createSequentialGroup().addContainerGap().addGroup(centerPanelLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(centerPanelLayout.createParallelGroup(Alignment.LEADING).addComponent(jlbGoodsName)
								.addComponent(jlbDepositNumber).addComponent(jlbValidTime)
								.addComponent(jlbRemark, Alignment.TRAILING))
						.addComponent(jlbGetNumber))
						.addGap(18, 18, 18).addGroup(centerPanelLayout.createParallelGroup(Alignment.LEADING, false)
								.addComponent(jtfFetNumber, GroupLayout.PREFERRED_SIZE, 200,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(jtfDepositNumber).addComponent(jtfValidTime).addComponent(jScrollPane1)
								.addGroup(centerPanelLayout.createSequentialGroup().addComponent(jtfGoodsName,
										GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(ComponentPlacement.RELATED).addComponent(btnSelect,
												GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		centerPanelLayout.setVerticalGroup(
				centerPanelLayout.createParallelGroup(Alignment.LEADING).addGroup(centerPanelLayout
						.createSequentialGroup().addContainerGap()
						.addGroup(centerPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(jlbGoodsName)
								.addComponent(jtfGoodsName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnSelect, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18).addGroup(centerPanelLayout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jlbDepositNumber).addComponent(jtfDepositNumber,
										GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18).addGroup(centerPanelLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(jlbGetNumber).addComponent(jtfFetNumber, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE))
						.addGap(getNumberGap, getNumberGap, getNumberGap)
						.addGroup(centerPanelLayout.createParallelGroup(Alignment.BASELINE).addComponent(jlbValidTime)
								.addComponent(jtfValidTime, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(validTimeGap, validTimeGap, validTimeGap).addGroup(centerPanelLayout
								.createParallelGroup(Alignment.LEADING).addComponent(jlbRemark)
								.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		
		// Clearing both maps removes any keystroke bindings held on the confirm button, so keys
		// bound there no longer trigger it; clicks and doClick still do.
		btnConfirm.getActionMap().clear();
		btnConfirm.getInputMap().clear();
		return centerPanel;
	}

	/**
	 * Only the first entity of the returned collection is used. Its name fills the goods field,
	 * the deposit quantity resets to 0 and the validity to 30 days, so a quantity must be typed
	 * before confirming because 0 is rejected. An empty result shows a message instead.
	 */
	public static void getSelectFood() {
		Collection<CommodityEntity> commodityEntities = SelectFoodsDialog.loadDialog(0);
		if (Utils.isNotEmpty(commodityEntities)) {
			Iterator<CommodityEntity> iterator = commodityEntities.iterator();
			CommodityEntity entity = iterator.next();
			jtfGoodsName.setText(entity.getName());
			jtfDepositNumber.setText("0");
			jtfValidTime.setText("30");
		} else {
			MessageDialog.show("只能选择其中一个商品!");
		}
	}

}
