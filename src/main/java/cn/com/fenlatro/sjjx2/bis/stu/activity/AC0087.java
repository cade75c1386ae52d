/*
 * Shows one notice's details and its attachment list, and starts a download for a tapped
 * attachment. initData sends the noticeId from the launching Intent to "setNoticeConfirmInfo" on
 * the "wst0030" service, and onResultReceived fills in the title, author name, date and content
 * and builds one row per attachment. A row tap stores its index in pos; when downloads are enabled
 * and WiFi is connected, download() builds the local target path and the server URL for that
 * attachment and passes them to DownloadService. mlistData and mTSchNoticeAttachList keep the same
 * order, which lets pos index the attachment list directly.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AC0087 extends SchBaseActivity implements AC008xConst {

    private TextView                     mtvTitle;
    private ImageButton                  mibBackOrMenu;
    private ImageButton                  mibAddOrEdit;
    private TextView                     mtvNotice;
    private TextView                     mtvTeaNm;
    private TextView                     mtvDate;
    private TextView                     mtvContent;
    private ListView                     mlvAttachment;
    private JSONObject                   mparam            = new JSONObject();
    private List<Map<String, Object>>    mlistData         = new ArrayList<Map<String, Object>>();

    private AttachmentAdapter            mAdapter;
    /**
     * True until the first attachment list arrives; it decides whether to create the adapter or
     * only notify it.
     */
    private boolean                      mIsListInited;
    // 是否禁止下载
    private boolean                      isDowanloadUnabled;
    /**
     * Index of the last tapped attachment row, read by download(); it is stored even when the tap
     * does not start a download.
     */
    private int                          pos;
    // 判断文件是否重复点击下载
    private boolean                      mIsDownloadOnClick;
    /**
     * Attachments from the last reply, in the same order as the rows in mlistData.
     */
    private List<TSchNoticeAttach>       mTSchNoticeAttachList;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // Views are bound before initData sends the request, because the reply handler writes into
        // them.
        setContentView(R.layout.activity_ac0087);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override

    public void initData(Bundle savedInstanceState) {
        mIsListInited = true;
        // 取画面传过来的值
        super.setJSONObjectItem(mparam, "noticeId", this.getIntent().getStringExtra("noticeId"));
        WebServiceTool webServiceTool = new WebServiceTool(this, mparam, "wst0030", "setNoticeConfirmInfo");
        webServiceTool.setOnResultReceivedListener(this);
        // Runs off the UI thread; the reply arrives in onResultReceived because this activity is
        // the listener.
        asyncThreadPool.execute(webServiceTool);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("通知详细");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        mtvNotice = (TextView) findViewById(R.id.tvNotice);
        mtvTeaNm = (TextView) findViewById(R.id.tvTeaNm);
        mtvDate = (TextView) findViewById(R.id.tvDate);
        mtvContent = (TextView) findViewById(R.id.tvContent);
        mlvAttachment = (ListView) findViewById(R.id.lvAttachment);

    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        // 附件列表点击效果
        mlvAttachment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before the checks, so download() always sees the row that was tapped.
                pos = position;
                if (isDowanloadUnabled) {
                    return;
                }
                // 仅在WiFi连接时下载
                if (isWifiConnected(AC0087.this)) {
                    // Without a WiFi connection the tap does nothing and shows no message.
                    download();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // A SYSTEM_ERR reply is ignored, and no view changes.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            switch (methodName) {
            // 确认阅读并取得通知详细信息
                case "setNoticeConfirmInfo":
                    Wst0030NoticeInfoDto mwst0030NoticeInfoDto = (Wst0030NoticeInfoDto) WSHelper.getResData(
                            result,
                            new TypeToken<Wst0030NoticeInfoDto>() {
                            }.getType());
                    TSchNotice mTSchNotice = mwst0030NoticeInfoDto.tSchNotice;
                    // The header fields are set only when the notice itself is present; the
                    // attachment list below is handled either way.
                    if (mTSchNotice != null) {
                        mtvNotice.setText(mTSchNotice.noticeTitle);
                        mtvTeaNm.setText(mwst0030NoticeInfoDto.name);
                        mtvDate.setText(mTSchNotice.noticePublishDate);
                        mtvContent.setText(HtmlUtil.getTextFromHtml(mTSchNotice.noticeContent));
                    }
                    // 通知附件信息
                    mTSchNoticeAttachList = mwst0030NoticeInfoDto.tSchNoticeAttachList;
                    if (mTSchNoticeAttachList != null && mTSchNoticeAttachList.size() > 0) {
                        mlvAttachment.setVisibility(View.VISIBLE);
                        for (TSchNoticeAttach attachList : mTSchNoticeAttachList) {
                            // Each row map holds only the file name; download() reads the other
                            // attachment data from mTSchNoticeAttachList by the same index.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("attachFileNm", attachList.attachFileNm);
                            mlistData.add(map);
                        }
                        // 是否初次加载列表
                        if (mIsListInited) {
                            mIsListInited = false;
                            // The adapter keeps the mlistData reference, so later additions only
                            // need notifyDataSetChanged.
                            mAdapter = new AttachmentAdapter(AC0087.this, mlistData);
                            mlvAttachment.setAdapter(mAdapter);
                        } else {
                            // 更新界面的显示
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // 没有附件信息时隐藏列表
                        mlvAttachment.setVisibility(View.GONE);
                    }

                    break;
            }
        }
    }

    /**
     * 通知下载
     */
    private void download() {
        // 下载文件保存地址
        String localfilePath = FileUtil.getDlDocRootPath(getSchId(), getInSchId());
        // 文件名称
        if (!StringUtil.isEmpty(this.mTSchNoticeAttachList.get(pos).attachFileNm)) {
            String fileName = new StringBuilder(this.mTSchNoticeAttachList.get(pos).attachFileNm).toString();
            // Target file is the download directory plus "/" plus the attachment's file name.
            File file = new File(new StringBuilder(localfilePath).append("/").append(fileName).toString());

            // The file name is resolved against the directory; a name such as "../x" that ends
            // outside localfilePath stops here with a message and no download.
            if (!isInDirectory(new File(localfilePath), file)) {
                showErrorMsg("文件已不存在 ");
                return;
            }

            // A non-empty file at the target counts as already downloaded; a zero-length file is
            // downloaded again.
            if (file.exists() && file.length() != 0) {
                showErrorMsg("该文件已经下载过了");
            } else {
                //判断文件是否重复点击下载
                if (mIsDownloadOnClick) {
                    showErrorMsg("正在下载，请稍等");
                } else {
                    // startService hands the Intent to DownloadService and returns without
                    // waiting, so this flag is set and cleared within the same call.
                    mIsDownloadOnClick = true;
                    String mimgPath = "";
                    // A path already containing "/docs/" is used as it is; otherwise "/docs/" is
                    // put in front and doubled slashes are collapsed, e.g. "/docs//a.pdf" becomes
                    // "/docs/a.pdf".
                    if (mTSchNoticeAttachList.get(pos).attachFilePath.indexOf("/docs/") != -1) {
                        mimgPath = mTSchNoticeAttachList.get(pos).attachFilePath;
                    } else {
                        mimgPath = StringUtil.getJoinString("/docs/", mTSchNoticeAttachList.get(pos).attachFilePath);
                        mimgPath = mimgPath.replace("//", "/");
                    }
                    // The full download URL is BaseActivity.serverUrl followed by the document
                    // path.
                    String url = StringUtil.getJoinString(BaseActivity.serverUrl, mimgPath);
                    // 启动下载文件的服务
                    Intent i = new Intent(this, DownloadService.class);
                    // The file name, target directory and URL are passed to the service as Intent
                    // extras.
                    i.putExtra("fileName", fileName);
                    i.putExtra("localfileDir", localfilePath);
                    i.putExtra("url", url);
                    startService(i);
                    mIsDownloadOnClick = false;
                    showErrorMsg("下载完成");
                }
            }
        } else {
            showErrorMsg("文件已不存在 ");
        }
    }

    private boolean isInDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // A trailing separator is added to the directory so that a sibling such as
            // "/dl/docs2/f" does not match the prefix "/dl/docs"; canonical paths resolve "." and
            // ".." before the comparison.
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the directory.
            return false;
        }
    }

    /**
     * Checks isConnected on the WiFi network info. A null context, or no WiFi info, gives false.
     */
    public boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Shows one row per attachment with an ordinal label and the file name taken from mlistData.
     */
    private class AttachmentAdapter extends BaseAdapter {
        private Context                   context;
        private List<Map<String, Object>> listData;

        public AttachmentAdapter(Context context, List<Map<String, Object>> listData) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and caches child views only for a new row; recycled rows reuse the
            // ViewHolder in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_ac00881, null);
                holder = new ViewHolder();
                holder.tvFileNm = (TextView) convertView.findViewById(R.id.tvFileNm);
                holder.tvAttach = (TextView) convertView.findViewById(R.id.tvAttach);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Only positions 0 to 8 get an ordinal label from one to nine and a file name; for
            // position 9 or higher the row is returned without any text being set.
            if (position < 9) {
                // 附件填充 附件信息只有9条如果有多的不填充
                if (position == 0) {
                    holder.tvAttach.setText("附件一：");
                } else if (position == 1) {
                    holder.tvAttach.setText("附件二：");
                } else if (position == 2) {
                    holder.tvAttach.setText("附件三：");
                } else if (position == 3) {
                    holder.tvAttach.setText("附件四：");
                } else if (position == 4) {
                    holder.tvAttach.setText("附件五：");
                } else if (position == 5) {
                    holder.tvAttach.setText("附件六：");
                } else if (position == 6) {
                    holder.tvAttach.setText("附件七：");
                } else if (position == 7) {
                    holder.tvAttach.setText("附件八：");
                } else if (position == 8) {
                    holder.tvAttach.setText("附件九：");
                }

                Object fileNm = listData.get(position).get("attachFileNm");
                // A missing file name is shown as an empty string.
                holder.tvFileNm.setText(fileNm == null ? "" : fileNm.toString());
            }
            return convertView;
        }

        /**
         * Caches the label and file-name views of one attachment row.
         */
        private class ViewHolder {
            private TextView tvFileNm;
            private TextView tvAttach;

        }
    }

}
