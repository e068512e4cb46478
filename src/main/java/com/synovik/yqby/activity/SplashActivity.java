/*
 * Startup screen that first asks the server whether a newer version exists, then goes to the guide
 * screen on first run or to the home screen otherwise. The check reply reaches response, goes to
 * mHandler as MSG_CHECKUPDATE, and is parsed into an UpdateInfo whose flag decides whether to
 * continue, offer an optional update or require one. Every path that skips the update calls init,
 * which reads the first-run flag and schedules a delayed jump. An accepted update downloads the
 * package through UpdatingDialog, hands it to the installer and exits the app.
 */
package com.synovik.yqby.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.synovik.yqby.R;
import com.synovik.yqby.YQBYApplication;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseControlActivity;
import com.synovik.yqby.dialog.ConfirmDialog;
import com.synovik.yqby.dialog.UpdatingDialog;
import com.synovik.yqby.model.UpdateInfo;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.Constant;

import java.io.File;

import org.json.JSONObject;

/**
 * SplashActivity 加载页，启动时检查更新，然后进入引导页或首页
 */
public class SplashActivity extends BaseControlActivity implements YQBYHttpResponseListener {
	/**
	 * Three codes for one handler: two delayed navigation targets and the update-check reply.
	 */
	private static final int MSG_CHECKUPDATE = 1002;
	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;
	// 延迟3秒
	private static final long SPLASH_DELAY_MILLIS = 3000;

	/**
	 * Preference file that holds the first-run flag read by init.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private YQBYAction action;

	/**
	 * 判断是不是首次进入
	 */
	boolean isFirstIn = false;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();
				break;
			case GO_GUIDE:
				goGuide();
				break;
			case MSG_CHECKUPDATE:
				// 检查更新的数据返回后在此处理
				JSONObject jo = (JSONObject) msg.obj;
				Log.i("YQBY", jo.toString());
				// Compared with SUCCESS; any other errCode shows an error and still continues to
				// init, so startup is not blocked.
				int errCode = JSONUtil.getInt(jo, "errCode");
				switch (errCode) {
				case SUCCESS:
					UpdateInfo v = UpdateInfo.createFromJSONObject(JSONUtil.getJSONObject(jo, "data"));
					handleVersionInfo(v);
					break;
				default:
					AlertUtils.alertBusinessError(getBaseContext());
					init();
					break;
				}
				super.handleMessage(msg);
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash);
		action = new YQBYAction(this);
		// run() is called directly, so the check starts at once on the main thread; no separate
		// thread is created.
		new Runnable() {

			@Override
			public void run() {
				action.checkUpdate(SplashActivity.this);
			}
		}.run();
	}

	/**
	 * 初始化要做的工作
	 */
	private void init() {
		// 读取SharedPreferences中需要的数据
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);

		// 获取相应的值
		isFirstIn = preferences.getBoolean(Constant.IS_FIRST_IN, true);

		// 如果是第一次运行则跳转到引导界面，否则跳转到主界面
		if (!isFirstIn) {
			// 3秒后执行跳转到首页
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			// A missing flag defaults to true, so a fresh install goes to the guide; both branches
			// wait SPLASH_DELAY_MILLIS, 3000 ms, before navigating.
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
	}

	private void goHome() {
		Intent intent = new Intent(SplashActivity.this, SquareActivity.class);
		startActivity(intent);
		// finish removes the splash from the back stack, so back never returns here; goGuide does
		// the same.
		finish();
	}

	private void goGuide() {
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		finish();
	}

	protected void onDestroy() {
		// Hides any loading dialog still showing when the splash goes away.
		AlertUtils.dismissLoadingDialog();
		super.onDestroy();
	}

	@Override
	public void response(int code, Object obj, int urlId, int tag) {
		// Code 0 means the request completed; any other code shows an error and falls back to
		// normal startup through init.
		switch (code) {

		case 0:
			Message msg = new Message();
			msg.obj = obj;
			// Only the update-check URL is routed; other replies with code 0 are ignored.
			switch (urlId) {
			case R.string.url_checkUpdate:
				msg.what = MSG_CHECKUPDATE;
				mHandler.sendMessage(msg);
				break;
			}
			break;
		default:
			AlertUtils.alertBusinessError(this.getBaseContext());
			init();
			break;
		}
	}

	private void handleVersionInfo(final UpdateInfo v) {
		Log.i("YQBY", v.toString());
		// Flag 0 means no update, so startup continues. Flag 2 is optional: the dialog offers "not
		// now", which continues through init, or "update now". Flag 1 is forced: only "update now"
		// is offered.
		switch (v.flag) {
		case 0:
			init();
			break;
		case 2:
			new ConfirmDialog.Builder(this).setTitle("版本更新").setMessage("U帮有新版本啦，升个级呗！").setPositiveButton("暂不升级", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					init();
				}
			}).setNegativeButton("立即升级", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					beginUpdage(v);
				}
			}).show();
			break;
		case 1:
			new ConfirmDialog.Builder(this).setTitle("版本更新").setMessage("U帮有新版本啦，升个级呗！").setNegativeButton("立即升级", new android.content.DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					beginUpdage(v);
				}
			}).show();
			break;
		}
	}

	private void beginUpdage(UpdateInfo v) {
		// The dialog downloads the package described by v; cancel, error and completion all end
		// with the app exiting.
		UpdatingDialog mUpdatingDialog = new UpdatingDialog(SplashActivity.this, v);
		mUpdatingDialog.setOnCancelUpdateClickListener(new UpdatingDialog.OnCancelUpdateClickListener() {

			@Override
			public void onCancelUpdateClick(String apkurl) {
				((YQBYApplication) YQBYApplication.getInstance()).exit();
			}
		});
		mUpdatingDialog.setOnUpdateCompleteListener(new UpdatingDialog.OnUpdateCompleteListener() {

			@Override
			public void onUpdateComplete(String apkurl, File package_file) {
				// The finished file is opened with the APK MIME type so the system installer takes
				// over, and then the app exits.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(package_file), "application/vnd.android.package-archive");
				SplashActivity.this.startActivity(intent);
				((YQBYApplication) YQBYApplication.getInstance()).exit();
			}
		});
		mUpdatingDialog.setOnUpdateErrorListener(new UpdatingDialog.OnUpdateErrorListener() {

			@Override
			public void OnUpdateError(String apkurl, File package_file) {
				((YQBYApplication) YQBYApplication.getInstance()).exit();
			}
		});
		mUpdatingDialog.show();
		mUpdatingDialog.startUpdate();
	}

}
