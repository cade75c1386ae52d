/*
 * Builds a view Intent for a local file path, typed by the extension after the last dot. Callers
 * must check for null, which means there is no extension or no known type.
 */
package cn.com.fenlatro.sjjx2.bis.stu.camera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用系统程序打开文件的Intent
 * <p/>
 * The MIME type comes from the file's extension: first the table below (the kinds of files the
 * app downloads), then the system's own map.
 */
public class OpenFileIntent {

    /** 扩展名和MIME类型 */
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        // Keys are lowercase and have no dot, matching how getOpenFileIntent cuts and lowercases
        // the extension.
        MIME_TYPES.put("doc", "application/msword");
        MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        MIME_TYPES.put("xls", "application/vnd.ms-excel");
        MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
        MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        MIME_TYPES.put("pdf", "application/pdf");
        MIME_TYPES.put("txt", "text/plain");
        MIME_TYPES.put("htm", "text/html");
        MIME_TYPES.put("html", "text/html");
        MIME_TYPES.put("jpg", "image/jpeg");
        MIME_TYPES.put("jpeg", "image/jpeg");
        MIME_TYPES.put("png", "image/png");
        MIME_TYPES.put("gif", "image/gif");
        MIME_TYPES.put("bmp", "image/bmp");
        MIME_TYPES.put("mp3", "audio/mpeg");
        MIME_TYPES.put("wav", "audio/x-wav");
        MIME_TYPES.put("amr", "audio/amr");
        MIME_TYPES.put("mp4", "video/mp4");
        MIME_TYPES.put("3gp", "video/3gpp");
        MIME_TYPES.put("avi", "video/x-msvideo");
        MIME_TYPES.put("zip", "application/zip");
        MIME_TYPES.put("rar", "application/x-rar-compressed");
        MIME_TYPES.put("apk", "application/vnd.android.package-archive");
    }

    /**
     * 取得打开文件的Intent
     *
     * @param context  调用的画面
     * @param fileName 文件的完整路径
     * @return 打开文件的Intent, 不知道文件类型时为null
     */
    public static Intent getOpenFileIntent(Context context, String fileName) {
        // A path with no dot at all returns null at once.
        int dot = fileName.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // Takes everything after the last dot and lowercases it with English rules, so
        // "Report.PDF" finds "pdf" whatever the device language.
        String extension = fileName.substring(dot + 1).toLowerCase(Locale.ENGLISH);
        String mimeType = MIME_TYPES.get(extension);
        if (mimeType == null) {
            // Only extensions missing from the table reach the system map; where both know a type,
            // the table wins.
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (mimeType == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the Intent be started from a Context that isn't an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Uses a file Uri of the path as given; the type set here decides which app can open it.
        intent.setDataAndType(Uri.fromFile(new File(fileName)), mimeType);
        return intent;
    }
}
