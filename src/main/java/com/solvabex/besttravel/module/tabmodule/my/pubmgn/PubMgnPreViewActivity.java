/*
 * Shows a read-only preview of a published butler service as a RecyclerView whose header holds an
 * image pager, price, user info, service details and a voice clip, followed by a video title row
 * and video rows. initViews creates the views, the shared video player and the adapter; initData
 * needs those views, so it must run afterwards. initData then fills the screen from the local
 * database when the preview mode is "1", or from intent extras otherwise. One VideoPlayView is
 * moved between the tapped row, a full-screen frame in landscape and back, with
 * currentVideoPosition recording its row. The voice clip uses a MediaPlayer prepared on a
 * background thread and started from onPrepared.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.AppLogger;
import util.ToastUtil;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.DialogTextViewFragment;
import com.solvabex.besttravel.common.view.DialogTextViewFragment1;
import com.solvabex.besttravel.common.view.RoundImageView;
import com.solvabex.besttravel.db.bean.mgn.MgnIntroduceBean;
import com.solvabex.besttravel.db.bean.mgn.MgnPriceBean;
import com.solvabex.besttravel.db.bean.tripservice.TripServiceMediaBean;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnIntroduceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnPriceImpl;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.KeeperEditDetail;
import com.solvabex.besttravel.module.bean.MediaData;
import com.solvabex.besttravel.module.bean.mgnperson.Header;
import com.solvabex.besttravel.module.bean.mgnperson.VideoTitle;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.OnItemClickListener;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.video.VideoPlayView;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter.PubMgnPreViewVideoAdapter;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PubMgnPreViewActivity extends AppBaseActivity implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnPreparedListener, ViewPager.OnPageChangeListener, View.OnClickListener {

  public static final int requestCode = 1001;

  /**
   * Static, so the value is shared by every instance and survives between them. playAudio sets it
   * while the first load prepares and toggles it on later loads, onPrepared, onPause and a failed
   * load clear it, and a voice click only plays while it is false.
   */
  private static boolean audioFlag = false;

  /**
   * Kept in step with imageViews: index i of both lists describes the same pager page, and both
   * are handed to imagePagerAdapter after every addition.
   */
  private ArrayList<String> imageUrls;

  private List<View> imageViews;
  private ImageOptions imageOptions;
  private MediaPlayer mediaPlayer;

  private String audioPath = null;

  private ArrayList<TripServiceMediaBean> imageList;
  private ArrayList<TripServiceMediaBean> videoList;
  private ImageView backButton;
  private TextView titleView;
  private TextView rightTagView;
  private RecyclerView recyclerView;
  // 头部轮播条
  private ViewPager imagePager;
  private TextView priceView;

  // 头部下方
  private RoundImageView userAvatarView;
  private TextView userNameView;

  private TextView serviceTitleView;// 服务名称
  private TextView personCountView; // 人数
  private TextView serviceTimeView; // 服务时间
  private TextView languageView;// 语言
  private AnimationDrawable voiceAnimation;
  /**
   * Adapter position of the row whose video container currently hosts videoPlayView, or -1 when no
   * row does; set by a row tap and cleared by resetVideoCover and by the row's detach.
   */
  private int currentVideoPosition = -1;
  private PubMgnPreViewVideoAdapter videoAdapter;
  private PubMgnPreViewVideoAdapter videoListAdapter;
  private FrameLayout fullScreenLayout;
  private LayoutInflater inflater;
  /**
   * "1" means the data comes from the local DAOs and video rows are TripServiceMediaBean; any
   * other non-empty value means intent extras and MediaData rows, which decides the cast in
   * onItemClick.
   */
  private String previewMode;
  private TextView voiceSecondsView;

  private UserUtil userUtil;
  private ImageOptions avatarOptions;

  /**
   * Shared key for both DAO lookups; -1 when the intent has no "pubMgnId" extra.
   */
  private int pubMgnId; // 从数据库载入数据

  private View voiceView;
  private RelativeLayout voiceLayout; // 语音布局
  private RelativeLayout otherLayout1; // 其他信息布局
  private RelativeLayout otherLayout2;
  private RelativeLayout otherLayout3;

  private DialogTextViewFragment textDialog;

  private MgnPriceImpl priceDao;

  private MgnIntroduceImpl introduceDao;

  /**
   * These texts feed the dialogs opened in onClick; while one stays null, its row's click does
   * nothing.
   */
  private String attentionsText;
  private String includedText;
  private String excludedText;
  private String refundText;

  private String serviceIntroText;

  private List<TripServiceMediaBean> mediaBeans;

  private RelativeLayout serviceLayout;

  private DialogTextViewFragment1 priceDialog;

  private TextView serviceIntroView;

  private PubMgnPreViewVideoAdapter mainAdapter;

  private ImgViewPagerAdapter imagePagerAdapter;
  private static int DEFAULT_LIMIT = 11;

  private LinearLayoutManager layoutManager;

  /**
   * Built by initHeadView and given to mainAdapter as its header, so every header field below
   * lives inside this view rather than the activity layout.
   */
  private View headerView;// 头部轮播视图

  /**
   * Single player instance reused by every video row; listeners check it for null because
   * onDestroy clears it.
   */
  private VideoPlayView videoPlayView;

  /**
   * On completion the player is stopped and removed from its container. Only when that container
   * isn't the full-screen frame is the row's cover restored and currentVideoPosition cleared, so a
   * clip that ends in landscape keeps its position for restoreVideoToItem.
   */
  private void initVideoPlayer() {
    videoPlayView = new VideoPlayView(PubMgnPreViewActivity.this);
    videoPlayView.setCompletionListener(new VideoPlayView.CompletionListener() {
      @Override
      public void onCompletion(IMediaPlayer iMediaPlayer) {
        ViewGroup viewGroup = (ViewGroup) videoPlayView.getParent();
        videoPlayView.stop();
        if (viewGroup != null) {
          viewGroup.removeAllViews();
          // 不在全屏时恢复封面
          if (viewGroup.getId() != R.id.full_screen) {
            // The video container's parent is the row view that holds video_cover_layout.
            ViewGroup parent = (ViewGroup) viewGroup.getParent();
            if (parent != null) {
              resetVideoCover(parent);
            }
          }
        }
      }
    });
  }

  /**
   * The header has to be inflated before setHeaderView; the adapter starts with an empty list that
   * loadPubMgnData or fillPreviewData later replaces through setData.
   */
  private void initRecyclerView() {
    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    mainAdapter = new PubMgnPreViewVideoAdapter(new ArrayList<>(), this);

    initHeadView();

    mainAdapter.setHeaderView(headerView);

    recyclerView.setAdapter(mainAdapter);
    setRecyclerListeners();
  }

  private void initHeadView() {
    headerView = LayoutInflater.from(this).inflate(R.layout.pub_mgn_pre_view_head, null, false);
    voiceView = headerView.findViewById(R.id.v_yuyin);

    imagePager = (ViewPager) headerView.findViewById(R.id.img_vp);
    priceView = (TextView) headerView.findViewById(R.id.tv_price);

    userAvatarView = (RoundImageView) headerView.findViewById(R.id.mgn_user_img);
    userNameView = (TextView) headerView.findViewById(R.id.mgn_user_name);
    voiceLayout = (RelativeLayout) headerView.findViewById(R.id.mgn_user_yuyin);

    serviceTitleView = (TextView) headerView.findViewById(R.id.tv_mgn_titie);

    personCountView = (TextView) headerView.findViewById(R.id.mgn_deatill_service_person_count);
    serviceTimeView = (TextView) headerView.findViewById(R.id.mgn_deatill_service_time_count);
    languageView = (TextView) headerView.findViewById(R.id.mgn_deatill_translate_content);

    otherLayout1 = (RelativeLayout) headerView.findViewById(R.id.rl_other1_select);
    otherLayout2 = (RelativeLayout) headerView.findViewById(R.id.rl_other2_select);
    otherLayout3 = (RelativeLayout) headerView.findViewById(R.id.rl_other3_select);

    serviceIntroView = (TextView) headerView.findViewById(R.id.mgn_deatill_service1_content);
    serviceLayout = (RelativeLayout) headerView.findViewById(R.id.rl_service1);

    voiceSecondsView = (TextView) headerView.findViewById(R.id.mgn_user_yuyin_seconds); // 语音时间

  }

  private void initDaos() {
    priceDao = new MgnPriceImpl(this);
    introduceDao = new MgnIntroduceImpl(this);
  }

  /**
   * Builds the row list [Header, VideoTitle, video0, video1, ...]; with three videos that gives
   * five rows, video k at position k + 2. That position is what onItemClick later uses to index
   * mainAdapter's data.
   */
  private void loadPubMgnData() {
    MgnIntroduceBean introduce = introduceDao.findIntroduce(pubMgnId);
    ArrayList<Object> list = new ArrayList<>();
    list.add(new Header());
    if (introduce != null) {
      serviceTitleView.setText(introduce.getTitle());
      serviceIntroView.setText(introduce.getSerIntro());
      serviceIntroText = introduce.getSerIntro();
      // The stored service time and language are used as array indexes, so they must lie within
      // SERVICE_TIMES and LANGUAGES.
      serviceTimeView.setText(PubMgnServiceIntroActivity.SERVICE_TIMES[introduce.getSerTime()]);
      languageView.setText(PubMgnServiceIntroActivity.LANGUAGES[introduce.getSerLanguage()]);
      // Appending "" turns the int into text so the CharSequence setText is used rather than the
      // resource-id overload.
      personCountView.setText(introduce.getSerPersons() + "");
      attentionsText = introduce.getSerNotice();
    }

    MgnPriceBean price = priceDao.findPrice(pubMgnId);
    if (price != null) {
      priceView.setText(price.getPriceDay());
      includedText = price.getContains();
      excludedText = price.getUnContains();
    }

    videoList = (ArrayList<TripServiceMediaBean>) getIntent().getSerializableExtra("mVideoList");
    if (videoList != null && videoList.size() > 0) {
      // The first video is added just after VideoTitle and the loop continues from index 1, so the
      // title row appears once, and only when there is at least one video.
      int startIndex = 0;
      if (videoList != null && !videoList.isEmpty()) {
        list.add(new VideoTitle());
        list.add(videoList.get(startIndex));
        startIndex++;
      }

      if (videoList != null && !videoList.isEmpty()) {
        for (int i = startIndex, size = videoList.size(); i < size; i++) {
          list.add(videoList.get(i));
        }
      }
    }

    String path = getIntent().getStringExtra("mFirstImagePath");
    // Clearing both lists makes this image page 0; images from "mImageList" are then appended
    // after it.
    if (!TextUtils.isEmpty(path)) {
      imageUrls.clear();
      imageViews.clear();
      ImageView imageView = new ImageView(this);
      x.image().bind(imageView, path, imageOptions);
      imageViews.add(imageView);
      imageUrls.add(path);
      imagePagerAdapter.setViews(imageViews);
      imagePagerAdapter.setImageUrls(imageUrls);
    }

    imageList = (ArrayList<TripServiceMediaBean>) getIntent().getSerializableExtra("mImageList");
    if (imageList != null && imageList.size() > 0) {
      for (int i = 0; i < imageList.size(); i++) {
        ImageView imageView = new ImageView(this);
        x.image().bind(imageView, imageList.get(i).getUrl(), imageOptions);
        imageViews.add(imageView);
        imageUrls.add(imageList.get(i).getUrl());
        // The adapter is given the same growing lists on each pass; what matters is the state
        // after the last iteration.
        imagePagerAdapter.setViews(imageViews);
        imagePagerAdapter.setImageUrls(imageUrls);
      }
    }

    String audioFilePath = getIntent().getStringExtra("mAudioFilePath");
    // Keeping the path lets a later voice click replay it, and playAudio starts preparing at once
    // so the clip plays when the screen opens; without a path the voice row is hidden.
    if (!TextUtils.isEmpty(audioFilePath)) {
      audioPath = audioFilePath;
      playAudio(audioFilePath);
    } else {
      voiceLayout.setVisibility(View.GONE);
    }

    // Set last so the adapter receives the complete list, header and videos included.
    mainAdapter.setData(list);// 加载数据
  }

  /**
   * Runs at the end of initData, but not when the activity finishes early on a negative pubMgnId.
   */
  private void bindClickListeners() {
    otherLayout1.setOnClickListener(this);
    otherLayout2.setOnClickListener(this);
    otherLayout3.setOnClickListener(this);
    serviceLayout.setOnClickListener(this);
    imagePager.setOnPageChangeListener(this);
    backButton.setOnClickListener(this);
    voiceLayout.setOnClickListener(this);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pub_mgn_pre_view;
  }

  @Override
  protected void initViews() {
    super.initViews();
    backButton = (ImageView) findViewById(R.id.gobackIv);
    titleView = (TextView) findViewById(R.id.title);
    rightTagView = (TextView) findViewById(R.id.rightTag);
    recyclerView = (RecyclerView) findViewById(R.id.mgn_deatill_mv_lv);

    fullScreenLayout = (FrameLayout) findViewById(R.id.full_screen);

    // The player exists before the adapter's listeners are set, and initRecyclerView inflates the
    // header views that initData later fills.
    initVideoPlayer();
    initRecyclerView();
  }

  @Override
  protected void initData() {
    super.initData();
    initDaos();
    userUtil = UserUtil.getInstance(this);
    titleView.setText("管家预览");
    rightTagView.setVisibility(View.GONE);
    inflater = LayoutInflater.from(PubMgnPreViewActivity.this);
    // Pager images are cropped to screen width by 240dp, with the same transparent drawable while
    // loading and on failure.
    imageOptions =
        new ImageOptions.Builder().setIgnoreGif(true)// 不是gif
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)// 缩放
            .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
            .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
            .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240)).build();
    // The avatar is loaded at 65dp square and shows icon_user while loading or on failure.
    avatarOptions =
        new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP)// 缩放
            .setLoadingDrawableId(R.mipmap.icon_user).setFailureDrawableId(R.mipmap.icon_user)
            .setSize(DensityUtil.dip2px(65), DensityUtil.dip2px(65)).build();
    imageUrls = new ArrayList<String>();
    imageViews = new ArrayList<View>();
    // The pager adapter must exist before loadPubMgnData or fillPreviewData add pages to it.
    imagePagerAdapter = new ImgViewPagerAdapter(PubMgnPreViewActivity.this);
    imagePager.setAdapter(imagePagerAdapter);

    // Fixed text, never null, so the refund row always opens its dialog.
    refundText =
        "" + "①\u00a0\u00a0退款90%：下单后服务前14天（含14天）以上取消退全款90%\n"
            + "②\u00a0\u00a0退款50%：下单后服务前7天（含7天）以上，预定14天以内取消退全款50%；\n"
            + "③\u00a0\u00a0不退款：下单后服务前7天以内取消不退款。";

    if (getIntent() != null) {
      x.image().bind(userAvatarView, "http://www.avatarhost.example/avatar.php?uid=" + userUtil.getUid(),
          avatarOptions);// 显示用户头像
      userNameView.setText(userUtil.getUserName());

      previewMode = getIntent().getStringExtra("preView");// 预览模式
      // With no "preView" extra nothing is loaded, yet the click listeners are still bound below.
      if (!TextUtils.isEmpty(previewMode)) {
        // Read for both modes but checked and used only in mode "1".
        pubMgnId = getIntent().getIntExtra("pubMgnId", -1);
        if (previewMode.equals("1")) {// 直接预览
          // A missing or negative id ends the activity; the return also skips bindClickListeners.
          if (pubMgnId < 0) {
            ToastUtil.show(this, R.string.exception);
            finish();
            return;
          }
          loadPubMgnData();
        } else {
          // Edit mode passes the service detail, picked images, videos, audio URL and first image
          // URL as extras, and fillPreviewData assembles the same row layout from them.
          KeeperEditDetail.Data data = (KeeperEditDetail.Data) getIntent().getSerializableExtra("data");
          ArrayList<MediaData> mediaData = (ArrayList<MediaData>) getIntent().getSerializableExtra("mImages");
          ArrayList<MediaData> mVideoList = (ArrayList<MediaData>) getIntent().getSerializableExtra("mVideos");
          String mFirstImageUrl = getIntent().getStringExtra("mFirstImageUrl");

          String mAudioUrl = getIntent().getStringExtra("mAudioUrl");
          fillPreviewData(data, mediaData, mVideoList, mAudioUrl, mFirstImageUrl);
        }
      }
    }
    bindClickListeners();
  }

  // 屏幕方向改变时
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
      restoreVideoToItem();
    } else {
      moveVideoToFullScreen();
    }
  }

  /**
   * The parent passed in is a row view; showing its cover and clearing currentVideoPosition marks
   * that no row hosts the player.
   */
  public void resetVideoCover(ViewGroup parent) {
    View coverLayout = parent.findViewById(R.id.video_cover_layout);
    coverLayout.setVisibility(View.VISIBLE);
    currentVideoPosition = -1;
  }

  /**
   * The full-screen frame is emptied first so videoPlayView has no parent when
   * attachVideoToCurrentItem adds it to a row.
   */
  public void restoreVideoToItem() {
    updateVideoContainer(1, null);
    attachVideoToCurrentItem();
  }

  /**
   * Mode 1 hides and empties the full-screen frame, mode 2 adds the given view and shows it, and
   * any other value does nothing; the parameter shadows the field.
   */
  private void updateVideoContainer(int mode, VideoPlayView videoPlayView) {
    if (mode == 1) {
      fullScreenLayout.setVisibility(View.GONE);
      fullScreenLayout.removeAllViews();
    } else if (mode == 2) {
      fullScreenLayout.addView(videoPlayView);
      fullScreenLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Only acts when a container hosts the player; emptying that container frees it, because a view
   * that still has a parent can't be added elsewhere.
   */
  public void moveVideoToFullScreen() {
    ViewGroup parent = (ViewGroup) videoPlayView.getParent();
    if (parent != null) {
      parent.removeAllViews();
      updateVideoContainer(2, videoPlayView);
    }
  }

  /**
   * Reattaches only when the hosting row is on screen, e.g. rows 2 to 5 visible and
   * currentVideoPosition 3. An idle player leaves the row showing its cover instead, while a
   * playing or paused one is put back with its controller and resumed.
   */
  public void attachVideoToCurrentItem() {
    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
    if (currentVideoPosition <= lastItemPosition && currentVideoPosition >= firstItemPosition) {
      View itemView = recyclerView.findViewHolderForAdapterPosition(currentVideoPosition).itemView;
      FrameLayout videoLayout = (FrameLayout) itemView.findViewById(R.id.item_layout_video);
      videoLayout.removeAllViews();
      if (videoPlayView.getVideoStatus() == VideoPlayView.STATE_IDLE) {
        View coverLayout = itemView.findViewById(R.id.video_cover_layout);
        coverLayout.setVisibility(View.VISIBLE);
      } else {
        videoLayout.addView(videoPlayView);
        videoPlayView.setShowController(true);
        videoPlayView.resume();
      }
    }
  }


  /**
   * The three plain-text dialogs share the tag "aa"; the price dialog uses "bb".
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.gobackIv:
        finish();
        break;
      case R.id.rl_other1_select:
        if (attentionsText != null) {
          textDialog = DialogTextViewFragment.newInstance("注意事项", attentionsText);
          textDialog.show(getFragmentManager(), "aa");
        }
        break;
      case R.id.rl_other2_select:
        if (includedText != null && excludedText != null) {
          // The price dialog needs both the included and the excluded text; if either is null the
          // click is ignored.
          priceDialog = DialogTextViewFragment1.newInstance("费用说明", "价钱包含", "价钱不包含", includedText, excludedText);
          priceDialog.show(getFragmentManager(), "bb");
        }
        break;
      case R.id.rl_other3_select:
        if (refundText != null) {
          textDialog = DialogTextViewFragment.newInstance("退款政策", refundText);
          textDialog.show(getFragmentManager(), "aa");
        }
        break;
      case R.id.mgn_user_yuyin:
        // Clicks are ignored while audioFlag is set, which covers the first preparation started on
        // load.
        if (audioPath != null && !audioFlag) {
          playAudio(audioPath);
        }
        break;
      case R.id.rl_service1:
        if (serviceIntroText != null) {
          textDialog = DialogTextViewFragment.newInstance("服务说明", serviceIntroText);
          textDialog.show(getFragmentManager(), "aa");
        }
        break;
      default:
        break;
    }
  }

  private void setRecyclerListeners() {
    mainAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        if (videoPlayView == null) return;
        // 不是正在播放的位置
        if (position != currentVideoPosition && currentVideoPosition != -1) {
          // 停止正在播放的视频
          if (videoPlayView.getVideoStatus() == VideoPlayView.STATE_PLAYING
              || videoPlayView.getVideoStatus() == VideoPlayView.STATE_PAUSED) {
            videoPlayView.pause();
            videoPlayView.stop();
          }
          ViewGroup viewGroup = (ViewGroup) videoPlayView.getParent();
          if (viewGroup != null) {
            viewGroup.removeAllViews();
            // The old container's parent is its row view, where that row's cover lives.
            View coverLayout = ((ViewGroup) viewGroup.getParent()).findViewById(R.id.video_cover_layout);
            coverLayout.setVisibility(View.VISIBLE);
          }
        }

        View coverLayout = view.findViewById(R.id.video_cover_layout);
        coverLayout.setVisibility(View.GONE);
        FrameLayout videoLayout = (FrameLayout) view.findViewById(R.id.item_layout_video);
        videoLayout.removeAllViews();
        videoLayout.addView(videoPlayView);
        // The cast has to match what was put in the list: TripServiceMediaBean rows in mode "1",
        // MediaData rows otherwise.
        List<Object> list = mainAdapter.getData();
        String url;
        if (previewMode.equals("1")) {
          url = ((TripServiceMediaBean) list.get(position)).getUrl();
        } else {
          url = ((MediaData) list.get(position)).getMediaUrl();
        }
        videoPlayView.play(url);

        currentVideoPosition = position;
      }
    });

    // Keeps the player tied to its row while scrolling: the hosting row gives it up when it leaves
    // the window and takes it back when it reappears.
    recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
      @Override
      public void onChildViewAttachedToWindow(View view) {
        if (videoPlayView == null) return;
        if (recyclerView.getChildAdapterPosition(view) == currentVideoPosition) {
          FrameLayout videoLayout = (FrameLayout) view.findViewById(R.id.item_layout_video);
          videoLayout.removeAllViews();
          // The cover stays hidden only while the player is playing or paused, so an idle player
          // leaves the row showing its cover.
          if (videoPlayView != null && (videoPlayView.isPlaying() || videoPlayView.getPlayerState() == VideoPlayView.STATE_PAUSED)) {
            View coverLayout = view.findViewById(R.id.video_cover_layout);
            coverLayout.setVisibility(View.GONE);
          }
          // The player may still sit in another container, and it must have no parent before the
          // addView below.
          if (videoPlayView.getParent() != null) {
            ((ViewGroup) videoPlayView.getParent()).removeAllViews();
          }

          if (videoPlayView.getPlayerState() == VideoPlayView.STATE_PAUSED) {
            videoPlayView.setShowController(true);
          } else if (videoPlayView.getPlayerState() == VideoPlayView.STATE_PLAYING) {
            videoPlayView.setShowController(true);
          }
          videoLayout.addView(videoPlayView);
        }
      }

      @Override
      public void onChildViewDetachedFromWindow(View view) {
        if (videoPlayView == null) return;
        if (recyclerView.getChildAdapterPosition(view) == currentVideoPosition) {
          FrameLayout videoLayout = (FrameLayout) view.findViewById(R.id.item_layout_video);
          videoLayout.removeAllViews();
          currentVideoPosition = -1;
          videoPlayView.pause();
          videoPlayView.stop();
          View coverLayout = view.findViewById(R.id.video_cover_layout);
          coverLayout.setVisibility(View.VISIBLE);
        }
      }
    });
  }

  /**
   * Puts back the static voice icon and stops the animation that onPrepared started, which sets
   * voiceAnimation before playback can complete.
   */
  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    if (voiceView != null) {
      voiceView.setBackgroundResource(R.mipmap.v_anim3);
    }
    voiceAnimation.stop();
  }

  @Override
  protected void onPause() {
    super.onPause();
    AppLogger.debug("onPause");

    // Only a playing player is released here; nulling it makes the next playAudio build a new
    // player and prepare again, and clearing audioFlag keeps voice clicks allowed.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
      audioFlag = false;
      mediaPlayer.release();
      mediaPlayer = null;
      voiceAnimation.stop();
      voiceView.setBackgroundResource(R.mipmap.v_anim3);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (mediaPlayer != null) {
      mediaPlayer.release();
    }

    // The player is detached, stopped and released, and then nulled so the list listeners' null
    // checks return early.
    if (videoPlayView != null) {
      ViewGroup parent = (ViewGroup) videoPlayView.getParent();
      if (parent != null) {
        parent.removeAllViews();
      }
      videoPlayView.pause();
      videoPlayView.stop();
      videoPlayView.release();
      videoPlayView = null;
    }
  }

  /**
   * Swaps in the animated drawable, starts it and the audio, and shows the duration in whole
   * seconds, e.g. 5400 ms gives "5\"". Clearing audioFlag lets voice clicks through again.
   */
  @Override
  public void onPrepared(MediaPlayer mediaPlayer) {
    voiceView.setBackgroundResource(R.drawable.comming_record_play);
    voiceAnimation = (AnimationDrawable) voiceView.getBackground();
    voiceAnimation.start();
    this.mediaPlayer.start();
    long time = this.mediaPlayer.getDuration();
    voiceSecondsView.setText(time / 1000 + "\"");
    audioFlag = false;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * The first call builds the player and prepares it, with audioFlag set so that a voice click
   * can't reset it meanwhile. A call while audio is playing acts as a stop toggle. Any other call
   * resets the player, prepares the same path again and flips audioFlag.
   */
  private void playAudio(final String path) {
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setOnCompletionListener(this);
      mediaPlayer.setOnPreparedListener(this);
      audioFlag = true;
      loadAudioSource(path);
    } else if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      mediaPlayer.stop();
      voiceView.setBackgroundResource(R.mipmap.v_anim3);
      voiceAnimation.stop();
    } else {
      if (audioFlag) {
        audioFlag = false;
      } else {
        audioFlag = true;
      }
      // reset returns the player to its idle state, which setDataSource needs before it can be
      // called again.
      mediaPlayer.reset();
      loadAudioSource(path);
    }

  }

  // 在子线程中设置音频源并同步准备
  private void loadAudioSource(final String path) {
    new Thread() {
      @Override
      public void run() {
        try {
          mediaPlayer.setDataSource(path);
          mediaPlayer.prepare();
        } catch (IOException e) {
          e.printStackTrace();
          audioFlag = false;
        }
      }
    }.start();
  }

  /**
   * Fills the same header fields and row layout as loadPubMgnData, but from edit-mode data. The
   * pager shows the first image plus the picked images when a first image was chosen, and the
   * detail's picList otherwise; images must be non-null in that first branch.
   */
  private void fillPreviewData(KeeperEditDetail.Data data, ArrayList<MediaData> images, ArrayList<MediaData> video,
      String audioPath, String firstImagePath) {
    ArrayList<Object> list = new ArrayList<>();
    list.add(new Header());
    if (!TextUtils.isEmpty(firstImagePath)) {// 选择图片上传过
      ImageView imageView = new ImageView(this);
      x.image().bind(imageView, firstImagePath, imageOptions);
      imageViews.add(imageView);
      imageUrls.add(firstImagePath);
      imagePagerAdapter.setViews(imageViews);
      imagePagerAdapter.setImageUrls(imageUrls);
      for (int i = 0; i < images.size(); i++) {
        ImageView pageView = new ImageView(this);
        x.image().bind(pageView, images.get(i).getMediaUrl(), imageOptions);
        imageViews.add(pageView);
        imageUrls.add(images.get(i).getMediaUrl());
        imagePagerAdapter.setViews(imageViews);
        imagePagerAdapter.setImageUrls(imageUrls);
      }
    } else {// 更新服务发布，没有选择图片
      for (int i = 0; i < data.picList.size(); i++) {
        ImageView imageView = new ImageView(this);
        x.image().bind(imageView, data.picList.get(i).pic_url, imageOptions);
        imageViews.add(imageView);
        imageUrls.add(data.picList.get(i).pic_url);
        imagePagerAdapter.setViews(imageViews);
        imagePagerAdapter.setImageUrls(imageUrls);
      }
    }

    // A price like "120.00" is shown as "120"; "120.50" as it is.
    if (data.price.endsWith(".00")) {
      priceView.setText(data.price.replace(".00", ""));
    } else {
      priceView.setText(data.price);
    }

    includedText = data.price_in;
    excludedText = data.price_out;

    serviceTitleView.setText(data.title);

    serviceIntroView.setText(data.service_intro);
    serviceIntroText = data.service_intro;

    // service_time is a number of hours shown with an hours suffix.
    serviceTimeView.setText(data.service_time + "小时");
    // Only the codes 1, 2 and 3 are mapped; any other value leaves the language view as it was.
    if (data.language == 1) {
      languageView.setText("中文");
    } else if (data.language == 2) {
      languageView.setText("英文");
    } else if (data.language == 3) {
      languageView.setText("日语");
    }
    personCountView.setText(data.service_num);
    attentionsText = data.attentions;

    // Same rule as in loadPubMgnData: a VideoTitle row, then every video, and only when there is
    // at least one video.
    if (video != null && video.size() > 0) {
      int startIndex = 0;
      if (video != null && !video.isEmpty()) {
        list.add(new VideoTitle());
        list.add(video.get(startIndex));
        startIndex++;
      }

      if (video != null && !video.isEmpty()) {
        for (int i = startIndex, size = video.size(); i < size; i++) {
          list.add(video.get(i));
        }
      }
    }

    // An explicitly passed audio URL wins over the detail's first voice entry; with neither, the
    // voice row is hidden. this.audioPath is the field, shadowed by the parameter.
    if (!TextUtils.isEmpty(audioPath)) {
      this.audioPath = audioPath;
      playAudio(audioPath);
    } else if (data.voiceList != null && data.voiceList.size() > 0) {
      this.audioPath = data.voiceList.get(0).path;
      playAudio(data.voiceList.get(0).path);
    } else {
      voiceLayout.setVisibility(View.GONE);
    }
    mainAdapter.setData(list);// 加载数据
  }

}
