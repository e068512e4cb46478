/*
 * Tests of the invite-by-SMS screen, the message list and where its rows lead, the offline message
 * page, and the settings page: update check, service call, about, agreement and logout. Seed users
 * log in with 123456, and Y10002 is the code of the seed 13800000002. The message test builds its
 * state through AccountTest's register helpers and a task taken by the other seed. The settings
 * test keeps the ActivityController, so it can resume the same page after logout and check the
 * logout row again.
 */
package com.synovik.yqby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.activity.AboutUsActivity;
import com.synovik.yqby.activity.CouponActivity;
import com.synovik.yqby.activity.InviteFriendsActivity;
import com.synovik.yqby.activity.LogoutActivity;
import com.synovik.yqby.activity.MyMsgActivity;
import com.synovik.yqby.activity.MySettingActivity;
import com.synovik.yqby.activity.RegisterActivity;
import com.synovik.yqby.activity.RegisterAgreementActivity;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.activity.TaskInfoActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 邀请好友、我的消息、设置 */
public class InviteMessagesSettingsTest extends AppTestBase {

	@Test
	public void inviteFriendsOpensSmsWithTheCode() {
		login("13800000002", "123456");
		InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
		TextView code = (TextView) invite.findViewById(R.id.tv_my_inviet_code);
		// The invite code is loaded asynchronously, so the wait keys on its exact value.
		waitUntil("code", () -> "Y10002".equals(code.getText().toString()));
		invite.findViewById(R.id.ll_invented_sms).performClick();
		Intent[] sms = new Intent[1];
		waitUntil("sms composer", () -> (sms[0] = shadowOf(invite).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
		assertEquals("smsto:", sms[0].getDataString());
		assertTrue(sms[0].getStringExtra("sms_body"), sms[0].getStringExtra("sms_body").contains("邀请码Y10002"));
	}

	@Test
	public void messagesListInvitationAndTakenTaskAndOpenThem() {
		// 新用户填阿清的邀请码注册；小北领走阿清的任务 2
		RegisterActivity reg = AccountTest.register(AccountTest.openRegister(), "13900000006", "Y10002");
		// Registration has finished once the register page starts its next activity.
		waitUntil("registered", () -> shadowOf(reg).getNextStartedActivity() != null);
		login("13800000001", "123456");
		Intent it = new Intent().putExtra("INTENT_EXTRA_KEY_TASK_ID", "2");
		TaskInfoActivity task = Robolectric.buildActivity(TaskInfoActivity.class, it).setup().get();
		// btn_operate may not exist until the detail loads, so it is null-checked before its label
		// is compared.
		waitUntil("task detail", () -> task.findViewById(R.id.btn_operate) != null
				&& "抢单".equals(((Button) task.findViewById(R.id.btn_operate)).getText().toString()));
		task.findViewById(R.id.btn_operate).performClick();
		// Waits on backend state, not on the UI, comparing task 2's status with 10.
		waitUntil("taken", () -> server.taskStatus("2") == 10);

		login("13800000002", "123456");
		MyMsgActivity msgs = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
		ListView list = (ListView) msgs.findViewById(R.id.lv_my_msg_list);
		waitUntil("messages", () -> list.getAdapter() != null);
		// Exactly two messages, newest first: the task taken by 小北, then the invitation reward.
		assertEquals(2, list.getAdapter().getCount());
		String taken = screenText(list.getAdapter().getView(0, null, list));
		assertTrue(taken, taken.contains("已被小北领取"));
		String invited = screenText(list.getAdapter().getView(1, null, list));
		assertTrue(invited, invited.contains("好友13900000006接受了您的邀请，送您一张3.00元邀请奖励券"));

		list.getAdapter().getView(0, null, list).performClick();
		// Clicking the row view starts the activity during the click, so the intent is read
		// without waiting.
		Intent next = shadowOf(msgs).getNextStartedActivity();
		assertEquals(TaskInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("INTENT_EXTRA_KEY_TASK_ID"));
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals(CouponActivity.class.getName(), shadowOf(msgs).getNextStartedActivity().getComponent().getClassName());

		// 断网时打开消息页：无网络界面，加载对话框也关掉了
		server.stop();
		MyMsgActivity offline = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
		waitUntil("no network view", () -> screenText(offline).contains("网络不给力"));
		// The latest dialog is taken to be the page's loading dialog.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	static int httpStatus(String url) throws Exception {
		return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
	}

	@Test
	public void settingsAboutUpdateContactAndLogout() throws Exception {
		login("13800000001", "123456");
		ActivityController<MySettingActivity> c = Robolectric.buildActivity(MySettingActivity.class).setup();
		MySettingActivity setting = c.get();
		View logout = setting.findViewById(R.id.lv_user_logout);
		// The logout row appears only after the page reads the login state.
		waitUntil("logout row", () -> logout.getVisibility() == View.VISIBLE);

		setting.findViewById(R.id.lv_check_update).performClick();
		// Asserted without waiting, so the up-to-date result must already be there when the click
		// returns.
		assertEquals("恭喜您,您的版本已是最新版了.", ShadowToast.getTextOfLatestToast());
		setting.findViewById(R.id.lv_contact_service).performClick();
		Intent dial = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		assertEquals("tel:4000000000", dial.getDataString());

		setting.findViewById(R.id.lv_about_us).performClick();
		AboutUsActivity about = waitForNext(setting, AboutUsActivity.class);
		assertEquals("V 2.0.1", ((TextView) about.findViewById(R.id.about_us_version)).getText().toString());
		about.findViewById(R.id.about_us_agreement).performClick();
		RegisterAgreementActivity agreement = waitForNext(about, RegisterAgreementActivity.class);
		String page = shadowOf((WebView) agreement.findViewById(R.id.wv_agreement)).getLastLoadedUrl();
		assertEquals(server.baseUrl() + "reception/agreement.html", page);
		assertEquals(200, httpStatus(page));

		logout.performClick();
		// On the logout confirm dialog, btn_negative is the exit button.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick(); // 退出
		LogoutActivity bye = waitForNext(setting, LogoutActivity.class);
		waitUntil("logout", () -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
		// Logging out leaves the PREF_USER_LOGOUT key in preferences.
		assertTrue(PreferenceUtils.containsKey("PREF_USER_LOGOUT"));
		waitForNext(bye, SquareActivity.class);
		// Pausing and resuming the same settings activity makes it re-check the login state; the
		// captured logout view must now be GONE.
		c.pause().resume();
		waitUntil("logout row hidden", () -> logout.getVisibility() == View.GONE);
	}
}
