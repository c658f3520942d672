/*
 * Spring service that passes bill, sell, pay and deposit-record queries, with their paging object,
 * straight to the mapper, and builds a payment summary from grouped mapper rows. queryOfPaySummary
 * adds each row's amount into per-mode totals, into per-name totals for mode 9, and into extra
 * sums for modes 4, 17, 18 and 19. It then turns these into DTO rows, ending with a grand-total
 * row. toBigDecimal turns raw column values into amounts for that summary. The class-level
 * @Transactional wraps each public call in a transaction.
 */
package com.nortania.acumen.service.impl;

import com.nortania.acumen.common.Common;
import com.nortania.acumen.common.Pages;
import com.nortania.acumen.dao.OrderQueryInfoMapper;
import com.nortania.acumen.dto.OrderQueryInfoDto;
import com.nortania.acumen.service.IOrderQueryInfoService;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class OrderQueryInfoServiceImpl implements IOrderQueryInfoService {
	/**
	 * Sole data source; every public method reads through it.
	 */
	@Autowired
	private OrderQueryInfoMapper orderQueryInfoMapper;

	/**
	 * This and the following query, count and statistics methods return the mapper method of the
	 * same name's result unchanged.
	 */
	@Override
	public List<OrderQueryInfoDto> queryOfBill(Pages<?> pages) {
		return orderQueryInfoMapper.queryOfBill(pages);
	}

	@Override
	public Integer countOfBill(Pages<?> pages) {
		return orderQueryInfoMapper.countOfBill(pages);
	}

	@Override
	public Map<String, Object> statisticsOfBill(Pages<?> pages) {
		return orderQueryInfoMapper.statisticsOfBill(pages);
	}

	@Override
	public List<OrderQueryInfoDto> queryOfSell(Pages<?> pages) {
		return orderQueryInfoMapper.queryOfSell(pages);
	}

	@Override
	public Integer countOfSell(Pages<?> pages) {
		return orderQueryInfoMapper.countOfSell(pages);
	}

	@Override
	public Map<String, Object> statisticsOfSell(Pages<?> pages) {
		return orderQueryInfoMapper.statisticsOfSell(pages);
	}

	@Override
	public List<OrderQueryInfoDto> queryOfPay(Pages<?> pages) {
		return orderQueryInfoMapper.queryOfPay(pages);
	}

	@Override
	public Integer countOfPay(Pages<?> pages) {
		return orderQueryInfoMapper.countOfPay(pages);
	}

	@Override
	public Map<String, Object> statisticsOfPay(Pages<?> pages) {
		return orderQueryInfoMapper.statisticsOfPay(pages);
	}

	/** 收开支押金记录 */
	@Override
	public List<OrderQueryInfoDto> selectCashPledgeRecord(Pages<?> pages) {
		return orderQueryInfoMapper.selectCashPledgeRecord(pages);
	}

	@Override
	public List<OrderQueryInfoDto> queryOfPaySummary(Map<String, Object> params) {
		// Each row is read for the keys payMode, otherMethodName and payAmount.
		List<Map<String, Object>> groups = orderQueryInfoMapper.queryOfPaySummaryGroup(params);
		BigDecimal totalAmount = BigDecimal.ZERO;
		BigDecimal totalWXAmount = BigDecimal.ZERO;
		BigDecimal totalZFBAmount = BigDecimal.ZERO;
		BigDecimal totalCatererOrg = BigDecimal.ZERO;
		BigDecimal totalCatererBt = BigDecimal.ZERO;
		BigDecimal totalCatererAbc = BigDecimal.ZERO;
		List<OrderQueryInfoDto> infoDtos = new ArrayList<>();
		Map<String, BigDecimal> otherSummary = new HashMap<>();
		Map<Integer, BigDecimal> paySummary = new HashMap<>();
		for (Map<String, Object> row : groups) {
			// payMode must be present and numeric, because the comparisons below unbox it.
			Integer payMode = Utils.parseInteger(Objects.toString(row.get("payMode"), null));
			String otherMethodName = Objects.toString(row.get("otherMethodName"), null);
			BigDecimal paymentAmount = toBigDecimal(row.get("payAmount"));
			// Mode 9 rows are grouped by name instead of by mode and never enter paySummary, e.g.
			// rows named A with 10 and 5 give one entry A=15.
			if (9 == payMode) {
				BigDecimal amount = otherSummary.get(otherMethodName) == null ? BigDecimal.ZERO : otherSummary.get(otherMethodName);
				amount = amount.add(paymentAmount);
				otherSummary.put(otherMethodName, amount);
			} else {
				// Mode 4 rows are also split into two sub-totals by name; a mode 4 row with any
				// other name counts only toward the mode 4 total.
				if (4 == payMode) {
					if ("微信".equals(otherMethodName)) {
						totalWXAmount = totalWXAmount.add(paymentAmount);
					} else if ("支付宝".equals(otherMethodName)) {
						totalZFBAmount = totalZFBAmount.add(paymentAmount);
					}
				} else if (17 == payMode) {
					totalCatererOrg = totalCatererOrg.add(paymentAmount);
				} else if (18 == payMode) {
					totalCatererBt = totalCatererBt.add(paymentAmount);
				} else if (19 == payMode) {
					totalCatererAbc = totalCatererAbc.add(paymentAmount);
				}
				// Every mode except 9, including 4 and 17 to 19, also builds its own per-mode
				// total.
				BigDecimal amount = paySummary.get(payMode) == null ? BigDecimal.ZERO : paySummary.get(payMode);
				amount = amount.add(paymentAmount);
				paySummary.put(payMode, amount);
			}
			// The grand total includes mode 9 rows as well.
			totalAmount = totalAmount.add(paymentAmount);
		}
		Set<Integer> payMethods = paySummary.keySet();
		for (Integer payMethod : payMethods) {
			BigDecimal amount = paySummary.get(payMethod);
			// compareTo ignores scale, so a total of 0.00 is also dropped; negative totals are
			// kept.
			if (amount.compareTo(BigDecimal.ZERO) == 0) {
				continue;
			}
			OrderQueryInfoDto orderQueryInfoDto = new OrderQueryInfoDto();
			// The name is null when the mode has no entry in the text map.
			orderQueryInfoDto.setPaymentName(Common.PAY_MOTHOD_TEXT.get(payMethod));
			orderQueryInfoDto.setPayAmount(amount);
			orderQueryInfoDto.setPayMode(payMethod);
			// Only the mode 4 row carries the two name sub-totals.
			if (4 == payMethod) {
				orderQueryInfoDto.setPaymentOnlineWX(totalWXAmount);
				orderQueryInfoDto.setPaymentOnlineZFB(totalZFBAmount);
			}
			infoDtos.add(orderQueryInfoDto);
		}
		Set<String> otherNames = otherSummary.keySet();
		// Unlike mode rows, named mode 9 rows are added even when their total is zero; HashMap
		// iteration leaves their order unfixed.
		for (String otherName : otherNames) {
			BigDecimal amount = otherSummary.get(otherName);
			OrderQueryInfoDto orderQueryInfoDto = new OrderQueryInfoDto();
			orderQueryInfoDto.setPaymentName(otherName);
			orderQueryInfoDto.setPayAmount(amount);
			orderQueryInfoDto.setPayMode(9);
			infoDtos.add(orderQueryInfoDto);
		}
		// The total row appears only for a positive sum, so rows of 10 and -10, or no rows at all,
		// produce no total row.
		if (totalAmount.compareTo(BigDecimal.ZERO) == 1) {
			OrderQueryInfoDto orderQueryInfoDto = new OrderQueryInfoDto();
			orderQueryInfoDto.setPaymentName("合计");
			orderQueryInfoDto.setPayAmount(totalAmount);
			orderQueryInfoDto.setPaymentCatererOrg(totalCatererOrg);
			orderQueryInfoDto.setPaymentCatererBt(totalCatererBt);
			orderQueryInfoDto.setPaymentCatererAbc(totalCatererAbc);
			infoDtos.add(orderQueryInfoDto);
		}
		return infoDtos;
	}

	/**
	 * Null input and text that cannot be parsed become zero rather than failing.
	 */
	private BigDecimal toBigDecimal(Object value) {
		if (value == null) {
			return BigDecimal.ZERO;
		}
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		if (value instanceof Number) {
			// Other numbers pass through double, so an Integer 5 becomes 5.0 and very large longs
			// can lose precision.
			return BigDecimal.valueOf(((Number) value).doubleValue());
		}
		try {
			return new BigDecimal(value.toString());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}
}
