/*
 * Wraps the stock service's HTTP endpoints for goods stock, stock allocations, stock reports and
 * contact companies, plus one sales-volume call on the main server. Most paged queries share one
 * pattern: they write page, count and shop or merchant keys into the caller's Pages parameters,
 * build a GET query string from every parameter in it, and parse the JSON reply. A reply with code
 * 0 sets the total on the Pages and returns the "items" array as DTOs. Any other reply, or one
 * that parses to null, yields a new empty list. Because the Pages is changed in place, filters the
 * caller already put there are sent along with the added keys.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.CompanyInfoDto;
import com.nortania.acumen.dto.FoodSalesVolumeDto;
import com.nortania.acumen.dto.GoodsStockDto;
import com.nortania.acumen.dto.StockAllocationDetailInfoDto;
import com.nortania.acumen.dto.StockAllocationDto;
import com.nortania.acumen.dto.type.StockAllocationType;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class StockSynchronized {

    /**
     * @description 查询商品库存数据
     **/
    public static List<GoodsStockDto> findGoodsStockList(Pages<?> pages){
        // Overwrites any earlier paging and shop keys, so reusing a Pages for the next page only
        // needs its current page changed before the call.
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        pages.putParam("shopId",Session.getShopId());
        pages.putParam("status", Utils.ONE);

        // Only this method URL-encodes the values, through encodeValue. The keys and their order
        // come from iterating the Pages parameter map.
        String url = getUrl("/goods-stock/search?"+pages.getParams().keySet().stream().map(k -> String.format("%s=%s",k,encodeValue(pages.getParams().get(k).toString())))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSONObject.parseObject(resultJson);
        if(result!=null&&result.getIntValue("code")==0){
            // The total is read only on success, so a failed call leaves the earlier total on the
            // Pages.
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(GoodsStockDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * @description 获取店铺所有商品仓库
     **/
    public static List<GoodsStockDto> findGoodsStockList(){
        Map<String,Object> params = new HashMap<>();
        params.put("shopId",Session.getShopId());
        // The map is freshly built, so the shopId check in the overload below is always already
        // met here.
        return findGoodsStockList(params);
    }

    /**
     * @description 查询商品库存数据
     **/
    public static List<GoodsStockDto> findGoodsStockList(Map<String,Object> params){
        // Mutates the caller's map: a shopId the caller gave is kept, but status is always forced
        // to Utils.ONE.
        if(!params.containsKey("shopId")){
            params.put("shopId",Session.getShopId());
        }
        params.put("status",Utils.ONE);
        String url = getUrl("/goods-stock/search");
        // Unlike the paged overload, parameters go to doGet as a map, and no total is read because
        // there is no Pages to update.
        String resultJson = HttpRequestUtils.doGet(url,params);
        JSONObject result = JSONObject.parseObject(resultJson);
        if(result!=null&&result.getIntValue("code")==0){
            return result.getJSONArray("items").toJavaList(GoodsStockDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * @description 查询入库申请数据
     **/
    public static List<StockAllocationDto> findStockAllocation(Pages<?> pages){
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        // Filters on the receiving shop (inShopId), and the type is fixed to Application.
        pages.putParam("inShopId",Session.getShopId());
        pages.putParam("type",StockAllocationType.Application.toString());

        String url = getUrl("/stock-allocation/search?"+pages.getParams().keySet().stream().map(k -> String.format("%s=%s",k,pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSONObject.parseObject(resultJson);
        if(result!=null&&result.getIntValue("code")==0){
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(StockAllocationDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * @description 按类型查询入库申请数据
     **/
    public static List<StockAllocationDto> findStockAllocation(Pages<?> pages, StockAllocationType type){
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        pages.putParam("inShopId",Session.getShopId());
        // The enum is stored as is and becomes text only when the query string calls toString on
        // it.
        pages.putParam("type",type);

        String url = getUrl("/stock-allocation/search?"+pages.getParams().keySet().stream().map(k -> String.format("%s=%s",k,pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSONObject.parseObject(resultJson);
        if(result!=null&&result.getIntValue("code")==0){
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(StockAllocationDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * @description 获取入库申请的详细信息
     **/
    public static StockAllocationDto findStockAllocation(Long id){
        // The id is appended to the path, so a null id yields ".../stock-allocation/null".
        String url = getUrl("/stock-allocation/"+id);
        String result = HttpRequestUtils.doGet(url);
        // Any non-empty body is parsed straight into the DTO with no code check. Only an empty
        // reply gives null.
        if(Utils.isNotEmpty(result)){
            return JSONObject.parseObject(result, StockAllocationDto.class);
        }
        return null;
    }

    /**
     * @description 调拨申请新增或编辑
     **/
    public static BaseDto addStockAllocation(StockAllocationDto stockAllocation){
        String url = getUrl("/stock-allocation");
        JSONObject res=null;
        // A null id means a new record: POST to "/stock-allocation/". Otherwise it is an update:
        // PUT to "/stock-allocation/{id}", e.g. id 42 gives "/stock-allocation/42".
        if(stockAllocation.getId()==null){
            url +="/";
            // Round-tripping through a JSON string turns the DTO into the JSONObject body that
            // httpPost and httpPut take.
            res = HttpRequestUtils.httpPost(url, JSONObject.parseObject(JSONObject.toJSONString(stockAllocation)));
        }else{
            url +="/"+stockAllocation.getId();
            res = HttpRequestUtils.httpPut(url, JSONObject.parseObject(JSONObject.toJSONString(stockAllocation)));
        }
        if(res==null){
            return new BaseDto(BaseDto.ERROR_CODE,"Request failed");
        }
        // 请求接口异常
        if(res!=null&&res.containsKey("code")&&res.getIntValue("code")!=0){
            return res.toJavaObject(BaseDto.class);
        }
        // On success the whole reply body is read as the saved allocation and wrapped in a success
        // BaseDto.
        return new BaseDto(BaseDto.SUCCESS_CODE,res.toJavaObject(StockAllocationDto.class));
    }

    /**
     * @description 获取销量信息
     **/
    public static List<FoodSalesVolumeDto> findFoodSalesVolume(Collection<Long> foodIds){
        Calendar now = Calendar.getInstance();
        // The offsets add up on the same Calendar, so the dates run 1, 7, 14, 21 and 28 days
        // before today, one date per offset.
        int[] day = {-1,-6,-7,-7,-7};
        List<String> dates = new ArrayList<>();
        for (int d : day) {
            now.add(Calendar.DAY_OF_MONTH,d);
            dates.add(DateUtils.dateToDateStr(now.getTime(),"yyyy-MM-dd"));
        }
        // The path is appended directly after SERVER_URL, with no separator added.
        String url = String.format("%smerchantfood/findFoodSalecVolume", App.Server.SERVER_URL);
        Map<String,Object> params = new HashMap<>();
        // Both the ids and the dates are sent as single comma-joined strings. An empty id
        // collection sends an empty string.
        params.put("foodIds",foodIds.stream().map(Object::toString).collect(Collectors.joining(",")));
        params.put("dates",dates.stream().collect(Collectors.joining(",")));

        String result = HttpRequestUtils.doGet(url,params);
        if(Utils.isNotEmpty(result)){
            BaseDto baseDto = JSONObject.parseObject(result, BaseDto.class);
            if(baseDto.isSuccess()){
                return baseDto.getList(FoodSalesVolumeDto.class);
            }else{
                // A failed reply shows its message to the user in a dialog and then falls through
                // to the empty list.
                MessageDialog.show(baseDto.getMsgString());
            }
        }
        return new ArrayList<>();
    }

    /**
     * @description 查询标准入库表概要
     **/
    public static List<StockAllocationDetailInfoDto> findReportSummary(Pages<?> pages){
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        // Report queries scope by both merchant and shop, unlike the plain searches, which use the
        // shop alone.
        pages.putParam("merchantId",Session.getMerchantId());
        pages.putParam("shopId",Session.getShopId());

        String url = getUrl("/stock-allocation/reportSummarySearch?"+pages.getParams().keySet().stream().map(k -> String.format("%s=%s",k,pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSONObject.parseObject(resultJson);
        if(result!=null&&result.getIntValue("code")==0){
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(StockAllocationDetailInfoDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * @description 查询标准入库表明细
     **/
    public static List<StockAllocationDetailInfoDto> findReportDetailed(Pages<?> pages){
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        pages.putParam("merchantId",Session.getMerchantId());
        pages.putParam("shopId",Session.getShopId());

        String url = getUrl("/stock-allocation/reportDetailedSearch?"+pages.getParams().keySet().stream().map(k -> String.format("%s=%s",k,pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSONObject.parseObject(resultJson);
        if(result!=null&&result.getIntValue("code")==0){
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(StockAllocationDetailInfoDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * @description 查询标准商品仓库出入账概要
     **/
    public static List<GoodsStockDto> findGoodsStockReportSummary(Pages<?> pages){
        // Same request flow as the allocation reports, but against the goods-stock report
        // endpoint, with rows mapped to GoodsStockDto.
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        pages.putParam("merchantId",Session.getMerchantId());
        pages.putParam("shopId",Session.getShopId());

        String url = getUrl("/goods-stock/reportSummarySearch?"+pages.getParams().keySet().stream().map(k -> String.format("%s=%s",k,pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSONObject.parseObject(resultJson);
        if(result!=null&&result.getIntValue("code")==0){
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(GoodsStockDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * @description 查询往来单位信息
     **/
    public static List<CompanyInfoDto> getCompanyInfo(Integer contactType){
        // The parameters are built fresh each call, so no paging is applied and no total is
        // recorded.
        Map<String,Object> params = new HashMap<>();
        params.put("shopId",Session.getShopId());
        // Fixed status filter 0, with contactType passed through from the caller.
        params.put("status",0);
        params.put("contactType",contactType);

        String url = getUrl("/company-info/search?"+params.keySet().stream().map(k -> String.format("%s=%s",k,params.get(k).toString()))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSONObject.parseObject(resultJson);
        if(result!=null&&result.getIntValue("code")==0){
            return result.getJSONArray("items").toJavaList(CompanyInfoDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * @description 查询出库单据
     **/
    public static List<StockAllocationDto> findStockAllocationList(Pages<?> pages){
        pages.putParam("page",pages.getCurPage());
        pages.putParam("count",pages.getPageSize());
        // Filters on the sending shop (outShopId) and status 1, unlike findStockAllocation, which
        // filters on inShopId.
        pages.putParam("outShopId",Session.getShopId());
        pages.putParam("status",1);
        pages.putParam("type",StockAllocationType.Application.toString());

        String url = getUrl("/stock-allocation/search?"+pages.getParams().keySet().stream().map(k -> String.format("%s=%s",k,pages.getParams().get(k).toString()))
                .collect(Collectors.joining("&")));
        String resultJson = HttpRequestUtils.doGet(url);
        JSONObject result = JSONObject.parseObject(resultJson);
        if(result!=null&&result.getIntValue("code")==0){
            pages.setTotalCount(result.getInteger("total"));
            return result.getJSONArray("items").toJavaList(StockAllocationDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * Returns the value unchanged if the charset lookup fails. UTF-8 is a charset every Java
     * platform must support, so in practice the encoded form is returned.
     */
    private static String encodeValue(String value){
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The path is appended directly to STOCK_URL, so every path passed here starts with "/".
     */
    private static String getUrl(String url){
        return App.Server.STOCK_URL+url;
    }
}
