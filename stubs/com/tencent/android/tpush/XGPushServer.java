/*
 * Stand-in for the Tencent XG push server: hands out one token per registered app (kept until it unregisters) and
 * delivers a push (title, content, custom content, notify id) to the registered app's notification callback.
 */
package com.tencent.android.tpush;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class XGPushServer {
    static final int ERROR_UNREACHABLE = -502;
    private static final Map<String, String> tokens = new HashMap<>();
    private static boolean reachable = true;

    private XGPushServer() {
    }

    /** While unreachable, registrations fail (onFail). */
    public static synchronized void setReachable(boolean value) {
        reachable = value;
    }

    public static synchronized String tokenOf(String packageName) {
        return tokens.get(packageName);
    }

    static synchronized String register(String packageName) {
        if (!reachable) {
            return null;
        }
        String token = tokens.get(packageName);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(packageName, token);
        }
        return token;
    }

    static synchronized void unregister(String packageName) {
        tokens.remove(packageName);
    }

    /**
     * Sends a push to the registered app on the calling thread; true when its notification callback took it. An app
     * that is not registered, or has no callback, gets nothing.
     */
    public static boolean push(String packageName, String title, String content, String customContent, int notifyId) {
        if (tokenOf(packageName) == null) {
            return false;
        }
        return XGPushManager.arrive(new XGNotifaction(title, content, customContent, notifyId));
    }
}
