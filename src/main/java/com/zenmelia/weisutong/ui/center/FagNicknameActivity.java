/*
 * Edits the user's nickname. The field is pre-filled from the session user data, and save sends
 * the new name to the server. When the server accepts it, the name is written to the local User
 * record found by mobile number and to the session UserObj. The screen then returns RESULT_OK and
 * closes.
 */
package com.zenmelia.weisutong.ui.center;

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

public class FagNicknameActivity extends BaseInteractActivity implements View.OnClickListener {
	private EditText et_nickName;
	/** The name the rename request sent, stored once the server accepts it. */
	private String name;

	public FagNicknameActivity() {
		super(R.layout.fag_nickname);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// Only a zero-length name is rejected. A name of spaces is still sent.
			if (TextUtils.isEmpty(et_nickName.getText().toString())) {
				showToast("昵称不能为空");
			} else {
				changeConsumerName();
			}

			break;

		default:
			break;
		}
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
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_CHANGECONSUMERNAME:
			// The local record is looked up by the user's mobile number. It is updated and saved
			// before the session user data.
			User local_user = UserUtils.getUserInfo(getUserData().getMobile());
			Log.e("dsa", local_user.getNick());
			local_user.setNick(name);
			UserUtils.saveUserInfo(local_user);
			UserObj user = getUserData();
			user.setName(name);
			setUserData(user);
			setResult(RESULT_OK);
			finish();

			break;
		default:
			break;
		}
	}

	private void changeConsumerName() {
		Type type = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, type, InterfaceFinals.INF_CHANGECONSUMERNAME);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		// The name is captured when the request is sent, so edits made after tapping save do not
		// change what onSuccess stores.
		name = et_nickName.getText().toString();
		params.put("name", name);
		task.execute(params);
	}
}
