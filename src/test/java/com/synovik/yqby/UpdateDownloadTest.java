/*
 * Checks forced update: with the server reporting 2.2.0 as forced, the splash dialog must offer
 * only upgrading. Confirming swaps in an UpdatingDialog that shows download progress; the test
 * waits for the installer intent, checks the downloaded bytes against the package on disk, and
 * expects the splash to finish.
 */
package com.synovik.yqby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.synovik.yqby.activity.SplashActivity;
import com.synovik.yqby.dialog.UpdatingDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 强制升级：只有“立即升级”，下载安装包并显示进度，然后打开安装界面、退出应用 */
public class UpdateDownloadTest extends AppTestBase {

	@Test
	public void forcedUpdateDownloadsThePackageWithProgressAndOpensTheInstaller() throws Exception {
		server.setLatestVersion("2.2.0", true);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		String text = screenText(confirm.getWindow().getDecorView());
		assertTrue(text, text.contains("立即升级"));
		assertFalse(text, text.contains("暂不升级"));
		// In this dialog the negative button is the only upgrade action.
		confirm.findViewById(R.id.btn_negative).performClick();

		Dialog updating = ShadowDialog.getLatestDialog();
		assertTrue(updating instanceof UpdatingDialog);
		assertTrue(screenText(updating.getWindow().getDecorView()).contains("正在下载新版本 2.2.0"));
		final Intent[] install = new Intent[1];
		// The array holds the intent because lambda-captured locals must be effectively final;
		// each poll consumes any started activity.
		waitUntil("installer", () -> (install[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertTrue(screenText(updating.getWindow().getDecorView()).contains("已下载 100%"));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// Equal bytes show the whole file was written; the path is relative to the test's working
		// directory.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/reception/update/yqby.apk")),
				Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		assertTrue(splash.isFinishing()); // exit() 关闭所有界面
	}
}
