/*
 * Robolectric tests for list and pager parts: home product rows, the looping banner and recommend
 * pagers, collect rows, welfare coupon rows and the good recommendation popup. Each row test gets
 * views from the adapter under a plain ListView parent in one set-up Activity, then checks the
 * text, visibility, spans and ratings built from bean fields. The pager test attaches, measures
 * and lays out both pagers before checking how virtual positions map to items and how the ends
 * jump back.
 */
package app;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hyphenate.easeui.model.GoodEntryMsg;
import com.solvabex.besttravel.common.utils.CouponSpan;
import com.solvabex.besttravel.common.view.bannerview.widget.BannerLoopViewPager;
import com.solvabex.besttravel.module.bean.HomeCityBean;
import com.solvabex.besttravel.module.bean.welfare.WelfareRollBean;
import com.solvabex.besttravel.module.tabmodule.homepage.widget.recommend.widget.RecommendViewPager;
import com.solvabex.besttravel.module.tabmodule.my.collect.bean.MyCollectBean;
import com.uyydgfyufyudfuf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.goods.popup.GoodRecommendPopup;
import app.home.adapter.HotelAdapter;
import app.home.adapter.KeeperAdapter;
import app.home.adapter.PlaceAdapter;
import bannercore.BannerItemView;
import collect.MyCollectAdapter;
import holder.Holder;
import welfare.WelfareRollAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListPartsTest {
    /**
     * JUnit builds a fresh test instance per test, so each test gets its own started Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The ListView only gives getView a real parent; a null convertView makes the adapter build a
     * new row.
     */
    private View row(BaseAdapter adapter, int position) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        return adapter.getView(position, null, list);
    }

    /**
     * Expects the id to name a TextView inside the row.
     */
    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Fills the fields the product rows read; intro "4人" is what the hotel row shows as 可住4人.
     */
    private static <T extends HomeCityBean.Product> T product(T p, String title, String price, String coupon) {
        p.title = title;
        p.price = price;
        p.coupon = coupon;
        p.intro = "4人";
        return p;
    }

    @Test
    public void homeListsShowPricesAndTheCouponIcon() {
        List<HomeCityBean.Hotel> hotels = Arrays.asList(product(new HomeCityBean.Hotel(), "湖景房", "199.00", "1"),
                product(new HomeCityBean.Hotel(), "山景房", "199.50", "0"));
        HotelAdapter hotelAdapter = new HotelAdapter(activity, hotels, R.layout.item_home_product);
        View first = row(hotelAdapter, 0);
        // A hotel row prices by the night and drops a zero fraction: 199.00 becomes ￥199/晚.
        assertEquals("￥199/晚", text(first, R.id.id_price));
        assertEquals("可住4人", text(first, R.id.id_address));
        CharSequence title = ((TextView) first.findViewById(R.id.tv_title)).getText();
        // Coupon "1" puts an "icon" placeholder and a tab before the title, with one CouponSpan
        // over those four characters.
        assertEquals("icon\t湖景房", title.toString());
        assertEquals(1, ((Spanned) title).getSpans(0, 4, CouponSpan.class).length);
        View second = row(hotelAdapter, 1);
        // A non-zero fraction stays, 199.50, and coupon "0" leaves the bare title.
        assertEquals("￥199.50/晚", text(second, R.id.id_price));
        assertEquals("山景房", text(second, R.id.tv_title));

        KeeperAdapter keeperAdapter = new KeeperAdapter(activity,
                Arrays.asList(product(new HomeCityBean.Keeper(), "管家", "80.00", "0")), R.layout.item_home_product);
        // A keeper row prices by the day: 80.00 becomes ￥80/天.
        assertEquals("￥80/天", text(row(keeperAdapter, 0), R.id.id_price));
        HomeCityBean.Place place = new HomeCityBean.Place();
        place.title = "西湖";
        // A place row shows only its title, in a different layout.
        assertEquals("西湖", text(row(new PlaceAdapter(activity, Arrays.asList(place), R.layout.item_home_simple), 0), R.id.tv_title));
    }

    /**
     * Four-item adapter for the banner pager; each page is a TextView showing its string.
     */
    static class Banner extends app.banner.BannerPagerAdapter<String> {
        ArrayList<String> data = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));

        public ArrayList<String> getData() {
            return data;
        }

        public void setData(ArrayList<String> models) {
            data = models;
        }

        public BannerItemView<String> createItemView() {
            return new BannerItemView<String>() {
                TextView view;

                public View createView(Context context) {
                    return view = new TextView(context);
                }

                public void bindData(int position, String item) {
                    view.setText(item);
                }
            };
        }
    }

    /**
     * The same four items for the recommend pager, whose pages come from a Holder.
     */
    static class Recommend extends banner.BannerPagerAdapter<String> {
        ArrayList<String> items = new ArrayList<>(Arrays.asList("a", "b", "c", "d"));

        public void setItems(ArrayList<String> items) {
            this.items = items;
        }

        public ArrayList<String> getItems() {
            return items;
        }

        public Holder<String> createHolder() {
            return new Holder<String>() {
                TextView view;

                public View createView(ViewGroup parent) {
                    return view = new TextView(parent.getContext());
                }

                public void bindData(int position, String data) {
                    view.setText(data);
                }
            };
        }
    }

    @Test
    public void bannerPagersLoopAndJumpOffTheEnds() {
        BannerLoopViewPager<String> pager = new BannerLoopViewPager<>(activity);
        pager.setId(View.generateViewId());
        RecommendViewPager<String> recommend = new RecommendViewPager<>(activity);
        recommend.setId(View.generateViewId());
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager);
        root.addView(recommend);
        activity.setContentView(root);
        Banner banner = new Banner();
        pager.setAdapter(banner);
        Recommend recommendAdapter = new Recommend();
        recommend.setAdapter(recommendAdapter);
        // An exact 480 by 800 measure and layout give both pagers a size, and idling the main
        // looper runs the work posted while attaching.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Four items give a virtual count of 1200, and 1201 modulo 4 maps back to real position 1,
        // item "b".
        assertEquals(1200, banner.getCount());
        assertEquals(1, banner.getRealPosition(1201));
        assertEquals(1200, recommendAdapter.getCount());
        assertEquals(1, recommendAdapter.toRealPosition(1201));
        assertEquals("b", ((TextView) banner.instantiateItem(pager, 1201)).getText().toString());

        // RecommendViewPager is used as a BannerLoopViewPager, so both pagers must keep the same
        // end rule.
        for (BannerLoopViewPager<String> p : Arrays.<BannerLoopViewPager<String>>asList(pager, recommend)) {
            p.setCurrentItem(0, false);
            p.getAdapter().finishUpdate(p);
            // Landing on 0 and finishing the update moves to 4, the same item "a" one lap in.
            assertEquals(4, p.getCurrentItem());
            p.setCurrentItem(1199, false);
            p.getAdapter().finishUpdate(p);
            // Landing on 1199, the last virtual page (1199 modulo 4 is 3, item "d"), moves back to
            // 3, also "d".
            assertEquals(3, p.getCurrentItem());
        }
    }

    @Test
    public void collectRowsFormatScoreAndPriceByType() {
        List<MyCollectBean.CollectList> items = new ArrayList<>();
        // Each row holds type, price, score and coupon.
        String[][] rows = {{"20", "388.00", "4.00", "0"}, {"40", "50.00", "4.56", "1"}, {"10", "0.00", "0.00", "1"}};
        for (String[] r : rows) {
            MyCollectBean.CollectList item = new MyCollectBean.CollectList();
            item.title = "收藏" + r[0];
            item.type = r[0];
            item.price = r[1];
            item.scores = r[2];
            item.coupon = r[3];
            item.address = "杭州";
            items.add(item);
        }
        MyCollectAdapter adapter = new MyCollectAdapter(activity, items, R.layout.item_my_collect);
        View house = row(adapter, 0);
        // Type 20 prices by the night, 388.00 as ￥388/晚, and a score of 4.00 reads 4分.
        assertEquals("￥388/晚", text(house, R.id.tv_price));
        assertEquals("4分", text(house, R.id.tv_score));
        // Coupon "0" hides the coupon image.
        assertEquals(View.GONE, house.findViewById(R.id.id_img).getVisibility());
        View spot = row(adapter, 1);
        // Type 40 prices per person: ￥50/人.
        assertEquals("￥50/人", text(spot, R.id.tv_price));
        assertEquals("4.6分", text(spot, R.id.tv_score));
        // The score text rounds 4.56 to one decimal, 4.6分, while the rating bar reads 4.5.
        assertEquals(4.5f, ((RatingBar) spot.findViewById(R.id.id_rb)).getRating(), 0.01);
        assertEquals(View.VISIBLE, spot.findViewById(R.id.id_img).getVisibility());
        View keeper = row(adapter, 2);
        // Type 10 leaves price and score blank even though both fields hold 0.00.
        assertEquals("", text(keeper, R.id.tv_price));
        assertEquals("", text(keeper, R.id.tv_score));
        items.get(0).scores = null;
        // Binds item 0, now with a null score, into the recycled spot row: the old 4.6分 and the
        // rating must both be cleared.
        adapter.getView(0, spot, null);
        assertEquals("", text(spot, R.id.tv_score));
        assertEquals(0f, ((RatingBar) spot.findViewById(R.id.id_rb)).getRating(), 0.01);
    }

    @Test
    public void welfareRowShowsCodeTypeAndAmount() {
        WelfareRollBean.WelfareSn sn = new WelfareRollBean.WelfareSn();
        sn.name = "示例旅行";
        sn.sn = "AB12";
        sn.end_time = "1767139200";
        sn.discount = "20.00";
        sn.type = "2";
        WelfareRollAdapter adapter = new WelfareRollAdapter(activity, Arrays.asList(sn), R.layout.item_welfare_roll);
        View row = row(adapter, 0);
        // The code gets a 兑换码: prefix, and type "2" reads as 抵用券.
        assertEquals("兑换码:AB12", text(row, R.id.tv_code));
        // A zero fraction drops: 20.00 becomes ￥20.
        assertEquals("￥20", text(row, R.id.tv_price));
        assertEquals("抵用券", text(row, R.id.tv_type));
        assertTrue(text(row, R.id.tv_time).startsWith("有效期至2025-12-31"));
        sn.discount = "19.50";
        // 19.50 keeps its fraction, and passing the row back as convertView rebinds the same view.
        assertEquals("￥19.50", text(adapter.getView(0, row, null), R.id.tv_price));
    }

    @Test
    public void goodPopupShowsTheGoodAndReportsItsButtons() {
        GoodRecommendPopup popup = new GoodRecommendPopup(activity);
        popup.bind(new GoodEntryMsg("7", "10", "西湖一日游", "￥200", "http://img.example/7.jpg"));
        View content = popup.getContentView();
        assertEquals("西湖一日游", text(content, R.id.goodTitleTv));
        assertEquals("￥200", text(content, R.id.goodPriceTv));
        final List<Integer> clicked = new ArrayList<>();
        // The listener gets the tapped view, so the recorded ids show the order of taps.
        popup.setActionListener(v -> clicked.add(v.getId()));
        content.findViewById(R.id.send).performClick();
        content.findViewById(R.id.dismiss).performClick();
        // Send and then dismiss are each reported once, in tap order.
        assertEquals(Arrays.asList(R.id.send, R.id.dismiss), clicked);
    }
}
