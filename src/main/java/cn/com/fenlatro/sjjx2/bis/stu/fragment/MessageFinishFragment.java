/*
 * A fragment that inflates fragment_message_finish and binds one ClearEditText from the etUserName
 * id. It registers no click listeners, so onClick runs only if other code sets this fragment as a
 * listener.
 */
package cn.com.fenlatro.sjjx2.bis.stu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.SchBaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.view.ClearEditText;

public class MessageFinishFragment extends Fragment implements View.OnClickListener {
    private ClearEditText mEtContent;
    private SchBaseActivity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_finish, null);
        initView(view);
        return view;
    }

    private void initView(View v) {
        // This is the only view bound; the same etUserName id is also used by
        // MessageExercitationFragment in its own layout.
        mEtContent = (ClearEditText) v.findViewById(R.id.etUserName);
    }

    @Override
    public void onClick(View v) {

    }

    private void initData() {

    }
}
