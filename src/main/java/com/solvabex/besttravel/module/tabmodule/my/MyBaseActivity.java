/*
 * Routes clicks on the shared title-bar views to one onClick, which closes the screen when the
 * back view is tapped. initViews skips any of the four ids the layout lacks. initBackButton also
 * makes the back view visible.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.view.View;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;

/** 带标题栏点击的页面基类：返回、右侧文字和两个右侧图标都交给 onClick */
public abstract class MyBaseActivity extends AppBaseActivity implements View.OnClickListener {

    @Override
    protected void initViews() {
        for (int id : new int[]{R.id.gobackIv, R.id.rightTag, R.id.rightIv, R.id.rightSecIv}) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    protected void initBackButton() {
        View back = findViewById(R.id.gobackIv);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Subclasses that handle other ids in onClick keep back navigation only if they call
        // super.onClick.
        if (v.getId() == R.id.gobackIv) {
            finish();
        }
    }
}
