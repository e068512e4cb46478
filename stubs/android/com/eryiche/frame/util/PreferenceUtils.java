// Stand-in for the com.eryiche.frame framework library (served nowhere): the app's default SharedPreferences.
package com.eryiche.frame.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.eryiche.frame.EryicheApplication;

public class PreferenceUtils {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(EryicheApplication.getInstance());
	}

	/** 没有时返回null */
	public static String getString(String key) {
		return prefs().getString(key, null);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return prefs().getInt(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void remove(String key) {
		prefs().edit().remove(key).commit();
	}

	public static boolean containsKey(String key) {
		return prefs().contains(key);
	}

	public static void clear() {
		prefs().edit().clear().commit();
	}

	public static String getUserId() {
		return getString("PREF_USER_INFO_USERID");
	}
}
