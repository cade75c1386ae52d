/*
 * Shows either the province list or one province's city list, chosen by the jobAddressKey extra
 * ("pro" or "city"), and returns the tapped entry. initData sends getProvinceInfo or getCityInfo
 * to ws0030, the latter with the provinceId. onResultReceived turns the DTO list into id/name maps
 * and binds them through addressListAdapter, which marks the entry matching the id passed in by
 * the caller. The item listener reads the DTO list at the tapped position and finishes with result
 * code 1 for a province or 2 for a city. The request, the adapter and the click handler all share
 * the DTO lists and mJobAddressKey.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030CityListDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030ProvinceListDto;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
* <p>AS0030FilterJobAddList</p>
*/
public class AS0030FilterJobAddList extends SchBaseActivity implements AS003xConst {

    // 标题
    private TextView mtvTitle;
    // 添加/编辑按钮
    private ImageButton mibAddOrEdit;
    // 返回按钮
    private ImageButton mibBackOrMenu;
    // 地址列表
    private ListView mlvAddress;

    // 省DTO
    private List<Ws0030ProvinceListDto> mProvinceList;
    // 市县DTO
    private List<Ws0030CityListDto> mCityList;
    // 省ID
    private String mProvinceNo = null;
    // 市县ID
    private String mCityNo = null;
    /**
     * Mode of the screen, "pro" or "city". Any other value sends no request, so no adapter is ever
     * set and the click handler does nothing.
     */
    private String mJobAddressKey;


    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.filter_as0030_job_add_list);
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
        mlvAddress = (ListView) findViewById(R.id.lvAddress);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mJobAddressKey = getIntent().getStringExtra("jobAddressKey");
        JSONObject jso = new JSONObject();
        // The province request has an empty body. mCityNo stays null in this mode because only
        // provinces are marked.
        if (StringUtil.isEquals(mJobAddressKey, "pro")) {
            mtvTitle.setText(R.string.title_activity_as0030_filter_job_add_province);
            mProvinceNo = getIntent().getStringExtra("jobProIntentKey");
            // 发送请求
            WebServiceTool wst = new WebServiceTool(this, jso, "ws0030", "getProvinceInfo");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        } else if (StringUtil.isEquals(mJobAddressKey, "city")) {
            mtvTitle.setText(R.string.title_activity_as0030_filter_job_add_city);
            mProvinceNo = getIntent().getStringExtra("jobProIntentKey");
            mCityNo = getIntent().getStringExtra("jobCityIntentKey");
            // The province id from the caller is sent as provinceId with getCityInfo; mCityNo is
            // kept only to mark the current city in the list.
            super.setJSONObjectItem(jso, "provinceId", mProvinceNo);
            // 发送请求
            WebServiceTool wst = new WebServiceTool(this, jso, "ws0030", "getCityInfo");
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);

        // Registered before any data arrives, but with no adapter the list has no rows, so a tap
        // can only happen after onResultReceived has filled the DTO list.
        mlvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (StringUtil.isEquals(mJobAddressKey, "pro")) {
                    // The position indexes the DTO list directly. This works because addressList
                    // was built from that list in the same order, with no entry skipped.
                    intent.putExtra("jobProIntentKey", mProvinceList.get(position).provinceId);
                    intent.putExtra("jobProTextIntentKey", mProvinceList.get(position).province);
                    // Result codes 1 and 2 are the values AS0030FilterJobAdd's onActivityResult
                    // branches on.
                    setResult(1, intent);
                    finish();
                } else if (StringUtil.isEquals(mJobAddressKey, "city")) {
                    intent.putExtra("jobCityIntentKey", mCityList.get(position).cityId);
                    intent.putExtra("jobCityTextIntentKey", mCityList.get(position).city);
                    setResult(2, intent);
                    finish();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    @Override
    public void onResultReceived(String result, String url) {
        // Starts empty, so an error reply, an empty list or a mode mismatch still binds an adapter
        // with no rows.
        List<Map<String, String>> addressList = new ArrayList<Map<String, String>>();
        if (url != null) {
            switch (url) {
                case "getCityInfo":
                    if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        break;
                    }
                    // A reply is used only if it matches this screen's mode; otherwise the list
                    // stays empty.
                    if (StringUtil.isEquals(mJobAddressKey, "city")) {
                        Type type = new TypeToken<List<Ws0030CityListDto>>() {}.getType();
                        mCityList = (List<Ws0030CityListDto>) WSHelper.getResData(result, type);
                        if (mCityList != null && mCityList.size() != 0) {
                            for (Ws0030CityListDto cityList : mCityList) {
                                Map<String, String> addressMap = new HashMap<String, String>();
                                // Example: a city DTO with cityId "A1" and city "X" becomes the
                                // map {addressId=A1, addressName=X}.
                                addressMap.put("addressId", cityList.cityId);
                                addressMap.put("addressName", cityList.city);
                                addressList.add(addressMap);
                            }
                        }
                    }
                    break;
                case "getProvinceInfo":
                    if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                        break;
                    }
                    if (StringUtil.isEquals(mJobAddressKey, "pro")) {
                        Type type = new TypeToken<List<Ws0030ProvinceListDto>>() {}.getType();
                        mProvinceList = (List<Ws0030ProvinceListDto>) WSHelper.getResData(result, type);
                        if (mProvinceList != null && mProvinceList.size() != 0) {
                            for (Ws0030ProvinceListDto provinceList : mProvinceList) {
                                Map<String, String> addressMap = new HashMap<String, String>();
                                addressMap.put("addressId", provinceList.provinceId);
                                addressMap.put("addressName", provinceList.province);
                                addressList.add(addressMap);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        /** ----------------地址适配器---------------- */
        String[] adressFrom = new String[] { "addressId", "addressName" };
        // The from/to arrays tell SimpleAdapter which map keys go to which views, but rows are
        // drawn by the overridden getView below.
        addressListAdapter adapter = new addressListAdapter(getApplicationContext(), addressList,
                R.layout.filter_as0030_job_add_item, adressFrom, new int[] { R.id.tvAs0030AddressId, R.id.tvAs0030Address });
        // Each reply replaces the whole adapter rather than updating the old one.
        mlvAddress.setAdapter(adapter);
    }



    class addressListAdapter extends SimpleAdapter {

        private LayoutInflater inflater;

        /**
         * The same list that was handed to SimpleAdapter, kept so getView can read each row's map.
         */
        private List<? extends Map<String, ?>> listData = null;
        private Map<String, View> positionMap = new HashMap<String, View>();

        public addressListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                int[] to) {
            super(context, data, resource, from, to);
            listData = data;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String key = String.valueOf(position);
            // 对ListViwe优化
            ViewCache viewCache = null;
            if (convertView == null) {
                // A new row is inflated once and its views are cached in the tag; recycled rows
                // take the cache back from the tag.
                convertView = inflater.inflate(R.layout.filter_as0030_job_add_item, null);
                viewCache = new ViewCache();
                viewCache.tvAs0030Address = (TextView) convertView.findViewById(R.id.tvAs0030Address);
                viewCache.ivAs0030AddressMark = (ImageView) convertView.findViewById(R.id.ivAs0030AddressMark);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            final Map<String, ?> data = listData.get(position);
            viewCache.tvAs0030Address.setText(data.get("addressName").toString());
            // Reset to GONE first so a recycled row does not keep the mark of the row it showed
            // before. Only the name and the mark are written here.
            viewCache.ivAs0030AddressMark.setVisibility(View.GONE);
            if (StringUtil.isEquals(mJobAddressKey, "pro")) {
                // Example: in "pro" mode the row whose addressId equals mProvinceNo is the only
                // one that shows the mark; in "city" mode mCityNo is compared instead.
                if (StringUtil.isEquals(mProvinceNo, data.get("addressId").toString())) {
                    viewCache.ivAs0030AddressMark.setVisibility(View.VISIBLE);
                }
            } else if (StringUtil.isEquals(mJobAddressKey, "city")) {
                if (StringUtil.isEquals(mCityNo, data.get("addressId").toString())) {
                    viewCache.ivAs0030AddressMark.setVisibility(View.VISIBLE);
                }
            }
            positionMap.put(key, convertView);
            return convertView;
        }

        public final class ViewCache {
            // 地址
            public TextView tvAs0030Address;
            // 选中标记
            public ImageView ivAs0030AddressMark;
        }

    }
}
