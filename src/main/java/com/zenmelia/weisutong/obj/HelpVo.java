/*
 * Read-only help article of title and content, Serializable so it can be an Intent extra.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 帮助文章
 */
public class HelpVo implements Serializable {

	private String title;// 标题
	private String content;// 内容

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

}
