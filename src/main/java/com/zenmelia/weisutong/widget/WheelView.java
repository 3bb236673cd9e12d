package com.zenmelia.weisutong.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：一次显示 offset * 2 + 1 行，中间一行是选中项。
 * 滚动停下后对齐到最近的一行；首尾各补 offset 个空行，让第一项和最后一项也能滚到中间。
 */
public class WheelView extends ScrollView {

	private LinearLayout views;
	/** 带首尾空行的全部行 */
	private List<String> items = new ArrayList<String>();
	/** 选中项上下各显示几行 */
	private int offset = 1;
	/** 选中项在调用方列表里的下标 */
	private int selection;
	private int itemHeight;
	private int initialY;
	private Runnable scrollerTask;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		// 每 50ms 看一次滚动是否停下，停下后对齐到最近的一行
		scrollerTask = new Runnable() {
			@Override
			public void run() {
				if (getScrollY() != initialY) {
					initialY = getScrollY();
					postDelayed(this, 50);
					return;
				}
				int index = (initialY + itemHeight / 2) / itemHeight;
				if (index * itemHeight != initialY) {
					ObjectAnimator.ofInt(WheelView.this, "scrollY", initialY,
							index * itemHeight).setDuration(200).start();
				}
			}
		};
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items.clear();
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		items.addAll(list);
		for (int i = 0; i < offset; i++) {
			items.add("");
		}
		views.removeAllViews();
		for (String item : items) {
			TextView tv = new TextView(getContext());
			tv.setText(item);
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			tv.setSingleLine(true);
			views.addView(tv, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		}
		refreshItemView();
		requestLayout();
	}

	/**
	 * 选中调用方列表里的第 position 项（从 0 算起）
	 */
	public void setSeletion(int position) {
		selection = position;
		// 布局完成前 ScrollView 滚不动，所以等布局后再滚过去
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(0, selection * itemHeight);
			}
		});
	}

	public String getCurrentString() {
		return items.get(selection + offset);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int size = items.size() - offset * 2;
		selection = Math.max(0, Math.min((t + itemHeight / 2) / itemHeight, size - 1));
		refreshItemView();
	}

	private void refreshItemView() {
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == selection + offset
					? Color.parseColor("#0288ce") : Color.parseColor("#bbbbbb"));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			initialY = getScrollY();
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}
}
