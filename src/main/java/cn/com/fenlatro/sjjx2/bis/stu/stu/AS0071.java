/*
 * Drives a student's internship application form: it collects the company, recruiting method,
 * trade classes, school teacher contact, salary and, for some schools, dates, address and ID
 * number, then sends them as one JSON request to "ws0040"/"setReqInfo". onIcCreate finds the
 * views, builds the attachment grid, loads intent and preference data, then wires the listeners.
 * Chooser screens report back through onActivityResult, which dispatches on the result code, while
 * a company choice can also arrive as an EventBus event in updateUser. Picked images are uploaded
 * on asyncThreadPool into mtSchExtPrcStuReqFile, and getSubmit refuses to call getApply until
 * every picked path has a matching upload when attachments are required. The school id from
 * getSchId() decides which rows are shown and which extra fields getApply requires.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls2;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.Validator;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.stu.widget.CustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.MSchExtPrcCmp;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040ReqPrcDetailDto;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * Acts as its own click handler and as the check listener for the keep-address radio group; the
 * AS004xConst interface supplies shared constants.
 */
public class AS0071 extends SchBaseActivity implements AS004xConst, RadioGroup.OnCheckedChangeListener {
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mTvSubmit;
    private TextView mTvEnterprise;
    private TextView mTvWay;
    private TextView mTvBigSkills;
    private TextView mTvMiddleSkills;
    private EditText mEtSchoolTeacher;
    private EditText mEtSchoolTel;
    private EditText mEtEmpEmail;
    private EditText mEtEmpPosition;
    private EditText mEtPrcDept;
    private EditText mEtPrcStation;
    private TextView tvPracticePosition;
    private TextView tvPracticePositionSZ;
    private TextView tvPrcSalaryNum;
    LinearLayout llCheckinPosition;
    TextView tvCheckinLocation;
    TextView tvCheckinLocationName;
    private RadioGroup radioGroup;
    private LinearLayout llPrcSubmit;
    private TextView enterpriseCode;
    private RelativeLayout rlEnterpriseCode;

    /**
     * Running count of images added through the album and camera branches of onActivityResult;
     * decremented when one is deleted in dialog.
     */
    private int mChooseNum = 0;
    private final int  MVIDEO_OPEN = 21;
    private final  int MIMAGE_OPEN = 22;
    private final  int MREQUEST_TAKE_PHOTOS = 23;
    private String mFileName;
    private Bitmap mBmp;
    /**
     * Paths returned by the album screen; entries over the size limit are dropped before the rest
     * are added.
     */
    private List<String> mFileNameList = new ArrayList<String>();
    private SimpleAdapter mSimpleAdapter;
    private ArrayList<HashMap<String, Object>> mImageItem;
    /**
     * Local paths to upload, kept in the same order as the grid; rebuilt from the whole picker
     * selection each time it returns.
     */
    private List<String> mFinalFileNameList;
    /**
     * Server-side results of the uploads, one per successfully uploaded path in upload order;
     * getSubmit compares its size with mFinalFileNameList to decide whether all attachments are
     * in.
     */
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;
    private UploadUtil mUpload;
    private List<UploadUtil> mUploadList;
    private ProgressDialog mUplodDialog;
    private AlertDialog mCancelUploadDialog;
    private boolean mIsOnPicLongClick;
    private boolean mIsUploading;
    private boolean mAlreadyChooseVideo = false;

    private String mCmpIdString;
    private String mTradeCls2String;
    private String mSubCdString;
    /**
     * Sent as "keepAddrFlg": "1" to keep the check-in position, "0" to drop it, and a single space
     * when no check-in position was supplied.
     */
    private String conCtg;
    private List<MWorkTradeCls2> mworklist;
    private String mTradeString;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private LinearLayout llSjzEms;
    /**
     * Sent as "isPostCmpPeriod" for school "sjzpc": "1" when the EMS answer is "是", "0" when it is
     * "否".
     */
    private String isEmsCtg;
    private RadioGroup radioEms;
    private LinearLayout llDept;
    private LinearLayout llPost;
    String PRC_SALARY = "prcSalary";
    private LinearLayout llDeptType;
    private TextView tvDeptType;
    /**
     * Category code chosen in the chooser with common code 34; must be non-empty before submitting
     * when isEmsCtg is "1".
     */
    private String mDeptType;
    private boolean flg;
    /**
     * Shared with the grid adapter and handed back to the picker as its preselection, so the
     * picker returns the whole current selection each time.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Upper bound used both by the grid (it stops offering an add slot) and by the picker.
     */
    private int maxSelectNum = 9;
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;
    private RecyclerView mGridView1;
    private GridImageAdapter adapter;

    //实习开始时间与结束日期
    private CustomDatePicker customDatePicker1, customDatePicker2;
    private RelativeLayout rlExtStartDt;
    private RelativeLayout rlExtendDt;
    private TextView mtvExtendDt;
    private TextView mtvExtStartDt;
    //工作地址
    private RelativeLayout rlWorkAddress;
    private EditText mtvWorkAddress;
    //人身意外险
    private RelativeLayout rlInsurance;
    //校外指导老师身份证号
    private RelativeLayout mrlTeaIdCardNo,mrlTeaEmail;
    private EditText metTeaIdCardNo;
    //分割线
    private View mvline1,mvline2,mvline3,mvline4;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Layout must be set first because every later step looks up views; initData relies on
        // views found in initView, and listeners are attached last so setup code does not fire
        // them.
        setContentView(R.layout.activity_as0071);
        initView(savedInstanceState);
        initGridView();
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Locks the screen to portrait, pans rather than resizes for the keyboard, and builds the
     * 4-column attachment grid over selectList with delete and preview handlers.
     */
    private void initGridView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //设置竖向
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                // The same position is removed from both lists, when present, so that the path list
                // and the uploaded-file list stay aligned with the grid order.
                mFinalFileNameList.remove(position);
                if (position < mtSchExtPrcStuReqFile.size()) {
                    mtSchExtPrcStuReqFile.remove(position);
                }
            }
        });

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // pictureToVideo maps the media's type string to 1, 2 or 3, and each value opens
                // the matching preview; any other value does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AS0071.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AS0071.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AS0071.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // Asks for storage write permission; when granted, the picture selector's cache directory
        // is cleared, otherwise a toast explains that the permission is needed.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(AS0071.this);
                        } else {
                            Toast.makeText(AS0071.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = ((TextView) findViewById(R.id.tvTitle));
        mtvTitle.setText("实习申请");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = ((ImageButton) findViewById(R.id.ibBackOrMenu));
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = ((ImageButton) findViewById(R.id.ibAddOrEdit));
        mibAddOrEdit.setVisibility(View.GONE);
        mTvSubmit = ((TextView) findViewById(R.id.tvSubmit));
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("提交");
        mTvEnterprise = ((TextView) findViewById(R.id.tvEnterprise));
        mTvWay = ((TextView) findViewById(R.id.tvWay));
        mTvBigSkills = ((TextView) findViewById(R.id.tvBigSkills));
        mTvMiddleSkills = ((TextView) findViewById(R.id.tvMiddleSkills));

        //学校指导老师、电话、邮箱
        mEtSchoolTeacher = ((EditText) findViewById(R.id.etSchoolTeacher));
        mEtSchoolTel = ((EditText) findViewById(R.id.etSchoolTel));
        mEtEmpEmail = (EditText) findViewById(R.id.etEmpEmaill);//邮箱
        //实习部门跟实习岗位
        mEtPrcDept = ((EditText) findViewById(R.id.etPrcDept));
        mEtPrcStation = ((EditText) findViewById(R.id.etPrcStation));
        tvPracticePosition = ((TextView) findViewById(R.id.tvPracticePosition));
        //实习岗位:实训中心
        tvPracticePositionSZ = ((TextView) findViewById(R.id.tvPracticePositionSZ));
        mEtEmpPosition = (EditText) findViewById(R.id.etEmpPosition);//实习岗位
        //实习薪资
        tvPrcSalaryNum = (TextView) findViewById(R.id.etPrcSalary);
        //打卡位置
        llCheckinPosition = (LinearLayout) findViewById(R.id.ll_checkin_location);
        tvCheckinLocation = (TextView) findViewById(R.id.tv_checkin_location);
        tvCheckinLocationName = (TextView) findViewById(R.id.tv_checkin_location_name);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        llPrcSubmit = (LinearLayout) findViewById(R.id.llPrcSubmit);

        //企业编号
        rlEnterpriseCode =  (RelativeLayout) findViewById(R.id.rlEnterpriseCode);
        enterpriseCode = (TextView) findViewById(R.id.enterpriseCode);

        //实习开始时间与结束日期
        rlExtStartDt = (RelativeLayout) findViewById(R.id.rlExtStartDt);
        rlExtendDt = (RelativeLayout) findViewById(R.id.rlExtendDt);
        //工作地址
        rlWorkAddress = (RelativeLayout) findViewById(R.id.rlWorkAddress);
        //人身意外险
        rlInsurance = (RelativeLayout) findViewById(R.id.rlInsurance);
        //校外指导老师邮箱
        mrlTeaEmail = (RelativeLayout) findViewById(R.id.rlTeaEmail);
        //校外指导老师身份证号
        mrlTeaIdCardNo = (RelativeLayout) findViewById(R.id.rlTeaIdCardNo);
        metTeaIdCardNo = (EditText) findViewById(R.id.etTeaIdCardNo);
        mtvExtStartDt = (TextView) findViewById(R.id.tvExtStartDt);
        mtvExtendDt = (TextView) findViewById(R.id.tvExtendDt);
        mtvWorkAddress= (EditText) findViewById(R.id.tvWorkAddress);
        mvline1 = (View)findViewById(R.id.vline1);
        mvline2 = (View)findViewById(R.id.vline2);
        mvline3 = (View)findViewById(R.id.vline3);
        mvline4 = (View)findViewById(R.id.vline4);

        //实习开始和结束日期、工作地址等只对sziit显示，分割线也一样
        if (!StringUtil.isEquals(getSchId(), "sziit")) {
            rlExtStartDt.setVisibility(View.GONE);
            rlExtendDt.setVisibility(View.GONE);
            rlInsurance.setVisibility(View.GONE);
            rlWorkAddress.setVisibility(View.GONE);
            mrlTeaIdCardNo.setVisibility(View.GONE);
            mtvWorkAddress.setVisibility(View.GONE);
            mvline1.setVisibility(View.GONE);
            mvline2.setVisibility(View.GONE);
            mvline3.setVisibility(View.GONE);
            mvline4.setVisibility(View.GONE);
            tvPracticePosition.setVisibility(View.VISIBLE);
            tvPracticePositionSZ.setVisibility(View.GONE);
        }else{
            mrlTeaEmail.setVisibility(View.GONE);//校外指导老师邮箱
            tvPracticePosition.setVisibility(View.GONE);//实习岗位
            tvPracticePositionSZ.setVisibility(View.VISIBLE);//实习岗位:实训中心
        }

        //部门跟岗位
        llDept = (LinearLayout) findViewById(R.id.llDept);
        llPost = (LinearLayout) findViewById(R.id.llPost);
        //石职EMS管道单位
        llSjzEms = (LinearLayout) findViewById(R.id.llSjzEms);
        radioEms = (RadioGroup) findViewById(R.id.radioEms);
        //实习单位归类
        llDeptType = (LinearLayout) findViewById(R.id.llDeptType);
        tvDeptType = (TextView) findViewById(R.id.tvDeptType);

        // Starts empty so a submission without a chosen category sends an empty "postCmpId".
        mDeptType = "";

        // For "sjzpc" department and post rows are replaced by the EMS question; the second radio
        // child is checked and isEmsCtg set to "0" to match it.
        if (StringUtil.isEquals(getSchId(), "sjzpc")) {
            llDept.setVisibility(View.GONE);
            llPost.setVisibility(View.GONE);
            llSjzEms.setVisibility(View.VISIBLE);
            RadioButton radioButton =  (RadioButton) radioEms.getChildAt(1);
            radioButton.setChecked(true);
            //默认为否
            isEmsCtg = "0";
            radioEms.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The choice is read from the button's text, not its id, so the "是" and "否"
                    // labels in the layout must stay exactly as written.
                    int radioButtonId = group.getCheckedRadioButtonId();
                    RadioButton rb = (RadioButton)findViewById(radioButtonId);
                    if (StringUtil.isEquals(rb.getText().toString(), "是")) {
                    	isEmsCtg = "1";
                        llDeptType.setVisibility(View.VISIBLE);
                    } else if (StringUtil.isEquals(rb.getText().toString(), "否")) {
                    	// Answering "否" also clears the chosen category and its text, so a
                    	// category picked earlier is not submitted.
                    	isEmsCtg = "0";
                    	mDeptType = "";
                        llDeptType.setVisibility(View.GONE);
                        tvDeptType.setText("");
                        tvDeptType.setHint("请选择");
                    }
                }
            });

        } else {
            llSjzEms.setVisibility(View.GONE);
            llDept.setVisibility(View.VISIBLE);
            llPost.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnClickListener() {
        // Each view passes this activity as handler, so all clicks end up in onClick, which
        // switches on the view id; the radio group goes to this class's onCheckedChanged.
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvEnterprise.setOnClickListener(this);
        mTvWay.setOnClickListener(this);
        mTvBigSkills.setOnClickListener(this);
        mTvMiddleSkills.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        tvCheckinLocation.setOnClickListener(this);
        mtvExtStartDt.setOnClickListener(this);
        mtvExtendDt.setOnClickListener(this);
        tvDeptType.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Set here and reset to an empty string in onDestroy, so other code can tell this screen
        // is open.
        NotificationApplication.TAG = "AS0071";
        // Registration is required for updateUser to receive company events and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        // The launching intent must carry a Ws0040ReqPrcDetailDto under "checkinPosFlg"; if it is
        // absent, reading its fields throws.
        Ws0040ReqPrcDetailDto ws0040Checkin = (Ws0040ReqPrcDetailDto)getIntent().getSerializableExtra("checkinPosFlg");
        String mSchCodeString = ws0040Checkin.checkinPosFlg;
        String checkinPos = ws0040Checkin.checkinPos;
        // With a check-in position the row is shown and the first radio button ("keep") is
        // checked, so conCtg starts at "1"; without one the row is hidden and conCtg is a single
        // space.
        if(!StringUtil.isEmpty(checkinPos)){
            llCheckinPosition.setVisibility(View.VISIBLE);
            tvCheckinLocationName.setText(ws0040Checkin.checkinPosNm);
            tvCheckinLocation.setText(checkinPos);
            RadioButton radioButton =  (RadioButton) radioGroup.getChildAt(0);
            radioButton.setChecked(true);
            conCtg = "1";
        }else{
            llCheckinPosition.setVisibility(View.GONE);
            conCtg = " ";
        }
        // The attachment section follows the same rule getSubmit uses: never for "sjzpc",
        // otherwise only when prcProtocolSubmitFlg is "1".
        if (StringUtil.isEquals(getSchId(), "sjzpc")) {//石家庄屏蔽
            llPrcSubmit.setVisibility(View.GONE);
        } else {
            if (StringUtil.isEquals(getStuDto().prcProtocolSubmitFlg, "1")) {
                llPrcSubmit.setVisibility(View.VISIBLE);
            } else {
                llPrcSubmit.setVisibility(View.GONE);
            }
        }

        SharedPreferences preferences = super.getSharedPreferences(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String startDate = sdf.format(new Date());
        String beginDate = preferences.getString("beginDate", null);
        String PreEndDate = preferences.getString("endDate", null);
        String termBeginDate= preferences.getString("termBeginDate", null);
        String termEndDate= preferences.getString("termEndDate", null);

        // Both pickers are limited to the term range; each bound is the term date converted by
        // DateUtil.changeDisplayDate with "-" and then joined with " 00:00".
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Only the date is kept: the text before the first space, cut to the 10 characters
                // of "yyyy-MM-dd".
                mtvExtStartDt.setText(time.split(" ")[0].substring(0, "yyyy-MM-dd".length()));
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate, "-"), " ", "00:00"),
                StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate, "-"), " ", "00:00"));
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.showSpecificDay(true); // 显示日
        customDatePicker1.setIsLoop(true); // 允许循环滚动

        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mtvExtendDt.setText(time.split(" ")[0].substring(0, "yyyy-MM-dd".length()));
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate, "-"), " ", "00:00"),
                StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate, "-"), " ", "00:00"));
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.showSpecificDay(true); // 显示日
        customDatePicker2.setIsLoop(true); // 允许循环滚动

    }

    //实习单位
    @Subcriber
    private void updateUser(MSchExtPrcCmp mSchExtPrcCmp) {
        mCmpIdString = mSchExtPrcCmp.cmpId;
        String  cmpNm= mSchExtPrcCmp.cmpNm;
        if (!StringUtil.isBlank(cmpNm)) {
            mTvEnterprise.setText(cmpNm);
        }

        if (!StringUtil.isEmpty(mSchExtPrcCmp.orgCd)) {
            rlEnterpriseCode.setVisibility(View.VISIBLE);
            enterpriseCode.setText(mSchExtPrcCmp.orgCd);
        }else{
            rlEnterpriseCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

        Bundle mBundle = new Bundle();
        List mList;
        Intent mIntent;

        switch (v.getId()) {
            /* 返回 */
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            /* 企业名称 */
            case R.id.tvEnterprise:
                List mComlist = (List) getIntent().getSerializableExtra("comlist");
                mIntent = new Intent(getActivity(), AS0072ChooseEnterprise.class);
                mBundle.putSerializable("comlist", (Serializable) mComlist);
                mIntent.putExtras(mBundle);
                // The enterprise chooser's reply is handled as result code 9 in onActivityResult.
                startActivityForResult(mIntent, 1);

                break;

            /* 招聘方式 */
            case R.id.tvWay:
                List mRecruitlist = (List) getIntent().getSerializableExtra("recruitList");
                mIntent = new Intent(this, AS0071Common.class);
                mBundle.putSerializable("recruitList", (Serializable) mRecruitlist);
                mIntent.putExtra("commoncode", String.valueOf(6));
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, 1);
                break;

            /* 岗位大分类 */
            case R.id.tvBigSkills:
                mList = (List) getIntent().getSerializableExtra("tradeList");
                mIntent = new Intent(this, AS0071Common.class);
                mBundle.putSerializable("tradeList", (Serializable) mList);
                mIntent.putExtra("commoncode", String.valueOf(7));
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, 1);
                break;

            /* 岗位小分类 */
            case R.id.tvMiddleSkills:
                // The small-class chooser needs a big class first; its list is mworklist, which
                // getCls1ToCls2 loads after a big class is chosen.
                if (!StringUtil.isEmpty(mTvBigSkills.getText().toString())) {
                    mIntent = new Intent(this, AS0071Common.class);
                    mBundle.putSerializable("tradeCls2Nm", (Serializable) mworklist);
                    mIntent.putExtra("commoncode", String.valueOf(8));
                    mIntent.putExtras(mBundle);
                    startActivityForResult(mIntent, 1);
                } else {
                    Toast.makeText(this, "请填写职能大分类", Toast.LENGTH_SHORT).show();
                }
                break;

            /* 石家庄实习单位归类CameCode 34 */
            case R.id.tvDeptType:
                List mCmpCtgList = (List) getIntent().getSerializableExtra("cmpCtglist");
                mIntent = new Intent(this, AS0071Common.class);
                mBundle.putSerializable("cmpCtglist", (Serializable) mCmpCtgList);
                mIntent.putExtra("commoncode", String.valueOf(34));
                mIntent.putExtras(mBundle);
                startActivityForResult(mIntent, 1);
                break;

            /* 提交 */
            case R.id.tvSubmit:
                getSubmit();
                break;

            case R.id.tv_checkin_location:
                // Opens the check-in detail screen with the current position text; no result is
                // expected back.
                Intent intent = new Intent(AS0071.this, CheckInfoActivity.class);
                intent.putExtra("checkinPos", tvCheckinLocation.getText().toString());
                startActivity(intent);
                break;
            //实习开始时间
            case R.id.tvExtStartDt:
                // The picker is opened with the field's current text.
                customDatePicker1.show(mtvExtStartDt.getText().toString());
                break;

            //实习结束时间
            case R.id.tvExtendDt:
                customDatePicker2.show(mtvExtendDt.getText().toString());
                break;

            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    flg = false;
                } else {
                    Toast.makeText(this, "权限拒绝", Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // 监听事件
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AS0071.this).openGallery(chooseMode)
                    .theme(themeId)//主题样式(不设置为黑色主题) 如value/styles中
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选或单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188);//结果回调onActivityResult code
        }
    };

    /**
     * Uploads every path in mFinalFileNameList to the server's "/UploadServlet" one after another
     * on the thread pool, collecting each file's server path in mtSchExtPrcStuReqFile while a
     * blocking progress dialog is shown.
     */
    private void uploadImage() {
        showProgressDialog();
        mIsUploading = true;
        mUploadList = new ArrayList<UploadUtil>();
        try {
            String mUrl = BaseActivity.serverUrl;
            if (StringUtil.isEquals(getSchId(), "sziit") && !BaseActivity.serverUrl.contains("http")) {
                mUrl = "http://" + BaseActivity.serverUrl;
            }

            // One uploader per path, built up front so the index i matches between mUploadList and
            // mFinalFileNameList in the loop below.
            for (int i = 0; i < mFinalFileNameList.size(); i++) {
                mUpload = new UploadUtil(mFinalFileNameList.get(i), new StringBuilder(mUrl).append("/UploadServlet").toString());
                mUpload.setDaemon(true);
                mUploadList.add(mUpload);
            }

            // Reset before any upload starts, so results from an earlier selection are discarded
            // and the size check in getSubmit only passes once this round finishes.
            mtSchExtPrcStuReqFile = new ArrayList<TSchExtPrcStuReqFile>();
            // The outer task runs the uploads in order: each uploader is handed to the pool, then
            // this task waits until that uploader reports a non-zero response code before moving
            // on.
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        asyncThreadPool.execute(mUploadList.get(i));
                        // A response code of 0 means the upload has not finished yet, so the loop
                        // keeps polling until any other code appears.
                        while (true) {
                            if (mUploadList.get(i).getResponseCode() == 0) {
                                continue;
                            } else {
                                break;
                            }
                        }

                        /** 返回值200表示上传成功 */
                        if (200 == (mUploadList.get(i).getResponseCode())) {

                            TSchExtPrcStuReqFile tSchExtPrcStuReqFile = new TSchExtPrcStuReqFile();
                            tSchExtPrcStuReqFile.filePath = mUploadList.get(i).getTempFilePath();
                            tSchExtPrcStuReqFile.fileNm = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            mtSchExtPrcStuReqFile.add(tSchExtPrcStuReqFile);
                            if (i == mUploadList.size() - 1) {
                                dismissProgressDialog();
                            }
                        } else {
                            // Any other code stops the remaining uploads, so mtSchExtPrcStuReqFile
                            // stays shorter than the path list and getSubmit will ask for
                            // attachments again.
                            dismissProgressDialog();
                            // Toast 只能在主线程显示
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AS0071.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }

    private void dismissProgressDialog() {
        // Guarded so it can be called when no dialog exists or it is already closed.
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    /**
     * Creates the dialog once and reuses it; it cannot be cancelled by touch or by the normal back
     * handling.
     */
    private void showProgressDialog() {
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // The key listener consumes every key; back during an upload closes the dialog, clears the
        // uploading flag and finishes the activity, leaving the form unsent.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsUploading) {
                        dismissProgressDialog();
                        mIsUploading = false;
                        finish();
                    }
                }
                return true;
            }
            });
    }

    /**
     * Compresses the image at mPath into a bitmap, appends it to mImageItem and rebuilds the
     * adapter over the whole list.
     */
    private void setImage(String mPath) {
        Bitmap bmp = ImageUtil.compressBmp(getActivity(), mPath);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bmp);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this,
                mImageItem,
                R.layout.griditem_addpic,
                new String[]{"itemImage"},
                new int[]{R.id.imageView1});
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Returning true only for an ImageView with a Bitmap tells SimpleAdapter the value
                // is bound; anything else falls back to its default binding.
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageUtil.setScaledImg((ImageView) view, ((Bitmap) data));
                    return true;
                } else {
                    return false;
                }
            }
        });
        mSimpleAdapter.notifyDataSetChanged();

    }

    /**
     * Asks for confirmation before removing an image picked through the album or camera path.
     */
    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.as0021_make_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.as0021_positive_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The two lists are offset by one: position 3 removes image item 3 but path 2.
                mChooseNum--;
                mImageItem.remove(position);
                mFinalFileNameList.remove(position-1);
                mSimpleAdapter.notifyDataSetChanged();
                mIsOnPicLongClick = false;
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.as0021_nagetive_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();


    }

    /**
     * Checks the form in a fixed order and stops at the first failure with its own message; only
     * when every check passes does it call getApply.
     */
    private void getSubmit() {

        // For "sjzpc", answering "是" to the EMS question makes the category mandatory.
        if (StringUtil.isEquals(getSchId(), "sjzpc") && StringUtil.isEquals(isEmsCtg, "1")
                && StringUtil.isEmpty(mDeptType)) {
            Toast.makeText(this, "请选择实习单位归类", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isEmpty(mTvEnterprise.getText().toString()) ||
                StringUtil.isEmpty(mTvWay.getText().toString()) ||
                StringUtil.isEmpty(mTvBigSkills.getText().toString()) ||
                StringUtil.isEmpty(mTvMiddleSkills.getText().toString()) ||
                StringUtil.isEmpty(mEtSchoolTeacher.getText().toString()) ||
                StringUtil.isEmpty(mEtSchoolTel.getText().toString()) ||
                StringUtil.isEmpty(tvPrcSalaryNum.getText().toString())) {
            Toast.makeText(this, "请完善申请信息的必填项", Toast.LENGTH_SHORT).show();
        } else if (!Validator.isFixedPhone(mEtSchoolTel.getText().toString())
                && !Validator.isMobile(mEtSchoolTel.getText().toString())) {
            showErrorMsg("请输入正确的座机号或手机号");
         // 判断邮箱格式是否正确
        } else if (!StringUtil.isBlank(mEtEmpEmail.getText().toString())
                && !Validator.isEmail(mEtEmpEmail.getText().toString())) {
            showErrorMsg("请输入正确的邮箱");
        } else if (!Validator.isMonCorrect(tvPrcSalaryNum.getText().toString())) {
            showErrorMsg("请输入正确的实习薪资");
        } else if (mEtPrcDept.getText().toString() != null && Validator.containsEmoji(mEtPrcDept.getText().toString())) {
            showErrorMsg("提交内容中含有表情等非法字符。");
        } else if (StringUtil.isEquals(getSchId(), "sjzpc")) {
            // 申请信息提交
            getApply();
        } else {
            // 申请信息提交时判断是否提交实习协议书
            if (StringUtil.isEquals(getStuDto().prcProtocolSubmitFlg, "1")) {
                // With protocol submission on, at least one path must exist and every path must
                // have an upload result; a partial or failed upload blocks submission here.
                if (mFinalFileNameList != null && mFinalFileNameList.size() > 0
                        && mtSchExtPrcStuReqFile != null
                        && mtSchExtPrcStuReqFile.size() == mFinalFileNameList.size()) {
                    // 申请信息提交
                    getApply();
                } else {
                    Toast.makeText(this,"请添加申请附件",Toast.LENGTH_SHORT).show();
                }
            } else {
                // 申请信息提交
                getApply();
            }
        }


    }

    /**
     * 实习申请
     */
    private void getApply() {
        // Builds the application JSON from the form and sends it to "ws0040"/"setReqInfo". For
        // "sziit" it also requires station, address and both dates and checks the outside
        // teacher's ID; a failed check shows a toast and returns before anything is sent.
        JSONObject jo = new JSONObject();
        super.setJSONObjectItem(jo, "prcPeriodId", super.getPrcPeriodId());
        // The application date is today's date converted by DateUtil.changeDisplayDate with "-".
        setJSONObjectItem(jo, "apply_dt", DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));
        setJSONObjectItem(jo, "cmpNm", mTvEnterprise.getText().toString());
        setJSONObjectItem(jo, "stuNm", super.getStuDto().name);
        setJSONObjectItem(jo, "cmpId", mCmpIdString);
        // 企业编号不为空
        if (!StringUtil.isEmpty(enterpriseCode.getText().toString())) {
            setJSONObjectItem(jo, "orgCd", enterpriseCode.getText().toString());
        }
        /** 是否石职ems管道单位接口  并条件入参到申请接口中**/
        if (StringUtil.isEquals(getSchId(), "sjzpc")) {
        	setJSONObjectItem(jo, "isPostCmpPeriod", isEmsCtg);
        	setJSONObjectItem(jo, "postCmpId", mDeptType);
        }
        setJSONObjectItem(jo, "recruitWayCtg", mSubCdString);
        setJSONObjectItem(jo, "tradeCls1Id", mTradeString);
        setJSONObjectItem(jo, "tradeCls1Nm", mTvBigSkills.getText().toString());
        setJSONObjectItem(jo, "tradeCls2Id", mTradeCls2String);
        setJSONObjectItem(jo, "tradeCls2Nm", mTvMiddleSkills.getText().toString());
        //实习部门
        setJSONObjectItem(jo, "prcDept", mEtPrcDept.getText().toString());
        if (StringUtil.isEquals(getSchId(), "sziit")) {
        	// 实习岗位
            if (StringUtil.isEmpty(mEtPrcStation.getText().toString())){
                Toast.makeText(this, "请填写实习岗位", Toast.LENGTH_SHORT).show();
                return;
            } else {
                setJSONObjectItem(jo, "prcStation", mEtPrcStation.getText().toString());
            }
        } else {
            setJSONObjectItem(jo, "prcStation", mEtPrcStation.getText().toString());
        }
        // The salary is sent as entered, after isMonCorrect in getSubmit accepted it.
        setJSONObjectItem(jo, PRC_SALARY, tvPrcSalaryNum.getText().toString());
        setJSONObjectItem(jo, "empNm", mEtSchoolTeacher.getText().toString());
        setJSONObjectItem(jo, "empMobile", mEtSchoolTel.getText().toString());//学校指导老师电话
        setJSONObjectItem(jo, "empEmail", mEtEmpEmail.getText().toString());//邮箱
        setJSONObjectItem(jo, "empPosition", mEtEmpPosition.getText().toString());//实习岗位
        // Sends "1", "0" or a single space, depending on whether a check-in position was supplied
        // and which radio button is checked.
        setJSONObjectItem(jo, "keepAddrFlg", conCtg);
        if (StringUtil.isEquals(getSchId(), "sziit")) {
            if (StringUtil.isEmpty(mtvWorkAddress.getText().toString())){
                Toast.makeText(this, "请填写实习公司地址", Toast.LENGTH_SHORT).show();
                return;
            }else {
            setJSONObjectItem(jo, "cmpAddr", mtvWorkAddress.getText().toString());
            }
            if (StringUtil.isEmpty(mtvExtStartDt.getText().toString())){
                Toast.makeText(this, "请选择实习开始时间", Toast.LENGTH_SHORT).show();
                return;
            }else {
                setJSONObjectItem(jo, "prcStartDate", mtvExtStartDt.getText().toString());
            }
            if (StringUtil.isEmpty(mtvExtendDt.getText().toString())){
                Toast.makeText(this, "请选择实习结束时间", Toast.LENGTH_SHORT).show();
                return;
            }else {
                setJSONObjectItem(jo, "prcEndDate", mtvExtendDt.getText().toString());
            }
            // The ID is trimmed first: an empty value is sent as "", 18 characters are sent as
            // entered, any other length (e.g. 17) stops the submission with a toast.
            String teaIdCardNo = StringUtil.trim(metTeaIdCardNo.getText().toString());
            if (StringUtil.isEmpty(teaIdCardNo)){
                setJSONObjectItem(jo, "empIdCard", "");
            }else if(!StringUtil.isEmpty(teaIdCardNo)&&teaIdCardNo.length()!=18){
                Toast.makeText(this, "请正确填写校外指导教师身份证号", Toast.LENGTH_SHORT).show();
                return;
            }else if (!StringUtil.isEmpty(teaIdCardNo)&&teaIdCardNo.length() == 18){
                setJSONObjectItem(jo, "empIdCard", teaIdCardNo);

            }
        }

        //附件地址
        List<String> picPathList = new ArrayList<String>();
        if (mtSchExtPrcStuReqFile != null) {
            for (TSchExtPrcStuReqFile tSchExtPrcStuReqFile : mtSchExtPrcStuReqFile) {
                picPathList.add(tSchExtPrcStuReqFile.filePath);
            }
        }
        setJSONObjectItem(jo, "fileList", super.changeToJsonStr(picPathList));

        // The call runs on the thread pool and its reply comes back to onResultReceived under the
        // method name "setReqInfo".
        WebServiceTool task = new WebServiceTool(getActivity(), jo, "ws0040", "setReqInfo");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);

    }

    /**
     * Requests the small trade classes for the big class in mTradeString; onResultReceived stores
     * the reply in mworklist for the small-class chooser.
     */
    private void getCls1ToCls2() {
        JSONObject jo = new JSONObject();
        setJSONObjectItem(jo, "tradeCls1Id", mTradeString);
        WebServiceTool task = new WebServiceTool(this, jo, "ws0040", "getCls1ToCls2");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    @Override
    public void onResultReceived(String result, String methodName) {

        if(!StringUtil.isEquals(result, "SYSTEM_ERR")){
            switch (methodName) {
                case "getCls1ToCls2"://获取岗位小分类
                    // Gson needs a TypeToken to keep the element type of the list when
                    // WSHelper.getResData parses the reply.
                    Type type = new TypeToken<List<MWorkTradeCls2>>() {
                    }.getType();
                    mworklist = (List<MWorkTradeCls2>) (WSHelper.getResData(result, type));
                    break;
                case "setReqInfo":
                    // After a successful application the caller gets result code 12, mworklist is
                    // posted on EventBus with the tag "刷新了！", and the screen closes.
                    setResult(12, new Intent());
                    EventBus.getDefault().post(mworklist, "刷新了！");
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            /* 职能小分类 */
            case 8:
                mTvMiddleSkills.setText(data.getStringExtra("tradeCls2Nm"));
                mTradeCls2String = data.getStringExtra("tradeCls2Id");
                break;
            /* 职能大分类 */
            case 7:
                mTradeString = data.getStringExtra("tradeCls1Id");
                if (StringUtil.isEquals(data.getStringExtra("tradeCls1Nm"), mTvBigSkills.getText().toString())) {
                    mTvBigSkills.setText(data.getStringExtra("tradeCls1Nm"));
                } else {
                    mTvBigSkills.setText(data.getStringExtra("tradeCls1Nm"));
                    mTvMiddleSkills.setText("");
                }
                getCls1ToCls2();
                break;
            /* 招聘方式 */
            case 6:
                mSubCdString = data.getStringExtra("subCd");
                mTvWay.setText(data.getStringExtra("recruitWayCtg"));
                break;
            /* 实习企业 */
            case 9:
                // Same effect as updateUser, except the name is set even when empty.
                mCmpIdString = data.getStringExtra("cmpId");
                mTvEnterprise.setText(data.getStringExtra("cmpNm"));
                if (!StringUtil.isEmpty(data.getStringExtra("orgCd"))) {
                    rlEnterpriseCode.setVisibility(View.VISIBLE);
                    enterpriseCode.setText(data.getStringExtra("orgCd"));
                }else{
                    rlEnterpriseCode.setVisibility(View.GONE);
                }
                break;
            /* 指导老师 */
            case 17:
                mEtSchoolTeacher.setText(data.getStringExtra("teaNm"));
                break;
            /* 石职实习单位归类 */
            case 34:
            	tvDeptType.setText(data.getStringExtra("CMP"));
            	mDeptType = data.getStringExtra("CMP_CTG");
            	break;
        }

        switch (requestCode) {
            /* 相册 */
            case MIMAGE_OPEN:
                // Each album file is checked against ulMaxImgSize in bytes; the message shows the
                // limit in megabytes, e.g. 10485760 / 1024 / 1024 = 10.
                if (resultCode == RESULT_OK) {
                    mFileNameList = data.getStringArrayListExtra("imageIntentKey");

                    for (int i = 0; i < mFileNameList.size(); i++) {
                        try {
                            int size = (int) FileUtil.getFileSize((mFileNameList.get(i)));
                            if (size > Integer.parseInt(getStuDto().ulMaxImgSize)) {
                                showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(Integer.parseInt(getStuDto().ulMaxImgSize) / 1024 / 1024), "兆的图片"));
                                mFileNameList.remove(i);
                            }
                        } catch (Exception e) {
                            showErrorMsg(getMessage(e.getMessage()));
                        }
                    }

                    // Counts the files still in the list after the size check.
                    mChooseNum += mFileNameList.size();

                    if (mFileNameList == null || mFileNameList.size() == 0) {
                        return;
                    } else {
                        for (String fileName : mFileNameList) {
                            mFinalFileNameList.add(fileName);
                            //显示图片
                            setImage(fileName);

                        }

                    }
                }
                break;

            /* 拍摄照片 */
            case MREQUEST_TAKE_PHOTOS:
                try {
                    // Camera photos have a fixed limit of 16 * 1024 * 1024 = 16777216 bytes; a
                    // larger photo is reported and not added.
                    int size = (int) FileUtil.getFileSize((mFileName));
                    if (size > 16 * 1024 * 1024) {
                        showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(16), "兆的图片"));
                        return;
                    }
                } catch (Exception e) {
                    showErrorMsg(getMessage(e.getMessage()));
                }
                mFinalFileNameList.add(mFileName);
                mChooseNum++;
                setImage(mFileName);
                break;

        }

        switch (requestCode) {
            // The picker returns the whole selection, since selectList was passed in as
            // preselection, so the path list is rebuilt from scratch, preferring the compressed
            // file, and every file is uploaded again.
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mFinalFileNameList = new ArrayList<String>();
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        if (media.isCompressed()) {
                            mFinalFileNameList.add(media.getCompressPath());
                        } else {
                            mFinalFileNameList.add(media.getPath());
                        }
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    uploadImage();
                }
        }

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        NotificationApplication.TAG = "";
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        if (StringUtil.isEquals(rb.getText().toString(), "保留")) {
            conCtg = "1";
        } else if (StringUtil.isEquals(rb.getText().toString(), "不保留")) {
            conCtg = "0";
        }
    }
}
