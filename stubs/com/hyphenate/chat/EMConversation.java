/* Stand-in for the Hyphenate (Easemob) chat SDK: com.hyphenate.chat.EMConversation (one-to-one, kept in memory). */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String userName;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String userName) {
        this.userName = userName;
    }

    synchronized void receive(EMMessage message) {
        messages.add(message);
        unread++;
    }

    public String getUserName() {
        return userName;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }
}
