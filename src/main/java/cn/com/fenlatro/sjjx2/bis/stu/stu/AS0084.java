/*
 * Lists the student's graduation report entries and, depending on the graduation stage, either
 * opens the tapped entry in AS0085 or shows a toast that points to serverUrl. initData sends two
 * requests on asyncThreadPool: getGradTaskReptInfo for the list and getTotlaUnreadCount for the
 * stage code. onResultReceived dispatches on the method name. For the list it appends each
 * TSchGradTaskRept to mListData as a map for TopicAdapter, and for the stage it stores the code in
 * mgradCtg. The item click handler reads both mgradCtg and mtSchGradTaskRept, so what a tap does
 * depends on which responses have already arrived.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchGradStatTrack;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchGradTaskRept;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AS0084 extends SchBaseActivity implements AS008xConst {

    /** 标题 */
    private TextView mtvTitle;
    /** 返回按钮 */
    private ImageButton mibBackOrMenu;
    /** 新增/编辑按钮 */
    private ImageButton mibAddOrEdit;
    /** 开题报告显示 */
    private PullToRefreshListView mlvOpenTopic;
    /** 数据 */
    private List<Map<String, Object>> mListData = new ArrayList<Map<String, Object>>();
    /** 适配器 */
    private TopicAdapter myAdapter;
    /** 列表初始化 */
    private boolean mIsListInited;
    /** 获取毕业任务报告集 */
    private List<TSchGradTaskRept> mtSchGradTaskRept;
    /** 没有数据 */
    private TextView mtvNoData;


    /** 发送情報 . */
    private JSONObject mparam = new JSONObject();
    /** 意图对象 */
    private Intent intent;
    /** 毕业状态跟踪 */
    private TSchGradStatTrack mtSchGradStatTrack;
    /** 毕业状态 01:未提交 02：毕设论文定题报告 03：毕设论文定题审核 04：任务书 05：任务书审核 06：总结 07：总结审核 08：硕博士论文定题报告 09：硕博士论文定题审核  */
    private int mgradCtg;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        // 设定画面对应关系
        setContentView(R.layout.activity_as0084);

        // 设定画面栏目
        initView(savedInstanceState);

        // 初始化变量
        initData(savedInstanceState);

        // 设置栏目监听器
        setOnClickListener();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must be true before the list request goes out. The first non-empty list result creates
        // TopicAdapter and clears this flag; any later result only notifies the existing adapter.
        mIsListInited = true;
        // 开题报告显示
        initOpenTopicInfo();
        // 获取个人状态
        initPaperInfo();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // 设置页面标题
        mtvTitle.setText(this.getResources().getString(R.string.title_activity_as0084));
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);// 隐藏 新增/编辑按钮

        mlvOpenTopic = (PullToRefreshListView) findViewById(R.id.lvOpenTopic);

        mtvNoData = (TextView) findViewById(R.id.tvNoData);

    }


    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        // Item clicks are handled here rather than in onClick, which handles only Back.
        mlvOpenTopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // gradCtg
                // 01:未提交 02：毕设论文定题报告 03：毕设论文定题审核 04：任务书 05：任务书审核 06：总结 07：总结审核 08：硕博士论文定题报告 09：硕博士论文定题审核
                if(mgradCtg<=6){
                    // mgradCtg is 0 until getTotlaUnreadCount has answered, so early taps also
                    // land here. For example, stage "06" parses to 6 and shows this toast, while
                    // "08" parses to 8 and opens AS0085.
                    Toast.makeText(AS0084.this, "请登录:"+BaseActivity.serverUrl + "提交开题报告", Toast.LENGTH_SHORT).show();
                }else{
                    // The selected TSchGradTaskRept is passed under the GradTaskRept key. The
                    // Serializable cast only succeeds if that class implements Serializable;
                    // otherwise it throws ClassCastException at runtime.
                    intent = new Intent(AS0084.this.getActivity(), AS0085.class);
                    // position, less the list's header rows, indexes mtSchGradTaskRept directly, so
                    // the row order must match that list.
                    intent.putExtra("GradTaskRept", (Serializable) mtSchGradTaskRept.get(position - mlvOpenTopic.getRefreshableView().getHeaderViewsCount()));
                    startActivity(intent);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 当标题左侧按钮为返回时
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 开题报告显示
     */
    private void initOpenTopicInfo() {
        // Both requests share the same mparam, and neither method adds anything to it.
        WebServiceTool wst = new WebServiceTool(this, mparam, "wst0020", "getGradTaskReptInfo"); // webService请求
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * 获取个人状态
     */
    private void initPaperInfo() {
        // The method name passed here must match the case label in onResultReceived exactly, or
        // the result is dropped by the default branch.
        WebServiceTool wst = new WebServiceTool(this, mparam, "wst0020", "getTotlaUnreadCount"); // webService请求
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(String result, String methodName) {

        // A switch on a null String throws NullPointerException, so a null methodName is rejected
        // first.
        if (methodName == null) {
            return;
        }

        switch (methodName) {

            case "getGradTaskReptInfo":// 开题报告显示
                // Each case checks for SYSTEM_ERR itself. On an error, this return leaves the list
                // and the no-data text as they were.
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    return;
                }
                mtSchGradTaskRept = (List<TSchGradTaskRept>) WSHelper.getResData(result, new TypeToken<List<TSchGradTaskRept>>() {
                }.getType());
                // A null list and an empty list are both treated as no data.
                if (mtSchGradTaskRept != null && mtSchGradTaskRept.size() > 0) {
                    mlvOpenTopic.setVisibility(View.VISIBLE);
                    // Maps are appended in the same order as mtSchGradTaskRept, which the item
                    // click handler depends on when it indexes that list by row.
                    for (TSchGradTaskRept paper : mtSchGradTaskRept) {
                        Map<String, Object> item = new HashMap<String, Object>();
                        item.put("rptFileNm", paper.rptFileNm);
                        item.put("stuNm", paper.stuNm);
                        item.put("rptRemark", paper.rptRemark);
                        item.put("rptDt", paper.rptDt);
                        item.put("finalFlg", paper.finalFlg);
                        item.put("seqNo", paper.seqNo);

                        mListData.add(item);
                    }

                    if (mIsListInited) {
                        mIsListInited = false;
                        // SimpleAdapter binds only these four keys. stuNm is filled in by getView,
                        // and seqNo is carried in each map but never displayed.
                        myAdapter = new TopicAdapter(this, mListData, R.layout.item_as0084, new String[] {
                                "rptFileNm", "rptRemark", "rptDt",
                                "finalFlg" }, new int[] {
                                R.id.tvPaperTitle, R.id.tvPaperRemark, R.id.tvDate, R.id.tvPaperStatus });
                        mlvOpenTopic.setAdapter(myAdapter);
                        // Mode.DISABLED turns off pull-to-refresh, so the list is requested only
                        // once, from initData.
                        mlvOpenTopic.setMode(PullToRefreshBase.Mode.DISABLED);
                    } else {
                        // Rows added to mListData become visible only after this notification.
                        myAdapter.notifyDataSetChanged();
                    }

                } else {
                    mtvNoData.setVisibility(View.VISIBLE);
                    mtvNoData.setText("暂无数据");
                    mlvOpenTopic.setVisibility(View.GONE);
                }
                break;
            case "getTotlaUnreadCount":// 获取个人状态

                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    mtSchGradStatTrack = (TSchGradStatTrack) WSHelper.getResData(result, new TypeToken<TSchGradStatTrack>() {
                    }.getType());
                    if (mtSchGradStatTrack != null) {
                        // gradProcessCtg is a code such as "04", which parseInt turns into 4 for
                        // the <=6 test in the click handler. A null or non-numeric code throws
                        // NumberFormatException here.
                        mgradCtg = Integer.parseInt(mtSchGradStatTrack.gradProcessCtg);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds on SimpleAdapter's standard bindings and adds a student-name prefix and a coloured
     * final-state label to each row.
     */
    private class TopicAdapter extends SimpleAdapter {

        public TopicAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                int[] to) {
            super(context, data, resource, from, to);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or reuses the row and binds the four mapped keys first; the
            // extra text and colours are then applied to that same row.
            convertView = super.getView(position, convertView, parent);
            // 显示状态
            TextView tvPaperStatus = (TextView) convertView.findViewById(R.id.tvPaperStatus);
            // 显示姓名
            TextView tvStuNm = (TextView) convertView.findViewById(R.id.tvStuNm);
            // Appends a colon after the name. This throws if the map holds a null stuNm.
            tvStuNm.setText(mListData.get(position).get("stuNm").toString() + ":");


            // 定稿状态 1:已定稿 0:未定稿 其他:未处理
            if (StringUtil.isEquals(mListData.get(position).get("finalFlg").toString(), "1")) {
                // finalFlg is compared as text. "1" shows the finalized label in green, "0" the
                // not-finalized label in red, and any other value, such as "2", falls through to
                // the orange 未处理 label. Each branch replaces the raw finalFlg text that
                // SimpleAdapter bound into this view.
                tvPaperStatus.setText(R.string.as0084_finalized);
                tvPaperStatus.setTextColor(ColorUtil.getColor(getActivity(), R.color.green));
            }else if (StringUtil.isEquals(mListData.get(position).get("finalFlg").toString(), "0")) {
                tvPaperStatus.setText(R.string.as0084_un_finalized);
                tvPaperStatus.setTextColor(ColorUtil.getColor(getActivity(), R.color.red_text));
            }else{
                tvPaperStatus.setText("未处理");
                tvPaperStatus.setTextColor(ColorUtil.getColor(getActivity(), R.color.orange_text));
            }

            return convertView;
        }

    }
}
