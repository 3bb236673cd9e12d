/*
 * Holds a single checked_at string; the field is protected so subclasses can read and write it
 * directly.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 分页VO对象
 */
public class PageObj implements Serializable{
    protected String checked_at;

    public String getChecked_at() {
        return checked_at;
    }

    public void setChecked_at(String checked_at) {
        this.checked_at = checked_at;
    }
}
