/*
 * Shows the complaint thank-you page with a title and a back button that finishes the screen; it
 * makes no requests, and its response and click handlers have empty bodies.
 */
package com.synovik.yqby.activity;

import android.os.Bundle;
import android.view.View;

import com.synovik.yqby.R;
import com.synovik.yqby.base.BaseLoginedActivity;

public class ComplainSuccessActivity extends BaseLoginedActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain_success);
		setTitle("感谢支持");
		setLeftBtnFinish();
		initView();
	}

	
	@Override
	public void response(int urlId, int errCode, Object data) {
		
		
	}


	@Override
	public void onClick(View v) {
		
	}
}
