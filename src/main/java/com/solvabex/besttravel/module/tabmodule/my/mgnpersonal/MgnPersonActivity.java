/*
 * Shows one person's profile page. It reads a user id from the launching intent, requests that
 * user's profile over HTTP, fills a header view (photo pager, avatar, tags, age band, city, latest
 * review, voice clip) and feeds goods, a description and videos into a RecyclerView adapter as
 * rows. A single VideoPlayView is shared by all video rows. playingPosition records which row
 * holds it, and the item click listener, the child attach/detach listener and the full-screen
 * switch all move that one view between rows and the full-screen layout. The voice clip plays
 * through a MediaPlayer prepared on a background thread, with the static voicePreparing flag
 * guarding taps and release. initData needs initViews to have run first, because it uses the pager
 * and adapter built there.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.AppLogger;
import util.ToastUtil;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.common.view.MyLabel;
import com.solvabex.besttravel.common.view.RoundImageView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonBean;
import com.solvabex.besttravel.module.tabmodule.evaluate.ProductEvaluateActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.MgnPersonAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.OnItemClickListener;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.video.VideoPlayView;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.ChatActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as its own listener for the voice player's prepare and completion events, the photo pager's
 * page changes, and clicks on the header and bottom buttons.
 */
public class MgnPersonActivity extends AppBaseActivity implements
		OnCompletionListener, OnPreparedListener, OnPageChangeListener, OnClickListener {
	private ImgViewPagerAdapter		imagePagerAdapter;
	/**
	 * Filled together with picUrls in fillProfile, one new ImageView per picture URL, so both
	 * lists stay the same length and order.
	 */
	private List<View>				pageViews;
	/**
	 * Only a scratch reference used while building pager pages; each picture gets its own new
	 * ImageView.
	 */
	private ImageView				tempImageView;
	/**
	 * Voice-clip player, created on the first toggleVoice call. It is set back to null by onPause
	 * (only if it was playing), by onPrepared after destroy, and by onDestroy.
	 */
	private MediaPlayer				mediaPlayer;
	/**
	 * Taken from voiceView's background in onPrepared; stopped by a stop tap, by completion and by
	 * onPause.
	 */
	private AnimationDrawable		frameAnimation;
	/**
	 * Static, so this flag is shared by every instance of the activity. It is set while the clip
	 * prepares (first play and each replay) and cleared in onPrepared, onPause and when preparing
	 * fails; voice taps are ignored while it is set.
	 */
	private static boolean			voicePreparing	= false;
	/**
	 * Comes from the intent extra "id". It is sent as uid in the profile request, stamped on every
	 * goods row, and passed to the chat and review screens.
	 */
	private String userId;
	private ImageView				goBackButton;			// 返回按钮
	private TextView				titleView;				// 标题
	private TextView				rightTagView;
	private RecyclerView			recyclerView;
	private LinearLayoutManager		layoutManager;
	private MgnPersonAdapter		adapter;
	private ArrayList<String>		picUrls;
	private LinearLayout			evaluateLayout;			// 评价
	private LinearLayout			messageLayout;			// 年龄段
	private LinearLayout			audioLayout;			// 音频
	private LinearLayout			cityLayout;				// 城市
	private LinearLayout			specialityLayout;		// 特点
	private RoundImageView			userHeadImg;			// 用户头像
	private RoundImageView			evaluateAvatar;			// 评论者头像
	private TextView				lineView;// 分隔线
	private MyLabel					tagLabel;				// 相关标签
	private TextView				orderButton;
	private LinearLayout			serviceOrderLayout;
	private TextView				serviceButton;
	private UserUtil				userUtil;// 用户工具类
	private ViewPager				headViewPager;			// viewpaperr
	private View					headView;				
	private TextView				secondsView;			// 音频时长
	private TextView				userNameView;			// 用户名	
	private TextView				occupationView;			// 用户职业
	private MyLabel					jobLabel;				// 职业标签
	private TextView				collectCountView;		// 想见总数
	private TextView				commentCountView;		// 评价总数
	private TextView				messageView;			// 年龄段
	private TextView				cityView;				// 城市
	private TextView				evaluateCountView;	
	private TextView				scoreView;				
	private TextView				evaluateNameView;		
	private TextView				evaluateTimeView;		
	private TextView				evaluateContentView;
	private RatingBar				ratingBar;				// 星级
	private TextView				purchaseView;			// 购买的商品名
	private View					voiceView;
	private String					voiceUrl;
	private RelativeLayout			evaluateMoreLayout;		// 查看更多评论的布局
	private ImageOptions			avatarOptions;
	private ImageOptions			bigImageOptions;
	private final int				mode				= 1;
	private FrameLayout				fullScreenLayout;
	private VideoPlayView			videoPlayView;
	/**
	 * Adapter position of the row now holding videoPlayView, or -1 when none does. It is set on
	 * item click and cleared by resetVideoCover and by that row's detach.
	 */
	private int						playingPosition		= -1;
	/**
	 * Stays null unless the profile carries a non-empty customerService id; the service button
	 * does nothing while it is null.
	 */
	private String customerService = null; // 客服
	/**
	 * Puts the player back into its row after full screen ends. If the row is outside the visible
	 * range, the player stays detached. Status idle restores the cover instead of attaching the
	 * player.
	 */
	public void attachVideoToItem() {
		// When any row is visible, a playingPosition of -1 lies below the first visible position,
		// so nothing is touched. A row scrolled out of view during full screen is skipped as well.
		if (playingPosition > layoutManager
				.findLastVisibleItemPosition()
				|| playingPosition < layoutManager
						.findFirstVisibleItemPosition()) {

		} else {
			RecyclerView.ViewHolder viewHolder = recyclerView
					.findViewHolderForAdapterPosition(playingPosition);
			View target = viewHolder.itemView;
			FrameLayout parent = (FrameLayout) target
					.findViewById(R.id.item_layout_video);
			// Empties the row's video frame before adding, so the player view never ends up in two
			// parents.
			parent.removeAllViews();
			// An idle player, such as one stopped by completion, is not put back; the row shows
			// its cover instead.
			if (videoPlayView.getVideoStatus() == VideoPlayView.STATE_IDLE) {
				target.findViewById(R.id.video_cover_layout).setVisibility(
						View.VISIBLE);
			} else {
				parent.addView(videoPlayView);
				videoPlayView.setShowController(true);
				videoPlayView.resume();
			}
		}
	}
	/**
	 * Called from the video completion listener with the row's root view. It shows that row's
	 * cover again and marks no row as playing.
	 */
	public void resetVideoCover(ViewGroup root) {
		root.findViewById(R.id.video_cover_layout).setVisibility(View.VISIBLE);
		playingPosition = -1;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_mgn_person;
	}
	@Override
	protected void initViews() {
		super.initViews();

		serviceOrderLayout = (LinearLayout) findViewById(R.id.ll_service2order);
		serviceButton = (TextView) findViewById(R.id.tv_service);
		orderButton = (TextView) findViewById(R.id.tv_order);

		goBackButton = (ImageView) findViewById(R.id.gobackIv);
		titleView = (TextView) findViewById(R.id.title);
		rightTagView = (TextView) findViewById(R.id.rightTag);
		recyclerView = (RecyclerView) findViewById(R.id.lv);
		fullScreenLayout = (FrameLayout) findViewById(R.id.full_screen);

		initVideoPlayer();
		initRecyclerView();
	}

	@Override
	protected void initData() {
		super.initData();
		// loadUserInfo calls showLoading again; both are cleared by the single hideLoading in the
		// request callback.
		showLoading();
		titleView.setText("个人主页");
		rightTagView.setVisibility(View.GONE);
		// Pager photos are sized to the full screen width by 240dp and cropped to fill, with GIF
		// animation off; the same transparent image shows while loading and on failure.
		bigImageOptions = new ImageOptions.Builder().setIgnoreGif(true)
				.setImageScaleType(ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
				.setFailureDrawableId(R.mipmap.img_round_transparent_bg)
				.setSize(DensityUtil.getScreenWidth(),
						DensityUtil.dip2px(240))
				.build();
		// Avatars are decoded at 65dp square, with the default user icon shown while loading and
		// on failure.
		avatarOptions = new ImageOptions.Builder()
				.setIgnoreGif(false)
				.setImageScaleType(ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.mipmap.icon_user)
				.setFailureDrawableId(R.mipmap.icon_user)
				.setSize(DensityUtil.dip2px(65), DensityUtil.dip2px(65))
				.build();

		userUtil = UserUtil.getInstance(this);
		picUrls = new ArrayList<>();
		pageViews = new ArrayList<View>();
		// 请求个人信息
		if (getIntent() != null) {
			userId = getIntent().getStringExtra("id");
			if (TextUtils.isEmpty(userId)) {
				ToastUtil.show(this, R.string.exception);
				finish();
			} else {
				loadUserInfo(userId);
			}
		}
		// The adapter is attached before any response arrives; fillProfile later hands it the page
		// views and URLs.
		imagePagerAdapter = new ImgViewPagerAdapter(this);
		headViewPager.setAdapter(imagePagerAdapter);
		setListeners();
	}

	/**
	 * Sends the uid to the user-info endpoint. Status 200 with data fills the header and list and
	 * shows the service/order bar. Status 404 toasts and closes the page, and an error hides the
	 * bar. Any other status only hides the loading indicator.
	 */
	private void loadUserInfo(String userId) {
		showLoading();
		String url = "http://www.serviceapp.example/index.php?m=Api&c=User&a=userInfo";
		Map<String, Object> map = new HashMap<>(1);
		map.put("uid", userId);
		HttpUtil.request(url, map, new RequestCallBack<MgnPersonBean>() {

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				ex.printStackTrace();
				hideLoading();
				serviceOrderLayout.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(MgnPersonBean result) {
				super.onSuccess(result);
				hideLoading();
				if (result.status == 200) {
					if (result.data!=null) {
						fillProfile(result.data);
						bindGoodsList(result.data);
						serviceOrderLayout.setVisibility(View.VISIBLE);
					}
				} else if (result.status == 404) {
					ToastUtil.show(MgnPersonActivity.this,
							R.string.product_down);
					finish();
					serviceOrderLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Builds the row list in a fixed order. For example, goods [g1,g2], videos [v1,v2,v3] and a
	 * description d give Header, g1, g2, Title, v1, Des(d), v2, v3. With no videos but a
	 * description the list is Header, goods, Title, Des. With neither, it is just Header and the
	 * goods.
	 */
	private void bindGoodsList(MgnPersonBean.Data data) {
		ArrayList<MgnPersonBean.Goods> goods = data.goods;
		ArrayList<MgnPersonBean.Video> video = data.video;
		ArrayList<MgnPersonBean.CommonM> rows = new ArrayList<>();
		// Row 0 is always a Header placeholder. Every row's index in this list is the adapter
		// position that onItemClick later reads back through getData().
		rows.add(new MgnPersonBean.Header());
		if (goods != null && goods.size() > 0) {
			// 配置用户id
			for (int i = 0; i < goods.size(); i++) {
				goods.get(i).setUid(userId);
			}
			rows.addAll(goods);
		}
		// i is the number of videos already placed ahead of the description: the first video goes
		// before it and the rest after it.
		int i = 0;
		if (video != null && !video.isEmpty()) {
			rows.add(new MgnPersonBean.Title());
			rows.add(video.get(i));
			i = 1;
		}
		// Only one Title row is ever added: before the first video, or before the description when
		// there are no videos.
		if (!TextUtils.isEmpty(data.desc)) {
			if (video == null || video.isEmpty()) {
				rows.add(new MgnPersonBean.Title());
			}
			rows.add(new MgnPersonBean.Des(data.desc));
		}
		if (video != null && !video.isEmpty()) {
			int size = video.size();
			for (; i < size; i++) {
				rows.add(video.get(i));
			}
		}
		adapter.setData(rows);
	}

	private void fillProfile(MgnPersonBean.Data data) {
		// 轮播的图片
		if (data.picList != null && data.picList.size() > 0) {
			// Each picture gets its own ImageView bound through xUtils with the big-image options,
			// and the views and URLs are handed to the pager adapter together.
			for (int i = 0; i < data.picList.size(); i++) {
				tempImageView = new ImageView(this);
				picUrls.add(data.picList.get(i));
				x.image().bind(tempImageView, data.picList.get(i), bigImageOptions);
				pageViews.add(tempImageView);
			}
			imagePagerAdapter.setViews(pageViews);
			imagePagerAdapter.setImageUrls(picUrls);
		}
		// 用户头像
		x.image().bind(userHeadImg,
				"http://www.serviceapp.example/avatar.php?uid=" + data.uid, avatarOptions);

		// 用户名
		userNameView.setText(data.userName);
		// 标签属性
		MarginLayoutParams mgp = new MarginLayoutParams(
				MarginLayoutParams.WRAP_CONTENT, DensityUtil.dip2px(20));

		// The separator shows only when there is at least one job tag and a non-empty identity.
		if (data.job_tags == null || !(data.job_tags.size() > 0)||data.identity==null||data.identity.isEmpty()) {
			lineView.setVisibility(View.GONE);
		}else{
			lineView.setVisibility(View.VISIBLE);
		}
		// Job tags are orange 11sp text views added to jobLabel, each with mgp's wrap-content
		// width and 20dp height.
		if (data.job_tags != null && data.job_tags.size() > 0) {
			for (int i = 0; i < data.job_tags.size(); i++) {
				TextView tagTV = new TextView(this);
				tagTV.setGravity(Gravity.CENTER);
				tagTV.setPadding(DensityUtil.dip2px(4), 0,
						DensityUtil.dip2px(4), 0);
				tagTV.setText(data.job_tags.get(i));
				tagTV.setTextColor(Color.parseColor("#ff7700"));
				tagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				jobLabel.addView(tagTV, mgp);
			}
		}
		// 职业
		if (data.identity == null || data.identity.isEmpty()) {
			occupationView.setVisibility(View.GONE);
		} else {
			occupationView.setVisibility(View.VISIBLE);
			occupationView.setText(data.identity);
		}

		// 想见数
		collectCountView.setText("想见" + "  " + data.collectNum + "人");
		// 评价数
		commentCountView.setText("评价" + "  " + data.commentNum + "人");
		// Speciality tags are white text views on a rounded background. With no tags the whole
		// speciality section is hidden.
		if (data.tags != null && data.tags.size() > 0) {
			for (int i = 0; i < data.tags.size(); i++) {
				TextView tagTV = new TextView(this);
				tagTV.setPadding(DensityUtil.dip2px(15), 0,
						DensityUtil.dip2px(15), 0);
				tagTV.setTextColor(Color.WHITE);
				tagTV.setGravity(Gravity.CENTER);
				tagTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
				tagTV.setText(data.tags.get(i));
				tagTV.setBackgroundResource(R.drawable.bg_mgn_list_gv_rounded1);
				tagLabel.addView(tagTV, mgp);
			}
		} else {
			specialityLayout.setVisibility(View.GONE);
		}

		// 出生年代
		if (data.birthday == null || data.birthday.isEmpty()) {
			messageLayout.setVisibility(View.GONE);
		} else {
			// Uses the third character of the birthday as the decade: "1992-05-01" gives "9",
			// shown as "90后".
			messageView.setText(data.birthday.substring(2, 3) + "0后");
		}
		// 所在地
		if (data.address == null || data.address.isEmpty()) {
			cityLayout.setVisibility(View.GONE);
		} else {
			cityView.setText(data.address);
		}
		// 评价的数量
		if (data.comment != null) {
			// A count of "0" hides the whole review section; otherwise the count, score, stars and
			// the latest review are filled.
			if (data.comment.count.equals("0")) {
				evaluateLayout.setVisibility(View.GONE);
			} else {
				evaluateCountView.setText(data.comment.count + "条");
				// 设置7.0为7分--只在星级情况使用
				if (!TextUtils.isEmpty(data.comment.score)) {
					// A score ending in ".00" loses that suffix, so "7.00" shows "7分". Any other
					// non-empty score is rounded to a whole number with DecimalFormat("0"), so
					// "7.60" shows "8分".
					if (data.comment.score.endsWith(".00")) {
						scoreView.setText(data.comment.score
								.replace(".00", "") + "分");
					} else {
						scoreView
								.setText(new DecimalFormat("0")
										.format(Double
												.valueOf(data.comment.score))
										+ "分");
					}
				} else if (data.comment.score != null) {
					// Only an empty, non-null score reaches here; it contains no dot, so the view
					// shows the unit alone.
					if (!data.comment.score.contains(".")) {
						scoreView.setText(data.comment.score + "分");
					} else {
						scoreView
								.setText(new DecimalFormat("0.0")
										.format(Double
												.valueOf(data.comment.score))
										+ "分");
					}
				}
				// 设置星
				ratingBar.setRating(TextUtils.isEmpty(data.comment.score) ? 0 : Float.parseFloat(data.comment.score));
				// Only the first review is shown. Anonymous reviews ("anonymous" other than "0")
				// get a fixed name and the uid=0 avatar. create_time is in seconds, so it is
				// multiplied by 1000 before being formatted as year-month.
				if (data.comment.list != null && data.comment.list.size() > 0) {
					// 匿名
					if (data.comment.list.get(0).anonymous.equals("0")) {
						evaluateNameView
								.setText(data.comment.list.get(0).user_name);
						x.image().bind(evaluateAvatar,
								"http://www.serviceapp.example/avatar.php?uid="
										+ data.comment.list.get(0).uid ,
								 avatarOptions);
					} else {

						evaluateNameView.setText("匿名用户");
						x.image().bind(evaluateAvatar,
								"http://www.serviceapp.example/avatar.php?uid=0",
								 avatarOptions);
					}

					// 设置评论日期
					String timeString = DateFormat.format("yyyy-MM", Long
							.valueOf(data.comment.list.get(0).create_time) * 1000)
							.toString();
					evaluateTimeView.setText(timeString);
					evaluateContentView
							.setText((data.comment.list.get(0).comment));
					purchaseView.setText("购买了：" + data.comment.list.get(0).title);
				}
			}

		} else {
			evaluateLayout.setVisibility(View.GONE);
		}
		// 音频
		if (data.voice != null && data.voice.size() > 0) {
			// Keeps the first clip's path for later taps, and starts playing it at once. This
			// first toggleVoice call creates the player.
			voiceUrl = data.voice.get(0).path;
			toggleVoice(data.voice.get(0).path);
		} else {
			audioLayout.setVisibility(View.GONE);
		}
		// 客服id
		if (data.customerService != null && !data.customerService.isEmpty()) {
			// Kept only when non-empty, so a profile without one leaves the field null.
			customerService = data.customerService;
		}
	}
	/**
	 * Inflates the header without a parent and looks up all of its views. This must run before
	 * adapter.setHeaderView and before initData uses headViewPager.
	 */
	private void initHeadView() {
		headView = LayoutInflater.from(this).inflate(
				R.layout.mgn_person_head_layout, null, false);
		headViewPager = (ViewPager) headView.findViewById(R.id.img_vp);
		// The title image sits behind the pager, so it shows while no photos are loaded.
		headViewPager.setBackgroundResource(R.mipmap.icon_mgn_title);
		secondsView = (TextView) headView.findViewById(R.id.tv_seconds);
		userNameView = (TextView) headView.findViewById(R.id.tv_user_name);
		occupationView = (TextView) headView
				.findViewById(R.id.tv_user_occupation);
		collectCountView = (TextView) headView.findViewById(R.id.tv_about_count);
		commentCountView = (TextView) headView.findViewById(R.id.tv_evaluate_count);
		userHeadImg = (RoundImageView) headView
				.findViewById(R.id.mgn_user_img);
		tagLabel = (MyLabel) headView.findViewById(R.id.label_layout1);
		messageLayout = (LinearLayout) headView.findViewById(R.id.ll_message);
		messageView = (TextView) headView.findViewById(R.id.tv_message);
		cityLayout = (LinearLayout) headView.findViewById(R.id.ll_city);
		cityView = (TextView) headView.findViewById(R.id.tv_city);
		evaluateLayout = (LinearLayout) headView.findViewById(R.id.ll_evaluate);
		evaluateCountView = (TextView) headView.findViewById(R.id.tv_evaluate_count1);
		ratingBar = (RatingBar) headView.findViewById(R.id.rb_star);
		scoreView = (TextView) headView.findViewById(R.id.mgn_deatill_evaluate_score);
		evaluateAvatar = (RoundImageView) headView
				.findViewById(R.id.mgn_user_evaluate_img);
		evaluateNameView = (TextView) headView.findViewById(R.id.tv_evaluate_name);
		evaluateTimeView = (TextView) headView.findViewById(R.id.tv_evaluate_time);
		evaluateContentView = (TextView) headView.findViewById(R.id.tv_evaluate_countent);
		purchaseView = (TextView) headView.findViewById(R.id.tv_shopping);
		evaluateMoreLayout = (RelativeLayout) headView.findViewById(R.id.rl_evaluate_more);


		messageLayout = (LinearLayout) headView.findViewById(R.id.ll_message);
		messageView = (TextView) headView.findViewById(R.id.tv_message);
		cityLayout = (LinearLayout) headView.findViewById(R.id.ll_city);
		cityView = (TextView) headView.findViewById(R.id.tv_city);
		evaluateLayout = (LinearLayout) headView.findViewById(R.id.ll_evaluate);
		audioLayout = (LinearLayout) headView.findViewById(R.id.ll_yuyin);
		jobLabel = (MyLabel) headView.findViewById(R.id.job_label_layout);
		specialityLayout = (LinearLayout) headView
				.findViewById(R.id.ll_speciality);
		messageLayout = (LinearLayout) headView.findViewById(R.id.ll_message);
		voiceView = headView.findViewById(R.id.v_yuyin);
		lineView = (TextView) headView.findViewById(R.id.tv_line);
	}

	// 设置监听器
	private void setListeners() {
		// The page-change callbacks below are all empty, so registering this listener has no
		// visible effect.
		headViewPager.setOnPageChangeListener(this);
		goBackButton.setOnClickListener(this);
		audioLayout.setOnClickListener(this);

		evaluateMoreLayout.setOnClickListener(this);
			orderButton.setOnClickListener(this);
			serviceButton.setOnClickListener(this);
	}

	/**
	 * The first call creates the player, registers this activity for prepare and completion, and
	 * starts preparing. Later calls either stop a playing clip and restore the idle icon, or reset
	 * the player and prepare the url again, which replays it through onPrepared.
	 */
	private void toggleVoice(final String url) {
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			// 当网络音频资源就绪后播放
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			voicePreparing = true;
			preparePlayer(url);
		} else {
			// After stop() the player is no longer playing, so the next tap takes the
			// reset-and-prepare branch.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				voiceView.setBackgroundResource(R.mipmap.mgn_person_yuyin3);
				frameAnimation.stop();
			} else {
				// Taps from onClick arrive here only while voicePreparing is false, so for them
				// this sets the flag for the replay.
				if (voicePreparing) {
					voicePreparing = false;
				} else {
					voicePreparing = true;
				}
				mediaPlayer.reset();
				preparePlayer(url);
			}
		}
	}

	/**
	 * Runs setDataSource and the blocking prepare() off the main thread; onPrepared then starts
	 * playback. The thread works on the mediaPlayer field. player keeps the instance seen at call
	 * time, so it can be released if preparing fails after the activity is destroyed.
	 */
	private void preparePlayer(final String url) {
		final MediaPlayer player = mediaPlayer;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					mediaPlayer.setDataSource(url);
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
	@Override
	public void onPrepared(MediaPlayer mp) {
		// After destroy, onDestroy skipped releasing this player because voicePreparing was still
		// set, so it is released here instead.
		if (isDestroyed()) {
			mp.release();
			mediaPlayer = null;
			return;
		}
		// The cast needs play1 to be an animation-list drawable.
		voiceView.setBackgroundResource(R.drawable.play1);
		frameAnimation = (AnimationDrawable) voiceView.getBackground();
		// 开启动画
		frameAnimation.start();
		mediaPlayer.start();
		// Duration is in milliseconds and truncated to whole seconds: 12,800 ms shows as 12".
		int seconds = mediaPlayer.getDuration() / 1000;
		secondsView.setText(seconds + "\"");
		voicePreparing = false;
	}
	@Override
	public void onPageScrollStateChanged(int state) {

	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}
	@Override
	public void onPageSelected(int position) {

	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (voiceView != null) {
			voiceView.setBackgroundResource(R.mipmap.mgn_person_yuyin3);
		}
		frameAnimation.stop();
	}
	@Override
	protected void onPause() {
		// Releases the voice player only when it is playing. A stopped, finished or preparing
		// player survives the pause.
		super.onPause();
		AppLogger.debug("onPause");
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
			voicePreparing = false;
			mediaPlayer.release();
			mediaPlayer = null;
			frameAnimation.stop();
			voiceView.setBackgroundResource(R.mipmap.mgn_person_yuyin3);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			exitFullScreen();
		} else {
			enterFullScreen();
		}
	}

	public void exitFullScreen() {
		// Empties and hides the full-screen layout before attachVideoToItem puts the player back
		// in its row.
		switchVideoView(1, null);
		attachVideoToItem();
	}

	public void enterFullScreen() {
		// Acts only when the player sits in some parent, normally a row's video frame. Removing
		// all of that frame's children frees the player to be added to the full-screen layout.
		ViewGroup root = (ViewGroup) videoPlayView.getParent();
		if (root != null) {
			// remove videoPlayView from root
			root.removeAllViews();
			switchVideoView(2, videoPlayView);
		}
	}

	// 1: 退出全屏, 2: 全屏显示
	private void switchVideoView(int mode, VideoPlayView targetView) {
		if (mode == 1) {
			fullScreenLayout.setVisibility(View.GONE);
			fullScreenLayout.removeAllViews();

		} else if (mode == 2) {
			fullScreenLayout.addView(targetView);
			fullScreenLayout.setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onDestroy() {
		// Tears down the video view in the order pause, stop, release, after taking it out of
		// whatever layout holds it.
		super.onDestroy();
		if(videoPlayView!=null){
			ViewGroup root = (ViewGroup) videoPlayView.getParent();
			if (root != null) {
				root.removeAllViews();
			}
			videoPlayView.pause();
			videoPlayView.stop();
			videoPlayView.release();
			videoPlayView = null;
		}
		// A player still preparing is released by onPrepared, or by its thread if preparing fails.
		if (mediaPlayer != null && !voicePreparing) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//判断登陆
			case R.id.tv_service :
			case R.id.tv_order :
			case R.id.rl_evaluate_more :
				if (!userUtil.isLogin()) {
					startActivity(new Intent(this, LoginActivity.class));
					return;
				}
				break;

			default :
				break;
		}
		switch (v.getId()) {
			case R.id.gobackIv :
				finish();
				break;
			// The order button opens a chat with the profile owner; the service button opens a
			// chat with the customer-service id and its remark.
			case R.id.tv_order :
				Intent intent = new Intent(MgnPersonActivity.this,
						ChatActivity.class);
				intent.putExtra("xmpp_param_user", userId);
				startActivity(intent);
				break;

			case R.id.tv_service : // 联系客服--即私信
				if (customerService != null) {
					Intent serviceIntent = new Intent(MgnPersonActivity.this,
							ChatActivity.class);
					serviceIntent.putExtra("xmpp_param_user",
							customerService);
					serviceIntent.putExtra("xmpp_param_remark",
							getString(R.string.customer_service));
					startActivity(serviceIntent);
				}
				break;
	
			case R.id.rl_evaluate_more://判断登陆
				// Reuses the intent variable declared in the tv_order case, since both cases share
				// one switch scope.
				intent = new Intent(MgnPersonActivity.this,ProductEvaluateActivity.class);
				intent.putExtra("id", userId);
				startActivity(intent);
				break;

			case R.id.ll_yuyin :
				// Taps are ignored until a voice path has arrived, and also while a clip is
				// preparing.
				if (voiceUrl != null && !voicePreparing) {
					toggleVoice(voiceUrl);
				}
				break;

			default :
				break;
		}

	}
	/**
	 * Only Goods rows open the product detail screen, passing the goods id; clicks on any other
	 * row type are ignored.
	 */
	private MgnPersonAdapter.GoodsClickListener goodsClickListener = new MgnPersonAdapter.GoodsClickListener() {
		@Override
		public void onGoodsClick(MgnPersonBean.CommonM item) {
			if (item instanceof MgnPersonBean.Goods) {
				MgnPersonBean.Goods goods = (MgnPersonBean.Goods) item;
				Intent intent = new Intent(MgnPersonActivity.this,
						HomeMgnProductDetaillActivity.class);
				intent.putExtra("id", goods.id);
				startActivity(intent);
			}
		}
	};

	/**
	 * Order matters here. The adapter starts with an empty list, the header view is set before the
	 * adapter is attached, and the video listeners are registered last because they need the
	 * adapter.
	 */
	private void initRecyclerView() {
		layoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setHasFixedSize(true);
		adapter = new MgnPersonAdapter(new ArrayList<MgnPersonBean.CommonM>(), this);
		adapter.setGoodsClickListener(goodsClickListener);
		initHeadView();
		adapter.setHeaderView(headView);
		recyclerView.setAdapter(adapter);
		initVideoListeners();
	}

	/**
	 * Creates the one player view shared by all rows. On completion it stops playback and removes
	 * the view from its parent. In a row it also restores that row's cover; in full screen the
	 * empty full-screen layout stays visible until exitFullScreen hides it.
	 */
	private void initVideoPlayer() {
		videoPlayView = new VideoPlayView(this);
		videoPlayView
				.setCompletionListener(new VideoPlayView.CompletionListener() {

					@Override
					public void onCompletion(IMediaPlayer mp) {
						ViewGroup root = (ViewGroup) videoPlayView
								.getParent();
						videoPlayView.stop();
						if (root != null) {
							root.removeAllViews();
							if (root.getId() == R.id.full_screen) {
							} else {
								// root is the row's video frame, so its parent is the row view
								// that holds the cover.
								ViewGroup item = (ViewGroup) root
										.getParent();
								if (item != null) {
									resetVideoCover(item);
								}
							}
						}
					}

				});
	}

	private void initVideoListeners() {
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// 点击播放的时候做一下状态恢复
				if (videoPlayView != null) {
					// Clicking a different row first stops the old video (playing or paused), detaches
					// it and shows the old row's cover again.
					if (position != playingPosition) {
						if (playingPosition != -1) {
							if (videoPlayView.getVideoStatus() == VideoPlayView.STATE_PLAYING
									|| videoPlayView.getVideoStatus() == VideoPlayView.STATE_PAUSED) {
								videoPlayView.pause();
								videoPlayView.stop();
							}
							ViewGroup root = (ViewGroup) videoPlayView.getParent();
							// root is the old row's video frame, and its parent is that row's
							// view, whose cover is shown again.
							if (root != null) {
								root.removeAllViews();
								// 将普通播放状态的封面恢复显示
								View lastItem = (View) root
										.getParent();
								lastItem.findViewById(
										R.id.video_cover_layout)
										.setVisibility(View.VISIBLE);
							}
						}
					}
					// 将当前播放的状态封面设为不显示
					view.findViewById(R.id.video_cover_layout)
							.setVisibility(View.GONE);
					// 这里添加播放器
					FrameLayout layout = (FrameLayout) view
							.findViewById(R.id.item_layout_video);
					// Any click, including on the row already playing, restarts playback from the
					// row's path. The cast requires the clicked position to hold a Video row.
					layout.removeAllViews();
					layout.addView(videoPlayView);
					String playUrl = ((MgnPersonBean.Video) adapter.getData().get(position)).path;
					videoPlayView.play(playUrl);
					playingPosition = position;
				}
			}
		});
		recyclerView
				.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
					@Override
					public void onChildViewAttachedToWindow(View view) {
						// When the view for playingPosition is attached, the player is moved out
						// of its current parent into this row's frame. The cover is hidden if the
						// player is playing or paused, and the controller is shown for both
						// states.
						if (videoPlayView != null
								&& recyclerView
										.getChildAdapterPosition(view) == playingPosition) {
							FrameLayout layout = (FrameLayout) view
									.findViewById(R.id.item_layout_video);
							layout.removeAllViews();
							if (videoPlayView != null
									&& (videoPlayView.isPlaying() || videoPlayView
											.getPlayerState() == VideoPlayView.STATE_PAUSED)) {
								view.findViewById(R.id.video_cover_layout)
										.setVisibility(View.GONE);
							}
							if (videoPlayView.getParent() != null) {
								((ViewGroup) videoPlayView.getParent())
										.removeAllViews();
							}
							if (videoPlayView.getPlayerState() == VideoPlayView.STATE_PAUSED) {
								videoPlayView.setShowController(true);
							} else if (videoPlayView.getPlayerState() == VideoPlayView.STATE_PLAYING) {
								videoPlayView.setShowController(true);
							}
							layout.addView(videoPlayView);
						}
					}

					@Override
					public void onChildViewDetachedFromWindow(View view) {
						// When the playing row is detached, its video is stopped, its cover is
						// shown again and playingPosition is cleared, so scrolling back shows the
						// cover and does not resume playback.
						if (videoPlayView != null
								&& recyclerView
										.getChildAdapterPosition(view) == playingPosition) {
							FrameLayout layout = (FrameLayout) view
									.findViewById(R.id.item_layout_video);
							layout.removeAllViews();
							playingPosition = -1;
							videoPlayView.pause();
							videoPlayView.stop();
							
									view.findViewById(
											R.id.video_cover_layout)
											.setVisibility(View.VISIBLE);
						}
					}
				});
	}
}
