package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.DoublePlayer.SearchFaceFrame;
import com.nortania.acumen.changedata.MemberCatererSynchronized;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.CatererDeliveryDto;
import com.nortania.acumen.dto.CatererDto;
import com.nortania.acumen.dto.CatererElderMealQueryResponse;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.FileUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;
import com.nortania.base.panel.FoodNewChoosePanel;
import com.nortania.swing.JBaseDialog;
import com.nortania.swing.JButton;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.swing.JTextField;

/**
 * 结算dialog
 */
public class SettlementDialog extends JBaseDialog {

	private JButton btnDeliveryClear;
	private JTextField txtSearchCaterer;
	private Integer orderId;
	private List<OrderItemEntity> orderItems;
	private CatererDto catererDto;
	private CatererElderMealQueryResponse queryResponse;
	private CatererDeliveryDto catererDeliveryDto;
	private CheckoutInfo checkoutInfo;

	public List<EmployeeCommissionEntity> calcEmployeeCommission(Map<Integer,List<DiscountObjDto>> finalDiscountObjVal, Date nowDate) {
		List<EmployeeCommissionEntity> employeeCommissions = new ArrayList<>();
		Map<Integer, Integer> orderIdMap = new HashMap<Integer, Integer>();
		for (OrderItemEntity orderItem : orderItems) {
			// Only a positive salesman id earns commission. The map goes from order item id to
			// salesman id.
			if (orderItem.getSalesmanId() != null && orderItem.getSalesmanId().compareTo(Utils.ZERO) > 0) {
				orderIdMap.put(orderItem.getId(), orderItem.getSalesmanId());
			}
		}
		Map<String,Object> params = new HashMap<>();
		List<Integer> itemFoodIds = Utils.toList(orderItems, OrderItemEntity::getFoodId);
		params.put("foodIds", itemFoodIds);
		params.put("commissionFood", "commissionFood");
		List<FoodDto> foods = GetSqlite.getFoodService().selectByParams(params);
		// Duplicate food ids keep the first entry. A ratio is copied through double before
		// becoming a BigDecimal.
		Map<Integer, BigDecimal> deductFood = foods.stream().filter(f -> Utils.greaterZero(f.getDeduct())).collect(Collectors.toMap(FoodEntity::getId, FoodEntity::getDeduct, (o, o2) -> o));
		Map<Integer, BigDecimal> ratioFood = foods.stream().filter(f -> Utils.greaterZero(f.getRatio())).collect(Collectors.toMap(FoodEntity::getId, f -> BigDecimal.valueOf(f.getRatio().doubleValue()), (o, o2) -> o));
		if (foods.size() > 0) {
			List<Integer> foodIds = Utils.toList(foods, FoodEntity::getId);
			orderItems.stream().filter(i ->
					Utils.greaterZero(i.getCalcFreeNum()) && foodIds.contains(i.getFoodId())).forEach(i -> {
				boolean isRatio = ratioFood.containsKey(i.getFoodId());
				boolean isDeduct = deductFood.containsKey(i.getFoodId());
				List<DiscountObjDto> discountObjs = finalDiscountObjVal.get(i.getId());
				// With no discount, ratio commission wins over deduct when a food has both. Inside
				// the discount loop below, deduct wins instead.
				if (Utils.isEmpty(discountObjs) && Utils.isEmpty(i.getDiscountObj())  && isRatio && orderIdMap.get(i.getId()) != null) {
					EmployeeCommissionEntity commission = createCommission(1, ratioFood.get(i.getFoodId()),
							i.getCalcFreeNum(), i.getAmount(), i.getId(), nowDate, orderIdMap.get(i.getId()));
					employeeCommissions.add(commission);
					return;
				}
				if (Utils.isEmpty(discountObjs) && Utils.isEmpty(i.getDiscountObj()) && isDeduct && orderIdMap.get(i.getId()) != null) {
					EmployeeCommissionEntity commission = createCommission(0, deductFood.get(i.getFoodId()),
							i.getCalcFreeNum(), i.getAmount(), i.getId(), nowDate, orderIdMap.get(i.getId()));
					employeeCommissions.add(commission);
					return;
				}
				if (Utils.isEmpty(discountObjs) && Utils.isNotEmpty(i.getDiscountObj())) {
					String discountObjCopy = i.getDiscountObj();
					// A stored single JSON object is wrapped as a one-element array so parseArray
					// accepts both shapes.
					if (discountObjCopy.startsWith("{")) {
						discountObjCopy = String.format("[%s]",discountObjCopy);
					}
					discountObjs = JSON.parseArray(discountObjCopy,DiscountObjDto.class);
				}
				// Items without any discount entry stop here. Items with discounts but no salesman
				// still run the loop, but add no commission.
				if (Utils.isEmpty(discountObjs)) {
					return;
				}
				BigDecimal effectiveQuantity = i.getCalcFreeNum();
				for (DiscountObjDto d : discountObjs) {
					// Only types 0 and 2–6 produce commission. Any other type only skips the
					// entry.
					switch (d.getType()) {
					case 0:
						int type = isDeduct ? 0 : 1;
						BigDecimal typeValue = isDeduct ? deductFood.get(i.getFoodId()) : ratioFood.get(i.getFoodId());
						// Deduct commission is based on the undiscounted line value. Ratio
						// commission is based on the value after the discount. Example: price 10,
						// add cost 2, quantity 3, discount total 6 gives 36 for deduct and 30 for
						// ratio.
						BigDecimal salesAmount = isDeduct ? i.getPrice().add(i.getAddCost()).multiply(d.getQuantity()) :
								i.getPrice().add(i.getAddCost()).multiply(d.getQuantity()).subtract(d.getTotalAmount());
						if (orderIdMap.get(i.getId()) != null) {
							EmployeeCommissionEntity commission = createCommission(type, typeValue,
									d.getQuantity(),
									salesAmount.setScale(2,RoundingMode.DOWN), i.getId(), nowDate,
									orderIdMap.get(i.getId()));
							employeeCommissions.add(commission);
						}
						effectiveQuantity = effectiveQuantity.subtract(d.getQuantity());
						break;
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
						int type2 = isDeduct ? 0 : 1;
						BigDecimal typeValue2 = isDeduct ? deductFood.get(i.getFoodId()) : ratioFood.get(i.getFoodId());
						if (orderIdMap.get(i.getId()) != null) {
							EmployeeCommissionEntity commission = createCommission(type2, typeValue2,
									d.getQuantity(),
									i.getOriginalPrice().add(i.getAddCost()).multiply(d.getQuantity()).subtract(d.getTotalAmount()).setScale(2,RoundingMode.DOWN), i.getId(), nowDate,
									orderIdMap.get(i.getId()));
							employeeCommissions.add(commission);
						}
						effectiveQuantity = effectiveQuantity.subtract(d.getQuantity());
						break;
					}
				}
			});
		}
		return employeeCommissions;
	}

	public void catererCardExec(Integer type,String value) {
		if (Utils.isNotEmpty(value)) {
			Pages<?> pages = new Pages<>();
			pages.setCurPage(1);
			pages.setPageSize(1);
			// Type 0 looks up by ID card. Any other type does a free-text search. Only the first
			// match of a one-row page is used.
			if (0 == type) {
				pages.getParams().put("idCard", value);
			} else {
				pages.getParams().put("search", value);
			}
			pages.getParams().put("syncBalance", Config.isWuxi ? 1 : 0);
			pages.getParams().put("status", 0);
			List<CatererDto> catererDtos = MemberCatererSynchronized.catererFind(pages);
			if (Utils.isNotEmpty(catererDtos)) {
				CatererDto dto = catererDtos.get(0);
				// When a delivery person is chosen, the caterer's deliveryIds must contain that
				// delivery's id, or the lookup is refused.
				if (catererDeliveryDto != null) {
					String deliveryIds = dto.getDeliveryIds();
					if (!Utils.isNotEmpty(deliveryIds)) {
						MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
						// In the Nantong configuration, every failed lookup also clears the chosen
						// delivery person.
						if (Config.isNantong) {
							btnDeliveryClear.doClick();
						}
						return;
					}
					if (!deliveryIds.contains(String.valueOf(catererDeliveryDto.getId()))) {
						MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
						if (Config.isNantong) {
							btnDeliveryClear.doClick();
						}
						return;
					}
				}
				// queryResponse is only checked after loadDialog returns. If it is null, no
				// caterer is shown and the search box is emptied.
				MemberCatererShowDialog.loadDialog(dto,checkoutInfo.items,response -> queryResponse = response);
				if (queryResponse == null) {
					if (Config.isNantong && catererDeliveryDto != null) {
						btnDeliveryClear.doClick();
					}
					txtSearchCaterer.setText("");
					txtSearchCaterer.requestFocus();
					return;
				}
				catererShow(dto);
			} else {
				if (Config.isNantong && catererDeliveryDto != null) {
					btnDeliveryClear.doClick();
				}
			}
		} else {
			if (Config.isNantong && catererDeliveryDto != null) {
				btnDeliveryClear.doClick();
			}
		}
		txtSearchCaterer.requestFocus();
		txtSearchCaterer.selectAll();
	}

	public void catererFaceExec() {
		// Face lookup is refused while a partial food return is in progress.
		if (FoodNewChoosePanel.isPartReturnFood) {
			MessageDialog.show(I18n.t("部分退菜中无需刷脸"));
			return;
		}
		VoiceTools.speakingText(I18n.t("请对准摄像头"));
		SearchFaceFrame.load(0, catererDto -> {
			String tempFile = Config.WEBCAM_PATH;
			// The webcam image at Config.WEBCAM_PATH is attached to the matched caterer before the
			// detail dialog opens.
			String base64Image = FileUtils.imageToBase64(tempFile);
			catererDto.setBase64Image(base64Image);
			if (catererDeliveryDto != null) {
				String deliveryIds = catererDto.getDeliveryIds();
				if (!Utils.isNotEmpty(deliveryIds)) {
					MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
					if (Config.isNantong) {
						btnDeliveryClear.doClick();
					}
					return;
				}
				if (!deliveryIds.contains(String.valueOf(catererDeliveryDto.getId()))) {
					MessageDialog.show(I18n.t("该带餐员无权限为该老人带餐，请重试"));
					if (Config.isNantong) {
						btnDeliveryClear.doClick();
					}
					return;
				}
			}
			MemberCatererShowDialog.loadDialog(catererDto,checkoutInfo.items,response -> queryResponse = response);
			// Unlike the card path, a null response here leaves the chosen delivery person in
			// place.
			if (queryResponse == null) {
				txtSearchCaterer.setText("");
				txtSearchCaterer.requestFocus();
				return;
			}
			catererShow(catererDto);
		}, null);
	}

	public EmployeeCommissionEntity createCommission(int type, BigDecimal typeValue, BigDecimal quantity, BigDecimal amount, Integer itemId, Date date, Integer salesmanId) {
		EmployeeCommissionEntity commission = new EmployeeCommissionEntity();
		commission.setType(type);
		commission.setEmployeeId(salesmanId);
		commission.setSalesAmount(amount);
		commission.setSalesQuantity(quantity);
		commission.setOrderItemId(itemId);
		commission.setOrderId(orderId);
		commission.setCreateTime(date);
		commission.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(date));
		commission.setMerchantId(Session.getMerchantId());
		commission.setShopId(Session.getShopId());
		if (type == 0) {
			commission.setFixedCommission(typeValue);
			// Fixed commission is per unit and truncated to cents. Example: quantity 3 at 1.505
			// gives 4.515, stored as 4.51.
			commission.setCommissionAmount(commission.getSalesQuantity().multiply(commission.getFixedCommission()).setScale(2,RoundingMode.DOWN));
		} else {
			commission.setRatioCommission(typeValue);
			// The ratio is divided by Utils.HUNDRED before multiplying, and the result is
			// truncated to two decimals, never rounded up.
			commission.setCommissionAmount(commission.getSalesAmount().multiply(commission.getRatioCommission().divide(Utils.HUNDRED)).setScale(2,RoundingMode.DOWN));
		}
		return commission;
	}

}
