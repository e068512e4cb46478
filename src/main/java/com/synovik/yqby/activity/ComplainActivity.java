/*
 * Lets a logged-in user file a complaint about a task by picking one of four reasons and, where
 * needed, typing text. Tapping a reason row resets all four check icons, marks the tapped one and
 * stores its category. Only the fourth reason shows the keyboard and requires text. The submit
 * button calls YQBYAction.submitComplain with the task id from the intent. On success, response
 * posts to mHandler, which replaces the layout with a thank-you page whose button closes the
 * screen.
 */
package com.synovik.yqby.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.Constant;

public class ComplainActivity extends BaseLoginedActivity implements
		View.OnClickListener {

	private View rlComplain_1, rlComplain_2, rlComplain_3, rlComplain_4;
	private Button btnSubmit;
	private EditText etComplain;
	/**
	 * Category sent with the complaint, "1" to "4" by row; it starts at "1", so submitting without
	 * tapping a row sends the first reason.
	 */
	private String category = "1";
	private static final int MSG_WHAT_COMPLAIN_SUCCESS = 1;
	private YQBYAction mAction = new YQBYAction(this);

	/**
	 * Check icon ids in row order: rl_1 uses image1, through rl_4, which uses image4.
	 */
	int[] imageIds = { R.id.image1, R.id.image2, R.id.image3, R.id.image4 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);
		setTitle("投诉");
		setLeftBtnFinish();
		initView();
		initData();
	}

	@Override
	public void initView() {
		super.initView();
		rlComplain_1 = findViewById(R.id.rl_1);
		rlComplain_2 = findViewById(R.id.rl_2);
		rlComplain_3 = findViewById(R.id.rl_3);
		rlComplain_4 = findViewById(R.id.rl_4);
		btnSubmit = (Button) findViewById(R.id.btn_complain_submit);
		etComplain = (EditText) findViewById(R.id.edit_complain);
	}

	private void initData() {
		rlComplain_1.setOnClickListener(this);
		rlComplain_2.setOnClickListener(this);
		rlComplain_3.setOnClickListener(this);
		rlComplain_4.setOnClickListener(this);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitComplain();
			}
		});
	}


	@Override
	public void response(int urlId, int errCode, Object data) {
		AlertUtils.dismissLoadingDialog();
		switch (errCode) {
		case SUCCESS:
			mHandler.sendEmptyMessage(MSG_WHAT_COMPLAIN_SUCCESS);	
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Every click first clears all icons and hides the keyboard, so only the matching case
		// below turns one icon back on.
		setOff();
		showOrHideInput(false);
		switch (v.getId()) {
		case R.id.rl_1:
			setOn(imageIds[0]);
			category = "1";
			break;

		case R.id.rl_2:
			setOn(imageIds[1]);
			category = "2";
			break;
		case R.id.rl_3:
			setOn(imageIds[2]);
			category = "3";
			break;
		case R.id.rl_4:
			setOn(imageIds[3]);
			category = "4";
			// Only the fourth reason takes free text, so the keyboard is raised for it.
			showOrHideInput(true);
			break;

		default:
			break;
		}

	}

	private void submitComplain() {
		String taskId = getIntent().getStringExtra(
				Constant.INTENT_EXTRA_KEY_TASK_ID);
		String content = etComplain.getText().toString();
		// Text is required only for category "4"; for "1" to "3" an empty content string is sent.
		if ("4".equals(category) && TextUtils.isEmpty(content)) {
			Toast.makeText(getBaseContext(), "您有何冤情呢?", Toast.LENGTH_SHORT).show();
			showOrHideInput(true);
		} else {

			mAction.submitComplain(taskId, category, content);
			AlertUtils.showLoadingDialog(this, "");
		}

	}

	/**
	 * 所有框恢复off状态
	 * **/
	private void setOff() {
		for (int i = 0; i < imageIds.length; i++) {
			((ImageView) findViewById(imageIds[i]))
					.setImageResource(R.drawable.icon_complain_off);
		}
	}

	/**
	 * 设置某个id为on状态
	 * */
	private void setOn(int id) {
		((ImageView) findViewById(id))
				.setImageResource(R.drawable.icon_complain_on);
	}

	/***
	 * 显示/隐藏 输入法
	 */
	private void showOrHideInput(Boolean flag) {
		InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (flag)
			im.showSoftInput(etComplain, 0);
		else {
			// Hiding needs a window token; with no focused view the call is skipped.
			View focus = getCurrentFocus();
			if (focus != null)
				im.hideSoftInputFromWindow(focus
						.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_COMPLAIN_SUCCESS:
				handleSuccess();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Swaps the content view in place instead of opening a new screen; the new button just
	 * finishes the activity.
	 */
	private void handleSuccess() {
		setContentView(R.layout.activity_complain_success);
		setTitle("感谢支持");
		findViewById(R.id.btn_complain_success).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

}
