/*
 * Callbacks a downloader invokes with progress counts, network speed and item index, plus success,
 * failure and old-to-new status changes.
 */
package com.zenmelia.weisutong.download;

/**
 * 文件下载监听接口
 * 
 */
public interface OnFileDownListener {
	public void onStart(long currentCount, long totalCount, double networkSpeed, int index);

	public void onLoading(long currentCount, long totalCount, double networkSpeed, int index);

	public void onSuccess(Request request, int index);

	public void onFailure(Exception e, String errorMsg, int index);

	/**
	 * 下载的状态发生了变化
	 * 
	 * @param oldStatus
	 * @param currentStatus
	 * 
	 */
	public void onStatusChanage(int oldStatus, int currentStatus);
}
