/*
 * Wraps the stored store settings with decoding helpers. Comma-separated flag strings become
 * Boolean arrays, each setting with its own default, and fixed positions in those arrays answer
 * single questions such as whether a channel gets a voice notice. getWipeZero rounds a bill amount
 * by the configured mode. loadDiscountAll parses the whole-bill discount JSON into a field that
 * getDiscountAll returns, and handleTimeToStatisticsTime shifts a time back by the configured
 * day-start offset.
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

public class StoreSettingDto extends StoreSettingEntity {

	public Boolean[] getQuickPaymentBoolean() {
		// An item is true only when it reads "true", ignoring case. Any other text gives false.
		// An empty setting gives an empty array.
		Boolean[] quickPays = Utils.isEmpty(this.getQuickPayment())?new Boolean[0]:Arrays.stream(this.getQuickPayment().split(",")).map(Boolean::valueOf).toArray(Boolean[]::new);
		return quickPays;
	}
	/**
	 * Reverses the parsers here: each value is turned into text and joined with commas, so
	 * true,false,true gives "true,false,true" and no arguments give an empty string.
	 */
	public static String getBooleanStr(Boolean... val) {
		String[] str = Arrays.stream(val).map(String::valueOf)
				.toArray(String[]::new);
		return String.join(",", str);
	}
	
	/** 语音提醒（0美团1扫码点餐2饿了么）默认全选 */
	public Boolean[] getVoiceNoticeBoolean() {
		// Unlike the quick-payment parser, an empty setting falls back to three trues, while a
		// stored list keeps whatever length it has.
		return Utils.isEmpty(this.getVoiceNotice())?new Boolean[] {true,true,true}:Arrays.stream(this.getVoiceNotice().split(",")).map(Boolean::valueOf).toArray(Boolean[]::new);
	}
	/** 接入单据设置（0美团1扫码点餐2饿了么）默认全不选 */
	public Boolean[] getReceivingOrderBoolean() {
		return Utils.isEmpty(this.getReceivingOrder())?new Boolean[] {false,false,false}:Arrays.stream(this.getReceivingOrder().split(",")).map(Boolean::valueOf).toArray(Boolean[]::new);
	}
	/** 美团提醒 */
	public boolean isMeituanNotice(){
		// Each of these readers takes one fixed position of the decoded list, so a stored list
		// shorter than the position read throws ArrayIndexOutOfBoundsException.
		return this.getVoiceNoticeBoolean()[0];
	}
	public boolean isScanOrderNotice() {
		return this.getVoiceNoticeBoolean()[1];
	}
	public boolean isElemeOrderNotice() {
		return this.getVoiceNoticeBoolean()[2];
	}
	
	/** 合并菜品打印设置，默认全不选 */
	public Boolean[] getMergeFoodBoolean() {
		return Utils.isEmpty(this.getMergeFood())?new Boolean[] {false,false,false}:Arrays.stream(this.getMergeFood().split(",")).map(Boolean::valueOf).toArray(Boolean[]::new);
	}
	public boolean isTSMerge() {
		return this.getMergeFoodBoolean()[0];
	}
	public boolean isKCMerge() {
		return this.getMergeFoodBoolean()[1];
	}
	public boolean isWMMerge() {
		return this.getMergeFoodBoolean()[2];
	}
	
	/** 抹零操作 */
	public double getWipeZero(double val) {
		// A mode of zero or less, or an amount of zero or less, returns the amount unchanged, and
		// so does any mode not listed below.
		if(this.getWipeZero()>0&&val>0.0) {
			switch (this.getWipeZero()) {
			case 1://四舍五入到元
				// This rounds once, straight to yuan, so 12.45 gives 12 and 12.50 gives 13.
				val=BigDecimal.valueOf(val).setScale(0,RoundingMode.HALF_UP).doubleValue();
				break;
			// The cast truncates toward zero, so 12.99 gives 12.
			case 2:val=(int)val;//抹去角分
				break;
			case 3://抹去角分，分有则进元
				// Only a fractional part bumps the value: 12.01 gives 13 while 12.00 stays 12.
				if(val>(int)val) {
					val=(int)val+1.0;
				}
				break;
			case 4://抹分，四舍五入到角
				// BigDecimal.valueOf works from the double's shortest text, so 12.35 rounds to
				// 12.4 instead of being hit by binary error.
				val=BigDecimal.valueOf(val).setScale(1,RoundingMode.HALF_UP).doubleValue();
				break;
			case 5://抹分，直接舍去
				val=BigDecimal.valueOf(val).setScale(1,RoundingMode.DOWN).doubleValue();
				break;
			// Any remainder below a tenth pushes the value up: 12.31 gives 12.4, while 12.39 in
			// the mode above gives 12.3.
			case 6: val=BigDecimal.valueOf(val).setScale(1,RoundingMode.UP).doubleValue();//抹分，有则进角
				break;
			case 7:
				if(val>5.0) {
					// Rounds down to a multiple of five: 27.3 gives before 25, which fits, so 25,
					// while 23.8 also gives before 25, which is too big, so 20.
					int before=BigDecimal.valueOf(val/10).intValue()*10+5;
					val=before<=(int)val?before:before-5;
				}
				break;
			case 8:
				if(val>10.0) {
				// Floors to a multiple of ten, so 23.8 gives 20, and amounts of 10 or less are
				// left as they are.
				int before=BigDecimal.valueOf(val/10).intValue()*10;
				val=before<=(int)val?before:before-10;
				}
				break;
			case 9://抹到百元
				if(val>100.0) {
				// Same flooring by hundreds: 356.2 gives 300, and 100 or less is left alone.
				int before=BigDecimal.valueOf(val/100).intValue()*100;
				val=before<=(int)val?before:before-100;
				}
				break;
				default:
					break;
			}
		}
		return val;
	}

	/**
	 * Stays null until loadDiscountAll runs, so it must be loaded before getDiscountAll is read.
	 */
	DiscountAllDto discountAll;
	public DiscountAllDto getDiscountAll() {
		return discountAll;
	}

	public void loadDiscountAll() {
		// A null setting is passed on as empty text, and whenever parsing yields null a disabled
		// default takes its place, so getDiscountAll is non-null afterwards.
		discountAll=JSON.parseObject(Utils.ifNull(this.getAllDiscountObj(),""), DiscountAllDto.class);
		if (discountAll == null) {
			discountAll =new DiscountAllDto();
			discountAll.setEnabled(false);
		}
	}
	
	/**
	 * 转换为统计时间
	 */
	public Date handleTimeToStatisticsTime(Date date) {
		// A positive offset moves the time back, so with 360 minutes an event at 03:00 counts as
		// 21:00 of the day before. With zero or less, the same Date object is returned.
		if(this.getDayStartMinute()>0) {
			Calendar now=Calendar.getInstance();
			now.setTime(date);
			now.add(Calendar.MINUTE, -this.getDayStartMinute());
			return now.getTime();
		}
		return date;
	}
	
	/**
	 * 结帐时是否清台
	 */
	public boolean isClearTable() {
		// True when the stored value equals Utils.ZERO, whereas the payment checks below compare
		// against Utils.ONE.
		return Utils.ZERO.equals(super.getCheckoutClearTable());
	}
	
	/**
	 * 是否开通扫呗支付
	 */
	public boolean isOpenSaobeiPay() {
		return Utils.ONE.equals(super.getScanPay());
	}
	
	/**
	 * 是否开通微信服务商支付
	 */
	public boolean isOpenWechatPay() {
		return Utils.ONE.equals(super.getWechatPay());
	}
	
	/**
	 * 是否开通阿里服务商支付
	 */
	public boolean isOpenAliPay() {
		return Utils.ONE.equals(super.getAiliPay());
	}
}
