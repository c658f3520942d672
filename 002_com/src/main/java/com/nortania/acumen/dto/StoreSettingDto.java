/*
 * Adds derived views to the store settings it inherits. Several settings are stored as
 * comma-separated true/false strings: the array getters split them or fall back to fixed defaults
 * when empty, and the is-methods read fixed positions of those arrays. getWipeZero(BigDecimal)
 * rounds an amount by the stored wipe-zero mode, and loadDiscountAll parses the stored discount
 * JSON into discountAll. The remaining methods shift times by the day-start offset and map stored
 * codes to checkout and payment switches.
 */
package com.nortania.acumen.dto;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.pojo.StoreSettingEntity;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * 店铺设置数据模型
 */
public class StoreSettingDto extends StoreSettingEntity {
	/**
	 * Null until loadDiscountAll runs; getDiscountAll returns whatever that call stored.
	 */
	DiscountAllDto discountAll;

	/**
	 * 快速支付数组
	 */
	public Boolean[] getQuickPaymentBoolean() {
		// An empty setting gets the default of a new setting row (StoreSettingServiceImpl.selectOnly).
		// An entry becomes true only if it reads "true" in any case; any other entry becomes false.
		Boolean[] quickPays = Utils.isEmpty(this.getQuickPayment()) ? new Boolean[] {false,true,false} : Arrays.stream(this.getQuickPayment().split(",")).map(Boolean::valueOf)
				.toArray(Boolean[]::new);
		return quickPays;
	}

	/*
	 * @Function 多选栏改为字符串
	 *
	 * @param val 多选栏的值
	 *
	 * @return string类型数据
	 */
	public static String getBooleanStr(Boolean... val) {
		// Inverse of the array getters: (true, false, true) becomes "true,false,true". A null
		// element becomes "null", which the getters read back as false.
		String[] str = Arrays.stream(val).map(String::valueOf).toArray(String[]::new);
		return String.join(",", str);
	}

	/**
	 * 语音播报数组
	 */
	public Boolean[] getVoiceNoticeBoolean() {
		return Utils.isEmpty(this.getVoiceNotice())
				? new Boolean[] { true, true, true, true, true }
				: Arrays.stream(this.getVoiceNotice().split(",")).map(Boolean::valueOf).toArray(Boolean[]::new);
	}

	/**
	 * 接单数组
	 */
	public Boolean[] getReceivingOrderBoolean() {
		return Utils.isEmpty(this.getReceivingOrder())
				? new Boolean[] { false, false, false }
				: Arrays.stream(this.getReceivingOrder().split(",")).map(Boolean::valueOf).toArray(Boolean[]::new);
	}

	/**
	 * 美团新订单
	 */
	public boolean isMeituanNotice() {
		// Reads index 0; the next two getters read indexes 1 and 2, so a stored string needs at
		// least three entries.
		return getVoiceNoticeBoolean()[0];
	}

	public boolean isScanOrderNotice() {
		return getVoiceNoticeBoolean()[1];
	}

	public boolean isElemeOrderNotice() {
		return getVoiceNoticeBoolean()[2];
	}

	/**
	 * 自助下单语音消息
	 */
	public boolean isBuffetOrderNotice() {
		// Stored strings without a fourth entry count as switched on.
		Boolean[] voiceNoticeBoolean = getVoiceNoticeBoolean();
		if (voiceNoticeBoolean.length > 3){
			return getVoiceNoticeBoolean()[3];
		}
		return true;
	}
	/**
	 * 结账语音消息
	 */
	public boolean isCheckoutNotice() {
		// Without a fifth entry this is off, but an empty setting yields the all-true default and
		// so returns true.
		Boolean[] voiceNoticeBoolean = getVoiceNoticeBoolean();
		if (voiceNoticeBoolean.length > 4){
			return getVoiceNoticeBoolean()[4];
		}
		return false;
	}

	/**
	 * 合并菜品数组
	 */
	public Boolean[] getMergeFoodBoolean() {
		return Utils.isEmpty(this.getMergeFood())
				? new Boolean[] { true, true, true }
				: Arrays.stream(this.getMergeFood().split(",")).map(Boolean::valueOf).toArray(Boolean[]::new);
	}
	public boolean isTSMerge() {
		return getMergeFoodBoolean()[0];
	}
	public boolean isKCMerge() {
		return getMergeFoodBoolean()[1];
	}
	public boolean isWMMerge() {
		return getMergeFoodBoolean()[2];
	}
	

	/**
	 * 对金额抹零
	 */
	public BigDecimal getWipeZero(BigDecimal val) {
		// Zero or negative amounts and mode 0 pass through unchanged. Modes 1–3 round to whole
		// units and modes 4–6 to one decimal, using half-up, down and up in that order.
		if (this.getWipeZero() > 0 && val.compareTo(BigDecimal.ZERO) > 0) {
			switch (this.getWipeZero()) {
			case 1:
				val = val.setScale(0, RoundingMode.HALF_UP);
				break;
			case 2:
				val = val.setScale(0, RoundingMode.DOWN);
				break;
			case 3:
				val = val.setScale(0, RoundingMode.UP);
				break;
			case 4:
				val = val.setScale(1, RoundingMode.HALF_UP);
				break;
			case 5:
				val = val.setScale(1, RoundingMode.DOWN);
				break;
			case 6:
				val = val.setScale(1, RoundingMode.UP);
				break;
			case 7:
				// Amounts above 5 drop to the largest multiple of 5 not above their integer part:
				// 23.4 gives 25, which is more than 23, so the result is 20; 27.8 gives 25.
				if (val.compareTo(BigDecimal.valueOf(5)) == 1) {
					int before = val.divide(BigDecimal.valueOf(10)).intValue() * 10 + 5;
					val = before > val.intValue() ? BigDecimal.valueOf(before).subtract(BigDecimal.valueOf(5))
							: BigDecimal.valueOf(before);
				}
				break;
			case 8:
				// Amounts above 10 drop to the lower multiple of 10: 123.6 gives 12 * 10 = 120.
				if (val.compareTo(BigDecimal.valueOf(10)) == 1) {
					int before = val.divide(BigDecimal.valueOf(10)).intValue() * 10;
					val = before > val.intValue() ? BigDecimal.valueOf(before).subtract(BigDecimal.valueOf(10))
							: BigDecimal.valueOf(before);
				}
				break;
			case 9:
				// Hundreds work the same way for amounts above 100: 1234.5 gives 1200, while 100
				// itself stays as is.
				if (val.compareTo(BigDecimal.valueOf(100)) == 1) {
					int before = val.divide(BigDecimal.valueOf(100)).intValue() * 100;
					val = before > val.intValue() ? BigDecimal.valueOf(before).subtract(BigDecimal.valueOf(100))
							: BigDecimal.valueOf(before);
				}
				break;
			}
		}
		return val;
	}

	public DiscountAllDto getDiscountAll() {
		return discountAll;
	}

	public void loadDiscountAll() {
		// If parsing yields null, a disabled DiscountAllDto is kept instead, so getDiscountAll is
		// non-null after this call.
		discountAll = JSON.parseObject(Utils.ifNull(getAllDiscountObj(), ""), DiscountAllDto.class);
		if (discountAll == null) {
			discountAll = new DiscountAllDto();
			discountAll.setEnabled(false);
		}
	}

	/**
	 * 转换到统计时间
	 */
	public Date handleTimeToStatisticsTime(Date date) {
		// Moves the time back by the day-start offset so that early hours count toward the
		// previous day. With 240 minutes, 02:30 becomes 22:30 of the day before.
		if (this.getDayStartMinute() > 0) {
			Calendar now = Calendar.getInstance();
			now.setTime(date);
			now.add(Calendar.MINUTE, -this.getDayStartMinute());
			date = now.getTime();
		}
		return date;
	}
	
	/**
	 * 买单-清除桌台
	 */
	public boolean isClearTable() {
		return Utils.ZERO.equals(super.getCheckoutClearTable());
	}
	
	/**
	 *开启扫呗支付
	 */
	public boolean isOpenSaobeiPay() {
		// Any value of zero or more counts as open; only a negative value turns it off.
		return super.getScanPay() >= 0;
	}
	
	/**
	 *开启微信支付
	 */
	public boolean isOpenWechatPay() {
		return Utils.ONE.equals(super.getWechatPay());
	}
	/**
	 *开启支付宝支付
	 */
	public boolean isOpenAliPay() {
		return Utils.ONE.equals(super.getAiliPay());
	}
}
