/*
 * One fleet vehicle, read-only except id. tid is the server's identity for the car, while id is a
 * display position the list assigns after loading, so it follows the list's order rather than the
 * car.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 我的车队中的一辆车
 */
public class MyCarInfo implements Serializable {

	private String tid;// 车辆ID
	private String driverName;// 司机姓名
	private String carNumber;// 车牌号
	private String carType;// 车型
	private String carSave;// 吨位
	private String driverTel;// 司机电话
	private String id;// 列表序号，客户端按顺序从1编号

	public String getTid() {
		return tid;
	}

	public String getDriverName() {
		return driverName;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public String getCarType() {
		return carType;
	}

	public String getCarSave() {
		return carSave;
	}

	public String getDriverTel() {
		return driverTel;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
