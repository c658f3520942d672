/*
 * Shows a dialog that either sells a new count card to a member or records usage of an existing
 * one, depending on whether loadDialog receives a card entity. loadDialog stores the member id and
 * entity in static fields before construction, and contentPanel reads them to decide which fields
 * get the number pad, whether the usage row is shown, and whether the name can be picked. The card
 * name comes from typing and pressing Enter, which searches foods, or from the SelectFoodsDialog
 * picker. On confirm, a MemberDepositEntity is built and sent to MemberSynchronized as an update
 * (existing entity) or an insert (no entity). The MemberdepositDialog details button is then
 * clicked and the dialog closes.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.MemberDepositEntity;
import com.nortania.acumen.pojo.MemberOnceCardProjectEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * 次卡消费
 */
@SuppressWarnings("all")
public class MemberOnceCardAddDialog extends JBaseDialog2 {

	private JPanel centerPanel;
	private JScrollPane jScrollPane1;
	/**
	 * These are static and set by loadDialog just before the constructor runs; contentPanel and
	 * the listeners read them, so opening a second dialog replaces the values the first one sees.
	 */
	private static Integer memberId;
	/**
	 * Static so that the static getSelectFood can write the chosen name into it; each contentPanel
	 * call replaces it with a new field.
	 */
	private static JTextField jtfGoodsName;
	private static MemberOnceCardProjectEntity memberOnceCardEntity;// 消费传递次卡实体类数据用于判断显示消费还是直接在销售一遍
	
	/**
	 * A non-null entity selects the usage path, with the title I18n.t("销售"); a null entity selects
	 * the new-sale path, with the title I18n.t("消费").
	 */
	public static void loadDialog(Integer memberId,MemberOnceCardProjectEntity memberOnceCardEntity) {
		MemberOnceCardAddDialog.memberId=memberId;
		MemberOnceCardAddDialog.memberOnceCardEntity=memberOnceCardEntity;
		if(memberOnceCardEntity!=null) {
			new MemberOnceCardAddDialog(I18n.t("销售"));
		}else {
			new MemberOnceCardAddDialog(I18n.t("消费"));
		}
	}
	
	/**
	 * 构造方法
	 * @param title
	 */
	protected MemberOnceCardAddDialog(String title) {
		super(title);
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		centerPanel = new JPanel();
		JLabel jlbGoodsName = new JLabel();
		JLabel jlbDepositNumber = new JLabel();
		JLabel jlbRemark = new JLabel();
		jtfGoodsName = new JTextField();
		JTextField jtfDepositNumber = new JTextField();
		jScrollPane1 = new JScrollPane();
		JTextArea jtaRemark = new JTextArea();
		JLabel jlbGetNumber = new JLabel();
		JTextField jtfFetNumber = new JTextField();
		jlbGoodsName.setFont(FontConfig.baseFont_18);
		jlbGoodsName.setText(I18n.t("次卡名称："));

		jlbDepositNumber.setFont(FontConfig.baseFont_18);
		jlbDepositNumber.setText(I18n.t("次卡数量："));
		
		// The card-count field gets the number pad only in the new-sale path.
		if(memberOnceCardEntity==null) {
			NumberSmallDialog.bindListenerForCompanent(jtfDepositNumber,false);
		}
		NumberSmallDialog.bindListenerForCompanent(jtfFetNumber,false);

		jtfGoodsName.addMouseListener(new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {
			}
			@Override
			public void mousePressed(MouseEvent e) {}
			@Override // 鼠标离开获取监听
			public void mouseExited(MouseEvent e) {}
			@Override // 鼠标进入获取监听
			public void mouseEntered(MouseEvent e) {}
			@Override// 传递了次卡实体类数据时不弹出选择框，否则双击弹出商品选择框
			public void mouseClicked(MouseEvent e) {
				if(memberOnceCardEntity!=null) {
					return;
				}
				if (e.getClickCount() == 2) {
					getSelectFood();
				}
			}
		});
		
		// 商品名称监听事件
		jtfGoodsName.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyChar() == KeyEvent.VK_ENTER) {
					Map<String, Object> map = Utils.getMap("params", jtfGoodsName.getText().trim());
					List<FoodDto> selectByParams = GetSqlite.getFoodService().selectByParams(map);
					if (!Utils.isEmpty(selectByParams) && selectByParams.size() == 1) {
						jtfGoodsName.setText(selectByParams.get(0).getName());
					} else {
						getSelectFood();
					}
				}
			}	
		});

		jlbRemark.setFont(FontConfig.baseFont_18);
		jlbRemark.setText(I18n.t("备注："));

		jtfGoodsName.setFont(FontConfig.baseFont_14);
		jtfDepositNumber.setFont(FontConfig.baseFont_14);

		jtaRemark.setColumns(20);
		jtaRemark.setFont(FontConfig.baseFont_14);
		jtaRemark.setRows(5);
		jtaRemark.setLineWrap(true);
		jtaRemark.setWrapStyleWord(true);
		jScrollPane1.setViewportView(jtaRemark);

		jlbGetNumber.setFont(FontConfig.baseFont_18);
		jlbGetNumber.setText(I18n.t("消费数量："));

		jtfFetNumber.setFont(FontConfig.baseFont_14);

		btnConfirm.addActionListener(e -> {		
			String goodsName = jtfGoodsName.getText();
			if (Utils.isEmpty(goodsName)) {
				MessageDialog.show(I18n.t("次卡名称不能为空！"));
				return;
			}
			// Both counts are parsed even in the new-sale path, where the usage field is hidden.
			Integer depositNumber = Utils.parseInteger(jtfDepositNumber.getText());
			Integer getNumber = Utils.parseInteger(jtfFetNumber.getText());
			MemberDepositEntity depositEntity = new MemberDepositEntity();
			depositEntity.setGoods(goodsName);
			depositEntity.setDepositNumber(depositNumber);
			depositEntity.setGetNumber(getNumber);
			depositEntity.setRemark(Utils.isEmpty(jtaRemark.getText()) ? null : jtaRemark.getText().trim());
			depositEntity.setMemberId(memberId);
			if(memberOnceCardEntity!=null) {// 消费
				// In the usage path, the used count may not exceed the card count. For example, 5
				// cards with 7 used gives -2, which is refused; 5 and 5 is allowed.
				if(((depositNumber-getNumber))<0) {
					MessageDialog.show(I18n.t("消费数量不能大于剩余数量!"));
					return;
				}
				JSONObject jsonObject = MemberSynchronized.updateDepositRecord(depositEntity);
				String returnCode = jsonObject.getString("returnCode");
				if ("ok".equals(returnCode)) {
					MessageDialog.show(I18n.t("销售成功"));
				} else {
					MessageDialog.show(jsonObject.getString("message"));
				}
			}else {
				// In the new-sale path, only a count of exactly 0 is refused here.
				if(depositNumber==0) {
					MessageDialog.show(I18n.t("销售数量不能为空或者0"));
					return;
				}
				JSONObject jsonObject = MemberSynchronized.insertDepositRecord(depositEntity);		
				String returnCode = jsonObject.getString("returnCode");
				if ("ok".equals(returnCode)) {
					MessageDialog.show(I18n.t("销售成功"));
				} else {
					MessageDialog.show(jsonObject.getString("message"));
				}
			}
			// This runs after either server reply, success or failure: the message is shown, then
			// the MemberdepositDialog details button is clicked and this dialog closes.
			MemberdepositDialog.btnDetails.doClick();
			dispose();
		});
		
		// In the new-sale path, the usage row is hidden and its field made read-only.
		if(memberOnceCardEntity==null) { // 新增时隐藏消费数量
			jtfFetNumber.setVisible(false);
			jlbGetNumber.setVisible(false);
			jtfFetNumber.setEditable(false); // 不可编辑
		}
		
		GroupLayout centerPanelLayout = new GroupLayout(centerPanel);
		centerPanel.setLayout(centerPanelLayout);
		centerPanelLayout.setHorizontalGroup(
				centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(centerPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(jlbGoodsName)
										.addComponent(jlbDepositNumber)
										.addComponent(jlbRemark, GroupLayout.Alignment.TRAILING))
								.addComponent(jlbGetNumber))
						.addGap(18, 18, 18)
						.addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jtfFetNumber, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
								.addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(jtfGoodsName)
										.addComponent(jtfDepositNumber)
										.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		centerPanelLayout.setVerticalGroup(
				centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(centerPanelLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jlbGoodsName)
								.addComponent(jtfGoodsName, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(jlbDepositNumber)
								.addComponent(jtfDepositNumber, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jlbGetNumber)
								.addComponent(jtfFetNumber, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
						.addGap(18, 18, 18)
						.addGroup(centerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(jlbRemark)
								.addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
				);
		// This empties the confirm button's ActionMap and its focused-state InputMap, so key
		// bindings registered there earlier no longer fire on the button; mouse clicks still reach
		// the action listener.
		btnConfirm.getActionMap().clear();
		btnConfirm.getInputMap().clear();
		return centerPanel;
	}
	
	/**
	 * Opens the food picker and accepts only a selection of exactly one item. A null result, an
	 * empty selection or several items all show the one-item message and leave the name unchanged.
	 */
	public static void getSelectFood() {
		Collection<FoodEntity> selectEntity = SelectFoodsDialog.loadDialog(); // 选择框
		if (selectEntity != null && selectEntity.size() == 1) {
			Iterator<FoodEntity> iterator = selectEntity.iterator();
			FoodEntity foodEntity = iterator.next();
			jtfGoodsName.setText(foodEntity.getName());
		} else {
			MessageDialog.show(I18n.t("只能选择其中一个商品!"));
		}
	}
}
