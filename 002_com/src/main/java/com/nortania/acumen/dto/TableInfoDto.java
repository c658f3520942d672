/*
 * Extends a shop table with its current order, timing, amounts and waiter for display. It also
 * adds two derived views: a localized status label, and a display code built from the table status
 * and its operate status. The amounts, times and ids are plain holders filled by setters and read
 * back unchanged. Only the two derived getters compute anything, and both work from fields kept by
 * the parent entity.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.OrderEntity;
import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Description：Table数据传输类<br/>
 *
 */
public class TableInfoDto extends ShopTableEntity{

    /**
     * Indexed by table status codes 0 to 6; getStatusText throws for a null code or one outside
     * that range.
     */
    static final String[] STATUS_TEXT ={I18n.t("未使用"),I18n.t("预约"),I18n.t("干净桌"),I18n.t("使用中"),I18n.t("正结帐"),I18n.t("待清理"),I18n.t("维修中")};// 桌台状态

    private Integer orderId;// id

    /**
     * Holds a separate order object alongside orderId; nothing in this class keeps the two in
     * step.
     */
    private OrderEntity orderEntity;// 订单详情

    private Date orderTime;// 开台时间

    private Date roomFeeTime;// 房费计费开始时间

    private String stopTimeStr;// 暂停时间

    private BigDecimal orderAmount;// 订单总金额

    private String joinTableTitle;// 子桌名称

    private String categoryName;// 品类名称

    private BigDecimal leastConsumptionAmount;// 最低消费金额

    private BigDecimal serviceFee;// 服务费

    private Integer notDownItemCount;// 未下单菜品数量

    private Integer waiterEmployeeId;// 服务员

    private String timeChargeIds;//使用到了哪些时段收费

    private Integer reservationId;//预约信息


    public String getStopTimeStr() {
        return stopTimeStr;
    }

    public void setStopTimeStr(String stopTimeStr) {
        this.stopTimeStr = stopTimeStr;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public OrderEntity getOrderEntity() {
        return orderEntity;
    }

    public void setOrderEntity(OrderEntity orderEntity) {
        this.orderEntity = orderEntity;
    }

    public Date getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
    }

    public Date getRoomFeeTime() {
        return roomFeeTime;
    }

    public void setRoomFeeTime(Date roomFeeTime) {
        this.roomFeeTime = roomFeeTime;
    }

    public String getJoinTableTitle() {
        return joinTableTitle;
    }

    public void setJoinTableTitle(String joinTableTitle) {
        this.joinTableTitle = joinTableTitle;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Integer getNotDownItemCount() {
        return notDownItemCount;
    }

    public void setNotDownItemCount(Integer notDownItemCount) {
        this.notDownItemCount = notDownItemCount;
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(BigDecimal orderAmount) {
        this.orderAmount = orderAmount;
    }

    public BigDecimal getLeastConsumptionAmount() {
        return leastConsumptionAmount;
    }

    public void setLeastConsumptionAmount(BigDecimal leastConsumptionAmount) {
        this.leastConsumptionAmount = leastConsumptionAmount;
    }

    public BigDecimal getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(BigDecimal serviceFee) {
        this.serviceFee = serviceFee;
    }

    public Integer getWaiterEmployeeId() {
        return waiterEmployeeId;
    }

    public void setWaiterEmployeeId(Integer waiterEmployeeId) {
        this.waiterEmployeeId = waiterEmployeeId;
    }

    // 由桌台状态和操作状态得出显示用的状态码，主桌(id与joinTableId相同)与其它桌区分
    public Integer getHandelOperateStatus(){
        // Checks run in order and the first match wins. Table status 5 gives 5 regardless of
        // operate status, then operate status 6 gives 6, then the two join cases apply, and
        // anything else gives 0.
        Integer status = 0;
        // Comparing through Integer.valueOf(5).equals lets a null status fall through instead of
        // throwing.
        if(Integer.valueOf(5).equals(this.getStatus())){
            status = 5;
        }else if(Integer.valueOf(6).equals(this.getOperateStatus())){
            status = 6;
        }
        else if(Utils.ONE.equals(this.getOperateStatus())){
            status = 2;
            // For operate status Utils.ONE, the table whose id equals its joinTableId gets 1 and
            // any other table gets 2. For example, id 8 with joinTableId 8 gives 1, while
            // joinTableId 5 gives 2. A null id throws here.
            if(this.getId().equals(this.getJoinTableId())){
                status = 1;
            }
        }else if(Utils.TWO.equals(this.getOperateStatus())){
            status = 4;
            // The same split applies for Utils.TWO: the table matching its joinTableId gets 3, and
            // the others get 4.
            if(this.getId().equals(this.getJoinTableId())) {
                status = 3;
            }
        }
        return status;
    }

    public String getStatusText() {
        return I18n.t(STATUS_TEXT[getStatus()]);
    }

    public String getTimeChargeIds() {
        return timeChargeIds;
    }

    public void setTimeChargeIds(String timeChargeIds) {
        this.timeChargeIds = timeChargeIds;
    }

    public Integer getReservationId() {
        return reservationId;
    }

    public void setReservationId(Integer reservationId) {
        this.reservationId = reservationId;
    }
}
