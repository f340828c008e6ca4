/*
 * Reads values from the app's own package: its version name, manifest meta-data entries, and a
 * channel number. getChannel reads the UMENG_CHANNEL meta-data through getMetaData and turns it
 * into a number using a map built from a string-array resource, kept in a weakly referenced static
 * cache.
 */
package channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.uyydgfyufyudfuf.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ChannelUtils {
	/**
	 * Returns "V " plus the installed version name, or an empty string if the package lookup
	 * fails.
	 */
	public static String getVersionName(Context ctx) {
    	PackageManager manager = ctx.getPackageManager();
    	String name = "";
    	try {
    		PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
    		name = "V " + info.versionName;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	return name;
    }
	
	
	
	/**
	 * Weak reference, so the collector may drop the map; getChannel then rebuilds it from
	 * resources.
	 */
	private static WeakReference<HashMap<String, String>> channelCache;
	
	/**
	 * Returns null for a null context, an empty key, a missing key or a failed lookup; any other
	 * value, numbers and booleans included, comes back in its string form.
	 */
	public static String getMetaData(Context ctx, String key) {
		if (ctx == null || TextUtils.isEmpty(key)) {
			return null;
		}
		String resultData = null;
		try {
			PackageManager packageManager = ctx.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						Object value = applicationInfo.metaData.get(key);
						if (value != null) {
							resultData = value.toString();
						}
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return resultData;
	}
	
	public static String getChannel(Context ctx) {
		HashMap<String, String> hashMap = null;
		if (channelCache != null) {
			hashMap = channelCache.get();
		}
		if (hashMap == null) {
			String[] array = ctx.getResources().getStringArray(R.array.channelArray);
			int length = array.length;
			hashMap = new HashMap<String, String>(length);
			if (hashMap == null || hashMap.isEmpty()) {
				// Every other entry is a channel name, mapped to the index that follows it
				for (int i = 0; i < length; i++) {
					String channel = array[i];
					// The pre-increment here plus the loop's own increment step by two, so [a, b,
					// c, d] yields a to "1" and c to "3".
					hashMap.put(channel, "" + (++i));
				}
			}
			channelCache = new WeakReference<HashMap<String, String>>(hashMap);
		}
		// Gives null when the meta-data is missing or names no channel in the array.
		return hashMap.get(ChannelUtils.getMetaData(ctx, "UMENG_CHANNEL"));
	}
}
