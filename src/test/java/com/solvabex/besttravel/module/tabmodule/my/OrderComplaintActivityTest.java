/*
 * Drives the order complaint screen under Robolectric, against a local backend that is started and
 * signed in before each test. Helpers open the screen with an order id and an owner flag, wait for
 * the reason list to load, pick a row and press submit. The submit helper then waits until the
 * page finishes or a toast appears. The tests cover a complaint recorded on the seeded order,
 * cached owner reasons, the update_time parameter sent for customers, a server refusal, a network
 * failure, and the missing-order and no-selection guards.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderComplaintActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Started first so every test can read the seeded data and add routes through the server
        // field.
        server = StartSupport.startBackend();
        StartSupport.signIn("1001", "lihua", "travel123");
    }

    /**
     * The order id goes in the "data" extra and the role in "is_shop_owner"; setup() takes the
     * activity through create, start and resume before it is returned.
     */
    private OrderComplaintActivity open(String orderId, boolean owner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderComplaintActivity.class)
                .putExtra("data", orderId).putExtra("is_shop_owner", owner);
        return Robolectric.buildActivity(OrderComplaintActivity.class, intent).setup().get();
    }

    private ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.id_clv_complaint);
    }

    private void pickAndSubmit(final OrderComplaintActivity activity, int position) throws Exception {
        // The reasons load asynchronously, so clicking before the adapter exists would select
        // nothing.
        StartSupport.waitFor(() -> list(activity).getAdapter() != null);
        // Uses the position as the row id too; no view is passed.
        list(activity).performItemClick(null, position, position);
        activity.findViewById(R.id.id_submit).performClick();
        // Either outcome ends the wait: success finishes the page, while refusals and request
        // errors show a toast.
        StartSupport.waitFor(() -> activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void customerComplainsAboutAnOrder() throws Exception {
        OrderComplaintActivity activity = open("50001", false);
        pickAndSubmit(activity, 1);
        // Four reasons come from the seeded backend, and picking row 1 stores its msg on the first
        // seeded order's complaints.
        assertEquals(4, list(activity).getAdapter().getCount());
        assertTrue(activity.isFinishing());
        // The caller gets RESULT_OK with tag=true; the order list's onActivityResult reloads on
        // that result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("tag", false));
        String complaint = server.seed("orders").getAsJsonArray().get(0).getAsJsonObject().get("complaints").toString();
        assertTrue(complaint, complaint.contains("\"msg\":\"2062\""));
    }

    @Test
    public void cachedReasonsWinAndUpdateTimeIsMapped() throws Exception {
        final List<Map<String, String>> sent = new ArrayList<>();
        // Records each baseData request's parameters and answers with an empty list, so the
        // requests themselves can be inspected.
        server.route("Hotel", "baseData", request -> {
            sent.add(new java.util.HashMap<>(request.params));
            return BackendServer.answer(200, "ok", java.util.Collections.singletonMap("data", new ArrayList<>()));
        });
        SharedPreferences owner = RuntimeEnvironment.getApplication().getSharedPreferences("sp_owner_complaint", Context.MODE_PRIVATE);
        // The cached owner result is nested as data.data; the owner screen shows its single row
        // straight after setup, with no wait.
        owner.edit().putString("sp_owner_complaint_result", "{\"data\":{\"data\":[{\"id\":\"9\",\"title\":\"缓存原因\"}]}}").commit();
        OrderComplaintActivity cached = open("50001", true);
        assertEquals(1, list(cached).getAdapter().getCount());

        SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("sp_complaint", Context.MODE_PRIVATE);
        // Each customer open sends one request, and remove(0) consumes it so the next pass starts
        // with an empty list.
        for (int stored : new int[]{0, 1, 5}) {
            user.edit().putInt("sp_complaint_update_time", stored).commit();
            open("50001", false);
            StartSupport.waitFor(() -> sent.size() == 1);
            assertEquals("206", sent.get(0).get("pid"));
            // A stored time of 0 sends no update_time, 1 is sent as "2", and 5 is sent unchanged.
            assertEquals(stored == 0 ? null : stored == 1 ? "2" : "5", sent.remove(0).get("update_time"));
        }
        // Every request was matched by an open, so none is left over.
        assertTrue(sent.isEmpty());
    }

    @Test
    public void refusedSubmitShowsServerInfoAndKeepsThePage() throws Exception {
        // The backend refuses a complaint on an unknown order; its info text becomes the toast and
        // the page stays open.
        OrderComplaintActivity activity = open("no-such-order", false);
        pickAndSubmit(activity, 0);
        assertFalse(activity.isFinishing());
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void networkFailureToastsAndKeepsThePage() throws Exception {
        OrderComplaintActivity activity = open("50001", true);
        StartSupport.waitFor(() -> list(activity).getAdapter() != null);
        // Stopped only after the reasons have loaded, so only the submit request fails.
        server.stop();
        pickAndSubmit(activity, 0);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.exception_request), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noOrderIdClosesAndNoReasonIsRefused() throws Exception {
        // An empty order id closes the page during setup and shows the generic exception message.
        OrderComplaintActivity noOrder = open("", false);
        assertTrue(noOrder.isFinishing());
        assertEquals(noOrder.getString(R.string.exception), ShadowToast.getTextOfLatestToast());

        OrderComplaintActivity activity = open("50001", false);
        StartSupport.waitFor(() -> list(activity).getAdapter() != null);
        // Submitting with no reason selected is stopped on the client, without finishing the page.
        activity.findViewById(R.id.id_submit).performClick();
        assertEquals("请选择投诉内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.ll_call).performClick();
        assertEquals("tel:400-0000-000", shadowOf(activity).getNextStartedActivity().getDataString());
        // The call button started a dial intent, and the null here shows it started exactly one
        // activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
