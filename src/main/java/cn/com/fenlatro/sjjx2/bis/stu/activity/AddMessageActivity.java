/*
 * Screen where a student writes a message with optional pictures and posts it through the "wc0110"
 * web service. One of two tabs sets commitTag, which becomes the subject's bbsId, and only tab "1"
 * requires a chosen practice period. Pictures come from the picture selector and are shown in a
 * RecyclerView grid. Each time the selector returns, every selected file is uploaded in order on
 * asyncThreadPool, and the server paths collected in mPicList are sent with the text on submit.
 * selectList, mFinalFileNameList and mPicList are kept index-aligned so a grid delete can remove
 * the same position from each.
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
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReq;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReqFile;
import cn.com.fenlatro.sjjx2.bis.stu.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.FragmentUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.view.ClearEditText;
import cn.com.fenlatro.sjjx2.bis.stu.wc0110.Wc0110BbsAttachFileDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0110.Wc0110BbsSubjectDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040CmpDto;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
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

import org.json.JSONObject;

/**
 * 添加留言消息
 */
public class AddMessageActivity extends SchBaseActivity {
    private TextView tvPrcPeriod;
    private TextView   mtvTitle;
    private Button     mBtnChange;
    private Button     mBtnExercitation;
    private TextView   mSubmit;

    private AlertDialog mCancelUploadDialog;
    private Bitmap mBmp;
    /**
     * Local paths to upload, in the same order as selectList. A new list is created every time the
     * picture selector returns. The compressed path is used when the selector compressed the file.
     */
    private List<String> mFinalFileNameList;
    /**
     * One uploader per entry of mFinalFileNameList, at the same index. It is rebuilt on every
     * uploadImage call.
     */
    private List<UploadUtil> mUploadList;
    private UploadUtil mUpload;
    /**
     * Attachment entries for files the server accepted. They are appended in upload order, so
     * entry i matches file i until the first failed upload. The list is serialized as
     * bbsImgInfoJSON on submit.
     */
    private List<Wc0110BbsAttachFileDto> mPicList;
    private ProgressDialog mUplodDialog;
    /**
     * Set when an upload batch starts. The dialog's back-key handler leaves the screen only while
     * this is true.
     */
    private boolean mIsUploading;

    private List<Ws0040CmpDto> mList;
    public static final String MFLG = "0";
    //判断是否通过
    private String adoptFlg;
    //判断提交状态
    private String commitTag;
    private String mJudgeFlg;
    private boolean flg;
    public String reqFlg;// 是否需要实习申请
    public String chgReqFlg ;// 是否需要换岗申请
    //分割界面
    private FrameLayout mframeContent;//内容
    private FragmentUtil mFragmentUtil;//分割fragment
    private Fragment mExercrcitationFragment;//实习探索
    private Fragment mFinishedFragment;//换岗记录

    private List<MSchCode>        mrecruitList;
    private ImageButton mibBackOrMenu;//菜单或者返回按钮
    private LinearLayout mlLayout;
    private LinearLayout lLayout;
    private TextView mtvNoData;
    private List<MWorkTradeCls1>  mtradeList;//小类表

    private  List<TSchExtPrcStuReq>  mtSchExtPrcStuReq;//学生申请表
    private List<TSchExtPrcStuReqFile>  mtSchExtPrcStuReqFile;//学生申请附件表
    private boolean                     mExercitationFlg;

    //----------------------------------------------------------
    //索引项值
    private ArrayList<HashMap<String, Object>> mImageItem;
    //已选择图片个数
    private int mChooseNum = 0;
    private Intent mIntent;
    private GridImageAdapter adapter;
    private SimpleAdapter mSimpleAdapter;//适配器
    //是否长按图片
    private boolean mIsOnPicLongClick;
    //关联的文件名
    private String mFileName;

    //拍摄视频码
    private final int MVIDEO_OPEN = 21;
    //从相册选择照片码
    private final int MIMAGE_OPEN = 22;
    //拍照获取相片码
    private final int MREQUEST_TAKE_PHOTOS = 23;


    //--------------------------------------------------------


    //从相册选择的照片的地址
    private List<String> mFileNameList = new ArrayList<String>();
    //请求码
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    //----
    //索引项值ITEM_IMAGE
    String ITEM_IMAGE = "itemImage";
    //拍照
    String TAKE_A_PHOTO = "拍照";
    //录像
    String TAKE_A_VIDEO = "录像";
    //从相册选择
    String FROM_ALBUM = "从相册选择";
    //从视频相册选择
    String FROM_VIDEO_ALBUM = "从视频册选择";
    //是否超过可选个数
    String IS_CHOOSE_NUM_CUSTOM_INTENT_KEY = "isChooseNumCustomIntentKey";

    //可选个数
    String COULD_CHOOSE_NUM_INTENT_KEY = "couldChooseNumIntentKey";

    //已选照片地址
    String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";
    //在相册中选择的照片
    String IMAGE_INTENT_KEY = "imageIntentKey";

    //-------------------
    //图片封装为一个集合
    private List<LocalMedia> selectList = new ArrayList<>();
    //允许选择图片最大数
    private int maxSelectNum = 9;
    //图片选择模式
    private int chooseMode = PictureMimeType.ofImage();
    private RecyclerView mGridView1;
    private RelativeLayout mRlChoosePrcPeriod;
    private LinearLayout llContent;
    private ClearEditText mEtContent;
    //界面主题样式
    private int themeId = R.style.picture_default_style;

    /**
     * Starts as the base activity's current period and is replaced by the ChoosePrcActivity result
     * (request 10000). Submission with commitTag "1" is refused while this is empty.
     */
    private String prcPeriodId;
    private ImageButton mIbBackOrMenu;
    private ImageButton mIbAddOrEdit;
    private SharedPreferences mySharedPreferences;

    /**
     * Views must be looked up in initView before initGridView and initData use them. Listeners are
     * attached last, once the fields they touch are set.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_message);
        initView(savedInstanceState);
        //初始化grid数据
        initGridView();
        initData(savedInstanceState);
        setOnClickListener();

    }


    /**
     * Puts the screen in its default state: the practice tab looks pressed, commitTag is "1", and
     * the stored period is shown. Which blocks are visible depends on whether a period exists and
     * on the student's dissertRptSubmitFlg.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        tvPrcPeriod.setText(super.getPrcPeriodCtg());

        prcPeriodId = super.getPrcPeriodId();

        // The right ("change") tab is drawn unpressed in blue on white, and the left tab pressed
        // in white on blue, matching commitTag "1" below.
        mBtnChange.setTextColor(ColorUtil.getColor(getActivity(),R.color.blue));
        mBtnChange.setBackgroundResource(R.drawable.com_tab_btn_right_unpress_blue_shape);

        mBtnExercitation.setBackgroundResource(R.drawable.com_tab_btn_left_press_blue_shape);
        mBtnExercitation.setTextColor(ColorUtil.getColor(getActivity(),R.color.white));

        mRlChoosePrcPeriod.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.VISIBLE);

        // "1" means a practice-period message and "2" a change message. onClick switches the value
        // with the tabs, and createBbsSubject copies it into bbsId.
        commitTag="1";

        // With no period, the lLayout block and the period chooser are hidden, though commitTag
        // stays "1". Submitting then fails with "请选择实习阶段" until a period is picked.
        if(StringUtil.isEmpty(prcPeriodId)){
            lLayout.setVisibility(View.GONE);
            mRlChoosePrcPeriod.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
        }else{
            // The chooser stays visible only when the student's dissertRptSubmitFlg is not "1".
            // When the flag is "1", lLayout is shown and the other blocks keep the visibility set
            // above.
            if(!StringUtil.isEquals(super.getStuDto().dissertRptSubmitFlg,"1")){
                lLayout.setVisibility(View.GONE);
                mRlChoosePrcPeriod.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.VISIBLE);
            }else{
                lLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Binds the layout's views to fields. Both mlLayout and lLayout are bound to the same
     * R.id.lLayout view.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        mBtnChange = (Button)super.findViewById(R.id.btnChange);
        mBtnExercitation = (Button)super.findViewById(R.id.btnExercitation);
        mSubmit =(TextView) super.findViewById(R.id.tvSubmit);
        mibBackOrMenu = (ImageButton) super.findViewById(R.id.ibBackOrMenu);
        mlLayout =(LinearLayout)super.findViewById(R.id.lLayout);
        mtvTitle = (TextView)super.findViewById(R.id.tvTitle);
        mRlChoosePrcPeriod = (RelativeLayout) super.findViewById(R.id.rlChoosePrcPeriod);
        llContent = (LinearLayout) super.findViewById(R.id.llContent);
        mEtContent = (ClearEditText) super.findViewById(R.id.etUserName);
        tvPrcPeriod = (TextView) super.findViewById(R.id.tvEnterprise);
        lLayout = (LinearLayout)super.findViewById(R.id.lLayout);

    }

    /**
     * 初始化GridView控件
     */
    private void initGridView() {


        //软键盘弹出时平移布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // The screen is fixed to portrait so a rotation cannot rebuild the activity while
        // selection or upload state is held in fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mGridView1 = (RecyclerView)super. findViewById(R.id.recycler);
        // Four columns, matching imageSpanCount(4) in the picker so thumbnails line up the same in
        // both places.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(AddMessageActivity.this, 4, GridLayoutManager.VERTICAL, false);


        mGridView1.setLayoutManager(manager);
        // The add-picture callback is an instance field, so it already exists when this runs from
        // onIcCreate.
        adapter = new GridImageAdapter(AddMessageActivity.this, onAddPicClickListener);


        // The adapter receives the same list object, so it reflects selectList only until
        // onActivityResult replaces that field and calls setList again.
        adapter.setList(selectList);
        // The same limit of 9 is passed to the picker's maxSelectNum, so the grid and the picker
        // allow the same count.
        adapter.setSelectMax(maxSelectNum);



        mGridView1.setAdapter(adapter);



        // The callback runs from the adapter's delete button. The list these removals must stay
        // aligned with is selectList, which the adapter itself holds.
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                // The file list and the uploaded-picture list are removed at the same index. Both
                // must stay in the same order as the adapter's list. The uploaded-picture list is
                // shorter while uploads run or after one failed, so it may not hold that index.
                mFinalFileNameList.remove(position);
                if (position < mPicList.size()) {
                    mPicList.remove(position);
                }
            }
        });


        // A tap previews the tapped item with the selector's own viewer. The media type is derived
        // from the stored picture type.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                //查看图片、查看视频
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    // pictureToVideo maps the MIME string to 1 for image, 2 for video and 3 for
                    // audio. Any other value falls through with no preview.
                    int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AddMessageActivity.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AddMessageActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AddMessageActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });




        /**
         * 申请存储权限
         */
        RxPermissions rxPermissions = new RxPermissions(this);
        // The storage permission is requested once when the grid is built. The result arrives
        // through the Observer's onNext.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        // When granted, the selector's cache directory is emptied so compressed
                        // copies from a previous session do not pile up. When refused, only a
                        // toast is shown.
                        if (aBoolean) {
                            // 这里是拿到权限后要做的逻辑
                            PictureFileUtils.deleteCacheDirFile(AddMessageActivity.this);//清除缓存
                        } else {
                            //没有授权
                            Toast.makeText(AddMessageActivity.this,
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

    //dialog
    protected void dialog(final int position) {
        // Confirms removal of one entry from the SimpleAdapter list. Cancelling only dismisses the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.as0021_make_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.as0021_positive_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //选择的个数减少一个
                mChooseNum--;
                //删除对应图片并刷新适配器
                mImageItem.remove(position);
                // The file-name index is one below the grid index, so grid item 3 removes file
                // entry 2. Grid position 0 has no file entry.
                mFinalFileNameList.remove(position - 1);
                mSimpleAdapter.notifyDataSetChanged();
                mIsOnPicLongClick = false;
            }


        });
        builder.setNegativeButton(getResources().getString(R.string.as0021_nagetive_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();



    }

    /**
     * Handles results from the picker, the camera, the period chooser (10000) and the picture
     * selector. The first three need a non-null intent. The selector branch below is checked
     * separately and runs regardless of that switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        if (intent != null) {
            switch (requestCode) {
                case MIMAGE_OPEN:
                    if (resultCode == RESULT_OK) {
                        //获取图片地址列表
                        mFileNameList = intent.getStringArrayListExtra(IMAGE_INTENT_KEY);
                        for (int i = 0; i < mFileNameList.size(); i++) {
                            // 计算文件的大小（长度）
                            try {
                                // The size is cast to int, so the byte count is compared as an
                                // int. Read failures show a message and keep the file in the list.
                                int intFileSize = (int) FileUtil.getFileSize(mFileNameList.get(i));
                                // 获取照片或视频文件大小预设值(单位:Byte)
                                String strMaxUploadSize = super.getStuDto().ulMaxImgSize;
                                // 如果文件超过预设值 提示用户最大限制是多少（转成单位：Mb）
                                if (intFileSize > Integer.parseInt(strMaxUploadSize)) {
                                    // The byte limit is shown in whole megabytes using integer
                                    // division. For example, 5242880 / 1024 / 1024 = 5 gives
                                    // "请选取不超过5兆的图片", and 3000000 shows 2.
                                    int intMaxSize = Integer.parseInt(strMaxUploadSize) / 1024 / 1024;
                                    showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(intMaxSize), "兆的图片"));
                                    // Removing the oversize file shifts the next one into index i,
                                    // so i is stepped back to check that file on the next pass.
                                    mFileNameList.remove(i);
                                    i--;
                                }
                            } catch (Exception e) {
                                showErrorMsg(super.getMessage(e.getMessage()));
                            }
                        }

                        // Counts only the files that passed the size check.
                        mChooseNum = mChooseNum + mFileNameList.size();

                        //判断是否有图片
                        if (mFileNameList != null && mFileNameList.size() != 0) {


                            for (String fileName : mFileNameList) {
                                mFinalFileNameList.add(fileName);
                                setImage(fileName);
                            }

                        }
                    }
                    break;
                case MREQUEST_TAKE_PHOTOS:

                    // 计算文件的大小（长度），上限16兆
                    try {
                        // The camera photo limit is fixed at 16777216 bytes, which is 16 × 1024 ×
                        // 1024, unlike the gallery branch, which reads ulMaxImgSize.
                        int intFileSize = (int) FileUtil.getFileSize(mFileName);
                        if (intFileSize > 16777216) {
                            showErrorMsg(StringUtil.getJoinString("请选取不超过",  String.valueOf(16), "兆的图片"));
                            // Returning here skips adding the photo and also skips the selector
                            // check at the end of the method. That check cannot match this request
                            // code anyway.
                            return;
                        }
                    } catch (Exception e) {
                        showErrorMsg(super.getMessage(e.getMessage()));
                    }
                    // A size-read exception is only reported, so the photo is still added after
                    // the catch.
                    mFinalFileNameList.add(mFileName);
                    mChooseNum++;

                    setImage(mFileName);
                    break;

                // Result from ChoosePrcActivity, started with the same code in onClick. Both
                // extras are read with toString, so each must be present in the returned intent.
                case 10000:
                    tvPrcPeriod.setText(intent.getExtras().get("prcPeriodCtg").toString());
                    prcPeriodId=intent.getExtras().get("prcPeriodId").toString();
                    break;

                default:
                    break;
            }
        }
        // The selector returns the whole current selection, because onAddPicClick passes the
        // previous selectList in as preselected media.
        if(resultCode==RESULT_OK&&requestCode==PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            selectList = PictureSelector.obtainMultipleResult(intent);
            // The file list is rebuilt from scratch, not appended. Its order then matches
            // selectList index for index, which the delete callback relies on.
            mFinalFileNameList = new ArrayList<>();
            for (LocalMedia media : selectList) {
                Log.i("图片-----》", media.getPath());


                // The compressed copy is uploaded when one exists. The picker compresses only
                // files of 100 KB or more.
                if (media.isCompressed()) {
                    mFinalFileNameList.add(media.getCompressPath());
                } else {
                    mFinalFileNameList.add(media.getPath());
                }
            }
            // setList is needed because selectList now points to a new list object that the
            // adapter does not yet hold.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
            // Every selected file is uploaded again, including ones uploaded in an earlier round,
            // because uploadImage starts a new mPicList.
            uploadImage();
        }

    }

    /**
     * 将添加的图片显示和拍照、录像、从相册选择和从视频相册选择增加到索引项中
     *
     * @param fileName 添加照片的文件路径
     */
    private void setImage(final String fileName) {


        //获取图片（压缩）
        Bitmap bitmap = ImageUtil.compressBmp(getActivity(), fileName);
        //图片信息
        HashMap<String, Object> map = new HashMap<>();
        // Each row map holds one compressed Bitmap under ITEM_IMAGE, the only key the
        // SimpleAdapter binds.
        map.put(ITEM_IMAGE, bitmap);
        mImageItem.add(map);

        // A new SimpleAdapter is built over the shared mImageItem list on every call. Later calls,
        // such as the delete dialog, act on the newest adapter.
        mSimpleAdapter = new SimpleAdapter(this, mImageItem,
                R.layout.griditem_addpic, new String[]{ITEM_IMAGE}, new int[]
                {R.id.imageView1});

        // SimpleAdapter cannot put a Bitmap into an ImageView by default, so this binder draws it
        // scaled through ImageUtil.
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // The non-short-circuit & evaluates both instanceof tests. The result is the same
                // as && because neither test has side effects.
                if ((view instanceof ImageView) & (data instanceof Bitmap)) {
                    ImageView iv = (ImageView) view;
                    Bitmap bm = (Bitmap) data;
                    ImageUtil.setScaledImg(iv, bm);
                    return true;
                }
                // Returning false hands the value back to SimpleAdapter's default binding.
                return false;
            }
        });

        mSimpleAdapter.notifyDataSetChanged();


    }


    //上传照片功能
    private void uploadImage() {
        //链接上传文件服务器
        showProgressDialog();
        // The flag lets the progress dialog's back key abandon the upload by finishing the
        // activity.
        mIsUploading = true;
        mUploadList = new ArrayList<>();

        try {
            // With no files, the uploader list stays empty, so the background loop does nothing
            // and the dialog is left showing.
            if (null != mFinalFileNameList && 0 < mFinalFileNameList.size()) {
                for (int i = 0; i < mFinalFileNameList.size(); i++) {
                    // Each uploader sends one local file to the server's UploadServlet, built from
                    // serverUrl.
                    mUpload = new UploadUtil(mFinalFileNameList.get(i), serverUrl + "/UploadServlet");
                    // Daemon threads do not keep the process alive if the app exits mid-upload.
                    mUpload.setDaemon(true);
                    mUploadList.add(mUpload);
                }
            }
            // Created before the background task starts, so the task and the delete callback find
            // a list even before the first upload finishes.
            mPicList = new ArrayList<>();
            // An outer task drives the uploads one at a time. Each uploader is submitted to the
            // same pool, and the loop waits until its response code leaves 0 before starting the
            // next. The outer task holds one pool thread for the whole batch.
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mUploadList.size(); i++) {
                        asyncThreadPool.execute(mUploadList.get(i));
                        // 等待上传结果
                        while (0 == mUploadList.get(i).getResponseCode()) {
                        }
                        // A response code of 200 counts as success. Any other non-zero code stops
                        // the batch.
                        if (200 == mUploadList.get(i).getResponseCode()) {
                            Wc0110BbsAttachFileDto wc0110BbsAttachFileDto = new Wc0110BbsAttachFileDto();
                            wc0110BbsAttachFileDto.filePath = mUploadList.get(i).getTempFilePath();
                            // The display name is the text after the last separator. For example,
                            // "/storage/DCIM/a.jpg" gives "a.jpg".
                            wc0110BbsAttachFileDto.fileNm = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            mPicList.add(wc0110BbsAttachFileDto);
                            // The dialog closes only after the last file succeeds, or earlier on
                            // the first failure.
                            if (i == mUploadList.size() - 1) {
                                dismissProgressDialog();
                            }
                        } else {
                            // After a failure, mPicList keeps only the files before index i. Later
                            // files are not tried.
                            dismissProgressDialog();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(AddMessageActivity.this.getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            // Leaves the loop so no further uploads are started after a failure.
                            break;
                        }
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            // Only the uploader construction runs inside this try. Errors inside the background
            // task do not reach this catch.
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }

    }

    //--------------------------------------------------------
    private void showProgressDialog() {
        // The dialog is created once and reused for later upload rounds. It cannot be dismissed by
        // touch or by the normal cancel behaviour.
        if (null == mUplodDialog) {
            //实例化
            mUplodDialog = new ProgressDialog(this);
            //点击Dialog外部不消失
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);//不可取消
            //设置ProgressDialog提示信息
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // Back pressed during an upload closes the dialog and finishes the screen without waiting
        // for the uploads.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {


            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mIsUploading) {
                    dismissProgressDialog();
                    mIsUploading = false;
                    finish();
                }
                // Returning true consumes every key while the dialog is shown, including back when
                // no upload is running.
                return true;
            }
        });
    }

    /**
     * Checks isShowing so repeated calls, from the failure path and the back key, do nothing once
     * the dialog is gone.
     */
    private void dismissProgressDialog() {
        if (null != mUplodDialog && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    /**
     * All handled views go to this activity's onClick, which dispatches on the view id.
     */
    @Override
    public void setOnClickListener() {
        mBtnChange.setOnClickListener(this);
        mBtnExercitation.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mRlChoosePrcPeriod.setOnClickListener(this);
    }

    /**
     * Tab buttons switch commitTag and the period chooser's visibility. The submit button
     * validates input before posting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The change tab needs no practice period, so the chooser is hidden.
            case R.id.btnChange:
                mBtnChange.setTextColor(ColorUtil.getColor(getActivity(),R.color.white));
                mBtnChange.setBackgroundResource(R.drawable.com_tab_btn_right_press_blue_shape);
                mBtnExercitation.setBackgroundResource(R.drawable.com_tab_btn_left_unpress_blue_shape);
                mBtnExercitation.setTextColor(ColorUtil.getColor(getActivity(),R.color.blue));
                mRlChoosePrcPeriod.setVisibility(View.GONE);
                llContent.setVisibility(View.VISIBLE);
                // With "2", createBbsSubject leaves prcPeriodId out of the subject.
                commitTag="2";
                break;
            case R.id.btnExercitation:
                mBtnExercitation.setTextColor(ColorUtil.getColor(getActivity(),R.color.white));
                mBtnExercitation.setBackgroundResource(R.drawable.com_tab_btn_left_press_blue_shape);
                mBtnChange.setBackgroundResource(R.drawable.com_tab_btn_right_unpress_blue_shape);
                mBtnChange.setTextColor(ColorUtil.getColor(getActivity(),R.color.blue));

                mRlChoosePrcPeriod.setVisibility(View.VISIBLE);
                llContent.setVisibility(View.VISIBLE);
                // Returns to the default state set up in initData.
                commitTag="1";
                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.rlChoosePrcPeriod:
                Intent intent=new Intent(getActivity(),ChoosePrcActivity.class);
                // Request code 10000 matches the case in onActivityResult that reads prcPeriodCtg
                // and prcPeriodId.
                startActivityForResult(intent,10000);
                break;
            case R.id.tvSubmit:
                // A period is required only for the practice tab. The check stops before the
                // content check, so only one message is shown.
                if(commitTag.equals("1")&&StringUtil.isEmpty(prcPeriodId)){
                    showErrorMsg("请选择实习阶段");
                    break;
                }
                // Pictures are optional, but the message text must not be empty.
                if (StringUtil.isEmpty(mEtContent.getText().toString())) {
                    showErrorMsg("请输入留言内容");
                    break;
                }
                createBbsSubject();
                break;
        }
    }

    /**
     * Builds the subject request and posts it asynchronously. The reply arrives in
     * onResultReceived under the method name "createBbsSubject".
     */
    private void createBbsSubject(){
        JSONObject jsonObject=new JSONObject();
        Wc0110BbsSubjectDto wc0110BbsSubjectDto=new Wc0110BbsSubjectDto();
        wc0110BbsSubjectDto.bbsId=commitTag;
        // Only practice-period messages ("1") carry the period id. For "2", the field is left
        // unset.
        if(wc0110BbsSubjectDto.bbsId.equals("1")){
            wc0110BbsSubjectDto.prcPeriodId=prcPeriodId;
        }
        wc0110BbsSubjectDto.deptNm = super.getStuDto().deptNm;
        wc0110BbsSubjectDto.subjectDt=DateUtil.getNowYYYYMMDD();
        wc0110BbsSubjectDto.schYearId = super.getSchYearId();
        wc0110BbsSubjectDto.termId = super.getTermId();
        // The identity category is sent as the fixed code "01".
        wc0110BbsSubjectDto.identityCtg="01";
        wc0110BbsSubjectDto.content=mEtContent.getText().toString();
        super.setJSONObjectItem(jsonObject, "bbsSubjectInfoJSON", super.changeToJsonStr(wc0110BbsSubjectDto));
        // Sends whatever mPicList holds at submit time. If an upload round is still running, only
        // the files finished so far are included.
        super.setJSONObjectItem(jsonObject, "bbsImgInfoJSON", super.changeToJsonStr(mPicList));
        // The service module "wc0110" and method "createBbsSubject" select the server call. The
        // same method name is matched in onResultReceived.
        WebServiceTool webServiceTool = new WebServiceTool(AddMessageActivity.this, jsonObject, "wc0110", "createBbsSubject");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * On success, result code 19 tells the calling screen a message was added. On "SYSTEM_ERR",
     * the screen stays open so the user can retry.
     */
    @Override
    public void onResultReceived(String result, String methodName) {
        switch (methodName) {
            case "createBbsSubject":
                // An error reply leaves the screen open with the typed text and uploaded pictures
                // intact.
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    return;
                }
                setResult(19,new Intent());
                finish();
                break;
        }
    }

    //----------------------------------------------------------------------------------------

    /**
     * 选择类型
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        // Opens the picture selector each time the grid's add cell is tapped. The result comes
        // back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
        @Override
        public void onAddPicClick() {
            // Passing selectList through selectionMedia makes the picker return the full updated
            // selection. onActivityResult then replaces every list rather than appending.
            PictureSelector.create(AddMessageActivity.this)
                    .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(themeId)//主题样式设置 具体参考 values/styles
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .synOrAsy(true)//同步true或异步false 压缩 默认同步
                    .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(0, 0)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    };

}
