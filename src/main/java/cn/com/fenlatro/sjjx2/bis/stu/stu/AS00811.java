/*
 * Shows the student's currently chosen thesis topic: its type, name, date, remarks, rejection
 * reason and approval state. initData sends one web-service call, and onResultReceived fills the
 * views from the Ws0080ThesisInfo answer. The "修改" link leads back to the topic list in AS0081. It
 * is shown only for a not-approved topic, and is hidden when the canSelect extra is "0".
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0080.Ws0080ThesisInfo;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/***
 * 
 * @description 我的选题
 */
public class AS00811 extends SchBaseActivity implements AS008xConst {

    // 标题
    private TextView mtvTitle;
    // 被驳回原因
    private LinearLayout mOpinion;
    /** 被驳回原因 */
    private TextView mtvOpinionContent;

    // 返回
    private ImageButton mibBackOrMenu;
    /** 添加或编辑 */
    private ImageButton mibAddOrEdit;
    // 修改
    private TextView tvSubmit;
    /** 命题类型 */
    private TextView mtvTitleContent;
    /** 论文名称 */
    private TextView mtvName;
    /** 命题时间 */
    private TextView mtvDates;
    /** 论文备注 */
    private TextView mtvRemarksContent;
    /** 状态 */
    private TextView tvStates;
    /** 进度条 */
    private LinearLayout mllWay;
    /** webservice调用参数 */
    private JSONObject mparam = new JSONObject();
    /** 返回信息详细 */
    private Ws0080ThesisInfo minteDto;

    /**
     * Views are looked up before the request is sent, because the answer handler writes to them.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as00811);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * mparam is sent with no keys set in this class.
     */
    public void initData(Bundle savedInstanceState) {
        WebServiceTool hs = new WebServiceTool(AS00811.this, mparam, "wst0020", "getGradSeledThesisInfo");
        hs.setOnResultReceivedListener(this);
        asyncThreadPool.execute(hs);

    }

    /**
     * tvSubmit is found here but its visibility is left to the answer handler; until then it keeps
     * the layout's setting.
     */
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("论文选题详细");
        mtvTitle.setTextColor(Color.parseColor("#000000"));

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);

        mtvTitleContent = (TextView) findViewById(R.id.tvTitleContent);
        mtvName = (TextView) findViewById(R.id.tvName);
        mtvDates = (TextView) findViewById(R.id.tvDates);
        mtvRemarksContent = (TextView) findViewById(R.id.tvRemarksContent);
        mOpinion = (LinearLayout) findViewById(R.id.llMyOpinion);
        mtvOpinionContent = (TextView) findViewById(R.id.tvOpinionContent);
        tvStates = (TextView) findViewById(R.id.tvStates);
        mllWay = (LinearLayout) findViewById(R.id.llWay);

    }

    /**
     * Only the back button and the link are clickable; all other views just display data.
     */
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    /**
     * AS0081 is started without a canSelect extra, so it reads null and does not apply its "0"
     * restriction.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            super.onBackPressed();
            break;
        case R.id.tvSubmit:
            Intent intent = new Intent(AS00811.this, AS0081.class);
            startActivity(intent);

            break;
        }

    }

    /**
     * Only "getGradSeledThesisInfo" is handled. On "SYSTEM_ERR" nothing changes and the views stay
     * empty.
     */
    @Override
    public void onResultReceived(String rs, String method) {
        if (!StringUtil.isEquals(rs, "SYSTEM_ERR")) {
            int switchflg = -1;
            switch (method) {
            case "getGradSeledThesisInfo":
                switchflg = 0;
                break;
            }
            switch (switchflg) {
            case 0:

                // The progress bar is shown only after a non-error answer has arrived.
                minteDto = (Ws0080ThesisInfo) WSHelper.getResData(rs, new TypeToken<Ws0080ThesisInfo>() {
                }.getType());
                // 进度条
                mllWay.setVisibility(View.VISIBLE);
                // 命题类型 0:教师命题 1:自主命题
                if (StringUtil.isEquals(minteDto.thesisType, "0")) {
                    // A thesisType other than "0" or "1" leaves the type text unchanged.
                    mtvTitleContent.setText("教师命题");
                } else if (StringUtil.isEquals(minteDto.thesisType, "1")) {
                    mtvTitleContent.setText("自主命题");
                }
                // 论文名称
                mtvName.setText(minteDto.thesisNm);
                // 命题时间
                mtvDates.setText(DateUtil.getShowUpdateDt(minteDto.createDt));

                // 论文备注
                if (StringUtil.isEmpty(minteDto.remarks)) {
                    // An empty remark shows a placeholder text instead of a blank line.
                    mtvRemarksContent.setText("暂无备注");
                } else {
                    mtvRemarksContent.setText(minteDto.remarks);
                }
                // 驳回意见
                if (StringUtil.isEmpty(minteDto.disadoptReason)) {
                    // The rejection block appears only when a reason is present.
                    mOpinion.setVisibility(View.GONE);
                } else {
                    mOpinion.setVisibility(View.VISIBLE);
                    mtvOpinionContent.setText(minteDto.disadoptReason);
                }
                // 状态
                if (StringUtil.isEquals(minteDto.adoptFlg, "0")) {// 0:未批准
                    // Only adoptFlg "0" shows the link, relabelled as "修改". Any value other than
                    // "0", "1" or "9" leaves the status text and the link as they were.
                    tvStates.setText("未批准");
                    tvStates.setTextColor(getResources().getColor(R.color.red_text));
                    tvSubmit.setVisibility(View.VISIBLE);
                    tvSubmit.setText("修改");
                } else if (StringUtil.isEquals(minteDto.adoptFlg, "1")) {// 1:已批准
                    tvSubmit.setVisibility(View.GONE);
                    tvStates.setText("已批准");
                    tvStates.setTextColor(getResources().getColor(R.color.green));
                } else if (StringUtil.isEquals(minteDto.adoptFlg, "9")) {// 9:未处理
                    tvStates.setText("未处理");
                    tvStates.setTextColor(getResources().getColor(R.color.orange_text));
                    tvSubmit.setVisibility(View.GONE);
                }

                // Checked after the status rule, so canSelect "0" hides the link even for a
                // not-approved topic.
                String canSelect = getIntent().getStringExtra("canSelect");
                if (StringUtil.isEquals(canSelect, "0")) {
                    tvSubmit.setVisibility(View.GONE);
                }
                break;
            }

        }
    }

}
