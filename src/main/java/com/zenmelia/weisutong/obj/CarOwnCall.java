/*
 * Holds a goods name, an origin and a destination address, a record id and a member id as
 * serializable text. The first four fields are protected, so only subclasses and same-package code
 * can read them directly. consumerId is public and can be changed without going through its
 * setter.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

public class CarOwnCall implements Serializable {
    protected String goodsName;//货物名称
    protected String fromAddress;
    protected String receiveAddress;
    protected String tid;
    /**
     * Because this field is public, it can be assigned directly, and the getter and setter give no
     * extra control over its value.
     */
    public String consumerId;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }
}
