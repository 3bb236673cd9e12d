/*
 * One dispatched vehicle of an order, read-only except poundList, whose setter replaces the whole
 * list reference so a screen can hand back an edited list of OnePound items. The eight-picture
 * limit noted on poundList is left to callers; the setter accepts a list of any size.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 订单已派出的一辆车及其磅单
 */
public class SendCarsInfo implements Serializable {

	private String tid;// 派车记录ID
	private String cousumerName;// 车主姓名
	private String consumerMobile;// 车主电话
	private String sendWeight;// 派车吨位
	private List<OnePound> poundList;// 磅单图片，最多8张

	public String getTid() {
		return tid;
	}

	public String getCousumerName() {
		return cousumerName;
	}

	public String getConsumerMobile() {
		return consumerMobile;
	}

	public String getSendWeight() {
		return sendWeight;
	}

	public List<OnePound> getPoundList() {
		return poundList;
	}

	public void setPoundList(List<OnePound> poundList) {
		this.poundList = poundList;
	}

}
