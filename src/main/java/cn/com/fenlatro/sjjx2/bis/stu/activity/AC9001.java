/*
 * Search-entry screen that hands typed text back to the activity that started it. onCreate finds
 * the text box and two buttons, then registers itself as their click listener, so initView must
 * run first. A non-empty search returns result code 1 with the text under the "FT-XIAOQI_WS"
 * extra, and both back paths return code 0.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;

public class AC9001 extends Activity implements View.OnClickListener {
	private EditText metSearchCon;
	private ImageButton mibSearch;
	private ImageButton mibBackOrMenu;

	@Override
	public void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		/* 出画面描述实体 */
		this.setContentView(R.layout.activity_ac9001);

		this.initView(pSavedInstanceState);
		this.initData(pSavedInstanceState);
		this.setOnClickListener();
	}

	/**
	 * <p>
	 * 初始化画面元素
	 * </p>
	 *
	 * @param pSavedInstanceState
	 *            画面初始数据
	 */
	public void initView(Bundle pSavedInstanceState) {
		metSearchCon = (EditText) this.findViewById(R.id.etSearch);
		mibSearch = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
		mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);

	}

	/**
	 * <p>
	 * 初始化设定画面数据
	 * </p>
	 *
	 * @param pSavedInstanceState
	 *            画面初始数据
	 */
	public void initData(Bundle pSavedInstanceState) {

		metSearchCon.setFocusable(true);
		metSearchCon.setFocusableInTouchMode(true);
	}

	/**
	 * <p>
	 * 设定每一个按钮的监听事件
	 * </p>
	 */
	public void setOnClickListener() {
		mibSearch.setOnClickListener(this);
		mibBackOrMenu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibAddOrEdit) {
			// Empty input only shows a toast and keeps the screen open, but text made only of
			// spaces still counts as non-empty and is returned.
			if (metSearchCon.getText().toString().length() > 0) {
				String lstrSearchCon = metSearchCon.getText().toString();
				Intent mIntent = new Intent();
				mIntent.putExtra("FT-XIAOQI_WS", lstrSearchCon);
				// 设置结果，并进行传送
				this.setResult(1, mIntent);
				this.finish();
			} else {
				Toast.makeText(AC9001.this, "请输入要搜索的内容 ", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (v.getId() == R.id.ibBackOrMenu) {
			// Routed through onBackPressed so the top-left button returns the same code 0 as the
			// system back key.
			this.onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// 左上角按钮的返回
		this.setResult(0);
		super.onBackPressed();
	}

}
