/*
 * Takes a task through its life on the detail screen: viewing, taking against the server's checks,
 * finishing, paying, rating, raising the fee and closing. Tests switch accounts with login and
 * reopen the detail with openTask after each step, because the operate button's label follows the
 * task's server state and the viewer's role. Assertions compare that label, the latest toast, and
 * the stub server's task status and balances. Every helper waits for a reply or dialog before
 * clicking, since all replies arrive asynchronously.
 */
package com.synovik.yqby;

import static com.synovik.yqby.PublishTaskTest.click;
import static com.synovik.yqby.PublishTaskTest.text;
import static com.synovik.yqby.PublishTaskTest.toast;
import static com.synovik.yqby.PublishTaskTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovik.yqby.activity.CommentActivity;
import com.synovik.yqby.activity.IncreaseFareActivity;
import com.synovik.yqby.activity.MyMsgActivity;
import com.synovik.yqby.activity.RechargeActivity;
import com.synovik.yqby.activity.SelectSexActivity;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.activity.TaskInfoActivity;
import com.synovik.yqby.activity.ToCashActivity;
import com.synovik.yqby.activity.ViewEvaluationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** 任务详情与任务的一生：抢单及其拒绝、完成、付款、评价、加价、关闭 */
public class TaskLifeTest extends AppTestBase {

	/** 打开任务详情，等回包把界面铺好 */
	static TaskInfoActivity openTask(String taskId) {
		// setup() runs the full lifecycle, so the detail request is already sent when loaded
		// starts polling.
		return loaded(Robolectric.buildActivity(TaskInfoActivity.class,
				new Intent().putExtra("INTENT_EXTRA_KEY_TASK_ID", taskId)).setup().get());
	}

	static TaskInfoActivity loaded(TaskInfoActivity info) {
		// The null check covers a layout that isn't inflated yet; non-empty content text means the
		// reply has been bound.
		waitUntil("task detail", () -> info.findViewById(R.id.tv_taskContent) != null && text(info, R.id.tv_taskContent).length() > 0);
		return info;
	}

	static String button(TaskInfoActivity info) {
		// A hidden button reads as "", so an empty result means this viewer is offered no action.
		return info.findViewById(R.id.btn_operate).getVisibility() == View.VISIBLE ? text(info, R.id.btn_operate) : "";
	}

	/** 等出现说 message 的对话框，点它的按钮 */
	static void dialogClick(String message, int buttonId) {
		// The latest dialog may be an older dismissed one, so it must be showing and contain the
		// message before the click.
		waitUntil("dialog " + message, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
	}

	@Test
	public void detailFromSquareShowsTaskAndCountsEachView() {
		server.setLatestVersion("2.0.1", false);
		login("13800000002", "123456");
		// The square is opened with the second account logged in, so the detail is seen by someone
		// other than the publisher.
		SquareActivity square = StartupTest.waitForFilledSquare(Robolectric.buildActivity(SquareActivity.class).setup().get());
		ListView rows = ((PullToRefreshListView) square.findViewById(R.id.pull_list_view)).getRefreshableView();
		rows.getAdapter().getView(rows.getHeaderViewsCount() + 3, null, rows).performClick(); // 广告后第二条：小北的任务 11
		TaskInfoActivity info = loaded(waitForNext(square, TaskInfoActivity.class));
		String screen = screenText(info);
		assertTrue(screen, screen.contains("小北|") && screen.contains("5.00元|京东快递，大件，送到楼下|送到 28楼|1人关注|"));
		assertEquals("抢单", button(info));
		// Opening the same task again raises the count from 1 to 2, so each open of the detail
		// counts as a view.
		assertTrue(screenText(openTask("11")).contains("2人关注|"));
	}

	@Test
	public void takeIsRefusedUntilGenderSchoolAndCertificationThenTaskIsTaken() {
		login("13800000002", "123456");
		// Opened before the account switch, this screen still offers taking after the task is
		// gone, which sets up the refusal at the end.
		TaskInfoActivity stale = openTask("1"); // 阿清先打开，稍后再抢

		// A freshly registered account has no gender, school or certification, so each take
		// attempt is refused with a different code, and the app routes each code to its own step.
		PublishTaskTest.register("13900000009");
		TaskInfoActivity info = openTask("1");
		click(info, R.id.btn_operate); // 36
		SelectSexActivity sex = waitForNext(info, SelectSexActivity.class);
		// The gender refusal opens the gender page straight away with a toast, no dialog.
		assertEquals("这个单，发布者需要确定您的性别!", toast());
		click(sex, R.id.boy_choice);
		click(sex, R.id.btn_submit_sex);
		// Waiting for the page to finish ensures the save reply arrived before the next take.
		waitUntil("sex saved", sex::isFinishing);
		click(info, R.id.btn_operate); // 34
		dialogClick("需要先设置您的学校才能抢单哦！", R.id.btn_negative); // 去设置
		PublishTaskTest.pickSchool(info);
		click(info, R.id.btn_operate); // 21
		dialogClick("领任务需要实名认证哦！", R.id.btn_negative); // 申请认证
		// Submitting the certification request is enough; the next take succeeds without further
		// steps.
		waitUntil("applied", () -> "您的申请已提交，请耐心等候工作人员与你联系。".equals(toast()));
		click(info, R.id.btn_operate);
		// Both the stored status and the toast are required, so the wait can't pass on a toast
		// shown before the server recorded the take.
		waitUntil("taken", () -> server.taskStatus("1") == 10 && String.valueOf(toast()).startsWith("恭喜，抢单成功！"));

		login("13800000002", "123456");
		click(stale, R.id.btn_operate); // 任务已不再待领取：errCode 1
		// This error is shown in the screen itself, not as a toast.
		waitUntil("system error", () -> screenText(stale).contains("系统开小差了，请稍后再试"));
	}

	/** 我的消息页上的全部消息 */
	static String messages() {
		// A new page is built on each call, so it shows messages for whichever account is logged
		// in now.
		MyMsgActivity page = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.lv_my_msg_list);
		// The adapter appears only when the reply is bound; its count is read at that moment.
		waitUntil("messages", () -> list.getAdapter() != null);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(screenText(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	static void rate(CommentActivity page, int rateButton, String text) {
		// Pick a grade, type text, submit; the page finishing marks the accepted rating.
		click(page, rateButton);
		type(page, R.id.et_comment_content, text);
		click(page, R.id.btn_comment);
		waitUntil("rated", page::isFinishing);
		assertEquals("评价成功", toast());
	}

	static String evaluations(TaskInfoActivity info) {
		// Precondition: the operate button must already offer viewing evaluations, otherwise the
		// click would do another action.
		assertEquals("查看评价", button(info));
		click(info, R.id.btn_operate);
		ViewEvaluationActivity page = waitForNext(info, ViewEvaluationActivity.class);
		// The from-side text is filled by the reply, so it is awaited before reading the screen.
		waitUntil("evaluations", () -> text(page, R.id.tv_from_content).length() > 0);
		return screenText(page);
	}

	@Test
	public void workerFinishesPublisherPaysAndBothRate() {
		login("13800000001", "123456"); // 小北接阿清的任务 2（赏金 4.00）
		// Taking from a fresh detail; the worker account is not the publisher of task 2.
		click(openTask("2"), R.id.btn_operate);
		waitUntil("taken", () -> server.taskStatus("2") == 10 && String.valueOf(toast()).startsWith("恭喜，抢单成功！"));
		TaskInfoActivity worker = openTask("2");
		assertEquals("完成任务", button(worker));
		click(worker, R.id.btn_operate);
		dialogClick("确认已经完成任务了吗！", R.id.btn_negative);
		waitUntil("finished", () -> server.taskStatus("2") == 20 && "任务完成，你辛苦了!".equals(toast()));
		// Once finished, the worker has no action until the publisher pays.
		assertEquals("", button(openTask("2")));

		login("13800000002", "123456");
		String msgs = messages();
		assertTrue(msgs, msgs.contains("已被小北领取") && msgs.contains("小北已完成你的任务"));
		TaskInfoActivity owner = openTask("2");
		// After the take, the publisher sees the worker's name with phone.
		assertTrue(screenText(owner).contains("小北 13800000001|"));
		assertEquals("付款", button(owner));
		// Paying opens the rating page directly; the worker's balance goes from 50.00 to 50.00 +
		// 4.00 = 54.00.
		click(owner, R.id.btn_operate);
		CommentActivity rate = waitForNext(owner, CommentActivity.class);
		assertEquals("已经成功付款", toast());
		assertEquals(90, server.taskStatus("2"));
		assertEquals("54.00", server.balance("13800000001"));
		// Empty text is refused locally with a toast and the page stays open.
		click(rate, R.id.btn_comment);
		assertEquals("评价内容不能为空哦！", toast());
		rate(rate, R.id.ib_cm4, "送得很快");
		String one = evaluations(openTask("2"));
		// Until the other side rates, the evaluation page shows the waiting text.
		assertTrue(one, one.contains("对小北的印象|很棒|送得很快|") && one.contains("等待对方点评"));

		login("13800000001", "123456");
		// The worker's messages carry the paid amount 4.00.
		assertTrue(messages().contains("付款4.00元"));
		TaskInfoActivity mine = openTask("2");
		assertEquals("评价对方", button(mine));
		click(mine, R.id.btn_operate);
		rate(waitForNext(mine, CommentActivity.class), R.id.ib_cm5, "爽快");
		String both = evaluations(openTask("2"));
		// Grade buttons map to labels: ib_cm4 shows 很棒 and ib_cm5 shows 超赞!; the waiting text is
		// gone once both sides have rated.
		assertTrue(both, both.contains("对小北的印象|很棒|送得很快|") && both.contains("对阿清的印象|超赞!|爽快|")
				&& !both.contains("等待对方点评"));
	}

	@Test
	public void raiseFeeIsRefusedBeyondBalanceThenCloseRefundsAllPaid() {
		login("13800000001", "123456"); // 任务 1：赏金 3.00，余额 50.00
		TaskInfoActivity info = openTask("1");
		// Clicking the add-fee icon starts IncreaseFareActivity; the intent is only peeked below,
		// so waitForNext can still take it afterwards.
		click(info, R.id.ib_addFee);
		// 余额回来之前就点加价：不提交
		IncreaseFareActivity early = Robolectric.buildActivity(IncreaseFareActivity.class,
				shadowOf(info).peekNextStartedActivity()).create().get();
		// This copy is built with create() only, so the click comes before any balance arrives.
		type(early, R.id.et_increase_fare, "5");
		click(early, R.id.btn_increase_fare);
		IncreaseFareActivity raise = waitForNext(info, IncreaseFareActivity.class);
		// Balance must arrive first; the raise is compared against it.
		waitUntil("balance", () -> text(raise, R.id.tv_balance_increase_fare).equals("余额50.00元"));
		// The total starts at the current bounty of 3.
		assertEquals("总打赏金额3元", text(raise, R.id.tv_pay_total_amount));
		// 51 is above the 50.00 balance, so no request is sent; the recharge dialog comes up
		// instead.
		type(raise, R.id.et_increase_fare, "51");
		click(raise, R.id.btn_increase_fare);
		dialogClick("余额不足，是否需要充值？", R.id.btn_negative);
		assertEquals(RechargeActivity.class.getName(), shadowOf(raise).getNextStartedActivity().getComponent().getClassName());
		type(raise, R.id.et_increase_fare, "5");
		// The total updates as the amount is typed: 3 + 5 = 8.
		assertEquals("总打赏金额8元", text(raise, R.id.tv_pay_total_amount));
		click(raise, R.id.btn_increase_fare);
		waitUntil("raised", raise::isFinishing);
		assertEquals("加价成功", toast());
		// 50.00 − 5.00 = 45.00.
		assertEquals("45.00", server.balance("13800000001"));

		// 加价页取到余额后，余额在提现里用掉：后台回 35，不算成功，页面不关
		info = openTask("1");
		// This screen caches 45.00 before the withdrawal below empties the balance.
		click(info, R.id.ib_addFee);
		IncreaseFareActivity again = waitForNext(info, IncreaseFareActivity.class);
		waitUntil("balance", () -> text(again, R.id.tv_balance_increase_fare).equals("余额45.00元"));
		ToCashActivity cash = Robolectric.buildActivity(ToCashActivity.class).setup().get();
		WalletTest.toCash(cash, "45", "xb@campus.cn", "小北");
		waitUntil("withdrawal", cash::isFinishing);
		type(again, R.id.et_increase_fare, "5");
		// The page still thinks 45.00 is available, so the request goes out, and the server's
		// refusal must keep the page open.
		click(again, R.id.btn_increase_fare);
		waitUntil("refused", () -> "网络好像出问题了".equals(toast()));
		assertFalse(again.isFinishing());
		// Balance stays 0.00: the refused raise took nothing.
		assertEquals("0.00", server.balance("13800000001"));

		info = openTask("1");
		// The bounty shown is 3.00 + 5.00 from the accepted raise.
		assertTrue(screenText(info).contains("8.00元|"));
		assertEquals("关闭任务", button(info));
		click(info, R.id.btn_operate);
		dialogClick("确认需要关闭任务吗？", R.id.btn_negative); // 狠心关闭
		waitUntil("closed", info::isFinishing);
		assertEquals("任务已关闭", toast());
		// The close reply sets its own status, distinct from the paid one checked in the previous
		// test.
		assertEquals(91, server.taskStatus("1"));
		assertEquals("8.00", server.balance("13800000001")); // 退回 3.00 + 5.00
	}
}
