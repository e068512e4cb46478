/*
 * Activity base that puts a loading screen and the page content in one ViewAnimator: child 1 shows
 * the loading image and label, and child 0 shows the page. Every setContentView variant is
 * redirected into the content frame, so subclasses fill the page while showLoadingView and
 * dismissLoadingView flip between the two children. The spinner animation is loaded on the first
 * show and reused after that.
 */
package com.synovik.yqby.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.synovik.yqby.R;

public class BaseLoadingActivity extends BaseTitleActivity {
	private FrameLayout												frContent;
	private ViewAnimator											vaRoot;
	private ImageView												ivLoading;
	private TextView												tvLoadingLabel;
	private Animation												animation;
	private Handler													handler;

	public BaseLoadingActivity() {
		super();
		handler = new Handler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This calls the superclass version because this class's own setContentView writes into
		// frContent, which stays null until this layout is inflated.
		super.setContentView(R.layout.activity_base_loading);

		vaRoot = (ViewAnimator) findViewById(R.id.va_root);
		frContent = (FrameLayout) findViewById(R.id.fr_contont_container2);
		ivLoading = (ImageView) findViewById(R.id.iv_loading);
		tvLoadingLabel = (TextView) findViewById(R.id.tv_loading_label);

	}

	public void showLoadingView(String label) {
		if (animation == null) {
			animation = AnimationUtils.loadAnimation(this, R.anim.loading);
			ivLoading.setAnimation(animation);
		}
		tvLoadingLabel.setText(label);
		// The start runs 100 ms later rather than at once. The Handler was created in the
		// constructor, so the runnable runs on that thread's looper.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				animation.start();
			}
		}, 100);
		if (vaRoot.getDisplayedChild() != 1) {
			vaRoot.setDisplayedChild(1);
		}
	}

	public void dismissLoadingView() {
		if (vaRoot.getDisplayedChild() != 0) {
			vaRoot.setInAnimation(this, android.R.anim.fade_in);
			vaRoot.setOutAnimation(this, android.R.anim.fade_out);
			vaRoot.setDisplayedChild(0);
			// The animations are cleared right after the switch, so the next showLoadingView flips
			// to child 1 without a fade.
			vaRoot.setInAnimation(null);
			vaRoot.setOutAnimation(null);
		}
		if (animation != null) {
			animation.cancel();
		}
	}

	@Override
	public void setContentView(int vid) {
		// Any earlier content is removed first, so the frame only ever holds one content view,
		// sized to fill it.
		frContent.removeAllViews();
		frContent.addView(View.inflate(this, vid, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view) {
		frContent.removeAllViews();
		frContent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		frContent.removeAllViews();
		frContent.addView(view, params);
	}
}
