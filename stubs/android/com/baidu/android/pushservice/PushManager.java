// Stand-in for Baidu Cloud Push (com.baidu.android.pushservice): logs only, registers nothing.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
		// No push service starts, so no bind callback ever comes.
		Log.i("PushManager", "startWork loginType=" + loginType + " (stand-in, no push)");
	}
}
