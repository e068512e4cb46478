/*
 * Lets a logged-in user raise the reward on a task by a whole amount and send the raise to the
 * server. On start it requests the available balance and shows the task's current fee cut to its
 * integer part. Each edit of the amount field recomputes the displayed total as fee plus raise.
 * Submitting compares the raise with the balance: a shortfall opens a recharge dialog, otherwise
 * raiseBonus is called. Server replies come through response, which closes the loading dialog and
 * passes successes to the handler, which shows the balance or closes the screen after a successful
 * raise.
 */
package com.synovik.yqby.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.synovik.yqby.dialog.ConfirmDialog;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.Utils;

import java.util.regex.Pattern;

/**
 * 我要加价
 * 
 */
public class IncreaseFareActivity extends BaseLoginedActivity implements
		View.OnClickListener,YQBYHttpResponseListener {

	private EditText etIncreaseFare;// 加价金额
	private TextView tvBalance;// 余额
	private TextView tvPayTotalAmount;// 打赏总金额
	/**
	 * Integer part of the task fee as a string, set in initData and parsed by modifyTaskFee on
	 * every edit.
	 */
	String taskFee = null;
	/**
	 * Null until the balance reply arrives; submitRaiseBonus later cuts it in place to its integer
	 * part.
	 */
	String availableBalance = null;

	private Button btnIncreaseFare;// 加价

	/**
	 * Message codes that response uses to tell the handler which request succeeded.
	 */
	private static final int MSG_GETBALANCE_SUCCESS = 0;
	private static final int MSG_RAISEBONUS_SUCCESS = 1;

	private YQBYAction mAction = new YQBYAction(this);

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			modifyTaskFee();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Created on the thread that builds the activity, so handleMessage updates the views there,
	 * whatever thread calls response.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_GETBALANCE_SUCCESS:
				// Stored as the reply's string form, for example "35.80"; the decimal part is
				// removed only on submit.
				availableBalance = msg.obj.toString();
				tvBalance.setText("余额" + availableBalance + "元");
				break;
			case MSG_RAISEBONUS_SUCCESS:
				Toast.makeText(getBaseContext(), "加价成功", Toast.LENGTH_SHORT).show();
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_increase_fare);
		setLeftBtnFinish();
		setTitle("加价");
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the amount field regains focus and the keyboard reopens after
		// returning from recharge.
		etIncreaseFare.requestFocus();
		Utils.openKeyboard(etIncreaseFare);
	}

	@Override
	public void initView() {
		super.initView();
		etIncreaseFare = (EditText) findViewById(R.id.et_increase_fare);
		tvBalance = (TextView) findViewById(R.id.tv_balance_increase_fare);
		tvPayTotalAmount = (TextView) findViewById(R.id.tv_pay_total_amount);
		btnIncreaseFare = (Button) findViewById(R.id.btn_increase_fare);
	}

	private void initData() {
		// Until the balance response arrives, availableBalance stays null and the raise is not sent.
		mAction.getAvailableBalance();

		btnIncreaseFare.setOnClickListener(this);

		// 总打赏金额
		taskFee = getNum(getIntent().getStringExtra("taskFee"));
		// Keeps the text before the first '.', so "20.00" becomes "20"; a fee with no '.' gives
		// index -1 and the substring throws.
		taskFee = taskFee.substring(0, taskFee.indexOf("."));
		tvPayTotalAmount.setText("总打赏金额" + taskFee + "元");
		// Registered after taskFee is set, because every text change parses taskFee.
		etIncreaseFare.addTextChangedListener(textWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_increase_fare:
			submitRaiseBonus();
			break;

		default:
			break;
		}
	}

	/**
	 * 请求回调，交给handler处理
	 */
	@Override
	public void response(int urlId, int errCode, Object resultData) {
		// The loading dialog is closed for every response, whatever its urlId. Only errCode 0 is
		// acted on; any other code shows the business error and leaves the screen open.
		AlertUtils.dismissLoadingDialog();
		Message message = null;
		if (errCode != SUCCESS) {
			AlertUtils.alertBusinessError(getBaseContext());
			return;
		}
		switch (urlId) {
		// Requests are identified by string resource ids; each success is forwarded with its
		// matching message code.
		case R.string.url_financeBalance:
			message = new Message();
			message.obj = resultData;
			message.what = MSG_GETBALANCE_SUCCESS;
			handler.sendMessage(message);
			break;
		case R.string.url_taskraiseBonus:
			message = new Message();
			message.obj = resultData;
			message.what = MSG_RAISEBONUS_SUCCESS;
			handler.sendMessage(message);
			break;
		default:
			break;
		}
	}

	/**
	 * 加价业务处理
	 */
	private void submitRaiseBonus() {
		String taskId = getIntent().getStringExtra("taskId");
		String delta = etIncreaseFare.getText().toString();// 加价金额
		// 未输入加价金额或余额还没取到时不提交
		if (delta.isEmpty() || availableBalance == null) {
			return;
		}

		// Example: "35.80" becomes "35". The value is stored back, so later submits reuse the cut
		// value.
		if (availableBalance.indexOf(".") != -1) {
			availableBalance = availableBalance.substring(0, availableBalance.indexOf("."));
		}

		// Both sides are parsed as int, so the raise must be whole digits. With balance 35, a
		// raise of 40 opens the recharge dialog and 30 is submitted.
		if (Integer.parseInt(availableBalance) < Integer.parseInt(delta)) {
			ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(this);
			dialog.setTitle("充值");
			// The button labelled cancel only dismisses the dialog; the one labelled recharge
			// opens RechargeActivity.
			dialog.setMessage("余额不足，是否需要充值？")
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
			dialog.setNegativeButton("充值",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startRechargeActivity();
						}
					});
			dialog.show();
		} else {
			// The outcome arrives in response under url_taskraiseBonus; on success the handler
			// shows a toast and finishes.
			mAction.raiseBonus(taskId, delta);
		}
	}

	/**
	 * 跳转到充值界面
	 */
	private void startRechargeActivity() {
		Intent intentRecharge = new Intent(this, RechargeActivity.class);
		startActivity(intentRecharge);
	}

	/**
	 * 打赏金额动态变化
	 */
	private void modifyTaskFee() {
		// An empty field counts as 0: with fee 20, typing "15" shows 35, and clearing the field
		// shows 20 again.
		tvPayTotalAmount.setText(null);
		String increaseFee = etIncreaseFare.getText().toString();// 加价金额
		if (increaseFee.isEmpty()) {
			increaseFee = "0";
		}
		int payTotalAmount = Integer.parseInt(taskFee)
				+ Integer.parseInt(increaseFee);
		tvPayTotalAmount.setText("总打赏金额" + payTotalAmount + "元");
	}

	/**
	 * 提取字符串中的正数
	 */
	private String getNum(String str) {
		// The class keeps digits, '/' and '.' and deletes every other character.
		Pattern pattern = Pattern.compile("[^0-9/.]");
		return pattern.matcher(str).replaceAll("");
	}

	/**
	 * 显示或隐藏软键盘
	 */
	private void showOrHideInput(Boolean flag) {
		InputMethodManager im  = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// true shows the keyboard for the amount field; false hides it using the focused view's
		// window token.
		if (flag) {
			im.showSoftInput(etIncreaseFare, 0);
		} else {
			im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
