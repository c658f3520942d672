/*
 * Shows an order's dishes as a paged grid of toggle buttons, one button per unit of remaining
 * quantity, and hands the chosen units to a callback. loadDialog stores the callback and query
 * parameters in static fields and resets the selection lists, then builds the dialog. getPageData
 * splits each queried item into unit copies. getButton renders each copy and toggles it in
 * orderItems and orderItemString. The confirm button passes orderItems to the callback.
 */
package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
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

public class FoodSelectDialog extends JBaseDialog2 {

	private PageButtonPanel<OrderItemEntity> selectButtonPanel;
	/**
	 * Static state shared by the dialog and its inner panel; each loadDialog call overwrites it,
	 * so a second open replaces the first one's callback and selection.
	 */
	private static ICallback<List<OrderItemEntity>> value;

	private static Map<String, Object> params;
	private static List<OrderItemEntity> orderItems;
	/**
	 * Selection keys (the remark3 of each selected copy), kept in step with orderItems so that
	 * buttons can show their selected border.
	 */
	private static List<String> orderItemString;

	public static void loadDialog(ICallback<List<OrderItemEntity>> value, Map<String, Object> params) {
		FoodSelectDialog.value = value;
		FoodSelectDialog.params = params;
		FoodSelectDialog.orderItems = new ArrayList<>();
		FoodSelectDialog.orderItemString = new ArrayList<>();
		new FoodSelectDialog();
	}

	protected FoodSelectDialog() {
		super(I18n.t("菜品选择"));
		initComponents();
	}

	@Override
	protected Component contentPanel() {
		selectButtonPanel = new MessagePageButton();
		selectButtonPanel.setPreferredSize(new Dimension(600, 320));
		selectButtonPanel.setOpaque(false);
		selectButtonPanel.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, App.Swing.BORDER_COLOR));
		// The dialog closes only when at least one unit is chosen; otherwise it shows a prompt and
		// stays open.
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
			// Puts isDeleted=0 into the caller's own map on every call, so only rows that are not
			// deleted are queried.
			FoodSelectDialog.params.put("isDeleted", 0);
			List<OrderItemEntity> list = new ArrayList<>();
			List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService()
					.selectByParam(FoodSelectDialog.params);
			for (OrderItemEntity orderItemEntity : orderItemEntities) {
				// Remaining quantity after returns; an item at zero or below produces no buttons.
				BigDecimal qty = orderItemEntity.getQty().subtract(orderItemEntity.getReturnfoodnumber());
				BigDecimal givefoodnumber = orderItemEntity.getGivefoodnumber();
				String discountObj = orderItemEntity.getDiscountObj();
				// Rebuilds the discount as a per-unit list. Each entry keeps its type, has
				// quantity 1, and has totalAmount divided by the original quantity, rounded down
				// to two places, or zero when that quantity is zero. For example, 10 over 3 gives
				// 3.33.
				JSONArray array = new JSONArray();
				if (Utils.isJSONObject(discountObj)) {
					JSONObject jsonObject = JSON.parseObject(discountObj);
					Integer type = jsonObject.getInteger("type");
					BigDecimal quantity = jsonObject.getBigDecimal("quantity");
					BigDecimal totalAmount = jsonObject.getBigDecimal("totalAmount");
					JSONObject object = new JSONObject();
					object.put("type", type);
					object.put("quantity", Utils.ONE);
					object.put("totalAmount",
							BigDecimal.ZERO.compareTo(quantity) == 0 ? BigDecimal.ZERO
									: totalAmount.divide(quantity, 2, BigDecimal.ROUND_DOWN));
					array.add(object);
				} else if (Utils.isJSONArray(discountObj)) {
					JSONArray objects = JSON.parseArray(discountObj);
					for (int i = 0; i < objects.size(); i++) {
						JSONObject jsonObject = objects.getJSONObject(i);
						Integer type = jsonObject.getInteger("type");
						BigDecimal quantity = jsonObject.getBigDecimal("quantity");
						BigDecimal totalAmount = jsonObject.getBigDecimal("totalAmount");
						JSONObject object = new JSONObject();
						object.put("type", type);
						object.put("quantity", Utils.ONE);
						object.put("totalAmount",
								BigDecimal.ZERO.compareTo(quantity) == 0 ? BigDecimal.ZERO
										: totalAmount.divide(quantity, 2, BigDecimal.ROUND_DOWN));
						array.add(object);
					}
				}
				BigDecimal finalQty = qty;
				if (BigDecimal.ZERO.compareTo(qty) < 0) {
					// Splits the remaining quantity into ceil(qty) copies, each with quantity 1
					// except the last, which takes the fraction. For example, 2.5 gives three
					// copies: 1, 1 and 0.5.
					Integer UpQty = qty.setScale(0, BigDecimal.ROUND_UP).intValue();
					for (int i = 0; i < UpQty; i++) {
						OrderItemEntity itemEntity = Utils.deepCopy(orderItemEntity);
						if (finalQty.compareTo(BigDecimal.ONE) == 1) {
							itemEntity.setQty(BigDecimal.ONE);
						} else {
							itemEntity.setQty(finalQty);
						}
						finalQty = finalQty.subtract(BigDecimal.ONE);

						BigDecimal amount = itemEntity.getPrice().add(itemEntity.getAddCost())
								.multiply(itemEntity.getQty());
						// Gifts go to the first copies. While givefoodnumber stays above zero,
						// each copy is marked as one gift with amount 0 and keeps the per-unit
						// discount. Later copies are charged (price + addCost) times their
						// quantity and have no discount.
						if (givefoodnumber.compareTo(BigDecimal.ZERO) == 1) {
							givefoodnumber = givefoodnumber.subtract(BigDecimal.ONE);
							itemEntity.setGivefoodnumber(BigDecimal.ONE);
							itemEntity.setAmount(BigDecimal.ZERO);
							if (Utils.isNotEmpty(array)) {
								itemEntity.setDiscountObj(JSON.toJSONString(array));
							} else {
								itemEntity.setDiscountObj("");
							}
						} else {
							itemEntity.setAmount(amount);
							itemEntity.setDiscountObj("");
							itemEntity.setGivefoodnumber(BigDecimal.ZERO);
						}
						// The key for each copy joins the food name, its position in the list and
						// the current time. It becomes the button name and the selection key.
						itemEntity.setRemark3(itemEntity.getFoodName().concat("-").concat(String.valueOf(list.size())).concat("-")
								.concat(String.valueOf(System.currentTimeMillis())));
						list.add(itemEntity);
					}
				}
			}
			return list;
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
			// Only the keys of a JSON remark are shown, joined by commas in small red text under
			// the amount.
			if (Utils.isNotEmpty(remark) && Utils.isJsonValue(remark)) {
				JSONObject parseObject = JSON.parseObject(remark);
				Set<String> keySet = parseObject.keySet();
				for (String string : keySet) {
					builder.append(",").append(string);
				}
				remarkString = builder.length() > 0 ? builder.substring(1) : "";
			}

			btn.setText("<html><p style=\"text-align:center;\">" + entity.getFoodName() + " * " + entity.getQty()
					+ "</p><p style=\"text-align:center;\">" + entity.getAmount() + I18n.t(" 元</p>")
					+ "<p style=\"color:red;\"><font size=\"2\">" + remarkString + "</font></p></html>");
			btn.setName(entity.getRemark3());
			btn.setPreferredSize(btnSize);
			btn.setBackground(Color.WHITE);
			// A selected copy is drawn with an orange border.
			btn.setBorder(Utils.isNotEmpty(orderItemString) && orderItemString.contains(btn.getName())
					? BorderFactory.createMatteBorder(2, 2, 2, 2, Color.ORANGE)
					: JTableButton.DEFAULT_BORDER);
			// Each click toggles the copy in both selection lists together and swaps the border to
			// match.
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
	}
}
