/*
 * Lets the user look up another user by mobile number and invite the match to join their fleet.
 * Each time the search text reaches 11 characters, a lookup is sent. The reply replaces the
 * contents of the list shared with SearchFagAdapter, and a "no result" label is toggled by whether
 * that list is empty. The adapter reports taps on a row's applicant button through
 * OnCustomListener, which sends an invite request for that row's user.
 */
package com.zenmelia.weisutong.ui.center;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.adapter.OnCustomListener;
import com.zenmelia.weisutong.adapter.SearchFagAdapter;
import com.zenmelia.weisutong.finals.InterfaceFinals;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.net.BaseAsyncTask;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class SearchFagActivity extends BaseInteractActivity implements
		View.OnClickListener {
	private TextView tv_right, tv_applicant;
	private ListView lv_list;
	private EditText et_search;
	private SearchFagAdapter adapter;
	private int currentPosition;
	private ArrayList<UserObj> list;
	private TextView tv_result;

	public SearchFagActivity() {
		super(R.layout.act_searchfag, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			finish();
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case InterfaceFinals.INF_FINDCONSUMERBYMOBILE:
			UserObj user = (UserObj) res.getObject();
			// The list is cleared first, so it only ever holds the latest lookup's match, which is
			// at most one user.
			list.clear();
			// A null user, or one without a mobile, counts as no match; this leaves the list empty
			// and shows tv_result.
			if (user != null && user.getMobile() != null) {
				list.add(user);
			}
			adapter.notifyDataSetChanged();
			if (list.size() > 0) {
				tv_result.setVisibility(View.GONE);
			} else {
				tv_result.setVisibility(View.VISIBLE);
			}
			break;
		case InterfaceFinals.INF_INVERTCARUSER:
			showToast("已邀请对方加入车队，等待对方确认");
			break;
		}

	}

	@Override
	protected void getData() {
	}

	@Override
	protected void findView() {
		// The list is created before the adapter, which keeps this same instance. It must be
		// changed in place and never reassigned, or the adapter would stop seeing updates.
		list = new ArrayList<UserObj>();
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_right.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.setOnClickListener(this);
		et_search.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires on every change that leaves exactly 11 characters, for example typing the
				// eleventh digit or deleting back from 12 to 11; other lengths send nothing.
				if (s.length() == 11) {
					findconsumerbymobile();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		tv_result = (TextView) findViewById(R.id.tv_result);
		lv_list = (ListView) findViewById(R.id.lv_list);
		adapter = new SearchFagAdapter(this, list);
		lv_list.setAdapter(adapter);
		adapter.setOnCustomListener(new OnCustomListener() {

			@Override
			public void onCustomerListener(View v, int position) {
				switch (v.getId()) {
				case R.id.tv_applicant:
					// position indexes the same list the adapter draws its rows from, so it picks
					// the user on the tapped row.
					invertCarUser(list.get(position).getTid());
					break;
				}
			}
		});

	}

	@Override
	protected void refreshView() {
	}

	private void findconsumerbymobile() {
		final Type t = new TypeToken<BaseModel<UserObj>>() {
		}.getType();
		BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(
				SearchFagActivity.this, t,
				InterfaceFinals.INF_FINDCONSUMERBYMOBILE);
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		params.put("mobile", et_search.getText().toString());
		task.execute(params);
	}

	private void invertCarUser(String consumerId) {
		final Type t = new TypeToken<BaseModel<Object>>() {
		}.getType();
		BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t,
				InterfaceFinals.INF_INVERTCARUSER);
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("consumerId", getUserData().getTid());
		params.put("signature", OtherFinals.WEISUTONG_URLKEY);
		params.put("token", getUserData().getToken());
		// consumerId identifies the sender, and consumerId1 identifies the user being invited.
		params.put("consumerId1", consumerId);
		task.execute(params);
	}
}
