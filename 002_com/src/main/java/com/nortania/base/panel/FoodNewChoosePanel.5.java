package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.conifg.PrintFieldNameConfig;
import com.nortania.acumen.dialog.CheckoutDialog;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.DetailsListDialog;
import com.nortania.acumen.dialog.DiscountPlanDialog;
import com.nortania.acumen.dialog.FoodSelectDialog2;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.NumberDialog;
import com.nortania.acumen.dialog.NumberDiscountDialog;
import com.nortania.acumen.dialog.PermissionCheckDialog;
import com.nortania.acumen.dialog.RefuseOrderDialog;
import com.nortania.acumen.dialog.SelectBrandDialog;
import com.nortania.acumen.dialog.SelectFlavorDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.dialog.TemporaryFoodDialog;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.TodayAutoValue;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.UserThronesEntity;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalInt;
import java.util.Set;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel for building the current order: it holds the order, its items and the item-level
 * operations driven by named buttons.
 */
public class FoodNewChoosePanel extends JPanel implements ILoad {

	
	protected OrderEntity orderInfo;
	/**
	 *  订单详情
	 */
	protected  List<OrderItemEntity> orderItems;
	/**
	 * Items that already have an id and were removed from orderItems; they are kept here with
	 * isDeleted set to 1 so their removal can still be saved.
	 */
	protected List<OrderItemEntity> deletedOrderItems = new ArrayList<>();
	
	/**
	 * Canteen status of each saved item keyed by item id; the batch operations below treat a
	 * missing entry as 0.
	 */
	protected Map<Integer,Integer> oldCanteenStatusMap;
	
	/**
	 * Promotion data keyed by food id; the "number" operation reads its limited quantity to split
	 * off units beyond the limit.
	 */
	Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<Integer, FoodSalesPromotionDto>();
	/**
	 * Static, so the brand mode is shared by every instance of this panel; 0 shows autoBrand, 1
	 * shows the prompt text.
	 */
	protected static Integer brandType = 0; 		//品牌切换类型
	private static String PLEASE_SELECT = I18n.t("请选择");
	private static final String TXT_DISCOUNT = I18n.t("折扣");
	/**
	 * 品牌切换类型为 0 时展示
	 */
	public static String autoBrand;
	
	/**
	 * 并单状态(false:否 true:是)
	 */
	protected boolean isMerge = false;
	
	/**
	 * 是否为退菜状态
	 */
	protected boolean isReturnFood = false;
	/**
	 * Static; while true the per-item stage below lets only "delete" through.
	 */
	public static boolean isPartReturnFood = false;
	/**
	 * 上次催菜商品id
	 */
	protected List<Integer> lastReminderItemId = new ArrayList<>();
	private JPanel foodOperatePanel;
	
	//挂单数量
	protected static JLabel lblHangOrderNum;
	//品牌设置
	public static JLabel lblOrderGrade;
	
	private JButton btnClear;
	
	private JPanel selectPanelExamplePanel;
	private CustomTable dateTable;
	

	/**
	 * 公用操作菜品类方法
	 */
	class OperateActionListener implements ActionListener{

		/**
		 * Dispatches on the button's name. Cases that return end here; cases that break fall
		 * through to the per-item stage. fun runs only after an order was submitted successfully.
		 */
		public void actionPerformed(ActionEvent e, ICall fun) {

			JButton curBtn = (JButton) e.getSource();
			// Captured before any operation runs; the per-item stage uses it as an index into
			// orderItems, so table rows must stay in the same order as that list.
			int selectedRow = dateTable.getSelectedRow();
			String operateNames = curBtn.getName();
			
			switch (operateNames) {
				case "changeAutoBrand"://自动货号
					// Toggles between ZERO and ONE; any other value also becomes ZERO.
					brandType = Utils.ZERO.equals(brandType) ? Utils.ONE : Utils.ZERO;
					if(Utils.ONE.equals(brandType)) {
						lblOrderGrade.setText(PLEASE_SELECT);
					}else {
						lblOrderGrade.setText(autoBrand);
					}
					return;
				case "autoBrand": //手动输入品牌
					SelectBrandDialog.loadDialog(value-> {
							String titleName = value.getTitleName();
							// The brand number is zero-padded to three digits, so 7 is shown as
							// 007.
							lblOrderGrade.setText(String.format("%03d", Utils.parseInteger(titleName)));
							// Only in automatic mode and only for a number above zero; the next
							// code is seeded with the number plus one, so 12 seeds 13.
							if(Utils.ZERO.equals(brandType) && Utils.parseInteger(titleName).compareTo(Utils.ZERO) == 1) {
								//重新生成自动货号
								TodayAutoValue.generateBrandCode(Utils.parseInteger(titleName)+1);
							}
					}, lblOrderGrade, brandType);
					return;

				case "merge": //并单
					isMerge = !isMerge;
					curBtn.setBackground(isMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
					curBtn.setForeground(isMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
					return;
					
				case "snackReturn": //点心退菜
					
					if(isReturnFood) {
						curBtn.setBackground(Color.WHITE);
						curBtn.setForeground(App.Swing.COMMON_BORDER_GRAY);
						isReturnFood = false;
						return;
					}
					
					// With no row selected, the button switches return mode on instead of acting
					// on an item.
					if(!dateTable.hasSelectedRow()) {
						curBtn.setBackground(App.Swing.COMMON_ORANGE);
						curBtn.setForeground(Color.WHITE);
						isReturnFood = true;
						return;
					}
					
					OrderItemEntity selectItem = dateTable.getSelectedEntity();
					if(Utils.greaterZero(selectItem.getQty())) {
						// Negating the quantity marks the item as returned; only positive
						// quantities are flipped, so a second press does not undo it.
						selectItem.setQty(BigDecimal.ZERO.subtract(selectItem.getQty()));
						calcAndUpdatePanel();
					}
					return;
					
				case "take":	//取菜
					DetailsListDialog.load(selectPanelExamplePanel);
					return;
					
				case "checkout": //结算
				case "orderAmountCheckout": //订单金额结算
					
					// Settlement needs a successful submit and a positive order id; the dialog is
					// chosen by screen width, below 1360 pixels a popup.
					if(downOrder(false) != null && Utils.greaterZero(orderInfo.getId())) {
						if(fun != null) {
							fun.call();
						}
						Dimension screenSize = Common.getScreenSize();
						if(screenSize.width < 1360) { //小屏幕 采用弹窗方式
							// invokeLater opens the dialog after the current event has finished.
							SwingUtilities.invokeLater(()-> CheckoutDialog.loadDialog(orderInfo.getId()));
						}else {
							SwingUtilities.invokeLater(()-> SettlementDialog.loadDialog(orderInfo.getId()));
						}
							
					}
					return;
					
				case "hang": //挂单
					if(Utils.isNotEmpty(orderItems)) {
						OrderEntity pendingOrder = downOrder(true);//挂单
						if(pendingOrder != null) {
							if(fun != null) {
								fun.call();
							}
						}
						Integer orderNum = Utils.parseInteger(lblHangOrderNum.getText()) + 1;
						lblHangOrderNum.setText(orderNum +"");
						lblHangOrderNum.setVisible(true);
					}else { //查看挂单
						DetailsListDialog.load(selectPanelExamplePanel);
					}
					return;
					
				case "down":
					OrderEntity resultOrder = downOrder(true);
					if(resultOrder != null) {
						if(fun != null) {
							fun.call();
						}
					}
					return;
					
				case "cancel": //取消菜单   取消订单
					
					// An unsaved order (no id) is only cleared locally after confirmation; a saved
					// order needs cancel permission and a reason.
					if(orderInfo.getId() == null && orderItems.size() > 0 && ConfirmDialog.show(I18n.t("改订单还未挂单,可以直接清除,是否直接清除?"))) {
						btnClear.doClick();
					}else if(orderInfo.getId() != null && PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {
						RefuseOrderDialog.loadDialog(reasonVal -> {
							OrderEntity updateOrder = new OrderEntity();
							// Status 9 is the voided state, the same value wholeCancelOrder
							// writes.
							updateOrder.setStatus(9);
							updateOrder.setId(orderInfo.getId());
							updateOrder.setRemarks(reasonVal);
							GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
							SnackTablePanel.instance().clearOrder();	//清空选择点单界面
							Common.addOperateLog(1,"订单-作废", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()), reasonVal);
							}, I18n.t("作废理由"), 1);
					}
					return;
					
				case "waiter": //呼叫服务员
					return;
				case "temporaryFood":
					TemporaryFoodDialog.loadDialog(value -> {
						OrderItemEntity itemEntity = Common.createOrderItem();
						itemEntity.setFoodId(0);
						itemEntity.setFoodName(value.getFoodName().concat("[临]"));
						itemEntity.setOriginalPrice(value.getPrice());
						itemEntity.setPrice(itemEntity.getOriginalPrice());
						itemEntity.setQty(BigDecimal.ONE);
						itemEntity.setAmount(itemEntity.getPrice());
						itemEntity.setItemType(6);
						itemEntity.setBigCategoryId(value.getBigCategoryId());
						
						itemEntity.setOrderId(orderInfo.getId());
						itemEntity.setUnit(App.Constant.FOOD_UNIT[0]);
						itemEntity.setPrintDevice(value.getAreaId());
						itemEntity.setCreator(Session.getUserId());
						itemEntity.setSalesmanId(Utils.ZERO);
						//计算折扣
						OrderService.discountAll(itemEntity,true); //全场折扣计算
						//添加到临时集合
						orderItems.add(itemEntity);
						calcAndUpdatePanel();
					});
					return;
				case "wholeOrderRemarks":
					orderItemsRemark();
					break;
				case "wholeCancelOrder":
					if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {
						
						// The reason is kept in a map so the lambda can change it; the logged text
						// falls back to the default if the dialog never writes it.
						Map<String, Object> map = Utils.getMap("reason", I18n.t("无理由"));
						RefuseOrderDialog.loadDialog(reasonVal -> { //作废理由						
							String remarks = orderInfo.getRemarks();
							if(Utils.isNotEmpty(remarks)) {
								// The void reason is put in front of any existing remarks.
								orderInfo.setRemarks("作废理由："
										.concat(reasonVal).concat("-").concat(remarks));
							}else {
								orderInfo.setRemarks("作废理由："+reasonVal);
							}
							map.put("reason", reasonVal);
							
							orderInfo.setStatus(9);
							orderInfo.setCheckoutTime(new Date());
							// A voided order carries no table service fee.
							orderInfo.setTableServiceFee(BigDecimal.ZERO);
							GetSqlite.getOrderService().updateByPrimaryKey(orderInfo);
							ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), orderInfo.getTableId());
							List<Integer> itemsIds = Utils.toList(orderItems, OrderItemEntity::getId);
							GetSqlite.getOrderItemService().bacthCancelOrder(itemsIds);
							
							ShopTableEntity tableInfo =  GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
							
							//判断并台信息
							if(Utils.ONE.equals(tableInfo.getOperateStatus())) { //并单
								GetSqlite.getShopTableService().updateJoinTableAndStatus(tableInfo.getJoinTableId(),Utils.ZERO);
								
								JSONArray jsonArray = new JSONArray();
								jsonArray.add(tableInfo.getJoinTableId());
								ScanCodeOrder.pcMergeTable(jsonArray, 1);
								
							}else if(Utils.TWO.equals(tableInfo.getOperateStatus())) { //拼台
								 
								// The main table of a shared group is only freed; a sub-table row
								// is deleted.
								if(tableInfo.getId().equals(tableInfo.getJoinTableId())) {
									GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(),Utils.ZERO);	
								}else {
									GetSqlite.getShopTableService().deleted(tableInfo.getId());
									
									Map<String, Object> params = Utils.getMap("operateStatus", 2);
									params.put("joinTableId", tableInfo.getJoinTableId());
									List<ShopTableEntity> untionTables = GetSqlite.getShopTableService().selectByParams(params);
									
									Integer mainTable = null;
									// One remaining row means only the main table is left, so the
									// group is dissolved: status 0 and join id -999, and mainTable
									// becomes 1 for the notification; otherwise it stays null.
									if(untionTables.size() == 1) {
										ShopTableEntity updateTable = new ShopTableEntity();
										updateTable.setId(tableInfo.getJoinTableId());
										updateTable.setOperateStatus(0);
										updateTable.setJoinTableId(-999);
										GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
										mainTable = 1;
									}
									ScanCodeOrder.pcBreakUpTable(tableInfo.getJoinTableId(), tableInfo.getTitle(), 1, mainTable);
								}			
							}else {
								GetSqlite.getShopTableService().changeTableStauts(tableInfo.getId(),Utils.ZERO);
							}
							Common.addOperateLog(1,"订单-作废", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()), String.valueOf(map.get("reason")));
							// Items are cleared only after the log entry, which still reads
							// orderInfo.
							orderItems.clear();
							MainPanel.changePanel("TableInfoPanel");
						}, I18n.t("作废理由"), 1);
					}
					
					break;
				case "wholeWaitCall":
					 for (OrderItemEntity orderItem : orderItems) {
						Integer canteenStatus = orderItem.getCanteenStatus();
						// Waiting state 3 is set only when the current canteen status is below 5,
						// the old status below 4 and the old status not 2.
						Integer oldCanteenStatus = oldCanteenStatusMap.get(orderItem.getId()) == null? Utils.ZERO : oldCanteenStatusMap.get(orderItem.getId());
							if(canteenStatus <5 && oldCanteenStatus <4 && !Utils.TWO.equals(oldCanteenStatus)) {
								orderItem.setCanteenStatus(3);
							}
					}
					calcAndUpdatePanel();
					break;
				case "wholeCall":
					 for (OrderItemEntity orderItem : orderItems) {
						 Integer canteenStatus = orderItem.getCanteenStatus();
						 Integer status = orderItem.getStatus();
						 Integer oldCanteenStatus = oldCanteenStatusMap.get(orderItem.getId()) == null? Utils.ZERO : oldCanteenStatusMap.get(orderItem.getId());
							// Call state 4 only for ordered items (status 1) below 4 whose old
							// canteen status is not 2.
							if(canteenStatus <4 && Utils.ONE.equals(status) && !Utils.TWO.equals(oldCanteenStatus)) {
								orderItem.setCanteenStatus(4);
							}
					}
					calcAndUpdatePanel();
					break;
				case "wholeUrgeOrder":
					Boolean isFlag = false;
					for (OrderItemEntity orderItem : orderItems) {
						
						// Items already urged are skipped; the message is shown once after the
						// loop instead of per item.
						if(lastReminderItemId.size()>0&&lastReminderItemId.contains(orderItem.getId())) {
							 isFlag = true;
							 continue;
						}

						Integer status = orderItem.getStatus();
						Integer canteenStatus = orderItem.getCanteenStatus();
						
						// Only ordered items below canteen status 6 are urged; a null urge count
						// starts at 1.
						if(Utils.ONE.equals(status) && canteenStatus < 6) {
							orderItem.setUrgeNum(orderItem.getUrgeNum() == null ? Utils.ONE : orderItem.getUrgeNum() + 1);
							orderItem.setCanteenStatus(5);
							lastReminderItemId.add(orderItem.getId());
						}
					}
					if(isFlag) {
						MessageDialog.show(I18n.t("已经有菜品标记为催菜!请点击下单厨房会接收到信息"));
					}
					calcAndUpdatePanel();
					break;
				case "wholeNoPrint":
					 for (OrderItemEntity orderItem : orderItems) {
						Integer status = orderItem.getStatus();
						Integer oldCanteenStatus = oldCanteenStatusMap.get(orderItem.getId()) == null? Utils.ZERO : oldCanteenStatusMap.get(orderItem.getId());
						// Unordered items, or items whose old canteen status is below 2, are set
						// to 1; wholePrint turns 1 back into 2.
						if(Utils.ZERO.equals(status) || oldCanteenStatus < 2 ) {
							orderItem.setCanteenStatus(Utils.ONE);
						}
					}
					calcAndUpdatePanel();
					break;
				case "wholePrint":
					for (OrderItemEntity orderItem : orderItems) {
						Integer status = orderItem.getStatus();
						Integer canteenStatus = orderItem.getCanteenStatus();
						// Unordered items or items in canteen status 1 become 2.
						if(Utils.ZERO.equals(status) || Utils.ONE.equals(canteenStatus)) {
							orderItem.setCanteenStatus(Utils.TWO);
						}
					}
					calcAndUpdatePanel();
					break;
				default:
					break;
			}
			// The per-item stage needs a non-empty list and a selected row.
			if(Utils.isNotEmpty(orderItems) && dateTable.hasSelectedRow()) {
				OrderItemEntity itemEntity = orderItems.get(selectedRow);
				if(isPartReturnFood && !"delete".equals(operateNames)) {
					 return;
				}
				// An item with a union id but no plan id is the companion copy made by
				// "discountPlan"; only "delete" may touch it.
				if(itemEntity.getDiscountPlanId() == null && itemEntity.getDiscountUnionId() != null && !"delete".equals(operateNames)) {
					MessageDialog.show(I18n.t("促销商品不允许操作!"));
					return;
				}
				switch (operateNames) {	
					case "price": //改价
						// Every per-item operation first removes the type 21 discount record.
						removeDiscountObj(itemEntity,21);	// 删除整数折
						//已下单不允许改价
						Integer itemStatus = itemEntity.getStatus();
						// Ordered items (status above 0) can be repriced only when the
						// configuration allows it.
						if(itemStatus.intValue() > 0 && !ConfigProperties.getOrderUpdatePrice()) {
							MessageDialog.show(I18n.t("已下单的菜品不允许改价!"));
							return;
						}
						
						NumberDialog.loadDialong(value -> {
							boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsdiscount);
							Integer minDiscount = PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount);
							if(!checkResult) {
								return;
							}
							Integer discountUnionId = itemEntity.getDiscountUnionId() == null ? Utils.ZERO : itemEntity.getDiscountUnionId();
							if(!Utils.ZERO.equals(discountUnionId)) {
								MessageDialog.show(I18n.t("该菜品正在使用促销方案!"));
								return;
							}
							// Lowest allowed price is minDiscount percent of the original price;
							// if Utils.HUNDRED is 100, a minimum of 80 on 25.00 gives 20.00.
							BigDecimal minPrice = BigDecimal.valueOf(minDiscount).divide(Utils.HUNDRED).multiply(itemEntity.getOriginalPrice());
							if(minPrice.doubleValue() > value) {
								MessageDialog.show(String.format(I18n.t("最低改价为【%.2f】"), minPrice));
								return;
							}
							
							itemEntity.setIsAllDiscount(0);
							itemEntity.setDiscount(0);
							// Rounded half up to two places, so 12.345 becomes 12.35.
							itemEntity.setPrice(BigDecimal.valueOf(value).setScale(2,BigDecimal.ROUND_HALF_UP));										
							// An authorizer is recorded only when a different user approved the
							// change.
							if(PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
								itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
							}		
							Integer itemFoodId = itemEntity.getFoodId();
							// Food id 0 marks a temporary dish (see "temporaryFood"), whose
							// original price follows the new price; other foods get a type 9
							// discount record instead.
							if(Utils.ZERO.equals(itemFoodId)) {
								itemEntity.setOriginalPrice(itemEntity.getPrice());
							}else {
								removeDiscountObj(itemEntity,0,4,5,6,7,8,9);
								DiscountObjDto discountObj = new DiscountObjDto();
								discountObj.setType(9);
								addDiscountObj(itemEntity,discountObj);								
							}
							checkDiscountPlanItem(itemEntity);
							calcAndUpdatePanel();
							Common.addOperateLog(1,"订单-菜品改价", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作价格【%.2f】"), orderInfo.getOrderCode(), itemEntity.getFoodName(), value));
						}, curBtn, 4, itemEntity.getPrice());
						NumberDialog.setMaxValue(BigDecimal.valueOf(9999999.99));
						break;
					case "discount": 
						
						removeDiscountObj(itemEntity,21); // 删除整数折
						
						Integer wholeOrderDiscount = orderInfo.getWholeOrderDiscount() == null ? Utils.ZERO : orderInfo.getWholeOrderDiscount();
						boolean isSelectAll = true;
						if(Utils.ZERO.equals(wholeOrderDiscount)) {
							isSelectAll = false;
						}	
						   //判断是否有折扣 
						    BigDecimal itemDiscountStr = itemEntity.getDiscount() == null || itemEntity.getDiscount() == 0 ? null : BigDecimal.valueOf(itemEntity.getDiscount());
						    NumberDiscountDialog.loadDialong((value,selectAll) ->{
						    	boolean checkResult = PermissionCheckDialog.loadDialog(UserThronesEntity::getIsdiscount);
						    	Integer minDiscount = PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount);
						    	
						    	if(!checkResult) {
									return;
								}
						    	// A value below the user's minimum discount percent is rejected.
						    	if(checkResult && value.compareTo(BigDecimal.valueOf(minDiscount)) == -1) {
						    		MessageDialog.show(String.format(I18n.t("最低折扣为【%d】%%"), minDiscount));
						    		return;
						    	}
						    	//当是整单折扣 遍历整个菜品进行折扣
							if(selectAll) {
									// 判断整单是否为 0 和 100
									if(value.compareTo(BigDecimal.ZERO) == 0 || value.compareTo(BigDecimal.valueOf(100)) == 0) {
										removeDiscountObjAll();// 移除全部折扣
										// 清除全部菜品折扣
										orderItems.forEach(r -> {
											r.setIsAllDiscount(0);
											r.setDiscount(0);
											r.setPrice(r.getOriginalPrice());
										});
										curBtn.setText(TXT_DISCOUNT);
										orderInfo.setWholeOrderDiscount(Utils.ZERO);
									}else {
										removeDiscountObjAll();// 移除全部折扣
										DiscountObjDto discountObj = new DiscountObjDto();
										discountObj.setType(0);
										addDiscountObjAll(discountObj,value);
										// 设置折扣按钮
										curBtn.setText(value.toString() + "%");
										// Stored as an integer, so 85.5 is kept as 85.
										orderInfo.setWholeOrderDiscount(value.intValue());
									}
									Common.addOperateLog(1,"订单-整单折扣", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】,本次操作折扣【%.0f%%】"), orderInfo.getOrderCode(), value));
								}else {
									/*单品折扣*/
									Integer discountUnionId = itemEntity.getDiscountUnionId() == null ? Utils.ZERO : itemEntity.getDiscountUnionId();
									// number1 equal to 1 marks a dish that may not be discounted.
									Integer number1 = itemEntity.getNumber1() == null ? Utils.ZERO : itemEntity.getNumber1();
									//不能进行折扣
									if(Utils.ONE.equals(number1)) {
										MessageDialog.show(I18n.t("该菜品不允许折扣!"));
										return;
									}
									
									//不能进行折扣
									if(!Utils.ZERO.equals(discountUnionId)) {
										MessageDialog.show(I18n.t("该菜品正在使用促销方案!"));
										return;
									}
									//当需要折扣时
									orderInfo.setWholeOrderDiscount(Utils.ZERO);
									if(value.compareTo(BigDecimal.ZERO) != 0 && value.compareTo(BigDecimal.valueOf(100)) != 0) {
										BigDecimal discount = value;
										//口味加价参与折扣
										boolean isTasteDiscount = Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
										if(isTasteDiscount) {
											itemEntity.setOriginalPrice(itemEntity.getOriginalPrice().add(itemEntity.getAddCost()));
											itemEntity.setAddCost(BigDecimal.ZERO);
										}
										/*折扣时 重新计算价格*/
										itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
										itemEntity.setDiscount(discount.intValue());
										itemEntity.setIsAllDiscount(0);
										
										if(PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
											itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
										}
										removeDiscountObj(itemEntity,0,4,5,6,7,8,9);
										DiscountObjDto discountObj = new DiscountObjDto();
										discountObj.setType(0);
										addDiscountObj(itemEntity,discountObj);
									}else { //当折扣为100% 或者 0 时候
										itemEntity.setIsAllDiscount(0);
										itemEntity.setDiscount(0);
										itemEntity.setPrice(itemEntity.getOriginalPrice());
										removeDiscountObj(itemEntity,0,4,5,6,7,8,9);
										curBtn.setText(TXT_DISCOUNT);
									}
									
									checkDiscountPlanItem(itemEntity);
									Common.addOperateLog(1,"订单-菜品折扣", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作折扣【%.0f%%】"), orderInfo.getOrderCode(), itemEntity.getFoodName(), value));
								}
							calcAndUpdatePanel();
					    },curBtn,4,itemDiscountStr,false,isSelectAll,false);
					    NumberDiscountDialog.setLimitValue(0,100);
					    NumberDiscountDialog.setRequestFocus();
						break; 
					case "give": //赠菜
						
						removeDiscountObj(itemEntity,21);	// 删除整数折
						
						// effective = qty - given and priority = qty - returned - given; qty 5
						// with 1 returned and 1 given gives 4 and 3.
						BigDecimal finalGiveNum = itemEntity.getGivefoodnumber()== null? BigDecimal.ZERO : itemEntity.getGivefoodnumber();
						BigDecimal returnfoodnumber2= itemEntity.getReturnfoodnumber()== null? BigDecimal.ZERO : itemEntity.getReturnfoodnumber();
						BigDecimal effectiveQty2  = itemEntity.getQty().subtract(finalGiveNum);
						BigDecimal priorityQty2 = itemEntity.getQty().subtract(returnfoodnumber2).subtract(finalGiveNum);
						if(BigDecimal.ZERO.compareTo(effectiveQty2) >= 0) {
							return ;
						}
						
						NumberDialog.loadDialong(value ->{
							if(PermissionCheckDialog.loadDialog(UserThronesEntity::getGivefood)) {
								
								Map<String,String> map = new HashMap<>();
								//赠菜理由
								RefuseOrderDialog.loadDialog(inputReason -> {
									if(Utils.isEmpty(inputReason)) {
										return;
									}
									map.put("reason", inputReason);
								}, I18n.t("赠菜理由"),4);
								String reasonVal = map.get("reason");
								if(Utils.isEmpty(reasonVal)) {
									return;
								}

								if(BigDecimal.valueOf(value).compareTo(effectiveQty2) == 1) {
									return;
								}		
								
								JSONObject object=new JSONObject();
								String remark = itemEntity.getRemark();
								if(Utils.isNotEmpty(remark) && Utils.isJsonValue(remark)) {
									object = JSON.parseObject(remark);
								}
								
								//退菜标识
								if(BigDecimal.valueOf(value).compareTo(priorityQty2) == 1) {
									itemEntity.setReturnfoodnumber(returnfoodnumber2.subtract(BigDecimal.valueOf(value).subtract(priorityQty2)));
									if(itemEntity.getReturnfoodnumber().compareTo(BigDecimal.ZERO) <= 0) {
										itemEntity.setReturnfoodnumber(BigDecimal.ZERO);
										
										Set<String> strings = object.keySet();
										if(Utils.isNotEmpty(strings)) {
											for (String string : strings) {
												if(string.contains(PrintFieldNameConfig.RETURN_FOOD_NAME)) {
													object.remove(string);
													break;
												}
											}
										}
										
									}
								}
								
								itemEntity.setGivefoodnumber(finalGiveNum.add(BigDecimal.valueOf(value)));
								// The value is "0" because "flavor" sums remark values as costs,
								// so this marker adds nothing.
								object.put("赠菜".concat(":")+reasonVal, "0");
								itemEntity.setRemark(object.toJSONString());
								if(PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
									itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
								}

								checkDiscountItem(itemEntity);
								if(Utils.greaterZero(itemEntity.getGivefoodnumber())) {
									DiscountObjDto discountObj = new DiscountObjDto();
									discountObj.setType(7);
									addDiscountObj(itemEntity,discountObj);
								}else {
									removeDiscountObj(itemEntity,7);
								}
							
								calcAndUpdatePanel();
								Common.addOperateLog(1,"订单-赠菜", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作数量【%.2f】"), orderInfo.getOrderCode(), itemEntity.getFoodName(), value), String.valueOf(map.get("reason")));	
							}
						} , curBtn, 4, priorityQty2);
						Integer itemType = itemEntity.getItemType();
						// Item types 2 and 3 may be given in fractions down to 0.001; others in
						// whole units from 1.
						if(Utils.TWO.equals(itemType) || Integer.valueOf(3).equals(itemType)) {
							NumberDialog.setLimitValue(BigDecimal.valueOf(0.001), effectiveQty2);
						}else {
							NumberDialog.setLimitValue(BigDecimal.ONE, effectiveQty2);
						}
						
						break;
					case "print":
						// The pre-bill is printed only when every item has been ordered.
						Boolean checkOrderItem = OrderService.checkOrderItem(orderItems,orderInfo.getId());
						if(!checkOrderItem) {
							ConfirmDialog.show(I18n.t("当前存在菜品未下单，请下单后再打印预结单"), ConfirmDialog.Model.PROMPT);
							return;
						}
						ShopTableEntity tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
						OrderService.printOrder(1, tableEntity.getTitle(), orderInfo, orderItems);
						break;
					default:
						// 已下单菜品
						if(!Utils.ZERO.equals(dateTable.getSelectedEntity().getStatus()) && !isPartReturnFood) {
							if(Utils.ONE.equals(itemEntity.getStatus())) {
								switch (operateNames) {
									case "reminder": //催菜 单份催
										if(lastReminderItemId.size()>0&&lastReminderItemId.contains(itemEntity.getId())) {
											MessageDialog.show(I18n.t("刚刚已经催过了!"));
											return;
										}

										ShopTableEntity shopTableEntity = null;
										if(orderInfo.getOrderType().equals(0)) {
											shopTableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
											shopTableEntity.setTitle(I18n.t("桌台:"+shopTableEntity.getTitle()));
										} 
										String title = shopTableEntity.getTitle();
										Map<String, Object> params = Utils.getMap("orderId", orderInfo.getId());
										params.put("status", 1);
										params.put("notItemType",5);
										params.put("notCanteenStatus",6);

										// New urge counts by item id, used to update the items
										// held in memory after the database writes.
										Map<Integer,Integer> urgeMap = new HashMap<>();
										FoodSelectDialog2.loadDialog(value-> {			
											if(Utils.isEmpty(value)){
												return;
											}
											for (OrderItemEntity orderItemEntity : value) {
												lastReminderItemId.add(orderItemEntity.getId());
												OrderItemEntity orderItem = new OrderItemEntity();
												orderItem.setId(orderItemEntity.getId());
												orderItem.setUrgeNum(orderItemEntity.getUrgeNum()== null ? Utils.ONE : orderItemEntity.getUrgeNum() +1);
												orderItem.setCanteenStatus(5);
												urgeMap.put(orderItem.getId(), orderItem.getUrgeNum());
												GetSqlite.getOrderItemService().updateByPrimaryKey(orderItem);
												orderItemEntity.setUrgeNum(orderItem.getUrgeNum());
											}
											Print.printKitchen("催菜单",title,orderInfo,value);

											orderItems.forEach(o->{ 
												if(o.getId() != null) {
													Integer urge = urgeMap.get(o.getId());
													if(urge != null) {
														o.setCanteenStatus(5);
														o.setUrgeNum(urge);
													}
												}
											});
											calcAndUpdatePanel();
											MessageDialog.show(I18n.t("催菜成功!"));											
										}, params);
										break;
									case "return": //退菜
										
										removeDiscountObj(itemEntity,21);	// 删除整数折
										
										BigDecimal returnfoodnumber = itemEntity.getReturnfoodnumber() == null ? BigDecimal.ZERO : itemEntity.getReturnfoodnumber();
										// A return larger than priorityQty takes the excess from
										// the gift count and clears the gift marker once that
										// reaches zero.
										BigDecimal effectiveQty = itemEntity.getQty().subtract(returnfoodnumber);  //原始数量减去退菜数量 获得有效数量
										if(BigDecimal.ZERO.compareTo(effectiveQty) >= 0) {
											return ;
										}
										BigDecimal giveFoodnumber = itemEntity.getGivefoodnumber()== null? BigDecimal.ZERO : itemEntity.getGivefoodnumber();
										BigDecimal priorityQty = effectiveQty.subtract(giveFoodnumber).subtract(returnfoodnumber);
										
										NumberDialog.loadDialong(value ->{							
											if(PermissionCheckDialog.loadDialog(UserThronesEntity::getBackfood)) {
												
												Map<String,String> map = new HashMap<>(); 
												
												//退菜理由									
												RefuseOrderDialog.loadDialog(reasonVal ->  {
													if(Utils.isEmpty(reasonVal)) {
														return;
													}
													
													if(BigDecimal.valueOf(value).compareTo(effectiveQty) == 1) {
														return;
													}
													
													JSONObject object=new JSONObject();
													String remark = itemEntity.getRemark();
													if(Utils.isNotEmpty(remark) && Utils.isJsonValue(remark)) {
														object = JSON.parseObject(remark);
													}
													
													if(BigDecimal.valueOf(value).compareTo(priorityQty) == 1) {
														itemEntity.setGivefoodnumber(giveFoodnumber.subtract(BigDecimal.valueOf(value).subtract(priorityQty)));
														if(itemEntity.getGivefoodnumber().compareTo(BigDecimal.ZERO) <= 0) {
															itemEntity.setGivefoodnumber(BigDecimal.ZERO);
															
															/*退菜 清除赠菜标识*/
															Set<String> strings = object.keySet();
															if(Utils.isNotEmpty(strings)) {
																for (String string : strings) {
																	if(string.contains("赠菜")) {
																		object.remove(string);
																		break;
																	}
																}
															}
														}
													}
													
													itemEntity.setReturnfoodnumber(returnfoodnumber.add(BigDecimal.valueOf(value)));
													if(PermissionCheckDialog.getAuthUserId() != null && !Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
														itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
													}
													object.put(PrintFieldNameConfig.RETURN_FOOD_NAME.concat(":")+reasonVal, "0");
													itemEntity.setRemark(object.toJSONString());
													map.put("reason", reasonVal);
													calcAndUpdatePanel();
													Common.addOperateLog(1,"订单-退菜", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作数量【%.2f】"), orderInfo.getOrderCode(), itemEntity.getFoodName(), value), String.valueOf(map.get("reason")));
												}, I18n.t("退菜理由"),0);
												if(Utils.isEmpty(map.get("reason"))) {
													return;
												}
											}
										} , curBtn, 4, priorityQty);
										
										// A return can be as small as 0.01 but no more than the
										// effective quantity.
										NumberDialog.setLimitValue(BigDecimal.valueOf(0.01), effectiveQty);
										break;
									default:
										break;
								}
							}
							break;
						}
						// 未下单菜品或部分退菜
						switch (operateNames) {
							case "number":
								
								removeDiscountObj(itemEntity,21);	// 删除整数折
								
								/*弹窗输入数*/
								NumberDialog.loadDialong(value -> {
									BigDecimal qty = BigDecimal.valueOf(value);
									BigDecimal calcFreeNum = itemEntity.getCalcFreeNum();
									// Within calcFreeNum the quantity is set directly; only the
									// extra units are checked against the promotion limit.
									if(calcFreeNum.compareTo(qty) >= 0) {
										itemEntity.setQty(qty);
									}else {
										BigDecimal addQty = qty.subtract(calcFreeNum);
										Integer isAllDiscount = itemEntity.getIsAllDiscount();
										//将多出的份数变为打折的菜品
										FoodSalesPromotionDto foodSalesPromotionDto = salesPromotionPrice.get(itemEntity.getFoodId());
										//归属全场限时特价
										BigDecimal hasPromotionQty = addQty;
										if(foodSalesPromotionDto != null && Utils.ONE.equals(isAllDiscount)) {
											//加上本菜品现在点了的特价份数
											for (OrderItemEntity orderItem : orderItems) {
												Integer foodId = orderItem.getFoodId();
												Integer itemIsAllDiscount = orderItem.getIsAllDiscount();
												if(foodId.equals(itemEntity.getFoodId()) && Utils.ONE.equals(itemIsAllDiscount)) {
													hasPromotionQty=hasPromotionQty.add(orderItem.getCalcFreeNum());
												}
											}
											
											BigDecimal limitedQuantity = foodSalesPromotionDto.getLimitedQuantity();
											// Units beyond the promotion limit go to a full-price
											// copy appended to the list; a limit of 3 with 5
											// promoted units moves 2 to the copy and leaves qty -
											// 2 on this item.
											if(hasPromotionQty.compareTo(limitedQuantity) == 1) {
												BigDecimal subLimit = hasPromotionQty.subtract(limitedQuantity);
												
												//折扣剩下的量
												BigDecimal promotionQty = qty.subtract(subLimit);
												OrderItemEntity deepCopy = Utils.deepCopy(itemEntity, OrderItemEntity.class);
												deepCopy.setQty(subLimit);
												deepCopy.setReturnfoodnumber(BigDecimal.ZERO);
												deepCopy.setGivefoodnumber(BigDecimal.ZERO);
												deepCopy.setIsAllDiscount(Utils.ZERO);
												deepCopy.setDiscountObj(null);
												deepCopy.setPrice(deepCopy.getOriginalPrice());
												deepCopy.setAmount(deepCopy.getPrice().multiply(deepCopy.getQty()).setScale(2, BigDecimal.ROUND_HALF_UP));
												//拷贝兄弟
												orderItems.add(deepCopy);
												itemEntity.setQty(promotionQty);
											}else {
												itemEntity.setQty(qty);
											}
										}else {
											itemEntity.setQty(qty);
										}
									}
									checkDiscountItem(itemEntity);
									calcAndUpdatePanel();
								}, curBtn, 4);
								FoodEntity itemFood = GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
								BigDecimal startOrderQty = itemFood != null ? itemFood.getStartOrderQty() :BigDecimal.ONE;
								// A start quantity of 1 means no real minimum, so 0.01 is used;
								// the floor is returned + given + that minimum.
								BigDecimal minQty = startOrderQty.compareTo(BigDecimal.ONE) == 0? BigDecimal.valueOf(0.01): startOrderQty;
								NumberDialog.setMinValue(itemEntity.getReturnfoodnumber()
										.add(itemEntity.getGivefoodnumber()).add(minQty));
								break;
							case "currentPrice":
								// The dialog is anchored to the "price" button.
								NumberDialog.modalityType = true;
								NumberDialog.setMinValue(BigDecimal.ONE);
								NumberDialog.loadDialong(value -> {
									itemEntity.setDiscount(0);
									itemEntity.setPrice(BigDecimal.valueOf(value));
									itemEntity.setOriginalPrice(itemEntity.getPrice());
									calcAndUpdatePanel();
								}, Arrays.stream(foodOperatePanel.getComponents()).filter(c -> c.getName().equals("price")).findFirst().get(), 4, itemEntity.getPrice());
								break;
							case "delete":
								// Taken before removal because the union must still be known once
								// the item is gone.
								Integer untionId = itemEntity.getDiscountPlanId() != null ? itemEntity.getDiscountUnionId() : null;
								//如果商品已经提交给后端 则告诉后端需要删除这样商品
								if(itemEntity.getId() != null) {
									itemEntity.setIsDeleted(1);
									deletedOrderItems.add(itemEntity);
								}
								orderItems.remove(itemEntity);

								// Deleting the plan owner removes its companion items; deleting a
								// companion turns the owner back into a plain item.
								if(itemEntity.getDiscountPlanId() != null) {
									removeDiscountUnionItem(untionId);     
								} else if(itemEntity.getDiscountUnionId() != null){
										Optional<OrderItemEntity> findUnionItem = orderItems.stream()
												.filter(i->i.getDiscountPlanId() != null && itemEntity.getDiscountUnionId().equals(i.getDiscountUnionId()))
												.findFirst();
										if(findUnionItem.isPresent()) {
											findUnionItem.get().setDiscountPlanId(null);
											findUnionItem.get().setDiscountUnionId(null);
										}
								}
								calcAndUpdatePanel();
								if(dateTable.hasSelectedRow()) { 		//判断是否有选中行
									OrderItemEntity orderItemEntity = orderItems.get(dateTable.getSelectedRow());
									setBtnSelectSalesman(Utils.isEmpty(orderItemEntity.getSalesmanName()) ? I18n.t("业务员"): orderItemEntity.getSalesmanName(),
											orderItemEntity.getSalesmanId() != null && !Utils.ZERO.equals(orderItemEntity.getSalesmanId())?  Utils.toString(orderItemEntity.getSalesmanId()) : "-1");
								}
								break; 
							case "flavor": //口味
								
								removeDiscountObj(itemEntity,21); // 删除整数折
								
								SelectFlavorDialog.loadDialog(parseJsonObject(orderItems.get(selectedRow).getRemark()), value ->{
									// The old flavor cost is summed from the previous remark, so
									// addCost becomes addCost - old + new: 3.00 - 1.00 + 2.00
									// gives 4.00.
									BigDecimal oldCost = Utils.bigSum(parseJsonObject(itemEntity.getRemark()).values().stream().map(v -> new BigDecimal(v.toString())));
									itemEntity.setRemark(JSON.toJSONString(value));
									itemEntity.setAddCost(itemEntity.getAddCost().subtract(oldCost).add(Utils.bigSum(value.values())));
									calcAndUpdatePanel();
								});
								break;
							case "discountPlan":
								removeDiscountObj(itemEntity,21);	// 删除整数折
								// 全场折扣
								if(Session.isEffective()) {
									MessageDialog.show(I18n.t("全场折扣中!"));
									return;
								}

								//整单折扣 不参与折扣方案
								if(Utils.ONE.equals(itemEntity.getIsAllDiscount()) || itemEntity.getDiscountPlanId() != null) {
									MessageDialog.show(I18n.t("菜品只允许参与一种折扣方案!"));
									return;
								}
								
								DiscountPlanDialog.load(selectPanelExamplePanel, plan->{
									// itemCopy starts as null, so the block below runs on every
									// call.
									OrderItemEntity itemCopy = null;
									if(itemCopy == null) {
										// 清除折扣对象
										itemEntity.setDiscountObj(null);

										// 复制菜品
										itemCopy = Utils.deepCopy(itemEntity);
										// 查找orderItems中最大的discountUnionId，然后加一
										OptionalInt findUnionId = orderItems.stream().filter(i -> i.getDiscountUnionId() != null).mapToInt(OrderItemEntity::getDiscountUnionId).max();
										Integer maxUnionId = Utils.ONE;
										if(findUnionId.isPresent()) {
											maxUnionId = findUnionId.getAsInt() + 1;
										}
										itemEntity.setDiscountUnionId(maxUnionId);
										itemCopy.setDiscountUnionId(maxUnionId);
									}
									
									// 设置折扣方案id
									itemEntity.setDiscountPlanId(plan.getPlanId());
									if(Utils.ZERO.equals(plan.getType())) {
										BigDecimal qty = itemEntity.getQty();
										/*赠菜*/
										if(qty.compareTo(plan.getValue1()) == -1 ) {
											qty = plan.getValue1();
											itemEntity.setQty(qty);
										}
										Integer valueType = plan.getValueType();
										if(Utils.ONE.equals(valueType)) {
											// Gives value2 for every whole value1 bought, rounded
											// down: qty 7 with value1 3 and value2 1 gives 2.
											BigDecimal giveQty = qty.divide(plan.getValue1(), 0, BigDecimal.ROUND_DOWN).multiply(plan.getValue2());
											itemCopy.setQty(giveQty);
											itemCopy.setGivefoodnumber(giveQty);
										}else {
											itemCopy.setQty(plan.getValue2());
											itemCopy.setGivefoodnumber(plan.getValue2());
										}
										itemCopy.setDiscount(Utils.ZERO);
										
										FoodEntity foodEntity = GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
										// 称重菜品扣除赠送数量
										if(qty.compareTo(plan.getValue1()) >= 0 && Utils.ONE.equals(foodEntity.getIsweigh())) {
											itemEntity.setQty(qty.subtract(itemCopy.getQty()));
										}
										// 清空赠菜
										itemEntity.setGivefoodnumber(BigDecimal.ZERO);
										// The companion is inserted right after the selected row
										// so it stays next to its owner.
										orderItems.add(selectedRow+1, itemCopy);
										DiscountObjDto discountObj = new DiscountObjDto();
										discountObj.setType(1);
										itemCopy.setDiscountObj(JSON.toJSONString(discountObj));
									}else if(Utils.ONE.equals(plan.getType())) {
										/*第N件折扣*/
										if(plan.getValue1().compareTo(BigDecimal.ONE)  == 0) {
											// 单件折扣
											itemEntity.setQty(BigDecimal.ONE);
											itemEntity.setGivefoodnumber(BigDecimal.ZERO);
											itemEntity.setDiscount(plan.getValue2().intValue());
											itemEntity.setOriginalPrice(itemEntity.getPrice());
											
											itemEntity.setPrice(itemEntity.getPrice().multiply(plan.getValue2().divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
											itemEntity.setDiscountUnionId(null);
											
											DiscountObjDto discountObj = new DiscountObjDto();
											discountObj.setQuantity(itemEntity.getQty());
											discountObj.setType(2);
											itemEntity.setDiscountObj(JSON.toJSONString(discountObj));
										}else {
											// 前 n-1 件原价, 第 n 件折扣
											itemEntity.setQty(plan.getValue1().subtract(BigDecimal.ONE));
											itemEntity.setGivefoodnumber(BigDecimal.ZERO);
											itemCopy.setDiscount(plan.getValue2().intValue());
											itemCopy.setQty(BigDecimal.ONE);
											itemCopy.setGivefoodnumber(BigDecimal.ZERO);
											itemCopy.setOriginalPrice(itemCopy.getPrice());
											itemCopy.setPrice(itemCopy.getPrice().multiply(plan.getValue2().divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
											orderItems.add(selectedRow+1, itemCopy);
											
											DiscountObjDto discountObj = new DiscountObjDto();
											discountObj.setType(2);
											itemCopy.setDiscountObj(JSON.toJSONString(discountObj));
										}
									}else if(Utils.TWO.equals(plan.getType())){
										/*打折*/
										itemEntity.setGivefoodnumber(BigDecimal.ZERO);
										if(itemEntity.getQty().compareTo(plan.getValue1()) == -1){ 
											itemEntity.setQty(plan.getValue1());
										}
										
										itemEntity.setDiscount(plan.getValue2().intValue());
										itemEntity.setOriginalPrice(itemEntity.getPrice());
										itemEntity.setPrice(itemEntity.getPrice().multiply(plan.getValue2().divide(Utils.HUNDRED)));
										itemEntity.setDiscountUnionId(null);
										
										DiscountObjDto discountObj = new DiscountObjDto();
										discountObj.setType(3);
										itemEntity.setDiscountObj(JSON.toJSONString(discountObj));
									}
									calcAndUpdatePanel();
								});
								break;
							default:
								break;
						}
						break; 
				}
			}
		}
	}
}
