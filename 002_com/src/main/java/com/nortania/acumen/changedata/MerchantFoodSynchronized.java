/*
 * Wraps the merchant back office's HTTP endpoints for dishes, set meals, categories, tastes, units
 * and barcodes as static calls. Each call builds its URL from a server root and stamps the current
 * session's merchant id onto the request. Requests go out either as a JSON body through
 * HttpRequestUtils.httpPost or as a string signed by WXPayUtil.generateSignature and sent as
 * FORM_DATA. Replies come back as fastjson objects or are copied into ResponseDto. Shared state is
 * the FOOD_UNIT list, filled by searchDict and read lazily through getFoodUnit, plus the local
 * SQLite promotion table that sysFoodSalesPromotion marks after each accepted upload.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.conifg.Config;
import com.nortania.acumen.dto.ResponseDto;
import com.nortania.acumen.pojo.FoodCategoryEntity;
import com.nortania.acumen.pojo.FoodEntity;
import com.nortania.acumen.pojo.FoodSalesPromotionEntity;
import com.nortania.acumen.pojo.TasteTypeEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.upload.Snippet;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.OkHttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MerchantFoodSynchronized {

    /**
     * Read once when the class is initialised, so methods that use this field do not see a later
     * reassignment of App.Server.SERVER_URL; updateFoodSurplus and searchDict read the constant
     * directly instead.
     */
    private static String url = App.Server.SERVER_URL;

    private static Logger logger = LoggerFactory.getLogger(MerchantFoodSynchronized.class);

    /**
     * 返回菜品（套餐）最大编号
     *
     * @return
     */
    public static JSONObject getMaxCode() {
        // Sends only the merchant id as a single parameter and passes the reply back unchanged.
        String t_url = url + "vipcnEmployeeOrder/getMaxCode";
        return HttpRequestUtils.httpPost(t_url, "merchantId", Session.getMerchantId());
    }

    /**
     * 新增菜品
     *
     * @return
     */
    public static JSONObject insertMerchanFood(JSONObject json) {
        String t_url = url + "merchantfood/pcSet/insertMerchantFood";
        // Writes merchantId into the caller's own object, so the passed JSONObject is changed for
        // the caller too.
        json.put("merchantId", Session.getMerchantId());
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, json);
        logger.info("添加、更新菜品：" + httpPost);
        return httpPost;
    }

    /**
     * 新增套餐
     *
     * @return
     */
    public static JSONObject insertSetMeal(JSONArray json) {
        // The merchant id travels in the path here, not in the body, and the array of set-meal
        // rows is posted as given.
        String t_url = url + "merchantfood/pcSet/setMeal/add/" + Session.getMerchantId();
        logger.info("更新套餐参数：" + json.toJSONString());
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, json);
        logger.info("更新套餐返回：" + httpPost);
        return httpPost;
    }

    public static JSONObject findItemByMerchantFoodId(Integer foodId) {
        String t_url = url + "merchantfood/pcSet/setMeal/find/" + foodId;
        String doGet = HttpRequestUtils.doGet(t_url);
        logger.info("获取套餐返回：" + doGet);
        JSONObject t;
        // Any reply that Utils.isJSONObject rejects makes this return null rather than throw, so
        // callers must check for null.
        if (Utils.isJSONObject(doGet)) {
            t = JSON.parseObject(doGet);
        } else {
            t = null;
        }
        return t;
    }

    /**
     * 满足参数条件得菜品
     *
     * @param map 参数条件
     * @return
     */
    public static JSONObject getMerchantFood(Map<String, Object> map) {
        String t_url = url + "merchantfood/pcSet/treeFood";
        // Adds merchantId to the caller's map before it is serialised, so the map is changed for
        // the caller.
        map.put("merchantId", Session.getMerchantId());
        // The map goes to a JSON string and back to a JSONObject because generateSignature takes a
        // JSONObject; the signed string is then sent as form data.
        String json = WXPayUtil.mapObjceToJson(map);
        String generateSignature = WXPayUtil.generateSignature(JSON.parseObject(json));
        return HttpRequestUtils.httpPost(t_url, generateSignature, HttpRequestUtils.FORM_DATA, 1);
    }

    /**
     * 删除菜品
     *
     * @param id
     * @return
     */
    @Deprecated
    public static JSONObject deleteMerchantById(Integer id) {
        String t_url = url + "merchantfood/pcSet/deleteMerchantFood";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());
        jsonObject.put("id", id);
        String generateSignature = WXPayUtil.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, generateSignature, HttpRequestUtils.FORM_DATA, 1);
        logger.info("删除菜品：" + httpPost);
        return httpPost;
    }

    /**
     * Carries the caller's isDeleted value with the id, and the single id is sent under the plural
     * key ids.
     */
    public static JSONObject logicDeleteFood(Integer id, Integer isDeleted) {
        String t_url = url + "merchantfood/pcSet/logicDelMerchantFood";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());
        jsonObject.put("ids", id);
        jsonObject.put("isDeleted", isDeleted);
        String generateSignature = WXPayUtil.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, generateSignature, HttpRequestUtils.FORM_DATA, 1);
        logger.info("逻辑删除菜品：" + httpPost);
        return httpPost;
    }

    /**
     * 修改、新增菜品分类
     *
     * @param foodCategoryEntity
     * @return
     */
    public static JSONObject insertFoodCategoryById(FoodCategoryEntity foodCategoryEntity) {
        String t_url = url + "merchantfood/pcSet/insertFoodCategory";
        // Round-trips the entity through a JSON string to get a mutable JSONObject, so merchantId
        // is added to the request without changing the entity.
        com.alibaba.fastjson.JSONObject parseObject = JSON.parseObject(JSONObject.toJSONString(foodCategoryEntity));
        parseObject.put("merchantId", Session.getMerchantId());
        logger.info("新增修改菜品分类参数：" + parseObject.toJSONString());
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, parseObject);
        logger.info("新增修改菜品分类：" + httpPost);
        return httpPost;
    }

    /**
     * 删除菜品分类
     *
     * @param foodCategoryEntity
     * @return
     */
    public static JSONObject deleteFoodCategory(FoodCategoryEntity foodCategoryEntity) {
        String t_url = url + "merchantfood/pcSet/deleteFoodCategory";
        // Sends the whole serialised category, not just its id, plus merchantId.
        com.alibaba.fastjson.JSONObject parseObject = JSON.parseObject(JSONObject.toJSONString(foodCategoryEntity));
        parseObject.put("merchantId", Session.getMerchantId());
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, parseObject);
        logger.info("删除菜品分类:" + httpPost);
        return httpPost;
    }

    /**
     * 修改菜品分类排序
     *
     * @param ids
     * @return
     */
    public static JSONObject rankFoodCategory(List<String> ids) {
        // Keeps list order: for example ["7","3","5"] becomes "7,3,5", and an empty list sends an
        // empty string.
        String join = String.join(",", ids);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ids", join);
        jsonObject.put("merchantId", Session.getMerchantId());
        String t_url = url + "yun/categoryRank";
        String signature = WXPayUtil.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, signature, HttpRequestUtils.FORM_DATA, Utils.ZERO);
        logger.info("分类排序:" + httpPost);
        return httpPost;
    }

    /**
     * 获取商户菜品规格
     *
     * @param foodId
     * @return
     */
    public static JSONObject getFoodSize(Integer foodId) {
        String t_url = url + "merchantfood/pcSet/getFoodSize";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("foodId", foodId);
        jsonObject.put("merchantId", Session.getMerchantId());
        // Signed form request keyed by foodId and merchantId; getFoodTaste below builds the same
        // pair for a different endpoint.
        String generateSignature = WXPayUtil.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, generateSignature, HttpRequestUtils.FORM_DATA, 0);
        logger.info("获取商户菜品规格：" + httpPost);
        return httpPost;
    }

    /**
     * 根据菜品ID获取口味
     *
     * @param foodId
     * @return
     */
    public static JSONObject getFoodTaste(Integer foodId) {
        String t_url = url + "merchantfood/pcSet/getFoodTaste";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("foodId", foodId);
        jsonObject.put("merchantId", Session.getMerchantId());
        String generateSignature = WXPayUtil.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, generateSignature, HttpRequestUtils.FORM_DATA, 0);
        logger.info("获取商户菜品口味：" + httpPost);
        return httpPost;
    }

    /**
     * 新增修改口味
     *
     * @param tasteEntity
     * @return
     */
    public static JSONObject editFoodTaste(TasteEntity tasteEntity) {
        String t_url = url + "taste/pcSet/editTaste";
        // Stamps the entity itself with the session merchant and the current time, so the caller's
        // object keeps these values after the call.
        tasteEntity.setMerchantId(Session.getMerchantId());
        tasteEntity.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        // JSON.toJSON, toString and a second parse yield a plain JSONObject for the JSON body.
        JSONObject parseObject = JSON.parseObject(JSON.toJSON(tasteEntity).toString());
        return HttpRequestUtils.httpPost(t_url, parseObject);
    }

    /**
     * 批量关联口味数据
     *
     * @param foodIds
     * @param tasteIds
     * @return
     */
    public static JSONObject batchFoodTaste(String foodIds, String tasteIds) {
        String urlTo = url + "merchantfood/pcSet/batchFoodTaste";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());
        // foodIds and tasteIds are passed through exactly as the caller formatted them, with no
        // splitting or checking here.
        jsonObject.put("foodIds", foodIds);
        jsonObject.put("tasteIds", tasteIds);
        String generateSignature = WXPayUtil.generateSignature(jsonObject);
        return HttpRequestUtils.httpPost(urlTo, generateSignature, HttpRequestUtils.FORM_DATA, 0);
    }

    /**
     * 口味列表
     *
     * @param pages
     * @return
     */
    public static List<TasteEntity> selectFoodTaste(Pages<?> pages) {
        String t_url = url + "taste/pcSet/selectTaste";
        // The paging object itself becomes the request body, and no merchant id is added here.
        JSONObject parseObject = JSONObject.parseObject(JSON.toJSON(pages).toString());
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, parseObject);
        String returnCode = httpPost.getString("returnCode");
        // Only a returnCode of ok copies count into pages.totalCount; any other code returns an
        // empty list and leaves the paging total as it was.
        if ("ok".equals(returnCode)) {
            JSONArray list = httpPost.getJSONArray("list");
            List<TasteEntity> javaList = JSON.parseArray(JSON.toJSONString(list), TasteEntity.class);
            pages.setTotalCount(httpPost.getInteger("count"));
            return javaList;
        } else {
            return new ArrayList<>();
        }

    }

    /**
     * 更新口味类型
     * @param tasteTypeEntities
     * @return
     */
    public static ResponseDto updateTasteType(List<TasteTypeEntity> tasteTypeEntities) {
        // The merchant id goes in the path, the entity list becomes a JSONArray body, and the
        // reply is copied field by field into a ResponseDto.
        String turl = url + "taste/pcSet/type/batch/update/" + Session.getMerchantId();
        JSONObject httpPost = HttpRequestUtils.httpPost(turl, JSONArray.parseArray(JSONArray.toJSONString(tasteTypeEntities)));
        return JSONObject.parseObject(JSONObject.toJSONString(httpPost), ResponseDto.class);
    }

    /**
     * 删除口味
     *
     * @param jsonObject
     * @return
     */
    public static JSONObject deleteFoodTaste(JSONObject jsonObject) {
        String t_url = url + "taste/pcSet/deleteTaste";
        // Posts the caller's object unchanged; unlike most calls here, no merchantId is added.
        return HttpRequestUtils.httpPost(t_url, jsonObject);
    }

    /**
     * 设置菜品分类可售范围
     *
     * @param jsonObject
     * @return
     */
    public static JSONObject setFoodCategoryRange(JSONObject jsonObject) {
        String t_url = url + "merchantfood/setFoodCategoryRange";
        // Adds merchantId to the caller's object before signing, so the caller sees that key
        // afterwards.
        jsonObject.put("merchantId", Session.getMerchantId());
        String generateSignature = WXPayUtil.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, generateSignature, HttpRequestUtils.FORM_DATA, 1);
        logger.info("菜品分类范围：" + httpPost);
        return httpPost;
    }

    public static JSONObject foodNameCodeCheck(String foodName, String code, String barCode) {
        String f_url = url + "merchantfood/foodNameCodeCheck";
        JSONObject json = new JSONObject();
        json.put("merchantId", Session.getMerchantId());
        // Each of the three filters is sent only when non-empty; for example, passing only code
        // "A01" sends merchantId and code alone.
        if (Utils.isNotEmpty(foodName)) {
            json.put("name", foodName);
        }
        if (Utils.isNotEmpty(code)) {
            json.put("code", code);
        }
        if (Utils.isNotEmpty(barCode)) {
            json.put("barCode", barCode);
        }
        String signature = WXPayUtil.generateSignature(json);
        com.alibaba.fastjson.JSONObject jsonObject = HttpRequestUtils.httpPost(f_url, signature, HttpRequestUtils.FORM_DATA, 1);
        return jsonObject;
    }

    /**
     * 更新库存
     *
     * @param jsonObject
     * @return
     */
    public static JSONObject updateFoodSurplus(JSONObject jsonObject) {
        // This local variable hides the url field and reads the server root at call time; the body
        // is the caller's object with no merchant id added.
        String url = App.Server.SERVER_URL + "shopfood/updateFoodSurplus";
        return HttpRequestUtils.httpPost(url, jsonObject);
    }

    public static void sysFoodSalesPromotion(List<FoodSalesPromotionEntity> data) {
        if (Utils.isNotEmpty(data)) {
            for (FoodSalesPromotionEntity e : data) {
                // Sends one request per promotion, and the reply text "1" is the only value
                // treated as accepted.
                String send = Snippet.send(Config.absoluteIP + "/date/foodSalesPromotion", "json", JSON.toJSONString(e));
                if ("1".equals(send)) {
                    // Writes a fresh entity holding just the promotion id and isUpload = 1, rather
                    // than e, so only those values are passed to the selective update.
                    FoodSalesPromotionEntity updateEntity = new FoodSalesPromotionEntity();
                    updateEntity.setPromotionId(e.getPromotionId());
                    updateEntity.setIsUpload(1);
                    GetSqlite.getFoodSalesPromotionService().updateByPrimaryKeySelective(updateEntity);
                } else {
                    // A failed upload is only logged at debug level, and the row keeps its current
                    // upload flag.
                    logger.debug("Upload Error Commission Entity: " + JSON.toJSONString(e));
                }
            }
        }
    }


    /**
     * Shared, mutable cache of unit names: server dictionary names first, then the built-in
     * App.Constant.FOOD_UNIT entries.
     */
    public static List<String> FOOD_UNIT = new ArrayList<>();

    /**
     * 获取自定义菜品单位
     *
     * @return
     */
    public static List<String> getFoodUnit() {
        // Loads only when empty; once filled, later calls return the same list object without
        // contacting the server.
        if (FOOD_UNIT == null || FOOD_UNIT.size() == 0) {
            searchDict(1);
        }
        return FOOD_UNIT;
    }

    /**
     * 获取字典数据
     */
    public static void searchDict(Integer type) {
        // The list is cleared first, so it is empty while the request runs, and the result for any
        // type ends up in this unit cache.
        FOOD_UNIT.clear();
        try {
            StringBuilder url = new StringBuilder(App.Server.SERVER_URL + "supermarket/client-api/dict/search");
            url.append("/").append(Session.getMerchantId());
            url.append("/").append(type);  //1 菜品单位
            JSONObject doRequest = OkHttpRequestUtils.doRequest(url.toString(), null, OkHttpRequestUtils.REQUEST_TYPE[0], null);
            // Any exception, including a reply without a data array, is printed and swallowed;
            // names added before the exception stay in the list.
            if (doRequest != null) {
                JSONArray data = doRequest.getJSONArray("data");
                for (int i = 0; i < data.size(); i++) {
                    String name = data.getJSONObject(i).getString("name");
                    FOOD_UNIT.add(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Built-in units are appended even after a failure and are not checked against server
        // names, so a name present in both appears twice.
        List<String> asList = Arrays.asList(App.Constant.FOOD_UNIT);
        FOOD_UNIT.addAll(asList);
    }

    /**
     * 保存扩展条码
     */
    public static ResponseDto saveExtentBarcode(FoodEntity foodEntity) {
        String t_url = url + "merchantfood/pcSet/saveExtentBarcode";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());
        jsonObject.put("foodId", foodEntity.getId());
        // The value from getExtendBarcode is sent under the key extentBarcode, and the reply is
        // copied into a ResponseDto.
        jsonObject.put("extentBarcode", foodEntity.getExtendBarcode());
        String generateSignature = WXPayUtil.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(t_url, generateSignature, HttpRequestUtils.FORM_DATA, 0);
        return JSONObject.parseObject(JSONObject.toJSONString(httpPost), ResponseDto.class);
    }


}
