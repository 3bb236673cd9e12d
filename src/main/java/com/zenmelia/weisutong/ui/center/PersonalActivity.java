/*
 * Shows the user's nickname and two authorization-status icons, one for the person and one for the
 * company. Each onResume fetches the user record, stores it with setUserData and redraws from it.
 * The nickname row opens ShipperNicknameActivity for a result, and on RESULT_OK the label is
 * reloaded from the stored user data. The certification row opens CheckCertificationActivity.
 */
package com.zenmelia.weisutong.ui.center;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 个人信息
 */
public class PersonalActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private TextView tv_shipper_nickname;
	private RelativeLayout rl_shipper_nickname;
	/**
	 * Request code for the nickname editor, matched in onActivityResult.
	 */
	private final int UPDATENICKNAME = 110602;
	private RelativeLayout rl_shipper_center_certification;
	private ImageView iv_state,iv_state1;

	public PersonalActivity() {
		super(R.layout.shipper_personal);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_shipper_nickname: // 昵称
			startActivityForResult(ShipperNicknameActivity.class, null,
					UPDATENICKNAME);
			break;
		case R.id.rl_shipper_center_certification:
			startActivity(CheckCertificationActivity.class);// 信息认证
			break;
		}
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back from the nickname or certification screens shows
		// the server's current state.
		findConsumerById();
		super.onResume();
	}

	@Override
	protected void findView() {
		tv_title.setText("个人信息");
		tv_shipper_nickname = (TextView) findViewById(R.id.tv_shipper_nickname);
		iv_state=(ImageView) findViewById(R.id.iv_state);
		iv_state1=(ImageView) findViewById(R.id.iv_state1);
		rl_shipper_nickname = (RelativeLayout) findViewById(R.id.rl_shipper_nickname);
		rl_shipper_nickname.setOnClickListener(this);
		rl_shipper_center_certification = (RelativeLayout) findViewById(R.id.rl_shipper_center_certification);
		rl_shipper_center_certification.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDCONSUMERBYID:// 个人信息
			UserObj user = (UserObj) res.getObject();
			// The fetched record replaces the stored user data first; every following
			// getUserData() call reads this new object.
			setUserData(user);
			if (getUserData() != null) {
				tv_shipper_nickname.setText(getUserData().getName());
				if(getUserData().getPersonAuthorized()!=null){
				// Person status "0", "2" and "-1" each pick their own drawable, and any other
				// value leaves the icon unchanged. With no person record, shipper_n is shown.
				if ("0".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
					iv_state.setImageResource(R.drawable.shipper_i);
				} else if ("2".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
					iv_state.setImageResource(R.drawable.shipper_s);
				} else if ("-1".equals(getUserData().getPersonAuthorized().getAudioStatus())) {
					iv_state.setImageResource(R.drawable.shipper_f);
				}} else {
					iv_state.setImageResource(R.drawable.shipper_n);
				}
				// The company icon follows the same mapping with the fag_ drawables, and fag_n is
				// shown when there is no company record.
				if(getUserData().getCompanyAuthorizedVo()!=null){
					if ("0".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
						iv_state1.setImageResource(R.drawable.fag_i);
					} else if ("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
						iv_state1.setImageResource(R.drawable.fag_s);
					} else if ("-1".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())) {
						iv_state1.setImageResource(R.drawable.fag_f);
					}} else {
						iv_state1.setImageResource(R.drawable.fag_n);
					}
			}
			break;
		default:
			break;
		}
	}

	private void findConsumerById() {
		Type t = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t,
				InterfaceFinals.INF_FINDCONSUMERBYID, false);
		HashMap<String, String> params = new HashMap<String, String>();
		// getUserData() is dereferenced here, so a user must already be stored before this screen
		// resumes.
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		task.execute(params);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case UPDATENICKNAME:// 昵称修改
				// The name is read from stored user data, not from the returned Intent.
				if (getUserData() != null) {
					tv_shipper_nickname.setText(getUserData().getName());
				}
				break;
			}
		}
	}

}
