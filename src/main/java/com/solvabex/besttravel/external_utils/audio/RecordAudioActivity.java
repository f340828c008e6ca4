/*
 * Runs a press-to-record screen. Holding the record button records WAV audio to a timestamped file
 * in external storage through OmRecorder, and releasing it stops. The same button then plays the
 * file back or stops playback. The button's image resource id is also stored as its view tag, and
 * that tag is the state onTouch reads to choose an action. A java.util.Timer ticks once a second
 * and posts to the UI thread, which advances the record or playback counter shown in the timer
 * text. Reset deletes the file and returns to the idle state, while complete hands the file's path
 * back to the caller.
 */
package com.solvabex.besttravel.external_utils.audio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.common.utils.PermissionUtils;
import com.solvabex.nugfo.besttravel.AwXA.FeufhHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import omrecorder.AudioChunk;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.Recorder;

/**
 * The activity implements the completion, click, touch and chunk-pulled listeners itself, so each
 * view and player registers this instance.
 */
public class RecordAudioActivity extends Activity implements
		MediaPlayer.OnCompletionListener, View.OnClickListener, View.OnTouchListener, PullTransport.OnAudioChunkPulledListener {

	private static final String TAG = RecordAudioActivity.class.getSimpleName();
	private int themeColor = Color.parseColor("#546E7A");

	/*录音相关*/
	private static final String FILE_PREFIX = "audio_";
	private static final String FILE_SUFFIX = ".wav";
	private static final String DATE_PATTERN = "yyyyMMdd_HHmmss";

	/**
	 * Stays true from startRecording until a pause or stop. It selects the record counter in
	 * updateTimer and makes isPlaying report false.
	 */
	private boolean recording;
	/**
	 * Set on ACTION_DOWN and cleared on ACTION_UP. The delayed start checks it, so a touch
	 * released within 100 ms never starts recording.
	 */
	private boolean pressed;
	/**
	 * Non-null only while a recording session is open. pauseRecording keeps it, so a later
	 * startRecording reuses it with the same file.
	 */
	private Recorder recorder;
	private AudioLevelMeter levelMeter;
	/**
	 * Used only by the microphone probe in checkMicrophonePermission.
	 */
	private MediaRecorder mediaRecorder;
	private MediaPlayer mediaPlayer;
	private Timer timer;
	/**
	 * Whole seconds counted by timer ticks. stopRecording and resetRecording set them back to
	 * zero, and startPlayback zeroes playSeconds.
	 */
	private int recordSeconds, playSeconds;//录制时长
	/**
	 * The most recently created recording file. It survives stopRecording so that playback, reset
	 * and complete can use it.
	 */
	private File outputFile;
	
	private TextView tipText, timerText;
	private LinearLayout operateLayout;
	private TextView resetButton, completeButton;
	private ImageView recordButton;
	private ImageView closeButton;


	/**
	 * Shows a toast naming a permission for each request code from 0 to 8 that PermissionUtils
	 * passes back. Any other code does nothing.
	 */
	private PermissionUtils.PermissionCallback permissionCallback = new PermissionUtils.PermissionCallback() {

		@Override
		public void onPermissionResult(int requestCode) {
			switch (requestCode) {
			/**
			 * 电话
			 */
			case 2:
				Toast.makeText(RecordAudioActivity.this,
						"Result Permission Grant CODE_READ_PHONE_STATE",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(RecordAudioActivity.this,
						"Result Permission Grant CODE_CALL_PHONE",
						Toast.LENGTH_SHORT).show();
				break;
				/**录音*/
			case 0:
				Toast.makeText(RecordAudioActivity.this,
						"Result Permission Grant CODE_RECORD_AUDIO",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(RecordAudioActivity.this,
						"Result Permission Grant CODE_GET_ACCOUNTS",
						Toast.LENGTH_SHORT).show();
				break;
				/**照相*/
			case 4:
				Toast.makeText(RecordAudioActivity.this,
						"Result Permission Grant CODE_CAMERA",
						Toast.LENGTH_SHORT).show();
				break;
				/**定位*/
			case 5:
				Toast.makeText(RecordAudioActivity.this,
						"Result Permission Grant CODE_ACCESS_FINE_LOCATION",
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				Toast.makeText(RecordAudioActivity.this,
						"Result Permission Grant CODE_ACCESS_COARSE_LOCATION",
						Toast.LENGTH_SHORT).show();
				break;
				/**sdcard*/
			case 7:
				Toast.makeText(RecordAudioActivity.this,
						"Result Permission Grant CODE_READ_EXTERNAL_STORAGE",
						Toast.LENGTH_SHORT).show();
				break;

			case 8:
				Toast.makeText(RecordAudioActivity.this,
						"Result Permission Grant CODE_WRITE_EXTERNAL_STORAGE",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_record_audio);

		tipText = (TextView) findViewById(R.id.tv_audio_tip);
		timerText = (TextView) findViewById(R.id.tv_audio_timer);
		recordButton = (ImageView) findViewById(R.id.iv_audio_record);
		timerText = (TextView) findViewById(R.id.tv_audio_timer);

		operateLayout = (LinearLayout) findViewById(R.id.ll_audio_operate);
		completeButton = (TextView) findViewById(R.id.tv_audio_complete);
		resetButton = (TextView) findViewById(R.id.tv_audio_reset);
		closeButton = (ImageView) findViewById(R.id.iv_audio_close);

		recordButton.setOnTouchListener(this);
		completeButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// Starts in the idle state, with the operate row hidden, the tip shown and the timer at
		// zero.
		operateLayout.setVisibility(View.INVISIBLE);
		tipText.setVisibility(View.VISIBLE);
		timerText.setText("00:00:00");

		recordButton.setImageResource(R.mipmap.icon_audio_press_start);
		// onTouch reads this tag, not the drawable, so each setImageResource in this class is
		// paired with a matching setTag.
		recordButton.setTag(R.mipmap.icon_audio_press_start);

		// Runtime permissions exist only from API 23, so the probe runs only on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			checkMicrophonePermission();
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the default back behaviour of finishing is replaced by this
		// call.
		FeufhHandler.d(RecordAudioActivity.this,2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any open recorder and cancels the timer, so no tick posts to a destroyed
		// activity.
		stopRecording();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.d(TAG, "onPause");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 申请权限  系统回调监听接口 回掉onRequestPermissionsResult 里 激活具体某一个编码的权限 比如是否允许录音 CODE_RECORD_AUDIO 对应 ， PermissionUtils定义的 值为0，1 ....
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		LogUtils.d(TAG, "requestCode=" + requestCode + ",permissions[]=" + permissions + ",grantResults=" + grantResults);
		PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
	}

	/**
	 * 开始录音
	 */
	private void startRecording() {
		recording = true;

		recordButton.setImageResource(R.mipmap.icon_audio_press_release);
		recordButton.setTag(R.mipmap.icon_audio_press_release);

		tipText.setVisibility(View.VISIBLE);
		tipText.setText(getString(R.string.audio_release_record));
		operateLayout.setVisibility(View.INVISIBLE);

		levelMeter = new AudioLevelMeter();
		// If a paused recorder is still held, it is started again and the file and timer text are
		// kept. Otherwise a new file and recorder are made and the display is reset.
		if (recorder == null) {
			timerText.setText("00:00:00");
			//设置输出文件
			outputFile = createOutputFile();

			// Audio comes from AudioUtils.getAudioSource() through a default PullTransport, and
			// each pulled chunk is reported to onAudioChunkPulled.
			recorder = OmRecorder.wav(  new PullTransport.Default(AudioUtils.getAudioSource(), this), outputFile);//wav格式
		}
		// 开始录音
		recorder.startRecording();

		// recordSeconds is not reset here, so a resumed session keeps counting from its previous
		// value.
		startTimer();
	}

	/**
	 * 暂停录制
	 */
	private void pauseRecording() {
		// Only the ticking and the level meter stop. recorder and recordSeconds are kept so a
		// later start can continue.
		recording = false;
		if (levelMeter != null) {
			levelMeter.stop();
		}
		if (recorder != null) {
			recorder.pauseRecording();
		}
		stopTimer();
	}
	/**
	 * 结束录制
	 */
	private void stopRecording() {
		// Switches to the playback state: the play tag makes the next press play the file, and the
		// reset and complete row appears.
		recordButton.setImageResource(R.mipmap.icon_audio_play);
		recordButton.setTag(R.mipmap.icon_audio_play);
		operateLayout.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.INVISIBLE);
		if (levelMeter != null) {
			levelMeter.stop();
		}
		// The timer text keeps showing the final duration until playback or reset rewrites it.
		recordSeconds = 0;
		if (recorder != null) {
			recorder.stopRecording();
			// A null recorder makes the next startRecording create a new file.
			recorder = null;
		}
		recording = false;
		stopTimer();
	}

	/**
	 * 开始播放
	 */
	private void startPlayback() {
		try {
			if (outputFile != null) {

				// Any earlier player is released before a new one is built, so each play starts
				// the file from its beginning.
				if (mediaPlayer != null) {
					mediaPlayer.release();
				}
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setDataSource(outputFile.getAbsolutePath());
				// prepare() blocks the caller. A missing or unreadable file throws here and is
				// caught below before the button image changes.
				mediaPlayer.prepare();
				mediaPlayer.start();
				timerText.setText("00:00:00");

				recordButton.setImageResource(R.mipmap.icon_audio_pause);
				recordButton.setTag(R.mipmap.icon_audio_pause);
				playSeconds = 0;
				// On completion, stopPlayback returns the button to the play image.
				mediaPlayer.setOnCompletionListener(this);

				startTimer();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 结束播放
	 */
	private void stopPlayback() {
		recordButton.setImageResource(R.mipmap.icon_audio_play);
		recordButton.setTag(R.mipmap.icon_audio_play);
		if (levelMeter != null) {
			levelMeter.stop();
		}
		if (mediaPlayer != null) {
			try {
				// stop then reset returns the player to its idle state without releasing it.
				// Errors from a player in the wrong state are ignored.
				mediaPlayer.stop();
				mediaPlayer.reset();
			} catch (Exception e) {
			}
		}
		stopTimer();
	}

	private boolean isPlaying() {
		try {
			// Reports false while recording. MediaPlayer.isPlaying can throw
			// IllegalStateException, and that is also treated as not playing.
			return mediaPlayer != null && mediaPlayer.isPlaying() && !recording;
		} catch (Exception e) {
			return false;
		}
	}

	private void startTimer() {
		// Cancelling any earlier timer first keeps a single timer running, so a counter advances
		// once per second.
		stopTimer();
		timer = new Timer();
		// The first tick fires after one second, so the display counts whole seconds.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				updateTimer();
			}
		}, 1000, 1000);
	}

	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	private void updateTimer() {
		// Timer tasks run on the timer's own thread, so counter updates and setText are posted to
		// the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Recording takes precedence over playback. For example, after three ticks while
				// recording, recordSeconds is 3 and formatTime receives 3. A tick when neither is
				// active changes nothing.
				if (recording) {
					recordSeconds++;
					timerText.setText(AudioUtils.formatTime(recordSeconds));
				} else if (isPlaying()) {
					playSeconds++;
					timerText.setText(AudioUtils.formatTime(playSeconds));
				}
			}
		});
	}

	//创建一个name的文件在SDCard中，用来存储录制的声音。
	private File createOutputFile() {
		// The name is "audio_" plus the local time as yyyyMMdd_HHmmss plus ".wav" in the external
		// storage root, so two starts within the same second give the same name.
		String timestamp = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(new Date());
		String fileName = Environment.getExternalStorageDirectory()
				+ File.separator + FILE_PREFIX + timestamp + FILE_SUFFIX;
		return new File(fileName);
	}

	/**
	 * 检查录音权限
	 */
	private void checkMicrophonePermission() {
		// Starts a real MPEG-4/AAC recording into a cache file that is deleted afterwards, sums 8
		// amplitude samples taken 20 ms apart (about 160 ms), and treats a sum of 0 as no
		// microphone permission. The result is only logged.
		final File probeFile = new File(getCacheDir(), "audio_probe.m4a");
		mediaRecorder = new MediaRecorder();
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mediaRecorder.setOutputFile(probeFile.getAbsolutePath());
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			// A denied or busy microphone fails here; with no recording there is nothing to sample.
			e.printStackTrace();
			mediaRecorder.release();
			probeFile.delete();
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {

				int SPACE = 20;// 间隔取样时间20ms
				int voice = 0, sumamplitude = 0;
				for (int i = 0; i < 8; i++) {

					try {
						Thread.sleep(SPACE);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// getMaxAmplitude returns the peak since its previous call, so the eight reads
					// cover successive windows of about 20 ms each.
					sumamplitude += mediaRecorder.getMaxAmplitude();
				}
				voice = sumamplitude;

				// 振幅总和为0说明录音权限未开启
				if (voice == 0) {
					LogUtils.d(TAG, "未开启权限");
				} else {
					LogUtils.d(TAG, "权限已开启");
				}
				if (mediaRecorder != null) {
					mediaRecorder.release();
				}
				probeFile.delete();
			}
		}).start();
	}

	/**点击开始按钮，开始录制*/
	public void requestStartRecording() {
		// Starts after a 100 ms delay rather than on the touch itself, and only while the button is
		// still held.
		AudioUtils.runDelayed(100, new Runnable() {
			@Override
			public void run() {
				if (pressed) {
					startRecording();
				}
			}
		});


	}

	/** 暂停 开始播放*/
	public void togglePlayback() {
		// The choice is made after the delay, using the player's state at that moment rather than
		// the tag that triggered the touch.
		AudioUtils.runDelayed(100, new Runnable() {
			@Override
			public void run() {
				if (isPlaying()) {
					stopPlayback();
				} else {
					startPlayback();
				}
			}
		});
	}

	/**
	 * 重新录制
	 */
	public void resetRecording() {
		// An active recording is stopped first; if there is none, active playback is stopped.
		if (recording) {
			stopRecording();
		} else if (isPlaying()) {
			stopPlayback();
		} else {
			levelMeter = new AudioLevelMeter();
			if (levelMeter != null) {
				levelMeter.stop();
			}
		}
		// Afterwards the screen matches the idle state from onCreate, with the press-to-record tip
		// shown.
		operateLayout.setVisibility(View.INVISIBLE);
		tipText.setVisibility(View.VISIBLE);
		tipText.setText(getString(R.string.audio_press_record));
		recordButton.setImageResource(R.mipmap.icon_audio_press_start);
		recordButton.setTag(R.mipmap.icon_audio_press_start);
		timerText.setText("00:00:00");
		recordSeconds = 0;
		playSeconds = 0;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtils.d("", "onCompletion");
		stopPlayback();
	}

	@Override
	public void onAudioChunkPulled(AudioChunk audioChunk) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_audio_close:
				finish();
				break;

			case R.id.tv_audio_reset:
				// Removes the recorded file from storage before the UI resets.
				if (outputFile != null && outputFile.exists()) {
					outputFile.delete();
				}
				resetRecording();
				break;

			case R.id.tv_audio_complete:
				// 发送带参数的数据到上一个activity
				Intent data = new Intent();
				// The caller receives the absolute path, or null if no recording was started in
				// this activity.
				data.putExtra("audio_data",
						outputFile != null ? outputFile.getAbsolutePath() : null);
				setResult(RESULT_OK, data);
				finish();
				break;

			default:
				break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The tag decides the action. Press_start begins a delayed recording, play or pause
		// toggles playback, and press_release is acted on only at ACTION_UP.
		int resId = (int) recordButton.getTag();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressed = true;
				if (v.getId() == R.id.iv_audio_record) {

					LogUtils.d(TAG, "MotionEvent.ACTION_DOWN");
					if (resId == R.mipmap.icon_audio_press_start
							&& !recording) {
						LogUtils.d(TAG, "MotionEvent.ACTION_DOWN--toggleRecording");
						requestStartRecording();
					} else if (resId == R.mipmap.icon_audio_play) {
						LogUtils.d(TAG,"MotionEvent.ACTION_DOWN--togglePlaying-comming_record_play");
						togglePlayback();
					} else if (resId == R.mipmap.icon_audio_pause) {
						LogUtils.d(TAG, "MotionEvent.ACTION_DOWN--togglePlaying-pause");
						togglePlayback();
					}

				}

				break;
			case MotionEvent.ACTION_UP:
				pressed = false;
				if (v.getId() == R.id.iv_audio_record) {
					LogUtils.d(TAG, "MotionEvent.ACTION_UP");

					//当前点击的按钮执行释放动作
					if (resId == R.mipmap.icon_audio_press_release
							&& recording) {
						LogUtils.d(TAG, "MotionEvent.ACTION_UP--stopRecording");
						stopRecording();
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture leaves pressed and recording unchanged.
				LogUtils.d(TAG, "MotionEvent.ACTION_CANCEL");
				break;
			default:
				LogUtils.d(TAG, "MotionEvent.default");
				break;
		}
		// Consuming every event, including ACTION_DOWN, keeps the button receiving the matching
		// ACTION_UP.
		return true;
	}

	/**
	 * Stops any recording and finishes with RESULT_OK but no intent data, unlike the complete
	 * button, which returns the path.
	 */
	private void finishWithResult() {
		stopRecording();
		setResult(Activity.RESULT_OK);
		finish();
	}
}
