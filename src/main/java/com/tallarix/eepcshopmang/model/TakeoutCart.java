/*
 * Pairs one Merchant with a list of Commodity items. The getter and setter for the merchant are
 * named getbInfo and setbInfo, matching the field bInfo.
 */
package com.tallarix.eepcshopmang.model;

import java.util.List;

public class TakeoutCart {
	private Merchant bInfo;
	private List<Commodity> carList;

	public Merchant getbInfo() {
		return bInfo;
	}

	public void setbInfo(Merchant bInfo) {
		this.bInfo = bInfo;
	}

	public List<Commodity> getCarList() {
		return carList;
	}

	public void setCarList(List<Commodity> carList) {
		this.carList = carList;
	}
}
