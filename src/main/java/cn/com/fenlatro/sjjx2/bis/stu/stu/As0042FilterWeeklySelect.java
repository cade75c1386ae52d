/*
 * Shows a single-choice list whose first row is 全部 and whose following rows are the term's weeks,
 * pre-checks the week the caller passed in, and returns the tapped row's position as the week.
 * onIcCreate runs initView, initData and setOnClickListener in that order, because initData writes
 * into the views that initView finds and the listeners attach to those same views. The result is
 * set through setResult before finish, and the back button returns nothing.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.ws0040.Ws0040TermWeeksDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告周过滤页面－报告周选择
 * <p/>
 * Lists "全部" and the weeks 1 to n of the practice term (the "报告周" extra). The chosen week
 * number goes back under the same "报告周" key, "0" for 全部.
 */
public class As0042FilterWeeklySelect extends SchBaseActivity implements AS004xConst {

    // 標題欄
    private ImageButton mibAddOrEdit;
    private ImageButton mibBackOrMenu;
    private TextView mtvTitle;

    // 报告周一览
    private ListView mlvWeek;

    // data
    /** 当前选中的周（开始周或结束周） */
    private String mStrWeek;
    /** 学期周数据 */
    private Ws0040TermWeeksDto mTermWeeksInfo;

    /**
     * 初期化
     */
    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_as0042_filter_weekly_select);
        // 初期化处理
        initView(savedInstanceState);
        initData(savedInstanceState);
        // OnClick监听
        setOnClickListener();
    }

    /**
     * 初始化View数据
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // 标题栏
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE rather than GONE hides the add button but keeps its slot in the title bar
        // layout.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);

        // 报告周
        mlvWeek = (ListView) findViewById(R.id.lvWeek);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 标题栏
        mtvTitle.setText("报告周");

        // The caller passes either the begin week or the end week, whichever row was tapped.
        mStrWeek = getIntent().getStringExtra("beginTime");
        // getStringExtra gives null when the extra is absent, so the end week is tried only when
        // no begin week was sent.
        if (mStrWeek == null) {
            mStrWeek = getIntent().getStringExtra("endTime");
        }
        mTermWeeksInfo = (Ws0040TermWeeksDto) getIntent().getSerializableExtra("报告周");

        // Row 0 is 全部 and row n is week n, so a row's position is the week number sent back.
        List<String> weekList = new ArrayList<String>();
        weekList.add(getString(R.string.common_all));
        // The term weeks are null while the caller's getTermWeeks has not answered yet; then only
        // 全部 can be chosen.
        if (mTermWeeksInfo != null && !StringUtil.isBlank(mTermWeeksInfo.weeks)) {
            // Example: weeks "18" adds rows 1 to 18 after 全部, 19 rows in all, while weeks "0" adds
            // none.
            int weeks = Integer.parseInt(mTermWeeksInfo.weeks);
            for (int i = 1; i <= weeks; i++) {
                // Each label is the term name followed by 第i周, so with i = 3 it ends in 第3周.
                weekList.add(new StringBuilder(mTermWeeksInfo.termNm).append("第").append(i).append("周").toString());
            }
        }
        // Single choice mode lets setItemChecked mark one row and lets the radio-style row layout
        // show the mark.
        mlvWeek.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mlvWeek.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, weekList));
        // 勾选当前的周
        if (!StringUtil.isBlank(mStrWeek)) {
            // The stored value is a row position: "0" checks 全部 and "3" checks the fourth row,
            // week 3.
            mlvWeek.setItemChecked(Integer.parseInt(mStrWeek), true);
        }
    }

    /**
     * OnClick设定
     */
    @Override
    public void setOnClickListener() {
        mibBackOrMenu.setOnClickListener(this);

        // 报告周的选择事件
        mlvWeek.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The position is sent as text, so tapping the fourth row returns "3" and 全部
                // returns "0", the same form this screen reads back in.
                intent.putExtra("报告周", String.valueOf(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 单击处理
     */
    @Override
    public void onClick(View v) {
        // Back returns no data, so the caller keeps its current week.
        if (v.getId() == R.id.ibBackOrMenu) {
            // onBackPressed finishes the activity with the default RESULT_CANCELED and no Intent.
            As0042FilterWeeklySelect.this.onBackPressed();
        }
    }

    /**
     * This page starts no web service call, so there is nothing to handle.
     */
    @Override
    public void onResultReceived(String pResInfo, String pMethod) {
    }
}
