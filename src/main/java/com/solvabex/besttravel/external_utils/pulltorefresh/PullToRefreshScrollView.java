/*
 * A plain ScrollView under this name; its only constructor takes attrs, as used when inflated from
 * XML.
 */
package com.solvabex.besttravel.external_utils.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** 评论弹窗布局里的滚动区域（phsv）；调用方只从布局里找到它，不做下拉刷新。 */
public class PullToRefreshScrollView extends ScrollView {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
