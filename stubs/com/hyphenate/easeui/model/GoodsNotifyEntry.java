/* Stand-in for the Hyphenate chat SDK's UI kit (EaseUI) model: the goods a chat message carries ("g_info", Gson). */
package com.hyphenate.easeui.model;

public class GoodsNotifyEntry {
    public String g_id;
    public String g_type;
    public String g_title;
    public String g_price;
    public String g_imgUrl;
}
