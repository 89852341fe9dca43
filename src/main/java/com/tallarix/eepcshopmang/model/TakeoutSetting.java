/*
 * Holds takeout configuration: an id, a name, a fee and a starting price as Strings, two delivery
 * type strings and an int flag. Getters and setters pass values through unchanged, so a fee or
 * price that must be used as a number has to be parsed by the caller.
 */
package com.tallarix.eepcshopmang.model;

/**
 * desc : 外卖配置
 */
public class TakeoutSetting {

	private String id;
	private String name;
	private String distribution_fee;//平台配送费
	private String starting_price;//起送价格
	/**
	 * delivery_type and delivery_types are separate fields and nothing here keeps them in step, so
	 * setting one leaves the other unchanged.
	 */
	private String delivery_type;
	private String delivery_types;
	/**
	 * This is the only int field, so it reads 0 rather than null until it is set.
	 */
	private int is_takeway;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDistribution_fee() {
		return distribution_fee;
	}

	public void setDistribution_fee(String distribution_fee) {
		this.distribution_fee = distribution_fee;
	}

	public String getStarting_price() {
		return starting_price;
	}

	public void setStarting_price(String starting_price) {
		this.starting_price = starting_price;
	}

	public String getDelivery_type() {
		return delivery_type;
	}

	public void setDelivery_type(String delivery_type) {
		this.delivery_type = delivery_type;
	}

	public String getDelivery_types() {
		return delivery_types;
	}

	public void setDelivery_types(String delivery_types) {
		this.delivery_types = delivery_types;
	}

	public int getIs_takeway() {
		return is_takeway;
	}

	public void setIs_takeway(int is_takeway) {
		this.is_takeway = is_takeway;
	}
}
