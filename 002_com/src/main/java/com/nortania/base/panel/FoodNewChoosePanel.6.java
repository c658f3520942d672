package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dialog.ShowOrdersRepetitionDialog;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.DiscountPlanEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FoodNewChoosePanel extends JPanel implements ILoad {


	private Logger logger = LoggerFactory.getLogger(getClass());

	/**
	 * 订单信息
	 */
	protected OrderEntity orderInfo;
	/**
	 * 菜品数据
	 */
	protected List<OrderItemEntity> orderItems;
	/**
	 * 删除菜品数据
	 */
	protected List<OrderItemEntity> deletedOrderItems = new ArrayList<>();
	/**
	 * Static, so the flag is shared by every instance.
	 */
	public static boolean isAntiCheckout = false;

	protected String parentComponentName;
	/**
	 * 档位显示
	 */
	public static JLabel lblOrderGrade;
	private JComboBox<JOption> cmbSalesman;
	private JComboBox<JOption> cmbWaiter;

	/**
	 * Only items not yet sent (status zero) that carry a plan are re-checked. The plan row is
	 * loaded by id and used without a null check.
	 */
	private void checkDiscountItem(OrderItemEntity i) {
		if (Utils.ZERO.equals(i.getStatus()) && i.getDiscountPlanId() != null) {
			DiscountPlanEntity planEntity = GetSqlite.getDiscountPlanService().selectByPrimaryKey(i.getDiscountPlanId());
			// Strictly below the threshold means compareTo returns -1. For type 1 the count gets
			// one added first, so with value1 = 3 a count of 2 keeps the plan and a count of 1
			// drops it.
			if ((Utils.ZERO.equals(planEntity.getType()) && i.getCalcFreeNum().compareTo(planEntity.getValue1()) == -1)
					|| (Utils.ONE.equals(planEntity.getType()) && i.getCalcFreeNum().add(BigDecimal.ONE).compareTo(planEntity.getValue1()) == -1)
					|| (Utils.TWO.equals(planEntity.getType()) && i.getCalcFreeNum().compareTo(planEntity.getValue1()) == -1)) {
				removeDiscountUnionItem(i.getDiscountUnionId());
				i.setDiscountPlanId(null);
				i.setDiscountUnionId(null);
				i.setDiscount(0);
				i.setPrice(i.getOriginalPrice());
				// Plan type 0, 1 or 2 maps to discount object type 1, 2 or 3, so type + 1 removes
				// the entry the plan created.
				removeDiscountObj(i, planEntity.getType() + 1, 0);
			}
		}
	}

	private void checkDiscountPlanItem(OrderItemEntity i) {
		if (i.getDiscountPlanId() != null && i.getDiscountUnionId() == null) {
			i.setDiscountPlanId(null);
			i.setDiscountUnionId(null);
			removeDiscountObj(i, 1, 2,3);
		}
	}

	/**
	 * The partner item is the one with the same union id but no plan id. Only the first match is
	 * removed. It is marked deleted and kept in deletedOrderItems so downOrder passes it to the
	 * order service.
	 */
	private void removeDiscountUnionItem(Integer unionId) {
		if (unionId != null) {
			Optional<OrderItemEntity> findUnionItem = orderItems.stream().filter(i -> i.getDiscountPlanId() == null && unionId.equals(i.getDiscountUnionId()))
					.findFirst();
			if (findUnionItem.isPresent()) {
				OrderItemEntity unionItem = findUnionItem.get();
				unionItem.setIsDeleted(1);
				deletedOrderItems.add(unionItem);
				orderItems.remove(unionItem);
			}
		}
	}

	private void addDiscountObjAll(DiscountObjDto discountObj, BigDecimal discount) {
		boolean isTasteDiscount = Boolean.valueOf(
				ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
		for (OrderItemEntity itemEntity : orderItems) {
			Integer discountUnionId = itemEntity.getDiscountUnionId() == null ? Utils.ZERO : itemEntity.getDiscountUnionId();
			itemEntity.getFoodId();
			Integer number1 = itemEntity.getNumber1() == null ? Utils.ZERO : itemEntity.getNumber1();
			// Items with number1 set or already in a union are left untouched. Null counts as zero
			// here.
			if (Utils.ZERO.equals(number1) && Utils.ZERO.equals(discountUnionId)) {
				if (isTasteDiscount) {
					// With taste discount on (the default when the property is unset), the taste
					// surcharge is folded into the original price so it is discounted too. addCost
					// is zeroed so it is not counted twice.
					itemEntity.setOriginalPrice(itemEntity.getOriginalPrice().add(itemEntity.getAddCost()));
					itemEntity.setAddCost(BigDecimal.ZERO);
				}
				// The 4 is half-up rounding. With HUNDRED as 100, a price of 12.50 at discount 85
				// gives 10.625, stored as 10.63.
				itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, 4));
				// intValue drops any fraction, so 85.5 is stored as 85.
				itemEntity.setDiscount(discount.intValue());
				itemEntity.setIsAllDiscount(0);
				// An authorizer is recorded only when someone other than the logged-in user
				// granted permission.
				if(PermissionCheckDialog.getAuthUserId()!=null &&
                        !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())){
                    itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
                }
				addDiscountObj(itemEntity, discountObj);
			}
		}
	}

	/**
	 * The discountObj field holds either one JSON object or a JSON array. A new entry is added
	 * only if no entry of the same type exists; an existing one is never replaced.
	 */
	private void addDiscountObj(OrderItemEntity i, DiscountObjDto discountObj) {
		if (Utils.isEmpty(i.getDiscountObj())) {
			i.setDiscountObj(JSON.toJSONString(discountObj));
		} else if (i.getDiscountObj().startsWith("{")) {
			DiscountObjDto itemDiscountObj = JSON.parseObject(i.getDiscountObj(), DiscountObjDto.class);
			if (itemDiscountObj.getType().compareTo(discountObj.getType()) != 0) {
				// A single object becomes a two-element array, in the order existing, new.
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
			// Types 1, 2 and 3 are not in this list, so entries from plan discounts survive.
			removeDiscountObj(orderItem, 0, 4, 5, 6,7,8,9,21);
		}
	}

	private void removeDiscountObj(OrderItemEntity i, Integer... discountType) {
		List<Integer> discountTypes = Arrays.asList(discountType);
		if (Utils.isNotEmpty(i.getDiscountObj()) && i.getDiscountObj().startsWith("{")) {
			DiscountObjDto discountObj = JSON.parseObject(i.getDiscountObj(), DiscountObjDto.class);
			if (discountTypes.contains(discountObj.getType())) {
				//清空折扣、菜品总额
				if (21 == discountObj.getType()) {
					i.setPrice(i.getOriginalPrice());
					i.setAmount(i.getAmount().add(discountObj.getTotalAmount()));
				}
				i.setDiscountObj(null);
			}
		} else if (Utils.isNotEmpty(i.getDiscountObj()) && i.getDiscountObj().startsWith("[")) {
			List<DiscountObjDto> discountObjs = JSON.parseArray(i.getDiscountObj(), DiscountObjDto.class);
			boolean isRemove = discountObjs.removeIf(d -> discountTypes.contains(d.getType()));
			if (!Utils.isEmpty(discountObjs)) {
				//清空折扣、菜品总额
				if (21 == discountObjs.get(0).getType()) {
					i.setPrice(i.getOriginalPrice());
					i.setAmount(i.getAmount().add(discountObjs.get(0).getTotalAmount()));
				}

				i.setDiscountObj(null);
			} else if (isRemove) {
				for (DiscountObjDto discountObj : discountObjs) {
					if (discountTypes.contains(discountObj.getType())) {
						//清空折扣、菜品总额
						if (21 == discountObj.getType()) {
							i.setPrice(i.getOriginalPrice());
							i.setAmount(i.getAmount().add(discountObj.getTotalAmount()));
						}
					}
				}

				i.setDiscountObj(JSON.toJSONString(discountObjs));
			}
		}
	}

	private String calcDiscountObj(OrderItemEntity i) {
		String itemDiscountObj = i.getDiscountObj();
		// Empty, "{}" and "[]" all mean no discount and give null.
		if (Utils.isEmpty(itemDiscountObj) || "{}".equals(itemDiscountObj) || "[]".equals(itemDiscountObj)) {
			return null;
		}
		String discountObj = null;
		if (itemDiscountObj.startsWith("{")) {
			// A single object is wrapped so one array parse handles both stored shapes.
			itemDiscountObj = "[" + itemDiscountObj + "]";
		}
		List<DiscountObjDto> discountObjs = JSON.parseArray(itemDiscountObj, DiscountObjDto.class);
		String[] discountObjStr = discountObjs.stream()
				.map(d -> {
					switch (d.getType()) {
						case 0:// 折扣（折）
						case 2:// 数量折（折）
						case 3:// 买赠折扣（折）
						case 4:// 拿走不拿(折)
							if (d.getTotalAmount() == null){
								d.setQuantity(i.getCalcFreeNum());
								// The amount is filled only once. For example, original 20.00,
								// price 17.00 and count 3 give 9.00; DOWN truncates, so 2.345
								// becomes 2.34.
								d.setTotalAmount(i.getOriginalPrice().subtract(i.getPrice()).multiply(d.getQuantity()).setScale(2, RoundingMode.DOWN));
							}
							break;
						case 1:// 買贈（元）
						case 7:// 厨房退单
							// Types 1 and 7 are always recomputed from the give count, e.g. 2 ×
							// 8.50 = 17.00.
							d.setQuantity(i.getGivefoodnumber());
							d.setTotalAmount(i.getGivefoodnumber().multiply(i.getPrice()).setScale(2, RoundingMode.DOWN));
							break;
						case 5:// 买减（元）
							if (d.getTotalAmount() == null){
								d.setQuantity(i.getCalcFreeNum());
								d.setTotalAmount(i.getOriginalPrice().subtract(i.getPrice()).multiply(d.getQuantity()).setScale(2, RoundingMode.DOWN));
							}
							break;
						case 6:// 买送（元）
							if (d.getTotalAmount() == null){
								d.setQuantity(i.getCalcFreeNum());
								d.setTotalAmount(i.getOriginalPrice().subtract(i.getPrice()).multiply(d.getQuantity()).setScale(2, RoundingMode.DOWN));
							}
							break;
						case 9:// 拿走不拿(元)
							if (d.getTotalAmount() == null){
								d.setQuantity(i.getCalcFreeNum());
								d.setTotalAmount(i.getOriginalPrice().subtract(i.getPrice()).multiply(d.getQuantity()).setScale(2, RoundingMode.DOWN));
							}
							break;
						case 21://整单
							// A whole-order entry always counts as quantity 1 and keeps its stored
							// amount.
							d.setQuantity(BigDecimal.ONE);
							d.setTotalAmount(d.getTotalAmount());
							break;
						default:
							break;
					}
					return JSON.toJSONString(d);
				}).filter(Utils::isNotEmpty)
				.toArray(String[]::new);
		// The result keeps the stored shape: a single object alone, several as a JSON array.
		if (discountObjStr.length == 1) {
			discountObj = discountObjStr[0];
		} else if (discountObjStr.length > 1) {
			discountObj = "[" + String.join(",",discountObjStr) + "]";
		}
		return discountObj;
	}

	/**
	 * 下单
	 * 
	 * @param isDown true:下单，false：结单
	 * @return OrderEntity
	 */
	public OrderEntity downOrder(boolean isDown) {
		// Only placing an order asks for permission here. Checkout asks later, and only if unsent
		// items exist.
		if ((isDown && PermissionCheckDialog.loadDialog(UserThronesEntity::getIsDownOrder)) || !isDown) {
			logger.info(String.format("Down order begin: %s", DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
			ICall fun = getDownloadCallBack();
			OrderEntity orderEntity = null;
			// The stored order is reloaded so that a status above 1 stops the submit. The callback
			// still runs to leave the panel. Anti-checkout skips this check.
			if (orderInfo.getId() != null && !isAntiCheckout) {
				OrderEntity curOrderInfo = GetSqlite.getOrderService().selectByPrimaryKey(orderInfo.getId());
				if (curOrderInfo.getStatus().compareTo(Utils.ONE) == 1) {
					ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
					fun.call();
					return null;
				}
			}

			// parentComponentName must be set; switching on a null String throws
			// NullPointerException.
			switch (parentComponentName) {
				case "OrderTablePanel":

					if (isDown) {
						orderEntity = OrderService.roomDownOrder(orderInfo, orderItems, deletedOrderItems,true);
					} else {
						long count = orderItems.stream().filter(o -> o.getStatus().equals(0)).count();
						if (count > 0 && !ConfirmDialog.show(I18n.t("订单中有未下单菜品,是否直接下单并结账?"))) {
							return null;
						}

						if(count > 0 && !PermissionCheckDialog.loadDialog(UserThronesEntity::getIsDownOrder)){
							return null;
						}
						orderEntity = OrderService.roomDownOrder(orderInfo, orderItems, deletedOrderItems,true);
					}


					if (orderEntity != null) {
						if (isDown) {
							Map<String, Object> objectMap = Utils.getMap("tableid", orderInfo.getTableId());
							objectMap.put("status", 1);
							List<OrderEntity> orderEntities = GetSqlite.getOrderService().selectByParam(objectMap);

							// With exactly two open orders on the table, the other one is closed
							// (status 9) if it has no items; otherwise the repeat dialog is shown.
							if (Utils.isNotEmpty(orderEntities) && orderEntities.size() >= 2) {
								if (orderEntities.size() == 2) {
									for (OrderEntity entity : orderEntities) {
										if (!entity.getId().equals(orderInfo.getId())) {
											List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(entity.getId());
											if (Utils.isEmpty(orderItemEntities)) {
												entity.setStatus(9);
												GetSqlite.getOrderService().updateByPrimaryKey(entity);
											} else {
												// The other order is labelled by its own source
												// text, the current one by source 0.
												ShowOrdersRepetitionDialog.loadDialog(orderItemEntities, orderItems, orderInfo.getTableId(),
														I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[entity.getOrderSource()]), I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[0]));
											}
										}
									}
								} else {
									for (int i = 0; i < orderEntities.size(); i++) {
										OrderEntity entity = orderEntities.get(i);
										// With more than two, only the last two in the returned
										// list can reach the dialog. Earlier ones other than the
										// current order are always set to 9.
										if (!entity.getId().equals(orderInfo.getId()) && (i == orderEntities.size() - 1 || i == orderEntities.size() - 2)) {
											List<OrderItemEntity> orderItemEntities = GetSqlite.getOrderItemService().selectByOrderId(entity.getId());
											if (Utils.isNotEmpty(orderItemEntities)) {
												ShowOrdersRepetitionDialog.loadDialog(orderItemEntities, orderItems, orderInfo.getTableId(),
														I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[entity.getOrderSource()]), I18n.t(OrderInfoDto.ORDER_SOURCE_TEXT[0]));
											} else {
												entity.setStatus(9);
												GetSqlite.getOrderService().updateByPrimaryKey(entity);
											}
										} else {
											if (!entity.getId().equals(orderInfo.getId()) && i < orderEntities.size() - 2) {
												entity.setStatus(9);
												GetSqlite.getOrderService().updateByPrimaryKey(entity);
											}
										}
									}
								}
							}
							MessageDialog.show(I18n.t("下单成功!"));
						}
					}
					break;
				case "SnackTablePanel":
					if (!isAntiCheckout) {
						// This local shadows the field. Only table, meal count and brand code are
						// copied onto the field below.
						OrderEntity orderInfo = new OrderEntity();
						orderInfo.setMealsNumber(Utils.ONE);
						orderInfo.setBackOrderCount(Utils.ZERO);
						orderInfo.setTableId(0); // 快餐直接结账默认先拼一个，拼在空台上
						String text = lblOrderGrade.getText();
						// A grade label that parses to zero means no brand code.
						if (Utils.parseInteger(text).compareTo(Utils.ZERO) == 0) {
							orderInfo.setAutoBrandCode(null);
						} else {
							orderInfo.setAutoBrandCode(text);
						}
						this.orderInfo.setTableId(orderInfo.getTableId());
						this.orderInfo.setMealsNumber(orderInfo.getMealsNumber());
						this.orderInfo.setAutoBrandCode(orderInfo.getAutoBrandCode());
					}

					Integer waiterId = cmbWaiter.getSelectedItem().getIntValue();
					Integer salesmanId = cmbSalesman.getSelectedItem().getIntValue();
					orderEntity = OrderService.snackDownOrder(orderInfo, orderItems, deletedOrderItems, waiterId, salesmanId);
					break;
				case "TakeawayOrderPanel":
					orderEntity = OrderService.takeawayDownOrder(orderInfo, TakeawayOrderPanel.getOrderAddress(), orderItems, orderInfo.getOrderCode(),
							orderInfo.getRemarks());
					if (orderEntity != null) {
						if (isDown) {
							MessageDialog.show(I18n.t("下单成功!"));
						}
					}
					break;
				default:
					break;
			}
			// The field takes the saved order. Deleted items are cleared only on success, so a
			// failed submit keeps them.
			if (orderEntity != null) {
				orderInfo = orderEntity;
				if (isDown) {
					fun.call();
				}
				deletedOrderItems.clear();
			}

            if (PermissionCheckDialog.getAuthUserId() != null &&
                            !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
                Common.addOperateLog(1, "订单-下单", orderInfo.getId(),
                        String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()));
            }

			logger.info(String.format("Down order end: %s",DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
			return orderEntity;
		} else {
			return null;
		}
	}

	/**
	 * Unknown panel names get a callback that does nothing.
	 */
	public ICall getDownloadCallBack() {
		switch (parentComponentName) {
			case "OrderTablePanel":
				return () -> MainPanel.changePanel("TableInfoPanel");
			case "SnackTablePanel":
				return () -> {
					SnackTablePanel.instance().clearOrder();
					SnackTablePanel.instance().load();
				};
			case "TakeawayOrderPanel":
				return () ->
						TakeawayOrderPanel.instance().clearOrder()
                        ;
			default:
				return () -> {};
		}
	}

}
