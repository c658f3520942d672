/*
 * Sends company credit-account (挂账) changes and lookups to the server's "company/" endpoints and
 * turns each JSON reply into a BaseDto or CompanyInfoEntity. The write methods read the current
 * user id from Session at call time and add it to the request; add/edit also takes merchant and
 * shop ids from Session. The two findCompanyInfo overloads fail differently: the shop-wide lookup
 * gives an empty list, while the single-company lookup gives null.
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

/**
 * @describe 企业挂账同步表
 */
public class CompanyInfoSychronized {

	/**
	 * 添加或编辑企业挂账
	 * @param model
	 */
	public static BaseDto addOrUpdateCompany(CompanyInfoEntity model){
		// The caller's model is changed in place. Its merchant, shop and operator ids are
		// overwritten from the session, so ids set on it beforehand are replaced.
		model.setMerchantId(Session.getMerchantId());
		model.setShopId(Session.getShopId());
		model.setLastOperateId(Session.getUserId());
		// The entity goes out to a JSON string and back so that httpPost receives a JSONObject
		// keyed by fastjson's property names.
		JSONObject data = JSON.parseObject(JSON.toJSONString(model));
		data=HttpRequestUtils.httpPost(getUrl("addOrUpdateCompany"), data);
		return data.toJavaObject(BaseDto.class);
	}
	
	/**
	 * 添加企业挂账金额
	 * @param companyId
	 * @param arrearsAmount
	 * @return
	 */
	public static BaseDto addOrderArrears(Integer companyId,BigDecimal arrearsAmount){
		Map<String, Object> parms=new HashMap<String, Object>();
		parms.put("companyId", companyId);
		parms.put("arrearsAmount", arrearsAmount);
		parms.put("lastOperateId", Session.getUserId());
		JSONObject data = HttpRequestUtils.httpPost(getUrl("addOrderArrears"), parms);
		return data.toJavaObject(BaseDto.class);
	}
	
	/**
	 * 企业还款
	 * @param companyId
	 * @param repaymentAmount
	 */
	public static BaseDto companyRepayment(Integer companyId,BigDecimal repaymentAmount,Boolean flag){
		Map<String, Object> parms=new HashMap<String, Object>();
		parms.put("companyId", companyId);
		parms.put("repaymentAmount", repaymentAmount);
		parms.put("lastOperateId", Session.getUserId());
		parms.put("flag", flag);
		JSONObject data = HttpRequestUtils.httpPost(getUrl("companyRepayment"), parms);
		return data.toJavaObject(BaseDto.class);
	}
	
	/**
	 * 根据门店Id查询企业信息
	 * @return
	 */
	public static List<CompanyInfoEntity> findCompanyInfo(){
		JSONObject data = HttpRequestUtils.httpPost(getUrl("findByShopId"), "shopId", Session.getShopId());
		BaseDto baseDto=data.toJavaObject(BaseDto.class);
		// On an error, or when msg holds no list (as in the offline reply, code "403"), this
		// returns an empty list rather than null, so the result can always be iterated.
		if(baseDto.isError()||baseDto.getJSONArray()==null){
			return new ArrayList<CompanyInfoEntity>();
		}
		return baseDto.getList(CompanyInfoEntity.class);
	}
	
	/**
	 * 根据企业Id查询企业信息
	 * @param companyId
	 * @return
	 */
	public static CompanyInfoEntity findCompanyInfo(Integer companyId){
		JSONObject data = HttpRequestUtils.httpPost(getUrl("findByCompanyId"), "companyId", companyId);
		BaseDto baseDto=data.toJavaObject(BaseDto.class);
		// Unlike the shop-wide lookup, failure here returns null, so callers must null-check. A
		// reply whose msg is null is treated as a failure too.
		if(baseDto.isError()||baseDto.getMsg()==null){
			return null;
		}
		return baseDto.getObject(CompanyInfoEntity.class);
	}
	
	/**
	 * Appends the endpoint name with no separator added after "company/". For example,
	 * "findByShopId" becomes SERVER_URL + "company/findByShopId".
	 */
	private static String getUrl(String url){
		return App.Server.SERVER_URL + "company/" + url;
	}

}
