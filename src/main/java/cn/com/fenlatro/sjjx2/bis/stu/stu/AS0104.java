/*
 * Lists every job of the company named by the "cmpId" extra, requesting it page by page from the
 * "ws0030" service's "getJobInfoOfCmp" call. Each reply appends rows to mList, which the adapter
 * reads directly. The adapter is created on the first good reply, and later replies only notify
 * it. A footer "load more" button raises mCurrentPageNo, removes itself and asks for the next
 * page. The reply handler then adds the footer back or leaves it off, depending on the page count.
 * Tapping a row opens AS0102 with the texts shown in that row.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030JobInfoOfCmpDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0030.Ws0030JobInfoOfCmpPagingDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//查看企业下所有职位列表
public class AS0104 extends SchBaseActivity implements AS003xConst,
        AdapterView.OnItemClickListener {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private ListView mlvJobList;
    private TextView mtvTitle;
    private SimpleAdapter mSimpleAdapter;
    /**
     * Rows gathered across every page loaded so far. myAdapter keeps this same list object, so
     * appending here and calling notifyDataSetChanged is enough to show new rows.
     */
    private List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
    /**
     * The page number starts at 1. It goes up on each footer tap and back down when a later page's
     * request fails.
     */
    private int mCurrentPageNo = 1; //翻页
    /**
     * Stays 0 until the first good reply sets it from totalPageNo.
     */
    private int mTotalPages = 0;

    /**
     * Reused for every request; initCmpJob overwrites only the paging keys before each call.
     */
    private JSONObject mParam;
    /**
     * Inflated once, then added to and removed from the list as pages load.
     */
    private View mFooter;
    /**
     * True until the first good reply, which creates and attaches the adapter exactly once.
     */
    private boolean mIsListInited;
    private String mCmpId;


    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0034);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setListeners();
        setOnClickListener();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mlvJobList = (ListView) this.findViewById(R.id.lvJobList);
        mtvTitle = (TextView) this.findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0035));
        mtvTitle.setVisibility(View.VISIBLE);

        mibBackOrMenu = (ImageButton) this.findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) this.findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);

        mFooter = View.inflate(this, R.layout.list_footer, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The flag is set before the first request, so the adapter exists only after data has
        // arrived.
        mIsListInited = true;

        mCmpId = getIntent().getStringExtra("cmpId");

        mParam = new JSONObject();
        super.setJSONObjectItem(mParam, "cmpId", mCmpId);
        // This screen sends limitFlg "0", while AS0103 sends "1" to the same service.
        super.setJSONObjectItem(mParam, "limitFlg", "0");

        initCmpJob();
    }

    /**
     * Delegates to setOnClickListener. Each Android setter replaces any earlier listener, so
     * calling both still leaves one listener per view.
     */
    private void setListeners() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlvJobList.setOnItemClickListener(this);
        mFooter.findViewById(R.id.btnLoadData).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The page is raised before the request so that initCmpJob sends the new
                        // number. The footer is removed at once, so it cannot be tapped again
                        // while the reply is pending.
                        mCurrentPageNo++;

                        initCmpJob();
                        mlvJobList.removeFooterView(mFooter);
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    // 从服务端获取公司对应的所有职位信息
    private void initCmpJob() {

        // On the first request this sends "0", and afterwards it sends the last totalPageNo
        // received.
        super.setJSONObjectItem(mParam, "total_pages",
                String.valueOf(mTotalPages));
        super.setJSONObjectItem(mParam, "current_page_no",
                String.valueOf(mCurrentPageNo));

        WebServiceTool wsTool = new WebServiceTool(this, mParam,
                "ws0030", "getJobInfoOfCmp");
        wsTool.setOnResultReceivedListener(AS0104.this);
        asyncThreadPool.execute(wsTool);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // The row's own TextViews provide the values, not mList.
        toDetailInfo(AS0104.this, view);
    }

    public void toDetailInfo(Context context, View view) {
        Intent intent = new Intent(context, AS0102.class);
        Bundle bundle = new Bundle();
        bundle.putString("cmpId",
                ((TextView) view.findViewById(R.id.tvCmpId)).getText()
                        .toString()); //cmpId
        bundle.putString("jobId",
                ((TextView) view.findViewById(R.id.tvJobId)).getText()
                        .toString()); //jobId
        bundle.putString("cmpNm",
                ((TextView) view.findViewById(R.id.tvCmpNm)).getText()
                        .toString()); //cmpNm
        bundle.putString("jobNm",
                ((TextView) view.findViewById(R.id.tvJobNm)).getText()
                        .toString()); //jobNm
        // Drops the first three characters of the displayed text, which holds the release label
        // joined with the date in onResultReceived. Text shorter than three characters throws
        // StringIndexOutOfBoundsException.
        bundle.putString(
                "releaseDate",
                ((TextView) view.findViewById(R.id.tvReleaseDate)).getText()
                        .toString().substring(3)); //releaseDate
        bundle.putString("overDue",
                ((TextView) view.findViewById(R.id.tvOverDue)).getText()
                        .toString()); //overDue
        // Every value travels inside a single Bundle stored under "jobBundle".
        intent.putExtra("jobBundle", bundle);
        startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResultReceived(String result, String action) {
        switch ((action) != null ? action : "") {
        case "getJobInfoOfCmp":
            // A SYSTEM_ERR reply for a later page steps the page number back and puts the footer
            // back, so the same page can be requested again.
            if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                Ws0030JobInfoOfCmpPagingDto pagingDto = (Ws0030JobInfoOfCmpPagingDto) WSHelper.getResData(result,
                        new TypeToken<Ws0030JobInfoOfCmpPagingDto>() {
                        }.getType());

                // Updated on every good reply, so the footer rule below always uses the latest
                // page count.
                mTotalPages = pagingDto.totalPageNo;

                List<Ws0030JobInfoOfCmpDto> JobInfoOfCmpDtoList = pagingDto.detailDtoList;
                for (Ws0030JobInfoOfCmpDto mJobInfoOfCmpDto : JobInfoOfCmpDtoList) {
                    Map<String, Object> map = new HashMap<String, Object>();

                    // cmpId comes from this screen's extra, not from the DTO.
                    map.put("cmpId", mCmpId);
                    map.put("cmpNm", mJobInfoOfCmpDto.cmpNm);
                    map.put("jobId", mJobInfoOfCmpDto.jobId);
                    map.put("jobNm", mJobInfoOfCmpDto.jobNm);
                    map.put("releaseDate", StringUtil.getJoinString(getResources().getString(R.string.as0030_release), mJobInfoOfCmpDto.releaseDate));
                    map.put("sendNum",StringUtil.getJoinString(getResources().getString(R.string.send_resume_num), String.valueOf(mJobInfoOfCmpDto.scount)));
                    map.put("browseNum", StringUtil.getJoinString(getResources().getString(R.string.browse_resume_num), String.valueOf(mJobInfoOfCmpDto.browseTimes)));
                    map.put("overDue", mJobInfoOfCmpDto.endDate);
                    mList.add(map);

                }

                // These are passed to the SimpleAdapter constructor, but myAdapter.getView binds
                // each row itself from the map keys.
                String[] from = new String[] { "cmpId", "jobId",
                        "sendedFlg", "cmpNm", "jobNm", "releaseDate", "sendNum",
                        "browseNum", "overDue" };
                int to[] = new int[] { R.id.tvCmpId, R.id.tvJobId,

                R.id.tvCmpNm, R.id.tvJobNm, R.id.tvReleaseDate,
                        R.id.tvAs0030SendNum, R.id.tvAs0030BrowseNum,
                        R.id.tvOverDue };

                // Worked example with 3 pages: the replies for pages 1 and 2 find no footer and
                // add it, and the page 3 reply finds none and adds none. A single page, or no
                // results (page 1 of 0), never gets a footer. The else branch removes a footer
                // that is still attached once the last page arrives.
                if (mlvJobList.getFooterViewsCount() == 0) {
                    if (mCurrentPageNo != mTotalPages
                            && !(mCurrentPageNo == 1 && mTotalPages == 0)) {
                        mlvJobList.addFooterView(mFooter);
                    }
                } else if (mCurrentPageNo == mTotalPages) {
                    mlvJobList.removeFooterView(mFooter);
                }

                // Later pages skip this step because mList is already the adapter's list.
                if (mIsListInited) {
                    mIsListInited = false;
                    mSimpleAdapter = new myAdapter(this, mList,
                            R.layout.item_as003x_cmp_job_list, from, to);
                    mlvJobList.setAdapter(mSimpleAdapter);
                }
                mSimpleAdapter.notifyDataSetChanged();

                // The break sits inside the success branch, and the failure branch simply reaches
                // the end of the switch.
                break;
            } else if (mCurrentPageNo > 1) {
                // Worked example: if the request for page 3 fails, the number goes back to 2 and
                // the footer returns, so the next tap asks for page 3 again. A failed first page
                // changes nothing and leaves no footer.
                mCurrentPageNo--;
                if (mlvJobList.getFooterViewsCount() == 0) {
                    mlvJobList.addFooterView(mFooter);
                }
            }
        }
    }

    /**
     * Keeps the same list reference as the activity and binds each row by hand, storing the found
     * views in a ViewCache tag.
     */
    private class myAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;

        public myAdapter(Context context,
                List<? extends Map<String, ?>> data, int resource,
                String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache cache = null;
            // A new row is inflated only when there is no recycled view, and recycled views
            // already carry their ViewCache as a tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_as003x_cmp_job_list, null);
                cache = new ViewCache();
                cache.as0030Overdue = (TextView) convertView
                        .findViewById(R.id.tvAs0030Overdue);
                cache.cmpId = (TextView) convertView.findViewById(R.id.tvCmpId);
                cache.cmpNm = (TextView) convertView.findViewById(R.id.tvCmpNm);
                cache.jobId = (TextView) convertView.findViewById(R.id.tvJobId);
                cache.jobNm = (TextView) convertView.findViewById(R.id.tvJobNm);
                cache.releaseDate = (TextView) convertView
                        .findViewById(R.id.tvReleaseDate);
                cache.as0030SendNum = (TextView) convertView
                        .findViewById(R.id.tvAs0030SendNum);
                cache.as0030BrowseNum = (TextView) convertView
                        .findViewById(R.id.tvAs0030BrowseNum);
                cache.overDue = (TextView) convertView
                        .findViewById(R.id.tvOverDue);
                convertView.setTag(cache);
            } else {
                cache = (ViewCache) convertView.getTag();
            }
            // Every key read here must hold a non-null value, or toString throws
            // NullPointerException.
            Map<String, ?> data = listData.get(position);
            cache.cmpId.setText(data.get("cmpId").toString());
            cache.cmpNm.setText(data.get("cmpNm").toString());
            cache.jobId.setText(data.get("jobId").toString());
            cache.jobNm.setText(data.get("jobNm").toString());
            cache.releaseDate.setText(data.get("releaseDate").toString());
            cache.as0030SendNum.setText(data.get("sendNum").toString());
            cache.as0030BrowseNum.setText(data.get("browseNum").toString());
            cache.overDue.setText(data.get("overDue").toString());
            // Visibility is set in both branches because a recycled row may still have the state
            // from its previous item.
            if (StringUtil.isEquals(data.get("overDue").toString(), "0")) {
                cache.as0030Overdue.setVisibility(View.GONE);
            } else {
                cache.as0030Overdue.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Holds one row's views so that recycled rows skip the findViewById lookups.
         */
        public final class ViewCache {
            public TextView as0030Overdue;
            public TextView cmpId; // 公司Id
            public TextView cmpNm; // 公司名称
            public TextView jobId; // 职位ID
            public TextView jobNm; // 职位别名
            public TextView releaseDate; // 职位-发布日期
            public TextView as0030SendNum; // 接受简历数
            public TextView as0030BrowseNum; // 被浏览简历数
            public TextView overDue; //“过期”字样
        }
    }
}
