package com.tallarix.eepcshopmang.model;

import java.io.Serializable;

/**
 * @description: 商家(入驻申请、店铺资料)
 */
public class Bussiness implements Serializable {
    private String address_detail;
    private String apliy_receiev_code;
    private String bank_branch;
    private String bank_city;
    private String bank_name;
    private String bank_no;
    private String bank_province;
    private String bank_type;
    private int cat;
    private int cat_two;
    private String city;
    private String contributePoint;
    private String delivery_fee;
    private String description;
    private String detail_img;
    private String discount;
    private int discount_id;
    private String distance_support;
    private String lable;
    private double lat;
    private String legal_id;
    private String legal_id_back;
    private String legal_id_front;
    private String legal_person;
    private String license_img;
    private String license_no;
    private double lng;
    private String main_img;
    private String notice_text;
    private String open_bank_branch;
    private String open_bank_name;
    private String open_bank_no;
    private String open_bank_type;
    private String openinghour;
    private String parentPhone;
    private String parent_name;
    private String phone;
    private String pick_type;
    private String province;
    private String rcm_type;
    private String rectProfit;
    private String rmdProfit;
    private String shop_id;
    private String shop_name;
    private String todayreceive;
    private String wexin_receive_code;

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getApliy_receiev_code() {
        return apliy_receiev_code;
    }

    public void setApliy_receiev_code(String apliy_receiev_code) {
        this.apliy_receiev_code = apliy_receiev_code;
    }

    public String getBank_branch() {
        return bank_branch;
    }

    public void setBank_branch(String bank_branch) {
        this.bank_branch = bank_branch;
    }

    public String getBank_city() {
        return bank_city;
    }

    public void setBank_city(String bank_city) {
        this.bank_city = bank_city;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getBank_province() {
        return bank_province;
    }

    public void setBank_province(String bank_province) {
        this.bank_province = bank_province;
    }

    public String getBank_type() {
        return bank_type;
    }

    public void setBank_type(String bank_type) {
        this.bank_type = bank_type;
    }

    public int getCat() {
        return cat;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public int getCat_two() {
        return cat_two;
    }

    public void setCat_two(int cat_two) {
        this.cat_two = cat_two;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getContributePoint() {
        return contributePoint;
    }

    public String getDelivery_fee() {
        return delivery_fee;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail_img() {
        return detail_img;
    }

    public String getDiscount() {
        return discount;
    }

    public int getDiscount_id() {
        return discount_id;
    }

    public void setDiscount_id(int discount_id) {
        this.discount_id = discount_id;
    }

    public String getDistance_support() {
        return distance_support;
    }

    public String getLable() {
        return lable;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getLegal_id() {
        return legal_id;
    }

    public void setLegal_id(String legal_id) {
        this.legal_id = legal_id;
    }

    public String getLegal_id_back() {
        return legal_id_back;
    }

    public void setLegal_id_back(String legal_id_back) {
        this.legal_id_back = legal_id_back;
    }

    public String getLegal_id_front() {
        return legal_id_front;
    }

    public void setLegal_id_front(String legal_id_front) {
        this.legal_id_front = legal_id_front;
    }

    public String getLegal_person() {
        return legal_person;
    }

    public void setLegal_person(String legal_person) {
        this.legal_person = legal_person;
    }

    public String getLicense_img() {
        return license_img;
    }

    public void setLicense_img(String license_img) {
        this.license_img = license_img;
    }

    public String getLicense_no() {
        return license_no;
    }

    public void setLicense_no(String license_no) {
        this.license_no = license_no;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getMain_img() {
        return main_img;
    }

    public void setMain_img(String main_img) {
        this.main_img = main_img;
    }

    public String getNotice_text() {
        return notice_text;
    }

    public String getOpen_bank_branch() {
        return open_bank_branch;
    }

    public void setOpen_bank_branch(String open_bank_branch) {
        this.open_bank_branch = open_bank_branch;
    }

    public String getOpen_bank_name() {
        return open_bank_name;
    }

    public void setOpen_bank_name(String open_bank_name) {
        this.open_bank_name = open_bank_name;
    }

    public String getOpen_bank_no() {
        return open_bank_no;
    }

    public void setOpen_bank_no(String open_bank_no) {
        this.open_bank_no = open_bank_no;
    }

    public String getOpen_bank_type() {
        return open_bank_type;
    }

    public void setOpen_bank_type(String open_bank_type) {
        this.open_bank_type = open_bank_type;
    }

    public String getOpeninghour() {
        return openinghour;
    }

    public String getParentPhone() {
        return parentPhone;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPick_type() {
        return pick_type;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRcm_type() {
        return rcm_type;
    }

    public void setRcm_type(String rcm_type) {
        this.rcm_type = rcm_type;
    }

    public String getRectProfit() {
        return rectProfit;
    }

    public String getRmdProfit() {
        return rmdProfit;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getTodayreceive() {
        return todayreceive;
    }

    public String getWexin_receive_code() {
        return wexin_receive_code;
    }

    public void setWexin_receive_code(String wexin_receive_code) {
        this.wexin_receive_code = wexin_receive_code;
    }
}
