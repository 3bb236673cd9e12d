/*
 * Read-only upload reply; picturePath is relative, so a caller must prefix a server base before
 * loading it.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 图片上传返回结果
 */
public class PictureUploadObj implements Serializable {

	private String pictureId;// 图片ID
	private String picturePath;// 图片相对路径

	public String getPictureId() {
		return pictureId;
	}

	public String getPicturePath() {
		return picturePath;
	}

}
