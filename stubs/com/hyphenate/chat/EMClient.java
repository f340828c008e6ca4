/* Stand-in for the Hyphenate (Easemob) chat SDK: com.hyphenate.chat.EMClient, an in-memory client of ChatServer. */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    /** Signs in at ChatServer; on success loads the user's conversations and reports onConnected. */
    public void login(String userName, String password, EMCallBack callBack) {
        // This stub signs in synchronously on the calling thread with the in-memory ChatServer, so
        // the callback and onConnected run before login returns; the real EMClient.login is
        // asynchronous and calls back on another thread.
        int code = ChatServer.authenticate(userName, password);
        if (code != 0) {
            callBack.onError(code, code == ChatServer.INVALID_USER_NAME ? "invalid user name" : "invalid password");
            return;
        }
        synchronized (this) {
            currentUser = userName;
            chatManager.load(ChatServer.conversationsOf(userName));
        }
        callBack.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    /**
     * The unbindToken flag is ignored here, and onSuccess is called at once on the calling thread;
     * the real logout is asynchronous.
     */
    public void logout(boolean unbindToken, EMCallBack callBack) {
        end();
        callBack.onSuccess();
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    synchronized void end() {
        currentUser = null;
        chatManager.load(Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>()));
    }

    void disconnected(int error) {
        end();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }
}
