package com.tallarix.eepcshopmang.view.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 省、市、区三列滚轮,数据来自 assets/area.json:area0 为省列表,area1 按省编码列出市,
 * area2 按市编码列出区县。换省时市和区回到第一项,换市时区回到第一项。
 * 三个滚轮是静态的,指向最近创建的选择器。
 */
public class CityPicker extends LinearLayout {

    public static ScrollerNumberPicker provincePicker;
    public static ScrollerNumberPicker cityPicker;
    public static ScrollerNumberPicker counyPicker;

    private final CitycodeUtil citycodeUtil = CitycodeUtil.getSingleton();
    private List<Cityinfo> provinces = new ArrayList<>();
    private HashMap<String, List<Cityinfo>> cityMap = new HashMap<>();
    private HashMap<String, List<Cityinfo>> counyMap = new HashMap<>();
    private int provincePosition = -1;
    private int cityPosition = -1;
    private int countyPosition = -1;

    public CityPicker(Context context) {
        this(context, null);
    }

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        try (InputStream in = context.getAssets().open("area.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            String json = out.toString("UTF-8");
            JSONParser parser = new JSONParser();
            provinces = parser.getJSONParserResult(json, "area0");
            cityMap = parser.getJSONParserResultArray(json, "area1");
            counyMap = parser.getJSONParserResultArray(json, "area2");
        } catch (Exception e) {
            // No area data: the wheels stay empty.
        }
        provincePicker = addWheel(context);
        cityPicker = addWheel(context);
        counyPicker = addWheel(context);
        provincePicker.setData(citycodeUtil.getProvince(provinces));
        showCities();
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                provincePosition = newVal;
                cityPosition = -1;
                countyPosition = -1;
                showCities();
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityPosition = newVal;
                countyPosition = -1;
                showCounties();
            }
        });
        counyPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                countyPosition = newVal;
            }
        });
    }

    private ScrollerNumberPicker addWheel(Context context) {
        ScrollerNumberPicker wheel = new ScrollerNumberPicker(context);
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private void showCities() {
        cityPicker.setData(citycodeUtil.getCity(cityMap, code(citycodeUtil.getProvince_list_code(), provincePicker)));
        showCounties();
    }

    private void showCounties() {
        counyPicker.setData(citycodeUtil.getCouny(counyMap, code(citycodeUtil.getCity_list_code(), cityPicker)));
    }

    private static String code(List<String> codes, ScrollerNumberPicker wheel) {
        return wheel.getValue() < codes.size() ? codes.get(wheel.getValue()) : "";
    }

    /** The province index chosen by scrolling, or -1 when the province wheel was not turned. */
    public int getProvicePosition() {
        return provincePosition;
    }

    public int getCityPosition() {
        return cityPosition;
    }

    public int getCountyPosition() {
        return countyPosition;
    }

    public String getProvince() {
        return provincePicker.getSelectedText();
    }

    public String getCtiy() {
        return cityPicker.getSelectedText();
    }

    public String getProId() {
        return code(citycodeUtil.getProvince_list_code(), provincePicker);
    }

    public String getCityId() {
        return code(citycodeUtil.getCity_list_code(), cityPicker);
    }

    public String getAreaId() {
        return code(citycodeUtil.getCouny_list_code(), counyPicker);
    }

    /**
     * Reads area.json: {"area0": [{"id", "name"}...], "area1": {provinceId: [...]}, "area2": {cityId: [...]}}.
     */
    public static class JSONParser {

        public List<Cityinfo> getJSONParserResult(String json, String key) throws JSONException {
            return list(new JSONObject(json).getJSONArray(key));
        }

        public HashMap<String, List<Cityinfo>> getJSONParserResultArray(String json, String key) throws JSONException {
            JSONObject object = new JSONObject(json).getJSONObject(key);
            HashMap<String, List<Cityinfo>> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String parent = keys.next();
                map.put(parent, list(object.getJSONArray(parent)));
            }
            return map;
        }

        private static List<Cityinfo> list(JSONArray array) throws JSONException {
            List<Cityinfo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Cityinfo info = new Cityinfo();
                info.setId(item.getString("id"));
                info.setCity_name(item.getString("name"));
                list.add(info);
            }
            return list;
        }
    }
}
