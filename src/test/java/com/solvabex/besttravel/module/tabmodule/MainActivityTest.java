/*
 * Launches MainActivity through the launcher intent for BuildInfo.APPLICATION_ID and checks the
 * tab screens. The app starts on the trip tab with its empty message, and the message and my
 * buttons switch fragments and select themselves. The conversation list shows chats delivered
 * through ChatServer, newest first, and opens ChatActivity for the tapped peer. Only the
 * conversation test starts the backend and signs in, as owner 2001, before any messages are
 * delivered.
 */
package com.solvabex.besttravel.module.tabmodule;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.ChatServer;
import com.solvabex.besttravel.BuildInfo;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.module.huanxin.activity.ChatActivity;
import com.solvabex.besttravel.module.tabmodule.my.TabMyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import conversation.ConversationListFragment;
import trip.TripFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Resolving the launcher intent checks that the manifest makes MainActivity the launch screen
     * before the test builds it.
     */
    private MainActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(BuildInfo.APPLICATION_ID);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void launcherShowsTheTabsStartingWithTrip() {
        MainActivity activity = launch();
        assertTrue(activity.getCurrentFragment() instanceof TripFragment);
        // The trip fragment's root view holds the empty-trips text as its first child.
        assertEquals("暂无行程", ((TextView) ((android.view.ViewGroup) activity.getCurrentFragment().getView()).getChildAt(0)).getText());
        activity.findViewById(R.id.message_Button).performClick();
        assertTrue(activity.getCurrentFragment() instanceof ConversationListFragment);
        activity.findViewById(R.id.my_Button).performClick();
        assertTrue(activity.getCurrentFragment() instanceof TabMyFragment);
        // getFragmentClass maps a tab button id to the fragment class that button shows.
        assertEquals(TabMyFragment.class, activity.getFragmentClass(R.id.my_Button));
        assertTrue(activity.findViewById(R.id.my_Button).isSelected());
    }

    @Test
    public void conversationListShowsTheChatConversationsNewestFirstAndOpensTheChat() throws Exception {
        StartSupport.startBackend();
        StartSupport.signIn("2001", "zhangwei", "owner123");
        ChatServer.deliver("lihua", "zhangwei", "房间还有吗？", Collections.singletonMap("nickName", "李华"));
        // Sleeping 5 ms gives the second message a later timestamp, which fixes the newest-first
        // order: the second sender must be row 0.
        Thread.sleep(5);
        ChatServer.deliver("wangfang", "zhangwei", "可以包车吗？", Collections.singletonMap("nickName", "王芳"));
        MainActivity activity = launch();
        activity.findViewById(R.id.message_Button).performClick();

        ListView list = (ListView) activity.findViewById(R.id.conversationLv);
        assertEquals(2, list.getAdapter().getCount());
        // getView with a null convertView builds row 0 directly instead of relying on the
        // ListView's layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王芳", ((TextView) row.findViewById(R.id.conversation_name)).getText().toString());
        assertEquals("可以包车吗？", ((TextView) row.findViewById(R.id.conversation_message)).getText().toString());
        // The empty view is hidden once the list has conversations.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());

        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the sender's user name, not by the nickname shown in the row.
        assertEquals("wangfang", chat.getStringExtra("userId"));
    }
}
