/*
 * Holds one identity record as serializable strings that are written and read only through plain
 * accessors; these neither check nor convert values, and each getter returns just its own field,
 * null until set.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 发货人认证和承运人认证
 */
public class PersonAuthorizedVo implements Serializable {
    /**
     * No serialVersionUID is declared, so changing the set of fields or methods changes the
     * computed one, and older serialized copies then fail to load.
     */
    private String idcard;
    private String createTime;
    private String frontIcon;
    private String backIcon;
    private String tid;
    /**
     * applyTime and createTime are separate values and are never compared or ordered here.
     */
    private String applyTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(String audioTime) {
        this.audioTime = audioTime;
    }

    private String name;
    private String reason;
    /**
     * Kept as text. This class holds no rule about which values it may take or how it relates to
     * reason, audioTime or audioUser.
     */
    private String audioStatus;
    private String audioTime;

    public String getAudioUser() {
        return audioUser;
    }

    public void setAudioUser(String audioUser) {
        this.audioUser = audioUser;
    }

    private String audioUser;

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

    private String consumerId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFrontIcon() {
        return frontIcon;
    }

    public void setFrontIcon(String frontIcon) {
        this.frontIcon = frontIcon;
    }

    public String getBackIcon() {
        return backIcon;
    }

    public void setBackIcon(String backIcon) {
        this.backIcon = backIcon;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(String audioStatus) {
        this.audioStatus = audioStatus;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }
}
