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
 * Base of the app's wxapi.WXPayEntryActivity, which WeChat starts with the payment result. It
 * hands WeChat's intent to the SDK, reports the result through onWeChatPayResult and closes.
 */
public class WeChatPayActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatConstants.APP_ID);
        // An intent that is not WeChat's leaves nothing to report.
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
        onWeChatPayResult(resp);
        finish();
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
