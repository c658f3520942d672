/*
 * Extends the food entity with its large category, counts of sizes and tastes and the category
 * name, and maps the numeric status to a translated label.
 */
package com.nortania.acumen.dto;

import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.FoodEntity;

/*
 * 商品DTO
 * */
public class FoodDto extends FoodEntity {

    //状态文本
    static final String[] STATUS_TEXT = {I18n.t("正常"), I18n.t("停用")};

    private Integer bigCategory;//大类
    private Integer foodSizeCount;//规格数量
    private Integer foodTasteCount;//口味数量
    private String categoryName;//商品分类名称
    public Integer getBigCategory() {
        return bigCategory;
    }

    public void setBigCategory(Integer bigCategory) {
        this.bigCategory = bigCategory;
    }

    public Integer getFoodSizeCount() {
        return foodSizeCount;
    }

    public void setFoodSizeCount(Integer foodSizeCount) {
        this.foodSizeCount = foodSizeCount;
    }

    public Integer getFoodTasteCount() {
        return foodTasteCount;
    }

    public void setFoodTasteCount(Integer foodTasteCount) {
        this.foodTasteCount = foodTasteCount;
    }

    public String getStatusText() {
        // Status 0 shows as normal and 1 as stopped; any other value throws an index error, and
        // null throws on unboxing.
        return I18n.t(STATUS_TEXT[getStatus()]);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
