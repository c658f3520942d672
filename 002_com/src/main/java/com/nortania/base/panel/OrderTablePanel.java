/*
 * Drives the dine-in ordering screen for one table: a navigation bar (TopPanel) showing the table
 * and diner count sits above a food-choosing panel, and the action buttons forward their work to
 * that panel. Other screens open it through loadOrderByOrderId, loadOrderByTableId or
 * loadAntiCheckout, which set the shared static tableId and hand the order and its items to the
 * food panel. The bar's curTableId can drift from tableId when the user picks another table. The
 * order-down button then moves the order, either onto a free table or onto a new split table under
 * an occupied one. exit saves items not yet sent, unless the static isDown flag shows that an
 * order-down or checkout just ran.
 */
package com.nortania.base.panel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.changedata.TableCategorySynchonized;
import com.nortania.acumen.common.ASelectTable;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.IExit;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SelectTableDialog;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.frame.MainFrame;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.pojo.TablePrePointEntity;
import com.nortania.acumen.print.Printer;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JButtonBuilder;
import com.nortania.swing.JNumberDialog;
import com.nortania.swing.event.HoverMouseListener;
import com.nortania.swing.event.SelectListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import main.LoginFrameFirst;

/**
 * Used as one shared instance through instance(). Several methods reach the navigation bar through
 * the static orderTablePanel rather than this, so they assume they run on that instance.
 */
public class OrderTablePanel extends JPanel implements ILoad,IExit{

	private static final long serialVersionUID = -6694731162504761078L;

	/**
	 * Created lazily by instance(). While it is still null, getIsMerge answers from the store
	 * setting instead.
	 */
	static OrderTablePanel orderTablePanel ;
	
	public final static String COMPONENT_NAME = "OrderTablePanel";
	/**
	 * Ends in a space on purpose: the table-change dialog reads the diner count back as the text
	 * after the last space, so "人数: 4" gives "4".
	 */
	private final String PEOPLE_NUMBER_NAME = "人数: ";
	private final String TABLE_NUMBER_NAME = "桌台: ";
	
	/**
	 * Static table id of the loaded order. Order-down compares it with the bar's curTableId to
	 * detect a table change, and the table label checks it for merge state.
	 */
	static Integer tableId;
	
	private FoodChoosePanel chooseFoodsPanel;
	private TopPanel navigationBarPanel;
	
	public OrderTablePanel() {
		this.setLayout(new BorderLayout());
		this.setName(COMPONENT_NAME);
		initComponents();
	}
	
	/**
	 * The food panel is built before the merge button reads its state, and the bar before it is
	 * added. bindHotKey runs only after every button exists.
	 */
	private void initComponents() {
		JPanel operatePanel = new JPanel();
		operatePanel.setLayout(new FlowLayout(FlowLayout.RIGHT,10,0));
		chooseFoodsPanel = new FoodChoosePanel(COMPONENT_NAME);
		Font btnFont = FontConfig.baseFont_14;
		Dimension btnSize = new Dimension(95,40);
		Insets btnMargin = new Insets(3,2,5,2);
		btnTemporaryFood = JButtonBuilder.orangeButton2(I18n.t("临时菜"));
		btnTemporaryFood.setFont(btnFont);
		btnTemporaryFood.setPreferredSize(btnSize);
		btnTemporaryFood.setMargin(btnMargin);
		btnTemporaryFood.addActionListener(e->{
			chooseFoodsPanel.execAction("temporaryFood");
		});
		btnDownOrder = JButtonBuilder.greenButton2(I18n.t("下单"));
		btnDownOrder.setFont(btnFont);
		btnDownOrder.setMargin(btnMargin);
		btnDownOrder.setPreferredSize(btnSize);
		// Order-down handler. When the table was changed in the bar, the move is wrapped in call
		// and handed to the food panel together with the "down" action.
		btnDownOrder.addActionListener(e->{
			ICall call = null;
			// A difference means the user picked another table through the table label. Without
			// one, call stays null and only the order-down runs.
			if(!tableId.equals(navigationBarPanel.curTableId)) {
				ShopTableEntity shopTable= GetSqlite.getShopTableService().selectByPrimaryKey(tableId);
				// The source table blocks the move while its operate status is 1.
				if(Utils.ONE.equals(shopTable.getOperateStatus())) {
					MessageDialog.show(I18n.t("当前桌台并台中,如需转台请先解除并台关系!"));
					return ;
				}
				// Runs the move against the table chosen in the bar, using the order id held by
				// the food panel.
				call = ()->{
					ShopTableEntity changeTable= GetSqlite.getShopTableService().selectByPrimaryKey(navigationBarPanel.curTableId);
					if(changeTable.getOperateStatus()==null) {
						changeTable.setOperateStatus(Utils.ZERO);
					}
					//目标桌台空闲时直接变更桌台的状态
					if((Utils.ZERO.equals(changeTable.getStatus())&&Utils.ZERO.equals(changeTable.getLockStatus()))
							||Integer.valueOf(5).equals(changeTable.getStatus())) {
						// The source goes back to status 0 and the target to 3. The order row is
						// then re-pointed by id alone, the scan-code side is told, and a change
						// ticket is printed.
						GetSqlite.getShopTableService().changeTableStauts(tableId,0);
						GetSqlite.getShopTableService().changeTableStauts(navigationBarPanel.curTableId,3);
						OrderEntity updateOrder =  new OrderEntity();
						updateOrder.setId(chooseFoodsPanel.getOrderInfo().getId());
						updateOrder.setTableId(navigationBarPanel.curTableId);
						GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
						ScanCodeOrder.pcChangeTable(tableId,navigationBarPanel.curTableId);
						//添加转台小票
						Printer.orderChangeTable(chooseFoodsPanel.getOrderInfo().getId(),tableId,navigationBarPanel.curTableId);
					}else if(Integer.valueOf(3).equals(changeTable.getStatus())||Utils.ONE.equals(changeTable.getLockStatus())) {
						//根据已有并台数量 设定名称
						Map<String, Object> params = new HashMap<String,Object>();
						// The target is occupied or locked, so the order is moved onto a new split
						// table under it. First, fetch the other tables already split from this
						// target, which carry operate status 2.
						params.put("notTableId", changeTable.getId());
						params.put("joinTableId", changeTable.getId());
						params.put("operateStatus",2);
						List<ShopTableEntity> joinTables = GetSqlite.getShopTableService().selectByParams(params);
						// The next suffix is one above the highest numeric part after the last "-"
						// in those titles. For example, with "A1-1" and "A1-2" present, maxNum is
						// 3, giving "A1-3". With none it is 1.
						int maxNum = Utils.isEmpty(joinTables)?1:joinTables.stream().mapToInt(t->Utils.parseInteger(t.getTitle().substring(t.getTitle().lastIndexOf("-")+1))).max().getAsInt()+1;
						ShopTableEntity newShopTable = new ShopTableEntity();
						// The split table copies floor, table number, category and seat count from
						// the target, starts at status 3 and operate status 2, and points at the
						// target through joinTableId.
						newShopTable.setShopId(App.Constant.BREAKUP_TABLE_SHOP_ID);
						newShopTable.setTitle(changeTable.getTitle()+"-"+maxNum);
						newShopTable.setStatus(Integer.valueOf(3));
						newShopTable.setOperateStatus(2);
						newShopTable.setFloor(changeTable.getFloor());
						newShopTable.setTableNo(changeTable.getTableNo());
						newShopTable.setJoinTableId(changeTable.getId());
						newShopTable.setCreateTime(Long.toString(DateUtils.nowDateStamp()));
						newShopTable.setCategory(changeTable.getCategory());
						newShopTable.setSeatNum(changeTable.getSeatNum());
						
						// The order update and the notifications below read newShopTable.getId()
						// right after this insert.
						GetSqlite.getShopTableService().insertBySelective(newShopTable);
						OrderEntity updateOrder =  new OrderEntity();
						updateOrder.setId(chooseFoodsPanel.getOrderInfo().getId());
						updateOrder.setTableId(newShopTable.getId());
						GetSqlite.getOrderService().updateByPrimaryKey(updateOrder);
						
						// updateTable's id is the target's, so the target becomes its own join
						// parent with operate status 2. getPageData accepts exactly this pattern,
						// so the parent stays selectable.
						ShopTableEntity updateTable = new ShopTableEntity();
						updateTable.setId(changeTable.getId());
						updateTable.setJoinTableId(updateTable.getId());
						updateTable.setOperateStatus(2);
						GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
						// Only the source is freed here; the occupied target keeps its status.
						GetSqlite.getShopTableService().changeTableStauts(tableId,0);
						ScanCodeOrder.pcBreakUpTable(changeTable.getId(), newShopTable.getTitle(),0,newShopTable.getId());
						ScanCodeOrder.pcChangeTable(tableId,newShopTable.getId());
						//添加转台小票 
						Printer.orderChangeTable(chooseFoodsPanel.getOrderInfo().getId(),tableId,newShopTable.getId());
					}
					// The table list reloads after either branch, and also when the target matches
					// neither.
					TableInfoPanel.instance().load(true);;
				};
				// The in-memory order now names the new table before the down action runs; the
				// order row itself is re-pointed inside call.
				chooseFoodsPanel.getOrderInfo().setTableId(navigationBarPanel.curTableId);
			}
			// Set before the action so that exit(), when leaving afterwards, skips the
			// unsent-items check and save.
			isDown = true;
			chooseFoodsPanel.execAction("down",call);
		});
		btnCheckout = JButtonBuilder.orangeButton2(I18n.t("结账Enter"));
		btnCheckout.setFont(btnFont);
		btnCheckout.setMargin(btnMargin);
		btnCheckout.setPreferredSize(btnSize);
		btnCheckout.addActionListener(e->{
			// Same flag as order-down: after a checkout, exit() does not re-save items.
			isDown = true;
			chooseFoodsPanel.execAction("checkout");
		});
		btnPrintOrder =  JButtonBuilder.grayButton2(I18n.t("预结单"));
		btnPrintOrder.setFont(btnFont);
		btnPrintOrder.setMargin(btnMargin);
		btnPrintOrder.setPreferredSize(new Dimension(btnSize.width+5,btnSize.height));
		btnPrintOrder.addActionListener(e->{
			chooseFoodsPanel.execAction("print");
		});
		btnMerge = JButtonBuilder.orangeButton2(I18n.t("合并同类"));
		btnMerge.setFont(btnFont);
		btnMerge.setMargin(btnMargin);
		btnMerge.setPreferredSize(btnSize);
		// The initial colors mirror the food panel's merge state: orange when merging, white when
		// not.
		btnMerge.setBackground(chooseFoodsPanel.getIsMerge()?App.Swing.COMMON_ORANGE:Color.WHITE);
		btnMerge.setForeground(chooseFoodsPanel.getIsMerge()?Color.WHITE:App.Swing.COMMON_BORDER_GRAY);
		// The toggle runs first and the state is read back afterwards, so the colors always follow
		// the panel's actual state.
		btnMerge.addActionListener(e->{
			chooseFoodsPanel.execAction("merge");
			boolean isMerge = chooseFoodsPanel.getIsMerge();
			JButton curBtn = (JButton)e.getSource();
			curBtn.setBackground(isMerge?App.Swing.COMMON_ORANGE:Color.WHITE);
			curBtn.setForeground(isMerge?Color.WHITE:App.Swing.COMMON_BORDER_GRAY);
		});
		operatePanel.add(btnTemporaryFood);
		operatePanel.add(btnPrintOrder);
		operatePanel.add(btnMerge);
		operatePanel.add(btnDownOrder);
		operatePanel.add(btnCheckout);
		operatePanel.setOpaque(false);
		// The bar takes the operate buttons and stretches them across its right side.
		navigationBarPanel = new TopPanel(operatePanel);
		navigationBarPanel.setBorder(null);
		add(navigationBarPanel,BorderLayout.NORTH);
		add(chooseFoodsPanel,BorderLayout.CENTER);
		bindHotKey();
		this.produceOrderCode();
	}
	
	/**
	 * Builds the panel on the first call and returns the same object afterwards.
	 */
	public static OrderTablePanel instance(){
		if(orderTablePanel == null){
			orderTablePanel = new OrderTablePanel();
		}
		return orderTablePanel;
	}
	
	/**
	 * Before the panel exists, the store's TS merge setting answers; afterwards, the food panel's
	 * live toggle does.
	 */
	public static boolean getIsMerge() {
		return orderTablePanel==null?Session.getStoreSetting().isTSMerge():orderTablePanel.chooseFoodsPanel.getIsMerge();
	}
	
	/**
	 * Opens a table without extra caller items.
	 */
	public void loadOrderByOrderId(OrderEntity orderEntity,ShopTableEntity entity,Boolean isChangePanel, Boolean phoneDownOrder) {
		loadOrderByOrderId( orderEntity, entity, isChangePanel,  phoneDownOrder,null);
	}
	/**
	 * 	开台就餐
	 */
	public void loadOrderByOrderId(OrderEntity orderEntity,ShopTableEntity entity,Boolean isChangePanel, Boolean phoneDownOrder,List<OrderItemEntity> orderItemEntities) {
		// Phone orders leave the navigation bar untouched, so the screen shown is not switched to
		// their table.
		if(!phoneDownOrder) {
			navigationBarPanel.setTableInfo(entity.getId(), entity.getTitle(), orderEntity.getMealsNumber());
		}
		//创建包厢
		OrderService.createRoomDownOrder(orderEntity, false);
		List<OrderItemEntity> orderItems = new ArrayList<OrderItemEntity>();
		// Items returned for the table's category start the list. If there are any, the table's
		// room-fee flag is set to 1.
		orderItems = TableCategorySynchonized.timeOrder(orderItems,entity.getCategory(), Utils.ZERO, orderEntity.getId());
		if(Utils.isNotEmpty(orderItems)){
			ShopTableEntity tableEntity = new ShopTableEntity();
			tableEntity.setRoomFeeStatus(Utils.ONE);   //设置开启房费收费
			tableEntity.setId(entity.getId());
			GetSqlite.getShopTableService().updateByPrimaryKey(tableEntity);
		}
		// Caller items follow the room items and come before the preset foods added below.
		if(Utils.isNotEmpty(orderItemEntities)) {
			orderItems.addAll(orderItemEntities);
		}
		// Current promotions are keyed by food id and by category id. For a repeated key, put
		// keeps the later entry.
		Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();
		Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();
		List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
		if(Utils.isNotEmpty(salesPromotionInfos)) {
			salesPromotionInfos.forEach(f->{
				FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);				
			});
		}
		List<CategoryPromotionDto> categoryPromotionInfos =GetSqlite.getCategoryPromotionService().selectCurrent();
		if(Utils.isNotEmpty(categoryPromotionInfos)) {
			categoryPromotionInfos.forEach(f->{
				CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);				
			});
		}
		
		TablePrePointEntity tablePrePointEntity = GetSqlite.getTablePrePointService().selectTablePrePointId(entity.getCategory());
		// Preset foods come from the category's config only when it is open and holds a non-empty
		// valid JSON list. Otherwise the fallback at the else branch picks flagged foods.
		if((tablePrePointEntity!=null)&&Utils.ONE.equals(tablePrePointEntity.getIsOpen())&&Utils.isNotEmpty(tablePrePointEntity.getFoodItem())&&Utils.isJsonValue(tablePrePointEntity.getFoodItem())) {
			
			JSONArray parseArray = JSON.parseArray(tablePrePointEntity.getFoodItem());
			List<FoodDto> foodEntities = JSONArray.parseArray(JSON.toJSONString(parseArray), FoodDto.class);
			// foodMap keeps the config entries by food id. They still supply prepareway and
			// prepareqty after the list is swapped for database rows.
			Map<Integer,FoodDto> foodMap = new HashMap<Integer, FoodDto>();
			List<Integer> foodIds = new ArrayList<Integer>();
			for (FoodDto foodEntity : foodEntities) {
				Integer foodid = foodEntity.getFoodid();
				foodMap.put(foodid, foodEntity);
				foodIds.add(foodid);
			}
			if(Utils.isNotEmpty(foodIds)) {
				Map<String, Object> params = Utils.getMap("merchantFoodIds", foodIds);
				List<FoodDto> foodDtos = GetSqlite.getFoodService().selectByParams(params);
				if(Utils.isNotEmpty(foodDtos)) {
					// When the id query returns nothing, the config entries themselves are used as
					// items.
					foodEntities=foodDtos;
				}
			}
			for (FoodDto foodEntity : foodEntities) {
				FoodDto foodDto = foodMap.get(foodEntity.getFoodid());
				OrderItemEntity itemEntity = Common.createOrderItem(foodEntity);
				// Prepare way 0 means one per diner; anything else uses the fixed prepare
				// quantity. For example, 4 diners at 2.50 each give qty 4 and amount 10.00.
				itemEntity.setQty(Utils.ZERO.equals(foodDto.getPrepareway())? BigDecimal.valueOf(orderEntity.getMealsNumber()): BigDecimal.valueOf(foodDto.getPrepareqty()));
				itemEntity.setAmount(foodEntity.getRetailPrice().multiply(itemEntity.getQty()));
				// A phone order credits the order's waiter; a local order credits the session
				// user.
				if(phoneDownOrder) {
					itemEntity.setCreator(orderEntity.getWaiterEmployeeId());
					itemEntity.setSalesmanId(orderEntity.getWaiterEmployeeId());
				}else {
					itemEntity.setCreator(Session.getUserId());
					itemEntity.setWaiterName(Session.getUserName());
				}
				itemEntity.setBigCategoryId(foodEntity.getBigCategory()==null?0:foodEntity.getBigCategory());
				// Prepare way is stored shifted by one, so config 0 (per diner) becomes 1. This is
				// the value the diner-count dialog rescales. Null stays null.
				itemEntity.setPrepareway(foodDto.getPrepareway()==null?null:foodDto.getPrepareway()+1);
				
				// Discounts are applied against the items built so far, together with both
				// promotion maps.
				OrderItemEntity orderItemEntity = OrderService.discountAll(orderItems, itemEntity, foodEntity, salesPromotionPrice, categoryPromotionDiscount, null,false);
				orderItems.add(orderItemEntity);
			}
		}else {
			// Fallback: foods with status 0, range TS and the prepare flag set.
			Map<String, Object> params = Utils.getMap("status", 0);
			params.put("applyRange", "TS");
			params.put("isprepare", 1);
			List<FoodDto> foods = GetSqlite.getFoodService().selectByParams(params);
			for (FoodDto foodDto : foods) {
				OrderItemEntity itemEntity = Common.createOrderItem(foodDto);
				itemEntity.setQty(Utils.ZERO.equals(foodDto.getPrepareway())? BigDecimal.valueOf(orderEntity.getMealsNumber()): BigDecimal.valueOf(foodDto.getPrepareqty()));
				itemEntity.setAmount(foodDto.getRetailPrice().multiply(itemEntity.getQty()));
				if(phoneDownOrder) {
					itemEntity.setCreator(orderEntity.getWaiterEmployeeId());
					itemEntity.setSalesmanId(orderEntity.getWaiterEmployeeId());
				}else {
					itemEntity.setCreator(Session.getUserId());
					itemEntity.setWaiterName(Session.getUserName());
				}
				itemEntity.setBigCategoryId(foodDto.getBigCategory());
				// Same shift by one as the config path, so a per-diner food is stored as 1.
				itemEntity.setPrepareway(foodDto.getPrepareway()+1);
				
				OrderItemEntity orderItemEntity = OrderService.discountAll(orderItems, itemEntity, foodDto, salesPromotionPrice, categoryPromotionDiscount, null,false);
				orderItems.add(orderItemEntity);
			}
		}
		// The total sums every item amount, room, caller and preset alike.
		BigDecimal shouldAmount = BigDecimal.ZERO;
		for (OrderItemEntity orderItem : orderItems) {
			orderItem.setOrderId(orderEntity.getId());
			if(phoneDownOrder) {
				// Phone-order items are stored already marked as ordered (status 1).
				orderItem.setStatus(Utils.ONE);
			}
			BigDecimal amount = orderItem.getAmount();
			shouldAmount=shouldAmount.add(amount);
		}
		Common.addOperateLog(9, "桌台-开台",entity.getId(),String.format(I18n.t("桌台%s：开台"), entity.getTitle()));
		// With a panel change, the items only go into the food panel and the screen switches.
		// Otherwise the order and items are written straight to the database and the screen stays.
		if(isChangePanel) {
			chooseFoodsPanel.loadOrder(orderEntity,orderItems);
			tableId = entity.getId();
			MainPanel.changePanel(COMPONENT_NAME);
		}else {
			// The summed total is stored only on this branch. The new items are added with an
			// empty deleted list.
			orderEntity.setShouldmoney(shouldAmount);
			GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
			OrderService.addOrderItem(orderItems, new ArrayList<OrderItemEntity>());
		}
	}
	
	/**
	 * 	餐桌点餐
	 */
	public void loadOrderByTableId(Integer tableId) {
		// The parameter hides the static field; this.tableId below writes the static tableId.
		TableInfoDto tableInfoEntity = GetSqlite.getShopTableService().selectDtoByPrimaryKey(tableId);
		// A table without an order id is inconsistent. The user may reset it instead of opening
		// it.
		if(tableInfoEntity.getOrderId()!=null){
			this.tableId = tableId;
			btnCheckout.setVisible(ConfigProperties.getPaymentShow());
			OrderEntity orderEntity = chooseFoodsPanel.loadOrder(tableInfoEntity.getOrderId());
			// Updates the bar through the static instance, using the diner count from the order
			// the food panel just loaded.
			orderTablePanel.navigationBarPanel.setTableInfo(tableInfoEntity.getId(), tableInfoEntity.getTitle(), orderEntity.getMealsNumber());
			MainPanel.changePanel(COMPONENT_NAME);
		}else{
			if(ConfirmDialog.show(I18n.t("该桌台数据存在异常! 是否修正?"))){
				// The reset sets the table back to status 0, clears the room-fee flag and zeroes
				// the stopwatch time, then notifies the scan-code side and reloads the table list.
				ShopTableEntity updateTable = new ShopTableEntity();
				updateTable.setId(tableId);
				updateTable.setStatus(0);
				updateTable.setRoomFeeStatus(Utils.ZERO);
				updateTable.setStopWatchTime(0l);
				GetSqlite.getShopTableService().updateByPrimaryKey(updateTable);
				ScanCodeOrder.DineInScanCodeOrder(Session.getShopId(), tableId);;
				TableInfoPanel.instance().load();
			}
		}
	}
	
	/**
	 * 	历史订单明细
	 */
	public void loadOrderByOrderId(Integer orderId) {
		// Shows a past order's items without switching screens.
		OrderInfoDto orderInfo = GetSqlite.getOrderService().selectDtoByPrimaryKey(orderId);
		btnCheckout.setVisible(ConfigProperties.getPaymentShow());
		OrderEntity orderEntity = chooseFoodsPanel.loadOrder(orderInfo.getId());
		orderTablePanel.navigationBarPanel.setTableInfo(orderEntity.getTableId(), orderInfo.getTableTitle(), orderEntity.getMealsNumber());
		// The bar gets the table id from the loaded order, while the static tableId is taken from
		// the order DTO.
		this.tableId = orderInfo.getTableId();
	}
	
	public void loadAntiCheckout(OrderInfoDto orderInfo,List<OrderItemEntity> orderItemEntities,String reason){
		// Items count as ordered, so exit(), which saves only status-0 items, does not save them
		// again as unsent.
		orderItemEntities.forEach(o->{
			o.setStatus(Utils.ONE);  //已下单状态 
		});
		chooseFoodsPanel.loadAntiCheckout(orderInfo,orderItemEntities,reason);
		orderTablePanel.navigationBarPanel.setTableInfo(orderInfo.getTableId(), orderInfo.getTableTitle(), orderInfo.getMealsNumber());
		this.tableId = orderInfo.getTableId();
		MainPanel.changePanel(COMPONENT_NAME);
	}
	/**
	 * Asks the base service for the next automatic order code and returns it.
	 */
	public String produceOrderCode() {
		return GetSqlite.getBaseService().getAutoOrderCode();
	}

	@Override
	public void load() {
		chooseFoodsPanel.load();
	}
	
	/**
	 * Shared across instances. It is set by order-down and checkout, and cleared on every exit().
	 */
	static boolean isDown = false;

	JButton btnDownOrder;
	JButton btnCheckout;
	JButton btnPrintOrder;
	JButton btnMerge;
	JButton btnTemporaryFood;

	@Override
	public boolean exit() {
		//离开的时候检查订单中是否有未下单菜品
		if(!isDown) {
			List<OrderItemEntity> orderItems = chooseFoodsPanel.getOrderItems();
			// A false result from the check means unsent items exist, so the user must confirm
			// before leaving.
			Boolean checkOrderItem = OrderService.checkOrderItem(orderItems,chooseFoodsPanel.getOrderInfo().getId());
			if(!checkOrderItem&&!ConfirmDialog.show(I18n.t("当前存在菜品未下单,是否继续离开!"))) {
				return false;
			}
			// Only status-0 items are saved, together with the items deleted in the food panel.
			// The order is updated by id with just the diner count.
			List<OrderItemEntity> filterOrderItem = orderItems.stream().filter(o->o.getStatus().equals(0)).collect(Collectors.toList());
			OrderEntity orderEntity = new OrderEntity();
			Integer id = chooseFoodsPanel.getOrderInfo().getId();
			Integer mealsNumber = chooseFoodsPanel.getOrderInfo().getMealsNumber();
			orderEntity.setId(id);
			orderEntity.setMealsNumber(mealsNumber);
			GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
			OrderService.addOrderItem(filterOrderItem,chooseFoodsPanel.getDeletedOrderItems());
		}
		// Cleared whether or not the save ran, so the next visit starts checking again.
		isDown=false;
		return true;
	}
	
	/**
	 * The action names carry the "FoodChoosePanel-" prefix. Checkout gets no hotkey here.
	 */
	private void bindHotKey(){
		Common.bindHotKey(btnTemporaryFood, "FoodChoosePanel".concat("-temporaryFood"));
		Common.bindHotKey(btnDownOrder, "FoodChoosePanel".concat("-down"));
		Common.bindHotKey(btnPrintOrder, "FoodChoosePanel".concat("-printOrder"));
		Common.bindHotKey(btnMerge, "FoodChoosePanel".concat("-merge"));
		
	}
	
	
	/**
	 * Bar across the top showing the return button, table name and diner count, with the operate
	 * buttons on the right. Clicking the table or the count opens a dialog to change it.
	 */
	class TopPanel extends JPanel{
		
		/**
		 * Both borders share the 6-pixel padding and differ only in line color, so hovering does
		 * not shift the label text.
		 */
		Border selectBorder = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(App.Swing.COMMON_ORANGE, 1),BorderFactory.createEmptyBorder(0, 6, 0, 6));
		Border basicBorder  = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.WHITE, 1),BorderFactory.createEmptyBorder(0, 6, 0, 6));

		/**
		 * The table shown in the bar. After the user picks another table it differs from the outer
		 * tableId until order-down moves the order.
		 */
		Integer curTableId;
		
		private JButton btnReturn;

		private JLabel lblPeopleNumber;
		private JLabel lblTableName;

		private JPanel operatePanel;
		
		public TopPanel(JPanel operatePanel) {
			this.operatePanel = operatePanel;
			this.setBackground(Color.WHITE);
			initComponents();
		}

		@SuppressWarnings("unchecked")
		public void initComponents() {
			JSeparator jSeparator1 = new JSeparator();
			lblTableName = new JLabel();
			lblPeopleNumber = new JLabel();
			btnReturn = JButtonBuilder.createBorderButton2(I18n.t("返回"),Color.WHITE,20);
			btnReturn.setIcon(Utils.getImageIcon("/images/".concat("back.png")));
			btnReturn.setIconTextGap(5);
			btnReturn.setForeground(App.Swing.COMMON_ORANGE);
			btnReturn.setBackground(Color.WHITE);
			btnReturn.setFont(App.Swing.FONT_MICROSOFT_YAHEI.deriveFont(15f));
			jSeparator1.setOrientation(SwingConstants.VERTICAL);
			lblTableName.setBorder(basicBorder);
			lblTableName.setToolTipText(I18n.t("点击更换桌台"));
			lblTableName.setOpaque(true);
			lblTableName.setBackground(Color.WHITE);
			lblTableName.setFont(FontConfig.roundFont_16);
			lblPeopleNumber.setFont(FontConfig.roundFont_16);
			lblPeopleNumber.setToolTipText(I18n.t("点击更换人数"));
			GroupLayout jPanel1Layout = new GroupLayout(this);
			this.setLayout(jPanel1Layout);
			jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
							.addContainerGap()
							.addComponent(btnReturn,GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(lblTableName, GroupLayout.PREFERRED_SIZE, 160, GroupLayout.PREFERRED_SIZE).addGap(10, 10, 10).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
							.addComponent(lblPeopleNumber).addGap(10, 10, 10)
							.addComponent(operatePanel,GroupLayout.DEFAULT_SIZE,GroupLayout.DEFAULT_SIZE,Short.MAX_VALUE)
							.addContainerGap()));
			jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup().addGap(10)
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
									.addComponent(btnReturn, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
									.addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
									.addComponent(lblTableName, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
									.addComponent(lblPeopleNumber, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
									.addComponent(operatePanel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE))
							.addGap(10)));
			bindListener();
		}

		/**
		 * An empty name leaves both curTableId and the table label unchanged, and a null count
		 * leaves the count label. The diner dialog relies on this by passing nulls.
		 */
		public void setTableInfo(Integer tableId,String tableName,Integer peopleNumber){
			if(Utils.isNotEmpty(tableName)){
				curTableId=tableId;
				lblTableName.setText(String.format("%s%s", TABLE_NUMBER_NAME,tableName));
			}
			if(peopleNumber!=null){
				lblPeopleNumber.setText(String.format("%s%s", PEOPLE_NUMBER_NAME,Utils.toString(peopleNumber)));
			}
		}

		public void bindListener(){
			// Returns to the table list. In bar mode, a user who may order but can neither open
			// tables nor settle accounts is logged out to the login window.
			btnReturn.addActionListener(e->{
				MainPanel.changePanel("TableInfoPanel");
				if(Utils.ONE.equals(Session.getStoreSetting().getIsBarMode())) {
					//吧台模式下仅有点餐权限的用户返回时退出到登录页面
					Integer isOpenTable = Session.getUserThrones().getIsOpenTable();
					Integer isSettleAccounts = Session.getUserThrones().getIsSettleAccounts();
					Integer isOrderFood = Session.getUserThrones().getIsOrderFood();
					if(Utils.ONE.equals(isOrderFood)&&Utils.ZERO.equals(isOpenTable)&&Utils.ZERO.equals(isSettleAccounts)) {
						String defaultName = "";
						ShopSynchronized.sendLocalHostName(Utils.ZERO);
						Common.addOperateLog(9, "用户-登出");
						MainFrame.instance().setVisible(false);
						LoginFrameFirst loginFrame = LoginFrameFirst.getInstance();
						loginFrame.clearUserInfo(defaultName);
						loginFrame.setVisible(true);
					}
				}
			});
			btnReturn.addMouseListener(new HoverMouseListener() {
				
				@Override
				public void mouseExited(MouseEvent e) {
					e.getComponent().setBackground(Color.WHITE);
				}
				
				@Override
				public void mouseEntered(MouseEvent e) {
					e.getComponent().setBackground(Utils.RGB(123, 141, 155));
				}
			});
			lblTableName.addMouseListener(new HoverMouseListener() {

				public void mousePressed(MouseEvent e) {
					// Checks the outer static tableId, meaning the table the order belongs to, not
					// the one currently shown.
					ShopTableEntity shopTable= GetSqlite.getShopTableService().selectByPrimaryKey(tableId);
					if(Utils.ONE.equals(shopTable.getOperateStatus())) {
						MessageDialog.show(I18n.t("当前桌台并台中,如需转台请先解除并台关系!"));
						return ;
					}
					SelectTableDialog.loadDialog(new ASelectTable() {
						
						@Override
						public boolean confirm(List<Integer> val, Integer type) {
							// Exactly one table must be chosen. Returning false keeps the choice
							// from being accepted.
							if(val.size()==1){
								ShopTableEntity shopTable= GetSqlite.getShopTableService().selectByPrimaryKey(val.get(0));
								String peopleNumberText = lblPeopleNumber.getText();
								// The count is recovered from the label text after its last space,
								// so the bar keeps showing it beside the new table.
								String number = peopleNumberText.substring(peopleNumberText.lastIndexOf(" ")+1);
								// Only the bar changes here. The database move happens at
								// order-down, when curTableId differs from tableId.
								TopPanel.this.setTableInfo(shopTable.getId(), shopTable.getTitle(), Utils.parseInteger(number));
								return true;
							}else{
								MessageDialog.show(I18n.t("请选择一个要更换的桌台！"));
								return false;
							}
						}
						
						@Override
						public List<TableInfoDto> getPageData() {
							// Offers every table but the one shown: free ones (operate status null
							// or 0) and join parents, which have status 2 and are their own join
							// table.
							Map<String, Object> params = Utils.getMap("notTableId",curTableId);
							List<TableInfoDto> tableInfos = GetSqlite.getShopTableService().selectDtoByParam(params);
							// && binds tighter than ||, so status 2 counts only together with id
							// equal to joinTableId.
							return tableInfos.stream().filter(t->t.getOperateStatus()==null||Utils.ZERO.equals(t.getOperateStatus())||Utils.TWO.equals(t.getOperateStatus())&&t.getId().equals(t.getJoinTableId())).collect(Collectors.toList());
						}
					});
				};

				public void mouseEntered(MouseEvent e) {
					((JLabel)e.getComponent()).setBorder(selectBorder);
					e.getComponent().setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
				}

				public void mouseExited(MouseEvent e) {
					((JLabel)e.getComponent()).setBorder(basicBorder);
					e.getComponent().setBackground(Color.WHITE);
				}
			});

			lblPeopleNumber.addMouseListener(new HoverMouseListener() {

				public void mousePressed(MouseEvent e) {
					JNumberDialog.loadDialog(MainFrame.instance(),
							I18n.t("请输入就餐人数"),value->{
								// An empty value is refused with a message, and FALSE is returned
								// to the dialog.
								if(Utils.isEmpty(value)){
									MessageDialog.show(I18n.t("就餐人数不能为空!"));
									return Boolean.FALSE;
								}
								Integer number = Utils.parseInteger(value);
								// The null table arguments leave the table label and curTableId
								// unchanged.
								setTableInfo(null, null, number);
								chooseFoodsPanel.getOrderInfo().setMealsNumber(number);
								List<OrderItemEntity> orderItems = chooseFoodsPanel.getOrderItems();
								if(Utils.isNotEmpty(orderItems)){
									for (OrderItemEntity orderItem : orderItems) {
										Integer status = orderItem.getStatus();
										Integer prepareway = orderItem.getPrepareway()==null?Utils.ZERO:orderItem.getPrepareway();
										// Only unsent items with stored prepare way 1 (per diner)
										// follow the count. For example, 3 diners at price 2 give
										// qty 3 and amount 6.
										if(Utils.ZERO.equals(status)&&Utils.ONE.equals(prepareway)){
											orderItem.setQty(BigDecimal.valueOf(number));
											orderItem.setAmount(orderItem.getQty().multiply(orderItem.getPrice()));
										}
									}
									chooseFoodsPanel.getOrderInfo().setMealsNumber(number);
									// Totals and the order view are refreshed only when the order
									// has items.
									chooseFoodsPanel.calcOrderInfo();
									chooseFoodsPanel.updateOrderPanel();
								}
								return Boolean.TRUE;
							});
				};

				public void mouseEntered(MouseEvent e) {
					((JLabel)e.getComponent()).setBorder(selectBorder);
					e.getComponent().setBackground(SelectListener.DEFAULT_SELECT_BACKGROUND);
				}

				public void mouseExited(MouseEvent e) {
					((JLabel)e.getComponent()).setBorder(basicBorder);
					e.getComponent().setBackground(Color.WHITE);
				}
			});
		}
	}

		

}
