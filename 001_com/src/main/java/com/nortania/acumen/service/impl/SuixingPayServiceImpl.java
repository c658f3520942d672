/*
 * Stores the shop's Suixing payment configuration through a mapper and uploads edits to a remote
 * endpoint. editConfigAndUpload stamps the session's user, merchant and shop on the entity, signs
 * and posts it, and writes locally only when the reply's returnCode is ok; dataChange replaces the
 * local config wholesale.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.common.App;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.SuixingPayConfigMapper;
import com.nortania.acumen.pojo.SuixingPayConfigEntity;
import com.nortania.acumen.service.ISuixingPayConfigService;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.HttpRequestUtils;
import com.nortania.acumen.utils.Utils;
import com.nortania.acumen.wxpay.WXPayUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SuixingPayServiceImpl implements ISuixingPayConfigService {

	@Autowired
	private SuixingPayConfigMapper suixingPayConfigMapper;
	
	@Override
	public void insertConfig(SuixingPayConfigEntity suixingPayConfigEntity) {
		suixingPayConfigMapper.insertConfig(suixingPayConfigEntity);
	}

	@Override
	public void updateConfig(SuixingPayConfigEntity suixingPayConfigEntity) {
		suixingPayConfigMapper.updateConfig(suixingPayConfigEntity);
	}
	
	@Override
	public SuixingPayConfigEntity selectConfig(Integer shopId) {
		return suixingPayConfigMapper.selectConfig(shopId);
	}
	
	@Override
	public void deleteConfig() {
		suixingPayConfigMapper.deleteConfig();
	}

	/**
	 * Deletion runs first and unconditionally, so passing null leaves no config at all;
	 * deleteConfig takes no shop id.
	 */
	@Override
	public void dataChange(SuixingPayConfigEntity suixingPayConfigEntity) {
		// 删除原配置
		deleteConfig();
		// 插入新配置
		if (suixingPayConfigEntity != null) {
			insertConfig(suixingPayConfigEntity);
		}
	}
	
	/**
	 * 新增/修改随行付配置
	 */
	@Override
	public JSONObject editConfigAndUpload(SuixingPayConfigEntity suixingPayConfigEntity, Boolean isUpload) {
		suixingPayConfigEntity.setCreateBy(Session.getUserId());
		suixingPayConfigEntity.setMerchantId(Session.getMerchantId());
		suixingPayConfigEntity.setShopId(Session.getShopId());
		// Times are cleared so the uploaded JSON carries neither; they are set again only after a
		// successful upload.
		suixingPayConfigEntity.setCreateTime(null);
		suixingPayConfigEntity.setUpdateTime(null);
		
		JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(suixingPayConfigEntity));
		// The signed string built from the entity's JSON is the request body, sent as form data.
		String signature = WXPayUtil.generateSignature(jsonObject);
		// 上传
		JSONObject httpPost = HttpRequestUtils.httpPost(App.SuiXingPay.EDIT_URL, signature, HttpRequestUtils.FORM_DATA, Utils.ZERO);
		
		String code = httpPost.getString("returnCode");
		// Any other returnCode leaves local data unchanged; the raw reply is returned either way.
		if ("ok".equals(code)) {
			SuixingPayConfigEntity payConfigEntity = JSON.parseObject(httpPost.getString("result"), SuixingPayConfigEntity.class);
			String orgId = payConfigEntity.getOrgId();
			suixingPayConfigEntity.setUpdateTime(DateUtils.nowDateTime());
			// isUpload true updates the existing row and ignores the orgId in the reply; false
			// inserts with the returned orgId, or the built-in one when it is empty.
			if (isUpload) { // 修改
				updateConfig(suixingPayConfigEntity);
			} else { // 新增
				suixingPayConfigEntity.setOrgId(Utils.isNotEmpty(orgId) ? orgId : "YOUR_ORG_ID");
				suixingPayConfigEntity.setCreateTime(DateUtils.nowDateTime());
				insertConfig(suixingPayConfigEntity);
			}
		}
		return httpPost;
	}
	
}
