/*
 * Gathers the values for a takeout order submission, including a list of cart ids, and turns them
 * into a JSON-style string in toString. Setters only store values. The text is rebuilt from the
 * current fields on each toString call, so a field changed after one call shows up in the next.
 */
package com.tallarix.eepcshopmang.model;

import androidx.ui.core.util.Size;

import java.util.List;

public class TakeoutSubmitOrderParams {
	private String bid;
	private List<String> carIDs;
	private String mjqid;
	private String xjqid;
	private String note;
	private String tableware_num;//餐具数量
	private String delivery_time;//定时达
	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public List<String> getCarIDs() {
		return carIDs;
	}

	public void setCarIDs(List<String> carIDs) {
		this.carIDs = carIDs;
	}

	public String getMjqid() {
		return mjqid;
	}

	public void setMjqid(String mjqid) {
		this.mjqid = mjqid;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getTableware_num() {
		return tableware_num;
	}

	public void setTableware_num(String tableware_num) {
		this.tableware_num = tableware_num;
	}

	public String getDelivery_time() {
		return delivery_time;
	}

	public void setDelivery_time(String delivery_time) {
		this.delivery_time = delivery_time;
	}

	/**
	 * Builds the text by hand: bid, mjqid, note, tableware_num and delivery_time are put between
	 * double quotes as they are. A null field becomes the text null inside the quotes.
	 */
	@Override
	public String toString() {
		// For ids "3" and "7", the loop leaves "[3,7," and the trailing comma is then removed to
		// give "[3,7]". Ids are written without quotes.
		StringBuffer ids = new StringBuffer("[");
		for(int i = 0; i < Size.of(carIDs); i++){
			ids.append(carIDs.get(i));
			ids.append(",");
		}
		// With no ids the buffer is just "[" with no comma, so nothing is deleted and the result
		// is "[]".
		if(ids.toString().contains(",")){
			ids.deleteCharAt(ids.lastIndexOf(","));
		}
		ids.append("]");
		return "{\"bid\":\"" + bid + "\", \"carIDs\":" + ids.toString() + ", \"mjqid\":\"" + mjqid + "\", \"note\":\""
				+ note + "\", \"tableware_num\":\"" + tableware_num + "\", \"delivery_time\":\"" + delivery_time + "\"}";
	}

	public String getXjqid() {
		return xjqid;
	}

	public void setXjqid(String xjqid) {
		this.xjqid = xjqid;
	}
}
