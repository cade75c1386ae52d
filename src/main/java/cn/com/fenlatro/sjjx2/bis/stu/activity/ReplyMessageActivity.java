/*
 * Lets the user write a reply to a subject, attach up to nine images, upload them, and post the
 * reply to a web service. onIcCreate builds the screen. Picking images in the grid replaces
 * selectList and rebuilds mFinalFileNameList, then uploadImage sends each file in turn and
 * collects the server-side results in mPicList. On submit, createBbsReply sends the reply text
 * with mPicList serialized as JSON. The answer comes back through onResultReceived, which closes
 * the screen. The three lists stay aligned by index, so position i in each refers to the same
 * picked file.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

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
import cn.com.fenlatro.sjjx2.bis.stu.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0110.Wc0110BbsAttachFileDto;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lifecycle is driven through onIcCreate; view clicks arrive in onClick and web service answers
 * arrive in onResultReceived.
 */
public class ReplyMessageActivity extends SchBaseActivity implements AS004xConst {

    private ImageButton mIbBackOrMenu;// 返回、菜单按钮
    private TextView mtvTitle;//标题
    private TextView mSubmit;//提交
    /**
     * Rows for the SimpleAdapter grid, each holding one Bitmap under ITEM_IMAGE; only setImage
     * adds to it and only dialog removes from it.
     */
    private ArrayList<HashMap<String, Object>> mImageItem;
    private SimpleAdapter mSimpleAdapter;// 适配器
    private RelativeLayout mRlChoosePrcPeriod;// 选择过程的布局
    private TextView tvPrcPeriod;//选择时段
    private String prcPeriodId;
    public String reqFlg;
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;
    private String adoptFlg;
    public String chgReqFlg;

    //上传专用
    private List<UploadUtil> mUploadList;
    private UploadUtil mUpload; // 上传工具类
    private ProgressDialog mUplodDialog;
    private String mFileName; // 文件名
    private List<String> mFileNameList = new ArrayList<String>(); // 图片名集合
    /**
     * Running count of chosen images, raised by the camera and album results and lowered when
     * dialog confirms a delete.
     */
    private int mChooseNum = 0; // 已选图片数
    private Bitmap mBmp;
    /**
     * Local file paths in selection order. Index i matches selectList and mUploadList, and the
     * list is rebuilt from scratch on every picker result.
     */
    private List<String> mFinalFileNameList;//图片集合
    private AlertDialog mCancelUploadDialog;
    /**
     * One entry per file that uploaded with HTTP 200, in the same order. Uploading stops at the
     * first failure, so this list can be shorter than mFinalFileNameList.
     */
    private List<Wc0110BbsAttachFileDto> mPicList;//上传后返回获取的List;
    private EditText mEtContent;//回复的内容
    /**
     * Request codes for the camera and album screens, matched in onActivityResult.
     */
    private final int MVIDEO_OPEN = 21;
    private final int MIMAGE_OPEN = 22;
    private final int MREQUEST_TAKE_PHOTOS = 23;

    private LinearLayout mlLayout;
    private String commitTag;
    private String subjectId;
    private String name;
    private LinearLayout llContent;
    private String mJudgeFlg;
    private SharedPreferences mySharedPreferences;
    private boolean mExercitationFlg;
    private TextView tvReply; // 回复文字

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private boolean flg;
    /**
     * Set when an upload starts; the progress dialog's back key closes the screen only while this
     * is true.
     */
    private boolean mIsUploading; // 判断是否上传中
    private boolean mIsOnPicLongClick; // 判断图片是否被长按

    /**
     * ITEM_IMAGE is the SimpleAdapter map key; SUBJECT_ID, REPLY_CONTENT and IDENTITY_CTG are also
     * used as JSON field names in createBbsReply, and SUBJECT_ID as the intent extra key.
     */
    String ITEM_IMAGE = "itemImage";
    String TAKE_A_PHOTO = "拍照";
    String TAKE_A_VIDEO = "录像";
    String FROM_ALBUM = "从相册选择";
    String FROM_VIDEO_ALBUM = "从视频册选择";
    String IS_CHOOSE_NUM_CUSTOM_INTENT_KEY = "isChooseNumCustomIntentKey";
    String COULD_CHOOSE_NUM_INTENT_KEY = "couldChooseNumIntentKey";
    String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";
    String IMAGE_INTENT_KEY = "imageIntentKey";
    String SUBJECT_ID = "subjectId";
    String REPLY_CONTENT = "replyContent";
    String IDENTITY_CTG = "identityCtg";

    public static final String MFLG = "0";

    private RecyclerView mGridView1;
    private GridImageAdapter adapter;
    /**
     * Shared with the grid adapter and passed back into the picker through selectionMedia, so the
     * current selection shows as already chosen when the picker reopens.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * One cap of 9 used both by the adapter's add tile and by the picker's maxSelectNum.
     */
    private int maxSelectNum = 9;
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;


    @Override
    public void initData(Bundle savedInstanceState) {
        // Runs after initView because it writes into views that initView looks up; for a "name"
        // extra of "X" the label reads "回复X:".
        mtvTitle.setText("回复");
        mSubmit.setText("提交");
        subjectId = getIntent().getStringExtra(SUBJECT_ID);
        name = getIntent().getStringExtra("name");
        tvReply.setText("回复" + name + ":");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mSubmit = (TextView) findViewById(R.id.tvSubmit);
        mEtContent = (EditText) findViewById(R.id.etContent);
        tvReply = (TextView) findViewById(R.id.tvReply);
    }


    /**
     * Sets up the 4-column picture grid, wires delete and preview handlers, and asks for storage
     * permission.
     */
    private void initGridView() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        // Four columns, matching the picker's imageSpanCount(4); vertical and not reversed.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // The adapter keeps this list instance, so onActivityResult must call setList again after
        // it assigns a new selectList.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);

        adapter.setOnDeleteClickListener((new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                // mFinalFileNameList and mPicList are filled in the same order as selectList, so
                // one position removes the matching entry from each; mPicList may be shorter when
                // an upload stopped early.
                mFinalFileNameList.remove(position);
                if (position < mPicList.size()) {
                    mPicList.remove(position);
                }
            }
        }));

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // pictureToVideo maps the type to 1 for image, 2 for video and 3 for audio. Images
                // preview with the whole list so the user can swipe between them; any other value
                // does nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ReplyMessageActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(ReplyMessageActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(ReplyMessageActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // When permission is granted, the picker's cache directory files are deleted; when it is
        // denied, only a toast is shown. onError and onComplete do nothing.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(ReplyMessageActivity.this);
                        } else {
                            Toast.makeText(ReplyMessageActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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
     * Called by the adapter's add tile. The picker result returns to onActivityResult, which
     * handles it only when requestCode equals PictureConfig.CHOOSE_REQUEST and the result is
     * RESULT_OK.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(ReplyMessageActivity.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)// 主题样式设置
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高
                    .withAspectRatio(0, 0)// 裁剪比例
                    .hideBottomControls(true)// 是否显示uCrop工具栏
                    .isGif(true)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(false)// 是否显示裁剪矩形边框
                    .showCropGrid(false)// 是否显示裁剪矩形网格
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(selectList)// 是否传入已选图片
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188);//结果回调onActivityResult code
        }
    };

    /**
     * Confirms deleting grid item i. Position i in mImageItem maps to i - 1 in mFinalFileNameList,
     * so item 3 removes path 2.
     */
    protected void dialog(final int i) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(this.getResources().getString(R.string.as0021_make_sure_delete));
        builder.setPositiveButton(this.getResources().getString(R.string.as0021_positive_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The count, both lists and the adapter are updated together so the grid and the
                // upload paths stay in step; the long-click flag is cleared only on confirm.
                mChooseNum--;
                mImageItem.remove(i);
                mFinalFileNameList.remove(i - 1);
                mSimpleAdapter.notifyDataSetChanged();
                mIsOnPicLongClick = false;
            }
        });
        builder.setNegativeButton(this.getResources().getString(R.string.as0021_nagetive_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    // 返回各个模块的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the camera, album and period-selection results; the image picker result is
        // checked separately after this switch.
        switch (requestCode) {
            case MREQUEST_TAKE_PHOTOS: // 选择图片
                try {
                    // 16777216 bytes is 16 × 1024 × 1024, which matches the 16 in the message. The
                    // break leaves the switch so the file is not added. If getFileSize throws, the
                    // error is shown but the file is still added.
                    if ((int) FileUtil.getFileSize(mFileName) > 16777216) {
                        showErrorMsg(StringUtil.getJoinString(
                                "请选取不超过",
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

            case MIMAGE_OPEN: // 从相册选择图片文件
                if (resultCode == RESULT_OK) {
                    // Each file above the student's ulMaxImgSize is removed; i-- makes the loop
                    // re-check the slot that the next file shifts into.
                    mFileNameList = data
                            .getStringArrayListExtra(IMAGE_INTENT_KEY);
                    // 判断所选取的图片是否超过上限
                    for (int i = 0; i < mFileNameList.size(); i++) {
                        try {
                            // 获取图片大小
                            int imgSize = (int) FileUtil
                                    .getFileSize(mFileNameList.get(i));
                            String strLmt = super.getStuDto().ulMaxImgSize;
                            if (imgSize > Integer.parseInt(strLmt)) {
                                showErrorMsg(StringUtil.getJoinString(
                                        "请选取不超过",
                                        String.valueOf((Integer.parseInt(strLmt) / 1024 / 1024)),
                                        "兆的图片"));
                                mFileNameList.remove(i);
                                i--;
                            }
                        } catch (Exception e) {
                            showErrorMsg(getMessage(e.getMessage()));
                        }
                    }
                    // Counts only the files that passed the size check.
                    mChooseNum += mFileNameList.size();
                    if (mFileNameList != null && mFileNameList.size() != 0) {
                        for (String mFileName : mFileNameList) {
                            mFinalFileNameList.add(mFileName);
                            setImage(mFileName);
                        }
                    }
                }
                break;
            // As the last case this needs no break; the "prcPeriodCtg" extra is shown and the
            // "prcPeriodId" extra is kept.
            case 10000:
                tvPrcPeriod.setText(data.getExtras().get("prcPeriodCtg").toString());
                prcPeriodId = data.getExtras().get("prcPeriodId").toString();
        }
        // A cancelled or failed pick leaves the earlier selection and its uploads untouched.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(data);
            // 已压缩的图片取压缩后路径，否则取原图路径
            mFinalFileNameList = new ArrayList<>();
            for (LocalMedia media : selectList) {
                Log.i("图片-----》", media.getPath());
                // With compress(true) and minimumCompressSize(100), a file may skip compression,
                // and then the original path is used.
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

    /**
     * Compresses the file to a Bitmap, appends it to mImageItem and builds a new SimpleAdapter
     * over the whole list on every call.
     */
    private void setImage(String mFileName) {
        // 压缩图片
        Bitmap bitmap = ImageUtil.compressBmp(getActivity(), mFileName);
        // 动态创建新的图片Map
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(ITEM_IMAGE, bitmap);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(ReplyMessageActivity.this, mImageItem, R.layout.griditem_addpic, new String[]{ITEM_IMAGE}, new int[]{R.id.imageView1});
        // ViewBinder()接口：对Adapter绑定的数据进行处理类
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            // By default SimpleAdapter binds an ImageView only from a resource id or a string, so
            // this binder draws Bitmap values itself. Returning false leaves other views to the
            // default binding.
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView iv = (ImageView) view;
                    ImageUtil.setScaledImg(iv, (Bitmap) data);
                    return true;
                } else
                    return false;
            }
        });
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * 图片上传
     */
    private void uploadImage() {
        // 上传时显示进度圈，防止其他操作
        showProgressDialog();
        mIsUploading = true;

        // 开启上传
        mUploadList = new ArrayList<UploadUtil>();
        try {
            if (mFinalFileNameList != null && mFinalFileNameList.size() > 0) {
                for (int i = 0; i < mFinalFileNameList.size(); i++) {
                    // 上传的servlet地址
                    mUpload = new UploadUtil(mFinalFileNameList.get(i),
                            new StringBuilder(BaseActivity.serverUrl).append("/UploadServlet")
                                    .toString());
                    mUpload.setDaemon(true);
                    mUploadList.add(mUpload);
                }
            }
            // Reset before the round starts so it holds only this round's results.
            mPicList = new ArrayList<Wc0110BbsAttachFileDto>();
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Uploads run one after another. Each is submitted to the pool, then polled
                    // until its response code is no longer 0, which marks it as finished.
                    for (int i = 0; i < mUploadList.size(); i++) {
                        asyncThreadPool.execute(mUploadList.get(i));
                        // 判断异步访问线程程序是否结束
                        while (true) {
                            if (mUploadList.get(i).getResponseCode() != 0) {
                                break;
                            }
                        }
                        // 成功后，获取返回保存的图片路径，显示的文件名称
                        if (HttpURLConnection.HTTP_OK == mUploadList.get(i)
                                .getResponseCode()) {
                            Wc0110BbsAttachFileDto ub = new Wc0110BbsAttachFileDto();
                            ub.filePath = mUploadList.get(i).getTempFilePath();
                            ub.fileNm = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            mPicList.add(ub);
                        } else {
                            // On any other code the dialog closes, a toast is posted to the UI
                            // thread, and the loop stops, so later files are not uploaded.
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }
                        // 全部上传完成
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
     * Builds the request JSON with the subject id, the reply text and identity category "01". The
     * attachment JSON is added only when local paths exist, and it is serialized from mPicList
     * rather than from the local paths. The request runs on the pool as service "wc0110", method
     * "createBbsReply", and the answer reaches onResultReceived under that method name.
     */
    private void createBbsReply() {
        JSONObject requestParam = new JSONObject();
        super.setJSONObjectItem(requestParam, SUBJECT_ID, subjectId);
        super.setJSONObjectItem(requestParam, REPLY_CONTENT, mEtContent.getText().toString());
        super.setJSONObjectItem(requestParam, IDENTITY_CTG, "01");
        if (mFinalFileNameList != null && mFinalFileNameList.size() != 0) {
            super.setJSONObjectItem(requestParam, "bbsImgInfoJSON", super.changeToJsonStr(mPicList) );
        }
        WebServiceTool webServiceTool = new WebServiceTool(this, requestParam, "wc0110", "createBbsReply");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 进度圈
     */
    private void showProgressDialog() {
        // Created once and reused. Because it cannot be cancelled by touch or by the back key,
        // only the key listener below can close it early.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // 监听按键事件
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning true consumes every key, so back does nothing once mIsUploading is
                // false.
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
     * 关闭进度圈
     */
    private void dismissProgressDialog() {
        // The null and isShowing checks let this be called from both the failure and completion
        // paths, and before any dialog exists.
        if (mUplodDialog != null && mUplodDialog.isShowing())
            mUplodDialog.dismiss();
    }


    @Override
    public void setOnClickListener() {
        mIbBackOrMenu.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
    }

    /**
     * The layout must be set before any findViewById. initView runs before initGridView and
     * initData because both use the views it finds, and listeners are attached last.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reply_message);
        initView(savedInstanceState);
        initGridView();
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Back goes through onBackPressed. Submit needs non-empty reply text; images are optional.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                this.onBackPressed();
                break;
            case R.id.tvSubmit:
                if (StringUtil.isEmpty(mEtContent.getText().toString())) {
                    showErrorMsg("回复内容不能为空哦...");
                } else {
                    createBbsReply();
                }
                break;
        }
    }

    /**
     * Only "createBbsReply" is handled; answers for other method names are ignored.
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        switch (methodName) {
            case "createBbsReply":
                // On SYSTEM_ERR the screen stays open with the typed text kept, as on
                // AddMessageActivity. Otherwise result code 1 with an empty intent tells the caller
                // a reply was created.
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    return;
                }
                setResult(1,new Intent());
                finish();
                break;
        }
    }
}
