/*
 * Drives logged-in screens through their three outcomes and checks the system-error broadcast. The
 * first test goes in order. A wallet opened with no session lands on the login page. A task info
 * request for an unknown id shows the system-error text. With the server stopped, a fresh wallet
 * shows the no-network text. The second test fills the square, calls the private handleException
 * by reflection, drains the main looper and checks both the emptied screen and the broadcast that
 * was sent.
 */
package com.synovik.yqby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.synovik.yqby.activity.LoginActivity;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.activity.TaskInfoActivity;
import com.synovik.yqby.activity.WalletActivity;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 登录后界面的共同处理（BaseLoginedActivity）和未捕获异常时的系统错误广播 */
public class LoggedInScreenTest extends AppTestBase {

	@Test
	public void notLoggedInOpensLoginBusinessErrorAndNetworkFailureShowTheirViews() {
		WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
		waitForNext(wallet, LoginActivity.class); // errCode 11

		Intent unknown = new Intent().putExtra("INTENT_EXTRA_KEY_TASK_ID", "999");
		TaskInfoActivity info = Robolectric.buildActivity(TaskInfoActivity.class, unknown).setup().get();
		waitUntil("system error view", () -> screenText(info).contains("系统开小差了")); // errCode 1

		// Stopping the server must come last, since every screen built after it in this test gets
		// no reply.
		server.stop();
		WalletActivity offline = Robolectric.buildActivity(WalletActivity.class).setup().get();
		waitUntil("no network view", () -> screenText(offline).contains("网络不给力"));
		// The recharge button is absent, so the no-network view replaced the wallet layout instead
		// of lying over it.
		assertNull(offline.findViewById(R.id.btn_rechange));
	}

	@Test
	public void systemErrorBroadcastReplacesTheScreenWithTheEmptyView() throws Exception {
		server.setLatestVersion("2.0.1", false);
		// The square is filled first so that the switch to the empty view can be seen.
		SquareActivity square = StartupTest.waitForFilledSquare(Robolectric.buildActivity(SquareActivity.class).setup().get());
		// 未捕获异常时 uncaughtException 先调 handleException 发广播（之后结束进程，所以这里不走它）
		Method handle = YQBYApplication.class.getDeclaredMethod("handleException", Throwable.class);
		// setAccessible is needed because the method is not public; invoke returns a boxed
		// boolean, which is compared with true.
		handle.setAccessible(true);
		assertEquals(true, handle.invoke(YQBYApplication.getInstance(), new IllegalStateException("test")));
		// Idling the main looper delivers the queued broadcast; without it the list would still be
		// on screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screenText(square).contains("你还没有发布过任务"));
		assertNull(square.findViewById(R.id.pull_list_view));
		// 在设备上，指定组件的广播只送到清单里声明的接收者；这个接收者是运行时注册的，所以要按 action 发
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last recorded broadcast is the one handleException just sent, so broadcasts from
		// startup do not affect the check.
		Intent broadcast = sent.get(sent.size() - 1);
		assertEquals("INTENT_BROADCAST_SYSTEM_ERR", broadcast.getAction());
		assertNull(broadcast.getComponent());
		// The package limits the action-addressed broadcast to this app.
		assertEquals(square.getPackageName(), broadcast.getPackage());
	}
}
