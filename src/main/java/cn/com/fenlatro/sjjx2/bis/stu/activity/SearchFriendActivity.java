/*
 * Shows the signed-in student's teachers in a pull-to-refresh list, with one row each for calling,
 * copying contact IDs and opening a chat. onIcCreate binds the views, sets the title and sends a
 * "getStuList" request to the "ws0050" web service on asyncThreadPool. onResultReceived turns the
 * reply into mListData: first the company mentor, tagged with role "2", then each school teacher.
 * A StuListAdapter is then built over that same list. Each row reads its own map when bound and
 * again when clicked, so the list must stay in step with the adapter.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.ZjyRole;
import cn.com.fenlatro.sjjx2.bis.stu.entity.Ws0050CmpTeaDto;
import cn.com.fenlatro.sjjx2.bis.stu.entity.Ws0050SchTeaDto;
import cn.com.fenlatro.sjjx2.bis.stu.entity.Ws0050TeaDto;
import cn.com.fenlatro.sjjx2.bis.stu.modules.AS005xConst;
import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.util.FileUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.ImageUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.util.WSHelper;
import cn.com.fenlatro.sjjx2.bis.stu.util.WebServiceTool;
import cn.com.fenlatro.sjjx2.bis.stu.view.CircleImageView;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is the click listener for the back button and the result listener for its own
 * web-service task, so both callbacks arrive through the overrides below.
 */
public class SearchFriendActivity extends SchBaseActivity implements AS005xConst {

	private TextView mTitle;
	private ImageButton mivBack;
	/**
	 * Wrapper around the real ListView; mListView is taken from it only after data arrives, and
	 * the wrapper is hidden when there is nothing to show.
	 */
	private PullToRefreshListView mLvInternshipApplication;
	private ListView mListView;
	// list数据
	private List<Map<String, Object>> mListData;
	// 数据是否都被初始化
	private boolean mIsListInited;
	//总页数
	private int mTotalPages = 0;
	//当前页数
	private int mCurrentPageNo = 1;
	/**
	 * Created only in onResultReceived, and only when at least one row exists.
	 */
	private StuListAdapter stuListAdapter;
	private TextView mTvNoData;
	/**
	 * Both hold the last parsed reply; a reply that parses to null leaves them unchanged.
	 */
	private List<Ws0050SchTeaDto> schTeaDtoList;
	private Ws0050CmpTeaDto cmpTeaDto;
	/**
	 * Request code passed with the CALL_PHONE permission request made from a row's phone button.
	 */
	private final int CODE_ASK_PERMISSIONS = 124;
	/**
	 * Shared by every "long-press to copy" and "copied" toast, so each new toast replaces the
	 * reference to the previous one.
	 */
	private Toast mToast;

	/**
	 * The order matters: the layout must be set before initView looks up views, and initData
	 * writes to mTitle, which initView assigns.
	 */
	@Override
	public void onIcCreate(Bundle saveInstanceState) {
		setContentView(R.layout.activity_search_friends);
		initView(saveInstanceState);
		initData(saveInstanceState);
		setOnClickListener();
	}

	/**
	 * The list is created before the request is sent, because the result handler appends rows to
	 * it rather than replacing it.
	 */
	@Override
	public void initData(Bundle saveInstanceState) {
		mTitle.setText(StringUtil.getJoinString(getStuDto().name,"的老师"));
		mIsListInited = true;
		mListData = new ArrayList<Map<String, Object>>();
		getStuList();
	}

	@Override
	public void initView(Bundle saveInstanceState) {
		mTitle = (TextView) findViewById(R.id.tvTitle);
		mTitle.setVisibility(View.VISIBLE);
		mivBack = (ImageButton) findViewById(R.id.ibBackOrMenu);
		mLvInternshipApplication = (PullToRefreshListView) findViewById(R.id.lvInternshipApplication);
		mTvNoData = (TextView) findViewById(R.id.tvNoData);
	}

	@Override
	public void setOnClickListener() {
		mivBack.setOnClickListener(this);
	}

	/**
	 * 获取用户的老师
	 */
	private void getStuList() {
		JSONObject JSONparams = new JSONObject();
		setJSONObjectItem(JSONparams, "prcPeriodId", getPrcPeriodId());// 流程期ID
		setJSONObjectItem(JSONparams, "stuId", getStuDto().stuId);
		setJSONObjectItem(JSONparams, "majorId", getStuDto().majorId);
		setJSONObjectItem(JSONparams, "classId", getStuDto().classId);

		WebServiceTool task = new WebServiceTool(this, JSONparams, "ws0050", "getStuList");
		task.setOnResultReceivedListener(this);
		asyncThreadPool.execute(task);
	}

	@Override
	public void onResultReceived(String result, String mReqType) {
		switch (mReqType) {
			case "getStuList":
				if (!StringUtil.isEquals(result, "SYSTEM_ERR")) {
					Ws0050TeaDto ws0050TeaDto = WSHelper.getResData(result, Ws0050TeaDto.class);
					if (ws0050TeaDto != null) {
						schTeaDtoList = ws0050TeaDto.schTeaDtoList;
						cmpTeaDto = ws0050TeaDto.cmpTeaDto;
					} else {
						mTvNoData.setVisibility(View.VISIBLE);
						mTvNoData.setText("暂时没有联系人");
						mLvInternshipApplication.setVisibility(View.GONE);
					}

					//合并列表
					if (cmpTeaDto != null && cmpTeaDto.cmpId != null && cmpTeaDto.empId != null){
						Map<String, Object> map1 = new HashMap<String, Object>();
						map1.put("teaNm", cmpTeaDto.empNm);
						map1.put("teaRoleId", "2");
						map1.put("mobileNo",cmpTeaDto.mobileNo);
						map1.put("qqId", cmpTeaDto.qqId);
						map1.put("wechatId", cmpTeaDto.wechatId);
						map1.put("gender", cmpTeaDto.gender);
						map1.put("photoPathM", cmpTeaDto.photoPathM);
						map1.put("cmpId", cmpTeaDto.cmpId);
						map1.put("teaId", cmpTeaDto.empId);
						mListData.add(map1);
					}
					// The adapter and pull-up mode are set only when at least one teacher row
					// exists. Rows are appended to mListData, so each call adds to what is
					// already there.
					if ((schTeaDtoList == null || schTeaDtoList.size() == 0) && mListData.size() == 0) {
						mTvNoData.setVisibility(View.VISIBLE);
						mTvNoData.setText("暂时没有联系人");
						mLvInternshipApplication.setVisibility(View.GONE);
						return;
					} else {
						if (schTeaDtoList != null) {
							for (Ws0050SchTeaDto schTeaDto : schTeaDtoList) {
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("teaNm", schTeaDto.teaNm);
								map.put("teaRoleId", schTeaDto.teaRoleId);
								map.put("mobileNo",schTeaDto.mobileNo);
								map.put("qqId",schTeaDto.qqId);
								map.put("wechatId", schTeaDto.wechatId);
								map.put("gender", schTeaDto.gender);
								map.put("photoPathM", schTeaDto.photoPathM);
								map.put("schId", schTeaDto.schId);
								map.put("teaId", schTeaDto.teaId);
								mListData.add(map);
							}
						}
						// The adapter gets the same list instance as mListData, so getCount and
						// getView see the same rows.
						stuListAdapter = new StuListAdapter(this, mListData);
						mListView = mLvInternshipApplication.getRefreshableView();
						mListView.setAdapter(stuListAdapter);
						// 设置刷新方式为上拉模式
						mLvInternshipApplication.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					}
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibBackOrMenu:
				onBackPressed();
				break;
		}
	}

	/**
	 * adapter类
	 *
	 */
	private class StuListAdapter extends BaseAdapter {
		private Context mContext;

		private List<Map<String, Object>> listData;
		/**
		 * Shared by all rows and written on each chat tap; the user-info callback reads these
		 * fields when it fires, not the values held at tap time.
		 */
		private String mUserNm;
		private String appKey;

		public StuListAdapter(Context mContext, List<Map<String, Object>> listData) {
			this.mContext = mContext;
			this.listData = listData;
		}

		@Override
		public int getCount() {
			// Counts listData, while getView reads mListData; both point to the one list handed
			// over in onResultReceived.
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			// Inflates a new row only when no recycled view is supplied; otherwise the ViewHolder
			// stored in the tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_friends, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.mivIcon = (CircleImageView) convertView.findViewById(R.id.mivIcon);
				viewHolder.mtvQQNum = (TextView) convertView.findViewById(R.id.mtvQQNum);
				viewHolder.mtvWeChatNum = (TextView) convertView.findViewById(R.id.mtvWeChatNum);
				viewHolder.mtvName = (TextView) convertView.findViewById(R.id.mtvName);
				viewHolder.mtvIdentity = (TextView) convertView.findViewById(R.id.mtvIdentity);
				viewHolder.mtvPhoneNum = (ImageButton) convertView.findViewById(R.id.mtvPhoneNum);
				viewHolder.mtvChat = (ImageButton) convertView.findViewById(R.id.mtvChat);
				// Removing the dashes from yyyy-MM-dd gives an eight-digit yyyyMMdd integer, so
				// integer order matches calendar order. If the current date is below the fixed
				// cutoff, the chat button is hidden. The check runs only when a row is inflated,
				// and recycled rows keep the visibility they got then.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date(System.currentTimeMillis());
				//截止日期
				Integer nowDate = Integer.parseInt("2021-08-01".replaceAll("-",""));
				//当前日期
				Integer nowdate = Integer.valueOf(Integer.parseInt(sdf.format(date).replaceAll("-","")));
				if(nowdate < nowDate){//在一定日期前关闭聊天功能
					viewHolder.mtvChat.setVisibility(View.INVISIBLE);
				}
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (mListData.get(position).get("teaNm") != null){
				viewHolder.mtvName.setText(mListData.get(position).get("teaNm").toString());
			}
			// A null or empty ID shows the "not set" text and makes the view non-clickable. A real
			// ID shows a hint toast on tap and copies on long press.
			if (mListData.get(position).get("wechatId") != null){
				if (mListData.get(position).get("wechatId").toString().equals("")){
					viewHolder.mtvWeChatNum.setText("暂未设置");
					viewHolder.mtvWeChatNum.setClickable(false);
				}else {
					viewHolder.mtvWeChatNum.setText(mListData.get(position).get("wechatId").toString());
					viewHolder.mtvWeChatNum.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mToast = Toast.makeText(mContext, "请长按复制", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						}
					});
					viewHolder.mtvWeChatNum.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
							clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text copy",viewHolder.mtvWeChatNum.getText().toString()));
							//利用Toast显示复制内容成功
							mToast = Toast.makeText(mContext, "已经复制到粘贴板", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
							// Without the app installed, only the copy happens and a toast asks
							// the user to install it.
							if (isWeixinAvilible(mContext)){
								new AlertDialog.Builder(SearchFriendActivity.this).setMessage("是否前往微信添加好友？")
										.setPositiveButton("前往", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												new AlertDialog.Builder(SearchFriendActivity.this).setMessage("实践教学想要打开微信？")
														.setPositiveButton("打开", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
																startActivity(intent);
															}
														})
														.setNegativeButton("取消", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {

															}
														})
														.create().show();
											}
										})
										.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										})
										.create().show();

							}else {
								Toast.makeText(mContext, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
							}
							return false;
						}
					});
				}
			}else {
				viewHolder.mtvWeChatNum.setText("暂未设置");
				viewHolder.mtvWeChatNum.setClickable(false);
			}


			// Same handling as the ID field above: null or empty shows "not set", otherwise tap
			// gives a hint and long press copies and offers to open the app.
			if (mListData.get(position).get("qqId") != null){
				if (mListData.get(position).get("qqId").toString().equals("")){
					viewHolder.mtvQQNum.setText("暂未设置");
					viewHolder.mtvQQNum.setClickable(false);
				}else {
					viewHolder.mtvQQNum.setText(mListData.get(position).get("qqId").toString());
					viewHolder.mtvQQNum.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							mToast = Toast.makeText(mContext, "请长按复制", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
						}
					});
					viewHolder.mtvQQNum.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View view) {
							ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
							clipboardManager.setPrimaryClip(ClipData.newPlainText("simple text copy",viewHolder.mtvQQNum.getText().toString()));
							//利用Toast显示复制内容成功
							mToast = Toast.makeText(mContext, "已经复制到粘贴板", Toast.LENGTH_SHORT);
							mToast.setGravity(Gravity.CENTER, 0, 0);
							mToast.show();
							// The check accepts either of two package names, but the "open" button
							// launches by the one package name passed to
							// getLaunchIntentForPackage.
							if (isQQClientAvailable(mContext)){
								new AlertDialog.Builder(SearchFriendActivity.this).setMessage("是否前往QQ添加好友？")
										.setPositiveButton("前往", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												new AlertDialog.Builder(SearchFriendActivity.this).setMessage("实践教学想要打开QQ？")
														.setPositiveButton("打开", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																Intent intent = getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
																startActivity(intent);
															}
														})
														.setNegativeButton("取消", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {

															}
														})
														.create().show();
											}
										})
										.setNegativeButton("取消", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {

											}
										})
										.create().show();

							}else {
								Toast.makeText(mContext, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
							}
							return false;
						}
					});
				}
			}else {
				viewHolder.mtvQQNum.setText("暂未设置");
				viewHolder.mtvQQNum.setClickable(false);
			}

			// The number is read when tapped; null becomes "". On API 23 and above, a missing
			// CALL_PHONE grant triggers a permission request and returns without dialing, so the
			// user taps again after granting. An empty number is not dialed there.
			viewHolder.mtvPhoneNum.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String mTeaNum = mListData.get(position).get("mobileNo") == null ? "" : mListData.get(position).get("mobileNo").toString();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						try {
							int hasCallPermission = checkSelfPermission(Manifest.permission.CALL_PHONE);
							if (hasCallPermission != PackageManager.PERMISSION_GRANTED) {
								requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CODE_ASK_PERMISSIONS);
								return;
							}
							if (!StringUtil.isEmpty(mTeaNum)) {
								callPhone(mTeaNum);
							}
						} catch (Exception e){
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
						}
					}else {
						callPhone(mTeaNum);
					}
				}
			});
			final int pos = position;
			// 设置头像
			String img_path = "/" + (String)listData.get(position).get("photoPathM");

			if (!StringUtil.isBlank(img_path)) {
				// Loads the image on asyncThreadPool, caching it under the "ws0050" temp image
				// path; the callbacks write into this row's ViewHolder when they finish.
				ImageUtil.AsyncBitMap asyncBitMap = new ImageUtil.AsyncBitMap(getActivity(), img_path, FileUtil.getTempImagePath("ws0050"), img_path.substring(img_path.lastIndexOf("/") + 1));
				asyncBitMap.setOnBmpGotListener(new ImageUtil.AsyncBitMap.OnBmpGotListener() {

					@Override
					public void onLoadBmpFailed() {
						// 设置默认头像
						if (StringUtil.isEquals((String)listData.get(pos).get("gender"), "1")) {
							viewHolder.mivIcon.setImageResource(R.drawable.common_default_head_pic);
						} else {
							viewHolder.mivIcon.setImageResource(R.drawable.common_default_head_pic_woman);
						}
					}

					@Override
					public void onBmpGot(Bitmap result) {
						ImageUtil.setScaledImg(viewHolder.mivIcon, result);
					}
				});
				asyncThreadPool.execute(asyncBitMap);

			} else {
				// 设置默认头像
				if (StringUtil.isEquals((String)listData.get(pos).get("gender"), "1")) {
					viewHolder.mivIcon.setImageResource(R.drawable.common_default_head_pic);
				} else {
					viewHolder.mivIcon.setImageResource(R.drawable.common_default_head_pic_woman);
				}
			}
			// Role "2" is the mentor row built in onResultReceived and gets a fixed label. Any
			// other role ID is looked up in ZjyRole, and if nothing matches, the label keeps
			// whatever text the row already had.
			if (StringUtil.isEquals(mListData.get(position).get("teaRoleId").toString(),"2")){
				viewHolder.mtvIdentity.setText("校外指导教师");
			}else {
				for (ZjyRole p : ZjyRole.values()) {
					if (StringUtil.isEquals(mListData.get(position).get("teaRoleId").toString(), p.getRoleId())) {
						viewHolder.mtvIdentity.setText(p.getRoleNm());
					}
				}
			}
			// The IM account name is the stored school ID joined with the in-school ID; a login
			// with the fixed password is sent on every bind, and its callback does nothing.
			SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			final String xqSchId = defaultSharedPreferences.getString("XQ_SCH_ID", null);// 学校ID
			final String xqInSchId = defaultSharedPreferences.getString("XQ_IN_SCH_ID", null);// 校内ID

			//学校校内账号以学校ID+校内ID为聊天账号
			String mUserNm0 = StringUtil.getJoinString(xqSchId, xqInSchId);
			//极光默认密码
			String mPassword = "JMESSAGE_PASSWORD_PLACEHOLDER";
			//登陆IM账号
			JMessageClient.login(mUserNm0, mPassword,new BasicCallback() {
				@Override
				public void gotResult(int i, String s) {

				}
			});
			viewHolder.mtvChat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Mentor rows (role "2") chat as cmpId+teaId under one app key, and all others
					// as schId+teaId under another. Result code 0 means the user exists: a single
					// conversation is created if none exists yet, then ChatActivity opens with the
					// target ID, nickname title and app key. Any other code shows a "not yet
					// logged in" toast.
					if (mListData.get(position).get("teaRoleId") != null && StringUtil.isEquals(mListData.get(position).get("teaRoleId").toString(), "2")){
						// 企业账号以公司ID+员工ID为聊天账号
						if (mListData.get(position).get("cmpId") != null && mListData.get(position).get("teaId") != null) {
							mUserNm = StringUtil.getJoinString(mListData.get(position).get("cmpId").toString(), mListData.get(position).get("teaId").toString());
						}
						appKey = "JMESSAGE_CMP_APP_KEY_PLACEHOLDER";
						JMessageClient.getUserInfo(mUserNm, appKey, new GetUserInfoCallback() {
							@Override
							public void gotResult(int i, String s, UserInfo userInfo) {
								if (i == 0){
									// Creating the conversation first ensures ChatActivity finds
									// one for this target and app key.
									if (JMessageClient.getSingleConversation(mUserNm, appKey) == null) {
										Conversation.createSingleConversation(mUserNm, appKey);
									}
									Intent intent = new Intent();
									intent.putExtra("targetId", mUserNm);
									intent.putExtra("convTitle", userInfo.getNickname());
									intent.putExtra("targetAppKey", appKey);
									intent.setClass(mContext, ChatActivity.class);
									mContext.startActivity(intent);
								}else {
									Toast.makeText(mContext, "添加的用户暂未登录使用", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}else {
						mUserNm = StringUtil.getJoinString(mListData.get(position).get("schId").toString(), mListData.get(position).get("teaId").toString());
						appKey = "JMESSAGE_SCH_APP_KEY_PLACEHOLDER";
						JMessageClient.getUserInfo(mUserNm, appKey, new GetUserInfoCallback() {
							@Override
							public void gotResult(int i, String s, UserInfo userInfo) {
								if (i == 0){
									if (JMessageClient.getSingleConversation(mUserNm, appKey) == null) {
										Conversation.createSingleConversation(mUserNm, appKey);
									}
									Intent intent = new Intent();
									intent.putExtra("targetId", mUserNm);
									intent.putExtra("convTitle", userInfo.getNickname());
									intent.putExtra("targetAppKey", appKey);
									intent.setClass(mContext, ChatActivity.class);
									mContext.startActivity(intent);
								}else {
									Toast.makeText(mContext, "添加的用户暂未登录使用", Toast.LENGTH_SHORT).show();
								}
							}
						});
					}

				}
			});
			return convertView;
		}

		/**
		 * Keeps the looked-up child views in the row's tag so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			CircleImageView mivIcon;
			TextView mtvName;
			TextView mtvWeChatNum;
			TextView mtvQQNum;
			TextView mtvIdentity;
			ImageButton mtvPhoneNum;
			ImageButton mtvChat;
		}
	}

	/**
	 * Scans every installed package for an exact name match; returns false when the list is null
	 * or nothing matches.
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();//获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equals("com.tencent.mm")){
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Matches either of two package names, ignoring case, and returns on the first hit.
	 */
	public static boolean isQQClientAvailable(Context context) {
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
					return true;
				}
			}
		}
		return false;
	}

}
