/*
 * Shows a read-only list of work entries handed over by the caller, with no network request.
 * initData takes the serializable list under workExpIntentKey, turns each TResumeWork into a map
 * of company, period, job name and description, and binds the maps to the list with a
 * SimpleAdapter. A missing or empty list instead hides the list and shows a no-data message. The
 * back button is the only control with a listener.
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
import cn.com.fenlatro.sjjx2.bis.stu.entity.TResumeWork;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 简历查看或编辑-工作经历画面
 *
 */
public class AS0032WorkExp extends SchBaseActivity  implements AS003xConst {

    private ImageButton mibAddOrEdit;
	private ImageButton mibBackOrMenu;
	private ListView mlvWorkExperience;
    private TextView mtvTitle;
    private TextView mtvNoData;
    /**
     * 创建一个窗体
     *
     * @param savedInstanceState 保存Bundle对象
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // initData reads mlvWorkExperience and mtvNoData.
        setContentView(R.layout.activity_as0032_work_exp);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    /**
     * 初始化显示
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mibBackOrMenu = (ImageButton)findViewById(R.id.ibBackOrMenu); 
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button is hidden and gets no listener on this screen.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0032_work_exp));
        mtvTitle.setVisibility(View.VISIBLE);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
        mlvWorkExperience = (ListView)findViewById(R.id.lvWorkExp);  
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState 保存的状态
     */
    @Override
    @SuppressWarnings("unchecked")
    public void initData(Bundle savedInstanceState) {
    	// The unchecked cast assumes the caller stored a serializable List of TResumeWork under
    	// this key; null means the extra was not supplied.
    	List<TResumeWork> workExperienceInfoLi = (List<TResumeWork>) getIntent().getSerializableExtra("workExpIntentKey");
    	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    	// Both null and size zero take the no-data branch below.
    	if (workExperienceInfoLi != null && workExperienceInfoLi.size() != 0) {
    		mlvWorkExperience.setVisibility(View.VISIBLE);
    		mtvNoData.setVisibility(View.GONE);
    		for(TResumeWork dto : workExperienceInfoLi) {	        
    	        Map<String, String> map = new HashMap<String, String>();
    	        map.put("cmpNm", dto.workCmpNm);
    	        // The period is built by StringUtil.getJoinString from startYm and endYm, with "~"
    	        // between two single spaces.
    	        map.put("workTime", StringUtil.getJoinString(dto.startYm, " ", "~", " ", dto.endYm));
    	        map.put("jobNm", dto.jobNm);
    	        map.put("jobDetail", dto.workDepict);
    	        list.add(map);
    		}
    		
    		//使用simpleAdapter绑定list与listview 
    		String[] from={"cmpNm","workTime","jobNm","jobDetail"};  
    		// View ids pair with the keys above by index, so cmpNm goes to tvCompanyName and
    		// jobDetail to tvJobDetail; both arrays must keep the same order and length.
    		int[] to={R.id.tvCompanyName,R.id.tvWorkTime,R.id.tvJobName,R.id.tvJobDetail};
    		SimpleAdapter adapter=new SimpleAdapter(this, list, R.layout.item_as0032_resume_work_experience, from, to);
    		mlvWorkExperience.setAdapter(adapter);
        } 
        // 无工作经历提示
        else {
    		// With no entries the list is hidden and tvNoData shows a fixed message instead.
    		mlvWorkExperience.setVisibility(View.GONE);
    		mtvNoData.setVisibility(View.VISIBLE);
        	mtvNoData.setText("暂时没有工作经历信息");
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
     * @param v 单击对象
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
     * @param response 后台返回从的数据
     * @param action   处理要求ID
     *
     */
	@Override
	public void onResultReceived(String response, String action) {

		
	}
}
