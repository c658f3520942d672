/*
 * Keeps the shop's frequently used addresses in the local database and syncs them with an online
 * service through UsualAddressSynchronized. Each row carries an isupload flag: 1 once a remote
 * call has succeeded, 0 when it failed. usualUpload and usualDowload later push the rows still
 * marked 0. Saved records are stamped with the shop and merchant ids from Session. Download
 * replaces the local table with the remote list, and add or modify shows a MessageDialog.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.UsualAddressSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.UsualAddressMapper;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.UsualAddressEntity;
import com.nortania.acumen.service.UsualAddressServcie;
import com.nortania.acumen.utils.DateUtils;
import com.nortania.acumen.utils.Utils;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.transaction.support.DefaultTransactionDefinition;

@Service
public class UsualAddressServiceImpl implements UsualAddressServcie {

	@Autowired
	private UsualAddressMapper usualAddressMapper;

	@Autowired
	private DataSourceTransactionManager txManager;

	/**
	 * Acts as an upsert keyed on name, phone and address together. If no stored row matches all
	 * three, a new record is sent online and saved locally. Otherwise the matching row's id is
	 * reused and only the local row is updated. That path makes no remote call, shows no dialog,
	 * and keeps isupload as the caller set it.
	 */
	@Override
	public void updaUsualAddress(UsualAddressEntity usual) {
		String name = usual.getName();
		String phone = usual.getPhone();
		String address = usual.getAddress();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("name", name);
		param.put("phone", phone);
		param.put("address", address);
		// 获得门店id
		Integer shopId = Session.getShopId();
		Integer merchantId = Session.getMerchantId();
		Timestamp timestamp = DateUtils.nowTimestamp();
		String dateStr = DateUtils.stampToDateStr(timestamp, "yyyy-MM-dd HH:mm:ss");
		// 创建时间
		usual.setCreateTime(dateStr);
		// 门店id
		usual.setShopId(shopId);
		// 商家id
		usual.setMerchantId(merchantId);
		List<UsualAddressEntity> usualAddress = usualAddressMapper.getUsualAddrByparam(param);
		System.out.println("size:" + usualAddress.size());
		// The new record's shopAddressId comes from the current time formatted down to
		// milliseconds as a 17-digit string, so two adds in the same millisecond get the same
		// value.
		if (Utils.isEmpty(usualAddress) || usualAddress.size() <= 0) {
			// In this pattern "ssSSS" is the seconds followed by the milliseconds.
			String toDateStr = DateUtils.stampToDateStr(timestamp, "yyyyMMddHHmmssSSS");
			// 商家地址id
			usual.setShopAddressId(toDateStr);
			// 是否上传线上
			usual.setIsupload(1);
			// The row is saved locally whether or not the remote insert worked. Only isupload
			// records the result, so failed rows stay 0 until usualUpload or usualDowload pushes
			// them.
			BaseDto baseDto = UsualAddressSynchronized.insertUsualAddress(usual);
			if (baseDto.isSuccess()) {
				usual.setIsupload(1);
				usualAddressMapper.addUsualAddress(usual);
			} else {
				usual.setIsupload(0);
				usualAddressMapper.addUsualAddress(usual);
			}
			MessageDialog.show(I18n.t("添加成功"));
		} else {
			// When several rows match, the loop keeps the id of the last one, and only that row is
			// updated.
			for (UsualAddressEntity usualEntity : usualAddress) {
				// the same is modified key
				Integer id = usualEntity.getId();
				usual.setId(id);
			}
			usualAddressMapper.updaUsualAddress(usual);
		}

	}

	@Override
	public List<UsualAddressEntity> getUsualAddress(Map<String, Object> param) {
		return usualAddressMapper.getUsualAddress(param);
	}

	/**
	 * Replaces the table with the given list in one transaction. A null list does nothing, and an
	 * empty list just clears the table. Only address, create time, merchant, shop, name, phone and
	 * shopAddressId are copied into fresh entities, so id and isupload are not carried over.
	 * Exceptions are rolled back and swallowed.
	 */
	@Override
	public void updateUsualAll(List<UsualAddressEntity> usualAddress) {
		TransactionDefinition definition = new DefaultTransactionDefinition();
		((DefaultTransactionDefinition) definition).setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		if (usualAddress != null) {
			// 开启事务
			TransactionStatus status = txManager.getTransaction(definition);
			try {
				// delete all
				usualAddressMapper.deleteAll();
				for (UsualAddressEntity usual : usualAddress) {
					UsualAddressEntity usualAddressEntity = new UsualAddressEntity();
					usualAddressEntity.setAddress(usual.getAddress());
					usualAddressEntity.setCreateTime(usual.getCreateTime());
					usualAddressEntity.setMerchantId(usual.getMerchantId());
					usualAddressEntity.setShopId(usual.getShopId());
					usualAddressEntity.setName(usual.getName());
					usualAddressEntity.setPhone(usual.getPhone());
					usualAddressEntity.setShopAddressId(usual.getShopAddressId());
					// insert usualaddress
					usualAddressMapper.addUsualAddress(usualAddressEntity);
				}
			} catch (Exception e) {
				txManager.rollback(status);
				e.printStackTrace();
				return;
			}
			txManager.commit(status);
		}

	}

	/**
	 * Overwrites the create time with now and the shop and merchant ids with the session values,
	 * then sends the update online. The local row is updated either way, with isupload reflecting
	 * whether the remote call succeeded, and a dialog is shown afterwards.
	 */
	@Override
	public void updateUsualById(UsualAddressEntity usual) {
		Integer shopId = Session.getShopId();
		Integer merchantId = Session.getMerchantId();
		Timestamp timestamp = DateUtils.nowTimestamp();
		String dateStr = DateUtils.stampToDateStr(timestamp, "yyyy-MM-dd HH:mm:ss");
		// 创建时间
		usual.setCreateTime(dateStr);
		// 门店id
		usual.setShopId(shopId);
		// 商家id
		usual.setMerchantId(merchantId);
		BaseDto baseDto = UsualAddressSynchronized.updateUsualAddress(usual);
		if (baseDto.isSuccess()) {
			// 联网成功 是否上传设置为1
			usual.setIsupload(1);
			usualAddressMapper.updaUsualAddress(usual);
		} else {
			usual.setIsupload(0);
			usualAddressMapper.updaUsualAddress(usual);
		}
		MessageDialog.show(I18n.t("修改成功"));
	}

	@Override
	public List<UsualAddressEntity> getUsualAddrByparam(Map<String, Object> param) {
		return usualAddressMapper.getUsualAddrByparam(param);
	}

	/**
	 * First pushes every row still marked 0 and stops at the first failure, returning an error
	 * result with the local table untouched. It then fetches the remote list. Only a data value of
	 * "ok" clears the local table and reinserts every remote row marked uploaded. Any other reply
	 * returns the "no addresses" message.
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public JSONObject usualDowload() {
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("isupload", 0);
		List<UsualAddressEntity> usualAddrByparam = usualAddressMapper.getUsualAddrByparam(param);
		if (!Utils.isEmpty(usualAddrByparam) && usualAddrByparam.size() > 0) {
			// 如果有未上传，先上传
			for (UsualAddressEntity usualAddressEntity : usualAddrByparam) {
				BaseDto updateUsualAddress = UsualAddressSynchronized.updateUsualAddress(usualAddressEntity);
				// 未上传成功
				if (updateUsualAddress.isError()) {
					jsonObject.put("data", "error");
					jsonObject.put("message", "网络连接失败");
					return jsonObject;
				}
			}
		}
		JSONObject usualAddress = UsualAddressSynchronized.getUsalAddress();
		String data = usualAddress.getString("data");
		if (!Utils.isEmpty(data) && data.equals("ok")) {
			try {
				// 下载成功
				usualAddressMapper.deleteAll();
				JSONArray array = usualAddress.getJSONArray("message");
				// Converting the JSONArray to a string and parsing it back turns it into a typed
				// list of UsualAddressEntity.
				List<UsualAddressEntity> usualAddressEntities = com.alibaba.fastjson.JSON.parseArray(JSON.toJSONString(array),
						UsualAddressEntity.class);
				for (UsualAddressEntity usual : usualAddressEntities) {
					UsualAddressEntity usualAddressEntity = new UsualAddressEntity();
					usualAddressEntity.setAddress(usual.getAddress());
					usualAddressEntity.setCreateTime(usual.getCreateTime());
					usualAddressEntity.setMerchantId(usual.getMerchantId());
					usualAddressEntity.setShopId(usual.getShopId());
					usualAddressEntity.setName(usual.getName());
					usualAddressEntity.setPhone(usual.getPhone());
					usualAddressEntity.setShopAddressId(usual.getShopAddressId());
					// set upload on-line
					usualAddressEntity.setIsupload(1);
					// insert usualaddress
					usualAddressMapper.addUsualAddress(usualAddressEntity);
				}
				jsonObject.put("data", "ok");
				jsonObject.put("message", "下载成功");
			} catch (Exception e) {
				// Marks the surrounding @Transactional transaction rollback-only, so the earlier
				// deleteAll is undone too. An error result is returned instead of an exception.
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				e.printStackTrace();
				jsonObject.put("data", "error");
				jsonObject.put("message", "下载失败");
			}
		} else {
			jsonObject.put("data", "error");
			jsonObject.put("message", "门店还没有常用地址哦");
		}
		return jsonObject;
	}

	/**
	 * Retries each row still marked 0. Successes are flagged 1 locally, and failures stay 0 for
	 * the next call. No transaction is used and nothing is reported back to the caller.
	 */
	@Override
	public void usualUpload() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("isupload", 0);
		List<UsualAddressEntity> usualAddrByparam = usualAddressMapper.getUsualAddrByparam(param);
		for (UsualAddressEntity usualAddressEntity : usualAddrByparam) {
			BaseDto updateUsualAddress = UsualAddressSynchronized.updateUsualAddress(usualAddressEntity);
			if (updateUsualAddress.isSuccess()) {
				usualAddressEntity.setIsupload(1);
				usualAddressMapper.updaUsualAddress(usualAddressEntity);
			}
		}
	}

}
