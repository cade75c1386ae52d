/*
 * Displays the raw text of a scanned code that CommonScan did not treat as a web link, read from
 * its INTENT_KEY_CONTENT extra. The back button closes the screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;

public class CommonScanContent extends Activity implements View.OnClickListener {
	private TextView mtvContent;
	/* 返回或者菜单图标的宣言-点击事件 */
	private ImageButton mibBackOrMenu;
	/* 标题头的宣言 */
	private TextView mtvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.global_bg_color);
		setContentView(R.layout.activity_common_scan_content);

		initView();
		initData();
		setOnClickListener();
	}

	private void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
	}

	private void initData() {
		// 获取扫描结果
		String result = getIntent().getStringExtra(CommonScan.INTENT_KEY_CONTENT);

		// A missing extra yields null, which TextView shows as empty text.
		mtvContent.setText(result);
	}

	private void initView() {
		/* 返回或者菜单图标的宣言-点击事件 */
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		/* 标题头的宣言 */
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvContent = (TextView) findViewById(R.id.tvContent);

		mtvTitle.setText("二维码");
	}

	@Override
	public void onClick(View pV) {
		// Only the back button is registered with this listener, so every click here closes the
		// screen.
		finish();
	}
}
