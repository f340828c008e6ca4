/*
 * Plays one video full screen and hands its playback position back to the caller. setupPlayer
 * reads a VideoPlayStateEntity from the launching intent, points the player at its path and, once
 * the file opens, seeks to the stored position. When the controller asks to go back to the small
 * view, returnPlayState writes the current position into that entity and finishes with RESULT_OK.
 * Reaching the end of the video finishes without setting a result. An info listener also pauses
 * playback while buffering and resumes it afterwards.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import android.content.Intent;
import android.os.Parcelable;

import util.AppLogger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.commonVideoView.SmartVideoView;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;
import com.solvabex.besttravel.common.view.commonVideoView.model.VideoPlayStateEntity;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.jakewharton.rxbinding.view.RxView;

import io.vov.vitamio.MediaPlayer;

import rx.functions.Action1;

import java.util.concurrent.TimeUnit;

/**
 * 横屏播放的页面
 */
public class LandscapePlayActivity extends AppBaseActivity {
    /**
     * Request code offered to callers that start this screen for a result.
     */
    public static final int REQUEST_CODE_PLAY = 10;

    private VideoPlayStateEntity playState;
    /**
     * True only while playback is paused because of buffering rather than by the user.
     */
    private boolean pausedForBuffering;

    @BindView(R.id.common_video_controller)
    CommonItemVideoViewController commonVideoController;
    @BindView(R.id.playerView)
    SmartVideoView playerView;

    /**
     * 从intent中读取播放物体
     */
    private VideoPlayStateEntity readPlayStateFromIntent() {
        // A missing extra, or one of another type, leaves playState as it was, which is null on a
        // first call.
        Parcelable p = getIntent().getParcelableExtra("VideoPlayStateEntity");
        if (p != null) {
            if (p instanceof VideoPlayStateEntity) {
                playState = (VideoPlayStateEntity) p;
            }
        }
        return playState;
    }

    /**
     * 返回播放的数据
     */
    private void returnPlayState() {
        Intent data = new Intent();
        if (playState != null) {
            // The current position is written in before sending so the caller can go on from where
            // full-screen playback stopped; without a state the result carries an empty intent.
            playState.setPlayPosition(playerView.getCurrentPosition());
            data.putExtra("VideoPlayStateEntity", playState);
        }
        AppLogger.debug(String.valueOf(playState));
        //状态返回
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_landscape_mode_layout;
    }

    @Override
    protected void setupPlayer() {
        // Without a state nothing is set up. infoListener is attached only on this path, after
        // playState is known to be non-null, and MEDIA_INFO_FILE_OPEN_OK reads it.
        if (readPlayStateFromIntent() != null) {
            //1.开始设置数据
            playerView.setVideoPath(playState.getVideoPath());
            //2.设置一些监听
            playerView.setOnInfoListener(infoListener);
            //3.初始化控制器
            playerView.setMediaController(commonVideoController);
            commonVideoController.setupController();
        }
    }

    /**
     * 设置各种监听
     */
    @Override
    protected void setupListeners() {
        // throttleFirst keeps only the first tap in each 400 ms window, so a quick double tap
        // toggles play state once, not twice.
        RxView.clicks(playerView).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                playerView.getMediaController().updatePlayState(CommonItemVideoViewController.STATE_TOGGLE);
            }
        });
        playerView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // No setResult here, so the caller receives RESULT_CANCELED with no data, which is
                // the Android default, unless a result was set earlier.
                finish();
            }
        });
        //全屏和小屏切换的监听
        commonVideoController.setRotatePlayListener(new CommonItemVideoViewController.RotatePlayListener() {
            @Override
            public void onRotatePlay() {
                //来这个类，说明视频需要切换到小屏幕
                returnPlayState();
            }
        });
    }

    private MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START://缓冲开始，视频卡住
                    // Pause only if playing, so buffering while already paused does not change
                    // state. BUFFERING_END below starts again only what buffering paused.
                    if (mp.isPlaying()) {
                        AppLogger.info("=======loading...............");
                        mp.pause();
                        pausedForBuffering = true;
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END://缓冲结束，视频开始走
                    if (pausedForBuffering) {
                        pausedForBuffering = false;
                        mp.start();
                    }
                    break;
                case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED://当前的下载速度
                    AppLogger.info("当前网速:" + extra + "kb/s");
                    break;
                case MediaPlayer.MEDIA_INFO_FILE_OPEN_OK://视频已经打开，恢复播放进度
                    AppLogger.info("视频已经打开" + playState.getPlayPosition());
                    // A stored position of 0 or less means start from the beginning, so no seek is
                    // made.
                    if (playState.getPlayPosition() > 0) {
                        playerView.seekTo(playState.getPlayPosition());
                    }
                    break;
            }
            return false;
        }
    };

    @Override
    protected void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released however the screen closes: back from the controller, end of the
        // video, or the system.
        if (playerView != null) {
            playerView.releasePlayer();
        }
        AppLogger.verbose("onDestroy");
    }

}
