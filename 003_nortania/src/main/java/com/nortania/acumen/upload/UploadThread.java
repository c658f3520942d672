/*
 * Uploads one record that the caller has already serialized, as a task an executor can run. The
 * constructor captures the record kind, its JSON text and its local key. call() sends the text to
 * Config.absoluteIP plus the path for that kind, and on the reply "1" sets the upload flag for
 * that key through the matching GetSqlite service. Because it implements Callable, the Boolean
 * outcome reaches the submitter through a Future. Every failed send, every caught exception and
 * any other reply yields false.
 */
package com.nortania.acumen.upload;

import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.pojo.EmployeeCommissionEntity;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.pojo.OperateLogEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;

import java.util.concurrent.Callable;

@Deprecated
public class UploadThread implements Callable<Boolean> {

    /**
     * Chooses both the server path and which local service is updated.
     */
    public UploadEnum fun;
    /**
     * Sent verbatim, so the caller must serialize the record beforehand.
     */
    public String data;
    /**
     * Key used for the local upload-flag update; it must belong to the same record that data
     * describes.
     */
    public Integer id;

    public UploadThread(UploadEnum fun, String data, Integer id){
        this.fun = fun;
        this.data = data;
        this.id = id;
    }

    @Override
    public Boolean call(){
        // Any exception, including a NullPointerException from switching on a null fun, is caught
        // below and turns into a false result.
        try {
            switch (fun){
                case order:
                    // send is declared in this first case and reused by later cases because all
                    // cases of one switch share a single scope.
                    String send = Snippet.send(Config.absoluteIP + "/date/order",
                            "json",
                            data);
                    if ("1".equals(send)){
                        // True is returned only after the local flag update has returned without
                        // throwing.
                        GetSqlite.getOrderService().updateIsUpload(id);
                        return true;
                    }
                    break;
                case orderitem:
                    send = Snippet.send(Config.absoluteIP + "/date/orderitem",
                            "json",
                            data);
                    if ("1".equals(send)){
                        GetSqlite.getOrderItemService().updateIsUpload(id);
                        return true;
                    }
                    break;
                case table:
                     send = Snippet.send(Config.absoluteIP + "/date/table",
                            "json",
                            data);
                    if ("1".equals(send)){
                        GetSqlite.getShopTableService().updateUpload(id);
                        return true;
                    }
                    break;
                case orderpay:
                     send = Snippet.send(Config.absoluteIP + "/date/orderpay",
                            "json",
                            data);
                    if ("1".equals(send)){

                    }
                    break;
                case paymentRecord:
                     send = Snippet.send(Config.absoluteIP + "/date/paymentRecord",
                            "json",
                            data);
                    // Only the exact reply "1" counts as success; a null reply fails the equals
                    // test instead of throwing.
                    if ("1".equals(send)){
                        // Only the key and isUpload=1 are set on a fresh entity, so the selective
                        // update has just the flag to write.
                        PaymentRecordEntity updateRecord = new PaymentRecordEntity();
                        updateRecord.setRecordId(id);
                        updateRecord.setIsUpload(1);
                        GetSqlite.getPaymentRecordService().updateByPrimaryKeySelective(updateRecord);
                        return true;
                    }
                    break;
                case operateLog:
                    send = Snippet.send(Config.absoluteIP + "/date/operateLog",
                            "json",
                            data);
                    if ("1".equals(send)){
                        // Flag-only entity keyed by logId, the same pattern as for payment
                        // records.
                        OperateLogEntity operateLog = new OperateLogEntity();
                        operateLog.setIsUpload(1);
                        operateLog.setLogId(id);
                        GetSqlite.getOperateLogService().updateByPrimaryKeySelective(operateLog);
                        return true;
                    }
                    break;
                case foodSalesPromotion:
                    send = Snippet.send(Config.absoluteIP + "/date/foodSalesPromotion",
                            "json",
                            data);
                    if ("1".equals(send)){
                        // Flag-only entity keyed by promotionId.
                        FoodSalesPromotionEntity updateEntity = new FoodSalesPromotionEntity();
                        updateEntity.setPromotionId(id);
                        updateEntity.setIsUpload(1);
                        GetSqlite.getFoodSalesPromotionService().updateByPrimaryKeySelective(updateEntity);
                        return true;
                    }
                    break;
                case employeeCommission:
                    send = Snippet.send(Config.absoluteIP + "/date/employeeCommission",
                            "json",
                            data);
                    if ("1".equals(send)){
                        EmployeeCommissionEntity updateEntity = new EmployeeCommissionEntity();
                        updateEntity.setId(id);
                        updateEntity.setIsUpload(1);
                        GetSqlite.getEmployeeCommissionService().updateByPrimaryKeySelective(updateEntity);
                        return true;
                    }
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after any break, any reply other than "1", or a caught exception.
        return false;
    }

}
