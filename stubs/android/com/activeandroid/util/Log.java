// Stand-in for ActiveAndroid's logger (com.activeandroid.util.Log): hands on to android.util.Log.
package com.activeandroid.util;

public class Log {

	private static final String TAG = "ActiveAndroid";

	/**
	 * Logs always; ActiveAndroid's Log logs only when enabled.
	 */
	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}

	public static int e(String msg, Throwable tr) {
		return android.util.Log.e(TAG, msg, tr);
	}
}
