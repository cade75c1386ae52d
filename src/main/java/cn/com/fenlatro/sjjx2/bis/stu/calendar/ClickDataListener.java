package cn.com.fenlatro.sjjx2.bis.stu.calendar;

/**
 * 点击日历中某一天的回调
 */
public interface ClickDataListener {
    /**
     * @param year  年, 例 "2024"
     * @param month 月(不补零), 例 "3"
     * @param day   日(不补零), 例 "5"
     */
    void clickData(String year, String month, String day);
}
