/*
 * Stand-in for the Hyphenate chat SDK's UI kit (EaseUI): EaseNotifier posts one Android notification for new chat
 * messages, its title, texts, icon, goods line and tap intent taken from the EaseNotificationInfoProvider.
 */
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;

import java.util.HashSet;
import java.util.Set;

public class EaseNotifier {
    public static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "chat";

    public interface EaseNotificationInfoProvider {
        String getDisplayedText(EMMessage message);

        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);

        GoodsNotifyEntry getGoodsNotifyEntry(EMMessage message);
    }

    private final Context context;
    private EaseNotificationInfoProvider provider;
    private final Set<String> fromUsers = new HashSet<>();
    private int messageCount;

    public EaseNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (message == null) {
            return;
        }
        messageCount++;
        fromUsers.add(message.getFrom());
        String title = provider == null ? null : provider.getTitle(message);
        String text = provider == null ? null : provider.getLatestText(message, fromUsers.size(), messageCount);
        String ticker = provider == null ? null : provider.getDisplayedText(message);
        int icon = provider == null ? 0 : provider.getSmallIcon(message);
        Intent intent = provider == null ? null : provider.getLaunchIntent(message);
        GoodsNotifyEntry goods = provider == null ? null : provider.getGoodsNotifyEntry(message);
        if (title == null) {
            title = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        }
        if (text == null) {
            text = fromUsers.size() + "个联系人发来" + messageCount + "条消息";
        }
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : context.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(text).setTicker(ticker == null ? text : ticker)
                .setWhen(message.getMsgTime()).setAutoCancel(true);
        if (goods != null && goods.g_title != null) {
            builder.setSubText(goods.g_title);
        }
        if (intent != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    /** Forgets the counted messages and removes the notification. */
    public synchronized void reset() {
        messageCount = 0;
        fromUsers.clear();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }
}
