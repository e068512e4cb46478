/*
 * Shows the settings screen: about us, update check, customer service call and logout. On each
 * resume it asks the server whether the user is logged in. The logout row stays hidden until a
 * successful reply reports errCode "0". A failed reply replaces the whole layout with a no-network
 * view. Logout itself is confirmed in a dialog and then handed to LogoutActivity.
 */
package com.synovik.yqby.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.dialog.ConfirmDialog;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.views.DataEmptyView;

import org.json.JSONObject;

/**
 * 
 * 设置页面；
 * 
 * */

public class MySettingActivity extends BaseTitleActivity implements
		View.OnClickListener, YQBYHttpResponseListener {
	
	private LinearLayout lv_about_us  =null;
	private LinearLayout lv_check_update = null ;
	private LinearLayout lv_contact_service = null ;
	
	private LinearLayout lv_user_logout = null;

	private YQBYAction action = new YQBYAction(MySettingActivity.this);

	/**
	 * The only what code in use; every successful reply is posted with it.
	 */
	private final static int MSG_IS_LOGIN = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setLeftBtnFinish();
		setTitle("设置");
		initView();
		initData();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Asked on every resume, so coming back from LogoutActivity or any other screen refreshes
		// whether the logout row is shown.
		action.userIslogin();
		
	}

	private void initData() {		
		lv_about_us.setOnClickListener(this);
		lv_check_update.setOnClickListener(this);
		lv_contact_service.setOnClickListener(this);
		lv_user_logout.setOnClickListener(this);
		
		//默认没登录就隐藏掉注销
		lv_user_logout.setVisibility(View.GONE);
		
	}

	/**
	 * 初始化界面
	 */
	@Override
	public void initView() {
		super.initView();
		
		lv_about_us = (LinearLayout) findViewById(R.id.lv_about_us);
		lv_check_update = (LinearLayout) findViewById(R.id.lv_check_update);
		lv_contact_service = (LinearLayout) findViewById(R.id.lv_contact_service);
		
		lv_user_logout = (LinearLayout) findViewById(R.id.lv_user_logout);
		
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.lv_about_us){
			Intent intent = new Intent(getBaseContext(), AboutUsActivity.class);
			startActivity(intent);
		}
		if(v.getId() == R.id.lv_check_update){
			// Shows a fixed message; no request is made here.
			Toast.makeText(MySettingActivity.this, "恭喜您,您的版本已是最新版了.", Toast.LENGTH_SHORT).show();
		}

		if(v.getId() == R.id.lv_contact_service){
			String phoneNumber = "4000000000";
			 
			// ACTION_DIAL only fills the number into the dialer; the user still has to start the
			// call.
			Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
			intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentPhone);
			
		}
		if(v.getId() == R.id.lv_user_logout){
			
			ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(MySettingActivity.this);
			dialog.setTitle("确认退出？");
			// The negative button is the one that opens LogoutActivity; the positive one only
			// closes the dialog.
			dialog.setNegativeButton("退出",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								//跳转退出注销页面；
								Intent intent = new Intent(getBaseContext(), LogoutActivity.class);
								startActivity(intent);
								
							}
						});
			dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
			}
			});
			dialog.show();
			
		}
		
	}

	@Override
	public void response(int state, Object data, int urlId, int connectionId) {
		// Any successful reply is treated as the login answer whatever its urlId, since
		// userIslogin is the only request this activity sends.
		if(state == 0 && data != null){
			
			//登录态
			Message message = new Message();
			message.what = MSG_IS_LOGIN;
			message.obj = data;
			handler.sendMessage(message);
			
		}else{
			
			// On failure the whole layout is replaced by a no-network view, so the setting rows
			// are no longer shown.
			DataEmptyView view = new DataEmptyView(this, R.drawable.nonetwork, R.string.no_network);
			this.setContentView(view);
			
		}
		
	}
	
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_IS_LOGIN:
				
				handleLoginResult(msg);
				
				break;
			default:
				break;
			}
			
		}

		private void handleLoginResult(Message msg) {
			// errCode "0" means logged in and shows the logout row; any other value hides it,
			// undoing an earlier reveal.
			String errCode = JSONUtil.getString((JSONObject) msg.obj, "errCode");
			if("0".equals(errCode)){
				
				lv_user_logout.setVisibility(View.VISIBLE);
				
				//显示注销按钮
				
			}else{
				
				lv_user_logout.setVisibility(View.GONE);
				
			}
		}
		
	};
	
	
}
