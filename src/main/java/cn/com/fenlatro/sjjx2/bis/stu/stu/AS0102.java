/*
 * Shows one job posting and lets the student apply, bookmark it, share it, or open the company's
 * page or homepage. The job id, company id and list-level fields (job name, release date, company
 * name, overDue flag) arrive in the jobBundle extra; initData reads them, and initJob then asks
 * the ws0030 getJobDetails method for the rest. Every server call is a WebServiceTool run on
 * asyncThreadPool with this activity as listener, and onResultReceived dispatches on xmlName,
 * comparing it with the method names sent: getJobDetails, sendResume, doJobCollect and
 * getShareJobUrl. The icons and colours of the apply and bookmark views follow the flags in the
 * details reply and are updated again by the replies to those actions.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ShareUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.VersionAdaptUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030GetJobInfoDetailDto;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 职位详情
 */
public class AS0102 extends SchBaseActivity implements AS003xConst {

    private ImageButton    mibBackOrMenu, mibAddOrEdit;
    /**
     * mtvComment, mtvManager and mtvShare act as the apply, bookmark and share buttons; the rest
     * are filled from the details reply or from jobBundle.
     */
    private TextView       mtvJobNm, mtvBrowseTimes, mtvSendCount, mtvReleaseDate, mtvCmpNm, mtvCmpKind, mtvCmpScale,
            mtvHomePage, mtvJobType, mtvValidTime, mtvJobProCity, mtvWorkPlace, mtvRecruitCnt, mtvSalary, mtvEdu,
            mtvLanguage, mtvJobDescribe, mtvComment, mtvShare, mtvManager, mtvTitle;
    /**
     * Read from jobBundle in initData and sent with the requests. Bundle.getString returns null
     * for a missing key, so both can be null.
     */
    private String         mJobId, mCmpId;
    /**
     * Kept so that the details reply handler can take the job name, release date and company name
     * from the caller's bundle instead of from the server.
     */
    private Bundle         mJobBundle;
    // 分享基层区
    private LinearLayout   mllShareParentView;

    /**
     * initView must come before initData, since initData's bottom-bar lookup and the later reply
     * handler use views, and listeners need the views to be found.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0031);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvJobNm = (TextView) findViewById(R.id.tvJobNm);
        mtvBrowseTimes = (TextView) findViewById(R.id.tvBrowseTimes);
        mtvSendCount = (TextView) findViewById(R.id.tvSendCount);
        mtvReleaseDate = (TextView) findViewById(R.id.tvReleaseDate);

        mtvCmpNm = (TextView) findViewById(R.id.tvCmpNm);
        mtvCmpKind = (TextView) findViewById(R.id.tvCmpKind);
        mtvCmpScale = (TextView) findViewById(R.id.tvCmpScale);
        mtvHomePage = (TextView) findViewById(R.id.tvHomePage);

        mtvJobType = (TextView) findViewById(R.id.tvJobType);
        mtvValidTime = (TextView) findViewById(R.id.tvValidTime);
        mtvJobProCity = (TextView) findViewById(R.id.tvJobProCity);
        mtvWorkPlace = (TextView) findViewById(R.id.tvWorkPlace);
        mtvRecruitCnt = (TextView) findViewById(R.id.tvRecruitCnt);
        mtvSalary = (TextView) findViewById(R.id.tvSalary);
        mtvEdu = (TextView) findViewById(R.id.tvEdu);
        mtvLanguage = (TextView) findViewById(R.id.tvLanguage);
        mtvJobDescribe = (TextView) findViewById(R.id.tvJobDescribe);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE keeps the button's space in the layout while hiding it.
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0031));
        mtvTitle.setVisibility(View.VISIBLE);

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mtvComment = (TextView) findViewById(R.id.tvComment);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is sized
        // to its minimum width and height first. The grey icons are the starting state: not
        // applied, not bookmarked.
        Drawable drawable = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.toudi_gray);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mtvComment.setCompoundDrawables(drawable, null, null, null);
        mtvShare = (TextView) findViewById(R.id.tvShare);
        mtvManager = (TextView) findViewById(R.id.tvManager);
        Drawable managerDrawable = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.shoucang_gray);
        managerDrawable.setBounds(0, 0, managerDrawable.getMinimumWidth(), managerDrawable.getMinimumHeight());
        mtvManager.setCompoundDrawables(managerDrawable, null, null, null);

        mllShareParentView = (LinearLayout) findViewById(R.id.llShareParentView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mJobBundle = getIntent().getBundleExtra("jobBundle");
        // An overDue value of "1" hides lvCommonBottom; any other value, or a missing key, shows
        // it.
        if (StringUtil.isEquals(mJobBundle.getString("overDue"), "1"))
            findViewById(R.id.lvCommonBottom).setVisibility(View.GONE);
        else
            findViewById(R.id.lvCommonBottom).setVisibility(View.VISIBLE);
        mCmpId = mJobBundle.getString("cmpId");
        mJobId = mJobBundle.getString("jobId");
        // Runs only after mCmpId and mJobId are set, because initJob sends both.
        initJob();
    }

    @Override
    public void setOnClickListener() {
        mtvCmpNm.setOnClickListener(this);
        mtvHomePage.setOnClickListener(this);
        mtvComment.setOnClickListener(this);
        mtvShare.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mtvManager.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回按钮
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // 投递简历
            case R.id.tvComment:
                // Applying asks for confirmation first. Only the positive button sends sendResume,
                // with the job id, company id and the job name currently shown; cancel just closes
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定投递简历吗?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JSONObject jsonObject = new JSONObject();
                        setJSONObjectItem(jsonObject, "jobId", mJobId);
                        setJSONObjectItem(jsonObject, "cmpId", mCmpId);
                        setJSONObjectItem(jsonObject, "jobNm", mtvJobNm.getText().toString());
                        WebServiceTool webServiceTool = new WebServiceTool(AS0102.this, jsonObject, "ws0030",
                                "sendResume");
                        webServiceTool.setOnResultReceivedListener(AS0102.this);
                        asyncThreadPool.execute(webServiceTool);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
                break;
            // 跳转网页信息
            case R.id.tvHomePage:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                String link = mtvHomePage.getText().toString();
                if (!link.startsWith("http://") && !link.startsWith("https://"))
                    link = "http://" + link;
                Uri content_url = Uri.parse(link);
                intent.setData(content_url);
                startActivity(intent);
                break;
            // 收藏
            case R.id.tvManager:
                // Bookmarking sends only the job id. The doJobCollect reply decides whether the
                // view ends up blue or grey, so the same view covers both states.
                JSONObject jsonObject = new JSONObject();
                super.setJSONObjectItem(jsonObject, "jobId", mJobId);
                WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "ws0030", "doJobCollect");
                webServiceTool.setOnResultReceivedListener(this);
                asyncThreadPool.execute(webServiceTool);
                break;
            // 详细公司信息
            case R.id.tvCmpNm:
                // The company detail screen receives the company id as the cmpId extra.
                Intent intent2 = new Intent(this, AS0103.class);
                intent2.putExtra("cmpId", mCmpId);
                startActivity(intent2);
                break;
            // 分享
            case R.id.tvShare:
                // jsonObject and webServiceTool are the locals declared in the tvManager case. All
                // cases of a switch share one scope, so they are reassigned here rather than
                // declared again.
                jsonObject = new JSONObject();
                super.setJSONObjectItem(jsonObject, "jobId", mJobId);
                // 取得分享的链接
                webServiceTool = new WebServiceTool(this, jsonObject, "ws0030", "getShareJobUrl");
                webServiceTool.setOnResultReceivedListener(this);
                asyncThreadPool.execute(webServiceTool);
                break;
        }
    }

    /**
     * Also called from onRestart, so it must rely only on the ids already stored in the fields.
     */
    private void initJob() {
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "cmpId", mCmpId);
        super.setJSONObjectItem(jsonObject, "jobId", mJobId);
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "ws0030", "getJobDetails");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches the details again each time the activity returns from being stopped, for example
        // after the company page or the browser, so the counts and flags reflect a fresh reply.
        initJob();
    }

    @Override
    public void onResultReceived(String result, String xmlName) {
        // A null xmlName is rejected first, because a switch on a null String throws a
        // NullPointerException. SYSTEM_ERR replies are then dropped for every method.
        if (xmlName == null) {
            return;
        }
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (xmlName) {
        // 获取职位详细信息
            case "getJobDetails":
                // The job name, release date and company name come from jobBundle; everything else
                // comes from the parsed reply.
                Ws0030GetJobInfoDetailDto ws0030GetJobInfoDetail = WSHelper.getResData(result,
                        Ws0030GetJobInfoDetailDto.class);
                mtvJobNm.setText(mJobBundle.getString("jobNm"));
                mtvReleaseDate.setText(StringUtil.getJoinString("发布于", mJobBundle.getString("releaseDate")));
                mtvCmpNm.setText(mJobBundle.getString("cmpNm"));
                mtvCmpKind.setText(ws0030GetJobInfoDetail.cmpType);
                mtvCmpScale.setText(ws0030GetJobInfoDetail.cmpScale);
                mtvHomePage.setText(ws0030GetJobInfoDetail.homepage);

                mtvJobType.setText(ws0030GetJobInfoDetail.jobType);
                // Shows the validity period as releaseDate, a space, ~, a space, then endDate.
                mtvValidTime.setText(StringUtil.getJoinString(ws0030GetJobInfoDetail.releaseDate, " ", "~", " ",
                        ws0030GetJobInfoDetail.endDate));
                mtvJobProCity.setText(StringUtil.getJoinString(ws0030GetJobInfoDetail.province,
                        ws0030GetJobInfoDetail.city));
                mtvWorkPlace.setText(ws0030GetJobInfoDetail.address);
                // String.valueOf turns recruitCnt, for example 5, into "5", which is joined with 人
                // to give the head count.
                mtvRecruitCnt
                        .setText(StringUtil.getJoinString(String.valueOf(ws0030GetJobInfoDetail.recruitCnt), "人"));
                mtvSalary.setText(ws0030GetJobInfoDetail.salary);
                mtvEdu.setText(ws0030GetJobInfoDetail.edu);
                mtvLanguage.setText(ws0030GetJobInfoDetail.languageType);
                mtvJobDescribe.setText(ws0030GetJobInfoDetail.jobDescribe);

                // Both counts are turned into text before setText, so that setText is never given
                // a bare number.
                mtvBrowseTimes.setText(String.valueOf(ws0030GetJobInfoDetail.browseTimes));
                mtvSendCount.setText(ws0030GetJobInfoDetail.scount + "");
                // A sendedFlg of "1" means the student has already applied: the apply view gets
                // the blue icon, stops taking clicks and turns blue, the same as after a
                // sendResume reply. Any other value leaves the current icon in place.
                if (StringUtil.isEquals(ws0030GetJobInfoDetail.sendedFlg, "1")) {
                    Drawable drawable = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.toudi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mtvComment.setCompoundDrawables(drawable, null, null, null);
                    mtvComment.setClickable(false);
                    mtvComment.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                }

                // A collectFlg of "1" means collected, as in the doJobCollect reply.
                if (StringUtil.isEquals(ws0030GetJobInfoDetail.collectFlg, "1")) {
                    Drawable managerDrawable = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.shoucang);
                    managerDrawable.setBounds(0, 0, managerDrawable.getMinimumWidth(), managerDrawable.getMinimumHeight());
                    mtvManager.setCompoundDrawables(managerDrawable, null, null, null);
                    mtvManager.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                }
                break;
            // 投递简历
            case "sendResume":
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    return;
                }
                // Any sendResume reply other than SYSTEM_ERR is taken as applied; the reply body
                // is not read.
                Drawable drawable = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.toudi);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mtvComment.setCompoundDrawables(drawable, null, null, null);
                mtvComment.setClickable(false);
                mtvComment.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                break;
            // 收藏职位
            case "doJobCollect":
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    return;
                }
                Drawable managerDrawable;
                // The reply is parsed as a String. "1" shows the blue bookmarked icon and colour;
                // any other value sets the grey icon and the text_rgb_128 colour.
                if (StringUtil.isEquals("1",
                        (String) WSHelper.getResData(result, new TypeToken<String>() {
                        }.getType()))) {
                    managerDrawable = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.shoucang);
                    managerDrawable.setBounds(0, 0, managerDrawable.getMinimumWidth(), managerDrawable.getMinimumHeight());
                    mtvManager.setCompoundDrawables(managerDrawable, null, null, null);
                    mtvManager.setTextColor(ColorUtil.getColor(getActivity(), R.color.blue));
                } else {
                    managerDrawable = VersionAdaptUtil.getDrawable(getBaseContext(), R.drawable.shoucang_gray);
                    managerDrawable.setBounds(0, 0, managerDrawable.getMinimumWidth(), managerDrawable.getMinimumHeight());
                    mtvManager.setCompoundDrawables(managerDrawable, null, null, null);
                    mtvManager.setTextColor(ColorUtil.getColor(getActivity(), R.color.text_rgb_128));
                }
                break;
            // 查看分享链接
            case "getShareJobUrl":
                // The raw reply is handed to ShareUtil together with the shown job name, the share
                // area view and the job description text.
                ShareUtil.showShare(getActivity(), result, mtvJobNm.getText().toString(), mllShareParentView,
                        mtvJobDescribe.getText().toString());
                break;
            default:
                break;
        }
    }
}
