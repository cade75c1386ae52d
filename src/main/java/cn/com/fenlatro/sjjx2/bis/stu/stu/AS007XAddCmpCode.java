/*
 * Lets the user enter an enterprise credit code and return it to the calling screen. Submit trims
 * the text; if anything is left, it is returned under "cmpCode" with result code 28 and the
 * activity finishes. Otherwise an error message is shown. The search link opens an external lookup
 * page in a browser.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;

/**
 * @ClassName AS007XAddCmpCode
 * @Description 添加企业信用代码
 */

public class AS007XAddCmpCode extends SchBaseActivity {
    private TextView mTvSubmit;
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView mtvTitle;
    private EditText etCmpCode;
    private TextView tvSearch;

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("企业信用代码填写");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.GONE);
        mTvSubmit = (TextView) findViewById(R.id.tvSubmit);
        mTvSubmit.setVisibility(View.VISIBLE);
        mTvSubmit.setText("完成");
        etCmpCode = (EditText) findViewById(R.id.etCmpCode);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Listeners are attached after initView, which finds the views they need.
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_cmpcode);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            // The web page is handled by whatever app resolves ACTION_VIEW. This screen stays open
            // and keeps the typed code.
            case R.id.tvSearch:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse("http://www.gsxt.gov.cn/index.html"));
                startActivity(intent);
                break;
            case R.id.tvSubmit:
                // Input of only spaces counts as empty because the text is trimmed first. The same
                // trimmed text is what gets returned.
                if(!StringUtil.isEmpty(etCmpCode.getText().toString().trim())){
                    // intent was declared in the tvSearch case, but it shares the switch block's
                    // scope, so here it is only assigned.
                    intent = new Intent();
                    intent.putExtra("cmpCode",etCmpCode.getText().toString().trim());
                    setResult(28,intent);
                    finish();
                }else{
                    showErrorMsg("企业信用代码不能为空");
                }
                break;
            default:
                break;
        }
    }
}
