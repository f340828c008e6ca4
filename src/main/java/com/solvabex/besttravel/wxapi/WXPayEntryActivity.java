package com.solvabex.besttravel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.solvabex.nugfo.besttravel.AwXA.FeufhHandler;

import wxmodel.WxBaseRequest;
import wxmodel.WxBaseResponse;
import wxsdk.WxApi;
import wxsdk.WxApiFactory;
import wxsdk.WxEventHandler;

public class WXPayEntryActivity extends Activity implements WxEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private WxApi api;

    /**
     * Hands the back press to FeufhHandler.d with type 2 and skips super, so this method never
     * finishes the activity itself.
     */
    @Override
    public void onBackPressed() {
        FeufhHandler.d(this, 2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WxApiFactory.create(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A reused instance gets later intents here; setIntent keeps getIntent current before the
     * intent goes to the same handler.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(WxBaseRequest req) {
    }

    /**
     * Only response type 5 broadcasts and finishes; other types leave the activity open. An
     * errCode other than 0, -1 or -2 still broadcasts, but without wxPayResult.
     */
    @Override
    public void onResp(WxBaseResponse resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        Intent intent = new Intent();
        intent.setAction("com.solvabex.besttravel.receiver.WXResultBroadCast");
        // 5: 支付结果
        if (resp.getType() == 5) {
            if (resp.errCode == 0) {
                intent.putExtra("wxPayResult", "0");
            } else if (resp.errCode == -1) {
                intent.putExtra("wxPayResult", "-1");
            } else if (resp.errCode == -2) {
                intent.putExtra("wxPayResult", "-2");
            }
            sendBroadcast(intent);

            finish();
        }
    }

}
