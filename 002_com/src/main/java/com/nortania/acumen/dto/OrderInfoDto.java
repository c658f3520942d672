/*
 * Adds customer, delivery and shipper fields to the order entity and turns its numeric codes into
 * localized labels for display. Each text getter reads a code and uses it as an index into one of
 * the fixed label arrays, passing the entry through I18n.t again. Order type, source and status
 * codes come from the parent, and the delivery status comes from this class. The arrays are built
 * once when the class loads, so codes must stay within their bounds: a null code, or one past the
 * end of its array, throws instead of returning a label.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;

import java.util.List;

/**
 * Description：OrderInfo数据传输层<br/>
 *
 */

public class OrderInfoDto extends OrderEntity {

    /**
     * 订单状态文字描述
     */
    public static final String[] ORDER_STATUS_TEXT={I18n.t("未下单"),I18n.t("已下单"),I18n.t("已结算"),I18n.t("已拒单"),I18n.t("免单"),I18n.t("挂账结算"),"","","",I18n.t("已作废")};

    /**
     * 订单类型文字描述
     */
    public static final String[] ORDER_TYPE_TEXT={I18n.t("堂食"),I18n.t("快餐"),I18n.t("外卖"),I18n.t("外带"),I18n.t("退菜")};

    /**
     * 订单来源文字描述
     */
    public static final String[] ORDER_SOURCE_TEXT={I18n.t("本地点餐"),I18n.t("本地预定"),I18n.t("扫码点餐"),I18n.t("支付模块"),I18n.t("饿了么"),I18n.t("口碑"),I18n.t("自营外卖"),I18n.t("自助点餐"),I18n.t("批量送餐")};

    /**
     * 订单配送状态文字描述
     */
    public static final String[] ORDER_ADDRESS_STATUS_TEXT={I18n.t("待接单"),I18n.t("待配送"),I18n.t("配送中"),I18n.t("已完成"),I18n.t("已结账"),I18n.t("已拒单"),I18n.t("已退单"),I18n.t("待退单"),I18n.t("待退菜"),I18n.t("已作废")};

    /**
     * 付款方式文字描述
     */
    public static final String[] PAY_TYPE_TEXT={I18n.t("现金"),I18n.t("支付宝"),I18n.t("微信"),I18n.t("银联"),I18n.t("会员储值"),"","","",I18n.t("扫码支付"),I18n.t("其他"),I18n.t("挂账")};

    //主键
    private Integer id;

    //桌台编号
    private String tableTitle;

    //送货员工XID
    private Integer giveEmployeeId;

    //顾客姓名
    private String name;

    //顾客电话
    private String phone;

    //送餐地址
    private String giveAddress;

    //下单时间
    private String downOrderTime;

    //送达时间
    private String deliveryTime;

    //送货员电话
    private String shipperPhone;

    //送货员姓名
    private String shipperName;

    //到达时间
    private String arriveTime;

    //限时送达分钟
    private Integer limitMinute;

    //订单配送状态
    private Integer orderAddressStatus;

    //送餐地址XID
    private String addressId;

    //外卖配送方式
    private Integer deliveryType;

    /**
     * Coupons tied to this order; the getter hands back the same list object the setter received,
     * so changes made through either reference are shared.
     */
    private List<WechatCouponUserDto> couponList;

    /**
     * Overrides the parent's id accessors with this class's own id field, so every call through
     * getId or setId on this type reads and writes this field rather than the parent's, including
     * calls made from parent methods.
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
     * Valid order type codes run from 0 to 4; a null code fails when unboxed, and a larger one
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getOrderTypeText() {
        return I18n.t(ORDER_TYPE_TEXT[super.getOrderType()]);
    }

    /**
     * Source codes 0 to 8 have labels; any other code throws as above.
     */
    public String getOrderSourceText() {
        return I18n.t(ORDER_SOURCE_TEXT[super.getOrderSource()]);
    }

    public String getOrderStatusText() {
        // Status 0 on an order of type 1 gets a separate held-order label instead of array entry
        // 0; status 0 with type 0, for example, still falls through to the first array entry.
        if(super.getStatus()==0&&super.getOrderType()==1){
            return I18n.t("挂单中");
        }
        // Status codes 6 to 8 map to empty strings in the array, and 9 is the last valid code.
        return I18n.t(ORDER_STATUS_TEXT[super.getStatus()]);
    }

    public String getOrderAddressStatusText() {
        // Unlike the other text getters, a missing delivery status yields null rather than an
        // exception; codes 0 to 9 are valid.
        return orderAddressStatus == null ? null : I18n.t(ORDER_ADDRESS_STATUS_TEXT[orderAddressStatus]);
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

    public String getShipperPhone() {
        return shipperPhone;
    }

    public void setShipperPhone(String shipperPhone) {
        this.shipperPhone = shipperPhone;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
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
