/* Stand-in for the Tencent XG push SDK: com.tencent.android.tpush.XGIOperateCallback, the result of a registration. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    /** data: the device token. */
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
