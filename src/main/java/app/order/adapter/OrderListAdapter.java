/*
 * Turns a list of order records into list rows, and wires each row's action buttons to the
 * fragment that shows the list. bindData stores the fragment, the viewer's role, the tab name, the
 * analytics parameters and the orders, then asks the list to redraw. getView reuses or inflates a
 * row and fills in type, subject, price, picture, status and dates. It then picks the action
 * buttons from role and status, and lets the tab and the comment state override them. The click
 * handlers call back into OrderListFragment or start other screens. getTabCode supplies the
 * request code used when a screen is started for a result.
 */
package app.order.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvabex.besttravel.common.utils.DateUtil;
import com.solvabex.besttravel.module.bean.OrderListDataBean;
import com.solvabex.besttravel.module.tabmodule.money.MyIncomeActivity;
import com.solvabex.besttravel.module.tabmodule.my.OrderComplaintActivity;
import com.solvabex.besttravel.module.tabmodule.my.fragment.OrderListFragment;
import com.umeng.analytics.MobclickAgent;
import com.uyydgfyufyudfuf.R;

import java.util.HashMap;
import java.util.List;

import order.OrderType;
import org.xutils.x;

/**
 * All state comes from bindData, which must run before any row is drawn. getView reads fragment
 * for inflating, strings and callbacks, and getCount keeps the list empty until orders is set.
 */
public class OrderListAdapter extends BaseAdapter {

    /**
     * Held by reference as passed in. If the caller changes the list later, it must call bindData
     * or notifyDataSetChanged again before the rows show the change.
     */
    private List<OrderListDataBean.Data> orders;
    private Fragment fragment;
    /**
     * Chooses which of the two status-to-button tables getView applies. It also goes to
     * OrderType.getStatusText and to the complaint screen as the "is_shop_owner" extra.
     */
    private boolean isShopOwner;
    /**
     * Compared against "pendingOrders", "processing", "beEvaluated", "refund" and "all". Only
     * "beEvaluated" and "all" change the buttons; all five set the request code.
     */
    private String tabType;
    /**
     * Sent unchanged with the analytics events raised by the pay and evaluate buttons.
     */
    private HashMap<String, String> eventParams;

    /**
     * Replaces all five fields at once and then notifies, so the next layout pass redraws with the
     * new role, tab and list together. A null list gives an empty list.
     */
    public void bindData(Fragment fragment, boolean isShopOwner, String tabType, HashMap<String, String> eventParams, List<OrderListDataBean.Data> orders) {
        this.fragment = fragment;
        this.isShopOwner = isShopOwner;
        this.tabType = tabType;
        this.eventParams = eventParams;
        this.orders = orders;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for a row before bindData
        // supplies orders.
        return this.orders == null ? 0 : this.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        final ViewHolder holder;

        // Views are looked up only when a row is first inflated. After that the holder travels in
        // the row's tag. Because rows are recycled, the branches below set the visibility of
        // bottomBar, bottomLayout and centerView every time, so buttons from a previous order do
        // not leak into this one.
        if (rowView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but attachToRoot false applies the parent's layout params;
            // the list attaches the row itself.
            rowView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_user_my_order, parent, false);
            //状态
            holder.statusView = (TextView) rowView
                    .findViewById(R.id.tv_product_status);
            //商品类型
            holder.typeView = (TextView) rowView
                    .findViewById(R.id.tv_product_type);
            //商品描述
            holder.infoView = (TextView) rowView
                    .findViewById(R.id.tv_product_info);
            //商品图标
            holder.iconView = (ImageView) rowView
                    .findViewById(R.id.iv_product_icon);
            //价格
            holder.priceView = (TextView) rowView
                    .findViewById(R.id.tv_total_price);
            //日期
            holder.dateView = (TextView) rowView.findViewById(R.id.tv_date);
            //中间按钮
            holder.centerView = (TextView) rowView.findViewById(R.id.tv_center);
            //左侧按钮
            holder.leftView = (TextView) rowView.findViewById(R.id.tv_left);
            //右侧按钮
            holder.rightView = (TextView) rowView.findViewById(R.id.tv_right);
            holder.bottomLayout = (LinearLayout) rowView.findViewById(R.id.ll_bottom);
            holder.bottomBar = (RelativeLayout) rowView.findViewById(R.id.rl_bottom);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Kept final for the listeners. order_status must be non-null, because the branches call
        // equals on it. It must also be a base-10 integer string, because it is parsed with
        // Integer.valueOf further down.
        final String order_status = orders.get(position).order_status;
        final String order_type = orders.get(position).order_type;

        holder.typeView.setText(OrderType.getTypeName(order_type));

        //描述信息
        holder.infoView.setText(orders.get(position).subject);

        // A null or empty price shows "暂无". Otherwise a trailing ".0" or ".00" is stripped: "88.0"
        // matches the first test and gives "￥88". "88.00" fails the ".0" test and gives "￥88"
        // through the second branch. "12.50" matches neither and prints as "￥12.50".
        String price = orders.get(position).price_amount;
        //总价
        if (!TextUtils.isEmpty(price))
        {
            if (price.endsWith(".0"))
            {
                holder.priceView.setText("￥" + price.replace(".0", ""));
            } else if (price.endsWith(".00"))
            {
                holder.priceView.setText("￥" + price.replace(".00", ""));
            } else
            {
                holder.priceView.setText("￥" + price);
            }
        } else
        {
            holder.priceView.setText("暂无");
        }

        //图标
        x.image().bind(holder.iconView, orders.get(position).head_pic);

        //订单状态
        holder.statusView.setText(OrderType.getStatusText(order_status, isShopOwner));

        //日期
        holder.dateView.setText("");
        // Both times must be non-empty. If they format to the same date, the row reads "<date> 预订
        // 1 天". Otherwise it shows the range followed by the day count from getDaysBetween(end,
        // start, false), put into the total_day_update format.
        if (OrderType.DAY.equals(order_type))
        {
            if (!TextUtils.isEmpty(orders.get(position).start_time) && !TextUtils.isEmpty(orders.get(position).end_time))
                if (DateUtil.formatDate(orders.get(position).start_time).equals(DateUtil.formatDate(orders.get(position).end_time)))
                {
                    holder.dateView.setText(DateUtil.formatDate(orders.get(position).start_time) + " 预订 1 天");
                } else
                {
                    holder.dateView
                            .setText(DateUtil.formatDate(orders.get(position).start_time)
                                    + " - " + DateUtil.formatDate(orders.get(position).end_time) + " "
                                    + String.format(fragment.getString(R.string.total_day_update),
                                    DateUtil.getDaysBetween(orders.get(position).end_time, orders.get(position).start_time, false)));
                }
        } else if (OrderType.NIGHT.equals(order_type))
        {
            // Unlike the day and hourly branches, this does not check for empty times first. It
            // passes true to getDaysBetween and uses the total_night_update format.
            holder.dateView
                    .setText(DateUtil.formatDate(orders.get(position).start_time)
                            + " - " + DateUtil.formatDate(orders.get(position).end_time) + " "
                            + String.format(fragment.getString(R.string.total_night_update),
                            DateUtil.getDaysBetween(orders.get(position).end_time, orders.get(position).start_time, true)));
        } else if (OrderType.HOURLY.equals(order_type))
        {
            // Same text rules as the day branch: a single date for same-day orders, otherwise a
            // range with the total_day_update count.
            if (!TextUtils.isEmpty(orders.get(position).start_time) && !TextUtils.isEmpty(orders.get(position).end_time))
                if (DateUtil.formatDate(orders.get(position).start_time).equals(DateUtil.formatDate(orders.get(position).end_time)))
                {
                    holder.dateView.setText(DateUtil.formatDate(orders.get(position).start_time) + " 预订 1 天");
                } else
                {
                    holder.dateView
                            .setText(DateUtil.formatDate(orders.get(position).start_time)
                                    + " - " + DateUtil.formatDate(orders.get(position).end_time) + " "
                                    + String.format(fragment.getString(R.string.total_day_update),
                                    DateUtil.getDaysBetween(orders.get(position).end_time, orders.get(position).start_time, false)));
                }
        }

        if (isShopOwner) {
            // Shop-owner table. Statuses "1" and "20" show the status text only, with the whole
            // bottom bar hidden.
            if (order_status.equals("1"))
            {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#ff7200"));
                holder.bottomBar.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.centerView.setVisibility(View.GONE);
            } else if (order_status.equals("10"))
            {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#ff7200"));
                // Status "10" uses the left/right pair, labelled from R.string.order_refund and
                // R.string.order_accept.
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.centerView.setVisibility(View.GONE);
                holder.leftView.setText(fragment.getString(R.string.order_refund));
                holder.rightView.setText(fragment.getString(R.string.order_accept));
                holder.leftView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the fragment's confirm dialog with the row's position and holder,
                        // so the fragment can act on this row after confirmation.
                        if (fragment instanceof OrderListFragment) {
                            ((OrderListFragment) fragment).showConfirmDialog(fragment.getActivity(), "是否拒绝订单", 4, position, holder, 2);
                        }
                    }
                });
                // Asks the fragment to refresh, then reports operation 1 for this position and
                // holder.
                holder.rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderListFragment) fragment).refreshData();
                        ((OrderListFragment) fragment).onOperation(1, position, holder);
                    }
                });
            } else if (order_status.equals("20"))
            {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#ff7200"));
                holder.bottomBar.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.centerView.setVisibility(View.GONE);
            } else if (order_status.equals("39"))
            {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#ff7200"));
                // Status "39" shows a single centre button that opens MyIncomeActivity.
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.centerView.setVisibility(View.VISIBLE);
                holder.centerView.setText("申请提现");
                holder.centerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.getActivity().startActivity(new Intent(fragment.getActivity(), MyIncomeActivity.class));
                    }
                });
            } else if (order_status.equals("50"))
            {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#ff7200"));
                // Status "50" uses both side buttons. Each goes through the same confirm dialog
                // with code 3, and the last argument tells them apart: 2 for the left button, 1
                // for the right.
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.VISIBLE);
                holder.centerView.setVisibility(View.GONE);
                holder.leftView.setText("拒绝退款");
                holder.rightView.setText("同意退款");
                holder.leftView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderListFragment) fragment).showConfirmDialog(fragment.getActivity(), "是否拒绝退款", 3, position, holder, 2);
                    }
                });
                holder.rightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OrderListFragment) fragment).showConfirmDialog(fragment.getActivity(), "是否同意退款", 3, position, holder, 1);
                    }
                });
            } else if (order_status.equals("30") || order_status.equals("31")
                    || order_status.equals("32") || order_status.equals("33")
                    || order_status.equals("50")) {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#ff7200"));
                // Hides every action for these statuses.
                holder.bottomBar.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.centerView.setVisibility(View.GONE);
            } else {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#999999"));
                holder.bottomBar.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.centerView.setVisibility(View.GONE);
            }
        } else {
            // Customer table. For status "20", a PREPAID order gets one centre pay button; any
            // other type gets cancel on the left and pay on the right.
            if (order_status.equals("20"))
            {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#ff7200"));
                if (order_type.equals(OrderType.PREPAID)) {
                    holder.bottomBar.setVisibility(View.VISIBLE);
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.centerView.setVisibility(View.VISIBLE);
                    holder.centerView.setText("去支付");
                    // Logs the pay event with eventParams before handing the row position to the
                    // fragment's onPay.
                    holder.centerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 去支付
                            MobclickAgent.onEvent(fragment.getActivity(),
                                    "my_user_order_pay", eventParams);
                            ((OrderListFragment) fragment).onPay(position);
                        }
                    });
                } else {
                    holder.bottomBar.setVisibility(View.VISIBLE);
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    holder.centerView.setVisibility(View.GONE);
                    holder.leftView.setText("取消订单");
                    holder.rightView.setText("去支付");
                    holder.leftView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //取消订单
                            ((OrderListFragment) fragment).showConfirmDialog(fragment.getActivity(), "是否取消订单", 1, position, null, -1);
                        }
                    });
                    holder.rightView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(fragment.getActivity(),
                                    "my_user_order_pay", eventParams);
                            ((OrderListFragment) fragment).onPay(position);
                        }
                    });
                }
            } else if (order_status.equals("10"))
            {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#ff7200"));
                // Status "10" offers only cancel, through the same dialog call as the cancel
                // button above.
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.centerView.setVisibility(View.VISIBLE);
                //取消订单
                holder.centerView.setText("取消订单");
                holder.centerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消订单
                        ((OrderListFragment) fragment).showConfirmDialog(fragment.getActivity(), "是否取消订单", 1, position, null, -1);
                    }
                });
            } else if (order_status.equals("30"))
            {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#ff7200"));
                // Status "30" offers a refund request through the confirm dialog with code 2.
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.centerView.setVisibility(View.VISIBLE);
                //申请退款
                holder.centerView.setText("申请退款");
                holder.centerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //申请退款
                        ((OrderListFragment) fragment).showConfirmDialog(fragment.getActivity(), "是否申请退款", 2, position, null, -1);
                    }
                });
            } else if (order_status.equals("31")
                    || order_status.equals("33")
                    || order_status.equals("50")) {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#ff7200"));
                // These statuses show text only.
                holder.bottomBar.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.centerView.setVisibility(View.GONE);
            } else if (order_status.equals("32")) {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#ff7200"));
                // Status "32" offers a complaint button.
                holder.bottomBar.setVisibility(View.VISIBLE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.centerView.setVisibility(View.VISIBLE);
                //投诉
                holder.centerView.setText("投诉");
                holder.centerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the viewer's role and the order id. Starting through the fragment
                        // rather than the activity returns the result to the fragment, with
                        // getTabCode as the request code.
                        Intent intent = new Intent(fragment.getActivity(), OrderComplaintActivity.class);
                        intent.putExtra("is_shop_owner", isShopOwner);
                        intent.putExtra("data", orders.get(position).id);
                        fragment.startActivityForResult(intent, getTabCode());
                    }
                });
            } else {
                //状态
                holder.statusView.setTextColor(Color.parseColor("#999999"));
                // Unlisted customer statuses turn grey with no actions.
                holder.bottomBar.setVisibility(View.GONE);
                holder.bottomLayout.setVisibility(View.GONE);
                holder.centerView.setVisibility(View.GONE);
            }
            // The tab rules run after the status table and replace its buttons. On "beEvaluated",
            // an order whose has_comment is "0" gets an evaluate button; any other value hides the
            // bar and reads "已完成".
            if ("beEvaluated".equals(tabType)) {
                if ("0".equals(orders.get(position).has_comment)) {
                    holder.bottomBar.setVisibility(View.VISIBLE);
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.centerView.setVisibility(View.VISIBLE);
                    holder.centerView.setText("评价");
                    //状态
                    holder.statusView.setText("待评价");
                    holder.statusView.setTextColor(Color.parseColor("#ff7200"));

                    holder.centerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logs the evaluate event, then passes the order's type, item id and
                            // order id to the fragment.
                            MobclickAgent.onEvent(fragment.getActivity(),
                                    "my_user_order_evaluate", eventParams);
                            ((OrderListFragment) fragment).goToEvaluate(order_type,
                                    orders.get(position).item_id,
                                    orders.get(position).id);
                        }
                    });
                } else {
                    //状态
                    holder.statusView.setTextColor(Color.parseColor("#ff7200"));
                    holder.bottomBar.setVisibility(View.GONE);
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.centerView.setVisibility(View.GONE);
                    holder.statusView.setText("已完成");
                }
            } else if ("all".equals(tabType)) {

                // On "all", an evaluate button appears only if the order is not rated and the
                // current Unix time in seconds lies strictly between end_time and
                // comment_end_time. For example, with now 1000, end_time "900" and
                // comment_end_time 2000, the order qualifies. Because of short-circuiting,
                // end_time is parsed only when the first two tests pass.
                if ("0".equals(orders.get(position).has_comment)
                        && System.currentTimeMillis() / 1000 < orders.get(position).comment_end_time
                        && System.currentTimeMillis() / 1000 > Long.valueOf(orders.get(position).end_time)) {

                    int status = Integer.valueOf(order_status).intValue();

                    // Qualifying statuses are 30 and the range 39 to 49 inclusive. For example, 45
                    // gets the button and 50 does not. Other statuses keep what the status table
                    // set.
                    if (status == 30 || (status >= 39 && status <= 49)) {
                        holder.bottomBar.setVisibility(View.VISIBLE);
                        holder.bottomLayout.setVisibility(View.GONE);
                        holder.centerView.setVisibility(View.VISIBLE);
                        holder.centerView.setText("评价");
                        //状态
                        holder.statusView.setText("待评价");
                        holder.statusView.setTextColor(Color.parseColor("#ff7200"));

                        holder.centerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MobclickAgent.onEvent(fragment.getActivity(),
                                        "my_user_order_evaluate", eventParams);
                                ((OrderListFragment) fragment).goToEvaluate(order_type,
                                        orders.get(position).item_id,
                                        orders.get(position).id);
                            }
                        });
                    }
                }

            }

        }
        // Runs for both roles and every tab, after all the rules above. A rated status-30 order
        // whose end time has passed ends as "已完成" with no buttons, whatever the earlier branches
        // chose.
        int status = Integer.valueOf(order_status).intValue();
        // "1".equals tolerates a null has_comment, as the "all" tab does. end_time is parsed only
        // when the first two tests pass, and must then be whole seconds as text.
        if ("1".equals(orders.get(position).has_comment) && status == 30 && System.currentTimeMillis() / 1000 > Long.valueOf(orders.get(position).end_time))
        {
            //状态
            holder.statusView.setTextColor(Color.parseColor("#ff7200"));
            holder.statusView.setText("已完成");
            holder.bottomBar.setVisibility(View.GONE);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.centerView.setVisibility(View.GONE);
        }

        // This runs last, so on the "beEvaluated" tab an order not yet rated reads "待评价"; a rated
        // one keeps the "已完成" set above.
        if ("beEvaluated".equals(tabType) && "0".equals(orders.get(position).has_comment)) {
            holder.statusView.setText("待评价");
        }
        // Returns the same view it was given when one was recycled, or else the newly inflated
        // one.
        return rowView;
    }

    // request code for the complaint screen, by tab
    public int getTabCode() {
        // Maps the tab name to a request code: "pendingOrders" 11, "processing" 12, "beEvaluated"
        // 13, "refund" 14, "all" 15. Null, empty or unknown names also give 15. For example,
        // "refund" gives 14, so the fragment's result handler can tell which tab opened the
        // complaint screen.
        if (!TextUtils.isEmpty(tabType)) {
            if (tabType.equals("pendingOrders")) {
                return 11;
            } else if (tabType.equals("processing")) {
                return 12;
            } else if (tabType.equals("beEvaluated")) {
                return 13;
            } else if (tabType.equals("refund")) {
                return 14;
            } else if (tabType.equals("all")) {

                return 15;
            }
        }
        return 15;
    }


    /**
     * Public and static, so it holds no reference to the adapter and can be handed to
     * OrderListFragment's dialog and operation methods. The fields are package-private and are
     * filled once per inflated row.
     */
    public static class ViewHolder {
        TextView statusView;
        TextView typeView;
        TextView infoView;
        ImageView iconView;
        TextView priceView;
        TextView dateView;
        /**
         * The single button, used when a row offers one action. It is hidden whenever the
         * left/right pair is shown.
         */
        TextView centerView;
        /**
         * Shown exactly when the left/right pair is in use, and hidden when only centerView is
         * shown.
         */
        LinearLayout bottomLayout;
        TextView leftView;
        TextView rightView;
        /**
         * The outer action area. It is hidden when an order offers no action, and visible when
         * either the centre button or the pair is in use.
         */
        RelativeLayout bottomBar;
    }
}
