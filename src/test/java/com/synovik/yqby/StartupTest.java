/*
 * Drives cold start through splash, guide and the task square under Robolectric, against the stub
 * `server` from the base class. Each test sets the server's latest version first, builds an
 * activity, then waits for the next activity or for the square list to fill, so assertions run
 * only after the asynchronous replies arrive. Paging is checked through the fragment tagged
 * "fraSquare" and the pull-to-refresh mode it leaves behind.
 */
package com.synovik.yqby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovik.yqby.activity.GuideActivity;
import com.synovik.yqby.activity.SplashActivity;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.base.BaseLoadingListFragment;
import com.synovik.yqby.model.Task;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 启动：闪屏、引导页、任务广场；检查更新的分支；广场的分页 */
public class StartupTest extends AppTestBase {

	/**
	 * The cast is unchecked because the fragment manager returns a plain Fragment; an unknown tag
	 * yields null and the caller's getList() then throws.
	 */
	@SuppressWarnings("unchecked")
	static BaseLoadingListFragment<Task> squareList(SquareActivity square) {
		return (BaseLoadingListFragment<Task>) square.getFragmentManager().findFragmentByTag("fraSquare");
	}

	static SquareActivity waitForFilledSquare(SquareActivity square) {
		// Returns the same activity so it can wrap waitForNext and chain into squareList.
		waitUntil("square list filled", () -> squareList(square).getList().size() > 0);
		return square;
	}

	@Test
	public void firstLaunchShowsGuideThenSquareAndLaterLaunchGoesStraightToSquare() {
		// The guide flag is keyed by the version string, so the server must report 2.0.1 for the
		// preference read below to hit the same key.
		server.setLatestVersion("2.0.1", false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		GuideActivity guide = waitForNext(splash, GuideActivity.class);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2, false); // 翻到最后一页
		guide.findViewById(R.id.iv_start_app).performClick();
		// Default true makes this fail unless tapping start wrote false under "2.0.1".
		assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("2.0.1", true));
		SquareActivity square = waitForFilledSquare(waitForNext(guide, SquareActivity.class));
		// 两条广告在前，然后是后台最新的任务
		assertEquals(9, squareList(square).getList().get(0).sticky);
		ListView rows = ((PullToRefreshListView) square.findViewById(R.id.pull_list_view)).getRefreshableView();
		// The adapter of a ListView with headers counts the header rows, so the header count is
		// added; position 2 after the headers is list item 2, the first task after the two ads.
		String row = screenText(rows.getAdapter().getView(rows.getHeaderViewsCount() + 2, null, rows));
		assertTrue(row, row.contains(squareList(square).getList().get(2).content));

		// The flag is now false for this version, so a second splash should skip the guide.
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForNext(again, SquareActivity.class);
	}

	@Test
	public void optionalUpdateShowsDialogAndLaterGoesOn() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// No version is set here, so the dialog comes from the server's starting version.
		waitUntil("update dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(screenText(dialog.getWindow().getDecorView()).contains("立即升级"));
		dialog.findViewById(R.id.btn_positive).performClick(); // 暂不升级
		// Declining the update must not stop startup.
		waitForNext(splash, GuideActivity.class);
	}

	@Test
	public void updateCheckErrorOrNoNetworkStillGoesOn() {
		server.setLatestVersion(null, false); // 后台查版本时出错，回 errCode 1
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForNext(splash, GuideActivity.class);
		// An errCode reply from the version check is shown as the network toast, yet startup
		// continues.
		assertEquals("网络好像出问题了", ShadowToast.getTextOfLatestToast());

		// With the server stopped no reply arrives at all; the splash must still reach the guide.
		server.stop();
		SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitForNext(offline, GuideActivity.class);
	}

	@Test
	public void squarePagesUntilCountIsReached() {
		server.setLatestVersion("2.0.1", false);
		SquareActivity square = waitForFilledSquare(Robolectric.buildActivity(SquareActivity.class).setup().get());
		BaseLoadingListFragment<Task> fragment = squareList(square);
		PullToRefreshListView list = (PullToRefreshListView) square.findViewById(R.id.pull_list_view);
		assertEquals(12, fragment.getList().size()); // 2 条广告 + 第一页 10 条
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

		// The listener is called directly rather than simulating a drag.
		fragment.onPullUpToRefresh(list);
		waitUntil("second page", () -> fragment.getList().size() == 14);
		// 12 + 2 = 14 reaches the server's count, so the mode drops to PULL_FROM_START and no
		// further page is asked for.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());

		fragment.onPullDownToRefresh(list);
		// Pull-down reloads from the first page and replaces the list, so 14 shrinks back to 12.
		waitUntil("reload", () -> fragment.getList().size() == 12);
	}
}
