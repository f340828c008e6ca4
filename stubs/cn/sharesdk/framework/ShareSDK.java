// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (the share SDK can't be had here): only initSDK, which
// the callers make before sharing. Android's share chooser (OnekeyShare.show) needs no keys, so it sets nothing up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
