package app.imageloader;

import android.app.Activity;
import android.content.res.Resources;

/** The screen size for the image loaders; add is where a screen registers itself (nothing here keeps it). */
public class ActivityStack {

    public static void add(Activity activity) {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
