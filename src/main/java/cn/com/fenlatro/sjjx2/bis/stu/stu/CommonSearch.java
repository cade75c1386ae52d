/*
 * Offers a search box and returns the entered text to the calling screen. initData takes the hint
 * from the Intents.INTENT_KEY_SEARCH extra. Submitting finishes with result code 1 and the text
 * under the extra "FT-XIAOQI_WS", or the hint (or "搜索") when the box is blank. Back returns
 * RESULT_CANCELED with no data.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;

import java.net.HttpURLConnection;

public class CommonSearch extends cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity {

	private EditText metSearchCon;
	private String searchHint;
	/* 返回或者菜单图标的宣言-点击事件 */
	private ImageButton mibBackOrMenu;
	/* 编辑或则新增图标的宣言 */
	private ImageButton mibSearch;

	private TextView mSubmit;
	

	@Override
	public void initView(Bundle savedInstanceState) {
		metSearchCon = (EditText) findViewById(R.id.etSearch);
		mibSearch = (ImageButton) findViewById(R.id.ibAddOrEdit);

		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mSubmit = (TextView) findViewById(R.id.tvSubmit);

	}

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up the views.
		setContentView(R.layout.activity_common_search);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void setOnClickListener() {
		
		// Only the submit text is wired to onClick; the other buttons looked up in initView get no
		// listener here.
		mSubmit.setOnClickListener(this);

	}

	@Override
	public void initData(Bundle savedInstanceState) {

		searchHint = getIntent().getStringExtra(Intents.INTENT_KEY_SEARCH);
		metSearchCon.setFocusable(true);
		metSearchCon.setFocusableInTouchMode(true);
		if (StringUtil.isEmpty(searchHint)) {
			metSearchCon.setHint("搜索");
		} else {
			metSearchCon.setHint(searchHint);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.tvSubmit) {
			// With blank input, the hint is returned instead. For example, hint "圈子名" returns
			// "圈子名", and no hint returns "搜索".
			if (!StringUtil.isBlank(metSearchCon.getText().toString())) {

				String strSub = metSearchCon.getText().toString();

				Intent data = new Intent();
				data.putExtra("FT-XIAOQI_WS", strSub);

				// The result code is 1, not RESULT_OK (-1), so callers must test for 1.
				setResult(1, data);
				this.finish();
			} else {
				if (StringUtil.isEmpty(searchHint)) {

					Intent data = new Intent();
					data.putExtra("FT-XIAOQI_WS", "搜索");

					setResult(1, data);
					this.finish();

				} else {
					Intent data = new Intent();
					data.putExtra("FT-XIAOQI_WS", searchHint);

					setResult(1, data);
					this.finish();
				}
			}
		}
	}

	/**
	 * INTENT_KEY_SEARCH is the extra key that initData reads the hint from; the other constants
	 * hold label texts.
	 */
	public interface Intents {
		/* 搜索 */
		String INTENT_KEY_SEARCH = "1";
		/* 活动标题 */
		String INTENT_VALUE_AC0040 = "活动标题";
		/* 资源、上传者 */
		String INTENT_VALUE_AC0070 = "资源、上传者";
		/* 圈子名称 */
		String INTENT_VALUE_AC0030 = "圈子名";
		/* 职位名、公司名称 */
		String INTENT_VALUE_AS0030 = "职位名、公司名";
		String INTENT_VALUE_AE0020 = "职位名、姓名";
		String INTENT_VALUE_AC0090 = "课程名、老师名";
		String INTENT_VALUE_AT0090_AT0100 = "实训室名";
	}

	@Override
	public void setRequestHeader(HttpURLConnection con) {

	}

	@Override
	public void redirectLogin() {

	}

	@Override
	public void clearUserData() {

	}

	@Override
	public void onBackPressed() {
		// RESULT_CANCELED (0) lets the caller tell a back press apart from a submit, which uses
		// code 1.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

}
