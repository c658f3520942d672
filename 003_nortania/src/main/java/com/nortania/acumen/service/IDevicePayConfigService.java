package com.nortania.acumen.service;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.pojo.DevicePayConfigEntity;

import java.math.BigDecimal;

/**
 * Config writes return void, so no affected-row count reaches the caller.
 */
public interface IDevicePayConfigService {
    /**
     * 系统连接terminal-device 进来的数据
     * @param config
     */
    void dataExchange(DevicePayConfigEntity config);

    /**
     * 获取设备配置
     * @return
     */
    DevicePayConfigEntity getDeviceConfig();

    /**
     * 按主键选择性更新
     * @param config
     */
    void updateByPrimaryKeySelective(DevicePayConfigEntity config);

    /**
     * 初次录入
     * @param config
     */
    void insertSelective(DevicePayConfigEntity config);

    /**
     * 订单支付
     * @return
     */
    JSONObject orderPay(Integer shopId, String deviceId,String orderId,String tradeNum,String authCode,String remark,String extra);

    /**
     * 订单退款
     * @param outTradeNo 外部流水号
     * @param outRefundNo 退款外部流水号
     * @param refundAmount 退款金额
     * @return
     */
    JSONObject devicePayRefund(String outTradeNo, String outRefundNo,BigDecimal refundAmount);
}
