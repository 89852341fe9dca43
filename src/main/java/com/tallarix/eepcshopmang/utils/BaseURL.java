/*
 * Holds a name-to-path map and an API token backed by Cache; subclasses fill the map by overriding
 * initURL, which runs from the constructor and again after each setToken.
 */
package com.tallarix.eepcshopmang.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseURL {

    protected Context context;
    protected String token;
    protected Map<String, String> map;
    private static BaseURL instance;

    protected BaseURL(Context context) {
        this.context = context;
        this.map = new HashMap<>();
        // Runs before any subclass constructor body, so an override sees subclass fields still at
        // their default values.
        initURL();
    }

    protected void initURL() {

    }

    public void setToken(String token) {
        this.token = token;
        Cache.setToken(context, token);
        initURL();
    }

    public String getToken() {
        // Loads the stored token on first use; afterwards the field is returned without reading
        // Cache again.
        if (this.token == null) {
            this.token = Cache.getToken(context);
        }
        return this.token;
    }

    public boolean isExist(String name) {
        boolean flag = false;
        Set<String> keys = map.keySet();
        for (String key : keys) {
            if (name.equals(key)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public void put(String name, String path) {
        this.map.put(name, path);
    }

    public String get(String name) {
        return this.map.get(name);
    }

}
