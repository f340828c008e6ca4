package com.solvabex.besttravel.module.evaluate.activity;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * The evaluation screen of a manager order, opened with extras EntertainmentData (the item id) and orderId. The first
 * commit only opens it: it shows its title.
 */
public class ManagerEvaluationActivity extends MyBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manager_evaluation;
    }

    @Override
    protected void initData() {
        setTitleText(R.string.orders_evaluate_manager);
    }
}
