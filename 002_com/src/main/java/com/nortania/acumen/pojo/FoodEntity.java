/*
 * Maps one row of the food table to a JPA entity holding a dish's ids, codes, prices, stock
 * figures, yes/no flags and notes. The annotations on the fields make the persistence provider use
 * field access, so the getters and setters pass values through with no validation or defaulting.
 * Every column is a wrapper type or a String, so any of them can come back null when its column is
 * empty.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 菜品表
@Entity
@Table(name = "food")
public class FoodEntity implements Serializable {

    /**
     * The serialization id is fixed, so the Java runtime does not derive one from the class shape
     * and field changes alone do not alter it.
     */
    private static final long serialVersionUID = 1L;

    // 菜品id
    @Id
    @Column(name = "id")
    private Integer id;

    // 商户菜品id
    @Column(name = "foodid")
    private Integer foodid;

    // 菜品编号
    @Column(name = "code")
    private String code;

    // 菜品名称
    @Column(name = "name")
    private String name;

    // 拼音码
    @Column(name = "pinyin")
    private String pinyin;

    // 条码
    @Column(name = "barcode")
    private String barcode;

    // 扩展条码
    @Column(name = "extend_barcode")
    private String extendBarcode;

    // 菜品分类
    @Column(name = "category")
    private Integer category;

    // 单位
    @Column(name = "title")
    private String title;

    // 图片
    @Column(name = "avator")
    private String avator;

    // 零售价
    @Column(name = "retail_price")
    private BigDecimal retailPrice;

    // 会员价
    @Column(name = "vip_price")
    private BigDecimal vipPrice;

    // 微信价
    @Column(name = "weixin")
    private BigDecimal weixin;

    // 成本价
    @Column(name = "cost")
    private BigDecimal cost;

    // 提成金额
    @Column(name = "deduct")
    private BigDecimal deduct;

    // 提成比例
    @Column(name = "ratio")
    private Double ratio;

    // 剩余数量（-1：不限）
    @Column(name = "surplus")
    private Integer surplus;

    // 起点数量
    @Column(name = "start_order_qty")
    private BigDecimal startOrderQty;

    // 状态（0：正常 1：停用）
    @Column(name = "status")
    private Integer status;

    // 是否时价
    @Column(name = "iscurrent_prices")
    private Integer iscurrentPrices;

    // 是否禁止打折
    @Column(name = "forbiddiscount")
    private Integer forbiddiscount;

    // 是否备餐
    @Column(name = "isprepare")
    private Integer isprepare;

    // 售菜方式(称重)
    @Column(name = "isweigh")
    private Integer isweigh;

    // 是否热销
    @Column(name = "is_hot")
    private Integer isHot;

    // 是否口味类
    @Column(name = "isteste")
    private Integer isteste;

    // 是否套餐：0否、1是
    @Column(name = "isgroup")
    private Integer isgroup;

    // 是否管理库存
    @Column(name = "is_manage_inventory")
    private Integer isManageInventory;

    // 备餐数量
    @Column(name = "prepareqty")
    private Integer prepareqty;

    // 备餐方式
    @Column(name = "prepareway")
    private Integer prepareway;

    // 适用范围
    @Column(name = "apply_range")
    private String applyRange;

    // 备注
    @Column(name = "remark")
    private String remark;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * The dish keeps two integer ids: id is the mapped primary key, while foodid is an ordinary
     * column that nothing here keeps equal or related to id.
     */
    public Integer getFoodid() {
        return foodid;
    }

    public void setFoodid(Integer foodid) {
        this.foodid = foodid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Barcodes are Strings, so leading zeros survive, and the extended barcode is a separate
     * column that is not checked against this one.
     */
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getExtendBarcode() {
        return extendBarcode;
    }

    public void setExtendBarcode(String extendBarcode) {
        this.extendBarcode = extendBarcode;
    }

    /**
     * The category is a plain integer column with no mapped association, so loading a food never
     * loads its category, and a lookup in food_category has to be done separately.
     */
    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    /**
     * Prices are BigDecimal, so compare them with compareTo rather than equals: 5.0 and 5.00 are
     * equal by compareTo but not by equals, because equals also checks scale.
     */
    public BigDecimal getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(BigDecimal retailPrice) {
        this.retailPrice = retailPrice;
    }

    public BigDecimal getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(BigDecimal vipPrice) {
        this.vipPrice = vipPrice;
    }

    public BigDecimal getWeixin() {
        return weixin;
    }

    public void setWeixin(BigDecimal weixin) {
        this.weixin = weixin;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public BigDecimal getDeduct() {
        return deduct;
    }

    public void setDeduct(BigDecimal deduct) {
        this.deduct = deduct;
    }

    /**
     * The commission ratio is a Double while the commission amount is a BigDecimal, and a double
     * cannot hold most decimal fractions exactly: 0.1 is stored as a nearby binary value, so sums
     * of ratios can drift.
     */
    public Double getRatio() {
        return ratio;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public Integer getSurplus() {
        return surplus;
    }

    /**
     * Stores the value as given, including the -1 sentinel, and rejects no other negatives. Code
     * that subtracts from surplus has to skip the -1 case, or 1 sold would turn "unlimited" into a
     * count of -2.
     */
    public void setSurplus(Integer surplus) {
        this.surplus = surplus;
    }

    /**
     * The starting quantity is a BigDecimal, so it can hold fractions such as 0.5, unlike the
     * integer surplus and prepareqty.
     */
    public BigDecimal getStartOrderQty() {
        return startOrderQty;
    }

    public void setStartOrderQty(BigDecimal startOrderQty) {
        this.startOrderQty = startOrderQty;
    }

    /**
     * Status and the flags below are Integers, not booleans, so they can be null as well as 0 or
     * 1. Comparing two of them with == compares object identity, which matches only for the small
     * values Java caches, so use equals.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getIscurrentPrices() {
        return iscurrentPrices;
    }

    public void setIscurrentPrices(Integer iscurrentPrices) {
        this.iscurrentPrices = iscurrentPrices;
    }

    public Integer getForbiddiscount() {
        return forbiddiscount;
    }

    public void setForbiddiscount(Integer forbiddiscount) {
        this.forbiddiscount = forbiddiscount;
    }

    public Integer getIsprepare() {
        return isprepare;
    }

    public void setIsprepare(Integer isprepare) {
        this.isprepare = isprepare;
    }

    public Integer getIsweigh() {
        return isweigh;
    }

    public void setIsweigh(Integer isweigh) {
        this.isweigh = isweigh;
    }

    public Integer getIsHot() {
        return isHot;
    }

    public void setIsHot(Integer isHot) {
        this.isHot = isHot;
    }

    public Integer getIsteste() {
        return isteste;
    }

    public void setIsteste(Integer isteste) {
        this.isteste = isteste;
    }

    public Integer getIsgroup() {
        return isgroup;
    }

    public void setIsgroup(Integer isgroup) {
        this.isgroup = isgroup;
    }

    public Integer getIsManageInventory() {
        return isManageInventory;
    }

    public void setIsManageInventory(Integer isManageInventory) {
        this.isManageInventory = isManageInventory;
    }

    public Integer getPrepareqty() {
        return prepareqty;
    }

    public void setPrepareqty(Integer prepareqty) {
        this.prepareqty = prepareqty;
    }

    public Integer getPrepareway() {
        return prepareway;
    }

    public void setPrepareway(Integer prepareway) {
        this.prepareway = prepareway;
    }

    public String getApplyRange() {
        return applyRange;
    }

    public void setApplyRange(String applyRange) {
        this.applyRange = applyRange;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The creation time is a String, so sorting or comparing it works only as text and depends on
     * whatever format the writer used.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
