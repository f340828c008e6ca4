/*
 * Robolectric tests of how the chat session manager handles incoming messages and server kicks,
 * driven through a local backend and ChatServer hooks. A message while the main screen is stopped
 * must raise a notification whose tap opens the chat, broadcast a badge count and show the unread
 * dot; the manager must also find a recreated main screen. One kick must leave the client signed
 * in with no dialog, while another asks the user and, on confirm, signs out to the login screen.
 */
package app.chat.session;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.ChatServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.EaseNotifier;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.external_utils.badge.BadgeUtil;
import com.solvabex.besttravel.module.huanxin.activity.ChatActivity;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatSessionManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Starts the local backend and signs in the test account before every test.
        StartSupport.startBackend();
        StartSupport.signIn("1001", "lihua", "travel123");
        // the chat client and ChatSessionManager are process-wide: start each test signed out, no MainActivity kept
        EMClient.getInstance().logout(true, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // Clears the private mainActivity reference the singleton keeps, so a screen from an
        // earlier test cannot receive this test's messages.
        Field cached = ChatSessionManager.class.getDeclaredField("mainActivity");
        cached.setAccessible(true);
        cached.set(ChatSessionManager.getInstance(), null);
    }

    @Test
    public void messageInTheBackgroundPostsANotificationAndSetsBadgeAndUnreadMarker() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Although setUp logged the chat client out, creating MainActivity signs it back in as the
        // stored user.
        assertEquals("lihua", EMClient.getInstance().getCurrentUser());
        controller.get().findViewById(R.id.my_Button).performClick();
        // Opening the my tab before stopping lets the test read that tab's unread dot later;
        // stopping puts the app in the background.
        controller.pause().stop();

        // Padding spaces and a nickName attribute check that the notification trims the text and
        // uses the display name as its title.
        ChatServer.deliver("zhangwei", "lihua", " 明天几点可以入住？ ", Collections.singletonMap("nickName", "张伟"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(EaseNotifier.NOTIFY_ID);
        assertEquals("张伟", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天几点可以入住？", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        // Tapping the notification opens the chat with the sender's id as userId.
        assertEquals("zhangwei", tap.getStringExtra("userId"));

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is checked: the badge update, counting the one message.
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        assertEquals(BadgeUtil.ACTION_BADGE_COUNT_UPDATE, badge.getAction());
        assertEquals(1, badge.getIntExtra("badge_count", -1));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.my_unread_dot).getVisibility());
    }

    @Test
    public void aMessageWithNoMainScreenOpensTheChatAndARecreatedMainScreenShowsTheNext() {
        // A plain Activity started and stopped leaves no MainActivity around, and a g_info value
        // that is not JSON must not block the notification.
        Robolectric.buildActivity(android.app.Activity.class).setup().pause().stop();
        ChatServer.deliver("zhangwei", "lihua", "看看这个", Collections.singletonMap("g_info", "not json"));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = shadowOf(shadowOf(manager).getNotification(EaseNotifier.NOTIFY_ID).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.my_Button).performClick();
        ChatServer.deliver("zhangwei", "lihua", "在吗", Collections.emptyMap());
        // The recreated screen is a new instance; the dot is read from it, not from the old one.
        View dot = controller.recreate().get().findViewById(R.id.my_unread_dot);
        dot.setVisibility(View.GONE); // as once the messages are read
        ChatServer.deliver("zhangwei", "lihua", "明天见", Collections.emptyMap());
        // The next message must reach the recreated screen and show its dot again.
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void aKickSignsInAgainAndSignedInElsewhereAsksThenLogsOutToLogin() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // This kick must keep the same user signed in and show no dialog.
        ChatServer.kick("lihua", 303);
        assertEquals("lihua", EMClient.getInstance().getCurrentUser());
        assertNull(ShadowDialog.getLatestDialog());

        // 取消 keeps the "my" tab, signed out, with no orders
        controller.get().findViewById(R.id.my_Button).performClick();
        ListView orders = (ListView) controller.get().findViewById(R.id.orders_list);
        // Waiting for the orders to load first means the later count of 0 shows the list was
        // emptied, not that it never filled.
        StartSupport.waitFor(() -> orders.getAdapter().getCount() > 0);
        ChatServer.kick("lihua", 206);
        // Idling the main looper lets the dialog posted for the kick appear.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.color_dialog_negative).performClick();
        assertEquals(0, orders.getAdapter().getCount());

        StartSupport.signIn("1001", "lihua", "travel123");
        // Signs in again and cycles the screen through pause and resume before the next kick.
        controller.pause().resume();
        ChatServer.kick("lihua", 206);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("帐号在其他设备登录了", ((TextView) dialog.findViewById(R.id.color_dialog_content)).getText().toString());
        // Confirming must close the dialog, clear the stored and chat users, and start
        // LoginActivity from the main screen.
        dialog.findViewById(R.id.color_dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(UserUtil.getInstance(app).isLogin());
        assertNull(EMClient.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
