/*
 * Shows the student's oral-defense arrangement: teacher team, student team, date, start and end
 * time, place and remarks. initData calls getTSchStuExamTeam, which sends the school id and
 * student id to the getTSchStuExamTeam service through asyncThreadPool. onResultReceived parses
 * the answer into a Wst0020StuExamTeamDto and copies its fields into the text views. The back
 * button is the only control with a listener.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0080.Wst0020StuExamTeamDto;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 答辩信息activity
 */
public class AS0090 extends SchBaseActivity implements AS008xConst {

    private ImageButton ibBackOrMenu;
    private TextView mSuggestion;
    private TextView teaReplyTeam;
    private TextView stuReplyTeam;
    private TextView replyDate;
    private TextView replyPlace;
    private TextView replyBeginTm;
    private TextView replyEndTm;
    private TextView tvTitle;
	
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_as0090);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		getTSchStuExamTeam();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		 this.ibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
		this.tvTitle = (TextView) findViewById(R.id.tvTitle);
		this.tvTitle.setText("答辩信息");
        this.teaReplyTeam = (TextView) this.findViewById(R.id.tea_reply_team);
        this.stuReplyTeam = (TextView) this.findViewById(R.id.stu_reply_team);
        this.replyDate = (TextView) this.findViewById(R.id.reply_date);
        this.replyBeginTm = (TextView) findViewById(R.id.reply_beginTm);
        this.replyEndTm = (TextView) findViewById(R.id.reply_endTm);
        this.replyPlace = (TextView) this.findViewById(R.id.reply_place);
        this.mSuggestion = (TextView) this.findViewById(R.id.suggestion);
	}

	@Override
	public void setOnClickListener() {
		this.ibBackOrMenu.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibBackOrMenu:
				onBackPressed();
				break;
			default:
				break;
		}
		
	}
	// 获取论文答辩的答辩信息（答辩表信息）
    private void getTSchStuExamTeam() {
        // Builds a new parameter object for each call, so nothing carries over between requests.
        JSONObject lparam=new JSONObject();
        // schId and stuId come from the base activity's session and student data.
        this.setJSONObjectItem(lparam, "schId", super.getSchId());
        this.setJSONObjectItem(lparam, "stuId", super.getStuDto().stuId);
        WebServiceTool lwebServiceTool=new WebServiceTool(this, lparam, "wst0020", "getTSchStuExamTeam");
        lwebServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(lwebServiceTool);
    }
	
	@Override
	public void onResultReceived(String result, String methodName) {
        // A "SYSTEM_ERR" answer leaves every field as the layout set it.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (methodName) {
        case "getTSchStuExamTeam":
            // A blank answer is also ignored, and parsing is not attempted.
            if (StringUtil.isBlank(result)) {
                return;
            }
            Wst0020StuExamTeamDto lstuReplyTeam = (Wst0020StuExamTeamDto)WSHelper.getResData(result,
                new TypeToken<Wst0020StuExamTeamDto>() {
                }.getType());
            // Each field goes straight to its view. teamNm fills the teacher team view and
            // stuTeamNm fills the student team view.
            this.teaReplyTeam.setText(lstuReplyTeam.teamNm);
            this.stuReplyTeam.setText(lstuReplyTeam.stuTeamNm);
            this.replyDate.setText(lstuReplyTeam.examDt);
            this.replyBeginTm.setText(lstuReplyTeam.examBeginTm);
            this.replyEndTm.setText(lstuReplyTeam.examEndTm);
            this.replyPlace.setText(lstuReplyTeam.examPlace);
            // remarks fills the suggestion view.
            this.mSuggestion.setText(lstuReplyTeam.remarks);
            break;
        default:
            break;
        }
    }
}
