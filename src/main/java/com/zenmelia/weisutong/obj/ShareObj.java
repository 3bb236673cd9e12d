/*
 * Mutable bundle for one share action; imagePath and imageUrl are two separate image sources, and
 * imageUrl has no setter, so it stays null on an instance built through the setters. Not
 * Serializable.
 */
package com.zenmelia.weisutong.obj;

/**
 * 一次分享的内容
 */
public class ShareObj {

	private String platName;// 分享平台名
	private String content;// 分享文字
	private String url;// 分享链接
	private String imagePath;// 本地图片路径
	private String imageUrl;// 网络图片地址

	public String getPlatName() {
		return platName;
	}

	public void setPlatName(String platName) {
		this.platName = platName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImageUrl() {
		return imageUrl;
	}

}
