/*
 * Decides whether a back-key press should exit by comparing it with the previous press, held in
 * one static timestamp that every caller and every screen shares.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

/**
 * 连按两次返回键退出
 */
public class DoubleClickBack {

    /** 两次按下的最大间隔（毫秒） */
    private static final long INTERVAL = 2000;

    /** 上次按下的时刻，0为没有 */
    private static long sLastTime = 0;

    /**
     * 判断是否退出：距上次按下不到两秒时返回true（并重新开始计数），否则记下这次按下的时刻并返回false。
     *
     * @return true 退出
     */
    public static boolean isBack() {
        long now = System.currentTimeMillis();
        if (sLastTime != 0 && now - sLastTime < INTERVAL) {
            // Clearing the stored time makes a third quick press count as a first press again
            // instead of exiting twice.
            sLastTime = 0;
            return true;
        }
        sLastTime = now;
        return false;
    }
}
