/*
 * Signs in as the customer, opens the pending orders tab, and cancels the order titled 灵隐寺一日管家
 * from its row. It checks the row's type, price, status and its single cancel button, then
 * confirms the dialog. It waits for the list to shrink from four rows to three, then checks the
 * backend status, the success toast, and that the row is gone.
 */
package com.solvabex.besttravel.orders;

import android.view.View;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.module.tabmodule.my.fragment.OrderListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

import static com.solvabex.besttravel.orders.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The customer's pending orders, and a cancel from a row that the stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

    @Test
    public void customerCancelsAPendingOrderFromItsRow() throws Exception {
        BackendServer server = signedIn(CUSTOMER);
        OrderListFragment fragment = list(false, "pendingOrders");
        assertEquals(4, listView(fragment).getAdapter().getCount());
        View row = row(fragment, "灵隐寺一日管家");
        assertEquals("管家", text(row, R.id.tv_product_type));
        assertEquals("￥200", text(row, R.id.tv_total_price));
        assertEquals("待确认", text(row, R.id.tv_product_status));
        assertEquals(Arrays.asList("取消订单"), buttons(row, ROW_BUTTONS));

        // Cancelling asks for confirmation, which confirm() accepts.
        button(row, "取消订单", ROW_BUTTONS).performClick();
        confirm();
        // The list reloads after the cancel, so waiting on the count avoids reading the old
        // adapter.
        StartSupport.waitFor(() -> listView(fragment).getAdapter().getCount() == 3);
        // The backend stores the cancelled order 50002 with status 90.
        assertEquals("90", status(server, "50002"));
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertNull(row(fragment, "灵隐寺一日管家"));
    }
}
