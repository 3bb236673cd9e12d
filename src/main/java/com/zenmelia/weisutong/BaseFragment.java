/*
 * Gives each tab fragment of HomeActivity the same title-bar layout and hook order as
 * BaseActivity. Its view is built with BaseActivity.withTitle, and getData, findView and
 * refreshView run before that view is returned. The host captured in onAttach is used for toasts,
 * cancel handling and the stored user, so those calls need the fragment to be attached. The
 * callbacks onSuccess, onFail and onCancel each take a BaseModel; only onSuccess must be
 * implemented.
 */
package com.zenmelia.weisutong;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.obj.UserObj;
import com.zenmelia.weisutong.ui.HomeActivity;

import java.io.Serializable;

/**
 * 首页各标签页的基类：与 BaseActivity 相同的标题栏、生命周期钩子和请求回调
 */
public abstract class BaseFragment extends Fragment {
	private int layoutResID;
	private View view;
	protected HomeActivity homeActivity;
	protected TextView tv_title;
	protected TextView tv_right;
	protected LinearLayout ll_left;
	protected LinearLayout ll_right;

	public BaseFragment(int layoutResID) {
		this.layoutResID = layoutResID;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host that is not a HomeActivity throws ClassCastException here.
		homeActivity = (HomeActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater and container are ignored and the title bar is always added. The view must
		// be stored before the lookups below, because findViewById reads it.
		view = BaseActivity.withTitle(getActivity(), layoutResID, true);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		getData();
		findView();
		refreshView();
		return view;
	}

	/**
	 * Works only after onCreateView has stored the view; an earlier call throws
	 * NullPointerException.
	 */
	protected View findViewById(int id) {
		return view.findViewById(id);
	}

	protected abstract void getData();

	protected abstract void findView();

	protected abstract void refreshView();

	public abstract void onSuccess(BaseModel res);

	public void onFail(BaseModel res) {
		// Goes through the host's showToast, so a null or empty message shows nothing.
		showToast(res.getMessage());
	}

	public void onCancel(BaseModel res) {
		homeActivity.onCancel(res);
	}

	public void showToast(String msg) {
		homeActivity.showToast(msg);
	}

	public void showToast(int resId) {
		homeActivity.showToast(resId);
	}

	/** 当前应用的版本名 */
	protected String getVersion() {
		try {
			return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure, such as the package not being found, yields an empty string.
			return "";
		}
	}

	public UserObj getUserData() {
		return BaseActivity.getUserData(homeActivity);
	}

	public void setUserData(UserObj user) {
		BaseActivity.setUserData(homeActivity, user);
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(getActivity(), cls));
	}

	public void startActivity(Class<?> cls, Serializable data) {
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtra("data", data);
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> cls, Serializable data, int requestCode) {
		// Uses Fragment.startActivityForResult, so the result comes back to this fragment's
		// onActivityResult.
		Intent intent = new Intent(getActivity(), cls);
		intent.putExtra("data", data);
		startActivityForResult(intent, requestCode);
	}
}
