/*
 * Stand-in for the Hyphenate chat SDK's UI kit (EaseUI): EaseUI holds the notifier, knows whether an activity of
 * the app is in the foreground (from the activity lifecycle), and signs in and out of the chat client.
 */
package com.hyphenate.easeui.controller;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.EaseNotifier;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private EaseNotifier notifier;
    private int resumedActivities;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return instance;
    }

    /** Called once at start with the application context. */
    public synchronized void init(Context context) {
        notifier = new EaseNotifier(context);
        resumedActivities = 0;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) {
                synchronized (EaseUI.this) {
                    resumedActivities++;
                }
            }

            public void onActivityPaused(Activity activity) {
                synchronized (EaseUI.this) {
                    resumedActivities--;
                }
            }

            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public synchronized boolean hasForegroundActivies() {
        return resumedActivities > 0;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void login(String userName, String password, EMCallBack callBack) {
        EMClient.getInstance().login(userName, password, callBack);
    }

    public void logout(EMCallBack callBack) {
        EMClient.getInstance().logout(true, callBack);
        notifier.reset();
    }
}
