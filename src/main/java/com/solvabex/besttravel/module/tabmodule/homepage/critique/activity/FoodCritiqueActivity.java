/*
 * Sets up the critique screen with the activity_food_critique layout and the browse_critique_title
 * title, the same title the play and scenery critique screens use.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.critique.activity;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/** 写点评，详情页以 extra "FoodData"（服务端的 id）打开：显示标题。 */
public class FoodCritiqueActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_critique;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.browse_critique_title);
    }
}
