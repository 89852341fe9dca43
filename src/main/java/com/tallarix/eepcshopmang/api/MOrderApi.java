package com.tallarix.eepcshopmang.api;

import android.content.Context;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

/**
 * Thin wrappers over order endpoints under /index.php/business/. Each call starts from
 * getRequestParams(context). List and detail calls go out as GET. Every state change (accept,
 * refuse, write-off, refund, serving, ending) goes out as POST. MStatisticsApi and MWalletApi
 * paths leave off the /index.php prefix, so check the prefix before copying a path between these
 * classes.
 */
public class MOrderApi extends BaseApi {

    /**
     * 堂食订单列表
     *
     * @param context
     * @param page         页数
     * @param limit        数量
     * @param order_status 状态 0 全部 2 已支付 3待使用 4 部分使用 5 待评论 6 订单完成 7 退款申请 8 退款成功 9退款失败 11过期未使用
     * @param start_date   开始日期
     * @param end_date     结束日期
     * @param search       订单查询关键字 支持手机号,订单编号,优惠券码,商家id
     * @param listener
     */
    public void orderList(Context context, int page, int limit, int order_status,
                          String start_date, String end_date, String search,
                          OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        // These status codes belong to dine-in orders, where 3 means awaiting use. In
        // takeawayOrderList, 3 means awaiting acceptance instead. 0 requests every status.
        params.add("order_status", order_status);
        params.add("start_date", start_date);
        params.add("end_date", end_date);
        // search and both dates are added even when empty. Only MWalletApi.bankCardList drops an
        // empty value before sending.
        params.add("search", search);
        api().get(context, "/index.php/business/orderList", params, listener);
    }

    /**
     * 外卖订单列表
     *
     * @param context
     * @param page         页数
     * @param limit        数量
     * @param order_status 状态 0 全部 2 已支付 3待接单 4 已拒单 5 待配送 6 配送中 7订单完成  8退款申请 9退款成功 10退款失败 12待自取
     * @param start_date   开始日期
     * @param end_date     结束日期
     * @param search       订单查询关键字 支持手机号,订单编号,优惠券码,商家id
     * @param listener
     */
    public void takeawayOrderList(Context context, int page, int limit, int order_status,
                                  String start_date, String end_date, String search,
                                  OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        // Takeaway statuses run up to 12 (awaiting self pickup). Their refund states sit at 8, 9
        // and 10, one higher than the dine-in 7, 8 and 9, so one status constant can't serve both
        // lists.
        params.add("order_status", order_status);
        params.add("start_date", start_date);
        params.add("end_date", end_date);
        params.add("search", search);
        api().get(context, "/index.php/business/takeawayOrderList", params, listener);
    }

    /**
     * 营销活动订单列表
     *
     * @param context
     * @param page             页数
     * @param limit            数量
     * @param product_type_id  0 全部  1 拼团 2 砍价 3 抢购 5 充值
     * @param order_status     状态 0 全部 2 已支付 3待接单 4 已拒单 5 待配送 6 配送中 7订单完成 8退款申请 9退款成功 10退款失败 12待自取
     * @param start_date       开始日期
     * @param end_date         结束日期
     * @param search           订单查询关键字 支持手机号,订单编号,优惠券码,商家id
     * @param listener
     */
    public void activityOrderList(Context context, int page, int limit, int product_type_id, int order_status,
                                  String start_date, String end_date, String search,
                                  OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        // 0 selects every campaign kind. 4 has no listed meaning, so the documented values are 0,
        // 1, 2, 3 and 5.
        params.add("product_type_id", product_type_id);
        // Uses the takeaway status numbering, not the dine-in one.
        params.add("order_status", order_status);
        params.add("start_date", start_date);
        params.add("end_date", end_date);
        params.add("search", search);
        api().get(context, "/index.php/business/activityOrderList", params, listener);
    }

    /**
     * 接受堂食订单
     *
     * @param context
     * @param order_id 订单id
     * @param listener
     */
    public void acceptOrder(Context context, String order_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        api().post(context, "/index.php/business/acceptOrder", params, listener);
    }

    /**
     * 接受外卖订单
     *
     * @param context
     * @param order_id 订单id
     * @param listener
     */
    public void takeawayAcceptOrder(Context context, String order_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        api().post(context, "/index.php/business/takeawayAcceptOrder", params, listener);
    }

    /**
     * 拒绝堂食订单
     *
     * @param context
     * @param order_id            订单id
     * @param refuse_order_reason 订单拒绝单原因
     * @param listener
     */
    public void refuseOrder(Context context, String order_id, String refuse_order_reason, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        // The reason goes into the request as passed, with no check for an empty string.
        params.add("refuse_order_reason", refuse_order_reason);
        api().post(context, "/index.php/business/refuseOrder", params, listener);
    }

    /**
     * 拒绝外卖订单
     *
     * @param context
     * @param order_id            订单id
     * @param refuse_order_reason 订单拒绝单原因
     * @param listener
     */
    public void takeawayRefuseOrder(Context context, String order_id, String refuse_order_reason, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        params.add("refuse_order_reason", refuse_order_reason);
        api().post(context, "/index.php/business/takeawayRefuseOrder", params, listener);
    }

    /**
     * 核销订单(多张优惠券以逗号分隔)
     *
     * @param context
     * @param order_id 订单ID
     * @param listener
     */
    public void writeOffOrder(Context context, String order_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // Several coupons travel in order_id as one comma-separated string, for example "12,15".
        // Nothing here splits or validates it.
        params.add("order_id", order_id);
        api().post(context, "/index.php/business/writeOffOrder", params, listener);
    }

    /**
     * 同意退款申请
     *
     * @param context
     * @param order_id 订单id
     */
    public void agreeRefund(Context context, String order_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        api().post(context, "/index.php/business/agreeRefund", params, listener);
    }

    /**
     * 同意外卖退款申请
     *
     * @param context
     * @param order_id 订单id
     * @param listener
     */
    public void takeawayAgreeRefund(Context context, String order_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        api().post(context, "/index.php/business/takeawayAgreeRefund", params, listener);
    }

    /**
     * 拒绝退款申请
     *
     * @param context
     * @param order_id            订单id
     * @param refuseeRefundReason 拒绝退款原因
     */
    public void refuseeRefund(Context context, String order_id, String refuseeRefundReason, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        // This key is camelCase, unlike the snake_case keys around it. Changing its spelling
        // changes the field the request carries.
        params.add("refuseeRefundReason", refuseeRefundReason);
        api().post(context, "/index.php/business/refuseeRefund", params, listener);
    }

    /**
     * 拒绝外卖退款申请
     *
     * @param context
     * @param order_id            订单id
     * @param refuseeRefundReason 拒绝退款原因
     * @param listener
     */
    public void takeawayRefuseeRefund(Context context, String order_id, String refuseeRefundReason, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        // Same camelCase refuseeRefundReason key as the dine-in refund refusal.
        params.add("refuseeRefundReason", refuseeRefundReason);
        api().post(context, "/index.php/business/takeawayRefuseeRefund", params, listener);
    }

    /**
     * 扫码获取核销订单信息
     *
     * @param context    上下文
     * @param tickertape tickertape
     */
    public void getWriteOffOrder(Context context, String tickertape, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // tickertape is the only key added. The scanned value is sent unchanged.
        params.add("tickertape", tickertape);
        api().get(context, "/index.php/business/getWriteOffOrder", params, listener);
    }

    /**
     * 外卖订单详情
     *
     * @param context
     * @param order_id
     * @param listener
     */
    public void takeawayOrderDetail(Context context, String order_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        api().get(context, "/index.php/business/takeawayOrderDetail", params, listener);
    }

    /**
     * 堂食订单详情
     *
     * @param context
     * @param order_id
     * @param listener
     */
    public void orderDetail(Context context, String order_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        api().get(context, "/index.php/business/orderDetail", params, listener);
    }

    /**
     * 消费记录
     *
     * @param context
     * @param page
     * @param limit
     * @param start_date
     * @param end_date
     * @param listener
     */
    public void writeOffRecord(Context context, int page, int limit, String start_date,
                               String end_date, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("start_date", start_date);
        params.add("end_date", end_date);
        api().get(context, "/index.php/business/writeOffRecord", params, listener);
    }

    /**
     * 扫码核销
     *
     * @param context
     * @param coupon_user_id 回app返回的优惠券核销列表
     * @param listener
     */
    public void couponWriteoff(Context context, String coupon_user_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("coupon_user_id", coupon_user_id);
        api().post(context, "/index.php/business/couponWriteoff", params, listener);
    }

    /**
     * 扫码点餐订单列表
     *
     * @param context
     * @param page              Int
     * @param limit             Int
     * @param scan_order_status 扫码点餐订单状态 1全部 2已支付 3食客已就餐，待商家上菜  4商家已上菜，待食客就餐 5部分支付，待就餐 6完成 7已退款 8拒绝退款 9部分退款
     * @param start_date        开始日期
     * @param end_date          结束日期
     * @param search            支持手机号，订单编号
     * @param listener
     */
    public void scanMealOrderList(Context context, int page, int limit, int scan_order_status,
                                  String start_date, String end_date, String search, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        // Here 1 requests all orders, not 0 as in the other list calls. 0 is not a documented
        // value for scan_order_status.
        params.add("scan_order_status", scan_order_status);
        params.add("start_date", start_date);
        params.add("end_date", end_date);
        params.add("search", search);
        api().get(context, "/index.php/business/scanMealOrderList", params, listener);
    }

    /**
     * 订单上菜
     *
     * @param context
     * @param order_id 订单id
     * @param listener
     */
    public void scanMealOrderEatOut(Context context, String order_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        // Serving and ending are two separate POST calls. This one does not finish the order;
        // scanMealOrderEnd does.
        api().post(context, "/index.php/business/scanMealOrderEatOut", params, listener);
    }

    /**
     * 订单结束
     *
     * @param context
     * @param order_id 订单id
     * @param listener
     */
    public void scanMealOrderEnd(Context context, String order_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        api().post(context, "/index.php/business/scanMealOrderEnd", params, listener);
    }

    /**
     * 订单详情
     * @param context
     * @param order_id
     * @param listener
     */
    public void scanMealOrderDetails(Context context, String order_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        // Scan-order details use their own path, separate from orderDetail and
        // takeawayOrderDetail, and take the same order_id key.
        api().get(context, "/index.php/business/scanMealOrderDetails", params, listener);
    }
}
