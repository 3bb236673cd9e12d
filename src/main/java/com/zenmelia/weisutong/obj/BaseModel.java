/*
 * Generic response wrapper whose type parameter T is the payload type chosen by the caller, so one
 * class can carry any payload; every field has a setter, so an instance can be built locally as
 * well as filled from a parsed reply.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 服务端返回的统一结构：code 为 1 表示成功，object 为数据，map 为附加统计
 */
public class BaseModel<T> implements Serializable {
	private int code;
	private String message;
	private T object;
	private OtherVo map;
	private int infCode;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public T getObject() {
		return object;
	}

	public void setObject(T object) {
		this.object = object;
	}

	public OtherVo getMap() {
		return map;
	}

	public void setMap(OtherVo map) {
		this.map = map;
	}

	public int getInfCode() {
		return infCode;
	}

	public void setInfCode(int infCode) {
		this.infCode = infCode;
	}
}
