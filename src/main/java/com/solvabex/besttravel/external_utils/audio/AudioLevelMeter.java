package com.solvabex.besttravel.external_utils.audio;

/**
 * The recorder screen's level meter: made when a recording starts and stopped when recording or playback ends.
 * The screen feeds it no audio and shows no level, so stopping has nothing to release.
 */
public class AudioLevelMeter {

    public void stop() {
    }
}
