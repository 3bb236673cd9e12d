/*
 * Event message wrapping one boolean flag, set at construction or through setMsg.
 */
package com.zenmelia.weisutong.eventmsg;

/**
 * 取消发货发布消息标志flag
 * 
 * 
 */
public class CancleSendOrder {


	private boolean msg;

	public CancleSendOrder(boolean msg) {
		this.msg = msg;
	}

	private boolean getMsg() {
		return msg;
	}

	public void setMsg(boolean msg) {
		this.msg = msg;
	}

}
