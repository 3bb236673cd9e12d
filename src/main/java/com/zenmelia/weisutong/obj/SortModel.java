/*
 * Mutable entry filled through setters. In plain String order "#" (0x23) comes before "A" (0x41),
 * so a comparator on sortLetters that wants "#" entries last must handle it explicitly.
 */
package com.zenmelia.weisutong.obj;

/**
 * 按拼音首字母排序的地区条目（省、市、区共用）
 */
public class SortModel {

	private String tid;// 地区ID
	private String name;// 地区名称
	private String sortLetters;// 拼音首字母，非字母为"#"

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

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

}
