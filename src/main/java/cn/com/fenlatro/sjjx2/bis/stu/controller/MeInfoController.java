/*
 * Routes clicks to the owning MeInfoActivity by view id: return finishes with a result, the
 * nickname and location rows open screens, and the sex row opens a dialog; other ids do nothing.
 */
package cn.com.fenlatro.sjjx2.bis.stu.controller;

import android.view.View;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.activity.MeInfoActivity;
import cn.com.fenlatro.sjjx2.bis.stu.view.MeInfoView;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

public class MeInfoController implements View.OnClickListener {
  private MeInfoView mMeInfoView;
  private MeInfoActivity mContext;

  public MeInfoController(MeInfoView view, MeInfoActivity context) {
    mMeInfoView = view;
    mContext = context;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.return_btn) {
      mContext.setResultAndFinish();
    } else if (v.getId() == R.id.nick_name_rl) {
      mContext.startModifyNickNameActivity();
    } else if (v.getId() == R.id.sex_rl) {
      // Gender is read from JMessageClient on every click, so the dialog receives the current
      // value.
      UserInfo.Gender gender = JMessageClient.getMyInfo().getGender();
      mContext.showSexDialog(gender);
    } else if (v.getId() == R.id.location_rl) {
      mContext.startSelectAreaActivity();
    }

  }
}
