/*
 * Shows the student's profile, filled partly from the cached UserStuDto and partly from a
 * getStuInfo web-service call made in initData. initView starts an async load of the cached head
 * photo. onResultReceived then chooses the final photo or a default avatar by gender and fills the
 * text fields. The submit control copies the cached fields into a Wc0020UserInfoDto and opens
 * AC0021 for a result. onActivityResult writes the returned edits into the cached DTO, saves it to
 * SharedPreferences together with a token, and reloads the head photo.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC002xConst;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.wc0020.Wc0020StuInfoDto;
import cn.com.fenlatro.sjjx2.bis.stu.wc0020.Wc0020UserInfoDto;

import org.json.JSONObject;

public class AC0020 extends SchBaseActivity implements AC002xConst, AC002xConst.IntentKey {

    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;
    private TextView mtvSubmit;
    private RelativeLayout mrlModifyUserInfo;
    private TextView mtvStuId, mtvDept, mtvMajor, mtvSchYear, mtvClass, mtvMobileNo, mtvQQ, mtvWeChat, mtvCurrentAddr, mtvEmail, mtvClassNm;
    private ImageView mcivThumb;

    /**
     * The base class's cached student DTO. It supplies most of the displayed fields, is updated
     * from AC0021's result, and is saved back as JSON in onActivityResult.
     */
    private UserStuDto mLocalStuDto;
    /**
     * Stays null until the getStuInfo response arrives; the tvSubmit handler reads its gender,
     * else the cached DTO's sexKind.
     */
    private Wc0020StuInfoDto mStuInfo;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // The views must exist before initView binds them. initData comes next, so the response
        // handler always finds bound views.
        super.setContentView(R.layout.activity_ac0020);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText(getResources().getString(R.string.title_activity_ac0020));
        //userinfo
        mrlModifyUserInfo = (RelativeLayout) findViewById(R.id.rlModifyUserInfo);
        //head pic
        mcivThumb = (ImageView) findViewById(R.id.civThumb);

        mLocalStuDto = super.getStuDto();
        String photoPath = "";
        // Both branches pick photoPathS, so the identity value does not change which path is
        // loaded.
        switch (super.getIdentity()) {
            case "01":
                photoPath = mLocalStuDto.photoPathS;
                break;
            default:
                photoPath = mLocalStuDto.photoPathS;
                break;
        }

        if (!StringUtil.isBlank(photoPath)) {
            // The cache file name is the text after the last "/", for example "img/u/abc.jpg"
            // gives "abc.jpg". With no "/", lastIndexOf returns -1 and the whole path is used.
            ImageUtil.AsyncBitMap asy_headPic = new ImageUtil.AsyncBitMap(getActivity(), photoPath, FileUtil.getCacheRootPath(), photoPath.substring(photoPath.lastIndexOf("/") + 1));
            asy_headPic.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {
                @Override
                public void onLoadBmpFailed() {
                    // A sexKind of "1" gets the first default avatar. Any other value, null
                    // included, gets the second one.
                    if (StringUtil.isEquals(mLocalStuDto.sexKind, "1")) {
                        mcivThumb.setImageResource(R.drawable.common_default_head_pic);
                    } else {
                        mcivThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                    }
                }

                @Override
                public void onBmpGot(Bitmap bmpLoaded) {
                    ImageUtil.setScaledImg(mcivThumb, bmpLoaded, mcivThumb.getWidth(), mcivThumb.getHeight());
                }
            });
            // This runs at the same time as getStuInfo, so the response handler may replace
            // whatever image this load sets.
            asyncThreadPool.execute(asy_headPic);
        }
        //basic info
        mtvStuId = (TextView) findViewById(R.id.tvStuId);
        mtvDept = (TextView) findViewById(R.id.tvDept);
        mtvMajor = (TextView) findViewById(R.id.tvMajor);
        mtvSchYear = (TextView) findViewById(R.id.tvSchYear);
        mtvClass = (TextView) findViewById(R.id.tvClass);
        //optional info
        mtvMobileNo = (TextView) findViewById(R.id.tvMobileNo);
        mtvQQ = (TextView) findViewById(R.id.tvQQ);
        mtvWeChat = (TextView) findViewById(R.id.tvWeChat);
        mtvCurrentAddr = (TextView) findViewById(R.id.tvCurrentAddr);
        mtvEmail = (TextView) findViewById(R.id.tvEmail);
        mtvClassNm = (TextView) findViewById(R.id.tvClassNm);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Only starts the request; the fields are filled when onResultReceived handles
        // "getStuInfo".
        getStuInfo();
    }

    @Override
    public void setOnClickListener() {
        //title
        mibBackOrMenu.setOnClickListener(this);
        //my info
        mrlModifyUserInfo.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();

        } else if (v.getId() == R.id.rlModifyUserInfo) {
        } else if (v.getId() == R.id.tvSubmit) {
            Wc0020UserInfoDto mUserInfo = new Wc0020UserInfoDto();
            mUserInfo.currentAddr = mLocalStuDto.currentAddr;
            mUserInfo.mobileNo = mLocalStuDto.mobileNo;
            mUserInfo.photoPath = mLocalStuDto.photoPathS;
            mUserInfo.qqId = mLocalStuDto.qqId;
            mUserInfo.wechatId = mLocalStuDto.wechatId;
            mUserInfo.ulMaxImgSize = mLocalStuDto.ulMaxImgSize;
            mUserInfo.profile = mLocalStuDto.profile;
            mUserInfo.email = mLocalStuDto.eMail;
            // The server's gender is used once the getStuInfo reply has arrived; before that the
            // cached sexKind is used.
            mUserInfo.sexKind = mStuInfo != null ? mStuInfo.gender : mLocalStuDto.sexKind;
            Intent modifyMyParam = new Intent(AC0020.this, AC0021.class);
            modifyMyParam.putExtra("userInfoDto", mUserInfo);
            // The thumbnail's drawing cache is recycled before the editor screen is opened.
            if (mcivThumb.getDrawingCache() != null) {
                mcivThumb.getDrawingCache().recycle();
            }
            // Request code 1 is sent, but onActivityResult checks only resultCode, so any result
            // from AC0021 is handled the same way.
            startActivityForResult(modifyMyParam, 1);
        }
    }

    /**
     * 获取个人信息
     */
    private void getStuInfo() {
        // Sends an empty JSON body; the reply is sent to onResultReceived under the method name
        // "getStuInfo".
        JSONObject localJsonObject = new JSONObject();
        WebServiceTool localWebServiceTool = new WebServiceTool(this, localJsonObject, "wc0020", "getStuInfo");
        localWebServiceTool.setOnResultReceivedListener(this);
        super.asyncThreadPool.execute(localWebServiceTool);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //ac0021返回数据
        if (resultCode == Activity.RESULT_OK) {
            // On RESULT_OK this depends on AC0021 returning an intent that carries the
            // backToUserInfo extra.
            Wc0020UserInfoDto userInfo = (Wc0020UserInfoDto) data.getSerializableExtra("backToUserInfo");
            mLocalStuDto.mobileNo = userInfo.mobileNo;
            mLocalStuDto.qqId = userInfo.qqId;
            mLocalStuDto.wechatId = userInfo.wechatId;
            mLocalStuDto.currentAddr = userInfo.currentAddr;
            mLocalStuDto.profile = userInfo.profile;
            mLocalStuDto.eMail = userInfo.email;
            mLocalStuDto.name = userInfo.name;
            mtvMobileNo.setText(mLocalStuDto.mobileNo);
            mtvQQ.setText(mLocalStuDto.qqId);
            mtvWeChat.setText(mLocalStuDto.wechatId);
            mtvCurrentAddr.setText(mLocalStuDto.currentAddr);
            mtvEmail.setText(mLocalStuDto.eMail);
            // The returned name goes into the DTO's name field and is shown in mtvClassNm, the
            // same mapping that onResultReceived uses.
            mtvClassNm.setText(mLocalStuDto.name);
            // The whole DTO is saved as JSON under the key "UserStuDto", the class's simple name,
            // with the returned token under "XQ_TOKEN". commit writes synchronously.
            SharedPreferences.Editor editor = super.getSharedPreferences(this).edit();
            String localJson = WSHelper.toJsonStr(mLocalStuDto);
            editor.putString(UserStuDto.class.getSimpleName(), localJson);
            editor.putString("XQ_TOKEN", userInfo.appTokenKey);
            editor.commit();
        }

        // This runs for every result code, including a cancelled edit, so a new local head photo
        // is shown whenever the base class reports one.
        String newPicturePath = super.getHeadPhotoLocalPath();
        if (!StringUtil.isEmpty(newPicturePath)) {
            ImageUtil.setScaledImg(getActivity(), mcivThumb, newPicturePath, mcivThumb.getWidth(), mcivThumb.getHeight());

        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        // Calls with a null method name are ignored, because switching on a null string would
        // throw.
        if (methodName == null) {
            return;
        }
        switch (methodName) {
            case "getStuInfo":
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    mStuInfo = WSHelper.getResData(result, Wc0020StuInfoDto.class);
                    String photoPath = super.getHeadPhotoPath();
                    // With a local photo path, the server photo is loaded first, with the default
                    // drawable as fallback. If the two file names match, for example "a/x.jpg" and
                    // "b/x.jpg" both giving "x.jpg", the local file is then drawn over it.
                    if (!StringUtil.isEmpty(photoPath)) {

                        ImageUtil.setImgFromDbPath(getActivity(), mStuInfo.photoPathS, FileUtil.getCacheRootPath(),
                                mStuInfo.photoPathS.substring(mStuInfo.photoPathS.lastIndexOf("/") + 1), mcivThumb, R.drawable.common_default_head_pic);

                        if ((StringUtil.isEquals(StringUtil.getFileName(photoPath), StringUtil.getFileName(mStuInfo.photoPathS)))) {
                            ImageUtil.setScaledImg(getActivity(), mcivThumb, photoPath, mcivThumb.getWidth(), mcivThumb.getHeight());
                        }

                    } else {
                        // With no local photo, the avatar follows the server's gender instead of
                        // the cached sexKind used in initView.
                        if (StringUtil.isEquals(mStuInfo.gender, "1")) {
                            mcivThumb.setImageResource(R.drawable.common_default_head_pic);
                        } else {
                            mcivThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                        }
                    }

                    // Only the student id comes from the base class. Every other field comes from
                    // the cached DTO, not from mStuInfo.
                    mtvStuId.setText(super.getInSchId());
                    mtvDept.setText(mLocalStuDto.deptNm);
                    mtvMajor.setText(mLocalStuDto.majorNm);
                    mtvSchYear.setText(mLocalStuDto.schYearNm);
                    mtvClass.setText(mLocalStuDto.classNm);
                    mtvMobileNo.setText(mLocalStuDto.mobileNo);
                    mtvQQ.setText(mLocalStuDto.qqId);
                    mtvWeChat.setText(mLocalStuDto.wechatId);
                    mtvCurrentAddr.setText(mLocalStuDto.currentAddr);
                    mtvEmail.setText(mLocalStuDto.eMail);
                    mtvClassNm.setText(mLocalStuDto.name);
                }
                // Replies for any other method name fall through without any effect.
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The caller always gets RESULT_OK, whether or not anything was changed on this screen.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
