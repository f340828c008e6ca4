package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/** Publishing a house, which the house image upload returns to: a titled screen. */
public class PubHouseActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pub_house;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText(R.string.house_pub_title);
    }
}
