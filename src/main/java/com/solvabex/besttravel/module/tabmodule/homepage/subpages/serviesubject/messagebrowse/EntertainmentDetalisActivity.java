/*
 * Shows the detail page for one item whose id arrives in the launching Intent. initViews binds the
 * widgets and may add a one-time guide overlay. initData then reads the id and either finishes or
 * starts loadDetail and sets up the image pager and a current location. The loadDetail callback
 * fills pictures, name, rating, score, price, description, address, opening time and the first
 * comment, and hides each section whose data is empty. onClick handles back, favourite toggling,
 * sharing, comment pages, text dialogs and route display. The collected and collectChanged flags
 * carry favourite state between onClick, the request callbacks and the result returned on back.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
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
import com.solvabex.besttravel.module.tabmodule.homepage.critique.activity.PlayCritiqueActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.EntertainmentData;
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
 * 商品详情//景点
 * 
 */
public class EntertainmentDetalisActivity extends AppBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * 分享图标的文件名
     */
    private static final String ICON_FILE_NAME = "ic_launcher.png";
    /**
     * Every request in this class starts with this prefix and appends its action, such as
     * "shop&a=shopDetail" or "Collect&a=collect".
     */
    private static final String API_BASE_URL = "http://www.tripco.example/index.php?m=Api&c=";
    /**
     * shareApp uses this one link as the title URL, the content URL and the site URL.
     */
    private static final String SHARE_LINK = "http://www.tripco.example/index.php?m=Wx&c=View";
    //商品id
	private String productId;
    /**
     * Stores the flag that limits the guide overlay to a single showing.
     */
    private PreferenceHelper prefs;
    /**
     * Hidden unless the loaded item has an address and its lat and lng are both not the string
     * "0".
     */
    private TextView navigationButton;
	private TextView addressText;// 地址内容
	private TextView timeText;// 时间内容

	private RelativeLayout synopsisLayout; //简介布局
    private RelativeLayout arrivalLayout; //抵达方式布局
	private ViewPager viewPager;
	/**
	 * One ImageView per picture URL, rebuilt by loadDetail and handed to adapter together with
	 * picUrls.
	 */
	private List<View> views;
	private ImgViewPagerAdapter adapter;
	private TextView imageNumberText;
	private TextView hotelNameText;
	/**
	 * The id taken from the server response. Only the full comment list page receives it;
	 * favourites and evaluation use productId.
	 */
	private String dataId;
	private RelativeLayout evaluateLayout, allEvaluateLayout; // 进入评价布局
	private LinearLayout evaluateContainer;// 有评论内容
	private RatingBar ratingBar;
	private TextView scoreText;
	private TextView priceText;// 价格
	private TextView synopsisText;// 简介内容
	private TextView arrivalText;// 到达方式
	private TextView allEvaluateText;// 第一条评论内容
	private ImageView backButton,shareButton, likeIcon;
	private LinearLayout arrivalContainer, addressContainer;
	private LinearLayout timeContainer, synopsisContainer;
	private ImageOptions imageOptions;
	private UserUtil userUtil;
	private DialogTextViewFragment dialogFragment;

	/**
	 * Kept parallel to views, and its size is the denominator of the picture counter.
	 */
	private ArrayList<String> picUrls;
	/**
	 * Each text is set only when the server sent non-empty content, and its dialog opens only
	 * while the value is non-null.
	 */
	private String synopsis = null, arrivalMethod = null; // 简介和抵达方式（用于弹窗显示）
	/**
	 * Mirrors the server's favourite state. It changes only in loadDetail and in the add/remove
	 * callbacks, never in onClick itself.
	 */
	private boolean collected = false;
	/**
	 * Set only after a successful removal and never reset, so pressing back afterwards reports the
	 * change to the caller.
	 */
	private boolean collectChanged = false;	// 收藏是否在本页被取消过

	/**
	 * Start point for the route dialog, taken from stored user coordinates or from fixed fallback
	 * values in initData.
	 */
	private Location myLocation;
    /**
     * Assigned only when the item has usable coordinates, which is also the only case where the
     * route button is made visible.
     */
    private Location destination;	// 目的地

	/**
	 * 获取详情
	 */
	private void loadDetail(String id) {
		// The item id is the only request parameter.
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		HttpUtil.get(API_BASE_URL + "shop&a=shopDetail", params,
				new RequestCallBack<EntertainmentData>() {
					public void onSuccess(EntertainmentData result) {
						super.onSuccess(result);
                        // hideLoading runs in both the success and the error callback, so the
                        // spinner started in initData is cleared either way.
                        hideLoading();
						// Unless status is 200 and data is non-null, nothing is updated and the
						// page keeps its layout defaults.
						if (result.status == 200) {
							if (result.data != null) {
								ImageView img;
								dataId = result.data.id;
								// The lists are cleared before refilling, so loading again
								// replaces the pictures rather than appending. With three URLs the
								// counter starts at "1/3".
								if (result.data.pic_url.size() > 0) {
                                    picUrls.clear();
                                    views.clear();
									for (int i = 0; i < result.data.pic_url
											.size(); i++) {// 添加图片
										img = new ImageView(
                                                EntertainmentDetalisActivity.this);
										x.image().bind(
												img,
												result.data.pic_url
														.get(i), imageOptions);
										views.add(img);
                                        picUrls.add(result.data.pic_url.get(i));
									}
									adapter.setViews(views);
									adapter.setImageUrls(picUrls);
									imageNumberText.setText("1/"
											+ result.data.pic_url.size());
								}

								hotelNameText.setText(result.data.name);
								// The score string is parsed straight into the rating bar, so
								// "4.5" gives four and a half stars.
								if (!TextUtils.isEmpty(result.data.score)) {
									ratingBar.setRating(Float
											.parseFloat(result.data.score));
								}
								// Only "0" means not collected. Any other value sets collected and
								// shows the filled icon.
								if (result.data.isCollect.equals("0")) {
                                    collected = false;
									likeIcon.setImageResource(R.mipmap.icon_like1);
								} else {
                                    collected = true;
									likeIcon.setImageResource(R.mipmap.icon_like);
								}

                                // 用户评分
								if (!TextUtils.isEmpty(result.data.score)) {
									if (result.data.score
											.endsWith(".00")) {
										if (result.data.score
												.equals("0.00")) {
											scoreText.setText("");
										} else {
                                            // 去除小数点
											DecimalFormat format = new DecimalFormat(
													"0");
											scoreText.setText(format
													.format(Double.valueOf(result.data.score)) + "分");
										}
									} else {
										if (!result.data.score
                                                .contains(".")) {
											scoreText.setText(result.data.score
													+ "分");
										} else {
											DecimalFormat format = new DecimalFormat(
													"0.0");
											scoreText.setText(format
													.format(Double.valueOf(result.data.score)) + "分");
										}
									}
								}

                                // 商品价格
								if (result.data.price
										.equals("0")
										|| result.data.price
												.equals("0.00")) {
									priceText.setText("");
								} else if (result.data.price
										.contains(".00")) {
									priceText.setText("￥"
											+ result.data.price
													.replace(".00", "") + "/人");
								} else {
									priceText
											.setText("￥"
                                                    + result.data.price
															+ "/人");
								}

                                // 详细信息
								if (!TextUtils.isEmpty(result.data.description))
								{
									// Without a description synopsis stays null, so tapping the
									// synopsis layout opens no dialog. Here both the container and
									// the clickable layout are hidden anyway.
									synopsis = result.data.description; // 保存起来用于弹窗显示
                                    synopsisText.setText(result.data.description);
								} else {
                                    synopsisContainer.setVisibility(View.GONE);
                                    synopsisLayout.setVisibility(View.GONE);
                                }

                                // 地址
								if (!TextUtils.isEmpty(result.data.address)) {
                                    addressText.setText(result.data.address);
									// Only the exact string "0" counts as missing. Any other value
									// is parsed with Double.valueOf to build destination.
									if (!result.data.lat.equals("0") && !result.data.lng.equals("0")) {
                                        // 当且仅当商品包含目的地位置经纬度信息的时候才显示路线按钮
                                        navigationButton.setVisibility(View.VISIBLE);
										destination = new Location(Double.valueOf(result.data.lat),
												Double.valueOf(result.data.lng), result.data.address);
									} else {
                                        navigationButton.setVisibility(View.GONE);
                                    }

								} else {
                                    // When the address is empty the whole address row is hidden
                                    // and destination stays unset.
                                    addressContainer.setVisibility(View.GONE);
                                }

								if (!TextUtils.isEmpty(result.data.opentime)) {
                                    timeText.setText(result.data.opentime);
								} else {
                                    // Opening time is shown as sent, and its row is hidden when
                                    // empty.
                                    timeContainer.setVisibility(View.GONE);
                                }

								// Only the first comment is previewed. The preview layout appears
								// only when comments exist, while the "all comments" layout is
								// shown in both cases.
								if (result.data.commentList.size() > 0) {
									// 有评论
									allEvaluateText.setText(result.data.commentList.get(0).comment);
									evaluateLayout.setVisibility(View.VISIBLE);
									allEvaluateLayout.setVisibility(View.VISIBLE);
								} else {
                                    // 没有评论
									evaluateLayout.setVisibility(View.GONE);
									allEvaluateLayout.setVisibility(View.VISIBLE);
								}
							}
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
	 * 添加收藏
	 */
	private void addCollect(String itemId) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Adding and removing send the same item_id and type parameters, so the two requests
		// differ only in their action.
		params.put("item_id", itemId);
		params.put("type", "50");
		HttpUtil.request(API_BASE_URL + "Collect&a=collect", params,
                new RequestCallBack<CommonBean>() {
                    public void onSuccess(CommonBean bean) {
                        super.onSuccess(bean);
                        // On any failure the icon is set back to not collected, undoing the early
                        // flip made in onClick.
                        if (bean.status == 200) {
                            ToastUtil.show(EntertainmentDetalisActivity.this, "已添加为收藏");
                            collected = true;
                        } else {
                            // Status 100 opens the login page. The icon is still reverted and the
                            // server's info text is still shown.
                            if (bean.status == 100) {
                                //未登录
                                openActivity(LoginActivity.class);
                            }
                            likeIcon
                                    .setImageResource(R.mipmap.icon_like1);
                            collected = false;
                            ToastUtil.show(EntertainmentDetalisActivity.this, bean.info);
                        }
                    }

                    // On a network error only the icon is reverted. collected was not changed by
                    // onClick, so it still holds its pre-tap value of false.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        likeIcon.setImageResource(R.mipmap.icon_like1);
                        ToastUtil.show(EntertainmentDetalisActivity.this, "网络错误");
                    }
                });
	}

	/**
	 * 取消收藏
	 */
	private void removeCollect(String itemId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("item_id", itemId);
		params.put("type", "50");
		HttpUtil.request(API_BASE_URL + "Collect&a=cancelCollect", params,
                new RequestCallBack<CommonBean>() {
                    public void onSuccess(CommonBean bean) {
                        super.onSuccess(bean);
                        if (bean.status == 200) {
                            // Recorded so that back returns RESULT_OK with "collect" set to "1",
                            // letting the caller refresh its list.
                            collectChanged = true;
                            //success
                            collected = false;
                            ToastUtil.show(EntertainmentDetalisActivity.this, "已取消收藏");
                        } else {
                            // Status 100 opens login as in addCollect. Then the filled icon is
                            // restored and collected goes back to true.
                            if (bean.status == 100) {
                                //未登录
                                openActivity(LoginActivity.class);
                            }
                            likeIcon
                                    .setImageResource(R.mipmap.icon_like);
                            collected = true;
                            ToastUtil.show(EntertainmentDetalisActivity.this, "取消收藏失败");
                        }
                    }

                    // collected was not touched before the request, so it remains true and only
                    // the icon needs restoring.
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        likeIcon.setImageResource(R.mipmap.icon_like);
                        ToastUtil.show(EntertainmentDetalisActivity.this, "网络错误");
                    }
                });
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_entertainment_detalis;
	}

    /**
     * 给[返回]、[分享]、[收藏]、[详情]、[抵达方式]、[评论]以及[路线]添加点击事件
     */
    private void bindClicks() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        synopsisLayout.setOnClickListener(this);
        arrivalLayout.setOnClickListener(this);
        evaluateContainer.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        // Page changes drive the "n/total" counter in onPageSelected.
        viewPager.setOnPageChangeListener(this);
        // 显示路线
        navigationButton.setOnClickListener(this);
    }

    /**
     * 展示一次性使用图片
     */
    private void showGuideOnce(){
        // The flag is written as soon as the overlay is added, so the guide appears on the first
        // visit only, even if it is never tapped.
        if (!prefs.getBoolean("first_product_detail_guide", false)) {
            // The overlay is added as a full-size child of this container, so it covers the page
            // until it is tapped.
            RelativeLayout realContainer = (RelativeLayout) findViewById(R.id.rl_entertainment);
            final ImageView guideView = new ImageView(this);
            guideView.setBackgroundResource(R.mipmap.bg_detail_guide);
            realContainer.addView(guideView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping sets the overlay to GONE. It is not removed from the container.
                    guideView.setVisibility(View.GONE);
                }
            });
            prefs.putBoolean("first_product_detail_guide", true);
        }
    }

    /**
     * 保存分享图标到本地
     * @return 失败时返回null
     */
    private String saveShareIcon(){
        // The icon is written only if the file does not exist yet, and an existing file is reused
        // unchanged. A missing parent directory is created first. Any exception returns null.
        String path = null;
        try {
            path = Environment.getExternalStorageDirectory()
                    .getAbsoluteFile()
                    + "/tripco/"
                    + ICON_FILE_NAME;
            File iconFile = new File(path);
            if (!iconFile.exists()) {
                iconFile.getParentFile().mkdirs();
                // The empty file is created first, and its content is written afterwards through
                // the stream.
                iconFile.createNewFile();
                Bitmap shareBmp = BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_default);
                FileOutputStream fos = new FileOutputStream(iconFile);
                try {
                    // PNG is lossless, so the quality argument 100 has no effect on the output.
                    shareBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } catch (Throwable t) {
                    // A half-written icon would be reused by every later share.
                    iconFile.delete();
                    throw t;
                } finally {
                    // The stream is closed in finally on both the success and the failure path.
                    fos.close();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            path = null;
        }
        return path;
    }

	private void shareApp() {
		// The SDK is initialised on every share, before the share object is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
		// 标题
        oks.setTitle(getResources().getString(R.string.app_name));
		// 标题链接
        oks.setTitleUrl(SHARE_LINK);
		// 分享文本
        oks.setText(getResources().getString(R.string.share_content));
		// 分享图标的本地路径
		String path = saveShareIcon();
		if (!TextUtils.isEmpty(path)) {
			oks.setImagePath(path);
		}
		oks.setUrl(SHARE_LINK);

        oks.setComment("添加评论内容");

        oks.setSite(this.getString(R.string.app_name));

        oks.setSiteUrl(SHARE_LINK);
        // 启动分享界面
        oks.show(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The ids gobackIv, gobackIv1 and gobackIv2 map to back, share and like, and onClick
		// switches on these same ids.
		likeIcon = (ImageView) findViewById(R.id.gobackIv2);
		imageNumberText = (TextView) findViewById(R.id.tv_img_number);
		evaluateLayout = (RelativeLayout) findViewById(R.id.rl_evaluate);
		backButton = (ImageView) findViewById(R.id.gobackIv);
        shareButton = (ImageView) findViewById(R.id.gobackIv1);
		hotelNameText = (TextView) findViewById(R.id.tv_hotel);
		ratingBar = (RatingBar) findViewById(R.id.rb_evaluate);
		scoreText = (TextView) findViewById(R.id.tv_evaluate);
		priceText = (TextView) findViewById(R.id.tv_price);
		synopsisText = (TextView) findViewById(R.id.id_synopsis);
        synopsisLayout = (RelativeLayout) findViewById(R.id.rl_check);
        arrivalLayout = (RelativeLayout) findViewById(R.id.rl_check1);
		addressText = (TextView) findViewById(R.id.tv_address);
		arrivalContainer = (LinearLayout) findViewById(R.id.ll_arrival);
		arrivalText = (TextView) findViewById(R.id.tv_arrival);
		timeText = (TextView) findViewById(R.id.tv_time);
		evaluateContainer = (LinearLayout) findViewById(R.id.ll_evaluate);
		allEvaluateLayout = (RelativeLayout) findViewById(R.id.rl_all_evaluate);
		allEvaluateText = (TextView) findViewById(R.id.all_evaluate);
		addressContainer = (LinearLayout) findViewById(R.id.ll_address);
		timeContainer = (LinearLayout) findViewById(R.id.ll_time);
		synopsisContainer = (LinearLayout) findViewById(R.id.ll_synopsis);

		userUtil = UserUtil.getInstance(this);
		viewPager = (ViewPager) findViewById(R.id.img_vp);
		// 隐藏抵达方式
		arrivalContainer.setVisibility(View.GONE);
        // prefs must be assigned before showGuideOnce, which reads and writes the guide flag.
        prefs = PreferenceHelper.getInstance(this);
        navigationButton = (TextView) findViewById(R.id.tv_navigation);
        // The guide is added to rl_entertainment after all other views are looked up.
        showGuideOnce();
	}

	@Override
	protected void initData() {
		super.initData();
		// Loading stays visible until a loadDetail callback calls hideLoading.
		showLoading();// 加载中
		// bindClicks needs every widget from initViews, which the base class is expected to run
		// first.
		bindClicks();
        picUrls = new ArrayList<String>();
        // 保存分享的图标
		saveShareIcon();

		imageOptions = new ImageOptions.Builder()//
				.setIgnoreGif(false) // 不是gif
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP) // 图片剪切方式
				.setLoadingDrawableId(R.mipmap.img_round_transparent_bg) // 加载中的图片
				.setFailureDrawableId(R.mipmap.img_round_transparent_bg) // 加载失败的图片
				.setSize(DensityUtil.getScreenWidth(),
						DensityUtil.dip2px(240)) // 图片大小
				.build();

		// 从其他界面获取id
		if (getIntent() != null) {
            productId = getIntent().getStringExtra("id");
		}

		// Without an id there is nothing to load, so a toast is shown and the page closes.
		if (TextUtils.isEmpty(productId)) {
			ToastUtil.show(this, R.string.exception);
			finish();
		} else {
			loadDetail(productId);
			// The view list and adapter are created here, and the loadDetail callback fills them
			// in.
			views = new ArrayList<View>();
			adapter = new ImgViewPagerAdapter(EntertainmentDetalisActivity.this);
			viewPager.setAdapter(adapter);
			// Coordinates are stored as strings. Any null value is replaced by a fixed fallback so
			// that Double.valueOf always gets a number.
			String latitude = UserUtil.getInstance(this).getLatitude();
			String longitude = UserUtil.getInstance(this).getLongitude();

			if (latitude == null) {
				latitude = "39.959415";
			}
			if (longitude == null) {
				longitude = "116.474271";
			}
			myLocation = new Location(Double.valueOf(latitude), Double.valueOf(longitude), "我的位置");
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based, so selecting the third of five pictures shows "3/5".
		imageNumberText.setText((position + 1) + "/"
				+ picUrls.size());
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackIv: // 返回
			// Without a successful removal on this page no result is set, and the caller receives
			// the default result.
			if (collectChanged) {
				Intent data = new Intent();
				data.putExtra("collect", "1");
				setResult(RESULT_OK, data);
			}
			finish();
			break;
		case R.id.gobackIv2: // 收藏
			// Without login the login page opens and neither the icon nor any state changes.
			if (!userUtil.isLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				// The icon is flipped before the request returns. The callbacks then set collected
				// from the server's answer, and on any failure they flip the icon back.
				if (collected) {
					likeIcon
							.setImageResource(R.mipmap.icon_like1);
					removeCollect(productId);
				} else {
					likeIcon.setImageResource(R.mipmap.icon_like);
					addCollect(productId);
				}
			}
			break;
		case R.id.gobackIv1: // 分享
			shareApp();
			break;
		// The evaluation page receives productId plus the fixed "title" and "order_cat" values.
		case R.id.rl_evaluate: // 进入评论
			if (!userUtil.isLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				Intent evaluateIntent = new Intent(this, EvaluateActivity.class);
				evaluateIntent.putExtra("id", productId);
				evaluateIntent.putExtra("title", "1");
                evaluateIntent.putExtra("order_cat", "5");
				startActivity(evaluateIntent);
			}
			break;
             case R.id.rl_check: // 进入简介
                 // The dialog opens only when the load callback stored a description.
                 if (synopsis != null) {
                     dialogFragment = DialogTextViewFragment.newInstance("简介", synopsis);
                     dialogFragment.show(getFragmentManager(), "aa");
                 }
                 break;
             case R.id.tv_navigation:
                 // 导航
                 new NavigationDialog(this, myLocation, destination).show();
                 break;
             case R.id.rl_check1: // 抵达方式
                 if (arrivalMethod != null) {
                     dialogFragment = DialogTextViewFragment.newInstance("抵达方式",
                             arrivalMethod);
                     dialogFragment.show(getFragmentManager(), "aa");
                 }
			break;
		case R.id.ll_evaluate: // 查看所有评论
			// The full comment list receives dataId from the server response, stored under the key
			// "EntertainmentData".
			if (!userUtil.isLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this,
						PlayCritiqueActivity.class).putExtra(
						"EntertainmentData", dataId));
			}
			break;
		}
	}
}
