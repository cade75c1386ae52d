/*
 * Shows one salary report record for an internship period and lets the student redo it. On
 * creation it sends a web service request built from the period id and the "wfNo" extra, and fills
 * the labels when onResultReceived gets the reply. The reply's remarks and verifyFlg decide which
 * rows, status colours and bottom controls are visible. When the reply has attachments, it fills a
 * three-column grid whose cells load thumbnails asynchronously. Tapping a cell opens an image
 * browser, and the edit or resubmit control asks for confirmation before opening AS0140 with the
 * loaded record.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040SalaryDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040SalaryFileDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040SalaryListDto;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AS0141 extends SchBaseActivity {
    private TextView tvStuNm;
    private TextView disadoptReason;
    private TextView auditState;
    private TextView tvPrcDept;
    private TextView tvPrcStation;
    private TextView tvNeekSure;
    private TextView tvResonLeave;
    private TextView tvPrcPeriod;
    private TextView tvActionTime;
    private LinearLayout llBottomBtns;
    private Button btnEdit;
    private TextView tvSubmit;
    private GridView mgridView1;//附件
    /**
     * Relative attachment paths, appended by setImage in attachment order; the whole list is
     * handed to the browser so it can page through every image.
     */
    private ArrayList<String> imgs = new ArrayList<String>();
    /**
     * One map per attachment with keys fileNm, path and thumbRelativeUrl; the grid adapter reads
     * thumbRelativeUrl and "type", and since no "type" key is put, every cell is treated as a
     * picture.
     */
    private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>();//图片适配器
    private ImageButton mibBackOrMenu;// 返回菜单按钮
    /**
     * Attachment list from the reply; grid click positions index it directly, which works because
     * mAdapterList is built from it in the same order.
     */
    private List<Ws0040SalaryFileDto> mFileNameList;
    private RelativeLayout rlNew;
    private RelativeLayout rlDisadoptReason;
    private View line;
    private View line1;
    /**
     * Record from the latest reply; stays null until a reply parses, and is what gets passed to
     * AS0140 as "data".
     */
    private Ws0040SalaryListDto salaryListDto;

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // Only starts the request; views are filled later, when the reply reaches
        // onResultReceived.
        getSalaryDetailInfo();
    }

    /**
     * 初始化控件内容
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        tvStuNm = (TextView) findViewById(R.id.tvStuNm);
        disadoptReason = (TextView) findViewById(R.id.disadoptReason);
        auditState = (TextView) findViewById(R.id.auditState);
        tvPrcDept = (TextView) findViewById(R.id.tvPrcDept);
        tvNeekSure = (TextView) findViewById(R.id.tvNeekSure);
        tvResonLeave = (TextView) findViewById(R.id.tvResonLeave);
        tvPrcStation = (TextView) findViewById(R.id.tvPrcStation);
        rlDisadoptReason = (RelativeLayout) findViewById(R.id.rlDisadoptReason);
        // This label is bound to the view id huomian and receives prcPeriodCtg.
        tvPrcPeriod = (TextView) findViewById(R.id.huomian);
        tvActionTime = (TextView) findViewById(R.id.tvActionTime);
        mgridView1 = (GridView) findViewById(R.id.gridView1);//附件关联
        llBottomBtns = (LinearLayout) findViewById(R.id.llBottomBtns);
        btnEdit = (Button) findViewById(R.id.btnEdit);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        line = findViewById(R.id.line);
        rlNew = (RelativeLayout) findViewById(R.id.rlNew);
        line1 = findViewById(R.id.line1);
    }

    /**
     * 获取工资明细信息
     */
    private void getSalaryDetailInfo() {
        // Request body: prcPeriodId from the base class, and salaryMonth taken from the "wfNo"
        // intent extra.
        JSONObject jsonObj = new JSONObject();
        setJSONObjectItem(jsonObj, "prcPeriodId", getPrcPeriodId());// 实习周期ID
        setJSONObjectItem(jsonObj, "salaryMonth", this.getIntent().getStringExtra("wfNo"));// 工资月
        // The call targets "wc0030" with method "getSalaryDetailInfo", the same name the switch in
        // onResultReceived matches on.
        WebServiceTool webServiceToolCompany = new WebServiceTool(this, jsonObj, "wc0030",
                "getSalaryDetailInfo");
        webServiceToolCompany.setOnResultReceivedListener(this);// 接口回调
        // The listener is registered before the task is queued, so the reply always has somewhere
        // to go; the call runs on the shared thread pool.
        asyncThreadPool.execute(webServiceToolCompany);

    }

    @Override
    public void onResultReceived(String ret, String apiName) {
        // Only the "getSalaryDetailInfo" reply is handled; any other api name is ignored.
        switch (apiName) {
            case "getSalaryDetailInfo":
                String result = ret;
                // 判断服务器是否有返回
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    return;
                }
                // 获取服务器返回的参数
                Ws0040SalaryDto ws0040Dto = (Ws0040SalaryDto) WSHelper.getResData(result, new TypeToken<Ws0040SalaryDto>() {
                }.getType());
                salaryListDto = ws0040Dto.wc0030SalaryDto;
                // 工资月显示为 yyyy-MM 形式
                String showSN;
                // Requires salaryMonth to have at least four characters, e.g. "202403" becomes
                // "2024" + "-" + "03" = "2024-03"; a shorter value makes substring throw
                // StringIndexOutOfBoundsException.
                showSN = salaryListDto.salaryMonth.substring(0, 4) + "-" + salaryListDto.salaryMonth.substring(4, salaryListDto.salaryMonth.length());
                tvNeekSure.setText(showSN);
                tvPrcStation.setText(salaryListDto.salary + "元");
                // Both dates go through DateUtil.getShowDate and get a suffix saying paid or
                // reported.
                tvPrcDept.setText(DateUtil.getShowDate(salaryListDto.salaryDate) + "发放");
                tvStuNm.setText(salaryListDto.stuNm);
                tvResonLeave.setText(salaryListDto.reportRemark);
                tvActionTime.setText(DateUtil.getShowDate(salaryListDto.reportDt) + "上报");
                tvPrcPeriod.setText(salaryListDto.prcPeriodCtg);
                disadoptReason.setText(salaryListDto.verifyRemark);
                // 新上报时的备注
                if (!StringUtil.isEmpty(salaryListDto.reportRemark)) {
                    rlNew.setVisibility(View.VISIBLE);
                    tvResonLeave.setText(salaryListDto.reportRemark);
                    line1.setVisibility(View.VISIBLE);
                } else {
                    rlNew.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                }
                // 审核备注
                if (!StringUtil.isEmpty(salaryListDto.verifyRemark)) {
                    rlDisadoptReason.setVisibility(View.VISIBLE);
                    disadoptReason.setText(salaryListDto.verifyRemark);
                    line.setVisibility(View.VISIBLE);
                } else {
                    rlDisadoptReason.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
                // 未通过
                if (StringUtil.isEquals(salaryListDto.verifyFlg, "0")) {
                    auditState.setText("未通过");
                    auditState.setTextColor(getResources().getColor(R.color.red_text));
                    llBottomBtns.setVisibility(View.GONE);
                    tvSubmit.setVisibility(View.VISIBLE);
                }
                // 已通过
                else if (StringUtil.isEquals(salaryListDto.verifyFlg, "1")) {
                    auditState.setText("已通过");
                    auditState.setTextColor(getResources().getColor(R.color.green));
                    llBottomBtns.setVisibility(View.GONE);
                    tvSubmit.setVisibility(View.GONE);
                }
                // 审核中
                else if (StringUtil.isEquals(salaryListDto.verifyFlg, "9")) {
                    auditState.setText("审核中");
                    auditState.setTextColor(getResources().getColor(R.color.orange_text));
                    llBottomBtns.setVisibility(View.VISIBLE);
                    tvSubmit.setVisibility(View.GONE);
                }
                // 附件
                mFileNameList = ws0040Dto.picList;// 附件信息列表
                // 有附件时显示图片
                if (mFileNameList != null && mFileNameList.size() > 0) {
                    mgridView1.setVisibility(View.VISIBLE);
                    setImage();
                } else {
                    mgridView1.setVisibility(View.GONE);
                }
                break;
        }

    }

    /**
     * 设置监听器
     */
    @Override
    public void setOnClickListener() {
        // All three controls share this activity's onClick.
        mibBackOrMenu.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

    }

    /**
     * Activity启动入口
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The views are bound before initData and setOnClickListener, because the reply callback
        // and the listeners both use these fields.
        setContentView(R.layout.activity_as0141);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onClick(View v) {
        // The edit button and the resubmit label share one confirmation flow.
        switch (v.getId()) {
            case R.id.btnEdit:
            case R.id.tvSubmit:
                new AlertDialog.Builder(this).setMessage("重新填写将失去已存在的数据！")
                        .setPositiveButton("重新填写", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // AS0140 gets indexFlg "1" and the current record; because
                                // putExtra takes the record, Ws0040SalaryListDto must be
                                // Serializable or Parcelable, and this screen finishes right after
                                // starting it.
                                Intent intent = new Intent(AS0141.this, AS0140.class);
                                intent.putExtra("indexFlg","1");
                                intent.putExtra("data",salaryListDto);
                                startActivityForResult(intent, 27);
                                finish();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel does nothing extra; the dialog simply closes.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
                break;
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
        }
    }

    /**
     * Builds one adapter map per attachment, queues a background load for each path with no target
     * view, then attaches the adapter and click handler to the grid.
     */
    private void setImage() {
        // 构建map加入到listdata对象
        Map<String, Object> map;
        for (Ws0040SalaryFileDto fi : mFileNameList) {
            map = new HashMap<String, Object>();
            map.put("fileNm", fi.fileNm);
            map.put("path", fi.filePath);
            map.put("thumbRelativeUrl", fi.filePath);
            getImg(fi.filePath, null, null, null);
            imgs.add(fi.filePath);
            mAdapterList.add(map);
        }
        GridViewAdapter listItemAdapter = new GridViewAdapter(this, mAdapterList,// listItem数据源实现
                R.layout.item_as0043_grid_item, new String[]{"itemImage"}, new int[]{R.id.imageView1});
        mgridView1.setAdapter(listItemAdapter);
        // 设置显示三列
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView1, 3);
        mgridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 传递点击动态索引
                Intent intent = new Intent(AS0141.this, BrowserActivity.class);// 实例化Intent
                // 传递url
                intent.putExtra("path", serverUrl + mFileNameList.get(position).filePath);
                intent.putStringArrayListExtra("images", imgs);
                intent.putExtra("position", position);
                startActivity(intent);// 启动Activity
            }
        });
    }

    /**
     * Loads one thumbnail on the thread pool and, when imageView is given, puts it into that view;
     * blank URLs are skipped entirely.
     */
    private void getImg(String url, final ImageView imageView,
                        final ImageView playIcon, final String videoFlg) {
        if (!StringUtil.isBlank(url)) {
            // The cached file is named after the text following the last '/', e.g. "a/b/c.jpg"
            // gives "c.jpg"; with no '/', lastIndexOf returns -1, so index 0 keeps the whole URL.
            ImageUtil.AsyncBitMap myAsyncTask = new ImageUtil.AsyncBitMap(AS0141.this, url,
                    FileUtil.getTempImageThumb("wc0120"), url.substring(url
                    .lastIndexOf("/") + 1));
            // 获取到任务信息bitmap的控制设置
            if (imageView != null) {
                // Without a target view no listener is set, so the task only fetches the image
                // into the temp thumbnail folder.
                myAsyncTask
                        .setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                            @Override
                            public void onBmpGot(Bitmap bitmap) {
                                // Video items show the play icon over a half-transparent image;
                                // other items hide the icon and stay fully opaque.
                                if (StringUtil.isEquals("1", videoFlg)) {
                                    playIcon.setVisibility(View.VISIBLE);
                                    imageView.setAlpha((float) 0.5);
                                } else {
                                    playIcon.setVisibility(View.GONE);
                                    imageView.setAlpha((float) 1);
                                }
                                ImageUtil.setScaledImg(imageView, bitmap,
                                        imageView.getWidth(),
                                        imageView.getHeight());
                            }

                            @Override
                            public void onLoadBmpFailed() {
                                // On a failed load, a placeholder is chosen by the same video
                                // flag.
                                if (StringUtil.isEquals("1", videoFlg)) {
                                    imageView
                                            .setImageResource(R.drawable.common_no_video_1);
                                } else {
                                    imageView
                                            .setImageResource(R.drawable.common_no_pic_1);
                                }
                                Log.e("as0043", "图片url不正确");

                            }
                        });
            }
            asyncThreadPool.execute(myAsyncTask);

        }
    }

    /**
     * Grid adapter that keeps SimpleAdapter's data handling but replaces the cell binding with
     * asynchronous thumbnail loading.
     */
    private final class GridViewAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;
        private LayoutInflater inflater;
        /**
         * Maps a position, as a string, to the view last returned for it; each call to getView
         * overwrites the entry.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();

        public GridViewAdapter(Context context,
                               List<? extends Map<String, ?>> listData, int resource,
                               String[] from, int[] to) {
            super(context, listData, resource, from, to);
            this.listData = listData;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String key = String.valueOf(position);
            final ViewCache viewCache;
            // Cells are inflated once and their child views are kept in the tag; recycled cells
            // reuse the cached views instead of searching again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_as0043_grid_item,
                        null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView
                        .findViewById(R.id.imageView1);
                viewCache.ivPlay = (ImageView) convertView
                        .findViewById(R.id.ivPlay);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            Map<String, ?> dataMap = listData.get(position);
            final String thumbRelativeUrl = (String) dataMap
                    .get("thumbRelativeUrl");
            // Read under "type"; null when absent, which counts as not a video.
            final String videoFlg = (String) dataMap.get("type");

            // A blank thumbnail path gets a placeholder at once; otherwise each getView call
            // starts a new async load into the cell.
            if (StringUtil.isBlank(thumbRelativeUrl)) {
                if (StringUtil.isEquals("1", videoFlg)) {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                getImg(thumbRelativeUrl, viewCache.imageView1, viewCache.ivPlay, videoFlg);
            }

            // 重新赋值
            positionMap.put(key, convertView);

            return convertView;
        }

        /**
         * Holds a cell's image view and its play icon so that recycled cells can skip
         * findViewById.
         */
        public final class ViewCache {
            public ImageView imageView1;
            public ImageView ivPlay;
        }
    }
}
