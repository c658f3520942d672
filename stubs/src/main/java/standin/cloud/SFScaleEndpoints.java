package standin.cloud;

import com.alibaba.fastjson.JSONObject;
import standin.http.StandInServer;
import standin.http.Store;

/**
 * 替身（不是产品代码）：AI 识别秤激活码的云端校验 sfScale/checkCode（SFScaleServer.checkCode 送 activationCode、shopId）。
 * 只认起步数据 sfScaleCode 表里的激活码，回这个码所属门店的 shopId 和站点码 siteCode；是不是本店由程序自己比对。
 */
public class SFScaleEndpoints {

    public static void register(StandInServer s, Store store) {
        s.route("sfScale/checkCode", r -> {
            String activationCode = r.p("activationCode");
            JSONObject row = activationCode == null || activationCode.trim().isEmpty() ? null
                    : store.first("sfScaleCode", Store.eq("activationCode", activationCode.trim()));
            if (row == null) {
                return CoreEndpoints.code(1, "激活码不存在", null);
            }
            JSONObject data = new JSONObject(true);
            data.put("shopId", row.get("shopId"));
            data.put("siteCode", row.get("siteCode"));
            return CoreEndpoints.ok(data);
        });
    }
}
