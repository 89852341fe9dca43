/*
 * Holds an id and three pay_ok values, all as Strings with plain getters and setters. Nothing is
 * converted, so each field returns null until it is set.
 */
package com.tallarix.eepcshopmang.model;

public class SubmitOrderResult {
	private String id;
	private String pay_ok_money;
	private String pay_ok_score_jb;
	private String pay_ok_score_jd;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPay_ok_money() {
		return pay_ok_money;
	}

	public void setPay_ok_money(String pay_ok_money) {
		this.pay_ok_money = pay_ok_money;
	}

	public String getPay_ok_score_jb() {
		return pay_ok_score_jb;
	}

	public void setPay_ok_score_jb(String pay_ok_score_jb) {
		this.pay_ok_score_jb = pay_ok_score_jb;
	}

	public String getPay_ok_score_jd() {
		return pay_ok_score_jd;
	}

	public void setPay_ok_score_jd(String pay_ok_score_jd) {
		this.pay_ok_score_jd = pay_ok_score_jd;
	}
}
