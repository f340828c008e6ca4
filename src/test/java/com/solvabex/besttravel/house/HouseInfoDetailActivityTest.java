package com.solvabex.besttravel.house;

import android.content.Intent;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The house detail against the backend stand-in: data, collect state kept by the stand-in, share, unknown house. */
@RunWith(RobolectricTestRunner.class)
public class HouseInfoDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        StartSupport.startBackend();
        StartSupport.signIn("1001", "lihua", "travel123");
    }

    private HouseInfoDetailActivity open(String hid) throws Exception {
        ActivityController<HouseInfoDetailActivity> c = Robolectric.buildActivity(HouseInfoDetailActivity.class,
                new Intent().putExtra("hid", hid)).setup();
        final HouseInfoDetailActivity a = c.get();
        StartSupport.waitFor(() -> a.isFinishing() || text(a, R.id.id_tv_title).length() > 0);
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

        a.findViewById(R.id.rightSecIv).performClick();
        StartSupport.waitFor(() -> "2".equals(text(a, R.id.tv_live_count)));
        HouseInfoDetailActivity again = open("301");
        assertEquals("2", text(again, R.id.tv_live_count));

        again.findViewById(R.id.rightSecIv).performClick();
        StartSupport.waitFor(() -> "1".equals(text(again, R.id.tv_live_count)));
        assertEquals("1", text(open("301"), R.id.tv_live_count));

        again.findViewById(R.id.rightIv).performClick();
        Intent chooser = shadowOf(again).getNextStartedActivity();
        while (chooser != null && !Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadowOf(again).getNextStartedActivity();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("a=shareHotel&id=301"));
    }

    @Test
    public void unknownHouseClosesTheScreen() throws Exception {
        assertTrue(open("999").isFinishing());
    }
}
