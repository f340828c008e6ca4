package com.solvabex.besttravel.module.tabmodule.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * The evaluations of a product, opened with extras id, title ("1" shop comments, "2" product evaluations) and
 * order_cat. The first commit only opens it: it shows its title.
 */
public class EvaluateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ((TextView) findViewById(R.id.widgets_title)).setText(
                "1".equals(getIntent().getStringExtra("title")) ? R.string.widgets_title_comments
                        : R.string.widgets_title_evaluations);
    }
}
