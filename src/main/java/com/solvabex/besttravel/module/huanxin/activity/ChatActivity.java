package com.solvabex.besttravel.module.huanxin.activity;

import android.text.TextUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * Chat with a user, opened from the chat list, a chat notification and the service detail with extras userId and
 * NECK_NAME_KEY (the name to show): it shows whom the chat is with.
 */
public class ChatActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_huanxin_chat;
    }

    @Override
    protected void initViews() {
        super.initViews();
        String name = getIntent().getStringExtra("NECK_NAME_KEY");
        setTitleText(TextUtils.isEmpty(name) ? getIntent().getStringExtra("userId") : name);
    }
}
