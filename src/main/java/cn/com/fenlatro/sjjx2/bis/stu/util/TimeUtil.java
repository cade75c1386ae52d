/*
 * Turns a "yyyy-MM-dd HH:mm" time into Chinese relative text. It compares the time with now and
 * reports the largest whole unit, counting a month as 30 days and a year as 365.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示工具类
 */
public class TimeUtil {
    /** 1分钟（毫秒） */
    private static final long MINUTE = 60 * 1000L;
    /** 1小时（毫秒） */
    private static final long HOUR = 60 * MINUTE;
    /** 1天（毫秒） */
    private static final long DAY = 24 * HOUR;
    /** 1个月（毫秒，按30天） */
    private static final long MONTH = 30 * DAY;
    /** 1年（毫秒，按365天） */
    private static final long YEAR = 365 * DAY;

    private TimeUtil() {
    }

    /**
     * 把日时转换成距现在多久的文字
     * 例：1分钟内→"刚刚"，5分钟前→"5分钟前"，3小时前→"3小时前"，2天前→"2天前"，
     * 2个月前→"2个月前"，1年以上→"1年前"
     *
     * @param dateTime 日时（yyyy-MM-dd HH:mm）
     * @return 距现在多久的文字；日时为null时返回null
     * @throws ParseException 日时格式不正确时
     */
    public static String getTimeFormatText(String dateTime) throws ParseException {
        if (dateTime == null) {
            return null;
        }
        // A new SimpleDateFormat on each call means no instance is shared between threads; the
        // text is read in the default time zone.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(dateTime);
        long diff = new Date().getTime() - date.getTime();
        // Each test is strict and the division truncates: 90 minutes gives "1小时前", exactly 24
        // hours gives "24小时前", 45 days gives "1个月前" and 360 days gives "12个月前".
        if (diff > YEAR) {
            return (diff / YEAR) + "年前";
        }
        if (diff > MONTH) {
            return (diff / MONTH) + "个月前";
        }
        if (diff > DAY) {
            return (diff / DAY) + "天前";
        }
        if (diff > HOUR) {
            return (diff / HOUR) + "小时前";
        }
        if (diff > MINUTE) {
            return (diff / MINUTE) + "分钟前";
        }
        // A time in the future gives a negative diff and also lands here.
        return "刚刚";
    }
}
