/*
 * Shows a system date dialog as soon as the screen starts and returns the chosen date to the
 * caller. The dialog opens at today's date; a pick is formatted as yyyy-MM-dd, returned under
 * "quitDateString" with result code 15, and closes the screen. If the dialog is dismissed without
 * a pick, no result is set and the screen stays open with only its back button.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS004xConst;

import java.util.Calendar;

/**  
 * Function: 设置离职日期 <br/>  
 */
public class AS0120AttendanceDate extends SchBaseActivity implements AS004xConst {
    private ImageButton mibBackOrMenu;
    private ImageButton mibAddOrEdit;
    private TextView    mtvTitle;

    /* 初始化布局 */
    @Override
    public void onIcCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_ascommon_filter);
        // 初始化页面
        initView(savedInstanceState);
        // 初始化数据
        initData(savedInstanceState);
        // 设置点击监听
        setOnClickListener();

    }

    /*
     * 初始化数据，弹出日期选择框并返回所选日期
     */
    @Override
    public void initData(Bundle savedInstanceState)
    {
        Calendar c = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                final Intent returnTime = new Intent();
                // The month from the dialog is 0-based, so 1 is added. A value divided by 10
                // giving 0 is a single digit and gets a leading "0": monthOfYear 2 gives "03",
                // while day 12 stays "12".
                String monthStrings = (monthOfYear + 1) / 10 == 0 ? "0" + (monthOfYear + 1) : (monthOfYear + 1) + "";
                String dayStrings = dayOfMonth / 10 == 0 ? "0" + dayOfMonth : dayOfMonth + "";
                returnTime.putExtra("quitDateString", year + "-" + monthStrings + "-" + dayStrings);
                // Result code 15 is the case that AS0120.onActivityResult reads "quitDateString"
                // from.
                setResult(15, returnTime);
                finish();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
        // INVISIBLE hides the button but keeps its space in the title bar.
        mibAddOrEdit.setVisibility(View.INVISIBLE);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
        mtvTitle = (TextView) findViewById(R.id.tvTitle);
        mtvTitle.setText("离职日期");
    }

    @Override
    public void setOnClickListener()
    {
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }

    }
}
