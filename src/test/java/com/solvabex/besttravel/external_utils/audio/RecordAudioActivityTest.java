/*
 * Drives the audio recording screen under Robolectric. One test presses and releases the record
 * view, confirms with the complete button and reads back the 44-byte header of the returned WAV
 * file. The other replaces MediaRecorder.start with a shadow that throws, and checks that the
 * screen still opens with its timer at zero. The header checks follow the standard RIFF/WAVE
 * layout, so the sizes stored at offsets 4 and 40 must agree with the file's real length.
 */
package com.solvabex.besttravel.external_utils.audio;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.solvabex.besttravel.MediaDevice;
import com.solvabex.besttravel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordAudioActivityTest {

    @Test
    public void pressAndReleaseLeavesAWavFileThatCompleteReturns() throws Exception {
        MediaDevice.install();
        Activity activity = Robolectric.buildActivity(RecordAudioActivity.class).setup().get();
        View record = activity.findViewById(R.id.iv_audio_record);

        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advances the main looper's clock by 100 ms, so work that the press posted with a short
        // delay runs before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Real time has to pass while recording so that audio data gets written; the last
        // assertion needs a positive data size.
        Thread.sleep(300);
        record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        activity.findViewById(R.id.tv_audio_complete).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File wav = new File(shadowOf(activity).getResultIntent().getStringExtra("audio_data"));
        byte[] h = new byte[44];
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            f.readFully(h);
        }
        ByteBuffer b = ByteBuffer.wrap(h).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(h, 0, 4));
        // The RIFF size is the whole file minus the 8 bytes of the RIFF id and this size field.
        // For example, a 1044-byte file must store 1036.
        assertEquals(wav.length() - 8, b.getInt(4));
        assertEquals("WAVEfmt ", new String(h, 8, 8));
        // Audio format 1 at offset 20 is uncompressed PCM, and the sample rate is read from offset
        // 24.
        assertEquals(1, b.getShort(20));
        assertEquals(44100, b.getInt(24));
        assertEquals("data", new String(h, 36, 4));
        // The data size counts everything after a header of exactly 44 bytes. Any extra chunk
        // before the data would break both this check and the offsets above.
        assertEquals(wav.length() - 44, b.getInt(40));
        assertTrue(b.getInt(40) > 0);
    }

    /** A microphone that is denied or busy: starting a recorder fails, as MediaRecorder.start does on a device. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        /**
         * Replaces start for every MediaRecorder built while this shadow is configured by the
         * test.
         */
        @Implementation
        protected void start() {
            throw new RuntimeException("start failed.");
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void opensWhenTheMicrophoneIsBusy() {
        Activity activity = Robolectric.buildActivity(RecordAudioActivity.class).setup().get();
        // Opening must survive the failed start and leave the timer text at its zero value.
        assertEquals("00:00:00", ((TextView) activity.findViewById(R.id.tv_audio_timer)).getText().toString());
    }
}
