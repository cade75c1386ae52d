/*
 * Shows the student's company appraisal document for the current practice period and controls
 * access to the upload screen. On creation it requests `getCmpAppraisalInfo` on `ws0040`. The
 * reply decides whether the name and image or a no-data message are shown, whether uploading is
 * allowed (`isCanUpload`), and whether the upload button stays visible. Upload opens `AS0221` with
 * request code 13; when that screen comes back with result code 13, the info is requested again.
 * Tapping the image opens `BrowserActivity` with the stored path.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.adapter.BrowserActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0220.Ws0220CmpAppraisalDto;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 企业鉴定书主页面
 */
public class AS0220 extends SchBaseActivity implements AS004xConst {

    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mTvNoData;
    private TextView tvReqName;

    private ImageView imgUrl;
    private LinearLayout llData;

    private TextView mtvTitle;
    private TextView mtvSubmitBtn;

    /**
     * Holds the last parsed reply; it is set only when the reply is not "0", and the image click
     * reads `peaPath` from it.
     */
    private Ws0220CmpAppraisalDto ws0220CmpAppraisalDto;
    /**
     * This is a boxed `Boolean`; `initData` sets it to false before any click can be handled, so
     * the check in `onClick` always has a value.
     */
    private Boolean isCanUpload;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0220);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("企业鉴定书");

        mtvSubmitBtn = (TextView) findViewById(R.id.tvSubmit);
        // Visible from the start; `onResultReceived` hides it once the document is marked as
        // confirmed.
        mtvSubmitBtn.setVisibility(View.VISIBLE);
        mtvSubmitBtn.setText("上传");

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);

        llData = (LinearLayout) findViewById(R.id.llData);
        tvReqName =(TextView) findViewById(R.id.tvReqName);
        imgUrl = (ImageView) findViewById(R.id.imgUrl);

        mTvNoData = (TextView) findViewById(R.id.tvNoData);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Stays false until the server answers, so an early tap on upload only shows the toast.
        isCanUpload = false;

        getCmpAppraisalInfo();
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmitBtn.setOnClickListener(this);
        imgUrl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        case R.id.tvSubmit:
            //上传
            if(isCanUpload) {
                intent.setClass(this, AS0221.class);
                // `onActivityResult` reloads when the result code is 13, which `AS0221` sets after
                // a successful save.
                startActivityForResult(intent, 13);
            } else {
                Toast.makeText(getApplicationContext(), "实习总结未提交，无法上传企业鉴定书!",
                        Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.imgUrl:
            //查看大图
            Intent intent2 = new Intent(AS0220.this, BrowserActivity.class);
            // Concatenating with "" turns `peaPath` into a String for the intent extras.
            String  imgPath =  ws0220CmpAppraisalDto.peaPath + "";
            ArrayList<String> images = new ArrayList<>();
            images.add(imgPath);
            // Sends the same path both on its own and as a one-element list.
            intent2.putExtra("path",imgPath);
            intent2.putStringArrayListExtra("images",images);
            intent2.putExtra("position",1);
            startActivity(intent2);
            break;
        default:
            break;
        }
    }

    public void getCmpAppraisalInfo(){
        final JSONObject reqObj = new JSONObject();
        super.setJSONObjectItem(reqObj, "prcPeriodId", super.getPrcPeriodId());

        WebServiceTool task = new WebServiceTool(AS0220.this, reqObj, "ws0040", "getCmpAppraisalInfo");
        task.setOnResultReceivedListener(this);
        super.asyncThreadPool.execute(task);
    }

    /**
     * 加载图片
     * @param url 图片路径
     * @param imgurl 控件
     */
    private void getImg(String url, ImageView imgurl) {
        // A blank path loads nothing, and the view keeps whatever it showed before.
        if (!StringUtil.isBlank(url)) {
            RequestOptions options = new RequestOptions();
            // The placeholder shows while loading; `common_no_pic_1` shows if the load fails.
            options.placeholder(R.drawable.wb_loading_frame);
            options.error(R.drawable.common_no_pic_1);

            String baseUrl = BaseActivity.serverUrl;

            if (StringUtil.isEquals(super.getSchId(), "sziit") && !BaseActivity.serverUrl.contains("http")){
                //该学校的服务器地址缺少 http 开头时补上
                baseUrl = "http://" + BaseActivity.serverUrl;
            }
            // `url` is a relative path joined onto the base address before Glide loads it.
            Glide.with(this)
                    .load(StringUtil.getJoinString(baseUrl, url))
                    .apply(options)
                    .into(imgurl);
        }
    }

    @Override
    public void onResultReceived(String resultStr,String url){

        if (StringUtil.isEquals(resultStr, "SYSTEM_ERR")) {
            return;
        }

        switch (url) {
        case "getCmpAppraisalInfo":
            //获取企业鉴定书信息
            if(StringUtil.isEquals("0", resultStr)){
                //0未提交实习总结，CmpAppraisal初始化为空，界面显示为空
                isCanUpload = false;
                llData.setVisibility(View.GONE);
                // The upload button stays visible so that a tap explains, through the toast, why
                // uploading is refused.
                mtvSubmitBtn.setVisibility(View.VISIBLE);
                mTvNoData.setVisibility(View.VISIBLE);
            } else {
                isCanUpload = true;
                // Any reply other than "0" is parsed as a single appraisal DTO.
                ws0220CmpAppraisalDto = WSHelper.getResData(resultStr, new TypeToken<Ws0220CmpAppraisalDto>() {}.getType());
                // A document counts as present only when `peaPath` is non-empty; otherwise the
                // empty view shows, but uploading stays allowed.
                if(! StringUtil.isEmpty(ws0220CmpAppraisalDto.peaPath)) {
                    llData.setVisibility(View.VISIBLE);
                    mTvNoData.setVisibility(View.GONE);
                    tvReqName.setText(ws0220CmpAppraisalDto.peaNm);
                    getImg(ws0220CmpAppraisalDto.peaPath, imgUrl);

                    if(StringUtil.isEquals("0", ws0220CmpAppraisalDto.teaConfirmFlg)) {
                        //0未认定
                        mtvSubmitBtn.setVisibility(View.VISIBLE);
                    } else {
                        // Any `teaConfirmFlg` other than "0" hides upload, so a confirmed document
                        // can no longer be replaced from here.
                        mtvSubmitBtn.setVisibility(View.GONE);
                    }
                } else {
                    llData.setVisibility(View.GONE);
                    mtvSubmitBtn.setVisibility(View.VISIBLE);
                    mTvNoData.setVisibility(View.VISIBLE);
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; 13 is what `AS0221` returns after
        // saving.
        if (resultCode == 13) {
            getCmpAppraisalInfo();
        }
    }
}
