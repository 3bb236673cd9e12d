package com.zenmelia.weisutong.finals;

import android.os.Environment;

/**
 * 其他的静态常量声明
 */
public class OtherFinals {

	/** APP broadcast action **/
	public static final String BROAD_ACTION = "com.zenmelia.weisutong.finshAllActivity";

	/** 分页数目 20 条数据 **/
	public static final String PAGE_SIZE = "20";
	/**二维码图片**/
	public static final String FILE_NAME = "logo.png" ;
	/**下载连接**/
	public static final String SAHRE_URL = "http://www.baidu.com" ;

	/**url的密钥**/
	public static String WEISUTONG_URLKEY = "YOUR_URL_KEY";

	/**测试的图片**/
	public static String TEST_IMAGE;
	
	/**分享内容**/
	public static final String SHARE_CONTEXT= "化运通 订单分享" ;

	/***************************
	 * 图片相关
	 ******************************/
	/** SD根目录 */
	public static final String PATH_SD = Environment.getExternalStorageDirectory().getPath() + "/Weisutong/";

	/** 图片文件夹 */
	public static final String DIR_IMG = PATH_SD + "image/";

	/** 缓存文件夹cache */
	public static final String DIR_CACHE = PATH_SD + "cache/";

}
