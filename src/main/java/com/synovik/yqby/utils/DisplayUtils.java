/*
 * Converts sizes to pixels using the default display's metrics, which are fetched afresh through
 * WindowManager on each call.
 */
package com.synovik.yqby.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

public class DisplayUtils {
	
	public static int dip2pixel(Context context, int dipValue){
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// 得到了屏幕的密度value
		float pix = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, dm);
		// The cast truncates toward zero, so 10 dip gives 15 at density 1.5, while at density 1.33
		// it gives 13.3 and returns 13.
		return (int) pix;
	}

	/**
	 * Converts size in the given TypedValue unit. Returns the float without rounding, unlike
	 * dip2pixel.
	 */
	public static float applyDimension(Context context, int unit, float size) {

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// 得到了屏幕的密度value
		return TypedValue.applyDimension(unit, size, dm);
	}
}
