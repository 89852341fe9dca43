/*
 * Holds a title/value text pair with its own text size and color for each half. Sizes default to
 * 14, and both colors default to the same value, parsed from a hex string with Android's
 * Color.parseColor. Each constructor sets only the fields it takes and leaves the rest at those
 * defaults.
 */
package com.tallarix.eepcshopmang.model;

import android.graphics.Color;

public class TitleValue {
	private String title;
	private String value;
	private int titleSize = 14;
	private int titleColor = Color.parseColor("#333333");
	private int valueSize = 14;
	private int valueColor = Color.parseColor("#333333");

	public TitleValue() {
	}

	/**
	 * Sets every field, and the argument order groups the title with its size and color, then the
	 * value with its size and color.
	 */
	public TitleValue(String title, int titleSize, int titleColor, String value, int valueSize, int valueColor) {
		this.title = title;
		this.titleSize = titleSize;
		this.titleColor = titleColor;
		this.value = value;
		this.valueSize = valueSize;
		this.valueColor = valueColor;
	}

	public TitleValue(String title, String value) {
		this.title = title;
		this.value = value;
	}

	/**
	 * Only the value color is set here; the title color and both sizes stay at their defaults.
	 */
	public TitleValue(String title, String value, int valueColor) {
		this.title = title;
		this.value = value;
		this.valueColor = valueColor;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getValueSize() {
		return valueSize;
	}

	public void setValueSize(int valueSize) {
		this.valueSize = valueSize;
	}

	public int getValueColor() {
		return valueColor;
	}

	public void setValueColor(int valueColor) {
		this.valueColor = valueColor;
	}
}
