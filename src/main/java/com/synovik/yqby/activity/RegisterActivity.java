/*
 * Registers a new user by mobile number and an optional invite code. Clicking register checks the
 * number, shows a loading dialog and sends deviceId, mobile and refcode through YQBYAction.
 * response() dismisses the dialog and forwards a successful user-register reply to the handler as
 * message 0. If that reply has errCode "0", the handler saves userId, mobile and invite code in
 * preferences and opens SelectSchoolActivity; any other errCode shows the server's msg. A text
 * watcher checks the number as soon as it reaches 11 characters.
 */
package com.synovik.yqby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.eryiche.frame.device.Device;
import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.SimpleTextWatcher;
import com.synovik.yqby.utils.Utils;
import com.synovik.yqby.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseTitleActivity implements View.OnClickListener, YQBYHttpResponseListener {

	/**
	 * Built at field initialisation with this activity as listener, so server replies come back to
	 * response().
	 */
	private YQBYAction action = new YQBYAction(this);
	private EditText mobileEditText;
	private EditText inviteCodeEditText;
	private Button registerBtn;
	private TextView tvAgreement;//注册协议

	
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitle("注册");
		
		initView();
		setLeftBtnFinish();
		
		registerBtn.setOnClickListener(this);
		mobileEditText.addTextChangedListener(textWatcher);
		tvAgreement.setOnClickListener(this);
	}

	private TextWatcher textWatcher = new SimpleTextWatcher(){
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Fires only at exactly 11 characters: it closes the keyboard and warns if the number
			// is invalid. Shorter or longer input gets no warning here, and the register click
			// does the final check.
			if(s.length()==11){
				Utils.closeKeyboard(inviteCodeEditText);
				if(!Utils.isMobileNO(s.toString())){
					Toast.makeText(RegisterActivity.this.getBaseContext(), "要输入正确的手机号哦！", Toast.LENGTH_SHORT).show();
				}	
			}
		}	
	};

	@Override
	public void initView() {
		super.initView();
		mobileEditText = (EditText) findViewById(R.id.act_reg_mobile);
		inviteCodeEditText = (EditText) findViewById(R.id.invite_code);
		registerBtn = (Button) findViewById(R.id.btn_register);
		tvAgreement = (TextView) findViewById(R.id.tv_reg_agreement);
	}			
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			String mobile = mobileEditText.getText().toString();
			// An invalid number returns before the stats event, the loading dialog and the
			// request.
			if (!Utils.isMobileNO(mobile)) {
				Toast.makeText(getApplication(), "要输入正确的手机号哦！", Toast.LENGTH_SHORT).show();
				return;
			} 
			StatService.onEvent(getApplicationContext(), "register_submit_button", "点击注册", 1);
			commitRegisterRequest();
			break;
		case R.id.tv_reg_agreement:
			Intent intent = new Intent(this, RegisterAgreementActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 提交注册申请 
	 */
	public void commitRegisterRequest() {
		// The dialog is dismissed in response(), which runs for every reply, success or failure.
		AlertUtils.showLoadingDialog(this, "");
		
		Map<String, String> params=new HashMap<String, String>();
		Log.i("YQBY","提交注册请求");
		String deviceId=Device.getDeviceId(getApplication()); //获取设备ID
		String mobile=mobileEditText.getText().toString();
		String invite_code = inviteCodeEditText.getText().toString();
		Log.i("YQBY","deviceId===>"+ deviceId);
		Log.i("YQBY","mobile===>"+ mobile);
		params.put("deviceId", deviceId);
		params.put("mobile", mobile); 
		// A blank invite code is sent as an empty string.
		params.put("refcode", invite_code); //邀请码不作为必填项
		action.userRegister(params );
	}
	
	private final Handler handler = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message code 0 is handled, which response() posts for user-register replies.
			if(msg.what==0){ 
				JSONObject jsonObject=(JSONObject)msg.obj;
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				String message = JSONUtil.getString(jsonObject, "msg");
				if("0".equals(errCode)){
					// data is read only when errCode is "0"; the saved userId and invite code come
					// from it.
					JSONObject data = JSONUtil.getJSONObject(jsonObject, "data"); 
					String userId = JSONUtil.getString(data, "userId");
					String invite_code = JSONUtil.getString(data, "invite_code");
					// The mobile number is read from the field again when the reply arrives, not
					// taken from the request.
					String mobile = mobileEditText.getText().toString();
					PreferenceUtils.putString(Constant.PREF_USER_INFO_USERID,userId); //保存用户ID
					PreferenceUtils.putString(Constant.PREF_USER_INFO_USER_PHONE, mobile); //保存用户手机号
					PreferenceUtils.putString(Constant.PREF_USER_INFO_USER_INVITE_CODE, invite_code);  //保存用户邀请码
					
					//提示注册成功
					Toast.makeText(getBaseContext(), "恭喜您，注册成功，请选择您的学校", Toast.LENGTH_LONG).show();
					//进入学校选择界面
					startSelectSchoolActivity(userId,mobile);
					
				}else{
					Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
				}
			}
		};
	};
	
	private void startSelectSchoolActivity(String userId,String mobile) {
		Log.i("YQBY", "startSelectSchoolActivity");
		Intent intent = new Intent(this, SelectSchoolActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("mobile", mobile);
		// Tells SelectSchoolActivity it was opened from registration.
		intent.putExtra(Constant.INTENT_THIS_ACTIVITY,
				Constant.INTENT_ACTIVITY_REGISTER);
		startActivity(intent);
	}
	
	@Override
	public void response(int state, Object result, int urlId,
			int connectionId) {
		AlertUtils.dismissLoadingDialog();
		// A non-zero state or a null result shows the generic business error; a success for any
		// other urlId does nothing.
		if(state == 0 && result != null){
			if(urlId==R.string.url_user_register){
				Message message = new Message();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			}
		}
		else{
			AlertUtils.alertBusinessError(this);
		}
	}
	
	@Override 
	protected void setLeftBtnFinish(){
		StatService.onEvent(getApplicationContext(), "register_back_button", "注册-返回按钮点击", 1);
		super.setLeftBtnFinish();
	}
	
}
