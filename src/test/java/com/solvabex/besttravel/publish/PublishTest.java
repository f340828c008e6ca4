/*
 * Robolectric tests for publishing a keeper service, run with native graphics so that real bitmaps
 * are encoded and decoded. Most tests build an activity from intent extras or from seeded SQLite
 * rows, collect every visible non-empty text through screen, and check that the expected strings
 * are among them. The content-editor tests pick photos through pick. It clicks the upload area,
 * chooses the album item in the popup, returns a file URI as the activity result, and waits until
 * the preview has a drawable. The remaining tests check that the content DAO keeps drafts apart by
 * pub_mgn_id, and place the two label adapters in a laid-out RecyclerView to test the
 * single-choice picker and the five-item limit.
 */
package com.solvabex.besttravel.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.db.DBHelper;
import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnContentImpl;
import com.solvabex.besttravel.module.bean.KeeperEditDetail;
import com.solvabex.besttravel.module.bean.MgnUserInfoDetail;
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonCityBean;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.PreViewMgnPersonActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenSelector;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.LabelSelector;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.ZalviZaModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.MgnContentActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.PubMgnPreViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import belnofen.BelnoFenAdapter;
import zalviza.ZalviZaAdapter;

/** Publishing a keeper service: the two previews, the content editor, the label pickers, and the draft DB rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {

    /**
     * Walks the tree depth-first in child order. A view that is not VISIBLE is skipped together
     * with its whole subtree. Each visible TextView with non-empty text adds one entry, which
     * includes EditText and Button contents; duplicate texts are kept.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> screen(Activity a) {
        // Starts from the decor view, so window-level texts such as a title bar are collected too.
        return texts(a.getWindow().getDecorView(), new ArrayList<String>());
    }

    private static <T> T bean(Class<T> type, String json) {
        // Gson's fromJson reads leniently, which is why the single-quoted, unquoted-key JSON in
        // these tests parses.
        return new com.google.gson.Gson().fromJson(json, type);
    }

    /**
     * Signs in as 2001 zhangwei, the name the preview is expected to show alongside the extras.
     */
    @Test
    public void profilePreviewShowsItsExtras() throws Exception {
        StartSupport.startBackend();
        StartSupport.signIn("2001", "zhangwei", "owner123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreViewMgnPersonActivity.class)
                .putExtra("city", bean(MgnPersonCityBean.class, "{country:'中国',provice:'云南',city:'大理'}"))
                .putExtra("birthday", "1992-05-01").putExtra("work", "导游").putExtra("desc", "十年大理向导")
                .putExtra("inputPositionLabels", new ArrayList<>(Arrays.asList(new BelnoFenSelector.InputLabel("司机"))))
                .putExtra("fixLabels", new ArrayList<>(Arrays.asList(new ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean("1", "爱摄影"))))
                .putExtra("mVideoList", new ArrayList<>(Arrays.asList(bean(MgnUserInfoDetail.Data.VideoList.class, "{path:'/sdcard/v/erhai.mp4'}"))));
        Activity a = Robolectric.buildActivity(PreViewMgnPersonActivity.class, intent).setup().get();
        View rv = a.findViewById(R.id.clv);
        // The view is measured and laid out at 480 by 4000 by hand, so that all of its rows are
        // created as children before screen walks the tree.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        List<String> shown = screen(a);
        // Going by these assertions, some texts are derived rather than copied: the 1992 birthday
        // should appear as 90后, the three city parts joined by two spaces, and the video as its
        // file name only.
        for (String s : new String[]{"预览", "zhangwei", "司机", "|", "导游", "90后", "中国  云南  大理", "爱摄影", "视频介绍", "erhai.mp4", "十年大理向导"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
    }

    /**
     * Writes a draft's introduction and price rows straight into SQLite under pubMgnId. ser_time
     * and ser_language are stored as numbers rather than as the texts the preview shows.
     */
    private static void introduceAndPrice(int pubMgnId) {
        android.database.sqlite.SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("pub_mgn_id", pubMgnId);
        v.put("title", "洱海一日游");
        v.put("ser_intro", "环洱海骑行");
        v.put("ser_time", 1);
        v.put("ser_language", 1);
        v.put("ser_persons", 4);
        v.put("ser_notice", "带防晒");
        db.insert(DBHelper.TABLE_MGN_INTRODUCE, null, v);
        ContentValues p = new ContentValues();
        p.put("pub_mgn_id", pubMgnId);
        p.put("price_day", "300");
        p.put("contains", "门票");
        p.put("un_contains", "餐费");
        db.insert(DBHelper.TABLE_MGN_PRICE, null, p);
    }

    @Test
    public void servicePreviewReadsTheDraftOrTheBean() throws Exception {
        StartSupport.startBackend();
        // Draft id 7 links the seeded rows to the pubMgnId extra below.
        introduceAndPrice(7);
        // preView 1 makes the screen read the draft from the database by pubMgnId.
        Activity db = Robolectric.buildActivity(PubMgnPreViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PubMgnPreViewActivity.class).putExtra("preView", "1").putExtra("pubMgnId", 7)).setup().get();
        assertTrue(screen(db).containsAll(Arrays.asList("管家预览", "洱海一日游", "环洱海骑行", "300", "8小时", "英文", "4")));
        ((ViewGroup) db.findViewById(R.id.mgn_deatill_mv_lv)).getChildAt(0).findViewById(R.id.rl_other2_select).performClick();
        // The click above is on the fee row inside the list's first child, the header. Its work is
        // posted to the main looper, so the looper is drained before the latest dialog is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(texts(d.getWindow().getDecorView(), new ArrayList<String>()).containsAll(Arrays.asList("费用说明", "门票", "餐费")));

        // With preView 2 the screen is filled from the bean instead. The price 120.00 is expected
        // to appear as 120, and service_time 6 as 6小时.
        KeeperEditDetail.Data data = bean(KeeperEditDetail.Data.class, "{title:'古城夜游',price:'120.00',service_time:'6',"
                + "language:3,service_num:'2',service_intro:'夜里走古城',picList:[{pic_url:'http://img.example/1.jpg'}]}");
        Activity edit = Robolectric.buildActivity(PubMgnPreViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PubMgnPreViewActivity.class).putExtra("preView", "2").putExtra("data", data)).setup().get();
        assertTrue(screen(edit).containsAll(Arrays.asList("古城夜游", "120", "6小时", "日语", "2", "夜里走古城")));
    }

    /**
     * Encodes a solid-colour 64 by 48 JPEG into the temp directory, replacing any file of the same
     * name. The different colours make the two photos different files.
     */
    private static File photo(String name, int color) throws Exception {
        File f = new File(System.getProperty("java.io.tmpdir"), name);
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Picks a photo as the user does: the popup's "from the album", the picker hands the file back. */
    private static void pick(final MgnContentActivity a, File file) throws Exception {
        // The upload area opens a popup, and tv_select in it is the album choice.
        a.findViewById(R.id.rl_upload).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_select).performClick();
        // The activity must have asked for a result with ACTION_GET_CONTENT, otherwise the
        // assertion fails.
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // Hands the file URI back to the activity as if the picker had returned it.
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        final ViewGroup preview = (ViewGroup) a.findViewById(R.id.rl_upload);
        // The result is handled asynchronously, so the helper waits until the ImageView that is
        // the upload area's first child has a drawable.
        StartSupport.waitFor(() -> ((android.widget.ImageView) preview.getChildAt(0)).getDrawable() != null);
    }

    /**
     * The first photo and text are committed with ll_add. The second pair is left pending and is
     * expected to be saved as the second entry when rightTag is clicked.
     */
    @Test
    public void contentEditorUploadsSavesAndReturnsTheEntries() throws Exception {
        BackendServer server = StartSupport.startBackend();
        final List<String> types = new ArrayList<>();
        final MgnContentActivity a = Robolectric.buildActivity(MgnContentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MgnContentActivity.class).putExtra("pubMgnId", 9)).setup().get();
        pick(a, photo("erhai.jpg", 0xff3366cc));
        ((EditText) a.findViewById(R.id.et_content)).setText("清晨的洱海");
        a.findViewById(R.id.ll_add).performClick();
        final android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.clv);
        // Width 480 exactly and height spec 0, which means unspecified, so the list can report its
        // items. The wait then holds until the first entry's upload has set its image id.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        StartSupport.waitFor(() -> list.getCount() == 1 && ((MgnContentBean) list.getItemAtPosition(0)).getImageId() != null);
        pick(a, photo("gucheng.jpg", 0xffcc6633));
        ((EditText) a.findViewById(R.id.et_content)).setText("古城的夜");
        a.findViewById(R.id.rightTag).performClick();
        // Saving ends by finishing the activity, so the wait on isFinishing marks the point where
        // the result and the database can be checked.
        StartSupport.waitFor(a::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The returned entries keep the order in which they were made.
        ArrayList<MgnContentBean> back = shadowOf(a).getResultIntent().getParcelableArrayListExtra("mgnContentResult");
        assertEquals(2, back.size());
        assertEquals("清晨的洱海", back.get(0).getText());
        assertEquals("古城的夜", back.get(1).getText());
        ArrayList<MgnContentBean> saved = new MgnContentImpl(a).queryByPubMgnId(9);
        assertEquals(2, saved.size());
        for (MgnContentBean b : saved) {
            // Every saved entry must carry a numeric image id of at least 8001, the lower bound
            // this test expects for uploaded images.
            assertTrue(b.getImageId(), Integer.parseInt(b.getImageId()) >= 8001);
        }
        // Both tables are keyed by draft id 9. After saving, content_state and status must both be
        // 1.
        android.database.Cursor c = DBHelper.getInstance(a).getReadableDatabase().rawQuery(
                "SELECT s.content_state, b.status FROM pub_service s, pub_base b WHERE s.pub_id = ? AND b.pub_id = ?",
                new String[]{"9", "9"});
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        assertEquals(1, c.getInt(1));
        c.close();
    }

    @Test
    public void contentEditorTakesAnUnknownImageAndKeepsAnUploadOnItsEntry() throws Exception {
        StartSupport.startBackend();
        // Seeds one stored entry for draft 10, so the editor opens with an existing entry at index
        // 0.
        new MgnContentImpl(RuntimeEnvironment.getApplication()).insertAll(Arrays.asList(entry(10, "苍山")));
        final List<Throwable> crashes = new ArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from any thread are collected rather than ending the run. The
        // previous handler is restored in finally so that later tests are not affected.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            MgnContentActivity a = Robolectric.buildActivity(MgnContentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MgnContentActivity.class).putExtra("pubMgnId", 10)).setup().get();
            pick(a, photo("erhai.jpg", 0xff3366cc));
            File odd = new File(System.getProperty("java.io.tmpdir"), "odd.jpg");
            // Plain text under a .jpg name, which cannot be decoded as an image.
            java.nio.file.Files.write(odd.toPath(), "no image".getBytes());
            pick(a, odd);
            final android.widget.ImageView preview = (android.widget.ImageView) a.findViewById(R.id.iv_upload_image);
            // Once the undecodable file is handled, the preview holds a BitmapDrawable with no
            // bitmap. The short sleep gives background work time to throw before the crash list is
            // checked.
            StartSupport.waitFor(() -> ((android.graphics.drawable.BitmapDrawable) preview.getDrawable()).getBitmap() == null);
            Thread.sleep(50);
            assertTrue(crashes.toString(), crashes.isEmpty());

            a.findViewById(R.id.ll_add).performClick();
            android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.clv);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
            // added is the new entry at index 1, behind the seeded one. removeItem(0) then shifts
            // it to index 0 while its upload may still be running, and the wait checks that the
            // upload result still lands on that same bean.
            final MgnContentBean added = (MgnContentBean) list.getItemAtPosition(1);
            a.removeItem(0);
            StartSupport.waitFor(() -> added.getImageId() != null);
            assertEquals(odd.getPath(), added.getImagePath());
            assertTrue(added.getImageId(), Integer.parseInt(added.getImageId()) >= 8001);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
    }

    /**
     * Checks that tapping the voice while it is still loading does not start a second load.
     */
    @Test
    public void serviceVoiceTappedWhileItLoadsIsLoadedOnce() throws Exception {
        final java.util.concurrent.CountDownLatch tapped = new java.util.concurrent.CountDownLatch(1);
        final java.util.concurrent.atomic.AtomicInteger loads = new java.util.concurrent.atomic.AtomicInteger();
        // Robolectric asks this provider for media info each time a source is prepared, so loads
        // counts those calls. The first call blocks until the tap has happened, or for up to 5
        // seconds, so the click lands during loading.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                if (loads.incrementAndGet() == 1) tapped.await(5, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // A duration of 12000 ms is what the seconds label should show as 12".
            return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(12000, 0);
        });
        KeeperEditDetail.Data data = bean(KeeperEditDetail.Data.class, "{title:'古城夜游',price:'120.00',picList:[],"
                + "voiceList:[{path:'http://www.media-host.example/keeper/801/voice.mp3'}]}");
        Activity a = Robolectric.buildActivity(PubMgnPreViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PubMgnPreViewActivity.class).putExtra("preView", "2").putExtra("data", data)).setup().get();
        View header = ((ViewGroup) a.findViewById(R.id.mgn_deatill_mv_lv)).getChildAt(0);
        StartSupport.waitFor(() -> loads.get() == 1);
        header.findViewById(R.id.mgn_user_yuyin).performClick();
        // Gives a second load up to about 500 ms (25 × 20 ms) to start. The loop exits early if
        // one does, and the final assertion then fails.
        for (int i = 0; i < 25 && loads.get() == 1; i++) Thread.sleep(20);
        // Releases the blocked first load.
        tapped.countDown();
        final TextView seconds = (TextView) header.findViewById(R.id.mgn_user_yuyin_seconds);
        StartSupport.waitFor(() -> seconds.getText().toString().equals("12\""));
        assertEquals(1, loads.get());
    }

    @Test
    public void contentDaoReplacesOneDraftsEntriesInOrder() {
        MgnContentImpl dao = new MgnContentImpl(RuntimeEnvironment.getApplication());
        // One text contains SQL syntax. It has to be stored as ordinary text, so the table and
        // draft 2's row must still be found afterwards.
        dao.insertAll(Arrays.asList(entry(1, "a'; DROP TABLE mgn_content; --"), entry(2, "other draft")));
        dao.deleteByPubMgnId(1);
        // Delete followed by insert replaces draft 1: only the new texts remain, in insertion
        // order, and draft 2 is left as it was.
        dao.insertAll(Arrays.asList(entry(1, "first"), entry(1, "second")));
        assertEquals(Arrays.asList("first", "second"), textsOf(dao.queryByPubMgnId(1)));
        assertEquals(Arrays.asList("other draft"), textsOf(dao.queryByPubMgnId(2)));
        // An unknown draft yields an empty list, not null.
        assertTrue(dao.queryByPubMgnId(3).isEmpty());
        // Draft 1 is expected to have no introduction row and no price row, so both lookups return
        // null.
        assertNull(new com.solvabex.besttravel.db.dao.mgn.impl.MgnIntroduceImpl(RuntimeEnvironment.getApplication()).findIntroduce(1));
        assertNull(new com.solvabex.besttravel.db.dao.mgn.impl.MgnPriceImpl(RuntimeEnvironment.getApplication()).findPrice(1));
    }

    private static MgnContentBean entry(int id, String text) {
        MgnContentBean b = new MgnContentBean();
        b.setPubMgnId(id);
        b.setText(text);
        return b;
    }

    private static List<String> textsOf(List<MgnContentBean> list) {
        List<String> out = new ArrayList<>();
        for (MgnContentBean b : list) out.add(b.getText());
        return out;
    }

    /**
     * Makes a RecyclerView the whole content of the activity and lays it out at 480 by 2000. As
     * long as every row fits, child i is item i, so tests can click rows by index.
     */
    private static RecyclerView host(Activity a, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        rv.setAdapter(adapter);
        a.setContentView(rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    @Test
    public void jobLabelPickerKeepsOneChoice() {
        Activity a = Robolectric.setupActivity(Activity.class);
        ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> items = new ArrayList<>();
        for (String t : new String[]{"导游", "司机", "翻译"}) items.add(new BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean(t, t));
        BelnoFenSelector selector = new BelnoFenSelector();
        BelnoFenAdapter adapter = new BelnoFenAdapter(a);
        adapter.setSelector(selector);
        adapter.setItems(items);
        RecyclerView rv = host(a, adapter);
        // The second click replaces the first choice. The selector then holds only item 1, and
        // both row 0's selected state and item 0's model flag are cleared.
        rv.getChildAt(0).performClick();
        rv.getChildAt(1).performClick();
        assertEquals(Arrays.asList(items.get(1)), selector.getCc_dataBeanArrayList());
        assertTrue(!rv.getChildAt(0).isSelected() && rv.getChildAt(1).isSelected() && !items.get(0).isSelected());
        // Clicking the chosen row again deselects it, leaving no choice.
        rv.getChildAt(1).performClick();
        assertTrue(selector.getCc_dataBeanArrayList().isEmpty());
    }

    @Test
    public void personalLabelPickerStopsAtFive() {
        Activity a = Robolectric.setupActivity(Activity.class);
        ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) items.add(new ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean("" + i, "标签" + i));
        LabelSelector selector = new LabelSelector();
        ZalviZaAdapter adapter = new ZalviZaAdapter(a);
        adapter.setSelector(selector);
        adapter.setItems(items);
        RecyclerView rv = host(a, adapter);
        // Six clicks against a limit of five. The sixth click, on item 5, is refused with a toast
        // and leaves the item unselected.
        for (int i = 0; i < 6; i++) rv.getChildAt(i).performClick();
        assertEquals(5, selector.totalSize());
        assertTrue(!items.get(5).isSelected() && !rv.getChildAt(5).isSelected());
        assertEquals("选择已到达上限!", ShadowToast.getTextOfLatestToast());
        // Deselecting item 0 frees a slot, so item 5 can be chosen and the total stays at five.
        rv.getChildAt(0).performClick();
        rv.getChildAt(5).performClick();
        assertEquals(5, selector.totalSize());
        assertTrue(!items.get(0).isSelected() && items.get(5).isSelected());
    }
}
