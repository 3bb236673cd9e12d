/*
 * Holds one saved address entry as plain serializable text: an owning member id, a 0/1 type flag,
 * and, for both the origin and the destination end, a province, city and district id with a
 * matching display name plus a free-text detail address. The getters and setters only read and
 * write fields, with no checks, conversions or links between fields. Nothing keeps an id and its
 * name in step. Every field starts as null and stays null until set. Implementing Serializable
 * lets an instance be written and read whole with Java object serialization.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

public class AddressBookVo implements Serializable {
    /**
     * The class overrides neither equals nor hashCode, so two objects with the same tId are still
     * distinct in sets and maps.
     */
    private String tId; // 主键id
    private String consumerId; // 会员id
    private String fromCityId; // 始发城市id
    private String fromProvinceId; // 始发省id
    private String receiveProvinceId; // 目的省id
    private String receiveCityId; // 目的城市Id
    private String fromDistrictId; // 始发区id
    private String receiveDistrictId; // 目的区（县）id
    private String fromAddress; // 始发详细地址
    private String receiveAddress; // 目的详细地址
    /**
     * The flag is text, so a check against it must compare strings such as "0" rather than the
     * number 0. Both the origin and destination halves can be filled whatever the flag says.
     */
    private String addressType; // 0:发货地址 1：收货地址
    /**
     * Each name field is set separately from its id: calling setFromCityId leaves fromCityIdname
     * as it was, so callers must set both to keep them consistent.
     */
    private String fromCityIdname; // 始发城市名称
    private String receiveCityIdname; // 目的城市名称
    private String fromDistrictIdname; // 始发区名称
    private String fromProvinceIdname; // 始发省名称
    private String receiveDistrictIdname; // 目的区（县）名称
    private String receiveProvinceIdname; // 目的省名称

    /**
     * The accessor pair keeps the field's lower-case t after the get/set prefix, so code must call
     * gettId and settId rather than getTId or setTId.
     */
    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getFromCityId() {
        return fromCityId;
    }

    public void setFromCityId(String fromCityId) {
        this.fromCityId = fromCityId;
    }

    public String getFromProvinceId() {
        return fromProvinceId;
    }

    public void setFromProvinceId(String fromProvinceId) {
        this.fromProvinceId = fromProvinceId;
    }

    public String getReceiveProvinceId() {
        return receiveProvinceId;
    }

    public void setReceiveProvinceId(String receiveProvinceId) {
        this.receiveProvinceId = receiveProvinceId;
    }

    public String getReceiveCityId() {
        return receiveCityId;
    }

    public void setReceiveCityId(String receiveCityId) {
        this.receiveCityId = receiveCityId;
    }

    public String getFromDistrictId() {
        return fromDistrictId;
    }

    public void setFromDistrictId(String fromDistrictId) {
        this.fromDistrictId = fromDistrictId;
    }

    public String getReceiveDistrictId() {
        return receiveDistrictId;
    }

    public void setReceiveDistrictId(String receiveDistrictId) {
        this.receiveDistrictId = receiveDistrictId;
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

    public String getAddressType() {
        return addressType;
    }

    /**
     * Accepts any string, including null, without checking it against the two documented codes.
     */
    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public String getFromCityIdname() {
        return fromCityIdname;
    }

    public void setFromCityIdname(String fromCityIdname) {
        this.fromCityIdname = fromCityIdname;
    }

    public String getReceiveCityIdname() {
        return receiveCityIdname;
    }

    public void setReceiveCityIdname(String receiveCityIdname) {
        this.receiveCityIdname = receiveCityIdname;
    }

    public String getFromDistrictIdname() {
        return fromDistrictIdname;
    }

    public void setFromDistrictIdname(String fromDistrictIdname) {
        this.fromDistrictIdname = fromDistrictIdname;
    }

    public String getFromProvinceIdname() {
        return fromProvinceIdname;
    }

    public void setFromProvinceIdname(String fromProvinceIdname) {
        this.fromProvinceIdname = fromProvinceIdname;
    }

    public String getReceiveDistrictIdname() {
        return receiveDistrictIdname;
    }

    public void setReceiveDistrictIdname(String receiveDistrictIdname) {
        this.receiveDistrictIdname = receiveDistrictIdname;
    }

    public String getReceiveProvinceIdname() {
        return receiveProvinceIdname;
    }

    public void setReceiveProvinceIdname(String receiveProvinceIdname) {
        this.receiveProvinceIdname = receiveProvinceIdname;
    }
}
