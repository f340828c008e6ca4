package com.solvabex.besttravel.module.calendar.user.activity;

import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * A house's booking calendar, opened from the house detail with ID_KEY (the house id) and PRICE_KEY (the price a
 * night): it shows the price.
 */
public class AccommodationDetailCalendarActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accommodation_calendar;
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText(R.string.house_calendar_title);
        String price = getIntent().getStringExtra("PRICE_KEY");
        ((TextView) findViewById(R.id.calendar_price)).setText(getString(R.string.house_calendar_price,
                price == null ? "" : price.replace(".00", "")));
    }
}
