/*
 * Lets the user pick desired jobs from a three-level hierarchy served by the "ws0030" web service.
 * First-level trade classes become tabs, the selected tab's second-level classes fill the left
 * list, and the chosen second-level class's jobs fill the right list. Each request runs through
 * WebServiceTool on asyncThreadPool, and its reply arrives in onResultReceived keyed by method
 * name, where one stage can start the next. The incoming "jobSelectList" extra is handed to both
 * adapters and toggled by right-list clicks. It goes back to the caller as "hopeJobSelectList"
 * with RESULT_OK, while wtCls1Id and wtCls2Id carry the current level ids into each request.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.FirstClassAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.SecondClassAdapter;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls2;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.MWorkJob;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AS0150 extends SchBaseActivity {

    public static final int MOVABLE_COUNT = 4;
    private ImageButton ibBackOrMenu;
    private TextView tvSubmit;
    private TabLayout mTabs;
    private ListView leftLV;
    private ListView rightLV;
    private PopupWindow popupWindow;
    private Animation animIn;
    private Animation animOut;
    private FirstClassAdapter firstAdapter;
    private SecondClassAdapter secondAdapter;
    /**
     * Filled by the getTradeCls1List reply, in the same order as the tabs, and used to map a tab's
     * text back to its first-level id.
     */
    private List<MWorkTradeCls1> workTradeCls1List;
    private List<MWorkTradeCls1> workTradeCls1SelectedList = new ArrayList<>();

    private List<MWorkTradeCls2> workTradeCls2List;
    private List<MWorkTradeCls2> workTradeCls2SelectedList = new ArrayList<>();
    private List<MWorkJob> workJobList;
    /**
     * Read from the caller's "jobSelectList" extra in initData; right-list clicks add and remove
     * rows, and back or submit return it.
     */
    private List<MWorkJob> workJobSelectedList;
    /**
     * Set from the selected tab's name and sent with both getTradeCls2List and getJobList.
     */
    private String wtCls1Id;
    /**
     * Set either to the first second-level class of a fresh reply or to the left-list row the user
     * clicks.
     */
    private String wtCls2Id;
    private String jobId;
    private int tabCount = 6;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // initView must run first, because initData starts a request whose reply adds tabs to
        // mTabs, and setOnClickListener attaches to views that initView looks up.
        setContentView(R.layout.activity_as0150_select);
        initView(savedInstanceState);
        initData(savedInstanceState);
        OnClickListenerImpl listener = new OnClickListenerImpl();
        // The tab bar gets a plain click listener here; switching tabs is handled by the
        // OnTabSelectedListener below.
        mTabs.setOnClickListener(listener);
        setOnClickListener();
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The id is found by comparing the tab text with each wtCls1Nm, and the loop never
                // breaks, so if two classes share a name the later one's id wins.
                String msg = tab.getText().toString();
                for (int i = 0; i < workTradeCls1List.size(); i++) {
                    if (msg.equals(workTradeCls1List.get(i).wtCls1Nm)) {
                        wtCls1Id = workTradeCls1List.get(i).wtCls1Id;
                    }
                }
                // Requests the second-level classes for the id just found; the reply rebuilds the
                // left list and then loads jobs for its first entry.
                getTradeCls2List();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        setOnClickListener();
    }

    @Override
    public void onClick(View view) {
        // Back returns the selection even when it is empty or null, whereas submit needs at least
        // one job and otherwise shows an error message and stays open.
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                Intent intent1 = new Intent();
                intent1.putExtra("hopeJobSelectList", (Serializable) workJobSelectedList);
                setResult(Activity.RESULT_OK,intent1);
                finish();
                break;
            case R.id.tvSubmit:
                if (workJobSelectedList != null && workJobSelectedList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("hopeJobSelectList", (Serializable) workJobSelectedList);
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                } else {
                    showErrorMsg("请选择您期望的职位");
                }
                break;
        }
    }

    private void getTradeCls1List() {
        JSONObject jsonObject = new JSONObject();
        // The last argument also appears as a case label in onResultReceived, which is how this
        // reply is routed; the request body is empty because top-level classes need no parameter.
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "ws0030", "getTradeCls1List");
        webServiceTool.setOnResultReceivedListener(this);
        // The call runs on the pool thread, and its reply reaches onResultReceived through the
        // listener set just above.
        asyncThreadPool.execute(webServiceTool);
    }


    private void getTradeCls2List() {
        JSONObject jsonObject = new JSONObject();
        setJSONObjectItem(jsonObject, "wtCls1Id", wtCls1Id);
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "ws0030", "getTradeCls2List");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    private void getJobList() {
        JSONObject jsonObject = new JSONObject();
        // Both ids are sent, so the job list always reflects the current tab and left-list choice
        // together.
        setJSONObjectItem(jsonObject, "wtCls1Id", wtCls1Id);
        setJSONObjectItem(jsonObject, "wtCls2Id", wtCls2Id);
        WebServiceTool webServiceTool = new WebServiceTool(this, jsonObject, "ws0030", "getJobList");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void onResultReceived(String apiResponse, String messageId) {
        // A "SYSTEM_ERR" reply is ignored: no tabs, lists or adapters change.
        if (!StringUtil.isEquals(apiResponse, "SYSTEM_ERR")) {
            switch (messageId) {
                case "getTradeCls1List":
                    workTradeCls1List = WSHelper.getResData(apiResponse, new TypeToken<List<MWorkTradeCls1>>() {
                    }.getType());
                    // Adding the first tab to an empty TabLayout selects it, which fires
                    // onTabSelected and so starts the second-level request without user input.
                    for (int i = 0; i < workTradeCls1List.size(); i++) {
                        mTabs.addTab(mTabs.newTab().setText(workTradeCls1List.get(i).wtCls1Nm));
                    }
                    break;
                case "getTradeCls2List":
                    workTradeCls2List = WSHelper.getResData(apiResponse, new TypeToken<List<MWorkTradeCls2>>() {
                    }.getType());
                    // A new adapter is built on every reply and given the selected-job list, so
                    // rows can be drawn against the current selection.
                    firstAdapter = new FirstClassAdapter(this, workTradeCls2List,workJobSelectedList);
                    leftLV.setAdapter(firstAdapter);
                    // The first second-level class is loaded by default when there is one.
                    if (!workTradeCls2List.isEmpty()) {
                        wtCls2Id = workTradeCls2List.get(0).wtCls2Id;
                        getJobList();
                    }
                    break;
                case "getJobList":
                    workJobList = WSHelper.getResData(apiResponse, new TypeToken<List<MWorkJob>>() {
                    }.getType());
                    // The right list likewise gets a fresh adapter per reply, sharing the same
                    // selected-job list.
                    secondAdapter = new SecondClassAdapter(this, workJobList,workJobSelectedList);
                    rightLV.setAdapter(secondAdapter);
                    break;
            }
        }
    }

    private void handleResult(String firstId, String secondId, String name) {
        String resultInfo = "" + "first id:" + firstId + ",second id:" + secondId;
    }

    /**
     * Replaces workJobList's contents in place, so the existing adapter only needs
     * notifyDataSetChanged instead of a new instance.
     */
    private void updateSecondListView(List<MWorkJob> list, SecondClassAdapter adapter) {
        workJobList.clear();
        workJobList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Unchecked cast of the Serializable extra; the value is null when the caller sent no
        // "jobSelectList".
        workJobSelectedList=(List<MWorkJob>) getIntent().getSerializableExtra("jobSelectList");
        getTradeCls1List();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTabs = (TabLayout) findViewById(R.id.tabLayout);
        animIn = AnimationUtils.loadAnimation(this, R.anim.fade_in_anim);
        animOut = AnimationUtils.loadAnimation(this, R.anim.fade_out_anim);
        leftLV = (ListView) findViewById(R.id.pop_listview_left);
        rightLV = (ListView) findViewById(R.id.pop_listview_right);
        ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
    }

    @Override
    public void setOnClickListener() {
        leftLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes workTradeCls2List because the left adapter was built from
                // that list.
                wtCls2Id = workTradeCls2List.get(position).wtCls2Id;
                getJobList();
                // This test reads workJobList as it stands when the click fires; getJobList only
                // queues the new request, and its reply replaces the right adapter later.
                if (workJobList != null && workJobList.size() != 0) {
                    firstAdapter.setSelectedPosition(position);
                    firstAdapter.notifyDataSetChanged();
                    secondAdapter.notifyDataSetChanged();
                } else {
                    handleResult(workTradeCls2List.get(position).wtCls2Id, "", workTradeCls2List.get(position).wtCls2Nm);
                }
            }
        });
        rightLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggle the clicked job in the selected list
                boolean isFind = false;
                int index = 0;
                MWorkJob selectWorkJob = workJobList.get(position);
                for (int i = 0; i < workJobSelectedList.size(); i++) {
                    MWorkJob tempWorkJob = workJobSelectedList.get(i);
                    if (selectWorkJob.wtCls1Id.equals(tempWorkJob.wtCls1Id)
                            &&selectWorkJob.wtCls2Id.equals(tempWorkJob.wtCls2Id)
                            &&selectWorkJob.jobId.equals(tempWorkJob.jobId)){
                        isFind=true;
                        index=i;
                        break;
                    }
                }
                // Toggle: a match found at index i is removed, otherwise the clicked job is
                // appended, so clicking the same row twice leaves the list as it was.
                if (isFind){
                    workJobSelectedList.remove(index);
                }else {
                    workJobSelectedList.add(selectWorkJob);
                }
                // Both adapters are redrawn because each holds the selected list, which has just
                // changed.
                secondAdapter.setSelectedPosition(position);
                secondAdapter.notifyDataSetChanged();
                firstAdapter.notifyDataSetChanged();
            }
        });
        // The activity's own onClick handles back and submit by view id.
        ibBackOrMenu.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }


    /**
     * Attached to the tab bar in onIcCreate; its onClick reads the view id and returns.
     */
    class OnClickListenerImpl implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}
