// Stand-in for the com.eryiche.frame framework library (served nowhere): asynchronous HTTP client.
package com.eryiche.frame.action;

import com.eryiche.frame.EryicheApplication;
import com.eryiche.frame.config.FrameConfig;
import com.eryiche.frame.net.http.HttpEngine;
import com.eryiche.frame.util.ThreadPools;

import org.json.JSONObject;

import java.io.File;
import java.util.Map;

public class AsyncHttpClient {

	public static final int STATE_SUCCESS = 0;
	public static final int STATE_NETWORK_ERROR = 11;

	private final HttpResponseListener listener;

	public AsyncHttpClient(HttpResponseListener listener) {
		this.listener = listener;
	}

	public void sendRequest(int urlId, int method) {
		sendRequest(urlId, null, null, method);
	}

	public void sendRequest(int urlId, Map<String, String> params, int method) {
		sendRequest(urlId, params, null, method);
	}

	/**
	 * method: 1 GET, 2 POST (multipart when files is given). The reply goes to the listener on a
	 * worker thread.
	 */
	public void sendRequest(final int urlId, final Map<String, String> params,
			final Map<String, File> files, final int method) {
		final String url = FrameConfig.getConfigItem("host")
				+ EryicheApplication.getInstance().getString(urlId);
		ThreadPools.getPool().execute(new Runnable() {
			@Override
			public void run() {
				int state = STATE_SUCCESS;
				Object data;
				try {
					data = new JSONObject(HttpEngine.execute(url, params, files, method));
				} catch (Exception e) {
					state = STATE_NETWORK_ERROR;
					data = e.getMessage() != null ? e.getMessage() : "网络错误";
				}
				listener.response(state, data, urlId, method);
			}
		});
	}
}
