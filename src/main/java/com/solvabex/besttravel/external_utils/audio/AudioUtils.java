package com.solvabex.besttravel.external_utils.audio;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

import omrecorder.AudioSource;

/** Helpers of the recorder screen: the microphone settings, the timer text and delayed work on the main thread. */
public class AudioUtils {

    /** The microphone, 16-bit mono PCM at 44.1 kHz. */
    public static AudioSource getAudioSource() {
        return new AudioSource(MediaRecorder.AudioSource.MIC, AudioFormat.ENCODING_PCM_16BIT,
                AudioFormat.CHANNEL_IN_MONO, 44100);
    }

    /** Seconds as HH:mm:ss (1 → 00:00:01). */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Runs the task on the main thread after the delay. */
    public static void runDelayed(long delayMillis, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
