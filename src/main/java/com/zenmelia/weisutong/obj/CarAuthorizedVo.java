/*
 * Carries one vehicle verification request and its review outcome as serializable text. It holds
 * the applicant member, the plate and trailer numbers, vehicle type, tonnage and body length, two
 * licence image references, and a three-state review status. It also holds the reviewer, the
 * review time, a failure reason, and the creation and application times. Accessors only get and
 * set fields without validation, so nothing ties reason to a failed status or the reviewer fields
 * to a finished review. Unset fields are null.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

public class CarAuthorizedVo implements Serializable {
    private String audioTime; //  审核时间
    private String audioUser; // 审核人
    private String tid; // 主键id
    private String consumerId; // 会员id
    private String carNumber; // 车牌号
    private String trailerNumber; // 挂车牌号
    private String carType; // 车类型
    /**
     * Tonnage and length are text: a value like "12.5" is stored exactly as given, and any
     * arithmetic on it needs parsing by the caller.
     */
    private String carSave; // 吨位
    /**
     * Because the status is a string, comparisons must use "0", "1" or "2" as text. The setter
     * accepts any other value unchanged.
     */
    private String audioStatus; // 审核状态（0：待审核;1:审核通过;2：审核失败）
    /**
     * The licence fields hold strings whose form this class does not check or load.
     */
    private String operatingIcon; //运营证
    private String travelIcon; // 行驶证
    private String carLength; // 车厢长度
    private String createTime; // 创建时间
    /**
     * The reason is independent of audioStatus and is not cleared when the status changes.
     */
    private String reason;//审核失败原因
    private String applyTime; // 申请时间

    public String getReason() { return reason; }

    public void setReason(String reason) { this.reason = reason; }

    public String getAudioUser() { return audioUser; }

    public void setAudioUser(String audioUser) { this.audioUser = audioUser; }

    public String getCarNumber() { return carNumber; }

    public void setCarNumber(String carNumber) { this.carNumber = carNumber; }

    public String getTid() { return tid; }

    public void setTid(String tid) { this.tid = tid; }

    public String getConsumerId() { return consumerId; }

    public void setConsumerId(String consumerId) { this.consumerId = consumerId; }

    public String getCreateTime() { return createTime; }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCarLength() { return carLength; }

    public void setCarLength(String carLength) {
        this.carLength = carLength;
    }

    public String getTravelIcon() { return travelIcon; }

    public void setTravelIcon(String travelIcon) {
        this.travelIcon = travelIcon;
    }
    public String getTrailerNumber() {
        return trailerNumber;
    }

    public void setTrailerNumber(String trailerNumber) {
        this.trailerNumber = trailerNumber;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarSave() {
        return carSave;
    }

    public void setCarSave(String carSave) {
        this.carSave = carSave;
    }

    public String getAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(String audioStatus) {
        this.audioStatus = audioStatus;
    }

    public String getOperatingIcon() {
        return operatingIcon;
    }

    public void setOperatingIcon(String operatingIcon) {
        this.operatingIcon = operatingIcon;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
