/*
 * Builds each screen's view, either alone or under the shared comm_title bar, and makes the left
 * title button close the screen. It also keeps a FinishBroadcast receiver registered from onCreate
 * to onDestroy. The subclass hooks run in a fixed order, so a subclass can use loaded data in
 * findView and found views in refreshView. The other methods are shortcuts for toasts, hiding the
 * keyboard, and starting screens with a Serializable extra. They also read and write the logged-in
 * user as JSON in preferences, through static helpers that BaseFragment reuses.
 */
package com.zenmelia.weisutong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenmelia.weisutong.filter.FinishBroadcast;
import com.zenmelia.weisutong.finals.OtherFinals;
import com.zenmelia.weisutong.finals.PreferenceFinals;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.util.PreferencesUtil;

import java.io.Serializable;

/**
 * 所有页面的基类：加载布局和标题栏，依次调用 getData、findView、refreshView
 */
public abstract class BaseActivity extends Activity {
	private int layoutResID;
	/**
	 * Defaults to true. When false, tv_title, tv_right, ll_left and ll_right stay null, so
	 * subclasses built with hasTitle false must not touch them.
	 */
	private boolean hasTitle = true;
	private FinishBroadcast finishBroadcast;
	protected TextView tv_title;
	protected TextView tv_right;
	protected LinearLayout ll_left;
	protected LinearLayout ll_right;
	/**
	 * Memory-only caching with no placeholder images, for subclasses that display pictures through
	 * ImageLoader.
	 */
	protected DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).build();

	public BaseActivity(int layoutResID) {
		this.layoutResID = layoutResID;
	}

	public BaseActivity(int layoutResID, boolean hasTitle) {
		this(layoutResID);
		this.hasTitle = hasTitle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(withTitle(this, layoutResID, hasTitle));
		if (hasTitle) {
			tv_title = (TextView) findViewById(R.id.tv_title);
			tv_right = (TextView) findViewById(R.id.tv_right);
			ll_left = (LinearLayout) findViewById(R.id.ll_left);
			ll_right = (LinearLayout) findViewById(R.id.ll_right);
			ll_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		finishBroadcast = new FinishBroadcast() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Android 传入注册它的 Activity，Robolectric 传入 ContextImpl：都交给本页
				super.onReceive(BaseActivity.this, intent);
			}
		};
		// Registered as not exported, so only broadcasts sent from within the app reach it. It is
		// removed in onDestroy, so the receiver lives exactly as long as this screen.
		registerReceiver(finishBroadcast, new IntentFilter(OtherFinals.BROAD_ACTION), Context.RECEIVER_NOT_EXPORTED);
		// By this point the title fields above are already set whenever hasTitle is true.
		getData();
		findView();
		refreshView();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishBroadcast);
		super.onDestroy();
	}

	/** 布局上方加上标题栏 comm_title */
	static View withTitle(Context context, int layoutResID, boolean hasTitle) {
		// Inflated without a parent, so the layout's own root parameters are dropped. When
		// wrapping, the code below supplies MATCH_PARENT parameters instead.
		View content = View.inflate(context, layoutResID, null);
		if (!hasTitle) {
			return content;
		}
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// The title is attached to root before the content, so it sits at the top and the content
		// fills the space below it.
		View.inflate(context, R.layout.comm_title, root);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return root;
	}

	protected abstract void getData();

	protected abstract void findView();

	protected abstract void refreshView();

	public void showToast(String msg) {
		// TextUtils.isEmpty covers null as well, so callers can pass a server message without
		// checking it.
		if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(int resId) {
		showToast(getString(resId));
	}

	public void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * Every start helper here and in BaseFragment uses the same extra key "data", so a screen can
	 * be opened the same way from an activity or a fragment.
	 */
	public void startActivity(Class<?> cls, Serializable data) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("data", data);
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> cls, Serializable data, int requestCode) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("data", data);
		startActivityForResult(intent, requestCode);
	}

	public UserObj getUserData() {
		return getUserData(this);
	}

	public void setUserData(UserObj user) {
		setUserData(this, user);
	}

	/** 当前登录用户，以 JSON 存在 Preference 的 user 字段 */
	static UserObj getUserData(Context context) {
		String json = PreferencesUtil.getStringPreferences(context, PreferenceFinals.KEY_USER);
		// Returns null when nothing is stored; otherwise Gson parses the stored text into a
		// UserObj.
		return json == null ? null : new Gson().fromJson(json, UserObj.class);
	}

	static void setUserData(Context context, UserObj user) {
		// A null user is passed on as a null value, not as the text "null" that Gson.toJson would
		// produce.
		PreferencesUtil.setPreferences(context, PreferenceFinals.KEY_USER,
				user == null ? null : new Gson().toJson(user));
	}

	public void setRecordGpsVo(Object vo) {
		// Same null handling as setUserData: a null vo is stored as a null value rather than
		// serialised.
		PreferencesUtil.setPreferences(this, PreferenceFinals.KEY_RECORDGPSVO,
				vo == null ? null : new Gson().toJson(vo));
	}
}
