/*
 * Handles the app's push messages from the XGPush service: registers the device, saves the
 * returned token, and reports the device to the server. After a successful registration, and if
 * the app's notification setting is on, incoming pushes are shown as system notifications built by
 * showNotification. Each notification's tap target comes from its custom content:
 * createPendingIntent parses that JSON into a PushMessage and buildIntent maps its push_code and
 * item_id to an activity, with MainActivity as the fallback. retryCount and tokenStore are static
 * state shared by every call to register.
 */
package push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import util.AppLogger;

import com.google.gson.Gson;
import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.CommonParams;
import com.solvabex.besttravel.common.utils.HttpUtil;
import com.solvabex.besttravel.module.bean.SafetyCertificationBean;
import com.solvabex.besttravel.module.splash.bean.PushMessage;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.FoodDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.ScenicSpotsDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.ThemeActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyOrderDetailHouseActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyPubProductsActivity;
import com.solvabex.besttravel.module.tabmodule.my.ShopownerVerifyActivity;
import com.solvabex.besttravel.module.tabmodule.my.notification.AppNotificationAcitivity;
import com.solvabex.besttravel.module.tabmodule.my.notification.AppNotificationDetailAcitivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.XGPushNotifactionCallback;
import com.uyydgfyufyudfuf.R;

import cache.CacheManager;

public final class PushHelper {
    /**
     * Retries left for push registration; each failure uses one, and when none are left the
     * counter goes back to 2 just before the device info is uploaded. A successful registration
     * leaves it as it is.
     */
    private static int retryCount = 2;
    /**
     * Created once, on the first register call, from the application context.
     */
    private static CacheManager tokenStore;

    /**
     * Returns a PendingIntent that opens some activity in every case: the parsed target, or
     * MainActivity when the content is null, empty, not valid JSON for PushMessage, or has an
     * unknown push_code. Parse errors are printed and swallowed.
     */
    public static PendingIntent createPendingIntent(String customeContent,
                                                    Context context) {
        Intent intent = null;
        if (customeContent != null && !customeContent.isEmpty()) {
            try {
                PushMessage message = new Gson()
                        .fromJson(customeContent, PushMessage.class);
                if (message != null) {
                    AppLogger.debug(message.toString());
                    intent = buildIntent(message, context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The request code comes from the custom content, so pushes for different items keep
        // their own PendingIntents; FLAG_UPDATE_CURRENT only updates one with the same content.
        return PendingIntent.getActivity(context, String.valueOf(customeContent).hashCode(),
                intent == null ? new Intent(context, MainActivity.class)
                        : intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns null for a null message or an unmatched push_code; otherwise an explicit intent with
     * item_id passed as a string extra. For example push_code 102 with item_id 57 opens
     * MyOrderDetailHouseActivity with orderId "57" and is_shop_owner false, while 101 sets
     * is_shop_owner true.
     */
    private static Intent buildIntent(PushMessage message, Context context) {
        Intent intent = null;
        if (message != null) {
            intent = new Intent();
            switch (message.push_code) {
                case 101:
                    intent.setClass(context, MyOrderDetailHouseActivity.class)
                            .putExtra("orderId", message.item_id + "")
                            .putExtra("is_shop_owner", true)
                            .putExtra("order_status", "notify_from_order");
                    break;
                case 102:
                    intent.setClass(context, MyOrderDetailHouseActivity.class)
                            .putExtra("orderId", message.item_id + "")
                            .putExtra("is_shop_owner", false)
                            .putExtra("order_status", "notify_from_order");
                    break;
                case 201:
                    // 商家认证
                    intent.setClass(context, ShopownerVerifyActivity.class);
                    break;
                case 202:
                    // 我的发布
                    intent.setClass(context, MyPubProductsActivity.class);
                    break;
                case 301:
                    // 系统推送,进入“应用消息”，或者透传该条“应用消息”
                    if (message.item_id == 0) {
                        intent.setClass(context,
                                AppNotificationAcitivity.class);
                    } else {
                        intent.setClass(context,
                                AppNotificationDetailAcitivity.class)
                                .putExtra("NOTIFICATION_ID",
                                        message.item_id + "");
                    }
                    break;
                case 302:
                    // 进入主页
                    intent.setClass(context, MainActivity.class);
                    break;
                // 首页景点详情页
                case 401:
                    intent.setClass(context, ScenicSpotsDetailsActivity.class)
                            .putExtra("id", message.item_id + "");
                    break;
                // 首页美食详情页
                case 402:
                    intent.setClass(context, FoodDetailsActivity.class).putExtra(
                            "id", message.item_id + "");
                    break;
                case 403:
                    intent.setClass(context, HouseInfoDetailActivity.class)
                            .putExtra("hid", message.item_id + "");
                    break;
                // 家庭详情页
                case 404:
                    intent.setClass(context, HomeMgnProductDetaillActivity.class)
                            .putExtra("id", message.item_id + "");
                    break;
                // 包车详情页
                case 405:
                    intent.setClass(context, CharteredDetailsActivity.class)
                            .putExtra("id", message.item_id + "");
                    break;
                // 专题详情页
                case 406:
                    intent.setClass(context, ThemeActivity.class).putExtra(
                            "THEME_ID_KEY", message.item_id + "");
                    break;

                // An unmatched code leaves no intent, so createPendingIntent falls back to
                // MainActivity.
                default:
                    intent = null;
                    break;
            }
        }
        return intent;

    }

    /**
     * Starts registration; the anonymous callback re-registers with itself on failure, so each
     * retry comes back to the same logic.
     */
    public static void register(final Context context) {
        if (tokenStore == null) {
            tokenStore = CacheManager.getInstance(context.getApplicationContext());
        }

        XGPushManager.registerPush(context.getApplicationContext(),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        AppLogger.debug("testCount:" + retryCount);
                        // A success without data is handled like a failure. With data, the
                        // notification callback is set before the token is saved and the device is
                        // reported.
                        if (data != null) {
                            PushHelper.enableNotificationCallback(context);
                            tokenStore.saveToken(data.toString());
                            PushHelper.uploadDeviceInfo(context);
                            AppLogger.debug("注册成功，设备token为：" + data);
                        } else {
                            AppLogger.error("注册失败");
                            // With retryCount at 2 this allows three attempts in all; after the
                            // last one the device info is still uploaded, though no new token was
                            // saved in this run.
                            if (retryCount > 0) {
                                retryCount--;
                                XGPushManager.registerPush(
                                        context.getApplicationContext(), this);
                            } else {
                                retryCount = 2;
                                PushHelper.uploadDeviceInfo(context);
                            }
                        }
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        // Same retry path as a success without data.
                        if (retryCount > 0) {
                            retryCount--;
                            XGPushManager.registerPush(
                                    context.getApplicationContext(), this);
                        } else {
                            retryCount = 2;
                            PushHelper.uploadDeviceInfo(context);
                        }
                    }
                });
    }

    /**
     * The push's notify id is reused, so a push with an id already shown replaces that
     * notification. DEFAULT_ALL gives sound, vibration and lights.
     */
    private static void showNotification(XGNotifaction notification,
                                         Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // Tapping opens the intent built from the push's custom content, and auto-cancel removes
        // the notification at that point.
        builder.setContentTitle(notification.getTitle())
                .setContentText(notification.getContent())
                .setContentIntent(
                        PushHelper.createPendingIntent(
                                notification.getCustomContent(), context))
                .setAutoCancel(true).setTicker("示例旅行通知来啦")
                .setWhen(System.currentTimeMillis()).setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(false).setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.icon_default);
        notificationManager.notify(notification.getNotifyId(),
                builder.build());
    }

    private static void uploadDeviceInfo(Context context) {
        // Sends the parameters built by CommonParams to the device registration endpoint; on
        // success the parsed SafetyCertificationBean is handed to handleResult, and errors reach
        // onError.
        HttpUtil.request(
                "http://www.travel-service.example/index.php?m=api&c=Start&a=registerDevice",
                CommonParams.create(context),
                new RequestCallBack<SafetyCertificationBean>() {

                    @Override
                    public void onError(Throwable error, boolean isOnCallback) {
                    }

                    public void handleResult(SafetyCertificationBean bean) {

                    }

                    @Override
                    public void onSuccess(SafetyCertificationBean result) {
                        handleResult(result);
                    }


                });
    }

    private static void enableNotificationCallback(final Context context) {
        // Checked only when registration succeeds: if notifications are off in the app at that
        // moment, no callback is set here.
        if (AppApplication.getInstance().isNotificationEnabled()) {
            // The callback logs each push's title, content and custom content, then shows it
            // through showNotification using the context given to register.
            XGPushManager
                    .setNotifactionCallback(new XGPushNotifactionCallback() {
                        @Override
                        public void handleNotify(XGNotifaction notification) {
                            // 获取标题、内容、自定义内容
                            String title = notification.getTitle();
                            String content = notification.getContent();
                            String customContent = notification
                                    .getCustomContent();
                            AppLogger.debug("title:" + title);
                            AppLogger.debug("content:" + content);
                            AppLogger.debug("customContent:" + customContent);
                            PushHelper.showNotification(notification, context);
                        }
                    });

        }

    }

}
