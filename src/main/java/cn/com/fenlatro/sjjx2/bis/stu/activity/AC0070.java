/*
 * Lists the student's locally cached reports of three kinds (kind "1" daily log, "2" weekly
 * journal, "3" monthly report) and lets the user reopen or delete each one. The reports are read
 * through RptDBUtil for the current school id and in-school id. getReportCache fills two parallel
 * lists: mrptList holds the RptInfo records and mListData holds the maps the adapter binds. They
 * must stay index-aligned, because item clicks read mrptList by position while deletion removes
 * the same position from both. When a reopened report screen returns, onActivityResult empties
 * both lists and reloads them from the database, and mIsListInited decides whether a new adapter
 * is built or the existing one is notified.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC007xConst;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.RptDBUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.RptInfo;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 报告缓存画面
 * 
 * 
 */
public class AC0070 extends SchBaseActivity implements AC007xConst {

    /* ListView进行初期化 */
    private boolean                 mIsListInited;

    /* 标题 */
    private TextView                mtvTitle;
    /* 提交按钮 */
    private TextView                mSubmit;

    /*返回按钮*/
    private ImageButton mibBackOrMenu;
    /*添加按钮*/
    private ImageButton                mibAddOrEdit;
    
    /* List of my report */
    private ListView                mlvMyReportCache;
    /* No any data */
    private TextView                mtvNoData;

    /* 绑定数据用的list */
    private List<Map<String, Object>>    mListData       = new ArrayList<Map<String, Object>>();
    /* 自定义Adapter */
    private ReportCacheAdapter        myAdapter;
    /* 报告缓存数据 */
    private List<RptInfo> mrptList = new ArrayList<RptInfo>();
    /** 报告缓存SQLITE控制类。 */
    private RptDBUtil          mrptDBUtil;

    /**
     * Order matters: the layout must be set before initView looks up views. initData must run
     * after initView, because the load touches mtvNoData and mlvMyReportCache.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0070);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * 
     * 初始化画面对象。
     * 
     * @param savedInstanceState Bundle对象
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(
        	                R.string.report_cache));
        // 返回按钮
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 添加按钮
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // GONE removes the add button from the layout entirely, so it takes no space; this screen
        // only shows and deletes cached reports.
        mibAddOrEdit.setVisibility(View.GONE);
        // 报告缓存列表
        mlvMyReportCache = (ListView) findViewById(R.id.lvMyReportCache);
        //NoData
        mtvNoData = (TextView) findViewById(R.id.tvNoData);

    }

    /**
     * 画面数据初始化
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Setting the flag before the first load makes getReportCache create and attach the
        // adapter, rather than calling notifyDataSetChanged on an adapter that does not exist yet.
        mIsListInited = true;
        getReportCache();
    }

    /**
     * 设置单击事件监听。
     */
    @Override
    public void setOnClickListener() {
        // -- ListView監聽設置。 --
        mibBackOrMenu.setOnClickListener(this);
        // Each kind opens AS0051, loaded by name, with a Bundle stored under the extra "bundle".
        // Kind "1" sends rptDate with request code 5, kind "2" sends begin, end and week with code
        // 6, and kind "3" sends prcMonth with code 7. Any other kind does nothing. The position
        // indexes mrptList, so it relies on that list matching the displayed rows.
        mlvMyReportCache.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
            	AdapterView<?> parent, View view, int position, long id) {
                //1日志   2周记    3月报
        	if(StringUtil.isEquals(mrptList.get(position).getRptKbn(), "1")){
            	try {
            	    // Class.forName throws if no class has this name; the catch below turns that,
            	    // and any other failure in starting the screen, into a short toast.
            	    Class<?> classsubkbn = Class.forName("cn.com.fenlatro.sjjx2.bis.stu.stu.AS0051");
                            
                            Intent intentsubkbn = new Intent(AC0070.this, classsubkbn);
                            Bundle bdsubkbn = new Bundle();
                            bdsubkbn.putString("prcKbn", "1");  //日志
                            bdsubkbn.putString("rptDate", mrptList.get(position).getRptDetail());//日志时间
                            intentsubkbn.putExtra("bundle", bdsubkbn);
                            startActivityForResult(intentsubkbn, 5);
                            
                        } catch (Exception e) {
                            // The user only sees "SYSTEM_ERR"; the exception itself is discarded.
                            Toast.makeText(AC0070.this, "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
                        }
        	}else if(StringUtil.isEquals(mrptList.get(position).getRptKbn(), "2")){
        	    try {
                            Class<?> classsubkbn = Class.forName("cn.com.fenlatro.sjjx2.bis.stu.stu.AS0051");
                                    
                            Intent intentsubkbn = new Intent(AC0070.this, classsubkbn);
                            Bundle bdsubkbn = new Bundle();
                            bdsubkbn.putString("prcKbn", "2");  //周记
                            bdsubkbn.putString("beginTime", mrptList.get(position).getBeginDate());//开始时间
                            bdsubkbn.putString("endTime", mrptList.get(position).getEndDate());//结束时间
                            // The week number is cut out of the detail text: "第12周" becomes "12",
                            // and a detail already stored as "12" stays "12".
                            bdsubkbn.putString("spinnerWeek", mrptList.get(position).getRptDetail().replace("第", "").replace("周", ""));
                            intentsubkbn.putExtra("bundle", bdsubkbn);
        		// The request code is not checked on return; onActivityResult reloads the list for
        		// every code.
        		startActivityForResult(intentsubkbn, 6);
                            
                        } catch (Exception e) {
                            Toast.makeText(AC0070.this, "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
                        }
        	}else if(StringUtil.isEquals(mrptList.get(position).getRptKbn(), "3")){
        	try {
            	    Class<?> classsubkbn = Class.forName("cn.com.fenlatro.sjjx2.bis.stu.stu.AS0051");
                            
                            Intent intentsubkbn = new Intent(AC0070.this, classsubkbn);
                            Bundle bdsubkbn = new Bundle();
                            bdsubkbn.putString("prcKbn", "3");  //月报
                            bdsubkbn.putString("prcMonth", mrptList.get(position).getRptDetail());//月份
                            intentsubkbn.putExtra("bundle", bdsubkbn);
                            startActivityForResult(intentsubkbn, 7);
                            
                        } catch (Exception e) {
                            Toast.makeText(AC0070.this, "SYSTEM_ERR", Toast.LENGTH_SHORT).show();
                        }
        	}
            }
        });
    }

    /**
     * 检查并跳转至相应画面。
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, because the add button is hidden
        // and given none.
        if (v.getId() == R.id.ibBackOrMenu) {
        // 返回
        	onBackPressed();
        }

    }

    /**
     * 
     * 报告缓存
     * 
     */
    private void getReportCache() {
        //报告缓存数据集合
        mrptDBUtil = new RptDBUtil(this);
        // The student's school id and in-school id scope the query, so only this student's cached
        // reports are listed.
        UserStuDto userstuDto = super.getStuDto();
        //查询报告缓存数据
        RptInfo rInfo = new RptInfo(userstuDto.schId, userstuDto.inSchId);
        // The query result replaces mrptList outright and may be null, which the next check treats
        // the same as empty.
        mrptList = mrptDBUtil.getInfos(rInfo);
        if (mrptList != null && mrptList.size() > 0) {
            mtvNoData.setVisibility(View.GONE);
            mlvMyReportCache.setVisibility(View.VISIBLE);
            Map<String, Object> listData;
            // Each record becomes one map with the keys date, reprotContent and reprotType,
            // matching the adapter's from array. Rows are appended, so mListData must be emptied
            // before any reload; onActivityResult does this.
            for(RptInfo rptinfo: mrptList){
        	listData = new HashMap<String, Object>();
        	listData.put("date",rptinfo.getRptDetail());
        	listData.put("reprotContent",rptinfo.getRptContent());
        	listData.put("reprotType",rptinfo.getRptKbn());
        	mListData.add(listData);
            }
            // The first load builds the adapter over mListData. Later loads reuse it, since it
            // already holds that same list object.
            if (mIsListInited) {
                mIsListInited = false;
        	//初始化Adapter并将自定义的Item布局加入。
                myAdapter = new ReportCacheAdapter(AC0070.this,
                     mListData,
                     R.layout.item_ac0070,
                     new String[] {"date","reprotContent","reprotType"},
                     new int[] {R.id.tvDate,R.id.tvReportContent,R.id.tvReportType});
                mlvMyReportCache.setAdapter(myAdapter);
            } else {
                // The adapter still points at mListData, so notifying is enough to show the
                // refilled rows.
                myAdapter.notifyDataSetChanged();
            }
	} else {
            // When the query returns nothing, the list is hidden and the no-data text is shown in
            // its place.
            mtvNoData.setVisibility(View.VISIBLE);
	    mtvNoData.setText("暂无数据");
	    mlvMyReportCache.setVisibility(View.GONE);
	}

    }
    /**
     * Extends SimpleAdapter, which binds the three map values to the row's text views. getView
     * then replaces the raw kind code with a label, rewrites the weekly date, and wires the row's
     * delete icon.
     */
    private class ReportCacheAdapter extends SimpleAdapter {

        public ReportCacheAdapter(Context context, List<? extends Map<String, ?>> data,  int resource,
                	                    String[] from, int[] to) {
            	            super(context, data, resource, from, to);
        }

        	    @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // super.getView fills the text views from the map first; the code below overwrites two
            // of them.
            final View v = super.getView(position, convertView, parent);
            final TextView tvReportType = (TextView)v.findViewById(R.id.tvReportType); 
            TextView tvDate = (TextView)v.findViewById(R.id.tvDate); 
            ImageView ibDel = (ImageView)v.findViewById(R.id.ibDel); 
            // Reads the same mListData list the adapter was built on, so the map matches the row
            // just bound.
            final Map<String, Object> item = (Map<String, Object>)mListData.get(position);
            		      // 日志类型
            if(StringUtil.isEquals(item.get("reprotType").toString(), "1")){
                       tvReportType.setText("日志");
            }else if(StringUtil.isEquals(item.get("reprotType").toString(), "2")){
                // For a weekly journal a stored detail of "3" is shown as "第3周".
                tvDate.setText(StringUtil.getJoinString("第", item.get("date").toString(),"周"));
                tvReportType.setText("周记");
            }else if(StringUtil.isEquals(item.get("reprotType").toString(), "3")){
                tvReportType.setText("月报");
            }
            
            // A listener is attached on every getView call and captures this row's position and
            // map. Deletion happens only after the user confirms in the dialog.
            ibDel.setOnClickListener(new View.OnClickListener() {
                                
        	@Override
        	public void onClick(View v) {
                new AlertDialog.Builder(AC0070.this)
        		                                           .setMessage("确定删除报告缓存吗？")
        		                                           .setPositiveButton("确定", new DialogInterface.OnClickListener() {
 
        		                                            @Override
        		                                            public void onClick(DialogInterface dialog,
        		                                        	    int which) {
        		                                        	//删除此条报告
        		                                        	mrptDBUtil = new RptDBUtil(AC0070.this);
        		                                                UserStuDto userstuDto = getStuDto();
        		                                        	// The cached report file's path is built from both
        		                                        	// student ids plus the row's kind and date, the same
        		                                        	// values that identify the database record.
        		                                        	String path = FileUtil.getTempRptPath(userstuDto.schId, userstuDto.inSchId,item.get("reprotType").toString(), item.get("date").toString());
        		                                        	// The four-argument RptInfo narrows the query to
        		                                        	// this one report, unlike the two-argument form used
        		                                        	// for listing.
        		                                        	RptInfo rInfo = new RptInfo(userstuDto.schId, userstuDto.inSchId, item.get("reprotType").toString(), item.get("date").toString());
        		                                        	List<RptInfo> rptList = mrptDBUtil.getInfos(rInfo);
        		                                        	// The file and the record are removed only when the
        		                                        	// record is found. File.delete returns false without
        		                                        	// throwing if the file is absent.
        		                                        	if(rptList != null && rptList.size() > 0){
        		                                        	    File file = new File(path);
        		                                        	    //删除文件
        		                                        	    file.delete();
        		                                        	    //删除缓存数据
        		                                        	    mrptDBUtil.delete(rInfo);
        		                                        	}
        		                                        	// The database helper created for this deletion is
        		                                        	// closed once the deletion is finished.
        		                                        	mrptDBUtil.closeDb();
        		                                        	// The row is removed by the position captured when
        		                                        	// the view was bound. notifyDataSetChanged below
        		                                        	// rebinds every view, so later rows get fresh
        		                                        	// positions.
        		                                        	mListData.remove(position);
        		                                        	// 与列表数据保持一致，供点击时按位置取得报告
        		                                        	if(mrptList != null && position < mrptList.size()){
        		                                        	    // Removing the same position from mrptList keeps
        		                                        	    // item clicks pointing at the right record.
        		                                        	    mrptList.remove(position);
        		                                        	}
        		                                        	// When the last row is deleted, the empty state
        		                                        	// replaces the list.
        		                                        	if(mListData.size() == 0){
        		                                        	    mlvMyReportCache.setVisibility(View.GONE);
        		                                        	    mtvNoData.setVisibility(View.VISIBLE);
        		                                        	    mtvNoData.setText("暂无数据");
        		                                        	}
        		                                                // Redraws the list so the deleted row disappears.
        		                                                if (myAdapter != null) {
        		                        	                    myAdapter.notifyDataSetChanged();
         		                        	                }
        		                                        }
        		                                    }).setNegativeButton("取消",new DialogInterface.OnClickListener() {
        		                                    	@Override
        		                        	        public void onClick(DialogInterface dialog, int which) {
        		                                    		
        		                        	         }
        		                                 }).show();
                
        	}
            });
            return v;
        }
    }

    /**
     * Activity关闭时候回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
    	// Runs when any screen started from here returns, whatever the request or result code. It
    	// rebuilds everything from the database so changes made there show up.
    	super.onActivityResult(requestCode, resultCode, data);
    	// Forces getReportCache to build and attach a new adapter instead of only notifying the
    	// old one.
    	mIsListInited = true;
    	mrptDBUtil = null;
    	// mListData must be emptied because getReportCache appends to it; without this, every row
    	// would appear twice.
    	mListData.clear();
    	if(mrptList != null && mrptList.size() > 0){
    	    mrptList.clear();
    	}
	if (myAdapter != null) {
            // Notifying after the clear keeps the old adapter consistent with its now-empty data
            // before the reload.
            myAdapter.notifyDataSetChanged();
         }
    	
    	getReportCache();
    }
    /**
     * This screen makes no web service calls, so there is nothing to handle here.
     */
    @Override
    public void onResultReceived(String result, String apiName) {
        
    }
}
