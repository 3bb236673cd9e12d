/*
 * Both flags default to true, so a new instance counts as an uploaded picture until a caller
 * clears them, and the add placeholder needs addTag set to false. The two upload markers, an empty
 * tid and uploadStatus, are separate fields, so a caller changing one should keep the other in
 * step.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 一张磅单图片。tid 为空串表示已选择但尚未上传；addTag 为 false 表示“添加图片”占位格。
 * 服务器返回的磅单不带两个标志，按默认值视为已上传的图片。
 */
public class OnePound implements Serializable {

	private String tid;// 磅单图片ID
	private String url;// 图片路径（已上传为服务器相对路径，未上传为本地路径）
	private boolean addTag = true;// true:图片 false:添加占位
	private boolean uploadStatus = true;// true:已上传

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isAddTag() {
		return addTag;
	}

	public void setAddTag(boolean addTag) {
		this.addTag = addTag;
	}

	public boolean isUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(boolean uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

}
