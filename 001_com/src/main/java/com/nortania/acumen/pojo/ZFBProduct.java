/*
 * Carries the fields of one Alipay trade as a plain holder with getters, setters and two
 * constructors: order number, subject, bar code, amount, store and buyer identifiers, trade number
 * and result status. The all-argument constructor copies its sixteen parameters straight into the
 * fields without checks, so any field may be null.
 */
package com.nortania.acumen.pojo;

import java.sql.Timestamp;

public class ZFBProduct {
	private String outTradeNo; // 商户订单编号
	private String subject;// 宝贝标题
	private String authCode;// 条形码
	/**
	 * The amount is a String in yuan, for example "12.50". Parse it with new BigDecimal before
	 * doing arithmetic: a double cannot hold 0.1 exactly, so sums could drift by fractions of a
	 * cent.
	 */
	private String totalAmount;// 宝贝金额（单位：元）
	private Integer shopId;
	private String storeId;// 商户门店编号
	//以下使用退款时返回的字段，
	private String buyerLogonId;// 买家支付宝账号;
	private String buyerUserId;// 买家支付宝账号对应的支付宝唯一用户号
	private String tradeNo; //交易号
	
	private String body;// 交易详情
	private String operatorId;// 商户操作员编号
	private String providerId;// 系统商编号
	private String sellerId;// 卖家支付宝用户id
	private String timeoutExpress;//交易过期时间
	private Timestamp createTiem;
	/**
	 * Status is free text; comparing with "SUCCESS".equals(status) gives false rather than an
	 * exception when status is null.
	 */
	private String status;//状态（SUCCESS，FAILED，UNKNOWN）
	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public String getSubject() {
		return subject;
	}

	public String getAuthCode() {
		return authCode;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getBuyerLogonId() {
		return buyerLogonId;
	}

	public String getBuyerUserId() {
		return buyerUserId;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public String getBody() {
		return body;
	}

	public String getOperatorId() {
		return operatorId;
	}

	public String getProviderId() {
		return providerId;
	}

	public String getSellerId() {
		return sellerId;
	}

	public String getTimeoutExpress() {
		return timeoutExpress;
	}

	public Timestamp getCreateTiem() {
		return createTiem;
	}

	public String getStatus() {
		return status;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setBuyerLogonId(String buyerLogonId) {
		this.buyerLogonId = buyerLogonId;
	}

	public void setBuyerUserId(String buyerUserId) {
		this.buyerUserId = buyerUserId;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public void setTimeoutExpress(String timeoutExpress) {
		this.timeoutExpress = timeoutExpress;
	}

	public void setCreateTiem(Timestamp createTiem) {
		this.createTiem = createTiem;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Declaring the sixteen-argument constructor removes Java's implicit default one. This
	 * explicit no-argument constructor is what lets code create an empty instance and fill it
	 * through the setters.
	 */
	public ZFBProduct(){}
	/**
	 * Parameters follow the field order, with shopId fifth between totalAmount and storeId. Most
	 * neighbours are Strings, so swapping two of them still compiles and silently stores values in
	 * the wrong fields.
	 */
	public ZFBProduct(String outTradeNo, String subject, String authCode, String totalAmount, 
			Integer shopId, String storeId, String buyerLogonId,String buyerUserId,String tradeNo,
			String body, String operatorId, String providerId, String sellerId, 
			String timeoutExpress, Timestamp createTiem,String status) {
		super();
		this.outTradeNo = outTradeNo;
		this.subject = subject;
		this.authCode = authCode;
		this.totalAmount = totalAmount;
		this.shopId = shopId;
		this.storeId = storeId;
		this.buyerLogonId = buyerLogonId;
		this.buyerUserId=buyerUserId;
		this.tradeNo=tradeNo;
		this.body = body;
		this.operatorId = operatorId;
		this.providerId = providerId;
		this.sellerId = sellerId;
		this.timeoutExpress = timeoutExpress;
		this.createTiem = createTiem;
		this.status = status;
	}
	
}
