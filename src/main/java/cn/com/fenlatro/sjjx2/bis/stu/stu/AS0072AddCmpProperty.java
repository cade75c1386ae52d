/*
 * Lets the user pick one company attribute (kind, scale or industry) from a server-supplied code
 * list and returns the choice to the calling screen. The caller's string extra "jobAddressKey" (3,
 * 4 or 5) decides the title, which ws0040 method is queried and which result code is returned. The
 * request runs on asyncThreadPool, and its reply reaches onResultReceived. That method turns each
 * MCode into a map with addressId (subCd) and addressName (subNm), appends it to mListData and
 * binds that list to the ListView through ProCityAdapter. Tapping a row returns that row's id and
 * name under jobProIntentKey and jobProTextIntentKey and finishes.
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
import cn.com.fenlatro.sjjx2.bis.stu.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030CityListDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ProvinceListDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AS0072AddCmpProperty extends SchBaseActivity implements AS004xConst, AS003xConst {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private ListView mListView;
    private List<Ws0030ProvinceListDto> mProvinceList;
    private List<Ws0030CityListDto> mCityList;
    private List<Map<String, Object>> mListData;
    private List<Map<String, Object>> mFilterData;
    private String mAddressIString;
    private ProCityAdapter mAdapter;
    /** 3: company kind, 4: company scale, 5: industry */
    private int mProcityKey = 0;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views. initView must run before
        // initData, which writes the title, and before setOnClickListener, which needs the button
        // and list.
        setContentView(R.layout.as0072_add_cmp_property);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before any request is sent so onResultReceived can append to it; the adapter
        // later holds this same list.
        mListData = new ArrayList<Map<String, Object>>();
        // Integer.parseInt throws NumberFormatException if the extra is missing or not a whole
        // number, so callers must pass "3", "4" or "5" as a string. Any other number leaves the
        // title unset and sends no request, so the list stays empty.
        mProcityKey = Integer.parseInt(getIntent().getStringExtra("jobAddressKey"));
        switch (mProcityKey) {
        case 3:
            mtvTitle.setText("选择企业类型");
            getCmpKind();
            break;
        case 4:
            mtvTitle.setText("选择规模");
            getCmpScale();
            break;
        case 5:
            mtvTitle.setText("选择行业类别");
            getCmpIndustry();
            break;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setTextColor(0xff000000);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rereads the key from the intent. For example, with key "4", tapping row 2
                // returns the addressId and addressName of mListData.get(2) with code 15. position
                // indexes mListData directly because the adapter is backed by that same list.
                mProcityKey = Integer.parseInt(getActivity().getIntent().getStringExtra("jobAddressKey"));
                Intent intent = new Intent();
                switch (mProcityKey) {
                case 3:
                    intent.putExtra("jobProIntentKey", mListData.get(position).get("addressId").toString());
                    intent.putExtra("jobProTextIntentKey", mListData.get(position).get("addressName").toString());
                    // Code 14 marks a company-kind pick, and 15 and 16 below mark scale and
                    // industry, so the receiver can tell from the code alone which field the
                    // extras fill.
                    setResult(14, intent);
                    finish();
                    break;
                case 4:
                    intent.putExtra("jobProIntentKey", mListData.get(position).get("addressId").toString());
                    intent.putExtra("jobProTextIntentKey", mListData.get(position).get("addressName").toString());
                    setResult(15, intent);
                    finish();
                    break;
                case 5:
                    intent.putExtra("jobProIntentKey", mListData.get(position).get("addressId").toString());
                    intent.putExtra("jobProTextIntentKey", mListData.get(position).get("addressName").toString());
                    setResult(16, intent);
                    finish();
                    break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    private void getCmpKind() {
        // Each query sends an empty JSON body. The method name given to WebServiceTool is the same
        // string onResultReceived matches as taskId to route the reply.
        JSONObject json = new JSONObject();
        WebServiceTool task = new WebServiceTool(this, json, "ws0040", "getCmpKind");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    private void getCmpScale() {
        JSONObject json = new JSONObject();
        WebServiceTool task = new WebServiceTool(this, json, "ws0040", "getCmpScale");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    private void getCmpIndustry() {
        JSONObject json = new JSONObject();
        WebServiceTool task = new WebServiceTool(this, json, "ws0040", "getCmpIndustry");
        task.setOnResultReceivedListener(this);
        asyncThreadPool.execute(task);
    }

    @Override
    public void onResultReceived(String result, String taskId) {
        // A SYSTEM_ERR reply ends handling before any adapter is set, so the list stays blank and
        // no message is shown here.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        if (taskId != null) {
            switch (taskId) {
            case "getCmpKind":
                // WSHelper.getResData parses the reply into the type named by the TypeToken. A
                // null or empty list adds no rows but still reaches the adapter binding below.
                List<MCode> listCmpKind = (List<MCode>) WSHelper.getResData(result,
                        new TypeToken<List<MCode>>() {
                        }.getType());
                if (listCmpKind != null && listCmpKind.size() != 0) {
                    for (MCode city : listCmpKind) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        // subCd becomes the id returned to the caller, and subNm becomes the text
                        // shown and returned. The keys are named addressId and addressName but
                        // hold company codes.
                        map.put("addressId", city.subCd);
                        map.put("addressName", city.subNm);
                        mListData.add(map);
                    }
                }
                break;
            case "getCmpScale":
                List<MCode> listCmpScale = (List<MCode>) WSHelper.getResData(result,
                        new TypeToken<List<MCode>>() {
                        }.getType());
                if (listCmpScale != null && listCmpScale.size() != 0) {
                    for (MCode city : listCmpScale) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("addressId", city.subCd);
                        map.put("addressName", city.subNm);
                        mListData.add(map);
                    }
                }
                break;
            case "getCmpIndustry":
                List<MCode> listCmpIndustry = (List<MCode>) WSHelper.getResData(result,
                        new TypeToken<List<MCode>>() {
                        }.getType());
                if (listCmpIndustry != null && listCmpIndustry.size() != 0) {
                    for (MCode city : listCmpIndustry) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("addressId", city.subCd);
                        map.put("addressName", city.subNm);
                        mListData.add(map);
                    }
                }
                break;
            }
            // Runs for any non-null taskId, even one that matches no case. It binds a fresh
            // adapter over the shared mListData, so rows appended by earlier replies stay listed.
            mAdapter = new ProCityAdapter(this, mListData);
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * Shows the addressName of each map in the list it is given. It keeps a reference, not a copy,
     * so it reflects whatever mListData holds.
     */
    private class ProCityAdapter extends BaseAdapter {

        private Context context;
        private List<Map<String, Object>> listData;

        private ProCityAdapter(Context context, List<Map<String, Object>> listData) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates a row only when no recycled view is offered and caches its TextView in a
            // ViewHolder tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_as0071_common, null);
                viewHolder = new ViewHolder();
                viewHolder.tvCommon = (TextView) convertView.findViewById(R.id.tvCommon);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Writes the outer mProcityKey from the intent on every row bind. All three keys show
            // the same addressName; for any other key the row text is not set here.
            mProcityKey = Integer.parseInt(getActivity().getIntent().getStringExtra("jobAddressKey"));
            switch (mProcityKey) {
            case 3:
                viewHolder.tvCommon.setText(listData.get(position).get("addressName").toString());
                break;
            case 4:
                viewHolder.tvCommon.setText(listData.get(position).get("addressName").toString());
                break;
            case 5:
                viewHolder.tvCommon.setText(listData.get(position).get("addressName").toString());
                break;
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tvCommon;
        }
    }
}
