/*
 * Spring service that reports sales per category and per food, pairing each paged mapper row with
 * the grand totals to add quantity and amount shares. Both query methods follow the same path.
 * They fetch the paged rows, then fetch the totals using the filter map held in the Pages object.
 * If totals come back, they write percent strings and a rescaled amount onto each row and return
 * the rows in a new list. The other methods hand their filter map straight to the mapper.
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

	/**
	 * Only collaborator; every method reads through it and nothing is cached between calls.
	 */
	@Autowired
	private MoneyForAmountMapper moneyForAmountMapper;

	@Override
	public List<FoodAmountCount> queryByTimeOfCategory(Pages<?> pages) {
		List<FoodAmountCount> categoryList=moneyForAmountMapper.queryByTimeOfCategory(pages);
		Map<String, Object> map = pages.getParams();
		// Totals are queried with the filter map from pages, not with the Pages object itself.
		FoodAmountCount amountCount=moneyForAmountMapper.getTotalData(map);
		// When no totals row comes back, the rows are returned exactly as the mapper gave them,
		// with no ratios, no name fallback and no rescaled amount.
		if (amountCount!=null) {
			//总金额分母
			BigDecimal totalAmount = amountCount.getTotalAmount().compareTo(BigDecimal.ZERO)==0?BigDecimal.ZERO:amountCount.getTotalAmount();
			//总数量分母
			Integer totalQty=amountCount.getTotalQty()==null?0:amountCount.getTotalQty().intValue();
			// Percent formatter for the default locale: it multiplies by 100 and shows no decimals
			// by default, so 0.2500 prints as 25% and 0.1234 as 12%.
			NumberFormat num = NumberFormat.getPercentInstance();
			ArrayList<FoodAmountCount> list = new ArrayList<>();
			// Rows are changed in place; the new list holds the same objects in the mapper's
			// order.
			for (FoodAmountCount foodAmountCount : categoryList) {
				String categoryName = foodAmountCount.getCategoryName();
				// A blank category name is shown as 全部 (all).
				if(Utils.isEmpty(categoryName)) {
					foodAmountCount.setCategoryName("全部");
				}
				//数量
				BigDecimal sumQty = foodAmountCount.getSumQty()==null?BigDecimal.ZERO:foodAmountCount.getSumQty();
				//金额
				BigDecimal sumAmount = foodAmountCount.getSumAmount()==null?BigDecimal.ZERO:foodAmountCount.getSumAmount().setScale(4,BigDecimal.ROUND_HALF_UP);
				//数量比例
				BigDecimal qtyRatioDouble = sumQty.compareTo(BigDecimal.ZERO)==0 || totalQty.compareTo(Utils.ZERO) == 0?BigDecimal.ZERO:sumQty.divide(BigDecimal.valueOf(totalQty.intValue()),4,BigDecimal.ROUND_HALF_UP);
				//金额比例
				BigDecimal amountRatioDouble = sumAmount.compareTo(BigDecimal.ZERO)==0 || totalAmount.compareTo(BigDecimal.ZERO) == 0?BigDecimal.ZERO:sumAmount.divide(totalAmount,4,BigDecimal.ROUND_HALF_UP);
				// Example: sumQty 3 of totalQty 12 gives 3/12 = 0.2500, printed as 25%. A zero on
				// either side skips the division and prints 0%.
				String qtyRatio = num.format(qtyRatioDouble);
				String amountRatio = num.format(amountRatioDouble);
				foodAmountCount.setQtyRatio(qtyRatio);
				foodAmountCount.setAmountRatio(amountRatio);
				// The amount is stored back at scale 4 with half-up rounding, so 12.5 becomes
				// 12.5000; a null amount becomes 0.
				foodAmountCount.setSumAmount(sumAmount);
				list.add(foodAmountCount);
			}
			return list;
		}
		return categoryList;
	}

	/**
	 * Same ratio steps as queryByTimeOfCategory, applied to per-food rows but without the
	 * blank-name fallback; keep both loops in step when changing the ratio rules.
	 */
	@Override
	public List<FoodAmountCount> queryByTimeOfFood(Pages<?> pages) {
		List<FoodAmountCount> foodList=moneyForAmountMapper.queryByTimeOfFood(pages);
		Map<String, Object> map = pages.getParams();
		FoodAmountCount amountCount=moneyForAmountMapper.getTotalData(map);
		if (amountCount!=null) {
			//合计
			BigDecimal totalAmount = amountCount.getTotalAmount().compareTo(BigDecimal.ZERO)==0?BigDecimal.ZERO:amountCount.getTotalAmount();
			//总数量
			Integer totalQty = amountCount.getTotalQty()==null?0:amountCount.getTotalQty().intValue();
			NumberFormat num = NumberFormat.getPercentInstance();
			ArrayList<FoodAmountCount> list = new ArrayList<>();
			for (FoodAmountCount foodAmountCount : foodList) {
				//数量
				BigDecimal sumQty = foodAmountCount.getSumQty()==null?BigDecimal.ZERO:foodAmountCount.getSumQty();
				//金额
				BigDecimal sumAmount =foodAmountCount.getSumAmount()==null?BigDecimal.ZERO:foodAmountCount.getSumAmount().setScale(4,BigDecimal.ROUND_HALF_UP);
				//数量比例
				BigDecimal qtyRatioDouble = sumQty.compareTo(BigDecimal.ZERO)==0 || totalQty.compareTo(Utils.ZERO) == 0?BigDecimal.ZERO:sumQty.divide(BigDecimal.valueOf(totalQty.intValue()),4,BigDecimal.ROUND_HALF_UP);
				//金额比例
				BigDecimal amountRatioDouble = sumAmount.compareTo(BigDecimal.ZERO)==0 || totalAmount.compareTo(BigDecimal.ZERO) == 0?BigDecimal.ZERO:sumAmount.divide(totalAmount,4,BigDecimal.ROUND_HALF_UP);
				String qtyRatio = num.format(qtyRatioDouble);
				String amountRatio = num.format(amountRatioDouble);
				foodAmountCount.setQtyRatio(qtyRatio);
				foodAmountCount.setAmountRatio(amountRatio);
				foodAmountCount.setSumAmount(sumAmount);
				list.add(foodAmountCount);
			}
			return list;
		}
		return foodList;
	}

	/**
	 * Unpaged lookup by raw filter map with no ratio work, like getFoodByParams and getTotalData
	 * below.
	 */
	@Override
	public List<FoodAmountCount> getCategoryByParams(Map<String,Object> map) {
		List<FoodAmountCount> categorys = moneyForAmountMapper.getCategoryByParams(map);
		return categorys;
	}

	@Override
	public List<FoodAmountCount> getFoodByParams(Map<String,Object> map) {
		List<FoodAmountCount> foods = moneyForAmountMapper.getFoodByParams(map);
		return foods;
	}

	@Override
	public FoodAmountCount getTotalData(Map<String,Object> map) {
		FoodAmountCount totalData = moneyForAmountMapper.getTotalData(map);
		return totalData;
	}

}
