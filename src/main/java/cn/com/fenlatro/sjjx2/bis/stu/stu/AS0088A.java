/*
 * Shows the full text of one defense request, passed in as the "reqRemark" extra by the list
 * screen AS0088, with only the back button active.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;

/**
 * 答辩申请详细
 * 
 */
public class AS0088A extends SchBaseActivity {
	private TextView mtvTitle;
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private TextView mtvSubmit;
	private TextView mtvContent;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_as0088a);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		// The text comes only from the launching intent. Nothing is fetched from the web service
		// here.
		mtvContent.setText(getIntent().getStringExtra("reqRemark"));
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		// The title is set from a literal rather than from a string resource.
		mtvTitle.setText("答辩申请详细");
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);
		mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
		mtvSubmit.setVisibility(View.GONE);
		mtvContent = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void setOnClickListener() {
		// Only the back button gets a listener. The edit and submit controls are hidden in
		// initView.
		mibBackOrMenu.setOnClickListener(this);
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

}
