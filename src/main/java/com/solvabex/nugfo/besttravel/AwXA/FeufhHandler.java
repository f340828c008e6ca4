package com.solvabex.nugfo.besttravel.AwXA;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class FeufhHandler {
    static {
        System.loadLibrary("zb");
    }

    public static native void a(Context application);

    public static native void b(Context activity, Intent intent);

    /**
     * 处理action
     * 
     * @param activity
     *            Context对象
     * @param actionName
     *            actionName
     * @param parameter
     *            intent的数据
     */
    public static native void c(Context activity, String actionName, String parameter);

    /**
     * 处理Activity的创建与返回键
     * 
     * @param activity
     *            Activity对象
     * @param type
     *            0: 创建时 1：按下返回键时 2：onBackPressed时调用
     */
    public static native void d(Activity activity, int type);

}
