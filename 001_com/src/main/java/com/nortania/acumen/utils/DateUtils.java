/*
 * Converts between Date, Timestamp, epoch milliseconds and formatted strings, and computes day
 * boundaries and day or minute offsets, all in the JVM's default time zone. The pattern constants
 * name the formats, and most string helpers funnel into dateToDateStr. That method builds a new
 * SimpleDateFormat on each call, so no formatter instance is shared between threads. A null Date
 * or Timestamp mostly maps to null, while bad numeric or text input either throws or returns a
 * fixed result, as noted per method.
 */
package com.nortania.acumen.utils;

import com.nortania.acumen.common.Common;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具类
 *
 */
public class DateUtils {
    /**
     * 24 * 3600 * 1000 = 86,400,000 is computed in int arithmetic, which fits within int range
     * before it is widened to long.
     */
    public static final long DAY_TO_MILLISECOND = 24 * 3600 * 1000;
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_1 = "yyyy-MM-dd HH-mm-ss";
    public static final String DATE_FORMAT_2 = "yyyyMMdd";
    public static final String DATE_FORMAT_3 = "yyyy-MM-dd";
    public static final String DATE_FORMAT_4 = "HH:mm:ss";
    public static final String DATE_FORMAT_5 = "MM-dd HH:mm";
    public static final String DATE_FORMAT_6 = "HH:mm";
    public static final String DATE_FORMAT_7 = "yyyyMMddHHmmss";
    public static final String DATE_FORMAT_8 = "yyyy-MM-dd HH:mm";

    /**
     * 时间增加-（天）
     */
    public static Date dateAdd(int days) {
        //创建一个Calendar对象
        Calendar canlendar = Calendar.getInstance();
        //增加days天数
        canlendar.add(Calendar.DATE, days);

        return canlendar.getTime();
    }

    /**
     * 时间增加-（天）
     */
    public static Date dateAdd(Date date, int time) {
        //创建一个Calendar对象
        Calendar canlendar = Calendar.getInstance();
        //设置当前时间
        canlendar.setTime(date);
        //增加time天数
        canlendar.add(Calendar.DATE, time);

        return canlendar.getTime();
    }

    /**
     * 时间增加（分钟）
     */
    public static Date timeAdd(Date date, int time) {
        //创建一个Calendar对象
        Calendar canlendar = Calendar.getInstance();
        //设置当前时间
        canlendar.setTime(date);
        //增加time分钟
        canlendar.add(Calendar.MINUTE, time);

        return canlendar.getTime();
    }

    /**
     * 时间戳转为日期时间
     */
    public static String stampToDate(String s) {
        // s must hold a decimal count of epoch milliseconds, or new Long(s) throws
        // NumberFormatException. Example: "86400000" formats as 1970-01-02 00:00:00 when the
        // default zone is UTC.
        String res;
        //设置时间格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //String 类型转成 long 类型
        long lt = new Long(s);
        //long 类型转成 Date 类型
        Date date = new Date(lt);
        //输出时间
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 返回YYYYMMDD格式的日期
     */
    public static String nowDate2() {
        String format = DATE_FORMAT_2;
        return nowDate(format);
    }

    /**
     * 获取指定天数零点时间
     * + 正数为后 - 负数为前
     *
     * @param days 天数
     */
    public static Date getStartOfDate(int days) {
        // Truncates now to 00:00:00.000 and then shifts by days, so 0 gives today's midnight and
        // -1 yesterday's; Calendar carries over month and year ends.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_MONTH, days);
        Date zero = cal.getTime();
        return zero;
    }

    /**
     * 获取当天的23点59分59秒
     */
    public static Date getEndOfDate(Date date) {
        // LocalTime.MAX is 23:59:59.999999999, but Date keeps only milliseconds, so the result is
        // 23:59:59.999 of the same local day, the same value dateEnd gives.
        LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault());
        LocalDateTime endOfDay = localDateTime.with(LocalTime.MAX);
        return Date.from(endOfDay.atZone(ZoneId.systemDefault()).toInstant());
    }

    public static String nowDate() {
        String format = DATE_FORMAT_3;
        return nowDate(format);
    }

    public static String nowDate(String format) {
        return dateToDateStr(new Date(), format);
    }

    public static String nowDateTime() {
        String format = DATE_FORMAT;
        return dateToDateStr(new Date(), format);
    }

    /**
     * 返回当前时间的格式化字符串
     */
    public static String nowDateTimeFormat() {
        String format = DATE_FORMAT_1;
        return dateToDateStr(new Date(), format);
    }

    /**
     * 获得毫秒数
     */
    public static long nowDateStamp() {
        Date nowDate = new Date();
        return nowDate.getTime();
    }

    public static Timestamp nowTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }

    public static String dateToDateTimeStr(Date date) {
        String format = DATE_FORMAT;
        return dateToDateStr(date, format);
    }

    public static String dateToTimeStr(Date date) {
        String format = DATE_FORMAT_4;
        return dateToDateStr(date, format);
    }

    public static String dateToCompactDateStr(Date date) {
        String format = DATE_FORMAT_2;
        return dateToDateStr(date, format);
    }

    public static String dateToDateStr(Date date, String format) {
        // A null date returns null, but the pattern is still compiled first, so an invalid pattern
        // throws IllegalArgumentException even then.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return date == null ? null : simpleDateFormat.format(date);
    }

    public static String stampToDateTimeStr(long datesStamp, String format) {
        return dateToDateStr(new Date(datesStamp), format);
    }

    public static String stampToDateTimeStr(long datesStamp) {
        String format = DATE_FORMAT;
        return stampToDateTimeStr(datesStamp, format);
    }

    public static String stampToDateStr(long datesStamp) {
        String format = DATE_FORMAT_3;
        return stampToDateTimeStr(datesStamp, format);
    }

	public static String stampToDateTimeStr(String datesStamp) {
        // Empty input gives "" rather than null; non-numeric text makes Long.valueOf throw
        // NumberFormatException.
        return Utils.isEmpty(datesStamp) ? "" : stampToDateTimeStr(Long.valueOf(datesStamp).longValue());
	}

    public static String stampToDateStr(Timestamp stame) {
        return stame == null ? null : stampToDateStr(stame.getTime());
    }

    public static String stampToDateTimeStr(Timestamp stame) {
        return stame == null ? null : stampToDateTimeStr(stame.getTime());
    }

    public static String stampToDateStr(Timestamp stame, String format) {
        return stame == null ? null : stampToDateTimeStr(stame.getTime(), format);
    }

    /**
     * @Description: 字符串转换日期
     */
    public static Date dateStrToDate(String date, String format) {
        // Empty input and unparsable text both return null, the latter after logging through
        // Common.outputErrorLog, so callers must check for null.
        if (Utils.isNotEmpty(date)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                return simpleDateFormat.parse(date);
            } catch (ParseException e) {
                Common.outputErrorLog(e);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns the epoch milliseconds of local midnight at the start of date's day; stampToDayEnd
     * gives the same day's 23:59:59.999, so the two bound one day inclusively.
     */
    public static long stampToDay(Date date) {
        // 得到当天的日期
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        // 得到当天的00:00:00
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        // 精确到时分秒毫秒的时间
        return now.getTimeInMillis();
    }

    public static long stampToDayEnd(Date date) {
        return dateEnd(date).getTime();
    }

    public static Date dateEnd(Date date) {
        // 得到当天的日期
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        // 得到当天的23:59:59
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        now.set(Calendar.SECOND, 59);
        now.set(Calendar.MILLISECOND, 999);
        // 精确到时分秒毫秒的时间
        return now.getTime();
    }

    public static long todayStamp() {
        return stampToDay(new Date());
    }

    /**
     * Parses an HH:mm time onto 1 January 1970 in the default zone, so the result is a time-of-day
     * offset shifted by that zone; in UTC, "01:30" gives 5,400,000. A parse failure is printed and
     * returns 0, the same value "00:00" gives in UTC.
     */
    public static long toLong(String time) {
        DateFormat df = new SimpleDateFormat(DATE_FORMAT_6);
        long longTime = 0;
        try {
            Date date = df.parse(time);
            longTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longTime;
    }

    /**
     * Parses the full DATE_FORMAT pattern into epoch milliseconds; text that does not match
     * returns 0 after the error is printed.
     */
    public static long toLongDate(String time) {
        DateFormat df = new SimpleDateFormat(DATE_FORMAT);
        long longTime = 0;
        try {
            Date date = df.parse(time);
            longTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longTime;
    }
}
