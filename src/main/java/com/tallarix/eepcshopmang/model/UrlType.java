package com.tallarix.eepcshopmang.model;

/**
 * @description: 广告跳转:类型和参数(城市、分类、名称)
 */
public class UrlType {
    private String type;
    private Data data;

    public String getType() {
        return type;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String city;
        private String category;
        private String name;

        public String getCity() {
            return city;
        }

        public String getCategory() {
            return category;
        }

        public String getName() {
            return name;
        }
    }
}
