/*
 * Sets up the app process: xUtils, the chat UI and session handling, push registration, and a
 * lifecycle tracker that records the resumed activity. Chat sign-in runs once at start and again
 * on every activity resume. A user who signs in to the app after start therefore gets into chat on
 * the next screen shown. The static instance lets helpers such as HttpUtil reach the application
 * context.
 */
package com.solvabex.besttravel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.xutils.x;

import push.PushHelper;

import app.chat.session.ChatSessionManager;
import util.AppLogger;

/** 应用入口 */
public class AppApplication extends Application {
    private static AppApplication instance;
    private Activity currentActivity;

    public static AppApplication getInstance() {
        return instance;
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code run by the steps below can already call getInstance.
        instance = this;
        // xUtils must be ready before any ViewHolder image binding.
        x.Ext.init(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        // EaseUI is initialised before the session manager and the sign-in in loginChat use the
        // chat client.
        EaseUI.getInstance().init(this);
        ChatSessionManager chat = ChatSessionManager.getInstance();
        chat.init();
        chat.setupNotifier();
        EMClient.getInstance().addConnectionListener(chat.getConnectionListener());
        loginChat();
        PushHelper.register(this);
    }

    /** The activity resumed last (null once it is destroyed). */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /** Signs the stored user in to chat when chat has nobody or another user (at start and after LoginActivity). */
    private void loginChat() {
        UserUtil user = UserUtil.getInstance(this);
        String chatUser = EMClient.getInstance().getCurrentUser();
        // equals is called on the stored name, so a null chat user counts as different and leads
        // to a login. If the stored user is a and chat holds b, b is logged out and then a is
        // logged in.
        if (user.isLogin() && !user.getUserName().equals(chatUser)) {
            if (chatUser != null) {
                EaseUI.getInstance().logout(chatLog);
            }
            EaseUI.getInstance().login(user.getUserName(), user.getPassword(), chatLog);
        }
    }

    /**
     * Shared by logout and login; it only logs the outcome.
     */
    private final EMCallBack chatLog = new EMCallBack() {
        @Override
        public void onSuccess() {
            AppLogger.info("chat " + EMClient.getInstance().getCurrentUser());
        }

        @Override
        public void onError(int code, String error) {
            AppLogger.error("chat sign-in failed " + code + " " + error);
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    };

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
            loginChat();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears the reference only when the destroyed activity is the recorded one, so
            // closing a background screen keeps the foreground one.
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
