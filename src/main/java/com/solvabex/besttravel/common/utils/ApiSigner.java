package com.solvabex.besttravel.common.utils;

import android.content.Context;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口签名：time 为秒，sign = md5(c + a + time)，服务端以同样的方式校验。
 */
public class ApiSigner {

    public static Map<String, Object> sign(Context context, String c, String a, long time) {
        // Returns the same pair as getSignParams, copied into an Object-valued map for calls that
        // take one.
        return new HashMap<String, Object>(getSignParams(context, c, a, time));
    }

    public static Map<String, String> getSignParams(Context context, String c, String a, long time) {
        Map<String, String> params = new HashMap<>(2);
        params.put("time", String.valueOf(time));
        // For c user, a login and time 100, the digest is taken over userlogin100.
        params.put("sign", md5(c + a + time));
        return params;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger(1, …) reads the digest as positive and %032x pads leading zeros, so the
            // result is always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
