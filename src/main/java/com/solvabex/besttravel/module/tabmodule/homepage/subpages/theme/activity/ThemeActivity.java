package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity;

import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/** A theme page, opened by a 406 push with extra THEME_ID_KEY: it shows its title and that THEME_ID_KEY. */
public class ThemeActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.title_theme);
        ((TextView) findViewById(R.id.chat_screen_text)).setText(getIntent().getStringExtra("THEME_ID_KEY"));
    }
}
