/*
 * Creates, updates or deletes one saved address. getData reads the flag from the "data" map: 0
 * means a new address, and 1 means editing the AddressBookVo passed with it. For an edit,
 * refreshView loads that address into the views and enables a delete button. The area picker fills
 * the province and city ids, and the save button checks them and the detail text before calling
 * the create or update request. Every successful create, update or delete ends with RESULT_OK so
 * the caller can reload.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.AddressBookVo;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.widget.MyEditText;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 创建地址和编辑地址
 * 和删除地址
 */
public class EditAddressActivity extends BaseInteractActivity implements View.OnClickListener {
    private TextView tv_save;
    private MyEditText et_addressdetatl;
    private TextView tv_address;
    private final int ADD_ADDRESS = 1617;
    /**
     * Province, city and district ids sent on save; pid and cid must be non-empty before saving,
     * and did falls back to "0".
     */
    private String pid, cid, did;
    private String pstr, cstr, dstr;
    private AddressBookVo mAddressBookVo;
    /**
     * 0 for a new address, 1 for editing the passed mAddressBookVo.
     */
    private int flag;

    public EditAddressActivity() {
        super(R.layout.act_editaddress);
    }


    @Override
    public void onClick(View v) {
        hideKeyboard(v);
        switch (v.getId()) {
            case R.id.tv_address:
                startActivityForResult(TheAreaActivity.class, null, ADD_ADDRESS);
                break;
            case R.id.tv_save:
                // Checks run in order, area first and then detail text, and a request is sent only
                // when both pass, so no save goes out with an empty area or an empty detail.
                if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(cid)) {
                    showToast("请选择常用地址");
                } else {
                    if (TextUtils.isEmpty(et_addressdetatl.getText().toString())) {
                        showToast("请填写地址详情");
                    } else {
                        if (flag == 0) {
                            createAddressBook();
                        } else {
                            updateAddressBook();
                        }

                    }
                }

                break;
//            删除
            case R.id.tv_right:
                delAddressBookById();
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        // All three operations end the same way: RESULT_OK tells the address list screen to fetch
        // the addresses again.
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_CREATEADDRESSBOOK:
                setResult(RESULT_OK);
                finish();
                break;
            case InterfaceFinals.INF_UPDATEADDRESSBOOK:
                setResult(RESULT_OK);
                finish();
                break;
            case InterfaceFinals.INF_DELADDRESSBOOKBYID:
                setResult(RESULT_OK);
                finish();
                break;
        }

    }

    @Override
    protected void getData() {
        HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        // The caller must send a HashMap under "data" with an Integer "flag"; the address object
        // is read only when flag is 1.
        flag = (Integer) map.get("flag");
        if (flag == 1) {
            mAddressBookVo = (AddressBookVo) map.get("AddressBookVo");
        }

    }

    @Override
    protected void findView() {
        tv_title.setText("常用地址薄");
        et_addressdetatl = (MyEditText) findViewById(R.id.et_addressdetatl);
        et_addressdetatl.setHint("详细地址...");
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_address.setOnClickListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        if (flag == 1) {
            tv_right.setText("删除");
            tv_right.setOnClickListener(this);
            // Prefills the ids from the existing address, so saving without reopening the area
            // picker keeps them; a null district id becomes "0".
            pid = mAddressBookVo.getFromProvinceId();
            cid = mAddressBookVo.getFromCityId();
            did = mAddressBookVo.getFromDistrictId();
            if (did == null) {
                did = "0";
            }
            // The label joins the province, city and district names with no separator, unlike the
            // picker result, which shows province and city separated by a space.
            tv_address.setText(mAddressBookVo.getFromProvinceIdname() + mAddressBookVo.getFromCityIdname() + mAddressBookVo.getFromDistrictIdname());
            et_addressdetatl.setText(mAddressBookVo.getFromAddress());
        }

    }

    private void createAddressBook() {
        Type t = new TypeToken<BaseModel<Object>>() {
        }.getType();
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(EditAddressActivity.this, t, InterfaceFinals.INF_CREATEADDRESSBOOK);
        task.setDialogMsg("保存中...");
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("fromProvinceId", pid);
        datas.put("fromCityId", cid);
        // Sent under the key fromDistinctId; after an area is picked, did is "0".
        datas.put("fromDistinctId", did);
        datas.put("fromAddress", et_addressdetatl.getText().toString());
        datas.put("consumerId", getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        task.execute(datas);
    }

    //    修改地址
    private void updateAddressBook() {
        Type t = new TypeToken<BaseModel<Object>>() {
        }.getType();
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(EditAddressActivity.this, t, InterfaceFinals.INF_UPDATEADDRESSBOOK);
        task.setDialogMsg("修改中...");
        HashMap<String, String> datas = new HashMap<String, String>();
        // Update and delete both address the record by the existing AddressBookVo's tId.
        datas.put("id", mAddressBookVo.gettId());
        datas.put("fromProvinceId", pid);
        datas.put("fromCityId", cid);
        datas.put("fromDistinctId", did);
        datas.put("fromAddress", et_addressdetatl.getText().toString());
        datas.put("consumerId", getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        task.execute(datas);
    }

    //    删除地址
    private void delAddressBookById() {
        Type t = new TypeToken<BaseModel<Object>>() {
        }.getType();
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(EditAddressActivity.this, t, InterfaceFinals.INF_DELADDRESSBOOKBYID);
        task.setDialogMsg("正在删除...");
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("id", mAddressBookVo.gettId());
        datas.put("consumerId", getUserData().getTid());
        datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
        datas.put("token", getUserData().getToken());
        task.execute(datas);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_ADDRESS:
                    // A new area choice replaces pid and cid and resets did to "0", so a district
                    // id from the address being edited is not kept.
                    pid = data.getStringExtra("provinceid");
                    cid = data.getStringExtra("cityid");
                    did = "0";
                    pstr = data.getStringExtra("province");
                    cstr = data.getStringExtra("city");
                    dstr = data.getStringExtra("district");
                    tv_address.setText(pstr + " " + cstr);
                    break;
            }
        }
    }

}
