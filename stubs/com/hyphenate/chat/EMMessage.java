/* Stand-in for the Hyphenate (Easemob) chat SDK: com.hyphenate.chat.EMMessage (a received one-to-one message). */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    private final String from;
    private final String to;
    private final EMMessageBody body;
    private final Map<String, String> attributes;
    private final long msgTime;

    EMMessage(String from, String to, EMMessageBody body, Map<String, String> attributes, long msgTime) {
        this.from = from;
        this.to = to;
        this.body = body;
        this.attributes = attributes == null ? new HashMap<String, String>() : new HashMap<>(attributes);
        this.msgTime = msgTime;
    }

    /** The other party of the conversation: the sender of a received message. */
    public String getUserName() {
        return from;
    }

    public String getFrom() {
        return from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getStringAttribute(String key, String defaultValue) {
        String value = attributes.get(key);
        return value == null ? defaultValue : value;
    }
}
