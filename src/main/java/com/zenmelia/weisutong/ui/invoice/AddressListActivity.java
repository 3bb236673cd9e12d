/*
 * Shows the user's saved addresses and lets them be added, edited or picked. getData reads the
 * mode flag from the intent and requests the whole list, and onSuccess refills the shared list and
 * shows or hides the empty view. In mode 0 a tapped row opens EditAddressActivity with flag 1 and
 * that row's AddressBookVo, while the add button opens it with flag 0. In any other mode the
 * tapped AddressBookVo goes back to the caller as the "data" extra. Each RESULT_OK from the editor
 * triggers a fresh fetch.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.AddressAdapter;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.AddressBookVo;
import com.zenmelia.weisutong.obj.BaseModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 常用地址列表
 * flag为0时点击条目进入编辑地址
 * 其他情况点击条目将所选地址返回
 */
public class AddressListActivity extends BaseInteractActivity {
    private AddressAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter always sees the current rows.
     */
    private ArrayList<AddressBookVo> list;
    private ListView lv_list;
    private LinearLayout ll_nodata;
    private TextView tv_add;
//    选取地址或编辑地址
    private int flag;
    /**
     * Request code for both the add and the edit launches; onActivityResult reloads the list when
     * either comes back with RESULT_OK.
     */
    private final int ADDRESSINDEX=1616;
    public AddressListActivity() {
        super(R.layout.act_addresslist);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_FINDADDRESSBOOKVOLIST:
                ArrayList<AddressBookVo> mlist = (ArrayList<AddressBookVo>) res.getObject();
                // Refilling the same list object, rather than assigning mlist to the field, keeps
                // the adapter bound to it; notifyDataSetChanged below then redraws the rows.
                list.clear();
                list.addAll(mlist);
                // An empty reply shows ll_nodata, and any rows hide it.
                if (list.size() > 0) {
                    ll_nodata.setVisibility(View.GONE);
                } else {
                    ll_nodata.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void getData() {
//        未传入时flag为0
        flag=getIntent().getIntExtra("data",0);
        findAddressBookVoList();
    }

    @Override
    protected void findView() {
        tv_title.setText("常用地址薄");
        list = new ArrayList<AddressBookVo>();
        lv_list = (ListView) findViewById(R.id.lv_list);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, Object> map=new HashMap<String, Object>();
                map.put("flag",0);
                startActivityForResult(EditAddressActivity.class, map,ADDRESSINDEX);
            }
        });
        adapter = new AddressAdapter(AddressListActivity.this, list);
        lv_list.setAdapter(adapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
//                flag为0  跳转到修改地址页面
//                否则  返回所选地址
                if (flag==0){
                    HashMap<String, Object> map=new HashMap<String, Object>();
                    map.put("flag",1);
                    map.put("AddressBookVo", list.get(position));
                    startActivityForResult(EditAddressActivity.class, map,ADDRESSINDEX);
                }else {
                    Intent i=new Intent();
                    i.putExtra("data", list.get(position));
                    setResult(RESULT_OK,i);
                    finish();
                }
            }
        });
    }

    @Override
    protected void refreshView() {

    }
    /**
     * 查询地址列表
     */
    private void findAddressBookVoList() {
        Type t = new TypeToken<BaseModel<ArrayList<AddressBookVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<AddressBookVo>> task = new BaseAsyncTask<ArrayList<AddressBookVo>>(AddressListActivity.this, t, InterfaceFinals.INF_FINDADDRESSBOOKVOLIST);
        task.setDialogMsg("加载中...");
        HashMap<String, String> datas = new HashMap<String, String>();
        // nextPage 0 with pageSize 10000 asks for the whole address book in one page, so this
        // screen does no paging.
        datas.put("nextPage", "0");
        datas.put("consumerId", getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        datas.put("pageSize", "10000");
        task.execute(datas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the list as it is; only a saved, updated or deleted address,
        // which the editor reports with RESULT_OK, reloads it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDRESSINDEX:
                    findAddressBookVoList();
                    break;

            }
        }
    }
}
