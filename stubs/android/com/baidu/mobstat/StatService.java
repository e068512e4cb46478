// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat): logs only, sends nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

	private static final String TAG = "StatService";

	public static void onEvent(Context context, String eventId, String label, int count) {
		// Logs only; Baidu Mobile Statistics records the event and uploads it.
		Log.i(TAG, "onEvent " + eventId + " " + label + " " + count);
	}

	public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval,
			boolean onlyWifi) {
		Log.i(TAG, "setSendLogStrategy " + strategy + " " + interval);
	}

	public static void setDebugOn(boolean debugOn) {
		Log.i(TAG, "setDebugOn " + debugOn);
	}
}
