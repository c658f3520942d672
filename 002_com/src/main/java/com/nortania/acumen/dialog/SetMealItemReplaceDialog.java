/*
 * Lets the user swap the foods inside one ordered set meal, choose flavours for each slot, and
 * pass the result back through a callback. loadDialog fills the static fields with the order item,
 * the set meal's slots and the food list, then builds the dialog. contentPanel puts one
 * SetMealItemLabel per slot on the left and a paged food grid on the right. The radio buttons and
 * slot clicks rebuild foodFilterList from the selected slot and reload the grid, and clicking a
 * food writes it into the selected slot. Confirm turns every slot label into an OptionalItemDto
 * with its surcharge and extra cost.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.OptionalItemDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.SetMealItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.SelectFoodsPanel;
import com.nortania.swing.JCancelButton;
import com.nortania.swing.JConfirmButton;
import com.nortania.swing.JOverrideDialog;
import com.nortania.swing.JRadioButton;
import com.nortania.swing.JTableButton;
import com.nortania.swing.event.SelectLabelListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;

public class SetMealItemReplaceDialog extends JOverrideDialog {
	/**
	 * These statics are shared by all instances and overwritten by each loadDialog call.
	 * contentPanel and the listeners read them, so they must be filled before a dialog is
	 * constructed.
	 */
	static OrderItemEntity item;
	static List<SetMealItemEntity> setMealItems;
	/**
	 * Maps a food id string to its food. Grid labels use that same string as their name, so a
	 * click can look the food up here.
	 */
	static Map<String, FoodDto> foodList;
	/**
	 * foodSourceList is the full loaded list; foodFilterList is the subset the grid currently
	 * shows, and FoodFilterListener replaces it.
	 */
	static List<FoodDto> foodSourceList;
	static List<FoodDto> foodFilterList;
	// 回调函数
	private static ICallback<List<OptionalItemDto>> callback;

	private SetMealItemReplaceDialog(JComponent override) {
		super(override);

		initComponents();
		// 选设置口味，窗口保持不消失
		addWindowFocusListener(new WindowFocusListener() {
			public void windowGainedFocus(WindowEvent e) {
			}

			// Opening the flavour dialog takes focus from this one, and tasteFlag is raised
			// beforehand so this dialog stays open. Any other focus loss disposes it and drops
			// unconfirmed changes without calling the callback.
			public void windowLostFocus(WindowEvent e) {
				if (!tasteFlag) {
					SetMealItemReplaceDialog.this.dispose();
				}
			}
		});
	}

	@Override
	protected JComponent contentPanel() {
		buttonGroup1 = new ButtonGroup();
		JPanel contentPanel = new JPanel();
		JPanel filterPanel = new JPanel();
		JLabel jLabel4 = new JLabel();
		radAllItem = new JRadioButton();
		radIdenticalPriceItem = new JRadioButton();
		radGroupItem = new JRadioButton();
		foodItemPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		JPanel operateButtonPanel = new JPanel();
		btnCancel = new JCancelButton();
		btnConfirm = new JConfirmButton();
		btnTaste = new JConfirmButton();
		btnTaste.setText(I18n.t("选择口味"));

		contentPanel.setLayout(new BorderLayout());

		filterPanel.setBorder(App.Swing.BOMMON_BORDER);

		jLabel4.setFont(FontConfig.yaheiFont_18);
		jLabel4.setText(I18n.t("套菜项"));

		buttonGroup1.add(radAllItem);
		radAllItem.setFont(FontConfig.baseFont_14);
		radAllItem.setText(I18n.t("全部菜品"));
		// The button names are the case keys in FoodFilterListener, so renaming one changes which
		// filter runs.
		radAllItem.setName("all");
		radAllItem.addActionListener(foodFilterAction);

		buttonGroup1.add(radIdenticalPriceItem);
		radIdenticalPriceItem.setFont(FontConfig.baseFont_14);
		radIdenticalPriceItem.setText(I18n.t("等价菜品"));
		radIdenticalPriceItem.setName("identicalPriceFood");
		radIdenticalPriceItem.addActionListener(foodFilterAction);

		buttonGroup1.add(radGroupItem);
		radGroupItem.setFont(FontConfig.baseFont_14);
		// Starting on this button matches the doClick at the end of contentPanel, which first
		// filters the grid to the first slot's optional foods.
		radGroupItem.setSelected(true);
		radGroupItem.setText(I18n.t("套餐内菜品"));
		radGroupItem.setName("optionalItem");
		radGroupItem.addActionListener(foodFilterAction);

		GroupLayout filterPanelLayout = new GroupLayout(filterPanel);
		filterPanel.setLayout(filterPanelLayout);
		filterPanelLayout.setHorizontalGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(filterPanelLayout.createSequentialGroup().addContainerGap()
						.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(radGroupItem)
						.addGap(10, 10, 10).addComponent(radIdenticalPriceItem).addGap(10, 10, 10)
						.addComponent(radAllItem).addGap(10, 10, 10)
						.addComponent(btnTaste).addContainerGap(393, 32767)));
		filterPanelLayout.setVerticalGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(filterPanelLayout.createSequentialGroup().addContainerGap().addGroup(filterPanelLayout
						.createParallelGroup(GroupLayout.Alignment.BASELINE)
						.addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
						.addGroup(filterPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(radGroupItem, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(radIdenticalPriceItem, GroupLayout.PREFERRED_SIZE, 30,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(radAllItem, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
								.addComponent(btnTaste, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
						.addContainerGap(-1, 32767)));

		contentPanel.add(filterPanel, BorderLayout.PAGE_START);

		foodItemPanel.setPreferredSize(new Dimension(175, 500));
		foodItemPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		foodItemPanel.setBorder(App.Swing.RIGHT_BORDER);

		// 套菜item
		List<OrderItemEntity> groupItems = item.getGroupItems();
		// Slots and order lines are paired by index: slot i takes its id, current food and remark
		// from groupItems entry i, so groupItems must hold at least as many entries as
		// setMealItems, in the same order. setSelectedFood runs before setRemark because setTxt
		// reads the selected food's name.
		for (int i = 0; i < setMealItems.size(); i++) {
			SetMealItemLabel lbl = new SetMealItemLabel();
			OrderItemEntity orderItemEntity = groupItems.get(i);
			lbl.setItemId(orderItemEntity.getId());
			lbl.setOpaque(true);
			lbl.setSetMealItem(setMealItems.get(i));
			lbl.setSelectedFood(foodList.get(orderItemEntity.getFoodId().toString()));
			lbl.setRemark(orderItemEntity.getRemark());
			lbl.setPreferredSize(new Dimension(174, 50));
			lbl.addMouseListener(optionalItemMouse);
			lbl.setHorizontalAlignment(SwingConstants.CENTER);
			lbl.setFont(FontConfig.yaheiFont_20);
			foodItemPanel.add(lbl);
			// Selecting the first slot here means getSelected has a value before the grid or any
			// filter first reads it.
			if (i == 0) {
				optionalItemMouse.selectedStyle(lbl);
			}
		}
		contentPanel.add(foodItemPanel, BorderLayout.WEST);

		buttonPanel.setLayout(new BorderLayout());

		// 套菜菜品替换面板
		foodButtonPanel = new SelectFoodsPanel() {
			// Both fields are refreshed by loadButtonBefore on each reload and then read by
			// getButton for every button.
			SetMealItemLabel curSelectedOptionalItem;
			List<String> optionalFoodIds;

			public List<FoodDto> getPageData() {
				return foodFilterList;
			}

			@Override
			public int getPageSize() {
				// The page holds as many buttons as fit inside the override component after
				// margins: indices 0 and 2 are vertical and 1 and 3 horizontal, giving 160 and
				// 280. For example, an 760x1080 override with 100 per button plus gap in each
				// direction gives (760-160)/100 = 6 rows and (1080-280)/100 = 8 columns, so 48
				// buttons. Integer division drops partial rows.
				int[] distance = getDistance();
				int height = distance[0] + distance[2];
				int width = distance[1] + distance[3];
				int row = (override.getHeight() - height) / (getBtnSize().height + vgap);
				int number = (override.getWidth() - width) / (getBtnSize().width + hgap);
				return row * number;
			}

			protected int[] getDistance() {
				return new int[] { 55, 105, 105, 175 };
			}

			protected boolean isCategorySearch() {
				return true;
			};

			protected Dimension getBtnSize() {
				return SetMealDialog.FOOD_BUTTON_SIZE;
			}

			protected void loadButtonBefore(List<FoodDto> list) {
				// Runs before buttons are built. It captures the selected slot and its
				// comma-separated optional food ids, which getButton compares with each button's
				// name.
				curSelectedOptionalItem = optionalItemMouse.getSelected();
				optionalFoodIds = Arrays.asList(curSelectedOptionalItem.getSetMealItem().getOptionalFoodId().split(","));
			};

			public JComponent getButton(FoodDto entity) {
				FoodEntity foodEntity = foodList.get(entity.getId().toString());
				JLabel lbl = new JLabel();
				lbl.setOpaque(true);
				lbl.setName(foodEntity.getId().toString());
				lbl.setPreferredSize(SetMealDialog.FOOD_BUTTON_SIZE);
				lbl.setHorizontalAlignment(SwingConstants.CENTER);
				lbl.addMouseListener(selectListener);
				// The surcharge starts as retail price minus slot price. An increasePrice entry
				// for this food replaces it, and otherwise a food in the slot's optional list gets
				// null. For example, retail 25 on a slot priced 20 gives 5, unless increasePrice
				// gives that food 3.
				BigDecimal differencePrice = foodEntity.getRetailPrice()
						.subtract(curSelectedOptionalItem.getSetMealItem().getPrice());
				if (curSelectedOptionalItem.getIncreasePrice() != null && curSelectedOptionalItem.getIncreasePrice()
						.containsKey(foodEntity.getId().toString())) {
					// 修改价格
					differencePrice = curSelectedOptionalItem.getIncreasePrice()
							.getBigDecimal(foodEntity.getId().toString());
				} else if (optionalFoodIds.contains(lbl.getName())) {
					// 可选菜品
					differencePrice = null;
				}
				// 差价
				if (Utils.greaterZero(differencePrice)) {
					lbl.setFont(FontConfig.baseFont_15);
					lbl.setText(String.format(
							"<html><p><strong style=\"font-size:13px;\">%s</strong></p><p style=\"color:rgb(%s);\">+%s</p></html>",
							foodEntity.getName(), Common.getColorStr(App.Swing.COMMON_ORANGE), differencePrice));
				} else {
					lbl.setText(entity.getName());
					lbl.setFont(FontConfig.contourBoldFont_16);
				}

				// The food currently chosen for the selected slot is drawn as selected.
				if (curSelectedOptionalItem.getSelectedFood().getId().equals(foodEntity.getId())) {
					selectListener.selectedStyle(lbl);
				} else {
					selectListener.basicStyle(lbl);
				}
				return lbl;
			};
		};
		foodButtonPanel.setFlavorVisible(false);
		buttonPanel.add(foodButtonPanel.getExample(), BorderLayout.CENTER);

		// 选择口味点击事件
		btnTaste.addActionListener(e -> {
			// The slot's remark is parsed only when it is a JSON object; otherwise the flavour
			// dialog starts from an empty one. Its callback stores the chosen flavours as JSON
			// through setRemark, which redraws the slot label and recomputes its extra cost.
			tasteFlag = true;
			SetMealItemLabel selected = optionalItemMouse.getSelected();
			String remark = selected.getRemark();
			JSONObject tasteObject = new JSONObject();
			if (Utils.isJSONObject(remark)) {
				tasteObject = JSON.parseObject(remark);
			}
			SelectFlavorDialog.loadDialog(tasteObject, (value) -> {
				optionalItemMouse.getSelected().setRemark(JSON.toJSONString(value));
			});
			tasteFlag = false;
		});

		btnCancel.addActionListener(e -> this.dispose());

		btnConfirm.addActionListener(e -> {
			// Each child of foodItemPanel was added above as a SetMealItemLabel, so the cast
			// holds. Each label becomes one OptionalItemDto, in panel order.
			List<OptionalItemDto> optionalItems = Stream.of(foodItemPanel.getComponents())
					.map(s -> {
						SetMealItemLabel lblSetMeal = (SetMealItemLabel) s;
						OptionalItemDto optionalItem = new OptionalItemDto();
						optionalItem.setItemId(lblSetMeal.getItemId());
						// 默认价格
						optionalItem.setDefaultItemPrice(lblSetMeal.getSetMealItem().getPrice());
						optionalItem.setFoodId(lblSetMeal.getSelectedFood().getId());
						optionalItem.setFoodName(lblSetMeal.getSelectedFood().getName());
						optionalItem.setUnit(lblSetMeal.getSelectedFood().getTitle());
						optionalItem.setRemark(lblSetMeal.getRemark());
						optionalItem.setAddCost(lblSetMeal.getAddCost() == null ? BigDecimal.ZERO : lblSetMeal.getAddCost());
						// The same precedence as the grid applies, but the result is never
						// negative. An increasePrice entry wins. A food outside the optional list
						// pays retail minus slot price, clamped at zero. An optional food with no
						// entry pays zero. For example, retail 28 on a slot priced 20 gives 8, and
						// retail 15 gives -5, which is clamped to 0.
						BigDecimal differencePrice = BigDecimal.ZERO;
						// 价格
						if (lblSetMeal.getIncreasePrice() != null // 指定价格
								&& lblSetMeal.getIncreasePrice().containsKey(lblSetMeal.getSelectedFood().getId().toString())) {
							differencePrice = lblSetMeal.getIncreasePrice()
									.getBigDecimal(lblSetMeal.getSelectedFood().getId().toString());
						} else if (!Arrays.asList(lblSetMeal.getSetMealItem().getOptionalFoodId().split(","))
								.contains(lblSetMeal.getSelectedFood().getId().toString())) {
							// 选择的不是备选菜
							differencePrice = lblSetMeal.getSelectedFood().getRetailPrice()
									.subtract(lblSetMeal.getSetMealItem().getPrice());
							if (differencePrice.compareTo(BigDecimal.ZERO) == -1) {
								differencePrice = BigDecimal.ZERO;
							}
						}
						optionalItem.setIncreasePrice(differencePrice);
						return optionalItem;
					})
					.collect(Collectors.toList());
			// The callback gets the list before the dialog closes; cancel and focus loss never
			// call it.
			callback.confirm(optionalItems);
			this.dispose();
		});

		GroupLayout operateButtonPanelLayout = new GroupLayout(operateButtonPanel);
		operateButtonPanel.setLayout(operateButtonPanelLayout);
		operateButtonPanelLayout.setHorizontalGroup(operateButtonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING, operateButtonPanelLayout.createSequentialGroup()
						.addContainerGap(458, 32767)
						.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
						.addGap(30, 30, 30)));
		operateButtonPanelLayout.setVerticalGroup(operateButtonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(operateButtonPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(operateButtonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
								.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, 32767)
								.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, -1, 32767))
						.addContainerGap(-1, 32767)));

		buttonPanel.add(operateButtonPanel, BorderLayout.PAGE_END);

		contentPanel.add(buttonPanel, BorderLayout.CENTER);

		// doClick fires the action even on an already selected button, so FoodFilterListener
		// builds the first filtered grid here.
		radGroupItem.doClick();
		return contentPanel;
	}

	/**
	 * Tracks which slot label is selected. The grid, the filters, the flavour button and food
	 * clicks all read it through getSelected.
	 */
	OptionalItemMouseListener optionalItemMouse = new OptionalItemMouseListener();

	class OptionalItemMouseListener extends SelectLabelListener {
		@Override
		public void selectedStyle(JLabel lbl) {
			lbl.setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
			lbl.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, App.Swing.COMMON_ORANGE));
			// Recording curSelected is how getSelected finds the slot; contentPanel styles the
			// first label this way.
			super.curSelected = lbl;
		}

		@Override
		public void basicStyle(JLabel lbl) {
			lbl.setBorder(null);
			lbl.setBackground(lbl.getParent().getBackground());
		}

		@Override
		public void mousePressed(JLabel lbl) {
			// Re-runs the optional-food filter for the pressed slot, so clicking a slot always
			// resets the grid to that slot's choices, whichever radio button was on. The filter
			// reads getSelected, so the pressed label must already be current when this runs.
			radGroupItem.doClick();
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			// The hover grey applies only to unselected labels, so the selection highlight is
			// kept.
			if (e.getComponent() != curSelected) {
				e.getComponent().setBackground(Utils.RGB(230));
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			if (e.getComponent() != curSelected) {
				e.getComponent().setBackground(e.getComponent().getParent().getBackground());
			}
		};

		public SetMealItemLabel getSelected() {
			// The cast holds because, in this class, the listener is attached only to
			// SetMealItemLabel instances.
			return (SetMealItemLabel) super.getSelected();
		}
	};

	// 套菜菜品替换面板选择事件
	SelectLabelListener selectListener = new OptionalSelectListener();

	class OptionalSelectListener extends SelectLabelListener {
		@Override
		public void basicStyle(JLabel lbl) {
			lbl.setBorder(JTableButton.DEFAULT_BORDER);
			lbl.setBackground(Color.WHITE);
		}

		@Override
		public void mousePressed(JLabel lbl) {
			// The label name is a food id string, so this finds the food in foodList and makes it
			// the selected slot's food. setSelectedFood redraws the slot label, and nothing else
			// changes until confirm reads the labels.
			optionalItemMouse.getSelected().setSelectedFood(foodList.get(lbl.getName()));
		};
	}

	/**
	 * Holds one slot's state: its order line id, slot definition, chosen food, flavour remark JSON
	 * and the extra cost summed from that remark. setTxt redraws its text whenever the food or the
	 * remark changes.
	 */
	class SetMealItemLabel extends JLabel { // 套菜item
		private Integer itemId; // 套菜项item的id
		private SetMealItemEntity setMealItem;
		private FoodEntity selectedFood; // 选择菜品
		private JSONObject increasePrice; // 指定替换菜品的价格
		private String remark;
		private BigDecimal addCost; // 加购价

		public SetMealItemEntity getSetMealItem() {
			return setMealItem;
		}

		public void setSetMealItem(SetMealItemEntity setMealItem) {
			this.setMealItem = setMealItem;
			// The slot's per-food surcharge JSON, keyed by food id string, is parsed whenever the
			// slot is set. getButton and confirm check that object with containsKey.
			increasePrice = JSON.parseObject(setMealItem.getOptionalFoodIncreasePrice());
		}

		public FoodEntity getSelectedFood() {
			return selectedFood;
		}

		public void setSelectedFood(FoodEntity selectedFood) {
			this.selectedFood = selectedFood;
			setTxt();
		}

		public JSONObject getIncreasePrice() {
			return increasePrice;
		}

		public Integer getItemId() {
			return itemId;
		}

		public void setItemId(Integer itemId) {
			this.itemId = itemId;
		}
		
		public String getRemark() {
			return remark;
		}
		
		public void setRemark(String remark) {
			this.remark = remark;
			setTxt();
		}
		
		public BigDecimal getAddCost() {
			return addCost;
		}
		
		public void setAddCost(BigDecimal addCost) {
			this.addCost = addCost;
		}
		
		/**
		 * Requires selectedFood to be set, because its name is read first. Each remark value is
		 * read as a BigDecimal and added to addCost, and the keys are listed in parentheses. For a
		 * remark {"spicy":2,"egg":3}, the label shows the food name over (spicy,egg), and addCost
		 * becomes 5.
		 */
		public void setTxt() {
			String foodName = selectedFood.getName();
			StringBuilder text = new StringBuilder("<html>");
			text.append("<p style=\"text-align:center; font-size:13px;\">").append(foodName).append("</p>");
			BigDecimal addCost = BigDecimal.ZERO;
			if (Utils.isNotEmpty(remark)) {
				JSONObject remarkJson = JSON.parseObject(remark);
				Set<String> keySet = remarkJson.keySet();
				if (Utils.isNotEmpty(keySet)) {
					for (String key : remarkJson.keySet()) {
						BigDecimal cost = remarkJson.getBigDecimal(key);
						addCost = addCost.add(cost);
					}
					String join = StringUtils.join(remarkJson.keySet(), ",");
					text.append("<p style=\"font-size:9px;\">").append("（").append(join).append("）").append("</p>");
				}
			}
			text.append("</html>");
			setText(text.toString());
			setAddCost(addCost);
		}
	}

	ActionListener foodFilterAction = new FoodFilterListener();

	class FoodFilterListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			if (buttonGroup1.getSelection() == e.getSource()) {
				return;
			}
			AbstractButton curBtn = (AbstractButton) e.getSource();
			SetMealItemLabel selected = optionalItemMouse.getSelected();
			// The button name picks a filter, which rebuilds foodFilterList from the selected
			// slot. reload(true) then redraws the grid, whose getPageData returns that list.
			switch (curBtn.getName()) {
			case "optionalItem":
				// Each comma-separated optional id is parsed as an Integer, so every entry must be
				// numeric. A food is kept when its id is in that list.
				List<Integer> foodIds = Stream.of(selected.getSetMealItem().getOptionalFoodId().split(","))
						.map(Integer::valueOf).collect(Collectors.toList());
				foodFilterList = foodSourceList.stream().filter(f -> foodIds.contains(f.getId())).collect(Collectors.toList());
				break;
			case "identicalPriceFood":
				BigDecimal defaultPrice = selected.getSetMealItem().getPrice();
				// compareTo ignores scale, so prices of 20.0 and 20.00 count as equal.
				foodFilterList = foodSourceList.stream().filter(f -> f.getRetailPrice().compareTo(defaultPrice) == 0).collect(Collectors.toList());
				break;
			case "all":
				// The all filter reuses the source list object itself rather than a filtered copy.
				foodFilterList = foodSourceList;
				break;
			}
			foodButtonPanel.reload(true);
		}
	};

	// 按钮
	private JButton btnCancel;
	private JButton btnConfirm;
	private JButton btnTaste;
	// 替换菜品按钮
	private SelectFoodsPanel foodButtonPanel;
	// 套菜项
	private JPanel foodItemPanel;
	// 套菜项过滤
	private JRadioButton radAllItem;
	private JRadioButton radGroupItem;
	private JRadioButton radIdenticalPriceItem;
	private ButtonGroup buttonGroup1;
	// 选择口味标
	private static boolean tasteFlag;

	/**
	 * 加载替换套菜项菜品对话框
	 * 
	 * @param override
	 * @param item
	 * @param callback
	 */
	public static void loadDialog(JComponent override, OrderItemEntity item,
			ICallback<List<OptionalItemDto>> callback) {
		// 设置回调函数
		SetMealItemReplaceDialog.callback = callback;
		// 设置套菜明细
		SetMealItemReplaceDialog.item = item;
		// 获取套菜数据
		setMealItems = GetSqlite.getSetMealItemService().selectByFoodId(item.getFoodId());
		// The food query is limited to isGroup 0. That list fills the grid and, through foodList,
		// also resolves each slot's current food.
		Map<String, Object> params = new HashMap<>();
		params.put("isGroup", 0);
		foodSourceList = GetSqlite.getFoodService().selectByParams(params);
		// If two foods share an id, the merge function keeps the first one.
		foodList = foodSourceList.stream().collect(Collectors.toMap(f -> f.getId().toString(), f -> f, (o1, o2) -> o1));
		// The grid starts with the unfiltered list until the radio button click in contentPanel
		// narrows it.
		foodFilterList = foodSourceList;
		// The dialog is constructed last because building its content reads all of the statics set
		// above.
		new SetMealItemReplaceDialog(override);
	}
}
