package com.solvabex.besttravel.module.huanxin.bean;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/** One row of the conversation list: the other party, the last message and the unread count. */
public class ItemEMConversation {
    public final EMConversation conversation;

    public ItemEMConversation(EMConversation conversation) {
        this.conversation = conversation;
    }

    public String getUserId() {
        return conversation.getUserName();
    }

    /** The sender's "nickName" of the last message, else the user id. */
    public String getTitle() {
        EMMessage last = conversation.getLastMessage();
        String nickName = last == null ? null : last.getStringAttribute("nickName", null);
        return nickName == null || nickName.isEmpty() ? conversation.getUserName() : nickName;
    }

    public String getLastText() {
        EMMessage last = conversation.getLastMessage();
        return last != null && last.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) last.getBody()).getMessage() : "";
    }
}
