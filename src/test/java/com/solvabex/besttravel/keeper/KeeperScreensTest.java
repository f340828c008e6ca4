/*
 * Checks each keeper screen against the BackendServer started before every test, with customer
 * 1001 signed in. The keeper detail shows its voice length and toggles collect, and the product
 * detail counts collects and sends the product into chat. The profile pages through photos and
 * opens goods, and the evaluation list expands long entries. Two more tests cover screens whose
 * detail never arrives, and responses with empty or absent score and comment lists; the latter
 * feed Gson-parsed data straight into private bind methods through feed. Collect state is read
 * back from the backend through collected, not from the screen.
 */
package com.solvabex.besttravel.keeper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.easeui.model.GoodEntryMsg;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.module.bean.HomeMgnDetaillBean;
import com.solvabex.besttravel.module.bean.KeeperDetailData;
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonBean;
import com.solvabex.besttravel.module.tabmodule.evaluate.ProductEvaluateActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.MgnPersonActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.MgnProductDetaillActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.CollectApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per keeper screen and cases across them, run against the backend stand-in as a signed-in customer (lihua). */
@RunWith(RobolectricTestRunner.class)
public class KeeperScreensTest {
    private BackendServer server;

    @Before
    public void signIn() throws Exception {
        server = StartSupport.startBackend();
        StartSupport.signIn("1001", "lihua", "travel123");
    }

    /**
     * Every screen here takes its id as the string extra "id".
     */
    private static <T extends Activity> T open(Class<T> cls, String id) {
        return Robolectric.buildActivity(cls, new Intent().putExtra("id", id)).setup().get();
    }

    /**
     * Returns an empty string when the id has no view in the layout, so waitFor conditions keep
     * polling instead of failing.
     */
    private static String text(Activity a, int id) {
        TextView view = (TextView) a.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /**
     * Asks the backend whether seeded user 1001 holds a collect of kind "10" for this keeper id.
     */
    private boolean collected(String kid) {
        return CollectApi.isCollected(server, BackendServer.find(server.seed("users").getAsJsonArray(), "uid", "1001"), "10", kid);
    }

    @Test
    public void keeperDetailPlaysTheVoiceAndCollectsThenUncollects() throws Exception {
        final HomeMgnProductDetaillActivity a = open(HomeMgnProductDetaillActivity.class, "801");
        // The voice length appears only once the detail has loaded, so it also serves as the load
        // signal.
        StartSupport.waitFor(() -> text(a, R.id.mgn_user_yuyin_seconds).equals("12\""));
        assertEquals("西湖一日游私人管家", text(a, R.id.tv_mgn_titie));
        a.findViewById(R.id.rightSecIv).performClick();
        // The toast marks the end of the collect request, and the backend is checked right after
        // it.
        StartSupport.waitFor(() -> "已收藏为想见".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collected("801"));
        a.findViewById(R.id.rightSecIv).performClick();
        // Uncollecting has no toast to wait on here, so the test polls the backend instead.
        StartSupport.waitFor(() -> !collected("801"));
        assertFalse(collected("801"));
    }

    @Test
    public void productDetailCountsTheCollectAndSendsTheProductToChat() throws Exception {
        final MgnProductDetaillActivity a = open(MgnProductDetaillActivity.class, "802");
        // Waits for the count to read 0 before tapping, so the collect acts on loaded data.
        StartSupport.waitFor(() -> text(a, R.id.tv_live_count).equals("0"));
        a.findViewById(R.id.rightSecIv).performClick();
        StartSupport.waitFor(() -> text(a, R.id.tv_live_count).equals("1"));
        assertTrue(collected("802"));
        a.findViewById(R.id.tv_chat).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        // The chat opens with the keeper's user id 3001 and the product packed as a GoodEntryMsg.
        assertEquals("3001", chat.getStringExtra("userId"));
        assertEquals("灵隐寺文化半日讲解", ((GoodEntryMsg) chat.getSerializableExtra("GoodEntryMsg")).getG_title());
    }

    @Test
    public void profileListsTheGoodsThatOpenTheKeeperDetail() throws Exception {
        final MgnPersonActivity a = open(MgnPersonActivity.class, "3001");
        StartSupport.waitFor(() -> text(a, R.id.tv_user_name).equals("王芳"));
        assertEquals("评价  3人", text(a, R.id.tv_evaluate_count));
        ViewPager photos = (ViewPager) a.findViewById(R.id.img_vp);
        assertEquals(2, photos.getAdapter().getCount());
        // instantiateItem at position 1 must build an ImageView for the second photo.
        assertTrue(photos.getAdapter().instantiateItem(photos, 1) instanceof ImageView);
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.lv);
        // Scrolling first makes the RecyclerView bind position 1; without a bound holder there is
        // no item view to click.
        list.scrollToPosition(1);
        StartSupport.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeMgnProductDetaillActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("801", detail.getStringExtra("id"));
    }

    @Test
    public void evaluationsListTheKeepersEvaluationsAndExpandALongOne() throws Exception {
        final ProductEvaluateActivity a = open(ProductEvaluateActivity.class, "3001");
        final ListView list = (ListView) a.findViewById(R.id.lv_evaluate);
        // Row 1 holds the long evaluation, and its tv_all link shows only after layout, so the
        // wait polls for both the row and the link.
        StartSupport.waitFor(() -> list.getCount() == 3 && list.getChildAt(1) != null
                && list.getChildAt(1).findViewById(R.id.tv_all).getVisibility() == View.VISIBLE);
        View longRow = list.getChildAt(1);
        assertEquals("匿名用户", ((TextView) longRow.findViewById(R.id.tv_name)).getText().toString());
        TextView all = (TextView) longRow.findViewById(R.id.tv_all);
        all.performClick();
        assertEquals("收起", all.getText().toString());
        // Expanding lifts the message's line limit to Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, ((TextView) longRow.findViewById(R.id.tv_message)).getMaxLines());
        // A row built from scratch for the same position and attached to the window must show the
        // expand link again.
        View fresh = list.getAdapter().getView(1, null, list);
        a.addContentView(fresh, new android.view.ViewGroup.LayoutParams(-1, -2));
        StartSupport.waitFor(() -> fresh.findViewById(R.id.tv_all).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.tv_all).getVisibility());

        GridView photos = (GridView) list.getChildAt(0).findViewById(R.id.id_cgv);
        // The item click is given a null view at position 0, and the intent it starts is then used
        // to build the photo viewer.
        photos.performItemClick(null, 0, 0);
        Activity viewer = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        // A single photo gives the counter 1/1.
        assertEquals("1/1", text(viewer, R.id.image_pager_counter));
    }

    /** Hands a screen a response's data as its request callback does. */
    private static void feed(Activity a, String method, Class<?> type, String json) throws Exception {
        // getDeclaredMethod matches only methods declared on the activity's own class with exactly
        // this parameter type, and setAccessible lets a private method be called.
        java.lang.reflect.Method m = a.getClass().getDeclaredMethod(method, type);
        m.setAccessible(true);
        m.invoke(a, new Gson().fromJson(json, type));
    }

    @Test
    public void tapsWhileTheDetailIsMissingDoNothing() throws Exception {
        System.setProperty(HttpUtil.BACKEND_PROPERTY, "http://127.0.0.1:1"); // the detail request fails
        HomeMgnProductDetaillActivity home = open(HomeMgnProductDetaillActivity.class, "801");
        // With no detail bound, the order tap must start nothing.
        home.findViewById(R.id.tv_order).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        MgnProductDetaillActivity product = open(MgnProductDetaillActivity.class, "802");
        product.findViewById(R.id.ll_order).performClick();
        product.findViewById(R.id.tv_service_domain).performClick();
        assertNull(shadowOf(product).getNextStartedActivity());
        product.findViewById(R.id.gobackIv).performClick();
        // Back still hands back collect_state "1" even though no detail was loaded.
        assertEquals("1", shadowOf(product).getResultIntent().getStringExtra("collect_state"));
    }

    @Test
    public void anEmptyScoreOrCommentListStillShowsTheCount() throws Exception {
        final MgnPersonActivity person = open(MgnPersonActivity.class, "3001");
        StartSupport.waitFor(() -> text(person, R.id.tv_user_name).equals("王芳"));
        // Two shapes of empty data are fed in: a blank score with an empty list, then no score or
        // list at all. The count text must still come from count in both cases.
        feed(person, "fillProfile", MgnPersonBean.Data.class, "{comment:{count:'2',score:'',list:[]}}");
        feed(person, "fillProfile", MgnPersonBean.Data.class, "{comment:{count:'2'}}");
        assertEquals("2条", text(person, R.id.tv_evaluate_count1));
        final HomeMgnProductDetaillActivity home = open(HomeMgnProductDetaillActivity.class, "801");
        StartSupport.waitFor(() -> text(home, R.id.tv_mgn_titie).length() > 0);
        String detail = "{price:'1',will_rent:'0',comment_num:'2',comment:{count:'2'},service_num:'0',service_time:'0',language:'1',isCollect:'0'";
        // The same detail is fed with scores blank, then without scores at all.
        feed(home, "bindDetail", HomeMgnDetaillBean.Data.class, detail + ",scores:''}");
        feed(home, "bindDetail", HomeMgnDetaillBean.Data.class, detail + "}");
        assertEquals("2条", text(home, R.id.mgn_deatill_evaluate_count));
        final MgnProductDetaillActivity product = open(MgnProductDetaillActivity.class, "802");
        StartSupport.waitFor(() -> text(product, R.id.tv_live_count).length() > 0);
        // Here count is a number rather than a string, and the expected text is the
        // evaluate_number string resource formatted with 2.
        feed(product, "bindData", KeeperDetailData.Data.class, "{price:'1',isCollect:'0',comment:{count:2,list:[]}}");
        assertEquals(product.getString(R.string.evaluate_number, 2), text(product, R.id.tv_evaluate_number));
    }
}
