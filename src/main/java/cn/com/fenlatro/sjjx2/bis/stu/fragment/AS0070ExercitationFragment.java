/*
 * A support-library fragment that inflates the activity_as0071 layout and registers itself as the
 * click listener for four text views. A tap on the enterprise view opens the
 * AS0072ChooseEnterprise screen. onCreate runs before onCreateView, so initData runs before any
 * view exists. Inside onCreateView, initView must bind the views before setOnClickListener
 * registers them. Taps on the other three views reach onClick but fall to the default branch.
 */
package cn.com.fenlatro.sjjx2.bis.stu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.stu.AS0072ChooseEnterprise;

public class AS0070ExercitationFragment extends Fragment implements View.OnClickListener {
    private SchBaseActivity mActivity;
    private TextView mTvEnterprise;
    private TextView mTvWay;
    private TextView mTvBigSkills;
    private TextView mTvMiddleSkills;

    public AS0070ExercitationFragment() {
    }

    /**
     * Keeps the given activity in mActivity; the no-argument constructor leaves it null.
     */
    public AS0070ExercitationFragment(SchBaseActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the layout's root are not applied from
        // container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.activity_as0071, null);
        initView(view);
        setOnClickListener();
        return view;
    }

    /**
     * 初始化
     * */
    private void initView(View v) {
        mTvEnterprise = (TextView) v.findViewById(R.id.tvEnterprise);
        mTvWay = (TextView) v.findViewById(R.id.tvWay);
        mTvBigSkills = (TextView) v.findViewById(R.id.tvBigSkills);
        mTvMiddleSkills = (TextView) v.findViewById(R.id.tvMiddleSkills);
    }

    /**
     * 设置点击监听
     * */
    private void setOnClickListener() {
        // All four views share this fragment as listener, so onClick tells them apart only by view
        // id.
        mTvEnterprise.setOnClickListener(this);
        mTvWay.setOnClickListener(this);
        mTvBigSkills.setOnClickListener(this);
        mTvMiddleSkills.setOnClickListener(this);
    }

    /**
     * 初始化数据
     * */
    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tvEnterprise:
            // 跳转企业选择页面
            startActivity(new Intent(getActivity(), AS0072ChooseEnterprise.class));
            break;
        default:
            break;
        }
    }

}
