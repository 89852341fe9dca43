/*
 * Holds three amounts as Strings with plain getters and setters. UserInfo has fields with the same
 * three names, but nothing in this class links or copies values between the two.
 */
package com.tallarix.eepcshopmang.model;

/**
 * desc : 用户资产
 */
public class UserAssets {
	private String money;//云余量
	private String share_goods_dis;//普通商品分销金额
	private String share_business_dis;//店铺分销金额

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getShare_goods_dis() {
		return share_goods_dis;
	}

	public void setShare_goods_dis(String share_goods_dis) {
		this.share_goods_dis = share_goods_dis;
	}

	public String getShare_business_dis() {
		return share_business_dis;
	}

	public void setShare_business_dis(String share_business_dis) {
		this.share_business_dis = share_business_dis;
	}
}
