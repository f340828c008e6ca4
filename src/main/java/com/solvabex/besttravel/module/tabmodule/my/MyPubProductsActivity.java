package com.solvabex.besttravel.module.tabmodule.my;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/** The services the user published, opened by a 202 push: it shows its title. */
public class MyPubProductsActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_pub_products;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.title_my_pub_products);
    }
}
