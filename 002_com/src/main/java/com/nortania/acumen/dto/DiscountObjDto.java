/*
 * Holds one discount line and sums discount amounts stored as JSON. getTotalAmount accepts either
 * a single JSON object or a JSON array of such lines, drops those whose type is excluded, adds the
 * rest and truncates the sum to two decimals.
 */
package com.nortania.acumen.dto;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 优惠明细
 */
public class DiscountObjDto {

    /**
     * Labels by position from 0 to 23; positions 17 to 19 are empty strings.
     */
    public static final String[] TYPE_TEXT = {
            I18n.t("手动折扣"),
            I18n.t("赠送折扣"),
            I18n.t("满量折扣"),
            I18n.t("上量折扣"),
            I18n.t("全场折扣"),

            I18n.t("菜品促销"),
            I18n.t("分类促销"),
            I18n.t("菜品赠送"),
            I18n.t("免单"),

            I18n.t("手动优惠"),
            I18n.t("全商品现金卷"),
            I18n.t("类别现金券"),
            I18n.t("单品现金券"),

            I18n.t("全商品折扣券"),
            I18n.t("类别折扣券"),
            I18n.t("单品折扣券"),

            I18n.t("单品兑换券"),
            "",
            "",
            "",

            I18n.t("整单折扣"),
            I18n.t("单品抹零"),
            I18n.t("助餐等级优惠"),
            I18n.t("助餐补贴")
    };

    private BigDecimal quantity;//商品数量
    private Integer type;//优惠类型
    private BigDecimal totalAmount;//值

    /**
     * 计算全部折扣
     */
    public static BigDecimal getTotalAmount(String discountObj) {
        // -1 is passed as the only excluded type so the exclusion list is not empty, which the
        // array branch requires; a line drops out only if its type is -1.
        return getTotalAmount(discountObj, -1);
    }

    /**
     * 排除excludeType
     * 计算折扣
     */
    public static BigDecimal getTotalAmount(String discountObj, Integer... excludeType) {
        BigDecimal foodRebateAmount = BigDecimal.ZERO;
        // A call with no excluded types makes this list empty, and then a JSON array sums to zero.
        List<Integer> discountTypes = Arrays.asList(excludeType);
        // A single object counts only when its type is not excluded and its amount is not null;
        // text that is neither an object nor an array gives zero.
        if (Utils.isJSONObject(discountObj)){
            //是json对象
            DiscountObjDto discountObjDto = JSON.parseObject(discountObj, DiscountObjDto.class);
            Integer type = discountObjDto.getType();
            if (!discountTypes.contains(type)) {
                BigDecimal totalAmount = discountObjDto.getTotalAmount();
                if (totalAmount != null) {
                    foodRebateAmount = foodRebateAmount.add(totalAmount);
                }
            }
        } else if (Utils.isJSONArray(discountObj)){
            List<DiscountObjDto> discountObjDtos = JSON.parseArray(discountObj, DiscountObjDto.class);
            if (Utils.isNotEmpty(discountObjDtos) && Utils.isNotEmpty(discountTypes)) {
                // Null amounts count as zero. For example,
                // [{type:0,totalAmount:2.5},{type:5,totalAmount:1.257}] with type 5 excluded sums
                // to 2.5.
                BigDecimal totalAmount = discountObjDtos.stream()
                        .filter(d -> !discountTypes.contains(d.getType()))
                        .collect(Collectors.reducing(BigDecimal.ZERO, dis -> dis.getTotalAmount() == null ? BigDecimal.ZERO : dis.getTotalAmount(), BigDecimal::add));
                foodRebateAmount = foodRebateAmount.add(totalAmount);
            }
        }
        // RoundingMode.DOWN truncates toward zero, so 3.456 becomes 3.45 and -1.239 becomes -1.23.
        return foodRebateAmount.setScale(2,RoundingMode.DOWN);
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
