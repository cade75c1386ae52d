/*
 * Shows one thesis review, chosen by the "seqNo" extra, and offers the next step toward an oral
 * defense. initData puts seqNo into mparam and sends two web-service calls through
 * asyncThreadPool: getGradReviewInfo and getTotlaUnreadCount. Both calls use the same mparam.
 * onResultReceived tells the answers apart by method name, so they may arrive in either order. The
 * review answer fills the date, teacher and remark fields. The status answer sets mgradCtg, which
 * decides whether the apply row is shown and, on click, whether the student sees the request list
 * AS0088 or the request form AS0089.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchGradReview;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchGradStatTrack;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

/**
 * 毕业-论文评阅信息
 * 
 */
public class AS0087 extends SchBaseActivity implements AS008xConst {
	private JSONObject mparam = new JSONObject();
	private TextView mtvTitle;
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private TextView mtvSubmit;
	private TextView mtvDate;
	private TextView mtvMakingTeaNm;
	private TextView mtvTeaRemarks;
	private TextView mtvDefenseApply;
	private Intent intent;
	private RelativeLayout mrlApply;

	private TSchGradReview mtSchGradReview;
	private TSchGradStatTrack mtSchGradStatTrack;
	/**
	 * Progress stage parsed from the status response. It stays 0 until that response arrives, so a
	 * click on the apply text before then opens AS0089.
	 */
	private int mgradCtg;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_as0087);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// getExtras() is read without a check, so callers must start this screen with a "seqNo"
		// extra.
		super.setJSONObjectItem(mparam, "seqNo", getIntent().getExtras().getString("seqNo"));

		WebServiceTool tool = new WebServiceTool(AS0087.this, mparam, "wst0020", "getGradReviewInfo");
		tool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(tool);

		// initPaperInfo reuses mparam, so the status request carries the same seqNo as the review
		// request.
		initPaperInfo();

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(R.string.title_activity_as0087));
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);
		mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
		mtvSubmit.setVisibility(View.VISIBLE);
		mtvSubmit.setText("查看任务书");
		mtvDate = (TextView) findViewById(R.id.tvDate);
		mtvMakingTeaNm = (TextView) findViewById(R.id.tvMakingTeaNm);
		mtvTeaRemarks = (TextView) findViewById(R.id.tvTeaRemarks);
		mtvDefenseApply = (TextView) findViewById(R.id.tvDefenseApply);
		mrlApply = (RelativeLayout) findViewById(R.id.rlApply);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mtvSubmit.setOnClickListener(this);
		mtvDefenseApply.setOnClickListener(this);
		mrlApply.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		case R.id.tvSubmit:
			intent = new Intent(AS0087.this, AS0083.class);
			startActivity(intent);
			break;
		case R.id.tvDefenseApply:
		// The apply text and the apply row share this branch. Example: an mgradCtg of 15 or more
		// opens the list AS0088. Any lower value, including 12 to 14 where the row is shown, opens
		// the form AS0089.
		case R.id.rlApply:
			if(mgradCtg>=15){
				intent = new Intent(AS0087.this, AS0088.class);
				startActivity(intent);
				break;
			}else{
				intent = new Intent(AS0087.this, AS0089.class);
				startActivity(intent);
				break;
			}
		default:
			break;
		}
	}

	private void initPaperInfo() {
		WebServiceTool tool = new WebServiceTool(AS0087.this, mparam, "wst0020", "getTotlaUnreadCount");
		tool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(tool);
	}

	@Override
	public void onResultReceived(String result, String methodName) {
		// A "SYSTEM_ERR" result is dropped without changing the screen.
		if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
			switch (methodName) {
			case "getGradReviewInfo":
				mtSchGradReview = (TSchGradReview) WSHelper.getResData(result,
						new TypeToken<TSchGradReview>() {
						}.getType());
				// A null parse result leaves the date, teacher and remark views as they were.
				if (mtSchGradReview != null) {
					mtvDate.setText(mtSchGradReview.rptDt);
					mtvMakingTeaNm.setText(mtSchGradReview.teaNm);
					mtvTeaRemarks.setText(mtSchGradReview.revRemark);
				}
				break;
			case "getTotlaUnreadCount":
				mtSchGradStatTrack = (TSchGradStatTrack) WSHelper.getResData(result,
						new TypeToken<TSchGradStatTrack>() {
						}.getType());
				if (mtSchGradStatTrack != null) {
					// Example: a gradProcessCtg of "12" parses to 12, which makes the apply row
					// visible. A value of "11" leaves the row's visibility untouched.
					mgradCtg = Integer.parseInt(mtSchGradStatTrack.gradProcessCtg);
					if (mgradCtg >= 12) {
						mrlApply.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				break;
			}
		}

	}
}
