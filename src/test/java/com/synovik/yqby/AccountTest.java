package com.synovik.yqby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eryiche.frame.util.PreferenceUtils;
import com.synovik.yqby.activity.BaseInformationActivity;
import com.synovik.yqby.activity.LoginActivity;
import com.synovik.yqby.activity.MyMsgActivity;
import com.synovik.yqby.activity.MyProfileActivity;
import com.synovik.yqby.activity.RegisterActivity;
import com.synovik.yqby.activity.SelectSchoolActivity;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.dialog.ConfirmDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 注册、选学校与完善资料、登录与短信获取密码 */
public class AccountTest extends AppTestBase {

	static void waitForToast(String text) {
		// Only the latest toast is compared, and it must match exactly. If a later toast replaces
		// the expected one before a poll sees it, the wait times out.
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 在注册页输入手机号和邀请码，提交 */
	static RegisterActivity register(RegisterActivity reg, String mobile, String refcode) {
		((EditText) reg.findViewById(R.id.act_reg_mobile)).setText(mobile);
		((EditText) reg.findViewById(R.id.invite_code)).setText(refcode);
		// Returns without waiting; callers check the toast or the next activity themselves.
		reg.findViewById(R.id.btn_register).performClick();
		return reg;
	}

	/** 登录页的“注册新用户”打开注册页 */
	static RegisterActivity openRegister() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_go_register).performClick();
		// waitForNext asserts that the register page was started and builds it with the intent the
		// login page sent.
		return waitForNext(login, RegisterActivity.class);
	}

	@Test
	public void registerSendsPasswordGrantsInviterAndGoesToSchool() {
		RegisterActivity reg = openRegister();
		// A seven-digit number is rejected before any request is made, so the toast is already
		// there and no user exists in the backend.
		register(reg, "1380000", "");
		assertEquals("要输入正确的手机号哦！", ShadowToast.getTextOfLatestToast());
		assertNull(server.userId("1380000"));

		// 13800000001 is a seed account, so the backend refuses it and no activity is started.
		register(reg, "13800000001", "");
		waitForToast("该手机号已经注册过了，请直接登录");
		assertNull(shadowOf(reg).getNextStartedActivity());

		// The invite code is "Y" followed by a user id, as CouponTest builds it from
		// server.userId. Here it names the seed 13800000001, whose SMS is checked below.
		register(reg, "13900000003", "Y10001");
		waitForToast("恭喜您，注册成功，请选择您的学校");
		Intent next = shadowOf(reg).getNextStartedActivity();
		assertEquals(SelectSchoolActivity.class.getName(), next.getComponent().getClassName());
		// The school page gets the id the backend assigned to the new user through the userId
		// extra.
		assertEquals(server.userId("13900000003"), next.getStringExtra("userId"));
		String sms = server.lastSms("13900000003");
		assertNotNull(sms);
		// The inviter's latest SMS must mention the new number; that SMS is also the assertion
		// message if it fails.
		assertTrue(server.lastSms("13800000001"), server.lastSms("13800000001").contains("13900000003"));

		// 新用户已登录，收到新人券的消息
		MyMsgActivity msgs = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
		ListView list = (ListView) msgs.findViewById(R.id.lv_my_msg_list);
		waitUntil("welcome message", () -> list.getAdapter() != null);
		assertTrue(screenText(list.getAdapter().getView(0, null, list)).contains("2.00元新人优惠券"));
		// 短信里的密码能登录
		login("13900000003", sms.replaceAll("\\D", ""));
	}

	@Test
	public void selectSchoolNearbyOrByNameThenCompleteProfile() {
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.0031); // 清华附近
		here.setLongitude(116.3262);
		here.setTime(System.currentTimeMillis());
		Context ctx = RuntimeEnvironment.getApplication();
		// The last known GPS location is set before registering, so the school page sees it when
		// it asks for nearby schools.
		shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		RegisterActivity reg = register(openRegister(), "13900000004", "");
		SelectSchoolActivity school = waitForNext(reg, SelectSchoolActivity.class);
		ListView list = (ListView) school.findViewById(R.id.schoolList);
		waitUntil("nearby schools", () -> list.getAdapter() != null);
		// Six nearby schools are listed, nearest first. Each row holds one text, which screenText
		// ends with "|".
		assertEquals(6, list.getAdapter().getCount());
		assertEquals("清华大学|", screenText(list.getAdapter().getView(0, null, list)));
		assertEquals("北京大学|", screenText(list.getAdapter().getView(1, null, list)));

		((EditText) school.findViewById(R.id.search_school)).setText("人民");
		// Typing into the search box issues a query; the wait ends once exactly one school is
		// listed, and that row is clicked.
		waitUntil("query result", () -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		waitForToast("设置学校成功");
		MyProfileActivity profile = waitForNext(school, MyProfileActivity.class);

		EditText name = (EditText) profile.findViewById(R.id.et_nickname);
		View commit = profile.findViewById(R.id.btn_user_profile_commit);
		// An empty name, a name with a space, and a six-character name are each rejected locally,
		// and the toast is read at once.
		commit.performClick();
		assertEquals("请输入你的大名", ShadowToast.getTextOfLatestToast());
		name.setText("小 明");
		commit.performClick();
		assertEquals("有不合法字符哦！", ShadowToast.getTextOfLatestToast());
		name.setText("一二三四五六");
		commit.performClick();
		assertEquals("不要超过5个汉字哦！", ShadowToast.getTextOfLatestToast());

		name.setText("小明");
		profile.findViewById(R.id.iv_sex_girl).performClick();
		commit.performClick();
		// 中国人民大学还没开展服务：邀请加入服务团队
		waitUntil("invitation", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
		ConfirmDialog invite = (ConfirmDialog) ShadowDialog.getLatestDialog();
		assertTrue(screenText(invite.getWindow().getDecorView()).contains("您的校区还未开展服务"));
		invite.findViewById(R.id.btn_negative).performClick(); // 我愿意
		assertEquals("您的申请已提交，请耐心等候工作人员与你联系。", ShadowToast.getTextOfLatestToast());
		// After the application, the profile page goes on to the square.
		waitForNext(profile, SquareActivity.class);

		BaseInformationActivity info = Robolectric.buildActivity(BaseInformationActivity.class).setup().get();
		// The detail page loads asynchronously; the wait keys on the school text, and then name
		// and sex are read from the same load.
		waitUntil("detail", () -> "中国人民大学".equals(((TextView) info.findViewById(R.id.tv_user_school)).getText().toString()));
		assertEquals("小明", ((TextView) info.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("女", ((TextView) info.findViewById(R.id.tv_user_sex)).getText().toString());
	}

	@Test
	public void loginRejectsWrongPasswordAndSmsSendsANewOne() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText mobile = (EditText) login.findViewById(R.id.et_user_mobile);
		TextView sms = (TextView) login.findViewById(R.id.tv_login_sms_pwd);
		mobile.setText("13800000002");
		((EditText) login.findViewById(R.id.et_user_password)).setText("654321");
		// The seed password is 123456, so 654321 fails.
		login.findViewById(R.id.btn_login).performClick();
		waitForToast("用户名或密码错误");

		mobile.setText("13900000009");
		sms.performClick();
		waitForToast("该手机号还没有注册哦");
		assertNull(server.lastSms("13900000009"));

		mobile.setText("13800000002");
		sms.performClick();
		waitForToast("密码已成功下发至您的手机，请注意查收。");
		// A successful send starts a 60-second countdown and disables the view.
		assertEquals("60 秒后点击重新获取密码", sms.getText().toString());
		assertFalse(sms.isClickable());
		// Advancing the paused main looper by 61 seconds runs every countdown tick at once, with
		// no real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("短信获取密码", sms.getText().toString());
		assertTrue(sms.isClickable());

		login("13800000002", server.lastSms("13800000002").replaceAll("\\D", ""));
		assertEquals("10002", PreferenceUtils.getString("PREF_USER_INFO_USERID"));
	}
}
