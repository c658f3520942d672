package standin.cloud;

import standin.http.StandInServer;
import standin.http.Store;

/**
 * 替身（不是产品代码）：厂家云端的外卖、扫码点餐和平台订单接口。
 */
public class OnlineOrderEndpoints {

    public static void register(StandInServer s, Store store) {
    }
}
