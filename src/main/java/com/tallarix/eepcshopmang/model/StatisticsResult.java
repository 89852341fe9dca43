/*
 * Carries eight statistics values, counts and amounts alike, each stored as a String with a
 * matching getter and setter. Nothing is parsed here, so callers get back exactly the text that
 * was set and must parse it for any arithmetic. A field that was never set reads as null, not 0.
 */
package com.tallarix.eepcshopmang.model;

public class StatisticsResult {
	/**
	 * Counts are Strings like the amounts below, so an unset count is null and callers must handle
	 * null before parsing.
	 */
	private String order_count;
	private String goods_sales_count;
	private String order_user_count;
	private String profit_amount;
	private String dis_amount;
	private String day_amount;
	private String month_amount;
	private String lock_amount;

	public String getOrder_count() {
		return order_count;
	}

	public void setOrder_count(String order_count) {
		this.order_count = order_count;
	}

	public String getGoods_sales_count() {
		return goods_sales_count;
	}

	public void setGoods_sales_count(String goods_sales_count) {
		this.goods_sales_count = goods_sales_count;
	}

	public String getOrder_user_count() {
		return order_user_count;
	}

	public void setOrder_user_count(String order_user_count) {
		this.order_user_count = order_user_count;
	}

	public String getProfit_amount() {
		return profit_amount;
	}

	public void setProfit_amount(String profit_amount) {
		this.profit_amount = profit_amount;
	}

	public String getDis_amount() {
		return dis_amount;
	}

	public void setDis_amount(String dis_amount) {
		this.dis_amount = dis_amount;
	}

	public String getDay_amount() {
		return day_amount;
	}

	public void setDay_amount(String day_amount) {
		this.day_amount = day_amount;
	}

	public String getMonth_amount() {
		return month_amount;
	}

	public void setMonth_amount(String month_amount) {
		this.month_amount = month_amount;
	}

	public String getLock_amount() {
		return lock_amount;
	}

	public void setLock_amount(String lock_amount) {
		this.lock_amount = lock_amount;
	}
}
