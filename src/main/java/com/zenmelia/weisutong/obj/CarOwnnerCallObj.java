/*
 * Holds the same five text fields as CarOwnCall: goods name, origin and destination address, a
 * record id and a member id. Here all of them are protected, so code outside the package reaches
 * them only through the accessors or a subclass. No accessor validates its input, and unset fields
 * stay null.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

public class CarOwnnerCallObj implements Serializable {
    protected String goodsName;//货物名称--
    /**
     * Each address is a single free-text string, with no separate province, city or district
     * parts.
     */
    protected String fromAddress;//始发地址--
    protected String receiveAddress;//目的地址--
    protected String tid;//id
    protected String consumerId;//用户id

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
