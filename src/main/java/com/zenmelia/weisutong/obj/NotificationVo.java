/*
 * A serializable holder for one notification's creator ID, type flag and related order ID, all
 * stored as unchecked strings.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

public class NotificationVo implements Serializable{
	private String consumerId;//消息创建人
	private String flag;//消息类型
	private String goodid;//货源对应的订单ID
	
	public String getConsumerId() {
		return consumerId;
	}
	public void setConsumerId(String consumerId) {
		this.consumerId = consumerId;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getGoodid() {
		return goodid;
	}
	/**
	 * Accepts any string, null included.
	 */
	public void setGoodid(String goodid) {
		this.goodid = goodid;
	}
}
