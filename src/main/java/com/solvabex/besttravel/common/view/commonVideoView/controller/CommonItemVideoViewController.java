/*
 * A horizontal bar with a play/pause button, a time text, a seek bar and a rotate button that
 * drives a SmartVideoView. The video view links itself through setPlayer, and setupController must
 * be called after that, because its listeners and initial state read the player. updatePlayState
 * swaps the play icon and starts or stops a one-second tick that refreshes the time and seek bar
 * while the video plays. STATE_TOGGLE only flips the bar's visibility. Taps on the rotate button
 * go to the RotatePlayListener.
 */
package com.solvabex.besttravel.common.view.commonVideoView.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.commonVideoView.SmartVideoView;

import java.util.Locale;

/**
 * The control bar over a SmartVideoView: play/pause, the time played of the whole, a seek bar and the rotate button
 * (full screen ↔ small player). updatePlayState: STATE_PLAYING, STATE_PAUSED, STATE_TOGGLE (a tap on the video shows or
 * hides the bar).
 */
public class CommonItemVideoViewController extends LinearLayout {
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_TOGGLE = 3;

    public interface RotatePlayListener {
        void onRotatePlay();
    }

    private final ImageView playButton;
    private final TextView timeText;
    private final SeekBar progressBar;
    private final ImageView rotateButton;
    private SmartVideoView player;
    private RotatePlayListener rotatePlayListener;

    /**
     * Refreshes the progress, then reposts itself every 1000 ms only while the video plays, so it
     * stops on its own after a pause or at the end.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (player != null && player.isPlaying()) {
                postDelayed(this, 1000);
            }
        }
    };

    public CommonItemVideoViewController(Context context) {
        this(context, null);
    }

    public CommonItemVideoViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Half-transparent black: alpha 0x80 of 0xFF.
        setBackgroundColor(0x80000000);
        // Inflates the children into this layout; the four lookups below need those ids in it.
        inflate(context, R.layout.layout_common_video_controller, this);
        playButton = (ImageView) findViewById(R.id.iv_video_play);
        timeText = (TextView) findViewById(R.id.tv_video_time);
        progressBar = (SeekBar) findViewById(R.id.sb_video_progress);
        rotateButton = (ImageView) findViewById(R.id.iv_video_rotate);
    }

    /** The player this bar controls (SmartVideoView.setMediaController sets it). */
    public void setPlayer(SmartVideoView player) {
        this.player = player;
    }

    /**
     * Needs the player already set: the last line and every listener use it without a null check.
     */
    public void setupController() {
        playButton.setOnClickListener(v -> {
            // The view's start and pause call updatePlayState back, and that swaps the icon.
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        });
        rotateButton.setOnClickListener(v -> {
            if (rotatePlayListener != null) {
                rotatePlayListener.onRotatePlay();
            }
        });
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. Progress set by showProgress arrives with fromUser false,
                // so it never seeks back.
                if (fromUser) {
                    player.seekTo(progress);
                    showProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        updatePlayState(player.isPlaying() ? STATE_PLAYING : STATE_PAUSED);
    }

    public void updatePlayState(int state) {
        switch (state) {
            case STATE_PLAYING:
                playButton.setImageResource(R.mipmap.icon_video_pause);
                playButton.setContentDescription(getContext().getString(R.string.video_pause));
                // Removing before posting keeps a single tick queued when PLAYING arrives twice.
                removeCallbacks(tick);
                post(tick);
                break;
            case STATE_PAUSED:
                playButton.setImageResource(R.mipmap.icon_video_play);
                playButton.setContentDescription(getContext().getString(R.string.video_play));
                removeCallbacks(tick);
                showProgress();
                break;
            case STATE_TOGGLE:
                setVisibility(getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
                break;
        }
    }

    public void setRotatePlayListener(RotatePlayListener listener) {
        rotatePlayListener = listener;
    }

    private void showProgress() {
        long position = player == null ? 0 : player.getCurrentPosition();
        long duration = player == null ? 0 : player.getDuration();
        // The seek bar works in milliseconds: max is the duration and progress is the position.
        // Both are 0 until the video opens.
        progressBar.setMax((int) duration);
        progressBar.setProgress((int) position);
        timeText.setText(format(position) + " / " + format(duration));
    }

    /**
     * Example: 125000 ms gives 125 s, shown as "02:05". Minutes are never split into hours, so
     * 3725000 ms shows "62:05".
     */
    private static String format(long millis) {
        long s = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick so a detached bar does not keep rescheduling itself.
        removeCallbacks(tick);
    }
}
