/*
 * Builds an HTML string of font-coloured text runs, with appends that can be chained.
 */
package com.tallarix.eepcshopmang.utils;

public class HtmlBuffer {

    private StringBuffer buffer = new StringBuffer();

    public HtmlBuffer append(String text, String themeColor) {
        buffer.append("<font color='" + themeColor + "'>");
        buffer.append(text);
        buffer.append("</font>");
        return this;
    }

    @Override
    public String toString() {
        // Reading the text also empties the buffer, so a second toString without new appends
        // returns an empty string.
        String str = buffer.toString();
        buffer = new StringBuffer();
        return str;
    }

}
