/*
 * Lets the cashier pick one food for each item of a set meal and returns the choices through a
 * callback. loadDialog fills the static fields (callback, the meal's items, all foods keyed by id
 * string, the set-meal food) and only then builds the dialog, because contentPanel and every
 * SetMealItemPanel read them. Each item panel tracks its selected food, and clicking an option
 * calls setPrice, which adds the surcharges of all panels to the meal's retail price and shows the
 * total in the button bar. Confirm turns each panel's selection into an OptionalItemDto, hands the
 * list to the callback and closes.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.diy.VFlowLayout;
import com.nortania.acumen.dto.OptionalItemDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.SetMealItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JTableButton;
import com.nortania.swing.event.SelectLabelListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class SetMealDialog extends JBaseDialog2 {


	/**
	 * Size of every option label inside an item panel.
	 */
	public static final Dimension FOOD_BUTTON_SIZE = new Dimension(120, 65);
	/**
	 * Static state shared by all instances and overwritten by each loadDialog call, so it holds
	 * one dialog's data at a time.
	 */
	private static FoodEntity setMealFood;
	private static List<SetMealItemEntity> itemList;
	private static Map<String, FoodEntity> foodList;
	private static ICallback<List<OptionalItemDto>> callback;


	protected SetMealDialog() {
		super(I18n.t("套菜选择"));


		initComponents();
	}

	/**
	 * Total-price label in the button bar; it is created in initBtnPanelLayout, not here.
	 */
	private JLabel lblFoodInfo;

	@Override
	protected Component contentPanel() {
		// Assigns the field, not a local: setPrice reads its children to total the surcharges, and
		// confirm reads them to build the result.
		contentPanel = new JPanel();
		contentPanel.setLayout(new VFlowLayout(0, 10, 10, true, false));
		Integer defaultFoodId = Integer.valueOf(0);
		SetMealItemPanel setMealItemPanel = null;
		// defaultFoodId and setMealItemPanel end up holding the last item's values; with an empty
		// list they stay 0 and null.
		for (SetMealItemEntity item : itemList) {
			defaultFoodId = item.getDefaultFoodId();
			setMealItemPanel = new SetMealItemPanel(item);
			contentPanel.add(setMealItemPanel);
		}
		//默认的选择项
		lblFoodInfo.setFont(App.Swing.COMMON_FONT.deriveFont(14f));
		// lblFoodInfo is assigned only in initBtnPanelLayout, so that must already have run. With
		// no default on the last item, or no items, the plain retail price is shown; otherwise
		// setPrice on the last panel totals every panel, e.g. retail 30 with one surcharge of 2 at
		// qty 2 shows 34.00.
		if (defaultFoodId.intValue() == 0) {//如果没有默认值，则取套菜价格
			setLblFoodInfo(setMealFood.getRetailPrice());
		} else {
			setMealItemPanel.setPrice(defaultFoodId.toString());
		}
		btnConfirm.addActionListener(e -> {

			// Every child of contentPanel is a SetMealItemPanel, so the cast holds; the list is
			// empty only when the meal has no items.
			List<OptionalItemDto> setMealItems = Stream.of(contentPanel.getComponents())
					.map(c -> ((SetMealItemPanel) c).getOptionalItem())
					.collect(Collectors.toList());
			if (Utils.isEmpty(setMealItems)) {
				MessageDialog.show(I18n.t("没有套菜项!"));
				return;
			}
			callback.confirm(setMealItems);
			dispose();

		});
		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setViewportView(contentPanel);
		return scrollPane;
	}

	/**
	 * One row per set-meal item: the chosen food's name on top and a grid of option labels below.
	 * selectFoodEntity starts as the item's default food and changes on click; the two JSON
	 * objects map food id strings to the surcharge and to the quantity of each option, and either
	 * may be null.
	 */
	class SetMealItemPanel extends JPanel {

		SetMealItemEntity item;
		FoodEntity selectFoodEntity;
		JSONObject foodIncreasePrice;
		JSONObject foodQtyJson;

		public SetMealItemPanel(SetMealItemEntity item) {
			this.setLayout(new BorderLayout());
			this.item = item;
			initComponents();
		}


		private void initComponents() {

			lblSelectedItem = new JLabel();
			optionalFoodPanel = new JPanel();
			// Compared as a string because foodList and both JSON objects are keyed by id strings.
			String defaultFoodId = item.getDefaultFoodId().toString();
			selectFoodEntity = foodList.get(defaultFoodId);

			lblSelectedItem.setBorder(App.Swing.LABEL_INTERVAL_BORDER);
			lblSelectedItem.setText(selectFoodEntity.getName());
			lblSelectedItem.setFont(App.Swing.COMMON_FONT.deriveFont(15f));

			this.add(lblSelectedItem, BorderLayout.NORTH);

			foodIncreasePrice = JSON.parseObject(item.getOptionalFoodIncreasePrice());
			foodQtyJson = JSON.parseObject(item.getOptionalFoodQty());
			optionalFoodPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 10));
			String itemOptionalFoodId = item.getOptionalFoodId();
			String[] optionalFoodId = itemOptionalFoodId.split(",");
			// Rows of seven labels at 80 px each, with balance adding a row for any remainder: 9
			// ids give 9/7 + 1 = 2 rows (160 px), 14 ids give exactly 2.
			int balance = optionalFoodId.length % 7 > 0 ? 1 : 0;
			optionalFoodPanel.setPreferredSize(new Dimension(950, (optionalFoodId.length / 7 + balance) * 80));

			/*添加可选菜品*/
			for (String foodId : optionalFoodId) {
				// Skips blank ids such as those from doubled commas.
				if (!Utils.isEmpty(foodId)) {
					FoodEntity foodEntity = foodList.get(foodId);
					JLabel lbl = new JLabel();
					lbl.setOpaque(true);
					// The label name is the food id, which the click listener passes to setPrice.
					lbl.setName(foodEntity.getId().toString());
					lbl.setPreferredSize(FOOD_BUTTON_SIZE);
					lbl.setHorizontalAlignment(SwingConstants.CENTER);
					// Four text layouts, by which map holds this id: surcharge and quantity
					// (+price, then qty and unit), quantity only, surcharge only, or the bare name
					// in a bold font.
					if (foodIncreasePrice != null && foodIncreasePrice.containsKey(foodId) && foodQtyJson != null
							&& foodQtyJson.containsKey(foodId)) {
						lbl.setFont(FontConfig.baseFont_15);
						lbl.setText(String.format("<html><p><strong style=\"font-size:13px;\">%s</strong></p><p style=\"color:rgb(%s);\">+%s&nbsp;&nbsp;%s</p></html>",
								foodEntity.getName(),Common.getColorStr(App.Swing.COMMON_ORANGE),foodIncreasePrice.getString(foodId),foodQtyJson.getString(foodId).concat(foodEntity.getTitle())));
					} else if ((foodIncreasePrice == null && foodQtyJson != null && foodQtyJson.containsKey(foodId))||(foodIncreasePrice != null && !foodIncreasePrice.containsKey(foodId) && foodQtyJson != null
							&& foodQtyJson.containsKey(foodId))) {
						lbl.setFont(FontConfig.baseFont_15);
						lbl.setText(String.format("<html><p><strong style=\"font-size:13px;\">%s</strong></p><p style=\"color:rgb(%s);\">&nbsp;&nbsp;%s</p></html>",
								foodEntity.getName(),Common.getColorStr(App.Swing.COMMON_ORANGE),foodQtyJson.getString(foodId).concat(foodEntity.getTitle())));
					}else if (foodIncreasePrice != null && foodIncreasePrice.containsKey(foodId) && (foodQtyJson == null || !foodQtyJson.containsKey(foodId))) {
						lbl.setFont(FontConfig.baseFont_15);
						lbl.setText(String.format("<html><p><strong style=\"font-size:13px;\">%s</strong></p><p style=\"color:rgb(%s);\">+%s</p></html>",
								foodEntity.getName(),Common.getColorStr(App.Swing.COMMON_ORANGE),foodIncreasePrice.getString(foodId)));
					}else{
						lbl.setFont(FontConfig.contourBoldFont_17);
						lbl.setText(foodEntity.getName());
					}

					// The default food starts highlighted; all others get the plain style.
					if (foodId.equals(defaultFoodId)) {
						selectListener.selectedStyle(lbl);
					} else {
						selectListener.basicStyle(lbl);
					}

					lbl.addMouseListener(selectListener);

					optionalFoodPanel.add(lbl);
				}
			}

			this.add(optionalFoodPanel, BorderLayout.CENTER);
			item.getOptionalFoodId();
		}

		/**
		 * Initialised as a field, so it exists before the constructor body calls initComponents,
		 * which attaches it to every option label.
		 */
		SelectLabelListener selectListener = new OptionalSelectListener();

		class OptionalSelectListener extends SelectLabelListener {

			@Override
			public void basicStyle(JLabel lbl) {
				lbl.setBorder(JTableButton.DEFAULT_BORDER);
				lbl.setBackground(Color.WHITE);
			}

			@Override
			public void mousePressed(JLabel lbl) {
				String name = lbl.getName();
				setPrice(name);
			}
		}

		/**
		 * Replaces this panel's selection, then recomputes the total from every panel in
		 * contentPanel, this one included with its new selection.
		 */
		public void setPrice(String id) {
			selectFoodEntity = foodList.get(id);
			lblSelectedItem.setText(selectFoodEntity.getName());

			BigDecimal totalIncreasePrice = Utils.bigSum(Stream.of(contentPanel.getComponents())
					.map(c -> ((SetMealItemPanel) c).getOptionalItemIncreasePrice()));
			setLblFoodInfo(setMealFood.getRetailPrice().add(totalIncreasePrice));
		}

		//获取选择的选项项
		public OptionalItemDto getOptionalItem() {
			// Built from the current selection; the default item price comes from the set-meal
			// item, not from the chosen food.
			OptionalItemDto optionalItemDto = new OptionalItemDto();
			optionalItemDto.setFoodName(selectFoodEntity.getName());
			optionalItemDto.setFoodId(selectFoodEntity.getId());
			optionalItemDto.setIncreasePrice(getOptionalItemIncreasePrice());
			optionalItemDto.setDefaultItemPrice(item.getPrice());//设置套菜默认价格
			optionalItemDto.setUnit(selectFoodEntity.getTitle());
			optionalItemDto.setFoodQty(getOptionalItemFoodQty());
			return optionalItemDto;
		}

		//获取选择项的加价，统计
		public BigDecimal getOptionalItemIncreasePrice() {

			// The surcharge scales with the option's quantity, e.g. +2 at qty 3 gives 6; options
			// without a surcharge add zero.
			return foodIncreasePrice != null && foodIncreasePrice.containsKey(selectFoodEntity.getId().toString())
					? foodIncreasePrice.getBigDecimal(selectFoodEntity.getId().toString()).multiply(getOptionalItemFoodQty())
					: BigDecimal.ZERO;
		}
		//获取选择项的数量
		public BigDecimal getOptionalItemFoodQty() {

			// Options with no quantity entry count as one.
			return foodQtyJson != null && foodQtyJson.containsKey(selectFoodEntity.getId().toString())
					? foodQtyJson.getBigDecimal(selectFoodEntity.getId().toString())
					: BigDecimal.ONE;

		}
		private JLabel lblSelectedItem;
		private JPanel optionalFoodPanel;
	}

	/**
	 * The pattern goes through I18n.t, so a translation must keep the name, colour and %.2f
	 * placeholders in that order; the price is shown to two decimals, e.g. 34 as 34.00.
	 */
	private void setLblFoodInfo(BigDecimal price) {
		lblFoodInfo.setText(String.format(I18n.t("<html>套菜名称：<span style=\"font-size:13px;font-weight:bold;\">%s</span>&nbsp;&nbsp;总价：<span style=\"color:rgb(%s);font-size:14px;font-weight:bold;\">%.2f</span></html>"),
				setMealFood.getName(),Common.getColorStr(App.Swing.COMMON_ORANGE), price.doubleValue()));
	}

	@Override
	protected void initBtnPanelLayout() {
		// Created here, so contentPanel relies on this method having run before it sets the
		// label's font and text.
		lblFoodInfo = new JLabel();
		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);

		// Label on the left, a stretchable gap of at least 100 px, then confirm and cancel at 80
		// px wide with 18 px between them and 30 px after.
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(GroupLayout.Alignment.TRAILING,
						buttonPanelLayout.createSequentialGroup().addContainerGap()
								.addComponent(lblFoodInfo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 100, Short.MAX_VALUE)
								.addComponent(btnConfirm, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
								.addComponent(btnCancel, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addGap(30, 30, 30)));

		// All three sit in one row at 40 px preferred height.
		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonPanelLayout
				.createSequentialGroup().addContainerGap().addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
						.addComponent(btnCancel, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(btnConfirm, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE)
						.addComponent(lblFoodInfo, GroupLayout.DEFAULT_SIZE, 40, Short.MAX_VALUE))
						.addContainerGap()));
	}

	private JPanel contentPanel;

	@Override
	public void pack() {
		// Clamps each axis of the packed size to the smallest of its own size, the screen and the
		// main frame; e.g. packed width 1100, screen 1920 and main frame 1024 give 1024.
		super.pack();
		Dimension size = this.getSize();
		size.width = Arrays.stream(new int[]{this.getWidth(), Config.SCREEN_SIZE.width, MainFrame.instance().getWidth()}).min().getAsInt();
		size.height = Arrays.stream(new int[]{this.getHeight(), Config.SCREEN_SIZE.height, MainFrame.instance().getHeight()}).min().getAsInt();

		this.setSize(size);
	}

	public static void loadDialog(Integer foodId, ICallback<List<OptionalItemDto>> callback) {
		// These static fields must be filled before the constructor runs, because building the
		// content reads them.
		SetMealDialog.callback = callback;
		itemList = GetSqlite.getSetMealItemService().selectByFoodId(foodId);
		// Loads every food, not only the options, keyed by id string; on a duplicate id the first
		// entry wins. setMealFood is then looked up in the same map.
		foodList = GetSqlite.getFoodService().selectByParams(new HashMap<>())
				.stream().collect(Collectors.toMap(f -> f.getId().toString(), f -> f, (o, o2) -> o));
		setMealFood = foodList.get(foodId.toString());
		new SetMealDialog();
	}
}
