/*
 * Lists the student's thesis drafts together with the tutor's reviews, and lets the student open a
 * draft or download its files. initData starts two web-service calls on asyncThreadPool:
 * getGradReviewInfo and getTotlaUnreadCount. Both results come back to onResultReceived, which
 * dispatches them by action name. The review list is flattened into row maps in mListData, and
 * PaperAdapter binds each map to a row with the draft number, the dates, the final-draft status
 * and optional download buttons for the report and review files. The progress category parsed from
 * the second call decides whether tapping a row opens AS0087 or shows a toast.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchGradStatTrack;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0080.Wst0020GradReviewDto;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AS0086 extends SchBaseActivity implements AS008xConst {
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvEnclosureTitle2;
    private TextView mtvSubmitTime;
    private TextView mtvMakingTime;
    private TextView mtvTutor;
    private TextView mtvTeaRemark;
    private TextView mtvNoData;
    private ImageButton mibLoad1;
    private ImageButton mibLoad2;
    private ListView mlvPaper;
    /**
     * True until the first non-empty review list creates the adapter; later results only notify
     * the existing adapter.
     */
    private boolean mIsListInited;
    /**
     * In-progress guards for report downloads (1) and review downloads (2), read by rptDownload
     * and revDownload.
     */
    private boolean mIsDownloadOnClick1;
    private boolean mIsDownloadOnClick2;
    /**
     * When true, the matching download button in every row ignores taps.
     */
    private boolean isDowanloadUnabled1;
    private boolean isDowanloadUnabled2;
    private PaperAdapter myAdapter;
    private Intent intent;
    /**
     * A single request object is shared by both web calls. initPaperInfo puts schYearId into it
     * before either request is built, so both calls carry the same school-year id.
     */
    private JSONObject mparam;
    /**
     * Row maps bound by PaperAdapter. They are added in the same order as mGradReviewDto, so a
     * list position refers to the same draft in both lists.
     */
    private List<Map<String, Object>> mListData;
    /**
     * Kept so the item click can read the seqNo of the tapped draft by its position.
     */
    private List<Wst0020GradReviewDto> mGradReviewDto;
    private String downloadPath = null;
    private String fileName = null;
    private TSchGradStatTrack mtSchGradStatTrack;
    /**
     * Stays 0 until the getTotlaUnreadCount result is parsed, so taps made before that result
     * arrives take the toast branch.
     */
    private int mgradCtg;

    /**
     * The list and the request object are created here so they already exist when onIcCreate and
     * the async callbacks use them.
     */
    public AS0086() {
        mListData = new ArrayList<Map<String, Object>>();
        mparam = new JSONObject();
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0086);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        mIsListInited = true;

        // Both requests run asynchronously and can complete in either order; onResultReceived
        // handles each one on its own.
        initPaperInfo();

        initPaperInfostate();

    }

    /**
     * 控件初期化
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0086));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mlvPaper = (ListView) findViewById(R.id.lvPaper);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    /**
     * 设置监听
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvPaper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row opens only when the progress category is above 9. For example, "12"
                // parses to 12 and opens AS0087 for the tapped draft, while "5" shows a toast that
                // points to serverUrl.
                if (mgradCtg <= 9) {
                    Toast.makeText(AS0086.this, "请登录:" + serverUrl + "提交毕业设计", Toast.LENGTH_SHORT).show();
                }else {
                    intent = new Intent(getActivity(), AS0087.class);
                    intent.putExtra("seqNo",
                            String.valueOf(mGradReviewDto.get(position).seqNo));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 控件单击事件
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;

        }
    }

    /**
     * 取得论文批阅信息
     */
    private void initPaperInfo() {
        // The school year comes from the logged-in student's DTO.
        super.setJSONObjectItem(mparam, "schYearId",
                super.getStuDto().schYear);
        WebServiceTool webServiceTool = new WebServiceTool(AS0086.this,
                mparam, "wst0020",
                "getGradReviewInfo");
        // The activity receives the result through onResultReceived, and the action name
        // "getGradReviewInfo" tells the two calls apart there.
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 取得毕业进度信息
     */
    private void initPaperInfostate() {
        WebServiceTool webServiceTool = new WebServiceTool(AS0086.this,
                mparam, "wst0020",
                "getTotlaUnreadCount");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String action) {
        // A callback without an action name cannot be matched to either request, so it is ignored.
        if (action == null)
            return;
        switch (action) {
            case "getGradReviewInfo":
                // A "SYSTEM_ERR" result leaves the screen unchanged.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    mGradReviewDto = (List<Wst0020GradReviewDto>) WSHelper
                            .getResData(
                                    result,
                                    new TypeToken<List<Wst0020GradReviewDto>>() {
                                    }.getType());

                    if (mGradReviewDto != null && mGradReviewDto.size() > 0) {
                        mtvNoData.setVisibility(View.GONE);
                        mlvPaper.setVisibility(View.VISIBLE);
                        // Each DTO becomes one map whose keys match both the adapter's from array
                        // and the lookups in getView.
                        for (Wst0020GradReviewDto mss : mGradReviewDto) {
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("thesisNm", mss.thesisNm);
                            map.put("teaNm", mss.teaNm);
                            map.put("revRemark", mss.revRemark);
                            map.put("rptDt", mss.rptDt);
                            map.put("finalFlg", mss.finalFlg);
                            map.put("seqNo", mss.seqNo);
                            map.put("revDt", mss.revDt);
                            map.put("revFileNm", mss.revFileNm);
                            map.put("revFilePath", mss.revFilePath);
                            map.put("rptFilePath", mss.rptFilePath);
                            map.put("rptFileNm", mss.rptFileNm);
                            mListData.add(map);
                        }

                        // The first non-empty result builds the adapter over mListData. Because
                        // the adapter keeps that list, later results only append maps to it and
                        // call notifyDataSetChanged.
                        if (mIsListInited) {
                            mIsListInited = false;
                            // SimpleAdapter copies teaNm, revRemark, finalFlg, rptFileNm and
                            // revFileNm into the matching ids in mTo, position by position.
                            // getView then replaces the status text.
                            String mFrom[] = new String[]{"teaNm", "revRemark", "finalFlg", "rptFileNm", "revFileNm"};
                            int mTo[] = new int[]{R.id.tvStuNm, R.id.tvPaperRemark, R.id.tvPaperStatus,
                                    R.id.tvPaperTitle, R.id.tvRevRptFileNm};
                            myAdapter = new PaperAdapter(this, mListData, R.layout.item_as0086, mFrom, mTo);
                            mlvPaper.setAdapter(myAdapter);
                            mlvPaper.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A null or empty list shows the "暂无数据" placeholder and hides the list.
                        mtvNoData.setVisibility(View.VISIBLE);
                        mtvNoData.setText("暂无数据");
                        mlvPaper.setVisibility(View.GONE);
                    }
                }
                break;
            case "getTotlaUnreadCount":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    mtSchGradStatTrack = (TSchGradStatTrack) WSHelper
                            .getResData(result,
                                    new TypeToken<TSchGradStatTrack>() {
                                    }.getType());
                    if (mtSchGradStatTrack != null) {
                        // gradProcessCtg arrives as text and is parsed to the int that the
                        // row-click check compares against 9.
                        mgradCtg = Integer.parseInt(mtSchGradStatTrack.gradProcessCtg);
                    }
                }
                break;

        }
    }

    /**
     * SimpleAdapter does the basic text binding; this subclass adds the per-row dates, draft
     * number, status colour and download buttons, all read from mListData by position.
     */
    private class PaperAdapter extends SimpleAdapter {

        public PaperAdapter(Context context,
                            List<? extends Map<String, ?>> data, int resource,
                            String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // The base call inflates or reuses the row view and fills the from/to fields first, so
            // the code below writes over that bound data.
            View view = super.getView(position, convertView, parent);

            TextView paperStatus = (TextView) view
                    .findViewById(R.id.tvPaperStatus);
            /** 提交日期 */
            TextView paperDate = (TextView) view.findViewById(R.id.tvDate);
            /** 批阅日期 */
            TextView paperDate1 = (TextView) view
                    .findViewById(R.id.tvRemarkDate);
            TextView paperDate2 = (TextView) view.findViewById(R.id.seqNo);
            RelativeLayout mrlRptFile = (RelativeLayout) view.findViewById(R.id.rptFile);
            RelativeLayout mrlRevFile = (RelativeLayout) view.findViewById(R.id.revFile);
            ImageButton mibLoad1 = (ImageButton) view.findViewById(R.id.ibRevLoad);
            ImageButton mibLoad = (ImageButton) view.findViewById(R.id.ibLoad);
            // The report block is shown only when the row has a report file name. The listener
            // captures the final position, so a tap downloads that row's file.
            if (mListData.get(position).get("rptFileNm") != null) {
                mrlRptFile.setVisibility(View.VISIBLE);
                mibLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isDowanloadUnabled1) {
                            // 判断是否wifi网络
                            if (isWifiConnected(AS0086.this)) {
                                rptDownload(
                                        mListData.get(position).get("rptFilePath").toString(),
                                        mListData.get(position).get("rptFileNm").toString());
                            }
                        }
                    }
                });
            } else {
                mrlRptFile.setVisibility(View.GONE);
            }
            // The same pattern applies to the review file. Its button calls revDownload and is
            // guarded by the second disable flag.
            if (mListData.get(position).get("revFileNm") != null) {
                mrlRevFile.setVisibility(View.VISIBLE);
                mibLoad1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isDowanloadUnabled2) {
                            // 判断是否wifi网络
                            if (isWifiConnected(AS0086.this)) {
                                revDownload(
                                        mListData.get(position).get("revFilePath").toString(),
                                        mListData.get(position).get("revFileNm").toString());
                            }
                        }
                    }
                });
            } else {
                mrlRevFile.setVisibility(View.GONE);
            }
            /** 第几稿 */
            paperDate2.setText("第" + mListData.get(position).get("seqNo").toString() + "稿");
            /** 批阅日期 */
            Object revDt = mListData.get(position).get("revDt");
            // When the draft has no review date yet, the review-date text is left empty.
            paperDate1.setText(revDt == null ? "" : "批阅于" + revDt.toString());
            /** 提交日期 */
            paperDate.setText("提交于" + mListData.get(position).get("rptDt").toString());
            // finalFlg "1" shows 定稿 in green and "0" shows 未定稿 in gray; any other value shows 未处理
            // without setting a colour.
            if (StringUtil.isEquals(mListData.get(position).get("finalFlg").toString(), "1")) {
                paperStatus.setText("定稿");
                paperStatus.setTextColor(ColorUtil.getColor(getActivity(), R.color.green));
            } else if (StringUtil.isEquals(mListData.get(position).get("finalFlg").toString(), "0")) {
                paperStatus.setText("未定稿");
                paperStatus.setTextColor(ColorUtil.getColor(getActivity(), R.color.gray_text));
            } else {
                paperStatus.setText("未处理");
            }

            return view;
        }

    }

    /**
     * 文件下载
     */
    private void rptDownload(String downloadPath, String fileNm) {
        // Both download methods overwrite the shared downloadPath and fileName fields; a blank
        // name leaves the previous fileName in place.
        this.downloadPath = downloadPath;
        String localfileDir = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
        if (!StringUtil.isEmpty(fileNm)) {
            fileName = new StringBuilder(fileNm).toString();
        }
        File mFile = new File(new StringBuilder(localfileDir).append("/")
                .append(fileName).toString());
        // A non-empty local file counts as already downloaded; a missing or zero-length file leads
        // to a new service request.
        if (mFile.exists() && mFile.length() != 0) {
            showErrorMsg("该文件已经下载过了 ");
        } else {
            if (mIsDownloadOnClick1) { // 判断是不是正在下载中。
                showErrorMsg("正在下载，请稍等 ");
            } else {
                showErrorMsg("下载开始");
                // The flag is cleared as soon as startService returns, so repeated taps are held
                // back only by the existing-file check above.
                mIsDownloadOnClick1 = true;
                // 取到目标文件地址，相对路径
                String target = StringUtil.getJoinString(serverUrl, this.downloadPath);
                Intent intent = new Intent(AS0086.this, DownloadService.class);
                intent.putExtra("fileName", fileName);
                intent.putExtra("localfileDir", localfileDir);
                intent.putExtra("url", target);
                startService(intent);
                mIsDownloadOnClick1 = false;
            }
        }
    }

    /**
     * Same flow as rptDownload, but it uses the review-file guard flag and shows a different
     * message.
     */
    private void revDownload(String downloadPath, String fileNm) {
        this.downloadPath = downloadPath;
        String localfileDir = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
        if (!StringUtil.isEmpty(fileNm)) {
            fileName = new StringBuilder(fileNm).toString();
        }
        File mFile = new File(new StringBuilder(localfileDir).append("/").append(fileName).toString());
        if (mFile.exists() && mFile.length() != 0) {
            showErrorMsg("该文件已经下载过了 ");
        } else {
            if (mIsDownloadOnClick2) { // 判断是不是正在下载中。
                showErrorMsg("正在下载，请稍等 ");
            } else {
                mIsDownloadOnClick2 = true;
                // 取到目标文件地址，相对路径
                String target = StringUtil.getJoinString(serverUrl, this.downloadPath);
                Intent intent = new Intent(AS0086.this, DownloadService.class);
                intent.putExtra("fileName", fileName);
                intent.putExtra("localfileDir", localfileDir);
                intent.putExtra("url", target);
                startService(intent);
                mIsDownloadOnClick2 = false;
                showErrorMsg("下载完成");
            }
        }
    }
    /**
     * 判断当前网络是否为wifi网络
     */
    public boolean isWifiConnected(Context context) {
        // Returns false for a null context or a missing WiFi NetworkInfo; otherwise it reports the
        // WiFi connection state.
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
