/*
 * Shares one image-loader option set, built on first use.
 */
package com.zenmelia.weisutong.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片加载的公共显示选项
 */
public class ImageManager {

	private static DisplayImageOptions options;

	public static DisplayImageOptions getDisplayImageOptionsInstance() {
		if (options == null) {
			// Caches images in memory and on disk, rotates them by EXIF orientation, and decodes
			// to RGB_565, which uses two bytes per pixel instead of four.
			options = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		return options;
	}

}
