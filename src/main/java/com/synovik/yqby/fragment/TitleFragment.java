/*
 * Title bar with a publish button and a "me" button. Both clicks are forwarded to the host
 * activity, which onAttach casts to OnPublishBtnClickListener and to OnMeBtnClickListener, so the
 * host must implement both interfaces.
 */
package com.synovik.yqby.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.synovik.yqby.OnPublishBtnClickListener;
import com.synovik.yqby.R;
import com.synovik.yqby.base.BaseFragment;

public class TitleFragment extends BaseFragment implements View.OnClickListener {

	private Button btnPublish;
	private OnPublishBtnClickListener pubListener;
	private ImageButton ib_me;
	private OnMeBtnClickListener meListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_title, container);
		initView(view);
		return view;
	}

	private void initView(View view) {
		btnPublish = (Button) view.findViewById(R.id.ib_title_publish);
		// Both buttons share this fragment's onClick, which tells them apart by view id.
		btnPublish.setOnClickListener(this);
		ib_me = (ImageButton) view.findViewById(R.id.ib_title_me);
		ib_me.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		pubListener = (OnPublishBtnClickListener) activity;
		// Each cast throws ClassCastException if the host activity lacks that interface.
		meListener = (OnMeBtnClickListener) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_title_me:
			meListener.onMeBtnClick();
			break;
		case R.id.ib_title_publish:
			// 发布页面
			pubListener.onPublishBtnClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Implemented by the host activity to react to the "me" button; onClick calls it.
	 */
	public interface OnMeBtnClickListener {
		public void onMeBtnClick();
	}
}
