/*
 * Runs the internship subsidy application form: the user fills in an ID card number, a bank card
 * number, an opening bank, internship periods and three single-image attachments, then submits
 * them as one request. Opening bank and periods are picked in separate activities, and their
 * results come back through onActivityResult. Each picked image is uploaded at once on a
 * background thread. The server-side path of each upload is stored in mPicList1, mPicList2 and
 * mPicList3. addSubsidyApply checks that state and sends it through WebServiceTool, and
 * onResultReceived closes the screen with result code 13 when the save succeeds.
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
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchExtPrcPeriod;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0120.Wc0120AttachFileDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0170.Ws0170AddFileDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0170.Ws0170BankDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0170.Ws0170SubAddDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0170.Ws0170SubDetailDto;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Three upload slots numbered 1, 2 and 3 share one pattern: a RecyclerView and GridImageAdapter
 * for display, a LocalMedia selection, a list of local file paths and a list of uploaded server
 * files; the slot number selects which set of fields a step touches.
 */
public class AS0170Add extends SchBaseActivity implements AS004xConst{
    
    /**
     * Grids for the three attachment slots; slot 1 feeds proveAttachFile, slot 2 bkCdAttachFile
     * and slot 3 cdIdAttachFile when the request is built.
     */
    private RecyclerView mGridView1;
    private RecyclerView mGridView2;
    private RecyclerView mGridView3;
    
    /**
     * Media currently chosen per slot; replaced wholesale by each picker result and handed back to
     * the picker so it opens with the current choice preselected.
     */
    private List<LocalMedia> selectList1 = new ArrayList<>();
    private List<LocalMedia> selectList2 = new ArrayList<>();
    private List<LocalMedia> selectList3 = new ArrayList<>();
    /**
     * Local paths used for upload, built from the selection by preferring the compressed file;
     * index-aligned with the selection so a delete at a grid position removes the matching path.
     */
    private List<String>     mFinalFileNameList1;//上传文件名称
    private List<String>     mFinalFileNameList2;//上传文件名称
    private List<String>     mFinalFileNameList3;//上传文件名称
    /**
     * Each slot accepts one image; uploadImage and addSubsidyApply read just element 0 of their
     * lists, which matches this limit.
     */
    private int maxSelectNum1 = 1;//允许选择图片最大数
    private int maxSelectNum2 = 1;//允许选择图片最大数
    private int maxSelectNum3 = 1;//允许选择图片最大数
    private GridImageAdapter adapter1;
    private GridImageAdapter adapter2;
    private GridImageAdapter adapter3;
    
    private List<Map<String,Object>>  mAdapterList       = new ArrayList<>();      //adapter 列表
    private SimpleAdapter             mSimpleAdapter;                              //显示用适配器
    private ArrayList<HashMap<String, Object>> mImageItem;                         //图片项列表
    private int                       chooseMode = PictureMimeType.ofImage();      //相片或视频
    private int                       themeId= R.style.picture_default_style;      //主题样式
    private final int                 MREQUEST_TAKE_PHOTOS = 23;                   //拍照
    private String                    mFileName;                                   //缩略图名称
    private int                       mChooseNum = 0;                              //选择图片数量
    private final int                 MVIDEO_OPEN = 21;                            //视频选择
    private final int                 MIMAGE_OPEN = 22;                            //图片选择
    /**
     * Created lazily by showProgressDialog and reused for every later upload.
     */
    private ProgressDialog            mUplodDialog;                                //上传
    /**
     * Rebuilt for each upload; the background loop walks it by index and polls each entry's
     * response code.
     */
    private List<UploadUtil>          mUploadList;                                 //上传线程
    private UploadUtil                mUpload;                                     //上传
    /**
     * Set when an upload starts; while it is true, pressing back on the progress dialog abandons
     * the upload and closes the activity.
     */
    private boolean                   mIsUploading;                                //完成状态
    /**
     * Derived from the tapped item's picture type before preview; no other use appears here.
     */
    private int                       mediaType;                                   //多媒体类型
    /**
     * Server-side results of the slot uploads; emptied when an upload starts and when an item is
     * deleted, so submit is rejected until an upload for that slot completes.
     */
    private List<Wc0120AttachFileDto> mPicList1;                                   //多媒体列表
    private List<Wc0120AttachFileDto> mPicList2;                                   //多媒体列表
    private List<Wc0120AttachFileDto> mPicList3;                                   //多媒体列表
    
    //取得的数据
    private List<MSchExtPrcPeriod> addPeriodList = new ArrayList<>();
    /**
     * Bank picked in the bank activity; addSubsidyApply sends the subCd of element 0 as the
     * opening bank.
     */
    private List<Ws0170BankDto>        addBankList   = new ArrayList<>();
    /**
     * Opens the gallery, with a camera option, for slot 1; request code 1880 routes the result
     * back to slot 1 in onActivityResult. Compression is enabled, so results may carry a
     * compressed path.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener1 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(AS0170Add.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum1)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(2)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false) // 是否可播放音频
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
                    .selectionMedia(selectList1)
                    .minimumCompressSize(100)
                    .forResult(1880);
        }
    };
    /**
     * Same picker setup as slot 1, bound to slot 2's selection and limit and returning under
     * request code 1881.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener2 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(AS0170Add.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum2)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(2)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false) // 是否可播放音频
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
                    .selectionMedia(selectList2)
                    .minimumCompressSize(100)
                    .forResult(1881);
        }
    };
    /**
     * Same picker setup as slot 1, bound to slot 3's selection and limit and returning under
     * request code 1882.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener3 = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(AS0170Add.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum3)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(2)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false) // 是否可播放音频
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
                    .selectionMedia(selectList3)
                    .minimumCompressSize(100)
                    .forResult(1882);
        }
    };
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private TextView mtvSubmitBtn;
    private RelativeLayout mrlPrcStand;
    private TextView mtvPrcStand;
    private TextView mtvPrcPeriod;
    private TextView mtvBank;
    private EditText mediStuIdCardNo;
    private EditText mediBankCardNo;
    /**
     * Read by setDetailData; its period list must be non-null there because its size is read
     * without a check.
     */
    private Ws0170SubDetailDto mWs0170SubDetailDto;
    private GridViewAdapter mGridAdapter;

    /**
     * initView must run before initData, since initData writes to mtvPrcStand, which initView
     * looks up; listeners are wired last, once every view exists.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0170add);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
        
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //补贴标准
        String  sxbtbz = this.getIntent().getStringExtra("sxbtbz");
        // The standard comes from the launching Intent's "sxbtbz" extra; if that extra is absent,
        // getStringExtra yields null and the view is left empty.
        mtvPrcStand.setText(sxbtbz);
        
    }
    /**
     * Looks up the form views, sets the title bar and builds the three image grids, each with its
     * own add, delete and preview handlers.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        //标题
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        mtvTitle.setText("实习补贴");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        //返回按钮
        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        //后面的按钮
        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        //补贴申请期间
        mtvPrcPeriod = (TextView) this.findViewById(R.id.tvPrcPeriod);
        //补贴标准
        mrlPrcStand = (RelativeLayout) this.findViewById(R.id.rlPrcStand);
        mtvPrcStand = (TextView) this.findViewById(R.id.tvPrcStand);
        //身份证号
        mediStuIdCardNo = (EditText) this.findViewById(R.id.ediStuIdCardNo);
        //开户银行
        mtvBank = (TextView) this.findViewById(R.id.tvBank);
        //银行卡号
        mediBankCardNo = (EditText) this.findViewById(R.id.ediBankCardNo);
        
        mtvSubmitBtn   = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmitBtn.setVisibility(View.VISIBLE);
        
        mGridView1 = (RecyclerView) findViewById(R.id.recycler1);
        // Four columns per row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        //adapter
        adapter1 = new GridImageAdapter(this, onAddPicClickListener1);
        adapter1.setList(selectList1);
        adapter1.setSelectMax(maxSelectNum1);
        mGridView1.setAdapter(adapter1);
        // Deleting drops the path at the same position and clears the uploaded result, so the slot
        // counts as missing on submit until a new image is uploaded.
        adapter1.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position,View v) {
                mFinalFileNameList1.remove(position);
                mPicList1 = new ArrayList<>();
            }
        });
        // Tapping an item previews the slot's selection starting at that position; the size guard
        // skips preview when nothing is selected.
        adapter1.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList1.size() > 0) {
                    LocalMedia media = selectList1.get(position);
                    String pictureType = media.getPictureType();
                    mediaType = PictureMimeType.pictureToVideo(pictureType);
                    PictureSelector.create(AS0170Add.this).externalPicturePreview(position, selectList1);
                }
            }
        });
        
        
        // Slot 2 grid, wired exactly like slot 1 but against the slot 2 fields.
        mGridView2 = (RecyclerView) findViewById(R.id.recycler2);
        FullyGridLayoutManager manager2 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView2.setLayoutManager(manager2);
        //adapter
        adapter2 = new GridImageAdapter(this, onAddPicClickListener2);
        adapter2.setList(selectList2);
        adapter2.setSelectMax(maxSelectNum2);
        mGridView2.setAdapter(adapter2);
        adapter2.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position,View v) {
                mFinalFileNameList2.remove(position);
                mPicList2 = new ArrayList<>();
            }
        });
        adapter2.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList2.size() > 0) {
                    LocalMedia media = selectList2.get(position);
                    String pictureType = media.getPictureType();
                    mediaType = PictureMimeType.pictureToVideo(pictureType);
                    PictureSelector.create(AS0170Add.this).externalPicturePreview(position, selectList2);
                }
            }
        });
        
        // Slot 3 grid, wired exactly like slot 1 but against the slot 3 fields.
        mGridView3 = (RecyclerView) findViewById(R.id.recycler3);
        FullyGridLayoutManager manager3 = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView3.setLayoutManager(manager3);
        //adapter
        adapter3 = new GridImageAdapter(this, onAddPicClickListener3);
        adapter3.setList(selectList3);
        adapter3.setSelectMax(maxSelectNum3);
        mGridView3.setAdapter(adapter3);
        adapter3.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position,View v) {
                mFinalFileNameList3.remove(position);
                mPicList3 = new ArrayList<>();
            }
        });
        adapter3.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList3.size() > 0) {
                    LocalMedia media = selectList3.get(position);
                    String pictureType = media.getPictureType();
                    mediaType = PictureMimeType.pictureToVideo(pictureType);
                    PictureSelector.create(AS0170Add.this).externalPicturePreview(position, selectList3);
                }
            }
        });
        
    }
    
    /**
     * The activity itself is the click listener, so each view registered here must have a matching
     * case in onClick.
     */
    @Override
    public void setOnClickListener() {
        //补贴申请期间
        mtvPrcPeriod.setOnClickListener(this);
        //开户银行
        mtvBank.setOnClickListener(this);
        //返回按钮
        mibBackOrMenu.setOnClickListener(this);
        //提交按钮
        mtvSubmitBtn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //返回按钮
        case R.id.ibBackOrMenu:
            //返回
            onBackPressed();
            break;
            //补贴申请期间
        case R.id.tvPrcPeriod:
            // Request code 29 starts period selection, but onActivityResult recognises the
            // returned periods by result code 16, not by this request code.
            Intent intent6 = new Intent(AS0170Add.this, AS0170ChoosePeriod.class);
            startActivityForResult(intent6, 29);
            break;
            //开户银行
        case R.id.tvBank:
            // Request code 30 starts bank selection; the returned banks are recognised by result
            // code 17.
            Intent intent7 = new Intent(AS0170Add.this, AS0170ChooseBank.class);
            startActivityForResult(intent7, 30);
            break;
            //提交按钮
        case R.id.tvSubmit:
            addSubsidyApply();
            break;
            
        default:
            break;
        }
        
    }
    /**
     * Checks the inputs in a fixed order and stops at the first failure: bank, ID card, bank card,
     * then attachments 1 to 3. When all pass, it builds the request and runs it on the shared
     * thread pool.
     */
    public void addSubsidyApply() {

        // With no bank chosen, the method returns without sending anything and without showing a
        // message.
        if(addBankList == null || addBankList.size() ==0){
           
        }else if(StringUtil.isEmpty(mediStuIdCardNo.getText().toString())){
            Toast.makeText(getApplicationContext(), "请输入身份证号!",
                    Toast.LENGTH_SHORT).show();
        }else if(StringUtil.isEmpty(mediBankCardNo.getText().toString())){
            Toast.makeText(getApplicationContext(), "请输入银行卡号!",
                    Toast.LENGTH_SHORT).show();
        }else if(mPicList1 ==null || mPicList1.size() ==0){
            Toast.makeText(getApplicationContext(), "请上传相关附件!",
                    Toast.LENGTH_SHORT).show();
        }else if(mPicList2 ==null || mPicList2.size() ==0){
            Toast.makeText(getApplicationContext(), "请上传相关附件!",
                    Toast.LENGTH_SHORT).show();
        }else if(mPicList3 ==null || mPicList3.size() ==0){
            Toast.makeText(getApplicationContext(), "请上传相关附件!",
                    Toast.LENGTH_SHORT).show();
        }else {
            JSONObject obj = new JSONObject();
            List<String>prcPeriodIdArr = new ArrayList<>();
            List<String> schePrcStartDateArr = new ArrayList<>();
            List<String> schePrcEndDateArr = new ArrayList<>();
            // Periods are not validated; with none selected, the three arrays are sent empty. The
            // arrays stay index-aligned, so index k of each describes the same period.
            for (MSchExtPrcPeriod dto : addPeriodList) {
                prcPeriodIdArr.add(dto.prcPeriodId);
                schePrcStartDateArr.add(dto.schePrcStartDate);
                schePrcEndDateArr.add(dto.schePrcEndDate);
            }
            //信息
            Ws0170SubAddDto  subAddDto =new Ws0170SubAddDto();
            
            subAddDto.bkCdidCd           = mediStuIdCardNo.getText().toString();
            subAddDto.bkCdNo             = mediBankCardNo.getText().toString();
            // Element 0 is safe here because the first check rejected an empty bank list.
            subAddDto.accOpBank          = addBankList.get(0).subCd;
            subAddDto.prcPeriodIdArr     = prcPeriodIdArr;
            subAddDto.schePrcStartDateArr = schePrcStartDateArr;
            subAddDto.schePrcEndDateArr   = schePrcEndDateArr;

            
            //上传文件
            Ws0170AddFileDto f1 = new Ws0170AddFileDto();
            // Each attachment carries the server temp path from the upload plus the bare file
            // name; element 0 is used because each slot holds at most one file.
            f1.attachFileNm  = mPicList1.get(0).fileNm;
            f1.filePath      = mPicList1.get(0).filePath;
            Ws0170AddFileDto f2 = new Ws0170AddFileDto();
            f2.attachFileNm  = mPicList2.get(0).fileNm;
            f2.filePath      = mPicList2.get(0).filePath;
            Ws0170AddFileDto f3= new Ws0170AddFileDto();
            f3.attachFileNm =  mPicList3.get(0).fileNm;
            f3.filePath    =  mPicList3.get(0).filePath;
            
            subAddDto.proveAttachFile = f1;
            subAddDto.bkCdAttachFile  = f2;
            subAddDto.cdIdAttachFile  = f3;
            
            // The DTO is converted to a JSON string and nested under "subsidyInfo" in the request
            // object.
            setJSONObjectItem(obj, "subsidyInfo", super.changeToJsonStr(subAddDto));
            
            // Service "ws0040", method "addSubsidyApply"; the answer arrives in onResultReceived
            // with the same method name.
            WebServiceTool webServiceTool = new WebServiceTool(this, obj, "ws0040","addSubsidyApply");
            webServiceTool.setOnResultReceivedListener(this);
            asyncThreadPool.execute(webServiceTool);
        }
    }
    /* (non-Javadoc)
     * @see cn.com.fenlatro.sjjx2.bis.stu.activity.BaseActivity#onResultReceived(java.lang.String, java.lang.String)
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        // On "SYSTEM_ERR" the activity stays open with the form intact, so the user can submit
        // again.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (methodName) {
        case "addSubsidyApply":
            /**
             * 保存
             */
            setResult(13, new Intent());
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * Fills the period, standard and bank views from mWs0170SubDetailDto.
     */
    private void setDetailData() {
        if (StringUtil.isEquals(super.getRoleId(), ZjyRole.XNZDJS.getRoleId())) {
            
        }
        
          // One referenced period shows its category; any other count shows a summary, for example
          // 3 periods gives "包括3个实习阶段" and 0 gives "包括0个实习阶段".
          if(mWs0170SubDetailDto.referPeriodList.size() == 1){
              mtvPrcPeriod.setText(mWs0170SubDetailDto.referPeriodList.get(0).prcPeriodCtg);
          }else{
              mtvPrcPeriod.setText("包括"+mWs0170SubDetailDto.referPeriodList.size()+"个实习阶段");
          }

          // When there are no settings, the whole standard row is hidden rather than left blank.
          if(mWs0170SubDetailDto.mSubsidyApplySettings !=null){
              mtvPrcStand.setText(mWs0170SubDetailDto.mSubsidyApplySettings.saSettingNm);
          }else{
              //没有值时隐藏补贴标准
              mrlPrcStand.setVisibility(View.GONE);
          }
          //开户银行
          mtvBank.setText(mWs0170SubDetailDto.bankNm);
          
    }

    /**
     * Appends a compressed bitmap of the given file to mImageItem, then builds a SimpleAdapter
     * over that list that binds the "itemImage" key to imageView1.
     */
    private void setImage(String mImagePath) {
        Bitmap bm = ImageUtil.compressBmp(getActivity(), mImagePath);
        HashMap<String, Object> map = new HashMap<String, Object>();
        
        map.put("itemImage", bm);// 添加图像
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this, mImageItem, R.layout.griditem_addpic, new String[] { "itemImage" },
                new int[] { R.id.imageView1 });
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Bitmaps are routed through ImageUtil.setScaledImg, and true marks the view as
                // handled; any other pairing returns false so SimpleAdapter applies its default
                // binding.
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
     * Uploads one slot's picked file to the server's UploadServlet and records the server path in
     * that slot's list. type 1 to 3 picks the slot, and any other value uploads without recording
     * a result.
     */
    private void uploadImage(List<String> mFileNameList, int type) {
        showProgressDialog();
        // 开始上传
        this.mIsUploading = true;
        // 清空上传队列
        this.mUploadList = new ArrayList<>();
        try {
            String url = BaseActivity.serverUrl;
            if (StringUtil.isEquals(super.getSchId(), "sziit") && !BaseActivity.serverUrl.contains("http")) {
                url = "http://" + BaseActivity.serverUrl;
            }
            // Just element 0 of the path list is queued, so an empty list throws
            // IndexOutOfBoundsException here; the catch below handles only OutOfMemoryError.
            this.mUpload = new UploadUtil(mFileNameList.get(0), (url + "/UploadServlet"));
            this.mUpload.setDaemon(true);
            this.mUploadList.add(this.mUpload);
            // 清空图片列表
            switch (type) {
            case 1:
                mPicList1 = new ArrayList<>();
                break;
            case 2:
                mPicList2 = new ArrayList<>();
                break;
            case 3:
                mPicList3 = new ArrayList<>();
                break;
 
            default:
                break;
            }
            
            // The coordinating runnable runs on the pool and starts each upload on the same pool,
            // so at least two pool threads are needed for the upload to make progress while this
            // loop waits.
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < AS0170Add.this.mUploadList.size(); i++) {
                        // 执行多线程
                        BaseActivity.asyncThreadPool.execute((Runnable) AS0170Add.this.mUploadList.get(i));
                        // 等待当前上传线程运行完毕
                        while (AS0170Add.this.mUploadList.get(i).getResponseCode() == 0) {
                            continue;
                        }
                        // 上传失败
                        if (200 != AS0170Add.this.mUploadList.get(i).getResponseCode()) {
                            AS0170Add.this.dismissProgressDialog();
                            AS0170Add.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AS0170Add.this.getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        }
                        // 获取上传成功后的服务器图片地址
                        Wc0120AttachFileDto info = new Wc0120AttachFileDto();
                        // The server-side temp path reported by the upload becomes the file path
                        // sent later with the application.
                        info.filePath = AS0170Add.this.mUploadList.get(i).getTempFilePath();
                        // 截断文件名称
                        info.fileNm = mFileNameList.get(i)
                                .substring(mFileNameList.get(i).lastIndexOf(File.separator) + 1);
                        // 保存到对应的图片列表中
                        switch (type) {
                        case 1:
                            mPicList1.add(info);
                            break;
                        case 2:
                            mPicList2.add(info);
                            break;
                        case 3:
                            mPicList3.add(info);
                            break;
         
                        default:
                            break;
                        }
                        // 关闭等待动画
                        if (i == AS0170Add.this.mUploadList.size() - 1) {
                            AS0170Add.this.dismissProgressDialog();
                        }
                    }
                }
            });
        } catch (OutOfMemoryError error) {
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 显示圆形进度条对话框
     *
     */
    private void showProgressDialog() {
        // Builds the dialog on first use; it cannot be cancelled by touch or by the system back
        // handling, so it stays up until dismissProgressDialog or the key listener closes it.
        if (null == this.mUplodDialog) {
            this.mUplodDialog = new ProgressDialog(this);
            this.mUplodDialog.setCanceledOnTouchOutside(false);
            this.mUplodDialog.setCancelable(false);
            this.mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        this.mUplodDialog.show();
        // A new key listener is installed on each show; it replaces the previous one.
        this.mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            /**
             * 按键监听
             *
             * @param dialog        对话框
             * @param keyCode       KeyEventDemo
             * @param event         事件
             * @return              true:拦截该事件,false:不拦截
             */
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back during an upload abandons the whole form by finishing the activity; the
                // upload thread keeps running regardless.
                if (keyCode == KeyEvent.KEYCODE_BACK && AS0170Add.this.mIsUploading) {
                    AS0170Add.this.dismissProgressDialog();
                    AS0170Add.this.mIsUploading = false;
                    AS0170Add.this.finish();
                }
                // Returning true consumes every key, including back when no upload is flagged, so
                // the dialog cannot be dismissed by keys in that case.
                return true;
            }
        });
    }

    /**
     * 关闭圆形进度条对话框
     */
    private void dismissProgressDialog() {
        // The isShowing check lets this be called from both the failure and success paths, and
        // repeatedly, without touching a dialog that is not shown.
        if (null != this.mUplodDialog && this.mUplodDialog.isShowing()) {
            this.mUplodDialog.dismiss();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picker results are handled here only when resultCode is RESULT_OK; the period and bank
        // results are matched separately below by their own result codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1880:
                    // 图片选择结果回调
                    selectList1 = PictureSelector.obtainMultipleResult(data);
                    mFinalFileNameList1 = new ArrayList<>();
                    // 已压缩时取压缩路径，否则取原图路径
                    for (LocalMedia media : selectList1) {
                        Log.i("图片-----》", media.getPath());
                        // The compressed file is uploaded when the picker produced one; otherwise
                        // the original path is used.
                        if (media.isCompressed()) {
                            mFinalFileNameList1.add(media.getCompressPath());
                        } else {
                            mFinalFileNameList1.add(media.getPath());
                        }

                    }
                    adapter1.setList(selectList1);
                    adapter1.notifyDataSetChanged();
                    // Each new pick triggers an immediate upload for slot 1; the adapter is
                    // refreshed first so the grid shows the image while it uploads.
                    uploadImage(mFinalFileNameList1, 1);
                    break;
                case 1881:
                    // 图片选择结果回调
                    selectList2 = PictureSelector.obtainMultipleResult(data);
                    mFinalFileNameList2 = new ArrayList<>();
                    // 已压缩时取压缩路径，否则取原图路径
                    for (LocalMedia media : selectList2) {
                        Log.i("图片-----》", media.getPath());
                        if (media.isCompressed()) {
                            mFinalFileNameList2.add(media.getCompressPath());
                        } else {
                            mFinalFileNameList2.add(media.getPath());
                        }

                    }
                    adapter2.setList(selectList2);
                    adapter2.notifyDataSetChanged();
                    uploadImage(mFinalFileNameList2, 2);
                    break;
                case 1882:
                    // 图片选择结果回调
                    selectList3 = PictureSelector.obtainMultipleResult(data);
                    mFinalFileNameList3 = new ArrayList<>();
                    // 已压缩时取压缩路径，否则取原图路径
                    for (LocalMedia media : selectList3) {
                        Log.i("图片-----》", media.getPath());
                        if (media.isCompressed()) {
                            mFinalFileNameList3.add(media.getCompressPath());
                        } else {
                            mFinalFileNameList3.add(media.getPath());
                        }

                    }
                    adapter3.setList(selectList3);
                    adapter3.notifyDataSetChanged();
                    uploadImage(mFinalFileNameList3, 3);
                    break;
                default:
                    break;
            }
        }
        
        // This switch runs for every result regardless of request code; RESULT_OK is -1, so it
        // never collides with codes 16 and 17.
        switch (resultCode) {

        //实习阶段
        case 16:
            List<MSchExtPrcPeriod> stuList = (List<MSchExtPrcPeriod>) data.getSerializableExtra("stuList");
            String mSelectedStu = new String();
            // The label reflects the count, for example 2 periods gives "已选择2个实习阶段", and an empty
            // list resets it to "请选择".
            if (stuList.size() >= 1) {
                mSelectedStu = StringUtil.getJoinString("已选择"+stuList.size()+"个实习阶段");
            } else {
                mSelectedStu = "请选择";
            }
            // Replaces the previous period choice outright; addSubsidyApply reads this list when
            // it builds the period arrays.
            addPeriodList =  stuList;

            mtvPrcPeriod.setText(mSelectedStu);
            break;
            //开户银行
        case 17:
            List<Ws0170BankDto> bankList = (List<Ws0170BankDto>) data.getSerializableExtra("bankList");
            String mSelectedBank = new String();
            // The label shows the first bank's subNm, or "请选择" when the returned list is empty.
            if (bankList.size() >= 1) {
                mSelectedBank = bankList.get(0).subNm;
            } else {
                mSelectedBank = "请选择";
            }
            // Stored even when empty, which makes addSubsidyApply send nothing until a bank is
            // picked again.
            addBankList = bankList;
            mtvBank.setText(mSelectedBank);
            break;
          
        }
    }

    /**
     * 自定义Adapter 用于显示缩略图及点击事件
     */
    private class GridViewAdapter extends SimpleAdapter{

        // 数据列表Data List
        private List<? extends Map<String, ?>> listData            = null;
        // 重复获取View保存Map
        private Map<String, View> positionMap                     = new HashMap<>();
        /**
         * Used to inflate grid cells; obtained from the Context passed to the constructor.
         */
        private LayoutInflater inflater;

        /**
         * Keeps its own reference to the data list so getView can read the "thumbRelativeUrl"
         * entry of each row.
         */
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses a recycled view and its cached ImageView when one is passed in; otherwise it
         * inflates item_at0071_grid_item and caches the ImageView in the tag. It returns the view
         * with the image left as it was, except that a blank thumbnail URL shows the placeholder.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            String strPosition = String.valueOf(position);
            ViewCache viewCache = null;
            // A recycled view must have come from this method, because the tag is cast to
            // ViewCache without a check.
            if (null != view) {
                viewCache = (ViewCache) view.getTag();
            } else {
                view = inflater.inflate(R.layout.item_at0071_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) view.findViewById(R.id.imageView1);

                view.setTag(viewCache);
            }

            // A null, empty or blank "thumbRelativeUrl" shows the common_no_pic_1 placeholder; a
            // value that is not a String would fail the cast here.
            if(StringUtil.isBlank((String)listData.get(position).get("thumbRelativeUrl"))){
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            }
            
            // Remembers the last view returned for each position, keyed by the position as a
            // string, so a reused view ends up listed under the newer position.
            this.positionMap.put(strPosition, view);

            return view;
        }
        /**
         * 视图组件Cache
         */
        public final class ViewCache{
            /**
             * Filled once when a cell is inflated and read back from the view's tag on reuse,
             * which avoids calling findViewById again.
             */
            public ImageView imageView1;
        }
    }
    
}
