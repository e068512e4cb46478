// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelpay): the pay request fields the app sets.
package com.tencent.mm.sdk.modelpay;

/**
 * Plain fields; the WeChat SDK's PayReq extends BaseReq.
 */
public class PayReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
