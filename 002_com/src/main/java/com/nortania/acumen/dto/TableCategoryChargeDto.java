/*
 * Turns a table category's charge rule into display text. Day type, status and span type become
 * labels by array index, while the JSON time-slot content and the stored day list are rendered as
 * small HTML fragments.
 */
package com.nortania.acumen.dto;

import com.alibaba.fastjson.JSON;
import com.nortania.acumen.i18n.I18n;
import com.nortania.acumen.pojo.TableCategoryChargeEntity;
import com.nortania.acumen.utils.Utils;

import java.math.BigDecimal;
import java.util.List;
import java.util.StringJoiner;

/**
 * Description：TableCategoryCharge数据传输层<br/>
 *
 */

public class TableCategoryChargeDto extends TableCategoryChargeEntity {

	private String[] DAY_TYPE_ARRAY = {I18n.t("按星期"),I18n.t("按日期")};
	private String[] TIME_TYPE_ARRAY = {I18n.t("小时"),I18n.t("半小时")};
	public static String[] STATUS_ARRAY = {I18n.t("正常"),I18n.t("停用")};
	public static String[] SPAN_TIME_TYPE_ARRAY = {I18n.t("超时费"),I18n.t("时段收费"),I18n.t("按小时收费")};

	public static final String LAST_END_TIME = "00:00";
	public String getDayTypeStr(){
		return DAY_TYPE_ARRAY[getDayType()];
	}

	/**
	 * Uses the caller's time type code, 0 or 1, not a value read from this entity.
	 */
	public String getTimeTypeStr(Integer timeType){
		return TIME_TYPE_ARRAY[timeType];
	}

	public String getContentStr(){
	 	String content = getContent();
		// Content is parsed as a JSON array of time slots. Only the first three are rendered, each
		// on one line as begin~end==>price, and a null or empty list gives an empty string.
		List<TimeContentDto> timeContentDtos = JSON.parseArray(content, TimeContentDto.class);
		if(Utils.isNotEmpty(timeContentDtos)) {
			StringBuilder builder = new StringBuilder();
			builder.append("<html><body>");
			for (int i = 0; i < timeContentDtos.size() && i < 3; i++) {
				TimeContentDto timeContentDto = timeContentDtos.get(i);
				String beginTime = timeContentDto.getBeginTime();
				String endTime = timeContentDto.getEndTime();
				BigDecimal price = timeContentDto.getPrice();
				builder.append(beginTime).append("~").append(endTime).append("==>").append(price.toString()).append("<br>");
			}
			builder.append("<body></html>");
			return builder.toString();
		}
	 	return "";
	}


	public String getDayStr(){
		String days = getDays();
		StringJoiner joiner = new StringJoiner("<br>","<html><body>","<body></html>");
		StringJoiner lineJoiner = new StringJoiner(",");
		List<Long> longs = Utils.strToList(days);
		String str = "";
		// 每10个日期换一行
		for (int i = 0; i < longs.size(); i++) {
			str = longs.get(i).toString();
			// At indexes 10, 20 and so on, the finished line is flushed and a new one is started,
			// so 23 days render as lines of 10, 10 and 3.
			if(i != 0 && i%10 == 0){
				joiner.add(lineJoiner.toString());
				lineJoiner = new StringJoiner(",");
				lineJoiner.add(str);
			}else {
				lineJoiner.add(str);
			}
		}
		// Flushes the last, possibly partial, line; with no days the result is just the HTML
		// wrapper around one empty line.
		joiner.add(lineJoiner.toString());
		return joiner.toString();
	}

	public String getStatusStr(){
		return STATUS_ARRAY[getStatus()];
	}

	public String getSpanTimeTypeStr(){
		return SPAN_TIME_TYPE_ARRAY[getSpanTimeType()];
	}
}
