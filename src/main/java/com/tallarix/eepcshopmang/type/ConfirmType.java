/*
 * Pairs each order action that needs confirmation with the prompt text shown for it, which getMsg
 * returns.
 */
package com.tallarix.eepcshopmang.type;

public enum ConfirmType {
    /**
     * 取消订单
     */
    CANCEL_ORDER("确定取消订单？"),
    /**
     * 取消退款
     */
    CANCEL_REFUND("确定取消退款？"),
    /**
     * 删除订单
     */
    DELETE_ORDER("确定删除订单？"),
    /**
     * 接收订单
     */
    RECEIVE_ORDER("确定接收订单？"),
    /**
     * 拒绝订单
     */
    REFUSAL_ORDER("确定拒绝订单？"),
    /**
     * 核销订单
     */
    WRITE_OFF_ORDER("确定核销订单？"),
    /**
     * 完成订单
     */
    FINISH_ORDER("确定完成订单？"),
    /**
     * 准备出餐
     */
    DINING_OUT("确定准备出餐？"),
    /**
     * 出餐完成
     */
    MEAL_FINISHED("确定出餐完成？"),
    /**
     * 同意退款
     */
    REFUND_ORDER("同意退款后，退款金额将直接退入买家支付账户");

    /**
     * Nine constants phrase this text as a question, while REFUND_ORDER instead states where the
     * refunded money goes.
     */
    private String msg;

    ConfirmType(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Replaces the text on the shared constant, so every later getMsg call sees it.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
