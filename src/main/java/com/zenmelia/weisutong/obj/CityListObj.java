/*
 * Serializable city entry; tid and name have setters while provinceId is read-only, so an entry
 * built locally through the setters has a null province.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 城市
 */
public class CityListObj implements Serializable {

	private String tid;// 城市ID
	private String name;// 城市名称
	private String provinceId;// 所属省份ID

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProvinceId() {
		return provinceId;
	}

}
