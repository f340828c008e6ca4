/* Stand-in for the Hyphenate chat SDK's UI kit (EaseUI) model: the goods card a chat screen is opened with. */
package com.hyphenate.easeui.model;

import java.io.Serializable;

public class GoodEntryMsg implements Serializable {
    private final String g_id;
    private final String g_type;
    private final String g_title;
    private final String g_price;
    private final String g_imgUrl;

    public GoodEntryMsg(String g_id, String g_type, String g_title, String g_price, String g_imgUrl) {
        this.g_id = g_id;
        this.g_type = g_type;
        this.g_title = g_title;
        this.g_price = g_price;
        this.g_imgUrl = g_imgUrl;
    }

    public String getG_title() {
        return g_title;
    }

    public String getG_price() {
        return g_price;
    }

    public String getG_imgUrl() {
        return g_imgUrl;
    }
}
