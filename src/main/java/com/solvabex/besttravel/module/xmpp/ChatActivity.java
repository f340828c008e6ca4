package com.solvabex.besttravel.module.xmpp;

import android.text.TextUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * Chat with a user, opened with extras xmpp_param_user (the user id) and xmpp_param_remark (the name to show).
 * Opened by the chat buttons of the detail screens and the order detail: it shows whom the chat is with.
 */
public class ChatActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xmpp_chat;
    }

    @Override
    protected void initViews() {
        super.initViews();
        String remark = getIntent().getStringExtra("xmpp_param_remark");
        setTitleText(TextUtils.isEmpty(remark) ? getIntent().getStringExtra("xmpp_param_user") : remark);
    }
}
