/*
 * Lets the user schedule one-off or daily reminders for a picked time of day, saving each in a
 * local SQLite table and listing them with a cancel action. Tapping the submit text opens a time
 * picker; confirming it builds a yyyy-MM-dd HH:mm:ss string for today, then an action sheet
 * chooses one-shot or daily scheduling through AlarmManager, inserts a row tagged "1" or "2", and
 * reloads the list. openOrCreateDB derives the table name from the user's identity and school ids,
 * and it must run before any insert or query. The adapter shares msgData with the activity, so a
 * deletion updates both, and deleting the top row also cancels the alarm.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.dto.MsgBean;
import cn.com.fenlatro.sjjx2.bis.stu.util.ActionSheetDialog;
import cn.com.fenlatro.sjjx2.bis.stu.util.AlarmReceiver;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.Date_TimeUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Keeps the database handle, the derived table name and the picked hour and minute in fields, so
 * the nested dialog callbacks and the adapter can read them after onClick has returned.
 */
public class AsAddNoticesActivity extends SchBaseActivity {
    private ListView mLv;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private Button btn;
    private TextView mtvTitle;
    private TextView mtvSubmit;
    private NoticesListAdapter noticesListAdapter;
    private String mTableName;
    public SQLiteDatabase mDb;
    private int mMonth;
    private int mDay;
    private Date_TimeUtil dtUtil;
    /**
     * Used only to seed the time picker with the current hour and minute each time the dialog
     * opens.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * mTitle, mContent, mCreateDt and mId hold the column names used in every SQL string built
     * here, and mDbName holds the database file name.
     */
    private String mContent = "content";
    private String mTitle = "title";
    public String mId = "id";
    private String mCreateDt = "createDt";
    private String mDbName = "Alarm";
    /**
     * Filled by getNotice in id-descending order and passed by reference to the adapter, which
     * removes entries from this same list when a reminder is cancelled.
     */
    public List<MsgBean> msgData = new ArrayList<MsgBean>();
    private List<String> mListDatas;
    private boolean isRepeat = true;//默认是重复提醒，false是不重复

    private Calendar mCalendar;

    /**
     * Set to this activity in initData, so getContext returns null until then.
     */
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    /**
     * The order matters: views must exist before initView looks them up, and initData calls
     * getNotice, which needs mLv to attach the adapter.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 1,页面展示
        setContentView(R.layout.acivity_add_notices);
        // 2, 初始化控件
        initView(savedInstanceState);
        // 3,初始化数据
        initData(savedInstanceState);
        // 4,事件设置
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceSate) {
        mLv = (ListView) findViewById(R.id.listView);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit icon is hidden, and the submit text is reused as the add-reminder trigger
        // that onClick handles.
        mibAddOrEdit.setVisibility(View.GONE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("添加提醒");
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("设置提醒");
        btn = (Button) findViewById(R.id.btn);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        sContext = this;
        dtUtil = new Date_TimeUtil(this);
        mListDatas = new ArrayList<String>();
        // openOrCreateDB sets mTableName and mDb, which getNotice needs for its query, so it has
        // to come first.
        openOrCreateDB();
        getNotice();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    private int mYear;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:  //根据设定时间去发起通知
                // Builds a dialog around a 24-hour TimePicker seeded with the current time. The
                // positive button turns the pick into a reminder.
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        AsAddNoticesActivity.this);
                LinearLayout dateview = (LinearLayout) View.inflate(
                        AsAddNoticesActivity.this, R.layout.time_dialog, null);
                final TimePicker timePicker = (TimePicker) dateview
                        .findViewById(R.id.time_picker);
                calendar.setTimeInMillis(System.currentTimeMillis());

                timePicker.setIs24HourView(true);
                timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

                builder.setView(dateview);
                builder.setTitle("设置时间信息");
                builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHour = timePicker.getCurrentHour();
                        mMinute = timePicker.getCurrentMinute();
                        final StringBuffer date = new StringBuffer();
                        date.append(DateUtil.getNowYYYYMMDD());

                        // Expects an eight-digit yyyyMMdd string. For example, 20160406 becomes
                        // 2016-0406 after the first insert and 2016-04-06 after the second,
                        // because the first dash shifts the later positions by one.
                        date.insert(4, "-").insert(7, "-");
                        mDate = date.toString();
                        // Zero-pads the hour and minute, so a pick of 9 and 5 gives 09:05:00.
                        mTime = (mHour < 10 ? "0" + mHour : mHour) + ":" + (mMinute < 10 ? "0" + mMinute : mMinute) + ":" + "00";
                        Log.e("xx", "日期= " + mDate + "   时间= " + mTime);
                        if (TextUtils.isEmpty(mDate)) {
                            Toast.makeText(getApplicationContext(), "请选择提醒日期", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (TextUtils.isEmpty(mTime)) {
                            Toast.makeText(getApplicationContext(), "请选择提醒时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // str_date always carries today's date plus the picked time. It is what
                        // gets stored and later shown, even when the alarm below is moved to
                        // tomorrow.
                        String str_date = mDate + " " + mTime;
                        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long value = 0;
                        // If parsing fails, value stays 0.
                        try {
                            Date date_date = format.parse(str_date);
                            value = date_date.getTime();
                            System.out.println("当前设置时间:" + value);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        Log.e("str_date=", str_date);
                        Log.e("value=", value + "");

                        long currentTimeMillis = System.currentTimeMillis();
                        // Milliseconds from now until the picked time today. The value is negative
                        // once that time has passed: picking 09:00 at 10:00 gives -3600000.
                        delayTime = (int) (value - currentTimeMillis);
                        // The two sheet items differ only in the alarm call and the code they
                        // store: "1" schedules once with set, and "2" schedules daily with
                        // setRepeating.
                        new ActionSheetDialog(AsAddNoticesActivity.this).builder()
                                .setCancelable(true).setCanceledOnTouchOutside(true)
                                .setTitle("是否重复提醒？")
                                .addSheetItem("无重复", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        isRepeat = false;
                                        // 获取当前系统时间，初始化日历
                                        mCalendar = Calendar.getInstance();
                                        mCalendar.setTimeInMillis(System.currentTimeMillis());
                                        long systemTime = System.currentTimeMillis();

                                        mCalendar.setTimeInMillis(System.currentTimeMillis());

                                        // Fields set after this call are read in GMT+8, so the
                                        // picked hour is taken as a GMT+8 clock time whatever the
                                        // device zone is.
                                        mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));//时区设定

                                        // 设置定时器时间
                                        mCalendar.set(java.util.Calendar.HOUR_OF_DAY, mHour);
                                        mCalendar.set(java.util.Calendar.MINUTE, mMinute);
                                        mCalendar.set(java.util.Calendar.SECOND, 0);
                                        mCalendar.set(java.util.Calendar.MILLISECOND, 0);

                                        // Rolls a time that has already passed over to the next
                                        // day. At 14:30, a pick of 09:05 gives today at 09:05:00,
                                        // which is earlier than now, so the alarm lands at 09:05
                                        // tomorrow. A pick equal to the current minute also rolls
                                        // over, because seconds and milliseconds are zeroed.
                                        if (systemTime > mCalendar.getTimeInMillis())
                                            mCalendar.add(Calendar.DAY_OF_MONTH, 1);

                                        Intent intent = new Intent(AsAddNoticesActivity.this, AlarmReceiver.class);

                                        // Request code 0 with the same intent and flags yields an
                                        // equal PendingIntent every time, so AlarmManager replaces
                                        // any reminder scheduled before. At most one alarm is
                                        // pending at once.
                                        PendingIntent pi = PendingIntent.getBroadcast(AsAddNoticesActivity.this, 0, intent, 0);
                                        AlarmManager am = (AlarmManager) getSystemService(AsAddNoticesActivity.ALARM_SERVICE);
                                        // RTC_WAKEUP takes wall-clock milliseconds and wakes the
                                        // device to deliver the broadcast to AlarmReceiver.
                                        am.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), pi);

                                        // insertDB writes its content argument into the title
                                        // column and its title argument into the content column,
                                        // so this row stores "1" under title and str_date under
                                        // content. getNotice reads them back crosswise the same
                                        // way.
                                        insertDB(str_date, "1");
                                        getNotice();
                                        Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();

                                        // dialog is the time dialog from the positive-button
                                        // callback, cancelled once a repeat choice is made.
                                        dialog.cancel();
                                    }
                                })//没有重复
                                .addSheetItem("日重复（每天重复）", ActionSheetDialog.SheetItemColor.Blue,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                isRepeat = true;
                                                // 获取当前系统时间，初始化日历
                                                mCalendar = Calendar.getInstance();
                                                mCalendar.setTimeInMillis(System.currentTimeMillis());
                                                long systemTime = System.currentTimeMillis();

                                                mCalendar.setTimeInMillis(System.currentTimeMillis());

                                                mCalendar.setTimeZone(TimeZone.getTimeZone("GMT+8"));//时区设定

                                                // 设置定时器时间
                                                mCalendar.set(java.util.Calendar.HOUR_OF_DAY, mHour);
                                                mCalendar.set(java.util.Calendar.MINUTE, mMinute);
                                                mCalendar.set(java.util.Calendar.SECOND, 0);
                                                mCalendar.set(java.util.Calendar.MILLISECOND, 0);

                                                if (systemTime > mCalendar.getTimeInMillis())
                                                    mCalendar.add(Calendar.DAY_OF_MONTH, 1);

                                                //启动定时器的广播接收
                                                Intent intent = new Intent(AsAddNoticesActivity.this, AlarmReceiver.class);
                                                PendingIntent pi = PendingIntent.getBroadcast(AsAddNoticesActivity.this, 0, intent, 0);
                                                AlarmManager am = (AlarmManager) getSystemService(AsAddNoticesActivity.ALARM_SERVICE);
                                                // Fires first at mCalendar's time and then every
                                                // INTERVAL_DAY, 24 hours, until stopRemind cancels
                                                // it.
                                                am.setRepeating(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);

                                                // Code "2" marks a daily reminder, which the adapter
                                                // shows as 日.
                                                insertDB(str_date, "2");
                                                getNotice();
                                                Toast.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_SHORT).show();

                                                dialog.cancel();
                                            }
                                        }).show();
                    }
                });
                builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.create().show();
                break;

            case R.id.btn:
                break;

            default:
                break;
        }
    }

    private String mDate;
    private String mTime;
    private Integer mMinute;
    private int mHour;
    private int delayTime;

    //打开数据库
    private void openOrCreateDB() {
        // Builds the per-user table name. Dashes are dropped from the in-school id, then identity
        // "01" gets prefix s and any other identity gets t, followed by the school id and the
        // in-school id. For example, identity 01 with in-school id 12-34 yields s, then the school
        // id, then 1234.
        String inSchId = super.getInSchId();
        if (inSchId.contains("-")) {
            inSchId = inSchId.replace("-", "");
        }
        final String identity = super.getIdentity();
        switch (identity) {
            case "01":
                mTableName = "s" + super.getSchId() + inSchId;
                break;

            default:
                mTableName = "t" + super.getSchId() + inSchId;
                break;
        }
        // Opens or creates the private database file Alarm. Every user's table lives in this one
        // file and is told apart by the name built above.
        mDb = openOrCreateDatabase(mDbName, Context.MODE_PRIVATE, null);
        //数据库中的表
        String create_sql = "create table if not exists "
                + mTableName
                + "('"
                + mId
                + "' integer primary key autoincrement,'"
                + mTitle
                + "' varchar(40),'"
                + mCreateDt
                + "' varchar(14),'"
                + mContent + "' varchar(300))";

        // The table is created only if absent, so reopening keeps earlier reminders. The
        // autoincrement id makes newer rows sort first under getNotice's descending order.
        mDb.execSQL(create_sql);// 创建表
    }

    //插入数据库
    private void insertDB(String title, String content) {
        String insertSql = "";
        // createDt receives a 14-digit timestamp matching the varchar(14) column, and getNotice
        // cuts its date and its hours and minutes out of it.
        String sysDateSecond = DateUtil.getSysDateSecond();// 20160406131431
        // 插入数据库
        insertSql = "insert into "
                + mTableName
                + "('"
                + mTitle
                + "','"
                + mContent
                + "','"
                + mCreateDt
                + "')values('"
                + content + "','"
                + title + "','"
                + sysDateSecond + "')";
        // execSQL does not return the new row id, so getNotice rereads the whole table to show the
        // insert.
        mDb.execSQL(insertSql);// 插入数据
    }

    /**
     * 从数据库读取提醒并刷新列表
     */
    private void getNotice() {
        // Reloads msgData from scratch: it clears the list, reads every row newest first, then
        // builds and attaches a new adapter over the same list.
        if (msgData != null) {
            msgData.clear();
        }
        // 从数据库拿到数据
        final Cursor cursor = mDb.rawQuery(
                "select * from " + mTableName + " order by " + mId + " desc",
                null);
        // Each row's createDt must be at least 12 characters long. Characters 0 to 8 supply the
        // date and 8 to 12 the hours and minutes, so 20160406131431 is displayed from 20160406 and
        // 1314, joined by a space.
        while (cursor.moveToNext()) {
            String content = cursor.getString(cursor
                    .getColumnIndex(mTitle));
            String title = cursor.getString(cursor
                    .getColumnIndex(mContent));
            String createDt = cursor.getString(cursor
                    .getColumnIndex(mCreateDt));
            String id = cursor.getString(cursor
                    .getColumnIndex(mId));

            MsgBean msgBean = null;
            msgBean = new MsgBean(id, content, title,
                    StringUtil.getJoinString(
                            DateUtil.changeDisplayDate(
                                    createDt.substring(0, 8), "-"),
                            " ", DateUtil.changeDisplayTime(
                                    createDt.substring(8, 12),
                                    ":")));
            msgData.add(msgBean);

            HashMap<String, String> map = new HashMap<String, String>();
            map.put(mTitle, content);
            map.put(mContent, title);
            if (!StringUtil.isEmpty(createDt)) {
                map.put(mCreateDt,
                        StringUtil.getJoinString(
                                DateUtil.changeDisplayDate(
                                        createDt.substring(0, 8), "-"),
                                " ", DateUtil.changeDisplayTime(
                                        createDt.substring(8, 12), ":")));
            }

            map.put(mId, id);
        }
        cursor.close();
        String[] from = {mTitle, mContent, mCreateDt};

        // A fresh adapter on each reload shares msgData by reference. delayTime from the most
        // recent pick is passed along.
        noticesListAdapter = new NoticesListAdapter(msgData, this, delayTime);
        mLv.setAdapter(noticesListAdapter);
        //notifi更新
        noticesListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database after the base teardown. mDb is opened only once, in initData, so
        // nothing may query it after this.
        mDb.close();
    }

    /**
     * Cancels whichever alarm is pending, one-shot or daily, and then tells the user.
     */
    private void stopRemind() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        // Built exactly as when scheduling, so it matches and cancels the single live alarm.
        PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
        Toast.makeText(this, "关闭了提醒", Toast.LENGTH_SHORT).show();
    }

    /**
     * Renders each reminder with its time, a repeat marker and a cancel action. It holds the
     * activity's msgData list, so removals made here change the activity's list as well.
     */
    private class NoticesListAdapter extends BaseAdapter {
        private List<MsgBean> msgData = new ArrayList<MsgBean>();
        private Context mContext;
        private int time;

        public NoticesListAdapter(List<MsgBean> msgData, Context context, int time) {
            this.msgData = msgData;
            this.mContext = context;
            this.time = time;
        }

        @Override
        public int getCount() {
            return msgData.size();
        }

        @Override
        public Object getItem(int position) {
            return msgData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are list positions, not database ids. The database id is read from the
            // MsgBean when deleting.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows through a ViewHolder stored as the view's tag, and inflates
            // notices_item only when no recycled row is passed in.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.notices_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.tvPlanNm = (TextView) convertView.findViewById(R.id.tvPlanNm);
                viewHolder.tvCancel = (TextView) convertView.findViewById(R.id.tvCancel);
                viewHolder.tvOverDate = (TextView) convertView.findViewById(R.id.tvOverDate);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView
                        .getTag();
            }

            final MsgBean msgBean = msgData.get(position);
            viewHolder.tvPlanNm.setText("提醒时间为" + msgBean.getDesc());

            // The parse result is only logged. A reminder time that does not match the pattern
            // leaves value at 0, and the row still renders.
            final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long value = 0;
            try {
                Date date_date = format.parse(msgBean.getDesc());
                value = date_date.getTime();
                System.out.println("当前设置时间:" + value);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Log.e("str_date=", msgBean.getDesc());
            Log.e("value=", value + "");

            final long currentTimeMillis = System.currentTimeMillis();

            // "1" 为不重复, "2" 为每日重复
            if (StringUtil.isEquals(msgBean.getTitle().toString(), "1")) {
                viewHolder.tvOverDate.setVisibility(View.VISIBLE);
                viewHolder.tvOverDate.setText("无");
            } else if (StringUtil.isEquals(msgBean.getTitle().toString(), "2")) {
                viewHolder.tvOverDate.setVisibility(View.VISIBLE);
                viewHolder.tvOverDate.setText("日");
            } else {
                viewHolder.tvOverDate.setVisibility(View.GONE);
            }

            // Each bind sets a new listener that captures this row's msgBean and position. The
            // action sheet asks for confirmation before deleting.
            viewHolder.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActionSheetDialog(mContext).builder()
                            .setCancelable(true).setCanceledOnTouchOutside(true)
                            .addSheetItem("确定", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if (msgBean.getId() != null) {
                                        // Ids come from the autoincrement column as text, so
                                        // parseInt turns them back into the integer key.
                                        int id = Integer.parseInt(msgBean.getId());

                                        // Deletes by database id, then removes the same entry by
                                        // the list position captured at bind time.
                                        // notifyDataSetChanged then rebinds the rows, so later
                                        // rows get their new, shifted positions.
                                        String deleteSql = "delete from " + mTableName + " where " + mId + "=" + id;

                                        mDb.execSQL(deleteSql);// 从数据库删除
                                        msgData.remove(position);
                                        notifyDataSetChanged();
                                        // Only the newest row, at position 0, owns the live alarm.
                                        if (position == 0) {
                                            stopRemind();
                                        }
                                    }
                                }
                            }).show();
                }
            });

            return convertView;
        }

        /**
         * Caches a row's three text views so getView can skip findViewById on recycled rows.
         */
        public class ViewHolder {
            public TextView tvPlanNm;
            public TextView tvCancel;
            public TextView tvOverDate;

        }
    }
}
