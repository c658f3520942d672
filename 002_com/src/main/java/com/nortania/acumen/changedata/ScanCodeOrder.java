/*
 * Pushes point-of-sale events to a remote ordering server and makes a few direct calls to it. The
 * events are table clears and status changes, order pushes, table moves, merges and splits, order
 * status and confirmation callbacks, and reverse-checkout flags; the direct calls cover a
 * short-link lookup, a table-order fetch and a takeout refund. Each push method has a short
 * overload that starts times at Utils.ONE, and a full overload that builds a JSONObject. The full
 * overload either posts that object as JSON or signs it with WXPayUtil.generateSignature and posts
 * the result as form data. The POST runs on ThreadPool, so the caller returns before the server
 * answers; a reply whose code equals BaseDto.ERROR_CODE can make the method reschedule itself on
 * the shared single-thread executorService with times + 1. longUrlToShortUrl, getShopTableOrder
 * and waimaiReturn instead block the caller and return the reply.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.OrderItemEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import main.ThreadPool;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScanCodeOrder {
    private static Logger logger = LoggerFactory.getLogger(ScanCodeOrder.class);

    //线程池
    private static ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);
    //重试的最大次数
    private final static Integer MAX_TIMES = 0;
    //每次重试间隔的基数(秒)
    private static Integer EACH_TIME = 5;
    /**
     * 生成短链接
     *
     * @param longUrl
     * @return
     */
    public static String longUrlToShortUrl(String longUrl) {
        // The long URL is URL-encoded before it is appended to the query string.
        String url = App.Server.SERVER_URL + "longToShort/generateShortUrl?longUrl=" + encodeParam(longUrl);
        // Synchronous GET on the caller's thread, so the caller waits for the network round trip.
        String result = HttpRequestUtils.doGet(url);
        logger.info("长链接转短链接:" + result);
        String shortUrl;
        // An empty or non-JSON reply gives the literal "error". Otherwise a returnCode of "ok"
        // yields the shortUrl field, and any other code yields the server's message text, so
        // callers receive either a link or a message string.
        if (!Utils.isNotEmpty(result) || !Utils.isJsonValue(result)) {
            return "error";
        }
        JSONObject json = JSON.parseObject(result);
        String returnCode = json.getString("returnCode");
        if ("ok".equals(returnCode)) {
            shortUrl = json.getString("shortUrl");
        } else {
            shortUrl = json.getString("message");
        }
        return shortUrl;
    }

    private static String encodeParam(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch only turns the
            // checked exception into an unchecked one.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void DineInScanCodeOrder(Integer shopId, Integer tableId) {
        DineInScanCodeOrder(shopId, tableId, Utils.ONE);
    }

    /**
     * 清除扫码端堂食订单数据
     *
     * @param shopId
     * @param tableId
     */
    public static void DineInScanCodeOrder(Integer shopId, Integer tableId, Integer times) {
        // times is not read in this overload: the removeTableMsg POST is sent once in the
        // background, and its reply is only logged, with no retry.
        String url = App.Server.URL_PREFIX + "removeTableMsg";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", shopId);
        jsonObject.put("tableId", tableId);
        ThreadPool.execute(() -> {
            JSONObject json = HttpRequestUtils.httpPost(url, jsonObject);
            logger.info("清除扫码端堂食订单数据:" + (json == null ? null : json.toJSONString()));
        });
    }

    public static void DineInScanCodeStatus(Integer shopId, Integer tableId) {
        DineInScanCodeStatus(shopId, tableId, Utils.ONE);
    }

    /**
     * 服务员确认订单修改状态
     *
     * @param shopId
     * @param tableId
     */
    public static void DineInScanCodeStatus(Integer shopId, Integer tableId, Integer times) {
        String url = App.Server.URL_PREFIX + "updateStatus";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", shopId);
        jsonObject.put("tableId", tableId);
        ThreadPool.execute(() -> {
            JSONObject json = HttpRequestUtils.httpPost(url, jsonObject);
            // Only a reply whose code equals BaseDto.ERROR_CODE is retried; any other reply, null
            // included, is just logged. A retry waits times * EACH_TIME seconds (EACH_TIME is 5,
            // so times 2 would wait 10 seconds) and is gated by times <= MAX_TIMES, which with
            // MAX_TIMES at 0 admits only times of 0 or less.
            if (json != null && json.containsKey("code") && json.getIntValue("code") == BaseDto.ERROR_CODE) {
                if (times <= MAX_TIMES) {
                    // Retries run on the single scheduler thread and only schedule a new
                    // background POST, so the scheduler is not held by the network call itself.
                    executorService.schedule(() -> {
                        DineInScanCodeStatus(shopId, tableId, times + 1);
                    }, times * EACH_TIME, TimeUnit.SECONDS);
                }
            } else {
                logger.info("服务员确认订单修改状态:" + (json == null ? null : json.toJSONString()));
            }
        });
    }

    public static void pcToScanCode(OrderEntity orderEntity, List<OrderItemEntity> orderItemEntities, String externalId) {
        pcToScanCode(orderEntity, orderItemEntities, externalId, Utils.ONE);
    }

    /**
     * PC推送至扫码端
     *
     * @param orderEntity
     * @param orderItemEntities
     * @param externalId
     */
    public static void pcToScanCode(OrderEntity orderEntity, List<OrderItemEntity> orderItemEntities, String externalId, Integer times) {
        String url = App.Server.URL_PREFIX + "pcToScanCode";
        JSONObject jsonObject = new JSONObject();
        // Overwrites the shop id on the caller's own order entity with the session shop before the
        // entity goes into the payload.
        orderEntity.setShopid(Session.getShopId());
        jsonObject.put("orderInfo", orderEntity);
        jsonObject.put("orderItems", orderItemEntities);
        jsonObject.put("externalId", externalId);
        // With no external id yet, one is generated and saved to the local order row through a
        // fresh entity that carries only id and externalId. It is then written into both the
        // caller's entity and the payload, so the local row and the pushed order carry the same
        // id.
        if (Utils.isEmpty(externalId)) {
            OrderEntity order = new OrderEntity();
            order.setId(orderEntity.getId());
            //外部订单号
            externalId = DateUtils.nowDate("yyyyMMddHHmmss");
            // nextInt(899) + 100 gives 100 to 998, always three digits, so the id is 14 timestamp
            // digits plus 3, for 17 characters in all.
            Integer suffix = new Random().nextInt(899) + 100;
            externalId = externalId.concat(suffix.toString());
            order.setExternalId(externalId);
            GetSqlite.getOrderService().updateByPrimaryKey(order);
            orderEntity.setExternalId(externalId);
            jsonObject.put("externalId", orderEntity.getExternalId());
            jsonObject.put("orderInfo", orderEntity);
        }
        // Effectively-final copy for the lambda. Retries pass it along, so a later attempt finds a
        // non-empty id and reuses it instead of generating a new one.
        String id = externalId;
        logger.info("pcToScanCode推送: tableId={}, externalId={}, orderStatus={}, 明细数={}",
                orderEntity.getTableId(), externalId, orderEntity.getStatus(),
                orderItemEntities == null ? 0 : orderItemEntities.size());
        ThreadPool.execute(() -> {
            JSONObject json = HttpRequestUtils.httpPost(url, jsonObject);
            if (json != null && json.containsKey("code") && json.getIntValue("code") == BaseDto.ERROR_CODE) {
                //未超过最大重试次数时延迟重试
                if (times <= MAX_TIMES) {
                    executorService.schedule(() -> {
                        pcToScanCode(orderEntity, orderItemEntities, id, times + 1);
                    }, times * EACH_TIME, TimeUnit.SECONDS);
                }
                // Logged on every ERROR_CODE reply, whether or not a retry was scheduled.
                logger.error(String.format("Donation order push request error result is[%s], now is [%s] times", json.getString("msg"), String.valueOf(times)));
            } else if (json != null && json.containsKey("returnCode")) {
                String returnCode = json.getString("returnCode");
                if ("error".equals(returnCode)) {
                    logger.error("pcToScanCode error:" + json.getString("message"));
                } else {
                    logger.info("pcToScanCode平台已接收:" + json.toJSONString());
                }
            } else {
                // Reached for a null reply or one with neither a code nor a returnCode key.
                logger.error("pcToScanCode error:" + json);
            }
        });
    }

    public static void pcChangeTable(Integer oldTableId, Integer newTableId) {
        pcChangeTable(oldTableId, newTableId, Utils.ONE);
    }

    /**
     * 微信转台
     *
     * @param oldTableId
     * @param newTableId
     */
    public static void pcChangeTable(Integer oldTableId, Integer newTableId, Integer times) {
        String url = App.Server.URL_PREFIX + "shopTable/pcChangeTable";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("oldTableId", oldTableId);
        jsonObject.put("newTableId", newTableId);
        // The payload is signed and sent as form data rather than JSON; pcBreakUpTable,
        // orderCallBack, orderResponse and waimaiReturn use the same signed form.
        String xml = WXPayUtil.generateSignature(jsonObject);
        ThreadPool.execute(() -> {
            JSONObject json = HttpRequestUtils.httpPost(url, xml, HttpRequestUtils.FORM_DATA, 1);
            // Same retry rule as DineInScanCodeStatus; any other reply is only logged.
            if (json != null && json.containsKey("code") && json.getIntValue("code") == BaseDto.ERROR_CODE) {
                if (times <= MAX_TIMES) {
                    executorService.schedule(() -> {
                        pcChangeTable(oldTableId, newTableId, times + 1);
                    }, times * EACH_TIME, TimeUnit.SECONDS);
                }
            } else {
                logger.info("微信转台：" + json);
            }
        });
    }

    public static void pcMergeTable(JSONArray jsonArray, Integer type) {
        pcMergeTable(jsonArray, type, Utils.ONE);
    }

    /**
     * 微信并台
     *
     * @param jsonArray
     */
    public static void pcMergeTable(JSONArray jsonArray, Integer type, Integer times) {
        String url = App.Server.URL_PREFIX + "shopTable/pcMergeTable";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("type", type);
        jsonObject.put("tableIds", jsonArray);
        // Unlike the move and split calls, the merge posts plain JSON with no signature, and
        // tableIds is sent as the given array.
        ThreadPool.execute(() -> {
            JSONObject json = HttpRequestUtils.httpPost(url, jsonObject);
            if (json != null && json.containsKey("code") && json.getIntValue("code") == BaseDto.ERROR_CODE) {
                if (times <= MAX_TIMES) {
                    executorService.schedule(() -> {
                        pcMergeTable(jsonArray, type, times + 1);
                    }, times * EACH_TIME, TimeUnit.SECONDS);
                }
            } else {
                logger.info("微信并台:" + json);
            }
        });
    }

    public static void pcBreakUpTable(Integer tableId, String title, Integer type, Integer mainTable) {
        pcBreakUpTable(tableId, title, type, mainTable, Utils.ONE);
    }

    /**
     * 微信拆台
     *
     * @param tableId
     * @param title
     * @param type
     * @param mainTable
     */
    public static void pcBreakUpTable(Integer tableId, String title, Integer type, Integer mainTable, Integer times) {
        String url = App.Server.URL_PREFIX + "shopTable/pcBreakUpTable";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("type", type);
        jsonObject.put("tableId", tableId);
        jsonObject.put("title", title);
        jsonObject.put("mainTable", mainTable);
        String xml = WXPayUtil.generateSignature(jsonObject);
        ThreadPool.execute(() -> {
            JSONObject json = HttpRequestUtils.httpPost(url, xml, HttpRequestUtils.FORM_DATA, 1);
            if (json != null && json.containsKey("code") && json.getIntValue("code") == BaseDto.ERROR_CODE) {
                if (times <= MAX_TIMES) {
                    executorService.schedule(() -> {
                        pcBreakUpTable(tableId, title, type, mainTable, times + 1);
                    }, times * EACH_TIME, TimeUnit.SECONDS);
                }
            } else {
                logger.info("微信拆台:" + json);
            }
        });
    }

    public static void orderCallBack(String externalId, Integer orderStatus, String addrStatus, String payModel) {
        // This overload passes Utils.ZERO for partReturn, so the short form sends a partReturn
        // field with each callback.
        orderCallBack(externalId, orderStatus, addrStatus, payModel, Utils.ZERO, Utils.ONE);
    }

    /**
     * 订单状态回调
     */
    public static void orderCallBack(String externalId, Integer orderStatus, String addrStatus, String payModel, Integer partReturn, Integer times) {
        String url = App.Server.URL_PREFIX + "orderCallBack";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("externalId", externalId);
        jsonObject.put("status", orderStatus);
        // addrStatus and payModel are sent only when non-empty, and partReturn only when non-null,
        // so the server sees missing keys rather than blank values.
        if (Utils.isNotEmpty(addrStatus)) {
            jsonObject.put("addrStatus", addrStatus);
        }
        if (Utils.isNotEmpty(payModel)) {
            jsonObject.put("payModel", payModel);
        }
        if (partReturn != null) {
            jsonObject.put("partReturn", partReturn);
        }
        String xml = WXPayUtil.generateSignature(jsonObject);
        // Runs through ThreadPool.instance() rather than the static ThreadPool.execute used above.
        // Only ERROR_CODE replies lead to any action, and nothing is logged.
        ThreadPool.instance().execute(() -> {
            JSONObject json = HttpRequestUtils.httpPost(url, xml, HttpRequestUtils.FORM_DATA, 1);
            if (json != null && json.containsKey("code") && json.getIntValue("code") == BaseDto.ERROR_CODE) {
                if (times <= MAX_TIMES) {
                    executorService.schedule(() -> {
                        orderCallBack(externalId, orderStatus, addrStatus, payModel, partReturn, times + 1);
                    }, times * EACH_TIME, TimeUnit.SECONDS);
                }
            }
        });
    }

    public static void orderResponse(String externalId, Integer orderStatus, Integer printStatus) {
        // The orderStatus argument is forwarded as the pcStatus parameter.
        orderResponse(externalId, orderStatus, printStatus, Utils.ONE);
    }

    /**
     * 订单确认回调
     *
     * @param externalId
     */
    public static void orderResponse(String externalId, Integer pcStatus, Integer printStatus, Integer times) {
        String url = App.Server.URL_PREFIX + "orderResponse";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("externalId", externalId);
        jsonObject.put("pcStatus", pcStatus);
        jsonObject.put("printStatus", printStatus);
        String xml = WXPayUtil.generateSignature(jsonObject);
        // Same retry rule as orderCallBack; a successful reply is dropped without logging.
        ThreadPool.instance().execute(() -> {
            JSONObject json = HttpRequestUtils.httpPost(url, xml, HttpRequestUtils.FORM_DATA, 1);
            if (json != null && json.containsKey("code") && json.getIntValue("code") == BaseDto.ERROR_CODE) {
                if (times <= MAX_TIMES) {
                    executorService.schedule(() -> {
                        orderResponse(externalId, pcStatus, printStatus, times + 1);
                    }, times * EACH_TIME, TimeUnit.SECONDS);
                }
            }
        });
    }

    /**
     * 修改反结账状态
     *
     * @param orderCode
     * @param status
     */
    public static void reverseCheckoutStatusUpdate(String orderCode, Integer status) {
        // orderCode and status are placed straight into the query string.
        String url = App.Server.URL_PREFIX + "notify/reverseCheckoutStatus?orderCode=" + orderCode + "&status=" + status;
        // Runs on the shared scheduler thread, not ThreadPool, and the reply is discarded.
        executorService.execute(() -> {
            HttpRequestUtils.doGet(url);
        });
    }

    /**
     * 获取门店桌台订单数据
     *
     * @return
     */
    public static JSONObject getShopTableOrder() {
        String url = App.Server.URL_PREFIX + "shopService/getShopTableOrder?shopId=" + Session.getShopId();
        // Blocks the caller. An empty reply returns null; otherwise the text is parsed as a JSON
        // object.
        String result = HttpRequestUtils.doGet(url);
        JSONObject json = null;
        if (Utils.isNotEmpty(result)) {
            json = JSON.parseObject(result);
        }
        return json;
    }

    /**
     * 外卖平台取消订单
     *
     * @param waimaiId
     * @param reason
     */
    public static JSONObject waimaiReturn(String waimaiId, String reason, String downData, Integer type) {
        String url = App.Server.URL_PREFIX + "waimai/return";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("waimaiId", waimaiId);
        jsonObject.put("reason", reason);
        jsonObject.put("downData", downData);
        jsonObject.put("type", type);
        String generateSignature = WXPayUtil.generateSignature(jsonObject);
        // Sent synchronously, and the server's reply is logged and returned to the caller as is.
        JSONObject returnObj = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, Utils.ZERO);
        logger.info("外卖退单操作返回：" + JSON.toJSONString(returnObj));
        return returnObj;
    }

}
