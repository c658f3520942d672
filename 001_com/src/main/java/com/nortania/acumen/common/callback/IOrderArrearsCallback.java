package com.nortania.acumen.common.callback;

/**
 * 订单结算回调函数
 */
public interface IOrderArrearsCallback {

    /**
     * 结算反馈
     * 
     * @param orderId订单id
     */
    void confirm(Integer orderId);

}
