/*
 * Groups one vehicle-list row as text: plate and trailer numbers, vehicle type, tonnage, the
 * member id, the driver's name, ID number and phone, and a favourite-record id. Unlike the other
 * classes here, it does not implement Serializable, so writing an instance with ObjectOutputStream
 * throws NotSerializableException. Its accessors only pass values in and out.
 */
package com.zenmelia.weisutong.obj;

public class CarListInfo {

    private String carNumber;  //车牌号
    private String trailerNumber;//挂车号码
    private String carType;  //车类型
    private String consumerId; // 会员id
    private String idcard; //身份证号
    private String driverTel; //司机电话号码
    private String driverName;//司机姓名
    private String carSave; //吨位
    /**
     * This id belongs to the favourite record, so it is distinct from the member id in consumerId.
     */
    private String tid; //车收藏 id

    public String getDriverName() { return driverName; }

    /**
     * Setters store values as given, with no trimming or format check on phone or ID numbers, and
     * null is accepted.
     */
    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getConsumerId() {
        return consumerId;
    }

    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    public String getTrailerNumber() {
        return trailerNumber;
    }

    public void setTrailerNumber(String trailerNumber) {
        this.trailerNumber = trailerNumber;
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

    public String getCarSave() { return carSave; }

    public void setCarSave(String carSave) {
        this.carSave = carSave;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getDriverTel() {
        return driverTel;
    }

    public void setDriverTel(String driverTel) {
        this.driverTel = driverTel;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
