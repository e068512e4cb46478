/*
 * Changes the user's password. It checks the current-password field when that field is visible,
 * then checks that the new password is non-empty, 4 to 16 characters long and confirmed. It sends
 * the MD5 hashes of the old and new passwords through YQBYAction and shows a loading dialog.
 * response() closes the dialog and forwards only the modify-password reply to the handler as what
 * 1. The handler closes the screen on errCode "0", moves focus to the old-password field on "1",
 * and shows the generic error for any other code.
 */
package com.synovik.yqby.activity;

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
import com.synovik.yqby.utils.MD5;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改密码
 * 
 */
public class ModifiedPasswordActivity extends BaseTitleActivity implements View.OnClickListener, YQBYHttpResponseListener {

	private EditText etOldPwd;
	private EditText etNewPwd;
	private EditText etConfirmNewPwd;
	private Button btnModifiedPwd;
	private YQBYAction action = new YQBYAction(this);//请求处理类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modified_password);
		setLeftBtnFinish();
		initView();
		initData();
		setTitle("修改密码"); 
	}
 
	@Override
	public void initView() {
		super.initView();
		etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
		etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
		etConfirmNewPwd = (EditText) findViewById(R.id.et_confirm_new_pwd);
		btnModifiedPwd = (Button) findViewById(R.id.btn_modified_pwd);
		
	}

	public void initData() {
		btnModifiedPwd.setOnClickListener(this);
	}

	/**
	 * 请求返回
	 */
	@Override
	public void response(int state, Object data, int urlId, int connectionId) {
		// Closed before the state is checked, so the loading dialog goes away whatever the
		// outcome.
		AlertUtils.dismissLoadingDialog();
		if(state ==  0 &&  data != null ){
			// Only the modify-password URL is forwarded, with what 1 to match the handler's check,
			// so successful replies for any other URL are ignored.
			if(urlId == R.string.url_user_modifypwd){
				Message message = new Message();
				message.obj = data;
				message.what = 1;
				handler.sendMessage(message);
			}
		}else{
			AlertUtils.alertBusinessError(this);
		}
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			if (msg.what == 1) { // 修改密码提交返回数据
				// 得到后台返回JSON数据
				JSONObject jsonObject = (JSONObject) msg.obj;
				Log.i("YQBY", "JSONObject" + jsonObject.toString());
				String errCode = JSONUtil.getString(jsonObject, "errCode");
				if ("0".equals(errCode)) {
					Toast.makeText(getBaseContext(), "修改成功！", Toast.LENGTH_SHORT).show();
					ModifiedPasswordActivity.this.finish();
				} else if( "1".equals(errCode) ){
					Toast.makeText(getBaseContext(), "原密码不正确哦！", Toast.LENGTH_SHORT).show();
					etOldPwd.requestFocus();
				}else{
					AlertUtils.alertBusinessError(getBaseContext());
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_modified_pwd) {
			updateUserPwd();
		}
	}

	/**
	 * 修改密码
	 */
	private void updateUserPwd() {
		
		// Stays null when the current-password field is hidden, because it is read and checked
		// only when the field is visible.
		String oldPwd  = null ;
		
		// 当前密码输入框可见时才校验当前密码
		if (etOldPwd.getVisibility() == View.VISIBLE) {
			oldPwd = etOldPwd.getText().toString();
			if (oldPwd == null || "".equals(oldPwd)) {
				Toast.makeText(getBaseContext(), "请填写当前密码~", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		String newPwd = etNewPwd.getText().toString();
		if (newPwd == null || "".equals(newPwd)) {
			Toast.makeText(getBaseContext(), "请填写新密码哦", Toast.LENGTH_SHORT).show();
			
		} else {
			// Counts characters: "abc" (3) is rejected, "abcd" (4) and a 16-character password
			// pass, and 17 characters are rejected.
			if (newPwd.length() < 4 || newPwd.length() > 16) {
				Toast.makeText(getBaseContext(), "密码必须是4~16位哦", Toast.LENGTH_SHORT).show();
			} else {
				String confirmNewPwd = etConfirmNewPwd.getText().toString();
				if (confirmNewPwd == null || "".equals(confirmNewPwd)) {
					Toast.makeText(getBaseContext(), "请再次填写新密码哦", Toast.LENGTH_SHORT).show();
				} else {
					
					// The comparison is exact and case-sensitive, with no trimming.
					if (!newPwd.equals(confirmNewPwd)) {
						Toast.makeText(getBaseContext(), "两次密码输入不一致哦", Toast.LENGTH_SHORT).show();
					} else {
					    
						Map<String, String> params = new HashMap<String, String>();
						// Only the MD5 hashes of the passwords go into the request parameters.
						params.put("currentPassword", MD5.getMessageDigest(oldPwd.getBytes()));
						params.put("targetPassword", MD5.getMessageDigest(newPwd.getBytes()));
						//调用请求处理类
						action.userModifyPwd(params);
						AlertUtils.showLoadingDialog(this, "正在提交请求...");
						
					}
				}
			}
		}
	}
}
