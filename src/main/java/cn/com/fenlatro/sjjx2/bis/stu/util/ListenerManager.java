package cn.com.fenlatro.sjjx2.bis.stu.util;

import cn.com.fenlatro.sjjx2.bis.stu.utils.IListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 画面间通知的监听者管理（单例）
 * <p>
 * Screens that implement IListener register here so that they can be told to reload, and
 * unregister when they are destroyed.
 */
public class ListenerManager {

    /** 单例 */
    private static ListenerManager sInstance;

    /** 注册的监听者 */
    private List<IListener> mListenerList = new ArrayList<IListener>();

    private ListenerManager() {
    }

    /**
     * @return 单例
     */
    public static synchronized ListenerManager getInstance() {
        if (sInstance == null) {
            sInstance = new ListenerManager();
        }
        return sInstance;
    }

    /**
     * 注册监听者
     *
     * @param listener 监听者
     */
    public void registerListtener(IListener listener) {
        mListenerList.add(listener);
    }

    /**
     * 注销监听者
     *
     * @param listener 监听者
     */
    public void unRegisterListener(IListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * 通知所有监听者
     *
     * @param msg 通知内容
     */
    public void sendBroadCast(String msg) {
        for (IListener listener : mListenerList) {
            listener.notifyAllActivity(msg);
        }
    }
}
