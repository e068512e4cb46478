// Stand-in for the com.eryiche.frame framework library (served nowhere): logging on android.util.Log.
package com.eryiche.frame.util;

import android.util.Log;

public class LOG {

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
