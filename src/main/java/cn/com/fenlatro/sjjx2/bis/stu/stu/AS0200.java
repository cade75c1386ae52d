/*
 * Shows and edits a student's self-evaluation for the current practice period. On start it asks a
 * web service for the saved evaluation, and the reply decides whether the screen shows an editable
 * text box with a picture picker or read-only text with a thumbnail grid. Pictures picked in the
 * gallery come back through onActivityResult and are uploaded one at a time on the shared thread
 * pool. The server path of each successful upload is kept in mtSchExtPrcStuReqFile and sent with
 * the text on submit. After a submit the screen asks for the detail again and redraws from the
 * reply.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.RealPathFromUriUtils;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040SelfEvalInitDto;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 功能描述：自我评价画面
 */

public class AS0200 extends SchBaseActivity implements AS004xConst {
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu, mibAddOrEdit;
    private TextView mtvPrcPeriod, mtvTeaMarks, mtvSelfMarks, mtvSubmit;
    private LinearLayout mllRecycler;

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * 初始化画面数据
     */
    private Ws0040SelfEvalInitDto ws0040SelfEvalInitDto;
    /**
     * Editable evaluation text. addSelfEval sends its trimmed content as "comment", and the reopen
     * path in onClick preloads it with the saved text.
     */
    private EditText metSelfMarks;
    //文件路径
    private List<String> mFinalFileNameList;
    /**
     * Set to true when uploadImageCmp starts. Only the back-key handler of the upload dialog sets
     * it back to false, and that handler stops uploads only while it is true.
     */
    private boolean mIsUploading;
    // 图片上传工具类
    private UploadUtil mUpload;
    /**
     * Request code for a single-image pick. onActivityResult turns that result into a one-element
     * path list and uploads it.
     */
    private static final int REQUEST_PICK_IMAGE = 123;
    // 上传对话框
    private ProgressDialog mUplodDialog;
    /**
     * Holds one UploadUtil per entry of mFinalFileNameList, at the same index. uploadImageCmp
     * rebuilds it on each upload, and the back-key handler disconnects every entry.
     */
    private List<UploadUtil> mUploadList;
    /**
     * Server-side records of uploaded files, in upload order. It is null until the first upload.
     * Its filePath values become "fileList" on submit, and one school's submit is refused while it
     * is empty.
     */
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;

    /**
     * 用于已提交评价 图片gridview
     */
    private GridView mgridView;
    /**
     * Files attached to the saved evaluation, taken from the detail reply. They feed the read-only
     * grid, and a click on a cell opens the file at that index.
     */
    private List<TSchExtPrcStuReqFile> mFileNameList;
    /**
     * Server file paths handed to BrowserActivity. setImage appends to this list every time it
     * runs.
     */
    private ArrayList<String> imgs = new ArrayList<String>();

    /**
     * 用于自我评价 图片gridview
     */
    private RecyclerView mGridView1;
    private GridImageAdapter adapter;
    /**
     * Current gallery picks. The same list object is given to the adapter and passed back to the
     * picker as the preselection. onActivityResult replaces it with each new result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps both the picker's selection and the number of cells the adapter offers.
     */
    private int maxSelectNum = 9;
    private int chooseMode = PictureMimeType.ofImage();//ofAll()图片音频视频，ofImage()
    private int themeId = R.style.picture_default_style;
    /**
     * True means the submit button sends the evaluation. False means a saved evaluation is shown
     * read-only and the button reopens the editor instead.
     */
    private Boolean isSubmit = true;
    /**
     * Opens the gallery for images only, with multi-select up to maxSelectNum, a camera option and
     * compression. The current picks are passed as the preselection. Result code 188 is the value
     * onActivityResult matches to handle this result.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // 进入相册
            PictureSelector.create(AS0200.this)
                    .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置 具体参考 values/styles + PictureSelectorTheme2_Dark ,PictureSelectorTheme3_Yellow
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(2)// 多选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 ture or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(188);//结果回调onActivityResult code
        }
    };

    /**
     * Order matters: the layout must be set before initView looks up views, and initData's request
     * needs those views because the reply handler changes their visibility. Click listeners are
     * attached last.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0200);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * Looks up and configures the views and builds the editable picture grid with its preview and
     * delete handlers. It then requests storage permission: when granted, the picker's cache
     * directory is cleared; when refused, a toast is shown.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // title
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mtvTitle = findViewById(R.id.tvTitle);
        mtvTitle.setText("自我评价");
        // 选择时间
        mtvPrcPeriod = findViewById(R.id.tvPrcPeriod);
        mtvPrcPeriod.setText(super.getPrcPeriodCtg());
        mtvTeaMarks = findViewById(R.id.tvTeaMarks);
        mtvSelfMarks = findViewById(R.id.tvSelfMarks);
        mtvSubmit = findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("提交");

        mllRecycler = findViewById(R.id.llRecycler);
        metSelfMarks = findViewById(R.id.etSelfMarks);
        mgridView = (GridView) findViewById(R.id.gridView1);
        //自我评价 gridview
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        // Four columns, laid out vertically, for the editable picture grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // The adapter uses this cap to decide whether to keep showing its add-picture cell.
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                // Both lists are indexed like selectList. Removing the same position from each
                // keeps local paths and uploaded records paired. After a failed upload the record
                // list covers only the leading picks, so later positions have no record to remove.
                mFinalFileNameList.remove(position);
                if (position < mtSchExtPrcStuReqFile.size()) {
                    mtSchExtPrcStuReqFile.remove(position);
                }
            }
        });

        // Tapping a picked item previews it in the picker library's viewer. The size guard skips
        // the lookup when nothing is picked.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The switch below treats 1 as an image, 2 as a video and 3 as audio. Any
                    // other value does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片 可自定长按保存路径
                            PictureSelector.create(AS0200.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AS0200.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AS0200.this).externalPictureAudio(media.getPath());
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(AS0200.this);
                        } else {
                            Toast.makeText(AS0200.this,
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

    /**
     * Only starts the detail request. All state is set later, when onResultReceived handles
     * "getSelfEvalDetail".
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        getSelfEvalDetail();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    /**
     * The submit button acts on isSubmit: it either sends the evaluation or switches from
     * read-only back to the editor.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                break;
            case R.id.tvSubmit:
                if (isSubmit) {
                    addSelfEval();
                } else {
                    // Reopens the editor: the read-only grid and text are swapped for the picker
                    // grid and text box, and the saved text is preloaded. This relies on
                    // ws0040SelfEvalInitDto being set, which is the only way isSubmit becomes
                    // false.
                    isSubmit = true;
                    mtvSubmit.setText("提交");
                    mgridView.setVisibility(View.GONE);
                    mGridView1.setVisibility(View.VISIBLE);
                    mtvSelfMarks.setVisibility(View.GONE);
                    metSelfMarks.setVisibility(View.VISIBLE);
                    metSelfMarks.setText(ws0040SelfEvalInitDto.mSchStuSelfEval.stuEval);
                    // Places the cursor after the preloaded text.
                    metSelfMarks.setSelection(metSelfMarks.getText().length());
                }
                break;
            default:
                break;
        }
    }

    // 获取自我评价详情
    private void getSelfEvalDetail() {
        // 设置请求参数
        JSONObject jsonItem = new JSONObject();
        // The reply comes back to onResultReceived on this activity with methodName
        // "getSelfEvalDetail".
        super.setJSONObjectItem(jsonItem, "prcPeriodId", super.getPrcPeriodId());
        // 调用WS公共方法
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonItem, "ws0040", "getSelfEvalDetail");
        webServiceTool.setOnResultReceivedListener(this);
        // 开启线程访问WS
        asyncThreadPool.execute(webServiceTool);
    }

    // 提交自我评价
    private void addSelfEval() {
        // An empty text box stops the submit before any request is built.
        if (StringUtil.isEmpty(metSelfMarks.getText().toString())) {
            Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // 该学校必须上传附件才可以提交
        if (StringUtil.isEquals(super.getSchId(), "lnmec")) {
            // For one school id, at least one uploaded file is required. The check uses upload
            // records, not picks, so picked files whose upload failed do not count.
            if (mtSchExtPrcStuReqFile == null || mtSchExtPrcStuReqFile.size() == 0) {
                Toast.makeText(this, "请上传企业评价附件", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // 设置请求参数
        JSONObject jsObj = new JSONObject();
        super.setJSONObjectItem(jsObj, "comment", metSelfMarks.getText().toString().trim());
        super.setJSONObjectItem(jsObj, "prcPeriodId", super.getPrcPeriodId());

        // Built from server paths returned by uploads, not local paths. With no uploads it stays
        // empty and is still sent, as a JSON string made by the base class.
        List<String> listFiles = new ArrayList<String>();
        if (mtSchExtPrcStuReqFile != null) {
            for (TSchExtPrcStuReqFile file : mtSchExtPrcStuReqFile
            ) {
                listFiles.add(file.filePath);
            }
        }
        super.setJSONObjectItem(jsObj, "fileList", super.changeToJsonStr(listFiles));

        // 调用WS公共方法 请求数据
        WebServiceTool webServiceTool = new WebServiceTool(this, jsObj, "ws0040", "addSelfEval");
        webServiceTool.setOnResultReceivedListener(this);
        // 开启线程访问WS
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * Routes each web-service reply by method name. A "SYSTEM_ERR" response is dropped, so the
     * screen keeps its current state.
     */
    @Override
    public void onResultReceived(String response, String methodName) {
        if (StringUtil.isEquals(response, "SYSTEM_ERR")) {
            return;
        }

        switch (methodName) {
            case "getSelfEvalDetail": {
                // 设置自我评价
                ws0040SelfEvalInitDto = (Ws0040SelfEvalInitDto) WSHelper.getResData(response, new TypeToken<Ws0040SelfEvalInitDto>() {
                }.getType());
                // 老师指导
                if (!StringUtil.isEmpty(ws0040SelfEvalInitDto.mSchStuSelfEval.teaEval)) {
                    // A teacher evaluation locks the screen: the submit button is hidden, so the
                    // student can no longer edit.
                    metSelfMarks.setVisibility(View.GONE);
                    mtvSelfMarks.setVisibility(View.VISIBLE);
                    mtvSelfMarks.setText(ws0040SelfEvalInitDto.mSchStuSelfEval.stuEval);
                    mgridView.setVisibility(View.VISIBLE);
                    mGridView1.setVisibility(View.GONE);
                    mtvSubmit.setVisibility(View.GONE);

                    mFileNameList = ws0040SelfEvalInitDto.tSchStuSelfEvalFileList;
                    if (mFileNameList != null && mFileNameList.size() != 0) {
                        setImage();
                    }
                } else if (!StringUtil.isEmpty(ws0040SelfEvalInitDto.mSchStuSelfEval.stuEval)) {
                    // With only the student's text saved, the button becomes "修改" and isSubmit is
                    // set to false, so the next tap reopens the editor.
                    metSelfMarks.setVisibility(View.GONE);
                    mtvSelfMarks.setVisibility(View.VISIBLE);
                    mtvSelfMarks.setText(ws0040SelfEvalInitDto.mSchStuSelfEval.stuEval);
                    mtvSubmit.setText("修改");
                    isSubmit = false;
                    mgridView.setVisibility(View.VISIBLE);
                    mGridView1.setVisibility(View.GONE);

                    mFileNameList = ws0040SelfEvalInitDto.tSchStuSelfEvalFileList;
                    if (mFileNameList != null && mFileNameList.size() != 0) {
                        setImage();
                    }
                } else {
                    // Nothing saved yet: show the editor and make the button submit.
                    metSelfMarks.setVisibility(View.VISIBLE);
                    mtvSelfMarks.setVisibility(View.GONE);
                    mgridView.setVisibility(View.GONE);
                    mGridView1.setVisibility(View.VISIBLE);
                    mtvSubmit.setText("提交");
                    isSubmit = true;
                }
            }
            break;
            case "addSelfEval": {
                // Drops the previous attachment list before the detail is fetched again.
                if (mFileNameList != null && mFileNameList.size() != 0) {
                    mFileNameList.clear();
                }
                // Fetches the detail again so the screen follows the server. After a first submit,
                // stuEval is no longer empty, so the reply lands in the read-only branch with the
                // "修改" button.
                this.getSelfEvalDetail();
            }
            break;
        }
    }

    /**
     * Builds one row map per attached file and binds them to the read-only grid. It starts a
     * background fetch of each file, with no target view, into the local thumbnail cache. For
     * example, three files give three rows and three entries appended to imgs.
     */
    private void setImage() {
        List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
        for (TSchExtPrcStuReqFile mFileName : mFileNameList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileNm", mFileName.fileNm);
            map.put("path", mFileName.filePath);
            map.put("thumbRelativeUrl", mFileName.filePath);
            // Passing null views only starts the download into the cache; no view is updated here.
            getImg(mFileName.filePath, null, null, null);
            // Type "0" marks the row as a picture, so getView and getImg use the picture
            // placeholder and full opacity.
            map.put("type", "0");

            imgs.add(mFileName.filePath);
            dataList.add(map);
        }
        String[] from = {"itemImage"};
        int[] to = {R.id.imageView1};
        // The from/to pair is required by SimpleAdapter, but GridViewAdapter.getView binds the
        // cells itself.
        GridViewAdapter adapter = new GridViewAdapter(this, dataList,
                R.layout.item_as0043_grid_item, from, to);
        mgridView.setAdapter(adapter);
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView, 3);

        mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the browser at the clicked file's full URL (serverUrl plus savePath),
                // along with every path in imgs and the clicked index.
                Intent intentBrowser = new Intent(AS0200.this, BrowserActivity.class);
                intentBrowser.putExtra("path", serverUrl + mFileNameList.get(position).savePath);
                intentBrowser.putStringArrayListExtra("images", imgs);
                intentBrowser.putExtra("position", position);
                startActivity(intentBrowser);
            }
        });
    }

    /**
     * For a non-blank path, loads a bitmap on the thread pool. It is cached under the "ws0040"
     * temp thumbnail directory, using the text after the last "/" as the file name, so "a/b/c.jpg"
     * is cached as "c.jpg". A result listener is attached only when a target view is given.
     */
    private void getImg(String path, ImageView iv, final ImageView ivPlay, final String videoFlg) {
        if (!StringUtil.isBlank(path)) {
            ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(this, path, FileUtil.getTempImageThumb("ws0040"), path.substring((path.lastIndexOf("/") + 1)));
            if (iv != null) {
                asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        // A videoFlg of "1" shows the play icon and dims the image to half
                        // opacity. Any other value hides the icon and draws the image at full
                        // opacity.
                        if (StringUtil.isEquals("1", videoFlg)) {
                            ivPlay.setVisibility(View.VISIBLE);
                            iv.setAlpha((float) 0.5);
                        } else {
                            ivPlay.setVisibility(View.GONE);
                            iv.setAlpha((float) 1.0);
                        }
                        // Scales the bitmap to the view's current size.
                        ImageUtil.setScaledImg(iv, bmp, iv.getWidth(), iv.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        // On load failure, shows the video or picture placeholder that matches
                        // videoFlg.
                        if (StringUtil.isEquals("1", videoFlg)) {
                            iv.setImageResource(R.drawable.common_no_video_1);
                        } else {
                            iv.setImageResource(R.drawable.common_no_pic_1);
                        }
                        Log.e("as0043", "图片url不正确");
                    }
                });
            }
            asyncThreadPool.execute(asyncBitMap);
        }
    }

    // 设置GridView
    private class GridViewAdapter extends SimpleAdapter {
        /**
         * Keeps its own reference to the rows because getView reads them directly.
         */
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;
        // 设置视图显示位置
        private Map<String, View> positionMap = new HashMap<String, View>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses recycled cells through the ViewCache tag. A blank thumbnail path shows a
         * placeholder chosen by type; otherwise the image is loaded in the background into the
         * cell's view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String strKey = String.valueOf(position);
            final ViewCache holder;
            // A new cell is inflated only when no recycled view is offered; the tag saves repeated
            // findViewById calls.
            if (convertView == null) {
                holder = new ViewCache();
                convertView = inflater.inflate(R.layout.item_as0043_grid_item, null);

                holder.imageView1 = convertView.findViewById(R.id.imageView1);
                holder.ivPlay = convertView.findViewById(R.id.ivPlay);
                convertView.setTag(holder);
            } else {
                holder = (ViewCache) convertView.getTag();
            }
            // 取得对象
            Map<String, ?> mapObj = listData.get(position);
            String thumbRelativeUrl = (String) mapObj.get("thumbRelativeUrl");
            final String type = (String) mapObj.get("type");
            if (StringUtil.isBlank(thumbRelativeUrl)) {
                if (StringUtil.isEquals("1", type)) {
                    holder.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    holder.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                getImg(thumbRelativeUrl, holder.imageView1, holder.ivPlay, type);
            }
            // set Data
            positionMap.put(strKey, convertView);

            return convertView;
        }

        /**
         * Per-cell holder stored as the view tag: the image view and its play-icon overlay.
         */
        public final class ViewCache {

            public ImageView imageView1;
            public ImageView ivPlay;
        }

    }

    /**
     * Only RESULT_OK results are handled: the single-image pick code and code 188 from the picker
     * library.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A single pick replaces the path list with one path and starts its upload.
                case REQUEST_PICK_IMAGE:// 相册
                    if (data != null) {
                        String filePath = RealPathFromUriUtils.getRealPathFromUri(this, data.getData());
                        mFinalFileNameList = new ArrayList<String>();
                        mFinalFileNameList.add(filePath);
                        uploadImageCmp();
                    } else {
                        Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 188 matches forResult(188) in onAddPicClickListener.
                case 188:// 自我评价
                    // 图片选择结果回调

                    selectList = PictureSelector.obtainMultipleResult(data);
                    mFinalFileNameList = new ArrayList<String>();
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        // Compression is on, with minimumCompressSize of 100, so large images use
                        // the compressed path and smaller ones keep the original path.
                        if (media.isCompressed()) {
                            mFinalFileNameList.add(media.getCompressPath());
                        } else {
                            mFinalFileNameList.add(media.getPath());
                        }
                    }
                    // The adapter is given the new list object because selectList was reassigned
                    // just above.
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    // Uploads every path in the new list, and uploadImageCmp rebuilds the records
                    // from scratch.
                    uploadImageCmp();
                    break;
            }
        }
    }

    /**
     * 关闭进度条
     */
    private void dismissProgressDialog() {
        // Does nothing when no dialog exists or it is not showing, so it can be called more than
        // once.
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    /**
     * 显示加载进度条
     */
    private void showProgressDialog() {
        // The dialog is created once and reused. It cannot be cancelled by touch or back, so the
        // key listener below is the only way out.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // 设置特殊事件处理
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back during an upload disconnects every uploader, hides the dialog, clears the
                // flag and closes the screen. Returning true consumes every key, so the dialog
                // stays up otherwise.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsUploading) {
                        //停止上传
                        for (int j = 0; j < mUploadList.size(); j++) {
                            mUploadList.get(j).disConnect();
                        }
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
     * 上传图片
     */
    private void uploadImageCmp() {
        // Creates one daemon uploader per local path, aimed at serverUrl plus "/UploadServlet", in
        // the same order as mFinalFileNameList.
        showProgressDialog();
        mIsUploading = true;// 上传进行中标识
        mUploadList = new ArrayList<UploadUtil>();
        try {
            for (int i = 0; i < mFinalFileNameList.size(); i++) {
                mUpload = new UploadUtil(mFinalFileNameList.get(i), serverUrl + "/UploadServlet");
                mUpload.setDaemon(true);
                mUploadList.add(mUpload);
            }
            // Reset before the worker starts, so records from an earlier upload are dropped.
            mtSchExtPrcStuReqFile = new ArrayList<TSchExtPrcStuReqFile>();
            // A pool task starts each uploader in turn and polls getResponseCode until it is no
            // longer 0. Uploads therefore run one after another, in list order.
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        asyncThreadPool
                                .execute(mUploadList.get(i));
                        while (mUploadList.get(i).getResponseCode() == 0) {
                        }
                        // 2：完成
                        if (200 == mUploadList.get(i)
                                .getResponseCode()) {
                            TSchExtPrcStuReqFile schFile = new TSchExtPrcStuReqFile();
                            schFile.filePath = mUploadList.get(i)
                                    .getTempFilePath();
                            schFile.fileNm = mFinalFileNameList.get(i)
                                    .substring(
                                            mFinalFileNameList.get(i)
                                                    .lastIndexOf(
                                                            File.separator) + 1);
                            mtSchExtPrcStuReqFile.add(schFile);
                            if (i == mUploadList.size() - 1) {
                                dismissProgressDialog();
                            }
                        } else {
                            // The first non-200 closes the dialog, shows a toast and stops the
                            // loop, so later files are not uploaded. With three files where the
                            // second fails, the records hold only the first.
                            dismissProgressDialog();
                            // 3：失败
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AS0200.this,
                                            "上传失败，请稍后再试",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }

    private long currentSecond;
    /**
     * Each run adds 1000 to currentSecond and posts message 0 to handler4.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            currentSecond += 1000;
            handler4.sendEmptyMessageDelayed(0, 0);
        }
    };

    /**
     * On message 0, collects the server paths of the upload records and sets isPause when a record
     * list exists.
     */
    Handler handler4 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    List<String> listFiles = new ArrayList<String>();
                    if (mtSchExtPrcStuReqFile != null) {
                        for (TSchExtPrcStuReqFile file : mtSchExtPrcStuReqFile
                        ) {
                            listFiles.add(file.filePath);
                        }
                        isPause = true;
                    }

                    break;
            }
        }
    };
    /**
     * Set to true by handler4 once an upload record list exists.
     */
    private boolean isPause = false;
}
