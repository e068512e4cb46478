/*
 * Edits the user's detailed delivery address. The field is filled from the "address" intent extra,
 * and saving stores the text in preferences and sends it to the server. A successful reply is
 * posted to the handler, which shows a toast and closes the screen.
 */
package com.synovik.yqby.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.base.BaseLoginedActivity;
import com.synovik.yqby.utils.Constant;

public class SetAddressActivity extends BaseLoginedActivity implements
		View.OnClickListener {
	/**
	 * Handler code for a successful save; it is the only message this handler acts on.
	 */
	private static final int SET_USER_ADDR_SUCCESS = 0;

	private Button btnAddressSave;
	private EditText etAddressDetailed;
	private YQBYAction mAction;

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_USER_ADDR_SUCCESS:
				Toast.makeText(getApplicationContext(), "修改成功!",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setaddress);
		setTitle("修改地址");
		setLeftBtnFinish();
		mAction = new YQBYAction(this);
		initView();
		initData();
	}

	public void initView() {
		super.initView();
		etAddressDetailed = (EditText) findViewById(R.id.et_address_detailed);
		btnAddressSave = (Button) findViewById(R.id.btn_address_save);
	}

	private void initData() {
		btnAddressSave.setOnClickListener(this);
		String address = getIntent().getStringExtra("address");
		etAddressDetailed.setText(address);
		// Puts the cursor after the prefilled text, so typing continues from its end.
		etAddressDetailed.setSelection(address.length());
	}

	private void setAddress() {
		final Editable address_detailed = etAddressDetailed.getText();
		// Empty input is rejected locally: a toast asks for the address, focus returns to the
		// field, and nothing is saved or sent.
		if (address_detailed == null || address_detailed.length() == 0) {
			Toast.makeText(getBaseContext(), "请输入要送达的具体地址（如宿舍号）",
					Toast.LENGTH_SHORT).show();
			etAddressDetailed.requestFocus();
			return;
		}
		// The preference is written before the request, so it holds the new text even if the
		// server call later fails.
		PreferenceUtils.putString(
				Constant.PREF_USER_ADDRESS_DETAIL,
				address_detailed.toString());
		mAction.createAndsetAddress(address_detailed.toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_address_save:
			setAddress();
			break;
		}
	}

	@Override
	public void response(int urlId, int errCode,
			Object obj) {
		// Only SUCCESS is acted on; other codes leave the screen open with no feedback here.
		switch (errCode) {
		case SUCCESS:
			// 地址设置成功
			Message msg = new Message();
			msg.what = SET_USER_ADDR_SUCCESS;
			msg.obj = obj;
			handler.sendMessage(msg);
			break;
		}
	}
}
