package com.solvabex.besttravel.module.tabmodule.homepage;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * The evaluations of a product, opened from the detail screens with extras id, title ("1" shop comments, "2"
 * product evaluations) and order_cat: it shows its title.
 */
public class EvaluateActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluate;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText("1".equals(getIntent().getStringExtra("title")) ? R.string.widgets_title_comments
                : R.string.widgets_title_evaluations);
    }
}
