/*
 * Runs UploadHouseImageActivity for draft 7 against the BackendServer. Two paths delivered the way
 * the picker sends them are uploaded on save and stored as non-cover rows. A reopened screen shows
 * them, and deleting both and saving again clears them. A cover row with image id 8000 is stored
 * first, so the ids given to the new rows can be checked as larger than it and increasing.
 */
package com.solvabex.besttravel.house;

import android.content.Intent;
import android.widget.GridView;

import com.solvabex.besttravel.MediaImages;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.StartSupport;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseUploadImpl;
import com.solvabex.besttravel.external_utils.imageselect.ui.UploadHouseImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** DB mode: two picked images are uploaded to the stand-in and saved by pubId; a reopen shows them, deleting both clears them. */
@RunWith(RobolectricTestRunner.class)
public class UploadHouseImageActivityTest {

    @Test
    public void pickedImagesAreUploadedAndSaved() throws Exception {
        // The backend must be running before the save sends its uploads.
        BackendServer server = StartSupport.startBackend();
        final List<Integer> uploaded = new ArrayList<>();
        MediaImages.install();
        String a = MediaImages.add("Camera", "a.jpg", 64, 48, 0x3366CC);
        String b = MediaImages.add("Camera", "b.jpg", 64, 48, 0xCC6633);
        PubHouseUploadImpl dao = new PubHouseUploadImpl(RuntimeEnvironment.getApplication());
        PubHouseUploadBean cover = new PubHouseUploadBean();
        cover.setPubHouseId(7);
        cover.setIsTitle(1);
        cover.setImgId(8000);
        cover.setImgPath(a);
        // The cover row has flag 1, so queryByPubId(7, 0) below sees only the two new images.
        dao.insert(cover);

        // The same intent is reused for the reopen, so both screens work on draft 7.
        Intent open = new Intent().putExtra("pubId", 7).putExtra("fromTag", 1);
        ActivityController<UploadHouseImageActivity> c = Robolectric.buildActivity(UploadHouseImageActivity.class, open).setup();
        // newIntent delivers the picked paths with code 100, in the shape PhotoWallActivity sends
        // back with FLAG_ACTIVITY_CLEAR_TOP.
        c.newIntent(new Intent().putExtra("code", 100).putStringArrayListExtra("paths", new ArrayList<>(Arrays.asList(a, b))));
        c.get().findViewById(R.id.rightTag).performClick();
        // The save ends by finishing the screen, so polling for finishing waits out the uploads.
        StartSupport.waitFor(() -> c.get().isFinishing());

        List<PubHouseUploadBean> saved = dao.queryByPubId(7, 0);
        assertEquals(2, saved.size());
        // Rows come back in the order the paths were delivered, a before b.
        assertEquals(a, saved.get(0).getImgPath());
        // Each new id must exceed the cover's 8000, and the second must exceed the first.
        assertTrue(saved.get(0).getImgId() > 8000 && saved.get(1).getImgId() > saved.get(0).getImgId());

        UploadHouseImageActivity again = Robolectric.buildActivity(UploadHouseImageActivity.class, open).setup().get();
        GridView grid = (GridView) again.findViewById(R.id.id_pubhouse_uploadimage);
        assertEquals(3, grid.getAdapter().getCount());
        // Deleting at position 0 shifts the next image into position 0, so two taps remove both
        // images.
        grid.getChildAt(0).findViewById(R.id.id_tv_delete).performClick();
        grid.getChildAt(0).findViewById(R.id.id_tv_delete).performClick();
        // With nothing left to upload, the save completes at once, so no wait is needed before
        // checking.
        again.findViewById(R.id.rightTag).performClick();
        assertTrue(again.isFinishing() && dao.queryByPubId(7, 0).isEmpty());
    }
}
