package com.zenmelia.weisutong.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 带字母索引的列表：ListView 右边叠一条 SideBar，按到某个字母就跳到该字母第一次出现的行。
 * 跳转位置由适配器的 SectionIndexer.getPositionForSection(字母) 给出，-1 表示没有这个字母。
 */
public class AlphaListView extends FrameLayout {

	private ListView mListView;
	private BaseAdapter mAdapter;

	public AlphaListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mListView = new ListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		TextView dialog = new TextView(context);
		dialog.setTextSize(30);
		dialog.setTextColor(Color.WHITE);
		dialog.setBackgroundColor(0x99000000);
		dialog.setGravity(Gravity.CENTER);
		dialog.setVisibility(View.INVISIBLE);
		int size = (int) (80 * density);
		addView(dialog, new LayoutParams(size, size, Gravity.CENTER));

		SideBar sideBar = new SideBar(context);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				int position = ((SectionIndexer) mAdapter)
						.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}
			}
		});
		addView(sideBar, new LayoutParams((int) (30 * density),
				LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	/**
	 * adapter 须实现 SectionIndexer
	 */
	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(adapter);
	}

	public ListView getListView() {
		return mListView;
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}
}
