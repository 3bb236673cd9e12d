/*
 * Shows a searchable list of help entries loaded from the server. findAboutAs sends the title
 * filter through a BaseAsyncTask tagged INF_FINDABOUTAS, and onSuccess copies the returned entries
 * into the list the adapter shares, then refreshes it. getData and handler messages with what 1
 * request with an empty title; the search key requests with the typed text. Tapping an entry opens
 * HlepDetatilActivity with that entry's content.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.HelpAdapter;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.HelpVo;
import com.zenmelia.weisutong.widget.ClearEditText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 帮助中心
 */
public class HelpActivity extends BaseInteractActivity implements View.OnClickListener {
    private ListView lv_list;
    private ClearEditText et_search;

    public HelpActivity() {
        super(R.layout.act_help);
    }

    private HelpAdapter adapter;
    /**
     * The adapter holds this same list object, so onSuccess must change it in place rather than
     * assign a new list.
     */
    private ArrayList<HelpVo> list;

    @Override
    public void onClick(View v) {
        hideKeyboard(v);
    }

    @Override
    protected void getData() {
        findAboutAs("");
    }

    @Override
    protected void findView() {
        tv_title.setText("帮助中心");

        et_search = (ClearEditText) findViewById(R.id.et_search);
        et_search.setmHandler(mHandler);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, search and IME_NULL (sent for a hardware enter key) all trigger the
                // search; other actions fall through unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // Empty text sends no request and returns false, so the editor handles the key
                    // itself.
                    if (!TextUtils.isEmpty(et_search.getText().toString())) {
                        findAboutAs(et_search.getText().toString());
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        lv_list = (ListView) findViewById(R.id.lv_list);
        list = new ArrayList<HelpVo>();
        adapter = new HelpAdapter(this, list);
        lv_list.setAdapter(adapter);

        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard(view);
                // position indexes list directly, which lines up because the adapter shows exactly
                // this list.
                startActivity(HlepDetatilActivity.class, list.get(position).getContent());
            }
        });
    }

    @Override
    protected void refreshView() {

    }


    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_FINDABOUTAS:
                // The unchecked cast holds because findAboutAs parses the response with the
                // matching BaseModel<ArrayList<HelpVo>> type.
                ArrayList<HelpVo> hlist = (ArrayList<HelpVo>) res.getObject();
                // Clearing first replaces the old results, so repeated searches never pile up
                // entries.
                list.clear();
                list.addAll(hlist);
                adapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

    private void findAboutAs(String title) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime for parsing the
        // response.
        Type type = new TypeToken<BaseModel<ArrayList<HelpVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<HelpVo>> task = new BaseAsyncTask<ArrayList<HelpVo>>(this, type, InterfaceFinals.INF_FINDABOUTAS);
        task.setDialogMsg("加载中...");
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("userDevice", "2");
        datas.put("type", "2");
        // An empty string is sent as-is for the initial load and for the handler reload.
        datas.put("title", title);
        task.execute(datas);
    }
    /**
     * The search box is given this handler in findView; a message with what 1 reloads using an
     * empty title.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    findAboutAs("");
                    break;
                default:
                    break;
            }
        }
        ;
    };
}
