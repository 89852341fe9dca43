package com.android.pay.wxapi;

import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Base of the app's wxapi.WXPayEntryActivity, which WeChat starts with the payment result. It
 * hands WeChat's intent to the SDK, reports the result through onWeChatPayResult and closes.
 */
public class WeChatPayActivity extends WeChatEntryActivity {

    @Override
    void onWeChatResult(BaseResp resp) {
        onWeChatPayResult(resp);
    }

    /**
     * Hook for the payment result (resp.errCode: BaseResp.ErrCode.ERR_OK paid,
     * ERR_USER_CANCEL cancelled, else failed); shows the outcome as a toast by default.
     */
    protected void onWeChatPayResult(BaseResp resp) {
        String text;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            text = "支付成功";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            text = "支付已取消";
        } else {
            text = "支付失败";
        }
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
