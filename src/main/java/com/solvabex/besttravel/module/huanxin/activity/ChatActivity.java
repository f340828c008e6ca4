package com.solvabex.besttravel.module.huanxin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * Chat with a user, opened with extras userId and NECK_NAME_KEY (the name to show). The first commit only opens
 * it: it shows whom the chat is with.
 */
public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huanxin_chat);
        String name = getIntent().getStringExtra("NECK_NAME_KEY");
        ((TextView) findViewById(R.id.widgets_title)).setText(
                TextUtils.isEmpty(name) ? getIntent().getStringExtra("userId") : name);
    }
}
