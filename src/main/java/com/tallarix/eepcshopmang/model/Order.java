/*
 * Holds one order record as plain fields, mostly strings, with getters and setters, plus a few
 * derived getters that turn raw values into display text or a category. The int status is looked
 * up in one of three label arrays, and the caller picks which one by calling getStatusName,
 * getMerchantStatusName or getScanMealStatusName. Item-based values (product type, car type, price
 * total) read goodsList first and switch to goodsLis only when Size.of reports zero for goodsList,
 * while getGoosLisName reads goodsLis alone. getProductTypeIdName writes into product_type_id, so
 * calling it changes the stored field that getProduct_type_id returns afterwards.
 */
package com.tallarix.eepcshopmang.model;

import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.text.Time;
import androidx.ui.core.util.Size;

import com.tallarix.eepcshopmang.type.CommodityType;

import java.util.List;

public class Order {
    private String id;
    private String order_no;
    private String tickertape;
    private String product_bid;
    /**
     * Amounts are kept as the strings received; the only number parsing in this class is in
     * getGoodsListPrice, and it parses Commodity prices, not these fields.
     */
    private String product_money_total;
    private String product_money_only;
    private String product_money_liquor;
    private String product_score_jb;
    private String product_score_jd;
    private String product_score_xjjf;
    private String apply_refund_reason;
    private String coupon_mjq_to_money;
    private String coupon_mjhd_to_money;
    private String coupon_xrlj_to_money;
    private String coupon_jb_to_money;
    private String coupon_jd_to_money;
    private String coupon_xjjf_to_money;
    private String pay_ok_money;
    private String pay_ok_score_jb;
    private String pay_ok_score_jd;
    private String pay_ok_score_xjjf;
    /**
     * Used as an index into STATUS_NAMES, MERCHANT_STATUS_NAMES or SCAN_MEAL_STATUS_NAMES; a value
     * outside the chosen array's bounds gives an empty label rather than an exception.
     */
    private int status;
    private String intime;
    private String pay_ok_time;
    /**
     * Held as a reference; getbInfo returns this same object and setbInfo replaces it.
     */
    private Merchant bInfo;
    private String end_time;
    private String apply_refund_time;
    private String refund_time;
    private String refuse_refund_time;
    /**
     * goodsList is the list read first by getProduct_type_id, getCar_type and getGoodsListPrice;
     * each of them moves to goodsLis when Size.of(goodsList) is 0.
     */
    private List<Commodity> goodsList;
    /**
     * goodsLis is the fallback list for the item-based getters, and the only list read by
     * getGoosLisName.
     */
    private List<Commodity> goodsLis;
    private String refusee_refund_reason;
    private String pay_method;
    private String note;
    private String sale_type_id;
    private String sale_type_name;
    private String terminal_id;
    private String terminal;
    private String pay_channel;
    private String pay_channel_name;
    private String business_money;
    private String phone;
    private String username;
    private String uid;
    private String product_type_id;

    /**
     * STATUS_NAMES and MERCHANT_STATUS_NAMES both have ten entries and share the same labels at
     * every index except 2 and 3, so the same status shows different text depending on which
     * getter is used.
     */
    public static final String[] STATUS_NAMES = new String[]{"待支付", "已支付未成功", "支付成功", "待使用", "已完结", "退款申请", "商家拒绝退款", "退款中", "已退款", "已取消"};
    public static final String[] MERCHANT_STATUS_NAMES = new String[]{"待支付", "已支付未成功", "待接单", "待核销", "已完结", "退款申请", "商家拒绝退款", "退款中", "已退款", "已取消"};

    /**
     * Only five entries, sharing indexes 0 and 1 with the other arrays, so statuses 5 to 9 have no
     * scan-meal label.
     */
    public static final String[] SCAN_MEAL_STATUS_NAMES = new String[]{"待支付", "已支付未成功", "待出餐", "出餐中", "已完成"};

    /**
     * An int field, unlike most fields here, so it reads 0 until set.
     */
    private int order_type;
    private String packing_fee;
    private String distribution_fee;
    private String distribution_name;
    private String distribution_phone;
    private String tableware_num;
    private String delivery_time;
    /**
     * An int, so it defaults to 0 when never set.
     */
    private int protection_phone;
    private String receiving_name;
    private String receiving_phone;
    private String receiving_address;
    private String platform_discount_to_money;
    private String business_discount_to_money;
    /**
     * Read through isDetail() and written through setDetail(boolean), not through getter and
     * setter names built from the field name.
     */
    private boolean isDetail;

    private String desk_no;
    private String receiving_lat;
    private String receiving_long;
    private String eatout_time ;
    /**
     * An int, so it defaults to 0 when never set, unlike the string fields around it, which
     * default to null.
     */
    private int timeout ;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTickertape() {
        return tickertape;
    }

    public void setTickertape(String tickertape) {
        this.tickertape = tickertape;
    }

    public String getProduct_bid() {
        return product_bid;
    }

    public void setProduct_bid(String product_bid) {
        this.product_bid = product_bid;
    }

    public String getProduct_money_total() {
        return product_money_total;
    }

    public void setProduct_money_total(String product_money_total) {
        this.product_money_total = product_money_total;
    }

    public String getProduct_money_only() {
        return product_money_only;
    }

    public void setProduct_money_only(String product_money_only) {
        this.product_money_only = product_money_only;
    }

    public String getProduct_money_liquor() {
        return product_money_liquor;
    }

    public void setProduct_money_liquor(String product_money_liquor) {
        this.product_money_liquor = product_money_liquor;
    }

    public String getProduct_score_jb() {
        return product_score_jb;
    }

    public void setProduct_score_jb(String product_score_jb) {
        this.product_score_jb = product_score_jb;
    }

    public String getProduct_score_jd() {
        return product_score_jd;
    }

    public void setProduct_score_jd(String product_score_jd) {
        this.product_score_jd = product_score_jd;
    }

    public String getProduct_score_xjjf() {
        return product_score_xjjf;
    }

    public void setProduct_score_xjjf(String product_score_xjjf) {
        this.product_score_xjjf = product_score_xjjf;
    }

    public String getCoupon_mjq_to_money() {
        return coupon_mjq_to_money;
    }

    public void setCoupon_mjq_to_money(String coupon_mjq_to_money) {
        this.coupon_mjq_to_money = coupon_mjq_to_money;
    }

    public String getCoupon_mjhd_to_money() {
        return coupon_mjhd_to_money;
    }

    public void setCoupon_mjhd_to_money(String coupon_mjhd_to_money) {
        this.coupon_mjhd_to_money = coupon_mjhd_to_money;
    }

    public String getCoupon_xrlj_to_money() {
        return coupon_xrlj_to_money;
    }

    public void setCoupon_xrlj_to_money(String coupon_xrlj_to_money) {
        this.coupon_xrlj_to_money = coupon_xrlj_to_money;
    }

    public String getCoupon_jb_to_money() {
        return coupon_jb_to_money;
    }

    public void setCoupon_jb_to_money(String coupon_jb_to_money) {
        this.coupon_jb_to_money = coupon_jb_to_money;
    }

    public String getCoupon_jd_to_money() {
        return coupon_jd_to_money;
    }

    public void setCoupon_jd_to_money(String coupon_jd_to_money) {
        this.coupon_jd_to_money = coupon_jd_to_money;
    }

    public String getCoupon_xjjf_to_money() {
        return coupon_xjjf_to_money;
    }

    public void setCoupon_xjjf_to_money(String coupon_xjjf_to_money) {
        this.coupon_xjjf_to_money = coupon_xjjf_to_money;
    }

    public String getPay_ok_money() {
        return pay_ok_money;
    }

    public void setPay_ok_money(String pay_ok_money) {
        this.pay_ok_money = pay_ok_money;
    }

    public String getPay_ok_score_jb() {
        return pay_ok_score_jb;
    }

    public void setPay_ok_score_jb(String pay_ok_score_jb) {
        this.pay_ok_score_jb = pay_ok_score_jb;
    }

    public String getPay_ok_score_jd() {
        return pay_ok_score_jd;
    }

    public void setPay_ok_score_jd(String pay_ok_score_jd) {
        this.pay_ok_score_jd = pay_ok_score_jd;
    }

    public String getPay_ok_score_xjjf() {
        return pay_ok_score_xjjf;
    }

    public void setPay_ok_score_xjjf(String pay_ok_score_xjjf) {
        this.pay_ok_score_xjjf = pay_ok_score_xjjf;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusName() {
        // The bounds check guards the lookup, so status -1 or 10 skips the loop and falls through
        // to the empty string.
        if (status > -1 && status < STATUS_NAMES.length){
            // The loop returns the entry whose index equals status, which gives the same result as
            // indexing directly; for example, status 4 returns STATUS_NAMES[4].
            for (int i = 0; i < STATUS_NAMES.length; i++) {
                if (status == i)
                    return STATUS_NAMES[i];
            }
        }
        return "";
    }

    public String getMerchantStatusName() {
        // Same lookup as getStatusName, but against the merchant-side labels; status 2 returns
        // MERCHANT_STATUS_NAMES[2].
        if (status > -1 && status < MERCHANT_STATUS_NAMES.length){
            for (int i = 0; i < MERCHANT_STATUS_NAMES.length; i++) {
                if (status == i)
                    return MERCHANT_STATUS_NAMES[i];
            }
        }
        return "";
    }

    public String getScanMealStatusName() {
        // With five entries, this check passes only for status 0 to 4; status 7, which is valid
        // for the other two arrays, returns the empty string here.
        if (status > -1 && status < SCAN_MEAL_STATUS_NAMES.length){
            for (int i = 0; i < SCAN_MEAL_STATUS_NAMES.length; i++) {
                if (status == i)
                    return SCAN_MEAL_STATUS_NAMES[i];
            }
        }
        return "";
    }


    public void setStatus(int status) {
        this.status = status;
    }

    public String getIntime() {
        return intime;
    }

    public String getIntimeName() {
        // An empty intime gives an empty label instead of being passed to Time.parseTime.
        if (Text.isEmpty(intime))
            return "";
        return Time.parseTime(intime);
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getPay_ok_time() {
        return pay_ok_time;
    }

    public void setPay_ok_time(String pay_ok_time) {
        this.pay_ok_time = pay_ok_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getEndTimeName() {
        // Unlike getIntimeName, an empty end_time does not give an empty string: the result comes
        // from Time.now() instead.
        if (Text.isEmpty(end_time))
            return Time.now();
        return Time.parseTime(end_time);
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getApply_refund_time() {
        return apply_refund_time;
    }

    public void setApply_refund_time(String apply_refund_time) {
        this.apply_refund_time = apply_refund_time;
    }

    public String getRefuse_refund_time() {
        return refuse_refund_time;
    }

    public void setRefuse_refund_time(String refuse_refund_time) {
        this.refuse_refund_time = refuse_refund_time;
    }

    public String getRefund_time() {
        return refund_time;
    }

    public void setRefund_time(String refund_time) {
        this.refund_time = refund_time;
    }

    public Merchant getbInfo() {
        return bInfo;
    }

    public void setbInfo(Merchant bInfo) {
        this.bInfo = bInfo;
    }

    public List<Commodity> getGoodsList() {
        return goodsList;
    }

    public String getProduct_type_id() {
        // The fallback runs only when Text.isEmpty reports the stored value empty, and its result
        // is returned without being written back to the field.
        if (Text.isEmpty(product_type_id)){
            // This local variable shadows the goodsList field; it is reassigned to goodsLis when
            // goodsList has size zero.
            List<Commodity> goodsList = getGoodsList();
            if (Size.of(goodsList) == 0)
                goodsList = getGoodsLis();

            // Only the first commodity decides the type; for example, goodsList empty and goodsLis
            // holding an item of type "3" gives "3", and both lists empty gives "1".
            if (Size.of(goodsList) > 0)
                return goodsList.get(0).getProduct_type_id();
            else
                return "1";
        } else
            return product_type_id;
    }

    public CommodityType getCommodityType() {
        // Goes through getProduct_type_id, so the goods-list fallback and the default "1" apply
        // before matching.
        String product_type_id = getProduct_type_id();
        // Codes "1", "2", "3", "4", "16" and "17" each map to their own constant; any other
        // string, such as "5", maps to DELICACY, the same as "1".
        if (product_type_id.equals("1"))
            return CommodityType.DELICACY;
        else if (product_type_id.equals("2"))
            return CommodityType.EXCHANGE;
        else if (product_type_id.equals("3"))
            return CommodityType.VOUCHER;
        else if (product_type_id.equals("4"))
            return CommodityType.TIME_LIMIT;
        else if (product_type_id.equals("16"))
            return CommodityType.GROUP_BUY;
        else if (product_type_id.equals("17"))
            return CommodityType.DISCOUNT_AREA;
        else
            return CommodityType.DELICACY;

    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }

    public String getProductTypeIdName() {
        // The Text.from result is assigned back to the field before comparing, so this getter
        // changes stored state as a side effect.
        product_type_id = Text.from(product_type_id);
        // Reads the field directly, without the goods-list fallback used by getProduct_type_id;
        // codes "1" to "6" have their own labels, and any other code, including "16", gets the
        // same label as "1".
        if (product_type_id.equals("1"))
            return "普通商品";
        else if (product_type_id.equals("2"))
            return "团购";
        else if (product_type_id.equals("3"))
            return "代金券";
        else if (product_type_id.equals("4"))
            return "限时秒杀";
        else if (product_type_id.equals("5"))
            return "拼团";
        else if (product_type_id.equals("6"))
            return "9块9";
        else
            return "普通商品";
    }

    public int getCar_type() {
        // Uses the same list choice as getProduct_type_id: goodsList, or goodsLis when goodsList
        // has size zero.
        List<Commodity> goodsList = getGoodsList();
        if (Size.of(goodsList) == 0)
            goodsList = getGoodsLis();

        // Only the first commodity's car type is returned; with no commodities in either list the
        // result is 2.
        if (Size.of(goodsList) > 0)
            return goodsList.get(0).getCar_type();
        else
            return 2;
    }

    public String getGoodsListPrice() {
        // The total is built as a double, so each line is parsed with Numeric.parseDouble before
        // summing.
        double money = 0;
        List<Commodity> goodsList = getGoodsList();
        // goodsLis is summed only when goodsList has size zero; the two lists are never added
        // together.
        if (Size.of(goodsList) == 0)
            goodsList = getGoodsLis();
        for (int i = 0; i < Size.of(goodsList); i++) {
            Commodity commodity = goodsList.get(i);
            // Each line adds quantity times base price; for example, num 2 at "3.5" plus num 1 at
            // "4" gives 7.0 + 4.0 = 11.0.
            money += commodity.getNum() * Numeric.parseDouble(commodity.getPrice_base());
        }
        // The double goes to Decimal.format as a string, so 11.0 is passed as "11.0".
        return Decimal.format("" + money);
    }

    public void setGoodsList(List<Commodity> goodsList) {
        this.goodsList = goodsList;
    }

    public List<Commodity> getGoodsLis() {
        return goodsLis;
    }

    public String getGoosLisName() {
        // Builds a bracketed, comma-joined list of titles from goodsLis only.
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        // Every title is followed by a comma; for titles "Tea" and "Cake" the buffer holds
        // "[Tea,Cake," after this loop.
        for (int i = 0; i < Size.of(goodsLis); i++) {
            buffer.append(goodsLis.get(i).getProduct_title());
            buffer.append(",");
        }
        // Removes only the last comma, turning "[Tea,Cake," into "[Tea,Cake"; with no items there
        // is no comma, so nothing is removed and the result is "[]".
        if (buffer.toString().contains(","))
            buffer.deleteCharAt(buffer.lastIndexOf(","));
        buffer.append("]");
        return buffer.toString();
    }

    public void setGoodsLis(List<Commodity> goodsLis) {
        this.goodsLis = goodsLis;
    }

    public String getRefusee_refund_reason() {
        return refusee_refund_reason;
    }

    public void setRefusee_refund_reason(String refusee_refund_reason) {
        this.refusee_refund_reason = refusee_refund_reason;
    }

    public String getPay_method() {
        return pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getApply_refund_reason() {
        return apply_refund_reason;
    }

    public void setApply_refund_reason(String apply_refund_reason) {
        this.apply_refund_reason = apply_refund_reason;
    }

    public String getSale_type_id() {
        return sale_type_id;
    }

    public void setSale_type_id(String sale_type_id) {
        this.sale_type_id = sale_type_id;
    }

    public String getTerminal_id() {
        return terminal_id;
    }

    public void setTerminal_id(String terminal_id) {
        this.terminal_id = terminal_id;
    }

    public String getPay_channel() {
        return pay_channel;
    }

    public void setPay_channel(String pay_channel) {
        this.pay_channel = pay_channel;
    }

    public String getBusiness_money() {
        return business_money;
    }

    public void setBusiness_money(String business_money) {
        this.business_money = business_money;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSale_type_name() {
        return sale_type_name;
    }

    public void setSale_type_name(String sale_type_name) {
        this.sale_type_name = sale_type_name;
    }

    public String getPay_channel_name() {
        return pay_channel_name;
    }

    public void setPay_channel_name(String pay_channel_name) {
        this.pay_channel_name = pay_channel_name;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        // With no username, a display name is built from the fixed prefix plus the last four
        // characters of phone; for a phone ending in 5678, the result is the prefix followed by
        // 5678.
        if (Text.isEmpty(username)){
            // The length check keeps substring in range; a null phone or one shorter than four
            // characters gives the prefix alone.
            if (this.phone != null && this.phone.length() >= 4) {
                return "用户" + this.phone.substring(this.phone.length() - 4);
            } else {
                return "用户";
            }
        } else {
            return username;
        }
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public String getPacking_fee() {
        return packing_fee;
    }

    public void setPacking_fee(String packing_fee) {
        this.packing_fee = packing_fee;
    }

    public String getDistribution_fee() {
        return distribution_fee;
    }

    public void setDistribution_fee(String distribution_fee) {
        this.distribution_fee = distribution_fee;
    }

    public String getDistribution_name() {
        return distribution_name;
    }

    public void setDistribution_name(String distribution_name) {
        this.distribution_name = distribution_name;
    }

    public String getDistribution_phone() {
        return distribution_phone;
    }

    public void setDistribution_phone(String distribution_phone) {
        this.distribution_phone = distribution_phone;
    }

    public String getTableware_num() {
        return tableware_num;
    }

    public void setTableware_num(String tableware_num) {
        this.tableware_num = tableware_num;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public int getProtection_phone() {
        return protection_phone;
    }

    public void setProtection_phone(int protection_phone) {
        this.protection_phone = protection_phone;
    }

    public String getReceiving_name() {
        return receiving_name;
    }

    public void setReceiving_name(String receiving_name) {
        this.receiving_name = receiving_name;
    }

    public String getReceiving_phone() {
        return receiving_phone;
    }

    public void setReceiving_phone(String receiving_phone) {
        this.receiving_phone = receiving_phone;
    }

    public String getReceiving_address() {
        return receiving_address;
    }

    public void setReceiving_address(String receiving_address) {
        this.receiving_address = receiving_address;
    }

    public String getPlatform_discount_to_money() {
        return platform_discount_to_money;
    }

    public void setPlatform_discount_to_money(String platform_discount_to_money) {
        this.platform_discount_to_money = platform_discount_to_money;
    }

    public String getBusiness_discount_to_money() {
        return business_discount_to_money;
    }

    public void setBusiness_discount_to_money(String business_discount_to_money) {
        this.business_discount_to_money = business_discount_to_money;
    }

    public boolean isDetail() {
        return isDetail;
    }

    /**
     * Writes the isDetail field, which is read back through isDetail().
     */
    public void setDetail(boolean detail) {
        isDetail = detail;
    }


    public String getDesk_no() {
        return desk_no;
    }

    public void setDesk_no(String desk_no) {
        this.desk_no = desk_no;
    }

    public String getEatout_time() {
        return eatout_time;
    }

    public void setEatout_time(String eatout_time) {
        this.eatout_time = eatout_time;
    }

    /**
     * Returns the int field, which is 0 when it was never set.
     */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getReceiving_lat() {
        return receiving_lat;
    }

    public void setReceiving_lat(String receiving_lat) {
        this.receiving_lat = receiving_lat;
    }

    public String getReceiving_long() {
        return receiving_long;
    }

    public void setReceiving_long(String receiving_long) {
        this.receiving_long = receiving_long;
    }
}
