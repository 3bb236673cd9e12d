/*
 * Read-only location record; longitude and latitude are kept as strings, so a caller plotting them
 * must parse each to a number and handle text that fails to parse.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 车辆运输途中的一条定位记录
 */
public class GpsInfoVo implements Serializable {

	private String tid;// 记录ID
	private String address;// 位置描述
	private String longitude;// 经度
	private String latitude;// 纬度
	private String createTime;// 定位时间

	public String getTid() {
		return tid;
	}

	public String getAddress() {
		return address;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getCreateTime() {
		return createTime;
	}

}
