/*
 * Read-only district entry of id and name, Serializable so it can be an Intent extra.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 区县
 */
public class DistinctListObj implements Serializable {

	private String tid;// 区县ID
	private String name;// 区县名称

	public String getTid() {
		return tid;
	}

	public String getName() {
		return name;
	}

}
