/*
 * checkUpdate passes the request to YQBYAction.checkUpdate, and response leaves every reply
 * unhandled. On a message with what 0, the handler reads an error code from the jsonObject field
 * and shows the "暂无更新" toast whenever that code is not "0".
 */
package com.synovik.yqby.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.synovik.yqby.action.YQBYAction;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.base.BaseTitleActivity;
import com.synovik.yqby.utils.JSONUtil;

import org.json.JSONObject;

public class CheckUpdateActivity extends BaseTitleActivity implements YQBYHttpResponseListener {

	private JSONObject jsonObject = null;
	YQBYAction action = new YQBYAction(this);

	public CheckUpdateActivity() {
	}

	public void checkUpdate() {
		action.checkUpdate(this);
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String errCode = JSONUtil.getString(jsonObject, "errCede");
				if (!"0".equals(errCode)) {
					Toast.makeText(getBaseContext(), "暂无更新", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	public void response(int state, Object data, int urlId, int connectionId) {

	}
}
