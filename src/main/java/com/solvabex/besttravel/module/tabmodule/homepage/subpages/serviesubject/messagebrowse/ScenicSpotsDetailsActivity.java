/*
 * Shows the details of one scenic spot, chosen by the "id" intent extra. initData either closes
 * the page with a toast when that id is empty, or starts loadDetail, binds the click handlers and
 * builds the image pager and the user's start Location. loadDetail's callback fills the pager,
 * name, score, price, description, address, opening time, first comment and collect icon, and
 * stores remoteId, destination and the collected flag for later clicks. onClick sends logged-out
 * users to login for the collect and comment actions, toggles collection through addCollect and
 * removeCollect, and opens sharing, navigation, text dialogs and comment screens. The back button
 * reports collectChanged to the caller as an activity result.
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
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.external_utils.map.Location;
import com.solvabex.besttravel.external_utils.map.NavigationDialog;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.tabmodule.homepage.EvaluateActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.activity.SceneryCritiqueActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter.CommentAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.ScenicSpotsDetailsData;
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
 * 景点详情页
 */
public class ScenicSpotsDetailsActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * File name under the external /tripguide/ directory where saveSharePicture writes the share
     * icon once and then reuses it.
     */
    private static final String SHARE_IMAGE_NAME = "ic_launcher.png";
    private ImageView guideImage;
    private ImageView gobackIv2;
    private ImageView gobackIv1;
    private TextView tv_img_number;
    private TextView tv_hotel;
    private RatingBar rb_evaluate;
    private TextView tv_evaluate;
    private TextView tv_price;
    private TextView id_synopsis;
    private RelativeLayout rl_check;
    private RelativeLayout rl_check1;
    private LinearLayout ll_address;
    private TextView tv_address;
    private TextView tv_arrival;
    private TextView tv_time;
    private ImageView gobackIv;
    private LinearLayout ll_synopsis;
    private LinearLayout ll_arrival;
    private LinearLayout ll_time;
    private UserUtil userUtil;
    private RelativeLayout rl_evaluate;
    private PreferenceHelper prefs;
    private Location myLocation;
    private Location destination;
    private ViewPager img_vp; // 图片轮播
    /**
     * Filled by loadDetail with one ImageView per picture URL and handed to vpAdapter together
     * with the URL list.
     */
    private List<View> listViews; // 图片组
    private ImgViewPagerAdapter vpAdapter;
    /**
     * Set only when the response has a non-empty description; the rl_check click does nothing
     * while it is null.
     */
    private String description = null;
    private String arrivalWay = null;
    /**
     * The id from the detail response, not the intent; the ll_evaluate click passes it on and it
     * is null until the response arrives.
     */
    private String remoteId = null;  // 远程ID
    /**
     * Id read from the launching intent; used for the detail request, both collect requests and
     * the EvaluateActivity extra.
     */
    private String spotId;

    /**
     * Built in initData before any image is bound: center-cropped, screen width by 240 dp, with
     * the same drawable for loading and failure.
     */
    private ImageOptions imageOptions; //图片的配置;
    /**
     * Picture URLs from the response; onPageSelected uses its size as the denominator of the page
     * counter.
     */
    private ArrayList<String> list;

    private CustomListView mListView;
    private CommentAdapter commentAdapter;
    private List<ScenicSpotsDetailsData.CommentList> commentList;
    private LinearLayout ll_evaluate;
    private TextView all_evaluate;
    private RelativeLayout rl_all_evaluate;
    /**
     * Shared by both text dialogs; each click replaces it with a new instance.
     */
    private DialogTextViewFragment dialog;
    /**
     * Set from isCollect in loadDetail and afterwards only by the collect callbacks; onClick reads
     * it to choose between adding and removing.
     */
    private boolean collected = false;  //是否已收藏
    /**
     * Set only by a successful removal and never cleared, so once true every later back press
     * returns the "collect" extra.
     */
    private boolean collectChanged = false; //是否进行了收藏/取消收藏的操作
    /**
     * Made visible in the same branch that sets destination, and hidden when a coordinate is "0".
     */
    private TextView navigationButton;


    /**
     * Requests the spot by id and fills the whole page in the callback. hideLoading runs on both
     * success and error, pairing with showLoading in initData. A status other than 200, or null
     * data, leaves every view as laid out.
     */
    private void loadDetail(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        HttpUtil.get("http://www.tripguide.example/index.php?m=Api&c=place&a=placeDetail", params, new RequestCallBack<ScenicSpotsDetailsData>() {

            @Override
            public void onSuccess(ScenicSpotsDetailsData result) {
                super.onSuccess(result);
                hideLoading();
                if (result.status == 200) {
                    if (result.data != null) {
                        // The counter starts at "1/n" because the pager opens on its first page;
                        // for example, 3 URLs give "1/3", and onPageSelected updates it on each
                        // swipe.
                        if (result.data.pic_url.size() > 0) {
                            list= (ArrayList<String>) result.data.pic_url;
                            vpAdapter.setImageUrls(list);
                            tv_img_number.setText("1/" + result.data.pic_url.size());
                            for (int i = 0; i < result.data.pic_url.size(); i++) {
                                // Each URL gets its own ImageView, loaded through xUtils with
                                // imageOptions; the adapter receives both the URL list and these
                                // views.
                                ImageView img = new ImageView(ScenicSpotsDetailsActivity.this);
                                x.image().bind(img, result.data.pic_url.get(i), imageOptions);
                                listViews.add(img);
                            }
                            vpAdapter.setViews(listViews);
                        }
                        remoteId = result.data.id;
                        tv_hotel.setText(result.data.name);
                        if (!TextUtils.isEmpty(result.data.score)) {
                            // The bar takes the raw score, so "4.50" sets 4.5.
                            rb_evaluate.setRating(Float.parseFloat(result.data.score));
                        }
                        // Score text traced: "0.00" clears it; "4.00" is formatted with "0" to
                        // "4分"; "4" has no dot and shows "4分"; "4.50" is formatted with "0.0" to
                        // "4.5分". An empty score leaves tv_evaluate unchanged.
                        String score = result.data.score;
                        if (!TextUtils.isEmpty(score)) {
                            if (score.endsWith(".00")) {
                                if (score.equals("0.00")) {
                                    tv_evaluate.setText("");
                                } else {
                                    DecimalFormat df = new DecimalFormat("0");
                                    tv_evaluate.setText(df.format(Double.parseDouble(result.data.score)) + "分");
                                }
                            } else {
                                if (!score.contains(".")) {
                                    tv_evaluate.setText(score + "分");
                                } else {
                                    DecimalFormat df = new DecimalFormat("0.0");
                                    tv_evaluate.setText(df.format(Double.parseDouble(result.data.score)) + "分");
                                }
                            }
                        }
                        // "0" or "0.00" clears the price. Otherwise ".00" is removed, so "120.00"
                        // shows "￥120/人", while "99.5" shows "￥99.5/人" unchanged.
                        if (result.data.price.equals("0") || result.data.price.equals("0.00")) {
                            tv_price.setText("");
                        } else {
                            if (result.data.price.contains(".00")) {
                                String price = result.data.price.replace(".00", "");
                                tv_price.setText("￥" + price + "/人");
                            } else {
                                tv_price.setText("￥" + result.data.price + "/人");
                            }
                        }

                        if (!TextUtils.isEmpty(result.data.description)) {
                            description = result.data.description;
                            id_synopsis.setText(result.data.description);
                        } else {
                            // Hiding rl_check as well removes the only way to open the description
                            // dialog, which matches description staying null.
                            ll_synopsis.setVisibility(View.GONE);
                            rl_check.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(result.data.address)) {
                            tv_address.setText(result.data.address);
                            // Navigation is offered only when neither coordinate is the string
                            // "0"; destination stays null otherwise. Location takes latitude
                            // first, then longitude.
                            if (result.data.lat.equals("0") || result.data.lng.equals("0")) {
                                navigationButton.setVisibility(View.GONE);
                            } else {
                                navigationButton.setVisibility(View.VISIBLE);
                                destination = new Location(Double.valueOf(result.data.lat), Double.valueOf(result.data.lng), result.data.address);
                            }
                        } else {
                            // With no address the row is hidden and destination is left unset.
                            ll_address.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(result.data.opentime)) {
                            tv_time.setText(result.data.opentime);
                        } else {
                            // An empty opening time hides its row instead of showing a blank
                            // value.
                            ll_time.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(result.data.score)) {
                            rb_evaluate.setRating(Float.parseFloat(result.data.score));
                        }

                        // Only the first comment's text is previewed. With no comments the preview
                        // row rl_evaluate is hidden, while rl_all_evaluate is made visible in both
                        // branches.
                        if (result.data.commentList.size() > 0) {
                            all_evaluate.setText(result.data.commentList.get(0).comment);
                            rl_evaluate.setVisibility(View.VISIBLE);
                            rl_all_evaluate.setVisibility(View.VISIBLE);
                        } else {
                            rl_evaluate.setVisibility(View.GONE);
                            rl_all_evaluate.setVisibility(View.VISIBLE);
                        }


                        // Only the exact string "0" counts as not collected and shows icon_like1;
                        // any other value sets collected and shows icon_like.
                        if (result.data.isCollect.equals("0")) {
                            collected = false;
                            gobackIv2.setImageResource(R.mipmap.icon_like1);
                        } else {
                            collected = true;
                            gobackIv2.setImageResource(R.mipmap.icon_like);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Errors only dismiss the loading indicator; no message is shown and the page
                // keeps its layout defaults.
                hideLoading();
            }
        });
    }

    /**
     * The icon is already switched by onClick before this request. Any failure reverts the icon,
     * status 100 also opens login, and type "40" is sent with every collect call.
     */
    private void addCollect(String item_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", item_id);
        params.put("type", "40");
        HttpUtil.request("http://www.tripguide.example/index.php?m=Api&c=Collect&a=collect", params, new RequestCallBack<CommonBean>() {

            @Override
            public void onSuccess(CommonBean result) {
                super.onSuccess(result);
                // collectChanged is left untouched here, so the back button reports only removals,
                // not additions.
                if (result.status == 200) {
                    collected = true;
                    ToastUtil.show(ScenicSpotsDetailsActivity.this, "已添加为收藏");
                } else if (result.status == 100) {
                    collected = false;
                    openActivity(LoginActivity.class);
                    gobackIv2.setImageResource(R.mipmap.icon_like1);
                    ToastUtil.show(ScenicSpotsDetailsActivity.this, result.info);
                } else {
                    collected = false;
                    gobackIv2.setImageResource(R.mipmap.icon_like1);
                    ToastUtil.show(ScenicSpotsDetailsActivity.this, result.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // collected is not reset here: onClick never changes it before the request, so it
                // still holds the value from before the tap, which matches the restored icon.
                gobackIv2.setImageResource(R.mipmap.icon_like1);
                ToastUtil.show(ScenicSpotsDetailsActivity.this, "网络错误");
            }
        });
    }

    /**
     * Mirror of addCollect. On any failure it restores the filled icon; on status 100 it also opens
     * login.
     */
    private void removeCollect(String item_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", item_id);
        params.put("type", "40");
        HttpUtil.request("http://www.tripguide.example/index.php?m=Api&c=Collect&a=cancelCollect", params, new RequestCallBack<CommonBean>() {

            @Override
            public void onSuccess(CommonBean result) {
                super.onSuccess(result);
                if (result.status == 200) {
                    // This is the only place collectChanged becomes true, and it stays true even
                    // if the spot is collected again afterwards.
                    collectChanged = true;
                    collected = false;
                    ToastUtil.show(ScenicSpotsDetailsActivity.this, "已取消收藏");
                } else if (result.status == 100) {
                    collected = true;
                    openActivity(LoginActivity.class);
                    gobackIv2.setImageResource(R.mipmap.icon_like);
                    ToastUtil.show(ScenicSpotsDetailsActivity.this, "取消收藏失败");
                } else {
                    collected = true;
                    gobackIv2.setImageResource(R.mipmap.icon_like);
                    ToastUtil.show(ScenicSpotsDetailsActivity.this, "取消收藏失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // As in addCollect, collected already holds the value from before the tap, so only
                // the icon needs restoring.
                gobackIv2.setImageResource(R.mipmap.icon_like);
                ToastUtil.show(ScenicSpotsDetailsActivity.this, "网络错误");
            }
        });
    }

    /**
     * Every clickable view is routed to this activity's onClick, which dispatches by view id, and
     * the pager reports page changes to onPageSelected. It is called from initData only when an id
     * is present.
     */
    private void bindClickListeners() {
        gobackIv.setOnClickListener(this); // 返回
        gobackIv1.setOnClickListener(this); // 分享
        rl_check.setOnClickListener(this); // 简介
        rl_check1.setOnClickListener(this); // 抵达方式
        rl_evaluate.setOnClickListener(this); // 评论
        ll_evaluate.setOnClickListener(this);
        img_vp.setOnPageChangeListener(this);
        gobackIv2.setOnClickListener(this); // 收藏

        navigationButton.setOnClickListener(this);
    }

    /**
     * 显示指导页面
     */
    private void showGuideOverlay() {
        // The flag is written as soon as the overlay is added, not when it is tapped, so later
        // visits skip the overlay even if the first one was left without a tap.
        if (!prefs.getBoolean("first_product_detail_guide", false)) {
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_secenic);
            final ImageView iv = new ImageView(this);
            iv.setBackgroundResource(R.mipmap.bg_detail_guide);
            // Added last and sized to match its parent, the overlay sits over the other children
            // of rl_secenic until a tap hides it.
            layout.addView(iv, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    iv.setVisibility(View.GONE);
                }
            });
            prefs.putBoolean("first_product_detail_guide", true);
        }

    }

    /**
     * Returns the file path, or null on any failure. A missing /tripguide/ directory is created
     * first. An existing file is reused as is, so a changed icon_default is not picked up until the
     * file is deleted.
     */
    private String saveSharePicture() {
        String path = null;
        try {
            String filePath = Environment.getExternalStorageDirectory().getAbsoluteFile()
                    + "/tripguide/" + SHARE_IMAGE_NAME;
            //重复使用同一图片
            File f = new File(filePath);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default);
                FileOutputStream fout = new FileOutputStream(f);
                try {
                    // The quality value 100 has no effect for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
                    fout.flush();
                } catch (Throwable e) {
                    // A half-written icon would be reused by every later share.
                    f.delete();
                    throw e;
                } finally {
                    // close runs on both paths. If close itself throws, the outer catch is reached
                    // before path is set, so null is returned even after a complete write.
                    fout.close();
                }
            }
            path = filePath;
        } catch (Throwable t) {
            // Any failure lands here, including a missing storage directory or a write error, and
            // leaves path null.
            t.printStackTrace();
        }
        return path;
    }

    /**
     * 显示分享选择框
     */
    private void showShareDialog() {
        // ShareSDK is initialised again on every share tap, right before the dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getResources().getString(R.string.app_name));
        oks.setTitleUrl("http://www.tripguide.example/index.php?m=Wx&c=View");
        oks.setText(getResources().getString(R.string.share_content));
        // 分享图片的本地路径
        String picturePath = saveSharePicture();
        if (!TextUtils.isEmpty(picturePath)) {
            oks.setImagePath(picturePath);
        }
        oks.setUrl("http://www.tripguide.example/index.php?m=Wx&c=View");
        oks.setComment("添加评论内容");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.tripguide.example/index.php?m=Wx&c=View");

        oks.show(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scenic_spots_details;
    }

    @Override
    protected void initViews() {
        // Only binds views and helpers here; data loading and listener binding happen in initData.
        super.initViews();
        gobackIv2 = (ImageView) findViewById(R.id.gobackIv2);
        gobackIv1 = (ImageView) findViewById(R.id.gobackIv1);
        tv_img_number = (TextView) findViewById(R.id.tv_img_number);
        tv_hotel = (TextView) findViewById(R.id.tv_hotel);
        rb_evaluate = (RatingBar) findViewById(R.id.rb_evaluate);
        tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
        tv_price = (TextView) findViewById(R.id.tv_price);
        id_synopsis = (TextView) findViewById(R.id.id_synopsis);
        rl_check = (RelativeLayout) findViewById(R.id.rl_check);
        rl_check1 = (RelativeLayout) findViewById(R.id.rl_check1);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_arrival = (TextView) findViewById(R.id.tv_arrival);
        tv_time = (TextView) findViewById(R.id.tv_time);
        gobackIv = (ImageView) findViewById(R.id.gobackIv);
        ll_evaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        rl_all_evaluate = (RelativeLayout) findViewById(R.id.rl_all_evaluate);
        all_evaluate = (TextView) findViewById(R.id.all_evaluate);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_synopsis = (LinearLayout) findViewById(R.id.ll_synopsis);
        ll_arrival = (LinearLayout) findViewById(R.id.ll_arrival);
        userUtil = UserUtil.getInstance(this);
        rl_evaluate = (RelativeLayout) findViewById(R.id.rl_evaluate);
        img_vp = (ViewPager) findViewById(R.id.img_vp);
        // The arrival row is hidden regardless of the response.
        ll_arrival.setVisibility(View.GONE);

        prefs = PreferenceHelper.getInstance(this);

        navigationButton = (TextView) findViewById(R.id.tv_navigation);
        // prefs must already be assigned, because showGuideOverlay reads its flag.
        showGuideOverlay();
    }

    @Override
    protected void initData() {
        super.initData();
        // The loading indicator is shown before the id check, so an empty id finishes the page
        // without a request being made.
        showLoading();
        imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
                .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240)).build();
        if (getIntent() != null) {
            spotId = getIntent().getStringExtra("id");
        }
        // A missing or empty id shows the generic exception toast and closes the page without a
        // request, click listeners or adapter.
        if (TextUtils.isEmpty(spotId)) {
            ToastUtil.show(this, R.string.exception);
            finish();
        } else {
            loadDetail(spotId);
            bindClickListeners();
            // 管理图片
            listViews = new ArrayList<>();
            vpAdapter = new ImgViewPagerAdapter(this);
            img_vp.setAdapter(vpAdapter);
            String myLongitude = UserUtil.getInstance(this).getLongitude();
            String myLatitude = UserUtil.getInstance(this).getLatitude();
            // Each coordinate that UserUtil does not return is replaced independently by a fixed
            // fallback, so the start point can mix a stored value with a fallback.
            if (myLongitude == null) {
                myLongitude = "116.474271";
            }
            if (myLatitude == null) {
                myLatitude = "39.959415";
            }
            // Built from stored coordinates, or the fallbacks above when UserUtil returns none.
            myLocation = new Location(Double.valueOf(myLatitude), Double.valueOf(myLongitude), "我的位置");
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
        // position is zero-based, so page 0 of 3 pictures shows "1/3".
        tv_img_number.setText((position + 1) + "/" + list.size());
    }

    @Override
    public void onClick(View v) {
        // The first switch only checks login. Taps on collect, the comment preview or the
        // all-comments row send a logged-out user to LoginActivity and stop there. Every other id,
        // and every logged-in tap, goes on to the second switch.
        switch (v.getId()) {
            case R.id.gobackIv2:
            case R.id.rl_evaluate:
            case R.id.ll_evaluate:
                if (!userUtil.isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                break;
            default:
                break;
        }
        switch (v.getId()) {
            case R.id.gobackIv:
                // Without a successful removal no result is set, so the caller receives the
                // platform default, RESULT_CANCELED.
                if (collectChanged) {
                    Intent intent = new Intent();
                    intent.putExtra("collect", "1");
                    // The "collect" extra is sent only after a successful removal.
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.gobackIv2:
                // The icon is flipped before the request completes; failure callbacks reset
                // collected and restore the icon.
                if (collected) {
                    gobackIv2.setImageResource(R.mipmap.icon_like1);
                    //取消收藏
                    removeCollect(spotId);
                } else {
                    gobackIv2.setImageResource(R.mipmap.icon_like);
                    //添加收藏
                    addCollect(spotId);
                }
                break;
            case R.id.gobackIv1:
                showShareDialog();
                break;
            case R.id.rl_evaluate: // 点击评论跳转
                // Uses the intent id, not remoteId, along with fixed "title" and "order_cat"
                // values.
                Intent intent = new Intent(this, EvaluateActivity.class);
                intent.putExtra("id", spotId);
                intent.putExtra("title", "1");
                intent.putExtra("order_cat", "4");
                startActivity(intent);
                break;
            case R.id.rl_check: // 简介
                // Does nothing while description is null; loadDetail also hides this row in that
                // case.
                if (description != null) {
                    dialog = DialogTextViewFragment.newInstance("简介", description);
                    // Both text dialogs use the same fragment tag "aa".
                    dialog.show(getFragmentManager(), "aa");
                }
                break;
            case R.id.tv_navigation:
                // destination is set only in the loadDetail branch that also makes this button
                // visible; myLocation comes from initData.
                new NavigationDialog(this, myLocation, destination).show();
                break;
            case R.id.rl_check1: // 抵达方式
                if (arrivalWay != null) {
                    dialog = DialogTextViewFragment.newInstance("抵达方式", arrivalWay);
                    dialog.show(getFragmentManager(), "aa");
                }
                break;
            case R.id.ll_evaluate:
                // remoteId is sent under the key "ScenicSpotsDetailsData" and is null if the
                // detail response has not arrived yet.
                startActivity(new Intent(this, SceneryCritiqueActivity.class)
                        .putExtra("ScenicSpotsDetailsData", remoteId));
                break;
            default:
                break;
        }
    }

}
