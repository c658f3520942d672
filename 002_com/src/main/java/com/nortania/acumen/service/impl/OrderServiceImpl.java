/*
 * Persists and updates point-of-sale orders, mostly by passing calls straight to the order mapper,
 * and adds four larger flows: importing a self-service order pushed as JSON, importing a table
 * order, voiding a paid order (reverse checkout), and creating a negative refund order for partly
 * returned dishes. saveOrder, ChangeOrderStatus, updateByPrimaryKey and updateOrderPriceById are
 * synchronized on the service instance, so calls to them through one bean run one at a time. The
 * import and refund flows are @Transactional. They mix direct mapper writes with services obtained
 * from GetSqlite, printing, and acknowledgements to the scan-code platform via ScanCodeOrder.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.CompanyInfoSychronized;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.changedata.OrderSynchronized;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Play;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.OrderEntityMapper;
import com.nortania.acumen.dao.OrderItemEntityMapper;
import com.nortania.acumen.dao.PaymentRecordMapper;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.BackItemDto;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CallNumberDto;
import com.nortania.acumen.dto.DiscountObjDto;
import com.nortania.acumen.dto.DownOrderInfoDto;
import com.nortania.acumen.dto.DownOrderItemsDto;
import com.nortania.acumen.dto.FoodDto;
import com.nortania.acumen.dto.MealItemsDto;
import com.nortania.acumen.dto.MemberOrderDto;
import com.nortania.acumen.dto.OrderInfoDto;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.GoodsSalesEntity;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.UserEntity;
import com.nortania.acumen.print.AccountsEnum;
import com.nortania.acumen.print.Print;
import com.nortania.acumen.service.IOrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.utils.VoiceTools;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import main.ThreadPool;
import main.WorkTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class OrderServiceImpl implements IOrderService {
    /**
     * Spring injects these mappers. selfServiceCheckout writes order items and payment records
     * through them directly, while the other flows reach items and payments through services from
     * GetSqlite.
     */
    @Autowired
    private OrderEntityMapper orderEntityMapper;
    @Autowired
    private OrderItemEntityMapper orderItemEntityMapper;
    @Autowired
    private PaymentRecordMapper paymentRecordMapper;

    private static Logger log = LoggerFactory.getLogger(OrderServiceImpl.class);

    @Override
    public synchronized Integer saveOrder(OrderEntity order) {
        Integer returnRelatedId = order.getReturnRelatedId() == null ? 0 : order.getReturnRelatedId();
        order.setReturnRelatedId(returnRelatedId);
        order.setCreateTime(new Date());
        // 设置包厢的初始时间就是开台时间
        order.setRoomFeeTime(order.getCreateTime());
        orderEntityMapper.saveOrder(order);
        return order.getId();
    }

    @Override
    public synchronized Integer ChangeOrderStatus(Integer orderId, int status) {
        return orderEntityMapper.ChangeOrderStatus(orderId, status);
    }

    @Override
    public synchronized Integer updateByPrimaryKey(OrderEntity orderEntity) {
        log.debug("updateByPrimaryKey调用: id={}, status={}, checkoutTime={}, discountAmount={}, thread={}",
                orderEntity.getId(),
                orderEntity.getStatus(),
                orderEntity.getCheckoutTime(),
                orderEntity.getDiscountAmount(),
                Thread.currentThread().getName());
        // The row count is returned unchanged. A zero count is only logged as a warning, so
        // callers that need to detect a missing id must check the returned value themselves.
        int rows = orderEntityMapper.updateByPrimaryKey(orderEntity);
        if (rows == 0) {
            log.warn("updateByPrimaryKey返回0，未更新任何行: id={}", orderEntity.getId());
        }
        return rows;
    }

    @Override
    public List<OrderEntity> selectByParam(Map<String, Object> params) {
        return orderEntityMapper.selectByParam(params);
    }

    @Override
    public synchronized Integer updateOrderPriceById(HashMap<String, String> hashMap) {
        return orderEntityMapper.updateOrderPriceById(hashMap);
    }

    @Override
        public OrderEntity selectByPrimaryKey(Integer orderId) {
        return orderEntityMapper.selectByPrimaryKey(orderId);
    }

    @Override
    public List<OrderInfoDto> selectDtoByParmas(Map<String, Object> params) {
        return orderEntityMapper.selectDtoByParmas(params);
    }

    @Override
    public List<OrderInfoDto> selectDtoByPages(Pages<?> page) {
        return orderEntityMapper.selectDtoByPages(page);
    }

    @Override
    public Integer selectCountByParams(Map<String, Object> params) {
        Integer count = orderEntityMapper.selectCountByParams(params);
        // A null count from the mapper, for example when no row matches, is normalised to 0 so
        // callers can compare it without a null check.
        return count == null ? 0 : count;
    }

    /**
     * 获取统计数据
     *
     * @param params 查询参数
     * @return 统计结果，查询无结果时返回空Map
     */
    @Override
    public Map<String, Object> selectStatisticsByParams(Map<String, Object> params) {
        Map<String, Object> statistics = orderEntityMapper.selectStatisticsByParams(params);
        return statistics == null ? new HashMap<>() : statistics;
    }

    @Override
    public List<CallNumberDto> selectCallOrderByPages(Pages<?> page) {
        return orderEntityMapper.selectCallOrderByPages(page);
    }

    @Override
    public OrderInfoDto selectDtoByPrimaryKey(Integer orderId) {
        // This reuses the list query with an "orderId" parameter. The first row is returned when
        // several match, and null is returned when none do.
        Map<String, Object> params = Utils.getMap("orderId", orderId);
        List<OrderInfoDto> order = selectDtoByParmas(params);
        if (order == null || order.isEmpty()) {
            return null;
        }
        return order.get(0);
    }

    @Override
    public List<OrderEntity> getOrderUpload() {
        return orderEntityMapper.getOrderUpload();
    }

    @Override
    public Integer updateIsUpload(Integer id) {
        return orderEntityMapper.updateIsUpload(id);
    }

    @Override
    public OrderEntity getOrdersByExternalId(String externalId) {
        return orderEntityMapper.getOrdersByExternalId(externalId);
    }

    @Override
    public void updateUploadStatus(Map<String, Object> map, Integer uploaded) {
        // The caller's map is modified in place: the "uploaded" key is added or overwritten before
        // the map is handed to the mapper.
        map.put("uploaded", uploaded);

        orderEntityMapper.updateUploadStatus(map);
    }

    @Override
    public void addUploadErrorCount(Integer id) {
        // A null id is ignored silently instead of being passed to the mapper.
        if (id != null) {
            orderEntityMapper.addUploadErrorCount(id);
        }
    }

    @Override
    public void resetUploadErrorCount() {
        orderEntityMapper.resetUploadErrorCount();
    }

    /**
     * 自助点餐结账，用于扫描平台上传的自主点餐数据
     *
     * @param body
     */
    @Override
    @Transactional
    public void selfServiceCheckout(JSONObject body) {
        // The whole request body is logged before parsing. The lookups below run before the try
        // block, so a body without SELF_SERVICE_SERVICE or orderInfo throws out of the method
        // without the failure acknowledgement that the catch block sends.
        log.info("selfServiceCheckout:" + body.toJSONString());
        JSONObject serviceService = body.getJSONObject("SELF_SERVICE_SERVICE");
        JSONObject orderInfoJson = serviceService.getJSONObject("orderInfo");
        JSONArray orderItemsJson = serviceService.getJSONArray("orderItems");
        // 接单
        ScanCodeOrder.orderResponse(orderInfoJson.getString("externalId"), Utils.ZERO, Utils.ONE);

        try {
            // Uploading is paused while the order is built and resumed in the finally block. Every
            // path out of the try, including a caught exception, therefore calls allowUpload
            // again.
            WorkTask.stopUpload();
            DownOrderInfoDto orderInfo = JSON.parseObject(orderInfoJson.toJSONString(), DownOrderInfoDto.class);
            List<DownOrderItemsDto> orderItems = JSON.parseArray(orderItemsJson.toJSONString(), DownOrderItemsDto.class);

            String orderTime = orderInfo.getCreateTime();
            // The platform's "yyyy-MM-dd HH:mm:ss" timestamp drives the checkout, statistics and
            // period fields. saveOrder later overwrites createTime on the entity with the local
            // current time.
            Date createTime = DateUtils.dateStrToDate(orderTime, "yyyy-MM-dd HH:mm:ss");
            OrderEntity orderEntity = new OrderEntity();
            orderEntity.setAutoBrandCode(orderInfo.getMealNumber());
            orderEntity.setBackOrderCount(Utils.ZERO);
            orderEntity.setExternalId(orderInfo.getExternalId());

            orderEntity.setCreateTime(createTime);
            orderEntity.setCheckoutTime(createTime);
            orderEntity.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(createTime));
            orderEntity.setPeriodId(Common.getCurTimePeriodId(createTime));
            orderEntity.setEmployeeId(Session.getUserId());
            orderEntity.setDiscountAmount(orderInfo.getDiscountAmount());
            orderEntity.setFlavorCost(BigDecimal.ZERO);
            orderEntity.setIsDeleted(0);
            orderEntity.setMealsNumber(orderInfo.getNumberNumber());
            orderEntity.setMerchantId(Session.getMerchantId());
            orderEntity.setOrderCode(GetSqlite.getBaseService().getAutoOrderCode());
            orderEntity.setOrderSource(7);
            orderEntity.setOrderType(1);
            orderEntity.setStatus(2);
            orderEntity.setPrettyCash(BigDecimal.ZERO);
            // The amount due is rebuilt as paid plus discount, and realitymoney keeps only the
            // paid part. Example: payAmount 45 and discountAmount 5 give shouldmoney 50 and
            // realitymoney 45.
            orderEntity.setShouldmoney(orderInfo.getPayAmount().add(orderInfo.getDiscountAmount()));
            orderEntity.setRealitymoney(orderInfo.getPayAmount());
            orderEntity.setRemarks(orderInfo.getRemarks());
            orderEntity.setShopid(Session.getShopId());
            orderEntity.setSmallchange(BigDecimal.ZERO);
            orderEntity.setTableId(Utils.ZERO);
            orderEntity.setTableServiceFee(BigDecimal.ZERO);

            orderEntity.setMemberId(orderInfo.getMemberId());

            // This builds a comma-separated "name:value" list from the discount JSON, for example
            // "<DISCOUNT_CATEGORY>:3,会员优惠:2". A separator is added only when something is already
            // written. A member discount and a store-wide promotion are exclusive: when both are
            // present, only 会员优惠 is recorded.
            StringBuilder discountInfoStr = new StringBuilder();
            JSONObject discountInfo = orderInfo.getDiscountInfo();
            if (Utils.isNotEmpty(discountInfo.getString(App.DiscountName.DISCOUNT_CATEGORY))) {
                BigDecimal categoryDiscount = discountInfo.getBigDecimal(App.DiscountName.DISCOUNT_CATEGORY);
                discountInfoStr.append(App.DiscountName.DISCOUNT_CATEGORY).append(":").append(categoryDiscount.toString());
            }
            if (Utils.isNotEmpty(discountInfo.getString(App.DiscountName.DISCOUNT_FOOD))) {
                BigDecimal foodDiscount = discountInfo.getBigDecimal(App.DiscountName.DISCOUNT_FOOD);
                if (Utils.isNotEmpty(discountInfoStr.toString())) {
                    discountInfoStr.append(",");
                }
                discountInfoStr.append(App.DiscountName.DISCOUNT_FOOD).append(":").append(foodDiscount.toString());
            }
            if (Utils.isNotEmpty(discountInfo.getString("会员优惠"))) {
                BigDecimal memberDiscount = discountInfo.getBigDecimal("会员优惠");
                if (Utils.isNotEmpty(discountInfoStr.toString())) {
                    discountInfoStr.append(",");
                }
                discountInfoStr.append("会员优惠").append(":").append(memberDiscount.toString());
            } else if (Utils.isNotEmpty(discountInfo.getString("全场促销"))) {
                BigDecimal allDiscount = discountInfo.getBigDecimal("全场促销");
                if (Utils.isNotEmpty(discountInfoStr.toString())) {
                    discountInfoStr.append(",");
                }
                discountInfoStr.append("全场促销").append(":").append(allDiscount.toString());
            }
            // discountInfoStr stays unset when no discount key had a value, so the order keeps
            // whatever default the entity has.
            if (Utils.isNotEmpty(discountInfoStr.toString())) {
                orderEntity.setDiscountInfoStr(discountInfoStr.toString());
            }

            // The order is saved before the items, because each item and the payment record need
            // the generated order id.
            saveOrder(orderEntity);

            List<OrderItemEntity> itemEntityArrayList = new ArrayList<>();
            // Each platform item becomes one order item. Order-level fields such as shop, creator
            // and createTime are copied onto it, and its status, print counts and returned and
            // given quantities start at fixed initial values.
            for (DownOrderItemsDto orderItem : orderItems) {
                OrderItemEntity orderItemEntity = new OrderItemEntity();
                orderItemEntity.setQty(orderItem.getQty());
                orderItemEntity.setUrgeNum(Utils.ZERO);
                orderItemEntity.setCreateTime(createTime);
                orderItemEntity.setAmount(orderItem.getAllMoney());
                orderItemEntity.setFoodId(orderItem.getFoodId());
                orderItemEntity.setFoodName(orderItem.getFoodName());
                orderItemEntity.setPrice(orderItem.getSalesPrice());
                orderItemEntity.setShopid(Session.getShopId());
                orderItemEntity.setUnit(orderItem.getUnit());
                orderItemEntity.setOrderId(orderEntity.getId());
                orderItemEntity.setStatus(1);
                orderItemEntity.setDiscount(0);

                orderItemEntity.setRemark(orderItem.getRemark());

                orderItemEntity.setCreateTime(createTime);
                orderItemEntity.setIsDeleted(0);
                orderItemEntity.setOriginalPrice(orderItem.getPrice());
                orderItemEntity.setReturnfoodnumber(BigDecimal.ZERO);
                orderItemEntity.setGivefoodnumber(BigDecimal.ZERO);
                orderItemEntity.setPrintNum(BigDecimal.ZERO);
                orderItemEntity.setCreator(Session.getUserId());
                orderItemEntity.setCanteenStatus(Utils.TWO);
                orderItemEntity.setAddCost(orderItem.getUnitPrice());

                // The local food record supplies the category and commission data. When the food
                // id is unknown, a placeholder with category 0 and zero ratio and deduct is used,
                // which makes the commission proportion zero.
                Map<String, Object> idMap = Utils.getMap("id", orderItem.getFoodId());
                List<FoodDto> foodDtos = GetSqlite.getFoodService().selectByParams(idMap);
                FoodDto foodEntity = new FoodDto();
                if (Utils.isNotEmpty(foodDtos)) {
                    foodEntity = foodDtos.get(0);
                } else {
                    foodEntity.setBigCategory(0);
                    foodEntity.setRatio(0.0);
                    foodEntity.setDeduct(BigDecimal.ZERO);
                }
                orderItemEntity.setBigCategoryId(foodEntity.getBigCategory());
                if (foodEntity == null || (!Utils.greaterZero(foodEntity.getRatio()) && !Utils.greaterZero(foodEntity.getDeduct()))) {
                    orderItemEntity.setDeductProportion(BigDecimal.ZERO);
                } else {
                    // A positive ratio divided by Utils.HUNDRED takes precedence. Otherwise deduct
                    // is divided by the retail price to two decimals, rounding half up. Example:
                    // deduct 3.00 and retailPrice 20.00 give 0.15.
                    orderItemEntity.setDeductProportion(Utils.greaterZero(foodEntity.getRatio())  ? BigDecimal.valueOf(foodEntity.getRatio()).divide(Utils.HUNDRED) : foodEntity.getDeduct().divide(foodEntity.getRetailPrice(), 2, BigDecimal.ROUND_HALF_UP));
                }
                List<MealItemsDto> mealItemsDtos = orderItem.getMealItemsDtos();
                // Type 4 marks a set-meal parent and 0 a plain dish. The parent is saved before
                // its children so that its generated id can be written into each child's
                // orderItemId.
                Integer itemType = Utils.isEmpty(mealItemsDtos) ? 0 : 4;
                orderItemEntity.setItemType(itemType);
                orderItemEntityMapper.saveOrderItem(orderItemEntity);
                if (Utils.isNotEmpty(mealItemsDtos)) {
                    List<OrderItemEntity> orderItemEntities = new ArrayList<>();
                    for (MealItemsDto mealItemsDto : mealItemsDtos) {
                        // Each component starts as a deep copy of the parent, so it inherits the
                        // order id, shop, times and status. The id is then cleared so the batch
                        // insert creates a new row. Price is zero and amount equals the
                        // component's increase price, so a component adds only its surcharge.
                        OrderItemEntity itemEntity = Utils.deepCopy(orderItemEntity, OrderItemEntity.class);
                        itemEntity.setFoodId(mealItemsDto.getFoodId());
                        itemEntity.setFoodName(mealItemsDto.getFoodName());
                        itemEntity.setQty(mealItemsDto.getFoodQty());
                        itemEntity.setPrice(BigDecimal.ZERO);
                        itemEntity.setOriginalPrice(mealItemsDto.getDefaultItemPrice());
                        itemEntity.setUnit(mealItemsDto.getUnit());
                        itemEntity.setItemType(5);
                        itemEntity.setOrderItemId(orderItemEntity.getId());
                        itemEntity.setId(null);
                        itemEntity.setAddCost(mealItemsDto.getIncreasePrice());
                        itemEntity.setAmount(itemEntity.getAddCost());
                        itemEntity.setRemark(null);
                        itemEntity.setBigCategoryId(0);
                        itemEntity.setDeductProportion(BigDecimal.ZERO);
                        itemEntity.setCanteenStatus(Utils.TWO);
                        orderItemEntities.add(itemEntity);
                    }
                    GetSqlite.getOrderItemService().batchInsertFoodGroupItem(orderItemEntities);

                    // The saved components are attached to the parent in memory so that kitchen
                    // printing and the receipt panel below can list them under the set meal.
                    orderItemEntity.setGroupItems(orderItemEntities);
                }
                itemEntityArrayList.add(orderItemEntity);
            }
            Integer model = orderInfo.getModel();
            PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
            // Payment model Utils.TWO records method 12 with isScanPay 0. Any other model records
            // method 4 with isScanPay 1. ordersReverseCheckout treats method 12 as a
            // member-account payment and refunds a scan-pay record with method 4 through
            // OrderService.onlineReturn.
            paymentRecord.setIsScanPay(Utils.TWO.equals(model) ? 0 : 1);
            paymentRecord.setPaymentMethod(Utils.TWO.equals(model) ? 12 : 4);
            paymentRecord.setRecordType(0);
            paymentRecord.setSourceId(orderEntity.getId());
            paymentRecord.setSourceType(0);
            paymentRecord.setPaymentAmount(orderEntity.getRealitymoney());
            paymentRecord.setShopId(Session.getShopId());
            paymentRecord.setMerchantId(Session.getMerchantId());
            paymentRecord.setLastOperateId(Session.getUserId());
            paymentRecord.setCreateTime(createTime);
            paymentRecord.setUpdateTime(paymentRecord.getCreateTime());
            paymentRecord.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(paymentRecord.getCreateTime()));
            paymentRecord.setScanPayCode(orderInfo.getScanCode());
            paymentRecord.setUnionJsonObj(orderInfo.getPaymentInfo());
            paymentRecord.setIsDeleted(0);
            paymentRecord.setIsUpload(0);
            paymentRecordMapper.insertSelective(paymentRecord);

            // Kitchen printing and the success acknowledgement are queued on the Swing event
            // thread. Their exceptions are caught inside the task, so they never reach the outer
            // catch or its rollback.
            SwingUtilities.invokeLater(() -> {
                try {
                    String title = "牌号:" + orderInfo.getMealNumber();
                    Print.printKitchen(App.PrintTitleName.KITCHEN_SELF_HELP_ORDER_PRINT, title, orderEntity, itemEntityArrayList);
                    ScanCodeOrder.orderResponse(orderInfo.getExternalId(), Utils.ZERO, Utils.ZERO);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            MemberOrderDto memberOrderDto = null;
            String memberOrderInfo = orderInfo.getMemberOrderInfo();
            // Member details are used for the receipt only when the text parses as a JSON object.
            // Otherwise the panel receives a null member.
            if (Utils.isNotEmpty(memberOrderInfo) && Utils.isJSONObject(memberOrderInfo)) {
                memberOrderDto = JSON.parseObject(memberOrderInfo, MemberOrderDto.class);
            }
            // The receipt shows the whole paid amount under the display text of the single payment
            // method recorded above.
            Map<String, BigDecimal> payList = new HashMap<>();
            payList.put(Common.PAY_MOTHOD_TEXT.get(paymentRecord.getPaymentMethod()), orderEntity.getRealitymoney());
            String title = "牌号:" + orderInfo.getMealNumber();
            Print.accountsPanel(memberOrderDto, Common.getDicountInfoMap(orderEntity.getDiscountInfoStr()), orderEntity.getOrderCode(), AccountsEnum.checkout, orderEntity.getShouldmoney().doubleValue(), createTime, title, orderEntity.getSmallchange().doubleValue(), orderEntity.getRealitymoney().doubleValue(), itemEntityArrayList, payList, orderEntity.getRemarks(), null, null, createTime);
            // Goods-sales statistics rows are written with the Utils.ZERO flag. The reverse
            // checkout writes rows for the same items with Utils.ONE.
            List<GoodsSalesEntity> goodsSalesList = Common.createGoodsSalesList(Utils.ZERO, itemEntityArrayList, orderEntity.getOrderCode());
            GetSqlite.getGoodsSalesService().insertList(goodsSalesList);
            OrderService.insertMessageList("你有新的自助点餐订单", orderEntity.getId(), serviceService.toJSONString(), 0, 0, 1, orderEntity.getAutoBrandCode(), 0);
            ThreadPool.instance().execute(() -> {
                Play.buffetNewOrderPrompt();
            });
        } catch (Exception e) {
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            ScanCodeOrder.orderResponse(orderInfoJson.getString("externalId"), Utils.ONE, Utils.ONE);
        }finally {
            WorkTask.allowUpload();
        }
    }

    /**
     * 餐桌点餐同步
     *
     * @param object
     */
    @Override
    @Transactional
    public void synTableOrder(JSONObject object) {
        // 创建订单
        JSONObject orderInfoJson = object.getJSONObject("orderInfo");
        // The payload's item prices are trusted as sent. Each item's amount is recomputed, and the
        // order total is the sum of those amounts.
        JSONArray orderItemJson = object.getJSONArray("orderItem");
        String externalId = object.getString("externalId");
        Date createTime = object.getDate("createTime");
        OrderEntity orderEntity = JSON.parseObject(orderInfoJson.toJSONString(), OrderEntity.class);
        List<OrderItemEntity> orderItemEntities = JSON.parseArray(orderItemJson.toJSONString(), OrderItemEntity.class);

        Integer employeeId = 0;
        List<UserEntity> selectUserByCode = new ArrayList<>();
        // The employeeId field is used as a user code. The first matching user's id becomes the
        // waiter and, later, the creator of every item. When no user matches, the waiter stays as
        // parsed from the JSON.
        if (Utils.isNotEmpty(orderInfoJson.getString("employeeId"))) {
            selectUserByCode = GetSqlite.getUserService().selectUserByCode(orderInfoJson.getString("employeeId"));
            if (!Utils.isEmpty(selectUserByCode)) {
                UserEntity userEntity = selectUserByCode.get(0);
                employeeId = userEntity.getId();
                orderEntity.setWaiterEmployeeId(employeeId);
            }
        }

        // A missing guest count defaults to 1.
        Integer mealsNumber = orderInfoJson.getInteger("mealsNumber") == null ? 1 : orderInfoJson.getInteger("mealsNumber");
        orderEntity.setMealsNumber(mealsNumber);

        BigDecimal shouldmoney = new BigDecimal(0);
        // The recomputed amount replaces any amount in the payload. Example: items of 2 × 18 and 1
        // × 12 give amounts 36 and 12 and shouldmoney 48. A null price or qty throws, and the
        // whole transaction rolls back.
        for (OrderItemEntity orderItem : orderItemEntities) {
            BigDecimal price = orderItem.getPrice();
            BigDecimal qty = orderItem.getQty();
            orderItem.setAmount(price.multiply(qty));
            shouldmoney = orderItem.getAmount().add(shouldmoney);
        }
        orderEntity.setShouldmoney(shouldmoney);

        // Imported table orders are stored with status 1, order type 0 and source 2. Their order
        // code comes from the local sequence and not from the payload.
        orderEntity.setStatus(1);
        orderEntity.setOrderType(0);
        orderEntity.setIsDeleted(0);
        orderEntity.setOrderSource(2);
        orderEntity.setExternalId(externalId);
        orderEntity.setCreateTime(createTime);
        orderEntity.setOrderCode(GetSqlite.getBaseService().getAutoOrderCode());
        orderEntity.setPeriodId(Common.getCurTimePeriodId(createTime));
        GetSqlite.getOrderService().saveOrder(orderEntity);
        Integer newOrderId = orderEntity.getId();
        Integer creator = orderEntity.getWaiterEmployeeId();
        String remarks = orderEntity.getRemarks();
        orderItemEntities.forEach(i -> {
            i.setOrderId(newOrderId);
            i.setStatus(1);
            i.setDiscount(0);
            // The order-level remark is added to every item's remark JSON as a key with value 0.
            // An item remark that is not valid JSON is replaced by a new object holding only the
            // order remark.
            if (Utils.isNotEmpty(remarks)) {
                if (Utils.isNotEmpty(i.getRemark()) && Utils.isJsonValue(i.getRemark())) {
                    JSONObject jsonObject = JSON.parseObject(i.getRemark());
                    jsonObject.put(remarks, 0d);
                    i.setRemark(jsonObject.toJSONString());
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(remarks, 0d);
                    i.setRemark(jsonObject.toJSONString());
                }
            }
            i.setCreateTime(createTime);
            i.setIsDeleted(0);
            // originalPrice is set equal to price, so imported items start without any price
            // discount.
            i.setOriginalPrice(i.getPrice());
            i.setReturnfoodnumber(BigDecimal.ZERO);
            i.setGivefoodnumber(BigDecimal.ZERO);
            i.setItemType(Utils.isNotEmpty(i.getGroupItems())? 4 : 0);
            i.setPrintNum(BigDecimal.ZERO);
            i.setCreator(creator);
            i.setCanteenStatus(Utils.ONE);
            if (i.getAddCost() == null) {
                i.setAddCost(BigDecimal.ZERO);
            }

            Map<String, Object> idMap = Utils.getMap("id", i.getFoodId());
            List<FoodDto> foodDtos = GetSqlite.getFoodService().selectByParams(idMap);
            // The placeholder used for an unknown food has surplus -1, so no stock change is
            // attempted for it.
            FoodDto foodEntity = new FoodDto();
            if (Utils.isNotEmpty(foodDtos)) {
                foodEntity = foodDtos.get(0);
            } else {
                foodEntity.setBigCategory(0);
                foodEntity.setRatio(0.0);
                foodEntity.setDeduct(BigDecimal.ZERO);
                foodEntity.setSurplus(-1);
            }
            i.setBigCategoryId(foodEntity.getBigCategory());
            if (foodEntity == null || (!Utils.greaterZero(foodEntity.getRatio()) && !Utils.greaterZero(foodEntity.getDeduct()))) {
                i.setDeductProportion(BigDecimal.ZERO);
            } else {
                i.setDeductProportion(Utils.greaterZero(foodEntity.getRatio())  ? BigDecimal.valueOf(foodEntity.getRatio()).divide(Utils.HUNDRED) : foodEntity.getDeduct().divide(foodEntity.getRetailPrice(), 2, BigDecimal.ROUND_HALF_UP));
            }

            GetSqlite.getOrderItemService().saveOrderItem(i);
            // Stock is decremented only for foods whose surplus is tracked (0 or more). intValue
            // drops any fraction, so a qty of 1.5 lowers the surplus by 1.
            if(foodEntity.getSurplus() > -1){
                foodEntity.setSurplus(foodEntity.getSurplus() - i.getQty().intValue());
                GetSqlite.getFoodService().updateByPrimaryKey(foodEntity);
            }
            // Components are linked to the parent item saved just above and share its order,
            // creator and canteen status. Type 5 marks them as set-meal children, matching the
            // self-service import.
            if(Utils.isNotEmpty(i.getGroupItems())){
                List<OrderItemEntity> groupItems = i.getGroupItems();
                for (OrderItemEntity orderItemEntity : groupItems) {
                    orderItemEntity.setItemType(5);
                    orderItemEntity.setOrderItemId(i.getId());
                    orderItemEntity.setOrderId(newOrderId);
                    orderItemEntity.setCreator(creator);
                    orderItemEntity.setCanteenStatus(i.getCanteenStatus());
                }
                GetSqlite.getOrderItemService().batchInsertFoodGroupItem(groupItems);
            }

        });
        // 回复接单状态（0：接单成功 1:接单失败）
        ScanCodeOrder.orderResponse(externalId, Utils.ZERO, Utils.ZERO);
    }

    /**
     * pos反结账
     */
    @Override
    @Deprecated
    public Boolean ordersReverseCheckout(String orderCode, Integer userId, String reason) {
        // This voids a settled order together with the orders paid with it. It reverses member and
        // online payments, marks the orders and their items status 9, cancels the payment records
        // and writes negative statistics. It returns false, before any local write, when a check
        // or remote call fails.
        Date nowDate = new Date();
        OrderEntity orderUpdate = new OrderEntity();
        // The order is located by order code, and the first match is used. The operator named in
        // the payment-cancel remark falls back to the session user when userId is unknown.
        List<OrderEntity> orderEntities = GetSqlite.getOrderService().selectByParam(Utils.getMap("orderCode", orderCode));
        if (Utils.isEmpty(orderEntities)) {
            log.info("反结账订单不存在");
            return false;
        }
        OrderEntity orderInfo = orderEntities.get(0);
        UserEntity userEntity = GetSqlite.getUserService().getUserById(userId);
        if (userEntity == null) {
            userEntity = Session.getUserInfo();
        }

        Integer orderInfoStatus = orderInfo.getStatus();
        Integer arrearsCompanyId = orderInfo.getArrearsCompanyId();
        String remarks = orderInfo.getRemarks();
        if (Utils.isEmpty(remarks)) {
            orderInfo.setRemarks(reason);
        } else {
            orderInfo.setRemarks("反结账理由：".concat(reason).concat("-").concat(remarks));
        }
        List<Integer> orderIds = new ArrayList<>();
        orderIds.add(orderInfo.getId());
        //判断是否是合并单订单
        Map<String, Object> params = new HashMap<>();
        // Normal orders (type 0) also void every order listed in payUnionOrderIds. Type 1 is
        // voided on its own, while takeaway orders (type 2) and any other type are refused.
        switch (orderInfo.getOrderType()) {
            case 0:
                //普通点餐 查询是否是合并单 合并单需要一并退款
                if (Utils.isNotEmpty(orderInfo.getPayUnionOrderIds())) {
                    // The stored id list is comma-separated, for example "12,15". The ids are
                    // queried so that only orders that still exist are added to orderIds.
                    List<Integer> unionOrderId = Stream.of(orderInfo.getPayUnionOrderIds().split(",")).map(Integer::valueOf).collect(Collectors.toList());
                    params.put("orderIds", unionOrderId);
                    List<OrderEntity> unionOrder = GetSqlite.getOrderService().selectByParam(params);
                    List<Integer> unionOrderIds = unionOrder.stream().map(OrderEntity::getId).collect(Collectors.toList());
                    orderIds.addAll(unionOrderIds);
                }
                break;

            case 1:
                break;

            case 2:
                log.info(I18n.t("外卖订单不允许反结账!"));
                return false;

            default:
                return false;
        }


        // 1, 查询支付记录
        List<PaymentRecordEntity> paymentRecords = new ArrayList<>();
        // Payment records are collected from every affected order. Without any record the void is
        // refused.
        for (Integer id : orderIds) {
            List<PaymentRecordEntity> list = GetSqlite.getPaymentRecordService().selectByOrderId(id);
            if (Utils.isNotEmpty(list)) {
                paymentRecords.addAll(list);
            }
        }
        if (Utils.isEmpty(paymentRecords)) {
            log.info(I18n.t("未找到支付记录!"));
            return false;
        }
        // This sums all payment amounts, counting null as zero. Example: 30, null and 20 give 50.
        // The total is used only for the company repayment of credit orders.
        BigDecimal realitymoney = paymentRecords.stream().collect(Collectors.reducing(BigDecimal.ZERO, pay -> pay.getPaymentAmount() == null ? BigDecimal.ZERO : pay.getPaymentAmount(), BigDecimal::add));
        //如果以会员支付，取消当前的消费记录，并且给予返回余额

        // 会员业务
        if (orderInfo.getMemberId() != null && orderInfo.getMemberId() > 0) {
            //判断是否会员账户支付
            Optional<PaymentRecordEntity> findMemberPayRecord = paymentRecords.stream().filter(record -> record.getPaymentMethod().equals(12)).findFirst();
            if(findMemberPayRecord.isPresent()){
                // 取消会员消费
                BaseDto result = MemberSynchronized.memberConsumptionCancel(orderInfo.getId(), orderInfo.getMemberId(), findMemberPayRecord.isPresent());
                if (result.isError()) {
                    log.info(result.getMsgString());
                    return false;
                }
            }

            //判断是否有会员积分支付
            Optional<PaymentRecordEntity> findMemberPoitRecord = paymentRecords.stream().filter(record -> record.getPaymentMethod().equals(16)).findFirst();
            if (findMemberPoitRecord.isPresent()) {
                PaymentRecordEntity paymentRecordEntity = findMemberPoitRecord.get();
                MemberIntegralRecordEntity integralRecord = new MemberIntegralRecordEntity();
                integralRecord.setMemberId(orderInfo.getMemberId());
                integralRecord.setLastOperateId(1);
                // The refunded points are the exchange amount rounded up to a whole number: 12.3
                // becomes 13. The account record's amount is the negated absolute payment amount,
                // for example 8.50 becomes -8.50.
                integralRecord.setIntegral(paymentRecordEntity.getMethodExchangeAmount().setScale(0, BigDecimal.ROUND_UP).intValue());
                integralRecord.setRecordType(0);
                integralRecord.setRecordCategory(13);
                integralRecord.setRemarks(String.format(I18n.t("反结账【%s】"), orderInfo.getOrderCode()));
                MemberAccountRecordEntity record = new MemberAccountRecordEntity();
                record.setMemberId(orderInfo.getMemberId());
                record.setPayType(17);
                record.setAmount(paymentRecordEntity.getPaymentAmount().abs().multiply(BigDecimal.valueOf(-1)));
                record.setPayAmount(record.getAmount());
                record.setRemarks(String.format(I18n.t("反结账【%s】"), orderInfo.getOrderCode()));
                record.setLastOperateId(Session.getUserId());
                record.setWaterType(1);
                record.setBeforeAmount(record.getAmount());
                record.setWaterCategory(13);
                record.setIntegralAmount(BigDecimal.ZERO);
                MemberSynchronized.memberConsumptionModel(record);
                //取消会员积分
                BaseDto integralResult = MemberSynchronized.memberIntegralAdjustment(integralRecord);
                if(integralResult.isError()){
                    log.info(integralResult.getMsgString());
                    return false;
                }
            }
        }

        //判断是否是原路返回
        Optional<PaymentRecordEntity> findScanPayRecord = paymentRecords.stream().filter(record -> Utils.ONE.equals(record.getIsScanPay())).findFirst();
        if (findScanPayRecord.isPresent()) {
            PaymentRecordEntity scanPayRecord = findScanPayRecord.get();
            Integer paymentMethod = scanPayRecord.getPaymentMethod();
            if (paymentMethod == 4) {
                PaymentRecordEntity returnPayRecord = OrderService.onlineReturn(scanPayRecord, orderInfo.getId(), 2);
                if (returnPayRecord == null) {
                    return false;
                }
                GetSqlite.getPaymentRecordService().insertSelective(returnPayRecord);
            }
        }


        // A single orderUpdate instance is reused for every order id. Each pass sets its fields
        // again before the update, including shouldmoney recalculated from that order's items.
        int itemStatus = 9;
        int orderStatus = 9;
        for (Integer oid : orderIds) {
            //将主订单数据更新
            orderUpdate.setId(oid);
            orderUpdate.setStatus(orderStatus);
            orderUpdate.setRealitymoney(BigDecimal.ZERO);
            orderUpdate.setSmallchange(BigDecimal.ZERO);
            orderUpdate.setCashPledge(BigDecimal.ZERO);
            orderUpdate.setDiscountAmount(BigDecimal.ZERO);
            orderUpdate.setDiscountInfoStr("");
            orderUpdate.setPayUnionOrderIds("");
            orderUpdate.setMemberId(-999);
            orderUpdate.setPayOrderId(-999);
            orderUpdate.setPayid(-999);
            // Every order in the group gets the main order's backOrderCount plus one. The same
            // index is written to the back-item log further down.
            orderUpdate.setBackOrderCount(Utils.ifNull(orderInfo.getBackOrderCount(), Utils.ZERO) + 1);
            List<OrderItemEntity> itemEntities = GetSqlite.getOrderItemService().selectByOrderId(oid);
            BigDecimal shouldMoney = BigDecimal.ZERO;
            //优惠信息处理  根据产品的优惠类型 进行处理
            Integer[] discountType = {2, 3, 4, 6, 7, 8, 9, 20};
            List<Integer> discountTypes = Arrays.asList(discountType);
            for (OrderItemEntity itemEntity : itemEntities) {
                // 改变商品的订单项状态
                itemEntity.setStatus(itemStatus);
                if (Utils.isJSONObject(itemEntity.getDiscountObj())) {
                    DiscountObjDto discountObj = JSON.parseObject(itemEntity.getDiscountObj(), DiscountObjDto.class);
                    if (discountTypes.contains(discountObj.getType())) {
                        itemEntity.setDiscountObj(null);
                    }
                } else if (Utils.isJSONArray(itemEntity.getDiscountObj())) {
                    List<DiscountObjDto> discountObjDtos = JSON.parseArray(itemEntity.getDiscountObj(), DiscountObjDto.class);
                    List<DiscountObjDto> discountObjDtoList = new ArrayList<>();
                    for (DiscountObjDto discountObj : discountObjDtos) {
                        if (discountTypes.contains(discountObj.getType())) {
                            // 库中的商品实际金额加上特殊优惠的金额
                            itemEntity.setAmount(discountObj.getTotalAmount().add(itemEntity.getAmount()));
                            // 如果原价格*数量 和 金额相同，单价恢复为原价
                            if (itemEntity.getOriginalPrice().multiply(itemEntity.getQty()).compareTo(itemEntity.getAmount()) == 0) {
                                itemEntity.setPrice(itemEntity.getOriginalPrice());
                            } else {
                                // 否则将优惠金额按数量折算后加回单价
                                itemEntity.setPrice(discountObj.getTotalAmount().divide(discountObj.getQuantity(), 2, BigDecimal.ROUND_HALF_UP).add(itemEntity.getPrice()));
                            }
                        } else {
                            discountObjDtoList.add(discountObj);
                        }
                    }
                    // When no other discount entries remain, the field is cleared instead of being
                    // stored as an empty array.
                    if (Utils.isEmpty(discountObjDtoList)) {
                        itemEntity.setDiscountObj(null);
                    } else {
                        itemEntity.setDiscountObj(JSON.toJSONString(discountObjDtoList));
                    }
                }
                shouldMoney = shouldMoney.add(itemEntity.getAmount());
                GetSqlite.getOrderItemService().updateByPrimaryKey(itemEntity);
            }
            orderUpdate.setShouldmoney(shouldMoney);
            orderUpdate.setRemarks("反结账作废:" + reason);
            // The order is reloaded after the update so that the scan-code platform receives the
            // stored state together with the updated items and the order's external id.
            GetSqlite.getOrderService().updateByPrimaryKey(orderUpdate);
            OrderEntity orderEntity = GetSqlite.getOrderService().selectByPrimaryKey(orderUpdate.getId());
            ScanCodeOrder.pcToScanCode(orderEntity, itemEntities, orderEntity.getExternalId());
        }
        //如果订单开具发票，对发票进行反结账处理
        if(Utils.ONE.equals(orderInfo.getInvoiceStatus())){
            // When the order is invoiced, the invoice refund runs on the thread pool.
            // invoiceStatus is set to Utils.TWO only when the platform reports success, and the
            // result does not affect this method's return value.
            ThreadPool.execute(()->{
                // 反结算向平台提交请求 进行反结算
                final ResponseDto<String> responseDto = OrderSynchronized.refundInvoice(orderInfo.getOrderCode());
                if(responseDto.isSuccess()){
                    final OrderEntity orderEntity = new OrderEntity();
                    orderEntity.setId(orderInfo.getId());
                    orderEntity.setInvoiceStatus(Utils.TWO);
                    GetSqlite.getOrderService().updateByPrimaryKey(orderEntity);
                }
            });
        }

        //2, 支付记录作废
        PaymentRecordEntity cancelPaymentRecord = new PaymentRecordEntity();
        cancelPaymentRecord.setStatus(1);
        cancelPaymentRecord.setRemarks(String.format(I18n.t("【%s】员工-反结账"),userEntity.getNickname()));
        for (PaymentRecordEntity paymentRecord : paymentRecords) {
            cancelPaymentRecord.setRecordId(paymentRecord.getRecordId());
            GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(cancelPaymentRecord);
        }

	    // 挂账反结账后，需要进行还款处理
        if (Integer.valueOf(5).equals(orderInfoStatus)) {
            ThreadPool.execute(()-> CompanyInfoSychronized.companyRepayment(arrearsCompanyId, realitymoney, true));
        }

        //3, 添加操作日志
        Common.addOperateLog(Integer.valueOf(1),"订单-反结账",orderInfo.getId(),String.format(I18n.t("订单流水号【%s】"), orderInfo.getOrderCode()),reason);


        //结账如果有提成信息需要删除
        for (Integer id : orderIds) {

            // For each voided order, commissions are deleted and a back-item log row is written.
            // The order's items and code are read before the statistics task is submitted, so the
            // task uses rows already set to status 9.
            GetSqlite.getEmployeeCommissionService().deleteByOrderId(id);
            //添加订单作废日志
            BackItemDto backDto=new BackItemDto();
            backDto.setMerchantId(Session.getMerchantId());
            backDto.setShopId(Session.getShopId());
            backDto.setBackOrderIndex(Utils.ifNull(orderInfo.getBackOrderCount(),Utils.ZERO)+1);
            backDto.setCreateTime(nowDate);
            backDto.setOrderId(id);

            GetSqlite.getOrderBackItemService().insertByOrderId(backDto);

            //商品信息统计 生成销售商品数据（用于统计）
            List<OrderItemEntity> orderItems = GetSqlite.getOrderItemService().selectByOrderId(id);
            String orderCodeOfId = GetSqlite.getOrderService().selectByPrimaryKey(id).getOrderCode();
            ThreadPool.execute(() -> {
                List<GoodsSalesEntity> goodsSales = Common.createGoodsSalesList(Utils.ONE, orderItems, orderCodeOfId);
                GetSqlite.getGoodsSalesService().insertList(goodsSales);
            });
        }
        return true;
    }

    /**
     * 点单退菜
     * @param orderInfo
     * @param orderItemEntities
     * @return  新建的退款订单
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public OrderEntity returnFoodBack(final OrderEntity orderInfo, final List<OrderItemEntity> orderItemEntities){
        // Builds a negative copy of a paid order for the returned dishes, refunds the original
        // payments through OrderService.returnPayment, and returns the new order. The caller's
        // item objects are modified and reused for printing. Every failure ends in a rollback-only
        // mark and a null result.
        try {
            final Integer orderInfoStatus = orderInfo.getStatus();
            final Integer arrearsCompanyId = orderInfo.getArrearsCompanyId();
            
            final Date date = new Date();
            // The original order is deep-copied so that its member, table and shop fields carry
            // over. The id is cleared so that saveOrder inserts a new row with order type 4.
            final OrderEntity orderEntity = Utils.deepCopy(orderInfo);
            // 创建新的订单
            orderEntity.setId(null);
            orderEntity.setOrderType(4);
            orderEntity.setRemarks(String.format(I18n.t("部分退菜来源订单【%s】"),orderInfo.getOrderCode()));
            orderEntity.setOrderCode(Utils.orderCode());
            // The refund equals the paid amount minus change, negated: realitymoney 100 with
            // smallchange 10 gives -90. shouldmoney takes the same value, and change and discount
            // are zeroed.
            orderEntity.setRealitymoney(orderEntity.getRealitymoney().subtract(orderEntity.getSmallchange()).multiply(BigDecimal.valueOf(-1)));
            orderEntity.setSmallchange(BigDecimal.ZERO);
            orderEntity.setDiscountAmount(BigDecimal.ZERO);
            orderEntity.setDiscountInfoStr("");
            orderEntity.setShouldmoney(orderEntity.getRealitymoney());
            orderEntity.setCreateTime(date);
            orderEntity.setCheckoutTime(date);
            orderEntity.setStatisticsTime(date);
            orderEntity.setIsupload(Utils.ZERO);

            GetSqlite.getOrderService().saveOrder(orderEntity);
            // 新增对应的商品
            for (OrderItemEntity itemEntity : orderItemEntities) {
                itemEntity.setOrderId(orderEntity.getId());
                itemEntity.setId(null);
                // 数量记为扣除已退数量后的负数，赠送数量取负数，退菜数量清零
                BigDecimal qty = itemEntity.getQty();
                BigDecimal givefoodnumber = itemEntity.getGivefoodnumber();
                BigDecimal returnfoodnumber = itemEntity.getReturnfoodnumber();
                // Quantities already returned are excluded before negating. Example: qty 3 with
                // returnfoodnumber 1 gives -2. The given quantity and the amount are negated as
                // well.
                itemEntity.setQty(qty.subtract(returnfoodnumber).multiply(BigDecimal.valueOf(-1)));
                itemEntity.setReturnfoodnumber(BigDecimal.ZERO);
                itemEntity.setGivefoodnumber(givefoodnumber.multiply(BigDecimal.valueOf(-1)));
                itemEntity.setAmount(itemEntity.getAmount().multiply(BigDecimal.valueOf(-1)));
                itemEntity.setCreateTime(date);
                // 将一些优惠相关的置空，退款账单不参与优惠
                itemEntity.setDiscountObj(null);
                itemEntity.setIsAllDiscount(null);
                GetSqlite.getOrderItemService().saveOrderItem(itemEntity);
            }

            // 查询支付记录
            List<PaymentRecordEntity> paymentRecords = GetSqlite.getPaymentRecordService().selectByOrderId(orderInfo.getId());
            // Without payment records of the original order, a dialog is shown, the transaction is
            // marked for rollback, and null is returned.
            if (Utils.isEmpty(paymentRecords)) {
                MessageDialog.show(I18n.t("未找到支付记录!"));
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
                return null;
            }
            BigDecimal realitymoney = paymentRecords.stream().collect(Collectors.reducing(BigDecimal.ZERO, pay -> pay.getPaymentAmount() == null ? BigDecimal.ZERO : pay.getPaymentAmount(), BigDecimal::add));
            // 退款原路返回
            boolean returnPayment = OrderService.returnPayment(orderInfo, orderEntity, paymentRecords, 1);
            if (!returnPayment) {
                // 退款失败抛出异常，回滚事务
                throw new RuntimeException(I18n.t("原路退回失败"));
            }

            // 挂账反结账后，需要进行还款处理
            if (Integer.valueOf(5).equals(orderInfoStatus)) {
                // For a credit order (status 5), the company repayment runs on the thread pool
                // with the sum of the original order's payment records.
                ThreadPool.execute(()-> CompanyInfoSychronized.companyRepayment(arrearsCompanyId, realitymoney, true));
            }

            // 打印退菜单
            ThreadPool.execute(() -> OrderService.printOrder(0, "操作:退菜", orderEntity, orderItemEntities));
            // 记录日志
            Common.addOperateLog(1, "订单-部分退菜", orderEntity.getId(), String.format(I18n.t("订单流水号【%s】"), orderEntity.getOrderCode()), "原路退款");

            MessageDialog.show(I18n.t("支付金额已原路返回给客户"));
            VoiceTools.speakingText(I18n.t("支付金额已原路返回给客户"));

            return orderEntity;
        } catch (Exception e) {
            // Any failure, including the refund failure above, marks the transaction
            // rollback-only. The method then returns null, which callers must treat as "no refund
            // order".
            e.printStackTrace();
            // 设置事务回滚
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        // 发生异常返回空，防止继续往下执行
        return null;
    }


}
