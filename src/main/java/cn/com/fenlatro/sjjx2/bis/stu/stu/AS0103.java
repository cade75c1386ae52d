/*
 * Shows one company's profile, fetched from the "ws0030" service's "getCmpInfo" call with the
 * "cmpId" intent extra, together with its total job count and a preview of its first job.
 * onIcCreate binds the views, then starts the request on the shared asyncThreadPool, then
 * registers clicks. Views are filled only later, when the reply reaches onResultReceived, which
 * may also start a logo download. Tapping the home page text opens it through an ACTION_VIEW
 * intent. Tapping the job preview block opens AS0104 for the same company.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030CmpDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030CmpInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030JobInfoOfCmpDto;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class AS0103  extends SchBaseActivity implements AS003xConst {
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private TextView mtvCmpId;
    private TextView mtvCmpNm;
    private TextView mtvHomePage;
    private TextView mtvCmpKind;
    private TextView mtvCmpScale;
    private TextView mtvIndustry;
    private TextView mtvLocation;
    private TextView mtvAddress;
    private TextView mtvZipCode;
    private TextView mtvPhoneNo;
    private TextView mtvFaxNo;
    private TextView mtvEmail;
    private TextView mtvProfile;
    private TextView mtvJobList;
    private TextView mtvJobId;
    private TextView mtvJobNm;
    private TextView mtvCmpNmBottom;
    private TextView mtvReleaseDate;
    private TextView mtvAs0030SendNum;
    private TextView mtvAs0030BrowseNum;
    private TextView mtvAs0030Overdue;
    private TextView mtvOverDue;
    private ImageView mivCmpLogo;
    private LinearLayout mllJobList;
    /**
     * Holds the last parsed company reply; it is assigned only in onResultReceived and is null
     * before that.
     */
    private Ws0030CmpDto mCmpDto;

    /**
     * Read from the "cmpId" extra in getCmpInfo, sent to the service and later shown in tvCmpId.
     */
    private String mCmpId;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Every id looked up in initView must exist in this layout, or findViewById returns null
        // and the first call on that field throws NullPointerException.
        setContentView(R.layout.activity_as0033);

        // Order matters: views must be bound before initData queues the request, because the reply
        // handler writes into them. Listeners come last because they need mtvHomePage and
        // mllJobList.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        // The back button is shown and the add/edit button is hidden but still takes its space, so
        // no edit action is offered on this screen.
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mtvTitle
                .setText(getResources().getString(R.string.title_activity_as0034));
        mtvTitle.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        // tvCmpNmS holds the company name at the top; tvCmpNm, bound below to mtvCmpNmBottom,
        // belongs to the job preview block.
        mtvCmpNm = (TextView) this.findViewById(R.id.tvCmpNmS);
        mtvHomePage = (TextView) this.findViewById(R.id.tvHomePage);
        mtvCmpKind = (TextView) this.findViewById(R.id.tvCmpKind);
        mtvCmpScale = (TextView) this.findViewById(R.id.tvCmpScale);
        mtvIndustry = (TextView) this.findViewById(R.id.tvIndustry);
        mtvLocation = (TextView) this.findViewById(R.id.tvLocation);
        mtvAddress = (TextView) this.findViewById(R.id.tvAddress);
        mtvZipCode = (TextView) this.findViewById(R.id.tvZipCode);
        mtvPhoneNo = (TextView) this.findViewById(R.id.tvPhoneNo);
        mtvFaxNo = (TextView) this.findViewById(R.id.tvFaxNo);
        mtvEmail = (TextView) this.findViewById(R.id.tvEmail);
        mtvProfile = (TextView) this.findViewById(R.id.tvProfile);
        mtvJobList = (TextView) this.findViewById(R.id.tvJobList); //职位列表
        mtvCmpId = (TextView) this.findViewById(R.id.tvCmpId);
        mtvJobId = (TextView) this.findViewById(R.id.tvJobId);
        mtvCmpNmBottom = (TextView) this.findViewById(R.id.tvCmpNm);
        mtvJobNm = (TextView) this.findViewById(R.id.tvJobNm);
        mtvReleaseDate = (TextView) this.findViewById(R.id.tvReleaseDate);
        mtvAs0030SendNum = (TextView) this.findViewById(R.id.tvAs0030SendNum);
        mtvAs0030BrowseNum = (TextView) this.findViewById(R.id.tvAs0030BrowseNum);
        mtvAs0030Overdue = (TextView) this.findViewById(R.id.tvAs0030Overdue);
        // mtvOverDue receives the raw endDate text, while mtvAs0030Overdue is the marker whose
        // visibility depends on that value.
        mtvOverDue = (TextView) this.findViewById(R.id.tvOverDue);
        mivCmpLogo = (ImageView) this.findViewById(R.id.ivCmpLogo); // 企业LOGO
        mllJobList = (LinearLayout) this.findViewById(R.id.llJobList); // 该公司职位总览
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //企业信息
        getCmpInfo();
    }

    @Override
    public void setOnClickListener() {
        // The activity itself handles these clicks, and onClick tells them apart by view id.
        mibBackOrMenu.setOnClickListener(this);
        mtvHomePage.setOnClickListener(this);
        // The whole preview block is the click target, so a tap anywhere on the first-job preview
        // opens the full list.
        mllJobList.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        case R.id.tvHomePage:
            Intent intent = new Intent();
            // With ACTION_VIEW and an http(s) URI, the system chooses the app that handles the
            // link.
            intent.setAction("android.intent.action.VIEW");
            String homePage = mtvHomePage.getText().toString();
            if (!homePage.startsWith("http://") && !homePage.startsWith("https://")) {
                homePage = "http://" + homePage;
            }
            Uri content_url = Uri.parse(homePage);
            intent.setData(content_url);
            startActivity(intent);
            break;
        case R.id.llJobList:
            // This reads the same extra that getCmpInfo stored in mCmpId, so both hold the same
            // value.
            String cmpId = getIntent().getStringExtra("cmpId");

            // This reuses the intent variable declared in the tvHomePage case. That is legal
            // because all cases share one switch block scope.
            intent = new Intent(AS0103.this, AS0104.class);
            intent.putExtra("cmpId", cmpId);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    private void getCmpInfo() {

        mCmpId = getIntent().getStringExtra("cmpId");

        JSONObject pram = new JSONObject();
        super.setJSONObjectItem(pram, "cmpId", mCmpId);
        // AS0104 calls the same service with limitFlg "0" for its paged list, while this screen
        // sends "1".
        super.setJSONObjectItem(pram, "limitFlg", "1");
        // The reply is delivered to onResultReceived with the action "getCmpInfo", which selects
        // the branch that fills this screen.
        WebServiceTool wsTool = new WebServiceTool(this, pram,
                "ws0030", "getCmpInfo");
        wsTool.setOnResultReceivedListener(AS0103.this);
        // This runs on the base class's asyncThreadPool, so getCmpInfo returns before any data has
        // arrived.
        asyncThreadPool.execute(wsTool);
    }

    /**
     * Sets a ListView's height to the sum of its rows plus dividers, so that all rows show at once
     * without the list scrolling on its own.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {

        // 获取ListView对应的Adapter
        SimpleAdapter listAdapter = (SimpleAdapter) listView.getAdapter();
        // A list with no adapter is left unchanged.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;

        // Each row is inflated fresh, because convertView is null, and measured with measure(0,
        // 0). A 0 spec is MeasureSpec.UNSPECIFIED, so each row reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); //计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Worked example: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. There is
        // one divider between each pair of rows, hence count − 1.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResultReceived(String result, String action) {
        // A null action is mapped to "" because switching on a null String throws
        // NullPointerException.
        switch ((action) != null ? action : "") {
        // 企业简介
        case "getCmpInfo":
            // On the "SYSTEM_ERR" reply nothing is parsed, and all views keep their layout
            // defaults.
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                // WSHelper converts the reply into Ws0030CmpDto using the Gson TypeToken's type.
                mCmpDto = (Ws0030CmpDto) WSHelper.getResData(result,
                        new TypeToken<Ws0030CmpDto>() {
                }.getType());

                List<Ws0030CmpInfoDto> ws0030CmpInfoDtoList = mCmpDto.ws0030CmpInfoDtoList;
                List<Ws0030JobInfoOfCmpDto> JobInfoOfCmpList = mCmpDto.ws0030JobInfoOfCmpDtoList;
                // An empty job list leaves this entry null. Otherwise this first entry supplies
                // both the company name at the top and the job preview at the bottom.
                Ws0030JobInfoOfCmpDto JobInfoOfCmpDto = JobInfoOfCmpList.isEmpty() ? null : JobInfoOfCmpList.get(0);
                // The total job count is shown in brackets, for example 12 becomes " (12)".
                int jobListCount = mCmpDto.jobListCount; //总职位数
                String mJobListCount = jobListCount + ""; //int类型转字符串类型
                mtvJobList.setText(" (" + mJobListCount + ")");

                // Each entry writes the same views, so with several entries the last one wins.
                // With an empty list these fields, and the logo, stay at their layout defaults.
                for (Ws0030CmpInfoDto cmpInfoDto : ws0030CmpInfoDtoList) {
                    // The first job's cmpNm takes precedence over the info entry's name whenever
                    // the job list is not empty.
                    mtvCmpNm.setText(JobInfoOfCmpDto != null ? JobInfoOfCmpDto.cmpNm : cmpInfoDto.cmpNm); //企业基本信息-公司名称
                    mtvHomePage.setText(cmpInfoDto.homepage); //企业基本信息-公司主页
                    mtvCmpKind.setText(cmpInfoDto.cmpKind); //企业基本信息-公司类型
                    mtvCmpScale.setText(cmpInfoDto.cmpScale); //企业基本信息-公司规模
                    mtvIndustry.setText(cmpInfoDto.industryType); //企业基本信息-行业
                    // Province and city are joined with no separator between them.
                    mtvLocation.setText(cmpInfoDto.provinceNm + cmpInfoDto.cityNm); //企业基本信息-地区
                    mtvAddress.setText(cmpInfoDto.address); //企业基本信息-地址
                    mtvZipCode.setText(cmpInfoDto.zipCode); //企业基本信息-邮编
                    mtvPhoneNo.setText(cmpInfoDto.phoneNo); //企业基本信息-联系方式-电话
                    mtvFaxNo.setText(cmpInfoDto.faxNo); //企业基本信息-联系方式-传真
                    mtvEmail.setText(cmpInfoDto.EMail); //企业基本信息-联系方式-邮箱
                    mtvProfile.setText(cmpInfoDto.profile);
                    String cmpLogoUrl = cmpInfoDto.logoImgPath;
                    if (!StringUtil.isBlank(cmpLogoUrl)) {
                        //拼凑文件名
                        final String targetPath = FileUtil.getTempImagePath("ws0030");
                        String fileName = cmpLogoUrl
                                .substring(cmpLogoUrl.lastIndexOf(File.separator) + 1);
                        // The download runs on the same pool, and the listener below receives
                        // either the bitmap or a failure.
                        ImageUtil.AsyncBitMap bitmap = new ImageUtil.AsyncBitMap(AS0103.this.getActivity(), cmpLogoUrl,
                                targetPath, fileName);
                        bitmap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                            @Override
                            public void onBmpGot(Bitmap bitmap) {
                                // The target size is taken from the ImageView at the moment the
                                // bitmap arrives.
                                ImageUtil.setScaledImg(mivCmpLogo, bitmap, mivCmpLogo.getWidth(), mivCmpLogo.getHeight());
                            }

                            @Override
                            public void onLoadBmpFailed() {
                                // A failed download falls back to the same default logo used for a
                                // blank path.
                                mivCmpLogo.setImageResource(R.drawable.common_default_ent_logo);
                            }
                        });
                        asyncThreadPool.execute(bitmap);
                    } else {
                        mivCmpLogo.setImageResource(R.drawable.common_default_ent_logo);
                    }
                }

                //查看企业下职位列表
                mtvCmpId.setText(mCmpId); //公司Id
                // With no jobs, the preview fields keep their layout defaults.
                if (JobInfoOfCmpDto != null) {
                    mtvCmpNmBottom.setText(JobInfoOfCmpDto.cmpNm); //公司名称
                    mtvJobId.setText(JobInfoOfCmpDto.jobId); //职位ID
                    mtvJobNm.setText(JobInfoOfCmpDto.jobNm); //职位别名
                    // Each preview line is its string resource label joined with the value by
                    // StringUtil.getJoinString, and the counts are converted with String.valueOf.
                    mtvReleaseDate.setText(StringUtil
                            .getJoinString(
                                    getResources().getString(
                                            R.string.as0030_release),
                                    JobInfoOfCmpDto.releaseDate)); //职位-发布日期
                    mtvAs0030SendNum.setText(StringUtil
                            .getJoinString(
                                    getResources().getString(
                                            R.string.send_resume_num),
                                    String.valueOf(JobInfoOfCmpDto.scount))); //接受简历数
                    mtvAs0030BrowseNum.setText(StringUtil
                            .getJoinString(
                                    getResources().getString(
                                            R.string.browse_resume_num),
                                    String.valueOf(JobInfoOfCmpDto.browseTimes))); //被浏览简历数
                    mtvOverDue.setText(JobInfoOfCmpDto.endDate); //过期
                    // An endDate of exactly "0" hides the overdue marker with GONE, so it takes no
                    // space. Any other value, null included, shows it.
                    if (StringUtil.isEquals(JobInfoOfCmpDto.endDate, "0")) {
                        mtvAs0030Overdue.setVisibility(View.GONE);
                    } else {
                        mtvAs0030Overdue.setVisibility(View.VISIBLE);
                    }
                }
                // In touch mode, requestFocus succeeds only on a view that is focusable in touch
                // mode, so both flags are set first.
                mtvCmpNm.setFocusable(true);
                mtvCmpNm.setFocusableInTouchMode(true);
                mtvCmpNm.requestFocus();
            }
            break;
        }
    }
}
