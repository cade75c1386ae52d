/*
 * Keeps report drafts (RptInfo) in one local SQLite table whose primary key is school id,
 * in-school id, report kind and report date. The constructor opens rpt.db and creates the table,
 * and every later call uses that handle until closeDb. Reads, updates and deletes all match drafts
 * on the same four-column key. The attachment path list is stored as one comma-joined text column
 * and split back on read.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 报告草稿（RptInfo）的本地数据库（SQLite）操作类
 * 使用后调用closeDb()关闭数据库。
 */
public class RptDBUtil {
    /** 数据库名 */
    private static final String DB_NAME = "rpt.db";

    /** 表名 */
    private static final String TABLE_NAME = "rptInfo";

    /** 列名 */
    private static final String SCH_ID = "schId";
    private static final String IN_SCH_ID = "inSchId";
    private static final String RPT_KBN = "rptKbn";
    private static final String RPT_DETAIL = "rptDetail";
    private static final String RPT_CONTENT = "rptContent";
    private static final String FILE_PATHS = "filePaths";
    private static final String BEGIN_DATE = "beginDate";
    private static final String END_DATE = "endDate";
    private static final String HAS_VIDEO_KBN = "hasVideoKbn";

    /** 附件路径的分隔符 */
    private static final String PATH_SEPARATOR = ",";

    /** 草稿的条件（学校ID、学号、报告区分、报告日期） */
    private static final String KEY_WHERE = SCH_ID + "=? and " + IN_SCH_ID + "=? and " + RPT_KBN + "=? and "
            + RPT_DETAIL + "=?";

    /** 数据库 */
    private SQLiteDatabase mDb;

    /**
     * 打开数据库（没有表时创建）
     *
     * @param context Context
     */
    public RptDBUtil(Context context) {
        mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // The composite primary key allows one draft per student, kind and date, so inserting a
        // second draft with the same key fails.
        mDb.execSQL("create table if not exists " + TABLE_NAME + "("
                + SCH_ID + " varchar(20),"
                + IN_SCH_ID + " varchar(20),"
                + RPT_KBN + " varchar(1),"
                + RPT_DETAIL + " varchar(40),"
                + RPT_CONTENT + " text,"
                + FILE_PATHS + " text,"
                + BEGIN_DATE + " varchar(10),"
                + END_DATE + " varchar(10),"
                + HAS_VIDEO_KBN + " varchar(1),"
                + "primary key(" + SCH_ID + "," + IN_SCH_ID + "," + RPT_KBN + "," + RPT_DETAIL + "))");
    }

    /**
     * 查询草稿
     * 报告区分、报告日期为null时（RptInfo(schId, inSchId)），查询该学生的全部草稿。
     *
     * @param info 条件
     * @return 草稿一览（按保存顺序）
     */
    public List<RptInfo> getInfos(RptInfo info) {
        String selection;
        String[] selectionArgs;
        // Only when both kind and date are null, as with RptInfo(schId, inSchId), is the query
        // narrowed by the student's two columns alone; otherwise all four key values are bound.
        if (info.getRptKbn() == null && info.getRptDetail() == null) {
            selection = SCH_ID + "=? and " + IN_SCH_ID + "=?";
            selectionArgs = new String[] {info.getSchId(), info.getInSchId()};
        } else {
            selection = KEY_WHERE;
            selectionArgs = getKeyArgs(info);
        }
        List<RptInfo> list = new ArrayList<RptInfo>();
        // Null columns select every column, and ordering by rowid returns drafts in the order they
        // were inserted.
        Cursor cursor = mDb.query(TABLE_NAME, null, selection, selectionArgs, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                RptInfo rptInfo = new RptInfo(getString(cursor, SCH_ID), getString(cursor, IN_SCH_ID),
                        getString(cursor, RPT_KBN), getString(cursor, RPT_DETAIL));
                rptInfo.setRptContent(getString(cursor, RPT_CONTENT));
                rptInfo.setFilePaths(toPathList(getString(cursor, FILE_PATHS)));
                rptInfo.setBeginDate(getString(cursor, BEGIN_DATE));
                rptInfo.setEndDate(getString(cursor, END_DATE));
                rptInfo.setHasVideoKbn(getString(cursor, HAS_VIDEO_KBN));
                list.add(rptInfo);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 保存新的草稿
     *
     * @param infos 草稿一览
     */
    public void insertInfos(List<RptInfo> infos) {
        // All drafts go in one transaction. insertOrThrow throws on a duplicate key, which skips
        // setTransactionSuccessful, so endTransaction rolls back every row of this call.
        mDb.beginTransaction();
        try {
            for (RptInfo info : infos) {
                ContentValues values = getValues(info);
                // getValues carries only the content columns, so the four key columns are added
                // here for the insert.
                values.put(SCH_ID, info.getSchId());
                values.put(IN_SCH_ID, info.getInSchId());
                values.put(RPT_KBN, info.getRptKbn());
                values.put(RPT_DETAIL, info.getRptDetail());
                mDb.insertOrThrow(TABLE_NAME, null, values);
            }
            mDb.setTransactionSuccessful();
        } finally {
            mDb.endTransaction();
        }
    }

    /**
     * 更新草稿的内容
     *
     * @param info 草稿
     */
    public void updataInfos(RptInfo info) {
        // Only content, paths, dates and the video flag change; the key columns cannot, and a key
        // with no stored row updates nothing.
        mDb.update(TABLE_NAME, getValues(info), KEY_WHERE, getKeyArgs(info));
    }

    /**
     * 删除草稿
     *
     * @param info 草稿
     */
    public void delete(RptInfo info) {
        mDb.delete(TABLE_NAME, KEY_WHERE, getKeyArgs(info));
    }

    /**
     * 取得草稿的件数
     *
     * @return 件数
     */
    public int getInfoCnt() {
        // Counts every draft in the table, for all students, not only the current one.
        Cursor cursor = mDb.rawQuery("select count(*) from " + TABLE_NAME, null);
        try {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            cursor.close();
        }
    }

    /**
     * 关闭数据库
     */
    public void closeDb() {
        // The guard makes a second closeDb, or a call after the handle has closed, do nothing.
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
        }
    }

    /**
     * 草稿内容的各列的值
     */
    private ContentValues getValues(RptInfo info) {
        ContentValues values = new ContentValues();
        values.put(RPT_CONTENT, info.getRptContent());
        // For example, ["/a.jpg", "/b.mp4"] is stored as "/a.jpg,/b.mp4", and an empty list as "",
        // which toPathList turns back into an empty list.
        values.put(FILE_PATHS, toPathsStr(info.getPathList()));
        values.put(BEGIN_DATE, info.getBeginDate());
        values.put(END_DATE, info.getEndDate());
        values.put(HAS_VIDEO_KBN, info.getHasVideoKbn());
        return values;
    }

    /**
     * 草稿条件的参数
     */
    private String[] getKeyArgs(RptInfo info) {
        return new String[] {info.getSchId(), info.getInSchId(), info.getRptKbn(), info.getRptDetail()};
    }

    private String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndex(column));
    }

    /**
     * 附件路径一览 → 用分隔符连接的字符串
     */
    private String toPathsStr(List<String> pathList) {
        StringBuilder sb = new StringBuilder();
        for (String path : pathList) {
            if (sb.length() > 0) {
                sb.append(PATH_SEPARATOR);
            }
            sb.append(path);
        }
        return sb.toString();
    }

    /**
     * 用分隔符连接的字符串 → 附件路径一览
     */
    private List<String> toPathList(String paths) {
        if (StringUtil.isEmpty(paths)) {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(Arrays.asList(paths.split(PATH_SEPARATOR)));
    }
}
