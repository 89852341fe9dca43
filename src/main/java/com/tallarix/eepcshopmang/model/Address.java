package com.tallarix.eepcshopmang.model;

import androidx.ok.api.JSON;
import androidx.ui.core.util.Size;

import java.util.List;

/**
 * @description: 收货地址
 * Travels between screens as JSON text. def == 1 marks the default address; checked is UI state.
 */
public class Address {
    private String id;
    private String name;
    private String sex;                  //"1"男
    private String phone;
    private String addr;                 //地址
    private String houseno;              //门牌号
    private String label;                //标签：家、公司、学校
    private int def;                     //1默认地址
    private boolean checked;

    /**
     * Parses a JSON array of addresses, e.g. NestData.getListData().
     */
    public static List<Address> convert(String json) {
        return JSON.toCollection(json, Address.class);
    }

    /**
     * Returns the first address with def == 1, or null when the list has none.
     */
    public static Address getDefAddress(List<Address> addresses) {
        for (int i = 0; i < Size.of(addresses); i++) {
            if (addresses.get(i).getDef() == 1) return addresses.get(i);
        }
        return null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddr() {
        return addr;
    }

    public String getHouseno() {
        return houseno;
    }

    public String getLabel() {
        return label;
    }

    public int getDef() {
        return def;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
