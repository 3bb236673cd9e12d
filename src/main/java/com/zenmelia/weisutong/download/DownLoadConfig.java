package com.zenmelia.weisutong.download;

/**
 * 下载配置
 * 
 */
public interface DownLoadConfig {

	/** 下载状态，等待下载 **/
	int STATUS_DOWN_WAIT = 1;
	/** 下载状态，正在下载 **/
	int STATUS_DOWN_DOING = 2;
	/** 下载状态，暂停下载 **/
	int STATUS_DOWN_PAUSE = 3;
	/** 下载状态，下载错误 **/
	int STATUS_DOWN_FAILURE = 4;
	/** 下载状态，下载完成 **/
	int STATUS_DOWN_SUCCESS = 5;
}
