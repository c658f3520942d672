/*
 * Keeps the local table of frequently used addresses in step with a remote copy reached through
 * UsualAddressSynchronized. Each row carries an isupload flag: 1 once the remote call has
 * succeeded, 0 while it still needs pushing. usualDowload and usualUpload retry the rows still at
 * 0. Writes stamp the creation time and the Session shop and merchant ids. Bulk replacement clears
 * the table before reinserting, inside either a hand-built transaction or @Transactional.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.UsualAddressSynchronized;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.UsualAddressMapper;
import com.nortania.acumen.dialog.MessageDialog;
import com.nortania.acumen.dto.BaseDto;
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
	@Override
	public void updaUsualAddress(UsualAddressEntity usual) {
		 // Existing rows are found by exact name, phone and address. A match means an update of
		 // the local row only; no match means a new address that is also sent to the remote side.
		 String  name = usual.getName();   		   
		 String  phone = usual.getPhone();
		 String  address = usual.getAddress();
		 Map<String,Object> param =  new HashMap<>();
		 param.put("name", name);
		 param.put("phone", phone);
		 param.put("address", address);
		 Integer shopId = Session.getShopId();
		 Integer merchantId = Session.getMerchantId();
		 Timestamp nowTimestamp = DateUtils.nowTimestamp();
		 String stampToDateStr = DateUtils.stampToDateStr(nowTimestamp, "yyyy-MM-dd HH:mm:ss");
		 usual.setCreateTime(stampToDateStr);
		 usual.setShopId(shopId);
		 usual.setMerchantId(merchantId);
		 List<UsualAddressEntity>  usualAddress =  usualAddressMapper.getUsualAddrByparam(param);	    
		 System.out.println("size:" + usualAddress.size());
		 if(!Utils.isEmpty(usualAddress) && usualAddress.size() >0) {
			 // When several rows match, each pass overwrites the id, so the last row returned is
			 // the one updated.
			 for (UsualAddressEntity usualEntity : usualAddress) {
				 Integer id = usualEntity.getId();
				 usual.setId(id);
			 }
			 usualAddressMapper.updaUsualAddress(usual);
		 }
		 else{
			 // 以时间戳作为门店地址编号
			 String toDateStr = DateUtils.stampToDateStr(nowTimestamp, "yyyyMMddHHmmssSSS");
			 usual.setShopAddressId(toDateStr);
			 // The record goes to the remote call already flagged as uploaded. The flag is set
			 // back to 0 if the call fails, and the row is stored locally either way.
			 usual.setIsupload(1);
			 BaseDto baseDto = UsualAddressSynchronized.insertUsualAddress(usual);
			 if(baseDto.isSuccess()){
				 usual.setIsupload(1);
				 usualAddressMapper.addUsualAddress(usual);
			 }else{
			 	usual.setIsupload(0);
			 	usualAddressMapper.addUsualAddress(usual);
			 }
			 MessageDialog.show("添加成功");
		 }	
	}

	@Override
	public List<UsualAddressEntity> getUsualAddress(Map<String, Object> param) {
		return usualAddressMapper.getUsualAddress(param);	
	}


	@Override
	public void updateUsualAll(List<UsualAddressEntity> usualAddress) {
		DefaultTransactionDefinition definition = new DefaultTransactionDefinition();
		//传播行为：REQUIRED
		definition.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRED);
		// A null list does nothing and opens no transaction; an empty list just clears the table.
		if(usualAddress != null ){
			//获取事务状态
			TransactionStatus status = txManager.getTransaction(definition);
			try {
				usualAddressMapper.deleteAll();
				for (UsualAddressEntity usual : usualAddress) {
					// Only the listed fields are copied into a fresh entity, so the incoming id
					// and isupload value are not carried over.
					UsualAddressEntity usualAddressEntity = new UsualAddressEntity();
					usualAddressEntity.setAddress(usual.getAddress());
					usualAddressEntity.setCreateTime(usual.getCreateTime());
					usualAddressEntity.setMerchantId(usual.getMerchantId());
					usualAddressEntity.setShopId(usual.getShopId());
					usualAddressEntity.setName(usual.getName());
					usualAddressEntity.setPhone(usual.getPhone());
					usualAddressEntity.setShopAddressId(usual.getShopAddressId());
					usualAddressMapper.addUsualAddress(usualAddressEntity);
				}
			} catch (Exception e) {
				// The rollback also undoes the deleteAll, leaving the previous rows in place, and
				// the exception is not rethrown.
				txManager.rollback(status);
				e.printStackTrace();
				return;
			}
			txManager.commit(status);
			
		}
	}

	@Override
	public void updateUsualById(UsualAddressEntity usual) {
		Integer shopId = Session.getShopId();
		Integer merchantId = Session.getMerchantId();
		Timestamp nowTimestamp = DateUtils.nowTimestamp();
		String stampToDateStr = DateUtils.stampToDateStr(nowTimestamp, "yyyy-MM-dd HH:mm:ss");
		usual.setCreateTime(stampToDateStr);
		usual.setShopId(shopId);
		usual.setMerchantId(merchantId);
		// The remote update is attempted first. The local row is saved whatever the result, with
		// isupload recording whether the remote side now matches.
		BaseDto baseDto = UsualAddressSynchronized.updateUsualAddress(usual);
		if(baseDto.isSuccess()) {
			usual.setIsupload(1);
			usualAddressMapper.updaUsualAddress(usual);
		}else {
			usual.setIsupload(0);
			usualAddressMapper.updaUsualAddress(usual);
		}
		MessageDialog.show("修改成功");
	}

	@Override
	public List<UsualAddressEntity> getUsualAddrByparam(Map<String, Object> param) {
		return usualAddressMapper.getUsualAddrByparam(param);
	}

	@Override
	@Transactional(rollbackFor = Exception.class)
	public JSONObject usualDowload() {
		JSONObject jsonObject = new JSONObject();
		Map<String, Object> param = new HashMap<>();
		param.put("isupload", 0);
		// Pending local changes are pushed before downloading, because the download deletes every
		// local row and would otherwise lose them. The first network error ends the method with an
		// error result, and rows already pushed stay at isupload 0 locally.
		List<UsualAddressEntity> usualAddrByparam = usualAddressMapper.getUsualAddrByparam(param);
		if(!Utils.isEmpty(usualAddrByparam) && usualAddrByparam.size() > 0) {
			for (UsualAddressEntity usualAddressEntity : usualAddrByparam) {
				BaseDto updateUsualAddress = UsualAddressSynchronized.updateUsualAddress(usualAddressEntity);
				if(updateUsualAddress.isError()) {
					jsonObject.put("data", "error");
					jsonObject.put("message", "网络连接失败");
					return jsonObject;
				}
			}
		}
		JSONObject usualAddress = UsualAddressSynchronized.getUsalAddress();
		
		String data = usualAddress.getString("data");
		// The remote reply must carry data equal to "ok". Anything else, including a missing
		// value, is reported as having no saved addresses, and the local table is not touched.
		if(Utils.isEmpty(data) || !data.equals("ok")) {
			jsonObject.put("data", "error");
			jsonObject.put("message", "门店还没有常用地址哦");
			return jsonObject;
		}
		try {
			usualAddressMapper.deleteAll();
			// The address list arrives in the message field. Each entry is stored as uploaded,
			// since it came from the remote side.
			JSONArray jsonArray = usualAddress.getJSONArray("message");
			List<UsualAddressEntity> usualAddressEntities = jsonArray.toJavaList(UsualAddressEntity.class);
			for (UsualAddressEntity usual : usualAddressEntities) {
				UsualAddressEntity usualAddressEntity = new UsualAddressEntity();
				usualAddressEntity.setAddress(usual.getAddress());
				usualAddressEntity.setCreateTime(usual.getCreateTime());
				usualAddressEntity.setMerchantId(usual.getMerchantId());
				usualAddressEntity.setShopId(usual.getShopId());
				usualAddressEntity.setName(usual.getName());
				usualAddressEntity.setPhone(usual.getPhone());
				usualAddressEntity.setShopAddressId(usual.getShopAddressId());
				usualAddressEntity.setIsupload(1);
				usualAddressMapper.addUsualAddress(usualAddressEntity);
			}
			jsonObject.put("data", "ok");
			jsonObject.put("message", "下载成功");
		} catch (Exception e) {
			// Marking the transaction rollback-only undoes the deleteAll and any partial inserts,
			// while the method still returns an error object instead of throwing.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			e.printStackTrace();
			jsonObject.put("data", "error");
			jsonObject.put("message", "下载失败");
		}
		return jsonObject;
		
	}

	@Override
	public void usualUpload() {
		Map<String, Object> param = new HashMap<>();
		param.put("isupload", 0);
		List<UsualAddressEntity> usualAddrByparam = usualAddressMapper.getUsualAddrByparam(param);
		// Rows whose remote update fails keep isupload 0 and are tried again on the next call.
		for (UsualAddressEntity usualAddressEntity : usualAddrByparam) {
			BaseDto updateUsualAddress = UsualAddressSynchronized.updateUsualAddress(usualAddressEntity);
			if(updateUsualAddress.isSuccess()) {
				usualAddressEntity.setIsupload(1);
				usualAddressMapper.updaUsualAddress(usualAddressEntity);
			}
		}
		
	}

}
