/*
 * Lets the user set a new password for the phone number passed in through the launching intent.
 * onIcCreate sets the layout and then runs initView, initData and setOnClickListener in that
 * order. initView binds the views and swaps in the stricter rule description for three school ids.
 * The finish button checks both fields and, if they pass, posts a setNewPassword request on
 * asyncThreadPool with this activity as the listener. onResultReceived then opens AC0010 for any
 * reply other than "SYSTEM_ERR".
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC001xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import org.json.JSONObject;

public class AC0012 extends SchBaseActivity implements AC001xConst {

    private ImageButton mibBackOrMenu, mibAddOrEdit;
    private TextView mtvTitle;
    private EditText metNewPwd, metRepeatPwd;
    private Button mbtnFinish;
    private String mPhoneNumber = null;
    private CheckBox pwCheckBox;
    /**
     * Set back to true at the start of every finish click and cleared only by the empty-field
     * checks, so one failed attempt never blocks the next.
     */
    private boolean mCanCommit = true;

    private LinearLayout llDescNew, llDescOld;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The layout has to be set first, or the findViewById calls in initView would find no
        // views.
        setContentView(R.layout.activity_ac0012);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE, so the unused header button still takes up its space in the
        // title bar.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("设置密码");
        metNewPwd = (EditText) findViewById(R.id.etNewPwd);
        metRepeatPwd = (EditText) findViewById(R.id.etRepeatPwd);
        mbtnFinish = (Button) findViewById(R.id.btnFinish);
        pwCheckBox = (CheckBox) findViewById(R.id.mCheckBox);

        llDescNew = (LinearLayout) findViewById(R.id.llDescNew);
        llDescOld = (LinearLayout) findViewById(R.id.llDescOld);
        // These schools use the stricter password rule and its description
        if (StringUtil.isEquals(super.getSchId(), "lntzy")
                || StringUtil.isEquals(super.getSchId(), "lncjxy")
                || StringUtil.isEquals(super.getSchId(), "jtpt")) {
            metNewPwd.setHint("请输入新密码");
            // For every other school id the layout's own visibility stays, so the old description
            // is the one shown.
            llDescOld.setVisibility(View.GONE);
            llDescNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent it = getIntent();
        // The phone number is not checked here; whatever the extra holds, including null, goes
        // into the request unchanged.
        mPhoneNumber = it.getStringExtra("mobilePhoneNo");
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mbtnFinish.setOnClickListener(this);
        // A single checkbox controls both fields, so they are always shown or masked together:
        // checked shows plain text, unchecked masks it.
        pwCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    metNewPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    metRepeatPwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    metNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    metRepeatPwd
                            .setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.btnFinish) {
            mCanCommit = true;
            String newPwd = metNewPwd.getText().toString();
            String repeatPwd = metRepeatPwd.getText().toString();

            // The empty checks do not return early, so both hints can turn red on one click;
            // mCanCommit then stops the request further down.
            if (StringUtil.isEmpty(newPwd)) {
                mCanCommit = false;
                metNewPwd.setHint("新密码不能为空");
                metNewPwd.setHintTextColor(getResources().getColor(R.color.red));
            }

            if (StringUtil.isBlank(repeatPwd)) {
                metRepeatPwd.setHint("请输入确认密码");
                metRepeatPwd.setHintTextColor(getResources().getColor(R.color.red));
                mCanCommit = false;
            }
            // Stricter password rule for these schools
            if (StringUtil.isEquals(super.getSchId(), "lntzy")
                    || StringUtil.isEquals(super.getSchId(), "lncjxy")
                    || StringUtil.isEquals(super.getSchId(), "jtpt")) {
                // This check runs even when a field was empty. When it fails, a long toast appears
                // in the centre of the screen and the method returns, so none of the later checks
                // run.
                if (!StringUtil.checkPassLntd(newPwd)) {
                    mCanCommit = false;
                    Toast toast = Toast.makeText(this,
                            "新密码至少8位字符且至少包含数字、大写字母、小写字母、特殊字符中的三种类型", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                if (!StringUtil.checkPassLntd(repeatPwd)) {
                    Toast toast = Toast.makeText(this,
                            "确认密码至少8位字符且至少包含数字、大写字母、小写字母、特殊字符中的三种类型", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            }

            if (mCanCommit) {
                // Every school, including the three stricter ones, must also pass checkPass on
                // both fields and then an exact match between them before anything is sent.
                if (!StringUtil.checkPass(newPwd)) {
                    showErrorMsg("新密码必须是由6-20位的数字和字母组成 ");
                    return;
                }
                if (!StringUtil.checkPass(repeatPwd)) {
                    showErrorMsg("确认密码必须是由6-20位的数字和字母组成 ");
                    return;
                }
                if (!StringUtil.isEquals(newPwd, repeatPwd)) {
                    showErrorMsg("新密码和确认密码必须相同");
                    return;
                }
                // The request body holds only the phone number and the new password. The reply
                // arrives through onResultReceived below.
                JSONObject requestJson = new JSONObject();
                super.setJSONObjectItem(requestJson, "mobilePhoneNo", mPhoneNumber);
                super.setJSONObjectItem(requestJson, "password", newPwd);
                WebServiceTool wstNewUser = new WebServiceTool(this, requestJson,
                        "wc0010", "setNewPassword");
                wstNewUser.setOnResultReceivedListener(this);
                asyncThreadPool.execute(wstNewUser);
            }
        }
    }

    @Override
    public void onResultReceived(String resData, String msgId) {
        // Any reply except the literal "SYSTEM_ERR" is treated as success. On "SYSTEM_ERR" nothing
        // happens and the user stays on this screen.
        if (!StringUtil.isEquals(resData, "SYSTEM_ERR")) {
            Intent it = new Intent(this, AC0010.class);
            startActivity(it);
        }
    }

}
