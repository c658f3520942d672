/*
 * Extends a table record with the order and staff values shown alongside it, and derives two
 * display values from the stored status fields. getHandelOperateStatus folds status, operate
 * status and join-table linkage into one code from 0 to 6, and getStatusText turns the stored
 * status into a label from a fixed seven-entry table.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.pojo.ShopTableEntity;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.Date;

public class TableInfoDto extends ShopTableEntity {

    /**
     * Labels are looked up by status, so positions 0 to 6 must match the stored status codes, and
     * a new status needs a new entry at its matching position.
     */
    static final String[] STATUS_TEXT = {
            "未使用",
            "预约",
            "干净桌",
            "使用中",
            "正结帐",
            "待清理",
            "维修中"
    };


    /**
     * These order fields are plain holders with no link to the inherited table fields; whoever
     * builds the object fills them.
     */
    private Integer orderId;
    private Date orderTime;
    private BigDecimal orderAmount;
    private String categoryName;
    private BigDecimal leastConsumptionAmount;
    private BigDecimal serviceFee;
    private Integer notDownItemCount;
    private Integer waiterEmployeeId;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Date getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(Date orderTime) {
        this.orderTime = orderTime;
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

    /**
     * Checks run in order and the first match wins. Stored status 5 gives 5, then operate status 6
     * gives 6, then Utils.ONE gives 2 and Utils.TWO gives 4, each lowered by one when the table's
     * id equals its join table id, and anything else gives 0. For example, operate status
     * Utils.TWO on a table whose join table id is its own id gives 3.
     */
    public Integer getHandelOperateStatus() {

        Integer status = 0;
        if (Integer.valueOf(5).equals(this.getStatus())) {
            status = 5;
        } else if (Integer.valueOf(6).equals(this.getOperateStatus())) {
            status = 6;
        } else if (Utils.ONE.equals(this.getOperateStatus())) {
            status = 2;
            // getId must be non-null here, while a null join table id simply fails the comparison.
            if(this.getId().equals(this.getJoinTableId())) {
                status =1;
            }
        } else if(Utils.TWO.equals(this.getOperateStatus())) {
            status = 4;
            if(this.getId().equals(this.getJoinTableId())) {
                status =3;
            }
        }
        return status;
    }

    public String getStatusText() {
        // A null status, or one outside 0 to 6, throws instead of returning text.
        return STATUS_TEXT[this.getStatus()];
    }
}
