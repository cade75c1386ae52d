/*
 * A fragment showing a text input and a row for choosing a practice period. Tapping the row opens
 * ChoosePrcActivity for a result with request code 1. onActivityResult copies the chosen period's
 * category into a text view and keeps its id in prcPeriodId. The period text view is looked up
 * under the tvEnterprise id. initView must run before setOnClickListener, which uses the row found
 * there.
 */
package cn.com.fenlatro.sjjx2.bis.stu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.ChoosePrcActivity;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.dto.UserStuExtPrcPeriodListDto;
import cn.com.fenlatro.sjjx2.bis.stu.view.ClearEditText;

import java.util.List;

public class MessageExercitationFragment extends Fragment implements View.OnClickListener {
    private SchBaseActivity mActivity;
    private ClearEditText mEtContent;
    private TextView tvPrcPeriod;
    private RelativeLayout mRlChoosePrcPeriod;
    /**
     * Id of the chosen practice period, set only in onActivityResult; it stays null until a result
     * with code 10000 arrives.
     */
    private String prcPeriodId;

    public MessageExercitationFragment() {
    }

    public MessageExercitationFragment(SchBaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercitation, null);
        initView(view);
        setOnClickListener();
        return view;
    }

    private void initView(View v) {
        mEtContent = (ClearEditText) v.findViewById(R.id.etUserName);
        mRlChoosePrcPeriod = (RelativeLayout) v.findViewById(R.id.rlChoosePrcPeriod);
        // The period label is found under the id tvEnterprise in fragment_exercitation.
        tvPrcPeriod = (TextView) v.findViewById(R.id.tvEnterprise);
    }

    private void initData() {
        List<UserStuExtPrcPeriodListDto> extPrcPeriodList = mActivity.getStuDto().extPrcPeriodList;
    }

    private void setOnClickListener() {
        mRlChoosePrcPeriod.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.rlChoosePrcPeriod:
            // Request code 1 is passed, but onActivityResult checks only the result code, not the
            // request code.
            startActivityForResult(new Intent(getActivity(), ChoosePrcActivity.class), 1);
            break;
        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 10000 is handled; other results, including a cancel (code 0), leave the
        // label and prcPeriodId unchanged. The extras keys match AT004xConst.PRC_PERIOD_CTG and
        // PRC_PERIOD_ID.
        if (resultCode == 10000) {
            tvPrcPeriod.setText(data.getExtras().get("prcPeriodCtg").toString());
            prcPeriodId = data.getExtras().get("prcPeriodId").toString();
        }
    }
}
