/*
 * Shows a read-only preview of a personal profile built from intent extras: a header with a photo
 * pager, avatar, name, occupation, two label groups, age text, city and a voice clip, followed by
 * list rows for the first video, a description and any further videos. initViews creates the video
 * player and the list, whose inflated header supplies every header field. initData then reads the
 * extras and passes them to fillData, which fills the header and builds the list rows. One
 * VideoPlayView is shared by all rows: a tap moves it into a row, scrolling that row away stops
 * it, and orientation changes move it between the row and a full-screen layout, with videoPosition
 * recording which row holds it. A single MediaPlayer plays the first voice clip, prepared on a
 * background thread, and the voicePreparing flag gates taps while it prepares.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.AppLogger;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.MyLabel;
import com.solvabex.besttravel.common.view.RoundImageView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.MgnUserInfoDetail.Data.AudioList;
import com.solvabex.besttravel.module.bean.MgnUserInfoDetail.Data.PicList;
import com.solvabex.besttravel.module.bean.MgnUserInfoDetail.Data.VideoList;
import com.solvabex.besttravel.module.bean.MgnUserInfoDetail.Des;
import com.solvabex.besttravel.module.bean.MgnUserInfoDetail.Header;
import com.solvabex.besttravel.module.bean.MgnUserInfoDetail.Title;
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonCityBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.PreViewMgnPersonMvAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.OnItemClickListener;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.LabelSelector.InputLabel;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.ZalviZaModelImpl.DataBean;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenSelector;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.video.VideoPlayView;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Class Note: 个人资料预览界面
 */
public class PreViewMgnPersonActivity extends AppBaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Created once in initViews and moved between list rows and the full-screen layout. onDestroy
	 * sets it to null, and every listener below returns early when it is null.
	 */
	private VideoPlayView videoPlayView;
	/**
	 * Adapter position of the row holding the player, or -1 when no row does. A row tap sets it;
	 * restoreVideoCover clears it, and so does that row scrolling away.
	 */
	private int videoPosition = -1;
	/**
	 * Holds the player only in landscape; setVideoVisibility fills or empties it.
	 */
	private FrameLayout fullScreenLayout;
	private PreViewMgnPersonMvAdapter mvAdapter;
	/**
	 * The adapter attached to the list; it carries the header view and the rows built by fillData.
	 */
	private PreViewMgnPersonMvAdapter listAdapter;
	private MediaPlayer mediaPlayer;
	/**
	 * Set while the clip prepares; voice taps are ignored until onPrepared, onPause or a failed
	 * prepare clears it. Static, so the value is shared by every instance of this activity.
	 */
	private static boolean voicePreparing = false;
	/**
	 * Thumbnail URLs, kept in the same order as imageViews, so index i in both lists refers to one
	 * picture.
	 */
	private ArrayList<String> imagePaths;
	private List<View> imageViews;
	private ImgViewPagerAdapter imagePagerAdapter;
	private TextView userName;
	private TextView occupationText;
	private RoundImageView userAvatar;
	/**
	 * Path of the first voice clip, kept so later taps on the voice area can play it again.
	 */
	private String audioPath;
	private TextView messageText;
	private MyLabel labelLayout;
	private MyLabel jobLabelLayout;
	private TextView cityText;
	private TextView lineText;
	private TextView rightTagText;
	/**
	 * Taken from the voice view's background in onPrepared, so it is null until a clip has
	 * prepared.
	 */
	private AnimationDrawable voiceAnimation;
	private TextView secondsText;
	private View voiceView;
	private ImageOptions imageOptions;
	private ImageView imageView;
	private ViewPager imagePager;
	private LinearLayout voiceLayout;
	private UserUtil userUtil;
	private ImageView gobackIcon;
	private TextView titleText;
	private RecyclerView recyclerView;
	private View headView;

	/**
	 * 1：竖屏，移除全屏布局中的视频；2：横屏，将视频加入全屏布局
	 */
	private void setVideoVisibility(int type, VideoPlayView videoPlayView) {
		// Type 1 ignores the view argument and only empties and hides the layout. Type 2 needs a
		// view with no parent, which is why onLandscape detaches it first. Any other type does
		// nothing.
		if (type == 1) {
			fullScreenLayout.setVisibility(View.GONE);
			fullScreenLayout.removeAllViews();
		} else if (type == 2) {
			fullScreenLayout.addView(videoPlayView);
			fullScreenLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * reattachVideoToItem uses it to check whether the row holding the player is on screen.
	 */
	private LinearLayoutManager layoutManager;

	/**
	 * Fills the header views and builds the list rows from the preview extras. Any list argument
	 * that is null or empty is skipped, along with its section.
	 */
	private void fillData(
					List<PicList> picLis,
					List<AudioList> audioList, List<VideoList> videoList,
					ArrayList<InputLabel> mLabels,
					ArrayList<DataBean.C_DataBean.CC_DataBean> mGetLabelsBean,
					String birthday, String desc, MgnPersonCityBean curCityBean,
					ArrayList<BelnoFenSelector.InputLabel> mPosLabels,
					String position,
					ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> mGetProLabelsBean) {
		// 照片集
		if (picLis != null && picLis.size() > 0) {
			// Each picture gets its own ImageView with its thumbnail bound into it. Views and
			// paths are appended in step, then handed to the pager adapter together.
			for (int i = 0; i < picLis.size(); i++) {
				imageView = new ImageView(this);
				imagePaths.add(picLis.get(i).thumb_path);
				// 图片下载
				x.image().bind(imageView, picLis.get(i).thumb_path, imageOptions);
				imageViews.add(imageView);
			}
			imagePagerAdapter.setViews(imageViews);
			imagePagerAdapter.setImageUrls(imagePaths);
		}
		// 头像
		x.image().bind(userAvatar,
				"http://www.travelapp.example/avatar.php?uid=" + userUtil.getUid());
		// 昵称
		userName.setText(userUtil.getUserName());
		
		/** 职业标签 */
		// The same 20dp-high params object is passed to every label in both label layouts, so
		// changing it changes all of them.
		ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(20));
		// Job labels list the typed-in position labels first, then the fixed position labels by
		// title. Each is drawn as orange 11sp text with 4dp side padding.
		ArrayList<String> jobLabels = new ArrayList<>();
		if (mPosLabels != null && mPosLabels.size() > 0) {
			for (int i = 0; i < mPosLabels.size(); i++) {
				jobLabels.add(mPosLabels.get(i).getLabel());
			}
		}
		if (mGetProLabelsBean != null && mGetProLabelsBean.size() > 0) {
			for (int i = 0; i < mGetProLabelsBean.size(); i++) {
				jobLabels.add(mGetProLabelsBean.get(i).getTitle());
			}
		}
		if (jobLabels != null && jobLabels.size() > 0) {
			for (int i = 0; i < jobLabels.size(); i++) {
				TextView labelView = new TextView(this);
				labelView.setGravity(Gravity.CENTER);
				labelView.setPadding(DensityUtil.dip2px(4), 0, DensityUtil.dip2px(4), 0);
				labelView.setTextColor(Color.parseColor("#ff7700"));
				labelView.setText(jobLabels.get(i));
				labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				jobLabelLayout.addView(labelView, lp);
			}
		}
		
		// lineText appears only when there is at least one job label and a non-empty position. For
		// example, labels with no position hide it.
		if (jobLabels != null && jobLabels.size() > 0 && position != null
				&& !position.isEmpty()) {
			lineText.setVisibility(View.VISIBLE);
		} else {
			lineText.setVisibility(View.GONE);
		}
		
		if (position != null && !position.isEmpty()) {
			occupationText.setVisibility(View.VISIBLE);
			occupationText.setText(position);
		} else {
			occupationText.setVisibility(View.GONE);
		}
		
		// 生日
		if (birthday != null && !birthday.isEmpty() && birthday.length() > 3) {
			// Takes the character at index 2 plus "0后". For a string that starts with a four-digit
			// year this is the decade digit, so a year in the nineties gives "90后". Strings of
			// three characters or fewer leave the text as it was.
			messageText.setText(birthday.substring(2, 3) + "0后");
		}
		
		// 城市
		if (curCityBean.getCountry() != null && curCityBean.getProvice() != null
				&& curCityBean.getCity() != null) {
			// The parts are joined with two spaces. Without a city, only country and province are
			// shown; if country or province is null, the city text keeps its layout value.
			cityText.setText(curCityBean.getCountry() + "  " + curCityBean.getProvice()
							+ "  " + curCityBean.getCity());
		}else if(curCityBean.getCountry() != null && curCityBean.getProvice() != null){
			cityText.setText(curCityBean.getCountry() + "  " + curCityBean.getProvice());
		}
		
		/** 标签1 */
		ArrayList<String> labels = new ArrayList<>();
		if (mLabels != null && mLabels.size() > 0) {
			for (int i = 0; i < mLabels.size(); i++) {
				labels.add(mLabels.get(i).getLabel());
			}
		}
		if (mGetLabelsBean != null && mGetLabelsBean.size() > 0) {
			for (int i = 0; i < mGetLabelsBean.size(); i++) {
				labels.add(mGetLabelsBean.get(i).getTitle());
			}
		}
		if (labels != null && labels.size() > 0) {
			for (int i = 0; i < labels.size(); i++) {
				TextView labelView = new TextView(this);
				labelView.setPadding(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15),
						0);
				labelView.setGravity(Gravity.CENTER);
				labelView.setTextColor(Color.WHITE);
				labelView.setText(labels.get(i));
				labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				labelView.setBackgroundResource(R.drawable.bg_mgn_list_gv_rounded1);
				labelLayout.addView(labelView, lp);

			}
		}

		// 音频
		if (audioList != null && audioList.size() > 0) {
			// Only the first clip is used. Its path is kept for later taps, and toggleVoice runs
			// at once, so on a fresh player the clip starts preparing and plays as soon as the
			// preview opens.
			audioPath = audioList.get(0).path;
			toggleVoice(audioList.get(0).path);
		}
		mvAdapter = new PreViewMgnPersonMvAdapter(this);
		List<Object> rows = new ArrayList<>();

		// Row order is a header marker, then a title and the first video if any exist, then the
		// description (with its own title only when there is no video), then the remaining videos.
		// For example, three videos and a description give Header, Title, video0, Des, video1,
		// video2.
		rows.add(new Header());// header
		boolean hasVideo = false;
		if (videoList != null && !videoList.isEmpty()) {
			hasVideo = true;
			rows.add(new Title());// video title
			rows.add(videoList.get(0));
		}
		if (!TextUtils.isEmpty(desc)) {
			if (!hasVideo) {
				rows.add(new Title());// des title
			}
			rows.add(new Des(desc));// des
		}

		if (hasVideo) {
			for (int i = 1, size = videoList.size(); i < size; i++) {
				rows.add(videoList.get(i));
			}
		}

		// Replaces the rows of the attached adapter. Video taps later read each VideoList back
		// from this list by position.
		listAdapter.setData(rows);
	}

	/**
	 * 音频播放设置
	 * 
	 * @param path
	 */
	private void toggleVoice(String path) {
		// On the first call the player is created and this activity receives its completion and
		// prepared callbacks; onPrepared starts playback.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			voicePreparing = true;
			prepareAudio(path);
		} else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			voiceView.setBackgroundResource(R.mipmap.mgn_person_yuyin3);
			voiceAnimation.stop();
		} else {
			// A tap reaches here only while the flag is clear, so the flip sets it; onPrepared,
			// onPause and a failed prepare clear it again.
			if (voicePreparing) {
				voicePreparing = false;
			} else {
				voicePreparing = true;
			}
			// A stopped or completed MediaPlayer cannot take a new data source, so reset returns
			// it to the idle state before it is prepared again.
			mediaPlayer.reset();
			prepareAudio(path);
		}
	}

	/**
	 * 启动线程准备音频
	 * 
	 * @param path
	 */
	private void prepareAudio(final String path) {
		// prepare() blocks until the source is ready, so it runs off the main thread; an
		// IOException is only printed (and frees the voice area for another tap).
		final MediaPlayer player = mediaPlayer;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepare();
				} catch (IOException e) {
					e.printStackTrace();
					voicePreparing = false;
					if (isDestroyed()) {
						player.release();
					}
				}
			}
		}).start();
	}

	/**
	 * 绑定事件监听器
	 */
	private void bindListeners() {
		// All three page-change callbacks are empty. The back icon and the voice area both react
		// to taps through onClick.
		gobackIcon.setOnClickListener(this);// 返回
		imagePager.setOnPageChangeListener(this);// ViewPage切换监听器
		voiceLayout.setOnClickListener(this);
	}

	private void initVideoPlayer() {
		videoPlayView = new VideoPlayView(this);
		videoPlayView.setCompletionListener(new VideoPlayView.CompletionListener() {

			@Override
			public void onCompletion(IMediaPlayer iMediaPlayer) {
				// On completion the controller is reset and whatever container holds the player is
				// emptied.
				ViewGroup parent = (ViewGroup) videoPlayView.getParent();
				videoPlayView.resetController();
				if (parent == null) {
					return;
				}
				parent.removeAllViews();
				// Inside a list row, the container's parent is the row: its cover is shown again
				// and videoPosition is cleared. In the full-screen layout, videoPosition is kept.
				if (parent.getId() != R.id.full_screen) {
					ViewGroup item = (ViewGroup) parent.getParent();
					if (item == null) {
						return;
					}
					restoreVideoCover(item);
				}
			}
		});
	}

	private void initRecyclerView() {
		layoutManager = new LinearLayoutManager(this,
						LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setHasFixedSize(true);
		// 初始化视频内部的adapter
		listAdapter = new PreViewMgnPersonMvAdapter(new ArrayList<>(), this);
		// initHeadView must run here, because the header it inflates holds the views that initData
		// fills later.
		initHeadView();
		listAdapter.setHeaderView(headView);
		recyclerView.setAdapter(listAdapter);
		setRecyclerListeners();
	}

	private void setRecyclerListeners() {
		listAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// 列表中视频的点击播放
				if (videoPlayView == null) {
					return;
				}
				// 两次点击的position不一致
				if (position != videoPosition && videoPosition != -1) {
					// 如果之前有播放就释放掉
					if (videoPlayView.getVideoStatus() == VideoPlayView.STATE_PLAYING
							|| videoPlayView.getVideoStatus() == VideoPlayView.STATE_PAUSED) {
						videoPlayView.stop();// 关闭播放器
						videoPlayView.resetController();// 恢复控制器
					}
					// The player leaves the earlier row's container, and that row's cover, found
					// through the container's parent, is shown again. The earlier playback was
					// stopped first, but only if it was playing or paused.
					ViewGroup parent = (ViewGroup) videoPlayView.getParent();
					if (parent != null) {
						parent.removeAllViews();
						((ViewGroup) parent.getParent())
										.findViewById(R.id.video_cover_layout)
										.setVisibility(View.VISIBLE);
					}
				}
				// The tapped row hides its cover and takes the player. Tapping the same row again
				// empties its container, puts the player back and calls play again.
				view.findViewById(R.id.video_cover_layout).setVisibility(
								View.GONE);
				FrameLayout itemLayout = (FrameLayout) view
								.findViewById(R.id.item_layout_video);
				itemLayout.removeAllViews();
				itemLayout.addView(videoPlayView);
				// Assumes the tapped row's data is a VideoList, as it is for the video rows built
				// by fillData.
				String path = ((VideoList) listAdapter.getData().get(position)).path;
				videoPlayView.play(path);
				videoPosition = position;
			}
		});

		// 构建所有子View的父View在界面中显示、消失的监听器
		recyclerView
						.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
							@Override
							public void onChildViewAttachedToWindow(View view) {
								// Only the row at videoPosition reacts. It takes the player back
								// into its video container, hides the cover while the player is
								// playing or paused, and shows the controller in either state.
								if (videoPlayView == null
												|| recyclerView
																.getChildAdapterPosition(view) != videoPosition) {
									return;
								}
								FrameLayout itemLayout = (FrameLayout) view
												.findViewById(R.id.item_layout_video);
								itemLayout.removeAllViews();
								if (videoPlayView != null
												&& (videoPlayView.isPlaying() || videoPlayView
																.getPlayerState() == VideoPlayView.STATE_PAUSED)) {
									view.findViewById(R.id.video_cover_layout)
													.setVisibility(View.GONE);
								}
								// The player is first removed from any other container, because a
								// view can have only one parent.
								if (videoPlayView.getParent() != null) {
									((ViewGroup) videoPlayView.getParent())
													.removeAllViews();
								}
								if (videoPlayView.getPlayerState() == VideoPlayView.STATE_PAUSED) {
									videoPlayView.setShowController(true);
								} else if (videoPlayView.getPlayerState() == VideoPlayView.STATE_PLAYING) {
									videoPlayView.setShowController(true);
								}
								itemLayout.addView(videoPlayView);
							}

							@Override
							public void onChildViewDetachedFromWindow(View view) {
								// When the row holding the player leaves the window, playback
								// stops, the controller is reset, the cover is shown and
								// videoPosition is cleared, so scrolling away ends playback.
								if (videoPlayView == null
												|| recyclerView
																.getChildAdapterPosition(view) != videoPosition) {
									return;
								}
								FrameLayout itemLayout = (FrameLayout) view
												.findViewById(R.id.item_layout_video);
								itemLayout.removeAllViews();
								videoPosition = -1;
								videoPlayView.stop();
								videoPlayView.resetController();
								view.findViewById(R.id.video_cover_layout)
												.setVisibility(View.VISIBLE);
							}
						});
	}

	public void restoreVideoCover(ViewGroup parent) {
		// Shows the cover inside the given row view and records that no row holds the player.
		parent.findViewById(R.id.video_cover_layout).setVisibility(View.VISIBLE);
		videoPosition = -1;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pre_view_mgn_person;
	}

	@Override
	protected void initViews() {
		// initRecyclerView also inflates the header, and initData depends on the views found
		// there, such as imagePager.
		super.initViews();
		gobackIcon = (ImageView) findViewById(R.id.gobackIv);
		titleText = (TextView) findViewById(R.id.title);
		rightTagText = (TextView) findViewById(R.id.rightTag);
		recyclerView = (RecyclerView) findViewById(R.id.clv);
		fullScreenLayout = (FrameLayout) this
						.findViewById(R.id.full_screen);
		initVideoPlayer();// 初始化视频播放控件
		initRecyclerView();// 初始化视频列表的adapter和layoutManager
	}

	@Override
	protected void initData() {
		super.initData();
		// The image options use center crop, decode at screen width by 240dp, and show one
		// transparent drawable both while loading and on failure.
		rightTagText.setVisibility(View.GONE);
		titleText.setText("预览");
		userUtil = UserUtil.getInstance(this);
		// 照片相关
		imageOptions = new ImageOptions.Builder().setIgnoreGif(true)
						.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
						.setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
						.setFailureDrawableId(R.mipmap.img_round_transparent_bg)
						.setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
						.build();
		imagePaths = new ArrayList<>();
		imageViews = new ArrayList<>();
		imagePagerAdapter = new ImgViewPagerAdapter(this);
		// 绑定imagePagerAdapter适配器
		imagePager.setAdapter(imagePagerAdapter);

		Intent intent = getIntent();
		// Extras are read by key with unchecked casts, so each must hold a Serializable of the
		// stated type. A missing list or string extra comes back null, and fillData skips or
		// tolerates it.
		if (intent != null) {
			@SuppressWarnings("unchecked")
			List<PicList> mImageList = (List<PicList>) intent
							.getSerializableExtra("mImageList");
			@SuppressWarnings("unchecked")
			List<AudioList> mVoiceList = (List<AudioList>) intent
							.getSerializableExtra("mVoiceList");
			@SuppressWarnings("unchecked")
			List<VideoList> mVideoList = (List<VideoList>) intent
							.getSerializableExtra("mVideoList");
			@SuppressWarnings("unchecked")
			ArrayList<InputLabel> mLabels = (ArrayList<InputLabel>) intent
							.getSerializableExtra("inputLabels");
			@SuppressWarnings("unchecked")
			ArrayList<DataBean.C_DataBean.CC_DataBean> mGetLabelsBean = (ArrayList<DataBean.C_DataBean.CC_DataBean>) intent
							.getSerializableExtra("fixLabels");
			String birthday = intent.getStringExtra("birthday");
			String desc = intent.getStringExtra("desc");
			MgnPersonCityBean curCityBean = (MgnPersonCityBean) intent
							.getSerializableExtra("city");
			@SuppressWarnings("unchecked")
			ArrayList<BelnoFenSelector.InputLabel> mPosLabels = (ArrayList<BelnoFenSelector.InputLabel>) intent
							.getSerializableExtra("inputPositionLabels");
			String position = intent.getStringExtra("work");
			@SuppressWarnings("unchecked")
			ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> mGetProLabelsBean = (ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean>) intent
							.getSerializableExtra("fixPositionLabels");
			fillData(mImageList, mVoiceList, mVideoList, mLabels, mGetLabelsBean,
							birthday, desc, curCityBean, mPosLabels, position, mGetProLabelsBean);
		}
		// Listeners are bound after the data is filled, whether or not an intent was present.
		bindListeners();
	}

	void initHeadView() {
		// Inflated without a parent, then handed to the list adapter as its header. Every header
		// field of this activity is looked up from it here.
		headView = LayoutInflater.from(this).inflate(
						R.layout.pre_view_mgn_person_head, null, false);
		imagePager = (ViewPager) headView.findViewById(R.id.img_vp);
		imagePager.setBackgroundResource(R.mipmap.icon_mgn_title);
		voiceLayout = (LinearLayout) headView.findViewById(R.id.ll_yuyin);
		userAvatar = (RoundImageView) headView.findViewById(R.id.mgn_user_img);
		userName = (TextView) headView.findViewById(R.id.tv_user_name);
		occupationText = (TextView) headView.findViewById(R.id.tv_user_occupation);
		labelLayout = (MyLabel) headView.findViewById(R.id.label_layout1);
		messageText = (TextView) headView.findViewById(R.id.tv_message);
		cityText = (TextView) headView.findViewById(R.id.tv_city);
		jobLabelLayout = (MyLabel) headView.findViewById(R.id.job_label_layout);
		secondsText = (TextView) headView.findViewById(R.id.tv_seconds);
		voiceView = headView.findViewById(R.id.v_yuyin);
		lineText = (TextView) headView.findViewById(R.id.tv_line);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onClick(View v) {
		// Only the back icon and the voice area are handled; any other id falls through and does
		// nothing.
		switch (v.getId()) {
			/** 返回按钮的相应 */
			case R.id.gobackIv:
				finish();
				break;
			/** 音频资料的显示与播放 */
			case R.id.ll_yuyin:
				// Does nothing when no audio path was passed in or the clip is still preparing.
				if (audioPath != null && !audioPath.isEmpty() && !voicePreparing) {
					toggleVoice(audioPath);
				}
				break;
		}
	}

	/**
	 * 播放音频完成
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// The player stays allocated after completion, so the next tap goes through the reset
		// branch of toggleVoice.
		if (voiceView != null) {
			voiceView.setBackgroundResource(R.mipmap.mgn_person_yuyin3);
		}
		voiceAnimation.stop();
	}

	/**
	 * Orientation的变换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait puts the player back into its row; every other orientation moves it to full
		// screen.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			onPortrait();
		} else {
			onLandscape();
		}
	}

	/**
	 * 切换为竖屏，设置正常
	 */
	public void onPortrait() {
		// The full-screen layout is emptied first, so the player has no parent when
		// reattachVideoToItem adds it to its row.
		setVideoVisibility(1, null);
		reattachVideoToItem();
	}

	/**
	 * 切换为横屏，将视频view移动到横屏布局之中
	 */
	public void onLandscape() {
		// No parent means no container is showing the player, so nothing moves. Otherwise its
		// container is emptied and the player goes full screen.
		ViewGroup parent = (ViewGroup) videoPlayView.getParent();
		if (parent == null) {
			return;
		}
		parent.removeAllViews();
		setVideoVisibility(2, videoPlayView);
	}

	/**
	 * 视频全屏点击返回或竖屏播放 查找原position对应的item layout
	 */
	public void reattachVideoToItem() {
		// Returns unless videoPosition is inside the visible range. For example, with
		// videoPosition -1 and a non-empty list, it is below the first visible position.
		if (videoPosition > layoutManager.findLastVisibleItemPosition()
						|| videoPosition < layoutManager.findFirstVisibleItemPosition()) {
			return;// 只有在显示界面内才进行position的查找
		}
		View itemView = recyclerView.findViewHolderForAdapterPosition(
						videoPosition).itemView;
		FrameLayout fLayout = (FrameLayout) itemView
						.findViewById(R.id.item_layout_video);
		fLayout.removeAllViews();
		// Status idle shows the item's cover instead of the player.
		if (videoPlayView.getVideoStatus() == VideoPlayView.STATE_IDLE) {
			itemView.findViewById(R.id.video_cover_layout).setVisibility(
							View.VISIBLE);
		} else {
			// If the status is not idle, the player returns to its row with the controller shown
			// and playback resumed.
			fLayout.addView(videoPlayView);
			videoPlayView.setShowController(true);// 显示控制条
			videoPlayView.resume();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The player view is detached before it is stopped and released. The field is then set to
		// null so the list listeners return early.
		if (videoPlayView != null) {
			ViewGroup parent = (ViewGroup) videoPlayView.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			videoPlayView.stop();// 关闭播放器
			videoPlayView.resetController();// 恢复控制器
			videoPlayView.release();
			videoPlayView = null;
		}
		// A player still preparing is released by onPrepared, or by its thread if preparing fails.
		if (mediaPlayer != null && !voicePreparing) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	/**
	 * OnPause()停止音频播放
	 */
	@Override
	protected void onPause() {
		super.onPause();
		AppLogger.debug("onPause");
		// Only a clip that is playing is handled here. The player is released outright, so the
		// next tap builds a new one through the first branch of toggleVoice.
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			voicePreparing = false;
			mediaPlayer.release();
			mediaPlayer = null;
			voiceAnimation.stop();
			voiceView.setBackgroundResource(R.mipmap.mgn_person_yuyin3);
		}
	}

	/*
	 * 资源准备完毕播放
	 * 
	 * @see
	 * android.media.MediaPlayer.OnPreparedListener#onPrepared(android.media
	 * .MediaPlayer)
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// If the activity is already gone, the player is released and the views are left alone.
		if (isDestroyed()) {
			mp.release();
			mediaPlayer = null;
			return;
		}
		// MediaPlayer delivers this callback on the looper of the thread that created it, here the
		// main thread, so views may be changed. play1 must be an animation drawable, because the
		// background is cast to AnimationDrawable and started.
		voiceView.setBackgroundResource(R.drawable.play1);
		voiceAnimation = (AnimationDrawable) voiceView.getBackground();
		voiceAnimation.start();
		mediaPlayer.start();
		// getDuration is in milliseconds and integer division truncates, so 7450 ms shows as 7
		// followed by a quote mark.
		int len = mediaPlayer.getDuration() / 1000;
		secondsText.setText(len + "\"");
		voicePreparing = false;
	}

}
