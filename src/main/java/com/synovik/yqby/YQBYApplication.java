/*
 * Sets up the app process at start. It installs itself as the default uncaught-exception handler,
 * starts image loading, face text loading and push, then sends a device registration and, unless
 * the user has logged out, a silent login. Server replies come in through response(), which wraps
 * non-null data in a Message keyed by the request's URL resource id and posts it to handler.
 * handler logs the registration result and, after a successful silent login, stores the returned
 * userId and schoolId in preferences.
 */
package com.synovik.yqby;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.baidu.android.pushservice.PushManager;
import com.eryiche.frame.EryicheApplication;
import com.eryiche.frame.device.Device;
import com.eryiche.frame.net.http.HttpEngine;
import com.eryiche.frame.util.PreferenceUtils;
import com.eryiche.frame.util.ThreadPools;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.views.face.FaceConversionUtil;
import com.synovik.yqby.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * 自定义的Application
 */
public class YQBYApplication extends EryicheApplication implements
		YQBYHttpResponseListener, Thread.UncaughtExceptionHandler {

	static final String TAG = "YQBY";

	/**
	 * Keeps the handler that was installed before onCreate replaced it, so uncaughtException can
	 * hand errors back to it.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler = null;

	private YQBYAction action;

	private final int MSG_CHECKUPDATE = 3;

	/**
	 * Built while the Application is constructed, which happens on the main thread, so
	 * handleMessage runs there whichever thread called response().
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {// 匿名内部类,消息处理

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 终端注册回调
				if (msg.obj instanceof JSONObject) {
					JSONObject json = (JSONObject) msg.obj;
					String errCode = JSONUtil.getString(json, "errCode");
					if ("0".equals(errCode)) {
						Log.i(TAG, "终端注册成功!");
					} else {
						Log.i(TAG, "终端注册失败!");
					}
				}
				break;

			case 1:// 用户隐身登录回调
				if (msg.obj instanceof JSONObject) {
					JSONObject json = (JSONObject) msg.obj;
					Log.i(TAG, "用户隐身登录成功!" + json.toString());
					String errCode = JSONUtil.getString(json, "errCode");
					if ("0".equals(errCode)) {
						// Only an errCode of "0" reaches here; both ids are read from the nested
						// "data" object, not from the top-level reply.
						JSONObject dataJson = JSONUtil.getJSONObject(json,
								"data");
						String userId = JSONUtil.getString(dataJson, "userId");
						String schoolId = JSONUtil.getString(dataJson,
								"schoolId");
						PreferenceUtils.putString(
								Constant.PREF_USER_INFO_USERID, userId);
						PreferenceUtils.putString(
								"-1", schoolId);

						Log.i(TAG, "用户隐身登录成功!");
					} else {
						Log.i(TAG, "用户隐身登录失败!");
					}
				}
				break;
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		
		// The old handler must be read before this one is set; reading it afterwards would return
		// this object, and uncaughtException would then call itself.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 异常处理
		Thread.setDefaultUncaughtExceptionHandler(this); // 异常时，由UncaughtExceptionHandler.uncaughtException(Thread,Throwable)方法
															// 来处理未捕抓的异常。

		// 列表和详情页用 ImageLoader.getInstance() 显示图片
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

		// Face text is loaded on its own thread so onCreate does not wait for it.
		new Thread(new Runnable() {
            @Override
            public void run() {
                FaceConversionUtil.getInstace().getFileText(YQBYApplication.this);
            }
        }).start();

		PushManager.startWork(getApplicationContext(),
                0,
				"YOUR_BAIDU_PUSH_API_KEY");
		
		// Must come before appRegister and userSilent, which both send through action; passing
		// this as the listener routes their replies to response().
		action = new YQBYAction(this);

		appRegister();

		userSilent();

	}

	/**
	 * Collects device id, maker, model, screen resolution and OS version, logs each one, and sends
	 * them as the terminal registration; the reply is posted as what 0.
	 */
	private void appRegister() {
		Map<String, String> params = new HashMap<String, String>();
		String deviceId = Device.getDeviceId(getBaseContext());
		String manufacturer = Device.getManufacturer();
		String model = Device.getModel();
		String screen = Device.getScreenResolution(getBaseContext());
		String osVersion = Device.getOSVersion();

		Log.i(TAG, "appRegister-->deviceId:" + deviceId);
		Log.i(TAG, "appRegister-->manufacturer:" + manufacturer);
		Log.i(TAG, "appRegister-->model:" + model);
		Log.i(TAG, "appRegister-->screen:" + screen);
		Log.i(TAG, "appRegister-->osVersion:" + osVersion);
		params.put("deviceId", deviceId);
		params.put("manufacturer", manufacturer);
		params.put("model", model);
		params.put("screen", screen);
		params.put("osVersion", osVersion);

		action.appRegister(params);

	}

	/**
	 * 用户隐身登录，如果没有退出过APP，就隐身登录
	 */
	private void userSilent() {
		// Only the presence of the logout key matters, not its value; once the key exists, later
		// starts skip the silent login.
		if (!PreferenceUtils.containsKey(Constant.PREF_USER_LOGOUT)) {
			Map<String, String> params = new HashMap<String, String>();
			String deviceId = Device.getDeviceId(getBaseContext());
			String mobile = PreferenceUtils
					.getString(Constant.PREF_USER_INFO_USER_PHONE);

			params.put("deviceId", deviceId);
			params.put("mobile", mobile);
			params.put("pushToken",
					PreferenceUtils.getString(Constant.PREF_PUSH_TOKEN_ID));
			action.userSilent(params);
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ActiveAndroid.dispose();
	}

	/**
	 * Releases the HTTP engine and thread pools and finishes activities first, because nothing
	 * runs after killProcess.
	 */
	public void exit() {
		HttpEngine.release();
		ThreadPools.clear();
		finishAllActivity();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void response(int state, Object data, int urlId, int connectionId) {
		// Null data produces no message. Each known URL id maps to a what code, so a reply to
		// url_user_silent is posted as what 1; other ids are ignored.
		if (data != null) {
			Message msg = new Message();
			msg.obj = data;
			switch (urlId) {

			case R.string.url_app_register:
				msg.what = 0;
				handler.sendMessage(msg);
				break;
			case R.string.url_user_silent:
				msg.what = 1;
				handler.sendMessage(msg);
				break;
			case R.string.url_checkUpdate:
				msg.what = MSG_CHECKUPDATE;
				handler.sendMessage(msg);
				break;
			}
			
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// handleException returns false only for a null Throwable, so a real exception always
		// takes the else branch: a 3-second pause, then the process is killed.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(3000);// 这里可根据需求进行修改,比如弹出一些系统错误提示，
									// 让用户再次重启应用
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}

	/**
	 * 自定义的异常可以在这里处理
	 * 
	 * @param ex
	 * @return true 表示用户处理了异常，该异常已经获得解决 false 表示异常还未解决，抛由下一层处理
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		Log.e(TAG, "error : ", ex);
		// Sent by action within this app: BaseControlActivity registers SystemErrBroadcastReceiver
		// at run time, and an explicit broadcast reaches only receivers declared in the manifest.
		Intent intent = new Intent(Constant.INTENT_BROADCAST_SYSTEM_ERR);
		// Confines the broadcast to receivers in this package.
		intent.setPackage(getPackageName());
		sendBroadcast(intent); 
		return true;
	}

}
