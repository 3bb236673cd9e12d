/*
 * Carries one review of an order as strings: the author and the member being rated, the order id,
 * three ratings, the text, the author's name and the time. Accessors store and return values
 * unchanged, so the range and one-decimal format stated for the ratings are not enforced here.
 * Unset fields are null.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

public class CommentsVo implements Serializable {
    private String tid; // 主键id
    private String consumerId; // 评论人ID
    /**
     * Nothing checks that consumerId and bearer differ, so a record can name the same member as
     * author and subject.
     */
    private String bearer; // 被评论人id
    private String orderId; // 订单ID
    /**
     * A rating like "4.5" is kept as text. A value such as "7" or "abc" is stored just the same,
     * so callers doing arithmetic must parse and range-check each rating.
     */
    private String priceRate; // 准时到达评分（总体规划为5分 0-5取1位小数,数字）
    private String travelRate;// 行车安全评分（总体规划为5分 0-5取1位小数,数字）
    private String serviceRate;  // 服务评分（总体规划为5分 0-5取1位小数,数字）
    private String createTime; //评论时间
    private String consumerName;//评论者名字
    private String content;//评论内容
    /**
     * The content and the author's name are plain strings, with no length limit or trimming
     * applied by the setters.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getConsumerName() {
        return consumerName;
    }

    public void setConsumerName(String consumerName) {
        this.consumerName = consumerName;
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

    public String getBearer() {
        return bearer;
    }

    public void setBearer(String bearer) {
        this.bearer = bearer;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPriceRate() {
        return priceRate;
    }

    public void setPriceRate(String priceRate) {
        this.priceRate = priceRate;
    }

    public String getTravelRate() { return travelRate; }

    public void setTravelRate(String travelRate) {
        this.travelRate = travelRate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(String serviceRate) {
        this.serviceRate = serviceRate;
    }
}
