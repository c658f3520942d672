package standin.gateway;

import java.util.Properties;

/**
 * 替身（不是产品代码）：扫码支付网关和 MIS POS 助手，端口取程序自己的支付地址设置。
 */
public class Gateways {

    public static void start(Properties settings) throws Exception {
    }
}
