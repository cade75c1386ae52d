/*
 * One screen built with the usual three init steps. initView finds and labels the widgets,
 * initData either shows the passed summary or asks the server, and the two buttons send
 * writeEndRpt. Both web calls run on asyncThreadPool and report back through onResultReceived,
 * which tells them apart by method name. mRptInfo is the shared state: showRptInfo reads its flags
 * to decide whether the fields stay editable, and a getEndRpt answer replaces it.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040EndInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040EndPrcDetailDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040RptInfo;

import org.json.JSONObject;

/**
 * 实习总结撰写
 * <p/>
 * Writes the internship summary of the practice period, or changes it. AS0061 passes the summary
 * it shows (the Ws0040RptInfo under "teaConfirmFlg", its title under "title" and its rich text
 * under "contextURL"); opened without it, the period's summary, if any, is read with getEndRpt.
 * Only a temporarily saved or returned summary can be changed; any other is just shown.
 */
public class AS0062 extends SchBaseActivity implements AS004xConst {

    // 标题栏
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;

    // 总结题目
    private EditText metTitle;
    // 总结内容
    private EditText metContent;
    // 临时保存按钮
    private TextView mtvSubmit;
    // 提交按钮
    private Button mbtnSubmit;

    /** 已有的总结（新建时为null） */
    private Ws0040RptInfo mRptInfo;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout has to be set first, or the findViewById calls in initView find nothing.
        setContentView(R.layout.activity_as0062);
        // initData runs after initView, since it writes into the views found there.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实习总结");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        metTitle = (EditText) findViewById(R.id.etTitle);
        metTitle.setHint("填写一下总结的题目吧");
        metContent = (EditText) findViewById(R.id.etContent);
        metContent.setHint("填写一下总结的内容吧");
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.VISIBLE);
        mtvSubmit.setText("临时保存");
        mbtnSubmit = (Button) findViewById(R.id.btnSubmit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // AS0061 passes the whole summary under the "teaConfirmFlg" key.
        mRptInfo = (Ws0040RptInfo) getIntent().getSerializableExtra("teaConfirmFlg");
        if (mRptInfo != null) {
            // Here the title and content come from separate extras, not from mRptInfo's own fields
            // as on the getEndRpt path.
            showRptInfo(getIntent().getStringExtra("title"), getIntent().getStringExtra("contextURL"));
        } else {
            getEndRptInfo();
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
            // 临时保存: subFlg "0"
            case R.id.tvSubmit:
                if (checkInput()) {
                    // subFlg "0" is a temporary save here. That is the reverse of AS0075A, where
                    // tempSaveFlg "1" marks a temporary save.
                    commitEndRpt("0");
                }
                break;
            // 提交: subFlg "1"
            case R.id.btnSubmit:
                if (checkInput()) {
                    commitEndRpt("1");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 题目和内容的必须检查
     */
    private boolean checkInput() {
        // Both checks run even after the first fails, so an empty title and an empty content show
        // their hints together.
        boolean canCommit = true;
        if (StringUtil.isEmpty(metTitle.getText().toString())) {
            canCommit = false;
            showErrHint(metTitle, "总结题目不能为空");
        }
        if (StringUtil.isEmpty(metContent.getText().toString())) {
            canCommit = false;
            showErrHint(metContent, "总结内容不能为空");
        }
        return canCommit;
    }

    /**
     * 显示已有的总结
     *
     * @param title 题目
     * @param content 内容（富文本）
     */
    private void showRptInfo(String title, String content) {
        metTitle.setText(title);
        if (!StringUtil.isEmpty(content)) {
            // Stored content is HTML written by Html.toHtml in commitEndRpt, so it is turned back
            // into styled text. An empty content leaves the field as it was.
            metContent.setText(Html.fromHtml(content));
        }
        // 临时保存或教师已退回的总结才能修改
        if (!StringUtil.isEquals(mRptInfo.tempSaveFlg, "1") && !StringUtil.isEquals(mRptInfo.teaConfirmFlg, "0")) {
            // Reached when tempSaveFlg is not "1" and teaConfirmFlg is not "0". For example, flags
            // "0" and "1" lock the screen, while tempSaveFlg "1" stays editable with any
            // teaConfirmFlg. Hiding both buttons also means commitEndRpt cannot be started.
            metTitle.setEnabled(false);
            metContent.setEnabled(false);
            mtvSubmit.setVisibility(View.GONE);
            mbtnSubmit.setVisibility(View.GONE);
        }
    }

    /**
     * 取得本实习期间的总结
     */
    private void getEndRptInfo() {
        JSONObject jsonParam = new JSONObject();
        // 期间ID
        setJSONObjectItem(jsonParam, "prcPeriodId", getStuDto().prcPeriodId);
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonParam, "ws0040", "getEndRpt");
        webServiceTool.setOnResultReceivedListener(this);
        // The answer comes back to onResultReceived with method "getEndRpt".
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 提交总结
     *
     * @param subFlg "1"：提交，"0"：临时保存
     */
    private void commitEndRpt(String subFlg) {
        // The submit button stays hidden until the answer comes, so a second commit cannot start
        // while one is running.
        mbtnSubmit.setVisibility(View.INVISIBLE);
        JSONObject jsonParam = new JSONObject();
        setJSONObjectItem(jsonParam, "prcPeriodId", getStuDto().prcPeriodId);
        Ws0040EndPrcDetailDto ws0040EndPrcDetailDto = new Ws0040EndPrcDetailDto();
        Ws0040EndInfoDto ws0040EndInfoDto = new Ws0040EndInfoDto();
        ws0040EndInfoDto.rptTitle = metTitle.getText().toString();
        // 内容以富文本（HTML）保存
        ws0040EndInfoDto.rptContent = Html.toHtml(metContent.getText());
        ws0040EndInfoDto.subFlg = subFlg;
        ws0040EndPrcDetailDto.ws0040EndInfoDto = ws0040EndInfoDto;
        // The info DTO travels nested in Ws0040EndPrcDetailDto, turned into a JSON string under
        // "endInfoDto" next to prcPeriodId.
        setJSONObjectItem(jsonParam, "endInfoDto", changeToJsonStr(ws0040EndPrcDetailDto));
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonParam, "ws0040", "writeEndRpt");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String method) {
        switch (method) {
            case "getEndRpt":
                // A null answer means the period has no summary yet, so a new one is written.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // Replacing mRptInfo matters because showRptInfo reads the lock flags from it,
                    // so they are the server's flags.
                    mRptInfo = WSHelper.getResData(result, Ws0040RptInfo.class);
                    if (mRptInfo != null) {
                        showRptInfo(mRptInfo.title, mRptInfo.richTextPath);
                    }
                }
                break;
            case "writeEndRpt":
                // Shown again whatever the outcome, so after SYSTEM_ERR the student can submit
                // once more; on success the screen closes straight after.
                mbtnSubmit.setVisibility(View.VISIBLE);
                // Result code 5 matches the request code of both callers, which reload the summary.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    setResult(5, new Intent());
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
