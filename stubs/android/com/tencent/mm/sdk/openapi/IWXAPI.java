// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): billing stand-in, the API the app calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * WeChat's IWXAPI declares many more methods.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	/** 替身：不支付，返回false */
	boolean sendReq(PayReq req);
}
