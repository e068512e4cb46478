/*
 * Shows the personal centre for a user who is not logged in, with rows that open login, FAQ and
 * settings. At creation it asks the server for the login state. If the reply reports errCode "0",
 * it opens MyHomeActivity. Replies for any other url, and failed replies, are ignored.
 */
package com.synovik.yqby.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.utils.JSONUtil;

import org.json.JSONObject;

public class NoLoginMyHomeActivity extends BaseTitleActivity implements View.OnClickListener, YQBYHttpResponseListener {
	
	//无登录时的个人中心；
	
	private LinearLayout lv_faqs = null;
	private LinearLayout lv_setting = null;
	private TextView tvNoLogin = null;

	/**
	 * 业务操作类
	 */
	private YQBYAction action = new YQBYAction(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_home_no_login);
		setTitle("个人中心");
		setLeftBtnFinish();
		initView();
		initData();
	}
	
	@Override
	public void initView() {
		super.initView();
		lv_faqs  = (LinearLayout) findViewById(R.id.lv_no_login_faqs);
		lv_setting = (LinearLayout) findViewById(R.id.lv_no_login_setting);
		tvNoLogin = (TextView) findViewById(R.id.tv_no_login);
	}
	
	public void initData(){
		lv_setting.setOnClickListener(this);
		lv_faqs.setOnClickListener(this);
		tvNoLogin.setOnClickListener(this);
		// Login state is queried only once, from onCreate, and not again on resume.
		isLogin();
	}
	
	@Override
	public void onClick(View v) {
		
		//跳转登陆页；
		if(v.getId() == R.id.tv_no_login){
			Intent intent = new Intent(this , LoginActivity.class);
			startActivity(intent);
		}
		
		if(v.getId() == R.id.lv_no_login_faqs){
			
			Intent intent = new Intent(this , FAQActivity.class);
			startActivity(intent);
		}
		
		if(v.getId() == R.id.lv_no_login_setting){
			Intent intent = new Intent(this , MySettingActivity.class);
			startActivity(intent);
		}
				
		
	}
	
	//查询登录状态；
	private void isLogin(){
		
		action.userIslogin();
		
	}
	//跳转到个人中心；
	private void startMyHomeActivity(){
		Intent intent = new Intent(this , MyHomeActivity.class);
		startActivity(intent);
		
		
	}

	@Override
	public void response(int state, Object data, int urlId, int connectionId) {
		// Failed or empty replies are ignored, so the logged-out menu stays in place.
		if(state == 0 && data != null){
			
			if(urlId == R.string.url_user_islogin){
				
				Message message = new Message();
				message.what = 0;
				message.obj = data;
				handler.sendMessage(message);
				
			}
			
		}
		
	}
	
	
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			if(msg.what == 0){
				
				JSONObject jsonObject = (JSONObject) msg.obj;
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				// Only errCode "0" opens MyHomeActivity; this activity is not finished, so it
				// remains below it on the back stack.
				if("0".equals(errCode)){
					
					startMyHomeActivity();
					
				}
				
			}
			
		}
		
		
	};
	

}
