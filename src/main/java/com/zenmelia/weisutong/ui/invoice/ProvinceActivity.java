/*
 * Lets the user pick a province from a list ordered by the pinyin of each name, with a side letter
 * bar for jumping through it. getData creates the pinyin parser and comparator and then requests
 * the provinces, so the parser exists before any response is converted. onSuccess turns each
 * ProvinceListObj into a SortModel with its name, tid and sort letter, sorts the models, and
 * builds a new TheAreaAdapter on them. Tapping a row's area returns the chosen name and id with
 * RESULT_OK and closes the screen. list and SourceDateList come from findView and must exist
 * before the response arrives.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.adapter.TheAreaAdapter;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CityListObj;
import com.zenmelia.weisutong.obj.DistinctListObj;
import com.zenmelia.weisutong.obj.ProvinceListObj;
import com.zenmelia.weisutong.obj.SortModel;
import com.zenmelia.weisutong.util.CharacterParser;
import com.zenmelia.weisutong.util.PinyinComparator;
import com.zenmelia.weisutong.widget.SideBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ProvinceActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private ListView lv_address;

	private TheAreaAdapter adapter;

	private SideBar sideBar;

	private TextView dialog;

	/**
	 * Raw provinces from the latest response, cleared and refilled each time one arrives.
	 */
	private ArrayList<ProvinceListObj> list;

	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;

    private PinyinComparator pinyinComparator;

	/**
	 * Sorted entries the adapter was built from; row taps read the name and tid from here by
	 * position.
	 */
	private ArrayList<SortModel> SourceDateList;



	public ProvinceActivity() {
		super(R.layout.act_province);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_PROVINCE:
			ArrayList<ProvinceListObj> obj = (ArrayList<ProvinceListObj>) res
					.getObject();
			list.clear();
			// A null payload leaves list empty, which gives an empty sorted list and an adapter
			// with no rows.
			if (obj != null) {
				list.addAll(obj);
			}
			SourceDateList.clear();
			// filledDataP returns a fresh list, so the field now refers to that new instance, and
			// the adapter below is built on it.
			SourceDateList = filledDataP(list);
			// Sorting happens before the adapter is created, so adapter positions match the
			// SourceDateList positions that the click listener reads.
			Collections.sort(SourceDateList, pinyinComparator);
			adapter = new TheAreaAdapter(this, SourceDateList);
			lv_address.setAdapter(adapter);


            // A new adapter is created for each response, so the listener must be attached again
            // every time.
            adapter.setOnCustomListener(new OnCustomListener() {
                @Override
                public void onCustomerListener(View v, final int position) {
                    switch (v.getId()) {
                        case R.id.ll_area:
                            Intent intent = new Intent();
                            intent.putExtra("province",SourceDateList.get(position).getName());
                            intent.putExtra("provinceid",SourceDateList.get(position).getTid());
                            // The caller gets the name under "province" and the tid under
                            // "provinceid".
                            setResult(RESULT_OK,intent);
                            finish();
                            break;

                    }
                }
            });

			break;

		}
	}

	@Override
	protected void getData() {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		findProvinceList();
	}

	/**
	 * 查询省份列表
	 */
	private void findProvinceList() {
		Type t = new TypeToken<BaseModel<ArrayList<ProvinceListObj>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<ProvinceListObj>> task = new BaseAsyncTask<ArrayList<ProvinceListObj>>(
				this, t, InterfaceFinals.INF_PROVINCE, false);
		HashMap<String, String> datas = new HashMap<String, String>();
		task.execute(datas);

	}

	@Override
	protected void findView() {
		list = new ArrayList<ProvinceListObj>();
		SourceDateList = new ArrayList<SortModel>();
		tv_title.setText("选择城市");
		lv_address = (ListView) findViewById(R.id.lv_address);
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Until the first response arrives the adapter is null and no row has any letter;
				// -1 means no row has that letter.
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_address.setSelection(position);
				}
			}
		});

	}

    @Override
    protected void refreshView() {

    }


    /**
     * The first character of each name's pinyin, upper-cased, becomes the sort letter if it is A
     * to Z, and anything else becomes "#". For example, pinyin "beijing" gives "B", and pinyin
     * that starts with a digit gives "#".
     */
    @SuppressLint("DefaultLocale")
	private ArrayList<SortModel> filledDataP(ArrayList<ProvinceListObj> ProvinceList){
        ArrayList<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < ProvinceList.size(); i++) {
            SortModel sortModel = new SortModel();

			sortModel.setName(ProvinceList.get(i).getName());
			sortModel.setTid(ProvinceList.get(i).getTid());

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(ProvinceList.get(i).getName());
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
	/**
	 * Applies the same name, tid and sort-letter conversion as filledDataP to CityListObj entries.
	 */
	@SuppressLint("DefaultLocale")
	private ArrayList<SortModel> filledDataC(ArrayList<CityListObj> cityList){
		ArrayList<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < cityList.size(); i++) {
			SortModel sortModel = new SortModel();

			sortModel.setName(cityList.get(i).getName());
			sortModel.setTid(cityList.get(i).getTid());

			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(cityList.get(i).getName());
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

	/**
	 * Applies the same conversion to DistinctListObj entries.
	 */
	@SuppressLint("DefaultLocale")
	private ArrayList<SortModel> filledDataD(ArrayList<DistinctListObj> distinctList){
		ArrayList<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < distinctList.size(); i++) {
			SortModel sortModel = new SortModel();

			sortModel.setName(distinctList.get(i).getName());
			sortModel.setTid(distinctList.get(i).getTid());

			//汉字转换成拼音
			String pinyin = characterParser.getSelling(distinctList.get(i).getName());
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


	/**
	 * 根据输入的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		// A null or empty filter keeps every entry. Otherwise an entry matches when its name
		// contains the text or its pinyin starts with it, so "bei" matches a name whose pinyin is
		// "beijing".
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getName();
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The cast holds because both branches produce an ArrayList.
		adapter.updateListView((ArrayList<SortModel>) filterDateList);
	}

	@Override
	public void finish(){
		super.finish();
		// The slide-out animation plays on every close, including after a province is chosen.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}
}
