/*
 * Day names as string constants, with each English EG_ constant matching the Chinese constant for
 * the same day, Monday through Sunday.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

/**
 * 
 * Week 星期常量
 * 
 */
public interface Week {
    /** 英文星期名 */
    String EG_MONDAY = "Monday";
    String EG_TUESDAY = "Tuesday";
    String EG_WEDNESDAY = "Wednesday";
    String EG_THURSDAY = "Thursday";
    String EG_FRIDAY = "Friday";
    String EG_SATURDAY = "Saturday";
    String EG_SUNDAY = "Sunday";

    /** 中文星期名 */
    String MONDAY = "星期一";
    String TUESDAY = "星期二";
    String WEDNESDAY = "星期三";
    String THURSDAY = "星期四";
    String FRIDAY = "星期五";
    String SATURDAY = "星期六";
    String SUNDAY = "星期日";
}
