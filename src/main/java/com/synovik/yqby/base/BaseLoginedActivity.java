/*
 * Base for screens that need a signed-in user. It takes raw HTTP callbacks, reads the JSON reply
 * into an errCode and an optional data value, and then either handles the code itself or passes it
 * to the subclass's three-argument response. Results go through the handler so that subclass code
 * and view changes run on the UI thread. Network failures and business errors replace the page
 * content with an empty-state view, and a not-logged-in code opens the login screen.
 */
package com.synovik.yqby.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.synovik.yqby.R;
import com.synovik.yqby.action.YQBYHttpResponseListener;
import com.synovik.yqby.activity.LoginActivity;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.views.DataEmptyView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要登陆用户的Activity对象
 * */
public abstract class BaseLoginedActivity extends BaseTitleActivity implements YQBYHttpResponseListener
{
	private final int MSG_NO_LOGIN = 0; // 用户未登陆消息
	private final int MSG_BUSINESS_EXCEPTION = 1; // 业务异常消息

	/**
	 * Subclass hook. data is null when the reply had no data key.
	 */
	public abstract void response(int urlId, int errCode, Object data);

	@Override
	public void response(int state, Object data, int urlId, int connectionId)
	{

		// State 0 means a reply arrived. Any other state is treated as no network.
		if(state == 0)
		{
			JSONObject json = (JSONObject) data;
			// 响应成功处理
			Log.i("YQBY","响应结果:"+json.toString());
			AlertUtils.dismissLoadingDialog();
			try {
				Log.i("YQBY","!!!!!!!!!"+json.toString());
				int errCode = JSONUtil.getInt(json, "errCode");
				Object dataObj = null;
				if(json.has("data"))
				{
					dataObj = json.get("data");
				}
				// Codes 1 and 11 are handled here and never reach the subclass. Every other code,
				// including success, goes to response(urlId, errCode, data), on
				// the main thread.
				switch (errCode) {
				case BUSINESS_EXCEPTION:
					handler.sendEmptyMessage(MSG_BUSINESS_EXCEPTION);
					break;
				case NOT_LOGIN:
					handler.sendEmptyMessage(MSG_NO_LOGIN);
					break;
				default:
					// Copied into a final local so the anonymous Runnable can capture it.
					final Object replyData = dataObj;
					handler.post(new Runnable() {
						@Override
						public void run() {
							response(urlId, errCode, replyData);
						}
					});
					break;
				}
			} catch (JSONException e) {
				// If reading the reply throws, it is only logged: nothing is forwarded and the
				// page stays as it is.
				e.printStackTrace();
				Log.e("YQBY",e.getLocalizedMessage(),e);
			}

		}
		else
		{
			// 无网络处理
			AlertUtils.dismissLoadingDialog();
			handler.post(new Runnable() {
				@Override
				public void run() {
					DataEmptyView dataEmptyView = new DataEmptyView(BaseLoginedActivity.this, R.drawable.nonetwork, R.string.no_network);
					setContentView(dataEmptyView);
				}
			});
		}
	}

	/**
	 * Created during construction, so it is bound to the looper of the thread that builds the
	 * activity, normally the main thread; messages and posted runnables run there.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_NO_LOGIN: { // 需要重新登陆跳转
					Intent it = new Intent(getBaseContext(), LoginActivity.class);
					BaseLoginedActivity.this.startActivity(it);
					// The current activity is not finished, so it stays under the login screen.
					BaseLoginedActivity.this.overridePendingTransition(R.anim.in_from_bottom, R.anim.out_from_top);
				}
				break;
				case MSG_BUSINESS_EXCEPTION: { // 业务异常
					AlertUtils.dismissLoadingDialog();
					DataEmptyView dataEmptyView = new DataEmptyView(BaseLoginedActivity.this, R.drawable.systemerr, R.string.system_err);
					// This calls BaseTitleActivity's override, which swaps only the content frame
					// and keeps the title bar.
					setContentView(dataEmptyView);
				}
				break;
			}
		}
	};
}
