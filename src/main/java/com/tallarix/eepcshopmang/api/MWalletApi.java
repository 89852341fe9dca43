package com.tallarix.eepcshopmang.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

/**
 * Wallet, bank card, pay password and cashier record endpoints. Most paths sit under /business/;
 * bankList sits under /client/.
 */
public class MWalletApi extends BaseApi {

    /**
     * 商户私人银行卡列表
     *
     * @param context   上下文
     * @param card_type 银行卡类型 1 临时 2固定 默认1
     * @param listener  回调监听
     */
    public void bankCardList(Context context, String card_type, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // TextUtils.isEmpty is true for both null and "". Either one leaves card_type out of the
        // request, so the documented default of 1 (temporary card) applies.
        if (!TextUtils.isEmpty(card_type)) {
            params.add("card_type", card_type);
        }
        api().get(context, "/business/bankCardList", params, listener);
    }

    /**
     * 添加个人银行卡账号
     *
     * @param context               上下文
     * @param bank_name             银行名称
     * @param bank_sub_name         银行支行名称
     * @param bank_cardno           银行卡号
     * @param business_true_name    商户姓名
     * @param business_cardno       身份证号码
     * @param business_bank_mobile  预留电话
     * @param remark                备注
     * @param vcode                 验证码
     * @param listener              回调监听
     */
    public void bankCardAdd(Context context, String bank_name, String bank_sub_name, String bank_cardno,
                            String business_true_name, String business_cardno, String business_bank_mobile,
                            String remark, String vcode, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("bank_name", bank_name);
        params.add("bank_sub_name", bank_sub_name);
        params.add("bank_cardno", bank_cardno);
        params.add("business_true_name", business_true_name);
        params.add("business_cardno", business_cardno);
        params.add("business_bank_mobile", business_bank_mobile);
        params.add("remark", remark);
        // Private card changes carry an SMS vcode. The company account calls send none.
        params.add("vcode", vcode);
        // tag is fixed to "App" here, as in bankCardEdit and smsSetPaypass. MainApi's login calls
        // take tag from the caller instead.
        params.add("tag", "App");
        api().post(context, "/business/bankCardAdd", params, listener);
    }

    /**
     * 编辑私人银行卡账号
     *
     * @param context               上下文
     * @param id                    个人银行卡账号ID
     * @param bank_name             银行名称
     * @param bank_sub_name         银行支行名称
     * @param bank_cardno           银行卡号
     * @param business_true_name    商户姓名
     * @param business_cardno       身份证号码
     * @param business_bank_mobile  预留电话
     * @param remark                备注
     * @param vcode                 验证码
     * @param listener              回调监听
     */
    public void bankCardEdit(Context context, String id, String bank_name, String bank_sub_name, String bank_cardno,
                             String business_true_name, String business_cardno, String business_bank_mobile,
                             String remark, String vcode, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // id selects the card. No other field is skipped, so values that are not being changed
        // still have to be passed in again.
        params.add("id", id);
        params.add("bank_name", bank_name);
        params.add("bank_sub_name", bank_sub_name);
        params.add("bank_cardno", bank_cardno);
        params.add("business_true_name", business_true_name);
        params.add("business_cardno", business_cardno);
        params.add("business_bank_mobile", business_bank_mobile);
        params.add("remark", remark);
        params.add("vcode", vcode);
        params.add("tag", "App");
        api().post(context, "/business/bankCardEdit", params, listener);
    }

    /**
     * 删除商户私人银行卡账号
     *
     * @param context   上下文
     * @param id        商户银行卡账号id(商户私人银行账号)
     * @param paypass   支付密码
     * @param listener  回调监听
     */
    public void bankCardDel(Context context, String id, String paypass, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        // The pay password is sent along with the delete request. validatePaypass is a separate
        // call and is not made here.
        params.add("paypass", paypass);
        api().post(context, "/business/bankCardDel", params, listener);
    }

    /**
     * 验证支付密码
     *
     * @param context   上下文
     * @param paypass   支付密码
     * @param listener  回调监听
     */
    public void validatePaypass(Context context, String paypass, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("paypass", paypass);
        api().post(context, "/business/validatePaypass", params, listener);
    }

    /**
     * 提现申请
     *
     * @param context   上下文
     * @param money     金额
     * @param bank_id   商户提现账号ID
     * @param listener  回调监听
     */
    public void withdraw(Context context, String money, String bank_id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // money is a String added unchanged, so the caller decides on a format such as "100" or
        // "100.00".
        params.add("money", money);
        params.add("bank_id", bank_id);
        api().post(context, "/business/withdraw", params, listener);
    }

    /**
     * 获取余额、提现账号
     *
     * @param context   上下文
     * @param listener  回调监听
     */
    public void getBalance(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // This only fetches the balance and withdrawal accounts, yet it goes out as POST.
        // Switching to get() changes the request that is sent.
        api().post(context, "/business/getBalance", params, listener);
    }

    /**
     * 修改支付密码
     * @param context   上下文
     * @param oldpass   原密码
     * @param newpass   新密码
     * @param listener  回调监听
     */
    public void updatePaypass(Context context, String oldpass, String newpass, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // Both passwords are sent as given, with no comparison between them here.
        params.add("oldpass", oldpass);
        params.add("newpass", newpass);
        api().post(context, "/business/updatePaypass", params, listener);
    }

    /**
     * 短信修改/设置支付密码
     * @param context   上下文
     * @param phone     手机号
     * @param vcode     验证码
     * @param paypass   支付密码
     * @param listener  回调监听
     */
    public void smsSetPaypass(Context context, String phone, String vcode, String paypass, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("phone", phone);
        params.add("vcode", vcode);
        params.add("paypass", paypass);
        params.add("tag", "App");
        api().post(context, "/business/smsSetPaypass", params, listener);
    }

    /**
     * 公司账户信息
     * @param context
     * @param listener
     */
    public void publicBankCardInfo(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/business/publicBankCardInfo", params, listener);
    }

    /**
     * 添加公司账户
     * @param context
     * @param bank_name 银行名称
     * @param bank_sub_name 银行支行名称
     * @param bank_cardno 银行卡号
     * @param business_true_name 商户姓名
     * @param remark 备注
     * @param listener
     */
    public void publicBankCardAdd(Context context, String bank_name, String bank_sub_name, String bank_cardno,
                                  String business_true_name, String remark, OnRequestListener listener) {
        // Unlike bankCardAdd, a company account sends no ID number, mobile, vcode or tag.
        RequestParams params = getRequestParams(context);
        params.add("bank_name", bank_name);
        params.add("bank_sub_name", bank_sub_name);
        params.add("bank_cardno", bank_cardno);
        params.add("business_true_name", business_true_name);
        params.add("remark", remark);
        api().post(context, "/business/publicBankCardAdd", params, listener);
    }

    /**
     * 编辑公司银行卡账号
     * @param context
     * @param id 公司银行卡账号ID
     * @param bank_name 银行名称
     * @param bank_sub_name 银行支行名称
     * @param bank_cardno 银行卡号
     * @param business_true_name 商户姓名
     * @param remark 备注
     * @param listener
     */
    public void publicBankCardEdit(Context context, String id, String bank_name, String bank_sub_name, String bank_cardno,
                                   String business_true_name, String remark, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        params.add("bank_name", bank_name);
        params.add("bank_sub_name", bank_sub_name);
        params.add("bank_cardno", bank_cardno);
        params.add("business_true_name", business_true_name);
        params.add("remark", remark);
        api().post(context, "/business/publicBankCardEdit", params, listener);
    }

    /**
     * 银行列表
     * @param context
     * @param listener
     */
    public void bankList(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // The bank list is under /client/, not /business/.
        api().get(context, "/client/bankList", params, listener);
    }

    /**
     * 收银台收款记录
     * @param context
     * @param page 页数
     * @param limit 数量
     * @param start_time 开始时间
     * @param end_time 结束时间
     * @param listener
     */
    public void scanMoneyRecord(Context context, int page, int limit, String start_time,
                                String end_time, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        params.add("start_time", start_time);
        params.add("end_time", end_time);
        api().get(context, "/business/scanMoneyRecord", params, listener);
    }

    /**
     * 回收站记录列表
     * @param context
     * @param page 页数
     * @param limit 数量
     * @param money_type 类型 4 充值成功订单、5 充值失败订单、6 提现拒绝、0 无状态的提现 7手动加款8手动减款9退款成功10拒绝退款
     * @param start_time 开始时间
     * @param end_time 结束时间
     * @param listener
     */
    public void recycleRecordList(Context context, int page, int limit, String money_type,
                                  String start_time, String end_time, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("page", page);
        params.add("limit", limit);
        // money_type is a String, and 0 here means withdrawals with no status, not "all". In the
        // order lists, 0 means every status.
        params.add("money_type", money_type);
        params.add("start_time", start_time);
        params.add("end_time", end_time);
        api().get(context, "/business/recycleRecordList", params, listener);
    }

    /**
     * 回收站详情
     * @param context
     * @param id 回收站记录id
     * @param listener
     */
    public void recordDetail(Context context, String id, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        api().get(context, "/business/recordDetail", params, listener);
    }

    /**
     * 更新回收站记录
     * @param context
     * @param id 回收站记录id
     * @param remark 备注
     * @param listener
     */
    public void updateRecord(Context context, String id, String remark, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        params.add("id", id);
        params.add("remark", remark);
        api().post(context, "/business/updateRecord", params, listener);
    }

    /**
     * 扫码收款-查询累计收款总金额
     * @param context
     * @param listener
     */
    public void queryScanMoneyRecord(Context context, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        api().get(context, "/business/queryScanMoneyRecord", params, listener);
    }
}
