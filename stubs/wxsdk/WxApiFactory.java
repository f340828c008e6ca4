package wxsdk;

import android.content.Context;
import android.content.Intent;

import wxmodel.WxBaseResponse;

/**
 * Stand-in for the WeChat OpenSDK's WXAPIFactory (renamed). WeChat opens the entry activity with the extras
 * "_wxapi_command_type" (5 = pay) and "_wxapi_payresp_prepayid"; a pay response's errCode is what the
 * billing service (WxBilling) answers for that prepay id.
 */
public class WxApiFactory {
    public static WxApi create(Context context, String appId) {
        return new WxApi() {
            @Override
            public boolean handleIntent(Intent intent, WxEventHandler handler) {
                int type = intent == null ? 0 : intent.getIntExtra("_wxapi_command_type", 0);
                if (type == 0) {
                    return false;
                }
                int errCode = type == WxBaseResponse.TYPE_PAY
                        ? WxBilling.answer(intent.getStringExtra("_wxapi_payresp_prepayid"))
                        : intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                handler.onResp(new WxBaseResponse(type, errCode));
                return true;
            }
        };
    }
}
