/*
 * Exercises the wallet: balance and total income, the detail list paged by ten, recharge through
 * WeChat and Alipay, and withdrawal. Tests build state through the app itself, by publishing tasks
 * or withdrawing, then read the wallet screens and compare with the stub server's balance.
 * Alipay's outcome is switched with PayTask.setPayForTest; the WeChat request is observed only
 * through the WXAPI log.
 */
package com.synovik.yqby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.synovik.yqby.activity.ConsumptionDetailsActity;
import com.synovik.yqby.activity.PublishTaskActivity;
import com.synovik.yqby.activity.RechargeActivity;
import com.synovik.yqby.activity.SquareActivity;
import com.synovik.yqby.activity.ToCashActivity;
import com.synovik.yqby.activity.WalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** 钱包：余额与总收益、明细（分页）、充值（微信、支付宝替身）、提现 */
public class WalletTest extends AppTestBase {

	private static WalletActivity waitForBalance(WalletActivity wallet, String balance) {
		// Matching the exact "￥"-prefixed text keeps a placeholder or older balance from passing.
		waitUntil("wallet " + balance, () -> ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString().equals("￥" + balance));
		return wallet;
	}

	private static WalletActivity openWallet(String balance) {
		return waitForBalance(Robolectric.buildActivity(WalletActivity.class).setup().get(), balance);
	}

	/**
	 * Fills all three fields then submits without waiting; callers await the page finishing or
	 * read the toast.
	 */
	static void toCash(ToCashActivity cash, String fee, String no, String name) {
		((EditText) cash.findViewById(R.id.et_fee)).setText(fee);
		((EditText) cash.findViewById(R.id.et_no)).setText(no);
		((EditText) cash.findViewById(R.id.et_name)).setText(name);
		cash.findViewById(R.id.btn_zfbCash).performClick();
	}

	/** 从钱包“明细”打开，等第一页到达 */
	private static ConsumptionDetailsActity openDetails(WalletActivity wallet) {
		wallet.findViewById(R.id.btn_detail).performClick();
		ConsumptionDetailsActity details = waitForNext(wallet, ConsumptionDetailsActity.class);
		// Waits until the first page of movements has arrived.
		waitUntil("details", () -> details.getList().size() > 0);
		return details;
	}

	private static String row(ConsumptionDetailsActity details, int i) {
		ListView rows = details.getListView().getRefreshableView();
		// Adds the header count, since the adapter counts header rows.
		return screenText(rows.getAdapter().getView(rows.getHeaderViewsCount() + i, null, rows));
	}

	/** 发布页：等默认赏金到达，填内容、地址；fee 为 null 时保留默认赏金 */
	private static void fillTask(PublishTaskActivity publish, String fee) {
		EditText etFee = (EditText) publish.findViewById(R.id.et_publish_fee);
		// The default fee arrives from the server; waiting first keeps the fields from being
		// filled before that reply lands.
		waitUntil("preference", () -> etFee.getText().length() > 0);
		((EditText) publish.findViewById(R.id.et_task_content)).setText("帮我把书还到图书馆");
		((EditText) publish.findViewById(R.id.tv_publish_address)).setText("东区 3 号楼");
		if (fee != null) {
			etFee.setText(fee);
		}
	}

	@Test
	public void meTabOpensWalletWithBalanceAndIncome() {
		server.setLatestVersion("2.0.1", false);
		login("13800000001", "123456");
		SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
		square.findViewById(R.id.ib_tab_accept).performClick();
		// The wallet entry on the "me" tab appears only once the logged-in state is shown.
		waitUntil("logged-in me tab", () -> square.findViewById(R.id.lv_mywallet).getVisibility() == View.VISIBLE);
		square.findViewById(R.id.lv_mywallet).performClick();
		WalletActivity wallet = waitForBalance(waitForNext(square, WalletActivity.class), "50.00");
		// No income yet for this account.
		assertEquals("￥0.00", ((TextView) wallet.findViewById(R.id.tv_total)).getText().toString());
	}

	@Test
	public void detailsListEachMovementNewestFirstInPagesOfTen() {
		login("13800000001", "123456");
		PublishTaskActivity publish = Robolectric.buildActivity(PublishTaskActivity.class).setup().get();
		fillTask(publish, null);
		publish.findViewById(R.id.btn_publish).performClick(); // 类型 99，无券，赏金 2.00 元
		waitForNext(publish, SquareActivity.class);
		// Ten withdrawals sum to 0.12 + … + 0.21 = 1.65, so 50.00 − 2.00 − 1.65 = 46.35 below.
		for (int i = 12; i <= 21; i++) { // 提现 0.12 … 0.21 元
			ToCashActivity cash = Robolectric.buildActivity(ToCashActivity.class).setup().get();
			toCash(cash, "0." + i, "xb@campus.cn", "小北");
			waitUntil("withdrawal " + i, cash::isFinishing);
		}
		ConsumptionDetailsActity details = openDetails(openWallet("46.35"));
		assertEquals(10, details.getList().size());
		// Newest first: the last withdrawal, 0.21, is row 0 and the first, 0.12, is row 9.
		assertTrue(row(details, 0), row(details, 0).startsWith("提现至支付宝 xb@campus.cn（小北）|"));
		assertTrue(row(details, 0), row(details, 0).endsWith("|-0.21|"));
		assertTrue(row(details, 9), row(details, 9).endsWith("|-0.12|"));
		PullToRefreshListView list = details.getListView();
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

		details.onPullUpToRefresh(list);
		waitUntil("second page", () -> details.getList().size() == 11);
		// The second page holds only the publish fee, the oldest movement.
		assertTrue(row(details, 10), row(details, 10).startsWith("发布任务|") && row(details, 10).endsWith("|-2.00|"));
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
	}

	@Test
	public void rechargeFromWalletWeChatAndAlipayLeaveBalanceUnpaid() {
		login("13800000001", "123456");
		WalletActivity wallet = openWallet("50.00");
		wallet.findViewById(R.id.btn_rechange).performClick();
		RechargeActivity recharge = waitForNext(wallet, RechargeActivity.class);
		assertTrue(screenText(recharge).contains("2元|3元|5元|10元|20元|50元|"));

		recharge.findViewById(R.id.btn_fee_60).performClick();
		recharge.findViewById(R.id.btn_wxPay).performClick();
		// 后台记下订单，预支付号交给微信替身；微信替身不付款，界面不动
		waitUntil("WeChat request", () -> ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.startsWith("sendReq prepayId=wx1000")));
		assertFalse(recharge.isFinishing());

		recharge.findViewById(R.id.btn_fee_30).performClick();
		recharge.findViewById(R.id.btn_zfbPay).performClick();
		waitUntil("Alipay result", recharge::isFinishing);
		// Without the test switch Alipay reports failure; the page closes with that toast and the
		// balance stays 50.00.
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertEquals("50.00", server.balance("13800000001"));
	}

	@Test
	public void paidAlipayRechargeFromPublishCreditsOnce() {
		login("13800000002", "123456");
		PublishTaskActivity publish = Robolectric.buildActivity(PublishTaskActivity.class).setup().get();
		fillTask(publish, "60");
		publish.findViewById(R.id.btn_publish).performClick();
		RechargeActivity recharge = waitForNext(publish, RechargeActivity.class);
		// Publishing 60 against a 30.00 balance sends the user to recharge with the shortfall.
		assertEquals("本次任务需支付60元，当前余额30.00元，请先充值",
				((TextView) recharge.findViewById(R.id.tv_pay_fee_tip)).getText().toString());

		recharge.findViewById(R.id.btn_fee_60).performClick();
		// The switch is static, so finally resets it for other tests.
		PayTask.setPayForTest(true);
		try {
			recharge.findViewById(R.id.btn_zfbPay).performClick();
			waitUntil("Alipay result", recharge::isFinishing);
		} finally {
			PayTask.setPayForTest(false);
		}
		assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
		// 30.00 + 50.00 = 80.00, and the details list has a single credit, so it was applied once.
		assertEquals("80.00", server.balance("13800000002"));
		ConsumptionDetailsActity details = openDetails(openWallet("80.00"));
		assertEquals(1, details.getList().size());
		assertTrue(row(details, 0), row(details, 0).startsWith("支付宝充值|") && row(details, 0).endsWith("|+50.00|"));
	}

	@Test
	public void withdrawFromWalletTakesAmountFromBalance() {
		login("13800000001", "123456");
		WalletActivity wallet = openWallet("50.00");
		wallet.findViewById(R.id.btn_toCash).performClick();
		ToCashActivity cash = waitForNext(wallet, ToCashActivity.class);
		// The whole balance is offered for withdrawal.
		assertEquals("可提现金额：50.00元", ((TextView) cash.findViewById(R.id.tv_can)).getText().toString());
		toCash(cash, "20", "xb@campus.cn", "小北");
		waitUntil("withdrawal", cash::isFinishing);
		assertEquals("提现申请成功!", ShadowToast.getTextOfLatestToast());
		// 50.00 − 20.00 = 30.00.
		assertEquals("30.00", server.balance("13800000001"));
	}

	@Test
	public void withdrawStopsOnEmptyFieldsAndAboveBalance() {
		login("13800000001", "123456");
		ToCashActivity cash = Robolectric.buildActivity(ToCashActivity.class).setup().get();
		// Fields are checked in order: amount, account, then name, each refused locally with its
		// own toast.
		toCash(cash, "", "xb@campus.cn", "小北");
		assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
		toCash(cash, "20", "", "小北");
		assertEquals("请输入账号信息", ShadowToast.getTextOfLatestToast());
		toCash(cash, "20", "xb@campus.cn", "");
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

		// Above the 50.00 balance by 0.01: refused, the page stays and nothing is taken.
		toCash(cash, "50.01", "xb@campus.cn", "小北");
		waitUntil("refusal", () -> "余额不足，提现失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(cash.isFinishing());
		assertEquals("50.00", server.balance("13800000001"));
	}
}
