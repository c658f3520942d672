/*
 * Turns a chosen food into an order line on this ordering panel and keeps the panel's list of
 * lines, member info and promotion maps as shared state. addOrderItem either bumps the quantity of
 * a matching unsaved line in merge mode or builds a new line. Set meals and foods with sizes,
 * tastes or weighing are finished inside dialog callbacks, and plain foods are added at once. Each
 * new line gets the whole-order discount, or else OperateService's discountAll with the promotion
 * maps. The salesman and waiter buttons and the totals are then refreshed.
 */
package com.nortania.base.panel;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.FoodUnitTasteChooseDialog;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dialog.SetMealDialog;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JToggleButton;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FoodChoosePanel extends JPanel implements ILoad {
	protected OrderEntity orderInfo;
	protected List<OrderItemEntity> orderItems;
	protected MemberInfoDto memberInfo;
	/**
	 * Promotion prices and category discounts, keyed by Integer, passed to
	 * OrderService.discountAll for lines that take no whole-order discount.
	 */
	Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();
	Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();
	/**
	 * When true, a repeat pick of the same plain food adds one to an existing line instead of
	 * creating a new one.
	 */
	protected boolean isMerge = false;
	/**
	 * When true, new lines start at quantity -1 instead of the start-quantity rule.
	 */
	protected boolean isReturnFood = false;
	protected boolean lastIsCurrentPrice = false;
	/**
	 * Read with the keys selectType, userId and userName; a selectType of "2" stops the user from
	 * being stamped on new lines.
	 */
	private Map<String, String> userMap;
	private Map<String, String> waiterMap;

	/**
	 * 添加订单项,合并模式下相同菜品只累加数量
	 */
	public void addOrderItem(FoodDto foodDto, boolean isAdd) {
		// Merge lookup runs only on a non-empty list with merging on and isAdd false; the
		// recursive call below passes true so it cannot loop back here.
		if (!Utils.isEmpty(orderItems) && isMerge && !isAdd) {
			// A line matches only if it is unsaved (null id), is the same food at the same retail
			// price, has zero discount, deleted flag and status, and has no remark keys.
			Optional<OrderItemEntity> identicalFood = orderItems.stream()
					.filter(i -> i.getId() == null && i.getFoodId().equals(foodDto.getId())
					&& i.getPrice().compareTo(foodDto.getRetailPrice()) == 0 && Utils.ZERO.equals(i.getDiscount())
					&& Utils.ZERO.equals(i.getIsDeleted()) && Utils.ZERO.equals(i.getStatus())
					&& Utils.isEmpty(i.getRemarkKeyStr())).findFirst();
			// Weighed and current-price foods never merge, even with a matching line, because
			// their quantity or price is set per pick.
			if (identicalFood.isPresent() && Utils.ZERO.equals(foodDto.getIsweigh())
					&& Utils.ZERO.equals(foodDto.getIscurrentPrices())) {
				OrderItemEntity identicalItem = identicalFood.get();
				identicalItem.setQty(identicalItem.getQty().add(BigDecimal.ONE));
				dateTable.setSelectedIndex(orderItems.indexOf(identicalItem));
			} else {
				// No merge possible, so the method re-enters itself in add mode; that inner call
				// returns early, and this outer call runs the shared refresh at the end once.
				isAdd = true;
				addOrderItem(foodDto, isAdd);
			}
		} else {
			// A null whole-order discount is treated as Utils.ZERO, so the discount branches below
			// are skipped.
			Integer wholeOrderDiscount = orderInfo.getWholeOrderDiscount() == null ? Utils.ZERO
					: orderInfo.getWholeOrderDiscount();
			OrderItemEntity itemEntity = Common.createOrderItem(foodDto);
			itemEntity.setOrderId(orderInfo.getId());
			if (isReturnFood) {
				itemEntity.setQty(BigDecimal.ZERO.subtract(BigDecimal.ONE));
			} else {
				//未达起点数量时按起点数量补足
				BigDecimal hasOrderQty = orderItems.stream()
						.filter(i -> i.getId() == null && i.getFoodId().equals(foodDto.getId()))
						.map(or -> or.getCalcFreeNum()).reduce(BigDecimal.ZERO, BigDecimal::add);
				// Tops up to the food's start quantity across unsaved lines of the same food, e.g.
				// start 3 with 1 already ordered gives 2; once 3 or more are ordered, each pick
				// adds 1.
				BigDecimal qty = foodDto.getStartOrderQty().compareTo(hasOrderQty) == 1
						? foodDto.getStartOrderQty().subtract(hasOrderQty) : BigDecimal.ONE;
				itemEntity.setQty(qty);
			}
			// Rounding mode 4 is BigDecimal.ROUND_HALF_UP, so e.g. 12.50 × 2 gives 25.00 to two
			// places.
			itemEntity.setAmount(foodDto.getRetailPrice().multiply(itemEntity.getQty()).setScale(2, 4));
			itemEntity.setRemark(orderInfo.getFlavorInfo());
			itemEntity.setAddCost(orderInfo.getFlavorCost());
			itemEntity.setBigCategoryId(foodDto.getBigCategory());
			// Salesman and waiter are copied only when their map's selectType is not "2";
			// otherwise the fields stay as createOrderItem left them.
			if (!"2".equals(userMap.get("selectType"))) {
				itemEntity.setSalesmanId(Utils.parseInteger(userMap.get("userId")));
				itemEntity.setSalesmanName(userMap.get("userName"));
			}
			if (!"2".equals(waiterMap.get("selectType"))) {
				itemEntity.setCreator(Utils.parseInteger(waiterMap.get("userId")));
				itemEntity.setWaiterName(waiterMap.get("userName"));
			}
			if (Utils.ONE.equals(foodDto.getIsgroup())) {
				//套餐
				SetMealDialog.loadDialog(foodDto.getId(), setMealItems -> {
					Date nowDate = new Date();
					List<OrderItemEntity> groupItems = setMealItems.stream().map(s -> {
						OrderItemEntity groupItem = new OrderItemEntity();
						groupItem.setFoodId(s.getFoodId());
						groupItem.setFoodName(s.getFoodName());
						groupItem.setOriginalPrice(s.getDefaultItemPrice());
						groupItem.setPrice(groupItem.getOriginalPrice());
						groupItem.setAddCost(s.getIncreasePrice());
						groupItem.setQty(s.getFoodQty());
						// Child lines carry zero amount; their increase prices are summed into the
						// parent instead.
						groupItem.setAmount(BigDecimal.ZERO);
						groupItem.setUnit(s.getUnit());
						groupItem.setCreateTime(nowDate);
						groupItem.setItemType(5);
						return groupItem;
					}).collect(Collectors.toList());
					BigDecimal increasePrice = Utils.bigSum(groupItems, OrderItemEntity::getAddCost);
					itemEntity.setItemType(4);
					itemEntity.setFoodName(foodDto.getName().concat("(\u5957)"));
					itemEntity.setGroupItems(groupItems);
					// Parent price is the retail price plus all child increases, e.g. 30 with
					// increases 2 and 3 gives 35.
					itemEntity.setOriginalPrice(foodDto.getRetailPrice().add(increasePrice));
					itemEntity.setPrice(itemEntity.getOriginalPrice());
					itemEntity.setAmount(itemEntity.getOriginalPrice().multiply(itemEntity.getQty()).setScale(2, 4));
					if (wholeOrderDiscount.intValue() > 0 && Utils.ZERO.equals(foodDto.getForbiddiscount())) {
						BigDecimal discount1 = BigDecimal.valueOf(wholeOrderDiscount.intValue());
						// Only in the set-meal path: if the config flag is on (default true), the
						// add cost is folded into the original price and zeroed, so the discount
						// applies to it too.
						boolean isTasteDiscount = Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(),
								Boolean.TRUE.toString()));
						if (isTasteDiscount) {
							itemEntity.setOriginalPrice(itemEntity.getOriginalPrice().add(itemEntity.getAddCost()));
							itemEntity.setAddCost(BigDecimal.ZERO);
						}
						// Price is the original price times the discount divided by Utils.HUNDRED,
						// rounded half-up to two places.
						itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount1.divide(Utils.HUNDRED))
								.setScale(2, 4));
						itemEntity.setDiscount(discount1.intValue());
						itemEntity.setIsAllDiscount(0);
						// An authorizer is recorded only when a permission-check user exists and
						// differs from the logged-in user.
						if (PermissionCheckDialog.getAuthUserId() != null
								&& !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
							itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
						}
						DiscountObjDto discountObj1 = new DiscountObjDto();
						discountObj1.setType(0);
						addDiscountObj(itemEntity, discountObj1);
						orderItems.add(itemEntity);
					} else {
						// No whole-order discount applies, so OrderService decides the price; the
						// line it returns, not itemEntity, is the one added.
						OrderItemEntity orderItemEntity1 = discountAll(itemEntity, foodDto, false);
						orderItems.add(orderItemEntity1);
					}
					dateTable.setSelectedIndex(999);
				});
			} else if (!Utils.greaterZero(foodDto.getFoodSizeCount()) && foodDto.getFoodTasteCount().intValue() <= 0
					&& !Utils.ONE.equals(foodDto.getIsweigh())) {
				//无规格、无口味、非称重菜品直接添加
				lastIsCurrentPrice = Utils.ONE.equals(foodDto.getIscurrentPrices());
				if (lastIsCurrentPrice) {
					itemEntity.setItemType(1);
					itemEntity.setFoodName(foodDto.getName().concat("(\u65f6)"));
				}
				if (wholeOrderDiscount.intValue() > 0 && Utils.ZERO.equals(foodDto.getForbiddiscount())) {
					BigDecimal discount = BigDecimal.valueOf(wholeOrderDiscount.intValue());
					itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED))
							.setScale(2, 4));
					itemEntity.setDiscount(discount.intValue());
					itemEntity.setIsAllDiscount(0);
					if (PermissionCheckDialog.getAuthUserId() != null
							&& !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
						itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
					}
					DiscountObjDto discountObj = new DiscountObjDto();
					discountObj.setType(0);
					addDiscountObj(itemEntity, discountObj);
					orderItems.add(itemEntity);
				} else {
					OrderItemEntity orderItemEntity = discountAll(itemEntity, foodDto, false);
					orderItems.add(orderItemEntity);
				}
				dateTable.setSelectedIndex(999);
			} else {
				//需选择规格/口味或称重的菜品
				StringBuilder nameConcat = new StringBuilder();
				List<String> otherText = new ArrayList<>();
				// Markers combine: current-price gives 1, weighing adds 2, so a food with both
				// gets 3.
				Integer itemType = 0;
				if (Utils.ONE.equals(foodDto.getIscurrentPrices())) {
					otherText.add("\u65f6");
					itemType = 1;
				}
				if (Utils.ONE.equals(foodDto.getIsweigh())) {
					otherText.add("\u79f0");
					itemType = itemType.intValue() + 2;
				}
				if (Utils.isNotEmpty(otherText)) {
					nameConcat.append("(" + String.join(",", otherText) + ")");
					itemEntity.setItemType(itemType);
				}
				// The dialog starts from the quantity worked out above; its callback overwrites
				// quantity, price, add cost, amount, unit, size and remark.
				FoodUnitTasteChooseDialog.loadDialog(foodDto, itemEntity.getQty(),
						(num, price, totalAmount, flavorCost, flavorInfo, unit, foodSizeId, remark) -> {
					itemEntity.setQty(num);
					itemEntity.setOriginalPrice(price);
					itemEntity.setPrice(itemEntity.getOriginalPrice());
					itemEntity.setAddCost(flavorCost);
					itemEntity.setAmount(totalAmount);
					itemEntity.setUnit(unit);
					itemEntity.setFoodSizeId(foodSizeId);
					itemEntity.setRemark(remark);
					if (Utils.isNotEmpty(flavorInfo)) {
						// Both inserts go at index 0, so the name ends up as name, then the
						// bracketed flavor, then the marker text built above.
						nameConcat.insert(0, "[" + flavorInfo + "]");
					}
					nameConcat.insert(0, foodDto.getName());
					itemEntity.setFoodName(nameConcat.toString());
					if (wholeOrderDiscount.intValue() > 0 && Utils.ZERO.equals(foodDto.getForbiddiscount())) {
						BigDecimal discount1 = BigDecimal.valueOf(wholeOrderDiscount.intValue());
						itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount1.divide(Utils.HUNDRED))
								.setScale(2, 4));
						itemEntity.setDiscount(discount1.intValue());
						itemEntity.setIsAllDiscount(0);
						if (PermissionCheckDialog.getAuthUserId() != null
								&& !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
							itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
						}
						DiscountObjDto discountObj1 = new DiscountObjDto();
						discountObj1.setType(0);
						addDiscountObj(itemEntity, discountObj1);
						orderItems.add(itemEntity);
					} else {
						OrderItemEntity orderItemEntity1 = discountAll(itemEntity, foodDto, false);
						orderItems.add(orderItemEntity1);
					}
					dateTable.setSelectedIndex(999);
				});
			}
			// Only the inner add-mode call returns here, leaving the button and total refresh to
			// the outer call.
			if (isAdd) {
				isAdd = false;
				return;
			}
		}
		// Without a salesman name the button falls back to a translated label and id "-1".
		if (Utils.isNotEmpty(userMap.get("userName"))) {
			setBtnSelectSalesman(userMap.get("userName"), userMap.get("userId"));
		} else {
			setBtnSelectSalesman(I18n.t("\u4e1a\u52a1\u5458"), "-1");
		}
		setBtnSelectWaiter(waiterMap.get("userName"), waiterMap.get("userId"));
		btnPrint.setEnabled(true);
		btnServingDish.setEnabled(true);
		btnSign.setEnabled(false);
		// Clears the keyboard input so the next entry starts empty, then recomputes the order
		// totals.
		selectPanel.getKeyboardTextField().setText("");
		calcAndUpdatePanel();
	}

	/**
	 * Thin delegate that supplies this panel's lines, promotion maps and member info to
	 * OrderService.discountAll.
	 */
	private OrderItemEntity discountAll(OrderItemEntity i, FoodEntity food, Boolean isAdd) {
		OrderItemEntity orderItemEntity = OrderService.discountAll(orderItems, i, food, salesPromotionPrice,
				categoryPromotionDiscount, memberInfo, isAdd);
		return orderItemEntity;
	}

	/**
	 * 抹零方式为2时对单个订单项抹零,差额记为优惠
	 */
	private void soloWipeZero(OrderItemEntity itemEntity, Integer wipeZeroStyle) {
		// Does nothing unless the wipe style equals Utils.TWO.
		if (!Utils.TWO.equals(wipeZeroStyle)) {
			return;
		}
		BigDecimal wipeAmount = Session.getStoreSetting().getWipeZero(itemEntity.getAmount());
		BigDecimal itemEntityAmount = itemEntity.getAmount();
		// Only a nonzero difference changes the line: e.g. if 25.37 wipes to 25.00, the amount
		// becomes 25.00, the price 25.00 / calcFreeNum at two places half-up, and 0.37 is stored
		// as a discount object of type 21.
		if (itemEntityAmount.subtract(wipeAmount).compareTo(BigDecimal.ZERO) != 0) {
			itemEntity.setPrice(wipeAmount.divide(itemEntity.getCalcFreeNum(), 2, 4));
			itemEntity.setAmount(wipeAmount);
			DiscountObjDto discountObj = new DiscountObjDto();
			discountObj.setType(21);
			discountObj.setQuantity(BigDecimal.ONE);
			discountObj.setTotalAmount(itemEntityAmount.subtract(wipeAmount));
			addDiscountObj(itemEntity, discountObj);
		}
	}

	OperateActionListener operateAction = new OperateActionListener();
	public static final String SPLIT_SYMBOL = "#split#";
	private JPanel buttonPanel;
	private JPanel statisticsPanel;
	private JPanel foodDetailsPanel;
	private JPanel foodOperatePanel;
	private JLabel lblOrderAmount;
	private JLabel lblOrderQty;
	private JLabel lblOrderCode;
	private JLabel lblOrderItemsCount;
	private JPanel orderInfoPanel;
	private JPanel quickPaymentPanel;
	private JButton btnRemarks;
	private JButton btnClear;
	private JButton btnSign;
	private JButton btnPrint;
	private JButton btnWholeOrder;
	private JButton btnServingDish;
	private javax.swing.JButton btnSelectSalesman;
	private javax.swing.JButton btnWaiter;
	private javax.swing.JButton btnServicePlate;
	private JButton btnDiscount;
	private JToggleButton btnPrintSetToggle;
	private JPanel printSetPanel;
	private SelectFoodsPanel selectPanel;
	private JPanel selectPanelExamplePanel;
	private CustomTable dateTable;

	/**
	 * Shared listener: runs the panel's action handler with a null second argument, then queues
	 * focus back to the keyboard field with invokeLater so it happens after the current event
	 * finishes.
	 */
	class OperateActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			FoodChoosePanel.this.actionPerformed(e, null);
			//操作完成后焦点回到键盘输入框
			SwingUtilities.invokeLater(() -> FoodChoosePanel.this.selectPanel.keyboardFieldRequestFocusInWindow());
		}
	}
}
