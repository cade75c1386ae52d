/*
 * Shows a list of job category codes fetched from the ws0030 service and returns the one the user
 * picks to the caller. initData reads the current selection from the jobCls2IntentKey extra and
 * starts the getJobCls2Info request on asyncThreadPool. onResultReceived parses the reply into
 * mSalaryScopeList and only then attaches SalaryScopeAdapter and the item listener, so rows cannot
 * be tapped before data arrives. Tapping a row puts its code and name into mIntent, sets result
 * code 4 and closes the screen.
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
* <p>AS0030FilterCls2</p>
*/
public class AS0030FilterCls2 extends SchBaseActivity implements AS003xConst, AdapterView.OnItemClickListener {

    // 标题
    private TextView mtvTitle;
    // 添加/编辑按钮
    private ImageButton mibAddOrEdit;
    // 返回按钮
    private ImageButton mibBackOrMenu;
    // 岗位类别
    private ListView mlvSalaryScope;

    // 岗位类别DTO
    private List<Ws0030MCodeSpinnerDto> mSalaryScopeList;
    /**
     * Code of the currently selected category. It starts from the caller's extra and is replaced
     * by the tapped row's code; getView compares each row's subCd with it to decide the mark.
     */
    private String mStrFilterType;

    /**
     * Assigned only when a non-empty list arrives, and the item listener is registered in the same
     * step, so onItemClick always finds it set.
     */
    private SalaryScopeAdapter mAdpter;

    /**
     * Reused by onItemClick to carry the two extras handed back to the caller.
     */
    Intent mIntent = new Intent();


    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Views must be looked up before initData writes the title and before listeners are
        // attached to them.
        setContentView(R.layout.filter_as0030_cls2);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mlvSalaryScope = (ListView) findViewById(R.id.lvSalaryScope);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.ae0030_job_cls2));
        mStrFilterType = getIntent().getStringExtra("jobCls2IntentKey");
        // The request carries an empty JSON body; onResultReceived matches the reply by the same
        // method name.
        JSONObject jso = new JSONObject();

        // 发送请求
        WebServiceTool wst = new WebServiceTool(this, jso, "ws0030", "getJobCls2Info");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    private class SalaryScopeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The adapter is created only after the list passed a null and size check, so the list
            // is never null here.
            return mSalaryScopeList.size();
        }

        @Override
        public Object getItem(int position) {
            return mSalaryScopeList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // 对ListViwe优化
            ViewCache viewCache = null;
            // A new row is inflated once and its child views are cached in the tag; recycled rows
            // reuse that ViewCache instead of searching the layout again.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.filter_as0030_cls2_item, null);
                viewCache = new ViewCache();
                viewCache.salaryScope = (TextView) view.findViewById(R.id.tvAs0030SalaryScope);
                viewCache.salaryScopeNo = (TextView) view.findViewById(R.id.tvAs0030SalaryScopeNo);
                viewCache.salaryScopeMark = (ImageView) view.findViewById(R.id.ivAs0030SalaryScope);
                view.setTag(viewCache);
            } else {
                viewCache = (ViewCache) view.getTag();
            }

            if (position < mSalaryScopeList.size()) {
                viewCache.salaryScope.setText(mSalaryScopeList.get(position).subNm);
                viewCache.salaryScopeNo.setText(mSalaryScopeList.get(position).subCd);
                // Example: with filter "02" only the row whose subCd is "02" shows the mark; with
                // no filter, a row whose subCd is empty is marked instead. Every other row sets
                // GONE, which also clears a mark left on a recycled row.
                if (StringUtil.isEquals(mStrFilterType, mSalaryScopeList.get(position).subCd)) {
                    viewCache.salaryScopeMark.setVisibility(View.VISIBLE);
                } else if (StringUtil.isEmpty(mSalaryScopeList.get(position).subCd) && StringUtil.isEmpty(mStrFilterType)) {
                    viewCache.salaryScopeMark.setVisibility(View.VISIBLE);
                } else {
                    viewCache.salaryScopeMark.setVisibility(View.GONE);
                }
            }

            return view;
        }

        public final class ViewCache {
            // 岗位类别
            public TextView salaryScope;
            public TextView salaryScopeNo;
            // 选中标记
            public ImageView salaryScopeMark;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 选中标记
        ImageView salaryScopeMark = (ImageView) view.findViewById(R.id.ivAs0030SalaryScope);
        // 岗位类别
        TextView salaryScopeNo = (TextView) view.findViewById(R.id.tvAs0030SalaryScopeNo);
        TextView salaryScope = (TextView) view.findViewById(R.id.tvAs0030SalaryScope);
        // The tapped row's own views supply the code and name, so what is returned is exactly what
        // that row displays.
        salaryScopeMark.setVisibility(View.VISIBLE);
        mStrFilterType = salaryScopeNo.getText().toString();
        mAdpter.notifyDataSetChanged();
        mIntent.putExtra("jobCls2IntentKey", mStrFilterType);
        mIntent.putExtra("salaryTextIntentKey", salaryScope.getText().toString());
        // The caller receives result code 4 with jobCls2IntentKey and salaryTextIntentKey; the
        // redraw above happens just before the screen closes.
        setResult(4, mIntent);
        finish();

    }


    @Override
    public void onResultReceived(String result, String url) {
        if (url != null) {
            switch (url) {
                case "getJobCls2Info":
                    // A SYSTEM_ERR reply leaves the screen with no adapter and no item listener,
                    // so nothing can be selected.
                    if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        break;
                    }
                    Type type = new TypeToken<List<Ws0030MCodeSpinnerDto>>() {}.getType();
                    mSalaryScopeList = (List<Ws0030MCodeSpinnerDto>) WSHelper.getResData(result, type);
                    // A null or empty list is treated the same way: no adapter is set and taps are
                    // not handled.
                    if (mSalaryScopeList != null && mSalaryScopeList.size() != 0) {
                        mAdpter = new SalaryScopeAdapter();
                        mlvSalaryScope.setAdapter(mAdpter);
                        mlvSalaryScope.setOnItemClickListener(this);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
