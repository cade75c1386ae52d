/*
 * Keeps the Context given to the constructor in a private field for the life of the object; the
 * class has no other members.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.Context;

/**
 * 日期时间工具
 * <p>
 * AsAddNoticesActivity creates one with its context; it only keeps that context.
 */
public class Date_TimeUtil {

    /** 上下文 */
    private Context mContext;

    /**
     * @param context 上下文
     */
    public Date_TimeUtil(Context context) {
        this.mContext = context;
    }
}
