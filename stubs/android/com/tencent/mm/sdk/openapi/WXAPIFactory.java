// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): billing stand-in, WeChat is never there.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				Log.i("WXAPI", "registerApp " + id + " (stand-in)");
				// Always true and sends nothing, where the SDK registers with WeChat.
				return true;
			}

			@Override
			public boolean sendReq(PayReq req) {
				Log.i("WXAPI", "sendReq prepayId=" + req.prepayId + " (stand-in, unpaid)");
				return false;
			}
		};
	}
}
