/*
 * Builds the "me" tab screen of a bottom-navigation app. It binds views by identity code, fills in
 * the user's name, class and head photo, shows notification and version badges, and asks a web
 * service for the point total. onIcCreate runs setContentView, initView, initData and
 * setOnClickListener in that order. Views must be bound before they are filled, and listener
 * wiring must come after initData because it reads activePeriodFlg, which initData copies from the
 * launching intent. onClick sends every tap, by view id, to another screen, a dialog or a toast.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserStuDto;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0160;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.RptDBUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.utils.StuTemp;
import cn.com.fenlatro.sjjx2.bis.stu.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AC0080 extends SchBaseActivity implements AC008xConst {
    private TextView      mtvUserNm;
    private TextView      mtvUserClass;
    private CircleImageView mcivUserPhoto;
    private RelativeLayout mrlUserInfo;
    private RelativeLayout mrlAbout;
    private TextView      mtvTitle;
    private ImageView      mivHomePage; // 主页图标
    private ImageView     mivChat;
    // 我
    private ImageView      mivMeSelf;
    private TextView      mtvHomepage; // 主页

    private TextView      mtvMyself;
    private TextView      mtvMyNoticeNum;
    private TextView      mtvMyNoticeNum2;// 99+
    private TextView      mtvAboutNum;
    private TextView      mtvAboutNum2;
    private TextView      mtvAbout;
    private TextView      mtvMyFavorite;
    private LinearLayout  mllMyFavorite;
    private RelativeLayout mllMyWork;
    private LinearLayout  mllMyDownLoad;
    private TextView      mtvClearCache;
    private RelativeLayout mrlNotice;
    private RelativeLayout mrlExit;
    private LinearLayout  mllHomePage;
    private ImageView     mivMailList;// 通讯录图标
    private TextView      mtvMailList;
    private TextView      mtvFeedback;
    private LinearLayout  mllMailList;
    private LinearLayout  mllNearBy;
    private LinearLayout  mllJobWanted;
    private LinearLayout  mllCheckWork;
    private ImageView     ivJobWanted;
    private TextView      tvJobWanted;
    private ImageView     ivCheckWork;
    private TextView      tvCheckWork;
    private LinearLayout  mllChat;
    private TextView      mtvAnnexPerson;
    private TextView      mtvChat;
    private TextView      tvJifen;
    private TextView      tvWorkNum; // 作业数量
    private LinearLayout  mllMyRepCache;
    private TextView      mtvMyRepCache;

    private TextView      tvService;
    private TextView      tvSecret;

    /**
     * Copied from the notificationNum extra in initView, with -1 when the extra is absent;
     * setRedPoint reads that same extra directly rather than using this field.
     */
    private int           mNotificationNum;   //通知数量

    // 是否跳转到消息页面
    private boolean           mIsJumpToMsg = false;
    /**
     * Period flag taken from the launching intent and forwarded to the home, job, check-work and
     * chat screens. Only the value "1", together with a prcFlg other than "0", enables the
     * check-work tab.
     */
    private String activePeriodFlg;
    /**
     * Holds the last value from getAppVersionFlg; the value "1" makes the about entry show a New
     * badge.
     */
    private String appVersionFlg;
    private RptDBUtil rptDBUtil;


    @Override
    public void initData(Bundle savedInstanceState) {
        // Badges are set from the launching intent before the photo and the point request.
        // setRedPoint only touches views, so initView must already have bound them.
        setRedPoint();

        setHeadPhoto();

        // Read here so it is ready before setOnClickListener decides whether check-work is
        // enabled.
        activePeriodFlg = getIntent().getStringExtra( "activePeriodFlg" );
        //初始化远程积分
        getTotalPoint();
    }

    /**
     * 获取远程总积分
     */
    private void getTotalPoint() {
        // The request body is an empty JSON object. The result string comes back through
        // onResultReceived because this activity is registered as the listener before the task is
        // queued.
        JSONObject jsonObject = new JSONObject();
        WebServiceTool webServiceTool = new WebServiceTool( getActivity(), jsonObject, "wc0020",
                "getTotalPoint" );
        webServiceTool.setOnResultReceivedListener( getActivity() );
        // Runs on the shared asyncThreadPool, so the request does not hold up view setup.
        asyncThreadPool.execute( webServiceTool );
    }

    /**
     * 设置头像
     */
    private void setHeadPhoto() {
        // Only identity "01" fills in name and class and applies the check-work greying. Both
        // branches then pick the photo the same way: local file first, then the server path, then
        // a default chosen by sexKind.
        if (StringUtil.isEquals(getIdentity(), "01")) {
            UserStuDto stuDto = getStuDto();
            mtvUserNm.setText(stuDto.name);
            mtvUserClass.setText(stuDto.classNm);
            setBottomBtn();
            // 先去检查本地有无头像
            String headPhotoLocalPath = getHeadPhotoLocalPath();
            // A local copy wins over the server path, so a photo already saved on this device
            // shows without a download.
            if (!StringUtil.isBlank(headPhotoLocalPath)) {
                ImageUtil.setScaledImg(getActivity(), mcivUserPhoto, headPhotoLocalPath, mcivUserPhoto.getWidth(), mcivUserPhoto.getHeight());
            } else {
                // 检查数据库中是否有头像的path
                String headPhotoPath = getHeadPhotoPath();
                // 如果有，那么从服务器取
                if (!StringUtil.isBlank(headPhotoPath)) {
                    // The cache file name is the part after the last slash, e.g. a/b/c.jpg gives
                    // c.jpg. A path with no slash gives lastIndexOf -1, plus one is 0, so the
                    // whole path is used.
                    ImageUtil.setImgFromDbPath(getActivity(), headPhotoPath, FileUtil.getCacheRootPath(), headPhotoPath.substring(headPhotoPath.lastIndexOf("/") + 1), mcivUserPhoto, R.drawable.common_default_head_pic);
                } else {
                    // sexKind "1" gets the default head picture; any other value gets the woman
                    // variant.
                    if (StringUtil.isEquals(stuDto.sexKind, "1")) {
                        mcivUserPhoto.setImageResource(R.drawable.common_default_head_pic);
                    } else {
                        mcivUserPhoto.setImageResource(R.drawable.common_default_head_pic_woman);
                    }
                }
            }
        } else {
            String headPhotoLocalPath = getHeadPhotoLocalPath();
            if (!StringUtil.isBlank(headPhotoLocalPath)) {
                ImageUtil.setScaledImg(getActivity(), mcivUserPhoto, headPhotoLocalPath, mcivUserPhoto.getWidth(), mcivUserPhoto.getHeight());
            } else {
                // 检查数据库中是否有头像的path
                String headPhotoPath = getHeadPhotoPath();
                // 如果有，那么从服务器取
                if (!StringUtil.isBlank(headPhotoPath)) {
                    ImageUtil.setImgFromDbPath(getActivity(), headPhotoPath, FileUtil.getCacheRootPath(), headPhotoPath.substring(headPhotoPath.lastIndexOf("/") + 1), mcivUserPhoto, R.drawable.common_default_head_pic);
                } else {
                    // Outside identity "01" the default picture still depends on
                    // getStuDto().sexKind.
                    if (StringUtil.isEquals(getStuDto().sexKind, "1")) {
                        mcivUserPhoto.setImageResource(R.drawable.common_default_head_pic);
                    } else {
                        mcivUserPhoto.setImageResource(R.drawable.common_default_head_pic_woman);
                    }
                }
            }
        }
    }

    /**
     * 设置考勤未开启的界面置灰
     */
    private void setBottomBtn() {
        // A blank prcPeriodId greys out the check-work tab at half opacity. setOnClickListener
        // runs later and can re-enable the tab when activePeriodFlg is "1" and prcFlg is not "0",
        // so its decision is the one that stays.
        if (StringUtil.isBlank(getStuDto().prcPeriodId)) {
            LinearLayout  mllCheckWork = (LinearLayout)findViewById( R.id.llCheckWork );
            mllCheckWork.setEnabled( false );
            mllCheckWork.setAlpha( 0.5f );
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 初始化控件
        mtvMyNoticeNum = (TextView)findViewById( R.id.tvMyNoticeNum );
        mtvMyNoticeNum2 = (TextView)findViewById( R.id.tvMyNoticeNum2 );
        mtvAboutNum = (TextView)findViewById( R.id.tvAboutNum );
        tvWorkNum = (TextView)findViewById( R.id.tvWorkNum );
        mtvFeedback = (TextView)findViewById( R.id.tvFeedback );
        mtvAbout = (TextView)findViewById( R.id.tvAbout );
        mtvMyFavorite = (TextView)findViewById( R.id.tvMyFavorite );
        mllMyDownLoad = (LinearLayout)findViewById( R.id.llMyDownLoad );
        mrlNotice = (RelativeLayout)findViewById( R.id.rlNotice );
        mivHomePage = (ImageView)findViewById( R.id.ivHomepage );
        mivMeSelf = (ImageView)findViewById( R.id.ivMyself );
        mtvHomepage = (TextView)findViewById( R.id.tvHomepage );
        // The "me" tab starts highlighted in blue with its active icon, since this screen is that
        // tab.
        mtvHomepage.setTextColor( ColorUtil.getColor( getActivity(), R.color.blue ) );
        mtvMyself = (TextView)findViewById( R.id.tvMyself );
        mtvMyself.setTextColor( ColorUtil.getColor( getActivity(), R.color.blue ) );
        mivMeSelf.setImageResource( R.drawable.tab_wode_on );
        mtvTitle = (TextView)findViewById( R.id.tvTitle );
        mtvTitle.setText( getResources().getString( R.string.title_activity_ac0080 ) );
        mivChat = (ImageView)findViewById( R.id.ivChat );
        mllChat = (LinearLayout)findViewById( R.id.llChat );
        mtvChat = (TextView)findViewById( R.id.tvChat );
        // 对聊天功能做处理
        //获取系统时间
        String sysDt = new SimpleDateFormat( "yyyy-MM-dd" ).format( new Date( System.currentTimeMillis() ) );
        //构造比较用的时间
        int MDATE = Integer.parseInt( "2021-08-01".replaceAll( "-", "" ) );
        int NDATE = Integer.parseInt( sysDt.replaceAll( "-", "" ) );
        if (NDATE < MDATE) {
            mllChat.setVisibility( View.GONE );
        }

        mllMyFavorite = (LinearLayout)findViewById( R.id.llMyFavorite );
        mllMyWork = (RelativeLayout)findViewById( R.id.llMyWork );
        mrlUserInfo = (RelativeLayout)findViewById( R.id.rlUserInfo );
        mtvUserNm = (TextView)findViewById( R.id.tvUserNm );
        mtvUserClass = (TextView)findViewById( R.id.tvUserClass );
        tvJifen = (TextView)findViewById( R.id.tvJifen );
        mcivUserPhoto = (CircleImageView)findViewById( R.id.civUserNm );
        mrlAbout = (RelativeLayout)findViewById( R.id.rlAbout );
        //跳转页面判断
        mNotificationNum = getIntent().getIntExtra( "notificationNum", -1 );
        mtvClearCache = (TextView)findViewById( R.id.tvClearCache );
        mrlExit = (RelativeLayout)findViewById( R.id.rlExit );
        mllHomePage = (LinearLayout)findViewById( R.id.llHomePage );
        mllNearBy = (LinearLayout)findViewById( R.id.llNearBy );
        mtvAnnexPerson = (TextView)findViewById( R.id.tvAnnexPerson );
        tvService = (TextView)findViewById( R.id.tvService );
        tvSecret = (TextView)findViewById( R.id.tvSecret );
        // Identity "02" shows my-work instead of favorites and keeps the mail list only for the
        // PTJS, BZR and FDY roles.
        if (StringUtil.isEquals(getIdentity(), "02")) {
            mivMailList = (ImageView)findViewById( R.id.ivMailList );
            mtvMailList = (TextView)findViewById( R.id.tvMailList );
            mllMailList = (LinearLayout)findViewById( R.id.llMailList );
            mllMyFavorite.setVisibility( View.GONE );
            mllMyWork.setVisibility( View.VISIBLE );
            //判断教职工角色,非相关角色隐藏通讯录按钮
            if (!StringUtil.isEquals(
                    getRoleId(),
                    ZjyRole.PTJS.getRoleId() )
                    && !StringUtil.isEquals( getRoleId(),
                            ZjyRole.BZR.getRoleId() )
                    && !StringUtil.isEquals( getRoleId(),
                            ZjyRole.FDY.getRoleId() )) {
                mllMailList.setVisibility( View.GONE );
            }
        } else {

            // All other identities bind the job, check-work and report-cache views. The mail-list
            // fields stay unbound for them, which is why setOnClickListener wires mail-list only
            // for "02".
            mllJobWanted = (LinearLayout)findViewById( R.id.llJobWanted );
            mllCheckWork = (LinearLayout)findViewById( R.id.llCheckWork );
            ivJobWanted = (ImageView)findViewById( R.id.ivJobWanted );
            tvJobWanted = (TextView)findViewById( R.id.tvJobWanted );
            ivCheckWork = (ImageView)findViewById( R.id.ivCheckWork );
            tvCheckWork = (TextView)findViewById( R.id.tvCheckWork );
            //教师端没有消息这个板块
            mllMyRepCache = (LinearLayout)findViewById( R.id.llMyRepCache );
            mllMyRepCache.setVisibility( View.VISIBLE );
            mtvMyRepCache = (TextView)findViewById( R.id.tvMyRepCache );
        }
    }

    /**
     * Shows check-work as unselected and disabled: grey icon and text, half opacity, not
     * clickable. It also registers this activity on mllChat, which setOnClickListener has already
     * done.
     */
    private void setCheckUnselected() {
        mllCheckWork.setClickable( false );
        ivCheckWork.setImageResource( R.drawable.tab_kaoqin );
        tvCheckWork.setTextColor( getResources().getColor( R.color.gray_text ) );
        mllCheckWork.setEnabled( false );
        mllCheckWork.setAlpha( 0.5f );
        mllChat.setOnClickListener( this );
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // Every branch reuses the one Intent created above, setting only the target and extras it
        // needs.
        if (view.getId() == R.id.tvFeedback) {
            intent.setClass( this, AC0081.class );
            startActivity( intent );
        } else if (view.getId() == R.id.rlAbout) {
            intent.setClass( this, AC0082.class );
            intent.putExtra( "AboutFlg", "1" );
            startActivity( intent );
        } else if (view.getId() == R.id.tvClearCache) {
            RptDBUtil util = new RptDBUtil( this );
            util.getInfoCnt();
            util.closeDb();
            //设置确认对话框的内容
            String v10148 = getString(R.string.v10148);
            // The prompt is "确定" + the v10148 string + "吗？". The cache is cleared only when the
            // positive button is pressed, and a centred toast confirms it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(StringUtil.getJoinString("确定", v10148, "吗？"));
            builder.setPositiveButton( "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 清理缓存
                    FileUtil.clearCache();
                    Toast toast = Toast.makeText( AC0080.this, "清理成功", Toast.LENGTH_SHORT );
                    toast.setGravity( Gravity.CENTER | Gravity.CENTER, 0, 0 );
                    toast.show();
                }
            } ).setNegativeButton( "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            } ).create().show();
        } else if (view.getId() == R.id.llHomePage) {
            // 设置底部按钮
            mivHomePage.setImageResource( R.drawable.tab_home_on );
            mtvHomepage.setTextColor( ColorUtil.getColor( getActivity(), R.color.blue ) );
            setMineUnselected();
            // Home depends on identity. "01" passes activePeriodFlg on and "02" does not; both
            // finish this activity so it leaves the back stack. Any other identity only shows
            // message I0001 and stays here.
            switch (getIdentity()) {
                case "01":
                    intent.setClassName( this, "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0020" );
                    intent.putExtra( "activePeriodFlg", activePeriodFlg );
                    startActivity( intent );
                    finish();
                    break;
                case "02":
                    intent.setClassName( this, "cn.com.fenlatro.sjjx2.bis.tea.AT0020" );
                    startActivity( intent );
                    finish();
                    break;
                default:
                    Toast.makeText( this, getMessage( "I0001" ), Toast.LENGTH_SHORT ).show();
                    break;
            }
        } else if (view.getId() == R.id.rlExit) {
            // 设置确认对话框的内容
            AlertDialog.Builder builder = new AlertDialog.Builder( this ).setMessage( "确定退出登录吗？" );
            builder.setPositiveButton( "确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 向服务器发送信息
                    setYuntuRecDel();
                    // 释放资源
                    clearUserData();
                    // The static flag is set after setYuntuRecDel and clearUserData have run and
                    // before AC0010 is started.
                    AC0010.mIsLogout = true;
                    Intent intent = new Intent( getActivity(), AC0010.class );
                    startActivity( intent );
                }
            } ).setNegativeButton( "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            } ).create().show();
        } else if (view.getId() == R.id.rlUserInfo) {

            // Only identity "01" opens the profile page, with request code 1, so onActivityResult
            // reloads the head photo on return. Other identities ignore the tap.
            switch (getIdentity()) {
                case "01":
                    intent.setClass( this, AC0020.class );
                    intent.putExtra( "gender", getStuDto().sexKind );
                    startActivityForResult( intent, 1 );
                    break;
                default:
                    break;
            }
        } else if (view.getId() == R.id.tvMyFavorite) {
            intent.setClass( this, AC0084.class );
            startActivity( intent );
        } else if (view.getId() == R.id.llMyDownLoad) {
            intent.setClass( this, AC0083.class );
            startActivity( intent );
        } else if (view.getId() == R.id.rlNotice) {
            // 点击管理页面通知模块
            switch (getIdentity()) {
                case "01":
                    intent.setClass( this, AC0086.class );
                    startActivity( intent );
                    break;
                case "02":
                    intent.setClass( this, AC0088.class );
                    startActivity( intent );
                    break;
                default:
                    Toast.makeText( this, getMessage( "I0001" ), Toast.LENGTH_SHORT ).show();
                    break;
            }
        } else if (view.getId() == R.id.llJobWanted) {
            // Job, check-work, mail-list and home taps grey the "me" tab, highlight their target
            // and finish this activity. Chat, by contrast, keeps this activity in the back stack.
            setMineUnselected();
            ivJobWanted.setImageResource( R.drawable.tab_qiuzhi_on );
            tvJobWanted.setTextColor( ColorUtil.getColor( getActivity(), R.color.blue ) );
            intent.setClassName( this, "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0100" );
            intent.putExtra( "activePeriodFlg", activePeriodFlg );
            startActivity( intent );
            finish();
        } else if (view.getId() == R.id.llCheckWork) {
            setMineUnselected();
            ivCheckWork.setImageResource( R.drawable.tab_kaoqin_on );
            tvCheckWork.setTextColor( ColorUtil.getColor( getActivity(), R.color.blue ) );
            intent.setClassName( this, "cn.com.fenlatro.sjjx2.bis.stu.stu.AS0110" );
            intent.putExtra( "activePeriodFlg", activePeriodFlg );
            startActivity( intent );
            finish();
        } else if (view.getId() == R.id.llMailList) {
            //判断是否为教学、辅导员或班主任
            String roleId = getRoleId();
            // Repeats the role test from initView; any role other than the three listed gets an
            // error message instead of navigation.
            if (!StringUtil.isEquals(
                    ZjyRole.PTJS.getRoleId(),
                    roleId )
                    && !StringUtil.isEquals(
                            ZjyRole.FDY.getRoleId(),
                            roleId )
                            && !StringUtil.isEquals(
                                    ZjyRole.BZR.getRoleId(),
                                    roleId )) {
                showErrorMsg( "只有教学、辅导员、班主任角色的教师才能查看通讯录" );
            } else {
                setMineUnselected();
                mivMailList.setImageResource( R.drawable.menu_tongxunlu_2 );
                mtvMailList.setTextColor( ColorUtil.getColor( getActivity(), R.color.blue ) );
                intent.setClassName( this, "cn.com.fenlatro.sjjx2.bis.tea.AT0100" );
                startActivity( intent );
                finish();
            }
        } else if (view.getId() == R.id.llMyWork) {
            // 前往消息页面
            intent.setClass( this, StuTemp.class );
            // Passes extra notification 3 to StuTemp. Setting mIsJumpToMsg makes the next
            // onRestart hide the badges instead of reading the old counts again.
            intent.putExtra( "notification", 3 );
            startActivity( intent );
            mIsJumpToMsg = true;
        } else if (view.getId() == R.id.llMyRepCache) {
            intent.setClass( getActivity(), AC0070.class );
            startActivity( intent );
        } else if (view.getId() == R.id.llNearBy) {
            // 前往“附近的人”页面
            intent.setClass( getActivity(), AC0085.class );
            startActivity( intent );
        } else if (view.getId() == R.id.llChat) {
            // 设置底部按钮
            mivChat.setImageResource( R.drawable.tab_xiaoxi_on );
            mtvChat.setTextColor( getResources().getColor( R.color.blue ) );
            setMineUnselected();
            // 前往“聊天”页面
            intent.setClass( getActivity(), ConversationListActivity.class );
            intent.putExtra( "activePeriodFlg", activePeriodFlg );
            // Unlike the home and job tabs this does not call finish, so pressing back returns
            // here.
            startActivity( intent );
        } else if (view.getId() == R.id.tvJifen) {
            // 前往学生积分总排行页面
            intent.setClass( getActivity(), AS0160.class );
            startActivity( intent );

        } else if (view.getId() == R.id.tvService) {
            // 前往软件用户协议页面
            intent.setClass( getActivity(), AC0013.class );
            // The service and privacy entries open the same AC0013 screen; only secretFlg differs,
            // "1" for one and "2" for the other.
            intent.putExtra( "secretFlg", "1" );
            startActivity( intent );

        } else if (view.getId() == R.id.tvSecret) {
            // 前往隐私政策页面
            intent.setClass( getActivity(), AC0013.class );
            intent.putExtra( "secretFlg", "2" );
            startActivity( intent );
        }
    }

    /**
     * Greys the "me" tab icon and text; each caller then highlights the tab it is leaving for.
     */
    private void setMineUnselected() {
        mivMeSelf.setImageResource( R.drawable.tab_wode );
        mtvMyself.setTextColor( ColorUtil.getColor( getActivity(), R.color.gray ) );
    }

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        // 页面布局初始化
        setContentView( R.layout.activity_ac0080 );
        // 初始化控件
        initView( savedInstanceState );
        // 初始化数据
        initData( savedInstanceState );
        // 设置点击监听
        setOnClickListener();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // After the message screen the badges stay hidden. Otherwise setRedPoint runs again on the
        // same launching intent, so the counts match the first display.
        if (mIsJumpToMsg) {
            mtvMyNoticeNum.setVisibility( View.GONE );
            mtvMyNoticeNum2.setVisibility( View.GONE );
            tvWorkNum.setVisibility( View.GONE );
        } else {
            setRedPoint();
        }
    }

    @Override
    public void onResultReceived(String result, String resultDetail) {
        // Ignored when resultDetail is null or result is "SYSTEM_ERR". The label is hidden when
        // getSchId equals "sziit". Otherwise a non-zero total such as "120" shows "积分:  120", and
        // "0" shows a prompt to view the ranking, with the label's visibility left as laid out.
        if (resultDetail != null && !StringUtil.isEquals( result, "SYSTEM_ERR" )) {
            if (StringUtil.isEquals(
                    getSchId(),
                    "sziit" )) {
                tvJifen.setVisibility( View.GONE );
            } else if (Integer.valueOf( result ) != 0) {
                tvJifen.setVisibility( View.VISIBLE );
                tvJifen.setText( "积分:  " + result );
            } else {
                tvJifen.setText( "暂无积分,点击查看排行" );
            }
        }
    }

    // 当前界面点击返回键(物理键和虚拟键)
    @Override
    public void onBackPressed() {
        // 跳转到主页面
        super.backToHome();
    }

    @Override
    protected void onResume() {
        // Resets home to grey and "me" to blue before super.onResume, undoing the highlight a home
        // or chat tap set before leaving.
        restoreBottomNavigationButtons();
        super.onResume();
    }

    private void restoreBottomNavigationButtons() {
        mivHomePage.setImageResource( R.drawable.tab_home );
        mtvHomepage.setTextColor( ColorUtil.getColor( getActivity(), R.color.gray_text ) );
        mivMeSelf.setImageResource( R.drawable.tab_wode_on );
        mtvMyself.setTextColor( ColorUtil.getColor( getActivity(), R.color.blue ) );
    }

    @Override
    public void setOnClickListener() {
        mllHomePage.setOnClickListener( this );
        mtvFeedback.setOnClickListener( this );
        mrlAbout.setOnClickListener( this );
        mtvMyFavorite.setOnClickListener( this );
        mllMyDownLoad.setOnClickListener( this );
        mrlNotice.setOnClickListener( this );
        mtvClearCache.setOnClickListener( this );
        mrlExit.setOnClickListener( this );
        mrlUserInfo.setOnClickListener( this );
        tvJifen.setOnClickListener( this );
        mllMyWork.setOnClickListener( this );
        mllNearBy.setOnClickListener( this );
        mllChat.setOnClickListener( this );
        tvService.setOnClickListener( this );
        tvSecret.setOnClickListener( this );
        // Shared listeners are wired for every identity. The rest follow the same identity split
        // as initView, because only that branch's views were bound.
        if (StringUtil.isEquals(getIdentity(), "02")) {
            mllMailList.setOnClickListener( this );
        } else {

            mllJobWanted.setOnClickListener( this );
            // Check-work gets full opacity and a listener only when activePeriodFlg is "1" and
            // prcFlg is not "0"; in every other case setCheckUnselected disables it.
            if (StringUtil.isEquals(activePeriodFlg, "1") && !StringUtil.isEquals( getStuDto().prcFlg, "0" )) {
                mllCheckWork.setEnabled( true );
                mllCheckWork.setAlpha( 1f );
                mllCheckWork.setOnClickListener( this );
            } else {
                setCheckUnselected();
            }
            mllMyRepCache.setOnClickListener( this );
        }
    }

    /**
     * 设置底部导航栏红点
     */
    private void setRedPoint() {
        // 显示红点
        Intent intent = getIntent();
        //关于界面版本号显示红点
        appVersionFlg = getAppVersionFlg();
        // Only the value "1" shows the New badge; this method never hides it.
        if (StringUtil.isEquals(appVersionFlg, "1")){
            mtvAboutNum.setVisibility( View.VISIBLE );
            mtvAboutNum.setText( "New" );
        }
        // 我的通知显示红点
        int notificationNum = intent.getIntExtra( "notificationNum", -1 );
        if (notificationNum > 0) {
            if (notificationNum > 99) {
                mtvMyNoticeNum2.setVisibility( View.VISIBLE );
                mtvMyNoticeNum.setVisibility( View.GONE );
                mtvMyNoticeNum2.setText( "99+" );
                //显示作业红点
                tvWorkNum.setVisibility( View.VISIBLE );
                tvWorkNum.setText( "99+" );
            } else {
                mtvMyNoticeNum2.setVisibility( View.GONE );
                mtvMyNoticeNum.setVisibility( View.VISIBLE );
                tvWorkNum.setVisibility( View.VISIBLE );
                tvWorkNum.setText( String.valueOf( notificationNum ) );
                mtvMyNoticeNum.setText( String.valueOf( notificationNum ) );
            }
        } else {
            mtvMyNoticeNum.setVisibility( View.GONE );
            mtvMyNoticeNum2.setVisibility( View.GONE );
            tvWorkNum.setVisibility( View.GONE );
        }

    }

    /**
     * 返回后界面更新头像
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs for any request and result code. Only a non-blank local path replaces the photo;
        // otherwise the current image stays.
        String headPhotoLocalPath = getHeadPhotoLocalPath();
        if (!StringUtil.isBlank(headPhotoLocalPath)) {
            ImageUtil.setScaledImg(getActivity(), mcivUserPhoto, headPhotoLocalPath, mcivUserPhoto.getWidth(), mcivUserPhoto.getHeight());
        }
    }
}
