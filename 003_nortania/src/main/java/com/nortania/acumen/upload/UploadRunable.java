/*
 * Sends locally stored records of seven kinds to a remote server one at a time and marks a record
 * as uploaded in the local store only when the server replies with exactly "1". Each method runs
 * the same loop. It may first copy shop or merchant ids from Session onto the entity. It then
 * serializes the entity with fastjson and sends it to Config.absoluteIP plus a path for that kind.
 * On a "1" reply it asks the matching service from GetSqlite to set the upload flag for that
 * record's key. Records are sent in list order, and nothing is retried within a call.
 */
package com.nortania.acumen.upload;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.pojo.OperateLogEntity;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.util.List;

@Deprecated
public class UploadRunable {

    /**
     * 订单上传
     *
     * @param orderEntities
     */
    public static void orderUpload(List<OrderEntity> orderEntities) {
        // One try wraps the whole loop, so the first exception from serializing, sending or
        // updating skips every later record in the list. Records already flagged before the
        // failure stay flagged.
        try {
            for (OrderEntity orderEntity : orderEntities) {
                // Shop and merchant ids are written onto the caller's own entity before
                // serialization so they appear in the JSON. The objects in the passed list are
                // changed.
                orderEntity.setShopid(Session.getShopId());
                orderEntity.setMerchantId(Session.getMerchantId());
                // The key is read before sending so that the local update targets the same row
                // whose JSON was sent.
                Integer id = orderEntity.getId();
                String send = Snippet.send(Config.absoluteIP + "/date/order",
                        "json",
                        JSON.toJSONString(orderEntity));
                // Only the exact reply "1" counts as success. Putting the literal first means a
                // null reply simply counts as failure and leaves the record unflagged.
                if ("1".equals(send)) {
                    GetSqlite.getOrderService().updateIsUpload(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 订单项上传
     *
     * @param orderItemEntities
     */
    public static void orderItemUpload(List<OrderItemEntity> orderItemEntities) {
        try {
            for (OrderItemEntity orderItemEntity : orderItemEntities) {
                // Order items get only the shop id; no merchant id is set here.
                orderItemEntity.setShopid(Session.getShopId());
                Integer id = orderItemEntity.getId();
                String send = Snippet.send(Config.absoluteIP + "/date/orderitem",
                        "json",
                        JSON.toJSONString(orderItemEntity));
                if ("1".equals(send)) {
                    GetSqlite.getOrderItemService().updateIsUpload(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 桌台上传
     *
     * @param shopTableEntities
     */
    public static void shoptableUpload(List<ShopTableEntity> shopTableEntities) {
        try {
            for (ShopTableEntity shopTableEntity : shopTableEntities) {
                // Table entities are sent exactly as given, with no Session fields added.
                Integer id = shopTableEntity.getId();
                String send = Snippet.send(Config.absoluteIP + "/date/table",
                        "json",
                        JSON.toJSONString(shopTableEntity));
                if ("1".equals(send)) {
                    GetSqlite.getShopTableService().updateUpload(id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 收款记录上传
     *
     * @param paymentRecordEntities
     */
    public static void paymentRecordUpload(List<PaymentRecordEntity> paymentRecordEntities) {
        try {
            for (PaymentRecordEntity e : paymentRecordEntities) {
                // Payment records are keyed by recordId rather than a plain id field.
                Integer id = e.getRecordId();
                String send = Snippet.send(Config.absoluteIP + "/date/paymentRecord",
                        "json",
                        JSON.toJSONString(e));
                if ("1".equals(send)) {
                    // The fresh entity carries only the key and isUpload=1, so a selective update
                    // by primary key has just the upload flag to write. No other field from e is
                    // written back.
                    PaymentRecordEntity updateRecord = new PaymentRecordEntity();
                    updateRecord.setRecordId(id);
                    updateRecord.setIsUpload(1);
                    GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(updateRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 操作日志上传
     *
     * @param operateLogEntities
     */
    public static void operateLogUpload(List<OperateLogEntity> operateLogEntities) {
        try {
            for (OperateLogEntity e : operateLogEntities) {
                // Operate logs are keyed by logId.
                Integer id = e.getLogId();
                String send = Snippet.send(Config.absoluteIP + "/date/operateLog",
                        "json",
                        JSON.toJSONString(e));
                if ("1".equals(send)) {
                    // Same flag-only update as for payment records, keyed by logId.
                    OperateLogEntity operateLog = new OperateLogEntity();
                    operateLog.setIsUpload(1);
                    operateLog.setLogId(id);
                    GetSqlite.getOperateLogService().updateByPrimaryKeySelective(operateLog);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 菜品活动上传
     *
     * @param foodSalesPromotionEntities
     */
    public static void foodSalesPromotionUpload(List<FoodSalesPromotionEntity> foodSalesPromotionEntities) {
        try {
            for (FoodSalesPromotionEntity e : foodSalesPromotionEntities) {
                // Promotions are keyed by promotionId.
                Integer id = e.getPromotionId();
                String send = Snippet.send(Config.absoluteIP + "/date/foodSalesPromotion",
                        "json",
                        JSON.toJSONString(e));
                if ("1".equals(send)) {
                    // A flag-only entity is used so the selective update changes just isUpload for
                    // this promotion.
                    FoodSalesPromotionEntity updateEntity = new FoodSalesPromotionEntity();
                    updateEntity.setPromotionId(id);
                    updateEntity.setIsUpload(1);
                    GetSqlite.getFoodSalesPromotionService().updateByPrimaryKeySelective(updateEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 员工提成记录上传
     *
     * @param employeeCommissionEntities
     */
    public static void employeeCommissionUpload(List<EmployeeCommissionEntity> employeeCommissionEntities) {
        try {
            for (EmployeeCommissionEntity e : employeeCommissionEntities) {
                Integer id = e.getId();
                String send = Snippet.send(Config.absoluteIP + "/date/employeeCommission",
                        "json",
                        JSON.toJSONString(e));
                if ("1".equals(send)) {
                    // A flag-only entity keyed by the commission id, built the same way as in the
                    // methods above.
                    EmployeeCommissionEntity updateEntity = new EmployeeCommissionEntity();
                    updateEntity.setId(id);
                    updateEntity.setIsUpload(1);
                    GetSqlite.getEmployeeCommissionService().updateByPrimaryKeySelective(updateEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
