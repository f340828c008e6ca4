/*
 * Shows the detail page of one product whose id arrives in the launching intent's "id" extra.
 * initData reads the id and calls loadDetail, which sends a signed request; on status 200 the
 * reply goes through showGuideOverlay and then bindData, which fills the text views, the image
 * pager, the intro list and the coupon list, and keeps the reply in the data field. onClick reads
 * that field to start ordering, the two chats and the dialogs, so most actions do nothing or show
 * a toast until the detail has loaded. The collect fields are shared by onClick, the collect and
 * cancelCollect callbacks and the back button, which reports the change to the caller through
 * setResult. initData uses imagePager, which initViews looks up, so initViews has to run first.
 */
package com.solvabex.besttravel.module.tabmodule.my.ordermgn;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.CommonAdapter;
import adapter.ViewHolder;

import util.PreferenceHelper;
import util.ToastUtil;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.ApiSigner;
import com.solvabex.besttravel.common.utils.DialogTextViewFragment;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.KeeperDetailData;
import com.solvabex.besttravel.module.huanxin.activity.ChatActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.EvaluateActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseReserveActivity;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.hyphenate.easeui.model.GoodEntryMsg;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商品详情页面
 */
public class MgnProductDetaillActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Boolean twin of collectState. onClick reads it to choose between collect and cancelCollect,
     * and the request callbacks set it again once the server answers.
     */
    private boolean collected = false;
    private List<View> pageViews;
    private TextView priceText, titleText, serviceTypeText, pageIndicatorText, serviceTimeText,
            refundRuleText, serviceDomainText, priceInText, priceOutText, cityText, aliasText, chatText;
    private ImageView pageImageView, headImage, likeIcon;
    private LinearLayout orderLayout, serviceLayout, evaluateLayout, noEvaluateLayout, couponLayout, couponMoreLayout;
    private RatingBar ratingBar;
    private UserUtil userUtil;
    private ImageOptions avatarOptions, bannerOptions;
    private CustomListView introListView, couponListView;
    private TextView evaluateCountText, evaluateContentText, moreEvaluateText;
    private ViewPager imagePager;
    private ImgViewPagerAdapter pageAdapter;
    /**
     * productId comes from the intent and is the id sent to every request. collectState holds "0"
     * or "1" and is compared with initialCollectState when the page is left.
     */
    private String productId, initialCollectState, collectState;
    /**
     * Null until a status 200 reply with data has been bound. Several onClick branches check it
     * for that reason.
     */
    private KeeperDetailData.Data data;
    /**
     * Pager image list: the head picture first, then each intro picture that has a URL. Its size
     * is the denominator of the page indicator.
     */
    private ArrayList<String> imageUrls;
    /**
     * collectCancelled is true only after a successful cancel that no later successful collect has
     * undone. fromCollect is the "collect" extra of the launching intent.
     */
    private boolean collectCancelled = false, fromCollect = false;
    /**
     * Every coupon in the reply. The list on screen may show only the first two, but the coupon
     * dialog lists all of them.
     */
    private List<KeeperDetailData.Data.Coupon> coupons;
    private TextView liveCountText, livedCountText, livedLabelText, likeLabelText;
    private PreferenceHelper prefsHelper;

    /**
     * 收藏商品
     */
    private void collect(String id) {
        // The same item_id and type "10" pair is sent by cancelCollect, so the two requests work
        // on the same kind of record.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("item_id", id);
        params.put("type", "10");
        HttpUtil.request("http://www.sampleco.example/index.php?m=Api&c=Collect&a=collect", params, new RequestCallBack<CommonBean>() {

            @Override
            public void onSuccess(CommonBean bean) {
                super.onSuccess(bean);
                if (bean.status == 200) {
                    ToastUtil.show(MgnProductDetaillActivity.this, "已收藏为想见");
                    // The "want to see" count is parsed from the text on screen and changed
                    // locally, not fetched again. If will_rent was bound as "7", it becomes "8".
                    int count = Integer.valueOf(liveCountText.getText().toString());
                    liveCountText.setText((count + 1) + "");
                    collected = true;
                    collectState = "1";
                    collectCancelled = false;
                } else {
                    // Status 100 opens the login screen and sets the heart back to the not-liked
                    // icon that onClick had swapped out. Other failure codes only reset the flags
                    // and show a toast.
                    if (bean.status == 100) {
                        openActivity(LoginActivity.class);
                        likeIcon.setImageResource(R.mipmap.icon_like1);
                    }
                    collected = false;
                    collectState = "0";
                    ToastUtil.show(MgnProductDetaillActivity.this, "收藏想见失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtil.show(MgnProductDetaillActivity.this,
                        "网络错误");
                // On a network failure the icon goes back to not-liked. The flags keep their
                // values from before the tap.
                likeIcon.setImageResource(R.mipmap.icon_like1);
            }

        });
    }

    /**
     * 取消收藏商品
     */
    private void cancelCollect(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("item_id", id);
        params.put("type", "10");
        HttpUtil.request("http://www.sampleco.example/index.php?m=Api&c=Collect&a=cancelCollect", params, new RequestCallBack<CommonBean>() {

            @Override
            public void onSuccess(CommonBean bean) {
                super.onSuccess(bean);
                if (bean.status == 200) {
                    collectCancelled = true;
                    // Mirror of collect: on success the shown count drops by one, e.g. "8" becomes
                    // "7", and the flags move to not-collected.
                    int count = Integer.valueOf(liveCountText.getText().toString());
                    liveCountText.setText((count - 1) + "");
                    collectState = "0";
                    collected = false;
                } else {
                    if (bean.status == 100) {
                        openActivity(LoginActivity.class);
                        // On status 100 the liked icon is restored, because onClick had already
                        // switched it to not-liked before the request went out.
                        likeIcon.setImageResource(R.mipmap.icon_like);
                    }
                    collected = true;
                    collectState = "1";
                    ToastUtil.show(MgnProductDetaillActivity.this, "取消想见失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtil.show(MgnProductDetaillActivity.this, "网络错误");
                likeIcon.setImageResource(R.mipmap.icon_like);
            }

        });
    }

    /**
     * Clicks on these views all go to this activity's onClick. Page changes on the pager go to
     * onPageSelected, which updates the "n/total" indicator.
     */
    private void bindOnClick() {
        refundRuleText.setOnClickListener(this);
        serviceDomainText.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        moreEvaluateText.setOnClickListener(this);
        chatText.setOnClickListener(this);
        imagePager.setOnPageChangeListener(this);
        couponMoreLayout.setOnClickListener(this);
    }

    /**
     * Builds a one-key share with fixed title, text and links. The local icon is attached only
     * when getSharePicPath returns a path, so a storage failure still lets the share go ahead
     * without an image.
     */
    private void share() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle(getResources().getString(R.string.app_name));
        // 标题的网络链接
        oks.setTitleUrl("http://www.sampleco.example/index.php?m=Wx&c=View");
        // 分享文本
        oks.setText(getResources().getString(R.string.share_content));

        // A null or empty path skips setImagePath, so the share is sent without an image.
        String imagePath = getSharePicPath();
        if (!TextUtils.isEmpty(imagePath)) {
            // 本地图片路径
            oks.setImagePath(imagePath);
        }

        // 链接
        oks.setUrl("http://www.sampleco.example/index.php?m=Wx&c=View");
        // 对这条分享的评论
        oks.setComment("添加评论内容");
        // 分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl("http://www.sampleco.example/index.php?m=Wx&c=View");

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * File name under the external-storage "sampleco" folder where getSharePicPath writes the
     * share image.
     */
    private static final String LAUNCHER_ICON_NAME = "ic_launcher.png";

    /**
     * 把默认图标保存到SD卡，返回其路径，失败时返回null
     */
    private String getSharePicPath() {
        // The file is written once and reused while it exists. Any failure, from creating the
        // folder to writing the PNG, is caught below and turns into a null return, so callers only
        // need to test for null.
        String savePath = null;
        try {
            savePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/sampleco/" + LAUNCHER_ICON_NAME;

            File icon = new File(savePath);
            // An existing file is returned as it is, without being written again. initData calls
            // this early so the file usually exists before the first share.
            if (!icon.exists()) {
                icon.getParentFile().mkdirs();
                icon.createNewFile();

                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default);
                FileOutputStream fos = new FileOutputStream(icon);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } catch (Throwable t) {
                    // A half-written icon would be reused by every later share.
                    icon.delete();
                    // Rethrowing after the delete sends control to the outer catch, which turns
                    // savePath into null. The stream is still closed by the finally block.
                    throw t;
                } finally {
                    fos.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            savePath = null;
        }
        return savePath;
    }

    /**
     * Called on every status 200 reply that has data. It sets the data field, resets the collect
     * baseline, and rebuilds the image lists from scratch; clearing them first stops a second bind
     * from doubling the pages.
     */
    protected void bindData(KeeperDetailData.Data data) {
        this.data = data;
        titleText.setText(data.title);
        serviceTypeText.setText(data.service_type_name);
        liveCountText.setText(data.will_rent);
        livedCountText.setText(data.rented);
        // Strips a ".00" part, so a price of "128.00" shows as "￥128" and "128.50" stays
        // "￥128.50".
        if (data.price.contains(".00")) {
            priceText.setText("￥" + data.price.replace(".00", ""));
        } else {
            priceText.setText("￥" + data.price);
        }
        // Any isCollect value other than "0" counts as collected and shows the liked icon.
        if (data.isCollect.equals("0")) {
            collectState = "0";
            // initialCollectState is written only here. It is the baseline that the back button
            // compares collectState against (both are null before the detail has loaded).
            initialCollectState = "0";
            collected = false;
            likeIcon.setImageResource(R.mipmap.icon_like1);
        } else {
            collectState = "1";
            initialCollectState = "1";
            collected = true;
            likeIcon.setImageResource(R.mipmap.icon_like);
        }
        imageUrls.clear();
        pageViews.clear();
        //最上面添加店铺头像
        imageUrls.add(data.head_pic);
        cityText.setText(data.city_name);
        serviceTimeText.setText(data.service_time);
        priceInText.setText(data.price_in);
        priceOutText.setText(data.price_out);
        aliasText.setText(data.uname);
        x.image().bind(headImage, "http://www.sampleco.example/avatar.php?uid=" + data.uid, avatarOptions);
        // The review summary appears only when there is at least one comment, and its text comes
        // from the first comment. A null comment block and a zero count both show the empty-review
        // layout.
        if (data.comment != null) {
            if (data.comment.count > 0) {
                noEvaluateLayout.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.VISIBLE);
                evaluateCountText.setText(String.format(getString(R.string.evaluate_number), data.comment.count));
                ratingBar.setRating(data.comment.score);
                if (data.comment.list != null && data.comment.list.size() > 0) {
                    evaluateContentText.setText(data.comment.list.get(0).comment);
                }
            } else {
                noEvaluateLayout.setVisibility(View.VISIBLE);
                evaluateLayout.setVisibility(View.GONE);
            }
        } else {
            noEvaluateLayout.setVisibility(View.VISIBLE);
            evaluateLayout.setVisibility(View.GONE);
        }
        if (data.introList != null && data.introList.size() > 0) {
            IntroAdapter adapter = new IntroAdapter(this, data.introList, R.layout.item_service_content);
            introListView.setAdapter(adapter);
            // Intro pictures come after the head picture in pager order. Intro items with no
            // pic_url add no page.
            for (int i = 0; i < data.introList.size(); i++) {
                if (!TextUtils.isEmpty(data.introList.get(i).pic_url)) {
                    imageUrls.add(data.introList.get(i).pic_url);
                }
            }
        }
        // The indicator starts at page one. With a head picture and two intro pictures it reads
        // "1/3", and onPageSelected keeps it in step afterwards.
        pageIndicatorText.setText("1/" + imageUrls.size());
        pageAdapter.setImageUrls(imageUrls);
        // One ImageView is created and loaded per URL, so views and URLs line up by index in the
        // adapter.
        for (int i = 0; i < imageUrls.size(); i++) {
            pageImageView = new ImageView(this);
            x.image().bind(pageImageView, imageUrls.get(i), bannerOptions);
            pageViews.add(pageImageView);
        }
        pageAdapter.setViews(pageViews);
        coupons = data.coupon;
        if (coupons != null) {
            if (coupons.size() > 0) {
                couponLayout.setVisibility(View.VISIBLE);
                CouponAdapter couponAdapter;
                // More than two coupons shows only the first two plus the "more" row. With five
                // coupons the list shows two, and tapping the row lists all five.
                if (coupons.size() > 2) {
                    couponMoreLayout.setVisibility(View.VISIBLE);
                    couponAdapter = new CouponAdapter(this, coupons.subList(0, 2), R.layout.item_coupon_text);
                } else {
                    couponMoreLayout.setVisibility(View.GONE);
                    couponAdapter = new CouponAdapter(this, coupons, R.layout.item_coupon_text);
                }
                couponListView.setAdapter(couponAdapter);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取商品详情数据
     */
    public void loadDetail(String id) {
        // The loading indicator is hidden in both onSuccess and onError, so it does not stay up
        // when the request fails.
        showLoading();
        Map<String, Object> params = new HashMap<String, Object>(1);
        params.put("kid", id);
        // The signing parameters are made for module "keeper", action "detail" with the current
        // time in seconds. Each value is copied in as a string next to the "kid" id.
        Map<String, String> map = ApiSigner.getSignParams(this, "keeper", "detail", System.currentTimeMillis() / 1000);
        for (Map.Entry<String, String> en : map.entrySet()) {
            params.put(en.getKey(), String.valueOf(en.getValue()));
        }
        HttpUtil.request("http://www.sampleco.example/index.php?m=api&c=Keeper&a=detail", params, new RequestCallBack<KeeperDetailData>() {
            public void onSuccess(KeeperDetailData bean) {
                super.onSuccess(bean);
                hideLoading();
                // Status 200 with null data hides the loader but binds nothing. Codes other than
                // 200 and 404 only hide the loader.
                if (bean.status == 200) {
                    if (bean.data != null) {
                        showGuideOverlay();
                        bindData(bean.data);
                    }
                } else if (bean.status == 404) {
                    // 商品下架了
                    ToastUtil.show(MgnProductDetaillActivity.this, R.string.product_down);
                    // Closing the page means the user never sees an empty detail for a product
                    // that is off the shelf.
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                hideLoading();
            }

        });
    }

    /**
     * 显示指导覆盖屏
     */
    private void showGuideOverlay() {
        // A preference flag that defaults to false makes the overlay show only the first time a
        // detail loads. It is stored as true straight away, not when the user dismisses it.
        boolean isFirst = prefsHelper.getBoolean("first_product_detail_guide", false);
        if (!isFirst) {
            RelativeLayout guideLayout = (RelativeLayout) findViewById(R.id.rl_mgn_detail_contains);
            final ImageView guideImage = new ImageView(this);
            guideImage.setBackgroundResource(R.mipmap.bg_detail_guide);
            // The overlay fills the whole container so it covers the page until tapped.
            guideLayout.addView(guideImage, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            guideImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping hides the overlay but leaves it in the layout.
                    guideImage.setVisibility(View.GONE);
                }
            });
            prefsHelper.putBoolean("first_product_detail_guide", true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mgn_product_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // rightSecIv is the heart icon in the title bar. onClick handles its id for collecting,
        // though this method does not set a listener on it.
        likeIcon = (ImageView) findViewById(R.id.rightSecIv);// (这是右边图标)
        priceText = (TextView) findViewById(R.id.id_tv_price);// 价格
        titleText = (TextView) findViewById(R.id.id_tv_title);// 标题
        serviceTypeText = (TextView) findViewById(R.id.id_tv_detail);//服务商品类型
        pageIndicatorText = (TextView) findViewById(R.id.id_count);//滑动页数
        serviceTimeText = (TextView) findViewById(R.id.tv_service_time);//服务时间
        refundRuleText = (TextView) findViewById(R.id.tv_refund_rule);//退款规则
        serviceDomainText = (TextView) findViewById(R.id.tv_service_domain);//服务区域
        priceInText = (TextView) findViewById(R.id.tv_lost_contains);//包含费用
        priceOutText = (TextView) findViewById(R.id.tv_lost_uncontains);//不包含费用
        cityText = (TextView) findViewById(R.id.tv_service_city);//服务城市
        orderLayout = (LinearLayout) findViewById(R.id.ll_order);//下单
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);//客服聊天
        aliasText = (TextView) findViewById(R.id.tv_alias);//别名
        chatText = (TextView) findViewById(R.id.tv_chat);//联系服务者
        headImage = (ImageView) findViewById(R.id.iv_head);
        introListView = (CustomListView) findViewById(R.id.clv);
        evaluateCountText = (TextView) findViewById(R.id.tv_evaluate_number);
        evaluateContentText = (TextView) findViewById(R.id.tv_evaluate_content);
        moreEvaluateText = (TextView) findViewById(R.id.tv_more_evaluate);
        evaluateLayout = (LinearLayout) findViewById(R.id.ll_evaluate);
        noEvaluateLayout = (LinearLayout) findViewById(R.id.ll_evaluate_nodata);
        ratingBar = (RatingBar) findViewById(R.id.rb_star);
        couponLayout = (LinearLayout) findViewById(R.id.llCoupon);
        couponListView = (CustomListView) findViewById(R.id.clv_coupon);
        couponMoreLayout = (LinearLayout) findViewById(R.id.rlCoupon2);
        imagePager = (ViewPager) findViewById(R.id.img_vp);
        imagePager.setBackgroundResource(R.drawable.icon_add_image_small_bg);
        // The chat label is formatted from a shared "contact %s" resource filled with the manager
        // string.
        chatText.setText(String.format(getString(R.string.contact_service), getString(R.string.manager)));
        livedCountText = (TextView) findViewById(R.id.tv_lived_count);
        liveCountText = (TextView) findViewById(R.id.tv_live_count);
        livedLabelText = (TextView) findViewById(R.id.tv_lived_count1);
        likeLabelText = (TextView) findViewById(R.id.tv_live_count1);
        // The labels are set here in code, next to the counts that bindData fills from will_rent
        // and rented.
        livedLabelText.setText("人见过");
        likeLabelText.setText("人想见");
        bindOnClick();
    }

    @Override
    protected void initData() {
        super.initData();
        setTitleText(R.string.detail_page);
        setRightIcon(R.mipmap.icon_share);
        // The heart starts as not-liked until bindData sets it from isCollect.
        setRightSecIcon(R.mipmap.icon_like1);
        imageUrls = new ArrayList<String>();
        // Writes the share image in advance so share() finds it already present.
        getSharePicPath();
        userUtil = UserUtil.getInstance(this);
        avatarOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setCircular(true).build();

        // Banner images are decoded at screen width by 240dp, with a transparent placeholder shown
        // while loading and on failure.
        bannerOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
                .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240)).build();

        prefsHelper = PreferenceHelper.getInstance(this);

        if (getIntent() != null) {
            productId = getIntent().getStringExtra("id");
            fromCollect = getIntent().getBooleanExtra("collect", false);
        }
        // A missing or empty id closes the page at once. In that case pageViews and pageAdapter
        // are never created.
        if (TextUtils.isEmpty(productId)) {
            ToastUtil.show(this, R.string.exception);
            finish();
        } else {
            // bindData uses pageViews and pageAdapter, which are created on the lines just below.
            // The reply therefore has to be handled after these lines have run.
            loadDetail(productId);
            pageViews = new ArrayList<View>();
            pageAdapter = new ImgViewPagerAdapter(this);
            imagePager.setAdapter(pageAdapter);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions start at zero, so position 2 of three pages shows "3/3".
        pageIndicatorText.setText(position + 1 + "/" + imageUrls.size());
    }

    @Override
    public void onClick(View v) {
        // The first switch is only a login gate for these five ids, using fall-through. A
        // logged-out tap opens login and returns before the second switch, so the action never
        // runs.
        switch (v.getId()) {
            case R.id.rightSecIv:
            case R.id.ll_order:
            case R.id.ll_service:
            case R.id.tv_chat:
            case R.id.tv_more_evaluate:
                // 判断是否登录，如果未登录提示登录
                if (!userUtil.isLogin()) {
                    startActivity(new Intent(MgnProductDetaillActivity.this, LoginActivity.class));
                    return;
                }
        }
        switch (v.getId()) {
            // 收藏商品
            case R.id.rightSecIv:
                if (data == null) {
                    break;
                }
                // The icon is switched before the request returns; on status 100 or a network error
                // collect() and cancelCollect() set it back, so the icon tracks the server answer
                // only in those cases.
                if (collected) {
                    likeIcon.setImageResource(R.mipmap.icon_like1);
                    cancelCollect(productId);
                } else {
                    likeIcon.setImageResource(R.mipmap.icon_like);
                    collect(productId);
                }
                break;
            // Sharing is not behind the login gate.
            case R.id.rightIv:
                share();
                break;
            // 评论更多
            case R.id.tv_more_evaluate:
                Intent intent = new Intent(MgnProductDetaillActivity.this, EvaluateActivity.class);
                intent.putExtra("id", productId);
                // The "title" and "order_cat" values are passed to EvaluateActivity as fixed
                // strings.
                intent.putExtra("title", "2");
                intent.putExtra("order_cat", "1");
                startActivity(intent);
                break;
            // 下单
            case R.id.ll_order:
                // Ordering one's own product is refused. The whole detail object goes to
                // HouseReserveActivity as a Serializable, with "llOrder" set to 3. Before the detail
                // has loaded the tap does nothing.
                if (data == null) {
                    break;
                }
                if (userUtil.getUid().equals(data.uid)) {
                    ToastUtil.show(this, "不能对自己的商品下单");
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("llOrder", 3);
                bundle.putSerializable("detailManagerdata", data);
                openActivity(HouseReserveActivity.class, bundle);
                break;
            case R.id.tv_chat:
                if (data == null || TextUtils.isEmpty(data.uid)) {
                    ToastUtil.show(this, getString(R.string.user_huanxin_exception));
                    break;
                }
                // A trailing ".0" or ".00" is removed before building the card text. "88.0" and
                // "88.00" both give "￥ 88/天", while "88.50" stays as it is.
                String price = data.price;
                if (price.endsWith(".0")) {
                    price = price.replace(".0", "");
                }
                if (price.endsWith(".00")) {
                    price = price.replace(".00", "");
                }
                Intent chatIntent = new Intent(this, ChatActivity.class);
                chatIntent.putExtra("userId", data.uid);
                chatIntent.putExtra("NECK_NAME_KEY", data.uname);
                // The product card sent into the chat carries the product id, the fixed type "2",
                // the title, the per-day price and the head picture.
                GoodEntryMsg msg = new GoodEntryMsg(productId, "2", data.title,
                        "￥ " + price + "/天", data.head_pic);
                chatIntent.putExtra("GoodEntryMsg", msg);
                startActivity(chatIntent);
                break;
            case R.id.ll_service:
                // Same flow as tv_chat, but it chats with the customerService account under the
                // customer-service name instead of with the product owner.
                if (data == null || TextUtils.isEmpty(data.customerService)) {
                    ToastUtil.show(this, getString(R.string.user_huanxin_exception));
                    break;
                }
                String servicePrice = data.price;
                if (servicePrice.endsWith(".0")) {
                    servicePrice = servicePrice.replace(".0", "");
                }
                if (servicePrice.endsWith(".00")) {
                    servicePrice = servicePrice.replace(".00", "");
                }
                Intent serviceIntent = new Intent(this, ChatActivity.class);
                serviceIntent.putExtra("userId", data.customerService);
                serviceIntent.putExtra("NECK_NAME_KEY", getString(R.string.customer_service));
                GoodEntryMsg serviceMsg = new GoodEntryMsg(productId, "2", data.title,
                        "￥ " + servicePrice + "/天", data.head_pic);
                serviceIntent.putExtra("GoodEntryMsg", serviceMsg);
                startActivity(serviceIntent);
                break;
            // The refund rule text is a fixed resource, so this dialog works even before the
            // detail has loaded.
            case R.id.tv_refund_rule:
                DialogTextViewFragment dialog = DialogTextViewFragment.newInstance(
                        getString(R.string.refund_rule),
                        getString(R.string.mgn_refund_rule));
                dialog.show(getFragmentManager(), "dtvfRrule");
                break;
            case R.id.tv_service_domain:
                if (data == null) {
                    break;
                }
                DialogTextViewFragment domainDialog = DialogTextViewFragment.newInstance(
                        getString(R.string.service_domain), data.address);
                domainDialog.show(getFragmentManager(), "dtvfDomain");
                break;
            case R.id.rlCoupon2:
                if (coupons != null && coupons.size() > 0) {
                    // Each coupon name is followed by a newline, so a dialog body for two coupons
                    // reads "A\nB\n".
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < coupons.size(); i++) {
                        stringBuffer.append(coupons.get(i).name).append("\n");
                    }
                    DialogTextViewFragment couponDialog = DialogTextViewFragment.newInstance(getString(R.string.coupon), stringBuffer
                            .toString());
                    couponDialog.show(getFragmentManager(), "pubCouponDetail");
                }
                break;
            // Leaving with the back icon always sets a RESULT_OK result, so the caller can refresh
            // its list or state.
            case R.id.gobackIv:
                // The "collect" extra is sent only when the page was opened with the "collect"
                // flag and the last collect change was a successful cancel; collecting again
                // afterwards clears collectCancelled.
                if (collectCancelled && fromCollect) {
                    // This local Intent named data hides the detail field inside this block.
                    Intent data = new Intent();
                    data.putExtra("collect", "1");
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // "collect_state" is "1" when the state on leaving equals the one first
                    // loaded, and "2" otherwise. Collecting and then cancelling again returns to
                    // the loaded state, so it reports "1".
                    if (TextUtils.equals(initialCollectState, collectState)) {
                        Intent dataIntent = new Intent();
                        dataIntent.putExtra("collect_state", "1");
                        setResult(RESULT_OK, dataIntent);
                    } else {
                        Intent dataIntent = new Intent();
                        dataIntent.putExtra("collect_state", "2");
                        setResult(RESULT_OK, dataIntent);
                    }
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lays out coupon rows itself in getView, so convert is left empty. bindData gives it at most
     * two items.
     */
    public class CouponAdapter extends CommonAdapter<KeeperDetailData.Data.Coupon> {

        private List<KeeperDetailData.Data.Coupon> couponItems = null;

        public CouponAdapter(Context context, List<KeeperDetailData.Data.Coupon> items, int layoutId) {
            super(context, items, layoutId);
            // The list is kept so getView can choose a layout from how many rows there are.
            this.couponItems = items;
        }

        @Override
        public void convert(ViewHolder holder, KeeperDetailData.Data.Coupon item) {

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
            TextView couponText = (TextView) holder.getView(R.id.tvCouponText);
            // One coupon is centred. With two coupons each row is 30dp tall, the first aligned to
            // the bottom and the second to the top, so the pair sits together in the middle.
            if (couponItems.size() == 1) {
                couponText.setGravity(Gravity.CENTER);
            } else if (couponItems.size() == 2) {
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) couponText.getLayoutParams();
                params.height = DensityUtil.dip2px(30);
                couponText.setLayoutParams(params);
                if (position == 0) {
                    couponText.setGravity(Gravity.CENTER | Gravity.BOTTOM);
                } else if (position == 1) {
                    couponText.setGravity(Gravity.CENTER | Gravity.TOP);
                }
            } else {
                couponText.setGravity(Gravity.CENTER);
            }
            holder.setText(R.id.tvCouponText, getItem(position).name);
            return holder.getConvertView();
        }
    }

    /**
     * 介绍显示适配器
     */
    public class IntroAdapter extends CommonAdapter<KeeperDetailData.Data.IntroList> {

        /**
         * Each intro item shows text, a picture, or both, depending on which fields are filled in.
         */
        public IntroAdapter(Context context, List<KeeperDetailData.Data.IntroList> items, int layoutId) {
            super(context, items, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, KeeperDetailData.Data.IntroList item) {
            // The text is set before the branches, so it is set even when both fields are empty.
            holder.setText(R.id.tv_content, item.intro);
            // If intro and pic_url are both empty, no branch runs, so a recycled row keeps
            // whatever visibility it had before.
            if (!TextUtils.isEmpty(item.intro) && !TextUtils.isEmpty(item.pic_url)) {
                holder.setVisible(R.id.tv_content);
                holder.setVisible(R.id.iv_content);

                holder.setText(R.id.tv_content, item.intro);
                holder.setImage(R.id.iv_content, item.pic_url);
            } else if (!TextUtils.isEmpty(item.intro) && TextUtils.isEmpty(item.pic_url)) {
                holder.setGone(R.id.iv_content);
                holder.setVisible(R.id.tv_content);
                holder.setText(R.id.tv_content, item.intro);
            } else if (TextUtils.isEmpty(item.intro) && !TextUtils.isEmpty(item.pic_url)) {
                holder.setGone(R.id.tv_content);
                holder.setVisible(R.id.iv_content);
                holder.setImage(R.id.iv_content, item.pic_url);
            }
        }
    }
}
