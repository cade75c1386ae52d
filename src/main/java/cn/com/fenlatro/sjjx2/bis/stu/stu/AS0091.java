/*
 * Shows a student's thesis result: on creation it binds the views, sends one getStuResult request
 * to the wst0020 service with the school id and student id, and fills in the tutor name, tutor
 * score, defence-team score, grade and total score when the reply arrives. The request runs on
 * asyncThreadPool, and its answer comes back through onResultReceived, which matches xmlName
 * against the method name given to WebServiceTool. The back button is the one view given a click
 * listener here.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0080.Wst0020StuResult;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 论文成绩
 */
public class AS0091 extends SchBaseActivity implements AS008xConst {

    // 老师
    private TextView            mTutor;
    // 老师分数
    private TextView            tutorScore;
    // 答辩组分数
    private TextView            replyTmScore;
    // 论文分数等级
    private TextView            thesisScoreGrade;
    // 论文分数(106.5/120)
    private TextView            thesisScore;
    private RelativeLayout      rlthesis_fileNm;
    // 文件名
    private TextView            thesisFileNm;
    // 标题
    private TextView            tvTitle;
    // 后退或菜单
    private ImageButton         ibBackOrMenu;

    /**
     * The order matters: initView must run first, because the reply handler writes into the
     * TextViews it looks up, and setOnClickListener needs ibBackOrMenu to be found already.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0091);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getStuResult();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 后退或菜单
        ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 标题
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText("论文成绩");
        // 文件名
        thesisFileNm = (TextView) findViewById(R.id.thesis_fileNm);
        // 老师
        mTutor = (TextView) findViewById(R.id.tutor);
        // 老师分数
        tutorScore = (TextView) findViewById(R.id.tutor_score);
        // 答辩组分数
        replyTmScore = (TextView) findViewById(R.id.replyTm_score);
        // 论文分数等级
        thesisScoreGrade = (TextView) findViewById(R.id.thesis_score_grade);
        // 论文分数(106.5/120)
        thesisScore = (TextView) findViewById(R.id.thesis_score);
        rlthesis_fileNm = (RelativeLayout) findViewById(R.id.rlthesis_fileNm);
    }

    @Override
    public void setOnClickListener() {
        ibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 返回按钮
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request body from the base class's school id and the student DTO's stuId, then
     * queues it. Nothing is returned here; the data arrives later in onResultReceived under the
     * name getStuResult.
     */
    private void getStuResult() {
        JSONObject jsonObject = new JSONObject();
        super.setJSONObjectItem(jsonObject, "schId", super.getSchId());
        super.setJSONObjectItem(jsonObject, "stuId", super.getStuDto().stuId);
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "wst0020", "getStuResult");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String result, String xmlName) {
        // A reply equal to SYSTEM_ERR is ignored, and a blank getStuResult reply leaves the views
        // unchanged, so in both cases the screen keeps whatever text it already had.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR"))
            switch (xmlName) {
                case "getStuResult":
                    if (!StringUtil.isBlank(result)) {
                        // WSHelper.getResData parses the reply into Wst0020StuResult using the
                        // TypeToken's type. Each field is then copied to its view as it is, with
                        // no formatting.
                        Wst0020StuResult wst0020StuResult = (Wst0020StuResult) WSHelper.getResData(result,
                                new TypeToken<Wst0020StuResult>() {
                                }.getType());
                        mTutor.setText(wst0020StuResult.teaNm);
                        tutorScore.setText(wst0020StuResult.teaScore);
                        replyTmScore.setText(wst0020StuResult.teamScore);
                        thesisScoreGrade.setText(wst0020StuResult.scoreRankCtg);
                        thesisScore.setText(wst0020StuResult.totalScore);
                    }
                    break;
                default:
                    break;
            }
    }
}
