/*
 * Checks the status rules that decide which tab lists an order and which actions each side is
 * offered, on the list rows and on the detail screen alike. rows turns a fragment into a sorted
 * map from each row's product name to its status text followed by its button labels, so one
 * assertion covers a whole row. The tests edit seeded orders on the backend to set up a case,
 * press a button, confirm where a dialog appears, and wait for the screen or a toast before
 * reading the stored status. Signing in again as the other side changes which actions appear.
 */
package com.solvabex.besttravel.orders;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.module.evaluate.activity.HouseEvaluationActivity;
import com.solvabex.besttravel.module.tabmodule.money.MyIncomeActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyOrderDetailHouseActivity;
import com.solvabex.besttravel.module.tabmodule.my.OrderComplaintActivity;
import com.solvabex.besttravel.module.tabmodule.my.OrderPayActivity;
import com.solvabex.besttravel.module.tabmodule.my.fragment.OrderListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import backend.BackendServer;

import static com.solvabex.besttravel.orders.MyOrderDetailHouseActivityTest.DETAIL_BUTTONS;
import static com.solvabex.besttravel.orders.MyOrderDetailHouseActivityTest.open;
import static com.solvabex.besttravel.orders.OrderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The status rules the rows and the detail rest on: which tab holds an order, what each side may do, refusals. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

    /**
     * Keyed by product name in a TreeMap, so the keys come out sorted and a repeated name keeps
     * only its last row.
     */
    private static TreeMap<String, String> rows(OrderListFragment fragment) {
        TreeMap<String, String> rows = new TreeMap<>();
        for (int i = 0; i < listView(fragment).getAdapter().getCount(); i++) {
            // Each row is built afresh with no convertView, so earlier recycling cannot leak into
            // it.
            View row = listView(fragment).getAdapter().getView(i, null, listView(fragment));
            // The value joins the status with the List's toString, giving for example 待付款[取消订单,
            // 去支付], or 退款中[] when no button is shown.
            rows.put(text(row, R.id.tv_product_info), text(row, R.id.tv_product_status) + buttons(row, ROW_BUTTONS));
        }
        return rows;
    }

    /**
     * Copies the sorted keys, so the expected lists below are in sort order, not screen order.
     */
    private static List<String> subjects(String tab, boolean owner) throws Exception {
        return new java.util.ArrayList<>(rows(list(owner, tab)).keySet());
    }

    @Test
    public void eachTabHoldsItsOrders() throws Exception {
        signedIn(CUSTOMER);
        // The customer has four pending orders; processing, beEvaluated and refund each hold their
        // own, and all holds ten.
        assertEquals(Arrays.asList("千岛湖包车两日游", "宋城景区门票", "湖畔小院整套", "灵隐寺一日管家"), subjects("pendingOrders", false));
        assertEquals(Collections.singletonList("西湖边两居室"), subjects("processing", false));
        assertEquals(Collections.singletonList("西溪湿地木屋"), subjects("beEvaluated", false));
        assertEquals(Arrays.asList("西湖夜游管家", "龙井山居民宿"), subjects("refund", false));
        assertEquals(10, subjects("all", false).size());
        // The owner side of all is empty for this user, so emptyList is used: there are no rows to
        // wait on.
        assertEquals(0, listView(emptyList(true, "all")).getAdapter().getCount());
    }

    /** A list expected to stay empty (the customer owns no shop orders). */
    private static OrderListFragment emptyList(boolean owner, String tab) throws Exception {
        // A bare host activity is enough, since the fragment is added by hand below.
        android.support.v4.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(
                android.support.v4.app.FragmentActivity.class).setup().get();
        OrderListFragment fragment = OrderListFragment.newInstance(owner, tab);
        // commitNow attaches the fragment at once, so getView is ready for the wait.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The empty view becoming visible is the only sign that a load with no rows has finished.
        StartSupport.waitFor(() -> fragment.getView().findViewById(R.id.orders_empty).getVisibility() == View.VISIBLE);
        return fragment;
    }

    @Test
    public void rowsOfferWhatEachSideMayDo() throws Exception {
        BackendServer server = signedIn(CUSTOMER);
        // Removes has_comment from order 50010, so the all list must still build when an order
        // lacks that flag.
        BackendServer.find(server.seed("orders").getAsJsonArray(), "order_id", "50010").remove("has_comment");
        OrderListFragment all = list(false, "all");
        TreeMap<String, String> customer = rows(all);
        // a stay counts the nights between its dates, a hire car its days with both ends; a ticket has none
        assertEquals("2030-06-01 - 2030-06-03 共 2 晚", text(row(all, "西湖边两居室"), R.id.tv_date));
        assertEquals("2030-06-01 - 2030-06-03 共 3 天", text(row(all, "千岛湖包车两日游"), R.id.tv_date));
        // Asks for the ticket row while passing the stay row as convertView, to check that a
        // recycled row has its date cleared.
        View recycled = listView(all).getAdapter().getView(position(all, "宋城景区门票"), row(all, "西湖边两居室"), listView(all));
        assertEquals("", text(recycled, R.id.tv_date));
        // Customer actions by status: a paid order may ask for a refund, one awaiting confirmation
        // may cancel, and one awaiting payment may pay and, in one of the two cases here, also
        // cancel.
        assertEquals("已付款[申请退款]", customer.get("西湖边两居室"));
        assertEquals("待确认[取消订单]", customer.get("灵隐寺一日管家"));
        assertEquals("待付款[取消订单, 去支付]", customer.get("千岛湖包车两日游"));
        assertEquals("待付款[去支付]", customer.get("宋城景区门票"));
        assertEquals("退款中[]", customer.get("龙井山居民宿"));
        assertEquals("待评价[评价]", customer.get("西溪湿地木屋"));
        // A refused refund still offers a complaint, while finished and cancelled orders offer
        // nothing.
        assertEquals("拒绝退款[投诉]", customer.get("西湖夜游管家"));
        assertEquals("已完成[]", customer.get("机场接送包车"));
        assertEquals("已取消[]", customer.get("断桥边单间"));

        signedIn(OWNER);
        // The owner sees the same orders with shop-side statuses and actions instead.
        TreeMap<String, String> owner = rows(list(true, "all"));
        assertEquals("买家已付款[]", owner.get("西湖边两居室"));
        assertEquals("待接单[拒绝预约, 接受预约]", owner.get("灵隐寺一日管家"));
        assertEquals("待买家付款[]", owner.get("千岛湖包车两日游"));
        assertEquals("买家申请退款[拒绝退款, 同意退款]", owner.get("龙井山居民宿"));
        // Only one of the two finished orders offers withdrawal, so the choice rests on more than
        // the status text.
        assertEquals("已完成[申请提现]", owner.get("西溪湿地木屋"));
        assertEquals("已完成[]", owner.get("机场接送包车"));
    }

    @Test
    public void ownerRowsAcceptRefuseAndWithdraw() throws Exception {
        BackendServer server = signedIn(OWNER);
        OrderListFragment fragment = list(true, "pendingOrders");
        // Accepting needs no confirmation: the row updates in place to awaiting buyer payment, and
        // the stored status becomes 20.
        button(row(fragment, "灵隐寺一日管家"), "接受预约", ROW_BUTTONS).performClick();
        StartSupport.waitFor(() -> "待买家付款".equals(text(row(fragment, "灵隐寺一日管家"), R.id.tv_product_status)));
        assertEquals("20", status(server, "50002"));
        // Refusing asks for confirmation, after which the row leaves the pending tab and status 91
        // is stored.
        button(row(fragment, "湖畔小院整套"), "拒绝预约", ROW_BUTTONS).performClick();
        confirm();
        StartSupport.waitFor(() -> row(fragment, "湖畔小院整套") == null);
        assertEquals("91", status(server, "50009"));

        OrderListFragment all = list(true, "all");
        // Withdrawal opens the income screen rather than calling the backend.
        button(row(all, "西溪湿地木屋"), "申请提现", ROW_BUTTONS).performClick();
        assertEquals(MyIncomeActivity.class.getName(),
                shadowOf(all.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void customerRowsPayEvaluateComplainAndOpenTheDetail() throws Exception {
        BackendServer server = signedIn(CUSTOMER);
        OrderListFragment fragment = list(false, "all");
        ShadowActivity host = shadowOf(fragment.getActivity());
        // Pay starts OrderPayActivity with the order id and its price as a two-decimal string.
        button(row(fragment, "宋城景区门票"), "去支付", ROW_BUTTONS).performClick();
        Intent pay = host.getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("50004", pay.getStringExtra("orderId"));
        assertEquals("310.00", pay.getStringExtra("price"));
        // Evaluate starts HouseEvaluationActivity with 303 in EntertainmentData.
        button(row(fragment, "西溪湿地木屋"), "评价", ROW_BUTTONS).performClick();
        Intent evaluate = host.getNextStartedActivity();
        assertEquals(HouseEvaluationActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("303", evaluate.getStringExtra("EntertainmentData"));

        // The complaint screen is started for a result with request code 15. Only the low 16 bits
        // are compared, because the support library packs a fragment's request code together with
        // its index.
        button(row(fragment, "西湖夜游管家"), "投诉", ROW_BUTTONS).performClick();
        ShadowActivity.IntentForResult complain = host.getNextStartedActivityForResult();
        assertEquals(OrderComplaintActivity.class.getName(), complain.intent.getComponent().getClassName());
        assertEquals("50007", complain.intent.getStringExtra("data"));
        assertEquals(15, complain.requestCode & 0xffff);
        // The result is delivered straight to the fragment, without the complaint screen. This
        // shows that RESULT_OK with tag=true reloads the row, which then picks up the status 33
        // set here.
        BackendServer.find(server.seed("orders").getAsJsonArray(), "order_id", "50007").addProperty("order_status", "33");
        fragment.onActivityResult(15, Activity.RESULT_OK, new Intent().putExtra("tag", true));
        StartSupport.waitFor(() -> "退款关闭".equals(text(row(fragment, "西湖夜游管家"), R.id.tv_product_status)));
        assertEquals("退款关闭[]", rows(fragment).get("西湖夜游管家"));

        // A row click opens the detail for a result, carrying the order id and the tab the list
        // shows.
        int pos = position(fragment, "西湖边两居室");
        listView(fragment).performItemClick(null, pos, pos);
        Intent detail = host.getNextStartedActivityForResult().intent;
        assertEquals(MyOrderDetailHouseActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("50001", detail.getStringExtra("orderId"));
        assertEquals("all", detail.getStringExtra("order_status"));
    }

    @Test
    public void anOperationTheOrderNoLongerAllowsIsRefusedWithTheServersMessage() throws Exception {
        BackendServer server = signedIn(CUSTOMER);
        OrderListFragment fragment = list(false, "pendingOrders");
        View row = row(fragment, "灵隐寺一日管家");
        // The status changes on the backend after the row was drawn, so the row still offers
        // cancel but the server refuses it.
        BackendServer.find(server.seed("orders").getAsJsonArray(), "order_id", "50002").addProperty("order_status", "30");
        button(row, "取消订单", ROW_BUTTONS).performClick();
        confirm();
        // The server's message becomes the toast, and the stored status stays at 30.
        StartSupport.waitFor(() -> "当前订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("30", status(server, "50002"));

        // The detail is refused the same way. Its third slot carries whatever the status puts
        // there: cancel here, and a refund request further below.
        MyOrderDetailHouseActivity detail = open("50009", false, "pendingOrders");
        BackendServer.find(server.seed("orders").getAsJsonArray(), "order_id", "50009").addProperty("order_status", "91");
        detail.findViewById(R.id.id_tv_evaluate).performClick();
        confirm();
        StartSupport.waitFor(() -> "当前订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("91", status(server, "50009"));

        // Reset so that the next toast read can only come from the unknown order.
        ShadowToast.reset();
        // For an unknown order, open returns as soon as the toast appears.
        open("50999", false, "all");
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDetailOffersWhatTheRowsOffer() throws Exception {
        BackendServer server = signedIn(CUSTOMER);
        // Order 50003 offers the same cancel and pay pair as its row.
        assertEquals(Arrays.asList("取消订单", "去支付"), buttons(open("50003", false, "all").getWindow().getDecorView(), DETAIL_BUTTONS));
        // Setting has_comment to 0 on 50008 makes the detail offer evaluation.
        BackendServer.find(server.seed("orders").getAsJsonArray(), "order_id", "50008").addProperty("has_comment", "0");
        assertEquals(Arrays.asList("评价"), buttons(open("50008", false, "all").getWindow().getDecorView(), DETAIL_BUTTONS));
        MyOrderDetailHouseActivity paid = open("50001", false, "processing");
        assertEquals(Arrays.asList("申请退款"), buttons(paid.getWindow().getDecorView(), DETAIL_BUTTONS));
        // On a paid order the third slot asks for a refund; after confirming, the detail reloads
        // as refund in progress and the stored status becomes 50.
        paid.findViewById(R.id.id_tv_evaluate).performClick();
        confirm();
        StartSupport.waitFor(() -> "退款中".equals(text(paid.getWindow().getDecorView(), R.id.tv_order_status)));
        assertEquals("50", status(server, "50001"));
        MyOrderDetailHouseActivity rated = open("50006", false, "beEvaluated");
        assertEquals("待评价", text(rated.getWindow().getDecorView(), R.id.tv_order_status));
        assertEquals(Arrays.asList("评价"), buttons(rated.getWindow().getDecorView(), DETAIL_BUTTONS));
        // The right-hand tag opens a screen for a result with code 101, compared whole because it
        // is started from an activity, not a fragment.
        rated.findViewById(R.id.rightTag).performClick();
        assertEquals(101, shadowOf(rated).getNextStartedActivityForResult().requestCode);

        // Signing in as the owner returns the server used by the status checks that follow.
        server = signedIn(OWNER);
        MyOrderDetailHouseActivity booking = open("50002", true, "pendingOrders");
        assertEquals(Arrays.asList("拒绝预约", "接受预约"), buttons(booking.getWindow().getDecorView(), DETAIL_BUTTONS));
        // As on the row, accepting a booking on the detail needs no confirmation.
        booking.findViewById(R.id.id_tv_accept).performClick();
        StartSupport.waitFor(() -> "待买家付款".equals(text(booking.getWindow().getDecorView(), R.id.tv_order_status)));
        assertEquals("20", status(server, "50002"));
        // The owner's detail of the finished order 50006 offers only withdrawal.
        MyOrderDetailHouseActivity done = open("50006", true, "all");
        assertEquals(Arrays.asList("申请提现"), buttons(done.getWindow().getDecorView(), DETAIL_BUTTONS));
    }
}
