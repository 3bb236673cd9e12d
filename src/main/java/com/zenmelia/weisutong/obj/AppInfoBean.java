/*
 * Holds the server's newest package version as a getter-only Serializable bean; UpdateAppService
 * receives it as the "data" Intent extra and downloads from getUrl().
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 服务器上最新的安装包版本信息，保存在本地数据库并交给下载服务
 */
public class AppInfoBean implements Serializable {

	private int versionCode;// 版本号，与安装包的versionCode比较
	private String appVersion;// 版本名称
	private long createTime;// 发布时间
	private String updateContent;// 更新内容
	private String url;// 安装包下载地址

	public int getVersionCode() {
		return versionCode;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public String getUrl() {
		return url;
	}

}
