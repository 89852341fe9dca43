/*
 * Turns a push message's skip type into a screen. onClick compares the type against fixed strings,
 * and each match starts one activity, mostly an order detail or the wallet. Only the order detail
 * page receives order_id. Types with no match start nothing.
 */
package com.tallarix.eepcshopmang.push;

import android.content.Context;
import android.content.Intent;

import com.tallarix.eepcshopmang.main.MainAty;
import com.tallarix.eepcshopmang.merchant.MerchantCenterAty;
import com.tallarix.eepcshopmang.mine.RedPacketCardAty;
import com.tallarix.eepcshopmang.order.OrderDetailAty;
import com.tallarix.eepcshopmang.wallet.WalletAty;

/**
 * Description :点击推送消息做跳转
 */
public class PushClick {

    /**
     * Used for every startActivity call; each intent adds FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when this context is not an activity.
     */
    private Context context;

    public PushClick(Context context) {
        this.context = context;
    }

    /**
     * The checks are separate ifs rather than else-ifs, but the types are distinct strings, so at
     * most one branch runs. skip_type must not be null, since equals is called on it.
     */
    public void onClick(String skip_type, String order_id) {
        if (skip_type.equals("order_consumption")) { // 用户支付成功
            startUserOrderDetail(order_id);
        }
        if (skip_type.equals("business_order_consumption")) { // 商家支付成功
            startMerchantOrder(order_id);
        }
        if (skip_type.equals("order_refund")) { // 用户申请退款
            startUserOrderDetail(order_id);
        }
        if (skip_type.equals("withdrawl")) { // 用户申请提现
            startUserWallet();
        }
        if (skip_type.equals("order_refund_success")) { // 处理用户退款
            startUserOrderDetail(order_id);
        }
        if (skip_type.equals("msg")) { // 消息
            startMsg();
        }
        if (skip_type.equals("withdrawl_success")) { // 提现完成
            startUserWallet();
        }
        if (skip_type.equals("write_off_order")) { // 订单核销
            startUserOrderDetail(order_id);
        }
        if (skip_type.equals("receive_coupon")) { // 接受福袋
            startUserCoupon();
        }
    }

    // 商家订单
    private void startMerchantOrder(String order_id) {
        // The order id is not put on this intent; the merchant center only gets checkOrder set to
        // true.
        Intent intent = new Intent(context, MerchantCenterAty.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("checkOrder", true);
        context.startActivity(intent);
    }

    /**
     * 消费成功跳转
     */
    private void startUserOrderDetail(String order_id) {
        Intent intent = new Intent(context, OrderDetailAty.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("id", order_id);
        context.startActivity(intent);
    }

    /**
     * 提现成功跳转
     */
    private void startUserWallet() {
        Intent intent = new Intent(context, WalletAty.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 接收商家福袋 跳转卡包
     */
    private void startUserCoupon() {
        Intent intent = new Intent(context, RedPacketCardAty.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void startMsg() {
        Intent intent = new Intent(context, MainAty.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MainAty receives isCheckMsg true in place of an id.
        intent.putExtra("isCheckMsg", true);
        context.startActivity(intent);
    }
}
