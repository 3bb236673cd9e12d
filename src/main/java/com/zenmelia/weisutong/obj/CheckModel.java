/*
 * Minimal two-field view of a response, read through getters only.
 */
package com.zenmelia.weisutong.obj;

/**
 * 只取返回结果的 code 和 message，用于解析失败时保留服务端信息
 */
public class CheckModel {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
