/*
 * Builds a new map on every call, so callers can add their own fields.
 */
package com.solvabex.besttravel.common.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cache.CacheManager;
import channel.ChannelUtils;

/** The parameters describing this install: channel and version (ChannelUtils), platform and push token. */
public class CommonParams {

    public static Map<String, String> create(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", ChannelUtils.getChannel(context));
        params.put("version", ChannelUtils.getVersionName(context));
        params.put("platform", "android");
        // An empty string when no push token has been saved yet.
        params.put("device_token", CacheManager.getInstance(context).getToken());
        return params;
    }
}
