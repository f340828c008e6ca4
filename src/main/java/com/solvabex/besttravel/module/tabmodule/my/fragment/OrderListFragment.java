/*
 * Shows the orders of one role and one tab through OrderListAdapter, which calls back into the
 * public methods when row buttons are pressed. The role and tab come from the arguments and change
 * when their buttons are tapped. Each change repaints the selection and reloads. Every list
 * request is stamped with loadCount, so a late answer for an older selection is dropped. Row
 * operations post order_id, plus is_agree when needed, to an action endpoint and reload after any
 * server answer. orders is the list last given to the adapter, so row positions index into it.
 */
package com.solvabex.besttravel.module.tabmodule.my.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.OrderListDataBean;
import com.solvabex.besttravel.module.evaluate.activity.CarEvaluationActivity;
import com.solvabex.besttravel.module.evaluate.activity.HouseEvaluationActivity;
import com.solvabex.besttravel.module.evaluate.activity.ManagerEvaluationActivity;
import com.solvabex.besttravel.module.tabmodule._tbase.BaseFragment;
import com.solvabex.besttravel.module.tabmodule.my.MyOrderDetailHouseActivity;
import com.solvabex.besttravel.module.tabmodule.my.OrderPayActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.order.adapter.OrderListAdapter;
import order.OrderType;
import util.ToastUtil;

/**
 * The signed-in user's orders, as the customer or as the shop owner (argument is_shop_owner; both can be switched to),
 * in the tabs OrderListAdapter.getTabCode names (argument tab_type, default pendingOrders). Rows come from
 * c=Order&a=orderList; a row opens MyOrderDetailHouseActivity; the row buttons act through the methods below.
 * The list loads whenever the fragment resumes; a "tag"=true result of the detail or complaint screen reloads it too.
 */
public class OrderListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static final String ARG_SHOP_OWNER = "is_shop_owner";
    public static final String ARG_TAB = "tab_type";
    /**
     * Matches TAB_IDS index by index. onClick and showSelection rely on this pairing, and the
     * chosen value is sent as order_status.
     */
    public static final String[] TABS = {"pendingOrders", "processing", "beEvaluated", "refund", "all"};
    /** Request code of the detail screen (the complaint screen gets the tab's code, 11..15). */
    public static final int REQUEST_DETAIL = 16;
    /**
     * Requests append the action to this base, for example URL + "orderList" or URL +
     * "cancel_order".
     */
    private static final String URL = "https://www.app-server.example/index.php?m=Api&c=Order&a=";
    private static final int[] TAB_IDS = {R.id.orders_tab_pending, R.id.orders_tab_processing, R.id.orders_tab_evaluate,
            R.id.orders_tab_refund, R.id.orders_tab_all};

    private boolean isShopOwner;
    private String tabType;
    private ListView listView;
    private TextView emptyView;
    private final OrderListAdapter adapter = new OrderListAdapter();
    /**
     * Holds the "account" entry. It is passed with the analytics events and handed to the adapter
     * on each bind.
     */
    private final HashMap<String, String> eventParams = new HashMap<String, String>();
    /**
     * Null when nobody is signed in or the last load failed. Otherwise it is the server's list in
     * display order.
     */
    private List<OrderListDataBean.Data> orders;
    /** Only the answer to the latest list request is shown. */
    private int loadCount;

    /**
     * Opens on TABS[0], the "pendingOrders" tab.
     */
    public static OrderListFragment newInstance(boolean isShopOwner) {
        return newInstance(isShopOwner, TABS[0]);
    }

    public static OrderListFragment newInstance(boolean isShopOwner, String tabType) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOP_OWNER, isShopOwner);
        args.putString(ARG_TAB, tabType);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initView() {
        // A fragment built with the plain constructor has no arguments. It falls back to the
        // customer role and TABS[0].
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        isShopOwner = args.getBoolean(ARG_SHOP_OWNER, false);
        tabType = args.getString(ARG_TAB, TABS[0]);
        String account = UserUtil.getInstance(getActivity()).getAccount();
        // A missing or empty account is reported as "default_account", so the analytics events
        // always carry an account value.
        eventParams.put("account", TextUtils.isEmpty(account) ? "default_account" : account);
        listView = (ListView) rootView.findViewById(R.id.orders_list);
        emptyView = (TextView) rootView.findViewById(R.id.orders_empty);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        rootView.findViewById(R.id.orders_role_customer).setOnClickListener(this);
        rootView.findViewById(R.id.orders_role_owner).setOnClickListener(this);
        for (int id : TAB_IDS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // Paints the role and tab highlights before the first load, which happens in onResume.
        showSelection();
    }

    /** Loads on every return to the list (after signing in, paying, the detail screen). */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onClick(View v) {
        // A role button sets only the role. Any other id is looked up in TAB_IDS. An id that is
        // not found changes nothing but still repaints and reloads.
        if (v.getId() == R.id.orders_role_customer || v.getId() == R.id.orders_role_owner) {
            isShopOwner = v.getId() == R.id.orders_role_owner;
        } else {
            for (int i = 0; i < TAB_IDS.length; i++) {
                if (TAB_IDS[i] == v.getId()) {
                    tabType = TABS[i];
                }
            }
        }
        // Reloads even when the button already selected is tapped again.
        showSelection();
        refreshData();
    }

    private void showSelection() {
        mark(R.id.orders_role_customer, !isShopOwner);
        mark(R.id.orders_role_owner, isShopOwner);
        for (int i = 0; i < TAB_IDS.length; i++) {
            mark(TAB_IDS[i], TABS[i].equals(tabType));
        }
    }

    private void mark(int id, boolean selected) {
        TextView view = (TextView) rootView.findViewById(id);
        // Sets the selected state as well as the colour, so selector backgrounds follow the
        // choice.
        view.setSelected(selected);
        view.setTextColor(getResources().getColor(selected ? R.color.orders_accent : R.color.orders_tab_text));
    }

    /** Loads the current role's orders of the current tab (nobody signed in: no orders). */
    public void refreshData() {
        // Counts the call before the sign-in check, so an answer still in flight from before
        // sign-out is discarded too. For example, load 3 is pending when a tab tap starts load 4;
        // the answer for 3 arrives and 3 != 4, so it is ignored.
        final int load = ++loadCount;
        // With nobody signed in, the adapter gets a null list and the empty text shows; no request
        // is sent.
        if (!UserUtil.getInstance(getActivity()).isLogin()) {
            orders = null;
            adapter.bindData(this, isShopOwner, tabType, eventParams, orders);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_status", tabType);
        if (isShopOwner) {
            // Only the owner role sends is_owner ("3"); customer requests leave it out.
            params.put("is_owner", "3");
        }
        HttpUtil.request(URL + "orderList", params, new RequestCallBack<OrderListDataBean>() {
            @Override
            public void onSuccess(OrderListDataBean result) {
                // A null activity means the fragment is no longer attached, so there is no context
                // for the toast or the views.
                if (load != loadCount || getActivity() == null) {
                    return;
                }
                // Any status other than 200, or a null data list, clears the rows and toasts the
                // server's info text.
                if (result.status == 200 && result.data != null) {
                    orders = result.data;
                } else {
                    orders = null;
                    ToastUtil.show(getActivity(), result.info);
                }
                adapter.bindData(OrderListFragment.this, isShopOwner, tabType, eventParams, orders);
                // Uses the adapter's count, so a 200 answer with an empty list also shows the
                // empty text.
                emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request keeps the rows that were shown before; only the latest request
                // toasts.
                if (load == loadCount && getActivity() != null) {
                    ToastUtil.show(getActivity(), R.string.exception_request);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), MyOrderDetailHouseActivity.class);
        // The list has no header view added here, so the click position is the index into orders.
        intent.putExtra("orderId", orders.get(position).id);
        intent.putExtra("is_shop_owner", isShopOwner);
        intent.putExtra("order_status", tabType);
        // Whether to reload is decided in onActivityResult from the "tag" extra.
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Does not check requestCode. A true "tag" from the detail screen (16) or from a complaint
        // screen (11..15) reloads the list.
        if (data != null && data.getBooleanExtra("tag", false)) {
            refreshData();
        }
    }

    /**
     * Asks before an operation: type 1 cancel (customer), 2 apply for a refund (customer), 3 answer a refund (owner,
     * flag 1 agree / 2 refuse), 4 answer a booking (owner, flag as is_agree).
     */
    public void showConfirmDialog(Context context, String msg, final int type, final int position,
                                  final OrderListAdapter.ViewHolder holder, final int flag) {
        // The order id is read from orders only when 是 is pressed, using the position captured
        // when the dialog was opened.
        new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String orderId = orders.get(position).id;
                        // Types 1 and 2 send no is_agree; type 3 sends flag; type 4 goes through
                        // onOperation. Any other type only closes the dialog.
                        if (type == 1) {
                            MobclickAgent.onEvent(getActivity(), "my_user_order_pay_cancel", eventParams);
                            send("cancel_order", orderId, null, "取消订单成功");
                        } else if (type == 2) {
                            MobclickAgent.onEvent(getActivity(), "my_user_order_processing_apply", eventParams);
                            send("refund_apply", orderId, null, "申请退款提交成功");
                        } else if (type == 3) {
                            // Flag 1 shows the agree message; any other flag shows the refuse
                            // message.
                            send("refund_operation", orderId, flag, flag == 1 ? "同意退款提交成功" : "拒绝退款提交成功");
                        } else if (type == 4) {
                            onOperation(flag, position, holder);
                        }
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /** The owner accepts (op 1) or refuses (op 2) the booking of the row. */
    public void onOperation(int op, int position, OrderListAdapter.ViewHolder holder) {
        // op is sent as is_agree to operation_order, with the same 1 or 2 meaning.
        send("operation_order", orders.get(position).id, op, op == 1 ? "接受预约成功" : "拒绝预约成功");
    }

    /**
     * Posts order_id, plus is_agree when isAgree is not null. For example, ("refund_operation",
     * id, 2, …) posts order_id=id and is_agree=2. The toast shows done on status 200 and the
     * server's info otherwise.
     */
    private void send(String action, String orderId, Integer isAgree, final String done) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", orderId);
        if (isAgree != null) {
            params.put("is_agree", isAgree);
        }
        HttpUtil.request(URL + action, params, new RequestCallBack<CommonBean>() {
            @Override
            public void onSuccess(CommonBean result) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.show(getActivity(), result.status == 200 ? done : result.info);
                // Reloads whatever the status is, so the rows match the server after an accepted
                // or refused operation.
                refreshData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(), R.string.exception_request);
                }
            }
        });
    }

    /** Opens the pay screen of the row's order. */
    public void onPay(int position) {
        // The pay screen gets the row's id, order number, price and subject as String extras.
        OrderListDataBean.Data order = orders.get(position);
        Intent intent = new Intent(getActivity(), OrderPayActivity.class);
        intent.putExtra("orderId", order.id);
        intent.putExtra("orderSn", order.order_sn);
        intent.putExtra("price", order.price_amount);
        intent.putExtra("title", order.subject);
        startActivity(intent);
    }

    /** Opens the evaluation screen of the order's type (keeper, house, car); other types have none. */
    public void goToEvaluate(String orderType, String itemId, String orderId) {
        // Comparing on the OrderType constants means a null orderType matches none, so nothing
        // opens.
        Class<?> screen = OrderType.TYPE_MANAGER.equals(orderType) ? ManagerEvaluationActivity.class
                : OrderType.TYPE_HOUSE.equals(orderType) ? HouseEvaluationActivity.class
                : OrderType.TYPE_CAR.equals(orderType) ? CarEvaluationActivity.class : null;
        if (screen != null) {
            Intent intent = new Intent(getActivity(), screen);
            // The item id goes under the "EntertainmentData" key for every evaluation screen.
            intent.putExtra("EntertainmentData", itemId);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }
}
