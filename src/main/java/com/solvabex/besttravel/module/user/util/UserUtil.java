/*
 * Keeps the signed-in user's uid, name, password, account and token in the private preferences
 * file "user", plus a stored latitude and longitude. Every getInstance call builds a new wrapper
 * over that same file, so instances share state only through it; isLogin depends on nothing but
 * the uid.
 */
package com.solvabex.besttravel.module.user.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** 当前登录用户（uid、用户名、密码、令牌）与最近一次定位 */
public class UserUtil {
    private final SharedPreferences prefs;

    private UserUtil(Context context) {
        // Taking the application context means the wrapper keeps no reference to the calling
        // activity.
        prefs = context.getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    public static UserUtil getInstance(Context context) {
        return new UserUtil(context);
    }

    public boolean isLogin() {
        // A missing or empty uid counts as signed out; clearUser brings this back to false.
        return !TextUtils.isEmpty(getUid());
    }

    public void saveUser(String uid, String userName, String password, String account, String token) {
        // apply() writes all five keys as one edit in the background; getters in this process see
        // the new values at once.
        prefs.edit().putString("uid", uid).putString("user_name", userName).putString("password", password)
                .putString("account", account).putString("token", token).apply();
    }

    public void clearUser() {
        prefs.edit().remove("uid").remove("user_name").remove("password").remove("account").remove("token").apply();
    }

    public String getUid() {
        return prefs.getString("uid", "");
    }

    public String getUserName() {
        return prefs.getString("user_name", "");
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public String getAccount() {
        return prefs.getString("account", "");
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    public String getLatitude() {
        // Unlike the user fields, returns null rather than "" when nothing is stored.
        return prefs.getString("latitude", null);
    }

    public String getLongitude() {
        return prefs.getString("longitude", null);
    }
}
