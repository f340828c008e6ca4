/* Stand-in for the project's own EaseUI (Hyphenate chat UI) model: the goods a chat message carries ("g_info", Gson). */
package com.hyphenate.easeui.model;

public class GoodsNotifyEntry {
    public String g_id;
    public String g_type;
    public String g_title;
    public String g_price;
    public String g_imgUrl;
}
