// Stand-in for the Alipay face-to-face payment demo library (com.alipay.demo.trade, not served by any package
// registry). Requests go through the served alipay-sdk-java AlipayClient to the gateway from setting
// alipay.gatewayUrl (default http://127.0.0.1:8097/gateway.do).
package com.alipay.demo.trade.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 业务扩展参数（biz_content 的 extend_params）
 */
public class ExtendParams {

    @JSONField(name = "sys_service_provider_id")
    private String sysServiceProviderId;

    public String getSysServiceProviderId() {
        return sysServiceProviderId;
    }

    public ExtendParams setSysServiceProviderId(String sysServiceProviderId) {
        this.sysServiceProviderId = sysServiceProviderId;
        return this;
    }
}
