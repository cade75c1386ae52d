/*
 * Static helpers that read the current time, insert separators into digit-string dates and times,
 * compare date strings and name the weekday. The display helpers build on changeDisplayDate and
 * changeDisplayTime, and getWeek is the only one that parses a real Date.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 * <p>
 * The server and the screens keep dates as digit strings: yyyyMMdd for a day, yyyyMM for a month
 * and yyyyMMddHHmmss (sometimes with milliseconds after it) for a moment. The display forms put
 * separators in: yyyy-MM-dd, yyyy-MM and yyyy-MM-dd HH:mm.
 */
public class DateUtil {

    /**
     * 取得当前日期（yyyyMMdd，如20160406）
     *
     * @return 当前日期
     */
    public static String getNowYYYYMMDD() {
        // A new SimpleDateFormat is made on each call, because one shared instance is not safe
        // across threads.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * 取得当前日时，精确到秒（yyyyMMddHHmmss，如20160406131431）
     *
     * @return 当前日时
     */
    public static String getSysDateSecond() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * 在日期字符串中插入分隔符
     * <p>
     * yyyyMMdd becomes yyyy{sep}MM{sep}dd and yyyyMM becomes yyyy{sep}MM; a longer digit string
     * (a date with a time after it) is cut to its date. null or "" gives "", and text of any other
     * length is returned unchanged.
     *
     * @param date      日期（yyyyMMdd或yyyyMM）
     * @param separator 分隔符
     * @return 显示用的日期
     */
    public static String changeDisplayDate(String date, String separator) {
        if (date == null || date.length() == 0) {
            return "";
        }
        // Example: "201604" with "-" gives "2016-04"; this test comes before the digit check, so
        // any six characters are split this way.
        if (date.length() == 6) {
            return date.substring(0, 4) + separator + date.substring(4, 6);
        }
        // Example: "20160406131431" gives "2016-04-06", with the time dropped; a seven-character
        // string falls through unchanged.
        if (date.length() >= 8 && isDigits(date.substring(0, 8))) {
            return date.substring(0, 4) + separator + date.substring(4, 6) + separator
                    + date.substring(6, 8);
        }
        return date;
    }

    /**
     * 在时间字符串中插入分隔符
     * <p>
     * HHmm becomes HH{sep}mm and HHmmss becomes HH{sep}mm{sep}ss. null or "" gives "", and text
     * of any other length is returned unchanged.
     *
     * @param time      时间（HHmm或HHmmss）
     * @param separator 分隔符
     * @return 显示用的时间
     */
    public static String changeDisplayTime(String time, String separator) {
        if (time == null || time.length() == 0) {
            return "";
        }
        if (time.length() == 4) {
            // Example: "1314" with ":" gives "13:14", and "131431" below gives "13:14:31".
            return time.substring(0, 2) + separator + time.substring(2, 4);
        }
        if (time.length() == 6) {
            return time.substring(0, 2) + separator + time.substring(2, 4) + separator
                    + time.substring(4, 6);
        }
        return time;
    }

    /**
     * 把yyyy-MM-dd形式的日期变为yyyyMMdd
     *
     * @param date yyyy-MM-dd形式的日期
     * @return yyyyMMdd形式的日期，null或""时为""
     */
    public static String fromHyphenToYmd(String date) {
        if (date == null || date.length() == 0) {
            return "";
        }
        // Every hyphen is removed, so "2016-04-06" becomes "20160406".
        return date.replace("-", "");
    }

    /**
     * 比较两个日期字符串
     * <p>
     * Both must have the same layout (both yyyyMMdd, or both yyyy-MM-dd); fixed-width strings of
     * one layout sort as text in date order.
     *
     * @param date1 日期1
     * @param date2 日期2
     * @return date1晚于date2时为true；相同、早于或任一方为null/""时为false
     */
    public static boolean compareToDateString(String date1, String date2) {
        if (date1 == null || date1.length() == 0 || date2 == null || date2.length() == 0) {
            return false;
        }
        // Example: "20160407" against "20160406" differs first at the last digit, and 7 > 6, so
        // the result is true.
        return date1.compareTo(date2) > 0;
    }

    /**
     * 取得日期的星期（星期一～星期日）
     *
     * @param date yyyy-MM-dd形式的日期
     * @return 星期，不能解析时为""
     */
    public static String getWeek(String date) {
        // A string that fails to parse, such as "2016-02-30" under strict parsing, gives null and
        // so "".
        Date d = parse("yyyy-MM-dd", date);
        if (d == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        // Only the weekday field is read; SUNDAY, the remaining value, falls to default.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return Week.MONDAY;
            case Calendar.TUESDAY:
                return Week.TUESDAY;
            case Calendar.WEDNESDAY:
                return Week.WEDNESDAY;
            case Calendar.THURSDAY:
                return Week.THURSDAY;
            case Calendar.FRIDAY:
                return Week.FRIDAY;
            case Calendar.SATURDAY:
                return Week.SATURDAY;
            default:
                return Week.SUNDAY;
        }
    }

    /**
     * 日期的显示（yyyyMMdd... → yyyy-MM-dd）
     *
     * @param date 以yyyyMMdd开头的日期或日时
     * @return yyyy-MM-dd，null或""时为""
     */
    public static String getShowDate(String date) {
        return changeDisplayDate(date, "-");
    }

    /**
     * 发布日期的显示（yyyyMMdd... → yyyy-MM-dd）
     *
     * @param date 以yyyyMMdd开头的日期或日时
     * @return yyyy-MM-dd，null或""时为""
     */
    public static String formatDate(String date) {
        // This is the same call as getShowDate, so both give identical output for every input.
        return changeDisplayDate(date, "-");
    }

    /**
     * 更新日时的显示（yyyyMMddHHmm... → yyyy-MM-dd HH:mm）
     * <p>
     * A value with only a date shows as yyyy-MM-dd; null or "" gives "", and text that does not
     * start with eight digits is returned unchanged.
     *
     * @param dateTime 日时
     * @return 显示用的日时
     */
    public static String getShowUpdateDt(String dateTime) {
        if (dateTime == null || dateTime.length() == 0) {
            return "";
        }
        // Example: "201604061314" and "20160406131431" both give "2016-04-06 13:14"; seconds and
        // anything after them are dropped.
        if (dateTime.length() >= 12 && isDigits(dateTime.substring(0, 12))) {
            return changeDisplayDate(dateTime.substring(0, 8), "-") + " "
                    + changeDisplayTime(dateTime.substring(8, 12), ":");
        }
        // Shorter or non-digit text goes through changeDisplayDate, so "20160406" gives
        // "2016-04-06".
        return changeDisplayDate(dateTime, "-");
    }

    /**
     * 按格式解析日期，不能解析时返回null
     */
    private static Date parse(String format, String date) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Strict mode rejects out-of-range fields such as month 13 instead of rolling them into
        // the next year.
        sdf.setLenient(false);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            // Both a null input and an unparsable one give null, which getWeek turns into "".
            return null;
        }
    }

    /**
     * 是否全部为数字
     */
    private static boolean isDigits(String text) {
        // An empty string passes, because the loop never runs; callers here always pass 8 or 12
        // characters.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
