/*
 * Tests talk around a task on the detail screen: comments with face images and replies, the
 * contact menu toward the other party, and the title menu for following and complaints, then the
 * square's own-task and followed tabs. Comments are read from the child TextViews of ll_comments;
 * a row counts as sent once it carries a tag under view_tag_1. Menus are driven by clicking the
 * anchor view and picking the AlertDialog list item whose title matches.
 */
package com.synovik.yqby;

import static com.synovik.yqby.PublishTaskTest.click;
import static com.synovik.yqby.PublishTaskTest.toast;
import static com.synovik.yqby.PublishTaskTest.type;
import static com.synovik.yqby.TaskLifeTest.button;
import static com.synovik.yqby.TaskLifeTest.openTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovik.yqby.activity.ComplainActivity;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.activity.TaskInfoActivity;
import com.synovik.yqby.base.BaseLoadingListFragment;
import com.synovik.yqby.model.Task;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 详情页上的评论（表情、回复）、标题菜单（收藏、投诉）与联系菜单；我的任务、我的收藏 */
public class TaskTalkTest extends AppTestBase {

	static String comment(TaskInfoActivity info, int i) {
		// Returns plain text, so faces drop out; use faces() to count them.
		return ((TextView) ((LinearLayout) info.findViewById(R.id.ll_comments)).getChildAt(i)).getText().toString();
	}

	static int faces(CharSequence text) {
		// Needs Spanned text; a plain String throws ClassCastException. Each face is one
		// ImageSpan.
		return ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length;
	}

	/** 评论列表有 n 条（回包后每条带着 postId） */
	static void waitComments(TaskInfoActivity info, int n) {
		LinearLayout list = (LinearLayout) info.findViewById(R.id.ll_comments);
		// Requiring the tag on the last row waits for the server's reply, not just the local echo.
		waitUntil(n + " comments", () -> list.getChildCount() == n && list.getChildAt(n - 1).getTag(R.id.view_tag_1) != null);
	}

	@Test
	public void commentsCarryFacesAndRepliesAndKeepTheUsersPreferences() {
		PublishTaskTest.register("13900000009");
		TaskInfoActivity info = openTask("1");
		// An empty list shows the placeholder as its single row.
		assertEquals("沙发还没人哦~~赶快抢", comment(info, 0));
		type(info, R.id.et_comment, "在吗");
		click(info, R.id.btn_face); // 表情面板，点第一个表情
		ViewPager pages = (ViewPager) info.findViewById(R.id.vp_contains);
		waitUntil("face pages", () -> pages.getChildCount() > 0);
		((GridView) pages.getChildAt(0)).performItemClick(null, 0, 0);
		assertEquals(1, faces(((EditText) info.findViewById(R.id.et_comment)).getText()));
		click(info, R.id.btn_send); // 33：没有姓名
		// showedToast searches every toast shown so far, so the refusal can be checked after the
		// name is set.
		PublishTaskTest.setName(info, "小新");
		assertTrue(ShadowToast.showedToast("评论别人，需要自己先搞个姓名哦"));

		info = openTask("1"); // 没发出去的评论还在输入框里
		// The unsent text, face included, comes back when the screen is reopened.
		assertEquals(1, faces(((EditText) info.findViewById(R.id.et_comment)).getText()));
		click(info, R.id.btn_send);
		waitComments(info, 1);
		CharSequence row = ((TextView) ((LinearLayout) info.findViewById(R.id.ll_comments)).getChildAt(0)).getText();
		assertTrue(row.toString(), row.toString().startsWith("小新:"));
		assertEquals(1, faces(row)); // 列表里表情是图片

		login("13800000001", "123456"); // 发布者回复这条评论
		TaskInfoActivity owner = openTask("1");
		waitComments(owner, 1);
		((LinearLayout) owner.findViewById(R.id.ll_comments)).getChildAt(0).performClick();
		assertEquals("回复 小新:", ((EditText) owner.findViewById(R.id.et_comment)).getHint().toString());
		type(owner, R.id.et_comment, "在的");
		click(owner, R.id.btn_send);
		waitComments(owner, 2);
		// A reply row shows replier, the word 回复 and the replied author, then the text.
		assertEquals("小北回复小新:在的", comment(owner, 1));

		TaskInfoActivity later = openTask("1"); // 发完评论，自己的任务还是自己的，输入框是空的
		// Commenting doesn't change the viewer's role: the publisher is still offered closing.
		assertEquals("关闭任务", button(later));
		assertEquals("", PublishTaskTest.text(later, R.id.et_comment));
		type(later, R.id.et_comment, "还有人吗"); // 没点哪条评论，就不是回复
		click(later, R.id.btn_send);
		waitComments(later, 3);
		assertEquals("小北:还有人吗", comment(later, 2));
	}

	/** 点 view 弹出菜单，选标题为 item 的一项 */
	static void menu(View view, String item) {
		view.performClick();
		// Assumes the latest dialog is the AlertDialog list just opened by the click.
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (item.equals(String.valueOf(((MenuItem) items.getAdapter().getItem(i)).getTitle()))) {
				// Position is passed as both position and id; the first title match wins, and no
				// match ends in AssertionError.
				items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
				return;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	static View titleMore(Activity a) {
		// The right-hand button lives in the action bar's custom view, not the activity layout.
		return a.getActionBar().getCustomView().findViewById(R.id.btn_title_right);
	}

	@Test
	public void contactMenuReachesTheOtherPartyAndComplainNeedsTextForOther() {
		login("13800000001", "123456"); // 小北接了阿清的任务 2
		click(openTask("2"), R.id.btn_operate);
		waitUntil("taken", () -> server.taskStatus("2") == 10 && String.valueOf(toast()).startsWith("恭喜，抢单成功！"));
		TaskInfoActivity info = openTask("2");
		// A taken task shows the other party's name and phone.
		assertTrue(screenText(info).contains("阿清 13800000002|"));
		menu(info.findViewById(R.id.ll_connArea), "电话");
		Intent call = shadowOf(info).getNextStartedActivity();
		// Calling dials directly with ACTION_CALL and a tel: URI.
		assertEquals("android.intent.action.CALL tel:13800000002", call.getAction() + " " + call.getDataString());
		menu(info.findViewById(R.id.ll_connArea), "短信");
		Intent sms = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO + " smsto:13800000002", sms.getAction() + " " + sms.getDataString());

		menu(titleMore(info), "举报投诉");
		ComplainActivity complain = waitForNext(info, ComplainActivity.class);
		click(complain, R.id.rl_4); // 其他：要写原因
		click(complain, R.id.btn_complain_submit);
		// The "other" reason requires text, so the empty submit is refused locally.
		assertEquals("您有何冤情呢?", toast());
		type(complain, R.id.edit_complain, "一直联系不上");
		click(complain, R.id.btn_complain_submit);
		waitUntil("complained", () -> screenText(complain).contains("感谢您的支持，我们会尽快处理~"));

		login("13800000002", "123456"); // 发布者联系的是接单人
		TaskInfoActivity owner = openTask("2");
		menu(owner.findViewById(R.id.ll_connArea), "电话");
		// The publisher's menu targets the worker's number.
		assertEquals("tel:13800000001", shadowOf(owner).getNextStartedActivity().getDataString());
	}

	@SuppressWarnings("unchecked")
	static BaseLoadingListFragment<Task> tab(SquareActivity square, String tag) {
		// Like StartupTest.squareList but for any tab tag; null until that tab has been opened.
		return (BaseLoadingListFragment<Task>) square.getFragmentManager().findFragmentByTag(tag);
	}

	/** 第一页 10 条，上拉补上其余的，之后不再上拉；返回列表里的任务号 */
	static String pages(SquareActivity square, String tag, int total) {
		// Waits for the fragment to attach and for a first page of exactly 10.
		waitUntil(tag, () -> tab(square, tag) != null && tab(square, tag).getList().size() == 10);
		PullToRefreshListView list = (PullToRefreshListView) tab(square, tag).getView().findViewById(R.id.pull_list_view);
		tab(square, tag).onPullUpToRefresh(list);
		waitUntil(tag + " page 2", () -> tab(square, tag).getList().size() == total);
		// Once total is reached the mode drops to PULL_FROM_START, so no third page is requested.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
		StringBuilder ids = new StringBuilder();
		for (Task t : tab(square, tag).getList()) {
			ids.append(t.taskId).append(' ');
		}
		// Trim drops the trailing space left by the loop.
		return ids.toString().trim();
	}

	@Test
	public void followFromTitleMenuAndListFollowedAndOwnTasksByPage() {
		server.setLatestVersion("2.0.1", false);
		login("13800000001", "123456"); // 小北发布了 6 个任务；收藏全部 12 个，接下阿清的 6 个
		// All 12 tasks are followed; even ids are taken too, which are the 6 published by the
		// other account.
		for (int id = 1; id <= 12; id++) {
			String taskId = String.valueOf(id);
			TaskInfoActivity info = openTask(taskId);
			menu(titleMore(info), "收藏");
			waitUntil("followed", () -> "收藏成功!".equals(toast()));
			// Reset so the next iteration's wait can't match this toast.
			ShadowToast.reset();
			if (id % 2 == 0) {
				click(info, R.id.btn_operate);
				waitUntil("taken", () -> server.taskStatus(taskId) == 10);
			}
		}
		menu(titleMore(openTask("5")), "取消收藏"); // 后台记得已收藏
		// Task 5 is now unfollowed, so it drops out of the follow list below.
		waitUntil("unfollowed", () -> "已取消收藏!".equals(toast()));

		SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
		click(square, R.id.ib_tab_release); // 我的任务：发布的和接下的
		// Published and taken tasks together give 12, newest id first.
		assertEquals("12 11 10 9 8 7 6 5 4 3 2 1", pages(square, "fraMyTaskList", 12));
		click(square, R.id.tv_myfavorite); // 我的收藏：新收藏的在前
		// 12 followed − 1 unfollowed = 11, with task 5 missing.
		assertEquals("12 11 10 9 8 7 6 4 3 2 1", pages(square, "fraMyFollow", 11));
	}
}
