/* Stand-in for the Tencent XG push SDK: com.tencent.android.tpush.XGPushNotifactionCallback (the app shows the push). */
package com.tencent.android.tpush;

public interface XGPushNotifactionCallback {
    void handleNotify(XGNotifaction notification);
}
