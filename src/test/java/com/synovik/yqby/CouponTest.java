/*
 * Tests of the coupon wallet: the welcome coupon a new user gets, an invitation reward coupon
 * spent on a task, and the empty state. Users are made by registering through the UI or by logging
 * in seed accounts. CouponActivity and CouponDetailActivity are then checked by row text in
 * screenText's "|"-joined form and by the enabled state of the use button. Balances and user ids
 * come from server.
 */
package com.synovik.yqby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synovik.yqby.activity.CouponActivity;
import com.synovik.yqby.activity.CouponDetailActivity;
import com.synovik.yqby.activity.LoginActivity;
import com.synovik.yqby.activity.PublishTaskActivity;
import com.synovik.yqby.activity.RegisterActivity;
import com.synovik.yqby.activity.SelectSchoolActivity;
import com.synovik.yqby.activity.SquareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** 卡包：注册送的、邀请得的、发布用掉的优惠券；详情；没有券时邀请好友 */
public class CouponTest extends AppTestBase {

	/** 从登录页“注册”进注册页注册（可带邀请码），注册即登录 */
	private static void register(String mobile, String inviteCode) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_go_register).performClick();
		RegisterActivity register = waitForNext(login, RegisterActivity.class);
		((EditText) register.findViewById(R.id.act_reg_mobile)).setText(mobile);
		((EditText) register.findViewById(R.id.invite_code)).setText(inviteCode);
		register.findViewById(R.id.btn_register).performClick();
		// Stops at the school page: registering already logs the user in, so later steps need no
		// profile.
		waitForNext(register, SelectSchoolActivity.class);
	}

	private static ListView waitForCoupons(CouponActivity coupons) {
		ListView list = (ListView) coupons.findViewById(R.id.lv_coupon_list);
		// Needs at least one row. The empty case is awaited differently, because its list view is
		// removed.
		waitUntil("coupon list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static String row(ListView list, int i) {
		return screenText(list.getAdapter().getView(i, null, list));
	}

	/** 点一行，打开它的详情 */
	private static CouponDetailActivity openRow(CouponActivity coupons, ListView list, int i) {
		// Clicks a freshly inflated row at position i; the activity's item listener then opens the
		// detail for that position.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
		return waitForNext(coupons, CouponDetailActivity.class);
	}

	@Test
	public void newUserFindsWelcomeCouponInMeTabAndItsDetail() {
		server.setLatestVersion("2.0.1", false);
		register("13900000001", "");
		SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
		// ib_tab_accept opens the tab whose coupon row shows only once the user is known to be
		// logged in.
		square.findViewById(R.id.ib_tab_accept).performClick();
		waitUntil("logged-in me tab", () -> square.findViewById(R.id.lv_coupon).getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) square.findViewById(R.id.tv_user_coupon_count)).getText().toString());
		square.findViewById(R.id.lv_coupon).performClick();
		CouponActivity coupons = waitForNext(square, CouponActivity.class);
		ListView list = waitForCoupons(coupons);
		assertEquals(1, list.getAdapter().getCount());
		// The row must read ¥, amount 2, the coupon name, an expiry date as yyyy-mm-dd, and the
		// unused status, each followed by "|".
		assertTrue(row(list, 0), row(list, 0).matches("¥\\|2\\|新人优惠券\\|有效期至: \\d{4}-\\d\\d-\\d\\d\\|未使用\\|"));

		CouponDetailActivity detail = openRow(coupons, list, 0);
		String text = screenText(detail);
		assertTrue(text, text.contains("|2|新人优惠券|有效期： "));
		// The terms text carries literal \r\n line breaks, which must match exactly.
		assertTrue(text, text.contains("发布任务时抵扣赏金；\r\n每个任务限用一张；\r\n过期作废；\r\n"));
		assertTrue(detail.findViewById(R.id.btn_coupon_used).isEnabled());

		detail.findViewById(R.id.btn_coupon_used).performClick(); // 立即使用：任务类型面板盖在详情上
		// idle runs the posted work, so the type panel is attached before ib_type_close is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.ib_type_close).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Closing the panel removes its views, so ib_food is gone from the hierarchy rather than
		// hidden.
		assertNull(detail.findViewById(R.id.ib_food));
		detail.findViewById(R.id.btn_coupon_used).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		detail.findViewById(R.id.ib_food).performClick();
		// Choosing food opens the publish page with task type 2.
		assertEquals(2, waitForNext(detail, PublishTaskActivity.class).getIntent().getIntExtra("TASK_TYPE", 0));
	}

	@Test
	public void invitationCouponUsedByPublishShowsUsedAndDisabled() {
		// Using the seed 13800000001's code gives that user a 3.00 reward coupon. The login that
		// follows switches from the new user back to the inviter.
		register("13900000002", "Y" + server.userId("13800000001"));
		login("13800000001", "123456");
		PublishTaskActivity publish = Robolectric.buildActivity(PublishTaskActivity.class,
				new Intent().putExtra("TASK_TYPE", 1)).setup().get();
		TextView tip = (TextView) publish.findViewById(R.id.tv_task_conupon);
		// The publish page applies the coupon by itself; the wait keys on its exact tip text.
		waitUntil("preference", () -> tip.getText().toString().equals("已使用优惠券，抵扣3.00元"));
		((EditText) publish.findViewById(R.id.et_task_content)).setText("帮取一个快递");
		((EditText) publish.findViewById(R.id.tv_publish_address)).setText("东区 3 号楼");
		publish.findViewById(R.id.btn_publish).performClick();
		waitForNext(publish, SquareActivity.class);
		assertEquals("50.00", server.balance("13800000001")); // 券抵掉了 3.00 元赏金

		CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
		ListView list = waitForCoupons(coupons);
		assertEquals(1, list.getAdapter().getCount());
		// The status is the last text in the row, so a used coupon ends with "|已使用|".
		assertTrue(row(list, 0), row(list, 0).contains("|3|邀请奖励券|") && row(list, 0).endsWith("|已使用|"));
		assertFalse(openRow(coupons, list, 0).findViewById(R.id.btn_coupon_used).isEnabled());
	}

	@Test
	public void noCouponsShowsEmptyViewWhoseInviteOpensSmsComposer() {
		login("13800000002", "123456");
		CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class).setup().get();
		// With no coupons, an empty view replaces the list, so the list id no longer resolves.
		waitUntil("empty view", () -> coupons.findViewById(R.id.lv_coupon_list) == null);
		assertTrue(screenText(coupons), screenText(coupons).contains("优惠券一张都没有，怎么玩~"));
		TextView invite = (TextView) coupons.findViewById(R.id.btn_opts);
		assertEquals("邀请好友", invite.getText().toString());
		invite.performClick();
		final Intent[] sms = new Intent[1];
		waitUntil("SMS composer", () -> (sms[0] = shadowOf(coupons).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
		// "smsto:" with no number leaves the recipient to the user. The body carries the caller's
		// own code, Y10002 for the seed 13800000002.
		assertEquals("smsto:", sms[0].getDataString());
		assertTrue(sms[0].getStringExtra("sms_body"), sms[0].getStringExtra("sms_body").contains("邀请码Y10002"));
	}
}
