/*
 * Holds one product, coupon or order-line record as a flat set of string and int fields with
 * getters and setters, plus a few views derived on demand from those fields. Picture text is
 * parsed as a JSON string array, the spec list is joined into a label or summed into a surcharge,
 * price and crossed-out price give a discount ratio, and distance is rendered in metres or
 * kilometres. The derived getters recompute from the current fields on every call, so a setter
 * takes effect on the next read. getAppointment_type is the one getter that also writes its result
 * back into its field. Nested lists of this same class (setmeal, carList) let one record carry
 * child records of the same shape.
 */
package com.tallarix.eepcshopmang.model;

import android.text.TextUtils;

import androidx.ok.api.JSON;
import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import java.util.ArrayList;
import java.util.List;

public class Commodity {
    private String buid; // 商品详情Id
    private String bid; //券包Id
    private String id;
    private String product_id; //商品Id
    /**
     * Holds a JSON array of strings as raw text rather than a list; getPictureList and
     * getPictureFirst parse it again on every call.
     */
    private String picture;
    private String price;
    private String title;
    private String sales;
    private String name;

    private String product_title; //商品标题
    private String product_pic; //商品图片
    private int num;  //数量

    /**
     * All price fields are kept as strings; inside this class only getGroupDiscount and
     * getNumPackingFee parse stored prices, so any other arithmetic needs its own parsing.
     */
    private String price_base; //价格-基础
    private String price_sale; //价格-销售
    private String price_yjb; //价格-易基宝
    private String price_yd; //价格-益点
    private int superposition; //是否可叠加0-否 1-是
    private String superposition_item; //叠加项目
    private String examine_no_reason; //审核不通过原因
    private String product_type_id; //类型 1-寄售 2-溯源 3-卡包 4-卡券

    private String selling_price;//'销售价格'
    private String sale;//'是否出售'
    private String cost_price;//'成本价格'
    private String pictures;// 轮播图
    private String scribing_price; //原价格
    private String settlement_price; //结算价格
    private String details;//'商品详情'
    private String sign;//'商品标识 1=本地商品 2=网上商品',
    private List<String> label;
    private String yjb;
    private String yd;
    private int pay_method;
    private String auto_repair;
    private String repair_amounte;
    /**
     * Each spec carries its own list of items; getSpecPrice reads only the first item of each
     * spec, while the two join methods use each spec's own string forms.
     */
    private List<CommoditySpec> specs;
    /**
     * Nested records of this same class; carList below works the same way.
     */
    private List<Commodity> setmeal;
    private String packing_fee;
    private String bose;
    private String alone_buy;
    private String quick_refund;
    private String auto_retreat;
    private String shop_consumption;
    private String effective_days;
    private String appointment_type;
    private String appointment_text;
    private String reminder;
    private String room_information;
    private String serial;
    private String immediately;
    private String entryfailed;
    private String add_time;
    private String stock;

    private String userid;// 业务员
    private String face_value; //面值
    private String discount; //优惠价
    private String start_date; //开始时间
    private String end_date; //结束时间
    private int refund; //是否能退款，0：否 1：是
    private int validity; //券有效期类型 0：时长有效 1:月份有效
    private int overlay_use; //可以叠用的张数

    private int overlay_num;//  叠加后的数量

    /**
     * A plain flag that starts as false; the class itself never reads it, so its meaning is set by
     * the callers that toggle it.
     */
    private boolean checked;

    private int starting_purchase;
    private int restriction_purchase;

    private int MaxNum;

    private String mandatory;//  生活缴费 0：选填1：必填

    private String b_discount; //券的面值打几折
    private String p_discount; //单品打几折
    private int intime;
    private int type;
    private int car_type;
    private int goods_num;// 商品数量
    private int b_can_no; //是否绑定多张0--表示否 1--表示是

    private String specs_one;
    private String cart_id;
    private List<Commodity> carList;

    /**
     * Stored as received; nothing in this class computes it from the other price fields.
     */
    private String dis_price;// 最终价格
    private List<String> main_pices;// 图片数组
    private int left_num; // 剩余数量
    private String start_time;
    private String end_time;
    private Merchant business; // 商户资料

    //易基宝充值
    private String tradeName;
    private String tradePrice;
    private String tradeNum;
    private String tradeNumUnit;
    private String time;// 规定时间

    //旅行订单
    private String product_infos;

    // 手机充值
    private int goodsNum;
    private String goodsName;
    private String goodsPrice;
    private int goodsNumber;

    private String score; //评论分数

    public String getId() {
        return id;
    }
    public void setId(String id) {this.id = id;}
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPicture() {
        return picture;
    }
    /**
     * Returns a new empty ArrayList when picture is null or empty, skipping the parse; otherwise
     * JSON.toCollection turns the text into a list of strings.
     */
    public List<String> getPictureList() {
        if (TextUtils.isEmpty(picture)) {return new ArrayList<>();}
        return JSON.toCollection(picture, String.class);
    }
    /**
     * Reparses picture on each call and returns element 0, or "" when the list has no elements; if
     * picture parses to [a.jpg, b.jpg], this returns a.jpg.
     */
    public String getPictureFirst() {
        List<String> pictureList = getPictureList();
        if (Size.of(pictureList) > 0) {return pictureList.get(0);}
        return "";
    }
    public void setPicture(String picture) {
        this.picture = picture;
    }
    public String getSelling_price() {
        return selling_price;
    }
    public void setSelling_price(String selling_price) {
        this.selling_price = selling_price;
    }
    public String getCost_price() {return cost_price;}
    public void setCost_price(String cost_price) {this.cost_price = cost_price;}
    public String getPictures() {
        return pictures;
    }
    public void setPictures(String pictures) {
        this.pictures = pictures;
    }
    public String getScribing_price() {
        return scribing_price;
    }
    public String getSettlement_price() {
        return settlement_price;
    }
    public void setSettlement_price(String settlement_price) {this.settlement_price = settlement_price;}
    public void setScribing_price(String scribing_price) {this.scribing_price = scribing_price;}
    public String getTitle() {return title;}
    public void setTitle(String title) {this.title = title;}
    public String getSales() {
        return sales;
    }
    public void setSales(String sales) {
        this.sales = sales;
    }
    public String getYjb() {return yjb;}
    public void setYjb(String yjb) {this.yjb = yjb;}
    public String getYd() {return yd;}
    public void setYd(String yd) {this.yd = yd;}
    public int getPay_method() {
        return pay_method;
    }
    public void setPay_method(int pay_method) {this.pay_method = pay_method;}
    public String getStatus() {return status;}
    /**
     * Converts the string status through Numeric.parseInt for callers that compare codes as
     * numbers.
     */
    public int getIntStatus() {return Numeric.parseInt(status);}
    /**
     * Maps status codes "1" to "5" onto the labels pending review, pending start, in progress,
     * ended and review failed; any other code gives "", so a new code shows as blank until a
     * branch is added here.
     */
    public String getGroupStatusName() {
        if (status.equals("1")) {return "待审核";}
        if (status.equals("2")) {return "待生效";}
        if (status.equals("3")) {return "进行中";}
        if (status.equals("4")) {return "已结束";}
        if (status.equals("5")) {return "审核失败";}
        return "";
    }
    public void setStatus(String status) {this.status = status;}
    public String getPrice() {return price;}
    public void setPrice(String price) {this.price = price;}
    public String getGoodsName() {return goodsName;}
    public void setGoodsName(String goodsName) {this.goodsName = goodsName;}
    public String getGoodsPrice() {return goodsPrice;}
    public void setGoodsPrice(String goodsPrice) {this.goodsPrice = goodsPrice;}
    public int getGoodsNum() {return goodsNum;}
    public void setGoodsNum(int goodsNum) {this.goodsNum = goodsNum;}
    public List<CommoditySpec> getSpecs() {return specs;}
    /**
     * Joins every spec's toString with the ideographic comma "、", putting the separator only
     * between items: specs a, b, c give "a、b、c", one spec gives "a", and an empty list gives "".
     */
    public String getSpecsFistString() {
        int size = Size.of(specs);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            sb.append(specs.get(i).toString());
            if (i != size - 1) {sb.append("、");}
        }
        return sb.toString();
    }
    /**
     * Uses the same joining rule as the no-argument form, but renders each spec through
     * toFistString, passing the caller's flag on to every spec.
     */
    public String getSpecsFistString(boolean isAddPrice) {
        int size = Size.of(specs);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++) {
            sb.append(specs.get(i).toFistString(isAddPrice));
            if (i != size - 1) {sb.append("、");}
        }
        return sb.toString();
    }
    public void setSpecs(List<CommoditySpec> specs) {this.specs = specs;}
    public String getDetails() {
        return details;
    }
    public void setDetails(String details) {this.details = details;}
    public List<String> getLabel() {
        return label;
    }
    public void setLabel(List<String> label) {
        this.label = label;
    }
    public String getSign() {return sign;}
    public void setSign(String sign) {this.sign = sign;}
    public String getSale() {return sale;}
    public void setSale(String sale) {this.sale = sale;}
    /**
     * Status code read by getStatus, getIntStatus and getGroupStatusName above; it is declared
     * here but is visible to every method of the class.
     */
    private String status;

    /**
     * Builds a new CommodityCombo that carries only the four trade fields (name, price, number,
     * unit); every other field stays at the combo's own defaults.
     */
    public CommodityCombo convertCommodityCombo() {
        CommodityCombo item = new CommodityCombo();
        item.setTradeName(getTradeName());
        item.setTradePrice(getTradePrice());
        item.setTradeNum(getTradeNum());
        item.setTradeNumUnit(getTradeNumUnit());
        return item;
    }

    //易基宝充值
    public String getTradeName() {return tradeName;}
    public void setTradeName(String tradeName) {this.tradeName = tradeName;}
    public String getTradePrice() {return tradePrice;}
    public void setTradePrice(String tradePrice) {this.tradePrice = tradePrice;}
    public String getTradeNum() {return tradeNum;}
    public void setTradeNum(String tradeNum) {this.tradeNum = tradeNum;}
    public String getTradeNumUnit() {return tradeNumUnit;}
    public void setTradeNumUnit(String tradeNumUnit) {this.tradeNumUnit = tradeNumUnit;}

    public String getStock() {
        return stock;
    }
    public void setStock(String stock) {
        this.stock = stock;
    }
    public String getAuto_repair() {
        return auto_repair;
    }
    public void setAuto_repair(String auto_repair) {this.auto_repair = auto_repair;}
    public String getRepair_amounte() {
        return repair_amounte;
    }
    public void setRepair_amounte(String repair_amounte) {
        this.repair_amounte = repair_amounte;
    }
    public List<Commodity> getSetmeal() {
        return setmeal;
    }
    public void setSetmeal(List<Commodity> setmeal) {
        this.setmeal = setmeal;
    }
    public String getPacking_fee() {
        return packing_fee;
    }
    /**
     * Parses the stored packing_fee string with Numeric.parseDouble, so price arithmetic can use
     * it as a double.
     */
    public double getNumPackingFee() { return Numeric.parseDouble(packing_fee); }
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
    public int getStarting_purchase() {return starting_purchase;}
    public void setStarting_purchase(int starting_purchase) {this.starting_purchase = starting_purchase;}
    public int getRestriction_purchase() {return restriction_purchase;}
    public void setRestriction_purchase(int restriction_purchase) {this.restriction_purchase = restriction_purchase;}
    public String getQuick_refund() {
        return quick_refund;
    }
    public void setQuick_refund(String quick_refund) {
        this.quick_refund = quick_refund;
    }
    public String getAuto_retreat() {return auto_retreat;}
    public void setAuto_retreat(String auto_retreat) {
        this.auto_retreat = auto_retreat;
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
    /**
     * Passes the stored value through Text.from and assigns the result back to the field, so this
     * getter changes state and later reads see the converted value.
     */
    public String getAppointment_type() {return appointment_type = Text.from(appointment_type);}
    public void setAppointment_type(String appointment_type) {
        this.appointment_type = appointment_type;
    }
    public String getAppointment_text() {return appointment_text;}
    public void setAppointment_text(String appointment_text) {this.appointment_text = appointment_text;}
    public String getReminder() {
        return reminder;
    }
    public void setReminder(String reminder) {
        this.reminder = reminder;
    }
    public String getRoom_information() {return room_information;}
    public void setRoom_information(String room_information) {this.room_information = room_information;}
    public String getSerial() {
        return serial;
    }
    public void setSerial(String serial) {this.serial = serial;}
    public String getImmediately() {
        return immediately;
    }
    public void setImmediately(String immediately) {this.immediately = immediately;}
    public String getEntryfailed() {
        return entryfailed;
    }
    public void setEntryfailed(String entryfailed) {this.entryfailed = entryfailed;}
    public String getAdd_time() {
        return add_time;
    }
    public void setAdd_time(String add_time) {this.add_time = add_time;}

    public boolean isChecked() {return checked;}
    public void setChecked(boolean checked) {this.checked = checked;}
    public String getBuid() {
        return buid;
    }
    public void setBuid(String buid) {this.buid = buid;}
    public String getBid() {
        return bid;
    }
    public void setBid(String bid) {this.bid = bid;}
    public String getProduct_id() {
        return product_id;
    }
    public void setProduct_id(String product_id) {this.product_id = product_id;}
    public String getProduct_title() {return product_title;}
    public void setProduct_title(String product_title) {this.product_title = product_title;}
    public String getProduct_pic() {
        return product_pic;
    }
    public void setProduct_pic(String product_pic) {this.product_pic = product_pic;}
    public int getNum() {return num;}
    public void setNum(int num) {this.num = num;}
    public String getPrice_base() { return price_base; }
    public void setPrice_base(String price_base) { this.price_base = price_base; }
    public String getPrice_sale() {return price_sale;}
    public void setPrice_sale(String price_sale) { this.price_sale = price_sale; }
    public int getIntime() {return intime;}
    public void setIntime(int intime) { this.intime = intime; }
    public int getType() {
        return type;
    }
    public void setType(int type) { this.type = type; }

    /**
     * Sums a surcharge over all specs from the first item of each: a spec whose first item has
     * weightPrice "2.5" and addPrice "1", plus a spec whose first item has only weightPrice "3",
     * gives 6.5, provided those strings pass Text.isAssign and parse as written.
     */
    public double getSpecPrice() {
        List<CommoditySpec> values = getSpecs();
        double price = 0;
        // Specs with an empty item list add nothing, and items after the first in a spec never
        // affect the total.
        for (int j = 0; j < Size.of(values); j++) {
            List<Tag> specList = values.get(j).getSpecsItem();
            if (Size.of(specList) > 0) {
                String weightPrice = specList.get(0).getWeightPrice();
                String addPrice = specList.get(0).getAddPrice();
                // weightPrice and addPrice are checked and added separately, so an item with both
                // adds their sum and an item with neither adds 0.
                if (Text.isAssign(weightPrice)) {price += Numeric.parseDouble(weightPrice);}
                if (Text.isAssign(addPrice)) {price += Numeric.parseDouble(addPrice);}
            }
        }
        return price;
    }
    public String getUserid() {
        return userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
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
    public int getRefund() {
        return refund;
    }
    public void setRefund(int refund) {
        this.refund = refund;
    }
    public int getValidity() {
        return validity;
    }
    public void setValidity(int validity) {
        this.validity = validity;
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
    public String getExamine_no_reason() {
        return examine_no_reason;
    }
    public void setExamine_no_reason(String examine_no_reason) {
        this.examine_no_reason = examine_no_reason;
    }
    /**
     * A null or empty product_type_id reads as "1", the first type listed in the field comment;
     * the setter stores the raw value unchanged, so only this getter applies the default.
     */
    public String getProduct_type_id() {
        return TextUtils.isEmpty(product_type_id) ? "1" : product_type_id;
    }
    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }
    public int getCar_type() { return car_type; }
    public void setCar_type(int car_type) {
        this.car_type = car_type;
    }
    public String getPrice_yjb() { return price_yjb; }
    public void setPrice_yjb(String price_yjb) {
        this.price_yjb = price_yjb;
    }
    public String getPrice_yd() { return price_yd; }
    public void setPrice_yd(String price_yd) {
        this.price_yd = price_yd;
    }
    public String getP_discount() { return p_discount; }
    public void setP_discount(String p_discount) {
        this.p_discount = p_discount;
    }
    public String getB_discount() { return b_discount; }
    public void setB_discount(String b_discount) {
        this.b_discount = b_discount;
    }
    public String getSpecs_one() { return specs_one; }
    public void setSpecs_one(String specs_one) {
        this.specs_one = specs_one;
    }

    // 加购物车ID
    public String getCart_id() {
        return cart_id;
    }
    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }
    public List<Commodity> getCarList() {
        return carList;
    }
    public void setCarList(List<Commodity> carList) {
        this.carList = carList;
    }
    public int getB_can_no() {
        return b_can_no;
    }
    public void setB_can_no(int b_can_no) {this.b_can_no = b_can_no;}
    public int getLeft_num() {return left_num;}
    public void setLeft_num(int left_num) {this.left_num = left_num;}
    public String getStart_time() {return start_time;}
    public void setStart_time(String start_time) {this.start_time = start_time;}
    public String getEnd_time() {return end_time;}
    public void setEnd_time(String end_time) {this.end_time = end_time;}
    public Merchant getBusiness() {
        return business;
    }
    public void setBusiness(Merchant business) {
        this.business = business;
    }
    public String getDis_price() {
        return dis_price;
    }
    public void setDis_price(String dis_price) {
        this.dis_price = dis_price;
    }
    public int getMaxNum() {
        return MaxNum;
    }
    public void setMaxNum(int maxNum) {
        MaxNum = maxNum;
    }
    public String getMandatory() {
        return mandatory;
    }
    public void setMandatory(String mandatory) {this.mandatory = mandatory;}
    public int getGoods_num() {
        return goods_num;
    }
    public void setGoods_num(int goods_num) {this.goods_num = goods_num;}
    public int getGoodsNumber() {
        return goodsNumber;
    }
    public void setGoodsNumber(int goodsNumber) {this.goodsNumber = goodsNumber;}
    /**
     * Expresses price in tenths of the crossed-out scribing_price: a price of 80 against 100 gives
     * 80 * 10 / 100 = 8.0, meaning the price is 80% of the original.
     */
    public double getGroupDiscount() {
        double scribingPrice = Numeric.parseDouble(getScribing_price());
        double price = Numeric.parseDouble(getPrice());
        return price * 10 / scribingPrice;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {this.time = time;}
    public String getProduct_infos() { return product_infos; }
    public void setProduct_infos(String product_infos) { this.product_infos = product_infos; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    /**
     * Raw distance string as set; getDistance reads it as kilometres.
     */
    private String distance;
    public String getDistance() {
        double distanceNumber = Numeric.parseDouble(Numeric.toDouble(distance));
        if (distanceNumber < 1) {return Decimal.format(distanceNumber*1000, 2) + "m";}
        return Decimal.format(distanceNumber, 2) + "km";
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }
    private String doorheader;
    public String getDoorheader() {return doorheader;}
    public void setDoorheader(String doorheader) {this.doorheader = doorheader;}
    /**
     * Returns the stored list itself, unlike getPictureList, which builds a new list from the
     * picture text.
     */
    public List<String> getMain_pices() {return main_pices;}
    public void setMain_pices(List<String> main_pices) {this.main_pices = main_pices;}
}
