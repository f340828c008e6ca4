package com.solvabex.besttravel.common.utils;

import android.app.Activity;

/** Screen navigation helpers. */
public class ActivityUtils {

    /** Leaves the screen without a result, as the back key does. */
    public static void goBack(Activity activity) {
        activity.finish();
    }
}
