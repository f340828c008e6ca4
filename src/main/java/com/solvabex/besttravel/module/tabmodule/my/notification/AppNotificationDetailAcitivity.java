package com.solvabex.besttravel.module.tabmodule.my.notification;

import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/** One app message, opened by a 301 push with extra NOTIFICATION_ID: it shows its title and that NOTIFICATION_ID. */
public class AppNotificationDetailAcitivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_notification_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.title_app_notification_detail);
        ((TextView) findViewById(R.id.chat_screen_text)).setText(getIntent().getStringExtra("NOTIFICATION_ID"));
    }
}
