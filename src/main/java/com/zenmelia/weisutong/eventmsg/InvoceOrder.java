/*
 * Wraps one boolean set at construction; no getter exposes it.
 */
package com.zenmelia.weisutong.eventmsg;

/**
 * 报价（抢单）成功发布消息标志flag
 * 
 * 
 */
public class InvoceOrder {

	private boolean msg;

	public InvoceOrder(boolean msg) {
		this.msg = msg;
	}

}
