package com.nortania.base.panel;
import com.nortania.acumen.DoublePlayer.ShowFoodFrame;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class FoodChoosePanel extends JPanel implements ILoad {

    private static final String TXT_DISCOUNT = I18n.t("折扣");

    protected OrderEntity orderInfo;
    protected List<OrderItemEntity> orderItems;

    protected List<OrderItemEntity> orderItemCheckout;
    protected Map<Integer, Integer> oldCanteenStatusMap;

    protected List<OrderItemEntity> deletedOrderItems = new ArrayList<>();
    /**
     * 每个菜品促销价格
     */
    Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();
    /**
     * 每个类别折扣
     */
    Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();
    public static boolean isAntiCheckout = false;

    protected boolean lastIsCurrentPrice = false;
    protected String parentComponentName;

    String displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());
    protected List<Integer> lastReminderItemId = new ArrayList<>();
    private Map<String, String> userMap;
    private Map<String, String> waiterMap;
    private ShopTableEntity tableEntity;
    private JPanel foodDetailsPanel;
    private JPanel foodOperatePanel;
    private JLabel lblOrderAmount;
    private JLabel lblOrderQty;
    private JLabel lblOrderCode;
    private JLabel lblOrderItemsCount;
    private JButton btnSign;
    private JButton btnPrint;
    private JButton btnServingDish;
    private javax.swing.JButton btnSelectSalesman;
    private javax.swing.JButton btnWaiter;
    private JButton btnDiscount;
    private SelectFoodsPanel selectPanel;
    private CustomTable dateTable;

    @Override
    public void load() {
        if (lastReminderItemId.size() > 0) {
            lastReminderItemId.clear();
        }
        if(userMap == null){
            userMap = new HashMap<>();
        }
        if ("OrderTablePanel".equals(parentComponentName)) {
            tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
        }
        // A waiter chosen by hand (selectType "1") survives reloads. Any other state falls back to
        // the logged-in user.
        if(waiterMap == null || Utils.isEmpty(waiterMap.get("userId"))){
            waiterMap = new HashMap<>();
            waiterMap.put("userId",Utils.toString(Session.getUserId()));
            waiterMap.put("userName",Session.getUserName());
            waiterMap.put("selectType","0");
        }else{
            String selectType = waiterMap.get("selectType");
            if(!"1".equals(selectType)){
                waiterMap.put("userId",Utils.toString(Session.getUserId()));
                waiterMap.put("userName",Session.getUserName());
                waiterMap.put("selectType","0");
            }
        }


        if (Utils.isNotEmpty(orderItems)) {
            // The first item decides the salesman and waiter buttons. "-1" marks that no salesman
            // is set, and the waiter id comes from the item's creator.
            setBtnSelectSalesman(Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? I18n.t("业务员") : orderItems.get(0).getSalesmanName(), Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? "-1" : Utils.toString(orderItems.get(0).getSalesmanId()));
            setBtnSelectWaiter(Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? orderItems.get(0).getWaiterName() : waiterMap.get("userName"), Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? Utils.toString(orderItems.get(0).getCreator()) : waiterMap.get("userId"));
        }else{
            // userMap is reset, so this branch always shows the default salesman text with id
            // "-1".
            userMap = new HashMap<>();
            setBtnSelectSalesman(Utils.isNotEmpty(userMap.get("userName")) ? userMap.get("userName") : I18n.t("业务员"), Utils.isNotEmpty(userMap.get("userName")) ? userMap.get("userId") : "-1");
            waiterMap.put("userId",Utils.toString(Session.getUserId()));
            waiterMap.put("userName",Session.getUserName());
            waiterMap.put("selectType","0");
            setBtnSelectWaiter(waiterMap.get("userName"), waiterMap.get("userId"));
        }
        List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
        if (Utils.isNotEmpty(salesPromotionInfos)) {
            // Food promotions are merged in without clearing the map. Entries from earlier loads
            // stay, and a repeated foodId keeps the last one. Category discounts below are rebuilt
            // each time.
            salesPromotionInfos.forEach(f -> {
                FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);
            });
        }

        categoryPromotionDiscount.clear();
        List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
        if (Utils.isNotEmpty(categoryPromotionInfos)) {
            categoryPromotionInfos.forEach(f -> {
                CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);
            });
        }
        // The quick-payment display is deferred to the event queue and runs after this method
        // returns.
        SwingUtilities.invokeLater(() -> setQuickPaymentShow());
        setBtnServicePlate();

        // orderItems must be non-null here, unlike the check above. A null canteenStatus fails on
        // unboxing at the comparison.
        if (orderItems.size() > 0) {
            dateTable.setSelectedIndex(0);
            OrderItemEntity selectedEntity = dateTable.getSelectedEntity();
            Integer canteenStatus = selectedEntity.getCanteenStatus();
            // Status 2 or above blocks serving and printing and allows signing. Lower values do
            // the reverse.
            if (canteenStatus >= 2) {
                btnServingDish.setEnabled(false);
                btnPrint.setEnabled(false);
                btnSign.setEnabled(true);
            } else {
                btnPrint.setEnabled(true);
                btnServingDish.setEnabled(true);
                btnSign.setEnabled(false);
            }
        }
        showWholeOrderOperation();

        // Focus is queued after the earlier invokeLater work, so it lands last.
        SwingUtilities.invokeLater(() -> selectPanel.keyboardFieldRequestFocusInWindow());
    }

    /**
     * 加载根据主键加载的订单信息
     */
    public OrderEntity loadOrder(Integer orderId) {
        // Fails early with a clear message instead of querying with a null key.
        if (orderId == null) {
            throw new NullPointerException("order is null");
        }
        return loadOrder(
                GetSqlite.getOrderService().selectByPrimaryKey(orderId),
                GetSqlite.getOrderItemService().selectByOrderId(orderId));
    }

    /**
     * 退货
     */
    public void loadReturnOrder(Integer orderId, List<OrderItemEntity> itemEntities) {
        if (orderId == null) {
            throw new NullPointerException("order is null");
        }
        itemEntities.forEach(o -> {
            o.setId(null);
            BigDecimal qty = o.getQty();
            BigDecimal givefoodnumber = o.getGivefoodnumber();
            // The return quantity is the negated non-gift part, e.g. qty 3 with 1 given becomes
            // -2. Clearing the id makes each row a new item instead of an update of the sold one.
            o.setQty(qty.subtract(givefoodnumber).multiply(BigDecimal.valueOf(-1)));
            o.setGivefoodnumber(BigDecimal.ZERO);
            o.setReturnfoodnumber(BigDecimal.ZERO);
            o.setStatus(Utils.ONE);
        });
        // This clears the current list before the swap, so itemEntities must not be the same list
        // object as orderItems, or it would be emptied here.
        this.orderItems.clear();
        this.deletedOrderItems.clear();
        this.orderItems = itemEntities;
        this.orderItemCheckout.clear();
        // isAntiCheckout is static, so this flag is shared by every panel instance.
        this.isAntiCheckout = false;
        this.orderInfo.setReturnRelatedId(orderId);
        orderInfo.setWholeOrderDiscount(0);
        btnDiscount.setText(TXT_DISCOUNT);
        this.foodOperatePanel.validate();
        this.foodDetailsPanel.repaint();
        calcAndUpdatePanel();
        load();
    }

    /**
     * 反结账
     */
    public void loadAntiCheckout(OrderInfoDto orderInfo, List<OrderItemEntity> itemEntities, String reason) {
        if (orderInfo == null) {
            throw new NullPointerException("orderInfo is null");
        }
        itemEntities.forEach(o -> {
            o.setStatus(Utils.ONE);
        });
        this.orderItems.clear();
        this.deletedOrderItems.clear();
        this.orderItems = itemEntities;
        this.orderItemCheckout.clear();
        this.orderInfo = orderInfo;
        this.orderInfo.setWholeOrderDiscount(0);
        this.isAntiCheckout = true;
        btnDiscount.setText(TXT_DISCOUNT);

        this.foodOperatePanel.validate();
        this.foodDetailsPanel.repaint();
        calcAndUpdatePanel();
        load();
    }

    /**
     * 加载订单信息
     */
    public OrderEntity loadOrder(OrderEntity orderInfo, List<OrderItemEntity> orderItems) {
        // A null flavor cost becomes zero, so later sums never meet null.
        if (orderInfo.getFlavorCost() == null) {
            orderInfo.setFlavorCost(BigDecimal.ZERO);
        }

        this.orderInfo = orderInfo;
        this.orderItems = orderItems;
        if ("OrderTablePanel".equals(parentComponentName)) {
            // Only the table panel loads pending checkout items by brand code. Other callers start
            // with an empty list, which must already exist.
            orderItemCheckout = GetSqlite.getOrderItemService().selectBarCheckout(orderInfo.getAutoBrandCode());
            tableEntity = GetSqlite.getShopTableService().selectByPrimaryKey(orderInfo.getTableId());
        } else {
            orderItemCheckout.clear();
        }
        deletedOrderItems.clear();
        // Old kitchen status per item id. Rows sharing an id, such as several unsaved rows with a
        // null id, keep the first row's status. A null canteenStatus makes toMap throw.
        oldCanteenStatusMap = orderItems.stream().collect(Collectors.toMap(OrderItemEntity::getId, OrderItemEntity::getCanteenStatus, (integer, integer2) -> integer));
        if (orderItems.size() > 0) {
            dateTable.setSelectedIndex(0);
            OrderItemEntity selectedEntity = dateTable.getSelectedEntity();
            Integer canteenStatus = selectedEntity.getCanteenStatus();
            if (canteenStatus >= 2) {
                btnServingDish.setEnabled(false);
                btnPrint.setEnabled(false);
                btnSign.setEnabled(true);
            } else {
                btnPrint.setEnabled(true);
                btnServingDish.setEnabled(true);
                btnSign.setEnabled(false);
            }
        }
        if (Utils.isNotEmpty(orderItems)) {
            setBtnSelectSalesman(Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? I18n.t("业务员") : orderItems.get(0).getSalesmanName(), Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? "-1" : Utils.toString(orderItems.get(0).getSalesmanId()));
            setBtnSelectWaiter(Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? orderItems.get(0).getWaiterName() : waiterMap.get("userName"), Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? Utils.toString(orderItems.get(0).getCreator()) : waiterMap.get("userId"));
        }
        List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
        if (Utils.isNotEmpty(salesPromotionInfos)) {
            salesPromotionInfos.forEach(f -> {
                FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);
            });
        }

        categoryPromotionDiscount.clear();
        List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
        if (Utils.isNotEmpty(categoryPromotionInfos)) {
            categoryPromotionInfos.forEach(f -> {
                CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);
            });
        }

        setBtnServicePlate();
        SwingUtilities.invokeLater(() -> setQuickPaymentShow());
        // A null discount counts as none. A non-zero value shows as a percent, e.g. 85 gives
        // "85%".
        Integer wholeOrderDiscount = orderInfo.getWholeOrderDiscount() == null ? Utils.ZERO : orderInfo.getWholeOrderDiscount();
        if (Utils.ZERO.equals(wholeOrderDiscount)) {
            btnDiscount.setText(TXT_DISCOUNT);
        } else {
            btnDiscount.setText(wholeOrderDiscount + "%");
        }
        this.foodOperatePanel.validate();
        this.foodDetailsPanel.repaint();
        calcAndUpdatePanel();
        return orderInfo;
    }

    /**
     * 创建对象
     */
    public OrderEntity createOrder(String orderCode) {
        if (Utils.isEmpty(orderCode)) {
            orderCode = Utils.orderCode();
        }
        orderInfo = new OrderEntity();

        orderInfo.setShouldmoney(BigDecimal.ZERO);
        orderInfo.setOrderCode(orderCode);
        orderInfo.setFlavorCost(BigDecimal.ZERO);
        orderInfo.setBackOrderCount(Utils.ZERO);
        orderInfo.setWholeOrderDiscount(Utils.ZERO);

        // The lists are cleared in place, not replaced, so holders of getOrderItems() see the same
        // emptied list.
        orderItems.clear();
        orderItemCheckout.clear();
        btnDiscount.setText(TXT_DISCOUNT);
        this.foodOperatePanel.validate();
        this.foodDetailsPanel.repaint();
        this.deletedOrderItems.clear();
        updateOrderPanel();
        return orderInfo;
    }

    /**
     * 计算订单及订单项金额
     */
    public void calcOrderInfo() {
        Integer wipeZeroStyle = ConfigProperties.getWipeZeroStyle();
        orderItems.forEach(i -> {
            //设置小数位
            i.setQty(i.getQty().setScale(3, BigDecimal.ROUND_HALF_UP));
            //菜品数乘算
            if (i.getItemType() == 2) {
                if (i.getCalcFreeNum().compareTo(BigDecimal.ZERO) == 0) {
                    i.setAmount(BigDecimal.ZERO);
                } else {
                    BigDecimal amount = i.getCalcFreeNum().multiply(i.getPrice()).add(i.getAddCost()).setScale(2, BigDecimal.ROUND_HALF_UP);
                    i.setAmount(amount);
                }
            } else {
                BigDecimal amount = i.getCalcFreeNum().multiply(i.getPrice().add(i.getAddCost())).setScale(2, BigDecimal.ROUND_HALF_UP);
                i.setAmount(amount);
            }
            //计算优惠幅度
            i.setDiscountObj(calcDiscountObj(i));
            //抹零
            soloWipeZero(i, wipeZeroStyle);
        });
        //订单金额
        orderInfo.setShouldmoney(Utils.bigSum(orderItems, OrderItemEntity::getAmount));
    }


    public void updateOrderPanel() {
        // isDeleted must be non-null. Deleted rows are left out of the count, the quantity and
        // both displays.
        List<OrderItemEntity> filterItems = orderItems.stream().filter(i -> i.getIsDeleted().equals(0)).collect(Collectors.toList());
        BigDecimal totalQty = BigDecimal.ZERO;
        for (OrderItemEntity filterItem : filterItems) {
            BigDecimal qty = filterItem.getQty();
            BigDecimal returnfoodnumber = filterItem.getReturnfoodnumber() == null ? BigDecimal.ZERO : filterItem.getReturnfoodnumber();
            // Returned units are subtracted, e.g. qty 3 with 1 returned adds 2.
            totalQty = totalQty.add(qty).subtract(returnfoodnumber);
        }
        lblOrderCode.setText(orderInfo.getOrderCode());
        lblOrderItemsCount.setText(filterItems.size() + I18n.t("项"));
        lblOrderQty.setText(I18n.t("数量: " + totalQty.toString()));
        lblOrderAmount.setText("¥" + orderInfo.getShouldmoney());
        lblOrderAmount.setToolTipText(orderInfo.getShouldmoney().toString());

        moveRow(0);

        if (SystemInfo.isDoubleScreen()) {
            // Trailing zeros are dropped for the second screen, e.g. 2.000 shows as "2".
            String qtyStr = totalQty.stripTrailingZeros().toPlainString();
            SwingUtilities.invokeLater(() -> {
                String orderCodeString = "";
                // The second screen shows the table title when a table is loaded, otherwise the
                // order code.
                if(tableEntity != null){
                    orderCodeString = tableEntity.getTitle();
                }else {
                    orderCodeString = orderInfo.getOrderCode();
                }
                ShowFoodFrame.Instance().loadInfo(
                        parentComponentName,
                        orderCodeString,
                        qtyStr,
                        orderInfo.getShouldmoney().stripTrailingZeros().toPlainString(),
                        filterItems);
            });
        }
        // One-shot flag: it is reset before the action so the action runs only once.
        if (lastIsCurrentPrice) {
            lastIsCurrentPrice = false;
            execAction("currentPrice");
        }

        if (Utils.isNotEmpty(filterItems)) {
            // The customer display shows the amount of the last visible item, not the order total.
            SwingUtilities.invokeLater(() -> ClientDisplay.sendData(filterItems.get(filterItems.size() - 1).getAmount().toString(), "1", displayCheck));
        }
        dateTable.refresh();
    }

    public List<OrderItemEntity> getOrderItems() {
        return orderItems;
    }

    public List<OrderItemEntity> getDeletedOrderItems() {
        return deletedOrderItems;
    }

    private void calcAndUpdatePanel() {
        calcOrderInfo();
        updateOrderPanel();
    }


    /**
     * The id goes into the button's name and is read back from there. The text is only the label.
     */
    private void setBtnSelectSalesman(String text, String name) {
        btnSelectSalesman.setName(name);
        btnSelectSalesman.setText(text);
    }
    private void setBtnSelectWaiter(String text, String name) {
        btnWaiter.setName(name);
        btnWaiter.setText(text);
    }

    FoodMouseListener foodCallback = new FoodMouseListener();

    class FoodMouseListener implements ICallback<FoodDto> {
        boolean isAdd = false;

        @Override
        public void confirm(FoodDto foodDto) {
            // isAdd is passed through unchanged from the listener's field.
            addOrderItem(foodDto, isAdd);
        }
    }


}
