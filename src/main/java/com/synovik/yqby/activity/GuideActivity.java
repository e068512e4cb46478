/*
 * Shows three swipeable introduction pages with a row of indicator dots. The button on the last
 * page stores a flag saying the guide has been seen and opens SquareActivity. onCreate inflates
 * the pages, hands them to ViewPagerAdapter and registers this activity as the page listener.
 * onPageSelected keeps the dots in step with the page on screen. goHome writes
 * Constant.IS_FIRST_IN as false in the "first_pref" preferences, so the flag records that the
 * guide was completed.
 */
package com.synovik.yqby.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.synovik.yqby.R;
import com.synovik.yqby.adapter.ViewPagerAdapter;
import com.synovik.yqby.base.BaseControlActivity;
import com.synovik.yqby.utils.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * GuideActivity 引导页，首次进入时显示，最后一页点"立即体验"进入首页
 */
public class GuideActivity extends BaseControlActivity implements ViewPager.OnPageChangeListener {

	// 与 SplashActivity 读取的文件一致
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	/**
	 * One child per indicator dot; onPageSelected matches children to pages by index.
	 */
	private LinearLayout llDots;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);

		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.what_new_one, null));
		views.add(inflater.inflate(R.layout.what_new_two, null));
		// The last page is kept in its own variable so that its start button can be wired before
		// the page joins the list.
		View lastView = inflater.inflate(R.layout.what_new_three, null);
		lastView.findViewById(R.id.iv_start_app).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		views.add(lastView);

		ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
		vp.setAdapter(new ViewPagerAdapter(views));
		vp.setOnPageChangeListener(this);
		llDots = (LinearLayout) findViewById(R.id.ll);
		// ViewPager does not report the initial page, so this call marks dot 0 as current up
		// front; without it no dot is dark until the first swipe.
		onPageSelected(0);
	}

	/**
	 * 记下已看过引导页，进入首页
	 */
	private void goHome() {
		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// commit writes synchronously, so the flag is stored before the next screen starts.
		preferences.edit().putBoolean(Constant.IS_FIRST_IN, false).commit();
		startActivity(new Intent(GuideActivity.this, SquareActivity.class));
		// finish takes the guide off the back stack, so Back from the home screen does not return
		// here.
		finish();
	}

	@Override
	public void onPageSelected(int position) {
		// 当前页的点 enabled=false，显示深色
		for (int i = 0; i < llDots.getChildCount(); i++) {
			// With three dots and position 1, dots 0 and 2 stay enabled and dot 1 is disabled.
			llDots.getChildAt(i).setEnabled(i != position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
