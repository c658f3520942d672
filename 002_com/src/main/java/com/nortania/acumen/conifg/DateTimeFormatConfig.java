/*
 * Two lookup lists of date and time pattern strings; only the first two date entries go through
 * I18n.t, and the rest are literal.
 */
package com.nortania.acumen.conifg;

import com.nortania.acumen.i18n.I18n;

public class DateTimeFormatConfig {

	public static final String DATE_FORMAT[] = {I18n.t("yyyy年MM月dd日"),I18n.t("yyyy年MM月"),"yyyyMMdd","yyyy-MM-dd","yyyy/MM/dd","yyyy.MM.dd","yy-MM-dd","yy/MM/dd"};
	
	public static final String TIME_FORMAT[] = {"HH:mm:ss","H:m:s","HH:mm","H:m","HH-mm-ss","H-m-s","H-m","yy/MM/dd","HH/mm/ss","H/m/s"};
}
