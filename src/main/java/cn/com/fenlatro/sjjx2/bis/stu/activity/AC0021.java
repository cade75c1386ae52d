/*
 * Lets a student edit contact details (address, phone, QQ, WeChat, e-mail) and change the head
 * photo, then sends the edited user DTO to the "wc0020" web service method "updateUserInfo". The
 * DTO arrives in the "userInfoDto" intent extra and initData shows it. Submit validates the fields
 * and posts only the text data. Choosing a gallery image instead uploads the image to the upload
 * servlet on a background task, then posts the DTO together with the uploaded temp path. Both
 * paths end in onResultReceived, which stores the server timestamp, registers a new avatar if
 * mNewHeadPicPath was set, and returns the updated DTO to the caller before finishing.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC002xConst;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.HandleResponseCode;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.UploadUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.Validator;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.view.ClearEditText;
import cn.com.fenlatro.sjjx2.bis.stu.wc0020.Wc0020UserInfoDto;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public class AC0021 extends SchBaseActivity implements AC002xConst {
    private ImageButton      mibAddOrEdit;
    private ImageButton      mibBackOrMenu;
    private TextView         mbtnAddOrEdit;
    private TextView         mtvTitle;
    private TextView         mtvEditPwd;
    private LinearLayout     mrlUserPhoto;
    private ImageView        mivThumb;
    private EditText         metCurrentAddr;
    private EditText         metPhoneNo;
    private EditText         metQQId;
    private EditText         metWeChatId;
    private ClearEditText    metEMail;

    /**
     * Local file path of the picked image. It stays null unless an image under the size limit was
     * chosen, and onResultReceived takes a non-null value to mean the avatar changed.
     */
    private String           mNewHeadPicPath;
    /**
     * Working copy of the user DTO. onResultReceived overwrites it with the server's response, so
     * the form fields are copied into it again there before it is returned.
     */
    private Wc0020UserInfoDto mUserInfo;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ac0021);

        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mrlUserPhoto = (LinearLayout) findViewById(R.id.rlUserPhoto);
        mivThumb = (ImageView) findViewById(R.id.ivChgThumb);
        metCurrentAddr = (EditText) findViewById(R.id.etCurrentAddr);
        metPhoneNo = (EditText) findViewById(R.id.etPhoneNo);
        metQQId = (EditText) findViewById(R.id.etQQId);
        metWeChatId = (EditText) findViewById(R.id.etWeChatId);
        mtvEditPwd = (TextView) findViewById(R.id.tvEditPwd);
        // 取得标题栏的控件
        this.mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        this.mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        this.mibAddOrEdit.setVisibility(View.INVISIBLE);
        this.mtvTitle = (TextView) findViewById(R.id.tvTitle);
        this.mtvTitle.setText("修改个人信息");
        this.mbtnAddOrEdit = (TextView) findViewById(R.id.tvSubmit);
        this.mbtnAddOrEdit.setVisibility(View.VISIBLE);

        metEMail = (ClearEditText) findViewById(R.id.etEMail);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The launching intent must carry this extra, because the fields below are read from it
        // directly.
        mUserInfo = (Wc0020UserInfoDto) getIntent().getSerializableExtra("userInfoDto");

        // 自身信息
        this.metCurrentAddr.setText(mUserInfo.currentAddr);
        this.metPhoneNo.setText(mUserInfo.mobileNo);
        this.metQQId.setText(mUserInfo.qqId);
        this.metWeChatId.setText(mUserInfo.wechatId);
        this.metEMail.setText(mUserInfo.email);

        // 显示头像
        String headPhotoLocalPath = super.getHeadPhotoLocalPath();
        // Photo source priority is a locally stored file path first, then the remote path from the
        // base activity, then a default drawable chosen by sexKind.
        if (!StringUtil.isBlank(headPhotoLocalPath)) {
            // 设置为本地头像
            ImageUtil.setScaledImg(getActivity(), this.mivThumb, headPhotoLocalPath, this.mivThumb.getWidth(),
                    this.mivThumb.getHeight());
        } else {
            // 加载远程头像
            headPhotoLocalPath = super.getHeadPhotoPath();
            if (!StringUtil.isBlank(headPhotoLocalPath)) {
                // The remote image is cached under the cache root using the last path segment as
                // the file name, so "img/u/42.jpg" is cached as "42.jpg". common_default_head_pic
                // is the fallback image.
                ImageUtil.setImgFromDbPath(getActivity(), headPhotoLocalPath, FileUtil.getCacheRootPath(),
                        headPhotoLocalPath.substring(headPhotoLocalPath.lastIndexOf("/") + 1), this.mivThumb,
                        R.drawable.common_default_head_pic);
            } else {
                // sexKind "1" selects common_default_head_pic, and any other value selects the
                // other default drawable.
                if (StringUtil.isEquals(mUserInfo.sexKind, "1")) {
                    this.mivThumb.setImageResource(R.drawable.common_default_head_pic);
                } else {
                    this.mivThumb.setImageResource(R.drawable.common_default_head_pic_woman);
                }
            }
        }

    }

    @Override
    public void setOnClickListener() {
        mrlUserPhoto.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
        mbtnAddOrEdit.setOnClickListener(this);
        mtvEditPwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Tapping the photo row opens the gallery picker. Request code 2 is the one
        // onActivityResult checks for.
        if (v.getId() == R.id.rlUserPhoto) {

            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    2);
        } else if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvSubmit) {
            // Checks run in order and stop at the first failure: the phone is required, QQ and
            // e-mail are checked only when filled in, and the phone length is checked last.
            if (StringUtil.isEmpty(metPhoneNo.getText().toString())) {
                this.showErrorMsg("手机号不能为空");
                return;
            }
            if (!StringUtil.isEmpty(metQQId.getText().toString()) && !Validator.isQQ(metQQId.getText().toString())) {
                this.showErrorMsg("QQ格式错误，请重试 ");
                return;
            }
            if (!StringUtil.isEmpty(metEMail.getText().toString()) && !Validator.isEmail(metEMail.getText().toString())) {
                this.showErrorMsg("邮箱错误，请重试 ");
                return;
            }
            // A phone number shorter than 11 characters is rejected, so "1380013800" (10
            // characters) fails. Longer input is not rejected here.
            if (!StringUtil.isEmpty(metPhoneNo.getText().toString())
                    && metPhoneNo.getText().toString().length() < 11) {
                this.showErrorMsg("手机号错误，请重试 ");
                return;
            }

            // The form values are written back into mUserInfo and the whole DTO is serialized to
            // JSON under "userInfoDto". No image fields are sent on this path.
            JSONObject jData = new JSONObject();
            mUserInfo.currentAddr = this.metCurrentAddr.getText().toString();
            mUserInfo.mobileNo = this.metPhoneNo.getText().toString();
            mUserInfo.qqId = this.metQQId.getText().toString();
            mUserInfo.wechatId = this.metWeChatId.getText().toString();
            mUserInfo.email = this.metEMail.getText().toString();

            setJSONObjectItem(jData, "userInfoDto", changeToJsonStr(mUserInfo));

            WebServiceTool wst = new WebServiceTool(this, jData, "wc0020", "updateUserInfo");
            wst.setOnResultReceivedListener(this);
            // The request runs on the pool, and its reply comes back through onResultReceived with
            // methodName "updateUserInfo".
            asyncThreadPool.execute(wst);

        } else if (v.getId() == R.id.tvEditPwd) {

            // The saved password from spf is passed as "pwd", so AC0022 can fall back to it when
            // its old-password field is left blank.
            Intent intent = new Intent(this, AC0022.class);
            intent.putExtra("pwd", spf.getString("pwd", ""));
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored once the base class has seen them.
        if (requestCode != 2)
            return;
        if (resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            /**
             * 因为两种方式返回的Uri会不同，所以要做不同的处理
             */
            switch (uri.getScheme()) {
            // A content URI is resolved to a file path by reading the MediaStore DATA column of
            // the first returned row.
            case "content":
                /**
                 * 使用`ContentProvider`的方式
                 */
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                cursor.moveToFirst();

                int idx = cursor.getColumnIndex(proj[0]);
                mNewHeadPicPath = cursor.getString(idx);

                cursor.close();
                break;
            // A file URI gives its path directly. Any other scheme leaves mNewHeadPicPath as it
            // was.
            case "file":
                /**
                 * 使用文件管理器的方式
                 */
                mNewHeadPicPath = uri.getPath();
                break;
            }
            // 若新头像路径不为空
            if (!StringUtil.isEmpty(mNewHeadPicPath)) {
                File file = new File(mNewHeadPicPath);
                // ulMaxImgSize is a byte count held as a string, and a file of that size or larger
                // is refused. The shown limit uses integer division by 1,000,000, so "2500000"
                // appears as 2. Clearing mNewHeadPicPath keeps a refused image from being treated
                // as a new avatar in onResultReceived.
                if (file.length() >= Long.valueOf(mUserInfo.ulMaxImgSize)) {
                    this.showErrorMsg("请选取不超过"
                            + Integer.parseInt(mUserInfo.ulMaxImgSize) / 1000000 + "兆的图片");
                    mNewHeadPicPath = null;
                    return;
                }
                // 设置本地头像
                ImageUtil.setScaledImg(getActivity(), this.mivThumb, mNewHeadPicPath, this.mivThumb.getWidth(),
                        this.mivThumb.getHeight());
                // 上传头像到服务器 并将路径上传到服务器
                if (!StringUtil.isEmpty(mNewHeadPicPath)) {
                    // The image is posted to serverUrl plus "/UploadServlet". The outer task on
                    // the pool starts the upload and then waits for its response code.
                    final UploadUtil uploadUtil = new UploadUtil(mNewHeadPicPath,
                            new StringBuilder(serverUrl).append("/UploadServlet").toString());
                    uploadUtil.setDaemon(true);
                    asyncThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {

                            asyncThreadPool.execute(uploadUtil);

                            // 等待上传完成
                            while (true) {
                                // Keeps looping until getResponseCode returns a non-zero value,
                                // which this code treats as the upload having finished.
                                if (uploadUtil.getResponseCode() != 0) {
                                    break;
                                }
                            }

                            // Only an HTTP 200 upload goes on to updateUserInfo. Any other code
                            // shows a toast on the UI thread and sends no update request, although
                            // the thumbnail already shows the picked image.
                            if (HttpURLConnection.HTTP_OK == uploadUtil.getResponseCode()) {
                                JSONObject jData = new JSONObject();
                                // The file type is the text after the last dot, so
                                // "/sdcard/DCIM/a.jpg" gives "jpg". A path without a dot yields
                                // the whole path, because lastIndexOf returns -1 and the substring
                                // starts at 0.
                                String picType = mNewHeadPicPath
                                        .substring(mNewHeadPicPath.lastIndexOf(".") + 1);

                                // The current form text is sent along with the image, so any
                                // unsaved field edits are also submitted on this path.
                                mUserInfo.currentAddr = metCurrentAddr.getText().toString();
                                mUserInfo.mobileNo = metPhoneNo.getText().toString();
                                mUserInfo.qqId = metQQId.getText().toString();
                                mUserInfo.wechatId = metWeChatId.getText().toString();
                                mUserInfo.email = metEMail.getText().toString();

                                String userInfoDto = changeToJsonStr(mUserInfo);
                                setJSONObjectItem(jData, "userInfoDto", userInfoDto);
                                // The upload's temp path and the file type are passed alongside
                                // the serialized DTO.
                                setJSONObjectItem(jData, "tempFilePath", uploadUtil.getTempFilePath());
                                setJSONObjectItem(jData, "picFileType", picType);

                                WebServiceTool wst = new WebServiceTool(AC0021.this, jData, "wc0020",
                                        "updateUserInfo");
                                wst.setOnResultReceivedListener(AC0021.this);
                                asyncThreadPool.execute(wst);
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(AC0021.this, "头像设置失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {

        // A "SYSTEM_ERR" result ends here without closing the screen, so the user stays on the
        // form.
        if (StringUtil.isEquals(result, "SYSTEM_ERR")) {
            return;
        }

        switch (methodName) {
        case "updateUserInfo":
            // 取得结果集
            mUserInfo = WSHelper.getResData(result, Wc0020UserInfoDto.class);

            // mUserInfo now holds the server's DTO, and its updateDt is stored as the base
            // activity's timestamp.
            super.setTimestamp(mUserInfo.updateDt);
            // A non-null path means an image was accepted on this screen. It becomes the local
            // head photo and is also pushed as the JMessage avatar, and a non-zero callback status
            // is passed to HandleResponseCode.
            if (null != mNewHeadPicPath) {
                super.setHeadPhotoLocalPath(mNewHeadPicPath);
                JMessageClient.updateUserAvatar(new File(mNewHeadPicPath), new BasicCallback() {
                    @Override
                    public void gotResult(int status, String desc) {
                        if (status != 0) {
                            HandleResponseCode.onHandle(AC0021.this, status, false);
                        }
                    }
                });
            }
            // The thumbnail's drawing-cache bitmap, if one exists, is recycled before the screen
            // closes.
            Bitmap bmp = mivThumb.getDrawingCache();
            if (bmp != null) {
                bmp.recycle();
            }
            // The server DTO's contact fields are replaced with the form text, so the caller
            // receives exactly what was shown on screen.
            mUserInfo.currentAddr = this.metCurrentAddr.getText().toString();
            mUserInfo.qqId = this.metQQId.getText().toString();
            mUserInfo.wechatId = this.metWeChatId.getText().toString();
            mUserInfo.mobileNo = this.metPhoneNo.getText().toString();
            mUserInfo.email = this.metEMail.getText().toString();

            // The DTO is returned under "backToUserInfo" with RESULT_OK, for the caller to read in
            // its onActivityResult.
            Intent intent = new Intent();
            intent.putExtra("backToUserInfo", mUserInfo);
            setResult(RESULT_OK, intent);

            // 返回
            finish();

            break;
        }

    }
}
