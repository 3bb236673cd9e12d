/*
 * Edits one vehicle record: main plate, trailer plate, tonnage, type, driver phone, driver name
 * and ID card. When the starting intent marks an existing car, it loads that car into the fields
 * and offers deletion; otherwise it starts blank and hides the delete action. Car types come from
 * a bundled XML asset and are picked through a dialog that reports back through mHandler, which
 * also receives the delete confirmation. Saving runs checkAll first, and a successful save or
 * delete returns to the caller and closes the screen.
 */
package com.zenmelia.weisutong.ui.center;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.CarListInfo;
import com.zenmelia.weisutong.util.XmlParserHandler;
import com.zenmelia.weisutong.widget.MyDialog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class CarDetailsActivity extends BaseInteractActivity implements View.OnClickListener {
    private LinearLayout ll_cartype;
    private TextView tv_submit;
    private TextView tv_cartype;
    private EditText tv_distributionsj;
    private EditText tv_distributionname;
    private EditText tv_zcnumber;
    private EditText tv_gcnumber;
    private EditText tv_carweight;
    private EditText tv_idcard;

    private TextView tv_sjname;
    private TextView tv_sjphone;
    private CarListInfo carListInfo;
    /**
     * Stays empty for a new car; addUpdateCarListInfo sends it only when non-empty, which is what
     * separates an update from an add.
     */
    private String carId = "";
    private String userId;

    /**
     * Empty until getData fills it from the asset, and left as it is if reading or parsing fails,
     * in which case the type dialog has nothing to offer.
     */
    private ArrayList<String> carType = new ArrayList<String>();

    public CarDetailsActivity() {
        super(R.layout.act_cardetails);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_FINDMYCARDETAIL:
                carListInfo = (CarListInfo) res.getObject();
                setInitData();
                break;
            case InterfaceFinals.INF_ADDUPDATECARLISTINFO:
                showToast(res.getMessage());
                // The save and delete replies both show the server message, set result code 0 with
                // a data extra of true, and finish.
                Intent intent1 = new Intent();
                intent1.putExtra("data", true);
                setResult(0, intent1);
                finish();
                break;

            case InterfaceFinals.INF_DELCARLISTINFO:
                showToast(res.getMessage());
                Intent intent = new Intent();
                intent.putExtra("data", true);
                setResult(0, intent);
                finish();
                break;
        }
    }

    private void setInitData() {
        // Maps the model back onto the form using the same field pairing that addUpdateCarListInfo
        // sends; carNumber goes into the main plate field, which is sent under the key name.
        tv_zcnumber.setText(carListInfo.getCarNumber());
        tv_gcnumber.setText(carListInfo.getTrailerNumber());
        tv_carweight.setText(carListInfo.getCarSave());
        tv_cartype.setText(carListInfo.getCarType());
        tv_distributionsj.setText(carListInfo.getDriverTel());
        tv_distributionname.setText(carListInfo.getDriverName());
        tv_idcard.setText(carListInfo.getIdcard());

    }

    @Override
    protected void getData() {
        // 初始化车类型数据
        initDatas(2, "cartype_data.xml");

    }

    @Override
    protected void findView() {
        tv_title.setText("车辆详情");
        tv_right.setText("删除");

        ll_cartype = (LinearLayout) findViewById(R.id.ll_cardetailstype);
        tv_cartype = (TextView) findViewById(R.id.tv_cartype);

        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_zcnumber = (EditText) findViewById(R.id.tv_zcnumber);
        tv_gcnumber = (EditText) findViewById(R.id.tv_gcnumber);
        tv_carweight = (EditText) findViewById(R.id.tv_carweight);
        tv_distributionsj = (EditText) findViewById(R.id.tv_distributionsj);
        tv_distributionname = (EditText) findViewById(R.id.tv_distributionname);
        tv_idcard = (EditText) findViewById(R.id.tv_idcard);

        ll_cartype.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_submit.setOnClickListener(this);


        // The starting intent must carry a "data" bundle with a toStatus string. A value of "0"
        // means an existing car, whose carId is read and fetched; any other value means a new car.
        if (getIntent().getBundleExtra("data").getString("toStatus").equals("0")) {
            carId = getIntent().getBundleExtra("data").getString("carId");
            findMyCarDetail();
        } else {
            tv_right.setVisibility(View.GONE);
        }

    }

    @Override
    protected void refreshView() {

    }

    /**
     * Created with the activity, so messages are handled on the main thread and can touch the
     * views. The value 1 carries the chosen type in msg.obj from the type dialog, and the value 2
     * is sent by the delete confirmation and starts the delete request.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    tv_cartype.setText(String.valueOf(msg.obj));
                    break;
                case 2:
                    delCarUser();
                    break;


            }
        }
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_cardetailstype:
                // Passes what code 1 so the chosen entry comes back to case 1 of mHandler.
                MyDialog.showDialog(this, carType, "所需车型", mHandler, 1);
                break;
            case R.id.tv_submit:
                if (checkAll()) {
                    addUpdateCarListInfo();
                }
                break;
            case R.id.tv_right:
                // The confirmation dialog posts what code 2, and only then is the delete request
                // sent.
                MyDialog.showDeleteCarDialog(this, mHandler, "您确认要删除该车辆信息？", "删除", 2);

                break;

        }

    }

    // 初始化车类型的数据源
    private void initDatas(final int flag, final String xmlName) {

        AssetManager asset = this.getAssets();
        InputStream input;
        try {
            input = asset.open(xmlName);
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();

            final XmlParserHandler handler = new XmlParserHandler();

            // The SAX parser streams the asset into XmlParserHandler, and its collected list is
            // read only after parse returns.
            parser.parse(input, handler);
            input.close();

            // Flag 2 is the only value acted on; the parsed list replaces carType as a whole.
            if (flag == 2) {
                carType = handler.getDataList();
            }

        } catch (IOException e) {
            // Failures are only printed, leaving carType unchanged.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

    }

    // 获取车辆详情
    private void findMyCarDetail() {
        Type t = new TypeToken<BaseModel<CarListInfo>>() {
        }.getType();
        BaseAsyncTask<CarListInfo> task = new BaseAsyncTask<CarListInfo>(
                this, t, InterfaceFinals.INF_FINDMYCARDETAIL);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("carId", carId);
        params.put("signature", OtherFinals.WEISUTONG_URLKEY);
        params.put("token", getUserData().getToken());

        task.execute(params);
    }

    // 新增或修改车辆信息
    private void addUpdateCarListInfo() {
        Type t = new TypeToken<BaseModel<Object>>() {
        }.getType();
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
                this, t, InterfaceFinals.INF_ADDUPDATECARLISTINFO);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("consumerId", getUserData().getTid());
        params.put("trailerNumber", tv_gcnumber.getText().toString());
        // The main plate field is sent under the key name, not carNumber.
        params.put("name", tv_zcnumber.getText().toString());
        params.put("carType", tv_cartype.getText().toString());
        params.put("carSave", tv_carweight.getText().toString());
        params.put("driverTel", tv_distributionsj.getText().toString());
        params.put("driverName", tv_distributionname.getText().toString());
        params.put("idcard", tv_idcard.getText().toString());
        params.put("signature", OtherFinals.WEISUTONG_URLKEY);
        params.put("token", getUserData().getToken());

        if (!carId.equals("")) {
            params.put("carId", carId);
        }

        task.execute(params);
    }

    private void delCarUser() {
        Type t = new TypeToken<BaseModel<Object>>() {
        }.getType();
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(
                this, t, InterfaceFinals.INF_DELCARLISTINFO);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("consumerId", getUserData().getTid());
        params.put("signature", OtherFinals.WEISUTONG_URLKEY);
        params.put("token", getUserData().getToken());
        // Sends the carId loaded in findView; the delete action is hidden when no car was loaded.
        params.put("carId", carId);


        task.execute(params);
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, which shows its message and
     * returns false; it returns true only when every check passes.
     */
    private boolean checkAll() {

        // The main plate must be one province character, one uppercase letter, then five uppercase
        // letters or digits, seven characters in all, so 京A12345 passes while 京a12345 or an
        // eight-character plate fails.
        if (TextUtils.isEmpty(tv_zcnumber.getText().toString())) {
            showToast("主车牌号不能为空");
        } else if (!Pattern
                .compile(
                        "[京津沪渝蒙新藏桂黑吉辽冀晋青鲁豫苏皖浙闽赣湘鄂粤琼甘陕川贵云宁]{1}[A-Z]{1}[A-Z0-9]{5}$")
                .matcher(tv_zcnumber.getText().toString())
                .matches()) {
            showToast("主车牌号格式不正确");
        } else if (TextUtils.isEmpty(tv_gcnumber.getText().toString())) {
            showToast("挂车牌号不能为空");
        } else if (TextUtils.isEmpty(tv_carweight.getText().toString())) {
            // Tonnage is only checked for being non-empty; any text is accepted.
            showToast("车辆吨数不能为空");
        } else if (TextUtils.isEmpty(tv_cartype.getText().toString())) {
            showToast("车辆类型不能为空");
        } else if (TextUtils.isEmpty(tv_distributionsj.getText().toString())) {
            // The phone must be 1, then one of 3, 4, 5, 7 or 8, then nine digits, eleven digits in
            // all; a number starting with 12 fails.
            showToast("分配司机手机号不能为空");
        } else if (!Pattern
                .compile("[1][34578]\\d{9}")
                .matcher(tv_distributionsj.getText()
                        .toString()).matches())  {
            showToast("分配司机手机号格式不正确");
        } else if (TextUtils.isEmpty(tv_distributionname.getText()
                .toString())) {
            showToast("司机姓名不能为空");
        } else if (TextUtils.isEmpty(tv_idcard.getText().toString())) {
            // The ID card must be seventeen digits followed by a digit, x or X, eighteen
            // characters in all, so a 15-digit number fails.
            showToast("身份证号不能为空");
        } else if (!Pattern
                .compile(
                        "^\\d{17}[0-9xX]")
                .matcher(tv_idcard.getText()
                        .toString()).matches()) {
            showToast("身份证号格式不正确");
        } else {
            return true;
        }
        return false;
    }
}
