/*
 * Lets a student view and submit an employment report. On start it asks the ws0060 service for the
 * form data, then fills holder objects and views from the record passed in the intent. Each
 * pick-list row opens a selection screen, and onActivityResult stores the chosen code and name
 * pair in a holder field, telling most replies apart by result code. One proof photo can be
 * picked; it is uploaded in the background and its server path is kept in mPicList1. On submit,
 * addSubsidyApply checks the holders in a fixed order and sends them to ws0060 setEmployInfo; a
 * successful reply closes the screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchExtPrcPeriod;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls2;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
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
import cn.com.fenlatro.sjjx2.bis.stu.ws0180.Ws0180InitDto;

import com.google.gson.jpush.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click and web-service result listener, and uses inherited helpers such as
 * setJSONObjectItem, getStuDto, changeToJsonStr and asyncThreadPool to build and run every
 * request.
 */
public class AS0180Add extends SchBaseActivity implements AS004xConst{

    /**
     * Labels for the student's base data; setDetailData fills them from the web-service reply and
     * nothing else writes them.
     */
    private TextView mtvStuNm;
    private TextView mtvStuId;
    private TextView mtvDeptNm;
    private TextView mtvMajorNm;
    private TextView mtvClassNm;
    private TextView mtvPhoneNo;
    private TextView mtvFinishYear;
    private TextView mtvReportYear;
    /**
     * Each RelativeLayout row is a tap target that opens a picker. The TextView beside it shows
     * the chosen name, while the matching holder field below keeps the code that is submitted.
     */
    private RelativeLayout mrlWorkStatus;
    private TextView mtvWorkStatus;
    private RelativeLayout mrlWorkCmp;
    private TextView mtvWorkCmp;
    private EditText meditCmpNm;
    private EditText meditCmpId;
    private RelativeLayout mrlProvince;
    private TextView mtvPrivince;
    private RelativeLayout mrlCity;
    private TextView mtvCity;
    /**
     * Declared and cast as a TextView even though its name says edit; submit checks its text and
     * sends it as cmpAddr.
     */
    private TextView meditCmpAddr;
    private RelativeLayout mrlIndusType;
    private TextView mtvIndusType;
    private EditText meditEmpNm;
    private EditText meditEmpPhone;
    private RelativeLayout mrlLargeType;
    private TextView mtvLargrType;
    private RelativeLayout mrlMidiType;
    private TextView mtvMidiType;
    private EditText meditPosition;
    private RelativeLayout mrlCmpScale;
    private TextView mtvCmpScale;
    private RelativeLayout mrlCmpNature;
    private TextView mtvCmpNature;
    private TextView mtvIsSame;
    private RelativeLayout mrlIsSame;
    private RelativeLayout mrlSalary;
    private TextView mtvSalary;
    /**
     * Holds the whole company block and is hidden when the work status code is "3".
     */
    private LinearLayout             mllCmpInfo;

    /**
     * Reply of getEmployIndexInfo, null until that reply arrives. Its lists feed the salary,
     * large-class and work-status pickers, and its ws0060Dto is replaced by the intent's record.
     */
    private Ws0180InitDto            initDto;
    /**
     * Holders for chosen values, with the code in subCd or an ...Id field and the display name in
     * subNm or an ...Nm field. They are set from the loaded record, from picker results, or, for
     * work status "2", from the company in initDto. addSubsidyApply reads its codes from these
     * holders.
     */
    private Ws0040CmpDto             cmpDto;
    private Ws0030ProvinceListDto    provinceDto;
    private Ws0030CityListDto        cityDto;
    private MSchCode                 indusTypeDto;
    private MSchCode cmpNatureDto;
    private MSchCode scaleDto;
    private MSchCode workStatusDto;
    private MSchCode salaryDto;
    private MWorkTradeCls1 largeTypeDto;
    private MWorkTradeCls2 midiTypeDto;

    private TextView                 mtvTitle;
    private ImageButton              mibBackOrMenu;
    private ImageButton              mibAddOrEdit;
    private TextView                 mtvSubmitBtn;
    private RelativeLayout mrlIsChange;
    private TextView mtvIsChange;
    /**
     * Toggle states, flipped on each row tap and sent as "1" or "0". The icon beside each label is
     * icon01 when the toggle is true and icon02 when it is false.
     */
    private Boolean isSame = false;
    private Boolean hasRisk = false;
    private Boolean isChange = false;
    private RecyclerView mGridView1;
    private String mFileName;

    //选择照片用
    private List<LocalMedia> selectList1 = new ArrayList<>();
    /**
     * Cap of one photo, passed both to the picker and to the grid adapter; uploadImage also sends
     * only the first path.
     */
    private int maxSelectNum1 = 1;
    private GridImageAdapter adapter1;
    private TextView mtvhasRisk;
    private RelativeLayout mrlhasRisk;
    /**
     * Local paths of the picked photos, using the compressed path when the picker made one. The
     * delete listener assumes this list lines up by index with the grid and with mPicList1.
     */
    private List<String> mFinalFileNameList1;
    private SimpleAdapter mSimpleAdapter;
    private ArrayList<HashMap<String, Object>> mImageItem;
    private List<Map<String, Object>>mAdapterList = new ArrayList<Map<String, Object>>();

    /**
     * Restricts the gallery to images.
     */
    private int chooseMode = PictureMimeType.ofImage();//全部.图片.视频.音频
    private int themeId = cn.com.fenlatro.sjjx2.bis.stu.R.style.picture_default_style;

    private final int MREQUEST_TAKE_PHOTOS = 23;
    private int mChooseNum  =0;//代表上传哪张证明照片
    private final int MVIDEO_OPEN = 21;
    private final int MIMAGE_OPEN = 22;
    private int mediaType;
    /**
     * Server-side results of the upload, rebuilt on each pick and read at submit to build
     * fileList.
     */
    private List<Wc0120AttachFileDto> mPicList1;
    private UploadUtil mUpload;
    private List<UploadUtil> mUploadList;
    /**
     * Set when an upload starts; the back key in the progress dialog closes the screen only while
     * this is true.
     */
    private boolean mIsUploading;
    private ProgressDialog mUplodDialog;

    private List<MSchExtPrcPeriod> addPeriodList = new ArrayList<MSchExtPrcPeriod>();
    private Ws0170SubDetailDto mWs0170SubDetailDto;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0180add);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only starts the asynchronous request; the fields are filled later in onResultReceived.
        getInitInfo();
    }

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

        mtvStuNm = (TextView)findViewById(R.id.tvStuNm);
        mtvStuId = (TextView)findViewById(R.id.tvStuId);
        mtvDeptNm = (TextView)findViewById(R.id.tvDeptNm);
        mtvMajorNm = (TextView)findViewById(R.id.tvMajorNm);
        mtvClassNm = (TextView)findViewById(R.id.tvClassNm);
        mtvPhoneNo = (TextView)findViewById(R.id.tvPhoneNo);
        mtvFinishYear = (TextView)findViewById(R.id.tvFinishYear);
        mtvReportYear = (TextView)findViewById(R.id.tvReportYear);
        mrlWorkStatus = (RelativeLayout)findViewById(R.id.rlWorkStatus);
        mtvWorkStatus = (TextView)findViewById(R.id.tvWorkStatus);
        mrlWorkCmp = (RelativeLayout)findViewById(R.id.rlWorkCmp);
        mtvWorkCmp = (TextView)findViewById(R.id.tvWorkCmp);
        meditCmpNm = (EditText)findViewById(R.id.editCmpNm);
        meditCmpId = (EditText)findViewById(R.id.editCmpId);
        mrlProvince = (RelativeLayout)findViewById(R.id.rlProvince);
        mtvPrivince = (TextView)findViewById(R.id.tvPrivince);
        mrlCity = (RelativeLayout)findViewById(R.id.rlCity);
        mtvCity = (TextView)findViewById(R.id.tvCity);
        meditCmpAddr = (TextView)findViewById(R.id.editCmpAddr);
        mrlIndusType = (RelativeLayout)findViewById(R.id.rlIndusType);
        mtvIndusType = (TextView)findViewById(R.id.tvIndusType);
        meditEmpNm = (EditText)findViewById(R.id.editEmpNm);
        meditEmpPhone = (EditText)findViewById(R.id.editEmpPhone);
        mrlLargeType = (RelativeLayout)findViewById(R.id.rlLargeType);
        mtvLargrType = (TextView)findViewById(R.id.tvLargrType);
        mrlMidiType = (RelativeLayout)findViewById(R.id.rlMidiType);
        mtvMidiType = (TextView)findViewById(R.id.tvMidiType);
        meditPosition = (EditText)findViewById(R.id.editPosition);
        mrlCmpScale = (RelativeLayout)findViewById(R.id.rlCmpScale);
        mtvCmpScale = (TextView)findViewById(R.id.tvCmpScale);
        mrlCmpNature = (RelativeLayout)findViewById(R.id.rlCmpNature);
        mtvCmpNature = (TextView)findViewById(R.id.tvCmpNature);
        mtvIsSame = (TextView)findViewById(R.id.tvIsSame);
        mrlIsSame = (RelativeLayout)findViewById(R.id.rlIsSame);
        mrlSalary = (RelativeLayout)findViewById(R.id.rlSalary);
        mtvSalary = (TextView)findViewById(R.id.tvSalary);
        mtvhasRisk = (TextView)findViewById(R.id.tvhasRisk);
        mrlhasRisk = (RelativeLayout)findViewById(R.id.rlhasRisk);//是否有风险
        mrlIsChange = (RelativeLayout)findViewById(R.id.rlIsChange);
        mtvIsChange = (TextView)findViewById(R.id.tvIsChange);
        mllCmpInfo = (LinearLayout)findViewById(R.id.llCmpInfo);


        mGridView1 = (RecyclerView) findViewById(R.id.recycler1);
        // Four-column grid of the picked photos. adapter1 shares the selectList1 list object until
        // onActivityResult replaces the list and calls setList again.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(AS0180Add.this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        // onAddPicClickListener1 is set by a field initializer, so it already exists when initView
        // runs.
        adapter1 = new GridImageAdapter(AS0180Add.this, onAddPicClickListener1);
        adapter1.setList(selectList1);
        adapter1.setSelectMax(maxSelectNum1);//需要上传的证明资料数, 选择照片用
        mGridView1.setAdapter(adapter1);

        //删除选择的图片
        adapter1.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position,View parent) {
                // Removes the same position from the path list and, when an upload result exists
                // at that index, from mPicList1, so both stay aligned with the grid. For example,
                // deleting position 0 of a single uploaded photo leaves both lists empty.
                mFinalFileNameList1.remove(position);
                if (mPicList1 != null && position < mPicList1.size()) {
                    mPicList1.remove(position);
                }
            }
        });

        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Previews the tapped photo within the current selection; the computed mediaType
                // is only stored.
                if (selectList1.size() > 0) {
                    String pictureType = selectList1.get(position).getPictureType();
                    mediaType = PictureMimeType.pictureToVideo(pictureType);
                    PictureSelector.create(AS0180Add.this).externalPicturePreview(position, selectList1);
                }
            }
        });
    }

    @Override
    public void setOnClickListener() {
        // Every picker row, plus the back and submit controls, is handled by onClick below.
        mrlWorkStatus.setOnClickListener(this);
        mrlWorkCmp.setOnClickListener(this);
        mrlProvince.setOnClickListener(this);
        mrlCity.setOnClickListener(this);
        mrlIndusType.setOnClickListener(this);
        mrlLargeType.setOnClickListener(this);
        mrlMidiType.setOnClickListener(this);
        mrlCmpScale.setOnClickListener(this);
        mrlCmpNature.setOnClickListener(this);
        mrlIsSame.setOnClickListener(this);
        mrlSalary.setOnClickListener(this);
        mrlhasRisk.setOnClickListener(this);
        mrlIsChange.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Created on every click, but only the AS0071Common cases put extras into it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                addSubsidyApply();
                break;
            case R.id.rlProvince:
                // String.valueOf(1) gives "1", the province-list mode. Most pickers share request
                // code 1 because onActivityResult tells their replies apart by result code; a
                // province comes back under result code 12.
                intent = new Intent(AS0180Add.this, AS0072AddProvinceCity.class);
                intent.putExtra("jobAddressKey", String.valueOf(1));
                startActivityForResult(intent, 1);
                break;
            case R.id.rlCity:
                // A city can only be picked after a province exists, because the province id is
                // passed to the picker; until then only a hint is shown.
                if (provinceDto == null) {
                    Toast.makeText(AS0180Add.this, "请先获取省", Toast.LENGTH_SHORT).show();
                } else {
                    intent = new Intent(AS0180Add.this, AS0072AddProvinceCity.class);
                    intent.putExtra("jobAddressKey", String.valueOf(2));
                    intent.putExtra("jobProIntentKey", provinceDto.provinceId);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.rlCmpNature:
                // Keys "3", "4" and "5" open the same property screen for nature, scale and
                // industry. onActivityResult fills nature, scale and industry from result codes
                // 14, 15 and 16.
                intent = new Intent(AS0180Add.this, AS0072AddCmpProperty.class);
                intent.putExtra("jobAddressKey", "3");
                startActivityForResult(intent, 1);
                break;
            case R.id.rlCmpScale:
                intent = new Intent(AS0180Add.this, AS0072AddCmpProperty.class);
                intent.putExtra("jobAddressKey", "4");
                startActivityForResult(intent, 1);
                break;

            case R.id.rlIndusType:
                intent = new Intent(AS0180Add.this, AS0072AddCmpProperty.class);
                intent.putExtra("jobAddressKey", "5");
                startActivityForResult(intent, 1);
                break;

            case R.id.rlIsSame:
                // Each tap flips isSame and swaps the icon; for example, going from false to true
                // shows icon01.
                isSame = !isSame;
                if(isSame){
                    mtvIsSame.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon01), null);
                }else{
                    mtvIsSame.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon02), null);
                }
                break;

            case R.id.rlSalary:
                intent = new Intent(AS0180Add.this, AS0071Common.class);
                // Reads initDto directly, so this row, the large-class row and the work-status row
                // depend on the getEmployIndexInfo reply having arrived.
                bundle.putSerializable("mCodeSalaryList", (Serializable) initDto.mCodeSalaryList);
                intent.putExtra("commoncode", String.valueOf(32));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;

            case R.id.rlWorkCmp:
                // Request code 9 opens the enterprise list; a result code of 9 fills company,
                // province, city and address together.
                intent = new Intent(AS0180Add.this, AS0072ChooseEnterprise.class);
                startActivityForResult(intent, 9);
                break;

            case R.id.rlMidiType:
                // Middle classes are fetched for each large class, so this only sends
                // getCls1ToCls2, and the picker opens once the reply reaches onResultReceived.
                if (largeTypeDto != null) {
                    getCls1ToCls2();
                } else {
                    Toast.makeText(AS0180Add.this, "请填写职能大分类", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.rlLargeType:
                intent = new Intent(AS0180Add.this, AS0071Common.class);
                bundle.putSerializable("tradeList", (Serializable) initDto.mWorkTradeCls1List);
                intent.putExtra("commoncode", String.valueOf(7));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;

            case R.id.rlWorkStatus:
                intent = new Intent(AS0180Add.this, AS0071Common.class);
                bundle.putSerializable("employSituationList", (Serializable) initDto.employSituationList);
                intent.putExtra("commoncode", String.valueOf(31));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;

            case R.id.rlhasRisk:
                // Same toggle pattern as isSame, for the risk flag.
                hasRisk = !hasRisk;
                if(hasRisk){
                    mtvhasRisk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon01), null);
                }else{
                    mtvhasRisk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon02), null);
                }
                break;
            case R.id.rlIsChange:
                // Same toggle pattern again, for the job-change flag.
                isChange = !isChange;
                if(isChange){
                    mtvIsChange.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon01), null);
                }else{
                    mtvIsChange.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon02), null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Enables or disables the eight company controls that work status "2" fills from initDto. The
     * company name and id edits, address, trade classes, position, salary and the three toggles
     * are not touched here.
     */
    public void setTouchAbleOfCmpInfo(boolean flg) {
        mrlWorkCmp.setEnabled(flg);                   //(1)就业上报：实习工作单位
        mrlProvince.setEnabled(flg);                  //(2)就业上报：所在省份
        mrlCity.setEnabled(flg);                      //(3)就业上报：所在地市
        mrlIndusType.setEnabled(flg);                 //(6)就业上报：行业类型
        meditEmpNm.setEnabled(flg);                   //(7)就业上报：用人单位联系人
        meditEmpPhone.setEnabled(flg);                //(8)就业上报：单位联系人电话
        mrlCmpScale.setEnabled(flg);                  //(11)就业上报：单位规模
        mrlCmpNature.setEnabled(flg);                 //(12)就业上报：单位性质
    }


    /**
     * Copies the company in initDto.cmpDto into the views and into fresh holder objects, so submit
     * sends these values when the work status is "2". It needs initDto and its cmpDto to be
     * present. Salary uses the same string as both code and name, and the address field is not set
     * here.
     */
    public void setDataOfCmpInfo() {
        //(1)就业上报：实习工作单位
        mtvWorkCmp.setText(initDto.cmpDto.cmpNm);
        cmpDto = new Ws0040CmpDto();
        cmpDto.cmpId = 	initDto.cmpDto.cmpId;
        cmpDto.cmpNm = 	initDto.cmpDto.cmpNm;
        cmpDto.orgCd = 	initDto.cmpDto.orgCd;

        //(2)就业上报：所在省份
        mtvPrivince.setText(initDto.cmpDto.provinceNm);
        provinceDto = new Ws0030ProvinceListDto();
        provinceDto.province = initDto.cmpDto.provinceNm;
        provinceDto.provinceId = initDto.cmpDto.provinceId;

        //(3)就业上报：所在地市
        mtvCity.setText(initDto.cmpDto.cityNm);
        cityDto = new Ws0030CityListDto();
        cityDto.city = initDto.cmpDto.cityNm;
        cityDto.cityId = initDto.cmpDto.cityId;
        //(6)就业上报：行业类型
        mtvIndusType.setText(initDto.cmpDto.industryCtgNm);
        indusTypeDto = new MSchCode();
        indusTypeDto.subNm = initDto.cmpDto.industryCtgNm;
        indusTypeDto.subCd = initDto.cmpDto.industryCtg;

        //(7)就业上报：用人单位联系人
        meditEmpNm.setText(initDto.cmpDto.contactPerson);
        //(8)就业上报：单位联系人电话
        meditEmpPhone.setText(initDto.cmpDto.contactMobileNo);
        //(11)就业上报：单位规模
        mtvCmpScale.setText(initDto.cmpDto.cmpScaleCtgNm);
        scaleDto = new MSchCode();
        scaleDto.subNm = initDto.cmpDto.cmpScaleCtgNm;
        scaleDto.subCd = initDto.cmpDto.cmpScaleCtg;

        //(12)就业上报：单位性质
        mtvCmpNature.setText(initDto.cmpDto.cmpKindCtgNm);
        cmpNatureDto = new MSchCode();
        cmpNatureDto.subNm = initDto.cmpDto.cmpKindCtgNm;
        cmpNatureDto.subCd = initDto.cmpDto.cmpKindCtg;
        //15 - 岗位
        meditPosition.setText(initDto.cmpDto.prcStation);
        //16 - 薪资
        mtvSalary.setText(initDto.cmpDto.salary);
        salaryDto = new MSchCode();
        salaryDto.subNm = initDto.cmpDto.salary;
        salaryDto.subCd = initDto.cmpDto.salary;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo result needs both RESULT_OK and request 1880. RESULT_OK is -1, so this test
        // cannot clash with the positive result codes handled below.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1880) {
                // Replaces the selection with the picker's full list, which includes photos passed
                // in through selectionMedia, so the path list is rebuilt from scratch rather than
                // appended to.
                selectList1 = PictureSelector.obtainMultipleResult(data);
                mFinalFileNameList1 = new ArrayList<String>();
                for (LocalMedia localMedia : selectList1) {
                    Log.i("图片-----》", localMedia.getPath());
                    if (localMedia.isCompressed()) {
                        mFinalFileNameList1.add(localMedia.getCompressPath());
                    } else {
                        mFinalFileNameList1.add(localMedia.getPath());
                    }
                }
                adapter1.setList(selectList1);
                adapter1.notifyDataSetChanged();
                uploadImage(mFinalFileNameList1, 1);
                // 上传资料证明照片：end
            }
        }
        // From here the branches test only resultCode, ignoring request codes 1 and 9; each picker
        // screen is identified by the result code it sets.
        if (resultCode == 7) {
            largeTypeDto = new MWorkTradeCls1();
            largeTypeDto.wtCls1Nm = data.getStringExtra("tradeCls1Nm");
            largeTypeDto.wtCls1Id = data.getStringExtra("tradeCls1Id");
            mtvLargrType.setText(largeTypeDto.wtCls1Nm);
            // Keeps the chosen middle class only if it belongs to the new large class. For
            // example, a middle class under id "A" is cleared when large class "B" is picked, and
            // kept when "A" is picked again.
            if (midiTypeDto != null && !StringUtil.isEquals(midiTypeDto.wtCls1Id, largeTypeDto.wtCls1Id)) {
                midiTypeDto = null;
                mtvMidiType.setText("");
            }
        } else if (resultCode == 8) {
            // largeTypeDto is set here, because the middle-class list is only reached through the
            // rlMidiType row, which requires it.
            midiTypeDto = new MWorkTradeCls2();
            midiTypeDto.wtCls1Id = largeTypeDto.wtCls1Id;// 继承上一步的大分类id
            midiTypeDto.wtCls2Nm = data.getStringExtra("tradeCls2Nm");
            midiTypeDto.wtCls2Id = data.getStringExtra("tradeCls2Id");
            mtvMidiType.setText(midiTypeDto.wtCls2Nm);
        } else if (resultCode == 31) {
            // The work status decides the company block: "3" hides it, "2" shows it locked and
            // filled from initDto, and any other code shows it editable.
            workStatusDto = new MSchCode();
            String subNm = data.getStringExtra("subNm");
            String subCd = data.getStringExtra("subCd");
            workStatusDto.subCd = subCd;
            workStatusDto.subNm = subNm;
            mtvWorkStatus.setText(subNm);
            if(StringUtil.isEquals(subCd, "3")) {
                //选择无需就业时，其它选项隐藏，没有必填人
                mllCmpInfo.setVisibility(View.GONE);

            }else {
                mllCmpInfo.setVisibility(View.VISIBLE);
                if(StringUtil.isEquals(subCd, "2")) {
                    setTouchAbleOfCmpInfo(false);
                    setDataOfCmpInfo();
                } else {//其它情况下，都是需要能让用户编辑的
                    setTouchAbleOfCmpInfo(true);
                }
            }

        } else if (resultCode == 26) {
            // The salary picker returns the name and the code under separate keys; submit sends
            // the code.
            salaryDto = new MSchCode();
            salaryDto.subNm = data.getStringExtra("HOPE_SALARY_CTG");
            salaryDto.subCd = data.getStringExtra("HOPE_SALARY");
            mtvSalary.setText(salaryDto.subNm);
        }
        // 选择省份城市行业等列表功能
        else if (resultCode == 12) {
            // A first province, or one without an id, is taken as is. A different province id
            // replaces it and clears the city, and picking the same id again changes nothing.
            if (provinceDto == null || StringUtil.isEmpty(provinceDto.provinceId)) {
                provinceDto = new Ws0030ProvinceListDto();
                provinceDto.province = data.getStringExtra("jobProTextIntentKey");
                provinceDto.provinceId = data.getStringExtra("jobProIntentKey");
                mtvPrivince.setText(provinceDto.province);
            } else {
                if (!StringUtil.isEquals(provinceDto.provinceId, data.getStringExtra("jobProIntentKey"))) {
                    provinceDto = new Ws0030ProvinceListDto();
                    provinceDto.province = data.getStringExtra("jobProTextIntentKey");
                    provinceDto.provinceId = data.getStringExtra("jobProIntentKey");
                    mtvPrivince.setText(provinceDto.province);
                    // A new province clears the city, so the old city id is no longer held
                    // alongside the new province.
                    cityDto = null;
                    mtvCity.setText("");
                }
            }
        } else if (resultCode == 13) {
            cityDto = new Ws0030CityListDto();
            cityDto.city = data.getStringExtra("jobCityTextIntentKey");
            cityDto.cityId = data.getStringExtra("jobCityIntentKey");
            // Tags the city with the current province id; provinceDto exists here because the
            // rlCity row will not open the picker without it.
            cityDto.provinceId = provinceDto.provinceId;
            mtvCity.setText(cityDto.city);
        } else if (resultCode == 16) {
            // Industry, nature and scale use the same two extras keys and are told apart only by
            // result code.
            indusTypeDto = new MSchCode();
            indusTypeDto.subNm = data.getStringExtra("jobProTextIntentKey");
            indusTypeDto.subCd = data.getStringExtra("jobProIntentKey");
            mtvIndusType.setText(indusTypeDto.subNm);
        } else if (resultCode == 14) {
            cmpNatureDto = new MSchCode();
            cmpNatureDto.subNm = data.getStringExtra("jobProTextIntentKey");
            cmpNatureDto.subCd = data.getStringExtra("jobProIntentKey");
            mtvCmpNature.setText(cmpNatureDto.subNm);
        } else if (resultCode == 15) {
            scaleDto = new MSchCode();
            scaleDto.subNm = data.getStringExtra("jobProTextIntentKey");
            scaleDto.subCd = data.getStringExtra("jobProIntentKey");
            mtvCmpScale.setText(scaleDto.subNm);
            //选择实习工作单位
        } else if(resultCode == 9) {
            // The chosen enterprise carries its own location, so province, city and address are
            // replaced together and any city from an earlier province pick is dropped.
            cmpDto = new Ws0040CmpDto();
            cmpDto.cmpId = data.getStringExtra("cmpId");
            cmpDto.cmpNm = data.getStringExtra("cmpNm");
            cmpDto.orgCd = data.getStringExtra("orgCd");
            mtvWorkCmp.setText(cmpDto.cmpNm);

            provinceDto = new Ws0030ProvinceListDto();
            provinceDto.provinceId = data.getStringExtra("provinceId");
            provinceDto.province = data.getStringExtra("provinceNm");
            mtvPrivince.setText(provinceDto.province);

            cityDto = new Ws0030CityListDto();
            cityDto.cityId = data.getStringExtra("cityId");
            cityDto.city = data.getStringExtra("cityNm");
            mtvCity.setText(cityDto.city);

            meditCmpAddr.setText(data.getStringExtra("cmpAddr"));
        }
    }

    public void getInitInfo() {
        // Asks for the form data for this student's finish year, with employSituation fixed at
        // "1"; the reply arrives in onResultReceived under getEmployIndexInfo.
        JSONObject jsonObject = new JSONObject();
        UserStuDto stuDto = getStuDto();
        setJSONObjectItem(jsonObject, "employSituation", "1");
        setJSONObjectItem(jsonObject, "finishYear", stuDto.finishYear);

        WebServiceTool webServiceTool = new WebServiceTool(AS0180Add.this, jsonObject, "ws0060", "getEmployIndexInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    private void getCls1ToCls2() {
        JSONObject jsonObject = new JSONObject();
        // Needs largeTypeDto; onClick calls this only after checking that it is set.
        super.setJSONObjectItem(jsonObject, "tradeCls1Id", largeTypeDto.wtCls1Id);

        WebServiceTool webServiceTool = new WebServiceTool(AS0180Add.this, jsonObject, "ws0040", "getCls1ToCls2");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    public void addSubsidyApply(){
        JSONObject jsonObject = new JSONObject();
        UserStuDto stuDto = getStuDto();
        // Reporting is allowed only when graduTrackFlg is "1", and a work status must be chosen.
        // Each failed check shows a hint and returns without sending anything.
        if (!StringUtil.isEquals(stuDto.graduTrackFlg,"1")) {
            Toast.makeText(getActivity(), "暂时无法填写就业上报", Toast.LENGTH_SHORT).show();
            return;
        }
        setJSONObjectItem(jsonObject, "finishYear", stuDto.finishYear);
        if (workStatusDto == null) {
            Toast.makeText(getActivity(), "请选择就业情况", Toast.LENGTH_SHORT).show();
            return;
        }

        // Code "3" skips every company check and sends only finishYear and employSituation. Any
        // other code needs every check below to pass, in this order, and stops at the first
        // missing value.
        if(!StringUtil.isEquals(workStatusDto.subCd,"3")){//未选择无需就业
            // A company counts as chosen only when it has a non-empty cmpId; a name typed into the
            // edit field is not enough.
            if (StringUtil.isEmpty(cmpDto.cmpId)) {
                Toast.makeText(getActivity(), "请选择实习企业", Toast.LENGTH_SHORT).show();
                return;
            }
            if (largeTypeDto == null) {
                Toast.makeText(getActivity(), "请选择行业大分类", Toast.LENGTH_SHORT).show();
                return;
            }
            if (midiTypeDto == null) {
                Toast.makeText(getActivity(), "请选择行业中分类", Toast.LENGTH_SHORT).show();
                return;
            }
            // A text field counts as filled when its text passes StringUtil.isEmpty; the same test
            // is used for address, contact name and phone.
            if (meditPosition.getText() == null || StringUtil.isEmpty(meditPosition.getText().toString())) {
                Toast.makeText(getActivity(), "请填写岗位", Toast.LENGTH_SHORT).show();
                return;
            }
            if (indusTypeDto == null) {
                Toast.makeText(getActivity(), "请选择行业类型", Toast.LENGTH_SHORT).show();
                return;
            }

            if (meditCmpAddr.getText() == null || StringUtil.isEmpty(meditCmpAddr.getText().toString())) {
                Toast.makeText(getActivity(), "请填写企业地址", Toast.LENGTH_SHORT).show();
                return;
            }
            // Both the province and the city holder must exist; because a province change clears
            // the city, this check fails until a new city is picked.
            if (provinceDto == null || cityDto == null) {
                Toast.makeText(getActivity(), "请选择企业所在省/市", Toast.LENGTH_SHORT).show();
                return;
            }

            if (meditEmpNm.getText() == null || StringUtil.isEmpty(meditEmpNm.getText().toString())) {
                Toast.makeText(getActivity(), "请填写企业联系人", Toast.LENGTH_SHORT).show();
                return;
            }

            if (meditEmpPhone.getText() == null || StringUtil.isEmpty(meditEmpPhone.getText().toString())) {
                Toast.makeText(getActivity(), "请填写联系人电话", Toast.LENGTH_SHORT).show();
                return;
            }
            if (scaleDto == null) {
                Toast.makeText(getActivity(), "请选择企业规模", Toast.LENGTH_SHORT).show();
                return;
            }
            if (cmpNatureDto == null) {
                Toast.makeText(getActivity(), "请选择企业性质", Toast.LENGTH_SHORT).show();
                return;
            }


            // Mostly codes and ids go into the request rather than display names; cmpNm is the one
            // name that is sent as well.
            setJSONObjectItem(jsonObject, "cmpId", cmpDto.cmpId);
            setJSONObjectItem(jsonObject, "cmpNm", cmpDto.cmpNm);
            setJSONObjectItem(jsonObject, "orgCd", cmpDto.orgCd);

            setJSONObjectItem(jsonObject, "employSituation", workStatusDto.subCd);
            setJSONObjectItem(jsonObject, "wtCls1Id", largeTypeDto.wtCls1Id);
            setJSONObjectItem(jsonObject, "wtCls2Id", midiTypeDto.wtCls2Id);
            setJSONObjectItem(jsonObject, "prcStation", meditPosition.getText().toString());
            setJSONObjectItem(jsonObject, "industryCtg", indusTypeDto.subCd);
            setJSONObjectItem(jsonObject, "cmpAddr", meditCmpAddr.getText().toString());
            setJSONObjectItem(jsonObject, "provinceId", provinceDto.provinceId);
            setJSONObjectItem(jsonObject, "cityId", cityDto.cityId);

            setJSONObjectItem(jsonObject, "contactPerson", meditEmpNm.getText().toString());
            setJSONObjectItem(jsonObject, "contactMobileNo", meditEmpPhone.getText().toString());
            setJSONObjectItem(jsonObject, "cmpScaleCtg", scaleDto.subCd);
            setJSONObjectItem(jsonObject, "cmpKindCtg", cmpNatureDto.subCd);

            setJSONObjectItem(jsonObject, "salary", salaryDto.subCd);
            // Each Boolean toggle becomes a "1" or "0" string; for example, isSame being true
            // sends isProFlg "1".
            if(isSame){
                setJSONObjectItem(jsonObject, "isProFlg", "1");
            }else{
                setJSONObjectItem(jsonObject, "isProFlg", "0");
            }
            if(isChange){
                setJSONObjectItem(jsonObject, "jobChangeFlg", "1");
            }else{
                setJSONObjectItem(jsonObject, "jobChangeFlg", "0");
            }

            if(hasRisk){
                setJSONObjectItem(jsonObject, "isRiskFlg", "1");
            }else{
                setJSONObjectItem(jsonObject, "isRiskFlg", "0");
            }

            // fileList holds the server paths from mPicList1, or nothing when no photo was
            // uploaded, and is converted by changeToJsonStr; local paths are not sent.
            List<String>   fileList = new ArrayList<String>();
            if(mPicList1 != null){
                for (Wc0120AttachFileDto dto : mPicList1){
                    fileList.add(dto.filePath);
                }
            }
            setJSONObjectItem(jsonObject, "fileList", super.changeToJsonStr(fileList));
        } else {
            // Uses the same key as the other branch, so the status is sent in both cases.
            setJSONObjectItem(jsonObject, "employSituation", workStatusDto.subCd);
        }
        // The reply comes back to onResultReceived as setEmployInfo, which leaves the screen.
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "ws0060", "setEmployInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            // Opens the gallery for images only, up to maxSelectNum1 photos, with the camera and
            // compression on and selectList1 preselected. The result returns to onActivityResult
            // under request code 1880.
            PictureSelector.create(AS0180Add.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)
                    .isZoomAnim(true) // 图片列表点击 缩放效果 默认true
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
                    .selectionMedia(selectList1)
                    .minimumCompressSize(100)
                    .forResult(1880);
        }
    };

    @Override
    public void onResultReceived(String state, final String method) {
        // A "SYSTEM_ERR" state adds no message of its own; without the screen data the screen
        // closes.
        if (StringUtil.isEquals(state, "SYSTEM_ERR")) {
            if (StringUtil.isEquals(method, "getEmployIndexInfo")) {
                finish();
            }
            return;
        }
        // Any state other than "SYSTEM_ERR" is parsed according to the method name.
        switch (method) {
            case "getEmployIndexInfo": // 去填写就业上报
                // Parses the server reply first. Its ws0060Dto supplies only the work status code;
                // it is then replaced by the "detailDto" record from the intent, whose fields
                // supply the work status name, the holders and the views.
                initDto = (Ws0180InitDto) WSHelper.getResData(state, new TypeToken<Ws0180InitDto>() {
                }.getType());
                Ws0180Dto dto = (Ws0180Dto)getIntent().getSerializableExtra("detailDto");
                workStatusDto = new MSchCode();
                // Must run before the swap below: the code comes from the server's record and the
                // name from the intent's record.
                workStatusDto.subCd = initDto.ws0060Dto.employSituation;
                initDto.ws0060Dto = dto;
                workStatusDto.subNm = initDto.ws0060Dto.employSituation;

                // setBaseMoudle must come before setDetailData, which reads the cmpDto built there
                // and the workStatusDto built just above.
                setBaseMoudle();
                setDetailData();
                break;
            case "getCls1ToCls2": // Cls1-->Cls2
                // Lists the middle classes of the chosen large class on the shared picker with
                // commoncode 8; onActivityResult stores a middle class from result code 8.
                List<MWorkTradeCls2> mWorkTradeCls2List = (List<MWorkTradeCls2>) WSHelper.getResData(state, new TypeToken<List<MWorkTradeCls2>>() {
                }.getType());
                Bundle bundle = new Bundle();
                Intent intent = new Intent(AS0180Add.this, AS0071Common.class);
                bundle.putSerializable("tradeCls2Nm", (Serializable) mWorkTradeCls2List);
                intent.putExtra("commoncode", String.valueOf(8));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                break;
            case "setEmployInfo":
                // A saved report returns to the previous screen.
                onBackPressed();
                break;
            default:
                break;

        }
    }

    /**
     * Builds every holder from the loaded record, so an unchanged form resubmits the loaded
     * values. Each of the three toggles becomes true only when its flag is "1".
     */
    public void setBaseMoudle() {
        largeTypeDto = new MWorkTradeCls1();
        largeTypeDto.wtCls1Nm = initDto.ws0060Dto.wtCls1Nm;
        largeTypeDto.wtCls1Id = initDto.ws0060Dto.wtCls1Id;
        midiTypeDto = new MWorkTradeCls2();
        midiTypeDto.wtCls1Id =  initDto.ws0060Dto.wtCls1Id;
        midiTypeDto.wtCls2Id = initDto.ws0060Dto.wtCls2Id;
        midiTypeDto.wtCls2Nm = initDto.ws0060Dto.wtCls2Nm;

        cmpDto = new Ws0040CmpDto();
        cmpDto.cmpId = 	initDto.ws0060Dto.cmpId;
        cmpDto.cmpNm = initDto.ws0060Dto.cmpNm;
        cmpDto.address = 	initDto.ws0060Dto.cmpAddr;
        cmpDto.orgCd = 	initDto.ws0060Dto.orgCd;

        provinceDto = new Ws0030ProvinceListDto();
        provinceDto.provinceId = 	initDto.ws0060Dto.provinceId;
        provinceDto.province = initDto.ws0060Dto.provinceNm;

        cityDto = new Ws0030CityListDto();
        cityDto.provinceId = 	initDto.ws0060Dto.provinceId;
        cityDto.cityId = initDto.ws0060Dto.cityId;
        cityDto.city = 	initDto.ws0060Dto.cityNm;

        indusTypeDto = new MSchCode();
        indusTypeDto.subCd = initDto.ws0060Dto.industryCtg;
        indusTypeDto.subNm = initDto.ws0060Dto.industryCtgNm;

        scaleDto = new MSchCode();
        scaleDto.subNm = 	initDto.ws0060Dto.cmpScaleCtgNm;
        scaleDto.subCd = initDto.ws0060Dto.cmpScaleCtg;

        cmpNatureDto = new MSchCode();
        cmpNatureDto.subCd = initDto.ws0060Dto.cmpKindCtg;
        cmpNatureDto.subNm = 	initDto.ws0060Dto.cmpKindCtgNm;

        salaryDto = new MSchCode();
        salaryDto.subNm = initDto.ws0060Dto.salaryNm;
        salaryDto.subCd = initDto.ws0060Dto.salary;

        isSame = StringUtil.isEquals(initDto.ws0060Dto.isProFlg, "1");
        hasRisk = StringUtil.isEquals(initDto.ws0060Dto.isRiskFlg, "1");
        isChange = StringUtil.isEquals(initDto.ws0060Dto.jobChangeFlg, "1");
    }

    /**
     * Shows the loaded record. Optional fields overwrite a view only when they are non-empty, so
     * an empty value leaves the view's existing text; the student labels and the work status are
     * set unconditionally.
     */
    private void setDetailData(){
        mtvStuNm.setText(initDto.ws0060Dto.name);

        mtvStuId.setText(initDto.ws0060Dto.stuId);

        mtvDeptNm.setText(initDto.ws0060Dto.deptNm);

        mtvMajorNm.setText(initDto.ws0060Dto.majorNm);

        mtvClassNm.setText(initDto.ws0060Dto.classNm);

        mtvPhoneNo.setText(initDto.ws0060Dto.mobileNo);

        mtvFinishYear.setText(initDto.finishYear);

        mtvReportYear.setText(initDto.employYear);

        // Only the hide case is handled here.
        if(StringUtil.isEquals(workStatusDto.subCd, "3")) {
            //选择无需就业时，其它选项隐藏，没有必填人
            mllCmpInfo.setVisibility(View.GONE);
        }
        // Shows the same value that was stored as workStatusDto.subNm.
        mtvWorkStatus.setText(initDto.ws0060Dto.employSituation);

        //(1)就业上报：实习工作单位
        if(!StringUtil.isEmpty(cmpDto.cmpId)) {
            mtvWorkCmp.setText(cmpDto.cmpNm);
        }
        meditCmpNm.setText(initDto.ws0060Dto.cmpNm);
        if(!StringUtil.isEmpty(initDto.ws0060Dto.orgCd)) {
            meditCmpId.setText(initDto.ws0060Dto.orgCd);
        }
        //(2)就业上报：所在省份
        if(!StringUtil.isEmpty(initDto.ws0060Dto.provinceNm)) {
            mtvPrivince.setText(initDto.ws0060Dto.provinceNm);

        }
        //(3)就业上报：所在地市
        if(!StringUtil.isEmpty(initDto.ws0060Dto.cityNm)) {
            mtvCity.setText(initDto.ws0060Dto.cityNm);
        }
        if(!StringUtil.isEmpty(initDto.ws0060Dto.cmpAddr)) {
            meditCmpAddr.setText(initDto.ws0060Dto.cmpAddr);
        }
        if(!StringUtil.isEmpty(initDto.ws0060Dto.cmpKindCtgNm)) {
            mtvCmpNature.setText(initDto.ws0060Dto.cmpKindCtgNm);
        }
        //(6)就业上报：行业类型
        if(!StringUtil.isEmpty(initDto.ws0060Dto.industryCtgNm)) {
            mtvIndusType.setText(initDto.ws0060Dto.industryCtgNm);
        }
        //(7)就业上报：用人单位联系人
        if(!StringUtil.isEmpty(initDto.ws0060Dto.contactPerson)) {
            meditEmpNm.setText(initDto.ws0060Dto.contactPerson);
        }
        //(8)就业上报：单位联系人电话
        if(!StringUtil.isEmpty(initDto.ws0060Dto.contactMobileNo)) {
            meditEmpPhone.setText(initDto.ws0060Dto.contactMobileNo);
        }

        //14 - 行业大分类
        if(!StringUtil.isEmpty(initDto.ws0060Dto.wtCls1Nm)) {
            mtvLargrType.setText(initDto.ws0060Dto.wtCls1Nm);
        }
        //14 - 行业中分类
        if(!StringUtil.isEmpty(initDto.ws0060Dto.wtCls2Nm)) {
            mtvMidiType.setText(initDto.ws0060Dto.wtCls2Nm);
        }
        //15 - 岗位
        if(!StringUtil.isEmpty(initDto.ws0060Dto.prcStation)) {
            meditPosition.setText(initDto.ws0060Dto.prcStation);
        }
        //17 - 纵向拓展 = 是否是就业岗位
        if(StringUtil.isEquals(initDto.ws0060Dto.isProFlg, "1")) {
            mtvIsSame.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon01), null);
        } else {
            mtvIsSame.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon02), null);
        }

        if(StringUtil.isEquals(initDto.ws0060Dto.isRiskFlg, "1")) {
            mtvhasRisk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon01), null);
        } else {
            mtvhasRisk.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon02), null);
        }

        if(StringUtil.isEquals(initDto.ws0060Dto.jobChangeFlg, "1")) {
            mtvIsChange.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon01), null);
        } else {
            mtvIsChange.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon02), null);
        }
    }

    /**
     * Compresses the file to a bitmap, appends it to mImageItem under "itemImage", and builds a
     * SimpleAdapter over that list. The binder draws Bitmap values through ImageUtil.setScaledImg
     * and returns false for anything else, so SimpleAdapter falls back to its default binding.
     */
    private void setImage(String fileName) {

        // 图片压缩--图片
        Bitmap bm = ImageUtil.compressBmp(getActivity(), fileName);

        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bm);

        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this, mImageItem, cn.com.fenlatro.sjjx2.bis.stu.R.layout.griditem_addpic,
                new String[] {
                        "itemImage"
                },
                new int[] {
                        cn.com.fenlatro.sjjx2.bis.stu.R.id.imageView1
                });
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if ((view instanceof ImageView) && (data instanceof Bitmap)) {
                    ImageView i = (ImageView) view;
                    Bitmap bm = (Bitmap) data;
                    ImageUtil.setScaledImg(i, bm);
                    return true;
                }
                return false;
            }
        });

        mSimpleAdapter.notifyDataSetChanged();

    }

    /**
     * Uploads to serverUrl plus "/UploadServlet" on a daemon UploadUtil while a progress dialog
     * blocks the screen. A pool task runs each queued upload and, for upType 1, records its server
     * temp path and file name in mPicList1, which addSubsidyApply later sends.
     */
    private void uploadImage(final List<String> fileNameList, final int upType) {

        // 显示对话框
        showProgressDialog();
        mIsUploading = true;
        mUploadList = new ArrayList<UploadUtil>();
        try {
            // Only index 0 is wrapped, so mUploadList holds one upload; with the one-photo cap,
            // that is the whole selection.
            mUpload = new UploadUtil(fileNameList.get(0), new StringBuilder(BaseActivity.serverUrl).append("/UploadServlet").toString());
            mUpload.setDaemon(true);
            mUploadList.add(mUpload);

            if (upType == 1) {
                // Reset before the task starts, so a new pick replaces the earlier upload results
                // instead of adding to them.
                mPicList1 = new ArrayList<Wc0120AttachFileDto>();
            }
            asyncThreadPool.execute(new Runnable() {
                public void run() {
                    // Runs each upload on the pool, then loops until its response code is no
                    // longer 0. Any code other than 200 shows a failure toast and ends the loop
                    // without adding to mPicList1.
                    for (int i = 0; i < mUploadList.size(); i++) {
                        asyncThreadPool.execute(mUploadList.get(i));
                        // 等待上传结果
                        while (0 == mUploadList.get(i).getResponseCode()) {
                        }

                        if (200 != mUploadList.get(i).getResponseCode()) {
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }

                        Wc0120AttachFileDto dto = new Wc0120AttachFileDto();
                        dto.filePath = mUploadList.get(i).getTempFilePath();
                        // The file name is the part after the last separator; for example,
                        // "/storage/pics/a.jpg" gives "a.jpg".
                        dto.fileNm = fileNameList.get(i).substring(fileNameList.get(i).lastIndexOf(File.separator) + 1);

                        // 上传资料证明照片：start
                        if (upType == 1) {
                            mPicList1.add(dto);
                        }
                        // The dialog closes after the last upload succeeds, or earlier at the
                        // first failure above.
                        if (i == mUploadList.size() - 1) {// 上传完成后，关闭对话框
                            dismissProgressDialog();
                        }
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            // Covers an OutOfMemoryError thrown while the upload is being set up on this thread,
            // shown as a file-too-large hint.
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds the dialog once and reuses it on later calls; it cannot be dismissed by touching
     * outside it or by the default cancel behaviour.
     */
    private void showProgressDialog() {
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();

        // The listener consumes every key. Back while mIsUploading is true also dismisses the
        // dialog, clears the flag and closes the screen; any other key does nothing.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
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
     * Can be called repeatedly, because it only dismisses a dialog that exists and is showing.
     */
    private void dismissProgressDialog() {
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    /**
     * SimpleAdapter with a view holder on item_at0071_grid_item. Rows are reused through the view
     * tag, a blank thumbRelativeUrl shows a placeholder image, and positionMap keeps the latest
     * row view for each position.
     */
    private class GridViewAdapter extends SimpleAdapter {

        private LayoutInflater inflater;
        private List<? extends Map<String, ?>> listData = null;
        /**
         * Keyed by the position as a string, such as "0"; a later getView for the same position
         * overwrites the entry.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();

        // ViewHolder
        public final class ViewCache {
            public ImageView imageView1;
        }

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                               int[] to) {
            super(context, data, resource, from, to);

            this.listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String id = String.valueOf(position);

            ViewCache viewCache = null;
            // Inflates a row and tags a new holder only when no view is recycled. A reused row
            // keeps its holder and the image it last showed unless the placeholder applies.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_at0071_grid_item, null);

                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            String thumbRelativeUrl = (String) listData.get(position).get("thumbRelativeUrl");
            if (StringUtil.isBlank(thumbRelativeUrl)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            }
            positionMap.put(id, convertView);

            return convertView;
        }

    }
}
