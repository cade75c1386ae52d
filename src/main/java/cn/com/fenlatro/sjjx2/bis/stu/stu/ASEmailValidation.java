/*
 * Lets the student confirm an email address. initView fills the input with the email from
 * getStuDto(). Tapping the validation text sends the input to the "wst0040"/"validateEmail" web
 * call on asyncThreadPool. onResultReceived then closes the screen with RESULT_OK for any reply
 * other than "SYSTEM_ERR", so the caller learns of success only through that result code.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import org.json.JSONObject;

/**
 * 邮箱认证Activity。
 */
public class ASEmailValidation extends SchBaseActivity {
    /** 标题 */
    private TextView mtvTitle;
    /** 返回按钮 */
    private ImageButton mibBackOrMenu;
    /** 新規の追加ボタン */
    private ImageButton mibAddOrEdit;
    /** 提交 */
    private TextView mTvSubmit;
    /** 输入邮箱 */
    private EditText metInput;
    /** 验证 */
    private TextView mtvValidation;

    /**
     * initView runs before setOnClickListener because the listeners attach to the views that
     * initView looks up; initData does nothing here.
     */
    @Override
    public void onIcCreate(Bundle bundle) {
        // init
        setContentView(R.layout.activity_email_validation);
        initView(bundle);
        initData(bundle);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle bundle) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("验证邮箱");
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.GONE);
        metInput = (EditText) findViewById(R.id.etInput);
        // The input starts with the cached student email, so the user can send the existing
        // address unchanged.
        metInput.setText(super.getStuDto().eMail);
        mtvValidation = (TextView) findViewById(R.id.tvValidation);
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvValidation.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.ibBackOrMenu:
            onBackPressed();
            break;
        case R.id.tvValidation:
            // An empty box is rejected with a toast and the method returns, so no request is sent.
            if (StringUtil.isEmpty(metInput.getText().toString())) {
                Toast.makeText(ASEmailValidation.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject jo = new JSONObject();
            // The request body has the single key "eMail", holding the text exactly as typed.
            setJSONObjectItem(jo, "eMail", metInput.getText().toString());
            WebServiceTool mWst0040 = new WebServiceTool(this, jo, "wst0040", "validateEmail");
            mWst0040.setOnResultReceivedListener(this);
            // The call runs on the pool rather than the UI thread, and its reply comes back
            // through onResultReceived because this activity is registered as the listener.
            asyncThreadPool.execute(mWst0040);

            break;
        }
    }

    @Override
    public void onResultReceived(String result, String method) {
        // The method name is not checked, since this screen issues only one request. On
        // "SYSTEM_ERR" the screen stays open with the input kept.
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
