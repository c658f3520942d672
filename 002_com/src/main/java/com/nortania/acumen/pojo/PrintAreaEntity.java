/*
 * Maps rows of print_area to a JPA entity naming a print area for a merchant, with its dish list,
 * a remark and string timestamps. Persistence uses field access because @Id is on a field. The
 * dish list is one text column, so building and reading its contents is left to callers.
 */
package com.nortania.acumen.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

// 打印区域表
@Entity
@Table(name = "print_area")
public class PrintAreaEntity implements Serializable {

    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 主键
    @Id
    @Column(name = "id")
    private Integer id;

    // 商户id
    @Column(name = "merchant_id")
    private Integer merchantId;

    // 打印区域名称
    @Column(name = "print_area_name")
    private String printAreaName;

    // 菜品列表
    @Column(name = "food_item")
    private String foodItem;

    // 备注
    @Column(name = "remark")
    private String remark;

    // 创建时间
    @Column(name = "create_time")
    private String createTime;

    // 修改时间
    @Column(name = "update_time")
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

    public String getPrintAreaName() {
        return printAreaName;
    }

    public void setPrintAreaName(String printAreaName) {
        this.printAreaName = printAreaName;
    }

    public String getFoodItem() {
        return foodItem;
    }

    /**
     * Stored as one string; nothing here splits, joins or validates the dishes it lists.
     */
    public void setFoodItem(String foodItem) {
        this.foodItem = foodItem;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Text with no format check; not filled automatically on insert.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Not refreshed automatically; callers must set it when they change the row.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
