/*
 * Client for the server's company/ endpoints: saving a company, recording arrears and repayments,
 * and looking companies up by shop or by id. Each call posts through HttpRequestUtils and reads
 * the reply as a BaseDto. The two lookups unwrap that BaseDto into entities.
 */
package com.nortania.acumen.changedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.pojo.CompanyInfoEntity;
import com.nortania.acumen.utils.HttpRequestUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyInfoSychronized {

    public static BaseDto addOrUpdateCompany (CompanyInfoEntity entity) {
        // The caller's entity is changed in place. Merchant, shop and last-operator ids from
        // Session overwrite its values before it is serialized.
        entity.setMerchantId(Session.getMerchantId());
        entity.setShopId(Session.getShopId());
        entity.setLastOperateId(Session.getUserId());

        // Serializing and then parsing turns the entity's bean properties into a JSONObject, the
        // form this httpPost overload takes.
        JSONObject data = JSON.parseObject(JSON.toJSONString(entity));
        data = HttpRequestUtils.httpPost(getUrl("addOrUpdateCompany"), data);
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        return baseDto;
    }

    public static BaseDto addOrderArrears (Integer companyId, BigDecimal arrearsAmount) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("companyId", companyId);
        parms.put("arrearsAmount", arrearsAmount);
        // Every arrears change carries the operator id. companyRepayment below sends the same
        // three keys, with repaymentAmount in place of arrearsAmount.
        parms.put("lastOperateId", Session.getUserId());
        JSONObject data = HttpRequestUtils.httpPost(getUrl("addOrderArrears"), parms);
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        return baseDto;
    }

    public static BaseDto companyRepayment (Integer companyId, BigDecimal repaymentAmount) {
        Map<String, Object> parms = new HashMap<>();
        parms.put("companyId", companyId);
        parms.put("repaymentAmount", repaymentAmount);
        parms.put("lastOperateId", Session.getUserId());
        JSONObject data = HttpRequestUtils.httpPost(getUrl("companyRepayment"), parms);
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        return baseDto;
    }

    public static List<CompanyInfoEntity> findCompanyInfo () {
        JSONObject data = HttpRequestUtils.httpPost(getUrl("findByShopId"), "shopId", Session.getShopId());
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        // An error flag and a null msg both lead to an empty list, so a failed call looks the same
        // as a shop with no companies.
        if (!baseDto.isError() && baseDto.getMsg() != null) {
            return baseDto.getList(CompanyInfoEntity.class);
        }
        return new ArrayList<>();
    }

    public static CompanyInfoEntity findCompanyInfo (Integer companyId) {
        JSONObject data = HttpRequestUtils.httpPost(getUrl("findByCompanyId"), "companyId", companyId);
        BaseDto baseDto = data.toJavaObject(BaseDto.class);
        // Same test as above, but here a failure gives null.
        if (!baseDto.isError() && baseDto.getMsg() != null) {
            return baseDto.getObject(CompanyInfoEntity.class);
        }
        return null;
    }

    private static String getUrl (String url) {
        // For example, getUrl("findByShopId") gives SERVER_URL + "company/findByShopId".
        return App.Server.SERVER_URL + "company/" + url;
    }
}
