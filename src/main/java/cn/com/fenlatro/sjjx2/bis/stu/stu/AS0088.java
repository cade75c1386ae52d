/*
 * Lists the student's oral-defense requests for the current school year and shows the detail of
 * one when it is tapped. initPleaInfo sends getGradOralExamInfo with schYearId. onResultReceived
 * copies each returned request into a map in mlistData. On the first answer it creates
 * PleaAdapter, and after that it refreshes it. A null or empty list shows a "no data" text
 * instead. PleaAdapter draws each row with the apply date, the remark and two review states, one
 * from adoptFlg and one from deptAdoptFlg. Tapping a row passes its reqRemark to AS0088A.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchGradOralExamReq;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 毕业-申请论文答辩
 * 
 */
public class AS0088 extends SchBaseActivity implements AS008xConst {
	private JSONObject mparam = new JSONObject();
	private TextView mtvTitle;
	private ImageButton mibBackOrMenu;
	private ImageButton mibAddOrEdit;
	private TextView mtvSubmit;
	private ListView mplealistView;
	/**
	 * Created on the first non-empty answer. Later answers only call notifyDataSetChanged on it.
	 */
	private PleaAdapter mAdapter;
	/**
	 * Rows shown by the adapter, built in the same order as mTSchGradOralExamReq. getView relies
	 * on this order when it reads both lists by the same position.
	 */
	private List<Map<String, Object>> mlistData = new ArrayList<Map<String, Object>>();
	/**
	 * True until the adapter has been built. initData sets it so that the first non-empty answer
	 * builds and attaches the adapter.
	 */
	private boolean mIsListInited;
	private TextView mtvNoData;

	/**
	 * Raw response list. getView reads deptAdoptFlg from it rather than from mlistData.
	 */
	private List<TSchGradOralExamReq> mTSchGradOralExamReq;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_as0088);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mIsListInited = true;
		initPleaInfo();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(R.string.title_activity_as0088));
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.GONE);
		mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
		mtvSubmit.setVisibility(View.GONE);
		mplealistView = (ListView) findViewById(R.id.plealistView);
		mtvNoData = (TextView) findViewById(R.id.tvNoData);
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		mtvSubmit.setOnClickListener(this);
		mplealistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AS0088.this, AS0088A.class);
				// toString() here needs a non-null reqRemark in the tapped row's map.
				intent.putExtra("reqRemark", mlistData.get(position).get("reqRemark").toString());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBackOrMenu:
			onBackPressed();
			break;
		case R.id.tvSubmit:
			Intent intent = new Intent(AS0088.this, AS0089.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void initPleaInfo() {
		// schYearId comes from the logged-in student's data held by the base activity.
		super.setJSONObjectItem(mparam, "schYearId", super.getStuDto().schYear);

		WebServiceTool tool = new WebServiceTool(AS0088.this, mparam, "wst0020", "getGradOralExamInfo");
		tool.setOnResultReceivedListener(this);
		asyncThreadPool.execute(tool);
	}

	@Override
	public void onResultReceived(String result, String methodName) {
		if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
			switch (methodName) {
			case "getGradOralExamInfo":
				mTSchGradOralExamReq = (List<TSchGradOralExamReq>) WSHelper.getResData(result,
						new TypeToken<List<TSchGradOralExamReq>>() {
						}.getType());

				// A null or empty list shows the "no data" text and hides the list view.
				if (mTSchGradOralExamReq != null && mTSchGradOralExamReq.size() > 0) {
					mtvNoData.setVisibility(View.GONE);
					mplealistView.setVisibility(View.VISIBLE);
					// Each map is appended to mlistData. The adapter holds this same list object,
					// so notifyDataSetChanged makes the new rows appear.
					for (TSchGradOralExamReq lobj : mTSchGradOralExamReq) {
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("applyDt", lobj.applyDt);
						map.put("reqRemark", lobj.reqRemark);
						map.put("adoptFlg", lobj.adoptFlg);
						map.put("deptAdoptFlg",lobj.deptAdoptFlg);
						mlistData.add(map);
					}
					if (mIsListInited) {
						mIsListInited = false;
						mAdapter = new PleaAdapter(AS0088.this, mlistData);
						mplealistView.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				} else {
					mtvNoData.setVisibility(View.VISIBLE);
					mtvNoData.setText("暂无数据");
					mplealistView.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Adapter over the shared mlistData. Row views are reused through a ViewHolder kept in each
	 * view's tag, so findViewById runs once per inflated row.
	 */
	private class PleaAdapter extends BaseAdapter {
		private List<Map<String, Object>> listData;
		private Context context;

		public PleaAdapter(Context context, List<Map<String, Object>> listData) {
			this.context = context;
			this.listData = listData;
		}

		@Override
		public int getCount() {
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_as0088, null);
				holder = new ViewHolder();
				holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
				holder.tvTeacher = (TextView) convertView.findViewById(R.id.tvTeacher);
				holder.tvOpinion = (TextView) convertView.findViewById(R.id.tvOpinion);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// applyDt and reqRemark are turned into text with toString(), so both must be non-null
			// for every row.
			holder.tvDate.setText("申请于"+listData.get(position).get("applyDt").toString());
			holder.tvContent.setText(listData.get(position).get("reqRemark").toString());
			// String.valueOf turns a null adoptFlg into "null", which matches neither "1" nor "0"
			// and falls to the last branch. Example: "1" gives the pass text in green, "0" gives
			// the fail text in red, and anything else gives the pending text in orange.
			if (StringUtil.isEquals(String.valueOf(mlistData.get(position).get("adoptFlg")), "1")) {
				holder.tvTeacher.setText(R.string.as0088_pass);
				holder.tvTeacher.setTextColor(ColorUtil.getColor(getActivity(), R.color.green));
			} else if (StringUtil.isEquals(String.valueOf(mlistData.get(position).get("adoptFlg")), "0")) {
				holder.tvTeacher.setText(R.string.as0088_un_pass);
				holder.tvTeacher.setTextColor(ColorUtil.getColor(getActivity(), R.color.red_text));
			} else {
				holder.tvTeacher.setText(R.string.as0088_un_manage);
				holder.tvTeacher.setTextColor(ColorUtil.getColor(getActivity(), R.color.orange_text));
			}
			
			// Example: a deptAdoptFlg of "1" shows pass in green. A non-null "0" shows fail in
			// red. A null or any other value shows pending in orange. The null check in the second
			// branch keeps toString() from being called on a missing flag.
			if(StringUtil.isEquals(mTSchGradOralExamReq.get(position).deptAdoptFlg, "1") && !StringUtil.isEmpty(mTSchGradOralExamReq.get(position).deptAdoptFlg)){
				holder.tvOpinion.setText(R.string.as0088_pass);
				holder.tvOpinion.setTextColor(ColorUtil.getColor(getActivity(), R.color.green));
			}else if (mTSchGradOralExamReq.get(position).deptAdoptFlg!=null && StringUtil.isEquals(mlistData.get(position).get("deptAdoptFlg").toString(), "0")) {
				holder.tvOpinion.setText(R.string.as0088_un_pass);
				holder.tvOpinion.setTextColor(ColorUtil.getColor(getActivity(), R.color.red));
			} else {
				holder.tvOpinion.setText(R.string.as0088_un_manage);
				holder.tvOpinion.setTextColor(ColorUtil.getColor(getActivity(), R.color.orange_text));
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView tvDate;
			private TextView tvContent;
			private TextView tvTeacher;
			private TextView tvOpinion;
		}
	}
}
