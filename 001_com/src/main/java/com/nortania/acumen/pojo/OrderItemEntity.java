/*
 * Holds one line of an order as a JPA entity on table ORDER_ITEM: the food, its quantity, price
 * and amount, returned and given counts, print and urge state, discount and coupon shares, and
 * links to the order, size, salesman and authorizer. Because @Id sits on a field, JPA reads and
 * writes the fields directly, so the two computed getters, getRemarkKeyStr and getCalcFreeNum, are
 * never stored as columns. Every other method only gets or sets a single field, and none of them
 * checks its input.
 */
package com.nortania.acumen.pojo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nortania.acumen.changedata.MerchantFoodGroupListEntity;
import com.nortania.acumen.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "ORDER_ITEM")
public class OrderItemEntity implements Serializable {

	/**
	 * Ties Java serialization of this class to a fixed version; changing the number makes forms
	 * serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private with no mapping annotation, so classes in this package can read or replace
	 * it without going through getFoodgrouplist and setFoodgrouplist.
	 */
	List<MerchantFoodGroupListEntity> foodgrouplist;
	

	/**
	 * No generation strategy is declared, so JPA treats the key as assigned by the application and
	 * id must be set before the entity is persisted.
	 */
	@Id
	@Column(name = "ID", unique = true, nullable = false, length = 19)
	private Integer id;
	private Integer shopid;
	@Column(name = "ORDER_ID", nullable = false, length = 19)
	private Integer orderId;
	/**
	 * Subtracted from qty in getCalcFreeNum together with givefoodnumber; if either of the two is
	 * null that method returns zero instead.
	 */
	@Column(name = "returnfoodnumber", nullable = false, length = 10)
	private BigDecimal returnfoodnumber;
	@Column(name = "givefoodnumber", nullable = false, length = 10)
	private BigDecimal givefoodnumber;
	@Column(name = "MENU_ITEM_ID", nullable = false, length = 19)
	private Integer menuItemId;
	@Column(name = "FOOD_ID", nullable = false, length = 19)
	private Integer foodId;
	@Column(name = "FOOD_NAME", nullable = true, length = 100)
	private String foodName;
	/**
	 * Quantities and money are BigDecimal, so a value such as 1.5 keeps its exact decimal form;
	 * the JPA length attribute is defined only for string columns, so on numeric columns like this
	 * one it does not size anything.
	 */
	@Column(name = "QTY", nullable = true, length = 10)
	private BigDecimal qty;
	@Column(name = "UNIT", nullable = true, length = 10)
	private String unit;
	@Column(name = "PRICE", nullable = true, length = 10)
	private BigDecimal price;
	@Column(name = "DISCOUNT", nullable = true, length = 10)
	private Integer discount;
	@Column(name = "ADD_COST", nullable = true, length = 10)
	private BigDecimal addCost;
	@Column(name = "AMOUNT", nullable = true, length = 10)
	private BigDecimal amount;
	@Column(name = "PRINT_STATUS", nullable = true, length = 10)
	private Integer printStatus;
	@Column(name = "PRINT_DEVICE", nullable = true, length = 10)
	private Integer printDevice;
	@Column(name = "PRINT_NUM", nullable = true, length = 10)
	private BigDecimal printNum;
	@Column(name = "URGE_NUM", nullable = true, length = 10)
	private Integer urgeNum;
	@Column(name = "LAST_PRINT_TIME", nullable = true)
	private Date lastPrintTime;
	@Column(name = "STATUS", nullable = true, length = 10)
	private Integer status;
	@Column(name = "CREATE_TIME", nullable = false)
	private Date createTime;
	@Column(name = "CREATOR", nullable = true, length = 10)
	private Integer creator;
	/**
	 * May hold plain text or a JSON object string; getRemarkKeyStr tells the two apart only by a
	 * leading { and a trailing }.
	 */
	@Column(name = "REMARK", nullable = true, length = 200)
	private String remark;
	@Column(name = "IS_DELETED", nullable = true, length = 10)
	private Integer isDeleted;

	@Column(name = "ORIGINAL_PRICE", nullable = true, length = 10) //原价
	private BigDecimal originalPrice;
	@Column(name = "ITEM_TYPE", nullable = true, length = 10)
	private Integer itemType;
	@Column(name = "ORDER_ITEM_ID", nullable = true, length = 10)
	private Integer orderItemId;
	@Column(name = "deduct_proportion", nullable = true, length = 10)
	private BigDecimal deductProportion;
	@Column(name = "FOOD_SIZE_ID", nullable = true, length = 10) //规格id
	private Integer foodSizeId;

	//菜品使用了整单折扣时（单独或整单确定优惠）
	private Integer discountPlanId;//折扣方案id
	private Integer discountUnionId;//优惠方案集合id,折扣和优惠方案id合起来就能定位到方案
	private Integer isAllDiscount;//是否使用整单优惠,0.否，1.是的
	private String discountObj;//可变更菜品优惠系数，json字符串，内含各个关联到的优惠方案代码与系数

	//金额统计相关
	private Integer bigCategoryId; //菜品大类别，内部使用

	@Transient
	private OrderPayEntity orderPayEntity;

	//返回参数，获取当前订单item的子item
	private List<OrderItemEntity> groupItems;

	//提成人id
	private Integer salesmanId;

	//提成人名
	@Transient
	private String salesmanName;


	/**
	 * Not stored, so an item loaded from the database has a null waiter name until a caller fills
	 * it in.
	 */
	@Transient
	private String waiterName;

	//出餐状态
	private Integer canteenStatus;

	//备餐方式
	private Integer prepareway;

	//是否禁止打折（取自菜品的forbiddiscount）
	private Integer number1;

	//叫号状态
	private Integer number2;

	//套餐子项：菜品名称
	private String remark1;

	//套餐子项：数量
	private String remark2;

	//套餐子项：单位
	private String remark3;

	//授权人id
	private Integer authorizerId;

	//抹零金额
	private BigDecimal wipeZero;

	//已分摊的优惠券金额
	private BigDecimal couponAmount;

	//可分摊的最大优惠券金额
	private BigDecimal maxCouponAmount;

	//点菜时的菜品信息
	@Transient
	private FoodEntity foodEntity;


	/**
	 * orderPayEntity is never loaded from the table, so this returns null on a freshly loaded item
	 * unless setOrderPayEntity was called.
	 */
	public OrderPayEntity getOrderPayEntity() {
		return orderPayEntity;
	}

	public void setOrderPayEntity(OrderPayEntity orderPayEntity) {
		this.orderPayEntity = orderPayEntity;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to or removing from it changes this
	 * item's child list directly.
	 */
	public List<OrderItemEntity> getGroupItems() {
		return groupItems;
	}

	public void setGroupItems(List<OrderItemEntity> groupItems) {
		this.groupItems = groupItems;
	}

	public Integer getShopid() {
		return shopid;
	}

	public void setShopid(Integer shopid) {
		this.shopid = shopid;
	}

	public BigDecimal getGivefoodnumber() {
		return givefoodnumber;
	}

	public void setGivefoodnumber(BigDecimal givefoodnumber) {
		this.givefoodnumber = givefoodnumber;
	}

	public Integer getId() {
		return this.id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getOrderId() {
		return this.orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

	public List<MerchantFoodGroupListEntity> getFoodgrouplist() {
		return foodgrouplist;
	}

	public void setFoodgrouplist(List<MerchantFoodGroupListEntity> foodgrouplist) {
		this.foodgrouplist = foodgrouplist;
	}

	public BigDecimal getReturnfoodnumber() {
		return returnfoodnumber;
	}

	public void setReturnfoodnumber(BigDecimal returnfoodnumber) {
		this.returnfoodnumber = returnfoodnumber;
	}

	public Integer getMenuItemId() {
		return this.menuItemId;
	}

	public void setMenuItemId(Integer menuItemId) {
		this.menuItemId = menuItemId;
	}

	public Integer getFoodId() {
		return this.foodId;
	}

	public void setFoodId(Integer foodId) {
		this.foodId = foodId;
	}

	public String getFoodName() {
		return this.foodName;
	}

	public void setFoodName(String foodName) {
		this.foodName = foodName;
	}

	public BigDecimal getQty() {
		return this.qty;
	}

	public void setQty(BigDecimal qty) {
		this.qty = qty;
	}

	public String getUnit() {
		return this.unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public BigDecimal getPrice() {
		return this.price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public Integer getDiscount() {
		return this.discount;
	}

	public void setDiscount(Integer discount) {
		this.discount = discount;
	}

	public BigDecimal getAddCost() {
		return this.addCost;
	}

	public void setAddCost(BigDecimal addCost) {
		this.addCost = addCost;
	}

	public BigDecimal getAmount() {
		return this.amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public Integer getPrintStatus() {
		return this.printStatus;
	}

	public void setPrintStatus(Integer printStatus) {
		this.printStatus = printStatus;
	}

	public Integer getPrintDevice() {
		return this.printDevice;
	}

	public void setPrintDevice(Integer printDevice) {
		this.printDevice = printDevice;
	}

	public BigDecimal getPrintNum() {
		return this.printNum;
	}

	public void setPrintNum(BigDecimal printNum) {
		this.printNum = printNum;
	}

	public Integer getUrgeNum() {
		return this.urgeNum;
	}

	public void setUrgeNum(Integer urgeNum) {
		this.urgeNum = urgeNum;
	}

	public Date getLastPrintTime() {
		return this.lastPrintTime;
	}

	public void setLastPrintTime(Date lastPrintTime) {
		this.lastPrintTime = lastPrintTime;
	}

	public Integer getStatus() {
		return this.status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Date getCreateTime() {
		return this.createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getCreator() {
		return this.creator;
	}

	public void setCreator(Integer creator) {
		this.creator = creator;
	}

	/**
	 * Derives a display string from remark in three cases: an empty remark gives an empty string,
	 * a brace-wrapped remark is parsed as a JSON object and its keys are joined with commas, and
	 * anything else comes back unchanged. For example {"spicy":1,"no ice":2} yields spicy and no
	 * ice separated by a comma, in the key order of the parsed object, while plain text such as
	 * less salt is returned as is.
	 */
	public String getRemarkKeyStr() {
		if(Utils.isEmpty(remark)) {
			return "";
		}
		// Both ends must be braces for parsing to happen; text that is wrapped in braces but is
		// not valid JSON makes fastjson throw rather than fall back to the raw remark.
		if(remark.startsWith("{") && remark.endsWith("}")) {
			JSONObject obj = JSON.parseObject(remark);
			// String.join over an empty key set gives an empty string, so a remark of {} produces
			// the same result as an empty remark.
			return String.join(",", obj.keySet());
		}
		return remark;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Integer getIsDeleted() {
		return this.isDeleted;
	}

	public void setIsDeleted(Integer isDeleted) {
		this.isDeleted = isDeleted;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	public Integer getItemType() {
		return itemType;
	}

	public void setItemType(Integer itemType) {
		this.itemType = itemType;
	}

	public Integer getOrderItemId() {
		return orderItemId;
	}

	public void setOrderItemId(Integer orderItemId) {
		this.orderItemId = orderItemId;
	}

	public BigDecimal getDeductProportion() {
		return deductProportion;
	}

	public void setDeductProportion(BigDecimal deductProportion) {
		this.deductProportion = deductProportion;
	}

	public Integer getFoodSizeId() {
		return foodSizeId;
	}

	public void setFoodSizeId(Integer foodSizeId) {
		this.foodSizeId = foodSizeId;
	}

    public Integer getDiscountPlanId() {
        return discountPlanId;
    }

    public void setDiscountPlanId(Integer discountPlanId) {
        this.discountPlanId = discountPlanId;
    }

    public Integer getDiscountUnionId() {
        return discountUnionId;
    }

    public void setDiscountUnionId(Integer discountUnionId) {
        this.discountUnionId = discountUnionId;
    }

	public Integer getIsAllDiscount() {
		return isAllDiscount;
	}

	public void setIsAllDiscount(Integer isAllDiscount) {
		this.isAllDiscount = isAllDiscount;
	}

	/**
	 * Computes qty minus returnfoodnumber minus givefoodnumber; for example qty 5 with 1 returned
	 * and 2 given gives 2. Nothing clamps the result, so counts that add up to more than qty give
	 * a negative number.
	 */
	public BigDecimal getCalcFreeNum() {
		// A missing count is not read as zero: qty 5 with givefoodnumber null returns 0 here, not
		// 5 minus the returned count.
		if(returnfoodnumber == null || givefoodnumber == null) {
			return BigDecimal.ZERO;
		}
		return qty.subtract(returnfoodnumber).subtract(givefoodnumber);
	}

    public String getDiscountObj() {
        return discountObj;
    }

    public void setDiscountObj(String discountObj) {
        this.discountObj = discountObj;
    }

	public Integer getBigCategoryId() {
		return bigCategoryId;
	}

	public void setBigCategoryId(Integer bigCategoryId) {
		this.bigCategoryId = bigCategoryId;
	}

	public Integer getSalesmanId() {
		return salesmanId;
	}

	public void setSalesmanId(Integer salesmanId) {
		this.salesmanId = salesmanId;
	}

	public String getSalesmanName() {
		return salesmanName;
	}

	public void setSalesmanName(String salesmanName) {
		this.salesmanName = salesmanName;
	}

	public String getWaiterName() {
		return waiterName;
	}

	public void setWaiterName(String waiterName) {
		this.waiterName = waiterName;
	}

	public Integer getCanteenStatus() {
		return canteenStatus;
	}

	public void setCanteenStatus(Integer canteenStatus) {
		this.canteenStatus = canteenStatus;
	}

	public Integer getPrepareway() {
		return prepareway;
	}

	public void setPrepareway(Integer prepareway) {
		this.prepareway = prepareway;
	}

	public Integer getNumber1() {
		return number1;
	}

	public void setNumber1(Integer number1) {
		this.number1 = number1;
	}

	public Integer getNumber2() {
		return number2;
	}

	public void setNumber2(Integer number2) {
		this.number2 = number2;
	}

	public String getRemark1() {
		return remark1;
	}

	public void setRemark1(String remark1) {
		this.remark1 = remark1;
	}

	public String getRemark2() {
		return remark2;
	}

	public void setRemark2(String remark2) {
		this.remark2 = remark2;
	}

	public String getRemark3() {
		return remark3;
	}

	public void setRemark3(String remark3) {
		this.remark3 = remark3;
	}

	public Integer getAuthorizerId() {
		return authorizerId;
	}

	public void setAuthorizerId(Integer authorizerId) {
		this.authorizerId = authorizerId;
	}

	public BigDecimal getWipeZero() {
		return wipeZero;
	}

	public void setWipeZero(BigDecimal wipeZero) {
		this.wipeZero = wipeZero;
	}

	public BigDecimal getCouponAmount() {
		return couponAmount;
	}

	public void setCouponAmount(BigDecimal couponAmount) {
		this.couponAmount = couponAmount;
	}

	public BigDecimal getMaxCouponAmount() {
		return maxCouponAmount;
	}

	public void setMaxCouponAmount(BigDecimal maxCouponAmount) {
		this.maxCouponAmount = maxCouponAmount;
	}

	public FoodEntity getFoodEntity() {
		return foodEntity;
	}

	public void setFoodEntity(FoodEntity foodEntity) {
		this.foodEntity = foodEntity;
	}
}
