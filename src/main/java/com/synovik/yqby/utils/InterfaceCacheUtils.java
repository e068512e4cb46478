/*
 * Caches a response string in preferences with the request URL itself as the key, so get with the
 * same URL returns the last stored value.
 */
package com.synovik.yqby.utils;

import com.eryiche.frame.util.PreferenceUtils;

public class InterfaceCacheUtils {

    static final String TAG = InterfaceCacheUtils.class.getSimpleName();

    public static void put(String url, String result) {
        PreferenceUtils.putString(url, result);
    }

    public static String get(String url) {
        return PreferenceUtils.getString(url);
    }

}
