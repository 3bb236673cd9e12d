package com.zenmelia.weisutong.finals;

/**
 * 存放文件的路径
 */
public class ConfigPatams {
	/**基本磁盘路径**/
	private static final String baseFilePath = "/" + "hyt" + "/";
	/**市场的文件夹**/
	public static final String marketFilePath = baseFilePath + "market/";
	/**市场的安装包**/
	public static final String marketApkFilePath = marketFilePath + "market.apk";
	/**下载的安装包的文件夹**/
	public static final String apkFilePath = marketFilePath + "downloads/";
	/**安装包的后缀**/
	public static final String apkExtension = ".apk";
	
}
