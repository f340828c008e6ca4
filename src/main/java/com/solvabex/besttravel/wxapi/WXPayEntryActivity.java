package com.solvabex.besttravel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.solvabex.nugfo.besttravel.AwXA.FeufhHandler;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI api;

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
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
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
    public void onReq(BaseReq req) {
    }

    /**
     * Only a pay response broadcasts and finishes; other types leave the activity open. An
     * errCode other than ERR_OK, ERR_COMM or ERR_USER_CANCEL still broadcasts, but without wxPayResult.
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        Intent intent = new Intent();
        intent.setAction("com.solvabex.besttravel.receiver.WXResultBroadCast");
        // 支付结果
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                intent.putExtra("wxPayResult", "0");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_COMM) {
                intent.putExtra("wxPayResult", "-1");
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                intent.putExtra("wxPayResult", "-2");
            }
            sendBroadcast(intent);

            finish();
        }
    }

}
