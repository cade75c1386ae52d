/*
 * Shows the schools passed in by the caller as a list sorted by first letter, lets the user jump
 * to a letter group with a side bar or filter by part of the school name, and returns the chosen
 * school's id, name, logo path and web service URL as the activity result. onIcCreate runs
 * initView, initData and setOnClickListener in that order. initData builds the sorted `list` and
 * the side bar letters. Each search rebuilds `resultList` and swaps the adapter. An item click
 * reads from `resultList` once any search has run, and from `list` otherwise.
 */
package cn.com.fenlatro.sjjx2.bis.stu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.stu.R;
import cn.com.fenlatro.sjjx2.bis.stu.constants.modules.AC001xConst;
import cn.com.fenlatro.sjjx2.bis.stu.entity.SchoolNm;
import cn.com.fenlatro.sjjx2.bis.stu.stu.CommonSearch;
import cn.com.fenlatro.sjjx2.bis.stu.util.StringUtil;
import cn.com.fenlatro.sjjx2.bis.stu.view.SideBar;
import cn.com.fenlatro.sjjx2.bis.stu.wc0010.Wc0010SchDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学校名选择画面
 *
 */
public class AC0010ChooseSchool extends SchBaseActivity implements AC001xConst {

	// 顶部文言（如：我的）
	private TextView mtvTitle;
	/**
	 * Filled in initData with one map per school, keyed XQ_SCH_ID, schNm, schUrl and appLogoPath,
	 * in the order the intent supplied them, before sorting.
	 */
	private List<Map<String, String>> mListData;
	// 头部返回按钮
	private ImageButton mibBackOrMenu;
	// 头部编辑按钮
	private ImageButton mibAddOrEdit;
	// SearchView关键字
	private String mSearchKeyWord;
	// 学校Id
	private String mSchId;
	// 学校名列表框
	private ListView mListView;
	/**
	 * Made visible in place of the list and side bar when a search matches no school.
	 */
	private TextView mtvNoData;
	// 数据适配器
	private schListAdapter adapter;
	// 学校名搜索框
	private EditText metSearch;
	/*************************************************************************************************
	 * first letters of all school names
	 *************************************************************************************************/
	private List<String> firstLetters = new ArrayList<String>();
	/**
	 * `list` holds every school, sorted. `resultList` stays null until the first search and then
	 * holds the latest matches; the item click handler picks its source by testing it for null.
	 */
	private ArrayList<SchoolNm> list, resultList;

	// 快速查找条
	private SideBar sideBar;

	@Override
	public void onIcCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData uses mListView and sideBar.
		setContentView(R.layout.activity_ac0010_choose_school);
		initView(savedInstanceState);
		initData(savedInstanceState);
		setOnClickListener();
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 学校名列表框
		mListView = (ListView) findViewById(R.id.lvSchoolNm);
		// 学校名搜索框
		metSearch = (EditText) findViewById(R.id.etSearch);
		metSearch.setHint("学校名");
		sideBar = (SideBar) findViewById(R.id.side_bar);
		// 头部编辑按钮
		mibAddOrEdit = (ImageButton) findViewById(R.id.ibAddOrEdit);
		mibAddOrEdit.setVisibility(View.INVISIBLE);
		// 头部返回按钮
		mibBackOrMenu = (ImageButton) findViewById(R.id.ibBackOrMenu);
		// 顶部文言
		mtvTitle = (TextView) findViewById(R.id.tvTitle);
		mtvTitle.setText(getResources().getText(R.string.title_activity_ac0010_choose_school));
		mtvNoData = (TextView) findViewById(R.id.tvNoData);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent intent = getIntent();
		mSchId = intent.getStringExtra("schId");
		// The caller must supply extra "0001" as a serializable List of Wc0010SchDto; if it is
		// absent, the size() call below throws a NullPointerException.
		@SuppressWarnings("unchecked")
		List<Wc0010SchDto> schList = (List<Wc0010SchDto>) intent.getSerializableExtra("0001");
		// 装载学校名用list
		list = new ArrayList<SchoolNm>();
		// Each DTO is copied into a SchoolNm with the constructor order name, id, logo path, URL.
		for (int i = 0; i < schList.size(); i++) {
			list.add(new SchoolNm(schList.get(i).schNm, schList.get(i).schId, schList.get(i).appLogoPath, schList.get(i).appWsUrl));
		}
		mListData = getListData(schList);
		// Sort(list in itself)
		Collections.sort(list);
		adapter = new schListAdapter(this, list);
		mListView.setAdapter(adapter);

		// Collects distinct first letters in the order they first appear; for example, sorted
		// letters A, A, B, D give the side bar A, B, D.
		for (int i = 0; i < list.size(); i++) {
			if (!firstLetters.contains(list.get(i).getFirstLetter())) {
				firstLetters.add(list.get(i).getFirstLetter());
			}
		}
		// setDataResource takes an array, so the letter list is copied into one.
		String[] b = new String[firstLetters.size()];
		for (int i = 0; i < firstLetters.size(); i++) {
			b[i] = firstLetters.get(i);
		}
		sideBar.setDataResource(b);
		sideBar.setOnStrSelectCallBack(new SideBar.ISideBarSelectCallBack() {
			@Override
			public void onSelectStr(int index, String selectStr) {
				// Scrolls to the first school whose letter matches, ignoring case, so the view
				// lands on that group's header row; if no school has the letter, nothing happens.
				for (int i = 0; i < list.size(); i++) {
					if (selectStr.equalsIgnoreCase(list.get(i).getFirstLetter())) {
						mListView.setSelection(i); // 选择到首字母出现的位置
						return;
					}
				}
			}
		});
	}

	@Override
	public void setOnClickListener() {
		mibBackOrMenu.setOnClickListener(this);
		// Each text change reruns searchFile over the full list and then switches between the list
		// and the no-data message.
		metSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.equals("")) {
					metSearch.setText("请输入关键字！");
				} else {
					// searchFile returns either the matches joined by newlines or the fixed
					// no-match string; only the comparison with that string decides which views
					// show.
					String mSearchResult = searchFile(s.toString()).toString();
					if (StringUtil.isEquals(mSearchResult, "未找到任何匹配的学校")) {
						// When nothing matches, searchFile leaves the previous adapter in place,
						// so the list and side bar are hidden and the message is shown instead.
						if (null != resultList) {
							resultList.clear();
						}
						if (null != adapter) {
							adapter.notifyDataSetChanged();
						}
						mtvNoData.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						sideBar.setVisibility(View.GONE);
						mtvNoData.setText("未找到任何匹配的学校");
					} else {
						// searchFile has already set a new adapter over resultList, so only the
						// visibility needs restoring here.
						mtvNoData.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						sideBar.setVisibility(View.VISIBLE);
						if (null != adapter) {
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes whatever the current adapter shows, and after any search that
				// is resultList, so the chosen school is read from there.
				Intent intent = new Intent();
				if (null == resultList) {
					intent.putExtra("schId", list.get(position).getSchId());
					intent.putExtra("schNm", list.get(position).getSchNm());
					intent.putExtra("appLogoPath", list.get(position).getAppLogoPath());
					intent.putExtra("schUrl", list.get(position).getAppWsUrl());

				} else {
					intent.putExtra("schId", resultList.get(position).getSchId());
					intent.putExtra("schNm", resultList.get(position).getSchNm());
					intent.putExtra("appLogoPath", resultList.get(position).getAppLogoPath());
					intent.putExtra("schUrl", resultList.get(position).getAppWsUrl());
				}
				// The caller reads back the extras schId, schNm, appLogoPath and schUrl, then this
				// screen closes.
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		// The etSearch branch starts CommonSearch with request code 1; onActivityResult only
		// delegates to super, so that result is not read here.
		if (view.getId() == R.id.ibBackOrMenu) {
			onBackPressed();
		} else if (view.getId() == R.id.etSearch) {
			Intent intent = new Intent();
			intent.setClass(this, CommonSearch.class);
			intent.putExtra("1", "学校名，拼音");
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 将学校信息列表转换为Map列表
	 * 
	 * @param mList
	 *            学校信息列表
	 */
	private List<Map<String, String>> getListData(List<Wc0010SchDto> mList) {
		// Builds one HashMap per DTO, in input order.
		List<Map<String, String>> list = new ArrayList<>();
		for (Wc0010SchDto wc0010SchDto : mList) {
			Map<String, String> map = new HashMap<>();
			// 学校ID
			map.put("XQ_SCH_ID", wc0010SchDto.schId);
			// 学校名
			map.put("schNm", wc0010SchDto.schNm);
			//学校URL
			map.put("schUrl", wc0010SchDto.appWsUrl);
			// 应用Logo路径
			map.put("appLogoPath", wc0010SchDto.appLogoPath);
			list.add(map);
		}
		return list;
	}

	/* 按学校名查找 */
	@SuppressWarnings("null")
	private CharSequence searchFile(String keyChars) {
		// Matching uses a case-sensitive substring test; for example, keyword "大学" keeps every
		// name that contains it. `result` gathers each match's toString only so that emptiness can
		// be detected.
		String result = "";
		// resultList is replaced by a new list on every call, so each search starts from the full
		// list rather than narrowing the previous matches.
		resultList = new ArrayList<SchoolNm>();
		for (SchoolNm index : list) {
			int i = index.schNm.indexOf(keyChars);
			if (i != -1) {
				result += index + "\n";
				resultList.add(index);
			}
		}
		// The adapter is swapped only when there are matches.
		if (resultList != null && resultList.size() != 0) {
			adapter = new schListAdapter(this, resultList);
			mListView.setAdapter(adapter);
		}
		// This exact string is the signal the text watcher compares against.
		if (result.equals("")) {
			result = "未找到任何匹配的学校";
		}
		return result;
	}

	/**
	 * 学校名列表Adapter
	 *
	 */
	class schListAdapter extends BaseAdapter {
		/**
		 * Holds a reference to the list it was given, either `list` or `resultList`, rather than a
		 * copy.
		 */
		private List<SchoolNm> list = null;
		private Context mContext;
		private LayoutInflater inflater;

		public schListAdapter(Context mContext, List<SchoolNm> list) {
			this.list = list;
			this.mContext = mContext;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final String tag = String.valueOf(position);
			SchoolNm mSchoolNm = list.get(position);
			ViewCache viewCache;
			// Recycled rows reuse the TextViews stored in their tag instead of calling
			// findViewById again.
			if(convertView == null){
				convertView = inflater.inflate(R.layout.item_ac0013, null);
				viewCache = new ViewCache();
				viewCache.tvAc0013SchNm = (TextView) convertView.findViewById(R.id.tvAc0013SchNm);
				viewCache.catalog = (TextView) convertView.findViewById(R.id.catalog);
				convertView.setTag(viewCache);
			}else{
				viewCache = (ViewCache) convertView.getTag();
			}
			// 获取当前项的首字母，仅在该首字母第一次出现的位置显示分类标题
			String currentStr = list.get(position).getFirstLetter();
			// A letter header appears only on the first row of each letter; for example, letters
			// A, A, B show headers at positions 0 and 2. getPositionForSection scans linearly on
			// every call.
			if (position == getPositionForSection(currentStr)) {
				viewCache.catalog.setVisibility(View.VISIBLE);
				viewCache.catalog.setText(mSchoolNm.getFirstLetter().toUpperCase());
			} else {
				viewCache.catalog.setVisibility(View.GONE);
			}
			viewCache.tvAc0013SchNm.setText(list.get(position).getSchNm());

			if (position == getPositionForSection(currentStr)) {
				viewCache.catalog.setVisibility(View.VISIBLE);
				viewCache.catalog.setText(mSchoolNm.getFirstLetter().toUpperCase());
			} else {
				viewCache.catalog.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Returns the first index whose first letter equals the section, ignoring case, or -1 when
		 * none does.
		 */
		public int getPositionForSection(String section) {
			for (int i = 0; i < getCount(); i++) {
				if (section.equalsIgnoreCase(list.get(i).getFirstLetter())) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Holds a row's header and name TextViews, attached to the row view as its tag.
		 */
		public final class ViewCache {
			public TextView catalog;
			public TextView tvAc0013SchNm;
		}

	}
}
