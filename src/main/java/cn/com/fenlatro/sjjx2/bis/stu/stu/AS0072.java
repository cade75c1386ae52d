/*
 * Collects and submits a student's internship change request. On creation it binds and shows or
 * hides views by school id, sets up the image grid, and calls getChgReqInfo. That call loads the
 * option lists the pickers need. Each picker tap starts AS0071Common or AS0072ChooseEnterprise.
 * onActivityResult routes the picked values by result code into fields such as mChgId,
 * mSubCdString and mTradeString, and choosing a big trade class fires getCls1ToCls2 to load the
 * middle classes. Images picked through PictureSelector are uploaded as soon as they return, which
 * fills mtSchExtPrcStuReqFile with server paths. The submit button validates the form and sends
 * setChgReqInfo. Every web reply comes back through onResultReceived, keyed by method name.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.Manifest;
import android.annotation.SuppressLint;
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
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * 创建实习变更申请界面
 */
public class AS0072 extends SchBaseActivity implements AS004xConst, RadioGroup.OnCheckedChangeListener {
	private RelativeLayout rlExtStartDt, rlExtendDt, rlWorkAddress, rlInsurance, rlEnterpriseCode;
	private TextView mtvTitle, mTvSubmit, mTvChangeType, mTvWay, mTvBigType, mTvMiddleType, enterpriseCode;
	private TextView mTvNewEnterprise, mtvExtStartDt, mtvExtendDt;
	private EditText mEtSchoolTeacher, mEtSchoolTel, mEtEmpEmail, mEtEmpPosition, mEtChgReason;
	private TextView mEtPrcDept, mEtPrcStation, tvPrcSalaryNum;
	private EditText mtvWorkAddress;
	private RelativeLayout mrlTeaEmail, mrlTeaIdCardNo;
	private EditText metTeaIdCardNo;// 校外教师身份证号
	private ImageButton mibAddOrEdit, mibBackOrMenu;
	private List<MWorkTradeCls1> mtradeList;
	private List<MCode> mcodeList, mcmpCtgList;
	private List<MSchCode> mrecruitList;
	private CustomDatePicker customDatePicker1, customDatePicker2;
	private RadioGroup radioGroup;
	private View mvline1, mvline2, mvline3, mvline4;
	/**
	 * Recruit-way code from result code 6; sent as recruitWayCtg on submit.
	 */
	private String mSubCdString;
	/**
	 * Big trade class id from result code 7. It is both the request parameter of getCls1ToCls2 and
	 * tradeCls1Id on submit.
	 */
	private String mTradeString;
	/**
	 * Change-category id from result code 11; sent as chgCtg.
	 */
	private String mChgId;
	/**
	 * Sent as keepAddrFlg. It becomes "1" when the check-in position comes back or "保留" is
	 * checked, "0" for "不保留", and a single space when getChgReqInfo returns no check-in position.
	 * It is null before that reply.
	 */
	private String conCtg;
	/**
	 * Middle trade classes from the getCls1ToCls2 reply. The middle-class picker receives this
	 * list, and it is posted over EventBus after a successful submit.
	 */
	private List<MWorkTradeCls2> mworklist;
	/**
	 * Middle trade class id from result code 8; sent as tradeCls2Id.
	 */
	private String mTradeCls2String;
	/**
	 * Written by both the EventBus subscriber updateUser and result code 9, so whichever arrives
	 * last is submitted as cmpId.
	 */
	private String mCmpIdString;// 新单位ID
	/**
	 * Company list from getChgReqInfo, handed to the enterprise chooser under the key "comlist".
	 */
	private List<Ws0040CmpDto> mWs0040CmpDto;
	LinearLayout llCheckinPosition;// 定点签到
	TextView tvCheckinLocation, tvCheckinLocationName; // 定点签到
	private String checkinPosFlg;// 定点签到标志
	// 实习变更申请相关附件
	private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;
	/**
	 * Visible only when the school id is not "sjzpc" and prcProtocolSubmitFlg is "1". onClick uses
	 * the same condition to make attachments mandatory.
	 */
	private LinearLayout llPrcSubmit;
	private String mApplyDt;
	private Bitmap mBmp;

	// 所在单位归类
	private LinearLayout llDept, llPost, llSjzEms, llDeptType;
	private RadioGroup radioEms;
	private TextView tvDeptType;
	/**
	 * Category id from result code 34, sent as postCmpId for "sjzpc". It starts as "" and is reset
	 * to "" when "否" is checked, so submit can test it for emptiness.
	 */
	private String mDeptType;// 归类标识
	/**
	 * Set to "0" or "1" only on the "sjzpc" path and only sent there; "1" makes a department
	 * category required on submit.
	 */
	private String isEmsCtg;

	// 图片选择
	private RecyclerView mGridView1;
	private GridImageAdapter adapter;
	private SimpleAdapter mSimpleAdapter;
	private boolean mIsOnPicLongClick;
	/**
	 * Local paths to upload. It is replaced by a new list on each gallery result (request 188) and
	 * is null before the first one. Index i matches index i of mUploadList and of the records in
	 * mtSchExtPrcStuReqFile.
	 */
	private List<String> mFinalFileNameList;
	/**
	 * Counts files added through the MIMAGE_OPEN and camera paths, and goes down when the
	 * long-press dialog removes one.
	 */
	private int mChooseNum = 0;
	private final int MVIDEO_OPEN = 21;
	/**
	 * Request code handled in onActivityResult; the result carries a list of paths under
	 * "imageIntentKey".
	 */
	private final int MIMAGE_OPEN = 22;
	/**
	 * Request code for a camera result; the captured file path is expected in mFileName.
	 */
	private final int MREQUEST_TAKE_PHOTOS = 23;
	private List<String> mFileNameList = new ArrayList<>();
	private boolean mAlreadyChooseVideo = false;
	/**
	 * JSON key for the salary field in setChgReqInfo.
	 */
	String PRC_SALARY = "prcSalary";
	/**
	 * Media chosen in the gallery. The grid adapter shows it, and it is passed back to
	 * PictureSelector through selectionMedia so earlier picks come back already checked. Each 188
	 * result replaces it entirely.
	 */
	private List<LocalMedia> selectList = new ArrayList<>();
	/**
	 * Caps both the gallery picker and the grid at 9 items.
	 */
	private int maxSelectNum = 9;
	/**
	 * Images only, so in practice onItemClick takes its preview-image branch.
	 */
	private int chooseMode = PictureMimeType.ofImage();
	private int themeId = R.style.picture_default_style;

	// 添加图片按钮，打开相册
	private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
		@Override
		public void onAddPicClick() {
			// Settings: multiple-selection mode 2 with one to nine items, a camera tile, no
			// cropping, compression on, and the current selectList preselected. Whether each
			// returned item was compressed is checked later through isCompressed.
			PictureSelector.create(AS0072.this).openGallery(chooseMode).theme(themeId)
					.maxSelectNum(maxSelectNum).minSelectNum(1).imageSpanCount(4).selectionMode(2)
					.previewImage(true).previewVideo(true).enablePreviewAudio(false).isCamera(true).isZoomAnim(true)
					.enableCrop(false).compress(true).synOrAsy(true).glideOverride(160, 160).withAspectRatio(0, 0)
					.hideBottomControls(true).isGif(true).freeStyleCropEnabled(false).circleDimmedLayer(false)
					.showCropFrame(false).showCropGrid(false).openClickSound(false)
					.selectionMedia(selectList).minimumCompressSize(100).forResult(188);
		}
	};

	/**
	 * The order matters. initView binds the views that the other steps touch, including
	 * llPrcSubmit in initData and the check-in views written by the getChgReqInfo reply. initData
	 * builds the date pickers that click handlers open later.
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_as0072);

		// 实例化变量
		initView(savedInstanceState);

		// 初始化控件
		initGridView();

		// 初始化数据
		initData(savedInstanceState);
		// 设置点击事件
		setOnClickListener();
	}

	/**
	 * Also forces portrait and pan-on-keyboard for the window, builds the 4-column attachment
	 * grid, wires delete and preview, and asks for storage permission.
	 */
	private void initGridView() {
		// 软键盘弹出时平移界面
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// 竖屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mGridView1 = (RecyclerView) findViewById(R.id.recycler);
		FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
		mGridView1.setLayoutManager(manager);
		adapter = new GridImageAdapter(this, onAddPicClickListener);
		// The adapter receives the selectList reference. Because a gallery result replaces
		// selectList with a new list, setList is called again there.
		adapter.setList(selectList);
		adapter.setSelectMax(maxSelectNum);
		mGridView1.setAdapter(adapter);
		adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
			@Override
			public void onDeleteClick(int position, View v) {
				// The three lists share positions: selectList, mFinalFileNameList and
				// mtSchExtPrcStuReqFile. A delete removes the same index from the last two, where
				// present, which keeps a submit from sending a removed file.
				mFinalFileNameList.remove(position);
				// The record list can be shorter than the file list when an upload stopped early.
				// For example, with 3 files where the second upload failed, only 1 record exists,
				// so deleting position 2 removes the file name only.
				if (position < mtSchExtPrcStuReqFile.size()) {
					mtSchExtPrcStuReqFile.remove(position);
				}
			}
		});

		adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, View v) {
				// Guards the get below against an empty selection.
				if (selectList.size() > 0) {
					LocalMedia media = selectList.get(position);
					String pictureType = media.getPictureType();
					// pictureToVideo yields 1, 2 or 3 for image, video or audio, which picks the
					// matching PictureSelector preview.
					int mediaType = PictureMimeType.pictureToVideo(pictureType);
					switch (mediaType) {
					case 1:
						// 预览图片
						PictureSelector.create(AS0072.this).externalPicturePreview(position, selectList);
						break;
					case 2:
						// 预览视频
						PictureSelector.create(AS0072.this).externalPictureVideo(media.getPath());
						break;
					case 3:
						// 预览音频
						PictureSelector.create(AS0072.this).externalPictureAudio(media.getPath());
						break;
					}
				}
			}
		});
		// RxPermissions emits one Boolean for the storage request. Only onNext acts on it: a grant
		// clears the PictureSelector cache directory, and a denial shows a toast. Errors are
		// ignored.
		final RxPermissions rxPermissions = new RxPermissions(this);
		rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onNext(Boolean aBoolean) {
				if (aBoolean) {
					// 清除图片缓存
					PictureFileUtils.deleteCacheDirFile(AS0072.this);
				} else {
					Toast.makeText(AS0072.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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
	 * 初始化数据
	 */
	@Override
	public void initData(Bundle savedInstanceState) {
		// Asynchronous. The reply reaches onResultReceived later, so the option lists stay null
		// until it arrives, and a picker opened before then gets a null list.
		getChgReqInfo();
		// Set here and cleared to "" in onDestroy, so the value marks this screen as open.
		NotificationApplication.TAG = "AS0072";
		// 注册EventBus
		EventBus.getDefault().register(this);

		// 是否显示实习协议附件
		if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
			llPrcSubmit.setVisibility(View.GONE);
		} else {
			if (StringUtil.isEquals(super.getStuDto().prcProtocolSubmitFlg, "1")) {
				llPrcSubmit.setVisibility(View.VISIBLE);
			} else {
				llPrcSubmit.setVisibility(View.GONE);
			}
		}

		// 日历
		SharedPreferences preferences = super.getSharedPreferences(this);
		// 获取日历当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		String currentTime = sdf.format(new Date());
		String startTime = preferences.getString("beginDate", null);
		String endTime = preferences.getString("endDate", null);
		// Term bounds from shared preferences; a missing key gives null, which is passed through
		// DateUtil.changeDisplayDate.
		String termBeginDate = preferences.getString("termBeginDate", null);
		String termEndDate = preferences.getString("termEndDate", null);

		// Keeps only the date from the picked value. The text before the first space is cut to 10
		// characters, so a value in the form yyyy-MM-dd HH:mm becomes yyyy-MM-dd.
		customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) {
				mtvExtStartDt.setText(time.split(" ")[0].substring(0, 10));
			}
		}, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate, "-"), " ", "00:00"),
				StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate, "-"), " ", "00:00"));
		// Day-only selection with wheels that wrap around; the second picker is configured the
		// same way for the end date.
		customDatePicker1.showSpecificTime(false);
		customDatePicker1.showSpecificDay(true);
		customDatePicker1.setIsLoop(true);
		customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
			@Override
			public void handle(String time) {
				mtvExtendDt.setText(time.split(" ")[0].substring(0, 10));
			}
		}, StringUtil.getJoinString(DateUtil.changeDisplayDate(termBeginDate, "-"), " ", "00:00"),
				StringUtil.getJoinString(DateUtil.changeDisplayDate(termEndDate, "-"), " ", "00:00"));
		customDatePicker2.showSpecificTime(false);
		customDatePicker2.showSpecificDay(true);
		customDatePicker2.setIsLoop(true);

	}

	/**
	 * EventBus 接收所选企业
	 * @param mSchExtPrCmps
	 */
	@Subcriber
	private void updateUser(MSchExtPrcCmp mSchExtPrCmps) {
		// The id is stored even when cmpNm is blank, in which case the previously shown name stays
		// on screen.
		mCmpIdString = mSchExtPrCmps.cmpId;
		String cmpNm = mSchExtPrCmps.cmpNm;
		if (!StringUtil.isBlank(cmpNm)) {
			mTvNewEnterprise.setText(cmpNm);
		}
		// The organization-code row appears only for a non-empty orgCd. setChgReqInfo reads
		// enterpriseCode's text to decide whether to send orgCd.
		if (!StringUtil.isEmpty(mSchExtPrCmps.orgCd)) {
			rlEnterpriseCode.setVisibility(View.VISIBLE);
			enterpriseCode.setText(mSchExtPrCmps.orgCd);
		} else {
			rlEnterpriseCode.setVisibility(View.GONE);
		}

	}

	/**
	 * 实例化变量
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// Binds every view used later and sets the title bar: back button shown, add button
		// hidden, submit text shown.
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
		mTvNewEnterprise = (TextView) findViewById(R.id.tvNewEnterprise);
		mTvWay = (TextView) findViewById(R.id.tvWay);
		mTvBigType = (TextView) findViewById(R.id.tvBigType);
		mTvMiddleType = (TextView) findViewById(R.id.tvMiddleType);
		mEtSchoolTeacher = (EditText) findViewById(R.id.etSchoolTeacher);
		mEtSchoolTel = (EditText) findViewById(R.id.etSchoolTel);
		mEtPrcDept = (EditText) findViewById(R.id.etPrcDept);
		mEtPrcStation = (EditText) findViewById(R.id.etPrcStation);
		mEtEmpEmail = (EditText) findViewById(R.id.etEmpEmails);
		mEtEmpPosition = (EditText) findViewById(R.id.etEmpPosition);
		mEtChgReason = (EditText) findViewById(R.id.etChgReason);
		tvPrcSalaryNum = (TextView) findViewById(R.id.etPrcSalary);
		llCheckinPosition = (LinearLayout) findViewById(R.id.ll_checkin_location);
		tvCheckinLocation = (TextView) findViewById(R.id.tv_checkin_location);
		tvCheckinLocationName = (TextView) findViewById(R.id.tv_checkin_location_name);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		llPrcSubmit = (LinearLayout) findViewById(R.id.llPrcSubmit);
		rlEnterpriseCode = (RelativeLayout) findViewById(R.id.rlEnterpriseCode);
		enterpriseCode = (TextView) findViewById(R.id.enterpriseCode);
		// 实习开始时间和实习结束时间
		rlExtStartDt = (RelativeLayout) findViewById(R.id.rlExtStartDt);// 实习开始时间
		// Both date rows start hidden and are shown again below only for "sziit".
		rlExtStartDt.setVisibility(View.GONE);
		rlExtendDt = (RelativeLayout) findViewById(R.id.rlExtendDt);// 实习结束时间
		rlExtendDt.setVisibility(View.GONE);
		rlWorkAddress = (RelativeLayout) findViewById(R.id.rlWorkAddress);

		rlInsurance = (RelativeLayout) findViewById(R.id.rlInsurance);

		mrlTeaEmail = (RelativeLayout) findViewById(R.id.rlTeaEmail);// 导师邮箱布局
		mrlTeaIdCardNo = (RelativeLayout) findViewById(R.id.rlTeaIdCardNo);// 导师身份证号布局

		metTeaIdCardNo = (EditText) findViewById(R.id.etTeaIdCardNo);// 导师身份证号

		mtvExtStartDt = (TextView) findViewById(R.id.tvExtStartDt);// 实习开始时间
		mtvExtendDt = (TextView) findViewById(R.id.tvExtendDt);// 实习结束时间
		mtvWorkAddress = (EditText) findViewById(R.id.tvWorkAddress);// 实习公司地址

		mvline1 = (View) findViewById(R.id.vline1);
		mvline2 = (View) findViewById(R.id.vline2);
		mvline3 = (View) findViewById(R.id.vline3);
		mvline4 = (View) findViewById(R.id.vline4);

		// School-specific layout. Schools other than "sziit" hide the address, dates, insurance
		// and tutor-ID rows and their divider lines. "sziit" hides the tutor email row and shows
		// the date rows, which matches the extra fields setChgReqInfo requires for it.
		if (!StringUtil.isEquals(super.getSchId(), "sziit")) {
			rlExtStartDt.setVisibility(View.GONE);
			rlExtendDt.setVisibility(View.GONE);
			rlInsurance.setVisibility(View.GONE);
			rlWorkAddress.setVisibility(View.GONE);
			mrlTeaIdCardNo.setVisibility(View.GONE);
			mtvWorkAddress.setVisibility(View.GONE);
			mvline2.setVisibility(View.GONE);
			mvline3.setVisibility(View.GONE);
			mvline1.setVisibility(View.GONE);
			mvline4.setVisibility(View.GONE);
		} else {
			mrlTeaEmail.setVisibility(View.GONE);
			rlExtStartDt.setVisibility(View.VISIBLE);
			rlExtendDt.setVisibility(View.VISIBLE);
		}

		// 所在单位归类
		llDept = (LinearLayout) super.findViewById(R.id.llDept);
		llPost = (LinearLayout) super.findViewById(R.id.llPost);
		llSjzEms = (LinearLayout) super.findViewById(R.id.llSjzEms);
		radioEms = (RadioGroup) super.findViewById(R.id.radioEms);
		llDeptType = (LinearLayout) super.findViewById(R.id.llDeptType);
		tvDeptType = (TextView) super.findViewById(R.id.tvDeptType);
		mDeptType = "";
		// For "sjzpc" the yes/no category group replaces the department and position rows.
		if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
			llDept.setVisibility(View.GONE);
			llPost.setVisibility(View.GONE);
			llSjzEms.setVisibility(View.VISIBLE);
			// The second child is checked before the listener is attached, so no change event
			// fires and isEmsCtg is set to match by hand.
			RadioButton button1 = (RadioButton) radioEms.getChildAt(1);
			button1.setChecked(true);
			isEmsCtg = "0";
			radioEms.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					int radioButtonId = group.getCheckedRadioButtonId();
					RadioButton rb = (RadioButton) findViewById(radioButtonId);
					// The checked button's label decides the value. "是" sets "1" and shows the
					// category row. "否" sets "0" and clears the chosen category so it is not sent.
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

	/**
	 * 设置点击事件
	 */
	@Override
	public void setOnClickListener() {
		// The activity handles every click in onClick; the keep/not-keep group reports to
		// onCheckedChanged.
		mibBackOrMenu.setOnClickListener(this);
		mTvSubmit.setOnClickListener(this);
		mTvChangeType.setOnClickListener(this);
		mTvNewEnterprise.setOnClickListener(this);
		mTvWay.setOnClickListener(this);
		mTvBigType.setOnClickListener(this);
		mTvMiddleType.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(this);
		tvCheckinLocation.setOnClickListener(this);
		// 实习开始、结束时间
		mtvExtStartDt.setOnClickListener(this);
		mtvExtendDt.setOnClickListener(this);

		tvDeptType.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// One bundle serves all cases, and each picker case stores its list under its own key. The
		// "commoncode" extra equals the result code onActivityResult expects back from
		// AS0071Common (11, 6, 7, 8, 34). All pickers use request code 1.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// 标题的返回按钮
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		case R.id.tvSubmit:
			// Checks run in order, and the first failure shows its message: category for "sjzpc"
			// when "是" is chosen, then the required fields, then the phone, the email if entered,
			// the salary, and emoji in the department. For example, a complete form with the phone
			// "abc" stops at the phone check.
			if (StringUtil.isEquals(super.getSchId(), "sjzpc") && StringUtil.isEquals(isEmsCtg, "1") && StringUtil.isEmpty(mDeptType)) {
				Toast.makeText(this, "请选择实习单位归类", Toast.LENGTH_SHORT).show();
			} else if (StringUtil.isEmpty(mTvChangeType.getText().toString()) || StringUtil.isEmpty(mTvNewEnterprise.getText().toString()) || StringUtil.isEmpty(mTvWay.getText().toString())
					|| StringUtil.isEmpty(mTvBigType.getText().toString()) || StringUtil.isEmpty(mTvMiddleType.getText().toString()) || StringUtil.isEmpty(mEtSchoolTeacher.getText().toString())
					|| StringUtil.isEmpty(mEtSchoolTel.getText().toString()) || StringUtil.isEmpty(mEtChgReason.getText().toString()) || StringUtil.isEmpty(tvPrcSalaryNum.getText().toString())) {
				Toast.makeText(this, "请完善申请信息的必填项", Toast.LENGTH_SHORT).show();
				break;
			} else if (!Validator.isFixedPhone(mEtSchoolTel.getText().toString()) && (!Validator.isMobile(mEtSchoolTel.getText().toString()))) {
				super.showErrorMsg("请输入正确的座机号或手机号");
			} else if (!StringUtil.isBlank(mEtEmpEmail.getText().toString()) && !Validator.isEmail(mEtEmpEmail.getText().toString())) {
				super.showErrorMsg("请输入正确的邮箱");
			} else if (!Validator.isMonCorrect(tvPrcSalaryNum.getText().toString())) {
				super.showErrorMsg("请输入正确的实习薪资");
			} else if (mEtPrcDept.getText().toString() != null && Validator.containsEmoji(mEtPrcDept.getText().toString())) {
				super.showErrorMsg("提交内容中含有表情等非法字符。");
			} else {
				// "sjzpc" never needs attachments. Others need them when prcProtocolSubmitFlg is
				// "1", and then the number of uploaded records must equal the number of picked
				// files. For example, 3 picked with 2 uploaded shows "请添加申请附件".
				if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
					setChgReqInfo();
				} else {
					if (StringUtil.isEquals(super.getStuDto().prcProtocolSubmitFlg, "1")) {
						if (mFinalFileNameList != null && mFinalFileNameList.size() > 0 && mtSchExtPrcStuReqFile != null
								&& mtSchExtPrcStuReqFile.size() == mFinalFileNameList.size()) {
							setChgReqInfo();
						} else {
							Toast.makeText(this, "请添加申请附件", Toast.LENGTH_SHORT).show();
						}
					} else {
						setChgReqInfo();
					}
				}
			}
			break;
		case R.id.tvChangeType:
			Intent intent = new Intent(this, AS0071Common.class);
			bundle.putSerializable("chgCtg", (Serializable) mcodeList);
			intent.putExtra("commoncode", String.valueOf(11));
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
			break;
		case R.id.tvNewEnterprise:
			// The chooser's pick can return both as result code 9 and through the EventBus
			// subscriber updateUser.
			Intent intent1 = new Intent(getActivity(), AS0072ChooseEnterprise.class);
			bundle.putSerializable("comlist", (Serializable) mWs0040CmpDto);
			intent1.putExtras(bundle);
			startActivityForResult(intent1, 1);
			break;

		case R.id.tvWay:
			Intent intent3 = new Intent(this, AS0071Common.class);
			bundle.putSerializable("recruitList", (Serializable) mrecruitList);
			intent3.putExtra("commoncode", String.valueOf(6));
			intent3.putExtras(bundle);
			startActivityForResult(intent3, 1);
			break;
		case R.id.tvBigType:
			Intent intent4 = new Intent(this, AS0071Common.class);
			bundle.putSerializable("tradeList", (Serializable) mtradeList);
			intent4.putExtra("commoncode", String.valueOf(7));
			intent4.putExtras(bundle);
			startActivityForResult(intent4, 1);
			break;
		case R.id.tvMiddleType:
			// The middle-class picker opens only after a big class has been chosen, since its list
			// comes from getCls1ToCls2 for that class.
			if (!StringUtil.isEmpty(mTvBigType.getText().toString())) {
				Intent intent5 = new Intent(this, AS0071Common.class);
				bundle.putSerializable("tradeCls2Nm", (Serializable) mworklist);
				intent5.putExtra("commoncode", String.valueOf(8));
				intent5.putExtras(bundle);
				startActivityForResult(intent5, 1);
			} else {
				Toast.makeText(this, "请填写职能大分类", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_checkin_location:
			// Passes the current check-in text along; no result is expected back.
			startActivity(new Intent(this, CheckInfoActivity.class).putExtra("checkinPos", tvCheckinLocation.getText().toString()));
			break;
		// 实习开始、结束时间
		case R.id.tvExtStartDt:
			// The current text is handed to the picker as the starting value.
			customDatePicker1.show(mtvExtStartDt.getText().toString());
			break;
		case R.id.tvExtendDt:
			customDatePicker2.show(mtvExtendDt.getText().toString());
			break;
		case R.id.tvDeptType:
			Intent intent6 = new Intent(this, AS0071Common.class);
			bundle.putSerializable("cmpCtglist", (Serializable) mcmpCtgList);
			intent6.putExtra("commoncode", String.valueOf(34));
			intent6.putExtras(bundle);
			startActivityForResult(intent6, 1);
			break;
		default:
			break;
		}
	}

	// 运行时权限请求码
	private static final int REQUEST_CODE_ASK_PERMISSIONS = 123;
	private boolean flg;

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
		}
	}

	private String mFileName;
	/**
	 * Bitmap rows for the SimpleAdapter built in setImage, keyed "itemImage".
	 */
	private ArrayList<HashMap<String, Object>> mImageItem;
	/* 网络相关 */
	private UploadUtil mUpload;
	/**
	 * One uploader per file, in the same order as mFinalFileNameList.
	 */
	private List<UploadUtil> mUploadList;
	private ProgressDialog mUplodDialog;
	private AlertDialog mCancelUploadDialog;
	/**
	 * Set when an upload starts; the progress dialog's back key handler uses it to close the
	 * screen.
	 */
	private boolean mIsUploading;

	/**
	 * 上传所选图片
	 */
	private void uploadImage() {

		// The dialog cannot be cancelled by touch, so input is blocked until the background loop
		// or the back key handler closes it.
		showProgressDialog();
		this.mIsUploading = true;

		this.mUploadList = new ArrayList<>();
		try {
			// 上传图片
			// 设置上传URL
			String serverUrl = BaseActivity.serverUrl;
			if (StringUtil.isEquals(super.getSchId(), "sziit")) {
				if (!BaseActivity.serverUrl.contains("http")) {
					serverUrl = "http://" + BaseActivity.serverUrl;
				}
			}
			for (int i = 0; i < mFinalFileNameList.size(); i++) {
				this.mUpload = new UploadUtil(mFinalFileNameList.get(i), new StringBuilder(serverUrl).append("/UploadServlet").toString());
				// setDaemon shows UploadUtil is a Thread; it is still run by passing it to the
				// pool below.
				mUpload.setDaemon(true);
				mUploadList.add(mUpload);
			}
			// The records are reset before uploading, so they describe only the current selection,
			// which the submit check compares against mFinalFileNameList.
			mtSchExtPrcStuReqFile = new ArrayList<>();
			// A single coordinating task runs the uploads one at a time so each record can be
			// matched to its file index.
			asyncThreadPool.execute(new Runnable() {

				@Override
				public void run() {
					for (int i = 0; i < mUploadList.size(); i++) {

						// Each upload runs on the pool. The loop then polls getResponseCode while
						// it is 0, which stands for no reply yet.
						asyncThreadPool.execute(mUploadList.get(i));

						// 等待连接返回
						while (mUploadList.get(i).getResponseCode() == 0) {
						}

						// 如果本次返回失败，则停止继续上传
						if (HttpsURLConnection.HTTP_OK != mUploadList.get(i).getResponseCode()) {
							dismissProgressDialog();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(AS0072.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
								}
							});
							break;
						}
						// 收集需要插入表中的内容
						TSchExtPrcStuReqFile mTSchExtPrcStuReqFile = new TSchExtPrcStuReqFile();
						// The stored path is the one the server reports. The name is the text
						// after the last separator, so "dir/sub/photo.jpg" gives "photo.jpg".
						mTSchExtPrcStuReqFile.filePath = mUploadList.get(i).getTempFilePath();
						mTSchExtPrcStuReqFile.fileNm = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
						mtSchExtPrcStuReqFile.add(mTSchExtPrcStuReqFile);

						// 判断最后一个附件是否已经上传完成
						if (i == mUploadList.size() - 1) {
							dismissProgressDialog();
						}
					}
				}
			});
		} catch (OutOfMemoryError e) {
			Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 关闭进度条
	 */
	private void dismissProgressDialog() {
		// Checks for null and isShowing, so both the failure branch and the last-file branch can
		// call it without a second dismiss.
		if ((this.mUplodDialog != null) && this.mUplodDialog.isShowing()) {
			this.mUplodDialog.dismiss();
		}
	}

	/**
	 * 启动进度条
	 */
	private void showProgressDialog() {
		// Created once and reused for later uploads.
		if (this.mUplodDialog == null) {
			this.mUplodDialog = new ProgressDialog(this);
			this.mUplodDialog.setCanceledOnTouchOutside(false);
			this.mUplodDialog.setCancelable(false);
			this.mUplodDialog.setMessage("正在上传中，请稍等片刻");
		}
		this.mUplodDialog.show();
		this.mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back during an upload with no cancel dialog closes the dialog and finishes the
				// screen. Returning true consumes every key, so back does nothing when that
				// condition fails.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && AS0072.this.mIsUploading && AS0072.this.mCancelUploadDialog == null) {
					dismissProgressDialog();
					AS0072.this.mIsUploading = false;
					finish();
				}
				return true;
			}
		});
	}

	@SuppressLint("InflateParams")
	private void setImage(String picPath) {

		// 压缩图片
		Bitmap bmp = ImageUtil.compressBmp(getActivity(), picPath);
		// 图片显示，显示bitmap
		HashMap<String, Object> map = new HashMap<>();
		map.put("itemImage", bmp);
		mImageItem.add(map);

		mSimpleAdapter = new SimpleAdapter(this, mImageItem, R.layout.griditem_addpic, new String[] { "itemImage" }, new int[] { R.id.imageView1 });
		// 绑定图片到ImageView
		mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				// Bitmaps go through ImageUtil.setScaledImg; returning false hands other data to
				// SimpleAdapter's default binding.
				if ((view instanceof ImageView) && (data instanceof Bitmap)) {
					ImageUtil.setScaledImg((ImageView) view, (Bitmap) data);
					return true;
				}
				return false;
			}
		});

		// 去刷新
		mSimpleAdapter.notifyDataSetChanged();
	}

	/**
	 * 图片长按删除弹出框 其中position为删除图片在mImageItem中的位置
	 * @param position
	 */
	protected void dialog(final int position) {
		// Confirming removes the image at position but the file at position - 1. For example,
		// position 3 removes image 3 and file 2, and mChooseNum drops by one.
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.as0021_make_sure_delete)
				.setPositiveButton(R.string.as0021_positive_text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mChooseNum--;
						mImageItem.remove(position);
						mFinalFileNameList.remove(position - 1);
						mSimpleAdapter.notifyDataSetChanged();
						mIsOnPicLongClick = false;

					}
				}).setNegativeButton(R.string.as0021_nagetive_text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * 变更申请提交
	 */
	private void setChgReqInfo() {
		// Collects the form into JSON for ws0040.setChgReqInfo. Only orgCd and the school-specific
		// keys are conditional.
		JSONObject json = new JSONObject();
		super.setJSONObjectItem(json, "prcPeriodId", super.getPrcPeriodId());
		super.setJSONObjectItem(json, "stuNm", super.getStuDto().name);
		super.setJSONObjectItem(json, "cmpId", mCmpIdString);
		// orgCd is sent only when the code text is non-empty.
		if (!StringUtil.isEmpty(enterpriseCode.getText().toString())) {
			super.setJSONObjectItem(json, "orgCd", enterpriseCode.getText().toString());
		}
		super.setJSONObjectItem(json, "cmpNm", mTvNewEnterprise.getText().toString());
		super.setJSONObjectItem(json, "stuNm", super.getStuDto().name);

		// 所在单位归类
		if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
			super.setJSONObjectItem(json, "isPostCmpPeriod", isEmsCtg);
			super.setJSONObjectItem(json, "postCmpId", mDeptType);
		}
		super.setJSONObjectItem(json, "recruitWayCtg", mSubCdString);
		super.setJSONObjectItem(json, "tradeCls1Id", mTradeString);
		super.setJSONObjectItem(json, "tradeCls1Nm", mTvBigType.getText().toString());
		super.setJSONObjectItem(json, "tradeCls2Id", mTradeCls2String);
		super.setJSONObjectItem(json, "tradeCls2Nm", mTvMiddleType.getText().toString());
		super.setJSONObjectItem(json, "prcDept", mEtPrcDept.getText().toString());
		super.setJSONObjectItem(json, "prcStation", mEtPrcStation.getText().toString());
		super.setJSONObjectItem(json, PRC_SALARY, tvPrcSalaryNum.getText().toString());// 实习薪资
		super.setJSONObjectItem(json, "empNm", mEtSchoolTeacher.getText().toString());
		super.setJSONObjectItem(json, "empMobile", mEtSchoolTel.getText().toString());
		super.setJSONObjectItem(json, "empEmail", mEtEmpEmail.getText().toString());
		super.setJSONObjectItem(json, "empPosition", mEtEmpPosition.getText().toString());
		super.setJSONObjectItem(json, "chgReason", mEtChgReason.getText().toString());
		super.setJSONObjectItem(json, "chgCtg", mChgId);
		// Carries the keep-address choice from conCtg.
		super.setJSONObjectItem(json, "keepAddrFlg", conCtg);
		super.setJSONObjectItem(json, "schYearId", super.getSchYearId());
		super.setJSONObjectItem(json, "termId", super.getTermId());

		// 实习公司地址、起止时间及校外指导教师身份证号
		if (StringUtil.isEquals(super.getSchId().toString(), "sziit")) {
			if (StringUtil.isEmpty(mtvWorkAddress.getText().toString())) {
				Toast.makeText(this, "请填写实习公司地址", Toast.LENGTH_SHORT).show();
				return;
			}
			super.setJSONObjectItem(json, "cmpAddr", mtvWorkAddress.getText().toString());

			if (StringUtil.isEmpty(mtvExtStartDt.getText().toString())) {
				Toast.makeText(this, "请选择实习开始时间", Toast.LENGTH_SHORT).show();
				return;
			}
			super.setJSONObjectItem(json, "prcStartDate", mtvExtStartDt.getText().toString());

			if (StringUtil.isEmpty(mtvExtendDt.getText().toString())) {
				Toast.makeText(this, "请选择实习结束时间", Toast.LENGTH_SHORT).show();
				return;
			}
			super.setJSONObjectItem(json, "prcEndDate", mtvExtendDt.getText().toString());
			String idCardNo = StringUtil.trim(metTeaIdCardNo.getText().toString());
			if (StringUtil.isEmpty(idCardNo) || idCardNo.length() != 18) {
				Toast.makeText(this, "请正确填写校外指导教师身份证号", Toast.LENGTH_SHORT).show();
				return;
			}
			super.setJSONObjectItem(json, "empIdCard", idCardNo);
		}

		// 新增申请附件
		List<String> filePathList = new ArrayList<>();
		if (null != mtSchExtPrcStuReqFile) {
			for (TSchExtPrcStuReqFile schExtPrcStu : mtSchExtPrcStuReqFile) {
				filePathList.add(schExtPrcStu.filePath);
			}
		}
		super.setJSONObjectItem(json, "fileList", super.changeToJsonStr(filePathList));

		// Runs off the UI thread; the reply arrives in onResultReceived under "setChgReqInfo".
		WebServiceTool tool = new WebServiceTool(this, json, "ws0040", "setChgReqInfo");
		tool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(tool);

	}

	/**
	 * 根据职能大分类获取中分类
	 */
	private void getCls1ToCls2() {
		// The reply replaces mworklist in onResultReceived.
		JSONObject json = new JSONObject();
		super.setJSONObjectItem(json, "tradeCls1Id", mTradeString);
		WebServiceTool tool = new WebServiceTool(this, json, "ws0040", "getCls1ToCls2");
		tool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(tool);
	}

	/**
	 * 获取变更时间等信息
	 */
	private void getChgReqInfo() {
		// Only the practice period id is sent; the reply fills every picker list and the check-in
		// row.
		JSONObject json = new JSONObject();
		super.setJSONObjectItem(json, "prcPeriodId", super.getPrcPeriodId());

		WebServiceTool tool = new WebServiceTool(this, json, "ws0040", "getChgReqInfo");
		tool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(tool);

	}

	/**
	 * 重写回调函数
	 */
	@Override
	public void onResultReceived(String result, String method) {
		// A "SYSTEM_ERR" reply is dropped for every method with no message, so a failed submit
		// leaves the screen open.
		if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
			switch (method) {
			case "getChgReqInfo":// 当变更进去时获取其变更初始化信息
				// Stores each list the pickers pass on, plus the check-in details.
				Ws0040ReqPrcDetailDto mWs0040ReqPrcDetailDto = WSHelper.getResData(result, Ws0040ReqPrcDetailDto.class);
				mcodeList = mWs0040ReqPrcDetailDto.mCodeList;
				mWs0040CmpDto = mWs0040ReqPrcDetailDto.ws0040CmpDtoList;
				mtradeList = mWs0040ReqPrcDetailDto.tradeList;
				mcmpCtgList = mWs0040ReqPrcDetailDto.postCmpList;
				mrecruitList = mWs0040ReqPrcDetailDto.recruitList;

				checkinPosFlg = mWs0040ReqPrcDetailDto.checkinPosFlg;
				// 设置定点签到地址
				if (!StringUtil.isEmpty(mWs0040ReqPrcDetailDto.checkinPos)) {
					llCheckinPosition.setVisibility(View.VISIBLE);
					tvCheckinLocation.setText(mWs0040ReqPrcDetailDto.checkinPos);
					tvCheckinLocationName.setText(mWs0040ReqPrcDetailDto.checkinPosNm);
					RadioButton button1 = (RadioButton) radioGroup.getChildAt(0);
					button1.setChecked(true);
					conCtg = "1";
				} else {
					llCheckinPosition.setVisibility(View.GONE);
					conCtg = " ";
				}
				break;
			case "getCls1ToCls2":// 传入一级值获取二级值集合
				// A TypeToken carries the generic list type so WSHelper can parse a JSON array
				// into MWorkTradeCls2 items.
				mworklist = (List<MWorkTradeCls2>) WSHelper.getResData(result, new TypeToken<List<MWorkTradeCls2>>() {
				}.getType());
				break;
			case "setChgReqInfo":
				// Result code 12 goes to the caller. mworklist is posted under the tag "刷新了！" so
				// subscribers with that tag are notified before the screen closes.
				setResult(12, new Intent());
				EventBus.getDefault().post(mworklist, "刷新了！");
				finish();
				break;
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The first switch uses the result code, which each picker sets to identify itself, since
		// all pickers share request code 1. The second switch and the 188 check use the request
		// code.
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 6:
			mSubCdString = data.getStringExtra("subCd");
			mTvWay.setText(data.getStringExtra("recruitWayCtg"));
			break;
		case 11:
			mTvChangeType.setText(data.getStringExtra("chgCtg"));
			mChgId = data.getStringExtra("chgCtgId");
			break;
		case 17:
			mEtSchoolTeacher.setText(data.getStringExtra("teaNm"));
			break;
		// Same handling as updateUser: the org-code row shows only for a non-empty code.
		case 9:
			mCmpIdString = data.getStringExtra("cmpId");
			mTvNewEnterprise.setText(data.getStringExtra("cmpNm"));
			if (!StringUtil.isEmpty(data.getStringExtra("orgCd"))) {
				rlEnterpriseCode.setVisibility(View.VISIBLE);
				enterpriseCode.setText(data.getStringExtra("orgCd"));
			} else {
				rlEnterpriseCode.setVisibility(View.GONE);
			}
			break;
		case 7:
			mTradeString = data.getStringExtra("tradeCls1Id");
			// A different big class clears the middle class name; picking the same one keeps it.
			// Either way the middle-class list is reloaded.
			if (!StringUtil.isEquals(data.getStringExtra("tradeCls1Nm"), mTvBigType.getText().toString())) {
				mTvBigType.setText(data.getStringExtra("tradeCls1Nm"));
				mTvMiddleType.setText("");
			} else {
				mTvBigType.setText(data.getStringExtra("tradeCls1Nm"));
			}
			// The reply replaces mworklist asynchronously.
			getCls1ToCls2();
			break;
		case 8:
			mTradeCls2String = data.getStringExtra("tradeCls2Id");
			mTvMiddleType.setText(data.getStringExtra("tradeCls2Nm"));
			break;

		// Fills both the label and the id checked on "sjzpc" submit.
		case 34: // 所在单位归类
			tvDeptType.setText(data.getStringExtra("CMP"));
			mDeptType = data.getStringExtra("CMP_CTG");
			break;
		}
		switch (requestCode) {
		case MIMAGE_OPEN:// 获取到选择图片的请求时候，可能出现几种状态
			if (resultCode == RESULT_OK) {
				mFileNameList = data.getStringArrayListExtra("imageIntentKey");
				for (int i = 0; i < mFileNameList.size(); i++) {
					try {
						int fileSize = (int) FileUtil.getFileSize(mFileNameList.get(i));
						// 选择的文件大小不能超过上限，否则报错
						if (fileSize > Integer.parseInt(super.getStuDto().ulMaxImgSize)) {
							super.showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(Integer.parseInt(super.getStuDto().ulMaxImgSize) / 1024 / 1024), "兆的图片"));

							mFileNameList.remove(i);
						}
					} catch (Exception e) {
						super.showErrorMsg(super.getMessage(e.getMessage()));
					}
				}

				mChooseNum += mFileNameList.size();
				if ((mFileNameList != null) && (mFileNameList.size() != 0)) {
					for (String fileName : mFileNameList) {
						mFinalFileNameList.add(fileName);
						setImage(fileName);
					}
				}

			}
			break;
		case MREQUEST_TAKE_PHOTOS:// 拍照返回
			try {
				int fileSize = (int) FileUtil.getFileSize(mFileName);
				// The camera limit is fixed at 16 × 1024 × 1024 = 16777216 bytes. Over it the
				// method returns, and the file is not added.
				if (fileSize > 16 * 1024 * 1024) {
					super.showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(16), "兆的图片"));
					return;
				}
			} catch (Exception e) {
				// A failure reading the size is only reported; the file is still added below.
				super.showErrorMsg(super.getMessage(e.getMessage()));
			}
			mFinalFileNameList.add(mFileName);
			mChooseNum += 1;
			setImage(mFileName);
			break;
		}
		/**
		 * 结果回调
		 */
		if (resultCode == RESULT_OK && requestCode == 188) {
			// 图片选择结果回调
			selectList = PictureSelector.obtainMultipleResult(data);
			// 例如 LocalMedia 里面返回四种path
			// 1.media.getPath(); 为原图path
			// 2.media.getCutPath();为裁剪后path，需判断media.isCut();切勿直接使用
			// 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();切勿直接使用
			// 4.media.getOriginalPath()); media.isOriginal());为true时此字段才有值
			// 如果压缩了，以取压缩路径为准
			mFinalFileNameList = new ArrayList<>();
			for (LocalMedia media : selectList) {
				Log.i("图片-----》", media.getPath());
				if (media.isCompressed()) {
					mFinalFileNameList.add(media.getCompressPath());
				} else {
					mFinalFileNameList.add(media.getPath());
				}
			}
			// 返回数据一并刷新
			adapter.setList(selectList);
			adapter.notifyDataSetChanged();
			uploadImage();

		}

	}

	/**
	 * 注销EventBus
	 */
	@Override
	protected void onDestroy() {
		// Unregisters the subscriber registered in initData and clears the screen marker.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
		NotificationApplication.TAG = "";
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 根据id获取选中的radiobutton
		RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
		if (StringUtil.isEquals(radioButton.getText().toString(), "保留")) {
			conCtg = "1";
		} else if (StringUtil.isEquals(radioButton.getText().toString(), "不保留")) {
			conCtg = "0";
		}
	}
}
