/*
 * Lists the files downloaded for the current getSchId and getInSchId, lets the user open or delete
 * them, and shows live progress for files still downloading. onIcCreate runs initView, initData
 * and setOnClickListener in that order. initData builds the rows through onStartView, which scans
 * the image, video and document folders into Wc0080MyDownloadDto items held by FileAdapter. While
 * the screen is in front, onResume registers DownloadProgressReceiver, whose broadcasts feed
 * FileAdapter.setDownloadProgress, and binds DownloadService so the delete handler can reach its
 * binder; onPause undoes both.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.wc0080.Wc0080MyDownloadDto;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AC0083 extends SchBaseActivity{
    private SwipeMenuListView msmlvListMyDownload;
    /**
     * Rows shown by the list. FileAdapter is given this same instance, so removals through
     * downloadFileList change it too.
     */
    private List<Wc0080MyDownloadDto> mlistInfo;
    private ImageButton mibCircleBackOrMenu;
    private DownloadProgressReceiver mReceiver;
    private IntentFilter mFilter;
    /**
     * Created only when onStartView finds at least one file, so it stays null otherwise;
     * DownloadProgressReceiver checks for that.
     */
    private FileAdapter mFileAdapter;
    private Intent mServiceIntent;
    /**
     * Its downloadBinder is set only once the bound service connects. The delete handler reads it
     * for rows still downloading.
     */
    private DownloadServiceConnection mServiceConnection;
    private TextView mibTitle;
    /**
     * Shared dialog builder. The cancel button is set once in initView, while the message and
     * confirm button are replaced on each swipe delete.
     */
    private AlertDialog.Builder mBuilder;
    private ImageButton mibDeleteAll;
    private TextView mtvNoData;

    @Override
    protected void onPause() {
        // Undoes the registration and binding made in onResume, so progress broadcasts are only
        // handled while the screen is in front.
        unregisterReceiver(mReceiver);
        unbindService(mServiceConnection);
        super.onPause();
    }

    @Override
    protected void onResume() {
        registerReceiver(mReceiver, mFilter);
        // Flag 0 binds without creating the service, so the connection only gets a binder when
        // DownloadService is already running.
        bindService(mServiceIntent, mServiceConnection, 0);
        super.onResume();
    }

    @Override
    public void setOnClickListener() {
        mibCircleBackOrMenu.setOnClickListener(this);
        msmlvListMyDownload.setOnItemClickListener(new OnListViewClickListener());
    }
    @Override
    public void onClick(View v) {
        if (v.getId()== R.id.ibBackOrMenu) {
            onBackPressed();
        }
        
    }


    /**
     * Scans the three download roots into rows. For images and videos, only the files inside each
     * subfolder are taken and loose files in those roots are skipped. Documents are taken straight
     * from their root. With nothing found, it shows the empty text and sets up no adapter or swipe
     * menu.
     */
    public void onStartView(){
        mlistInfo = new ArrayList<Wc0080MyDownloadDto>();
        File imageFile = new File(FileUtil.getDlImageRootPath(getSchId(), getInSchId()).toString());
        File videoFile = new File(FileUtil.getDlVideoRootPath(getSchId(), getInSchId()));
        File docFile = new File(FileUtil.getDlDocRootPath(getSchId(), getInSchId()));

        File[] imageFiles = imageFile.listFiles();
        File[] videoFiles = videoFile.listFiles();
        File[] docFiles = docFile.listFiles();

        List<File> files = new ArrayList<File>();

        // listFiles returns null when the root does not exist or is not a folder, so that root is
        // then skipped.
        if (imageFiles != null) {
            for (File f : imageFiles) {
                if (f.isDirectory()) {// 是文件夹，取出文件夹里边的所有文件
                    File[] fs = f.listFiles();
                    for (File fl : fs) {
                        files.add(fl);
                    }
                }
            }
        }
        if (videoFiles != null) {
            for (File f : videoFiles) {
                if (f.isDirectory()) {// 是文件夹，取出文件夹里边的所有文件
                    File[] fs = f.listFiles();
                    for (File fl : fs) {
                        files.add(fl);
                    }
                }
            }
        }
        if (docFiles != null) {
            for (File f : docFiles) {
                files.add(f);
            }
        }
        if (files.isEmpty()) {
            mtvNoData.setVisibility(View.VISIBLE);
            msmlvListMyDownload.setVisibility(View.GONE);
        } else {
            mtvNoData.setVisibility(View.GONE);
            msmlvListMyDownload.setVisibility(View.VISIBLE);
            // File sorts by its path, so rows group by root and then by folder, in name order
            // rather than by date.
            Collections.sort(files);
            for (File f : files) {
                // 设置文件名称
                Wc0080MyDownloadDto item = new Wc0080MyDownloadDto();
                item.resTitle = f.getName();
                // The full local path is kept in resNetAddr; deletion, opening and progress
                // matching all work from it.
                item.resNetAddr = f.getPath();
                // 设置文件时间
                long time = f.lastModified();
                // Size is kept as a decimal string of bytes, which getView parses back with
                // Long.parseLong.
                item.resSize = String.valueOf(f.length());
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(time);
                Date date = cal.getTime();
                // Only the day of the last change is shown; the time of day is dropped.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                item.dlDt = sf.format(date);
                mlistInfo.add(item);
            }
            mFileAdapter = new FileAdapter(this, mlistInfo);
            msmlvListMyDownload.setAdapter(mFileAdapter);
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x3A, 0x2F)));
                    // Each swipe opens a single delete button 90 dp wide, converted to pixels for
                    // the current screen.
                    deleteItem.setWidth(dp2px(90));
                    deleteItem.setTitle(getString(R.string.v10123));
                    deleteItem.setTitleSize(17);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            };
            msmlvListMyDownload.setMenuCreator(creator);
            msmlvListMyDownload.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                @Override
                public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
                    // The row's path and downloading flag are read now and captured by the dialog
                    // callback, so it acts on the row that was swiped.
                    Wc0080MyDownloadDto item = (Wc0080MyDownloadDto) mFileAdapter.getItem(position);
                    final String resFilePath = item.resNetAddr;
                    final boolean downloadingFlg = item.downloadingFlg;
                    mBuilder.setMessage("确定删除吗？");
                    mBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (downloadingFlg) {
                                // Turns the list position into the service's own index for the
                                // download. Scanning from the bottom, it stops at the first row
                                // not downloading, at index i, and takes position - i - 1, which
                                // counts the row among the downloading rows after it. E.g. with
                                // rows 0 and 1 finished and 2 and 3 downloading, deleting position
                                // 3 stops at i = 1 and asks for index 3 - 1 - 1 = 1. If every row
                                // is downloading, the loop reaches i = 0 and uses position
                                // unchanged.
                                for (int i = mFileAdapter.getCount() - 1; i >= 0; i--) {
                                    if (((Wc0080MyDownloadDto) mFileAdapter.getItem(i)).downloadingFlg) {
                                        if (i == 0) {
                                            mServiceConnection.downloadBinder.deleteDownload(position);
                                        }
                                    } else {
                                        int index = position - i - 1;
                                        mServiceConnection.downloadBinder.deleteDownload(index);
                                        break;
                                    }
                                }
                            } else {
                                File resFile = new File(resFilePath);
                                // A path that no longer exists, or is not a plain file, is left
                                // alone, but its row is still removed below.
                                if (resFile.isFile() && resFile.exists()) {
                                    // An image or video has a folder of its own, which goes whole
                                    // through FileUtil.delete. A document lies in the document root
                                    // beside the others, so it is deleted on its own, as is a file
                                    // with no parent.
                                    File parentFile = resFile.getParentFile();
                                    if (parentFile == null || parentFile.equals(new File(
                                            FileUtil.getDlDocRootPath(getSchId(), getInSchId())))) {
                                        resFile.delete();
                                    } else {
                                        FileUtil.delete(parentFile);
                                    }
                                }
                            }
                            // Runs in both branches: it drops the row from the shared list and
                            // redraws. When that was the last row, the empty text replaces the
                            // list.
                            mFileAdapter.downloadFileList.remove(position);
                            mFileAdapter.notifyDataSetChanged();
                            showErrorMsg("删除成功");
                            if (mFileAdapter.downloadFileList.size() == 0) {
                                msmlvListMyDownload.setVisibility(View.GONE);
                                mtvNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    }).show();
                }
            });
        }
    }

    private int dp2px(int dp) {
        // Converts dp to pixels by screen density and truncates the result; e.g. 90 dp at density
        // 2.0 gives 180.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
    @Override
    public void initData(Bundle SavedInstanceState) {
        // Created before onStartView, so the swipe delete handler set up there has a connection
        // object to read from.
        mServiceConnection = new DownloadServiceConnection();
        onStartView();
        // 注册一个广播接收器，接受进度条的变化
        mReceiver = new DownloadProgressReceiver();
        mFilter = new IntentFilter();
        // Only broadcasts with this action reach DownloadProgressReceiver.
        mFilter.addAction("cn.com.fenlatro.service.DownloadService.actionDownload");
        // Explicit intent that onResume uses to bind DownloadService.
        mServiceIntent = new Intent(AC0083.this, DownloadService.class);
    }

    @Override
    public void initView(Bundle SavedInstanceState) {
        msmlvListMyDownload = (SwipeMenuListView) this.findViewById(R.id.smlvListMyDownload);
        mibCircleBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mibTitle = (TextView) this.findViewById(R.id.tvTitle);
        mibTitle.setText(getResources().getString(R.string.title_activity_ac0083));
        mibDeleteAll = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        // The shared top-right button is hidden here; INVISIBLE keeps its place in the layout.
        mibDeleteAll.setVisibility(View.INVISIBLE);
        mBuilder = new AlertDialog.Builder(getActivity());
        // Cancel only closes the dialog, since it has no listener.
        mBuilder.setNegativeButton(getString(R.string.cancel), null);
        mtvNoData = (TextView) this.findViewById(R.id.tvNoData);
    }

    @Override
    public void onIcCreate(Bundle SavedInstanceState) {
        // Order matters: initView finds the views that initData and onStartView then fill, and
        // setOnClickListener needs the back button and list already found.
        setContentView(R.layout.activity_ac0083);
        initView(SavedInstanceState);
        initData(SavedInstanceState);
        setOnClickListener();
    }

    private class DownloadProgressReceiver extends BroadcastReceiver {// 文件下载完成后，需要更新UI，这个广播接收器是用来接受服务中文件下载情况的

        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress arrives as a percentage in text form. localfileDir is matched against row
            // paths to find the reported file, and downloadList holds further strings matched the
            // same way.
            final String progress = intent.getStringExtra("downloadPercent");
            final String localfileDir = intent.getStringExtra("localfileDir");
            final ArrayList<String> downloadList = intent.getStringArrayListExtra("downloadList");
            // No adapter exists when the screen opened with no files, so such broadcasts are
            // dropped.
            if (mFileAdapter != null) {
                mFileAdapter.setDownloadProgress(progress, localfileDir, downloadList);
            }
        }
    }

    private class DownloadServiceConnection implements ServiceConnection {// holds the downloadBinder of DownloadService

        private DownloadService.DownloadBinder downloadBinder;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // get the instance of downloadBinder
            downloadBinder = (DownloadService.DownloadBinder) binder;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Opens a row with openFileByThird only when it is not downloading and its file still exists;
     * other taps do nothing.
     */
    private class OnListViewClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
            try {
                // mlistInfo is the adapter's list, so the position matches the row shown even
                // after deletions.
                Wc0080MyDownloadDto infoVo = mlistInfo.get(position);
                if (!infoVo.downloadingFlg) {
                    String filepath = String.valueOf(infoVo.resNetAddr);
                    File file = new File(filepath);
                    if (file.exists()) {
                        openFileByThird(filepath);
                    }
                }

            } catch (Exception e) {
                throw e;
            }
        }
    }

    private class FileAdapter extends BaseAdapter {// used to hold UI info for every downloadingFile

        private LayoutInflater inflater;
        private List<Wc0080MyDownloadDto> downloadFileList;

        private FileAdapter(BaseActivity activity, List<Wc0080MyDownloadDto> downloadFileList) {
            this.downloadFileList = downloadFileList;
            inflater = activity.getLayoutInflater();
        }

        /**
         * Applies one broadcast. The first row whose path contains localfileDir gets the progress
         * and is marked downloading, then unmarked once the value reaches 100. E.g. "42" keeps the
         * row downloading at 42%, while "100" makes it show its size again. Next, every row whose
         * path contains any entry of downloadList is marked downloading; this second pass never
         * unmarks a row.
         */
        private void setDownloadProgress(String downloadProgress, String localfileDir, ArrayList<String> downloadList) {
            for (int i = 0; i < getCount(); i++) {
                Wc0080MyDownloadDto object = (Wc0080MyDownloadDto) getItem(i);
                if (object.resNetAddr.contains(localfileDir)) {
                    object.downloadingFlg = true;
                    object.dlProgress = downloadProgress;
                    if (Integer.parseInt(downloadProgress) >= 100) {
                        object.downloadingFlg = false;
                    }
                    break;
                } else {
                    continue;
                }
            }
            if (downloadList != null) {// 收到下载的url列表不为空
                for (int i = 0; i < getCount(); i++) {
                    Wc0080MyDownloadDto object = (Wc0080MyDownloadDto) getItem(i);
                    for (int j = 0; j < downloadList.size(); j++) {
                        if (object.resNetAddr.contains(downloadList.get(j))) {
                            object.downloadingFlg = true;
                            break;
                        }
                    }
                }
            }

            // Redraws all rows once, after both passes.
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return downloadFileList.size();
        }

        @Override
        public Object getItem(int position) {
            return downloadFileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag and fills it from the item. A
         * downloading row shows a progress bar and percentage, and a finished one shows its size.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_ac0083, null);

                holder = new ViewHolder();
                holder.ibDel = (ImageView) convertView.findViewById(R.id.ibDel);
                // The per-row delete icon stays hidden; deletion goes through the swipe menu.
                holder.ibDel.setVisibility(View.GONE);
                holder.tvDownloadTime = (TextView) convertView.findViewById(R.id.tvDlCollDate);
                holder.tvResTitle = (TextView) convertView.findViewById(R.id.tvDlCollTitle);
                holder.tvFileSizeOrProgress = (TextView) convertView.findViewById(R.id.tvFileSize);
                holder.pbProcess = (ProgressBar) convertView.findViewById(R.id.pbProcess);
                holder.tvResFileType = (TextView) convertView.findViewById(R.id.tvResFileType);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Wc0080MyDownloadDto object = (Wc0080MyDownloadDto) getItem(position);
            // The type label comes from words in the path, tested in the order video, image, doc,
            // so a path matching more than one takes the first.
            if (object.resNetAddr.contains("video")) {
                holder.tvResFileType.setText(getString(R.string.ac0083_res_file_type_video));
            } else if (object.resNetAddr.contains("image")) {
                holder.tvResFileType.setText(getString(R.string.ac0083_res_file_type_pic));
            } else if (object.resNetAddr.contains("doc")) {
                holder.tvResFileType.setText(getString(R.string.ac0083_res_file_type_doc));
            }
            holder.tvResTitle.setText(object.resTitle);
            long byteLength = Long.parseLong(object.resSize);

            holder.tvDownloadTime.setText(object.dlDt);
            if (object.downloadingFlg) {
                // A row marked by downloadList before any progress arrives has no dlProgress yet,
                // so it shows 0%.
                if (StringUtil.isBlank(object.dlProgress)) {
                    holder.pbProcess.setProgress(0);
                    holder.tvFileSizeOrProgress.setText(0 + "%");
                } else {
                    holder.pbProcess.setProgress(Integer.parseInt(object.dlProgress));
                    holder.tvFileSizeOrProgress.setText(object.dlProgress + "%");
                }
                holder.pbProcess.setVisibility(View.VISIBLE);
            } else {
                holder.pbProcess.setVisibility(View.GONE);
                // Finished rows show the byte count formatted by FileUtil.byteToFileSize.
                holder.tvFileSizeOrProgress.setText(FileUtil.byteToFileSize(byteLength));
            }
            return convertView;
        }

        /**
         * Holds a row's views in the row's tag so getView skips findViewById when the row is
         * reused.
         */
        private class ViewHolder {
            private ImageView ibDel;
            private TextView tvDownloadTime;
            private TextView tvResTitle;
            private TextView tvFileSizeOrProgress;
            private ProgressBar pbProcess;
            private TextView tvResFileType;
        }
    }
}
