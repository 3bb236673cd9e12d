/*
 * Renders a list of goods, each with its name and selection mark. The adapter only reads
 * isIsselect, so a changed flag shows only after the list is redrawn.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.CargoVo;

import java.util.ArrayList;

/**
 * 常运货品多选列表；勾选状态取自 isIsselect，点击切换由 CargosActivity 完成。
 */
public class CargosAdapter extends BaseListAdapter<CargoVo> {

	public CargosAdapter(Context context, ArrayList<CargoVo> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_cargos, null);
			viewHolder.tv_cargoName = (TextView) view.findViewById(R.id.tv_cargoName);
			viewHolder.iv_ck = (ImageView) view.findViewById(R.id.iv_ck);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Row text is the goods name; the position indexes the same list the caller keeps and
		// refills.
		viewHolder.tv_cargoName.setText(mList.get(position).getName());
		// The check image shows its selected state through a selector background.
		viewHolder.iv_ck.setSelected(mList.get(position).isIsselect());
		return view;
	}

	protected class ViewHolder {
		private TextView tv_cargoName;
		private ImageView iv_ck;
	}

}
