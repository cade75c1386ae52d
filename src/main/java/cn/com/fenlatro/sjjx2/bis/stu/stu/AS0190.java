/*
 * Shows a student's practice assessment results. On creation it queues a web-service request for
 * the assessment list; onResultReceived parses the reply into ws0190Dto, splits its items into an
 * in-school list (reviewCtg "2") and an off-school list, computes a total score capped at 100, and
 * binds one ListView adapter to each list. Both adapters read the shared ws0190Dto, and each list
 * ends with an empty item whose row shows the reviewer remark instead of a score. The off-school
 * adapter also fills a thumbnail grid from resultFileList through GridViewAdapter, whose cells
 * load images with getImg and open a viewer on click. The school id "sjzpc" switches both the
 * total and the shown scores from score to actualScore.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcPicVideoFile;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0190.Ws0190Dto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0190.Ws0190ListDto;

import com.google.gson.jpush.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives the web-service reply through onResultReceived, because getStuAssessResultList
 * registers this activity as the WebServiceTool listener.
 */
public class AS0190 extends SchBaseActivity implements AS004xConst {
    private ListView mlvSchResult;
    private ListView mlvCmpResult;
    private SchResultListViewAdapter mSchResultListViewAdapter;
    private CmpResultListViewAdapter mCmpResultListViewAdapter;
    /**
     * Holds items whose reviewCtg is "2". It is only appended to in onResultReceived and never
     * cleared, and its last element is the empty remark item once the adapters are bound.
     */
    private List<Ws0190ListDto> mSchResultList = new ArrayList<Ws0190ListDto>();
    /**
     * Holds every item whose reviewCtg is not "2", including items where it is null.
     */
    private List<Ws0190ListDto> mCmpResultList = new ArrayList<Ws0190ListDto>();
    private ImageButton ibAddOrEdit;
    private ImageButton ibBackOrMenu;
    private TextView mtvTitle;
    private TextView mtvTotalScore;
    /**
     * Copied from getSchId in initData. Both adapters read it to choose between actualScore and
     * score.
     */
    private String mschId;
    private TextView tvSchPct;
    private TextView tvCmpPct;
    /**
     * Assigned in onResultReceived before either adapter is created. The adapters read its remarks
     * and file list on every getView.
     */
    private Ws0190Dto ws0190Dto;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 设定画面初始化
        setContentView( R.layout.activity_at0190);
        // 取得履行结果
        getStuAssessResultList();


        // The request above is only queued on asyncThreadPool. Its callback writes into the views
        // and lists, so it relies on initView having found them, and initData supplies the mschId
        // the adapters read.
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 取得 ListView对象
        mlvSchResult = (ListView) findViewById(R.id.lvSchResult);
        mlvCmpResult = (ListView) findViewById(R.id.lvCmpResult);
        // 添加 按钮
        ibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // This screen offers no add or edit action, so the button is removed from the layout.
        ibAddOrEdit.setVisibility(View.GONE);
        // 后退 按钮
        ibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        // 抬头
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("实习成绩");
        //总分
        mtvTotalScore = (TextView) findViewById(R.id.tvTotalScore);
        tvSchPct = (TextView) findViewById(R.id.tvSchPct);
        tvCmpPct = (TextView) findViewById(R.id.tvCmpPct);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mschId = super.getSchId();
    }


    /**
     * 取得履行结果
     *
     */
    private void getStuAssessResultList() {
        // Sends the practice period id, plus getInSchId under the key stuId. onResultReceived
        // matches on the same method name, "getStuAssessResultList", given here.
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, "prcPeriodId", super.getPrcPeriodId());
        super.setJSONObjectItem(param, "stuId", super.getInSchId());

        WebServiceTool wst = new WebServiceTool(this, param, "wc0040", "getStuAssessResultList");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }


    @Override
    public void setOnClickListener() {
        // 后退 按钮
        ibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResultReceived(String result, String method) {
        // A null method or the literal reply "SYSTEM_ERR" is dropped without any message to the
        // user.
        if (method == null || StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }
        switch (method) {
            case "getStuAssessResultList":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 取得数据
                    ws0190Dto = (Ws0190Dto) WSHelper.getResData(result, new TypeToken<Ws0190Dto>(){}.getType());
                    // With no result items the method returns before the lists, the total and the
                    // adapters are touched, so both ListViews stay empty.
                    if (ws0190Dto.resultDDtoList == null || ws0190Dto.resultDDtoList.size() == 0) {
                        Toast.makeText(getApplicationContext(), "暂无实习成绩!", Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        double dTotal = 0.0;
                        // For "sjzpc" the weight labels are hidden. Otherwise they are shown only
                        // when both proportions are present; if either is null they are left as
                        // they are.
                        if (StringUtil.isEquals(super.getSchId(), "sjzpc")){
                            tvSchPct.setVisibility(View.GONE);
                            tvCmpPct.setVisibility(View.GONE);
                        }else{
                            if (ws0190Dto.mSchExtPrcPeriod.schProport != null && ws0190Dto.mSchExtPrcPeriod.cmpProport != null) {
                                tvSchPct.setVisibility(View.VISIBLE);
                                tvCmpPct.setVisibility(View.VISIBLE);
                                tvSchPct.setText("权重比例：" + ws0190Dto.mSchExtPrcPeriod.schProport + " %");
                                tvCmpPct.setText("权重比例：" + ws0190Dto.mSchExtPrcPeriod.cmpProport + " %");
                            }
                        }

                        // Each item is sorted into one of the two lists before the checks below.
                        // It is listed even when it later adds nothing to the total.
                        for(int i = 0; i<ws0190Dto.resultDDtoList.size(); i++) {
                            Ws0190ListDto dto = ws0190Dto.resultDDtoList.get(i);
                            if (StringUtil.isEquals(dto.reviewCtg, "2")) {
                                mSchResultList.add(dto);
                            } else {
                                mCmpResultList.add(dto);
                            }
                            // For "sjzpc" the total is the plain sum of actualScore, truncated per
                            // item by intValue. Items without actualScore add nothing, and the
                            // proportions are ignored.
                            if (StringUtil.isEquals(super.getSchId(), "sjzpc")){
                                if (dto.actualScore == null) continue;
                                dTotal+=dto.actualScore.intValue();
                            }else{
                                // Weighting applies when at least one proportion is non-null and
                                // non-zero. Each item is then scaled by its own side's proportion,
                                // and is skipped if that side's proportion or its score is null.
                                // Example: schProport 60 and an in-school score of 80 add 80 ×
                                // 0.60 = 48. When both proportions are null or zero, the raw
                                // scores are summed instead.
                                if((ws0190Dto.mSchExtPrcPeriod.schProport != null
                                  && ws0190Dto.mSchExtPrcPeriod.schProport.intValue() != 0)
                                  ||(ws0190Dto.mSchExtPrcPeriod.cmpProport != null
                                  && ws0190Dto.mSchExtPrcPeriod.cmpProport.intValue() != 0)) {
                                    if (StringUtil.isEquals(dto.reviewCtg, "2")) {
                                        if (dto.score == null || ws0190Dto.mSchExtPrcPeriod.schProport == null) continue;
                                        // The float quotient is put into a BigDecimal and rounded
                                        // half-up to two places. For example, 0.6f, which is
                                        // stored slightly above 0.6, becomes exactly 0.60 before
                                        // the multiply.
                                        BigDecimal bdSch = new BigDecimal(ws0190Dto.mSchExtPrcPeriod.schProport.intValue() / 100F);
                                        double dRatioSch = bdSch.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                                        dTotal += dto.score.intValue()*dRatioSch;
                                    } else {
                                        if (dto.score == null || ws0190Dto.mSchExtPrcPeriod.cmpProport == null) continue;
                                        BigDecimal bdCmp = new BigDecimal(ws0190Dto.mSchExtPrcPeriod.cmpProport.intValue() / 100F);
                                        double dRatioCmp = bdCmp.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
                                        dTotal += dto.score.intValue()*dRatioCmp;
                                    }
                                }else if (dto.score == null) continue;
                                else dTotal += dto.score.intValue();
                            }

                        }
                        double dResult = 0.0;
                        // Only an upper cap applies. Weighted parts of 48 and 57 sum to 105 and
                        // display as "100.0", while a total of 72 displays as "72.0".
                        if (dTotal>100){
                             dResult=100;
                        }else{
                             dResult=dTotal;
                        }
                        mtvTotalScore.setText(String.valueOf(dResult));
                        //评分结果集合追空
                        Ws0190ListDto dto = new Ws0190ListDto();
                        mSchResultList.add(dto);
                        mCmpResultList.add(dto);
                        //校内
                        mSchResultListViewAdapter = new SchResultListViewAdapter(this, mSchResultList);
                        mlvSchResult.setAdapter(mSchResultListViewAdapter);
                        //校外
                        mCmpResultListViewAdapter = new CmpResultListViewAdapter(this, mCmpResultList);
                        mlvCmpResult.setAdapter(mCmpResultListViewAdapter);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 校内适配器
     *
     */
    private class SchResultListViewAdapter extends BaseAdapter {
        Message message;
        Context mContext;
        List<Ws0190ListDto> listData;

        /**
         * Keeps the list by reference, so getCount follows any later change to mSchResultList.
         */
        private SchResultListViewAdapter(Context context, List<Ws0190ListDto> listData) {
            this.mContext = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return  listData.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // The item id is simply the row position.
            return arg0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.as0190_item, null);
                holder = new ViewHolder();
                holder.ll_slide  = (LinearLayout) convertView.findViewById(R.id.ll_slide);
                holder.llMarks = (LinearLayout) convertView.findViewById(R.id.llMarks);
                holder.tvPrcStand = (TextView) convertView.findViewById(R.id.tvPrcStand);
                holder.tvProNm = (TextView) convertView.findViewById(R.id.tvProNm);
                holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
                holder.gridView1 = (GridView) convertView.findViewById(R.id.gridView1);
                // The in-school rows never show file thumbnails; the grid is hidden as soon as the
                // row is inflated.
                holder.gridView1.setVisibility(View.GONE);
                holder.tvMarkContent = (TextView) convertView.findViewById(R.id.tvMarkContent);
                holder.tvScoreStand = (TextView) convertView.findViewById(R.id.tvScoreStand);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            Ws0190ListDto dto = listData.get(index);
            // The final row is the remark row. It hides the score layout and shows reviewerRemark,
            // or "暂无评语" when the remark is empty. Recycled views get both layouts' visibility
            // reset here, so rows that move position display correctly.
            if(index == mSchResultList.size() - 1) {
                holder.llMarks.setVisibility(View.VISIBLE);
                holder.ll_slide.setVisibility(View.GONE);
                if (StringUtil.isEmpty(ws0190Dto.reviewerRemark)) {
                    holder.tvMarkContent.setText("暂无评语");
                }
                else holder.tvMarkContent.setText(ws0190Dto.reviewerRemark);
            } else {
                holder.llMarks.setVisibility(View.GONE);
                holder.ll_slide.setVisibility(View.VISIBLE);
            }
            holder.tvPrcStand.setText("评分标准:" + dto.reviewStandard);
            holder.tvProNm.setText(dto.reviewContent);
            // Shows actualScore for "sjzpc" and score otherwise, with "0" for a missing value.
            // This matches the field the total was summed from in onResultReceived.
            if (StringUtil.isEquals(mschId, "sjzpc")){
                if (dto.actualScore == null){
                    holder.tvScore.setText("0");
                }else{
                    holder.tvScore.setText(String.valueOf(dto.actualScore));
                }
            }else{
                if (dto.score == null){
                    holder.tvScore.setText("0");
                }else{
                    holder.tvScore.setText(String.valueOf(dto.score));
                }
            }
            holder.tvScoreStand.setText("(所占分数"+dto.maxScore+")");
            return convertView;
        }
        /**
         * Stored as the row's tag so that recycled rows skip the findViewById lookups.
         */
        private final class ViewHolder {
            private LinearLayout llMarks;
            private LinearLayout ll_slide;
            public TextView tvPrcStand;
            public TextView tvProNm;
            public TextView tvScore;
            public TextView tvMarkContent;
            public GridView gridView1;
            public TextView tvScoreStand;
        }

    }


    /**
     * 校外适配器
     *
     */
    private class CmpResultListViewAdapter extends BaseAdapter {
        Message message;
        Context mContext;
        List<Ws0190ListDto> listData;

        /**
         * Keeps mCmpResultList by reference, like the in-school adapter.
         */
        private CmpResultListViewAdapter(Context context, List<Ws0190ListDto> listData) {
            this.mContext = context;
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int arg0) {
            return  listData.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.as0190_item, null);
                holder = new ViewHolder();
                holder.ll_slide  = (LinearLayout) convertView.findViewById(R.id.ll_slide);
                holder.llMarks = (LinearLayout) convertView.findViewById(R.id.llMarks);
                holder.tvPrcStand = (TextView) convertView.findViewById(R.id.tvPrcStand);
                holder.tvProNm = (TextView) convertView.findViewById(R.id.tvProNm);
                holder.tvScore = (TextView) convertView.findViewById(R.id.tvScore);
                holder.tvMarkContent = (TextView) convertView.findViewById(R.id.tvMarkContent);
                holder.gridView1 = (GridView) convertView.findViewById(R.id.gridView1);
                holder.tvScoreStand = (TextView) convertView.findViewById(R.id.tvScoreStand);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            Ws0190ListDto dto = listData.get(index);
            // Follows the same remark-row rule as the in-school adapter, but uses
            // reviewerCmpRemark.
            if(index == mCmpResultList.size() - 1) {
                holder.llMarks.setVisibility(View.VISIBLE);
                if (StringUtil.isEmpty(ws0190Dto.reviewerCmpRemark)) {
                    holder.tvMarkContent.setText("暂无评语");
                }
                else holder.tvMarkContent.setText(ws0190Dto.reviewerCmpRemark);
                holder.ll_slide.setVisibility(View.GONE);
            } else {
                holder.llMarks.setVisibility(View.GONE);
                holder.ll_slide.setVisibility(View.VISIBLE);
            }
            holder.tvPrcStand.setText("评分标准:" + dto.reviewStandard);
            holder.tvProNm.setText(dto.reviewContent);
            if (StringUtil.isEquals(mschId, "sjzpc")){
                if (dto.actualScore == null){
                    holder.tvScore.setText("0");
                }else{
                    holder.tvScore.setText(String.valueOf(dto.actualScore));
                }
            }else{
                if (dto.score == null){
                    holder.tvScore.setText("0");
                }else{
                    holder.tvScore.setText(String.valueOf(dto.score));
                }
            }
            holder.tvScoreStand.setText("(所占分数"+dto.maxScore+")");
            // The file grid is rebuilt from resultFileList each time an off-school row is bound.
            // Each map carries the thumbnail url and the videoFlg that GridViewAdapter reads, and
            // paths collects the save paths, without serverUrl, that are handed to the image
            // browser.
            if (ws0190Dto.resultFileList.size() > 0) {
                List<Map<String, Object>> picAin = new ArrayList<>();
                ArrayList<String> paths = new ArrayList<String>();

                for (TSchExtPrcPicVideoFile pic : ws0190Dto.resultFileList) {
                    Map<String, Object> item = new HashMap<>();
                    item.put("fileNm", pic.fileName);
                    item.put("path", pic.savePath);
                    item.put("thumbRelativeUrl", pic.thumbPath);
                    // With a null ImageView no listener is attached, so this call only queues the
                    // thumbnail download into the temp thumbnail folder.
                    getImg(pic.thumbPath, null, null, null);
                    item.put("type", pic.videoFlg);
                    paths.add(pic.savePath);
                    picAin.add(item);
                }
                GridViewAdapter grid = new GridViewAdapter(AS0190.this, picAin, R.layout.item_as0043_grid_item,
                        new String[]{"itemImage"}, new int[]{R.id.imageView1});
                holder.gridView1.setAdapter(grid);
                ListViewUtil.setGridViewHeightBasedOnChildren(holder.gridView1, 3);
                holder.gridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The click position indexes resultFileList directly, which lines up with
                        // the grid because picAin was built in the same order. A videoFlg of "1"
                        // opens the video activity with serverUrl prefixed to the save path. Any
                        // other value opens BrowserActivity at that position, with the full path
                        // and the paths list.
                        if (StringUtil.isEquals("1", ws0190Dto.resultFileList.get(position).videoFlg)) {
                            Intent intent = new Intent(AS0190.this.getActivity(), CommonVideo.class);
                            intent.putExtra("videoUrl", BaseActivity.serverUrl + ws0190Dto.resultFileList.get(position).savePath);
                            AS0190.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(AS0190.this, BrowserActivity.class);
                            intent.putExtra("path", BaseActivity.serverUrl + ws0190Dto.resultFileList.get(position).savePath);
                            intent.putStringArrayListExtra("images", paths);
                            intent.putExtra("position", position);
                            AS0190.this.startActivity(intent);
                        }
                    }
                });
            } else {
                // Rows are given the grid only when files exist; with an empty file list it is
                // hidden.
                holder.gridView1.setVisibility(View.GONE);
            }
            return convertView;
        }
        private final class ViewHolder {
            private LinearLayout llMarks;
            private LinearLayout ll_slide;
            public TextView tvPrcStand;
            public TextView tvProNm;
            public TextView tvScore;
            public TextView tvMarkContent;
            public GridView gridView1;
            public TextView tvScoreStand;
        }

    }

    /**
     * Downloads a thumbnail on asyncThreadPool into the "ws0040" temp thumbnail folder, saved
     * under the url's last path segment; for example, "a/b/c.jpg" is cached as "c.jpg". A url
     * without "/" keeps its whole text, because lastIndexOf returns -1, and blank urls are
     * ignored. The result is rendered only when iv is given, and ivPlay must then also be non-null
     * because both callbacks use it.
     */
    private void getImg(String url, final ImageView iv, final ImageView ivPlay,final String videoFlg) {
        if (!StringUtil.isBlank(url)) {
            ImageUtil.AsyncBitMap ul = new ImageUtil.AsyncBitMap(this, url, FileUtil.getTempImageThumb("ws0040"),
                    url.substring(url.lastIndexOf("/") + 1));
            if (iv != null)
                ul.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                    @Override
                    public void onBmpGot(Bitmap mp) {
                        // A videoFlg of "1" marks a video: it shows the play overlay and dims the
                        // thumbnail to half opacity. The bitmap is scaled to the ImageView's
                        // current width and height.
                        if(StringUtil.isEquals("1",videoFlg) ) {
                            ivPlay.setVisibility(View.VISIBLE);
                            iv.setAlpha(0.5f);
                        }else{
                            ivPlay.setVisibility(View.GONE);
                            iv.setAlpha(1.0f);
                        }
                        ImageUtil.setScaledImg(iv, mp, iv.getWidth(), iv.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        //根据是否是视频显示不同的默认提示图片
                        if(StringUtil.isEquals("1",videoFlg) ) {
                            iv.setImageResource(R.drawable.common_no_video_1);
                        }else{
                            iv.setImageResource(R.drawable.common_no_pic_1);
                        }
                        // On failure the cell keeps the placeholder set above and the error is
                        // only logged.
                        Log.e("as0043", "图片url不正确");
                    }
                });
            asyncThreadPool.execute(ul);
        }
    }
    /**
     * gridView适配器
     */
    private class GridViewAdapter extends SimpleAdapter {

        private LayoutInflater inflater = null;
        private List<? extends Map<String, ?>> listData = null;
        /**
         * Holds the last view bound for each position, keyed by the position as a string. A later
         * bind of the same position replaces the entry.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();

        /**
         * The from/to mapping is passed to SimpleAdapter, but getView is overridden and binds each
         * cell itself from listData.
         */
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
                               int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.listData = data;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View itemView, ViewGroup parent) {
            String positionKey = String.valueOf(position);
            ViewCache viewCache = null;
            if (itemView == null) {
                itemView = inflater.inflate(R.layout.item_as0043_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
                viewCache.ivPlay = (ImageView) itemView.findViewById(R.id.ivPlay);
                itemView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) itemView.getTag();
            }

            // Reads the map built in the off-school adapter. A blank thumbnail url gets a
            // placeholder chosen by videoFlg with no download; any other url is loaded and scaled
            // into the cell by getImg.
            Map<String, ?> bean = listData.get(position);
            String url = (String) bean.get("thumbRelativeUrl");
            String videoFlg = (String) bean.get("type");
            if (StringUtil.isBlank(url)) {
                if(StringUtil.isEquals("1",videoFlg) ) {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_video_1);
                }else{
                    viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                getImg(url, viewCache.imageView1, viewCache.ivPlay,videoFlg);
            }
            positionMap.put(positionKey, itemView);
            return itemView;
        }
        /**
         * Stored as the cell's tag so recycled cells reuse the thumbnail and play-icon views.
         */
        public final class ViewCache {

            public ImageView imageView1;
            public ImageView ivPlay;
        }
    }

}
