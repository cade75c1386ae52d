/*
 * Form screen where the student enters a thesis title, a research direction and remarks, and
 * submits them in one web-service request. onIcCreate inflates the layout, binds the views and
 * registers the click listeners. On submit, onClick checks the two required fields, fills mparam
 * and runs a WebServiceTool on asyncThreadPool with this activity as its listener. When
 * setGradThesisInfo returns anything other than SYSTEM_ERR, onResultReceived starts AS0080 and
 * finishes this screen.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS008xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.ColorUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;

import org.json.JSONObject;

public class AS0082 extends SchBaseActivity implements AS008xConst {

    /** 标题 */
    private TextView mtvTitle;
    /** 返回按钮 */
    private ImageButton mibBackOrMenu;
    /** 新增/编辑按钮 */
    private ImageButton mibAddOrEdit;
    /** 论文题目编辑框 */
    private EditText mtvPaperTitle;
    /** 研究方向编辑框 */
    private EditText metResearchDirection;
    /** 备注内容 */
    private EditText metRemarks;

    /** 发送情報 . */
    private JSONObject mparam = new JSONObject();

    /** 提交按钮 */
    private TextView mtvSubmit;

    /**
     * initView must run before setOnClickListener, because the listeners are attached to the
     * fields that initView assigns; in the other order those fields would still be null.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {

        // 设定画面对应关系
        setContentView(R.layout.activity_as0082);

        // 设定画面栏目
        initView(savedInstanceState);

        // 初始化变量
        initData(savedInstanceState);

        // 设置栏目监听器
        setOnClickListener();

    }

    /**
     * Left empty because the form starts blank and fetches nothing before the user types.
     */
    @Override
    public void initData(Bundle savedInstanceState) {


    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        // 设置页面标题
        mtvTitle.setText(this.getResources().getString(R.string.title_activity_as0081));

        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);

        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);// 隐藏 新增/编辑按钮


        mtvSubmit = (TextView) findViewById(R.id.tvSubmit);
        // Submit is the only control that sends the form, so it has to be visible; its clicks are
        // routed to onClick.
        mtvSubmit.setVisibility(View.VISIBLE);

        mtvPaperTitle = (EditText) findViewById(R.id.tvPaperTitle);
        metResearchDirection = (EditText) findViewById(R.id.etResearchDirection);
        metRemarks = (EditText) findViewById(R.id.etRemarks);


    }


    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // 当标题左侧按钮为返回时
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;

            case R.id.tvSubmit:
                // Title and research direction must both be non-empty, while remarks are optional
                // and may be sent as an empty string.
                if(!StringUtil.isEmpty(mtvPaperTitle.getText().toString())&&
                        !StringUtil.isEmpty(metResearchDirection.getText().toString())){
                    // 参数设定 thesisType:报告类型 schYearId:学年id  thesisNm:标题内容 reseArea :研究方向 remark:备注信息
                    super.setJSONObjectItem(mparam, "thesisType", "1");
                    // The school-year id comes from getStuDto(), not from anything the user typed.
                    super.setJSONObjectItem(mparam, "schYearId", super.getStuDto().schYear);
                    super.setJSONObjectItem(mparam, "thesisNm", mtvPaperTitle.getText().toString());
                    super.setJSONObjectItem(mparam, "reseArea", metResearchDirection.getText().toString());
                    super.setJSONObjectItem(mparam, "remark", metRemarks.getText().toString());
                    // The last argument names the remote method, and onResultReceived switches on
                    // this same string to recognise the reply.
                    WebServiceTool wst = new WebServiceTool(this, mparam, "wst0020", "setGradThesisInfo"); // webService请求
                    wst.setOnResultReceivedListener(this);
                    asyncThreadPool.execute(wst);
                }else{
                    // If either required field is empty, both hints are replaced and turned red. A
                    // hint only shows while its field is empty, so a field the user already filled
                    // keeps its text.
                    mtvPaperTitle.setHint("题目名不能为空");
                    mtvPaperTitle.setHintTextColor(ColorUtil.getColor(this, R.color.red));

                    metResearchDirection.setHint("研究方向不能为空");
                    metResearchDirection.setHintTextColor(ColorUtil.getColor(this, R.color.red));
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onResultReceived(String result, String methodName) {

        // SYSTEM_ERR marks a failed call; the screen then stays open with the entered text, so the
        // user can submit again.
        if(StringUtil.isEquals(result, "SYSTEM_ERR")){
            return;
        }

        switch (methodName) {


            case "setGradThesisInfo":
                // After a successful save, AS0080 is started and this form is finished, so Back
                // does not return to it.
                Intent intent = new Intent(AS0082.this, AS0080.class);
                startActivity(intent);
                finish();
                break;

            default:
                break;

        }
    }
}
