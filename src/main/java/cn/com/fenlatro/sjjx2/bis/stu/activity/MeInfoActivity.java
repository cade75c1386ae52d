/*
 * Displays and edits the logged-in user's JMessage nickname, gender and region. MeInfoController,
 * built in setOnClickListener from MeInfoView and this activity, calls the public methods here.
 * Each edit changes the UserInfo from JMessageClient.getMyInfo and passes the changed field to
 * updateMyInfo, whose callback reports the outcome and redraws the three lines through showMyInfo.
 * The region edit is a two-step round trip through AS0072AddProvinceCity, province first and then
 * city, sharing one request code and carrying the province name between steps in mProvinceNm.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.controller.MeInfoController;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0072AddProvinceCity;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.utils.NotificationApplication;
import cn.com.fenlatro.sjjx2.bis.stu.view.MeInfoView;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * 聊天用个人信息画面
 * <p/>
 * 显示登录用户的JMessage昵称、性别、地区并可修改。画面的根布局为MeInfoView，
 * 点击由MeInfoController处理并调用本画面的方法。
 */
public class MeInfoActivity extends SchBaseActivity {
    /** 省市选择画面的请求码 */
    private static final int REQUEST_CODE_SELECT_AREA = 1;
    /** 省市选择画面的结果码：省、市 */
    private static final int RESULT_CODE_PROVINCE = 12;
    private static final int RESULT_CODE_CITY = 13;

    private MeInfoView mMeInfoView;
    private MeInfoController mMeInfoController;
    /** 标题 */
    private TextView mtvTitle;
    /** 昵称 */
    private TextView mtvNickName;
    /** 性别 */
    private TextView mtvSex;
    /** 地区 */
    private TextView mtvLocation;
    /** 已选择的省（接着选择市） */
    private String mProvinceNm;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 画面Layout
        setContentView(R.layout.activity_me_info);
        // 画面项目设定
        initView(savedInstanceState);
        // 画面数据显示
        initData(savedInstanceState);
        // 画面点击事件设定
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mMeInfoView = (MeInfoView) findViewById(R.id.me_info_view);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("个人信息");
        mtvNickName = (TextView) findViewById(R.id.nick_name_tv);
        mtvSex = (TextView) findViewById(R.id.sex_tv);
        mtvLocation = (TextView) findViewById(R.id.location_tv);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showMyInfo();
    }

    @Override
    public void setOnClickListener() {
        // The controller needs both the view found in initView and this activity, so it is built
        // only after initView; the view then forwards its clicks to it.
        mMeInfoController = new MeInfoController(mMeInfoView, this);
        mMeInfoView.setListeners(mMeInfoController);
    }

    /**
     * 显示登录用户的昵称、性别、地区
     */
    private void showMyInfo() {
        UserInfo myInfo = JMessageClient.getMyInfo();
        mtvNickName.setText(StringUtil.getJoinString("昵称：", myInfo.getNickname()));
        String sex = "";
        // A gender that is neither male nor female leaves the value after the label empty.
        if (myInfo.getGender() == UserInfo.Gender.male) {
            sex = "男";
        } else if (myInfo.getGender() == UserInfo.Gender.female) {
            sex = "女";
        }
        mtvSex.setText(StringUtil.getJoinString("性别：", sex));
        mtvLocation.setText(StringUtil.getJoinString("地区：", myInfo.getRegion()));
    }

    /**
     * 把修改后的昵称返回给打开本画面的画面并关闭
     */
    public void setResultAndFinish() {
        Intent intent = new Intent();
        // The nickname is read from the client at finish time, so the caller receives whatever
        // getMyInfo holds at that moment.
        intent.putExtra(NotificationApplication.NICKNAME, JMessageClient.getMyInfo().getNickname());
        setResult(NotificationApplication.RESULT_CODE_ME_INFO, intent);
        finish();
    }

    /**
     * 修改昵称：在对话框中输入新的昵称并保存
     */
    public void startModifyNickNameActivity() {
        final EditText etNickName = new EditText(this);
        // The field starts with the current nickname; pressing OK saves whatever text is there,
        // even if unchanged or empty.
        etNickName.setText(JMessageClient.getMyInfo().getNickname());
        new AlertDialog.Builder(this).setTitle("修改昵称").setView(etNickName)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserInfo myInfo = JMessageClient.getMyInfo();
                        myInfo.setNickname(etNickName.getText().toString());
                        updateMyInfo(UserInfo.Field.nickname, myInfo);
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 选择性别并保存
     *
     * @param gender 当前的性别
     */
    public void showSexDialog(UserInfo.Gender gender) {
        final UserInfo.Gender[] genders = {UserInfo.Gender.male, UserInfo.Gender.female};
        // checkedItem stays −1 when the current gender matches neither entry, so the dialog opens
        // with nothing selected; otherwise it is 0 for male or 1 for female.
        int checkedItem = -1;
        for (int i = 0; i < genders.length; i++) {
            if (genders[i] == gender) {
                checkedItem = i;
            }
        }
        new AlertDialog.Builder(this).setTitle("性别")
                .setSingleChoiceItems(new String[]{"男", "女"}, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes on the first tap; which is the tapped label's index
                        // and the labels share the order of genders, so tapping 女 (index 1) stores
                        // female.
                        dialog.dismiss();
                        UserInfo myInfo = JMessageClient.getMyInfo();
                        myInfo.setGender(genders[which]);
                        updateMyInfo(UserInfo.Field.gender, myInfo);
                    }
                }).create().show();
    }

    /**
     * 选择地区：先在省市选择画面选省，返回后接着选该省的市
     */
    public void startSelectAreaActivity() {
        Intent intent = new Intent(this, AS0072AddProvinceCity.class);
        // Key value "1" asks the chooser for a province; the second step in onActivityResult
        // passes "2" together with the chosen province's key.
        intent.putExtra("jobAddressKey", String.valueOf(1));
        startActivityForResult(intent, REQUEST_CODE_SELECT_AREA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored, and any result code other than 12 or 13, such as a
        // cancel, also leaves everything unchanged.
        if (requestCode != REQUEST_CODE_SELECT_AREA) {
            return;
        }
        if (resultCode == RESULT_CODE_PROVINCE) {
            // 选了省：接着选市
            mProvinceNm = data.getStringExtra("jobProTextIntentKey");
            Intent city = new Intent(this, AS0072AddProvinceCity.class);
            city.putExtra("jobAddressKey", String.valueOf(2));
            city.putExtra("jobProIntentKey", data.getStringExtra("jobProIntentKey"));
            startActivityForResult(city, REQUEST_CODE_SELECT_AREA);
        } else if (resultCode == RESULT_CODE_CITY) {
            // 选了市：保存“省 市”
            UserInfo myInfo = JMessageClient.getMyInfo();
            // With province name P and city name C the region is saved as "P C", joined by a
            // single space.
            myInfo.setRegion(StringUtil.getJoinString(mProvinceNm, " ", data.getStringExtra("jobCityTextIntentKey")));
            updateMyInfo(UserInfo.Field.region, myInfo);
        }
    }

    /**
     * 保存个人信息的一项，成功后重新显示
     */
    private void updateMyInfo(UserInfo.Field field, UserInfo myInfo) {
        // showMyInfo runs after success and failure alike, redrawing from whatever getMyInfo holds
        // at that point.
        JMessageClient.updateMyInfo(field, myInfo, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                    showInfoMsg("修改成功");
                } else {
                    showErrorMsg("修改失败：" + responseMessage);
                }
                showMyInfo();
            }
        });
    }
}
