/*
 * A print job record carrying the print title, an order keyword, the print action name, the print
 * type, the order JSON to print, the print source, the employee who printed and creation and
 * update times held as strings. Apart from the shared static orderType array of labels, each
 * passed through I18n.t once when the class is initialised, every member is a plain getter or
 * setter with no checks.
 */
package com.nortania.acumen.pojo;

import com.nortania.acumen.i18n.I18n;

import javax.persistence.Transient;

public class PrintJobEntity {
	/**
	 * Static but not final, so the array can be replaced or its entries changed at runtime; its
	 * labels are resolved through I18n.t once, at class initialisation.
	 */
	public static String[] orderType={I18n.t("前台点单"),I18n.t("加菜单"),I18n.t("退菜单"),I18n.t("催菜单"),I18n.t("快餐结算单"),I18n.t("堂食结算单"),I18n.t("预打单"),I18n.t("总单"),I18n.t("外卖派送单"),I18n.t("会员充值"),I18n.t("会员消费"),I18n.t("次卡销售"),I18n.t("会员项目消费"),I18n.t("交班单"),I18n.t("账单汇总"),I18n.t("大类销售汇总"),I18n.t("美团降级通知"),I18n.t("菜品销售汇总"),I18n.t("转台单"),I18n.t("转菜单"),I18n.t("交接班"),I18n.t("会员礼品"),I18n.t("寄存/领取"),I18n.t("挂单结算"),I18n.t("积分调整"),I18n.t("电子发票"),I18n.t("押金单"),I18n.t("作废单"),I18n.t("菜品异常汇总"),I18n.t("助餐充值"),I18n.t("预定订单核销")};
	@Transient
	private String nickname;//打印标题
	private Integer id;
	private String keyword;//打印订单使用代码
	private String printName;//打印动作
	private Integer printType;//模板打印，单据打印，通用报表打印
	private String printContent;//打印内容：订单的json
	private Integer printSource;//打印来源：0，推送；1，PC前台；2，服务员手机；3，点餐平板
	private Integer employeeId;//打印员工
	/**
	 * Kept as strings, so no date format is enforced here; callers must agree on one.
	 */
	private String createTime;//打印时间
	private String updateTime;//更新时间
	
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
