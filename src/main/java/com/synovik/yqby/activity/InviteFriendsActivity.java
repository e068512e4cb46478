/*
 * Shows the user's invitation code and starts an SMS invitation. initData shows the code cached in
 * preferences at once, then each onResume asks the server for it and replaces the label. Tapping
 * the SMS row requests share text. response sends each reply to the handler by urlId, with code 0
 * for share text and 1 for the invitation code. The handler checks the JSON errCode before opening
 * the SMS composer or updating the label.
 */
package com.synovik.yqby.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.Constant;

import org.json.JSONObject;

/**
 * 
 * 邀请好友界面
 * 
 */
public class InviteFriendsActivity extends BaseTitleActivity implements
		View.OnClickListener, YQBYHttpResponseListener {

	private LinearLayout btnSendSms = null;
	private TextView tv_my_inviet_code;
	private YQBYAction action = new YQBYAction(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_friends);
		setLeftBtnFinish();
		setTitle("邀请好友");
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the label is refreshed from the server after the cached value
		// is shown.
		getInvitedCode();
	}
	
	@Override
	public void initView() {
		super.initView();
		btnSendSms = (LinearLayout) findViewById(R.id.ll_invented_sms);
		tv_my_inviet_code =(TextView) findViewById(R.id.tv_my_inviet_code);
	}

	private void initData() {
		btnSendSms.setOnClickListener(this);
		// The cached code stays visible until the server reply replaces it.
		tv_my_inviet_code.setText(PreferenceUtils.getString(Constant.PREF_USER_INFO_USER_INVITE_CODE));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_invented_sms:
			appShare();
			break;
		}
	}

	/**
	 * msg.obj is the reply JSONObject; what is 0 for share text and 1 for the invitation code, as
	 * set in response.
	 */
	private final Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.what==0){
				JSONObject jsonObject = (JSONObject) msg.obj;
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				// Only the string "0" counts as success; any other or missing errCode shows the
				// business error.
				if ("0".equals(errCode)) {
					String sms = JSONUtil.getString(jsonObject, "data");
					startSendSmsActivity(sms);
				} else {
					AlertUtils.alertBusinessError(getBaseContext());
				}
			}
			if(msg.what==1){
				JSONObject jsonObject = (JSONObject) msg.obj;
				Log.i("YQBY","获取邀请码："+jsonObject.toString());
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				if ("0".equals(errCode)) {
					String inviet_code = JSONUtil.getString(jsonObject, "data");
					tv_my_inviet_code.setText(inviet_code);
				} else {
					AlertUtils.alertBusinessError(getBaseContext());
				}
			}
		}
	};
	
	/**
	 * 获取邀请码
	 */
	private void getInvitedCode(){
		action.userInviteCode();
	}
	
	/**
	 * 发送短信邀请
	 */
	private void appShare(){
		action.appShare();
	}
	
	@Override
	public void response(int state, Object resultData, int urlId, int connectionId) {
		// A non-zero state or a null reply shows an error; successful replies for any other urlId
		// are ignored.
		if (state != 0 || resultData == null) {
			AlertUtils.alertBusinessError(InviteFriendsActivity.this);
		} else {
			if (urlId == R.string.url_app_share) {
				Message message = new Message();
				message.obj = resultData;
				message.what = 0;
				handler.sendMessage(message);
			}
			if (urlId == R.string.url_user_invite_code) {
				Message message = new Message();
				message.obj = resultData;
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 跳转到发送短信界面，并把留言信息添加进去
	 * @param smsBody
	 */
	private void startSendSmsActivity(String smsBody) {
		// smsto: with no number lets the user pick recipients, and the sms_body extra prefills the
		// message text.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		startActivity(intent);
	}
}
