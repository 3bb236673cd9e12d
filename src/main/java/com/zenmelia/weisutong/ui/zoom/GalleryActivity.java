/*
 * Shows a server image at full size in a ViewPager. getData builds the full address from the
 * relative path in the "data" extra, and refreshView installs an adapter that creates one
 * ImageView per page.
 */
package com.zenmelia.weisutong.ui.zoom;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.weisutong.BaseActivity;
import com.zenmelia.weisutong.R;
import com.zenmelia.weisutong.finals.InterfaceFinals;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：data 为服务器上图片的相对路径，翻页显示
 */
public class GalleryActivity extends BaseActivity {

	private ViewPager vp_gallery;
	/**
	 * Holds one entry: the file-server prefix joined with the extra's value.
	 */
	private List<String> urls = new ArrayList<String>();

	public GalleryActivity() {
		super(R.layout.plugin_camera_gallery);
	}

	@Override
	protected void getData() {
		urls.add(InterfaceFinals.URL_FILE_HEAD + getIntent().getSerializableExtra("data"));
	}

	@Override
	protected void findView() {
		tv_title.setText("查看图片");
		vp_gallery = (ViewPager) findViewById(R.id.gallery01);
	}

	@Override
	protected void refreshView() {
		// The adapter reads urls on every call, so the list must be filled before the pager asks
		// for its count.
		vp_gallery.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(GalleryActivity.this);
				// options is not declared here; it comes from the base activity.
				ImageLoader.getInstance().displayImage(urls.get(position), iv, options);
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes a page view the pager no longer shows, matching the addView above.
				container.removeView((View) object);
			}
		});
	}
}
