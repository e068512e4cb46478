// Stand-in for the com.eryiche.frame framework library (served nowhere): device information.
package com.eryiche.frame.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.UUID;

public class Device {

	private static final String PREFS = "eryiche_device";
	private static final String KEY_DEVICE_ID = "device_id";

	/** 安装后第一次生成的32位十六进制ID，存在自己的SharedPreferences里(不受PreferenceUtils.clear影响) */
	public static synchronized String getDeviceId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_DEVICE_ID, id).commit();
		}
		return id;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/** "宽x高" 像素 */
	public static String getScreenResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
