/*
 * Fragment version of the loading overlay. onCreate makes a ViewAnimator layout the fragment root,
 * with child 1 showing the loading image and label and child 0 holding the page content. The
 * setContentView overrides replace only child 0, so the root returned by onCreateView stays the
 * animator and the loading side survives content swaps.
 */
package com.synovik.yqby.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.synovik.yqby.R;

@SuppressWarnings("deprecation")
public class BaseLoadingFragment extends BaseFragment {
	private ViewAnimator											vaRoot;
	private ImageView												ivLoading;
	private TextView												tvLoadingLabel;
	private Animation												animation;
	private Handler													handler;

	public BaseLoadingFragment() {
		super();
		handler = new Handler();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This uses BaseFragment's version to make the animator layout the root. The overrides
		// below would touch vaRoot, which is still null at this point.
		super.setContentView(R.layout.base_loading);

		vaRoot = (ViewAnimator) findViewById(R.id.va_root);
		ivLoading = (ImageView) findViewById(R.id.iv_loading);
		tvLoadingLabel = (TextView) findViewById(R.id.tv_loading_label);

	}

	public void showLoadingView(String label) {
		if (animation == null) {
			animation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading);
			ivLoading.setAnimation(animation);
		}

		tvLoadingLabel.setText(label);
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// This runs 150 ms after showLoadingView, on the looper of the thread that
				// constructed the fragment.
				animation.start();
			}
		}, 150);
		if (vaRoot.getDisplayedChild() != 1) {

			vaRoot.setDisplayedChild(1);
		}
	}

	public void dismissLoadingView() {
		if (vaRoot.getDisplayedChild() != 0) {
			vaRoot.setInAnimation(getActivity(), android.R.anim.fade_in);
			vaRoot.setOutAnimation(getActivity(), android.R.anim.fade_out);
			vaRoot.setDisplayedChild(0);
			vaRoot.setInAnimation(null);
			vaRoot.setOutAnimation(null);
		}
		if (animation != null) {
			animation.cancel();
		}
	}

	@Override
	public void setContentView(int vid) {
		// This relies on the layout having a child at index 0. The new view is inserted at that
		// same index, so the loading child keeps index 1.
		vaRoot.removeViewAt(0);
		vaRoot.addView(View.inflate(getActivity(), vid, null), 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view) {
		vaRoot.removeViewAt(0);
		vaRoot.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
