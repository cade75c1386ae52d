/*
 * Shows a report detail page in a WebView. The "contextURL" extra is loaded as HTML markup, and
 * the "title" extra is shown in etTitle under a fixed heading. The back button calls
 * onBackPressed. onDestroy blanks, detaches and destroys the WebView to release it.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040RptInfo;

public class WebViewActivity extends SchBaseActivity {

	/**
	 * Set in onIcCreate and set back to null in onDestroy, which checks it before tearing down.
	 */
	private WebView show = null;
	private Ws0040RptInfo mWs0040Dto;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_webview);
		// WebView显示网页视图
		show = (WebView) findViewById(R.id.show);
		// 设置WebView是否可以进行上下或者左右滚动
		show.setScrollContainer(false);
		// 设置垂直滚动不显示滚动条
		show.setScrollbarFadingEnabled(false);
		// 设置滚动条的样式
		show.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);

		// GONE removes the right-hand button from the layout entirely.
		ImageButton ibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		// 隐藏右边的图标
		ibAddOrEdit.setVisibility(View.GONE);
		ImageButton ibBack = (ImageButton) findViewById(R.id.ibBackOrMenu);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		TextView etTitle = (TextView) findViewById(R.id.etTitle);
		tvTitle.setText("报告内容详情");
		// 网页源码
		StringBuilder sb = new StringBuilder();
		sb.append("<html>").append("<head>").append("<title> 欢迎您 </title>").append("</head>")
				.append("<body>").append("<h2> 欢迎您访问").append("<a href=\"http://www.cctv.com\">Java联盟</a>")
				.append("</h2>").append("</body>").append("<p style=\\\"word-break:break-all; padding:12px;\\\">\"")
				.append("</html>");
		// 获取链接URL
		String contextURL = this.getIntent().getStringExtra("contextURL");
		// 标题内容
		String title = this.getIntent().getStringExtra("title");
		// 显示标题
		etTitle.setText(title);
		// 页面自适应
		show.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The extra string is rendered directly as the page content, not fetched as an address.
		// The null base URL means relative links in that markup have no base to resolve against.
		show.loadDataWithBaseURL(null, contextURL.toString(), "text/html", "utf-8", null);

		ibBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

	}

	@Override
	// 保证资源的释放
	protected void onDestroy() {

		// Teardown order: load a blank page, clear history, detach from the parent, then destroy.
		// The WebView has to be out of the view hierarchy before destroy().
		if (show != null) {
			// 移除界面，不再加载和渲染
			show.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			show.clearHistory();

			((ViewGroup) show.getParent()).removeView(show);
			show.destroy();
			show = null;
		}

		// The superclass is called only after the WebView is released.
		super.onDestroy();
	}

	@Override
	public void initView(Bundle savedInstanceState) {

	}

	@Override
	public void initData(Bundle savedInstanceState) {

	}

	@Override
	public void setOnClickListener() {

	}

	@Override
	public void onClick(View v) {

	}

}
