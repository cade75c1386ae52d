/*
 * Runs a leave-request screen. On creation it inflates the layout and builds the picture grid. It
 * then loads leave types from the wc0120 service and sets up two date pickers bounded by today and
 * the term end date stored in shared preferences. Pictures picked through PictureSelector are
 * uploaded one by one on the async thread pool to the UploadServlet, and each successful upload
 * adds a Wc0120AttachFileDto to mPicList. Submitting validates the form, packs dates, reason,
 * leave type code, exemption flags and upload records into a Wc0120StuLeaveDto, and sends it with
 * applyLeave; any reply other than SYSTEM_ERR sets result code 13 and finishes the activity.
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
import android.view.LayoutInflater;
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
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0120.Wc0120AttachFileDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0120.Wc0120StuLeaveDto;
import cn.com.fenlatro.sjjx2.bis.stu.widget.CustomDatePicker;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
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
import java.util.Set;

import org.json.JSONObject;

/**
 * 请假申请
 */
public class AS0130 extends SchBaseActivity {

    private LinearLayout mlLayout;
    private LinearLayout llContent;
    /**
     * Tag rows filled in onResultReceived after initStuLeave replies: schTeaAdoptGridView lists
     * the leave types and leaveRemitGridView lists the exemption labels.
     */
    private TagFlowLayout schTeaAdoptGridView;
    private TagFlowLayout leaveRemitGridView;

    /**
     * Leave type codes returned by initStuLeave. Each subNm is shown as a tag, and the tapped
     * entry's subCd becomes leaveTypeCode. The list is also passed to AS0071Common as a
     * Serializable extra.
     */
    private List<MCode> mcodeList;
    private List<TSchExtPrcStuReqFile> mtSchExtPrcStuReqFile;

    private String beginShowTime;
    private String endShowTime;
    /**
     * Code of the chosen leave type, sent as stuLeaveCtg. It is set either by a leave-type tag tap
     * or by the request-18 result.
     */
    private String leaveTypeCode;

    private Intent mIntent;
    private UploadUtil mUpload;
    private List<UploadUtil> mUploadList;
    private String commitTag;
    /**
     * Server-side records of uploaded pictures, in the same order as mFinalFileNameList up to the
     * first failed upload. Each upload run replaces the list, and it is sent as fileDtoList.
     */
    private List<Wc0120AttachFileDto> mPicList;
    private SharedPreferences mySharedPreferences;
    public static final String MFLG = "0";

    /**
     * Internship term bounds read from shared preferences. mTermEndDate is the upper limit of both
     * date pickers and also decides whether leave can still be requested.
     */
    private String mTermBeginDate;
    private String mTermEndDate;

    public String reqFlg;
    public String chgReqFlg;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts the leave-type request first. Its reply arrives later through onResultReceived,
        // so the tag rows are filled only after this method returns.
        initStuLeave();
        // This local shadows the field of the same name, and the picker callbacks below capture
        // this local to save the chosen dates.
        SharedPreferences mySharedPreferences = super.getSharedPreferences(this);
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // beginDate and endDate hold the full time strings from earlier picker choices, or null
        // when nothing was stored.
        beginShowTime = mySharedPreferences.getString("beginDate", null);
        endShowTime = mySharedPreferences.getString("endDate", null);
        mTermBeginDate = mySharedPreferences.getString("termBeginDate", null);
        mTermEndDate = mySharedPreferences.getString("termEndDate", null);

        if (StringUtil.isBlank(mTermBeginDate)) {
            mTermBeginDate = mySharedPreferences.getString("termBeginDate", null);
        }
        if (StringUtil.isBlank(mTermEndDate)) {
            mTermEndDate = mySharedPreferences.getString("termEndDate", null);
        }
        // On this branch neither picker is built, so customDatePicker1 and customDatePicker2 stay
        // null and the null checks in onClick make the date rows do nothing when tapped.
        if (DateUtil.compareToDateString(DateUtil.getNowYYYYMMDD(), mTermEndDate)) {
            showErrorMsg("实习阶段已结束，无法请假");
            return;
        }
        // On the last day of the term that day is the only date left, so both fields are filled in
        // advance.
        if (StringUtil.isEquals(DateUtil.getNowYYYYMMDD(), mTermEndDate)) {
            tvBeginDate.setText(mTermEndDate);
            tvEndDate.setText(mTermEndDate);
        }

        // The range runs from today at 00:00 to the term end at 00:00, both in dash form. handle
        // receives a "yyyy-MM-dd HH:mm" string, displays only the part before the space, and
        // stores the full string under beginDate.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tvBeginDate.setText(time.split(" ")[0]);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("beginDate", time);
                editor.commit();
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00"));
        //不显示时和分
        customDatePicker1.showSpecificTime(false);
        // 允许循环滚动
        customDatePicker1.setIsLoop(true);

        // Same range as the begin picker; its choice goes to tvEndDate and the endDate key.
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tvEndDate.setText(time.split(" ")[0]);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("endDate", time);
                editor.commit();
            }
        }, StringUtil.getJoinString(DateUtil.changeDisplayDate(DateUtil.getNowYYYYMMDD(), "-"), " ", "00:00"), StringUtil.getJoinString(DateUtil.changeDisplayDate(mTermEndDate, "-"), " ", "00:00"));
        //不显示时和分
        customDatePicker2.showSpecificTime(false);
        // 不允许循环滚动
        customDatePicker2.setIsLoop(false);
    }

    /**
     * Adapter over mImageItem for the bitmap list. setImage rebuilds it on every call, and the
     * delete dialog refreshes it.
     */
    private SimpleAdapter mSimpleAdapter;//适配器
    private List<String> leaveRemits;

    /**
     * Binds the view fields. The exemption row is hidden for the school id sjzpc, which matches
     * applyLeave setting that school's flags itself and onClick skipping the exemption check for
     * it.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mIbBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mtvTitle = findViewById(R.id.tvTitle);
        mSubmit = findViewById(R.id.tvSubmit);
        tvSchTeaAdopt = findViewById(R.id.tvSchTeaAdopt);
        tvBeginDate = findViewById(R.id.tvBeginDate);
        tvEndDate = findViewById(R.id.tvEndDate);
        mEtContent = findViewById(R.id.etPrcStation);
        mBeginDate = findViewById(R.id.beginDateRL);
        mEndDate = findViewById(R.id.endDateRL);

        tvLeaveRemit = findViewById(R.id.tvLeaveRemit);
        llHuoMian = findViewById(R.id.llHuoMian);

        if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
            llHuoMian.setVisibility(View.GONE);
        } else {
            llHuoMian.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The order matters: views are bound before initGridView and initData use them, and
        // listeners are attached last, once every view field is set.
        setContentView(R.layout.activity_as0120);
        this.initView(savedInstanceState);
        initGridView();
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    /**
     * 初始化图片网格
     */
    private void initGridView() {
        //输入法弹出时平移页面
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //強制為豎屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        // 创建一个带4列的网格布局管理器
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        // The adapter gets the current selectList; onActivityResult later passes each new pick's
        // list through setList.
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // maxSelectNum is 3, the same cap passed to the picker in onAddPicClickListener.
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            // Removes the same index from both lists so the local paths and the uploaded file
            // records stay paired. mPicList is shorter after a failed upload, and a picture past
            // its end has no record to remove.
            @Override
            public void onDeleteClick(int position, View v) {
                mFinalFileNameList.remove(position);
                if (position < mPicList.size()) {
                    mPicList.remove(position);
                }
            }
        });
        // Tapping a thumbnail opens the preview for its media type. Cases 1, 2 and 3 are image,
        // video and audio, as the branch comments show; any other value does nothing.
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(AS0130.this).externalPicturePreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(AS0130.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(AS0130.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        //申请文件管理的权限
        RxPermissions permissions = new RxPermissions(this);
        // Asks for external storage write permission each time the grid is set up. If granted, it
        // clears PictureSelector's cache directory; if denied, it only shows a toast. Errors are
        // ignored.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(AS0130.this);
                        } else {
                            Toast.makeText(AS0130.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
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
     * 删除对话框
     *
     * @param position
     */
    protected void dialog(final int position) {
        // On confirm it lowers mChooseNum, removes index position from mImageItem and index
        // position - 1 from mFinalFileNameList, then refreshes mSimpleAdapter. For example,
        // position 2 removes bitmap row 2 and path 1.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.as0021_make_sure_delete));
        builder.setPositiveButton(getResources().getString(R.string.as0021_positive_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mChooseNum--;
                mImageItem.remove(position);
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
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 按钮点击事件的请求码
     */
    private final int MVIDEO_OPEN = 0X15;
    /**
     * Request codes for the album and camera results handled in onActivityResult.
     */
    private final int MIMAGE_OPEN = 0X16;
    private final int MREQUEST_TAKE_PHOTOS = 0X17;
    /**
     * 所有照片路径列表
     **/
    private List<String> mFileNameList = new ArrayList<>();

    /**
     * Two passes. The first switch covers the album, camera and period results, and only its album
     * case checks RESULT_OK. The second switch runs only on RESULT_OK and covers the
     * PictureSelector pick and the leave-type chooser opened with request code 18.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case MIMAGE_OPEN:
                if (resultCode == RESULT_OK) {
                    /**
                     *  获取多图
                     */
                    mFileNameList = data.getStringArrayListExtra(IMAGE_INTENT_KEY);
                    for (int i = 0; i < mFileNameList.size(); i++) {
                        try {
                            // Each file size is compared with the student's ulMaxImgSize. The
                            // message shows the limit in megabytes by integer division, so 5242880
                            // gives 5.
                            int s = (int) FileUtil.getFileSize(mFileNameList.get(i));
                            String maxImg = super.getStuDto().ulMaxImgSize;
                            int n = Integer.parseInt(maxImg);
                            if (s > n) {
                                showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(n / 1024 / 1024), "兆的图片"));
                                mFileNameList.remove(i);
                            }
                        } catch (Exception e) {
                            // Any exception from getFileSize, or ulMaxImgSize failing to parse as
                            // an int, ends up here, and the path stays in the list.
                            showErrorMsg(this.getMessage(e.getMessage()));
                        }
                    }

                    // mChooseNum grows by the number of paths left after the size checks.
                    mChooseNum += mFileNameList.size();
                    if (mFileNameList == null || mFileNameList.size() == 0) {

                    } else {
                        for (String fileName : mFileNameList) {
                            mFinalFileNameList.add(fileName);
                            setImage(fileName);
                        }
                    }
                }
                break;
            case MREQUEST_TAKE_PHOTOS:
                /**
                 *  获取单图
                 */
                try {
                    // Camera shots have a fixed cap of 16 * 1024 * 1024 = 16777216 bytes. An
                    // oversized shot returns before being added, which also skips the second
                    // switch.
                    int x = (int) FileUtil.getFileSize(mFileName);
                    if (x > 16 * 1024 * 1024) {
                        showErrorMsg(StringUtil.getJoinString("请选取不超过", String.valueOf(16), "兆的图片"));
                        return;
                    }
                } catch (Exception e) {
                    showErrorMsg(this.getMessage(e.getMessage()));
                }

                mFinalFileNameList.add(mFileName);
                mChooseNum++;
                setImage(mFileName);
                break;
            // Request 10000 returns a practice period name and id in its extras.
            case 10000:
                tvPrcPeriod.setText(data.getExtras().get("prcPeriodCtg").toString());
                prcPeriodId = data.getExtras().get("prcPeriodId").toString();
                break;

        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    mFinalFileNameList = new ArrayList<>();
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        if (media.isCompressed()) {
                            mFinalFileNameList.add(media.getCompressPath());
                        } else {
                            mFinalFileNameList.add(media.getPath());
                        }
                    }

                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    uploadImage();
                    break;
                // Request 18 comes from the leave-type chooser started in onClick. It sets the
                // same label and code that a tag tap sets.
                case 18:
                    tvSchTeaAdopt.setText(data.getExtras().getString("leaveType"));
                    leaveTypeCode = data.getExtras().getString("leaveTypeId");
                    break;
            }
        }
    }

    String ITEM_IMAGE = "itemImage";

    /**
     * 把图片设置上去
     *
     * @param fileName
     */
    private void setImage(String fileName) {
        // Decodes a scaled bitmap, appends it to mImageItem, and builds a new SimpleAdapter over
        // the whole list on each call, binding ITEM_IMAGE to imageView1.
        Bitmap bmp = ImageUtil.compressBmp(this.getActivity(), fileName);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(ITEM_IMAGE, bmp);
        mImageItem.add(map);
        mSimpleAdapter = new SimpleAdapter(
                this,
                mImageItem,
                R.layout.griditem_addpic,
                new String[]{ITEM_IMAGE},
                new int[]{R.id.imageView1}
        );

        /**
         * 适配器无法直接显示Bitmap
         * 所以用ViewBinder将图片显示在对应ID的控件上
         */
        mSimpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Bitmaps are scaled into ImageViews. Returning false for anything else lets
                // SimpleAdapter fall back to its default binding.
                if ((view instanceof ImageView) & (data instanceof Bitmap)) {
                    ImageUtil.setScaledImg((ImageView) view, (Bitmap) data);
                    return true;
                } else {
                    return false;
                }
            }
        });
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * Local paths to upload, in grid order. Index i matches mUploadList and, when the upload
     * succeeds, mPicList.
     */
    private List<String> mFinalFileNameList;

    private void uploadImage() {
        // Creates one UploadUtil per path, then runs a coordinating task on the pool that starts
        // each upload in turn and waits for it before moving on.
        showProgressDialog();
        mIsUploading = true;
        //清空已经上传过的文件列表


        mUploadList = new ArrayList<>();
        try {
            //新建多文件上传的类
            if (mFinalFileNameList != null && mFinalFileNameList.size() > 0) {
                for (int i = 0; i < mFinalFileNameList.size(); i++) {

                    mUpload = new UploadUtil(mFinalFileNameList.get(i), BaseActivity.serverUrl + "/UploadServlet");
                    mUpload.setDaemon(true);
                    mUploadList.add(mUpload);
                }
            }

            // Reset before the run so the list only holds files from this pick.
            mPicList = new ArrayList<>();
            asyncThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    //非阻塞式的加入线程池
                    for (int i = 0; i < mUploadList.size(); i++) {
                        asyncThreadPool.execute(mUploadList.get(i));
                        // A response code of 0 means the upload has not finished yet; the loop
                        // spins until a non-zero code appears.
                        while (mUploadList.get(i).getResponseCode() == 0) {

                        }
                        // Any code other than 200 stops the run and later files are not sent.
                        // mPicList keeps only the files uploaded before the failure, so a failure
                        // on the second of three leaves one record.
                        if (200 != mUploadList.get(i).getResponseCode()) {
                            dismissProgressDialog();
                            //提示用户上传失败
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getActivity(), "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            });
                            break;
                        }
                        Wc0120AttachFileDto dto = new Wc0120AttachFileDto();
                        // filePath is the server temp path reported by the upload. fileNm is the
                        // part after the last separator, so /sdcard/a/b.jpg gives b.jpg.
                        dto.filePath = mUploadList.get(i).getTempFilePath();
                        dto.fileNm = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                        mPicList.add(dto);

                        //如果是批量上传，最后一个上传成功后才移除进度条
                        if (i == mUploadList.size() - 1) {
                            dismissProgressDialog();
                        }
                    }
                }
            });
        } catch (OutOfMemoryError e) {
            // Only an OutOfMemoryError thrown on this thread while building the upload list is
            // caught here; errors inside the pool task are not.
            Toast.makeText(this, "文件过大", Toast.LENGTH_SHORT).show();
        }
    }

    private void initStuLeave() {
        JSONObject jsonParam = new JSONObject();
        // Sends an empty parameter object to wc0120.initStuLeave; the reply comes back through
        // onResultReceived under apiName initStuLeave.
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonParam, "wc0120", "initStuLeave");
        webServiceTool.setOnResultReceivedListener(this);
        this.asyncThreadPool.execute(webServiceTool);
    }

    private void applyLeave() {
        JSONObject jsonParam = new JSONObject();
        Wc0120StuLeaveDto wc0120StuLeaveDto = new Wc0120StuLeaveDto();
        // Dashes are removed, so a displayed yyyy-MM-dd date is sent as yyyyMMdd.
        wc0120StuLeaveDto.beginYmd = tvBeginDate.getText().toString().replace("-", "");
        wc0120StuLeaveDto.endYmd = tvEndDate.getText().toString().replace("-", "");
        wc0120StuLeaveDto.prcPeriodId = super.getPrcPeriodId();
        wc0120StuLeaveDto.leaReason = mEtContent.getText().toString().trim();

        String leaveRemit = tvLeaveRemit.getText().toString();
        // For school sjzpc, the attendance exemption is always "1" and the diary exemption follows
        // dailyRptSubmitFlg. For other schools, each flag is "1" when its label appears in
        // tvLeaveRemit and "0" otherwise.
        if (StringUtil.isEquals(super.getSchId(), "sjzpc")) {
            if (StringUtil.isEquals(getStuDto().dailyRptSubmitFlg, "1")) {
                wc0120StuLeaveDto.noWriteDailyRptFlg = "1";
            } else {
                wc0120StuLeaveDto.noWriteDailyRptFlg = "0";
            }
            wc0120StuLeaveDto.noSignFlg = "1";
        } else {
            if (leaveRemit.contains("考勤豁免")) {
                wc0120StuLeaveDto.noSignFlg = "1";
            } else {
                wc0120StuLeaveDto.noSignFlg = "0";
            }
            if (leaveRemit.contains("日志豁免")) {
                wc0120StuLeaveDto.noWriteDailyRptFlg = "1";
            } else {
                wc0120StuLeaveDto.noWriteDailyRptFlg = "0";
            }
        }

        wc0120StuLeaveDto.stuLeaveCtg = leaveTypeCode;
        // mPicList holds only successfully uploaded files, and it is null if no pictures were ever
        // picked.
        wc0120StuLeaveDto.fileDtoList = mPicList;

        // The DTO is serialized to a JSON string and placed under leaveInfoJSON.
        super.setJSONObjectItem(jsonParam, "leaveInfoJSON", super.changeToJsonStr(wc0120StuLeaveDto));
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonParam, "wc0120", "applyLeave");
        webServiceTool.setOnResultReceivedListener(this);
        this.asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String apiName) {
        // Both calls treat the literal SYSTEM_ERR as a failure and then do nothing; any other
        // result is handled as success.
        switch (apiName) {
            case "initStuLeave":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    mcodeList = (List<MCode>) WSHelper.getResData(result, new TypeToken<List<MCode>>() {
                    }.getType());

                    // Attendance exemption is always offered. Diary exemption is offered only when
                    // the student's dailyRptSubmitFlg is 1, matching the flags applyLeave can
                    // send.
                    leaveRemits = new ArrayList<>();
                    leaveRemits.add("考勤豁免");

                    if (StringUtil.isEquals(getStuDto().dailyRptSubmitFlg, "1")) {
                        leaveRemits.add("日志豁免");
                    }

                    LayoutInflater mInflater = LayoutInflater.from(getActivity());
                    schTeaAdoptGridView = (TagFlowLayout) findViewById(R.id.schTeaAdoptGridView);
                    leaveRemitGridView = (TagFlowLayout) findViewById(R.id.leaveRemitGridView);

                    leaveRemitGridView.setAdapter(new TagAdapter<String>(leaveRemits) {

                        @Override
                        public View getView(FlowLayout parent, int position, String o) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.item_fixed_comment, parent, false);
                            tv.setText(o);
                            return tv;
                        }
                    });
                    leaveRemitGridView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            // Toggles the label in tvLeaveRemit. Starting empty, tapping both
                            // labels gives "考勤豁免 日志豁免" after the leading space is trimmed, and
                            // tapping the first again leaves " 日志豁免".
                            if (!tvLeaveRemit.getText().toString().trim().contains(leaveRemits.get(position))) {
                                tvLeaveRemit.setText(tvLeaveRemit.getText().toString().trim() + " " + leaveRemits.get(position));
                            } else {
                                tvLeaveRemit.setText(tvLeaveRemit.getText().toString().replace(leaveRemits.get(position), ""));
                            }
                            return true;
                        }
                    });
                    // Selection changes set the window title to the selected positions, for
                    // example choose:[0].
                    leaveRemitGridView.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            getActivity().setTitle("choose:" + selectPosSet.toString());

                        }
                    });

                    schTeaAdoptGridView.setAdapter(new TagAdapter<MCode>(mcodeList) {

                        @Override
                        public View getView(FlowLayout parent, int position, MCode o) {
                            TextView tv = (TextView) mInflater.inflate(R.layout.item_fixed_comment, parent, false);
                            tv.setText(o.subNm);
                            return tv;
                        }
                    });
                    // A tap copies the entry's subNm to tvSchTeaAdopt and its subCd to
                    // leaveTypeCode, the same pair the request-18 result sets.
                    schTeaAdoptGridView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            tvSchTeaAdopt.setText(mcodeList.get(position).subNm);
                            leaveTypeCode = mcodeList.get(position).subCd;
                            return true;
                        }
                    });
                    schTeaAdoptGridView.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                        @Override
                        public void onSelected(Set<Integer> selectPosSet) {
                            getActivity().setTitle("choose:" + selectPosSet.toString());

                        }
                    });
                }
                break;
            case "applyLeave":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // Returns result code 13 with an empty intent to the launching activity and
                    // closes the screen.
                    setResult(13, new Intent());
                    finish();
                }
                break;
        }
    }

    private ProgressDialog mUplodDialog;//上传进度框

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // The dialog is created once and reused. Touches outside it and default Back handling
        // cannot dismiss it, so only the key listener below can.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);//点击外部不会关闭进度框
            mUplodDialog.setCancelable(false);//返回键不可以使进度框消失
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
        // The listener is set again on every show. Back during an upload closes the dialog, clears
        // mIsUploading and finishes the activity; every key is consumed by returning true.
        mUplodDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK && mIsUploading) {//正在上传时按返回键则关闭进度框并finish
                    dismissProgressDialog();
                    mIsUploading = false;
                    finish();
                }
                return true;
            }
        });
    }

    /**
     * 关闭进度框
     */
    private void dismissProgressDialog() {
        // Dismisses only a dialog that exists and is showing, so repeated calls from the upload
        // loop have no further effect.
        if (mUplodDialog != null && mUplodDialog.isShowing())
            mUplodDialog.dismiss();
    }


    @Override
    public void setOnClickListener() {
        // Wires back, submit and the two date rows to onClick.
        mIbBackOrMenu.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mBeginDate.setOnClickListener(this);
        mEndDate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            case R.id.tvSubmit:
                // Checks run in order and stop at the first failure: reason, begin date, end date,
                // date order, leave type, then the exemption for schools other than sjzpc.
                if (StringUtil.isEmpty(mEtContent.getText().toString())) {
                    showErrorMsg("请假事由不能为空");
                    return;
                }
                if (StringUtil.isEmpty(tvBeginDate.getText().toString())) {
                    showErrorMsg("开始时间不能为空");
                    return;
                }
                if (StringUtil.isEmpty(tvEndDate.getText().toString())) {
                    showErrorMsg("结束时间不能为空");
                    return;
                }
                // Rejects the pair only when compareToDateString is true and the two strings
                // differ, so equal begin and end dates pass.
                if (DateUtil.compareToDateString(tvBeginDate.getText().toString(), tvEndDate.getText().toString()) && !StringUtil.isEquals(tvBeginDate.getText().toString(), tvEndDate.getText().toString())) {
                    super.showErrorMsg("开始日不能晚于结束日");
                    return;
                }
                if (StringUtil.isEmpty(tvSchTeaAdopt.getText().toString())) {
                    showErrorMsg("请假类型不能为空");
                    return;
                }
                if (!StringUtil.isEquals(super.getSchId(), "sjzpc") && StringUtil.isEmpty(tvLeaveRemit.getText().toString())) {
                    showErrorMsg("豁免类型不能为空");
                    return;
                }
                this.applyLeave();
                break;
            case R.id.tvSchTeaAdopt:
                // Opens AS0071Common with code 18 and the leave type list; the pick comes back in
                // onActivityResult case 18.
                Intent intent = new Intent(this, AS0071Common.class);
                intent.putExtra("commoncode", String.valueOf(18));
                Bundle bundle = new Bundle();
                bundle.putSerializable("leaveType", (Serializable) mcodeList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 18);
                break;
            case R.id.beginDateRL:
                if (customDatePicker1 != null) {
                    // Each picker opens at the date currently shown, and is skipped when initData
                    // returned before creating it.
                    customDatePicker1.show(tvBeginDate.getText().toString());
                }
                break;
            case R.id.endDateRL:
                if (customDatePicker2 != null) {
                    customDatePicker2.show(tvEndDate.getText().toString());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Both pickers are created in initData and stay null if it returns early at the term-end
     * check.
     */
    private CustomDatePicker customDatePicker1, customDatePicker2;
    /**
     * Bitmap rows for mSimpleAdapter keyed by ITEM_IMAGE; setImage appends to it and the delete
     * dialog removes from it.
     */
    private ArrayList<HashMap<String, Object>> mImageItem;
    private Bitmap mBmp;

    private TextView tvSchTeaAdopt;
    private TextView tvBeginDate;
    private TextView tvEndDate;
    private TextView tvPrcPeriod;
    private EditText mEtContent;
    private String prcPeriodId;

    private RelativeLayout mRlChoosePrcPeriod;
    private String now;
    private String adoptFlg;
    /**
     * Set at the start of uploadImage and cleared when Back cancels; the progress dialog's key
     * listener reads it.
     */
    private boolean mIsUploading;
    private AlertDialog mCancelUploadDialog;


    private String mJudgeFlg;
    private TextView mtvTitle;
    private RecyclerView mGridView1;

    /**
     * Count of pictures added through the album and camera results; the delete dialog lowers it.
     */
    private int mChooseNum = 0;

    private GridImageAdapter adapter;
    private RelativeLayout mBeginDate;
    private RelativeLayout mEndDate;
    private TextView mSubmit;

    private TextView tvLeaveRemit;
    private LinearLayout llHuoMian;

    private boolean flg;

    // 单张图片路径
    private String mFileName;

    private ImageButton mIbBackOrMenu;
    private boolean mIsOnPicLongClick;

    private boolean mExercitationFlg;

    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    String TAKE_A_PHOTO = "拍照";

    String TAKE_A_VIDEO = "录像";

    String FROM_ALBUM = "从相册选择";

    String FROM_VIDEO_ALBUM = "从视频册选择";


    // 已选择的图片列表
    private List<LocalMedia> selectList = new ArrayList<>();
    private int maxSelectNum = 3;
    /**
     * Limits the picker to images.
     */
    private int chooseMode = PictureMimeType.ofImage();
    private int themeId = R.style.picture_default_style;

    /**
     * Opens PictureSelector for multiple images with camera, preview, compression with
     * minimumCompressSize 100 and the current selectList preselected. The result arrives as
     * PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AS0130.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false)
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
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };


    String IS_CHOOSE_NUM_CUSTOM_INTENT_KEY = "isChooseNumCustomIntentKey";
    String COULD_CHOOSE_NUM_INTENT_KEY = "couldChooseNumIntentKey";
    String CHOOSE_NUM_INTENT_KEY = "chooseNumIntentKey";
    /**
     * Extra key from which the album result case reads the list of returned image paths.
     */
    String IMAGE_INTENT_KEY = "imageIntentKey";
}
