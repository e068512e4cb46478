package com.synovik.yqby;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.synovik.yqby.activity.GuideActivity;
import com.synovik.yqby.activity.SplashActivity;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.backend.BackendServer;

import java.io.FileOutputStream;
import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * 启动器（不是测试，surefire 默认不收）：在 Robolectric 里从 SplashActivity 一路走到任务广场，
 * 打印经过的每个界面的文字，把最后一屏存成 target/square.png。
 * 运行：mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		BackendServer own = null;
		try {
			own = BackendServer.start();
		} catch (BindException e) {
			System.out.println("后台替身已在运行，直接使用");
		}
		try {
			Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
			print(screen);
			// A one-slot array lets the lambdas store the intent they find, since lambdas only
			// capture effectively final variables; the final splash copy exists for the same
			// reason.
			Intent[] next = new Intent[1];
			final Activity splash = screen;
			// Ends on either a dialog or a started activity. When a dialog is already there, ||
			// short-circuits and next[0] is not read on that poll.
			AppTestBase.waitUntil("下一个界面", () -> ShadowDialog.getLatestDialog() != null
					|| (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (next[0] == null && dialog != null) {
				System.out.println("== 更新对话框: " + AppTestBase.screenText(dialog.getWindow().getDecorView()));
				// Clicking btn_positive on the update dialog declines the upgrade, so the splash
				// goes on to its next screen.
				dialog.findViewById(R.id.btn_positive).performClick(); // 暂不升级
			}
			if (next[0] == null) {
				// Runs only when the first wait ended on the dialog, so an intent has not been
				// taken yet.
				AppTestBase.waitUntil("下一个界面", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
			}
			if (next[0].getComponent().getClassName().equals(GuideActivity.class.getName())) {
				GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next[0]).setup().get();
				print(guide);
				((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false);
				guide.findViewById(R.id.iv_start_app).performClick();
				screen = AppTestBase.waitForNext(guide, SquareActivity.class);
			} else {
				screen = Robolectric.buildActivity(SquareActivity.class, next[0]).setup().get();
			}
			SquareActivity square = (SquareActivity) screen;
			// The square is printed and drawn only after its list holds rows, so the saved image
			// shows real content.
			AppTestBase.waitUntil("广场列表", () -> StartupTest.squareList(square).getList().size() > 0);
			print(square);
			View decor = square.getWindow().getDecorView();
			// The bitmap matches the decor view's laid-out size. The NATIVE graphics mode on the
			// class makes draw render real pixels.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			// try-with-resources closes the file even if compress fails. The target directory must
			// already exist, or the stream cannot be opened.
			try (FileOutputStream out = new FileOutputStream("target/square.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("最后一屏已存到 target/square.png");
		} finally {
			if (own != null) {
				own.stop();
			}
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + AppTestBase.screenText(activity));
	}
}
