/*
 * Carries one commodity's detail record as a mutable bean, with paired getters and setters over
 * strings, ints, one Merchant reference and nested lists of Commodity, Merchant and CommoditySpec.
 * Most amounts and counts, including prices and sales figures, are kept as text. Only the derived
 * methods turn text into numbers, through Numeric.parseDouble. Pictures are held twice, as JSON
 * text in pictures and as a ready list in picture, and each form has its own first-item helper.
 * getSign fills in a default on its first read. getSpecPrice and getProductInfoPrice add up prices
 * taken from the nested specs and product entries, reading them through their getters.
 */
package com.tallarix.eepcshopmang.model;

import androidx.ok.api.JSON;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import java.util.List;

/**
 * No constructor is declared, so a new instance has null in every object field and 0 in every int
 * field until the matching setter runs.
 */
public class CommodityDetail {

    private String id;
    private String userid;
    private String bid;
    private int status;
    private String title;
    private int stock;
    /**
     * JSON text that holds a list of picture strings. getPicturesListFirst parses it on every
     * call, and nothing in this class keeps it in step with the picture list below.
     */
    private String pictures;
    /**
     * Already-parsed picture list, which getPictureFirst reads directly; calling setPicture or
     * setPictures leaves the other field unchanged.
     */
    private List<String> picture;
    private int type;
    private int pay_method;
    /**
     * No method here parses this object's own string price fields, including tradePrice further
     * down; the two sum methods read prices from nested specs and product entries instead.
     */
    private String scribing_price;
    private String settlement_price;
    private String start_date;
    private String end_date;
    private String day_sale_time_start;
    private String day_sale_time_end;
    private String details;
    private String refund;
    private String auto_retreat;
    private String validity;
    private String appointment_type;
    private String appointment_text;
    private String restriction_purchase;
    private String note;
    private String reminder;
    private String immediately;
    private String sales;
    private String sales_money;
    private String havesales;
    private String havesales_money;
    private String stayhavesales;
    private String stayhavesales_money;
    private String stayrefundsales;
    private String stayrefundsales_money;
    private String refundsales;
    private String refundsales_money;
    private String time;
    private String yjb;
    private String price;
    private String yd;
    private String examine_no_reason;
    private Merchant bInfo;
    private String name;
    /**
     * Both setmeal and product_infos hold Commodity entries, but only product_infos is walked by
     * getProductInfoPrice.
     */
    private List<Commodity> setmeal;
    private List<Commodity> product_infos;
    private String quick_refund;
    private String packing_fee;
    private String bose;
    private String alone_buy;
    private String starting_purchase;
    private String shop_consumption;
    private String effective_days;
    private String room_information;
    private String serial;
    private String entryfailed;
    private String add_time;
    private String tradeName;
    private String tradePrice;
    private String tradeNum;
    private String tradeNumUnit;
    private String sale;
    private String selling_price;
    private String cost_price;
    /**
     * Walked by getSpecPrice, where each entry's first tag supplies that entry's share of the
     * total.
     */
    private List<CommoditySpec> specs;
    /**
     * Stays null until set, but getSign never returns null because it writes "1" into this field
     * on a read that finds it empty.
     */
    private String sign;
    private String face_value;
    private String discount;
    private int overlay_use;
    private int overlay_num;
    private int superposition;
    private String superposition_item;
    private String minShareCode;
    private int collect;
    private String dis_price;
    /**
     * businessVoucher holds Commodity entries while otherVoucher holds Merchant entries, so the
     * two lists are not interchangeable.
     */
    private List<Commodity> businessVoucher;
    private List<Merchant> otherVoucher;
    private List<String> main_pices;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getPictures() {
        return pictures;
    }

    /**
     * Parses pictures with JSON.toCollection on each call, so repeated calls repeat the parse. The
     * result is the first parsed string, or an empty string when the parsed list has no elements.
     */
    public String getPicturesListFirst() {
        List<String> list = JSON.toCollection(pictures, String.class);
        // Guards the get(0) below, which would throw IndexOutOfBoundsException on an empty list.
        if (Size.of(list) > 0) {
            return list.get(0);
        }
        // An empty string rather than null, so a caller can use the result directly as text.
        return "";
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    /**
     * Returns the held list itself, so any change a caller makes to it is seen by this object and
     * by every other holder of the list.
     */
    public List<String> getPicture() {
        return picture;
    }

    /**
     * Applies the same first-or-empty rule as getPicturesListFirst, but to the stored list, with
     * no parsing step.
     */
    public String getPictureFirst() {
        if (Size.of(picture) > 0) {
            return picture.get(0);
        }
        return "";
    }

    public void setPicture(List<String> picture) {
        this.picture = picture;
    }

    public List<Commodity> getProduct_infos() {
        return product_infos;
    }

    public void setProduct_infos(List<Commodity> product_infos) {
        this.product_infos = product_infos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getScribing_price() {
        return scribing_price;
    }

    public void setScribing_price(String scribing_price) {
        this.scribing_price = scribing_price;
    }

    public String getSettlement_price() {
        return settlement_price;
    }

    public void setSettlement_price(String settlement_price) {
        this.settlement_price = settlement_price;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getDay_sale_time_start() {
        return day_sale_time_start;
    }

    public void setDay_sale_time_start(String day_sale_time_start) {
        this.day_sale_time_start = day_sale_time_start;
    }

    public String getDay_sale_time_end() {
        return day_sale_time_end;
    }

    public void setDay_sale_time_end(String day_sale_time_end) {
        this.day_sale_time_end = day_sale_time_end;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getRefund() {
        return refund;
    }

    public void setRefund(String refund) {
        this.refund = refund;
    }

    public String getAuto_retreat() {
        return auto_retreat;
    }

    public void setAuto_retreat(String auto_retreat) {
        this.auto_retreat = auto_retreat;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getAppointment_type() {
        return appointment_type;
    }

    public void setAppointment_type(String appointment_type) {
        this.appointment_type = appointment_type;
    }

    public String getAppointment_text() {
        return appointment_text;
    }

    public void setAppointment_text(String appointment_text) {
        this.appointment_text = appointment_text;
    }

    public String getRestriction_purchase() {
        return restriction_purchase;
    }

    public void setRestriction_purchase(String restriction_purchase) {
        this.restriction_purchase = restriction_purchase;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getImmediately() {
        return immediately;
    }

    public void setImmediately(String immediately) {
        this.immediately = immediately;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getSales_money() {
        return sales_money;
    }

    public void setSales_money(String sales_money) {
        this.sales_money = sales_money;
    }

    public String getHavesales() {
        return havesales;
    }

    public void setHavesales(String havesales) {
        this.havesales = havesales;
    }

    public String getHavesales_money() {
        return havesales_money;
    }

    public void setHavesales_money(String havesales_money) {
        this.havesales_money = havesales_money;
    }

    public String getStayhavesales() {
        return stayhavesales;
    }

    public void setStayhavesales(String stayhavesales) {
        this.stayhavesales = stayhavesales;
    }

    public String getStayhavesales_money() {
        return stayhavesales_money;
    }

    public void setStayhavesales_money(String stayhavesales_money) {
        this.stayhavesales_money = stayhavesales_money;
    }

    public String getStayrefundsales() {
        return stayrefundsales;
    }

    public void setStayrefundsales(String stayrefundsales) {
        this.stayrefundsales = stayrefundsales;
    }

    public String getStayrefundsales_money() {
        return stayrefundsales_money;
    }

    public void setStayrefundsales_money(String stayrefundsales_money) {
        this.stayrefundsales_money = stayrefundsales_money;
    }

    public String getRefundsales() {
        return refundsales;
    }

    public void setRefundsales(String refundsales) {
        this.refundsales = refundsales;
    }

    public String getRefundsales_money() {
        return refundsales_money;
    }

    public void setRefundsales_money(String refundsales_money) {
        this.refundsales_money = refundsales_money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getYjb() {
        return yjb;
    }

    public void setYjb(String yjb) {
        this.yjb = yjb;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getYd() {
        return yd;
    }

    public void setYd(String yd) {
        this.yd = yd;
    }

    public int getPay_method() {
        return pay_method;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public String getExamine_no_reason() {
        return examine_no_reason;
    }

    public void setExamine_no_reason(String examine_no_reason) {
        this.examine_no_reason = examine_no_reason;
    }

    public Merchant getbInfo() {
        return bInfo;
    }

    public void setbInfo(Merchant bInfo) {
        this.bInfo = bInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Commodity> getSetmeal() {
        return setmeal;
    }

    public void setSetmeal(List<Commodity> setmeal) {
        this.setmeal = setmeal;
    }

    public String getQuick_refund() {
        return quick_refund;
    }

    public void setQuick_refund(String quick_refund) {
        this.quick_refund = quick_refund;
    }

    public String getPacking_fee() {
        return packing_fee;
    }

    public void setPacking_fee(String packing_fee) {
        this.packing_fee = packing_fee;
    }

    public String getBose() {
        return bose;
    }

    public void setBose(String bose) {
        this.bose = bose;
    }

    public String getAlone_buy() {
        return alone_buy;
    }

    public void setAlone_buy(String alone_buy) {
        this.alone_buy = alone_buy;
    }

    public String getStarting_purchase() {
        return starting_purchase;
    }

    public void setStarting_purchase(String starting_purchase) {
        this.starting_purchase = starting_purchase;
    }

    public String getShop_consumption() {
        return shop_consumption;
    }

    public void setShop_consumption(String shop_consumption) {
        this.shop_consumption = shop_consumption;
    }

    public String getEffective_days() {
        return effective_days;
    }

    public void setEffective_days(String effective_days) {
        this.effective_days = effective_days;
    }

    public String getRoom_information() {
        return room_information;
    }

    public void setRoom_information(String room_information) {
        this.room_information = room_information;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getEntryfailed() {
        return entryfailed;
    }

    public void setEntryfailed(String entryfailed) {
        this.entryfailed = entryfailed;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public String getTradeNum() {
        return tradeNum;
    }

    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }

    public String getTradeNumUnit() {
        return tradeNumUnit;
    }

    public void setTradeNumUnit(String tradeNumUnit) {
        this.tradeNumUnit = tradeNumUnit;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getSelling_price() {
        return selling_price;
    }

    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }

    public String getCost_price() {
        return cost_price;
    }

    public void setCost_price(String cost_price) {
        this.cost_price = cost_price;
    }

    public List<CommoditySpec> getSpecs() {
        return specs;
    }

    public void setSpecs(List<CommoditySpec> specs) {
        this.specs = specs;
    }

    /**
     * When sign was never set, or was set to null, this read stores "1" and returns it. Every
     * later read then also returns "1", even though setSign was never called.
     */
    public String getSign() {
        if (sign == null) {
            sign = "1";
        }
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * For each spec, adds the weight price and the add price of that spec's first tag only; any
     * later tags in the same spec are ignored. Example: spec A's first tag has weightPrice "2.5"
     * and addPrice "1", and spec B's first tag has weightPrice "3" and an addPrice that
     * Text.isAssign rejects, so the result is 2.5 + 1 + 3 = 6.5. An empty spec list, or specs that
     * have no tags, give 0.
     */
    public double getSpecPrice() {

        // Reads through getSpecs rather than the field, so a subclass that overrides the getter
        // changes what is summed.
        List<CommoditySpec> list = getSpecs();

        double sum = 0;

        for (int i = 0; i < Size.of(list); i++) {

            List<Tag> tagList = list.get(i).getSpecsItem();

            // A spec with an empty tag list is skipped. This check also keeps the get(0) calls
            // below from throwing.
            if (Size.of(tagList) > 0) {

                String weightPrice = tagList.get(0).getWeightPrice();
                String addPrice = tagList.get(0).getAddPrice();

                // Each part is parsed only when Text.isAssign accepts it, so a spec can add one
                // part, both parts or neither.
                if (Text.isAssign(weightPrice)) {
                    sum += Numeric.parseDouble(weightPrice);
                }

                if (Text.isAssign(addPrice)) {
                    sum += Numeric.parseDouble(addPrice);
                }

            }

        }

        return sum;
    }

    /**
     * Multiplies each product entry's tradePrice by its goodsNum and adds up the results. Example:
     * entries with ("4.5", 2) and ("10", 1) give 4.5 * 2 + 10 * 1 = 19.0. An empty list gives 0.
     */
    public double getProductInfoPrice() {

        // This local hides the field of the same name and is filled through getProduct_infos.
        List<Commodity> product_infos = getProduct_infos();
        double sum = 0;

        for (int i = 0; i < Size.of(product_infos); i++) {

            Commodity commodity = product_infos.get(i);

            String tradePrice = commodity.getTradePrice();

            int goodsNum = commodity.getGoodsNum();

            // tradePrice goes straight to Numeric.parseDouble with no Text.isAssign check, unlike
            // the spec sum. Whatever that method returns for missing or non-numeric text decides
            // this term. The int goodsNum is widened to double before the multiplication.
            sum += Numeric.parseDouble(tradePrice) * goodsNum;

        }

        return sum;
    }


    public String getFace_value() {
        return face_value;
    }

    public void setFace_value(String face_value) {
        this.face_value = face_value;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public int getOverlay_use() {
        return overlay_use;
    }

    public void setOverlay_use(int overlay_use) {
        this.overlay_use = overlay_use;
    }

    public int getOverlay_num() {
        return overlay_num;
    }

    public void setOverlay_num(int overlay_num) {
        this.overlay_num = overlay_num;
    }

    public int getSuperposition() {
        return superposition;
    }

    public void setSuperposition(int superposition) {
        this.superposition = superposition;
    }

    public String getSuperposition_item() {
        return superposition_item;
    }

    public void setSuperposition_item(String superposition_item) {
        this.superposition_item = superposition_item;
    }

    public String getMinShareCode() {
        return minShareCode;
    }

    public void setMinShareCode(String minShareCode) {
        this.minShareCode = minShareCode;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getDis_price() {
        return dis_price;
    }

    public void setDis_price(String dis_price) {
        this.dis_price = dis_price;
    }

    public List<Commodity> getBusinessVoucher() {
        return businessVoucher;
    }

    public void setBusinessVoucher(List<Commodity> businessVoucher) {
        this.businessVoucher = businessVoucher;
    }

    /**
     * Entries here are Merchant objects, unlike businessVoucher, whose entries are Commodity
     * objects.
     */
    public List<Merchant> getOtherVoucher() {
        return otherVoucher;
    }

    public void setOtherVoucher(List<Merchant> otherVoucher) {
        this.otherVoucher = otherVoucher;
    }

    /**
     * Returns the held list itself; unlike picture and pictures, this list has no first-item
     * helper.
     */
    public List<String> getMain_pices() {
        return main_pices;
    }

    public void setMain_pices(List<String> main_pices) {
        this.main_pices = main_pices;
    }
}
