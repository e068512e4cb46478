/*
 * Tests the task square: clicking ad and task rows, tapping the title to scroll back, switching
 * the bottom and inner tabs, and the back-key exit confirmation. openSquare sets the latest
 * version and waits for the list to fill. row scrolls a data position into view, accounting for
 * header views, and returns the child that shows it. Expected values come from the Task objects
 * held by the square list, so the checks follow whatever the server returned.
 */
package com.synovik.yqby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.eryiche.frame.device.Device;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovik.yqby.activity.ADActivity;
import com.synovik.yqby.activity.FAQActivity;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.activity.TaskInfoActivity;
import com.synovik.yqby.model.Task;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 任务广场：广告行和任务行的点击；三个底部标签；返回键的退出确认 */
public class SquareTest extends AppTestBase {

	private SquareActivity openSquare() {
		server.setLatestVersion("2.0.1", false);
		return StartupTest.waitForFilledSquare(Robolectric.buildActivity(SquareActivity.class).setup().get());
	}

	/** 把第 position 项滚进屏幕，返回列表里显示它的那一行 */
	private static View row(SquareActivity square, int position) {
		ListView rows = ((PullToRefreshListView) square.findViewById(R.id.pull_list_view)).getRefreshableView();
		// Data positions come after the list's header views, so the header count is added first.
		position += rows.getHeaderViewsCount();
		rows.setSelection(position);
		// The selection takes effect on the next layout pass, so the looper is idled before
		// children are read.
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt takes an index among visible children, so the first visible position is
		// subtracted; it gives null if the row is still off screen.
		return rows.getChildAt(position - rows.getFirstVisiblePosition());
	}

	@Test
	public void adRowOpensItsPageAndTaskRowOpensTaskInfo() throws Exception {
		login("13800000001", "123456");
		SquareActivity square = openSquare();
		// This test expects item 0 to be an ad row and item 2 a task row.
		Task ad = StartupTest.squareList(square).getList().get(0);
		row(square, 0).performClick();
		ADActivity page = waitForNext(square, ADActivity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.wv_ad)).getLastLoadedUrl();
		// The ad URL gets the logged-in user's id and this device's id appended as query
		// parameters.
		assertEquals(ad.targetUrl + "?userId=10001&deviceId=" + Device.getDeviceId(page), url);
		assertTrue(screenText(page).contains("活动详情"));
		try (InputStream in = new URL(url).openStream()) { // 后台替身提供的广告页
			// The served ad page must contain the ad's nickname.
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(ad.nickname));
		}

		Task task = StartupTest.squareList(square).getList().get(2);
		row(square, 2).performClick();
		TaskInfoActivity info = waitForNext(square, TaskInfoActivity.class);
		// The row passes the task id as an extra, and the detail then loads and shows the task
		// content.
		assertEquals(task.taskId, info.getIntent().getStringExtra("INTENT_EXTRA_KEY_TASK_ID"));
		waitUntil("task detail", () -> screenText(info).contains(task.content));
	}

	@Test
	public void titleTapScrollsTheListBackToItsFirstRow() {
		SquareActivity square = openSquare();
		ListView rows = ((PullToRefreshListView) square.findViewById(R.id.pull_list_view)).getRefreshableView();
		// Scrolling to position 11 moves the first rows off the top, which the next assert
		// confirms.
		row(square, 11);
		assertTrue(rows.getFirstVisiblePosition() > 0);
		square.getActionBar().getCustomView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A first visible position equal to the header count means data row 0 is at the top.
		assertEquals(rows.getHeaderViewsCount(), rows.getFirstVisiblePosition()); // 第一行在顶上
	}

	@Test
	public void tabsSwitchFragmentsAndBackConfirmFinishesEveryActivity() {
		login("13800000001", "123456");
		SquareActivity square = openSquare();
		square.findViewById(R.id.ib_tab_release).performClick();
		waitUntil("my tasks", () -> screenText(square).contains("京东快递")); // 小北发布的任务
		Fragment myTasks = square.getFragmentManager().findFragmentByTag("fraMyTaskList");
		assertTrue(myTasks.isVisible());
		// Switching tabs hides the square list fragment, not just covers it.
		assertFalse(StartupTest.squareList(square).isVisible());
		assertEquals(View.VISIBLE, square.findViewById(R.id.ll_head_tabs).getVisibility());

		square.findViewById(R.id.tv_myfavorite).performClick();
		waitUntil("my follows", () -> screenText(square).contains("你还没有接过任务"));
		assertFalse(myTasks.isVisible());
		assertTrue(square.getFragmentManager().findFragmentByTag("fraMyFollow").isVisible());

		square.findViewById(R.id.ib_tab_accept).performClick();
		waitUntil("me", () -> screenText(square).contains("50.00元"));
		// The inner head tabs are hidden on the me tab.
		assertEquals(View.GONE, square.findViewById(R.id.ll_head_tabs).getVisibility());
		assertTrue(screenText(square).contains("小北"));

		square.findViewById(R.id.ib_tab_square).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StartupTest.squareList(square).isVisible());
		assertFalse(square.getFragmentManager().findFragmentByTag("fraMyHome").isVisible());

		// 离开时选的是"我的关注"，回到"我的任务"页签时显示任务列表，再点"我的关注"能切过去
		square.findViewById(R.id.ib_tab_release).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(myTasks.isVisible());
		square.findViewById(R.id.tv_myfavorite).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(square.getFragmentManager().findFragmentByTag("fraMyFollow").isVisible());

		// A second open activity shows that confirming exit finishes every activity, not just the
		// square.
		FAQActivity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
		square.onBackPressed();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(screenText(confirm.getWindow().getDecorView()).contains("确认要退出U帮"));
		confirm.findViewById(R.id.btn_positive).performClick(); // 去意已决
		assertTrue(square.isFinishing());
		assertTrue(faq.isFinishing());
	}
}
