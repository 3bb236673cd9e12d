package com.zenmelia.weisutong.adapter;

import android.content.Context;

import com.zenmelia.weisutong.obj.SortModel;

import java.util.ArrayList;

/**
 * 按拼音首字母排好序的城市列表，每组首行显示字母标题（同 TheAreaAdapter）。
 */
public class CityAreaAdapter extends TheAreaAdapter {

	/**
	 * Adds nothing to TheAreaAdapter; it only passes the sorted list of cities on to its
	 * constructor.
	 */
	public CityAreaAdapter(Context context, ArrayList<SortModel> list) {
		super(context, list);
	}
}
