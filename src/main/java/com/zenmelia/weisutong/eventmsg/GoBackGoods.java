package com.zenmelia.weisutong.eventmsg;

/**
 * 发布货源成功后发出的消息，code 为打开发布页的界面：1 首页，2 车源，3 其他
 * 
 * 
 */
public class GoBackGoods {

	private String code;

	/**
	 * One of "1", "2" or "3", as listed above, kept as a string.
	 */
	public GoBackGoods(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

}
