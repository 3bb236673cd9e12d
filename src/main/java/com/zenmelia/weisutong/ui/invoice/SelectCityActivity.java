/*
 * Lets the user pick up to five delivery areas in total, mixing whole provinces and single cities.
 * Provinces are fetched from the server when the screen opens, turned into SortModel entries keyed
 * by first pinyin letter, sorted and shown with a letter side bar. Tapping a province requests its
 * cities, which are shown with a "全省" row at the top standing for the whole province. Both replies
 * arrive in onSuccess, told apart by interface code; picks go into selectProvince and selectCity,
 * which refreshData draws as removable tags, provinces first. Back returns from cities to
 * provinces, and the right title button returns ids and names.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.CityAreaAdapter2;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.adapter.TheAreaAdapter;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CityListObj;
import com.zenmelia.weisutong.obj.ProvinceListObj;
import com.zenmelia.weisutong.obj.SortModel;
import com.zenmelia.weisutong.util.CharacterParser;
import com.zenmelia.weisutong.util.PinyinComparator;
import com.zenmelia.weisutong.widget.MyViewGroup;
import com.zenmelia.weisutong.widget.SideBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class SelectCityActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private ListView lv_list;
	private SideBar sideBar;
	private TextView dialog;
	private TheAreaAdapter adapter;
	private CityAreaAdapter2 cityAdapter;
	private ArrayList<ProvinceListObj> list;
	private ArrayList<CityListObj> cityRows;
	/**
	 * Position in SourceDateList of the last tapped province; the city list's listener reads it to
	 * know which province its rows belong to.
	 */
	private int currentIndex = -1;
	private MyViewGroup myViewGroup;
	private LinearLayout ll_selectitem;
	private ArrayList<CityListObj> selectCity;
	/**
	 * Holds whole-province picks as the sorted SortModel entries, not the ProvinceListObj items
	 * from the server.
	 */
	private ArrayList<SortModel> selectProvince;
	private ArrayList<SortModel> SourceDateList;
	private CityListObj allCity;

	/** 汉字转换成拼音的类 */
	private CharacterParser characterParser;
	/** 根据拼音来排列ListView里面的数据类 */
	private PinyinComparator pinyinComparator;

	public SelectCityActivity() {
		super(R.layout.act_selectcity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			// cityRows is non-empty only while a province's cities are shown, so back and the left
			// button go back to the province list before closing the screen.
			if (cityRows.size() > 0) {
				sideBar.setVisibility(View.VISIBLE);
				cityRows.clear();
				lv_list.setAdapter(adapter);
			} else {
				finish();
			}
			break;
		case R.id.tv_right:
			// Example: provinces P1 (tid 11) and cities C1 (21), C2 (22) give resultdatap "11",
			// resultdatac "21,22" and resultname "P1,C1,C2".
			if (selectCity.size() > 0 || selectProvince.size() > 0) {
				Intent intent = new Intent();
				StringBuffer sbp = new StringBuffer();
				StringBuffer sbc = new StringBuffer();
				StringBuffer nameSb = new StringBuffer();
				for (int i = 0; i < selectProvince.size(); i++) {

					// Province names keep a trailing comma when city names follow them in the same
					// string.
					if (selectCity.size() > 0) {
						nameSb.append(selectProvince.get(i).getName() + ",");
					} else {
						if (i == selectProvince.size() - 1) {
							nameSb.append(selectProvince.get(i).getName());
						} else {
							nameSb.append(selectProvince.get(i).getName() + ",");
						}
					}
					if (i == selectProvince.size() - 1) {
						sbp.append(selectProvince.get(i).getTid());
					} else {
						sbp.append(selectProvince.get(i).getTid() + ",");
					}
				}
				for (int i = 0; i < selectCity.size(); i++) {
					if (i == selectCity.size() - 1) {
						sbc.append(selectCity.get(i).getTid());
						nameSb.append(selectCity.get(i).getName());
					} else {
						sbc.append(selectCity.get(i).getTid() + ",");
						nameSb.append(selectCity.get(i).getName() + ",");
					}
				}
				intent.putExtra("resultdatap", sbp.toString());
				intent.putExtra("resultdatac", sbc.toString());
				intent.putExtra("resultname", nameSb.toString());
				setResult(RESULT_OK, intent);
				finish();
			}else{
				showToast("你还没选择城市");
			}
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Dispatches on the interface code given when the request was made in findProvinceList or
		// findCityByProvinceId.
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_PROVINCE:
			sideBar.setVisibility(View.VISIBLE);
			ArrayList<ProvinceListObj> provinceList = (ArrayList<ProvinceListObj>) res
					.getObject();
			list.clear();
			if (provinceList != null) {
				list.addAll(provinceList);
			}

			// The sorted list replaces SourceDateList and a new adapter is built on it, so side
			// bar lookups and currentIndex both refer to the sorted order.
			SourceDateList.clear();
			SourceDateList = filledDataP(list);
			// 根据a-z进行排序源数据
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new TheAreaAdapter(SelectCityActivity.this, SourceDateList);
			lv_list.setAdapter(adapter);

			adapter.setOnCustomListener(new OnCustomListener() {

				@Override
				public void onCustomerListener(View v, int position) {
					currentIndex = position;
					// A province already picked whole does not open its city list.
					for (int i = 0; i < selectProvince.size(); i++) {
						if (SourceDateList.get(position).getName()
								.equals(selectProvince.get(i).getName())) {
							return;
						}
					}
					// The city request runs asynchronously; allCity is ready before the reply
					// reaches onSuccess.
					findCityByProvinceId(SourceDateList.get(position).getTid());
					allCity = new CityListObj();
					allCity.setName("全省");
					allCity.setTid(SourceDateList.get(position).getTid());

				}
			});
			break;
		case InterfaceFinals.INF_CITY:
			sideBar.setVisibility(View.GONE);
			ArrayList<CityListObj> citylist = (ArrayList<CityListObj>) res
					.getObject();
			cityRows.clear();
			if (citylist != null) {
				cityRows.addAll(citylist);
			}
			// Row 0 is always the whole-province row, which is why the listener below treats
			// position 0 specially.
			cityRows.add(0, allCity);
			cityAdapter = new CityAreaAdapter2(SelectCityActivity.this, cityRows);
			lv_list.setAdapter(cityAdapter);
			cityAdapter.setOnCustomListener(new OnCustomListener() {

				@Override
				public void onCustomerListener(View v, int position) {
					if (position == 0) {
						// Picking the whole province first drops any of its cities already picked,
						// matched by province id; the loop runs backwards so removals do not skip
						// entries.
						for (int i = selectCity.size() - 1; i >= 0; i--) {
							if (SourceDateList.get(currentIndex).getTid()
									.equals(selectCity.get(i).getProvinceId())) {
								selectCity.remove(i);
								refreshData();
							}
						}
						for (int i = 0; i < selectProvince.size(); i++) {
							if (SourceDateList.get(currentIndex).getName()
									.equals(selectProvince.get(i).getName())) {
								return;
							}
						}
						// The limit counts provinces and cities together, so at most five tags
						// exist.
						if (selectCity.size() + selectProvince.size() < 5) {
							ll_selectitem.setVisibility(View.VISIBLE);
							selectProvince.add(SourceDateList.get(currentIndex));
							refreshData();
						} else {
							showToast("最多只能选择5个收货地点");
						}
					} else {
						// A single city is refused when its province is already picked whole, and
						// a city already picked is matched by name.
						for (int i = 0; i < selectProvince.size(); i++) {
							if (SourceDateList.get(currentIndex).getName()
									.equals(selectProvince.get(i).getName())) {
								return;
							}
						}
						for (int i = 0; i < selectCity.size(); i++) {
							if (cityRows.get(position).getName()
									.equals(selectCity.get(i).getName())) {
								return;
							}
						}
						if (selectCity.size() + selectProvince.size() < 5) {
							ll_selectitem.setVisibility(View.VISIBLE);
							selectCity.add(cityRows.get(position));
							refreshData();
						} else {
							showToast("最多只能选择5个收货地点");
						}
					}
				}
			});
			break;
		}

	}

	@Override
	protected void getData() {
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		findProvinceList();
	}

	@Override
	protected void findView() {
		tv_title.setText("选择城市");
		ll_left.setOnClickListener(this);
		tv_right.setText("确定");
		tv_right.setOnClickListener(this);
		SourceDateList = new ArrayList<SortModel>();
		list = new ArrayList<ProvinceListObj>();
		cityRows = new ArrayList<CityListObj>();
		selectCity = new ArrayList<CityListObj>();
		selectProvince = new ArrayList<SortModel>();
		lv_list = (ListView) findViewById(R.id.lv_list);
		ll_selectitem = (LinearLayout) findViewById(R.id.ll_selectitem);
		myViewGroup = (MyViewGroup) findViewById(R.id.myViewGroup);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_list.setSelection(position);
				}
			}
		});
	}

	@Override
	protected void refreshView() {

	}

	protected void refreshData() {
		myViewGroup.removeAllViews();
		for (int i = 0; i < selectProvince.size(); i++) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rl = mInflater.inflate(R.layout.selectcity_group, null);
			TextView tv_text = (TextView) rl.findViewById(R.id.tv_text);
			tv_text.setText(selectProvince.get(i).getName());
			myViewGroup.addView(rl);
		}
		for (int i = 0; i < selectCity.size(); i++) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rl = mInflater.inflate(R.layout.selectcity_group, null);
			TextView tv_text = (TextView) rl.findViewById(R.id.tv_text);
			tv_text.setText(selectCity.get(i).getName());
			myViewGroup.addView(rl);
		}
		// Tags are laid out provinces first, then cities, so with 2 provinces and 1 city, tag
		// index 2 maps to selectCity index 0; the click handler uses this to find which list to
		// remove from.
		for (int i = 0; i < myViewGroup.getChildCount(); i++) {
			final int index = i;
			myViewGroup.getChildAt(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int j = 0; j < selectProvince.size(); j++) {
						if (index == j) {
							selectProvince.remove(selectProvince.get(index));
							if (selectCity.size() + selectProvince.size() == 0) {
								ll_selectitem.setVisibility(View.GONE);
							}
							refreshData();
							return;
						}
					}
					for (int i = 0; i < selectCity.size(); i++) {
						if (index == selectProvince.size() + i) {
							selectCity.remove(selectCity.get(i));
							if (selectCity.size() + selectProvince.size() == 0) {
								ll_selectitem.setVisibility(View.GONE);
							}
							refreshData();
							return;
						}
					}

				}
			});
		}
	}

	/**
	 * The province request sends no parameters; its reply comes back as INF_PROVINCE.
	 */
	private void findProvinceList() {
		Type t = new TypeToken<BaseModel<ArrayList<ProvinceListObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<ProvinceListObj>> task = new BaseAsyncTask<ArrayList<ProvinceListObj>>(
				this, t, InterfaceFinals.INF_PROVINCE);
		HashMap<String, String> params = new HashMap<String, String>();
		task.execute(params);
	}

	protected void findCityByProvinceId(String tid) {
		Type t = new TypeToken<BaseModel<ArrayList<CityListObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<CityListObj>> task = new BaseAsyncTask<ArrayList<CityListObj>>(
				this, t, InterfaceFinals.INF_CITY);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("provinceId", tid);
		task.execute(params);
	}

	@Override
	public void onBackPressed() {
		// Same behaviour as the left title button: leave the city list first, then close.
		if (cityRows.size() > 0) {
			sideBar.setVisibility(View.VISIBLE);
			cityRows.clear();
			lv_list.setAdapter(adapter);
		} else {
			finish();
		}
	}

	/**
	 * 为ListView填充数据
	 */
	private ArrayList<SortModel> filledDataP(ArrayList<ProvinceListObj> list) {
		ArrayList<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < list.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(list.get(i).getName());
			sortModel.setTid(list.get(i).getTid());
			// 汉字转换成拼音
			String pinyin = CharacterParser.converterToFirstSpell(list.get(i)
					.getName());
			// Only the first letter of the pinyin is used as the section key; anything that is not
			// A–Z is grouped under "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
