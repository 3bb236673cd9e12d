/*
 * Bundles a download URL with the file path it is saved to; both are fixed once constructed.
 */
package com.zenmelia.weisutong.download;

/**
 * 一个下载请求：下载地址和保存的文件路径
 */
public class Request {

	private String url;// 下载地址
	private String filePath;// 保存路径

	public Request(String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}
}
