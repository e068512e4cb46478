/*
 * Collects a cash-out request: amount, account and real name are checked for emptiness, then
 * passed to YQBYAction.toCash. The result comes back through response, which posts a message to
 * handler; success shows a toast and closes the screen, insufficient balance shows a toast and
 * keeps it open. On each resume the available-balance line is filled from an intent extra or
 * hidden.
 */
package com.synovik.yqby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.synovik.yqby.utils.Constant;

public class ToCashActivity extends BaseLoginedActivity implements
		View.OnClickListener {

	private EditText etFee;
	private EditText etNO;
	private EditText etName;
	private View btnAlipay;
	private YQBYAction mAction;
	private TextView tvBalance;

	private static final int MSG_INSUFFICIENT_BALANCE = 3;

	private final int MSG_TOCASH_SAVED = 0;

	/**
	 * Created on the thread that builds the activity, so the toasts and finish run there whichever
	 * thread calls response.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TOCASH_SAVED:
				Toast.makeText(ToCashActivity.this, "提现申请成功!",
						Toast.LENGTH_LONG).show();
				finish();
				break;
			case MSG_INSUFFICIENT_BALANCE:
				Toast.makeText(getBaseContext(), "余额不足，提现失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAction = new YQBYAction(this);
		setContentView(R.layout.activity_tocash);
		setTitle("提现");
		setLeftBtnFinish();
		bandView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		fillData();
	}

	private void bandView() {
		etFee = (EditText) findViewById(R.id.et_fee);
		etNO = (EditText) findViewById(R.id.et_no);
		etName = (EditText) findViewById(R.id.et_name);
		tvBalance = (TextView) findViewById(R.id.tv_can);
		btnAlipay = findViewById(R.id.btn_zfbCash);
		btnAlipay.setOnClickListener(this);
	}

	/**
	 * Runs in onResume, so the line reflects the activity's intent at each resume; with no fee
	 * extra the line is hidden rather than left blank.
	 */
	private void fillData() {
		Intent it = getIntent();
		if (it.hasExtra(Constant.INTENT_EXTRA_KEY_FEE_INFO)) {
			tvBalance.setText(getString(R.string.cash_tv_tips_can,
					it.getStringExtra(Constant.INTENT_EXTRA_KEY_FEE_INFO)));
			tvBalance.setVisibility(View.VISIBLE);
		} else {
			tvBalance.setVisibility(View.GONE);
		}
	}

	@Override
	public void response(int urlId, int errCode, Object data) {
		switch (errCode) {
		case SUCCESS:
			handler.sendEmptyMessage(MSG_TOCASH_SAVED);
			break;
		case INSUFFICIENT_BALANCE: // 余额不足
			handler.sendEmptyMessage(MSG_INSUFFICIENT_BALANCE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zfbCash:
			// Fields are checked in the order amount, account, name; the first empty one gets a
			// toast and focus, and the break skips the request. Only emptiness is checked, so the
			// amount is sent as typed.
			if (TextUtils.isEmpty(etFee.getText())) {
				Toast.makeText(this, "请输入提现金额", Toast.LENGTH_SHORT).show();
				etFee.requestFocus();
				break;
			}
			if (TextUtils.isEmpty(etNO.getText())) {
				Toast.makeText(this, "请输入账号信息", Toast.LENGTH_SHORT).show();
				etNO.requestFocus();
				break;
			}
			if (TextUtils.isEmpty(etName.getText())) {
				Toast.makeText(this, "请输入真实姓名", Toast.LENGTH_SHORT).show();
				etName.requestFocus();
				break;
			}
			// Arguments go account, name, a fixed "1", then amount, which differs from the order
			// the fields are checked.
			mAction.toCash(etNO.getText().toString(), etName.getText()
					.toString(), "1", etFee.getText().toString());
			break;
		}
	}
}
