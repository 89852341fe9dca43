/*
 * Groups two User objects, jdy_user and ds_user, with one Assets object. Each one is stored and
 * returned by reference through plain getters and setters.
 */
package com.tallarix.eepcshopmang.model;

/**
 * desc : 转让信息
 */
public class TransferInfo {

	private User jdy_user;
	private User ds_user;
	private Assets assets;

	public User getJdy_user() {
		return jdy_user;
	}

	public void setJdy_user(User jdy_user) {
		this.jdy_user = jdy_user;
	}

	public User getDs_user() {
		return ds_user;
	}

	public void setDs_user(User ds_user) {
		this.ds_user = ds_user;
	}

	public Assets getAssets() {
		return assets;
	}

	public void setAssets(Assets assets) {
		this.assets = assets;
	}
}
