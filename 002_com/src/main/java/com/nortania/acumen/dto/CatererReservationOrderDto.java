/*
 * Carries one caterer order: its visit, admission and discharge data, area codes and names, money
 * totals, payment splits by channel, refund and upload state, and two child lists for
 * CatererHce11s entries and food detail lines. It is a plain Serializable bean: each field has a
 * getter and setter that store and return the value unchanged, with no checks between related
 * totals. merchantId and shopId carry the JPA @Transient annotation, which excludes a field from
 * persistence mapping. That annotation is not the Java transient keyword, so Java serialization
 * still writes both values.
 */
package com.nortania.acumen.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import javax.persistence.Transient;

/**
 * @description 住服订单
 */
public class CatererReservationOrderDto implements Serializable {

    /**
     * 主键
     */
    private Integer id;
    /**
     * 商户ID
     */
    @Transient
    private Integer merchantId;
    /**
     * 门店ID
     */
    @Transient
    private Integer shopId;
    /**
     * 订单类型 1堂食 2外卖
     */
    private Integer type;
    /**
     * 就餐对象
     */
    private Integer levelId;
    /**
     * Typed Integer, unlike axbe9999Name and hcx04axbe9999Name, which are Strings, so its setter
     * accepts only Integer values.
     */
    private Integer levelName;
    /**
     * 订单编号
     */
    private String orderCode;
    /**
     * 就诊号
     */
    private String chce1001;
    /**
     * 就诊类型
     */
    private String chce1002;
    /**
     * 门店机构编码
     */
    private String chcp0123;
    private String chcp0124;
    private String chcp0125;
    /**
     * 行政区域编码
     */
    private String axbe9999;
    /**
     * Display name paired with axbe9999. The two are set separately, so nothing here keeps them in
     * step.
     */
    private String axbe9999Name;
    /**
     *就餐区域
     */
    private String hcx04axbe9999;
    private String hcx04axbe9999Name;
    /**
     * 入院号
     */
    private String chce1003;
    /**
     * 就诊次数
     */
    private String chce1004;
    /**
     * 订单创建时间
     */
    private String chce1006;
    /**
     * 就诊时间
     */
    private String chce1007;
    /**
     * 入院时间
     */
    private String chce1008;
    /**
     * 离院时间
     */
    private String chce1009;
    /**
     * 总费用
     */
    private BigDecimal chce1014;
    /**
     * 余额支付金额
     */
    private BigDecimal chce1015;
    /**
     * 优惠合计
     */
    private BigDecimal chce1017;
    /**
     * 自付费用
     */
    private BigDecimal chce1018;
    /**
     * 总报销金额
     */
    private BigDecimal chce1019;
    /**
     * 自费费用
     */
    private BigDecimal chce1020;
    /**
     * 优惠前金额合计
     */
    private BigDecimal chce1021;
    /**
     * 账户总支付金额
     */
    private String chce1022;
    /**
     * 账户个人支付金额
     */
    private String chce1023;
    /**
     * 就餐标准
     */
    private BigDecimal chce1028;
    /**
     *经办日期
     */
    private String aaae1030;

    /**
     * Stored by reference and null until set. Java serialization of this object also needs every
     * element in this list and in catererFoodDetailDtoList to be Serializable.
     */
    private List<CatererHce11s> hce11s;
    /**
     * 明细
     */
    private List<CatererFoodDetailDto> catererFoodDetailDtoList;

    /**
     * 门店储值卡支付
     */
    private BigDecimal money1;
    /**
     * 会员储值卡支付
     */
    private BigDecimal money2;
    /**
     * 微信支付
     */
    private BigDecimal money3;
    /**
     * 门店二维码微信支付
     */
    private BigDecimal wxmoney;
    /**
     * 门店二维码支付宝支付
     */
    private BigDecimal zfbmoney;
    /**
     *是否撤销
     */
    private Integer isrefund;
    /**
     *就餐人账号 职能卡号--身份证
     */
    private String dcidcard;
    /**
     * 原流水号，如果原流水号为空则表示不是优惠操作
     */
    private String oldseq;
    /**
     * 手写号
     */
    private String shh;
    /**
     * 是否上传中心 是等于2,不是0,中间状态是1
     */
    private Integer uploaded;

    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 更新时间
     */
    private String updateTime;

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

    public Integer getType() {
        return type;
    }

    /**
     * Stores any Integer, including null or values other than the two order types listed on the
     * field.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getLevelId() {
        return levelId;
    }

    public void setLevelId(Integer levelId) {
        this.levelId = levelId;
    }

    public Integer getLevelName() {
        return levelName;
    }

    public void setLevelName(Integer levelName) {
        this.levelName = levelName;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getChce1001() {
        return chce1001;
    }

    public void setChce1001(String chce1001) {
        this.chce1001 = chce1001;
    }

    public String getChce1002() {
        return chce1002;
    }

    public void setChce1002(String chce1002) {
        this.chce1002 = chce1002;
    }

    public String getChcp0123() {
        return chcp0123;
    }

    public void setChcp0123(String chcp0123) {
        this.chcp0123 = chcp0123;
    }

    public String getChcp0124() {
        return chcp0124;
    }

    public void setChcp0124(String chcp0124) {
        this.chcp0124 = chcp0124;
    }

    public String getChcp0125() {
        return chcp0125;
    }

    public void setChcp0125(String chcp0125) {
        this.chcp0125 = chcp0125;
    }

    public String getAxbe9999() {
        return axbe9999;
    }

    public void setAxbe9999(String axbe9999) {
        this.axbe9999 = axbe9999;
    }

    public String getAxbe9999Name() {
        return axbe9999Name;
    }

    public void setAxbe9999Name(String axbe9999Name) {
        this.axbe9999Name = axbe9999Name;
    }

    public String getHcx04axbe9999() {
        return hcx04axbe9999;
    }

    public void setHcx04axbe9999(String hcx04axbe9999) {
        this.hcx04axbe9999 = hcx04axbe9999;
    }

    public String getHcx04axbe9999Name() {
        return hcx04axbe9999Name;
    }

    public void setHcx04axbe9999Name(String hcx04axbe9999Name) {
        this.hcx04axbe9999Name = hcx04axbe9999Name;
    }

    public String getChce1003() {
        return chce1003;
    }

    public void setChce1003(String chce1003) {
        this.chce1003 = chce1003;
    }

    public String getChce1004() {
        return chce1004;
    }

    public void setChce1004(String chce1004) {
        this.chce1004 = chce1004;
    }

    /**
     * Returns the raw String set by the caller. No date parsing or format check happens in this
     * class for any of the time fields.
     */
    public String getChce1006() {
        return chce1006;
    }

    public void setChce1006(String chce1006) {
        this.chce1006 = chce1006;
    }

    public String getChce1007() {
        return chce1007;
    }

    public void setChce1007(String chce1007) {
        this.chce1007 = chce1007;
    }

    public String getChce1008() {
        return chce1008;
    }

    public void setChce1008(String chce1008) {
        this.chce1008 = chce1008;
    }

    public String getChce1009() {
        return chce1009;
    }

    public void setChce1009(String chce1009) {
        this.chce1009 = chce1009;
    }

    /**
     * BigDecimal total. Compare with compareTo, because equals also compares scale, so 2.0 and
     * 2.00 are not equal.
     */
    public BigDecimal getChce1014() {
        return chce1014;
    }

    public void setChce1014(BigDecimal chce1014) {
        this.chce1014 = chce1014;
    }

    public BigDecimal getChce1015() {
        return chce1015;
    }

    public void setChce1015(BigDecimal chce1015) {
        this.chce1015 = chce1015;
    }

    public BigDecimal getChce1017() {
        return chce1017;
    }

    public void setChce1017(BigDecimal chce1017) {
        this.chce1017 = chce1017;
    }

    public BigDecimal getChce1018() {
        return chce1018;
    }

    public void setChce1018(BigDecimal chce1018) {
        this.chce1018 = chce1018;
    }

    public BigDecimal getChce1019() {
        return chce1019;
    }

    public void setChce1019(BigDecimal chce1019) {
        this.chce1019 = chce1019;
    }

    public BigDecimal getChce1020() {
        return chce1020;
    }

    public void setChce1020(BigDecimal chce1020) {
        this.chce1020 = chce1020;
    }

    public BigDecimal getChce1021() {
        return chce1021;
    }

    public void setChce1021(BigDecimal chce1021) {
        this.chce1021 = chce1021;
    }

    /**
     * Returned as a String, while the neighbouring money fields are BigDecimal, so callers must
     * parse it before any arithmetic. The same holds for chce1023.
     */
    public String getChce1022() {
        return chce1022;
    }

    public void setChce1022(String chce1022) {
        this.chce1022 = chce1022;
    }

    public String getChce1023() {
        return chce1023;
    }

    public void setChce1023(String chce1023) {
        this.chce1023 = chce1023;
    }

    public BigDecimal getChce1028() {
        return chce1028;
    }

    public void setChce1028(BigDecimal chce1028) {
        this.chce1028 = chce1028;
    }

    public String getAaae1030() {
        return aaae1030;
    }

    public void setAaae1030(String aaae1030) {
        this.aaae1030 = aaae1030;
    }

    /**
     * One of five separate payment amounts (money1, money2, money3, wxmoney, zfbmoney). Nothing
     * here sums them or checks them against chce1014 or chce1015.
     */
    public BigDecimal getMoney1() {
        return money1;
    }

    public void setMoney1(BigDecimal money1) {
        this.money1 = money1;
    }

    public BigDecimal getMoney2() {
        return money2;
    }

    public void setMoney2(BigDecimal money2) {
        this.money2 = money2;
    }

    public BigDecimal getMoney3() {
        return money3;
    }

    public void setMoney3(BigDecimal money3) {
        this.money3 = money3;
    }

    public BigDecimal getWxmoney() {
        return wxmoney;
    }

    public void setWxmoney(BigDecimal wxmoney) {
        this.wxmoney = wxmoney;
    }

    public BigDecimal getZfbmoney() {
        return zfbmoney;
    }

    public void setZfbmoney(BigDecimal zfbmoney) {
        this.zfbmoney = zfbmoney;
    }

    public Integer getIsrefund() {
        return isrefund;
    }

    /**
     * Integer flag that may be null. Its values are not checked here.
     */
    public void setIsrefund(Integer isrefund) {
        this.isrefund = isrefund;
    }

    public String getDcidcard() {
        return dcidcard;
    }

    public void setDcidcard(String dcidcard) {
        this.dcidcard = dcidcard;
    }

    public String getOldseq() {
        return oldseq;
    }

    /**
     * Stored as given. This class does not itself test whether the value is null or empty.
     */
    public void setOldseq(String oldseq) {
        this.oldseq = oldseq;
    }

    public String getShh() {
        return shh;
    }

    public void setShh(String shh) {
        this.shh = shh;
    }

    public List<CatererHce11s> getHce11s() {
        return hce11s;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show through this DTO
     * and its getter. The setter for catererFoodDetailDtoList behaves the same way.
     */
    public void setHce11s(List<CatererHce11s> hce11s) {
        this.hce11s = hce11s;
    }

    public List<CatererFoodDetailDto> getCatererFoodDetailDtoList() {
        return catererFoodDetailDtoList;
    }

    public void setCatererFoodDetailDtoList(List<CatererFoodDetailDto> catererFoodDetailDtoList) {
        this.catererFoodDetailDtoList = catererFoodDetailDtoList;
    }

    public Integer getUploaded() {
        return uploaded;
    }

    /**
     * Accepts any Integer. The 0, 1 and 2 states described on the field are not enforced here.
     */
    public void setUploaded(Integer uploaded) {
        this.uploaded = uploaded;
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
