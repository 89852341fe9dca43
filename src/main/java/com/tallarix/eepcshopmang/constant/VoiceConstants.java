/*
 * Holds the word keys for reading out an amount; FILE_PATH is a format pattern whose %s takes one
 * key, so "yuan" gives "sound/tts_yuan.mp3". DOT_POINT is the literal "." separator, while DOT
 * holds the key "dot".
 */
package com.tallarix.eepcshopmang.constant;

public class VoiceConstants {
    public static final String SUCCESS = "success";

    /**
     * 点字音频文件
     */
    public static final String DOT = "dot";

    /**
     * 元
     */
    public static final String YUAN = "yuan";

    /**
     * 十
     */
    public static final String TEN = "ten";

    /**
     * 百
     */
    public static final String HUNDRED = "hundred";

    /**
     * 千
     */
    public static final String THOUSAND = "thousand";

    /**
     * 万
     */
    public static final String TEN_THOUSAND = "ten_thousand";

    /**
     * 点
     */
    public static final String DOT_POINT = ".";

    /**
     * 千万
     */
    public static final String TEN_MILLION = "ten_million";

    /**
     * 音频文件
     */
    public static final String FILE_PATH = "sound/tts_%s.mp3";
}
