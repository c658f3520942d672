package standin.cloud;

import standin.http.StandInServer;
import standin.http.Store;

/**
 * 替身（不是产品代码）：厂家云端的会员接口。
 */
public class MemberEndpoints {

    public static void register(StandInServer s, Store store) {
    }
}
