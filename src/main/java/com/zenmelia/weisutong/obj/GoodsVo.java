/*
 * A serializable value object that carries one freight listing as plain strings: contact and
 * publisher details, origin and destination as code and name pairs, vehicle needs, pricing and
 * payment terms, review state, and a quote state and quote ID. It holds no logic. Every field
 * starts as null, and each setter stores its argument exactly as given, with no parsing, trimming
 * or checks. Callers must therefore convert and validate values such as weights, prices, ratios
 * and times themselves. Getters return the stored reference unchanged, and no method depends on
 * another being called first.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * Because the class is Serializable, any field added here must also be a serializable type; all
 * current fields are String.
 */
public class GoodsVo implements Serializable {
	private String goodsUserMobile;//货源发布人修改人电话
	private String name;//联系人
	private String reason;//取消原因
	private String tid;//物流信息ID（订单表ID）
	private String carLength;//车长
	private String audioUser;//审核人
	private String audioTime;//审核时间
	private String carType;//车型
	/**
	 * Holds the ID of a consumer as text. The class ties it to no other field, so which consumer
	 * it names depends on the code that fills the object.
	 */
	private String consumerId;
	private String remark;// 备注
	private String createTime;//货源信息创建时间
	/**
	 * The advance amount and the ratio on the next line are both kept as text. Nothing here keeps
	 * them consistent, so for example prePrice can be set while precent stays null.
	 */
	private String prePrice;  //预付款
	private String precent;//预付款比例
	private String carTime;//提车时间
	/**
	 * Stored apart from sendWeight further down. Neither value is derived from the other, so each
	 * must be set on its own.
	 */
	private String weight;//货物重量
	/**
	 * Origin and destination are held twice: as codes in these Id fields and as names in the Name
	 * fields below. No method links the two sets, so changing a code leaves the matching name as
	 * it was.
	 */
	private String fromCityId;//发货地址城市编码
	private String fromProvinceId;//发货地址省份编码
	private String receiveDistrictId;//收货地址地区编码
	private String fromDistrictId;//发货地址地区编码
	private String fromAddress;//发货地址
	private String receiveCityId;//收货地址城市编码
	private String receiveAddress;//收货地址
	private String receiveProvinceId;//收货地址省份编码
	private String companyName;//单位名称
	private String balanceType;//结算方式
	private String payType;//付款方式
	private String sendWeight;//发货重量
	private String goodscount;//货物数量
	private String offerType;//报价类型
	
	private String consumerName;// 发货人
	private String consumerMobile;// 发货人电话
	private String toCityName;// 收货地址市
	/**
	 * A string flag, not a boolean. The values it may hold are set by callers and are not checked
	 * here.
	 */
	private String canOffer;//能否报价
	private String toProvinceName;// 收货地址省
	private String fromProvinceName;// 发货地址省
	private String toDistinctName;// 收货地址区
	private String consumerPersonAudioStatus;// 货源认证
	private String consumerCompanyAudioStatus;// 货源公司认证
	private String fromCityName;// 发货地址市
	/**
	 * A review status kept separately from the person and company statuses above. None of the
	 * three is computed from the others.
	 */
	private String audioStatus;
	private String fromDistinctName;// 发货地址区
	/**
	 * The quote status and the quote ID on the next line are independent of tid, which the note
	 * above ties to the order table.
	 */
	private String offerStatus;//报价状态
	private String offerId;//报价ID
	
	
	
	
	/**
	 * Like every getter here, this returns null until the matching setter has run, because no
	 * constructor or initializer assigns any field.
	 */
	public String getOfferId() {
		return offerId;
	}

	/**
	 * Stores the reference as passed. Null and empty strings are both accepted.
	 */
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	public String getOfferStatus() {
		return offerStatus;
	}

	public void setOfferStatus(String offerStatus) {
		this.offerStatus = offerStatus;
	}

	public String getGoodsUserMobile() {
		return goodsUserMobile;
	}

	public void setGoodsUserMobile(String goodsUserMobile) {
		this.goodsUserMobile = goodsUserMobile;
	}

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

	public String getAudioUser() {
		return audioUser;
	}

	public void setAudioUser(String audioUser) {
		this.audioUser = audioUser;
	}

	public String getAudioTime() {
		return audioTime;
	}

	public void setAudioTime(String audioTime) {
		this.audioTime = audioTime;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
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

	public String getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

	public String getPrecent() {
		return precent;
	}

	/**
	 * The ratio is stored as given. Its range is not checked, and it is not compared against
	 * prePrice.
	 */
	public void setPrecent(String precent) {
		this.precent = precent;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getConsumerName() {
		return consumerName;
	}

	public void setConsumerName(String consumerName) {
		this.consumerName = consumerName;
	}

	public String getConsumerMobile() {
		return consumerMobile;
	}

	public void setConsumerMobile(String consumerMobile) {
		this.consumerMobile = consumerMobile;
	}

	public String getToCityName() {
		return toCityName;
	}

	public void setToCityName(String toCityName) {
		this.toCityName = toCityName;
	}

	public String getCanOffer() {
		return canOffer;
	}

	public void setCanOffer(String canOffer) {
		this.canOffer = canOffer;
	}

	public String getToProvinceName() {
		return toProvinceName;
	}

	public void setToProvinceName(String toProvinceName) {
		this.toProvinceName = toProvinceName;
	}

	/**
	 * The accessor pairs do not follow field order. This pair, for example, belongs to a field
	 * declared near the end of the list.
	 */
	public String getFromDistinctName() {
		return fromDistinctName;
	}

	public void setFromDistinctName(String fromDistinctName) {
		this.fromDistinctName = fromDistinctName;
	}

	public String getConsumerPersonAudioStatus() {
		return consumerPersonAudioStatus;
	}

	public void setConsumerPersonAudioStatus(String consumerPersonAudioStatus) {
		this.consumerPersonAudioStatus = consumerPersonAudioStatus;
	}

	public String getToDistinctName() {
		return toDistinctName;
	}

	public void setToDistinctName(String toDistinctName) {
		this.toDistinctName = toDistinctName;
	}

	public String getConsumerCompanyAudioStatus() {
		return consumerCompanyAudioStatus;
	}

	public void setConsumerCompanyAudioStatus(String consumerCompanyAudioStatus) {
		this.consumerCompanyAudioStatus = consumerCompanyAudioStatus;
	}

	public String getFromProvinceName() {
		return fromProvinceName;
	}

	public void setFromProvinceName(String fromProvinceName) {
		this.fromProvinceName = fromProvinceName;
	}

	public String getFromCityName() {
		return fromCityName;
	}

	public void setFromCityName(String fromCityName) {
		this.fromCityName = fromCityName;
	}

	public String getAudioStatus() {
		return audioStatus;
	}

	public void setAudioStatus(String audioStatus) {
		this.audioStatus = audioStatus;
	}

	public String getReceiveProvinceId() {
		return receiveProvinceId;
	}

	public void setReceiveProvinceId(String receiveProvinceId) {
		this.receiveProvinceId = receiveProvinceId;
	}

	public String getFromProvinceId() {
		return fromProvinceId;
	}

	public void setFromProvinceId(String fromProvinceId) {
		this.fromProvinceId = fromProvinceId;
	}

	public String getReceiveDistrictId() {
		return receiveDistrictId;
	}

	public void setReceiveDistrictId(String receiveDistrictId) {
		this.receiveDistrictId = receiveDistrictId;
	}

	public String getFromDistrictId() {
		return fromDistrictId;
	}

	public void setFromDistrictId(String fromDistrictId) {
		this.fromDistrictId = fromDistrictId;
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

	public String getReceiveCityId() {
		return receiveCityId;
	}

	public void setReceiveCityId(String receiveCityId) {
		this.receiveCityId = receiveCityId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getBalanceType() {
		return balanceType;
	}

	public void setBalanceType(String balanceType) {
		this.balanceType = balanceType;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getSendWeight() {
		return sendWeight;
	}

	public void setSendWeight(String sendWeight) {
		this.sendWeight = sendWeight;
	}

	/**
	 * The accessor names keep the field's lower-case c, so bean-based mapping sees the property as
	 * goodscount, not goodsCount.
	 */
	public String getGoodscount() {
		return goodscount;
	}

	public void setGoodscount(String goodscount) {
		this.goodscount = goodscount;
	}

	public String getOfferType() {
		return offerType;
	}

	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}

}
