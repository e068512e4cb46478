package com.synovik.yqby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synovik.yqby.activity.LoginActivity;
import com.synovik.yqby.backend.BackendServer;
import com.synovik.yqby.utils.AlertUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 测试基类：每个测试启动一个新的后台替身（全新状态），提供等待回包和读屏幕的工具。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		// AlertUtils 的 Handler 绑在第一次用它的线程上：先在主线程用一次，免得回包线程抢先
		AlertUtils.dismissLoadingDialog();
		server = BackendServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** 让主线程处理消息（含延时消息），直到条件成立；回包在工作线程上到达 */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline is wall-clock time. Each loop also advances the looper's clock by 100 ms,
		// so delayed messages come due much faster than in real time.
		long deadline = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// The real sleep gives background threads time to deliver responses before the
				// next poll.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// fail throws an AssertionError naming what was awaited.
		fail("timed out waiting for: " + what);
	}

	/** 等 from 打开下一个界面，断言它的类，然后把它建起来 */
	protected static <T extends Activity> T waitForNext(Activity from, Class<T> cls) {
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns. Each started activity is therefore
		// seen once, and a second wait on the same activity needs a new start.
		waitUntil("next activity " + cls.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertNotNull(next[0].getComponent());
		assertEquals(cls.getName(), next[0].getComponent().getClassName());
		// setup() takes the activity through create, start and resume with the caught intent, so
		// its extras reach it.
		return Robolectric.buildActivity(cls, next[0]).setup().get();
	}

	/** 界面上所有可见的文字，用 | 隔开 */
	protected static String screenText(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their text is included, while empty texts
		// are not. For example, a row showing "¥" and "2" gives "¥|2|".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}

	/** 在登录页输入手机号和密码登录（种子用户的密码是 123456），等登录页关闭 */
	protected static void login(String mobile, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_user_mobile)).setText(mobile);
		((EditText) login.findViewById(R.id.et_user_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		// Only a successful login finishes the page; a failed one leaves it open, and the wait
		// times out.
		waitUntil("login", login::isFinishing);
	}

	protected static String screenText(Activity activity) {
		return screenText(activity.getWindow().getDecorView());
	}
}
