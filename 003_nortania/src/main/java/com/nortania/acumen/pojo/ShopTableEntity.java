/*
 * Maps one row of SHOPTABLE, a table in a shop: its number, title, floor, category, menu, seat
 * count, status codes, creation and pay times, and a joined-table id. It can also carry the full
 * ShopTableCategoryEntity object next to the plain category number. Only accessors are present,
 * and they store and return values unchanged, so status codes and times are interpreted elsewhere.
 */
package com.nortania.acumen.pojo;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "SHOPTABLE")
public class ShopTableEntity {

    @Id
    @Column(name = "ID", unique = true, nullable = false, length = 10)
    private Integer id;
    private Integer isupload;

    /**
     * SHOP_ID, TABLE_NO and STATUS are declared nullable = false, yet their Integer fields can
     * hold null in memory; a schema that enforces these declarations rejects a row with null in
     * any of them.
     */
    @Column(name = "SHOP_ID", nullable = false, length = 10)
    private Integer shopId;

    /**
     * 2147483647 is Integer.MAX_VALUE, so the title and the two time strings have no practical
     * length limit declared.
     */
    @Column(name = "TITLE", nullable = true, length = 2147483647)
    private String title;

    /**
     * JPA ignores length on Integer columns and applies it only to strings.
     */
    @Column(name = "TABLE_NO", nullable = false, length = 10)
    private Integer tableNo;

    @Column(name = "FLOOR", nullable = true, length = 10)
    private Integer floor;

    @Column(name = "STATUS", nullable = false, length = 10)
    private Integer status;

    @Column(name = "CATEGORY", nullable = true, length = 10)
    private Integer category;

    @Column(name = "MENU_ID", nullable = true, length = 10)
    private Integer menuId;

    @Column(name = "SEAT_NUM", nullable = true, length = 10)
    private Integer seatNum;

    /**
     * Times are kept as strings, so their format is set by whoever writes them, and nothing here
     * orders or parses them.
     */
    @Column(name = "CREATE_TIME", nullable = true, length = 2147483647)
    private String createTime;

    @Column(name = "PAY_TIME", nullable = true, length = 2147483647)
    private String payTime;

    @Column(name = "JOIN_TABLE_ID", nullable = true, length = 10)
    private Integer joinTableId;

    @Column(name = "OPERATE_STATUS", nullable = true, length = 10)
    private Integer operateStatus;

    private Integer lockStatus;
    private Integer roomFeeStatus;

    /**
     * A Long with no unit fixed by this class; it is stored and returned as given.
     */
    private Long stopWatchTime;

    /**
     * Held separately from the integer category field; setting one never updates the other, so
     * callers must keep the two consistent.
     */
    private ShopTableCategoryEntity tableCategoryEntity;

    public ShopTableCategoryEntity getTableCategoryEntity() {
        return tableCategoryEntity;
    }

    public void setTableCategoryEntity(ShopTableCategoryEntity tableCategoryEntity) {
        this.tableCategoryEntity = tableCategoryEntity;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getShopId() {
        return shopId;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getTableNo() {
        return tableNo;
    }

    public void setTableNo(Integer tableNo) {
        this.tableNo = tableNo;
    }

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public Integer getMenuId() {
        return menuId;
    }

    public void setMenuId(Integer menuId) {
        this.menuId = menuId;
    }

    public Integer getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(Integer seatNum) {
        this.seatNum = seatNum;
    }

    public Integer getIsupload() {
        return isupload;
    }

    public void setIsupload(Integer isupload) {
        this.isupload = isupload;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public Integer getJoinTableId() {
        return joinTableId;
    }

    public void setJoinTableId(Integer joinTableId) {
        this.joinTableId = joinTableId;
    }

    public Integer getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(Integer operateStatus) {
        this.operateStatus = operateStatus;
    }

    public Integer getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(Integer lockStatus) {
        this.lockStatus = lockStatus;
    }

    public Integer getRoomFeeStatus() {
        return roomFeeStatus;
    }

    public void setRoomFeeStatus(Integer roomFeeStatus) {
        this.roomFeeStatus = roomFeeStatus;
    }

    public Long getStopWatchTime() {
        return stopWatchTime;
    }

    public void setStopWatchTime(Long stopWatchTime) {
        this.stopWatchTime = stopWatchTime;
    }
}
