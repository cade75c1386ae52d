/*
 * Shows the companies tied to the student's chosen internship posts for the current practice
 * period and hands the tapped one back to the calling screen. On creation, the layout is set and
 * the views are bound, and then a `getStationCmpList` request on service `ws0040` goes to the
 * shared thread pool. When the reply arrives, `onResultReceived` fills `cmpList` and attaches a
 * `CmpListAdapter` built on that same list. A row tap then reads `cmpList` at the tapped position,
 * returns its id and name with result code 1, and closes the screen.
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
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS021xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0210.Ws0210CmpDto;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 学生选择实习企业（选择为实习岗位的企业）
 */
public class AS0212 extends SchBaseActivity implements AS021xConst {
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    
    private TextView mtvTitle;
    private ListView mlistView;

    /**
     * Stays null until the first successful reply; row positions index straight into it because
     * the adapter wraps this same list.
     */
    private List<Ws0210CmpDto> cmpList;

    private CmpListAdapter mAdapter;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout must be set before `initView`, because `findViewById` returns null without
        // it, and the views must be bound before `setOnClickListener` uses them.
        setContentView(R.layout.activity_as0212);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("企业选择");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mlistView = (ListView) findViewById(R.id.lvCmpList);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Only the request is sent here; the list shows nothing until the reply comes back on the
        // listener.
        getCmplist();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                Intent intent = new Intent();
                intent.putExtra("cmpId", cmpList.get(position).cmpId);
                intent.putExtra("cmpNm", cmpList.get(position).cmpNm);
                // The caller receives resultCode 1 here, not `RESULT_OK`, together with `cmpId`
                // and `cmpNm` as extras.
                setResult(1, intent);
                // Leaves the same way as the back button, so the result set just above goes with
                // it.
                AS0212.this.onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {
        Bundle arg = new Bundle();
        switch (view.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public void onResultReceived(String resultStr, String url) {
        // A `SYSTEM_ERR` reply skips all handling and leaves any earlier list on screen.
        if (StringUtil.isEquals(resultStr, "SYSTEM_ERR")) {
            return;
        }
        // `url` is the method name given to `WebServiceTool`, and it is used here to route the
        // reply.
        switch (url) {
        case "getStationCmpList":
            //获取已选岗位的企业
            cmpList = WSHelper.getResData(resultStr, new TypeToken<List<Ws0210CmpDto>>() {}.getType());
            // On a null or empty list no adapter is attached, so the list stays blank and no row
            // can be tapped.
            if (cmpList != null && cmpList.size() > 0) {
                mAdapter = new CmpListAdapter(this, cmpList);
                mlistView.setAdapter(mAdapter);
            }
            break;
        default:
            break;
        }
    }

    private void getCmplist() {
        final JSONObject reqObj = new JSONObject();
        // The request body carries only the current practice period id.
        super.setJSONObjectItem(reqObj, "prcPeriodId", super.getPrcPeriodId());

        // The last argument, `getStationCmpList`, comes back as `url` in `onResultReceived`.
        WebServiceTool task = new WebServiceTool(AS0212.this, reqObj, "ws0040", "getStationCmpList");
        task.setOnResultReceivedListener(this);
        super.asyncThreadPool.execute(task);
    }

    /**
     * Gives one row per company DTO, showing only `cmpNm`; the item id is simply the position.
     */
    public class CmpListAdapter extends BaseAdapter{

        private int id;
        private List<Ws0210CmpDto> listData;
        private Context context;
        public  boolean flage = true;

        public CmpListAdapter(Context context, List<Ws0210CmpDto> lstData) {
            this.context = context;
            this.listData = lstData;
        }

        @Override
        public int getCount() {
            return this.listData.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            final Ws0210CmpDto map = listData.get(position);
            LayoutInflater mInflater = LayoutInflater.from(context);
            // Each call inflates a new `item_as0212` row and fills only its company name text.
            View v = mInflater.inflate(R.layout.item_as0212, null);
            ViewHolder holder = new ViewHolder();
            holder.tvCmpNm = (TextView) v.findViewById(R.id.tvCmpNm);
            holder.tvCmpNm.setText(map.cmpNm);
            return v;
        }

        public class ViewHolder{
            public TextView tvCmpNm;
        }


    }
}
