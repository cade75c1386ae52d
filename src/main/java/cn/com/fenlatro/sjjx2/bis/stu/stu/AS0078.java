/*
 * Lets a student choose an internship agreement type and attach up to nine images, upload them,
 * and submit the result. The two radio options map to conCtg "01" or "02". Images are picked with
 * the picture selector, and each file goes to serverUrl + "/UploadServlet" one at a time on
 * asyncThreadPool. The agreement type and the server-side file paths are then submitted to web
 * service ws0040 method setPrcCon. selectList (grid contents), mFinalFileNameList (local paths,
 * index-aligned with the grid) and mtSchExtPrcStuReqFile (upload results in the same order) are
 * shared by the grid callbacks, onActivityResult and the upload thread. Each new selection
 * rebuilds the file list and uploads every file again, and submit stays blocked until each file
 * has a result.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import com.luck.picture.lib.PictureSelector;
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
 * Click and web-service callbacks arrive at onClick and onResultReceived because the activity
 * registers itself as the listener for both. It also receives the radio group's changes directly.
 */
public class AS0078 extends SchBaseActivity implements  AS004xConst, RadioGroup.OnCheckedChangeListener {

    private TextView mTvSubmit;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private RadioGroup radioGroup;
    private RadioButton rbBtn1;
    private RadioButton rbBtn2;
    private String conCtg;//合作类型01：校企合作，02：自主
    private ArrayList<HashMap<String, Object>> mImageItem;
    private SimpleAdapter mSimpleAdapter;// 适配器
    private WebServiceTool mWebServiceTool;
    private boolean mIsOnPicLongClick; // 标志:是否长按图片,true:是,false:否
    private ProgressDialog mUplodDialog;
    /** 选择图片的数量 */
    private int mChooseNum = 0;
    /** 视频打开 */
    private final int MVIDEO_OPEN = 21;
    /** 图片打开 */
    private final int MIMAGE_OPEN = 22;
    /** 拍照预览 */
    private final int MREQUEST_TAKE_PHOTOS = 23;
    /** 显示图片 */
    private Bitmap mBmp;
    /** 待上传的文件路径列表 */
    private List<String> mFinalFileNameList;
    /** 拍照文件路径全名 */
    private String mFileName;
    /** 上传工具类 */
    private UploadUtil mUpload;
    /** 上传工具类 */
    private List<UploadUtil> mUploadList;
    /** 选择的文件名称列表 */
    private List<String> mFileNameList = new ArrayList<String>();
    /** 是否正在上传文件 */
    private boolean mIsUploading;
    private AlertDialog mCancelUploadDialog;
    /** 上传后的文件信息列表 */
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;

    /**
     * A four-column grid of the chosen media, backed by selectList through adapter.
     */
    private RecyclerView mGridView1;
    private GridImageAdapter adapter;
    private boolean mAlreadyChooseVideo = false; //已经选择了视频
    /**  选中resultList  */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**  最大图片选择数量 */
    private int maxSelectNum = 9;
    /**  共同属性的图片选择模式  */
    private int chooseMode = PictureMimeType.ofImage();
    /**  图片选择器主题样式  */
    private int themeId = R.style.picture_default_style;

    /**
     * Setup runs in this order: layout, views, grid and permission request, listeners, then data.
     * setOnClickListener needs radioGroup and the buttons, which initView looks up first.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0078);
        initView(savedInstanceState);
        initGridView();
        setOnClickListener();
        initData(savedInstanceState);
    }

    /**
     * Sets the window to resize for the keyboard and locks portrait orientation. It then builds
     * the grid over selectList, capped at maxSelectNum, and wires the delete and preview
     * callbacks. Finally it asks for storage write permission.
     */
    private void initGridView(){
        // 软键盘弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        // selectList is passed here once, but onActivityResult replaces selectList with a new list
        // object. So it must call setList again rather than rely on this reference.
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                // Grid positions and mFinalFileNameList are index-aligned. mtSchExtPrcStuReqFile
                // holds the uploaded files in the same order but ends at the first failed or
                // unfinished upload, so it loses the position only when it holds it.
                mFinalFileNameList.remove(position);
                if (mtSchExtPrcStuReqFile != null && position < mtSchExtPrcStuReqFile.size()) {
                    mtSchExtPrcStuReqFile.remove(position);
                }
            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against an empty list. The library maps the stored picture type to 1, 2
                // or 3, which selects the image, video or audio preview.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AS0078.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AS0078.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AS0078.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
        // Only onNext acts. When permission is granted, the selector's cache directory is cleared;
        // otherwise a toast explains that the permission is needed. A failed request reaches the
        // empty onError and shows nothing.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(
                new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(AS0078.this);
                        } else {
                            Toast.makeText(AS0078.this,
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
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("上传实习协议");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("提交");
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        rbBtn1 = (RadioButton) findViewById(R.id.rbBtn1);
        rbBtn2 = (RadioButton) findViewById(R.id.rbBtn2);
        // For this school the labels include the practice category name. onCheckedChanged maps
        // the checked button, not its label, to conCtg.
        if(StringUtil.isEquals("gxnyxy",getSchId()) && !StringUtil.isEmpty(super.getPrcCtgNm())){
            String prcNm = super.getPrcCtgNm();
            rbBtn1.setText("校企合作"+ prcNm + "协议书");
            rbBtn2.setText("自主"+ prcNm + "协议书");
        }
    }

    /**
     * The first radio button is checked and conCtg set to "01" before the change listener is
     * attached. The default therefore does not depend on onCheckedChanged firing, and later
     * changes keep conCtg in step.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        RadioButton radioButton = (RadioButton)radioGroup.getChildAt(0);
        radioButton.setChecked(true);
        conCtg = "01";
        radioGroup.setOnCheckedChangeListener(this);
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Submit runs three checks in order before setChgReqInfo. There must be an agreement type, at
     * least one selected file, and one upload result per file.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                if(StringUtil.isEmpty(conCtg)){
                    Toast.makeText(this,"请选择实习协议类型", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (mFinalFileNameList == null || mFinalFileNameList.size() <= 0) {
                    Toast.makeText(this,"请添加申请附件", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Example: three files are chosen and the second upload fails. The results list
                // then holds only the first entry, 1 != 3, so the toast says the attachments are
                // not all uploaded.
                if (mtSchExtPrcStuReqFile == null || mtSchExtPrcStuReqFile.size() != mFinalFileNameList.size()) {
                    Toast.makeText(this,"附件尚未全部上传成功", Toast.LENGTH_SHORT).show();
                    break;
                }
                setChgReqInfo();
                break;
            default:
                break;
        }
    }
    /**
     * Builds the request from the practice period, the student id, conCtg and the server-side
     * paths taken from the upload results. The paths are serialized through changeToJsonStr. It
     * then runs ws0040/setPrcCon on asyncThreadPool, and the reply comes back to onResultReceived.
     */
    private void setChgReqInfo(){
        JSONObject jsonObj = new JSONObject();
        super.setJSONObjectItem(jsonObj, "prcPeriodId", getPrcPeriodId());
        super.setJSONObjectItem(jsonObj, "stuId", super.getStuDto().stuId);
        setJSONObjectItem(jsonObj,"conCtg",conCtg);
        List<String> filePathList = new ArrayList<>();
        if(mtSchExtPrcStuReqFile !=null){
            for(TSchExtPrcStuReqFile file: mtSchExtPrcStuReqFile){
                filePathList.add(file.filePath);
            }
        }
        setJSONObjectItem(jsonObj,"fileList", changeToJsonStr(filePathList));
        mWebServiceTool = new WebServiceTool(this, jsonObj, "ws0040", "setPrcCon");
        mWebServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mWebServiceTool);
    }

    /**
     * A reply of "SYSTEM_ERR" returns early and leaves the screen open. Any other reply for
     * setPrcCon counts as success: it sets result code 13 with an empty Intent and closes the
     * activity.
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        if(StringUtil.isEquals(result,"SYSTEM_ERR")){
            return;
        }
        switch (methodName) {
            case "setPrcCon":
               setResult(13,new Intent());
               finish();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出进度条对话框
     */
    private void showProgressDialog() {
        // The dialog is created once and reused, and it can't be cancelled by touch or by the
        // normal back handling. The key listener returns true for every key. Back only closes the
        // dialog and the activity while mIsUploading is true.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && mIsUploading) {
                    // 解除进度条
                    dismissProgressDialog();
                    mIsUploading = false;
                    finish();
                }
                return true;
            }
        });

    }

    /**
     * 上传图片
     */
    private void uploadImage() {

        // Shows the blocking dialog and creates one daemon UploadUtil per file in
        // mFinalFileNameList. It then starts a single coordinator task that runs the uploads one
        // after another.
        showProgressDialog();

        // With mIsUploading false, the back key does nothing while this dialog is showing.
        mIsUploading = false;
        mUploadList = new ArrayList<>();
        if (mFinalFileNameList != null && mFinalFileNameList.size() > 0) {

            try {

                for (int i = 0; i < mFinalFileNameList.size(); i++) {
                    mUpload = new UploadUtil(mFinalFileNameList.get(i),
                            new StringBuilder(BaseActivity.serverUrl).append("/UploadServlet").toString());
                    mUpload.setDaemon(true);
                    mUploadList.add(mUpload);

                }
                // A fresh result list is created before the coordinator starts. Results from an
                // earlier selection are dropped, and onClick blocks submit until this run has
                // filled the list.
                mtSchExtPrcStuReqFile = new ArrayList<>();
                asyncThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Each upload is handed to the pool, and the loop spins until its response
                        // code is non-zero, so result i always belongs to file i. This task holds
                        // one pool thread while it waits, so an upload can only progress if
                        // asyncThreadPool has another thread free.
                        for (int i = 0; i < mUploadList.size(); i++) {

                            asyncThreadPool.execute(mUploadList.get(i));

                            // 等待上传结果
                            while (mUploadList.get(i).getResponseCode() == 0) {
                            }
                            // Any code other than 200 ends the whole run. The dialog closes, a
                            // toast is posted to the UI thread, and later files are not uploaded,
                            // which leaves mtSchExtPrcStuReqFile shorter than the file list.
                            if (HttpURLConnection.HTTP_OK != mUploadList.get(i).getResponseCode()) {
                                dismissProgressDialog();
                                // Toast 只能在主线程显示
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AS0078.this,"上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                break;
                            } else {

                                TSchExtPrcStuReqFile tSchExtPrcStuReqFile = new TSchExtPrcStuReqFile();
                                // filePath is the server-side temporary path that the upload
                                // reports, and this is what submit sends. fileNm is the local name
                                // after the last separator, so /sdcard/a/b.jpg gives b.jpg.
                                tSchExtPrcStuReqFile.filePath = mUploadList.get(i).getTempFilePath();
                                tSchExtPrcStuReqFile.fileNm = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator)+1);
                                mtSchExtPrcStuReqFile.add(tSchExtPrcStuReqFile);
                                //获取最后一张图片的时候取消进度条
                                if (i == mUploadList.size()-1) {
                                    dismissProgressDialog();
                                }

                            }

                        }
                    }
                });

            } catch (OutOfMemoryError e) {
                Toast.makeText(this,
                        "文件过大", Toast.LENGTH_SHORT).show();
            }
        }

    }
    /**
     * 解除进度条
     */
    private void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden. This lets both the
        // failure path and the last-file path call it.
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    /**
     * 正在上传的时候弹出进度条对话框
     */
    private void showUpingDialog() {
        // Same dialog setup as showProgressDialog, except that back during an upload first calls
        // disConnect on every UploadUtil. This requires uploadImage to have built mUploadList.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && mIsUploading) {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        // 切断连接
                        mUploadList.get(i).disConnect();
                    }
                    // 解除进度条
                    dismissProgressDialog();
                    mIsUploading = false;
                    finish();
                }
                return true;
            }
        });
    }

    /**
     * @param imagePath 设置的图片路径
     */
    private void setImage(String imagePath) {
        // imageView 设置图片
        Bitmap bmp = ImageUtil.compressBmp(getActivity(),imagePath);
        // Appends the compressed bitmap to mImageItem under "itemImage" and rebuilds the
        // SimpleAdapter over it. The binder scales bitmaps into ImageView cells and returns false
        // for anything else, so other values get the default binding.
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bmp);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(this, mImageItem, R.layout.griditem_addpic,
                new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if ((view instanceof ImageView) && (data instanceof Bitmap)) {
                    ImageView i = (ImageView) view;
                    Bitmap bmp = (Bitmap) data;
                    ImageUtil.setScaledImg(i, bmp);

                    return true;
                }
                return false;
            }
        });

        mSimpleAdapter.notifyDataSetChanged();

    }

    /**
     * Opens the gallery in multi-select mode with a camera button, compressing images of 100 KB
     * and over. The current selectList is preselected, so the result replaces the whole selection.
     * The result returns with request code 188.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AS0078.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .theme(themeId)//主题样式设置
                            .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                            .minSelectNum(1)// 最小选择数量 int
                            .imageSpanCount(4)// 每行显示个数 int
                            .selectionMode(2)// 多选
                            .previewImage(true)// 是否可预览图片 true or false
                            .previewVideo(true)// 是否可预览视频 true or false
                            .enablePreviewAudio(false) // 是否可播放音频 true or false
                            .isCamera(true)// 是否显示拍照按钮 true or false
                            .isZoomAnim(true)// 图片列表点击 缩放效果
                            .enableCrop(false)// 是否裁剪 true or false
                            .compress(true) // 是否压缩 true or false
                            .synOrAsy(true) //同步true或异步false 压缩
                            .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                            .withAspectRatio(0, 0)// int 裁剪比例
                            .hideBottomControls(true) // 是否隐藏uCrop工具栏 true or false
                            .isGif(true)// 是否显示gif图片 true or false
                            .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                            .circleDimmedLayer(false) // 是否圆形裁剪
                            .showCropFrame(false)// 是否显示裁剪矩形边框
                            .showCropGrid(false)// 是否显示裁剪矩形网格
                            .openClickSound(false)// 是否开启点击声音 true or false
                            .selectionMedia(selectList)// 传入已选图片 List<LocalMedia> list
                            .minimumCompressSize(100)// 小于多少kb的图片不压缩
                            .forResult(188);//结果回调onActivityResult code
        }
    };

    /**
     *  点击和长按的时候弹出的对话框
     * @param position 图片的索引号
     */
    protected void dialog(final int position) {
        // On confirm, mImageItem and mFinalFileNameList are removed at indexes one apart. For
        // example, confirming position 3 removes image item 3 and file entry 2, and lowers
        // mChooseNum by one.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.as0021_make_sure_delete);
        builder.setPositiveButton(R.string.as0021_positive_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mChooseNum -- ;
                mImageItem.remove(position);
                mFinalFileNameList.remove(position-1);
                mSimpleAdapter.notifyDataSetChanged();
                mIsOnPicLongClick = false;
            }
        });
        builder.setNegativeButton(R.string.as0021_nagetive_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The first switch handles MIMAGE_OPEN and MREQUEST_TAKE_PHOTOS. The second runs only for
        // RESULT_OK and handles the selector's code 188.
        switch (requestCode) {
            case MIMAGE_OPEN:// 图片------打开
                if (resultCode == RESULT_OK) {

                    mFileNameList = data
                            .getStringArrayListExtra("imageIntentKey");
                    for (int i = 0; i < mFileNameList.size(); i++) {
                        try {

                            // Files larger than ulMaxImgSize are removed with a message showing
                            // the limit divided twice by 1024; 5242880 would show 5. If the limit
                            // or the size can't be read, the catch shows that message and the file
                            // stays.
                            int maxSize = (int) FileUtil.getFileSize(mFileNameList.get(i));
                            String maxImgSize = super.getStuDto().ulMaxImgSize;
                            if (maxSize > Integer.parseInt(maxImgSize)) {
                                showErrorMsg(StringUtil.getJoinString("请选取不超过",String.valueOf(Integer.parseInt
                                        (maxImgSize)/1024/1024),"兆的图片"));
                                mFileNameList.remove(i);
                                // 删除后下一个元素前移，需重新检查当前索引
                                i--;
                            }

                        } catch (Exception fe) {
                            showErrorMsg(getMessage(fe.getMessage()));
                        }

                    }

                    // Counted after the oversized files are removed, so mChooseNum grows only by
                    // the files actually added.
                    mChooseNum += mFileNameList.size();
                    if (mFileNameList != null && mFileNameList.size() != 0) {

                        for (String fileName : mFileNameList) {
                            mFinalFileNameList.add(fileName);
                            setImage(fileName);

                        }

                    }

                }

                break;

            case MREQUEST_TAKE_PHOTOS:// 拍照预览
                if (requestCode == MREQUEST_TAKE_PHOTOS) {

                    try {

                        // A photo over 16777216 bytes (16 × 1024 × 1024, matching the 16 MB
                        // message) returns before being added. If reading the size fails, the
                        // message is shown but the photo is still added.
                        int maxSize = (int) FileUtil.getFileSize(mFileName);
                        if (maxSize > 16777216) {
                            showErrorMsg(StringUtil.getJoinString("请选取不超过",String.valueOf(16),"兆的图片"));
                            return;
                        }

                    } catch (Exception fe) {
                        showErrorMsg(getMessage(fe.getMessage()));
                    }

                    mFinalFileNameList.add(mFileName);
                    mChooseNum++;

                    setImage(mFileName);

                }
                break;
            default:
                break;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mFinalFileNameList  = new ArrayList<>();
                    for (int i =0 ; i<selectList.size(); i++){
                        LocalMedia media = selectList.get(i);
                        Log.i("图片-----》", media.getPath());
                        if(media.isCompressed()){
                            mFinalFileNameList.add(media.getCompressPath());
                        }else{
                            mFinalFileNameList.add(media.getPath());
                        }
                    }
                    //上传图片
                    uploadImage();
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button is found by id and compared by identity with the two cached buttons.
        RadioButton radioButton = (RadioButton)this.findViewById(group.getCheckedRadioButtonId());
        // A button that is neither option leaves conCtg at its previous value.
        if(radioButton == rbBtn1){
            conCtg = "01";
        }else if(radioButton == rbBtn2){
            conCtg = "02";
        }
    }

    @Override
    protected void onDestroy() {
        // The web-service progress dialog exists only if a submit was started, hence the null
        // check before the base class tears down.
        if (mWebServiceTool != null) {
            mWebServiceTool.dismissProgressDialog();
        }
        super.onDestroy();
    }
}
