/*
 * Lets the user pick one job type as a filter value and hands it back to the calling screen. On
 * creation it reads the currently applied type from the launching intent, then queues a request to
 * web service ws0030, action getJobTypeInfo, on asyncThreadPool. The reply arrives in
 * onResultReceived, which parses the list and only then installs JobTypeAdapter and the row click
 * listener. The adapter ticks the row whose code matches mStrFilterType. Tapping a row stores its
 * code and name in mIntent, sets result code 2 and finishes.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030MCodeSpinnerDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 求职筛选模块-求职类型
 */

public class AS0030FilterJobType extends SchBaseActivity implements AS003xConst,AdapterView.OnItemClickListener {

    private ImageButton mibAddOrEdit;
	private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    // 求职类型
    private List<Ws0030MCodeSpinnerDto> mPositionTypeList;
    // 打开求职类型界面时的 求职类型 值
    private String mStrFilterType = null;
    /**
     * Reused as the result intent; onItemClick fills it with the chosen code and name just before
     * setResult.
     */
    Intent mIntent = new Intent();
    // 求职类型 ListView
    private ListView mlvJobType;
    // 求职类型 适配器
    private JobTypeAdapter mAdpter;

    /**
     * onCreate
     * @param savedInstanceState 保存Bundle对象
     * @return void 返回类型
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up its views, and initView must run before
        // initData, which writes into mtvTitle and reads nothing from the list until the reply
        // comes back.
        setContentView(R.layout.filter_as0030_job_type);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    /**
     * 初始化显示
     *
     * @param savedInstanceState 保存的状态
     * @return void 返回类型
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // The add/edit button is hidden and never given a listener, so only the back button reacts
        // in onClick.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton)findViewById(R.id.ibBackOrMenu); 
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvJobType = (ListView) findViewById(R.id.lvJobType);

    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState 保存的状态
     * @return void 返回类型
     */
    @Override
    public void initData(Bundle savedInstanceState) {	
    	mtvTitle.setText(getResources().getString(R.string.title_activity_as0030_filter_job_type));
    	// 取得打开求职类型界面时的 求职类型 值
    	Intent intent = getIntent();
    	// Left null when the caller passes no extra; the value is only compared in getView and
    	// overwritten in onItemClick.
    	mStrFilterType = intent.getStringExtra("jobTypeIntentKey");
    	// 获取求职类型
    	JSONObject jsonObj=new JSONObject();
		// The request body is an empty JSON object; this activity is registered as the result
		// listener before the task is queued, so the reply comes back through onResultReceived
		// with action getJobTypeInfo.
		WebServiceTool webServiceTool = new WebServiceTool(this,jsonObj, "ws0030","getJobTypeInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    /**
     * 设置监听
     *
     * @return void 返回类型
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
        int viewId = v.getId();
        
        // Only the back button is registered in setOnClickListener, so any other id falls to the
        // default branch.
        switch (viewId) {
            case R.id.ibBackOrMenu:
            	onBackPressed();
				break;
				
            default:
				break;
        }
        
    }

    /**
     * 求职类型 点击事件
     * @param parent
     * @param view
     * @param position
     * @param id
     * @return void 返回类型
     */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        // The tick is shown at once on the tapped row, and the code is read back from
        // tvAs0030JobTypeNo, which getView filled with the row's subCd, so the returned value is
        // that subCd.
        ImageView ivIcon = (ImageView) view.findViewById(R.id.ivAs0030JobType);
        ivIcon.setVisibility(View.VISIBLE);
        // 获取当前选中行 求职类型No
        TextView tvJobType = (TextView) view.findViewById(R.id.tvAs0030JobTypeNo);
        // 求职类型 名称
        TextView tvJobTypeNm = (TextView) view.findViewById(R.id.tvAs0030JobType);
        //将当前的值设置为过滤值
        mStrFilterType = tvJobType.getText().toString();
        //刷新列表数据
        mAdpter.notifyDataSetChanged();
        // 选中后 返回过滤界面
        // 求职类型 值
        mIntent.putExtra("jobTypeIntentKey", mStrFilterType);
        mIntent.putExtra("jobTypeTextIntentKey", tvJobTypeNm.getText().toString());
        // Result code 2 carries jobTypeIntentKey with the code and jobTypeTextIntentKey with the
        // display name.
        setResult(2, mIntent);
        finish();				
	}

	/**
	 * 网络处理后的接收数据的处理。
	 *
	 * @param response 后台返回从的数据
	 * @param action   处理要求ID
	 * @return void 返回类型
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onResultReceived(String response, String action) {

        // A null action cannot be dispatched by the switch, so it is ignored.
        if (action == null) {
            return;
        }

        switch (action) {

	        // 求职类型 获取
            case "getJobTypeInfo":
            	// On the SYSTEM_ERR marker no adapter is set, so the list stays empty.
            	if (StringUtil.isEquals(response, "SYSTEM_ERR")) {
            		break;
            	}
            	// 解析获取的json字符串
            	Type typeJobType = new TypeToken<List<Ws0030MCodeSpinnerDto>>() {
                }.getType();
            	// The Gson TypeToken supplies the generic List type so WSHelper.getResData can
            	// build Ws0030MCodeSpinnerDto items; the unchecked cast relies on that.
            	mPositionTypeList = (List<Ws0030MCodeSpinnerDto>) WSHelper.getResData(response, typeJobType);
            	// The adapter and click listener are installed only past this check, so getCount
            	// and getItem never run against a null or empty mPositionTypeList.
            	if((null == mPositionTypeList) || 0 == mPositionTypeList.size())
            	{
            		break;
            	}
            	mAdpter = new JobTypeAdapter();
            	mlvJobType.setAdapter(mAdpter);
            	// Rows become clickable only once data exists, which keeps onItemClick from
            	// calling notifyDataSetChanged on a null mAdpter.
            	mlvJobType.setOnItemClickListener(this);

            	break;

            default:
            	break;

        }

	}

	  /** 
     * 求职类型 ListView Adapter
     *
     */
    private class JobTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mPositionTypeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mPositionTypeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the list position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

        	// Each call inflates a fresh row and ignores the recycled convertView, so every
        	// visible row is rebuilt from mPositionTypeList.
        	convertView = View.inflate(AS0030FilterJobType.this,
                    R.layout.filter_as0030_job_type_item, null);
        	// 求职类型 名称
        	TextView tvJobType = (TextView) convertView.findViewById(R.id.tvAs0030JobType);
        	// 求职类型
        	TextView tvJobTypeNo = (TextView) convertView.findViewById(R.id.tvAs0030JobTypeNo);
            // Tick Image
        	ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivAs0030JobType);
        	// 赋值 名称
        	tvJobType.setText(mPositionTypeList.get(position).subNm);
        	// 赋值 类型
        	tvJobTypeNo.setText(mPositionTypeList.get(position).subCd);

        	//设置选中和未选中状态的图片显示
            if (StringUtil.isEquals(mStrFilterType, mPositionTypeList.get(position).subCd)) {
            	// A row is ticked when its subCd equals mStrFilterType according to
            	// StringUtil.isEquals.
            	ivIcon.setVisibility(View.VISIBLE);
            }
            
            else if (StringUtil.isEmpty(mPositionTypeList.get(position).subCd)
            		&& StringUtil.isEmpty(mStrFilterType)) {

            	// A row is also ticked when StringUtil.isEmpty holds for both its subCd and
            	// mStrFilterType, for example an entry with an empty subCd when the caller passed
            	// an empty filter.
            	ivIcon.setVisibility(View.VISIBLE);
            } else {
				// All other rows use GONE, so the tick takes no space in the row.
				ivIcon.setVisibility(View.GONE);
			}

            return convertView;
        }
    }

}
