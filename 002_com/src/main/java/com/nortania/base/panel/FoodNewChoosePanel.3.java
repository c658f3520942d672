package com.nortania.base.panel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.DoublePlayer.ShowFoodFrame;
import com.nortania.acumen.SerialPort.ClientDisplay;
import com.nortania.acumen.SerialPort.SerialView;
import com.nortania.acumen.aisf.SFScaleServer;
import com.nortania.acumen.common.ILoad;
import com.nortania.acumen.common.callback.ICallback;
import com.nortania.acumen.conifg.SystemInfo;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.CategoryPromotionDto;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.FoodSalesPromotionDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.type.ConfigPropertiesType;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.Utils;
import com.nortania.swing.JButton;
import com.nortania.swing.JComboBox;
import com.nortania.swing.JOption;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import main.ThreadPool;

/**
 * Order-entry panel that holds the current order and its items, recalculates amounts, refreshes
 * the order display and customer screens, and polls an integrated scale to filter foods by
 * recognised barcodes.
 */
public class FoodNewChoosePanel extends JPanel implements ILoad {

    private static String PLEASE_SELECT = I18n.t("请选择");
    private static final String TXT_DISCOUNT = I18n.t("折扣");
    public static String autoBrand;
    public static boolean isPartReturnFood = false;
    public static boolean isAntiCheckout = false;
    protected boolean lastIsCurrentPrice = false;
    protected String parentComponentName;
    protected List<Integer> lastReminderItemId = new ArrayList<>();
    protected static JLabel lblHangOrderNum;
    private static String SFRequestId;
    private static boolean isAdding;
    String displayCheck = ConfigProperties.getProperty(ConfigPropertiesType.displayCheck.toString());
    private JPanel foodDetailsPanel;
    private JPanel foodOperatePanel;
    private SelectFastFoodsPanel selectPanel;
    private CustomTable dateTable;
    protected List<OrderItemEntity> orderItems;
    protected List<OrderItemEntity> deletedOrderItems = new ArrayList<>();
    Map<Integer, FoodSalesPromotionDto> salesPromotionPrice = new HashMap<>();
    Map<Integer, CategoryPromotionDto> categoryPromotionDiscount = new HashMap<>();
    protected static Integer brandType = 0;
    private static Timer timer;
    private BigDecimal preWeight = BigDecimal.ZERO;

    @Override
    public void load() {
        if (lastReminderItemId.size() > 0)
            lastReminderItemId.clear();
        if (Utils.isNotEmpty(orderItems)) {
            setBtnSelectSalesman(Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? I18n.t("业务员") : orderItems.get(0).getSalesmanName(), Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? "0" : Utils.toString(orderItems.get(0).getSalesmanId()));
            setBtnSelectWaiter(Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? orderItems.get(0).getWaiterName() : I18n.t("服务员"), Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? Utils.toString(orderItems.get(0).getCreator()) : "0");
        }
        setBtnServicePlate();
        initAIDish();
        // 多线程加载，无需卡着
        ThreadPool.execute(() -> {
            // 特价
            salesPromotionPrice.clear();
            List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
            if (Utils.isNotEmpty(salesPromotionInfos)) {
                salesPromotionInfos.forEach(f -> {
                    // Keyed by food id; a later promotion for the same food replaces the earlier
                    // one.
                    FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);
                });
            }
            // 分类打折
            categoryPromotionDiscount.clear();
            List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
            if (Utils.isNotEmpty(categoryPromotionInfos)) {
                categoryPromotionInfos.forEach(f -> {
                    // Keyed by category id; a later entry for the same category replaces the
                    // earlier one.
                    CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);
                });
            }

            setQuickPaymentShow();
        });

        // orderItems must be non-null here, even though the block above tolerates an empty list.
        if (orderItems.size() > 0) {
            dateTable.setSelectedIndex(0);
        }
        // Focus is requested after pending Swing events, once the panel is laid out.
        SwingUtilities.invokeLater(() -> selectPanel.keyboardFieldRequestFocusInWindow());
        setTimerWeight();
    }

    public OrderEntity loadOrder(Integer orderId) {
        if (orderId == null) throw new NullPointerException("order is null");
        return loadOrder(GetSqlite.getOrderService().selectByPrimaryKey(orderId),
                GetSqlite.getOrderItemService().selectByOrderId(orderId));
    }

    /**
     * 加载部分退货订单
     */
    public void loadReturnOrder(Integer orderId, List<OrderItemEntity> itemEntities) {
        if (orderId == null)
            throw new NullPointerException("order is null");

        itemEntities.forEach(o -> {
            // With no id the lines are treated as new rows rather than updates of the sold order.
            o.setId(null);
            BigDecimal qty = o.getQty();
            BigDecimal givefoodnumber = o.getGivefoodnumber();
            // A fully gifted line (qty 2, gifted 2) gets price 0, so returning it refunds nothing.
            // Otherwise qty 2 becomes -2 at the original price. Both quantities must be non-null.
            if (qty.compareTo(givefoodnumber) == 0) { // 全部为赠送
                o.setPrice(BigDecimal.ZERO); // 没必要退钱
            }
            o.setQty(qty.multiply(BigDecimal.valueOf(-1L)));
            o.setGivefoodnumber(BigDecimal.ZERO); // 已赠送份数为负数是不合理的
            o.setReturnfoodnumber(BigDecimal.ZERO); // 无退菜份数
            o.setStatus(Utils.ONE);
            o.setDiscountObj(null);
            o.setIsAllDiscount(null);
        });

        // Clearing empties the previous list object before it is replaced, so anyone still holding
        // it from getOrderItems sees it empty.
        orderItems.clear();
        deletedOrderItems.clear();
        orderItems = itemEntities;
        isPartReturnFood = true;
        isAntiCheckout = false;
        // Uses the order already loaded in this panel; only the link to the returned order and the
        // discount are changed.
        orderInfo.setReturnRelatedId(orderId);
        orderInfo.setWholeOrderDiscount(0);
        btnDiscount.setText(TXT_DISCOUNT);
        foodOperatePanel.validate();
        foodDetailsPanel.repaint();

        calcAndUpdatePanel();
        load();
    }

    /**
     * 加载反结账订单
     */
    public void loadAntiCheckout(OrderInfoDto orderInfo, List<OrderItemEntity> itemEntities, String reason) {
        if (orderInfo == null)
            throw new NullPointerException("orderInfo is null");

        itemEntities.forEach(o -> {
            o.setStatus(Utils.ONE);
        });

        orderItems.clear();
        deletedOrderItems.clear();
        orderItems = itemEntities;
        this.orderInfo = orderInfo;
        isPartReturnFood = false;
        isAntiCheckout = true;
        this.orderInfo.setWholeOrderDiscount(0);
        btnDiscount.setText(TXT_DISCOUNT);
        foodOperatePanel.validate();
        foodDetailsPanel.repaint();

        calcAndUpdatePanel();
        load();
    }

    /**
     * 加载订单
     */
    public OrderEntity loadOrder(OrderEntity orderInfo, List<OrderItemEntity> orderItems) {
        return loadOrder(orderInfo, orderItems, false, false);
    }

    protected OrderEntity orderInfo;
    protected Map<Integer, Integer> oldCanteenStatusMap;

    public OrderEntity loadOrder(OrderEntity orderInfo, List<OrderItemEntity> orderItems,
                                 boolean isAntiCheckout, boolean isPartReturnFood) {
        // A missing flavour cost is set to zero so later sums never meet null.
        if (orderInfo.getFlavorCost() == null)
            orderInfo.setFlavorCost(BigDecimal.ZERO);
        this.orderInfo = orderInfo;
        this.orderItems = orderItems;
        deletedOrderItems.clear();
        // These flags are static, so every panel instance shares the mode set by the last load.
        FoodNewChoosePanel.isAntiCheckout = isAntiCheckout;
        FoodNewChoosePanel.isPartReturnFood = isPartReturnFood;
        // Keyed by item id. Duplicate ids, including several unsaved items with a null id, keep
        // the first status. Collectors.toMap throws on a null canteen status, so every item must
        // carry one.
        oldCanteenStatusMap = orderItems.stream().collect(Collectors.toMap(OrderItemEntity::getId, OrderItemEntity::getCanteenStatus, (integer, integer2) -> integer));

        if (orderItems.size() > 0) {
            dateTable.setSelectedIndex(0);
        }
        if (Utils.isNotEmpty(orderItems)) {
            setBtnSelectSalesman(Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? I18n.t("业务员") : orderItems.get(0).getSalesmanName(), Utils.isEmpty(orderItems.get(0).getSalesmanName()) ? "0" : Utils.toString(orderItems.get(0).getSalesmanId()));
            setBtnSelectWaiter(Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? orderItems.get(0).getWaiterName() : I18n.t("服务员"), Utils.isNotEmpty(orderItems.get(0).getWaiterName()) ? Utils.toString(orderItems.get(0).getCreator()) : "0");
        }
        ThreadPool.execute(() -> {
            // 特价
            salesPromotionPrice.clear();
            List<FoodSalesPromotionDto> salesPromotionInfos = GetSqlite.getFoodSalesPromotionService().selectCurrent();
            if (Utils.isNotEmpty(salesPromotionInfos)) {
                salesPromotionInfos.forEach(f -> {
                    FoodSalesPromotionDto dto = salesPromotionPrice.put(f.getFoodId(), f);
                });
            }
            // 分类打折
            categoryPromotionDiscount.clear();
            List<CategoryPromotionDto> categoryPromotionInfos = GetSqlite.getCategoryPromotionService().selectCurrent();
            if (Utils.isNotEmpty(categoryPromotionInfos)) {
                categoryPromotionInfos.forEach(f -> {
                    CategoryPromotionDto dto = categoryPromotionDiscount.put(f.getCategoryId(), f);
                });
            }

            setQuickPaymentShow();
        });
        // Every load starts with no whole-order discount and resets the button text.
        this.orderInfo.setWholeOrderDiscount(0);
        btnDiscount.setText(TXT_DISCOUNT);
        foodOperatePanel.validate();
        foodDetailsPanel.repaint();

        // Shows one less than the number of pending orders stored.
        setHangOrderNum(-1);
        calcAndUpdatePanel();
        return orderInfo;
    }

    /**
     * 创建新订单
     */
    public OrderEntity createOrder(String orderCode) {
        orderInfo = new OrderEntity();
        orderInfo.setShouldmoney(BigDecimal.ZERO);
        orderInfo.setOrderCode(orderCode);
        orderInfo.setFlavorCost(BigDecimal.ZERO);
        orderInfo.setBackOrderCount(Utils.ZERO);
        orderInfo.setWholeOrderDiscount(Utils.ZERO);
        autoBrand = GetSqlite.getBaseService().getBrandCode();
        // Brand type 0 assigns the automatic brand code; any other type leaves the order for the
        // user to choose.
        if (Utils.ZERO.equals(brandType)) {
            orderInfo.setAutoBrandCode(autoBrand);
            lblOrderGrade.setText(autoBrand);
        } else {
            lblOrderGrade.setText(PLEASE_SELECT);
        }

        orderItems.clear();
        deletedOrderItems.clear();
        btnDiscount.setText(TXT_DISCOUNT);
        foodOperatePanel.validate();
        foodDetailsPanel.repaint();
        updateOrderPanel();
        return orderInfo;
    }

    /**
     * 重算订单及打折信息
     */
    public void calcOrderInfo() {
        Integer wipeZeroStyle = ConfigProperties.getWipeZeroStyle();
        orderItems.forEach(i -> {
            // 此处统一修改数量精度
            i.setQty(i.getQty().setScale(3, BigDecimal.ROUND_HALF_UP));
            // Type 2 adds the extra cost once, not per unit. With 3 × 10 plus 2, type 2 gives
            // 32.00 while other types give 3 × (10 + 2) = 36.00.
            if (i.getItemType() == 2) {
                if (i.getCalcFreeNum().compareTo(BigDecimal.ZERO) == 0) {
                    i.setAmount(BigDecimal.ZERO);
                } else {// 计算每个商品的总额(总额=总数*单价+加价金额)
                    BigDecimal amount = i.getCalcFreeNum().multiply(i.getPrice()).add(i.getAddCost())
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                    i.setAmount(amount);
                }
            } else {// 计算每个商品的总额(总额=总数*(单价+加价金额))
                BigDecimal amount = i.getCalcFreeNum().multiply(i.getPrice().add(i.getAddCost()))
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                i.setAmount(amount);
            }

            // The discount is worked out on the fresh amount before wipe-zero adjusts it. Swapping
            // the two calls changes the result.
            i.setDiscountObj(calcDiscountObj(i));
            soloWipeZero(i, wipeZeroStyle);
        });
        // The total is summed only after every item's amount has been adjusted.
        orderInfo.setShouldmoney(Utils.bigSum(orderItems, OrderItemEntity::getAmount));
    }

    /**
     * 刷新商品和右侧信息
     */
    public void updateOrderPanel() {
        // Every item needs a non-null isDeleted; only 0 counts as live.
        List<OrderItemEntity> filterItems = orderItems.stream()
                .filter(i -> i.getIsDeleted().equals(0))
                .collect(Collectors.toList());

        BigDecimal totalQty = BigDecimal.ZERO;
        for (OrderItemEntity filterItem : filterItems) {
            BigDecimal qty = filterItem.getQty();
            totalQty = totalQty.add(qty);
        }
        String text = lblOrderGrade.getText();
        // When the label value reads as zero, it falls back to the automatic brand or the
        // selection prompt.
        if (Utils.parseInteger((text)).compareTo(Utils.ZERO) == 0) {
            if (Utils.ZERO.equals(brandType)) {
                lblOrderGrade.setText(autoBrand);
            } else {
                lblOrderGrade.setText(PLEASE_SELECT);
            }
        }
        lblOrderQty.setText(I18n.t("数量: " + totalQty.toString()));
        lblOrderAmount.setText("¥" + orderInfo.getShouldmoney());
        lblOrderAmount.setToolTipText(orderInfo.getShouldmoney().toString());
        // 更新订单列表
        moveRow(0);
        // 双显
        if (SystemInfo.isDoubleScreen()) {
            // Trailing zeros are dropped for the second screen, e.g. 2.000 shows as 2.
            String qtyStr = totalQty.stripTrailingZeros().toPlainString();
            SwingUtilities.invokeLater(() -> ShowFoodFrame.Instance().loadInfo("SnackTablePanel",
                    lblOrderGrade.getText(), qtyStr,
                    orderInfo.getShouldmoney().stripTrailingZeros().toPlainString(), filterItems));
        }
        // 当前价格
        if (lastIsCurrentPrice) {
            // The flag is reset before the action runs, so the current-price action fires once per
            // set.
            lastIsCurrentPrice = false;
            execAction("currentPrice");
        }
        if (Utils.isNotEmpty(filterItems)) {
            // The customer display gets the amount of the last live item, not the order total.
            SwingUtilities.invokeLater(() -> ClientDisplay.sendData(filterItems.get(filterItems.size() - 1).getAmount().toString(), "1", displayCheck));
        }
        dateTable.refresh();
    }

    /**
     * 设置挂单按钮状态
     *
     * @param type 1 叠加 -1减
     */
    public static void setHangOrderNum(Integer type) {
        SwingUtilities.invokeLater(() -> {
            Map<String, Object> pendingParams = new HashMap<>();
            pendingParams.put("orderType", 1);
            pendingParams.put("orderStatus", 0);
            pendingParams.put("orderBy", "createTime");
            List<OrderInfoDto> orderInfos = GetSqlite.getOrderService()
                    .selectDtoByParmas(pendingParams);
            int size = orderInfos.size();
            int orderNum = size;
            // The type is unboxed here, so it must not be null. 1 adds one, -1 subtracts one, and
            // anything else shows the stored count.
            switch (type) {
                case -1:
                    orderNum = size - 1;
                    break;
                case 1:
                    orderNum = size + 1;
                    break;

                default:
                    break;
            }
            lblHangOrderNum.setText("" + orderNum);
            // The badge is hidden only when the count is exactly zero.
            if (Utils.ZERO.intValue() == orderNum) {
                lblHangOrderNum.setVisible(false);
            } else {
                lblHangOrderNum.setVisible(true);
            }
        });
    }

    public List<OrderItemEntity> getOrderItems() {
        return orderItems;
    }

    public List<OrderItemEntity> getDeletedOrderItems() {
        return deletedOrderItems;
    }

    private void calcAndUpdatePanel() {
        // 重算并设置订单金额及打折信息
        calcOrderInfo();
        // 更新订单界面(商品和右侧)
        updateOrderPanel();
    }

    private JLabel lblOrderAmount, lblOrderQty;
    public static JLabel lblOrderGrade;
    private JButton btnDiscount;
    private JComboBox<JOption> cmbSalesman;
    private JComboBox<JOption> cmbWaiter;

    private void setBtnSelectSalesman(String text, String name) {
        cmbSalesman.setSelectedItem(text);
    }

    private void setBtnSelectWaiter(String text, String name) {
        cmbWaiter.setSelectedItem(text);
    }

    ///////////////////////////////集成称//////////////////////////////

    /**
     * 定时刷新称重
     */
    private void setTimerWeight() {
        String chkTS = ConfigProperties.getProperty(ConfigPropertiesType.chkTS.toString(), "false");
        boolean sfaiOpen = ConfigProperties.isSFAIOpen();
        // The timer is static, so only one poller runs for all panels; a running one is never
        // replaced.
        if (timer != null && timer.isRunning()) return;
        if (Boolean.valueOf(chkTS) && sfaiOpen) {
            // Polls the scale every 400 ms on the Swing event thread.
            timer = new Timer(400, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    refreshWeight();
                }
            });
            timer.start();
        }
    }

    /**
     * 刷新计重
     */
    private void refreshWeight() {
        // Polling does work only when the parent is the snack table or an add is in progress.
        if (!"SnackTablePanel".equals(parentComponentName) && !isAdding)
            return;
        BigDecimal weight = SerialView.installWeight();
        // Only a change in weight triggers work. compareTo treats 1.0 and 1.00 as equal. A
        // negative reading is still stored but activates nothing.
        if (weight.compareTo(preWeight) == 0)
            return;
        preWeight = weight;

        // 有重量激活商品
        if (SFScaleServer.isActive && (weight.compareTo(BigDecimal.ZERO) == 1)) {
            SFActivate();
        } else if (SFScaleServer.isActive && (weight.compareTo(BigDecimal.ZERO) == 0)) {
            // 去除激活商品
            selectPanel.foodFilter();
        }
    }

    /**
     * 激活称上识别的商品并按条码筛选
     */
    private void SFActivate() {
        JSONObject active = SFScaleServer.active();
        Integer status = active.getInteger("status");
        // Status 0 means recognition succeeded. The reply must carry a status, since it is
        // unboxed. Any other status shows the reply's message instead.
        if (0 == status) {
            String requestId = active.getString("requestId");
            JSONArray data = active.getJSONArray("data");
            if (Utils.isNotEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    JSONObject commodity = data.getJSONObject(i);
                    String code = commodity.getString("code");
                    if (!Utils.isEmpty(code)) {
                        // The barcodes set is static and shared. It must be filled before
                        // foodFilter reads it and is cleared right after, so the codes only affect
                        // this one filter pass.
                        SelectFastFoodsPanel.barcodes.add(code);
                    }
                }
            }
            SFRequestId = requestId;
            selectPanel.foodFilter();
            SelectFastFoodsPanel.barcodes.clear();
        } else
            MessageDialog.show(active.getString("message"));
    }

    /**
     * 选菜鼠标监听
     */
    FoodMouseListener foodCallback = new FoodMouseListener();

    class FoodMouseListener implements ICallback<FoodDto> {
        /**
         * Passed unchanged to addOrderItem for every food chosen through this listener.
         */
        boolean isAdd = false;

        @Override
        public void confirm(FoodDto foodDto) {
            addOrderItem(foodDto, isAdd);
        }
    }
////////////////////////集成称 end
}
