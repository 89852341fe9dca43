/*
 * Models a bank card with personal and business variants of holder name, card number and mobile,
 * plus an icon and a checked flag used by the three-argument constructor. Several getters are not
 * plain reads: they fill empty business fields from the user fields or rewrite the card number, so
 * calling them changes the object's state and affects later reads.
 */
package com.tallarix.eepcshopmang.model;

import android.text.TextUtils;

import androidx.ui.core.text.Text;

public class BankCard {

    private String id;
    private String uid;
    private String bank_name;
    private String bank_sub_name;
    private String bank_cardno;
    private String user_true_name;
    private String user_cardno;
    private String user_bank_mobile;
    private String remark;
    private String intime;
    private String bid;
    private String business_true_name;
    private String business_cardno;
    private String business_bank_mobile;

    private int icon;
    private boolean checked;

    public BankCard() {

    }

    /**
     * Sets only icon, bank_name and checked; every other field stays null.
     */
    public BankCard(int icon, String bank_name, boolean checked) {
        this.icon = icon;
        this.bank_name = bank_name;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_sub_name() {
        return bank_sub_name;
    }

    public void setBank_sub_name(String bank_sub_name) {
        this.bank_sub_name = bank_sub_name;
    }

    public String getBank_cardno() {
        return bank_cardno;
    }

    /**
     * Builds a masked number from the first four characters, two spaces, four asterisks, two
     * spaces and the last four, e.g. "6222021234567890" gives "6222  ****  7890". It first stores
     * business_cardno into bank_cardno when the latter is empty, then stores the Text.from result
     * back, so this call permanently changes what getBank_cardno and getLastCardNo return. Numbers
     * shorter than 8 characters give an empty string.
     */
    public String getSecurityCardNo() {
        StringBuffer buffer = new StringBuffer();
        if (Text.isEmpty(this.bank_cardno)) {
            this.bank_cardno = business_cardno;
        }
        this.bank_cardno = Text.from(this.bank_cardno);
        if (this.bank_cardno.length() >= 8) {
            buffer.append(this.bank_cardno.substring(0, 4));
            buffer.append("  ****  ");
            buffer.append(this.bank_cardno.substring(this.bank_cardno.length() - 4));
        }
        return buffer.toString();
    }

    /**
     * Reads bank_cardno directly, without the business_cardno fallback unless getSecurityCardNo
     * ran earlier and copied it in. Null yields "", 4 or more characters yield the last four
     * ("12345678" gives "5678"), and shorter values come back whole, so "12" gives "12".
     */
    public String getLastCardNo() {
        if (this.bank_cardno == null) {
            return "";
        }
        if (this.bank_cardno.length() >= 4) {
            return this.bank_cardno.substring(this.bank_cardno.length() - 4);
        }
        return this.bank_cardno;
    }

    public void setBank_cardno(String bank_cardno) {
        this.bank_cardno = bank_cardno;
    }

    public String getUser_true_name() {
        return user_true_name;
    }

    public void setUser_true_name(String user_true_name) {
        this.user_true_name = user_true_name;
    }

    public String getUser_cardno() {
        return user_cardno;
    }

    public void setUser_cardno(String user_cardno) {
        this.user_cardno = user_cardno;
    }

    public String getUser_bank_mobile() {
        return user_bank_mobile;
    }

    public void setUser_bank_mobile(String user_bank_mobile) {
        this.user_bank_mobile = user_bank_mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * When the business name is null or empty, copies user_true_name into the field and keeps it,
     * so a later setUser_true_name does not change what this returns; getBusiness_bank_mobile
     * below does the same with user_bank_mobile.
     */
    public String getBusiness_true_name() {
        if (TextUtils.isEmpty(business_true_name)) {
            business_true_name = user_true_name;
        }
        return business_true_name;
    }

    public void setBusiness_true_name(String business_true_name) {
        this.business_true_name = business_true_name;
    }

    public String getBusiness_cardno() {
        return business_cardno;
    }

    public void setBusiness_cardno(String business_cardno) {
        this.business_cardno = business_cardno;
    }

    public String getBusiness_bank_mobile() {
        if (TextUtils.isEmpty(business_bank_mobile)) {
            business_bank_mobile = user_bank_mobile;
        }
        return business_bank_mobile;
    }

    public void setBusiness_bank_mobile(String business_bank_mobile) {
        this.business_bank_mobile = business_bank_mobile;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
