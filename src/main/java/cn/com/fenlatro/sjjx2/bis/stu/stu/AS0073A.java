/*
 * Edits and resubmits a student's practice application. The form is prefilled from a "reqModify"
 * intent bundle, option lists come from the ws0040 "getReqInfo" call, and the finished form goes
 * back through "setReqInfo". Enterprise, recruit way, trade classes and unit category are chosen
 * in separate picker screens, whose answers return through onActivityResult keyed by result code;
 * an enterprise can also arrive as an EventBus event in updateUser. Attachments chosen in the
 * picture selector are uploaded one after another on a worker thread, and getApply sends the
 * resulting server paths. Rows and rules switch on the school id "sjzpc" or "sziit", and the
 * static NotificationApplication.TAG tells the screen whether it was opened for modification.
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
import cn.com.fenlatro.sjjx2.bis.stu.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls2;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReq;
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
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040CmpDto;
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
import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class AS0073A extends SchBaseActivity implements AS004xConst, RadioGroup.OnCheckedChangeListener {
    /**
     * Count of pictures added through the MIMAGE_OPEN and MREQUEST_TAKE_PHOTOS results; dialog
     * lowers it again when a picture is removed.
     */
    private int mChooseNum = 0;
    /**
     * Request codes matched in the second switch of onActivityResult.
     */
    private final int MVIDEO_OPEN = 21, MIMAGE_OPEN = 22, MREQUEST_TAKE_PHOTOS = 23;
    private Bitmap mBmp;
    private SimpleAdapter mSimpleAdapter;
    private String mFileName;
    /**
     * mFileNameList holds the paths returned with an MIMAGE_OPEN result. mFinalFileNameList holds
     * the upload paths, one per grid entry, and is rebuilt from selectList on each
     * picture-selector result. uploadImage, getSubmit and the delete listener read it. It stays
     * null until the first picture-selector result.
     */
    private List<String> mFileNameList = new ArrayList<String>(),
            mFinalFileNameList;
    private UploadUtil mUpload;
    private List<UploadUtil> mUploadList;
    private ProgressDialog mUplodDialog;
    /**
     * mIsUploading is set when an upload starts, and while it is set the back key on the progress
     * dialog closes the whole screen.
     */
    private boolean mIsUploading,
            mIsOnPicLongClick,
            mAlreadyChooseVideo = false;
    private AlertDialog mCancelUploadDialog;

    /**
     * Request code checked in onRequestPermissionsResult; other codes go to the superclass.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private ArrayList<HashMap<String, Object>> mImageItem;
    private RecyclerView mGridView1;
    private GridImageAdapter adapter;
    private boolean flg;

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
    private EditText mEtPrcDept;
    private EditText mEtPrcStation;
    /**
     * Option lists filled from the getReqInfo response and passed to the picker screens as
     * Serializable extras. They are null until that response arrives.
     */
    private List<Ws0040CmpDto> mWs0040CmpDto;
    private List<MWorkTradeCls1> mtradeList;
    private List<MCode> mcmpCtgList;
    /**
     * Second-level trade classes for the chosen first-level class. Only the getCls1ToCls2 response
     * sets it, so the middle-class picker will not open until a first-level class has been chosen
     * on this screen.
     */
    private List<MWorkTradeCls2> mworklist;
    private List<MSchCode> mrecruitList;
    /**
     * The selected ids kept beside their display texts: first-level trade class, second-level
     * trade class, enterprise and recruit-way code. getApply sends these ids but reads the names
     * from the TextViews, so a picker result has to update both.
     */
    private String mTradeString;
    private String mTradeCls2String;
    private String mCmpIdString;
    private String mSubCdString;
    /**
     * JSON key under which getApply sends the salary text.
     */
    String PRC_SALARY = "prcSalary";
    /**
     * "1" when the "是" button of radioEms is checked and "0" for "否"; getApply sends it as
     * isPostCmpPeriod for school "sjzpc" only.
     */
    private String isEmsCtg;
    /**
     * Id of the chosen unit category, sent as postCmpId. It is reset to "" whenever "否" is picked,
     * and getSubmit requires it when isEmsCtg is "1".
     */
    private String mDeptType;
    private EditText mEtEmpEmail;
    private EditText mEtEmpPosition;
    private RadioGroup radioGroup;
    private LinearLayout llDeptType;
    private TextView tvPrcSalaryNum;
    private LinearLayout llDept;
    private LinearLayout llPost;
    private TextView tvPracticePosition;
    private CustomDatePicker customDatePicker1;
    private CustomDatePicker customDatePicker2;
    /**
     * Value sent as keepAddrFlg: "1" for the "保留" radio, "0" for "不保留" or when no check-in
     * position exists.
     */
    private String conCtg;
    private LinearLayout llSjzEms;
    private RadioGroup radioEms;
    private TextView tvDeptType;
    private Ws0040ReqPrcDetailDto ws0040ReqPrcDetailDto;
    private List<TSchExtPrcStuReq> mList;
    /**
     * Records of the uploaded attachments in upload order, each holding the server temp path and
     * the file name. uploadImage replaces the list on every run, and getApply sends the paths.
     */
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;
    private RelativeLayout rlEnterpriseCode;
    private TextView enterpriseCode;
    private LinearLayout llPrcSubmit;
    private TextView tvPracticePositionSZ;
    private RelativeLayout rlExtStartDt;
    private RelativeLayout rlExtendDt;
    private RelativeLayout rlWorkAddress;
    private RelativeLayout rlInsurance;
    private RelativeLayout mrlTeaIdCardNo;
    private TextView mtvExtStartDt;
    private TextView mtvExtendDt;
    private EditText mtvWorkAddress;
    private RelativeLayout mrlTeaEmail;
    private EditText metTeaIdCardNo;
    private View mvline1;
    private View mvline2;
    private View mvline3;
    private View mvline4;
    LinearLayout llCheckinPosition;
    TextView tvCheckinLocation;
    TextView tvCheckinLocationName;

    public AS0073A() {
    }

    /**
     * The order matters. initView binds the views that initGridView, initData and
     * setOnClickListener use. initData's prefill runs before setOnClickListener, which then checks
     * the first keep-position radio and sets conCtg to "1"; the getReqInfo response may set it
     * again later.
     */
    @Override
    public void onIcCreate(Bundle paramBundle) {
        // Uses layout activity_as0071; initView hides the rows that do not apply to the current
        // school.
        setContentView(R.layout.activity_as0071);
        initView(paramBundle);
        initGridView();
        initData(paramBundle);
        setOnClickListener();

    }

    private void initGridView() {
        // Panning instead of resizing keeps the form layout fixed when the keyboard opens; the
        // screen is also locked to portrait.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 固定竖屏

        mGridView1 = findViewById(R.id.recycler);
        // Four columns, matching imageSpanCount(4) in the picture selector.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        // The adapter gets the same selectList instance and the limit of nine. Both fields are
        // initialised by their declarations at the end of the class, and Java runs those
        // initialisers during construction, before any of these methods, so both are ready here.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);

        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {                                                                                                     //点击删除图标监听
            @Override
            public void onDeleteClick(int position, View v) {
                // mFinalFileNameList and mtSchExtPrcStuReqFile are indexed like the grid, so the
                // same position is removed from both. After a failed upload mtSchExtPrcStuReqFile
                // holds only the files before the failure, so it may be shorter.
                mFinalFileNameList.remove(position);
                if (position < mtSchExtPrcStuReqFile.size()) {
                    mtSchExtPrcStuReqFile.remove(position);
                }
            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A tap previews the tapped item by media type. PictureMimeType.pictureToVideo
                // maps the MIME text to 1, 2 or 3 for image, video and audio, and any other value
                // does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AS0073A.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AS0073A.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AS0073A.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }

        });

        //储存权限
        RxPermissions rxPermission = new RxPermissions(this);

        // Asks for write access to external storage once the grid is set up. Granting it clears
        // the picture selector's cache directory, refusing it only shows a toast, and errors are
        // ignored.
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    // 全部允许
                    PictureFileUtils.deleteCacheDirFile(AS0073A.this);
                } else {
                    Toast.makeText(AS0073A.this,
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
    public void initData(Bundle paramBundle) {
        // The "reqModify" bundle is read and the form prefilled only when TAG was "AS0073". TAG is
        // overwritten with "AS0073A" further down and cleared in onDestroy.
        if (StringUtil.isEquals(NotificationApplication.TAG, "AS0073")) {
            Bundle reqModify = getIntent().getBundleExtra("reqModify");
            ws0040ReqPrcDetailDto = (Ws0040ReqPrcDetailDto) reqModify.get("ws0040ReqPrcDetailDto");
            if (ws0040ReqPrcDetailDto != null) {

                // A checkinPosFlg of "2" shows the check-in location row and checks the first
                // radio of radioGroup; any other value hides the row and sets conCtg to "0".
                if (StringUtil.isEquals(ws0040ReqPrcDetailDto.checkinPosFlg, "2")) {
                    // 有签到点 需要显示
                    llCheckinPosition.setVisibility(View.VISIBLE);
                    tvCheckinLocation.setText(ws0040ReqPrcDetailDto.checkinPos);
                    tvCheckinLocationName.setText(ws0040ReqPrcDetailDto.checkinPosNm);
                    // radioGroup has no listener yet, because setOnClickListener attaches it
                    // later. This setChecked therefore does not reach onCheckedChanged, and conCtg
                    // is set by hand.
                    RadioButton radioButton1 = (RadioButton) radioGroup.getChildAt(0);
                    radioButton1.setChecked(true);
                    conCtg = "1";
                } else {
                    llCheckinPosition.setVisibility(View.GONE);
                    conCtg = "0";
                }

                mList = ws0040ReqPrcDetailDto.tSchExtPrcStuReqList;
                if (mList != null && mList.size() > 0) {
                    // For school "sjzpc" the saved isPostCmpPeriod decides which radioEms button
                    // is checked. initView already attached the radioEms listener, so setChecked
                    // here runs it too. Checking "是" only shows llDeptType there, and mDeptType is
                    // assigned after the call so the listener cannot clear it.
                    if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
                        if (StringUtil.isEquals(mList.get(0).isPostCmpPeriod, "1")) {
                            // 是
                            RadioButton radioButton1 = (RadioButton) radioEms.getChildAt(0);//是
                            radioButton1.setChecked(true);
                            isEmsCtg = "1";
                            llDeptType.setVisibility(View.VISIBLE);
                            String postCmpName = mList.get(0).postCmpName;
                            mDeptType = mList.get(0).postCmpId;
                            tvDeptType.setText(postCmpName);
                        } else {
                            RadioButton radioButton1 = (RadioButton) radioEms.getChildAt(1);//否
                            radioButton1.setChecked(true);
                            isEmsCtg = "0";
                            mDeptType = "";
                            llDeptType.setVisibility(View.GONE);
                            tvDeptType.setText("");
                            tvDeptType.setHint("请选择");
                        }
                    }

                    // Only the first entry of tSchExtPrcStuReqList is used. Its ids go into the id
                    // fields that getApply sends, and its names go into the visible fields.
                    mSubCdString = mList.get(0).recruitWayCtg;//id
                    mCmpIdString = mList.get(0).cmpId;
                    mTradeString = mList.get(0).tradeCls1Id;
                    mTradeCls2String = mList.get(0).tradeCls2Id;

                    String cmpNm = mList.get(0).cmpNm;
                    String subNm = ws0040ReqPrcDetailDto.recruitWayCtgNm;
                    String tradeCls1Nm = mList.get(0).tradeCls1Nm;
                    String tradeCls2Nm = mList.get(0).tradeCls2Nm;
                    String prcDept = mList.get(0).prcDept;
                    String prcStation = mList.get(0).prcStation;
                    String empNm = mList.get(0).empNm;
                    String empMobile = mList.get(0).empMobile;
                    String email = mList.get(0).empEmail;
                    String positon = mList.get(0).empPosition;

                    mTvEnterprise.setText(cmpNm);
                    mTvWay.setText(subNm);
                    mTvBigSkills.setText(tradeCls1Nm);
                    mTvMiddleSkills.setText(tradeCls2Nm);
                    // The organisation code row appears only when the saved request carries an
                    // orgCd.
                    if (!StringUtil.isEmpty(mList.get(0).orgCd)) {
                        rlEnterpriseCode.setVisibility(View.VISIBLE);
                        enterpriseCode.setText(mList.get(0).orgCd);
                    } else {
                        rlEnterpriseCode.setVisibility(View.GONE);
                    }
                    mEtPrcDept.setText(prcDept);
                    mEtPrcStation.setText(prcStation);
                    mEtSchoolTeacher.setText(empNm);
                    mEtSchoolTel.setText(empMobile);
                    mEtEmpEmail.setText(email);
                    mEtEmpPosition.setText(positon);
                    // String.valueOf turns a null reference into the text "null", so a missing
                    // salary shows the placeholder "暂无数据" instead of the word null.
                    if (!StringUtil.isEquals("null", String.valueOf(mList.get(0).prcSalary))) {
                        tvPrcSalaryNum.setText(String.valueOf(mList.get(0).prcSalary));
                    } else {
                        tvPrcSalaryNum.setText("暂无数据");
                    }
                }
            }
        }

        // Paired with the unregister in onDestroy; it lets updateUser receive enterprise choices
        // posted on the default bus.
        EventBus.getDefault().register(this);
        NotificationApplication.TAG = "AS0073A";
        // Loads the option lists and the check-in position; the answer arrives in onResultReceived
        // under "getReqInfo".
        getReqInfo();


        // Both date pickers are bounded by the term dates stored in shared preferences. Each bound
        // is the stored date passed through DateUtil.changeDisplayDate with "-" and joined with "
        // 00:00".
        SharedPreferences sp = getSharedPreferences(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        String beginDate = sp.getString("beginDate", null);
        String endDate = sp.getString("endDate", null);
        String termBeginDate = sp.getString("termBeginDate", null);
        String termEndDate = sp.getString("termEndDate", null);
        // 实习开始时间
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picked time text is cut at the first space and to ten characters, so a
                // "yyyy-MM-dd HH:mm" value leaves only "yyyy-MM-dd" in the field. getApply sends
                // that text as prcStartDate.
                mtvExtStartDt.setText(time.split(" ")[0].substring(0, 10));
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate, "-"), " ", "00:00"),
                StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate, "-"), " ", "00:00")); // 可选范围
        // Hours and minutes are hidden, so only a day is picked. The end-date picker below uses
        // the same settings and the same range.
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.showSpecificDay(true);
        customDatePicker1.setIsLoop(true); // 允许循环滚动

        // 实习结束时间
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Same trimming as the start date; getApply sends this text as prcEndDate.
                mtvExtendDt.setText(time.split(" ")[0].substring(0, 10));
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate, "-"), " ", "00:00"),
                StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate, "-"), " ", "00:00")); // 可选范围
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.showSpecificDay(true);
        customDatePicker2.setIsLoop(true); // 允许循环滚动

    }

    /**
     * Receives an enterprise chosen elsewhere through EventBus. The id is always replaced, but a
     * blank name leaves the previous text in place. The orgCd row is shown or hidden the same way
     * as in initData.
     */
    @Subcriber
    private void updateUser(MSchExtPrcCmp mSchExtPrcCmp) {
        // 选择企业后通过EventBus调用此方法
        mCmpIdString = mSchExtPrcCmp.cmpId;
        String cmpNm = mSchExtPrcCmp.cmpNm;
        if (!StringUtil.isBlank(cmpNm)) {
            mTvEnterprise.setText(cmpNm);
        }
        if (!StringUtil.isEmpty(mSchExtPrcCmp.orgCd)) {
            rlEnterpriseCode.setVisibility(View.VISIBLE);
            enterpriseCode.setText(mSchExtPrcCmp.orgCd);
        } else {
            rlEnterpriseCode.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(Bundle arg0) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // The title and the submit label are fixed; the add/edit button is hidden and the back
        // button shown.
        mtvTitle.setText("修改实习申请");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("提交");
        mTvEnterprise = (TextView) findViewById(R.id.tvEnterprise);
        mTvWay = (TextView) findViewById(R.id.tvWay);
        mTvBigSkills = (TextView) findViewById(R.id.tvBigSkills);
        mTvMiddleSkills = (TextView) findViewById(R.id.tvMiddleSkills);

        mEtSchoolTeacher = (EditText) findViewById(R.id.etSchoolTeacher);
        mEtSchoolTel = (EditText) findViewById(R.id.etSchoolTel);
        mEtPrcDept = (EditText) findViewById(R.id.etPrcDept);
        mEtPrcStation = (EditText) findViewById(R.id.etPrcStation);
        tvPracticePosition = (TextView) findViewById(R.id.tvPracticePosition);
        tvPracticePositionSZ = (TextView) findViewById(R.id.tvPracticePositionSZ);
        mEtEmpEmail = (EditText) findViewById(R.id.etEmpEmaill);
        mEtEmpPosition = (EditText) findViewById(R.id.etEmpPosition);
        tvPrcSalaryNum = (TextView) findViewById(R.id.etPrcSalary);
        llCheckinPosition = (LinearLayout) findViewById(R.id.ll_checkin_location);
        tvCheckinLocation = (TextView) findViewById(R.id.tv_checkin_location);
        tvCheckinLocationName = (TextView) findViewById(R.id.tv_checkin_location_name);
        radioGroup = findViewById(R.id.radioGroup);
        rlEnterpriseCode = findViewById(R.id.rlEnterpriseCode);
        enterpriseCode = findViewById(R.id.enterpriseCode);
        llPrcSubmit = findViewById(R.id.llPrcSubmit);

        // The attachment area is hidden for "sjzpc". For other schools it appears only when the
        // student's prcProtocolSubmitFlg is "1", which is also the condition under which getSubmit
        // requires an attachment.
        if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
            llPrcSubmit.setVisibility(View.GONE);
        } else if (StringUtil.isEquals(super.getStuDto().prcProtocolSubmitFlg, "1")) {
            llPrcSubmit.setVisibility(View.VISIBLE);
        } else {
            llPrcSubmit.setVisibility(View.GONE);
        }


        mvline1 = findViewById(R.id.vline1);
        mvline2 = findViewById(R.id.vline2);
        mvline3 = findViewById(R.id.vline3);
        mvline4 = findViewById(R.id.vline4);
        rlExtStartDt = (RelativeLayout) findViewById(R.id.rlExtStartDt);
        mtvExtStartDt = (TextView) findViewById(R.id.tvExtStartDt);
        rlExtendDt = (RelativeLayout) findViewById(R.id.rlExtendDt);
        mtvExtendDt = (TextView) findViewById(R.id.tvExtendDt);
        rlWorkAddress = (RelativeLayout) findViewById(R.id.rlWorkAddress);
        rlInsurance = (RelativeLayout) findViewById(R.id.rlInsurance);
        mrlTeaIdCardNo = (RelativeLayout) findViewById(R.id.rlTeaIdCardNo);
        mtvWorkAddress = (EditText) findViewById(R.id.tvWorkAddress);
        mrlTeaEmail = (RelativeLayout) findViewById(R.id.rlTeaEmail);
        metTeaIdCardNo = (EditText) findViewById(R.id.etTeaIdCardNo);
        // The start date, end date, insurance, work address and teacher ID card rows appear only
        // for "sziit". That school in turn hides the teacher email row and switches which
        // practice-position label is shown, and getApply checks the matching fields only for
        // "sziit".
        if (!StringUtil.isEquals(super.getSchId(), "sziit")) {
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
        } else {
            mrlTeaEmail.setVisibility(View.GONE);
            tvPracticePosition.setVisibility(View.GONE);
            tvPracticePositionSZ.setVisibility(View.VISIBLE);
        }


        llDept = findViewById(R.id.llDept);
        llPost = findViewById(R.id.llPost);
        llSjzEms = findViewById(R.id.llSjzEms);
        radioEms = findViewById(R.id.radioEms);
        llDeptType = findViewById(R.id.llDeptType);
        tvDeptType = findViewById(R.id.tvDeptType);
        // Starts empty. For "sjzpc" it stays empty until initData prefills it or a category is
        // picked through result code 34.
        mDeptType = "";
        if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
            // For "sjzpc" the dept and post rows give way to the radioEms question, which defaults
            // to "否" so that isEmsCtg starts at "0". The listener is attached after the default is
            // set, so setting the default does not run it.
            RadioButton radioButton1 = (RadioButton) radioEms.getChildAt(1);   // 默认 否
            radioButton1.setChecked(true);
            isEmsCtg = "0";

            llDept.setVisibility(View.GONE);
            llPost.setVisibility(View.GONE);
            llSjzEms.setVisibility(View.VISIBLE);
            radioEms.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                    // 如果有多个RadioButton 重要的是拿到选项者ID
                    int radioButtonId = radioGroup.getCheckedRadioButtonId();
                    // 根据ID获取RadioButton的实例
                    RadioButton rb = (RadioButton) findViewById(radioButtonId);
                    // The choice is read from the button text. Picking "否" also clears the chosen
                    // unit category so that an old id is not sent.
                    if (StringUtil.isEquals(rb.getText().toString(), "是")) {
                        isEmsCtg = "1";
                        llDeptType.setVisibility(View.VISIBLE);
                    } else if (StringUtil.isEquals(rb.getText().toString(), "否")) {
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
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvEnterprise.setOnClickListener(this);
        mTvWay.setOnClickListener(this);
        mTvBigSkills.setOnClickListener(this);
        mTvMiddleSkills.setOnClickListener(this);
        // Defaults the keep-position answer to the first radio. The listener is attached after
        // this, so conCtg is set here by hand.
        RadioButton radioButton1 = (RadioButton) radioGroup.getChildAt(0);   //默认是
        radioButton1.setChecked(true);
        conCtg = "1";
        radioGroup.setOnCheckedChangeListener(this);
        tvCheckinLocation.setOnClickListener(this);

        tvDeptType.setOnClickListener(this);
        mtvExtStartDt.setOnClickListener(this);
        mtvExtendDt.setOnClickListener(this);

    }

    @Override
    public void onClick(View paramView) {
        // Every picker is started with request code 1, and onActivityResult tells the answers
        // apart by resultCode. The commoncode values 6, 7, 8 and 34 passed here equal the
        // result-code cases handled there.
        Intent intent = null;
        Bundle bundle = new Bundle();
        switch (paramView.getId()) {
            case R.id.ibBackOrMenu: // 返回
                onBackPressed();
                break;
            case R.id.tvEnterprise:
                intent = new Intent(getActivity(), AS0072ChooseEnterprise.class);
                bundle.putSerializable("comlist", (Serializable) mWs0040CmpDto);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.tvWay:    // 招聘途径
                intent = new Intent(this, AS0071Common.class);
                bundle.putSerializable("recruitList", (Serializable) mrecruitList);
                intent.putExtra("commoncode", String.valueOf(6));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.tvBigSkills:      // 职能大分类
                intent = new Intent(this, AS0071Common.class);
                bundle.putSerializable("tradeList", (Serializable) mtradeList);
                intent.putExtra("commoncode", String.valueOf(7));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.tvMiddleSkills:   // 职能中分类
                // mworklist is filled only after a first-level class has been chosen and
                // getCls1ToCls2 has answered. Before that, a toast asks for the first-level class
                // again.
                if (mworklist != null) {
                    intent = new Intent(this, AS0071Common.class);
                    bundle.putSerializable("tradeCls2Nm", (Serializable) mworklist);
                    intent.putExtra("commoncode", String.valueOf(8));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(this, "请重新选择职能大分类", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvDeptType:      // 实习单位归类
                intent = new Intent(this, AS0071Common.class);
                bundle.putSerializable("cmpCtglist", (Serializable) mcmpCtgList);
                intent.putExtra("commoncode", String.valueOf(34));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.tvSubmit: // 提交
                // Submission needs a keep-position answer; the full form validation runs in
                // getSubmit.
                if (StringUtil.isEmpty(conCtg)) {
                    Toast.makeText(this, "请选择是否保留位置", Toast.LENGTH_SHORT).show();
                    return;
                }
                getSubmit();
                break;
            case R.id.tvExtStartDt:
                // The field's current text is passed so the picker opens on the date already
                // chosen.
                customDatePicker1.show(mtvExtStartDt.getText().toString());
                break;
            case R.id.tvExtendDt:
                customDatePicker2.show(mtvExtendDt.getText().toString());
                break;
            case R.id.tv_checkin_location:
                // Opens the check-in detail screen with the position text currently shown; no
                // result is expected back.
                intent = new Intent(this, CheckInfoActivity.class);
                intent.putExtra("checkinPos", tvCheckinLocation.getText().toString());
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // Only the first grant result is read.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    flg = false;
                } else {
                    Toast.makeText(this, "权限拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    // 选择图片上传
    private void uploadImage() {
        // Uploads every path in mFinalFileNameList one at a time, so each result can be matched to
        // its position by index. The coordinator runs on asyncThreadPool, submits each UploadUtil
        // to the same pool and waits for it before starting the next.
        showProgressDialog();
        mIsUploading = true;
        mUploadList = new ArrayList<>();
        try {
            // 实例化上传类
            for (int i = 0; i < mFinalFileNameList.size(); i++) {
                // Each file gets its own UploadUtil aimed at serverUrl plus "/UploadServlet".
                mUpload = new UploadUtil(mFinalFileNameList.get(i),
                        BaseActivity.serverUrl + "/UploadServlet");
                mUpload.setDaemon(true);
                mUploadList.add(mUpload);
            }
            // A fresh list drops the records of any earlier run. getSubmit compares its size with
            // mFinalFileNameList to decide whether every file has reached the server.
            mtSchExtPrcStuReqFile = new ArrayList<>();
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // 当前正在上传
                    for (int i = 0; i < mUploadList.size(); i++) {
                        // The empty loop after this submit spins on the coordinator thread until
                        // getResponseCode returns something other than 0, which the code then
                        // treats as the finished status of that upload.
                        asyncThreadPool.execute(mUploadList.get(i));
                        // 等待上传结果
                        while (mUploadList.get(i).getResponseCode() == 0) {

                        }
                        // Only HTTP 200 counts as success. The record keeps the server-side temp
                        // path, which getApply later sends.
                        if (HttpURLConnection.HTTP_OK == mUploadList.get(i).getResponseCode()) {
                            TSchExtPrcStuReqFile bean = new TSchExtPrcStuReqFile();
                            bean.filePath = mUploadList.get(i).getTempFilePath();
                            // The file name is the text after the last separator, so
                            // "/storage/pics/a.jpg" gives "a.jpg". With no separator, lastIndexOf
                            // is -1 and the whole path is kept.
                            bean.fileNm = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            mtSchExtPrcStuReqFile.add(bean);

                        } else {
                            // The first failure shows a toast on the UI thread and stops the loop,
                            // keeping the records of the files before it. With three files and the
                            // second failing, the record list holds one entry, and getSubmit then
                            // asks for attachments because 1 differs from 3.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    Toast.makeText(AS0073A.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }
                        // 如果是最后一个执行上传操作
                        if (i == (mUploadList.size() - 1)) {
                            // Closes the dialog after the last file succeeds; after a failure, the
                            // UI-thread runnable above closes it instead.
                            dismissProgressDialog();
                        }
                    }
                }
            });
        } catch (OutOfMemoryError oom) {
            Toast.makeText(AS0073A.this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is not showing.
     */
    private void dismissProgressDialog() {
        if (null != mUplodDialog && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    /**
     * The dialog is created once and reused. Touch and the default cancel path cannot close it, so
     * the key listener set below decides what the back key does.
     */
    private void showProgressDialog() {
        if (null == mUplodDialog) {
            mUplodDialog = new ProgressDialog(AS0073A.this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // Back while uploading closes the dialog and finishes the whole screen. Returning true
        // consumes every key, so no key reaches the dialog's own handling.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // 监听返回键
                if (KeyEvent.KEYCODE_BACK == keyCode && mIsUploading) {
                    dismissProgressDialog();
                    mIsUploading = false;
                    finish();
                }
                return true;
            }
        });
    }

    private void setImage(final String paramPathName) {
        Bitmap bitmap = ImageUtil.compressBmp(getActivity(), paramPathName);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bitmap);
        mImageItem.add(map);

        mSimpleAdapter = new SimpleAdapter(this, mImageItem,
                R.layout.griditem_addpic, new String[]{"itemImage"},
                new int[]{R.id.imageView1});
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                // Bitmaps are drawn scaled into ImageViews; returning false leaves any other view
                // to SimpleAdapter's default binding.
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageUtil.setScaledImg((ImageView) view, (Bitmap) data);
                    return true;
                } else {
                    return false;
                }
            }
        });
        mSimpleAdapter.notifyDataSetChanged();
    }

    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(
                R.string.as0021_make_sure_delete));
        builder.setPositiveButton(
                getResources().getString(R.string.as0021_positive_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        mChooseNum--;
                        mImageItem.remove(position);
                        mFinalFileNameList.remove(position - 1);
                        mSimpleAdapter.notifyDataSetChanged();
                        mIsOnPicLongClick = false;
                    }

                });
        builder.setNegativeButton(
                getResources().getString(R.string.as0021_nagetive_text),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        return;
                    }
                });
        builder.create().show();
    }

    private void getSubmit() {
        // The checks run in this order, and each stops at its first failure: the "sjzpc" unit
        // category, the seven required texts, phone format, email format when an email is given,
        // salary format, emoji in the department field, and finally the attachment rule. getApply
        // adds the "sziit"-only checks afterwards.
        if (StringUtil.isEquals(super.getSchId(), "sjzpc") && StringUtil.isEquals(isEmsCtg, "1") && StringUtil.isEmpty(mDeptType)) {
            Toast.makeText(this, "请选择实习单位归类", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isEmpty(mTvEnterprise.getText().toString()) && !StringUtil
                .isEmpty(mTvWay.getText().toString()) && !StringUtil
                .isEmpty(mTvBigSkills.getText().toString()) && !StringUtil
                .isEmpty(mTvMiddleSkills.getText().toString()) && !StringUtil
                .isEmpty(mEtSchoolTeacher.getText().toString()) && !StringUtil
                .isEmpty(mEtSchoolTel.getText().toString()) && !StringUtil
                .isEmpty(tvPrcSalaryNum.getText().toString())) {
            // The contact number passes if it is either a fixed-line number or a mobile number. A
            // blank email skips the email format check.
            if (!Validator.isFixedPhone(mEtSchoolTel.getText().toString())
                    && !Validator.isMobile(mEtSchoolTel.getText()
                    .toString())) {
                showErrorMsg("请输入正确的座机号或手机号");
            } else if (!StringUtil.isBlank(mEtEmpEmail.getText().toString()) && !Validator.isEmail(mEtEmpEmail.getText().toString())) {
                showErrorMsg("请输入正确的邮箱");
            } else if (!Validator.isMonCorrect(tvPrcSalaryNum.getText().toString())) {
                showErrorMsg("请输入正确的实习薪资");
            } else if (mEtPrcDept.getText().toString() != null && Validator.containsEmoji(mEtPrcDept.getText().toString())) {
                showErrorMsg("提交内容中含有表情等非法字符。");
            } else {
                // An attachment is required only outside "sjzpc" when prcProtocolSubmitFlg is "1".
                // It counts as present when mFinalFileNameList has an entry and every entry has
                // an uploaded record in mtSchExtPrcStuReqFile.
                if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
                    getApply();
                } else {
                    if (StringUtil.isEquals(super.getStuDto().prcProtocolSubmitFlg, "1")) {
                        // With prcProtocolSubmitFlg "1", three chosen files of which all three
                        // uploaded give 3 == 3 and the form is sent. No files, or a partial
                        // upload, shows the attachment toast instead.
                        if (mFinalFileNameList != null && mFinalFileNameList.size() > 0
                                && mtSchExtPrcStuReqFile != null
                                && mtSchExtPrcStuReqFile.size() == mFinalFileNameList.size()) {
                            getApply();
                        } else {
                            Toast.makeText(this, "请添加申请附件", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        getApply();
                    }
                }
            }
        } else {
            Toast.makeText(this, "请完善申请信息的必填项", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 实习申请
     */
    private void getApply() {
        // Builds the setReqInfo request from the form. The ids come from the fields set by pickers
        // and prefill, while names and free text are read from the views at this moment. For
        // "sziit", a missing station, address, start date or end date, or an ID card number that
        // is not 18 characters, shows a toast and returns before anything is sent.
        JSONObject json = new JSONObject();
        super.setJSONObjectItem(json, "prcPeriodId", super.getPrcPeriodId());
        // The apply date is today, passed through DateUtil.changeDisplayDate with "-".
        setJSONObjectItem(json, "apply_dt", DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));
        setJSONObjectItem(json, "cmpNm", mTvEnterprise.getText().toString());
        setJSONObjectItem(json, "stuNm", super.getStuDto().name);
        setJSONObjectItem(json, "cmpId", mCmpIdString);
        // orgCd is included only when the code row has text.
        if (!StringUtil.isEmpty(enterpriseCode.getText().toString())) {
            setJSONObjectItem(json, "orgCd", enterpriseCode.getText().toString());
        }
        // isPostCmpPeriod and postCmpId are part of the request for "sjzpc" only.
        if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
            setJSONObjectItem(json, "isPostCmpPeriod", isEmsCtg);
            setJSONObjectItem(json, "postCmpId", mDeptType);
        }
        setJSONObjectItem(json, "recruitWayCtg", mSubCdString);
        setJSONObjectItem(json, "tradeCls1Id", mTradeString);
        setJSONObjectItem(json, "tradeCls1Nm", mTvBigSkills.getText().toString());
        setJSONObjectItem(json, "tradeCls2Id", mTradeCls2String);
        setJSONObjectItem(json, "tradeCls2Nm", mTvMiddleSkills.getText().toString());
        setJSONObjectItem(json, "prcDept", mEtPrcDept.getText().toString());
        setJSONObjectItem(json, "prcStation", mEtPrcStation.getText().toString());
        // For "sziit" the practice station is required here, not in getSubmit.
        if (StringUtil.isEquals(super.getSchId(), "sziit")) {
            if (StringUtil.isEmpty(mEtPrcStation.getText().toString())) {
                Toast.makeText(this, "请填写实习岗位", Toast.LENGTH_SHORT).show();
                return;
            } else {
                setJSONObjectItem(json, "prcStation", mEtPrcStation.getText().toString());
            }
        } else {
            setJSONObjectItem(json, "prcStation", mEtPrcStation.getText().toString());
        }
        setJSONObjectItem(json, PRC_SALARY, tvPrcSalaryNum.getText().toString());
        setJSONObjectItem(json, "empNm", mEtSchoolTeacher.getText().toString());
        setJSONObjectItem(json, "empMobile", mEtSchoolTel.getText().toString());
        setJSONObjectItem(json, "empEmail", mEtEmpEmail.getText().toString());
        setJSONObjectItem(json, "empPosition", mEtEmpPosition.getText().toString());
        setJSONObjectItem(json, "keepAddrFlg", conCtg);
        if (StringUtil.isEquals(super.getSchId(), "sziit")) {
            // The remaining "sziit" rules: the company address and both dates must be filled.
            if (StringUtil.isEmpty(mtvWorkAddress.getText().toString())) {
                Toast.makeText(this, "请填写实习公司地址", Toast.LENGTH_SHORT).show();
                return;
            } else {
                setJSONObjectItem(json, "cmpAddr", mtvWorkAddress.getText().toString());
            }

            if (StringUtil.isEmpty(mtvExtStartDt.getText().toString())) {
                Toast.makeText(this, "请选择实习开始时间", Toast.LENGTH_SHORT).show();
                return;
            } else {
                setJSONObjectItem(json, "prcStartDate", mtvExtStartDt.getText().toString());
            }

            if (StringUtil.isEmpty(mtvExtendDt.getText().toString())) {
                Toast.makeText(this, "请选择实习结束时间", Toast.LENGTH_SHORT).show();
                return;
            } else {
                setJSONObjectItem(json, "prcEndDate", mtvExtendDt.getText().toString());
            }
            // The teacher ID card number is trimmed first. An empty value is sent as "", and any
            // other value must be exactly 18 characters, so a 17-character entry stops submission
            // with a toast.
            String teaIdCardNo = StringUtil.trim(metTeaIdCardNo.getText().toString());
            if (StringUtil.isEmpty(teaIdCardNo)) {
                setJSONObjectItem(json, "empIdCard", "");
            } else {
                // 验证校外指导老师身份证号
                if (!StringUtil.isEmpty(teaIdCardNo) && teaIdCardNo.length() != 18) {
                    Toast.makeText(this, "请正确填写校外指导教师身份证号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtil.isEmpty(teaIdCardNo) && teaIdCardNo.length() == 18) {
                    setJSONObjectItem(json, "empIdCard", teaIdCardNo);
                }
            }
        }

        // Server temp paths from the uploads, in upload order, serialised by changeToJsonStr. When
        // no upload has run, the list is empty.
        List<String> fileList = new ArrayList<>();
        if (mtSchExtPrcStuReqFile != null) {
            for (TSchExtPrcStuReqFile temobj : mtSchExtPrcStuReqFile) {
                fileList.add(temobj.filePath);
            }
        }
        setJSONObjectItem(json, "fileList", super.changeToJsonStr(fileList));
        // The request runs on asyncThreadPool, and its answer comes back to onResultReceived with
        // method "setReqInfo".
        WebServiceTool tool = new WebServiceTool(getActivity(), json, "ws0040",
                "setReqInfo");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    private void getCls1ToCls2() {
        JSONObject json = new JSONObject();
        // Sends the current first-level id; the answer fills mworklist.
        super.setJSONObjectItem(json, "tradeCls1Id", mTradeString);
        WebServiceTool tool = new WebServiceTool(this, json, "ws0040",
                "getCls1ToCls2");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    /**
     * 获取实习申请信息(老师和企业信息)
     */
    private void getReqInfo() {
        JSONObject json = new JSONObject();
        // Only the practice period id is sent.
        super.setJSONObjectItem(json, "prcPeriodId", super.getPrcPeriodId());
        WebServiceTool tool = new WebServiceTool(this, json, "ws0040", "getReqInfo");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    @Override
    public void onResultReceived(String result, String method) {
        // A "SYSTEM_ERR" result is dropped for every method, so on that answer nothing changes and
        // the screen stays open.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (method) {
            case "getReqInfo":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // Stores the picker lists. A non-empty checkinPos shows the check-in row,
                    // checks the first radio and sets conCtg to "1"; without it the row is hidden
                    // and conCtg becomes "0". When this answer arrives after setOnClickListener
                    // has run, it replaces the default set there.
                    ws0040ReqPrcDetailDto = WSHelper.getResData(result, Ws0040ReqPrcDetailDto.class);
                    mWs0040CmpDto = ws0040ReqPrcDetailDto.ws0040CmpDtoList;
                    mcmpCtgList = ws0040ReqPrcDetailDto.postCmpList;
                    mtradeList = ws0040ReqPrcDetailDto.tradeList;
                    mrecruitList = ws0040ReqPrcDetailDto.recruitList;

                    if (!StringUtil.isEmpty(ws0040ReqPrcDetailDto.checkinPos)) {
                        llCheckinPosition.setVisibility(View.VISIBLE);
                        tvCheckinLocation.setText(ws0040ReqPrcDetailDto.checkinPos);
                        tvCheckinLocationName.setText(ws0040ReqPrcDetailDto.checkinPosNm);
                        RadioButton radioButton1 = (RadioButton) radioGroup.getChildAt(0);
                        radioButton1.setChecked(true);
                        conCtg = "1";
                    } else {
                        llCheckinPosition.setVisibility(View.GONE);
                        conCtg = "0";
                    }

                }
                break;
            case "getCls1ToCls2":
                // The answer is a JSON list, so a TypeToken supplies the generic list type for
                // parsing.
                Type type = new TypeToken<List<MWorkTradeCls2>>() {
                }.getType();
                mworklist = (List<MWorkTradeCls2>) WSHelper.getResData(result, type);
                break;
            case "setReqInfo":
                // On success the screen returns result code 12 to its caller, posts the detail
                // object on the EventBus under the tag "刷新了！" and closes.
                setResult(12, new Intent());
                EventBus.getDefault().post(ws0040ReqPrcDetailDto, "刷新了！");
                finish();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker answers are told apart by resultCode, because all of them were started with
        // request code 1.
        switch (resultCode) {
            // The recruit-way picker returns the code as "subCd" and the name as "recruitWayCtg";
            // getApply sends the code under recruitWayCtg.
            case 6:
                // 招聘途径
                mSubCdString = data.getStringExtra("subCd");
                mTvWay.setText(data.getStringExtra("recruitWayCtg"));
                break;
            case 7:
                // 职能大分类cls1
                mTradeString = data.getStringExtra("tradeCls1Id");
                // Both branches show the new first-level name. When it differs from the previous
                // one, the second-level name is also cleared, so the user has to pick again from
                // the list that getCls1ToCls2 is about to reload.
                if (StringUtil.isEquals(data.getStringExtra("tradeCls1Nm"), mTvBigSkills.getText().toString())) {
                    mTvBigSkills.setText(data.getStringExtra("tradeCls1Nm"));
                } else {
                    mTvBigSkills.setText(data.getStringExtra("tradeCls1Nm"));
                    mTvMiddleSkills.setText("");
                }
                getCls1ToCls2();
                break;
            case 8:
                // 职能中分类cls2
                mTvMiddleSkills.setText(data.getStringExtra("tradeCls2Nm"));
                // The second-level id is stored beside its name for getApply.
                mTradeCls2String = data.getStringExtra("tradeCls2Id");
                break;
            // Result code 9 carries the same enterprise data as the EventBus event handled by
            // updateUser, and the orgCd row is handled the same way.
            case 9:
                // 企业
                mCmpIdString = data.getStringExtra("cmpId");
                mTvEnterprise.setText(data.getStringExtra("cmpNm"));
                if (!StringUtil.isEmpty(data.getStringExtra("orgCd"))) {
                    rlEnterpriseCode.setVisibility(View.VISIBLE);
                    enterpriseCode.setText(data.getStringExtra("orgCd"));
                } else {
                    rlEnterpriseCode.setVisibility(View.GONE);
                }
                break;
            // Sets only the enterprise code text; the enterprise id is left unchanged.
            case 28:
                enterpriseCode.setText(data.getStringExtra("cmpCode"));
                break;
            // Unit category: the name is shown and its id kept in mDeptType for getSubmit and
            // getApply.
            case 34:
                tvDeptType.setText(data.getStringExtra("CMP"));
                mDeptType = data.getStringExtra("CMP_CTG");
                break;
        }

        // The second switch handles results by requestCode for the older picture paths.
        switch (requestCode) {
            // 选取多张图片
            case MIMAGE_OPEN:
                if (resultCode == RESULT_OK) {
                    mFileNameList = data.getStringArrayListExtra("imageIntentKey");
                    for (int i = 0; i < mFileNameList.size(); i++) {
                        try {
                            // Files larger than the student's ulMaxImgSize limit, which is in
                            // bytes, are dropped with a message in megabytes. For example, 5242880
                            // gives 5242880 / 1024 / 1024 = 5.
                            int fileSize = (int) FileUtil
                                    .getFileSize(mFileNameList.get(i));
                            String maxImgSize = super.getStuDto().ulMaxImgSize;
                            if (fileSize > Integer.parseInt(maxImgSize)) {
                                showErrorMsg(StringUtil.getJoinString("请选取不超过",
                                        String.valueOf((Integer
                                                .parseInt(maxImgSize) / 1024 / 1024)),
                                        "兆的图片"));
                                // Removing a path shifts the next one into index i, so i is
                                // stepped back to check that one too. With [a, b, c] and b too
                                // large, b is removed at i = 1, i becomes 0, and the loop's i++
                                // checks c at index 1.
                                mFileNameList.remove(i);
                                i--;
                            }
                        } catch (Exception e) {
                            showErrorMsg(getMessage(e.getMessage()));
                        }
                    }
                    // Grows by the number of paths left after the size filter.
                    mChooseNum += mFileNameList.size();
                    if (mFileNameList != null && mFileNameList.size() != 0) {
                        for (String image : mFileNameList) {
                            mFinalFileNameList.add(image);
                            setImage(image);
                        }
                    }
                }
                break;
            case MREQUEST_TAKE_PHOTOS:
                try {
                    int fileSize = (int) FileUtil.getFileSize(mFileName);
                    // The camera photo has a fixed limit of 1024 * 1024 * 16 = 16777216 bytes, and
                    // a larger file is not added. If the size cannot be read, the message is shown
                    // and the photo is still added.
                    if (fileSize > 1024 * 1024 * 16) {
                        showErrorMsg(StringUtil.getJoinString("请选取不超过",
                                String.valueOf(16), "兆的图片"));
                        return;
                    }
                } catch (Exception e) {
                    showErrorMsg(getMessage(e.getMessage()));
                }
                mFinalFileNameList.add(mFileName);
                mChooseNum++;
                setImage(mFileName);
                break;
            default:
                break;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                //结果回调
                if (resultCode == RESULT_OK) {
                    // The selector returns the whole selection, because the previous selectList
                    // was passed in through selectionMedia. Both lists are therefore rebuilt from
                    // scratch rather than appended to.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // 已压缩的图片使用压缩后的路径
                    mFinalFileNameList = new ArrayList();
                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                        // The compressed copy is used when one was made. With
                        // minimumCompressSize(100), smaller files stay uncompressed and keep their
                        // original path.
                        if (localMedia.isCompressed()) {
                            mFinalFileNameList.add(localMedia.getCompressPath());
                        } else {
                            mFinalFileNameList.add(localMedia.getPath());
                        }
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // Every file in the new selection is uploaded again and mtSchExtPrcStuReqFile
                    // is replaced, so after a fully successful run the records match the current
                    // selection one for one.
                    uploadImage();
                }
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register call in initData. Clearing TAG afterwards means a
        // later screen does not see "AS0073A".
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        NotificationApplication.TAG = "";
    }

    /**
     * Picture selector settings: images only and at most nine items. selectList is the selection
     * shown in the grid, and it is passed back to the selector each time it opens.
     */
    private int themeId = R.style.picture_default_style;
    private int chooseMode = PictureMimeType.ofImage();
    private List<LocalMedia> selectList = new ArrayList();
    private int maxSelectNum = 9;
    /**
     * Opens the gallery with multi-select, a camera button and compression, passing in the current
     * selection. The result comes back in onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(AS0073A.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选PictureConfig.MULTIPLE or 单选 PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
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
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

    /**
     * 是否保留位置选择回调
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The answer is read from the checked button's text: "保留" gives "1", "不保留" gives "0", and
        // any other text leaves conCtg unchanged.
        RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        if (StringUtil.isEquals(radioButton.getText().toString(), "保留")) {
            conCtg = "1";
        } else if (StringUtil.isEquals(radioButton.getText().toString(), "不保留")) {
            conCtg = "0";
        }
    }
}
