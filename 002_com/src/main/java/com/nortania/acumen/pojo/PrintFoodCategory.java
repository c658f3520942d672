/*
 * Holds one printer scheme's settings: the food category names, table category ids, scheme ids,
 * print scope and print area lists, plus the printer alias, width, type, ip and the codes used for
 * status checks and remote printing. Nearly every member is a plain getter or setter. The
 * exceptions are getWidth and getPrintType, which replace a null field with a default and write it
 * back, so later reads and serialization see the default. LABEL_TXT is a shared static array of
 * five labels, each passed through I18n.t once when the class is initialised.
 */
package com.nortania.acumen.pojo;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;

import java.util.List;

public class PrintFoodCategory{
	/**
	 * Built once at class initialisation, so the five labels keep whatever I18n.t returned at that
	 * moment even if the language setting changes later.
	 */
	public static final String[] LABEL_TXT={I18n.t("厨打"),I18n.t("标签"),I18n.t("小票"),I18n.t("总单"),I18n.t("单据")};
	private List<String>foodCategoryname;//分类名称，用来显示在分类选择框中
	private List<String>tableCategoryid;//餐桌类别id,用来显示在下面选择到，哪个桌位类别
	private List<String>id;//打印机方案分类id
	private String printname;//打印机使用别名
	private String printnickname;//上菜标签专用的打印机别名
	private List<String>printscope;//打印范围
	private String width;//打印机宽度
	/**
	 * The int settings from here down default to 0 when never set, whereas the Integer fields
	 * below stay null until assigned.
	 */
	private int printMethod;//出单方式
	private int labelortext;//出单排列方式
	private int ismq;//可视模式
	private int shift;//走纸方式
	private int widthIncrease;//宽度自适应
	private int number;
	private int tailWalking;
	private int foodPrintType;//菜品打印类型
	private int labelPrintType;//标签打印类型 1、按上菜数量;2、按照餐桌菜品数;
	/**
	 * Integer, so null means no label style has been set.
	 */
	private Integer labelStyleId;//标签样式id
	private List<String> printAreaIds; //打印区域
	private Integer printType; //打印机类型 ，0：打印机 ， 1：新单打印机
	private String ip;  //打印机ip

	private String printerId;//打印机状态监测 标识，根据具体类型，id代表不同含义
	private String machineCode;  // 易联云，小票机型编号短码   204,205,102
	private String machineSign;  // 易联云，机身（终端）编号

	/**
	 * Integer, so an unset value reads as null rather than 0.
	 */
	private Integer usbPrint; //是否支持usb打印
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getTailWalking() {
		return tailWalking;
	}
	public void setTailWalking(int tailWalking) {
		this.tailWalking = tailWalking;
	}
	public int getShift() {
		return shift;
	}
	public void setShift(int shift) {
		this.shift = shift;
	}
	public int getIsmq() {
		return ismq;
	}
	public void setIsmq(int ismq) {
		this.ismq = ismq;
	}
	
	public String getPrintnickname() {
		return printnickname;
	}
	public void setPrintnickname(String printnickname) {
		this.printnickname = printnickname;
	}
	public int getLabelortext() {
		return labelortext;
	}
	public void setLabelortext(int labelortext) {
		this.labelortext = labelortext;
	}
	public int getPrintMethod() {
		return printMethod;
	}
	public void setPrintMethod(int printMethod) {
		this.printMethod = printMethod;
	}
	public List<String> getTableCategoryid() {
		return tableCategoryid;
	}
	public void setTableCategoryid(List<String> tableCategoryid) {
		this.tableCategoryid = tableCategoryid;
	}
	 
	public String getWidth() {
		// Lazily defaults: on a fresh object getWidth() returns "58mm" and the field now holds
		// "58mm"; after setWidth(null) the next call restores "58mm" again.
		if(width==null){
			width="58mm";
		}
		return width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	 
	public List<String> getPrintscope() {
		return printscope;
	}
	public void setPrintscope(List<String> printscope) {
		this.printscope = printscope;
	}
	public List<String> getFoodCategoryname() {
		return foodCategoryname;
	}
	public void setFoodCategoryname(List<String> foodCategoryname) {
		this.foodCategoryname = foodCategoryname;
	}
	public List<String> getId() {
		return id;
	}
	public void setId(List<String> id) {
		this.id = id;
	}
	public String getPrintname() {
		return printname;
	}
	public void setPrintname(String printname) {
		this.printname = printname;
	}
	public int getFoodPrintType() {
		return foodPrintType;
	}
	public void setFoodPrintType(int foodPrintType) {
		this.foodPrintType = foodPrintType;
	}
	public List<String> getPrintAreaIds() {
		return printAreaIds;
	}
	public void setPrintAreaIds(List<String> printAreaIds) {
		this.printAreaIds = printAreaIds;
	}
	public int getLabelPrintType() {
		return labelPrintType;
	}
	public void setLabelPrintType(int labelPrintType) {
		this.labelPrintType = labelPrintType;
	}
	public Integer getLabelStyleId() {
		return labelStyleId;
	}
	public void setLabelStyleId(Integer labelStyleId) {
		this.labelStyleId = labelStyleId;
	}

	public Integer getPrintType() {
		// Same lazy default as getWidth: a null printType becomes Utils.ZERO and stays stored, so
		// callers never get null from this getter.
		if(printType == null){
			printType = Utils.ZERO;
		}
		return printType;
	}

	/**
	 * Accepts null; the default is applied only on the next getPrintType call.
	 */
	public void setPrintType(Integer printType) {
		this.printType = printType;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getWidthIncrease() {
		return widthIncrease;
	}

	public void setWidthIncrease(int widthIncrease) {
		this.widthIncrease = widthIncrease;
	}

	public String getPrinterId() {
		return printerId;
	}

	public void setPrinterId(String printerId) {
		this.printerId = printerId;
	}

	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	public String getMachineSign() {
		return machineSign;
	}

	public void setMachineSign(String machineSign) {
		this.machineSign = machineSign;
	}

	public Integer getUsbPrint() {
		return usbPrint;
	}

	public void setUsbPrint(Integer usbPrint) {
		this.usbPrint = usbPrint;
	}
}
