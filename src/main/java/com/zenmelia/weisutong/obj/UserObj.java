/*
 * Logged-in user's profile with three nested certification records. Every field has a getter and a
 * setter, so the object can be filled from a server reply and then updated in place, and being
 * Serializable it can be passed whole between screens.
 */
package com.zenmelia.weisutong.obj;

import java.io.Serializable;

/**
 * 登录用户信息，含个人、企业、车辆认证
 */
public class UserObj implements Serializable {
	private String tid;// 用户ID
	private String mobile;// 手机号
	private String name;// 昵称
	/**
	 * HomeActivity builds the vehicle-owner personal center only when this equals "2"; any other
	 * value, null included, gets the shipper center.
	 */
	private String type;// 用户类型 1货主 2车主
	private String token;// 登录令牌
	private String createTime;// 注册时间
	/**
	 * A string code, so test it with equals rather than parsing it as a number.
	 */
	private String goodsMark;// 是否已设置常跑货物 0未设置
	private String kindGoods;// 常跑货物
	private String totalCommentRate;// 综合评分
	/**
	 * Primitive int, so a count that is never assigned reads as 0 rather than null.
	 */
	private int invertCount;// 未处理的邀请数
	/**
	 * The three certification objects are independent, and each stays null when nothing assigns
	 * it, so check before dereferencing.
	 */
	private PersonAuthorizedVo personAuthorized;// 个人认证
	private CompanyAuthorizedVo companyAuthorizedVo;// 企业认证
	private CarAuthorizedVo carAuthorizedVo;// 车辆认证

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getGoodsMark() {
		return goodsMark;
	}

	public void setGoodsMark(String goodsMark) {
		this.goodsMark = goodsMark;
	}

	public String getKindGoods() {
		return kindGoods;
	}

	public void setKindGoods(String kindGoods) {
		this.kindGoods = kindGoods;
	}

	public String getTotalCommentRate() {
		return totalCommentRate;
	}

	public void setTotalCommentRate(String totalCommentRate) {
		this.totalCommentRate = totalCommentRate;
	}

	public int getInvertCount() {
		return invertCount;
	}

	public void setInvertCount(int invertCount) {
		this.invertCount = invertCount;
	}

	public PersonAuthorizedVo getPersonAuthorized() {
		return personAuthorized;
	}

	public void setPersonAuthorized(PersonAuthorizedVo personAuthorized) {
		this.personAuthorized = personAuthorized;
	}

	public CompanyAuthorizedVo getCompanyAuthorizedVo() {
		return companyAuthorizedVo;
	}

	public void setCompanyAuthorizedVo(CompanyAuthorizedVo companyAuthorizedVo) {
		this.companyAuthorizedVo = companyAuthorizedVo;
	}

	public CarAuthorizedVo getCarAuthorizedVo() {
		return carAuthorizedVo;
	}

	public void setCarAuthorizedVo(CarAuthorizedVo carAuthorizedVo) {
		this.carAuthorizedVo = carAuthorizedVo;
	}
}
