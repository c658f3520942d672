/*
 * Holds the style settings for a print layout as a plain mutable bean: text lists for the page
 * sections, image and text fields, sizes and positions, a PrintContentsBean reference and a
 * JSONObject. Nothing here computes or checks values. Every getter returns its field as stored,
 * and every setter replaces it without copying, so the lists and the JSONObject are shared with
 * whoever passed them in or fetched them. The String lists start as empty ArrayLists, while the
 * Integer lists and the two Integer fields start null, so callers must null-check those but not
 * the text lists on a fresh instance.
 */
package com.nortania.acumen.print;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * With no constructor declared, the implicit no-arg constructor gives a new instance exactly the
 * field initial values written below.
 */
public class StyleBean {

    /**
     * Starts as an empty ArrayList, so getHeads returns a non-null list until setHeads is handed
     * null; the same holds for every String list through abreasts.
     */
    private List<String> heads = new ArrayList<>();

    private List<String> titleText = new ArrayList<>();

    private List<String> centres = new ArrayList<>();
    private List<String> content = new ArrayList<>();

    private List<String> foots = new ArrayList<>();

    private List<String> footFoods = new ArrayList<>();

    private List<String> abreasts = new ArrayList<>();

    /**
     * Starts null and is only ever set through setContentsBean, so readers must allow for an unset
     * reference.
     */
    private PrintContentsBean contentsBean;

    private int printType;

    private int tailWalking;

    /**
     * Defaults to 1 rather than 0, as do logoIMGSize and QRCodesSize; officialAccountsSize and
     * couponAccountsSize below keep the int default of 0.
     */
    private int paperSize = 1;

    /**
     * Starts as a fixed non-empty string, so it is not null on a fresh bean, unlike the other
     * image and text String fields, which start null.
     */
    private String logoIMG = "图片";
    private int logoIMGSize = 1;

    private String QRCodes;
    private int QRCodesSize = 1;

    private String officialAccountsImg;
    private int officialAccountsSize;

    private String couponAccountsImg;
    private int couponAccountsSize;

    private int logoIMGLocation;

    private String officialAccountsText;

    private String couponAccountsText;

    private String otherImg;

    private String otherText;

    private JSONObject shopTitle;

    /**
     * The Integer lists from here down start null, not empty, so code reading them before a setter
     * runs must check for null before iterating.
     */
    private List<Integer> centresSize;

    private List<Integer> centresBold;

    private List<Integer> footSite;

    private List<Integer> footSize;

    private List<Integer> footBold;

    /**
     * Boxed Integer, so an unset value reads as null, while the int fields above read as 0 when
     * unset.
     */
    private Integer pageHeight;

    private Integer tableLocation;



    public PrintContentsBean getContentsBean() {
        return contentsBean;
    }

    public void setContentsBean(PrintContentsBean contentsBean) {
        this.contentsBean = contentsBean;
    }

    public int getPrintType() {
        return printType;
    }

    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public int getTailWalking() {
        return tailWalking;
    }

    public void setTailWalking(int tailWalking) {
        this.tailWalking = tailWalking;
    }

    /**
     * Returns the held list itself, not a copy; adding to or clearing the result changes what this
     * bean holds.
     */
    public List<String> getHeads() {
        return heads;
    }

    /**
     * Stores the given reference as is; passing null makes getHeads return null afterwards, losing
     * the empty-list default.
     */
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

    public String getQRCodes() {
        return QRCodes;
    }

    public void setQRCodes(String QRCodes) {
        this.QRCodes = QRCodes;
    }

    public int getQRCodesSize() {
        return QRCodesSize;
    }

    public void setQRCodesSize(int QRCodesSize) {
        this.QRCodesSize = QRCodesSize;
    }

    public int getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(int paperSize) {
        this.paperSize = paperSize;
    }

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

    /**
     * Returns the live list, like the other list getters, so mutations by the caller are visible
     * through this bean.
     */
    public List<String> getAbreasts() {
        return abreasts;
    }

    public String getOfficialAccountsImg() {
        return officialAccountsImg;
    }

    public void setOfficialAccountsImg(String officialAccountsImg) {
        this.officialAccountsImg = officialAccountsImg;
    }

    public int getOfficialAccountsSize() {
        return officialAccountsSize;
    }

    public void setOfficialAccountsSize(int officialAccountsSize) {
        this.officialAccountsSize = officialAccountsSize;
    }

    public void setAbreasts(List<String> abreasts) {
        this.abreasts = abreasts;
    }

    public String getCouponAccountsImg() {
        return couponAccountsImg;
    }

    public void setCouponAccountsImg(String couponAccountsImg) {
        this.couponAccountsImg = couponAccountsImg;
    }

    public int getCouponAccountsSize() {
        return couponAccountsSize;
    }

    public void setCouponAccountsSize(int couponAccountsSize) {
        this.couponAccountsSize = couponAccountsSize;
    }

    public int getLogoIMGLocation() {
        return logoIMGLocation;
    }

    public void setLogoIMGLocation(int logoIMGLocation) {
        this.logoIMGLocation = logoIMGLocation;
    }

    public String getOfficialAccountsText() {
        return officialAccountsText;
    }

    public void setOfficialAccountsText(String officialAccountsText) {
        this.officialAccountsText = officialAccountsText;
    }

    public String getCouponAccountsText() {
        return couponAccountsText;
    }

    public void setCouponAccountsText(String couponAccountsText) {
        this.couponAccountsText = couponAccountsText;
    }

    public String getOtherImg() {
        return otherImg;
    }

    public void setOtherImg(String otherImg) {
        this.otherImg = otherImg;
    }

    public String getOtherText() {
        return otherText;
    }

    public void setOtherText(String otherText) {
        this.otherText = otherText;
    }


    public List<String> getTitleText() {
        return titleText;
    }

    public void setTitleText(List<String> titleText) {
        this.titleText = titleText;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    /**
     * Returns the same JSONObject instance that was set, or null if none was, so edits through it
     * change this bean's value.
     */
    public JSONObject getShopTitle() {
        return shopTitle;
    }

    public void setShopTitle(JSONObject shopTitle) {
        this.shopTitle = shopTitle;
    }

    public List<Integer> getCentresSize() {
        return centresSize;
    }

    /**
     * Keeps the caller's list reference; later changes to that list show up here too.
     */
    public void setCentresSize(List<Integer> centresSize) {
        this.centresSize = centresSize;
    }

    public List<Integer> getCentresBold() {
        return centresBold;
    }

    public void setCentresBold(List<Integer> centresBold) {
        this.centresBold = centresBold;
    }

    public List<Integer> getFootSite() {
        return footSite;
    }

    public void setFootSite(List<Integer> footSite) {
        this.footSite = footSite;
    }

    public List<Integer> getFootSize() {
        return footSize;
    }

    public void setFootSize(List<Integer> footSize) {
        this.footSize = footSize;
    }

    public List<Integer> getFootBold() {
        return footBold;
    }

    public void setFootBold(List<Integer> footBold) {
        this.footBold = footBold;
    }

    /**
     * May return null when never set; assigning the result to an int unboxes it and throws
     * NullPointerException in that case.
     */
    public Integer getPageHeight() {
        return pageHeight;
    }

    public void setPageHeight(Integer pageHeight) {
        this.pageHeight = pageHeight;
    }

    public Integer getTableLocation() {
        return tableLocation;
    }

    /**
     * Accepts null, which restores the unset state the field starts in.
     */
    public void setTableLocation(Integer tableLocation) {
        this.tableLocation = tableLocation;
    }
}
