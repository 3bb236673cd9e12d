/*
 * A serializable value object for one quote on a freight listing. It combines the quote's own data
 * with details copied from the listing, its publisher and its locations, plus the quoting user's
 * verification and rating. Every field is a String that starts as null. Setters store what they
 * are given and getters return it, with no parsing or checks, so callers must convert numeric and
 * time values. No method depends on another being called first.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

public class OfferVo implements Serializable {
	/**
	 * Here tid is the quote ID, while in the goods object a field with the same name is noted as
	 * the order ID. Map values by class, not by field name.
	 */
	private String tid;//报价ID
	private String consumerId;//报价人
	private String createTime;//报价时间
	/**
	 * Links the quote to its listing. Nothing checks that the listing fields copied below match
	 * this ID.
	 */
	private String goodsId;//货源ID
	private String carTime;//提车时间
	private String weight;//重量
	private String prePrice;//预付款
	private String goodsName;//货物名称 
	
	private String toCityName;// 收货城市 
	private String toDistinctName;// 收货区 
	
	private String consumerType;//用户类型
	private String companyAuthorized;// 企业认证 
	private String fromDistinctName;// 发货区 
	private String toProvinceName;// 收货省 
	private String fromCityName;// 发货市 
	/**
	 * The publisher's name and phone are in goodsUserName and goodsUserMobile. The quoter's are in
	 * consumerName and consumerMobile. Mixing these up swaps the two parties.
	 */
	private String goodsUserName;// 发货人 
	private String fromProvinceName;// 发货省 
	/**
	 * The listing status and the quote status on the next line are separate strings, and nothing
	 * here keeps them in step.
	 */
	private String goodsStatus;//货源状态
	private String offerStatus;//报价状态
	private String personAuthorized;//个人认证
	/**
	 * The rating is kept as text, so any numeric comparison needs the caller to parse it first.
	 */
	private String totalCommentRate;//信誉等级
	private String consumerName;// 报价员 
	private String consumerMobile;// 报价人电话
	private String goodsUserMobile;//货源发布人修改人电话
	private String companyName;//公司名称
	
	/**
	 * The accessors run in roughly reverse field order, starting with the last declared field.
	 */
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getGoodsUserMobile() {
		return goodsUserMobile;
	}

	public void setGoodsUserMobile(String goodsUserMobile) {
		this.goodsUserMobile = goodsUserMobile;
	}

	public String getConsumerMobile() {
		return consumerMobile;
	}

	public void setConsumerMobile(String consumerMobile) {
		this.consumerMobile = consumerMobile;
	}

	public String getConsumerName() {
		return consumerName;
	}

	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}

	public String getTotalCommentRate() {
		return totalCommentRate;
	}

	public void setTotalCommentRate(String totalCommentRate) {
		this.totalCommentRate = totalCommentRate;
	}

	public String getPersonAuthorized() {
		return personAuthorized;
	}

	public void setPersonAuthorized(String personAuthorized) {
		this.personAuthorized = personAuthorized;
	}

	public String getOfferStatus() {
		return offerStatus;
	}

	public void setOfferStatus(String offerStatus) {
		this.offerStatus = offerStatus;
	}

	public String getGoodsStatus() {
		return goodsStatus;
	}

	public void setGoodsStatus(String goodsStatus) {
		this.goodsStatus = goodsStatus;
	}

	public String getFromProvinceName() {
		return fromProvinceName;
	}

	public void setFromProvinceName(String fromProvinceName) {
		this.fromProvinceName = fromProvinceName;
	}

	public String getGoodsUserName() {
		return goodsUserName;
	}

	public void setGoodsUserName(String goodsUserName) {
		this.goodsUserName = goodsUserName;
	}

	public String getFromCityName() {
		return fromCityName;
	}

	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}

	public String getToProvinceName() {
		return toProvinceName;
	}

	public void setToProvinceName(String toProvinceName) {
		this.toProvinceName = toProvinceName;
	}

	public String getFromDistinctName() {
		return fromDistinctName;
	}

	public void setFromDistinctName(String fromDistinctName) {
		this.fromDistinctName = fromDistinctName;
	}

	public String getCompanyAuthorized() {
		return companyAuthorized;
	}

	public void setCompanyAuthorized(String companyAuthorized) {
		this.companyAuthorized = companyAuthorized;
	}

	public String getConsumerType() {
		return consumerType;
	}

	public void setConsumerType(String consumerType) {
		this.consumerType = consumerType;
	}

	public String getToDistinctName() {
		return toDistinctName;
	}

	public void setToDistinctName(String toDistinctName) {
		this.toDistinctName = toDistinctName;
	}

	public String getToCityName() {
		return toCityName;
	}

	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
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

	public String getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

}
