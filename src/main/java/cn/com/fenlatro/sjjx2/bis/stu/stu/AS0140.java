/*
 * Lets a student in an internship period report one month's salary: the month, payday, amount,
 * remarks and up to three picture attachments. onIcCreate binds the views, sets up the picture
 * grid and the storage permission, then initData limits both date pickers to the term dates in
 * shared preferences. When opened with indexFlg "1", initData also fills the form from a passed
 * Ws0040SalaryListDto. Chosen pictures come back through onActivityResult with request 188, which
 * rebuilds the path list and uploads the files one at a time on a background thread, collecting
 * server paths in mPicList. Submitting checks the three required fields and sends everything to
 * the wc0030 reportSalaryInfo service.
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
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.stu.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0120.Wc0120AttachFileDto;
import cn.com.fenlatro.sjjx2.bis.stu.widget.CustomDatePicker;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040SalaryListDto;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.zhy.view.flowlayout.TagFlowLayout;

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

import org.json.JSONObject;

/***
 * @explain 实习阶段-入职后提报月薪信息
 */
@SuppressWarnings({ "CanBeFinal", "checkstyle:AvoidEscapedUnicodeCharacters",
                    "checkstyle:EmptyForIteratorPad" })
public class AS0140 extends SchBaseActivity {

    // 后退按钮
    private ImageButton mIbBackOrMenu;
    // 标题
    private TextView    mtvTitle;
    // 提交
    private TextView    mSubmit;
    // 离实习校下拉列表
    private List<MCode> mcodeList;
    // 实习阶段id
    private String      prcPeriodId;
    // 实习阶段
    private TextView    tvPrcPeriod;
    // 离校下拉列表选中值(code)
    private String      leaveTypeCode;
    // 离校请假下拉列表
    private TextView    tvSchTeaAdopt;
    // 提报月份
    private TextView    tvUpdateMonth;
    // 发薪日期
    private TextView    tvPayDay;
    // 实习薪资
    private EditText    tvInternshipSalary;
    // 其他事项
    private EditText    etPrcStation;
    // 备注
    private EditText    mEtContent;
    private TextView    tvLeaveRemit;
    // 上传状态
    private boolean     mIsUploading;
    // 图片上传文件
    private List<Wc0120AttachFileDto> mPicList;
    // 标准相机保存的路径
    private String      mFileName;
    private TagFlowLayout   leaveRemitGridView, schTeaAdoptGridView;
    private RelativeLayout  mRlChoosePrcPeriod;
    // 有GridView的Layout
    private LinearLayout    mlLayout;
    private LinearLayout    llContent;
    private List<String>    leaveRemits;
    // 调用系统显示图片用是否长按删除标识
    private boolean         mIsOnPicLongClick;
    // 图片列表数据
    private ArrayList<HashMap<String, Object>> mImageItem;
    // 适配器
    private SimpleAdapter           mSimpleAdapter;
    private Bitmap                  mBmp;
    // Count of images added through the MIMAGE_OPEN and camera results; dialog lowers it again on
    // delete.
    private int mChooseNum = 0;
    // 是否实习期标识
    private boolean mExercitationFlg;
    // 上传等待中显示进度圈对象
    private ProgressDialog mUplodDialog;
    // 上传类对象
    private UploadUtil mUpload;
    // One UploadUtil per entry of mFinalFileNameList, in the same order, so index i of both lists
    // refers to the same file; rebuilt on every uploadImage call.
    private List<UploadUtil>    mUploadList;
    // 取消上传钮
    private AlertDialog         mCancelUploadDialog;
    // 视频选取
    private final int MVIDEO_OPEN = 21;
    // 图片选取
    private final int MIMAGE_OPEN = 22;
    // 拍照
    private final int MREQUEST_TAKE_PHOTOS = 23;
    // 添加每个条目的时候图片和路径要对应
    private List<String> mFileNameList = new ArrayList<String>();
    private RelativeLayout mBeginDate,mEndDate;
    private Intent mIntent;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    // 删除图片的判断标志
    public static final String MFLG = "0";
    // 预约跨专业实习取消专用判断标志（上次请求帧时使用）
    public String reqFlg;
    // 预约跨专业实习取消专用判断标志（上次请求热键时使用）
    public String chgReqFlg;
    // now holds the moment initData ran, formatted as yyyy-MM-dd HH:mm.
    private String beginShowTime,now;
    private String endShowTime;
    private boolean flg;
    private String adoptFlg;
    private String commitTag,mJudgeFlg,mTermBeginDate,mTermEndDate;
    // initData declares a local of the same name, which shadows this field, and both picker
    // handlers write through that local.
    private SharedPreferences mySharedPreferences;
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;
    // Both stay null when initData returns early because the term has ended; onClick checks for
    // that before showing them.
    private CustomDatePicker customDatePicker1, customDatePicker2;
    // 图片上传
    private List<String> mFinalFileNameList;

    // Map key under which setImage stores each bitmap in mImageItem, and the from-key given to
    // SimpleAdapter.
    String ITEM_IMAGE = "itemImage";
    // 标准相机拍照
    String TAKE_A_PHOTO = "拍照";
    // 录像
    String TAKE_A_VIDEO = "录像";
    // 从相册选择
    String FROM_ALBUM = "从相册选择";
    // 从视频册选择
    String FROM_VIDEO_ALBUM = "从视频册选择";

    String IS_CHOOSE_NUM_CUSTOM_INTENT_KEY = "isChooseNumCustomIntentKey";
    String COULD_CHOOSE_NUM_INTENT_KEY = "couldChooseNumIntentKey";
    String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";
    // Extra key from which the MIMAGE_OPEN result reads its list of file paths.
    String IMAGE_INTENT_KEY = "imageIntentKey";

    private RecyclerView mGridView1;
    private GridImageAdapter adapter;
    // Current picker selection. The grid adapter shows this same list, the picker receives it as
    // its preselection, and result 188 replaces it whole.
    private List<LocalMedia> selectList = new ArrayList<>();
    // Caps both the grid adapter and the picker, so at most three pictures can be attached.
    private int maxSelectNum = 3;
    // Restricts the gallery picker to images only.
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;

    // Runs after the views and grid exist, because it writes into tvUpdateMonth,
    // tvInternshipSalary and tvPayDay.
    @Override
    public void initData(Bundle savedInstanceState) {
        SharedPreferences mySharedPreferences=super.getSharedPreferences(this);
        // Formatted with Locale.CHINA so the digits and separators stay fixed whatever the device
        // locale.
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        beginShowTime =mySharedPreferences.getString("beginDate",null);
        endShowTime = mySharedPreferences.getString("endDate",null);
        mTermBeginDate = mySharedPreferences.getString("termBeginDate",null);
        mTermEndDate = mySharedPreferences.getString("termEndDate",null);
        if(StringUtil.isBlank(mTermBeginDate)){
            mTermBeginDate = mySharedPreferences.getString("termBeginDate",null);
        }
        if(StringUtil.isBlank(mTermEndDate)){
            mTermEndDate = mySharedPreferences.getString("termEndDate",null);
        }
        // Today is compared with the stored term end date; when DateUtil reports true, the method
        // stops here, so neither picker is built and a passed record is not restored.
        if(DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD(),mTermEndDate)){
            showErrorMsg("实习阶段已结束，无法申请");
            return;
        }
        // Both pickers share the range from term begin to term end, each bound given as the date
        // with dashes plus " 00:00".
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps only year and month from the picked value, so "YYYY-MM-DD HH:mm" becomes
                // "YYYY-MM"; the full value is then saved under the beginDate key.
                tvUpdateMonth.setText(time.split(" ")[0].substring(0,7));
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("beginDate", time);
                editor.commit();
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ", "00:00")
        , StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00"));
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        // Hiding the day as well makes this picker a month picker.
        customDatePicker1.showSpecificDay(false);
        customDatePicker1.setIsLoop(true);
        // Same range as the month picker, but the day stays visible because a full pay date is
        // needed.
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps only the date part, "YYYY-MM-DD"; this handler also writes to the
                // beginDate key.
                tvPayDay.setText(time.split(" ")[0]);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("beginDate", time);
                editor.commit();
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermBeginDate, "-"), " ", "00:00")
                , StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00"));
        customDatePicker2.showSpecificTime(false); // 不显示时和分
        customDatePicker2.setIsLoop(true);

        //如果有暂存信息进行渲染页面
        if(StringUtil.isEquals(getIntent().getStringExtra("indexFlg"),"1")) {
            // Edit mode: the record's salaryMonth is stored as "YYYYMM", so a dash is inserted
            // after four characters, e.g. "YYYYMM" becomes "YYYY-MM".
            Ws0040SalaryListDto data = (Ws0040SalaryListDto) getIntent().getSerializableExtra("data");
            String tvUpdateMonth1 = data.salaryMonth.substring(0, 4) + "-" + data.salaryMonth.substring(4, data.salaryMonth.length());
            tvUpdateMonth.setText(tvUpdateMonth1);
            tvInternshipSalary.setText(data.salary);
            // salaryDate is turned into display form by DateUtil.getShowDate; the month stays
            // fixed later because onClick refuses to reopen its picker in this mode.
            tvPayDay.setText(DateUtil.getShowDate(data.salaryDate));
        }
    }

    // Only looks up views. mEtContent and etPrcStation both resolve R.id.etPrcStation, so they are
    // one and the same EditText.
    @Override
    public void initView(Bundle savedInstanceState) {
        mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // 提交
        mSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSchTeaAdopt = (TextView) findViewById(R.id.tvSchTeaAdopt);
        // 提报月份
        tvUpdateMonth = (TextView) findViewById(R.id.tvUpdateMonth);
        //备注
        mEtContent = (EditText) findViewById(R.id.etPrcStation);
        //预约日期
        mBeginDate = (RelativeLayout) findViewById(R.id.beginDateRL);
        //预约日期
        mEndDate = (RelativeLayout) findViewById(R.id.endDateRL);
        // 请假时长
        tvLeaveRemit = (TextView) findViewById(R.id.tvLeaveRemit);
        // 实习薪资
        tvInternshipSalary = (EditText) findViewById(R.id.tvInternshipSalary);
        // 其他事项
        etPrcStation = (EditText) findViewById(R.id.etPrcStation);
        // 发薪日期
        tvPayDay = (TextView) findViewById(R.id.tvPayDay);
    }

    // Order matters: initView must come first because initGridView and initData both use its
    // views. initData may return early, which is why the grid and the click listeners do not
    // depend on it.
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0140);
        initView(savedInstanceState);
        // 初始化
        initGridView();
        initData(savedInstanceState);
        setOnClickListener();
    }

    //初始化GridView
    private void initGridView() {
        //软键盘弹出时平移窗口
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        // Four cells per row, matching imageSpanCount(4) in the picker.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        // The adapter shares selectList by reference and calls onAddPicClickListener when its add
        // cell is tapped.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position,View view) {
                // Both lists are indexed by the adapter position, so they must stay aligned with
                // selectList for the same entry to leave all three. mPicList is shorter after a
                // failed or unfinished upload, and a picture past its end has no record to remove.
                mFinalFileNameList.remove(position);
                if (position < mPicList.size()) {
                    mPicList.remove(position);
                }
            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against taps while nothing is selected; position indexes selectList
                // directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The library maps the media MIME type to 1 for image, 2 for video and 3 for
                    // audio; any other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AS0140.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AS0140.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AS0140.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // Asks for external storage write access once per screen; on success the picker library's
        // cache directory is cleared, otherwise a toast explains that the permission is missing.
        RxPermissions rxPermission = new RxPermissions(this);

        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(AS0140.this);
                        } else {
                            Toast.makeText(AS0140.this,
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

    //加号event
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the image gallery with the current selection preselected. The result returns to
        // onActivityResult as request 188, which replaces selectList and uploads again.
        @Override
        public void onAddPicClick() {

            PictureSelector.create(AS0140.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置 具体参考 values/styles
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)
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
                    .forResult(188);//结果回调onActivityResult code
        }
    };

    // 删除image
    protected void dialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.as0021_make_sure_delete));
        builder.setPositiveButton(getResources()
                .getString(R.string.as0021_positive_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mChooseNum--;
                        // mImageItem is removed at position but the path list at position - 1, so
                        // grid position p maps to path index p - 1.
                        mImageItem.remove(position);
                        mFinalFileNameList.remove(position - 1);
                        mSimpleAdapter.notifyDataSetChanged();
                        mIsOnPicLongClick = false;
                    }
                });
        builder.setNegativeButton(getResources().getString(
                R.string.as0021_nagetive_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The first switch runs for every resultCode. The second switch below only runs on
        // RESULT_OK, and an early return here also skips it.
        switch (requestCode) {
            case MIMAGE_OPEN:
                if (resultCode == RESULT_OK) {
                    // 获取图片的V路径
                    mFileNameList = intent.getStringArrayListExtra(IMAGE_INTENT_KEY);
                    /**判断照片的大小是不是超过系统约定的大小*/
                    for (int i=0; i < mFileNameList.size(); i++) {
                        try {
                            // ulMaxImgSize is in bytes, and the message shows it in whole
                            // megabytes, e.g. 5242880 gives 5.
                            if ((int) FileUtil.getFileSize(mFileNameList.get(i)) > Integer.parseInt(super.getStuDto().ulMaxImgSize)) {
                                showErrorMsg(StringUtil.getJoinString("请选取不超过",
                                        String.valueOf(Integer.parseInt(super.getStuDto().ulMaxImgSize) / 1024 / 1024), "兆的图片"));
                                // After a removal the later entries shift left, so i is stepped
                                // back to check the entry that now sits at i.
                                mFileNameList.remove(i);
                                i--;
                            }
                        } catch (Exception e) {
                            // When the size cannot be read, the message is shown but the file
                            // stays in the list.
                            showErrorMsg(getMessage(e.getMessage()));
                        }

                    }
                    // Only files that passed the size check are counted and added to the upload
                    // paths.
                    mChooseNum += mFileNameList.size();
                    if (null != mFileNameList && mFileNameList.size() != 0) {
                        for (String item : mFileNameList) {
                            mFinalFileNameList.add(item);
                            setImage(item);
                        }
                    }
                }
                break;
            case MREQUEST_TAKE_PHOTOS:
                try {
                    // Camera shots have a fixed limit of 16 MiB, 16777216 bytes; an oversized
                    // photo returns before it is added to any list.
                    if ((int) FileUtil.getFileSize(mFileName) > 1024 * 1024 * 16) {
                        showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(16), "兆的图片"));
                        return;
                    }
                } catch (Exception e) {
                    showErrorMsg(getMessage(e.getMessage()));
                }
                // Runs even when the size check threw, so the photo is still added.
                mFinalFileNameList.add(mFileName);
                mChooseNum++;
                setImage(mFileName);
                break;

            case MVIDEO_OPEN:
                break;

            //选择实习阶段后回调
            case 10000:
				// Result of the internship period chooser, read from the prcPeriodCtg and
				// prcPeriodId extras.
				tvPrcPeriod.setText(intent.getExtras().get("prcPeriodCtg").toString());
				prcPeriodId = intent.getExtras().get("prcPeriodId").toString();
                break;
        }
        if(resultCode == RESULT_OK) {
            // 返回离校请假下拉列表选中值(name)
            switch (requestCode) {
                // Request 18 is the one started from the tvSchTeaAdopt click; it returns both the
                // shown name and its code.
                case 18:
                    tvSchTeaAdopt.setText(intent.getExtras()
                            .getString("leaveType"));
                    // 返回离校请假下拉列表选中值(code)
                    leaveTypeCode = intent.getExtras().getString(
                            "leaveTypeId");
                    break;
                case 188:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(intent);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                    mFinalFileNameList = new ArrayList<>();
                    // Prefers the compressed file when the picker compressed the image, otherwise
                    // the original path. Entry i therefore matches selectList entry i, which the
                    // grid's delete handler relies on.
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        if(media.isCompressed()) {
                            mFinalFileNameList.add(media.getCompressPath());
                        }else{
                            mFinalFileNameList.add(media.getPath());
                        }
                    }
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // Every result re-uploads the whole selection, since uploadImage starts a new
                    // mPicList each time.
                    uploadImage();
                    break;
            }
        }
    }

    // 设定图片
    private void setImage(String response) {
        // 新建HashMap用set设置图片
        HashMap<String, Object> map = new HashMap<String, Object>();
        // 压缩图片
        Bitmap bitmap = ImageUtil.compressBmp(getActivity(), response);
        // The bitmap is compressed first by ImageUtil, so large photos are not held at full size.
        map.put(ITEM_IMAGE, bitmap);
        mImageItem.add(map);
        // A new SimpleAdapter is built on each call over the shared mImageItem list.
        mSimpleAdapter = new SimpleAdapter(this, mImageItem,
                R.layout.griditem_addpic, new String[]{ITEM_IMAGE},
                new int[]{R.id.imageView1});
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                // Bitmaps are drawn scaled into the ImageView; returning false for anything else
                // leaves that view to SimpleAdapter's default binding.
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

    // 选择图片上传
    private void uploadImage() {
        // The dialog opens on the calling thread before any upload task is created.
        showProgressDialog();
        mIsUploading = true;
        mUploadList = new ArrayList<>();

        try {
            if (null != mFinalFileNameList && mFinalFileNameList.size() > 0) {
                for (int i = 0; i < mFinalFileNameList.size(); i++) {
                    // Each file goes to the UploadServlet under BaseActivity.serverUrl.
                    mUpload = new UploadUtil(mFinalFileNameList.get(i), new StringBuilder(BaseActivity.serverUrl).append("/UploadServlet").toString());
                    // 设为守护线程
                    mUpload.setDaemon(true);
                    mUploadList.add(mUpload);
                }
            }

            // 上传后的附件信息
            mPicList = new ArrayList<>();
            // The coordinator runs off the main thread and uploads strictly one file at a time.
            // With no paths its loop does nothing, so the dialog then stays until the back key in
            // showProgressDialog closes the screen.
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        // The busy wait below polls getResponseCode until it leaves 0, so it only
                        // ends if the pool runs this upload on a thread other than the
                        // coordinator's.
                        asyncThreadPool.execute(mUploadList.get(i));
                        //等待图片上传完成
                        while (mUploadList.get(i).getResponseCode() == 0) {
                        }
                        //图片上传失败,关闭进度条，并提示用户
                        if (200 != mUploadList.get(i).getResponseCode()) {
                            // On the first non-200 code the loop breaks, so later files are not
                            // sent and mPicList keeps only the files uploaded before it.
                            dismissProgressDialog();
                            // Toasts must be shown on the main thread, hence runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        } else {
                            //图片上传成功，生成图片实体数据
                            Wc0120AttachFileDto attachFileDto = new Wc0120AttachFileDto();
                            // The server's temporary path is kept for the report, and the file
                            // name is cut after the last separator, e.g. "/a/b/c.jpg" gives
                            // "c.jpg".
                            attachFileDto.filePath = mUploadList.get(i).getTempFilePath();
                            attachFileDto.fileNm = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            mPicList.add(attachFileDto);
                            //全部上传成功关闭进度条
                            if (i == mUploadList.size() - 1) {
                                // Only reaching the last index closes the dialog, so success means
                                // every file returned 200.
                                dismissProgressDialog();
                            }
                        }
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            // 文件过大提示
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }


    // 取得离校请假和离校原因
    private void initStuLeave() {
        // Sends an empty parameter object to wc0120 initStuLeave; the reply goes to
        // onResultReceived under that method name.
        JSONObject params = new JSONObject();
        WebServiceTool wsTool = new WebServiceTool(this, params, "wc0120", "initStuLeave");
        wsTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wsTool);
    }


    // 提报薪资信息
    private void applyLeave() {
        JSONObject jsonObject = new JSONObject();
        // Dashes are stripped so "YYYY-MM" is sent as "YYYYMM"; salaryDate below goes from
        // "YYYY-MM-DD" to "YYYYMMDD" the same way.
        super.setJSONObjectItem(jsonObject, "salaryMonth", tvUpdateMonth.getText().toString().replace("-", ""));
        // The period id comes from the base class, not from the prcPeriodId field set by request
        // 10000.
        super.setJSONObjectItem(jsonObject, "prcPeriodId", super.getPrcPeriodId());
        super.setJSONObjectItem(jsonObject, "salaryDate",  tvPayDay.getText().toString().replace("-", ""));
        super.setJSONObjectItem(jsonObject, "salary",  tvInternshipSalary.getText().toString());
        super.setJSONObjectItem(jsonObject, "reportRemark",  etPrcStation.getText().toString());
        // Sends the attachment records gathered by the latest uploadImage run as a JSON string.
        super.setJSONObjectItem(jsonObject, "salaryAttachInfo",  super.changeToJsonStr(mPicList));

        // Runs on the shared pool; the reply comes back through onResultReceived with method
        // "reportSalaryInfo".
        WebServiceTool wsTool = new WebServiceTool(this, jsonObject, "wc0030", "reportSalaryInfo");
        wsTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wsTool);
    }

    @Override
    public void onResultReceived(String result, String method) {
        switch (method) {
            case "reportSalaryInfo":
                // Any reply other than SYSTEM_ERR counts as success: result code 13 is returned to
                // the caller and the screen closes. On SYSTEM_ERR it stays open for another try.
                if(!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    setResult(13,new Intent());
                    finish();
                }
                break;
        }
    }

    private void showProgressDialog() {
        // Built once and reused, and it cannot be cancelled by touch or the back button.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");

        }
        mUplodDialog.show();
        // The key listener is set again on every show, replacing the previous one.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back during an upload closes the dialog and the whole screen; returning true
                // consumes every key, so the dialog never handles one itself.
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

    private void dismissProgressDialog() {
        // Safe to call before the dialog exists or after it has closed.
        if (mUplodDialog != null) {
            if (mUplodDialog.isShowing()) {
                mUplodDialog.dismiss();
            }
        }
    }

    @Override
    public void setOnClickListener() {
        // The activity itself is the listener, and onClick tells the views apart by id.
        mIbBackOrMenu.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        tvUpdateMonth.setOnClickListener(this);
        tvPayDay.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 返回键
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // 离校
            case R.id.tvSchTeaAdopt:
                // Opens the shared code chooser with commoncode 18 and mcodeList; request 18
                // matches the result branch in onActivityResult.
                Intent intent1 = new Intent(this, AS0071Common.class);
                intent1.putExtra("commoncode", String.valueOf(18));
                Bundle bundle = new Bundle();
                bundle.putSerializable("leaveType",
                        (Serializable) mcodeList);
                intent1.putExtras(bundle);
                super.startActivityForResult(intent1, 18);
                break;
            // 提交
            case R.id.tvSubmit:
                // Required fields are checked in order month, salary, payday, and only the first
                // empty one is reported; remarks and pictures are optional.
                if(StringUtil.isEmpty(tvUpdateMonth.getText().toString())){
                    showErrorMsg("薪资月份不能为空");
                    return;
                }
                if(StringUtil.isEmpty(tvInternshipSalary.getText().toString())){
                    showErrorMsg("实习薪资不能为空");
                    return;
                }
                if(StringUtil.isEmpty(tvPayDay.getText().toString())){
                    showErrorMsg("发薪日期不能为空");
                    return;
                }
                // 提报薪资
                applyLeave();
                break;
            case R.id.tvUpdateMonth:
                // In edit mode the month identifies the record, so it stays fixed.
                if(StringUtil.isEquals(getIntent().getStringExtra("indexFlg"),"1"))
                {
                    showErrorMsg("薪资月份无法更改");
                    return;
                }
                // Null here means initData found the term already over.
                if (customDatePicker1 == null) {
                    showErrorMsg("实习阶段已结束，无法申请");
                    return;
                }
                // The current text is passed so the picker opens at the value already shown.
                customDatePicker1.show(tvUpdateMonth.getText().toString());
                break;
            case R.id.tvPayDay:
                if (customDatePicker2 == null) {
                    showErrorMsg("实习阶段已结束，无法申请");
                    return;
                }
                customDatePicker2.show(tvPayDay.getText().toString());
                break;
            default:
                break;
        }
    }
}
