/*
 * Keeps the push token in a private SharedPreferences file named cache, through one shared
 * instance.
 */
package cache;

import android.content.Context;
import android.content.SharedPreferences;

/** Data the app keeps between starts and drops at sign-out (the push token). */
public class CacheManager {
    private static CacheManager instance;
    private final SharedPreferences preferences;

    private CacheManager(Context context) {
        // Uses the application context, so the single instance holds no activity, whichever
        // context the first caller passed.
        preferences = context.getApplicationContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    public void saveToken(String token) {
        preferences.edit().putString("token", token).apply();
    }

    public String getToken() {
        // Returns an empty string, not null, when no token is saved.
        return preferences.getString("token", "");
    }

    public void clear() {
        // Removes every key in the cache file, not just the token; apply writes in the background.
        preferences.edit().clear().apply();
    }
}
