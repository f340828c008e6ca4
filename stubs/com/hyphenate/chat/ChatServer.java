/*
 * Stand-in for the Hyphenate (Easemob) chat server: keeps accounts and conversations in memory. An account is made at its
 * first login and keeps that password. deliver() is the server side sending a message to a user; kick() ends a session.
 */
package com.hyphenate.chat;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ChatServer {
    static final int INVALID_USER_NAME = 101;
    static final int INVALID_PASSWORD = 202;
    private static final Map<String, String> accounts = new HashMap<>();
    private static final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();

    private ChatServer() {
    }

    static synchronized int authenticate(String userName, String password) {
        if (userName == null || userName.isEmpty()) {
            return INVALID_USER_NAME;
        }
        if (password == null || password.isEmpty()) {
            return INVALID_PASSWORD;
        }
        String known = accounts.get(userName);
        if (known == null) {
            accounts.put(userName, password);
        } else if (!known.equals(password)) {
            return INVALID_PASSWORD;
        }
        return 0;
    }

    static synchronized Map<String, EMConversation> conversationsOf(String userName) {
        Map<String, EMConversation> map = conversations.get(userName);
        if (map == null) {
            map = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            conversations.put(userName, map);
        }
        return map;
    }

    /**
     * Sends a text message from one user to another (attributes such as "nickName" go with it). It is kept in the
     * receiver's conversation as unread; when the receiver is signed in on the client, the client's message listeners
     * get it on the calling thread.
     */
    public static EMMessage deliver(String from, String to, String text, Map<String, String> attributes) {
        EMMessage message = new EMMessage(from, to, new EMTextMessageBody(text), attributes, System.currentTimeMillis());
        Map<String, EMConversation> map = conversationsOf(to);
        EMConversation conversation;
        synchronized (map) {
            conversation = map.get(from);
            if (conversation == null) {
                conversation = new EMConversation(from);
                map.put(from, conversation);
            }
        }
        conversation.receive(message);
        EMClient client = EMClient.getInstance();
        if (to.equals(client.getCurrentUser())) {
            client.chatManager().received(Collections.singletonList(message));
        }
        return message;
    }

    /** Ends the user's session on the client with the given code (e.g. 303); the client's connection listeners hear it. */
    public static void kick(String userName, int code) {
        EMClient client = EMClient.getInstance();
        if (userName.equals(client.getCurrentUser())) {
            client.disconnected(code);
        }
    }
}
