/*
 * Lets a logged-in user choose boy or girl by tapping one of two images, then submit the choice.
 * Tapping only swaps the two images and sets sexCode; the submit button sends sexCode to the
 * server. A successful reply is passed to the handler, which shows a toast and closes the screen.
 */
package com.synovik.yqby.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.synovik.yqby.utils.AlertUtils;

public class SelectSexActivity extends BaseLoginedActivity implements View.OnClickListener, YQBYHttpResponseListener {
	private static final int MSG_WHAT_SUBMIT_SEX_SUCCESS = 1;
	private ImageView ivBoy;
	private ImageView ivGirl;
	private Button btnSubmitSex;
	/**
	 * Starts as "2", the value choiceGirl sets, so submitting without tapping either image sends
	 * that code; choiceBoy sets "1".
	 */
	String sexCode = "2";

	private YQBYAction mAction = new YQBYAction(this);

	/**
	 * The toast and finish are posted here so they run on the main thread, whatever thread
	 * delivers the reply.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WHAT_SUBMIT_SEX_SUCCESS:
				Toast.makeText(getBaseContext(), "性别填写成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_sex);
		setLeftBtnFinish();
		setTitle("性别");
		initView();
		initData();
	}

	@Override
	public void initView() {
		super.initView();
		ivBoy = (ImageView) findViewById(R.id.boy_choice);
		ivGirl = (ImageView) findViewById(R.id.girl_choice);
		btnSubmitSex = (Button) findViewById(R.id.btn_submit_sex);
	}

	private void initData() {
		ivBoy.setOnClickListener(this);
		ivGirl.setOnClickListener(this);
		btnSubmitSex.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.girl_choice: {
			choiceGirl();
		}
			break;
		case R.id.boy_choice: {
			choiceBoy();
		}
			break;
		case R.id.btn_submit_sex: {
			submitSex();
		}
			break;
		}
	}

	@Override
	public void response(int urlId, int errCode, Object obj) {
		// The loading dialog is hidden for every outcome, but only SUCCESS has a case, so a
		// failure leaves the screen open with no message.
		AlertUtils.dismissLoadingDialog();
		switch (errCode) {
		case SUCCESS: {// 成功
			handler.sendEmptyMessage(MSG_WHAT_SUBMIT_SEX_SUCCESS);
		}
			break;
		}
	}

	private void choiceBoy() {
		// Both images are set on every tap, so exactly one ever appears selected.
		ivBoy.setImageResource(R.drawable.boy_choice);
		ivGirl.setImageResource(R.drawable.girl_unchoice);
		sexCode = "1";
	}

	private void choiceGirl() {
		ivBoy.setImageResource(R.drawable.boy_unchoice);
		ivGirl.setImageResource(R.drawable.girl_choice);
		sexCode = "2";
		
	}

	private void submitSex() {
		mAction.submitSex(sexCode);
	}
}
