/*
 * Opens a named private SharedPreferences file and keeps it together with one Editor for it.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用SharedPreferences保存列表数据
 * <p>
 * AS0051 opens one on the "fileUploadServlet" preference file; it only creates it, so this holds
 * the opened preferences and their editor.
 */
public class ListDataSave {

    /** 保存用的SharedPreferences */
    private SharedPreferences preferences;

    /** 编辑器 */
    private SharedPreferences.Editor editor;

    /**
     * @param context        上下文
     * @param preferenceName SharedPreferences文件名
     */
    public ListDataSave(Context context, String preferenceName) {
        // MODE_PRIVATE limits the file to this app; the file is created on first write if it does
        // not exist.
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // Changes made through this Editor are stored only after a commit or apply on it.
        editor = preferences.edit();
    }
}
