/*
 * Pages through three fixed full-screen drawables in a ViewPager. An ImageView is made for each
 * page when the pager asks for it and removed when the pager drops it. Only the last page responds
 * to taps, and it reports its position to the listener set through setOnEnterListener.
 */
package com.zenmelia.weisutong.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenmelia.weisutong.R;

/**
 * 引导页适配器
 */
public class VPagerFirstInAdapter extends PagerAdapter {

    private Context mContext;
    private OnCustomListener listener;
    /**
     * getCount is taken from this array, so a drawable added here adds a page and moves the
     * tappable page to the new end.
     */
    private final int[] resId = new int[]{R.drawable.loading_1, R.drawable.loading_2,R.drawable.loading_3};

    public VPagerFirstInAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return resId.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so matching is by
        // identity.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = CreateImageView(resId[position]);
        // Only the final position gets a click handler; with three drawables that is position 2.
        // The listener is looked up at tap time, so setOnEnterListener can come after pages are
        // built. A null view is passed.
        if(getCount()-1==position){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener!=null){
                        listener.onCustomerListener(null,position);
                    }
                }
            });
        }
        container.addView(view);
        return view;
    }
    public void setOnEnterListener(OnCustomListener onEnterListener){
        listener = onEnterListener;
    }

    private ImageView CreateImageView(int res) {
        ImageView im = new ImageView(mContext);

        im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Matched to the parent with FIT_XY, the image is stretched to fill the page whatever its
        // aspect ratio.
        im.setScaleType(ImageView.ScaleType.FIT_XY);
        im.setImageResource(res);

        return im;
    }


}
