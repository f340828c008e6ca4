package com.solvabex.besttravel.module.tabmodule.my.notification;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/** The app's messages, opened by a 301 push without an item: it shows its title. */
public class AppNotificationAcitivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_notification;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.title_app_notification);
    }
}
