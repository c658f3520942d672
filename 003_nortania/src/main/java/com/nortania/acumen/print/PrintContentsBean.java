/*
 * Holds receipt print-content settings as nullable Integer fields, each with a plain getter and
 * setter that do no validation and set no defaults.
 */
package com.nortania.acumen.print;

/**
 * Every field is null until its setter runs, so a reader that unboxes a getter's value into an int
 * must first check for null.
 */
public class PrintContentsBean {
	/**
	 * Unlike the other fields, this one holds a type rather than a yes/no choice, and nothing here
	 * limits its range.
	 */
	private Integer foodFontType;	//菜品字体类型
	private Integer printBarcode;	//是否打印条形码
	private Integer printUnit;	//是否打印规格
	private Integer printPrice;	//是否打印单价
	private Integer printOriginalPrice;	//是否打印原单价
	private Integer printDiscount;	//是否打印折扣率
	private Integer printTaste;	//是否打印口味做法
	private Integer printTotal;	//是否打印总价
	private Integer printPriceTaste;	//是否打印小计
	private Integer printCategoryTotal;	//是否打印分类合计
	private Integer printEmployee;	//是否打印服务员
	private Integer printDoubleRow;	//是否打印上菜双行显示
	private Integer printFoodMerge;	//是否上菜合并同类项
	private Integer printShouldAmount;	//是否打印应收
	private Integer printWipeZero;	//是否抹零打印
	private Integer printRemark;	//是否打印备注
	private Integer printPayType;	//是否打印支付方式
	private Integer printMemberCode;	//是否打印会员卡号
	private Integer printMemberName;	//是否打印会员名称
	
	/**
	 * Getters return the stored Integer unchanged, and setters store exactly what they are given,
	 * null included.
	 */
	public Integer getFoodFontType() {
		return foodFontType;
	}
	public void setFoodFontType(Integer foodFontType) {
		this.foodFontType = foodFontType;
	}
	public Integer getPrintBarcode() {
		return printBarcode;
	}
	public void setPrintBarcode(Integer printBarcode) {
		this.printBarcode = printBarcode;
	}
	public Integer getPrintUnit() {
		return printUnit;
	}
	public void setPrintUnit(Integer printUnit) {
		this.printUnit = printUnit;
	}
	public Integer getPrintPrice() {
		return printPrice;
	}
	public void setPrintPrice(Integer printPrice) {
		this.printPrice = printPrice;
	}
	public Integer getPrintOriginalPrice() {
		return printOriginalPrice;
	}
	public void setPrintOriginalPrice(Integer printOriginalPrice) {
		this.printOriginalPrice = printOriginalPrice;
	}
	public Integer getPrintDiscount() {
		return printDiscount;
	}
	public void setPrintDiscount(Integer printDiscount) {
		this.printDiscount = printDiscount;
	}
	public Integer getPrintTaste() {
		return printTaste;
	}
	public void setPrintTaste(Integer printTaste) {
		this.printTaste = printTaste;
	}
	public Integer getPrintTotal() {
		return printTotal;
	}
	public void setPrintTotal(Integer printTotal) {
		this.printTotal = printTotal;
	}
	public Integer getPrintPriceTaste() {
		return printPriceTaste;
	}
	public void setPrintPriceTaste(Integer printPriceTaste) {
		this.printPriceTaste = printPriceTaste;
	}
	public Integer getPrintCategoryTotal() {
		return printCategoryTotal;
	}
	public void setPrintCategoryTotal(Integer printCategoryTotal) {
		this.printCategoryTotal = printCategoryTotal;
	}
	public Integer getPrintEmployee() {
		return printEmployee;
	}
	public void setPrintEmployee(Integer printEmployee) {
		this.printEmployee = printEmployee;
	}
	public Integer getPrintDoubleRow() {
		return printDoubleRow;
	}
	public void setPrintDoubleRow(Integer printDoubleRow) {
		this.printDoubleRow = printDoubleRow;
	}
	public Integer getPrintFoodMerge() {
		return printFoodMerge;
	}
	public void setPrintFoodMerge(Integer printFoodMerge) {
		this.printFoodMerge = printFoodMerge;
	}
	public Integer getPrintShouldAmount() {
		return printShouldAmount;
	}
	public void setPrintShouldAmount(Integer printShouldAmount) {
		this.printShouldAmount = printShouldAmount;
	}
	public Integer getPrintWipeZero() {
		return printWipeZero;
	}
	public void setPrintWipeZero(Integer printWipeZero) {
		this.printWipeZero = printWipeZero;
	}
	public Integer getPrintRemark() {
		return printRemark;
	}
	public void setPrintRemark(Integer printRemark) {
		this.printRemark = printRemark;
	}
	public Integer getPrintPayType() {
		return printPayType;
	}
	public void setPrintPayType(Integer printPayType) {
		this.printPayType = printPayType;
	}
	public Integer getPrintMemberCode() {
		return printMemberCode;
	}
	public void setPrintMemberCode(Integer printMemberCode) {
		this.printMemberCode = printMemberCode;
	}
	public Integer getPrintMemberName() {
		return printMemberName;
	}
	public void setPrintMemberName(Integer printMemberName) {
		this.printMemberName = printMemberName;
	}
	
}
