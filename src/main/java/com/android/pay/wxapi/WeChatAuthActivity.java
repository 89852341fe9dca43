package com.android.pay.wxapi;

import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Base of the app's wxapi.WXEntryActivity, which WeChat starts with the result of a sign-in,
 * share or other request. It hands WeChat's intent to the SDK, reports the result through
 * onWeChatAuthResult and closes.
 */
public class WeChatAuthActivity extends WeChatEntryActivity {

    @Override
    void onWeChatResult(BaseResp resp) {
        onWeChatAuthResult(resp);
    }

    /**
     * Hook for the result (a SendAuth.Resp carries the sign-in code); a failure other than a
     * cancel shows a toast by default.
     */
    protected void onWeChatAuthResult(BaseResp resp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_OK && resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(getApplicationContext(), "微信授权失败", Toast.LENGTH_SHORT).show();
        }
    }
}
