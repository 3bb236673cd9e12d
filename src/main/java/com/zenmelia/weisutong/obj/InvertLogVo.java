/*
 * Read-only invitation record; tid identifies the record itself while consumerId1 identifies the
 * other user, so the two ids serve different purposes and must not be swapped when answering.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 车队邀请记录
 */
public class InvertLogVo implements Serializable {

	private String tid;// 记录ID
	private String consumerId1;// 对方用户ID，同意与否时回传
	private String consumer1Name;// 对方姓名
	private String phoneNumber;// 对方电话
	private String createTime;// 申请时间

	public String getTid() {
		return tid;
	}

	public String getConsumerId1() {
		return consumerId1;
	}

	public String getConsumer1Name() {
		return consumer1Name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getCreateTime() {
		return createTime;
	}

}
