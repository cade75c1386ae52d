/*
 * Runs the screen for editing an internship change request. It fills the form from a detail object
 * passed in the launch intent, loads option lists from the "ws0040" web service, and lets the user
 * pick values on other screens and through date pickers. It also uploads attachment images and
 * submits the whole form as JSON. onIcCreate runs initView, initGridView, initData and
 * setOnClickListener in that order, because initData writes into views that initView looks up.
 * Service replies come back through onResultReceived, keyed by method name, and picker screens
 * answer through onActivityResult, keyed by result code. Both paths update the same selected-id
 * fields that setChgReqInfo later sends.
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
 * 实习信息变更中的修改
 */
public class AS0074ASZXX extends SchBaseActivity implements AS004xConst, RadioGroup.OnCheckedChangeListener {
	private ImageButton mibBackOrMenu;// 返回键
	
	private ImageButton mibAddOrEdit;// 编辑
	
	private TextView mTvSubmit;// 提交

	private TextView mtvTitle;// 标题
	
	private UploadUtil mUpload;

	/**
	 * Holds one upload task per entry of mFinalFileNameList, in the same index order, and is
	 * rebuilt on every uploadImage call.
	 */
	private List<UploadUtil> mUploadList;// 上传任务集合

	/**
	 * Set to true when an upload batch starts. The progress dialog's back-key handler closes the
	 * screen only while this is true.
	 */
	private boolean mIsUploading;// 是否正在上传

	private SimpleAdapter mSimpleAdapter;
	
	private RadioGroup radioGroup;

	/**
	 * Shown only when the request carries a check-in position; the radio group inside it decides
	 * conCtg.
	 */
	LinearLayout llCheckinPosition;// 签到位置

	private GridImageAdapter adapter;
	
	private int themeId = R.style.picture_default_style;
	// 图片选择List
	private ArrayList<HashMap<String, Object>> mImageItem;

	/**
	 * Holds the server-side results of the uploads. Their filePath values become the "fileList"
	 * sent on submit, and on submit its size must equal mFinalFileNameList's when attachments are
	 * required.
	 */
	private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;// 上传文件返回数据

	private ProgressDialog mUplodDialog;// 上传进度对话框

	/**
	 * Local paths of the chosen attachments, with the compressed path used when there is one. It
	 * starts null and is first created when the picture selector returns.
	 */
	private List<String> mFinalFileNameList;// 上传照片路径

	private Bitmap mBmp;

	private String mFileName;

	/**
	 * Incremented when images come back from MIMAGE_OPEN or MREQUEST_TAKE_PHOTOS, and decremented
	 * when an image is deleted in dialog.
	 */
	private int mChooseNum = 0;// 已选择图片数目

	/**
	 * Request codes checked by the second switch in onActivityResult.
	 */
	private final int MVIDEO_OPEN = 21;

	private final int MIMAGE_OPEN = 22;// 获得相册图片

	private final int MREQUEST_TAKE_PHOTOS = 23;

	private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

	private boolean mIsOnPicLongClick;

	private AlertDialog mCancelUploadDialog;// 取消上传对话框

	/**
	 * Replaced wholesale by the "imageIntentKey" list when MIMAGE_OPEN returns, then filtered by
	 * size.
	 */
	private List<String> mFileNameList = new ArrayList<String>();// file传文件名字集合
	
	TextView tvCheckinLocation, tvCheckinLocationName;//签到位置和位置名
	
	private ScrollView mscrollView;// 滑动视图

	private boolean mAlreadyChooseVideo = false;// 是否已经选择视频

	private RecyclerView mgridView1;// grid视图1

	/* 变更信息 */
	private TextView mTvType;// 变更类型

	private TextView mTvContent;// 变更理由

	private TextView mTvNew;// 新企业名称

	private TextView mtvRecruit;// 招聘方式

	private TextView mtvTradeCls1Nm;// 职能大类

	private TextView mtvTradeCls2Nm;// 职能中类

	private TextView mtvExtStartDt;// 延期开始时间

	private TextView mtvExtendDt; // 延期结束时间

	private TextView mTvReqDepart;// 申请人部门

	private TextView mTvComPos;// 申请人岗位

	private TextView mTvTeaPos;//校外指导教师职务

	private TextView mEtChgReason;// 变更理由

	private TextView mTvTeaMobile;// 校外指导教师移动电话

	private TextView mTvTeaNm;// 校外指导老师

	// 控件
	private RelativeLayout mrlExtStartDt;// 延期开始时间

	private RelativeLayout mrlExtendDt;// 延期结束时间

	private RelativeLayout mrlTeaIdCardNo;// 校外指导老师身份证号码

	private RelativeLayout mrlInsurance;// 学生当前实习单位是否保险

	// 控件的view
	private View mvline1;// 第一个view分割线

	private View mvline2;// 第二个view分割线

	private View mvline3;

	private View mvline4;// 第四个view分割线

	private View mvCoadline;// 学生当前实习单位是否保险view

	private View mvInsurance;// Insurance

	private List<MCode> mcodeList;

	private List<MCode> mcmpCtgList;

	private List<Ws0040CmpDto> mWs0040CmpDto;

	private Ws0040ReqPrcDetailDto ws0040ReqPrcDetailDto;

	private List<MSchCode> mrecruitList;// 招聘方式数据集合

	private List<MWorkTradeCls1> mtradeList;// 职能大类数据集合

	private List<MWorkTradeCls2> mworklist;

	private TextView tvRealEndDt;//预定实习实际结束日期

	private TextView tvPrcSalaryNum;//实习薪资

	private TextView tvCmpNowNm;//当前实习单位名称

	private TextView tvStartEndTime;//预定实习开始结束日期

	private RelativeLayout rlRealEndDt;

	/**
	 * The four ids below, together with mCmpIdString and mChgId, are the values actually
	 * submitted; the TextViews only show the matching names.
	 */
	private String mTradeString;// 选中的职能大类ID

	private String mSubCdString;// 选中的招聘方式代码

	private String mTradeCls2String;// 选中的职能中类ID

	private String mcmpId;// 选中的公司ID

	private String mCmpIdString;

	private String mChgId;// 获取修改类型ID

	private String mApplyDt;// 申请日期

	/**
	 * JSON key under which the salary text is submitted.
	 */
	String PRC_SALARY = "prcSalary";//实习薪资

	private EditText metTeaIdCardNo;

	// 上传图片
	private List<LocalMedia> selectList = new ArrayList<>();
	/**
	 * Passed both to the picture selector and to the grid adapter's setSelectMax, so both stop at
	 * 9 items.
	 */
	private int maxSelectNum = 9;
	/**
	 * The gallery opens in image-only mode.
	 */
	private int chooseMode = PictureMimeType.ofImage();

	private RelativeLayout rlEnterpriseCode;//企业码
	
	private TextView enterpriseCode;

	private LinearLayout llPrcSubmit;

	private RelativeLayout mrlWorkAddress;

	private EditText mtvWorkAddress;//企业地址

	private LinearLayout llDept;

	private LinearLayout llPost;

	/**
	 * "1" means keep the check-in address and "0" means drop it; it is sent as "keepAddrFlg".
	 * While it is null or empty, submit is refused.
	 */
	private String conCtg;
	
	private boolean flg;
	
	/**
	 * Kept in "yyyy-MM-dd" form. customDatePicker3 uses it as the inclusive lower bound, and a
	 * getChgReqInfo reply overwrites it.
	 */
	private String planStartDt;//预定实习开始时间
	
	private String planEndDt;//预定实习结束时间

	/**
	 * The first two pickers write the new start and end dates; the third writes the real end date
	 * of the planned internship and checks it against planStartDt/planEndDt.
	 */
	private CustomDatePicker customDatePicker1, customDatePicker2,customDatePicker3;//实习开始、结束、实际结束时间

	/**
	 * Copies the request under edit into the form, starts the async fetch of option lists, shows
	 * or hides the attachment area, and builds the three date pickers from the term range stored
	 * in SharedPreferences.
	 */
	@Override
	public void initData(Bundle bundle) {
		// 获取变更申请前页面中所有数据
		if(StringUtil.isEquals(NotificationApplication.TAG, "AS0074")) {
			// The extras are read only when NotificationApplication.TAG is "AS0074". The tag is
			// changed to "AS0074A" further down, so a second call in the same session skips this
			// block.
			ws0040ReqPrcDetailDto = (Ws0040ReqPrcDetailDto) getIntent().getBundleExtra("chgModify").get(
					"ws0040ReqPrcDetailDto");
			if (ws0040ReqPrcDetailDto != null) {
				// A check-in flag of "2" shows the position row and preselects the first radio
				// button. The radio listener is registered only afterwards in setOnClickListener,
				// so conCtg has to be set by hand here.
				if(StringUtil.isEquals(ws0040ReqPrcDetailDto.checkinPosFlg,"2")) {
					llCheckinPosition.setVisibility(View.VISIBLE);
					tvCheckinLocation.setText(ws0040ReqPrcDetailDto.checkinPos);
					tvCheckinLocationName.setText(ws0040ReqPrcDetailDto.checkinPosNm);
					((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
					conCtg = "1";
				}else {
					llCheckinPosition.setVisibility(View.GONE);
					conCtg = "0";
				}
				// The request's stored ids seed the selection fields, so any field the user leaves
				// alone is resubmitted with its original id.
				final TSchExtPrcCmpChgReq tSchExtPrcCmpChgReq = ws0040ReqPrcDetailDto.tSchExtPrcCmpChgReq;
				mApplyDt = tSchExtPrcCmpChgReq.applyDt;
				mcmpId = tSchExtPrcCmpChgReq.cmpId;
				tvCmpNowNm.setText(ws0040ReqPrcDetailDto.cmpNm);
				planStartDt = ws0040ReqPrcDetailDto.schePrcStartDate;
				planEndDt = ws0040ReqPrcDetailDto.schePrcEndDate;
				tvStartEndTime.setText(planStartDt + "至" + planEndDt);
				this.mSubCdString = tSchExtPrcCmpChgReq.recruitWayCtg;
				this.mChgId = tSchExtPrcCmpChgReq.chgCtg;
				this.mCmpIdString = tSchExtPrcCmpChgReq.cmpId;
				this.mTradeString = tSchExtPrcCmpChgReq.tradeCls1Id;
				this.mTradeCls2String = tSchExtPrcCmpChgReq.tradeCls2Id;
				mTvType.setText(ws0040ReqPrcDetailDto.chgCtgNm);//变更类型
				mTvNew.setText(tSchExtPrcCmpChgReq.cmpNm);//新实习单位名称

				mtvRecruit.setText(ws0040ReqPrcDetailDto.recruitWayCtgNm);// 招聘方式文本
				mtvTradeCls1Nm.setText(tSchExtPrcCmpChgReq.tradeCls1Nm);// 行业职能大类文本
				mtvTradeCls2Nm.setText(tSchExtPrcCmpChgReq.tradeCls2Nm);// 行业职能中类文本

				mTvContent.setText(tSchExtPrcCmpChgReq.chgReason);//变更理由
				mTvReqDepart.setText(tSchExtPrcCmpChgReq.prcDept);//申请人部门
				mTvComPos.setText(tSchExtPrcCmpChgReq.prcStation);//申请人岗位
				mTvTeaNm.setText(tSchExtPrcCmpChgReq.empNm);//指导老师姓名
				mTvTeaMobile.setText(tSchExtPrcCmpChgReq.empMobile);//指导老师电话
				mTvTeaPos.setText(tSchExtPrcCmpChgReq.empPosition);//校外指导教师职务
				
				//企业编码
				if (!StringUtil.isEmpty(tSchExtPrcCmpChgReq.orgCd)) {
					rlEnterpriseCode.setVisibility(View.VISIBLE);
					enterpriseCode.setText(tSchExtPrcCmpChgReq.orgCd);
				} else {
					rlEnterpriseCode.setVisibility(View.GONE);
				}

				mTvReqDepart.setText(tSchExtPrcCmpChgReq.prcDept);
				mTvComPos.setText(tSchExtPrcCmpChgReq.prcStation);
				mTvTeaPos.setText(tSchExtPrcCmpChgReq.empPosition);
				// String.valueOf turns a null salary reference into the text "null", so this
				// comparison separates "no salary" from a real value and shows a placeholder
				// instead.
				if(!StringUtil.isEquals("null",String.valueOf(tSchExtPrcCmpChgReq.prcSalary))) {
					tvPrcSalaryNum.setText(String.valueOf(tSchExtPrcCmpChgReq.prcSalary));
				}else {
					tvPrcSalaryNum.setText("暂无设置");
				}
			}
		}
		// Marks the screen as initialised. onDestroy resets the tag to an empty string.
		NotificationApplication.TAG = "AS0074A";
		//注册EventBus
		EventBus.getDefault().register(this);
		// 获取变更申请信息
		getChgReqInfo();
	
		// 实习协议是否显示(1:显示)
		if (StringUtil.isEquals(super.getStuDto().prcProtocolSubmitFlg, "1")) {
			llPrcSubmit.setVisibility(View.VISIBLE);
		} else {
			llPrcSubmit.setVisibility(View.GONE);
		}

		SharedPreferences sp = super.getSharedPreferences(AS0074ASZXX.this);
		// 当前日期
		String nowDtTmp = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.CHINA).format(new Date());
		// 实习开始日
		String beginDate = sp.getString("beginDate",null);
		// 实习结束日
		String endDate = sp.getString("endDate",null);
		// 实习期开始日(用于延期时间选择)
		String termBeginDate = sp.getString("termBeginDate",null);
		// 实习期结束日(用于延期时间选择)
		String termEndDate = sp.getString("termEndDate",null);
		
		//实习开始时间选择器
		customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) {
				// Keeps the date part and cuts it to 10 characters, for example "yyyy-MM-dd HH:mm"
				// becomes "yyyy-MM-dd".
				String timeNow = time.split(" ")[0].substring(0, 10);//忽略时间, 只取日期
				mtvExtStartDt.setText(timeNow);
			}
		}, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate,
				"-"), " ","00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate,
				"-"), " ","00:00"));
		customDatePicker1.showSpecificTime(false); // 不显示时和分
		customDatePicker1.showSpecificDay(true);// 显示日
		customDatePicker1.setIsLoop(true); // 允许循环
		
		//实习结束时间选择器
		customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) {
				String timeNow = time.split(" ")[0].substring(0, 10);//忽略时间, 只取日期
				mtvExtendDt.setText(timeNow);
			}
		}, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate,
				"-"), " ","00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate,
				"-"), " ","00:00"));
		customDatePicker2.showSpecificTime(false); // 不显示时和分
		customDatePicker2.showSpecificDay(true);// 显示日
		customDatePicker2.setIsLoop(true); // 允许循环
				
		//预定实习实际结束日期选择器
        customDatePicker3 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                String timeNow = time.split(" ")[0].substring(0, 10);//忽略时间, 只取日期
                // Dropping the dashes turns each date into an eight-digit yyyyMMdd number, so
                // integer order matches calendar order. Both ends of the plan range are inclusive;
                // dates outside it leave the field unchanged and show a toast.
                if((Integer.parseInt(timeNow.replace("-","")) >= Integer.parseInt(planStartDt.replace("-","")))  &&
                		(Integer.parseInt(timeNow.replace("-","")) <= Integer.parseInt(planEndDt.replace("-","")))) {
                    	tvRealEndDt.setText(timeNow);
                }else{
                		Toast.makeText(AS0074ASZXX.this,"请选择预定实习日期区间内的日期",Toast.LENGTH_SHORT).show();
                }
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate,
        		"-"), " ","00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate,
        				"-"), " ","00:00"));
        customDatePicker3.showSpecificTime(false); // 不显示时和分
        customDatePicker3.showSpecificDay(true);// 显示日
        customDatePicker3.setIsLoop(true); // 允许循环
	}

	// 通过订阅者方法获取已选中的企业
	@Subcriber
	private void updateUser(MSchExtPrcCmp cmp) {
		this.mCmpIdString = cmp.cmpId;
		String name = cmp.cmpNm;
		if (!StringUtil.isBlank(name)) {
			mTvNew.setText(name);
		}

		// 当有企业码时
		if (!StringUtil.isEmpty(cmp.orgCd)) {
			rlEnterpriseCode.setVisibility(View.VISIBLE);
			enterpriseCode.setText(cmp.orgCd);
		} else {
			rlEnterpriseCode.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds every widget and sets up the title bar with only back and submit. It must run before
	 * initData, which writes into these views.
	 */
	@Override
	public void initView(Bundle bundle) {
		// 获取编辑值
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibBackOrMenu.setVisibility(View.VISIBLE);
		mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
		mTvSubmit.setVisibility(View.VISIBLE);
		mTvSubmit.setText("提交");
		// 获取标题
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText("修改实习变更申请");
		mtvTitle.setTextColor(Color.parseColor("#000000"));
		// 根据ID来获取textView的值
		mTvType = (TextView) findViewById(R.id.tvChangeType);// 变更类型
		mTvNew = (TextView) findViewById(R.id.tvNewEnterprise);// 实习公司
		tvCmpNowNm = (TextView) findViewById(R.id.tvCmpNowNm);//当前实习单位名称
		tvStartEndTime = (TextView) findViewById(R.id.tvStartEndTime);//预定实习开始结束日期
		rlRealEndDt = (RelativeLayout) findViewById(R.id.rlRealEndDt);
		tvRealEndDt = (TextView) findViewById(R.id.tvRealEndDt);// 预定实习实际结束日期
		mtvRecruit = (TextView) findViewById(R.id.tvWay);// 招聘方式
		mtvTradeCls1Nm = (TextView) findViewById(R.id.tvBigType);// 大分类
		mtvTradeCls2Nm = (TextView) findViewById(R.id.tvMiddleType);// 中分类
		// mTvContent and mEtChgReason point to the same etChgReason view, so the reason initData
		// shows is exactly what setChgReqInfo reads back.
		mTvContent = (TextView) findViewById(R.id.etChgReason);// 变更理由
		mTvReqDepart = (TextView) findViewById(R.id.etPrcDept);//申请人部门
		mTvComPos = (TextView) findViewById(R.id.etPrcStation);//申请人岗位
		mTvTeaNm = (TextView) findViewById(R.id.etSchoolTeacher);//企业指导老师
		mTvTeaMobile = (TextView) findViewById(R.id.etSchoolTel);//校外老师联系电话
		mTvTeaPos = (TextView) findViewById(R.id.etEmpPosition);//校外指导教师职务
		mEtChgReason = (EditText) findViewById(R.id.etChgReason);//填写变更理由
		mgridView1 = (RecyclerView) findViewById(R.id.recycler);
		mscrollView = (ScrollView) findViewById(R.id.scrollView);
		// Scrolls the form back to the top when the screen opens.
		mscrollView.smoothScrollTo(0, 0);
		tvPrcSalaryNum = (TextView) findViewById(R.id.etPrcSalary);//实习薪资

		llCheckinPosition = (LinearLayout) findViewById(R.id.ll_checkin_location);
		tvCheckinLocation = (TextView) findViewById(R.id.tv_checkin_location);
		tvCheckinLocationName = (TextView) findViewById(R.id.tv_checkin_location_name);
		radioGroup = (RadioGroup)findViewById(R.id.radioGroup);

		// 企业码
		rlEnterpriseCode = (RelativeLayout) findViewById(R.id.rlEnterpriseCode);
		enterpriseCode = (TextView) findViewById(R.id.enterpriseCode);

		// 实习协议提交
		llPrcSubmit = (LinearLayout) findViewById(R.id.llPrcSubmit);

		// view和RelativeLayout
		mrlExtStartDt = (RelativeLayout) findViewById(R.id.rlExtStartDt);// 延期开始时间
		mrlExtendDt = (RelativeLayout) findViewById(R.id.rlExtendDt);// 延期结束时间

		mrlWorkAddress = (RelativeLayout) findViewById(R.id.rlWorkAddress);// 企业地址

		mrlTeaIdCardNo = (RelativeLayout) findViewById(R.id.rlTeaIdCardNo);// 校外指导老师身份证号码
		mrlInsurance = (RelativeLayout) findViewById(R.id.rlInsurance);// 学生当前实习单位是否保险
		mvline1 = findViewById(R.id.vline1);
		mvline2 = findViewById(R.id.vline2);
		mvline3 = findViewById(R.id.vline3);
		mvline4 = findViewById(R.id.vline4);
		mvCoadline = findViewById(R.id.vCoadline);
		mvInsurance = findViewById(R.id.vInsurance);

		llDept = (LinearLayout) findViewById(R.id.llDept);
		llPost = (LinearLayout) findViewById(R.id.llPost);

		mtvWorkAddress = (EditText) findViewById(R.id.tvWorkAddress);

		mvline1 = findViewById(R.id.vline1);
		
		metTeaIdCardNo= (EditText) findViewById(R.id.etTeaIdCardNo);

		// 延期开始时间
		mtvExtStartDt = (TextView) findViewById(R.id.tvExtStartDt);
		// 延期结束时间
		mtvExtendDt = (TextView) findViewById(R.id.tvExtendDt);
		// 设置延期开始时间view为可见
		mrlExtStartDt.setVisibility(View.VISIBLE);
		// 设置延期结束时间view为可见
		mrlExtendDt.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends every click to onClick in this activity and radio changes to onCheckedChanged. It runs
	 * after initData, so the radio preselection made there does not trigger the listener.
	 */
	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		mTvType.setOnClickListener(this);// 变更类型
		mTvNew.setOnClickListener(this);
		mtvRecruit.setOnClickListener(this);// 招聘方式
		mtvTradeCls1Nm.setOnClickListener(this);// 大类
		mtvTradeCls2Nm.setOnClickListener(this);// 中类
		radioGroup.setOnCheckedChangeListener(this);
		tvCheckinLocation.setOnClickListener(this);
		mtvExtStartDt.setOnClickListener(this);// 延期开始时间
		mtvExtendDt.setOnClickListener(this);// 延期结束时间
		tvRealEndDt.setOnClickListener(this);// 实际结束时间
	}

	// 点击提交，传递变更信息
	private void setChgReqInfo() {
		JSONObject jso = new JSONObject();// json数据存储
		super.setJSONObjectItem(jso, "prcPeriodId", super.getPrcPeriodId());// 实习区分码
		setJSONObjectItem(jso, "cmpId", mCmpIdString);// 公司id
		// 当企业码不为空时
		if (!StringUtil.isEmpty(enterpriseCode.getText().toString())) {
			setJSONObjectItem(jso, "orgCd", enterpriseCode.getText().toString());// 企业码
		}
		setJSONObjectItem(jso, "cmpNm", mTvNew.getText().toString());;//新公司名称
		setJSONObjectItem(jso, "stuNm", super.getStuDto().name);// 姓名
		setJSONObjectItem(jso, "recruitWayCtg", mSubCdString);// 招聘方式
		setJSONObjectItem(jso, "tradeCls1Id", mTradeString);// 职能大类subcd
		setJSONObjectItem(jso, "tradeCls1Nm", mtvTradeCls1Nm.getText().toString());// 职能大类（名字)
		setJSONObjectItem(jso, "tradeCls2Id", mTradeCls2String);// 职能中类subcd
		setJSONObjectItem(jso, "tradeCls2Nm", mtvTradeCls2Nm.getText().toString());// 职能中类(名字)
		setJSONObjectItem(jso, "prcDept", mTvReqDepart.getText().toString());// 申请人部门
		setJSONObjectItem(jso, "prcStation", mTvComPos.getText().toString());// 申请人岗位
		setJSONObjectItem(jso, PRC_SALARY, tvPrcSalaryNum.getText().toString());//实习薪资
		setJSONObjectItem(jso, "empNm", mTvTeaNm.getText().toString());// 校外指导老师
		setJSONObjectItem(jso, "empMobile", mTvTeaMobile.getText().toString());// 校外指导老师手机号
		setJSONObjectItem(jso, "empPosition", mTvTeaPos.getText().toString());// 校外指导教师职务
		setJSONObjectItem(jso, "chgReason", mEtChgReason.getText().toString());// 变更理由
		setJSONObjectItem(jso, "chgCtg", mChgId);// 变更类型
		setJSONObjectItem(jso, "keepAddrFlg", conCtg);//是否保留签到地址

		if(StringUtil.isEmpty(tvRealEndDt.getText().toString())) {
			Toast.makeText(this, "请选择实习实际结束时间", Toast.LENGTH_SHORT).show();
			return;
		}else {
			setJSONObjectItem(jso, "schePrcRealEndDate", tvRealEndDt.getText().toString());//预定实际结束时间
			if(StringUtil.isEmpty(mTvComPos.getText().toString())) {
				Toast.makeText(this, "请填写实习岗位", Toast.LENGTH_SHORT).show();
				return;
			}else {
				setJSONObjectItem(jso, "prcStation", mTvComPos.getText().toString());//实习岗位
				if(StringUtil.isEmpty(mtvWorkAddress.getText().toString())) {
					Toast.makeText(this, "请填写实习公司地址", Toast.LENGTH_SHORT).show();
					return;
				}else {
					setJSONObjectItem(jso, "cmpAddr", mtvWorkAddress.getText().toString());//实习公司地址
					if(StringUtil.isEmpty(mtvExtStartDt.getText().toString())) {
						Toast.makeText(this, "请选择实习开始时间", Toast.LENGTH_SHORT).show();
						return;
					}else {
						setJSONObjectItem(jso, "prcStartDate", mtvExtStartDt.getText().toString());//实习开始时间
						if(StringUtil.isEmpty(mtvExtendDt.getText().toString())) {
							Toast.makeText(this, "请选择实习结束时间", Toast.LENGTH_SHORT).show();
							return;
						}else {
							setJSONObjectItem(jso, "prcEndDate", mtvExtendDt.getText().toString());//实习结束时间
							// The ID card is optional. An empty value is sent as "", and any other
							// value must be exactly 18 characters after trimming; only the length
							// is checked here.
							String empIdCard  = StringUtil.trim(metTeaIdCardNo.getText().toString());
							if(StringUtil.isEmpty(empIdCard)) {
								setJSONObjectItem(jso, "empIdCard", "");//校外指导老师身份证号码
							}else {
								if(!StringUtil.isEmpty(empIdCard) && empIdCard.length() != 18){
									Toast.makeText(this, "请正确填写校外指导教师身份证号", Toast.LENGTH_SHORT).show();
									return;
								}else if(!StringUtil.isEmpty(empIdCard) && empIdCard.length() == 18) {
									setJSONObjectItem(jso, "empIdCard",empIdCard);//校外指导老师身份证号码
								}
							}
						}
					}
				}
			}
		}
		// The file list holds the server paths returned by the uploads, not local paths. With no
		// completed uploads an empty list is sent.
		List<String> strfilePath = new ArrayList<String>();//文件名
		if (mtSchExtPrcStuReqFile != null) {
			for (TSchExtPrcStuReqFile tempStr : mtSchExtPrcStuReqFile) {
				strfilePath.add(tempStr.filePath);
			}
		}
		setJSONObjectItem(jso, "fileList", super.changeToJsonStr(strfilePath));//文件列表
		// Runs on asyncThreadPool; the reply comes back in onResultReceived under "setChgReqInfo".
		WebServiceTool task = new WebServiceTool(this, jso, "ws0040", "setChgReqInfo");
		task.setOnResultReceivedListener(this);
		asyncThreadPool.execute(task);
	}

	// 通过大分类获取中分类
	private void getCls1ToCls2() {
		JSONObject jso = new JSONObject();// json数据存储
		super.setJSONObjectItem(jso, "tradeCls1Id", mTradeString);//大分类
		WebServiceTool wt = new WebServiceTool(this, jso, "ws0040","getCls1ToCls2");
		wt.setOnResultReceivedListener(this);
		asyncThreadPool.execute(wt);
	}

	// 获取变更所有数据
	private void getChgReqInfo() {
		JSONObject jso = new JSONObject();// json数据存储
		super.setJSONObjectItem(jso, "schYearId", super.getSchYearId());//学年id
		super.setJSONObjectItem(jso, "termId", super.getTermId());//学期id
		super.setJSONObjectItem(jso, "prcPeriodId", super.getPrcPeriodId());//实习区分id
		WebServiceTool task = new WebServiceTool(this, jso, "ws0040", "getChgReqInfo");
		task.setOnResultReceivedListener(this);
		asyncThreadPool.execute(task);
	}

	// 异步返回结果
	@Override
	public void onResultReceived(String result, String method) {
		// 判断是否有异常，如果为系统异常，直接返回
		if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
			switch (method) {
			case "getChgReqInfo":
				// 解析变更信息
				ws0040ReqPrcDetailDto = WSHelper.getResData(result, Ws0040ReqPrcDetailDto.class);
				// These lists feed onClick: change types, recruit methods and major classes go to
				// AS0071Common, and the company list goes to AS0072ChooseEnterprise.
				mcmpCtgList = ws0040ReqPrcDetailDto.postCmpList;
				mcodeList = ws0040ReqPrcDetailDto.mCodeList;
				mWs0040CmpDto = ws0040ReqPrcDetailDto.ws0040CmpDtoList;
				mtradeList = ws0040ReqPrcDetailDto.tradeList;
				mrecruitList = ws0040ReqPrcDetailDto.recruitList;
				
				tvStartEndTime.setText(ws0040ReqPrcDetailDto.schePrcStartDate + "至" + ws0040ReqPrcDetailDto.schePrcEndDate);
				planStartDt = ws0040ReqPrcDetailDto.schePrcStartDate;
				planEndDt = ws0040ReqPrcDetailDto.schePrcEndDate;
				// Here visibility depends on whether a check-in position is present, not on
				// checkinPosFlg as in initData. The radio listener is active by now, and conCtg is
				// still set explicitly to "1".
				if(!StringUtil.isEmpty(ws0040ReqPrcDetailDto.checkinPos)) {
					llCheckinPosition.setVisibility(View.VISIBLE);
					tvCheckinLocation.setText(ws0040ReqPrcDetailDto.checkinPos);
					tvCheckinLocationName.setText(ws0040ReqPrcDetailDto.checkinPosNm);
					((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
					conCtg = "1";
				}else {
					llCheckinPosition.setVisibility(View.GONE);
					conCtg = "0";
				}
				break;
			case "getCls1ToCls2":
				mworklist = WSHelper.getResData(result, new TypeToken<List<MWorkTradeCls2>>() {
				}.getType());
				break;
			// Returns result code 12 to the caller and posts the DTO from getChgReqInfo with the
			// "刷新了！" tag before closing.
			case "setChgReqInfo":
				// 返回上一画面
				setResult(12, new Intent());
				// 通知刷新
				EventBus.getDefault().post(ws0040ReqPrcDetailDto, "刷新了！");
				finish();
			}


		}
	}

	/**
	 * Handles every click. Bundle and Intent are built fresh each time but are used only by the
	 * picker cases.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = new Intent();// 创建Intent对象，页面跳转
		// 保存数据在序列化中
		Bundle mBundle = new Bundle();
		switch (view.getId()) {
		case R.id.ibBackOrMenu:// 返回键
			onBackPressed();// 回退
			break;
		// Submit checks run in this order: keep-position choice, required fields,
		// landline-or-mobile number, salary format, no emoji in department, attachments.
		// setChgReqInfo then applies its own checks.
		case R.id.tvSubmit:// 提交
			//未选择是否保留位置
			if(StringUtil.isEmpty(conCtg)) {
				Toast.makeText(this, "请选择是否保留位置", Toast.LENGTH_SHORT).show();
				return;
			}
			if ((!StringUtil.isEmpty(mTvType.getText().toString())) && ((!StringUtil.isEmpty(mTvNew.getText().toString())))
					&& ((!StringUtil.isEmpty(mtvRecruit.getText().toString())))
					&& ((!StringUtil.isEmpty(mtvTradeCls1Nm.getText().toString())))
					&& ((!StringUtil.isEmpty(mtvTradeCls2Nm.getText().toString()))) && ((!StringUtil.isEmpty(mTvTeaNm.getText().toString())))
					&& ((!StringUtil.isEmpty(mTvTeaMobile.getText().toString()))) && ((!StringUtil.isEmpty(mEtChgReason.getText().toString())))
					&& ((!StringUtil.isEmpty(tvPrcSalaryNum.getText().toString())))
					) {
				// 判断电话号码是否符合
				boolean fixedPhone = Validator.isFixedPhone(mTvTeaMobile.getText().toString());// 校验是否是座机电话号码
				boolean mobile = Validator.isMobile(mTvTeaMobile.getText().toString());// 校验是否是手机号
				if (fixedPhone || mobile) {
					if(Validator.isMonCorrect(tvPrcSalaryNum.getText().toString())) {
						if (mTvReqDepart.getText().toString() != null
								&& Validator.containsEmoji(mTvReqDepart.getText().toString())) {
							showErrorMsg("提交内容中含有表情等非法字符。");
							return;
						}
						// When attachments are required, the count of uploaded results must equal
						// the count of chosen files. A failed or still-running upload therefore
						// blocks submit, for example 3 chosen but 2 uploaded.
						if (StringUtil.isEquals(super.getStuDto().prcProtocolSubmitFlg, "1")) {
							if (mFinalFileNameList == null || mFinalFileNameList.size() <= 0 || mtSchExtPrcStuReqFile == null
									|| mtSchExtPrcStuReqFile.size() != mFinalFileNameList.size()) {
								Toast.makeText(this, "请添加申请附件", Toast.LENGTH_SHORT).show();
								return;
							}
						}
						setChgReqInfo();
					}else {
						showErrorMsg("请输入正确的实习薪资");
					}
				} else {
					showErrorMsg("请输入正确的座机号或手机号");
				}
			} else {
				Toast.makeText(this,"请完善申请信息的必填项", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tvRealEndDt:// 选择实习实际结束时间
            customDatePicker3.show(tvRealEndDt.getText().toString());
            break;
		// The "commoncode" value tells AS0071Common which list to show. The same number comes back
		// as the result code in onActivityResult: 11 for change type, 6 for recruit method, 7 for
		// major class, 8 for middle class.
		case R.id.tvChangeType:// 选择变更类型
			intent.setClass(this, AS0071Common.class);
			mBundle.putSerializable("chgCtg", (Serializable) mcodeList);
			// 添加Bundle至Intent
			intent.putExtra("commoncode", String.valueOf(11));
			intent.putExtras(mBundle);
			startActivityForResult(intent, 1);
			// 跳转画面
			break;
		case R.id.tvWay:// 选择招聘方式
			intent.setClass(this, AS0071Common.class);
			mBundle.putSerializable("recruitList", (Serializable) mrecruitList);
			// 添加Bundle至Intent
			intent.putExtra("commoncode", String.valueOf(6));
			intent.putExtras(mBundle);
			startActivityForResult(intent, 1);
			// 跳转画面
			break;
		case R.id.tvBigType:// 选择职能大类
			intent.setClass(this, AS0071Common.class);
			// 添加Bundle至Intent
			mBundle.putSerializable("tradeList", (Serializable) mtradeList);
			intent.putExtra("commoncode", String.valueOf(7));
			intent.putExtras(mBundle);
			startActivityForResult(intent, 1);
			// 跳转画面
			break;
		case R.id.tvMiddleType:// 选择职能中类
			// mworklist is filled only after a major class has been picked on this screen and
			// getCls1ToCls2 has replied. Until then the user is asked to choose the major class
			// again.
			if (mworklist != null) {
				intent.setClass(this, AS0071Common.class);
				mBundle.putSerializable("tradeCls2Nm", (Serializable) mworklist);
				intent.putExtra("commoncode", String.valueOf(8));
				intent.putExtras(mBundle);
				startActivityForResult(intent, 1);
				// 跳转画面
			} else {
				Toast.makeText(this, "请重新选择职能大分类", Toast.LENGTH_SHORT).show();
			}
			break;
		// The chosen company comes back with result code 9 and fills the id, name and enterprise
		// code.
		case R.id.tvNewEnterprise:// 选择企业
			intent.setClass(this.getActivity(), AS0072ChooseEnterprise.class);
			// 添加Bundle至List
			mBundle.putSerializable("comlist", (Serializable) mWs0040CmpDto);
			// 添加Bundle至Intent
			intent.putExtras(mBundle);
			startActivityForResult(intent, 1);
			// 跳转画面
			break;
		// Opens the check-in position view with startActivity, so nothing returns to this screen.
		case R.id.tv_checkin_location:
			Intent intent3 = new Intent(this, CheckInfoActivity.class);
			intent3.putExtra("checkinPos", tvCheckinLocation.getText().toString());
			startActivity(intent3);
			break;
		// Each picker opens on the date currently shown in its field.
		case R.id.tvExtStartDt:// 延期开始时间
			// 显示当前的选择的时间
            customDatePicker1.show(mtvExtStartDt.getText().toString());
			break;
		case R.id.tvExtendDt:// 延期结束时间
			// 显示当前的选择的时间
            customDatePicker2.show(mtvExtendDt.getText().toString());
			break;
		}
	}

	// oncreate主method
	@Override
	public void onIcCreate(Bundle arg0) {
		setContentView(R.layout.activity_as0072szxx);
		this.initView(arg0);
		// 初始化拍照取照片的gridview
		initGridView();
		this.initData(arg0);
		this.setOnClickListener();
	}

	/**
	 * Opens the gallery with the current selectList preselected, so the picker returns the full
	 * new selection rather than only additions. The result arrives under
	 * PictureConfig.CHOOSE_REQUEST.
	 */
	private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick() {
			PictureSelector.create(AS0074ASZXX.this)
					.openGallery(chooseMode)
					.theme(themeId)//主题样式
					.maxSelectNum(maxSelectNum)// 最大图片选择数量
					.minSelectNum(1)// 最小选择数量
					.imageSpanCount(4)  // 每行显示个数
					.selectionMode(PictureConfig.MULTIPLE)// 多选
					.previewImage(true)// 是否可预览图片 true or false
					.previewVideo(true)// 是否可预览视频 true or false
					.enablePreviewAudio(false) //是否可播放音频 true or false
					.isCamera(true)// 是否显示拍照按钮 true or false
					.isZoomAnim(true)// 图片列表点击 缩放效果
					.enableCrop(false)// 是否裁剪 true or false
					.compress(true)// 是否压缩 true or false
					.synOrAsy(true)//同步true或异步false 压缩
					.glideOverride(160, 160)// glide 加载宽高
					.withAspectRatio(0, 0)// 裁剪比例
					.hideBottomControls(true)// 是否显示uCrop工具栏
					.isGif(true)// 是否显示gif图片 true or false
					.freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
					.circleDimmedLayer(false)// 是否圆形裁剪 true or false
					.showCropFrame(false)// 是否显示裁剪矩形边框
					.showCropGrid(false)// 是否显示裁剪矩形网格
					.openClickSound(false)// 是否开启点击声音 true or false
					.selectionMedia(selectList)// 传入已选图片
					.minimumCompressSize(100)// 小于100kb的图片不压缩
					.forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
		}
	};

	// 初始化图片选择网格
	private void initGridView() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mgridView1 = (RecyclerView) findViewById(R.id.recycler);
		FullyGridLayoutManager manager = new FullyGridLayoutManager(AS0074ASZXX.this, 4, GridLayoutManager.VERTICAL, false);
		mgridView1.setLayoutManager(manager);
		adapter = new GridImageAdapter(AS0074ASZXX.this, onAddPicClickListener);
		adapter.setList(selectList);
		adapter.setSelectMax(maxSelectNum);
		mgridView1.setAdapter(adapter);
		adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
			@Override
			public void onDeleteClick(int position, View v) {
				// Removes the same index from both lists to keep local paths and upload results
				// aligned. The guard covers uploads that have produced fewer results than there
				// are files.
				mFinalFileNameList.remove(position);
				if (position < mtSchExtPrcStuReqFile.size()) {
					mtSchExtPrcStuReqFile.remove(position);
				}
			}
		});
		adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(int position, View v) {
				// pictureToVideo yields 1 for image, 2 for video and 3 for audio; each opens the
				// matching preview, and any other value does nothing.
				if (selectList.size() > 0) {
					LocalMedia media = selectList.get(position);
					int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
					switch (mediaType) {
						case 1:
							// 预览图片
							PictureSelector.create(AS0074ASZXX.this).externalPicturePreview(position, selectList);
							break;
						case 2:
							// 预览视频
							PictureSelector.create(AS0074ASZXX.this).externalPictureVideo(media.getPath());
							break;
						case 3:
							// 预览音频
							PictureSelector.create(AS0074ASZXX.this).externalPictureAudio(media.getPath());
							break;
					}
				}
			}
		});

		// 获得存储权限后清理缓存文件
		new RxPermissions(this)
				.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Observer<Boolean>() {
					@Override
					public void onSubscribe(Disposable d) {
					}

					@Override
					public void onNext(Boolean aBoolean) {
						if (aBoolean) {
							PictureFileUtils.deleteCacheDirFile(AS0074ASZXX.this);
						} else {
							Toast.makeText(AS0074ASZXX.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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

	/**
     * 对话框
     * **/
	protected void dialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.as0021_make_sure_delete);
		builder.setPositiveButton(R.string.as0021_positive_text, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 取消对话框
						dialog.dismiss();
						mChooseNum--;
						mImageItem.remove(position);
						mFinalFileNameList.remove(position - 1);
						mSimpleAdapter.notifyDataSetChanged();// mSimpleAdapter删除后，数据改变，需要更新下
						mIsOnPicLongClick = false;
					}
				});
		builder.setNegativeButton(R.string.as0021_nagetive_text, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}



	// 返回上一个画面的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 6://选择招聘方式
			mSubCdString = data.getStringExtra("subCd");
			mtvRecruit.setText(data.getStringExtra("recruitWayCtg"));
			break;
		case 7://职能大类
			mTradeString = data.getStringExtra("tradeCls1Id");
			// If the same major class is chosen again, the middle-class text stays. A different
			// major class clears the middle-class name, and getCls1ToCls2 always refreshes the
			// middle-class options.
			if (StringUtil.isEquals(data.getStringExtra("tradeCls1Nm"), mtvTradeCls1Nm.getText().toString())) {
				mtvTradeCls1Nm.setText(data.getStringExtra("tradeCls1Nm"));
			} else {
				mtvTradeCls1Nm.setText(data.getStringExtra("tradeCls1Nm"));
				mtvTradeCls2Nm.setText("");
			}
			// 获取当前职能中分类
			getCls1ToCls2();
			break;
		case 8://职能中类
			mTradeCls2String = data.getStringExtra("tradeCls2Id");
			mtvTradeCls2Nm.setText(data.getStringExtra("tradeCls2Nm"));
			break;
		case 9://CmpID  新公司ID
			mCmpIdString = data.getStringExtra("cmpId");
			mTvNew.setText(data.getStringExtra("cmpNm"));
			// 当有企业码时
			if (!StringUtil.isEmpty(data.getStringExtra("orgCd"))) {
				rlEnterpriseCode.setVisibility(View.VISIBLE);
				enterpriseCode.setText(data.getStringExtra("orgCd"));
			}else {
				rlEnterpriseCode.setVisibility(View.GONE);
			}
			break;
		// Only the code text is updated here; the row's visibility is left as it was.
		case 28://企业码
			enterpriseCode.setText(data.getStringExtra("cmpCode"));
			break;
		case 11://变更类型
			mTvType.setText(data.getStringExtra("chgCtg"));
			mChgId = data.getStringExtra("chgCtgId");
			break;
		}
		/**
         * select photos
         */
		switch (requestCode) {
		case MIMAGE_OPEN:
			if (resultCode == RESULT_OK) {
				mFileNameList = data.getStringArrayListExtra("imageIntentKey");
				// ulMaxImgSize is in bytes; the message shows it in megabytes, for example
				// 10485760 / 1024 / 1024 = 10. Removing an item and stepping i back rechecks the
				// index that now holds the next file.
				for (int i = 0; i < mFileNameList.size(); i++) {
					try {
						int filesize = (int) FileUtil.getFileSize(mFileNameList.get(i));
						String ulMaxImgSize = super.getStuDto().ulMaxImgSize;
						if (filesize > Integer.parseInt(ulMaxImgSize)) {
							showErrorMsg(StringUtil.getJoinString("请选取不超过",
									String.valueOf(Integer.parseInt(ulMaxImgSize)/1024/1024), "兆的图片"));
							mFileNameList.remove(i);
							// 删除后下一项前移，重新检查当前下标
							i--;
						}
					} catch (Exception e) {
						showErrorMsg(getMessage(e.getMessage()));
					}
				}
				// 已选择图片数目
				mChooseNum += mFileNameList.size();
				// 选择的图片不为空时
				if (mFileNameList != null && mFileNameList.size() != 0) {
					// 将图片添加到最后一个进行处理
					for (String item : mFileNameList) {
						mFinalFileNameList.add(item);
						setImage(item);
					}
				}
			}
			break;

		case MREQUEST_TAKE_PHOTOS:
			try {
				int filesize = (int) FileUtil.getFileSize(mFileName);
				// 16777216 bytes is 16 * 1024 * 1024, the fixed 16 MB limit for a taken photo. An
				// oversized photo leaves the switch without being added, but a size-read exception
				// still lets it through.
				if (filesize > 16777216) {
					showErrorMsg(StringUtil.getJoinString("请选取不超过",
							String.valueOf(16), "兆的图片"));
					break;
				}
			} catch (Exception e) {
				showErrorMsg(getMessage(e.getMessage()));
			}
			mFinalFileNameList.add(mFileName);
			mChooseNum++;
			setImage(mFileName);
			break;
		}
		// Replaces the whole selection with the picker's result and rebuilds the path list from
		// it, using the compressed path when present. The full set is then uploaded again,
		// including files uploaded earlier.
		if(resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST){
			// 图片选择结果回调
			selectList = PictureSelector.obtainMultipleResult(data);
			mFinalFileNameList = new ArrayList<>();
			for (LocalMedia media : selectList) {
				Log.i("图片-----》", media.getPath());
				if(media.isCompressed()){
					mFinalFileNameList.add(media.getCompressPath());
				}else{
					mFinalFileNameList.add(media.getPath());
				}
			}
			adapter.setList(selectList);
			adapter.notifyDataSetChanged();
			uploadImage();
		}
	}

	// 拍摄与或获取图片添加到GridView里面
	private void setImage(String url) {
		// 增加图片
		Bitmap bitmap = ImageUtil.compressBmp(getActivity(), url);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("itemImage", bitmap);
		mImageItem.add(map);

		// 将hashmap1存入simpleadapter中
		mSimpleAdapter = new SimpleAdapter(this, mImageItem,R.layout.griditem_addpic, new String[] { "itemImage" },new int[] { R.id.imageView1 });
		mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
					@Override
					public boolean setViewValue(View view, Object data, String textRepresentation) {
						// Returns true only after it has scaled a Bitmap into an ImageView itself;
						// false leaves binding to SimpleAdapter's default.
						if ((view instanceof ImageView) && (data instanceof Bitmap)) {
							ImageView i = (ImageView) view;// 接收view传过来的图片bitmap，调整图片大小后载入
							ImageUtil.setScaledImg(i, (Bitmap) data);
							return true;
						}
						return false;
					}
				});
		mSimpleAdapter.notifyDataSetChanged();
	}

	// 上传图片
	private void uploadImage() {
		showProgressDialog();
		mIsUploading = true;
		mUploadList = new ArrayList<UploadUtil>();
		try {
			for (int i = 0; i < mFinalFileNameList.size(); i++) {
				mUpload = new UploadUtil(mFinalFileNameList.get(i),new StringBuilder(BaseActivity.serverUrl).append("/UploadServlet").toString());

				mUpload.setDaemon(true);
				mUploadList.add(mUpload);
			}
			// The list is replaced before the upload runnable starts. During an upload it holds
			// only the files finished so far, and after a failure only the files before the failed
			// one.
			mtSchExtPrcStuReqFile = new ArrayList<TSchExtPrcStuReqFile>();

			asyncThreadPool.execute(new Runnable() {

				@Override
				public void run() {
					TSchExtPrcStuReqFile tSchExtPrcStuReqFile = null;
					for (int i = 0; i < mUploadList.size(); i++) {
						asyncThreadPool.execute(mUploadList.get(i));// 开始上传
						// Waits on this pool thread until the upload sets a non-zero response
						// code, so the next file starts only after the previous one has answered.
						while (mUploadList.get(i).getResponseCode() == 0) {
						}
						if (HttpURLConnection.HTTP_OK == mUploadList.get(i).getResponseCode()) {
							tSchExtPrcStuReqFile = new TSchExtPrcStuReqFile();
							tSchExtPrcStuReqFile.filePath = mUploadList.get(i).getTempFilePath();
							// The stored name is the part after the last separator, for example
							// "/a/b/c.jpg" gives "c.jpg".
							tSchExtPrcStuReqFile.fileNm =  mFinalFileNameList.get(i).substring(
									mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
							mtSchExtPrcStuReqFile.add(tSchExtPrcStuReqFile);
							// The dialog closes after the last file succeeds. On the first failure
							// it closes at once, a toast is posted on the UI thread and the
							// remaining files are not sent.
							if (i == mUploadList.size() - 1) {
								dismissProgressDialog();
							}
						} else {
							dismissProgressDialog();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(AS0074ASZXX.this,"上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
								}
							});
							break;
						}
					}

				}
			});

		}catch (OutOfMemoryError e){
			// Catches memory exhaustion while the upload tasks are being built.
			Toast.makeText(AS0074ASZXX.this, "文件过大", Toast.LENGTH_SHORT).show();
		}


	}

	/**
	 * Dismisses only when the dialog exists and is showing, so repeated calls have no effect.
	 */
	private void dismissProgressDialog() {// 关闭上传进度对话框
		if (mUplodDialog != null && mUplodDialog.isShowing()) {
			mUplodDialog.dismiss();
		}
	}

	/**
	 * The dialog is created once and reused. It ignores outside touches and normal cancelling, so
	 * the key listener below is the only way to leave while it shows.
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
				// Back closes the dialog and the screen only while an upload is running and
				// mCancelUploadDialog is null. The key is always consumed, so back never just
				// hides the dialog.
				if (keyCode == KeyEvent.KEYCODE_BACK) { // 按了返回键，取消上传并关闭画面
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
	 * Undoes the EventBus registration made in initData. Clearing the tag means a caller must set
	 * "AS0074" again for the next launch to read its extras.
	 */
	@Override
	protected void onDestroy() {
		//解绑EventBus
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		NotificationApplication.TAG = "";
	}

	/**
	 * Maps the checked button's label to conCtg. Any label other than "保留" or "不保留" leaves conCtg
	 * unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton radbtn = (RadioButton)AS0074ASZXX.this.findViewById(group.getCheckedRadioButtonId());
		if (StringUtil.isEquals(radbtn.getText().toString(),"保留")) {
			conCtg = "1";//保留
		}else if(StringUtil.isEquals(radbtn.getText().toString(),"不保留")){
			conCtg = "0";//不保留
		}
	}
}
