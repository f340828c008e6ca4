package com.solvabex.besttravel.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.CouponSpan;
import com.solvabex.besttravel.common.utils.DateUtil;
import com.solvabex.besttravel.external_utils.map.Location;
import com.solvabex.besttravel.external_utils.map.NavigationDialog;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The rules the detail screens rest on: booking day counts, the coupon icon, the image pager, navigation. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        x.Ext.init(app);
    }

    private static String seconds(int year, int month, int day, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, hour, 0);
        return String.valueOf(c.getTimeInMillis() / 1000);
    }

    @Test
    public void bookingCountsCalendarDaysAndNights() {
        TimeZone old = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            String start = seconds(2024, 3, 12, 14);
            assertEquals("2024-03-12", DateUtil.formatDate(start));
            assertEquals("2024-03-12 14:00", DateUtil.formatDateTime(start));
            // 12th to 14th: 2 nights, 3 days (both ends count)
            assertEquals(2, DateUtil.getDaysBetween(seconds(2024, 3, 14, 10), start, true));
            assertEquals(3, DateUtil.getDaysBetween(seconds(2024, 3, 14, 10), start, false));
            // late evening to next morning: fewer than 24 hours, still the next day
            assertEquals(1, DateUtil.getDaysBetween(seconds(2024, 3, 13, 1), seconds(2024, 3, 12, 23), true));
            // same day: one day, no night
            assertEquals(1, DateUtil.getDaysBetween(seconds(2024, 3, 12, 20), start, false));
            assertEquals(0, DateUtil.getDaysBetween(seconds(2024, 3, 12, 20), start, true));
            // across the end of February in a leap year
            assertEquals(2, DateUtil.getDaysBetween(seconds(2024, 3, 1, 12), seconds(2024, 2, 28, 12), true));
            assertEquals("", DateUtil.formatDate(""));
            assertEquals(0, DateUtil.getDaysBetween(null, start, true));
        } finally {
            TimeZone.setDefault(old);
        }
    }

    @Test
    public void couponIconTakesTheTextHeight() {
        Paint paint = new Paint();
        paint.setTextSize(40);
        Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
        Paint.FontMetricsInt fm = new Paint.FontMetricsInt();
        int width = new CouponSpan(app, R.drawable.video_play).getSize(paint, "icon", 0, 4, fm);
        // the 48x48 icon is scaled to the text height; the line keeps the text's metrics
        assertEquals(pfm.descent - pfm.ascent, width);
        assertEquals(pfm.ascent, fm.ascent);
        assertEquals(pfm.descent, fm.descent);
    }

    @Test
    public void pagerShowsCallerViewsAndLoadsTheOtherUrls() {
        ImgViewPagerAdapter adapter = new ImgViewPagerAdapter(app);
        FrameLayout container = new FrameLayout(app);
        ImageView first = new ImageView(app);
        adapter.setImageUrls(new ArrayList<String>(Arrays.asList("http://a.example/1.jpg", "http://a.example/2.jpg")));
        List<View> views = new ArrayList<View>();
        views.add(first);
        adapter.setViews(views);
        assertEquals(2, adapter.getCount());
        assertSame(first, adapter.instantiateItem(container, 0));
        Object second = adapter.instantiateItem(container, 1);
        assertTrue(second instanceof ImageView && second != first);
        assertEquals(2, container.getChildCount());
        adapter.destroyItem(container, 1, second);
        assertEquals(1, container.getChildCount());
        adapter.setImageUrls(new ArrayList<String>(Arrays.asList("http://a.example/3.jpg")));
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void imageViewerOpensAtTheIndexWithItsCounter() {
        Intent intent = new Intent(app, ImagePagerActivity.class)
                .putExtra("image_urls", new ArrayList<String>(Arrays.asList("u1", "u2", "u3")))
                .putExtra("image_index", 1);
        Activity activity = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.image_pager);
        TextView counter = activity.findViewById(R.id.image_pager_counter);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", counter.getText().toString());
        pager.setCurrentItem(2, false);
        assertEquals("3/3", counter.getText().toString());
    }

    @Test
    public void navigationOffersTheMapAppsAndOpensTheDestination() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Location from = new Location(39.959415, 116.474271, "我的位置");
        Location to = new Location(31.2304, 121.4737, "外滩");

        NavigationDialog none = new NavigationDialog(activity, from, to);
        none.show();
        assertEquals(View.VISIBLE, none.findViewById(R.id.navigation_none).getVisibility());
        assertEquals("终点：外滩", ((TextView) none.findViewById(R.id.navigation_to)).getText().toString());
        none.dismiss();

        ComponentName map = new ComponentName("com.example.maps", "com.example.maps.MapActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(map);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(map, filter);

        NavigationDialog dialog = new NavigationDialog(activity, from, to);
        dialog.show();
        ListView apps = dialog.findViewById(R.id.navigation_apps);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, apps.getAdapter().getCount());
        apps.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("com.example.maps", started.getComponent().getPackageName());
        assertTrue(started.getData().toString().startsWith("geo:31.230400,121.473700?q=31.230400,121.473700("));
    }
}
