/*
 * Tests the browse detail screens for chartered cars, entertainment shops, food and scenic spots
 * against a fresh BackendServer per test. It covers seeded data shown, collect toggled with its
 * toasts, icons and backend counts, the screens each one opens, and navigation to a map app. It
 * also covers error paths: failed collect answers, missing sign-in, failed or unknown details and
 * blank scores. Each screen is opened through open, which polls until a given view has text, the
 * screen closes or the latest dialog is gone. Collect state is confirmed through CollectApi on the
 * backend as well as on screen.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.module.tabmodule.homepage.EvaluateActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.activity.PlayCritiqueActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.bean.CharteredDetailsData;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.EntertainmentDetalisActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.FoodDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.ScenicSpotsDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseReserveActivity;
import com.solvabex.besttravel.module.user.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.CollectApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseDetailsTest {
    /**
     * Set in setUp so that tests can reroute endpoints and read collect counts.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StartSupport.startBackend();
    }

    /**
     * extras are read as name, value pairs, so an odd count would index past the end of the array.
     * The intent names the screen class explicitly.
     */
    private <A extends Activity> A open(Class<A> screen, int shownId, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        final A activity = Robolectric.buildActivity(screen, intent).setup().get();
        // shownId is a view that gets text when the detail binds, so the poll ends on success, on
        // closing, or on the dismissed dialog.
        StartSupport.waitFor(() -> activity.isFinishing() || text(activity, shownId).length() > 0
                || !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tapAndWaitForToast(Activity activity, int id) throws Exception {
        // Clearing old toasts first makes the wait end only on a toast shown after this tap.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        StartSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Returns the resource id the collect icon's drawable was created from, which tells icon_like
     * apart from icon_like1.
     */
    private static int icon(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.gobackIv2)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void hireCarShowsTheSeedCarCollectsAsWantToBookAndBooks() throws Exception {
        StartSupport.signIn("1001", "lihua", "travel123");
        CharteredDetailsActivity car = open(CharteredDetailsActivity.class, R.id.chartered_price, "id", "701");
        assertEquals("￥680/天", text(car, R.id.chartered_price));
        assertEquals("2条评价", text(car, R.id.tv_evaluate));
        assertEquals(2, ((ListView) car.findViewById(R.id.clv_coupon)).getAdapter().getCount());

        tapAndWaitForToast(car, R.id.gobackIv2);
        assertEquals("已收藏为想订", ShadowToast.getTextOfLatestToast());
        // Collecting raises the live count to 4, and a reopened screen reads the same 4 back from
        // the backend.
        assertEquals("4", text(car, R.id.tv_live_count));
        assertEquals("4", text(open(CharteredDetailsActivity.class, R.id.chartered_price, "id", "701"), R.id.tv_live_count));

        car.findViewById(R.id.ll_predetermine).performClick();
        Intent booking = shadowOf(car).getNextStartedActivity();
        assertEquals(HouseReserveActivity.class.getName(), booking.getComponent().getClassName());
        // Booking goes through the house reserve screen with llOrder 2 and the loaded car data,
        // whose uid is 2001.
        assertEquals(2, booking.getIntExtra("llOrder", 0));
        assertEquals("2001", ((CharteredDetailsData.Data) booking.getSerializableExtra("carData")).uid);
    }

    @Test
    public void entertainmentShowsTheSeedShopAndOpensItsScreens() throws Exception {
        StartSupport.signIn("1001", "lihua", "travel123");
        EntertainmentDetalisActivity shop = open(EntertainmentDetalisActivity.class, R.id.tv_hotel, "id", "501");
        assertEquals("古城酒吧街", text(shop, R.id.tv_hotel));
        assertEquals("4.6分", text(shop, R.id.tv_evaluate));
        assertEquals("￥80/人", text(shop, R.id.tv_price));
        assertEquals("1/2", text(shop, R.id.tv_img_number));

        shop.findViewById(R.id.rl_evaluate).performClick();
        Intent comments = shadowOf(shop).getNextStartedActivity();
        assertEquals(EvaluateActivity.class.getName(), comments.getComponent().getClassName());
        // The evaluations screen receives the category through order_cat "5".
        assertEquals("5", comments.getStringExtra("order_cat"));
        shop.findViewById(R.id.ll_evaluate).performClick();
        Intent critique = shadowOf(shop).getNextStartedActivity();
        assertEquals(PlayCritiqueActivity.class.getName(), critique.getComponent().getClassName());
        assertEquals("501", critique.getStringExtra("EntertainmentData"));
        shop.findViewById(R.id.gobackIv1).performClick();
        // gobackIv1 shares the shop through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(shop).getNextStartedActivity().getAction());
    }

    @Test
    public void foodIsCollectedAsFoodAndUncollected() throws Exception {
        StartSupport.signIn("1001", "lihua", "travel123");
        // food is passed as "1" alongside the id, and with it the title view shows the food detail
        // heading.
        FoodDetailsActivity food = open(FoodDetailsActivity.class, R.id.tv_hotel, "id", "601", "food", "1");
        assertEquals("美食详情", text(food, R.id.title));
        assertEquals("4分", text(food, R.id.tv_evaluate));

        tapAndWaitForToast(food, R.id.gobackIv2);
        assertEquals("已添加为收藏", ShadowToast.getTextOfLatestToast());
        // The collect is stored on the backend under kind "60" for id 601.
        assertTrue(CollectApi.count(server, "60", "601") == 1);
        food = open(FoodDetailsActivity.class, R.id.tv_hotel, "id", "601", "food", "1");
        // A reopened screen shows the filled icon, so the icon follows the collect state in the
        // loaded detail.
        assertEquals(R.mipmap.icon_like, icon(food));

        tapAndWaitForToast(food, R.id.gobackIv2);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, CollectApi.count(server, "60", "601"));
        food.findViewById(R.id.ll_evaluate).performClick();
        assertEquals("601", shadowOf(food).getNextStartedActivity().getStringExtra("FoodData"));
        food.findViewById(R.id.gobackIv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(food).getResultCode());
        assertEquals("1", shadowOf(food).getResultIntent().getStringExtra("collect"));
    }

    @Test
    public void scenicSpotNavigatesToTheSpot() throws Exception {
        // Registering a map activity for geo VIEW intents gives the navigation dialog an app to
        // list.
        ComponentName map = new ComponentName("com.example.maps", "com.example.maps.MapActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(map);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("geo");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(map, filter);

        ScenicSpotsDetailsActivity spot = open(ScenicSpotsDetailsActivity.class, R.id.tv_hotel, "id", "401");
        assertEquals("玉龙雪山", text(spot, R.id.tv_hotel));
        assertEquals("5分", text(spot, R.id.tv_evaluate));
        spot.findViewById(R.id.tv_navigation).performClick();
        ListView apps = ShadowDialog.getLatestDialog().findViewById(R.id.navigation_apps);
        // Idling runs the posted work that fills the dialog's list before its first item is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        apps.performItemClick(null, 0, 0);
        // The started geo Uri carries the spot's coordinates with six decimals,
        // 27.098000,100.178000.
        assertTrue(shadowOf(spot).getNextStartedActivity().getData().toString().startsWith("geo:27.098000,100.178000"));
    }

    @Test
    public void collectAnswersNotSignedInAndFailureRevertTheScreen() throws Exception {
        StartSupport.signIn("1001", "lihua", "travel123");
        ScenicSpotsDetailsActivity spot = open(ScenicSpotsDetailsActivity.class, R.id.tv_hotel, "id", "401");
        // With a code 100 answer, the screen opens LoginActivity and keeps the unfilled
        // icon_like1.
        server.route("Collect", "collect", request -> BackendServer.answer(100, "请先登录", null));
        tapAndWaitForToast(spot, R.id.gobackIv2);
        assertEquals(LoginActivity.class.getName(), shadowOf(spot).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.mipmap.icon_like1, icon(spot));

        // With a code 300 answer, the backend message is shown as a toast and nothing is started.
        server.route("Collect", "collect", request -> BackendServer.answer(300, "已经收藏过了", null));
        tapAndWaitForToast(spot, R.id.gobackIv2);
        assertEquals("已经收藏过了", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(spot).getNextStartedActivity());
    }

    @Test
    public void notSignedInCollectOpensLoginWithoutARequest() throws Exception {
        // This test never signs in, so collect must go straight to login.
        EntertainmentDetalisActivity shop = open(EntertainmentDetalisActivity.class, R.id.tv_hotel, "id", "501");
        shop.findViewById(R.id.gobackIv2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        // A zero count for kind "50" shows that no collect request reached the backend.
        assertEquals(0, CollectApi.count(server, "50", "501"));
    }

    @Test
    public void tapsBeforeTheDetailHasLoadedDoNothing() throws Exception {
        StartSupport.signIn("1001", "lihua", "travel123");
        server.route("Vehicle", "vehicleDetail", request -> BackendServer.answer(500, "服务器错误", null));
        // The shop detail route also fails, and the food screen opened below must keep its
        // unfilled icon after a collect tap.
        server.route("shop", "shopDetail", request -> BackendServer.answer(500, "服务器错误", null));
        CharteredDetailsActivity car = open(CharteredDetailsActivity.class, R.id.chartered_price, "id", "701");
        for (int id : new int[]{R.id.gobackIv2, R.id.id_tv_driver, R.id.ll_service, R.id.ll_predetermine}) {
            car.findViewById(id).performClick();
        }
        // One of the four taps answers with the customer-service toast; none of them starts a
        // screen, and the icon stays unfilled.
        assertEquals("暂时无法联系客服", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(car).getNextStartedActivity());
        assertEquals(R.mipmap.icon_like1, icon(car));
        FoodDetailsActivity food = open(FoodDetailsActivity.class, R.id.tv_hotel, "id", "601");
        food.findViewById(R.id.gobackIv2).performClick();
        assertEquals(R.mipmap.icon_like1, icon(food));
    }

    @Test
    public void anEmptyScoreStillShowsTheRestOfTheDetail() throws Exception {
        // Blanks the score of every shop and place record in the seed before any screen loads, so
        // each detail arrives with an empty score.
        for (String list : new String[]{"shops", "places"}) {
            for (JsonElement record : server.seed("browse").getAsJsonObject().getAsJsonArray(list)) {
                record.getAsJsonObject().addProperty("score", "");
            }
        }
        assertEquals("￥80/人", text(open(EntertainmentDetalisActivity.class, R.id.tv_price, "id", "501"), R.id.tv_price));
        assertEquals("￥65.5/人", text(open(FoodDetailsActivity.class, R.id.tv_price, "id", "601"), R.id.tv_price));
        // The scenic screen is awaited on all_evaluate, which must still fill despite the blank
        // score.
        ScenicSpotsDetailsActivity spot = open(ScenicSpotsDetailsActivity.class, R.id.all_evaluate, "id", "401");
        assertEquals("索道排队久，但景色值得", text(spot, R.id.all_evaluate));
    }

    @Test
    public void unknownIdsTakeEachScreensErrorPath() throws Exception {
        // An unknown car closes its screen with a toast, while an unknown food id leaves its
        // screen open with an empty name, so the two screens take different error paths.
        CharteredDetailsActivity car = open(CharteredDetailsActivity.class, R.id.chartered_price, "id", "999");
        assertTrue(car.isFinishing());
        assertEquals("该产品已下架", ShadowToast.getTextOfLatestToast());
        FoodDetailsActivity food = open(FoodDetailsActivity.class, R.id.tv_hotel, "id", "999");
        assertFalse(food.isFinishing());
        assertEquals("", text(food, R.id.tv_hotel));
    }
}
