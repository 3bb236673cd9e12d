/*
 * Edits the user's display name. refreshView fills the field from the stored user. The save button
 * refuses an empty field; otherwise changeConsumerName records the text in name and sends it. When
 * the server accepts it, onSuccess writes that name into both the locally saved User, found by
 * mobile, and the stored UserObj, then returns RESULT_OK and closes.
 */
package com.zenmelia.weisutong.ui.center;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.domain.User;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.util.UserUtils;

import java.lang.reflect.Type;
import java.util.HashMap;

public class ShipperNicknameActivity extends BaseInteractActivity implements
		View.OnClickListener {

	private EditText et_nickName;
	/** The name the rename request sent, stored once the server accepts it. */
	private String name;

	public ShipperNicknameActivity() {
		super(R.layout.shipper_nickname);
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title.setText("昵称");
		tv_right.setText("保存");
		tv_right.setOnClickListener(this);
		et_nickName = (EditText) findViewById(R.id.et_nickName);
	}

	@Override
	protected void refreshView() {
		et_nickName.setText(getUserData().getName());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// Only a zero-length field is refused; a name made only of spaces passes and is sent.
			if (TextUtils.isEmpty(et_nickName.getText().toString())) {
				showToast("昵称不能为空");
			} else {
				changeConsumerName();
			}
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_CHANGECONSUMERNAME:
			// The saved local record is looked up by the current user's mobile, and the Log call
			// dereferences it, so a record must exist for that mobile.
			User local_user = UserUtils.getUserInfo(getUserData().getMobile());
			Log.e("dsa", local_user.getNick());
			// The name stored is the one the request sent, even if the field was edited while it
			// was running.
			local_user.setNick(name);
			UserUtils.saveUserInfo(local_user);
			UserObj user = getUserData();
			user.setName(name);
			setUserData(user);
			// The caller gets RESULT_OK only on this success path; backing out instead leaves the
			// default cancelled result.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		}

	}

	private void changeConsumerName() {
		final Type t = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t,
				InterfaceFinals.INF_CHANGECONSUMERNAME);
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		name = et_nickName.getText().toString();
		params.put("name", name);
		task.execute(params);
	}
}
