/*
 * Shows the signed-in user's personal page: each time it resumes, it requests the user's consumer
 * record from the server and stores it as the current user data. The reply then fills in the
 * nickname and two certification-status icons. Tapping a row opens the nickname editor, the
 * certification page, or one of two vehicle pages. After the nickname editor returns RESULT_OK,
 * the nickname is read again from the stored user data instead of being fetched again.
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

public class FagPersonalActivity extends BaseInteractActivity implements
		View.OnClickListener {
	/**
	 * Request code for the nickname editor; onActivityResult matches it to refresh only the
	 * nickname text.
	 */
	private final int UPDATENICKNAME = 110601;
	private TextView tv_fag_nickname;
	private RelativeLayout rl_fag_nickname, rl_fag_center_certificatetion,rl_fag_center_my_lorry;
	private ImageView iv_state,iv_state1,iv_carState;// i--未认证，s--审核通过,f--失败，n未提交认证信息
	protected void getData() {

	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the page reloads after returning from any page it opened, as
		// well as on first display.
		findConsumerById();
		super.onResume();
	}

	@Override
	protected void findView() {
		tv_title.setText("个人信息");
		tv_fag_nickname = (TextView) findViewById(R.id.tv_fag_nickname);
		iv_state=(ImageView) findViewById(R.id.iv_state);
		iv_state1=(ImageView) findViewById(R.id.iv_state1);
		iv_carState=(ImageView) findViewById(R.id.iv_carState);
		rl_fag_nickname = (RelativeLayout) findViewById(R.id.rl_fag_nickname);
		rl_fag_nickname.setOnClickListener(this);
		rl_fag_center_certificatetion=(RelativeLayout) findViewById(R.id.rl_fag_center_certificatetion);
		rl_fag_center_my_lorry=(RelativeLayout) findViewById(R.id.rl_fag_center_my_lorry);
		rl_fag_center_certificatetion.setOnClickListener(this);
		rl_fag_center_my_lorry.setOnClickListener(this);
	}

	@Override
	protected void refreshView() {

	}

	public FagPersonalActivity() {
		super(R.layout.fag_personal);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
			case InterfaceFinals.INF_FINDCONSUMERBYID:
				// Stores the fetched record as the shared user data first; the code below reads
				// everything back through getUserData().
				UserObj user = (UserObj) res.getObject();
				setUserData(user);
				if (getUserData() != null) {
					tv_fag_nickname.setText(getUserData().getName());

					if(getUserData().getPersonAuthorized()!=null){//处理个人认证的状态
						// A status of "0" selects the _i image, "2" selects _s and "-1" selects
						// _f. Any other value leaves the icon unchanged.
						if("0".equals(getUserData().getPersonAuthorized().getAudioStatus())){
							iv_state.setImageResource(R.drawable.shipper_i);
						}else if("2".equals(getUserData().getPersonAuthorized().getAudioStatus())){
							iv_state.setImageResource(R.drawable.shipper_s);
						}else if("-1".equals(getUserData().getPersonAuthorized().getAudioStatus())){
							iv_state.setImageResource(R.drawable.shipper_f);
						}
					}else{
						iv_state.setImageResource(R.drawable.shipper_n);
					}
					if(getUserData().getCompanyAuthorizedVo()!=null){//处理公司认证的状态
						if("0".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())){
							iv_state1.setImageResource(R.drawable.fag_i);
						}else if("2".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())){
							iv_state1.setImageResource(R.drawable.fag_s);
						}else if("-1".equals(getUserData().getCompanyAuthorizedVo().getAudioStatus())){
							iv_state1.setImageResource(R.drawable.fag_f);
						}
					}else{
						iv_state1.setImageResource(R.drawable.fag_n);
					}

				}
				break;

		}
	}

	private void findConsumerById() {
		// The TypeToken keeps the generic type, so the task parses the reply as a BaseModel
		// wrapping a UserObj.
		java.lang.reflect.Type t = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(
				this, t, InterfaceFinals.INF_FINDCONSUMERBYID, false);
		HashMap<String, String> params = new HashMap<String, String>();
		// Assumes user data is already set; the token and tid come from the stored user.
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		task.execute(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_fag_nickname:
				startActivityForResult(FagNicknameActivity.class, null,UPDATENICKNAME);
				break;
			case R.id.rl_fag_center_certificatetion:
				startActivity(CheckCertificationActivity.class);
				break;
			case R.id.rl_fag_center_my_lorry:
				// Users who have a car authorization record go to ReMyVehiclesActivity; everyone
				// else goes to MyVehiclesActivity.
				if(getUserData().getCarAuthorizedVo()!=null){
					startActivity(ReMyVehiclesActivity.class);
				}else{
					startActivity(MyVehiclesActivity.class);
				}
				break;

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit, or any other result code, leaves the nickname as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case UPDATENICKNAME:
					if (getUserData() != null) {
						tv_fag_nickname.setText(getUserData().getName());
					}
					break;
			}
		}
	}
}
