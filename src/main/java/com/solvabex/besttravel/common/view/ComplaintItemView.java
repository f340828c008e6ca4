/*
 * A checkable text row for a single-choice complaint list, with 16dp padding on every side, the
 * given check-mark drawable, and a divider background when either line flag is true.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.widget.CheckedTextView;

/**
 * 投诉原因一行：文字加选择标记（drawable 随选中状态变化），用于单选列表。
 * showTopLine / showBottomLine 为 true 时在该侧画分隔线。
 */
public class ComplaintItemView extends CheckedTextView {

    public ComplaintItemView(Context context, boolean showTopLine, boolean showBottomLine, int checkMarkRes) {
        super(context);
        // Converts 16dp to pixels; on a density-2.0 screen this is 32 px, and the cast drops any
        // fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setCheckMarkDrawable(checkMarkRes);
        // Resource 0 clears the background, so with both flags false the row has none.
        setBackgroundResource(showTopLine || showBottomLine ? android.R.drawable.divider_horizontal_bright : 0);
    }

    public void setText(String text) {
        super.setText(text);
    }
}
