/*
 * Shows a student's graduation-project progress as a column of stage rows, each with a status
 * text, a circle, an icon and connector lines. On create and on every restart the activity calls
 * the "wst0020" web service, parses the reply into a TSchGradStatTrack and takes one numeric stage
 * from it, mgradCtg. onResultReceived then runs a fixed sequence of stage-range blocks. These
 * colour rows orange (current) or green (done) and attach click listeners to the icons the stage
 * has reached. onClick reads the same mgradCtg, plus the status text those blocks wrote, to choose
 * which detail activity to open or whether to show a hint pointing to the web version.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchGradStatTrack;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * This activity is its own listener for view clicks, for the web service result (onResultReceived)
 * and for AlertView button presses (onItemClick).
 */
public class AS0080 extends SchBaseActivity implements AS008xConst, OnItemClickListener {
    /**
     * Request parameters for the web service call. Nothing is ever put into it here, so the call
     * always sends an empty JSON object.
     */
    private JSONObject     mparam               = new JSONObject();
    private ImageButton    mibBackOrMenu;
    private ImageButton    mibAddOrEdit;
    private TextView       mtvTitle;
    private TextView       mtvChoseTitle;
    private TextView       mtvFinishStatus1;
    private TextView       mtvFinishStatus2;
    private TextView       mtvFinishStatus3;
    private TextView       mtvFinishStatus4;
    private TextView       mtvFinishStatus5;
    private TextView       mtvFinishStatus6;
    private TextView       mtvFinishStatus7;
    private TextView       mtvLookAssign;
    private TextView       mtvOpenReport;
    private TextView       mtvGraudateArtcle;
    private TextView       mtvAnswerAppaly;
    private TextView       mtvLookGrage;
    private TextView       mtvReplyInfo;
    private ImageView      mivCircle1;
    private ImageView      mivCircle2;
    private ImageView      mivCircle3;
    private ImageView      mivCircle4;
    private ImageView      mivCircle5;
    private ImageView      mivCircle6;
    private ImageView      mivCircle7;
    /**
     * Connector lines between the circles. They are painted green in pairs (view1/view2,
     * view3/view4, … view11/view12) as each stage completes, and none of them is clickable.
     */
    private View           mview1;
    private View           mview2;
    private View           mview3;
    private View           mview4;
    private View           mview5;
    private View           mview6;
    private View           mview7;
    private View           mview8;
    private View           mview9;
    private View           mview10;
    private View           mview11;
    private View           mview12;
    private ImageView mivChoseImg;
    private ImageView mivLookImg;
    private ImageView mivOpenImg;
    private ImageView mivGraduteImg;
    private ImageView mivAnswerImg;
    private ImageView mivLookGrImg;
    private ImageView mivReplyInfo;
    /**
     * Shared by every branch of onClick; each branch replaces it with a new Intent before starting
     * the activity.
     */
    private Intent                   intent;
    private Dialog                   alertDialog;
    private TSchGradStatTrack        mtSchGradStatTrack; // 毕业进度跟踪信息
    /**
     * Parsed from gradProcessCtg in onResultReceived and read again by onClick. Icon listeners are
     * attached only after it is assigned in the same callback, so onClick never sees its initial 0
     * for a stage icon.
     */
    private int                      mgradCtg;           // 节点类别
    /**
     * Containers for the task-book and opening-report rows. They are hidden when the reply's
     * matching need flag is 0.
     */
    private LinearLayout llLookImg;
    private LinearLayout llOpenImg;

    /**
     * Inflates the layout, binds views, starts the data request, then wires the back button. The
     * layout must be set first because initView looks every view up by id in it.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0080);
        // 初始化控件
        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        // 设置监听事件
        setOnClickListener();

    }

    /**
     * Only starts the asynchronous request; the rows are filled later, when onResultReceived
     * fires.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 初始化论文完成状态信息
        initPaperInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = ((TextView) findViewById(R.id.tvTitle));
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0080));
        mtvTitle.setTextColor(ColorUtil.getColor(getActivity(),R.color.black));
        mibBackOrMenu = ((ImageButton) findViewById(R.id.ibBackOrMenu));
        mibAddOrEdit = ((ImageButton) findViewById(R.id.ibAddOrEdit));
        mibAddOrEdit.setVisibility(View.GONE);
        mtvChoseTitle = ((TextView) findViewById(R.id.tvChoseTitle));
        mtvLookAssign = ((TextView) findViewById(R.id.tvLookAssign));
        mtvOpenReport = ((TextView) findViewById(R.id.tvOpenReport));
        mtvGraudateArtcle = ((TextView) findViewById(R.id.tvGraudateArtcle));
        mtvAnswerAppaly = ((TextView) findViewById(R.id.tvAnswerAppaly));
        mtvLookGrage = ((TextView) findViewById(R.id.tvLookGrage));
        mtvReplyInfo = ((TextView) findViewById(R.id.tvReplyInfo));
        mtvFinishStatus1 = ((TextView) findViewById(R.id.tvFinishStatus1));
        mtvFinishStatus2 = ((TextView) findViewById(R.id.tvFinishStatus2));
        mtvFinishStatus3 = ((TextView) findViewById(R.id.tvFinishStatus3));
        mtvFinishStatus4 = ((TextView) findViewById(R.id.tvFinishStatus4));
        mtvFinishStatus5 = ((TextView) findViewById(R.id.tvFinishStatus5));
        mtvFinishStatus6 = ((TextView) findViewById(R.id.tvFinishStatus6));
        mtvFinishStatus7 = ((TextView) findViewById(R.id.tvFinishStatus7));
        mivChoseImg = ((ImageView) findViewById(R.id.ivChoseImg));
        mivLookImg = ((ImageView) findViewById(R.id.ivLookImg));
        mivOpenImg = ((ImageView) findViewById(R.id.ivOpenImg));
        mivGraduteImg = ((ImageView) findViewById(R.id.ivGraduteImg));
        mivAnswerImg = ((ImageView) findViewById(R.id.ivAnswerImg));
        mivLookGrImg = ((ImageView) findViewById(R.id.ivLookGrImg));
        mivReplyInfo = ((ImageView) findViewById(R.id.ivReplyInfo));

        mivCircle1 = ((ImageView) findViewById(R.id.ivCircle1));
        mivCircle2 = ((ImageView) findViewById(R.id.ivCircle2));
        mivCircle3 = ((ImageView) findViewById(R.id.ivCircle3));
        mivCircle4 = ((ImageView) findViewById(R.id.ivCircle4));
        mivCircle5 = ((ImageView) findViewById(R.id.ivCircle5));
        mivCircle6 = ((ImageView) findViewById(R.id.ivCircle6));
        mivCircle7 = ((ImageView) findViewById(R.id.ivCircle7));

        // view1 to view7 and view8 to view12 are the connector lines that the stage blocks turn
        // green.
        mview1 = findViewById(R.id.view1);
        mview2 = findViewById(R.id.view2);
        mview3 = findViewById(R.id.view3);
        mview4 = findViewById(R.id.view4);
        mview5 = findViewById(R.id.view5);
        mview6 = findViewById(R.id.view6);
        mview7 = findViewById(R.id.view7);

        mview8 = findViewById(R.id.view8);
        mview9 = findViewById(R.id.view9);
        mview10 = findViewById(R.id.view10);
        mview11 = findViewById(R.id.view11);
        mview12 = findViewById(R.id.view12);
        llOpenImg=((LinearLayout) findViewById(R.id.llOpenImg));
        llLookImg=((LinearLayout) findViewById(R.id.llLookImg));
    }

    /**
     * Only the back button is wired here. Each stage icon gets its listener inside
     * onResultReceived once the reported stage reaches it, so icons of unreached stages ignore
     * taps.
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);

    }

    /**
     * Handles taps on the back button and the stage icons. An icon reaches here only if
     * onResultReceived attached this listener, so every icon case runs after at least one reply
     * set mgradCtg and mtSchGradStatTrack.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 回退按钮监听
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            //选择题目
            case R.id.ivChoseImg:
                // Picks the topic screen by the text shown in mtvFinishStatus1, not by mgradCtg.
                // For example, stage 4 writes "未批准" and opens AS00811, while stage 2 writes "待选题"
                // and opens AS0081. Stages 3 and 5 to 20 write string resources, so their outcome
                // depends on those resources' text.
                if ((StringUtil.isEquals(mtvFinishStatus1.getText().toString(), "已完成")) || (StringUtil.isEquals(mtvFinishStatus1.getText().toString(), "待审批")) || (StringUtil.isEquals(mtvFinishStatus1.getText().toString(), "未批准"))) {
                    intent = new Intent(this, AS00811.class);
                    // canSelect is "0" only when the student is a group member (isGradGrpMember
                    // "1") who is not the leader (isGradGrpLeader "0"); any other values give "1".
                    // The same rule is repeated in the other branch.
                    if (StringUtil.isEquals(mtSchGradStatTrack.isGradGrpMember, "1") && StringUtil.isEquals(mtSchGradStatTrack.isGradGrpLeader, "0")) {
                        intent.putExtra("canSelect", "0");
                    } else {
                        intent.putExtra("canSelect", "1");
                    }
                    startActivity(intent);
                } else {
                    intent = new Intent(this, AS0081.class);
                    if (StringUtil.isEquals(mtSchGradStatTrack.isGradGrpMember, "1") && StringUtil.isEquals(mtSchGradStatTrack.isGradGrpLeader, "0")) {
                        intent.putExtra("canSelect", "0");
                    } else {
                        intent.putExtra("canSelect", "1");
                    }
                    startActivity(intent);
                }
                break;
            //查看任务书
            case R.id.ivLookImg:
                // The task-book icon gets its listener from stage 6 on, so this opens AS0083 only
                // from that stage.
                intent = new Intent(this, AS0083.class);
                startActivity(intent);
                break;
            //开题报告
            case R.id.ivOpenImg:
                // The listener is attached from stage 6. At exactly stage 6, whose status reads
                // "待提交", a hint points to the web version at BaseActivity.serverUrl; any later
                // stage opens AS0084.
                if (mgradCtg == 6) {
                    // An AlertView with a single "确定" button. Its press goes to onItemClick, which
                    // is empty, so the alert only informs.
                    new AlertView("提示", "请登录:网页版" + BaseActivity.serverUrl + "\n"
                            + "提交开题报告", null, new String[] { "确定" }, null, this, AlertView.Style.Alert, this).show();
                } else {
                    intent = new Intent(this, AS0084.class);
                    startActivity(intent);
                }
                break;
            //毕业论文
            case R.id.ivGraduteImg:
                // Same pattern for the thesis: the listener is attached from stage 9. At stage 9
                // the hint is shown; from stage 10 on, AS0086 opens.
                if (mgradCtg == 9) {
                    new AlertView("提示", "请登录:网页版" + BaseActivity.serverUrl + "\n"
                            + "提交毕业论文", null, new String[] { "确定" }, null, this, AlertView.Style.Alert, this).show();
                } else {
                    intent = new Intent(this, AS0086.class);
                    startActivity(intent);
                }
                break;
            //答辩申请
            case R.id.ivAnswerImg:
            // The listener is attached from stage 12. Stages 12 and 14 open AS0089, while stage 13
            // and every stage above 14 open AS0088, because 14 is already caught by the first
            // test.
            if((mgradCtg==12)||(mgradCtg==14)){
                intent = new Intent(this, AS0089.class);
                startActivity(intent);
            }else if((mgradCtg==13)||(mgradCtg>=14)){
                intent = new Intent(this, AS0088.class);
                startActivity(intent);
            }


                break;
            //回复信息
            case R.id.ivReplyInfo:
                // The reply and grade icons both get their listeners only in the stage 17 to 20
                // block, so AS0090 and AS0091 are reachable only from stage 17.
                intent = new Intent(this, AS0090.class);
                startActivity(intent);
                break;
            //查看论文成绩
            case R.id.ivLookGrImg:
                intent = new Intent(this, AS0091.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * <p>
     * 初始化论文完成状态信息
     * </p>
     */
    private void initPaperInfo() {
        // Builds a call to "wst0020" with the context name "getTotlaUnreadCount". That name comes
        // back as ctx in onResultReceived and selects the parsing branch there, so both strings
        // must stay the same.
        WebServiceTool tool = new WebServiceTool(this, mparam, "wst0020", "getTotlaUnreadCount");
        // The listener is set before the task is queued, since the task may finish at any time
        // after execute.
        tool.setOnResultReceivedListener(this);
        // Hands the request to asyncThreadPool; initPaperInfo returns without waiting for the
        // reply.
        asyncThreadPool.execute(tool);
    }

    /**
     * Any of these leaves every view as it was: a "SYSTEM_ERR" result, a ctx other than
     * "getTotlaUnreadCount", or a reply that parses to null.
     */
    @Override
    public void onResultReceived(String result, String ctx) {
        if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
            Type type;
            switch (ctx) {
                case "getTotlaUnreadCount":
                    // The anonymous TypeToken subclass captures the TSchGradStatTrack type so
                    // WSHelper.getResData knows what to build.
                    type = new TypeToken<TSchGradStatTrack>() {
                    }.getType();
                    // Replaces the track from any earlier reply; onClick reads the group-member
                    // flags from this field.
                    mtSchGradStatTrack = (TSchGradStatTrack) WSHelper.getResData(result, type);
                    if (mtSchGradStatTrack != null) {
                        // gradProcessCtg must be a decimal integer string. Integer.parseInt below
                        // throws NumberFormatException for null or any other text, and nothing in
                        // this method catches it.
                        String gradProcessCtg = mtSchGradStatTrack.gradProcessCtg; // 节点类别
                        // Hides the opening-report row when reportNeedComposeFlg parses to 0. An
                        // empty flag or another number leaves visibility unchanged, and a
                        // non-numeric flag makes parseInt throw. Nothing here makes a hidden row
                        // visible again.
                        if (!StringUtil.isEmpty(mtSchGradStatTrack.reportNeedComposeFlg)) {
                            if (Integer.parseInt(mtSchGradStatTrack.reportNeedComposeFlg) == 0) {
                               llOpenImg.setVisibility(View.GONE);
                            }
                        }
                        // Same rule for the task-book row, driven by taskNeedSendFlg.
                        if (!StringUtil.isEmpty(mtSchGradStatTrack.taskNeedSendFlg)) {
                            if (Integer.parseInt(mtSchGradStatTrack.taskNeedSendFlg) == 0) {
                               llLookImg.setVisibility(View.GONE);
                            }
                        }
                        // mgradCtg is the one stage number that drives the whole screen. The
                        // blocks below run in stage order and their ranges overlap, so a later
                        // block overwrites text and colour set by an earlier one, and moving a
                        // block changes what is shown. For example, at stage 18 "论文成绩待审核" is
                        // replaced by the as0080_manage text.
                        mgradCtg = Integer.parseInt(gradProcessCtg);
                        //1.选题/指导老师安排
                        if (mgradCtg > 1 && mgradCtg <= 2) {
                            // Of the integers, only stage 2 passes the range test above. Stage 1
                            // or lower matches no block at all, which leaves layout defaults and
                            // no icon listeners.
                            mtvFinishStatus1.setText("待选题");
                            mtvFinishStatus1.setTextColor(ColorUtil.getColor(getActivity(),R.color.orange));
                            mivCircle1.setBackgroundResource(R.drawable.common_orange_circle);
                            mivChoseImg.setBackgroundResource(R.mipmap.xuanti);
                            mtvChoseTitle.setTextColor(ColorUtil.getColor(getActivity(),R.color.black));
                            mivChoseImg.setOnClickListener(this);
                        }
                        //选题处理中
                        if (mgradCtg >= 3 && mgradCtg < 4) {
                            // The test >= 3 && < 4 likewise matches only stage 3 among integers.
                            mtvFinishStatus1.setText(R.string.as0080_manage);
                            mtvFinishStatus1.setTextColor(ColorUtil.getColor(getActivity(),R.color.orange));
                            mivCircle1.setBackgroundResource(R.drawable.common_orange_circle);
                            mivChoseImg.setBackgroundResource(R.mipmap.xuanti);
                            mtvChoseTitle.setTextColor(ColorUtil.getColor(getActivity(),R.color.black));
                            mivChoseImg.setOnClickListener(this);
                        }
                        //选题未批准
                        if (mgradCtg == 4) {
                            // Stage 4 is the rejected topic. Its "未批准" text is one of the three
                            // values that make onClick open AS00811.
                            mtvFinishStatus1.setText("未批准");
                            mtvFinishStatus1.setTextColor(ColorUtil.getColor(getActivity(),R.color.red));
                            mivCircle1.setBackgroundResource(R.drawable.common_orange_circle);
                            mivChoseImg.setBackgroundResource(R.mipmap.xuanti);
                            mivChoseImg.setOnClickListener(this);
                            mtvChoseTitle.setTextColor(ColorUtil.getColor(getActivity(),R.color.black));
                            mtvChoseTitle.setOnClickListener(this);
                        }

                        //选题、安排完成
                        if (mgradCtg >= 5 && mgradCtg <= 20) {
                            // Every stage from 5 to 20 marks the topic row done in green and makes
                            // the task-book row current, reading "待下发" in orange. Later blocks
                            // overwrite the task-book row for stage 6 and above.
                            mtvFinishStatus1.setText(R.string.as0080_finish);
                            mtvFinishStatus1.setTextColor(ColorUtil.getColor(getActivity(),R.color.green));
                            mivCircle1.setBackgroundResource(R.drawable.common_green_circle);
                            mivChoseImg.setBackgroundResource(R.mipmap.xuanti);
                            mtvChoseTitle.setTextColor(ColorUtil.getColor(getActivity(),R.color.black));
                            mview1.setBackgroundResource(R.color.green);
                            mview2.setBackgroundResource(R.color.green);
                            mtvFinishStatus2.setText("待下发");
                            mtvFinishStatus2.setTextColor(ColorUtil.getColor(getActivity(),R.color.orange));
                            mivCircle2.setBackgroundResource(R.drawable.common_orange_circle);
                            mivLookImg.setBackgroundResource(R.mipmap.chakanrenwushu);
                            mtvLookAssign.setTextColor(ColorUtil.getColor(getActivity(),R.color.black));
                            mivChoseImg.setOnClickListener(this);
                        }

                        //查看任务书
                        if (mgradCtg >= 6 && mgradCtg <= 20) {
                            // From stage 6 the task-book row turns green and its icon becomes
                            // clickable. The opening-report row becomes current in orange with a
                            // clickable icon; its text comes from the chain below.
                            mivLookImg.setOnClickListener(this);
                            mtvFinishStatus2.setText(R.string.as0080_finish);
                            mtvFinishStatus2.setTextColor(ColorUtil.getColor(getActivity(),R.color.green));
                            mivCircle2.setBackgroundResource(R.drawable.common_green_circle);
                            mivLookImg.setBackgroundResource(R.mipmap.chakanrenwushu);

                            mview3.setBackgroundResource(R.color.green);
                            mview4.setBackgroundResource(R.color.green);
                            mtvFinishStatus3.setTextColor(ColorUtil.getColor(getActivity(),R.color.orange));
                            mivCircle3.setBackgroundResource(R.drawable.common_orange_circle);
                            mivOpenImg.setBackgroundResource(R.mipmap.kaitibaogao);
                            mtvOpenReport.setTextColor(ColorUtil.getColor(getActivity(),R.color.black));
                            mivOpenImg.setOnClickListener(this);

                        }
                        //开题报告
                        if (mgradCtg == 6) {
                            // Chooses the report status text by exact stage, and stages 9 and
                            // above also turn it green. Stages below 6 match nothing here, so the
                            // layout text stays.
                            mtvFinishStatus3.setText("待提交");
                        } else if (mgradCtg == 7) {
                            mtvFinishStatus3.setText("开题报告待定稿");
                        } else if (mgradCtg == 8) {
                            mtvFinishStatus3.setText("开题报告不合格");
                        } else if (mgradCtg == 9) {
                            mtvFinishStatus3.setText("已定稿");
                            mtvFinishStatus3.setTextColor(ColorUtil.getColor(getActivity(),R.color.green));
                        } else if (mgradCtg > 9) {
                            mtvFinishStatus3.setText(R.string.as0080_finish);
                            mtvFinishStatus3.setTextColor(ColorUtil.getColor(getActivity(),R.color.green));
                        }

                        //开题报告完成
                        if (mgradCtg >= 9 && mgradCtg <= 20) {
                            // From stage 9 the report circle turns green, and the thesis row
                            // becomes current in orange with a clickable icon.
                            mivCircle3.setBackgroundResource(R.drawable.common_green_circle);
                            mivOpenImg.setBackgroundResource(R.mipmap.kaitibaogao);

                            mview5.setBackgroundResource(R.color.green);
                            mview6.setBackgroundResource(R.color.green);
                            mtvFinishStatus4.setTextColor(ColorUtil.getColor(getActivity(),R.color.orange));
                            mivCircle4.setBackgroundResource(R.drawable.common_orange_circle);
                            mivGraduteImg.setBackgroundResource(R.mipmap.biyelunwen);
                            mtvGraudateArtcle.setTextColor(ColorUtil.getColor(getActivity(),R.color.black));
                            mivGraduteImg.setOnClickListener(this);
                        }

                        //毕业设计/论文
                        if (mgradCtg == 9) {
                            // Sets the thesis text by stage: 9 "待提交" through 12 "毕业论文已定稿", then
                            // the finish resource above 12. Its green colour is applied later by
                            // the 12 to 20 block, not here.
                            mtvFinishStatus4.setText("待提交");
                        } else if (mgradCtg == 10) {
                            mtvFinishStatus4.setText("毕业论文待定稿");
                        } else if (mgradCtg == 11) {
                            mtvFinishStatus4.setText("毕业论文不合格");
                        } else if (mgradCtg == 12 ) {
                            mtvFinishStatus4.setText("毕业论文已定稿");
                        }else  if ( mgradCtg > 12) {
                            mtvFinishStatus4.setText(R.string.as0080_finish);
                        }

                        //答辩申请
                        if(mgradCtg==13){
                            // Sets defence-application texts for stages 13 to 15 only. The next
                            // block keeps the texts for 13 and 14 but overwrites the one for 15.
                            mtvFinishStatus5.setText("待审批");
                        }else if(mgradCtg==14){
                            mtvFinishStatus5.setText("答辩申请未通过");
                        }else if(mgradCtg==15){
                            mtvFinishStatus5.setText("答辩申请已通过");
                        }

                        //毕业设计完成
                        if (mgradCtg >= 12 && mgradCtg <= 20) {
                            // From stage 12 the thesis row is green, and the defence-application
                            // row becomes current in orange with a clickable icon. "待申请" is
                            // written for every stage in range except 13 and 14. For example, at
                            // 15 it replaces "答辩申请已通过", and the following block then writes the
                            // finish resource.
                            mtvFinishStatus4.setTextColor(ColorUtil.getColor(getActivity(),R.color.green));
                            mivCircle4.setBackgroundResource(R.drawable.common_green_circle);
                            mivGraduteImg.setBackgroundResource(R.mipmap.biyelunwen);
                            mview7.setBackgroundResource(R.color.green);
                            mview8.setBackgroundResource(R.color.green);
                            if (mgradCtg != 13 && mgradCtg != 14) {
                                mtvFinishStatus5.setText("待申请");
                            }
                            mtvFinishStatus5.setTextColor(ColorUtil.getColor(getActivity(), R.color.orange));
                            mivCircle5.setBackgroundResource(R.drawable.common_orange_circle);
                            mivAnswerImg.setBackgroundResource(R.mipmap.dabianshenqing);
                            mtvAnswerAppaly.setTextColor(ColorUtil.getColor(getActivity(), R.color.black));
                            mivAnswerImg.setOnClickListener(this);
                        }

                        //答辩申请完成
                        if (mgradCtg >= 15 && mgradCtg <= 20) {
                            // From stage 15 the defence-application row is done, and the
                            // defence-information row (status 7, circle 7) becomes current in
                            // orange. Its icon gets no listener until stage 17.
                            mtvFinishStatus5.setText(R.string.as0080_finish);
                            mtvFinishStatus5.setTextColor(ColorUtil.getColor(getActivity(),R.color.green));
                            mivCircle5.setBackgroundResource(R.drawable.common_green_circle);
                            mivAnswerImg.setBackgroundResource(R.mipmap.dabianshenqing);

                            mview9.setBackgroundResource(R.color.green);
                            mview10.setBackgroundResource(R.color.green);
                            mtvFinishStatus7.setTextColor(ColorUtil.getColor(getActivity(),R.color.orange));
                            mivCircle7.setBackgroundResource(R.drawable.common_orange_circle);
                            mivReplyInfo.setBackgroundResource(R.mipmap.dabianxinxi);
                            mtvReplyInfo.setTextColor(ColorUtil.getColor(getActivity(),R.color.black));
                        }
                        //答辩信息
                        if (mgradCtg == 16 ) {
                            // Stages 15 and 16 get their own defence-information texts; from stage
                            // 17 the next block replaces them with the finish resource.
                            mtvFinishStatus7.setText("答辩信息已录入");
                        } else if (mgradCtg==15) {
                            mtvFinishStatus7.setText("答辩信息未录入");
                        }

                        //回复信息
                        if (mgradCtg >= 17 && mgradCtg <= 20) {
                            // From stage 17 the defence-information row is green, and the grade
                            // row (status 6, circle 6) becomes current. The grade and reply icons
                            // become clickable only here.
                            mtvFinishStatus7.setText(R.string.as0080_finish);
                            mtvFinishStatus7.setTextColor(ColorUtil.getColor(getActivity(),R.color.green));
                            mivCircle7.setBackgroundResource(R.drawable.common_green_circle);
                            mivReplyInfo.setBackgroundResource(R.mipmap.dabianxinxi);
                            mview11.setBackgroundResource(R.color.green);
                            mview12.setBackgroundResource(R.color.green);
                            mtvFinishStatus6.setTextColor(ColorUtil.getColor(getActivity(),R.color.orange));
                            mivCircle6.setBackgroundResource(R.drawable.common_orange_circle);
                            mivLookGrImg.setBackgroundResource(R.mipmap.lunwenchengji);
                            mtvLookGrage.setTextColor(ColorUtil.getColor(getActivity(),R.color.black));
                            mivLookGrImg.setOnClickListener(this);
                            mivReplyInfo.setOnClickListener(this);
                        }


                        //论文成绩
                        if (mgradCtg == 17) {
                            mtvFinishStatus6.setText("论文成绩已录入");
                        } else if (mgradCtg == 18) {
                            mtvFinishStatus6.setText("论文成绩待审核");
                        } else if (mgradCtg == 19) {
                            mtvFinishStatus6.setText("论文成绩未通过");
                        } else if (mgradCtg == 20) {
                            mtvFinishStatus6.setText("成绩审核通过");
                        }
                        //论文成绩处理中
                        if (mgradCtg >= 16 && mgradCtg <= 19) {
                            // Stages 16 to 19 show the grade row as in progress, in orange. At
                            // stage 16 the grade icon is recoloured but stays without a listener,
                            // because the 17 to 20 block has not run.
                            mtvLookGrage.setTextColor(ColorUtil.getColor(getActivity(),R.color.black));
                            mtvFinishStatus6.setText(R.string.as0080_manage);
                            mtvFinishStatus6.setTextColor(ColorUtil.getColor(getActivity(),R.color.orange));
                            mivCircle6.setBackgroundResource(R.drawable.common_orange_circle);
                            mivLookGrImg.setBackgroundResource(R.mipmap.lunwenchengji);
                        }
                        //论文成绩完成
                        if (mgradCtg == 20) {
                            // Only stage 20 turns the grade row green. For a stage above 20, the
                            // open-ended tests (> 9, > 12) still set texts, but none of the 5 to
                            // 20 ranges recolour circles or attach listeners.
                            mtvFinishStatus6.setText(R.string.as0080_finish);
                            mtvFinishStatus6.setTextColor(ColorUtil.getColor(getActivity(),R.color.green));
                            mivCircle6.setBackgroundResource(R.drawable.common_green_circle);
                            mivLookGrImg.setBackgroundResource(R.mipmap.lunwenchengji);
                        }

                    }

                    break;
            }

        }
    }

    /**
     * Receives presses on the AlertView hints shown by onClick. It is empty, so pressing "确定"
     * triggers nothing in this activity.
     */
    @Override
    public void onItemClick(Object o, int position) {

    }

    /**
     * onRestart runs when the activity comes back from being stopped, for example after a detail
     * screen opened from onClick closes. Requesting the track again lets the rows reflect any
     * stage change made there.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Views are not reset first, so the new reply's blocks paint over the previous state, and
        // listeners attached earlier stay attached.
        initPaperInfo();
    }
}
