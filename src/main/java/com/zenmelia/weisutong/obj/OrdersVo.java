/*
 * Holds one row of an order list as a flat, serializable set of string fields, each written by a
 * setter and read back unchanged by its getter, with no checks, conversions, derived values or
 * links between fields.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/***
 * 我的订单列表对象类
 */
public class OrdersVo implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing
     * or renaming a field or accessor changes that value, and older serialized copies then fail to
     * load.
     */
    private String tid;
    private String orderNumber;
    private String carLength;
    private String carType;
    private String shippers;
    private String bearer;
    /**
     * Stored as text in whatever format the producer used, like carTime; ordering or comparing
     * times requires the caller to parse them first.
     */
    private String createTime;
    private String goodsId;
    private String carTime;
    /**
     * Weight and the price fields stay plain text: a value such as 12.5 goes in and comes out as
     * the same string, and nothing rejects a non-numeric entry.
     */
    private String weight;
    private String fromCityId;
    private String prePrice;
    private String remark;
    /**
     * Kept exactly as set; no range or format is enforced.
     */
    private String precent;
    private String bearerName;
    private String toDistinctName;

    /**
     * Returns null until setFromDistinctName is called; the from and to district names are
     * separate fields that never update each other.
     */
    public String getFromDistinctName() {
        return fromDistinctName;
    }

    public void setFromDistinctName(String fromDistinctName) {
        this.fromDistinctName = fromDistinctName;
    }

    private String fromDistinctName;
    private String toCityName;
    private String shipperName;
    private String fromProvinceName;
    private String toProvinceName;
    private String fromCityName;
    /**
     * Location ids use the from and receive prefixes, while the matching names use from and to.
     * Nothing ties an id to its name, so setting receiveCityId leaves toCityName as it was.
     */
    private String receiveCityId;
    private String fromProvinceId;
    private String receiveProvinceId;
    private String fromDistrictId;
    private String receiveDistrictId;
    private String receiveAddress;
    private String fromAddress;
    /**
     * orderStatus and order_status further down are two independent fields with their own
     * accessors. Writing one never changes the other, so a reader must use the one the producer
     * filled.
     */
    private String orderStatus;
    private String myprePrice;
    /**
     * myprePrice and myweight are separate from prePrice and weight; setting one of a pair never
     * alters the other.
     */
    private String myweight;
    private String cancleReason;
    /**
     * Flags such as this one, isComments and shipperCompanyIsAuthor are strings, not booleans, so
     * any text is kept and the caller decides how to compare it.
     */
    private String isOrderUser;

    public String getBearerMobile() {
        return bearerMobile;
    }

    public void setBearerMobile(String bearerMobile) {
        this.bearerMobile = bearerMobile;
    }

    /**
     * bearer, bearerName and bearerMobile are three independent fields; setting one leaves the
     * other two unchanged.
     */
    private String bearerMobile;

    public String getShipperMobile() {
        return shipperMobile;
    }

    public void setShipperMobile(String shipperMobile) {
        this.shipperMobile = shipperMobile;
    }

    /**
     * Like the bearer fields, shippers, shipperName, shipperMobile and shipperCompanyName are
     * filled separately and may disagree or be null.
     */
    private String shipperMobile;

    public String getShipperCompanyIsAuthor() {
        return shipperCompanyIsAuthor;
    }

    public void setShipperCompanyIsAuthor(String shipperCompanyIsAuthor) {
        this.shipperCompanyIsAuthor = shipperCompanyIsAuthor;
    }

    public String getShipperCompanyName() {
        return shipperCompanyName;
    }

    public void setShipperCompanyName(String shipperCompanyName) {
        this.shipperCompanyName = shipperCompanyName;
    }

    private String shipperCompanyIsAuthor;
    private String shipperCompanyName;

    public String getIsComments() {
        return isComments;
    }

    public void setIsComments(String isComments) {
        this.isComments = isComments;
    }

    private String isComments;
    private String order_status;
    private String name;

    /**
     * Returns the code exactly as stored. A value outside the documented list, such as 3, is kept
     * and returned, so callers must handle unknown codes.
     */
    public String getBalanceType() {
        return balanceType;
    }

    public void setBalanceType(String balanceType) {
        this.balanceType = balanceType;
    }

    /**
     * As with balanceType, the code is not checked against the listed payment methods.
     */
    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * 1货款，2运费
     */
    private String balanceType;
    /**
     * 支付方式1现金，2微信
     */
    private String payType;

    /**
     * sendTotalWeight, weight and myweight are independent; none is adjusted when another is set.
     */
    public String getSendTotalWeight() {
        return sendTotalWeight;
    }

    public void setSendTotalWeight(String sendTotalWeight) {
        this.sendTotalWeight = sendTotalWeight;
    }

    /**
     * Returns the stored text as is; a value with stray spaces, or any text besides the documented
     * codes, comes back unchanged.
     */
    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    /**
     * 0是我的货源，1是代调运
     */
    private String isSend;
    /**
     *第一次发货重量
     */
    private String sendTotalWeight;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Not computed from prePrice, myprePrice or weight: with prePrice 100 and weight 2 set,
     * totalPrice still reads null until setTotalPrice is called.
     */
    private String totalPrice;

    /**
     * Reads order_status only; getOrderStatus reads the other status field.
     */
    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     * name has no tie to shipperName or bearerName.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored tid as text; nothing here checks that it is set or unique.
     */
    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getShippers() {
        return shippers;
    }

    public void setShippers(String shippers) {
        this.shippers = shippers;
    }

    public String getBearer() {
        return bearer;
    }

    public void setBearer(String bearer) {
        this.bearer = bearer;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCarTime() {
        return carTime;
    }

    public void setCarTime(String carTime) {
        this.carTime = carTime;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFromCityId() {
        return fromCityId;
    }

    public void setFromCityId(String fromCityId) {
        this.fromCityId = fromCityId;
    }

    public String getPrePrice() {
        return prePrice;
    }

    public void setPrePrice(String prePrice) {
        this.prePrice = prePrice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPrecent() {
        return precent;
    }

    public void setPrecent(String precent) {
        this.precent = precent;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getBearerName() {
        return bearerName;
    }

    public void setBearerName(String bearerName) {
        this.bearerName = bearerName;
    }

    public String getToDistinctName() {
        return toDistinctName;
    }

    public void setToDistinctName(String toDistinctName) {
        this.toDistinctName = toDistinctName;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getShipperName() {
        return shipperName;
    }

    public void setShipperName(String shipperName) {
        this.shipperName = shipperName;
    }

    public String getFromProvinceName() {
        return fromProvinceName;
    }

    public void setFromProvinceName(String fromProvinceName) {
        this.fromProvinceName = fromProvinceName;
    }

    public String getReceiveCityId() {
        return receiveCityId;
    }

    public void setReceiveCityId(String receiveCityId) {
        this.receiveCityId = receiveCityId;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getFromProvinceId() {
        return fromProvinceId;
    }

    public void setFromProvinceId(String fromProvinceId) {
        this.fromProvinceId = fromProvinceId;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getReceiveProvinceId() {
        return receiveProvinceId;
    }

    public void setReceiveProvinceId(String receiveProvinceId) {
        this.receiveProvinceId = receiveProvinceId;
    }

    public String getToProvinceName() {
        return toProvinceName;
    }

    public void setToProvinceName(String toProvinceName) {
        this.toProvinceName = toProvinceName;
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

    public String getOrderNumber() {
        return orderNumber;
    }

    /**
     * Stores the value as given, including null, replacing any earlier number.
     */
    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getIsOrderUser() {
        return isOrderUser;
    }

    public void setIsOrderUser(String isOrderUser) {
        this.isOrderUser = isOrderUser;
    }

    /**
     * The reason text is stored regardless of the current orderStatus or order_status value.
     */
    public String getCancleReason() {
        return cancleReason;
    }

    public void setCancleReason(String cancleReason) {
        this.cancleReason = cancleReason;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getMyprePrice() {
        return myprePrice;
    }

    public void setMyprePrice(String myprePrice) {
        this.myprePrice = myprePrice;
    }

    public String getMyweight() {
        return myweight;
    }

    public void setMyweight(String myweight) {
        this.myweight = myweight;
    }

}
