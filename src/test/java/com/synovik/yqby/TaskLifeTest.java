package com.synovik.yqby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovik.yqby.activity.CommentActivity;
import com.synovik.yqby.activity.IncreaseFareActivity;
import com.synovik.yqby.activity.MyMsgActivity;
import com.synovik.yqby.activity.RechargeActivity;
import com.synovik.yqby.activity.SelectSchoolActivity;
import com.synovik.yqby.activity.SelectSexActivity;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.activity.TaskInfoActivity;
import com.synovik.yqby.activity.ViewEvaluationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 任务详情与它的一生：抢单（及各种拒绝）、完成、付款、评价、关闭、加价 */
public class TaskLifeTest extends AppTestBase {

	/** 打开任务详情，等回包把界面铺好 */
	static TaskInfoActivity openTask(String taskId) {
		TaskInfoActivity info = Robolectric.buildActivity(TaskInfoActivity.class,
				new Intent().putExtra("INTENT_EXTRA_KEY_TASK_ID", taskId)).setup().get();
		return loaded(info);
	}

	static TaskInfoActivity loaded(TaskInfoActivity info) {
		waitUntil("task detail", () -> info.findViewById(R.id.tv_taskContent) != null
				&& ((TextView) info.findViewById(R.id.tv_taskContent)).length() > 0);
		return info;
	}

	static String button(TaskInfoActivity info) {
		TextView b = (TextView) info.findViewById(R.id.btn_operate);
		return b.getVisibility() == View.VISIBLE ? b.getText().toString() : "";
	}

	/** 点对话框上的按钮（ConfirmDialog 的 btn_positive / btn_negative） */
	static void dialogClick(String message, int buttonId) {
		waitUntil("dialog " + message, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(buttonId).performClick();
	}

	@Test
	public void detailFromSquareShowsTaskAndCountsEachView() {
		server.setLatestVersion("2.0.1", false);
		login("13800000002", "123456");
		SquareActivity square = StartupTest.waitForFilledSquare(Robolectric.buildActivity(SquareActivity.class).setup().get());
		ListView rows = ((PullToRefreshListView) square.findViewById(R.id.pull_list_view)).getRefreshableView();
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount() + 3, null, rows); // 两条广告后第二条：任务 11
		row.performClick();
		TaskInfoActivity info = loaded(waitForNext(square, TaskInfoActivity.class));
		String screen = screenText(info);
		assertTrue(screen, screen.contains("小北|") && screen.contains("京东快递，大件，送到楼下|") && screen.contains("送到 28楼|")
				&& screen.contains("5.00元|") && screen.contains("1人关注|"));
		assertEquals("抢单", button(info));
		assertEquals(View.GONE, info.findViewById(R.id.ib_addFee).getVisibility());
		assertTrue(screenText(openTask("11")).contains("2人关注|"));
		assertEquals("关闭任务", button(openTask("12"))); // 自己发布的
	}

	@Test
	public void takeIsRefusedUntilGenderSchoolAndCertificationThenTaskIsTaken() {
		login("13800000002", "123456");
		TaskInfoActivity stale = openTask("1"); // 阿清先打开，稍后再抢

		PublishTaskTest.register("13900000009");
		TaskInfoActivity info = openTask("1");
		info.findViewById(R.id.btn_operate).performClick(); // 36
		SelectSexActivity sex = waitForNext(info, SelectSexActivity.class);
		assertEquals("这个单，发布者需要确定您的性别!", ShadowToast.getTextOfLatestToast());
		sex.findViewById(R.id.boy_choice).performClick();
		sex.findViewById(R.id.btn_submit_sex).performClick();
		waitUntil("sex saved", sex::isFinishing);
		info.findViewById(R.id.btn_operate).performClick(); // 34
		dialogClick("需要先设置您的学校才能抢单哦！", R.id.btn_negative);
		SelectSchoolActivity school = waitForNext(info, SelectSchoolActivity.class);
		PublishTaskTest.type(school, R.id.search_school, "北京");
		ListView schools = (ListView) school.findViewById(R.id.schoolList);
		waitUntil("schools", () -> schools.getAdapter() != null && schools.getAdapter().getCount() > 0);
		schools.performItemClick(null, 0, 0);
		waitUntil("school saved", school::isFinishing);
		info.findViewById(R.id.btn_operate).performClick(); // 21
		dialogClick("领任务需要实名认证哦！", R.id.btn_negative); // 申请认证
		waitUntil("applied", () -> "您的申请已提交，请耐心等候工作人员与你联系。".equals(ShadowToast.getTextOfLatestToast()));
		info.findViewById(R.id.btn_operate).performClick();
		waitUntil("taken", () -> server.taskStatus("1") == 10);
		waitUntil("taken toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("恭喜，抢单成功！"));

		login("13800000002", "123456");
		stale.findViewById(R.id.btn_operate).performClick(); // 任务已不再待领取：1
		waitUntil("system error", () -> screenText(stale).contains("系统开小差了，请稍后再试"));
	}

	/** 我的消息页上的全部消息文字 */
	static String messages() {
		MyMsgActivity msgs = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
		ListView list = (ListView) msgs.findViewById(R.id.lv_my_msg_list);
		waitUntil("messages", () -> list.getAdapter() != null);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(screenText(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	static void rate(CommentActivity rate, int rateButton, String text) {
		rate.findViewById(rateButton).performClick();
		PublishTaskTest.type(rate, R.id.et_comment_content, text);
		rate.findViewById(R.id.btn_comment).performClick();
		waitUntil("rated", rate::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
	}

	static String evaluations(TaskInfoActivity info) {
		assertEquals("查看评价", button(info));
		info.findViewById(R.id.btn_operate).performClick();
		ViewEvaluationActivity view = waitForNext(info, ViewEvaluationActivity.class);
		waitUntil("evaluations", () -> ((TextView) view.findViewById(R.id.tv_from_content)).length() > 0);
		return screenText(view);
	}

	@Test
	public void workerFinishesPublisherPaysAndBothRate() {
		login("13800000001", "123456"); // 小北接阿清的任务 2（赏金 4.00）
		openTask("2").findViewById(R.id.btn_operate).performClick();
		waitUntil("taken", () -> server.taskStatus("2") == 10);
		TaskInfoActivity worker = openTask("2");
		assertEquals("完成任务", button(worker));
		worker.findViewById(R.id.btn_operate).performClick();
		dialogClick("确认已经完成任务了吗！", R.id.btn_negative);
		waitUntil("finished", () -> server.taskStatus("2") == 20);
		waitUntil("finished toast", () -> "任务完成，你辛苦了!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", button(openTask("2")));

		login("13800000002", "123456");
		String msgs = messages();
		assertTrue(msgs, msgs.contains("已被小北领取") && msgs.contains("小北已完成你的任务"));
		TaskInfoActivity owner = openTask("2");
		assertTrue(screenText(owner).contains("小北 13800000001|"));
		assertEquals("付款", button(owner));
		owner.findViewById(R.id.btn_operate).performClick();
		CommentActivity rate = waitForNext(owner, CommentActivity.class);
		assertEquals("已经成功付款", ShadowToast.getTextOfLatestToast());
		assertEquals(90, server.taskStatus("2"));
		assertEquals("54.00", server.balance("13800000001"));
		rate.findViewById(R.id.btn_comment).performClick();
		assertEquals("评价内容不能为空哦！", ShadowToast.getTextOfLatestToast());
		rate(rate, R.id.ib_cm4, "送得很快");
		String one = evaluations(openTask("2"));
		assertTrue(one, one.contains("对小北的印象|很棒|送得很快|") && one.contains("等待对方点评"));

		login("13800000001", "123456");
		assertTrue(messages().contains("付款4.00元"));
		TaskInfoActivity mine = openTask("2");
		assertEquals("评价对方", button(mine));
		mine.findViewById(R.id.btn_operate).performClick();
		rate(waitForNext(mine, CommentActivity.class), R.id.ib_cm5, "爽快");
		String both = evaluations(openTask("2"));
		assertTrue(both, both.contains("对小北的印象|很棒|送得很快|") && both.contains("对阿清的印象|超赞!|爽快|")
				&& !both.contains("等待对方点评"));
	}

	@Test
	public void raiseFeeIsRefusedBeyondBalanceThenCloseRefundsAllPaid() {
		login("13800000001", "123456"); // 任务 1：赏金 3.00，余额 50.00
		TaskInfoActivity info = openTask("1");
		info.findViewById(R.id.ib_addFee).performClick();
		IncreaseFareActivity raise = waitForNext(info, IncreaseFareActivity.class);
		waitUntil("balance", () -> PublishTaskTest.text(raise, R.id.tv_balance_increase_fare).equals("余额50.00元"));
		assertEquals("总打赏金额3元", PublishTaskTest.text(raise, R.id.tv_pay_total_amount));
		PublishTaskTest.type(raise, R.id.et_increase_fare, "51");
		raise.findViewById(R.id.btn_increase_fare).performClick();
		dialogClick("余额不足，是否需要充值？", R.id.btn_negative);
		assertEquals(RechargeActivity.class.getName(), shadowOf(raise).getNextStartedActivity().getComponent().getClassName());
		assertEquals("50.00", server.balance("13800000001"));
		PublishTaskTest.type(raise, R.id.et_increase_fare, "5");
		assertEquals("总打赏金额8元", PublishTaskTest.text(raise, R.id.tv_pay_total_amount));
		raise.findViewById(R.id.btn_increase_fare).performClick();
		waitUntil("raised", raise::isFinishing);
		assertEquals("加价成功", ShadowToast.getTextOfLatestToast());
		assertEquals("45.00", server.balance("13800000001"));

		info = openTask("1");
		assertTrue(screenText(info).contains("8.00元|"));
		assertEquals("关闭任务", button(info));
		info.findViewById(R.id.btn_operate).performClick();
		dialogClick("确认需要关闭任务吗？", R.id.btn_negative); // 狠心关闭
		waitUntil("closed", info::isFinishing);
		assertEquals("任务已关闭", ShadowToast.getTextOfLatestToast());
		assertEquals(91, server.taskStatus("1"));
		assertEquals("53.00", server.balance("13800000001")); // 退回 3.00 + 5.00
	}
}
