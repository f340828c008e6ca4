/* Stand-in for the Hyphenate (Easemob) chat SDK: com.hyphenate.chat.EMChatManager, the signed-in user's conversations. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private Map<String, EMConversation> conversations = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());

    EMChatManager() {
    }

    /** Conversations of the signed-in user by the other party's name (empty when nobody is signed in). */
    public Map<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    void load(Map<String, EMConversation> userConversations) {
        conversations = userConversations;
    }

    void received(List<EMMessage> messages) {
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(messages);
        }
    }
}
