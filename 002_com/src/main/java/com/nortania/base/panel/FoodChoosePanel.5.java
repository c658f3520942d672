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
import com.nortania.acumen.dialog.SelectFlavorDialog;
import com.nortania.acumen.dialog.SelectWaiterDialog;
import com.nortania.acumen.dialog.SettlementDialog;
import com.nortania.acumen.dialog.TemporaryFoodDialog;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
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
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel holding the current order and its rows. Button operations are dispatched by button name in
 * OperateActionListener.
 */
public class FoodChoosePanel extends JPanel implements ILoad {
	/**
	 * 折扣文字
	 */
	private final static String TXT_DISCOUNT=I18n.t("折扣");
	protected OrderEntity orderInfo;
	protected List<OrderItemEntity> orderItems;
	protected Map<Integer, Integer> oldCanteenStatusMap;
	protected List<OrderItemEntity> deletedOrderItems = new ArrayList<>();
	Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();
	protected boolean isMerge = false;
	protected boolean isReturnFood = false;
	protected List<Integer> lastReminderItemId = new ArrayList<>();
	private Map<String, String> waiterMap;
	private ShopTableEntity tableEntity;
	private JPanel foodOperatePanel;
	private JButton btnClear;
	private JPanel selectPanelExamplePanel;
	private CustomTable dateTable;
	
	
	class OperateActionListener implements ActionListener {
		//没有回调时的按钮操作
		@Override
		public void actionPerformed(final ActionEvent e) {
			actionPerformed(e, null);
		}

		/**
		 * First handles operations that need no selection; most of them return. fun runs only
		 * after placing, hanging or checking out succeeded.
		 */
		public void actionPerformed(final ActionEvent e,ICall fun) {
			JButton curBtn = (JButton) e.getSource();
			// Read once, when the button is clicked. The flavor and discountPlan callbacks run
			// later and still use this index, so the remark they read and the insert position
			// refer to the row selected at click time.
			final int selectedRow = dateTable.getSelectedRow();
			String operateNames = curBtn.getName();
			switch (operateNames) {
			case "autoBrand":{//打开品牌
				SnackTablePanel.instance().toggleBrand();
				return;}
			case "merge":{//并单
				isMerge = !isMerge;
				curBtn.setBackground(isMerge ? App.Swing.COMMON_ORANGE : Color.WHITE);
				curBtn.setForeground(isMerge ? Color.WHITE : App.Swing.COMMON_BORDER_GRAY);
				return;}
			case "snackReturn":{//快捷退菜
				// Toggle. A click while the mode is on turns it off; with no row selected, a click
				// turns it on. With a row selected and the mode off, a positive quantity is
				// negated, 2 becoming -2; zero or negative rows are left alone.
				if(isReturnFood) {
					curBtn.setBackground(Color.WHITE);
					curBtn.setForeground(App.Swing.COMMON_BORDER_GRAY);
					isReturnFood=false;
					return;
				}
				if(!dateTable.hasSelectedRow()) {
					curBtn.setBackground(App.Swing.COMMON_ORANGE);
					curBtn.setForeground(Color.WHITE);
					isReturnFood=true;
					return;
				}
				
				OrderItemEntity selectItem=dateTable.getSelectedEntity();
				if(Utils.greaterZero(selectItem.getQty())) {
					selectItem.setQty(BigDecimal.ZERO.subtract(selectItem.getQty()));
					calcAndUpdatePanel();
					return;
				}
				
				return;}
			case "take":{//选择项目
				DetailsListDialog.load(selectPanelExamplePanel);
				return;}
			case "checkout":{//结账
				// Goes on only when the order was placed and has a stored id. The callback runs
				// first, then the dialog opens after the current event. Screens narrower than 1360
				// px get CheckoutDialog.
				if(null!=downOrder(false)&&Utils.greaterZero(orderInfo.getId())) {
					if(null!=fun) {
						fun.call();
					}
					
					//根据屏幕大小判断打开快结界面还是普通结账界面
					Dimension screenSize=Common.getScreenSize();
					if(screenSize.width<1360) {
						SwingUtilities.invokeLater(() -> CheckoutDialog.loadDialog(orderInfo.getId()));
					}else {
						SwingUtilities.invokeLater(() -> SettlementDialog.loadDialog(orderInfo.getId()));
					}
				}
				return;}
			case "hang":{//挂单
				OrderEntity orderHang=downOrder(true);
				// Runs whether or not placing the order succeeded.
				SnackTablePanel.instance().produceOrderCode();//生成挂单流水号
				if(null!=orderHang) {
					if(null!=fun) {
						fun.call();
					}
				}
				return;
				}
			case "down":{//下单
				OrderEntity orderDown=downOrder(true);
				if(null!=orderDown) {
					if(null!=fun) {
						fun.call();
					}
				}
				return;}
			case "cancel":{//退单
				// An order without an id is only cleared locally, after confirmation. A stored
				// order needs cancel permission and is saved with status 9 and the reason.
				if(orderInfo.getId()==null&&orderItems.size() > 0 && ConfirmDialog.show(I18n.t("改订单还未挂单,可以直接清除,是否直接清除?"))) {
					btnClear.doClick();
				}else if(orderInfo.getId()!=null&&PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {
					RefuseOrderDialog.loadDialog(reasonVal -> {
						OrderEntity updateOrder=new OrderEntity();
						updateOrder.setStatus(9);
						updateOrder.setId(orderInfo.getId());
						updateOrder.setRemarks(reasonVal);
						//更新订单
						GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
						//清除界面订单状态
						SnackTablePanel.instance().clearOrder();
						//添加操作日志
						Common.addOperateLog(1, "订单-作废", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()),reasonVal);
					}, I18n.t("作废理由"), 1);
				}
				return;}
			case "waiter":{//选择服务员
				// The dialog starts at the session user until waiterMap exists.
				SelectWaiterDialog.loadDialog(waiterMap==null?Session.getUserId():Utils.parseInteger(waiterMap.get("userId")), value -> {
					waiterMap.put("userId", Utils.ifNull(new String[]{String.valueOf(value), String.valueOf(-999)}));
				});
				return;}
			case "temporaryFood":{//临时菜
				TemporaryFoodDialog.loadDialog(value -> {
					OrderItemEntity tempItem=Common.createOrderItem();
					// Food id 0 marks a temporary item; a price change treats such rows
					// differently.
					tempItem.setFoodId(0);
					tempItem.setFoodName(value.getFoodName().concat("[临]"));
					tempItem.setOriginalPrice(value.getPrice());
					tempItem.setPrice(tempItem.getOriginalPrice());
					tempItem.setQty(value.getQty());
					// Amount is price times quantity, rounded half up to 2 places: 12.50 × 3 =
					// 37.50.
					tempItem.setAmount(tempItem.getPrice().multiply(tempItem.getQty()).setScale(2, BigDecimal.ROUND_HALF_UP));
					tempItem.setItemType(6);
					tempItem.setBigCategoryId(value.getBigCategoryId());
					tempItem.setOrderId(orderInfo.getId());
					tempItem.setUnit(value.getUnit());
					tempItem.setPrintDevice(value.getAreaId());
					tempItem.setCreator(Session.getUserId());
					tempItem.setSalesmanId(Utils.ZERO);
					// number1 set to 1 later blocks single-item discounts on this row.
					tempItem.setNumber1(value.getIsDiscount());
					OrderService.discountAll(tempItem, true);
					orderItems.add(tempItem);
					calcAndUpdatePanel();
				});
				return;}
			case "wholeOrderRemarks":{//整单备注
				orderItemsRemark();
				// These whole-order cases break instead of returning, so they go on into the
				// selected-row checks below.
				break;}
			case "wholeCancelOrder":
				if(PermissionCheckDialog.loadDialog(UserThronesEntity::getIscancel)) {
					Map<String,Object> map=Utils.getMap("reason", I18n.t("无理由"));
					RefuseOrderDialog.loadDialog(reasonVal -> {
						//如果取消订单已经有备注了
						String remarks=orderInfo.getRemarks();
						if(Utils.isNotEmpty(remarks)) {
							// An existing remark is kept after the reason and a dash.
							orderInfo.setRemarks("作废理由："
									.concat(reasonVal).concat("-").concat(remarks));
						}else {
							orderInfo.setRemarks("作废理由：" + reasonVal);
						}
						map.put("reason", reasonVal);
						orderInfo.setStatus(9);
						orderInfo.setCheckoutTime(new Date());
						orderInfo.setTableServiceFee(BigDecimal.ZERO);
						orderInfo.setEmployeeId(Session.getUserId());
						orderInfo.setCashPledge(BigDecimal.ZERO);
						orderInfo.setRealitymoney(BigDecimal.ZERO);
						orderInfo.setSmallchange(BigDecimal.ZERO);
						// Derived from the checkout time set just above, so this line must come
						// after it.
						orderInfo.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(orderInfo.getCheckoutTime()));
						GetSqlite.getOrderService().updateByPrimaryKey(orderInfo);
						ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), orderInfo.getTableId());
						// The ids are collected before orderItems is cleared at the end.
						final List<Integer> itemsIds=Utils.toList(orderItems, OrderItemEntity::getId);
						//修改全部订单项为作废
						GetSqlite.getOrderItemService().bacthCancelOrder(itemsIds);
						//桌台状态
						if(Utils.ONE.equals(tableEntity.getOperateStatus())) {//并台主桌
							GetSqlite.getShopTableService().updateJoinTableAndStatus(tableEntity.getJoinTableId(), Utils.ZERO);
							JSONArray jsonArray=new JSONArray();
							jsonArray.add(tableEntity.getJoinTableId());
							ScanCodeOrder.pcMergeTable(jsonArray, 1);
						}else if(Utils.TWO.equals(tableEntity.getOperateStatus())) {//并台从桌
							//判断当前桌台自己是不是主桌
							if(tableEntity.getId().equals(tableEntity.getJoinTableId())) {
								GetSqlite.getShopTableService().changeTableStauts(tableEntity.getId(), Utils.ZERO);
							}else {
								//将当前从桌删除
								GetSqlite.getShopTableService().deleted(tableEntity.getId());
								//判断当前从桌连接的主桌还有几个从桌，如果只有一个从桌mainTable为1
								Map<String,Object> params=Utils.getMap("operateStatus", 2);
								params.put("joinTableId", tableEntity.getJoinTableId());
								List<ShopTableEntity> untionTables=GetSqlite.getShopTableService().selectByParams(params);
								Integer mainTable=null;
								// Counted after this slave table was deleted, so one remaining row
								// means the main table has a single slave left. The main table is
								// then reset and mainTable 1 is passed on.
								if(untionTables.size()==1) {
									ShopTableEntity updateTable=new ShopTableEntity();
									updateTable.setId(tableEntity.getJoinTableId());
									updateTable.setOperateStatus(0);//状态改成正常
									updateTable.setJoinTableId(-999);//清除关联主桌
									GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
									mainTable=1;
								}
								ScanCodeOrder.pcBreakUpTable(tableEntity.getJoinTableId(),tableEntity.getTitle(),1,mainTable);
							}
						}else {
							GetSqlite.getShopTableService().changeTableStauts(tableEntity.getId(), Utils.ZERO);
						}
						
						//未出品的菜品打印作废单
						if(Utils.isNotEmpty(orderItems)) {
							List<OrderItemEntity> cancelOrderItem=new ArrayList<>();
							for(OrderItemEntity orderItem:orderItems) {
								Integer canteenStatus=orderItem.getCanteenStatus();
								// Only items with canteen status below 6 go onto the void kitchen
								// ticket.
								if(canteenStatus<6) {
									cancelOrderItem.add(orderItem);
								}
							}
							if(Utils.isNotEmpty(cancelOrderItem)) {
								Print.printKitchen("作废单", tableEntity.getTitle(), orderInfo, cancelOrderItem);
							}
						}
						
						//添加操作日志
						Common.addOperateLog(1, "订单-作废", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()),String.valueOf(map.get("reason")));
						//操作完后清理缓存和form的状态
						orderItems.clear();
						
						//切换到选桌界面
						MainPanel.changePanel("TableInfoPanel");
					}, I18n.t("作废理由"), 1);
				}
				break;
			case "wholeWaitCall":{//整单等菜
				for(OrderItemEntity orderItem:orderItems) {
					Integer canteenStatus=orderItem.getCanteenStatus();
					// Items missing from oldCanteenStatusMap count as 0. A row is set to 3 only if
					// it is now below 5, was below 4 when loaded, and was not 2 when loaded.
					Integer oldCanteenStatus=oldCanteenStatusMap.get(orderItem.getId())==null?Utils.ZERO:oldCanteenStatusMap.get(orderItem.getId());
					if(canteenStatus<5
						&&oldCanteenStatus<4&&!(Utils.TWO.equals(oldCanteenStatus))) {
						orderItem.setCanteenStatus(3);
					}
				}
				calcAndUpdatePanel();
				break;}
			case "wholeCall":{//整单叫起
				for(OrderItemEntity orderItem:orderItems) {
					Integer canteenStatus=orderItem.getCanteenStatus();
					Integer status=orderItem.getStatus();
					Integer oldCanteenStatus=oldCanteenStatusMap.get(orderItem.getId())==null?Utils.ZERO:oldCanteenStatusMap.get(orderItem.getId());
					// Only placed rows (status 1) currently below 4, whose loaded status was not
					// 2, are set to 4.
					if(canteenStatus<4&&(Utils.ONE.equals(status))&&!(Utils.TWO.equals(oldCanteenStatus))) {
						orderItem.setCanteenStatus(4);
					}
				}
				calcAndUpdatePanel();
				break;}
			case "wholeUrgeOrder":{//整单催菜
				StringBuilder builder=new StringBuilder();
				//是否出现重复催菜了
				Boolean isFlag=false;
				
				for(OrderItemEntity orderItem:orderItems) {
					
					// Rows urged earlier are skipped and trigger one message after the loop.
					// Nothing here clears lastReminderItemId.
					if(lastReminderItemId.size() > 0) {
						if(lastReminderItemId.contains(orderItem.getId())) {
							isFlag=true;
							continue;
						}
					}
					
					Integer status=orderItem.getStatus();
					Integer canteenStatus=orderItem.getCanteenStatus();
					if(Utils.ONE.equals(status)&&canteenStatus<6) {
						orderItem.setUrgeNum(orderItem.getUrgeNum() == null ? 1 :(orderItem.getUrgeNum() + 1));
						orderItem.setCanteenStatus(5);
						lastReminderItemId.add(orderItem.getId());
					}
				}
				
				if(isFlag) {
					MessageDialog.show(I18n.t("已经有菜品标记为催菜!请点击下单厨房会接收到信息"));	
				}
				
				calcAndUpdatePanel();
				break;}
			case "wholeNoPrint":{//整单不打
				for(OrderItemEntity orderItem:orderItems) {
					Integer status=orderItem.getStatus();
					Integer oldCanteenStatus=oldCanteenStatusMap.get(orderItem.getId())==null?Utils.ZERO:oldCanteenStatusMap.get(orderItem.getId());
					// Placed rows whose loaded canteen status is 2 or more keep their status.
					// Every other row, including every unplaced one, is set to 1.
					if((!Utils.ZERO.equals(status)&&oldCanteenStatus>=2)) {
					continue;
					}
					orderItem.setCanteenStatus(Utils.ONE);
					}
				calcAndUpdatePanel();
				break;}
			case "wholePrint":{//整单打印
				for(OrderItemEntity orderItem:orderItems) {
					Integer status=orderItem.getStatus();
					Integer canteenStatus=orderItem.getCanteenStatus();
					
					// Undoes wholeNoPrint: unplaced rows and rows at 1 go back to 2.
					if(Utils.ZERO.equals(status)||Utils.ONE.equals(canteenStatus)) {
						orderItem.setCanteenStatus(Utils.TWO);
					}
				}
				calcAndUpdatePanel();
				break;}
			}
			
			// Row operations need a non-empty list and a selected row.
			if(Utils.isNotEmpty(orderItems)&&dateTable.hasSelectedRow()) {
				final OrderItemEntity itemEntity=orderItems.get(selectedRow);
				//如果选中的菜菜品参与了套餐提示不能直接操作
				if(itemEntity.getDiscountPlanId()==null&&itemEntity.getDiscountUnionId()!=null&&!"delete".equals(operateNames)) {
					MessageDialog.show(I18n.t("促销商品不允许操作!"));
					return;
				}
				
				switch (operateNames) {
					case "price":{//改价
							//清除类型21的折扣对象
							removeDiscountObj(itemEntity, 21);
							
							Integer status=itemEntity.getStatus();
							//是否开启允许改价
							if(status>0&&!ConfigProperties.getOrderUpdatePrice()){
								MessageDialog.show(I18n.t("已下单的菜品不允许改价!"));
								return;
							}
							NumberDialog.loadDialong(value -> {
								// Permission is checked only after a value is entered. The minimum
								// discount is read before the check result is tested.
								boolean checkResult=PermissionCheckDialog.loadDialog(UserThronesEntity::getIsdiscount);
								Integer minDiscount=PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount);
								if(!checkResult){
									return;
								}
								//最低改价的折扣权限判断
								BigDecimal minPrice=BigDecimal.valueOf(minDiscount/100.0).multiply(itemEntity.getOriginalPrice());
								if(minPrice.doubleValue()>value) {
									MessageDialog.show(String.format(I18n.t("最低改价为【%.2f】"), minPrice));
									return;
								}
								Integer discountUnionId=itemEntity.getDiscountUnionId()==null?Utils.ZERO:itemEntity.getDiscountUnionId();
								if(!Utils.ZERO.equals(discountUnionId)) {
									MessageDialog.show(I18n.t("该菜品正在使用促销方案!"));
									return;
								}
								itemEntity.setIsAllDiscount(0);
								itemEntity.setDiscount(0);
								itemEntity.setPrice(BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP));
								if(null!=PermissionCheckDialog.getAuthUserId()) {
									//授权人不是本人时记录授权人
									if(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
										itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
									}
								}

								Integer itemFoodId=itemEntity.getFoodId();
								// Temporary items (food id 0) take the new price as their original
								// price too. Other items keep their original price and get a type
								// 9 discount object in place of types 0 and 4 to 9.
								if(Utils.ZERO.equals(itemFoodId)) {
									itemEntity.setOriginalPrice(itemEntity.getPrice());
								}else {
									removeDiscountObj(itemEntity, 0,4,5,6,7,8,9);
									DiscountObjDto discountObj=new DiscountObjDto();
									discountObj.setType(9);
									addDiscountObj(itemEntity, discountObj);
								}
								
								checkDiscountPlanItem(itemEntity);
								calcAndUpdatePanel();
								Common.addOperateLog(1, "订单-菜品改价", orderInfo.getId(), String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作价格【%.2f】"), orderInfo.getOrderCode(),itemEntity.getFoodName(),value));
							}, curBtn, 4,itemEntity.getPrice());
							//设置改价最大值
							NumberDialog.setMaxValue(BigDecimal.valueOf(9999999.99));
						break;}
					case "discount":{ //折扣
							//清除全场折扣
							removeDiscountObj(itemEntity, 21);
							//判断整单折扣,和细和折扣是否同时只能使用一个
							Integer wholeOrderDiscount=orderInfo.getWholeOrderDiscount()==null?Utils.ZERO:orderInfo.getWholeOrderDiscount();
							Boolean isWholeOrderDiscount=false;
							if(wholeOrderDiscount.compareTo(Utils.ZERO)==1) {
								isWholeOrderDiscount=true;
							}
							// The current item discount is preset in the dialog; 0 is shown as
							// empty.
							BigDecimal itemDiscountStr=itemEntity.getDiscount()==null|| itemEntity.getDiscount().intValue()==0?null:BigDecimal.valueOf(itemEntity.getDiscount());
							
							NumberDiscountDialog.loadDialong((val,isAllChecked) -> {
									boolean checkResult=PermissionCheckDialog.loadDialog(UserThronesEntity::getIsdiscount);
									Integer minDiscount=PermissionCheckDialog.getThronesValue(UserThronesEntity::getDiscount);
									if(!checkResult){
										return;
									}
									//最低折扣判断
									if(checkResult&&val.compareTo(BigDecimal.valueOf(minDiscount))==-1){
										MessageDialog.show(String.format(I18n.t("最低折扣为【%d】%%"), minDiscount));
										return;
									}
									//是否勾选了全单折扣
									if(isAllChecked && val.compareTo(BigDecimal.ZERO)!=0 && val.compareTo(BigDecimal.valueOf(100))!=0) {
										//删除整单的数据
										removeDiscountObjAll();
										DiscountObjDto discountObj=new DiscountObjDto();
										discountObj.setType(0);
										addDiscountObjAll(discountObj, val);
										
										curBtn.setText(val.toString() + "%");
										orderInfo.setWholeOrderDiscount(val.intValue());
									}
									//执行全单清除打折操作
									else if(isAllChecked && (val.compareTo(BigDecimal.ZERO) == 0 || val.compareTo(BigDecimal.valueOf(100))==0)){
										removeDiscountObjAll();
										orderItems.forEach(r -> {
											r.setIsAllDiscount(0);
											r.setDiscount(0);
											r.setPrice(r.getOriginalPrice());
										});
										curBtn.setText(TXT_DISCOUNT);
										orderInfo.setWholeOrderDiscount(Utils.ZERO);
									}
									
									if(isAllChecked) {
										// Only the id and the whole-order discount are set, and
										// they are saved at once. The single-item branch only
										// changes rows in memory.
										OrderEntity orderEntity=new OrderEntity();
										orderEntity.setId(orderInfo.getId());
										orderEntity.setWholeOrderDiscount(orderInfo.getWholeOrderDiscount());
										GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
										Integer id=orderInfo.getId();
										Common.addOperateLog(1,"订单-整单折扣",id,
												String.format(I18n.t("订单流水号【%s】,本次操作折扣【%.0f%%】"),orderInfo.getOrderCode(), val));
									}
									else {//独立折扣
										//是否存在使用中的单品优惠方案,有就不允许折扣
										Integer discountUnionId=itemEntity.getDiscountUnionId()==null?Utils.ZERO:itemEntity.getDiscountUnionId();
										//是否允许折扣
										Integer number1=itemEntity.getNumber1()==null?Utils.ZERO:itemEntity.getNumber1();
										if(Utils.ONE.equals(number1)) { //0能,1不能
											MessageDialog.show(I18n.t("该菜品不允许折扣!"));
											return;
										}
										if(!Utils.ZERO.equals(discountUnionId)) {
											MessageDialog.show(I18n.t("该菜品正在使用促销方案!"));
											return;
										}
										//整单折扣为0
										orderInfo.setWholeOrderDiscount(Utils.ZERO);
										
										// Both 0 and 100 mean no discount and reset the price to
										// the original.
										if(val.compareTo(BigDecimal.ZERO) != 0 && val.compareTo(BigDecimal.valueOf(100))!=0) {
											BigDecimal discount=val;
											//判断是否开启折扣加价
											boolean isTasteDiscount=Boolean.valueOf(ConfigProperties.getProperty(ConfigPropertiesType.OPEN_TASTE_DISCOUNT.toString(), Boolean.TRUE.toString()));
											// With this setting on (the default is true), the
											// flavour surcharge is folded into the original price
											// and discounted along with it. Example: original
											// 30.00 and addCost 2.00 at 80 give original 32.00 and
											// price 25.60.
											if(isTasteDiscount) {
												itemEntity.setOriginalPrice(itemEntity.getOriginalPrice().add(itemEntity.getAddCost()));
												itemEntity.setAddCost(BigDecimal.ZERO);
											}
											itemEntity.setPrice(itemEntity.getOriginalPrice().multiply(discount.divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
											itemEntity.setDiscount(discount.intValue());
											itemEntity.setIsAllDiscount(0);
											if(null!=PermissionCheckDialog.getAuthUserId()) {
												if(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
													itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
												}
											}
											
											//创建折扣对象
											removeDiscountObj(itemEntity, 0,4,5,6,7,8,9);
											DiscountObjDto discountObj=new DiscountObjDto();
											discountObj.setType(0);
											addDiscountObj(itemEntity, discountObj);
										}
										else {
											itemEntity.setIsAllDiscount(0);
											itemEntity.setDiscount(0);
											itemEntity.setPrice(itemEntity.getOriginalPrice());
											removeDiscountObj(itemEntity, 0,4,5,6,7,8,9);
											curBtn.setText(TXT_DISCOUNT);
										}
										
										//查看改菜是否参加了套餐
										checkDiscountPlanItem(itemEntity);
										
										Common.addOperateLog(1,"订单-菜品折扣",orderInfo.getId(),
												String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作折扣【%.0f%%】"), orderInfo.getOrderCode(),itemEntity.getFoodName(), val));
									}
									calcAndUpdatePanel();
								},curBtn, 4,itemDiscountStr,false,isWholeOrderDiscount,false);
							//限制范围只能折扣0-100之间
							NumberDiscountDialog.setLimitValue(0, 100);
							NumberDiscountDialog.setRequestFocus();
						break;}
					case "give":{//赠菜
							//清除类型21的折扣对象
							removeDiscountObj(itemEntity, 21);
							
							BigDecimal finalGiveNum=itemEntity.getGivefoodnumber()==null?BigDecimal.ZERO:itemEntity.getGivefoodnumber();
							BigDecimal returnfoodnumber=itemEntity.getReturnfoodnumber()==null?BigDecimal.ZERO:itemEntity.getReturnfoodnumber();
							BigDecimal effectiveQty=itemEntity.getQty().subtract(finalGiveNum);
							// priorityQty is the part that is neither returned nor given. Giving
							// more than that takes the excess back out of the returned count.
							// Example: qty 5, returned 2, given 0 gives priority 3 and effective
							// 5; giving 4 leaves returned at 1.
							BigDecimal priorityQty=itemEntity.getQty().subtract(returnfoodnumber).subtract(finalGiveNum);
							// Nothing is left to give.
							if(BigDecimal.ZERO.compareTo(effectiveQty)>=0) {
								return;
							}
							NumberDialog.loadDialong(val -> {
									if(PermissionCheckDialog.loadDialog(UserThronesEntity::getGivefood)) {
										Map<String,String> map=new HashMap<>();
										RefuseOrderDialog.loadDialog(reasonVal -> {
											if(Utils.isEmpty(reasonVal)) {
												return;
											}
											map.put("reason", reasonVal);
										}, I18n.t("赠菜理由"), 4);
										
										// The reason is read right after loadDialog returns, so
										// the dialog must have written it by then. With no reason,
										// nothing is given.
										String reasonVal= map.get("reason"); 
										if(Utils.isEmpty(reasonVal)) {
											return;
										}
										
										//如果输入的值大于有效数量
										if(BigDecimal.valueOf(val).compareTo(effectiveQty)==1) {
											return;
										}
										//判断退菜是否有理由,有就删除
										JSONObject object=new JSONObject();
										String remark=itemEntity.getRemark();
										if(Utils.isNotEmpty(remark)&&Utils.isJsonValue(remark)) {
											object=JSON.parseObject(remark);
										}
										//如果操作数量大于优先数量，重新扣退菜点数
										if(BigDecimal.valueOf(val).compareTo(priorityQty)==1) {
											//退菜数量-（操作数量-优先数量） 重新计算退点数
											itemEntity.setReturnfoodnumber(returnfoodnumber.subtract(BigDecimal.valueOf(val).subtract(priorityQty)));
											//判断当前退菜是否是0了，是的话 删除退菜备注属性
											if(itemEntity.getReturnfoodnumber().compareTo(BigDecimal.ZERO)<=0) {
												itemEntity.setReturnfoodnumber(BigDecimal.ZERO);
												// Once no return remains, the first remark key
												// containing the return label is removed.
												Set<String> strings=object.keySet();
												if(Utils.isNotEmpty(strings)) {
													for(String s:strings) {
														if(s.contains(PrintFieldNameConfig.RETURN_FOOD_NAME)) {
															object.remove(s);
															break;
														}
													}
												}
											}
										}
										
										//累加赠菜数量
										itemEntity.setGivefoodnumber(finalGiveNum.add(BigDecimal.valueOf(val)));
										//添加理由
										object.put("赠菜".concat(":") + reasonVal, "0");
										itemEntity.setRemark(object.toJSONString());
										if(null!=PermissionCheckDialog.getAuthUserId()) {
											//授权人不是本人时记录授权人
											if(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
												itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
											}
										}
										//清除套餐活动
										checkDiscountItem(itemEntity);
										//是否增加赠菜促销对象
										if(Utils.greaterZero(itemEntity.getGivefoodnumber())) {
											DiscountObjDto discountObj=new DiscountObjDto();
											discountObj.setType(7);
											addDiscountObj(itemEntity, discountObj);
										}else {
											removeDiscountObj(itemEntity, 7);
										}
										
										calcAndUpdatePanel();
										Common.addOperateLog(1,"订单-赠菜",orderInfo.getId(),String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作数量【%.2f】"), orderInfo.getOrderCode(),itemEntity.getFoodName(), val),String.valueOf(map.get("reason")));
									}
								}, curBtn, 4,priorityQty);
							
							// Item types 1, 2 and 3 accept amounts down to 0.001; other rows need
							// at least 1. The upper limit is always effectiveQty.
							Integer itemType=itemEntity.getItemType();
							//设置最大数量
							if(Utils.ONE.equals(itemType)||Utils.TWO.equals(itemType)||Integer.valueOf(3).equals(itemType)) {
								NumberDialog.setLimitValue(BigDecimal.valueOf(0.001),effectiveQty);
							}else {
								//普通的菜最小是不能低于1
								NumberDialog.setLimitValue(BigDecimal.ONE, effectiveQty);
							}
						break;}
					case "print":{//打印预结单
							//存在未下单菜品时不允许打印预结单
							Boolean checkOrderItem=OrderService.checkOrderItem(orderItems, orderInfo.getId());
							if(!checkOrderItem) {
								ConfirmDialog.show(I18n.t("当前存在菜品未下单，请下单后再打印预结单"), ConfirmDialog.Model.PROMPT);
								return;
							}
							//复制订单对象
							OrderEntity deepCopy=Utils.deepCopy(orderInfo, OrderEntity.class);
							OrderService.printOrder(1,tableEntity.getTitle(),deepCopy,orderItems);
						break;}
				default:
					//未下单的菜品
					if(Utils.ZERO.equals(dateTable.getSelectedEntity().getStatus())) {
							switch (operateNames) {
							case "delete":
								//清除套餐活动
								Integer untionId=null;
								if(itemEntity.getDiscountPlanId()!=null) {
									untionId=itemEntity.getDiscountUnionId();
								}
								// Stored rows are kept in deletedOrderItems, marked deleted;
								// unsaved rows are simply dropped.
								if(itemEntity.getId()!=null) {
									itemEntity.setIsDeleted(1);
									deletedOrderItems.add(itemEntity);
								}
								orderItems.remove(itemEntity);
								// Deleting a plan's main row removes its union rows. Deleting a
								// split copy frees the main row from the plan.
								if(itemEntity.getDiscountPlanId()!=null) {
									removeDiscountUnionItem(untionId);
								}else if(itemEntity.getDiscountUnionId()!=null){
									Optional<OrderItemEntity> findUnionItem=orderItems.stream().filter(i -> i.getDiscountPlanId()!=null && itemEntity.getDiscountUnionId().equals(i.getDiscountUnionId())).findFirst();
									if(findUnionItem.isPresent()) {
										findUnionItem.get().setDiscountPlanId(null);
										findUnionItem.get().setDiscountUnionId(null);
									}
								}
								calcAndUpdatePanel();
								//刷新选中行的业务员按钮
								if(dateTable.hasSelectedRow()) {
									OrderItemEntity orderItemEntity=orderItems.get(dateTable.getSelectedRow());
									setBtnSelectSalesman(Utils.isEmpty(orderItemEntity.getSalesmanName())?I18n.t("业务员"):orderItemEntity.getSalesmanName(),orderItemEntity.getSalesmanId()!=null&&!Utils.ZERO.equals(orderItemEntity.getSalesmanId())?Utils.toString(orderItemEntity.getSalesmanId()):"-1");
								}
							break;
							case "number":{//数量
									//清除菜品促销方案
									removeDiscountObj(itemEntity, 21);
									
									NumberDialog.loadDialong(value -> {
										BigDecimal qty=BigDecimal.valueOf(value);
										BigDecimal calcFreeNum=itemEntity.getCalcFreeNum();
										// Up to calcFreeNum, the quantity is set without checking
										// the promotion limit.
										if(calcFreeNum.compareTo(qty)>=0) {
											itemEntity.setQty(qty);
										}else {
											BigDecimal addQty=qty.subtract(calcFreeNum);
											Integer isAllDiscount=itemEntity.getIsAllDiscount();
											//获取当前商品促销价格
											FoodSalesPromotionDto foodSalesPromotionDto=salesPromotionPrice.get(itemEntity.getFoodId());
											//有商品促销设置,是整单折扣商品
											if(foodSalesPromotionDto!=null&&Utils.ONE.equals(isAllDiscount)){
												//累加相同菜品参与促销的数量
												for(OrderItemEntity orderItem:orderItems) {
													Integer foodId=orderItem.getFoodId();
													Integer itemIsAllDiscount=orderItem.getIsAllDiscount();
													// The loop also counts the row being edited, so its
													// calcFreeNum is added on top of addQty. Example:
													// limit 10; this row has calcFreeNum 2 and is set to
													// 6; another promoted row of the same food has 8.
													// Then addQty = 4 + 2 + 8 = 14, so 4 go to a new row
													// at the original price and this row keeps 2.
													if(foodId.equals(itemEntity.getFoodId())&&Utils.ONE.equals(itemIsAllDiscount)) {
														addQty=addQty.add(orderItem.getCalcFreeNum());
													}
												}
												//促销限量
												BigDecimal limitedQuantity=foodSalesPromotionDto.getLimitedQuantity();
												//判断当前操作数量+当前促销数量是否大于限量
												if(addQty.compareTo(limitedQuantity)==1) {
													//差额
													BigDecimal subLimit=addQty.subtract(limitedQuantity);
													//按促销价的数量
													BigDecimal promotionQty=qty.subtract(subLimit);
													//超出限量的部分按原价另增一项
													OrderItemEntity deepCopy=Utils.deepCopy(itemEntity, OrderItemEntity.class);
													deepCopy.setQty(subLimit);
													deepCopy.setReturnfoodnumber(BigDecimal.ZERO);
													deepCopy.setGivefoodnumber(BigDecimal.ZERO);
													//清除折扣属性
													deepCopy.setIsAllDiscount(Utils.ZERO);
													deepCopy.setDiscountObj(null);
													deepCopy.setPrice(deepCopy.getOriginalPrice());
													deepCopy.setAmount(deepCopy.getPrice().multiply(deepCopy.getQty()).setScale(2, BigDecimal.ROUND_HALF_UP));
													orderItems.add(deepCopy);
													//当前项保留促销数量
													itemEntity.setQty(promotionQty);
												}else {
													itemEntity.setQty(qty);
												}
											}
											else {
												itemEntity.setQty(qty);
											}
										}
										
										//检查是否存在优惠套餐,删除活动
										checkDiscountItem(itemEntity);
										calcAndUpdatePanel();
									}, curBtn, 4);
								FoodEntity itemFood=GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
								BigDecimal startOrderQty=itemFood!=null?itemFood.getStartOrderQty():BigDecimal.ONE;
								//起点数量为1时最小数量按0.01
								if(startOrderQty.compareTo(BigDecimal.ONE)==0) {
									startOrderQty=BigDecimal.valueOf(0.01);
								}
								//设置可最小减去多少不能为负数
								NumberDialog.setMinValue(itemEntity.getReturnfoodnumber().add(itemEntity.getGivefoodnumber()).add(startOrderQty));
							break;}
							case "currentPrice":{//当前售价，当单位规格和数量变化售价时，可以手动输入单价
									// The modal flag and the minimum are set before the dialog
									// opens. A component named price must exist in
									// foodOperatePanel, or get() throws.
									NumberDialog.modalityType = true;
									NumberDialog.setMinValue(BigDecimal.ONE);
									NumberDialog.loadDialong(val -> {
										itemEntity.setDiscount(0);
										itemEntity.setPrice(BigDecimal.valueOf(val));
										// The typed price also becomes the original price, so
										// later discounts start from it.
										itemEntity.setOriginalPrice(itemEntity.getPrice());
										calcAndUpdatePanel();
									}, Arrays.stream(foodOperatePanel.getComponents()).filter(c -> c.getName().equals("price")).findFirst().get(), 4,itemEntity.getPrice());
							break;}
							case "flavor":{//口味
											//清除菜品促销方案
											removeDiscountObj(itemEntity, 21);
											
											SelectFlavorDialog.loadDialog(parseJsonObject(orderItems.get(selectedRow).getRemark()), val -> {
												//减去旧的口味加价,加上新的口味加价
												BigDecimal oldCost=Utils.bigSum(parseJsonObject(itemEntity.getRemark()).values().stream().map(v -> new BigDecimal(v.toString())));
												itemEntity.setRemark(JSON.toJSONString(val));
												itemEntity.setAddCost(itemEntity.getAddCost().subtract(oldCost).add(Utils.bigSum(val.values())));
												calcAndUpdatePanel();
												});
										break;}
							case "discountPlan":{//促销套餐
									// No plans while a store-wide discount is active, and a row
									// may join only one scheme.
									if(Session.isEffective()) {
										MessageDialog.show(I18n.t("全场折扣中!"));
										return;
									}
									if(Utils.ONE.equals(itemEntity.getIsAllDiscount())||itemEntity.getDiscountPlanId()!=null) {
										MessageDialog.show(I18n.t("菜品只允许参与一种折扣方案!"));
										return;
									}
									DiscountPlanDialog.load(selectPanelExamplePanel, plan -> {
										OrderItemEntity itemCopy = null;
										if(itemCopy==null) {
											// Cleared before the copy is made, so the copy does
											// not inherit this row's discount objects.
											itemEntity.setDiscountObj(null);
											itemCopy = Utils.deepCopy(itemEntity);
											// The new union id is one above the highest union id
											// in the order, or 1 when there is none.
											OptionalInt findUnionId= orderItems.stream().filter(i -> i.getDiscountUnionId()!=null).mapToInt(OrderItemEntity::getDiscountUnionId).max();
											Integer maxUnionId=Utils.ONE;
											if(findUnionId.isPresent()) {
												maxUnionId=findUnionId.getAsInt()+1;
											}
											itemEntity.setDiscountUnionId(maxUnionId);
											itemCopy.setDiscountUnionId(maxUnionId);
										}
										itemEntity.setDiscountPlanId(plan.getPlanId());
										
										//买赠
										if(Utils.ZERO.equals(plan.getType())) {
											//获取需要参加套餐的菜品数量
											BigDecimal qty=itemEntity.getQty();
											//最小购买多少件
											if(qty.compareTo(plan.getValue1())==-1) {
												qty=plan.getValue1();
												itemEntity.setQty(qty);
											}
											
											//根据数量判断赠送数量
											Integer valueType=plan.getValueType();
											if(Utils.ONE.equals(valueType)){
												// The gift count is whole multiples of value1 times
												// value2. Example: value1 3, value2 1, qty 7 gives
												// 2. Otherwise value2 is given once.
												BigDecimal giveQty=qty.divide(plan.getValue1(),0, BigDecimal.ROUND_DOWN).multiply(plan.getValue2());
												itemCopy.setQty(giveQty);
												itemCopy.setGivefoodnumber(giveQty);
											}else {
												itemCopy.setQty(plan.getValue2());
												itemCopy.setGivefoodnumber(plan.getValue2());
											}
											itemCopy.setDiscount(Utils.ZERO);
											//查询菜品类型,通过菜品id
											FoodEntity foodEntity=GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
											// For weighed food, the gift comes out of the bought
											// quantity instead of being added to it.
											if(qty.compareTo(plan.getValue1())>=0&&Utils.ONE.equals(foodEntity.getIsweigh())) {
												itemEntity.setQty(qty.subtract(itemCopy.getQty()));
											}
											itemEntity.setGivefoodnumber(BigDecimal.ZERO);
											orderItems.add(selectedRow + 1, itemCopy);
											DiscountObjDto discountObj=new DiscountObjDto();
											discountObj.setType(1);
											itemCopy.setDiscountObj(JSON.toJSONString(discountObj));
										}else if(Utils.ONE.equals(plan.getType())){//第n件打折
											//如果第一件打折,不用计算拆分
											if(plan.getValue1().compareTo(BigDecimal.ONE)==0) {
												itemEntity.setQty(BigDecimal.ONE);
												itemEntity.setGivefoodnumber(BigDecimal.ZERO);
												itemEntity.setDiscount(plan.getValue2().intValue());
												itemEntity.setOriginalPrice(itemEntity.getPrice());
												itemEntity.setPrice(itemEntity.getPrice().multiply(plan.getValue2().divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
												itemEntity.setDiscountUnionId(null);
												DiscountObjDto discountObj=new DiscountObjDto();
												discountObj.setQuantity(itemEntity.getQty());
												discountObj.setType(2);
												itemEntity.setDiscountObj(JSON.toJSONString(discountObj));
											}else {
												//如果是第1,2....件打折,
												//计算拆分
												itemEntity.setQty(plan.getValue1().subtract(BigDecimal.ONE));
												itemEntity.setGivefoodnumber(BigDecimal.ZERO);
												itemCopy.setDiscount(plan.getValue2().intValue());
												itemCopy.setQty(BigDecimal.ONE);
												itemCopy.setGivefoodnumber(BigDecimal.ZERO);
												itemCopy.setOriginalPrice(itemCopy.getPrice());
												itemCopy.setPrice(itemCopy.getPrice().multiply(plan.getValue2().divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
												orderItems.add(selectedRow + 1, itemCopy);
												DiscountObjDto discountObj=new DiscountObjDto();
												discountObj.setType(2);
												itemCopy.setDiscountObj(JSON.toJSONString(discountObj));
											}
										}else if(Utils.TWO.equals(plan.getType())){//打折
											itemEntity.setGivefoodnumber(BigDecimal.ZERO);
											// The quantity is raised to the plan minimum, the
											// price becomes value2 percent of the current price,
											// and the union id is cleared.
											if(itemEntity.getQty().compareTo(plan.getValue1())==-1) {
												itemEntity.setQty(plan.getValue1());
											}
											itemEntity.setDiscount(plan.getValue2().intValue());
											itemEntity.setOriginalPrice(itemEntity.getPrice());
											itemEntity.setPrice(itemEntity.getPrice().multiply(plan.getValue2().divide(Utils.HUNDRED)).setScale(2, BigDecimal.ROUND_HALF_UP));
											itemEntity.setDiscountUnionId(null);
											DiscountObjDto discountObj=new DiscountObjDto();
											discountObj.setType(3);
											itemEntity.setDiscountObj(JSON.toJSONString(discountObj));
										}
										
										calcAndUpdatePanel();
									});
								break;}
							default:
								break;
							}
					} else if (Utils.ONE.equals(itemEntity.getStatus())) {
						switch (operateNames) {
							case "reminder":{//催菜
									// lastReminderItemId lets each row be urged only once.
									if(lastReminderItemId.size() > 0) {
										if(lastReminderItemId.contains(itemEntity.getId())) {
											MessageDialog.show(I18n.t("刚刚已经催过了!"));
											return;
										}
									}
									String title="桌台:"+tableEntity.getTitle();
									// The dialog offers placed rows of this order, excluding item
									// type 5 and canteen status 6.
									Map<String,Object> params=Utils.getMap("orderId",orderInfo.getId());
									params.put("status", 1);
									params.put("notItemType", 5);
									params.put("notCanteenStatus", 6);
									Map<Integer,Integer> urgeMap=new HashMap<>();
									FoodSelectDialog2.loadDialog(value -> {
										for(OrderItemEntity orderItemEntity:value) {
											lastReminderItemId.add(orderItemEntity.getId());
											OrderItemEntity orderItem=new OrderItemEntity();
											orderItem.setId(orderItemEntity.getId());
											orderItem.setUrgeNum(orderItemEntity.getUrgeNum() == null ? 1 :(orderItemEntity.getUrgeNum() + 1));
											orderItem.setCanteenStatus(5);
											urgeMap.put(orderItem.getId(),orderItem.getUrgeNum());
											// Each urge is saved and printed right away.
											GetSqlite.getOrderItemService().updateByPrimaryKey(orderItem);
											orderItemEntity.setUrgeNum(orderItem.getUrgeNum());
										}
										Print.printKitchen("催菜单", title, orderInfo, value);
										MessageDialog.show(I18n.t("催菜成功!"));
									},params);
									//同步催菜状态到当前订单项
									orderItems.forEach(o -> {
									if(o.getId()!=null) {
										Integer urge=urgeMap.get(o.getId());
										if(urge!=null) {
											o.setCanteenStatus(5);
											o.setUrgeNum(urge);
										}
									}
									});
									
									ScanCodeOrder.pcToScanCode(orderInfo, orderItems, orderInfo.getExternalId());
									calcAndUpdatePanel();
								break;}
							case "return":{//退菜
									//清除菜品促销方案
									removeDiscountObj(itemEntity, 21);
									
									BigDecimal returnfoodnumber=itemEntity.getReturnfoodnumber()==null?BigDecimal.ZERO:itemEntity.getReturnfoodnumber();
									//有效数量
									BigDecimal effectiveQty=itemEntity.getQty().subtract(returnfoodnumber);
									if(BigDecimal.ZERO.compareTo(effectiveQty) >= 0) {
										return;
									}
									//超出优先数量的部分从赠菜数量中扣除
									BigDecimal givefoodnumber=itemEntity.getGivefoodnumber()==null?BigDecimal.ZERO:itemEntity.getGivefoodnumber();
									// This mirrors the give case: returning more than priorityQty
									// takes the excess out of the given count. Example: qty 5,
									// returned 0, given 2 gives effective 5 and priority 3;
									// returning 4 leaves given at 1.
									BigDecimal priorityQty=effectiveQty.subtract(givefoodnumber);
									
									NumberDialog.loadDialong(val -> {
										if(PermissionCheckDialog.loadDialog(UserThronesEntity::getBackfood)) {
											Map<String,String> map=new HashMap<>();
											RefuseOrderDialog.loadDialog(reasonVal -> {
												if(Utils.isEmpty(reasonVal)) {
													return;
												}
												if(BigDecimal.valueOf(val).compareTo(effectiveQty)==1) {
													return;
												}
												//剩余点菜数量
												BigDecimal balanceQty=effectiveQty.subtract(BigDecimal.valueOf(val));
												FoodEntity itemFood=GetSqlite.getFoodService().selectPrimaryKey(itemEntity.getFoodId());
												BigDecimal startOrderQty=itemFood!=null?itemFood.getStartOrderQty():BigDecimal.ONE;
												BigDecimal minQty=startOrderQty.compareTo(BigDecimal.ONE)==0?BigDecimal.valueOf(0.01):startOrderQty;
												//剩余数量小于起点数量
												if(balanceQty.compareTo(BigDecimal.ZERO)==1&&balanceQty.compareTo(minQty)==-1) {
													MessageDialog.show(String.format(I18n.t("起点数量为【%s】"), startOrderQty.toString()));
													return;
												}
												//判断原单备注是否有退菜的理由,根据实际有效数量,删除相关过程数据
												JSONObject object=new JSONObject();
												String remark=itemEntity.getRemark();
												if(Utils.isNotEmpty(remark)&&Utils.isJsonValue(remark)) {
													object=JSON.parseObject(remark);
												}
												//判断剩余数量,如果是0,删除所有活动
												if(balanceQty.compareTo(BigDecimal.ZERO)==0) {
													//删除打折产生的对象
													removeDiscountObj(itemEntity, 0,4,5,6,7,8,9,20);
												}else {
													//有剩余数量,更新数量
													updateDiscountObj(itemEntity, balanceQty);
												}
												
												//如果操作数量大于优先数量，重新扣赠送点菜数量
												if(BigDecimal.valueOf(val).compareTo(priorityQty)==1) {
													//赠菜数量-（操作数量-优先数量） 重新计算赠菜数
													itemEntity.setGivefoodnumber(givefoodnumber.subtract(BigDecimal.valueOf(val).subtract(priorityQty)));
													//判断当前赠菜是否是0了，是的话 删除赠菜备注属性
													if(itemEntity.getGivefoodnumber().compareTo(BigDecimal.ZERO)<=0) {
														itemEntity.setGivefoodnumber(BigDecimal.ZERO);
														Set<String> strings=object.keySet();
														if(Utils.isNotEmpty(strings)) {
															for(String s:strings) {
																if(s.contains("赠菜")) {
																	object.remove(s);
																	break;
																}
															}
														}
													}
												}
												
												itemEntity.setReturnfoodnumber(returnfoodnumber.add(BigDecimal.valueOf(val)));
												if(null!=PermissionCheckDialog.getAuthUserId()) {
													//授权人不是本人时记录授权人
													if(!Session.getUserId().equals(PermissionCheckDialog.getAuthUserId())) {
														itemEntity.setAuthorizerId(PermissionCheckDialog.getAuthUserId());
													}
												}
												//添加理由
												object.put(PrintFieldNameConfig.RETURN_FOOD_NAME.concat(":") + reasonVal, "0");
												itemEntity.setRemark(object.toJSONString());
												map.put("reason", reasonVal);
												
												calcAndUpdatePanel();
												Common.addOperateLog(1,"订单-退菜",orderInfo.getId(),String.format(I18n.t("订单流水号【%s】,操作菜品【%s】,本次操作数量【%.2f】"), orderInfo.getOrderCode(),itemEntity.getFoodName(), val),String.valueOf(map.get("reason")));
											}, I18n.t("退菜理由"), 0);
											if(Utils.isEmpty(map.get("reason")))return;
										}
									}, curBtn, 4, priorityQty);
									
									
									// A return must be between 0.01 and effectiveQty.
									NumberDialog.setLimitValue(BigDecimal.valueOf(0.01), effectiveQty);
									
								break;}
							default:
								break;}
					}
						break;
				}
				
			}
		}
	}
	
}
