/*
 * Shows the attachment of the graduation task that is fetched from the server, and lets the
 * student open or download it. initData sends getGradTaskInfo at startup; onResultReceived stores
 * the parsed TSchGradTask and shows its file name. When Wi-Fi is connected, tapping the load
 * button calls download. download opens a non-empty local copy if one exists, or else starts
 * DownloadService with the file name, the local directory and the server URL. Once a download has
 * been started, mIsDownloadOnClick blocks any further start for this activity instance.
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
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchGradTask;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import com.google.gson.reflect.TypeToken;

import java.io.File;

import org.json.JSONObject;

public class AS0083 extends SchBaseActivity implements AS008xConst {

    /** 标题 */
    private TextView mtvTitle;
    /** 返回按钮 */
    private ImageButton mibBackOrMenu;
    /** 新增/编辑按钮 */
    private ImageButton mibAddOrEdit;
    /** 附件加载按钮 */
    private ImageButton mibLoad;
    /** 附件标题 */
    private TextView mtvEnclosureTitle;
    /** 下载是否不可用 */
    private boolean isDowanloadUnabled;

    /** 发送情報 . */
    private JSONObject mparam = new JSONObject();

    /**
     * Stays null until getGradTaskInfo returns a parsed result. download returns early while it is
     * null, so taps made before the response do nothing.
     */
    private TSchGradTask mtschGradTask ;

    /** 记录是否已/正在下载 */
    private boolean mIsDownloadOnClick;

    /**
     * The request sent from initData finishes later and asynchronously, so the load button can be
     * tapped before mtschGradTask is set.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        // 设定画面对应关系
        setContentView(R.layout.activity_as0083);

        // 设定画面栏目
        initView(savedInstanceState);

        // 初始化变量
        initData(savedInstanceState);

        // 设置栏目监听器
        setOnClickListener();

    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Nothing is put into mparam before this call, so the request carries no parameters of its
        // own.
        WebServiceTool wst=new WebServiceTool(this, mparam, "wst0020", "getGradTaskInfo");//获取任务书附件信息
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // 设置页面标题
        mtvTitle.setText(this.getResources().getString(R.string.title_activity_as0083));
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);// 隐藏 新增/编辑按钮

        mtvEnclosureTitle = (TextView)findViewById(R.id.tvEnclosureTitle);

        mibLoad = (ImageButton) findViewById(R.id.ibLoad);

    }


    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibLoad.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 当标题左侧按钮为返回时
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.ibLoad:
                // A click does nothing when downloading is disabled or when Wi-Fi is not connected.
                if ((!isDowanloadUnabled) && isWifiConnected(this)) {
                    download();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {

        if(StringUtil.isEquals(result, "SYSTEM_ERR")){
            return;
        }

        switch (methodName) {

            case "getGradTaskInfo":
                // If parsing yields null, the attachment title is left unchanged and later taps on
                // the load button do nothing.
                mtschGradTask = (TSchGradTask) WSHelper.getResData(result, new TypeToken<TSchGradTask>() {}.getType());

                if(mtschGradTask != null){
                    mtvEnclosureTitle.setText(mtschGradTask.taskFileNm);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 获取文件名和文件路径
     * 文件已存在时直接打开，否则启动下载服务
     */
    private void download() {

        String fileName = null;

        if (mtschGradTask == null) {
            return;
        }
        // taskFilePath is the server-side path that is joined to serverUrl to build the download
        // URL.
        String dirName = mtschGradTask.taskFilePath;
        // The same directory is used for the existence check below and is passed to
        // DownloadService as localfileDir, so both point to one location keyed by school id and
        // in-school id.
        String localfileDir = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
        if (!StringUtil.isEmpty(mtschGradTask.taskFileNm)) {
            fileName = new StringBuilder(mtschGradTask.taskFileNm).toString();//得到附件名
        }
        File file = new File(new StringBuilder(localfileDir).append("/").append(fileName).toString());
        // 已经下载过时直接打开附件
        if (file.exists() && file.length() != 0) {
            String filePath = String.valueOf(file);
            File myfile = new File(filePath);
            // 判断文件是否存在
            if (myfile.exists()) {
                openFileByThird(filePath);
            }
        } else {
            // mIsDownloadOnClick is set before the service starts and is never cleared in this
            // class. After the first start, every later tap for a missing file only shows the wait
            // message until the activity is recreated.
            if (mIsDownloadOnClick) {
                showErrorMsg("正在下载，请稍等");
                return;
            } else {
                mIsDownloadOnClick = true;
            }
            String downloadUrl = StringUtil.getJoinString(BaseActivity.serverUrl, dirName);

            Intent intent = new Intent(AS0083.this, DownloadService.class);

            intent.putExtra("fileName", fileName);
            intent.putExtra("localfileDir", localfileDir);
            intent.putExtra("url", downloadUrl);
            // startService returns at once, and nothing in this class observes when the download
            // finishes.
            this.startService(intent);
            showErrorMsg("下载完成");

        }
    }

    /**
     * 判断WIFI是否可用
     * @param context
     * @return
     */
    public boolean isWifiConnected (Context context) {
        // Returns false for a null context or when no Wi-Fi NetworkInfo exists.
        if (context != null) {
            // getNetworkInfo(TYPE_WIFI) reports only the Wi-Fi interface, so a device that is on
            // mobile data alone gets false here and cannot download.
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

}
