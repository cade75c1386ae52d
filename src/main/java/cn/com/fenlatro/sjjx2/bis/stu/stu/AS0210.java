/*
 * Lists a student's internship position applications for one company and lets the student add,
 * edit or delete them. On create it asks the ws0040 service for the company list. When that reply
 * arrives, the first company is selected and its position list is requested. Every reply is
 * dispatched in onResultReceived by method name. cmpId and postList are the shared state: cmpId
 * decides which company's positions are fetched, and postList feeds both the row adapter and the
 * three-position limit. Choosing another company (AS0212) or saving a position (AS0211) comes back
 * through onActivityResult and triggers a fresh position fetch.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS021xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ActionSheetDialog;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0210.Ws0210CmpDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0210.Ws0210PostDto;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 岗位申请
 */
public class AS0210 extends SchBaseActivity implements AS021xConst {

    private TextView                   mtvTitle;
    private ImageButton                mibBackOrMenu;
    private ImageButton                mibAddOrEdit;
    /** 实习企业 */
    private LinearLayout               llCmp;
    private TextView                   tvCmpNm;
    /** 岗位列表 */
    private ListView                   mlistView;
    private LinearLayout               llNoData;
    /** 企业列表 */
    private List<Ws0210CmpDto>         cmpList;
    /** 岗位列表 */
    private List<Ws0210PostDto>        postList;
    /**
     * Rebuilt from scratch on every successful position reply rather than updated in place.
     */
    private PostListAdapter            mAdapter;

    /**
     * ID of the company whose positions are shown and sent as the cmpId of getStationList; null
     * until a non-empty company reply arrives or a company is picked.
     */
    private String                     cmpId;

    /**
     * Views must be looked up before initData starts the request, because its reply writes to
     * tvCmpNm, the add button and the list; listeners are attached last.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0210);

        initView(savedInstanceState);

        initData(savedInstanceState);

        setOnClickListener();
    }

// ********************************************************************************************************* //
// ****************************************************INIT********************************************* //
// ********************************************************************************************************* //

    @Override
    public void initData(Bundle bundle) {
        getCmplist();
    }

    @Override
    public void initView(Bundle bundle) {

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("岗位申请");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        // Its visibility is left as the layout gives it until the company reply decides whether
        // adding is possible.
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // 实习企业
        llCmp = (LinearLayout) findViewById(R.id.llCmp);
        tvCmpNm = (TextView) findViewById(R.id.tvCmpNm);
        // 岗位列表
        mlistView = (ListView) findViewById(R.id.lvPostList);
        llNoData = (LinearLayout) findViewById(R.id.llNoData);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mibAddOrEdit.setOnClickListener(this);
        llCmp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch(v.getId()){
            // 返回
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

            // 新增
            case R.id.ibAddOrEdit:
                // The three-position limit is checked against the last fetched postList. With
                // postList still null, or with 0 to 2 entries, the editor opens; with 3 entries
                // only the toast shows.
                if (postList != null && postList.size() >= 3) {
                    Toast.makeText(this, "每个企业最多申请三个岗位，请删除后新增", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intentAdd = new Intent(this, AS0211.class);
                    // The editor gets the company ID and the name currently shown, so cmpNm is
                    // whatever text tvCmpNm holds.
                    intentAdd.putExtra("cmpId", cmpId);
                    intentAdd.putExtra("cmpNm", tvCmpNm.getText().toString());
                    // Request code 2; the editor reports a successful save with result code 2,
                    // which onActivityResult turns into a list refresh.
                    startActivityForResult(intentAdd, 2);
                }
                break;
            // 实习企业
            case R.id.llCmp:
                // The company picker opens only when at least one company was returned; with an
                // empty or not yet fetched list a tap does nothing.
                if (cmpList != null && cmpList.size() > 0) {
                    startActivityForResult(new Intent(this, AS0212.class), 1);
                }
                break;

            default:
                break;
        }
    }

    /**
     * A reply equal to "SYSTEM_ERR" is dropped with no message, so the screen keeps its previous
     * state. Other replies are routed by the method name given to WebServiceTool.
     */
    @Override
    public void onResultReceived(String res, String methodName) {
        if (!StringUtil.isEquals(res, "SYSTEM_ERR")) {
            switch(methodName){
                case "getStationCmpList":
                    // The anonymous TypeToken subclass keeps the generic List<Ws0210CmpDto> type
                    // so the parser can build the right element class.
                    cmpList = WSHelper.getResData(res, new TypeToken<List<Ws0210CmpDto>>() {
                    }.getType());
                    if (cmpList != null && cmpList.size() > 0) {
                        // The first company in the returned order becomes the default, and its
                        // positions are requested as the second step of the load chain.
                        cmpId = cmpList.get(0).cmpId;
                        tvCmpNm.setText(cmpList.get(0).cmpNm);
                        mibAddOrEdit.setVisibility(View.VISIBLE);
                        getPostlist();
                    } else {
                        // With no company the add button is hidden, so no position can be created
                        // from this screen.
                        tvCmpNm.setText("暂无实习企业");
                        mibAddOrEdit.setVisibility(View.GONE);
                        Toast.makeText(this, "您还未申请实习企业，无法进行岗位申请", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "getStationList":
                    postList = WSHelper.getResData(res, new TypeToken<List<Ws0210PostDto>>() {
                    }.getType());
                    // The adapter is given the same list object as postList, so rows, edit clicks
                    // and delete clicks all index the same entries. A null or empty reply shows
                    // the llNoData panel instead.
                    if (postList != null && postList.size() > 0) {
                        mlistView.setVisibility(View.VISIBLE);
                        llNoData.setVisibility(View.GONE);
                        mAdapter = new PostListAdapter(AS0210.this, postList);
                        mlistView.setAdapter(mAdapter);
                    } else {
                        mlistView.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                    }
                    break;
                // After a delete the whole list is fetched again rather than removing the row
                // locally; this also refreshes the count used by the three-position limit.
                case "deleteStation":
                    getPostlist();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Branches on resultCode, not requestCode. Code 1 carries a chosen company (cmpId, cmpNm) and
     * code 2 means a position was saved. Any other code, including a cancelled return, changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(resultCode){
            case 1:
                cmpId = data.getStringExtra("cmpId");
                tvCmpNm.setText(data.getStringExtra("cmpNm"));
                getPostlist();
                break;
            case 2:
                // 岗位已保存，刷新列表
                getPostlist();
                break;
            default:
                break;
        }

    }

    /**
     * Binds each Ws0210PostDto to a row and wires its edit and delete actions. The list it holds
     * is the activity's postList.
     */
    public class PostListAdapter extends BaseAdapter {
        private List<Ws0210PostDto> listData;
        private Context             context;
        private int                 id;
        public boolean              flage = true;

        public PostListAdapter(Context context, List<Ws0210PostDto> listData) {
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
            // The row position doubles as the item ID.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Ws0210PostDto dto = listData.get(position);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_as0210, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.tvPostNm = (TextView) convertView.findViewById(R.id.tvPostNm);
            viewHolder.tvIsRelatedMajor = (TextView) convertView.findViewById(R.id.tvIsRelatedMajor);
            viewHolder.tvIsAlone = (TextView) convertView.findViewById(R.id.tvIsAlone);
            viewHolder.tvPostDt = (TextView) convertView.findViewById(R.id.tvPostDt);
            viewHolder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
            viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);

            viewHolder.tvPostNm.setText(dto.stationNm);
            // Only the flag value "1" shows 是; any other value shows 否. The same rule applies to
            // indepUndertakeFlg below.
            if (StringUtil.isEquals(dto.stationMajorFlg, "1"))
                viewHolder.tvIsRelatedMajor.setText("是");
            else {
                viewHolder.tvIsRelatedMajor.setText("否");
            }
            if (StringUtil.isEquals(dto.indepUndertakeFlg, "1"))
                viewHolder.tvIsAlone.setText("是");
            else {
                viewHolder.tvIsAlone.setText("否");
            }
            // The period shows as start and end joined by a tilde, for example "start~end".
            viewHolder.tvPostDt.setText(StringUtil.getJoinString(dto.stationStartDate, "~", dto.stationEndDate));

            viewHolder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 修改岗位
                    Intent intent = new Intent();
                    // Sends the DTO at this position with updateFlg "1", so AS0211 fills its form
                    // from it and resubmits its stationId. The cast requires Ws0210PostDto to be
                    // Serializable. Request code 2 makes a saved edit refresh the list.
                    intent.putExtra("postDto", (Serializable) postList.get(position));
                    intent.putExtra("updateFlg", "1");
                    intent.setClass(AS0210.this, AS0211.class);
                    AS0210.this.startActivityForResult(intent, 2);
                }
            });

            viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Delete first asks for confirmation in an action sheet. Only choosing 确定
                    // sends deleteStation; cancelling or tapping outside just dismisses the sheet.
                    new ActionSheetDialog(AS0210.this).builder().setCancelable(true).setCanceledOnTouchOutside(true).setTitle("确定要删除这条记录吗").addSheetItem("确定", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The stationId is read from postList at click time using the position
                            // captured when the row was bound.
                            deletePost(postList.get(position).stationId);
                        }
                    }).show();
                }
            });
            return convertView;
        }

        /**
         * Groups the row's views for binding within a single getView call.
         */
        public class ViewHolder {
            public TextView   tvPostNm;
            public TextView   tvIsRelatedMajor;
            public TextView   tvIsAlone;
            public TextView   tvPostDt;
            public Button     btnDelete;
            public LinearLayout llItem;
        }
    }

    // ********************************************************************************************************* //
    // **************************************************PRIVATE********************************************* //
    // ********************************************************************************************************* //

    /** 获取企业列表 */
    private void getCmplist() {
        // The request is scoped to the current internship period. It runs on asyncThreadPool and
        // returns through onResultReceived as "getStationCmpList".
        JSONObject json = new JSONObject();
        super.setJSONObjectItem(json, "prcPeriodId", super.getPrcPeriodId());
        WebServiceTool wsTool = new WebServiceTool(AS0210.this, json, "ws0040", "getStationCmpList");
        wsTool.setOnResultReceivedListener(AS0210.this);
        asyncThreadPool.execute(wsTool);
    }

    /** 获取岗位列表 */
    private void getPostlist() {
        // Keyed by period and cmpId. It is called after the company reply, a company pick, a save
        // and a delete.
        JSONObject json = new JSONObject();
        super.setJSONObjectItem(json, "prcPeriodId", super.getPrcPeriodId());
        super.setJSONObjectItem(json, "cmpId", cmpId);
        WebServiceTool wsTool = new WebServiceTool(this, json, "ws0040", "getStationList");
        wsTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wsTool);
    }

    /** 删除指定岗位 */
    private void deletePost(String stationId) {
        // Only the stationId is sent; the "deleteStation" reply triggers a list refetch.
        JSONObject json = new JSONObject();
        super.setJSONObjectItem(json, "stationId", stationId);
        WebServiceTool wsTool = new WebServiceTool(this, json, "ws0040", "deleteStation");
        wsTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wsTool);
    }

}
