/*
 * Backs a list view of chat conversations: setData replaces the whole list and redraws it. getView
 * fills one recycled row per item from its ItemEMConversation and the wrapped conversation. The
 * lookups by position or by user id read the same list that the rows show.
 */
package com.solvabex.besttravel.module.huanxin.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.huanxin.bean.ItemEMConversation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Rows of the conversation list: name, last message, its time and the unread count. */
public class ConversationAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This is never null, because setData swaps a null argument for an empty list, so getCount and
     * the loops can use it directly.
     */
    private List<ItemEMConversation> data = new ArrayList<>();

    public ConversationAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<ItemEMConversation> data) {
        this.data = data == null ? new ArrayList<ItemEMConversation>() : data;
        notifyDataSetChanged();
    }

    public List<ItemEMConversation> getData() {
        return data;
    }

    public ItemEMConversation getConversationAt(int position) {
        // An out-of-range position gives null instead of throwing, and getItem passes that null
        // on.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Scans the list in order and returns the first item whose user id matches, or null when none
     * does.
     */
    public ItemEMConversation findConversation(String userId) {
        for (ItemEMConversation item : data) {
            if (item.getUserId().equals(userId)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return getConversationAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is and only inflated when there is none, so every field
        // below must be set on each call to clear old values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
        }
        ItemEMConversation item = data.get(position);
        ((TextView) convertView.findViewById(R.id.conversation_name)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.conversation_message)).setText(item.getLastText());
        ((TextView) convertView.findViewById(R.id.conversation_time)).setText(
                DateFormat.format("MM-dd HH:mm", new Date(item.conversation.getLastMessage().getMsgTime())));
        int unread = item.conversation.getUnreadMsgCount();
        TextView unreadView = (TextView) convertView.findViewById(R.id.conversation_unread);
        unreadView.setText(String.valueOf(unread));
        // The badge text is always updated, but the badge is shown only for a positive count; zero
        // hides it.
        unreadView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
