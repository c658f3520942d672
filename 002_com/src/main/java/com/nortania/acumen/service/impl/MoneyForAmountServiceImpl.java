/*
 * Builds sales-analysis lists, grouped by category or by food item, for the parameters carried in
 * a Pages object. Both queryBy methods fetch the rows, then fetch overall totals with the same
 * params map through getTotalData. They add to each row its share of total quantity and of total
 * amount as percentage strings. When no totals row comes back, the raw rows are returned
 * unchanged. The remaining methods pass straight to the mapper.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.MoneyForAmountMapper;
import com.nortania.acumen.pojo.FoodAmountCount;
import com.nortania.acumen.service.MoneyForAmountService;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MoneyForAmountServiceImpl implements MoneyForAmountService {
    @Autowired
    private MoneyForAmountMapper moneyForAmountMapper;
    /**
     *分大类分析
     */
    @Override
    public List<FoodAmountCount> queryByTimeOfCategory(Pages<?> pages) {
        // The list query gets the whole Pages object, while the totals query below gets only its
        // params map.
        List<FoodAmountCount> categoryList = moneyForAmountMapper.queryByTimeOfCategory(pages);
        // 查询销售总数据
        Map<String, Object>  map = pages.getParams();
        FoodAmountCount amountCount = moneyForAmountMapper.getTotalData(map);
        if (amountCount!=null){
            // 销售总额
            BigDecimal totalAmount = amountCount.getTotalAmount().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : amountCount.getTotalAmount();
            // 销售单品数
            BigDecimal totalQty = amountCount.getTotalQty() == null ? BigDecimal.ZERO : amountCount.getTotalQty();
            // 百分比格式化
            NumberFormat num = NumberFormat.getPercentInstance();
            // 存放最终数据
            ArrayList<FoodAmountCount> list = new ArrayList<>();
            for (FoodAmountCount foodAmountCount : categoryList) {
                // 分类名称
                String categoryName = foodAmountCount.getCategoryName();
                // Rows with an empty category name are labelled "全部".
                if (Utils.isEmpty(categoryName)) foodAmountCount.setCategoryName("全部");
                // 销售数量
                BigDecimal sumQty = foodAmountCount.getSumQty() == null ? BigDecimal.ZERO : foodAmountCount.getSumQty();
                // 销售金额
                BigDecimal sumAmount = foodAmountCount.getSumAmount() == null?BigDecimal.ZERO : foodAmountCount.getSumAmount().setScale(4, BigDecimal.ROUND_HALF_UP);
                // 菜品数量占比
                BigDecimal qtyRatioDouble = sumQty.compareTo(BigDecimal.ZERO)==0 || totalQty.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : sumQty.divide(totalQty,4, BigDecimal.ROUND_HALF_UP);
                // 菜品金额占比
                BigDecimal amountRatioDouble = sumAmount.compareTo(BigDecimal.ZERO)==0 || totalAmount.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : sumAmount.divide(totalAmount,4, BigDecimal.ROUND_HALF_UP);
                String qtyRatio = num.format(qtyRatioDouble);
                String amountRatio = num.format(amountRatioDouble);
                // 设置数据
                foodAmountCount.setQtyRatio(qtyRatio);
                foodAmountCount.setAmountRatio(amountRatio);
                foodAmountCount.setSumAmount(sumAmount);
                // 加入结果集合
                list.add(foodAmountCount);
            }
            return list;
        }
        // Without a totals row, qtyRatio and amountRatio stay unset and sumAmount keeps its
        // unrounded value.
        return categoryList;
    }
    /**
     *分菜品分析
     */
    @Override
    public List<FoodAmountCount> queryByTimeOfFood(Pages<?> pages) {
        List<FoodAmountCount> foodList = moneyForAmountMapper.queryByTimeOfFood(pages);
        Map<String, Object>  map = pages.getParams();
        FoodAmountCount amountCount = moneyForAmountMapper.getTotalData(map);
        if (amountCount!=null){
            // 销售总额
            BigDecimal totalAmount = amountCount.getTotalAmount().compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : amountCount.getTotalAmount();
            // 销售单品数
            BigDecimal totalQty = amountCount.getTotalQty() == null ? BigDecimal.ZERO : amountCount.getTotalQty();
            // 百分比格式化
            NumberFormat num = NumberFormat.getPercentInstance();
            // 存放最终数据
            ArrayList<FoodAmountCount> list = new ArrayList<>();
            // The same steps as the category version, except that blank names are not relabelled.
            for (FoodAmountCount foodAmountCount : foodList) {
                // 销售数量
                BigDecimal sumQty = foodAmountCount.getSumQty()  == null ?BigDecimal.ZERO : foodAmountCount.getSumQty();
                // 销售金额
                BigDecimal sumAmount = foodAmountCount.getSumAmount()  == null ?BigDecimal.ZERO : foodAmountCount.getSumAmount().setScale(4, BigDecimal.ROUND_HALF_UP);
                // 菜品数量占比
                BigDecimal qtyRatioDouble = sumQty.compareTo(BigDecimal.ZERO)==0 || totalQty.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : sumQty.divide(totalQty,4, BigDecimal.ROUND_HALF_UP);
                // 菜品金额占比
                BigDecimal amountRatioDouble = sumAmount.compareTo(BigDecimal.ZERO)==0 || totalAmount.compareTo(BigDecimal.ZERO) == 0 ? BigDecimal.ZERO : sumAmount.divide(totalAmount,4, BigDecimal.ROUND_HALF_UP);
                // 格式化
                String qtyRatio = num.format(qtyRatioDouble);
                String amountRatio = num.format(amountRatioDouble);
                // 设置数据
                foodAmountCount.setQtyRatio(qtyRatio);
                foodAmountCount.setAmountRatio(amountRatio);
                foodAmountCount.setSumAmount(sumAmount);
                // 加入结果集合
                list.add(foodAmountCount);
            }
            return list;
        }
        // Same fallback as the category path: the rows come back without ratios.
        return foodList;
    }

    /**
     * 根据id或者参数分析商品数据（分大类）
     * @param map  查询参数
     * @return 结果
     */
    @Override
    public List<FoodAmountCount> getCategoryByParams(Map<String,Object> map) {
        // Passes straight to the mapper; no ratios are computed here.
        return moneyForAmountMapper.getCategoryByParams(map);
    }

    /**
     * 根据id或者参数分析商品数据（分商品）
     * @param map  查询参数
     * @return 结果
     */
    @Override
    public List<FoodAmountCount> getFoodByParams(Map<String, Object> map) {
        return moneyForAmountMapper.getFoodByParams(map);
    }

    @Override
    public FoodAmountCount getTotalData(Map<String, Object> map) {
        // Returns the same totals row that the two queryBy methods use as the base for their
        // ratios.
        return moneyForAmountMapper.getTotalData(map);
    }
}
