package com.zenmelia.weisutong.util.photoutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.zenmelia.weisutong.GetAvatarActivity;

/**
 * 弹出选择框（相册或拍照），打开 GetAvatarActivity 取图片；
 * 结果回到调用者的 onActivityResult，图片路径在 "data-url" 中
 */
public class AvatarHelper {

	private Activity activity;

	public AvatarHelper(Activity activity) {
		this.activity = activity;
	}

	public void createSelector(final int requestCode) {
		new AlertDialog.Builder(activity).setTitle("上传图片")
				.setItems(new String[] { "从相册选择", "拍照" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(activity, GetAvatarActivity.class);
						// 0 相册（PHOTO_PICK），1 拍照（CAPTURE）
						intent.putExtra(GetAvatarActivity.EXTRA_INPUT, which == 0
								? GetAvatarActivity.PHOTO_PICK : GetAvatarActivity.CAPTURE);
						activity.startActivityForResult(intent, requestCode);
					}
				}).setNegativeButton("取消", null).show();
	}
}
