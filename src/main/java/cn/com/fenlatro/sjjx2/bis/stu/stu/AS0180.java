/*
 * Shows a student's submitted employment report as a read-only detail screen, with a way into the
 * editing screen AS0180Add. onIcCreate sets the layout, binds and disables the views, then
 * getInitInfo sends the getEmployInfo request through WebServiceTool on asyncThreadPool. The reply
 * comes back in onResultReceived and is parsed into detailDto, the state that every later step
 * reads. If the student's isSubmitEmployFlg is "1", setDetailData and setImage fill the fields and
 * an attachment grid; otherwise the screen forwards to AS0180Add and closes. onActivityResult
 * stores picker results into per-field DTOs by result code, and result code 33 reloads the data.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchExtPrcPeriod;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls2;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0120.Wc0120AttachFileDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030CityListDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ProvinceListDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040CmpDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0170.Ws0170SubDetailDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0180.Ws0180Dto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.jpush.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 就业上报（详细画面）
 *
 */
public class AS0180 extends SchBaseActivity implements AS004xConst {

    /** 详细DTO **/
    private Ws0180Dto detailDto;
    /** 工作情况 **/
    private MSchCode workStatusDto;
    /** 企业 **/
    private Ws0040CmpDto cmpDto;
    /** 省 **/
    private Ws0030ProvinceListDto provinceDto;
    /** 市 **/
    private Ws0030CityListDto cityDto;
    /** 行业类型 **/
    private MSchCode indusTypeDto;
    /** 行业大类 **/
    private MWorkTradeCls1 largeTypeDto;
    /** 行业中类 **/
    private MWorkTradeCls2 midiTypeDto;
    /** 单位性质 **/
    private MSchCode cmpNatureDto;
    /** 企业规模 **/
    private MSchCode scaleDto;
    /** 薪资待遇 **/
    private MSchCode salaryDto;
    /** 是否一致 */
    private TextView mtvIsSame;
    /** 是否有风险 **/
    private TextView mtvhasRisk;
    /** 是否变更过工作 **/
    private TextView mtvIsChange;

    /** 标题 **/
    private TextView mtvTitle;

    /**
     * Attachment thumbnail grid, filled by setImage from detailDto.fileList through
     * GridViewAdapter.
     */
    private GridView gridView;

    /** 返回 */
    private ImageButton mibBackOrMenu;
    /** 添加或编辑 */
    private ImageButton mibAddOrEdit;
    /** 提交或修改 **/
    private TextView mtvSubmitBtn;

    /** 学生姓名 **/
    private TextView mtvStuNm;
    /** 学生学号 **/
    private TextView mtvStuId;
    /** 系 **/
    private TextView mtvDeptNm;
    /** 专业 **/
    private TextView mtvMajorNm;
    /** 班级 **/
    private TextView mtvClassNm;
    /** 手机号 **/
    private TextView mtvPhoneNo;
    /** 毕业学年 **/
    private TextView mtvFinishYear;
    /** 报到年度 **/
    private TextView mtvReportYear;
    /** 工作情况 **/
    private TextView mtvWorkStatus;
    /** 选择单位按钮 **/
    private TextView mtvWorkCmp;

    /** 工作单位 **/
    private RelativeLayout mrlWorkCmp;
    /** 单位性质 **/
    private TextView mtvCmpNature;
    /** 单位性质 **/
    private RelativeLayout mrlCmpNature;
    /** 是否一致 **/
    private RelativeLayout mrlIsSame;

    /** 省 **/
    private TextView mtvPrivince;
    /** 省 **/
    private RelativeLayout mrlProvince;
    /** 市 **/
    private TextView mtvCity;
    /** 市 **/
    private RelativeLayout mrlCity;

    /** 行业大类 **/
    private TextView mtvLargrType;
    /** 行业大类 **/
    private RelativeLayout mrlLargeType;
    /** 行业中类 **/
    private TextView mtvMidiType;
    /** 行业中类 **/
    private RelativeLayout mrlMidiType;

    /** 企业规模 **/
    private TextView mtvCmpScale;
    /** 企业规模 **/
    private RelativeLayout mrlCmpScale;

    /** 薪资 **/
    private TextView mtvSalary;
    /** 薪资 **/
    private RelativeLayout mrlSalary;
    /** 是否变更过工作 **/
    private RelativeLayout mrlIsChange;
    /** 联系人 **/
    private EditText meditEmpNm;
    /** 联系电话 **/
    private EditText meditEmpPhone;
    /** 岗位 **/
    private EditText meditPosition;
    /** 工作情况 **/
    private RelativeLayout mrlWorkStatus;
    /** 是否有风险 **/
    private RelativeLayout mrlhasRisk;
    /** 企业ID **/
    private LinearLayout mrlCmpId;
    /** 行业类型 **/
    private RelativeLayout mrlIndusType;
    /** 行业类型 **/
    private TextView mtvIndusType;
    /** 企业地址 **/
    private EditText meditCmpAddr;
    /** 企业ID **/
    private EditText meditCmpId;
    /** 企业名称 **/
    private EditText meditCmpNm;

    /** 就业情况信息（一部分） **/
    private LinearLayout mllCmpInfo;

    /** grid */
    private GridImageAdapter adapter1;
    /**
     * Media picked in the request-1880 flow; it is passed back to the selector as preselected
     * media, so reopening the picker keeps the earlier choice, and onActivityResult replaces it
     * wholesale.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    /** 最大选择数 */
    private int maxSelectNum1 = 1;
    /** 文件名1 */
    private List<String> mFinalFileNameList1;
    /** Pic地址1 */
    private List<Wc0120AttachFileDto> mPicList1;

    /** 文件名 */
    private String mFileName;
    /** 进度 */
    private ProgressDialog mUplodDialog;
    /** 是否正在上传文件 */
    private boolean mIsUploading;
    /** 适配器数据 **/
    private List<Map<String, Object>> mAdapterList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> mImageItem;
    /** SimpleAdapter **/
    private SimpleAdapter mSimpleAdapter;
    /** 图片选择模式 */
    private int chooseMode = PictureMimeType.ofImage();
    /** 自定义主题 */
    private int themeId = R.style.picture_default_style;
    private final int MREQUEST_TAKE_PHOTOS = 23;
    private List<UploadUtil> mUploadList;
    private UploadUtil mUpload;
    /** 选择数 */
    private int mChooseNum = 0;
    /** video open */
    private final int MVIDEO_OPEN = 21;
    /** image open */
    private final int MIMAGE_OPEN = 22;
    private int mediaType;

    /** 期间列表 */
    private List<MSchExtPrcPeriod> addPeriodList = new ArrayList<>();
    private Ws0170SubDetailDto mWs0170SubDetailDto;
    /** 是否一致 **/
    private Boolean isSame = false;
    /** 是否有风险 **/
    private Boolean hasRisk = false;
    /** 是否变更过工作 **/
    private Boolean isChange = false;

    /** 添加图片 */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener() {
        // Opens the picture selector in chooseMode (images) for between 1 and maxSelectNum1 items,
        // with compression, camera and previews on and cropping off; selectList1 is passed as the
        // current selection, and the choice comes back to onActivityResult under request code
        // 1880.
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AS0180.this).openGallery(chooseMode).theme(themeId)
                    .maxSelectNum(maxSelectNum1).minSelectNum(1).imageSpanCount(4).selectionMode(2)
                    .previewImage(true).previewVideo(true).enablePreviewAudio(false).isCamera(true).isZoomAnim(true)
                    .enableCrop(false).compress(true).synOrAsy(true).glideOverride(160, 160).withAspectRatio(0, 0)
                    .hideBottomControls(true).isGif(true).freeStyleCropEnabled(false).circleDimmedLayer(false)
                    .showCropFrame(false).showCropGrid(false).openClickSound(false)
                    .selectionMedia(selectList1).minimumCompressSize(100).forResult(1880);
        }
    };

    /**
     * Order matters: the layout must be set before initView can find views, and initView must run
     * before initData, because the asynchronous reply writes into those views.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0180);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Only starts the asynchronous load; the data arrives later in onResultReceived.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 画面初始化数据取得
        getInitInfo();
    }

    /**
     * Binds every view field, hides the add/edit icon, shows the back and submit buttons, and
     * disables all EditTexts so nothing can be typed on this screen.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("就业上报");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmitBtn.setVisibility(View.VISIBLE);

        mtvStuNm = (TextView) findViewById(R.id.tvStuNm);
        mtvStuId = (TextView) findViewById(R.id.tvStuId);
        mtvDeptNm = (TextView) findViewById(R.id.tvDeptNm);
        mtvMajorNm = (TextView) findViewById(R.id.tvMajorNm);
        mtvClassNm = (TextView) findViewById(R.id.tvClassNm);
        mtvPhoneNo = (TextView) findViewById(R.id.tvPhoneNo);
        mtvFinishYear = (TextView) findViewById(R.id.tvFinishYear);
        mtvReportYear = (TextView) findViewById(R.id.tvReportYear);
        mrlWorkStatus = (RelativeLayout) findViewById(R.id.rlWorkStatus);
        mtvWorkStatus = (TextView) findViewById(R.id.tvWorkStatus);
        mrlWorkCmp = (RelativeLayout) findViewById(R.id.rlWorkCmp);
        mtvWorkCmp = (TextView) findViewById(R.id.tvWorkCmp);

        meditCmpNm = (EditText) findViewById(R.id.editCmpNm);

        meditCmpNm = (EditText) findViewById(R.id.editCmpNm);
        mrlProvince = (RelativeLayout) findViewById(R.id.rlProvince);
        mtvPrivince = (TextView) findViewById(R.id.tvPrivince);
        mrlCity = (RelativeLayout) findViewById(R.id.rlCity);
        mtvCity = (TextView) findViewById(R.id.tvCity);
        meditCmpAddr = (EditText) findViewById(R.id.editCmpAddr);
        mrlIndusType = (RelativeLayout) findViewById(R.id.rlIndusType);
        mtvIndusType = (TextView) findViewById(R.id.tvIndusType);
        meditEmpNm = (EditText) findViewById(R.id.editEmpNm);
        meditEmpPhone = (EditText) findViewById(R.id.editEmpPhone);
        mrlLargeType = (RelativeLayout) findViewById(R.id.rlLargeType);
        mtvLargrType = (TextView) findViewById(R.id.tvLargrType);
        mrlMidiType = (RelativeLayout) findViewById(R.id.rlMidiType);
        mtvMidiType = (TextView) findViewById(R.id.tvMidiType);
        meditPosition = (EditText) findViewById(R.id.editPosition);
        mrlCmpScale = (RelativeLayout) findViewById(R.id.rlCmpScale);
        mtvCmpScale = (TextView) findViewById(R.id.tvCmpScale);
        mrlCmpNature = (RelativeLayout) findViewById(R.id.rlCmpNature);
        mtvCmpNature = (TextView) findViewById(R.id.tvCmpNature);
        mtvIsSame = (TextView) findViewById(R.id.tvIsSame);
        mrlIsSame = (RelativeLayout) findViewById(R.id.rlIsSame);
        mrlSalary = (RelativeLayout) findViewById(R.id.rlSalary);
        mtvSalary = (TextView) findViewById(R.id.tvSalary);
        mtvhasRisk = (TextView) findViewById(R.id.tvhasRisk);
        mrlhasRisk = (RelativeLayout) findViewById(R.id.rlhasRisk);
        mrlIsChange = (RelativeLayout) findViewById(R.id.rlIsChange);
        mtvIsChange = (TextView) findViewById(R.id.tvIsChange);
        meditCmpId = (EditText) findViewById(R.id.editCmpId);
        mrlCmpId = (LinearLayout) findViewById(R.id.rlCmpId);
        // 声明网格视图
        gridView = (GridView) findViewById(R.id.gridView);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, 1, false);
        // 修改就业上报
        boolean isProFlg = StringUtil.isEquals(super.getStuDto().isSubmitEmployFlg, "1");
        // 不可编辑
        meditCmpAddr.setEnabled(false);
        meditEmpNm.setEnabled(false);
        meditEmpPhone.setEnabled(false);
        meditCmpNm.setEnabled(false);
        meditPosition.setEnabled(false);
        meditCmpId.setEnabled(false);

        // The submit button is relabelled "修改" (modify); onClick sends it to AS0180Add instead of
        // submitting anything here.
        mtvSubmitBtn.setText("修改");
        // Container of all company fields; setDetailData hides it when the work status is "未就业".
        mllCmpInfo = (LinearLayout) findViewById(R.id.llCmpInfo);
    }

    /**
     * Only the back button and the submit button get listeners; onClick tells them apart by view
     * id.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmitBtn.setOnClickListener(this);

    }

    /**
     * Dispatches on the clicked view id: back goes to onBackPressed, submit opens the editing
     * screen.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle = new Bundle();
        int vId = v.getId();
        switch (vId) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        case R.id.tvSubmit:
            // detailDto is set only by the getEmployInfo callback, so a click before that reply
            // arrives passes null to AS0180Add.
            intent = new Intent(this, AS0180Add.class);
            bundle.putSerializable("detailDto", detailDto);
            intent.putExtras(bundle);
            startActivity(intent);
        default:
            break;
        }
    }

    /**
     * 设置值
     * 
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first switch handles only a RESULT_OK return from the picker (request 1880); other
        // request codes with RESULT_OK fall through to the result-code switch below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1880:
                // 图片、视频、音频选择结果回调
                selectList1 = PictureSelector.obtainMultipleResult(data);
                // Builds the upload path list in picker order, taking the compressed file's path
                // when compression produced one and the original path otherwise; for example, two
                // items, one compressed, give [compressPath, path].
                mFinalFileNameList1 = new ArrayList<>();
                for (LocalMedia media : selectList1) {
                    Log.i("图片-----》", media.getPath());
                    if (media.isCompressed()) {
                        mFinalFileNameList1.add(media.getCompressPath());
                    } else {
                        mFinalFileNameList1.add(media.getPath());
                    }

                }
                adapter1.setList(selectList1);
                adapter1.notifyDataSetChanged();
                break;
            }
        }
        // Here the result code, not the request code, identifies which field a picker screen
        // filled; RESULT_OK is -1, so it matches no case and falls to default.
        switch (resultCode) {
        case 7:
            // Each case builds a fresh DTO from the returned extras and shows its name, replacing
            // any earlier choice for that field.
            largeTypeDto = new MWorkTradeCls1();
            largeTypeDto.wtCls1Nm = data.getStringExtra("tradeCls1Nm");
            largeTypeDto.wtCls1Id = data.getStringExtra("tradeCls1Id");
            mtvLargrType.setText(largeTypeDto.wtCls1Nm);
            break;
        case 8:
            midiTypeDto = new MWorkTradeCls2();
            // Copies the parent id from largeTypeDto, so a large-type result (code 7) must have
            // arrived first in this activity instance; otherwise largeTypeDto is null here.
            midiTypeDto.wtCls1Id = largeTypeDto.wtCls1Id;
            midiTypeDto.wtCls2Nm = data.getStringExtra("tradeCls2Nm");
            midiTypeDto.wtCls2Id = data.getStringExtra("tradeCls2Id");
            mtvMidiType.setText(midiTypeDto.wtCls2Nm);
            break;
        case 26:
            salaryDto = new MSchCode();
            salaryDto.subNm = data.getStringExtra("HOPE_SALARY_CTG");
            salaryDto.subCd = data.getStringExtra("HOPE_SALARY");
            mtvSalary.setText(salaryDto.subNm);
            break;
        case 31:
            this.workStatusDto = new MSchCode();
            String subNm = data.getStringExtra("subNm");
            String subCd = data.getStringExtra("subCd");
            this.workStatusDto.subCd = subCd;
            this.workStatusDto.subNm = subNm;
            mtvWorkStatus.setText(subNm);
            break;
        case 9:
            cmpDto = new Ws0040CmpDto();
            cmpDto.cmpId = data.getStringExtra("cmpId");
            cmpDto.cmpNm = data.getStringExtra("cmpNm");
            cmpDto.orgCd = data.getStringExtra("orgCd");
            mtvWorkCmp.setText(cmpDto.cmpNm);
            break;
        case 12:
            provinceDto = new Ws0030ProvinceListDto();
            provinceDto.province = data.getStringExtra("jobProTextIntentKey");
            provinceDto.provinceId = data.getStringExtra("jobProIntentKey");
            mtvPrivince.setText(provinceDto.province);
            break;
        case 13:
            cityDto = new Ws0030CityListDto();
            cityDto.city = data.getStringExtra("jobCityTextIntentKey");
            cityDto.cityId = data.getStringExtra("jobCityIntentKey");
            // Same dependency: the city keeps the province id, so code 12 must have been received
            // before code 13.
            cityDto.provinceId = provinceDto.provinceId;
            mtvCity.setText(cityDto.city);
            break;
        case 14:
            cmpNatureDto = new MSchCode();
            // Codes 12, 14, 15 and 16 all read the same extra keys, jobProTextIntentKey for the
            // name and jobProIntentKey for the code; only the result code separates the fields.
            cmpNatureDto.subNm = data.getStringExtra("jobProTextIntentKey");
            cmpNatureDto.subCd = data.getStringExtra("jobProIntentKey");
            mtvCmpNature.setText(cmpNatureDto.subNm);
            break;
        case 15:
            scaleDto = new MSchCode();
            scaleDto.subNm = data.getStringExtra("jobProTextIntentKey");
            scaleDto.subCd = data.getStringExtra("jobProIntentKey");
            mtvCmpScale.setText(scaleDto.subNm);
            break;
        case 16:
            indusTypeDto = new MSchCode();
            indusTypeDto.subNm = data.getStringExtra("jobProTextIntentKey");
            indusTypeDto.subCd = data.getStringExtra("jobProIntentKey");
            mtvIndusType.setText(indusTypeDto.subNm);
            break;
        case 33:
            // 界面刷新
            getInitInfo();
            break;
        default:
            break;
        }
    }

    /**
     * 画面初始化数据取得
     */
    public void getInitInfo() {
        // 请求参数
        JSONObject jObject = new JSONObject();
        // 请求WS
        String methodName = "getEmployInfo";
        // Sends an empty JSON body to service "ws0060", method getEmployInfo; the tool runs on
        // asyncThreadPool and reports back via onResultReceived with the method name, which picks
        // the branch there.
        WebServiceTool mWebServiceTool = new WebServiceTool(this, jObject, "ws0060",
                methodName);
        mWebServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }

    /**
     * 异步请求回调接口
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        // 发生系统错误，退出
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // On "SYSTEM_ERR" the callback returns without touching the UI, so the fields stay as
            // the layout left them.
            return;
        }
        // getInitInfo issues getEmployInfo; the getCls1ToCls2 and setEmployInfo branches handle
        // replies to those method names when they are requested.
        switch (methodName) {
        case "getEmployInfo":
            // 接收Json
            Type resultType = new TypeToken<Ws0180Dto>() {
            }.getType();
            // WSHelper.getResData parses the JSON reply into the TypeToken's type; every later
            // field access reads this detailDto.
            detailDto = (Ws0180Dto) WSHelper.getResData(result, resultType);
            // 修改就业上报
            boolean isProFlg = StringUtil.isEquals(super.getStuDto().isSubmitEmployFlg, "1");
            // A flag of "1" means a report exists and is shown here; otherwise the student is sent
            // to AS0180Add to create one, and finish() removes this screen so back does not return
            // to an empty detail view.
            if (isProFlg) {
                workStatusDto = new MSchCode();
                // Only subCd is filled, with the raw employSituation text; setDetailData compares
                // it with "未就业" to decide whether the company block is shown.
                workStatusDto.subCd = detailDto.employSituation;
                // 画面显示设置
                setDetailData();
            } else {
                // 跳转就业上报页面 AS0180Add
                Bundle bundle = new Bundle();
                Intent intent = new Intent(this, AS0180Add.class);
                bundle.putSerializable("detailDto", detailDto);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }

            break;
        // Parses the returned middle-level trade classes and passes them as a Serializable list to
        // AS0071Common with commoncode "8", started with request code 1, then closes this screen.
        case "getCls1ToCls2":
            // 接收Json
            Type resultType2 = new TypeToken<List<MWorkTradeCls2>>() {
            }.getType();
            List<MWorkTradeCls2> mWorkTradeCls2s = (List<MWorkTradeCls2>) WSHelper.getResData(result, resultType2);

            Bundle bundle2 = new Bundle();
            // 行业类型
            Intent intent2 = new Intent(this, AS0071Common.class);
            bundle2.putSerializable("tradeCls2Nm", (Serializable) mWorkTradeCls2s);
            intent2.putExtra("commoncode", String.valueOf(8));
            intent2.putExtras(bundle2);
            this.startActivityForResult(intent2, 1);
            finish();
            break;
        case "setEmployInfo":
            // A setEmployInfo reply just closes the screen.
            finish();
            break;
        }

    }

    /**
     * 画面显示设置
     */
    private void setDetailData() {
        // Copies detailDto straight into the views; it needs detailDto and workStatusDto to be
        // set, which the getEmployInfo branch does just before calling this.
        mtvStuNm.setText(detailDto.name);
        mtvStuId.setText(detailDto.stuId);
        mtvDeptNm.setText(detailDto.deptNm);
        mtvMajorNm.setText(detailDto.majorNm);
        mtvClassNm.setText(detailDto.classNm);
        mtvPhoneNo.setText(detailDto.mobileNo);
        // Years are shown with the suffix "年" joined on, e.g. a finishYear of "3" shows as "3年".
        mtvFinishYear.setText(StringUtil.getJoinString(detailDto.finishYear, "年"));
        mtvReportYear.setText(StringUtil.getJoinString(detailDto.employYear, "年"));
        mtvWorkStatus.setText(detailDto.employSituation);
        // When the status is "未就业" the whole company block is hidden and nothing below is filled;
        // otherwise the block is shown and the company picker row is hidden, because the name goes
        // into the disabled text field instead.
        if (StringUtil.isEquals(workStatusDto.subCd, "未就业")) {
            mllCmpInfo.setVisibility(View.GONE);
        } else {
            mllCmpInfo.setVisibility(View.VISIBLE);
            mrlWorkCmp.setVisibility(View.GONE);
            meditCmpNm.setText(detailDto.cmpNm);
            // The organisation-code row is hidden when orgCd is empty; there is no else branch, so
            // otherwise it keeps its layout visibility.
            if (StringUtil.isEmpty(detailDto.orgCd)) {
                mrlCmpId.setVisibility(View.GONE);
            }
            mtvPrivince.setText(detailDto.provinceNm);
            mtvCity.setText(detailDto.cityNm);
            // Optional fields are written only when non-empty, so an empty value leaves the
            // layout's own text or hint in place.
            if (!StringUtil.isEmpty(detailDto.cmpAddr)) {
                meditCmpAddr.setText(detailDto.cmpAddr);
            }
            mtvCmpNature.setText(detailDto.cmpKindCtgNm);
            // The industry row is hidden entirely when the server sends no industry name.
            if (StringUtil.isEmpty(detailDto.industryCtgNm)) {
                mrlIndusType.setVisibility(View.GONE);
            } else {
                mtvIndusType.setText(detailDto.industryCtgNm);
            }
            if (!StringUtil.isEmpty(detailDto.contactPerson)) {
                meditEmpNm.setText(detailDto.contactPerson);
            }
            if (!StringUtil.isEmpty(detailDto.contactMobileNo)) {
                meditEmpPhone.setText(detailDto.contactMobileNo);
            }
            mtvLargrType.setText(detailDto.wtCls1Nm);
            mtvMidiType.setText(detailDto.wtCls2Nm);

            if (!StringUtil.isEmpty(detailDto.prcStation)) {
                meditPosition.setText(detailDto.prcStation);
            }

            if (!StringUtil.isEmpty(detailDto.salaryNm)) {
                mtvSalary.setText(detailDto.salaryNm);
            }
            if (!StringUtil.isEmpty(detailDto.cmpScaleCtgNm)) {
                mtvCmpScale.setText(detailDto.cmpScaleCtgNm);
            }
            // 是否一致
            if (StringUtil.isEquals(detailDto.isProFlg, "1")) {
                Drawable recommend = getResources().getDrawable(R.drawable.icon01);
                mtvIsSame.setCompoundDrawablesWithIntrinsicBounds(null, null, recommend, null);
            } else {
                Drawable recommend = getResources().getDrawable(R.drawable.icon02);
                mtvIsSame.setCompoundDrawablesWithIntrinsicBounds(null, null, recommend, null);
            }
            // 是否有风险
            if (StringUtil.isEquals(detailDto.isRiskFlg, "1")) {
                Drawable recommend = getResources().getDrawable(R.drawable.icon01);
                mtvhasRisk.setCompoundDrawablesWithIntrinsicBounds(null, null, recommend, null);
            } else {
                Drawable recommend = getResources().getDrawable(R.drawable.icon02);
                mtvhasRisk.setCompoundDrawablesWithIntrinsicBounds(null, null, recommend, null);
            }
            // 是否变更过工作
            if (StringUtil.isEquals(detailDto.jobChangeFlg, "1")) {
                Drawable recommend = getResources().getDrawable(R.drawable.icon01);
                mtvIsChange.setCompoundDrawablesWithIntrinsicBounds(null, null, recommend, null);
            } else {
                Drawable recommend = getResources().getDrawable(R.drawable.icon02);
                mtvIsChange.setCompoundDrawablesWithIntrinsicBounds(null, null, recommend, null);
            }
            // Attachments are drawn only in the employed branch; setImage loops over
            // detailDto.fileList, so that list must be non-null here.
            setImage();
        }

    }

    /**
     * 用Glide加载图片
     * 
     * @param filePath filePath
     * @param imageView imageView
     */
    private void getImg(String filePath, ImageView imageView) {
        // A blank path loads nothing and leaves the view as it is; otherwise the URL is serverUrl
        // joined with the relative path, e.g. serverUrl + "img/a.jpg".
        if (!StringUtil.isBlank(filePath)) {
            final RequestOptions options = new RequestOptions().centerCrop().priority(Priority.HIGH)
                    .error(R.drawable.common_no_pic_1).placeholder(R.drawable.wb_loading_frame)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide shows the loading frame while fetching, the no-picture image on failure, crops
            // to the view, and caches both source and resized images on disk.
            Glide.with(this).load(StringUtil.getJoinString(serverUrl, filePath)).apply(options).into(imageView);
        }
    }

    /**
     * Builds one map per attached file in fileList order, so grid positions match fileList
     * indexes, which the click handler relies on.
     */
    private void setImage() {
        // 图片描画设定
        ArrayList<Map<String, Object>> items = new ArrayList<>();
        for (TSchExtPrcStuReqFile imageModel : detailDto.fileList) {
            Map<String, Object> item = new HashMap<>();
            item.put("fileNm", imageModel.fileNm);
            item.put("path", imageModel.savePath);
            // GridViewAdapter reads only "thumbRelativeUrl", here the file's savePath; the other
            // two keys are not used to draw.
            item.put("thumbRelativeUrl", imageModel.savePath);
            items.add(item);
        }
        // The from/to pair names a key, "itemImage", that the maps don't contain; getView is
        // overridden below, so drawing does not depend on that binding.
        GridViewAdapter adapter = new GridViewAdapter(this, items, R.layout.item_at0071_grid_item,
                new String[] { "itemImage" }, new int[] { R.id.imageView1 });

        gridView.setAdapter(adapter);
        // Sets the grid's height from its children, passing 1 as the column argument.
        ListViewUtil.setGridViewHeightBasedOnChildren(gridView, 1);

        // A tap opens BrowserActivity on the tapped file, also passing the full savePath list and
        // the tapped index.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击图片跳转
                Intent intent = new Intent(AS0180.this, BrowserActivity.class);
                // The opened URL joins serverUrl and filePath of the tapped file, while the images
                // list carries every file's savePath. The tapped position is passed separately.
                intent.putExtra("path", serverUrl + detailDto.fileList.get(position).filePath);
                ArrayList<String> images = new ArrayList<>();
                for (TSchExtPrcStuReqFile file : detailDto.fileList) {
                    images.add(file.savePath);
                }
                intent.putStringArrayListExtra("images", images);
                intent.putExtra("position", position);
                startActivity(intent);
            }

        });

    }

    /**
     * Draws each grid cell itself: it reuses recycled cells through a ViewCache tag and loads the
     * thumbnail with getImg.
     */
    private class GridViewAdapter extends SimpleAdapter {

        /**
         * Same list the superclass got; getView reads the thumbnail path from it by position.
         */
        private List<? extends Map<String, ?>> listData = null;
        /**
         * Keyed by position as a string; each getView call overwrites the entry for its position
         * with the view it returns.
         */
        private Map<String, View> positionMap = new HashMap<>();
        private LayoutInflater inflater;

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewCache viewCache = null;
            String key = String.valueOf(position);

            // A new cell is inflated and its ImageView cached in the tag; a recycled cell reuses
            // the cached ImageView without another findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_at0071_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            final String path = (String) listData.get(position).get("thumbRelativeUrl");

            // A blank path shows the no-picture image, which also clears any thumbnail left over
            // from the cell's earlier position.
            if (StringUtil.isBlank(path)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                getImg(path, viewCache.imageView1);
            }
            positionMap.put(key, convertView);

            return convertView;
        }

        /**
         * Holds the cell's ImageView so recycled cells skip the lookup.
         */
        public final class ViewCache {
            public ImageView imageView1;
        }

    }

    /**
     * 初始化对话框
     */
    private void showProgressDialog() {
        // The dialog is created once and reused; touches outside and the default back handling
        // cannot cancel it.
        if (null == mUplodDialog) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // The listener is set again on each show, and returning true eats every key; back
        // dismisses the dialog and finishes the screen only while mIsUploading is true, and
        // otherwise does nothing.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && mIsUploading) {
                    dismissProgressDialog();
                    mIsUploading = false;
                    finish();
                }
                return true;
            }

        });

    }

    /**
     * 隐藏对话框
     */
    private void dismissProgressDialog() {
        // Only dismisses a dialog that exists and is showing, so calling it with no dialog or a
        // hidden dialog does nothing.
        if (null != mUplodDialog && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

}
