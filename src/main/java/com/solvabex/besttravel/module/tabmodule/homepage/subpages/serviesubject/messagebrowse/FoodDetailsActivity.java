/*
 * Shows one shop's detail page. The shop id comes from the launching Intent, and the details are
 * fetched over HTTP to fill an image pager, rating, price, intro, address, hours and a
 * first-comment preview. initViews finds the widgets; initData then builds the image options,
 * resolves the user's location and starts loadDetail, whose callback writes the shared fields
 * foodType, foodId, picUrls and isCollected. Taps on favourite, review and comment-list go through
 * a login check. A favourite toggle swaps the heart icon at once and rolls it back if the collect
 * request fails, and the back button reports a result when a favourite was removed.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import util.PreferenceHelper;
import util.ToastUtil;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.DialogTextViewFragment;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.external_utils.map.Location;
import com.solvabex.besttravel.external_utils.map.NavigationDialog;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.tabmodule.homepage.EvaluateActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.activity.FoodCritiqueActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.FoodData;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 美食详情
 */
public class FoodDetailsActivity extends AppBaseActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    private RatingBar ratingBar;
    private ImageView backIv, shareIv;
    private RelativeLayout introLayout, arrivalLayout,
            allEvaluateLayout, evaluateLayout;
    private TextView titleView, nameView, scoreView, priceView, synopsisView;
    private LinearLayout evaluateContainer, arrivalContainer, timeLayout,
            synopsisLayout, addressLayout;
    private TextView arrivalView, addressView, timeView, allEvaluateView,
            imageNumberView, navigationView;
    private DialogTextViewFragment dialogFragment;
    private List<View> imageViews;
    private ViewPager imagePager;
    private ImgViewPagerAdapter pagerAdapter;
    /**
     * Stays null until a non-empty description arrives; a tap on the intro row opens the dialog
     * only when this is non-null.
     */
    private String synopsisText = null;
    private String arrivalText = null;
    private ImageView collectIv, unusedImageView;
    /**
     * isCollected changes only on the detail response or a confirmed collect/cancel reply, never
     * on the tap itself; collectChanged is set only by a successful cancel and is read when the
     * back button is pressed.
     */
    private boolean isCollected = false, collectChanged = false;
    private UserUtil userUtil;
    /**
     * Null until the detail loads; when set, it picks the collect type sent to the server: "60"
     * when it equals "1", "50" otherwise.
     */
    private String foodType;
    /**
     * URLs of the pictures currently in the pager, kept index-aligned with imageViews; its size is
     * the denominator of the page counter.
     */
    private ArrayList<String> picUrls;
    /**
     * shopId comes from the Intent and keys the detail, collect and review requests; foodId comes
     * from the detail response and keys the full comment list.
     */
    private String shopId, foodId;
    private ImageOptions imageOptions;
    /**
     * File name under which the default icon is cached on external storage for sharing.
     */
    private static final String iconFileName = "ic_launcher.png"; // 分享图标名称
    private PreferenceHelper preferences;
    /**
     * myLocation is always built in initData; shopLocation is set only when the shop has an
     * address and neither coordinate is the text "0".
     */
    private Location myLocation, shopLocation;

    // 请求详情数据
    private void loadDetail(String id) {
        // The detail request sends a single parameter, the shop id.
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpUtil.request("http://www.sampleapp.example/index.php?m=Api&c=shop&a=shopDetail", map,
                new RequestCallBack<FoodData>() {
                    // One field is reused across the loop, but each iteration assigns a fresh
                    // ImageView, so the list holds distinct views.
                    private ImageView pictureView;

                    @Override
                    public void onSuccess(FoodData result) {
                        super.onSuccess(result);
                        // Loading is hidden before the status check, so the spinner goes away even
                        // when the reply is not usable.
                        hideLoading();
                        // Any other status, or null data, leaves the layout as inflated, with
                        // loading hidden and foodType still null.
                        if (result.status == 200 && result.data != null) {
                            foodType = result.data.type;
                            // An empty picture list leaves the pager and counter untouched.
                            if (result.data.pic_url.size() > 0) {

                                // Both lists are cleared first so a reload yields exactly one view
                                // per URL, at the same index.
                                picUrls.clear();
                                imageViews.clear();
                                for (int i = 0; i < result.data.pic_url.size(); i++) {
                                    picUrls.add(result.data.pic_url.get(i));
                                    pictureView = new ImageView(FoodDetailsActivity.this);

                                    // xUtils loads each URL into its view with the shared options:
                                    // center-crop at screen width by 240dp, with a placeholder for
                                    // loading and failure.
                                    x.image().bind(pictureView,
                                            result.data.pic_url.get(i),
                                            imageOptions);
                                    imageViews.add(pictureView);
                                }

                                pagerAdapter.setViews(imageViews);
                                pagerAdapter.setImageUrls(picUrls);
                                // The counter starts on the first page, e.g. four pictures give
                                // "1/4"; onPageSelected updates it later.
                                imageNumberView.setText("1" + "/"
                                        + result.data.pic_url.size());
                            }
                            foodId = result.data.id;
                            nameView.setText(result.data.name);
                            // The rating bar takes the raw score text parsed as a float, so the
                            // score must be numeric text.
                            if (!TextUtils.isEmpty(result.data.score)) {
                                ratingBar.setRating(Float
                                        .parseFloat(result.data.score));
                            }
                            if (!TextUtils.isEmpty(result.data.score)) {
                                // Trace: "0.00" shows an empty label, and "4.00" is formatted with
                                // pattern "0" to "4分".
                                if (result.data.score.endsWith(".00")) { // 如果评分末尾为“.00”则显示整数
                                    if (result.data.score.equals("0.00")) {
                                        scoreView.setText("");
                                    } else {
                                        DecimalFormat df = new DecimalFormat(
                                                "0");
                                        scoreView.setText(df
                                                .format(Double
                                                        .valueOf(result.data.score))
                                                + "分");
                                    }


                                } else if (!result.data.score.contains(".")) { // 不包含"."则显示整数

                                    // A score with no decimal point, such as "4", is shown as is:
                                    // "4分".
                                    scoreView.setText(result.data.score + "分");
                                } else {
                                    // Other decimals round to one place with DecimalFormat's
                                    // default half-even mode: "4.56" gives "4.6分", and "4.25"
                                    // gives "4.2分".
                                    DecimalFormat df = new DecimalFormat("0.0");
                                scoreView.setText(df.format(Double
                                      .valueOf(result.data.score)) + "分");
                                }
                            }

                            // A price of "0" or "0.00" leaves the label empty; any other value
                            // gets the yuan prefix and per-person suffix.
                            if (result.data.price.equals("0") || result.data.price.equals("0.00")) {

                                priceView.setText("");
                            } else {
                                // "35.00" becomes "￥35/人"; "35.50" does not contain ".00" and
                                // stays "￥35.50/人".
                                if (result.data.price.contains(".00")) {
                                    priceView.setText("￥"
                                            + result.data.price.replace(".00",
                                            "") + "/人");

                                } else {
                                    priceView.setText("￥" + result.data.price
                                            + "/人");
                                }
                            }


                            // With no description, both the intro row and the synopsis block are
                            // hidden and synopsisText stays null.
                            if (!TextUtils.isEmpty(result.data.description)) {
                                synopsisText = result.data.description;
                                synopsisView.setText(result.data.description);
                                introLayout.setVisibility(View.VISIBLE);
                            } else {
                                introLayout.setVisibility(View.GONE);
                                synopsisLayout.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(result.data.address)) {
                                addressView.setText(result.data.address);
                                // Coordinates are compared as text. A "0" in either one hides the
                                // navigation button, so shopLocation is never used unset; other
                                // values are parsed into the destination.
                                if (result.data.lat.equals("0") || result.data.lng.equals("0")) {
                                    navigationView.setVisibility(View.GONE);
                                } else {
                                    navigationView.setVisibility(View.VISIBLE);
                                    shopLocation = new Location(Double.valueOf(result.data.lat),
                                            Double.valueOf(result.data.lng), result.data.address);
                                }
                            } else {
                                // Without an address, the whole address block is hidden, including
                                // the navigation button inside it.
                                addressLayout.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(result.data.opentime)) {
                                timeView.setText(result.data.opentime);
                            } else {
                                timeLayout.setVisibility(View.GONE);
                            }
                            // Only the first comment is previewed. With no comments the preview
                            // row is hidden, while the all-comments row stays visible either way.
                            if (result.data.commentList.size() > 0) {
                                allEvaluateView
                                        .setText(result.data.commentList
                                                .get(0).comment);
                                evaluateLayout.setVisibility(View.VISIBLE);
                                allEvaluateLayout.setVisibility(View.VISIBLE);
                            } else {
                                evaluateLayout.setVisibility(View.GONE);
                                allEvaluateLayout.setVisibility(View.VISIBLE);
                            }
                            // Any value other than "0" counts as collected.
                            if (result.data.isCollect.equals("0")) {
                                isCollected = false;
                                collectIv
                                        .setImageResource(R.mipmap.icon_like1);
                            } else {
                                isCollected = true;
                                collectIv
                                        .setImageResource(R.mipmap.icon_like);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed request only hides loading; foodType stays null, so favourite
                        // taps are then ignored.
                        super.onError(ex, isOnCallback);
                        hideLoading();
                    }

                });

    }

    /**
     * 添加收藏
     */
    private void addCollect(String itemId) {
        // item_id is the shopId passed by onClick, and foodType must be non-null here; onClick
        // checks that before calling.
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", itemId);
        if (foodType.equals("1")) {
            map.put("type", "60");
        } else {
            map.put("type", "50");
        }
        HttpUtil.request("http://www.sampleapp.example/index.php?m=Api&c=Collect&a=collect",
                map, new RequestCallBack<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean result) {
                        super.onSuccess(result);
                        // The icon was already switched by onClick, so success only records the
                        // new state. collectChanged is not touched by adding.
                        if (result.status == 200) {
                            isCollected = true;
                            ToastUtil.show(FoodDetailsActivity.this, "已添加为收藏");
                        } else {
                            // Status 100 also opens login; every non-200 reply restores the
                            // empty-heart icon and flag and shows the server's message.
                            if (result.status == 100) {
                                openActivity(LoginActivity.class);
                            }
                            collectIv
                                    .setImageResource(R.mipmap.icon_like1);
                            isCollected = false;
                            ToastUtil.show(FoodDetailsActivity.this, result.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A network error restores the icon only; isCollected was not changed
                        // before the request, so it still holds the old state.
                        collectIv.setImageResource(R.mipmap.icon_like1);
                        ToastUtil.show(FoodDetailsActivity.this, "网络错误");
                    }
                });
    }

    /**
     * 取消收藏
     */
    private void cancelCollect(String itemId) {
        Map<String, Object> map = new HashMap<>();
        map.put("item_id", itemId);
        // The same type rule as in addCollect applies, so foodType must already be loaded.
        if (foodType.equals("1")) {
            map.put("type", "60");
        } else {
            map.put("type", "50");
        }
        HttpUtil.request("http://www.sampleapp.example/index.php?m=Api&c=Collect&a=cancelCollect",
                map, new RequestCallBack<CommonBean>() {
                    @Override
                    public void onSuccess(CommonBean result) {
                        super.onSuccess(result);
                        if (result.status == 200) {
                            // Only a confirmed cancel marks collectChanged, which makes the back
                            // button return a result to the caller.
                            collectChanged = true;
                            isCollected = false;
                            ToastUtil.show(FoodDetailsActivity.this, "已取消收藏");
                        } else {
                            if (result.status == 100) {
                                openActivity(LoginActivity.class);
                            }
                            // A failed cancel puts back the filled icon and the collected state
                            // that onClick had visually undone.
                            collectIv
                                    .setImageResource(R.mipmap.icon_like);
                            isCollected = true;
                            ToastUtil.show(FoodDetailsActivity.this, "取消收藏失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // The flag is not touched on a network error because it was never changed
                        // before the request.
                        collectIv.setImageResource(R.mipmap.icon_like);
                        ToastUtil.show(FoodDetailsActivity.this, "网络错误");
                    }
                });
    }

    /**
     * Must run after initViews, since every view used here is looked up there; the pager listener
     * drives the page counter.
     */
    private void bindListeners() {
        backIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        introLayout.setOnClickListener(this);
        arrivalLayout.setOnClickListener(this);
        evaluateContainer.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        imagePager.setOnPageChangeListener(this);
        collectIv.setOnClickListener(this);
        navigationView.setOnClickListener(this);
    }

    private void showFirstGuide() {
        // The flag is written as soon as the overlay is added, so the guide appears on the first
        // visit only, whether or not it is tapped.
        if (!preferences.getBoolean("first_product_detail_guide", false)) {
            final RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_food);
            final ImageView guideView = new ImageView(this);
            guideView.setBackgroundResource(R.mipmap.bg_detail_guide);
            // Added last, the full-size overlay sits above the existing children of rl_food; a tap
            // hides it rather than removing it.
            layout.addView(guideView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    guideView.setVisibility(View.GONE);
                }
            });
            preferences.putBoolean("first_product_detail_guide", true);
        }
    }

    // 获取打包图片路径
    private String getIconPath() {
        String path = null;
        try {
            // The icon lives in an app folder on external storage, and an existing file is reused
            // as is.
            path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/sampleapp/" + iconFileName;
            File file = new File(path);
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
                // The bundled default icon is decoded and written once as a PNG, a lossless
                // format, so the quality value of 100 has no effect.
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } catch (Throwable e) {
                    // A half-written icon would be reused by every later share.
                    file.delete();
                    throw e;
                } finally {
                    fos.close();
                }
            }
        } catch (Throwable t) {
            // Any failure, such as missing storage, permissions or an IO error, yields null, and
            // share then sends no image.
            t.printStackTrace();
            path = null;
        }
        return path;
    }

    /**
     * 分享准备
     */
    private void share() {
        // The SDK is initialized on every share. Title and site name come from app_name, the text
        // from share_content, and the same page URL is used for title, content and site.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getResources().getString(R.string.app_name));
        oks.setTitleUrl("http://www.sampleapp.example/index.php?m=Wx&c=View");
        oks.setText(getResources().getString(R.string.share_content));
        String iconPath = getIconPath();
        // The image is attached only when the cached icon file could be provided.
        if(!TextUtils.isEmpty(iconPath)) {
            oks.setImagePath(iconPath);
        }
        oks.setUrl("http://www.sampleapp.example/index.php?m=Wx&c=View");
        oks.setComment("添加评论内容");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.sampleapp.example/index.php?m=Wx&c=View");
        oks.show(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_food_details;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The favourite and share buttons use the ids gobackIv2 and gobackIv1; onClick matches on
        // these ids.
        collectIv = (ImageView) findViewById(R.id.gobackIv2); // 收藏按钮
        imageNumberView = (TextView) findViewById(R.id.tv_img_number); // 图片数量
        evaluateLayout = (RelativeLayout) findViewById(R.id.rl_evaluate); // 评价入口
        titleView = (TextView) findViewById(R.id.title); // 标题
        backIv = (ImageView) findViewById(R.id.gobackIv); // 返回按钮
        shareIv = (ImageView) findViewById(R.id.gobackIv1); // 分享按钮
        nameView = (TextView) findViewById(R.id.tv_hotel); // 名称
        ratingBar = (RatingBar) findViewById(R.id.rb_evaluate);
        scoreView = (TextView) findViewById(R.id.tv_evaluate);
        priceView = (TextView) findViewById(R.id.tv_price); // 单价
        synopsisView = (TextView) findViewById(R.id.id_synopsis); // 简介
        introLayout = (RelativeLayout) findViewById(R.id.rl_check); // 简介布局
        arrivalLayout = (RelativeLayout) findViewById(R.id.rl_check1); // 抵达方式布局
        addressView = (TextView) findViewById(R.id.tv_address);
        arrivalContainer = (LinearLayout) findViewById(R.id.ll_arrival);
        arrivalView = (TextView) findViewById(R.id.tv_arrival);
        timeView = (TextView) findViewById(R.id.tv_time); // 营业时间
        evaluateContainer = (LinearLayout) findViewById(R.id.ll_evaluate); // 查看所有评论按钮
        allEvaluateLayout = (RelativeLayout) findViewById(R.id.rl_all_evaluate); // 评论布局
        allEvaluateView = (TextView) findViewById(R.id.all_evaluate); // 评论内容
        addressLayout = (LinearLayout) findViewById(R.id.ll_address); // 地址
        timeLayout = (LinearLayout) findViewById(R.id.ll_time); // 营业时间布局
        synopsisLayout = (LinearLayout) findViewById(R.id.ll_synopsis); // 简介布局
        userUtil = UserUtil.getInstance(FoodDetailsActivity.this);
        imagePager = (ViewPager) findViewById(R.id.img_vp); // 顶部图片
        // The arrival container is hidden up front and no shown code makes it visible again.
        arrivalContainer.setVisibility(View.GONE);
        preferences = PreferenceHelper.getInstance(this);
        navigationView = (TextView) findViewById(R.id.tv_navigation);
        // The guide runs after the views are found because it attaches to the rl_food layout.
        showFirstGuide();
    }

    @Override
    protected void initData() {
        super.initData();
        // Loading stays up until one of loadDetail's callbacks hides it.
        showLoading();
        // picUrls must exist before the detail callback or onPageSelected touches it.
        picUrls = new ArrayList<String>();
        bindListeners();
        // The result is ignored here; this creates the cached icon early, and share calls it again
        // and reuses the file.
        getIconPath();
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(
                        ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
                .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                .build();

        String lat = UserUtil.getInstance(FoodDetailsActivity.this).getLatitude() ;
        String lng = UserUtil.getInstance(FoodDetailsActivity.this).getLongitude() ;
        // Missing user coordinates fall back to fixed defaults, so myLocation is always built.
        if (lat == null) {
            lat = "39.959415";
        }
        if (lng == null) {
            lng = "116.474271";
        }
        myLocation = new Location(Double.valueOf(lat) , Double.valueOf(lng) , "我的位置");
        if (getIntent() != null) {
            shopId = getIntent().getStringExtra("id");
            String food = getIntent().getStringExtra("food");
            // Only a "food" extra equal to "1" sets the title; otherwise the layout's own title is
            // kept.
            if (food != null) {
                if (food.equals("1")) {
                    titleView.setText("美食详情");
                }
            }
        }
        // Without an id, the page shows an error toast and closes without any request.
        if (TextUtils.isEmpty(shopId)) {
            ToastUtil.show(this, R.string.exception);
            finish();
        } else {
            // The callback fills imageViews and pagerAdapter, which are created on the next lines;
            // they must be in place before it runs.
            loadDetail(shopId);
            imageViews = new ArrayList<View>();
            pagerAdapter = new ImgViewPagerAdapter(this);
            imagePager.setAdapter(pagerAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // For the three login-gated ids, a logged-out user is sent to login and the switch breaks.
        // A logged-in user falls through to default, which dispatches again by id. All other ids
        // go straight to default.
        switch (v.getId()) {
            case R.id.gobackIv2:
            case R.id.rl_evaluate:
            case R.id.ll_evaluate:
                // 未登录时跳转登录
                if (!userUtil.isLogin()) {
                    startActivity(new Intent(FoodDetailsActivity.this,
                            LoginActivity.class));
                    break;
                }
            default:
                switch (v.getId()) {
                    case R.id.gobackIv:
                        // The "collect" = "1" result is set only after a successful cancel in this
                        // session; otherwise the page just finishes.
                        if (collectChanged) {
                            Intent intent = new Intent();
                            intent.putExtra("collect", "1");
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                        break;
                    case R.id.gobackIv2:
                        // Without a loaded type the collect request cannot be built, so the tap is
                        // ignored.
                        if (foodType == null) { // 详情未加载，不知道收藏类型
                            break;
                        }
                        // The icon flips before the request so the tap feels immediate; the
                        // callbacks revert it on failure, and isCollected follows only a confirmed
                        // reply.
                        if (isCollected) {
                            collectIv
                                    .setImageResource(R.mipmap.icon_like1); // 取消收藏
                            cancelCollect(shopId);
                        } else {
                            collectIv
                                    .setImageResource(R.mipmap.icon_like); // 添加收藏
                            addCollect(shopId);
                        }
                        break;
                    case R.id.gobackIv1:
                        share();
                        break;
                    case R.id.rl_evaluate: // 点击评论
                        // 评价列表
                        Intent intent = new Intent(FoodDetailsActivity.this,
                                EvaluateActivity.class);
                        intent.putExtra("id", shopId);
                        // The title and order_cat extras are passed as fixed strings that the
                        // review page reads.
                        intent.putExtra("title", "1");
                        intent.putExtra("order_cat", "6");
                        startActivity(intent);
                        break;
                    case R.id.rl_check: // 显示简介
                        if (synopsisText != null) {
                            dialogFragment = DialogTextViewFragment
                                    .newInstance("简介", synopsisText);
                            // Both text dialogs use the same fragment tag, "aa".
                            dialogFragment.show(getFragmentManager(), "aa");
                        }
                        break;
                    case R.id.tv_navigation: // 导航
                        System.out.println("aaaaaaaaaaaaaaaaaaaa");
                        // The button is visible only when shopLocation was built from non-zero
                        // coordinates.
                        new NavigationDialog(FoodDetailsActivity.this ,
                                myLocation , shopLocation).show();
                        break;
                    case R.id.rl_check1:
                        if (arrivalText != null) {
                            dialogFragment = DialogTextViewFragment.newInstance("抵达方式",
                                    arrivalText);
                            dialogFragment.show(getFragmentManager(), "aa");
                        }
                        break;
                    case R.id.ll_evaluate: // 查看所有评论
                        // The comment list is keyed by foodId from the detail response, which is
                        // null until the detail loads.
                        startActivity(new Intent(this, FoodCritiqueActivity.class)
                                .putExtra("FoodData", foodId));
                        break;
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The counter is one-based: position 2 with five URLs shows "3/5".
        imageNumberView.setText((position + 1) + "/" + picUrls.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
