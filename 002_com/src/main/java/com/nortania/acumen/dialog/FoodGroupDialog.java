/*
 * Shows a set-meal picker for one food: loadDialog stores the food and its option groups in static
 * fields, then builds the dialog, which lays out one FoodGroupPanel per group and one
 * FoodGroupItemPanel per option inside it. Mouse presses go to one of three listeners, picked by
 * the group's category (0 all, 1 single, 2 multi); each listener changes which items are selected
 * and highlights the pressed one. Confirm checks each group's minimum, turns the selected items
 * into OrderItemEntity rows priced from the option data, and passes them with the quantity to the
 * callback. An item's selected state is the visibility of its count badge.
 */
package com.nortania.acumen.dialog;

import com.nortania.acumen.changedata.MerchantFoodGroupEntity;
import com.nortania.acumen.changedata.MerchantFoodGroupListEntity;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.IFoodGroupCallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.NumberDocumentFilter;
import com.nortania.swing.event.PressedMouseListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * 套餐显示
 *
 */
@SuppressWarnings("serial")
public class FoodGroupDialog extends JBaseDialog {
	/**
	 * The add order below matters: FoodGroupPanel looks up a listener with
	 * selectListner.get(category), so index 0 must be the all-select listener, 1 the single-select
	 * one and 2 the multi-select one.
	 */
	List<SelectGroupItemListener> selectListner = new ArrayList<>();
	SelectGroupItemListener groupAllListener = new GroupAllSelectListener();
	SelectGroupItemListener groupRadioListener = new GroupRadioSelectListener();
	SelectGroupItemListener groupMultiListener = new GroupMultiSelectListener();
	{
		selectListner.add(groupAllListener);
		selectListner.add(groupRadioListener);
		selectListner.add(groupMultiListener);
	}

	/**
	 * These are static, so they are shared by every instance. loadDialog sets them before it
	 * constructs the dialog, and contentPanel reads them while it builds the view.
	 */
	static FoodEntity entity;
	static List<MerchantFoodGroupEntity> foodGroupEntitys;
	/**
	 * Filled in contentPanel, in the same order as foodGroupEntitys; confirm walks it to check and
	 * collect the selections.
	 */
	List<FoodGroupPanel> foodGroupPanels;
	IFoodGroupCallback callback;

	/**
	 * The panel list is created before the null check and before initComponents, so the build step
	 * can add group panels to it. lblAdd and txtNum come from their field initializers, which run
	 * before this body.
	 */
	protected FoodGroupDialog(IFoodGroupCallback callback) {
		super(I18n.t("套餐选择"), 725, 540);
		foodGroupPanels = new ArrayList<>();
		if (callback == null) {
			throw new NullPointerException("fun is null");
		}
		this.callback = callback;
		initComponents();
		setVisible(true);
	}

	@Override
	protected Component contentPanel() {
		JPanel contentPanel = new JPanel();
		JPanel foodInfoPanel = new JPanel();
		lblFoodName = new JLabel();
		lblPrice = new JLabel();
		numOperatePanel = new JPanel();
		lblSub = new JLabel();
		JPanel foodItemPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		btnCancel = new JCancelButton();
		btnConfrim = new JConfirmButton();
		btnUpdateNum = new com.nortania.swing.JButton();

		lblFoodName.setFont(FontConfig.yaheiBoldFont_18);
		lblFoodName.setText(entity.getName());

		lblPrice.setFont(FontConfig.roundBoldFont_16);
		lblPrice.setText(String.format(I18n.t("¥%.2f/份"), entity.getRetailPrice()));
		lblPrice.setForeground(App.Swing.COMMON_ORANGE);

		// Shared by the add and subtract labels; it tells them apart by component name. Blank text
		// counts as 0, and the result never goes below 1. For example, "1" minus one gives 0,
		// which is raised back to 1; blank plus one gives 1.
		MouseListener numMouse = new PressedMouseListener() {
			@Override
			public void mousePressed(MouseEvent e) {
				BigDecimal value = Utils.isEmpty(txtNum.getText()) ? BigDecimal.ZERO : new BigDecimal(txtNum.getText());
				if ("add".equals(e.getComponent().getName())) {
					value = value.add(BigDecimal.ONE);
				} else {
					value = value.subtract(BigDecimal.ONE);
				}
				if (value.compareTo(BigDecimal.ONE) == -1) {
					value = BigDecimal.ONE;
				}
				txtNum.setText(value.toString());

			}
		};
		// A failed image read only prints the stack trace, and the labels are left without icons.
		try {
			BufferedImage read = ImageIO.read(this.getClass().getResource("/images/"+"number_subtract.png"));
			lblSub.setIcon(new ImageIcon(read.getScaledInstance(22, 3, BufferedImage.SCALE_DEFAULT)));
			
			read = ImageIO.read(this.getClass().getResource("/images/"+"number_add.png"));
			lblAdd.setIcon(new ImageIcon(read.getScaledInstance(22, 22, BufferedImage.SCALE_DEFAULT)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		lblAdd.setHorizontalAlignment(SwingConstants.CENTER);
		lblAdd.setBorder(App.Swing.LEFT_BORDER);
		lblAdd.setName("add");
		lblAdd.addMouseListener(numMouse);

		txtNum.setHorizontalAlignment(SwingConstants.CENTER);
		txtNum.setBorder(App.Swing.EMPTY_BORDER);
		txtNum.setText("1");
		NumberDocumentFilter.setDocumentFilter(txtNum);

		lblSub.setBorder(App.Swing.RIGHT_BORDER);
		lblSub.setHorizontalAlignment(SwingConstants.CENTER);
		lblSub.setName("sub");
		lblSub.addMouseListener(numMouse);

		numOperatePanel.setOpaque(false);
		numOperatePanel.setBorder(App.Swing.BUTTON_BORDER);
		GroupLayout numOperatePanelLayout = new GroupLayout(numOperatePanel);
		numOperatePanel.setLayout(numOperatePanelLayout);
		numOperatePanelLayout.setHorizontalGroup(numOperatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(numOperatePanelLayout.createSequentialGroup()
						.addComponent(lblSub, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addComponent(txtNum, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblAdd, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
						.addGap(0, 0, 0)));
		numOperatePanelLayout.setVerticalGroup(numOperatePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(numOperatePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(lblAdd, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)
						.addComponent(txtNum, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addComponent(lblSub, GroupLayout.DEFAULT_SIZE, 30, Short.MAX_VALUE)));

		foodInfoPanel.setOpaque(false);
		GroupLayout foodInfoPanelLayout = new GroupLayout(foodInfoPanel);
		foodInfoPanel.setLayout(foodInfoPanelLayout);
		foodInfoPanelLayout.setHorizontalGroup(
				foodInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(foodInfoPanelLayout
						.createSequentialGroup().addGap(18, 18, 18).addComponent(lblFoodName).addGap(18, 18, 18)
						.addComponent(lblPrice, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(numOperatePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addGap(19, 19, 19)));
		foodInfoPanelLayout.setVerticalGroup(foodInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(foodInfoPanelLayout.createSequentialGroup().addGroup(foodInfoPanelLayout
						.createParallelGroup(GroupLayout.Alignment.TRAILING)
						.addGroup(foodInfoPanelLayout.createSequentialGroup().addContainerGap().addComponent(
								numOperatePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE))
						.addGroup(GroupLayout.Alignment.LEADING,
								foodInfoPanelLayout.createSequentialGroup().addGap(18, 18, 18)
										.addGroup(foodInfoPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(lblFoodName, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(lblPrice, GroupLayout.PREFERRED_SIZE, 30,
														GroupLayout.PREFERRED_SIZE))))
						.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		foodItemPanel.setOpaque(false);
		foodItemPanel.setLayout(new VFlowLayout(0, 15, 5, true, false));
		// One group panel per group, in query order, both shown and kept for the confirm checks.
		for (MerchantFoodGroupEntity foodGroup : foodGroupEntitys) {
			FoodGroupPanel groupPanel = new FoodGroupPanel(foodGroup);
			foodGroupPanels.add(groupPanel);
			foodItemPanel.add(groupPanel);
		}
		btnCancel.addActionListener((e) -> {
			dispose();
		});

		JScrollPane scrollfoodItemPanel = new JScrollPane();
		scrollfoodItemPanel.setViewportView(foodItemPanel);

		// Checks every group first and returns on the first failure with a message, so the dialog
		// stays open. Category 0 groups are not checked, because their items start out selected.
		btnConfrim.addActionListener((e) -> {
			for (FoodGroupPanel groupPanel : foodGroupPanels) {
				MerchantFoodGroupEntity groupPanelEntity = groupPanel.getEntity();
				switch (groupPanelEntity.getCategory()) {
				// Single-select groups need at least one selected item.
				case 1:
					if (groupPanel.getGroupItemSelectedCount() < 1) {
						MessageDialog.show(String.format(I18n.t("【%s】组至少选择【1】份"), groupPanelEntity.getName()));
						return;
					}
					break;
				// For limited multi-select groups, limitcategory 1 uses finalqty as the minimum
				// and limitcategory 2 uses staticqtysmall; unlimited groups pass.
				case 2:
					if (Utils.ONE.equals(groupPanelEntity.getIslimit())
							&& Utils.ONE.equals(groupPanelEntity.getLimitcategory())
							&& groupPanel.getGroupItemSelectedCount() < groupPanelEntity.getFinalqty().intValue()) {

						MessageDialog.show(String.format(I18n.t("【%s】组至少选择【%d】份"), groupPanelEntity.getName(),
								groupPanelEntity.getFinalqty()));
						return;
					}

					if (Utils.ONE.equals(groupPanelEntity.getIslimit())
							&& Utils.TWO.equals(groupPanelEntity.getLimitcategory())
							&& groupPanel.getGroupItemSelectedCount() < groupPanelEntity.getStaticqtysmall().intValue()) {
						MessageDialog.show(String.format(I18n.t("【%s】组至少选择【%d】份"), groupPanelEntity.getName(),
								groupPanelEntity.getStaticqtysmall()));
						return;
					}
					break;
				}
			}

			// Rejects a dish count below ONE, for example "0".
			Integer num = Utils.parseInteger(txtNum.getText());
			if (Utils.ONE.compareTo(num) == 1) {
				MessageDialog.show(I18n.t("菜品数量必须大于零!"));
				return;
			}

			List<FoodGroupItemPanel> foodItem = new ArrayList<>();
			foodGroupPanels.stream().forEach((f) -> {
				foodItem.addAll(f.getGroupItemPanels());
			});
			// Maps each food's foodid to its id; if two foods share a foodid, the first one is
			// kept. Option rows carry only foodid, so this map turns them into the id stored on
			// the order item.
			List<FoodDto> foods = GetSqlite.getFoodService().selectByParams(new HashMap<>());
			Map<Integer, Integer> foodIds = foods.stream()
					.collect(Collectors.toMap(FoodEntity::getFoodid, FoodEntity::getId, (integer, integer2) -> {
						return integer;
					}));
			Date nowData = new Date();

			// Only selected items become order rows. A foodid missing from the map makes
			// requireNonNull throw with the given message, so nothing reaches the callback.
			List<OrderItemEntity> orderFoodItem = foodItem.stream().filter(p -> {
				return p.hasSelected();
			}).map((p) -> {

				MerchantFoodGroupListEntity foodGroupListEntity = p.getEntity();
				OrderItemEntity itemEntity = new OrderItemEntity();
				Integer foodId = Objects.requireNonNull(foodIds.get(foodGroupListEntity.getFoodid()),
						"There is no corresponding FoodId");
				itemEntity.setFoodId(foodId);
				itemEntity.setFoodName(foodGroupListEntity.getName());
				itemEntity.setUnit(foodGroupListEntity.getUnit());
				// Qty is the option's defaultqty, which the item panel forces to at least 1 and
				// setFoodNum may change.
				itemEntity.setQty(BigDecimal.valueOf(foodGroupListEntity.getDefaultqty().intValue()));
				itemEntity.setAddCost(foodGroupListEntity.getAddprice() == null ? BigDecimal.ZERO
						: BigDecimal.valueOf(foodGroupListEntity.getAddprice().doubleValue()));
				itemEntity.setOriginalPrice(BigDecimal.valueOf(foodGroupListEntity.getFoodprice().doubleValue()));
				itemEntity.setPrice(BigDecimal.valueOf(foodGroupListEntity.getFoodprice().doubleValue()));
				itemEntity.setCreateTime(nowData);
				itemEntity.setItemType(5);
				// amount = qty × (price + addCost). For example, qty 2, foodprice 10 and addprice
				// 3 give 2 × 13 = 26. When addprice is null, addCost is zero.
				itemEntity.setAmount(itemEntity.getQty().multiply(itemEntity.getPrice().add(itemEntity.getAddCost())));
				return itemEntity;
			}).collect(Collectors.toList());
			// The dish count and the item rows go to the caller together; the dialog closes only
			// after the callback returns.
			callback.confirm(num,orderFoodItem);
			dispose();
		});
		

		btnUpdateNum.setBackground(App.Swing.COMMON_GRAY);
		btnUpdateNum.setForeground(Color.WHITE);
		btnUpdateNum.setFont(JConfirmButton.DEFAULT_FONT);
		btnUpdateNum.setText(I18n.t("修改配菜数量"));
		// Each press clears the other two listeners, and Utils.ifNull is given their current
		// selections. The count dialog opens only for a selected item whose ismoreselect is ONE
		// and whose maximumselectqty is above 1, and its range is set to 1 to that maximum. Other
		// selected items get a "not allowed" message; if nothing is selected, the press does
		// nothing.
		btnUpdateNum.addActionListener((e) -> {
			FoodGroupItemPanel selected = Utils.ifNull(groupAllListener.getSelected(), groupMultiListener.getSelected(),
					groupRadioListener.getSelected());
			if (selected != null && selected.hasSelected() && Utils.ONE.equals(selected.getEntity().getIsmoreselect())
					&& selected.getEntity().getMaximumselectqty().intValue() > 1) {
				NumberDialog.loadDialong((value) -> {
					selected.setFoodNum((int) value);
				}, selected, 4, false);
				NumberDialog.setLimitValue(1, selected.getEntity().getMaximumselectqty().intValue());
			} else if (selected != null && selected.hasSelected()) {
				MessageDialog.show(I18n.t("不允许多点!"));

			}
		});

		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, buttonPanelLayout.createSequentialGroup().addGap(18, 18, 18)
						.addComponent(btnUpdateNum, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(btnConfrim, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18).addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80,
								GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)));
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addGroup(buttonPanelLayout.createSequentialGroup()
										.addComponent(btnUpdateNum, GroupLayout.PREFERRED_SIZE, 40,
												GroupLayout.PREFERRED_SIZE)
										.addGap(0, 0, Short.MAX_VALUE))
								.addComponent(btnConfrim, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE))
						.addContainerGap()));

		contentPanel.setBackground(Color.WHITE);
		GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
		contentPanel.setLayout(contentPanelLayout);
		contentPanelLayout.setHorizontalGroup(
				contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addComponent(foodInfoPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE)
						.addComponent(scrollfoodItemPanel, GroupLayout.DEFAULT_SIZE, 725, Short.MAX_VALUE)
						.addComponent(buttonPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
								Short.MAX_VALUE));
		contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(contentPanelLayout.createSequentialGroup()
						.addComponent(foodInfoPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(scrollfoodItemPanel, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE)));
		return contentPanel;
	}

	/**
	 * 套餐分组
	 *
	 */
	class FoodGroupPanel extends JPanel {

		/**
		 * The group row this panel shows; its category decides the label text, the starting
		 * selection and which listener the items get.
		 */
		MerchantFoodGroupEntity foodGroup;

		List<FoodGroupItemPanel> foodGroupItemPanels;

		public FoodGroupPanel(MerchantFoodGroupEntity foodGroup) {
			this.foodGroup = foodGroup;
			setOpaque(false);
			setPreferredSize(new Dimension(689, 100));
			setLayout(new BorderLayout());
			foodGroupItemPanels = new ArrayList<>();
			initComponents();

		}

		/**
		 * The header shows the group name and the category text in grey. Multi-select groups with
		 * a type-2 limit also show the range, for example "多选2～4".
		 */
		public void initComponents() {
			JLabel lblGroupName = new JLabel();
			JPanel foodButtonPanel = new JPanel();

			foodButtonPanel.setOpaque(false);
			foodButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
			String categoryText = null;
			switch (foodGroup.getCategory()) {
			case 0:
				categoryText = I18n.t("全选");
				break;
			case 1:
				categoryText = I18n.t("单选");
				break;
			case 2:
				categoryText = I18n.t("多选");
				if (Utils.ONE.equals(foodGroup.getIslimit()) & Utils.TWO.equals(foodGroup.getLimitcategory())) {
					categoryText += foodGroup.getStaticqtysmall() + "～" + foodGroup.getStaticqtybig();
				}
				break;
			}
			lblGroupName.setText(String.format("<html>%s<span style=\"color:rgb(148, 164, 174)\">(%s)</span></html>",
					foodGroup.getName(), categoryText)); // NOI18N
			lblGroupName.setFont(App.Swing.COMMON_FONT.deriveFont(14f));
			lblGroupName.setBorder(App.Swing.LABEL_INTERVAL_BORDER);
			lblGroupName.setPreferredSize(new Dimension(42, 25));
			add(lblGroupName, BorderLayout.NORTH);

			// Items in category 0 groups start selected. The listener comes from selectListner by
			// category, so a category outside 0 to 2 makes get throw.
			for (MerchantFoodGroupListEntity groupFootItem : foodGroup.getMerchantFoodGroupListEntity()) {
				FoodGroupItemPanel foodPanel = new FoodGroupItemPanel(groupFootItem);
				if (Utils.ZERO.equals(foodGroup.getCategory())) {
					foodPanel.setSelected(true);
				}
				foodPanel.addMouseListener(selectListner.get(foodGroup.getCategory()));
				foodGroupItemPanels.add(foodPanel);
				foodButtonPanel.add(foodPanel);
			}
			add(foodButtonPanel, BorderLayout.CENTER);
		}

		public MerchantFoodGroupEntity getEntity() {
			return foodGroup;
		}

		public List<FoodGroupItemPanel> getGroupItemPanels() {
			return foodGroupItemPanels;
		}

		/**
		 * Counts the items whose badge is visible, which is how this code tracks selection.
		 * Confirm compares this count with the group's minimum.
		 */
		public long getGroupItemSelectedCount() {
			return foodGroupItemPanels.stream().filter((p) -> {
				return p.hasSelected();
			}).count();
		}
	}

	/**
	 * 在分组里的显示
	 *
	 */
	class FoodGroupItemPanel extends JPanel {
		/**
		 * The option row; its defaultqty is rewritten here and by setFoodNum, and confirm later
		 * reads it as the item quantity.
		 */
		MerchantFoodGroupListEntity groupFootItem;
		JLabel lblFoodName, lblFoodNum, lblSelectd;

		public FoodGroupItemPanel(MerchantFoodGroupListEntity groupFootItem) {

			setOpaque(false);
			// With a null layout, each child is placed by the setBounds calls below, within the
			// 165×75 preferred size.
			setLayout(null);
			setPreferredSize(new Dimension(165, 75));
			this.groupFootItem = groupFootItem;
			initComponents();
		}

		private void initComponents() {
			lblFoodName = new JLabel();
			lblFoodNum = new JLabel();
			lblSelectd = new JLabel();

			// Mutates the shared entity. A non-default item, or one whose default count is not
			// above zero, gets defaultqty 1, so a later selection shows 1 and is ordered as 1.
			if (Utils.ZERO.equals(groupFootItem.getIsdefault()) || !Utils.greaterZero(groupFootItem.getDefaultqty())) {
				groupFootItem.setDefaultqty(1);
			}

			lblFoodNum.setForeground(Color.WHITE);
			lblFoodNum.setHorizontalAlignment(SwingConstants.CENTER);
			lblFoodNum.setIcon(Utils.getImageIcon("/images/"+"数量背景.png")); // NOI18N
			lblFoodNum.setText(Utils.toString(groupFootItem.getDefaultqty()));
			lblFoodNum.setHorizontalTextPosition(SwingConstants.CENTER);
			add(lblFoodNum);
			lblFoodNum.setBounds(135, 0, 20, 20);
			// Only items with isdefault ONE start with the badge shown, which makes them start
			// selected. The tick label follows the badge.
			lblFoodNum.setVisible(Utils.ONE.equals(groupFootItem.getIsdefault()));

			lblSelectd.setFont(FontConfig.yaheiBoldFont_17); // NOI18N
			lblSelectd.setIcon(Utils.getImageIcon("/images/"+"选中.png")); // NOI18N
			add(lblSelectd);
			lblSelectd.setBounds(115, 30, 20, 14);
			lblSelectd.setVisible(lblFoodNum.isVisible());

			// Without a positive addprice the label is the name with one leading space. Otherwise
			// HTML adds a red surcharge line, such as "+3.00".
			String nameText = !Utils.greaterZero(groupFootItem.getAddprice()) ? //
					" " + groupFootItem.getName() : //
					String.format(
							"<html><div style=\"padding-right:35px;padding-left:10px;\"><span>%s</span><br />"
									+ "<span style=\"color:red\">+%.2f</span></div></html>",
							groupFootItem.getName(), groupFootItem.getAddprice());

			lblFoodName.setOpaque(true);
			lblFoodName.setFont(FontConfig.blackFont_16);
			lblFoodName.setText(nameText);
			lblFoodName.setBackground(Color.WHITE);
			lblFoodName.setBorder(App.Swing.BUTTON_BORDER);
			lblFoodName.setHorizontalTextPosition(SwingConstants.LEADING);
			add(lblFoodName);
			lblFoodName.setBounds(0, 10, 145, 55);
		}

		/**
		 * 设置是否选中
		 */
		public void setSelected(boolean s) {
			// Does nothing when the state is unchanged. On selection the badge text is refreshed
			// from defaultqty, so a count set while the item was selected is shown again.
			if (s != hasSelected()) {
				lblFoodNum.setVisible(s);
				lblSelectd.setVisible(s);
				if (hasSelected()) {
					lblFoodNum.setText(Utils.toString(groupFootItem.getDefaultqty()));
				}
			}
		}

		/**
		 * 切换选中状态
		 */
		public void switchSelect() {
			setSelected(!hasSelected());
		}

		/**
		 * 是否选中
		 */
		public boolean hasSelected() {
			// There is no separate flag: the badge's visibility is the selected state. setSelected
			// and this method must stay in step.
			return lblFoodNum.isVisible();
		}

		/**
		 * 设置边框
		 * 
		 * @param border
		 *            边框
		 */
		public void setContentBorder(Border border) {
			lblFoodName.setBorder(border);
		}

		/**
		 * 设置背景
		 * 
		 * @param bg
		 *            背景
		 */
		public void setContentBackground(Color bg) {
			lblFoodName.setBackground(bg);
			if (hasSelected()) {
				updateUI();
			}
		}

		/**
		 * 设置数量
		 * 
		 * @param num
		 *            数量
		 */
		public void setFoodNum(Integer num) {
			groupFootItem.setDefaultqty(num);
			lblFoodNum.setText(groupFootItem.getDefaultqty().toString());
		}

		public MerchantFoodGroupListEntity getEntity() {
			return groupFootItem;
		}
	}

	/**
	 * Adds a selection rule on top of the highlight handling. The highlight (border and
	 * background) is kept apart from the selection (badge).
	 */
	abstract class SelectGroupItemListener extends SelectListener<FoodGroupItemPanel> {
		@Override
		public void mousePressed(MouseEvent e) {
			selectListner.stream().filter((l) -> {
				return l != this;
			}).forEach(SelectListener::clearSelected);

			FoodGroupItemPanel curPane = (FoodGroupItemPanel) e.getComponent();
			mousePressed(curPane);
			clearSelected();
			selectedStyle(curPane);
		}

		@Override
		public void basicStyle(FoodGroupItemPanel pane) {
			pane.setContentBorder(App.Swing.BUTTON_BORDER);
			pane.setContentBackground(Color.WHITE);
		}

		@Override
		public void selectedStyle(FoodGroupItemPanel pane) {
			pane.setContentBorder(DEFAULT_SELECT_BORDER);
			pane.setContentBackground(DEFAULT_SELECT_BACKGROUND);
			curSelected = pane;
		}

		public abstract void mousePressed(FoodGroupItemPanel curPane);
	}

	/**
	 * All-select groups start fully selected, so a press only moves the highlight and never
	 * changes the selection.
	 */
	class GroupAllSelectListener extends SelectGroupItemListener {
		@Override
		public void mousePressed(FoodGroupItemPanel curPane) {
		}
	}

	class GroupRadioSelectListener extends SelectGroupItemListener {
		@Override
		public void mousePressed(FoodGroupItemPanel curPane) {
			if (curPane.hasSelected()) {
				return;
			} else {
				curPane.setSelected(true);
			}

			Stream.of(curPane.getParent().getComponents()).forEach((p) -> {
				if (p instanceof FoodGroupItemPanel && p != curPane && ((FoodGroupItemPanel) p).hasSelected()) {
					((FoodGroupItemPanel) p).setSelected(false);
				}
			});
		}
	}

	class GroupMultiSelectListener extends SelectGroupItemListener {
		@Override
		public void mousePressed(FoodGroupItemPanel curPane) {
			MerchantFoodGroupEntity foodGroup = foodGroupEntitys.stream().filter(e -> {
				return e.getId().equals(curPane.getEntity().getMerchantfoodgroupid());
			}).findFirst().get();

			long selectCount = Stream.of(curPane.getParent().getComponents()).filter(p -> {
				return p instanceof FoodGroupItemPanel && ((FoodGroupItemPanel) p).hasSelected();
			}).count();

			// The toggle is allowed when the group has no limit, when the pressed item is selected
			// (so it is being cleared), or when the count is under the cap: finalqty for
			// limitcategory 1, staticqtybig for limitcategory 2. For example, with staticqtybig 3
			// and three items selected, pressing an unselected item does nothing, while pressing a
			// selected one clears it.
			if (Utils.ZERO.equals(foodGroup.getIslimit()) || curPane.hasSelected() || //
					(Utils.ONE.equals(foodGroup.getLimitcategory()) && selectCount < foodGroup.getFinalqty().intValue())
					|| (Utils.TWO.equals(foodGroup.getLimitcategory()) && selectCount < foodGroup.getStaticqtybig().intValue())) {// 多选的选择限制
				curPane.switchSelect();
			}
		}
	}

	/**
	 * 加载弹框
	 */
	public static void loadDialog(FoodEntity entity, IFoodGroupCallback callback) {
		FoodGroupDialog.entity = entity;
		foodGroupEntitys = GetSqlite.getFoodGroupService().selectByFoodId(entity.getFoodid());
		new FoodGroupDialog(callback);
	}

	private JButton btnCancel;
	private JButton btnConfrim;
	private JButton btnUpdateNum;
	/**
	 * Created at field initialization rather than in contentPanel, so contentPanel only configures
	 * it.
	 */
	private JLabel lblAdd = new JLabel();
	private JLabel lblFoodName;
	private JLabel lblPrice;
	private JLabel lblSub;
	private JPanel numOperatePanel;

	/**
	 * Also created at field initialization. contentPanel sets it to "1" and installs the number
	 * filter; the +/- labels and confirm read its text.
	 */
	private JTextField txtNum = new JTextField();
}
