/*
 * Fills three lists from two requests sent one after the other, neither depending on the other.
 * The first fills the withdrawable sum, the withdrawable list and the not-yet list, and alone
 * hides the loading indicator. The second fills the withdrawal history.
 */
package com.solvabex.besttravel.module.tabmodule.money;

import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.module.tabmodule.money.bean.CanWithdrawData;
import com.solvabex.besttravel.module.tabmodule.money.bean.HistoryData;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.HashMap;

import util.ToastUtil;
import withdraw.CanWithdrawAdapter;
import withdraw.HistoryWithdrawAdapter;
import withdraw.NotCanWithdrawAdapter;

/**
 * The shop owner's income, opened from the order list and the order detail ("申请提现"): the orders that can be
 * withdrawn (with their sum), those that can't be yet, and the withdrawals so far.
 */
public class MyIncomeActivity extends MyBaseActivity {
    /**
     * Endpoint prefix; the action name is appended per request.
     */
    private static final String URL = "https://www.app-server.example/index.php?m=Api&c=Money&a=";

    private TextView canMoneyText;
    private CustomListView canList;
    private CustomListView notCanList;
    private CustomListView historyList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_income;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.orders_income_title);
        canMoneyText = (TextView) findViewById(R.id.orders_can_money);
        canList = (CustomListView) findViewById(R.id.orders_can_list);
        notCanList = (CustomListView) findViewById(R.id.orders_not_can_list);
        historyList = (CustomListView) findViewById(R.id.orders_history_list);
    }

    @Override
    protected void initData() {
        showLoading();
        HttpUtil.request(URL + "incomeData", new HashMap<String, String>(), new RequestCallBack<CanWithdrawData>() {
            @Override
            public void onSuccess(CanWithdrawData result) {
                hideLoading();
                // A non-200 status or missing data shows the server's info and leaves all three
                // views from this reply untouched.
                if (result.status != 200 || result.data == null) {
                    ToastUtil.show(MyIncomeActivity.this, result.info);
                    return;
                }
                canMoneyText.setText(getString(R.string.orders_can_withdraw, result.data.can_money));
                // A new adapter is created on each reply. Both order lists use the same row layout
                // and differ only in their adapter class.
                canList.setAdapter(new CanWithdrawAdapter(MyIncomeActivity.this, result.data.can_list,
                        R.layout.item_withdraw_order));
                notCanList.setAdapter(new NotCanWithdrawAdapter(MyIncomeActivity.this, result.data.not_can_list,
                        R.layout.item_withdraw_order));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Loading is hidden on failure too; otherwise the indicator would stay up.
                hideLoading();
                ToastUtil.show(MyIncomeActivity.this, R.string.exception_request);
            }
        });
        HttpUtil.request(URL + "withdrawHistory", new HashMap<String, String>(), new RequestCallBack<HistoryData>() {
            @Override
            public void onSuccess(HistoryData result) {
                // The history reply never touches the loading indicator, which the first reply
                // controls, and it only fills historyList.
                if (result.status != 200 || result.data == null) {
                    ToastUtil.show(MyIncomeActivity.this, result.info);
                    return;
                }
                historyList.setAdapter(new HistoryWithdrawAdapter(MyIncomeActivity.this, result.data,
                        R.layout.item_withdraw_history));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed history request shows only a toast, so the income part may still appear
                // filled.
                ToastUtil.show(MyIncomeActivity.this, R.string.exception_request);
            }
        });
    }
}
