/*
 * Holds the settings of a print style: a print type, lists of head, body, foot and other lines,
 * and QR code, paper, logo and official-account image values with their sizes. It is a plain bean
 * with one getter and setter per field and no checks on the values.
 */
package com.nortania.acumen.print;

import java.util.ArrayList;
import java.util.List;

public class StyleBean {
	//打印类型
	private int printType;
	//头部
	private List<String> heads=new ArrayList<>();
	//正文
	private List<String> centres=new ArrayList<>();
	//底部
	private List<String> foots=new ArrayList<>();
	/**
	 * Like every list here, this starts empty, so its getter returns non-null until a setter is
	 * passed null.
	 */
	private List<String> footFoods=new ArrayList<>();
	private List<String> abreasts=new ArrayList<>();
	//二维码
	private String QRCodes;
	//二维码尺寸
	private int QRCodesSize=1;
	//纸张尺寸
	private int paperSize=1;
	//logo图片
	private String logoIMG="图片";
	//logo图片尺寸
	private int logoIMGSize=1;
	//公众号图片
	private String  officialAccountsImg;
	//公众号图片尺寸
	private int officialAccountsSize;
	
	
	
	public int getPrintType() {
		return printType;
	}
	public void setPrintType(int printType) {
		this.printType = printType;
	}
	/**
	 * Returns the stored list itself, so a caller adding to it changes this bean.
	 */
	public List<String> getHeads() {
		return heads;
	}
	public void setHeads(List<String> heads) {
		this.heads = heads;
	}
	public List<String> getCentres() {
		return centres;
	}
	public void setCentres(List<String> centres) {
		this.centres = centres;
	}
	public List<String> getFoots() {
		return foots;
	}
	public void setFoots(List<String> foots) {
		this.foots = foots;
	}
	public List<String> getFootFoods() {
		return footFoods;
	}
	public void setFootFoods(List<String> footFoods) {
		this.footFoods = footFoods;
	}
	/**
	 * Null until set, since the field has no initialiser.
	 */
	public String getQRCodes() {
		return QRCodes;
	}
	public void setQRCodes(String qRCodes) {
		QRCodes = qRCodes;
	}
	public int getQRCodesSize() {
		return QRCodesSize;
	}
	public void setQRCodesSize(int qRCodesSize) {
		QRCodesSize = qRCodesSize;
	}
	public int getPaperSize() {
		return paperSize;
	}
	public void setPaperSize(int paperSize) {
		this.paperSize = paperSize;
	}
	/**
	 * Returns a fixed non-empty default text until setLogoIMG is called.
	 */
	public String getLogoIMG() {
		return logoIMG;
	}
	public void setLogoIMG(String logoIMG) {
		this.logoIMG = logoIMG;
	}
	public int getLogoIMGSize() {
		return logoIMGSize;
	}
	public void setLogoIMGSize(int logoIMGSize) {
		this.logoIMGSize = logoIMGSize;
	}
	public List<String> getAbreasts() {
		return abreasts;
	}
	public String getOfficialAccountsImg() {
		return officialAccountsImg;
	}
	public void setOfficialAccountsImg(String officialAccountsImg) {
		this.officialAccountsImg = officialAccountsImg;
	}
	/**
	 * Returns 0 unless set, while the QR code, paper and logo sizes start at 1.
	 */
	public int getOfficialAccountsSize() {
		return officialAccountsSize;
	}
	public void setOfficialAccountsSize(int officialAccountsSize) {
		this.officialAccountsSize = officialAccountsSize;
	}
	/**
	 * Stores the caller's list reference without copying, so later changes by the caller show
	 * through getAbreasts.
	 */
	public void setAbreasts(List<String> abreasts) {
		this.abreasts = abreasts;
	}
	
}
