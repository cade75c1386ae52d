/*
 * Collects a feedback text and sends it to the "feedback" operation of "wc0080" through
 * WebServiceTool on asyncThreadPool. On submit the text must not be empty. School name and user
 * name are added only when the stored student has an app token, and the screen closes once the
 * reply is anything other than "SYSTEM_ERR".
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import org.json.JSONObject;

/**
 * 意见反馈
 *
 *
 */
public class AC0081 extends SchBaseActivity implements AC008xConst {

    private TextView                mtvTitle;
    private TextView                mibBackOrMenu;
    private ImageButton             mibAddOrEdit;
    /**
     * 联系方式。
     */
    private EditText metContract;

    /**
     * 反馈意见。
     */
    private EditText metFeedbackWords;

    /**
     * 完成。
     */
    private TextView mtvSubmit;

	/**
	 * "是否可提交"为true可提交
	 */
	private boolean mCanCommit = true;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0081);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

	/**
	 *
	 * 画面初期化
	 *
	 * @param savedInstanceState Bundle对象
	 */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 返回
        mibBackOrMenu  = (TextView) findViewById(R.id.ibBackOrMenu);
        // 新增
        mibAddOrEdit  = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the unused add button but keeps its space in the title bar layout.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        // 标题
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getString(R.string.title_activity_ac0081));
        // 反馈意见。
        metFeedbackWords = (EditText) findViewById(R.id.etFeedbackWords);
        // 完成
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        // The submit text view is relabelled "完成" and made visible, because on this screen it acts
        // as the send button.
        mtvSubmit.setText("完成");
        mtvSubmit.setVisibility(View.VISIBLE);

        // 联系方式。
        metContract = (EditText) findViewById(R.id.etContract);
    }

	/**
	 *
	 * 数据初始化
	 *
	 * @param savedInstanceState Bundle对象
	 */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void setOnClickListener() {
    	mibBackOrMenu.setOnClickListener(this);
    	mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 完成按钮
		 if (v.getId() == R.id.tvSubmit) {
	    	// 一开始假设可以提交
	    	mCanCommit = true;
	    	 
	    	// 反馈意见。
	    	JSONObject jsonReq = new JSONObject();
	         // An empty text blocks the request. The error is shown as a red hint, which the user
	         // sees only while the field is empty.
	         if (StringUtil.isEmpty(metFeedbackWords.getText().toString())) {
	             mCanCommit = false;
	             metFeedbackWords.setHint("反馈意见不能为空");  
	             metFeedbackWords.setHintTextColor(getResources().getColor(R.color.red));
	         }
	         if(mCanCommit){
	             super.setJSONObjectItem(jsonReq, "feedbackWords", metFeedbackWords.getText().toString());
	             // A blank appTokenKey is treated as not logged in, so orgNm and userNm are passed
	             // as null instead of the student's school and name.
	             if(StringUtil.isBlank(super.getStuDto().appTokenKey)) {
	                 //未登陆
	                     super.setJSONObjectItem(jsonReq, "orgNm", null);
	                         super.setJSONObjectItem(jsonReq, "userNm", null);
	              
	              }
	                 else{
	                     super.setJSONObjectItem(jsonReq, "orgNm", super.getStuDto().schNm);
	                     super.setJSONObjectItem(jsonReq, "userNm", super.getStuDto().name);
	                 }
	
	        // 发送反馈，成功返回后关闭画面
	        WebServiceTool task = new WebServiceTool(this, jsonReq, "wc0080", "feedback");
	        // The reply comes back through onResultReceived with apiName "feedback".
	        task.setOnResultReceivedListener(this);
	        // The request runs on the shared pool rather than the UI thread.
	        asyncThreadPool.execute(task);
    	}
	} else if(v.getId() == R.id.ibBackOrMenu){ //后退按钮
	    onBackPressed();
        }
    }

    /**
     * 回调函数
     * @param result
     *            调用接口返回参数
     * @param apiName
     *             接口名称
     */
    @Override
    public void onResultReceived(String result, String apiName) {
        // Only the "feedback" reply is handled; any other apiName is ignored.
        switch (apiName) {
            case "feedback":
                // On "SYSTEM_ERR" the screen stays open with the text intact, so the user can send
                // again; any other reply closes it.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    finish();
                }
                break;
        }
    }


}
