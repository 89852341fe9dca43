/*
 * Stores one billing record keyed by id and bid: identity document and card image fields, a bank
 * account with its region and branch, a parallel set of public_ account fields, and the legal
 * person's id card number and validity times. It only holds values; no method converts, validates
 * or links the fields, so every rule about which set must be filled lives with the code that reads
 * and writes it.
 */
package com.tallarix.eepcshopmang.model;

public class BillingInfo {

    private String id;
    private String bid;
    /**
     * stmtype and actype are ints, so an unset value reads as 0 and cannot be told apart from an
     * explicit 0; all other fields are null until set.
     */
    private int stmtype;
    private String stmtime;
    private int actype;
    private String bcno;
    /**
     * bcregion is a Location object, while public_bcregion below is a plain String, so the two
     * region fields cannot be copied into each other without conversion.
     */
    private Location bcregion;
    private String bank;
    private String subbranch;
    private String reserved;
    private String stmtidfront;
    private String stmtidback;
    private String bcfront;
    private String relation;
    private String oapermit;
    /**
     * The public_ fields parallel bcno, bcregion, bank and subbranch but are separate storage;
     * setting one group leaves the other untouched.
     */
    private String public_bcno;
    private String public_bcregion;
    private String public_bank;
    private String public_subbranch;
    private String legal_person;
    /**
     * The id card start and end times are kept as strings in whatever format the setter receives,
     * so checking them for expiry needs parsing first.
     */
    private String legal_person_idcard_starttime;
    private String legal_person_idcard_endtime;
    private String legal_person_idcardno;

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

    public int getStmtype() {
        return stmtype;
    }

    public void setStmtype(int stmtype) {
        this.stmtype = stmtype;
    }

    /**
     * stmtime is a string rather than a date type, so no ordering or format is enforced here.
     */
    public String getStmtime() {
        return stmtime;
    }

    public void setStmtime(String stmtime) {
        this.stmtime = stmtime;
    }

    public int getActype() {
        return actype;
    }

    public void setActype(int actype) {
        this.actype = actype;
    }

    public String getBcno() {
        return bcno;
    }

    public void setBcno(String bcno) {
        this.bcno = bcno;
    }

    /**
     * Returns the stored Location itself, not a copy, so changes made to the returned object show
     * in this record.
     */
    public Location getBcregion() {
        return bcregion;
    }

    public void setBcregion(Location bcregion) {
        this.bcregion = bcregion;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getSubbranch() {
        return subbranch;
    }

    public void setSubbranch(String subbranch) {
        this.subbranch = subbranch;
    }

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getStmtidfront() {
        return stmtidfront;
    }

    public void setStmtidfront(String stmtidfront) {
        this.stmtidfront = stmtidfront;
    }

    public String getStmtidback() {
        return stmtidback;
    }

    public void setStmtidback(String stmtidback) {
        this.stmtidback = stmtidback;
    }

    public String getBcfront() {
        return bcfront;
    }

    public void setBcfront(String bcfront) {
        this.bcfront = bcfront;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getOapermit() {
        return oapermit;
    }

    public void setOapermit(String oapermit) {
        this.oapermit = oapermit;
    }

    public String getPublic_bcno() {
        return public_bcno;
    }

    public void setPublic_bcno(String public_bcno) {
        this.public_bcno = public_bcno;
    }

    public String getPublic_bcregion() {
        return public_bcregion;
    }

    public void setPublic_bcregion(String public_bcregion) {
        this.public_bcregion = public_bcregion;
    }

    public String getPublic_bank() {
        return public_bank;
    }

    public void setPublic_bank(String public_bank) {
        this.public_bank = public_bank;
    }

    public String getPublic_subbranch() {
        return public_subbranch;
    }

    public void setPublic_subbranch(String public_subbranch) {
        this.public_subbranch = public_subbranch;
    }

    public String getLegal_person() {
        return legal_person;
    }

    public void setLegal_person(String legal_person) {
        this.legal_person = legal_person;
    }

    public String getLegal_person_idcard_starttime() {
        return legal_person_idcard_starttime;
    }

    public void setLegal_person_idcard_starttime(String legal_person_idcard_starttime) {
        this.legal_person_idcard_starttime = legal_person_idcard_starttime;
    }

    public String getLegal_person_idcard_endtime() {
        return legal_person_idcard_endtime;
    }

    public void setLegal_person_idcard_endtime(String legal_person_idcard_endtime) {
        this.legal_person_idcard_endtime = legal_person_idcard_endtime;
    }

    public String getLegal_person_idcardno() {
        return legal_person_idcardno;
    }

    public void setLegal_person_idcardno(String legal_person_idcardno) {
        this.legal_person_idcardno = legal_person_idcardno;
    }
}
