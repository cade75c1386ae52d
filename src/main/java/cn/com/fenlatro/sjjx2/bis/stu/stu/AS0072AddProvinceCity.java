/*
 * Shows a list of provinces or cities fetched from the ws0030 web service and returns the tapped
 * entry's id and name to the calling screen. The caller's "jobAddressKey" extra decides the title,
 * which request is sent, and which result code and extra names are used on return: 1, 5 and 7
 * select a province, and 2, 6 and 8 select a city. onIcCreate finds the views, starts the request
 * and wires the listeners. onResultReceived fills mListData and shows it, and a search text
 * returned from CommonSearch narrows it into mFilterData. isFilter tells the click handler which
 * of those two lists the tapped position indexes.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.view.ClearEditText;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030CityListDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ProvinceListDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能描述 :
 * AS0072 省市选择公共页
 */
public class AS0072AddProvinceCity extends SchBaseActivity implements AS003xConst {

    /**
     * Raw province rows from the last getProvinceInfo reply; they are read only while being copied
     * into mListData.
     */
    private List<Ws0030ProvinceListDto> mProvinceList;
    /**
     * Raw city rows from the last getCityInfo reply; they are read only while being copied into
     * mListData.
     */
    private List<Ws0030CityListDto> mCityList;
    /**
     * Full list shown when no search is active; each map holds an "addressId" and an "addressName"
     * entry. Replies append to it, so initData creates it empty before any request is sent.
     */
    private List<Map<String, Object>> mListData;
    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private ClearEditText mEtProvinceCity;
    private ListView mListView;
    private ProCityAdapter mAdapter;
    /**
     * 过滤后的临时数据
     */
    private List<Map<String, Object>> mFilterData;
    /**
     * 所选省市的KEY
     */
    private int mProcityKey = 0;
    /**
     * Province id taken from the "jobProIntentKey" extra for city keys 2, 6 and 8, and sent as
     * "provinceId" by getCityInfo; it stays null for province keys.
     */
    private String mAddressIString;
    /**
     * 是否模糊查询下的选中
     */
    private boolean isFilter = false;

    /**
     * 初始化
     *
     * @param savedInstanceState 保留的实例
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.as0072_add_province_city);
        // initView must run before initData because initData sets the title on mtvTitle. Listeners
        // are attached last, once every view field is assigned.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * 初始化画面
     *
     * @param savedInstanceState 保留的实例
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setTextColor(Color.BLACK);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // The back button stays visible and the add/edit button is hidden, because this page only
        // selects.
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mListView = (ListView) findViewById(R.id.listView);
        mEtProvinceCity = (ClearEditText) findViewById(R.id.etProvinceCity);

    }

    /**
     * 过滤数据方法
     */
    public void filterData(String query) {
        // 过滤后的临时数据
        mFilterData = new ArrayList<>();
        // Keeps each row whose name contains the query as a case-sensitive substring, in original
        // order, and an empty query keeps every row. Example: query "江" over "江苏", "浙江", "北京"
        // keeps the first two.
        for (int i = 0; i < mListData.size(); i++) {
            if (mListData.get(i).get("addressName").toString().indexOf(query) != -1) {
                mFilterData.add(mListData.get(i));
            }
        }
        // A fresh adapter over mFilterData makes list positions match that list; the caller then
        // sets isFilter so that taps read from the same list.
        mAdapter = new ProCityAdapter(this, mFilterData);
        mListView.setAdapter(mAdapter);
    }


    /**
     * Reads jobAddressKey and starts the matching request; the list is filled later, when the
     * web-service task calls onResultReceived. A key outside 1, 2, 5, 6, 7, 8 leaves the title
     * unset and sends no request, and a missing or non-numeric key makes Integer.parseInt throw
     * NumberFormatException.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mListData = new ArrayList<>();
        // 取得所要设置的值
        mProcityKey = Integer.parseInt(getIntent().getStringExtra("jobAddressKey"));
        // Keys 1, 5 and 7 load provinces, and keys 2, 6 and 8 load the cities of the province
        // passed in jobProIntentKey. Within each group the keys differ only in the result code
        // used on return.
        switch (mProcityKey) {
            case 1:
                mtvTitle.setText("所在省");
                getProvinceInfo();
                break;
            case 2:
                mtvTitle.setText("所在市");
                mAddressIString = getIntent().getStringExtra("jobProIntentKey");
                getCityInfo();
                break;
            case 5:
                mtvTitle.setText("所在省");
                getProvinceInfo();
                break;
            case 6:
                mtvTitle.setText("所在市");
                mAddressIString = getIntent().getStringExtra("jobProIntentKey");
                getCityInfo();
                break;
            case 7:
                mtvTitle.setText("所在省");
                getProvinceInfo();
                break;
            case 8:
                mtvTitle.setText("所在市");
                mAddressIString = getIntent().getStringExtra("jobProIntentKey");
                getCityInfo();
                break;
        }
    }

    /**
     * Clicks on the back button and the search box go to this activity's onClick, while list taps
     * are handled inline here.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mEtProvinceCity.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // position is relative to the list currently in the adapter, so isFilter picks
                // mFilterData or mListData. Reading the other list would return the wrong row or
                // go past its end.
                mProcityKey = Integer.parseInt(getActivity().getIntent().getStringExtra("jobAddressKey"));
                Intent intent_result = new Intent();
                // Province keys return "jobProIntentKey" and "jobProTextIntentKey", and city keys
                // return "jobCityIntentKey" and "jobCityTextIntentKey", with result codes 1→12,
                // 2→13, 5→14, 6→15, 7→16 and 8→17. Example: key 6 with a filter active and
                // position 0 returns the first addressId and addressName of mFilterData under code
                // 15, then closes the page.
                switch (mProcityKey) {
                    case 1:
                        // The break inside this block leaves the switch, so the unfiltered branch
                        // below runs only when isFilter is false.
                        if (isFilter) {
                            intent_result.putExtra(
                                    "jobProIntentKey",
                                    mFilterData.get(position).get("addressId").toString());
                            intent_result.putExtra(
                                    "jobProTextIntentKey",
                                    mFilterData.get(position).get("addressName").toString());
                            // setResult comes before finish so that the caller receives this code
                            // and these extras.
                            setResult(12, intent_result);
                            finish();
                            break;
                        }
                        intent_result.putExtra(
                                "jobProIntentKey",
                                mListData.get(position).get("addressId").toString());
                        intent_result.putExtra(
                                "jobProTextIntentKey",
                                mListData.get(position).get("addressName").toString());
                        setResult(12, intent_result);
                        finish();
                        break;
                    case 2:
                        if (isFilter) {
                            intent_result.putExtra(
                                    "jobCityIntentKey",
                                    mFilterData.get(position).get("addressId").toString());
                            intent_result.putExtra(
                                    "jobCityTextIntentKey",
                                    mFilterData.get(position).get("addressName").toString());
                            setResult(13, intent_result);
                            finish();
                            break;
                        }
                        intent_result.putExtra(
                                "jobCityIntentKey",
                                mListData.get(position).get("addressId").toString());
                        intent_result.putExtra(
                                "jobCityTextIntentKey",
                                mListData.get(position).get("addressName").toString());
                        setResult(13, intent_result);
                        finish();
                        break;
                    case 5:
                        if (isFilter) {
                            intent_result.putExtra(
                                    "jobProIntentKey",
                                    mFilterData.get(position).get("addressId").toString());
                            intent_result.putExtra(
                                    "jobProTextIntentKey",
                                    mFilterData.get(position).get("addressName").toString());
                            setResult(14, intent_result);
                            finish();
                            break;
                        }
                        intent_result.putExtra(
                                "jobProIntentKey",
                                mListData.get(position).get("addressId").toString());
                        intent_result.putExtra(
                                "jobProTextIntentKey",
                                mListData.get(position).get("addressName").toString());
                        setResult(14, intent_result);
                        finish();
                        break;
                    case 6:
                        if (isFilter) {
                            intent_result.putExtra(
                                    "jobCityIntentKey",
                                    mFilterData.get(position).get("addressId").toString());
                            intent_result.putExtra(
                                    "jobCityTextIntentKey",
                                    mFilterData.get(position).get("addressName").toString());
                            setResult(15, intent_result);
                            finish();
                            break;
                        }
                        intent_result.putExtra(
                                "jobCityIntentKey",
                                mListData.get(position).get("addressId").toString());
                        intent_result.putExtra(
                                "jobCityTextIntentKey",
                                mListData.get(position).get("addressName").toString());
                        setResult(15, intent_result);
                        finish();
                        break;
                    case 7:
                        if (isFilter) {
                            intent_result.putExtra(
                                    "jobProIntentKey",
                                    mFilterData.get(position).get("addressId").toString());
                            intent_result.putExtra(
                                    "jobProTextIntentKey",
                                    mFilterData.get(position).get("addressName").toString());
                            setResult(16, intent_result);
                            finish();
                            break;
                        }
                        intent_result.putExtra(
                                "jobProIntentKey",
                                mListData.get(position).get("addressId").toString());
                        intent_result.putExtra(
                                "jobProTextIntentKey",
                                mListData.get(position).get("addressName").toString());
                        setResult(16, intent_result);
                        finish();
                        break;
                    // This is the last key handled; for any other key a tap sets no result and the
                    // page stays open.
                    case 8:
                        if (isFilter) {
                            intent_result.putExtra(
                                    "jobCityIntentKey",
                                    mFilterData.get(position).get("addressId").toString());
                            intent_result.putExtra(
                                    "jobCityTextIntentKey",
                                    mFilterData.get(position).get("addressName").toString());
                            setResult(17, intent_result);
                            finish();
                            break;
                        }
                        intent_result.putExtra(
                                "jobCityIntentKey",
                                mListData.get(position).get("addressId").toString());
                        intent_result.putExtra(
                                "jobCityTextIntentKey",
                                mListData.get(position).get("addressName").toString());
                        setResult(17, intent_result);
                        finish();
                        break;
                }
            }
        });

    }


    /**
     * Tapping the search box opens CommonSearch with "省市区" under extra "1" and request code 1013,
     * and the typed text comes back through onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etProvinceCity:
                Intent mIntent = new Intent(this, CommonSearch.class);
                mIntent.putExtra("1", "省市区");
                startActivityForResult(mIntent, 1013);
                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts on any request code whenever resultCode is 1 and data is present. Returned text
        // other than "省市区" filters the list and switches taps to mFilterData. The text "省市区"
        // itself shows the full mListData again and switches taps back. The box displays the
        // returned text in both cases.
        if (data != null && resultCode == 1) {
            if (!StringUtil.isEquals(data.getStringExtra("FT-XIAOQI_WS"), "省市区")) {
                filterData(data.getStringExtra("FT-XIAOQI_WS"));
                isFilter = true;
                mEtProvinceCity.setText(data.getStringExtra("FT-XIAOQI_WS"));
            } else {
                mEtProvinceCity.setText(data.getStringExtra("FT-XIAOQI_WS"));
                isFilter = false;
                mAdapter = new ProCityAdapter(this, mListData);
                mListView.setAdapter(mAdapter);
            }
        }
    }

    /**
     * Sends an empty JSON body to ws0030's getProvinceInfo on the shared asyncThreadPool; the
     * reply arrives in onResultReceived with methodName "getProvinceInfo".
     */
    private void getProvinceInfo() {
        JSONObject jo = new JSONObject();
        WebServiceTool wst = new WebServiceTool(this, jo, "ws0030", "getProvinceInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    private void getCityInfo() {
        JSONObject jo = new JSONObject();
        // The chosen province id is the only request parameter and is added through the base-class
        // setJSONObjectItem helper.
        super.setJSONObjectItem(jo, "provinceId", mAddressIString);
        WebServiceTool wst = new WebServiceTool(this, jo, "ws0030", "getCityInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    /**
     * Turns a ws0030 reply into list rows. A "SYSTEM_ERR" reply or a null methodName returns early
     * and leaves the list as it was. A reply whose list is null or empty adds no rows but still
     * sets an adapter over mListData.
     */
    @Override
    public void onResultReceived(String res, String methodName) {
        Map<String, Object> map;
        if (StringUtil.isEquals(res, "SYSTEM_ERR") || methodName == null) {
            return;
        }
        switch (methodName) {
            case "getProvinceInfo":
                this.mProvinceList = (List<Ws0030ProvinceListDto>) WSHelper.getResData(res, new TypeToken<List<Ws0030ProvinceListDto>>() {
                }.getType());
                if (mProvinceList != null && mProvinceList.size() != 0) {
                    // Each province becomes one map with the same "addressId" and "addressName"
                    // keys used for cities, so the adapter and the click handler serve both kinds
                    // alike. Rows are appended to whatever mListData already holds.
                    for (Ws0030ProvinceListDto temp : mProvinceList) {
                        map = new HashMap<>();
                        map.put("addressId", temp.provinceId);
                        map.put("addressName", temp.province);
                        mListData.add(map);
                    }
                }
                break;
            case "getCityInfo":
                this.mCityList = (List<Ws0030CityListDto>) WSHelper.getResData(res, new TypeToken<List<Ws0030CityListDto>>() {
                }.getType());
                if (mCityList != null && mCityList.size() != 0) {
                    // City rows are mapped the same way, cityId to "addressId" and city to
                    // "addressName".
                    for (Ws0030CityListDto temp : mCityList) {
                        map = new HashMap<>();
                        map.put("addressId", temp.cityId);
                        map.put("addressName", temp.city);
                        mListData.add(map);
                    }
                }
                break;
        }
        // This runs after either response. It replaces any filtered adapter and resets isFilter,
        // so clicks index mListData.
        isFilter = false;
        mAdapter = new ProCityAdapter(this, mListData);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Adapter over a single list of address maps, used for both mListData and mFilterData. It
     * keeps the list it was given, so the activity switches lists by creating a new adapter.
     */
    private class ProCityAdapter extends BaseAdapter {

        private List<Map<String, Object>> listData;
        private Context context;

        private ProCityAdapter(Context context, List<Map<String, Object>> data) {
            this.context = context;
            this.listData = data;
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
            // The row id is just the position; the click handler uses position, not this id.
            return position;
        }

        /**
         * Inflates item_as0071_common only when no recycled view is passed, and keeps its TextView
         * in a ViewHolder tag so that recycled rows skip findViewById.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_as0071_common, null);
                holder = new ViewHolder();
                holder.tvCommon = (TextView) convertView.findViewById(R.id.tvCommon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Reads jobAddressKey again and writes it into the activity's mProcityKey. Every
            // handled key shows the row's addressName, and for any other key the text is not set.
            mProcityKey = Integer.parseInt(getActivity().getIntent().getStringExtra("jobAddressKey"));
            switch (mProcityKey) {
                case 1:
                    holder.tvCommon.setText(listData.get(position).get("addressName").toString());
                    break;
                case 2:
                    holder.tvCommon.setText(listData.get(position).get("addressName").toString());
                    break;
                case 5:
                    holder.tvCommon.setText(listData.get(position).get("addressName").toString());
                    break;
                case 6:
                    holder.tvCommon.setText(listData.get(position).get("addressName").toString());
                    break;
                case 7:
                    holder.tvCommon.setText(listData.get(position).get("addressName").toString());
                    break;
                case 8:
                    holder.tvCommon.setText(listData.get(position).get("addressName").toString());
                    break;
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tvCommon;
        }
    }
}
