/*
 * A ViewPager that catches IllegalArgumentException from the base onInterceptTouchEvent. It logs
 * the exception and reports the event as not intercepted, so the gesture stays with the child view
 * instead of ending the app.
 */
package com.synovik.yqby.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager：缩放手势下 onInterceptTouchEvent 会抛 IllegalArgumentException，这里吞掉
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}
}
