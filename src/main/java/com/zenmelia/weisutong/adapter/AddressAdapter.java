/*
 * Fills one row per saved address: the joined province, city and district names, and then the
 * street address. Recycled rows are reused through a ViewHolder kept in the row's tag.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.AddressBookVo;

import java.util.ArrayList;

/**
 * 常用地址列表：省市区和详细地址，点击条目由 AddressListActivity 处理。
 */
public class AddressAdapter extends BaseListAdapter<AddressBookVo> {

	public AddressAdapter(Context context, ArrayList<AddressBookVo> list) {
		// No picture is loaded in these rows, so -1 is passed as the default image.
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated and its views looked up only when no recycled view is offered.
		// Otherwise the holder saved in the tag is reused, so the lookups run once per row view.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_address, null);
			viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
			viewHolder.tv_addressdetatlis = (TextView) view
					.findViewById(R.id.tv_addressdetatlis);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Same joining as EditAddressActivity: province + city + district names.
		AddressBookVo vo = mList.get(position);
		viewHolder.tv_address.setText(vo.getFromProvinceIdname()
				+ vo.getFromCityIdname() + vo.getFromDistrictIdname());
		viewHolder.tv_addressdetatlis.setText(vo.getFromAddress());
		return view;
	}

	protected class ViewHolder {
		private TextView tv_address, tv_addressdetatlis;
	}

}
