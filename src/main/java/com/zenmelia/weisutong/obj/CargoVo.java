/*
 * Mutable bean for one selectable cargo item; isselect carries the on-screen selection state and
 * is flipped through setIsselect.
 */
package com.zenmelia.weisutong.obj;

/**
 * 可选择的常运货品
 */
public class CargoVo {

	private String name;// 货品名称
	private boolean isselect;// 是否选中

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

}
