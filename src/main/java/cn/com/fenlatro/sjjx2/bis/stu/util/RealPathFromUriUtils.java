/*
 * Turns a Uri returned by a file or media picker into a local file path. getRealPathFromUri tries,
 * in order, a file Uri's own path, the three known document providers, and a plain content Uri.
 * The media, numeric-download and content cases all end in getDataColumn, which reads the _data
 * column of the first matching row. Any Uri it cannot resolve yields null.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 从相册等选取文件后返回的Uri取得文件在本地的绝对路径
 */
public class RealPathFromUriUtils {

    /** 外部存储的文档Provider */
    private static final String AUTHORITY_EXTERNAL_STORAGE = "com.android.externalstorage.documents";

    /** 下载文件的文档Provider */
    private static final String AUTHORITY_DOWNLOADS = "com.android.providers.downloads.documents";

    /** 媒体文件的文档Provider */
    private static final String AUTHORITY_MEDIA = "com.android.providers.media.documents";

    private RealPathFromUriUtils() {
    }

    /**
     * 取得Uri对应的文件路径
     *
     * @param context Context
     * @param uri 选取文件返回的Uri（file://、content://，以及文档Provider的Uri）
     * @return 文件路径，取不到时返回null
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            // A media document id is "type:rowId": the type picks the MediaStore table and the row
            // id is matched against _ID, so "image:123" queries the images table for _ID 123.
            // Types other than image, video and audio give null.
            if (AUTHORITY_MEDIA.equals(authority)) {
                // 例："image:123"
                String[] split = docId.split(":");
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                        new String[] {split[1]});
            } else if (AUTHORITY_DOWNLOADS.equals(authority)) {
                // 例："raw:/storage/emulated/0/Download/a.jpg" 或 "15"
                if (docId.startsWith("raw:")) {
                    // A "raw:" id is the file path itself once the prefix is removed, so no query
                    // is made.
                    return docId.substring("raw:".length());
                }
                long id;
                try {
                    // Any other download id must be a number; one that is not gives null rather
                    // than an exception.
                    id = Long.parseLong(docId);
                } catch (NumberFormatException e) {
                    return null;
                }
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id);
                // The _data column is read for the row whose id is appended to the public
                // downloads Uri, with no selection.
                return getDataColumn(context, contentUri, null, null);
            } else if (AUTHORITY_EXTERNAL_STORAGE.equals(authority)) {
                // 例："primary:DCIM/Camera/a.jpg"
                String[] split = docId.split(":");
                // Only the primary volume maps to the external storage directory, so
                // "primary:DCIM/Camera/a.jpg" gives that directory plus "/DCIM/Camera/a.jpg";
                // other volumes give null.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // A content Uri from any other provider is queried directly for its _data column.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * 从ContentProvider查询文件路径（_data列）
     *
     * @param context Context
     * @param uri 查询的Uri
     * @param selection 条件
     * @param selectionArgs 条件的参数
     * @return 文件路径，取不到时返回null
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
        // A null cursor, or one with no rows, means there is no path; the cursor is closed in the
        // finally block on every return.
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
