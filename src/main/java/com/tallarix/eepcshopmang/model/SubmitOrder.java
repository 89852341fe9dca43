/*
 * Holds the data of an order about to be submitted: phone and remark, order, payment and discount
 * amounts as Strings, two coupon ids with their discount amounts, promotion text, a list of
 * discount label/value rows, a coupon flag and the merchant. It only stores and returns values. No
 * amount is computed from another, so totalDiscountMoney and pay_money stay whatever was last set,
 * even if the order amount or a coupon amount changes.
 */
package com.tallarix.eepcshopmang.model;

import java.util.List;

public class SubmitOrder {
	private String actually;
	private String phone;
	private String remark;
	private String order_money;
	private String pay_money;
	private String totalDiscountMoney;
	/*
	满减卡
	 */
	private String mjqid ="0";
	/**
	 * Has no initializer, so it is null while mjqid still holds its default "0"; the same holds
	 * for xjqid_discount_money.
	 */
	private String mjqid_discount_money;
	private String xjqid ="0";
	private String xjqid_discount_money;

	private String shopPromotions;
	/**
	 * The setter stores the list reference it is given, so later changes made through the caller's
	 * list show up here too.
	 */
	private List<LabelValue> discountLabelValues;
	/**
	 * This is a primitive boolean, so it reads false until it is set.
	 */
	private boolean hasCoupons;
	private Merchant merchant;

	public Merchant getMerchant() {
		return merchant;
	}

	public void setMerchant(Merchant merchant) {
		this.merchant = merchant;
	}

	public String getMjqid_discount_money() {
		return mjqid_discount_money;
	}

	public void setMjqid_discount_money(String mjqid_discount_money) {
		this.mjqid_discount_money = mjqid_discount_money;
	}

	public String getXjqid_discount_money() {
		return xjqid_discount_money;
	}

	public void setXjqid_discount_money(String xjqid_discount_money) {
		this.xjqid_discount_money = xjqid_discount_money;
	}

	public String getMjqid() {
		return mjqid;
	}

	public void setMjqid(String mjqid) {
		this.mjqid = mjqid;
	}

	public String getXjqid() {
		return xjqid;
	}

	public void setXjqid(String xjqid) {
		this.xjqid = xjqid;
	}

	public String getShopPromotions() {
		return shopPromotions;
	}

	public void setShopPromotions(String shopPromotions) {
		this.shopPromotions = shopPromotions;
	}

	public String getActually() {
		return actually;
	}

	public void setActually(String actually) {
		this.actually = actually;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrder_money() {
		return order_money;
	}

	public void setOrder_money(String order_money) {
		this.order_money = order_money;
	}

	public String getPay_money() {
		return pay_money;
	}

	public void setPay_money(String pay_money) {
		this.pay_money = pay_money;
	}

	public String getTotalDiscountMoney() {
		return totalDiscountMoney;
	}

	public void setTotalDiscountMoney(String totalDiscountMoney) {
		this.totalDiscountMoney = totalDiscountMoney;
	}

	public List<LabelValue> getDiscountLabelValues() {
		return discountLabelValues;
	}

	public void setDiscountLabelValues(List<LabelValue> discountLabelValues) {
		this.discountLabelValues = discountLabelValues;
	}

	public boolean isHasCoupons() {
		return hasCoupons;
	}

	public void setHasCoupons(boolean hasCoupons) {
		this.hasCoupons = hasCoupons;
	}
}
