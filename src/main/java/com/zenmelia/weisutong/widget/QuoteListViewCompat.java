package com.zenmelia.weisutong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 我的报价的列表，行是 SlideView。行自己处理横向滑动，并在滑动时请求列表不要拦截事件，
 * 所以这里不需要额外的触摸处理。
 */
public class QuoteListViewCompat extends ListView {

	public QuoteListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
