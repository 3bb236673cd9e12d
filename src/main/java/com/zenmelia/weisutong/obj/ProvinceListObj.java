/*
 * Read-only province entry of id and name, Serializable so it can be an Intent extra.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 省份
 */
public class ProvinceListObj implements Serializable {

	private String tid;// 省份ID
	private String name;// 省份名称

	public String getTid() {
		return tid;
	}

	public String getName() {
		return name;
	}

}
