/*
 * A persistent order record mapped to the ORDERS table, holding the order's table, member,
 * payment, staff, site and merchant ids, its money amounts, its times and its status flags. All
 * state sits in private fields reached through getters and setters; every setter stores its
 * argument unchanged. The money getters for prettyCash, shouldmoney, realitymoney, smallchange,
 * discountAmount, flavorCost, tableServiceFee and cashPledge return the field passed through
 * Utils.getPrettyNumber rather than the raw field. Two alias pairs share fields: getPay/setPay
 * with payid, and getMoney/setMoney with shouldmoney.
 */
package com.nortania.acumen.pojo;

import com.alibaba.fastjson.annotation.JSONField;
import com.nortania.acumen.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Table;

/**
* 订单
*/
@Entity
@Table(name="ORDERS")
public class OrderEntity implements Serializable{
	private Integer id;
    private Integer tableId;
    private Integer status;
    private Date createTime;
    /**
     * Read by both getShouldmoney and getMoney and written by both setShouldmoney and setMoney, so
     * a change through either name is seen through the other.
     */
    private BigDecimal shouldmoney;
    private BigDecimal realitymoney;
    private BigDecimal smallchange;
    /**
     * Shared by the payid and pay accessors, so setPay(3) makes getPayid() return 3 and the
     * reverse.
     */
    private Integer payid;
    private String externalId; // 外部订单标记
    private Integer memberId;
    private String  payUnionOrderIds;
    private Integer orderType;
    private Integer orderSource;
    private Integer mealsNumber;
    private Integer isDeleted;
    private Integer payOrderId;
    private String orderCode;
    private String autoBrandCode;
    private String remarks;
    private Integer arrearsCompanyId;
    private BigDecimal discountAmount;
    private String discountInfoStr;
    private String flavorInfo;
    private BigDecimal flavorCost;
    private Integer periodId;
    private Integer employeeId;
    private Integer waiterEmployeeId;
    private Integer isupload;
    /**
     * With fastjson this keeps the upload error count out of serialized JSON, while the value is
     * still held and reachable through its getter and setter.
     */
    @JSONField(serialize = false)
    private Integer uploadErrorCount;
    private Integer siteId;
    private BigDecimal prettyCash; // 抹零金额
    private Date checkoutTime;//结账时间
    private BigDecimal tableServiceFee; //服务费
    private Integer backOrderCount; //反结账次数
    private Integer shopid;
    private Integer merchantId;
    private Date statisticsTime; //统计时间
    private String userCouponIds; // 优惠券id
    private BigDecimal cashPledge; // 押金
    private Integer authorizerId;  // 授权人id
    private Integer returnRelatedId;//作废的关联单号
    private String openid; // 微信openid
    private Date roomFeeTime; // 住房费收费时间
    /**
     * Stored as a plain string; no parsing or check that the timestamps come in pairs happens in
     * this class.
     */
    private String stopTimeStr; //暂停消费时间, 格式为时间戳数组, 每两项为一组暂停时间，例如 "[1792108423450, 1792108423450]"
	private Integer wholeOrderDiscount;//整单折扣 1：打折 2：不打折
    private Integer invoiceStatus; // 发票状态，0：未开票 1：已开票

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

        /**
         * Returns the stored amount after Utils.getPrettyNumber, so a value read here and set back
         * is stored as that method returned it, not as first set.
         */
        public BigDecimal getPrettyCash() {
        return Utils.getPrettyNumber(this.prettyCash);
    }

    public void setPrettyCash(BigDecimal prettyCash) {
        this.prettyCash = prettyCash;
    }

    public Integer getShopid() {
	return shopid;
    }

    public void setShopid(Integer shopid) {
	this.shopid = shopid;
    }

    public Integer getIsupload() {
	return isupload;
    }

    public void setIsupload(Integer isupload) {
	this.isupload = isupload;
    }

    public Integer getUploadErrorCount() {
	return uploadErrorCount;
    }

    public void setUploadErrorCount(Integer uploadErrorCount) {
	this.uploadErrorCount = uploadErrorCount;
    }

    /**
     * Goes through Utils.getPrettyNumber, unlike getMoney, which returns the same field raw.
     */
    public BigDecimal getShouldmoney() {
	return Utils.getPrettyNumber(this.shouldmoney);
    }

    /**
     * Stores the raw value; the getPrettyNumber step happens only on read, so the field itself
     * keeps the exact value passed in.
     */
    public void setShouldmoney(BigDecimal shouldmoney) {
	this.shouldmoney = shouldmoney;
    }

    public BigDecimal getRealitymoney() {
	return Utils.getPrettyNumber(this.realitymoney);
    }

    public void setRealitymoney(BigDecimal realitymoney) {
	this.realitymoney = realitymoney;
    }

    public BigDecimal getSmallchange() {
	return Utils.getPrettyNumber(this.smallchange);
    }

    public void setSmallchange(BigDecimal smallchange) {
	this.smallchange = smallchange;
    }

    public Integer getPayid() {
	return payid;
    }

    public void setPayid(Integer payid) {
	this.payid = payid;
    }

    /**
     * Alias getter that returns payid, so serializers that read getters may emit the same id under
     * both pay and payid.
     */
    public Integer getPay() {
	return payid;
    }

    /**
     * Writes the same field as setPayid; whichever of the two setters runs last wins.
     */
    public void setPay(Integer pay) {
	this.payid = pay;
    }

    public Integer getMemberId() {
	return memberId;
    }

    public void setMemberId(Integer memberId) {
	this.memberId = memberId;
    }

    public Date getCreateTime() {
	return createTime;
    }

    public void setCreateTime(Date createTime) {
	this.createTime = createTime;
    }

    /**
     * Returns shouldmoney directly without Utils.getPrettyNumber, so it may differ in form from
     * getShouldmoney for the same stored amount.
     */
    public BigDecimal getMoney() {
	return shouldmoney;
    }

    /**
     * Overwrites shouldmoney; calling setMoney after setShouldmoney replaces the earlier amount.
     */
    public void setMoney(BigDecimal money) {
	this.shouldmoney = money;
    }

    public Integer getId() {
	return id;
    }

    public void setId(Integer id) {
	this.id = id;
    }

    public Integer getTableId() {
	return tableId;
    }

    public void setTableId(Integer tableId) {
	this.tableId = tableId;
    }

    public Integer getStatus() {
	return status;
    }

    public void setStatus(Integer status) {
	this.status = status;
    }

    public String getPayUnionOrderIds() {
        return payUnionOrderIds;
    }

    public void setPayUnionOrderIds(String payUnionOrderIds) {
        this.payUnionOrderIds = payUnionOrderIds;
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

    public Integer getMealsNumber() {
        return mealsNumber;
    }

    public void setMealsNumber(Integer mealsNumber) {
        this.mealsNumber = mealsNumber;
    }

    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(Integer payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getOrderCode() {
        return this.orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getAutoBrandCode() {
    	return autoBrandCode;
    }

    public void setAutoBrandCode(String autoBrandCode) {
    	this.autoBrandCode = autoBrandCode;
    }

    public String getRemarks() {
	return remarks;
    }

    public void setRemarks(String remarks) {
	this.remarks = remarks;
    }

    public Integer getArrearsCompanyId() {
        return arrearsCompanyId;
    }

    public void setArrearsCompanyId(Integer arrearsCompanyId) {
        this.arrearsCompanyId = arrearsCompanyId;
    }

    /**
     * Like the other money getters, the result is the stored discount passed through
     * Utils.getPrettyNumber, while setDiscountAmount stores the raw value.
     */
    public BigDecimal getDiscountAmount() {
        return Utils.getPrettyNumber(this.discountAmount);
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountInfoStr() {
        return discountInfoStr;
    }

    public void setDiscountInfoStr(String discountInfoStr) {
        this.discountInfoStr = discountInfoStr;
    }

    public String getFlavorInfo() {
        return flavorInfo;
    }

    public void setFlavorInfo(String flavorInfo) {
        this.flavorInfo = flavorInfo;
    }

    /**
     * Returns the flavor cost after Utils.getPrettyNumber; the field keeps whatever setFlavorCost
     * stored.
     */
    public BigDecimal getFlavorCost() {
        return Utils.getPrettyNumber(this.flavorCost);
    }

    public void setFlavorCost(BigDecimal flavorCost) {
        this.flavorCost = flavorCost;
    }

    public Integer getPeriodId() {
        return periodId;
    }

    public void setPeriodId(Integer periodId) {
        this.periodId = periodId;
    }

    public Integer getEmployeeId() {
	return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
	this.employeeId = employeeId;
    }

    public Integer getSiteId() {
	return siteId;
    }

    public void setSiteId(Integer siteId) {
	this.siteId = siteId;
    }

    public Integer getWaiterEmployeeId() {
	return waiterEmployeeId;
    }

    public void setWaiterEmployeeId(Integer waiterEmployeeId) {
	this.waiterEmployeeId = waiterEmployeeId;
    }

    public Date getCheckoutTime() {
	return checkoutTime;
    }

    public void setCheckoutTime(Date checkoutTime) {
	this.checkoutTime = checkoutTime;
    }

    public Integer getMerchantId() {
	return merchantId;
    }

    public void setMerchantId(Integer merchantId) {
	this.merchantId = merchantId;
    }

    /**
     * Service fee read through Utils.getPrettyNumber; setTableServiceFee stores it unchanged.
     */
    public BigDecimal getTableServiceFee() {
        return Utils.getPrettyNumber(this.tableServiceFee);
    }

    public void setTableServiceFee(BigDecimal tableServiceFee) {
        this.tableServiceFee = tableServiceFee;
    }

    public Integer getBackOrderCount() {
        return backOrderCount;
    }

    public void setBackOrderCount(Integer backOrderCount) {
        this.backOrderCount = backOrderCount;
    }

    public Date getStatisticsTime() {
	return statisticsTime;
    }

    public void setStatisticsTime(Date statisticsTime) {
	this.statisticsTime = statisticsTime;
    }

    public String getUserCouponIds() {
	return userCouponIds;
    }

    public void setUserCouponIds(String userCouponIds) {
	this.userCouponIds = userCouponIds;
    }

    /**
     * Deposit read through Utils.getPrettyNumber, so callers comparing with the value they set
     * should compare the returned form.
     */
    public BigDecimal getCashPledge() {
        return Utils.getPrettyNumber(this.cashPledge);
    }

    public void setCashPledge(BigDecimal cashPledge) {
        this.cashPledge = cashPledge;
    }

    public Integer getAuthorizerId() {
	return authorizerId;
    }

    public void setAuthorizerId(Integer authorizerId) {
	this.authorizerId = authorizerId;
    }

    public Integer getReturnRelatedId() {
        return returnRelatedId;
    }

    public void setReturnRelatedId(Integer returnRelatedId) {
        this.returnRelatedId = returnRelatedId;
    }
    
    

    public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	

	public Date getRoomFeeTime() {
		return roomFeeTime;
	}

	public void setRoomFeeTime(Date roomFeeTime) {
		this.roomFeeTime = roomFeeTime;
	}

	public String getStopTimeStr() {
		return stopTimeStr;
	}

	/**
	 * No format check here: a string with an odd number of timestamps or an empty string is stored
	 * as given.
	 */
	public void setStopTimeStr(String stopTimeStr) {
		this.stopTimeStr = stopTimeStr;
	}
	
	public Integer getWholeOrderDiscount() {
		return wholeOrderDiscount;
	}

	/**
	 * Any Integer, including null or values other than 1 and 2, is stored without checking.
	 */
	public void setWholeOrderDiscount(Integer wholeOrderDiscount) {
		this.wholeOrderDiscount = wholeOrderDiscount;
	}

    public Integer getInvoiceStatus() {
        return invoiceStatus;
    }

    /**
     * Stores any Integer, including null or values other than 0 and 1, with no range check.
     */
    public void setInvoiceStatus(Integer invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }
	
}
