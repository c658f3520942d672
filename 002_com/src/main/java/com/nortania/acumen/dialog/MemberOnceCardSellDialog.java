/*
 * Sells a once-card (a card holding counted uses of projects) to one member and records the
 * payment. loadDialog stores the member in static fields and clears the chosen card. contentPanel
 * builds the form and wires its listeners. selectContent fills onceCardPanel with one row per
 * project, and each row panel is named by its project code. The confirm handler takes the payment
 * through payPanel and turns each row into a project entity. When the member's balance pays, it
 * splits the amount into recharge and give parts. It then stores the entities with the account
 * record through MemberSynchronized and, on success, prints a receipt and saves the payment
 * record.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberOnceCardEntity;
import com.nortania.acumen.pojo.MemberOnceCardProjectEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MemberPanel;
import com.nortania.base.panel.MemberPaymentMethodPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.event.DoubleMouseListener;
import com.nortania.swing.event.HoverMouseListener;
import com.nortania.swing.event.PressedMouseListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The sale state (memberId, memberInfoEntity, onceCardCode, validTime) is static, so all instances
 * share it and the last loadDialog call wins. contentPanel reads memberInfoEntity to fill the
 * member labels, so that field must be set before the dialog builds its content.
 */
public class MemberOnceCardSellDialog extends JBaseDialog2 {
	
	/**
	 * The visible text is "code/nickname" or the nickname alone, while the component name carries
	 * the chosen user's id as a string. The confirm handler reads that name to set the salesman.
	 */
	private JTextField txtSalesman;
	private JButton btnGet;
    private JButton btnSelect;
    /**
     * Root panel that contentPanel lays out with GroupLayout and returns to the base dialog.
     */
    private JPanel cententPanel;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JLabel jlbCardNumber;
    private JLabel jlbMemberBalance;
    private JLabel jlbMemberName;
    private JLabel jlbOnceCardProject;
    private JLabel jlbPayType;
    private JLabel jlbProjectAmount;
    private JLabel jlbTxtCardNumber;
    private JLabel jlbTxtMemberBalance;
    private JLabel jlbTxtMemberName;
    /**
     * Amount charged for the card. It is editable only when the chosen card's isChangeMoney is 1.
     */
    private JTextField jtfOnceCardAmount;
    /**
     * Read-only display of the chosen card's name; double-clicking it reopens the card picker.
     */
    private JTextField jtfProjectName;
    private MemberPaymentMethodPanel payPanel;
    /**
     * Container for the project rows. Each child is a JPanel whose name is the project code, and
     * the confirm handler, SectionCloseListener and the Select button all find rows by that name.
     */
    private JPanel onceCardPanel;
    /**
     * Member the card is sold to. loadDialog sets it, and it is copied into every project entity
     * and the account record.
     */
    private static Integer memberId;
    private static MemberInfoDto memberInfoEntity;
    /**
     * Code of the chosen card. loadDialog resets it to null and selectContent sets it, and it goes
     * into every project entity and every printed content line.
     */
    private static String onceCardCode;
    /**
     * A value of 0 means no expiry, and the expire time becomes 2999-12-31. Any other value is
     * passed to DateUtils.dateAdd. loadDialog resets it to 0.
     */
    private static Integer validTime;
    /**
     * The PressedMouseListener that bindListenerForSelectAll attached to the amount field, kept so
     * selectContent can attach or detach it as the card's price becomes changeable or fixed.
     */
    private MouseListener amountMouseListener;
    /**
     * Height given to each row when sizing onceCardPanel: 3 rows give a preferred height of 120,
     * which is taller than the 100-pixel scroll pane, so a vertical bar appears.
     */
    private BigDecimal panelHeight = BigDecimal.valueOf(40);
    /**
     * One mutable size object shared by every resize. Its width of 390 matches the scroll pane, so
     * rows never need a horizontal bar, and only its height changes, to rows × 40.
     */
    private Dimension onceCardDimension = new Dimension(390, panelHeight.intValue());
    private static Logger logger = LoggerFactory.getLogger(MemberOnceCardSellDialog.class);
    
    /**
     * Resets the card code to null and the valid time to 0, so a new sale never inherits the
     * previous sale's card, before the constructor builds the dialog.
     */
    public static void loadDialog(Integer memberId, MemberInfoDto memberInfoEntity) {
    	MemberOnceCardSellDialog.memberId = memberId;
    	MemberOnceCardSellDialog.memberInfoEntity = memberInfoEntity;
    	onceCardCode = null;
    	validTime = 0;
    	new MemberOnceCardSellDialog(I18n.t("会员次卡销售"));
    }
    
	/**
	 * Passes the title to JBaseDialog2 and then runs the inherited initComponents.
	 */
	protected MemberOnceCardSellDialog(String title) {
		super(title);
		initComponents();
	}

	/**
	 * Creates every widget, sets fonts and texts, attaches the listeners (card picker, salesman
	 * picker, extra dishes, confirm), fills the member labels and lays everything out.
	 */
	@Override
	protected Component contentPanel() {
		cententPanel = new javax.swing.JPanel();
        jtfProjectName = new javax.swing.JTextField();
        jlbMemberName = new javax.swing.JLabel();
        jlbTxtMemberName = new javax.swing.JLabel();
        jlbCardNumber = new javax.swing.JLabel();
        jlbTxtCardNumber = new javax.swing.JLabel();
        jlbOnceCardProject = new javax.swing.JLabel();
        jlbProjectAmount = new javax.swing.JLabel();
        jlbPayType = new javax.swing.JLabel();
        jtfOnceCardAmount = new javax.swing.JTextField();
        jlbMemberBalance = new javax.swing.JLabel();
        jlbTxtMemberBalance = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        onceCardPanel = new javax.swing.JPanel(new FlowLayout(FlowLayout.LEFT, 0, 5));
        btnGet = new JButton();
        btnSelect = new JButton();
        txtSalesman = new JTextField();
		JLabel lblSalesman = new JLabel();
        payPanel = MemberPaymentMethodPanel.load(Boolean.FALSE);
        payPanel.setForeground(new Color(204, 255, 204));

        // Created before any row exists, because addProject attaches this one listener to every
        // row's delete button.
        sectionCloseListener = new SectionCloseListener();

        jtfProjectName.setFont(FontConfig.baseFont_14);
        jlbMemberName.setFont(FontConfig.baseFont_18);
        jlbMemberName.setText(I18n.t("会员名称："));
        jlbTxtMemberName.setFont(FontConfig.baseFont_18);
        jlbCardNumber.setFont(FontConfig.baseFont_18);
        jlbCardNumber.setText(I18n.t("会员卡号："));
        jlbTxtCardNumber.setFont(FontConfig.baseFont_18);
        jlbOnceCardProject.setFont(FontConfig.baseFont_18);
        jlbOnceCardProject.setText(I18n.t("次卡项目："));
        jlbProjectAmount.setFont(FontConfig.baseFont_18);
        jlbProjectAmount.setText(I18n.t("次卡金额："));
        jlbPayType.setFont(FontConfig.baseFont_18);
        jlbPayType.setText(I18n.t("支付方式："));
        // The amount and the card name both start read-only. selectContent makes the amount
        // editable only for cards whose price may change.
        jtfOnceCardAmount.setEditable(false);
        jtfProjectName.setEditable(false);
        jtfOnceCardAmount.setFont(FontConfig.baseFont_18);
        // The select-all helper adds its own mouse listeners. The loop keeps the
        // PressedMouseListener (the last one found if there are several), and it is removed at
        // once so a fixed-price field does not react to presses until selectContent re-adds it.
        NumberSmallDialog.bindListenerForSelectAll(jtfOnceCardAmount, true);
        for (MouseListener mouseListener : jtfOnceCardAmount.getMouseListeners()) {
			if(mouseListener instanceof PressedMouseListener) {
				amountMouseListener = mouseListener;
			}
		}
        jtfOnceCardAmount.removeMouseListener(amountMouseListener);
        // A double-click on the card name does the same as the Get button: it opens the card list
        // and replaces every row.
        jtfProjectName.addMouseListener(new DoubleMouseListener() {
			@Override
			public void doubleClicked(MouseEvent e) {
				selectContent();
			}
		});
        jlbMemberBalance.setFont(FontConfig.baseFont_18);
        jlbMemberBalance.setText(I18n.t("会员余额："));
        jlbTxtMemberBalance.setFont(FontConfig.baseFont_18);
        jLabel2.setFont(FontConfig.baseFont_18);
        jLabel2.setText(I18n.t("项目内容："));
        // The row panel sits in a scroll pane that never scrolls sideways. Its preferred height is
        // what makes the vertical bar appear, so every row change must reset it.
        onceCardPanel.setPreferredSize(onceCardDimension);
        jScrollPane1.setBorder(App.Swing.BUTTON_BORDER);
        jScrollPane1.setViewportView(onceCardPanel);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Larger wheel steps so a 40-pixel row moves in about two notches.
        jScrollPane1.getVerticalScrollBar().setUnitIncrement(20);
        
        txtSalesman.setFont(FontConfig.baseFont_18);
        // Any click on the salesman field opens the employee picker, preselecting the user whose
        // id is in the field's name.
        txtSalesman.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				doSearchEmployee();
			}
		});
        // The delete icon clears both the shown text and the stored id. Because the confirm
        // handler sets a salesman only for an id greater than 0, the sale is then saved with no
        // salesman.
        JLabel lblSalesmanDel = new JLabel("");
		lblSalesmanDel.setIcon(Utils.getImageIcon("/images/".concat("row_del.png")));
		lblSalesmanDel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				txtSalesman.setText("");
				txtSalesman.setName("");
			}
		});
		lblSalesman.setFont(FontConfig.baseFont_18);
		lblSalesman.setText(I18n.t("业务员："));

        btnSelect.setText(I18n.t("选择"));
        btnSelect.setForeground(Color.WHITE);
        btnSelect.setFont(FontConfig.baseFont);
        btnSelect.setBackground(App.Swing.COMMON_ORANGE);
        // Hidden until a card whose isChangeMoney is 1 is chosen. It lets the operator add dishes
        // as extra projects.
        btnSelect.setVisible(false);
        // Collects the names (project codes) of the current rows, then adds each picked dish,
        // keyed by its id, as a new row with count 1. Dishes already present are skipped and
        // reported together. Example: rows "12" and "15" with 15 and 20 picked add row 20 and
        // report the name of 15.
        btnSelect.addActionListener(e -> {
        	Collection<FoodEntity> foodEntities = SelectFoodsDialog.loadDialog();
        	if(Utils.isNotEmpty(foodEntities)) {
        		Component[] curPanel = onceCardPanel.getComponents();
        		List<String> hasList = new ArrayList<>();
        		for (Component component : curPanel) {
        			String projectCode = component.getName();
        			hasList.add(projectCode);
				}
        		List<String> existNames = new ArrayList<>();
        		for (FoodEntity foodEntity : foodEntities) {
        			String id = foodEntity.getId().toString();
        			if(!hasList.contains(id)) {
        				addProject(id, foodEntity.getName(), "1", Utils.ONE);
        			} else {
        				existNames.add(foodEntity.getName());
        			}
				}
        		Component[] components = onceCardPanel.getComponents();
        		// Recomputes the height from the row count after the additions: 4 rows give 4 × 40
        		// = 160.
        		onceCardDimension.setSize(onceCardDimension.getWidth(), panelHeight.multiply(BigDecimal.valueOf(components.length)).doubleValue());
                onceCardPanel.setPreferredSize(onceCardDimension);
                // updateUI forces the panel to lay out again so the new rows and height show.
                onceCardPanel.updateUI();
                
                if(Utils.isNotEmpty(existNames)) {
                	String join = StringUtils.join(existNames, ",");
                	MessageDialog.show(join + I18n.t("菜品重复"));
                }
        	}
        });
        btnGet.setText(I18n.t("获取"));
        btnGet.setForeground(Color.WHITE);
        btnGet.setFont(FontConfig.baseFont);
        btnGet.setBackground(App.Swing.COMMON_GREEN);
        btnGet.addActionListener(e -> selectContent());
        // The balance label shows the member's whole balance, recharge and give together.
        jlbTxtMemberName.setText(memberInfoEntity.getMemberName());
        jlbTxtCardNumber.setText(memberInfoEntity.getCardNo());
        jlbTxtMemberBalance.setText(Utils.toString(memberInfoEntity.getBalanceAmount()));
        
        jlbTxtMemberName.setForeground(Color.red);
        jlbTxtCardNumber.setForeground(Color.red);
        jlbTxtMemberBalance.setForeground(Color.red);
        
        // Confirm flow: require an amount, request payment through payPanel, build a project
        // entity from every row, split member-balance payments into recharge and give parts, then
        // store everything with one MemberSynchronized call. Every early return leaves the dialog
        // open with no data stored by this handler.
        btnConfirm.addActionListener(e -> {
			String rechargeAmount = jtfOnceCardAmount.getText();
			if (Utils.isEmpty(rechargeAmount)) {
				MessageDialog.show(I18n.t("次卡金额异常！"));
				return;
			}
			MemberAccountRecordEntity record = new MemberAccountRecordEntity();
			record.setMemberId(memberId);
			// The payment panel is given the amount and the member, and its result carries the
			// PaymentRecordEntity used below.
			BaseDto payResult = payPanel.callPayment(Utils.parseBigDecimal(rechargeAmount), memberInfoEntity);
			// A result that Common.isNoAction flags ends the handler with no message. An error
			// result shows its message.
			if (Common.isNoAction(payResult)) {
				return;
			}
			if (payResult.isError()) {
				MessageDialog.show(payResult.getMsgString());
				return;
			}
			PaymentRecordEntity paymentRecord = payResult.getObject(PaymentRecordEntity.class);
			paymentRecord.setSourceType(5);// 支付来源
			paymentRecord.setPartyId(memberId);// 来往Id
			paymentRecord.setRecordType(Utils.ZERO);// 0收银入账
			// Summary of each project row (name, count, card code) that is passed to the receipt
			// printer.
			JSONArray contentArr = new JSONArray();
			List<MemberOnceCardProjectEntity> list = new ArrayList<>();
			Component[] components = onceCardPanel.getComponents();
			// Only JPanel children are treated as rows. In each row the JLabel supplies the
			// project name and the JTextField supplies the count.
			for (Component component : components) {
				if(component instanceof JPanel) {
					JPanel panel = (JPanel) component;
					String projectCode = panel.getName();
					JSONObject contentObject = new JSONObject();
					MemberOnceCardProjectEntity projectEntity = new MemberOnceCardProjectEntity();
					projectEntity.setMemberId(memberId);
					projectEntity.setIsDelete(Utils.ZERO);// 逻辑删除：1已删除，0未删除
					projectEntity.setMerchantId(Session.getMerchantId());//商户编号
					projectEntity.setShopId(Session.getShopId());//商铺ID
					projectEntity.setOnceCardCode(MemberOnceCardSellDialog.onceCardCode);
					projectEntity.setOperatorId(Session.getUserId());
					projectEntity.setProjectCode(projectCode);
					projectEntity.setValidTime(MemberOnceCardSellDialog.validTime);
					// A validTime of 0 maps to the fixed far date 2999-12-31. Otherwise the expiry
					// is whatever DateUtils.dateAdd returns for validTime.
					projectEntity.setExpireTime(validTime == 0 ? new Timestamp(DateUtils.dateStrToDate("2999-12-31", "yyyy-MM-dd").getTime()) : new Timestamp(DateUtils.dateAdd(validTime).getTime()));
					projectEntity.setCreateTime(new Timestamp(System.currentTimeMillis()));
					projectEntity.setUpdateTime(new Timestamp(System.currentTimeMillis()));
					projectEntity.setRemark(String.format(I18n.t("购卡（%s）"), jtfProjectName.getText()));
					Component[] panelComponents = panel.getComponents();
					for (Component panelComponent : panelComponents) {
						if(panelComponent instanceof JLabel) {
							JLabel label = (JLabel) panelComponent;
							projectEntity.setProjectName(label.getText());
						} else if(panelComponent instanceof JTextField) {
							JTextField txt = (JTextField) panelComponent;
							String text = txt.getText();
							Integer projectTimes = Utils.parseInteger(text);
							// compareTo(...) != -1 means 0 >= count, so a count of 0 or below
							// stops the sale with the project's name in the message. Example: "0"
							// is rejected and "3" is accepted.
							if(Utils.ZERO.compareTo(projectTimes) != -1) {
								MessageDialog.show(String.format(I18n.t("[%s]项目次数不能小于等于0"), projectEntity.getProjectName()));
								return;
							}
							// The entered count is used as the total, used and balance count
							// alike.
							projectEntity.setTotalCount(projectTimes);
							projectEntity.setUserCount(projectTimes);
							projectEntity.setBalaceCount(projectTimes);
						}
					}
					list.add(projectEntity);
					contentObject.put("projectName", projectEntity.getProjectName());
					contentObject.put("projectTimes", projectEntity.getBalaceCount());
					contentObject.put("onceCardCode", onceCardCode);
					contentArr.add(contentObject);
				}
			}
			// A card with no rows, for example one whose content was not a JSON array, stops here.
			if (Utils.isEmpty(list)) {
				MessageDialog.show(I18n.t("未查看到次卡项目"));
				return;
			}

			// Maps payment methods 0 to 4 onto pay types 1 to 5 and method 12 (member balance)
			// onto 0. Any other method keeps the default 5. Example: method 2 gives pay type 3.
			Integer payType = 5;
			if (paymentRecord.getPaymentMethod().intValue() == 0) {
				payType = 1;
			} else if(paymentRecord.getPaymentMethod().intValue() == 1) {
				payType = 2;
			} else if(paymentRecord.getPaymentMethod().intValue() == 2) {
				payType = 3;
			} else if(paymentRecord.getPaymentMethod().intValue() == 3) {
				payType = 4;
			} else if(paymentRecord.getPaymentMethod().intValue() == 4) {
				payType = 5;
			} else if(paymentRecord.getPaymentMethod().intValue() == 12) {
				// 会员余额支付：按会员设置拆分充值与赠送扣款
				payType = 0;
				// Member-balance payment only. The member setting's deduct type chooses how the
				// sale is split between the recharge and give balances, and the recharge balance
				// is the whole balance minus the give balance: 200 total and 50 give leave 150.
				MemberSettingEntity memberSetting = Session.getMemberSetting();
				Integer memberConsumeDeductType = memberSetting.getMemberConsumeDeductType();
				BigDecimal memberConsumeDeductValue = memberSetting.getMemberConsumeDeductValue();
				// 会员当前赠送余额
                BigDecimal giveBalanceAmount = memberInfoEntity.getGiveBalanceAmount();
                // 会员充值余额
                BigDecimal rechargeBalanceAmount = memberInfoEntity.getBalanceAmount()
                        .subtract(giveBalanceAmount);
				// Types 0 to 3 each fill both pay parts, and any other type leaves both unset.
				switch (memberConsumeDeductType) {
				// The give share is the give balance's fraction of the whole balance, rounded to 2
				// places after it is multiplied. Example: give 50 and recharge 150 give 0.25, so
				// an 80 sale takes 20.00 from give and 60.00 from recharge. Give 10 and recharge
				// 20 split a 90 sale into 30.00 and 60.00. A give balance of
				// zero or less puts the whole amount on recharge.
				case 0:
//					按会员余额占比合并扣款
					record.setGiveBalancePay(BigDecimal.ZERO.compareTo(giveBalanceAmount) < 0 ?
							giveBalanceAmount.multiply(new BigDecimal(rechargeAmount))
                            .divide(rechargeBalanceAmount.add(giveBalanceAmount), 2, BigDecimal.ROUND_HALF_UP): BigDecimal.ZERO);// 赠送扣款金额
					// Taking the recharge part as the remainder keeps the two parts adding up
					// exactly to the sale amount despite rounding.
					record.setRechargeBalancePay(new BigDecimal(rechargeAmount)
                            .subtract(record.getGiveBalancePay()));// 充值扣款金额
					break;
				// The operator types the split in a separate dialog, and its callback writes both
				// parts into the record.
				case 1:
//					手动设置充值与赠送扣款金额
					OneselfSetMemberAmountDialog.loadDialog(callback -> {
	                    BigDecimal rechargeBalance = callback.getBigDecimal("rechargeBalance");
	                    BigDecimal giveBalance = callback.getBigDecimal("giveBalance");
	                    record.setRechargeBalancePay(rechargeBalance);
	                    record.setGiveBalancePay(giveBalance);
	                }, memberInfoEntity.getMemberName(), rechargeBalanceAmount, giveBalanceAmount,
	                		new BigDecimal(rechargeAmount));
					// If the callback has not filled both parts when the dialog call returns, the
					// sale stops.
					if (record.getRechargeBalancePay() == null || record.getGiveBalancePay() == null) {
                        MessageDialog.show(I18n.t("请先设置会员扣款金额！"));
                        return;
                    }
					break;
				// A deduct value of exactly 1 spends the recharge balance first, and any other
				// value, including null, spends the give balance first.
				case 2:
//					按设置优先扣充值余额或赠送余额
					if(memberConsumeDeductValue != null && memberConsumeDeductValue.compareTo(BigDecimal.ONE) == 0) {
//						按充值优先
						if(new BigDecimal(rechargeAmount).compareTo(rechargeBalanceAmount) > 0) {
//							消费金额大于充值金额	// 先扣充值
							record.setRechargeBalancePay(rechargeBalanceAmount);
							// Example of recharge first: recharge balance 150 and a sale of 180
							// give recharge 150 and give 30. A sale of 100 gives recharge 100 and
							// give 0.
							record.setGiveBalancePay(new BigDecimal(rechargeAmount)
									.subtract(rechargeBalanceAmount));
						} else {
							record.setRechargeBalancePay(new BigDecimal(rechargeAmount));
							record.setGiveBalancePay(BigDecimal.ZERO);
						}
					} else {
						// Example of give first: give balance 50 and a sale of 80 give give 50 and
						// recharge 30. A sale of 40 gives give 40 and recharge 0.
						if(new BigDecimal(rechargeAmount).compareTo(giveBalanceAmount) > 0) {
							record.setGiveBalancePay(giveBalanceAmount);
							record.setRechargeBalancePay(new BigDecimal(rechargeAmount)
									.subtract(giveBalanceAmount));
						} else {
							record.setGiveBalancePay(new BigDecimal(rechargeAmount));
							record.setRechargeBalancePay(BigDecimal.ZERO);
						}
					}
					break;
				case 3:
//					按消费金额的比例扣款
					BigDecimal consumeAmountRatio = memberSetting.getConsumeAmountRatio();
					BigDecimal giveBalancePay = new BigDecimal(rechargeAmount)
							.multiply(consumeAmountRatio)
							.divide(BigDecimal.valueOf(100), 2, BigDecimal.ROUND_HALF_UP);
					record.setGiveBalancePay(giveBalancePay);
					// compareTo == 1 means greater than. The sale stops if the give part exceeds
					// the give balance.
					if(giveBalancePay.compareTo(giveBalanceAmount) == 1) {
						MessageDialog.show(I18n.t("赠送金额按消费金额的比例扣款，赠送余额不足"));
						return;
					}
                    BigDecimal rechargeBalancePay = new BigDecimal(rechargeAmount)
                    		.subtract(record.getGiveBalancePay());// 充值扣款金额
                    // The sale also stops if the remainder exceeds the recharge balance.
                    if(rechargeBalancePay.compareTo(rechargeBalanceAmount) == 1) {
                    	MessageDialog.show(I18n.t("赠送金额按消费金额的比例扣款，充值余额不足"));
						return;
                    }
                    record.setRechargeBalancePay(rechargeBalancePay);
					break;
				default:
					break;
				}
			}
			record.setPayType(payType);
			// The amount text is parsed through Double here, while the entities and splits above
			// use new BigDecimal on the same text.
			record.setAmount(BigDecimal.valueOf(Double.valueOf(rechargeAmount)));
			record.setPayAmount(record.getAmount());
			record.setRemarks(String.format(I18n.t("购买<%s>次卡"), jtfProjectName.getText()));
			record.setLastOperateId(Session.getUserId());
			String name = txtSalesman.getName();
			// Only a positive parsed id is stored as salesman, so a name of "0", left by
			// updateEmployee(null), stores none.
			if (Utils.parseInteger(name) > 0) {
				record.setSalesmanId(Utils.parseInteger(name));
			}
			// Both codes are given meaning by the trailing comments: income flow, purchase of a
			// once-card.
			record.setWaterType(1); //1收入 2支出
			// The before-amount is set equal to the sale amount.
			record.setBeforeAmount(record.getAmount());
			record.setShopId(Session.getShopId());
			record.setWaterCategory(15); // 15购买次卡
			record.setMerchantId(Session.getMerchantId());
			// One call stores the project list and the account record. Its JSON reply carries
			// returnCode, message and the stored projects under "list".
			JSONObject projectBach = MemberSynchronized.insertMemberProjectBach(list, record);
			String returnCode = projectBach.getString("returnCode");
			// On "ok", printing is queued on the event thread. The payment record is linked to the
			// first stored project's id, or to null when none came back, and then saved. The
			// dialog closes and the member panel reloads.
			if("ok".equals(returnCode)) {
				JSONArray jsonArray = projectBach.getJSONArray("list");
				List<MemberOnceCardProjectEntity> javaList = JSON.parseArray(JSON.toJSONString(jsonArray), MemberOnceCardProjectEntity.class);
				logger.info("批量添加次卡项目："+projectBach.getString("message"));
				SwingUtilities.invokeLater(() -> Printer.memberOnceCardSell(memberInfoEntity.getCardNo(), memberInfoEntity.getMemberName(), jtfProjectName.getText(), BigDecimal.valueOf(Double.valueOf(rechargeAmount)), Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()), contentArr, new Date(), null));
				paymentRecord.setSourceId(Utils.isEmpty(javaList) ? null : javaList.get(0).getId());
				GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
				MemberOnceCardSellDialog.this.dispose();
				MemberPanel.instance().load();
				MessageDialog.show(I18n.t("购买成功！"));
			} else {
				// If the sale failed after a scan payment (isScanPay 1), the customer has already
				// paid. The payment record is still saved, with a remark holding the member and
				// the error, and that remark is shown. Otherwise only the failure message is shown
				// and logged.
				if(Utils.ONE.equals(paymentRecord.getIsScanPay())) {
					String remark = String.format(I18n.t("【会员充值】会员名称:%s,会员卡号:%s, [顾客支付成功!, 服务出现异常]异常信息如下:%s"), memberInfoEntity.getMemberName(), memberInfoEntity.getCardNo(), projectBach.getString("message"));
					paymentRecord.setRemarks(remark);
					GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
					ConfirmDialog.cancelPrompt(remark);
				} else {
					ConfirmDialog.cancelPrompt(I18n.t("次卡销售失败！") + projectBach.getString("message"));
					logger.info("批量添加次卡项目："+projectBach.getString("message"));
				}
			}
		});
        // Horizontal layout: a 100-wide caption column, 120-wide member values, 200-wide inputs
        // with 80-wide buttons beside them, the 390-wide scroll pane, and the payment panel fixed
        // at 392.
        javax.swing.GroupLayout cententPanelLayout = new javax.swing.GroupLayout(cententPanel);
        cententPanel.setLayout(cententPanelLayout);
        cententPanelLayout.setHorizontalGroup(
    		cententPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(cententPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(cententPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(cententPanelLayout.createSequentialGroup()
                            .addComponent(jLabel2)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 390, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(cententPanelLayout.createSequentialGroup()
                            .addGroup(cententPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                        .addComponent(jlbMemberName, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jlbTxtMemberName, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                        .addComponent(jlbCardNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jlbTxtCardNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                        .addComponent(jlbMemberBalance, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jlbTxtMemberBalance, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                        .addComponent(jlbOnceCardProject, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jtfProjectName, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(btnGet, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                        .addComponent(jlbProjectAmount, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jtfOnceCardAmount, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(btnSelect, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(cententPanelLayout.createSequentialGroup()
											.addComponent(lblSalesman, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
											.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
											.addComponent(txtSalesman, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
											.addGap(18)
											.addComponent(lblSalesmanDel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                    .addGroup(cententPanelLayout.createSequentialGroup()
                                        .addComponent(jlbPayType, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(payPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 392, 392)))
                            .addGap(0, 0, Short.MAX_VALUE)))
                	.addContainerGap())
        );
        // Vertical layout: the rows are separated by 18-pixel gaps, the input rows are 35 high,
        // the scroll pane is 100 high and the payment panel is 115 high.
        cententPanelLayout.setVerticalGroup(
        		cententPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, cententPanelLayout.createSequentialGroup()
                    .addGap(10)
                    .addGroup(cententPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(jlbMemberName)
                        .addComponent(jlbTxtMemberName, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(18)
                    .addGroup(cententPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(jlbCardNumber)
                        .addComponent(jlbTxtCardNumber, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(18)
                    .addGroup(cententPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(jlbMemberBalance)
                        .addComponent(jlbTxtMemberBalance, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(18)
                    .addGroup(cententPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jlbOnceCardProject)
                        .addComponent(jtfProjectName, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnGet, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(18)
                    .addGroup(cententPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jlbProjectAmount)
                        .addComponent(jtfOnceCardAmount, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(btnSelect, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(18)
                    .addGroup(cententPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel2)
                        .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(18)
                    .addGroup(cententPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(lblSalesman)
                        .addComponent(txtSalesman, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(lblSalesmanDel, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(18)
                    .addGroup(cententPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jlbPayType)
                        .addComponent(payPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 115, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
		return cententPanel;
	}

	/**
	 * Works out which user to preselect. A stored id that finds no user falls back to the session
	 * user. Any exception from parsing or lookup is swallowed and leaves an empty UserEntity, as
	 * does an empty name. The picker opens later on the event thread, and its callback updates the
	 * field and returns true.
	 */
	private void doSearchEmployee() {
		UserEntity user = new UserEntity();
		if (Utils.isNotEmpty(txtSalesman.getName())) {
			try {
				Integer userId = Utils.parseInteger(txtSalesman.getName());
				user = GetSqlite.getUserService().getUserById(userId);
				if (user == null) {
					user = Session.getUserInfo();
				}
			} catch (Exception e1) {
			}
		}
		UserEntity temp = user;
		SwingUtilities.invokeLater(() -> SelectMemberEmployeeDialog.loadDialog(temp, (value) -> {
			MemberOnceCardSellDialog.this.updateEmployee(value);
			return true;
		}));
	}

	/**
	 * A null user clears the text and stores "0" as the id. Otherwise the field shows
	 * "code/nickname" when a code exists, for example code A01 with nickname "nick" gives
	 * "A01/nick", else the nickname alone.
	 */
	private void updateEmployee(UserEntity user) {
		if (user == null) {
			txtSalesman.setText("");
			txtSalesman.setName("0");
			return;
		}
		txtSalesman.setText(Utils.isNotEmpty(user.getCode()) ? (user.getCode() + "/" + user.getNickname()) : user.getNickname());
		txtSalesman.setName(String.valueOf(user.getId()));
	}
	
	/**
	 * A null result from the card list leaves the form unchanged. Otherwise the old rows are
	 * cleared and the amount and name are filled. Editability follows isChangeMoney, and one row
	 * is added for each element of the content JSON array (projectName, projectTimes, projectCode,
	 * each trimmed). Content that is not a JSON array leaves no rows.
	 */
	private void selectContent() {
		MemberOnceCardEntity memberOnceCardEntity = MemberProjectListDialog.loadDialog();
		if(memberOnceCardEntity != null) {
			onceCardPanel.removeAll();
			jtfOnceCardAmount.setText(Utils.toString(memberOnceCardEntity.getOnceCardAmount()));
			jtfProjectName.setText(memberOnceCardEntity.getOnceCardName());
			String content = memberOnceCardEntity.getOnceCardContent();
			Integer isChangeMoney = memberOnceCardEntity.getIsChangeMoney();
			if(Utils.ONE.equals(isChangeMoney)) {
				btnSelect.setVisible(true);
				jtfOnceCardAmount.setEditable(true);
				// Removing before adding keeps exactly one copy of the listener, even if it is
				// already attached from an earlier card.
				if(amountMouseListener != null) {
					jtfOnceCardAmount.removeMouseListener(amountMouseListener);
					jtfOnceCardAmount.addMouseListener(amountMouseListener);
				}
			} else {
				btnSelect.setVisible(false);
				jtfOnceCardAmount.setEditable(false);
				if(amountMouseListener != null) {
					jtfOnceCardAmount.removeMouseListener(amountMouseListener);
				}
			}
			if(Utils.isJSONArray(content)) {
				JSONArray parseArray = JSON.parseArray(content);
				for (int i = 0; i < parseArray.size(); i++) {
					JSONObject onceCardObject = parseArray.getJSONObject(i);
					String projectName = onceCardObject.getString("projectName").trim();
					String projectTimes = onceCardObject.getString("projectTimes").trim();
					String projectCode = onceCardObject.getString("projectCode").trim();
					addProject(projectCode, projectName, projectTimes, isChangeMoney);
				}
				// The height comes from the number of array elements, since the panel was emptied
				// first: 3 projects give 120.
				onceCardDimension.setSize(onceCardDimension.getWidth(), panelHeight.multiply(BigDecimal.valueOf(parseArray.size())).doubleValue());
                onceCardPanel.setPreferredSize(onceCardDimension);
                onceCardPanel.updateUI();
			}
			// Card code and valid time are stored only once a card is chosen, and the confirm
			// handler reads them for every project.
			MemberOnceCardSellDialog.onceCardCode = memberOnceCardEntity.getOnceCardCode();
			MemberOnceCardSellDialog.validTime = memberOnceCardEntity.getValidTime();
		}
	}

	/**
	 * Builds one row: a panel named by the project code holding a 260-wide name label, a 60-wide
	 * count field and a delete button also named by the code. The count is editable and the delete
	 * button visible only when isChangeMoney is 1. The caller must resize onceCardPanel
	 * afterwards.
	 */
	private void addProject(String projectCode, String projectName, String projectTimes, Integer isChangeMoney) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setName(projectCode);
		// The row takes the shared width rounded up (390), so each row fills one line of the
		// left-aligned flow.
		panel.setPreferredSize(new Dimension((int) Math.ceil(onceCardDimension.getWidth()), 30));
		JLabel lblContentName = new JLabel();
		lblContentName.setText(projectName);
		lblContentName.setFont(FontConfig.baseFont);
		lblContentName.setPreferredSize(new Dimension(260, 30));
		JTextField txtContentTimes = new JTextField();
		txtContentTimes.setText(projectTimes);
		txtContentTimes.setFont(FontConfig.baseFont);
		txtContentTimes.setPreferredSize(new Dimension(60, 30));
		JButton btnClose = new JButton();
        btnClose.setIcon(CLOSE_LOGO);
        btnClose.setToolTipText(I18n.t("删除"));
        // The button's name matches the row's name, which is how SectionCloseListener finds the
        // row to remove.
        btnClose.setName(projectCode);
        btnClose.setBackground(Utils.RGB(245));
        // Hover swaps the button's background to the title color and back to the light grey it
        // started with.
        btnClose.addMouseListener(new HoverMouseListener() {
			@Override
			public void mouseEntered(MouseEvent e) {
				e.getComponent().setBackground(TITLE_PANEL_BACKGROUND_COLOR);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				e.getComponent().setBackground(Utils.RGB(245));
			}
		});
        btnClose.setMargin(new Insets(0, 3, 0, 3));
        btnClose.addActionListener(sectionCloseListener);
        if(Utils.ONE.equals(isChangeMoney)) {
        	txtContentTimes.setEditable(true);
        	NumberSmallDialog.bindListenerForSelectAll(txtContentTimes, false);
        } else {
        	txtContentTimes.setEditable(false);
        	btnClose.setVisible(false);
        }
        panel.add(lblContentName);
        panel.add(txtContentTimes);
        panel.add(btnClose);
        onceCardPanel.add(panel);
	}
	
	/**
	 * One listener instance shared by the delete buttons of all rows, created in contentPanel.
	 */
	private SectionCloseListener sectionCloseListener;
	
	/**
	 * Removes every row whose name equals the pressed button's name, then shrinks the preferred
	 * height.
	 */
	private class SectionCloseListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			JButton button = (JButton) e.getSource();
			String name = button.getName();
			Component[] components = onceCardPanel.getComponents();
			for (Component component : components) {
				if(component instanceof JPanel) {
					JPanel panel = (JPanel) component;
					String onceCardCode = panel.getName();
					if(name.equals(onceCardCode)) {
						onceCardPanel.remove(component);
					}
				}
			}
			// components was read before the removal, so length − 1 is the new row count when one
			// row matched: 4 rows become 3, and the height 3 × 40 = 120.
			onceCardDimension.setSize(onceCardDimension.getWidth(), panelHeight.multiply(BigDecimal.valueOf(components.length -1)).doubleValue());
	        onceCardPanel.setPreferredSize(onceCardDimension);
			onceCardPanel.updateUI();
		}
		
	}

}
