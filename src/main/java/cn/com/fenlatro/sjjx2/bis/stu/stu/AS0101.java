/*
 * Shows the signed-in student's resume and routes each section to its editor screen. On creation
 * the layout is inflated and views bound, then a background web-service task is started, and click
 * handling is wired. onResultReceived parses the reply into mResumeInfoDto. It then decides per
 * section whether an add control or an edit control is shown, loads the photo, and fills the text
 * fields and the language and work lists. Editors are opened with startActivityForResult under
 * request codes 1 to 5, and any OK result carrying data re-runs the whole request, so the page
 * always redraws from fresh server data.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TResumeWork;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ResumeEduDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ResumeInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ResumeLanguageDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity passes itself as the click listener and as the web-service result listener, so
 * onClick and onResultReceived are the entry points for user taps and network replies.
 */
public class AS0101 extends SchBaseActivity implements AS003xConst {
    private ScrollView mscrollView;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView metIntroduceMyself;
    private TextView mtvName;
    private TextView mtvSexKind;
    private TextView mtvBirthday;
    private TextView mtvDomicile;
    private TextView mtvHukou;
    private TextView mtvCelphone;
    private TextView mtvTelphone;
    private TextView mtvEmail;
    private TextView mtvStartWorkTime;
    private TextView mtvWorkStatus;
    private TextView mtvEduSchName;
    private LinearLayout mllEduExperience;
    private TextView mtvEduExperience;
    private LinearLayout mllProjectExperience;
    private TextView mtvProjectExperience;
    private TextView mtvNoData;
    private ImageView mivResumeImg;
    private TextView mtvTitle;
    private TextView mtvEduTime;
    private TextView mtvEduMajorName;
    private TextView mtvEduDegree;
    private TextView mtvHopePlace;
    private TextView mtvJobDetail;
    private TextView mtvLanguage;
    private TextView mtvJobName;

    private TextView mtvMajorNm;
    private TextView mtvHopeSalary;
    private TextView tvWorkNm;
    private TextView mtvDeptNm;
    private TextView mtvWorkTime;

    private TextView tvBasicInfoEdit;// 基本信息编辑
    private TextView tvJobIntentEdit;// 求职意向编辑
    private TextView tvEduEdit;// 教育经历编辑
    private LinearLayout llBasicInfoAdd;// 基本信息添加
    private LinearLayout llJobIntentAdd;// 求职意向添加
    private LinearLayout llEduAdd;// 教育经历添加
    private ListView languageLv;// 外语
    private ListView workLv;// 工作
    private LinearLayout llLanguageAdd;// 外语添加
    private LinearLayout llWorkAdd;// 工作添加
    private LanguageListAdapter languageListAdapter;// 外语Adapter
    private WorkListAdapter workListAdapter;// 工作Adapter

    /**
     * Row data for workListAdapter, replaced on every load: the DTO's own list when present,
     * otherwise a new empty list.
     */
    public List<TResumeWork> tResumeWorkList;
    /**
     * Row data for languageListAdapter, set the same way as tResumeWorkList: the DTO's list when
     * present, otherwise a new empty list.
     */
    public List<Ws0030ResumeLanguageDto> resumeLanguageDtoList;

    /**
     * Null until the first initResumeInfo reply is parsed, and replaced wholesale on each reload;
     * most click handlers read it, which is why onClick returns early while it is null.
     */
    private Ws0030ResumeInfoDto mResumeInfoDto;// 简历信息总类

    /* 初期化处理 */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because every findViewById call there searches
        // this content view.
        setContentView(R.layout.activity_as0150);
        // Views are bound before data loading starts because the asynchronous reply writes
        // straight into these fields; listeners come last because they are attached to the same
        // fields.
        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mivResumeImg = (ImageView) findViewById(R.id.ivImage);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 基本信息
        mtvName = (TextView) findViewById(R.id.tvStuNm);
        mtvSexKind = (TextView) findViewById(R.id.tvGender);
        mtvBirthday = (TextView) findViewById(R.id.tvYearsOld);
        mtvDomicile = (TextView) findViewById(R.id.tvPlace);// 居住地
        mtvCelphone = (TextView) findViewById(R.id.tvMobileNo);// 手机
        mtvEmail = (TextView) findViewById(R.id.tvEmails);
        mtvStartWorkTime = (TextView) findViewById(R.id.tvYears);// 入职时间
        mtvWorkStatus = (TextView) findViewById(R.id.tvJobIntent);// 就业状态
        // 头部标题
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0032));
        // 个人基本信息
        tvBasicInfoEdit = (TextView) findViewById(R.id.tvBasicInfoEdit);
        llBasicInfoAdd = (LinearLayout) findViewById(R.id.llBasicInfoAdd);
        // 求职意向
        tvJobIntentEdit = (TextView) findViewById(R.id.tvJobIntentEdit);
        llJobIntentAdd = (LinearLayout) findViewById(R.id.llJobIntentAdd);
        // 教育经历
        tvEduEdit = (TextView) findViewById(R.id.tvEduEdit);
        llEduAdd = (LinearLayout) findViewById(R.id.llEduAdd);
        // 外语
        llLanguageAdd = (LinearLayout) findViewById(R.id.llLanguageAdd);
        // 工作经历
        llWorkAdd = (LinearLayout) findViewById(R.id.llWorkAdd);
        // 教育经历
        mtvEduSchName = (TextView) findViewById(R.id.tvEduSchName);// 院校名称
        mtvEduTime = (TextView) findViewById(R.id.tvBeginDateAndEndDate);// 在校时间
        mtvEduMajorName = (TextView) findViewById(R.id.tvMajorNm);// 所属专业
        mtvEduDegree = (TextView) findViewById(R.id.tvEducation);// 学历
        // 意向地点
        mtvHopePlace = (TextView) findViewById(R.id.huomian);
        // 工作经历
        tvWorkNm = (TextView) findViewById(R.id.tvWorkNm);// 岗位名称
        workLv = (ListView) findViewById(R.id.workLv);// 工作
        languageLv = (ListView) findViewById(R.id.languageLv);// 外语
        // 意向岗位
        mtvJobName = (TextView) findViewById(R.id.tvPrcDept);
        mllEduExperience = (LinearLayout) findViewById(R.id.llEduExperience);
        mllProjectExperience = (LinearLayout) findViewById(R.id.llProjectExperience);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only starts the network request; nothing resume-specific is shown until onResultReceived
        // runs.
        this.iniResumeInfo();
    }

    @Override
    public void setOnClickListener() {
        // Every registered view shares this activity's onClick, which tells them apart by view id.
        mibBackOrMenu.setOnClickListener(this);
        llWorkAdd.setOnClickListener(this);
        llLanguageAdd.setOnClickListener(this);
        llJobIntentAdd.setOnClickListener(this);
        llBasicInfoAdd.setOnClickListener(this);
        llEduAdd.setOnClickListener(this);
        tvEduEdit.setOnClickListener(this);
        tvJobIntentEdit.setOnClickListener(this);
        tvBasicInfoEdit.setOnClickListener(this);
        mllEduExperience.setOnClickListener(this);
        mllProjectExperience.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Before the resume has loaded, only back and the two read-only experience views respond.
        // Every other branch below reads fields of mResumeInfoDto without a null check, so those
        // clicks return here instead.
        if (mResumeInfoDto == null && v.getId() != R.id.ibBackOrMenu && v.getId() != R.id.llEduExperience && v.getId() != R.id.llProjectExperience) {
            return;
        }
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.llEduAdd:
                // Education add passes the existing education list with indexFlg "1" when a list
                // exists. AS0154 opens under request code 5 only when the resume has a non-empty
                // id; for example, a null resumeDto shows the "fill in basic information first"
                // message and opens nothing.
                Intent eduAddIntent = new Intent(AS0101.this, AS0154.class);
                if (mResumeInfoDto.tResumeEduList != null) {
                    eduAddIntent.putExtra("eduExpIntentKey", (Serializable) mResumeInfoDto.tResumeEduList);
                    eduAddIntent.putExtra("indexFlg", "1");
                }
                if (mResumeInfoDto.resumeDto != null && !(StringUtil.isEmpty(mResumeInfoDto.resumeDto.resumeId))) {
                    eduAddIntent.putExtra("resume_id", mResumeInfoDto.resumeDto.resumeId);
                    startActivityForResult(eduAddIntent, 5);
                } else {
                    showErrorMsg("请先填写基本信息");
                }
                break;
            case R.id.tvEduEdit:
                // Same launch as education add, except indexFlg is "0" when the list is passed, so
                // AS0154 receives the same list flagged differently.
                Intent eduEditIntent = new Intent(AS0101.this, AS0154.class);
                if (mResumeInfoDto.tResumeEduList != null) {
                    eduEditIntent.putExtra("eduExpIntentKey", (Serializable) mResumeInfoDto.tResumeEduList);
                    eduEditIntent.putExtra("indexFlg", "0");
                }
                if (mResumeInfoDto.resumeDto != null && !(StringUtil.isEmpty(mResumeInfoDto.resumeDto.resumeId))) {
                    eduEditIntent.putExtra("resume_id", mResumeInfoDto.resumeDto.resumeId);
                    startActivityForResult(eduEditIntent, 5);
                } else {
                    showErrorMsg("请先填写基本信息");
                }
                break;
            case R.id.llEduExperience: // 教育经历
                // Opens the education view without expecting a result. The list extra is added
                // only when the resume has loaded; the early-return check lets this branch run
                // before that.
                Intent eduIntent = new Intent(AS0101.this, AS0032EduExp.class);
                if (mResumeInfoDto != null) {
                    eduIntent.putExtra("eduExpIntentKey", (Serializable) mResumeInfoDto.tResumeEduList);
                }
                startActivity(eduIntent);
                break;
            case R.id.tvJobIntentEdit:// 求职意向
            case R.id.llJobIntentAdd:
                // Both job-intent controls land here. The whole resumeDto travels as "jobIntent",
                // and AS0152 opens under request code 2 only when a non-empty resume id exists.
                Intent jobIntentAddIntent = new Intent(AS0101.this, AS0152.class);
                if (mResumeInfoDto.resumeDto != null) {
                    jobIntentAddIntent.putExtra("jobIntent", mResumeInfoDto.resumeDto);
                }
                if (mResumeInfoDto.resumeDto != null && !(StringUtil.isEmpty(mResumeInfoDto.resumeDto.resumeId))) {
                    jobIntentAddIntent.putExtra("resume_id", mResumeInfoDto.resumeDto.resumeId);
                    startActivityForResult(jobIntentAddIntent, 2);
                } else {
                    showErrorMsg("请先填写基本信息");
                }

                break;
            case R.id.llLanguageAdd:// 外语添加
                // Language add sends no existing entries, only indexFlg "1" and the resume id, and
                // opens AS0153 under request code 3 when the id is non-empty.
                Intent languageAddIntent = new Intent(AS0101.this, AS0153.class);
                if (mResumeInfoDto.resumeDto != null && !(StringUtil.isEmpty(mResumeInfoDto.resumeDto.resumeId))) {
                    languageAddIntent.putExtra("indexFlg", "1");
                    languageAddIntent.putExtra("resume_id", mResumeInfoDto.resumeDto.resumeId);
                    startActivityForResult(languageAddIntent, 3);
                } else {
                    showErrorMsg("请先填写基本信息");
                }

                break;
            case R.id.llProjectExperience: // 项目经历
                // Opens the work-experience view without expecting a result, passing the work list
                // only once the resume has loaded.
                Intent workIntent = new Intent(AS0101.this, AS0032WorkExp.class);
                if (mResumeInfoDto != null) {
                    workIntent.putExtra("workExpIntentKey", (Serializable) mResumeInfoDto.tResumeWorkList);
                }
                startActivity(workIntent);
                break;
            case R.id.llWorkAdd:
                // Work add requires only that resumeDto exists, not that its resume id is
                // non-empty. It sends indexFlg "1" and opens AS0155 under request code 4.
                Intent workAddIntent = new Intent(AS0101.this, AS0155.class);
                if (mResumeInfoDto.resumeDto != null) {
                    workAddIntent.putExtra("indexFlg", "1");
                    workAddIntent.putExtra("resume_id", mResumeInfoDto.resumeDto.resumeId);
                    startActivityForResult(workAddIntent, 4);
                } else {

                    showErrorMsg("请先填写基本信息");
                }
                break;
            case R.id.llBasicInfoAdd:
            case R.id.tvBasicInfoEdit:

                // Basic info opens AS0151 under request code 1 whether or not a resume id exists.
                // The current resumeDto is passed as "basicInfo" when present, so the same screen
                // serves both add and edit.
                Intent basicInfoAddIntent = new Intent(AS0101.this, AS0151.class);
                if (mResumeInfoDto.resumeDto != null) {
                    basicInfoAddIntent.putExtra("basicInfo", mResumeInfoDto.resumeDto);
                }
                startActivityForResult(basicInfoAddIntent, 1);
                break;
        }
    }

    /**
     * 初始化学生简历信息 <br/>
     * <p>
     * <ul>
     * Ws0030ResumeInfoDto 简历
     * </ul>
     */
    private void iniResumeInfo() {
        // 联网获取数据
        JSONObject args = new JSONObject();
        // Sends empty arguments to method "initResumeInfo" of service "ws0030". The method name
        // comes back in onResultReceived and is used there to route the reply.
        WebServiceTool task = new WebServiceTool(this, args, "ws0030", "initResumeInfo");

        task.setOnResultReceivedListener(this);
        // Runs the request on the shared thread pool rather than in this call; the reply reaches
        // onResultReceived through the listener set above.
        asyncThreadPool.execute(task);
    }

    /**
     * Sets a list's height to fit all of its rows by measuring each row. The adapter is cast to
     * SimpleAdapter, so a list backed by any other adapter type throws ClassCastException; with no
     * adapter the method returns and leaves the height alone.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        SimpleAdapter listAdapter = (SimpleAdapter) listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing a null convertView makes the adapter build a fresh row for each item.
            // measure(0, 0) uses unspecified specs, so each row reports its natural size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Row heights plus one divider between each pair of rows. For example, three rows of 40 px
        // with 2 px dividers give 120 + 2 × 2 = 124.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // Only replies to initResumeInfo are handled; any other method name is ignored.
        if ("initResumeInfo".equals(methodName)) {
                // A "SYSTEM_ERR" reply leaves the page as it was. A null reply takes the else
                // branch below and finishes the activity.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    if (result != null) {
                        // WSHelper turns the reply into a new DTO that replaces the previous one,
                        // so no state from an earlier load is merged in.
                        mResumeInfoDto = (Ws0030ResumeInfoDto) WSHelper.getResData(result, new TypeToken<Ws0030ResumeInfoDto>() {
                        }.getType());
                        // 判断是否有教育经历

                        if (mResumeInfoDto.tResumeEduList != null) {
                            // Education counts as present whenever the list is non-null, even if
                            // it is empty.
                            llEduAdd.setVisibility(View.GONE);
                            tvEduEdit.setVisibility(View.VISIBLE);
                        } else {
                            llEduAdd.setVisibility(View.VISIBLE);
                            tvEduEdit.setVisibility(View.GONE);
                        }
                        // 判断是否有基本信息
                        if (mResumeInfoDto.resumeDto != null) {
                            // Basic information counts as present whenever resumeDto exists, and
                            // this also decides which controls in later sections can reach their
                            // editors.
                            llBasicInfoAdd.setVisibility(View.GONE);
                            tvBasicInfoEdit.setVisibility(View.VISIBLE);

                        } else {
                            llBasicInfoAdd.setVisibility(View.VISIBLE);
                            tvBasicInfoEdit.setVisibility(View.GONE);
                        }
                        // 判断是否有求职意向
                        if (mResumeInfoDto.resumeDto != null && mResumeInfoDto.resumeDto.placeHopeList != null && mResumeInfoDto.resumeDto.placeHopeList.size() > 0) {
                            tvJobIntentEdit.setVisibility(View.VISIBLE);
                            llJobIntentAdd.setVisibility(View.GONE);
                        } else {
                            tvJobIntentEdit.setVisibility(View.GONE);
                            llJobIntentAdd.setVisibility(View.VISIBLE);
                        }
                        // The add control hides only at exactly five languages. With four, or a
                        // null list, it stays visible.
                        if (mResumeInfoDto.resumeLanguageDtoList != null && mResumeInfoDto.resumeLanguageDtoList.size() == 5) {
                            llLanguageAdd.setVisibility(View.GONE);
                        } else {
                            llLanguageAdd.setVisibility(View.VISIBLE);
                        }

                        // Same rule for work entries: hidden at exactly five, visible for any
                        // other count or a null list.
                        if (mResumeInfoDto.tResumeWorkList != null && mResumeInfoDto.tResumeWorkList.size() == 5) {
                            llWorkAdd.setVisibility(View.GONE);
                        } else {
                            llWorkAdd.setVisibility(View.VISIBLE);
                        }
                        // The photo URL is taken only from resumeDto, so with no basic information
                        // the default head picture is shown.
                        String resumeImgUrl = mResumeInfoDto.resumeDto != null ? mResumeInfoDto.resumeDto.photoPathS : null;
                        if (!StringUtil.isBlank(resumeImgUrl)) {
                            String tempPath = FileUtil.getTempImagePath("ws0030");
                            // The file name is the text after the last slash, e.g. "dir/pic.jpg"
                            // gives "pic.jpg". With no slash, lastIndexOf returns -1, the start
                            // index becomes 0 and the whole string is used.
                            String fileName = resumeImgUrl.substring(resumeImgUrl.lastIndexOf("/") + 1);
                            // The loader receives the temp directory and file name along with the
                            // URL, and is run on the shared thread pool below.
                            ImageUtil.AsyncBitMap resumeImgBmp = new ImageUtil.AsyncBitMap(getActivity(), resumeImgUrl, tempPath, fileName);
                            resumeImgBmp.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                                @Override
                                public void onBmpGot(Bitmap bmp) {
                                    // Scales the bitmap to the image view's width and height at
                                    // the moment it arrives. A failed load leaves the view
                                    // unchanged.
                                    ImageUtil.setScaledImg(mivResumeImg, bmp, mivResumeImg.getWidth(), mivResumeImg.getHeight());
                                }

                                @Override
                                public void onLoadBmpFailed() {
                                }
                            });
                            // 得到图片
                            asyncThreadPool.execute(resumeImgBmp);
                        } else {
                            // A blank photo path shows the bundled default head picture instead.
                            mivResumeImg.setImageResource(R.drawable.common_default_head_pic);
                        }
                        // All remaining text fields and both lists are filled only when basic
                        // information exists; otherwise they keep their layout defaults.
                        if (mResumeInfoDto.resumeDto != null) {
                            mtvName.setText(mResumeInfoDto.resumeDto.name);// 姓名
                            // Gender comes from the base activity's student record, not from the
                            // resume.
                            mtvSexKind.setText(super.getStuDto().sexKindNm);// 性别
                            mtvBirthday.setText(mResumeInfoDto.resumeDto.birthday);// 出生年月

                            // The location shows only when both province and city are non-empty,
                            // joined with no separator; if either is missing, "not set yet" is
                            // shown.
                            if (StringUtil.isEmpty(mResumeInfoDto.resumeDto.domicileProvinceNm) || StringUtil.isEmpty(mResumeInfoDto.resumeDto.domicileCityNm)) {
                                mtvDomicile.setText("暂无设置");
                            } else {
                                mtvDomicile.setText(mResumeInfoDto.resumeDto.domicileProvinceNm + mResumeInfoDto.resumeDto.domicileCityNm);// 所在地
                            }
                            mtvCelphone.setText(mResumeInfoDto.resumeDto.mobileNo);// 手机
                            mtvEmail.setText(mResumeInfoDto.resumeDto.eMail);// 邮箱

                            // An empty work start date falls back to "not set yet".
                            if (!StringUtil.isEmpty(mResumeInfoDto.resumeDto.workStart)) {
                                mtvStartWorkTime.setText(mResumeInfoDto.resumeDto.workStart);// 入职时间
                            } else {
                                mtvStartWorkTime.setText("暂无设置");
                            }
                            mtvWorkStatus.setText(mResumeInfoDto.resumeDto.jobWanted);// 就业状态
                            StringUtil.isEquals(mResumeInfoDto.resumeDto.showPrcFlg, "1");
                            StringBuilder stringBuilder = new StringBuilder();
                            StringBuilder stringBuilder1 = new StringBuilder();
                            StringBuilder stringBuilder2 = new StringBuilder();
                            if (mResumeInfoDto.resumeLanguageDtoList != null && mResumeInfoDto.resumeLanguageDtoList.size() > 0) {
                                stringBuilder.append(StringUtil.getJoinString(mResumeInfoDto.resumeLanguageDtoList.get(0).lang, "掌握程度", mResumeInfoDto.resumeLanguageDtoList.get(0).mstDegree,
                                        "，读写能力", mResumeInfoDto.resumeLanguageDtoList.get(0).rwAbility, "，听说能力", mResumeInfoDto.resumeLanguageDtoList.get(0).lsAbility));
                                if (mResumeInfoDto.resumeLanguageDtoList.size() > 1) {
                                    stringBuilder1.append(StringUtil.getJoinString(mResumeInfoDto.resumeLanguageDtoList.get(1).lang, "掌握程度", mResumeInfoDto.resumeLanguageDtoList.get(1).mstDegree,
                                            "，读写能力", mResumeInfoDto.resumeLanguageDtoList.get(1).rwAbility, "，听说能力", mResumeInfoDto.resumeLanguageDtoList.get(1).lsAbility));
                                } else if (mResumeInfoDto.resumeLanguageDtoList.size() > 2) {
                                    stringBuilder2.append(StringUtil.getJoinString(mResumeInfoDto.resumeLanguageDtoList.get(2).lang, "掌握程度", mResumeInfoDto.resumeLanguageDtoList.get(2).mstDegree,
                                            "，读写能力", mResumeInfoDto.resumeLanguageDtoList.get(2).rwAbility, "，听说能力", mResumeInfoDto.resumeLanguageDtoList.get(2).lsAbility));
                                }
                            }
                            // 外语ListView
                            if (mResumeInfoDto.resumeLanguageDtoList == null) {
                                // A null list becomes an empty one so the adapter's getCount can
                                // call size(). When the DTO's list exists, this field and the DTO
                                // share the same list object.
                                resumeLanguageDtoList = new ArrayList<Ws0030ResumeLanguageDto>();
                            } else {
                                resumeLanguageDtoList = mResumeInfoDto.resumeLanguageDtoList;
                            }
                            // Each reload builds a new adapter over the current list instead of
                            // refreshing the old one.
                            languageListAdapter = new LanguageListAdapter(AS0101.this, resumeLanguageDtoList);
                            languageLv.setAdapter(languageListAdapter);
                            // 工作信息
                            if (mResumeInfoDto.tResumeWorkList == null) {
                                tResumeWorkList = new ArrayList<TResumeWork>();
                            } else {
                                tResumeWorkList = mResumeInfoDto.tResumeWorkList;
                            }
                            workListAdapter = new WorkListAdapter(AS0101.this, tResumeWorkList);
                            // The work adapter is likewise rebuilt on every reload over
                            // tResumeWorkList.
                            workLv.setAdapter(workListAdapter);// 工作

                            // 意向岗位
                            List<String> prcJobNmList = new ArrayList<>();
                            List<String> hopePlaceList = new ArrayList<>();
                            if (mResumeInfoDto.resumeDto.JobHopeList != null && mResumeInfoDto.resumeDto.JobHopeList.size() > 0) {
                                for (int i = 0; i < mResumeInfoDto.resumeDto.JobHopeList.size(); i++) {
                                    prcJobNmList.add(mResumeInfoDto.resumeDto.JobHopeList.get(i).jobNm);
                                }
                                // Job names are joined through List.toString with the brackets
                                // removed, e.g. [A, B] becomes "A, B".
                                mtvJobName.setText(prcJobNmList.toString().replace("[", "").replace("]", ""));
                            } else {
                                mtvJobName.setText("暂无设置");
                            }
                            // 意向地
                            if (mResumeInfoDto.resumeDto.placeHopeList != null && mResumeInfoDto.resumeDto.placeHopeList.size() > 0) {

                                for (int i = 0; i < mResumeInfoDto.resumeDto.placeHopeList.size(); i++) {
                                    // Each place joins its province and city names; the entries
                                    // are then joined like the job names below.
                                    hopePlaceList.add(StringUtil.getJoinString(mResumeInfoDto.resumeDto.placeHopeList.get(i).provinceNm, mResumeInfoDto.resumeDto.placeHopeList.get(i).cityNm));
                                }
                                mtvHopePlace.setText(hopePlaceList.toString().replace("[", "").replace("]", ""));
                            } else {
                                mtvHopePlace.setText("暂无设置");
                            }

                            // 教育经历（显示第一条）
                            if (mResumeInfoDto.tResumeEduList != null && mResumeInfoDto.tResumeEduList.size() != 0) {
                                // Only the first education entry is shown on this page.
                                Ws0030ResumeEduDto resumeEduDto = mResumeInfoDto.tResumeEduList.get(0);
                                mtvEduSchName.setText(resumeEduDto.schNm);// 学校名称
                                if (StringUtil.isEmpty(resumeEduDto.endYm)) {
                                    // An empty end month is overwritten in the DTO itself with "to
                                    // present", so the list later passed to the education editor
                                    // carries that text too.
                                    resumeEduDto.endYm = "至今";
                                }
                                // Displayed as "start ~ end" with spaces around the tilde.
                                mtvEduTime.setText(StringUtil.getJoinString(resumeEduDto.startYm, " ", "~", " ", resumeEduDto.endYm));
                                mtvEduMajorName.setText(resumeEduDto.majorNm);// 专业名称
                                // 学历
                                if (StringUtil.isEmpty(resumeEduDto.subNm)) {
                                    // An empty degree name shows the junior-college label as the
                                    // default.
                                    mtvEduDegree.setText("专科");
                                } else {
                                    mtvEduDegree.setText(resumeEduDto.subNm);
                                }
                            }

                            // Once the content is filled, focus is moved onto the photo, which
                            // lies outside the two lists.
                            mivResumeImg.setFocusable(true);
                            mivResumeImg.setFocusableInTouchMode(true);
                            mivResumeImg.requestFocus();

                        }
                    } else {
                        finish();
                    }
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any editor returning OK with data triggers a full reload, whatever the request code. A
        // cancelled editor, or one returning no data, changes nothing.
        if (data != null && resultCode == RESULT_OK) {
            this.iniResumeInfo();
        }
    }

    /**
     * Renders one row per work entry. The list must be non-null because getCount calls size() on
     * it, which onResultReceived ensures by substituting an empty list.
     */
    public class WorkListAdapter extends BaseAdapter {
        public List<TResumeWork> tResumeWorkList;
        private Context mContext;

        public WorkListAdapter(Context context, List<TResumeWork> tResumeWorkList) {
            mContext = context;
            this.tResumeWorkList = tResumeWorkList;
        }

        @Override
        public int getCount() {
            return tResumeWorkList.size();
        }

        @Override
        public Object getItem(int position) {
            return tResumeWorkList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they are not stable when the list changes.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: a row is inflated and its child views are looked up once, then
            // cached in the tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_work, null);
                holder = new ViewHolder();
                holder.tvWorkBeginDateAndEndDate = (TextView) convertView.findViewById(R.id.tvWorkBeginDateAndEndDate);// 时间
                holder.tvWorkEdit = (TextView) convertView.findViewById(R.id.tvWorkEdit);// 编辑

                holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tvCompanyName);// 单位名字
                holder.tvWorkNm = (TextView) convertView.findViewById(R.id.tvWorkNm);// 岗位名称
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TResumeWork tResumeWork = tResumeWorkList.get(position);
            holder.tvCompanyName.setText(tResumeWork.workCmpNm);// 公司名称
            // Work dates print as "start ~ end"; unlike education, an empty end month is not
            // replaced.
            holder.tvWorkBeginDateAndEndDate.setText(StringUtil.getJoinString(tResumeWork.startYm, " ", "~", " ", tResumeWork.endYm));// 时间
            holder.tvWorkNm.setText(tResumeWork.jobNm);// 岗位名称
            // 编辑
            holder.tvWorkEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent workAddIntent = new Intent(AS0101.this, AS0155.class);
                    // The chosen entry travels as "workExpIntentKey" with indexFlg "0", so AS0155
                    // opens on that entry rather than a blank one.
                    if(tResumeWorkList != null && tResumeWorkList.size()>0) {
                        workAddIntent.putExtra("workExpIntentKey", tResumeWorkList.get(position));
                        workAddIntent.putExtra("indexFlg", "0");
                    }
                    // Reads the outer activity's mResumeInfoDto, and opens the editor under
                    // request code 4 only when resumeDto exists.
                    if (mResumeInfoDto.resumeDto != null) {
                        workAddIntent.putExtra("resume_id", mResumeInfoDto.resumeDto.resumeId);
                        startActivityForResult(workAddIntent, 4);
                    } else {

                        showErrorMsg("请先填写基本信息");
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the four row views per inflated row.
         */
        public class ViewHolder {
            public TextView tvWorkBeginDateAndEndDate;// 时间
            public TextView tvWorkEdit;// 编辑

            public TextView tvCompanyName;// 单位名称
            public TextView tvWorkNm;// 岗位名称
        }

    }
    /**
     * Same structure as WorkListAdapter, but for language entries, with the editor launched under
     * request code 3.
     */
    public class LanguageListAdapter extends BaseAdapter {
        public List<Ws0030ResumeLanguageDto> resumeLanguageDtoList;
        private Context mContext;

        public LanguageListAdapter(Context context, List<Ws0030ResumeLanguageDto> resumeLanguageDtoList) {
            mContext = context;
            this.resumeLanguageDtoList = resumeLanguageDtoList;
        }

        @Override
        public int getCount() {
            return resumeLanguageDtoList.size();
        }

        @Override
        public Object getItem(int position) {
            return resumeLanguageDtoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated with no parent, so the row's root layout params come from the ListView
                // rather than the layout file.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_language, null);
                holder = new ViewHolder();

                holder.foreignLanguage = (TextView) convertView.findViewById(R.id.foreignLanguage);// 外语信息
                holder.tvLanguageEdit = (TextView) convertView.findViewById(R.id.tvLanguageEdit);// 编辑
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            StringBuilder builder = new StringBuilder();
            // Row text joins the language, its mastery level, its read/write ability and its
            // listening/speaking ability, each after a Chinese label.
            builder.append(StringUtil.getJoinString(resumeLanguageDtoList.get(position).lang, "掌握程度", resumeLanguageDtoList.get(position).mstDegree, "，读写能力", resumeLanguageDtoList.get(position).rwAbility,
                    "，听说能力", resumeLanguageDtoList.get(position).lsAbility));
            holder.foreignLanguage.setText(builder);
            // 编辑
            holder.tvLanguageEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent languageAddIntent = new Intent(AS0101.this, AS0153.class);
                    if(resumeLanguageDtoList != null && resumeLanguageDtoList.size()>0) {
                        // Passes only the tapped entry as "language" with indexFlg "0", so AS0153
                        // edits that entry; the add path sends none.
                        languageAddIntent.putExtra("language", resumeLanguageDtoList.get(position));
                        languageAddIntent.putExtra("indexFlg", "0");
                    }
                    // Like work editing, language editing requires only that resumeDto exists, not
                    // a non-empty resume id.
                    if (mResumeInfoDto.resumeDto != null) {
                        languageAddIntent.putExtra("resume_id", mResumeInfoDto.resumeDto.resumeId);
                        startActivityForResult(languageAddIntent, 3);
                    } else {
                        showErrorMsg("请先填写基本信息");
                    }
                }
            });

            return convertView;
        }

        /**
         * Caches the text view and the edit control for each inflated language row.
         */
        public class ViewHolder {
            public TextView foreignLanguage;// 外语信息
            public TextView tvLanguageEdit;// 编辑
        }

    }

}
