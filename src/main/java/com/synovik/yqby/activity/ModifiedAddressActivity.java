/*
 * Shows an edit box pre-filled with the "userName" intent extra and sends the edited text to the
 * server with YQBYAction.updateUserName. The reply goes through response() to the handler, which
 * reads errCode, shows a toast, and closes the screen when errCode is "0". It uses the same layout
 * and title as the name screen, but its result toasts speak of an address.
 */
package com.synovik.yqby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;

import org.json.JSONObject;

/**
 * 用户修改姓名
 * 
 */
public class ModifiedAddressActivity extends BaseTitleActivity implements View.OnClickListener, YQBYHttpResponseListener {

	private EditText etName;
	private Button btnModifiedName;
	private YQBYAction action = new YQBYAction(this);// 请求处理类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modified_name);
		setLeftBtnFinish();
		initView();
		initData();
		setTitle("修改姓名");
	}

	@Override
	public void initView() {
		super.initView();
		etName = (EditText) findViewById(R.id.et_new_name);
		btnModifiedName = (Button) findViewById(R.id.btn_modified_name);
	}

	public void initData() {
		btnModifiedName.setOnClickListener(this);
		Intent intent = getIntent();
		// A missing extra becomes "", so setText and setSelection always get a non-null string
		// whose length is a valid cursor position.
		String oldName = intent.getStringExtra("userName");
		if (oldName == null) {
			oldName = "";
		}
		etName.setText(oldName);
		// Puts the cursor after the last character of the pre-filled text.
		etName.setSelection(oldName.length());
	}

	/**
	 * 请求返回
	 */
	@Override
	public void response(int state, Object data, int urlId, int connectionId) {
		// 返回成功码
		if (state == 0 && data != null) {
			// No urlId is checked because this screen makes only one kind of request, so every
			// successful reply is treated as the update result.
			Message message = new Message();
			message.obj = data;
			message.what = 0;
			handler.sendMessage(message);
		} else {
			AlertUtils.alertBusinessError(this);
		}
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 得到后台返回JSON数据
				JSONObject jsonObject = (JSONObject) msg.obj;
				Log.i("YQBY", "JSONObject" + jsonObject.toString());
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				// Only errCode "0" closes the screen; every other code leaves the screen open with
				// a failure toast.
				if ("0".equals(errCode)) { // 提交数据到后台成功
					Toast.makeText(getBaseContext(), "地址修改成功", Toast.LENGTH_SHORT).show();
					ModifiedAddressActivity.this.finish();
				} else {
					Toast.makeText(getBaseContext(), "地址修改失败!", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_modified_name) {
			updateUserName();
		}
	}

	/**
	 * 修改用户昵称
	 */
	private void updateUserName() {
		String userName = etName.getText().toString();
		// Only a completely empty string is rejected; the text is not trimmed, so input made only
		// of spaces is sent.
		if (userName == null || "".equals(userName)) {
			Toast.makeText(getBaseContext(), "姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		//提交至服务器端
		action.updateUserName(userName);
	}

}
