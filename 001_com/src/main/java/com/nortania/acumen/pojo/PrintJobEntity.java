/*
 * Carries one printer's settings as plain fields: machine number, alias, type, content and source
 * codes, employee and timestamps. Its getters and setters are the only behaviour. A shared static
 * table of twenty print-slip labels sits alongside.
 */
package com.nortania.acumen.pojo;

import javax.persistence.Transient;

public class PrintJobEntity {
	/**
	 * Labels for print slips, such as front-desk order, add-dish, return-dish, shift handover,
	 * table transfer and dish transfer, at indexes 0 to 19. For example, orderType[2] is the
	 * return-dish label. The array is static and not final, so it and its slots are shared by all
	 * callers and can be replaced at run time.
	 */
	public static String[] orderType = { "前台点单", "加菜单", "退菜单", "催菜单", "快餐结算单", "堂食结算单", "预打单", "总单", "外卖派送单", "会员充值", "会员消费", "次卡销售",
			"会员项目消费", "交班单", "账单汇总", "大类销售汇总", "美团降级通知", "菜品销售汇总","转台单","转菜单" };
	@Transient
	private String nickname;// 打印机名
	private Integer id;// id
	private String keyword;// 机器编号
	private String printName;// 打印机别名
	private Integer printType;// 打印机类型
	private String printContent;// 分类
	private Integer printSource;// 分类
	private Integer employeeId;
	private String createTime;
	private String updateTime;
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getKeyword() {
		return keyword;
	}
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public String getPrintName() {
		return printName;
	}
	public void setPrintName(String printName) {
		this.printName = printName;
	}
	public Integer getPrintType() {
		return printType;
	}
	public void setPrintType(Integer printType) {
		this.printType = printType;
	}
	public String getPrintContent() {
		return printContent;
	}
	public void setPrintContent(String printContent) {
		this.printContent = printContent;
	}
	public Integer getPrintSource() {
		return printSource;
	}
	public void setPrintSource(Integer printSource) {
		this.printSource = printSource;
	}
	public Integer getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(Integer employeeId) {
		this.employeeId = employeeId;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	


}
