/*
 * Builds and submits an internship change request, with reference data loaded from the ws0040 web
 * service and selections made on separate screens. onIcCreate calls initView, initGridView,
 * initData and setOnClickListener in that order, because the later steps use the views bound
 * first. initData starts getChgReqInfo, whose reply in onResultReceived fills the lists handed to
 * the AS0071Common and AS0072ChooseEnterprise screens; their answers come back to
 * onActivityResult, keyed by result code. Images chosen with PictureSelector are uploaded at once
 * to UploadServlet. mFinalFileNameList holds the local paths and mtSchExtPrcStuReqFile the server
 * paths, and the submit check compares their sizes. Submitting validates the form, sends
 * setChgReqInfo, and on its reply returns result code 12 and finishes.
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

/**
 * 实习变更申请页面
 */
public class AS0072SZXX extends SchBaseActivity implements AS004xConst, RadioGroup.OnCheckedChangeListener {
    /**
     * Counts images added through the MIMAGE_OPEN and camera paths; it is raised in
     * onActivityResult and lowered when a deletion is confirmed in dialog.
     */
    private int mChooseNum = 0;
    private final int MVIDEO_OPEN = 21; //选取视频
    /**
     * Request code whose result carries a list of local image paths under "imageIntentKey";
     * onActivityResult checks each path against ulMaxImgSize before keeping it.
     */
    private final int MIMAGE_OPEN = 22;
    private final int MREQUEST_TAKE_PHOTOS = 23; //拍照
    /**
     * Replaced wholesale by the path list of each MIMAGE_OPEN result; oversized entries are
     * removed from it in place.
     */
    private List<String> mFileNameList = new ArrayList<String>();
    /**
     * Rows for the SimpleAdapter, each map holding one compressed Bitmap under "itemImage";
     * setImage appends rows and dialog removes them.
     */
    private ArrayList<HashMap<String, Object>> mImageItem;
    private SimpleAdapter mSimpleAdapter;
    /**
     * Set from result code 11 and sent as "chgCtg" on submit.
     */
    private String mChgId;//变更类别ID
    private String mApplyDt;
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu, mibAddOrEdit;
    private EditText mEtChgReason, mEtEmpPosition, mEtSchoolTel, mEtSchoolTeacher;//实习变更理由，企业/校内指导教师职务，学校老师，教师电话
    private TextView mTvChangeType, mTvWay, mTvBigType, tvCmpNowNm, tvStartEndTime, tvRealEndDt,//变更类型，申请方式，大类，原企业，申请时间,实际结束时间
    mTvMiddleType, mTvNewEnterprise, mTvSubmit, tvPrcSalaryNum, enterpriseCode;//中类，实习企业,提交,实习工资
    /**
     * Filled from result codes 6, 7, 8 and 9 (or from the EventBus company event) and sent as the
     * matching IDs in the submit JSON.
     */
    private String mSubCdString, mTradeString, mTradeCls2String, mCmpIdString;//子类id，大类id，中类id,公司id
    private TextView mEtPrcDept, mEtPrcStation;//实习部门，实习岗位
    private Bitmap mBmp;
    private String mFileName;
    /**
     * Only ever set to false, when the permission for REQUEST_CODE_ASK_PERMISSIONS is granted.
     */
    private boolean flg;
    private AlertDialog mCancelUploadDialog;
    /**
     * Set true when uploadImage starts; the progress dialog's back-key handler only closes the
     * screen while it is true, and clears it then.
     */
    private boolean mIsUploading;
    private UploadUtil mUpload;
    /**
     * One UploadUtil per local attachment path, rebuilt on each uploadImage call and run one after
     * another on asyncThreadPool.
     */
    private List<UploadUtil> mUploadList;
    /**
     * Local attachment paths in selection order, replaced on each PictureSelector result;
     * submission with attachments requires it to be non-empty and the same size as
     * mtSchExtPrcStuReqFile.
     */
    private List<String> mFinalFileNameList;
    private ProgressDialog mUplodDialog;

    /**
     * Reference lists from the getChgReqInfo reply, passed as Serializable extras to the selection
     * screens; until that reply arrives they are still unset.
     */
    private List<MCode> mcodeList;//变更类型
    private List<MSchCode> mrecruitList;//申请方式
    private List<MWorkTradeCls1> mtradeList;//职能大类
    private List<MCode> mcmpCtgList;//公司类别

    /**
     * Reloaded by getCls1ToCls2 each time a main category is chosen, so the sub-category screen
     * shows entries for the current main category only.
     */
    private List<MWorkTradeCls2> mworklist;//职能中类
    private List<Ws0040CmpDto> mWs0040CmpDto;//原企业信息列表
    /**
     * Server-side records of uploaded attachments, rebuilt empty at each upload start and appended
     * one per successful upload in the same order as mFinalFileNameList; its filePath values
     * become "fileList".
     */
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;
    private RelativeLayout rlExtStartDt, rlExtendDt, rlWorkAddress, rlInsurance, mrlTeaIdCardNo, rlRealEndDt, rlEnterpriseCode;
    private EditText metTeaIdCardNo, mtvWorkAddress;
    private TextView tvInsurance, mtvExtStartDt, mtvExtendDt;
    private View mvline1, mvline2, mvline3, mvline4;
    private LinearLayout llDept, llPost, llPrcSubmit;
    /**
     * The three date pickers are built in initData, all bounded by the term begin and end dates
     * stored in shared preferences.
     */
    private CustomDatePicker customDatePicker1;
    private CustomDatePicker customDatePicker2;
    private CustomDatePicker customDatePicker3;
    private RecyclerView mGridView1;
    private GridImageAdapter adapter;//创建适配器
    /**
     * Planned internship dates from getChgReqInfo; they are shown as a range and also bound the
     * actual end date accepted by customDatePicker3.
     */
    private String planStartDt, planEndDt;
    //  打卡位置信息
    LinearLayout llCheckinPosition;
    private String checkinPosFlg;
    TextView tvCheckinLocation, tvCheckinLocationName;
    // RadioGroup保留否
    private RadioGroup radioGroup;
    /**
     * Sent as "keepAddrFlg": "1" keeps the check-in location, "0" drops it, and a single space is
     * used when the reply has no check-in position.
     */
    private String conCtg;
    /**
     * Cleared after a confirmed deletion in dialog.
     */
    private boolean mIsOnPicLongClick;//控制点击事件后执行dialog
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * JSON key under which the salary text is submitted.
     */
    String PRC_SALARY = "prcSalary";
    private boolean mAlreadyChooseVideo = false;

    /**
     * 添加图片
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps both the PictureSelector selection and the number of grid cells the adapter allows.
     */
    private int maxSelectNum = 9;
    /**
     * Makes the gallery open on images only.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;

    /**
     * The order matters: initView binds the views that the next three steps use, and initData also
     * starts the first web request.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0072szxx);
        initView(savedInstanceState);
        initGridView();
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Fixes the window to pan for the keyboard and to portrait. It then sets up the attachment
     * grid on the same selectList the picker uses and asks for storage permission.
     */
    private void initGridView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        // Four cells per row, laid out vertically.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter shares this list object until a picker result replaces both through setList.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);

        // The position indexes mFinalFileNameList and mtSchExtPrcStuReqFile directly. Both are
        // filled in selection order; after a failed upload mtSchExtPrcStuReqFile holds only the
        // files before the failure, so it may be shorter.
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int p, View v) {
                mFinalFileNameList.remove(p);
                if (p < mtSchExtPrcStuReqFile.size()) {
                    mtSchExtPrcStuReqFile.remove(p);
                }
            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The tapped position indexes selectList, so nothing is done when the list is
                // empty.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // The mapped type picks the preview: 1 for image, 2 for video, 3 for audio,
                    // matching the case labels. Any other value opens nothing.
                    int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (pictureType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AS0072SZXX.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AS0072SZXX.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AS0072SZXX.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // Asked each time the grid is set up. When the permission is granted, PictureSelector's
        // cache directory is cleared; when it is denied, a toast is shown. Errors and completion
        // are ignored.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            Toast.makeText(AS0072SZXX.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        } else {
                            PictureFileUtils.deleteCacheDirFile(AS0072SZXX.this);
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
    public void initData(Bundle savedInstanceState) {
        // Called first so the request runs while the pickers below are built; its reply lands in
        // onResultReceived under "getChgReqInfo".
        getChgReqInfo();
        // Set to "AS0072" while this screen is alive and reset to an empty string in onDestroy.
        NotificationApplication.TAG = "AS0072";
        // Needed for the @Subcriber method updateUser to receive company events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        //是否需要提交附件
        if (StringUtil.isEquals(super.getStuDto().prcProtocolSubmitFlg, String.valueOf(1))) {
            llPrcSubmit.setVisibility(View.VISIBLE);
        } else {
            llPrcSubmit.setVisibility(View.GONE);
        }
        SharedPreferences prefs = getSharedPreferences(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String beginTime = prefs.getString("beginDate", null);
        String endTime = prefs.getString("endDate", null);
        // Term begin and end dates become the bounds of all three pickers after
        // DateUtil.changeDisplayDate with "-" and a joined " 00:00" time.
        final String termBegin = prefs.getString("termBeginDate", null);
        final String termEnd = prefs.getString("termEndDate", null);
        String str = sdf.format(curDate);
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The handler gets the date and time separated by a space; the first part cut to
                // 10 characters keeps the date, e.g. 2024-03-05 00:00 gives 2024-03-05.
                String timephoto = time.split(" ")[0];
                timephoto = timephoto.substring(0, 10);
                mtvExtStartDt.setText(timephoto);
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBegin, "-"),   " " , "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(termEnd, "-"),   " " , "00:00"));
        // Date-only selection; the same setup is repeated for the other two pickers.
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.showSpecificDay(true);
        customDatePicker1.setIsLoop(true); // 允许循环滚动

        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                String timephoto = time.split(" ")[0];
                timephoto = timephoto.substring(0, 10);
                mtvExtendDt.setText(timephoto);
            }

        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBegin, "-"),   " " , "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(termEnd, "-"),   " " , "00:00"));
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.showSpecificDay(true);

        customDatePicker2.setIsLoop(true); // 允许循环滚动

        //实习真实结束日期
        customDatePicker3 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                String timephoto = time.split(" ")[0];
                timephoto = timephoto.substring(0, 10);
                //判断时间是否选择正确
                if (!StringUtil.isEmpty(planStartDt) && !StringUtil.isEmpty(planEndDt)
                        && Integer.parseInt(timephoto.replace("-", "")) >= Integer.parseInt(planStartDt.replace("-", ""))
                        && Integer.parseInt(timephoto.replace("-", "")) <= Integer.parseInt(planEndDt.replace("-", ""))) {
                    // Reached only when the chosen date lies inside the planned range, bounds
                    // included. Both sides are compared as integers with the dashes removed, e.g.
                    // 20240305 against 20240301 to 20240630. planStartDt and planEndDt are set
                    // only after getChgReqInfo has returned; with no planned range no date is
                    // taken.
                    tvRealEndDt.setText(timephoto);
                } else {
                    Toast.makeText(AS0072SZXX.this, "请选择预定实习日期区间内的日期", Toast.LENGTH_SHORT).show();
                }

            }

        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBegin, "-"),   " " , "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(termEnd, "-"),   " " , "00:00"));
        customDatePicker3.showSpecificTime(false); // 不显示时和分
        customDatePicker3.showSpecificDay(true);
        customDatePicker3.setIsLoop(true); // 允许循环滚动

    }

    /**
     * Applies a company posted as MSchExtPrcCmp on the default EventBus, in the same way as result
     * code 9 in onActivityResult. cmpId is stored even when the name is blank, in which case the
     * shown name is left unchanged. The code row appears only when orgCd is non-empty.
     */
    @Subcriber
    private void updateUser(MSchExtPrcCmp mSchExtPrcCmp) { // 接收选中的企业
        mCmpIdString = mSchExtPrcCmp.cmpId;
        String cmpNm = mSchExtPrcCmp.cmpNm;
        if (!StringUtil.isBlank(cmpNm)) {
            mTvNewEnterprise.setText(cmpNm);
        }
        if (!StringUtil.isEmpty(mSchExtPrcCmp.orgCd)) {
            rlEnterpriseCode.setVisibility(View.VISIBLE);
            enterpriseCode.setText(mSchExtPrcCmp.orgCd);
        } else {
            rlEnterpriseCode.setVisibility(View.GONE);
        }

    }

    /**
     * Binds every view field used later and sets up the title bar with only the back and submit
     * controls visible.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("创建实习变更申请");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("提交");
        mTvChangeType = (TextView) findViewById(R.id.tvChangeType);
        tvCmpNowNm = (TextView) findViewById(R.id.tvCmpNowNm);//原企业名
        tvStartEndTime = (TextView) findViewById(R.id.tvStartEndTime);//预定实习起止日期
        rlRealEndDt = (RelativeLayout) findViewById(R.id.rlRealEndDt);
        tvRealEndDt = (TextView) findViewById(R.id.tvRealEndDt);
        mTvNewEnterprise = (TextView) findViewById(R.id.tvNewEnterprise);//新企业名称
        mTvWay = (TextView) findViewById(R.id.tvWay);//申请方式
        mTvBigType = (TextView) findViewById(R.id.tvBigType);//大类
        mTvMiddleType = (TextView) findViewById(R.id.tvMiddleType);//中类
        mEtSchoolTeacher = (EditText) findViewById(R.id.etSchoolTeacher);//企业指导教师
        mEtSchoolTel = (EditText) findViewById(R.id.etSchoolTel);//教师电话
        mEtPrcDept = (EditText) findViewById(R.id.etPrcDept);//实习部门
        mEtPrcStation = (EditText) findViewById(R.id.etPrcStation);//实习岗位
        mEtEmpPosition = (EditText) findViewById(R.id.etEmpPosition);//企业/校内指导教师职务
        mEtChgReason = (EditText) findViewById(R.id.etChgReason);//实习变更理由
        tvPrcSalaryNum = (TextView) findViewById(R.id.etPrcSalary);//实习工资
        llCheckinPosition = (LinearLayout) findViewById(R.id.ll_checkin_location);
        tvCheckinLocation = (TextView) findViewById(R.id.tv_checkin_location);
        tvCheckinLocationName = (TextView) findViewById(R.id.tv_checkin_location_name);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        llPrcSubmit = (LinearLayout) findViewById(R.id.llPrcSubmit);
        //企业编号
        rlEnterpriseCode = (RelativeLayout) findViewById(R.id.rlEnterpriseCode);
        enterpriseCode = (TextView) findViewById(R.id.enterpriseCode);
        rlExtStartDt = (RelativeLayout) findViewById(R.id.rlExtStartDt);
        rlExtendDt = (RelativeLayout) findViewById(R.id.rlExtendDt);
        rlWorkAddress = (RelativeLayout) findViewById(R.id.rlWorkAddress);
        rlInsurance = (RelativeLayout) findViewById(R.id.rlInsurance);
        tvInsurance = (TextView) findViewById(R.id.tvInsurance);
        mrlTeaIdCardNo = (RelativeLayout) findViewById(R.id.rlTeaIdCardNo);
        metTeaIdCardNo = (EditText) findViewById(R.id.etTeaIdCardNo);

        mtvExtStartDt = (TextView) findViewById(R.id.tvExtStartDt);
        mtvExtendDt = (TextView) findViewById(R.id.tvExtendDt);
        mtvWorkAddress = (EditText) findViewById(R.id.tvWorkAddress);
        //分割线
        mvline1 = (View) findViewById(R.id.vline1);
        mvline2 = (View) findViewById(R.id.vline2);
        mvline3 = (View) findViewById(R.id.vline3);
        mvline4 = (View) findViewById(R.id.vline4);
        //部门和岗位
        llDept = (LinearLayout) findViewById(R.id.llDept);
        llPost = (LinearLayout) findViewById(R.id.llPost);

    }

    /**
     * All clicks go to onClick on this activity; radio changes go to onCheckedChanged.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvChangeType.setOnClickListener(this);
        mTvNewEnterprise.setOnClickListener(this);
        mTvWay.setOnClickListener(this);
        mTvBigType.setOnClickListener(this);
        mTvMiddleType.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        tvCheckinLocation.setOnClickListener(this);
        mtvExtStartDt.setOnClickListener(this);
        mtvExtendDt.setOnClickListener(this);
        tvRealEndDt.setOnClickListener(this);
    }

    /**
     * Dispatches on view id. Every selection screen is started with request code 1, so
     * onActivityResult tells the answers apart by result code alone.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        Intent chgIntent;
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                //前台验证

                //判断必填项是否为空
                if (!(StringUtil.isEmpty(mTvChangeType.getText().toString()) || StringUtil.isEmpty(mTvNewEnterprise.getText().toString())
                        || StringUtil.isEmpty(mTvWay.getText().toString())
                        || StringUtil.isEmpty(mTvBigType.getText().toString())
                        || StringUtil.isEmpty(mTvMiddleType.getText().toString())
                        || StringUtil.isEmpty(mEtSchoolTeacher.getText().toString())
                        || StringUtil.isEmpty(mEtSchoolTel.getText().toString()) || StringUtil.isEmpty(mEtChgReason.getText().toString())
                        || StringUtil.isEmpty(tvPrcSalaryNum.getText().toString()))) {

                } else {
                    Toast.makeText(AS0072SZXX.this, "请完善申请信息的必填项", Toast.LENGTH_SHORT).show();
                    return;
                }
                //验证手机号码
                if (!(Validator.isFixedPhone(mEtSchoolTel.getText().toString()) || Validator.isMobile(mEtSchoolTel.getText().toString()))) {
                    showErrorMsg("请输入正确的座机号或手机号");
                    return;
                }
                //验证实习工资是否提交内容为数字
                if (!Validator.isMonCorrect(tvPrcSalaryNum.getText().toString())) {
                    showErrorMsg("请输入正确的实习薪资");
                    return;
                }
                //不能包函表情
                if (mEtPrcDept.getText().toString() != null) {
                    if (Validator.containsEmoji(mEtPrcDept.getText().toString())) {
                        showErrorMsg("提交内容中含有表情等非法字符。");
                        return;
                    }
                }
                //是否需要上传附件
                if (StringUtil.isEquals(super.getStuDto().prcProtocolSubmitFlg, String.valueOf(1))) {
                    //上传附件。
                    if (null != mFinalFileNameList && mFinalFileNameList.size() > 0 && mtSchExtPrcStuReqFile != null
                            && mtSchExtPrcStuReqFile.size() == mFinalFileNameList.size()) {
                        setChgReqInfo();
                    } else {
                        Toast.makeText(AS0072SZXX.this, "请添加申请附件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    setChgReqInfo();
                }


                break;
            case R.id.tvChangeType://变更类型
                // Common selection screen in mode 11 with the change-type list; its answer returns
                // with result code 11.
                chgIntent = new Intent(this, AS0071Common.class);
                bundle = new Bundle();
                bundle.putSerializable("chgCtg", (Serializable) mcodeList);
                chgIntent.putExtra("commoncode", String.valueOf(11));
                chgIntent.putExtras(bundle);
                startActivityForResult(chgIntent, 1);
                break;
            case R.id.tvNewEnterprise://实习企业
                // Receives the enterprise list from getChgReqInfo; its answer returns as result
                // code 9.
                Intent enterIntent = new Intent(getActivity(),
                        AS0072ChooseEnterprise.class);
                Bundle cmpBundle = new Bundle();
                cmpBundle.putSerializable("comlist", (Serializable) mWs0040CmpDto);
                enterIntent.putExtras(cmpBundle);
                startActivityForResult(enterIntent, 1);
                break;
            case R.id.tvWay://申请方式
                chgIntent = new Intent(this, AS0071Common.class);
                bundle = new Bundle();
                bundle.putSerializable("recruitList", (Serializable) mrecruitList);
                // Mode 6 with the recruitment-way list; its answer returns as result code 6.
                chgIntent.putExtra("commoncode", String.valueOf(6));
                chgIntent.putExtras(bundle);
                startActivityForResult(chgIntent, 1);
                break;
            case R.id.tvBigType://大类
                chgIntent = new Intent(this, AS0071Common.class);
                bundle = new Bundle();
                bundle.putSerializable("tradeList", (Serializable) mtradeList);
                // Mode 7 with the main-category list; its answer returns as result code 7 and
                // triggers the sub-category request.
                chgIntent.putExtra("commoncode", String.valueOf(7));
                chgIntent.putExtras(bundle);
                startActivityForResult(chgIntent, 1);
                break;
            case R.id.tvMiddleType://中类
                // Requires a main category first, because mworklist is only loaded after one has
                // been chosen.
                if (!StringUtil.isEmpty(mTvBigType.getText().toString())) {
                    chgIntent = new Intent(this, AS0071Common.class);
                    bundle = new Bundle();
                    bundle.putSerializable("tradeCls2Nm", (Serializable) mworklist);
                    chgIntent.putExtra("commoncode", String.valueOf(8));
                    chgIntent.putExtras(bundle);
                    startActivityForResult(chgIntent, 1);
                } else {
                    Toast.makeText(this, "请填写职能大分类", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_checkin_location://查看打卡位置信息
                Intent intent = new Intent(this, CheckInfoActivity.class);
                // Passes the displayed check-in position text to CheckInfoActivity.
                intent.putExtra("checkinPos", tvCheckinLocation.getText().toString());
                startActivity(intent);
                break;
            case R.id.tvExtStartDt://实习开始日期
                // Each picker opens on the date currently shown in its field.
                customDatePicker1.show(mtvExtStartDt.getText().toString());
                break;
            case R.id.tvExtendDt://实习结束日期
                customDatePicker2.show(mtvExtendDt.getText().toString());
                break;
            case R.id.tvRealEndDt:
                customDatePicker3.show(tvRealEndDt.getText().toString());
                break;

        }
    }

    /**
     * Handles only REQUEST_CODE_ASK_PERMISSIONS and reads just the first grant result; other
     * request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestCodes, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    flg = false;
                } else {
                    Toast.makeText(this, "权限拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, requestCodes,
                        grantResults);
        }
    }

    /**
     * Uploads every path in mFinalFileNameList in order on a background task, and records each
     * server path in a fresh mtSchExtPrcStuReqFile. It stops at the first non-200 response, so
     * only the files before the failure are recorded.
     */
    private void uploadImage() {
        showProgressDialog();
        mIsUploading = true;
        mUploadList = new ArrayList<UploadUtil>();
        try {
            String url = BaseActivity.serverUrl;
            if (StringUtil.isEquals(super.getSchId(), "sziit") && !BaseActivity.serverUrl.contains("http")) {
                url = "http://" + BaseActivity.serverUrl;
            }
            url = url + "/UploadServlet";

            for (int i = 0; i < mFinalFileNameList.size(); i++) {
                mUpload = new UploadUtil(mFinalFileNameList.get(i), url);
                mUpload.setDaemon(true);
                mUploadList.add(mUpload);
            }
            // Cleared before the task starts, so a file counts as uploaded only after a successful
            // upload in this run.
            mtSchExtPrcStuReqFile = new ArrayList<TSchExtPrcStuReqFile>();
            asyncThreadPool.execute(new Runnable() { // 启动一个新线程执行上传操作
                @Override
                public void run() {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        asyncThreadPool.execute(mUploadList.get(i));
                        // A response code of 0 means no answer yet, so this loop waits for each
                        // upload before starting the next one.
                        while (mUploadList.get(i).getResponseCode() == 0) {// 同步方式
                        }
                        // Any code other than 200 shows a failure toast on the UI thread and ends
                        // the loop, leaving later files without records.
                        if (HttpURLConnection.HTTP_OK != mUploadList.get(i)
                                .getResponseCode()) {
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AS0072SZXX.this,
                                            "上传失败，请稍后再试", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                            break;
                        }
                        // Each record keeps the server's temporary path and the file name after
                        // the last separator; for example /sdcard/DCIM/a.jpg gives a.jpg, and a
                        // path without a separator is kept whole.
                        TSchExtPrcStuReqFile finalPathList = new TSchExtPrcStuReqFile();
                        finalPathList.filePath = mUploadList.get(i)
                                .getTempFilePath();
                        finalPathList.fileNm = mFinalFileNameList.get(i)
                                .substring(
                                        mFinalFileNameList.get(i).lastIndexOf(
                                                File.separator) + 1);
                        mtSchExtPrcStuReqFile.add(finalPathList);
                        // The progress dialog is closed after the last file succeeds.
                        if (i == mUploadList.size() - 1) dismissProgressDialog();
                    }
                }
            });
        } catch (OutOfMemoryError er) {
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Safe to call repeatedly: it only dismisses when the dialog exists and is showing.
     */
    private void dismissProgressDialog() {
        if (null != mUplodDialog && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    /**
     * Creates the dialog once and reuses it. Touches outside the dialog do not close it, and the
     * back key is routed to the key listener below.
     */
    private void showProgressDialog() {
        if (null == mUplodDialog) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        //点击返回键取消上传进度条的显示
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back only acts while an upload is marked active and no cancel dialog exists;
                    // then it closes the progress dialog, clears the flag and finishes the screen.
                    if (mIsUploading && mCancelUploadDialog == null) {
                        dismissProgressDialog();
                        mIsUploading = false;
                        finish();
                    }
                }
                // Returning true consumes every key, so the dialog never handles back by itself.
                return true;
            }
        });
    }

    /**
     * Appends a compressed bitmap row for the file to mImageItem and creates a new SimpleAdapter
     * over all rows. Its binder draws each Bitmap scaled into imageView1.
     */
    private void setImage(String fileName){
        Bitmap bmp = ImageUtil.compressBmp(getActivity(), fileName);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bmp);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this,
                mImageItem, R.layout.griditem_addpic,
                new String[]{"itemImage"}, new int[]{R.id.imageView1});
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                // Only ImageView with Bitmap is handled here; returning false leaves other pairs
                // to SimpleAdapter's default binding.
                if ( (view instanceof ImageView) && (data instanceof Bitmap)) {
                    ImageView iv = (ImageView) view;
                    Bitmap bmp = (Bitmap) data;
                    ImageUtil.setScaledImg(iv, bmp);
                    return true;
                }
                return false;
            }
        });
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation before deleting. On confirm it lowers mChooseNum, removes the grid row
     * at position and the path at position minus one, so the path list is indexed one lower than
     * the rows.
     */
    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.as0021_make_sure_delete);
        builder.setPositiveButton(R.string.as0021_positive_text,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        mChooseNum--;
                        mImageItem.remove(position);
                        mFinalFileNameList.remove(position - 1);
                        mSimpleAdapter.notifyDataSetChanged();
                        mIsOnPicLongClick = false;
                    }
                }
        );
        builder.setNegativeButton(R.string.as0021_nagetive_text,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    //提交
    private void setChgReqInfo() {
        // Builds the submit JSON and sends it to ws0040 setChgReqInfo. The checks below run as the
        // JSON is built; the first empty field shows a toast and returns before any request is
        // made.
        final JSONObject jsObject = new JSONObject();
        super.setJSONObjectItem(jsObject, "prcPeriodId", super.getPrcPeriodId());
        setJSONObjectItem(jsObject, "stuNm", super.getStuDto().name);
        setJSONObjectItem(jsObject, "cmpId", mCmpIdString);
        // The organisation code is included only when the code row holds text.
        if (!StringUtil.isEmpty(enterpriseCode.getText().toString())) {
            setJSONObjectItem(jsObject, "orgCd", enterpriseCode.getText().toString());
        }

        setJSONObjectItem(jsObject, "cmpNm", mTvNewEnterprise.getText().toString());//实习企业
        setJSONObjectItem(jsObject, "stuNm", super.getStuDto().name);//学生名字
        setJSONObjectItem(jsObject, "recruitWayCtg", mSubCdString);//推荐方式ID
        setJSONObjectItem(jsObject, "tradeCls1Id", mTradeString);//职能大类ID
        setJSONObjectItem(jsObject, "tradeCls1Nm", mTvBigType.getText().toString());//大类
        setJSONObjectItem(jsObject, "tradeCls2Id", mTradeCls2String);// 职能中类
        setJSONObjectItem(jsObject, "tradeCls2Nm", mTvMiddleType.getText().toString());//中类
        setJSONObjectItem(jsObject, "prcDept", mEtPrcDept.getText().toString());//实习部门
        setJSONObjectItem(jsObject, PRC_SALARY, tvPrcSalaryNum.getText().toString());//实习工资
        setJSONObjectItem(jsObject, "empNm", mEtSchoolTeacher.getText().toString());//企业指导教师
        setJSONObjectItem(jsObject, "empMobile", mEtSchoolTel.getText().toString());//教师电话
        setJSONObjectItem(jsObject, "empPosition", mEtEmpPosition.getText().toString());//校内指导教师职务
        setJSONObjectItem(jsObject, "chgReason", mEtChgReason.getText().toString());//实习变更理由
        setJSONObjectItem(jsObject, "chgCtg", mChgId);//变更类型ID
        setJSONObjectItem(jsObject, "keepAddrFlg", conCtg);//保留否
        setJSONObjectItem(jsObject, "schYearId", super.getSchYearId());//当前学年
        setJSONObjectItem(jsObject, "termId", super.getTermId());//当前学期
        //实习实际结束日期
        if (!StringUtil.isEmpty(tvRealEndDt.getText().toString())) {
            setJSONObjectItem(jsObject, "schePrcRealEndDate", tvRealEndDt.getText().toString());

        } else {
            Toast.makeText(AS0072SZXX.this, "请选择实习实际结束时间", Toast.LENGTH_SHORT).show();
            return;
        }
        //实习岗
        if (!StringUtil.isEmpty(mEtPrcStation.getText().toString())) {

            setJSONObjectItem(jsObject, "prcStation", mEtPrcStation.getText().toString());
        } else {
            Toast.makeText(AS0072SZXX.this, "请填写实习岗位", Toast.LENGTH_SHORT).show();
            return;
        }
        //实习公司地址
        if (!StringUtil.isEmpty(mtvWorkAddress.getText().toString())) {

            setJSONObjectItem(jsObject, "cmpAddr", mtvWorkAddress.getText().toString());
        } else {
            Toast.makeText(AS0072SZXX.this, "请填写实习公司地址", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtil.isEmpty(mtvExtStartDt.getText().toString())) {
            setJSONObjectItem(jsObject, "prcStartDate", mtvExtStartDt.getText().toString());
        } else {
            Toast.makeText(AS0072SZXX.this, "请选择实习开始时间", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtil.isEmpty(mtvExtendDt.getText().toString())) {
            setJSONObjectItem(jsObject, "prcEndDate", mtvExtendDt.getText().toString());
        } else {
            Toast.makeText(AS0072SZXX.this, "请选择实习结束时间", Toast.LENGTH_SHORT).show();
            return;
        }

        // The instructor ID number is optional: empty sends "", exactly 18 characters is sent
        // trimmed, and any other length (17 or 19, say) stops the submit. Only the length is
        // checked.
        String metTeaIdCardNoStr = StringUtil.trim(metTeaIdCardNo.getText().toString());
        if (StringUtil.isEmpty(metTeaIdCardNoStr)) {
            setJSONObjectItem(jsObject, "empIdCard", "");
        } else if (!StringUtil.isEmpty(metTeaIdCardNoStr) && metTeaIdCardNoStr.length() != 18) {
            Toast.makeText(AS0072SZXX.this, "请正确填写校外指导教师身份证号", Toast.LENGTH_SHORT).show();
            return;
        } else if (!StringUtil.isEmpty(metTeaIdCardNoStr) && metTeaIdCardNoStr.length() == 18) {
            setJSONObjectItem(jsObject, "empIdCard", metTeaIdCardNoStr);
        }


        //附件fileList
        List<String> filesUrl = new ArrayList<>();
        if (mtSchExtPrcStuReqFile != null) {
            for (TSchExtPrcStuReqFile file : mtSchExtPrcStuReqFile) {
                filesUrl.add(file.filePath);
            }
        }
        setJSONObjectItem(jsObject, "fileList", super.changeToJsonStr(filesUrl));
        // Runs on asyncThreadPool; the reply arrives in onResultReceived with method
        // "setChgReqInfo".
        final WebServiceTool tool = new WebServiceTool(this, jsObject, "ws0040", "setChgReqInfo");
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    /**
     * Requests the sub-categories for the chosen main category; the reply replaces mworklist.
     */
    private void getCls1ToCls2() {
        final JSONObject jsObject = new JSONObject();
        super.setJSONObjectItem(jsObject, "tradeCls1Id", mTradeString);
        final WebServiceTool tool = new WebServiceTool(this, jsObject, "ws0040", "getCls1ToCls2"
        );
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    /**
     * Loads the data this form needs for the current practice period; the reply is handled under
     * "getChgReqInfo".
     */
    private void getChgReqInfo() {
        final JSONObject jsObject = new JSONObject();
        super.setJSONObjectItem(jsObject, "prcPeriodId", super.getPrcPeriodId());
        final WebServiceTool tool = new WebServiceTool(this, jsObject, "ws0040", "getChgReqInfo"
        );
        tool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(tool);
    }

    /**
     * A "SYSTEM_ERR" reply is ignored and leaves all state unchanged; other replies are dispatched
     * on the method name the request was made with.
     */
    @Override
    public void onResultReceived(final String result, String method) {
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) return;
        switch (method) {
            case "getChgReqInfo":// 获取变更申请信息
                Ws0040ReqPrcDetailDto m0040Data = (Ws0040ReqPrcDetailDto) WSHelper.getResData(result, Ws0040ReqPrcDetailDto.class);
                // These lists feed the selection screens; postCmpList is kept as mcmpCtgList.
                mcodeList = m0040Data.mCodeList;
                mWs0040CmpDto = m0040Data.ws0040CmpDtoList;
                mtradeList = m0040Data.tradeList;
                mcmpCtgList = m0040Data.postCmpList;
                mrecruitList = m0040Data.recruitList;
                checkinPosFlg = m0040Data.checkinPosFlg;//打卡位置标记
                tvCmpNowNm.setText(m0040Data.cmpNm);//原公司名称
                // The planned dates are shown as start至end and later bound the actual end date.
                planStartDt = m0040Data.schePrcStartDate;
                planEndDt = m0040Data.schePrcEndDate;
                tvStartEndTime.setText(planStartDt + "至" + planEndDt);//预定实习起止日期

                //判断保险是否为空
                if ((StringUtil.isEquals("1", m0040Data.insuranceFlg) && !StringUtil.isEmpty(m0040Data.insuranceNm))) {
                    tvInsurance.setText(m0040Data.insuranceNm);
                } else {
                    tvInsurance.setText("无");
                }

                // 打卡位置信息
                if (!StringUtil.isEmpty(m0040Data.checkinPos)) {
                    llCheckinPosition.setVisibility(View.VISIBLE);
                    tvCheckinLocation.setText(m0040Data.checkinPos);
                    tvCheckinLocationName.setText(m0040Data.checkinPosNm);
                    // 默认保留
                    ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
                    conCtg = "1";

                } else {
                    llCheckinPosition.setVisibility(View.GONE);
                    conCtg = " ";
                }
                break;
            case "getCls1ToCls2"://获取中类
                mworklist = WSHelper.getResData(result,
                        new TypeToken<List<MWorkTradeCls2>>() {
                        }.getType());
                break;
            case "setChgReqInfo"://提交
                // On success, result code 12 goes back to the caller and mworklist is posted on
                // the EventBus with tag "刷新了！" before the screen closes.
                Intent d = new Intent();
                setResult(12, d);
                EventBus.getDefault().post(mworklist, "刷新了！");
                finish();
                break;
        }
    }

    /**
     * The first switch handles selection-screen answers by result code; the second handles the
     * MIMAGE_OPEN and camera paths by request code; the PictureSelector result is handled last.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 11: // 变更申请类型
                mTvChangeType.setText(data.getStringExtra("chgCtg"));
                mChgId = data.getStringExtra("chgCtgId");
                break;
            case 9:// 实习企业名称
                mCmpIdString = data.getStringExtra("cmpId");
                mTvNewEnterprise.setText(data.getStringExtra("cmpNm"));
                if (!StringUtil.isEmpty(data.getStringExtra("orgCd"))) {
                    rlEnterpriseCode.setVisibility(View.VISIBLE);
                    enterpriseCode.setText(data.getStringExtra("orgCd"));
                } else {
                    rlEnterpriseCode.setVisibility(View.GONE);
                }

                break;
            case 17:// 指导教师名称
                mEtSchoolTeacher.setText(data.getStringExtra("teaNm"));
                break;
            case 6: // 申请方式
                mSubCdString = data.getStringExtra("subCd");
                mTvWay.setText(data.getStringExtra("recruitWayCtg"));
                break;
            case 7:// 职能大类
                mTradeString = data.getStringExtra("tradeCls1Id");
                // Both branches show the new name, but the sub-category is cleared only when the
                // name differs from the current one. The sub-category list is reloaded either way.
                if (StringUtil.isEquals(data.getStringExtra("tradeCls1Nm"), mTvBigType.getText().toString())) {
                    mTvBigType.setText(data.getStringExtra("tradeCls1Nm"));
                } else {
                    mTvBigType.setText(data.getStringExtra("tradeCls1Nm"));
                    mTvMiddleType.setText("");
                }
                getCls1ToCls2();
                break;
            case 8: // 职能中类
                mTradeCls2String = data.getStringExtra("tradeCls2Id");
                mTvMiddleType.setText(data.getStringExtra("tradeCls2Nm"));
                break;
        }
        switch (requestCode) {
            case MIMAGE_OPEN:
                if (resultCode == RESULT_OK) {
                    mFileNameList = data
                            .getStringArrayListExtra("imageIntentKey");
                    for (int i = 0; i < mFileNameList.size(); i++) {
                        try {
                            // ulMaxImgSize is in bytes; the message shows it in whole megabytes by
                            // integer division, e.g. 5242880 shows 5.
                            int fileSize = (int) FileUtil.getFileSize(mFileNameList.get(i));
                            String ulMaxImgSize = super.getStuDto().ulMaxImgSize;
                            if (fileSize > Integer.parseInt(ulMaxImgSize)) {
                                showErrorMsg(StringUtil.getJoinString("请选取不超过",
                                        String.valueOf(Integer.parseInt(ulMaxImgSize) / (1024 * 1024)), "兆的图片"));
                                mFileNameList.remove(i);
                                // 移除后下一项前移，需重新检查当前位置
                                i--;
                            }
                        } catch (Exception e) {
                            // On a size or parse error the message is shown, but the path stays in
                            // the list.
                            showErrorMsg(getMessage(e.getMessage()));
                        }
                    }
                    // Counts only the files that passed the size check.
                    mChooseNum += mFileNameList.size();
                    if (null != mFileNameList && mFileNameList.size() != 0) {
                        for (String fileName : mFileNameList) {
                            mFinalFileNameList.add(fileName);
                            setImage(fileName);
                        }
                    }
                }
                break;
            case MREQUEST_TAKE_PHOTOS:
                // 拍照
                try {
                    int fileSize = (int) FileUtil.getFileSize(mFileName);
                    // 16M的限制
                    if (fileSize > 16 * 1024 * 1024) {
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
        //上传文件
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            mFinalFileNameList = new ArrayList<>();
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true

            for (LocalMedia media : selectList) {
                Log.i("图片-----》", media.getPath());
                // The compressed path is used when the library produced one, otherwise the
                // original path.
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

    @Override
    protected void onDestroy() {
        // Matches the registration in initData and clears the tag set there.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        NotificationApplication.TAG = "";
    }

    /**
     * Reads the checked button's text: "保留" gives "1" and "不保留" gives "0"; any other text leaves
     * conCtg unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkId) {
        RadioButton rb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        if (StringUtil.isEquals(rb.getText().toString(), "保留")) {
            conCtg = "1";
        } else if (StringUtil.isEquals(rb.getText().toString(), "不保留")) {
            conCtg = "0";
        }

    }

    /**
     * Opens the gallery for images only, with one to nine selections, the camera button and
     * synchronous compression that skips files under 100 KB. The current selection is passed in,
     * and the result comes back to onActivityResult under CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AS0072SZXX.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置 具体参考 values/styles下的
                    .maxSelectNum(maxSelectNum) // 最大图片选择数量
                    .minSelectNum(1) // 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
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
}
