/*
 * Shows the detail page of one chartered-car product, reached with a product id in the launching
 * intent. initViews must run before initData, because initData attaches listeners and default
 * texts to the views it found. initData sends a signed detail request; its success callback stores
 * the result in carData and fills the price, gallery, coupons, optional service rows and comment
 * summary, hiding any section the server leaves empty. onClick first sends a user who is not
 * logged in to the login screen for the protected actions, then dispatches to back, collect,
 * share, chat, coupon, comment, refund, consult and reserve handlers. Collecting changes the icon
 * at once, and the server callbacks confirm or revert it.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.solvabex.besttravel.common.utils.ApiSigner;
import com.solvabex.besttravel.common.utils.DialogTextViewFragment;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshScrollView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.tabmodule.homepage.EvaluateActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.bean.CharteredDetailsData;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view.CharteredResSettingView;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.CarEvaluateData;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseReserveActivity;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.ChatActivity;

import adapter.CommonAdapter;
import adapter.ViewHolder;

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
 * @说明 包车产品详情
 */
public class CharteredDetailsActivity extends AppBaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	// 取消收藏后，返回时通知上一页刷新收藏数量
	private boolean collectChanged = false;

	// 头部View部分
	private ImageView backIv; // 返回
	/**
	 * Share button. initViews binds it to the view with id gobackIv1, and onClick sends that id to
	 * shareVehicle.
	 */
	private ImageView shareIv; // 分享
	/**
	 * Collect toggle. It shows icon_like when the product is collected and icon_like1 when it is
	 * not, both after loading and at the moment it is clicked.
	 */
	private ImageView likeIv; // 喜欢
	private TextView carModelTv; // 车型
	// 中间一部分

	private ImageView placeholderIv;

	/**
	 * Shows the daily price with a ".00" removed, so "120.00" is shown as "￥120/天".
	 */
	private TextView priceTv;// 价格
	private TextView infoTv;// 标题
	private TextView carTypeTv;// 品牌
	private ImageView carImg;// 车主头像
	private TextView ownerNameTv;// 车主姓名
	private TextView driverTv;// 与司机聊天

	// 车辆具体信息
	private TextView vehicleTypeTv;// 车型
	private TextView seatCountTv;// 座位数
	private TextView luggageTv;// 行李数
	private TextView serviceTimeTv;// 服务时长
	private TextView serviceKmTv;// 服务里程

	/**
	 * Hidden unless service_translate is "1", "2" or "3".
	 */
	private RelativeLayout translateLayout;// 是否有翻译
	private TextView languageTv; // 语言

	/**
	 * Guide row. It is shown only when service_guide is "1".
	 */
	private RelativeLayout guideLayout;// 是否导游
	private TextView guideTv;// 导游服务
	/**
	 * Child-seat row. It is shown only when child_seats is "1".
	 */
	private RelativeLayout seatLayout;// 是否有儿童座椅
	private TextView seatTv; // 儿童座椅信息

	// 查看评论
	private TextView lookTv;// 查看评论
	/**
	 * Comment summary row. It is hidden when the comment count is "0", and opening it requires
	 * login.
	 */
	private RelativeLayout evaluateLayout;// 点击进入评论页面
	private RatingBar ratingBar; // 评分
	private TextView evaluateContentTv; // 客户评论内容

	/**
	 * Consult button. It opens a chat with carData.customerService and requires login.
	 */
	private LinearLayout serviceLayout; // 咨询布局
	/**
	 * Reserve button. It requires login and blocks ordering a product the user owns.
	 */
	private LinearLayout predetermineLayout; // 预定布局
	/**
	 * Add-on service section. It is hidden only when translate, guide and child seat are all "0".
	 */
	private LinearLayout addServiceLayout; // 增值服务布局
	/**
	 * Refund policy row. It opens a dialog built from refundData.
	 */
	private RelativeLayout refundLayout; // 退款政策布局

	/**
	 * Shows "N条评价", or just "评价" when there are no comments.
	 */
	private TextView evaluateTv;// 评论次数

	private RelativeLayout driverLayout; // 司机介绍模块布局
	/**
	 * Starts with text from string resources. It is replaced by driver_intro, or hidden when that
	 * is empty.
	 */
	private CharteredResSettingView driverIntroView;// 司机介绍

	/**
	 * Price-included section. It starts with text from string resources, then is replaced by
	 * server text or hidden, like the three views below.
	 */
	private CharteredResSettingView priceIncludeView;// 价格包括
	private CharteredResSettingView priceExcludeView;// 价格不包括
	private CharteredResSettingView overtimeView;// 超时说明
	private CharteredResSettingView otherView; // 其它信息

	/**
	 * Kept so the refund dialog can be shown with the fragment tag "aa".
	 */
	private DialogTextViewFragment refundDialog; // 退款政策dialog
	/**
	 * Divider hidden together with the child-seat row.
	 */
	private View guideLine;
	/**
	 * Divider hidden together with the guide row.
	 */
	private View serviceLine;

	/**
	 * Found inside dialogView, an inflated layout that is not attached to this activity's content.
	 */
	private PullToRefreshScrollView scrollView;
	/**
	 * Picture counter in "current/total" form, such as "1/5".
	 */
	private TextView picCountTv; // 图片数统计
	private ViewPager imagePager; // 图片轮播
	private ImageOptions imageOptions;

	/**
	 * Set only when the detail response has at least one picture. onPageSelected reads its size.
	 */
	private ArrayList<String> picUrls;// 头部图片地址集合
	private ImgViewPagerAdapter picPagerAdapter;
	private ImageView picView;
	/**
	 * Full coupon list from the response. The inline list shows at most two of them, and the
	 * "more" dialog lists every one.
	 */
	private List<CharteredDetailsData.Coupon> coupons;

	private View dialogView;// 评论dialog

	// 优惠券
	private LinearLayout couponLayout;// 优惠券
	/**
	 * Inline coupon list. It gets a CouponAdapter over the first two coupons at most.
	 */
	private CustomListView couponList;
	/**
	 * "More coupons" row. It is visible only when there are more than two coupons.
	 */
	private LinearLayout couponMoreLayout; // 优惠券更多

	// 其它数据部分
	private int M = 1;
	/**
	 * Null until the detail request returns status 200 with data. The collect, refund, consult and
	 * reserve handlers check it first.
	 */
	private CharteredDetailsData.Data carData;
	/**
	 * Product id taken from the intent extra "id". It is used for the detail, collect, comment and
	 * share requests.
	 */
	private String productId; // 产品ID
	/**
	 * Collect state. It is set from isCollect on load, then updated by the collect callbacks.
	 */
	private boolean isCollected = false; // 是否已经收藏 默认为false
	private UserUtil userUtil; // 用户工具类
	/**
	 * Refund policy taken from the detail response. When it is null, clicking the refund row only
	 * shows a toast.
	 */
	private CharteredDetailsData.Refunds refundData; // 退款数据
	/**
	 * Booked count. It is filled with carData.rented as it stands.
	 */
	private TextView livedCountTv; // 已经预定人数
	/**
	 * Want-to-book count. The collect callbacks parse it as an integer and add or subtract one, so
	 * it must hold plain digits.
	 */
	private TextView wantCountTv; // 已经想订人数

	private List<CarEvaluateData.EvaluateData> evaluateList;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_chartered_details;
	}

	/**
	 * Only looks up views from the layout. Listeners and data are attached later in initData.
	 */
	@Override
	protected void initViews() {
		priceIncludeView = (CharteredResSettingView) findViewById(R.id.price_comprise);
		priceExcludeView = (CharteredResSettingView) findViewById(R.id.price_no_comprise);
		overtimeView = (CharteredResSettingView) findViewById(R.id.overtime_describe);
		otherView = (CharteredResSettingView) findViewById(R.id.other);
		driverIntroView = (CharteredResSettingView) findViewById(R.id.driver_introduce);

		backIv = (ImageView) findViewById(R.id.gobackIv);
		shareIv = (ImageView) findViewById(R.id.gobackIv1);
		likeIv = (ImageView) findViewById(R.id.gobackIv2);
		carModelTv = (TextView) findViewById(R.id.tv_car_model);

		priceTv = (TextView) findViewById(R.id.chartered_price);
		infoTv = (TextView) findViewById(R.id.tv_car_information);
		carTypeTv = (TextView) findViewById(R.id.tv_car_type);
		carImg = (ImageView) findViewById(R.id.chartered_img);
		ownerNameTv = (TextView) findViewById(R.id.chartered_name);
		driverTv = (TextView) findViewById(R.id.id_tv_driver);

		seatCountTv = (TextView) findViewById(R.id.tv_number);
		luggageTv = (TextView) findViewById(R.id.tv_luggage);
		serviceTimeTv = (TextView) findViewById(R.id.tv_service_time);
		serviceKmTv = (TextView) findViewById(R.id.tv_service_kilometre);

		translateLayout = (RelativeLayout) findViewById(R.id.rl_service);
		languageTv = (TextView) findViewById(R.id.tv_language_service);

		guideLayout = (RelativeLayout) findViewById(R.id.rl_guide);
		guideTv = (TextView) findViewById(R.id.tv_guide);
		seatLayout = (RelativeLayout) findViewById(R.id.rl_seat);
		seatTv = (TextView) findViewById(R.id.tv_seat);

		lookTv = (TextView) findViewById(R.id.tv_look);

		serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
		addServiceLayout = (LinearLayout) findViewById(R.id.ll_add_service);
		vehicleTypeTv = (TextView) findViewById(R.id.tv_type);
		predetermineLayout = (LinearLayout) findViewById(R.id.ll_predetermine);
		evaluateTv = (TextView) findViewById(R.id.tv_evaluate);
		ratingBar = (RatingBar) findViewById(R.id.id_rb);
		evaluateContentTv = (TextView) findViewById(R.id.tv_evaluate_content);
		evaluateLayout = (RelativeLayout) findViewById(R.id.rl_evaluate);
		refundLayout = (RelativeLayout) findViewById(R.id.rl_refund);

		// Inflated with no parent, so this comment-dialog layout is not shown in the activity by
		// itself.
		dialogView = getLayoutInflater().inflate(
				R.layout.fragment_dialog_evaluate_layout, null);
		scrollView = (PullToRefreshScrollView) dialogView
				.findViewById(R.id.phsv);

		picCountTv = (TextView) findViewById(R.id.id_count);
		imagePager = (ViewPager) findViewById(R.id.img_vp);

		guideLine = findViewById(R.id.line_guide);
		serviceLine = findViewById(R.id.line_serice);

		// 优惠券
		couponLayout = (LinearLayout) findViewById(R.id.llCoupon);
		couponList = (CustomListView) findViewById(R.id.clv_coupon);
		couponMoreLayout = (LinearLayout) findViewById(R.id.rlCoupon2);

		livedCountTv = (TextView) findViewById(R.id.tv_lived_count);
		wantCountTv = (TextView) findViewById(R.id.tv_live_count);

		// Label views placed next to the two counts. They get fixed texts right after lookup.
		livedLabelTv = (TextView) findViewById(R.id.tv_lived_count1);
		wantLabelTv = (TextView) findViewById(R.id.tv_live_count1);

		livedLabelTv.setText("人订过");
		wantLabelTv.setText("人想订");
	}

	@Override
	protected void initData() {
		super.initData();
		// The loading indicator is hidden again in both the success and error callbacks of
		// loadDetail.
		showLoading();
		userUtil = UserUtil.getInstance(this);
		// Needs the views found in initViews. A null field here would throw when a listener is
		// set.
		bindListeners();
		// Creates the share icon file early. The return value is ignored here, and shareVehicle
		// calls this again and reuses the existing file.
		prepareIconFile();
		// Gallery images are sized to the full screen width by 240dp and center-cropped. The same
		// options are used for the owner avatar.
		imageOptions = new ImageOptions.Builder()
				.setIgnoreGif(false)
				// 不忽略gif图片
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)// 图片缩放模式
				.setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
				.setFailureDrawableId(R.mipmap.img_round_transparent_bg)
				.setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))// 设置图片大小
				.build();
		// Placeholder texts. The detail callback replaces each one with server text, or hides the
		// section.
		priceIncludeView.setContent(
				getString(R.string.module_chartered_priceComprise),
				getString(R.string.module_chartered_priceComprise_content));
		priceExcludeView.setContent(
				getString(R.string.module_chartered_priceNoComprise),
				getString(R.string.module_chartered_priceNoComprise_content));
		overtimeView.setContent(
				getString(R.string.module_chartered_overtimeDescribe),
				getString(R.string.module_chartered_overtimeDescribe_content));
		otherView.setContent(getString(R.string.module_chartered_other),
				getString(R.string.module_chartered_other_content));
		driverIntroView.setContent(
				getString(R.string.module_chartered_driver_introduce),
				getString(R.string.module_chartered_driver_introduce_content));

		// Must be set before the detail callback runs, because showGuideOnce reads it there.
		prefs = PreferenceHelper.getInstance(this);
		if (getIntent() != null) {
			// The extra is read as a Serializable and cast to String. A missing extra gives null,
			// which the check below treats like an empty id.
			productId = (String) getIntent().getSerializableExtra("id");
		}
		// With no product id there is nothing to load, so the page closes after an error toast.
		if (TextUtils.isEmpty(productId)) {
			ToastUtil.show(this, R.string.exception);
			finish();
		} else {
			// The response callback fills picViews and passes them to picPagerAdapter, so both
			// must exist before it runs.
			loadDetail(productId);
			evaluateList = new ArrayList<>();
			picViews = new ArrayList<>();
			picPagerAdapter = new ImgViewPagerAdapter(this);
			imagePager.setAdapter(picPagerAdapter);
		}
	}

	/**
	 * One ImageView for each gallery URL, handed to the pager adapter.
	 */
	private List<View> picViews;// ViewPager当中的每个view数组
	private TextView livedLabelTv;
	private TextView wantLabelTv;

	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		backIv.setOnClickListener(this);
		shareIv.setOnClickListener(this);
		driverTv.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		predetermineLayout.setOnClickListener(this);
		evaluateLayout.setOnClickListener(this);
		refundLayout.setOnClickListener(this);
		likeIv.setOnClickListener(this);
		// 评分条只做展示，拦截触摸
		ratingBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				return true;
			}
		});
		imagePager.setOnPageChangeListener(this);
		couponMoreLayout.setOnClickListener(this);
	}

	/**
	 * 获取产品数据
	 * 
	 * @param vid
	 */
	private void loadDetail(String vid) {
		// Request parameters: the product id as "vid", plus the signature fields merged in below.
		Map<String, String> params = new HashMap<String, String>();
		params.put("vid", vid);

		// 签名
		Map<String, Object> ApiParam = ApiSigner.sign(this, "vehicle",
				"vehicledetail", System.currentTimeMillis() / 1000);
		for (Map.Entry<String, Object> entry : ApiParam.entrySet()) {
			params.put(entry.getKey(), String.valueOf(entry.getValue()));
		}
		HttpUtil.request("http://www.tripservice.example/index.php?m=Api&c=Vehicle&a=vehicleDetail",
				params, new RequestCallBack<CharteredDetailsData>() {

					@Override
					public void onSuccess(CharteredDetailsData result) {
						super.onSuccess(result);
						hideLoading();
						// Status 200 with data fills the page. Status 404 means the product was
						// taken down, so the page closes. Any other status, or null data, leaves
						// the placeholders in place.
						if (result.status == 200) {
							if (result.data != null) {
								// Shown only after a successful load, so the guide overlay sits
								// over real content.
								showGuideOnce();

								carData = result.data;
								wantCountTv.setText(carData.will_rent);
								livedCountTv.setText(carData.rented);
								// Builds one ImageView per picture URL, with each image loaded
								// asynchronously by xUtils, then hands the whole list to the
								// adapter.
								if (carData.picList.size() > 0) {
									picUrls = (ArrayList<String>) carData.picList;
									picPagerAdapter.setImageUrls(picUrls);
									// The pager starts at the first picture, so 4 pictures give
									// "1/4".
									picCountTv.setText(1 + "/"
											+ carData.picList.size());
									// 加载大图
									for (int i = 0; i < carData.picList.size(); i++) {// 视图集合初始化
										picView = new ImageView(
												CharteredDetailsActivity.this);
										x.image().bind(
												picView,
												carData.picList.get(i),
												imageOptions);
										picViews.add(picView);
									}
									picPagerAdapter.setViews(picViews);
								}
								// "300.00" becomes "￥300/天", while "300.50" keeps its decimals and
								// becomes "￥300.50/天".
								if (carData.price.contains(".00")) {
									priceTv.setText("￥"
											+ carData.price.replace(".00", "")
											+ "/天");
								} else {
									priceTv.setText("￥" + carData.price + "/天");
								}
								// "0" means not collected. Any other value is treated as
								// collected.
								if (result.data.isCollect.equals("0")) {
									isCollected = false;
									likeIv.setImageResource(R.mipmap.icon_like1);
								} else {
									isCollected = true;
									likeIv.setImageResource(R.mipmap.icon_like);
								}
								// 优惠券
								coupons = carData.coupon;
								// A null or empty list hides the coupon block. Three or more
								// coupons show the "more" row and only the first two inline. With
								// 5 coupons, items 0 and 1 appear inline and all 5 appear in the
								// dialog.
								if (coupons != null) {
									if (coupons.size() > 0) {
										couponLayout.setVisibility(View.VISIBLE);
										CouponAdapter couponAdapter;
										if (coupons.size() > 2) {
											couponMoreLayout
													.setVisibility(View.VISIBLE);

											// subList gives a two-item view of coupons, so
											// CouponAdapter sees a size of 2 and uses its two-row
											// layout.
											couponAdapter = new CouponAdapter(
													CharteredDetailsActivity.this,
													coupons.subList(0, 2),
													R.layout.item_coupon_text);
										} else {
											couponMoreLayout
													.setVisibility(View.GONE);

											couponAdapter = new CouponAdapter(
													CharteredDetailsActivity.this,
													coupons,
													R.layout.item_coupon_text);

										}
										couponList.setAdapter(couponAdapter);
									} else {
										couponLayout.setVisibility(View.GONE);
									}
								} else {
									couponLayout.setVisibility(View.GONE);
								}
								infoTv.setText(carData.title);
								// Brand and model are written only when non-empty. Otherwise the
								// layout's own text stays.
								if (!TextUtils
										.isEmpty(carData.vehicle_brands)) {
									carTypeTv.setText(carData.vehicle_brands);
								}
								if (!TextUtils.isEmpty(carData.vehicle_model)) {
									carModelTv.setText(carData.vehicle_model);
								}
								// The owner avatar URL is built from the owner's uid.
								x.image().bind(
										carImg,
										"http://www.tripservice.example/avatar.php?uid="
												+ carData.uid, imageOptions);
								ownerNameTv.setText(carData.uname);
								vehicleTypeTv
										.setText(carData.vehicle_type_name);
								// For example, a people_num of "4" shows as "乘坐4人".
								seatCountTv.setText("乘坐" + carData.people_num
										+ "人");
								luggageTv.setText(carData.baggage_num + "件行李");
								serviceTimeTv.setText(carData.long_service
										+ "小时");
								serviceKmTv.setText(carData.service_mileage
										+ "km");

								// Saved for the refund-row click. When it is null, that click only
								// shows a toast.
								refundData = carData.refund;
								// Each optional section follows the same rule: non-empty server
								// text replaces the placeholder, and empty text hides the whole
								// section.
								if (!TextUtils
										.isEmpty(carData.price_involve)) {
									priceIncludeView
											.setContent(getString(R.string.module_chartered_priceComprise),
													carData.price_involve);
								} else {
									priceIncludeView.setVisibility(View.GONE);
								}
								if (!TextUtils
										.isEmpty(carData.price_noinvolve)) {
									priceExcludeView
											.setContent(getString(R.string.module_chartered_priceNoComprise),
													carData.price_noinvolve);
								} else {
									priceExcludeView.setVisibility(View.GONE);
								}
								if (!TextUtils
										.isEmpty(carData.exceed_intro)) {
									overtimeView
											.setContent(getString(R.string.module_chartered_overtimeDescribe),
													carData.exceed_intro);
								} else {
									overtimeView.setVisibility(View.GONE);
								}
								if (!TextUtils
										.isEmpty(carData.driver_intro)) {
									driverIntroView
											.setContent(getString(R.string.module_chartered_driver_introduce),
													carData.driver_intro);
								} else {
									driverIntroView.setVisibility(View.GONE);
									if (driverLayout != null) {
										driverLayout.setVisibility(View.GONE);
									}
								}
								if (!TextUtils
										.isEmpty(carData.service_other)) {
									otherView
											.setContent(getString(R.string.module_chartered_other),
													carData.service_other);
								} else {
									otherView.setVisibility(View.GONE);
								}
								// Language codes 1, 2 and 3 map to Chinese, English and Japanese.
								// Any other value hides the translation row.
								if (carData.service_translate.equals("1")) {
									languageTv.setText("中文");
								} else if (carData.service_translate
										.equals("2")) {
									languageTv.setText("英语");
								} else if (carData.service_translate
										.equals("3")) {
									languageTv.setText("日语");
								} else {
									translateLayout.setVisibility(View.GONE);
								}

								// When the guide row is hidden, serviceLine is hidden with it, so
								// no stray divider is left.
								if (carData.service_guide.equals("1")) {
									guideLayout.setVisibility(View.VISIBLE);
									guideTv.setText("含导游服务");
								} else {
									guideLayout.setVisibility(View.GONE);
									serviceLine.setVisibility(View.GONE);
								}

								// When the seat row is hidden, guideLine is hidden with it.
								if (carData.child_seats.equals("1")) {
									seatLayout.setVisibility(View.VISIBLE);
									seatTv.setText("有儿童座椅");
								} else {
									seatLayout.setVisibility(View.GONE);
									guideLine.setVisibility(View.GONE);
								}

								// Hides the whole section only when all three fields are exactly
								// "0". If service_translate is "4" and the others are "0", the
								// translation row is hidden, but this test fails, so the empty
								// section stays visible.
								if (carData.child_seats.equals("0")
										&& carData.service_guide
												.equals("0")
										&& carData.service_translate
												.equals("0")) {
									addServiceLayout.setVisibility(View.GONE);
								}

								// 评论
								if (carData.comment != null) {
									// With no comments, the summary row and the rating bar are
									// hidden. The count label still reads "评价".
									if (carData.comment.count.equals("0")) {
										evaluateTv.setText("评价");
										evaluateLayout.setVisibility(View.GONE);
										ratingBar.setVisibility(View.GONE);
									} else {
										evaluateTv.setText(carData.comment.count
												+ "条评价");
									}
									// The score string is parsed as a float. For example, "4.5"
									// shows four and a half stars.
									ratingBar.setRating(Float
											.parseFloat(carData.comment.score));
									if (carData.comment.list != null
											&& !carData.comment.list.isEmpty()) {
										// Shows only the first comment as a preview.
										evaluateContentTv
												.setText(carData.comment.list.get(0).comment);
									}
								}
							}
						} else if (result.status == 404) {
							ToastUtil.show(CharteredDetailsActivity.this,
									R.string.product_down);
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

	@Override
	public void onClick(final View v) {
		// First pass: the collect, chat, comment, consult and reserve ids require login. Returning
		// after opening the login screen keeps the second switch from running the action.
		switch (v.getId()) {
		case R.id.gobackIv2:// 点击收藏
		case R.id.id_tv_driver:
		case R.id.rl_evaluate:
		case R.id.ll_service:
		case R.id.ll_predetermine:
		case R.id.ll_evaluate:
			if (!userUtil.isLogin()) {
				startActivity(new Intent(this, LoginActivity.class));
				return;
			}
		}
		switch (v.getId()) {
		case R.id.gobackIv:
			// Reports back to the previous page only when a collect cancel succeeded during this
			// visit, so that page can refresh its count.
			if (collectChanged) {
				// 收藏的产品数量有变化
				Intent intent = new Intent();
				intent.putExtra("collect", "1");
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		case R.id.gobackIv2:// 点击收藏
			if (carData == null) {
				break;
			}
			// Changes the icon before the request. The add and remove callbacks set isCollected,
			// and revert the icon on failure.
			if (isCollected) {
				likeIv.setImageResource(R.mipmap.icon_like1);
				removeCollect(productId);
			} else {
				likeIv.setImageResource(R.mipmap.icon_like);
				addCollect(productId);
			}
			break;
		case R.id.gobackIv1:
			shareVehicle();
			break;
		case R.id.id_tv_driver:// 与司机聊天
			// Opens a chat with the owner, using the owner's uid as the chat user and the owner's
			// name as the remark.
			if (carData != null && !TextUtils.isEmpty(carData.uid)) {
				String price = carData.price;
				if (price.endsWith(".0")) {
					price = price.replace(".0", "");
				}
				if (price.endsWith(".00")) {
					price.replace(".00", "");
				}
				Intent intent = new Intent(CharteredDetailsActivity.this,
						ChatActivity.class);
				intent.putExtra("xmpp_param_user", carData.uid);
				intent.putExtra("xmpp_param_remark", carData.uname);
				startActivity(intent);
			}
			break;
		case R.id.rlCoupon2:// 优惠券
			if (coupons != null && coupons.size() > 0) {
				// Lists every coupon name, one per line, including those not shown inline.
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < coupons.size(); i++) {
					buffer.append(coupons.get(i).name).append("\n");
				}
				DialogTextViewFragment.newInstance(getString(R.string.coupon),
						buffer.toString()).show(getFragmentManager(),
						"pubCouponDetail");
			}
			break;
		case R.id.rl_evaluate:// 查看评论
			// Opens the comment list for this product, passing the fixed extras title "2" and
			// order_cat "3".
			Intent mIntent = new Intent(this, EvaluateActivity.class);
			mIntent.putExtra("id", productId);
			mIntent.putExtra("title", "2");
			mIntent.putExtra("order_cat", "3");
			startActivity(mIntent);

			break;
		case R.id.rl_refund:// 退款政策
			// Does nothing until the detail has loaded. After that, it shows the refund dialog, or
			// a toast when the response had no refund data.
			if (carData != null) {
				if (refundData != null) {
					refundDialog = DialogTextViewFragment.newInstance(refundData.title,
							refundData.description);
					refundDialog.show(getFragmentManager(), "aa");
				} else {
					ToastUtil.show(this, "没有退款政策");
				}
			}
			break;
		case R.id.ll_service:// 咨询服务
			// Consulting needs a customer-service account from the detail response. Without one,
			// only an error toast is shown.
			if (carData == null || TextUtils.isEmpty(carData.customerService)) {
				ToastUtil.show(this,
						getString(R.string.user_huanxin_exception));
			} else {
				String price = carData.price;
				if (price.endsWith(".0")) {
					price = price.replace(".0", "");
				}
				if (price.endsWith(".00")) {
					price.replace(".00", "");
				}
				Intent intent = new Intent(CharteredDetailsActivity.this,
						ChatActivity.class);
				intent.putExtra("xmpp_param_user", carData.customerService);
				intent.putExtra("xmpp_param_remark",
						getString(R.string.customer_service));
				startActivity(intent);
			}
			break;
		case R.id.ll_predetermine:// 预订
			if (carData == null) {
				break;
			}
			// Compares the logged-in uid with the owner uid, so a user cannot book their own
			// vehicle.
			if (userUtil.getUid().equals(carData.uid)) {
				ToastUtil.show(this, "不能对自己的商品下单");
			} else {
				Bundle bundle = new Bundle();
				// Passes the whole detail object to HouseReserveActivity, with llOrder set to 2.
				bundle.putSerializable("carData", carData);
				bundle.putInt("llOrder", 2);
				openActivity(HouseReserveActivity.class, bundle);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Preference store for the one-time guide flag. It is set in initData.
	 */
	private PreferenceHelper prefs;

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// position is zero-based, so selecting position 2 of 5 pictures shows "3/5".
		picCountTv.setText(position + 1 + "/" + picUrls.size());
	}

	/**
	 * File name of the share icon written under the "tripservice" folder on external storage.
	 */
	private static final String ICON_FILE_NAME = "ic_launcher.png";

	/**
	 * 在外部存储中准备分享用的图标文件，失败时返回null
	 */
	private String prepareIconFile() {
		String iconPath = null;

		try {
			iconPath = Environment.getExternalStorageDirectory()
					.getAbsoluteFile()
					+ "/tripservice/"
					+ ICON_FILE_NAME;
			File file = new File(iconPath);
			// An existing file is returned as it is, so the icon is written at most once while it
			// survives.
			if (!file.exists()) {
				// Creates the "tripservice" folder if needed, so the file can be created inside
				// it.
				file.getParentFile().mkdirs();
				file.createNewFile();
				// Writes the icon_default resource as a PNG at quality 100.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						R.mipmap.icon_default);
				FileOutputStream fos = new FileOutputStream(file);
				try {
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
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
			t.printStackTrace();
			iconPath = null;
		}
		return iconPath;
	}

	/**
	 * 分享车辆
	 */
	private void shareVehicle() {
		// Sets up ShareSDK before the share panel is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getResources().getString(R.string.app_name));
		// The title link, the share link and the site link all point to the same web page for this
		// productId.
		oks.setTitleUrl("http://www.tripservice.example/index.php?m=Wx&c=View&a=vehicle&id="
				+ productId);
		oks.setText(getResources().getString(R.string.share_content));
		String iconPath = prepareIconFile();
		// With no icon file, the share is sent without an image.
		if (!TextUtils.isEmpty(iconPath)) {
			oks.setImagePath(iconPath);
		}
		oks.setUrl("http://www.tripservice.example/index.php?m=Wx&c=View&a=vehicle&id="
				+ productId);
		oks.setComment("添加评论内容");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.tripservice.example/index.php?m=Wx&c=View&a=vehicle&id="
				+ productId);

		oks.show(this);

	}

	/**
	 * List adapter for the inline coupon rows. It keeps its own reference to the list so getView
	 * can choose a layout from the list size.
	 */
	public class CouponAdapter extends CommonAdapter<CharteredDetailsData.Coupon> {
		private List<CharteredDetailsData.Coupon> coupons = null;

		public CouponAdapter(Context context, List<CharteredDetailsData.Coupon> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
			this.coupons = mDatas;
		}

		/**
		 * Left empty because getView below binds each row itself.
		 */
		@Override
		public void convert(ViewHolder holder, CharteredDetailsData.Coupon item) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is available, and inflates the item layout otherwise.
			ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId,
					position);
			TextView couponText = (TextView) holder.getView(R.id.tvCouponText);
			// One coupon is centered. Two coupons each get a 30dp row, with the first aligned to
			// the bottom and the second to the top, so the pair sits together in the middle. Any
			// other count is centered.
			if (coupons.size() == 1) {
				couponText.setGravity(Gravity.CENTER);
			} else if (coupons.size() == 2) {
				AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) couponText
						.getLayoutParams();
				layoutParams.height = DensityUtil.dip2px(30);
				couponText.setLayoutParams(layoutParams);
				if (position == 0) {
					couponText.setGravity(Gravity.BOTTOM
							|Gravity.CENTER_HORIZONTAL);
				} else if (position == 1) {
					couponText.setGravity(Gravity.TOP |Gravity.CENTER_HORIZONTAL);
				}
			} else {
				couponText.setGravity(Gravity.CENTER);
			}
			holder.setText(R.id.tvCouponText, getItem(position).name);
			return holder.getConvertView();
		}

	}

	/**
	 * 添加收藏
	 */
	private void addCollect(String item_id) {
		// type "30" is sent with every collect and cancel request for this product.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("item_id", item_id);
		params.put("type", "30");
		HttpUtil.request("http://www.tripservice.example/index.php?m=Api&c=Collect&a=collect",
				params, new RequestCallBack<CommonBean>() {
					@Override
					public void onSuccess(CommonBean result) {
						super.onSuccess(result);
						if (result.status == 200) {
							ToastUtil.show(CharteredDetailsActivity.this,
									"已收藏为想订");
							// Adds one to the displayed want count, so "12" becomes "13". This
							// parse needs the text to be digits only.
							int wantCount = Integer
									.valueOf(wantCountTv.getText().toString());
							wantCountTv.setText(wantCount + 1 + "");
							isCollected = true;
						} else if (result.status == 100) {
							openActivity(LoginActivity.class);
							likeIv.setImageResource(R.mipmap.icon_like1);
							ToastUtil.show(CharteredDetailsActivity.this,
									"收藏想订失败");
							isCollected = false;
						} else {
							likeIv.setImageResource(R.mipmap.icon_like1);
							ToastUtil.show(CharteredDetailsActivity.this,
									"收藏想订失败");
							isCollected = false;
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						likeIv.setImageResource(R.mipmap.icon_like1);
						ToastUtil.show(CharteredDetailsActivity.this, "网络错误");
					}
				});
	}

	/**
	 * 取消收藏
	 */
	private void removeCollect(String item_id) {
		// Mirror of addCollect. A success also sets collectChanged, so the back button reports the
		// change.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("item_id", item_id);
		params.put("type", "30");
		HttpUtil.request("http://www.tripservice.example/index.php?m=Api&c=Collect&a=cancelCollect",
				params, new RequestCallBack<CommonBean>() {
					@Override
					public void onSuccess(CommonBean result) {
						super.onSuccess(result);
						if (result.status == 200) {
							collectChanged = true;
							// Subtracts one from the displayed want count, so "13" becomes "12".
							int wantCount = Integer
									.valueOf(wantCountTv.getText().toString());
							wantCountTv.setText(wantCount - 1 + "");
							isCollected = false;
						} else if (result.status == 100) {
							openActivity(LoginActivity.class);
							likeIv.setImageResource(R.mipmap.icon_like);
							ToastUtil.show(CharteredDetailsActivity.this,
									"取消想订失败");
							isCollected = true;
						} else {
							likeIv.setImageResource(R.mipmap.icon_like);
							ToastUtil.show(CharteredDetailsActivity.this,
									"取消想订失败");
							isCollected = true;
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						likeIv.setImageResource(R.mipmap.icon_like);
						ToastUtil.show(CharteredDetailsActivity.this, "网络错误");
					}
				});
	}

	/**
	 * 只展示一次用户引导
	 */
	private void showGuideOnce() {
		// The flag is saved as soon as the overlay is added, so the guide appears only once, even
		// if it is never tapped.
		if (!prefs.getBoolean("first_product_detail_guide", false)) {
			// A full-size ImageView covers the detail container, and tapping it hides it for the
			// rest of this screen's life.
			RelativeLayout containsView = (RelativeLayout) findViewById(R.id.rl_car_detail_contains);
			final ImageView guideView = new ImageView(
					CharteredDetailsActivity.this);
			guideView.setBackgroundResource(R.mipmap.bg_detail_guide);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			containsView.addView(guideView, lp);
			guideView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guideView.setVisibility(View.GONE);
				}
			});
			prefs.putBoolean("first_product_detail_guide", true);
		}
	}
}
