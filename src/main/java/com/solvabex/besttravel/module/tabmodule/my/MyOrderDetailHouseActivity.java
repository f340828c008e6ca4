/*
 * Shows one order's detail screen to either the buyer or the shop owner and lets them act on it.
 * Each onResume, and each successful cancel, refund or booking decision, reloads the order through
 * loadOrderDetail, whose callback passes the data to bindOrderDetail. That method fills the views
 * and wires the bottom buttons from the role, the order status, the list the screen was opened
 * from and the order type. Buttons that change the order go through showConfirmDialog, which shows
 * the loading state and picks one of four request methods by an action code. Successful changes
 * set isUpdated, which the back button returns to the caller as the boolean "tag" extra.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.ToastUtil;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.DateUtil;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.OrderDetailData;
import com.solvabex.besttravel.module.evaluate.activity.CarEvaluationActivity;
import com.solvabex.besttravel.module.evaluate.activity.HouseEvaluationActivity;
import com.solvabex.besttravel.module.evaluate.activity.ManagerEvaluationActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.money.MyIncomeActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.ChatActivity;
import com.umeng.analytics.MobclickAgent;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import order.OrderType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 订单详情
 */
public class MyOrderDetailHouseActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Log tag for the LogUtils.d calls in onActivityResult, onClick and onResume.
     */
    private static String TAG = MyOrderDetailHouseActivity.class.getSimpleName();

    /**
     * Request code used when opening the complaint screen from the right title tag;
     * onActivityResult matches it to copy that screen's "tag" result into isUpdated.
     */
    public static final int REQUEST_CODE_COMPLAIN = 101;

    /**
     * Order id from the launching intent's "orderId" extra. It is sent with every request here and
     * passed to the complaint screen, and onResume finishes the activity when it is empty.
     */
    private String orderId;

    /**
     * Set in initData to read the account for analytics, and fetched again in the chat click to
     * check the login state.
     */
    private UserUtil userUtil;

    /**
     * Filled first from OrderType.getStatusText; bindOrderDetail may then overwrite it with the
     * fixed completed or to-be-rated text.
     */
    private TextView orderStatusText;

    /**
     * Lists the person entries of data.user_info through PersonAdapter.
     */
    private CustomListView personsList;
    /**
     * Section title chosen by order type, for example "乘客信息" for car orders.
     */
    private TextView personTitleText;

    /**
     * Shows the counterpart's phone with a prefix; the raw number goes to phoneNumber for dialing.
     */
    private TextView phoneText;

    /**
     * Filled only when start_time and end_time are both non-empty, with a day count or a night
     * count depending on order type.
     */
    private TextView serviceTimeText;

    /**
     * Label above serviceTimeText, set to "服务时间" for manager and car orders and "入住时间" for house
     * orders.
     */
    private TextView serviceTimeLabel;//服务/入住时间

    /**
     * Shows the counterpart's name: the buyer's name for an owner, otherwise the seller's name
     * with a role prefix.
     */
    private TextView personText;

    /**
     * Contact button; its text is set per order type and its tap opens chat with targetUserId.
     */
    private TextView contactText;

    /**
     * Order subject text, also passed as the title to the payment screen.
     */
    private TextView subjectText;

    /**
     * Shows data.create_time formatted by DateUtil.formatDateTime.
     */
    private TextView createTimeText;
    /**
     * Label for createTimeText, set to "下单时间" on each bind.
     */
    private TextView createOrderLabel;

    /**
     * Hidden in initViews and shown only by the status branches that also set phoneNumber.
     */
    private RelativeLayout bookPhoneLayout;

    // 底部。
    private LinearLayout bottomOrderLayout;
    /**
     * Left button of the bottom bar. It is bound to this activity in bindClickListeners, but
     * onClick has no case for it, so only the listeners that bindOrderDetail sets per status do
     * anything.
     */
    private TextView cancelText;
    /**
     * Right button of the bottom bar; like cancelText it only acts through the listener set by a
     * status branch.
     */
    private TextView acceptText;
    /**
     * Payment method row, shown for statuses where an order has a pay_way and hidden when pay_way
     * is empty.
     */
    private LinearLayout payWayLayout;
    /**
     * Shows one of two payment labels picked from pay_way.
     */
    private TextView payWayText;
    /**
     * A single action button reused for cancel, refund application, withdrawal and rating; each
     * branch that shows it replaces its text and listener.
     */
    private TextView evaluateText;
    // 底部。

    private TextView dialText;

    /**
     * Shows the order price with trailing zero decimals trimmed, or "暂无" when price_amount is
     * empty.
     */
    private TextView orderTotalText;

    /**
     * Set to a per-type string resource in the order-type section of bindOrderDetail.
     */
    private TextView rentTotalLeftText;// 订单总额
    /**
     * Shows truth_amount when a coupon applies, otherwise the same value as orderTotalText.
     */
    private TextView rentTotalRightText;// 实际总额

    /**
     * Coupon row, shown only when coupon_price is above zero.
     */
    private LinearLayout couponLayout;
    /**
     * Shows the coupon discount as "- ￥" plus the trimmed amount.
     */
    private TextView couponTotalText;

    /**
     * Which list opened this screen, from the "order_status" extra. The code checks "beEvaluated",
     * "all" and "notify_from_order"; any other value gets no extra handling.
     */
    private String entryStatus;
    /**
     * Chat peer id: the buyer's uid for an owner, the seller's owner_id otherwise. It stays null
     * until the first bind, so a chat tap before that passes null.
     */
    private String targetUserId;
    /**
     * Chat peer nickname, chosen by role the same way as targetUserId and sent as the chat remark.
     */
    private String targetUserName;

    /**
     * Order image, loaded from data.head_pic through the xUtils image loader.
     */
    private ImageView headImage;

    /**
     * Number used by the dial button. Only the branches that show bookPhoneLayout set it, so other
     * statuses keep the value from an earlier bind or null.
     */
    private String phoneNumber;

    /**
     * Role flag from the "is_shop_owner" extra, default false. It selects the owner or buyer
     * branch in bindOrderDetail and adds is_owner to the detail request.
     */
    private boolean isShopOwner;

    /**
     * Holds a single "account" entry built in initData and attached to every analytics event here;
     * it stays null when the launching intent is null.
     */
    private HashMap<String, String> analyticsParams;// 友盟统计

    /**
     * Hidden in initViews and shown by the status-30 branches when an address exists; the manager
     * and car sections hide it again afterwards.
     */
    private RelativeLayout addressLayout;
    /**
     * Shows the order address with a "地址:" prefix.
     */
    private TextView addressText;

    /**
     * Cached from the last bind for the product info click; empty before the first successful
     * load, so that click shows an error toast until then.
     */
    private String orderType;
    /**
     * Item id cached from the last bind, passed to the product detail screen under a key chosen by
     * order type.
     */
    private String itemId;

    /**
     * Shows the order serial number data.order_sn.
     */
    private TextView orderCodeText;

    /**
     * Set to true after any successful cancel, refund or booking request; onActivityResult can
     * replace it with the complaint screen's result.
     */
    private boolean isUpdated;// 订单信息是否更新。

    /**
     * Product summary row; a tap opens the product detail screen matching orderType.
     */
    private RelativeLayout productInfoLayout;

    /**
     * Routes six views to onClick. Only dial, contact and product info have cases there; the three
     * bottom buttons depend on listeners that bindOrderDetail sets later, so a tap before the
     * first bind does nothing.
     */
    private void bindClickListeners() {
        evaluateText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        acceptText.setOnClickListener(this);
        dialText.setOnClickListener(this);
        contactText.setOnClickListener(this);
        productInfoLayout.setOnClickListener(this);
    }

    /**
     * Asks the user to confirm an action, then dispatches on the action code: 1 cancels, 2 applies
     * for a refund, 3 decides a refund with extra as is_agree, 4 decides a booking with extra as
     * is_agree. Other codes do nothing.
     */
    public void showConfirmDialog(String msg, final int action, final int extra) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);

        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Loading is shown before the dispatch; each request callback hides it on success
                // or error, and the unknown-action branch hides it at once.
                showLoading();
                // Only the cancel and refund-application actions log an analytics event, each with
                // analyticsParams.
                if (action == 1) {
                    MobclickAgent.onEvent(MyOrderDetailHouseActivity.this, "my_user_order_pay_cancel",
                            analyticsParams);
                    cancelOrder();
                } else if (action == 2) {
                    MobclickAgent.onEvent(MyOrderDetailHouseActivity.this, "my_user_order_processing_apply",
                            analyticsParams);
                    applyRefund();
                } else if (action == 3) {
                    // extra 1 agrees to the refund and extra 2 refuses it, matching the buttons
                    // set up for status "50" on the owner side.
                    refundOperation(extra);
                } else if (action == 4) {
                    // Only the booking refusal reaches here, with extra 2; accepting calls
                    // operateOrder(1) directly without this dialog.
                    operateOrder(extra);
                } else {
                    hideLoading();
                }
            }

        });

        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismisses only; no loading was shown, so nothing needs hiding.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Requests the order detail and binds it on success. It is called from onResume and after
     * every successful order change, so a fresh bind follows each of them.
     */
    public void loadOrderDetail(final String orderId) {
        // 取消订单，评价，申请退款等操作完成后，需要刷新页面
        showLoading();
        // Sent as form parameters: order_id always, is_owner only for owners.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("order_id", orderId);
        // The owner flag goes as the string "3"; buyers send no is_owner key at all.
        if (isShopOwner) {
            paramsMap.put("is_owner", "3");
        }
        HttpUtil.request("https://www.app-server.example/index.php?m=Api&c=order&a=orderDetail", paramsMap, new RequestCallBack<OrderDetailData>() {
            @Override
            public void onSuccess(OrderDetailData object) {
                handleDetail(object);
            }

            // onSuccess delegates here, so super.onSuccess is invoked from this method instead.
            public void handleDetail(OrderDetailData mOrderDetailData) {
                super.onSuccess(mOrderDetailData);
                hideLoading();
                // Only status 200 with non-null data reaches bindOrderDetail; any other status
                // shows the server's info text instead.
                if ((mOrderDetailData.status) == 200) {
                    if (mOrderDetailData.data != null) {
                        bindOrderDetail(mOrderDetailData.data);
                    } else {
                        ToastUtil.show(MyOrderDetailHouseActivity.this,
                                R.string.exception);
                    }
                } else {
                    ToastUtil.show(MyOrderDetailHouseActivity.this,
                            mOrderDetailData.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or parse failures hide loading and show a request error toast; the views
                // keep their previous content.
                super.onError(ex, isOnCallback);
                hideLoading();
                ToastUtil.show(MyOrderDetailHouseActivity.this,
                        R.string.exception_request);
            }
        });
    }

    /**
     * Fills every view from one order. Visibility is only set inside branches, so a view a branch
     * leaves alone keeps its state from initViews or the previous bind. The steps run in a fixed
     * order (amounts, role and status actions, rating rules, the completed override, the
     * to-be-rated label, the order-type section, the person list), and later steps overwrite
     * earlier ones.
     */
    private void bindOrderDetail(final OrderDetailData.Data data) {
        String status = data.order_status;
        orderStatusText.setText(OrderType.getStatusText(status, isShopOwner));
        orderCodeText.setText(data.order_sn);

        // 创建时间
        createOrderLabel.setText("下单时间");
        // DateUtil.formatDateTime turns create_time into display text; the label above is reset on
        // each bind.
        createTimeText.setText(DateUtil.formatDateTime(data.create_time));

        // Amounts come as strings except coupon_price, which is a double used to choose the
        // layout.
        String priceAmount = data.price_amount;
        double couponAmount = data.coupon_price;
        String truthAmount = data.truth_amount;

        // With a coupon the screen shows the original price, the paid amount and the discount;
        // without one the paid amount equals the price.
        if (couponAmount > 0) {
            if (!TextUtils.isEmpty(truthAmount)) {
                // Trailing zero decimals are cut: "88.0" becomes "88", "88.00" fails this check
                // and becomes "88" through the next one, and "88.50" stays as it is.
                if (truthAmount.endsWith(".0")) {
                    truthAmount = truthAmount.replace(".0", "");
                }
                if (truthAmount.endsWith(".00")) {
                    truthAmount = truthAmount.replace(".00", "");
                }
                // The paid amount goes to the right-hand total; an empty truth_amount shows "暂无".
                rentTotalRightText.setText("￥" + truthAmount);
            } else {
                rentTotalRightText.setText("暂无");
            }

            // The original price is trimmed with the same two checks before display.
            if (!TextUtils.isEmpty(priceAmount)) {
                if (priceAmount.endsWith(".0")) {
                    priceAmount = priceAmount.replace(".0", "");
                }
                if (priceAmount.endsWith(".00")) {
                    priceAmount = priceAmount.replace(".00", "");
                }
                orderTotalText.setText("￥" + priceAmount);
            } else {
                orderTotalText.setText("暂无");
            }
            // The coupon row appears only in this branch; the else branch hides it, so a reload
            // with no coupon removes an earlier one.
            couponLayout.setVisibility(View.VISIBLE);
            // Between 0 and 1 exclusive, the coupon is recomputed as price minus truth and rounded
            // to two places HALF_UP. For example, price "100" and truth
            // "99.5" give 0.5. Both amount strings must parse as numbers at this point, or
            // Double.valueOf throws.
            if (couponAmount < 1 && couponAmount > 0) {
                Double priAmount = Double.valueOf(priceAmount);
                Double truAmount = Double.valueOf(truthAmount);
                BigDecimal priBig = new BigDecimal(priAmount.toString());
                BigDecimal truBig = new BigDecimal(truAmount.toString());
                Double tempResult = priBig.subtract(truBig).doubleValue();
                BigDecimal big2 = new BigDecimal(tempResult.doubleValue()).setScale(2, RoundingMode.HALF_UP);
                couponAmount = big2.doubleValue();
            }
            // String.valueOf gives a decimal form such as "5.0" for 5, trimmed to "5"; a
            // recomputed 0.5 stays "0.5".
            String couponStr = String.valueOf(couponAmount);
            if (couponStr.endsWith(".0")) {
                couponStr = couponStr.replace(".0", "");
            }
            if (couponStr.endsWith(".00")) {
                couponStr = couponStr.replace(".00", "");
            }
            couponTotalText.setText("- ￥" + couponStr);
        } else {
            // Without a coupon only the price is needed; the coupon text keeps its old value but
            // its row is hidden.
            couponLayout.setVisibility(View.GONE);
            // rentTotalRightText is left unchanged when the price is empty.
            if (!TextUtils.isEmpty(priceAmount)) {
                if (priceAmount.endsWith(".0")) {
                    priceAmount = priceAmount.replace(".0", "");
                }
                if (priceAmount.endsWith(".00")) {
                    priceAmount = priceAmount.replace(".00", "");
                }
                orderTotalText.setText("￥" + priceAmount);
                // Both totals show the same trimmed price in this case.
                rentTotalRightText.setText("￥" + priceAmount);
            } else {
                orderTotalText.setText("暂无");
            }
        }

        // Subject and image are bound the same way for both roles.
        subjectText.setText(data.subject);
        x.image().bind(headImage, data.head_pic);

        // Owner side: the chat peer is the buyer, and the buttons handle accepting bookings,
        // deciding refunds and withdrawals.
        if (isShopOwner) {
            targetUserId = data.uid;//订单的用户ID
            targetUserName = data.user_name;//订单的用户昵称
            if (!TextUtils.isEmpty(status)) {
                // Each status string is matched exactly; an empty status skips all of them and
                // leaves the bottom views as they were.
                if (status.equals("10")) {
                    payWayLayout.setVisibility(View.GONE);
                    // The bottom bar offers refuse on the left and accept on the right; the booker
                    // phone row is hidden.
                    bottomOrderLayout.setVisibility(View.VISIBLE);
                    evaluateText.setVisibility(View.GONE);

                    cancelText.setText(getString(R.string.order_refund));
                    acceptText.setText(getString(R.string.order_accept));

                    bookPhoneLayout.setVisibility(View.GONE);

                    // Replaces the listener from bindClickListeners; refusing goes through the
                    // dialog as action 4 with is_agree 2.
                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirmDialog("是否拒绝预约", 4, 2);
                        }
                    });
                    // Accepting skips the confirmation dialog and sends is_agree 1 at once; no
                    // loading is shown for this path.
                    acceptText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            operateOrder(1);
                        }
                    });
                } else if (status.equals("30")) {
                    // The row is shown first and hidden below when pay_way is empty.
                    payWayLayout.setVisibility(View.VISIBLE);
                    // pay_way "1" selects the first label and any other non-empty value the
                    // second.
                    if (!TextUtils.isEmpty(data.pay_way)) {
                        if (data.pay_way.equals("1")) {
                            payWayText.setText("微信支付");
                        } else {
                            payWayText.setText("支付宝支付");
                        }
                    } else {
                        payWayLayout.setVisibility(View.GONE);
                    }

                    // No bottom actions here; the owner only sees payment, buyer phone and
                    // address.
                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.GONE);

                    bookPhoneLayout.setVisibility(View.VISIBLE);
                    phoneText.setText("预订人手机: " + data.user_phone);
                    // Stored so the dial button calls the buyer.
                    phoneNumber = data.user_phone;

                    // The address row opens only for a non-empty address; for manager and car
                    // orders the order-type section hides it again.
                    if (!TextUtils.isEmpty(data.address)) {
                        addressLayout.setVisibility(View.VISIBLE);
                        addressText.setText("地址:" + data.address);
                    }
                } else if (status.equals("50")) {
                    // Refund decision state: both bottom buttons are shown with refund texts.
                    payWayLayout.setVisibility(View.VISIBLE);
                    bottomOrderLayout.setVisibility(View.VISIBLE);
                    evaluateText.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(data.pay_way)) {
                        if (data.pay_way.equals("1")) {
                            payWayText.setText("微信支付");
                        } else {
                            payWayText.setText("支付宝支付");
                        }
                    } else {
                        payWayLayout.setVisibility(View.GONE);

                    }

                    cancelText.setText("拒绝退款");
                    acceptText.setText("同意退款");

                    // Refusing the refund is confirmed as action 3 with extra 2.
                    cancelText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showConfirmDialog("是否拒绝退款", 3, 2);
                        }
                    });

                    // Agreeing to the refund is confirmed as action 3 with extra 1.
                    acceptText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showConfirmDialog("是否同意退款", 3, 1);
                        }
                    });

                    bookPhoneLayout.setVisibility(View.VISIBLE);
                    phoneText.setText("预订人手机 : " + data.user_phone);
                    phoneNumber = data.user_phone;

                } else if (status.equals("91") || status.equals("90")) {

                    // All actions are hidden and the complaint tag is removed.
                    payWayLayout.setVisibility(View.GONE);
                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.GONE);

                    // Removes the right title tag, so no complaint can be opened for these
                    // statuses.
                    hideRightTag();

                } else if (status.equals("39")) {
                    // Withdrawal state: payment and buyer phone are shown, and the single action
                    // button leads to the income screen.
                    payWayLayout.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(data.pay_way)) {
                        if (data.pay_way.equals("1")) {
                            payWayText.setText("微信支付");
                        } else {
                            payWayText.setText("支付宝支付");
                        }
                    } else {
                        payWayLayout.setVisibility(View.GONE);
                    }

                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.VISIBLE);
                    evaluateText.setText("申请提现");

                    bookPhoneLayout.setVisibility(View.VISIBLE);
                    phoneText.setText("预订人手机: " + data.user_phone);
                    phoneNumber = data.user_phone;

                    // Opens the income screen without a result; returning triggers onResume, which
                    // reloads the order.
                    evaluateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(MyOrderDetailHouseActivity.this, MyIncomeActivity.class));
                        }
                    });
                } else if (status.equals("31") || status.equals("32") || status.equals("33")) {
                    // Information only: payment, buyer phone, and no actions.
                    payWayLayout.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(data.pay_way)) {
                        if (data.pay_way.equals("1")) {
                            payWayText.setText("微信支付");
                        } else {
                            payWayText.setText("支付宝支付");
                        }
                    } else {
                        payWayLayout.setVisibility(View.GONE);
                    }

                    bookPhoneLayout.setVisibility(View.VISIBLE);
                    phoneText.setText("预订人手机 : " + data.user_phone);
                    phoneNumber = data.user_phone;

                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.GONE);
                } else {
                    // Unlisted statuses hide the payment row and every action.
                    payWayLayout.setVisibility(View.GONE);
                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.GONE);
                }
            }
        } else {
            // Buyer side: the chat peer is the seller, and the actions cover cancel, pay, refund
            // and rating.
            targetUserId = data.owner_id;//销售的用户ID
            targetUserName = data.owner_name;//销售的用户昵称
            if (!TextUtils.isEmpty(status)) {
                // Only cancelling is offered, through the single action button as dialog action 1.
                if (status.equals("10")) {
                    payWayLayout.setVisibility(View.GONE);
                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.VISIBLE);
                    evaluateText.setText("取消订单");
                    evaluateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirmDialog("是否取消订单", 1, 0);
                        }
                    });
                } else if (status.equals("20")) {
                    // Both bottom buttons appear: cancel on the left, pay on the right.
                    payWayLayout.setVisibility(View.GONE);
                    bottomOrderLayout.setVisibility(View.VISIBLE);
                    evaluateText.setVisibility(View.GONE);

                    cancelText.setText("取消订单");
                    acceptText.setText("去支付");

                    cancelText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirmDialog("是否取消订单", 1, 0);
                        }
                    });

                    // Opens OrderPayActivity with the order id, serial number, price string and
                    // subject. No result is awaited; onResume reloads the order on return.
                    acceptText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(MyOrderDetailHouseActivity.this,
                                    "my_user_order_pay", analyticsParams);
                            Intent intent = new Intent(MyOrderDetailHouseActivity.this,
                                    OrderPayActivity.class);
                            intent.putExtra("orderId", data.id);
                            intent.putExtra("orderSn", data.order_sn);
                            intent.putExtra("price", data.price_amount);
                            intent.putExtra("title", data.subject);

                            MyOrderDetailHouseActivity.this.startActivity(intent);
                        }
                    });
                } else if (status.equals("30")) {
                    // Paid state: payment, seller phone and address are shown, and the action
                    // button applies for a refund.
                    payWayLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.pay_way)) {
                        if (data.pay_way.equals("1")) {
                            payWayText.setText("微信支付");
                        } else {
                            payWayText.setText("支付宝支付");
                        }
                    } else {
                        payWayLayout.setVisibility(View.GONE);
                    }
                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.VISIBLE);
                    evaluateText.setText("申请退款");

                    bookPhoneLayout.setVisibility(View.VISIBLE);

                    // The buyer dials the seller, so owner_phone is stored as the number.
                    phoneText.setText("手机号码 : " + data.owner_phone);
                    phoneNumber = data.owner_phone;
                    if (!TextUtils.isEmpty(data.address)) {
                        addressLayout.setVisibility(View.VISIBLE);
                        addressText.setText("地址:" + data.address);
                    }

                    // Applying for a refund is confirmed as dialog action 2.
                    evaluateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showConfirmDialog("是否申请退款", 2, 0);
                        }
                    });
                } else if (status.equals("91") || status.equals("90")) {
                    // Same as the owner side: no actions and no complaint tag.
                    payWayLayout.setVisibility(View.GONE);
                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.GONE);
                    hideRightTag();
                } else if (status.equals("50")) {
                    // Refund in progress for the buyer: payment and seller phone only, no actions.
                    payWayLayout.setVisibility(View.VISIBLE);
                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(data.pay_way)) {
                        if (data.pay_way.equals("1")) {
                            payWayText.setText("微信支付");
                        } else {
                            payWayText.setText("支付宝支付");
                        }
                    } else {
                        payWayLayout.setVisibility(View.GONE);

                    }
                    bookPhoneLayout.setVisibility(View.VISIBLE);
                    phoneText.setText("手机号码 : " + data.owner_phone);
                    phoneNumber = data.owner_phone;

                } else if (status.equals("31") || status.equals("32") || status.equals("33")) {
                    // Information only: payment and seller phone, no actions.
                    payWayLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.pay_way)) {
                        if (data.pay_way.equals("1")) {
                            payWayText.setText("微信支付");
                        } else {
                            payWayText.setText("支付宝支付");
                        }
                    } else {
                        payWayLayout.setVisibility(View.GONE);
                    }
                    bookPhoneLayout.setVisibility(View.VISIBLE);
                    phoneText.setText("手机号码 : " + data.owner_phone);
                    phoneNumber = data.owner_phone;

                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.GONE);
                } else {
                    // Unlisted statuses hide the payment row and every action.
                    payWayLayout.setVisibility(View.GONE);
                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.GONE);
                }
            }

            // These entry-list rules run after the status branches and can replace the action
            // button they set.
            if ("beEvaluated".equals(entryStatus)) {
                // From the to-be-rated list the payment row is shown whatever the status, and
                // hidden only when pay_way is empty.
                payWayLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(data.pay_way)) {
                    if (data.pay_way.equals("1")) {
                        payWayText.setText("微信支付");
                    } else {
                        payWayText.setText("支付宝支付");
                    }
                } else {
                    payWayLayout.setVisibility(View.GONE);
                }
                // Rating is offered only while has_comment is "0"; any other value hides every
                // action.
                if ("0".equals(data.has_comment)) {
                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.VISIBLE);
                    evaluateText.setText("评价");
                    evaluateText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(
                                    MyOrderDetailHouseActivity.this,
                                    "my_user_order_evaluate", analyticsParams);
                            // Opens the rating screen for the order's type with the item id and
                            // order id.
                            openEvaluation(data.order_type, data.item_id, data.id);
                        }
                    });
                } else {
                    bottomOrderLayout.setVisibility(View.GONE);
                    evaluateText.setVisibility(View.GONE);
                }

            } else if ("all".equals(entryStatus)) {
                // Rating from the full list needs an unrated order, a current time in seconds
                // before comment_end_time and after end_time. For example end_time "1000",
                // comment_end_time 2000 and a current time of 1500 pass. end_time is parsed only
                // when the first two checks hold.
                if ("0".equals(data.has_comment)
                        && (System.currentTimeMillis() / 1000) < data.comment_end_time
                        && System.currentTimeMillis() / 1000 > Long.valueOf(data.end_time)) {
                    int intStatus = Integer.valueOf(status);
                    // Status 30 or 39 to 49 inclusive qualify; for example "42" shows the rating
                    // button and "50" does not.
                    if (intStatus == 30 || (intStatus >= 39 && intStatus <= 49)) {
                        bottomOrderLayout.setVisibility(View.GONE);
                        evaluateText.setVisibility(View.VISIBLE);
                        evaluateText.setText("评价");
                        evaluateText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(
                                        MyOrderDetailHouseActivity.this,
                                        "my_user_order_evaluate", analyticsParams);
                                openEvaluation(data.order_type, data.item_id, data.id);
                            }
                        });
                    }
                }
            }
        }

        // This check covers both roles and runs after the per-status branches, so it overrides
        // them. A rated status 30 order (as in the list) whose end_time is already past shows
        // "已完成" with every action hidden. status and end_time must be numeric strings here,
        // because the earlier isEmpty checks do not guard these parses.
        int intStatus = Integer.valueOf(status);
        if ("1".equals(data.has_comment) && intStatus == 30
                && System.currentTimeMillis() / 1000 > Long.valueOf(data.end_time)) {
            orderStatusText.setText("已完成");
            payWayLayout.setVisibility(View.GONE);
            bottomOrderLayout.setVisibility(View.GONE);
            evaluateText.setVisibility(View.GONE);
        }

        // This must stay after the block above. Coming from the to-be-evaluated list labels an
        // order not yet rated "待评价"; a rated one keeps "已完成".
        if ("beEvaluated".equals(entryStatus) && "0".equals(data.has_comment)) {
            orderStatusText.setText("待评价");
        }


        // Cached for the product info click in onClick.
        orderType = data.order_type;
        itemId = data.item_id;

        if (!TextUtils.isEmpty(orderType)) {
            // Each type sets the time label, the total label, the person section title and the
            // contact text; an unknown or empty type leaves them unchanged.
            if (orderType.equals(OrderType.TYPE_MANAGER)) {//管家
                if (!TextUtils.isEmpty(data.start_time)
                        && !TextUtils.isEmpty(data.end_time)) {
                    serviceTimeLabel.setText("服务时间");
                    // Start and end are compared after formatting, so both on the same day show
                    // one booked day instead of a range.
                    if (DateUtil.formatDate(data.start_time).equals(
                            DateUtil.formatDate(data.end_time))) {
                        serviceTimeText.setText(
                                DateUtil.formatDate(data.start_time) + " 预订 1 天");
                    } else {
                        serviceTimeText.setText(DateUtil.formatDate(data.start_time)
                                + " - "
                                + DateUtil.formatDate(data.end_time)
                                + " "
                                + String.format(
                                getString(R.string.total_day_update),
                                DateUtil.getDaysBetween(data.end_time,
                                        data.start_time, false)));
                    }
                }

                // The owner sees the booker's name and contacts the user; the buyer sees the
                // seller's name with the role prefix.
                rentTotalLeftText.setText(getString(R.string.rent_manager_total));
                personTitleText.setText("服务人信息");
                if (isShopOwner) {
                    personText.setText("预订人 : " + data.order_user_name);
                    contactText.setText("联系用户");
                } else {
                    personText.setText("管家 : " + data.owner_name);
                    contactText.setText("联系管家");
                }
                // Hides any address shown by the status-30 branches, so only house orders keep it.
                addressLayout.setVisibility(View.GONE);
            } else if (orderType.equals(OrderType.TYPE_HOUSE)) {//民宿
                // Without both times the time text keeps its previous value.
                if (!TextUtils.isEmpty(data.start_time)
                        && !TextUtils.isEmpty(data.end_time)) {
                    serviceTimeLabel.setText("入住时间");

                    // House stays always show a range counted in nights; getDaysBetween gets true
                    // here and false for the day-based types.
                    serviceTimeText.setText(
                            DateUtil.formatDate(data.start_time) + " - "
                                    + DateUtil.formatDate(data.end_time)
                                    + " "
                                    + String.format(
                                    getString(R.string.total_night_update),
                                    DateUtil.getDaysBetween(data.end_time,
                                            data.start_time, true)));
                }

                // House orders leave addressLayout as the status branch set it.
                rentTotalLeftText
                        .setText(getString(R.string.rent_house_total));
                personTitleText.setText("入住人信息");
                if (isShopOwner) {
                    personText.setText("预订人 : " + data.order_user_name);
                    contactText.setText("联系用户");
                } else {
                    personText.setText("房东 : " + data.owner_name);
                    contactText.setText("联系房东");
                }
            } else if (orderType.equals(OrderType.TYPE_CAR)) {//租车

                // Car orders use the same same-day rule as manager orders.
                if (!TextUtils.isEmpty(data.start_time)
                        && !TextUtils.isEmpty(data.end_time)) {
                    serviceTimeLabel.setText("服务时间");

                    if (DateUtil.formatDate(data.start_time).equals(
                            DateUtil.formatDate(data.end_time))) {
                        serviceTimeText.setText(
                                DateUtil.formatDate(data.start_time) + " 预订 1 天");
                    } else {
                        serviceTimeText.setText(DateUtil.formatDate(data.start_time)
                                + " - "
                                + DateUtil.formatDate(data.end_time)
                                + " "
                                + String.format(
                                getString(R.string.total_day_update),
                                DateUtil.getDaysBetween(data.end_time,
                                        data.start_time, false)));
                    }
                }

                // Labels here mirror the manager section with the car totals and passenger titles.
                rentTotalLeftText.setText(getString(R.string.rent_car_total));
                personTitleText.setText("乘客信息");
                if (isShopOwner) {
                    personText.setText("预订人 : " + data.order_user_name);
                    contactText.setText("联系用户");
                } else {
                    personText.setText("车主 : " + data.owner_name);
                    contactText.setText("联系车主");
                }
                // Like the manager section, the address row is hidden for car orders.
                addressLayout.setVisibility(View.GONE);
            }
        }

        // user_info must be non-null. When it is empty no adapter is set, so the list keeps any
        // adapter from an earlier bind.
        if (data.user_info.size() > 0) {
            PersonAdapter adapter = new PersonAdapter(this, data.user_info, R.layout.item_person);
            personsList.setAdapter(adapter);
        }
    }

    /**
     * Chooses the rating screen by order type and passes the item id under "EntertainmentData" and
     * the order id; any other type opens nothing. orderType must be non-null.
     */
    private void openEvaluation(String orderType, String dataId, String orderId) {
        if (orderType.equals(OrderType.TYPE_MANAGER)) {
            Intent intent = new Intent(this, ManagerEvaluationActivity.class);
            intent.putExtra("EntertainmentData", dataId);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        } else if (orderType.equals(OrderType.TYPE_HOUSE)) {
            Intent intent = new Intent(this, HouseEvaluationActivity.class);
            intent.putExtra("EntertainmentData", dataId);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        } else if (orderType.equals(OrderType.TYPE_CAR)) {
            Intent intent = new Intent(this, CarEvaluationActivity.class);
            intent.putExtra("EntertainmentData", dataId);
            intent.putExtra("orderId", orderId);
            startActivity(intent);
        }
    }

    /**
     * Sends the owner's booking decision. is_agree goes as a string, "1" to accept or "2" to
     * refuse, and success reloads the order.
     */
    private void operateOrder(final int isAgree) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("order_id", orderId);
        // Concatenation with "" makes the parameter the string form of the number.
        paramsMap.put("is_agree", "" + isAgree);
        HttpUtil.request("https://www.app-server.example/index.php?m=Api&c=Order&a=operation_order", paramsMap, new RequestCallBack<CommonBean>() {

            @Override
            public void onSuccess(CommonBean cu) {
                handleResult(cu);
            }

            public void handleResult(CommonBean cu) {
                super.onSuccess(cu);
                hideLoading();

                // On 200 both outcomes toast their own text and reload; other statuses show the
                // server's info text and change nothing.
                if (cu.status == 200) {
                    if (isAgree == 1) {
                        ToastUtil.show(MyOrderDetailHouseActivity.this,
                                "接受预约成功");
                        loadOrderDetail(orderId);
                    } else {
                        ToastUtil.show(MyOrderDetailHouseActivity.this,
                                "拒绝预约成功");
                        loadOrderDetail(orderId);
                    }
                    // Marks the order changed so the caller gets a true "tag" on back.
                    isUpdated = true;

                } else {
                    ToastUtil.show(MyOrderDetailHouseActivity.this, cu.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                hideLoading();
                // Failure toasts a request error and leaves isUpdated as it was.
                ToastUtil.show(MyOrderDetailHouseActivity.this,
                        R.string.exception_request);
            }
        });
    }

    /**
     * Layout resource the base activity inflates for this screen.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_orderd_house;
    }

    /**
     * Looks up every view; all of them must exist in the layout, since bindOrderDetail and
     * bindClickListeners use them without null checks.
     */
    @Override
    protected void initViews() {
        super.initViews();
        orderStatusText = (TextView)findViewById(R.id.tv_order_status);
        subjectText = (TextView)findViewById(R.id.tv_order_house_info);

        dialText = (TextView)findViewById(R.id.tv_dial);
        phoneText = (TextView)findViewById(R.id.tv_book_phone);

        personText = (TextView)findViewById(R.id.tv_chat_person);
        contactText = (TextView)findViewById(R.id.tv_chat_click);

        bookPhoneLayout = (RelativeLayout)findViewById(R.id.rl_book_phone);
        // Phone and address rows start hidden and are opened only by the status branches that fill
        // them.
        bookPhoneLayout.setVisibility(View.GONE);

        rentTotalLeftText = (TextView)findViewById(R.id.tv_rent_total_left);
        rentTotalRightText = (TextView)findViewById(R.id.tv_rent_total_right);

        bottomOrderLayout = (LinearLayout)findViewById(R.id.ll_bottom_order);
        cancelText = (TextView)findViewById(R.id.id_tv_cancle);
        acceptText = (TextView)findViewById(R.id.id_tv_accept);
        evaluateText = (TextView)findViewById(R.id.id_tv_evaluate);

        orderTotalText = (TextView)findViewById(R.id.tv_order_total);
        orderCodeText = (TextView)findViewById(R.id.tv_order_code);

        personTitleText = (TextView)findViewById(R.id.tv_person_title);
        personsList = (CustomListView)findViewById(R.id.clv_persons);

        createTimeText = (TextView)findViewById(R.id.tv_two_date);
        createOrderLabel = (TextView)findViewById(R.id.tv_pay_create_order);

        payWayLayout = (LinearLayout)findViewById(R.id.rl_pay_way);
        payWayText = (TextView)findViewById(R.id.tv_pay_way);

        headImage = (ImageView)findViewById(R.id.iv_order_detail);

        serviceTimeLabel = (TextView)findViewById(R.id.tv_service_time_tag);
        serviceTimeText = (TextView)findViewById(R.id.tv_service_time);

        productInfoLayout = (RelativeLayout)findViewById(R.id.rl_product_info);
        couponLayout = (LinearLayout)findViewById(R.id.ll_order_coupon);
        couponTotalText = (TextView)findViewById(R.id.tv_coupon_total_right);

        addressLayout = (RelativeLayout)findViewById(R.id.rl_address);
        addressText = (TextView)findViewById(R.id.tv_address);
        addressLayout.setVisibility(View.GONE);

        // Runs after the lookups because it needs the views to be non-null.
        bindClickListeners();
    }

    /**
     * Reads the launch extras and builds the analytics parameters; onResume needs orderId from
     * here.
     */
    @Override
    protected void initData() {
        super.initData();
        setTitleText(R.string.order_detail);
        // The right title tag opens the complaint screen; bindOrderDetail hides it for statuses
        // "90" and "91".
        setRightText(R.string.module_order_title_complain);
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            // Missing extra means the buyer role.
            isShopOwner = getIntent().getBooleanExtra("is_shop_owner", false);

            entryStatus = getIntent().getStringExtra("order_status");

            userUtil = UserUtil.getInstance(MyOrderDetailHouseActivity.this);
            analyticsParams = new HashMap<String, String>();
            // Analytics events carry the user's account, or a fixed placeholder when none is
            // stored.
            if (!TextUtils.isEmpty(userUtil.getAccount())) {
                analyticsParams.put("account", userUtil.getAccount());
            } else {
                analyticsParams.put("account", "default_account");// 使用默认值。
            }
        }
    }

    /**
     * Cancels the order for the buyer. Success toasts, reloads and sets isUpdated; failure shows
     * the server text or a request error.
     */
    public void cancelOrder() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("order_id", orderId);
        HttpUtil.request("https://www.app-server.example/index.php?m=Api&c=Order&a=cancel_order", paramsMap, new RequestCallBack<CommonBean>() {

            @Override
            public void onSuccess(CommonBean cu) {
                handleResult(cu);
            }

            public void handleResult(CommonBean cu) {
                super.onSuccess(cu);
                hideLoading();

                if (cu.status == 200) {
                    ToastUtil.show(MyOrderDetailHouseActivity.this, "取消订单成功");
                    loadOrderDetail(orderId);
                    isUpdated = true;
                } else {
                    ToastUtil.show(MyOrderDetailHouseActivity.this, cu.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                hideLoading();
                ToastUtil.show(MyOrderDetailHouseActivity.this,
                        R.string.exception_request);
            }
        });
    }

    /**
     * Sends the owner's refund decision, 1 to agree and 2 to refuse. Unlike operateOrder, is_agree
     * is put as an Integer object.
     */
    public void refundOperation(final int isAgree) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("order_id", orderId);
        paramsMap.put("is_agree", isAgree);
        HttpUtil.request("https://www.app-server.example/index.php?m=Api&c=Order&a=refund_operation", paramsMap, new RequestCallBack<CommonBean>() {

            @Override
            public void onSuccess(CommonBean cu) {
                handleResult(cu);
            }

            public void handleResult(CommonBean cu) {
                super.onSuccess(cu);
                hideLoading();

                // Both outcomes reload the order, so the bottom bar follows the new status from
                // the server.
                if (cu.status == 200) {
                    if (isAgree == 1) {
                        ToastUtil.show(MyOrderDetailHouseActivity.this, "同意退款提交成功");
                        loadOrderDetail(orderId);
                    } else {
                        ToastUtil.show(MyOrderDetailHouseActivity.this, "拒绝退款提交成功");
                        loadOrderDetail(orderId);
                    }
                    isUpdated = true;
                } else {
                    ToastUtil.show(MyOrderDetailHouseActivity.this, cu.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                hideLoading();
                ToastUtil.show(MyOrderDetailHouseActivity.this,
                        R.string.exception_request);
            }
        });
    }

    /**
     * Applies for a refund for the buyer; success toasts, reloads the order and marks it changed.
     */
    public void applyRefund() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("order_id", orderId);
        HttpUtil.request("https://www.app-server.example/index.php?m=Api&c=Order&a=refund_apply", paramsMap, new RequestCallBack<CommonBean>() {

            @Override
            public void onSuccess(CommonBean cu) {
                handleResult(cu);
            }

            public void handleResult(CommonBean cu) {
                super.onSuccess(cu);
                hideLoading();

                if (cu.status == 200) {
                    ToastUtil.show(MyOrderDetailHouseActivity.this, "申请退款提交成功");
                    loadOrderDetail(orderId);
                    isUpdated = true;
                } else {
                    ToastUtil.show(MyOrderDetailHouseActivity.this, cu.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                hideLoading();
                ToastUtil.show(MyOrderDetailHouseActivity.this,
                        R.string.exception_request);
            }
        });
    }

    /**
     * Only the complaint result is used; other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A screen that closes without a result intent leaves isUpdated as it was.
        if (data == null) {
            return;
        }
        boolean result = data.getBooleanExtra("tag", false);
        LogUtils.d(TAG, "onActivityResult=" + requestCode + ",isUpdate=" + result);
        switch (requestCode) {
            case REQUEST_CODE_COMPLAIN:
                // The complaint screen's flag replaces isUpdated rather than adding to it, so a
                // false result clears an earlier true.
                isUpdated = result;
                break;

            default:
                break;
        }
    }

    /**
     * Handles the back and complaint title views plus the views bound in bindClickListeners; the
     * bottom buttons fall to default because their listeners are set elsewhere.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv: {
                // Opened from a notification, the screen closes without setting a result.
                if (!TextUtils.isEmpty(entryStatus) && entryStatus.equals("notify_from_order")) {
                    finish();
                } else {
                    // Otherwise the caller gets RESULT_OK with "tag" set to isUpdated, so it can
                    // tell whether the order changed here.
                    Intent result = new Intent();
                    result.putExtra("tag", isUpdated);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
                break;
            case R.id.rightTag: {
                // Sends the order id as "data" with the role, and waits for a result under
                // REQUEST_CODE_COMPLAIN.
                Intent intent = new Intent(this, OrderComplaintActivity.class);
                intent.putExtra("data", orderId);
                intent.putExtra("is_shop_owner", isShopOwner);
                startActivityForResult(intent, REQUEST_CODE_COMPLAIN);
            }
                break;
            case R.id.tv_dial:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed; with no number a toast is shown.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phoneNumber));
                    startActivity(intent);
                } else {
                    ToastUtil.show(MyOrderDetailHouseActivity.this,
                            "手机号码为空");
                }
                break;
            case R.id.tv_chat_click: {
                // Checks login at tap time; a logged-out user is sent to login instead of chat.
                userUtil = UserUtil.getInstance(MyOrderDetailHouseActivity.this);
                if (!userUtil.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // Chat opens with the peer chosen by role in bindOrderDetail.
                    Intent intent2 = new Intent(this, ChatActivity.class);
                    intent2.putExtra("xmpp_param_user", targetUserId);
                    intent2.putExtra("xmpp_param_remark",
                            targetUserName);
                    startActivity(intent2);
                }
            }
                break;
            // Opens the product detail screen for the cached type: car and manager pass the item
            // id as "id", house as "hid", and the attraction type opens nothing.
            case R.id.rl_product_info:
                LogUtils.d(TAG, orderType);
                if (!TextUtils.isEmpty(orderType)) {
                    Bundle mBundle = new Bundle();
                    if (OrderType.TYPE_CAR.equals(orderType)) {// 包车
                        mBundle.putString("id", itemId);
                        openActivity(CharteredDetailsActivity.class,
                                mBundle);
                    } else if (OrderType.TYPE_HOUSE.equals(orderType)) {// 房屋
                        mBundle.putString("hid", itemId);
                        openActivity(HouseInfoDetailActivity.class,
                                mBundle);
                    } else if (OrderType.TYPE_MANAGER.equals(orderType)) {// 管家
                        mBundle.putString("id", itemId);
                        openActivity(HomeMgnProductDetaillActivity.class,
                                mBundle);
                    } else if (OrderType.TYPE_ATTRACTION.equals(orderType)) {
                    }
                } else {
                    // Empty orderType, as before the first successful load, shows the generic
                    // exception toast.
                    ToastUtil.show(MyOrderDetailHouseActivity.this,
                            getString(R.string.exception));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reloads on every resume, so returning from payment, rating, chat or income screens shows
     * fresh data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume=" + orderId);
        // Without an order id nothing can load, so the activity toasts and finishes.
        if (!TextUtils.isEmpty(orderId)) {
            loadOrderDetail(orderId);
        } else {
            ToastUtil.show(MyOrderDetailHouseActivity.this,
                    R.string.exception);
            finish();
        }
    }

    /**
     * Binds one person row per user_info entry: name, document number and a label picked from
     * card_type.
     */
    public class PersonAdapter extends CommonAdapter<OrderDetailData.Data.UserInfo> {
        public PersonAdapter(Context context, List<OrderDetailData.Data.UserInfo> list, int layoutId) {
            super(context, list, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, OrderDetailData.Data.UserInfo item) {
            holder.setText(R.id.tv_real_name, item.uname);
            holder.setText(R.id.tv_id_code, item.card_num);
            // card_type "0" and "1" share one label, and "2" and "3" have their own; any other
            // value leaves the label text unset here.
            if ("0".equals(item.card_type) || "1".equals(item.card_type)) {
                holder.setText(R.id.tv_id_name, "身份证号码");
            } else if ("2".equals(item.card_type)) {
                holder.setText(R.id.tv_id_name, "军人证号码");
            } else if ("3".equals(item.card_type)) {
                holder.setText(R.id.tv_id_name, "护照号码");
            }
        }
    }

}
