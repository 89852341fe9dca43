package com.tallarix.eepcshopmang.view.picker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 省市区名称列表,同时记下各列名称对应的编码(同一下标)
 */
public class CitycodeUtil {

    private static CitycodeUtil singleton;
    private final List<String> province_list_code = new ArrayList<>();
    private final List<String> city_list_code = new ArrayList<>();
    private final List<String> couny_list_code = new ArrayList<>();

    public static synchronized CitycodeUtil getSingleton() {
        if (singleton == null) {
            singleton = new CitycodeUtil();
        }
        return singleton;
    }

    public List<String> getProvince(List<Cityinfo> provinces) {
        return names(provinces, province_list_code);
    }

    /**
     * The cities of the province with this code.
     */
    public List<String> getCity(HashMap<String, List<Cityinfo>> cityMap, String provinceCode) {
        return names(cityMap.get(provinceCode), city_list_code);
    }

    /**
     * The counties of the city with this code.
     */
    public List<String> getCouny(HashMap<String, List<Cityinfo>> counyMap, String cityCode) {
        return names(counyMap.get(cityCode), couny_list_code);
    }

    public List<String> getProvince_list_code() {
        return province_list_code;
    }

    public List<String> getCity_list_code() {
        return city_list_code;
    }

    public List<String> getCouny_list_code() {
        return couny_list_code;
    }

    private static List<String> names(List<Cityinfo> infos, List<String> codes) {
        codes.clear();
        List<String> names = new ArrayList<>();
        if (infos != null) {
            for (Cityinfo info : infos) {
                codes.add(info.getId());
                names.add(info.getCity_name());
            }
        }
        return names;
    }
}
