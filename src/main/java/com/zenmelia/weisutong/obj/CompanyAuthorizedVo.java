/*
 * Carries one company verification request and its review as serializable text. It holds the
 * applicant member, road-transport and business licence image references, the business person's
 * name, and a three-state status. It also holds the reviewer, the review, creation and application
 * times, a failure reason and a name. Accessors only read and write fields, so the class keeps no
 * rule linking status, reason and reviewer.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

public class CompanyAuthorizedVo implements Serializable {
    private String audioTime; //  审核时间
    private String audioUser; // 审核人
    private String tid; // 主键id
    private String consumerId; // 会员id
    /**
     * Because the status is text, callers check it against "0", "1" or "2". Other strings pass
     * through the setter unchanged.
     */
    private String audioStatus; // 审核状态（0：待审核;1:审核通过;2：审核失败）
    private String createTime; // 创建时间
    private String roadIcon; //公路运营证
    private String businessIcon; //营业执照
    private String businessManName; //营业姓名
    /**
     * The reason is not cleared when audioStatus changes, so a record moved from failed to
     * approved keeps its old reason unless the caller resets it.
     */
    private String reason;//审核失败原因
    private String applyTime; // 申请时间
    /**
     * This field is separate from businessManName, and setting one leaves the other unchanged.
     */
    private String name;

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAudioUser() {
        return audioUser;
    }

    public void setAudioUser(String audioUser) {
        this.audioUser = audioUser;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The licence fields hold strings whose form this class does not check.
     */
    public String getRoadIcon() {
        return roadIcon;
    }

    public void setRoadIcon(String roadIcon) {
        this.roadIcon = roadIcon;
    }


    public String getAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(String audioStatus) {
        this.audioStatus = audioStatus;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    public String getBusinessIcon() {
        return businessIcon;
    }

    public void setBusinessIcon(String businessIcon) {
        this.businessIcon = businessIcon;
    }

    public String getBusinessManName() {
        return businessManName;
    }

    public void setBusinessManName(String businessManName) {
        this.businessManName = businessManName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
