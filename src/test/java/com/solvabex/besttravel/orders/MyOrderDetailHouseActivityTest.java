/*
 * Has the shop owner agree to a refund on the order detail screen. open builds the detail with an
 * order id, an owner flag and the tab it was entered from. It then waits until the order code is
 * filled or a toast reports a failure, and OrderRulesTest reuses both it and DETAIL_BUTTONS. The
 * test checks the refund-request status and its two buttons, accepts, confirms the dialog, and
 * waits for the reload to show the new status. It then reads the stored status and checks that
 * going back reports the change to the caller.
 */
package com.solvabex.besttravel.orders;

import android.app.Activity;
import android.content.Intent;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.module.tabmodule.my.MyOrderDetailHouseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

import static com.solvabex.besttravel.orders.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop owner agrees to a refund in the order detail; the reload shows the new status; back says so. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailHouseActivityTest {

    static MyOrderDetailHouseActivity open(String orderId, boolean owner, String entry) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailHouseActivity.class)
                .putExtra("orderId", orderId).putExtra("is_shop_owner", owner).putExtra("order_status", entry);
        final MyOrderDetailHouseActivity activity = Robolectric.buildActivity(MyOrderDetailHouseActivity.class, intent)
                .setup().get();
        // A filled order code marks a loaded detail and a toast marks a refusal, so callers must
        // check which of the two happened.
        StartSupport.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.tv_order_code).length() > 0
                || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /**
     * The three action slots in screen order; buttons() uses them to read the labels the screen
     * currently offers.
     */
    static final int[] DETAIL_BUTTONS = {R.id.id_tv_cancle, R.id.id_tv_accept, R.id.id_tv_evaluate};

    @Test
    public void ownerAgreesToARefund() throws Exception {
        BackendServer server = signedIn(OWNER);
        final MyOrderDetailHouseActivity activity = open("50005", true, "refund");
        assertEquals("买家申请退款", text(activity.getWindow().getDecorView(), R.id.tv_order_status));
        assertEquals("龙井山居民宿", text(activity.getWindow().getDecorView(), R.id.tv_order_house_info));
        assertEquals(Arrays.asList("拒绝退款", "同意退款"), buttons(activity.getWindow().getDecorView(), DETAIL_BUTTONS));

        // For a refund request this slot is labelled as agreeing to the refund, and it asks for
        // confirmation first.
        activity.findViewById(R.id.id_tv_accept).performClick();
        confirm();
        // The status text changes only after the detail reloads from the backend, so this wait
        // covers the round trip.
        StartSupport.waitFor(() -> "已退款".equals(text(activity.getWindow().getDecorView(), R.id.tv_order_status)));
        // The seeded order's stored status becomes 31.
        assertEquals("31", status(server, "50005"));
        assertEquals("已退款", text(activity.getWindow().getDecorView(), R.id.tv_order_status));
        assertTrue(buttons(activity.getWindow().getDecorView(), DETAIL_BUTTONS).isEmpty());

        activity.findViewById(R.id.gobackIv).performClick();
        // The back arrow returns RESULT_OK with tag=true, so the caller can tell the order
        // changed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("tag", false));
    }
}
