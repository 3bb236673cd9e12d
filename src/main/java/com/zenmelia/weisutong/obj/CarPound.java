/*
 * Getter-only bean for one vehicle's weighbridge slips; the nested Pound holds one image's id and
 * path, and poundList stays null when nothing assigns it, so check it before iterating.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 订单中一辆车的磅单
 */
public class CarPound implements Serializable {

	private List<Pound> poundList;// 磅单图片

	public List<Pound> getPoundList() {
		return poundList;
	}

	/**
	 * 一张磅单图片
	 */
	public static class Pound implements Serializable {

		private String tid;// 图片ID
		private String url;// 图片路径

		public String getTid() {
			return tid;
		}

		public String getUrl() {
			return url;
		}

	}

}
