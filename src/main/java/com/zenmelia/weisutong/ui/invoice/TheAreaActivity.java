/*
 * Lets the user pick a province and then one of its cities from server lists, and returns both
 * names and ids to the calling activity. getData starts the province request, and onSuccess
 * receives each response by its interface code. Each response's rows become SortModel entries with
 * a first-letter key, are sorted, and are shown in the single ListView. Tapping a province records
 * it and requests that province's cities, which replace the rows in the same view. Tapping a city
 * completes pickedArea and finishes with RESULT_OK. The callbacks clear and fill the lists that
 * findView creates, so they depend on findView having run.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.CityAreaAdapter;
import com.zenmelia.weisutong.adapter.DistinctAreaAdapter;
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

public class TheAreaActivity extends BaseInteractActivity implements View.OnClickListener{
    private TextView tv_province, tv_city;
    private ListView lv_address;
    /**
     * Province rows copied from the latest province response, refilled on each reply.
     */
    private ArrayList<ProvinceListObj> list;
    private ArrayList<CityListObj> cityList;
    private ArrayList<DistinctListObj> distinctList;
    private ArrayList<ProvinceListObj> provinceReply;
    private ArrayList<CityListObj> cityReply;
    private ArrayList<DistinctListObj> districtReply;
    private LinearLayout ll_city, ll_province;
    private CharacterParser characterParser;
    private SideBar sideBar;
    private TextView dialog;
    /**
     * Sorted display rows for provinces and for cities; the tap listeners read the tapped position
     * from these lists, so each must stay in the same order its adapter shows.
     */
    private ArrayList<SortModel> SourceDateList, SourceDateList1;
    private PinyinComparator pinyinComparator;
    private TheAreaAdapter adapter;
    private CityAreaAdapter cityAdapter;
    private DistinctAreaAdapter distinctAdapter;
    /**
     * Names of the province and city currently chosen, set by the tap handlers in onSuccess.
     */
    private String province, city, distinct;
    /**
     * Result buffer whose slot order the city handler depends on when it builds the result intent.
     */
    private ArrayList<String> pickedArea = new ArrayList<String>();
    private ArrayList<String> listid = new ArrayList<String>();

    public TheAreaActivity() {
        super(R.layout.act_thearea);
    }

    /**
     * The payload is cast to the list type requested for that code, so each interface code must
     * match the TypeToken used when its request was built.
     */
    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_PROVINCE:
                // The letter sidebar is shown only for provinces, because its touch handler looks
                // up positions through the province adapter.
                sideBar.setVisibility(View.VISIBLE);
                provinceReply = (ArrayList<ProvinceListObj>) res.getObject();
                list.clear();
                // A null payload leaves the list empty, so the view shows no rows instead of
                // keeping stale ones.
                if (null != provinceReply) {
                    list.addAll(provinceReply);
                }

                SourceDateList.clear();
                SourceDateList.addAll(filledDataP(list));
                // Sorting happens before the adapter is built, so a tapped position indexes the
                // same order the list displays.
                Collections.sort(SourceDateList, pinyinComparator);
                // A new adapter and listener are made on every province reply, replacing whatever
                // the ListView showed before.
                adapter = new TheAreaAdapter(this, SourceDateList);
                lv_address.setAdapter(adapter);
                adapter.setOnCustomListener(new OnCustomListener() {
                    @Override
                    public void onCustomerListener(View v, int position) {

                        switch (v.getId()) {
                            case R.id.ll_area:
                                ll_province.setVisibility(View.VISIBLE);
                                province = SourceDateList.get(position).getName();
                                tv_province.setText(SourceDateList.get(position).getName());
                                String tid = SourceDateList.get(position).getTid();
                                // pickedArea holds name, id pairs in tap order. The province pair fills
                                // slots 0 and 1 and the city pair fills slots 2 and 3, which the
                                // city handler reads back by index; a later province tap replaces
                                // the pair.
                                listid.add(tid);
                                String s = SourceDateList.get(position).getName();
                                pickedArea.clear();
                                pickedArea.add(s);
                                pickedArea.add(tid);
                                // The cities arrive later through onSuccess with INF_CITY and take
                                // over lv_address.
                                findCityByProvinceId(tid);
                                break;
                        }
                    }
                });
                break;
            case InterfaceFinals.INF_CITY:
                // The sidebar is hidden here because its lookups still go through the province
                // adapter, not cityAdapter.
                sideBar.setVisibility(View.GONE);
                cityReply = (ArrayList<CityListObj>) res.getObject();
                cityList.clear();
                if (null != cityReply) {
                    cityList.addAll(cityReply);
                }
                // Same refill, map and sort steps as for provinces, but into the separate city
                // list so the province rows stay intact.
                SourceDateList1.clear();
                SourceDateList1.addAll(filledDataC(cityList));
                Collections.sort(SourceDateList1, pinyinComparator);
                cityAdapter = new CityAreaAdapter(this, SourceDateList1);
                lv_address.setAdapter(cityAdapter);
                cityAdapter.setOnCustomListener(new OnCustomListener() {
                    @Override
                    public void onCustomerListener(View v, int position) {
                        switch (v.getId()) {
                            case R.id.ll_area:
                                ll_city.setVisibility(View.VISIBLE);
                                tv_city.setText(SourceDateList1.get(position).getName());
                                city = SourceDateList1.get(position).getName();
                                String tid = SourceDateList1.get(position).getTid();
                                listid.add(tid);
                                String s = SourceDateList1.get(position).getName();
                                pickedArea.add(s);
                                // After this add, pickedArea holds four entries: province name,
                                // province id, city name, city id. The extras below read them in
                                // that fixed order.
                                pickedArea.add(tid);
                                // The caller reads the result from extras named province,
                                // provinceid, city and cityid.
                                Intent intent = new Intent();
                                intent.putExtra("province", pickedArea.get(0));
                                intent.putExtra("provinceid", pickedArea.get(1));
                                intent.putExtra("city", pickedArea.get(2));
                                intent.putExtra("cityid", pickedArea.get(3));
                                // The result is set before finish so the calling activity receives
                                // it with RESULT_OK.
                                setResult(RESULT_OK, intent);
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
        // The parser and comparator must exist before the province reply reaches filledDataP and
        // the sort in onSuccess.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        findProvinceList();
    }

    /**
     * @描述: 省
     */
    private void findProvinceList() {
        // The anonymous TypeToken subclass keeps the full generic type, so the task can parse the
        // reply into BaseModel of a province list.
        Type t = new TypeToken<BaseModel<ArrayList<ProvinceListObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<ProvinceListObj>> task = new BaseAsyncTask<ArrayList<ProvinceListObj>>(this, t, InterfaceFinals.INF_PROVINCE, false);
        // No parameters are sent, so the request asks for the whole province list.
        HashMap<String, String> params = new HashMap<String, String>();
        task.execute(params);
    }

    @Override
    protected void findView() {
        list = new ArrayList<>();
        cityList = new ArrayList<>();
        distinctList = new ArrayList<>();
        SourceDateList = new ArrayList<SortModel>();
        SourceDateList1 = new ArrayList<SortModel>();
        tv_title.setText("选择城市");
        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        lv_address = (ListView) findViewById(R.id.lv_address);
        ll_city = (LinearLayout) findViewById(R.id.ll_city);
        // Both selection bars start hidden and are made visible only by a province or city tap.
        ll_city.setVisibility(View.GONE);
        ll_province = (LinearLayout) findViewById(R.id.ll_province);
        ll_province.setVisibility(View.GONE);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // Touching a letter on the sidebar scrolls the list to the first province row in that
        // section.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row has that letter, so the list stays where it is.
                if (position != -1) {
                    lv_address.setSelection(position);
                }
            }
        });
    }

    /**
     * @描述: 城市
     */
    protected void findCityByProvinceId(String tid) {
        // Same request pattern as findProvinceList, but under INF_CITY so onSuccess routes the
        // reply to the city branch.
        Type t = new TypeToken<BaseModel<ArrayList<CityListObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<CityListObj>> task = new BaseAsyncTask<ArrayList<CityListObj>>(this, t, InterfaceFinals.INF_CITY, false);
        HashMap<String, String> params = new HashMap<String, String>();
        // The province's tid is the only filter, so the reply holds just that province's cities.
        params.put("provinceId", tid);
        task.execute(params);
    }

    @Override
    protected void refreshView() {
    }

    /**
     * Maps province rows to SortModel with name, tid and a one-letter section key taken from the
     * name's first spelled letter.
     */
    private ArrayList<SortModel> filledDataP(ArrayList<ProvinceListObj> list2) {
        ArrayList<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < list2.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(list2.get(i).getName());
            sortModel.setTid(list2.get(i).getTid());
            // Only the first character of the converted spelling is kept and uppercased; for
            // example a spelling starting with "b" gives "B".
            String sortString = characterParser.converterToFirstSpell(list2.get(i).getName()).substring(0, 1).toUpperCase();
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
     * Same mapping as filledDataP, applied to city rows.
     */
    private ArrayList<SortModel> filledDataC(ArrayList<CityListObj> list2) {
        ArrayList<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < list2.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(list2.get(i).getName());
            sortModel.setTid(list2.get(i).getTid());
            String sortString = characterParser.converterToFirstSpell(list2.get(i).getName()).substring(0, 1).toUpperCase();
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
     * Same mapping as filledDataP, applied to district rows.
     */
    private ArrayList<SortModel> filledDataD(ArrayList<DistinctListObj> list2) {
        ArrayList<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < list2.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(list2.get(i).getName());
            sortModel.setTid(list2.get(i).getTid());
            String sortString = characterParser.converterToFirstSpell(list2.get(i).getName()).substring(0, 1).toUpperCase();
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
     * Narrows the province rows to those whose name contains filterStr or whose getSelling
     * spelling starts with it, then re-sorts them and hands them to the province adapter.
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // With an empty filter the list is SourceDateList itself, so the sort below reorders
            // it in place.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView((ArrayList<SortModel>) filterDateList);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
}
