package com.solvabex.besttravel.module.tabmodule.my.orderhouse;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * Booking, opened with llOrder (1 house with detailhoteldata, 2 hire car with carData, 3 keeper with
 * detailManagerdata). The first commit only opens it: it shows what is booked.
 */
public class HouseReserveActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_reserve);
        int title;
        switch (getIntent().getIntExtra("llOrder", 1)) {
            case 2:
                title = R.string.widgets_title_reserve_car;
                break;
            case 3:
                title = R.string.widgets_title_reserve_keeper;
                break;
            default:
                title = R.string.widgets_title_reserve_house;
        }
        ((TextView) findViewById(R.id.widgets_title)).setText(title);
    }
}
