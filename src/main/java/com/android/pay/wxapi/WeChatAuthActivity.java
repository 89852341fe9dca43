package com.android.pay.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.pay.wechat.WeChatConstants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Base of the app's wxapi.WXEntryActivity, which WeChat starts with the result of a sign-in,
 * share or other request. It hands WeChat's intent to the SDK, reports the result through
 * onWeChatAuthResult and closes.
 */
public class WeChatAuthActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatConstants.APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        onWeChatAuthResult(resp);
        finish();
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
