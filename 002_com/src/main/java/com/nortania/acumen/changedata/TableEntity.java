/*
 * Plain serializable holder for a dining table as the cloud sends it. It carries identity (id,
 * merchant, shop, table number, title), layout (floor, category, menu, seat count), several status
 * codes, a joined-table id, a stop-watch time and a creation timestamp. It has no persistence
 * annotations and no behaviour. Every field is boxed, so anything the source omits stays null.
 */
package com.nortania.acumen.changedata;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 云端桌台（同步后转存为 ShopTableEntity）
 */
public class TableEntity implements Serializable {

	/**
	 * Keeping the version at 1L keeps serialised instances compatible across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 编号
	 */
	private Integer id;

	/**
	 * 商户编号
	 */
	private Integer merchantId;

	/**
	 * 门店编号
	 */
	private Integer shopId;

	/**
	 * 桌号
	 */
	private String tableNo;

	/**
	 * 桌台名称
	 */
	private String title;

	/**
	 * 楼层
	 */
	private Integer floor;

	/**
	 * 状态
	 */
	private Integer status;

	/**
	 * 桌台分类
	 */
	private Integer category;

	/**
	 * 菜单编号
	 */
	private Integer menuId;

	/**
	 * 餐位数
	 */
	private Integer seatNum;

	/**
	 * 并台编号
	 */
	private Integer joinTableId;

	/**
	 * 操作状态
	 */
	private Integer operateStatus;

	/**
	 * 锁定状态
	 */
	private Integer lockStatus;

	/**
	 * 包间费状态
	 */
	private Integer roomFeeStatus;

	/**
	 * 停止计时时间
	 */
	private Long stopWatchTime;

	/**
	 * 创建时间
	 */
	private Timestamp createTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public String getTableNo() {
		return tableNo;
	}

	public void setTableNo(String tableNo) {
		this.tableNo = tableNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getFloor() {
		return floor;
	}

	public void setFloor(Integer floor) {
		this.floor = floor;
	}

	/**
	 * status, operateStatus, lockStatus and roomFeeStatus are separate Integer codes that this
	 * class stores without interpreting.
	 */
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

	/**
	 * joinTableId holds another table's id and is null when no value was provided.
	 */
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

	/**
	 * stopWatchTime is a plain Long, while createTime is a java.sql.Timestamp, so the two need
	 * different handling when converted.
	 */
	public Long getStopWatchTime() {
		return stopWatchTime;
	}

	public void setStopWatchTime(Long stopWatchTime) {
		this.stopWatchTime = stopWatchTime;
	}

	/**
	 * Timestamp is mutable and the getter returns the stored instance, so changing the returned
	 * value changes this object.
	 */
	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
}
