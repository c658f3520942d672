package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import javax.swing.JPanel;

public class FoodChoosePanel extends JPanel implements ILoad {
	protected List<OrderItemEntity> orderItems;
	protected List<OrderItemEntity> deletedOrderItems = new ArrayList<>();

	// Drops the discount plan from an item whose quantity no longer reaches the plan's threshold.
	private void checkDiscountItem(OrderItemEntity i) {
		// Only items with status zero that have a plan are checked.
		if (Utils.ZERO.equals(i.getStatus()) && i.getDiscountPlanId() != null) {
			DiscountPlanEntity planEntity = GetSqlite.getDiscountPlanService().selectByPrimaryKey(i.getDiscountPlanId());
			// Type 0 and 2 plans drop when calcFreeNum is below value1; type 1 counts one more
			// unit first. With value1 = 3, a type 1 plan survives at calcFreeNum 2 (2 + 1 = 3) and
			// drops at 1.
			if (Utils.ZERO.equals(planEntity.getType()) && i.getCalcFreeNum().compareTo(planEntity.getValue1()) == -1
					|| Utils.ONE.equals(planEntity.getType())
							&& i.getCalcFreeNum().add(BigDecimal.ONE).compareTo(planEntity.getValue1()) == -1
					|| Utils.TWO.equals(planEntity.getType())
							&& i.getCalcFreeNum().compareTo(planEntity.getValue1()) == -1) {
				removeDiscountUnionItem(i.getDiscountUnionId());
				i.setDiscountPlanId(null);
				i.setDiscountUnionId(null);
				i.setDiscount(0);
				i.setPrice(i.getOriginalPrice());
				// Discount object types are the plan type plus one, so a type 2 plan clears
				// objects of type 3.
				removeDiscountObj(i, planEntity.getType().intValue() + 1, 0);
			}
		}
	}

	private void checkDiscountPlanItem(OrderItemEntity i) {
		// A plan with no union partner is cleared along with its type 1–3 discount objects.
		if (i.getDiscountPlanId() != null && i.getDiscountUnionId() == null) {
			i.setDiscountPlanId(null);
			i.setDiscountUnionId(null);
			removeDiscountObj(i, 1, 2, 3);
		}
	}

	// Marks the item linked to the given discount union as deleted and takes it out of the order.
	private void removeDiscountUnionItem(Integer unionId) {
		if (unionId != null) {
			Optional<OrderItemEntity> findUnionItem = orderItems.stream()
					.filter(i -> i.getDiscountPlanId() == null && unionId.equals(i.getDiscountUnionId())).findFirst();
			if (findUnionItem.isPresent()) {
				OrderItemEntity unionItem = findUnionItem.get();
				unionItem.setIsDeleted(1);
				// The removed item is kept in deletedOrderItems, flagged deleted, instead of being
				// dropped.
				deletedOrderItems.add(unionItem);
				orderItems.remove(unionItem);
			}
		}
	}

	private void addDiscountObjAll(DiscountObjDto discountObj, BigDecimal discount) {
		// The setting defaults to true when it is absent.
		boolean isTasteDiscount = Boolean.valueOf(
				ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
		for (OrderItemEntity itemEntity : orderItems) {
			Integer discountUnionId = itemEntity.getDiscountUnionId() == null ? Utils.ZERO : itemEntity.getDiscountUnionId();
			Integer number1 = itemEntity.getNumber1() == null ? Utils.ZERO : itemEntity.getNumber1();
			// Only items with number1 zero and no union are discounted. Null counts as zero for
			// both.
			if (Utils.ZERO.equals(number1) && Utils.ZERO.equals(discountUnionId)) {
				if (isTasteDiscount) {
					// The taste surcharge is folded into the original price, so it is discounted
					// too. addCost is zeroed so it is not charged twice.
					itemEntity.setOriginalPrice(itemEntity.getOriginalPrice().add(itemEntity.getAddCost()));
					itemEntity.setAddCost(BigDecimal.ZERO);
				}
				itemEntity.setPrice(
						itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, RoundingMode.HALF_UP));
				itemEntity.setDiscount(discount.intValue());
				itemEntity.setIsAllDiscount(0);
				// An authorizer is recorded only when someone other than the session user
				// approved.
				if (PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
					itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
				}
				addDiscountObj(itemEntity, discountObj);
			}
		}
	}

	private void addDiscountObj(OrderItemEntity i, DiscountObjDto discountObj) {
		// discountObj holds either one JSON object or a JSON array. A type already present is not
		// added again.
		if (Utils.isEmpty(i.getDiscountObj())) {
			i.setDiscountObj(JSON.toJSONString(discountObj));
		} else if (i.getDiscountObj().startsWith("{")) {
			DiscountObjDto itemDiscountObj = JSON.parseObject(i.getDiscountObj(), DiscountObjDto.class);
			if (itemDiscountObj.getType().compareTo(discountObj.getType()) != 0) {
				// A second type turns the single object into a two-element array, existing entry
				// first.
				String discountObjStr = String.format("[%s,%s]", i.getDiscountObj(), JSON.toJSONString(discountObj));
				i.setDiscountObj(discountObjStr);
			}
		} else if (i.getDiscountObj().startsWith("[")) {
			List<DiscountObjDto> discountObjs = JSON.parseArray(i.getDiscountObj(), DiscountObjDto.class);
			long findCount = discountObjs.stream().filter(d -> discountObj.getType().equals(d.getType())).count();
			if (findCount == 0) {
				discountObjs.add(discountObj);
				i.setDiscountObj(JSON.toJSONString(discountObjs));
			}
		}
	}

	private void removeDiscountObjAll() {
		for (OrderItemEntity orderItem : orderItems) {
			removeDiscountObj(orderItem, 0, 4, 5, 6, 7, 8, 9, 20);
		}
	}

	private void removeDiscountObj(OrderItemEntity i, Integer... discountType) {
		List<Integer> discountTypes = Arrays.asList(discountType);
		if (Utils.isNotEmpty(i.getDiscountObj()) && i.getDiscountObj().startsWith("{")) {
			DiscountObjDto discountObj = JSON.parseObject(i.getDiscountObj(), DiscountObjDto.class);
			if (discountTypes.contains(discountObj.getType())) {
				// Removing type 21 restores the original price and adds its total back to amount.
				if (21 == discountObj.getType())
				{
					i.setPrice(i.getOriginalPrice());
					i.setAmount(i.getAmount().add(discountObj.getTotalAmount()));
				}
				i.setDiscountObj(null);
			}
		} else if (Utils.isNotEmpty(i.getDiscountObj()) && i.getDiscountObj().startsWith("[")) {
			List<DiscountObjDto> discountObjs = JSON.parseArray(i.getDiscountObj(), DiscountObjDto.class);
			boolean isRemove = discountObjs.removeIf(d -> discountTypes.contains(d.getType()));
			if (!Utils.isEmpty(discountObjs)) {
				if (21 == discountObjs.get(0).getType())
				{
					i.setPrice(i.getOriginalPrice());
					i.setAmount(i.getAmount().add(discountObjs.get(0).getTotalAmount()));
				}
				i.setDiscountObj(null);
			} else if (isRemove) {
				for (DiscountObjDto discountObj : discountObjs)
					if (discountTypes.contains(discountObj.getType())&&21 == discountObj.getType())
					{
						i.setPrice(i.getOriginalPrice());
						i.setAmount(i.getAmount().add(discountObj.getTotalAmount()));
					}	
				
				i.setDiscountObj(JSON.toJSONString(discountObjs));
			}
		}
	}
	private void updateDiscountObj(OrderItemEntity i, BigDecimal qty) {
		if (Utils.isNotEmpty(i.getDiscountObj()) && i.getDiscountObj().startsWith("{")) {
			DiscountObjDto discountObj = JSON.parseObject(i.getDiscountObj(), DiscountObjDto.class);
			BigDecimal totalAmount = discountObj.getTotalAmount();
			// A zero total has no unit price to rescale, so only the quantity changes.
			if (totalAmount.compareTo(BigDecimal.ZERO) == 0) {
				discountObj.setQuantity(qty);
			} else {
				// The unit price is rounded to cents before scaling, so a total of 10.00 over 3
				// gives 3.33, and a new quantity of 2 gives 6.66. A zero quantity with a nonzero
				// total throws ArithmeticException.
				BigDecimal price = discountObj.getTotalAmount().divide(discountObj.getQuantity(), 2, RoundingMode.HALF_UP);
				discountObj.setQuantity(qty);
				discountObj.setTotalAmount(qty.multiply(price).setScale(2, RoundingMode.HALF_UP));
			}
			i.setDiscountObj(JSON.toJSONString(discountObj));
		} else if (Utils.isNotEmpty(i.getDiscountObj()) && i.getDiscountObj().startsWith("[")) {
			List<DiscountObjDto> discountObjs = JSON.parseArray(i.getDiscountObj(), DiscountObjDto.class);
			for (DiscountObjDto discountObj : discountObjs) {
				BigDecimal totalAmount = discountObj.getTotalAmount();
				if (totalAmount.compareTo(BigDecimal.ZERO) == 0) {
					discountObj.setQuantity(qty);
				} else {
					BigDecimal price = discountObj.getTotalAmount().divide(discountObj.getQuantity(), 2, RoundingMode.HALF_UP);
					discountObj.setQuantity(qty);
					discountObj.setTotalAmount(qty.multiply(price).setScale(2, RoundingMode.HALF_UP));
				}
			}
			i.setDiscountObj(JSON.toJSONString(discountObjs));
		}
	}

	private String calcDiscountObj(OrderItemEntity i) {
		String itemDiscountObj = i.getDiscountObj();
		// Empty, "{}" and "[]" all count as no discount.
		if (Utils.isEmpty(itemDiscountObj) || "{}".equals(itemDiscountObj) || "[]".equals(itemDiscountObj)) {
			return null;
		} else {
			String discountObj = null;
			if (itemDiscountObj.startsWith("{")) {
				// A single object is wrapped so both stored forms parse as one list.
				itemDiscountObj = "[" + itemDiscountObj + "]";
			}
			List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObj, DiscountObjDto.class);
			String[] discountObjStr = discountObjs.stream().map(d -> {
				switch (d.getType()) {
				case 0:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 9:
					// These types fill in only a missing total: (originalPrice − price) ×
					// calcFreeNum, rounded down. For example, 12.00 − 9.60 = 2.40, and 2.40 × 2 =
					// 4.80.
					if (d.getTotalAmount() == null) {
						d.setQuantity(i.getCalcFreeNum());
						d.setTotalAmount(i.getOriginalPrice().subtract(i.getPrice()).multiply(d.getQuantity())
								.setScale(2, RoundingMode.DOWN));
					}
					break;
				case 1:
				case 7:
					// Gift types always recompute from givefoodnumber × price, overwriting any
					// stored total.
					d.setQuantity(i.getGivefoodnumber());
					d.setTotalAmount(i.getGivefoodnumber().multiply(i.getPrice()).setScale(2, RoundingMode.DOWN));
					break;
				case 8:
					break;
				case 21:
					d.setQuantity(BigDecimal.ONE);
					d.setTotalAmount(d.getTotalAmount());
					break;
				default:
					break;
				}
				return JSON.toJSONString(d);
			}).filter(Utils::isNotEmpty).toArray(String[]::new);
			// A single entry is returned as a bare object and several as an array, matching the
			// stored forms.
			if (discountObjStr.length == 1) {
				discountObj = discountObjStr[0];
			} else if (discountObjStr.length > 1) {
				discountObj = "[" + String.join(",", discountObjStr) + "]";
			}
			return discountObj;
		}
	}
}
