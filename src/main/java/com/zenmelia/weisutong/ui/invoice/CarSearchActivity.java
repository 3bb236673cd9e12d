/*
 * Collects route search criteria (a start city, an end city, a type name and one of three
 * direction options) and hands them back to the caller. getData loads the current criteria from a
 * String map in the "data" extra, and refreshView writes them into the views. Tapping a city or
 * the type row opens SelectCityActivity or SelectCarTypeActivity for a result, and that result
 * overwrites the matching fields. Tapping search packs every field into the result intent with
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

public class CarSearchActivity extends BaseInteractActivity implements View.OnClickListener {
    private LinearLayout ll_startAddress;
    private LinearLayout ll_endAddress;
    private LinearLayout ll_name;
    private TextView tv_startAddress;
    private TextView tv_endAddress;
    private TextView tv_name;
    private TextView tv_drc1;
    private TextView tv_drc2;
    private TextView tv_drc3;
    private TextView tv_search;

    /**
     * Request codes that tell onActivityResult which picker replied: start city, end city or
     * vehicle type.
     */
    public final int STARTINDEX = 1602;
    public final int ENDINDEX = 1603;
    public final int CARTYPEINDEX = 1604;

    /**
     * Province and city ids for each end, plus the type name; getData replaces these empty
     * defaults with whatever the incoming map holds, including null for any missing key.
     */
    private String startpId = "";
    private String startcId = "";
    private String endpId = "";
    private String endcId = "";
    private String name = "";
    private String startAddressName;
    private String endAddressName;
    /**
     * Direction choice 0, 1 or 2, mapped to tv_drc1 through tv_drc3 by selectDrc and returned as a
     * string.
     */
    private int drc_type;

    public CarSearchActivity() {
        super(R.layout.act_carsearch);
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
                startActivityForResult(SelectCarTypeActivity.class, null, CARTYPEINDEX);
                break;
            // Each direction button stores its index and then re-highlights, so exactly one of the
            // three shows as selected.
            case R.id.tv_drc1:
                drc_type = 0;
                selectDrc(drc_type);
                break;
            case R.id.tv_drc2:
                drc_type = 1;
                selectDrc(drc_type);
                break;
            case R.id.tv_drc3:
                drc_type = 2;
                selectDrc(drc_type);
                break;
            case R.id.tv_search://搜索
                Intent intent = new Intent();
                intent.putExtra("startpId", startpId);
                intent.putExtra("startcId", startcId);
                intent.putExtra("endcId", endcId);
                intent.putExtra("endpId", endpId);
                intent.putExtra("name", name);
                intent.putExtra("startAddressName", startAddressName);
                intent.putExtra("endAddressName", endAddressName);
                // drc is sent as a string, e.g. drc_type 2 becomes "2", matching how getData reads
                // it back with Integer.valueOf.
                intent.putExtra("drc", drc_type + "");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
    }

    @Override
    protected void getData() {
        // The caller must pass a HashMap<String,String> under "data" holding a numeric "drc";
        // Integer.valueOf throws NumberFormatException on a null or non-numeric value.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        startAddressName = map.get("startAddressName");
        endAddressName = map.get("endAddressName");
        name = map.get("name");
        startpId = map.get("startpId");
        startcId = map.get("startcId");
        endpId = map.get("endpId");
        endcId = map.get("endcId");
        drc_type = Integer.valueOf(map.get("drc"));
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
        tv_drc1 = (TextView) findViewById(R.id.tv_drc1);
        tv_drc1.setOnClickListener(this);
        tv_drc2 = (TextView) findViewById(R.id.tv_drc2);
        tv_drc2.setOnClickListener(this);
        tv_drc3 = (TextView) findViewById(R.id.tv_drc3);
        tv_drc3.setOnClickListener(this);
    }

    //    选中对应的方向按钮
    private void selectDrc(int drc_type) {
        // A value outside 0 to 2 matches no case and leaves the three buttons' selection as it
        // was.
        switch (drc_type) {
            case 0:
                tv_drc1.setSelected(true);
                tv_drc2.setSelected(false);
                tv_drc3.setSelected(false);
                break;
            case 1:
                tv_drc1.setSelected(false);
                tv_drc2.setSelected(true);
                tv_drc3.setSelected(false);
                break;
            case 2:
                tv_drc1.setSelected(false);
                tv_drc2.setSelected(false);
                tv_drc3.setSelected(true);
                break;

        }
    }

    @Override
    protected void refreshView() {
        // Shows the criteria loaded by getData and highlights the stored direction.
        tv_startAddress.setText(startAddressName);
        tv_endAddress.setText(endAddressName);
        tv_name.setText(name);
        selectDrc(drc_type);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case STARTINDEX:
                    // Both city pickers return the province id, city id and display name under the
                    // same keys; the request code decides whether they fill the start fields or
                    // the end fields.
                    startpId = data.getStringExtra("resultdatap");
                    startcId = data.getStringExtra("resultdatac");
                    startAddressName = data.getStringExtra("resultname");
                    // The label is updated together with the field, so what the screen shows
                    // matches what search will return.
                    tv_startAddress.setText(startAddressName);
                    break;
                case ENDINDEX:
                    endpId = data.getStringExtra("resultdatap");
                    endcId = data.getStringExtra("resultdatac");
                    endAddressName = data.getStringExtra("resultname");
                    tv_endAddress.setText(endAddressName);
                    break;
                case CARTYPEINDEX:
                    // The type picker returns only a name, which becomes the name criterion.
                    name = data.getStringExtra("resultname");
                    tv_name.setText(name);
                    break;

            }
        }
    }
}
