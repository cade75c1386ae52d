/*
 * Form for submitting a defense request. On submit, onClick checks that the reason is not empty,
 * then sends setTeaThesisInfo with the school year, the student name and the reason.
 * onResultReceived reacts to a successful answer by opening the request list AS0088 and closing
 * this form. AS0087 opens this form when the progress stage is below 15.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import org.json.JSONObject;

/**
 * 答辩申请提交
 * 
 */
public class AS0089 extends SchBaseActivity implements AS008xConst {
	private JSONObject mparam = new JSONObject();
	private TextView mtvTitle;
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private TextView mtvSubmit;
	/**
	 * Declared as TextView, and only getText, setHint and setHintTextColor are used on it.
	 */
	private TextView metApplyReason;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_as0089);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		// Shares its title resource with the request list AS0088.
		mtvTitle.setText(getResources().getString(R.string.title_activity_as0088));
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);
		mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
		mtvSubmit.setVisibility(View.VISIBLE);
		metApplyReason = (TextView) findViewById(R.id.etApplyReason);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mtvSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		case R.id.tvSubmit:
			// An empty reason sends nothing. The field shows a red hint instead, and the hint is
			// visible because the field is empty.
			if(StringUtil.isEmpty(metApplyReason.getText().toString())){
				metApplyReason.setHint("申请原因不能为空");
				metApplyReason.setHintTextColor(ColorUtil.getColor(this, R.color.red));
			}else{
				// The request body holds the school year and name from the base activity's student
				// data, plus the typed reason.
				super.setJSONObjectItem(mparam, "schYearId", super.getStuDto().schYear);
				super.setJSONObjectItem(mparam, "stuNm", super.getStuDto().name);
				super.setJSONObjectItem(mparam, "remark", metApplyReason.getText().toString());
				
				
				WebServiceTool tool = new WebServiceTool(AS0089.this, mparam, "wst0020", "setTeaThesisInfo");
				tool.setOnResultReceivedListener(this);
				asyncThreadPool.execute(tool);
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onResultReceived(String result, String methodName) {
		// On "SYSTEM_ERR" nothing happens, so the form stays open with the typed reason and can be
		// submitted again.
		if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
			switch (methodName) {
			case "setTeaThesisInfo":
				// Success opens AS0088, which loads the list again, and closes this form.
				Intent intent = new Intent(AS0089.this, AS0088.class);
				startActivity(intent);
				finish();
				break;
			
			}
		}
	}
}
