/*
 * Static gateway between the member screens of a point-of-sale client and the member server, plus
 * a local SQLite copy of member data used when offline. Most methods stamp the merchant, shop and
 * operator ids from Session onto an entity or parameter map. They post it to a path under
 * App.Server.SERVER_URL and turn the JSON reply into a BaseDto, a typed list or the raw
 * JSONObject. Reply formats differ by endpoint: some use BaseDto success, others a returnCode of
 * "ok" or a code of "0" or zero. Member info and member levels are mirrored into SQLite through
 * GetSqlite, by the full syncs and by write-back after server success. findMemberById,
 * getMemberLevels and findMemberByPage fall back to that copy, while level discounts and consume
 * limits live only in SQLite.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dialog.SearchMemberInfoDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.MemberAccountRecordDto;
import com.nortania.acumen.dto.MemberDepositDto;
import com.nortania.acumen.dto.MemberInfoDto;
import com.nortania.acumen.dto.MemberIntegralRecordDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.MemberDepositEntity;
import com.nortania.acumen.pojo.MemberInfoEntity;
import com.nortania.acumen.pojo.MemberIntegralRecordEntity;
import com.nortania.acumen.pojo.MemberLevelDiscount;
import com.nortania.acumen.pojo.MemberLevelEntity;
import com.nortania.acumen.pojo.MemberOnceCardEntity;
import com.nortania.acumen.pojo.MemberOnceCardProjectEntity;
import com.nortania.acumen.pojo.MemberRechargeSchemeEntity;
import com.nortania.acumen.pojo.MemberSettingEntity;
import com.nortania.acumen.pojo.ShopInfoEntity;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.MD5;
import com.nortania.acumen.utils.NetworkSwitchManager;
import com.nortania.acumen.utils.OkHttpRequestUtils;
import com.nortania.acumen.utils.SQLSync;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * All members are static and the class keeps no mutable fields, so shared state lives only in
 * Session, NetworkSwitchManager and the SQLite services reached through GetSqlite.
 */
public class MemberSynchronized {

    private static Logger logger = LoggerFactory.getLogger(MemberSynchronized.class);

    /** 断网状态下，需要写库的操作统一拦截的提示语。 */
    private static final String OFFLINE_READ_ONLY_TIP
            = "断网状态下会员仅支持查看，暂不支持新增、编辑、充值、消费、积分变动等操作";

    /**
     * 断网状态下统一拦截 member 模块的写库入口：
     * 若当前处于断网模式，则弹框提示并返回 true（调用方应直接 return）。
     */
    public static boolean blockIfOffline() {
        // The offline flag is read from the singleton on every call, so switching modes affects
        // the next write attempt at once. The tip constant is passed through I18n.t before it is
        // shown.
        if (NetworkSwitchManager.getInstance().isOfflineMode()) {
            com.nortania.acumen.dialog.MessageDialog.show(
                com.nortania.acumen.i18n.I18n.t(OFFLINE_READ_ONLY_TIP));
            return true;
        }
        return false;
    }

    /**
     * @Description: 新增/修改会员
     * @Param: [member]
     * @return: com.nortania.acumen.dto.BaseDto
     */
    public static BaseDto memberOperate(MemberInfoEntity member){
        String url = App.Server.SERVER_URL + "member/addMemberInfo";
        // These three setters overwrite whatever the caller put in the entity, and the caller's
        // own object is changed, not a copy.
        member.setShopId(Session.getShopId());
        member.setMerchantId(Session.getMerchantId());
        member.setLastOperateId(Session.getUserId());
        JSONObject data = new JSONObject();
        data.put("memberInfo", member);
        // Putting the entity into a JSONObject and reading it back with getJSONObject converts it
        // to a JSONObject, so the posted body carries the member fields at top level with no
        // memberInfo wrapper.
        data = data.getJSONObject("memberInfo");
        data = HttpRequestUtils.httpPost(url, data);
        BaseDto baseDto =data.toJavaObject(BaseDto.class);
        logger.info("memberOperate return:" + baseDto.toJsonString());
        // 中心端写成功后，回写本地 SQLite（member_info）
        if (baseDto != null && baseDto.isSuccess()) {
            try {
                MemberInfoDto localDto = null;
                // The reply's msg string is tried first as a MemberInfoDto because it may carry
                // the id assigned by the server; a parse error is swallowed and leaves localDto
                // null.
                String msg = baseDto.getMsgString();
                if (Utils.isNotEmpty(msg)) {
                    try { localDto = JSON.parseObject(msg, MemberInfoDto.class); }
                    catch (Exception ignore) {}
                }
                // Fallback: the submitted entity converted through JSON, which has a memberId only
                // when the caller supplied one. For example, a new member whose reply msg cannot
                // be parsed has no id and is not cached.
                if (localDto == null || localDto.getMemberId() == null) {
                    localDto = JSON.parseObject(JSON.toJSONString(member), MemberInfoDto.class);
                }
                if (localDto != null && localDto.getMemberId() != null) {
                    GetSqlite.getMemberInfoService().insertOrReplace(localDto);
                }
            } catch (Exception e) {
                logger.error("回写本地会员档案失败", e);
            }
        }
        return baseDto;
    }

    /**
     * 把云端会员全量同步到本地 SQLite(member_info)，断网时 findMemberByPage 走本地兜底。
     * 调用方须在后台调用，避免阻塞 UI。
     */
    public static void syncMemberToLocal() {
        try {
            // Failure to create the table is ignored here; if the table is then missing, each
            // insert below fails and is logged one by one.
            try { SQLSync.ensureMemberInfoTable(); } catch (Exception ignore) {}
            ShopInfoEntity shopInfo = Session.getShopInfo();
            // Returning here leaves the method entirely, so the member level sync at the end is
            // also skipped when there is no shop info.
            if (shopInfo == null) {
                return;
            }
            String url = App.Server.SERVER_URL + "member/findMemberByPage";
            int curPage = 1;
            int pageSize = 200;
            int totalCount = 0;
            java.util.List<MemberInfoDto> all = new java.util.ArrayList<>();
            // Pages of 200 are fetched until the collected count reaches totalCount. For example,
            // totalCount 450 fetches pages 1, 2 and 3 with 200, 200 and 50 rows; after the third,
            // 450 is not below 450 and the loop ends.
            do {
                JSONObject data = new JSONObject();
                data.put("curPage", curPage);
                data.put("pageSize", pageSize);
                JSONObject params = new JSONObject();
                params.put("merchantId", shopInfo.getMerchantId());
                Integer isAcrossStoreConsume = null;
                try { isAcrossStoreConsume = Session.getMemberSetting().getIsAcrossStoreConsume(); }
                catch (Exception ignore) {}
                // Same shop filter as findMemberByPage: unless isAcrossStoreConsume equals ONE, only
                // members of the current shop are fetched. If the settings cannot be read, the
                // exception is swallowed and the shop filter is applied.
                if (!com.nortania.acumen.utils.Utils.ONE.equals(isAcrossStoreConsume)) {
                    params.put("shopId", Session.getShopId());
                }
                data.put("params", params);
                JSONObject result = HttpRequestUtils.httpPost(url, data);
                BaseDto baseDto = result.toJavaObject(BaseDto.class);
                // A failed page stops fetching but keeps the pages already gathered, and those are
                // still saved below.
                if (baseDto == null || !baseDto.isSuccess()) {
                    break;
                }
                JSONObject jo = baseDto.getJSONObject();
                totalCount = jo.getInteger("totalCount") == null ? 0 : jo.getInteger("totalCount");
                JSONArray results = jo.getJSONArray("results");
                // An empty page also ends the loop, which guards against a totalCount larger than
                // what the server actually returns.
                if (results == null || results.isEmpty()) {
                    break;
                }
                java.util.List<MemberInfoDto> list = JSON.parseArray(
                    JSON.toJSONString(results), MemberInfoDto.class);
                all.addAll(list);
                curPage += 1;
            } while (all.size() < totalCount);
            // Each row is saved in its own try, so one bad row does not stop the others; count is
            // the number actually written.
            int count = 0;
            for (MemberInfoDto dto : all) {
                try {
                    GetSqlite.getMemberInfoService().insertOrReplace(dto);
                    count++;
                } catch (Exception e) {
                    logger.error("保存本地会员失败 memberId=" + dto.getMemberId(), e);
                }
            }
            logger.info("会员档案本地同步完成, 拉取 " + all.size() + " 条, 保存 " + count + " 条");
        } catch (Exception e) {
            logger.error("同步会员档案到本地失败", e);
        }
        // 同步会员等级
        syncMemberLevelToLocal();
    }

    /**
     * 把商户会员等级全量同步到本地 SQLite(member_level)，断网时 selectByMerchant 走本地兜底。
     */
    public static void syncMemberLevelToLocal() {
        try {
            // Table creation errors are ignored, as in the member sync.
            try { SQLSync.ensureMemberLevelTable(); } catch (Exception ignore) {}
            String url = App.Server.SERVER_URL + "member/findMemberLevelByEnterprise";
            JSONObject params = new JSONObject();
            params.put("merchantId", Session.getMerchantId());
            // Unlike getMemberLevels, the parameters go as a JSONObject body holding only
            // merchantId.
            JSONObject result = HttpRequestUtils.httpPost(url, params);
            BaseDto baseDto = result.toJavaObject(BaseDto.class);
            if (baseDto == null || !baseDto.isSuccess()) {
                return;
            }
            java.util.List<MemberLevelEntity> levels = baseDto.getList(MemberLevelEntity.class);
            // An empty or failed reply leaves the local table untouched. Only insertOrReplace is
            // used, so local levels absent from the reply stay as they are.
            if (com.nortania.acumen.utils.Utils.isEmpty(levels)) {
                return;
            }
            int count = 0;
            for (MemberLevelEntity level : levels) {
                try {
                    GetSqlite.getMemberLevelService().insertOrReplace(level);
                    count++;
                } catch (Exception e) {
                    logger.error("保存本地会员等级失败 levelId=" + level.getLevelId(), e);
                }
            }
            logger.info("会员等级本地同步完成, 拉取 " + levels.size() + " 条, 保存 " + count + " 条");
        } catch (Exception e) {
            logger.error("同步会员等级到本地失败", e);
        }
    }

    /**
     * @Description: 根据会员id查询会员
     * @Param: [memberId]
     * @return: com.nortania.acumen.dto.MemberInfoDto
     */
    public static MemberInfoDto findMemberById(Integer memberId){
        String url = App.Server.SERVER_URL + "member/findMemberInfoById";
        // Posts a single memberId field.
        JSONObject data =HttpRequestUtils.httpPost(url, "memberId", memberId);
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        // Any non-success reply, whether from server error or lost network, falls through to the
        // local copy.
        if(baseDto.isSuccess()) {
            JSONObject jsonObject = baseDto.getJSONObject();
            return JSON.parseObject(jsonObject.toJSONString(), MemberInfoDto.class);
        }
        // 断网/服务端失败兜底：从本地 member_info 取
        try {
            // The table is ensured before the lookup so a never-synced install returns null
            // instead of a missing-table error, unless creation itself throws.
            SQLSync.ensureMemberInfoTable();
            MemberInfoDto local = GetSqlite.getMemberInfoService().selectByPrimaryKey(memberId);
            // Both branches give the same result: the cached member, or null when it was never
            // synced.
            if (local == null) {
                return null;
            }
            return local;
        } catch (Exception e) {
            logger.error("本地会员档案查询失败 memberId=" + memberId, e);
            return null;
        }
    }

    /**
     * @Description: 查询会员等级
     * @Param: []
     * @return: java.util.List
     */
    public static List<MemberLevelEntity> getMemberLevels() {
        String url = App.Server.SERVER_URL + "member/findMemberLevelByEnterprise";
        JSONObject data = HttpRequestUtils.httpPost(url, "merchantId", Session.getMerchantId());
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        if (baseDto.isSuccess()) {
            List<MemberLevelEntity> levels = baseDto.getList(MemberLevelEntity.class);
            // A successful reply also refreshes the local level table, so later offline calls see
            // the latest levels.
            cacheMemberLevels(levels);
            return levels;
        }
        // 断网兜底 1：尝试本地 member_level 表
        try {
            // Fallback order: the level table first, then levels derived from cached member rows,
            // then an empty list.
            SQLSync.ensureMemberLevelTable();
            List<MemberLevelEntity> local = GetSqlite.getMemberLevelService().selectByMerchant(Session.getMerchantId());
            if (Utils.isNotEmpty(local)) {
                return local;
            }
        } catch (Exception e) {
            logger.error("本地会员等级查询失败", e);
        }
        // 断网兜底 2：本地等级表无数据时，从 member_info.LEVEL_ID 派生
        List<MemberLevelEntity> derived = deriveMemberLevelsFromMemberInfo();
        if (Utils.isNotEmpty(derived)) {
            return derived;
        }
        // 非断网模式下展示后端错误信息
        if (!NetworkSwitchManager.getInstance().isOfflineMode()) {
            com.nortania.acumen.dialog.MessageDialog.show(baseDto.getMsgString());
        }
        return new java.util.ArrayList<MemberLevelEntity>();
    }

    private static void cacheMemberLevels(List<MemberLevelEntity> levels) {
        // An empty or null list does nothing.
        if (Utils.isEmpty(levels)) {
            return;
        }
        // The outer try covers table creation, whose failure aborts the whole cache step. The
        // inner try lets one level fail without stopping the rest.
        try {
            SQLSync.ensureMemberLevelTable();
            for (MemberLevelEntity level : levels) {
                try {
                    // Levels without a levelId are skipped.
                    if (level.getLevelId() != null) {
                        GetSqlite.getMemberLevelService().insertOrReplace(level);
                    }
                } catch (Exception e) {
                    logger.error("缓存本地会员等级失败 levelId=" + level.getLevelId(), e);
                }
            }
        } catch (Exception e) {
            logger.error("缓存本地会员等级失败", e);
        }
    }

    /**
     * Builds bare level objects from the rows that selectLevelsByMerchant returns for the
     * merchant, one per row; whether those rows are distinct depends on that query.
     */
    private static List<MemberLevelEntity> deriveMemberLevelsFromMemberInfo() {
        List<MemberLevelEntity> levels = new java.util.ArrayList<>();
        try {
            SQLSync.ensureMemberInfoTable();
            List<MemberInfoDto> infos = GetSqlite.getMemberInfoService().selectLevelsByMerchant(Session.getMerchantId());
            if (Utils.isEmpty(infos)) {
                return levels;
            }
            for (MemberInfoDto info : infos) {
                MemberLevelEntity level = new MemberLevelEntity();
                level.setLevelId(info.getLevelId());
                level.setMerchantId(info.getMerchantId());
                level.setCategoryName(info.getCategoryName());
                // Only id, merchant and category name come from the member row. Discount type is
                // fixed to 1, isAccumulate to zero, and the other level fields stay unset.
                level.setDiscountType(1);
                level.setIsAccumulate(BigDecimal.ZERO);
                levels.add(level);
            }
        } catch (Exception e) {
            logger.error("从本地会员档案派生会员等级失败", e);
        }
        return levels;
    }

    /**
     * @Description: 按照条件分页查找会员
     * @Param: [page]
     * @return: java.util.List
     */
    public static List<MemberInfoDto> findMemberByPage(Pages<?>page){
        // 断网时走本地 member_info 表
        if (NetworkSwitchManager.getInstance().isOfflineMode()) {
            // The offline branch never contacts the server and does not add merchant or shop
            // params to the caller's page.
            return findMemberByPageFromLocal(page);
        }
        String url = App.Server.SERVER_URL + "member/findMemberByPage";
        ShopInfoEntity shopInfo = Session.getShopInfo();
        // The merchant filter, and the shop filter unless isAcrossStoreConsume equals ONE, are
        // written into the caller's page params and stay there for later calls.
        page.putParam("merchantId", shopInfo.getMerchantId());
        // Unlike syncMemberToLocal, the setting read here is not wrapped, so a failure propagates
        // to the caller.
        Integer isAcrossStoreConsume = Session.getMemberSetting().getIsAcrossStoreConsume();
        if (!Utils.ONE.equals(isAcrossStoreConsume)) {
            page.putParam("shopId", Session.getShopId());
        }
        JSONObject data = new JSONObject();
        data.put("curPage",page.getCurPage());
        data.put("pageSize",page.getPageSize());
        data.put("params",page.getParams());
        data = HttpRequestUtils.httpPost(url, data);
        BaseDto baseDto =data.toJavaObject(BaseDto.class);
        if (baseDto.isSuccess()) {
            data = baseDto.getJSONObject();
            // The server's totalCount is stored on the caller's page so the paging controls can
            // use it.
            page.setTotalCount(data.getInteger("totalCount"));
            JSONArray results = data.getJSONArray("results");
            List<MemberInfoDto> memberInfoDtos = JSON.parseArray(JSON.toJSONString(results), MemberInfoDto.class);
            // An empty result shows a notice but still returns the list as parsed.
            if (Utils.isEmpty(memberInfoDtos)) {
                MessageDialog.show(I18n.t("未查找到会员"));
            }
            return memberInfoDtos;
        }
        // On failure the server message is shown and an empty list is returned.
        MessageDialog.show(baseDto.getMsgString());
        return new ArrayList<>();
    }

    /**
     * @Description: 本地兜底——断网下从 member_info 表分页查询（内存分页）。
     */
    public static List<MemberInfoDto> findMemberByPageFromLocal(Pages<?> page) {
        try {
            SQLSync.ensureMemberInfoTable();
            // The params are copied so that the merchantId added here does not stay in the
            // caller's page. A page with null params throws inside HashMap's constructor and ends
            // at the notice below.
            java.util.Map<String, Object> params = new java.util.HashMap<>(page.getParams());
            params.put("merchantId", Session.getMerchantId());
            // All matching rows are loaded and paged in memory.
            List<MemberInfoDto> all = GetSqlite.getMemberInfoService().selectDtoByPrams(params);
            if (all != null && !all.isEmpty()) {
                page.setTotalCount(all.size());
                // Non-positive page size and page number default to 10 and 1.
                int pageSize = page.getPageSize() <= 0
                    ? 10 : page.getPageSize();
                int curPage = page.getCurPage() <= 0
                    ? 1 : page.getCurPage();
                // Both bounds are clamped to the row count. For example, with 25 rows and page
                // size 10, page 3 gives from 20 and to 25, so 5 rows. Page 4 gives from 30 clamped
                // to 25, returning an empty list with no notice.
                int from = Math.min((curPage - 1) * pageSize, all.size());
                int to = Math.min(from + pageSize, all.size());
                // The slice is copied so the returned list does not share the backing list.
                return new ArrayList<>(all.subList(from, to));
            }
        } catch (Exception e) {
            logger.error("本地会员档案查询失败", e);
        }
        // Reached when nothing matched locally or the query threw; the page's totalCount is not
        // reset in that case.
        com.nortania.acumen.dialog.MessageDialog.show(
            com.nortania.acumen.i18n.I18n.t("断网状态下仅支持查看已同步到本地的会员档案"));
        return new ArrayList<>();
    }

    /**
     * @Description: 会员充值
     * @Param: [record, giveAmount, giveIntegral, cashPledge, onceCardId]
     * @return: com.nortania.acumen.dto.BaseDto
     */
    public static BaseDto memberRecharge(MemberAccountRecordEntity record
        , BigDecimal giveAmount
        , Integer giveIntegral
        , BigDecimal cashPledge
        , String onceCardId){
        String url = App.Server.SERVER_URL + "member/memberCharge";
        record.setMerchantId(Session.getMerchantId());
        record.setShopId(Session.getShopId());
        record.setLastOperateId(Session.getUserId());
        JSONObject data = new JSONObject();
        data.put("accountRecord", record);
        // cashPledge is always put, even when null, while the optional gifts and once-card id
        // below are added only when the checks pass.
        data.put("cashPledge", cashPledge);
        // giveAmount and giveIntegral are sent only when Utils.greaterZero accepts them, so a zero
        // gift leaves the key out.
        if (Utils.greaterZero(giveAmount)) {
            data.put("giveAmount", giveAmount);
        }
        if (Utils.greaterZero(giveIntegral)) {
            data.put("giveIntegral", giveIntegral);
        }
        if (Utils.isNotEmpty(onceCardId)) {
            data.put("onceCardId", onceCardId);
        }

        logger.info("memberRecharge params:" + JSON.toJSONString(data));
        data = HttpRequestUtils.httpPost(url, data);
        return data.toJavaObject(BaseDto.class);
    }

    /**
     * @Description: 根据条件分页查找会员充值日志
     * @Param: [page]
     * @return: java.util.List
     */
    public static List<MemberAccountRecordDto> findAccountRecordByPage(Pages<?> page){
        String url = App.Server.SERVER_URL + "member/findAccountRecord";
        // These params persist on the caller's page. customSQL asks the server to order by
        // RECORD_ID descending.
        page.putParam("merchantId", Session.getMerchantId());
        page.putParam("customSQL"," ORDER BY RECORD_ID DESC ");
        JSONObject data = new JSONObject();
        data.put("curPage",page.getCurPage());
        data.put("pageSize",page.getPageSize());
        data.put("params",page.getParams());
        data = HttpRequestUtils.httpPost(url, data);
        BaseDto baseDto =data.toJavaObject(BaseDto.class);
        if (baseDto.isSuccess()) {
            data = baseDto.getJSONObject();
            page.setTotalCount(data.getInteger("totalCount"));
            JSONArray results = data.getJSONArray("results");
            List<MemberAccountRecordDto> memberAccountRecordDtos
                = JSON.parseArray(JSON.toJSONString(results), MemberAccountRecordDto.class);
            return memberAccountRecordDtos;
        }
        // Unlike findMemberByPage, a failed reply returns an empty list without any dialog.
        return new ArrayList<>();
    }
    /**
     * @Description: 根据条件分页查找积分明细
     * @Param: [page]
     * @return: java.util.List
     */
    public static List<MemberIntegralRecordDto> findIntegralRecordByPage(Pages<?> page) {
        String url = App.Server.SERVER_URL + "member/findIntegralRecord";
        ShopInfoEntity shopInfo = Session.getShopInfo();
        // The merchant id comes from the shop info here rather than from Session.getMerchantId.
        page.putParam("merchantId", shopInfo.getMerchantId());
        page.putParam("customSQL"," ORDER BY RECORD_ID DESC ");
        JSONObject data = new JSONObject();
        data.put("curPage", page.getCurPage());
        data.put("pageSize", page.getPageSize());
        data.put("params", page.getParams());
        data = HttpRequestUtils.httpPost(url, data);
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        if (baseDto.isSuccess()) {
            data = baseDto.getJSONObject();
            page.setTotalCount(data.getInteger("totalCount"));
            JSONArray results = data.getJSONArray("results");
            List<MemberIntegralRecordDto> memberIntegralRecordDtos
                = JSON.parseArray(JSON.toJSONString(results), MemberIntegralRecordDto.class);
            return memberIntegralRecordDtos;
        }
        return new ArrayList<>();
    }

    /**
     * 积分调整
     */
    public static BaseDto memberIntegralAdjustment(MemberIntegralRecordEntity record) {
        String url = App.Server.SERVER_URL + "member/integralAdjustment";
        record.setMerchantId(Session.getMerchantId());
        record.setShopId(Session.getShopId());
        record.setLastOperateId(Session.getUserId());
        JSONObject data = new JSONObject();
        data.put("integralRecord", record);
        // The wrap-and-read step converts the entity to a JSONObject, so the record fields are
        // posted at top level.
        data = HttpRequestUtils.httpPost(url, data.getJSONObject("integralRecord"));
        return data.toJavaObject(BaseDto.class);
    }

    /**
     * 注销会员
     * @param cashPledge 押金金额
     * */
    public static BaseDto memberReturnCard(MemberAccountRecordEntity record,BigDecimal cashPledge){
        String url = App.Server.SERVER_URL + "member/returnCard";
        record.setMerchantId(Session.getMerchantId());
        record.setShopId(Session.getShopId());
        record.setLastOperateId(Session.getUserId());
        // The record is flattened to JSON and cashPledge is added beside its fields, not nested.
        JSONObject data = JSON.parseObject(JSON.toJSONString(record));
        data.put("cashPledge",cashPledge);
        data = HttpRequestUtils.httpPost(url, data);
        return data.toJavaObject(BaseDto.class);
    }

    /**
     * 取消会员流水
     */
    public static BaseDto memberAccountCancel(Integer recordId){
        String url = App.Server.SERVER_URL + "member/accountRecordCancel";
        // Posts only the record id; merchant and operator are not sent.
        JSONObject data = HttpRequestUtils.httpPost(url, "recordId", recordId);
        return data.toJavaObject(BaseDto.class);
    }

    /**
     * 搜索会员信息
     * */
    public static MemberInfoDto selectMember(String cardNo) {
        return selectMember(cardNo, false);
    }

    public static MemberInfoDto selectMember(String cardNo, boolean rightSearch){
        // A map is used as a holder because the lambda below cannot assign a local variable.
        Map<String, MemberInfoDto> dtoHashMap = new HashMap<>();
        Pages<MemberInfoDto> pages = new Pages<>();
        pages.setCurPage(1);
        pages.setPageSize(10);
        // rightSearch chooses the rightSearch param key; otherwise the text is matched through
        // nameOrPhoneOrCard.
        if (rightSearch) {
            pages.setParams(Utils.getMap("rightSearch", cardNo));
        } else {
            pages.setParams(Utils.getMap("nameOrPhoneOrCard", cardNo));
        }
        // Goes through findMemberByPage, so this works offline from the local copy too.
        List<MemberInfoDto> memberByPage = MemberSynchronized.findMemberByPage(pages);
        if (Utils.isNotEmpty(memberByPage)) {
            SearchMemberInfoDialog.loadDialog(cardNo, memberByPage,
                value -> dtoHashMap.put("memberInfoDto", value));
        }
        // Read right after loadDialog returns, so the result is non-null only when the dialog
        // invoked the callback before returning. It is null when nothing was found.
        return dtoHashMap.get("memberInfoDto");
    }
    /**
     * @Description: 查询指定会员
     * @Param: [phoneOrCardNo]
     * @return: com.nortania.acumen.dto.MemberInfoDto
     */
    public static MemberInfoDto findMemberOne(String phoneOrCardNo){
        String url = App.Server.SERVER_URL + "member/findMemberOne";
        JSONObject data = new JSONObject();
        data.put("merchantId", Session.getMerchantId());
        data.put("phoneOrCardNo", phoneOrCardNo);
        // Same shop restriction as findMemberByPage, but here there is no local fallback and any
        // failure returns null.
        Integer isAcrossStoreConsume = Session.getMemberSetting().getIsAcrossStoreConsume();
        if (!Utils.ONE.equals(isAcrossStoreConsume)) {
            data.put("shopId", Session.getShopId());
        }
        data = HttpRequestUtils.httpPost(url, data);
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        if (baseDto.isSuccess()) {
            MemberInfoDto memberInfoDto
                = JSON.parseObject(baseDto.getMsgString(), MemberInfoDto.class);
            return memberInfoDto;
        }
        return null;
    }
    /**
     * @Description: 会员消费
     * @Param: [accountRecord]
     * @return: com.nortania.acumen.dto.BaseDto
     */
    public static BaseDto memberConsumption(MemberAccountRecordEntity accountRecord){
        String url = App.Server.SERVER_URL + "member/memberConsumption";
        JSONObject data = new JSONObject();
        accountRecord.setMerchantId(Session.getMerchantId());
        accountRecord.setShopId(Session.getShopId());
        accountRecord.setLastOperateId(Session.getUserId());
        data.put("accountRecord",accountRecord);
        // The wrap-and-read step posts the account record fields at top level.
        JSONObject dataJSONObject = data.getJSONObject("accountRecord");
        data = HttpRequestUtils.httpPost(url, dataJSONObject);
        return data.toJavaObject(BaseDto.class);
    }

    /**
     * 会员消费（模型接口）
     */
    public static BaseDto memberConsumptionModel(MemberAccountRecordEntity accountRecord){
        String url = App.Server.SERVER_URL + "member/memberConsumptionModel";
        JSONObject data = new JSONObject();
        accountRecord.setMerchantId(Session.getMerchantId());
        accountRecord.setShopId(Session.getShopId());
        accountRecord.setLastOperateId(Session.getUserId());
        data.put("accountRecord",accountRecord);
        // Same top-level body as memberConsumption; the body is logged before sending.
        JSONObject dataJSONObject = data.getJSONObject("accountRecord");
        logger.info("memberConsumptionModel params: " + JSON.toJSONString(dataJSONObject));
        data = HttpRequestUtils.httpPost(url, dataJSONObject);
        return data.toJavaObject(BaseDto.class);
    }
    /**
     * @Description: 积分消费（已弃用）
     * @Param: [integralRecord]
     * @return: com.nortania.acumen.dto.BaseDto
     */
    @SuppressWarnings("all")
    @Deprecated
    public static BaseDto memberConsumption(MemberIntegralRecordEntity integralRecord){
        // Overload picked by argument type: an integral record goes to the order-consumption path,
        // and the body is the flattened record.
        String url = App.Server.SERVER_URL + "member/memberOrderConsumption";
        integralRecord.setMerchantId(Session.getMerchantId());
        integralRecord.setShopId(Session.getShopId());
        integralRecord.setLastOperateId(Session.getUserId());
        JSONObject data = JSONObject.parseObject(JSON.toJSONString(integralRecord));
        data =HttpRequestUtils.httpPost(url, data);
        return data.toJavaObject(BaseDto.class);
    }
    /**
     * @Description: 消费退款
     */
    public static BaseDto memberConsumptionCancel(Integer orderId, Integer memberId, Boolean isMemberPay){
        String url = App.Server.SERVER_URL + "member/consumptionCancel";
        // The current user is sent both as operateId and as lastOperateId.
        Map<String, Object> params = Utils.getMap("operateId", Session.getUserId());
        params.put("memberId", memberId);
        params.put("orderId", orderId);
        params.put("isMemberPay", isMemberPay);
        params.put("lastOperateId", Session.getUserId());
        JSONObject data = HttpRequestUtils.httpPost(url, params);
        return data.toJavaObject(BaseDto.class);
    }

    /**
     * @Description: 充值记录关联的消费订单和备注修改
     */
    public static void recordAssociationEdit(Long recordId,String orderId,String remarks){
        // Any exception, including a failed conversion of the reply, is printed and swallowed; the
        // converted reply is discarded, so callers learn nothing of the outcome.
        try {
            String url = App.Server.SERVER_URL + "member/recordAssociationEdit";
            Map<String, Object> params = Utils.getMap("recordId", recordId);
            params.put("orderId", orderId);
            params.put("remarks", remarks);
            JSONObject data = HttpRequestUtils.httpPost(url, params);
            data.toJavaObject(BaseDto.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @Description: 交接班数据
     */
    public static BaseDto getChangeShiftData(long beginTime, long entTime) {
        String url = App.Server.SERVER_URL + "member/shiftDataStatistics";
        Map<String, Object> params = Utils.getMap("shopId", Session.getShopId());
        params.put("beginTime", beginTime);
        // The end of the range is sent under the key entTime as it stands; both times are passed
        // through unchanged.
        params.put("entTime", entTime);
        JSONObject data = HttpRequestUtils.httpPost(url, params);
        return data.toJavaObject(BaseDto.class);
    }


    /**
     * @Description: 会员设置
     * @return: com.nortania.acumen.pojo.MemberSettingEntity
     */
    public static MemberSettingEntity getMemberSetting() {
        try {
            String url = App.Server.SERVER_URL + "member/getMemebrSetting";
            Map<String, Object> map = Utils.getMap("merchantId", Session.getMerchantId());
            // Uses its own request config,
            // HttpRequestUtils.FAST_CONNECT_LONG_SOCKET_REQUEST_CONFIG, instead of the default
            // used elsewhere.
            JSONObject data = HttpRequestUtils.httpPostConfig(url, map,
                HttpRequestUtils.FAST_CONNECT_LONG_SOCKET_REQUEST_CONFIG);
            BaseDto baseDto = JSON.parseObject(data.toJSONString(), BaseDto.class);
            // Success needs both a success code and a non-empty msg; the parsed setting is then
            // cached in Session.
            if (baseDto.isSuccess() && Utils.isNotEmpty(baseDto.getMsgString())) {
                MemberSettingEntity memberSettingEntity =
                    baseDto.getObject(MemberSettingEntity.class);
                Session.setMemberSetting(memberSettingEntity);
                return memberSettingEntity;
            }
            // The fallback is the setting already in Session, else fresh defaults. The defaults
            // are not stored in Session, so each failed call builds a new object.
            MemberSettingEntity cached = Session.peekMemberSetting();
            return cached != null ? cached : initMemberSetting();
        } catch (Exception e) {
            MemberSettingEntity cached = Session.peekMemberSetting();
            return cached != null ? cached : initMemberSetting();
        }
    }

    public static MemberSettingEntity initMemberSetting(){
        // Defaults: flags are Utils.ZERO except isGiveAmount, which is Utils.ONE. Recharge
        // proportion is Utils.ONE and point credit is BigDecimal.ONE. Every commission proportion
        // is BigDecimal.ZERO, and merchant and shop come from Session.
        MemberSettingEntity memberSettingEntity = new MemberSettingEntity();
        memberSettingEntity.setIsConsumptionIntegral(Utils.ZERO);
        memberSettingEntity.setIsGiveAmount(Utils.ONE);
        memberSettingEntity.setIsConsumptionIntegral(Utils.ZERO);
        memberSettingEntity.setComsumptionProportion(Utils.ZERO);
        memberSettingEntity.setIsRechargeIntegral(Utils.ZERO);
        memberSettingEntity.setRechargeProportion(Utils.ONE);
        memberSettingEntity.setIsContainBalance(Utils.ZERO);
        memberSettingEntity.setIsUpgradeLevel(Utils.ZERO);
        memberSettingEntity.setIsOpenPointCredit(0);
        memberSettingEntity.setPointCredit(BigDecimal.ONE);
        memberSettingEntity.setIsEmployeeCommission(Utils.ZERO);
        memberSettingEntity.setIsReferrerOneCommission(Utils.ZERO);
        memberSettingEntity.setIsReferrerTwoCommission(Utils.ZERO);
        memberSettingEntity.setIsReferrerThreeCommission(Utils.ZERO);
        memberSettingEntity.setReferrerOneCommissionProportion(BigDecimal.ZERO);
        memberSettingEntity.setReferrerTwoCommissionProportion(BigDecimal.ZERO);
        memberSettingEntity.setReferrerThreeCommissionProportion(BigDecimal.ZERO);
        memberSettingEntity.setIsEmployeeConsumeCommission(Utils.ZERO);
        memberSettingEntity.setIsReferrerOneConsumeCommission(Utils.ZERO);
        memberSettingEntity.setIsReferrerTwoConsumeCommission(Utils.ZERO);
        memberSettingEntity.setIsReferrerThreeConsumeCommission(Utils.ZERO);
        memberSettingEntity.setEmployeeConsumeCommissionProportion(BigDecimal.ZERO);
        memberSettingEntity.setReferrerOneConsumeCommissionProportion(BigDecimal.ZERO);
        memberSettingEntity.setReferrerTwoConsumeCommissionProportion(BigDecimal.ZERO);
        memberSettingEntity.setReferrerThreeConsumeCommissionProportion(BigDecimal.ZERO);
        memberSettingEntity.setEmployeeCommissionProportion(BigDecimal.ZERO);
        memberSettingEntity.setMemberConsumeDeductType(Utils.ZERO);
        memberSettingEntity.setMerchantId(Session.getMerchantId());
        memberSettingEntity.setShopId(Session.getShopId());
        return memberSettingEntity;
    }

    /**
     * @Description: 保存会员设置
     * @Param: [entity]
     * @return: com.nortania.acumen.dto.BaseDto
     */
    public static BaseDto updateMemberSetting(MemberSettingEntity entity) {
        String url = App.Server.SERVER_URL + "member/updateMemberSetting";
        entity.setMerchantId(Session.getMerchantId());
        JSONObject data = JSONObject.parseObject(JSONObject.toJSONString(entity));
        data = HttpRequestUtils.httpPost(url, data);
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        // 保存成功后刷新缓存
        if (baseDto != null && baseDto.isSuccess()) {
            com.nortania.acumen.common.Session.setMemberSetting(entity);
        }
        return baseDto;
    }
    /**
     *@Description: 查询订单积分
     */
    public static MemberIntegralRecordEntity findOrderIntegralRecord(Integer orderId,
        Integer memberId){
        String url = App.Server.SERVER_URL + "member/findOrderIntegral";
        Map<String, Object> params = Utils.getMap("orderId", orderId);
        params.put("memberId", memberId);
        JSONObject data = HttpRequestUtils.httpPost(url, params);
        BaseDto result =data.toJavaObject(BaseDto.class);
        // Null is returned on error or on code -99; any other code is read as an integral record.
        if(result.isError()||result.getCode()==-99){
            return null;
        }else {

            return result.getObject(MemberIntegralRecordEntity.class);
        }
    }
    /**
     *@Description: 会员等级插入
     */
    public static BaseDto MemberCategoryInsert(MemberLevelEntity memberLevelEntity){
        String url = App.Server.SERVER_URL + "member/InsertMemberLevel";
        memberLevelEntity.setMerchantId(Session.getMerchantId());
        memberLevelEntity.setShopId(Session.getShopId());
        memberLevelEntity.setLastOperateId(Session.getUserId());
        // New levels always start with zero initial integral and not deleted, whatever the caller
        // set.
        memberLevelEntity.setInitIntegral(0);
        memberLevelEntity.setIsDeleted(0);
        JSONObject data = JSONObject.parseObject(JSONObject.toJSONString(memberLevelEntity));
        JSONObject httpPost = HttpRequestUtils.httpPost(url, data);
        BaseDto base = httpPost.toJavaObject(BaseDto.class);
        if (base != null && base.isSuccess()) {
            try {
                // For a new level the id assigned by the server is read from the reply's JSON, so
                // the local row can be keyed; without an id nothing is cached.
                if (memberLevelEntity.getLevelId() == null && base.getJSONObject() != null) {
                    memberLevelEntity.setLevelId(base.getJSONObject().getInteger("levelId"));
                }
                if (memberLevelEntity.getLevelId() != null) {
                    GetSqlite.getMemberLevelService().insertOrReplace(memberLevelEntity);
                }
            } catch (Exception e) {
                logger.error("回写本地会员等级失败", e);
            }
        }
        return base;
    }
    /**
     *@Description: 会员等级删除
     */
    public static JSONObject deleteMemberCategory(Integer levelId){
        String url = App.Server.SERVER_URL + "member/deleteMemberCategory";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("merchantId", Session.getMerchantId());

        jsonObject.put("levelId", levelId);
        // The fields are turned into a signed string by WXPayUtil.generateSignature and posted as
        // form data, not as a JSON body.
        String generateSignature = WXPayUtil.generateSignature(jsonObject);
        JSONObject httpPost = HttpRequestUtils.httpPost(url, generateSignature,HttpRequestUtils.FORM_DATA,1);
        // Success here means returnCode "ok", and the local row is then marked deleted rather than
        // removed. The raw reply is returned, and may be null.
        if (httpPost != null && "ok".equals(httpPost.getString("returnCode"))) {
            try {
                GetSqlite.getMemberLevelService().markDeleted(levelId);
            } catch (Exception e) {
                logger.error("本地会员等级标记删除失败 levelId=" + levelId, e);
            }
        }
        return  httpPost;

    }

    /**
     * 会员寄存次数查询
     */
    public static List<MemberDepositDto> selectDepositRecord(Pages<?> page) {
        JSONObject jsonObject = new JSONObject();
        String url = App.Server.SERVER_URL + "memberDeposit/selectDepositRecord";
        page.putParam("merchantId", Session.getMerchantId());
        JSONObject data = new JSONObject();
        data.put("curPage",page.getCurPage());
        data.put("pageSize",page.getPageSize());
        data.put("params",page.getParams());
        // This endpoint answers with returnCode, list and count rather than the BaseDto shape; the
        // JSONObject created above is simply replaced.
        jsonObject = HttpRequestUtils.httpPost(url, data);
        String returnCode = jsonObject.getString("returnCode");
        if("ok".equals(returnCode)) {
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            Integer count = jsonObject.getInteger("count");
            List<MemberDepositDto> list = JSON.parseArray(JSON.toJSONString(jsonArray), MemberDepositDto.class);
            page.setTotalCount(count);
            return list;
        }
        return new ArrayList<>();
    }

    public static JSONObject insertDepositRecord(MemberDepositEntity memberDepositEntity){
        String url = App.Server.SERVER_URL + "memberDeposit/insertDepositRecord";
        memberDepositEntity.setMerchantId(Session.getMerchantId());
        memberDepositEntity.setShopId(Session.getShopId());
        memberDepositEntity.setCreateTime(new Timestamp(System.currentTimeMillis()));
        // A new deposit starts with its balance equal to the deposited number.
        memberDepositEntity.setBalanceNumber(memberDepositEntity.getDepositNumber());
        memberDepositEntity.setIsDelete(0);
        memberDepositEntity.setOperatorId(Session.getUserId());
        memberDepositEntity.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        Random random = new Random();
        // nextInt(899) gives 0 to 898, so randomNum is 100 to 998. The goods code is the shop id,
        // then the 14-digit timestamp, then these three digits; for example, shop 12 yields "12",
        // the timestamp digits, then something like "457".
        Integer randomNum = random.nextInt(899) + 100;
        memberDepositEntity.setGoodsCode(Session.getShopId().toString()
            .concat(DateUtils.nowDate("yyyyMMddHHmmss").concat(randomNum.toString())));
        // The entity is turned into a JSONObject by converting to JSON, then to a string, then
        // parsing it back.
        JSONObject parseObject = JSONObject
            .parseObject(Utils.toString(JSONObject.toJSON(memberDepositEntity)));
        return HttpRequestUtils.httpPost(url, parseObject);
    }

    public static JSONObject updateDepositRecord(MemberDepositEntity memberDepositEntity){
        String url = App.Server.SERVER_URL + "memberDeposit/updateDepositRecord";
        memberDepositEntity.setMerchantId(Session.getMerchantId());
        memberDepositEntity.setShopId(Session.getShopId());
        memberDepositEntity.setOperatorId(Session.getUserId());
        // Only ids, operator and update time are refreshed; balance and create time are sent as
        // the caller left them.
        memberDepositEntity.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        JSONObject parseObject;
        parseObject = JSONObject.parseObject(Utils.toString(JSONObject.toJSON(memberDepositEntity)));
        return HttpRequestUtils.httpPost(url, parseObject);
    }

    /**
     * 单次卡档案录入
     */
    public static JSONObject insertOnceCard(MemberOnceCardEntity onceCardEntity){
        onceCardEntity.setMerchantId(Session.getMerchantId());
        onceCardEntity.setShopId(Session.getShopId());
        String url = App.Server.SERVER_URL + "memberOnceCard/pcSet/insertMemberProject";
        JSONObject params=JSON.parseObject(JSON.toJSONString(onceCardEntity));
        return HttpRequestUtils.httpPost(url, params);
    }

    /**
     * @Description 查询会员单次卡/项目记录
     */
    public static List<MemberOnceCardProjectEntity> selectOnceCardRecord(Pages<?> page) {

        JSONObject jsonObject = new JSONObject();
        String url = App.Server.SERVER_URL + "memberDeposit/selectOnceCardRecord";
        page.putParam("merchantId", Session.getMerchantId());
        page.putParam("shopId", Session.getShopId());
        // Adds shop scope and checkConfig 1 to the caller's page params, where they remain
        // afterwards.
        page.putParam("checkConfig", 1);
        JSONObject data = new JSONObject();
        data.put("curPage",page.getCurPage());
        data.put("pageSize",page.getPageSize());
        data.put("params",page.getParams());
        jsonObject = HttpRequestUtils.httpPost(url, data);
        String returnCode = jsonObject.getString("returnCode");
        if("ok".equals(returnCode)) {
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            Integer count = jsonObject.getInteger("count");
            List<MemberOnceCardProjectEntity> list = JSON.parseArray(JSON.toJSONString(jsonArray), MemberOnceCardProjectEntity.class);
            page.setTotalCount(count);
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * @Description 查询次卡信息
     */
    public static List<MemberOnceCardEntity> selectMemberProject(Pages<?> page){
        JSONObject jsonObject = new JSONObject();
        String url = App.Server.SERVER_URL + "memberOnceCard/pcSet/selectMemberProject";
        page.putParam("merchantId", Session.getMerchantId());
        page.putParam("status",0);
        JSONObject data = new JSONObject();
        data.put("curPage",page.getCurPage());
        data.put("pageSize",page.getPageSize());
        data.put("params",page.getParams());
        jsonObject = HttpRequestUtils.httpPost(url, data);
        // This endpoint uses code "0" and a results array; getString also yields "0" when the code
        // comes back as a number.
        String returnCode = jsonObject.getString("code");
        if("0".equals(returnCode)) {
            JSONArray jsonArray = jsonObject.getJSONArray("results");
            List<MemberOnceCardEntity> list = JSON.parseArray(JSON.toJSONString(jsonArray), MemberOnceCardEntity.class);
            Integer totailCount = jsonObject.getInteger("totalCount");
            page.setTotalCount(totailCount);
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * @Description 次卡匹配商品
     */
    public static List<MemberOnceCardProjectEntity> selectOnceCardProject(JSONObject jsonObject){
        // The caller's JSONObject is modified in place and posted as the body.
        jsonObject.put("merchantId", Session.getMerchantId());
        jsonObject.put("shopId", Session.getShopId());
        jsonObject.put("checkConfig", 1);
        String url = App.Server.SERVER_URL + "memberDeposit/selectOnceCardRecordParams";
        JSONObject httpPost = HttpRequestUtils.httpPost(url, jsonObject);
        String code = httpPost.getString("returnCode");
        List<MemberOnceCardProjectEntity> memberOnceCardProjectEntities = new ArrayList<>();
        if ("ok".equals(code)) {
            JSONArray jsonArray = httpPost.getJSONArray("list");
            memberOnceCardProjectEntities = JSON.parseArray(JSON.toJSONString(jsonArray), MemberOnceCardProjectEntity.class);

        }
        return memberOnceCardProjectEntities;
    }

    public static boolean isMatch(MemberOnceCardProjectEntity o) {
        // Expiry is checked only when validTime passes Utils.greaterZero. The card is rejected
        // once DateUtils.getStartOfDate(0) falls after DateUtils.getEndOfDate of the expire time.
        // For example, a card expiring at 09:00 on a given day stays usable through that whole
        // day.
        if (Utils.greaterZero(o.getValidTime())) {
            Date expireTime = DateUtils.getEndOfDate(o.getExpireTime());
            if (DateUtils.getStartOfDate(0).after(expireTime)) {
                return false;
            }
        }
        // Otherwise, or after passing the date check, the card matches only when its remaining
        // count passes Utils.greaterZero.
        return Utils.greaterZero(o.getBalaceCount());
    }

    /**
     * @Description 插入次卡
     */
    public static JSONObject insertMemberProjectBach(List<MemberOnceCardProjectEntity> list, MemberAccountRecordEntity memberAccountRecordEntity) {
        JSONObject jsonObject = new JSONObject();
        memberAccountRecordEntity.setMerchantId(Session.getMerchantId());
        memberAccountRecordEntity.setShopId(Session.getShopId());
        memberAccountRecordEntity.setLastOperateId(Session.getUserId());
        // The account record and the list of once-card items travel together in one body under
        // accountRecordEntity and entity.
        jsonObject.put("accountRecordEntity",memberAccountRecordEntity);
        jsonObject.put("entity", list);
        String url = App.Server.SERVER_URL + "memberDeposit/insertMemberProjectBach";
        return HttpRequestUtils.httpPost(url, jsonObject);

    }

    public static JSONObject extensionMemberProject(MemberOnceCardProjectEntity memberOnceCardProjectEntity) {
        memberOnceCardProjectEntity.setMerchantId(Session.getMerchantId());
        memberOnceCardProjectEntity.setShopId(Session.getShopId());
        memberOnceCardProjectEntity.setOperatorId(Session.getUserId());
        String url = App.Server.SERVER_URL + "memberDeposit/onceCard/extension";
        JSONObject parseObject = JSON
            .parseObject(Utils.toString(JSON.toJSON(memberOnceCardProjectEntity)));
        // Unlike the other calls, this one goes through OkHttpRequestUtils with REQUEST_TYPE[1].
        JSONObject httpPost = OkHttpRequestUtils
            .doRequest(url, parseObject, OkHttpRequestUtils.REQUEST_TYPE[1], null);
        return httpPost;
    }

    /**
     * @Description 插入次卡(单次)
     */
    public static JSONObject insertMemberProjectOnce(MemberOnceCardProjectEntity memberOnceCardProjectEntity) {
        memberOnceCardProjectEntity.setMerchantId(Session.getMerchantId());
        memberOnceCardProjectEntity.setShopId(Session.getShopId());
        memberOnceCardProjectEntity.setOperatorId(Session.getUserId());
        memberOnceCardProjectEntity.setCreateTime(new Timestamp(System.currentTimeMillis()));
        memberOnceCardProjectEntity.setUpdateTime(new Timestamp(System.currentTimeMillis()));
        String url = App.Server.SERVER_URL + "memberDeposit/insertOnceCardRecord";
        JSONObject parseObject = JSON.parseObject(Utils.toString(JSON.toJSON(memberOnceCardProjectEntity)));
        return HttpRequestUtils.httpPost(url, parseObject);
    }


    /**
     * @Description 查询会员充值方案
     */
    public static List<MemberRechargeSchemeEntity> getRechargeScheme(){
        String url = App.Server.SERVER_URL + "memberRechargeScheme/getRechargeScheme";
        Map<String, Object> params = Utils.getMap("useMerchantId", Session.getMerchantId());
        // A GET request. The reply is parsed only when it is non-empty and Utils.isJsonValue
        // accepts it, so an empty or non-JSON body yields an empty list.
        String doget = HttpRequestUtils.doGet(url, params);
        if (Utils.isNotEmpty(doget) && Utils.isJsonValue(doget)) {
            JSONObject httpPost = JSON.parseObject(doget);
            if ("ok".equals( httpPost.getString("returnCode"))) {
                JSONArray data = httpPost.getJSONArray("data");
                return JSON.parseArray(JSON.toJSONString(data), MemberRechargeSchemeEntity.class);
            }
        }
        return new ArrayList<>();
    }

    /**
     * @Description 发送短信验证码
     */
    public static JSONObject sendVerificationCode(String phone) {
        String url = App.Server.SERVER_URL + "merchant/sendVerificationCodeSignature";
        JSONObject json = new JSONObject();
        json.put("phone",phone);
        json.put("merchantId", Session.getMerchantId());
        // As in deleteMemberCategory, phone and merchant are signed and sent as form data.
        String signature = WXPayUtil.generateSignature(json);
        JSONObject httpPost = HttpRequestUtils.httpPost(url,
            signature,HttpRequestUtils.FORM_DATA,1);
        logger.info("发送短信验证码："+httpPost);
        return httpPost;
    }


    /**
     * @Description 添加二级会员
     */
    public static BaseDto addMemberSecondary(MemberInfoEntity memberInfoEntity) {

        String url = App.Server.SERVER_URL + "member/addMemberSecondary";
        memberInfoEntity.setMerchantId(Session.getMerchantId());
        memberInfoEntity.setShopId(Session.getShopId());
        memberInfoEntity.setLastOperateId(Session.getUserId());
        // The entity is flattened and posted with its fields at top level.
        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(memberInfoEntity));
        JSONObject httpPost = HttpRequestUtils.httpPost(url, jsonObject);
        return httpPost.toJavaObject(BaseDto.class);
    }

    /**
     * 查询寄存数量
     */
    public static JSONObject getTimeDepositNumber(Map<String,Object> params) {
        JSONObject depositJson = new JSONObject();
        try {
            Pages<MemberDepositDto> pages = new Pages<>();
            pages.setCurPage(Utils.ONE);
            // Only the page size is set here. The caller's params are used as
            // given.
            pages.setPageSize(999);
            pages.setParams(params);
            List<MemberDepositDto> depositEntities = selectDepositRecord(pages);
            if (Utils.isNotEmpty(depositEntities)) {
                Integer totalDepositNumber = Utils.ZERO;
                Integer totalGetNumber = Utils.ZERO;
                // Records whose getNumber is above Utils.ZERO add to the pickup total, and the
                // rest add their depositNumber. For example, records (deposit 5, get 0) and
                // (deposit 3, get 2) give 5 and 2.
                for (MemberDepositDto depositEntity : depositEntities) {
                    Integer depositNumber = depositEntity.getDepositNumber();
                    Integer getNumber = depositEntity.getGetNumber();
                    if (getNumber.compareTo(Utils.ZERO) == 1 ) {
                        totalGetNumber += getNumber;
                    } else {
                        totalDepositNumber += depositNumber;
                    }
                }
                // Both keys are set only when records were found. A null getNumber throws before
                // these lines, and the JSON is then returned empty.
                depositJson.put("寄存",totalDepositNumber);
                depositJson.put("领取",totalGetNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return depositJson;
    }

    /**
     * 发卡
     */
    public static JSONObject memberBatchCard(JSONObject json){
        json.put("shopId",Session.getShopId());
        json.put("employeeId",Session.getUserId());
        logger.info("memberBatchCard request:" + json.toJSONString());
        // The merchant id travels in the URL path, while shop and employee ids are added to the
        // caller's JSON.
        String url = App.Server.SERVER_URL + "member/memberBatchCard/" + Session.getMerchantId();
        JSONObject jsonObject = HttpRequestUtils.httpPost(url, json);
        logger.info("memberBatchCard response:" + jsonObject.toJSONString());
        return jsonObject;
    }

    /**
     * 修改会员登录密码
     */
    public static BaseDto updateMemberPassword(Integer memberId, String password){
        String url = App.Server.SERVER_URL + "member/updatePassword";
        JSONObject object = new JSONObject();
        object.put("memberId", memberId);
        // A non-empty password is sent as its MD5 signature; a null or empty one is sent
        // unchanged.
        if (Utils.isNotEmpty(password)) {
            object.put("newPwd", MD5.sign(password, "utf-8"));
        } else {
            object.put("newPwd", password);
        }
        String signature = Utils.generateSignature(object);
        JSONObject jsonObject = HttpRequestUtils.httpPost(url, signature,
            HttpRequestUtils.FORM_DATA, 0);
        Integer code = jsonObject.getInteger("code");
        // A code equal to Utils.ZERO is passed back as is; any other code becomes
        // BaseDto.ERROR_CODE with the server's msg.
        if (Utils.ZERO.equals(code)) {
            return new BaseDto(code, jsonObject.getString("msg"));
        }
        return new BaseDto(BaseDto.ERROR_CODE, jsonObject.getString("msg"));
    }

    /**
     * 人脸识别
     */
    public static BaseDto searchFace(String imageData) {
        String url = App.Server.SERVER_URL + "supermarket/client-api/searchFace";
        JSONObject data = new JSONObject();
        data.put("imageData", imageData);
        data.put("shopId", Session.getShopId());
        data = HttpRequestUtils.httpPost(url, data);
        BaseDto baseDto = new BaseDto();

        // The only method here that checks for a null reply, returning an error BaseDto with a
        // connection message.
        if (data == null) {
            baseDto.setCode(BaseDto.ERROR_CODE);
            baseDto.setMsg("连接服务器异常");
            return baseDto;
        }

        Integer code = data.getInteger("code");
        baseDto.setCode(code);

        if (Utils.ZERO.equals(code)) {
            // On success the rows array becomes the msg; otherwise the server's message text is
            // used.
            baseDto.setMsg(data.getJSONArray("rows"));
            return baseDto;
        }

        baseDto.setMsg(data.getString("message"));
        return baseDto;
    }

    /**
     * 查询会员等级优惠配置列表（走本地SQLite）
     * @return 会员等级优惠配置列表
     */
    public static List<MemberLevelDiscount> getMemberLevelDiscountList() {
        try {
            // Null is passed as the second filter argument. Errors yield an empty list, which
            // saveMemberLevelDiscount then treats as no existing levels.
            return GetSqlite.getMemberLevelDiscountService().selectList(
                    Session.getMerchantId(), null);
        } catch (Exception e) {
            logger.error("查询会员等级优惠配置列表异常", e);
            return new java.util.ArrayList<>();
        }
    }

    /**
     * 新增或更新会员等级优惠配置（走本地SQLite）
     * @param entity 会员等级优惠配置实体，id为空或<=0时新增，id>0时更新
     * @return BaseDto
     */
    public static BaseDto saveMemberLevelDiscount(MemberLevelDiscount entity) {
        try {
            List<MemberLevelDiscount> memberLevels = getMemberLevelDiscountList();
            // Existing configs are keyed by level id; if two share a level, the first one is kept.
            Map<Integer, MemberLevelDiscount> collected = memberLevels.stream()
                    .collect(Collectors.toMap(MemberLevelDiscount::getLevelId,
                     memberLevelDiscount -> memberLevelDiscount, (a, b) -> a));
            entity.setMerchantId(Session.getMerchantId());
            entity.setShopId(Session.getShopId());
            // On insert, updateTime keeps the caller's createTime value, because it is copied
            // before createTime is replaced below.
            entity.setUpdateTime(entity.getCreateTime());

            int result;
            MemberLevelDiscount levelDiscount = collected.get(entity.getLevelId());
            if (entity.getId() != null && entity.getId() > 0) {
                // An update is refused when another row already holds this level. For example,
                // with row id 5 on level 2, saving id 7 on level 2 fails, while saving id 5 on
                // level 2 updates it.
                if (levelDiscount != null && !entity.getId().equals(levelDiscount.getId())) {
                    return new BaseDto(BaseDto.ERROR_CODE, I18n.t("会员等级已存在"));
                }
                // 更新
                entity.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                result = GetSqlite.getMemberLevelDiscountService().updateByPrimaryKeySelective(entity);
            } else {
                // 新增
                if (levelDiscount != null) {
                    return new BaseDto(BaseDto.ERROR_CODE, I18n.t("会员等级已存在"));
                }
                entity.setCreateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));
                entity.setIsDeleted(0);
                result = GetSqlite.getMemberLevelDiscountService().insertSelective(entity);
            }

            // Success is judged only by a positive affected-row count.
            if (result > 0) {
                return new BaseDto(BaseDto.SUCCESS_CODE, I18n.t("保存成功"));
            } else {
                return new BaseDto(BaseDto.ERROR_CODE, I18n.t("保存失败"));
            }
        } catch (Exception e) {
            logger.error("保存会员等级优惠配置异常", e);
            return new BaseDto(BaseDto.ERROR_CODE, I18n.t("保存异常：") + e.getMessage());
        }
    }

    /**
     * 更新会员等级优惠配置状态（走本地SQLite）
     * @param id 配置ID
     * @param status 状态
     * @return JSONObject，code="0"表示成功
     */
    public static JSONObject updateMemberLevelDiscountStatus(Integer id, Integer status) {
        try {
            MemberLevelDiscount entity = new MemberLevelDiscount();
            entity.setId(id);
            entity.setStatus(status);
            entity.setUpdateTime(DateUtils.nowDate("yyyy-MM-dd HH:mm:ss"));

            // The entity carries only id, status and update time.
            int result = GetSqlite.getMemberLevelDiscountService().updateByPrimaryKey(entity);

            // This reply is a JSONObject with a string code of "0" or "-1", not a BaseDto, to
            // match what its callers read.
            com.alibaba.fastjson.JSONObject response = new com.alibaba.fastjson.JSONObject();
            if (result > 0) {
                response.put("code", "0");
                response.put("msg", I18n.t("更新成功"));
            } else {
                response.put("code", "-1");
                response.put("msg", I18n.t("更新失败"));
            }
            return response;
        } catch (Exception e) {
            logger.error("更新会员等级优惠配置状态异常, id={}, status={}", id, status, e);
            com.alibaba.fastjson.JSONObject response = new com.alibaba.fastjson.JSONObject();
            response.put("code", "-1");
            response.put("msg", "更新异常：" + e.getMessage());
            return response;
        }
    }

    /**
     * 删除会员等级优惠配置（走本地SQLite）
     * @param id 配置ID
     * @return JSONObject，code="0"表示成功
     */
    public static JSONObject deleteMemberLevelDiscount(Integer id) {
        try {
            // A null id is rejected before touching the database.
            if (id == null) {
                com.alibaba.fastjson.JSONObject response = new com.alibaba.fastjson.JSONObject();
                response.put("code", "-1");
                response.put("msg", "配置ID不能为空");
                return response;
            }

            int result = GetSqlite.getMemberLevelDiscountService().deleteByPrimaryKey(id);

            com.alibaba.fastjson.JSONObject response = new com.alibaba.fastjson.JSONObject();
            if (result > 0) {
                response.put("code", "0");
                response.put("msg", I18n.t("删除成功"));
                logger.info("删除会员等级优惠配置成功, id={}", id);
            } else {
                // An affected count of zero is reported as not found or already deleted.
                response.put("code", "-1");
                response.put("msg", "未找到要删除的记录或记录已被删除");
            }
            return response;
        } catch (Exception e) {
            logger.error("删除会员等级优惠配置异常, id={}", id, e);
            com.alibaba.fastjson.JSONObject response = new com.alibaba.fastjson.JSONObject();
            response.put("code", "-1");
            response.put("msg", "删除异常：" + e.getMessage());
            return response;
        }
    }

    /**
     * 根据会员等级ID查询优惠配置（走本地SQLite）
     * @param levelId 会员等级ID
     * @return 会员等级优惠配置实体
     */
    public static MemberLevelDiscount getMemberLevelDiscountByLevelId(Integer levelId) {
        try {
            // Null is returned both when no config exists and when the query throws.
            return GetSqlite.getMemberLevelDiscountService().selectByLevelId(levelId);
        } catch (Exception e) {
            logger.error("按等级ID查询优惠配置异常, levelId={}", levelId, e);
            return null;
        }
    }

    /**
     * 检查会员消费次数限制
     */
    public static BaseDto checkConsumeLimit(Integer memberId, Integer levelId) {
        // Delegates directly; the member and level ids come from the caller, not from Session.
        return GetSqlite.getMemberConsumeLimitService().checkConsumeLimit(memberId, levelId);
    }

    /**
     * 记录会员消费次数
     */
    public static BaseDto recordMemberConsumeLimit(Integer memberId, Integer levelId) {
        return GetSqlite.getMemberConsumeLimitService().recordConsume(memberId, levelId);
    }

}
