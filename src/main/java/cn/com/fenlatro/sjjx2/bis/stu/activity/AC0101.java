/*
 * Shows the details of one questionnaire chosen in the list screen and lets the user start
 * answering or view a finished one. The title, dates, count and explanation come from intent
 * extras, and a "getQueInfo" request to "wst0030" fetches the title and the reply flag. The reply
 * is needed before answering can start: the start button does nothing until wc0100QueInfoDto is
 * set, and it then launches AC0102 with the questionnaire id and state.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC010xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0100.Wc0100QueDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0100.Wc0100QueInfoDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class AC0101 extends SchBaseActivity implements AC010xConst {

    /**
     * Assigned to this instance just before AC0102 is launched.
     */
    public static AC0101 ac0101;
    private ImageButton mibBackOrMenu;
    private TextView mibTitle;
    private ImageButton mibAddOrEdit;
    private Button mibStartAnswer;
    private TextView mtvQueryName;
    private TextView mtvQuestionCount, mtvQueryContent, mtvBegin, mtvEnd;

    private JSONObject param = null;
    private String queId = null;
    private Wc0100QueInfoDto wc0100QueInfoDto;
    /**
     * Declared but never assigned in this class.
     */
    private List<Wc0100QueDto> mlistInfo = null;

    /*用户状态是否完成   */
    private String doneAns;
    /*问卷生效日期*/
    private String begin;
    private String end;
    /*问卷题目数量*/
    private String questioncount;
    private String queExplain;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0101);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibTitle = (TextView) findViewById(R.id.tvTitle);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibStartAnswer = (Button) findViewById(R.id.ibStartAnswer);

        mtvQueryName = (TextView) findViewById(R.id.tvQueryName);
        mtvQuestionCount = (TextView) findViewById(R.id.tvQuestionCount);
        mtvQueryContent = (TextView) findViewById(R.id.tvQueryContent);
        mtvBegin = (TextView) findViewById(R.id.tvBegin);
        mtvEnd = (TextView) findViewById(R.id.tvEnd);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mibTitle.setText(getResources().getString(R.string.title_activity_ac0101));
        // All these extras are put by AC0100's item click handler; the begin and end dates arrive
        // already formatted as yyyy-MM-dd.
        queId = getIntent().getStringExtra("queId");
        doneAns=getIntent().getStringExtra("doneAns");
        begin = getIntent().getStringExtra("begin");
        end = getIntent().getStringExtra("end");
        questioncount = getIntent().getStringExtra("questioncount");
        queExplain = getIntent().getStringExtra("queExplain");

        // Only the first character of the count text is parsed. For example, "5题" gives 5, so the
        // start button is shown, and "0题" gives 0, so it is hidden. A non-digit first character
        // makes Integer.valueOf throw.
        if (Integer.valueOf(questioncount.substring(0,1))>0){
            mibStartAnswer.setVisibility(View.VISIBLE);
        }else {
            mibStartAnswer.setVisibility(View.GONE);
        }

        param = new JSONObject();
        // The questionnaire id is the only request parameter.
        super.setJSONObjectItem(param, "queId", queId);

        WebServiceTool task = new WebServiceTool(this, param, "wst0030", "getQueInfo");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibStartAnswer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }else if (v.getId() == R.id.ibStartAnswer){
            ac0101=this;
            Intent mintent = new Intent(AC0101.this, AC0102.class);
            mintent.putExtra("queId",queId.toString());
            mintent.putExtra("KEY_QUE_PAGE",questioncount);
            mintent.putExtra("doneAns",doneAns);
            // Returns without launching while the getQueInfo reply has not arrived, since the
            // reply flag is needed by the next screen.
            if (wc0100QueInfoDto == null) {
                return;
            }
            mintent.putExtra("replyFlag",wc0100QueInfoDto.replyFlag);// 0：未完成，1：已完成
            mintent.putExtra("end",end);
            // Repeats the count check made in initData before starting the answer screen.
            if (Integer.valueOf(questioncount.substring(0,1))>0) {
                startActivity(mintent);
            }
        }

    }

    /** 将问卷信息显示出来 */
    private void setListData(Wc0100QueInfoDto wc0100QueInfoDto){
        // Only the title comes from the reply; the other fields show the values passed in by the
        // list screen.
        mtvQueryName.setText(wc0100QueInfoDto.queTitle);
        mtvQuestionCount.setText(String.valueOf(questioncount));
        mtvQueryContent.setText(queExplain);
        mtvBegin.setText(begin);
        mtvEnd.setText(end);

        // For an already answered questionnaire the button is relabelled "查看详情" (view details); it
        // still opens AC0102, which receives replyFlag to tell the two cases apart.
        if (StringUtil.isEquals(wc0100QueInfoDto.replyFlag,"1")){
            mibStartAnswer.setText("查看详情");
        }

    }

    @Override
    public void onResultReceived(String result, String methodName) {

        // methodName is not checked, since "getQueInfo" is the only request made here; a
        // "SYSTEM_ERR" result leaves the screen without server data and keeps the start button
        // inactive.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            wc0100QueInfoDto = (Wc0100QueInfoDto) WSHelper.getResData(result, new TypeToken<Wc0100QueInfoDto>() {
            }.getType());
            setListData(wc0100QueInfoDto);

        }

    }
}
