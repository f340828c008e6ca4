package com.solvabex.besttravel.module.tabmodule.my;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/** Shop-owner verification, opened by a 201 push: it shows its title. */
public class ShopownerVerifyActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopowner_verify;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.title_shopowner_verify);
    }
}
