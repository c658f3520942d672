/*
 * Shows an order's remaining dishes as a paged grid of toggle buttons, with select-all and clear
 * buttons, and passes the chosen items to a callback on confirm. loadDialog resets the static
 * callback, parameters, selection lists and cached item list, then builds the dialog. getPageData
 * queries the items, expands set meals into their sub-items and caches the result in
 * getOrderItems. Later calls, including reloads after select-all, return that same list. Buttons
 * are keyed by item id, which is what the selection lists hold.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.PageButtonPanel;
import com.nortania.swing.JBaseDialog2;
import com.nortania.swing.JButton;
import com.nortania.swing.JTableButton;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class FoodSelectDialog2 extends JBaseDialog2 {

	private PageButtonPanel<OrderItemEntity> selectButtonPanel;
	private JPanel operateButtonPanel;

	private static ICallback<List<OrderItemEntity>> value;
	private static Map<String, Object> params;
	private static List<OrderItemEntity> orderItems;
	private static List<String> orderItemString;
	/**
	 * Cache of the items shown. Once it is non-empty, every later getPageData call returns it
	 * instead of querying again.
	 */
	private static List<OrderItemEntity> getOrderItems;

	public static void loadDialog(ICallback<List<OrderItemEntity>> value, Map<String, Object> params) {
		FoodSelectDialog2.value = value;
		FoodSelectDialog2.params = params;
		FoodSelectDialog2.orderItems = new ArrayList<>();
		FoodSelectDialog2.orderItemString = new ArrayList<>();
		FoodSelectDialog2.getOrderItems = new ArrayList<>();
		new FoodSelectDialog2();
	}

	protected FoodSelectDialog2() {
		super(I18n.t("菜品选择"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		// Created before the page panel, because getRightOperatePanel returns this field.
		operateButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		JButton btnSelectAll = new JButton();
		btnSelectAll.setText(I18n.t("全选"));
		btnSelectAll.setForeground(Color.WHITE);
		btnSelectAll.setPreferredSize(new Dimension(60, 35));
		btnSelectAll.setBackground(App.Swing.COMMON_ORANGE);
		btnSelectAll.setBorder(App.Swing.BUTTON_BORDER);
		JButton btnUnSelectAll = new JButton();
		btnUnSelectAll.setText(I18n.t("全不选"));
		btnUnSelectAll.setForeground(Color.WHITE);
		btnUnSelectAll.setPreferredSize(new Dimension(60, 35));
		btnUnSelectAll.setBackground(App.Swing.COMMON_GRAY);
		btnUnSelectAll.setBorder(App.Swing.BUTTON_BORDER);
		operateButtonPanel.add(btnSelectAll);
		operateButtonPanel.add(btnUnSelectAll);
		// Select-all replaces the selection with every cached item, keyed by id string just as
		// getButton names its buttons, then reloads so that every border turns orange.
		btnSelectAll.addActionListener(e -> {
			orderItems.clear();
			orderItemString.clear();
			for (OrderItemEntity orderItemEntity : FoodSelectDialog2.getOrderItems) {
				orderItems.add(orderItemEntity);
				orderItemString.add(Utils.toString(orderItemEntity.getId()));
			}
			selectButtonPanel.reload();
		});
		// Clearing empties both lists and reloads, so every border returns to the default.
		btnUnSelectAll.addActionListener(e -> {
			orderItems.clear();
			orderItemString.clear();
			selectButtonPanel.reload();
		});
		selectButtonPanel = new MessagePageButton();
		selectButtonPanel.setPreferredSize(new Dimension(600, 320));
		selectButtonPanel.setOpaque(false);
		selectButtonPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, App.Swing.BORDER_COLOR));
		// Confirm needs a non-empty selection; otherwise it prompts and the dialog stays open.
		btnConfirm.addActionListener(e -> {
			if (Utils.isNotEmpty(orderItems)) {
				value.confirm(orderItems);
				dispose();
			} else {
				MessageDialog.show(I18n.t("请选择菜品"));
			}
		});
		return selectButtonPanel;
	}

	class MessagePageButton extends PageButtonPanel<OrderItemEntity> {

		int btnQty = 0;

		public MessagePageButton() {
			this.hgap = 24;
			((FlowLayout) contentPanel.getLayout()).setHgap(hgap);
			super.initButtons();
		}

		@Override
		public List<OrderItemEntity> getPageData() {
			// Puts isDeleted=0 into the caller's own map, so only rows that are not deleted are
			// queried.
			FoodSelectDialog2.params.put("isDeleted", 0);
			List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService()
					.selectByParam(FoodSelectDialog2.params);
			List<OrderItemEntity> newOrderItems = new ArrayList<>();
			for (int i = 0; i < orderItemEntities.size(); i++) {
				OrderItemEntity orderItemEntity = orderItemEntities.get(i);
				BigDecimal qty = orderItemEntity.getQty().subtract(orderItemEntity.getReturnfoodnumber());
				// Items with nothing left after returns are skipped.
				if (qty.compareTo(BigDecimal.ZERO) > 0) {
					newOrderItems.add(orderItemEntity);
					// 套餐处理
					List<OrderItemEntity> groupItems = orderItemEntity.getGroupItems();
					// A set meal is replaced by its sub-items: the parent is removed again, and
					// each sub-item with remaining quantity is added in its place.
					if (Utils.isNotEmpty(groupItems)) {
						newOrderItems.remove(orderItemEntity);
						for (OrderItemEntity groupItem : groupItems) {
							BigDecimal groupQty = groupItem.getQty().subtract(groupItem.getReturnfoodnumber());
							if (groupQty.compareTo(BigDecimal.ZERO) <= 0) {
								continue;
							}
							// Sub-item names become Parent(Child). A parent name containing (套)
							// first loses its last three characters, so Combo(套) with Cola gives
							// Combo(Cola). This renames the sub-item object itself.
							groupItem.setFoodName(String.format("%s(%s)",
									orderItemEntity.getFoodName().contains("(套)")
											? orderItemEntity.getFoodName().substring(0,
													orderItemEntity.getFoodName().length() - 3)
											: orderItemEntity.getFoodName(),
									groupItem.getFoodName()));
							newOrderItems.add(groupItem);
						}
					}
				}
			}
			// Caching keeps the same objects across reloads, so selection by identity keeps
			// working and the rename runs only once. An empty first result is not cached, so the
			// next call queries again.
			if (Utils.isEmpty(FoodSelectDialog2.getOrderItems)) {
				FoodSelectDialog2.getOrderItems = newOrderItems;
				return newOrderItems;
			} else {
				return FoodSelectDialog2.getOrderItems;
			}
		}

		@Override
		public int getPageSize() {
			return 12;
		}

		@Override
		protected Dimension getBtnSize() {
			return new Dimension(120, 80);
		}

		@Override
		public JComponent getButton(OrderItemEntity entity) {
			JButton btn = new JButton();
			btn.setIconTextGap(15);
			btn.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(14f));

			StringBuilder builder = new StringBuilder();
			String remark = entity.getRemark();
			String remarkString = "";
			if (Utils.isNotEmpty(remark) && Utils.isJsonValue(remark)) {
				JSONObject parseObject = JSON.parseObject(remark);
				Set<String> keySet = parseObject.keySet();
				for (String string : keySet) {
					builder.append(",").append(string);
				}
				remarkString = builder.length() > 0 ? builder.toString().substring(1) : "";
			}

			// Shows the remaining quantity with its unit and the unit price (price + addCost), not
			// a line total.
			btn.setText("<html><p style=\"text-align:center;\">" + entity.getFoodName()
					+ "</p><p style=\"text-align:center;\">"
					+ entity.getQty().subtract(entity.getReturnfoodnumber()).toString().concat(entity.getUnit()) + " "
					+ entity.getPrice().add(entity.getAddCost()) + I18n.t("元</p>")
					+ "<p style=\"color:red;\"><font size=\"2\">" + remarkString + "</font></p></html>");
			// The id string is the selection key, matching what select-all stores.
			btn.setName(entity.getId().toString());
			btn.setPreferredSize(btnSize);
			btn.setBackground(Color.WHITE);
			btn.setBorder(Utils.isNotEmpty(orderItemString) && orderItemString.contains(btn.getName())
					? BorderFactory.createMatteBorder(2, 2, 2, 2, Color.ORANGE)
					: JTableButton.DEFAULT_BORDER);
			// Each click toggles this item in both lists together and updates the border.
			btn.addActionListener(e -> {
				if (Utils.isNotEmpty(orderItemString) && orderItemString.contains(btn.getName())) {
					btn.setBorder(JTableButton.DEFAULT_BORDER);
					orderItems.remove(entity);
					orderItemString.remove(btn.getName());
				} else {
					btn.setBorder(BorderFactory.createMatteBorder(2, 2, 2, 2, Color.ORANGE));
					orderItems.add(entity);
					orderItemString.add(btn.getName());
				}
			});
			return btn;
		}

		/**
		 * Hands the select-all and clear buttons to the page panel through this hook.
		 */
		@Override
		protected JPanel getRightOperatePanel() {
			return operateButtonPanel;
		}
	}
}
