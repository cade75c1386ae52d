package cn.com.fenlatro.sjjx2.bis.stu.calendar;

/**
 * 日历切换到另一个月时的回调
 */
public interface ClickYmDataListener {
    /**
     * @param year  新显示的年, 例 "2024"
     * @param month 新显示的月(不补零), 例 "3"
     */
    void clickYmData(String year, String month);
}
