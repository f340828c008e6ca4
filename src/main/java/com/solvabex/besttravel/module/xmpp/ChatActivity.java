package com.solvabex.besttravel.module.xmpp;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * Chat with a user, opened with extras xmpp_param_user (the user id) and xmpp_param_remark (the name to show).
 * The first commit only opens it: it shows whom the chat is with.
 */
public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xmpp_chat);
        String remark = getIntent().getStringExtra("xmpp_param_remark");
        ((TextView) findViewById(R.id.widgets_title)).setText(
                TextUtils.isEmpty(remark) ? getIntent().getStringExtra("xmpp_param_user") : remark);
    }
}
