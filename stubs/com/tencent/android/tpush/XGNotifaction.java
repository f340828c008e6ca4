/* Stand-in for the Tencent XG push SDK: com.tencent.android.tpush.XGNotifaction, a push that arrived. */
package com.tencent.android.tpush;

public class XGNotifaction {
    private final String title;
    private final String content;
    private final String customContent;
    private final int notifyId;

    XGNotifaction(String title, String content, String customContent, int notifyId) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
        this.notifyId = notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public int getNotifyId() {
        return notifyId;
    }
}
