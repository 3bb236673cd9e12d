/*
 * Response holder with setters only; unlike BaseModel, object is a plain String, so the payload
 * stays unparsed.
 */
package com.zenmelia.weisutong.obj;

/**
 * 不解析的返回结果：object 为原始字符串
 */
public class HttpMessge {
	private int code;
	private String message;
	private String object;
	private int infCode;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public void setInfCode(int infCode) {
		this.infCode = infCode;
	}
}
