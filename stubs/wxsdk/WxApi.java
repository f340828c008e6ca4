package wxsdk;

import android.content.Intent;

/** Stand-in for the WeChat OpenSDK's IWXAPI (renamed): reads the intent WeChat opens the entry activity with. */
public interface WxApi {
    /** Hands the response the intent carries to the handler; false when the intent carries none. */
    boolean handleIntent(Intent intent, WxEventHandler handler);
}
