package com.android.pay.net;

import java.util.List;

/**
 * The pay library's JSON, with the same binding rules as androidx.ok.api.JSON (which does the
 * work).
 */
public class JSON {

    /**
     * The JSON parsed into the class, null for null, empty or unparsable text.
     */
    public static <T> T toObject(String json, Class<T> clazz) {
        return androidx.ok.api.JSON.toObject(json, clazz);
    }

    /**
     * A JSON array parsed into a list of the class, empty for null, empty or unparsable text.
     */
    public static <T> List<T> toCollection(String json, Class<T> clazz) {
        return androidx.ok.api.JSON.toCollection(json, clazz);
    }

    public static String toJson(Object object) {
        return androidx.ok.api.JSON.toJson(object);
    }
}
