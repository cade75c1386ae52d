/*
 * Entry screen for a student's practice application. On creation it queries ws0040 getReqInfo for
 * the current period and, from the reply, either shows a no-data message or opens AS0073 and
 * closes itself. The reply also stores the company, company-type, trade and recruit lists that the
 * add button passes on to AS0071. Both the add button and the reply handling depend on
 * quitAdoptFlg, and only a value of "9" or an empty value lets them go on.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MSchCode;
import cn.com.fenlatro.sjjx2.bis.stu.entity.MWorkTradeCls1;
import cn.com.fenlatro.sjjx2.bis.stu.entity.TSchExtPrcStuReq;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040CmpDto;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040ReqPrcDetailDto;

import java.util.List;

import org.json.JSONObject;

public class AS0070ReqSz extends SchBaseActivity implements AS004xConst {
    /** The m ib back or menu. */
    private ImageButton mIbBackOrMenu;
    /** The m ib add or edit. */
    private ImageButton mIbAddOrEdit;
    /** The m intent. */
    private Intent mIntent;
    /** The Judge flg. **/
    private String mJudgeFlg;
    /** 辞职申请审核状态 */
    private String quitAdoptFlg;
    /** 实习申请审核状态 */
    private String reqFlg;
    /** 实习申请列表 */
    private List<TSchExtPrcStuReq> mtSchExtPrcStuReq;
    /** 实习申请返回值 */
    private Ws0040ReqPrcDetailDto ws0040ReqPrcDetailDto;

    /** 企业列表 */
    private List<Ws0040CmpDto> mList;
    /**
     * These lists are filled from the getReqInfo reply. Until that reply arrives they stay null,
     * and the add button passes them on as they are.
     */
    private List<MCode> mCmpTypeList;
    private List<MWorkTradeCls1> mtradeList;
    private List<MSchCode> mrecruitList;
    private TextView mtvNoData;
    private String checkinPosFlg;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0070_reqsz);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 获取申请信息
        getReqInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mIbBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mIbAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mtvNoData = (TextView) findViewById(R.id.tvNoData);
    }

    @Override
    public void setOnClickListener() {
        mIbBackOrMenu.setOnClickListener(this);
        mIbAddOrEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 点击返回按钮
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // 新增按钮
            case R.id.ibAddOrEdit:
                // The add button checks only quitAdoptFlg. When it is "9" or empty, the button
                // opens AS0071 for a result with request code 12, passing the four lists and the
                // whole reply DTO as serializable extras.
                if (StringUtil.isEquals(quitAdoptFlg, "9") || StringUtil.isEmpty(quitAdoptFlg)) {
                    mIntent = new Intent(this, AS0071.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cmpCtglist", (java.io.Serializable) mCmpTypeList);
                    bundle.putSerializable("comlist", (java.io.Serializable) mList);
                    bundle.putSerializable("recruitList", (java.io.Serializable) mrecruitList);
                    bundle.putSerializable("tradeList", (java.io.Serializable) mtradeList);
                    bundle.putSerializable("checkinPosFlg", ws0040ReqPrcDetailDto);
                    mIntent.putExtras(bundle);
                    startActivityForResult(mIntent, 12);
                } else {
                    showErrorMsg("您的辞职申请正在审核中，不能提交实习申请。");
                }
                break;

        }
    }

    private void getReqInfo() {
        JSONObject req = new JSONObject();
        setJSONObjectItem(req, "prcPeriodId", super.getPrcPeriodId());

        // The reply comes back through onResultReceived under the method name getReqInfo, because
        // this activity is the registered listener.
        WebServiceTool wst = new WebServiceTool(this, req, "ws0040", "getReqInfo");
        wst.setOnResultReceivedListener(this);
        asyncThreadPool.execute(wst);
    }

    @Override
    public void onResultReceived(String result, String methodName) {
        switch (methodName) {
            case "getReqInfo":
                // A SYSTEM_ERR reply leaves every field as it was, so the add button keeps passing
                // whatever lists it already held.
                if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
                    //获取实习申请信息
                    ws0040ReqPrcDetailDto = WSHelper.getResData(result, Ws0040ReqPrcDetailDto.class);
                    // 设置返回结果
                    mCmpTypeList = ws0040ReqPrcDetailDto.postCmpList;
                    // 设置返回结果
                    mList = ws0040ReqPrcDetailDto.ws0040CmpDtoList;
                    // 设置返回结果
                    mtradeList = ws0040ReqPrcDetailDto.tradeList;
                    // 设置返回结果
                    mrecruitList = ws0040ReqPrcDetailDto.recruitList;
                    // 设置判断参数
                    mJudgeFlg = ws0040ReqPrcDetailDto.flg;
                    // 设置状态参数
                    quitAdoptFlg = ws0040ReqPrcDetailDto.quitAdoptFlg;
                    // 设置实习申请列表
                    mtSchExtPrcStuReq = ws0040ReqPrcDetailDto.tSchExtPrcStuReqList;
                    // 获取检查顶岗实习标记
                    checkinPosFlg = ws0040ReqPrcDetailDto.checkinPosFlg;
                    // With quitAdoptFlg "9" or empty, a non-null request list sends the student to
                    // AS0073 and finishes this activity in either mJudgeFlg branch. Only when
                    // mJudgeFlg is not "1" and the list is null is the no-application text shown.
                    // With mJudgeFlg "1" and no list, the screen stays as it is.
                    if (StringUtil.isEquals(quitAdoptFlg, "9") || StringUtil.isEmpty(quitAdoptFlg)) {
                        if (StringUtil.isEquals(mJudgeFlg, "1")) {
                            if (mtSchExtPrcStuReq != null) {
                                mIntent = new Intent(this, AS0073.class);
                                startActivity(mIntent);
                                finish();
                                mtvNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (mtSchExtPrcStuReq == null) {
                                mtvNoData.setText("暂无实习申请");
                                mtvNoData.setVisibility(View.VISIBLE);
                            } else if (mtSchExtPrcStuReq != null) {
                                mIntent = new Intent(this, AS0073.class);
                                startActivity(mIntent);
                                finish();
                                mtvNoData.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Any other quitAdoptFlg shows the pending-resignation text, and the add
                        // button reports the same restriction through showErrorMsg.
                        mtvNoData.setText("您的辞职申请还未处理完成");
                        mtvNoData.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
        }
    }
}
