/*
 * A compound view that inflates its title-and-content layout into itself and offers setContent to
 * fill both texts.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/** 包车详情的一段说明：标题和内容（价格包括、不包括、超时说明、司机介绍、其它）。 */
public class CharteredResSettingView extends LinearLayout {

    private final TextView titleTv;
    private final TextView contentTv;

    public CharteredResSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // With attachToRoot true, the layout's children become children of this LinearLayout, so
        // the lookups that follow find them.
        LayoutInflater.from(context).inflate(R.layout.view_chartered_res_setting, this, true);
        titleTv = (TextView) findViewById(R.id.tv_res_setting_title);
        contentTv = (TextView) findViewById(R.id.tv_res_setting_content);
    }

    /**
     * Overwrites both texts each call, so one view can be refilled for another section.
     */
    public void setContent(String title, String content) {
        titleTv.setText(title);
        contentTv.setText(content);
    }
}
