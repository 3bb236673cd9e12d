/*
 * Binds one review per row: the reviewer name, the comment text, the post time to the second, and
 * three star ratings parsed from strings. The values come straight from CommentsVo with no checks.
 * A missing time or rating therefore stops the binding with an exception.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.obj.CommentsVo;
import com.zenmelia.weisutong.util.CommonUtils;

import java.util.ArrayList;

/**
 * 评价列表：评论人、三项评分（准时到达、行车安全、服务）、评论内容和时间。
 */
public class CommentsAdapter extends BaseListAdapter<CommentsVo> {

	/**
	 * No picture is loaded in these rows, so -1 is passed as the default image.
	 */
	public CommentsAdapter(Context context, ArrayList<CommentsVo> list) {
		super(context, list, -1);
	}

	// 对adapter中item里面的组件进行赋值
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_comments, null);
			viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
			viewHolder.tv_commentContent = (TextView) view
					.findViewById(R.id.tv_commentContent);
			viewHolder.rt_priceRate = (RatingBar) view
					.findViewById(R.id.rt_priceRate);
			viewHolder.rt_travelRate = (RatingBar) view
					.findViewById(R.id.rt_travelRate);
			viewHolder.rt_serviceRate = (RatingBar) view
					.findViewById(R.id.rt_serviceRate);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		CommentsVo vo = mList.get(position);
		viewHolder.tv_name.setText(vo.getConsumerName());
		viewHolder.tv_commentContent.setText(vo.getContent());
		// createTime is epoch milliseconds in a string; Long.valueOf throws on null.
		viewHolder.tv_date.setText(CommonUtils.getStrDate(
				Long.valueOf(vo.getCreateTime()), CommonUtils.YYYYMMDDHHMMSS));
		// Each rate is a 0-5 string such as "4.5"; Float.valueOf throws on null.
		viewHolder.rt_priceRate.setRating(Float.valueOf(vo.getPriceRate()));
		// Text that is not a number throws NumberFormatException, just as null throws.
		viewHolder.rt_travelRate.setRating(Float.valueOf(vo.getTravelRate()));
		viewHolder.rt_serviceRate.setRating(Float.valueOf(vo.getServiceRate()));
		return view;
	}

	protected class ViewHolder {
		private TextView tv_name, tv_date, tv_commentContent;
		private RatingBar rt_priceRate, rt_travelRate, rt_serviceRate;
	}

}
