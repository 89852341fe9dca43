/*
 * Keeps the details of one business license tied to a bid as plain strings, including the legal
 * person, capital, sign time, term and calibration date. Every accessor reads or writes its own
 * field with no parsing or validation, so dates and capital stay in whatever text form the setter
 * was given.
 */
package com.tallarix.eepcshopmang.model;

public class BusinessLicense {

    private String id;
    private String bid;
    /**
     * license and business_license are two independent fields; setting one does not fill the
     * other, so code reading this object must pick the one its setter filled.
     */
    private String license;
    private String social_credit_code;
    private String place_of_business;
    private String business_name;
    /**
     * legal_person is stored apart from the one in BillingInfo; nothing here keeps the two in
     * step.
     */
    private String legal_person;
    /**
     * registered_capital is a string, so any numeric use needs parsing, and an empty or null value
     * must be handled by the caller.
     */
    private String registered_capital;
    /**
     * sign_time, business_term and calibration_date are all free text; ordering or expiry checks
     * cannot rely on string comparison unless the format is fixed elsewhere.
     */
    private String sign_time;
    private String license_issuing_company;
    private String business_term;
    private String calibration_date;
    private String nature_of_business;
    private String business_license;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getSocial_credit_code() {
        return social_credit_code;
    }

    public void setSocial_credit_code(String social_credit_code) {
        this.social_credit_code = social_credit_code;
    }

    public String getPlace_of_business() {
        return place_of_business;
    }

    public void setPlace_of_business(String place_of_business) {
        this.place_of_business = place_of_business;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public String getLegal_person() {
        return legal_person;
    }

    public void setLegal_person(String legal_person) {
        this.legal_person = legal_person;
    }

    public String getRegistered_capital() {
        return registered_capital;
    }

    public void setRegistered_capital(String registered_capital) {
        this.registered_capital = registered_capital;
    }

    public String getSign_time() {
        return sign_time;
    }

    public void setSign_time(String sign_time) {
        this.sign_time = sign_time;
    }

    public String getLicense_issuing_company() {
        return license_issuing_company;
    }

    public void setLicense_issuing_company(String license_issuing_company) {
        this.license_issuing_company = license_issuing_company;
    }

    public String getBusiness_term() {
        return business_term;
    }

    public void setBusiness_term(String business_term) {
        this.business_term = business_term;
    }

    public String getCalibration_date() {
        return calibration_date;
    }

    public void setCalibration_date(String calibration_date) {
        this.calibration_date = calibration_date;
    }

    public String getNature_of_business() {
        return nature_of_business;
    }

    public void setNature_of_business(String nature_of_business) {
        this.nature_of_business = nature_of_business;
    }

    public String getBusiness_license() {
        return business_license;
    }

    public void setBusiness_license(String business_license) {
        this.business_license = business_license;
    }
}
