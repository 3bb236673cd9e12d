/*
 * Holds one saved contact-vehicle entry as text: a record id, a member id, a plate number, contact
 * name and phone, a delivery and loading note, assigned and vehicle tonnage, and a creation time.
 * It also holds a boolean selection flag. The flag starts false and is not transient, so it is
 * written and restored along with the data when the object is serialized.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

public class CaruserVo implements  Serializable {
    private String tid; // 主键id
    /**
     * The 1-suffixed names carry through to the accessors, such as getConsumerId1 and
     * getCarnember1, so callers must use those exact spellings.
     */
    private String consumerId1; // 用户id
    private String carnember1; // 车牌号
    private String consumer1Name; // 联系人
    private String phoneNumber;// 收藏联系人电话号码
    private String carSend; //送货装卸
    /**
     * Both tonnage values are stored as text. Compared as strings, "10" sorts before "5", so
     * numeric checks need parsing first.
     */
    private String sendWeights; //配货吨位
    private String createTime; // 时间
    private String carSave;// 车吨位

    private boolean selected; //是否被选中
    /**
     * Boolean accessors follow the is-prefix form, so the getter is isSelected rather than
     * getSelected.
     */
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCarSend() {
        return carSend;
    }

    public void setCarSend(String carSend) {
        this.carSend = carSend;
    }

    public String getCarSave() { return carSave;}

    public void setCarSave(String carSave) {
        this.carSave = carSave;
    }

    public String getSendWeights() {
        return sendWeights;
    }

    public void setSendWeights(String sendWeights) {
        this.sendWeights = sendWeights;
    }

    public String getConsumerId1() {
        return consumerId1;
    }

    public void setConsumerId1(String consumerId1) {
        this.consumerId1 = consumerId1;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getConsumer1Name() {
        return consumer1Name;
    }

    public void setConsumer1Name(String consumer1Name) {
        this.consumer1Name = consumer1Name;
    }

    public String getCarnember1() {
        return carnember1;
    }

    public void setCarnember1(String carnember1) {
        this.carnember1 = carnember1;
    }

    public String getPhoneNumber() { return  phoneNumber; }

    public void  setPhoneNumber(String phoneNumber) {
        this.phoneNumber  = phoneNumber;
    }

}
