/*
 * Lets a logged-in user rate a task with one of five face buttons and a text comment, then sends
 * the rating to the server. bindView connects the five rate buttons and the submit button to
 * onClick, then preselects the fifth rating. clickRateBtn records the chosen index and swaps the
 * icons. On submit, the task and target ids come from the starting intent, the user id comes from
 * preferences, and YQBYAction.comment is called. On success, response hands off to the handler,
 * which shows a toast and closes the screen.
 */
package com.synovik.yqby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.Constant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentActivity extends BaseLoginedActivity implements View.OnClickListener{
	private EditText etContent;
	private Button btnComment;
	private List<ImageButton> btnRateList = new ArrayList<ImageButton>();
	/**
	 * Rating values parallel to the button arrays: index i of btnRateIds, pngUnSelectRes and
	 * pngSelectRes all belong to rating rate[i].
	 */
	private int[] rate = new int[] { 1, 2, 3, 4, 5 };
	private int[] btnRateIds = new int[] { R.id.ib_cm1, R.id.ib_cm2, R.id.ib_cm3, R.id.ib_cm4, R.id.ib_cm5 };
	private int[] pngUnSelectRes = new int[] { R.drawable.ic_cm_1, R.drawable.ic_cm_2, R.drawable.ic_cm_3, R.drawable.ic_cm_4, R.drawable.ic_cm_5 };
	private int[] pngSelectRes = new int[] { R.drawable.ic_cm_1_on, R.drawable.ic_cm_2_on, R.drawable.ic_cm_3_on, R.drawable.ic_cm_4_on, R.drawable.ic_cm_5_on };
	private int[] strRateContentToWorker = new int[]{R.string.rate_content_owner_1,R.string.rate_content_owner_2,R.string.rate_content_owner_3,R.string.rate_content_owner_4,R.string.rate_content_owner_5};
	private int[] strRateContentToOwner = new int[]{R.string.rate_content_1,R.string.rate_content_2,R.string.rate_content_3,R.string.rate_content_4,R.string.rate_content_5};
	private boolean toOwner;
	/**
	 * Index of the selected rate button, kept within 0..4 by clickRateBtn; on submit it picks the
	 * value from rate.
	 */
	private int btnRateIdIndex = 0;
	private final int MSG_COMMENT_SAVED = 1;
	private YQBYAction mAction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commoent);
		mAction = new YQBYAction(this);
		// Read from the starting intent; false when the extra is absent.
		toOwner = getIntent().getBooleanExtra(Constant.INTENT_EXTRA_KEY_COMMENTE_TOOWNER, false);
		bindView();
		setLeftBtnFinish();
		setTitle("评价");
	}

	private void bindView() {
		etContent = (EditText) findViewById(R.id.et_comment_content);
		btnComment = (Button) findViewById(R.id.btn_comment);
		btnComment.setOnClickListener(this);
		for (int i = 0; i < btnRateIds.length; i++) {
			ImageButton btn = (ImageButton) findViewById(btnRateIds[i]);
			btn.setOnClickListener(this);
			btnRateList.add(btn);
		}
		// Simulates a tap on the fifth button, so the screen opens with index 4 (rating 5) already
		// selected and its icon highlighted.
		btnRateList.get(4).callOnClick();
	}

	@Override
	public void response(int urlId, int errCode, Object data) {
		AlertUtils.dismissLoadingDialog();
		if(data instanceof JSONObject){
			Log.i("YQBY", data.toString());
		}else{
			Log.i("YQBY", String.valueOf(data));
		}
		if(errCode == SUCCESS){
			// Posted through the handler so the toast and finish run on the main thread that
			// created it.
			handler.sendEmptyMessage(MSG_COMMENT_SAVED);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_cm1:
			clickRateBtn(0);
			break;
		case R.id.ib_cm2:
			clickRateBtn(1);
			break;
		case R.id.ib_cm3:
			clickRateBtn(2);
			break;
		case R.id.ib_cm4:
			clickRateBtn(3);
			break;
		case R.id.ib_cm5:
			clickRateBtn(4);
			break;
		case R.id.btn_comment:{
			String content = etContent.getEditableText().toString();
			// isEmpty rejects only null or zero-length text, so whitespace-only content is still
			// sent.
			if(TextUtils.isEmpty(content)){
				Toast.makeText(this, "评价内容不能为空哦！", Toast.LENGTH_SHORT).show();
				etContent.requestFocus();
			}else{
				AlertUtils.showLoadingDialog(this, "");
				Intent it = getIntent();
				String taskId = it.getStringExtra(Constant.INTENT_EXTRA_KEY_TASK_ID);
				String toId = it.getStringExtra(Constant.INTENT_EXTRA_KEY_COMMENTE_TOID);
				String userId = PreferenceUtils.getString(Constant.PREF_USER_INFO_USERID);
				// Maps the selected index to its value: tapping ib_cm3 calls clickRateBtn(2), so
				// rating is rate[2], sent as "3".
				String rating = String.valueOf(rate[btnRateIdIndex]);
				mAction.comment(taskId, userId, toId, rating, content);
			}
			break;
		}
		}
	}

	/**
	 * Stores the index and redraws all five buttons, giving the chosen one its selected icon and
	 * every other its unselected icon.
	 */
	private void clickRateBtn(int index) {
		btnRateIdIndex = index;
		for (int i = 0; i < btnRateList.size(); i++) {
			ImageButton btn = btnRateList.get(i);
			if (index != i) {
				btn.setImageDrawable(getResources().getDrawable(
						pngUnSelectRes[i]));
			} else {
				btn.setImageDrawable(getResources().getDrawable(pngSelectRes[i]));
			}

		}
	}
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COMMENT_SAVED:{
				Toast.makeText(CommentActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
				finish();
			break;
			}
			default:
				break;
			}
		}
	};
}
