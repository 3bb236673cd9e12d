/*
 * Getter-only result of a version check; isupdate is a string flag, not a boolean.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 版本检查结果
 */
public class AppVersionVo implements Serializable {

	private String isupdate;// "1":有新版本
	private String url;// 新版本下载地址

	public String getIsupdate() {
		return isupdate;
	}

	public String getUrl() {
		return url;
	}

}
