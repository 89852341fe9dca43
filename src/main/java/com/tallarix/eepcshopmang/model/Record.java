package com.tallarix.eepcshopmang.model;

import androidx.ui.core.text.Numeric;
import androidx.ui.core.text.Text;
import androidx.ui.core.text.Time;
import androidx.ui.core.util.Size;

import java.util.List;

/**
 * @description: 记录
 * One row type for the many record lists (wallet, write-off, invite, team, agent...). Money is text;
 * business_count, goods_num and order_count are numbers. The *Name, *YMD and getEmpty* getters
 * return formatted text rather than the raw field.
 */
public class Record {
    private String id;
    private String uid;
    private String bid;                  //店铺id
    private String name;
    private String nick;
    private String phone;
    private String title;
    private String tag;
    private String tag_id;
    private String remark;
    private String type;                 //1收入 2支出
    private String type_name;
    private String value;
    private String date;
    private String intime;
    private String rgtime;               //注册时间
    private String add_time;
    private String pay_ok_time;
    private String end_time;             //核销时间
    private int examine;                 //审核状态 0未提交 1-4待审核 5已通过 6失败
    private int pay_channel;             //支付渠道
    private String cur_amount;           //变动金额
    private String num;
    private String real_receive;
    private String profit;
    private String profit_amount;
    private String product_amount;
    private String product_title;
    private String product_type_id;
    private String product_money_total;
    private String pay_ok_money;
    private String pay_ok_score_jb;      //金币
    private String pay_ok_score_jd;      //云豆
    private String coupon_mjq_to_money;
    private String coupon_mjhd_to_money;
    private String platform_discount_to_money;
    private String business_discount_to_money;
    private String business_group_price_base;
    private String tickertape;           //券码
    private List<Commodity> goodsLis;
    private String write_off_clerk;      //核销员
    private String desk_no;              //桌号
    private String video_url;
    private String business_name;
    private String business_amount;
    private String business_today_amount;
    private int business_count;
    private int goods_num;
    private int order_count;
    private String total_monmey;
    private String parent_uid;
    private String parent_nick;
    private String team_name;
    private String agent_area;
    private String category;
    private String province_id;
    private String city_id;
    private String city_name;
    private String area_id;
    private String area_name;
    private String trade_id;
    private String trade_name;

    /**
     * type as a number: 1 income, 2 expense; 0 when empty or not a number.
     */
    public int getIntType() {
        return Numeric.parseInt(type);
    }

    /**
     * Label of examine, e.g. 5 gives "已通过".
     */
    public String getExamineName() {
        if (examine == 0) return "未提交";
        if (examine >= 1 && examine <= 4) return "待审核";
        if (examine == 5) return "已通过";
        if (examine == 6) return "审核失败";
        return "";
    }

    public String getIntimeName() {
        if (Text.isEmpty(intime))
            return "";
        return Time.parseTime(intime);
    }

    /**
     * Date part of getIntimeName, e.g. "2023-05-01".
     */
    public String getIntimeYMD() {
        return getIntimeName().split(" ")[0];
    }

    public String getRgtimeYMD() {
        if (Text.isEmpty(rgtime))
            return "";
        return Time.parseTime(rgtime).split(" ")[0];
    }

    public String getPayOkTimeName() {
        if (Text.isEmpty(pay_ok_time))
            return "";
        return Time.parseTime(pay_ok_time);
    }

    /**
     * As in Order: the current time when end_time is empty.
     */
    public String getEndTimeName() {
        if (Text.isEmpty(end_time))
            return Time.now();
        return Time.parseTime(end_time);
    }

    /**
     * name as a date for display: "2023-05-01" gives "2023年05月01日". Other text is returned as is.
     */
    public String getFormatName() {
        String text = Text.from(name);
        String[] split = text.split("-");
        if (split.length == 3) {
            return split[0] + "年" + split[1] + "月" + split[2] + "日";
        }
        return text;
    }

    public String getEmptyNick() {
        return Text.isEmpty(nick) ? "--" : nick;
    }

    public String getEmptyPhone() {
        return Text.isEmpty(phone) ? "--" : phone;
    }

    public String getEmptyTitle() {
        return Text.isEmpty(title) ? "--" : title;
    }

    /**
     * Product titles of goodsLis joined with ",", e.g. "A,B"; "" with no goods.
     */
    public String getGoodsLisNames() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < Size.of(goodsLis); i++) {
            if (i > 0) builder.append(",");
            builder.append(goodsLis.get(i).getProduct_title());
        }
        return builder.toString();
    }

    /**
     * Same labels as Order.getProductTypeIdName; codes not listed get "普通商品".
     */
    public String getProductTypeIdName() {
        String id = Text.from(product_type_id);
        if (id.equals("2"))
            return "团购";
        else if (id.equals("3"))
            return "代金券";
        else if (id.equals("4"))
            return "限时秒杀";
        else if (id.equals("5"))
            return "拼团";
        else if (id.equals("6"))
            return "9块9";
        else
            return "普通商品";
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }

    public String getNick() {
        return nick;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getRemark() {
        return remark;
    }

    public String getType_name() {
        return type_name;
    }

    public String getValue() {
        return value;
    }

    public String getDate() {
        return date;
    }

    public String getIntime() {
        return intime;
    }

    public String getRgtime() {
        return rgtime;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPay_ok_time() {
        return pay_ok_time;
    }

    public int getExamine() {
        return examine;
    }

    public int getPay_channel() {
        return pay_channel;
    }

    public String getCur_amount() {
        return cur_amount;
    }

    public String getNum() {
        return num;
    }

    public String getReal_receive() {
        return real_receive;
    }

    public String getProfit() {
        return profit;
    }

    public String getProfit_amount() {
        return profit_amount;
    }

    public String getProduct_amount() {
        return product_amount;
    }

    public String getProduct_title() {
        return product_title;
    }

    public String getProduct_money_total() {
        return product_money_total;
    }

    public String getPay_ok_money() {
        return pay_ok_money;
    }

    public String getPay_ok_score_jb() {
        return pay_ok_score_jb;
    }

    public String getPay_ok_score_jd() {
        return pay_ok_score_jd;
    }

    public String getCoupon_mjq_to_money() {
        return coupon_mjq_to_money;
    }

    public String getCoupon_mjhd_to_money() {
        return coupon_mjhd_to_money;
    }

    public String getPlatform_discount_to_money() {
        return platform_discount_to_money;
    }

    public String getBusiness_discount_to_money() {
        return business_discount_to_money;
    }

    public String getBusiness_group_price_base() {
        return business_group_price_base;
    }

    public String getTickertape() {
        return tickertape;
    }

    public void setTickertape(String tickertape) {
        this.tickertape = tickertape;
    }

    public String getWrite_off_clerk() {
        return write_off_clerk;
    }

    public String getDesk_no() {
        return desk_no;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getBusiness_amount() {
        return business_amount;
    }

    public String getBusiness_today_amount() {
        return business_today_amount;
    }

    public int getBusiness_count() {
        return business_count;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public int getOrder_count() {
        return order_count;
    }

    public String getTotal_monmey() {
        return total_monmey;
    }

    public String getParent_uid() {
        return parent_uid;
    }

    public String getParent_nick() {
        return parent_nick;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getAgent_area() {
        return agent_area;
    }

    public String getCategory() {
        return category;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public String getTrade_name() {
        return trade_name;
    }
}
