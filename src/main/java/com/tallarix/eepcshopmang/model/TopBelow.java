/*
 * Holds two Strings, top and below, which the only constructor sets together and the setters can
 * change. There is no no-argument constructor.
 */
package com.tallarix.eepcshopmang.model;

public class TopBelow {
	private String top;
	private String below;

	public TopBelow(String top, String below) {
		this.top = top;
		this.below = below;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getBelow() {
		return below;
	}

	public void setBelow(String below) {
		this.below = below;
	}
}
