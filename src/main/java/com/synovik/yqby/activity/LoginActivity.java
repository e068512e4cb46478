/*
 * Runs the login screen: it checks the phone number and password, sends the login request through
 * YQBYAction, and can also ask the server to send a password by SMS. Both requests come back
 * through response(), which wraps the JSON reply in a Message for the handler, where what 0 is
 * login and what 1 is the SMS reset. On a successful login the handler saves the user's details to
 * preferences, clears the logout flag and finishes the activity. A successful SMS reset starts the
 * 60-second TimeCount, which keeps the SMS link unclickable until it finishes.
 */
package com.synovik.yqby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.MD5;
import com.synovik.yqby.utils.Utils;
import com.synovik.yqby.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员登录
 * 
 */
public class LoginActivity extends BaseTitleActivity implements View.OnClickListener, YQBYHttpResponseListener {
	
	EditText etUserMobile ; 
	EditText etUserPassword ; // 密码
	Button btnUserLogin ; // 登录操作
	TextView tvGoRegister ; 
	private TextView tvSmsPwd;
	/**
	 * Created in initView and started only by the handler after a successful SMS reset; it
	 * disables tvSmsPwd while it runs.
	 */
	private TimeCount time; 
	protected static final String TAG = "YQBY";
	/**
	 * Set by userLogin just before each login request and read by the handler on success, so it
	 * holds the hash of the password most recently submitted.
	 */
	String md5PWD = "" ; // md5加密后的密码。
	//请求处理类
	private YQBYAction action = new YQBYAction(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setLeftBtnFinish();
		setTitle("登录");
		initView();
		initData();
	}

	@Override
	public void initView() {
		super.initView();
		etUserMobile = (EditText) findViewById(R.id.et_user_mobile);
		etUserPassword = (EditText) findViewById(R.id.et_user_password);
		btnUserLogin = (Button) findViewById(R.id.btn_login);
		tvGoRegister = (TextView) findViewById(R.id.tv_go_register);
		tvSmsPwd = (TextView) findViewById(R.id.tv_login_sms_pwd);
		// 60000 ms in total with a tick every 1000 ms gives about 60 countdown updates of the SMS
		// link text.
		time = new TimeCount(60000, 1000);
	}

	public void initData() {
		etUserMobile.setOnClickListener(this);
		tvGoRegister.setOnClickListener(this);
		btnUserLogin.setOnClickListener(this);
		tvSmsPwd.setOnClickListener(this);
	}

	@Override
	protected boolean onBack() {
		String intentNotLogin = getIntent().getStringExtra("intentNotLogin");
		//不是因未登录跳转来的，可以直接回退。
		if(!(Constant.INTENT_NOT_LOGIN.equals(intentNotLogin))){
			return true;
		}else{
			//因未登录跳转来的，不直接回退。
			return false;
		}
	}
	
	@Override
	public void onClick(View v) {
		// The ids are tested in separate if blocks rather than else-if, but one view can match at
		// most one of them.
		if (v.getId() == R.id.tv_go_register) {
			Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
			startActivity(intent);
		}
		if (v.getId() == R.id.btn_login) {
			// 验证会员输入信息
			String mobile = etUserMobile.getText().toString();
			// 验证手机号合法性
			if (!Utils.isMobileNO(mobile)) {
				Toast.makeText(getBaseContext(), "要输入正确的手机号码哦", Toast.LENGTH_SHORT).show();
				return;
			}
			String password = etUserPassword.getText().toString();
			// Trimming only rejects input that is blank or all whitespace; userLogin hashes the
			// untrimmed text, so leading and trailing spaces stay part of the password.
			if (password == null || "".equals(password.trim())) {
				Toast.makeText(getBaseContext(), "要输入密码哦", Toast.LENGTH_SHORT).show();
				return;
			}
			// 提交登录信息去登录
			userLogin();
		}
		
		if(v.getId() == R.id.tv_login_sms_pwd ){
			resetPassword();
		}
		
	}
 
	
	
	/**
	 * 会员登录提交后台验证
	 */
	private void userLogin() {
		String mobile = etUserMobile.getText().toString();
		String password = etUserPassword.getText().toString();
		Log.i(TAG, "提交用户登录方法【mobile】" + mobile);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		// The hash is kept in the field as well as sent, because the handler stores it after the
		// server accepts the login.
		md5PWD = MD5.getMessageDigest(password.getBytes());
		params.put("password", md5PWD);
		params.put("pushToken", PreferenceUtils.getString(Constant.PREF_PUSH_TOKEN_ID));
		//调用登录的接口。
		action.userLogin(params);
	}
	
	//短信发送密码
	private void resetPassword(){
		Map<String, String> params = new HashMap<String, String>();
		String mobile = etUserMobile.getText().toString();
		// The reset request is sent only for a valid number; the countdown is not started here but
		// when the reply arrives with errCode "0".
		if(!Utils.isMobileNO(mobile)){
			Toast.makeText(getBaseContext(), "要输入正确的手机号码哦", Toast.LENGTH_SHORT).show();
		}else{
			params.put("mobile", mobile);
			action.userReset(params);
		}
	}

	/**
	 * 请求返回
	 */
	@Override
	public void response(int state, Object data, int urlId, int connectionId) {
		
		// Any failed state or null data shows the generic error for either request, while a
		// successful reply is forwarded only for the login and reset URLs; replies from any other
		// urlId are dropped without notice.
		if(state == 0 &&  data != null ){
			if( urlId == R.string.url_user_login ){
				Message message = new Message();
				message.what = 0 ;
				message.obj = data ;
				handler.sendMessage(message);
			}
			
			if( urlId == R.string.url_user_reset ){
				Message message = new Message();
				message.what = 1 ;
				message.obj = data ;
				handler.sendMessage(message);
			}
		}else{
			AlertUtils.alertBusinessError(this);
		}
	}

	 class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tvSmsPwd.setText("短信获取密码");
			tvSmsPwd.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tvSmsPwd.setClickable(false);
			// Integer division truncates, so 45500 ms remaining shows as 45.
			tvSmsPwd.setText(millisUntilFinished / 1000 + " 秒后点击重新获取密码");// 设置显示
		}
	}

	/**
	 * Handler() with no Looper argument binds to the thread that builds the activity, so
	 * handleMessage runs there and the view and Toast calls run on that thread.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 登录验证操作
			if (msg.what == 0) {
				// 得到后台返回JSON数据
				JSONObject jsonObject = (JSONObject) msg.obj;
				Log.i(TAG, "用户登录Res  :" + jsonObject.toString());
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				String rMsg = JSONUtil.getString(jsonObject, "msg");
				// errCode "0" means success: userId, mobile, invite_code and the password hash are
				// saved to preferences before the activity finishes.
				if ("0".equals(errCode)) { // 登录成功
					Toast.makeText(getBaseContext(), rMsg, Toast.LENGTH_SHORT).show();
					// 用户登录成功获取服务器返回userId等信息。
					JSONObject dataJsonObject = JSONUtil.getJSONObject(jsonObject, "data");
					String userId = JSONUtil.getString(dataJsonObject, "userId");
					String mobile = JSONUtil.getString(dataJsonObject, "mobile");
					String invite_code = JSONUtil.getString(dataJsonObject, "invite_code");
					PreferenceUtils.putString(Constant.PREF_USER_INFO_USERID, userId);
					PreferenceUtils.putString(Constant.PREF_USER_INFO_USER_PHONE, mobile);
					PreferenceUtils.putString(Constant.PREF_USER_INFO_USER_INVITE_CODE, invite_code);
					PreferenceUtils.putString(Constant.PREF_USER_INFO_USER_PWD, md5PWD);
					// Removing the key that LogoutActivity writes on logout marks the user as
					// logged in again.
					PreferenceUtils.remove(Constant.PREF_USER_LOGOUT);
					Log.i(TAG, "登录成功！");
					finish();
				}else if( "1".equals(errCode) ){
					Toast.makeText(getBaseContext(), "用户名或密码错误", Toast.LENGTH_SHORT).show();
					etUserMobile.requestFocus();
				} else {
					AlertUtils.alertBusinessError(getBaseContext());
				}
			}
			
			if( msg.what == 1){
				// 得到后台返回JSON数据
				JSONObject jsonObject = (JSONObject) msg.obj;
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				Log.i(TAG, "重置密码：" + jsonObject.toString());
				if ("0".equals(errCode)) { // 重置
					time.start();
					Toast.makeText(getBaseContext(), "密码已成功下发至您的手机，请注意查收。", Toast.LENGTH_SHORT).show();
				}else{
					String rMsg = JSONUtil.getString(jsonObject, "msg");
					Toast.makeText(getBaseContext(), rMsg, Toast.LENGTH_SHORT).show();
					// Makes the link clickable again after a rejected reset, because no countdown
					// was started to do this in onFinish.
					tvSmsPwd.setClickable(true);
				}
			
			}
		}

	};

}
