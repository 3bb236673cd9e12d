/*
 * Lets the user pick several pictures from the device's media store and returns their paths.
 * getData reads every image's file path, most recently modified first, into images; findView binds
 * a grid over that list where a tap toggles the path in selected and redraws, and the OK button
 * returns selected under "data" with RESULT_OK. The result keeps tap order and may be empty.
 */
package com.zenmelia.weisutong.ui.center;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.weisutong.BaseActivity;
import com.zenmelia.weisutong.R;

import java.util.ArrayList;

/**
 * 多选本地图片，完成时以 data（图片路径列表）返回
 */
public class PicSelActivity extends BaseActivity {

	private GridView id_gridView;
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * Paths in tap order; contains and remove keep each path in it at most once.
	 */
	private ArrayList<String> selected = new ArrayList<String>();
	private BaseAdapter adapter;

	public PicSelActivity() {
		super(R.layout.com_mark_utils_picsel);
	}

	@Override
	protected void getData() {
		// Only the DATA column, the file path, is requested, and sorting by DATE_MODIFIED desc
		// puts recent pictures first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		// query can return null, in which case images stays empty and the grid shows nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA, the only projected column.
				images.add(cursor.getString(0));
			}
			cursor.close();
		}
	}

	@Override
	protected void findView() {
		tv_title.setText("选择图片");
		id_gridView = (GridView) findViewById(R.id.id_gridView);
		findViewById(R.id.id_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// An empty list means nothing was chosen; the result code is still RESULT_OK.
				intent.putStringArrayListExtra("data", selected);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled cells still show the previous position's picture and mark, so both
				// images are set on every call.
				if (convertView == null) {
					convertView = View.inflate(PicSelActivity.this, R.layout.com_mark_utils_picsel_grid_item, null);
				}
				ImageLoader.getInstance().displayImage("file://" + images.get(position),
						(ImageView) convertView.findViewById(R.id.id_item_image), options);
				((ImageView) convertView.findViewById(R.id.id_item_select)).setImageResource(
						selected.contains(images.get(position)) ? R.drawable.pictures_selected : R.drawable.pictures_no);
				return convertView;
			}
		};
		id_gridView.setAdapter(adapter);
		id_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = images.get(position);
				// remove returns true when the path was selected, so one call both tests and
				// deselects; otherwise the path is added. Tapping A, then B, then A leaves [B].
				if (!selected.remove(path)) {
					selected.add(path);
				}
				// Redraws the visible cells so each check mark follows the new selection.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void refreshView() {
	}
}
