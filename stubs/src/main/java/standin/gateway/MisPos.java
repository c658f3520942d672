/*
 * Answers the POS helper's transactions from the shared in-memory trade records with no card
 * device: sign-in only checks that a user name and password are present, and settlement always
 * succeeds.
 */
package standin.gateway;

import com.alibaba.fastjson.JSONObject;
import standin.http.Req;
import standin.http.StandInServer;

/**
 * 替身（不是产品代码）：本机 MIS POS 助手的 HTTP 部分（缺省 http://127.0.0.1:5000/，设置 misPos.url），
 * 调用方 MisPaymentClient.execute。请求是 BaseRequest 各子类的 JSON（appName、transId 和交易字段），
 * 回复 CommonResponse {successCode, resMsg, cardNo}。消费按金额（12 位，以分计）和交易订单号记账；
 * 撤销、退货按原凭证号/参考号（消费时的交易订单号）找原交易，退货累计不超过消费额。
 * 不插卡：读卡号答无卡。
 */
class MisPos {

    static void register(StandInServer s) {
        s.route("", MisPos::handle);
    }

    private static JSONObject handle(Req r) {
        JSONObject p = r.params();
        String transId = String.valueOf(p.getString("transId"));
        String order = p.getString("transOrderNo");
        switch (transId) {
            case "签到":
                return answer(p.getString("userName") != null && p.getString("password") != null, "签到成功");
            case "结算":
                return answer(true, "结算成功");
            case "消费": {
                long fen = Gateways.fen(String.valueOf(p.getString("amt")), false);
                if (fen <= 0 || order == null || !order.matches("\\d{1,32}")
                        || Gateways.trade("mispos", "pos", "outNo", order) != null) {
                    return answer(false, "金额或订单号无效");
                }
                Gateways.pay("mispos", "pos", order, order, fen);
                return answer(true, "交易成功");
            }
            case "撤销": {
                JSONObject t = Gateways.trade("mispos", "pos", "outNo", p.getString("orgTraceNo"));
                if (t == null || t.getLongValue("refunded") > 0 || !"PAID".equals(t.getString("state"))) {
                    return answer(false, "原交易不存在或不能撤销");
                }
                t.put("state", "REVOKED");
                return answer(true, "撤销成功");
            }
            case "退货": {
                JSONObject t = Gateways.trade("mispos", "pos", "outNo", p.getString("orgRefNo"));
                JSONObject refund = Gateways.refund(t, order, Gateways.fen(String.valueOf(p.getString("amt")), false));
                return refund == null ? answer(false, t == null ? "原交易不存在" : "退货金额超过原交易金额") : answer(true, "退货成功");
            }
            case "读取银行卡卡号":
                return answer(false, "未检测到银行卡");
            default:
                return answer(false, "不支持的交易类型");
        }
    }

    private static JSONObject answer(boolean ok, String msg) {
        JSONObject a = new JSONObject();
        a.put("successCode", ok);
        a.put("resMsg", msg);
        return a;
    }
}
