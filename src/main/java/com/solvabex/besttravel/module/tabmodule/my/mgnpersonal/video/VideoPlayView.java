/*
 * Embeds an ijk media player in a surface-backed frame with a controller bar, and tracks two
 * states side by side: the requested videoStatus and the player's actual playerState. play builds
 * a fresh player and starts preparing it asynchronously, and each of its callbacks first checks
 * that the player is still the current one. onPrepared starts playback only if the request is
 * still PLAYING. While the player is PLAYING, a main-looper handler reposts progressUpdate every
 * 500 ms to refresh the seek bar and the time text. The surface callbacks attach and detach the
 * display as the surface comes and goes, so play or resume may run before a surface exists.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solvabex.besttravel.R;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The inline video player that screens move between list rows and a full-screen frame: a surface over an ijk
 * player and a controller bar (play/pause, progress, time).
 * getVideoStatus() is what the view is asked to do (after play it is PLAYING at once, while the player is still
 * preparing); getPlayerState() is where the player is. Both use the STATE_ values; stop() returns both to IDLE.
 */
public class VideoPlayView extends FrameLayout {

    /**
     * The numeric order matters: updateProgress and the seek listener treat any value at or above
     * PREPARED (2) as having a position and duration. PREPARED, PLAYING, PAUSED and COMPLETED pass
     * that test, while ERROR (-1), IDLE and PREPARING do not.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    /**
     * Called only for the current player, after both states are set to COMPLETED and the button
     * shows play again.
     */
    public interface CompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    /**
     * Bound to the main looper, so progressUpdate always runs where it may touch the seek bar and
     * the text views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View controller;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    /**
     * Null until surfaceCreated and again after surfaceDestroyed; play and resume attach the
     * player only when it is set, otherwise surfaceCreated attaches it later.
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Replaced by each play and cleared by releasePlayer before release; the prepared, completion
     * and error callbacks compare their argument with this field to drop events from an older
     * instance.
     */
    private IMediaPlayer player;
    private CompletionListener completionListener;
    private int videoStatus = STATE_IDLE;
    private int playerState = STATE_IDLE;

    /**
     * Refreshes once, then reposts itself only while playerState is PLAYING; pause, completion,
     * error and releasePlayer also remove it, so the loop ends in each of those cases.
     */
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (playerState == STATE_PLAYING) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this frame and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_video_play, this, true);
        controller = findViewById(R.id.video_controller);
        playButton = (ImageView) findViewById(R.id.video_play_pause);
        seekBar = (SeekBar) findViewById(R.id.video_seek);
        timeText = (TextView) findViewById(R.id.video_time);
        ((SurfaceView) findViewById(R.id.video_surface)).getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Remembers the holder and hands it to a live player, so a video started before
                // the surface existed, or a view moved to a new parent, gets its picture.
                surfaceHolder = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // The player drops the display so it no longer draws to a surface that is gone;
                // playback itself is not stopped here.
                surfaceHolder = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only toggles between PLAYING and PAUSED; with videoStatus IDLE,
                // COMPLETED or ERROR a click does nothing, and only play(url) starts again.
                if (videoStatus == STATE_PLAYING) {
                    pause();
                } else if (videoStatus == STATE_PAUSED) {
                    // Set before resume because resume starts the player only when videoStatus is
                    // PLAYING; if the player is still preparing, onPrepared starts it instead.
                    videoStatus = STATE_PLAYING;
                    resume();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Seeks only on user drags and once prepared. The progress is in milliseconds
                // because the bar's max is the duration in milliseconds.
                if (fromUser && player != null && playerState >= STATE_PREPARED) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        // Starts the bar as before a first play: play icon, zero progress and 00:00/00:00.
        resetController();
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    /** Plays the video at url (a path or an http url) from the start, dropping what played before. */
    public void play(String url) {
        // releasePlayer clears the field first, so any late callback from the previous player
        // fails its p != player check.
        releasePlayer();
        resetController();
        videoStatus = STATE_PLAYING;
        playerState = STATE_PREPARING;
        final IMediaPlayer mp = new IjkMediaPlayer();
        player = mp;
        mp.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer p) {
                if (p != player) {
                    return;
                }
                playerState = STATE_PREPARED;
                // A negative duration is clamped to 0; for example, 95000 ms gives a bar max of
                // 95000.
                seekBar.setMax((int) Math.max(0, p.getDuration()));
                // If pause ran during preparation, videoStatus is PAUSED and the player stays
                // PREPARED; a later click sets PLAYING and resume starts it.
                if (videoStatus == STATE_PLAYING) {
                    startPlayer();
                }
                // Runs whether or not playback started, so a paused-while-preparing video still
                // shows its position and full length.
                updateProgress();
            }
        });
        mp.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer p) {
                if (p != player) {
                    return;
                }
                playerState = STATE_COMPLETED;
                videoStatus = STATE_COMPLETED;
                handler.removeCallbacks(progressUpdate);
                playButton.setImageResource(R.drawable.video_play);
                if (completionListener != null) {
                    completionListener.onCompletion(p);
                }
            }
        });
        mp.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer p, int what, int extra) {
                // Only the current player changes state; for any player the return of true marks
                // the error as handled.
                if (p == player) {
                    playerState = STATE_ERROR;
                    videoStatus = STATE_ERROR;
                    handler.removeCallbacks(progressUpdate);
                    playButton.setImageResource(R.drawable.video_play);
                }
                return true;
            }
        });
        try {
            if (surfaceHolder != null) {
                mp.setDisplay(surfaceHolder);
            }
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (Exception e) {
            // A failure in setDataSource or prepareAsync sets both states to ERROR at once; the
            // player stays in the field until the next play or stop releases it.
            playerState = STATE_ERROR;
            videoStatus = STATE_ERROR;
        }
        playButton.setImageResource(R.drawable.video_pause);
    }

    public void pause() {
        // player.pause is called only when playerState is PLAYING. A player that is still
        // preparing is left alone, but videoStatus still turns PAUSED, so onPrepared will not
        // start it.
        if (player != null && playerState == STATE_PLAYING) {
            player.pause();
            playerState = STATE_PAUSED;
        }
        if (videoStatus == STATE_PLAYING) {
            videoStatus = STATE_PAUSED;
        }
        handler.removeCallbacks(progressUpdate);
        playButton.setImageResource(R.drawable.video_play);
    }

    /**
     * After the view was moved to another parent: shows the picture on the new surface and goes on playing if it
     * was playing (a paused video stays paused).
     */
    public void resume() {
        if (player == null) {
            return;
        }
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        // Starts only from PREPARED or PAUSED; PREPARING is left to onPrepared, and COMPLETED or
        // ERROR start nothing.
        if (videoStatus == STATE_PLAYING && (playerState == STATE_PREPARED || playerState == STATE_PAUSED)) {
            startPlayer();
        }
        updateProgress();
    }

    /** Stops playback and frees the player; both states return to IDLE. */
    public void stop() {
        releasePlayer();
        videoStatus = STATE_IDLE;
        playerState = STATE_IDLE;
        playButton.setImageResource(R.drawable.video_play);
    }

    /** Frees the player and the progress updates for good (the screen is closing). */
    public void release() {
        stop();
        // Passing null removes every pending post on this handler, not only progressUpdate.
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        // True only when both the tracked state and the player's own report agree.
        return player != null && playerState == STATE_PLAYING && player.isPlaying();
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public int getPlayerState() {
        return playerState;
    }

    public void setShowController(boolean show) {
        controller.setVisibility(show ? VISIBLE : GONE);
    }

    /** The controller as before a first play: play button, progress and time at 0. */
    public void resetController() {
        handler.removeCallbacks(progressUpdate);
        playButton.setImageResource(R.drawable.video_play);
        seekBar.setProgress(0);
        timeText.setText(format(0) + "/" + format(0));
    }

    /**
     * Removing before posting keeps a single progress loop when startPlayer runs again, for
     * example from resume.
     */
    private void startPlayer() {
        player.start();
        playerState = STATE_PLAYING;
        playButton.setImageResource(R.drawable.video_pause);
        handler.removeCallbacks(progressUpdate);
        handler.post(progressUpdate);
    }

    private void releasePlayer() {
        handler.removeCallbacks(progressUpdate);
        if (player != null) {
            IMediaPlayer old = player;
            // The field is cleared before teardown, so callbacks raised during stop or release
            // match no current player.
            player = null;
            try {
                // stop is called only in states where the player was prepared; an idle, preparing
                // or failed player is only released. An IllegalStateException is swallowed so that
                // release still runs.
                if (playerState == STATE_PLAYING || playerState == STATE_PAUSED || playerState == STATE_PREPARED
                        || playerState == STATE_COMPLETED) {
                    old.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            old.release();
        }
    }

    private void updateProgress() {
        // Position and duration are not read before the player is prepared.
        if (player == null || playerState < STATE_PREPARED) {
            return;
        }
        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        seekBar.setMax((int) Math.max(0, duration));
        seekBar.setProgress((int) position);
        timeText.setText(format(position) + "/" + format(duration));
    }

    private static String format(long millis) {
        // Negative values show as 0 and minutes do not wrap at 60: 3725000 ms gives 3725 s, which
        // shows as 62:05.
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
