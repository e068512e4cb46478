/*
 * Shows a picker of four task types plus a close button and a blank backdrop. Each type button
 * starts PublishTaskActivity with the chosen Constant type code in the TASK_TYPE extra, while the
 * close button and the backdrop both call clickCloseBtn on the host activity. Views are looked up
 * in onCreateView and listeners attached in onActivityCreated, which Android runs afterwards, so
 * the fields are set by then.
 */
package com.synovik.yqby.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.synovik.yqby.R;
import com.synovik.yqby.activity.PublishTaskActivity;
import com.synovik.yqby.base.BaseFragment;
import com.synovik.yqby.utils.Constant;

public class TaskTypeFragment extends BaseFragment implements View.OnClickListener {

	private ImageButton ib_express;
	private ImageButton ib_food;
	private ImageButton ib_shopping;
	private ImageButton ib_x;
	private ImageButton ib_close;
	private View blankView;

	/**
	 * Set from the host activity in onAttach; the host must implement this interface.
	 */
	private OnCloseBtnClickListener closeListener;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_task_type, container, false);
		initView(view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Depends on initView having filled every field during onCreateView.
		ib_express.setOnClickListener(this);
		ib_food.setOnClickListener(this);
		ib_shopping.setOnClickListener(this);
		ib_x.setOnClickListener(this);
		ib_close.setOnClickListener(this);
		blankView.setOnClickListener(this);
	}

	public void initView(View view) {
		ib_express = (ImageButton) view.findViewById(R.id.ib_express);
		ib_food = (ImageButton) view.findViewById(R.id.ib_food);
		ib_shopping = (ImageButton) view.findViewById(R.id.ib_shopping);
		ib_x = (ImageButton) view.findViewById(R.id.ib_x);
		ib_close = (ImageButton) view.findViewById(R.id.ib_type_close);
		blankView = view.findViewById(R.id.blankview);
	}




	/**
	 * The application context names the target class, and the type code travels as an int extra
	 * under Constant.TASK_TYPE.
	 */
	private void beginPublishTask(int type) {
		Intent it = new Intent();
		it.setClass(getActivity().getApplicationContext(),
				PublishTaskActivity.class);
		it.putExtra(Constant.TASK_TYPE, type);
		startActivity(it);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_express:
			beginPublishTask(Constant.TASK_TYPE_EXPRESS);

			break;
		case R.id.ib_food:
			beginPublishTask(Constant.TASK_TYPE_FOOD);
			break;
		case R.id.ib_shopping:

			beginPublishTask(Constant.TASK_TYPE_SHOPING);
			break;
		case R.id.ib_x:
			beginPublishTask(Constant.TASK_TYPE_X);
			break;
		// The close button and the blank area share one path, so tapping outside the buttons calls
		// the same close callback.
		case R.id.ib_type_close:
		case R.id.blankview:
			closeListener.clickCloseBtn();
			
			break;
		// Other ids do nothing.
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException unless the host implements OnCloseBtnClickListener.
		closeListener = (OnCloseBtnClickListener) activity;
	}

	/**
	 * Implemented by the host activity to react when the close button or the backdrop is tapped.
	 */
	public interface OnCloseBtnClickListener{
		public void clickCloseBtn();
	}
}
