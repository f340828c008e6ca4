/*
 * Stand-in for the Tencent XG push SDK: com.tencent.android.tpush.XGPushManager. registerPush gets this device's token
 * from XGPushServer and answers on the main thread; pushes from XGPushServer go to the notification callback.
 */
package com.tencent.android.tpush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class XGPushManager {
    private static XGPushNotifactionCallback notificationCallback;
    private static final Set<Integer> shownIds = new HashSet<>();

    private XGPushManager() {
    }

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final String token = XGPushServer.register(context.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (token != null) {
                    callback.onSuccess(token, 0);
                } else {
                    callback.onFail(null, XGPushServer.ERROR_UNREACHABLE, "push server unreachable");
                }
            }
        });
    }

    public static void unregisterPush(Context context) {
        XGPushServer.unregister(context.getPackageName());
    }

    public static synchronized void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notificationCallback = callback;
    }

    /** Removes the notifications of the pushes that arrived. */
    public static synchronized void cancelAllNotifaction(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int id : shownIds) {
            manager.cancel(id);
        }
        shownIds.clear();
    }

    static synchronized boolean arrive(XGNotifaction notification) {
        if (notificationCallback == null) {
            return false;
        }
        shownIds.add(notification.getNotifyId());
        notificationCallback.handleNotify(notification);
        return true;
    }
}
