/*
 * Holds update information for two platforms: a version string, a download URL and update text for
 * iOS and for Android, plus an int id. Values are stored and returned as given. Nothing here
 * compares versions, so checking them against the installed app is left to the caller.
 */
package com.tallarix.eepcshopmang.model;

public class Version {

	private int id;
	private String ios_ver;
	private String ios_url;
	private String android_ver;
	private String android_url;
	private String ios_update_content;
	private String android_update_content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIos_ver() {
		return ios_ver;
	}

	public void setIos_ver(String ios_ver) {
		this.ios_ver = ios_ver;
	}

	public String getIos_url() {
		return ios_url;
	}

	public void setIos_url(String ios_url) {
		this.ios_url = ios_url;
	}

	public String getAndroid_ver() {
		return android_ver;
	}

	public void setAndroid_ver(String android_ver) {
		this.android_ver = android_ver;
	}

	public String getAndroid_url() {
		return android_url;
	}

	public void setAndroid_url(String android_url) {
		this.android_url = android_url;
	}

	public String getIos_update_content() {
		return ios_update_content;
	}

	public void setIos_update_content(String ios_update_content) {
		this.ios_update_content = ios_update_content;
	}

	public String getAndroid_update_content() {
		return android_update_content;
	}

	public void setAndroid_update_content(String android_update_content) {
		this.android_update_content = android_update_content;
	}
}
