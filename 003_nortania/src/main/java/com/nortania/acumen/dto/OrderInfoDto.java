/*
 * Extends an order record with display and delivery fields set from outside. It maps the order's
 * numeric type, source, status and delivery status codes to labels through fixed arrays. Most
 * label getters index directly and need a valid code; only the delivery status getter accepts
 * null. The id accessors are overridden to use this class's own field.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.OrderEntity;

import java.util.List;

public class OrderInfoDto extends OrderEntity {


    /**
     * Indexes 6 to 8 have empty labels; 9 is 已作废.
     */
    public static final String[] ORDER_STATUS_TEXT =
            {"未下单", "已下单", "已结算", "已拒单", "免单",
                     "挂账结算", "", "", "","已作废"};

    public static final String[] ORDER_TYPE_TEXT = { "堂食", "快餐", "外卖", "外带", "退菜",};

    public static final String[] ORDER_SOURCE_TEXT = {"本地点餐", "本地预定", "扫码点餐", "美团外卖", "饿了么", "口碑", "自营外卖", "自助点餐",};
    
    public static final String[] ORDER_ADDRESS_STATUS_TEXT =
        {"待接单", "待配送", "配送中", "已完成", "已结账", "已拒单","已退单","待退单","待退菜","已作废"};

	/**
	 * Index 0 here is 现金, while in MemberAccountRecordDto.PAY_TYPE_TEXT it is 会员储值, so a pay code
	 * must be read against the array for its source.
	 */
	public static final String[] PAY_TYPE_TEXT =
			{"现金", "支付宝", "微信", "银联", "会员储值", "", "", "", "扫码支付", "其他",
                    "挂账"};

    /**
     * Backs the overridden getId and setId, so every id access on an OrderInfoDto uses this field,
     * even through an OrderEntity reference.
     */
    private Integer id;
    private String tableTitle;
    private Integer giveEmployeeId;//送餐员
    private String name;//客户名字
    private String phone;//手机号码
    private String giveAddress;//送货地址
    private String downOrderTime;//下单时间
    private String deliveryTime;//送餐时间
    private String arriveTime;//送达时间
    private Integer limitMinute;//剩余时限(单位：分钟)
    /**
     * May be null; getOrderAddressStatusText then returns null instead of indexing.
     */
    private Integer orderAddressStatus;//order_address表的状态
    private String addressId;
    private Integer deliveryType;//外卖配送方式
    private List<WechatCouponUserDto> couponList;//优惠券列表
    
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

	public String getOrderTypeText() {
        return ORDER_TYPE_TEXT[super.getOrderType()];
    }

    public String getOrderSourceText() {
        return ORDER_SOURCE_TEXT[super.getOrderSource()];
    }

    public String getOrderStatusText() {
        // Status 0 with order type 1 (快餐) shows 挂单中 rather than 未下单.
        if (super.getStatus() == 0 && super.getOrderType() == 1) {
            return "挂单中";
        }
        return ORDER_STATUS_TEXT[super.getStatus()];
    }
    
    public String getOrderAddressStatusText() {
    	return orderAddressStatus==null?null:ORDER_ADDRESS_STATUS_TEXT[orderAddressStatus];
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

	public List<WechatCouponUserDto> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<WechatCouponUserDto> couponList) {
		this.couponList = couponList;
	}

	
}
