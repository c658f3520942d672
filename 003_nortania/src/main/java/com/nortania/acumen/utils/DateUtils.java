/*
 * Static helpers that convert between Date, Calendar, Timestamp, epoch milliseconds, java.time
 * types and formatted strings. They also shift a time by days, hours or minutes and find the first
 * or last instant of a day. Most Date-to-string paths go through dateToDateStr, which builds a new
 * SimpleDateFormat on every call, so no formatter object is shared between callers; the parsing
 * helpers also create their own. All Calendar and java.time work uses the JVM default time zone,
 * so results depend on the machine running the code. Bad input is handled differently from method
 * to method: null, "", 0 or the current time may come back.
 */
package com.nortania.acumen.utils;

import com.nortania.acumen.common.Common;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.Period;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间工具类
 */

public class DateUtils {

    /**
     * 24 × 60 × 60 × 1000 milliseconds in one day.
     */
    public static final long DAY_TO_MILLISECOND = 86400000L;
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Same as DATE_FORMAT, but with hyphens instead of colons between hour, minute and second.
     */
    public static final String DATE_FORMAT_1 = "yyyy-MM-dd HH-mm-ss";
    public static final String DATE_FORMAT_2 = "yyyyMMdd";
    public static final String DATE_FORMAT_3 = "yyyy-MM-dd";
    public static final String DATE_FORMAT_4 = "HH:mm:ss";
    public static final String DATE_FORMAT_5 = "MM-dd HH:mm";
    public static final String DATE_FORMAT_6 = "HH:mm";
    public static final String DATE_FORMAT_7 = "yyyyMMddHHmmss";
    public static final String DATE_FORMAT_8 = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_11 = "MM";
    public static final String DATE_FORMAT_12 = "HHmm";


    /**
     * 当前日期加天数
     */
    public static Date dateAdd(int days) {
        // Calendar.add carries into month and year, and negative values go backwards. For example,
        // adding 1 on the 31st of a 31-day month yields the 1st of the next month.
        Calendar canlendar = Calendar.getInstance();
        canlendar.add(Calendar.DATE, days);
        return canlendar.getTime();
    }

    /**
     * 日期加天数
     */
    public static Date dateAdd(Date date, int time) {
        // The time of day on the given date is kept; only the day count changes.
        Calendar canlendar = Calendar.getInstance();
        canlendar.setTime(date);
        canlendar.add(Calendar.DATE, time);
        return canlendar.getTime();
    }

    /**
     * 时间加分钟数
     */
    public static Date timeAdd(Date date, int time) {
        // Minutes carry into days. For example, 23:00 plus 90 minutes gives 00:30 on the following
        // day.
        Calendar canlendar = Calendar.getInstance();
        canlendar.setTime(date);
        canlendar.add(Calendar.MINUTE, time);
        return canlendar.getTime();
    }

    /**
     * 时间戳转换为时间
     */
    public static String stampToDate(String s) {
        // s must hold epoch milliseconds, not seconds. A null or non-numeric s makes the Long
        // constructor throw NumberFormatException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * 当前日期时间yyyyMMdd
     */
    public static String nowDate2() {
        // Compact date with no separators, used for the current date.
        String format = DATE_FORMAT_2;
        return nowDate(format);
    }

    /**
     * 当前日期时间yyyy-MM-dd
     */
    public static String nowDate() {
        String format = DATE_FORMAT_3;
        return nowDate(format);
    }

    /**
     * 当前日期时间
     */
    public static String nowDate(String format) {
        // Uses the JVM default time zone through SimpleDateFormat.
        return dateToDateStr(new Date(), format);
    }

    /**
     * 当前是星期几，星期天为0
     */
    public static Integer getWeekDay() {
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) whatever the locale's first
        // day of the week is. Subtracting one therefore gives 0 for Sunday through 6 for Saturday.
        // dayOfWeek below maps Sunday to 7 instead.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        //一周第一天是否为星期天
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return w;
    }

    /**
     * 当前日期时间 yyyy-MM-dd HH:mm:ss
     */
    public static String nowDateTime() {
        return dateToDateStr(new Date(), DATE_FORMAT);
    }

    public static String nowDateTimeFormat() {
        return dateToDateStr(new Date(), DATE_FORMAT_1);
    }

    /**
     * 当前日期时间
     */
    public static long nowDateStamp() {
        // Same value as System.currentTimeMillis().
        Date nowDate = new Date();
        return nowDate.getTime();
    }

    public static Timestamp nowTimestamp() {

        // Millisecond precision; the nanosecond part beyond the millisecond is zero.
        return new Timestamp(System.currentTimeMillis());
    }

    /**
     * 日期时间对象类型转字符串 yyyy-MM-dd HH:mm:ss
     */
    public static String dateToDateTimeStr(Date date) {
        return dateToDateStr(date, DATE_FORMAT);
    }

    /**
     * 日期时间对象类型转字符串yyyyMMdd
     *
     * @param date
     * @return
     */
    public static String dateToCompactDateStr(Date date) {
        return dateToDateStr(date, DATE_FORMAT_2);
    }

    /**
     * 日期时间对象类型转字符串HH:mm:ss
     *
     * @param date
     * @return
     */
    public static String dateToTimeStr(Date date) {
        return dateToDateStr(date, DATE_FORMAT_4);
    }

    /**
     * 日期时间对象类型转字符串MM-dd HH:mm
     *
     * @param date
     * @return
     */
    public static String dateToMonthDayTimeStr(Date date) {
        return dateToDateStr(date, DATE_FORMAT_5);
    }

    /**
     * 日期对象转字符串
     */
    public static String dateToDateStr(Date date, String format) {
        // The pattern is compiled before the null check, so an invalid format throws
        // IllegalArgumentException even when date is null. A null date returns null, not "".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return date == null ? null : simpleDateFormat.format(date);
    }

    /**
     * 时间戳类型转字符串
     */
    public static String stampToDateTimeStr(long datesStamp, String format) {
        // datesStamp is read as epoch milliseconds.
        return dateToDateStr(new Date(datesStamp), format);
    }

    public static String stampToDateTimeStr(long datesStamp) {
        return stampToDateTimeStr(datesStamp, DATE_FORMAT);
    }

    public static String stampToDateStr(long datesStamp) {
        return stampToDateTimeStr(datesStamp, DATE_FORMAT_3);
    }

    public static String stampToDateTimeStr(String datesStamp) {
        // Input that Utils.isEmpty accepts returns "". Any other non-numeric text makes
        // Long.valueOf throw NumberFormatException.
        return Utils.isEmpty(datesStamp) ? "" :
                stampToDateTimeStr(Long.valueOf(datesStamp));
    }

    /**
     * The Timestamp overloads return null for null, unlike the String overload above, which
     * returns "".
     */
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
     * 字符串转日期对象
     */
    public static Date dateStrToDate(String date, String format) {
        // Empty input and parse failures both return the current time rather than null, so a
        // caller cannot tell a failure from "now". ParseException goes to Common.outputErrorLog.
        // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls
        // into the next year instead of failing, and text after a matched prefix is ignored.
        if (Utils.isNotEmpty(date)) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
                return simpleDateFormat.parse(date);
            } catch (ParseException e) {
                Common.outputErrorLog(e);
            }
        }
        return new Date();
    }

    /**
     * 时间转当天0时的毫秒数
     *
     * @param date 日期
     */
    public static long stampToDay(Date date) {
        // HOUR_OF_DAY (0–23) is set rather than HOUR, so an afternoon time is also cleared to
        // local midnight and not to noon.
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        return now.getTimeInMillis();
    }

    public static long stampToDayEnd(Date date) {

        // Paired with stampToDay, this gives an inclusive millisecond range covering the whole
        // local day.
        return dateEnd(date).getTime();
    }

    public static Date dateEnd(Date date) {
        // The 999 milliseconds make the value the last instant of the day, so comparisons using <=
        // still include events in the final second.
        Calendar now = Calendar.getInstance();
        now.setTime(date);
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        now.set(Calendar.SECOND, 59);
        now.set(Calendar.MILLISECOND, 999);
        return now.getTime();
    }

    /**
     * 当前日期是本月中第几天
     */
    public static Integer dayOfMonth() {
        // Calendar.DATE is the day of the month, from 1 to 31.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE);
    }

    public static Integer dayOfWeek() {
        Calendar calendar = Calendar.getInstance();
        // Maps to Monday=1 through Sunday=7, unlike getWeekDay, which uses Sunday=0.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                return 7;
            case Calendar.MONDAY:
                return 1;
            case Calendar.TUESDAY:
                return 2;
            case Calendar.WEDNESDAY:
                return 3;
            case Calendar.THURSDAY:
                return 4;
            case Calendar.FRIDAY:
                return 5;
            case Calendar.SATURDAY:
                return 6;
            default:
                return 7;
        }
    }

    public static long todayStamp() {
        // Local midnight of today in epoch milliseconds.
        return stampToDay(new Date());
    }

    /**
     * 时间字符串转毫秒数 HH:mm
     *
     * @param time String
     */
    public static long toLong(String time) {
        // Returns 0 on a parse failure; a null time is not caught and throws NullPointerException.
        // Only hour and minute are parsed, so the date part defaults to the epoch day and the
        // local zone offset shifts the result. In a UTC zone "01:30" gives 5,400,000 (90 ×
        // 60,000), but in other zones the value differs. 0 is also a valid result, for "00:00" in
        // UTC.
        long longTime = 0L;
        try {
            Date date = new SimpleDateFormat(DATE_FORMAT_6).parse(time);
            longTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longTime;
    }

    /**
     * 时间字符串转毫秒
     *
     * @param time String
     */
    public static long toLongDate(String time) {
        // Needs the full yyyy-MM-dd HH:mm:ss pattern; a mismatch prints the stack trace and
        // returns 0.
        long longTime = 0L;
        try {
            Date date = new SimpleDateFormat(DATE_FORMAT).parse(time);
            longTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return longTime;
    }

    /**
     * 获得小于当前日期的多少分钟的的时间
     *
     * @param createTime
     * @return
     */
    public static Long lessMinuteNow(Date createTime) {
        // Whole minutes elapsed from createTime to now, truncated by long division. For example,
        // 119,999 ms gives 1. A createTime in the future gives a negative or zero result.
        Calendar instance = Calendar.getInstance();
        long timeMillis = instance.getTimeInMillis();
        long time = createTime.getTime();
        return (timeMillis - time) / 60000;
    }

    public static Long lessMinuteNow(Date createTime, Date nowTime) {
        // The Calendar round trip returns nowTime's own milliseconds, so this is (nowTime −
        // createTime) / 60000, truncated toward zero.
        Calendar instance = Calendar.getInstance();
        instance.setTime(nowTime);
        long timeMillis = instance.getTimeInMillis();
        long time = createTime.getTime();
        return (timeMillis - time) / 60000;
    }

    /**
     * 获得大于当前日期的多少分钟的的时间
     *
     * @param lessMinuteNow
     * @return
     */
    public static Date addMinute(int lessMinuteNow) {
        Calendar instance = Calendar.getInstance();
        // A negative argument gives a time in the past.
        instance.add(Calendar.MINUTE, lessMinuteNow);
        return instance.getTime();
    }

    public static Date addDateTime(int time) {
        Calendar instance = Calendar.getInstance();
        // Calendar.add with HOUR adds whole hours. For example, 25 gives one hour later than now
        // on the next day.
        instance.add(Calendar.HOUR, time);
        return instance.getTime();
    }

    public static Date addMinute(int lessMinuteNow, Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        instance.add(Calendar.MINUTE, lessMinuteNow);
        return instance.getTime();
    }

    /**
     * 获取某n天的日期00:00:00
     *
     * @param days
     * @return
     */
    public static Date getStartOfDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The time is cleared before the day shift. 0 gives today's local midnight, −1
        // yesterday's, and the shift carries across month ends.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * 获取日期的最后时间
     *
     * @param date 日期
     * @return 日期最后一毫秒
     */
    public static Date getEndOfDate(Date date) {
        // LocalTime.MAX is 23:59:59.999999999. Date.from keeps only milliseconds, so the result is
        // 23:59:59.999, matching dateEnd. A null date throws NullPointerException.
        LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()),
                ZoneId.systemDefault());
        LocalDateTime endOfDay = localDateTime.with(LocalTime.MAX);
        return Date.from(endOfDay.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * LocalDate 按格式转字符串，null 返回 ""
     */
    public static String localDateToStr(LocalDate date, String format) {
        // A new DateTimeFormatter is built on every call; an invalid pattern throws
        // IllegalArgumentException.
        return date == null ? "" : date.format(DateTimeFormatter.ofPattern(format));
    }

    /**
     * LocalDateTime 按格式转字符串，null 返回 ""
     */
    public static String localDateTimeToStr(LocalDateTime dateTime, String format) {
        return dateTime == null ? "" : dateTime.format(DateTimeFormatter.ofPattern(format));
    }

    /**
     * Date 转 LocalDate（系统时区），null 返回 null
     */
    public static LocalDate toLocalDate(Date date) {
        // Uses the system zone, so the same Date can map to different LocalDates on machines with
        // different zone settings.
        return date == null ? null : Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * LocalDate 转当天 0 点的 Date（系统时区），null 返回 null
     */
    public static Date localDateToDate(LocalDate date) {
        // atStartOfDay handles days on which the zone has no midnight by taking the first valid
        // local time.
        return date == null ? null : Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /**
     * 按出生日期算到今天的周岁，null 为 0
     */
    public static int calculateAge(LocalDate birthday) {
        if (birthday == null) {
            return 0;
        }
        // Period.between counts only completed years, so the day before a birthday still gives the
        // lower age. A birthday in the future gives a negative value.
        return Period.between(birthday, LocalDate.now()).getYears();
    }

    /**
     * 本月第一天，按格式输出
     */
    public static String getMonthFirst(String format) {
        // Both getMonthFirst and getYearFirst use the system zone's current date and format
        // through localDateToStr.
        return localDateToStr(LocalDate.now().withDayOfMonth(1), format);
    }

    /**
     * 本年第一天，按格式输出
     */
    public static String getYearFirst(String format) {
        return localDateToStr(LocalDate.now().withDayOfYear(1), format);
    }
}
