/*
 * Base activity that locks the screen to portrait, registers each instance with the application
 * object for its lifetime, and listens for a system-error broadcast. onCreate and onDestroy work
 * as a pair: the receiver and the application entry are added on create and removed on destroy.
 * Subclasses must call through to both methods.
 */
package com.synovik.yqby.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.synovik.yqby.R;
import com.synovik.yqby.YQBYApplication;
import com.synovik.yqby.views.DataEmptyView;
import com.synovik.yqby.utils.Constant;

public class BaseControlActivity extends FragmentActivity {
	private SystemErrBroadcastReceiver		receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		YQBYApplication.getInstance().addActivity(this);

		// 注册广播接收者，用于接收系统错误信息
		receiver = new SystemErrBroadcastReceiver();
		// The receiver is kept in a field so that onDestroy can unregister this exact instance.
		registerReceiver(receiver, new IntentFilter(Constant.INTENT_BROADCAST_SYSTEM_ERR));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		YQBYApplication.getInstance().removeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public class SystemErrBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("YQBY", "=========================" + intent.getAction());
			String action = intent.getAction();

			// 系统级别错误
			if (Constant.INTENT_BROADCAST_SYSTEM_ERR.equals(action)) {
				// When the system-error broadcast arrives, the whole screen is replaced by an
				// empty-state view, and the activity's current content is discarded.
				DataEmptyView view=new DataEmptyView(BaseControlActivity.this, R.drawable.supperman, R.string.no_publish_tip);
				setContentView(view);
			}
		}
	}
}
