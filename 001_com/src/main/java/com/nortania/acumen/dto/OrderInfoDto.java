/*
 * Extends an order with table, delivery and contact fields, and maps the order's numeric type,
 * source, status and delivery status to display labels. Each label getter indexes a static array
 * with the stored code. A code outside an array's length throws ArrayIndexOutOfBoundsException,
 * and the gaps in the arrays make those codes show as an empty string.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.OrderEntity;

/**
 *	订单信息DTO
 */
public class OrderInfoDto extends OrderEntity {

	/**
	 * Status codes 6–8 map to empty strings; 9 is the voided status.
	 */
	public static final String[] ORDER_STATUS_TEXT = { "未下单", "已下单", "已结算", "已拒单", "免单", "挂账结算", "", "", "", "已作废" };
	
	public static final String[] ORDER_TYPE_TEXT = { "堂食", "快餐", "外卖" };
	
	public static final String[] ORDER_SOURCE_TEXT = {"本地点餐", "本地预定", "扫码点餐", "美团外卖", "饿了么", "口碑", "自营外卖"};
	
	public static final String[] ORDER_ADDRESS_STATUS_TEXT = {"待接单", "待配送", "配送中", "已完成", "已结账",
			"已拒单", "", "", "", "已作废"};
	
	
	/**
	 * Indices 5–7 are empty; 8 is scan-to-pay, 9 is other and 10 is on-account.
	 */
	public static final String[] PAY_TYPE_TEXT = {"现金", "支付宝", "微信", "银联", "会员储值",
			"", "", "", "扫码支付", "其他", "挂账"};
	
	/**
	 * 订单id
	 */
	private Integer id;
	
	/**
	 * 台位编号
	 */
	private String tableTitle;
	
	// 配送员工
	private Integer giveEmployeeId;
	
	private String name;
	
	private String phone;
	
	private String giveAddress;
	
	private String downOrderTime;
	
	private String deliveryTime;
	
	private String arriveTime;
	
	private Integer limitMinute;
	
	private Integer orderAddressStatus;
	
	private String addressId;
	
	// 订单送达方式
	private Integer deliveryType;
	
	/**
	 * Because getId and setId are overridden, every call reads and writes the id field declared
	 * here, including calls made through an OrderEntity reference.
	 */
	@Override
	public Integer getId() {
		return id;
	}

	@Override
	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getDeliveryType() {
		return deliveryType;
	}

	public void setDeliveryType(Integer deliveryType) {
		this.deliveryType = deliveryType;
	}

	public String getTableTitle() {
		return tableTitle;
	}

	public void setTableTitle(String tableTitle) {
		this.tableTitle = tableTitle;
	}

	/**
	 * 获取订单类型名称
	 * @return
	 */
	public String getOrderTypeText() {
		return ORDER_TYPE_TEXT[super.getOrderType()];
	}
	
	/**
	 * 获取订单来源名称
	 * @return
	 */
	public String getOrderSourceText() {
		return ORDER_SOURCE_TEXT[super.getOrderSource()];
	}
	
	/**
	 * 获取订单状态名称
	 * @return
	 */
	public String getOrderStatusText() {
		//快餐未下单显示为挂单中
		if(super.getStatus() == 0 && super.getOrderType() == 1){
			// A fast-food order (type 1) still at status 0 shows as on hold instead of
			// ORDER_STATUS_TEXT[0], the not-yet-ordered label; a dine-in order at status 0 falls
			// through to that label.
			return "挂单中";
		} 
		return ORDER_STATUS_TEXT[super.getStatus()];
	}
	
	/**
	 * 获取配送状态名称
	 * @return
	 */
	public String getOrderAddressStatusText() {
		// A null delivery status yields null rather than a label; otherwise status 9 gives the
		// voided label and statuses 6–8 give an empty string.
		return orderAddressStatus == null ? null : ORDER_ADDRESS_STATUS_TEXT[orderAddressStatus];
	}
	
	public Integer getGiveEmployeeId() {
		return giveEmployeeId;
	}

	public void setGiveEmployeeId(Integer giveEmployeeId) {
		this.giveEmployeeId = giveEmployeeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGiveAddress() {
		return giveAddress;
	}

	public void setGiveAddress(String giveAddress) {
		this.giveAddress = giveAddress;
	}

	public String getDownOrderTime() {
		return downOrderTime;
	}

	public void setDownOrderTime(String downOrderTime) {
		this.downOrderTime = downOrderTime;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getArriveTime() {
		return arriveTime;
	}

	public void setArriveTime(String arriveTime) {
		this.arriveTime = arriveTime;
	}

	public Integer getLimitMinute() {
		return limitMinute;
	}

	public void setLimitMinute(Integer limitMinute) {
		this.limitMinute = limitMinute;
	}

	public Integer getOrderAddressStatus() {
		return orderAddressStatus;
	}

	public void setOrderAddressStatus(Integer orderAddressStatus) {
		this.orderAddressStatus = orderAddressStatus;
	}

	public String getAddressId() {
		return addressId;
	}

	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	
}
