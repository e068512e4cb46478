/*
 * Exercises the "me" area: the tab inside the square, the standalone personal-center screen and
 * the base-information editor. Each is checked logged out, logged in and offline. imageRes and
 * text read a drawable's resource id or a TextView's text. open clicks a view and returns the
 * activity that click started, and submit clicks a button, then waits for its toast and for the
 * page to finish. The editing test registers a fresh account, then changes name, sex, school,
 * address, password and avatar in that order through child pages. It then pauses and resumes the
 * detail page to reload it, proving the server kept each change, and finally logs in with the new
 * password.
 */
package com.synovik.yqby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.synovik.yqby.activity.BaseInformationActivity;
import com.synovik.yqby.activity.FAQActivity;
import com.synovik.yqby.activity.LoginActivity;
import com.synovik.yqby.activity.ModifiedNameActivity;
import com.synovik.yqby.activity.ModifiedPasswordActivity;
import com.synovik.yqby.activity.MyHomeActivity;
import com.synovik.yqby.activity.RegisterActivity;
import com.synovik.yqby.activity.SelectSchoolActivity;
import com.synovik.yqby.activity.SelectSexActivity;
import com.synovik.yqby.activity.SetAddressActivity;
import com.synovik.yqby.activity.SquareActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 个人中心（我的）与基本资料 */
public class MyHomeTest extends AppTestBase {

	/**
	 * Returns the resource id the ImageView's current drawable was created from, so icons compare
	 * as R.drawable constants; the cast fails if the id is not an ImageView.
	 */
	static int imageRes(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void meTabShowsLoginThenOverviewAndCertification() throws Exception {
		server.setLatestVersion("2.0.1", false);
		ActivityController<SquareActivity> c = Robolectric.buildActivity(SquareActivity.class).setup();
		SquareActivity square = c.get();
		square.findViewById(R.id.ib_tab_accept).performClick();
		// The setting row only exists once the logged-out layout is shown, so its presence marks
		// that the tab finished loading.
		waitUntil("logged-out view", () -> square.findViewById(R.id.lv_setting) != null);
		String text = screenText(square.findViewById(R.id.rl_user_my_home));
		assertTrue(text, text.contains("未登录"));
		assertEquals(View.GONE, square.findViewById(R.id.lv_mywallet).getVisibility());

		square.findViewById(R.id.lv_faqs).performClick();
		FAQActivity faq = waitForNext(square, FAQActivity.class);
		String page = shadowOf((WebView) faq.findViewById(R.id.wv_feqs)).getLastLoadedUrl();
		// userId is empty because nobody is logged in; the check stops at "deviceId=", so the
		// device id value itself is not pinned.
		assertTrue(page, page.startsWith(server.baseUrl() + "reception/help.html?userId=&deviceId="));
		// Fetches the page to confirm the server really serves it.
		assertEquals(200, InviteMessagesSettingsTest.httpStatus(page));

		square.findViewById(R.id.rl_user_my_home).performClick();
		LoginActivity login = waitForNext(square, LoginActivity.class);
		assertEquals("INTENT_NOT_LOGIN", login.getIntent().getStringExtra("intentNotLogin"));
		login("13800000002", "123456");

		// Pausing and resuming the square makes it load the overview again for the user who just
		// logged in; without this the logged-out view would stay.
		c.pause().resume();
		waitUntil("overview", () -> square.findViewById(R.id.lv_mywallet).getVisibility() == View.VISIBLE);
		text = screenText(square.findViewById(R.id.fragment_content));
		// The nickname must be the first text in the content area.
		assertTrue(text, text.startsWith("阿清|"));
		assertTrue(text, text.contains("30.00元"));
		assertEquals(R.drawable.icon_boy, imageRes(square, R.id.iv_user_my_home_sex));
		assertEquals(R.drawable.icon_unauthorized, imageRes(square, R.id.iv_isCertified));

		square.findViewById(R.id.iv_isCertified).performClick();
		Dialog apply = ShadowDialog.getLatestDialog();
		assertTrue(screenText(apply.getWindow().getDecorView()).contains("您需要先完成实名认证哦~"));
		// On this dialog the negative button is the apply action, so clicking it sends the request
		// instead of cancelling.
		apply.findViewById(R.id.btn_negative).performClick(); // 申请认证
		waitUntil("apply", () -> "您的申请已提交，请耐心等候工作人员与你联系。".equals(ShadowToast.getTextOfLatestToast()));

		c.pause().resume();
		// After the reload the icon turns to the authenticated image and stops being clickable, so
		// the apply dialog cannot open again.
		waitUntil("certified", () -> imageRes(square, R.id.iv_isCertified) == R.drawable.icon_authenticated);
		assertFalse(square.findViewById(R.id.iv_isCertified).isClickable());
	}

	@Test
	public void personalCenterScreenShowsLoggedOutThenLoggedInAndNoNetwork() {
		MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
		// The login check shows a dialog and then hides it; a dialog that exists but is not
		// showing is how the test knows the check ended.
		waitUntil("login check", () -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(screenText(home).contains("未登录"));
		assertEquals(View.GONE, home.findViewById(R.id.lv_base_information).getVisibility());

		// Each MyHomeActivity is built after the state it should see, so logging in between builds
		// gives the second screen a session.
		login("13800000002", "123456");
		MyHomeActivity logged = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
		waitUntil("overview", () -> logged.findViewById(R.id.lv_base_information).getVisibility() == View.VISIBLE);
		String text = screenText(logged);
		assertTrue(text, text.contains("阿清|") && text.contains("基本资料|") && text.contains("30.00元"));

		// Stopping the server last makes only the third screen fall back to the no-network text.
		server.stop();
		MyHomeActivity offline = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
		waitUntil("no network view", () -> screenText(offline).contains("网络不给力"));
	}

	/**
	 * Casts to TextView and copies the text into a String; any other view type throws.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 点 from 上的 view，在打开的下一页里输入、提交，等它关闭 */
	static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		// Returns the activity started by this click, typed as cls, so callers can fill in the
		// next page directly.
		from.findViewById(id).performClick();
		return waitForNext(from, cls);
	}

	static void submit(Activity a, int button, String toast) {
		a.findViewById(button).performClick();
		// Both must hold: the matching toast shows the server accepted the change, and finishing
		// shows the page returned before the caller opens the next page from the same screen.
		waitUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()) && a.isFinishing());
	}

	@Test
	public void baseInformationChangesNameSexSchoolAddressPasswordAndAvatar() throws Exception {
		RegisterActivity reg = AccountTest.register(AccountTest.openRegister(), "13900000005", "");
		waitUntil("registered", () -> shadowOf(reg).getNextStartedActivity() != null);
		// The password comes by SMS; stripping every non-digit leaves only the number, used later
		// as the correct old password.
		String pwd = server.lastSms("13900000005").replaceAll("\\D", "");
		ActivityController<BaseInformationActivity> c = Robolectric.buildActivity(BaseInformationActivity.class).setup();
		BaseInformationActivity info = c.get();
		// The sex row gets its click listener only after the detail reply arrives, so this waits
		// for the loaded screen.
		waitUntil("detail", () -> info.findViewById(R.id.tv_user_sex).hasOnClickListeners());
		assertEquals("13900000005", text(info, R.id.tv_user_mobile));
		// A new account has no school, so the placeholder text shows.
		assertEquals("请选择", text(info, R.id.tv_user_school));

		ModifiedNameActivity name = open(info, R.id.rl_user_name, ModifiedNameActivity.class);
		((EditText) name.findViewById(R.id.et_new_name)).setText("小复");
		submit(name, R.id.btn_modified_name, "姓名修改成功");
		SelectSexActivity sex = open(info, R.id.tv_user_sex, SelectSexActivity.class);
		sex.findViewById(R.id.boy_choice).performClick();
		submit(sex, R.id.btn_submit_sex, "性别填写成功");
		SelectSchoolActivity school = open(info, R.id.tv_user_school, SelectSchoolActivity.class);
		((EditText) school.findViewById(R.id.search_school)).setText("复旦");
		ListView list = (ListView) school.findViewById(R.id.schoolList);
		// The adapter is set only once the search for the typed text returns.
		waitUntil("query", () -> list.getAdapter() != null);
		// Position 0 picks the first search result; a null view is passed because only the
		// position matters here.
		list.performItemClick(null, 0, 0);
		waitUntil("school set", school::isFinishing);
		assertNull(shadowOf(school).getNextStartedActivity()); // 从基本资料来，设好就返回
		SetAddressActivity address = open(info, R.id.rl_user_address, SetAddressActivity.class);
		((EditText) address.findViewById(R.id.et_address_detailed)).setText("5号楼302");
		submit(address, R.id.btn_address_save, "修改成功!");

		ModifiedPasswordActivity password = open(info, R.id.rl_user_modified_password, ModifiedPasswordActivity.class);
		((EditText) password.findViewById(R.id.et_old_pwd)).setText("000000");
		((EditText) password.findViewById(R.id.et_new_pwd)).setText("abcd1234");
		((EditText) password.findViewById(R.id.et_confirm_new_pwd)).setText("abcd1234");
		password.findViewById(R.id.btn_modified_pwd).performClick();
		// The first attempt uses a wrong old password so the server rejects it.
		waitUntil("wrong password", () -> "原密码不正确哦！".equals(ShadowToast.getTextOfLatestToast()));
		// 请求失败（框架回调 state 11）：不能说修改成功
		password.response(11, "网络错误", R.string.url_user_modifypwd, 2);
		// The response callback shows its toast through the main thread, so the looper is idled
		// before reading it.
		shadowOf(Looper.getMainLooper()).idle(); // 提示经主线程显示
		assertEquals("网络好像出问题了", ShadowToast.getTextOfLatestToast());
		// showedToast searches every toast shown, so this proves the failed request never produced
		// the success text at any point.
		assertFalse(ShadowToast.showedToast("修改成功！"));
		((EditText) password.findViewById(R.id.et_old_pwd)).setText(pwd);
		// Retrying with the SMS password succeeds, so abcd1234 becomes the password for the final
		// login.
		submit(password, R.id.btn_modified_pwd, "修改成功！");

		// 头像：从相册选一张，裁剪，上传
		File photo = new File(info.getFilesDir(), "DCIM/head.png");
		// mkdirs creates the DCIM folder under the files dir; Files.copy needs the parent to exist
		// and throws if the target already exists.
		photo.getParentFile().mkdirs();
		Files.copy(Paths.get("src/main/res/drawable/icon_boy.png"), photo.toPath());
		info.findViewById(R.id.iv_my_head_portrait).performClick();
		// The avatar click opens a popup chooser, which is read as the latest popup window.
		View chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		chooser.findViewById(R.id.pickPhotoBtn).performClick();
		Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answering the pick with the photo's Uri makes the screen start a crop request for the
		// same Uri, checked next.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Uri.fromFile(photo), crop.getData());
		// The crop result carries the bitmap under the "data" extra, decoded from the same file.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", BitmapFactory.decodeFile(photo.getPath())));
		waitUntil("upload", () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));

		c.pause().resume();
		waitUntil("detail again", () -> "复旦大学".equals(text(info, R.id.tv_user_school)));
		assertEquals("小复", text(info, R.id.tv_user_name));
		assertEquals("男", text(info, R.id.tv_user_sex));
		assertEquals("5号楼302", text(info, R.id.tv_user_address));
		// The avatar view's tag holds the URL of the uploaded image.
		String head = (String) info.findViewById(R.id.iv_my_head_portrait).getTag();
		assertTrue(head, head.startsWith(server.baseUrl() + "resource/"));
		try (InputStream in = new URL(head).openStream()) {
			// The bytes served at that URL must equal temphead.jpg in the cache dir, so the server
			// stored exactly that file.
			assertArrayEquals(Files.readAllBytes(new File(info.getCacheDir(), "temphead.jpg").toPath()), in.readAllBytes());
		}
		// Logging in with abcd1234 at the end proves the password change took effect on the
		// server.
		login("13900000005", "abcd1234");
	}
}
