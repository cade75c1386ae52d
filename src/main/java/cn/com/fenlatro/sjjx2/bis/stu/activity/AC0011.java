/*
 * Confirms the user's phone number by SMS code. The number arrives in the intent and is shown
 * masked. The code button starts a 60-second countdown and calls web service
 * "wc0010"/"reqSmsCode"; a successful reply stores bizId. Next step sends the number, bizId and
 * the typed code to "validSmsCd", and on success opens AC0012 with the number. Replies arrive in
 * onResultReceived keyed by operation name, and the customer service number can be dialled after a
 * runtime permission check.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC001xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.CountDownTimerUtils;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0010.Wc0010MsgDto;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 手机号获取和验证画面
 *
 */
@SuppressWarnings("ALL")
public class AC0011 extends SchBaseActivity implements AC001xConst {

	// 头部返回按钮
	private ImageButton mibBackOrMenu;
	// 头部编辑按钮
	private ImageButton mibAddOrEdit;
	// 顶部文言（如：我的）
	private TextView mtvTitle;
	// 重新获取按钮
	private TextView mbtnVerification;
	// 电话号码
	private TextView mtvPhoneNumber;
	// 验证码
	private EditText metNumber;
	// 验证码存储
	private String mSmsCode;
	// 下一步按钮
	private Button mbtnNextStep;
	// 电话按钮
	private TextView mtvCustomPhone;

	// 设置时间
	private int mSeconds = 60;
	/**
	 * mPhoneNo comes from the intent; mShowPhoneNo is its masked form for display.
	 */
	private String mPhoneNo, mShowPhoneNo;
	/**
	 * Reset to true on every next-step click and cleared by any failed check.
	 */
	private boolean mCanCommit = true;

	/**
	 * Same pattern as mCanCommit, for the code request button.
	 */
	private boolean mCanCommit2 = true;
	/**
	 * Set only by a successful reqSmsCode reply; until then it is null and is sent that way in the
	 * validation request.
	 */
	private String bizId;
	private boolean mIsBtnClicked;
	private Timer mTimer;
	private TimerTask mTimerTask;

	/**
	 * Request code passed with the CALL_PHONE permission request.
	 */
	private final int CODE_ASK_PERMISSIONS = 124;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ac0011);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 头部返回按钮
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		// 头部编辑按钮
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		// 顶部文言
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getString(R.string.title_activity_ac0011));

		/** 获取验证码按钮 */
		mbtnVerification = (TextView) findViewById(R.id.bConfremButton);

		// 电话号码
		mtvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);

		// 验证码
		metNumber = (EditText) findViewById(R.id.etNumber);

		// 下一步按钮
		mbtnNextStep = (Button) findViewById(R.id.btnNextStep);

		// 电话按钮
		mtvCustomPhone = (TextView) findViewById(R.id.tvCustomPhone);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// The caller must pass extra mobilePhoneNo with at least 11 characters; masking keeps
		// characters 0–2 and 7–10, so 13812345678 shows as 138****5678. A null or shorter value
		// throws.
		Intent intent = getIntent();
		/** 手机号 */
		mPhoneNo = intent.getStringExtra("mobilePhoneNo");
		// 以****的形式显示手机号
		mShowPhoneNo =mPhoneNo.substring(0, 3) + "****" + mPhoneNo.substring(7, 11);
		mtvPhoneNumber.setText(mShowPhoneNo);

	}

	@Override
	public void setOnClickListener() {
		// 设置头部返回按钮监听事件
		mibBackOrMenu.setOnClickListener(this);
		// 设置下一步按钮监听事件
		mbtnNextStep.setOnClickListener(this);
		// 设置获取验证码按钮监听事件
		mbtnVerification.setOnClickListener(this);
		// 电话按钮监听事件
		mtvCustomPhone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		JSONObject parameters = null;
		if (v.getId() == R.id.ibBackOrMenu) {
			onBackPressed();
		} else if (v.getId() == R.id.btnNextStep) {
			// Both checks always run, so an empty number and an empty code can both show red hints
			// at once.
			mCanCommit = true;
			// 检查手机号
			if (StringUtil.isBlank(mPhoneNo)) {
				mCanCommit = false;
				mtvPhoneNumber.setHint("手机号不能为空");
				mtvPhoneNumber.setHintTextColor(getResources().getColor(R.color.red));
			}
			String smsCd = metNumber.getText().toString();
			if (StringUtil.isEmpty(smsCd)) {
				mCanCommit = false;
				metNumber.setHint("验证码不能为空");
				metNumber.setHintTextColor(getResources().getColor(R.color.red));
			}
			if (mCanCommit) {
				// Sent on asyncThreadPool; the reply comes back to onResultReceived under
				// "validSmsCd".
				parameters = new JSONObject();
				super.setJSONObjectItem(parameters, "mobilePhoneNo", mPhoneNo);
				super.setJSONObjectItem(parameters, "bizId", bizId);
				super.setJSONObjectItem(parameters, "smsCd", smsCd);

				final WebServiceTool loginTool = new WebServiceTool(this, parameters, "wc0010", "validSmsCd");
				loginTool.setOnResultReceivedListener(this);
				asyncThreadPool.execute(loginTool);
			}
		} else if (v.getId() == R.id.bConfremButton) {
			// 重新获取验证码
			mCanCommit2 = true;
			// The countdown starts before the phone check, running for 60000 ms in 1000 ms ticks
			// on the code button.
			CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(mbtnVerification, 60000L, 1000L);
			mCountDownTimerUtils.start();
			if (StringUtil.isEmpty(mPhoneNo)) {
				mCanCommit2 = false;
				mIsBtnClicked = false;
				mtvPhoneNumber.setHint("手机号不能为空");
				mtvPhoneNumber.setHintTextColor(getResources().getColor(R.color.red));
			}
			if (mCanCommit2) {
				// The reply comes back to onResultReceived under "reqSmsCode".
				parameters = new JSONObject();
				super.setJSONObjectItem(parameters, "mobilePhoneNo", mPhoneNo);
				final WebServiceTool loginTool = new WebServiceTool(this, parameters, "wc0010", "reqSmsCode");
				loginTool.setOnResultReceivedListener(this);
				asyncThreadPool.execute(loginTool);

			}
		} else if (v.getId() == R.id.tvCustomPhone) {
			// 拨打客服电话
			if (Build.VERSION.SDK_INT >= 23) {
				// From API 23 on, CALL_PHONE needs a runtime grant; when it is missing, this click
				// only requests it and places no call.
				try {
					if (checkSelfPermission("android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[]{"android.permission.CALL_PHONE"}, CODE_ASK_PERMISSIONS);
					} else {
						// An empty number label skips the call.
						if (!StringUtil.isEmpty(mtvCustomPhone.getText().toString())) {
							callPhone(mtvCustomPhone.getText().toString());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Below API 23 the permission is granted at install, so the call is placed without
				// a check.
				callPhone(mtvCustomPhone.getText().toString());
			}
		}
	}

	@Override
	public void onResultReceived(String result, String mOptId) {
		// mOptId is the method name given to WebServiceTool, so each case matches one request.
		switch (mOptId) {

			// 请求发送验证码
			case "reqSmsCode":
				// For "SYSTEM_ERR" on a code request, nothing is shown.
				if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
				} else {
					Wc0010MsgDto wc0010MsgDto = WSHelper.getResData(result, Wc0010MsgDto.class);
					// Result "1" means the code was sent, and only then is bizId kept; the server
					// message is shown either way.
					if (StringUtil.isEquals(wc0010MsgDto.result, "1")) {
						bizId = wc0010MsgDto.bizId;
						showErrorMsg(wc0010MsgDto.msg);
					} else {
						showErrorMsg(wc0010MsgDto.msg);
					}
				}
				break;
			// 验证码的是否有效
			case "validSmsCd":
				// 验证码是否有效
				if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
					// A system error on validation shows a generic retry message.
					showErrorMsg("验证码错误请重试");
				} else {
					Wc0010MsgDto validMsgDto = WSHelper.getResData(result, Wc0010MsgDto.class);
					// On result "1", AC0012 opens with the number; this screen is not finished, so
					// it stays on the back stack.
					if (StringUtil.isEquals(validMsgDto.result, "1")) {
						Intent intent = new Intent(AC0011.this, AC0012.class);
						intent.putExtra("mobilePhoneNo", mPhoneNo);
						startActivity(intent);
					} else {
						showErrorMsg(validMsgDto.msg);
					}
				}
				break;


			default:
				break;
		}
	}

}
