/*
 * Shows one graduation-task report record that arrives in the launching Intent: its report file
 * name, submit date, review date, tutor, remark and review file name. onIcCreate runs initView,
 * then initData, then setOnClickListener, because initData writes into the views that initView
 * looks up. The two load buttons lead to download1 (the report file) or download2 (the review
 * file). Each button acts only on WiFi, and each download method skips the transfer when a
 * non-empty file with the same name already exists in the per-school download directory. Otherwise
 * it starts DownloadService with the file name, the local directory and the full URL.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchGradTaskRept;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;

import java.io.File;

/**
 * 指导记录个人画面
 */
public class AS0085 extends SchBaseActivity implements AS008xConst {
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvEnclosureTitle1;
    private ImageButton mibLoad1;
    private TextView mtvSubmitTime;
    private TextView mtvMakingTime;
    private TextView mtvTutor;
    private TextView mtvTeaRemark;
    private TextView mtvEnclosureTitle2;
    private ImageButton mibLoad2;
    /**
     * downloadPath and fileName are shared by download1 and download2; whichever method ran last
     * decides their values.
     */
    private String downloadPath = null;
    /**
     * Set only when the record's file name is non-empty. Otherwise it keeps the name from an
     * earlier tap, or stays null on the first tap.
     */
    private String fileName = null;
    private TSchGradTaskRept mtSchGradTaskRept;
    /**
     * Set to true once download1 has started the service; while it is true, later taps on the
     * first button only show the wait message.
     */
    private boolean mIsDownloadOnClick1;
    private boolean mIsDownloadOnClick2;
    /**
     * When true, the matching load button ignores taps.
     */
    private boolean isDowanloadUnabled1;
    private boolean isDowanloadUnabled2;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0085);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // The record is read from the Intent extra "GradTaskRept". If it is absent, the text views
        // keep their layout defaults and both download methods return at once.
        mtSchGradTaskRept = (TSchGradTaskRept) getIntent().getSerializableExtra("GradTaskRept");

        if (mtSchGradTaskRept != null) {
            mtvEnclosureTitle1.setText(mtSchGradTaskRept.rptFileNm);
            mtvSubmitTime.setText(mtSchGradTaskRept.rptDt);
            mtvMakingTime.setText(mtSchGradTaskRept.revDt);
            mtvTutor.setText(mtSchGradTaskRept.teaNm);
            mtvTeaRemark.setText(mtSchGradTaskRept.revRemark);
            mtvEnclosureTitle2.setText(mtSchGradTaskRept.revFileNm);
        }

    }
    /**
     * 控件初期化
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0085));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // This screen has no add or edit action, so the shared header button is hidden.
        mibAddOrEdit.setVisibility(View.GONE);
        mtvEnclosureTitle1 = (TextView) findViewById(R.id.tvEnclosureTitle1);
        mibLoad1=(ImageButton)findViewById(R.id.ibLoad1);
        mtvSubmitTime = (TextView) findViewById(R.id.tvSubmitTime);
        mtvMakingTime = (TextView) findViewById(R.id.tvMakingTime);
        mtvTutor = (TextView) findViewById(R.id.tvTutor);
        mtvTeaRemark = (TextView) findViewById(R.id.tvTeaRemark);
        mtvEnclosureTitle2=(TextView)findViewById(R.id.tvEnclosureTitle2);
        mibLoad2 =(ImageButton)findViewById(R.id.ibLoad2);
    }
    /**
     * 设置监听
     */
    @Override
    public void setOnClickListener() {
        // The activity itself is the listener, so every tap is routed through the id switch in
        // onClick.
        mibBackOrMenu.setOnClickListener(this);
        mibLoad1.setOnClickListener(this);
        mibLoad2.setOnClickListener(this);

    }
    /**
     * 控件单击事件
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.ibLoad1:
                // A tap is dropped without any message when the matching disable flag is set or
                // WiFi is not connected.
                if (!isDowanloadUnabled1) {
                    // 判断是否wifi网络
                    if (this.isWifiConnected(AS0085.this)) {
                        download1();
                    }
                }
                break;
            case R.id.ibLoad2:
                if (!isDowanloadUnabled2) {
                    // 判断是否wifi网络
                    if (this.isWifiConnected(AS0085.this)) {
                        download2();
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * 文件下载 按键1
     */
    private void download1() {
        if (mtSchGradTaskRept == null) {
            return;
        }
        downloadPath = mtSchGradTaskRept.rptFilePath;
        // The local directory depends on the current school ids, so the same file name in another
        // school's directory does not count as already downloaded.
        String localfileDir = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
        if(!StringUtil.isEmpty(mtSchGradTaskRept.rptFileNm)){
            fileName = new StringBuilder(mtSchGradTaskRept.rptFileNm).toString();
        }
        // The local target is directory + "/" + name; for example, a directory of /d/doc and a
        // name of a.pdf give /d/doc/a.pdf.
        File mFile=new File(new StringBuilder(localfileDir).append("/")
                .append(fileName).toString());
        // A zero-length file counts as not downloaded, so an empty leftover file does not block a
        // new download.
        if(mFile.exists() && mFile.length() != 0){
            showErrorMsg("该文件已经下载过了 ");
        }else {
            if (mIsDownloadOnClick1) { // 判断是不是正在下载中。
                showErrorMsg("正在下载，请稍等 ");
            } else {
                mIsDownloadOnClick1 = true;
                // 取到目标文件地址，相对路径
                String target = StringUtil.getJoinString(serverUrl, downloadPath);
                Intent intent = new Intent(AS0085.this, DownloadService.class);
                // DownloadService reads these three extras: the name to save as, the directory to
                // save into, and the source URL.
                intent.putExtra("fileName", fileName);
                intent.putExtra("localfileDir", localfileDir);
                intent.putExtra("url", target);
                startService(intent);
                showErrorMsg("下载完成");
            }
        }
    }
    /**
     * 文件下载 按键2
     */
    private void download2() {
        if (mtSchGradTaskRept == null) {
            return;
        }
        // Same flow as download1, but it uses the review file's path and name and its own
        // in-progress flag.
        downloadPath = mtSchGradTaskRept.revFilePath;
        String localfileDir = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
        if(!StringUtil.isEmpty(mtSchGradTaskRept.revFileNm)){
            fileName = new StringBuilder(mtSchGradTaskRept.revFileNm).toString();
        }
        File mFile=new File(new StringBuilder(localfileDir).append("/").append(fileName).toString());
        if(mFile.exists() && mFile.length() != 0){
            showErrorMsg("该文件已经下载过了 ");
        }else {
            if (mIsDownloadOnClick2) { // 判断是不是正在下载中。
                showErrorMsg("正在下载，请稍等 ");
            } else {
                mIsDownloadOnClick2 = true;
                // 取到目标文件地址，相对路径
                String target = StringUtil.getJoinString(serverUrl, downloadPath);
                Intent intent = new Intent(AS0085.this, DownloadService.class);
                intent.putExtra("fileName", fileName);
                intent.putExtra("localfileDir", localfileDir);
                intent.putExtra("url", target);
                startService(intent);
                showErrorMsg("下载完成");
            }
        }

    }
    /**
     * 判断当前网络是否为wifi网络
     */
    public boolean isWifiConnected(Context context) {
        // Returns false for a null context or when no WiFi NetworkInfo is available; otherwise it
        // reports whether WiFi is connected.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }
}
