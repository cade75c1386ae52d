/*
 * Lets the user edit and resubmit a daily, weekly or monthly report, chosen by the "bundle" extra
 * as "1", "2" or "3", with attached pictures or videos. onIcCreate builds the views and the
 * 4-column media grid, then reads the report's date, week and text from the launching intent.
 * Picks come back through onActivityResult, which fills selectList and mFinalFileNameList and
 * starts uploadImage; that upload runs on asyncThreadPool and fills mPicList with the server-side
 * paths. Submitting checks the text, calls the matching commit method to send the text plus
 * mPicList to the ws0040 service, and onResultReceived then deletes the local draft and returns
 * result code 3.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.RptDBUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.RptInfo;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040DailyInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040DailyPrcDetailDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040MonthInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040MonthlyPrcDetailDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeekInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040WeeklyPrcDetailDto;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own click listener and web-service result listener: setOnClickListener and
 * WebServiceTool.setOnResultReceivedListener both receive this instance, so onClick and
 * onResultReceived are the entry points for buttons and server replies.
 */
public class AS0052 extends SchBaseActivity implements AS004xConst {
    private TextView       mtvTitle;
    private TextView       mtvDayWeekMonth;
    private TextView       mtvDay;
    private TextView       mtvMonth;
    private TextView       mtvWeek;
    private ImageButton    mibBackOrMenu;
    private ImageButton    mibAddOrEdit;
    private LinearLayout   mllWeekDay;
    private EditText       metComment;
    private Button         mbtnSubmit;
    private TextView       mTvDaySummary;
    private TextView       mtvSubmit;
    private LinearLayout   mllStartEndDateDiviver;

    /**
     * Report kind from the "bundle" extra: "1" daily, "2" weekly, "3" monthly; every branch in
     * onClick and initData compares against these three strings, so any other value shows no title
     * and submits nothing.
     */
    private String         mPrcKbn;
    /**
     * Compact start and end dates of the week, filled only by commitWeekly and then also written
     * into the local draft by setDataLocalSaved.
     */
    private String         mBeginWeekTime;
    private String         mEndWeekTime;

    /**
     * Created once by showProgressDialog and reused; uploadImage shows it and the upload thread
     * dismisses it after the last file or the first failure.
     */
    private ProgressDialog mUplodDialog;
    /**
     * True while an upload or submit is in progress; the dialog's back-key handler only closes the
     * screen while this is set, and each onResultReceived branch clears it.
     */
    private boolean        mIsUploading;
    List<Map<String, Object>> mList     = new ArrayList<Map<String, Object>>();

    private String       mFileName;
    private Bitmap       mBmp;
    private SimpleAdapter mSimpleAdapter;
    private AlertDialog   mCancelUploadDialog;
    private ArrayList<HashMap<String, Object>> mImageItem;
    // 上传文件最大值
    private String       mULMaxFileSize;
    /**
     * Size limit for gallery images from the stu dto; MIMAGE_OPEN re-reads the same value from the
     * dto instead of this copy.
     */
    private String       mULMaxImgSize;
    // 图片List
    @SuppressWarnings("unused")
    private List<TSchExtPrcPicVideoFile> mFile;
    // 报告的临时文件夹
    private String       mTempFileFolder;
    /**
     * Cleared when the permission request with REQUEST_CODE_ASK_PERMISSIONS is granted.
     */
    private boolean flg;
    // 是否长按没
    private boolean      mIsOnPicLongClick;
    // 上传工具
    private UploadUtil mUpload;
    /**
     * One UploadUtil per entry of mFinalFileNameList, at the same index; uploadImage rebuilds it
     * on every call and the upload thread walks it in order.
     */
    private List<UploadUtil> mUploadList;
    /**
     * Request codes matched in onActivityResult; they are separate from
     * PictureConfig.CHOOSE_REQUEST, which the gallery picker uses and which is checked after the
     * switch.
     */
    private final int    MREQUEST_TAKE_PHOTOS    = 3;
    private final int    MREQUEST_TAKE_VIDEOS    = 4;
    private final int    MIMAGE_OPEN             = 2;
    private final int    MVIDEO_OPEN             = 1;
    // 选择的图片路径
    private List<String>  mFileNameList           = new ArrayList<>();
    // 提交的图片或者视频
    private List<String>  mFinalFileNameList;
    // 选择的图片与视频数量
    private int          mChooseNum              = 0;
    // 是否已选择视频
    private boolean      mAlreadyChooseVideo     = false;
    // 上传文件类型
    private String       mFileType               = null;
    // 上传文件List
    private List<TSchExtPrcPicVideoFile> mPicList;
    // 日/周/月的明细
    private String       dwmDetail;
    /**
     * Last media kind handled: 1 after an image, 2 after a video, reset to 0 by the delete dialog.
     */
    private int          isSingle;
    /**
     * Reset to true on each submit tap and cleared when the text is empty for a known report kind.
     */
    private boolean      mCanCommit              = true;
    // 视频文件扩展名
    private String       mViewType;
    /**
     * Only this request code is handled locally in onRequestPermissionsResult; others go to the
     * superclass.
     */
    private final int    REQUEST_CODE_ASK_PERMISSIONS = 123;
    private RptDBUtil    rptDBUtil;
    /**
     * Week number parsed from the "week" extra in initData and sent as prcWeek by commitWeekly.
     */
    private int           mWeekSpinnerPosition;

    /**
     * The grid adapter's data list; it must stay index-aligned with mFinalFileNameList because the
     * upload thread reads selectList.get(i) to decide each file's videoFlg.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int                      mediaType;
    private RecyclerView             mGridView1;
    private GridImageAdapter adapter;
    /**
     * Cap passed both to the grid adapter and to the picker, so at most 9 items can be chosen in
     * one picker session.
     */
    private int                      maxSelectNum = 9;
    /**
     * PictureMimeType.ofAll lets the picker offer images, videos and audio together.
     */
    private int chooseMode = PictureMimeType.ofAll();
    private int    themeId           = R.style.picture_default_style;

    /**
     * 初期化模块
     *
     * @param savedInstanceState
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run before initData, which writes into metComment and the date views;
        // initGridView comes before initData so the RecyclerView and adapter exist before any
        // media is set.
        setContentView(R.layout.activity_as0041);
        initView(savedInstanceState);
        initGridView();
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * 初期化参数
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Upload limits for this user, compared against FileUtil.getFileSize in onActivityResult.
        mULMaxFileSize = super.getStuDto().ulMaxFileSize;
        mULMaxImgSize = super.getStuDto().ulMaxImgSize;

        Intent intentSrc = getIntent();
        // The report text from the caller is shown as the starting content, so an edit starts from
        // what was already submitted.
        mPrcKbn = intentSrc.getStringExtra("bundle");
        metComment.setText(intentSrc.getStringExtra("rptContent"));
        dwmDetail = "";

        // Each kind sets its title and which date views are visible, and picks dwmDetail, which
        // keys both the local draft record and the temp folder: the date for daily and monthly
        // reports, the week label for weekly ones.
        if (StringUtil.isEquals(mPrcKbn, "1")) {
            mtvTitle.setText("修改日志");
            mtvDayWeekMonth.setText(getResources().getString(R.string.as0042_prc_day));
            mtvDay.setVisibility(View.VISIBLE);
            mtvWeek.setVisibility(View.VISIBLE);
            mtvWeek.setText(intentSrc.getStringExtra("week"));
            mtvDay.setText(intentSrc.getStringExtra("rptDate"));
            dwmDetail = intentSrc.getStringExtra("rptDate");
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {
            mtvTitle.setText("修改周记");
            mtvDayWeekMonth.setText(getResources().getString(R.string.as0042_prc_week));
            mtvDay.setVisibility(View.VISIBLE);
            mtvWeek.setVisibility(View.VISIBLE);
            mtvDay.setText(intentSrc.getStringExtra("rptDate"));
            mtvWeek.setText(intentSrc.getStringExtra("week"));
            dwmDetail = intentSrc.getStringExtra("week");
            // Strips "第" and "周" from the week label, so "第3周" gives 3; a label that still holds
            // other characters throws NumberFormatException here.
            mWeekSpinnerPosition = Integer.parseInt(intentSrc.getStringExtra("week").replace("第", "").replace("周", ""));
        } else if (StringUtil.isEquals(mPrcKbn, "3")) {
            mtvTitle.setText("修改月报");
            mtvDayWeekMonth.setText(getResources().getString(R.string.as0042_prc_month));
            mtvDay.setVisibility(View.VISIBLE);
            mtvDay.setText(intentSrc.getStringExtra("rptDate"));
            dwmDetail = intentSrc.getStringExtra("rptDate");
        }
        UserStuDto useDto = super.getStuDto();
        // Folder for copies of attached files, derived from school id, in-school id, report kind
        // and dwmDetail, so each report gets its own folder.
        mTempFileFolder = FileUtil.getTempRptPath(useDto.schId, useDto.inSchId, mPrcKbn, dwmDetail);
    }

    /**
     * 初期化控件
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        mtvTitle.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        // The add/edit button in the title bar is hidden on this screen; only back and submit are
        // wired in setOnClickListener.
        mibAddOrEdit.setVisibility(View.GONE);
        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mtvDayWeekMonth = (TextView) this.findViewById(R.id.tvDayWeekMonth);
        mllWeekDay = (LinearLayout) this.findViewById(R.id.llWeekDay);
        metComment = (EditText) this.findViewById(R.id.etComment);
        mtvDay = (TextView) this.findViewById(R.id.tvDay);
        mtvMonth = (TextView) this.findViewById(R.id.tvMonth);
        mtvSubmit = (TextView) this.findViewById(R.id.tvSubmit);
        // The shared layout's submit label is replaced with the save-report text.
        mtvSubmit.setText(R.string.saveRpt);
        mTvDaySummary = (TextView) this.findViewById(R.id.tvDaySummary);
        mbtnSubmit = (Button) this.findViewById(R.id.btnSubmit);
        mllStartEndDateDiviver = (LinearLayout) this.findViewById(R.id.llStartEndDateDiviver);
        mtvWeek = (TextView) this.findViewById(R.id.tvWeek);

    }

    /**
     * 初期化事件
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnSubmit.setOnClickListener(this);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View vId) {
        switch (vId.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        case R.id.btnSubmit:
            // Reset on each tap so a previous empty-text failure does not block a later valid
            // submit.
            mCanCommit = true;

            // On empty text the hint turns red with a kind-specific message and nothing is sent;
            // for a kind other than "1" to "3" mCanCommit stays true but no commit branch matches
            // either.
            if (StringUtil.isEmpty(metComment.getText().toString())) {
                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    mCanCommit = false;
                    metComment.setHint("日志内容不能为空");
                    metComment.setHintTextColor(ColorUtil.getColor(this.getActivity(), R.color.red));
                } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                    mCanCommit = false;
                    metComment.setHint("周记内容不能为空");
                    metComment.setHintTextColor(ColorUtil.getColor(this.getActivity(), R.color.red));
                } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                    mCanCommit = false;
                    metComment.setHint("月报内容不能为空");
                    metComment.setHintTextColor(ColorUtil.getColor(this.getActivity(), R.color.red));
                }
            }

            // Each commit method only sends the request; the screen closes later in
            // onResultReceived once the server replies.
            if (mCanCommit) {
                if (StringUtil.isEquals(mPrcKbn, "1")) {
                    commitDaily();
                } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                    commitWeekly();
                } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                    commitMonthly();
                }

            }
            break;
        default:
            break;
        }
    }

    private void initGridView() {
        // Pan mode keeps the text field visible above the keyboard without resizing the grid, and
        // the screen is locked to portrait.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        // Four columns, matching the picker's imageSpanCount of 4.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        // The adapter holds a reference to selectList, so later changes to that list show after
        // notifyDataSetChanged without calling setList again.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        // Deleting removes the same index from mFinalFileNameList and, when an upload already
        // recorded it, from mPicList, keeping the three lists aligned; mPicList can be shorter
        // when an upload stopped early or is still running.
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {

            @Override
            public void onDeleteClick(int position, View v) {
                mFinalFileNameList.remove(position);
                if (position < mPicList.size()) {
                    mPicList.remove(position);
                }
            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The position indexes selectList directly; the type from pictureToVideo chooses
                // the preview: 1 image, 2 video, 3 audio, and any other value previews nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                    case 1:
                        // 预览图片
                        PictureSelector.create(AS0052.this).externalPicturePreview(position, selectList);
                        break;
                    case 2:
                        // 预览视频
                        PictureSelector.create(AS0052.this).externalPictureVideo(media.getPath());
                        break;
                    case 3:
                        // 预览音频
                        PictureSelector.create(AS0052.this).externalPictureAudio(media.getPath());
                        break;
                    }
                }
            }
        });

        // Asks for storage write permission; when granted, the picker's cache folder is emptied so
        // files from an earlier session do not linger, otherwise a toast explains the missing
        // permission.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                               .subscribe(new Observer<Boolean>() {
                                   @Override
                                   public void onComplete() {
                                   }

                                   @Override
                                   public void onError(Throwable e) {
                                   }

                                   @Override
                                   public void onSubscribe(Disposable d) {
                                   }

                                   @Override
                                   public void onNext(Boolean aBoolean) {
                                       if (aBoolean) {
                                           PictureFileUtils.deleteCacheDirFile(AS0052.this);
                                       } else {
                                           Toast.makeText(AS0052.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT)
                                                .show();
                                       }
                                   }
                               });
    }

    /**
     * Confirms removal of one item from the older SimpleAdapter grid, where mImageItem has one
     * more leading entry than mFinalFileNameList, so grid position 2 maps to file index 1.
     */
    protected void dialog(final int position) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage(R.string.as0021_make_sure_delete);
        builder.setPositiveButton(R.string.as0021_positive_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Takes the extension after the last dot; a match with mViewType marks the entry
                // as the video, so the video flag is cleared, otherwise the image count drops by
                // one.
                String mViewCheck =
                        mFinalFileNameList.get(position - 1).substring(mFinalFileNameList.get(position - 1).lastIndexOf(".") + 1);
                if (StringUtil.isEquals(mViewCheck, mViewType)) {
                    mAlreadyChooseVideo = false;
                } else {
                    mChooseNum--;
                }
                // mImageItem is indexed by grid position and mFinalFileNameList by position - 1,
                // so both must be removed with these two different indices.
                mImageItem.remove(position);
                mFinalFileNameList.remove(position - 1);
                mSimpleAdapter.notifyDataSetChanged();
                mIsOnPicLongClick = false;
                isSingle = 0;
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // grantResults[0] is the result for the first requested permission; an empty array
                // here would throw.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    flg = false;
                } else {
                    // Permission Denied
                    Toast.makeText(AS0052.this, "权限拒绝", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    //相册操作所需参数
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case ends with break, which only leaves the switch, so the CHOOSE_REQUEST check
        // below still runs; a return skips it and everything else.
        switch (requestCode) {
        // Resolves the content Uri to a file path through the MediaStore DATA column, records it
        // as the single video and keeps its extension in mViewType for later comparisons.
        case MREQUEST_TAKE_VIDEOS:
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                String[] proj = { MediaStore.Images.Media.DATA };
                // 好像是android多媒体数据库的封装接口，具体的看Android文档
                final Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                // 按我个人理解 这个是获得用户选择的图片的索引值
                int index = 0;
                cursor.moveToFirst();
                // 最后根据索引值获取图片路径
                mFileName = cursor.getString(cursor.getColumnIndex(proj[index]));
                // The path is added and the video flag set before the size check, so when the size
                // check below breaks out, the path stays in mFinalFileNameList while setImage is
                // skipped.
                mFinalFileNameList.add(mFileName);
                mAlreadyChooseVideo = true;
                mViewType = mFileName.substring(mFileName.lastIndexOf(".") + 1);
                cursor.close();
                try {
                    // The limit from the dto is in the same units as getFileSize; the message
                    // divides by 1000000, so a limit of 20000000 reads as 20.
                    if ((int) FileUtil.getFileSize(mFileName) >= Long.parseLong(mULMaxFileSize)) {
                        // 请选取不超过上限的视频
                        int maxFileSize = Integer.parseInt(mULMaxFileSize) / 1000000;
                        showErrorMsg(StringUtil.getJoinString("请选取不超过",
                                String.valueOf(maxFileSize),
                                "兆的视频"));
                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // false makes setImage treat the path as a video and take a thumbnail frame.
                setImage(mFileName, false);
                isSingle = 2;
            }
            break;

        // Uses mFileName as already set, without checking resultCode or data; 16777216 is 16 ×
        // 1024 × 1024, matching the 16 in the message.
        case MREQUEST_TAKE_PHOTOS:
            try {
                if ((int) FileUtil.getFileSize(mFileName) > 16777216) {
                    // 请选取不超过16兆的图片
                    showErrorMsg(StringUtil.getJoinString(
                            "请选取不超过",
                            String.valueOf(16),
                            "兆",
                            "的图片"));
                    break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Counts as one more image; setImage then adds it to the grid and starts a fresh
            // upload of the whole list.
            mFinalFileNameList.add(mFileName);
            mChooseNum++;
            setImage(mFileName, true);
            isSingle = 1;
            break;
        // The chosen paths arrive as the "imageIntentKey" string list; every file is checked
        // against ulMaxImgSize before any is added.
        case MIMAGE_OPEN:
            if (resultCode == RESULT_OK) {
                mFileNameList = data.getStringArrayListExtra("imageIntentKey");
                for (int index = 0; index < mFileNameList.size(); index++) {
                    try {
                        long file = FileUtil.getFileSize(mFileNameList.get(index));
                        int fileSize = (int) file;
                        String numSize = super.getStuDto().ulMaxImgSize;
                        // The first oversized file ends the whole method after the message, so
                        // none of the files from this pick are added; a limit of 5242880 is shown
                        // as 5242880 / 1024 / 1024 = 5.
                        if (fileSize > Integer.parseInt(numSize)) {
                            // 请选取不超过上限的图片
                            int maxFileSize = Integer.parseInt(numSize) / 1024 / 1024;
                            showErrorMsg(StringUtil.getJoinString(
                                    "请选取不超过",
                                    String.valueOf(maxFileSize),
                                    "兆的图片"));
                            mFileNameList.remove(index);

                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The count grows by the whole pick size before the files are added one by one.
                mChooseNum = mChooseNum + mFileNameList.size();
                if (mFileNameList != null && mFileNameList.size() != 0) {
                    for (String fileName : mFileNameList) {
                        mFinalFileNameList.add(fileName);
                        setImage(fileName, true);
                    }
                }
                isSingle = 1;
            }
            break;
        case MVIDEO_OPEN:
            // The path depends on the Uri scheme: a content Uri is resolved through MediaStore, a
            // file Uri gives its path directly, and any other scheme leaves finalFileName null.
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                String finalFileName = null;
                switch (uri.getScheme()) {
                case ContentResolver.SCHEME_CONTENT:
                    String[] proj = { MediaStore.Images.Media.DATA };
                    // 好像是android多媒体数据库的封装接口，具体的看Android文档
                    final Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    // 按我个人理解 这个是获得用户选择的图片的索引值
                    int index = 0;
                    cursor.moveToFirst();
                    // 最后根据索引值获取图片路径
                    finalFileName = cursor.getString(cursor.getColumnIndex(proj[index]));
                    cursor.close();
                    break;
                case ContentResolver.SCHEME_FILE:
                    finalFileName = uri.getPath();
                    break;
                default:
                    break;
                }
                // A null or empty path skips the size check; a NumberFormatException or
                // IOException from the check is only logged and the video is still accepted.
                if (!StringUtil.isEmpty(finalFileName)) {
                    try {
                        String ulMaxFileSize = super.getStuDto().ulMaxFileSize;
                        // An oversized video returns before it is added, with the limit shown in
                        // units of 1024 × 1024.
                        if (FileUtil.getFileSize(finalFileName) >= Long.valueOf(ulMaxFileSize)) {
                            // 请选取不超过上限的视频
                            int maxFileSize = Integer.parseInt(ulMaxFileSize) / 1024 / 1024;
                            showErrorMsg(StringUtil.getJoinString(
                                    "请选取不超过",
                                    String.valueOf(maxFileSize),
                                    "兆",
                                    "的视频"));
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The video path is added even when finalFileName stayed null for an unknown
                // scheme.
                mFinalFileNameList.add(finalFileName);
                mAlreadyChooseVideo = true;

                mViewType = finalFileName.substring(finalFileName.lastIndexOf(".") + 1);
                // 视频缩略图
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                // getFrameAtTime takes microseconds, so 1000L asks for the frame near 1 ms into
                // the video as the thumbnail.
                media.setDataSource(finalFileName);
                Bitmap bitmap = media.getFrameAtTime(1000L);

                // mImageItem index 0 is held by a leading entry, so index 1 is the single video
                // slot: appended when only that entry exists, replaced when a video was already
                // shown.
                if (mImageItem.size() == 1) {
                    // 排除最后一个添加照片、添加视频对应的Bitmap值
                    HashMap<String, Object> add = new HashMap<String, Object>();
                    add.put("itemImage", bitmap);
                    mImageItem.add(add);
                } else {
                    mImageItem.get(1).put("itemImage", bitmap);
                }

                // A new SimpleAdapter is built on each video pick, binding each map's "itemImage"
                // into imageView1.
                mSimpleAdapter = new SimpleAdapter(AS0052.this, mImageItem, R.layout.griditem_addpic, new String[] { "itemImage" },
                        new int[] { R.id.imageView1 });

                mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Object data, String textRepresentation) {
                        // Bitmaps are scaled into the ImageView here; returning false for any
                        // other view or data leaves the binding to SimpleAdapter's default
                        // handling.
                        if (view instanceof ImageView && data instanceof Bitmap) {
                            ImageUtil.setScaledImg((ImageView) view, (Bitmap) data);
                            return true;
                        }
                        return false;
                    }
                });
                mSimpleAdapter.notifyDataSetChanged();
                isSingle = 2;
            }
            break;
        default:
            break;
        }
        // 缩略图相册
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The picker returns the full current selection, since it was opened with
            // selectionMedia(selectList), so both lists are rebuilt from scratch rather than
            // appended to.
            selectList = PictureSelector.obtainMultipleResult(data);
            mFinalFileNameList = new ArrayList<>();
            for (LocalMedia media1 : selectList){
                Log.i("图片-----》",media1.getPath());
                // A compressed copy is sent when the picker produced one, otherwise the original
                // path; the size check below still reads the original path.
                if (media1.isCompressed()) {
                    mFinalFileNameList.add(media1.getCompressPath());
                }else {
                    mFinalFileNameList.add(media1.getPath());
                }
                // mediaType ends up holding the type of the last item in the selection.
                mediaType = PictureMimeType.pictureToVideo(media1.getPictureType());
                if (!StringUtil.isEmpty(media1.getPath())) {
                    try {
                        String ulMaxFileSize = super.getStuDto().ulMaxFileSize;
                        if (FileUtil.getFileSize(media1.getPath()) >= Long.valueOf(ulMaxFileSize)) {

                            // 请选取不超过上限的视频
                            int maxFileSize = Integer.parseInt(ulMaxFileSize) / 1024 / 1024;
                            showErrorMsg(StringUtil.getJoinString(
                                    "请选取不超过",
                                    String.valueOf(maxFileSize),
                                    "兆",
                                    "的视频"));
                            // An oversized item returns before the adapter is refreshed and before
                            // uploading, leaving mFinalFileNameList with only the items up to and
                            // including this one.
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The adapter gets the new list reference because selectList was replaced above, then
            // every selected file is uploaded again.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
                   uploadImage();
        }
    }

    /**
     * Opens the multi-select picker for images, videos and audio with the camera option and
     * compression; the result comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AS0052.this)
                           .openGallery(chooseMode)
               .theme(themeId)
               .maxSelectNum(maxSelectNum)
               .minSelectNum(1)
               .imageSpanCount(4)
               .selectionMode(PictureConfig.MULTIPLE)
               .previewImage(true)
               .previewVideo(true)
               .enablePreviewAudio(false) // 是否可播放音频
               .isCamera(true)
               .isZoomAnim(true)
               .enableCrop(false)// 是否裁剪 true or false
               .compress(true)// 是否压缩 true or false
               .synOrAsy(true)//同步true或异步false 压缩 默认同步
               .glideOverride(160, 160)// 长宽生效 注：越小 内存越小 列表越流畅
               .withAspectRatio(0, 0)
               .hideBottomControls(true)
               .isGif(true)// 是否显示gif图片 true or false
               .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
               .circleDimmedLayer(false)// 是否圆形裁剪 true or false
               .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
               .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
               .openClickSound(false)// 是否开启点击声音 true or false
               .selectionMedia(selectList)// 是否传入已选图片
               .minimumCompressSize(100)// 小于100kb的图片不压缩
               .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * Restores a locally saved draft for this user, report kind and dwmDetail: text, attached
     * paths and the video flag, then rebuilds the grid through setImage.
     */
    private void getDataLocalSaved() {
        rptDBUtil = new RptDBUtil(AS0052.this);
        UserStuDto useDto = super.getStuDto();
        RptInfo info = new RptInfo(useDto.schId, useDto.inSchId, mPrcKbn, dwmDetail);
        List<RptInfo> infoList = rptDBUtil.getInfos(info);

        if (infoList != null && infoList.size() > 0) {
            RptInfo rptInfo = infoList.get(0);
            metComment.setText(rptInfo.getRptContent());
            // The draft's path list replaces mFinalFileNameList, so setImage below sees a
            // non-empty list and uploads on each call.
            mFinalFileNameList = rptInfo.getPathList();
            if (StringUtil.isEquals(rptInfo.getHasVideoKbn(), "1")) {
                mAlreadyChooseVideo = true;
            }
            for (int index = 0; index < mFinalFileNameList.size(); index++) {
                // When the draft holds a video it is the file at index 0; passing false makes
                // setImage treat that entry as a video and every other entry as an image.
                boolean isVideoBoo = true;
                if (mAlreadyChooseVideo && index == 0) {
                    isVideoBoo = false;
                }
                setImage(mFinalFileNameList.get(index), isVideoBoo);
            }
            // The restored count includes the video when there is one.
            mChooseNum = mFinalFileNameList.size();
        }
        rptDBUtil.closeDb();
    }
    /**
     * Adds one path to the grid and re-uploads everything: true means image, which is compressed,
     * false means video, whose frame at 1 ms is read and resized into a local bitmap.
     */
    private void setImage(String mImageName, Boolean isImgBoo) {
        if (isImgBoo) {
            isSingle = 1;
            ImageUtil.compressBmp(getActivity(), mImageName);
        } else {
            isSingle = 2;
            MediaMetadataRetriever mFile = new MediaMetadataRetriever();
            mFile.setDataSource(mImageName);
            Bitmap mBmp = mFile.getFrameAtTime(1000L);
            mBmp = ImageUtil.resizeBitmap(getActivity(), mBmp);
        }
        // Only the path is set on the LocalMedia, so its picture type stays at whatever LocalMedia
        // defaults to; the upload loop reads that type for videoFlg.
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath(mImageName);
        selectList.add(localMedia);
        // A new adapter is built on every call and gets only the add-picture listener; the delete
        // and item-click listeners set in initGridView are on the earlier adapter.
        adapter = new GridImageAdapter(AS0052.this, onAddPicClickListener);
        adapter.setList(selectList);
        mGridView1.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // mFileType is "1" when a video is attached and "0" otherwise; then the whole list is
        // uploaded again, so adding three files one by one in MIMAGE_OPEN uploads the list three
        // times.
        if (mFinalFileNameList.size() != 0) {
            if (mAlreadyChooseVideo) {
                mFileType = "1";
            } else {
                mFileType = "0";
            }
            uploadImage();
        }
    }

    /**
     * Saves the current edit as a local draft: copies attachments into the report's temp folder,
     * writes the record, then prunes files no longer listed.
     */
    private void setDataLocalSaved(){
        rptDBUtil = new RptDBUtil(AS0052.this);

        FileUtil.toDir(mTempFileFolder);
        int i = 0 ;
        for (String mPath : mFinalFileNameList) {
            // Files already inside the folder are kept as they are; others are copied as folder +
            // current second + "_" + index + extension, so the index keeps names apart within the
            // same second, for example "_2" for the third file.
            if (!mPath.contains(mTempFileFolder)) {
                String extName = FileUtil.getExtensionByPath(mPath);
                String tempFileName = mTempFileFolder + DateUtil.getSysDateSecond() + "_" + i + extName;
                FileUtil.copyFile(mPath, tempFileName);
                mFinalFileNameList.set(i, tempFileName);
            }
            i ++;
        }

        UserStuDto useDto = super.getStuDto();
        RptInfo info = new RptInfo(useDto.schId, useDto.inSchId, mPrcKbn, dwmDetail);
        // The existing lookup decides between update and insert below.
        List<RptInfo> infoList = rptDBUtil.getInfos(info);

        info.setRptContent(metComment.getText().toString());
        info.setFilePaths(mFinalFileNameList);
        info.setBeginDate(mBeginWeekTime);
        info.setEndDate(mEndWeekTime);
        // The video flag is only ever set to "1" here; without a video the field is left as
        // RptInfo holds it.
        if (mAlreadyChooseVideo) {
            info.setHasVideoKbn("1");
        }
        if (infoList != null && infoList.size() > 0) {
            rptDBUtil.updataInfos(info);
        } else {
            List<RptInfo> list = new ArrayList<>();
            list.add(info);
            rptDBUtil.insertInfos(list);
        }
        rptDBUtil.closeDb();
        // 删除临时文件夹中不再使用的文件
        List<File> FileList = FileUtil.getFileListByPath(mTempFileFolder);
        // Any file in the folder whose full path is not in mFinalFileNameList is deleted, which
        // removes copies of attachments dropped since the last save.
        for (File delteFile : FileList) {
            String deletePath = delteFile.getPath();
            boolean isdelete = true;
            for (String path : mFinalFileNameList) {
                if (StringUtil.isEquals(deletePath, path)) {
                    isdelete = false;
                    break;
                }
            }
            if (isdelete) {
                delteFile.delete();
            }
        }
        // 保存成功
        showErrorMsg("保存成功");
    }

    /**
     * Drops the local draft once the server accepted the report: the record and its temp folder,
     * only when a record exists.
     */
    private void delDataLocalSaved(){
        rptDBUtil = new RptDBUtil(AS0052.this);

        UserStuDto useDto = super.getStuDto();
        RptInfo info = new RptInfo(useDto.schId, useDto.inSchId, mPrcKbn, dwmDetail);
        List<RptInfo> infoList = rptDBUtil.getInfos(info);
        if (infoList != null && infoList.size() > 0) {
            // File.delete removes a directory only when it is empty, so the folder stays on disk
            // while it still holds files.
            File rptFolder = new File(mTempFileFolder);
            rptFolder.delete();
            rptDBUtil.delete(info);
        }
        rptDBUtil.closeDb();
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // Starts an upload of every path in mFinalFileNameList; the result is a new mPicList built
        // in the same order, which the commit methods send.
        showProgressDialog();
        mIsUploading = true;
        // Rebuilt on every call, so each call uploads the whole list again rather than only new
        // files.
        mUploadList = new ArrayList<>();
        if (mFinalFileNameList != null && mFinalFileNameList.size() > 0) {
            try {
                for (int i = 0; i < mFinalFileNameList.size(); i++) {
                    // All files go to the same servlet under serverUrl, one UploadUtil per file.
                    String actionUrl = serverUrl + "/UploadServlet";
                    mUpload = new UploadUtil(mFinalFileNameList.get(i), actionUrl);
                    mUpload.setDaemon(true);
                    mUploadList.add(mUpload);
                }

                // A fresh list, so a submit that starts while this upload is running sends only
                // the entries finished so far.
                mPicList = new ArrayList<TSchExtPrcPicVideoFile>();
                asyncThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Uploads run one at a time: each UploadUtil is started on the pool and
                        // this loop spins until its response code leaves 0, then checks it.
                        for (int i = 0; i < mUploadList.size(); i++) {
                            asyncThreadPool.execute(mUploadList.get(i));
                            // 等待上传结果
                            while (0 == mUploadList.get(i).getResponseCode()) {
                            }
                            // Any code other than 200 stops the loop, hides the dialog and shows a
                            // toast on the UI thread; later files are not uploaded and mPicList
                            // keeps only the earlier ones.
                            if (200 != mUploadList.get(i).getResponseCode()) {
                                dismissProgressDialog();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AS0052.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                            // Each success records the server-side temp path and the local file
                            // name after the last separator, at the same index as the source path.
                            TSchExtPrcPicVideoFile mSinglePic = new TSchExtPrcPicVideoFile();
                            mSinglePic.savePath = mUploadList.get(i).getTempFilePath();
                            mSinglePic.fileName = mFinalFileNameList.get(i).
                                substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                            // The type comes from the selected item at the same index, so each
                            // file gets its own videoFlg. A type other than 1 or 2 leaves videoFlg
                            // unset.
                            int itemType = PictureMimeType.pictureToVideo(selectList.get(i).getPictureType());
                            if (itemType == 1) {
                                mSinglePic.videoFlg = "0";
                            } else if (itemType == 2) {
                                mSinglePic.videoFlg = "1";
                            }
                            mPicList.add(mSinglePic);
                            // The dialog is dismissed only after the last file succeeds.
                            if (i == mUploadList.size() - 1) {
                                dismissProgressDialog();
                            }
                        }
                    }
                });
            } catch (OutOfMemoryError e) {// 文件过大
                // Only catches OutOfMemoryError raised while setting up the uploads on this
                // thread, not inside the background loop.
                Toast.makeText(AS0052.this, "文件过大", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示上传进度条
     */
    private void showProgressDialog() {
        // Not cancelable by touch or by the default back handling; the key listener below decides
        // what back does.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // Back during an upload dismisses the dialog and closes the screen; returning true
        // consumes every key, so back does nothing once mIsUploading is false.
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
     * 关闭上传进度条
     */
    private void dismissProgressDialog() {
        // Safe to call when the dialog was never created or is already hidden.
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    /**
     * WebService回调
     */
    @Override
    public void onResultReceived(String result, String method) {
        // method names which submit replied; a null name is ignored.
        if (method == null) {
            return;
        }
        switch (method) {
        case "writeDaily":
            mIsUploading = false;
            // Any result other than "SYSTEM_ERR" counts as success: the local draft is removed and
            // the caller gets result code 3.
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                delDataLocalSaved();
                setResult(3, new Intent());
                onBackPressed();
            }
            break;
        case "writeWeekly":
            mIsUploading = false;
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                delDataLocalSaved();
                setResult(3, new Intent());
                onBackPressed();
            }
            break;
        case "writeMonthly":
            mIsUploading = false;
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                delDataLocalSaved();
                setResult(3, new Intent());
                // The monthly branch closes with finish while the other two use onBackPressed.
                finish();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 提交日志
     */
    private void commitDaily() {
        // Builds the daily request: prcPeriodId plus a JSON-encoded detail DTO holding the date,
        // text, school and student names and mPicList from the last upload.
        final JSONObject jsonObj = new JSONObject();

        // 日志日期
        String day = mtvDay.getText().toString()
                           .substring(0, 4) +
                     mtvDay.getText().toString()
                           .substring(5, 7)
                     + mtvDay.getText().toString()
                             .substring(8, 10);

        // 评论
        String comment = metComment.getText().toString();

        // 参数
        super.setJSONObjectItem(jsonObj, "prcPeriodId", super.getPrcPeriodId());
        // The date text is expected as yyyy?MM?dd with one separator at index 4 and 7, which
        // becomes yyyyMMdd; text shorter than 10 characters throws.
        Ws0040DailyPrcDetailDto ws0040DailyPrcDetailDto = new Ws0040DailyPrcDetailDto();
        Ws0040DailyInfoDto ws0040DailyInfoDto = new Ws0040DailyInfoDto();
        ws0040DailyInfoDto.rptDate = day;
        ws0040DailyInfoDto.rptContent = comment;
        ws0040DailyInfoDto.schNm = super.getStuDto().schNm;
        ws0040DailyInfoDto.stuNm = super.getStuDto().name;
        ws0040DailyPrcDetailDto.ws0040DailyInfoDto = ws0040DailyInfoDto;
        // Sends whatever mPicList holds when submit is tapped; it is null when no upload was
        // started on this screen.
        ws0040DailyPrcDetailDto.picList = mPicList;
        super.setJSONObjectItem(jsonObj, "dailyInfoDto", super.changeToJsonStr(ws0040DailyPrcDetailDto));

        // WebService接口、方法
        WebServiceTool wst = new WebServiceTool(this, jsonObj, "ws0040", "writeDaily");
        // The reply arrives in onResultReceived with method "writeDaily".
        wst.setOnResultReceivedListener(this);
        // The request runs on asyncThreadPool, so this method returns before the server answers.
        asyncThreadPool.execute(wst);
    }

    /**
     * 提交周报
     */
    private void commitWeekly() {
        // The date view holds a range: characters 0–9 give the start and 11–20 the end, each with
        // separators at fixed offsets, so text shaped like yyyy-MM-dd~yyyy-MM-dd becomes two
        // yyyyMMdd strings.
        final JSONObject jsonObj = new JSONObject();

        // 开始日期
        mBeginWeekTime = mtvDay.getText().toString()
                               .substring(0, 4) +
                         mtvDay.getText().toString()
                .substring(5, 7)
                         + mtvDay.getText().toString()
                                 .substring(8, 10);

        // 结束日期
        mEndWeekTime = mtvDay.getText().toString()
                              .substring(11, 15) +
                       mtvDay.getText().toString()
                             .substring(16, 18)
                       + mtvDay.getText().toString()
                               .substring(19, 21);

        // 评论
        String comment = metComment.getText().toString();

        // 参数
        super.setJSONObjectItem(jsonObj, "prcPeriodId", super.getPrcPeriodId());
        Ws0040WeeklyPrcDetailDto ws0040WeeklyPrcDetailDto = new Ws0040WeeklyPrcDetailDto();
        Ws0040WeekInfoDto ws0040WeekInfoDto = new Ws0040WeekInfoDto();
        // The week number comes from the label parsed in initData, not from the date range.
        ws0040WeekInfoDto.prcWeek = mWeekSpinnerPosition;
        // The dates are already compact here, so removing "-" leaves them unchanged.
        ws0040WeekInfoDto.beginDate = mBeginWeekTime.replace("-", "");
        ws0040WeekInfoDto.endDate = mEndWeekTime.replace("-", "");
        ws0040WeekInfoDto.rptContent = comment;
        ws0040WeekInfoDto.schNm = super.getStuDto().schNm;
        ws0040WeekInfoDto.stuNm = super.getStuDto().name;
        ws0040WeeklyPrcDetailDto.ws0040WeekInfoDto = ws0040WeekInfoDto;
        ws0040WeeklyPrcDetailDto.picList = mPicList;
        super.setJSONObjectItem(jsonObj, "weeklyInfoDto", super.changeToJsonStr(ws0040WeeklyPrcDetailDto));

        // WebService接口、方法
        WebServiceTool wst = new WebServiceTool(this, jsonObj, "ws0040", "writeWeekly");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * 提交月报
     */
    private void commitMonthly() {
        // The month text loses its dashes, so yyyy-MM becomes yyyyMM; it is sent as prcMonth with
        // the text and mPicList.
        final JSONObject jsonObj = new JSONObject();

        // 提报月份
        String month = mtvDay.getText().toString().replace("-", "");

        // 评论
        String comment = metComment.getText().toString();

        // 参数
        super.setJSONObjectItem(jsonObj, "prcPeriodId", super.getPrcPeriodId());
        Ws0040MonthlyPrcDetailDto ws0040MonthlyPrcDetailDto = new Ws0040MonthlyPrcDetailDto();
        Ws0040MonthInfoDto ws0040MonthInfoDto = new Ws0040MonthInfoDto();
        ws0040MonthInfoDto.prcMonth = month;
        ws0040MonthInfoDto.rptContent = comment;
        ws0040MonthInfoDto.schNm = super.getStuDto().schNm;
        ws0040MonthInfoDto.stuNm = super.getStuDto().name;
        ws0040MonthlyPrcDetailDto.ws0040MonthInfoDto = ws0040MonthInfoDto;
        ws0040MonthlyPrcDetailDto.picList = mPicList;
        super.setJSONObjectItem(jsonObj, "monthlyInfoDto", super.changeToJsonStr(ws0040MonthlyPrcDetailDto));

        // WebService接口、方法
        WebServiceTool wst = new WebServiceTool(this, jsonObj, "ws0040", "writeMonthly");
        // The reply arrives in onResultReceived with method "writeMonthly", which closes the
        // screen on success.
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

}
