package com.tallarix.eepcshopmang.model;

/**
 * @description: 代金券
 * overlay_use: 1 不可叠加, 2 自由叠加, 3 限制叠加 overlay_num 次, as for commodities.
 */
public class Voucher {
    private String id;
    private String bid;                  //店铺id
    private String userid;
    private String name;
    private String title;
    private String content;
    private String price;                //售价
    private String face_value;           //面值
    private String discount;             //折扣
    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    private int left_num;                //剩余数量
    private int b_can_no;                //可使用次数
    private int overlay_use;
    private int overlay_num;

    /**
     * Label of overlay_use, e.g. 3 with overlay_num 2 gives "限制叠加2次". Other codes give "".
     */
    public String getOverlayUseName() {
        if (overlay_use == 1) return "不可叠加";
        if (overlay_use == 2) return "自由叠加";
        if (overlay_use == 3) return "限制叠加" + overlay_num + "次";
        return "";
    }

    public String getId() {
        return id;
    }

    public String getBid() {
        return bid;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPrice() {
        return price;
    }

    public String getFace_value() {
        return face_value;
    }

    public String getDiscount() {
        return discount;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getLeft_num() {
        return left_num;
    }

    public int getB_can_no() {
        return b_can_no;
    }
}
