/*
 * Writes debug log lines; a null message is logged as "null".
 */
package com.solvabex.besttravel.common.utils;

import android.util.Log;

/** 带标签的日志 */
public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
