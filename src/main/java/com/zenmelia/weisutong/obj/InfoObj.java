/*
 * Base holder for a paging object, kept in a protected field so subclasses and classes in the same
 * package can read it directly.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 通用的info obj类
 */
public class InfoObj implements Serializable {

	protected PageObj page;

	public PageObj getPage() {
		return page;
	}

	public void setPage(PageObj page) {
		this.page = page;
	}

}
