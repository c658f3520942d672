/*
 * Stores and queries payment records through the mapper, and builds unsaved payment-record
 * entities for refunds made online or against a member balance. Lookup methods put fixed filter
 * keys into a parameter map and pass it to selectByParams. The two update methods default the
 * upload flag to 0, so an edited row becomes due for upload again. selectNotUpload,
 * addUploadErrorCount and resetUploadErrorCount together decide which records are retried for
 * upload, with a cap of ten failures. The refund methods return a JSONObject holding code 0 or 1,
 * a message and, on success, a paymentRecord. abcPaySyncMethod is a one-time data fill guarded by
 * a config flag.
 */
package com.nortania.acumen.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MemberSynchronized;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.common.Session;
import com.nortania.acumen.dao.PaymentRecordMapper;
import com.nortania.acumen.dialog.IPaymentRecordService;
import com.nortania.acumen.dto.BaseDto;
import com.nortania.acumen.dto.PaymentRecordDto;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.MemberAccountRecordEntity;
import com.nortania.acumen.pojo.PaymentRecordEntity;
import com.nortania.acumen.pojo.SaobeiBarcodepay;
import com.nortania.acumen.service.UnionPayService;
import com.nortania.acumen.ui.GetSqlite;
import com.nortania.acumen.utils.ConfigProperties;
import com.nortania.acumen.utils.SuixingPayUtils;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentRecordServiceImpl implements IPaymentRecordService {

	@Autowired
	private PaymentRecordMapper paymentRecordMapper;

	@Override
	public Integer deleteByPrimaryKey(Integer recordId) {
		return paymentRecordMapper.deleteByPrimaryKey(recordId);
	}

	@Override
	public Integer insert(PaymentRecordEntity record) {
		return paymentRecordMapper.insert(record);
	}

	@Override
	public synchronized Integer insertSelective(PaymentRecordEntity record) {
		// The mapper's return value is dropped and the id is read back from the entity, so the
		// result is only meaningful when the mapper writes the generated key into the record;
		// otherwise it is whatever id the caller set, or null.
		paymentRecordMapper.insertSelective(record);
		return record.getRecordId();
	}

	@Override
	public PaymentRecordEntity selectByPrimaryKey(Integer recordId) {
		return paymentRecordMapper.selectByPrimaryKey(recordId);
	}

	@Override
	public synchronized Integer updateByPrimaryKeySelective(PaymentRecordEntity record) {
		// Only a null flag is defaulted: a caller who sets isUpload explicitly (for example 1
		// after a successful upload) keeps that value, and in that case updateTime is not touched
		// either.
		if (record.getIsUpload()==null) {
			record.setIsUpload(0); //设置为未上传
			record.setUpdateTime(new Date());
		}
		return paymentRecordMapper.updateByPrimaryKeySelective(record);
	}

	@Override
	public synchronized Integer updateByPrimaryKey(PaymentRecordEntity record) {
		// Same rule as the selective update, but the full update also writes every other column,
		// so fields left null on the entity are stored as null.
		if (record.getIsUpload()==null) {
			record.setIsUpload(0); //设置为未上传
			record.setUpdateTime(new Date());
		}
		return paymentRecordMapper.updateByPrimaryKey(record);
	}

	@Override
	public List<PaymentRecordEntity> selectByParams(Map<String, Object> params) {
		return paymentRecordMapper.selectByParams(params);
	}

	@Override
	public List<PaymentRecordEntity> selectAll() {
		// Passing the shared empty map means no filter keys, so every row the mapper's query
		// allows is returned.
		return this.selectByParams(Utils.EMPTY_MAP);
	}

	@Override
	public List<PaymentRecordEntity> selectByOrderId(Integer orderId) {
		Map<String,Object> params = Utils.getMap("sourceId", orderId);
		// Together these keys restrict the result to normal payment rows of an order whose status
		// is 0; refund rows (recordType 1) are left out.
		params.put("sourceType", 0); //source_type  0 订单  1  储值单  2  欠款单,
		params.put("status", 0);
		params.put("recordType", 0); //0 正常支付记录  1 退款记录
		return this.selectByParams(params);
	}

	@Override
	public PaymentRecordEntity selectCashPledge(Integer orderId, BigDecimal cashPledge, Integer status) {
		// Find-or-create: the lookup filters only on status and sourceId, and the first match is
		// returned as is, without checking its amount against cashPledge.
		Map<String,Object> params = Utils.getMap("status", (Object)status);
		params.put("sourceId", orderId);
		List<PaymentRecordEntity> paymentRecordEntities = this.selectByParams(params);
		if(Utils.isNotEmpty(paymentRecordEntities)){
			return paymentRecordEntities.get(0);
		}
		PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
		paymentRecord.setCreateTime(new Date());
    	paymentRecord.setUpdateTime(paymentRecord.getCreateTime());
    	// Statistics time is derived from the creation time by the store setting, so the record is
    	// counted in the business day the setting assigns to that moment.
    	paymentRecord.setStatisticsTime(Session.getStoreSetting().handleTimeToStatisticsTime(paymentRecord.getCreateTime()));
    	paymentRecord.setLastOperateId(Session.getUserId());
    	paymentRecord.setMerchantId(Session.getMerchantId());
    	paymentRecord.setShopId(Session.getShopId());
    	paymentRecord.setRecordType(0); //0 正常支付记录  1 退款记录
    	paymentRecord.setSourceId(orderId);
    	paymentRecord.setRemarks(I18n.t("押金"));
    	paymentRecord.setIsScanPay(0);//是否扫码支付  0 否  1 是
    	paymentRecord.setPaymentMethod(0);
    	paymentRecord.setSourceType(0); //source_type  0 订单  1  储值单  2  欠款单
    	paymentRecord.setStatus(status); //0 产生  1借用  2使用,归还
    	paymentRecord.setPaymentAmount(cashPledge);
    	// The insert fills the record's id only if the mapper writes the key back; the same entity
    	// object is then returned to the caller.
    	GetSqlite.getPaymentRecordService().insertSelective(paymentRecord);
    	return paymentRecord;
	}

	@Override
	public List<PaymentRecordEntity> selectByCompanyId(Integer companyId) {
		Map<String,Object> params = Utils.getMap("sourceId", companyId);
		params.put("sourceType", 2); //source_type  0 订单  1  储值单  2  欠款单
		return this.selectByParams(params);
	}

	@Override
	public List<PaymentRecordEntity> selectNotUpload() {
		Map<String, Object> params = Utils.getMap("isUpload", 0); //是否上传 0 未上传 1 已上传
		// The mapper is given a lessStatus of 3 and an isDeleted marker; the records are then
		// filtered in memory so that any record with 10 or more upload errors is skipped (9 is
		// kept, 10 is dropped, null counts as none).
		params.put("lessStatus", 3);
		params.put("isDeleted", "isDeleted");
		return this.selectByParams(params).stream().filter(p ->p.getUploadErrorCount()==null || p.getUploadErrorCount()<10).collect(Collectors.toList());
	}

	@Override
	public List<PaymentRecordDto> selectDtoByPage(Pages<?> page) {
		return paymentRecordMapper.selectDtoByPage(page);
	}

	@Override
	public JSONObject paymentOnlineRefund(String rightCode,String scanCode, BigDecimal surplusPayAmount,String unionJsonObj){
		JSONObject jsonObject = new JSONObject();
		// The provider is chosen by the store's scan-pay setting (0, 3, 4, 5 or 6). If it matches
		// none of these, no request is made and the method still returns code 0 with no
		// paymentRecord.
		if(Utils.ZERO.equals(Session.getStoreSetting().getScanPay())) {
			// Converts the amount to whole cents, truncating: 12.345 becomes 1234.5 and then 1234,
			// which is sent as the string "1234".
			BigDecimal refundFee = surplusPayAmount.multiply(Utils.HUNDRED).setScale(0,BigDecimal.ROUND_DOWN);
			SaoBeiPayService saoBeiPayService = new SaoBeiPayService();
			SaobeiBarcodepay saobeiBarcodepay = new SaobeiBarcodepay();
			saobeiBarcodepay.setOut_trade_no(scanCode);
			saobeiBarcodepay.setRefund_fee(String.valueOf(refundFee.intValue()));
			SaobeiBarcodepay refund = saoBeiPayService.getRefund(saobeiBarcodepay);
			
			//刷卡支付返回成功
			String returnCode = refund.getReturn_code();
			//刷卡支付结果
			String resultCode = refund.getResult_code();
			// Both codes must equal "01"; a failure in either returns code 1 with the provider's
			// message before any record is built.
			if(!"01".equals(returnCode)||!"01".equals(resultCode)) {
				jsonObject.put("code", Utils.ONE);
				jsonObject.put("message", refund.getReturn_msg());
				return jsonObject;
			}
			// The record is only built and returned, not saved; paymentMethod 4 with isScanPay 1
			// marks it as a scan-pay refund, and the raw response is kept as JSON.
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(refund.getOut_trade_no());
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(JSON.toJSONString(refund));
			
			jsonObject.put("paymentRecord", paymentRecord);
		}else if(Integer.valueOf(3).equals(Session.getStoreSetting().getScanPay())) {
			//银联支付
			JSONObject unionPayRefund = UnionPayService.unionPayRefund(surplusPayAmount, scanCode, unionJsonObj,rightCode);
			String returnCode = unionPayRefund.getString("returnCode");			
			// Any returnCode other than "ok" (including null) is a failure, and the response
			// message is passed on as the result message.
			if(!"ok".equals(returnCode)) {
				jsonObject.put("code", Utils.ONE);
				jsonObject.put("message", unionPayRefund.getString("message"));
				return jsonObject;
			}
			
			JSONObject data = unionPayRefund.getJSONObject("data");
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(data.getString("refundordernumber"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(JSON.toJSONString(data));
			
			jsonObject.put("paymentRecord", paymentRecord);
		}else if(Integer.valueOf(4).equals(Session.getStoreSetting().getScanPay())) {
			//中间件支付
			JSONObject devicePayRefund = GetSqlite.getDevicePayConfigService().devicePayRefund(scanCode, rightCode, surplusPayAmount);
			String returnCode = devicePayRefund.getString("return_code");			
			// Success is the first entry of the shared return-code array; anything else returns
			// code 1 with return_msg.
			if(!DevicePayConfigServiceImpl.RETURN_CODE[0].equals(returnCode)) {
				jsonObject.put("code", Utils.ONE);
				jsonObject.put("message", devicePayRefund.getString("return_msg"));
				return jsonObject;
			}
						
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(devicePayRefund.getString("out_trade_no"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(JSON.toJSONString(devicePayRefund));
			
			jsonObject.put("paymentRecord", paymentRecord);
		}else if(Integer.valueOf(5).equals(Session.getStoreSetting().getScanPay())) {
			//随行付企智版统一退款
			
			JSONObject unionJson = JSON.parseObject(unionJsonObj);
			String ordNo = unionJson.getString("ordNo");
			// Truncates to two decimals and then drops the sign: -12.349 becomes -12.34 and then
			// 12.34. String.valueOf on the double turns 12.30 into "12.3".
			double abs = Math.abs(surplusPayAmount.setScale(2, BigDecimal.ROUND_DOWN).doubleValue());
			JSONObject refundExecute = SuixingPayUtils.refundExecute(String.valueOf(abs) , ordNo);
			
			Integer code = refundExecute.getInteger("code");			
			// The code is compared as an Integer, so a missing code (null) is treated as a
			// failure.
			if(!Utils.ZERO.equals(code)) {
				jsonObject.put("code", Utils.ONE);
				jsonObject.put("message", refundExecute.getString("message"));
				return jsonObject;
			}
			
			JSONObject respData = refundExecute.getJSONObject("respData");
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(respData.getString("ordNo"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
			
			jsonObject.put("paymentRecord", paymentRecord);
		}else if(Integer.valueOf(6).equals(Session.getStoreSetting().getScanPay())) {
			// Unlike the other branches, this call gets only rightCode and the amount; scanCode
			// and unionJsonObj are not used here.
			JSONObject refundExecute = GetSqlite.getBichengPayService().refund(rightCode,surplusPayAmount);
			
			String code = refundExecute.getString("returnCode");			
			if(!"SUCCESS".equals(code)) {
				jsonObject.put("code", Utils.ONE);
				jsonObject.put("message", refundExecute.getString("message"));
				return jsonObject;
			}
					
			JSONObject respData = refundExecute.getJSONObject("content");
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(1);
			paymentRecord.setScanPayCode(respData.getString("outRefundNo"));
			paymentRecord.setPaymentAmount(surplusPayAmount);
			paymentRecord.setPaymentMethod(4);
			paymentRecord.setUnionJsonObj(JSON.toJSONString(respData));
			
			jsonObject.put("paymentRecord", paymentRecord);
		}
		// This is reached only by falling out of a branch without an early return, so code 0
		// replaces nothing set earlier.
		jsonObject.put("code", Utils.ZERO);
		jsonObject.put("message", I18n.t("退款成功"));
		return jsonObject;
	}
	
	@Override
	public JSONObject paymentMemberRefund(String orderId,Integer memberId,BigDecimal amount,String remarks) {
		MemberAccountRecordEntity recordEntity = new MemberAccountRecordEntity();
		recordEntity.setOrderId(orderId);
		recordEntity.setMemberId(memberId);
		recordEntity.setRemarks(remarks);
		recordEntity.setAmount(amount);
		// The whole amount goes to the recharge balance and none to the gift balance, so
		// payAmount, amount and rechargeBalancePay all hold the same value.
		recordEntity.setPayAmount(recordEntity.getAmount());
		recordEntity.setGiveBalancePay(BigDecimal.ZERO);
		recordEntity.setRechargeBalancePay(recordEntity.getAmount());
		recordEntity.setPayType(Utils.ONE);
		// The refund is posted as a member recharge with zero extra amounts; its BaseDto decides
		// which of the two result shapes is returned.
		BaseDto baseDto = MemberSynchronized.memberRecharge(recordEntity,BigDecimal.ZERO, Utils.ZERO, BigDecimal.ZERO, null);
		
		JSONObject jsonObject = new JSONObject();
		if(baseDto.isSuccess()) {
			PaymentRecordEntity paymentRecord = new PaymentRecordEntity();
			paymentRecord.setIsScanPay(0);
			paymentRecord.setScanPayCode("");
			paymentRecord.setPaymentAmount(amount);
			// Method 12 with isScanPay 0 and an empty scan code marks a member-balance refund; the
			// result message is stored in unionJsonObj in place of a provider response.
			paymentRecord.setPaymentMethod(12);
			paymentRecord.setUnionJsonObj(baseDto.getMsgString());
			jsonObject.put("paymentRecord", paymentRecord);
			jsonObject.put("code", Utils.ZERO);
			jsonObject.put("message", I18n.t("成功"));
		}else {
			jsonObject.put("code", Utils.ONE);
			jsonObject.put("message", baseDto.getMsg());
		}
		return jsonObject;
	}
	
	
	@Override
	public void updateUploadStatus(Map<String, Object> params, Integer isUpload) {
		// Writes into the caller's map, so the passed map keeps the "uploaded" key afterwards and
		// must be mutable.
		params.put("uploaded", isUpload);
		paymentRecordMapper.updateUploadStatus(params);
	}

	@Override
	public void addUploadErrorCount(Integer recordId) {
		// A null id is ignored rather than passed to the mapper.
		if (recordId != null) {
			paymentRecordMapper.addUploadErrorCount(recordId);
		}
	}

	@Override
	public void resetUploadErrorCount() {
		// Works together with the cap of 10 in selectNotUpload: the error counts stored here
		// decide which records that method returns.
		paymentRecordMapper.resetUploadErrorCount();
	}

	@Override
	//为农行扫码支付记录补全支付方式名称、金额与流水号，只执行一次
	public void abcPaySyncMethod() {
		boolean abcMainScanInfo = ConfigProperties.getAbcMainScanInfo();
		// Once the flag is true, the method returns at once; the flag is set at the end even when
		// no records matched, so the scan runs at most once per config.
		if(abcMainScanInfo)return;
		HashMap<String, Object> params = new HashMap<>();
		// The lower bound is a fixed epoch-millisecond string and the upper bound is the current
		// time; with paymentMethod 4 and sourceType 0 this picks the scan-pay rows of orders.
		params.put("beginTime", "1735699958000");//2025-01-01 10:52:38 (UTC+8) 时间戳
		params.put("endTime", System.currentTimeMillis());
		params.put("paymentMethod", 4);
		params.put("sourceType", 0);
		Map<String,String> returnPayMap = new HashMap<>();
		List<PaymentRecordEntity> recordEntities = new ArrayList<>();
		List<PaymentRecordEntity> paymentRecordEntities = GetSqlite.getPaymentRecordService().selectByParams(params);
		if(Utils.isNotEmpty(paymentRecordEntities)) {
			for (PaymentRecordEntity paymentRecordEntity : paymentRecordEntities) {
				String unionJsonObj = paymentRecordEntity.getUnionJsonObj();
				if(Utils.isJSONObject(unionJsonObj)){
					JSONObject object = JSON.parseObject(unionJsonObj);
					JSONObject info = object.getJSONObject("info");
					BigDecimal amtRefund = object.getBigDecimal("amtRefund");
					// Records whose JSON has neither a payment info block nor a refund amount are
					// skipped; records whose unionJsonObj is not a JSON object are skipped by the
					// check above.
					if(info==null && amtRefund==null) {
						continue;
					}
					// Refund rows are put aside for a second pass because their method name comes
					// from the matching payment's traceNo, which only this first pass fills into
					// returnPayMap.
					if(amtRefund!=null) {
						recordEntities.add(paymentRecordEntity);
					}else if(info!=null) {
						BigDecimal amtEpay = info.getBigDecimal("amtEpay");
						String typPay = info.getString("typPay");
						String traceNo = info.getString("traceNo");
						
						// The typPay codes are sorted into three method names, and any other code
						// falls back to the third name; the rate is fixed at 1, so the converted
						// amount equals amtEpay.
						if("EP138".equalsIgnoreCase(typPay) || "EP139".equalsIgnoreCase(typPay) || "EP140".equalsIgnoreCase(typPay)){
							paymentRecordEntity.setOtherMethodName("微信");
						}else if("EP161".equalsIgnoreCase(typPay)) {
							paymentRecordEntity.setOtherMethodName("支付宝");
						}else {
							paymentRecordEntity.setOtherMethodName("农行");
						}
						paymentRecordEntity.setMethodExchange(BigDecimal.ONE); // 外币金额兑换人民币的汇率
						paymentRecordEntity.setMethodExchangeAmount(amtEpay); // 外币折算人民币的金额
						paymentRecordEntity.setScanPayCode(traceNo); // 扫码流水号
						// This goes through this class's update, so a record whose isUpload is
						// null is reset to not uploaded and gets a new update time.
						this.updateByPrimaryKeySelective(paymentRecordEntity);
						returnPayMap.put(traceNo, paymentRecordEntity.getOtherMethodName());
					}
				}
			}
			
			if(Utils.isNotEmpty(recordEntities)) {
				for (PaymentRecordEntity recordEntity : recordEntities) {
					String unionJsonObj = recordEntity.getUnionJsonObj();
					JSONObject object = JSON.parseObject(unionJsonObj);
					BigDecimal amtRefund = object.getBigDecimal("amtRefund");
					String traceNo = object.getString("traceNo");
					// A refund whose traceNo has no payment from the first pass gets an empty name
					// and is left unchanged.
					String name = returnPayMap.get(traceNo);
					if(Utils.isNotEmpty(name)) {
						recordEntity.setOtherMethodName(name);
						// For refunds, the converted amount is the refunded amount, not the
						// original payment's amtEpay.
						recordEntity.setMethodExchangeAmount(amtRefund);
						recordEntity.setMethodExchange(BigDecimal.ONE); // 外币金额兑换人民币的汇率
						recordEntity.setScanPayCode(traceNo); // 扫码流水号
						this.updateByPrimaryKeySelective(recordEntity);
					}
				}
			}
		}
		// The flag is written after both passes; an exception thrown earlier leaves it unset, so
		// the whole scan runs again next time.
		ConfigProperties.setProperty(ConfigProperties.ABC_MAIN_SCAN_INFO, Boolean.TRUE.toString());
	}
}
