/*
 * Opens the owner's income screen and checks its three lists against the seed data: withdrawable,
 * not yet withdrawable, and withdrawal history. The wait requires both the history adapter and the
 * withdrawable adapter to be set. The not-yet-withdrawable list is then read without a wait of its
 * own.
 */
package com.solvabex.besttravel.orders;

import android.widget.ListView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.module.tabmodule.money.MyIncomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.solvabex.besttravel.orders.OrderScreens.*;
import static org.junit.Assert.assertEquals;

/** The owner's income lists what can be withdrawn, what can't yet, and the withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class MyIncomeActivityTest {

    @Test
    public void ownerSeesTheThreeLists() throws Exception {
        signedIn(OWNER);
        final MyIncomeActivity activity = Robolectric.buildActivity(MyIncomeActivity.class).setup().get();
        final ListView history = (ListView) activity.findViewById(R.id.orders_history_list);
        StartSupport.waitFor(() -> history.getAdapter() != null
                && ((ListView) activity.findViewById(R.id.orders_can_list)).getAdapter() != null);
        ListView can = (ListView) activity.findViewById(R.id.orders_can_list);
        ListView notCan = (ListView) activity.findViewById(R.id.orders_not_can_list);

        // The header shows the withdrawable sum with two decimals, while row prices keep their own
        // form, such as ￥458 here and ¥120.50 in the history.
        assertEquals("可提现 ￥458.00", text(activity.getWindow().getDecorView(), R.id.orders_can_money));
        assertEquals(1, can.getAdapter().getCount());
        // Rows are built with getView and no convertView, so each is read fresh.
        assertEquals("西溪湿地木屋", text(can.getAdapter().getView(0, null, can), R.id.tv_title));
        assertEquals("￥458", text(can.getAdapter().getView(0, null, can), R.id.tv_price));
        assertEquals(2, notCan.getAdapter().getCount());
        assertEquals(3, history.getAdapter().getCount());
        // The first history row reports a finished state.
        assertEquals("已完成", text(history.getAdapter().getView(0, null, history), R.id.tv_state));
        assertEquals("¥120.50", text(history.getAdapter().getView(1, null, history), R.id.tv_price));
    }
}
