/*
 * Checks that the landscape player resumes a clip from the position passed in, and hands the
 * current position back when the screen is rotated. A VideoPlayStateEntity with a path and a start
 * position of 1500 travels in the intent. Once the main looper has drained, the player must be
 * playing near that point. The rotate button must then finish the page with RESULT_OK and an
 * entity carrying the same path and the player's current position.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solvabex.besttravel.MediaDevice;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.commonVideoView.SmartVideoView;
import com.solvabex.besttravel.common.view.commonVideoView.model.VideoPlayStateEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LandscapePlayActivityTest {

    @Test
    public void playsFromTheStoredPositionAndRotateReturnsThePosition() {
        // Must run before the activity is built, because the player is created during setup.
        MediaDevice.install();
        String clip = new File("src/test/resources/media/clip.wav").getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandscapePlayActivity.class)
                .putExtra("VideoPlayStateEntity", new VideoPlayStateEntity(clip, 1500));
        Activity activity = Robolectric.buildActivity(LandscapePlayActivity.class, intent).setup().get();
        // Runs the queued main-thread work so that preparing and seeking finish before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        SmartVideoView player = activity.findViewById(R.id.playerView);
        assertTrue(player.isPlaying());
        // Allows less than 500 of drift, because playback may have moved a little past the seek
        // point.
        assertTrue(player.getCurrentPosition() >= 1500 && player.getCurrentPosition() < 2000);

        activity.findViewById(R.id.iv_video_rotate).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        VideoPlayStateEntity state = shadowOf(activity).getResultIntent().getParcelableExtra("VideoPlayStateEntity");
        assertEquals(clip, state.getVideoPath());
        // The returned position must equal the player's own position at the moment of the click.
        assertEquals(player.getCurrentPosition(), state.getPlayPosition());
        assertTrue(activity.isFinishing());
    }
}
