/*
 * Lists the message business types and attaches a JSON handler to some of them. A caller looks up
 * a constant and calls delivery on getBodyCallback() with the parsed body. Constants built without
 * a callback return null from getBodyCallback.
 */
package com.nortania.acumen.mq;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.ShopSynchronized;
import com.nortania.acumen.common.Common;
import com.nortania.acumen.dialog.ConfirmDialog;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.HardwareUtils;
import com.nortania.acumen.utils.Utils;

import java.util.concurrent.TimeUnit;

import main.ThreadPool;

/**
 * 业务类型
 * 
 *
 */
public enum MQBusinessType {

    MEITUAN_TAKEAWAY_DOWN_ORDER,
    
    MEMBER_ORDER_RESERVATION_CANCEL,
    
    MEMBER_RECHARGE_OR_RETURN_CARD_PAYMENT_RECORD(new IBodyCallback.JSONBodyCallback() {
        @Override
        public void delivery(JSONObject object) {
            // Expects a nested "paymentRecord" object, which is mapped to PaymentRecordEntity and
            // inserted into the local store.
            PaymentRecordEntity paymentRecord = object.getJSONObject("paymentRecord").toJavaObject(PaymentRecordEntity.class);
            GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
        }
    }),

    
    
    FORCED_OFFLINE(new IBodyCallback.JSONBodyCallback() {
        @Override
        public void delivery(JSONObject object) {
            // The payload sits under a key equal to this constant's name.
            object = object.getJSONObject(MQBusinessType.FORCED_OFFLINE.toString());
            Integer type = object.getInteger("type");
            String diskSerialNumber = object.getString("diskSerialNumber");
            String listDisk = HardwareUtils.getListSerialNumber();
            // The message is acted on only when type equals Utils.TWO and its diskSerialNumber
            // matches this machine's serial string; other messages are ignored.
            if (!Utils.TWO.equals(type)||!listDisk.equals(diskSerialNumber)) {
                return;
            }
            // The close is scheduled 5 seconds ahead on a separate timer, so it runs whether or
            // not the prompt below has returned.
            ThreadPool.timingInstance().schedule(()->{
            	// 退出系统
            	Common.closed(true, true);
            }, 5l, TimeUnit.SECONDS);
            ConfirmDialog.prompt("登录已达上限，现在退出");
            // 退出系统
        	Common.closed(true, true);
        }
    }),

    
    
    CHECK_ONLINE(new IBodyCallback.JSONBodyCallback() {
        @Override
        public void delivery(JSONObject object) {
            object = object.getJSONObject(MQBusinessType.CHECK_ONLINE.toString());
            Integer type = object.getInteger("type");
            String diskSerialNumber = object.getString("diskSerialNumber");
            String listDisk = HardwareUtils.getListSerialNumber();
            if (!Utils.TWO.equals(type)||!listDisk.equals(diskSerialNumber)) {
                return;
            }
            // Reports back through ShopSynchronized using the message id, with Utils.ZERO and
            // Utils.ONE as the remaining arguments.
            ShopSynchronized.updateOnlineMsg(object.getInteger("id"), Utils.ZERO, Utils.ONE);
        }
    }),
    
    

    ;

    /**
     * Raw-typed handler; it is null for MEITUAN_TAKEAWAY_DOWN_ORDER and
     * MEMBER_ORDER_RESERVATION_CANCEL.
     */
    private IBodyCallback bodyCallback;

    private MQBusinessType() {
    }

    private MQBusinessType(IBodyCallback callback) {
        this.bodyCallback = callback;
    }

    public IBodyCallback getBodyCallback() {
        return bodyCallback;
    }

}
