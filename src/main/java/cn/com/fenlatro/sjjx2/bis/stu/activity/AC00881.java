/*
 * Shows the details of one notice, given by the "noticeId" extra, and lets the user download its
 * attachments. On create it calls the "wst0030" service's "setNoticeConfirmInfo" method with that
 * id, and onResultReceived fills the title, author, date, text and confirmation counts, then lists
 * the attachment names. Tapping an attachment stores its row index in pos and, on Wi-Fi only,
 * download builds a server URL and a local target inside a per-school document directory and hands
 * both to DownloadService. The "confirmFlg" extra decides whether the confirmation row is shown;
 * tapping that row opens AC008A for the same notice.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchNotice;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchNoticeAttach;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.utils.DownloadService;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.HtmlUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0080.Wst0030NoticeInfoDto;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AC00881 extends SchBaseActivity implements AC008xConst {

    private boolean mIsListInited;

    private AttachmentAdapter mAdapter;
    private ListView mlvAttachment;

    // Titlebar
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;

    // View
    private TextView mtvNotice;
    private TextView mtvTeaNm;
    private TextView mtvDate;
    private TextView mtvContent;
    private LinearLayout mllReturn;
    private TextView mtvReturn;

    private JSONObject mparam = new JSONObject();
    private List<Map<String, Object>> mlistData = new ArrayList<>();
    /**
     * Attachments from the latest reply; adapter rows match this list index for index, which
     * download relies on when it reads entry pos.
     */
    private List<TSchNoticeAttach> mTSchNoticeAttachList; 
    private boolean isDowanloadUnabled;
    private boolean mIsDownloadOnClick;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac00881);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mIsListInited = true;

        // Only the exact string "1" shows the confirmation row; a missing extra hides it.
        if (StringUtil.isEquals(getIntent().getStringExtra("confirmFlg"), "1")) {
            mllReturn.setVisibility(View.VISIBLE);
        } else {
            mllReturn.setVisibility(View.GONE);
        }
        
        // The noticeId from the list screen is the only parameter; the reply carries the notice,
        // its attachments and the confirmation counts.
        super.setJSONObjectItem(mparam, "noticeId", getIntent().getStringExtra("noticeId"));
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0030", "setNoticeConfirmInfo");
        webServiceTool.setOnResultReceivedListener(this);
        asyncThreadPool.execute(webServiceTool);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = findViewById(R.id.tvTitle);
        mtvTitle.setText("通知详细");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mtvNotice = findViewById(R.id.tvNotice);
        mtvTeaNm = findViewById(R.id.tvTeaNm);
        mtvDate = findViewById(R.id.tvDate);
        mtvContent = findViewById(R.id.tvContent);
        mlvAttachment = findViewById(R.id.lvAttachment);

        mllReturn = findViewById(R.id.llReturn);
        mtvReturn = findViewById(R.id.tvReturn);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvReturn.setOnClickListener(this);

        mlvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped index is saved before any checks, so download reads the row just
                // tapped.
                pos = position;
                if (isDowanloadUnabled) {
                    return;
                }
                // Without a Wi-Fi connection the tap does nothing and no message is shown.
                if (isWifiConnected(AC00881.this)) {
                    download();   
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvReturn) {
            Intent intent = new Intent(AC00881.this, AC008A.class);
            // Passes the same noticeId on so AC008A works on the same notice.
            intent.putExtra("noticeId", getIntent().getStringExtra("noticeId"));
            startActivity(intent);
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (methodName) {
                case "setNoticeConfirmInfo" :
                    Type type = new TypeToken<Wst0030NoticeInfoDto>(){}.getType();
                    Wst0030NoticeInfoDto resData = (Wst0030NoticeInfoDto) WSHelper.getResData(result, type);

                    // If the reply has no notice, the header views stay as laid out, but
                    // attachments are still processed below.
                    if (resData.tSchNotice != null) {
                        mtvNotice.setText(resData.tSchNotice.noticeTitle);
                        mtvTeaNm.setText(resData.name);
                        String userDate = resData.tSchNotice.noticePublishDate;
                        // Only an all-digit value of at least 8 characters is reformatted: its
                        // first 8 digits are read as yyyyMMdd and shown as yyyy-MM-dd. Shorter or
                        // non-numeric values, and values that fail to parse, are shown unchanged.
                        if (StringUtil.isNumber(userDate)) {
                            if (userDate.length() >= 8) {
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                                try {
                                    userDate = dateFormat.format(new SimpleDateFormat("yyyyMMdd").parse(userDate.substring(0, 8)));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        mtvDate.setText(userDate);
                        mtvContent.setText(HtmlUtil.getTextFromHtml(resData.tSchNotice.noticeContent));
                        // The label is built from the confirmed count, "/", the unconfirmed count
                        // and "人", passed in that order.
                        mtvReturn.setText(StringUtil.getJoinString(String.valueOf(resData.confirmFlgCnt), "/", String.valueOf(resData.notConfirmFlgCnt), "人"));
                    }
                    mTSchNoticeAttachList = resData.tSchNoticeAttachList;
                    
                    // A null or empty attachment list hides the attachment list view entirely.
                    if (mTSchNoticeAttachList != null && mTSchNoticeAttachList.size() > 0) {
                        mlvAttachment.setVisibility(View.VISIBLE);
                        for (TSchNoticeAttach tSchNoticeAttach : mTSchNoticeAttachList) {
                            // 封装数据
                            Map<String, Object> item = new HashMap<>();
                            item.put("attachFileNm", tSchNoticeAttach.attachFileNm);
                            // 添加list
                            mlistData.add(item);
                        }

                        // The first reply creates the adapter over mlistData; any later reply only
                        // notifies it, since it shares the same list.
                        if (mIsListInited) {
                            mIsListInited = false;
                            mAdapter = new AttachmentAdapter(AC00881.this, mlistData);
                            mlvAttachment.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mlvAttachment.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }

    private class AttachmentAdapter extends BaseAdapter {
        private Context context;
        private List<Map<String, Object>> listData;

        public AttachmentAdapter(Context context, List<Map<String, Object>> listData) {
            super();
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_ac00881, null);
                viewHolder = new ViewHolder();

                viewHolder.tvFileNm = convertView.findViewById(R.id.tvFileNm);
                viewHolder.tvAttach = convertView.findViewById(R.id.tvAttach);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Labels are given for the first nine rows (one to nine); from the tenth row on, the
            // file name view is hidden instead.
            if (position < 9) {
                if (position == 0) {
                    viewHolder.tvAttach.setText("附件一：");
                } else if (position == 1) {
                    viewHolder.tvAttach.setText("附件二：");
                } else if (position == 2) {
                    viewHolder.tvAttach.setText("附件三：");
                } else if (position == 3) {
                    viewHolder.tvAttach.setText("附件四：");
                } else if (position == 4) {
                    viewHolder.tvAttach.setText("附件五：");
                } else if (position == 5) {
                    viewHolder.tvAttach.setText("附件六：");
                } else if (position == 6) {
                    viewHolder.tvAttach.setText("附件七：");
                } else if (position == 7) {
                    viewHolder.tvAttach.setText("附件八：");
                } else if (position == 8) {
                    viewHolder.tvAttach.setText("附件九：");
                }

                Object fileNm = listData.get(position).get("attachFileNm");
                // A missing file name is shown as empty text.
                viewHolder.tvFileNm.setText(fileNm == null ? "" : fileNm.toString());
            } else {
                viewHolder.tvFileNm.setVisibility(View.GONE);
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView tvFileNm;
            private TextView tvAttach;

        }

    }
    /*
     * 下载附件
     */
    private int pos;
    
    private void download() {

        // Local files go into a document directory derived from the school id and the in-school
        // id.
        String localfileDir = FileUtil.getDlDocRootPath(getSchId(), getInSchId());

        if (!StringUtil.isEmpty(mTSchNoticeAttachList.get(pos).attachFileNm)) {
            String fileName = new StringBuilder(mTSchNoticeAttachList.get(pos).attachFileNm).toString();
            File localFile = new File(new StringBuilder(localfileDir).append("/").append(fileName).toString());
            // The joined path is resolved before use; a name such as "../x.pdf" resolves outside
            // localfileDir and is refused with the not-found message.
            if (!isInsideDir(new File(localfileDir), localFile)) {
                showErrorMsg("文件已不存在");
                return;
            }
            // A download starts only when the file is absent or zero bytes long; otherwise the
            // already-downloaded message is shown.
            if(!localFile.exists() || localFile.length() == 0){
                if (mIsDownloadOnClick) {
                    showErrorMsg("正在下载，请稍等");
                    
                } else {
                    mIsDownloadOnClick = true;
                    // A path that already contains "/docs/" is used as is; otherwise "/docs/" is
                    // prefixed and "//" is collapsed, so "/a/b.pdf" becomes "/docs//a/b.pdf" and
                    // then "/docs/a/b.pdf". The server address is prefixed next.
                    String url = mTSchNoticeAttachList.get(pos).attachFilePath.indexOf("/docs/") != -1 ? mTSchNoticeAttachList.get(pos).attachFilePath
                             : (StringUtil.getJoinString("/docs/", mTSchNoticeAttachList.get(pos).attachFilePath).replace("//", "/"));
                    url = StringUtil.getJoinString(BaseActivity.serverUrl, url);
                    Intent intentService = new Intent(this, DownloadService.class);
                    intentService.putExtra("fileName", fileName);
                    intentService.putExtra("localfileDir", localfileDir);
                    intentService.putExtra("url", url);
                    // The file name, directory and URL go to DownloadService as extras, and the
                    // service does the transfer.
                    this.startService(intentService);
                    mIsDownloadOnClick = false;
                    showErrorMsg("下载完成");
                }
            } else {
                showErrorMsg("该文件已经下载过了 ");
            }
        } else {
            showErrorMsg("文件已不存在");
        }
    }
    
    /**
     * Compares canonical paths, with a trailing separator added to the directory so that
     * "/data/docs2/f" is not taken as inside "/data/docs". If either path cannot be resolved, the
     * result is false.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 判断WiFi网络是否可用
     * 
     * @param context
     * @return
     */
    public boolean isWifiConnected(Context context) {
        // A null context, or a device with no Wi-Fi network info, counts as not connected.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checks only the Wi-Fi network's state, so a mobile-data connection still returns
            // false.
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }
}
