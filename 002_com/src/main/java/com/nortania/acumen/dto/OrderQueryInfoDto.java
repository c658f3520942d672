/*
 * Serves as one wide row type for several order queries, such as bill, sales and payment summaries
 * and deposits. It mixes order-level money, per-dish lines, payment record data and per-channel
 * totals in one flat object. Accessors pass values straight through, except that paymentAmount and
 * payAmount share a single field. Any field a caller or mapper does not set stays null, so readers
 * must expect null in fields their query did not fill.
 */
package com.nortania.acumen.dto;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 订单查询结果（账单汇总、销售汇总、收款汇总、押金）
 */
public class OrderQueryInfoDto {

	/**
	 * 订单编号
	 */
	private Integer orderId;

	/**
	 * 订单流水号
	 */
	private String orderCode;

	/**
	 * 订单类型
	 */
	private Integer orderType;

	/**
	 * 订单来源
	 */
	private Integer orderSource;

	/**
	 * 站点编号
	 */
	private Integer siteId;

	/**
	 * 桌台
	 */
	private String tableTitle;

	/**
	 * 状态
	 */
	private Integer status;

	/**
	 * 时间
	 */
	private Timestamp createTime;

	/**
	 * 应收
	 */
	private BigDecimal shouldMoney;

	/**
	 * 实收
	 */
	private BigDecimal realityMoney;

	/**
	 * 找零
	 */
	private BigDecimal smallchange;

	/**
	 * 优惠金额
	 */
	private BigDecimal discountAmount;

	/**
	 * 服务费
	 */
	private BigDecimal tableServiceFee;

	/**
	 * 菜品金额
	 */
	private BigDecimal foodPrice;

	/**
	 * 收银员
	 */
	private String userName;

	/**
	 * 服务员
	 */
	private String waiterName;

	/**
	 * 授权人
	 */
	private String authorizerName;

	/**
	 * 菜品
	 */
	private String foodName;

	/**
	 * 单位
	 */
	private String unit;

	/**
	 * 数量
	 */
	private BigDecimal qty;

	/**
	 * 单价
	 */
	private BigDecimal price;

	/**
	 * 原价
	 */
	private BigDecimal originalPrice;

	/**
	 * 金额
	 */
	private BigDecimal amount;

	/**
	 * 赠送数量
	 */
	private BigDecimal givefoodnumber;

	/**
	 * 退菜数量
	 */
	private BigDecimal returnfoodnumber;

	/**
	 * 提成
	 */
	private BigDecimal commissionAmount;

	/**
	 * 支付记录编号
	 */
	private Integer recordId;

	/**
	 * 记录类型
	 */
	private Integer recordType;

	/**
	 * 来源类型
	 */
	private Integer sourceType;

	/**
	 * 结算方式
	 */
	private Integer payMode;

	/**
	 * 支付方式名称
	 */
	private String paymentName;

	/**
	 * 支付方式（逗号分隔）
	 */
	private String paymentMethods;

	/**
	 * 支付金额（逗号分隔）
	 */
	private String paymentAmounts;

	/**
	 * 金额
	 */
	private BigDecimal payAmount;

	/**
	 * 兑换金额
	 */
	private BigDecimal methodExchangeAmount;

	/**
	 * 其他支付方式名称
	 */
	private String otherMethodName;

	/**
	 * 备注
	 */
	private String remarks;

	/**
	 * 微信线上支付
	 */
	private BigDecimal paymentOnlineWX;

	/**
	 * 支付宝线上支付
	 */
	private BigDecimal paymentOnlineZFB;

	/**
	 * 助餐机构补贴
	 */
	private BigDecimal paymentCatererOrg;

	/**
	 * 助餐补贴
	 */
	private BigDecimal paymentCatererBt;

	/**
	 * 助餐农行支付
	 */
	private BigDecimal paymentCatererAbc;

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}

	public Integer getOrderSource() {
		return orderSource;
	}

	public void setOrderSource(Integer orderSource) {
		this.orderSource = orderSource;
	}

	public Integer getSiteId() {
		return siteId;
	}

	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}

	public String getTableTitle() {
		return tableTitle;
	}

	public void setTableTitle(String tableTitle) {
		this.tableTitle = tableTitle;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		// An order status code whose meanings are not defined in this class. An unset value is
		// null, so unboxing it to int without a check throws NullPointerException.
		this.status = status;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}

	public BigDecimal getShouldMoney() {
		return shouldMoney;
	}

	public void setShouldMoney(BigDecimal shouldMoney) {
		// Set separately from realityMoney and smallchange. This class never derives one from the
		// others, so each must be filled from its own source.
		this.shouldMoney = shouldMoney;
	}

	public BigDecimal getRealityMoney() {
		return realityMoney;
	}

	public void setRealityMoney(BigDecimal realityMoney) {
		this.realityMoney = realityMoney;
	}

	public BigDecimal getSmallchange() {
		return smallchange;
	}

	public void setSmallchange(BigDecimal smallchange) {
		this.smallchange = smallchange;
	}

	public BigDecimal getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
		// Compare BigDecimal money fields with compareTo rather than equals, since equals also
		// checks scale and treats 3.0 and 3.00 as different.
		this.discountAmount = discountAmount;
	}

	public BigDecimal getTableServiceFee() {
		return tableServiceFee;
	}

	public void setTableServiceFee(BigDecimal tableServiceFee) {
		this.tableServiceFee = tableServiceFee;
	}

	public BigDecimal getFoodPrice() {
		return foodPrice;
	}

	public void setFoodPrice(BigDecimal foodPrice) {
		// foodPrice and tableServiceFee are separate fields, and this class does not add them into
		// any total.
		this.foodPrice = foodPrice;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		// userName, waiterName and authorizerName are plain text names, not ids, so nothing here
		// links them to employee records.
		this.userName = userName;
	}

	public String getWaiterName() {
		return waiterName;
	}

	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
	}

	public String getAuthorizerName() {
		return authorizerName;
	}

	public void setAuthorizerName(String authorizerName) {
		this.authorizerName = authorizerName;
	}

	public String getFoodName() {
		return foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public BigDecimal getQty() {
		return qty;
	}

	public void setQty(BigDecimal qty) {
		// qty, givefoodnumber and returnfoodnumber are separate BigDecimal fields. Any combination
		// of them is left to callers, and a null one must be handled before arithmetic.
		this.qty = qty;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		// Kept beside price, so a line priced 8 with an original price of 10 keeps both values
		// unchanged.
		this.originalPrice = originalPrice;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		// amount is stored on its own, not computed from qty times price. For qty 2 at price 5,
		// this holds 10 only if the source wrote 10.
		this.amount = amount;
	}

	public BigDecimal getGivefoodnumber() {
		return givefoodnumber;
	}

	public void setGivefoodnumber(BigDecimal givefoodnumber) {
		this.givefoodnumber = givefoodnumber;
	}

	public BigDecimal getReturnfoodnumber() {
		return returnfoodnumber;
	}

	public void setReturnfoodnumber(BigDecimal returnfoodnumber) {
		this.returnfoodnumber = returnfoodnumber;
	}

	public BigDecimal getCommissionAmount() {
		return commissionAmount;
	}

	public void setCommissionAmount(BigDecimal commissionAmount) {
		// Read as stored; nothing here scales it by qty or amount.
		this.commissionAmount = commissionAmount;
	}

	public Integer getRecordId() {
		return recordId;
	}

	public void setRecordId(Integer recordId) {
		this.recordId = recordId;
	}

	public Integer getRecordType() {
		return recordType;
	}

	public void setRecordType(Integer recordType) {
		// recordType, sourceType and payMode are raw Integer codes whose meanings are not defined
		// in this class, so callers compare them against their own constants.
		this.recordType = recordType;
	}

	public Integer getSourceType() {
		return sourceType;
	}

	public void setSourceType(Integer sourceType) {
		this.sourceType = sourceType;
	}

	public Integer getPayMode() {
		return payMode;
	}

	public void setPayMode(Integer payMode) {
		this.payMode = payMode;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public void setPaymentName(String paymentName) {
		this.paymentName = paymentName;
	}

	public String getPaymentMethods() {
		return paymentMethods;
	}

	public void setPaymentMethods(String paymentMethods) {
		// Stored as one raw string that this class never splits. A reader splitting on commas gets
		// the parts in whatever order the source wrote them.
		this.paymentMethods = paymentMethods;
	}

	public String getPaymentAmounts() {
		return paymentAmounts;
	}

	public void setPaymentAmounts(String paymentAmounts) {
		// Amounts arrive as text, not BigDecimal, so each part must be parsed before use. A
		// malformed part makes new BigDecimal throw NumberFormatException.
		this.paymentAmounts = paymentAmounts;
	}

	/** 支付汇总读取的支付金额，与 payAmount 同一个值 */
	public BigDecimal getPaymentAmount() {
		return payAmount;
	}

	public void setPaymentAmount(BigDecimal paymentAmount) {
		// Writes the same field as setPayAmount, so the later call wins. For example,
		// setPayAmount(10) then setPaymentAmount(12) leaves both getPayAmount and getPaymentAmount
		// returning 12.
		this.payAmount = paymentAmount;
	}

	public BigDecimal getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(BigDecimal payAmount) {
		this.payAmount = payAmount;
	}

	public BigDecimal getMethodExchangeAmount() {
		return methodExchangeAmount;
	}

	public void setMethodExchangeAmount(BigDecimal methodExchangeAmount) {
		this.methodExchangeAmount = methodExchangeAmount;
	}

	public String getOtherMethodName() {
		return otherMethodName;
	}

	public void setOtherMethodName(String otherMethodName) {
		this.otherMethodName = otherMethodName;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public BigDecimal getPaymentOnlineWX() {
		return paymentOnlineWX;
	}

	public void setPaymentOnlineWX(BigDecimal paymentOnlineWX) {
		// The five per-channel fields from here down are independent nullable totals. To sum them
		// for a report, treat each null as zero first, or add throws NullPointerException.
		this.paymentOnlineWX = paymentOnlineWX;
	}

	public BigDecimal getPaymentOnlineZFB() {
		return paymentOnlineZFB;
	}

	public void setPaymentOnlineZFB(BigDecimal paymentOnlineZFB) {
		this.paymentOnlineZFB = paymentOnlineZFB;
	}

	public BigDecimal getPaymentCatererOrg() {
		return paymentCatererOrg;
	}

	public void setPaymentCatererOrg(BigDecimal paymentCatererOrg) {
		this.paymentCatererOrg = paymentCatererOrg;
	}

	public BigDecimal getPaymentCatererBt() {
		return paymentCatererBt;
	}

	public void setPaymentCatererBt(BigDecimal paymentCatererBt) {
		this.paymentCatererBt = paymentCatererBt;
	}

	public BigDecimal getPaymentCatererAbc() {
		return paymentCatererAbc;
	}

	public void setPaymentCatererAbc(BigDecimal paymentCatererAbc) {
		// Like the other channel fields, this value is not folded into payAmount or any total
		// here.
		this.paymentCatererAbc = paymentCatererAbc;
	}
}
