package push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyOrderDetailHouseActivity;
import com.tencent.android.tpush.XGPushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cache.CacheManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void registeredDeviceShowsAPushWhoseTapOpensTheScreenOfItsCode() throws Exception {
        // seed() returns the list that the routes change in place, so it shows what the app
        // uploaded.
        final BackendServer server = StartSupport.startBackend();
        // AppApplication registered at start; the answer and the upload come through the main looper
        StartSupport.waitFor(() -> server.seed("devices").getAsJsonArray().size() > 0);
        String token = XGPushServer.tokenOf(app.getPackageName());
        assertEquals(token, CacheManager.getInstance(app).getToken());
        JsonObject device = server.seed("devices").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(token, device.get("device_token").getAsString());
        // DeviceApi stores each field as sent and a missing one as an empty string, so a field the
        // app leaves out fails here as "" rather than null.
        assertEquals("V 2.7.0", device.get("version").getAsString());
        assertEquals("1", device.get("channel").getAsString());

        assertTrue(XGPushServer.push(app.getPackageName(), "订单提醒", "您有一个新订单", "{\"push_code\":101,\"item_id\":50001}", 7));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The last argument to push is the notification id, and the shadow returns what was posted
        // under that id.
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("订单提醒", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您有一个新订单", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the Intent that the PendingIntent wraps, so the tap target is
        // checked without launching it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MyOrderDetailHouseActivity.class.getName(), tap.getComponent().getClassName());
        // item_id is the JSON number 50001, but it arrives as a String extra.
        assertEquals("50001", tap.getStringExtra("orderId"));
        assertTrue(tap.getBooleanExtra("is_shop_owner", false));
        assertEquals("notify_from_order", tap.getStringExtra("order_status"));

        // Content that is not JSON still gets a notification, and its tap falls back to
        // MainActivity.
        XGPushServer.push(app.getPackageName(), "活动", "新活动上线", "not json", 8);
        notification = shadowOf(manager).getNotification(8);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        XGPushServer.push(app.getPackageName(), "活动", "新活动上线", "{\"push_code\":999,\"item_id\":1}", 9);
        notification = shadowOf(manager).getNotification(9);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void twoPushesForOneScreenEachOpenTheirOwnItem() throws Exception {
        StartSupport.startBackend();
        XGPushServer.push(app.getPackageName(), "房源", "房源 301", "{\"push_code\":403,\"item_id\":301}", 21);
        XGPushServer.push(app.getPackageName(), "房源", "房源 302", "{\"push_code\":403,\"item_id\":302}", 22);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both pushes use push_code 403 with different item_ids, so each tap must keep its own hid
        // rather than share one set of extras.
        assertEquals("301", shadowOf(shadowOf(manager).getNotification(21).contentIntent).getSavedIntent().getStringExtra("hid"));
        assertEquals("302", shadowOf(shadowOf(manager).getNotification(22).contentIntent).getSavedIntent().getStringExtra("hid"));
    }

    @Test
    public void anUnreachablePushServerUsesUpTheRetriesThenTheDeviceGoesUpWithoutAToken() throws Exception {
        final BackendServer server = StartSupport.startBackend();
        // Waits for the start-up registration to land first, so that it cannot be mistaken for the
        // tokenless upload below.
        StartSupport.waitFor(() -> server.seed("devices").getAsJsonArray().size() > 0);
        CacheManager.getInstance(app).clear();
        // The switch is static, so the finally block restores it even when waitFor fails, and
        // later tests see a reachable server.
        XGPushServer.setReachable(false);
        try {
            PushHelper.register(app);
            // DeviceApi adds a new record for an empty token instead of matching an existing one.
            // Gson's compact output has no spaces, so this substring matches that record.
            StartSupport.waitFor(() -> server.seed("devices").toString().contains("\"device_token\":\"\""));
        } finally {
            XGPushServer.setReachable(true);
        }
        // The assertion message is the whole device list, which is printed if the assertion fails.
        assertTrue(server.seed("devices").toString(), server.seed("devices").toString().contains("\"device_token\":\"\""));
    }
}
