// Stand-in for ActiveAndroid (com.activeandroid, not served): dispose() only logs on android.util.Log.
package com.activeandroid;

import android.util.Log;

public class ActiveAndroid {

	/**
	 * Only logs; ActiveAndroid's dispose closes its database.
	 */
	public static void dispose() {
		Log.i("ActiveAndroid", "dispose");
	}
}
