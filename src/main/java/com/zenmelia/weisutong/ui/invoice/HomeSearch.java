/*
 * Edits a cargo search's criteria and hands them back to the calling screen. getData loads the
 * current start and end places, cargo name and their ids from a HashMap extra named data, and
 * refreshView puts the names on screen. Each row opens a picker for a result, and onActivityResult
 * stores the pick according to its request code. Tapping search returns all seven values with
 * RESULT_OK and closes the screen.
 */
package com.zenmelia.weisutong.ui.invoice;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.BaseModel;

import java.util.HashMap;

/**
 * 搜索货源
 */
public class HomeSearch extends BaseInteractActivity implements View.OnClickListener {
    private TextView tv_search, tv_name, tv_startAddress, tv_endAddress;
    private LinearLayout ll_startAddress, ll_endAddress, ll_name;
    /**
     * Start and end both open SelectCityActivity, so only these request codes tell
     * onActivityResult which pair of fields to fill.
     */
    public final int STARTINDEX = 3002;
    public final int ENDINDEX = 3003;
    public final int CARGOINDEX = 3004;
    /**
     * The empty defaults are replaced in getData by whatever the data map holds, which is null for
     * any missing key.
     */
    private String startpId = "", startcId = "", endpId = "", endcId = "", name = "";
    private String startAddressName, endAddressName;

    public HomeSearch() {
        super(R.layout.act_homesearch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_startAddress:
                startActivityForResult(SelectCityActivity.class, null, STARTINDEX);
                break;
            case R.id.ll_endAddress:
                startActivityForResult(SelectCityActivity.class, null, ENDINDEX);
                break;
            case R.id.ll_name:
                startActivityForResult(SelectCargoActivity.class, null, CARGOINDEX);
                break;
            case R.id.tv_search:
                // The extras use the same keys getData reads from the data map, so the caller gets
                // back a complete set even for fields the user did not change.
                Intent i = new Intent();
                i.putExtra("startpId", startpId);
                i.putExtra("startcId", startcId);
                i.putExtra("endcId", endcId);
                i.putExtra("endpId", endpId);
                i.putExtra("name", name);
                i.putExtra("startAddressName", startAddressName);
                i.putExtra("endAddressName", endAddressName);
                setResult(RESULT_OK, i);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel res) {

    }

    @Override
    protected void getData() {
        // Callers must pass a HashMap under data; it is dereferenced without a null check.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        startAddressName = map.get("startAddressName");
        endAddressName = map.get("endAddressName");
        name = map.get("name");
        startpId = map.get("startpId");
        startcId = map.get("startcId");
        endpId = map.get("endpId");
        endcId = map.get("endcId");
    }

    @Override
    protected void findView() {
        tv_title.setText("搜索");
        ll_startAddress = (LinearLayout) findViewById(R.id.ll_startAddress);
        ll_startAddress.setOnClickListener(this);
        ll_endAddress = (LinearLayout) findViewById(R.id.ll_endAddress);
        ll_endAddress.setOnClickListener(this);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_name.setOnClickListener(this);

        tv_startAddress = (TextView) findViewById(R.id.tv_startAddress);
        tv_endAddress = (TextView) findViewById(R.id.tv_endAddress);
        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);

    }

    @Override
    protected void refreshView() {
        tv_startAddress.setText(startAddressName);
        tv_endAddress.setText(endAddressName);
        tv_name.setText(name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the earlier selection and its ids untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case STARTINDEX:
                    // The city picker returns two ids, resultdatap and resultdatac, plus a display
                    // name; for STARTINDEX all three go to the start fields.
                    startpId = data.getStringExtra("resultdatap");
                    startcId = data.getStringExtra("resultdatac");
                    startAddressName = data.getStringExtra("resultname");
                    // The label is updated here directly because refreshView is not called again
                    // after a pick.
                    tv_startAddress.setText(startAddressName);
                    break;
                case ENDINDEX:
                    endpId = data.getStringExtra("resultdatap");
                    endcId = data.getStringExtra("resultdatac");
                    endAddressName = data.getStringExtra("resultname");
                    tv_endAddress.setText(endAddressName);
                    break;
                case CARGOINDEX:
                    // The cargo picker supplies only a name, so no id is kept for the cargo.
                    name = data.getStringExtra("resultname");
                    tv_name.setText(name);
                    break;
                default:
                    break;
            }
        }
    }


}
