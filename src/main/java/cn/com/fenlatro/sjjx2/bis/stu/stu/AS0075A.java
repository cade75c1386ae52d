/*
 * Three lists are kept in the same index order. selectList is what the grid shows,
 * mFinalFileNameList holds the path uploaded for each picture, and mPlanFileList holds the entries
 * built from each upload that succeeded. Picking pictures starts an upload round at once on
 * asyncThreadPool. Saving is a separate chain: setExtPrcPlan's answer triggers setExtPrcPlanFiles
 * when mPlanFileList has entries, and planSaved ends either path. The file entries sent are
 * therefore whatever the last upload round had collected when the text save answered.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.GridImageAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.photoaibum.FullyGridLayoutManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListenerManager;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040PlanDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040PlanFileDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040PrcStuPlanDto;

import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 实习计划填写
 * <p/>
 * Fills in one plan of the practice period (planId under "planCtg", its name under
 * "prcProtocolNm"), or changes it. AS0076 passes the plan it shows (the Ws0040PrcStuPlanDto under
 * "teaConfirmFlg", its rich text under "contextURL"); opened without it, the plan is read with
 * getExtPrcStuPlanInfo. The text is saved with setExtPrcPlan, then the uploaded pictures with
 * setExtPrcPlanFiles. Only a new, temporarily saved or rejected plan can be changed; any other is
 * just shown.
 */
public class AS0075A extends SchBaseActivity implements AS004xConst {

    // 标题栏
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;

    // 计划内容
    private EditText metContent;
    // 临时保存按钮
    private TextView mtvSubmit;
    // 提交按钮
    private Button mbtnSubmit;
    // 图片一览
    private RecyclerView mGridView1;
    private GridImageAdapter adapter;

    // data
    /** 计划ID */
    private String mPlanId;
    /** 计划名称 */
    private String mPrcProtocolNm;
    /** 已有的计划（新建时为null） */
    private Ws0040PrcStuPlanDto mPlanDto;

    /** 选中的图片 */
    private List<LocalMedia> selectList = new ArrayList<>();
    /** 最大图片选择数量 */
    private int maxSelectNum = 9;
    /** 图片选择模式 */
    private int chooseMode = PictureMimeType.ofImage();
    /** 图片选择器主题样式 */
    private int themeId = R.style.picture_default_style;
    /** 待上传的文件路径列表 */
    private List<String> mFinalFileNameList = new ArrayList<String>();
    /** 上传工具类 */
    private List<UploadUtil> mUploadList;
    /** 上传后的文件信息列表 */
    private List<Ws0040PlanFileDto> mPlanFileList = new ArrayList<Ws0040PlanFileDto>();
    private ProgressDialog mUplodDialog;

    /**
     * 点击添加按钮时打开相册
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // selectionMedia passes the current selection, so the picker returns the whole set.
            PictureSelector.create(AS0075A.this)
                    .openGallery(chooseMode)
                    .theme(themeId)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .enableCrop(false)
                    .compress(true)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0075a);
        // initView comes first because initData writes to mtvTitle and metContent, which are found
        // there.
        initView(savedInstanceState);
        // The grid must exist before initData, which hides it for a plan that cannot be changed.
        initGridView();
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        metContent = (EditText) findViewById(R.id.etContent);
        metContent.setHint("填写一下计划的内容吧");
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("临时保存");
        mbtnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    /**
     * 初始化图片一览
     */
    private void initGridView() {
        // The window resizes when the soft keyboard opens, and the screen is held in portrait.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mGridView1 = (RecyclerView) findViewById(R.id.recycler);
        // Four columns, measured at full height by FullyGridLayoutManager so the grid grows with
        // the page instead of scrolling inside it.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        mGridView1.setLayoutManager(manager);
        adapter = new GridImageAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        mGridView1.setAdapter(adapter);
        adapter.setOnDeleteClickListener(new GridImageAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position, View v) {
                // The adapter has already removed the picture from selectList. The file lists
                // follow it by position; a file after a failed upload has no uploaded entry.
                mFinalFileNameList.remove(position);
                // For example, with 3 paths but only 2 uploaded entries after a failure, deleting
                // the third picture removes only its path.
                if (position < mPlanFileList.size()) {
                    mPlanFileList.remove(position);
                }
            }
        });
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // 预览图片
                PictureSelector.create(AS0075A.this).externalPicturePreview(position, selectList);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The plan ID is read from the "planCtg" extra and is sent with every web call of this
        // screen.
        mPlanId = getIntent().getStringExtra("planCtg");
        mPrcProtocolNm = getIntent().getStringExtra("prcProtocolNm");
        mtvTitle.setText(mPrcProtocolNm);
        // AS0076 passes the whole plan under the "teaConfirmFlg" key; "contextURL" comes only with
        // a tap on the content, so the plan's own text is used otherwise.
        mPlanDto = (Ws0040PrcStuPlanDto) getIntent().getSerializableExtra("teaConfirmFlg");
        if (mPlanDto != null) {
            String content = getIntent().getStringExtra("contextURL");
            showPlan(content != null ? content : mPlanDto.richTextPath);
        } else {
            getExtPrcStuPlanInfo();
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
        mbtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // 临时保存: tempSaveFlg "1"
            case R.id.tvSubmit:
                if (checkInput()) {
                    setExtPrcPlan("1");
                }
                break;
            // 提交: tempSaveFlg "0"
            case R.id.btnSubmit:
                if (checkInput()) {
                    setExtPrcPlan("0");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 内容的必须检查
     */
    private boolean checkInput() {
        // Only the content is required. Pictures are optional, and without any the save ends after
        // setExtPrcPlan.
        if (StringUtil.isEmpty(metContent.getText().toString())) {
            showErrHint(metContent, "计划内容不能为空");
            return false;
        }
        return true;
    }

    /**
     * 显示已有的计划
     *
     * @param content 内容（富文本）
     */
    private void showPlan(String content) {
        if (!StringUtil.isEmpty(content)) {
            metContent.setText(Html.fromHtml(content));
        }
        // 临时保存或教师已驳回的计划才能修改
        if (!StringUtil.isEquals(mPlanDto.tempSaveFlg, "1") && !StringUtil.isEquals(mPlanDto.teaConfirmFlg, "0")) {
            // Hiding the grid removes the way to pick or delete pictures, and with both buttons
            // gone no save can start.
            metContent.setEnabled(false);
            mGridView1.setVisibility(View.GONE);
            mtvSubmit.setVisibility(View.GONE);
            mbtnSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * 上传选择的图片
     */
    private void uploadImage() {
        // The dialog can't be cancelled, so the screen stays blocked until the upload round
        // dismisses it.
        showProgressDialog();
        mUploadList = new ArrayList<>();
        for (int i = 0; i < mFinalFileNameList.size(); i++) {
            // Every file goes to the same upload address, serverUrl joined with SERVLET_NM.
            UploadUtil upload = new UploadUtil(mFinalFileNameList.get(i), StringUtil.getJoinString(serverUrl, SERVLET_NM));
            upload.setDaemon(true);
            mUploadList.add(upload);
        }
        // The picker returns the whole selection, so every round uploads all of it again.
        mPlanFileList = new ArrayList<Ws0040PlanFileDto>();
        // The round runs off the UI thread, and from inside it each upload is started on the same
        // pool.
        asyncThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mUploadList.size(); i++) {
                    // One file at a time, so mPlanFileList keeps the order of mFinalFileNameList.
                    asyncThreadPool.execute(mUploadList.get(i));
                    // A response code of 0 means the upload has no answer yet, so the loop waits
                    // on it before looking at the next file.
                    while (mUploadList.get(i).getResponseCode() == 0) {
                    }
                    if (HttpURLConnection.HTTP_OK != mUploadList.get(i).getResponseCode()) {
                        // The first failure ends the round; later files are not uploaded.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(AS0075A.this, "上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Entries already added stay in mPlanFileList, so a failure on the third
                        // of four files leaves two entries for the save.
                        break;
                    }
                    Ws0040PlanFileDto planFile = new Ws0040PlanFileDto();
                    // Keeps only the name after the last separator: "/sdcard/DCIM/a.jpg" gives
                    // "a.jpg".
                    planFile.planFileNm = mFinalFileNameList.get(i).substring(mFinalFileNameList.get(i).lastIndexOf(File.separator) + 1);
                    // planFilePath holds the path UploadUtil reports for the uploaded copy.
                    planFile.planFilePath = mUploadList.get(i).getTempFilePath();
                    // Set to "1" for every entry, since the picker is opened with
                    // PictureMimeType.ofImage() and only pictures are uploaded.
                    planFile.imgFileFlg = "1";
                    mPlanFileList.add(planFile);
                }
                // Reached after the last file or after the first failure, so the dialog closes
                // whenever the round ends.
                dismissProgressDialog();
            }
        });
    }

    /**
     * 显示进度对话框
     */
    private void showProgressDialog() {
        // Built once and reused for every round.
        if (mUplodDialog == null) {
            mUplodDialog = new ProgressDialog(this);
            mUplodDialog.setCanceledOnTouchOutside(false);
            mUplodDialog.setCancelable(false);
            mUplodDialog.setMessage("正在上传中，请稍等片刻");
        }
        mUplodDialog.show();
    }

    /**
     * 关闭进度对话框
     */
    private void dismissProgressDialog() {
        if (mUplodDialog != null && mUplodDialog.isShowing()) {
            mUplodDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 相册选择结果
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // This is a new list object, and the adapter still holds the old one until setList
            // below.
            selectList = PictureSelector.obtainMultipleResult(data);
            // The compressed copy is uploaded when the picker made one, otherwise the original.
            mFinalFileNameList = new ArrayList<String>();
            for (LocalMedia media : selectList) {
                if (media.isCompressed()) {
                    mFinalFileNameList.add(media.getCompressPath());
                } else {
                    mFinalFileNameList.add(media.getPath());
                }
            }
            adapter.setList(selectList);
            adapter.notifyDataSetChanged();
            // Uploading starts as soon as pictures are chosen, before any save. A cancelled
            // picker, with a result other than RESULT_OK, changes nothing.
            uploadImage();
        }
    }

    /**
     * 取得计划信息
     */
    private void getExtPrcStuPlanInfo() {
        JSONObject jo = new JSONObject();
        // The period comes from getPrcPeriodId() here, while stuId comes from getStuDto().
        setJSONObjectItem(jo, "prcPeriodId", getPrcPeriodId());
        setJSONObjectItem(jo, "planId", mPlanId);
        setJSONObjectItem(jo, "stuId", getStuDto().stuId);
        WebServiceTool webServiceTool = new WebServiceTool(this, jo, "ws0040", "getExtPrcStuPlanInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 保存计划内容
     *
     * @param tempSaveFlg "1"：临时保存，"0"：提交
     */
    private void setExtPrcPlan(String tempSaveFlg) {
        // The submit button stays hidden until the saving ends, so a second save cannot start.
        mbtnSubmit.setVisibility(View.INVISIBLE);
        JSONObject jo = new JSONObject();
        setJSONObjectItem(jo, "prcPeriodId", getPrcPeriodId());
        Ws0040PlanDto planDto = new Ws0040PlanDto();
        planDto.planId = mPlanId;
        planDto.stuId = getStuDto().stuId;
        // 内容以富文本（HTML）保存
        planDto.richTextPath = Html.toHtml(metContent.getText());
        planDto.tempSaveFlg = tempSaveFlg;
        // planId, stuId, the text and the flag travel as one JSON string under "planDto".
        setJSONObjectItem(jo, "planDto", changeToJsonStr(planDto));
        WebServiceTool webServiceTool = new WebServiceTool(this, jo, "ws0040", "setExtPrcPlan");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 保存计划的图片
     */
    private void setExtPrcPlanFiles() {
        JSONObject jo = new JSONObject();
        setJSONObjectItem(jo, "prcPeriodId", getPrcPeriodId());
        setJSONObjectItem(jo, "planId", mPlanId);
        setJSONObjectItem(jo, "stuId", getStuDto().stuId);
        // mPlanFileList is sent as it stands at the moment setExtPrcPlan answers.
        setJSONObjectItem(jo, "fileList", changeToJsonStr(mPlanFileList));
        WebServiceTool webServiceTool = new WebServiceTool(this, jo, "ws0040", "setExtPrcPlanFiles");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 保存结束：计划一览重新取得，回到调用的画面
     */
    private void planSaved() {
        // Listeners registered with ListenerManager are told, with "AS0075A", before the screen
        // closes.
        ListenerManager.getInstance().sendBroadCast("AS0075A");
        // Result code 14 is what AS0076 checks for.
        setResult(14, new Intent());
        finish();
    }

    @Override
    public void onResultReceived(String result, String method) {
        switch (method) {
            case "getExtPrcStuPlanInfo":
                // An empty list means the plan has not been written yet.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // The TypeToken carries the List element type, which Gson cannot get from a
                    // plain class because of erasure.
                    List<Ws0040PrcStuPlanDto> planList = WSHelper.getResData(result,
                            new TypeToken<List<Ws0040PrcStuPlanDto>>() {
                            }.getType());
                    if (planList != null && planList.size() != 0) {
                        // Only the first plan is used. mPlanDto must be set before showPlan, which
                        // reads its flags.
                        mPlanDto = planList.get(0);
                        showPlan(mPlanDto.richTextPath);
                    }
                }
                break;
            case "setExtPrcPlan":
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // A failed text save shows the button again for a retry, and the pictures are
                    // not sent.
                    mbtnSubmit.setVisibility(View.VISIBLE);
                } else if (mPlanFileList.size() != 0) {
                    setExtPrcPlanFiles();
                } else {
                    planSaved();
                }
                break;
            case "setExtPrcPlanFiles":
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // If the files fail, the text is already saved; the button returns so saving
                    // can start over from setExtPrcPlan.
                    mbtnSubmit.setVisibility(View.VISIBLE);
                } else {
                    planSaved();
                }
                break;
            default:
                break;
        }
    }
}
