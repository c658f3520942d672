/*
 * Bridges the client to the member service: each static method builds an endpoint from
 * App.Server.SERVER_URL, fills in merchant, shop and operator ids from Session, posts the data
 * through HttpRequestUtils and turns the JSON reply into a BaseDto, a typed list or the raw
 * JSONObject. Three reply shapes are read: BaseDto with isSuccess, a "returnCode" of "ok" with
 * "list" and "count", and a "code" of "0" with "results" and "totalCount". The paged queries
 * change the Pages object they are given, adding filter parameters before the call and setting its
 * total count after a successful reply. getMemberSetting refreshes the member setting held in
 * Session, which the member lookups later read to decide whether to filter by shop.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberAccountRecordDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.MemberIntegralRecordDto;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberDepositEntity;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.pojo.MemberOnceCardEntity;
import com.nortania.acumen.pojo.MemberOnceCardProjectEntity;
import com.nortania.acumen.pojo.MemberRechargeSchemeEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.ShopInfoEntity;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description 会员交互类（连接服务器获取相应数据）
 */
public class MemberSynchronized {

    /**
     * Shared logger: getMemberSetting records connection failures here, and getRechargeScheme and
     * sendVerificationCode log the raw replies they receive.
     */
    private static Logger logger = LoggerFactory.getLogger(MemberSynchronized.class);

    /**
     * 添加修改会员
     * @param member
     * @return 响应结果
     */
    public static BaseDto memberOperate(MemberInfoEntity member){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/addMemberInfo";
        //设置请求参数
        member.setShopId(Session.getShopId());
        // The caller's entity is changed in place: its shop, merchant and operator ids are
        // overwritten from the session before it is sent, so values the caller put in these fields
        // are lost.
        member.setMerchantId(Session.getMerchantId());
        //设置操作人
        member.setLastOperateId(Session.getUserId());
        //封装参数主体
        JSONObject data = new JSONObject();
        // Wrapping the entity and reading it back with getJSONObject makes fastjson convert it
        // into a JSONObject, so the posted body carries the member's fields at the top level
        // rather than under a memberInfo key.
        data.put("memberInfo", member);
        //对body的请求参数情况进行特殊处理，改为json参数请求接口
        data = data.getJSONObject("memberInfo");
        data = HttpRequestUtils.httpPost(url, data);
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        // The BaseDto is returned whether or not the server reports success; callers must check it
        // themselves.
        return baseDto;
    }

    /**
     * 根据id查询会员信息
     * @return
     */
    public static MemberInfoDto findMemberById(Integer memberId){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/findMemberInfoById";
        //设置请求参数
        JSONObject data = HttpRequestUtils.httpPost(url,"memberId",memberId);
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        // On success the payload object is serialised and parsed again as MemberInfoDto; any
        // failure reply gives null, so callers need a null check.
        if(baseDto.isSuccess()){
            JSONObject jsonObject = baseDto.getJSONObject();
            MemberInfoDto memberInfoDto = JSON.parseObject(jsonObject.toJSONString(),MemberInfoDto.class);
            return memberInfoDto;
        }
        return null;
    }

    /**
     * 根据商户ID获取商户会员等级信息
     * @return
     */
    public static List<MemberLevelEntity> getMemberLevels(){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/findMemberLevelByEnterprise";
        //设置请求参数
        JSONObject data = HttpRequestUtils.httpPost(url,"merchantId",Session.getMerchantId());
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        // A failure reply yields an empty list, not null, so callers can iterate the result
        // directly.
        if(baseDto.isSuccess()){
            return baseDto.getList(MemberLevelEntity.class);
        }
        //返回结果
        return new ArrayList<MemberLevelEntity>();
    }

    /**
     * 查询会员信息List
     * @param page
     * @return
     */
    public static List<MemberInfoDto> findMemberByPage(Pages<?> page){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/findMemberByPage";
        //设置请求参数
        ShopInfoEntity shopInfo = Session.getShopInfo();
        // The merchant id comes from the session's shop info rather than Session.getMerchantId,
        // and it is written into the caller's Pages, so these filter keys stay in its parameters
        // if the same Pages object is reused.
        page.putParam("merchantId",shopInfo.getMerchantId());
        //根据设置判断当前查询是否跨店查询
        Integer isAcrossStoreConsume = Session.getMemberSetting().getIsAcrossStoreConsume();
        // The search is narrowed to the current shop unless isAcrossStoreConsume equals
        // Utils.ONE. When it does, it runs across the whole merchant.
        if(!Utils.ONE.equals(isAcrossStoreConsume)){  //如果跨店消费为否，限定门店ID查询
            page.putParam("shopId",Session.getShopId());               //门店ID
        }
        //封装参数主体
        JSONObject data = new JSONObject();
        // The body follows the paging shape used by every paged query here: curPage, pageSize and
        // the accumulated params map.
        data.put("curPage", page.getCurPage());
        data.put("pageSize", page.getPageSize());
        data.put("params", page.getParams());
        //请求并获取响应结果
        data = HttpRequestUtils.httpPost(url, data);
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        if(baseDto.isSuccess()){
            data = baseDto.getJSONObject();
            // totalCount is copied into the Pages so a pager can size itself; a failed reply
            // leaves the previous total untouched and returns an empty list.
            page.setTotalCount(data.getInteger("totalCount"));
            JSONArray results = data.getJSONArray("results");
            List<MemberInfoDto> memberInfoDtos = JSON.parseArray(JSON.toJSONString(results),MemberInfoDto.class);
            return memberInfoDtos;
        }
        //返回结果
        return new ArrayList<>();
    }

    /**
     * 会员充值
     * @param accountRecord  会员余额信息
     * @param giveAmount    赠送余额
     * @param cashPledge    押金
     * @param giveIntegral  赠送积分
     * @return
     */
    public static BaseDto memberRecharge(MemberAccountRecordEntity accountRecord, BigDecimal giveAmount, BigDecimal cashPledge, Integer giveIntegral){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/memberCharge";
        //设置请求参数
        JSONObject data = new JSONObject();
        // Session ids overwrite the record's merchant, shop and operator fields before it is
        // wrapped under accountRecord, which unlike memberOperate stays nested in the body.
        accountRecord.setMerchantId(Session.getMerchantId());
        accountRecord.setShopId(Session.getShopId());
        accountRecord.setLastOperateId(Session.getUserId());
        data.put("accountRecord", accountRecord);
        // cashPledge is put in on every call, while the two gift values below are added only when
        // Utils.greaterZero accepts them; a gift of 0 therefore leaves its key out of the body
        // entirely.
        data.put("cashPledge", cashPledge);
        if(Utils.greaterZero(giveAmount)){
            data.put("giveAmount", giveAmount);
        }
        if(Utils.greaterZero(giveIntegral)){
            data.put("giveIntegral", giveIntegral);
        }
        //请求并获取返回结果
        data = HttpRequestUtils.httpPost(url, data);
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        return baseDto;
    }

    /**
     * 查询会员储值余额明细
     * @param page
     * @return
     */
    public static List<MemberAccountRecordDto> findAccountRecordByPage(Pages<?> page){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/findAccountRecord";
        //设置请求参数
        page.putParam("merchantId", Session.getMerchantId());
        // The ordering is passed as a raw customSQL parameter asking for descending RECORD_ID, so
        // the highest record ids come first; unlike the member search this query adds no shopId
        // filter.
        page.putParam("customSQL", " ORDER BY RECORD_ID DESC ");
        //封装参数主体
        JSONObject data = new JSONObject();
        data.put("curPage", page.getCurPage());
        data.put("pageSize", page.getPageSize());
        data.put("params", page.getParams());
        //请求并获取响应结果
        data = HttpRequestUtils.httpPost(url, data);
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        if(baseDto.isSuccess()){
            data = baseDto.getJSONObject();
            page.setTotalCount(data.getInteger("totalCount"));
            // Each entry of results becomes a MemberAccountRecordDto, after the total has been
            // stored in the Pages.
            return data.getJSONArray("results").toJavaList(MemberAccountRecordDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * 查询会员积分变动明细
     * @param page
     * @return
     */
    public static List<MemberIntegralRecordDto> findIntegralRecordByPage(Pages<?> page){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/findIntegralRecord";
        //设置请求参数
        ShopInfoEntity shopInfo = Session.getShopInfo();
        // Same paging shape and descending RECORD_ID order as the balance history, with the
        // merchant id taken from the session's shop info as in the member search.
        page.putParam("merchantId",shopInfo.getMerchantId());
        page.putParam("customSQL", " ORDER BY RECORD_ID DESC ");
        JSONObject data = new JSONObject();
        data.put("curPage", page.getCurPage());
        data.put("pageSize", page.getPageSize());
        data.put("params", page.getParams());
        //请求并获取响应结果
        data = HttpRequestUtils.httpPost(url, data);
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        if(baseDto.isSuccess()){
            data = baseDto.getJSONObject();
            page.setTotalCount(data.getInteger("totalCount"));
            return data.getJSONArray("results").toJavaList(MemberIntegralRecordDto.class);
        }
        return new ArrayList<>();
    }

    /**
     * 会员积分调整
     * @param integralRecord
     * @return
     */
    public static BaseDto memberIntegralAdjustment(MemberIntegralRecordEntity integralRecord){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/integralAdjustment";
        //设置请求参数
        integralRecord.setMerchantId(Session.getMerchantId());
        integralRecord.setShopId(Session.getShopId());
        integralRecord.setLastOperateId(Session.getUserId());
        //封装请求体
        JSONObject data = new JSONObject();
        // As in memberOperate, the record is put under a key and read back with getJSONObject only
        // to convert it into a JSONObject; the posted body is the flat record, not the wrapper.
        data.put("integralRecord", integralRecord);
        //请求并获取响应结果
        data = HttpRequestUtils.httpPost(url, data.getJSONObject("integralRecord"));
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        // The raw BaseDto goes back to the caller, which decides how to report a reply that is not
        // a success.
        return baseDto;
    }

    /**
     * 会员退卡
     * @param accountRecord
     * @param cashPledge
     */
    public static BaseDto memberReturnCard(MemberAccountRecordEntity accountRecord,BigDecimal cashPledge){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/returnCard";
        //设置请求参数
        accountRecord.setMerchantId(Session.getMerchantId());
        accountRecord.setShopId(Session.getShopId());
        accountRecord.setLastOperateId(Session.getUserId());
        //转化请求数据
        JSONObject data = JSON.parseObject(JSON.toJSONString(accountRecord));
        data.put("cashPledge",cashPledge);
        //请求并获取响应结果
        data = HttpRequestUtils.httpPost(url, data);
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        return baseDto;
    }

    /**
     * 撤销会员订单
     * @param recordId
     */
    public static BaseDto memberAccountCancel(Integer recordId){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/accountRecordCancel";
        // The id is sent under the parameter name record, and the reply is converted to BaseDto
        // without checking success.
        JSONObject data = HttpRequestUtils.httpPost(url,"record",recordId);
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        return baseDto;
    }

    /**
     * 根据输入的手机号/卡号查询会员信息
     * @param phoneOrCardNo
     * @return
     */
    public static MemberInfoDto findMemberOne(String phoneOrCardNo){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/findMemberOne";
        //设置请求参数
        JSONObject data = new JSONObject();
        // merchantId and the typed phone-or-card text always go in; shopId is added below
        // depending on the across-store setting read from Session.
        data.put("merchantId", Session.getMerchantId());
        data.put("phoneOrCardNo", phoneOrCardNo);
        //根据设置判断当前查询是否跨店查询
        Integer isAcrossStoreConsume = Session.getMemberSetting().getIsAcrossStoreConsume();
        // This uses the same narrowing rule as the paged member search: shopId is added unless
        // the setting equals Utils.ONE.
        if(!Utils.ONE.equals(isAcrossStoreConsume)){  //如果跨店消费为否，限定门店ID查询
            data.put("shopId", Session.getShopId());
        }
        JSONObject httpPost = HttpRequestUtils.httpPost(url,data);
        //获取的响应结果对象转换
        BaseDto baseDto = httpPost.toJavaObject(BaseDto.class);
        // Any reply that is not a success returns null, so by this value alone the caller cannot
        // tell a member that was not found from a server error.
        if(baseDto.isSuccess()){
            JSONObject msgString = baseDto.getJSONObject();
            MemberInfoDto memberInfoDto = JSON.parseObject(msgString.toJSONString(),MemberInfoDto.class);
            return memberInfoDto;
        }
        return null;
    }

    /**
     * 会员消费抵扣 ---储值|抵扣券|在售卡券
     * @param accountRecord
     * @return
     */
    public static BaseDto memberConsumption(MemberAccountRecordEntity accountRecord){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/memberConsumption";
        //封装请求参数
        JSONObject data = new JSONObject();
        // This overload and memberConsumptionModel build identical bodies, stamping the record
        // with session ids and posting it flat; they differ only in endpoint path.
        accountRecord.setMerchantId(Session.getMerchantId());
        accountRecord.setShopId(Session.getShopId());
        accountRecord.setLastOperateId(Session.getUserId());
        data.put("accountRecord", accountRecord);
        //请求并获取响应结果
        data = HttpRequestUtils.httpPost(url, data.getJSONObject("accountRecord"));
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        return baseDto;
    }

    /**
     * 会员消费抵扣（包含模式1|2|3）
     * @param accountRecord
     * @return
     */
    public static BaseDto memberConsumptionModel(MemberAccountRecordEntity accountRecord){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/memberConsumptionModel";
        //封装请求参数
        JSONObject data = new JSONObject();
        // Same preparation as the account-record memberConsumption overload; only the endpoint
        // differs.
        accountRecord.setMerchantId(Session.getMerchantId());
        accountRecord.setShopId(Session.getShopId());
        accountRecord.setLastOperateId(Session.getUserId());
        data.put("accountRecord", accountRecord);
        //请求并获取响应结果
        data = HttpRequestUtils.httpPost(url, data.getJSONObject("accountRecord"));
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        return baseDto;
    }

    /**
     * 会员消费积分抵扣
     * @param integralRecord
     * @return
     */
    @Deprecated
    public static BaseDto memberConsumption(MemberIntegralRecordEntity integralRecord){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/memberOrderConsumption";
        //封装请求参数
        integralRecord.setMerchantId(Session.getMerchantId());
        // This deprecated overload is chosen when the argument is a MemberIntegralRecordEntity; it
        // stamps session ids and posts the flattened integral record to its own endpoint.
        integralRecord.setShopId(Session.getShopId());
        integralRecord.setLastOperateId(Session.getUserId());
        JSONObject data = JSONObject.parseObject(JSON.toJSONString(integralRecord));
        //请求并获取响应结果
        data = HttpRequestUtils.httpPost(url, data);
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        return baseDto;
    }

    /**
     * 会员消费撤销
     * @param isMemberPay 订单是否使用会员支付(true:是,false:否)
     */
    public static BaseDto memberConsumptionCancel(Integer orderId,Integer memberId,Boolean isMemberPay){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/consumptionCancel";
        //设置请求参数
        Map<String, Object> params = Utils.getMap("operateId", Session.getUserId());
        // The current user id is sent twice, as operateId and as lastOperateId; isMemberPay is
        // placed in the map exactly as the caller passed it.
        params.put("memberId", memberId);
        params.put("orderId", orderId);
        params.put("isMemberPay", isMemberPay);
        params.put("lastOperateId", Session.getUserId());
        //请求并获取响应结果
        JSONObject data = HttpRequestUtils.httpPost(url, params);
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        return baseDto;
    }

    /**
     * 交接班统计
     * @param beginTime
     * @param entTime
     * @return
     */
    public static BaseDto getChangeShiftData(long beginTime,long entTime){
        //设置请求地址
        String url = App.Server.SERVER_URL+"member/shiftDataStatistics";
        //设置请求参数
        Map<String, Object> params = Utils.getMap("shopId", Session.getShopId());
        // Both bounds pass through unchanged as longs under beginTime and entTime; only the
        // session's shop id scopes the statistics, and no merchant id is sent.
        params.put("beginTime", beginTime);
        params.put("entTime", entTime);
        //请求并获取响应结果
        JSONObject data = HttpRequestUtils.httpPost(url, params);
        //获取的响应结果对象转换
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        return baseDto;
    }

    /**
     * 获取会员设置
     * @return
     */
    public static MemberSettingEntity getMemberSetting(){
        // The try block covers the request, the parse and the session update, so a network or
        // parse exception is only logged and then falls through to the local defaults.
        try{
            //拼接请求地址
            String url = App.Server.SERVER_URL+"member/getMemebrSetting";
            //发送并携带参数请求服务器接口
            JSONObject data = HttpRequestUtils.httpPost(url, "merchantId",Session.getMerchantId());
            //解析并转换获取的结果
            BaseDto baseDto = data.toJavaObject(BaseDto.class);
            if(baseDto.isSuccess()){
                // On success the parsed setting replaces the one in Session before it is returned;
                // the member searches later read isAcrossStoreConsume from that session copy.
                MemberSettingEntity memberSettingEntity = baseDto.getObject(MemberSettingEntity.class);
                //更新运行时会员设置信息
                Session.setMemberSetting(memberSettingEntity);
                return memberSettingEntity;
            }else{
                // A reply that is not a success shows its message to the user in a dialog and then
                // also falls through to the defaults.
                MessageDialog.show(baseDto.getMsgString());
            }
        }catch (Exception e){
            logger.error("连接服务失败：会员设置同步失效！");
        }
        // The defaults built by initMemberSetting are returned but not stored in Session, so the
        // session keeps whatever setting it held before.
        return initMemberSetting();
    }

    /**
     * 修改会员设置
     * @param entity
     * @return
     */
    public static BaseDto updateMemberSetting(MemberSettingEntity entity){
        //拼接请求地址
        String url = App.Server.SERVER_URL+"member/updateMemberSetting";
        // Only the merchant id is stamped here; shop and operator fields keep the values the
        // caller set.
        entity.setMerchantId(Session.getMerchantId());
        JSONObject data = JSONObject.parseObject(JSONObject.toJSONString(entity));
        //请求并获取响应结果
        data = HttpRequestUtils.httpPost(url, data);
        return data.toJavaObject(BaseDto.class);
    }

    /**
     * 获取订单会员增加积分记录
     */
    public static MemberIntegralRecordEntity findOrderIntegralRecord(Integer orderId,Integer memberId){
        String url = App.Server.SERVER_URL + "member/findOrderIntegral";
        Map<String, Object> params = Utils.getMap("orderId", orderId);
        params.put("memberId", memberId);
        JSONObject data = HttpRequestUtils.httpPost(url, params);
        BaseDto result = data.toJavaObject(BaseDto.class);
        // A reply that is an error, or that carries code -99, yields null; any other reply is
        // mapped to MemberIntegralRecordEntity.
        if(result.isError()||result.getCode()==-99){
            return null;
        }else{
            return result.getObject(MemberIntegralRecordEntity.class);
        }

    }

    /**
     * 新增会员等级
     * @param memberLevelEntity
     * @return
     */
    public static BaseDto MemberCategoryInsert(MemberLevelEntity memberLevelEntity) {
        String url = App.Server.SERVER_URL + "member/InsertMemberLevel";
        //封装实体类参数
        memberLevelEntity.setMerchantId(Session.getMerchantId());
        memberLevelEntity.setShopId(Session.getShopId());
        memberLevelEntity.setLastOperateId(Session.getUserId());
        // The caller's initIntegral and isDeleted are overwritten with 0, so every level created
        // here starts from those values regardless of input.
        memberLevelEntity.setInitIntegral(0);
        memberLevelEntity.setIsDeleted(0);
        JSONObject memberJson = JSONObject.parseObject(JSONObject.toJSONString(memberLevelEntity));
        //参数转化成json格式
        JSONObject httpPost = HttpRequestUtils.httpPost(url, memberJson);
        BaseDto base = httpPost.toJavaObject(BaseDto.class);
        return base;
    }

    /**
     * 删除会员分类
     * @param levelId
     */
    public static JSONObject deleteMemberCategory(Integer levelId) {
        //请求地址
        String url = App.Server.SERVER_URL + "member/deleteMemberCategory";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());//所属商户
        jsonObject.put("levelId", levelId);
        //签名
        String generateSignature = WXPayUtil.generateSignature(jsonObject);
        // The merchant and level ids are signed with WXPayUtil.generateSignature and the signed
        // string is posted as form data; the raw JSON reply is returned without conversion to
        // BaseDto.
        JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature, HttpRequestUtils.FORM_DATA, 1);
        return httpPost;
    }

    /**
     * 分页查询抵用券充值记录
     * @param page
     */
    public static List<MemberDepositEntity> selectDepositRecord(Pages<?> page){
        // This initial JSONObject is replaced by the reply from the request below.
        JSONObject jsonObject = new JSONObject();
        //请求地址
        String url = App.Server.SERVER_URL + "memberDeposit/selectDepositRecord";
        //设置参数
        page.putParam("merchantId", Session.getMerchantId());
        // Both merchant and shop ids are added as filters, so the deposit records stay within the
        // current shop.
        page.putParam("shopId", Session.getShopId());
        JSONObject memberJson = new JSONObject();
        memberJson.put("curPage", page.getCurPage());
        memberJson.put("pageSize", page.getPageSize());
        memberJson.put("params", page.getParams());
        jsonObject = HttpRequestUtils.httpPost(url,memberJson);
        String returnCode = jsonObject.getString("returnCode");
        // This endpoint uses the returnCode, list and count reply shape; any other returnCode
        // leaves the Pages total unchanged and returns an empty list.
        if ("ok".equals(returnCode)) {
            JSONArray jsonArray=jsonObject.getJSONArray("list");
            Integer count = jsonObject.getInteger("count");
            List<MemberDepositEntity> list=jsonArray.toJavaList(MemberDepositEntity.class);
            page.setTotalCount(count);
            return list;
        }
        return new ArrayList<>();

    }

    /**
     * 储值充值
     * @param memberDepositEntity
     * @return
     */
    public static JSONObject insertDepositRecord(MemberDepositEntity memberDepositEntity){
        //请求地址
        String url = App.Server.SERVER_URL + "memberDeposit/insertDepositRecord";
        memberDepositEntity.setMerchantId(Session.getMerchantId());
        memberDepositEntity.setShopId(Session.getShopId());
        memberDepositEntity.setCreateTime(new Timestamp(System.currentTimeMillis()));
        // The new record's remaining balance starts equal to the deposit amount it was created
        // with.
        memberDepositEntity.setBalanceNumber(memberDepositEntity.getDepositNumber());
        memberDepositEntity.setIsDelete(0);//是否删除(0-否 1-是)
        memberDepositEntity.setOperatorId(Session.getUserId());//操作人id
        memberDepositEntity.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        Random random = new Random();
        // nextInt(899) yields 0 to 898, so randomNum runs from 100 to 998 and always has three
        // digits.
        Integer randomNum = random.nextInt(899) + 100;// [100, 999)
        // The code joins the shop id, a 14-digit yyyyMMddHHmmss timestamp and the three-digit
        // number; for shop 7 and a draw of 0 it is "7", the 14 timestamp digits, then "100", 18
        // characters in all. Two codes made in one shop within the same second differ only by the
        // random part.
        memberDepositEntity.setGoodsCode(Session.getShopId().toString().concat(DateUtils.nowDate("yyyyMMddHHmmss").concat(randomNum.toString())));//抵用券编码
        // The entity is turned into a JSON tree, stringified with Utils.toString and parsed back,
        // giving the JSONObject that httpPost takes.
        JSONObject parseObject = JSONObject.parseObject(Utils.toString(JSONObject.toJSON(memberDepositEntity)));
        JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
        return httpPost;
    }

    /**
     * 修改储值
     * @param memberDepositEntity
     * @return
     */
    public static JSONObject updateDepositRecord(MemberDepositEntity memberDepositEntity){
        //请求地址
        String url = App.Server.SERVER_URL + "memberDeposit/updateDepositRecord";
        // The update stamps merchant, shop, operator and update time but leaves createTime and
        // balanceNumber as the caller supplied them.
        memberDepositEntity.setMerchantId(Session.getMerchantId());
        memberDepositEntity.setShopId(Session.getShopId());
        memberDepositEntity.setOperatorId(Session.getUserId());
        memberDepositEntity.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        JSONObject parseObject = JSONObject.parseObject(Utils.toString(JSONObject.toJSON(memberDepositEntity)));
        JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
        return httpPost;
    }

    /**
     * 查询储值计次卡
     * @param page
     * @return
     */
    public static List<MemberOnceCardProjectEntity> selectOnceCardRecord(Pages<?> page){
        JSONObject jsonObject = new JSONObject();
        //请求地址
        String url = App.Server.SERVER_URL + "memberDeposit/selectOnceCardRecord";
        //设置参数
        page.putParam("merchantId", Session.getMerchantId());
        // Same query shape as the deposit list, scoped by merchant and shop, with an extra
        // checkConfig parameter added below.
        page.putParam("shopId", Session.getShopId());
        page.putParam("checkConfig", 1);//选择传1
        JSONObject memberJson = new JSONObject();
        memberJson.put("curPage", page.getCurPage());
        memberJson.put("pageSize", page.getPageSize());
        memberJson.put("params", page.getParams());
        jsonObject = HttpRequestUtils.httpPost(url,memberJson);
        String returnCode = jsonObject.getString("returnCode");
        // Read with the returnCode, list and count reply shape, as in the deposit list.
        if ("ok".equals(returnCode)) {
            JSONArray jsonArray=jsonObject.getJSONArray("list");
            Integer count = jsonObject.getInteger("count");
            List<MemberOnceCardProjectEntity> list=jsonArray.toJavaList(MemberOnceCardProjectEntity.class);
            page.setTotalCount(count);
            return list;
        }
        return new ArrayList<>();

    }


    /**
     * 计次卡操作
     * @param page
     * @return
     */
    public static List<MemberOnceCardEntity> selectMemberProject(Pages<?> page){
        JSONObject jsonObject = new JSONObject();
        //请求地址
        String url = App.Server.SERVER_URL + "memberOnceCard/pcSet/selectMemberProject";
        //设置参数
        page.putParam("merchantId", Session.getMerchantId());
        // Unlike the stored-value queries, this one filters only by merchant and a status of 0,
        // not by shop, and its reply uses code, results and totalCount.
        page.putParam("status", 0);
        JSONObject memberJson = new JSONObject();
        memberJson.put("curPage", page.getCurPage());
        memberJson.put("pageSize", page.getPageSize());
        memberJson.put("params", page.getParams());
        jsonObject = HttpRequestUtils.httpPost(url,memberJson);
        String returnCode = jsonObject.getString("code");
        // code is read as a string and compared with "0"; any other value, including an absent
        // code, returns an empty list.
        if ("0".equals(returnCode)) {
            JSONArray jsonArray=jsonObject.getJSONArray("results");
            List<MemberOnceCardEntity> list=jsonArray.toJavaList(MemberOnceCardEntity.class);
            Integer totailCount = jsonObject.getInteger("totalCount");
            page.setTotalCount(totailCount);
            return list;
        }
        return new ArrayList<>();

    }


    /**
     * 查询剩余次数大于0并且未过期的计次卡
     * @param dataObject
     * @return
     */
    public static List<MemberOnceCardProjectEntity> selectOnceCardProject(JSONObject  dataObject){
        // The caller's JSONObject is modified in place with merchant, shop and checkConfig before
        // it is posted, so those keys remain in it afterwards.
        dataObject.put("merchantId", Session.getMerchantId());
        dataObject.put("shopId", Session.getShopId());
        dataObject.put("checkConfig", 1);//选择传1
        String  url = App.Server.SERVER_URL + "memberDeposit/selectOnceCardRecordParams";
        JSONObject httpPost = HttpRequestUtils.httpPost(url, dataObject);
        String code = httpPost.getString("returnCode");
        List<MemberOnceCardProjectEntity> memberOnceCardProjectEntities = new ArrayList<>();
        // There is no paging here: the whole list array is returned, and a reply that is not ok
        // gives the empty list created above.
        if ("ok".equals(code)) {
            JSONArray jsonArray = httpPost.getJSONArray("list");
            memberOnceCardProjectEntities = JSON.parseArray(JSON.toJSONString(jsonArray),
                    MemberOnceCardProjectEntity.class);
        }
        return memberOnceCardProjectEntities;
    }


    /**
     * 判断次卡是否可用
     * @param o
     * @return true 可以使用 false不可用
     */
    public static boolean isMatch(MemberOnceCardProjectEntity o){
        //判断有效期天数是否有值
        if (com.nortania.acumen.utils.Utils.greaterZero(o.getValidTime())){
            // Reached only when validTime is greater than zero, so a card with no validity length
            // is never rejected for expiry and goes straight to the count check; the expiry moment
            // is widened to the end of its day.
            Date expireTime = DateUtils.getEndOfDate(o.getExpireTime());//结束时间【包含判断时间当天】
            // If getStartOfDate(0) gives the start of the current day, a card expiring on day D at
            // 10:00 still passes on D and fails from D+1; after this, the remaining balance count
            // must also be greater than zero.
            if (DateUtils.getStartOfDate(0).after(expireTime)){
                return false;//当前时间在有效期以后
            }
        }
        //判断次数是否大于0
        return com.nortania.acumen.utils.Utils.greaterZero(o.getBalaceCount());
    }

    /**
     * 购买多张计次卡
     * @param list
     * @return
     */
    public static JSONObject insertMemberProjectBach(List<MemberOnceCardProjectEntity> list, MemberAccountRecordEntity memberAccountRecordEntity){
        JSONObject jsonObject = new JSONObject();
        // Only the account record is stamped with session ids; the card entries are sent as the
        // caller built them, under entity, beside the record under accountRecordEntity.
        memberAccountRecordEntity.setMerchantId(Session.getMerchantId());
        memberAccountRecordEntity.setShopId(Session.getShopId());
        memberAccountRecordEntity.setLastOperateId(Session.getUserId());//最后操作人id
        jsonObject.put("accountRecordEntity", memberAccountRecordEntity);
        jsonObject.put("entity", list);
        String url = App.Server.SERVER_URL + "memberDeposit/insertMemberProjectBach";
        JSONObject httpPost = HttpRequestUtils.httpPost(url, jsonObject);
        return httpPost;
    }

    /**
     * 计次卡延期
     * @param memberOnceCardProjectEntity
     * @return
     */
    public static JSONObject extensionMemberProject(MemberOnceCardProjectEntity memberOnceCardProjectEntity){
        // The card is stamped with merchant, shop and operator before being flattened and posted;
        // its other fields go out as the caller set them.
        memberOnceCardProjectEntity.setMerchantId(Session.getMerchantId());
        memberOnceCardProjectEntity.setShopId(Session.getShopId());
        memberOnceCardProjectEntity.setOperatorId(Session.getUserId());
        String url = App.Server.SERVER_URL + "memberDeposit/onceCard/extension";
        JSONObject parseObject = JSON.parseObject(Utils.toString(JSON.toJSON(memberOnceCardProjectEntity)));
        JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
        return httpPost;
    }

    /**
     * 购买单张计次卡
     * @param memberOnceCardProjectEntity
     * @return
     */
    public static JSONObject insertMemberProjectOnce(MemberOnceCardProjectEntity memberOnceCardProjectEntity){
        memberOnceCardProjectEntity.setMerchantId(Session.getMerchantId());
        memberOnceCardProjectEntity.setShopId(Session.getShopId());
        // Creation and update times come from two separate clock reads, so they may differ by a
        // millisecond.
        memberOnceCardProjectEntity.setCreateTime(new Timestamp(System.currentTimeMillis()));
        memberOnceCardProjectEntity.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        memberOnceCardProjectEntity.setOperatorId(Session.getUserId());
        String url = App.Server.SERVER_URL + "memberDeposit/insertOnceCardRecord";
        JSONObject parseObject = JSON.parseObject(Utils.toString(JSON.toJSON(memberOnceCardProjectEntity)));
        JSONObject httpPost = HttpRequestUtils.httpPost(url, parseObject);
        return httpPost;
    }

    /**
     * 获取充值方案
     * @return
     */
    public static List<MemberRechargeSchemeEntity> getRechargeScheme(){
        // Unlike the rest of the class this lookup uses a GET, passing the merchant id under the
        // name useMerchantId.
        String authorityUrl = App.Server.SERVER_URL+"memberRechargeScheme/getRechargeScheme";
        // 充值方案
        Map<String, Object> params = Utils.getMap("useMerchantId", Session.getMerchantId());
        String doget = HttpRequestUtils.doGet(authorityUrl, params);
        logger.info("充值方案："+doget);
        //是json格式
        boolean jsonValue= Utils.isNotEmpty(doget) && Utils.isJsonValue(doget);
        if (jsonValue){
            JSONObject httpPost = JSON.parseObject(doget);
            // Only a returnCode of ok maps the data array to recharge schemes; anything else falls
            // through to the empty list.
            if ("ok".equals(httpPost.getString("returnCode"))){
                List<MemberRechargeSchemeEntity> memberRechargeSchemeEntities = httpPost.getJSONArray("data")
                        .toJavaList(MemberRechargeSchemeEntity.class);
                return memberRechargeSchemeEntities;
            }
        }
        return new ArrayList<>();
    }

    /**
     * 发送短信-验证码
     * @param phone 手机号
     * @return JSONObject
     */
    public static JSONObject sendVerificationCode(String phone){
        String url = App.Server.SERVER_URL + "merchant/sendVerificationCodeSignature";
        JSONObject json = new JSONObject();
        json.put("phone", phone);
        json.put("merchantId", Session.getMerchantId());
        // As in deleteMemberCategory, the phone and merchant id are signed and posted as form
        // data, and the raw reply is logged and returned.
        String signature = WXPayUtil.generateSignature(json);
        JSONObject httpPost = HttpRequestUtils.httpPost(url, signature, HttpRequestUtils.FORM_DATA, 1);
        logger.info("发送短信验证码："+httpPost);
        return httpPost;
    }

    /**
     * 次要会员注册
     * @param memberInfoEntity
     * @return
     */
    public static BaseDto addMemberSecondary(MemberInfoEntity memberInfoEntity){
        String url = App.Server.SERVER_URL + "member/addMemberSecondary";
        // Stamped with merchant, shop and operator from the session, then flattened and posted;
        // the reply is returned as a BaseDto without a success check.
        memberInfoEntity.setMerchantId(Session.getMerchantId());
        memberInfoEntity.setShopId(Session.getShopId());
        memberInfoEntity.setLastOperateId(Session.getUserId());
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(memberInfoEntity));
        JSONObject httpPost = HttpRequestUtils.httpPost(url, jsonObject);
        BaseDto baseDto = httpPost.toJavaObject(BaseDto.class);
        return baseDto;
    }

    /**
     * 获取会员初始设置
     * @return
     */
    public static MemberSettingEntity initMemberSetting(){
        MemberSettingEntity memberSettingEntity = new MemberSettingEntity();
        // Builds local fallback settings without contacting the server; getMemberSetting returns
        // them when its refresh fails.
        memberSettingEntity.setIsConsumptionIntegral(Utils.ZERO);        //是否消费赠送积分（0-否(默认)，1-是）
        memberSettingEntity.setIsContainBalance(Utils.ONE);             //是否包含余额（0-否，1-是(默认)）
        memberSettingEntity.setComsumptionProportion(Utils.ZERO);       //消费积分赠送比例 = 每消费多少金额，赠送一个积分
        memberSettingEntity.setIsRechargeIntegral(Utils.ZERO);           //是否充值赠送积分（0-否(默认)，1-是）
        memberSettingEntity.setRechargeProportion(Utils.ONE);           //充值积分赠送比例 = 每充值多少金额，赠送一个积分
        // This second setIsContainBalance call replaces the Utils.ONE set just above, so the
        // defaults end with isContainBalance at Utils.ZERO.
        memberSettingEntity.setIsContainBalance(Utils.ZERO);              //是否包含余额（0-否）

        memberSettingEntity.setIsUpgradeLevel(Utils.ZERO);                             //是否根据消费金额自动升级（0-否(默认)，1-是）

        //员工提成佣金设置
        memberSettingEntity.setIsEmployeeCommission(Utils.ZERO);                       //员工是否享受提成（0-否，1-是(默认)）
        memberSettingEntity.setIsReferrerOneCommission(Utils.ZERO);                    //一级推荐人是否享受提成（0-否(默认)，1-是）
        memberSettingEntity.setIsReferrerTwoCommission(Utils.ZERO);                    //二级推荐人是否享受提成（0-否(默认)，1-是）
        memberSettingEntity.setIsReferrerThreeCommission(Utils.ZERO);                 //三级推荐人是否享受提成（0-否(默认)，1-是）
        memberSettingEntity.setReferrerOneCommissionProportion(BigDecimal.ZERO);     //一级推荐人佣金比例
        memberSettingEntity.setReferrerTwoCommissionProportion(BigDecimal.ZERO);     //二级推荐人佣金比例
        memberSettingEntity.setReferrerThreeCommissionProportion(BigDecimal.ZERO);   //三级推荐人佣金比例

        //员工消费提成佣金设置
        memberSettingEntity.setIsEmployeeConsumeCommission(Utils.ZERO);                       //员工是否享受消费提成（0-否，1-是(默认)）
        memberSettingEntity.setIsReferrerOneConsumeCommission(Utils.ZERO);                    //一级推荐人是否享受消费提成（0-否(默认)，1-是）
        memberSettingEntity.setIsReferrerTwoConsumeCommission(Utils.ZERO);                    //二级推荐人是否享受消费提成（0-否(默认)，1-是）
        memberSettingEntity.setIsReferrerThreeConsumeCommission(Utils.ZERO);                 //三级推荐人是否享受消费提成（0-否(默认)，1-是）
        memberSettingEntity.setEmployeeConsumeCommissionProportion(BigDecimal.ZERO);     //员工消费佣金比例
        memberSettingEntity.setReferrerOneConsumeCommissionProportion(BigDecimal.ZERO);     //一级推荐人佣金提成
        memberSettingEntity.setReferrerTwoConsumeCommissionProportion(BigDecimal.ZERO);     //二级推荐人佣金提成
        memberSettingEntity.setReferrerThreeConsumeCommissionProportion(BigDecimal.ZERO);     //三级推荐人佣金提成

        // Every on/off flag and proportion in these defaults is zero; rechargeProportion is the
        // only field left at Utils.ONE.
        memberSettingEntity.setEmployeeCommissionProportion(BigDecimal.ZERO);              //员工提成比例

        memberSettingEntity.setMemberConsumeDeductType(Utils.ZERO);                                //会员消费抵扣类型

        // Merchant and shop ids come from the session; no isAcrossStoreConsume value is set on
        // these defaults.
        memberSettingEntity.setMerchantId(Session.getMerchantId());       //商户ID
        memberSettingEntity.setShopId(Session.getShopId());                      //门店ID

        return memberSettingEntity;
    }

}
