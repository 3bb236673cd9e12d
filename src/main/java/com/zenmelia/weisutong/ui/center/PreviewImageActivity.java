/*
 * Shows one weigh-ticket image from the server and lets the user delete it. The OnePound record
 * arrives as the serializable "data" extra in getData, and findView needs it already set because
 * it builds the image URL from it; findView also wires up the back icon and the delete text.
 * Delete first asks for confirmation in a dialog that is given the handler. Message code 2 on that
 * handler sends the delete request, and onSuccess then shows the server's message and returns to
 * the shipments screen.
 */
package com.zenmelia.weisutong.ui.center;

import com.zenmelia.weisutong.finals.InterfaceFinals;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.OnePound;
import com.zenmelia.weisutong.widget.MyDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PreviewImageActivity extends BaseInteractActivity implements View.OnClickListener {

    private ImageView iv_previewleft, iv_preview;
    private TextView tv_previewright;
    private OnePound onePound;

    public PreviewImageActivity() {
        super(R.layout.act_preview, false);
    }

    @Override
    protected void getData() {
        onePound = (OnePound) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        iv_previewleft = (ImageView) findViewById(R.id.iv_previewleft);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        tv_previewright = (TextView) findViewById(R.id.tv_previewright);
        // The record's URL is a path appended after HOST plus "/service". This line needs onePound
        // to have been set by getData first.
        ImageLoader.getInstance().displayImage(InterfaceFinals.HOST + "/service" + onePound.getUrl(), iv_preview);
        iv_previewleft.setOnClickListener(this);
        tv_previewright.setOnClickListener(this);
    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_previewleft:
                this.finish();
                break;
            case R.id.tv_previewright:
                // The handler and the code 2 passed here pair with the single case in
                // handleMessage, which is the only code that starts the delete request.
                MyDialog.showDeleteCarDialog(this, handler, "您确认要删除该磅单", "删除", 2);
                break;
            default:
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    delCarListInfo();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the delete request for this record, using its tid as picId, along with the user's id,
     * token and the shared signature key. The response is parsed as BaseModel<Object> and comes
     * back to onSuccess tagged INF_DELPOUNDPIC.
     */
    private void delCarListInfo() {
        Type t = new TypeToken<BaseModel<Object>>() {
        }.getType();
        BaseAsyncTask<Object> task = new BaseAsyncTask<>(this, t, InterfaceFinals.INF_DELPOUNDPIC);
        HashMap<String, String> params = new HashMap<>();
        params.put("consumerId", getUserData().getTid());
        params.put("signature", OtherFinals.WEISUTONG_URLKEY);
        params.put("token", getUserData().getToken());
        params.put("picId", onePound.getTid());
        task.execute(params);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case InterfaceFinals.INF_DELPOUNDPIC:
                showToast(res.getMessage());
                // CLEAR_TOP closes any activities stacked above an existing FagShipmentsActivity
                // instead of stacking a new copy on top. The caller's "data1" extra is handed back
                // to that screen as "data", so this screen has to be started with both extras.
                Intent intent = new Intent(this, FagShipmentsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("data", getIntent().getStringExtra("data1"));
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
