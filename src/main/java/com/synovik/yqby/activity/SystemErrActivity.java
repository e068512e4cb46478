/*
 * Shows a busy-system notice by reusing the empty-data layout with its own image and tip text,
 * plus a left title button that finishes the activity.
 */
package com.synovik.yqby.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovik.yqby.R;
import com.synovik.yqby.base.BaseTitleActivity;

public class SystemErrActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_empty_view);
		setTitle("系统很忙");
		setLeftBtnFinish();
		bandView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * The ids come from the shared empty-data layout set just before in onCreate.
	 */
	private void bandView(){
		((ImageView)findViewById(R.id.iv_tip)).setImageResource(R.drawable.systemerr);
		((TextView)findViewById(R.id.tv_tip)).setText("太忙啦，系统也跑去接任务啦~~~");
	}

}
