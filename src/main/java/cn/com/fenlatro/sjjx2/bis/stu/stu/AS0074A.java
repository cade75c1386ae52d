/*
 * Edits a student's internship change request. It fills the form from a detail object in the
 * launching intent, loads lookup lists from the "ws0040" web service, takes the user's picks back
 * from chooser screens, uploads selected images, and submits the request. onIcCreate fixes the
 * call order: initView binds widgets and applies school-specific visibility, initGridView builds
 * the image grid, initData fills the fields and starts getChgReqInfo, and setOnClickListener wires
 * the handlers. Web calls run on asyncThreadPool and report back through onResultReceived, keyed
 * by API name. The chosen ids (company, recruit way, trade classes, change type, unit category)
 * are kept in string fields that setChgReqInfo reads when it builds the JSON request.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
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
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls2;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcCmpChgReq;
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

/**
 * The RadioGroup listener interface serves only the keep-position group (radioGroup). The sjzpc
 * unit group (radioEms) gets its own anonymous listener in initView, so onCheckedChanged never
 * sees it.
 */
public class AS0074A extends SchBaseActivity implements AS004xConst, RadioGroup.OnCheckedChangeListener {
    /**
     * Start-date picker, built in initData with the term range from shared preferences and opened
     * when tvExtStartDt is clicked. Its callback writes only the day part of the chosen time.
     */
    private CustomDatePicker customDatePicker1;
    /**
     * End-date picker, built the same way as customDatePicker1 and writing into mtvExtendDt.
     */
    private CustomDatePicker customDatePicker2;
    //修改实习申请的辅助数据list
    private List<Ws0040CmpDto> mWs0040CmpDto;
    // 单次弹出相机和图库标识
    private int mChooseNum = 0;

    private final int MVIDEO_OPEN = 21;
    /**
     * Request codes checked in onActivityResult for the image and camera branches. The picture
     * selector uses request code 188 instead.
     */
    private final int MIMAGE_OPEN = 22;
    private final int MREQUEST_TAKE_PHOTOS = 23;
    private String mFileName;
    /**
     * Keep-position flag: "1" keeps the check-in position and "0" drops it. It is sent as
     * keepAddrFlg, and submit refuses while it is still empty, that is, before initData or the
     * getChgReqInfo response has set it.
     */
    private String conCtg;
    /**
     * Used only for sjzpc: "1" when the first radioEms button ("是") is checked, "0" for "否". It is
     * sent as isPostCmpPeriod.
     */
    private String isEmsCtg;

    /**
     * Unit category id chosen through result code 34 and sent as postCmpId. It is reset to ""
     * whenever "否" is chosen, and submit blocks while isEmsCtg is "1" and this is empty.
     */
    private String mDeptType;
    TextView tvCheckinLocation, tvCheckinLocationName;
    /**
     * Replaced wholesale by the "imageIntentKey" list when a MIMAGE_OPEN result arrives.
     */
    private List<String> mFileNameList = new ArrayList<String>();
    /**
     * Rows for the SimpleAdapter built in setImage; each map holds one Bitmap under "itemImage".
     */
    private ArrayList<HashMap<String, Object>> mImageItem;
    private Bitmap mBmp;
    private SimpleAdapter mSimpleAdapter;
    /**
     * Local paths of the images to upload. The picker result (code 188) rebuilds it from scratch,
     * and after a full upload it lines up index for index with mtSchExtPrcStuReqFile, which submit
     * relies on.
     */
    private List<String> mFinalFileNameList;
    /**
     * Starts as the object from the launching intent, is replaced by the getChgReqInfo response,
     * and is posted on EventBus after a successful save.
     */
    private Ws0040ReqPrcDetailDto ws0040ReqPrcDetailDto;
    LinearLayout llCheckinPosition;
    // 多选视频
    private boolean mAlreadyChooseVideo = false;
    // 资源上传类
    private List<UploadUtil> mUploadList;
    /**
     * mUploadList holds one UploadUtil per entry of mFinalFileNameList, in the same order, so
     * index i of both refers to the same file. mUpload is only the uploader most recently created
     * in that loop.
     */
    private UploadUtil mUpload;
    // 多次删除照片操作,拍照标识
    private boolean mIsOnPicLongClick;
    // 是否正在上传
    private boolean mIsUploading;
    // 上传视频/照片时弹出文字框
    private ProgressDialog mUplodDialog;
    // 上传视频/照片时点退可以让对话框终止并关闭
    private AlertDialog mCancelUploadDialog;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    // 控件定义
    private TextView mtvTitle;
    private TextView mtvRecruit;
    private TextView mTvSubmit;
    private TextView mTvType;
    private TextView mTvNew;
    private TextView mtvTradeCls1Nm;
    private TextView enterpriseCode;
    private RadioGroup radioGroup;
    private RelativeLayout rlEnterpriseCode;
    private LinearLayout llPrcSubmit;
    //实习开始时间、实习结束时间等控件
    private RelativeLayout mrlExtStartDt,mrlExtendDt,mrlWorkAddress,mrlTeaEmail,mrlTeaIdCardNo,mrlInsurance;
    /**
     * Date text views that the picker callbacks fill with a yyyy-MM-dd string. setChgReqInfo sends
     * them only for sziit.
     */
    private TextView mtvExtStartDt,mtvExtendDt;
    private View mvline1,mvline2,mvline3,mvline4,mvCoadline,mvInsurance;
    /**
     * Editable address and teacher ID-card fields; setChgReqInfo validates and sends them only for
     * sziit.
     */
    private EditText mtvWorkAddress,metTeaIdCardNo;

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTradeCls2Nm;
    private TextView mTvContent;
    private TextView mTvReqDepart;
    private TextView mTvComPos;
    private TextView mTvTeaNm;
    private TextView mTvTeaMobile;
    private TextView mTvTeaEmail;
    private TextView mTvTeaPos;
    /**
     * Salary display. It shows "暂无设置" when the detail has no salary, and submit sends whatever
     * text it holds under PRC_SALARY.
     */
    private TextView tvPrcSalaryNum;
    private EditText mEtChgReason;
    private RecyclerView mgridView1;
    private ScrollView mscrollView;
    /**
     * Rows whose visibility depends on the school: llDept and llPost are shown for schools other
     * than sjzpc, and llSjzEms only for sjzpc.
     */
    private LinearLayout llDept, llPost, llSjzEms;
    private RadioGroup radioEms;
    private LinearLayout llDeptType;
    private TextView tvDeptType;
    /**
     * JSON key for the salary value in setChgReqInfo.
     */
    String PRC_SALARY = "prcSalary";

    // 前画面传参
    private List<MWorkTradeCls1> mtradeList = null;
    /**
     * Small trade classes for the current large class. It stays null until a getCls1ToCls2
     * response arrives, and until then tapping tvMiddleType only shows a toast.
     */
    private List<MWorkTradeCls2> mworklist = null;
    /**
     * Unit categories (postCmpList from getChgReqInfo), handed to AS0071Common when tvDeptType is
     * clicked.
     */
    private List<MCode> mcmpCtgList = null;
    private List<MCode> mcodeList = null;
    /**
     * Ids behind the displayed names. They are seeded from the request being edited and
     * overwritten by chooser results (9 for company, 7 and 8 for trade classes, 6 for recruit
     * way).
     */
    private String mCmpIdString;
    private String mTradeString;
    private String mSubCdString;
    private String mTradeCls2String;

    /**
     * Change type code: seeded from chgCtg and replaced by the "chgCtgId" extra of result code 11.
     * It is sent as chgCtg.
     */
    private String mChgId;
    /**
     * Apply date sent to getChgReqInfo. Only the modify branch of initData sets it, so otherwise
     * the call is made with null.
     */
    private String mApplyDt;

    /**
     * Recruit way list from getChgReqInfo, handed to AS0071Common when tvWay is clicked.
     */
    private List<MSchCode> mrecruitList;

    /**
     * Fills the form from the request being edited, starts the detail fetch and builds the two
     * date pickers. It runs after initView, so every widget it touches is already bound. The
     * modify branch runs only when the previous screen left NotificationApplication.TAG at
     * "AS0074".
     */
    @Override
    public void initData(Bundle bundle) {
        //修改实习变更申请跳转tag
        if (StringUtil.isEquals(NotificationApplication.TAG, "AS0074")) {
            // The "chgModify" bundle must be present when TAG is "AS0074"; get() on a missing
            // bundle would throw a NullPointerException.
            Intent intent = getIntent();
            //获取intent里面的bundle对象
            Bundle bundle2 = intent.getBundleExtra("chgModify");
            //获取我们在intent里面放置的Bundle
            ws0040ReqPrcDetailDto = (Ws0040ReqPrcDetailDto) bundle2.get("ws0040ReqPrcDetailDto");
            if (ws0040ReqPrcDetailDto != null) {
                // A checkinPosFlg of "2" shows the check-in row and checks the first button, which
                // also fires onCheckedChanged. Any other value hides the row. The getChgReqInfo
                // response later decides this again from checkinPos.
                if (StringUtil.isEquals(ws0040ReqPrcDetailDto.checkinPosFlg, "2")) {
                    //有签到位置弹窗
                    llCheckinPosition.setVisibility(View.VISIBLE);
                    tvCheckinLocation.setText(ws0040ReqPrcDetailDto.checkinPos);
                    tvCheckinLocationName.setText(ws0040ReqPrcDetailDto.checkinPosNm);
                    RadioButton ra = (RadioButton) radioGroup.getChildAt(0);
                    ra.setChecked(true);
                    // 保留默认选中的RadioButton
                    conCtg = "1";
                } else {
                    //没有签到位置弹窗
                    llCheckinPosition.setVisibility(View.GONE);
                    // 不保留默认选中的RadioButton
                    conCtg = "0";
                }
                // tSchExtPrcCmpChgReq carries the editable values; it must be non-null, because
                // applyDt is read from it at once.
                TSchExtPrcCmpChgReq tSchExtPrcCmpChgReq = ws0040ReqPrcDetailDto.tSchExtPrcCmpChgReq;
                mApplyDt = tSchExtPrcCmpChgReq.applyDt;
                //石家庄信电是否为延伸单位
                if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {

                    // By this point initView has registered the radioEms listener, so setChecked
                    // below also runs that listener. The code sets isEmsCtg and the row visibility
                    // itself as well.
                    if (StringUtil.isEquals(tSchExtPrcCmpChgReq.isPostCmpPeriod, "1")) {
                        //是
                        RadioButton radioButton = (RadioButton) radioEms.getChildAt(0);
                        radioButton.setChecked(true);
                        isEmsCtg = "1";
                        llDeptType.setVisibility(View.VISIBLE);
                        // The unit id and name are restored together, so a submit without a new
                        // pick sends the stored unit.
                        mDeptType = tSchExtPrcCmpChgReq.postCmpId;
                        String postCmpName = tSchExtPrcCmpChgReq.postCmpName;
                        tvDeptType.setText(postCmpName);

                    } else {
                        //否
                        RadioButton radioButton = (RadioButton) radioEms.getChildAt(1);
                        radioButton.setChecked(true);
                        isEmsCtg ="0";
                        // The unit id is cleared, so "否" is never sent together with a stale
                        // postCmpId.
                        mDeptType = "";
                        llDeptType.setVisibility(View.GONE);
                        tvDeptType.setText("");
                        tvDeptType.setHint("请选择");

                    }
                }

                // The stored ids are copied into fields, so submit resends them unless the user
                // picks new values.
                mSubCdString = tSchExtPrcCmpChgReq.recruitWayCtg;
                mChgId = tSchExtPrcCmpChgReq.chgCtg;
                mCmpIdString = tSchExtPrcCmpChgReq.cmpId;
                mTradeString = tSchExtPrcCmpChgReq.tradeCls1Id;
                mTradeCls2String = tSchExtPrcCmpChgReq.tradeCls2Id;
                //选择变更类型
                mTvType.setText(ws0040ReqPrcDetailDto.chgCtgNm);
                //修改实习企业
                mTvNew.setText(tSchExtPrcCmpChgReq.cmpNm);
                //招聘方式
                mtvRecruit.setText(ws0040ReqPrcDetailDto.recruitWayCtgNm);
                //职能大分类
                mtvTradeCls1Nm.setText(tSchExtPrcCmpChgReq.tradeCls1Nm);
                //职能小分类
                mtvTradeCls2Nm.setText(tSchExtPrcCmpChgReq.tradeCls2Nm);
                //变更理由
                mTvContent.setText(tSchExtPrcCmpChgReq.chgReason);
                //实习部门
                mTvReqDepart.setText(tSchExtPrcCmpChgReq.prcDept);
                //实习岗位
                mTvComPos.setText(tSchExtPrcCmpChgReq.prcStation);

                //企业老师名称
                mTvTeaNm.setText(tSchExtPrcCmpChgReq.empNm);
                //企业老师电话
                mTvTeaMobile.setText(tSchExtPrcCmpChgReq.empMobile);
                //企业老师邮箱
                mTvTeaEmail.setText(tSchExtPrcCmpChgReq.empEmail);
                //企业老师职位
                mTvTeaPos.setText(tSchExtPrcCmpChgReq.empPosition);

                //统一社会信用代码
                if (!StringUtil.isEmpty(tSchExtPrcCmpChgReq.orgCd)) {
                    // The credit code row appears only when orgCd is non-empty. setChgReqInfo then
                    // sends orgCd only while this text view is non-empty.
                    rlEnterpriseCode.setVisibility(View.VISIBLE);
                    enterpriseCode.setText(tSchExtPrcCmpChgReq.orgCd);
                } else {
                    rlEnterpriseCode.setVisibility(View.GONE);
                }

                mTvReqDepart.setText(tSchExtPrcCmpChgReq.prcDept);
                mTvComPos.setText(tSchExtPrcCmpChgReq.prcStation);

                mTvTeaEmail.setText(tSchExtPrcCmpChgReq.empEmail);
                mTvTeaPos.setText(tSchExtPrcCmpChgReq.empPosition);
                //实习薪资
                if(!StringUtil.isEquals("null", String.valueOf(tSchExtPrcCmpChgReq.prcSalary))) {
                    // String.valueOf turns a null prcSalary into the text "null", so a missing
                    // salary falls to the "暂无设置" branch instead of showing "null".
                    tvPrcSalaryNum.setText(String.valueOf(tSchExtPrcCmpChgReq.prcSalary));
                }else {
                    tvPrcSalaryNum.setText("暂无设置");
                }
                //修改时不显示新加的字段
                mrlExtStartDt.setVisibility(View.GONE);
                // In modify mode the date, address, ID-card and insurance rows and their dividers
                // are hidden for every school. This overrides initView, which shows the date rows
                // for sziit.
                mrlExtendDt.setVisibility(View.GONE);
                mrlWorkAddress.setVisibility(View.GONE);
                mrlTeaIdCardNo.setVisibility(View.GONE);
                mrlInsurance.setVisibility(View.GONE);
                mvline2.setVisibility(View.GONE);
                mvline3.setVisibility(View.GONE);
                mvline4.setVisibility(View.GONE);
                mvCoadline.setVisibility(View.GONE);
                mvInsurance.setVisibility(View.GONE);

            }

        }
        // TAG is overwritten here, so the modify branch above is entered at most once per launch.
        // onDestroy clears it.
        NotificationApplication.TAG = "AS0074A";
        // Registering lets updateUser receive MSchExtPrcCmp posts; onDestroy unregisters before
        // the activity goes away.
        EventBus.getDefault().register(this);

        // This must come after the modify branch, which sets mApplyDt, the only parameter of the
        // request.
        getChgReqInfo();

        //石家庄信电没有文件上传
        if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
            // sjzpc never shows the attachment section. Other schools show it only when the
            // student's prcProtocolSubmitFlg is "1", the same flag that makes an attachment
            // required on submit.
            llPrcSubmit.setVisibility(View.GONE);
        }else{
            if (StringUtil.isEquals(super.getStuDto().prcProtocolSubmitFlg, "1")) {
                llPrcSubmit.setVisibility(View.VISIBLE);
            }else{
                llPrcSubmit.setVisibility(View.GONE);
            }

        }

        //startDatePicker

        //自定义弹出器(2)
        SharedPreferences prefs = super.getSharedPreferences(this);
        String nowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // Only termBeginDate and termEndDate are used below, as the picker range.
        String beginDate = prefs.getString("beginDate", null);
        String endDate = prefs.getString("endDate", null);
        String termBeginDate = prefs.getString("termBeginDate", null);
        String termEndDate = prefs.getString("termEndDate", null);
        // Both pickers get the same bounds: each term date passes through
        // DateUtil.changeDisplayDate with "-" and is joined with " 00:00", so the picker receives
        // a date plus a midnight time.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The callback keeps the text before the first space and at most its first ten
                // characters, which is the yyyy-MM-dd part, because showSpecificTime(false) leaves
                // the time meaningless.
                mtvExtStartDt.setText(time.split(" ")[0].substring(0, 10));

            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate, "-"), " ", "00:00"),
                StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate, "-"), " ", "00:00"));
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.showSpecificDay(true); // 显示天
        customDatePicker1.setIsLoop(true);//允许循环滚动


        //endDatePicker

        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Same trimming as the start picker, writing into the end-date field.
                mtvExtendDt.setText(time.split(" ")[0].substring(0, 10));

            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate, "-"), " ", "00:00"),
                StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate, "-"), " ", "00:00"));
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.showSpecificDay(true); // 显示天
        customDatePicker2.setIsLoop(true);
    }

    /**
     * EventBus subscriber with no tag, so it receives MSchExtPrcCmp objects posted without a tag
     * while this activity is registered. It always takes cmpId, but replaces the displayed name
     * only when the posted name is not blank.
     */
    @Subcriber
    private void updateUser(MSchExtPrcCmp mSchExtPrcCmp) {
        mCmpIdString = mSchExtPrcCmp.cmpId;
        String cmpNm = mSchExtPrcCmp.cmpNm;
        if (!StringUtil.isBlank(cmpNm)) {
            mTvNew.setText(cmpNm);
        }

        //统一社会信用代码
        if (!StringUtil.isEmpty(mSchExtPrcCmp.orgCd)) {
            // The credit code row follows the posted orgCd. When orgCd is empty, the row is hidden
            // but enterpriseCode keeps its old text, which setChgReqInfo would still send.
            rlEnterpriseCode.setVisibility(View.VISIBLE);
            enterpriseCode.setText(mSchExtPrcCmp.orgCd);
        } else {
            rlEnterpriseCode.setVisibility(View.GONE);
        }

    }

    /**
     * Binds every widget and sets the school-specific layout. onIcCreate calls this first, because
     * initGridView, initData and setOnClickListener all use these fields.
     */
    @Override
    public void initView(Bundle bundle) {
        mtvTitle = ((TextView) findViewById(R.id.tvTitle));
        mtvTitle.setText("修改实习变更申请");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("提交");
        mTvType = (TextView) findViewById(R.id.tvChangeType);
        mTvNew = (TextView) findViewById(R.id.tvNewEnterprise);
        mtvRecruit = (TextView) findViewById(R.id.tvWay);
        mtvTradeCls1Nm = (TextView) findViewById(R.id.tvBigType);

        mtvTradeCls2Nm = (TextView) findViewById(R.id.tvMiddleType);
        mTvContent = (TextView) findViewById(R.id.etChgReason);
        mTvReqDepart = (TextView) findViewById(R.id.etPrcDept);
        mTvComPos = (TextView) findViewById(R.id.etPrcStation);
        mTvTeaNm = (TextView) findViewById(R.id.etSchoolTeacher);
        mTvTeaMobile = (TextView) findViewById(R.id.etSchoolTel);

        mTvTeaEmail = (TextView) findViewById(R.id.etEmpEmails);
        mTvTeaPos = (TextView) findViewById(R.id.etEmpPosition);
        mEtChgReason = (EditText) findViewById(R.id.etChgReason);
        mgridView1 = (RecyclerView) findViewById(R.id.recycler);
        mscrollView = (ScrollView) findViewById(R.id.scrollView);
        // Scrolls the form to the top when the screen opens.
        mscrollView.smoothScrollTo(0, 0);
        tvPrcSalaryNum = (TextView) findViewById(R.id.etPrcSalary);
        llCheckinPosition = (LinearLayout) findViewById(R.id.ll_checkin_location);
        tvCheckinLocation = (TextView) findViewById(R.id.tv_checkin_location);
        tvCheckinLocationName = (TextView) findViewById(R.id.tv_checkin_location_name);
        //获取RadioGroup组件
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        rlEnterpriseCode = (RelativeLayout) findViewById(R.id.rlEnterpriseCode);
        enterpriseCode = (TextView) findViewById(R.id.enterpriseCode);

        llPrcSubmit = (LinearLayout) findViewById(R.id.llPrcSubmit);
        //按学校显示隐藏的控件
        mrlExtStartDt = (RelativeLayout) findViewById(R.id.rlExtStartDt);
        mrlExtendDt = (RelativeLayout) findViewById(R.id.rlExtendDt);
        mrlWorkAddress = (RelativeLayout) findViewById(R.id.rlWorkAddress);
        mrlTeaIdCardNo = (RelativeLayout) findViewById(R.id.rlTeaIdCardNo);
        mrlInsurance = (RelativeLayout) findViewById(R.id.rlInsurance);
        mvline2 = (View) findViewById(R.id.vline2);
        mvline3 = (View) findViewById(R.id.vline3);
        mvline4 = (View) findViewById(R.id.vline4);
        mvCoadline = (View) findViewById(R.id.vCoadline);
        mvInsurance = (View) findViewById(R.id.vInsurance);

        llDept = (LinearLayout) findViewById(R.id.llDept);
        llPost = (LinearLayout) findViewById(R.id.llPost);
        llSjzEms = (LinearLayout) findViewById(R.id.llSjzEms);

        //石家庄信电

        radioEms = (RadioGroup) findViewById(R.id.radioEms);
        llDeptType = (LinearLayout) findViewById(R.id.llDeptType);
        tvDeptType = (TextView) findViewById(R.id.tvDeptType);
        // Starts with no unit category, so sjzpc submits send an empty postCmpId unless one is
        // picked.
        mDeptType = "";


        // sjzpc trades the department and position rows for the unit-category question. Other
        // schools keep the department and position rows and hide the question.
        if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
            llDept.setVisibility(View.GONE);
            llPost.setVisibility(View.GONE);
            llSjzEms.setVisibility(View.VISIBLE);
            //初始填否
            RadioButton radioButton = (RadioButton) radioEms.getChildAt(1);
            // The default "否" is checked before the listener is attached, so isEmsCtg is set by
            // hand on the next line.
            radioButton.setChecked(true);
            isEmsCtg ="0";
            // The listener reads the checked button's text, not its id. "是" shows the unit row,
            // "否" hides it and clears the chosen unit, and any other text changes nothing.
            radioEms.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkId) {
                    int radioButtonId = group.getCheckedRadioButtonId();
                    RadioButton rb = (RadioButton) findViewById(radioButtonId);
                    if (StringUtil.isEquals(rb.getText().toString(),"是")) {
                        isEmsCtg ="1";
                        llDeptType.setVisibility(View.VISIBLE);
                    }else if (StringUtil.isEquals(rb.getText().toString(),"否")) {
                        isEmsCtg = "0";

                        mDeptType = "";
                        llDeptType.setVisibility(View.GONE);
                        tvDeptType.setText("");
                        tvDeptType.setHint("请选择");
                    }
                }
            });
        } else {
            llDept.setVisibility(View.VISIBLE);
            llPost.setVisibility(View.VISIBLE);
            llSjzEms.setVisibility(View.GONE);
        }

        mtvWorkAddress = (EditText) findViewById(R.id.tvWorkAddress);
        mvline1 = (View) findViewById(R.id.vline1);
        mrlTeaEmail = (RelativeLayout) findViewById(R.id.rlTeaEmail);
        metTeaIdCardNo = (EditText) findViewById(R.id.etTeaIdCardNo);

        mtvExtStartDt = (TextView) findViewById(R.id.tvExtStartDt);
        mtvExtendDt = (TextView) findViewById(R.id.tvExtendDt);

        //各项目控件的显示隐藏
        if (!StringUtil.isEquals(super.getSchId(), "sziit")) {
            // Schools other than sziit hide the extra rows and dividers. For sziit the email row
            // is hidden and the date rows are shown, though initData hides the date rows again in
            // modify mode.
            mrlExtStartDt.setVisibility(View.GONE);
            mrlExtendDt.setVisibility(View.GONE);
            mrlWorkAddress.setVisibility(View.GONE);
            mrlTeaIdCardNo.setVisibility(View.GONE);
            mtvWorkAddress.setVisibility(View.GONE);
            mvline1.setVisibility(View.GONE);
            mvline2.setVisibility(View.GONE);
            mvline3.setVisibility(View.GONE);
            mvline4.setVisibility(View.GONE);
        } else {

            mrlTeaEmail.setVisibility(View.GONE);
            mrlExtStartDt.setVisibility(View.VISIBLE);
            mrlExtendDt.setVisibility(View.VISIBLE);

        }

    }


    /**
     * Every clickable view goes to onClick; radioGroup goes to onCheckedChanged.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvType.setOnClickListener(this);
        mTvNew.setOnClickListener(this);
        mtvRecruit.setOnClickListener(this);
        mtvTradeCls1Nm.setOnClickListener(this);
        mtvTradeCls2Nm.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        tvCheckinLocation.setOnClickListener(this);
        tvDeptType.setOnClickListener(this);

        //实习开始时间和实习结束时间
        mtvExtStartDt.setOnClickListener(this);
        mtvExtendDt.setOnClickListener(this);
    }

    //保存变更申请
    private void setChgReqInfo() {

        // Builds the save request from the fields and the current widget text, then posts it to
        // ws0040/setChgReqInfo. For sziit, a missing address, missing dates or an ID card that is
        // not 18 characters after trimming shows a toast and returns before anything is sent. The
        // reply is handled in onResultReceived under "setChgReqInfo".
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "prcPeriodId", super.getPrcPeriodId());
        setJSONObjectItem(param, "cmpId", mCmpIdString);
        // The credit code is included only when its row holds text.
        if (!StringUtil.isEmpty(enterpriseCode.getText().toString())) {
            setJSONObjectItem(param, "orgCd", enterpriseCode.getText().toString());
        }
        // The unit-category fields exist only for sjzpc. Other schools omit both keys.
        if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
            setJSONObjectItem(param, "isPostCmpPeriod", isEmsCtg);
            setJSONObjectItem(param, "postCmpId", mDeptType);
        }
        setJSONObjectItem(param, "cmpNm", mTvNew.getText().toString());
        setJSONObjectItem(param, "stuNm", super.getStuDto().name);
        setJSONObjectItem(param, "recruitWayCtg", mSubCdString);
        setJSONObjectItem(param, "tradeCls1Id", mTradeString);
        setJSONObjectItem(param, "tradeCls1Nm", mtvTradeCls1Nm.getText().toString());
        setJSONObjectItem(param, "tradeCls2Id", mTradeCls2String);
        setJSONObjectItem(param, "tradeCls2Nm", mtvTradeCls2Nm.getText().toString());


        setJSONObjectItem(param, "prcDept", mTvReqDepart.getText().toString());
        setJSONObjectItem(param, "prcStation", mTvComPos.getText().toString());

        // The salary is sent as displayed text; onClick has already checked it with
        // Validator.isMonCorrect.
        setJSONObjectItem(param, PRC_SALARY, tvPrcSalaryNum.getText().toString());

        setJSONObjectItem(param, "empNm", mTvTeaNm.getText().toString());
        setJSONObjectItem(param, "empMobile", mTvTeaMobile.getText().toString());
        setJSONObjectItem(param, "empEmail", mTvTeaEmail.getText().toString());
        setJSONObjectItem(param, "empPosition", mTvTeaPos.getText().toString());

        setJSONObjectItem(param, "chgReason", mEtChgReason.getText().toString());
        setJSONObjectItem(param, "chgCtg", mChgId);
        // The keep-position choice travels as keepAddrFlg, "1" or "0".
        setJSONObjectItem(param, "keepAddrFlg", conCtg);
        //sziit 新加字段
        if (StringUtil.isEquals(super.getSchId(), "sziit")) {
            // Each sziit check returns before the request is sent. For example, an address entered
            // with both dates chosen but a 17-character ID card stops at the ID-card toast.
            if (StringUtil.isEmpty(mtvWorkAddress.getText().toString())) {
                Toast.makeText(this, "请填写实习公司地址", Toast.LENGTH_SHORT).show();
                return;
            }
            setJSONObjectItem(param, "cmpAddr", mtvWorkAddress.getText().toString());

            if (StringUtil.isEmpty(mtvExtStartDt.getText().toString())) {
                Toast.makeText(this, "请选择实习开始时间", Toast.LENGTH_SHORT).show();
                return;
            }
            setJSONObjectItem(param, "prcStartDate", mtvExtStartDt.getText().toString());

            if (StringUtil.isEmpty(mtvExtendDt.getText().toString())) {
                Toast.makeText(this, "请选择实习结束时间", Toast.LENGTH_SHORT).show();
                return;
            }
            setJSONObjectItem(param, "prcEndDate", mtvExtendDt.getText().toString());

            String teacher = StringUtil.trim(metTeaIdCardNo.getText().toString());

            // The length is checked on the trimmed value, so surrounding spaces do not count
            // toward the 18 characters.
            if ((StringUtil.isEmpty(teacher)) || ((teacher).length() != 18)) {
                Toast.makeText(this, "请正确填写校外指导教师身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            setJSONObjectItem(param, "empIdCard", teacher);
        }

        // The uploaded temp paths are collected in upload order. When nothing has been uploaded,
        // an empty list is still sent as fileList.
        List<String> fileList = new ArrayList<String>();
        if (mtSchExtPrcStuReqFile != null) {
            for (TSchExtPrcStuReqFile tSchExtPrcStuReqFile : mtSchExtPrcStuReqFile) {
                fileList.add(tSchExtPrcStuReqFile.filePath);

            }
        }
        setJSONObjectItem(param, "fileList", super.changeToJsonStr(fileList));
        // The call runs on the shared pool, and its result comes back through onResultReceived
        // with apiName "setChgReqInfo".
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040", "setChgReqInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    //职能大分类联动职能小分类
    private void getCls1ToCls2() {
        // Asks ws0040/getCls1ToCls2 for the small classes of the current mTradeString. The
        // response replaces mworklist.
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "tradeCls1Id", mTradeString);

        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040", "getCls1ToCls2");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    //获取企业变更申请信息
    private void getChgReqInfo() {
        // Requests the detail for mApplyDt; the response supplies every chooser list and the
        // check-in position.
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "applyDt", mApplyDt);
        WebServiceTool webServiceTool = new WebServiceTool(this, param, "ws0040", "getChgReqInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Dispatches web replies by API name. A "SYSTEM_ERR" result is dropped for every call, leaving
     * the screen as it was.
     */
    @Override
    public void onResultReceived(String result, String apiName) {
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (apiName) {
            case "getChgReqInfo":
                // The detail object is replaced wholesale, so the object posted after a save is
                // this response, not the one from the intent.
                ws0040ReqPrcDetailDto = WSHelper.getResData(result, Ws0040ReqPrcDetailDto.class);
                //获取所有实习单位所属
                mcmpCtgList = ws0040ReqPrcDetailDto.postCmpList;
                //获取全部变更类型列表
                mcodeList = ws0040ReqPrcDetailDto.mCodeList;
                //申请实习企业
                mWs0040CmpDto = ws0040ReqPrcDetailDto.ws0040CmpDtoList;
                //职能分类列表
                mtradeList = ws0040ReqPrcDetailDto.tradeList;
                //招聘方式列表
                mrecruitList = ws0040ReqPrcDetailDto.recruitList;
                // A non-empty checkinPos shows the row and selects the first button (conCtg "1").
                // An empty one hides the row and sets "0". This overrides the flag-based choice
                // made in initData.
                if (!StringUtil.isEmpty(ws0040ReqPrcDetailDto.checkinPos)) {
                    //有签到位置弹窗
                    llCheckinPosition.setVisibility(View.VISIBLE);
                    tvCheckinLocation.setText(ws0040ReqPrcDetailDto.checkinPos);
                    tvCheckinLocationName.setText(ws0040ReqPrcDetailDto.checkinPosNm);
                    RadioButton ra = (RadioButton) radioGroup.getChildAt(0);
                    ra.setChecked(true);
                    // 保留默认选中的RadioButton
                    conCtg = "1";
                } else {
                    //没有签到位置弹窗
                    llCheckinPosition.setVisibility(View.GONE);
                    // 不保留默认选中的RadioButton
                    conCtg = "0";
                }
                break;
            case "getCls1ToCls2":
                Type ws0040CmpDtoTp = new TypeToken<List<MWorkTradeCls2>>() {
                }.getType();
                // The reply is parsed through a TypeToken so the generic element type
                // MWorkTradeCls2 survives.
                mworklist = (List<MWorkTradeCls2>) WSHelper.getResData(result, ws0040CmpDtoTp);
                break;
            case "setChgReqInfo":
                // Sends result code 12 to the caller, posts the detail with the tag "刷新了！" so
                // tagged subscribers can refresh, then closes.
                setResult(12, new Intent());
                EventBus.getDefault().post(ws0040ReqPrcDetailDto, "刷新了！");
                finish();
                break;

        }
    }

    /**
     * Every chooser is started with request code 1, so the switch goes by resultCode, which each
     * child screen sets to say which value it returns. The image, camera and picker branches below
     * go by requestCode instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            //变更类型返回
            case 11:
                //view显示文本
                mTvType.setText(data.getStringExtra("chgCtg"));
                //变更类型代码
                mChgId = data.getStringExtra("chgCtgId");
                // The change type's display name and code arrive as separate extras; only the code
                // is submitted.
                break;

            case 9:
                //变更申请
                mCmpIdString = (data.getStringExtra("cmpId"));
                // A newly chosen company also brings its credit code, which shows or hides the
                // code row just as updateUser does.
                mTvNew.setText(data.getStringExtra("cmpNm"));
                //统一社会信用代码
                if (!StringUtil.isEmpty(data.getStringExtra("orgCd"))) {
                    rlEnterpriseCode.setVisibility(View.VISIBLE);
                    enterpriseCode.setText(data.getStringExtra("orgCd"));
                } else {
                    rlEnterpriseCode.setVisibility(View.GONE);
                }
                break;
            //企业代码返回
            case 28:
                //显示企业代码
                enterpriseCode.setText(data.getStringExtra("cmpCode"));
                // Only the displayed code changes, but setChgReqInfo reads this text as orgCd.
                break;

            //招聘方式返回
            case 6:
                // subCd is the id that is submitted; recruitWayCtg is only displayed.
                mSubCdString = (data.getStringExtra("subCd"));
                mtvRecruit.setText(data.getStringExtra("recruitWayCtg"));
                break;
            //职能大分类返回
            case 7:
                //用户职能大分类id，用于联动填充小分类
                mTradeString = (data.getStringExtra("tradeCls1Id"));
                //判断职能大分类是否改变,改变小分类置空
                if(StringUtil.isEquals(data.getStringExtra("tradeCls1Nm"),mtvTradeCls1Nm.getText().toString())){
                    // When the returned large-class name matches the displayed one, the small
                    // class is kept. A different name blanks the small-class text, so the
                    // required-field check on submit forces a new small-class pick.
                    mtvTradeCls1Nm.setText(data.getStringExtra("tradeCls1Nm"));
                }else{
                    mtvTradeCls1Nm.setText(data.getStringExtra("tradeCls1Nm"));
                    mtvTradeCls2Nm.setText("");
                }
                //职能大分类联动职能小分类
                getCls1ToCls2();
                // getCls1ToCls2 was just started; mworklist keeps its previous contents until that
                // reply arrives.
                break;

            //职能小分类返回
            case 8:
                // The small-class id and name are stored as picked from the current mworklist.
                mTradeCls2String = (data.getStringExtra("tradeCls2Id"));
                mtvTradeCls2Nm.setText(data.getStringExtra("tradeCls2Nm"));
                break;
            //石家庄信电单位归属弹窗
            case 34:
                // The unit chooser returns the id under "CMP_CTG" and the name under "CMP".
                mDeptType= (data.getStringExtra("CMP_CTG"));
                tvDeptType.setText(data.getStringExtra("CMP"));
                break;
        }
        // Gallery results are checked one by one against ulMaxImgSize, a byte count. The limit
        // shown to the user is in megabytes, so a limit of 5242880 bytes reads as 5 (5242880 /
        // 1024 / 1024).
        if (requestCode == MIMAGE_OPEN) {
            if (resultCode == RESULT_OK) {
                mFileNameList = data.getStringArrayListExtra("imageIntentKey");
                for (int i = 0; i < mFileNameList.size(); i++) {
                    try {
                        int ckFileSize = (int) FileUtil.getFileSize(mFileNameList.get(i));
                        // 判断文件大小
                        String maxImgSize = super.getStuDto().ulMaxImgSize;
                        if (ckFileSize > Integer.parseInt(maxImgSize)) {
                            showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(Integer.parseInt(maxImgSize) / 1024 / 1024), "兆的图片"));
                            mFileNameList.remove(i);
                        }
                    } catch (Exception e) {
                        // A failure while reading the size or parsing the limit only shows a
                        // message; the path stays in the list.
                        showErrorMsg(getMessage(e.getMessage()));
                    }
                }
                // mChooseNum counts every image added through this branch and the camera branch.
                mChooseNum += mFileNameList.size();
                // 文件列表非空判定
                if (mFileNameList != null && mFileNameList.size() != 0) {
                    // Each kept path joins the upload list and gets a thumbnail row through
                    // setImage.
                    for (String fileName : mFileNameList) {
                        // 合并所有上传的图片路径
                        mFinalFileNameList.add(fileName);
                        setImage(fileName);
                    }
                }
            }
        }
        // 16777216 bytes is 16 × 1024 × 1024, which matches the 16 shown in the message. An
        // oversized capture returns before being added.
        if (requestCode == MREQUEST_TAKE_PHOTOS) {
            try {
                if ((int) FileUtil.getFileSize(mFileName) > 16777216) {
                    showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(16), "兆的图片"));
                    return;
                }
            } catch (Exception e) {
                showErrorMsg(getMessage(e.getMessage()));
            }
            // If the size check throws, the message is shown and the capture is still added.
            mFinalFileNameList.add(mFileName);
            mChooseNum += 1;
            setImage(mFileName);
        }
        // Code 188 matches forResult(188) in onAddPicClickListener. The selector was opened with
        // the current selectList preselected, so its result is the whole selection; the path list
        // is rebuilt from it rather than appended to.
        if (resultCode == RESULT_OK && requestCode == 188) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            // 例如 LocalMedia 里面返回三种path
            // 1.media.getPath(); 为原图path
            // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
            // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
            // 注意：音视频不会进行压缩处理仅会返回原图路径
            // 获取图片和压缩路径
            mFinalFileNameList = new ArrayList<>();
            // A compressed copy's path is used when compression produced one, otherwise the
            // original path.
            for (LocalMedia p : selectList) {
                Log.i("图片-----》", p.getPath());
                if (p.isCompressed()) {
                    mFinalFileNameList.add(p.getCompressPath());
                } else {
                    mFinalFileNameList.add(p.getPath());
                }

            }
            // The grid shows the new selection, and then every selected file is uploaded again,
            // including ones uploaded before.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
            uploadImage();
        }
    }

    /**
     * Appends a compressed Bitmap row and rebuilds the SimpleAdapter over mImageItem. The
     * ViewBinder is needed because SimpleAdapter's default ImageView binding does not take Bitmap
     * values; the binder scales the Bitmap into the view and returns false for anything else, so
     * default binding handles that.
     */
    private void setImage(String fileName) {
        Bitmap bitmap = ImageUtil.compressBmp(getActivity(), fileName);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bitmap);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this,
                mImageItem,
                R.layout.griditem_addpic,
                new String[]{"itemImage"},
                new int[]{R.id.imageView1});
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    ImageUtil.setScaledImg(i, (Bitmap) data);
                    return true;
                }
                return false;
            }
        });
        mSimpleAdapter.notifyDataSetChanged();
    }

    // 已上传的附件
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;

    /**
     * Uploads the files in mFinalFileNameList one at a time to serverUrl + "/UploadServlet". A
     * coordinating task on the pool starts each UploadUtil and polls getResponseCode until it is
     * no longer 0. Any code other than 200 stops the loop with a toast, leaving
     * mtSchExtPrcStuReqFile shorter than the path list, so submit reports a missing attachment.
     */
    private void uploadImage() {
        showProgressDialog();
        mIsUploading = true;
        // A new uploader list is built on every call, so an earlier upload's uploaders are no
        // longer referenced here.
        mUploadList = new ArrayList<UploadUtil>();
        try {
            for (int i = 0; i < mFinalFileNameList.size(); i++) {
                // 进行URL链接
                mUpload = new UploadUtil(mFinalFileNameList.get(i),
                        new StringBuilder(serverUrl).append("/UploadServlet").toString());
                // 设置为后台线程(有助于JVM退出)
                mUpload.setDaemon(true);
                // The uploaders are marked as daemon threads, though the pool runs them as tasks
                // through execute.
                mUploadList.add(mUpload);
            }
            // The result list is replaced before the background work starts. While uploads run,
            // its size is below the path count, so submit does not go through.
            mtSchExtPrcStuReqFile = new ArrayList<TSchExtPrcStuReqFile>();
            // 防止阻塞UI所以在后台进行偿试
            BaseActivity.asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        // Each uploader is handed to the pool, and this task then waits for it to
                        // finish before starting the next, so the files are uploaded strictly in
                        // order.
                        BaseActivity.asyncThreadPool.execute(mUploadList.get(i));
                        // 等待上传结果
                        while (mUploadList.get(i).getResponseCode() == 0)
                            ;
                        // The first failure ends the loop. Files after it are never sent, and the
                        // dialog is dismissed here because the last-index check below is never
                        // reached.
                        if (HttpURLConnection.HTTP_OK != mUploadList.get(i).getResponseCode()) {
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AS0074A.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        } else {
                            // Each success records the server's temp path, which submit sends, and
                            // the file name after the last separator; "/a/b/c.jpg" gives "c.jpg".
                            TSchExtPrcStuReqFile tSchExtPrcStuReqFile = new TSchExtPrcStuReqFile();
                            tSchExtPrcStuReqFile.filePath = mUploadList.get(i).getTempFilePath();
                            tSchExtPrcStuReqFile.fileNm = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            mtSchExtPrcStuReqFile.add(tSchExtPrcStuReqFile);
                        }
                        // The dialog closes only after the last file succeeds.
                        if (i == mUploadList.size() - 1) {
                            dismissProgressDialog();
                        }
                    }
                }

            });
        } catch (OutOfMemoryError e) {
            // The catch covers only the construction of the uploaders on this thread, not the
            // background uploads.
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Safe to call at any time: it does nothing when the dialog was never created or is already
     * hidden.
     */
    private void dismissProgressDialog() {
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    /**
     * Creates the non-cancelable progress dialog once and reuses it. Its key listener returns true
     * for every key, so the dialog consumes all keys. Back closes the dialog and finishes the
     * activity only while mIsUploading is true and mCancelUploadDialog is null.
     */
    private void showProgressDialog() {
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsUploading && mCancelUploadDialog == null) {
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
     * A fresh Bundle is made for each click. All chooser screens start with request code 1 and
     * report back through onActivityResult by their result code.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        Intent intent;
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tv_checkin_location:
                // The check-in screen is started without a result, so nothing on this form changes
                // when it returns.
                intent = new Intent(this, CheckInfoActivity.class);
                intent.putExtra("checkinPos", tvCheckinLocation.getText().toString());
                startActivity(intent);
                break;
            //选择变更类型
            case R.id.tvChangeType:
                // AS0071Common picks which list to show from the "commoncode" extra. The value
                // passed (11 here) is the result code that onActivityResult then handles.
                intent = new Intent(this, AS0071Common.class);
                bundle.putSerializable("chgCtg", (Serializable)mcodeList );
                intent.putExtra("commoncode", String.valueOf(11));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.tvNewEnterprise:
                intent = new Intent(getActivity(), AS0072ChooseEnterprise.class);
                bundle.putSerializable("comlist", (Serializable)mWs0040CmpDto);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.tvMiddleType:
                // Small classes can be chosen only after a getCls1ToCls2 reply has filled
                // mworklist.
                if (mworklist != null) {
                    intent = new Intent(this, AS0071Common.class);
                    bundle.putSerializable("tradeCls2Nm", (Serializable)mworklist);
                    intent.putExtra("commoncode", String.valueOf(8));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                } else {
                    Toast.makeText(this,"请重新选择职能大分类",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvWay:
                intent = new Intent(this, AS0071Common.class);
                bundle.putSerializable("recruitList", (Serializable)mrecruitList);
                intent.putExtra("commoncode", String.valueOf(6));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case R.id.tvBigType:
                intent = new Intent(this, AS0071Common.class);
                bundle.putSerializable("tradeList", (Serializable)mtradeList);
                intent.putExtra("commoncode", String.valueOf(7));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);

                break;
            case R.id.tvSubmit:
                // Submit checks in this order: keep-position choice, sjzpc unit category, required
                // fields, phone, optional email, salary, emoji in the department, then
                // attachments. Each failure shows a message and stops there.
                if (StringUtil.isEmpty(conCtg)) {
                    Toast.makeText(this,"请选择是否保留位置",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
                    // A "是" answer without a chosen unit is rejected; "否" needs no unit.
                    if (StringUtil.isEquals(isEmsCtg, "1") && StringUtil.isEmpty(mDeptType)) {
                        Toast.makeText(this,"请选择实习单位归类",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                //任何一个为空提示填写完整
                if (StringUtil.isEmpty(mTvType.getText().toString())
                        || StringUtil.isEmpty(mTvNew.getText().toString())
                        || StringUtil.isEmpty(mtvRecruit.getText().toString())
                        || StringUtil.isEmpty(mtvTradeCls1Nm.getText().toString())
                        || StringUtil.isEmpty(mtvTradeCls2Nm.getText().toString())
                        || StringUtil.isEmpty(mTvTeaNm.getText().toString())
                        || StringUtil.isEmpty(mTvTeaMobile.getText().toString())
                        || StringUtil.isEmpty(mEtChgReason.getText().toString())
                        || StringUtil.isEmpty(tvPrcSalaryNum.getText().toString())) {
                    // Department, position and email are not in this required set; the email is
                    // checked below only when filled.
                    Toast.makeText(this,"请完善申请信息的必填项",Toast.LENGTH_SHORT).show();
                } else {
                    // The number is accepted when it passes either the fixed-line or the mobile
                    // check.
                    if (!Validator.isFixedPhone(mTvTeaMobile.getText().toString()) && !Validator.isMobile(mTvTeaMobile.getText().toString())) {
                        showErrorMsg("请输入正确的座机号或手机号");
                        return;
                    }
                    //校验邮箱，邮箱非必填项
                    if (!StringUtil.isBlank(mTvTeaEmail.getText().toString())) {
                        if (!Validator.isEmail(mTvTeaEmail.getText().toString())) {
                            showErrorMsg("请输入正确的邮箱");
                            return;
                        }
                    }

                    // isMonCorrect is applied even to the "暂无设置" placeholder text when the salary
                    // was never set.
                    if (!Validator.isMonCorrect(tvPrcSalaryNum.getText().toString())) {
                        showErrorMsg("请输入正确的实习薪资");
                        return;
                    }
                    // Only the department text is checked for emoji; the other free-text fields
                    // are not.
                    if (mTvReqDepart.getText().toString() != null) {
                        if (Validator.containsEmoji(mTvReqDepart.getText().toString())) {
                            showErrorMsg("提交内容中含有表情等非法字符。");
                            return;
                        }
                    }

                    // sjzpc submits without attachments. Other schools need at least one selected
                    // file when prcProtocolSubmitFlg is "1", and every selected file must have an
                    // uploaded entry.
                    if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
                        setChgReqInfo();
                    }else{
                        //需要提交协议时必须添加附件
                        if (StringUtil.isEquals(super.getStuDto().prcProtocolSubmitFlg, "1")) {
                            // The attachment count must equal the uploaded count, so a partial or
                            // still-running upload makes submit show "请添加申请附件".
                            if (mFinalFileNameList != null && mFinalFileNameList.size() > 0
                                    && mtSchExtPrcStuReqFile != null
                                    && mtSchExtPrcStuReqFile.size() == mFinalFileNameList.size()) {
                                setChgReqInfo();
                            } else {
                                Toast.makeText(this,"请添加申请附件",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            setChgReqInfo();
                        }
                    }

                }
                break;

            //实习开始时间
            case R.id.tvExtStartDt:
                // The current text is passed to the picker as its starting value.
                customDatePicker1.show(mtvExtStartDt.getText().toString());
                break;
            //实习结束时间
            case R.id.tvExtendDt:
                customDatePicker2.show(mtvExtendDt.getText().toString());
                break;

            // Opens the unit-category chooser with postCmpList; its result comes back under result
            // code 34.
            case R.id.tvDeptType:
                intent = new Intent(this, AS0071Common.class);

                bundle.putSerializable("cmpCtglist", (Serializable) mcmpCtgList);


                intent.putExtra("commoncode", String.valueOf(34));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;

        }
    }

    /**
     * Lifecycle entry: the layout must be set before initView looks up views, and initGridView
     * must run before initData so the grid and adapter exist. Listeners are attached last, after
     * the fields have been filled.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0072);
        initView(savedInstanceState);
        initGridView();
        initData(savedInstanceState);
        setOnClickListener();
    }

    // 图片上传
    private GridImageAdapter adapter;
    /**
     * The shared selection: it is the adapter's list and is also passed to the selector as the
     * preselection, so the grid and the picker stay in step.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Maximum selection, applied to both the grid adapter and the picture selector.
     */
    private int maxSelectNum = 9;
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;


    /**
     * Builds the four-column image grid, locks portrait orientation and asks for storage
     * permission. When permission is granted, the selector's cache directory is cleared; when it
     * is refused, a toast is shown.
     */
    private void initGridView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // 固定竖屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mgridView1 = (RecyclerView) findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mgridView1.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mgridView1.setAdapter(adapter);
        // The same position is removed from both the local path list and the uploaded file list.
        // The uploaded list is shorter when an upload in the last run failed, so it is changed
        // only when it holds that position.
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                // The local path is always removed at the given position.
                mFinalFileNameList.remove(position);
                if (position < mtSchExtPrcStuReqFile.size()) {
                    mtSchExtPrcStuReqFile.remove(position);
                }
            }

        });

        // Tapping a thumbnail previews it according to the type code that
        // PictureMimeType.pictureToVideo returns for it: 1 opens the image preview, 2 the video
        // player, 3 the audio player. Other codes do nothing.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AS0074A.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AS0074A.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AS0074A.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        RxPermissions permissions = new RxPermissions(this);
        // The storage permission request is handled through an RxJava Observer; only onNext acts,
        // with true meaning granted.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    PictureFileUtils.deleteCacheDirFile(AS0074A.this);
                } else {
                    Toast.makeText(AS0074A.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onComplete() {

            }
            @Override
            public void onError(Throwable e) {
            }

        });
    }

    /**
     * Opens the gallery with camera capture and compression turned on, up to maxSelectNum items
     * and at least one. The current selectList is preselected, and the result returns to
     * onActivityResult under request code 188.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            PictureSelector.create(AS0074A.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(2)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(0, 0)
                    .hideBottomControls(true)
                    .isGif(true)
                    .freeStyleCropEnabled(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(false)
                    .showCropGrid(false)
                    .openClickSound(false)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .forResult(188);
        }
    };
    // 删除图片确认对话框
    protected void dialog(final int index) {

        // Confirmation before deleting a thumbnail. On confirm, the row at index is removed from
        // mImageItem and the path at index - 1 from mFinalFileNameList, so the two lists are
        // offset by one position.
        new AlertDialog.Builder(this)
                .setMessage(R.string.as0021_make_sure_delete)
                .setPositiveButton
                        (R.string.as0021_positive_text,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                        // The counter and the long-click flag are reset together
                                        // with the removal, so the next long click starts fresh.
                                        mChooseNum--;
                                        mImageItem.remove(index);
                                        mFinalFileNameList.remove(index - 1);
                                        mSimpleAdapter.notifyDataSetChanged();
                                        mIsOnPicLongClick = false;
                                    }
                                }
                        )
                .setNegativeButton
                        (R.string.as0021_nagetive_text,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        dialog.dismiss();
                                    }
                                }
                        )
                .create()
                .show();
    }

    /**
     * Unregisters from EventBus before the base teardown, then clears the shared TAG so later
     * screens do not see "AS0074A".
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        NotificationApplication.TAG = "";
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The choice is read from the checked button's text: "保留" sets conCtg to "1", "不保留" sets
        // "0", and any other text leaves it unchanged. It also runs when initData or the
        // getChgReqInfo reply checks the first button in code.
        RadioButton rb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        if (StringUtil.isEquals(rb.getText().toString(), "保留")) {
            conCtg = "1";
        } else if (StringUtil.isEquals(rb.getText().toString(), "不保留")) {
            conCtg = "0";
        }
    }
}
