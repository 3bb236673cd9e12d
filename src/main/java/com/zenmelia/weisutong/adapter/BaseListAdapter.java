package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 列表适配器基类：持有数据集合、布局填充器、图片显示参数和条目点击回调，子类只需实现 getView。
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected ArrayList<T> mList;
	protected LayoutInflater mInflater;
	/**
	 * Loading, empty-uri and failure images are all the resource passed to the constructor.
	 */
	protected DisplayImageOptions options;
	protected OnCustomListener listener;

	/**
	 * The list is kept as given, not copied, so callers refill it and call notifyDataSetChanged.
	 */
	public BaseListAdapter(Context context, ArrayList<T> list, int defaultImage) {
		this.mList = list;
		this.mInflater = LayoutInflater.from(context);
		// Images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage)
				.showImageOnFail(defaultImage)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}

	@Override
	public int getCount() {
		// Throws NullPointerException if the list passed in was null.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is refilled.
		return position;
	}

	public void setOnCustomListener(OnCustomListener listener) {
		// Null removes the listener. Every adapter checks for null before calling it.
		this.listener = listener;
	}

}
