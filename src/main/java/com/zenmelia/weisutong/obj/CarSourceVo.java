/*
 * Describes one vehicle-source listing for serialization. It covers the vehicle (plate, type,
 * length, tonnage, review status) and its owning member. It also covers a route given as province,
 * city and district ids plus names and a detail address at each end. The rest are a goods kind and
 * the owner's name, phone, score and order total. Every field is a String and every setter stores
 * its argument as given, so numeric values such as tonnage or score arrive as text and must be
 * parsed by the caller. Ids and their display names are independent fields, and nothing here keeps
 * them matched.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * The class overrides neither equals nor hashCode, so object identity rather than tid decides
 * equality in sets and maps.
 */
public class CarSourceVo implements Serializable {
  private String tid; // 主键id
    private String consumerId; // 会员id
    private String carNumber; // 车牌号
    private String carType; // 车类型
    private String carLength; // 车辆长度
    /**
     * Length and tonnage are text, and comparing two such strings orders them by character, not
     * size. For example, "9.6" sorts after "30" because '9' comes after '3'.
     */
    private String carSave; // 车吨位
    private String  createTime; //创建时间
    /**
     * This field is named caraudioStatus, so its accessors are getCaraudioStatus and
     * setCaraudioStatus. Compare it with the string "1" rather than a number.
     */
    private String  caraudioStatus; //0：待审核;1:审核通过;2：审核失败
    private String  fromCityId; // 始发城市id
    private String  receiveCityId; // 结束城市 id
    private String  fromDistrictId; // 始发区县id
    private String  receiveDistrictId; // 结束区县id
    private String  fromAddress; // 始发详细地址
    private String  receiveAddress; // 结束详细地址
    private String  fromProvinceId; // 始发省id
    private String  receiveProvinceId; // 结束省id
    /**
     * Each name field is set on its own: changing fromDistrictId leaves fromDistrictIdname
     * unchanged.
     */
    private String  fromDistrictIdname; // 始发区id名称
    private String  receiveDistrictIdname; // 结束区县id 名称
    private String  receiveProvinceIdname; // 结束省id 名称
    private String  receiveCityIdname; //结束市id 名称
    private String  fromProvinceIdname; // 始发省id名称
    private String  fromCityIdname; // 始发城市id名称
    private String kindgoods; // 货物种类
    /**
     * The owner's name, mobile, score and order total travel in the same object as the vehicle
     * data, and nothing links them to consumerId.
     */
    private String consumername; // 货主名字
    private String consumermobile; // 货主电话
    /**
     * Score and order total have no format rule here. Whatever string is set, including null, is
     * kept unchanged.
     */
    private String consumerscore ;
    private String consumerordertotal;
    public String getConsumername() {
        return consumername;
    }

    public void setConsumername(String consumername) {
        this.consumername = consumername;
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
    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarLength() {
        return carLength;
    }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getCarSave() {
        return carSave;
    }

    public void setCarSave(String carSave) {
        this.carSave = carSave;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFromCityId() {
        return fromCityId;
    }

    public void setFromCityId(String fromCityId) {
        this.fromCityId = fromCityId;
    }

    public String getCaraudioStatus() {
        return caraudioStatus;
    }

    /**
     * The parameter is named audioStatus, but it writes caraudioStatus. This class has no separate
     * audioStatus field.
     */
    public void setCaraudioStatus(String audioStatus) {
        this.caraudioStatus = audioStatus;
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

    public String getKindgoods() {
        return kindgoods;
    }

    public void setKindgoods(String kindgoods) {
        this.kindgoods = kindgoods;
    }

    public String getConsumermobile() {
        return consumermobile;
    }

    public void setConsumermobile(String consumermobile) {
        this.consumermobile = consumermobile;
    }

    public String getConsumerscore() {
        return consumerscore;
    }

    public void setConsumerscore(String consumerscore) {
        this.consumerscore = consumerscore;
    }

    public String getConsumerordertotal() {
        return consumerordertotal;
    }

    public void setConsumerordertotal(String consumerordertotal) {
        this.consumerordertotal = consumerordertotal;
    }
}
