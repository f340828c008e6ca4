/*
 * Exercises the house detail screen against the BackendServer started in setUp, signed in as
 * customer 1001. Collecting and uncollecting change the live count that the next load returns.
 * Sharing sends a chooser whose text ends in the house's share query. Taps made before a failed
 * detail load start nothing, the map keeps one marker when focus arrives before the detail, and an
 * unknown id closes the screen. Every screen is opened through open, which blocks until the load
 * has settled one way or another.
 */
package com.solvabex.besttravel.house;

import android.content.Intent;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapFragment;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonObject;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The house detail against the backend stand-in: data, collect state kept by the stand-in, share, unknown house. */
@RunWith(RobolectricTestRunner.class)
public class HouseInfoDetailActivityTest {
    /**
     * Kept so that individual tests can reroute backend endpoints or read its seed data.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StartSupport.startBackend();
        StartSupport.signIn("1001", "lihua", "travel123");
    }

    /**
     * The wait ends on whichever outcome the load reaches first: the screen finishing, the title
     * being filled, or the latest dialog being dismissed. Without it, the assertions would race
     * the detail request.
     */
    private HouseInfoDetailActivity open(String hid) throws Exception {
        ActivityController<HouseInfoDetailActivity> c = Robolectric.buildActivity(HouseInfoDetailActivity.class,
                new Intent().putExtra("hid", hid)).setup();
        final HouseInfoDetailActivity a = c.get();
        StartSupport.waitFor(() -> a.isFinishing() || text(a, R.id.id_tv_title).length() > 0
                || !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static String text(HouseInfoDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void collectThenUncollectChangesTheNextLoad() throws Exception {
        HouseInfoDetailActivity a = open("301");
        assertEquals("西湖边两居室", text(a, R.id.id_tv_title));
        assertEquals("1", text(a, R.id.tv_live_count));

        // rightSecIv toggles the collect state, and the wait polls until the count moves from 1 to
        // 2.
        a.findViewById(R.id.rightSecIv).performClick();
        StartSupport.waitFor(() -> "2".equals(text(a, R.id.tv_live_count)));
        // A fresh screen that reads 2 shows the collect was stored by the backend, not only drawn
        // on the first screen.
        HouseInfoDetailActivity again = open("301");
        assertEquals("2", text(again, R.id.tv_live_count));

        again.findViewById(R.id.rightSecIv).performClick();
        StartSupport.waitFor(() -> "1".equals(text(again, R.id.tv_live_count)));
        assertEquals("1", text(open("301"), R.id.tv_live_count));

        again.findViewById(R.id.rightIv).performClick();
        Intent chooser = shadowOf(again).getNextStartedActivity();
        // Other activities may have been started before the chooser, so started intents are
        // skipped until one with ACTION_CHOOSER turns up.
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(again).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("a=shareHotel&id=301"));
    }

    @Test
    public void tapsBeforeTheDetailHasLoadedDoNothingAndBackCloses() throws Exception {
        // Failing the detail request leaves the screen without data, and every tap below must
        // tolerate that.
        server.route("Hotel", "hotelDetail", request -> BackendServer.answer(500, "服务器错误", null));
        HouseInfoDetailActivity a = open("301");
        for (int id : new int[]{R.id.tv_select_date, R.id.tv_refund_detail, R.id.ll_order, R.id.rightSecIv, R.id.gobackIv}) {
            a.findViewById(id).performClick();
        }
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // The screen must still finish with a result intent even though no detail was ever bound.
        assertTrue(a.isFinishing());
        assertEquals("1", shadowOf(a).getResultIntent().getStringExtra("collect_state"));
    }

    @Test
    public void focusBeforeTheDetailLeavesOneMarkerOnTheMapAtTheHouse() throws Exception {
        // The latch holds the detail answer for up to 5 seconds, so window focus reaches the
        // screen before any data does; countDown then releases it.
        CountDownLatch held = new CountDownLatch(1);
        // deepCopy leaves the seed record untouched while the copy that is answered gets isCollect
        // and will_rent set.
        JsonObject house = BackendServer.find(server.seed("houses").getAsJsonArray(), "hid", "301").deepCopy();
        house.addProperty("isCollect", "0");
        house.addProperty("will_rent", "1");
        server.route("Hotel", "hotelDetail", request -> {
            held.await(5, TimeUnit.SECONDS);
            return BackendServer.answer(200, "ok", house);
        });
        ActivityController<HouseInfoDetailActivity> c = Robolectric.buildActivity(HouseInfoDetailActivity.class,
                new Intent().putExtra("hid", "301")).setup().windowFocusChanged(true);
        held.countDown();
        StartSupport.waitFor(() -> text(c.get(), R.id.id_tv_title).length() > 0);
        // Losing and regaining focus after the data has arrived must not add a second marker.
        c.windowFocusChanged(false).windowFocusChanged(true);

        AMap map = ((MapFragment) c.get().getFragmentManager().findFragmentById(R.id.map)).getMap();
        // Zooming out to level 3 brings the area around the house into view, because
        // getMapScreenMarkers reports only markers inside the visible map area.
        map.moveCamera(CameraUpdateFactory.zoomTo(3));
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(1, markers.size());
        assertEquals(30.259244, markers.get(0).getPosition().latitude, 1e-6);
    }

    @Test
    public void unknownHouseClosesTheScreen() throws Exception {
        // For a house the backend does not know, open returns once the screen is finishing.
        assertTrue(open("999").isFinishing());
    }
}
