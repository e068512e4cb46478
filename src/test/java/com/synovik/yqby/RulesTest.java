/*
 * Checks small shared rules directly under the Robolectric runner, with no app test base or
 * server. Each test calls one utility with fixed inputs and compares exact outputs: the paging
 * boundary, JSON reading defaults, mobile number format, the MD5 digest, loading-dialog show and
 * dismiss order across threads, and PayResult parsing.
 */
package com.synovik.yqby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.synovik.yqby.alipay.PayResult;
import com.synovik.yqby.utils.AlertUtils;
import com.synovik.yqby.utils.JSONUtil;
import com.synovik.yqby.utils.MD5;
import com.synovik.yqby.utils.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** 各个任务依赖的规则：分页、回包读取、手机号、密码摘要、加载对话框、支付结果 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void lastPageIsReachedExactlyAtTheCount() {
		// With 1 and 10, a count of 11 still has more, while a count of exactly 10 or 0 is the
		// last page.
		assertTrue(Utils.hasMorePage(1, 10, 11));
		assertFalse(Utils.hasMorePage(1, 10, 10));
		assertFalse(Utils.hasMorePage(1, 10, 0));
	}

	@Test
	public void replyFieldsReadNumbersAsTextAndAbsentAsDefaults() throws Exception {
		JSONObject reply = new JSONObject("{\"errCode\":0,\"data\":null}");
		// Numeric 0 reads back as the text "0", and JSON null reads as Java null for both a string
		// and an object.
		assertEquals("0", JSONUtil.getString(reply, "errCode"));
		assertNull(JSONUtil.getString(reply, "data"));
		assertNull(JSONUtil.getJSONObject(reply, "data"));
		// A null object gives an empty array and 0 instead of throwing.
		assertEquals(0, JSONUtil.getJSONArray(null, "list").length());
		assertEquals(0, JSONUtil.getInt(null, "cnt"));
		assertEquals("网络好像出问题了", Utils.getErrorMsg("timeout"));
	}

	@Test
	public void mobileNumbersAreElevenDigitsStartingWithOne() {
		assertTrue(Utils.isMobileNO("13800000001"));
		// Ten digits fails, and so do eleven digits with a leading 2.
		assertFalse(Utils.isMobileNO("1380000000"));
		assertFalse(Utils.isMobileNO("23800000001"));
	}

	@Test
	public void passwordDigestIsLowercaseHexMd5() {
		// The MD5 of the ASCII bytes of "123456", written as lowercase hex.
		assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.getMessageDigest("123456".getBytes()));
	}

	@Test
	public void loadingDialogShownRightAfterADismissCanItselfBeDismissed() throws Exception {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		AlertUtils.showLoadingDialog(screen, "正在加载ing");
		// Dialog work is posted to the main thread, so idling runs the queued show.
		shadowOf(Looper.getMainLooper()).idle();
		AlertUtils.dismissLoadingDialog(); // 回包关掉对话框，下一个界面马上又打开一个
		AlertUtils.showLoadingDialog(screen, "正在加载ing");
		shadowOf(Looper.getMainLooper()).idle();
		Dialog next = ShadowDialog.getLatestDialog();
		assertTrue(next.isShowing());
		AlertUtils.dismissLoadingDialog();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(next.isShowing());

		// 请求失败得太快：回包线程的关闭先于界面的显示排进主线程，对话框仍要被关掉
		Thread reply = new Thread(AlertUtils::dismissLoadingDialog);
		reply.start();
		reply.join();
		AlertUtils.showLoadingDialog(screen, "正在加载ing");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void payResultKeepsBracesInsideTheResult() {
		// The result field itself contains braces, so parsing must keep the whole value up to its
		// closing brace, not stop at the first one.
		PayResult result = new PayResult("resultStatus={9000};memo={};result={out_trade_no=\"1\"&sign={x}}");
		assertEquals("9000", result.getResultStatus());
		assertEquals("out_trade_no=\"1\"&sign={x}", result.getResult());
	}
}
