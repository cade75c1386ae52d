/*
 * Shows one message-board post and its replies for a student, and sends the student to a reply
 * screen. onIcCreate inflates the layout, then binds views in initView before initData reads the
 * post from the launching Intent, since initData writes into those views. initData fills the
 * header, builds the post's attachment grid, starts the avatar download and requests the reply
 * list. Web-service calls run on asyncThreadPool with this activity as listener, so responses come
 * back to onResultReceived keyed by method name. A reply created in ReplyMessageActivity triggers
 * a fresh reply list through onActivityResult.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.constants.json_key.AT004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MyGridView;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.InputMethodUtils;
import cn.com.fenlatro.sjjx2.bis.stu.util.ListViewUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.SoftInputMethodUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.view.CircleImageView;
import cn.com.fenlatro.sjjx2.bis.stu.wc0110.Wc0110BbsAttachFileDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0110.Wc0110BbsReplyDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0110.Wc0110BbsReplyPagingDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MessageInfoActivity extends SchBaseActivity implements AT004xConst {
    // 留言日期
    private String subjectDt;
    // 留言id
    private String subjectId;
    // 内容
    private String content;
    // 学生姓名
    private String name;

    // 身份,用户图像路径
    private String identityCtg;

    /**
     * Avatar path of the post's author, read from the "photoPathM" extra; a leading slash is added
     * before it is requested.
     */
    private String photoPathM;
    // 实践教学环节
    private String prcPeriodCtg;

    // 标题
    private TextView mtvTitle;
    // 返回
    private ImageButton mibBackOrMenu;
    // 新增
    private ImageButton mibAddOrEdit;
    // 标记按钮
    private ImageView mtvMark;
    // 提交按钮
    private TextView mtvSubmit;
    /**
     * Header bar container, looked up in initView but not changed afterwards.
     */
    private RelativeLayout mhead;
    // 留言日期
    private TextView tvDate;
    // 留言详情
    private TextView tvContent;
    // 姓名
    private TextView tvName;
    /**
     * Shows the author's role, chosen in initData from the identityCtg code.
     */
    private TextView tvIdentity;
    /**
     * Shows the practice stage text, or a default when the extra is blank.
     */
    private TextView tvPrcPeriod;
    /**
     * Shows the reply count text built from the "replyCnt" extra.
     */
    private TextView tvReplyCnt;
    // 提交
    private ImageButton btnSubminting;

    // 单条留言的id
    String SUBJECT_ID = "subjectId";
    // 回复内容
    String REPLY_CONTENT = "replyContent";
    // 身份
    String IDENTITY_CTG = "identityCtg";

    /**
     * Round avatar of the post's author, filled asynchronously in initData or set to the default
     * head picture.
     */
    private CircleImageView iVHeadPortrait;
    private String replyStatus;
    /**
     * Reply input box, shown again by showInputBox with any saved draft text.
     */
    private EditText mInputBox;
    private LinearLayout mInputLayout;
    /**
     * Draft text put back into the input box by showInputBox when not empty.
     */
    private String draftStr;
    /**
     * Fetched in initData and used by showInputBox to toggle the soft keyboard.
     */
    private InputMethodManager imm;

    /**
     * Wrapper around the post's attachment grid, shown only when the post has at least one
     * attachment.
     */
    private LinearLayout llGrid;
    private MyGridView myGridView;

    // 回复详情列表
    private ListView mList;

    /**
     * Adapter for the reply list; replaced with a new instance each time a reply list response
     * arrives, and null until the first one.
     */
    private MessageInfoAdapter messageInfoAdapter;
    /**
     * Request body for createBbsReply, kept as a field so each call overwrites the same three keys
     * rather than building a new object.
     */
    private JSONObject mParam = new JSONObject();
    private Intent mIntent;
    /**
     * Set to true when creating a reply returns SYSTEM_ERR.
     */
    private boolean isCleared = false;
    /**
     * Set to true in initData.
     */
    private boolean mIsListInited;
    // 最新流程Id
    private String mFinalPrcPeriodId;
    /**
     * Both this and mFinalPrcPeriodId take the same value from the base class in initData.
     */
    private String mprcPeriodId;
    /**
     * Attachment maps for a grid; first holds the post's attachments, then each reply row's
     * getView replaces it with that row's list.
     */
    List<Map<String, Object>> filelt;
    private List<Map<String, Object>> mListData;
    /**
     * Full-size paths of the post's attachments, in the same order as the grid cells, so a tapped
     * cell position indexes straight into this list for BrowserActivity.
     */
    private ArrayList<String> imgs = new ArrayList<String>();

    /**
     * Attachment records passed in the "attachFile" extra; null or empty means the grid is hidden.
     */
    private List<Wc0110BbsAttachFileDto> attachFileDtoList;
    /**
     * Full-size paths of the tapped reply's attachments, rebuilt on each tap in a reply's grid.
     */
    private ArrayList<String> gridImgs;

    /**
     * Reads the post from the Intent and fills the header, the attachment grid and the avatar,
     * then requests the replies; it relies on initView having bound every view it touches.
     */
    @Override
    public void initData(Bundle bundle) {

        // Both process-period ids start from the base class value.
        mprcPeriodId = super.getPrcPeriodId();
        mFinalPrcPeriodId = super.getPrcPeriodId();

        mIsListInited = true;
        mListData = new ArrayList<>();
        photoPathM = getIntent().getStringExtra("photoPathM");
        identityCtg = getIntent().getStringExtra("identityCtg");
        content = getIntent().getStringExtra("content");
        subjectDt = getIntent().getStringExtra("subjectDt");
        subjectId = getIntent().getStringExtra("subjectId");
        name = getIntent().getStringExtra("name");
        prcPeriodCtg = getIntent().getStringExtra("prcPeriodCtg");
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        filelt = new ArrayList<Map<String, Object>>();
        // Unchecked cast: the extra must have been put as a serializable List of
        // Wc0110BbsAttachFileDto.
        attachFileDtoList = (List<Wc0110BbsAttachFileDto>) getIntent().getSerializableExtra("attachFile");
        if (attachFileDtoList != null && attachFileDtoList.size() > 0) {
            // For each attachment, a map holds name, full path and thumbnail path; the grid
            // adapter reads only "thumbRelativeUrl", while the full path also goes to imgs in the
            // same order. With two files, cell 1 opens imgs.get(1).
            llGrid.setVisibility(View.VISIBLE);
            for (Wc0110BbsAttachFileDto prcPeriodFileDto : attachFileDtoList) {
                Map<String, Object> map = new HashMap<>();
                map.put("prcProtocolNm", prcPeriodFileDto.fileNm);
                map.put("prcProtocolPath", prcPeriodFileDto.filePath);
                map.put("thumbRelativeUrl", prcPeriodFileDto.thumbFilePath);
                filelt.add(map);
                imgs.add(prcPeriodFileDto.filePath);
            }
        } else {
            llGrid.setVisibility(View.GONE);
        }
        // GridViewAdapter draws each cell itself, so the "itemImage" to imageView1 mapping given
        // to SimpleAdapter plays no part in the cell image.
        GridViewAdapter adapter = new GridViewAdapter(MessageInfoActivity.this, filelt, R.layout.item_as0043_grid_item,
            new String[] {
                "itemImage"
            }, new int[] {
                R.id.imageView1
            });
        myGridView.setAdapter(adapter);

        // The grid is sized only after its adapter is set, since the helper works from the
        // adapter's cells.
        ListViewUtil.setGridViewHeightBasedOnChildren(myGridView, 3);
        myGridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Action 2 is MotionEvent.ACTION_MOVE; consuming only moves keeps the grid from
                // scrolling on its own, while down and up still reach it so cell taps keep
                // working.
                if (2 == event.getAction()) {
                    return true;// 禁止gridview滑动
                }
                return false;
            }
        });
        // 给Grid绑定监听器
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 创建Intent，用于启动另外的Activity
                Intent intent = new Intent(MessageInfoActivity.this, BrowserActivity.class);
                // BrowserActivity gets the whole list of full-size paths plus the tapped index, so
                // it can open at that image.
                intent.putStringArrayListExtra("images", imgs);
                intent.putExtra("position", position);
                // 启动Activity
                startActivity(intent);

            }
        });
        // Prepends a slash to the stored path; the part after the last slash names the cached
        // file, e.g. "head/u1.png" becomes "/head/u1.png" cached as "u1.png" under the "wc0110"
        // temp folder.
        String imgUrl = "/" + photoPathM;
        if (!StringUtil.isBlank(imgUrl)) {
            // 用户头像
            ImageUtil.AsyncBitMap repset = new ImageUtil.AsyncBitMap(MessageInfoActivity.this.getActivity(), imgUrl, FileUtil.getTempImagePath("wc0110")
                , imgUrl.substring(imgUrl.lastIndexOf("/") + 1));

            // The download runs on asyncThreadPool; on failure the default head picture is shown,
            // on success the bitmap is scaled into the avatar view.
            repset.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                @Override
                public void onLoadBmpFailed() {
                    iVHeadPortrait.setImageResource(R.drawable.common_default_head_pic);
                }

                @Override
                public void onBmpGot(Bitmap bmp) {
                    ImageUtil.setScaledImg(iVHeadPortrait, bmp);
                }
            });
            MessageInfoActivity.this.asyncThreadPool.execute(repset);
        } else {
            iVHeadPortrait.setImageResource(R.drawable.common_default_head_pic);
        }
        // 身份
        if (StringUtil.isEquals(identityCtg, "01")) {
            tvIdentity.setText("学生");
        } else if (StringUtil.isEquals(identityCtg, "02")) {
            tvIdentity.setText("校内指导教师");
        } else {
            tvIdentity.setText("校外指导教师");
        }
        // 实践
        if (!StringUtil.isBlank(prcPeriodCtg)) {
            tvPrcPeriod.setText(prcPeriodCtg);
        } else {
            tvPrcPeriod.setText("毕业论文");
        }

        // The count is placed between fixed prefix and suffix text, e.g. "3" gives 全部回复3条.
        tvReplyCnt.setText("全部回复" + getIntent().getStringExtra("replyCnt") + "条");
        tvName.setText(name);
        tvDate.setText(subjectDt);
        tvContent.setText(content);

        // Requested last, once the header is filled; the list appears when the response reaches
        // onResultReceived.
        getBbsReplyList();

    }

    /**
     * Binds every view used later and sets the fixed header: title text and colour, back button
     * shown, submit, mark and add buttons hidden.
     */
    @Override
    public void initView(Bundle bundle) {

        mhead = (RelativeLayout) findViewById(R.id.head);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvSubmit.setVisibility(View.GONE);
        mtvMark = (ImageView) findViewById(R.id.tvMark);
        mtvMark.setVisibility(View.GONE);

        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("留言详情");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mList = (ListView) findViewById(R.id.listView);

        tvContent = (TextView) findViewById(R.id.tvContent);
        tvDate = (TextView) findViewById(R.id.tvDate);
        btnSubminting = (ImageButton) findViewById(R.id.btn_subminting);

        tvIdentity = (TextView) findViewById(R.id.tvIdentity);
        tvName = (TextView) findViewById(R.id.tvName);
        iVHeadPortrait = (CircleImageView) findViewById(R.id.IVHeadPortrait);

        tvPrcPeriod = (TextView) findViewById(R.id.tvPrcPeriod);
        tvReplyCnt = (TextView) findViewById(R.id.tvReplyCnt);

        llGrid = (LinearLayout) findViewById(R.id.llGrid);
        myGridView = (MyGridView) findViewById(R.id.gridView1);

        // The scroll view takes focus before its children and grabs it on every touch, so a touch
        // in the page pulls focus to the scroll view instead of leaving it on a child.
        ScrollView mScrollView = (ScrollView) findViewById(R.id.sv_content);
        mScrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.requestFocusFromTouch();
                // Returning false lets the scroll view still scroll after taking focus.
                return false;
            }
        });
    }

    /**
     * Grid adapter for the post's attachments that ignores SimpleAdapter's own binding and loads
     * each cell's thumbnail through getImg.
     */
    private class GridViewAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;
        public final class ViewCache {
            public ImageView imageView1;
        }
        private LayoutInflater inflater;
        /**
         * Holds the last view returned for each position, keyed by the position as a decimal
         * string; a later call for the same position replaces the entry.
         */
        private Map<String, View> positionMap = new HashMap<String, View>();
        public GridViewAdapter(Context context, List<? extends Map<String, ?>> data,
            int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Reuses the recycled cell and its cached ImageView when given one, otherwise inflates
         * item_as0043_grid_item itself, so the resource passed to the constructor only reaches
         * SimpleAdapter.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewCache viewCache;
            String position1 = String.valueOf(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_as0043_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            String thumbPath = (String) listData.get(position).get("thumbRelativeUrl");
            // A cell with a blank thumbnail path shows the no-picture image without any download.
            if (StringUtil.isBlank(thumbPath)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                // 缩略图片
                getImg(thumbPath, viewCache.imageView1);
            }
            positionMap.put(position1, convertView);
            return convertView;
        }
    }

    /**
     * Routes the back and reply buttons to onClick; called after initData, so both views are
     * already bound.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        btnSubminting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            this.onBackPressed();
        }
        else if (v.getId() == R.id.btn_subminting) {
            // Opens the reply screen with the post id under the "subjectId" key and the author's
            // name; request code 1, while onActivityResult checks only the result code.
            Intent intent = new Intent(MessageInfoActivity.this, ReplyMessageActivity.class);
            intent.putExtra(SUBJECT_ID, subjectId);
            intent.putExtra("name", name);
            startActivityForResult(intent, 1);

        }
    }

    /**
     * 创建回复留言
     *
     * @param subjectId
     * @param replyContent
     *
     */
    private void createBbsReply(String subjectId, String replyContent) {
        super.setJSONObjectItem(mParam, SUBJECT_ID, subjectId);
        super.setJSONObjectItem(mParam, REPLY_CONTENT, replyContent);
        // 01-学生
        super.setJSONObjectItem(mParam, IDENTITY_CTG, "01");

        WebServiceTool requestSender = new WebServiceTool(MessageInfoActivity.this, mParam, "wc0110",
            "createBbsReply");
        requestSender.setOnResultReceivedListener(this);
        asyncThreadPool.execute(requestSender);

    }

    /**
     * Order matters: the layout must exist before initView finds views, and initView must run
     * before initData and setOnClickListener use them.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_message_info);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    /**
     * 留言回复列表
     */
    private void getBbsReplyList() {
        JSONObject param = new JSONObject();
        super.setJSONObjectItem(param, SUBJECT_ID, subjectId);
        WebServiceTool requestSender = new WebServiceTool(MessageInfoActivity.this, param, "wc0110",
            "getBbsReplyList");
        requestSender.setOnResultReceivedListener(this);
        asyncThreadPool.execute(requestSender);
    }

    @Override

    public void onResultReceived(final String result, final String mothodId) {
        // The method name given to WebServiceTool is the id used here to tell the two responses
        // apart; other ids are ignored.
        switch (mothodId) {
            // 创建回复
            case "createBbsReply":
                // On SYSTEM_ERR the input box is reopened so the reply can be tried again; either
                // way the current rows redraw and the reply list is requested again.
                if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    showInputBox();
                    isCleared = true;
                }
                if (messageInfoAdapter != null) {
                    messageInfoAdapter.notifyDataSetChanged();
                }
                getBbsReplyList();
                break;
            // 留言回复列表
            case "getBbsReplyList":
                // Any result other than SYSTEM_ERR is parsed as a paging DTO, and its detail list
                // backs a brand-new adapter, so the whole list is rebuilt rather than appended to.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    // 拿数据
                    Wc0110BbsReplyPagingDto replyPagingDto = WSHelper.getResData(result,
                        Wc0110BbsReplyPagingDto.class);
                    List<Wc0110BbsReplyDto> replyDtos = replyPagingDto.detailDtoList;
                    messageInfoAdapter = new MessageInfoAdapter(MessageInfoActivity.this, replyDtos);
                    mList.setAdapter(messageInfoAdapter);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the reply input: toggles the soft keyboard, restores the draft with the cursor at its
     * end, makes the input layout visible and focuses the box.
     */
    public void showInputBox() {

        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        if (!TextUtils.isEmpty(draftStr)) {
            mInputBox.setText(draftStr);
            mInputBox.setSelection(draftStr.length());
        }

        mInputLayout.setVisibility(View.VISIBLE);
        mInputBox.requestFocus();
        InputMethodUtils.showInputMethod(mInputBox);
    }

    /**
     * On each finger-down, if the helper judges the touch to be outside the input layout, the
     * keyboard is hidden and the layout collapsed; the event is then passed on unchanged either
     * way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = mInputLayout;
            if (SoftInputMethodUtil.isHideInput(v, event)) {
                SoftInputMethodUtil.hideSoftInput(this,v.getWindowToken());
                mInputLayout.setVisibility(View.GONE);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Grid adapter for a reply's attachments; it draws cells the same way as GridViewAdapter,
     * inflating item_as0043_grid_item itself even though item_at0077 is given to its constructor.
     */
    private class ListGridViewAdapter extends SimpleAdapter {
        private List<? extends Map<String, ?>> listData = null;
        public final class ViewCache {
            public ImageView imageView1;
        }
        private LayoutInflater inflater;
        private Map<String, View> positionMap = new HashMap<String, View>();

        public ListGridViewAdapter(Context context, List<? extends Map<String, ?>> data,
            int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            listData = data;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Same recycling and thumbnail logic as GridViewAdapter.getView: blank thumbnail paths
         * show the no-picture image, others load through getImg.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewCache viewCache;
            String position1 = String.valueOf(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_as0043_grid_item, null);
                viewCache = new ViewCache();
                viewCache.imageView1 = (ImageView) convertView.findViewById(R.id.imageView1);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            String thumbPath = (String) listData.get(position).get("thumbRelativeUrl");
            if (StringUtil.isBlank(thumbPath)) {
                viewCache.imageView1.setImageResource(R.drawable.common_no_pic_1);
            } else {
                // 缩略图片
                getImg(thumbPath, viewCache.imageView1);
            }
            positionMap.put(position1, convertView);
            return convertView;
        }
    }

    /**
     * 留言回复列表适配器
     */
    public class MessageInfoAdapter extends BaseAdapter {
        /**
         * Replies from the latest getBbsReplyList response; the list is kept as passed, not
         * copied.
         */
        private List<Wc0110BbsReplyDto> replyDtos;
        private Context mContext;

        public MessageInfoAdapter(Context mContext, List<Wc0110BbsReplyDto> replyDtos) {
            this.mContext = mContext;
            this.replyDtos = replyDtos;
        }

        @Override
        public int getCount() {
            return replyDtos.size();
        }

        @Override
        public Object getItem(int position) {
            return replyDtos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, since replies carry no id used here.
            return position;
        }

        /**
         * Builds a reply row: recycles the ViewHolder when possible, loads the replier's avatar,
         * fills name, date and text, and builds a fresh attachment grid for this reply.
         */
        @Override
        public View getView(final int MyPosition, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_info, null);
                holder = new ViewHolder();
                holder.civUserImg = (CircleImageView) convertView.findViewById(R.id.IVHeadPortrait);
                holder.tvStuNm = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.myGridView = (MyGridView) convertView.findViewById(R.id.gridView1);

                holder.llGrid = (LinearLayout) convertView.findViewById(R.id.llGrid);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Same avatar handling as the header: leading slash added, file name taken after the
            // last slash, loaded on the thread pool into the captured holder's avatar view.
            String imgUrl = "/" + replyDtos.get(MyPosition).photoPathM;
            if (!StringUtil.isBlank(imgUrl)) {
                // 用户头像
                ImageUtil.AsyncBitMap repset = new ImageUtil.AsyncBitMap(MessageInfoActivity.this.getActivity(), imgUrl, FileUtil.getTempImagePath("wc0110"),
                    imgUrl.substring(imgUrl.lastIndexOf("/") + 1));

                final ViewHolder finalVHolder = holder;
                repset.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

                    @Override
                    public void onLoadBmpFailed() {
                        finalVHolder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
                    }

                    @Override
                    public void onBmpGot(Bitmap bmp) {
                        ImageUtil.setScaledImg(finalVHolder.civUserImg, bmp);
                    }
                });
                MessageInfoActivity.this.asyncThreadPool.execute(repset);
            } else {
                holder.civUserImg.setImageResource(R.drawable.common_default_head_pic);
            }

            holder.tvStuNm.setText(replyDtos.get(MyPosition).replyUserNm);
            holder.tvDate.setText(replyDtos.get(MyPosition).replyDt);
            holder.tvContent.setText(replyDtos.get(MyPosition).replyContent);
            // 图片
            filelt = new ArrayList<Map<String, Object>>();
            // A null attachment list hides the grid; an empty but non-null list still shows the
            // grid wrapper with no cells.
            if (replyDtos.get(MyPosition).attachFileDtoList != null) {
                holder.llGrid.setVisibility(View.VISIBLE);
                for (Wc0110BbsAttachFileDto prcPeriodFileDto : replyDtos.get(MyPosition).attachFileDtoList) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("prcProtocolNm", prcPeriodFileDto.fileNm);
                    map.put("prcProtocolPath", prcPeriodFileDto.filePath);
                    map.put("thumbRelativeUrl", prcPeriodFileDto.thumbFilePath);
                    filelt.add(map);
                }
            } else {
                holder.llGrid.setVisibility(View.GONE);
            }
            // A new grid adapter is made on every getView call, so a recycled row never shows
            // another reply's thumbnails.
            ListGridViewAdapter adapter = new ListGridViewAdapter(MessageInfoActivity.this, filelt,
                R.layout.item_at0077, new String[] {
                "itemImage"
            }, new int[] {
                R.id.imageView1
            });
            holder.myGridView.setAdapter(adapter);

            ListViewUtil.setGridViewHeightBasedOnChildren(holder.myGridView, 3);
            holder.myGridView.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // Consumes only ACTION_MOVE (value 2), as in the header grid, so taps still
                    // reach the cells.
                    if (2 == event.getAction()) {
                        return true;// 禁止gridview滑动
                    }
                    return false;
                }
            });
            // 给Grid绑定监听器
            holder.myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // The row position is captured as final so the tap reads this reply's attachments;
                // their full-size paths fill gridImgs in grid order, matching the tapped cell
                // index.
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 创建Intent，用于启动另外的Activity
                    if (replyDtos.get(MyPosition).attachFileDtoList != null) {
                        gridImgs = new ArrayList<String>();
                        for (Wc0110BbsAttachFileDto prcPeriodFileDto : replyDtos.get(MyPosition).attachFileDtoList) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("prcProtocolNm", prcPeriodFileDto.fileNm);
                            map.put("prcProtocolPath", prcPeriodFileDto.filePath);
                            map.put("thumbRelativeUrl", prcPeriodFileDto.thumbFilePath);
                            gridImgs.add(prcPeriodFileDto.filePath);
                        }
                    }
                    // BrowserActivity receives the reply's full-size paths and the tapped index as
                    // the image to open at.
                    Intent intent = new Intent(MessageInfoActivity.this, BrowserActivity.class);
                    intent.putStringArrayListExtra("images", gridImgs);
                    intent.putExtra("position", position);
                    // 启动Activity
                    startActivity(intent);

                }
            });

            return convertView;
        }

        /**
         * Caches a reply row's views in the row's tag so recycled rows skip findViewById.
         */
        public class ViewHolder {
            // 用户头像
            private CircleImageView civUserImg;
            // 学生名
            private TextView tvStuNm;
            // 回复时间
            private TextView tvDate;
            // 内容
            private TextView tvContent;
            /**
             * Grid of the reply's attachment thumbnails; llGrid below wraps it and is hidden when
             * the reply has no attachment list.
             */
            private MyGridView myGridView;

            private LinearLayout llGrid;

        }

    }

    /**
     * Loads a thumbnail from url into the "wc0120" temp thumbnail folder, naming the file after
     * the text past the last slash, e.g. "a/b/t.jpg" is cached as "t.jpg".
     */
    private void getImg(String url, ImageView imageView) {
        if (!StringUtil.isBlank(url)) {
            if (!StringUtil.isBlank(url)) {
                ImageUtil.AsyncBitMap repset = new ImageUtil.AsyncBitMap(this, url, FileUtil.getTempImageThumb("wc0120"),
                    url.substring(url.lastIndexOf("/") + 1));
                // With no target view the download still runs, but nothing is drawn when it ends.
                if (imageView != null) {
                    final ImageView iv = imageView;
                    repset.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                        @Override
                        public void onBmpGot(Bitmap bmp) {
                            // The bitmap is scaled to the view's current width and height, read
                            // when the bitmap arrives.
                            ImageUtil.setScaledImg(iv, bmp, iv.getWidth(), iv.getHeight());
                        }

                        @Override
                        public void onLoadBmpFailed() {
                            iv.setImageResource(R.drawable.common_no_pic_1);
                            // On failure the cell shows the no-picture image and the failure is
                            // logged under the "as0043" tag.
                            Log.e("as0043", "图片url不正确");
                        }
                    });
                }
                this.asyncThreadPool.execute(repset);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, or results with no data, leave the list untouched; a reply created
        // (result code 1 of ReplyMessageActivity) reloads the replies from the server.
        if (data == null || resultCode != 1) {
            return;
        }
        // Redraws the rows already shown; the fresh list then replaces this adapter when
        // getBbsReplyList's response arrives.
        if (messageInfoAdapter != null) {
            messageInfoAdapter.notifyDataSetChanged();
        }
        getBbsReplyList();
    }

}
