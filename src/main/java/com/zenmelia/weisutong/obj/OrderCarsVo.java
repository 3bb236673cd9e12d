/*
 * A serializable value object for one vehicle on an order. It holds driver identity, vehicle and
 * trailer plates, the order link and status, and two matching groups of fields prefixed on and
 * out, each with an icon, a status, a weight and a remark. Every field is a String that starts as
 * null. Setters store values as given, without checks, and getters return them unchanged. No
 * method depends on another being called first.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

public class OrderCarsVo implements Serializable {

	private String createTime;
	private String idcard;//司机身份证号码
	/**
	 * Links this row to an order, separately from tid below. The class itself does not relate the
	 * two IDs.
	 */
	private String ordersId;
	private String consumerId;
	private String consumerName;
	private String consumerMobile;
	private String ordersStatus;
	private String tid;
	private String trailerNumber;//挂车号
	/**
	 * A string, not a boolean. The values it may hold are not checked here.
	 */
	private String isOrderUser;
	/**
	 * The on group, made of icon, status, weight and remark, mirrors the out group below field for
	 * field. Nothing here fills one group from the other.
	 */
	private String onPoundIcon;
	private String onStatus;
	private String onWeight;
	private String onRemark;
	private String outPoundIcon;
	private String outStatus;
	private String outWeight;
	private String outRemark;
	private String carNumber;
	/**
	 * onWeight, outWeight and sendWeight are three separate strings. No difference or total is
	 * computed here, so callers must parse them before any arithmetic.
	 */
	private String sendWeight;//发货重量
	
	/**
	 * Like every getter here, this returns null until its setter has run.
	 */
	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getTrailerNumber() {
		return trailerNumber;
	}

	public void setTrailerNumber(String trailerNumber) {
		this.trailerNumber = trailerNumber;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getOrdersId() {
		return ordersId;
	}

	public void setOrdersId(String ordersId) {
		this.ordersId = ordersId;
	}

	public String getConsumerId() {
		return consumerId;
	}

	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}

	public String getConsumerName() {
		return consumerName;
	}

	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}

	public String getConsumerMobile() {
		return consumerMobile;
	}

	public void setConsumerMobile(String consumerMobile) {
		this.consumerMobile = consumerMobile;
	}

	public String getOrdersStatus() {
		return ordersStatus;
	}

	public void setOrdersStatus(String ordersStatus) {
		this.ordersStatus = ordersStatus;
	}

	public String getIsOrderUser() {
		return isOrderUser;
	}

	public void setIsOrderUser(String isOrderUser) {
		this.isOrderUser = isOrderUser;
	}

	public String getOnPoundIcon() {
		return onPoundIcon;
	}

	public void setOnPoundIcon(String onPoundIcon) {
		this.onPoundIcon = onPoundIcon;
	}

	public String getOnStatus() {
		return onStatus;
	}

	public void setOnStatus(String onStatus) {
		this.onStatus = onStatus;
	}

	public String getOnWeight() {
		return onWeight;
	}

	public void setOnWeight(String onWeight) {
		this.onWeight = onWeight;
	}

	public String getOnRemark() {
		return onRemark;
	}

	public void setOnRemark(String onRemark) {
		this.onRemark = onRemark;
	}

	public String getOutPoundIcon() {
		return outPoundIcon;
	}

	public void setOutPoundIcon(String outPoundIcon) {
		this.outPoundIcon = outPoundIcon;
	}

	public String getOutStatus() {
		return outStatus;
	}

	public void setOutStatus(String outStatus) {
		this.outStatus = outStatus;
	}

	public String getOutWeight() {
		return outWeight;
	}

	public void setOutWeight(String outWeight) {
		this.outWeight = outWeight;
	}

	public String getOutRemark() {
		return outRemark;
	}

	public void setOutRemark(String outRemark) {
		this.outRemark = outRemark;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getSendWeight() {
		return sendWeight;
	}

	public void setSendWeight(String sendWeight) {
		this.sendWeight = sendWeight;
	}

}
