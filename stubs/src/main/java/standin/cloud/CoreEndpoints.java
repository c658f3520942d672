package standin.cloud;

import standin.http.StandInServer;
import standin.http.Store;

/**
 * 替身（不是产品代码）：厂家云端的核心接口（版本、许可证拒绝、数据交换、上传、档案）。
 */
public class CoreEndpoints {

    public static void register(StandInServer s, Store store) {
    }
}
