package com.zenmelia.weisutong.finals;

/**
 * 存放在Preference的相关字段
 * 
 */
public class PreferenceFinals {

	/** OtherActivity first opened */
	public static final String KEY_IS_FIRST = "isFirst";

	/** username storage,was used at login */
	public static final String KEY_USER = "user";
	/** password storage,was used at login */
	public static final String KEY_PASSWORD = "password";

	/** 密度 */
	public static final String KEY_DEN = "density";

	/** 宽度 */
	public static final String KEY_WIDTH = "width";

	/** 高 **/
	public static final String KEY_HEIGHT = "height";

	//用于保存就是GPS的vo对象
	public static final String KEY_RECORDGPSVO = "RecordGpsVo";

}
