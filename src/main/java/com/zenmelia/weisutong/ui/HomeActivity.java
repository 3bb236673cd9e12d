/*
 * Hosts three bottom tabs whose fragments are created once in findView and then hidden or shown
 * rather than replaced, so each tab keeps its state while another is visible. index tracks the tab
 * on screen, and showTab is the one path that changes it together with the bottom buttons'
 * selected state. An EventBus subscription, registered in getData and removed in onDestroy, lets
 * another screen switch tabs through a GoBackGoods event.
 */
package com.zenmelia.weisutong.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.zenmelia.weisutong.BaseInteractActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.eventmsg.GoBackGoods;
import com.zenmelia.weisutong.obj.BaseModel;
import com.zenmelia.weisutong.ui.fragment.CarFragment;
import com.zenmelia.weisutong.ui.fragment.HomeFragment;
import com.zenmelia.weisutong.ui.fragment.PersonalCenterFragment;
import com.zenmelia.weisutong.ui.fragment.ShipperPersonalCenterFragment;
import com.zenmelia.weisutong.ui.loginandregist.LoginActivity;

import de.greenrobot.event.EventBus;

/**
 * 主界面：底部三个标签，货源中心、车源中心、个人中心（车主和货主各自的个人中心）
 */
public class HomeActivity extends BaseInteractActivity implements View.OnClickListener {

	private LinearLayout ll_bottom1, ll_bottom2, ll_bottom3;
	private Fragment[] fragments;
	/**
	 * -1 means no tab shown yet, so the first showTab has nothing to hide.
	 */
	private int index = -1;

	public HomeActivity() {
		// 各标签页自带标题栏
		super(R.layout.activity_main, false);
	}

	@Override
	public void onSuccess(BaseModel res) {
	}

	@Override
	protected void getData() {
		EventBus.getDefault().register(this);
	}

	@Override
	protected void findView() {
		// 未登录（如退出后重新打开应用）时先去登录
		if (getUserData() == null) {
			// finish() plus return skips the rest of setup, so fragments stays null on this path.
			startActivity(LoginActivity.class);
			finish();
			return;
		}
		ll_bottom1 = (LinearLayout) findViewById(R.id.ll_bottom1);
		ll_bottom2 = (LinearLayout) findViewById(R.id.ll_bottom2);
		ll_bottom3 = (LinearLayout) findViewById(R.id.ll_bottom3);
		ll_bottom1.setOnClickListener(this);
		ll_bottom2.setOnClickListener(this);
		ll_bottom3.setOnClickListener(this);
		// 车主 "2" 和货主 "1" 的个人中心不同
		Fragment personal = "2".equals(getUserData().getType()) ? new PersonalCenterFragment()
				: new ShipperPersonalCenterFragment();
		// Array order fixes tab numbers, 0 home, 1 car, 2 personal; showTab and the event handler
		// index into it.
		fragments = new Fragment[] { new HomeFragment(), new CarFragment(), personal };
		showTab(0);
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onClick(View v) {
		// A click on the current tab's button is ignored by showTab's index check.
		switch (v.getId()) {
		case R.id.ll_bottom1:
			showTab(0);
			break;
		case R.id.ll_bottom2:
			showTab(1);
			break;
		case R.id.ll_bottom3:
			showTab(2);
			break;
		}
	}

	/** 显示第 i 个标签页，第一次显示时才加入 */
	private void showTab(int i) {
		// Re-selecting the current tab returns early, avoiding an empty transaction.
		if (i == index) {
			return;
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// Hides rather than removes, so the previous fragment keeps its views and state.
		if (index >= 0) {
			ft.hide(fragments[index]);
		}
		// isAdded prevents adding the same fragment twice, which FragmentManager rejects with an
		// exception.
		if (fragments[i].isAdded()) {
			ft.show(fragments[i]);
		} else {
			ft.add(R.id.fl_content, fragments[i]);
		}
		// 发布货源后本页可能已在后台保存状态
		ft.commitAllowingStateLoss();
		index = i;
		// Button selection mirrors index, so exactly one tab appears selected.
		ll_bottom1.setSelected(i == 0);
		ll_bottom2.setSelected(i == 1);
		ll_bottom3.setSelected(i == 2);
	}

	/** 发布货源成功后回到打开发布页的标签：1 货源中心，2 车源中心，3 个人中心 */
	public void onEventMainThread(GoBackGoods event) {
		// Codes other than "1" to "3" are ignored; onEventMainThread is delivered on the main
		// thread, so the fragment transaction runs there.
		if ("1".equals(event.getCode())) {
			showTab(0);
		} else if ("2".equals(event.getCode())) {
			showTab(1);
		} else if ("3".equals(event.getCode())) {
			showTab(2);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy so the activity receives no events once it is going
		// away.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
