/*
 * A SurfaceView that plays one video at a time through Vitamio's MediaPlayer. setVideoPath drops
 * any earlier player, builds a new one with its listeners, and prepares it asynchronously;
 * playback begins from the prepared callback. opened becomes true only on the file-open info
 * event, and until then start, pause, isPlaying, position and duration do nothing or return
 * 0/false. The surface callbacks attach the display to whichever of surface and player arrives
 * later, and play-state changes are passed on to the controller.
 */
package com.solvabex.besttravel.common.view.commonVideoView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;

import java.io.IOException;

import io.vov.vitamio.MediaPlayer;

/**
 * A video view on the Vitamio player: setVideoPath opens the video and plays it once it is open; the controller is
 * told when playback starts and pauses. The listeners may be set before or after the path.
 */
public class SmartVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "SmartVideoView";

    private MediaPlayer player;
    /**
     * Set on MEDIA_INFO_FILE_OPEN_OK and cleared on release; it gates most player calls.
     */
    private boolean opened;
    /**
     * Kept so that a player created after surfaceCreated can still be given the surface.
     */
    private SurfaceHolder surface;
    private CommonItemVideoViewController controller;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public SmartVideoView(Context context) {
        this(context, null);
    }

    public SmartVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        // Releasing first keeps at most one player alive and shows the controller as paused.
        releasePlayer();
        player = new MediaPlayer(getContext());
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_FILE_OPEN_OK) {
                opened = true;
            }
            // The outer listener is read when the event fires, so it may be set before or after
            // the path. Returns false when none is set.
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        });
        // start() plays only if the file-open event has already set opened.
        player.setOnPreparedListener(mp -> start());
        player.setOnCompletionListener(mp -> {
            showPlayState(CommonItemVideoViewController.STATE_PAUSED);
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        // If the surface does not exist yet, surfaceCreated attaches it later.
        if (surface != null) {
            player.setDisplay(surface);
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Failures are only logged. The player stays set but is never opened, so start and
            // pause have no effect.
            Log.e(TAG, "cannot open " + path, e);
        }
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setMediaController(CommonItemVideoViewController controller) {
        this.controller = controller;
        // The link goes both ways so the controller's buttons can call back into this view. The
        // controller must not be null.
        controller.setPlayer(this);
    }

    public CommonItemVideoViewController getMediaController() {
        return controller;
    }

    public void start() {
        if (opened) {
            player.start();
            showPlayState(CommonItemVideoViewController.STATE_PLAYING);
        }
    }

    public void pause() {
        if (opened) {
            player.pause();
            showPlayState(CommonItemVideoViewController.STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return opened && player.isPlaying();
    }

    /**
     * Seeking needs only a player, not the file-open event.
     */
    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public long getCurrentPosition() {
        return opened ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return opened ? player.getDuration() : 0;
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
            opened = false;
            // Telling the controller it is paused also stops its progress tick.
            showPlayState(CommonItemVideoViewController.STATE_PAUSED);
        }
    }

    private void showPlayState(int state) {
        if (controller != null) {
            controller.updatePlayState(state);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the display is detached; the player and its position are kept.
        surface = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
