/*
 * Lets the student pick one image of the company appraisal, upload it at once, and then register
 * it with the server. The picker result triggers `uploadImage`, which posts each file to the
 * server's `UploadServlet` on the thread pool behind a modal progress dialog. On an HTTP 200 it
 * stores the server's temporary path in `imgPath`. Submit works only once `imgPath` is set; after
 * confirmation, `setCmpAppraisal` sends that path with the period and student ids. A reply then
 * returns result code 13 and closes the screen, which makes `AS0220` reload.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.view.CustomDialog;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 企业鉴定页页面
 */
public class AS0221 extends SchBaseActivity implements AS004xConst {

    private ImageButton mibBackOrMenu;
    private ImageView imgSel;

    private ImageView imgUrl;

    private TextView mtvSubmitBtn;

    /**
     * Set to true when an upload starts; the dialog's back-key handler checks it before leaving
     * the screen.
     */
    private boolean mIsUploading;
    private ProgressDialog mUplodDialog;
    private UploadUtil mUpload;
    /**
     * One upload task per selected file, built on the UI thread and then read by the background
     * runnable in the same index order as `mFileNameList`.
     */
    private List<UploadUtil> mUploadList;
    /**
     * Local file paths, one per selected image, kept at the same indexes as `mUploadList`.
     */
    private List<String> mFileNameList = new ArrayList<>();

    /**
     * Request code for the picker, matched in `onActivityResult`.
     */
    private final int MIMAGE_OPEN = 0xBC;
    /**
     * Server-side path of the last successful upload; it is written on a pool thread and stays
     * null until then, which blocks submit.
     */
    private String imgPath;

    /**
     * The picker allows one image, so the upload lists normally hold a single entry.
     */
    private int maxSelectNum=1;
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;
    private List<LocalMedia> selectList = new ArrayList<>();


    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0221);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);

        imgUrl = (ImageView) findViewById(R.id.imgUrl);
        imgSel = (ImageView) findViewById(R.id.imgSel);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.getPrcCtgNm();
        super.getPrcPeriodCtg();

        super.getPrcPeriodCtg();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmitBtn.setOnClickListener(this);
        imgUrl.setOnClickListener(this);
        imgSel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                // `imgPath` stays empty until an upload answers HTTP 200, so submitting before
                // that only shows this toast.
                if (StringUtil.isEmpty(imgPath)) {
                    Toast.makeText(this, "请添加企业鉴定附件", Toast.LENGTH_SHORT).show();
                } else {
                    new CustomDialog.Builder(this)
                            .setTitle("温馨提示")
                            .setMessage("是否上传当前《企业鉴定书》")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    setCmpAppraisal();
                                }
                            })
                            .create().show();
                }

                break;

            case R.id.imgSel:
                // The picked files come back in `onActivityResult` under `MIMAGE_OPEN`.
                PictureSelector.create(AS0221.this)
                        .openGallery(chooseMode)// 选择类型
                        .theme(themeId)// 主题样式
                        .maxSelectNum(maxSelectNum)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)// 每行显示个数
                        .selectionMode(2)// 多选or单选
                        .previewImage(true)// 是否可预览图片
                        .previewVideo(true)// 是否可预览视频
                        .enablePreviewAudio(false) // 是否可播放音频
                        .isCamera(true)// 是否显示拍照按钮
                        .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                        .enableCrop(false)// 是否裁剪
                        .compress(true)// 是否压缩
                        .synOrAsy(true)// 同步true或异步false 压缩 默认同步
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                        .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                        .isGif(true)// 是否显示gif图片
                        .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                        .circleDimmedLayer(false)// 是否圆形裁剪
                        .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                        .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                        .openClickSound(false)// 是否开启点击声音
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(MIMAGE_OPEN);
                break;
            default:
                break;
        }
    }

    /**
     * 上传企业鉴定书
     */
    public void setCmpAppraisal() {
        final JSONObject reqObj = new JSONObject();
        super.setJSONObjectItem(reqObj, "prcPeriodId", super.getPrcPeriodId());
        super.setJSONObjectItem(reqObj, "stuId", super.getInSchId());
        // The file name is the student name, a dash, the practice period category and a fixed
        // suffix, so name X and category Y give "X-Y实习企业鉴定报告".
        super.setJSONObjectItem(reqObj, "filename", super.getStuDto().name + "-" + super.getPrcPeriodCtg() + "实习企业鉴定报告");
        // This is the server-side path from the upload, not a local file path.
        super.setJSONObjectItem(reqObj, "filepath", imgPath);

        WebServiceTool task = new WebServiceTool(AS0221.this, reqObj, "ws0040", "setCmpAppraisal");
        task.setOnResultReceivedListener(this);
        super.asyncThreadPool.execute(task);
    }

    @Override
    public void onResultReceived(String resultStr, String url) {

        if (StringUtil.isEquals(resultStr, "SYSTEM_ERR")) {
            return;
        }

        switch (url) {
            case "setCmpAppraisal":
                //上传企业鉴定书
                setResult(13, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取已选图片
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MIMAGE_OPEN:
                    // 图片、视频、音频选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // A fresh list on each pick keeps earlier selections from piling up.
                    mFileNameList = new ArrayList<>();
                    for (LocalMedia localMedia : selectList) {
                        Log.i("图片-----》", localMedia.getPath());
                        // 已压缩时取压缩后路径，否则取原图路径
                        if (localMedia.isCompressed()) {
                            mFileNameList.add(localMedia.getCompressPath());
                        }else{
                            mFileNameList.add(localMedia.getPath());
                        }
                    }
                    // The upload starts before the preview; it sends the compressed path when one
                    // exists, while the preview uses the original path.
                    uploadImage();
                    // Index 0 exists because the picker requires at least one selection.
                    setImage(selectList.get(0).getPath(), imgUrl);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * 设置图片
     * @param path
     */
    private void setImage(String path, final ImageView imgurl) {
        // The image is compressed and scaled for display into the preview view.
        Bitmap bmp = ImageUtil.compressBmp(getActivity(), path);
        Map<String, Object> map = new HashMap<>();
        map.put("itemImage", bmp);
        ImageUtil.setScaledImg(imgUrl, bmp);

        // Hiding the picker button ends picking for this visit, because taps on the preview have
        // no case in `onClick`.
        imgSel.setVisibility(View.GONE);
    }
    /**
     * 上传图片
     */
    private void uploadImage() {
        // The dialog cannot be cancelled by touch, so submit is out of reach until it closes.
        showProgressDialog();
        mIsUploading = true;
        mUploadList = new ArrayList<>();
        try {
            String baseUrl = BaseActivity.serverUrl;

            // This is the same school-specific scheme fix as in `AS0220`: the prefix is added only
            // when the address lacks "http".
            if (StringUtil.isEquals(super.getSchId(), "sziit") && !BaseActivity.serverUrl.contains("http")){
                //该学校的服务器地址缺少 http 开头时补上
                 baseUrl = "http://" + BaseActivity.serverUrl;
            }

            for (int i = 0; i < mFileNameList.size(); i++) {
                mUpload = new UploadUtil(mFileNameList.get(i), new StringBuilder(baseUrl).append("/UploadServlet").toString());
                mUpload.setDaemon(true);
                mUploadList.add(mUpload);
            }
            // Uploads run one after another on a pool thread: each task is submitted, and the loop
            // waits for it before moving to the next.
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        asyncThreadPool.execute(mUploadList.get(i));
                        // A response code of 0 means the upload has not finished; the loop checks
                        // again until the code changes.
                        while (true) {
                            if (mUploadList.get(i).getResponseCode() != 0)
                                break;
                        }
                        // Any code other than 200, for example 500, closes the dialog, shows a
                        // toast and skips the remaining files, leaving `imgPath` as it was.
                        if (HttpURLConnection.HTTP_OK != mUploadList.get(i).getResponseCode()) {
                            dismissProgressDialog();
                            // Toast 需在主线程显示
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AS0221.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }
                        TSchExtPrcStuReqFile file = new TSchExtPrcStuReqFile();

                        // With several files, the last one to succeed decides `imgPath`.
                        file.filePath = mUploadList.get(i).getTempFilePath();
                        // Keeps only the part after the last separator, so "/sdcard/a/b.jpg" gives
                        // "b.jpg".
                        file.fileNm = mFileNameList.get(i).substring(mFileNameList.get(i).lastIndexOf(File.separator) + 1);
                        imgPath = file.filePath;
                        // The dialog closes only after the last file has succeeded.
                        if(i == mUploadList.size() -1 ) {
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
     * 显示上传ProgressDialog的方法
     */
    private void showProgressDialog() {
        // The dialog is created once and reused on later uploads.
        if (null == mUplodDialog) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // The key listener is attached again on each show.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // A back press during an upload closes the dialog and leaves the screen.
                        if(mIsUploading) {
                            dismissProgressDialog();
                            mIsUploading = false;
                            finish();
                        }
                        break;
                    default:
                        break;
                }
                // Returning true for every key means the dialog consumes all key presses,
                // including back when no upload is running.
                return true;
            }
        });
    }
    /**
     * 将显示上传ProgressDialog 隐藏的方法
     */
    private void dismissProgressDialog() {
        // The null check covers a call made before the dialog was ever created.
        if (null != mUplodDialog && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

}
