/*
 * Models one discount entry stored as JSON, holding a type index into TYPE_TEXT, the quantity it
 * covers and its total amount, and sums the amounts found in a JSON string. The string may hold
 * one object or an array of them. Either form is parsed with fastjson into this class, and entries
 * whose type is in the excluded set are left out.
 */
package com.nortania.acumen.dto;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 优惠内容项
 *
 */
public class DiscountObjDto {
	public static final String[] TYPE_TEXT = {
		"手动折扣",
		"赠送折扣", 
		"满量折扣",  
		"上量折扣", 
		"全场折扣",
		"菜品促销",
		"分类促销",
		"菜品赠送",
		"免单",
		"手动优惠",
		"全商品现金卷",
		"类别现金券",
		"单品现金券",
		"全商品折扣券",
		"类别折扣券",
		"单品折扣券",
		"单品兑换券",
		"",
		"",
		"",
		"整单折扣",
	};
	
	private BigDecimal quantity ;//该项占用的数量
	private Integer type;
	private BigDecimal totalAmount ;//合计优惠金额
	
	/**
	 * 统计所有类型的优惠金额
	 * @param discountObj
	 * @return
	 */
	public static BigDecimal getTotalAmount(String discountObj) {
		// Only an entry whose type is -1 is skipped, so every ordinary type is counted.
		BigDecimal totalAmount = getTotalAmount(discountObj, -1);//-1表示统计所有类型
		return totalAmount;
	}
	
	/**
	 * 统计非指定类型的优惠金额
	 * @param discountObj
	 * @param excludeType
	 * @return
	 */
	public static BigDecimal getTotalAmount(String discountObj, Integer... excludeType) {
		BigDecimal foodRebateAmount = BigDecimal.ZERO;
		List<Integer> discountTypes = Arrays.asList(excludeType);
		// A string that neither check accepts adds nothing, and the result is zero at scale 2.
		if(Utils.isJSONObject(discountObj)) {
			DiscountObjDto discountObjDto = JSON.parseObject(discountObj, DiscountObjDto.class);
			Integer type = discountObjDto.getType();
			if(!discountTypes.contains(type)) {
				BigDecimal totalAmount = discountObjDto.getTotalAmount();
				if(totalAmount != null) {
					foodRebateAmount = foodRebateAmount.add(totalAmount);
				}
			}
		}else if(Utils.isJSONArray(discountObj)) {
			List<DiscountObjDto> discountObjDtos = JSON.parseArray(discountObj, DiscountObjDto.class);
			// An empty exclude list makes this branch add nothing, although a single object is
			// still counted. Entries with a null amount count as zero, and a null type is never
			// excluded.
			if(Utils.isNotEmpty(discountObjDtos) && Utils.isNotEmpty(discountTypes)) {
				BigDecimal totalAmount = discountObjDtos.stream().filter(d->!discountTypes.contains(d.getType())).collect(Collectors.reducing(BigDecimal.ZERO, dis-> dis.getTotalAmount()==null?BigDecimal.ZERO:dis.getTotalAmount(), BigDecimal::add));
				foodRebateAmount = foodRebateAmount.add(totalAmount);
			}
		}
		// Extra digits are cut off, not rounded: entries of 1.2 and 3.456 with none excluded sum
		// to 4.656, which is returned as 4.65.
		return foodRebateAmount.setScale(2,RoundingMode.DOWN);//优惠金额只保留2位小数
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
