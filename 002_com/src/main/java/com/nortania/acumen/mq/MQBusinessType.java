/*
 * Maps each message-queue business type to the handler that applies a message body on this
 * terminal. Most constants cast a lambda to IBodyCallback.JSONBodyCallback, so their body is a
 * fastjson JSONObject; MEITUAN_SERVICE uses IBodyCallback.StringBodyCallback instead. Order events
 * are passed to OrderService or TableOperateService. Cloud sync events for foods, operators, table
 * areas, tables and promotions insert, update or delete rows through the GetSqlite services, and
 * some then reload UI panels. Device events compare the disk serial number in the message with
 * this machine's. A caller gets the handler through getBodyCallback, which is null for constants
 * declared without one.
 */
package com.nortania.acumen.mq;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ScanCodeOrder;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.changedata.UserEntity;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.dto.CatererDeliveryOrderExport;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.CategoryPromotionEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.FullReductionPromotionEntity;
import com.nortania.acumen.pojo.MemberdayPromotionEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableCategoryEntity;
import com.nortania.acumen.service.TableOperateService;
import com.nortania.acumen.service.impl.OrderService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.base.panel.MenuPanel;
import com.nortania.base.panel.TableInfoPanel;
import com.nortania.base.panel.TableListPanel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import main.ThreadPool;

/**
 * MQ业务类型
 */
public enum MQBusinessType {

    /**
     * This handler and the next two pass the whole body to OrderService without unwrapping a
     * nested key, unlike the table and takeaway handlers below.
     */
    ORDER_DOWN_OR_ADD((IBodyCallback.JSONBodyCallback) body -> {
        OrderService.modelWechatDownOrder(body);
    }),
    ORDER_MODE_ONE_AND_CHECKOUT((IBodyCallback.JSONBodyCallback) body -> {
        OrderService.wechatDownOrder(body);
    }),
    ORDER_MODE_CHECKOUT((IBodyCallback.JSONBodyCallback) (body) -> {
        OrderService.modelTypePay(body);
    }),
    /**
     * The merge request sits under "mergeTableMulti". If that key is absent, fastjson's
     * getJSONObject returns null, and that null is what mergeTableMulti receives.
     */
    TABLE_MERGE((IBodyCallback.JSONBodyCallback) body -> {
        JSONObject object = body.getJSONObject("mergeTableMulti");
        OrderService.mergeTableMulti(object);
    }),
    /**
     * The table split and table clear handlers use the same unwrap-then-delegate step, with the
     * keys "breakUpTable" and "cleanTable".
     */
    TABLE_SPLIT((IBodyCallback.JSONBodyCallback) body -> {
        JSONObject object = body.getJSONObject("breakUpTable");
        OrderService.breakUpTable(object);
    }),
    TABLE_CLEAR((IBodyCallback.JSONBodyCallback) body -> {
        JSONObject object = body.getJSONObject("cleanTable");
        OrderService.wechatCleanTable(object);
    }),

    TAKEAWAY_DOWN_ORDER((IBodyCallback.JSONBodyCallback) body -> {
        JSONObject object = body.getJSONObject("selfOperatedTakeOutOrder");
        OrderService.selfOperatedTakeOutOrder(object);
    }),
    TAKEAWAY_DOWN_RETURN((IBodyCallback.JSONBodyCallback) body -> {
        JSONObject object = body.getJSONObject("takeawayOrderReturn");
        OrderService.takeawayOrderReturn(object);
    }),
    /**
     * Unlike the two takeaway handlers above, the nested key here is the constant's own name and
     * not a camel-case field name.
     */
    TAKEAWAY_DOWN_PART_RETURN((IBodyCallback.JSONBodyCallback) body -> {
        JSONObject object = body.getJSONObject("TAKEAWAY_DOWN_PART_RETURN");
        OrderService.takeawayOrderPartReturn(object);
    }),
    /**
     * Declared without a callback, so getBodyCallback returns null for this constant and a caller
     * must check before calling delivery.
     */
    MEITUAN_TAKEAWAY_DOWN_ORDER,
    ELEME_TAKEAWAY_DOWN_ORDER((IBodyCallback.JSONBodyCallback) body -> {
        OrderService.elemeDownOrder(body);
    }),

    /**
     * Reuses the ORDER_MODE_ONE_AND_CHECKOUT handler by calling its delivery method with the same
     * body. The lookup runs only when a message arrives, and by then every enum constant has been
     * created.
     */
    MIUMIU_TEA_ORDER_DOWN((IBodyCallback.JSONBodyCallback) body -> {
        ORDER_MODE_ONE_AND_CHECKOUT.getBodyCallback().delivery(body);
    }),

    MEMBER_ORDER_DOWN_AND_CHECKOUT((IBodyCallback.JSONBodyCallback) body -> {
        JSONObject memberOrder = body.getJSONObject("memberOrder");
        OrderService.memberOrder(memberOrder);
    }),
    MEMBER_ORDER_RESERVATION((IBodyCallback.JSONBodyCallback) body -> {
        JSONObject memberOrder = body.getJSONObject("tableResevation");
        OrderService.tableResevation(memberOrder);
    }),
    /**
     * Also has no callback, so getBodyCallback returns null here.
     */
    MEMBER_ORDER_RESERVATION_CANCEL,

    ORDER_ABNORMAL_REUPLOAD((IBodyCallback.JSONBodyCallback) body -> {
        // The re-push payload is an array of orders, not a single object, so it is read with
        // getJSONArray.
        JSONArray orderRePush = body.getJSONArray("orderRePush");
        OrderService.orderRePush(orderRePush);
    }),
    //会员充值订单、会员开卡回款
    MEMBER_RECHARGE_OR_RETURN_CARD_PAYMENT_RECORD((IBodyCallback.JSONBodyCallback) body -> {
        // The nested payment record is converted to PaymentRecordEntity and inserted directly.
        // Unlike the food and user handlers, no lookup by id comes before the insert.
        JSONObject paymentRecordJson = body.getJSONObject("paymentRecord");
        PaymentRecordEntity paymentRecordEntity = paymentRecordJson.toJavaObject(PaymentRecordEntity.class);
        GetSqlite.getPaymentRecordService().insertSelective(paymentRecordEntity);
    }),
    CLIENT_MAX_SEQUENCE((IBodyCallback.JSONBodyCallback) body -> {
        // The whole body goes to getMaxOrderId, with no nested key extracted.
        OrderService.getMaxOrderId(body);
    }),
    /**
     * StringBodyCallback hands this lambda the body as a String rather than a parsed JSONObject,
     * so meituanDownOrder does its own parsing.
     */
    MEITUAN_SERVICE((IBodyCallback.StringBodyCallback) body -> {
        OrderService.meituanDownOrder(body);
    }),
    STOCK_INVOICE_PUSH((IBodyCallback.JSONBodyCallback) body -> {
        JSONObject paymentRecordJson = body.getJSONObject("paymentRecord");
        PaymentRecordEntity paymentRecordEntity = paymentRecordJson.toJavaObject(PaymentRecordEntity.class);
        // The full body, not just the payment record, is passed to invoicePushPrint.
        OrderService.invoicePushPrint(body);
    }),

    //云端新增
    FOOD_SERVICE_ADD((IBodyCallback.JSONBodyCallback) body -> {
        try {
            // The food is parsed from the nested object keyed by the constant's name. This handler
            // only inserts: if a row with the same id already exists, nothing is written and the
            // food panel is not reloaded.
            FoodEntity foodEntity = JSON.parseObject(body.getJSONObject("FOOD_SERVICE_ADD").toJSONString(), FoodEntity.class);
            FoodEntity selectPrimaryKey = GetSqlite.getFoodService().selectPrimaryKey(foodEntity.getId());
            if (selectPrimaryKey == null) {
                GetSqlite.getFoodService().insertSelectFood(foodEntity);
                Session.loadSelectFoodsPanel();
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so a malformed food message does not propagate
            // to the caller of delivery.
            e.printStackTrace();
        }
    }),

    //云端编辑
    FOOD_SERVICE_EDIT((IBodyCallback.JSONBodyCallback) body -> {
        try {
            FoodEntity foodEntity = JSON.parseObject(body.getJSONObject("FOOD_SERVICE_EDIT").toJSONString(), FoodEntity.class);
            FoodEntity selectPrimaryKey = GetSqlite.getFoodService().selectPrimaryKey(foodEntity.getId());
            // This is an upsert: an edit for a food that is missing locally is inserted rather
            // than dropped. The panel reload below runs on both branches.
            if (selectPrimaryKey != null) {
                GetSqlite.getFoodService().updateByPrimaryKey(foodEntity);
            } else {
                GetSqlite.getFoodService().insertSelectFood(foodEntity);
            }
            Session.loadSelectFoodsPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }),

    //云端删除
    FOOD_SERVICE_DEL((IBodyCallback.JSONBodyCallback) body -> {
        try {
            JSONArray jsonArray = body.getJSONArray("FOOD_SERVICE_DEL");
            // Each array element is turned into text and parsed by Utils.parseInteger, so ids sent
            // as numbers or as strings go through the same parser. For example, [12, "15"] becomes
            // {12, 15}.
            Integer[] foodIds = jsonArray.stream().map(o -> Utils.parseInteger(String.valueOf(o))).toArray(Integer[]::new);
            // All ids are deleted in one call, and the panel is reloaded once afterwards.
            GetSqlite.getFoodService().deleteFoodByIds(foodIds);
            Session.loadSelectFoodsPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }),

    //云端启/停用
    FOOD_SERVICE_ENABLE((IBodyCallback.JSONBodyCallback) body -> {
        try {
            // The payload is the full food entity carrying its new enabled state, read from the
            // key named after the constant.
            FoodEntity foodEntity = JSON.parseObject(body.getJSONObject("FOOD_SERVICE_ENABLE").toJSONString(), FoodEntity.class);
            FoodEntity selectPrimaryKey = GetSqlite.getFoodService().selectPrimaryKey(foodEntity.getId());
            // An existing food is updated with the new state. A food missing locally is inserted.
            if (selectPrimaryKey == null) {
                GetSqlite.getFoodService().insertSelectFood(foodEntity);
                Session.loadSelectFoodsPanel();
            } else {
                GetSqlite.getFoodService().updateByPrimaryKey(foodEntity);
                Session.loadSelectFoodsPanel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }),

    //云端操作员新增
    USER_SERVICE_ADD((IBodyCallback.JSONBodyCallback) body -> {
        try {
            // The imported name UserEntity refers to the changedata type used to parse the
            // payload. The lookup result therefore needs the fully qualified pojo type.
            UserEntity userEntity = JSON.parseObject(body.getJSONObject("USER_SERVICE_ADD").toJSONString(), UserEntity.class);
            com.nortania.acumen.pojo.UserEntity entity = GetSqlite.getUserService().getUserById(userEntity.getId());
            // Insert-only: an operator whose id already exists locally is left as it is. No UI
            // panel is reloaded for operator changes.
            if (entity == null) {
                GetSqlite.getUserService().addUser(userEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }),

    USER_SERVICE_EDIT((IBodyCallback.JSONBodyCallback) body -> {
        try {
            UserEntity userEntity = JSON.parseObject(body.getJSONObject("USER_SERVICE_EDIT").toJSONString(), UserEntity.class);
            com.nortania.acumen.pojo.UserEntity entity = GetSqlite.getUserService().getUserById(userEntity.getId());
            // Upsert: a missing operator is added, and an existing one is replaced by updateUser.
            if (entity == null) {
                GetSqlite.getUserService().addUser(userEntity);
            } else {
                GetSqlite.getUserService().updateUser(userEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }),

    //云端桌位区域新增
    TABLE_CATEGORY_ADD((IBodyCallback.JSONBodyCallback) body -> {
        try {
            JSONObject categoryAdd = body.getJSONObject("TABLE_CATEGORY_ADD");
            // The entity is filled field by field because the payload carries the area title under
            // "name". lowerCost, shopId and teaFee are read as Integers, so an absent field
            // becomes null.
            ShopTableCategoryEntity categoryEntity = new ShopTableCategoryEntity();
            categoryEntity.setId(categoryAdd.getInteger("id"));
            categoryEntity.setLowerCost(categoryAdd.getInteger("lowerCost"));
            categoryEntity.setShopId(categoryAdd.getInteger("shopId"));
            categoryEntity.setTitle(categoryAdd.getString("name"));
            categoryEntity.setTeaFee(categoryAdd.getInteger("teaFee"));
            ShopTableCategoryEntity entity = GetSqlite.getTableCategoryService().selectByPrimaryKey(categoryEntity.getId());
            // Only a new area id is inserted. The panels below are reloaded even when the row
            // already existed.
            if (entity == null) {
                GetSqlite.getTableCategoryService().insertCategory(categoryEntity);
            }
            // Both the table info panel and the table list's category panel are refreshed so they
            // show the changed areas.
            TableInfoPanel.instance().reloadTableCategory();
            TableListPanel.instance().getCategoryPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }),

    //云端桌位区域编辑
    TABLE_CATEGORY_EDIT((IBodyCallback.JSONBodyCallback) body -> {
        try {
            JSONObject categoryEdit = body.getJSONObject("TABLE_CATEGORY_EDIT");
            // The payload is bound to the entity directly, then the title is overwritten from
            // "name", because that field does not bind to the title by itself.
            ShopTableCategoryEntity tableCategoryEntity = JSON.parseObject(body.getJSONObject("TABLE_CATEGORY_EDIT").toJSONString(), ShopTableCategoryEntity.class);
            tableCategoryEntity.setTitle(categoryEdit.getString("name"));
            ShopTableCategoryEntity entity = GetSqlite.getTableCategoryService().selectByPrimaryKey(tableCategoryEntity.getId());
            // Upsert: an edit for an area missing locally inserts it.
            if (entity == null) {
                GetSqlite.getTableCategoryService().insertCategory(tableCategoryEntity);
            } else {
                GetSqlite.getTableCategoryService().updateCategoryById(tableCategoryEntity);
            }
            TableInfoPanel.instance().reloadTableCategory();
            TableListPanel.instance().getCategoryPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }),

    //云端桌位区域删除
    TABLE_CATEGORY_DEL((IBodyCallback.JSONBodyCallback) body -> {
        try {
            // The delete payload is a single integer id, not an object or an array.
            Integer categoryDel = body.getInteger("TABLE_CATEGORY_DEL");
            GetSqlite.getTableCategoryService().deleteCategoryById(categoryDel);
            TableInfoPanel.instance().reloadTableCategory();
            TableListPanel.instance().getCategoryPanel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }),

    //云端桌位新增
    SHOP_TABLE_ADD((IBodyCallback.JSONBodyCallback) body -> {

    }),
    //云端桌位编辑
    SHOP_TABLE_EDIT((IBodyCallback.JSONBodyCallback) body -> {

    }),
    //云端桌位删除
    SHOP_TABLE_DEL((IBodyCallback.JSONBodyCallback) body -> {
        // The payload is an array of table ids. Each one is deleted on its own, and the two panels
        // are reloaded once after the loop, only when Utils.isNotEmpty accepts the array.
        JSONArray tableDelIds = body.getJSONArray("SHOP_TABLE_DEL");
        if (Utils.isNotEmpty(tableDelIds)) {
            for (int i = 0; i < tableDelIds.size(); i++) {
                GetSqlite.getShopTableService().deleted(tableDelIds.getInteger(i));
            }
            TableListPanel.instance().load();
            TableInfoPanel.instance().load();
        }
    }),
    //云端分类一口价开启
    PROMOTION_CATEGORY_ADD((IBodyCallback.JSONBodyCallback) body -> {
        // A list of category fixed-price promotions. Only ids not yet stored are inserted. This
        // handler has no try block, so parse or database exceptions reach the caller of delivery.
        List<CategoryPromotionEntity> promotionEntityList = JSON.parseArray(body.getJSONArray("PROMOTION_CATEGORY_ADD").toJSONString(), CategoryPromotionEntity.class);
        for (CategoryPromotionEntity categoryPromotionEntity : promotionEntityList) {
            Integer id = categoryPromotionEntity.getId();
            CategoryPromotionEntity promotionEntity = GetSqlite.getCategoryPromotionService().selectByPrimaryKey(id);
            if (promotionEntity == null) {
                GetSqlite.getCategoryPromotionService().insertSelective(categoryPromotionEntity);
            }
        }
        // The food panel is reloaded once after the loop, whether or not anything was inserted.
        Session.loadSelectFoodsPanel();
    }),
    //云端分类一口价启动/停用
    PROMOTION_CATEGORY_CLOSE((IBodyCallback.JSONBodyCallback) body -> {
        CategoryPromotionEntity promotionCategoryClose = JSON.parseObject(body.getJSONObject("PROMOTION_CATEGORY_CLOSE").toJSONString(), CategoryPromotionEntity.class);
        Integer id = promotionCategoryClose.getId();
        // Upsert by id: an unknown promotion is inserted, and a known one is updated with
        // updateByPrimaryKeySelective.
        CategoryPromotionEntity promotionEntity = GetSqlite.getCategoryPromotionService().selectByPrimaryKey(id);
        if (promotionEntity == null) {
            GetSqlite.getCategoryPromotionService().insertSelective(promotionCategoryClose);
        } else {
            GetSqlite.getCategoryPromotionService().updateByPrimaryKeySelective(promotionCategoryClose);

        }
        Session.loadSelectFoodsPanel();
    }),
    //云端分类一口价删除
    PROMOTION_CATEGORY_DEL((IBodyCallback.JSONBodyCallback) body -> {
        CategoryPromotionEntity promotionCategoryClose = JSON.parseObject(body.getJSONObject("PROMOTION_CATEGORY_DEL").toJSONString(), CategoryPromotionEntity.class);
        // Deletion is applied as an update on the primary key rather than a row delete, so the
        // state carried in the payload is written onto the stored promotion.
        GetSqlite.getCategoryPromotionService().updateByPrimaryKeySelective(promotionCategoryClose);
        Session.loadSelectFoodsPanel();
    }),
    //云端会员日打折新增
    PROMOTION_MEMBERDAY_ADD((IBodyCallback.JSONBodyCallback) body -> {
        try {
            // Same insert-only pattern as the category promotions, wrapped in try. No panel is
            // reloaded for member-day promotions.
            List<MemberdayPromotionEntity> promotionEntityList = JSON.parseArray(body.getJSONArray("PROMOTION_MEMBERDAY_ADD").toJSONString(), MemberdayPromotionEntity.class);
            for (MemberdayPromotionEntity categoryPromotionEntity : promotionEntityList) {
                Integer id = categoryPromotionEntity.getId();
                MemberdayPromotionEntity promotionEntity = GetSqlite.getMemberdayPromotionService().selectByPrimaryKey(id);
                if (promotionEntity == null) {
                    GetSqlite.getMemberdayPromotionService().insertSelective(categoryPromotionEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }),
    //云端会员日打折启动/停用
    PROMOTION_MEMBERDAY_CLOSE((IBodyCallback.JSONBodyCallback) body -> {
        try {
            // Upsert by id, with exceptions printed and swallowed.
            MemberdayPromotionEntity promotionCategoryClose = JSON.parseObject(body.getJSONObject("PROMOTION_MEMBERDAY_CLOSE").toJSONString(), MemberdayPromotionEntity.class);
            Integer id = promotionCategoryClose.getId();
            MemberdayPromotionEntity promotionEntity = GetSqlite.getMemberdayPromotionService().selectByPrimaryKey(id);
            if (promotionEntity == null) {
                GetSqlite.getMemberdayPromotionService().insertSelective(promotionCategoryClose);
            } else {
                GetSqlite.getMemberdayPromotionService().updateByPrimaryKeySelective(promotionCategoryClose);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }),
    //云端会员日打折删除
    PROMOTION_MEMBERDAY_DEL((IBodyCallback.JSONBodyCallback) body -> {
        try {
            MemberdayPromotionEntity promotionCategoryClose = JSON.parseObject(body.getJSONObject("PROMOTION_MEMBERDAY_DEL").toJSONString(), MemberdayPromotionEntity.class);
            // As with category promotions, deletion is written as a selective update of the
            // payload entity.
            GetSqlite.getMemberdayPromotionService().updateByPrimaryKeySelective(promotionCategoryClose);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }),
    //云端满减新增
    PROMOTION_FULL_REDUCTION_ADD((IBodyCallback.JSONBodyCallback) body -> {
        List<FullReductionPromotionEntity> fullReductionPromotionEntityList = JSON.parseArray(body.getJSONArray("PROMOTION_FULL_REDUCTION_ADD").toJSONString(), FullReductionPromotionEntity.class);
        for (FullReductionPromotionEntity fullReductionPromotionEntity : fullReductionPromotionEntityList) {
            Integer id = fullReductionPromotionEntity.getId();
            // Existence is checked by querying with a one-entry parameter map {"id": id}. An empty
            // result list means the promotion is new and is inserted.
            Map<String, Object> map = Utils.getMap("id", id);
            List<FullReductionPromotionEntity> reductionPromotionEntities = GetSqlite.getFullReductionPromotionService().selectFullReductionByParams(map);
            if (Utils.isEmpty(reductionPromotionEntities)) {
                GetSqlite.getFullReductionPromotionService().insert(fullReductionPromotionEntity);
            }
        }
    }),
    //云端满减编辑
    PROMOTION_FULL_REDUCTION_EDIT((IBodyCallback.JSONBodyCallback) body -> {
        FullReductionPromotionEntity fullReductionPromotionEntity = JSON.parseObject(body.getJSONObject("PROMOTION_FULL_REDUCTION_EDIT").toJSONString(), FullReductionPromotionEntity.class);
        Integer id = fullReductionPromotionEntity.getId();
        Map<String, Object> map = Utils.getMap("id", id);
        // The same id query decides between insert and update, so an edit for a promotion not yet
        // stored still creates it.
        List<FullReductionPromotionEntity> reductionPromotionEntities = GetSqlite.getFullReductionPromotionService().selectFullReductionByParams(map);
        if (Utils.isEmpty(reductionPromotionEntities)) {
            GetSqlite.getFullReductionPromotionService().insert(fullReductionPromotionEntity);
        } else {
            GetSqlite.getFullReductionPromotionService().update(fullReductionPromotionEntity);
        }
    }),
    //云端满减删除
    PROMOTION_FULL_REDUCTION_DEL((IBodyCallback.JSONBodyCallback) body -> {
        FullReductionPromotionEntity fullReductionPromotionEntity = JSON.parseObject(body.getJSONObject("PROMOTION_FULL_REDUCTION_DEL").toJSONString(), FullReductionPromotionEntity.class);
        // Deletion again goes through update, carrying the payload's state onto the stored row.
        GetSqlite.getFullReductionPromotionService().update(fullReductionPromotionEntity);
    }),
    //自助结账
    SELF_SERVICE_SERVICE((IBodyCallback.JSONBodyCallback) body -> {
        // Unlike the static OrderService calls above, self-service checkout goes through the
        // service instance obtained from GetSqlite.
        GetSqlite.getOrderService().selfServiceCheckout(body);
    }),

    //桌位操作
    SERVICE_TABLE_OPERATE((IBodyCallback.JSONBodyCallback) body -> {
        // The whole body is handed to TableOperateService, which decides on the table operation.
        TableOperateService.serviceTableOperate(body);
    }),
    //踢人下线 单设备登录限制
    FORCED_OFFLINE((IBodyCallback.JSONBodyCallback) body -> {
        JSONObject object = body.getJSONObject("FORCED_OFFLINE");
        // Type and disk serial number come from the nested FORCED_OFFLINE object. The local serial
        // is read from the hardware so each terminal can tell whether the message targets it.
        Integer type = object.getInteger("type");
        String serialNumber = object.getString("diskSerialNumber");
        String diskSerialNumber = HardwareUtils.getListSerialNumber();
        // Utils.ONE.equals(type) puts the constant first, so a missing type yields false.
        // Terminals whose serial differs ignore the message.
        if (Utils.ONE.equals(type) && diskSerialNumber.equals(serialNumber)) {
            // 延迟五秒退出
            ThreadPool.timingInstance().schedule(() -> {
                Common.closed(true, true);
            }, 5, TimeUnit.SECONDS);
            ConfirmDialog.prompt(I18n.t("登录已达上限，现在退出"));
            Common.closed(true, true);
        }
    }),
    //检查终端是否在线
    CHECK_ONLINE((IBodyCallback.JSONBodyCallback) body -> {
        JSONObject object = body.getJSONObject("CHECK_ONLINE");
        Integer type = object.getInteger("type");
        String serialNumber = object.getString("diskSerialNumber");
        String diskSerialNumber = HardwareUtils.getListSerialNumber();
        // Here the local serial must be non-empty before it is compared with the message's serial,
        // in addition to type being Utils.ONE.
        if (Utils.ONE.equals(type) && Utils.isNotEmpty(diskSerialNumber) && diskSerialNumber.equals(serialNumber)) {
            // The message's id is reported back through ShopSynchronized with the Utils.ZERO and
            // Utils.ONE arguments.
            ShopSynchronized.updateOnlineMsg(object.getInteger("id"), Utils.ZERO, Utils.ONE);
        }
    }),
    TABLE_ORDER_COPY((IBodyCallback.JSONBodyCallback) body -> {
        try {
            // Copy, move and turn-food messages all unwrap the key named after the constant, call
            // TableOperateService, and print and swallow any exception.
            JSONObject tableOrderCopy = body.getJSONObject("TABLE_ORDER_COPY");
            TableOperateService.tableOrderCopy(tableOrderCopy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }),
    TABLE_ORDER_MOVE((IBodyCallback.JSONBodyCallback) body -> {
        try {
            JSONObject tableOrderMove = body.getJSONObject("TABLE_ORDER_MOVE");
            TableOperateService.tableOrderMove(tableOrderMove);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }),
    TABLE_TURN_FOOD((IBodyCallback.JSONBodyCallback) body -> {
        try {
            JSONObject tableOrderCopy = body.getJSONObject("TABLE_TURN_FOOD");
            TableOperateService.tableTurnFoodPush(tableOrderCopy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }),
    ORDERS_REVERSE_CHECKOUT((IBodyCallback.JSONBodyCallback) body -> {
        String reason = body.getString("reason");
        String orderCode = body.getString("orderCode");
        Integer userId = body.getInteger("userId");
        // Status 1 is written before the reverse checkout runs. It is then replaced by 2 when
        // ordersReverseCheckout returns true, or by 3 when it returns false. Because there is no
        // try block, an exception leaves the status at 1.
        ScanCodeOrder.reverseCheckoutStatusUpdate(orderCode, 1);
        boolean flag = GetSqlite.getOrderService().ordersReverseCheckout(orderCode, userId, reason);
        if (flag) {
            ScanCodeOrder.reverseCheckoutStatusUpdate(orderCode, 2);
        } else {
            ScanCodeOrder.reverseCheckoutStatusUpdate(orderCode, 3);
        }
    }),

    CATERER_DELIVERY_ORDER_REPORT((IBodyCallback.JSONBodyCallback) body -> {
        // The array is serialized back to text and parsed into CatererDeliveryOrderExport objects,
        // so each element is bound to the DTO's fields.
        List<CatererDeliveryOrderExport> deliveryOrderExports = JSON.parseArray(JSON.toJSONString(body.getJSONArray("CATERER_DELIVERY_ORDER_REPORT")), CatererDeliveryOrderExport.class);
        if (Utils.isNotEmpty(deliveryOrderExports)) {
            deliveryOrderExports.forEach(orderExport -> {
                // Every row gets the current time as its creation time. The update time is copied
                // from it, so both timestamps are equal on insert.
                orderExport.setCreateTime(DateUtils.nowDateTime());
                orderExport.setUpdateTime(orderExport.getCreateTime());
            });
            // All rows are inserted in one insertList call.
            GetSqlite.getCatererDeliveryOrderExportService().insertList(deliveryOrderExports);
            // 角标显示预定单和外卖单数量
            Integer reservationOrderCount = GetSqlite.getCatererReservationOrderService().selectStatusCount();
            Integer deliveryOrderCount = GetSqlite.getCatererDeliveryOrderExportService().selectStatusCount();
            // The badge shows the sum of the two status counts. For example, 2 reservations and 3
            // deliveries display 5.
            MenuPanel.instance().setBadgeCount(reservationOrderCount + deliveryOrderCount);
        }
    });

    /**
     * Used by constants declared without a handler. It leaves bodyCallback null.
     */
    MQBusinessType() {
    }

    MQBusinessType(IBodyCallback bodyCallback) {
        this.bodyCallback = bodyCallback;
    }

    /**
     * Set once by the constructor and never reassigned, so each constant keeps one handler for its
     * lifetime.
     */
    private IBodyCallback bodyCallback;

    /**
     * Returns null for MEITUAN_TAKEAWAY_DOWN_ORDER and MEMBER_ORDER_RESERVATION_CANCEL, which are
     * declared without a callback.
     */
    public IBodyCallback getBodyCallback() {
        return bodyCallback;
    }

}
