/*
 * Shows a read-only list of education entries handed over by the caller, with no network request.
 * initData takes the serializable list under eduExpIntentKey, turns each Ws0030ResumeEduDto into a
 * map of four display strings and binds the maps to the list with a SimpleAdapter. A missing or
 * empty list instead hides the list and shows a no-data message. The back button is the only
 * control with a listener.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ResumeEduDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简历查看或编辑-教育经历画面
 *
 */
public class AS0032EduExp extends SchBaseActivity implements AS003xConst {

	private ImageButton mibAddOrEdit;
	private ImageButton mibBackOrMenu;
	private ListView mlvEduExperience;
	private TextView mtvTitle;
	private TextView mtvNoData;

	/**
	 * 创建一个窗体
	 * 
	 * @param savedInstanceState
	 *            保存Bundle对象
	 */
	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// Views are looked up in initView, so the layout must be set first and initView must run
		// before initData uses mlvEduExperience and mtvNoData.
		setContentView(R.layout.activity_as0032_edu_exp);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();

	}

	/**
	 * 初始化显示
	 * 
	 * @param savedInstanceState
	 *            保存的状态
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		// The add/edit button is hidden and gets no listener on this screen.
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		mtvTitle.setText(getResources().getString(
				R.string.title_activity_as0032_edu_exp));
		mtvTitle.setVisibility(View.VISIBLE);
		mibBackOrMenu.setVisibility(View.VISIBLE);
		mtvNoData = (TextView) findViewById(R.id.tvNoData);
		mlvEduExperience = (ListView) findViewById(R.id.lvEduExp);
	}

	/**
	 * 初始化数据
	 * 
	 * @param savedInstanceState
	 *            保存的状态
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void initData(Bundle savedInstanceState) {
		// The unchecked cast assumes the caller stored a serializable List of Ws0030ResumeEduDto;
		// null means the extra was not supplied.
		List<Ws0030ResumeEduDto> educationExpList = (List<Ws0030ResumeEduDto>) getIntent()
				.getSerializableExtra("eduExpIntentKey");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();	
		
		// 有教育经历显示
		if (educationExpList != null && educationExpList.size() != 0) {
			mlvEduExperience.setVisibility(View.VISIBLE);
			mtvNoData.setVisibility(View.GONE);
			for (Ws0030ResumeEduDto dto : educationExpList) {
				Map<String, String> map = new HashMap<String, String>();

				// The time column is built by StringUtil.getJoinString from startYm and endYm,
				// with "~" between two single spaces.
				map.put("eduTime", StringUtil.getJoinString(dto.startYm, " ", "~", " ", dto.endYm));
				map.put("schNm", dto.schNm);
				map.put("majorName", dto.majorNm);
				// 设置学历名称
				map.put("eduDegree", dto.subNm);

				list.add(map);
			}
			// 使用simpleAdapter绑定list与listview
			String[] from = { "eduTime", "schNm", "majorName", "eduDegree" };
			// Keys and view ids pair by index, so eduTime goes to tvEduTime and eduDegree to
			// tvEduDegree; both arrays must keep the same order and length.
			int[] to = { R.id.tvEduTime, R.id.tvEduSchName, R.id.tvEduMajorName,
					R.id.tvEduDegree };
			SimpleAdapter adapter = new SimpleAdapter(this, list,
					R.layout.item_as0032_edu_exp_no_bottom_margin, from, to);
			mlvEduExperience.setAdapter(adapter);
		} else // 无教育经历提示
		{
			// With no entries the list is hidden and tvNoData shows a fixed message instead.
			mlvEduExperience.setVisibility(View.GONE);
			mtvNoData.setVisibility(View.VISIBLE);
			mtvNoData.setText("暂时没有教育经历信息");
		}

	}

	/**
	 * 设置监听
	 */
	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);

	}

	/**
	 * 单击事件处理
	 * 
	 * @param v
	 *            单击对象
	 * @return void 返回类型
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		}
	}

	/**
	 * @param response
	 *            后台返回从的数据
	 * @param action
	 *            处理要求ID
	 */
	@Override
	public void onResultReceived(String response, String action) {

	}
}
