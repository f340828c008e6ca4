/*
 * Shows the signed-in name and an unread-chat marker, and hosts a customer-role order list as a
 * child fragment. refresh runs on every resume and each time the tab is shown again after being
 * hidden. It rewrites the name, recounts unread messages and asks the child list to reload.
 * Tapping the name opens LoginActivity only when nobody is signed in; a signed-in tap does
 * nothing.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule._tbase.BaseFragment;
import com.solvabex.besttravel.module.tabmodule.my.fragment.OrderListFragment;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

/**
 * The "my" tab: the signed-in user (a tap opens LoginActivity when nobody is signed in) and the unread-messages marker.
 * The order list goes into my_order_container and refreshes with the tab.
 */
public class TabMyFragment extends BaseFragment implements View.OnClickListener {
    private TextView userNameView;
    private View unreadDot;

    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment_my;
    }

    @Override
    protected void initView() {
        userNameView = (TextView) rootView.findViewById(R.id.my_user_name);
        unreadDot = rootView.findViewById(R.id.my_unread_dot);
        userNameView.setOnClickListener(this);
        // newInstance(false) is the customer role on the first tab. replace, rather than add,
        // leaves a single list in the container if the view is built again.
        getChildFragmentManager().beginTransaction().replace(R.id.my_order_container, OrderListFragment.newInstance(false)).commit();
    }

    /** Also run again by ChatSessionManager after a sign-out. */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hide or show transaction calls onHiddenChanged but not onResume, so this path
        // refreshes the tab when it comes back into view.
        if (!hidden) {
            refresh();
        }
    }

    private void refresh() {
        // Does nothing until initView has found the views.
        if (userNameView != null) {
            UserUtil user = UserUtil.getInstance(getActivity());
            userNameView.setText(user.isLogin() ? user.getUserName() : getString(R.string.my_not_signed_in));
            // Passes false so the conversations are counted instead of the marker being forced
            // off.
            refreshUnreadState(false);
            Fragment orders = getChildFragmentManager().findFragmentById(R.id.my_order_container);
            // Only a child that is already resumed is told to reload. A child not yet resumed
            // loads itself in its own onResume, so the same orders are not requested twice.
            if (orders != null && orders.isResumed()) {
                ((OrderListFragment) orders).refreshData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only a visitor who is not signed in is sent to sign in.
        if (!UserUtil.getInstance(getActivity()).isLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    /** Shows the marker while a conversation has unread messages; read = true hides it. */
    public void refreshUnreadState(boolean read) {
        if (unreadDot == null) {
            return;
        }
        boolean unread = false;
        if (!read) {
            // ORs a check over every conversation: unread counts 0, 3 and 0 give true. No
            // conversations, or all at zero, leave the marker GONE.
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                unread |= conversation.getUnreadMsgCount() > 0;
            }
        }
        unreadDot.setVisibility(unread ? View.VISIBLE : View.GONE);
    }
}
