/*
 * Wraps wallet, money record, bill, bank card, pay password and asset transfer calls under
 * /index.php/client. Each method starts from getRequestParams(context), adds its own fields and
 * passes them to api().get or api().post, and the result comes back only through the listener.
 * Only recordList leaves out blank optional fields, and bankCardAdd, bankCardEdit and
 * smsSetPaypass fix tag to "App". The class keeps no state between calls.
 */
package com.tallarix.eepcshopmang.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.ok.api.OnRequestListener;
import androidx.ok.api.RequestParams;

import com.tallarix.eepcshopmang.app.BaseApi;

public class WalletApi extends BaseApi {

    public void wallet(Context context, OnRequestListener listener) {
        // wallet has no fields of its own and sends only the base parameters.
        RequestParams params = getRequestParams(context);
        api().get(context, "/index.php/client/wallet", params, listener);
    }

    public void moneyRecord(Context context, int type,int page, int limit,String time_type,
                            String time,OnRequestListener listener){
        RequestParams params=getRequestParams(context);
        // type is an int here, while recordList and bill take their type as a String.
        params.add("type",type);
        params.add("page",page);
        params.add("limit",limit);
        // time_type and time are always added, even when empty, unlike in recordList.
        params.add("time_type",time_type);
        params.add("time",time);
        api().get(context,"/index.php/client/moneyRecord",params,listener);
    }

    public void recordList(Context context, int money_type,int page, int limit,String time_type,
                            String time,String type,OnRequestListener listener){
        RequestParams params=getRequestParams(context);
        params.add("money_type",money_type);
        params.add("page",page);
        params.add("limit",limit);
        params.add("time_type",time_type);
        // TextUtils.isEmpty is true for both null and "", so either value leaves the time key out
        // entirely instead of sending it blank.
        if(!TextUtils.isEmpty(time)){
            params.add("time",time);
        }
        // type follows the same rule: an empty filter means no type key at all.
        if(!TextUtils.isEmpty(type)){
            params.add("type",type);
        }
        api().get(context,"/index.php/client/recordList",params,listener);
    }

    public void walletDetail(Context context,int money_type,int page,int limit, OnRequestListener listener) {
        RequestParams params = getRequestParams(context);
        // walletDetail filters by money_type and paging only, with no time fields.
        params.add("money_type",money_type);
        params.add("page",page);
        params.add("limit",limit);
        api().get(context, "/index.php/client/walletDetail", params, listener);
    }

    public void bill(Context context,int page,int limit,
                     String time_type,String time,String type,
                     OnRequestListener listener){
        RequestParams params=getRequestParams(context);
        params.add("page",page);
        params.add("limit",limit);
        params.add("time_type",time_type);
        // time and type are added unconditionally here, so blank values are still sent as keys.
        params.add("time",time);
        params.add("type",type);
        api().get(context,"/index.php/client/bill",params,listener);
    }

    public void billType(Context context,OnRequestListener listener){
        // billType needs only the base parameters and adds nothing.
        RequestParams params=getRequestParams(context);
        api().get(context,"/index.php/client/billType",params,listener);
    }

    public void validatePaypass(Context context,String paypass,OnRequestListener listener){
        RequestParams params=getRequestParams(context);
        params.add("paypass",paypass);
        api().post(context,"/index.php/client/validatePaypass",params,listener);
    }
    public void bankCardList(Context context, OnRequestListener listener){
        RequestParams params=getRequestParams(context);
        api().get(context,"/index.php/client/bankCardList",params,listener);
    }
    public void bankCardAdd(Context context, String bank_name, String bank_sub_name, String bank_cardno,
                            String user_true_name, String user_cardno, String user_bank_mobile,
                            String remark,String vcode, OnRequestListener listener){
        // Holder fields use user_ keys here, while bankCardEdit uses business_ keys, so the two
        // methods cannot share one field list.
        RequestParams params=getRequestParams(context);
        params.add("bank_name", bank_name);
        params.add("bank_sub_name", bank_sub_name);
        params.add("bank_cardno", bank_cardno);
        params.add("user_true_name", user_true_name);
        params.add("user_cardno", user_cardno);
        params.add("user_bank_mobile", user_bank_mobile);
        params.add("remark",remark);
        params.add("vcode",vcode);
        // tag is fixed to "App" rather than taken from the caller, matching
        // SMSApi.phoneCodeVerification.
        params.add("tag","App");
        api().post(context,"/index.php/client/bankCardAdd",params,listener);
    }


    public void bankCardEdit(Context context, String id, String bank_name, String bank_sub_name,
                             String bank_cardno, String business_true_name,
                             String business_cardno, String business_bank_mobile,
                             String remark,String vcode, OnRequestListener listener){
        RequestParams params=getRequestParams(context);
        // id selects the card to change, and the remaining keys follow the business_ naming.
        params.add("id", id);
        params.add("bank_name", bank_name);
        params.add("bank_sub_name", bank_sub_name);
        params.add("bank_cardno", bank_cardno);
        params.add("business_true_name", business_true_name);
        params.add("business_cardno", business_cardno);
        params.add("business_bank_mobile", business_bank_mobile);
        params.add("remark",remark);
        // vcode and the fixed "App" tag are sent on edit just as on add.
        params.add("vcode",vcode);
        params.add("tag","App");
        api().post(context,"/index.php/client/bankCardEdit",params,listener);
    }

    public void withdraw(Context context, String money, String bank_id,
                         String paypass,OnRequestListener listener){
        RequestParams params=getRequestParams(context);
        // money and bank_id are Strings passed through unparsed, so the caller decides how an
        // amount such as "10.50" is formatted.
        params.add("money", money);
        params.add("bank_id", bank_id);
        params.add("paypass", paypass);
        api().post(context,"/index.php/client/withdraw",params,listener);
    }
    public void bankCardDel(Context context, String id,String paypass,OnRequestListener listener){
        RequestParams params=getRequestParams(context);
        // Deleting a card sends paypass together with the card id in one POST.
        params.add("id", id);
        params.add("paypass", paypass);
        api().post(context,"/index.php/client/bankCardDel",params,listener);
    }
    public void smsSetPaypass(Context context, String phone,String vcode,
                              String paypass,OnRequestListener listener){
        RequestParams params=getRequestParams(context);
        // phone, vcode and the new paypass travel in one request, with tag fixed to "App".
        params.add("phone", phone);
        params.add("vcode", vcode);
        params.add("paypass", paypass);
        params.add("tag", "App");
        api().post(context,"/index.php/client/smsSetPaypass",params,listener);
    }
    public void updatePaypass(Context context, String oldpass,String newpass,OnRequestListener listener){
        RequestParams params=getRequestParams(context);
        // oldpass and newpass go out together, and this method does not compare them.
        params.add("oldpass", oldpass);
        params.add("newpass", newpass);
        api().post(context,"/index.php/client/updatePaypass",params,listener);
    }
    public void assetTransferGetInfo(Context context, OnRequestListener listener){
        RequestParams params=getRequestParams(context);
        // Only the base parameters are sent, by GET, with nothing added.
        api().get(context,"/index.php/client/assetTransferGetInfo",params,listener);
    }
    public void assetTransfer(Context context, String ds_user_id, String balance_amt, String bean_amt,
                              String coin_amt, String integral_amt, OnRequestListener listener){
        RequestParams params=getRequestParams(context);
        // The four amounts are separate String fields, each added even when blank, so a transfer
        // of one asset still sends the other three keys.
        params.add("ds_user_id", ds_user_id);
        params.add("balance_amt", balance_amt);
        params.add("bean_amt", bean_amt);
        params.add("coin_amt", coin_amt);
        params.add("integral_amt", integral_amt);
        api().post(context,"/index.php/client/assetTransfer",params,listener);
    }
}
