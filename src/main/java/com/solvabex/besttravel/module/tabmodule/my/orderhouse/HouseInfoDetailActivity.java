/*
 * Shows the detail page of one rental listing. The listing id comes in the "hid" extra, and
 * loadHotelDetail fetches the detail with signed parameters. bindHotelData then fills the views,
 * keeps the raw data in hotelData and keeps coordinates, owner and coupons in fields that onClick
 * and onWindowFocusChanged read later. Taps are sent to onClick, which first requires login and
 * then loaded data before it opens chat, booking, dialogs or sharing. The heart icon toggles the
 * collected state through two network calls. On back, the before and after collected state is
 * returned to the caller as the activity result.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import util.PreferenceHelper;
import util.ToastUtil;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapFragment;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.DialogTextViewFragment;
import com.solvabex.besttravel.common.utils.ApiSigner;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.house.PubHouseDesBean;
import com.solvabex.besttravel.external_utils.map.Location;
import com.solvabex.besttravel.external_utils.map.NavigationDialog;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.DetailHotelDataBean;
import com.solvabex.besttravel.module.bean.DetailHotelDataBean.Data.Facility;
import com.solvabex.besttravel.module.bean.DetailHotelDataBean.Data.Mandate;
import com.solvabex.besttravel.module.calendar.user.activity.AccommodationDetailCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.EvaluateActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.ImgViewPagerAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.utils.DialogRoomDesFragment;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.utils.DialogRoomDevFragment;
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
 * 分租商品的具体页面
 */
public class HouseInfoDetailActivity extends MyBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Filled once from data.rented in bindHotelData; nothing else changes it.
     */
    private TextView rentedCountText; //出租成功
    /**
     * Holds a plain integer as text. The collect and cancel callbacks parse it and add or subtract
     * one locally instead of reloading the detail.
     */
    private TextView wantCountText;//有意向
    /**
     * Read from the "hid" extra in initData; when it is empty the activity finishes without a
     * request. Otherwise it keys the detail request, both collect calls, the share links and the
     * evaluation page.
     */
    private String houseId; //商品ID
    /**
     * Its only use is a fixed alpha of 0.7 set in initViews.
     */
    private FrameLayout priceLayout;
    /**
     * bindHotelData shows it only when the joined address is non-empty and neither coordinate
     * string equals "0"; it is the same branch that sets houseLocation.
     */
    private TextView navigationText;
    //地图
    private Location myLocation;
    /**
     * Stays null until bindHotelData finds a non-empty address and non-zero coordinates; it is the
     * destination handed to NavigationDialog.
     */
    private Location houseLocation;

    /**
     * Built in initData with center crop and a fixed size of screen width by 240dp; used for every
     * pager image and both description images.
     */
    private ImageOptions imageOptions; //图片控件设置参数

    private ScrollView scrollView;
    private TextView priceText;//商品价格
    private TextView titleText; //商品标题
    private TextView addressText;  //商品地址
    private TextView secondPriceText;
    private TextView roomsText;   //几室几厅
    private TextView personsText;   //多少人
    private TextView bedsText;  //多少床
    private TextView moreEvaluateText; //更多评价
    private LinearLayout noEvaluateLayout; //无评论
    private LinearLayout evaluateLayout; //有评论
    private TextView evaluateCountText;//评论条数
    private TextView evaluateContentText;//评论内容
    private RatingBar ratingBar; //评分
    private TextView chatText; //联系房主
    private TextView ownerNameText; //房主名称
    private ImageView ownerAvatar;
    private TextView descText;//详细介绍的内容
    private TextView moreDescText;//详细介绍更多
    private ImageView roomDescImage;//详情图片两张
    private ImageView roomDescImage1;//详情图片两张
    private TextView selectDateText; //选择入住日期
    private TextView locationText;//地址
    private RelativeLayout rentRequireLayout;//租房要求
    private RelativeLayout checkInLayout;//入住日期
    private RelativeLayout checkOutLayout;//退房日期
    private RelativeLayout depositLayout; //押金
    private RelativeLayout minDaysLayout;//最少入住
    private RelativeLayout maxDaysLayout;//最大入住
    private TextView checkInText;
    private TextView checkOutText;
    private TextView depositText;
    private TextView minDaysText;
    private TextView maxDaysText;
    private TextView rentDetailText;//租房详情
    private LinearLayout devLayout;//设施
    private LinearLayout devTwoLayout;
    private LinearLayout devThreeLayout;
    private LinearLayout devFourLayout;
    private LinearLayout devMoreLayout;  //更多

    private TextView devOneText; //第一个设施
    private TextView devTwoText; //第二个设施
    private TextView devThreeText; //第3个设施
    private TextView devFourText; //第4个设施

    private ImageView devOneIcon;
    private ImageView devTwoIcon;
    private ImageView devThreeIcon;
    private ImageView devFourIcon;
    /**
     * Created in initData, cleared at the start of each bind and refilled with the qualifying
     * requirements, so repeated binds do not duplicate rows.
     */
    private List<Mandate> mandateList; //租房要求
    private CustomListView mandateListView; //租房要求列表
    private TextView refundTitleText; //退款设置标题
    private TextView refundDetailText; //退款设置
    private LinearLayout orderLayout; //立刻下单的View
    /**
     * Null until the first successful load; onClick ignores date, refund, order and heart taps
     * while it is null.
     */
    private DetailHotelDataBean.Data hotelData; //获取的页面json 对象
    /**
     * Rebuilt on every bind from hotelData.facility, keeping only entries whose status is 1; the
     * "more" dialog receives this whole filtered list, not just the four shown slots.
     */
    private ArrayList<Facility> facilityList;
    private UserUtil userUtil;
    /**
     * Every picture URL in server order. Index 0 is only the first pager page, while indexes 1 and
     * 2 also feed the two description images and their click handlers.
     */
    private ArrayList<String> picUrls; //获取图片的集合
    private ImageOptions avatarOptions; //头像控件设置参数
    private String ownerId;
    private String ownerName;
    private String customerService;
    /**
     * Fetched once from the map fragment in initMap; moveMapTo and addMarker both dereference it.
     */
    private AMap aMap;
    /**
     * Raw coordinate strings from the detail data, parsed later in onWindowFocusChanged; while
     * null or empty the map uses a fixed fallback point.
     */
    private String latitude;
    private String longitude;
    /**
     * One ImageView per entry of picUrls, rebuilt on each bind and handed to pagerAdapter together
     * with the URLs.
     */
    private List<View> pageViews; //图片的集合
    private ImgViewPagerAdapter pagerAdapter; //图片适配器
    private ViewPager imageViewPager; //上面的轮播
    private ImageView pageImage; //添加到 viewpager 的 ImageView
    private ImageView likeIcon; //收藏的小红心
    /**
     * Chooses which request the heart tap sends: true sends cancelCollect, false sends
     * collectHotel. Only bind and the two request callbacks change it.
     */
    private boolean isCollected = false; //表示是否收藏 若为true，表示收藏了，立即显示红心
    private PreferenceHelper preferenceHelper; //首次点击引导页
    private LinearLayout serviceLayout; //客服
    private LinearLayout bottomBarLayout; //客服 和下单栏
    private LinearLayout couponLayout; //优惠券框
    private CustomListView couponListView;
    /**
     * Only ever set to true, by a successful cancel. Together with fromCollect it makes the back
     * press return the "collect" extra instead of "collect_state".
     */
    private boolean collectCanceled = false; //是否 被取消过收藏

    private LinearLayout couponMoreLayout; //优惠券View
    private List<DetailHotelDataBean.Data.Coupon> coupons; //优惠券
    /**
     * Values are "0" or "1". The "before" value is fixed at bind time, the "after" value follows
     * each collect or cancel response, and the back press compares them.
     */
    private String collectStateBefore;//收藏之前的状态
    private String collectStateAfter;//收藏之后的状态
    /**
     * Read from the boolean "collect" extra; it defaults to false when the extra is absent.
     */
    private boolean fromCollect = false; //上一页传入的 collect 标识
    private View maxDayDivider; //分割线
    private View minDayDivider;
    /**
     * Shows "current/total" for the pager; it is reset to "1/n" on bind and updated in
     * onPageSelected.
     */
    private TextView pageCountText;

    /**
     * Centres the camera on the point at zoom level 17 and then places the single marker there;
     * onWindowFocusChanged calls it every time window focus changes.
     */
    private void moveMapTo(double lat, double longt) {
        LatLng latLng = new LatLng(lat, longt);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        addMarker(latLng);
    }

    /**
     * aMap.clear() removes every overlay first, so repeated calls leave exactly one marker rather
     * than stacking them. The marker uses the red default icon, anchored at its centre.
     */
    private void addMarker(LatLng latLng) {
        aMap.clear();
        ArrayList<BitmapDescriptor> list = new ArrayList<>();
        list.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
        MarkerOptions markerOption = new MarkerOptions().anchor(0.5f, 0.5f).position(latLng).icons(list);

        Marker marker = aMap.addMarker(markerOption);
        marker.showInfoWindow();
        marker.setPosition(latLng);
    }

    /**
     * 收藏为想住
     */
    private void collectHotel(String itemId) {
        // Sends the item id with type "20". Status 200 marks the listing collected and bumps the
        // displayed count, status 100 opens login without changing state, and any other status
        // forces the not-collected look.
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", itemId);
        params.put("type", "20");
        HttpUtil.request("http://www.stay-app.example/index.php?m=Api&c=Collect&a=collect", params, new RequestCallBack<CommonBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtil.show(HouseInfoDetailActivity.this, "网络错误");
            }

            @Override
            public void onSuccess(CommonBean result) {
                super.onSuccess(result);
                if (result.status == 200) {
                    ToastUtil.show(HouseInfoDetailActivity.this, "已收藏为想住");
                    // Parses the current text, for example "5" becomes 6 and the view shows "6". A
                    // text that is not a plain integer makes Integer.valueOf throw
                    // NumberFormatException inside the callback.
                    int count = Integer.valueOf(wantCountText.getText().toString());
                    wantCountText.setText(count + 1 + "");
                    collectStateAfter = "1";
                    likeIcon.setImageResource(R.mipmap.icon_like);
                    isCollected = true;

                } else if (result.status == 100) {
                    openActivity(LoginActivity.class);
                } else {
                    likeIcon.setImageResource(R.mipmap.icon_like1);
                    ToastUtil.show(HouseInfoDetailActivity.this, "收藏想住失败");
                    isCollected = false;
                    collectStateAfter = "0";
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelCollect(String itemId) {
        // Mirrors collectHotel with the cancel endpoint: status 200 clears the collected state and
        // lowers the count by one, status 100 opens login, and any other status restores the
        // collected look.
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", itemId);
        params.put("type", "20");
        HttpUtil.request("http://www.stay-app.example/index.php?m=Api&c=Collect&a=cancelCollect", params, new RequestCallBack<CommonBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtil.show(HouseInfoDetailActivity.this, "网络错误");
            }

            @Override
            public void onSuccess(CommonBean result) {
                super.onSuccess(result);
                if (result.status == 200) {
                    // Recorded so the back press can tell a caller opened from the collection list
                    // that this entry was removed.
                    collectCanceled = true;
                    collectStateAfter = "0";
                    likeIcon.setImageResource(R.mipmap.icon_like1);
                    // Decrements the displayed count, for example "6" becomes "5"; the same
                    // parsing rule as in collectHotel applies.
                    int count = Integer.valueOf(wantCountText.getText().toString());
                    wantCountText.setText(count - 1 + "");
                    isCollected = false;
                } else if (result.status == 100) {
                    openActivity(LoginActivity.class);
                } else {
                    // A failed cancel puts the heart and both state fields back to collected, so a
                    // retry tap sends cancelCollect again.
                    collectStateAfter = "1";
                    likeIcon.setImageResource(R.mipmap.icon_like);
                    ToastUtil.show(HouseInfoDetailActivity.this, "取消想住失败");
                    isCollected = true;
                }
            }
        });
    }


    /**
     * 首次的点击的引导页
     */
    private void showGuideOnce() {
        // The preference flag is written right after the overlay is added, so the guide appears
        // only on the first successful load for as long as that preference is kept; later loads
        // skip this block.
        if (!preferenceHelper.getBoolean("first_product_detail_guide", false)) {
            // The overlay is added to the root RelativeLayout at full size so it covers the whole
            // page. A tap only sets it GONE, so it stays in the hierarchy for the rest of the
            // activity.
            RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl_house_info_contains);
            //添加该层的View
            final ImageView guideIv = new ImageView(this);
            guideIv.setBackgroundResource(R.mipmap.bg_detail_guide);
            rl.addView(guideIv, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            guideIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideIv.setVisibility(View.GONE);
                }
            });
            preferenceHelper.putBoolean("first_product_detail_guide", true);
        }
    }


    /**
     * Must run after every view below has been looked up in initViews, because each line
     * dereferences a field. The activity itself is the single click handler, and onClick tells the
     * views apart by id.
     */
    private void bindListeners() {
        moreEvaluateText.setOnClickListener(this);
        moreDescText.setOnClickListener(this);
        selectDateText.setOnClickListener(this);
        rentDetailText.setOnClickListener(this);
        refundDetailText.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        devMoreLayout.setOnClickListener(this);

        roomDescImage.setOnClickListener(this);
        roomDescImage1.setOnClickListener(this);
        chatText.setOnClickListener(this);
        imageViewPager.setOnPageChangeListener(this);
        serviceLayout.setOnClickListener(this);
        couponMoreLayout.setOnClickListener(this);
        navigationText.setOnClickListener(this);
    }

    private void initMap() {
        // The null check makes repeated calls reuse the first map instead of fetching the
        // fragment's map and attaching the touch listener again.
        if (aMap == null) {
            aMap = ((MapFragment) getFragmentManager()
                    .findFragmentById(R.id.map))
                    .getMap();
            // Turns off the my-location layer; the map only marks the listing, while the user's
            // own position is only used for navigation.
            aMap.setMyLocationEnabled(false);
            aMap.getUiSettings().setScrollGesturesEnabled(true);
            aMap.getUiSettings().setScaleControlsEnabled(true);
            aMap.getUiSettings().setZoomControlsEnabled(true);
            aMap.getUiSettings().setZoomGesturesEnabled(true);
            {
                // 触摸地图时不让外层 ScrollView 拦截事件
                aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                    @Override
                    public void onTouch(MotionEvent motionEvent) {
                        // DOWN and MOVE stop the outer ScrollView from taking the gesture, so
                        // dragging pans the map instead of scrolling the page. UP hands
                        // interception back.
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                            case MotionEvent.ACTION_MOVE: {
                                scrollView.requestDisallowInterceptTouchEvent(true);
                                break;
                            }
                            case MotionEvent.ACTION_UP: {
                                scrollView.requestDisallowInterceptTouchEvent(false);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
            }
        }
    }

    private static final String ICON_FILE_NAME = "ic_launcher.png";

    // 把默认图标写到外部存储，供分享使用
    private String getShareIconPath() {
        // Writes the icon_default resource as a PNG into a "stayapp" folder on external storage
        // the first time, and later calls return the existing path unchanged. Any Throwable on the
        // way makes it return null.
        String filePath = null;
        try {
            filePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + "stayapp" + "/" + ICON_FILE_NAME;
            File file = new File(filePath);
            // An existing file is reused as it is, with no check of its content; only a missing
            // file is recreated.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_default);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // For PNG the quality argument of 100 is ignored, because the format is
                    // lossless.
                    pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                } catch (Throwable e) {
                    // A half-written icon would be reused by every later share.
                    file.delete();
                    // The rethrow reaches the outer catch, which turns it into a null return after
                    // the finally block has closed the stream.
                    throw e;
                } finally {
                    fos.close();
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            filePath = null;
        }
        return filePath;
    }

    /**
     * All three share links carry the same address built from houseId. The image path is set only
     * when getShareIconPath returned a non-empty path, so a failed icon write still shares text
     * and links.
     */
    private void shareHotel() {
        // Runs on every share tap as well as once in initData.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getResources().getString(R.string.app_name));
        oks.setTitleUrl("http://www.stay-app.example/index.php?m=Wx&c=View&a=shareHotel&id=" + houseId);
        oks.setText(getResources().getString(R.string.share_content));
        String imagePath = getShareIconPath();
        if (!TextUtils.isEmpty(imagePath)) {
            oks.setImagePath(imagePath);
        }
        oks.setUrl("http://www.stay-app.example/index.php?m=Wx&c=View&a=shareHotel&id=" + houseId);
        oks.setComment("添加评论内容");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.stay-app.example/index.php?m=Wx&c=View&a=shareHotel&id=" + houseId);
        oks.show(this);
    }

    /**
     * 弹出 客服的弹出框
     */
    private void showCustomerServicePopup() {

        // 利用layoutInflater获得View
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because PopupWindow gives the content its own size: full
        // width and wrapped height.
        View view = inflater.inflate(R.layout.pop_customer_service, null);

        PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置popWindow的背景
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setFocusable(true);
        window.setOutsideTouchable(false);

        // 获得位置
        int[] location = new int[2];
        // Fills location with the bar's on-screen x and y in pixels.
        bottomBarLayout.getLocationOnScreen(location);

        // Places the popup's top-left corner 100dp above the bar's top edge. For example, with the
        // bar at y=1800 on a density-3 screen, dip2px(100) gives 300 and the popup starts at
        // y=1500.
        window.showAtLocation(bottomBarLayout, Gravity.NO_GRAVITY, location[0], location[1] - DensityUtil.dip2px(100));
        window.update();


        //绑定
        RelativeLayout rlCustomerMessage = (RelativeLayout) view.findViewById(R.id.rlCustomerMessage);
        RelativeLayout rlCustomerPhone = (RelativeLayout) view.findViewById(R.id.rlCustomerPhone);
        rlCustomerMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        rlCustomerPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * 绑定房源详情数据
     *
     * @param data
     */
    protected void bindHotelData(DetailHotelDataBean.Data data) {
        // Stored first because onClick reads the same object later for dialogs, the calendar and
        // the booking screen.
        this.hotelData = data;
        //出租成功，想要的人数
        wantCountText.setText(data.will_rent);
        rentedCountText.setText(data.rented);

        //收藏红心的状态
        if (data.isCollect.equals("0")) { //代表未收藏
            collectStateBefore = "0";
            collectStateAfter = "0";
            isCollected = false;
            likeIcon.setImageResource(R.mipmap.icon_like1);
        } else {  //已收藏的
            collectStateBefore = "1";
            collectStateAfter = "1";
            isCollected = true;
            likeIcon.setImageResource(R.mipmap.icon_like);
        }
        //价格
        if (data.price.contains(".00")) {
            priceText.setText(data.price.replace(".00", ""));
            secondPriceText.setText(data.price.replace(".00", ""));
        } else {
            priceText.setText(data.price);
            secondPriceText.setText(data.price);
        }
        titleText.setText(data.name); //标题
        //设置地址
        StringBuffer addrBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(data.address_level1)) {
            addrBuffer.append(data.address_level1);
        }
        if (!TextUtils.isEmpty(data.address_level2)) {
            addrBuffer.append(data.address_level2);
        }
        if (!TextUtils.isEmpty(data.address_level3)) {
            addrBuffer.append(data.address_level3);
        }

        if (!TextUtils.isEmpty(data.address_level4)) {
            addrBuffer.append(data.address_level4);
        }
        if (!TextUtils.isEmpty(data.address_level5)) {
            addrBuffer.append(data.address_level5);
        }
        // Only a non-empty address updates addressText and navigation. With an empty address,
        // navigationText keeps whatever visibility it already had and houseLocation stays null.
        if (addrBuffer != null && addrBuffer.length() > 0) {
            addressText.setText((addrBuffer.toString()).substring(0, addrBuffer.length()));
            // The coordinates are parsed only when neither string is "0". A non-numeric value
            // makes Double.valueOf throw NumberFormatException here.
            if (!data.lat.equals("0") && !data.lng.equals("0")) {
                navigationText.setVisibility(View.VISIBLE);
                houseLocation = new Location(Double.valueOf(data.lat), Double.valueOf(data.lng), (addrBuffer.toString()).substring(0, addrBuffer.length()));
            } else {
                navigationText.setVisibility(View.GONE);
            }
        }
        // The raw strings are kept unparsed for onWindowFocusChanged, which parses them inside its
        // own try block.
        latitude = data.lat;
        longitude = data.lng;
        ownerId = data.owner_id;
        customerService = data.customerService;
        ownerName = data.owner_name;
        ownerNameText.setText(data.owner_name);

        //加载房主的头像
        x.image().bind(ownerAvatar, "http://www.stay-app.example/avatar.php?uid=" + data.owner_id, avatarOptions);
        //几室几厅 几人 几床
        roomsText.setText(String.format(getString(R.string.house_detail_rooms), data.bedroom_num));
        personsText.setText(String.format(getString(R.string.house_detail_persons), data.max_person));
        bedsText.setText(String.format(getString(R.string.house_detail_beds), data.bed_num));

        //两张备注图
        if (data.picList.size() == 0) {  //没有备注图
            roomDescImage.setVisibility(View.GONE);
            roomDescImage1.setVisibility(View.GONE);
        } else if (data.picList.size() == 1) {
            roomDescImage.setVisibility(View.GONE);
            roomDescImage1.setVisibility(View.GONE);
        } else if (data.picList.size() == 2) {
            //只加载一张备注图
            x.image().bind(roomDescImage, data.picList.get(1).pic_url, imageOptions);
            roomDescImage1.setVisibility(View.GONE);
        } else if (data.picList.size() >= 3) {
            //加载两张备注图
            x.image().bind(roomDescImage, data.picList.get(1).pic_url, imageOptions);
            x.image().bind(roomDescImage1, data.picList.get(2).pic_url, imageOptions);
        }
        //获取 多张图片的网络地址
        picUrls.clear();
        pageViews.clear();
        for (int i = 0; i < data.picList.size(); i++) {
            picUrls.add(data.picList.get(i).pic_url);
        }


        // pageImage is overwritten on each pass, so after the loop the field holds only the last
        // page's view.
        for (int i = 0; i < picUrls.size(); i++) {
            pageImage = new ImageView(this);
            x.image().bind(pageImage, picUrls.get(i), imageOptions);
            pageViews.add(pageImage);
        }

        pagerAdapter.setViews(pageViews);
        pagerAdapter.setImageUrls(picUrls);
        // The counter starts at the first page. With no pictures it reads "1/0".
        pageCountText.setText("1/" + picUrls.size());

        //详细描述的展示
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(data.intro)) {
            stringBuffer.append(data.intro);
        }
        if (!TextUtils.isEmpty(data.room_inner_intro)) {
            stringBuffer.append(data.room_inner_intro);
        }
        if (!TextUtils.isEmpty(data.traffic_intro)) {
            stringBuffer.append(data.traffic_intro);
        }
        if (!TextUtils.isEmpty(data.around_village_intro)) {
            stringBuffer.append(data.around_village_intro);
        }
        descText.setText(stringBuffer.toString());
        //超过4行时显示"更多"
        descText.post(new Runnable() {
            @Override
            public void run() {
                if (descText.getLineCount() >= 4) {
                    moreDescText.setVisibility(View.VISIBLE);
                } else {
                    moreDescText.setVisibility(View.GONE);
                }
            }
        });

        // Builds the location line in reverse order, from level 5 to level 1, with a comma after
        // each part; the last comma is cut off. For example, level 5 "X" and level 3 "Y" give
        // "X,Y".
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(data.address_level5)) {
            buffer.append(data.address_level5).append(",");
        }
        if (!TextUtils.isEmpty(data.address_level4)) {
            buffer.append(data.address_level4).append(",");
        }
        if (!TextUtils.isEmpty(data.address_level3)) {
            buffer.append(data.address_level3).append(",");
        }
        if (!TextUtils.isEmpty(data.address_level2)) {
            buffer.append(data.address_level2).append(",");
        }
        if (!TextUtils.isEmpty(data.address_level1)) {
            buffer.append(data.address_level1).append(",");
        }
        if (buffer != null && buffer.length() > 0) {
            locationText.setText(buffer.substring(0, buffer.length() - 1));
        }

        //租房要求
        if (!TextUtils.isEmpty(data.use_rule)) {
            //后台可能返回 null 和（null）
            if (data.use_rule.equalsIgnoreCase("null") || data.use_rule.equalsIgnoreCase("(null)")) {
                rentRequireLayout.setVisibility(View.GONE);
            } else {
                rentRequireLayout.setVisibility(View.VISIBLE);
            }
        } else {
            rentRequireLayout.setVisibility(View.GONE);
        }

        // Each optional row below is hidden when its field is empty. The deposit gets a ￥ prefix,
        // and the day limits get a 天 suffix.
        if (!TextUtils.isEmpty(data.check_time)) {
            checkInLayout.setVisibility(View.VISIBLE);
            checkInText.setText(data.check_time);
        } else {
            checkInLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.out_time)) {
            checkOutLayout.setVisibility(View.VISIBLE);
            checkOutText.setText(data.out_time);
        } else {
            checkOutLayout.setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(data.deposit)) {
            depositLayout.setVisibility(View.VISIBLE);
            depositText.setText("￥" + data.deposit);
        } else {
            depositLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.min_book_days)) {
            minDaysLayout.setVisibility(View.VISIBLE);
            minDaysText.setText(data.min_book_days + "天");
        } else {
            minDaysLayout.setVisibility(View.GONE);
            // The divider is hidden together with its row so that no stray separator line remains.
            minDayDivider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.max_book_days)) {
            maxDaysLayout.setVisibility(View.VISIBLE);
            maxDaysText.setText(data.max_book_days + "天");
        } else {
            maxDaysLayout.setVisibility(View.GONE);
            maxDayDivider.setVisibility(View.GONE);
        }

        // Clearing here keeps earlier binds from piling up rows.
        if (mandateList != null) {
            mandateList.clear();
        }

        //只显示 status 为 0 的租房要求
        if (data.mandate != null && data.mandate.size() > 0) {
            for (int i = 0; i < data.mandate.size(); i++) {
                // Matching requirements are kept in server order.
                if (data.mandate.get(i).status == 0) {
                    mandateList.add(data.mandate.get(i));
                }
            }
        }

        MandateAdapter adapter;
        // With no matching requirement no adapter is set, so the list keeps whatever adapter it
        // had before.
        if (mandateList.size() > 0) {
            adapter = new MandateAdapter(this, mandateList, R.layout.item_mandate_text);
            mandateListView.setAdapter(adapter);
        }

        //设施
        facilityList = new ArrayList<>();
        List<Facility> facilities = hotelData.facility;
        if (facilities != null && facilities.size() > 0) {
            for (int i = 0; i < facilities.size(); i++) {
                if (facilities.get(i).status == 1) {
                    facilityList.add(facilities.get(i));
                }
            }
        }
        //有几个显示几个
        if (facilityList.size() == 0) {
            devLayout.setVisibility(View.GONE);
        } else if (facilityList.size() == 1) {
            devOneText.setText(facilityList.get(0).name);
            x.image().bind(devOneIcon, facilityList.get(0).icon);
            devTwoLayout.setVisibility(View.INVISIBLE);
            devThreeLayout.setVisibility(View.INVISIBLE);
            devFourLayout.setVisibility(View.INVISIBLE);
            devMoreLayout.setVisibility(View.INVISIBLE);
        } else if (facilityList.size() == 2) {
            devOneText.setText(facilityList.get(0).name);
            x.image().bind(devOneIcon, facilityList.get(0).icon);
            devTwoText.setText(facilityList.get(1).name);
            x.image().bind(devTwoIcon, facilityList.get(1).icon);
            devThreeLayout.setVisibility(View.INVISIBLE);
            devFourLayout.setVisibility(View.INVISIBLE);
            devMoreLayout.setVisibility(View.INVISIBLE);
        } else if (facilityList.size() == 3) {
            devOneText.setText(facilityList.get(0).name);
            x.image().bind(devOneIcon, facilityList.get(0).icon);
            devTwoText.setText(facilityList.get(1).name);
            x.image().bind(devTwoIcon, facilityList.get(1).icon);
            devThreeText.setText(facilityList.get(2).name);
            x.image().bind(devThreeIcon, facilityList.get(2).icon);
            devFourLayout.setVisibility(View.INVISIBLE);
            devMoreLayout.setVisibility(View.INVISIBLE);
        } else if (facilityList.size() >= 4) {
            devOneText.setText(facilityList.get(0).name);
            x.image().bind(devOneIcon, facilityList.get(0).icon);
            devTwoText.setText(facilityList.get(1).name);
            x.image().bind(devTwoIcon, facilityList.get(1).icon);
            devThreeText.setText(facilityList.get(2).name);
            x.image().bind(devThreeIcon, facilityList.get(2).icon);
            devFourText.setText(facilityList.get(3).name);
            x.image().bind(devFourIcon, facilityList.get(3).icon);
        }

        //退款设置
        refundTitleText.setText(data.refund_info.title);

        //评论
        if (data.commentList != null) {
            // With a count above zero the total, the score and only the first comment's text are
            // shown. A count of 0 or a null commentList shows the no-data layout.
            if (data.commentList.count > 0) { //有评论
                noEvaluateLayout.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.VISIBLE);

                evaluateCountText.setText(String.format(getString(R.string.evaluate_number), data.commentList.count + ""));
                ratingBar.setRating(data.commentList.score); //分数
                evaluateContentText.setText(data.commentList.list.get(0).comment);
            } else { //没评论
                noEvaluateLayout.setVisibility(View.VISIBLE);
                evaluateLayout.setVisibility(View.GONE);
            }
        } else {
            noEvaluateLayout.setVisibility(View.VISIBLE);
            evaluateLayout.setVisibility(View.GONE);
        }

        // The full list is kept so the "more" row can show every coupon in a dialog.
        coupons = data.coupon; //优惠券 集合

        if (coupons != null) {

            if (coupons.size() > 0) { //有优惠券才显示
                couponLayout.setVisibility(View.VISIBLE);
                CouponAdapter itemAdapter;
                // More than two coupons shows only the first two through subList, which is a view
                // of the same list, and reveals the "more" row. For example, 5 coupons give 2
                // rows, and the dialog lists all 5 names.
                if (coupons.size() > 2) {
                    couponMoreLayout.setVisibility(View.VISIBLE);
                    itemAdapter = new CouponAdapter(this, coupons.subList(0, 2), R.layout.item_coupon_text);
                } else {
                    couponMoreLayout.setVisibility(View.GONE);
                    itemAdapter = new CouponAdapter(this, coupons, R.layout.item_coupon_text);
                }
                couponListView.setAdapter(itemAdapter);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        } else {
            couponLayout.setVisibility(View.GONE);
        }

    }


    /**
     * 打开图片查看器
     *
     * @param imageUrls
     * @param position
     */
    protected void openImagePager(ArrayList<String> imageUrls, int position) {
        // The viewer gets the whole URL list and opens at position, so swiping there covers every
        // picture, not just the tapped one.
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }


    /**
     * 获取单品详情
     */
    public void loadHotelDetail(String hid) {
        // The loading indicator is hidden in both the error and the success callback. Only status
        // 200 with data binds the page, status 404 finishes the activity, and other statuses leave
        // the page empty.
        showLoading();
        Map<String, String> params = new HashMap<>(1);
        params.put("hid", hid);
        //拼接上api参数
        Map<String, Object> signParams = ApiSigner.sign(this, "hotel", "hoteldetail", System.currentTimeMillis() / 1000L);
        for (Map.Entry<String, Object> entry : signParams.entrySet()) {
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        HttpUtil.get("http://www.stay-app.example/index.php?m=Api&c=Hotel&a=hotelDetail", params, new RequestCallBack<DetailHotelDataBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                hideLoading();
            }


            @Override
            public void onSuccess(DetailHotelDataBean result) {
                super.onSuccess(result);
                hideLoading();
                if (result.status == 200) {
                    if (result.data != null) {
                        // The guide overlay is added before binding, and only on a successful load
                        // with data, so an error or a 404 never shows it.
                        showGuideOnce();
                        bindHotelData(result.data);
                    }
                } else if (result.status == 404) {
                    ToastUtil.show(HouseInfoDetailActivity.this, R.string.product_down);
                    finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_house_info_detail;
    }

    @Override
    protected void initViews() {
        // Looks up every view first; bindListeners and initMap come last because both dereference
        // these fields.
        super.initViews();

        likeIcon = (ImageView) findViewById(R.id.rightSecIv); //收藏想要
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        priceText = (TextView) findViewById(R.id.id_tv_price);
        secondPriceText = (TextView) findViewById(R.id.id_tv_price1);
        titleText = (TextView) findViewById(R.id.id_tv_title);
        ownerAvatar = (ImageView) findViewById(R.id.id_tv_head);
        roomsText = (TextView) findViewById(R.id.id_tv_rooms);
        personsText = (TextView) findViewById(R.id.id_tv_persons);
        bedsText = (TextView) findViewById(R.id.id_tv_beds);
        addressText = (TextView) findViewById(R.id.id_tv_detail);
        pageCountText = (TextView) findViewById(R.id.id_count);
        ratingBar = (RatingBar) findViewById(R.id.rb_star);
        moreEvaluateText = (TextView) findViewById(R.id.tv_more_evaluate);
        evaluateCountText = (TextView) findViewById(R.id.tv_evaluate_number);
        evaluateContentText = (TextView) findViewById(R.id.tv_evaluate_content);
        noEvaluateLayout = (LinearLayout) findViewById(R.id.ll_evaluate_nodata);
        evaluateLayout = (LinearLayout) findViewById(R.id.ll_evaluate);
        chatText = (TextView) findViewById(R.id.id_tv_chat);
        moreDescText = (TextView) findViewById(R.id.id_tv_more_des);
        descText = (TextView) findViewById(R.id.id_tv_des_content);
        roomDescImage = (ImageView) findViewById(R.id.iv_room_des);
        roomDescImage1 = (ImageView) findViewById(R.id.iv_room_des1);

        selectDateText = (TextView) findViewById(R.id.tv_select_date);
        locationText = (TextView) findViewById(R.id.tv_location);
        rentRequireLayout = (RelativeLayout) findViewById(R.id.rl_rent_require);
        checkInLayout = (RelativeLayout) findViewById(R.id.rl_checkin_date);
        checkOutLayout = (RelativeLayout) findViewById(R.id.rl_checkout_date);
        depositLayout = (RelativeLayout) findViewById(R.id.rl_security_cash);
        minDaysLayout = (RelativeLayout) findViewById(R.id.rl_min_day);
        maxDaysLayout = (RelativeLayout) findViewById(R.id.rl_max_day);
        checkInText = (TextView) findViewById(R.id.tv_checkin_date);
        checkOutText = (TextView) findViewById(R.id.tv_checkout_date);
        depositText = (TextView) findViewById(R.id.tv_security_cash);
        minDaysText = (TextView) findViewById(R.id.tv_min_day);
        maxDaysText = (TextView) findViewById(R.id.tv_max_day);

        rentDetailText = (TextView) findViewById(R.id.tv_rent_detail);         //租房详情
        mandateListView = (CustomListView) findViewById(R.id.clv);           //租房要求ListView


        refundTitleText = (TextView) findViewById(R.id.tv_refund_name);    //退款设置 标题
        refundDetailText = (TextView) findViewById(R.id.tv_refund_detail);  //退款设置 详情


        devLayout = (LinearLayout) findViewById(R.id.ll_dev);
        devTwoLayout = (LinearLayout) findViewById(R.id.ll_dev_two);
        devThreeLayout = (LinearLayout) findViewById(R.id.ll_dev_three);
        devFourLayout = (LinearLayout) findViewById(R.id.ll_dev_four);
        devMoreLayout = (LinearLayout) findViewById(R.id.ll_dev_more);
        devOneText = (TextView) findViewById(R.id.tv_dev_one);
        devTwoText = (TextView) findViewById(R.id.tv_dev_two);
        devThreeText = (TextView) findViewById(R.id.tv_dev_three);
        devFourText = (TextView) findViewById(R.id.tv_dev_four);
        devOneIcon = (ImageView) findViewById(R.id.iv_dev_one);
        devTwoIcon = (ImageView) findViewById(R.id.iv_dev_two);
        devThreeIcon = (ImageView) findViewById(R.id.iv_dev_three);
        devFourIcon = (ImageView) findViewById(R.id.iv_dev_four);
        ownerNameText = (TextView) findViewById(R.id.id_tv_alias);
        orderLayout = (LinearLayout) findViewById(R.id.ll_order); //立刻下单
        // Before any data arrives the evaluation area shows the no-data layout.
        noEvaluateLayout.setVisibility(View.VISIBLE);
        evaluateLayout.setVisibility(View.GONE);
        imageViewPager = (ViewPager) findViewById(R.id.img_vp);
        imageViewPager.setBackgroundResource(R.drawable.icon_add_image_small_bg);

        maxDayDivider = findViewById(R.id.max_day);
        minDayDivider = findViewById(R.id.min_day);
        serviceLayout = (LinearLayout) findViewById(R.id.ll_service);
        bottomBarLayout = (LinearLayout) findViewById(R.id.ll_service2order);
        couponLayout = (LinearLayout) findViewById(R.id.llCoupon);
        couponListView = (CustomListView) findViewById(R.id.clv_coupon);
        couponMoreLayout = (LinearLayout) findViewById(R.id.rlCoupon2);
        //更改联系内容
        chatText.setText(String.format(getString(R.string.contact_service), getString(R.string.house_master)));
        //出租成功
        rentedCountText = (TextView) findViewById(R.id.tv_lived_count);
        //有意向
        wantCountText = (TextView) findViewById(R.id.tv_live_count);
        priceLayout = (FrameLayout) findViewById(R.id.id_ll_price);
        priceLayout.setAlpha(0.7f); //设置透明度
        navigationText = (TextView) findViewById(R.id.tv_navigation);
        bindListeners();
        initMap();
    }

    @Override
    protected void initData() {
        // The heart starts with the not-collected icon; bindHotelData switches it once the server
        // state is known.
        super.initData();
        setTitleText(R.string.detail_page1);

        setRightIcon(R.mipmap.icon_share);
        setRightSecIcon(R.mipmap.icon_like1);

        //图片填充方式
        imageOptions = new ImageOptions.Builder()
                // 是否忽略GIF格式的图片
                .setIgnoreGif(false)
                        // 图片的缩放方式
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                        // 默认加载中的显示的图片
                .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
                        // 加载错误的时候显示的图片
                .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                        // 设置大小
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                .build();

        //头像的显示方式
        avatarOptions = new ImageOptions.Builder()
                .setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP).setCircular(true)
                .build();


        // picUrls must exist before the detail callback runs, because bindHotelData clears and
        // fills it.
        picUrls = new ArrayList<>();


        //获取上次的状态是否存储
        preferenceHelper = PreferenceHelper.getInstance(this);

        //租房要求集合
        mandateList = new ArrayList<>();

        // The returned path is ignored here. The call only makes sure the icon file exists, so a
        // later share finds it already written.
        getShareIconPath();//加载分享图片
        userUtil = UserUtil.getInstance(this);

        //获取上一个界面传递过来的hid
        if (getIntent() != null) {
            houseId = getIntent().getStringExtra("hid");
            fromCollect = getIntent().getBooleanExtra("collect", false);
        }
        // With no id the activity shows an error toast and finishes, so no request is sent and the
        // pager and location setup in the else branch are skipped.
        if (TextUtils.isEmpty(houseId)) {
            ToastUtil.show(this, R.string.exception);
            finish();
        } else {
            //加载租房详细情况
            loadHotelDetail(houseId);
            ShareSDK.initSDK(this);

            //初始化图片的数据
            pageViews = new ArrayList<>();
            //适配器
            pagerAdapter = new ImgViewPagerAdapter(this);
            imageViewPager.setAdapter(pagerAdapter);

            // The user's stored coordinates become the navigation start point. A missing value is
            // replaced by a fixed default string, while a non-numeric stored value makes
            // Double.valueOf throw.
            String lat = UserUtil.getInstance(this).getLatitude();
            String lng = UserUtil.getInstance(this).getLongitude();

            if (lat == null) {
                lat = "39.959415";
            }
            if (lng == null) {
                lng = "116.474271";
            }
            myLocation = new Location(Double.valueOf(lat), Double.valueOf(lng), "我的位置");

        }

    }


    @Override
    public void onClick(View v) {
        // Two gates run in order. Login is checked first, then loaded data. For example, a
        // logged-out user tapping order goes to login even if the detail has not loaded yet.
        int viewId = v.getId();
        //这些操作需要先登录
        if ((viewId == R.id.ll_service || viewId == R.id.id_tv_chat || viewId == R.id.tv_more_evaluate
                || viewId == R.id.ll_order || viewId == R.id.rightSecIv) && !userUtil.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        //详情还没加载到时，这些操作不处理
        if ((viewId == R.id.tv_select_date || viewId == R.id.tv_refund_detail || viewId == R.id.ll_order
                || viewId == R.id.rightSecIv) && hotelData == null) {
            return;
        }

        switch (viewId) {
            case R.id.gobackIv:
                // After a successful cancel, a caller from the collection list gets "collect"="1".
                // Any other caller gets "collect_state": "1" when before equals after and "2" when
                // they differ. For example, a caller not from the collection list with before "0"
                // and after "1" gets "2".
                if (collectCanceled && fromCollect) {
                    Intent collectIntent = new Intent();
                    collectIntent.putExtra("collect", "1");
                    setResult(RESULT_OK, collectIntent);
                    finish();
                } else {
                    //收藏状态没变传 "1"，变了传 "2"
                    if (TextUtils.equals(collectStateBefore, collectStateAfter)) {
                        Intent intent = new Intent();
                        intent.putExtra("collect_state", "1");
                        setResult(RESULT_OK, intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("collect_state", "2");
                        setResult(RESULT_OK, intent);
                    }
                    finish();
                }
                break;

            // Lists every coupon name, one per line, in a text dialog, including those cut from
            // the two-row list.
            case R.id.rlCoupon2:
                //显示全部优惠券
                if (coupons != null && coupons.size() > 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < coupons.size(); i++) {
                        stringBuffer.append(coupons.get(i).name).append("\n");
                    }

                    DialogTextViewFragment.newInstance(getString(R.string.coupon), stringBuffer.toString()).show(getFragmentManager(), "pubCouponDetail");
                }

                break;

            case R.id.ll_service: //客服
                // An empty customer-service id shows an error toast and starts no chat.
                if (TextUtils.isEmpty(customerService)) {
                    ToastUtil.show(this, getString(R.string.user_huanxin_exception));
                    return;
                }
                Intent intentCustomerService = new Intent(HouseInfoDetailActivity.this, ChatActivity.class);
                intentCustomerService.putExtra("xmpp_param_user", customerService);
                intentCustomerService.putExtra("xmpp_param_remark", getString(R.string.customer_service));
                startActivity(intentCustomerService);

                break;
            case R.id.tv_navigation: //导航
                // houseLocation is set in the same bindHotelData branch that makes this view
                // visible.
                new NavigationDialog(this, myLocation, houseLocation).show();
                break;
            case R.id.id_tv_chat: //聊天
                // The chat is keyed by the owner id, with the owner's name as the remark.
                if (TextUtils.isEmpty(ownerId)) {
                    ToastUtil.show(this, getString(R.string.user_huanxin_exception));
                    return;
                }
                Intent intent = new Intent(HouseInfoDetailActivity.this, ChatActivity.class);
                intent.putExtra("xmpp_param_user", ownerId);
                intent.putExtra("xmpp_param_remark", ownerName);
                startActivity(intent);

                break;
            case R.id.tv_more_evaluate: //更多评价
                Intent evaluateIntent = new Intent(HouseInfoDetailActivity.this, EvaluateActivity.class);
                evaluateIntent.putExtra("id", houseId);
                evaluateIntent.putExtra("title", "2");
                evaluateIntent.putExtra("order_cat", "2");
                startActivity(evaluateIntent);
                break;
            case R.id.id_tv_more_des: //图文详情
                // Adds one entry per non-empty intro part, with ids "1" to "4" in the order
                // descText joined them, so the dialog shows them as separate sections.
                ArrayList<PubHouseDesBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(hotelData.intro)) {
                    list.add(new PubHouseDesBean(1, "1", getString(R.string.res_personal), hotelData.intro, 1, 0));
                }
                if (!TextUtils.isEmpty(hotelData.room_inner_intro)) {
                    list.add(new PubHouseDesBean(1, "2", getString(R.string.res_inner), hotelData.room_inner_intro, 1, 0));
                }
                if (!TextUtils.isEmpty(hotelData.traffic_intro)) {
                    list.add(new PubHouseDesBean(1, "3", getString(R.string.res_traffic_no), hotelData.traffic_intro, 1, 0));
                }
                if (!TextUtils.isEmpty(hotelData.around_village_intro)) {
                    list.add(new PubHouseDesBean(1, "4", getString(R.string.res_around_no), hotelData.around_village_intro, 1, 0));
                }

                DialogRoomDesFragment.newInstance(getString(R.string.pub_room_des), list, 1).show(getFragmentManager(), "pubHouseDes");
                break;
            case R.id.iv_room_des:  //备注图片1
                // Opens the viewer at index 1, the picture shown in roomDescImage. The size check
                // matches the rule that hides that image when there are fewer than two pictures.
                if (picUrls.size() > 1) {
                    openImagePager(picUrls, 1);
                }
                break;
            case R.id.tv_select_date: //入住日期
                Bundle bundle = new Bundle();
                // The calendar receives the id and the price as strings, the price as the server
                // sent it without the ".00" trimming.
                bundle.putString("ID_KEY", hotelData.hid);
                bundle.putString("PRICE_KEY", hotelData.price + "");
                openActivity(AccommodationDetailCalendarActivity.class, bundle);

                break;
            case R.id.tv_rent_detail:
                //租房详情
                DialogTextViewFragment.newInstance(getString(R.string.house_rent_require), hotelData.use_rule).show(getFragmentManager(), "pubRentDetail");
                break;
            case R.id.iv_room_des1: //备注图片2
                // Index 2 is the picture shown in roomDescImage1.
                if (picUrls.size() > 2) {
                    openImagePager(picUrls, 2);
                }
                break;
            case R.id.ll_dev_more: //设施更多
                // facilityList is null until the first bind, so a tap before that does nothing.
                if (facilityList != null) {
                    DialogRoomDevFragment.newInstance(getString(R.string.dev), facilityList, 3).show(getFragmentManager(), "pubDevDetail");
                }
                break;
            case R.id.tv_refund_detail: //退款设置
                // A null refund description opens no dialog.
                if (hotelData.refund_info.description != null) {
                    DialogTextViewFragment.newInstance(hotelData.refund_info.title, hotelData.refund_info.description).show(getFragmentManager(), "pubRefundDetail");
                }
                break;
            case R.id.ll_order: //立刻下单 不能对自己的分租下单
                // Booking is refused when the logged-in uid equals the listing's owner_id.
                // Otherwise the whole detail object is passed on, serialized in the bundle.
                if (userUtil.getUid().equals(hotelData.owner_id)) {
                    ToastUtil.show(this, "不能对自己的商品下单");
                } else {
                    Bundle orderBundle = new Bundle();
                    orderBundle.putSerializable("detailhoteldata", hotelData);
                    orderBundle.putInt("llOrder", 1);
                    openActivity(HouseReserveActivity.class, orderBundle);
                }
                break;
            case R.id.rightSecIv:
                // The request is chosen from isCollected, which changes only when a response
                // arrives, so a second tap before then sends the same request again.
                if (isCollected) { //已经收藏了 -> 取消收藏
                    cancelCollect(houseId);
                } else { //没收藏 -> 收藏
                    collectHotel(houseId);
                }
                break;


            case R.id.rightIv: //分享
                shareHotel();
                break;
        }
    }


    /**
     * 优惠券 适配器
     */
    public class CouponAdapter extends CommonAdapter<DetailHotelDataBean.Data.Coupon> {
        /**
         * Keeps its own reference to the list because getView styles the rows by the list's size.
         */
        private List<DetailHotelDataBean.Data.Coupon> couponList = null;

        public CouponAdapter(Context context, List<DetailHotelDataBean.Data.Coupon> datas, int layoutId) {
            super(context, datas, layoutId);
            couponList = datas;
        }

        /**
         * Left empty because getView is overridden and sets the text itself.
         */
        @Override
        public void convert(ViewHolder holder, DetailHotelDataBean.Data.Coupon item) {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = ViewHolder.get(
                    context, convertView, parent, layoutId, position);
            final TextView textView = (TextView) holder.getView(R.id.tvCouponText);
            // One coupon is centred. With two, each row is 30dp tall and the first is
            // bottom-aligned while the second is top-aligned, so the pair sits together in the
            // middle of the box. Other sizes are centred.
            if (couponList.size() == 1) {
                textView.setGravity(Gravity.CENTER);
            } else if (couponList.size() == 2) {
                //调整样式
                AbsListView.LayoutParams params = (AbsListView.LayoutParams) textView.getLayoutParams();
                params.height = DensityUtil.dip2px(30);
                textView.setLayoutParams(params);

                if (position == 0) {
                    textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                } else if (position == 1) {
                    textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                }
            } else {
                textView.setGravity(Gravity.CENTER);
            }
            // The text comes from getItem, so rows follow the list passed to the constructor,
            // including a subList.
            holder.setText(R.id.tvCouponText, getItem(position).name);
            return holder.getConvertView();
        }
    }


    /**
     * 租房要求 适配器
     */
    public class MandateAdapter extends CommonAdapter<Mandate> {

        /**
         * Rows come from mandateList, which bindHotelData fills only with entries whose status is
         * 0.
         */
        public MandateAdapter(Context context, List<Mandate> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void setData(List<Mandate> datas) {
            super.setData(datas);
        }

        @Override
        public void convert(ViewHolder holder, Mandate item) {
            //填充 left right
            holder.setText(R.id.tv_left, item.name);
            // Every listed requirement gets the same fixed right-hand label.
            holder.setText(R.id.tv_right, "不允许");
        }


    }


    /**
     * Needed only to satisfy OnPageChangeListener; only page selection updates the page.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so page 2 of 5 shows "3/5".
        pageCountText.setText(position + 1 + "/" + picUrls.size());
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gaining or losing, and each call recentres the map and
        // redraws the marker. Before data arrives the coordinates are empty and a fixed fallback
        // point is used.
        super.onWindowFocusChanged(hasFocus);
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            moveMapTo(39.908722, 116.397496);
        } else {
            // A coordinate string that fails to parse is caught and printed, and the map stays
            // where it was.
            try {
                moveMapTo(Double.valueOf(latitude), Double.valueOf(longitude));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
