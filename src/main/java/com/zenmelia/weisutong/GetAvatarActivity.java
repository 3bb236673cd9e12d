/*
 * Gets an avatar image from the gallery or the camera, chosen by the int extra EXTRA_INPUT.
 * onCreate launches the external picker or camera; onActivityResult stores the image's file path
 * in urlPath and shows a downsampled preview. Tapping the select button decodes that path again,
 * writes it as a JPEG into the app's private files, and returns the written path under EXTRA_DATA
 * with RESULT_OK. The cancel button, or a non-OK result from the picker or camera, ends with
 * RESULT_CANCELED. mDisplayMetrics and urlPath are shared state, so the select button works only
 * after onActivityResult has run.
 */
package com.zenmelia.weisutong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * onCreate中根据调用者传入的参数选择相应的拾取，拍照图片方式：
 * action-此activity的intent-action，
 * InputType-输入类型，包括拍照和图库选择
 * 
 */
public class GetAvatarActivity extends Activity implements OnClickListener {

	public static final String ACTION_GET_AVATAR = "com.weisutong.action.GET_AVATAR";
	/**
	 * Key of the result extra that holds the path written by writeBitmap.
	 */
	public static final String EXTRA_DATA = "data-url";
	/**
	 * Key of the int extra that selects PHOTO_PICK or CAPTURE.
	 */
	public static final String EXTRA_INPUT = "input-type";
	/**
	 * Same file name for the camera output on external storage and for the private-directory file
	 * written by writeBitmap; these are two separate files.
	 */
	private static final String AVATAR_TMP_PATH = "__wst_tmp.jpg";
	private DisplayMetrics mDisplayMetrics;
	private ImageView mCropImageView;
	private Button mBtnOk, mBtnCancle;
	/**
	 * These two values double as request codes, so the switch in onActivityResult maps each result
	 * back to its source.
	 */
	public static final int PHOTO_PICK = 0;
	public static final int CAPTURE = 1;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Filesystem path of the chosen image; set in onActivityResult and read when select is tapped.
	 */
	private String urlPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		// Bundle.getInt returns 0 when the key is absent, so a missing input type behaves like
		// PHOTO_PICK.
		int input = getIntent().getExtras().getInt(EXTRA_INPUT);
		loadAllVariables();
		mDisplayMetrics = new DisplayMetrics();
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// The filled metrics are the divisor for every sample-size calculation below.
		display.getMetrics(mDisplayMetrics);
		switch (input) {
            case PHOTO_PICK:
                Intent pickIntent = null;
                // The picker intent depends on model and SDK level. For example, a generic model
                // on API 22 (LOLLIPOP_MR1) gets ACTION_PICK, and any model on API 23 or higher
                // gets ACTION_GET_CONTENT.
                if ((Build.MODEL).equals("HM 1SC")) {
                    pickIntent = new Intent(Intent.ACTION_PICK);
                } else if (Integer.valueOf(Build.VERSION.SDK) <= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if ((Build.MODEL).equals("SM-G9009W")) {
                        pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    } else if ((Build.MODEL).equals("SM-N9006")) {
                        pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    } else {
                        pickIntent = new Intent(Intent.ACTION_PICK);
                    }
                } else {
                    pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                }
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // 启动Activity
                startActivityForResult(pickIntent, PHOTO_PICK);
                break;
            // The camera writes the full photo to the external file named here; onActivityResult
            // rebuilds the same path to read it back.
            case CAPTURE:
                // 创建Intent
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // 指定要创建文件的Uri
                captureIntent.putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                AVATAR_TMP_PATH)));

                // 启动Activity
                startActivityForResult(captureIntent, CAPTURE);
                break;
        }
	}

	private void loadAllVariables() {
		mBtnOk = (Button) findViewById(R.id.select);
		mBtnOk.setOnClickListener(this);
		mBtnCancle = (Button) findViewById(R.id.cancle);
		mBtnCancle.setOnClickListener(this);
		mCropImageView = (ImageView) findViewById(R.id.crop1);
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
	}

	/**
	 * 把图片存入应用私有目录
	 * 
	 * @param bitmap
	 * @return
	 * @throws Exception
	 */
	private String writeBitmap(Bitmap bitmap) throws Exception {
		String url = "";
		// Private files-directory location; each call overwrites the previous file.
		File fileIcon = getFileStreamPath(AVATAR_TMP_PATH);

		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(fileIcon));
		// The finally block closes the stream even if compression throws, and the exception still
		// reaches the caller's catch.
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, bos);
			bos.flush();
		} finally {
			bos.close();
		}
		url = fileIcon.getPath();

		return url;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == mBtnOk) {
			Intent intent = new Intent();
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				// This first pass reads only the image bounds into opt, without allocating pixels.
				BitmapFactory.decodeFile(urlPath, opt);
				int widthRatio = opt.outWidth / mDisplayMetrics.widthPixels;
				int heightRatio = opt.outHeight / mDisplayMetrics.heightPixels;
				// Integer math: a 4000x3000 image on a 1080x1920 screen gives ratios 3 and 1, so
				// max 3 times 4/5 is 2. Any image smaller than the screen gives 0, which the next
				// line raises to 1.
				int sampleSize = Math.max(widthRatio, heightRatio) * 4 / 5;
				sampleSize = Math.max(sampleSize, 1);
				opt = new BitmapFactory.Options();
				opt.inDensity = mDisplayMetrics.densityDpi;
				opt.inScaled = true;
				opt.inPurgeable = true;
				opt.inSampleSize = sampleSize;
				Bitmap bitmap = BitmapFactory.decodeFile(urlPath, opt);
				// If decoding or writing fails, the catch below keeps the activity open and shows
				// a toast, so the user can pick again.
				String url = writeBitmap(bitmap);
				intent.putExtra(EXTRA_DATA, url);
				setResult(RESULT_OK, intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "图片处理失败，请重新选择", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Any other clicked view, which is the cancel button, returns a cancelled result.
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result from the picker or camera cancels this activity too, so the caller never
		// waits on an empty screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO_PICK:// 相册
				Uri uri = data.getData();
				// Resolves the gallery content URI to a file path through the MediaStore DATA
				// column.
				urlPath = getRealPathFromURI(uri);
				// Uses the same bounds-then-sample decode as the select handler, but only for the
				// on-screen preview.
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(urlPath, opt);
				int widthRatio = opt.outWidth / mDisplayMetrics.widthPixels;
				int heightRatio = opt.outHeight / mDisplayMetrics.heightPixels;
				int sampleSize = Math.max(widthRatio, heightRatio) * 4 / 5;
				sampleSize = Math.max(sampleSize, 1);
				opt = new BitmapFactory.Options();
				opt.inDensity = mDisplayMetrics.densityDpi;
				opt.inScaled = true;
				opt.inPurgeable = true;
				opt.inSampleSize = sampleSize;
				mCropImageView.setImageBitmap(BitmapFactory.decodeFile(
						urlPath, opt));
				break;
			case CAPTURE:// 拍照
				 // The returned Intent is not read; the path comes from the file passed as
				 // EXTRA_OUTPUT.
				 urlPath = Uri.fromFile(
						 new File(Environment.getExternalStorageDirectory(),
				                        AVATAR_TMP_PATH)).getPath();

				BitmapFactory.Options opt2 = new BitmapFactory.Options();
				opt2.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(urlPath, opt2);
				int widthRatio2 = opt2.outWidth / mDisplayMetrics.widthPixels;
				int heightRatio2 = opt2.outHeight / mDisplayMetrics.heightPixels;
				int sampleSize2 = Math.max(widthRatio2, heightRatio2) * 4 / 5;
				sampleSize2 = Math.max(sampleSize2, 1);
				opt2 = new BitmapFactory.Options();
				opt2.inDensity = mDisplayMetrics.densityDpi;
				opt2.inScaled = true;
				opt2.inPurgeable = true;
				opt2.inSampleSize = sampleSize2;
				mCropImageView.setImageBitmap(BitmapFactory.decodeFile(
						urlPath, opt2));
				
				break;

			default:
				break;
			}
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	/**
	 * 通过uri获取文件的绝对路径
	 * 
	 * @param contentUri
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private String getRealPathFromURI(Uri contentUri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to this activity's lifecycle. When the query returns null,
		// the method returns null.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if (cursor != null) {
			// This throws if the DATA column is missing; otherwise the path is read from the first
			// row.
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		}
		return res;
	}
}
