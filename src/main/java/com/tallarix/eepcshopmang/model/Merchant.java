/*
 * Models a shop as a set of mostly string fields filled from outside, with plain getters and
 * setters. Several getters do not return the stored value. getDistance formats it with a unit,
 * getScore and getOpenning_status pass it through Text.from, and getSlogan and getCategoryName
 * substitute defaults. getDoWeekName and getDoTimeName build display text from the day and period
 * lists. clone gives a shallow copy, so lists and the nested bInfo merchant are shared between
 * copies.
 */
package com.tallarix.eepcshopmang.model;

import android.text.TextUtils;

import androidx.ui.core.text.Decimal;
import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.util.Size;

import java.util.List;

/**
 * @description: 店铺
 */

public class Merchant implements Cloneable {
    private String id;
    private String yd;                  //邮豆
    private String yjb;                 //佣金币

    private String userid;
    private String pic;                 //显示图片
    private String image;
    private String title;               //店铺名称

    private String score;
    private String sales;               //月销量
    private int sale_month_num;         //月销量数据类型
    private String reduced_rate;        //折率
    private String address;             //店铺地址
    private String gis_lat;             //纬度
    private String gis_long;            //经度
    private String distance;            //距离
    private String doorheader;          //门头照
    private String fullname;            //业务负责人
    private String slogan;              //公告信息
    private String openning_status;     //商家营业状态
    private String customer;            //客服电话
    private String category;            //分类
    private List<String> tags;          //标签
    private List<Integer> do_week;      //营业时间段(1-星期一)
    private List<Period> do_time;       //营业时间段09:00-18:00
    /**
     * goodsList and goods are separate lists with separate accessors; setting one does not fill
     * the other.
     */
    private List<Commodity> goodsList;  //商品
    private List<Commodity> goods;      //商品
    private List<Commodity> groupList;  //团购
    private String pay_money;           //实际支付金额
    private String note;
    private String tableware_num;
    private String order_money;

    private boolean checked;
    /**
     * This is another Merchant nested inside this one; clone copies only the reference, so the
     * copy and the original point to the same nested object.
     */
    private Merchant bInfo;
    private List<Commodity> carList;
    private String collect;
    private String lsphone;
    private List<Voucher> voucherList;         //优惠卷
    private int examine;
    private String distribution_fee;
    private String preparation_time;
    private String delivery_time;
    private String name;

    private String adv_code;
    private String face_value;          //面值
    private String bid;                 //业务员编码，有的话，前端传上来
    /**
     * Both ids start as the string 0 rather than null, so a merchant whose ids were never set
     * still returns 0 from getMjqid and getXjqid.
     */
    private String mjqid = "0";
    private String xjqid = "0";
    private String xjqid_discount_money;
    private String mjqid_discount_money;
    private String mjq_discount_money;
    private List<Discount> discountList;

    private boolean hasCoupon;
    private String minShareCode;

    private String dis_price;
    private String coupon_id;

    /**
     * 付款页面使用
     */
    private int num;

    /**
     * 我的评论
     */
    private String use_notice;
    private String content;
    private int intime;
    private int em_time;   //显示标识0 1 2代表三种状态

    /**
     *推广相关
     */
    private String reason;
    private String left_num;

    /**
     * Object.clone copies each field value into a new Merchant. Strings and ints are independent
     * afterwards, but every List and bInfo is shared, so adding to goodsList on the copy also
     * shows on the original. Because the class implements Cloneable, super.clone does not throw
     * here; the catch only keeps the checked exception out of the signature.
     */
    @Override
    public Merchant clone() {
        Merchant corp = null;
        try {
            corp = (Merchant) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return corp;
    }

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Goes through Text.from instead of returning the field as stored.
     */
    public String getScore() {
        return Text.from(score);
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getSale_month_num() {
        return sale_month_num;
    }

    public void setSale_month_num(int sale_month_num) {
        this.sale_month_num = sale_month_num;
    }

    public String getReduced_rate() {
        return reduced_rate;
    }

    public void setReduced_rate(String reduced_rate) {
        this.reduced_rate = reduced_rate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGis_long() {
        return gis_long;
    }

    public void setGis_long(String gis_long) {
        this.gis_long = gis_long;
    }

    public String getGis_lat() {
        return gis_lat;
    }

    public void setGis_lat(String gis_lat) {
        this.gis_lat = gis_lat;
    }

    /**
     * Reads the stored value in kilometres. Below 1 it is multiplied by 1000 and given an m
     * suffix; otherwise it is kept and given a km suffix, with Decimal.format called with 2 in
     * both cases. For example, 0.35 becomes 350 with m, and 2.5 stays 2.5 with km. The getter
     * never returns the raw string passed to setDistance.
     */
    public String getDistance() {
        double distances = Numeric.parseDouble(Numeric.toDouble(distance));
        // Exactly 1 takes the km branch, giving 1 with km rather than 1000 with m.
        if (distances < 1) {
            return Decimal.format(distances * 1000, 2) + "m";
        } else {
            return Decimal.format(distances, 2) + "km";
        }
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDoorheader() {
        return doorheader;
    }

    public void setDoorheader(String doorheader) {
        this.doorheader = doorheader;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public List<Commodity> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<Commodity> goodsList) {
        this.goodsList = goodsList;
    }

    public List<Commodity> getGoods() {
        return goods;
    }

    public void setGoods(List<Commodity> goods) {
        this.goods = goods;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Like getScore, returns Text.from of the field rather than the field itself.
     */
    public String getOpenning_status() {
        return Text.from(openning_status);
    }

    public void setOpenning_status(String openning_status) {
        this.openning_status = openning_status;
    }

    public List<Commodity> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<Commodity> groupList) {
        this.groupList = groupList;
    }

    public String getCustomer() {
        return customer;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Null becomes the empty string, so display code can use the result without a null check;
     * getCategory still returns the raw value.
     */
    public String getCategoryName() {
        return null ==category?"":category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<Integer> getDo_week() {
        return do_week;
    }

    /**
     * Shows a range from the first entry to the last entry only. [1,2,3,4,5] gives 周一至周五, and
     * [1,3,5] gives 周一至周五 as well because middle entries are skipped. One entry gives one day
     * name, and an empty list gives the empty string. No sorting is done, so [5,1] gives 周五至周一.
     */
    public String getDoWeekName() {
        List<Integer> weeks = getDo_week();
        int size = Size.of(weeks);
        String[] weekName = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        String doWeek = "";
        if (size == 1) {
            // Entries are 1-based, with 1 mapping to the first name, so each entry used must lie
            // between 1 and 7 or the array index goes out of range.
            doWeek = weekName[weeks.get(0) - 1];
        } else if (size >= 2) {
            doWeek = weekName[weeks.get(0) - 1] + "至" + weekName[weeks.get(size - 1) - 1];
        }

        return doWeek;
    }

    public void setDo_week(List<Integer> do_week) {
        this.do_week = do_week;
    }

    public List<Period> getDo_time() {
        return do_time;
    }

    /**
     * Joins every period as start-end with a semicolon after each, then removes the final
     * semicolon: periods 09:00-12:00 and 14:00-18:00 give 09:00-12:00;14:00-18:00.
     */
    public String getDoTimeName() {
        List<Period> periods = getDo_time();
        StringBuffer doTimeName = new StringBuffer();
        for (int i = 0; i < Size.of(periods); i++) {
            Period period = periods.get(i);
            doTimeName.append(period.getStartTime() + "-" + period.getEndTime());
            doTimeName.append(";");
        }
        // Checking for a semicolon first matters for an empty period list: lastIndexOf would
        // return -1 and deleteCharAt(-1) would throw.
        if (doTimeName.toString().contains(";")) {
            doTimeName.deleteCharAt(doTimeName.lastIndexOf(";"));
        }
        return doTimeName.toString();
    }

    public void setDo_time(List<Period> do_time) {
        this.do_time = do_time;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public Merchant getbInfo() {
        return bInfo;
    }

    public void setbInfo(Merchant bInfo) {
        this.bInfo = bInfo;
    }

    public List<Commodity> getCarList() {
        return carList;
    }

    public void setCarList(List<Commodity> carList) {

        this.carList = carList;
    }

    /**
     * checked is a plain flag with no effect inside this class; it starts as false.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<Voucher> getVoucherList() {
        return voucherList;
    }

    public void setVoucherList(List<Voucher> voucherList) {
        this.voucherList = voucherList;
    }

    public int getExamine() {
        return examine;
    }

    public void setExamine(int examine) {
        this.examine = examine;
    }

    public String getLsphone() {
        return lsphone;
    }

    public void setLsphone(String lsphone) {
        this.lsphone = lsphone;
    }

    /**
     * TextUtils.isEmpty treats null and the empty string alike, so either one yields the fixed
     * notice text instead of a blank.
     */
    public String getSlogan() {
        return TextUtils.isEmpty(slogan)?"暂无公告信息":slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getDistribution_fee() {
        return distribution_fee;
    }

    public void setDistribution_fee(String distribution_fee) {
        this.distribution_fee = distribution_fee;
    }

    public String getPreparation_time() {
        return preparation_time;
    }

    public void setPreparation_time(String preparation_time) {
        this.preparation_time = preparation_time;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getMjq_discount_money() {
        return mjq_discount_money;
    }

    public void setMjq_discount_money(String mjq_discount_money) {
        this.mjq_discount_money = mjq_discount_money;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTableware_num() {
        return tableware_num;
    }

    public void setTableware_num(String tableware_num) {
        this.tableware_num = tableware_num;
    }

    public String getOrder_money() {
        return order_money;
    }

    public void setOrder_money(String order_money) {
        this.order_money = order_money;
    }


    public String getAdv_code() {
        return adv_code;
    }

    public void setAdv_code(String adv_code) {
        this.adv_code = adv_code;
    }

    public String getMjqid_discount_money() {
        return mjqid_discount_money;
    }

    public void setMjqid_discount_money(String mjqid_discount_money) {
        this.mjqid_discount_money = mjqid_discount_money;
    }

    public String getXjqid_discount_money() {
        return xjqid_discount_money;
    }

    public void setXjqid_discount_money(String xjqid_discount_money) {
        this.xjqid_discount_money = xjqid_discount_money;
    }

    /**
     * Returns the stored id, which is 0 until setMjqid is called; setMjqid(null) replaces that
     * default with null.
     */
    public String getMjqid() {
        return mjqid;
    }

    public void setMjqid(String mjqid) {
        this.mjqid = mjqid;
    }

    public String getXjqid() {
        return xjqid;
    }

    public void setXjqid(String xjqid) {
        this.xjqid = xjqid;
    }

    public List<Discount> getDiscountList() {
        return discountList;
    }

    public void setDiscountList(List<Discount> discountList) {
        this.discountList = discountList;
    }


    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public String getMinShareCode() {
        return minShareCode;
    }

    public void setMinShareCode(String minShareCode) {
        this.minShareCode = minShareCode;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUse_notice() {
        return use_notice;
    }

    public void setUse_notice(String use_notice) {
        this.use_notice = use_notice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * intime and em_time are plain ints that read as 0 until set; no conversion happens in their
     * accessors.
     */
    public int getIntime() {
        return intime;
    }

    public void setIntime(int intime) {
        this.intime = intime;
    }

    public int getEm_time() {
        return em_time;
    }

    public void setEm_time(int em_time) {
        this.em_time = em_time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLeft_num() {
        return left_num;
    }

    public void setLeft_num(String left_num) {
        this.left_num = left_num;
    }

    public String getYd() {
        return yd;
    }

    public void setYd(String yd) {
        this.yd = yd;
    }

    public String getYjb() {
        return yjb;
    }

    public void setYjb(String yjb) {
        this.yjb = yjb;
    }

    /**
     * Returned exactly as set; unlike distance, this price string is not parsed or formatted here.
     */
    public String getDis_price() {
        return dis_price;
    }

    public void setDis_price(String dis_price) {
        this.dis_price = dis_price;
    }
}
