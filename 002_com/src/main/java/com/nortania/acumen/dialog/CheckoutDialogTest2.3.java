package com.nortania.acumen.dialog;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.callback.ICall;
import com.nortania.acumen.conifg.FontConfig;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.TableInfoDto;
import com.nortania.acumen.dto.WechatCouponUserDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MealBrandEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MainPanel;
import com.nortania.base.panel.SnackTablePanel;
import com.nortania.base.panel.TakeawayOrderPanel;
import com.nortania.swing.JBaseDialog;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class CheckoutDialogTest2 extends JBaseDialog {

	interface ComponentProp{
		Font LBL_FONT = FontConfig.yaheiFont_16;
		Font TXT_FONT = FontConfig.baseFont_17;
	}

	private JTextField txtPayAmount;

	private Logger logger = LoggerFactory.getLogger(getClass());
	private Integer orderId;
	private OrderEntity checkoutOrder;
	private List<OrderEntity> unionOrders;
	private TableInfoDto tableInfo;
	private MealBrandEntity brandInfo;
	private List<OrderItemEntity> orderItems;
	private ICall fun;
	private CheckoutInfo checkoutInfo;
	private List<WechatCouponUserDto> userCoupons;
	private String displayCheck;
	private boolean checkBox;
	private boolean unCashCheckout;
	private PayButtonActionListener payButtonAction;
	private ActionListener checkoutAction;
	private MouseListener manualDiscountListener;
	private MouseListener manualRebateListener;
	private static CheckoutDialogTest2 instance;

	private ImageIcon getBtnIcon(String iconName){
		return Utils.getImageIcon("/images/payment_button_logo/".concat(iconName));
	}

	@Override
	protected void initComponents() {
		logger.debug(String.format("Initialize control begin: %s",DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		// The dialog is built and shown only when the order loaded and every confirmation passed.
		if(loadOrderInfo(orderId)) {
			initialization();
			super.initComponents();
			setTitle(checkoutInfo.title);
			bindListener();
			bindHotKey();
			updateOrderPanelInfo();
			// Queued on the event thread so the focus request runs after the dialog has been
			// packed and shown.
			SwingUtilities.invokeLater(() -> txtPayAmount.requestFocusInWindow());
			logger.debug(String.format("Initialize control end: %s",DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
			pack();
			setVisible(true);
		}
	}

	/**
	 * Returns false when the user declines the minimum-spend prompt or when the order is no longer
	 * open.
	 */
	private boolean loadOrderInfo(Integer orderId) {
		logger.debug(String.format("loadDiscount order start: %s",DateUtils.nowDate("MM-dd HH:mm:ss:SSS")));
		checkoutOrder = GetSqlite.getOrderService().selectByPrimaryKey(orderId);
		this.checkoutInfo = new CheckoutInfo();
		switch (checkoutOrder.getOrderType()) {
		case 0://堂食

			tableInfo = GetSqlite.getShopTableService().selectDtoByPrimaryKey(checkoutOrder.getTableId());
			orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
			this.checkoutInfo.title = "堂食结账 - "+tableInfo.getTitle();
			this.checkoutInfo.printTitle = "桌台:".concat(tableInfo.getTitle());
			this.checkoutInfo.tableName = tableInfo.getTitle()+" / "+checkoutOrder.getMealsNumber()+I18n.t("人");
			this.checkoutInfo.checkoutType = checkoutOrder.getOrderType();
			this.checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney();
			this.checkoutInfo.serviceFeeRatio = tableInfo.getServiceFee();

			BigDecimal leastConsumptionAmount = tableInfo.getLeastConsumptionAmount();
			// Operate status 2 marks the title with （拆） and uses checkout type 4; status 1 gathers
			// the joined tables and uses type 3.
			if(Utils.TWO.equals(tableInfo.getOperateStatus())){
				this.checkoutInfo.title += "（拆）";
				this.checkoutInfo.checkoutType = 4;
			}else if(Utils.ONE.equals(tableInfo.getOperateStatus())){
				Map<String, Object> params = Utils.getMap("operateStatus",1);
				params.put("joinTableId",tableInfo.getJoinTableId());
				// Excludes this table, whose minimum and order were already counted, so that
				// nothing is added twice.
				params.put("notTableId",tableInfo.getId());
				List<TableInfoDto> shopTables = GetSqlite.getShopTableService().selectDtoByParam(params);

				// The joined tables' minimum spends are summed with this table's and truncated to
				// two decimals.
				leastConsumptionAmount = leastConsumptionAmount.add(Utils.bigSum(shopTables,TableInfoDto::getLeastConsumptionAmount)).setScale(2,BigDecimal.ROUND_DOWN);

				StringBuilder tableNames = new StringBuilder();
				shopTables.forEach(t->{tableNames.append(" / "+t.getTitle());});
				List<Integer> unionTableIds = Utils.toList(shopTables,ShopTableEntity::getId);

				params.clear();
				params.put("tableIds",unionTableIds);
				params.put("status",1);
				unionOrders = GetSqlite.getOrderService().selectByParam(params);
				params.clear();
				List<Integer> unionOrderIds = Utils.toList(unionOrders,OrderEntity::getId);
				params.put("orderIds",unionOrderIds);
				params.put("status",1);
				List<OrderItemEntity> unionOrderItems = GetSqlite.getOrderItemService().selectByParam(params);

				BigDecimal unionOrderAmount = Utils.bigSum(unionOrders,OrderEntity::getShouldmoney);

				this.checkoutInfo.checkoutType = 3;
				this.checkoutInfo.title += tableNames.toString();
				// The joined orders' amounts and items are merged in, so the minimum-spend check
				// and the discounts cover the whole joined group.
				this.checkoutInfo.orderTotalAmount = this.checkoutInfo.orderTotalAmount.add(unionOrderAmount);
				orderItems.addAll(unionOrderItems);
			}

			//最低消费计算
			BigDecimal consumptionDifference = leastConsumptionAmount.subtract(this.checkoutInfo.orderTotalAmount);
			String mesText = String.format(I18n.t("<p>当前订单未满足最低消费!</p><p>桌台最低消费总额：%.2f</p><p>低消差额：%.2f</p><p>是否继续结账?</p>"),leastConsumptionAmount,consumptionDifference);
			// The prompt appears only when spending is below the minimum; declining it returns
			// false and the dialog is never built.
			if(Utils.greaterZero(consumptionDifference) && !ConfirmDialog.show(mesText)){
				return false;
			}
			fun = ()->MainPanel.changePanel("TableInfoPanel");
			break;
		case 1://快餐
			String brandCode = checkoutOrder.getAutoBrandCode();
			String prefixText = I18n.t("牌号");
			// A positive table id points to a meal brand record whose title replaces the automatic
			// brand code.
			if(Utils.greaterZero(checkoutOrder.getTableId())) {
				brandInfo = GetSqlite.getMealBrandService().selectByPrimaryKey(checkoutOrder.getTableId());
				brandCode = brandInfo.getTitleName();
			}
			orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
			this.checkoutInfo.title = "快餐结账 - " + brandCode;
			this.checkoutInfo.checkoutType = checkoutOrder.getOrderType();
			this.checkoutInfo.printTitle = String.format("%s:%s",prefixText,brandCode);
			this.checkoutInfo.tableName = String.format("%s（%s）",brandCode,prefixText);
			this.checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney();
			fun = () -> {
				SnackTablePanel.instance().clearOrder();
				SnackTablePanel.instance().load();
			};
			break;
		case 2://外卖
			orderItems = GetSqlite.getOrderItemService().selectByOrderId(orderId);
			String[] takeawayTexts = {I18n.t("美团"),I18n.t("饿了吗"),I18n.t("口碑"),I18n.t("自营")};
			// Order sources 3 to 6 map to indexes 0 to 3 of this array; any other source throws.
			this.checkoutInfo.title = "外卖结账-" + takeawayTexts[checkoutOrder.getOrderSource()-3];
			this.checkoutInfo.tableName = " - ";
			this.checkoutInfo.checkoutType = checkoutOrder.getOrderType();
			this.checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney();
			if(Utils.greaterZero(checkoutOrder.getPrettyCash())) {
				this.checkoutInfo.orderTotalAmount = checkoutOrder.getShouldmoney();
			}
			fun = () -> {
				TakeawayOrderPanel.instance().clearOrder();
				TakeawayOrderPanel.instance().load();
			};
			break;
		default:
			break;
		}

		// A status above 1 means the order has already been checked out or handled elsewhere; the
		// panel the order came from is refreshed instead of showing the dialog.
		if (checkoutOrder.getStatus().compareTo(Utils.ONE) == 1) {//订单已结账或已被操作
			ConfirmDialog.prompt(I18n.t("错误! 订单已结账,或则已经被其他管理员操作<br>请在[报表]→[清单]中查看该订单的最终状态!"));
			fun.call();
			return false;
		}

		BigDecimal oldPrice = BigDecimal.ZERO;
		String[] discountObjs = orderItems.stream().filter(i -> Utils.isNotEmpty(i.getDiscountObj())).map(i -> i.getDiscountObj()).toArray(String[]::new);
		if(discountObjs.length > 0) {
			//去掉每个元素开头和结尾的方括号，避免合并的数据类似：[[XXXX][XXXX]]
			for(int i=0; i<discountObjs.length; i++) {
				if(discountObjs[i].startsWith("[")) {
					discountObjs[i] = discountObjs[i].substring(1,discountObjs[i].length()-1);
				}
			}
			String discountArr = "["+String.join(",", discountObjs)+"]";
			List<DiscountObjDto> discount = JSON.parseArray(discountArr, DiscountObjDto.class);
			this.checkoutInfo.discountPlanAmount = Utils.bigSum(discount.stream().filter(d -> d.getType() > 0 && d.getType() < 4).map(DiscountObjDto::getTotalAmount));//方案折扣
			oldPrice = Utils.bigSum(discount.stream().filter(i -> i.getType().equals(4)).map(DiscountObjDto::getTotalAmount));//改价比重
			// Adds plan discounts (types 1–3) and price changes (type 4) back to the amount due,
			// so the total is the pre-discount amount: due 90.00, plan 10.00 and change 5.00 give
			// 105.00 before the service fee.
			oldPrice = oldPrice.add(checkoutInfo.discountPlanAmount);
		}
		// Truncated to two decimals with ROUND_DOWN, so 105.005 becomes 105.00.
		this.checkoutInfo.orderTotalAmount = this.checkoutInfo.orderTotalAmount.add(oldPrice).add(this.checkoutInfo.tableServiceFee).setScale(2,BigDecimal.ROUND_DOWN);

		this.checkoutInfo.loadDiscount();

		logger.debug(String.format("loadDiscount order end: %s",DateUtils.nowDate("MM  -dd HH:mm:ss:SSS")));
		return true;
	}

	private void initialization() {
		displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());
		checkBox = ConfigProperties.getCheckBox();
		unCashCheckout = ConfigProperties.getUnCashCheckout();
		payButtonAction = new PayButtonActionListener();
		checkoutAction = new CheckoutActionListener();
		manualDiscountListener = new ManualDiscountListener();
		manualRebateListener = new ManualRebateListener();
		userCoupons = new ArrayList<>();
	}

}
