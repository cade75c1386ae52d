/*
 * A search screen with a text field, a search button and a back button. It gives the field
 * keyboard focus, and leaving always returns `RESULT_CANCELED` to the caller. The base-class hooks
 * for request headers, clearing user data and redirecting to login are left empty here.
 */
package cn.com.fenlatro.sjjx2.bis.stu.stu;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.com.fenlatro.sjjx2.bis.stu.R;

import java.net.HttpURLConnection;

public class AS9002 extends BaseActivity {

    private EditText metSearchCon;

    private ImageButton mibSearch;
    private ImageButton mibBackOrMenu;


    @Override
    public void onIcCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_search);
        initView(savedInstanceState);
        initData(savedInstanceState);
        setOnClickListener();
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        metSearchCon = (EditText) findViewById(R.id.etSearch);
        metSearchCon.setHint(getResources().getString(R.string.as0092_search_edit_hint));

        // The search button uses the shared `ibAddOrEdit` id from the common layout.
        mibSearch = (ImageButton) findViewById(R.id.ibAddOrEdit);
        mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // Both calls are needed so that a tap focuses the field and opens typing.
        metSearchCon.setFocusable(true);
        metSearchCon.setFocusableInTouchMode(true);
    }

    @Override
    public void setOnClickListener() {
        mibSearch.setOnClickListener(this);
        mibBackOrMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBackOrMenu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before `super` finishes the screen, so the caller sees
        // `RESULT_CANCELED`.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void setRequestHeader(HttpURLConnection connection) {

    }

    @Override
    public void clearUserData() {

    }

    @Override
    public void redirectLogin() {

    }
}
