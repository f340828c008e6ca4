/*
 * Checks the local storage rules that the house image upload depends on. PubHouseUploadImpl keeps
 * images per draft id and cover flag, and isSameImageList compares two image lists without regard
 * to order. PubHouseImpl.updateImageState, called twice, leaves a single pub_house row for the
 * draft. The DAOs and DBHelper share the application's database, so the raw query at the end sees
 * what the DAO calls wrote.
 */
package com.solvabex.besttravel.house;

import android.content.Context;
import android.database.Cursor;

import com.solvabex.besttravel.db.DBHelper;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseUploadImpl;
import com.solvabex.besttravel.external_utils.imageselect.ui.UploadHouseImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the upload rests on: the drafts' images by pubId and cover flag, the image state. */
@RunWith(RobolectricTestRunner.class)
public class HouseRulesTest {

    /**
     * Builds an unsaved image row for draft pubId, with isTitle 1 for the cover and 0 for an
     * ordinary image.
     */
    private static PubHouseUploadBean image(int pubId, int isTitle, String path) {
        PubHouseUploadBean bean = new PubHouseUploadBean();
        bean.setPubHouseId(pubId);
        bean.setIsTitle(isTitle);
        bean.setImgPath(path);
        return bean;
    }

    @Test
    public void imagesAreKeptByDraftAndCoverFlag() {
        Context context = RuntimeEnvironment.getApplication();
        PubHouseUploadImpl dao = new PubHouseUploadImpl(context);
        dao.insert(image(1, 1, "/c.jpg"));
        dao.insertList(Arrays.asList(image(1, 0, "/b.jpg"), image(1, 0, "/a.jpg"), image(2, 0, "/x'; DROP TABLE pub_house_upload; --")));
        // Deleting with flag 1 must remove only draft 1's cover and leave its two ordinary images.
        dao.deleteByPubId(1, 1);
        assertEquals(0, dao.queryByPubId(1, 1).size());
        // /b.jpg was inserted before /a.jpg, so the first row returned follows insertion order.
        assertEquals("/b.jpg", dao.queryByPubId(1, 0).get(0).getImgPath());
        // The path containing a quote and SQL keywords must come back unchanged, with the table
        // still present.
        assertEquals("/x'; DROP TABLE pub_house_upload; --", dao.queryByPubId(2, 0).get(0).getImgPath());
        // the same images in another order are the same list (save uploads nothing then)
        assertTrue(UploadHouseImageActivity.isSameImageList(dao.queryByPubId(1, 0),
                new ArrayList<>(Arrays.asList(image(1, 0, "/a.jpg"), image(1, 0, "/b.jpg")))));
        // Lists of the same length with one differing path are not the same list.
        assertFalse(UploadHouseImageActivity.isSameImageList(dao.queryByPubId(1, 0),
                new ArrayList<>(Arrays.asList(image(1, 0, "/a.jpg"), image(1, 0, "/z.jpg")))));

        new PubHouseImpl(context).updateImageState(5, 1);
        // A second identical call must not add a row; the query below expects exactly one row for
        // draft 5, holding state 1.
        new PubHouseImpl(context).updateImageState(5, 1);
        Cursor c = DBHelper.getInstance(context).getReadableDatabase().rawQuery(
                "SELECT image_state FROM pub_house WHERE pub_id = ?", new String[]{"5"});
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        c.close();
    }
}
