package com.solvabex.besttravel.module.tabmodule.my.orderhouse;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * Booking, opened from the house, hire car and keeper service details with llOrder (1 house with detailhoteldata,
 * 2 hire car with carData, 3 keeper with detailManagerdata): it shows what is booked.
 */
public class HouseReserveActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_reserve;
    }

    @Override
    protected void initViews() {
        super.initViews();
        switch (getIntent().getIntExtra("llOrder", 1)) {
            case 2:
                setTitleText(R.string.widgets_title_reserve_car);
                break;
            case 3:
                setTitleText(R.string.widgets_title_reserve_keeper);
                break;
            default:
                setTitleText(R.string.widgets_title_reserve_house);
        }
    }
}
