/*
 * Logs the user out as soon as the activity is created: it sends the logout request and never sets
 * a layout. When the reply comes, response() stores the JSON in a field and signals the handler.
 * On errCode "0" the handler removes the saved password hash, writes the logout flag that
 * LoginActivity later clears, and opens SquareActivity.
 */
package com.synovik.yqby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.Constant;

import org.json.JSONObject;

/**
 * 会员退出系统
 * 
 */
public class LogoutActivity extends BaseTitleActivity implements YQBYHttpResponseListener {
	
	
	private YQBYAction action = new YQBYAction(this);//请求处理类
	/**
	 * Written by response() before sendEmptyMessage, so the handler reads the reply from this
	 * field instead of from the Message.
	 */
	private JSONObject jsonObject = null ; //请求后台返回的JSONobject
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userLogout(); // 退出系统操作
	}

	/**
	 * 请求返回
	 */
	@Override
	public void response(int state, Object data, int urlId, int connectionId) {
		if(state == 0 && data != null ){
			jsonObject = (JSONObject) data ;
			handler.sendEmptyMessage(0); 
		}else{
			AlertUtils.alertBusinessError(this);
		}
	}
	
	/**
	 * 会员退出系统
	 */
	private void userLogout() {
		action.userLogout();
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 退出系统操作
			if (msg.what == 0) {
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				if ("0".equals(errCode)) { // 退出成功
					Toast.makeText(getBaseContext(), "退出成功", Toast.LENGTH_SHORT).show();
					// The saved password hash is removed and the logout key is written with an
					// empty value, so the key's presence and not its value marks the logged-out
					// state.
					PreferenceUtils.remove(Constant.PREF_USER_INFO_USER_PWD);
					PreferenceUtils.putString(Constant.PREF_USER_LOGOUT, "");
					startIndexActivity();
				} else {
					AlertUtils.alertBusinessError(getBaseContext());
				}
			}
		}

	};

	/**
	 * 返回广场首页面
	 */
	private void startIndexActivity() {
		// This activity is not finished after it starts SquareActivity.
		Intent intent = new Intent(this, SquareActivity.class);
		startActivity(intent);
	}

}
