/*
 * Collects a review for one order, made of three star ratings for price, travel and service plus a
 * text comment, and submits it. getData reads the order id from the intent extra "data", and the
 * text watcher keeps a live character counter. The submit button sends the review only when the
 * comment is not empty. On the server's success reply, the screen shows a toast, sets RESULT_OK
 * and finishes.
 */
package com.zenmelia.weisutong.ui.center;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.widget.MyEditText;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ShipperPublishEvaluateActivity extends BaseInteractActivity {

	private RatingBar rt_priceRate, rt_travelRate, rt_serviceRate;
	private TextView tv_textNum, tv_submit;
	private MyEditText et_commentContent;
	private String orderId;

	public ShipperPublishEvaluateActivity() {
		super(R.layout.shipper_publish_evaluate);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_CREATECOMMENTS:
			showToast("提交成功");
			setResult(Activity.RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void getData() {
		// No check is made here; whatever the extra holds, null included, goes into the request
		// map as orderId.
		orderId = this.getIntent().getStringExtra("data");
	}

	@Override
	protected void findView() {
		tv_title.setText("发表评价");
		rt_priceRate = (RatingBar) findViewById(R.id.rt_priceRate);
		rt_travelRate = (RatingBar) findViewById(R.id.rt_travelRate);
		rt_serviceRate = (RatingBar) findViewById(R.id.rt_serviceRate);
		tv_textNum = (TextView) findViewById(R.id.tv_textNum);
		et_commentContent = (MyEditText) findViewById(R.id.et_commentContent);
		et_commentContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the current length against 100, for example "37/100". This watcher only
				// displays the count and does not shorten the text.
				tv_textNum.setText(s.length() + "/100");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		tv_submit = (TextView) findViewById(R.id.tv_submit);
		tv_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the comment is required; ratings left at their starting value are sent as
				// they are.
				if (TextUtils.isEmpty(et_commentContent.getText().toString())) {
					showToast("请填写评价内容");
				} else {
					createComments();
				}
			}
		});
	}

	@Override
	protected void refreshView() {
	}

	private void createComments() {
		final Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_CREATECOMMENTS);
		task.setDialogMsg("正在提交...");
		final HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("consumerId", getUserData().getTid());
		datas.put("signature", OtherFinals.WEISUTONG_URLKEY);
		datas.put("token", getUserData().getToken());
		datas.put("orderId", orderId);
		datas.put("content", et_commentContent.getText().toString());
		// Ratings are cut down to whole numbers before sending, so a 3.5-star bar is sent as "3"
		// and 0.5 as "0".
		datas.put("priceRate",
				String.valueOf((int) rt_priceRate.getRating()));
		datas.put("travelRate",
				String.valueOf((int) rt_travelRate
						.getRating()));
		datas.put("serviceRate",
				String.valueOf((int) rt_serviceRate
						.getRating()));
		task.execute(datas);
	}
}
