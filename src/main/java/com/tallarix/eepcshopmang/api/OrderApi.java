/*
 * Wraps the shop client's order endpoints under /index.php/client/ as one-call helpers. Each
 * method takes the shared parameter set from BaseApi's getRequestParams(context), adds its own
 * fields, and passes the path, parameters and listener to api().get or api().post. Every method
 * returns void and keeps no state of its own, so results reach the caller only through the
 * OnRequestListener, and the calls do not depend on each other. Place-order calls send goods or
 * cart ids, while the pay calls (onlinePay, groupOrderPay, couponOnlinePay) send order numbers
 * instead, so they act on orders that already exist. Only getPayResult, orderList, orderDetail and
 * orderResult use GET; all the others use POST.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

/**
 * 订单接口
 */
public class OrderApi extends BaseApi {

    /**
     * 一般消费下单
     *
     * @param goodsID         商品或服务ID
     * @param num             购买数量或者消费次数
     * @param carType         购买类型(传1为商品，传2为服务)
     * @param specs           下单的主要单位(例`{"productAttrID": "商品属性ID", "productAttrNum":"商品属性购买数量"}`)
     * @param sale_type_id    优惠的类型ID
     * @param share_product_uid 转发分享商品的用户ID
     * @param sale_cmp_uid    优惠的联盟用户ID
     * @param sale_cmp_bid    优惠的联盟商家ID
     * @param local_bid       定位商家附近的商家ID
     * @param terminal_id     支持配送类型(1-到店消费 2-同城配送  4-物流 传1,2,4)
     * @param pay_uid         传主要单位：不购买为0，购买为传用户ID，只有同等积分转增，才传不为0的值，其余都是传0
     * @param phone           手机号码(如果是自提则必填)
     * @param note            订单的备注说明
     * @param mjqid           满减券id怎么获取->/user/userCouponList
     * @param xjqid           叠加券id
     */
    public void ordinaryBuyNowPlaceOrder(Context context,
                                         String goodsID, String num, String carType, String specs, String sale_type_id, String share_product_uid,
                                         String sale_cmp_uid, String sale_cmp_bid, String local_bid, String terminal_id, String pay_uid, String phone,
                                         String note, String mjqid, String xjqid,
                                         OnRequestListener listener) {
        // No field below is checked or skipped when empty, unlike open_id in the pay methods. The
        // request therefore carries all fifteen caller strings plus qid, so the caller must supply
        // a value or an empty string for every argument.
        RequestParams params = getRequestParams(context);
        params.add("goodsID", goodsID);
        params.add("num", num);
        params.add("carType", carType);
        // specs is not built or checked here. The caller must already have formatted it as the
        // JSON text described in the parameter notes.
        params.add("specs", specs);
        params.add("sale_type_id", sale_type_id);
        params.add("share_product_uid", share_product_uid);
        params.add("sale_cmp_uid", sale_cmp_uid);
        params.add("sale_cmp_bid", sale_cmp_bid);
        params.add("local_bid", local_bid);
        params.add("terminal_id", terminal_id);
        params.add("pay_uid", pay_uid);
        params.add("phone", phone);
        params.add("note", note);
        // The same fixed qid is added by five place-order methods: this one, the cart, group-buy
        // and voucher orders, and couponOrderCreate. takeawayPlaceOrder does not add it, and
        // offlineCodeScanningPay takes qid from its caller. Keep these methods in step when the
        // value changes.
        params.add("qid", "151");

        // mjqid and xjqid are the same coupon pair taken by placeOrderGetDiscountMonneyO. Of the
        // place-order methods, only this one sends them; the cart order below has no coupon
        // fields.
        params.add("mjqid", mjqid);
        params.add("xjqid", xjqid);
        api().post(context, "/index.php/client/ordinaryBuyNowPlaceOrder", params, listener);
    }

    /**
     * 购物车确认下单
     *
     * @param carIDs          购物车商品主键/服务主键,如果多个用”,“隔开
     * @param carType         商品0或者服务1 多个用”,“隔开
     * @param sale_type_id    优惠的类型ID
     * @param share_product_uid 转发分享商品的用户ID
     * @param sale_cmp_uid    优惠的联盟用户ID
     * @param sale_cmp_bid    优惠的联盟商家ID
     * @param local_bid       定位商家附近的商家ID
     * @param terminal_id     支持配送类型(1-到店消费 2-同城配送  4-物流 传1,2,4)
     * @param pay_uid         传主要单位：不购买为0，购买为传用户ID，只有同等积分转增，才传不为0的值，其余都是传0
     * @param phone           手机号码(如果是自提则必填)
     * @param note            订单的备注说明
     */
    public void ordinaryShoppingCartPlaceOrder(Context context,
                                               String carIDs, String carType, String sale_type_id, String share_product_uid,
                                               String sale_cmp_uid, String sale_cmp_bid, String local_bid, String terminal_id, String pay_uid, String phone, String note,
                                               OnRequestListener listener) {
        // The fields match ordinaryBuyNowPlaceOrder except that carIDs replaces goodsID, and there
        // is no num, specs or coupon pair. carIDs and carType are comma-joined lists that the
        // caller builds in matching order, for example carIDs "12,15" with carType "0,1" for one
        // good and one service.
        RequestParams params = getRequestParams(context);
        params.add("carIDs", carIDs);
        params.add("carType", carType);
        params.add("sale_type_id", sale_type_id);
        params.add("share_product_uid", share_product_uid);
        params.add("sale_cmp_uid", sale_cmp_uid);
        params.add("sale_cmp_bid", sale_cmp_bid);
        params.add("local_bid", local_bid);
        params.add("terminal_id", terminal_id);
        params.add("pay_uid", pay_uid);
        params.add("phone", phone);
        params.add("note", note);
        params.add("qid", "151");
        api().post(context, "/index.php/client/ordinaryShoppingCartPlaceOrder", params, listener);
    }

    /**
     * 拼团  秒杀  砍价 下单
     *
     * @param id           商品或服务ID
     * @param buy_method   该商品原价购买，直接传空或不传，拼团购买传1，秒杀购买传2
     * @param num          购买数量或者消费次数
     * @param sale_type_id 优惠的类型ID
     * @param terminal_id  支持配送类型(1-到店消费 2-同城配送  4-物流 传2或1或4)
     * @param pay_uid      传主要单位：不购买为0，购买为传用户ID，只有同等积分转增，才传不为0的值，其余都是传0
     * @param phone        手机号码(如果是自提则必填)
     * @param note         订单的备注说明
     */
    public void groupBuyPlaceOrder(Context context,
                                   String id, int buy_method, String num, String sale_type_id, String terminal_id, String pay_uid, String phone,
                                   String note,
                                   OnRequestListener listener) {
        // This sends a shorter field set than the ordinary orders: no share or alliance ids, no
        // specs, no local_bid and no coupons. Only id, buy_method, num, the delivery and payer
        // fields, the contact fields and qid are added.
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        // buy_method arrives as an int, so 0 stands for the blank value the server expects for an
        // original-price purchase. 0 becomes "", 1 becomes "1" and 2 becomes "2"; any other int is
        // sent as its decimal text, for example 3 becomes "3".
        params.add("buy_method", buy_method == 0 ? "" : String.valueOf(buy_method));
        params.add("num", num);
        params.add("sale_type_id", sale_type_id);
        params.add("terminal_id", terminal_id);
        params.add("pay_uid", pay_uid);
        params.add("phone", phone);
        params.add("note", note);
        params.add("qid", "151");
        api().post(context, "/index.php/client/groupBuyPlaceOrder", params, listener);
    }

    /**
     * 优惠券下单
     *
     * @param id           优惠券id号
     * @param num          购买优惠券的请数量
     * @param sale_type_id 优惠券类型id
     * @param terminal_id  支持配送类型(1到店，2外卖，4物流)可以多个用英文逗号分开
     * @param phone        手机号码(如果是自提则必填)
     * @param note         订单的备注说明
     */
    public void voucherPlaceOrder(Context context,
                                  String id, String num, String sale_type_id, String terminal_id, String phone,
                                  String note,
                                  OnRequestListener listener) {
        // Unlike the goods orders, this sends no pay_uid and no share or alliance ids. terminal_id
        // may hold several comma-joined types, for example "1,4" for in-store plus logistics.
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        params.add("num", num);
        params.add("sale_type_id", sale_type_id);
        params.add("terminal_id", terminal_id);
        params.add("phone", phone);
        params.add("note", note);
        params.add("qid", "151");
        api().post(context, "/index.php/client/voucherPlaceOrder", params, listener);
    }

    /**
     * 购买券
     *
     * @param coupon_id    优惠券ID
     * @param num          购买数量
     * @param phone        手机号码(如果是自提则必填)
     * @param note         订单的备注说明
     */
    public void couponOrderCreate(Context context,
                                  String coupon_id, String num, String phone,
                                  String note,
                                  OnRequestListener listener) {
        // This is the smallest order request: coupon_id, num, phone, note and the fixed qid. It
        // adds no delivery type or discount fields.
        RequestParams params = getRequestParams(context);
        params.add("coupon_id", coupon_id);
        params.add("num", num);
        params.add("phone", phone);
        params.add("note", note);
        params.add("qid", "151");
        api().post(context, "/index.php/client/couponOrderCreate", params, listener);
    }

    /**
     * 线上支付接口
     *
     * @param order_ids 订单号
     * @param pay_type  支付方式：0账户余额支付，1app支付宝支付，2小程序支付，3app微信支付，4退货退款
     * @param open_id   小程序支付要传，表示用户的open_id
     * @param pay_pass  支付密码
     */
    public void onlinePay(Context context,
                          String order_ids, String pay_type, String pay_pass,
                          String open_id,
                          OnRequestListener listener) {
        // The key here is the plural order_ids, whereas groupOrderPay and couponOnlinePay send a
        // single order_id. pay_type and pay_pass are added even when empty, so every call sends
        // these three keys whatever the payment method.
        RequestParams params = getRequestParams(context);
        params.add("order_ids", order_ids);
        params.add("pay_type", pay_type);
        params.add("pay_pass", pay_pass);

        // TextUtils.isEmpty is true for both null and "", so open_id is left out of the request
        // entirely unless the caller has a real value. The parameter notes give pay_type 2,
        // mini-program payment, as the case that needs it.
        if (!TextUtils.isEmpty(open_id)) {
            params.add("open_id", open_id);
        }
        api().post(context, "/index.php/client/onlinePay", params, listener);
    }

    /**
     * 拼团订单支付
     *
     * @param order_id 订单号
     * @param pay_type 支付方式：0账户余额支付，1app支付宝支付，2小程序支付，3app微信支付，4退货退款
     * @param pay_pass 支付密码
     * @param open_id  小程序支付要传，表示用户的open_id
     */
    public void groupOrderPay(Context context, String order_id, String pay_type, String pay_pass,
                              String open_id,
                              OnRequestListener listener) {
        // The field handling matches onlinePay, including the optional open_id, but the key is the
        // singular order_id and the request goes to the group-buy payment path.
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        params.add("pay_type", pay_type);
        params.add("pay_pass", pay_pass);
        if (!TextUtils.isEmpty(open_id)) {
            params.add("open_id", open_id);
        }
        api().post(context, "/index.php/client/groupOrderPay", params, listener);
    }

    /**
     * 购券支付接口
     *
     * @param order_id 订单号
     * @param pay_type 支付方式：0账户余额支付，1app支付宝支付，2小程序支付，3app微信支付，4退货退款
     * @param pay_pass 支付密码
     * @param open_id  小程序支付要传，表示用户的open_id
     */
    public void couponOnlinePay(Context context, String order_id, String pay_type, String pay_pass,
                                String open_id,
                                OnRequestListener listener) {
        // This uses the same field set and open_id rule as groupOrderPay, sent to the coupon
        // payment path. Changing the pay fields means editing all three pay methods separately.
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        params.add("pay_type", pay_type);
        params.add("pay_pass", pay_pass);
        if (!TextUtils.isEmpty(open_id)) {
            params.add("open_id", open_id);
        }
        api().post(context, "/index.php/client/couponOnlinePay", params, listener);
    }

    /**
     * 查询支付结果接口，order_type 固定传1
     *
     * @param orderid 订单号
     */
    public void getPayResult(Context context, String orderid, OnRequestListener listener) {
        // This is a GET request. The argument is named orderid in the signature, but it is sent
        // under the key order_id, matching orderResult and the single-order pay calls.
        RequestParams params = getRequestParams(context);
        params.add("order_id", orderid);
        params.add("order_type", "1");
        api().get(context, "/index.php/client/getPayResult", params, listener);
    }


    /**
     * 订单列表
     *
     * @param status 订单状态(-1=全部，5=待付款，4=待发货，2=待收货，3=待评价，-3=已完成，-2=已关闭)
     * @param page   默认第一页
     * @param limit  每页多少条默认15条
     * @param search 搜索(订单编号或者商品名称)
     */
    public void orderList(Context context, int status, String search, int page, int limit, OnRequestListener listener) {
        // status, page and limit are added as ints. For example, all orders on the first page with
        // the default size means status -1, page 1 and limit 15. search is added even when empty.
        RequestParams params = getRequestParams(context);
        params.add("status", status);
        params.add("search", search);
        params.add("page", page);
        params.add("limit", limit);
        api().get(context, "/index.php/client/orderList", params, listener);
    }

    /**
     * 订单详情
     *
     * @param orderid 订单ID
     */
    public void orderDetail(Context context, String orderid, OnRequestListener listener) {
        // orderDetail, cancelOrder, applyRefund, cancelRefund and orderDel all send the order
        // under the key orderid. The pay, pay-result and orderResult calls use order_id instead.
        RequestParams params = getRequestParams(context);
        params.add("orderid", orderid);
        api().get(context, "/index.php/client/orderDetail", params, listener);
    }

    /**
     * 取消操作(取消订单、拒绝接单）
     */
    public void cancelOrder(Context context, String orderid, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // Only the order id is sent, by POST. The same request serves both cancelling an order and
        // refusing one, since no action flag is added.
        params.add("orderid", orderid);
        api().post(context, "/index.php/client/cancelOrder", params, listener);
    }

    /**
     * 申请退款
     */
    public void applyRefund(Context context, String orderid, String apply_refund_reason
            , OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // The refund reason is free text and is added even when empty, alongside the orderid.
        params.add("orderid", orderid);
        params.add("apply_refund_reason", apply_refund_reason);
        api().post(context, "/index.php/client/applyRefund", params, listener);
    }

    /**
     * 取消退款
     */
    public void cancelRefund(Context context, String orderid, OnRequestListener listener) {
        // This has the same single-field shape as cancelOrder: only orderid, by POST, to the
        // refund-cancel path.
        RequestParams params = getRequestParams(context);
        params.add("orderid", orderid);
        api().post(context, "/index.php/client/cancelRefund", params, listener);
    }

    /**
     * 订单删除
     */
    public void orderDel(Context context, String orderid, OnRequestListener listener) {
        // Deletion is a POST keyed by orderid alone; no confirmation or status field is sent with
        // it.
        RequestParams params = getRequestParams(context);
        params.add("orderid", orderid);
        api().post(context, "/index.php/client/orderDel", params, listener);
    }

    /**
     * 下单后获取优惠
     *
     * @param goodsInfo 同下单一样的数据传递
     * @param bid       如果定位了返回商家的参数，带入
     * @param mjqid     满减券id怎么获取->/user/userCouponList
     * @param xjqid     叠加券id
     */
    public void placeOrderGetDiscountMonneyO(Context context,
                                             String goodsInfo, String bid, String mjqid, String xjqid,
                                             OnRequestListener listener) {
        // goodsInfo is not built here. The caller passes it already formatted the same way as the
        // data of a place-order call. bid, mjqid and xjqid are all added even when empty.
        RequestParams params = getRequestParams(context);
        params.add("goodsInfo", goodsInfo);
        params.add("bid", bid);
        params.add("mjqid", mjqid);
        params.add("xjqid", xjqid);
        api().post(context, "/index.php/client/placeOrderGetDiscountMonneyO", params, listener);
    }

    /**
     * 外卖下单，terminal_id 固定传5
     */
    public void takeawayPlaceOrder(Context context,
                                   String carIDs, int carType, int sale_type_id, String share_product_uid, String sale_cmp_uid, String sale_cmp_bid,
                                   String local_bid, String receiving_address_id,
                                   OnRequestListener listener) {

        // This differs from ordinaryShoppingCartPlaceOrder in several ways: carType and
        // sale_type_id are ints, there is no pay_uid, phone or note, a receiving address id is
        // added, and no qid is sent.
        RequestParams params = getRequestParams(context);
        params.add("carIDs", carIDs);
        params.add("carType", carType);
        params.add("sale_type_id", sale_type_id);
        params.add("share_product_uid", share_product_uid);
        params.add("sale_cmp_uid", sale_cmp_uid);
        params.add("sale_cmp_bid", sale_cmp_bid);
        params.add("local_bid", local_bid);
        params.add("terminal_id", "5");
        params.add("receiving_address_id", receiving_address_id);
        api().post(context, "/index.php/client/takeawayPlaceOrder", params, listener);
    }

    /**
     * @param bid         商家id
     * @param fund_type   支付方式（0：一般积分，1：普通红包，2：消费积分，3：线上积分）
     * @param money       消费积分
     * @param wine_money  普通红包
     * @param yundou      酒豆
     * @param terminal_id 支持配送类型(1-到店消费 2-同城配送  4-物流 传2或1或4)
     * @param pay_type    支付方式0余额支付 1支付宝支付 2小程序 3微信app支付 4退货退款返还
     * @param pay_pass    支付密码 线下基本都会要支持用户,出现红包消费必须传入支付密码。
     * @param openid      扫码支付的时候要传递
     * @param qid         qid
     */
    public void offlineCodeScanningPay(Context context, String bid, int fund_type, String money, String wine_money,
                                       String yundou, String terminal_id, String pay_type, String pay_pass,
                                       String openid, String qid,
                                       OnRequestListener listener) {
        // bid, fund_type, money, terminal_id and qid are always added. The five optional strings
        // below are dropped when null or empty, so a plain scan payment can pass null for
        // wine_money, yundou, pay_type, pay_pass and openid and still send a valid set of keys.
        RequestParams params = getRequestParams(context);
        params.add("bid", bid);
        params.add("fund_type", fund_type);
        params.add("money", money);
        if (!TextUtils.isEmpty(wine_money)) {
            params.add("wine_money", wine_money);
        }
        if (!TextUtils.isEmpty(yundou)) {
            params.add("yundou", yundou);
        }
        params.add("terminal_id", terminal_id);
        // Here pay_type is optional, unlike the online pay calls, where it is always added.
        if (!TextUtils.isEmpty(pay_type)) {
            params.add("pay_type", pay_type);
        }
        // pay_pass is omitted when empty. The parameter notes say red-packet spending must carry
        // it, so the caller has to supply it in that case.
        if (!TextUtils.isEmpty(pay_pass)) {
            params.add("pay_pass", pay_pass);
        }
        // The key here is openid, not the open_id used by onlinePay, groupOrderPay and
        // couponOnlinePay.
        if (!TextUtils.isEmpty(openid)) {
            params.add("openid", openid);
        }
        // qid comes from the caller here, rather than the fixed value used by the place-order
        // methods.
        params.add("qid", qid);
        api().post(context, "/index.php/client/offlineCodeScanningPay", params, listener);
    }

    /**
     * 创建订单支付成功后，需要继续掉接口
     *
     * @param order_type 订单类型 0普通订单 1团购订单 2赠送订单 4座位订单 5寄存订单
     * @param order_ids  订单号
     */
    public void paySuccessConfirme(Context context, String order_type, String order_ids,
                                   OnRequestListener listener) {
        // Both values are sent as given, by POST. order_ids uses the same plural key as onlinePay,
        // and order_type is text, for example "1" for a group-buy order.
        RequestParams params = getRequestParams(context);
        params.add("order_type", order_type);
        params.add("order_ids", order_ids);
        api().post(context, "/index.php/client/paySuccessConfirme", params, listener);
    }

    /**
     * 线下订单扫码-支付结果页接口
     */
    public void orderResult(Context context, String order_id, OnRequestListener listener) {
        // This is a GET request keyed by order_id. Unlike getPayResult, it adds no order_type.
        RequestParams params = getRequestParams(context);
        params.add("order_id", order_id);
        api().get(context, "/index.php/client/orderResult", params, listener);
    }

    /**
     * 外呼机播放文字
     */
    public void voicePlay(Context context, String bid, String content, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // bid is the shop id. The text to be played is added under the request key "context".
        params.add("bid", bid);
        params.add("context", content);
        api().post(context, "/index.php/client/voicePlay", params, listener);
    }

    /**
     * Fetches the data for one id by POST, with nothing else beyond the shared parameters. The
     * result arrives only through the listener.
     */
    public void getAdData(Context context, String id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        api().post(context, "/index.php/client/getAdData", params, listener);
    }
}
