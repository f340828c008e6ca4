/*
 * Writes to logcat under one tag; String.valueOf turns a null message into the text "null".
 */
package util;

import android.util.Log;

/** 应用日志 */
public class AppLogger {
    private static final String TAG = "BestTravel";

    public static void verbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
