package com.zenmelia.weisutong.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩与文件清理
 */
public class ToolsUtils {

	/** 超过这个大小的图片才压缩 */
	private static final long MAX_SIZE = 200 * 1024;

	/**
	 * 压缩图片以便上传：小于200K的原图直接返回；大图按比例缩小后以JPEG存到 getScalDir()，返回新文件
	 */
	public static File scal(String path) {
		File file = new File(path);
		long fileSize = file.length();
		if (fileSize < MAX_SIZE) {
			return file;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// 面积缩小到约200K对应的比例
		double scale = Math.sqrt((double) fileSize / MAX_SIZE);
		options.inSampleSize = (int) (scale + 0.5);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return file;
		}
		File dir = getScalDir();
		dir.mkdirs();
		File outFile = file;
		FileOutputStream fos = null;
		try {
			// 一次会连续压缩多张，临时文件名保证不重名
			outFile = File.createTempFile("pound_", ".jpg", dir);
			fos = new FileOutputStream(outFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
		} catch (IOException e) {
			e.printStackTrace();
			outFile = file;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			bitmap.recycle();
		}
		return outFile;
	}

	/**
	 * 压缩副本所在的目录：公共图片目录下本应用自己的文件夹，清理时只删它
	 */
	public static File getScalDir() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "weisutong");
	}

	/**
	 * 递归删除文件或目录（连同目录本身）
	 */
	public static void RecursionDeleteFile(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					RecursionDeleteFile(child);
				}
			}
		}
		file.delete();
	}

}
