/*
 * Screen for writing a daily, weekly or monthly practice report (kind "1", "2" or "3"), attaching
 * pictures or videos, keeping a local draft and submitting the report to web service ws0040.
 * onIcCreate builds the views and the picker grid, then initData reads the launching bundle, sets
 * the labels and loads any stored draft. Loading a draft starts an upload of its files at once.
 * Picks returned in onActivityResult refill mFinalFileNameList and upload the whole selection.
 * Each upload run rebuilds mPicList, which the commit methods send as picList. Saving copies the
 * files into a per-report temp folder and writes the draft row. A successful submit deletes that
 * row.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import cn.com.fenlatro.sjjx2.bis.stu.util.ListDataSave;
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

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles its own clicks in onClick and its own web-service replies in onResultReceived, because
 * it passes itself as the listener in both places.
 */
public class AS0051 extends SchBaseActivity implements AS004xConst{
    private TextView mtvTitle;
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView mtvDayWeekMonth;
    private LinearLayout mllWeekDay;
    private EditText metComment;
    private TextView mtvDay;
    private TextView mtvMonth;
    private TextView mtvSubmit;
    private Button mbtnSubmit;
    private TextView mTvDaySummary;
    private LinearLayout mllStartEndDateDiviver;
    private TextView mtvWeek;
    private TextView mtvCommentCount;
    /**
     * Report kind taken from the bundle. It picks the labels, the validation hint, the commit
     * method and part of the draft key; a value other than "1"–"3" leaves every kind-specific
     * branch untaken.
     */
    private String mPrcKbn;
    /**
     * Second part of the draft key and of the temp folder path: the passed report date for a
     * daily, the week-number string for a weekly, the raw month for a monthly. It stays "" for any
     * other kind.
     */
    private String dwmDetail;
    /**
     * Week begin and end as passed in. They are stored in the draft as given and have "-" stripped
     * when a weekly is committed.
     */
    private String mBeginWeekTime;
    private String mEndWeekTime;
    /**
     * Week number parsed from "spinnerWeek" and sent as prcWeek.
     */
    private int mWeekSpinnerPosition;
    /**
     * Text passed in to prefill the editor; a loaded draft's content later overwrites it.
     */
    private String tmpVal;

    private ListDataSave listDataSave;
    private SimpleAdapter mSimpleAdapter;
    private RptDBUtil rptDBUtil;
    List<Map<String, Object>> mList = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> mImageItem;
    private final int MREQUEST_TAKE_PHOTOS = 3;
    private final int MREQUEST_TAKE_VIDEOS = 4;
    private AlertDialog mCancelUploadDialog;
    private final int MIMAGE_OPEN = 2;
    private final int MVIDEO_OPEN = 1;
    private String mFileName;
    /**
     * Files of a loaded draft (or of an MIMAGE_OPEN result); uploadDataSaveImage uploads this list
     * and the delete listener prefers it while it has entries.
     */
    private List<String> mFileNameList = new ArrayList<String>();
    /**
     * Current selection of attachment paths. uploadImage uploads it and setDataLocalSaved copies
     * and stores it; after a draft load it is the same list object as mFileNameList.
     */
    private List<String> mFinalFileNameList = new ArrayList<String>();
    private int mChooseNum = 0;
    private boolean flg;
    private GridViewAdapter mGridAdapter;
    private Bitmap mBmp;
    private int indexFlg;
    private GridImageAdapter adapter;
    private RecyclerView mGridView1;
    private SharedPreferences mySharedPreferences;

    private ImageView mPhotoDel;
    private boolean mIsOnPicLongClick;
    /**
     * True once a video is picked or the draft's hasVideoKbn is "1"; a save then stores
     * hasVideoKbn "1".
     */
    private boolean mAlreadyChooseVideo = false;
    private UploadUtil mUpload;
    private String mFileType = null;
    /**
     * One UploadUtil per file, at the same index as the file in the list being uploaded.
     */
    private List<UploadUtil> mUploadList;
    private ProgressDialog mUplodDialog;
    /**
     * Per-report folder that saved drafts copy their files into; built from the same four parts as
     * the draft key.
     */
    private String mTempFileFolder;
    private boolean mCanCommit = true;
    /**
     * Upload records for the latest run, index-aligned with the uploaded list up to the first
     * failed file. It stays null until some upload has run.
     */
    private List<TSchExtPrcPicVideoFile> mPicList;
    /**
     * Extension of the last chosen video; the delete dialog compares a file's extension with it to
     * tell the video from pictures.
     */
    private String mViewType;
    /**
     * While true, Back in the progress dialog closes the screen; a web-service reply clears it.
     */
    private boolean mIsUploading;
    /**
     * Size limits from the student record, as numeric strings in bytes; they are parsed each time
     * they are compared.
     */
    private String mULMaxFileSize;
    private String mULMaxImgSize;
    private final int REQUEST_CODE_ASK_PERMISSIONS= 123;
    private int isSingle;

    /**
     * Media shown in the grid. It is also handed to the picker, so the picker returns the whole
     * selection rather than only the new picks.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int maxSelectNum = 9;
    /**
     * Result of PictureMimeType.pictureToVideo for the last picked or previewed item (1 picture, 2
     * video, 3 audio per the preview switch). It also decides videoFlg in the upload records.
     */
    private int mediaType;
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;

    /**
     * 点击添加按钮时打开相册
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery for multiple pictures, with no camera or crop and with compression
            // on, preselecting selectList and allowing up to maxSelectNum items. The choice comes
            // back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
            PictureSelector.create(AS0051.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false)
                    .isCamera(false)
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
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Reuses the layout of the related report screen; initView finds its views by id.
        setContentView(R.layout.activity_as0041);
        initView(savedInstanceState);
        // Must run before initData, because loading a draft in initData fills this grid's adapter
        // and attaches its delete and item listeners.
        initGridView();
        initData(savedInstanceState);
        setOnClickListener();
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = findViewById(R.id.tvTitle);
        mtvTitle.setVisibility(View.VISIBLE);
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mtvDayWeekMonth = findViewById(R.id.tvDayWeekMonth);
        mllWeekDay = findViewById(R.id.llWeekDay);
        metComment = findViewById(R.id.etComment);
        mtvDay = findViewById(R.id.tvDay);
        mtvMonth = findViewById(R.id.tvMonth);
        mtvSubmit = findViewById(R.id.tvSubmit);
        // The text button in the title bar saves a draft; the separate button mbtnSubmit sends the
        // report.
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText(R.string.saveRpt);
        mTvDaySummary = findViewById(R.id.tvDaySummary);
        mtvCommentCount = findViewById(R.id.tvCommentCount);
        mbtnSubmit = findViewById(R.id.btnSubmit);
        mllStartEndDateDiviver = findViewById(R.id.llStartEndDateDiviver);
        mtvWeek = findViewById(R.id.tvWeek);
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // Limits read once here for the video-capture check; other branches of onActivityResult
        // read fresh copies from the student record.
        mULMaxFileSize = super.getStuDto().ulMaxFileSize;
        mULMaxImgSize = super.getStuDto().ulMaxImgSize;
        //接收Bundle
        Bundle mBundle = getIntent().getBundleExtra("bundle");
        mPrcKbn = mBundle.getString("prcKbn");
        String rptDate = mBundle.getString("rptDate");
        String prcMonth = mBundle.getString("prcMonth");
        mBeginWeekTime = mBundle.getString("beginTime");
        mEndWeekTime = mBundle.getString("endTime");
        tmpVal = mBundle.getString("tmpVal");
        mySharedPreferences = super.getSharedPreferences(this);

        // Empty by default so the draft key and temp path have a value even for an unknown kind.
        dwmDetail = "";
        //画面样式
        if (StringUtil.isEquals(mPrcKbn, "1")) {
            mtvTitle.setText("创建日志");
            mTvDaySummary.setText("总结");
            // A prefilled text replaces the hint; otherwise the hint invites input.
            if(StringUtil.isEmpty(tmpVal)) {
                metComment.setHint("填写一下日志的内容吧");
            }else{
                metComment.setText(tmpVal);
            }
            mtvDayWeekMonth.setText("日期");
            mtvDay.setVisibility(View.VISIBLE);
            // With no date passed, today's yyyyMMdd is shown with "-" separators. commitDaily
            // later slices this label at fixed positions, so it expects the dashed form.
            if (StringUtil.isEmpty(rptDate)) {
                mtvDay.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));
            } else {
                mtvDay.setText(rptDate);
            }
            // The key keeps the passed date, not the displayed default, so a daily opened without
            // a date gets a draft key from the missing value.
            dwmDetail = rptDate;
        } else if (StringUtil.isEquals(mPrcKbn, "2")) {
            mtvTitle.setText("创建周记");
            mTvDaySummary.setText("总结");
            if(StringUtil.isEmpty(tmpVal)) {
                metComment.setHint("填写一下周记的内容吧");
            }else{
                metComment.setText(tmpVal);
            }
            //周数
            mWeekSpinnerPosition = Integer.parseInt(mBundle.getString("spinnerWeek"));
            String weekNum = String.valueOf(mWeekSpinnerPosition);
            mtvWeek.setText(StringUtil.getJoinString("第", weekNum, "周"));
            mtvWeek.setVisibility(View.VISIBLE);
            //日期
            mtvDayWeekMonth.setText("周数");
            mllWeekDay.setVisibility(View.GONE);
            mtvDay.setVisibility(View.VISIBLE);

            // Today is shown only when both ends are empty; otherwise the label reads "begin ~
            // end" with spaces around the tilde.
            if (StringUtil.isEmpty(mBeginWeekTime) && StringUtil.isEmpty(mEndWeekTime)) {
                mtvDay.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"));
            } else {
                String temp = StringUtil.getJoinString(mBeginWeekTime, " ", "~", " ", mEndWeekTime);
                mtvDay.setText(temp);
            }
            dwmDetail = mBundle.getString("spinnerWeek");
        } else if (StringUtil.isEquals(mPrcKbn, "3")) {
            mtvTitle.setText("创建月报");
            mTvDaySummary.setText("总结");
            if(StringUtil.isEmpty(tmpVal)) {
                metComment.setHint("填写一下月报的内容吧");
            }else{
                metComment.setText(tmpVal);
            }
            mtvDayWeekMonth.setText("报告月");
            mtvMonth.setVisibility(View.VISIBLE);
            // With no month passed, the first six digits of today's yyyyMMdd are shown in dashed
            // form.
            if (StringUtil.isEmpty(prcMonth)) {
                mtvMonth.setText(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD().substring(0,6), "-"));
            } else {
                String displayMonth = prcMonth;
                // Only a numeric value of at least six digits is reformatted: its first six digits
                // are parsed as yyyyMM and shown as yyyy-MM. Other values, and values that fail to
                // parse, are shown as passed. commitMonthly strips the dashes from whatever this
                // label shows.
                if(StringUtil.isNumber(prcMonth) && prcMonth.length() >= 6) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
                    try {
                        displayMonth = formatter.format(sdf.parse(prcMonth.substring(0,6)));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                mtvMonth.setText(displayMonth);
            }
            // The key uses the raw passed month, not the displayed one.
            dwmDetail = prcMonth;
        }
        UserStuDto dto = super.getStuDto();
        //一时保存临时的路径
        mTempFileFolder = FileUtil.getTempRptPath(dto.schId, dto.inSchId, mPrcKbn, dwmDetail);
        // Needs dwmDetail and the grid adapter to be set, since it looks up the draft by key and
        // fills the adapter.
        getDataLocalSaved();
        listDataSave = new ListDataSave(this, "fileUploadServlet");
    }

    @Override
    public void setOnClickListener() {
        mtvSubmit.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mtvDay.setOnClickListener(this);
        mtvMonth.setOnClickListener(this);
        mbtnSubmit.setOnClickListener(this);

        metComment.addTextChangedListener(new TextWatcher() {
            // Last text seen by onTextChanged; afterTextChanged uses its length for the limit.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes every space by splitting on " " and joining the pieces, so "a b c"
                // becomes "abc". The nested setText call fires the watcher again with no spaces,
                // which ends the recursion. The cursor is then put back at the edit's start
                // offset.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String str1 = "";
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    metComment.setText(str1);
                    metComment.setSelection(start);
                }
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int selectionStart = metComment.getSelectionStart();
                int selectionEnd = metComment.getSelectionEnd();
                // The limit is 1000 characters. Over it, the character before the cursor is
                // deleted and the text set again. Otherwise the counter shows what is left: 250
                // characters give "750/1000".
                if (temp.length() > 1000) {
                    Toast.makeText(AS0051.this, "只能输入1000个字", Toast.LENGTH_SHORT).show();
                    s.delete(selectionStart - 1, selectionEnd);
                    metComment.setText(s);
                    metComment.setSelection(selectionStart - 1);
                } else {
                    mtvCommentCount.setText((1000 - temp.length()) + "/1000");
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //保存按钮
            case R.id.tvSubmit:
                // A blank report of a known kind blocks the save and turns the hint red with a
                // kind-specific message. For an unknown kind a blank text still passes.
                mCanCommit = true;
                if (StringUtil.isEmpty(metComment.getText().toString())) {
                    if (StringUtil.isEquals(mPrcKbn, "1")) {
                        mCanCommit = false;
                        metComment.setHint("日志内容不能为空");
                        metComment.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                    } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                        mCanCommit = false;
                        metComment.setHint("周记内容不能为空");
                        metComment.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                    } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                        mCanCommit = false;
                        metComment.setHint("月报内容不能为空");
                        metComment.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                    }
                }
                if (mCanCommit) {
                    //数据保存
                    setDataLocalSaved();
                }
                break;
            //上一个页面按钮
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

            //提交按钮
            case R.id.btnSubmit:
                // Same blank-text check as the save button, done again because either button can
                // be pressed first.
                mCanCommit = true;
                if (StringUtil.isEmpty(metComment.getText().toString())) {
                    if (StringUtil.isEquals(mPrcKbn, "1")) {
                        mCanCommit = false;
                        metComment.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                        metComment.setHint("日志内容不能为空");
                    } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                        mCanCommit = false;
                        metComment.setHint("周记内容不能为空");
                        metComment.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                    } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                        mCanCommit = false;
                        metComment.setHint("月报内容不能为空");
                        metComment.setHintTextColor(ColorUtil.getColor(getActivity(), R.color.red));
                    }
                }
                if(mCanCommit) {
                    // Hidden so it cannot be pressed twice; onResultReceived shows it again.
                    mbtnSubmit.setVisibility(View.INVISIBLE);
                    // The commit reads mPicList as it stands at this moment. It does not wait for
                    // a running upload, and mPicList is null if nothing was uploaded.
                    if (StringUtil.isEquals(mPrcKbn, "1")) {
                        commitDaily();
                    } else if (StringUtil.isEquals(mPrcKbn, "2")) {
                        commitWeekly();
                    } else if (StringUtil.isEquals(mPrcKbn, "3")) {
                        commitMonthly();
                    }
                }
                break;
        }
    }

    private static String dateToStr(String patten, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(patten);
        return sdf.format(date);
    }

    /**
     * 读取草稿后上传其中的文件
     */
    private void uploadDataSaveImage() {
        // The dialog is shown before the list is checked. Its Back handling depends on
        // mIsUploading, which is set next.
        showProgressDialog();
        mIsUploading = true;
        mUploadList = new ArrayList<>();
        if(mFileNameList != null && mFileNameList.size() > 0) {
            try {
                // serverUrl comes from the base activity; each file is posted to its
                // "/UploadServlet" path.
                String mServerPath = serverUrl;
                //该学校的服务器地址未带协议时补全
                if(StringUtil.isEquals(super.getSchId(), "sziit")
                        && ! serverUrl.contains("http")) {
                    mServerPath = "http://" + serverUrl;
                }
                // Each UploadUtil is marked daemon and kept at the same index as its file so
                // results can be matched back.
                for (int i = 0; i < mFileNameList.size(); i++) {
                    mUpload = new UploadUtil(mFileNameList.get(i), mServerPath + "/UploadServlet");
                    mUpload.setDaemon(true);
                    mUploadList.add(mUpload);
                }
                // A new list for each run, so records from any earlier run are dropped.
                mPicList = new ArrayList<TSchExtPrcPicVideoFile>();
                // One background task runs the uploads one after another. It submits upload i to
                // the pool and waits while its response code is 0, which is read as not finished.
                // HTTP 200 adds a record; any other code dismisses the dialog, shows a failure
                // toast on the UI thread and stops, so later files are not uploaded.
                asyncThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if(mUploadList != null && mUploadList.size() > 0) {
                            for (int i = 0; i < mUploadList.size(); i++) {
                                asyncThreadPool.execute(mUploadList.get(i));
                                while (mUploadList.get(i).getResponseCode() == 0) {
                                }
                                if (HttpURLConnection.HTTP_OK == mUploadList.get(i).getResponseCode()) {
                                    TSchExtPrcPicVideoFile picVideoFile = new TSchExtPrcPicVideoFile();
                                    // savePath is the server-side temp path reported by the
                                    // finished upload. fileName is the part after the last
                                    // separator: "/x/y/a.jpg" gives "a.jpg".
                                    picVideoFile.savePath = mUploadList.get(i).getTempFilePath();
                                    picVideoFile.fileName = mFileNameList.get(i).substring(mFileNameList.get(i).lastIndexOf(File.separator) + 1);
                                    // videoFlg is "0" for a picture and "1" for a video. It uses
                                    // mediaType first, then the saved "mediaType" preference
                                    // (default 0), so a draft uploaded after a restart gets the
                                    // last picked type. One type applies to every file of the run,
                                    // and audio leaves the flag unset.
                                    if(mediaType == PictureConfig.TYPE_IMAGE){
                                        picVideoFile.videoFlg = "0";
                                    }else if(mediaType == PictureConfig.TYPE_VIDEO){
                                        picVideoFile.videoFlg = "1";
                                    } else if(mySharedPreferences.getInt("mediaType",0) == PictureConfig.TYPE_VIDEO){
                                        picVideoFile.videoFlg = "1";
                                    } else if(mySharedPreferences.getInt("mediaType",0) == PictureConfig.TYPE_IMAGE){
                                        picVideoFile.videoFlg = "0";
                                    }
                                    mPicList.add(picVideoFile);
                                } else {
                                    dismissProgressDialog();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AS0051.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    break;
                                }
                                // The dialog closes after the last file succeeds; a failure closes
                                // it earlier in the else branch.
                                if (i == mUploadList.size() - 1) {
                                    dismissProgressDialog();
                                }
                            }
                        }
                    }
                });
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * 选择图片后上传
     */
    private void uploadImage() {
        // Same flow as uploadDataSaveImage, but over mFinalFileNameList; it is called after every
        // picker result.
        showProgressDialog();
        mIsUploading = true;
        mUploadList = new ArrayList<>();
        if(mFinalFileNameList != null && mFinalFileNameList.size() > 0) {
            try {
                String mServerPath = serverUrl;
                //该学校的服务器地址未带协议时补全
                if(StringUtil.isEquals(super.getSchId(), "sziit")
                    && ! serverUrl.contains("http")) {
                    mServerPath = "http://" + serverUrl;
                }
                // Every selected file is uploaded again, including files an earlier run already
                // sent, because the selection comes back whole.
                for (int i = 0; i < mFinalFileNameList.size(); i++) {
                    mUpload = new UploadUtil(mFinalFileNameList.get(i), mServerPath + "/UploadServlet");
                    mUpload.setDaemon(true);
                    mUploadList.add(mUpload);
                }
                mPicList = new ArrayList<TSchExtPrcPicVideoFile>();
                asyncThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mUploadList != null && mUploadList.size() > 0) {
                            for (int i = 0; i < mUploadList.size(); i++) {
                                asyncThreadPool.execute(mUploadList.get(i));
                                while (mUploadList.get(i).getResponseCode() == 0) {
                                }
                                if (HttpURLConnection.HTTP_OK == mUploadList.get(i).getResponseCode()) {
                                    TSchExtPrcPicVideoFile picVideoFile = new TSchExtPrcPicVideoFile();
                                    picVideoFile.savePath = mUploadList.get(i).getTempFilePath();
                                    // The file name again comes from the part after the last
                                    // separator, matched to the upload by index.
                                    picVideoFile.fileName = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                                    if (mediaType == PictureConfig.TYPE_IMAGE) {
                                        picVideoFile.videoFlg = "0";
                                    } else if (mediaType == PictureConfig.TYPE_VIDEO) {
                                        picVideoFile.videoFlg = "1";
                                    } else if (mySharedPreferences.getInt("mediaType", 0) == PictureConfig.TYPE_VIDEO) {
                                        picVideoFile.videoFlg = "1";
                                    } else if (mySharedPreferences.getInt("mediaType", 0) == PictureConfig.TYPE_IMAGE) {
                                        picVideoFile.videoFlg = "0";
                                    }                                    mPicList.add(picVideoFile);
                                } else {
                                    dismissProgressDialog();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AS0051.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    break;
                                }
                                // Reached only when every earlier file succeeded, since a failure
                                // breaks out of the loop.
                                if (i == mUploadList.size() - 1) {
                                    dismissProgressDialog();
                                }
                            }
                        }
                    }
                });
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示进度对话框
     */
    private void showProgressDialog() {
        // The dialog is made once and reused; touching outside it and the normal cancel do not
        // close it.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // Back while an upload runs closes the dialog and the screen. The handler returns true for
        // every key, so Back does nothing once mIsUploading is false.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK && mIsUploading){
                    dismissProgressDialog();
                    mIsUploading = false;
                    finish();
                }
                return true;
            }
        });
    }
    /**
     * 关闭进度对话框
     */
    private void dismissProgressDialog() {
        // Callable when the dialog was never created or is already hidden.
        if(mUplodDialog != null){
            if(mUplodDialog.isShowing()) {
                mUplodDialog.dismiss();
            }
        }
    }

    /**
     * GridView适配器
     */
    private class GridViewAdapter extends SimpleAdapter {
        /**
         * Binds the Bitmap stored under "itemImage" in each row into imageView1 of
         * griditem_addpic.
         */
        private LayoutInflater inflater = null;
        private List<? extends Map<String,?>> listData = null;
        /**
         * Last view returned for each position, keyed by the position as a string.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            String index = String.valueOf(position);
            ViewCache cache = null;
            // A new row is inflated and its views cached in the tag; a recycled row reuses the
            // cached views.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.griditem_addpic, null);
                cache = new ViewCache();
                cache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(cache);
            }else{
                cache = (ViewCache)convertView.getTag();
            }

            Map<String, ?> data = this.listData.get(position);
            cache.imageView1.setImageBitmap((Bitmap)data.get("itemImage"));

            positionMap.put(index, convertView);
            return convertView;
        }

        public final class ViewCache{
            public ImageView imageView1;
            public ImageView ivPhotoDel;
        }
    }
    /**
     * 初始化gridview
     */
    private void initGridView() {
        // The window pans for the keyboard instead of resizing, and the screen is held in
        // portrait.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        // A four-column vertical grid.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        // The adapter's add cell opens the picker through onAddPicClickListener; selectList is
        // what it shows, up to maxSelectNum.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        // getDataLocalSaved registers the same preview handling again after loading a draft.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // Sets the shared mediaType field as a side effect, so a preview can change
                    // the videoFlg of the next upload.
                    mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AS0051.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AS0051.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AS0051.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 获取指定周的第一天
     */
    private static String getFirstDayOfWeek(int year, int week) {
        // Starts from January 1 of the given year (time of day is the current one and does not
        // reach the output), adds (week − 1) × 7 days, then moves to the Monday of that
        // Monday-first week. Week 3 adds 14 days; week 1 can give a Monday in the previous year.
        // The result is yyyy-MM-dd.
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, year);
        g.set(Calendar.MONTH, 0);
        g.set(Calendar.DATE, 1);

        GregorianCalendar day = (GregorianCalendar) g.clone();
        day.add(Calendar.DATE, (week - 1) * 7);

        GregorianCalendar day2 = new GregorianCalendar();
        day2.setFirstDayOfWeek(Calendar.MONDAY);
        day2.setTime(day.getTime());
        day2.set(Calendar.DAY_OF_WEEK, day2.getFirstDayOfWeek());
        Date newDate2 = day2.getTime();
        String dateStr2 = new SimpleDateFormat("yyyy-MM-dd").format(newDate2);
        return dateStr2;
    }

    /**
     * 获取指定周的最后一天
     */
    private static String getLastWorkDayOfWeek(int year, int week) {
        // Same starting day as getFirstDayOfWeek.
        GregorianCalendar g = new GregorianCalendar();
        g.set(Calendar.YEAR, year);
        g.set(Calendar.MONTH, 0);
        g.set(Calendar.DATE, 1);
        GregorianCalendar day = (GregorianCalendar) g.clone();
        day.add(Calendar.DATE, (week - 1) * 7);
        GregorianCalendar day2 = new GregorianCalendar();
        day2.setFirstDayOfWeek(Calendar.MONDAY);
        day2.setTime(day.getTime());
        //设置为周日
        day2.set(Calendar.DAY_OF_WEEK, day2.getFirstDayOfWeek() + 6);
        Date newDate2 = day2.getTime();
        String dateStr2 = new SimpleDateFormat("yyyy-MM-dd").format(newDate2);
        return dateStr2;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so no items appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item is consumed with no action; every other item goes to the base class.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 压缩图片
     */
    private void setImage(String path, Boolean isPic){
        // Pictures go through ImageUtil.compressBmp with their path. For a video a frame is read
        // and passed to ImageUtil.resizeBitmap; neither result is kept here.
        Bitmap mBmp;
        if(isPic){
            isSingle = 1;
            ImageUtil.compressBmp(getActivity(),path);
        }else{
            isSingle = 2;
            // MediaMetadataRetriever reads the frame straight from the file path.
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(path);
            //获取第一帧图片
            mBmp = media.getFrameAtTime(1000);
            ImageUtil.resizeBitmap(getActivity(),mBmp);
        }
    }

    /**
     * 确认是否删除
     */
    protected void dialog(final int position) {
        // Confirm-before-delete for the older grid. Grid item 0 is not a file, so grid position p
        // maps to file p − 1.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.as0021_make_sure_delete);

        builder.setPositiveButton(R.string.as0021_positive_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A file whose extension differs from mViewType counts as a picture and lowers
                // mChooseNum. A matching extension counts as the video and clears
                // mAlreadyChooseVideo. Position 2, for example, removes grid item 2 and file 1.
                if (!StringUtil.isEquals(mFinalFileNameList.get(position - 1).substring(mFinalFileNameList.get(position - 1).lastIndexOf(".") + 1), mViewType)) {
                    mChooseNum--;
                } else {
                    mAlreadyChooseVideo = false;
                }
                mImageItem.remove(position);
                mFinalFileNameList.remove(position - 1);
                mGridAdapter.notifyDataSetChanged();
                mIsOnPicLongClick = false;
                isSingle = 0;
            }
        });
        builder.setNegativeButton(R.string.as0021_nagetive_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
        // Only REQUEST_CODE_ASK_PERMISSIONS is handled here; other codes go to the base class.
        // Only the first result is checked.
        switch (requestCode){
            case REQUEST_CODE_ASK_PERMISSIONS:
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    flg = false;
                }else{
                    Toast.makeText(this,"权限拒绝",Toast.LENGTH_SHORT).show();
                }
                break;
            default :
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The older request codes are handled in the switch. The picker result is checked
        // separately after it, by resultCode and CHOOSE_REQUEST.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A photo result is taken without checking resultCode, using the path kept in
            // mFileName.
            case MREQUEST_TAKE_PHOTOS:
                try {
                    // 16777216 bytes is 16 × 1024 × 1024, matching the 16 in the message. A larger
                    // photo returns before it is added. If the size check throws, the error is
                    // logged and the photo is accepted.
                    if((int)FileUtil.getFileSize(mFileName) > 16777216){
                        showErrorMsg(StringUtil.getJoinString("请选取不超过",String.valueOf(16),"兆","的图片"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The photo is added, counted and compressed.
                mFinalFileNameList.add(mFileName);
                mChooseNum++;
                setImage(mFileName, true);
                isSingle = 1;
                break;
            case MIMAGE_OPEN:
                if (resultCode == RESULT_OK) {
                    // The returned list replaces mFileNameList.
                    mFileNameList = data.getStringArrayListExtra("imageIntentKey");
                    for(int i = 0;i < mFileNameList.size();i++){
                        try{
                            int photoSize = (int)FileUtil.getFileSize(mFileNameList.get(i));
                            String ulMaxImgSize = super.getStuDto().ulMaxImgSize;
                            // A file over ulMaxImgSize bytes aborts the whole batch after removing
                            // that file. None of the batch is added. The message shows the limit
                            // in MiB: "5242880" shows 5.
                            if(photoSize > Integer.parseInt(ulMaxImgSize)){
                                showErrorMsg(StringUtil.getJoinString("请选取不超过",String.valueOf(Integer.parseInt(ulMaxImgSize)/1024/1024), "兆的图片"));
                                mFileNameList.remove(i);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // All remaining files are counted, appended to the selection and compressed
                    // one by one.
                    mChooseNum = mChooseNum + mFileNameList.size();
                    if(mFileNameList != null && mFileNameList.size() != 0) {
                        for(String filename:mFileNameList) {
                            mFinalFileNameList.add(filename);
                            setImage(filename, true);
                        }
                    }
                    isSingle = 1;
                }
                break;
            //视频拍摄结果
            case MREQUEST_TAKE_VIDEOS:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The file path comes from the MediaStore DATA column of the returned URI.
                        Uri mVideo = data.getData();
                        String[] pojo = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(mVideo, pojo,
                            null, null, null);
                        cursor.moveToFirst();
                        mFileName = cursor.getString(cursor
                            .getColumnIndex(pojo[0]));
                        mFinalFileNameList.add(mFileName);
                        mAlreadyChooseVideo = true;
                        mViewType = mFileName.substring(mFileName.lastIndexOf(".") + 1);
                        cursor.close();
                        try {
                            // Compared in bytes with mULMaxFileSize. The message divides by 1000
                            // twice, so "20000000" shows 20. A too-large video returns before its
                            // thumbnail is made.
                            if ((int) FileUtil.getFileSize(mFileName) >= Long.parseLong(mULMaxFileSize)) {
                                showErrorMsg(StringUtil.getJoinString("请选取不超过",
                                    String.valueOf(Integer.parseInt(mULMaxFileSize)/1000/1000), "兆的视频"));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        setImage(mFileName, false);
                        isSingle = 2;
                    }
                }
                break;
            //打开录像gallery结果
            case MVIDEO_OPEN:
                // Handles a video picked from a gallery app.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri videoUri = data.getData();
                        String path = null;
                        // A "content" URI is resolved through the MediaStore DATA column and a
                        // "file" URI by its path; any other scheme leaves path null.
                        switch (videoUri.getScheme()) {
                            case "content":
                                String[] filePathColumn = {MediaStore.Video.Media.DATA};
                                Cursor cursor = getContentResolver().query(videoUri, filePathColumn, null, null, null);
                                cursor.moveToFirst();
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                path = cursor.getString(columnIndex);
                                cursor.close();
                                break;
                            case "file":
                                path = videoUri.getPath();
                                break;
                        }
                        // The check runs only for a non-empty path; a file at or over
                        // ulMaxFileSize returns before it is added. Parse and I/O errors are
                        // logged and the file is accepted.
                        if(! StringUtil.isEmpty(path)) {
                            try {
                                String mULMaxFileSize = super.getStuDto().ulMaxFileSize;
                                if (FileUtil.getFileSize(path) >= Long.valueOf(mULMaxFileSize)) {
                                    showErrorMsg(StringUtil.getJoinString("请选取不超过",String.valueOf(Integer.parseInt(mULMaxFileSize)/1024/1024), "兆",
                                            "的视频"));
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        mFinalFileNameList.add(path);
                        mAlreadyChooseVideo = true;
                        mViewType = path.substring(path.lastIndexOf(".") + 1);
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(path);
                        Bitmap mVideoBmp = media.getFrameAtTime(1000);
                        // Slot 1 holds the video thumbnail. It is appended when only slot 0 exists
                        // and replaced otherwise, so there is one video thumbnail at most.
                        if (mImageItem.size() == 1) {
                            HashMap<String, Object> itemVideo = new HashMap<>();
                            itemVideo.put("itemImage", mVideoBmp);
                            mImageItem.add(itemVideo);
                        } else {
                            mImageItem.get(1).put("itemImage", mVideoBmp);
                        }
                        mGridAdapter = new GridViewAdapter(this, mImageItem, R.layout.griditem_addpic,
                                new String[] {"itemImage"}, new int[] {R.id.imageView1});
                        mGridAdapter.notifyDataSetChanged();
                        isSingle = 2;
                    }
                }
                break;
        }
        //相册选择结果
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The field now refers to the returned list; the grid adapter is pointed at it again
            // below.
            selectList = PictureSelector.obtainMultipleResult(data);
            // The picker is given the current selection and returns the full set, so the list is
            // refilled, not appended to. Cleared in place: a loaded draft's list is this one too.
            mFinalFileNameList.clear();
            // The compressed path is kept when the picker compressed the item, the original path
            // otherwise.
            for (LocalMedia media : selectList) {
                Log.i("图片-----》", media.getPath());
                if (media.isCompressed()) {
                    mFinalFileNameList.add(media.getCompressPath());
                } else {
                    mFinalFileNameList.add(media.getPath());
                }
                // The type is written to preferences for every item with a synchronous commit. The
                // last item's type persists and is read by the upload flag logic after a restart.
                mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putInt("mediaType",mediaType);
                editor.commit();
                if (!StringUtil.isEmpty(media.getPath())) {
                    try {
                        String mULMaxFileSize = super.getStuDto().ulMaxFileSize;
                        // The size is checked on the original path against ulMaxFileSize in bytes.
                        // Returning here skips the grid refresh and the upload for this pick, and
                        // the refused file leaves the list.
                        if (FileUtil.getFileSize(media.getPath()) >= Long.valueOf(mULMaxFileSize)) {
                            showErrorMsg(StringUtil.getJoinString("请选取不超过",String.valueOf(Integer.parseInt(mULMaxFileSize)/1024/1024), "兆",
                                "的视频"));
                            mFinalFileNameList.remove(mFinalFileNameList.size() - 1);
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The grid shows the new selection before the whole selection is uploaded again.
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
            uploadImage();
        }
    }
    /**
     * 获取本地存入的草稿
     */
    private void getDataLocalSaved() {
        // A draft is looked up by student school id, in-school id, kind and dwmDetail; the first
        // match is used.
        rptDBUtil = new RptDBUtil(this);
        UserStuDto dto = super.getStuDto();
        RptInfo rptInfo = new  RptInfo(dto.schId, dto.inSchId, mPrcKbn, dwmDetail);
        List<RptInfo> rptInfos = rptDBUtil.getInfos(rptInfo);
        if(rptInfos != null && rptInfos.size() > 0) {
            rptInfo = rptInfos.get(0);
            // The draft's text replaces any text from tmpVal.
            metComment.setText(rptInfo.getRptContent());
            mFileNameList = rptInfo.getPathList();
            // the draft's files are the selection that a save keeps and a delete removes from
            mFinalFileNameList = mFileNameList;
            indexFlg = 0;
            // The draft marks a video with hasVideoKbn "1".
            if(StringUtil.isEquals(rptInfo.getHasVideoKbn(),"1")) {
                mAlreadyChooseVideo = true;
            }
            // Each stored path becomes a LocalMedia with only its path set, so the grid can show
            // the draft's files.
            for(int i = 0;i<mFileNameList.size();i++) {
                boolean isImage = ! mAlreadyChooseVideo;
                LocalMedia media = new LocalMedia();
                media.setPath(mFileNameList.get(i));
                selectList.add(media);
            }
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
            // The draft's files are uploaded at once so that mPicList is filled before a submit.
            if(mFileNameList.size() != 0) {
                uploadDataSaveImage();
            }
            // The pick count restarts from the draft's file count.
            mChooseNum = mFileNameList.size();
        }
        // The database is closed before the listeners are attached; they do not use it.
        rptDBUtil.closeDb();

        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                // Deletion uses the draft list when it has entries, otherwise the picked list. The
                // same position is removed from mPicList where present; after a failed upload it
                // holds only the files before the failure, so it may be shorter.
                if(mFileNameList != null && mFileNameList.size() > 0){
                    mFileNameList.remove(position);
                    if (position < mPicList.size()) {
                        mPicList.remove(position);
                    }
                }else if(mFinalFileNameList != null && mFinalFileNameList.size() > 0){
                    mFinalFileNameList.remove(position);
                    if (position < mPicList.size()) {
                        mPicList.remove(position);
                    }
                }
            }
        });

        // Previews dispatch on the item's media type and update mediaType, as in initGridView.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AS0051.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AS0051.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AS0051.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }
    /**
     * 本地保存
     */
    private void setDataLocalSaved() {
        // Makes sure the temp folder exists before copying into it.
        rptDBUtil = new RptDBUtil(this);
        FileUtil.toDir(mTempFileFolder);
        int i = 0;
        // Each file not yet inside the temp folder is copied there as "<system second>_<index>"
        // plus its extension string. Its entry is then replaced in place, so a later save skips
        // it. The index keeps names apart within one second: the third file becomes "<second>_2"
        // plus its extension.
        for(String pathName : mFinalFileNameList){
            if(! pathName.contains(mTempFileFolder)){
                String mExtensionByPath = FileUtil.getExtensionByPath(pathName);
                String mPathAfterCopy = mTempFileFolder + DateUtil.getSysDateSecond() + "_" + i + mExtensionByPath;
                FileUtil.copyFile(pathName, mPathAfterCopy);
                mFinalFileNameList.set(i, mPathAfterCopy);
            }
            i++;
        }
        UserStuDto dto = super.getStuDto();
        RptInfo rptInfo = new  RptInfo(dto.schId, dto.inSchId, mPrcKbn, dwmDetail);
        // Existing rows are looked up before the fields are filled, to choose between update and
        // insert.
        List<RptInfo> rptInfos = rptDBUtil.getInfos(rptInfo);
        rptInfo.setRptContent(metComment.getText().toString());
        rptInfo.setFilePaths(mFinalFileNameList);
        rptInfo.setBeginDate(mBeginWeekTime);
        rptInfo.setEndDate(mEndWeekTime);
        // hasVideoKbn is set only when a video was chosen; otherwise it keeps whatever RptInfo
        // starts with.
        if(mAlreadyChooseVideo) {
            rptInfo.setHasVideoKbn("1");
        }
        // One row per key: an existing draft is updated, otherwise a single new row is inserted.
        if(rptInfos != null && rptInfos.size()>0) {
            rptDBUtil.updataInfos(rptInfo);
        } else {
            List<RptInfo> mRptInfoList = new ArrayList<>();
            mRptInfoList.add(rptInfo);
            rptDBUtil.insertInfos(mRptInfoList);
        }
        rptDBUtil.closeDb();

        List<File> fileList = FileUtil.getFileListByPath(mTempFileFolder);
        for(File file:fileList) {
            String path = file.getPath();
            for(String filePath:mFinalFileNameList) {
                if(StringUtil.isEquals(path, filePath)) {
                    break;
                }
            }
        }
        // The confirmation goes through showErrorMsg, then the screen closes.
        showErrorMsg("保存成功");
        finish();
    }
    /**
     * 删除本地文件
     */
    private void delDataLocalSaved() {
        // Runs after a successful submit.
        rptDBUtil = new RptDBUtil(this);
        UserStuDto dto = super.getStuDto();
        RptInfo rptInfo = new  RptInfo(dto.schId, dto.inSchId, mPrcKbn, dwmDetail);
        List<RptInfo> rptInfos = rptDBUtil.getInfos(rptInfo);
        // The folder and row are removed only when a draft row exists for the key.
        if(rptInfos != null && rptInfos.size()>0) {
            File qrFolder = new File(mTempFileFolder);
            qrFolder.delete();
            rptDBUtil.delete(rptInfo);
        }
        rptDBUtil.closeDb();
    }
    @Override
    public void onResultReceived(String result, String method) {
        // Shown again on every reply, successful or not, so the user can retry.
        mbtnSubmit.setVisibility(View.VISIBLE);
        if(method != null) {
            switch(method) {
                case "writeDaily":
                    mIsUploading = false;
                    // Any reply other than "SYSTEM_ERR" counts as success: the draft is deleted,
                    // result code 3 is set and the screen is left. Daily and weekly leave via
                    // onBackPressed, monthly via finish.
                    if(!StringUtil.isEquals(result,"SYSTEM_ERR")){
                        delDataLocalSaved();
                        setResult(3, new Intent());
                        onBackPressed();
                    }
                    break;
                case "writeWeekly":
                    mIsUploading = false;
                    if(!StringUtil.isEquals(result,"SYSTEM_ERR")){
                        delDataLocalSaved();
                        setResult(3, new Intent());
                        onBackPressed();
                    }
                    break;
                case "writeMonthly":
                    mIsUploading = false;
                    if(!StringUtil.isEquals(result,"SYSTEM_ERR")){
                        delDataLocalSaved();
                        setResult(3, new Intent());
                        finish();
                    }
                    break;
            }
        }
    }
    /**
     * 提交日志
     */
    private void commitDaily() {
        // Builds the request as prcPeriodId plus a JSON string of the detail object.
        // WebServiceTool runs on the pool and replies to onResultReceived with method
        // "writeDaily".
        JSONObject mJSONObject = new JSONObject();
        // Slices the dashed label at fixed positions: "YYYY-MM-DD" becomes "YYYYMMDD". A label
        // shorter than ten characters makes substring throw.
        String rptDate = mtvDay.getText().toString().substring(0,4) + mtvDay.getText().toString().substring(5,7) + mtvDay.getText().toString().substring(8,10);
        String rptContent = metComment.getText().toString();
        super.setJSONObjectItem(mJSONObject, "prcPeriodId",super.getPrcPeriodId());
        Ws0040DailyPrcDetailDto ws0040DailyPrcDetailDto = new Ws0040DailyPrcDetailDto();
        Ws0040DailyInfoDto ws0040DailyInfoDto = new Ws0040DailyInfoDto();
        ws0040DailyInfoDto.rptDate = rptDate;
        ws0040DailyInfoDto.rptContent = rptContent;
        ws0040DailyInfoDto.schNm = super.getStuDto().schNm;
        ws0040DailyInfoDto.stuNm = super.getStuDto().name;
        ws0040DailyPrcDetailDto.ws0040DailyInfoDto = ws0040DailyInfoDto;
        // The upload records of the latest run go with the text.
        ws0040DailyPrcDetailDto.picList = mPicList;
        setJSONObjectItem(mJSONObject, "dailyInfoDto", super.changeToJsonStr(ws0040DailyPrcDetailDto));
        // The service name and method name here must match the "writeDaily" case in
        // onResultReceived.
        WebServiceTool mTask = new WebServiceTool(this, mJSONObject, "ws0040", "writeDaily");
        mTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mTask);
    }
    /**
     * 提交周记
     */
    private void commitWeekly() {
        // Same request shape as commitDaily, with method "writeWeekly".
        JSONObject mJSONObject = new JSONObject();
        super.setJSONObjectItem(mJSONObject, "prcPeriodId",super.getPrcPeriodId());
        Ws0040WeeklyPrcDetailDto ws0040WeeklyPrcDetailDto = new Ws0040WeeklyPrcDetailDto();
        Ws0040WeekInfoDto ws0040WeekInfoDto = new Ws0040WeekInfoDto();
        ws0040WeekInfoDto.prcWeek = mWeekSpinnerPosition;
        // Begin and end lose their dashes; a weekly opened without them makes replace throw on
        // null.
        ws0040WeekInfoDto.beginDate = mBeginWeekTime.replace("-","");
        ws0040WeekInfoDto.endDate = mEndWeekTime.replace("-","");
        ws0040WeekInfoDto.rptContent = metComment.getText().toString();
        ws0040WeekInfoDto.schNm = super.getStuDto().schNm;
        ws0040WeekInfoDto.stuNm = super.getStuDto().name;
        // Only for school id "sjzpc" is finishLearnTasksFlg set, to "0".
        if(StringUtil.isEquals(super.getSchId(), "sjzpc")) {
            ws0040WeekInfoDto.finishLearnTasksFlg = "0";
        }
        ws0040WeeklyPrcDetailDto.ws0040WeekInfoDto = ws0040WeekInfoDto;
        ws0040WeeklyPrcDetailDto.picList = mPicList;
        setJSONObjectItem(mJSONObject, "weeklyInfoDto", super.changeToJsonStr(ws0040WeeklyPrcDetailDto));
        WebServiceTool mTask = new WebServiceTool(this,mJSONObject,"ws0040","writeWeekly");
        mTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mTask);
    }
    /**
     * 提交月报
     */
    private void commitMonthly() {
        // Same request shape as commitDaily, with method "writeMonthly", whose success path uses
        // finish.
        JSONObject mJSONObject = new JSONObject();
        super.setJSONObjectItem(mJSONObject, "prcPeriodId",super.getPrcPeriodId());
        Ws0040MonthlyPrcDetailDto ws0040MonthlyPrcDetailDto = new Ws0040MonthlyPrcDetailDto();
        Ws0040MonthInfoDto ws0040MonthlyInfoDto = new Ws0040MonthInfoDto();
        // The month comes from the label with dashes removed, so "YYYY-MM" becomes "YYYYMM". A
        // passed value that was shown unchanged goes out with only its dashes removed.
        ws0040MonthlyInfoDto.prcMonth = mtvMonth.getText().toString().replace("-","");
        ws0040MonthlyInfoDto.rptContent = metComment.getText().toString();
        ws0040MonthlyInfoDto.schNm = super.getStuDto().schNm;
        ws0040MonthlyInfoDto.stuNm = super.getStuDto().name;
        ws0040MonthlyPrcDetailDto.ws0040MonthInfoDto = ws0040MonthlyInfoDto;
        ws0040MonthlyPrcDetailDto.picList = mPicList;
        setJSONObjectItem(mJSONObject, "monthlyInfoDto", super.changeToJsonStr(ws0040MonthlyPrcDetailDto));
        WebServiceTool mTask = new WebServiceTool(this,mJSONObject,"ws0040","writeMonthly");
        mTask.setOnResultReceivedListener(this);
        asyncThreadPool.execute(mTask);
    }
}
