/*
 * Shows the student's practice period categories, read from the stored login data, and returns the
 * tapped period's category and id to the calling screen. The rows are built from mPrcPeriodList in
 * the same order, so a row position indexes the DTO directly.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserStuExtPrcPeriodListDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择实习阶段
 * <p>
 * Lists the practice periods of the signed-in student (extPrcPeriodList of the login answer) by
 * prcPeriodCtg. A tap answers with result code 10000 and the extras prcPeriodCtg and prcPeriodId,
 * and closes the screen.
 */
public class ChoosePrcActivity extends SchBaseActivity {

    /** 选择后返回的结果码 */
    private static final int RESULT_PRC_PERIOD = 10000;

    private TextView mtvTitle;
    private ImageButton mibBackOrMenu;
    private ListView mlistView;
    /** 学生的实习阶段 */
    private List<UserStuExtPrcPeriodListDto> mPrcPeriodList;

    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_prc);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("选择实习阶段");
        mtvTitle.setTextColor(Color.parseColor("#000000"));
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mibBackOrMenu.setVisibility(View.VISIBLE);
        mlistView = (ListView) findViewById(R.id.listView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStuDto rebuilds the login data from preferences on each call; the list is read once
        // here and kept for the click handler.
        mPrcPeriodList = super.getStuDto().extPrcPeriodList;
        // Only prcPeriodCtg is shown, so two periods with the same category appear as identical
        // rows told apart only by position.
        List<String> prcPeriodCtgList = new ArrayList<String>();
        for (UserStuExtPrcPeriodListDto prcPeriod : mPrcPeriodList) {
            prcPeriodCtgList.add(prcPeriod.prcPeriodCtg);
        }
        mlistView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_as0071_common, R.id.tvCommon,
                prcPeriodCtgList));
    }

    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserStuExtPrcPeriodListDto prcPeriod = mPrcPeriodList.get(position);
                Intent intent = new Intent();
                intent.putExtra("prcPeriodCtg", prcPeriod.prcPeriodCtg);
                intent.putExtra("prcPeriodId", prcPeriod.prcPeriodId);
                // Callers check for 10000 in onActivityResult before reading the two extras.
                setResult(RESULT_PRC_PERIOD, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ibBackOrMenu:
            // 不设结果返回，调用方的实习阶段不变
            onBackPressed();
            break;
        default:
            break;
        }
    }
}
