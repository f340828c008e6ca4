/*
 * Hosts three tab fragments in main_container and switches between them by hiding and showing
 * them, not replacing them, so each keeps its view and state. TABS holds the tab view ids.
 * getFragmentClass maps an id to the fragment class whose name serves as the tag, and showTab uses
 * that tag to find, add, show or hide each fragment. currentTab records the id on screen, is saved
 * for recreation and drives getCurrentFragment. onAttachFragment links clicks in the conversation
 * list to ChatActivity.
 */
package com.solvabex.besttravel.module.tabmodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.huanxin.activity.ChatActivity;
import com.solvabex.besttravel.module.huanxin.bean.ItemEMConversation;
import com.solvabex.besttravel.module.tabmodule.my.TabMyFragment;

import conversation.ConversationListFragment;
import trip.TripFragment;

/**
 * The launcher screen: tabs trip, conversations and my, each a fragment tagged with its class name.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The first entry is the default tab. Every entry must be mapped by getFragmentClass, because
     * showTab calls getName on that result without a null check.
     */
    private static final int[] TABS = {TripFragment.tripFragmentId, R.id.message_Button, R.id.my_Button};
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        // After recreation the saved id is reused. Fragments restored by the FragmentManager keep
        // their tags, so showTab finds and shows them instead of adding a second copy.
        showTab(savedInstanceState == null ? TABS[0] : savedInstanceState.getInt("tab", TABS[0]));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can reopen the same tab after the activity is recreated.
        outState.putInt("tab", currentTab);
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    /** The fragment class of a tab's view id, or null. */
    public Class<? extends Fragment> getFragmentClass(int viewId) {
        if (viewId == TripFragment.tripFragmentId) {
            return TripFragment.class;
        } else if (viewId == R.id.message_Button) {
            return ConversationListFragment.class;
        } else if (viewId == R.id.my_Button) {
            return TabMyFragment.class;
        }
        return null;
    }

    /** The fragment of the tab shown now. */
    public Fragment getCurrentFragment() {
        Class<? extends Fragment> clazz = getFragmentClass(currentTab);
        // Null when currentTab maps to no class or when no fragment with that tag has been added
        // yet.
        return clazz == null ? null : getSupportFragmentManager().findFragmentByTag(clazz.getName());
    }

    private void showTab(int viewId) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int tab : TABS) {
            String tag = getFragmentClass(tab).getName();
            Fragment fragment = manager.findFragmentByTag(tag);
            // Each tab button is marked selected only when it is the requested tab, so exactly one
            // looks active.
            findViewById(tab).setSelected(tab == viewId);
            if (tab != viewId) {
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            } else if (fragment == null) {
                // The first visit to a tab adds its fragment under the class-name tag; later
                // visits take the show branch.
                transaction.add(R.id.main_container, newFragment(tab), tag);
            } else {
                transaction.show(fragment);
                // Revisiting the conversations tab refreshes the list, but only once its view
                // exists.
                if (fragment instanceof ConversationListFragment && fragment.getView() != null) {
                    ((ConversationListFragment) fragment).refreshList();
                }
            }
        }
        // Committing synchronously means the next findFragmentByTag, and getCurrentFragment, see
        // this change at once. Allowing state loss keeps the commit from throwing when it runs
        // after the state was saved.
        transaction.commitNowAllowingStateLoss();
        currentTab = viewId;
    }

    private Fragment newFragment(int tab) {
        if (tab == R.id.message_Button) {
            return new ConversationListFragment();
        }
        // Any id other than the message and my tabs yields a TripFragment.
        return tab == R.id.my_Button ? new TabMyFragment() : new TripFragment();
    }

    /** A conversation tapped in the list opens the chat with that user (also for a list restored by the system). */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof ConversationListFragment) {
            ((ConversationListFragment) fragment).setOnConversationClickListener(new ConversationListFragment.OnConversationClickListener() {
                @Override
                public void onConversationClick(ItemEMConversation conversation) {
                    // The title goes along as NECK_NAME_KEY, and ChatActivity falls back to userId
                    // when that title is empty.
                    startActivity(new Intent(MainActivity.this, ChatActivity.class)
                            .putExtra("userId", conversation.getUserId())
                            .putExtra("NECK_NAME_KEY", conversation.getTitle()));
                }
            });
        }
    }
}
