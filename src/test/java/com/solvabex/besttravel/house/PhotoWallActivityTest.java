/*
 * Covers the image picker over images registered through MediaImages. The wall lists every image
 * in reverse order of adding, with one album entry per folder. It returns the checked paths to
 * UploadHouseImageActivity and does not add decode threads when reopened. For ACTION_GET_CONTENT
 * it returns a single picked image as a content Uri. setUp adds three images, a and b in one
 * folder and c in another, and keeps their paths for comparison.
 */
package com.solvabex.besttravel.house;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.solvabex.besttravel.MediaImages;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.FileUtils;
import com.solvabex.besttravel.external_utils.imageselect.ui.PhotoWallActivity;
import com.solvabex.besttravel.external_utils.imageselect.ui.UploadHouseImageActivity;
import com.solvabex.besttravel.StartSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The picker over the device's images: albums, the multi-select wall back to the uploader, one pick by Uri. */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallActivityTest {
    /**
     * These are the paths returned by MediaImages.add, in the order the images were added.
     */
    private String a;
    private String b;
    private String c;

    @Before
    public void setUp() throws Exception {
        MediaImages.install();
        a = MediaImages.add("Camera", "a.jpg", 64, 48, 0x3366CC);
        b = MediaImages.add("Camera", "b.jpg", 64, 48, 0xCC6633);
        c = MediaImages.add("Screenshots", "c.jpg", 64, 48, 0x33CC66);
    }

    /**
     * Waits until the grid has an adapter, because the tests read its items right after opening.
     */
    private PhotoWallActivity open(Intent intent) throws Exception {
        PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class, intent).setup().get();
        StartSupport.waitFor(() -> ((GridView) wall.findViewById(R.id.photo_wall_grid)).getAdapter() != null);
        return wall;
    }

    @Test
    public void checkedImagesGoBackToTheUploader() throws Exception {
        // a arrives already checked through the list extra.
        PhotoWallActivity wall = open(new Intent().putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(a))));
        GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
        assertEquals(3, grid.getAdapter().getCount());
        // Item 0 is c, the last image added, so the grid order is c, b, a.
        assertEquals(c, grid.getAdapter().getItem(0));
        assertEquals(2, ((ListView) wall.findViewById(R.id.photo_wall_albums)).getAdapter().getCount());

        // Checking c after the pre-checked a gives the returned order a, then c.
        grid.getChildAt(0).findViewById(R.id.photo_wall_item_cb).performClick();
        wall.findViewById(R.id.rightTag).performClick();

        Intent back = shadowOf(wall).getNextStartedActivity();
        assertEquals(UploadHouseImageActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Code 100 is the same value that UploadHouseImageActivityTest delivers together with its
        // paths.
        assertEquals(100, back.getIntExtra("code", -1));
        assertEquals(Arrays.asList(a, c), back.getStringArrayListExtra("paths"));
    }

    @Test
    public void reopeningThePickerStartsNoMoreDecodeThreads() throws Exception {
        open(new Intent()).finish();
        // Threads from the default Executors thread factory are named pool-N-thread-M. Counting
        // them after the first open includes any pool that open created.
        long threads = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count();
        for (int i = 0; i < 3; i++) {
            open(new Intent()).finish();
        }
        // Three more opens leave the count unchanged, so a closed picker leaves no new threads
        // behind.
        assertEquals(threads, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("pool-")).count());
    }

    @Test
    public void oneImageForGetContent() throws Exception {
        PhotoWallActivity wall = open(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
        // Position 1 is b, because the wall shows c, b, a.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // FileUtils.getPath turns the returned Uri back into a file path for comparison.
        assertEquals(b, FileUtils.getPath(wall, shadowOf(wall).getResultIntent().getData()));
    }
}
