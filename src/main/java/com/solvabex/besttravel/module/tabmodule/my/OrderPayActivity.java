package com.solvabex.besttravel.module.tabmodule.my;

import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * The pay screen of an order, opened from the order list and the order detail with extras orderId, orderSn, price
 * and title (Strings): it shows what it was given.
 */
public class OrderPayActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initData() {
        setTitleText(R.string.orders_pay_title);
        ((TextView) findViewById(R.id.orders_plain_text)).setText(getIntent().getStringExtra("title") + "\n"
                + getIntent().getStringExtra("orderSn") + "\n"
                + getString(R.string.orders_pay_price, getIntent().getStringExtra("price")));
    }
}
