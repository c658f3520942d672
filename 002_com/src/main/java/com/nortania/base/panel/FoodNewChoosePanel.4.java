package com.nortania.base.panel;
import com.nortania.acumen.aisf.SFScaleServer;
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
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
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

/**
 * 
 *底部面板，选择商品界面
 *主要功能：快餐方式,点单并且选择口味,结帐
 *
 */
public class FoodNewChoosePanel extends JPanel implements ILoad{

	/***************************************变量start***************************************/
	protected OrderEntity orderInfo;
	//当前订单商品
	protected List<OrderItemEntity> orderItems;
	//会员信息
	protected MemberInfoDto memberInfo;
	Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();
	Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();
	
	//是否合并新点菜进入到当前的菜品item
	protected boolean isMerge = false;
	
	//是否是退菜状态
	protected boolean isReturnFood = false;
	
	//是否是部分退菜状态
	public static boolean isPartReturnFood = false;
	
	//最近一次点菜是否是时价菜
	protected boolean lastIsCurrentPrice = false;
	
	/**
	 * 收银机连接电子秤的时候，由收银机控制下秤后，电子秤将返回需要修改的商品信息。
	 */
	private static String SFRequestId;
	//是否正在点单
	private static boolean isAdding;
	/***************************************变量end***************************************/
	
	
	/***************************************新点单方式start***************************************/
	/**
	 * 点单核心方法
	 * 
	 * @param foodDto
	 * @param isAdd 是否是强制增加新的菜品
	 */
	public void addOrderItem(FoodDto foodDto,boolean isAdd){
		if(isPartReturnFood) {
			return ;
		}
		isAdding = true;
		//合并菜品处理
		if(!Utils.isEmpty(orderItems) && isMerge && !isAdd){
			// Only an unsaved line (id null) can absorb the new one. It must also have the same
			// food, an equal price, no discount, no delete flag, status zero and no remark.
			Optional<OrderItemEntity> identicalFood = orderItems.stream().filter(i-> i.getId()==null
					&& i.getFoodId().equals(foodDto.getId())
					&& i.getPrice().compareTo(foodDto.getRetailPrice())==0
					&&Utils.ZERO.equals(i.getDiscount())
					&&Utils.ZERO.equals(i.getIsDeleted())
					&&Utils.ZERO.equals(i.getStatus())
					&&Utils.isEmpty(i.getRemarkKeyStr())).findFirst();
			// Weighed and current-price foods never merge, because each line carries its own
			// quantity or price.
			if(identicalFood.isPresent() && Utils.ZERO.equals(foodDto.getIsweigh()) && Utils.ZERO.equals(foodDto.getIscurrentPrices())){
				//选中重复商品，然后数量+1
				OrderItemEntity identicalItem = identicalFood.get();
				identicalItem.setQty(identicalItem.getQty().add(BigDecimal.ONE));
				dateTable.setSelectedIndex(orderItems.indexOf(identicalItem));
			}else{
				// Here isAdd is always false, so this recurses with isAdd true and always creates
				// a new line. The inner call returns early, and this outer call then clears the
				// quantity field, recalculates and resets isAdding once.
				addOrderItem(foodDto,!isAdd);
			}
		}else{			
			
			// A null whole-order discount counts as zero, so the discount checks below never unbox
			// null.
			Integer wholeOrderDiscount = orderInfo.getWholeOrderDiscount()==null?Utils.ZERO:orderInfo.getWholeOrderDiscount();
			OrderItemEntity itemEntity = Common.createOrderItem(foodDto);
			itemEntity.setOrderId(orderInfo.getId());
			//设置份数
			if(isReturnFood){
				// In return mode a new line is always a quantity of -1.
				itemEntity.setQty(BigDecimal.ZERO.subtract(BigDecimal.ONE));
			}else {
				// This sums the quantity already ordered on unsaved lines of the same food, so the
				// start quantity is applied only once.
				BigDecimal hasOrderQty = orderItems.stream().filter(i-> i.getId()==null  && i.getFoodId().equals(foodDto.getId()) ).map(or->or.getCalcFreeNum()).reduce(BigDecimal.ZERO, BigDecimal::add);
				// If the start quantity is 3 and 1 is already ordered, this line gets 2. If 3 or
				// more are already ordered, it gets 1.
				BigDecimal qty = foodDto.getStartOrderQty().compareTo(hasOrderQty)==1?foodDto.getStartOrderQty().subtract(hasOrderQty):BigDecimal.ONE;
				itemEntity.setQty(qty);
			}
			// Rounded half up to 2 places, e.g. 12.5 × 2 = 25.00.
			itemEntity.setAmount(foodDto.getRetailPrice().multiply(itemEntity.getQty()).setScale(2,BigDecimal.ROUND_HALF_UP));
			//口味
			itemEntity.setRemark(orderInfo.getFlavorInfo());
			itemEntity.setAddCost(orderInfo.getFlavorCost());
			itemEntity.setBigCategoryId(foodDto.getBigCategory());
			//扫描枪商品传给电子秤，学习标签
			if(Utils.isNotEmpty(SFRequestId)){
				SFScaleServer.returnLearn(SFRequestId,foodDto.getBarcode(),foodDto.getName());
				// This is cleared so the scale gets the learn-label reply only once per request.
				SFRequestId = null;
			}
			if(Utils.ONE.equals(foodDto.getIsgroup())){//套餐
				SetMealDialog.loadDialog(foodDto.getId(),(setMealItems)->{
					Date nowDate = new Date();
					List<OrderItemEntity> groupItems = setMealItems.stream().map(s->{
											OrderItemEntity groupItem = new OrderItemEntity();
											groupItem.setFoodId(s.getFoodId());
											groupItem.setFoodName(s.getFoodName());
											groupItem.setOriginalPrice(s.getDefaultItemPrice());
		                                    groupItem.setPrice(groupItem.getOriginalPrice());
		                                    groupItem.setAddCost(s.getIncreasePrice());
		                                    groupItem.setQty(s.getFoodQty());
		                                    // Sub-items carry no amount; the set price and their
		                                    // surcharges are charged on the parent line.
		                                    groupItem.setAmount(BigDecimal.ZERO); 
		                                    groupItem.setUnit(s.getUnit());
		                                    groupItem.setCreateTime(nowDate);
		                                    groupItem.setItemType(5);
											return groupItem;
						}).collect(Collectors.toList());
					BigDecimal increasePrice = Utils.bigSum(groupItems,OrderItemEntity::getAddCost);
					itemEntity.setItemType(4);
					itemEntity.setFoodName(foodDto.getName().concat("(套)"));
					itemEntity.setGroupItems(groupItems);
					// The parent price is the retail price plus the sum of sub-item surcharges,
					// e.g. 30 + 2 + 3 = 35.
					itemEntity.setOriginalPrice(foodDto.getRetailPrice().add(increasePrice));
                    itemEntity.setPrice(itemEntity.getOriginalPrice()); 
                    itemEntity.setAmount(itemEntity.getOriginalPrice().multiply(itemEntity.getQty()).setScale(2,BigDecimal.ROUND_HALF_UP));
                  //有整单折扣时候，前端展示口味折扣和商品折扣
					if(wholeOrderDiscount>0 && Utils.ZERO.equals(foodDto.getForbiddiscount())){
						//假如是菜品都享受折扣，那么就需要去除显示口味折扣。但是价格需要保证
						BigDecimal discount = BigDecimal.valueOf(wholeOrderDiscount);
						boolean isTasteDiscount = Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
						if(isTasteDiscount){
							// When taste discount is on, the surcharge is folded into the original
							// price and zeroed, so the discount applies to it as well.
							itemEntity.setOriginalPrice(itemEntity.getOriginalPrice().add(itemEntity.getAddCost()));
							itemEntity.setAddCost(BigDecimal.ZERO);
						}
						// The discount is a percentage, e.g. 88 on 35.00 gives 30.80.
						itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
						itemEntity.setDiscount(discount.intValue());
						itemEntity.setIsAllDiscount(0);
						
						// An authorizer is recorded only when someone other than the logged-in
						// user granted permission.
						if(PermissionCheckDialog.getAuthUserId()!=null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
							itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
						}
						
						DiscountObjDto discountObj = new DiscountObjDto();
						discountObj.setType(0);
						addDiscountObj(itemEntity,discountObj);
						orderItems.add(itemEntity);
				    }else{
						OrderItemEntity orderItemEntity = discountAll(itemEntity,foodDto,false);
						orderItems.add(orderItemEntity);
				    }
					dateTable.setSelectedIndex(999);
				});
			}else if(!Utils.greaterZero(foodDto.getFoodSizeCount()) 
					&& foodDto.getFoodTasteCount() <= 0 
					&& !Utils.ONE.equals(foodDto.getIsweigh())){//没有口味
				//记住最近一次点餐是否是时价菜
				lastIsCurrentPrice = Utils.ONE.equals(foodDto.getIscurrentPrices());
				if(lastIsCurrentPrice){
					itemEntity.setItemType(1);
					itemEntity.setFoodName(foodDto.getName().concat("(时)"));
				}
				//有整单折扣时候，前端展示口味折扣和商品折扣
				if(wholeOrderDiscount>0 && Utils.ZERO.equals(foodDto.getForbiddiscount())){
					BigDecimal discount = BigDecimal.valueOf(wholeOrderDiscount);
					itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
					itemEntity.setDiscount(discount.intValue());
					itemEntity.setIsAllDiscount(0);
					if(PermissionCheckDialog.getAuthUserId()!=null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
						itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
					}
					DiscountObjDto discountObj = new DiscountObjDto();
					discountObj.setType(0);
					addDiscountObj(itemEntity,discountObj);
					orderItems.add(itemEntity);
			    }else{
					OrderItemEntity orderItemEntity = discountAll(itemEntity,foodDto,false);
					orderItems.add(orderItemEntity);
			    }
				dateTable.setSelectedIndex(999);
			}else{//弹出口味数量
				//修改商品名称
				StringBuilder nameConcat = new StringBuilder();
				List<String> otherText = new ArrayList<>();
				Integer itemType = 0;
				if(Utils.ONE.equals(foodDto.getIscurrentPrices())){
					otherText.add("时");
					itemType = 1;
				}
				if(Utils.ONE.equals(foodDto.getIsweigh())) {
					otherText.add("称");
					// Item type 1 means current price and 2 means weighed, so a food that is both
					// gets 3.
					itemType = itemType+2;
				}
				//商品显示
				if(Utils.isNotEmpty(otherText)) {
					//增加着重标识，商品可能点了时价，又是称重的
					nameConcat.append("("+String.join(",", otherText)+")");
					itemEntity.setItemType(itemType);
				}
				//弹出菜品口味选择
				FoodUnitTasteChooseDialog.loadDialog(foodDto,itemEntity.getQty(),(num,price,totalAmount,flavorCost,flavorInfo,unit,foodSizeId,remark)->{
					itemEntity.setQty(num);
					itemEntity.setOriginalPrice(price);
					itemEntity.setPrice(itemEntity.getOriginalPrice());
					itemEntity.setAddCost(flavorCost);
					itemEntity.setAmount(totalAmount);
					itemEntity.setUnit(unit);
					itemEntity.setFoodSizeId(foodSizeId);
					itemEntity.setRemark(remark);
					if(Utils.isNotEmpty(flavorInfo)) {
						// The flavor is inserted first, then the name in front of it, e.g.
						// Fish[spicy](时,称).
						nameConcat.insert(0, "["+flavorInfo+"]");
					}
					nameConcat.insert(0, foodDto.getName());
					//商品名称
					itemEntity.setFoodName(nameConcat.toString());
					//有整单折扣时候，前端展示口味折扣和商品折扣
					if(wholeOrderDiscount>0 && Utils.ZERO.equals(foodDto.getForbiddiscount())){
						BigDecimal discount = BigDecimal.valueOf(wholeOrderDiscount);
						itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
						itemEntity.setDiscount(discount.intValue());
						itemEntity.setIsAllDiscount(0);
						if(PermissionCheckDialog.getAuthUserId()!=null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
							itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
						}
						DiscountObjDto discountObj = new DiscountObjDto();
						discountObj.setType(0);
						addDiscountObj(itemEntity,discountObj);
						orderItems.add(itemEntity);
				    }else{
						OrderItemEntity orderItemEntity = discountAll(itemEntity,foodDto,false);
						orderItems.add(orderItemEntity);
				    }
					dateTable.setSelectedIndex(999);
				});
			}
			if(isAdd) {//强制新增时直接返回，不清空数量框也不刷新面板
				isAdd=false;
				return;
			}
		}
		//清空数量框
		selectPanel.getKeyboardTextField().setText("");
		calcAndUpdatePanel();
		isAdding = false;
	}
	
	/**
	 * 单个商品计算及塞入数据
	 * @param i 明细对象
	 * @param food 商品
	 * @param isAdd 是否点单操作
	 */
	private OrderItemEntity discountAll(OrderItemEntity i,FoodEntity food,Boolean isAdd){
		// The order items, promotion maps and member info are all passed on, so the result may
		// depend on lines already in the order.
		return OrderService.discountAll(orderItems, i, food, salesPromotionPrice, categoryPromotionDiscount, memberInfo,isAdd);
	}
	
	/**
	 * 单个明细抹零
	 * @param itemEntity
	 * @param wipeZeroStyle
	 */
	private void soloWipeZero(OrderItemEntity itemEntity,Integer wipeZeroStyle){
		// Per-item wipe applies only to style 2; any other style leaves the line unchanged.
		if(!Utils.TWO.equals(wipeZeroStyle))return;
		//2商品
		BigDecimal wipeAmount= Session.getStoreSetting().getWipeZero(itemEntity.getAmount());
		BigDecimal itemEntityAmount = itemEntity.getAmount();
		if(itemEntityAmount.subtract(wipeAmount).compareTo(BigDecimal.ZERO) !=0){
			// The price is recomputed from the wiped amount using 2 places and rounding mode 4,
			// which is ROUND_HALF_UP. For example, 10.30 over 3 gives 3.43. A free-calc quantity
			// of zero throws ArithmeticException.
			itemEntity.setPrice(wipeAmount.divide(itemEntity.getCalcFreeNum(),2,4));
			itemEntity.setAmount(wipeAmount);
			//折扣信息
			DiscountObjDto discountObj = new DiscountObjDto();
			discountObj.setType(21);
			discountObj.setQuantity(BigDecimal.ONE);
			// The discount record keeps the wiped difference, e.g. 10.37 − 10.30 = 0.07.
			discountObj.setTotalAmount(itemEntityAmount.subtract(wipeAmount));
			addDiscountObj(itemEntity,discountObj);
		}
	}
	
	/***************************************新点单方式end***************************************/
	
	OperateActionListener operateAction = new OperateActionListener();
	private JPanel bottomPanel;
	private JPanel buttonPanel;
	private JPanel foodDetailsPanel;
	private JPanel foodOperatePanel;
	protected static JLabel lblHangOrderNum;
	private JLabel lblOrderAmount;
	private JLabel lblOrderQty;
	public static JLabel lblOrderGrade;
	private JPanel orderInfoPanel;
	private JPanel quickPaymentPanel;
	private JToggleButton btnScanPayToggle;
	private JPanel scanPaySetPanel;
	private JButton btnRemarks;
	private JButton btnClear;
	private JButton btnDiscount;
	private JComboBox<JOption> cmbSalesman;
	private JComboBox<JOption> cmbWaiter;
	private javax.swing.JButton btnServicePlate;
	private SelectFastFoodsPanel selectPanel;
	private JPanel selectPanelExamplePanel;
	private CustomTable dateTable;

    class OperateActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            actionPerformed(e, null);
            // This is deferred so focus returns to the keyboard field after the current event has
            // finished.
            SwingUtilities.invokeLater(() -> {
                FoodNewChoosePanel.this.selectPanel.keyboardFieldRequestFocusInWindow();
            });
        }
    }
}
