/*
 * Thin wrapper over one private SharedPreferences file, "besttravel" unless named. Every
 * getInstance builds a new wrapper, and wrappers on one file share its data. Reads never give null
 * for a missing key: "", 0 or the caller's default.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/** SharedPreferences 的封装，一个文件一个实例 */
public class PreferenceHelper {
    private static final String DEFAULT_FILE = "besttravel";

    private final SharedPreferences prefs;

    private PreferenceHelper(Context context, String fileName) {
        prefs = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        return getInstance(context, DEFAULT_FILE);
    }

    public static PreferenceHelper getInstance(Context context, String fileName) {
        return new PreferenceHelper(context, fileName);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply() saves in the background; reads in this process see the value at once.
        prefs.edit().putBoolean(key, value).apply();
    }
}
