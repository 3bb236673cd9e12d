package com.zenmelia.weisutong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.weisutong.R;

/**
 * 下拉刷新、上拉加载的容器：XML 里只放一个可滚动的子控件（ListView、GridView 或 ScrollView），
 * 头部 refresh_header 在构造时加在它上面，尾部 refresh_footer 在 onFinishInflate 时加在它下面。
 * 头部靠负的 topMargin 藏起来；拖动时改变这个 topMargin，整列内容随之上下移动。
 */
public class PullToRefreshView extends LinearLayout {

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private View mHeaderView, mFooterView;
	private View mHeaderArrow, mHeaderProgress, mFooterArrow, mFooterProgress;
	private TextView mHeaderText, mFooterText;
	private int mHeaderHeight, mFooterHeight;
	private View mContentView;
	private int mTouchSlop;
	private float mDownY, mLastY;
	private int mPullState = PULL_NONE;
	private boolean mRefreshing;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(context).inflate(
				R.layout.refresh_header, this, false);
		mHeaderArrow = mHeaderView.findViewById(R.id.pull_to_refresh_progress_bar);
		mHeaderProgress = mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderHeight = measureHeight(mHeaderView);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		lp.topMargin = -mHeaderHeight;
		addView(mHeaderView, lp);
		resetHeader();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 下标 0 是头部，XML 里的第一个子控件就是可滚动的内容
		mContentView = getChildAt(1);
		mFooterView = LayoutInflater.from(getContext()).inflate(
				R.layout.refresh_footer, this, false);
		mFooterArrow = mFooterView.findViewById(R.id.pull_to_load_progress_bar);
		mFooterProgress = mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterHeight = measureHeight(mFooterView);
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT,
				mFooterHeight));
		resetFooter();
	}

	private int measureHeight(View view) {
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (mRefreshing || mContentView == null || Math.abs(dy) < mTouchSlop) {
				break;
			}
			// 内容已到顶还往下拉，或已到底还往上推，才由本控件接管
			if (dy > 0 && !mContentView.canScrollVertically(-1)) {
				mPullState = PULL_DOWN;
			} else if (dy < 0 && !mContentView.canScrollVertically(1)) {
				mPullState = PULL_UP;
			} else {
				break;
			}
			mLastY = ev.getY();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPullState == PULL_NONE) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 手指移动的距离减半，拖起来有阻尼感
			int margin = getHeaderTopMargin() + (int) ((ev.getY() - mLastY) / 2);
			mLastY = ev.getY();
			if (mPullState == PULL_DOWN) {
				margin = Math.max(margin, -mHeaderHeight);
				setHeaderTopMargin(margin);
				boolean release = margin >= 0;
				mHeaderText.setText(release ? "松开后刷新" : "下拉刷新");
				mHeaderArrow.setRotation(release ? 180 : 0);
			} else {
				margin = Math.min(margin, -mHeaderHeight);
				setHeaderTopMargin(margin);
				boolean release = margin <= -mHeaderHeight - mFooterHeight;
				mFooterText.setText(release ? "松开后加载" : "上拉加载更多");
				mFooterArrow.setRotation(release ? 180 : 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int state = mPullState;
			mPullState = PULL_NONE;
			int top = getHeaderTopMargin();
			if (state == PULL_DOWN && top >= 0) {
				mRefreshing = true;
				setHeaderTopMargin(0);
				mHeaderArrow.setVisibility(View.GONE);
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderText.setText("正在刷新...");
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else if (state == PULL_UP
					&& top <= -mHeaderHeight - mFooterHeight) {
				mRefreshing = true;
				setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
				mFooterArrow.setVisibility(View.GONE);
				mFooterProgress.setVisibility(View.VISIBLE);
				mFooterText.setText("正在加载...");
				if (mOnFooterRefreshListener != null) {
					mOnFooterRefreshListener.onFooterRefresh(this);
				}
			} else {
				setHeaderTopMargin(-mHeaderHeight);
				resetHeader();
				resetFooter();
			}
			break;
		}
		return true;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
		lp.topMargin = topMargin;
		mHeaderView.setLayoutParams(lp);
	}

	private void resetHeader() {
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderArrow.setRotation(0);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderText.setText("下拉刷新");
	}

	private void resetFooter() {
		mFooterArrow.setVisibility(View.VISIBLE);
		mFooterArrow.setRotation(0);
		mFooterProgress.setVisibility(View.GONE);
		mFooterText.setText("上拉加载更多");
	}

	/**
	 * 刷新结束，收起头部
	 */
	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		setHeaderTopMargin(-mHeaderHeight);
		resetHeader();
	}

	/**
	 * 加载结束，收起尾部
	 */
	public void onFooterRefreshComplete() {
		mRefreshing = false;
		setHeaderTopMargin(-mHeaderHeight);
		resetFooter();
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}
}
