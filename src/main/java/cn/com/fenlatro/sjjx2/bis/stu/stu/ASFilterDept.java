/*
 * Shows a list of departments to pick from and returns the chosen one to the caller. initData
 * reads the "academy" extra and uses it in two ways: as the "deptId" of the "wc0020"/"getDeptList"
 * request, and as the current selection in mStrFilter. onResultReceived parses the reply into
 * mAcademyList, and only then attaches AcademyAdapter and the item listener, so no row can be
 * tapped before data arrives. AcademyAdapter shows a check on the row whose deptId matches
 * mStrFilter. onItemClick puts the tapped row's id and name into mIntent under "academy" and
 * "academyText", sets result code 2 and finishes.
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
 * 院系筛选
 */
public class ASFilterDept extends SchBaseActivity implements AdapterView.OnItemClickListener {
    /** 标题 */
    private TextView mtvTitle;
    /** 返回按钮 */
    private ImageButton mibBackOrMenu;
    /** 编辑 */
    private ImageButton mibAddOrEdit;
    /** 数据列表 */
    private ListView mlvAcademy;

    /** 筛选条件 */
    private String mStrFilter;
    /** 院系列表 */
    private List<Wt0050MCodeDto> mAcademyList;
    /** 适配器 */
    private AcademyAdapter mAdpter;

    /**
     * The result Intent. The two keys below are the extras the caller reads back from it.
     */
    Intent mIntent = new Intent();
    String ACADEMY = "academy";
    String ACADEMY_TEXT = "academyText";

    @Override
    public void onIcCreate(Bundle bundle) {
        // init
        setContentView(R.layout.activity_at0090_choose_dept);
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
        mlvAcademy = (ListView) findViewById(R.id.lvAcademy);
    }

    @Override
    public void initData(Bundle bundle) {
        mtvTitle.setText("院系");
        // This is null when the caller passed no "academy" extra. The same value feeds both the
        // request and the check-mark test in getView.
        mStrFilter = getIntent().getStringExtra(ACADEMY);
        // 请求院系列表
        JSONObject jso = new JSONObject();
        super.setJSONObjectItem(jso, "deptId", mStrFilter);
        WebServiceTool wt = new WebServiceTool(this, jso, "wc0020", "getDeptList");
        wt.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wt);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The id and name are read from the tapped row's own text views, which getView filled from
        // mAcademyList, not looked up in the list by position.
        ImageView iv = (ImageView) view.findViewById(R.id.ivAT009xCheck);
        TextView tvAT0050AcademyNo = (TextView) view.findViewById(R.id.tvAT009xNo);
        TextView tvAT0050AcademyText = (TextView) view.findViewById(R.id.tvAT009xNm);

        iv.setVisibility(View.VISIBLE);
        mStrFilter = tvAT0050AcademyNo.getText().toString();
        // Redraws the list so only the new choice keeps its check, even though the screen closes
        // right after.
        mAdpter.notifyDataSetChanged();
        mIntent.putExtra(ACADEMY, mStrFilter);
        mIntent.putExtra(ACADEMY_TEXT, tvAT0050AcademyText.getText().toString());
        // Result code 2 marks a department pick; ASFilterMajor returns 3, so a caller handling
        // both can tell them apart.
        setResult(2, mIntent);
        finish();
    }

    @Override
    public void onResultReceived(String result, String method) {
        // Both the method name and the error marker are checked. On "SYSTEM_ERR", or when the
        // parsed list is null or empty, no adapter is set and the list stays blank.
        if ("getDeptList".equals(method) && !StringUtil.isEquals(result, "SYSTEM_ERR")) {
            // 取院系列表
            mAcademyList = (List<Wt0050MCodeDto>) WSHelper.getResData(result, new TypeToken<List<Wt0050MCodeDto>>() {
            }.getType());
            if (mAcademyList != null && mAcademyList.size() != 0) {
                mAdpter = new AcademyAdapter();
                mlvAcademy.setAdapter(mAdpter);
                mlvAcademy.setOnItemClickListener(this);
            }
        }
    }

    /**
     * Reads mAcademyList and mStrFilter straight from the activity, so it is created only once the
     * list holds at least one item.
     */
    private class AcademyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAcademyList.size();
        }

        @Override
        public Object getItem(int position) {
            return mAcademyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, so ids do not survive a reload of the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache;
            // The first time, a row is inflated and its three child views are cached in a
            // ViewCache stored as the row's tag. A recycled row reuses that tag and skips
            // findViewById.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_at009x_choose, null);
                viewCache = new ViewCache();
                viewCache.tvAT0050Academy = (TextView) convertView.findViewById(R.id.tvAT009xNm);
                viewCache.tvAT0050AcademyNo = (TextView) convertView.findViewById(R.id.tvAT009xNo);
                viewCache.ivAT0050Academy = (ImageView) convertView.findViewById(R.id.ivAT009xCheck);
                convertView.setTag(viewCache);
            }else{
                viewCache = (ViewCache) convertView.getTag();
            }
            // A position beyond the list returns the row without filling it.
            if (position < mAcademyList.size()) {
                viewCache.tvAT0050Academy.setText(mAcademyList.get(position).deptNm);
                viewCache.tvAT0050AcademyNo.setText(mAcademyList.get(position).deptId);
                //与字段值相同的选项显示勾
                if (StringUtil.isEquals(mStrFilter, mAcademyList.get(position).deptId)) {
                    viewCache.ivAT0050Academy.setVisibility(View.VISIBLE);
                    // 字段值与筛选条件均为空时也显示勾
                } else if (StringUtil.isEmpty(mAcademyList.get(position).deptId) && StringUtil.isEmpty(mStrFilter)) {
                    viewCache.ivAT0050Academy.setVisibility(View.VISIBLE);
                } else {
                    // Every branch sets the visibility because a recycled row may still show the
                    // check from the row it last displayed. Example: with mStrFilter "03" and
                    // deptIds "01" and "03", only the "03" row is checked. When mStrFilter is
                    // empty, a row with an empty deptId is checked instead.
                    viewCache.ivAT0050Academy.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Holds one row's views; it is stored as the row's tag by getView.
         */
        public final class ViewCache {
            public TextView tvAT0050Academy;
            public TextView tvAT0050AcademyNo;
            public ImageView ivAT0050Academy;
        }
    }
}
