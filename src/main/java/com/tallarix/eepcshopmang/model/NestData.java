/*
 * Holds a flat set of values as a mutable object with an implicit no-argument constructor and one
 * plain getter and setter per field, none of which validates, converts or derives anything. Most
 * values, including the amount-like ones, are kept as Strings exactly as set, while counters and a
 * few flags are ints and one value is an AssetsMoney reference. Nothing here ties one field to
 * another, so callers fill only the fields they need and must expect null or 0 for the rest.
 * Accessor names repeat the underscored field names, so under JavaBeans naming the property names
 * follow those spellings.
 */
package com.tallarix.eepcshopmang.model;

public class NestData {
    private String doorheader;
    /**
     * The only field of a model type; it starts null and the accessors pass the same reference in
     * and out, so changes made through it are shared with whoever set it.
     */
    private AssetsMoney money;
    private String trade_name;
    /**
     * Amounts such as this are Strings, so no numeric parsing, rounding or sum checks happen here;
     * a value like "12.50" comes back exactly as stored, and an unset one comes back as null.
     */
    private String amount;
    private String condition_amount;
    private String area_name;
    private String city_name;
    private String province_name;
    private String product_amount;
    private String month_extension;
    private String today_extension;
    //推广收益
    private String extension;
    /**
     * Int fields like this default to 0, so an unset count cannot be told apart from a real zero.
     */
    private int team_count;
    private String business_data;
    private String business_today_amount;
    private String total_money;
    private String business_count;
    /**
     * Stored as a plain String; any structure inside it is not parsed or checked by this class.
     */
    private String user;
    private String list;
    /**
     * These status counters are independent ints; nothing here keeps all_count equal to their sum,
     * so setting wait_pay_count to 3 leaves all_count at whatever it already held.
     */
    private int wait_write_count;
    private int wait_handle_count;
    private int refund_count;
    private int complete_count;
    private int wait_use_count;
    private int wait_pay_count;
    private int all_count;
    /**
     * Kept as a String, unlike the int counters above, so it is null rather than 0 when unset.
     */
    private String nums;
    private String extension_amount;
    private String lock_amount;
    private String profit_amount;
    private String total_expenditure;
    private String total_income;
    /**
     * data and listData are raw Strings beside the int totals total and pageTotal; no link between
     * the text and the counts is enforced.
     */
    private String data;
    private int total;
    private int pageTotal;
    private String listData;
    private String rcmid;
    /**
     * examine and pay_channel are bare ints with no named constants or range check, so any int is
     * accepted and 0 is the default.
     */
    private int examine;
    private int pay_channel;
    /**
     * These three profit values are separate Strings; nothing here checks that one is consistent
     * with another.
     */
    private String total_month_profit;
    private String total_profit;
    private String profit;

    public int getTotal() {
        return total;
    }

    /**
     * Accepts any int, negatives included, and leaves pageTotal untouched; the two must be set
     * separately.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public String getListData() {
        return listData;
    }

    public void setListData(String listData) {
        this.listData = listData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCondition_amount() {
        return condition_amount;
    }

    public void setCondition_amount(String condition_amount) {
        this.condition_amount = condition_amount;
    }

    public String getTotal_income() {
        return total_income;
    }

    public void setTotal_income(String total_income) {
        this.total_income = total_income;
    }

    public String getTotal_expenditure() {
        return total_expenditure;
    }

    public void setTotal_expenditure(String total_expenditure) {
        this.total_expenditure = total_expenditure;
    }

    public String getProfit_amount() {
        return profit_amount;
    }

    public void setProfit_amount(String profit_amount) {
        this.profit_amount = profit_amount;
    }

    public String getLock_amount() {
        return lock_amount;
    }

    public void setLock_amount(String lock_amount) {
        this.lock_amount = lock_amount;
    }

    public String getExtension_amount() {
        return extension_amount;
    }

    public void setExtension_amount(String extension_amount) {
        this.extension_amount = extension_amount;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    /**
     * Returns the stored value only; it is never recomputed from the per-status counts.
     */
    public int getAll_count() {
        return all_count;
    }

    public void setAll_count(int all_count) {
        this.all_count = all_count;
    }

    public int getWait_pay_count() {
        return wait_pay_count;
    }

    public void setWait_pay_count(int wait_pay_count) {
        this.wait_pay_count = wait_pay_count;
    }

    public int getWait_use_count() {
        return wait_use_count;
    }

    public void setWait_use_count(int wait_use_count) {
        this.wait_use_count = wait_use_count;
    }

    public int getComplete_count() {
        return complete_count;
    }

    public void setComplete_count(int complete_count) {
        this.complete_count = complete_count;
    }

    public int getRefund_count() {
        return refund_count;
    }

    public void setRefund_count(int refund_count) {
        this.refund_count = refund_count;
    }

    public int getWait_handle_count() {
        return wait_handle_count;
    }

    public void setWait_handle_count(int wait_handle_count) {
        this.wait_handle_count = wait_handle_count;
    }

    public int getWait_write_count() {
        return wait_write_count;
    }

    public void setWait_write_count(int wait_write_count) {
        this.wait_write_count = wait_write_count;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getBusiness_count() {
        return business_count;
    }

    public void setBusiness_count(String business_count) {
        this.business_count = business_count;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getBusiness_today_amount() {
        return business_today_amount;
    }

    public void setBusiness_today_amount(String business_today_amount) {
        this.business_today_amount = business_today_amount;
    }

    public String getBusiness_data() {
        return business_data;
    }

    public void setBusiness_data(String business_data) {
        this.business_data = business_data;
    }

    public int getTeam_count() {
        return team_count;
    }

    public void setTeam_count(int team_count) {
        this.team_count = team_count;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getToday_extension() {
        return today_extension;
    }

    public void setToday_extension(String today_extension) {
        this.today_extension = today_extension;
    }

    public String getMonth_extension() {
        return month_extension;
    }

    public void setMonth_extension(String month_extension) {
        this.month_extension = month_extension;
    }

    public String getProduct_amount() {
        return product_amount;
    }

    public void setProduct_amount(String product_amount) {
        this.product_amount = product_amount;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getTrade_name() {
        return trade_name;
    }

    public void setTrade_name(String trade_name) {
        this.trade_name = trade_name;
    }

    /**
     * Returns the held reference itself, not a copy, and null if setMoney was never called.
     */
    public AssetsMoney getMoney() {
        return money;
    }

    /**
     * Stores the reference as given, null included, replacing any earlier one.
     */
    public void setMoney(AssetsMoney money) {
        this.money = money;
    }

    public String getDoorheader() {
        return doorheader;
    }

    public void setDoorheader(String doorheader) {
        this.doorheader = doorheader;
    }

    public String getRcmid() {
        return rcmid;
    }

    public void setRcmid(String rcmid) {
        this.rcmid = rcmid;
    }

    public int getExamine() {
        return examine;
    }

    public void setExamine(int examine) {
        this.examine = examine;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(int pay_channel) {
        this.pay_channel = pay_channel;
    }

    public String getTotal_month_profit() {
        return total_month_profit;
    }

    public void setTotal_month_profit(String total_month_profit) {
        this.total_month_profit = total_month_profit;
    }

    public String getTotal_profit() {
        return total_profit;
    }

    public void setTotal_profit(String total_profit) {
        this.total_profit = total_profit;
    }

    public String getProfit() {
        return profit;
    }

    /**
     * Replaces the stored value without any check; passing null clears it.
     */
    public void setProfit(String profit) {
        this.profit = profit;
    }
}
