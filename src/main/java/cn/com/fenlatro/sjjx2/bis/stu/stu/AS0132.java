/*
 * Shows the details of one student leave request and lets the student withdraw it while it is
 * still pending. The workflow number arrives as the "wfNo" intent extra. initData sends it to the
 * "wc0120" web service on asyncThreadPool, and the reply comes back through onResultReceived,
 * which fills the views from a Wc0120StuLeaveDto. Student and approver photos and the attachment
 * thumbnails then load asynchronously into those views. Withdrawing goes through a confirmation
 * dialog and revokeLeave, and a successful reply returns RESULT_OK to the caller and closes the
 * screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.DateUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.stu.wc0120.Wc0120AttachFileDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0120.Wc0120StuLeaveDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*
 * 学生请假审核
 */
public class AS0132 extends SchBaseActivity {
    // 附件
    private ArrayList<String> imgs = new ArrayList<String>();
    /**
     * Attachment thumbnail grid; it stays GONE unless the detail reply contains at least one
     * attachment.
     */
    private GridView mgridView1; //附件gridview
    private ImageView line;

    private ImageButton mibBackOrMenu;

    private CircleImageView mIcon, mivIcon, mivIcon1;
    /**
     * Workflow number read from the intent; it is used both to load the detail and to revoke the
     * request.
     */
    private String wfNO;
    private String mDownloadFilePath;
    private ListView mlvAS0043Attachment;
    private TextView tvStuNm, auditState, tvPrcDept, tvNeekSure, tvPrcStation, tvResonLeave, tvApprovalTime,
            tvApproval, approvalNm, myNm, tvAction, tvActionTime;
    /**
     * Rows for the rejection reason and the exemption label; the detail reply decides whether each
     * one is shown.
     */
    private RelativeLayout mRlDisadoptReason,mrlhuomian;
    private TextView mtvhuomian;

    private TextView mtvDisadoptReason;
    /**
     * Attachments from the last detail reply, in grid order, so a grid position can index straight
     * into this list when an item is clicked.
     */
    private List<Wc0120AttachFileDto> mFileNameList;
    private List<Wc0120AttachFileDto> mPrcFileList;

    private Button btnRevoke;

    /**
     * One map per attachment, built by setImage in the same order as mFileNameList and backing
     * GridViewAdapter.
     */
    private List<Map<String, Object>> mAdapterList = new ArrayList<Map<String, Object>>();
    /**
     * Bottom bar that holds the revoke button; it is made visible only for adoptFlg "9", so a
     * request can be withdrawn only while it is pending.
     */
    private LinearLayout llBottomBtns;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        // The content view must be set before initView, because findViewById can only resolve ids
        // once the layout is inflated.
        setContentView(R.layout.activity_as0122);

        // Views初始化
        initView(savedInstanceState);
        // Data初始化
        initData(savedInstanceState);
        // 设置监听
        setOnClickListener();

    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        mIcon = (CircleImageView) findViewById(R.id.ivImage);

        tvStuNm = (TextView) findViewById(R.id.tvStuNm);

        auditState = (TextView) findViewById(R.id.auditState);

        tvPrcDept = (TextView) findViewById(R.id.tvPrcDept);

        tvNeekSure = (TextView) findViewById(R.id.tvNeekSure);

        tvPrcStation = (TextView) findViewById(R.id.tvPrcStation);

        tvResonLeave = (TextView) findViewById(R.id.tvResonLeave);

        tvApprovalTime = (TextView) findViewById(R.id.tvApprovalTime);

        tvApproval = (TextView) findViewById(R.id.tvApproval);

        approvalNm = (TextView) findViewById(R.id.approvalNm);

        mivIcon1 = (CircleImageView) findViewById(R.id.mivIcon1);

        line = (ImageView) findViewById(R.id.line);

        tvActionTime = (TextView) findViewById(R.id.tvActionTime);

        tvAction = (TextView) findViewById(R.id.tvAction);

        myNm = (TextView) findViewById(R.id.myNm);

        mivIcon = (CircleImageView) findViewById(R.id.mivIcon);

        btnRevoke = (Button) findViewById(R.id.btnRevoke);

        mgridView1 = (GridView) findViewById(R.id.gridView1);

        llBottomBtns = (LinearLayout) findViewById(R.id.llBottomBtns);

        mRlDisadoptReason = (RelativeLayout) findViewById(R.id.rlDisadoptReason);

        mtvDisadoptReason = (TextView) findViewById(R.id.disadoptReason);

        mrlhuomian = (RelativeLayout) findViewById(R.id.rlhuomian);
        mtvhuomian = (TextView) findViewById(R.id.huomian);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing "wfNo" extra leaves wfNO null, and that null is sent as-is in both requests.
        Intent intentGet = getIntent();
        wfNO = intentGet.getStringExtra("wfNo");

        // Starts the only detail request; the screen stays in its layout state until
        // onResultReceived handles "getLeaveDetail".
        getLeaveDetail(wfNO);

    }

    @Override
    public void setOnClickListener() {

        mibBackOrMenu.setOnClickListener(this);
        // Revoking needs a second confirmation; only the positive button sends the request, and
        // the cancel button just closes the dialog.
        btnRevoke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(AS0132.this);
                alertDialog.setMessage("确认撤销请假？");
                // 点击确认按钮
                alertDialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        revokeLeave(wfNO);
                    }
                });
                // 点击取消按钮
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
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

    /**
     * 撤回请假
     * 
     * @param wfLogId
     *            流程单据id
     */
    private void revokeLeave(String wfLogId) {
        // The request body holds only the "wfNo" key; the method name "revokeLeave" is the label
        // that onResultReceived later switches on.
        JSONObject joParams = new JSONObject();
        super.setJSONObjectItem(joParams, "wfNo", wfLogId);
        WebServiceTool aInfoTool = new WebServiceTool(this, joParams, "wc0120", "revokeLeave");
        aInfoTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(aInfoTool);
    }

    /**
     * 请假审批详情
     * 
     * @param wfLogId
     *            流程单据id
     */
    private void getLeaveDetail(String wfLogId) {
        // Same request shape as revokeLeave; only the method name differs, and it selects the
        // "getLeaveDetail" branch of the result callback.
        JSONObject joParams = new JSONObject();
        super.setJSONObjectItem(joParams, "wfNo", wfLogId);
        WebServiceTool aInfoTool = new WebServiceTool(this, joParams, "wc0120", "getLeaveDetail");
        aInfoTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(aInfoTool);
    }

    @Override
    public void onResultReceived(String result, String method) {
        switch (method) {
            case "getLeaveDetail":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // A null DTO, from an empty or unparseable reply, skips all view updates and
                    // leaves the layout defaults in place.
                    final Wc0120StuLeaveDto stuLeaveDto = WSHelper.getResData(result, Wc0120StuLeaveDto.class);
                    if (stuLeaveDto != null) {
                        tvStuNm.setText(stuLeaveDto.stuNm);

                        myNm.setText(stuLeaveDto.stuNm);

                        // adoptFlg picks the state: "0" rejected with reason, "1" approved, "2"
                        // withdrawn, "9" pending. Any other value changes none of these views.
                        if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "0")) {// 已拒绝

                            auditState.setText("未通过");
                            tvApproval.setText("已拒绝");
                            tvApproval.setTextColor(getResources().getColor(R.color.red_text));
                            auditState.setTextColor(getResources().getColor(R.color.red_text));
                            llBottomBtns.setVisibility(View.GONE);
                            // The rejection reason row appears only in the rejected case; the
                            // other known states hide it explicitly.
                            mRlDisadoptReason.setVisibility(View.VISIBLE);
                            mtvDisadoptReason.setText(stuLeaveDto.disadoptReason);

                        } else if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "1")) {// 已同意

                            auditState.setText("已通过");
                            tvApproval.setText("已同意");
                            mRlDisadoptReason.setVisibility(View.GONE);
                            tvApproval.setTextColor(getResources().getColor(R.color.green));
                            auditState.setTextColor(getResources().getColor(R.color.green));
                            llBottomBtns.setVisibility(View.GONE);
                        } else if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "2")) {// 已撤回

                            auditState.setText("已撤回");
                            // Only the withdrawn state writes tvAction and clears the approver
                            // status text, so no approval result is shown for a request the
                            // student took back.
                            tvAction.setText("已撤回");
                            auditState.setTextColor(getResources().getColor(R.color.gray_text));
                            tvApproval.setText("");
                            mRlDisadoptReason.setVisibility(View.GONE);
                            llBottomBtns.setVisibility(View.GONE);
                        } else if (StringUtil.isEquals(stuLeaveDto.adoptFlg, "9")) {// 未处理
                            auditState.setText("未处理");
                            tvApproval.setText("审核中");
                            mRlDisadoptReason.setVisibility(View.GONE);
                            tvApproval.setTextColor(getResources().getColor(R.color.orange_text));
                            auditState.setTextColor(getResources().getColor(R.color.orange_text));
                            llBottomBtns.setVisibility(View.VISIBLE);
                        }
                        // The exemption row shows when either flag is "1". For example,
                        // noWriteDailyRptFlg "1" with noSignFlg "0" gives "日志豁免", and both set to
                        // "1" gives the combined label.
                        if (StringUtil.isEquals(stuLeaveDto.noWriteDailyRptFlg, "1")|| StringUtil.isEquals(stuLeaveDto.noSignFlg, "1")) {
                            mrlhuomian.setVisibility(View.VISIBLE);
                            if(StringUtil.isEquals(stuLeaveDto.noWriteDailyRptFlg, "1") && !StringUtil.isEquals(stuLeaveDto.noSignFlg, "1")){
                                mtvhuomian.setText("日志豁免");
                            }else if(!StringUtil.isEquals(stuLeaveDto.noWriteDailyRptFlg, "1") && StringUtil.isEquals(stuLeaveDto.noSignFlg, "1")){
                                mtvhuomian.setText("考勤豁免");
                            }else if(StringUtil.isEquals(stuLeaveDto.noWriteDailyRptFlg, "1") && StringUtil.isEquals(stuLeaveDto.noSignFlg, "1")){
                                mtvhuomian.setText("考勤豁免,日志豁免");
                            }
                        }else{
                            mrlhuomian.setVisibility(View.GONE);
                        }

                        tvPrcDept.setText(stuLeaveDto.stuLeaveCtgNm);

                        tvNeekSure.setText(stuLeaveDto.beginYmd);

                        tvPrcStation.setText(stuLeaveDto.endYmd);

                        tvResonLeave.setText(stuLeaveDto.leaReason);

                        tvActionTime.setText(stuLeaveDto.createDt);
                        // An empty approver name falls back to a generic teacher label, so the row
                        // is never blank.
                        if (!StringUtil.isEmpty(stuLeaveDto.adoptInSchNm)) {
                            approvalNm.setText(stuLeaveDto.adoptInSchNm);
                        } else {
                            approvalNm.setText("教师");
                        }

                        // adoptDt is passed through DateUtil.getShowUpdateDt for display rather
                        // than shown raw.
                        tvApprovalTime.setText(DateUtil.getShowUpdateDt(stuLeaveDto.adoptDt));
                        // Prefixes a slash to the student's relative photo path. The cache file
                        // name taken below is whatever follows the last "/".
                        final String photoPath = "/" + stuLeaveDto.photoPathM;
                        if (stuLeaveDto.teaPhotoPathM != null){
                            // Swaps the ".m." segment of the teacher photo path for ".b." before
                            // loading. For example, "t/1/p.m.jpg" becomes "t/1/p.b.jpg", which is
                            // cached as "p.b.jpg" under the "wc0120" temp image folder.
                            String relativePath = stuLeaveDto.teaPhotoPathM.replace(".m.", ".b.");
                            ImageUtil.AsyncBitMap async = new ImageUtil.AsyncBitMap(getActivity(), relativePath,
                                    FileUtil.getTempImagePath("wc0120"),
                                    relativePath.substring(relativePath.lastIndexOf("/") + 1));
                            async.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                                @Override
                                public void onLoadBmpFailed() {
                                    // If loading fails, the generic head picture is shown, because
                                    // no gender is checked for the teacher.
                                    mivIcon1.setImageResource(R.drawable.common_default_head_pic);
                                }
                                @Override
                                public void onBmpGot(Bitmap img) {
                                    ImageUtil.setScaledImg(mivIcon1, img);
                                }
                            });
                            asyncThreadPool.execute(async);
                        }
                        // The student photo fills two views, the header icon and the timeline
                        // icon, so every branch below sets both to keep them the same.
                        if (!StringUtil.isBlank(photoPath)) {
                            ImageUtil.AsyncBitMap async = new ImageUtil.AsyncBitMap(getActivity(), photoPath,
                                    FileUtil.getTempImagePath("wc0120"),
                                    photoPath.substring(photoPath.lastIndexOf("/") + 1));
                            async.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                                @Override
                                public void onLoadBmpFailed() {
                                    // A gender of "1" selects the default head picture; any other
                                    // value, including null, selects the woman variant.
                                    if(StringUtil.isEquals(stuLeaveDto.gender, "1")){
                                        mivIcon.setImageResource(R.drawable.common_default_head_pic);
                                        mIcon.setImageResource(R.drawable.common_default_head_pic);
                                    }else{
                                        mivIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                                        mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                                    }
                                }
                                @Override
                                public void onBmpGot(Bitmap img) {
                                    ImageUtil.setScaledImg(mivIcon, img);
                                    ImageUtil.setScaledImg(mIcon, img);
                                }
                            });
                            asyncThreadPool.execute(async);
                        } else {
                            if(StringUtil.isEquals(stuLeaveDto.gender, "1")){
                                mivIcon.setImageResource(R.drawable.common_default_head_pic);
                                mIcon.setImageResource(R.drawable.common_default_head_pic);
                            }else{
                                mivIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                                mIcon.setImageResource(R.drawable.common_default_head_pic_woman);
                            }
                        }
                        // Attachments are optional: a null or empty list hides the grid, and
                        // otherwise setImage builds the adapter.
                        mFileNameList = stuLeaveDto.fileDtoList;
                        if (mFileNameList != null && mFileNameList.size() > 0) {
                            mgridView1.setVisibility(View.VISIBLE);
                            setImage();
                        }else {
                            mgridView1.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case "revokeLeave":
                // On success, RESULT_OK tells the calling screen the request changed, and finish
                // closes this detail view. The returned intent carries no extras.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    Intent intent = new Intent();
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 显示图片
     */
    private void setImage() {
        // Copies each attachment into an adapter map and collects its full file path into imgs, so
        // map index, imgs index and mFileNameList index all refer to the same attachment.
        for (Wc0120AttachFileDto dto : mFileNameList) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("fileNm", dto.fileNm);
            map.put("path", dto.filePath);
            map.put("thumbRelativeUrl", dto.thumbFilePath);
            imgs.add(dto.filePath);
            mAdapterList.add(map);

        }
        // The from/to binding is not what draws the thumbnails; GridViewAdapter.getView overrides
        // it and reads "thumbRelativeUrl" from each map.
        GridViewAdapter adapter = new GridViewAdapter(this, mAdapterList, R.layout.item_as0043_grid_item,
                new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        mgridView1.setAdapter(adapter);
        // Called after setAdapter so the helper sizes the grid from the items it now holds,
        // passing 3 as its argument.
        ListViewUtil.setGridViewHeightBasedOnChildren(mgridView1, 3);

        mgridView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(AS0132.this, BrowserActivity.class);
                // The viewer gets the tapped file as an absolute URL (serverUrl plus filePath),
                // the whole relative path list in imgs, and the tapped index to start from.
                intent.putExtra("path", BaseActivity.serverUrl + mFileNameList.get(position).filePath);
                intent.putStringArrayListExtra("images", imgs);
                intent.putExtra("position", position);
                startActivity(intent);

            }

        });
    }

    /**
     * 加载附件缩略图
     *
     * @param path 缩略图相对路径
     * @param imageView 显示缩略图的控件
     * @param ivPlay 视频播放标识
     * @param videoFlg "1"为视频
     */
    private void getImg(final String path, final ImageView imageView, final ImageView ivPlay,final String videoFlg) {
        // A blank path returns at once, leaving the view with whatever image it already had.
        if (StringUtil.isBlank(path)){
            return;
        }

        String schId = super.getSchId();
        // School id "ezy" loads through Glide with a Basic Authorization header built from
        // ezyHeader. Glide handles the placeholder, the error image, center cropping and caching,
        // so no play icon or alpha is applied on this path.
        if(StringUtil.isEquals(schId,"ezy")){
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .priority(Priority.HIGH)
                    .error(R.drawable.common_no_pic_1)
                    .placeholder(R.drawable.wb_loading_frame)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            GlideUrl glideUrl = new GlideUrl(StringUtil.getJoinString(BaseActivity.serverUrl, path),
                    new LazyHeaders.Builder()
                            .addHeader("Authorization", "Basic "+ezyHeader)
                            .build());
            Glide.with(this)
                    .load(glideUrl)
                    .apply(options)
                    .into(imageView);
        }else{
            // Other schools use ImageUtil.AsyncBitMap, caching under the "wc0120" thumbnail folder
            // with the file name after the last "/" of path.
            ImageUtil.AsyncBitMap async = new ImageUtil.AsyncBitMap(this, path, FileUtil.getTempImageThumb("wc0120"),
                    path.substring(path.lastIndexOf("/") + 1));
            // With no target view, no listener is attached, but the task still runs and can fill
            // the cache.
            if (imageView != null) {
                async.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onBmpGot(Bitmap img) {
                        // A videoFlg of "1" shows the play overlay and dims the thumbnail to half
                        // opacity. Any other value hides the overlay and restores full opacity,
                        // which matters when a recycled cell last held a video.
                        if (StringUtil.isEquals("1", videoFlg)) {
                            ivPlay.setVisibility(View.VISIBLE);
                            imageView.setAlpha(0.5f);
                        } else {
                            ivPlay.setVisibility(View.GONE);
                            imageView.setAlpha(1.0f);
                        }
                        // Scales to the view's current size; before layout this can be 0, and that
                        // value is passed on unchanged.
                        ImageUtil.setScaledImg(imageView, img, imageView.getWidth(), imageView.getHeight());
                    }

                    @Override
                    public void onLoadBmpFailed() {
                        // Failure shows the matching "no video" or "no picture" placeholder and
                        // logs the bad URL under the "as0043" tag.
                        if (StringUtil.isEquals("1", videoFlg)) {
                            imageView.setImageResource(R.drawable.common_no_video_1);
                        } else {
                            imageView.setImageResource(R.drawable.common_no_pic_1);
                        }
                        Log.e("as0043", "图片url不正确");
                    }

                });
            }
            asyncThreadPool.execute(async);
        }
    }

    /**
     * Grid adapter that draws each cell from its map's "thumbRelativeUrl" and "type" entries
     * instead of SimpleAdapter's own binding.
     */
    private class GridViewAdapter extends SimpleAdapter {
        private LayoutInflater inflater;

        /**
         * Holds the last view returned for each position, keyed by the position as a string; a
         * later call for the same position replaces the entry.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();
        private List<? extends Map<String, ?>> listData = null;

        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data, int layoutRes, String[] from,
                int[] to) {
            super(context, data, layoutRes, from, to);
            this.listData = data;

            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewCache viewCache = null;
            String key = String.valueOf(position);

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_as0043_grid_item, null);

                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                viewCache.ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }

            Map<String, ?> map = listData.get(position);
            String path = (String) map.get("thumbRelativeUrl");
            // The maps built by setImage have no "type" entry, so videoFlg is null for them and
            // the picture placeholder and picture display are used.
            String videoFlg = (String) map.get("type");

            // A blank thumbnail path shows a placeholder straight away instead of starting a load.
            if (StringUtil.isBlank(path)) {
                if (StringUtil.isEquals("1", videoFlg)) {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_video_1);
                } else {
                    viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
                }
            } else {
                getImg(path, viewCache.imageView1, viewCache.ivPlay, videoFlg);
            }

            positionMap.put(key, convertView);

            return convertView;
        }

        /**
         * Holds a cell's thumbnail view and video play overlay; it is stored in the cell's tag so
         * recycled cells skip the lookups.
         */
        public final class ViewCache {
            public ImageView imageView1;
            public ImageView ivPlay;
        }
    }
}
