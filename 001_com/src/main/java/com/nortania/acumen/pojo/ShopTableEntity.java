/*
 * Maps one row of the SHOPTABLE table to a JPA entity: a dining table's shop, number, floor, seat
 * count, status codes and times, with getters and setters as its only behaviour. The @Id
 * annotation sits on a field, so JPA uses field access. Unannotated fields such as isupload and
 * lockStatus are therefore mapped too, using their own names as column names.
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
	private Integer id;// 餐桌自增id

	private Integer isupload;// 1:已上传 2:未上传
	@Column(name = "SHOP_ID", nullable = false, length = 10)
	private Integer shopId;// 门店id
	@Column(name = "TITLE", nullable = true, length = Integer.MAX_VALUE)
	private String title;// 餐桌名称
	@Column(name = "TABLE_NO", nullable = false, length = 10)
	private Integer tableNo;// 桌号
	@Column(name = "FLOOR", nullable = true, length = 10)
	private Integer floor;// 楼层1,2,3,4(楼层以阿拉伯数字递增，往下用负数)
	/**
	 * Status is declared nullable = false, so once the schema follows these annotations, an insert
	 * with a null status is refused by the column constraint.
	 */
	@Column(name = "STATUS", nullable = false, length = 10)
	private Integer status;
	@Column(name = "CATEGORY", nullable = true, length = 10)
	private Integer category;// 0:散桌1 多人桌
	@Column(name = "MENU_ID", nullable = true, length = 10)
	private Integer menuId;// 寿宴人餐桌Id
	@Column(name = "SEAT_NUM", nullable = true, length = 10)
	private Integer seatNum;// 餐位数
	@Column(name = "CREATE_TIME", nullable = true, length = Integer.MAX_VALUE)
	private String createTime;// 创建时间
	@Column(name = "PAY_TIME", nullable = true, length = Integer.MAX_VALUE)
	private String payTime;// 结账时间

	@Column(name = "JOIN_TABLE_ID", nullable = true, length = 10)
	private Integer joinTableId;

	@Column(name = "OPERATE_STATUS", nullable = true, length = 10)
	private Integer operateStatus;// (0 开桌,1 并台)
	/**
	 * Unlike the upload flag, 0 is a real state here (locked). A null lockStatus must therefore
	 * not be read as 0.
	 */
	private Integer lockStatus;// 锁定状态(0锁定，1开放),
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

}
