/*
 * Extends the framework's HTTP response listener with the result codes the app compares against:
 * success, business exception, and codes for a missing login, a required real-name check, an
 * incomplete profile and a low balance.
 */
package com.synovik.yqby.action;

import com.eryiche.frame.action.HttpResponseListener;

/**
 * HTTP响应的接口
 */
public interface YQBYHttpResponseListener extends HttpResponseListener {
	public static final int SUCCESS = 0;// 成功

	public static final int BUSINESS_EXCEPTION = 1;// 业务异常

	// 用户信息未完善错误码
	public static final int USER_WITHOUT_NICKNAME = 33;
	public static final int USER_WITHOUT_SEX = 36;// 用户无性别

	// 用户信息未完善错误码
	public static final int USER_WITHOUT_SCHOOL = 34;

	public static final int NOT_LOGIN = 11; // 用户登录异常

	public static final int NEED_REALNAME = 21; // 需要实名认证错误码

	public static final int INSUFFICIENT_BALANCE = 35; // 余额不足
}
