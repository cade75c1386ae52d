/*
 * Lets the user pick a job location as a province plus a city and hands both codes and both names
 * back to the caller. initData restores the previous choice from intent extras. Tapping the
 * province or city field opens AS0030FilterJobAddList for a result, and onActivityResult stores
 * what comes back. Confirming returns all four values with result code 3, while the back button
 * leaves without setting a result here.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS003xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;

/**
* <p>AS0030FilterJobAdd</p>
*/
public class AS0030FilterJobAdd extends SchBaseActivity implements AS003xConst {

    // 标题
    private TextView mtvTitle;
    // 添加/编辑按钮
    private ImageButton mibAddOrEdit;
    // 返回按钮
    private ImageButton mibBackOrMenu;
    // 省
    private TextView mtvJobProvince;
    // 市县
    private TextView mtvJobCity;
    // 确认
    private TextView mtvAs0030Ok;

    // 省ID
    private String mProvinceNo = "100000";
    // 市县ID
    private String mCityNo = "100000";
    /**
     * Display names that travel with the codes; they are shown in the two fields and returned
     * unchanged on confirm.
     */
    private String mProvince = null;
    private String mCity = null;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.filter_as0030_job_add);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvJobProvince = (TextView) findViewById(R.id.tvJobProvince);
        mtvJobCity = (TextView) findViewById(R.id.tvJobCity);
        mtvAs0030Ok = (TextView) findViewById(R.id.tvAs0030Ok);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mtvTitle.setText(getResources().getString(R.string.title_activity_as0030_filter_job_add));
        // These extras replace the field initializers; a missing extra leaves the field null, and
        // an empty name keeps the layout's own text in the field.
        mProvinceNo = getIntent().getStringExtra("jobProIntentKey");
        mCityNo = getIntent().getStringExtra("jobCityIntentKey");
        mProvince = getIntent().getStringExtra("jobProTextIntentKey");
        mCity = getIntent().getStringExtra("jobCityTextIntentKey");
        if (!StringUtil.isEmpty(mProvince)) {
            mtvJobProvince.setText(mProvince);
        }
        if (!StringUtil.isEmpty(mCity)) {
            mtvJobCity.setText(mCity);
        }
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mtvJobProvince.setOnClickListener(this);
        mtvJobCity.setOnClickListener(this);
        mtvAs0030Ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.ibBackOrMenu) {
            onBackPressed();
        } else if (v.getId() == R.id.tvAs0030Ok) {
            intent.putExtra("jobProIntentKey", mProvinceNo);
            intent.putExtra("jobCityIntentKey", mCityNo);
            intent.putExtra("jobProTextIntentKey", mProvince);
            intent.putExtra("jobCityTextIntentKey", mCity);
            // The caller reads result code 3 together with the jobPro and jobCity code and text
            // keys.
            setResult(3, intent);
            finish();
        } else if (v.getId() == R.id.tvJobProvince) {
            // Request code 1 opens the list in province mode with the current province id, so that
            // entry can be marked.
            intent = new Intent(this, AS0030FilterJobAddList.class);
            intent.putExtra("jobProIntentKey", mProvinceNo);
            intent.putExtra("jobAddressKey", "pro");
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.tvJobCity) {
            // The city list is queried by province id, so the city field does nothing until a
            // province id is present.
            if (StringUtil.isEmpty(mProvinceNo)) {return;}
            intent = new Intent(this, AS0030FilterJobAddList.class);
            intent.putExtra("jobCityIntentKey", mCityNo);
            intent.putExtra("jobProIntentKey", mProvinceNo);
            intent.putExtra("jobAddressKey", "city");
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code set by AS0030FilterJobAddList, 1 for province and 2 for
        // city, not on the request code. Any other result, such as backing out of the list,
        // changes nothing.
        if (resultCode == 1) {
            mProvinceNo = data.getStringExtra("jobProIntentKey");
            mProvince = data.getStringExtra("jobProTextIntentKey");
            mtvJobProvince.setText(mProvince);
            // A new province makes the old city invalid, so the city code is cleared and its name
            // is reset to the common "all" string.
            mtvJobCity.setText(getResources().getString(R.string.common_all));
            mCityNo = "";
            mCity = getResources().getString(R.string.common_all);
        } else if (resultCode == 2) {
            mCityNo = data.getStringExtra("jobCityIntentKey");
            mCity = data.getStringExtra("jobCityTextIntentKey");
            mtvJobCity.setText(mCity);
        }
    }

    /**
     * This screen sends no web service request, so there is nothing to handle.
     */
    @Override
    public void onResultReceived(String result, String url) {
    }
}
