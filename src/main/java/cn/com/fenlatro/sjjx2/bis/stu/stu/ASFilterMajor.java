/*
 * Shows the majors of one department to pick from and returns the chosen one. initData uses the
 * "academy" extra as the "deptId" of the "wc0020"/"getMajorList" request and keeps the "major"
 * extra in mStrFilter as the current selection. onResultReceived parses the reply into mMajorList
 * and attaches MajorAdapter and the item listener only when that list has items. MajorAdapter
 * checks the row whose majorId matches mStrFilter. onItemClick returns the tapped row's id and
 * name in mIntent under "major" and "majorText" with result code 3, then finishes.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0020.Wt0050MCodeDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 专业筛选
 */
public class ASFilterMajor extends SchBaseActivity implements AdapterView.OnItemClickListener {
    /** 标题 */
    private TextView mtvTitle;
    /** 返回按钮 */
    private ImageButton mibBackOrMenu;
    /** 编辑 */
    private ImageButton mibAddOrEdit;
    /** 数据列表 */
    private ListView mlvMajor;

    /** 筛选条件 */
    private String mStrFilter;
    /** 专业列表 */
    private List<Wt0050MCodeDto> mMajorList;
    /** 适配器 */
    private MajorAdapter mAdpter;

    /**
     * The result Intent; MAJOR and MAJOR_TEXT are the extra keys the caller reads back.
     */
    Intent mIntent = new Intent();
    String MAJOR = "major";
    String MAJOR_TEXT = "majorText";
    /**
     * The key of the incoming department extra. It filters the request only and is not sent back
     * in the result.
     */
    String ACADEMY = "academy";

    @Override
    public void onIcCreate(Bundle bundle) {
        // init
        setContentView(R.layout.activity_at0090_choose_major);
        initView(bundle);
        initData(bundle);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle bundle) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvMajor = (ListView) findViewById(R.id.lvMajor);
    }

    @Override
    public void initData(Bundle bundle) {
        mtvTitle.setText("专业");
        // Unlike the department screen, the value sent to the server (the department) differs from
        // the value that sets the check (the major).
        String strAcademy = getIntent().getStringExtra(ACADEMY);
        mStrFilter = getIntent().getStringExtra(MAJOR);
        // 请求专业列表
        JSONObject jso = new JSONObject();
        super.setJSONObjectItem(jso, "deptId", strAcademy);
        WebServiceTool wt = new WebServiceTool(this, jso, "wc0020", "getMajorList");
        wt.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wt);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View view) {
        switch(view.getId()){
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id and name come from the tapped row's text views, which getView filled from
        // mMajorList.
        ImageView iv = (ImageView) view.findViewById(R.id.ivAT009xCheck);
        TextView tvAT0050MajorNo = (TextView) view.findViewById(R.id.tvAT009xNo);
        TextView tvAT0050MajorText = (TextView) view.findViewById(R.id.tvAT009xNm);

        iv.setVisibility(View.VISIBLE);
        mStrFilter = tvAT0050MajorNo.getText().toString();
        // Updates the checks to the new choice before the screen closes.
        mAdpter.notifyDataSetChanged();
        mIntent.putExtra(MAJOR, mStrFilter);
        mIntent.putExtra(MAJOR_TEXT, tvAT0050MajorText.getText().toString());
        // Result code 3 marks a major pick, separate from the 2 that ASFilterDept returns.
        setResult(3, mIntent);
        finish();
    }

    @Override
    public void onResultReceived(String result, String method) {
        // Replies from other methods, or "SYSTEM_ERR", are ignored and leave the list empty.
        if ("getMajorList".equals(method) && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // 取专业列表
            mMajorList = (List<Wt0050MCodeDto>) WSHelper.getResData(result, new TypeToken<List<Wt0050MCodeDto>>() {
            }.getType());
            // With a null or empty list no adapter is set, so getCount is never called on a null
            // list.
            if (mMajorList != null && mMajorList.size() != 0) {
                mAdpter = new MajorAdapter();
                mlvMajor.setAdapter(mAdpter);
                mlvMajor.setOnItemClickListener(this);
            }
        }
    }

    /**
     * Reads mMajorList and mStrFilter from the activity, and is built only after a non-empty list
     * arrives.
     */
    private class MajorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMajorList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMajorList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache;
            // New rows are inflated once and keep their child views in a ViewCache tag; recycled
            // rows fetch that tag instead of calling findViewById again.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_at009x_choose, null);
                viewCache = new ViewCache();
                viewCache.tvAT0050Major = (TextView) convertView.findViewById(R.id.tvAT009xNm);
                viewCache.tvAT0050MajorNo = (TextView) convertView.findViewById(R.id.tvAT009xNo);
                viewCache.ivAT0050Major = (ImageView) convertView.findViewById(R.id.ivAT009xCheck);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            // Rows past the end of the list are returned unfilled.
            if (position < mMajorList.size()) {
                viewCache.tvAT0050Major.setText(mMajorList.get(position).majorNm);
                viewCache.tvAT0050MajorNo.setText(mMajorList.get(position).majorId);
                // 与字段值相同的选项显示勾
                if (StringUtil.isEquals(mStrFilter, mMajorList.get(position).majorId)) {
                    viewCache.ivAT0050Major.setVisibility(View.VISIBLE);
                    // 字段值与筛选条件均为空时也显示勾
                } else if (StringUtil.isEmpty(mMajorList.get(position).majorId) && StringUtil.isEmpty(mStrFilter)) {
                    viewCache.ivAT0050Major.setVisibility(View.VISIBLE);
                } else {
                    // The check is hidden explicitly because a recycled row may carry a visible
                    // check from another major. Example: with mStrFilter "12" and majorIds "11"
                    // and "12", only "12" is checked. With an empty mStrFilter, a row whose
                    // majorId is empty gets the check.
                    viewCache.ivAT0050Major.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Holds one row's views, stored as the row's tag.
         */
        public final class ViewCache {
            public TextView tvAT0050Major;
            public TextView tvAT0050MajorNo;
            public ImageView ivAT0050Major;
        }
    }
}
