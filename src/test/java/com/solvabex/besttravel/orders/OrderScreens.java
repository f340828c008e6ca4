/*
 * Helpers for the order-list tests, run under Robolectric. signedIn starts the backend and signs a
 * user in. list places an OrderListFragment in a bare FragmentActivity and returns only once its
 * adapter has rows. row, position, buttons and button search those rows by product text and by the
 * labels of the buttons that are actually visible. confirm clicks the positive button of the
 * newest alert, and status reads an order's status from the backend's seeded orders, so a test can
 * act on the screen and then check the server side.
 */
package com.solvabex.besttravel.orders;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.module.tabmodule.my.fragment.OrderListFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Shared steps of the order tests: the list in a host activity, its rows and their buttons, the confirm dialog. */
class OrderScreens {
    /**
     * Each user array holds id, name and password in that order, matching the three arguments
     * signedIn passes to StartSupport.signIn.
     */
    static final String[] CUSTOMER = {"1001", "lihua", "travel123"};
    static final String[] OWNER = {"2001", "zhangwei", "owner123"};

    /**
     * The backend is started before the sign-in and is returned, so the test can later read its
     * data through status.
     */
    static BackendServer signedIn(String[] user) throws Exception {
        BackendServer server = StartSupport.startBackend();
        StartSupport.signIn(user[0], user[1], user[2]);
        return server;
    }

    static OrderListFragment list(boolean owner, String tab) throws Exception {
        // setup() runs the host through its creation lifecycle, so its content container exists
        // before the fragment is added to it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderListFragment fragment = OrderListFragment.newInstance(owner, tab);
        // commitNow attaches the fragment before returning, so waitForRows can reach its view
        // without waiting on a pending transaction.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Rows arrive asynchronously, so the fragment is returned only after the list holds at
        // least one row. A tab with no orders never meets this condition.
        waitForRows(fragment);
        return fragment;
    }

    static ListView listView(OrderListFragment fragment) {
        return (ListView) fragment.getView().findViewById(R.id.orders_list);
    }

    static void waitForRows(final OrderListFragment fragment) throws Exception {
        StartSupport.waitFor(() -> listView(fragment).getAdapter().getCount() > 0);
    }

    /** The row showing the subject, or null. */
    static View row(OrderListFragment fragment, String subject) {
        ListView list = listView(fragment);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convert view asks the adapter to build the row itself. This lets
            // the search reach rows that the ListView has not laid out.
            View row = list.getAdapter().getView(i, null, list);
            // The match is exact on the product-info text. If two rows share a subject, the first
            // one wins.
            if (subject.equals(text(row, R.id.tv_product_info))) {
                return row;
            }
        }
        return null;
    }

    /**
     * Runs the same search as row but returns the adapter index, or -1 when no row carries the
     * subject.
     */
    static int position(OrderListFragment fragment, String subject) {
        ListView list = listView(fragment);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (subject.equals(text(list.getAdapter().getView(i, null, list), R.id.tv_product_info))) {
                return i;
            }
        }
        return -1;
    }

    static String text(View parent, int id) {
        // The id must exist under parent: findViewById then returns null, and getText fails.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of the visible buttons of a row (or of the detail's bottom). */
    static List<String> buttons(View row, int... ids) {
        List<String> texts = new ArrayList<>();
        // The ids are checked in the order given, so the result keeps that order and leaves hidden
        // buttons out. With ROW_BUTTONS the order is left, right, center.
        for (int id : ids) {
            View v = row.findViewById(id);
            if (shown(v)) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    static boolean shown(View v) {
        // Walks from the view up through its View parents. The loop stops at the first parent that
        // is not a View, such as the view root.
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            // Any ancestor that is not VISIBLE hides the view. For example, a VISIBLE button
            // inside a GONE bottom bar counts as not shown.
            if (p.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    static View button(View row, String text, int... ids) {
        for (int id : ids) {
            View v = row.findViewById(id);
            // Returns the first id whose visible view has exactly this text. If two visible
            // buttons share a label, the earlier id wins.
            if (shown(v) && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        // The failure message lists the labels that were visible, which shows what the row offered
        // instead.
        throw new AssertionError("no button " + text + " in " + buttons(row, ids));
    }

    static void confirm() {
        // Only the most recently shown alert is used. Call this after the action that opens the
        // confirm dialog and before any other dialog appears.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String status(BackendServer server, String orderId) {
        // Looks up the entry in the server's seeded orders array whose order_id matches, and
        // returns its order_status as a string.
        return BackendServer.find(server.seed("orders").getAsJsonArray(), "order_id", orderId).get("order_status").getAsString();
    }

    static final int[] ROW_BUTTONS = {R.id.tv_left, R.id.tv_right, R.id.tv_center};
}
