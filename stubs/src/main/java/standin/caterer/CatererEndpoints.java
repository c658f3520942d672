package standin.caterer;

import standin.http.StandInServer;
import standin.http.Store;

/**
 * 替身（不是产品代码）：助餐服务器的接口。
 */
public class CatererEndpoints {

    public static void register(StandInServer s, Store store) {
    }
}
