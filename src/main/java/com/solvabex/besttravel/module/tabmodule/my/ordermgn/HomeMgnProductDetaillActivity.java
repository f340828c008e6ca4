/*
 * Shows the detail page of one keeper product. initData reads the keeper id from the intent, and
 * loadDetail fetches the detail with a signed GET request. A successful reply goes to bindDetail,
 * which fills the header and footer views, and then to bindDetailList, which builds the
 * RecyclerView rows: header, video title, videos, intro text and footer. One VideoPlayView is
 * moved between list rows and a full-screen frame, and playingPosition records which adapter row
 * holds it. A MediaPlayer plays the keeper's voice clip, preparing it on a worker thread and
 * guarded by the static voiceBusy flag. Collect and cancel requests update string collect states,
 * which the back button reports through setResult.
 */
package com.solvabex.besttravel.module.tabmodule.my.ordermgn;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.AppLogger;
import util.ToastUtil;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.ApiSigner;
import com.solvabex.besttravel.common.utils.DialogTextViewFragment;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.common.view.DialogTextViewFragment1;
import com.solvabex.besttravel.common.view.RoundImageView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.HomeMgnDetaillBean;
import com.solvabex.besttravel.module.tabmodule.homepage.EvaluateActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.MgnPersonActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.OnItemClickListener;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.video.VideoPlayView;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseReserveActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter.HomeMgnProductDetaillVideoGridAdapter;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.ChatActivity;

import java.io.File;
import java.io.FileOutputStream;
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
 * 管家详情模块
 *
 */
public class HomeMgnProductDetaillActivity extends AppBaseActivity implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * File name for the share icon. getShareImagePath writes it into a travelapp folder at the
     * root of external storage and reuses it on later shares.
     */
    private static final String LAUNCHER_ICON_NAME = "ic_launcher.png";
    private TextView attentionsView, priceDetailView, serviceIntroView, languageView;
    private ViewPager headViewPager;
    private RelativeLayout serviceLayout, evaluateLayout;
    private LinearLayout serviceIntroLayout;
    private ImageOptions bigImageOptions,avatarOptions;
    private TextView productTitleView,couponPriceView1, userNameView, secondsView,couponPriceView,priceView,aboutCountView,
            serviceTimeCountView, evaluateCountView,titleView,serviceButton,orderButton,evaluateContentView,evaluateNameView,evaluateTimeView,
            servicePersonCountView,evaluateScoreView;
    private RatingBar ratingBar;
    private LinearLayout aboutLayout;
    private ImgViewPagerAdapter imagePagerAdapter;
    private RelativeLayout couponMoreLayout,evaluateMoreLayout,other1Layout,other2Layout,other3Layout,voiceLayout;
    private LinearLayout relationLayout,coupon2Layout,coupon1Layout,couponLayout;
    private ImageView goBackButton, shareButton, collectButton;
    private DialogTextViewFragment dialogFragment;
    private DialogTextViewFragment1 priceDialogFragment;
    private FrameLayout fullScreenLayout, priceLayout;
    private View headView, footerView,voiceView;
    private LinearLayout evaluateContainer;
    private RoundImageView aboutImage1, aboutImage2, aboutImage3, aboutImage4, aboutImage5, evaluateAvatar, userAvatar;
    /**
     * Filled in step by step in bindDetail, one ImageView per picture, so the view and URL at the
     * same index belong together. Both lists are created in initData before any request is made.
     */
    private ArrayList<String> picUrls;
    private List<View> pageViews;
    private ImageView tempImageView;
    private TextView rightTagView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private HomeMgnProductDetaillVideoGridAdapter adapter;
    private String keeperId;
    private UserUtil userUtil;
    private MediaPlayer mediaPlayer;
    /**
     * Set by toggleVoice before a prepare starts. Cleared by onPrepared, by a failed prepare and
     * by onPause. onDestroy reads it to decide whether it may release the player.
     */
    private static boolean voiceBusy = false;
    private HomeMgnProductDetaillVideoGridAdapter videoGridAdapter;
    private AnimationDrawable voiceAnimation;
    /**
     * The pre-draw listener below takes its margin branch only while this is false.
     */
    boolean layoutReady = false;
    // 想见用户头像依次错开3/4宽度叠放
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The margins are recomputed on each pre-draw until the avatars are laid out; then the
            // listener removes itself. Returning true lets the frame draw; the false branch would
            // cancel it.
            if (!layoutReady) {
                int width1 = aboutImage1.getWidth();
                int width2 = aboutImage2.getWidth();
                int width3 = aboutImage3.getWidth();
                int width4 = aboutImage4.getWidth();
                FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) aboutImage2.getLayoutParams();
                FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) aboutImage3.getLayoutParams();
                FrameLayout.LayoutParams params4 = (FrameLayout.LayoutParams) aboutImage4.getLayoutParams();
                FrameLayout.LayoutParams params5 = (FrameLayout.LayoutParams) aboutImage5.getLayoutParams();
                // Each avatar after the first is shifted by three quarters of every earlier width,
                // using integer division first. For example, with all widths at 80 px the offsets
                // are 60, 120, 180 and 240 px. A width of 82 gives 82/4=20, and 20*3=60.
                params2.setMargins(width1 / 4 * 3, 0, 0, 0);
                params3.setMargins(width1 / 4 * 3 + width2 / 4 * 3, 0, 0, 0);
                params4.setMargins(width1 / 4 * 3 + width2 / 4 * 3 + width3 / 4 * 3, 0, 0, 0);
                params5.setMargins(width1 / 4 * 3 + width2 / 4 * 3 + width3 / 4 * 3 + width4 / 4 * 3, 0, 0, 0);
                aboutImage2.setLayoutParams(params2);
                aboutImage3.setLayoutParams(params3);
                aboutImage4.setLayoutParams(params4);
                aboutImage5.setLayoutParams(params5);
                // Before layout, getWidth() returns 0, so every margin computes to 0 and the
                // listener stays registered for the next frame. Only the first avatar's width
                // decides when the listener is removed.
                if (width1 > 0) {
                    aboutImage1.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
            return false;
        }
    };
    /**
     * Null until the first successful detail response. onClick handlers that read it either check
     * it for null or rely on the UI that needs it being visible only after loading.
     */
    private HomeMgnDetaillBean.Data detailData;
    /**
     * Assigned only when the response carries two or more coupons. With a single coupon the "more"
     * row is hidden, so its dialog is never reached.
     */
    private ArrayList<HomeMgnDetaillBean.Coupon> coupons;
    /**
     * A single player view for the whole screen. It is moved between list items and
     * fullScreenLayout rather than re-created, and it is released and set to null in onDestroy.
     */
    private VideoPlayView videoPlayView;

    /**
     * Type 1 hides and empties the full-screen frame; type 2 adds the given view and shows the
     * frame; any other value does nothing. For type 2 the view must already be detached, because
     * ViewGroup.addView throws IllegalStateException for a child that still has a parent.
     */
    private void switchVideoView(int type, VideoPlayView videoPlayView) {
        if (type == 1) { //更换到竖屏布局
            fullScreenLayout.setVisibility(View.GONE);
            fullScreenLayout.removeAllViews();
        } else if (type == 2) { //更换到横屏
            fullScreenLayout.addView(videoPlayView);
            fullScreenLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Builds the adapter's row list, so list indexes here are the adapter positions later stored
     * in playingPosition. Example: three videos and two intro entries give Header, Title, v0, v1,
     * v2, intro0, intro1, Footer, which is eight rows with the videos at positions 2 to 4. Without
     * videos no Title row is added.
     */
    private void bindDetailList(HomeMgnDetaillBean.Data bean) {
        ArrayList<Object> detailList = new ArrayList<>();
        List<HomeMgnDetaillBean.VideoList> videoList = bean.videoList;
        ArrayList<HomeMgnDetaillBean.IntroList> intro_list = bean.introList;
        detailList.add(new HomeMgnDetaillBean.Header());
        //大纲标题
        int i = 0;
        // The Title row appears only when at least one video exists. The first video is added
        // here, and i becomes 1, so the loop below starts at the second video and does not add the
        // first twice.
        if (videoList != null && !videoList.isEmpty()) {
            detailList.add(new HomeMgnDetaillBean.Title());
            detailList.add(videoList.get(0));
            i = 1;
        }
        //视频列表
        if (videoList != null && !videoList.isEmpty()) {
            int size = videoList.size();
            for (; i < size; i++) {
                detailList.add(videoList.get(i));
            }
        }

        //文字描述
        if (intro_list != null && intro_list.size() > 0) {
            // Only the first intro entry is flagged. The flag is set on the bean object itself, so
            // the same data bound again still carries it.
            intro_list.get(0).setTitle(true);
            detailList.addAll(intro_list);
        }

        detailList.add(new HomeMgnDetaillBean.Footer());
        // Replaces whatever list the adapter held. The header and footer rows are the placeholder
        // objects added above, not the inflated views themselves.
        adapter.setDataList(detailList);
    }
    /**
     * Fills the header and footer views from one detail response. price, will_rent, service_num,
     * service_time, language and isCollect are dereferenced directly with equals or endsWith, so
     * they must be non-null. comment_num and comment.count are dereferenced whenever comment is
     * non-null.
     */
    private void bindDetail(HomeMgnDetaillBean.Data data) {



        // Pictures are appended to the lists created in initData; they are not cleared here first.
        // The pager adapter then receives the full view list and the full URL list.
        if (data.picList != null && data.picList.size() > 0) {
            for (int i = 0; i < data.picList.size(); i++) {
                tempImageView = new ImageView(this);
                picUrls.add(data.picList.get(i).pic_url);
                x.image().bind(tempImageView, data.picList.get(i).pic_url, bigImageOptions);
                pageViews.add(tempImageView);
            }
            imagePagerAdapter.setViews(pageViews);
            imagePagerAdapter.setImageUrls(picUrls);
        }

        // A price such as "199.00" is shown as "199"; "158.50" as it is.
        if (data.price.endsWith(".00")) {
            priceView.setText(data.price.replace(".00", ""));
        } else {
            priceView.setText(data.price);
        }
        productTitleView.setText(data.title);
        x.image().bind(userAvatar, "http://www.travel-app.example/avatar.php?uid=" + data.uid, avatarOptions);
        userNameView.setText(data.uname);
        // Only the first voice clip is used. Its path is kept for later taps, and toggleVoice is
        // called at once, so the clip starts preparing and playing as soon as the detail is bound.
        if (data.voiceList != null && data.voiceList.size() > 0) {
            voicePath = data.voiceList.get(0).path;
            toggleVoice(data.voiceList.get(0).path);
        } else {
            voiceLayout.setVisibility(View.GONE);
        }
        // Zero or no coupons hide the whole coupon section. One coupon hides the second row and
        // the "more" row. Two or more fill both rows and keep the full list for the dialog that
        // the "more" row opens.
        if (data.coupon != null && data.coupon.size() > 0) {
            if (data.coupon.size() < 2) {
                coupon2Layout.setVisibility(View.GONE);
                couponMoreLayout.setVisibility(View.GONE);
                couponPriceView.setText(data.coupon.get(0).name);
            } else {
                couponPriceView.setText(data.coupon.get(0).name);
                couponPriceView1.setText(data.coupon.get(1).name);
                coupons = data.coupon;
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        // will_rent "0" hides the interested-users section. Otherwise the count is shown and up to
        // five avatars are bound from collectList. Entries past the fifth are ignored, because
        // only indexes 0 to 4 have a branch; seven entries still show five avatars.
        if (data.will_rent.equals("0")) {
            aboutLayout.setVisibility(View.GONE);
        } else {
            aboutCountView.setText(data.will_rent);
            if (data.collectList != null && data.collectList.size() > 0) {
                for (int i = 0; i < data.collectList.size(); i++) {
                    if (i == 0) {
                        aboutImage1.setVisibility(View.VISIBLE);
                        x.image().bind(aboutImage1, "http://www.travel-app.example/avatar.php?uid=" + data.collectList.get(0), avatarOptions);
                    } else if (i == 1) {
                        x.image().bind(aboutImage2, "http://www.travel-app.example/avatar.php?uid=" + data.collectList.get(1), avatarOptions);
                        aboutImage2.setVisibility(View.VISIBLE);
                    } else if (i == 2) {
                        x.image().bind(aboutImage3, "http://www.travel-app.example/avatar.php?uid=" + data.collectList.get(2), avatarOptions);
                        aboutImage3.setVisibility(View.VISIBLE);
                    } else if (i == 3) {
                        x.image().bind(aboutImage4, "http://www.travel-app.example/avatar.php?uid=" + data.collectList.get(3), avatarOptions);
                        aboutImage4.setVisibility(View.VISIBLE);
                    } else if (i == 4) {
                        x.image().bind(aboutImage5, "http://www.travel-app.example/avatar.php?uid=" + data.collectList.get(4), avatarOptions);
                        aboutImage5.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The review block is considered only when a comment object exists. comment_num "0" hides
        // the whole container; any other value shows the count, the score and possibly one sample
        // review.
        if (data.comment != null) {
            if (data.comment_num.equals("0")) {
                evaluateContainer.setVisibility(View.GONE);
            } else {
                evaluateCountView.setText(data.comment_num + "条");
                // A non-empty score is shown as a whole number. "4.00" becomes "4" by cutting off
                // the suffix, and "4.60" becomes "5" by DecimalFormat("0") rounding. An empty
                // string goes to the else branch, and because it has no dot it shows only the unit
                // suffix.
                if (!TextUtils.isEmpty(data.scores)) {
                    if (data.scores.endsWith(".00")) {
                        evaluateScoreView.setText(data.scores.replace(".00", "") + "分");
                    } else {
                        evaluateScoreView.setText(new DecimalFormat("0").format(Double.valueOf(data.scores)) + "分");
                    }
                } else if (data.scores != null) {
                    if (!data.scores.contains(".")) {
                        evaluateScoreView.setText(data.scores + "分");
                    } else {
                        evaluateScoreView.setText(new DecimalFormat("0.0").format(Double.valueOf(data.scores)) + "分");
                    }
                }

                // The rating bar gets the raw score string parsed as a float, not the rounded
                // text; an empty score gives no stars.
                ratingBar.setRating(TextUtils.isEmpty(data.scores) ? 0 : Float.parseFloat(data.scores));
                // A count of "0" hides the sample review and the link to all reviews. Otherwise
                // the first list entry, if there is one, fills the name, avatar, month and text.
                if (data.comment.count.equals("0")) {
                    evaluateLayout.setVisibility(View.GONE);
                    evaluateMoreLayout.setVisibility(View.GONE);
                } else {
                    if (data.comment.list != null && data.comment.list.size() > 0) {
                        // anonymous "0" shows the reviewer's own name and avatar. Any other value
                        // shows the anonymous label and the avatar for uid 0.
                        if (data.comment.list.get(0).anonymous.equals("0")) {
                            evaluateNameView.setText(data.comment.list.get(0).user_name);
                            x.image().bind(evaluateAvatar, "http://www.travel-app.example/avatar.php?uid=" + data.comment.list.get(0).uid, avatarOptions);
                        } else {
                            evaluateNameView.setText("匿名用户");
                            x.image().bind(evaluateAvatar, "http://www.travel-app.example/avatar.php?uid=0", avatarOptions);
                        }

                        // create_time is read as seconds since the epoch and multiplied by 1000
                        // for the millisecond value DateFormat expects, then shown as year and
                        // month. A non-numeric value makes Long.valueOf throw
                        // NumberFormatException.
                        String text = (String) DateFormat.format("yyyy-MM", Long.valueOf(data.comment.list.get(0).create_time) * 1000);
                        evaluateTimeView.setText(text);
                        evaluateContentView.setText(data.comment.list.get(0).comment);
                    }
                }

            }
        }
        // A count of "0" leaves these two views with whatever text the layout gave them, rather
        // than showing zero.
        if (!data.service_num.equals("0")) {
            servicePersonCountView.setText(data.service_num + "人");
        }
        if (!data.service_time.equals("0")) {
            serviceTimeCountView.setText(data.service_time + "小时");
        }
        // Language codes 1, 2 and 3 map to Chinese, English and Japanese labels. Any other code
        // leaves the view unchanged.
        if (data.language.equals("1")) {
            languageView.setText("中文");
        } else if (data.language.equals("2")) {
            languageView.setText("英文");
        } else if (data.language.equals("3")) {
            languageView.setText("日语");
        }
        // An empty attentions value greys the footer row and leaves the attentions field null, so
        // tapping that row opens nothing.
        if (TextUtils.isEmpty(data.attentions)) {
            attentionsView.setTextColor(Color.parseColor("#999999"));
        } else {
            attentions = data.attentions;
        }
        // The price row is greyed only when both parts are empty. If either part has text, both
        // are stored, including one that may be null or empty, and the dialog opens only when
        // neither is null.
        if (TextUtils.isEmpty(data.price_in) && TextUtils.isEmpty(data.price_out)) {
            priceDetailView.setTextColor(Color.parseColor("#999999"));
        } else {
            priceIn = data.price_in;
            priceOut = data.price_out;
        }
        // The refund policy text is the same fixed three-rule text for every product. Non-breaking
        // spaces follow each circled number.
        refundPolicy = "①\u00a0\u00a0退款90%：下单后服务前14天（含14天）以上取消退全款90%\n" + "②\u00a0\u00a0退款50%：下单后服务前7天（含7天）以上，预定14天以内取消退全款50%；\n" + "③\u00a0\u00a0不退款：下单后服务前7天以内取消不退款。";
        serviceIntroView.setText(data.service_intro);
        // The service row, whose tap opens the full intro dialog, is shown only when the intro
        // view reports at least two lines at this moment.
        if (serviceIntroView.getLineCount() >= 2){
            serviceLayout.setVisibility(View.VISIBLE);
        }else {
            serviceLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.service_intro)) {
            serviceIntro = data.service_intro;
        } else {
            serviceIntroLayout.setVisibility(View.GONE);
        }
        // Sets both the initial and the current collect state to the same value. The back handler
        // compares them to tell the caller whether the collect state changed while the page was
        // open.
        if (data.isCollect.equals("0")) {
            isCollected = false;
            collectStateCurrent = "0";
            collectStateInitial = "0";
            collectButton.setImageResource(R.mipmap.icon_like1);
        } else {
            isCollected = true;
            collectStateCurrent = "1";
            collectStateInitial = "1";
            collectButton.setImageResource(R.mipmap.icon_like);
        }
    }


    /**
     * requestWindowFeature only takes effect before the content view is set. Calling it here works
     * only if the base class asks for the layout id before it sets the content.
     */
    @Override
    protected int getLayoutId() {
        // 设置成无标题的主题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        return R.layout.activity_home_mgn_product_detaill;
    }

    /**
     * initRecyclerView inflates the header and footer and assigns all of their view fields.
     * initData and setListeners use those fields, so they depend on this having run first.
     */
    @Override
    protected void initViews() {
        super.initViews();
        goBackButton = (ImageView) findViewById(R.id.gobackIv);
        titleView = (TextView) findViewById(R.id.title);
        shareButton = (ImageView) findViewById(R.id.rightIv);
        collectButton = (ImageView) findViewById(R.id.rightSecIv);
        rightTagView = (TextView) findViewById(R.id.rightTag);
        recyclerView = (RecyclerView) findViewById(R.id.mgn_deatill_lv);
        serviceButton = (TextView) findViewById(R.id.tv_service);
        orderButton = (TextView) findViewById(R.id.tv_order);
        fullScreenLayout = (FrameLayout) findViewById(R.id.full_screen);
        //视频相关
        initVideoPlayer();
        initRecyclerView();
    }

    /**
     * Uses headViewPager and priceLayout from the inflated header, so it must run after initViews.
     * Without a keeper id in the intent it shows an error and finishes before any listeners are
     * set or any request is made.
     */
    @Override
    protected void initData() {
        super.initData();
        showLoading();
        pageViews = new ArrayList<>();
        picUrls = new ArrayList<>();

        // Pager images are decoded at the screen width by 240 dp with center crop. Avatars use a
        // 65 dp square and fall back to the default user icon while loading or on failure.
        bigImageOptions = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
                .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                .build();
        avatarOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.icon_user)
                .setFailureDrawableId(R.mipmap.icon_user)
                .setSize(DensityUtil.dip2px(65), DensityUtil.dip2px(65))
                .build();
        priceLayout.setAlpha(0.7f);
        titleView.setText("管家详情");
        userUtil = UserUtil.getInstance(this);
        //设置分享icon用的控件
        shareButton.setImageResource(R.mipmap.icon_share);
        shareButton.setVisibility(View.VISIBLE);
        collectButton.setImageResource(R.mipmap.icon_like1);
        collectButton.setVisibility(View.VISIBLE);
        rightTagView.setVisibility(View.GONE);

        imagePagerAdapter = new ImgViewPagerAdapter(this);
        headViewPager.setAdapter(imagePagerAdapter);

        //获取传过来的kid和fromCollect标示
        if (getIntent() != null) {
            keeperId = getIntent().getStringExtra("id");
            fromCollect = getIntent().getBooleanExtra("collect", false);
        }
        if (TextUtils.isEmpty(keeperId)) {
            ToastUtil.show(this, R.string.exception);
            finish();
        } else {
            setListeners();
            loadDetail(keeperId);
        }
    }

    /**
     * Inflated with a null parent and handed to the adapter as its header. Every header view field
     * is looked up once here and reused by bindDetail and setListeners.
     */
    void initHeadView() {
        headView = LayoutInflater.from(this).inflate(
                R.layout.home_mgn_product_detaill_head, null, false);

        voiceView = headView.findViewById(R.id.v_yuyin);
        headViewPager = (ViewPager) headView.findViewById(R.id.img_vp);
        headViewPager.setBackgroundResource(R.drawable.icon_add_image_small_bg);
        aboutImage1 = (RoundImageView) headView.findViewById(R.id.mgn_user_about_img1);
        aboutImage2 = (RoundImageView) headView.findViewById(R.id.mgn_user_about_img2);
        aboutImage3 = (RoundImageView) headView.findViewById(R.id.mgn_user_about_img3);
        aboutImage4 = (RoundImageView) headView.findViewById(R.id.mgn_user_about_img4);
        aboutImage5 = (RoundImageView) headView.findViewById(R.id.mgn_user_about_img5);
        aboutCountView = (TextView) headView.findViewById(R.id.mgn_deatill_about_count);
        priceView = (TextView)headView.findViewById(R.id.tv_price);
        priceLayout = (FrameLayout)headView.findViewById(R.id.ll_price);
        productTitleView = (TextView) headView.findViewById(R.id.tv_mgn_titie);
        userAvatar = (RoundImageView) headView.findViewById(R.id.mgn_user_img);
        userNameView = (TextView) headView.findViewById(R.id.mgn_user_name);
        secondsView = (TextView) headView.findViewById(R.id.mgn_user_yuyin_seconds);
        voiceLayout = (RelativeLayout) headView.findViewById(R.id.mgn_user_yuyin);
        relationLayout = (LinearLayout) headView.findViewById(R.id.ll_relation);
        couponPriceView = (TextView) headView.findViewById(R.id.mgn_coupon_price);
        couponPriceView1 = (TextView) headView.findViewById(R.id.mgn_coupon_price1);
        couponMoreLayout = (RelativeLayout) headView.findViewById(R.id.rl_coupon_more);
        couponLayout = (LinearLayout) headView.findViewById(R.id.rl_coupon);
        coupon1Layout = (LinearLayout) headView.findViewById(R.id.ll_mgn_coupon1);
        coupon2Layout = (LinearLayout) headView.findViewById(R.id.ll_mgn_coupon2);
        serviceLayout = (RelativeLayout) headView.findViewById(R.id.rl_service1);
        aboutLayout = (LinearLayout) headView.findViewById(R.id.rl_about);
        evaluateCountView = (TextView) headView.findViewById(R.id.mgn_deatill_evaluate_count);
        ratingBar = (RatingBar) headView.findViewById(R.id.rb_star);
        evaluateLayout = (RelativeLayout) headView.findViewById(R.id.rl_evaluate2);
        evaluateScoreView = (TextView) headView.findViewById(R.id.mgn_deatill_evaluate_score);
        evaluateAvatar = (RoundImageView) headView.findViewById(R.id.mgn_user_evaluate_img);
        evaluateNameView = (TextView) headView.findViewById(R.id.mgn_user_evaluate_name);
        evaluateTimeView = (TextView) headView.findViewById(R.id.mgn_user_evaluate_time);
        evaluateContentView = (TextView) headView.findViewById(R.id.mgn_user_evaluate_content);
        evaluateMoreLayout = (RelativeLayout) headView.findViewById(R.id.rl_evaluate_more);
        evaluateContainer = (LinearLayout) headView.findViewById(R.id.rl_evaluate);
        servicePersonCountView = (TextView) headView.findViewById(R.id.mgn_deatill_service_person_count);
        serviceTimeCountView = (TextView) headView.findViewById(R.id.mgn_deatill_service_time_count);
        languageView = (TextView) headView.findViewById(R.id.mgn_deatill_translate_content);
        serviceIntroView = (TextView) headView.findViewById(R.id.mgn_deatill_service1_content);
        serviceIntroLayout = (LinearLayout) headView.findViewById(R.id.rl_evaluate1);
    }
    /**
     * The footer holds the three rows that open the notes, price and refund dialogs. The notes and
     * price text views are greyed by bindDetail when their data is empty.
     */
    void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(
                R.layout.home_mgn_product_detaill_footer, null, false);
        other1Layout = (RelativeLayout) footerView.findViewById(R.id.rl_other1_select);
        other2Layout = (RelativeLayout) footerView.findViewById(R.id.rl_other2_select);
        other3Layout = (RelativeLayout) footerView.findViewById(R.id.rl_other3_select);
        attentionsView = (TextView) footerView.findViewById(R.id.tv_other1_select1);
        priceDetailView = (TextView) footerView.findViewById(R.id.tv_other1_select2);
    }

    /**
     * 拉取详情api
     *
     * @param kid
     */
    private void loadDetail(String kid) {

        // The request parameters are the kid plus the signing parameters from ApiSigner for the
        // keeper/detail action. Each signing value is converted with String.valueOf, so all values
        // are sent as strings.
        showLoading();
        Map<String, String> params = new HashMap<>(1);
        params.put("kid", kid);
        // The signature timestamp is in whole seconds, not milliseconds.
        long curTime = System.currentTimeMillis() / 1000;
        Map<String, ?> secParams = ApiSigner.getSignParams(HomeMgnProductDetaillActivity.this, "keeper", "detail", curTime);
        for (Map.Entry<String, ?> entry : secParams.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        HttpUtil.get("http://www.travel-app.example/index.php?m=api&c=Keeper&a=detail", params, new RequestCallBack<HomeMgnDetaillBean>() {
            @Override
            public void onSuccess(HomeMgnDetaillBean bean) {
                super.onSuccess(bean);
                hideLoading();
                // Status 200 with data stores the bean and then binds the header and the list.
                // Status 404 shows the offline message and closes the screen. Any other status,
                // and any network error, only hides the loading view and leaves the page unfilled.
                if (bean.status == 200) {
                    if (bean.data != null) {
                        // Stored before binding so that click handlers, the avatar tap and the
                        // order screen can read the detail.
                        detailData = bean.data;
                        bindDetail(bean.data);
                        bindDetailList(bean.data);
                    }
                } else if (bean.status == 404) { // 商品已下线
                    ToastUtil.show(HomeMgnProductDetaillActivity.this, R.string.product_down);
                    finish();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                hideLoading();
            }
        });


    }

    /**
     * These fields stay null until bindDetail fills them. The footer and intro dialogs in onClick
     * check them before showing anything.
     */
    private String attentions, priceIn, priceOut, refundPolicy, serviceIntro, voicePath;
    private boolean isCollected, fromCollect = false;
    private boolean collectCancelled = false;
    /**
     * Collect states are kept as the strings "0" and "1", matching the server's isCollect value.
     * The initial value is fixed in bindDetail, and the current one changes with each collect or
     * cancel reply.
     */
    private String collectStateInitial = "0";
    private String collectStateCurrent = "0";
    /**
     * Adapter position of the list row that currently holds videoPlayView, or -1 when no row does.
     * It is set on an item click and cleared when that row scrolls off or when the video finishes
     * inside a row.
     */
    private int playingPosition = -1;
    /**
     * The first call creates the player, registers this activity for prepare and completion
     * events, and starts preparing. Later calls stop playback if it is playing. Otherwise they
     * reset the player and prepare the clip again. Playback itself begins only in onPrepared.
     */
    private void toggleVoice(String url) {
        if (mediaPlayer == null){
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            voiceBusy = true;
            preparePlayer(url);
        }else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                voiceView.setBackgroundResource(R.mipmap.v_anim3);
                voiceAnimation.stop();
            }else{
                // voiceBusy is set on each prepare and onPrepared (or a failed prepare) clears it.
                // The voice row's click handler only calls toggleVoice while it is false. It is
                // static, so its value is shared by every instance of this activity.
                if (voiceBusy) {
                    voiceBusy = false;
                }else {
                    voiceBusy = true;
                }
                // reset returns a stopped or finished player to the idle state. Without it,
                // setDataSource would throw IllegalStateException on a player that already has a
                // source.
                mediaPlayer.reset();
                preparePlayer(url);
            }
        }
    }
    /**
     * prepare() blocks, so it runs on a worker thread. onPrepared then starts playback and the
     * animation. An IOException is printed and frees the voice row for another tap, so the
     * voice simply does not play.
     */
    private void preparePlayer(final String path){
        // The local copy keeps a handle on the player this call started with, so the failure path
        // can release that instance even if the field later changes.
        final MediaPlayer player = mediaPlayer;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A player that is already playing is left alone, and no new source is set.
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.setDataSource(path);
                        mediaPlayer.prepare();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    voiceBusy = false;
                    // onDestroy skips the release while voiceBusy is true. If the screen was
                    // destroyed while the prepare was failing, this thread is the one left to free
                    // the player.
                    if (isDestroyed()) {
                        player.release();
                    }
                }
            }
        }).start();
    }

    /**
     * 管家设置收藏，type固定为10
     *
     * @param item_id
     */
    private void collect(String item_id) {
        // Sends the keeper id with type 10. A 200 reply marks the item collected and clears
        // collectCancelled. A 100 reply opens the login screen. Any non-200 reply resets the state
        // to uncollected and shows the failure toast. A network error only restores the
        // empty-heart icon and leaves isCollected as it was.
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", item_id);
        params.put("type", "10");
        HttpUtil.request("http://www.travel-app.example/index.php?m=Api&c=Collect&a=collect", params,
                new RequestCallBack<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean response) {
                        super.onSuccess(response);
                        if (response.status == 200) {
                            ToastUtil.show(HomeMgnProductDetaillActivity.this, "已收藏为想见");
                            isCollected = true;
                            collectCancelled = false;
                            collectStateCurrent = "1";
                            collectButton.setImageResource(R.mipmap.icon_like);
                        } else {
                            if (response.status == 100) {
                                openActivity(LoginActivity.class);
                                collectButton.setImageResource(R.mipmap.icon_like1);
                            }
                            isCollected = false;
                            collectButton.setImageResource(R.mipmap.icon_like1);
                            collectStateCurrent = "0";
                            ToastUtil.show(HomeMgnProductDetaillActivity.this, "收藏想见失败");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                        ToastUtil.show(HomeMgnProductDetaillActivity.this, "网络错误");
                        collectButton.setImageResource(R.mipmap.icon_like1);
                    }
                });
    }

    /**
     * 管家产品取消收藏
     */
    private void cancelCollect(String item_id) {
        // Mirror of collect. A 200 reply marks the item uncollected and sets collectCancelled. A
        // non-200 reply puts the state back to collected and shows a toast, with a 100 reply also
        // opening the login screen. A network error restores the filled icon.
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", item_id);
        params.put("type", "10");
        HttpUtil.request("http://www.travel-app.example/index.php?m=Api&c=Collect&a=cancelCollect", params, new RequestCallBack<CommonBean>() {
            @Override
            public void onSuccess(CommonBean response) {
                super.onSuccess(response);
                // A later re-collect clears collectCancelled again. The back button uses it only
                // when the screen was opened from the collect list.
                if (response.status == 200) {
                    collectCancelled = true;
                    collectStateCurrent = "0";
                    collectButton.setImageResource(R.mipmap.icon_like1);
                    isCollected = false;
                } else {
                    if (response.status == 100) {
                        openActivity(LoginActivity.class);
                        collectButton.setImageResource(R.mipmap.icon_like);
                    }
                    isCollected = true;
                    collectStateCurrent = "1";
                    ToastUtil.show(HomeMgnProductDetaillActivity.this, "取消想见失败");
                    collectButton.setImageResource(R.mipmap.icon_like);
                }
            }


            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
                ToastUtil.show(HomeMgnProductDetaillActivity.this, "网络错误");
                collectButton.setImageResource(R.mipmap.icon_like);
            }


        });
    }

    /**
     * Runs only when a keeper id is present. Every click target reports to this activity's
     * onClick. The pre-draw listener that spaces the avatars is added here, after the header has
     * been inflated.
     */
    private void setListeners() {
        userAvatar.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        goBackButton.setOnClickListener(this);
        headViewPager.setOnPageChangeListener(this);
        relationLayout.setOnClickListener(this);
        couponMoreLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        evaluateMoreLayout.setOnClickListener(this);
        other1Layout.setOnClickListener(this);
        other2Layout.setOnClickListener(this);
        other3Layout.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        aboutImage1.getViewTreeObserver().addOnPreDrawListener(preDrawListener);

    }

    /**
     * Initialises the share SDK on each call. The title link, the content link and the site link
     * all point to the same share page, built from keeperId.
     */
    private void share() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(getResources().getString(R.string.app_name));
        // 标题跳转链接
        oks.setTitleUrl("http://www.travel-app.example/index.php?m=Wx&c=View&a=shareKeeper&id=" + keeperId);
        // 分享文本
        oks.setText(getResources().getString(R.string.share_content));
        // 图片的本地路径
        String path;
        // A local image is attached only when the icon file could be found or written. Otherwise
        // the share goes out without an image.
        if (!TextUtils.isEmpty(path = getShareImagePath())) {
            oks.setImagePath(path);
        }
        // 分享链接
        oks.setUrl("http://www.travel-app.example/index.php?m=Wx&c=View&a=shareKeeper&id=" + keeperId);
        // 对这条分享的评论
        oks.setComment("添加评论内容");
        // 分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl("http://www.travel-app.example/index.php?m=Wx&c=View&a=shareKeeper&id=" + keeperId);

        // 启动分享GUI
        oks.show(this);
    }

    // 获得分享图标的地址
    private String getShareImagePath() {
        // 判断sd卡上的图标文件是否存在，不存在则写入默认图标
        try {
            // An existing file at this path is reused without checking its content. Otherwise the
            // parent folders and the file are created, and the bundled default icon is written as
            // PNG. The quality value 100 is ignored for PNG, which is lossless.
            String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/travelapp/" + LAUNCHER_ICON_NAME;
            File file = new File(
                    path);
            if (file.exists()) {
                return path;
            } else {
                file.getParentFile().mkdirs();
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_default);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } catch (Throwable t) {
                    // A half-written icon would be reused by every later share.
                    file.delete();
                    // Rethrown after the partial file is deleted. The outer catch logs it, and the
                    // method then returns null.
                    throw t;
                } finally {
                    // The stream is closed on both the success path and the failure path.
                    fos.close();
                }
                return path;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * While logged out, taps on order, customer service, contact, all reviews and collect open the
     * login screen and stop there. Back, avatar, dialogs, voice, coupons and share still work
     * without a login.
     */
    @Override
    public void onClick(View v) {
        // 以下操作需要登录
        if (!userUtil.isLogin()) {
            switch (v.getId()) {
                case R.id.tv_order:
                case R.id.tv_service:
                case R.id.ll_relation:
                case R.id.rl_evaluate_more:
                case R.id.rightSecIv:

                    startActivity(new Intent(this, LoginActivity.class));
                    return;
            }
        }
        switch (v.getId()) {
            case R.id.gobackIv:
                // Every path finishes with RESULT_OK. A cancel during a visit from the collect
                // list returns collect=1. Otherwise collect_state is 1 when the state is unchanged
                // and 2 when it changed. Example: opened as collected (initial "1") and then
                // cancelled (current "0") without the collect flag gives 2.
                if (collectCancelled && fromCollect) {
                    Intent intent = new Intent();
                    intent.putExtra("collect", "1");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (collectStateInitial.equals(collectStateCurrent)) {
                        Intent intent = new Intent();
                        intent.putExtra("collect_state", "1");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("collect_state", "2");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
                break;
            // Opens the keeper's personal page, using the uid from the loaded detail.
            case R.id.mgn_user_img:
                Intent intent = new Intent(this, MgnPersonActivity.class);
                intent.putExtra("id", detailData.uid);
                startActivity(intent);
                break;
            // The notes, refund and service dialogs all use the fragment tag "aa".
            case R.id.rl_other1_select:
                if (attentions != null && attentions != "") {
                    dialogFragment = DialogTextViewFragment.newInstance("注意事项", attentions);
                    dialogFragment.show(getFragmentManager(), "aa");
                }
                break;
            case R.id.rl_other2_select:
                if (priceIn != null && priceOut != null) {
                    priceDialogFragment = DialogTextViewFragment1.newInstance("费用说明", "价钱包含", "价钱不包含", priceIn, priceOut);
                    priceDialogFragment.show(getFragmentManager(), "bb");
                }
                break;
            case R.id.rl_other3_select:
                if (refundPolicy != null) {
                    dialogFragment = DialogTextViewFragment.newInstance("退款政策", refundPolicy);
                    dialogFragment.show(getFragmentManager(), "aa");
                }
                break;
            // Taps are ignored while a prepare is in progress, so a second tap cannot start
            // another prepare on the same player.
            case R.id.mgn_user_yuyin:
                if (voicePath != null && voicePath != "") {
                    if (voiceBusy == false){
                        toggleVoice(voicePath);
                    }
                }
                break;
            // Opens chat with the customer service account from the detail, using the customer
            // service label as the remark. Without that account it shows the chat error toast.
            case R.id.tv_service:
                if (detailData != null && !TextUtils.isEmpty(detailData.customerService)) {
                    String price = detailData.price;
                    if (price.endsWith(".0")) {
                        price = price.replace(".0", "");
                    }
                    if (price.endsWith(".00")) {
                        price.replace(".00", "");
                    }
                    Intent chat = new Intent(this, ChatActivity.class);
                    chat.putExtra("xmpp_param_user", detailData.customerService);
                    chat.putExtra("xmpp_param_remark", getString(R.string.customer_service));
                    startActivity(chat);
                } else {
                    ToastUtil.show(this, getString(R.string.user_huanxin_exception));
                }
                break;
            // Opens chat with the keeper, using the keeper's uid as the chat user and the keeper's
            // name as the remark.
            case R.id.ll_relation:
                if (detailData != null && !TextUtils.isEmpty(detailData.uid)) {
                    String price = detailData.price;
                    if (price.endsWith(".0")) {
                        price = price.replace(".0", "");
                    }
                    if (price.endsWith(".00")) {
                        price.replace(".00", "");
                    }
                    Intent chat = new Intent(this, ChatActivity.class);
                    chat.putExtra("xmpp_param_user", detailData.uid);
                    chat.putExtra("xmpp_param_remark", detailData.uname);
                    startActivity(chat);
                } else {
                    ToastUtil.show(this, getString(R.string.user_huanxin_exception));
                }
                break;
            // Lists every coupon name, one per line, in a single dialog. The list exists only when
            // there are at least two coupons, and that is also the only case where this row is
            // visible.
            case R.id.rl_coupon_more:
                if (coupons != null && coupons.size() > 0) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < coupons.size(); i++) {
                        sb.append(coupons.get(i).name).append("\n");
                    }
                    DialogTextViewFragment.newInstance(getString(R.string.coupon), sb.toString()).show(getFragmentManager(), "pubCouponDetail");
                }
                break;
            case R.id.rl_service1:
                if (serviceIntro != null && serviceIntro != "") {
                    dialogFragment = DialogTextViewFragment.newInstance("服务说明", serviceIntro);
                    dialogFragment.show(getFragmentManager(), "aa");
                }
                break;
            // The review list screen receives the keeper id, title flag "2" and order category
            // "1".
            case R.id.rl_evaluate_more:
                Intent in = new Intent(this, EvaluateActivity.class);
                in.putExtra("id", keeperId);
                in.putExtra("title", "2");
                in.putExtra("order_cat", "1");
                startActivity(in);
                break;
            // The icon is switched before the request returns. The reply callback then sets the
            // final icon and state, and on failure puts the earlier icon back.
            case R.id.rightSecIv: // 收藏
                if (isCollected) {
                    collectButton.setImageResource(R.mipmap.icon_like1);
                    cancelCollect(keeperId);
                } else {
                    collectButton.setImageResource(R.mipmap.icon_like);
                    collect(keeperId);
                }
                break;
            case R.id.tv_order:
                // A user cannot order their own product. The reserve screen gets the whole detail
                // bean and the flag llOrder=3. Before the detail has loaded the tap does nothing.
                if (detailData == null) {
                    break;
                }
                if(userUtil.getUid().equals(detailData.uid)){
                    ToastUtil.show(this,"不能对自己的商品下单");
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("llOrder", 3);
                    bundle.putSerializable("detailManagerdata", detailData);
                    openActivity(HouseReserveActivity.class, bundle);
                }
                break;
            case R.id.rightIv: // 分享
                share();
                break;
            default:
                break;
        }
    }

    /**
     * The pager listener is registered in setListeners, but all three page callbacks are empty.
     */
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
     * Called when the voice clip ends. It puts back the still speaker icon and stops the
     * animation. voiceBusy is not touched, because onPrepared has already cleared it.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (voiceView != null)
            voiceView.setBackgroundResource(R.mipmap.v_anim3);
        if (voiceAnimation != null)
            voiceAnimation.stop();
    }


    /**
     * Only a playing voice clip is torn down: the player is stopped, released and set to null, so
     * the next tap builds a new one. A player that is preparing or already stopped is kept.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppLogger.debug("onPause");
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            voiceBusy = false;
            mediaPlayer.release();
            mediaPlayer = null;
            voiceAnimation.stop();
            voiceView.setBackgroundResource(R.mipmap.v_anim3);
        }

    }


    /**
     * If the screen was destroyed during the prepare, the player is released and dropped.
     * Otherwise the animated background starts, playback begins, and the duration is shown in
     * whole seconds; 12500 ms shows as 12". The row is then freed for the next tap.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (isDestroyed()) {
            mp.release();
            mediaPlayer = null;
            return;
        }
        voiceView.setBackgroundResource(R.drawable.comming_record_play);
        voiceAnimation = (AnimationDrawable) voiceView.getBackground();
        voiceAnimation.start();
        mediaPlayer.start();
        int seconds = mediaPlayer.getDuration() / 1000;
        secondsView.setText(seconds + "\"");
        voiceBusy = false;
    }

    /**
     * This runs only if the activity handles orientation changes itself. Portrait moves the video
     * back into its list row, and any other orientation moves it into the full-screen frame.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            exitFullScreen();
        }else {
            enterFullScreen();
        }
    }

    /**
     * Empties and hides the full-screen frame first, so the player view has no parent when
     * attachVideoToItem adds it back to its row.
     */
    public void exitFullScreen() {
        switchVideoView(1, null);
        attachVideoToItem();
    }

    /**
     * Does nothing when the player view is not attached anywhere, for example when no video has
     * been started. Otherwise it empties the row's video frame and then moves the view into the
     * full-screen frame.
     */
    public void enterFullScreen() {
        ViewGroup parent = (ViewGroup) videoPlayView.getParent();
        if (parent != null) {
            parent.removeAllViews();
            switchVideoView(2, videoPlayView);
        }
    }

    /**
     * The video view is detached, paused, stopped, released and set to null. The null checks in
     * the list listeners depend on this. The voice player is released here only when no prepare is
     * running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayView != null) {
            ViewGroup videoParent = (ViewGroup) videoPlayView.getParent();
            if (videoParent != null) {
                videoParent.removeAllViews();
            }
            videoPlayView.pause();
            videoPlayView.stop();
            videoPlayView.release();
            videoPlayView = null;
        }
        // A player still preparing is released by onPrepared, or by its thread if preparing fails.
        if (mediaPlayer != null && !voiceBusy) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * When a video ends, the player view is stopped and removed from its frame. Only a list row
     * gets its cover back and has playingPosition cleared. When the video ends in full screen, the
     * view is removed but the full-screen frame stays visible.
     */
    public class MyCompletionListener implements VideoPlayView.CompletionListener {

        @Override
        public void onCompletion(IMediaPlayer imp) {
            //暂停播放，布局恢复原样


            ViewGroup videoParent = (ViewGroup) videoPlayView.getParent();
            videoPlayView.stop();
            if (videoParent != null) {
                videoParent.removeAllViews();
                //恢复该item的封面
                if (videoParent.getId() != R.id.full_screen) {
                    // The frame's parent is the list row, and the cover view is looked up inside
                    // that row.
                    ViewGroup item = (ViewGroup) videoParent.getParent();
                    if (item != null) {
                        resetVideoCover(item);
                    }
                }
            }
        }

    }

    /**
     * Shows the cover in the given row and marks that no row holds the player any longer.
     */
    public void resetVideoCover(ViewGroup v) {
        v.findViewById(R.id.video_cover_layout).setVisibility(View.VISIBLE);
        playingPosition = -1;
    }


    /**
     * Created once, before the list is built. The completion listener is an inner class, so it can
     * reach videoPlayView and resetVideoCover.
     */
    private void initVideoPlayer() {

        videoPlayView = new VideoPlayView(this);
        videoPlayView.setCompletionListener(new MyCompletionListener());

    }

    /**
     * The adapter starts with an empty list. The header and footer are inflated and attached
     * before the adapter is set on the RecyclerView, and the video listeners are added once the
     * adapter exists.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new HomeMgnProductDetaillVideoGridAdapter(new ArrayList<>(),this);
        initHeadView();
        adapter.setHeaderView(headView);
        initFooterView();
        adapter.setFooterView(footerView);
        recyclerView.setAdapter(adapter);
        initVideoListeners();
    }

    private void initVideoListeners() {
        // Example: the video at position 2 is playing and position 3 is tapped. Item 2's player is
        // stopped, detached and covered. Item 3's cover is hidden, the player is added to its
        // frame, item 3's URL is played, and playingPosition becomes 3. Tapping the playing item
        // again skips the stop step but still calls play on its URL.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (videoPlayView != null) {
                    // A different item was playing. The player is paused and stopped only when
                    // getVideoStatus() is playing or paused. It is then detached, and the cover of
                    // the old item is shown again.
                    if (position != playingPosition && playingPosition!=-1) {
                        //停止正在播放的视频，移除视频布局
                        if (videoPlayView.getVideoStatus() == VideoPlayView.STATE_PLAYING || videoPlayView.getVideoStatus() == VideoPlayView.STATE_PAUSED ) {
                            videoPlayView.pause();
                            videoPlayView.stop();
                        }

                        ViewGroup viewParent = (ViewGroup) videoPlayView.getParent();
                        if (viewParent != null) {
                            viewParent.removeAllViews();
                            //恢复原播放item的封面
                            ViewGroup item = (ViewGroup) viewParent.getParent();
                            // The player's parent is the old row's video frame, and that frame's
                            // parent is the row that holds the cover.
                            item.findViewById(R.id.video_cover_layout).setVisibility(View.VISIBLE);
                        }
                    }
                    //第一隐藏点击item的封面
                    view.findViewById(R.id.video_cover_layout).setVisibility(View.GONE);
                    FrameLayout layout = (FrameLayout) view.findViewById(R.id.item_layout_video);
                    layout.removeAllViews();
                    layout.addView(videoPlayView);

                    // The clicked position is cast to a video entry, so item clicks must come only
                    // from video rows in the list that bindDetailList built.
                    String url = ((HomeMgnDetaillBean.VideoList) adapter.getDataList().get(position)).path;
                    //点击的item的位置，也记下来，后面会用到
                    videoPlayView.play(url);
                    playingPosition = position;
                }
            }
        });
        // Keeps the one player view with its row while the RecyclerView detaches and reattaches
        // rows during scrolling.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (videoPlayView != null) {
                    //该item重新进入屏幕的时候，把视频界面重新添加到该item上去
                    if (recyclerView.getChildAdapterPosition(view) == playingPosition) {
                        FrameLayout layout = (FrameLayout) view.findViewById(R.id.item_layout_video);
                        //把视频view从视频界面上移除（复用），并添加到对应的item上
                        layout.removeAllViews();
                        if (videoPlayView != null && videoPlayView.isPlaying()) {
                            //当前视频还在播放的时候，设置封面布局，不可见
                            view.findViewById(R.id.video_cover_layout).setVisibility(View.GONE);
                        } else if (videoPlayView.getPlayerState() == VideoPlayView.STATE_PAUSED) {
                            view.findViewById(R.id.video_cover_layout).setVisibility(View.GONE);
                        }
                        // Any earlier parent is emptied first, because addView below would throw
                        // for a view that is still attached elsewhere.
                        if (videoPlayView.getParent() != null) {
                            ViewGroup viewParent = (ViewGroup) videoPlayView.getParent();
                            viewParent.removeAllViews();
                        }

                        if(videoPlayView.getPlayerState() == VideoPlayView.STATE_PAUSED) {
                            videoPlayView.setShowController(true);
                        }else if (videoPlayView.getPlayerState() == VideoPlayView.STATE_PLAYING ) {

                            videoPlayView.setShowController(true);
                        }


                        layout.addView(videoPlayView);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (videoPlayView != null) {
                    // Scrolling the playing row off screen empties its frame, stops playback,
                    // shows its cover again and clears playingPosition. When that row returns, the
                    // attach branch above no longer matches it.
                    int position = recyclerView.getChildAdapterPosition(view);
                    if (position == playingPosition) {
                        FrameLayout layout = (FrameLayout) view.findViewById(R.id.item_layout_video);
                        layout.removeAllViews();
                        //item离开屏幕时，暂停播放并显示封面
                        playingPosition = -1;
                        videoPlayView.pause();
                        videoPlayView.stop();
                        view.findViewById(R.id.video_cover_layout).setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }
    //退出全屏时，将视频添加回正在播放的item上
    public void attachVideoToItem() {
        // Returns when the playing row is not visible. That includes playingPosition -1, which is
        // always below the first visible position. Example: rows 2 to 5 are visible and
        // playingPosition is 7, so nothing is attached.
        if (playingPosition > layoutManager.findLastVisibleItemPosition()
                || playingPosition < layoutManager.findFirstVisibleItemPosition()) {
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(playingPosition);
        View itemView = holder.itemView;
        FrameLayout layout = (FrameLayout) itemView.findViewById(R.id.item_layout_video);
        layout.removeAllViews();
        //未开始播放时显示封面，否则继续播放
        if (videoPlayView.getVideoStatus() == VideoPlayView.STATE_IDLE) {
            itemView.findViewById(R.id.video_cover_layout).setVisibility(View.VISIBLE);
        } else {
            layout.addView(videoPlayView);
            videoPlayView.setShowController(true);
            videoPlayView.resume();
        }
    }

}
