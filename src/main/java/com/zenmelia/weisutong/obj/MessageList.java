/*
 * Read-only system message. isRead and isSkip are string flags rather than booleans, so callers
 * test them by value; mark pairs with type, which tells what kind of id it holds. Time arrives
 * twice, createTime as a number and createAtStr as ready-made text, so display need not format it.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 系统消息
 */
public class MessageList implements Serializable {

	private String tid;// 消息ID
	private String consumerId;// 接收人
	private String content;// 内容
	private String createAtStr;// 创建时间文本
	private String isRead;// Y:已读
	private String status;// 状态
	private String title;// 标题
	private String type;// 消息类型，如 offer_notify
	private String isSkip;// Y:可跳转
	private String mark;// 跳转用的ID，如货源ID
	private long createTime;// 创建时间

	public String getTid() {
		return tid;
	}

	public String getConsumerId() {
		return consumerId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateAtStr() {
		return createAtStr;
	}

	public String getIsRead() {
		return isRead;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getIsSkip() {
		return isSkip;
	}

	public String getMark() {
		return mark;
	}

	public long getCreateTime() {
		return createTime;
	}

}
