package standin.cloud;

import standin.http.StandInServer;
import standin.http.Store;

/**
 * 替身（不是产品代码）：厂家云端的库存服务接口（stockUrl 前缀）。
 */
public class StockEndpoints {

    public static void register(StandInServer s, Store store) {
    }
}
