/*
 * Changes the user's password, either as a first-login step or from the profile screen. A blank
 * in-school id from the base activity selects first-login mode: the title changes, the back button
 * is hidden, and the school ids are taken from intent extras. Submit validates the three fields
 * with a rule chosen by school id and posts to the "wc0020" service, using "modifyPwdFirstTime"
 * when the "firstLoginFlg" extra is "1" and "modifyPwd" otherwise. onResultReceived saves the new
 * password and school ids to the "userinfo" preferences. It then either clears the token and opens
 * AC0010, or simply finishes.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC002xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import org.json.JSONObject;

public class AC0022 extends SchBaseActivity implements AC002xConst {

    private ImageButton  mibAddOrEdit;
    private ImageButton  mibBackOrMenu;
    private TextView     mtvSubmit;
    private TextView     mtvTitle;
    private EditText     metOldPwd;
    private EditText     metNewPwd;
    private EditText     metConfirmPwd;
    /**
     * Description panel, made visible only for the school ids that use the stricter password rule.
     */
    private LinearLayout llDesc;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0022);

        this.initView(savedInstanceState);
        this.initData(savedInstanceState);
        this.setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 取得标题栏的RightButton
        this.mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        this.mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        this.mtvTitle = (TextView) findViewById(R.id.tvTitle);
        this.mibAddOrEdit.setVisibility(View.INVISIBLE);

        // A blank in-school id switches the title to the first-login text. The same test hides the
        // back button in initData and picks the intent's ids on submit.
        if (StringUtil.isBlank(super.getInSchId())) {
            this.mtvTitle.setText("首次登录修改密码");
        } else {
            this.mtvTitle.setText(getResources().getString(R.string.title_activity_ac0022));
        }

        // 取得各内容
        this.metOldPwd = (EditText) findViewById(R.id.etOldPwd);
        this.metNewPwd = (EditText) findViewById(R.id.etNewPwd);
        this.metConfirmPwd = (EditText) findViewById(R.id.etConfirmPwd);

        this.mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        this.mtvSubmit.setVisibility(View.VISIBLE);

        this.llDesc = (LinearLayout) findViewById(R.id.llDesc);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (StringUtil.isBlank(super.getInSchId())) {
            mibBackOrMenu.setVisibility(View.GONE);
        }

        // editText以明文显示密码
        metOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        metNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        metConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        // 指定学校使用更严格的密码规则
        if (StringUtil.isEquals(super.getSchId(), "lntzy") || StringUtil.isEquals(super.getSchId(), "lncjxy")
                || StringUtil.isEquals(super.getSchId(), "jtpt")) {
            // The same three school ids are tested again in onClick to choose checkPassLntd over
            // checkPass, so both lists must stay identical.
            metNewPwd.setHint("请输入新密码");
            this.llDesc.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnClickListener() {
        // 为返回按钮和提交按钮添加监听
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {

            // When the old-password field is blank, the "pwd" extra is used instead, which AC0021
            // fills from the saved password.
            Intent intent = this.getIntent();
            String oldPwd = metOldPwd.getText().toString();
            if (StringUtil.isBlank(oldPwd)) {
                oldPwd = intent.getStringExtra("pwd");
            }

            String newPwd = metNewPwd.getText().toString();
            String comfirmPwd = metConfirmPwd.getText().toString();

            // All three blank checks run before returning, so every empty field gets its red hint
            // on the same tap.
            boolean flg = true;

            if (StringUtil.isBlank(oldPwd)) {
                metOldPwd.setHint("请输入旧密码");
                metOldPwd.setHintTextColor(getResources().getColor(R.color.red));
                flg = false;
            }

            if (StringUtil.isBlank(newPwd)) {
                metNewPwd.setHint("请输入新密码");
                metNewPwd.setHintTextColor(getResources().getColor(R.color.red));
                flg = false;
            }

            if (StringUtil.isBlank(comfirmPwd)) {
                metConfirmPwd.setHint("请输入确认密码");
                metConfirmPwd.setHintTextColor(getResources().getColor(R.color.red));
                flg = false;
            }

            if (!flg) {
                return;
            }

            // Both the new and the confirm field must pass checkPassLntd for these schools, and
            // the toast text describes that rule to the user. Other schools use checkPass.
            if (StringUtil.isEquals(super.getSchId(), "lntzy") || StringUtil.isEquals(super.getSchId(), "lncjxy")
                    || StringUtil.isEquals(super.getSchId(), "jtpt")) {
                if (!StringUtil.checkPassLntd(newPwd)) {
                    Toast toast = Toast.makeText(this, "新密码至少8位字符且至少包含数字、大写字母、小写字母、特殊字符中的三种类型",
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                if (!StringUtil.checkPassLntd(comfirmPwd)) {
                    Toast toast = Toast.makeText(this, "确认密码至少8位字符且至少包含数字、大写字母、小写字母、特殊字符中的三种类型",
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            } else {
                if (!StringUtil.checkPass(newPwd)) {
                    Toast toast = Toast.makeText(this, "新密码必须以字母，数字组成", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }

                if (!StringUtil.checkPass(comfirmPwd)) {
                    Toast toast = Toast.makeText(this, "确认密码必须以字母，数字组成", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            }

            // Equality is checked only after both fields pass the format rule. The new password
            // must then differ from the old one, including an old password taken from the intent.
            if (!StringUtil.isEquals(newPwd, comfirmPwd)) {
                Toast toast = Toast.makeText(this, "新密码和确认密码必须相同", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            if (StringUtil.isEquals(newPwd, oldPwd)) {
                Toast toast = Toast.makeText(this, "新密码不能与旧密码相同", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            JSONObject jData = new JSONObject();

            String schId;
            String inSchId;
            // In first-login mode the base in-school id is blank, so "schId" and "inSchId" come
            // from the intent extras. Otherwise the base activity's ids are sent.
            if (StringUtil.isBlank(super.getInSchId())) {
                schId = intent.getStringExtra("schId");
                inSchId = intent.getStringExtra("inSchId");
                super.setJSONObjectItem(jData, "schId", schId);
                super.setJSONObjectItem(jData, "inSchId", inSchId);
            } else {
                super.setJSONObjectItem(jData, "schId", super.getSchId());
                super.setJSONObjectItem(jData, "inSchId", super.getInSchId());
            }
            super.setJSONObjectItem(jData, "oldPwd", oldPwd);
            super.setJSONObjectItem(jData, "newPwd", newPwd);

            String modifyPwdCode = intent.getStringExtra("firstLoginFlg");

            // 首次登录修改密码流程
            WebServiceTool wst;
            // "firstLoginFlg" equal to "1" selects "modifyPwdFirstTime", and a missing or
            // different value selects "modifyPwd".
            if (StringUtil.isEquals(modifyPwdCode, "1")) {
                wst = new WebServiceTool(this, jData, "wc0020", "modifyPwdFirstTime");
            } else {
                wst = new WebServiceTool(this, jData, "wc0020", "modifyPwd");
            }
            wst.setOnResultReceivedListener(this);
            asyncThreadPool.execute(wst);

        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // On "SYSTEM_ERR" nothing is saved and the screen stays open. methodName is not checked,
        // so any other result is handled as success.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }

        // Two stores are used. "userinfo" receives the password and school ids, while the base
        // activity's preferences supply the school name and hold "XQ_TOKEN".
        SharedPreferences appSpf = getSharedPreferences("userinfo", 8);
        SharedPreferences.Editor appSpfEdt = appSpf.edit();
        SharedPreferences spf = super.getSharedPreferences(this);
        SharedPreferences.Editor editor = spf.edit();
        String schNm = spf.getString("XQ_SCH_NM", "");

        // The confirm field is stored trimmed. It equals the new password apart from any leading
        // or trailing spaces, since the two were compared untrimmed.
        appSpfEdt.putString("pwd", metConfirmPwd.getText().toString().trim());

        // 判断schId是否为空
        if (StringUtil.isBlank(super.getInSchId())) {
            // After a first-login change, the ids from the intent are saved, the saved token is
            // removed, and AC0010 is opened with indexFlg "1".
            appSpfEdt.putString("XQ_SCH_ID", getIntent().getStringExtra("schId"));
            appSpfEdt.putString("XQ_IN_SCH_ID", getIntent().getStringExtra("inSchId"));
            appSpfEdt.putString("XQ_SCH_NM", schNm);
            appSpfEdt.commit();

            // 清除token
            editor.remove("XQ_TOKEN");
            editor.commit();

            Intent newIntent = new Intent(this, AC0010.class);
            newIntent.putExtra("indexFlg", "1");
            startActivity(newIntent);
        } else {
            // Otherwise the current ids are saved again and the screen closes back to its caller.
            appSpfEdt.putString("XQ_SCH_ID", getSchId());
            appSpfEdt.putString("XQ_IN_SCH_ID", getInSchId());
            appSpfEdt.putString("XQ_SCH_NM", schNm);
            appSpfEdt.commit();

            finish();
        }

    }

}
