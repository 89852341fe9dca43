/*
 * Holds purchase-note settings as plain fields, each with a getter and setter and no logic between
 * them. quick_refund, auto_retreat, shop_consumption and appointment_type start at 1 when an
 * instance is created, so a new instance reports 1 for them until a setter changes it.
 * effective_days and restriction_purchase start at 0, and appointment_text and reminder start at
 * null.
 */
package com.tallarix.eepcshopmang.model;

/**
 * desc : 购买须知
 */
public class PurchaseNotes {
	private int quick_refund = 1;//默认1
	private int auto_retreat = 1;//默认1
	private int shop_consumption = 1;//默认1
	/**
	 * With no initializer this reads 0 until set, unlike the flags above, and restriction_purchase
	 * below behaves the same way.
	 */
	private int effective_days;
	private int appointment_type = 1;//默认1
	private String appointment_text;
	private String reminder;
	private int restriction_purchase;

	public int getQuick_refund() {
		return quick_refund;
	}

	public void setQuick_refund(int quick_refund) {
		this.quick_refund = quick_refund;
	}

	public int getAuto_retreat() {
		return auto_retreat;
	}

	public void setAuto_retreat(int auto_retreat) {
		this.auto_retreat = auto_retreat;
	}

	public int getShop_consumption() {
		return shop_consumption;
	}

	public void setShop_consumption(int shop_consumption) {
		this.shop_consumption = shop_consumption;
	}

	public int getEffective_days() {
		return effective_days;
	}

	public void setEffective_days(int effective_days) {
		this.effective_days = effective_days;
	}

	public int getAppointment_type() {
		return appointment_type;
	}

	public void setAppointment_type(int appointment_type) {
		this.appointment_type = appointment_type;
	}

	public String getAppointment_text() {
		return appointment_text;
	}

	public void setAppointment_text(String appointment_text) {
		this.appointment_text = appointment_text;
	}

	public String getReminder() {
		return reminder;
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	public int getRestriction_purchase() {
		return restriction_purchase;
	}

	public void setRestriction_purchase(int restriction_purchase) {
		this.restriction_purchase = restriction_purchase;
	}
}
